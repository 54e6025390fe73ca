/*
 * Keeps a local SQL table of IM users and friends, keyed by userId, and turns its rows into
 * ImUserFriendModel objects for callers. One shared instance holds an ImDbOpration for the yyzs.db
 * database and creates the table if it is missing. Writes are REPLACE or UPDATE statements built
 * with String.format, with string values quote-escaped first. Reads go through opration.quary into
 * DbUser rows, which are copied field by field into models. initData seeds the table from ImDao
 * only when it holds no friends, several list methods page by descending userId in blocks of 15,
 * and other methods count or update rows by role, group, remark or phone.
 */
package android.yi.com.imcore.cach.db.dao;

import android.util.Log;
import android.yi.com.imcore.cach.database.CachAllUserData;
import android.yi.com.imcore.cach.database.CachUserData;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.ImDBFactory;
import android.yi.com.imcore.cach.db.ImDbOpration;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list method follows the same two steps: run a query that returns DbUser rows, then build
 * one ImUserFriendModel per row with a fresh ImProfile filled by initFromDb, plus group, remark
 * and friend flag copied directly.
 */
public class DbUserDao {

    /**
     * Set by the first getInstance call and returned by every later call.
     */
    static DbUserDao instance;

    /**
     * Every column is text with an empty default except isFriend, which this class writes as 0 or
     * 1. userId is the primary key, so the REPLACE statements below overwrite an existing user
     * instead of adding a second row.
     */
    String sql = "CREATE TABLE IF NOT EXISTS T_IM_USER (userId VARCHAR(128) default '',"
            + "nick VARCHAR(128) default '',"
            + "faceUrl VARCHAR(128) default '',"
            + "tel VARCHAR(128) default '',"

            + "ext_role  VARCHAR(128) default '',"
            + "ext_hospName VARCHAR(128) default '',"
            + "ext_hospDeptName VARCHAR(128) default '',"
            + "fsGroup VARCHAR(128) default '',"
            + "ext_hospTitle VARCHAR(128) default '',"
            + "fsRemark VARCHAR(128) default '' ,"

            + "isFriend int default 0,"
            + "PRIMARY KEY (`userId`))";
    /**
     * Counts friend rows only (isFriend=1); initData seeds the table when this returns zero.
     */
    String sqlCount = "select count(userId) from T_IM_USER where isFriend=1";
    /**
     * Eleven placeholders in column order: ten quoted strings, then isFriend through %d. Callers
     * pass escaped strings; a null given for a %s is formatted by Java as the text null, so that
     * column stores the word null rather than an empty value.
     */
    String replaceSql = "replace into T_IM_USER (userId, nick,faceUrl,tel,"
            + "ext_role,ext_hospName,ext_hospDeptName,"
            + "fsGroup,ext_hospTitle,fsRemark,isFriend) values('%s', '%s','%s','%s','%s','%s','%s','%s','%s','%s','%d')";
    String quarySql = "select * from T_IM_USER where isFriend=1 order by userId ";
    String quaryDoctorFriendSql = "select * from T_IM_USER where isFriend=1 and ext_role='doctor'";
    String quaryPatientFriendSql = "select * from T_IM_USER where isFriend=1 and ext_role='patient' ";
    /**
     * The trailing spaces matter: quaryAllPatientFriend(int, int) appends "limit ..." directly to
     * this string.
     */
    String quaryPatientFriendPageSql = "select * from T_IM_USER where isFriend=1 and ext_role='patient' order by userId  ";
    /**
     * Unlike the other patient queries, this count has no isFriend filter, so stored non-friend
     * patients are counted too.
     */
    String quaryPatientFriendCountSql = "select count(userId) from T_IM_USER where  ext_role='patient'";
    String deleteSql = "delete from T_IM_USER where userId='%s'";
    String deleteAllSql = "delete from T_IM_USER";

    /**
     * Matches one row by userId whether or not isFriend is set.
     */
    String getSql = "select * from T_IM_USER WHERE userId='%s'";
    String updateFsRemarkSql = "update T_IM_USER SET fsRemark='%s' where userId='%s';";
    String updateMobilekSql = "update T_IM_USER SET tel='%s' where userId='%s';";
    String updateGroupRemarkSql = "update T_IM_USER SET fsGroup='%s' where userId='%s';";
    /**
     * Changes the group of every row currently in the given group, so a group is renamed in one
     * statement.
     */
    String updateGroupByGroupkSql = "update T_IM_USER SET fsGroup='%s' where fsGroup='%s';";

