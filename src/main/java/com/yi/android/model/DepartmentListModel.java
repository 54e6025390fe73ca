/*
 * Wraps a list of departments in rows, which has a getter only.
 */
package com.yi.android.model;

import java.util.List;

public class DepartmentListModel extends BaseModel {

	List<DepartmentModel> rows;

	public List<DepartmentModel> getRows() {
		return rows;
	}

}
