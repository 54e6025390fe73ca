/*
 * Wraps a list of experts in rows, read through getRows only.
 */
package com.yi.android.model;

import java.util.List;

public class ExpertListModel extends BaseModel{
	List<ExpertModel> rows;

	public List<ExpertModel> getRows() {
		return rows;
	}
}