    String quaryByKey = "select * from T_IM_USER where ( tel like '%%s%' or nick like '%%s%' or fsRemark like '%%s%') and isFriend=1 ";
    /**
     * Counts friend patients in one group; getpatientUserCountByGroup fills the placeholder.
     */
    String groupMemberCount = "select count(userId) from T_IM_USER where fsGroup='%s' and ext_role='patient' and isFriend=1  ";
    String groupMember = "select * from T_IM_USER where fsGroup='%s' and ext_role='patient' and isFriend=1  ";

    /**
     * As a field initializer this runs before the constructor body. The factory receives the
     * create statement, the database name yyzs.db and version 1.
     */
    ImDbOpration opration = ImDBFactory.getInstance().getDbcommon(new String[]{sql}, new String[]{}, "yyzs.db", 1);

    public DbUserDao() {
        // Runs CREATE TABLE IF NOT EXISTS on each construction, so the table exists before any
        // query, even in a database file that did not have it.
        opration.execSql(sql);
    }

    /**
     * Lazy singleton: the first call builds the DAO and later calls return the same object.
     */
    public static DbUserDao getInstance() {
        if (instance == null) {
            instance = new DbUserDao();
        }
        return instance;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: O'Brien becomes O''Brien, which SQL reads back as O'Brien; null is returned
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public int quaryCount() {
        return opration.queryCount(sqlCount);
    }
    /**
     * Counts friends of any role in the given group, whereas getpatientUserCountByGroup also
     * requires ext_role='patient'.
     */
    public int quaryPatientFsCount(String group) {
        String countSql="select count(userId) from T_IM_USER where isFriend=1 and fsGroup='"+escapeSql(group)+"'";
        return opration.queryCount(countSql);
    }

    public int getpatientUserCountByGroup(String group) {
        return opration.queryCount(String.format(groupMemberCount, escapeSql(group)));
    }

    /**
     * Seeds only when no friend rows exist. Strangers are written first with isFriend 0, then the
     * friend list with isFriend 1. Both steps REPLACE on userId, so a user found in both lists
     * ends up stored as a friend. If only strangers get stored, the friend count stays zero and
     * the next call seeds again.
     */
    public void initData() {

        if (quaryCount() == 0) {

            replace(ImDao.getInstance().getStrangerUserInfor());

            fsReplace(ImDao.getInstance().getFsUserList());
        }
    }

    /**
     * Writes stranger records as isFriend 0 in one batch through execSqls. A null or empty list
     * writes nothing. Any exception while building or running the batch is caught and dropped, so
     * the caller gets no sign of it.
     */
    private void replace(List<CachAllUserData> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            // All statements are built before any runs, so an exception in the loop leaves the
            // table unchanged.
            String[] sqls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {

                CachAllUserData userData = list.get(i);

                // Nick is handled unlike the other fields: its quotes are removed rather than
                // doubled, so O'Neil is stored as ONeil, and a null nick becomes an empty string
                // rather than the text null.
                String sqlItem = String.format(replaceSql, escapeSql(userData.getUserId()), userData.getNick() == null ? "" : userData.getNick().replace("'", ""), escapeSql(userData.getFaceUrl()), escapeSql(userData.getTel()),
                        escapeSql(userData.getExt_role()), escapeSql(userData.getExt_hospName()), escapeSql(userData.getExt_hospDeptName()), escapeSql(userData.getFsGroup()), escapeSql(userData.getExt_hospTitle()), escapeSql(userData.getFsRemark()), 0);
                sqls[i] = sqlItem;

            }
            opration.execSqls(sqls);
        } catch (Exception e) {

        }
    }

