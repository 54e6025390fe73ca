/*
 * Reads province and city rows from the local database file city1.db and maps each row's code and
 * name columns into CityModel objects. Top-level rows are those whose pCode holds the quoted word
 * null. Child rows are fetched by their parent's code.
 */
package com.yi.android.dao;

import com.base.cach.db.SqlRequest;
import com.base.cach.db.callback.DbOpration;
import com.base.cach.db.factory.DBFactory;
import com.yi.android.model.CityModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityDao {
    protected DbOpration opration;

    public CityDao() {
        // Asks the shared factory for a handle to city1.db, version 1, on every construction.
        opration = DBFactory.getInstance().getDbcommon(null, new String[]{}, "city1.db",1);
    }

    public List<CityModel> getProviceList() {
        // Top-level rows are picked by comparing pCode with the quoted word null rather than by
        // testing IS NULL.
        String sql = "select code,name from city where pCode = \"null\" ";
        List<Map<String, String>> list = opration.querySql(new SqlRequest(sql));
        List<CityModel> cityList = new ArrayList<>();
        // Map keys must match the select list; a missing column leaves that model field null.
        for (Map<String, String> m : list) {
            CityModel model = new CityModel();
            model.setCode(m.get("code"));
            model.setName(m.get("name"));
            cityList.add(model);
        }
        return cityList;
    }

    public List<CityModel> getCityListByPcode(String pcode) {
        String sql = "select code,name from city where pCode = ?";
        // Binds pcode to the ? placeholder, so any text is matched as a value and never becomes
        // part of the SQL.
        List<Map<String, String>> list = opration.querySql(new SqlRequest(sql, pcode));
        List<CityModel> cityList = new ArrayList<>();
        for (Map<String, String> m : list) {
            CityModel model = new CityModel();
            model.setCode(m.get("code"));
            model.setName(m.get("name"));
            cityList.add(model);
        }
        return cityList;
    }

}
