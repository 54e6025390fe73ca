/*
 * Persists per-conversation data through the shared IDataStorage. It keeps a single text record
 * per conversation id (MsgHistoryData) and the cached message rows (MesgData) for that
 * conversation. insertMessage turns ImMessage objects into MesgData rows, then replaces the
 * conversation's stored rows by calling delByConId before storing the new list. quaryMesList and
 * delByConId select rows with a Condition that compares conId.
 */
package android.yi.com.imcore.cach.database;

import android.yi.com.imcore.configer.ContextManager;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.tool.MD5Util;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;
import xiaofei.library.datastorage.util.Condition;

public class MessageDao {
    IDataStorage dataStorage;//唯一数据存储操作类
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    static  MessageDao  instance;
    public MessageDao(){
        dataStorage= DataStorageFactory.getInstance(ContextManager.getInstance().getContext(), 0);
    }
    
    public static MessageDao getInstance(){
        if(instance==null)
           instance= new MessageDao();
        return instance;
    }
    
    /**
     * Stores one record keyed by conId, so a second call with the same conId replaces the earlier
     * content instead of adding a record.
     */
    public void saveDate(String conId, String content){
        dataStorage.storeOrUpdate(new MsgHistoryData(conId,content));
    }

    public void delete(String id){
        dataStorage.delete(MsgHistoryData.class,id);
    }
    
    /**
     * Returns the content saved by saveDate for this conversation, or null when none was stored or
     * it was removed with delete.
     */
    public   String  quaryDraft(String conId){
        MsgHistoryData  data= dataStorage.load(MsgHistoryData.class,conId);
        if(data==null){
            return  null;
        }else{
            return  data.getContent();
        }
    }

    public  List<MesgData>  quaryMesList(final  String converId){
        List<MesgData>  list= dataStorage.load(MesgData.class, new Condition<MesgData>() {
            @Override
            public boolean satisfy(MesgData object) {
                // Matches only rows whose conId equals the requested conversation id.
                if(object.getConId().equals(converId)){
                    return  true;
                }
                return false;
            }
        });
        return  list;
        
    }
    public  void  delByConId( final  String converId){
         dataStorage.delete(MesgData.class, new Condition<MesgData>() {
             @Override
             public boolean satisfy(MesgData object) {
                 if(object.getConId().equals(converId)){
                     return  true;
                 }
                 return false;
             }
         });
    }

    public  void  insertMessage(String converId, List<ImMessage> mesList){
        // A null or empty list returns before delByConId, so the conversation's stored messages
        // stay as they are.
        if(mesList==null||mesList.size()==0){
            return;
        }
        List<MesgData>  list=new ArrayList<>();
        for(ImMessage   message:mesList){
            MesgData  data=new MesgData();
            data.setConId(converId);
            data.setContent(message.toString());
            // A message with a null or empty id gets the MD5 of the current time in milliseconds
            // as its mesId.
            data.setMesId(message.getId() == null || message.getId().equals("") ? MD5Util.string2MD5(System.currentTimeMillis() + "") : message.getId());
            data.setSend(0);
            list.add(data);
        }
        // Deleting first makes the stored rows equal to mesList rather than a merge with older
        // rows.
        delByConId(converId);
        try {
            dataStorage.storeOrUpdate(list);
        }catch (Exception e){

        }
    }
}