    /**
     * Same as replace, but for the friend list, so each row gets isFriend 1.
     */
    private void fsReplace(List<CachUserData> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            String[] sqls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {

                CachUserData userData = list.get(i);

                String sqlItem = String.format(replaceSql, escapeSql(userData.getUserId()), userData.getNick() == null ? "" : userData.getNick().replace("'", ""), escapeSql(userData.getFaceUrl()), escapeSql(userData.getTel()),
                        escapeSql(userData.getExt_role()), escapeSql(userData.getExt_hospName()), escapeSql(userData.getExt_hospDeptName()), escapeSql(userData.getFsGroup()), escapeSql(userData.getExt_hospTitle()), escapeSql(userData.getFsRemark()), 1);
                sqls[i] = sqlItem;

            }
            opration.execSqls(sqls);
        } catch (Exception e) {

        }
    }

    /**
     * Writes friend models from two sources: profile fields come from getProfiles, while fsGroup,
     * fsRemark and the isFriend value come from the model itself. A missing profile is replaced by
     * a new ImProfile so its getters can still be called.
     */
    public void fsImReplace(List<ImUserFriendModel> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            String[] sqls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {

                ImUserFriendModel userData = list.get(i);
                ImProfile profile = userData.getProfiles() == null ? new ImProfile() : userData.getProfiles();

                String sqlItem = String.format(replaceSql, escapeSql(userData.getUserId()), profile.getNick() == null ? "" : profile.getNick().replace("'", ""), escapeSql(profile.getFaceUrl()), escapeSql(profile.getTel()),
                        escapeSql(profile.getExt_role()), escapeSql(profile.getExt_hospName()), escapeSql(profile.getExt_hospDeptName()), escapeSql(userData.getFsGroup()), escapeSql(profile.getExt_hospTitle()), escapeSql(userData.getFsRemark()), userData.isMyFriend);
                sqls[i] = sqlItem;

            }
            // Reached only after every statement is formatted; a failure in the loop skips the
            // whole list.
            opration.execSqls(sqls);
        } catch (Exception e) {

        }
    }
    /**
     * Single-row form of fsImReplace that runs at once through execSql. A null argument or a
     * failing statement is caught and ignored.
     */
    public void fsImReplaceItem(ImUserFriendModel userData) {
        try {
            ImProfile profile = userData.getProfiles() == null ? new ImProfile() : userData.getProfiles();

            String sqlItem = String.format(replaceSql, escapeSql(userData.getUserId()), profile.getNick() == null ? "" : profile.getNick().replace("'", ""), escapeSql(profile.getFaceUrl()), escapeSql(profile.getTel()),
                    escapeSql(profile.getExt_role()), escapeSql(profile.getExt_hospName()), escapeSql(profile.getExt_hospDeptName()), escapeSql(userData.getFsGroup()), escapeSql(profile.getExt_hospTitle()), escapeSql(userData.getFsRemark()), userData.isMyFriend);
            opration.execSql(sqlItem);
        } catch (Exception e) {

        }
    }
    /**
     * Returns every friend, ordered by ascending userId, in the model form described on the class.
     */
    public List<ImUserFriendModel> quaryAllFriend() {


        List<DbUser> userdata = quaryUser();
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }

    /**
     * Doctor friends only; the query has no ORDER BY, so rows come in whatever order the database
     * returns them.
     */
    public List<ImUserFriendModel> quaryAllDoctorFriend() {


        List<DbUser> userdata = quaryDoctorFriendUser();
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }

    /**
     * Keyset paging over doctor friends: pass null or empty to get the first 15, then pass the
     * userId of the last item returned to get the next 15.
     */
    public List<ImUserFriendModel> quaryAllDoctorFriendNotInIds(String lastId) {


        List<DbUser> userdata = quaryDoctorFriendUserNotInIds(lastId);
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }

    /**
     * All patient friends in one list, without paging.
     */
    public List<ImUserFriendModel> quaryAllPatientFriend() {


        List<DbUser> userdata = quaryPatientFriendUser();
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }
    /**
     * Offset paging with a zero-based pageIndex: pageIndex 2 and pageSize 20 give "limit 40,20",
     * which is rows 41 to 60 by ascending userId. The offset is an int product, so a large
     * pageIndex times pageSize wraps before it reaches the SQL.
     */
    public List<ImUserFriendModel> quaryAllPatientFriend(int pageIndex, int pageSize) {


        List<DbUser> userdata = opration.quary(quaryPatientFriendPageSql + "limit " + (pageIndex * pageSize) + "," + pageSize, DbUser.class);
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }


    /**
     * Pages through ungrouped patient friends using the filter in quaryPatientFriendUserByPage, 15
     * per call, by descending userId.
     */
    public List<ImUserFriendModel> quaryAllPatientFriendBYpAGE(String lastId) {


        List<DbUser> userdata = quaryPatientFriendUserByPage(lastId);
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }
    /**
     * All patient friends in one named group, highest userId first; a group with no members gives
     * an empty list.
     */
    public List<ImUserFriendModel> quaryAllPatientFriendBYGroup(String group) {


        List<DbUser> userdata = quaryPatientFriendUserByGroup(group);
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;


    }
    /**
     * Fetches one cached user by id, friend or not. Returns null when no row matches, otherwise a
     * model built the same way as in the list methods.
     */
    public ImUserFriendModel getUser(String uid) {

        DbUser userdata = (DbUser) opration.get(String.format(getSql, escapeSql(uid)), DbUser.class);
        if (userdata == null) {
            return null;
        }

        ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
        imUserFriendModel.setUserId(userdata.getUserId());

        ImProfile userPrfile = new ImProfile();
        userPrfile.initFromDb(userdata);
        imUserFriendModel.setProfiles(userPrfile);
        imUserFriendModel.setFsGroup(userdata.fsGroup);
        imUserFriendModel.setFsRemark(userdata.fsRemark);
        imUserFriendModel.setIsMyFriend(userdata.isFriend);

        return imUserFriendModel;
    }

    private List<DbUser> quaryUser() {

        return opration.quary(quarySql, DbUser.class);
    }

    private List<DbUser> quaryDoctorFriendUser() {

        return opration.quary(quaryDoctorFriendSql, DbUser.class);
    }

    /**
     * Two query forms. With a lastId, only ids that sort below it are read; without one, the list
     * starts at the highest id. userId is VARCHAR, so this is text order: id 9 sorts above id 10,
     * so 10 comes after 9 when paging downward.
     */
    private List<DbUser> quaryDoctorFriendUserNotInIds(String lastId) {

        List<DbUser> datas = new ArrayList<>();

        if (lastId != null && !lastId.isEmpty()) {

            datas = opration.quary("select * from T_IM_USER where isFriend=1 and ext_role='doctor' and userId <'" + escapeSql(lastId) + "' order by userId desc  limit 0,15", DbUser.class);
        } else {

            datas = opration.quary("select * from T_IM_USER where isFriend=1 and ext_role='doctor' order by userId desc  limit 0,15", DbUser.class);
        }

        return datas;
    }

    /**
     * Counts all friend patients with a fixed query and logs the SQL at error level under the tag
     * qurayGroupSql.
     */
    public int quaryPatientFriendUserCount(List<String> groupNIds) {
        String qurayGroupSql = "select count(userId) from T_IM_USER where isFriend=1 and ext_role='patient' ";
        Log.e("qurayGroupSql", qurayGroupSql);
        return opration.queryCount(qurayGroupSql);
    }
    /**
     * Same count and logging as the patient version, for doctor friends.
     */
    public int quaryDoctorFriendUserCount(List<String> groupNIds) {
        String qurayGroupSql = "select count(userId) from T_IM_USER where isFriend=1 and ext_role='doctor' ";

        Log.e("qurayGroupSql", qurayGroupSql);
        return opration.queryCount(qurayGroupSql);
    }

    private List<DbUser> quaryPatientFriendUser() {

        return opration.quary(quaryPatientFriendSql, DbUser.class);
    }
    /**
     * Public keyset page of patient friends across all groups. It uses the same lastId rule as the
     * doctor version: 15 rows by descending userId. A null result from quary becomes an empty list
     * before mapping.
     */
    public List<ImUserFriendModel> quaryAllPatientFriendUserByPage(String lastId) {

        List<DbUser> datas = new ArrayList<>();

        if (lastId != null && !lastId.isEmpty()) {
            String qurayGroupSql = "select * from T_IM_USER where isFriend=1 and ext_role='patient' and userId <'" + escapeSql(lastId) + "' order by userId desc  limit 0,15";

            datas = opration.quary(qurayGroupSql, DbUser.class);
            if (datas == null) {
                datas = new ArrayList<>();
            }
        } else {
            String qurayGroupSql = "select * from T_IM_USER where isFriend=1 and ext_role='patient' order by userId desc  limit 0,15";


            datas = opration.quary(qurayGroupSql, DbUser.class);
            if (datas == null) {
                datas = new ArrayList<>();
            }
        }

        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : datas
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }

        return friendModels;
    }

    /**
     * Like the page above, but only for patients whose fsGroup is the literal 未分组 label, empty, or
     * a single space; rows in any other group are left out.
     */
    private List<DbUser> quaryPatientFriendUserByPage(String lastId) {

        List<DbUser> datas = new ArrayList<>();

        if (lastId != null && !lastId.isEmpty()) {
            datas = opration.quary("select * from T_IM_USER where isFriend=1 and ext_role='patient' and fsGroup in ('未分组','',' ') and userId < '" + escapeSql(lastId) + "' order by userId   desc limit 0,15", DbUser.class);
            if (datas == null) {
                datas = new ArrayList<>();
            }
        } else {
            datas = opration.quary("select * from T_IM_USER where isFriend=1 and ext_role='patient' and fsGroup in ('未分组','',' ') order by userId desc  limit 0,15", DbUser.class);
            if (datas == null) {
                datas = new ArrayList<>();
            }
        }

        return datas;
    }
    /**
     * The escaped group name is compared for exact equality, so a value with extra spaces does not
     * match. A null result becomes an empty list.
     */
    private List<DbUser> quaryPatientFriendUserByGroup(String group) {

        List<DbUser> datas = opration.quary("select * from T_IM_USER where isFriend=1 and ext_role='patient' and fsGroup ='"+escapeSql(group)+ "' order by userId desc ", DbUser.class);
        if (datas == null) {
            datas = new ArrayList<>();
        }

        return datas;
    }

    /**
     * Counts every stored patient row, friend or not, through quaryPatientFriendCountSql.
     */
    public int quaryPatientFriendUserCount() {

        return opration.queryCount(quaryPatientFriendCountSql);
    }

    /**
     * Substring search: the escaped key is wrapped in % on both sides and matched against tel,
     * nick and fsRemark, friends only. Quotes are escaped, but % and _ in the key still act as
     * LIKE wildcards, so a key of 5_ matches 51, 52 and so on.
     */
    private List<DbUser> quaryUser(String key) {

        String safeKey = escapeSql(key);
        return opration.quary("select * from T_IM_USER where ( tel like '%" + safeKey + "%' or nick like '%" + safeKey + "%' or fsRemark like '%" + safeKey + "%') and isFriend=1", DbUser.class);
    }

    /**
     * Removes the whole row, not only the friend flag.
     */
    public void delete(String userId) {
        opration.execSql(String.format(deleteSql, escapeSql(userId)));
    }

    /**
     * Empties the table, strangers included; after this, initData will seed again.
     */
    public void deleteAll() {
        opration.execSql(deleteAllSql);
    }

    /**
     * Sets the group of one user; updateUserGroup instead moves all members of a group at once.
     */
    public void updateUGroup(String userId, String group) {
        opration.execSql(String.format(updateGroupRemarkSql, escapeSql(group), escapeSql(userId)));
    }

    /**
     * Arguments are old then new, but the SQL template takes new first. For example,
     * updateUserGroup("A", "B") moves every row in group A into group B.
     */
    public void updateUserGroup(String oldGroup, String newGroup) {
        opration.execSql(String.format(updateGroupByGroupkSql, escapeSql(newGroup), escapeSql(oldGroup)));
    }

    /**
     * Overwrites the friend remark, which getUserListByKey also searches.
     */
    public void updateRemark(String userId, String remark) {
        opration.execSql(String.format(updateFsRemarkSql, escapeSql(remark), escapeSql(userId)));
    }
    /**
     * Overwrites the stored phone number, which getUserListByKey also searches.
     */
    public void updateMobile(String userId, String mobile) {
        opration.execSql(String.format(updateMobilekSql, escapeSql(mobile), escapeSql(userId)));
    }

    /**
     * Search entry point that maps the rows from quaryUser(key) into models. The loop expects
     * quary to return a list, not null.
     */
    public List<ImUserFriendModel> getUserListByKey(String key) {

        List<DbUser> userdata = quaryUser(key);
        List<ImUserFriendModel> friendModels = new ArrayList<>();
        for (DbUser userItem : userdata
                ) {
            ImUserFriendModel imUserFriendModel = new ImUserFriendModel();
            imUserFriendModel.setUserId(userItem.getUserId());

            ImProfile userPrfile = new ImProfile();
            userPrfile.initFromDb(userItem);
            imUserFriendModel.setProfiles(userPrfile);
            imUserFriendModel.setFsGroup(userItem.fsGroup);
            imUserFriendModel.setFsRemark(userItem.fsRemark);
            imUserFriendModel.setIsMyFriend(userItem.isFriend);

            friendModels.add(imUserFriendModel);

        }


        return friendModels;

    }
}
