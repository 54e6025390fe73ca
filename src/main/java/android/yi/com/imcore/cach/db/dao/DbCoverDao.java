/*
 * Keeps a local cache of conversations in the SQLite table T_IM_CONVER through one shared
 * DbCoverDao. Each method fills an SQL template with String.format, first doubling single quotes
 * in text values through escapeLiteral, and hands the result to the ImDbOpration held in opration,
 * which is built with the table's create statement. Writes use replace into on the primary key id,
 * so saving a conversation that already exists overwrites its row. Reads map rows onto DbConvr;
 * quaryConver pages the list newest first by lastMsgTime, using a conversation id as the cursor,
 * and initData seeds an empty table from ImDao.
 */
package android.yi.com.imcore.cach.db.dao;

import android.util.Log;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.ImDBFactory;
import android.yi.com.imcore.cach.db.ImDbOpration;
import android.yi.com.imcore.respone.ImConvr;

import java.lang.reflect.Field;
import java.util.List;

public class DbCoverDao {
    static DbCoverDao instance = null;

    public static DbCoverDao getInstance() {
        if (instance == null) {
            instance = new DbCoverDao();
        }

        return instance;
    }

    /**
     * Columns here match DbConvr field names; senderRole is absent because it comes only from the
     * join in the list queries.
     */
    String sqlCreateSql = "CREATE TABLE  IF NOT EXISTS " + "T_IM_CONVER" + "("
            + "id VARCHAR(128) default '',"
            + "toGpId VARCHAR(128) default '',"
            + "faceUrl VARCHAR(128) default '',"
            + "toUserId VARCHAR(128) default '',"
            + "title  VARCHAR(128) default '',"
            + "toId VARCHAR(128) default '',"
            + "convrType int default 0,"
            + "unreadMsgQty int default 0,"
            + "lastMsgTime integer default 0,"
            + "hasAt int default 0,"
            + "fsRemark VARCHAR(128) default '',"
            + "lastMsg text default '',"
            + "PRIMARY KEY (`id`)"
            + ");";


    public void initData() {
        // 本地会话表为空时，从ImDao导入会话列表
        int quaryCount = quaryCount();
        // The import runs only on a zero count, so later calls leave an already filled table
        // untouched.
        if (quaryCount==0){
            replace(ImDao.getInstance().getConverList());
        }
     }

    /**
     * The twelve placeholders are filled by position in the column order listed here, so a new
     * column must go at the same position in this list and in every format call. Numbers are
     * quoted too; SQLite's type affinity stores them as integers in the int columns.
     */
    String replaceSql = "replace into " + "T_IM_CONVER" +
            " (id, toGpId,faceUrl,title,toId,convrType,unreadMsgQty,hasAt,fsRemark,lastMsg,toUserId,lastMsgTime)"
            + " values('%s', '%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s');";


    /**
     * Builds one statement per conversation and runs them together through execSqls. A null or
     * empty list does nothing. Any exception, such as one from a null title, is swallowed, and
     * because all statements are built before execution, a failure while formatting one item means
     * none of the list is written.
     */
    public void replace(List<ImConvr> list){
        try {
            if (list == null || list.size() == 0) {
                return;
            }

            String[] replaceSqls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ImConvr imConvr = list.get(i);

                // toGpId is always written empty, faceUrl comes from getConvrIcoUrl, and the title
                // has its single quotes removed rather than doubled, so Tom's is stored as Toms. A
                // null text value other than lastMsg is formatted as the word null.
                replaceSqls[i] = String.format(replaceSql, escapeLiteral(imConvr.getId()), "", escapeLiteral(imConvr.getConvrIcoUrl()), imConvr.getTitle().replace("'", ""),
                        escapeLiteral(imConvr.getToId()),
                        imConvr.getConvrType(), imConvr.getUnreadMsgQty(), imConvr.getHasAt(), escapeLiteral(imConvr.getFsRemark()),imConvr.getLastMsg()==null?"":escapeLiteral(imConvr.getLastMsg().toString()), escapeLiteral(imConvr.getToUserId()),imConvr.getLastMsgTime());
                //"id, toGpId,faceUrl,title,toId,convrType,unreadMsgQty,hasAt,fsRemark,lastMsg,toUserId,lastMsgTime"
            }

            opration.execSqls(replaceSqls);
        }catch (Exception e){

        }
    }

    /**
     * Single-row form of replace with the same column mapping; a null argument is ignored and
     * exceptions are swallowed.
     */
    public void replaceItem(ImConvr imConvr){
        if (imConvr==null){
            return;
        }
        try {

            String replaceSql = String.format(this.replaceSql, escapeLiteral(imConvr.getId()), "", escapeLiteral(imConvr.getConvrIcoUrl()), imConvr.getTitle().replace("'", ""),
                    escapeLiteral(imConvr.getToId()),
                    imConvr.getConvrType(), imConvr.getUnreadMsgQty(), imConvr.getHasAt(), escapeLiteral(imConvr.getFsRemark()),imConvr.getLastMsg()==null?"":escapeLiteral(imConvr.getLastMsg().toString()), escapeLiteral(imConvr.getToUserId()),imConvr.getLastMsgTime()
                    );


            opration.execSql(replaceSql);
        }catch (Exception e){

        }
    }


    /**
     * Returns null when the query throws; quaryConver treats a null result as having no cursor.
     */
    public DbConvr getCover(String id) {
        try {
            String sqlgetCoverSql =  String.format(this.sqlGet,escapeLiteral(id));
            return (DbConvr) opration.get(sqlgetCoverSql,DbConvr.class);
        }catch (Exception e){

        }
        return  null;

    }

    /**
     * Looks up by toId rather than id and, unlike getCover, lets exceptions reach the caller.
     */
    public DbConvr getCoverByGroup(String toid) {
        String sqlgetCoverSql =  String.format(this.sqlToidGet,escapeLiteral(toid));
        return (DbConvr) opration.get(sqlgetCoverSql,DbConvr.class);

    }


    /**
     * Removes every row whose toId, toUserId or toGpId equals the given value, so one ID clears
     * conversations that refer to it in any of the three columns.
     */
    public void deleteByUserOrGroup(String id) {
        String escapedId = escapeLiteral(id);
        String sql = String.format(deleteUserSql, escapedId,escapedId,escapedId);
        opration.execSql(sql);
    }

    /**
     * Sets hasAt for the row with this id; per DbConvr, 0 means the current user was not
     * mentioned.
     */
    public void updateConAt(String id,int at) {
        String sql = String.format(this.updateAtSql, at,escapeLiteral(id));
        opration.execSql(sql);
    }

    /**
     * The remark is matched on toUserId or toId, not on id, so every conversation with that user
     * gets it.
     */
    public void updateRemark(String id,String remark) {
        String escapedId = escapeLiteral(id);
        String sql = String.format(this.updateFsRemarkSql, escapeLiteral(remark),escapedId,escapedId);
        opration.execSql(sql);
    }


    String deleteSql="delete from  T_IM_CONVER WHERE id='%s' ";
    /**
     * 根据传入的会话ID 删除指定的会话
     */
    public void delete(String convid) {
        String sql = String.format(this.deleteSql, escapeLiteral(convid));
        opration.execSql(sql);

    }


    String deleteAllSql="delete from  T_IM_CONVER  ";
    /**
     * 删除全部会话
     */
    public void deleteAll() {
        opration.execSql(deleteAllSql);

    }

    String readSql="update T_IM_CONVER SET unreadMsgQty='%d' where id='%s'";
    /**
     * 将指定会话的未读消息数清零
     */
    public void readAll(String convid) {

        // Zero fills the %d placeholder, resetting the count for that one row.
        String sql = String.format(this.readSql,0,escapeLiteral(convid));
        opration.execSql(sql);
    }

    /**
     * 更新一个名称
     */
    public void updateGroupSql(String title ,String gpid ) {
        // Renames every conversation whose toId equals gpid.
        String sql = String.format(this.updateGroupSql, escapeLiteral(title),escapeLiteral(gpid));
        opration.execSql(sql);
    }

    /**
     * Doubles single quotes so a value like it's becomes it''s inside a quoted SQL literal. Null
     * stays null, which String.format then writes as the text null.
     */
    private static String escapeLiteral(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }

    String sqlCount = "select count(id) from " + "T_IM_CONVER";
    public int quaryCount() {
        return  opration.queryCount(sqlCount);
    }

    /**
     * Counts conversations that have unread messages, not the number of unread messages.
     */
    String sqlHasReadCount = "select count(id) from " + "T_IM_CONVER"+"  " + " where unreadMsgQty>0;";
    public int quaryUnReadCount() {
        return  opration.queryCount(sqlHasReadCount);
    }

    /**
     * Same count restricted to rows with convrType 1.
     */
    String sqlHasReadC2cCount = "select count(id) from " + "T_IM_CONVER"+"  " + " where convrType=1 and unreadMsgQty>0";
    public int squaryUnReadC2cCount() {
        return  opration.queryCount(sqlHasReadC2cCount);
    }

    /**
     * Selects only the id column for convrType 2 rows with unread messages, so the returned
     * DbConvr objects carry just their id.
     */
    String sqlHasReadG2GCount = "select id from " + "T_IM_CONVER"+"  " + " where convrType=2 and unreadMsgQty>0";
    public List<DbConvr> quaryUnReadG2GCount() {
        return  opration.quary(sqlHasReadG2GCount,DbConvr.class);
    }


    String sqlGet = "select * from " + "T_IM_CONVER" + " where id='%s'";
    String sqlToidGet = "select * from " + "T_IM_CONVER" + " where toId='%s'";
    /**
     * Page query after a cursor: rows strictly older than the cursor's lastMsgTime, without an
     * empty title or last message, newest first, at most %d rows. The left join adds the matching
     * user's ext_role as senderRole, or null when toId matches no user.
     */
    String sqlQuary = "select v.id,v.toGpId,v.faceUrl,v.toUserId,v.title,v.toId,v.convrType,v.unreadMsgQty,v.hasAt,v.fsRemark,v.lastMsg,v.lastMsgTime,u.ext_role as senderRole  from " + "T_IM_CONVER v"
            + " left join " + "T_IM_USER u"
            + " on u.userId = v.toId "
            + " where v.lastMsgTime<'%s' and v.title<>'' and v.lastMsg<>'' "
            + "order by v.lastMsgTime desc limit 0,%d";

    /**
     * First-page form of sqlQuary, without the time bound.
     */
    String sqlQuary1 = "select v.id,v.toGpId,v.faceUrl,v.toUserId,v.title,v.toId,v.convrType,v.unreadMsgQty,v.hasAt,v.fsRemark,v.lastMsg,v.lastMsgTime,u.ext_role as senderRole from " + "T_IM_CONVER v"
            + " left join " + "T_IM_USER u"
            + " on u.userId = v.toId "
            + " where v.title<>'' and v.lastMsg<>'' "
            + "order by v.lastMsgTime desc limit 0,%d";

    String deleteUserSql = "delete from  " + "T_IM_CONVER" + " WHERE toId='%s' or toUserId='%s' or toGpId='%s' ";

    String updateAtSql = "update " + "T_IM_CONVER" + " set hasAt='%d' where id ='%s'";

    /**
     * Ascending order with limit 1 yields the single row with the smallest lastMsgTime.
     */
    String newListSql="select * from  " + "T_IM_CONVER" + " order by lastMsgTime limit 0,1";
    public List<DbConvr> quaryNewOneConver() {

        return opration.quary(newListSql, DbConvr.class);
    }

    /**
     * A null or empty id, or one with no stored row, returns the first page. Otherwise the cursor
     * row's time bounds the page: with a cursor at lastMsgTime 1000 and count 20, the result is up
     * to 20 rows with times below 1000, so rows sharing time 1000 with the cursor are not
     * returned.
     */
    public List<DbConvr> quaryConver(String id, int count) {
        List list;
        DbConvr cover = getCover(id);

        if (id==null || id.equals("")  || cover==null){
            String sqlQursa = String.format(sqlQuary1, count);
            list = opration.quary(sqlQursa, DbConvr.class);
            return list;
        }

        String sqlQursa = String.format(sqlQuary, cover.getLastMsgTime()+"", count);
        list = opration.quary(sqlQursa, DbConvr.class);
        return list;
    }


    String updateFsRemarkSql = "update " + "T_IM_CONVER" + " SET fsRemark='%s' where toUserId='%s' or toId='%s'";


    String updateGroupSql = "update " + "T_IM_CONVER" + " SET title='%s' where toId='%s'";

    String sqlQuaryKey = "select * from " + "T_IM_CONVER" + "  where fsRemark like '%%s%' or title like '%%s%' or lastMsg like '%%s%' order by lastMsgTime desc limit 0,%d";
    /**
     * Searches remark, title and last message for the key as a substring, newest first and with no
     * row limit. A key of abc gives like '%abc%' on each column, and a null key searches for the
     * text null.
     */
    public List<DbConvr> quaryConver(String id, int count,String pkey) {
        List list;

        // 转义单引号，避免关键字破坏SQL语句
        String key = pkey == null ? null : pkey.replace("'", "''");
        String fmkey = "  where fsRemark like '%" + key + "%' or title like '%" + key + "%' or lastMsg like '%" + key + "%' order by lastMsgTime desc";
        String sqlQursa = "select * from " + "T_IM_CONVER" + fmkey;
        list = opration.quary(sqlQursa, DbConvr.class);

        return list;
    }


    /**
     * Field initializers run in declaration order, so sqlCreateSql is already set when this runs;
     * moving this field above it would hand the factory null. The create statement is passed with
     * the file name yyzs.db and version 1.
     */
    ImDbOpration opration = ImDBFactory.getInstance().getDbcommon(new String[]{
            sqlCreateSql},
            new String[]{
            },
            "yyzs.db",
            1);



    /**
     * Prints the declared field names of ImConvr to standard output, one per line.
     */
    public static void main(String arg[]){

        Class cls = ImConvr.class;

        Field [] fields = cls.getDeclaredFields();
        for (Field field : fields) {

            System.out.println(field.getName());
        }
    }


    /**
     * Logs every conversation with unread messages as JSON through DbConvr.toString.
     */
    public void testUnRead(){

        String sql = " select * from " + "T_IM_CONVER" + " where unreadMsgQty>0";
        List<DbConvr> list = opration.quary(sql, DbConvr.class);

        for (DbConvr item:list
                ) {
            Log.e("未读信息","dbConvr"+item.toString());
        }

    }


}
