/*
 * Wraps the mall's product, template and plan requests in a stateless singleton. Almost every
 * method builds a parameter map, mostly with MapBuilder, and calls ConnectTool.httpRequest with a
 * HttpConfig endpoint, a callback and the model class for the reply. Adding a product goes to
 * mallUserSkuAdd and every product edit goes to mallUserProUpdate; the overloads and variants
 * differ only in which fields they send. Each method catches any exception while starting the
 * request and does not rethrow it, so such a failure sends nothing and reports nothing. The inner
 * CallBack stores the no-argument template reply in preferences.
 */
package com.yi.android.logic;

import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.enums.ProType;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CaseDetailModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.io.Serializable;
import java.util.HashMap;

public class MallController {
    static MallController instance;

    public static MallController getInstance() {
        if (instance == null) {
            instance = new MallController();
        }
        return instance;
    }

    /**
     * Adds a user product with its image fields and a service length; the reply is parsed into
     * CaseDetailModel.
     */
    public void userSkuAdd(ViewNetCallBack callBack, int skuType, String skuName, String skuDesc,
                           String image, String ext_imgUrls, String skuPrice, String serveLen) {
        try {
            // A serveLen equal to the literal "无" is sent as "0"; a null serveLen throws here, the
            // catch absorbs it and no request is sent.
            serveLen=serveLen.equals("无")?"0":serveLen;
            ConnectTool.httpRequest(HttpConfig.mallUserSkuAdd,new MapBuilder().add("skuType",skuType).add("skuName",skuName)
                    .add("skuDesc",skuDesc).add("skuPrice",skuPrice).add("pryImgUrl",image).add("imgUrls",ext_imgUrls).add("serveLen",serveLen).getMap(),callBack,CaseDetailModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Adds a diagnosis product: skuType is fixed to ProType.userDiag's status, and amount is sent
     * under the key "expertPrice".
     */
    public void userDiagSkuAdd(ViewNetCallBack callBack, String skuName, String skuDesc, String skuPrice, String expertId, String amount) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserSkuAdd, new MapBuilder().add("skuType",ProType.userDiag.getStatus()).add("skuName",skuName).add("skuDesc",skuDesc)
                    .add("skuPrice",skuPrice).add("expertId",expertId).add("expertPrice",amount).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Same fields as userDiagSkuAdd plus userSkuId, sent to the update endpoint to change an
     * existing product.
     */
    public void userDiagSkuUpdate(ViewNetCallBack callBack, String skuName, String skuDesc, String skuPrice, String expertId, String amount, String userSkuId) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate, new MapBuilder().add("skuType",ProType.userDiag.getStatus()).add("skuName",skuName).add("skuDesc",skuDesc)
                    .add("skuPrice",skuPrice).add("expertId",expertId).add("expertPrice",amount).add("userSkuId",userSkuId).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Same request as the serveLen overload but without any serveLen parameter.
     */
    public void userSkuAdd(ViewNetCallBack callBack, int skuType, String skuName, String skuDesc,
                           String image, String ext_imgUrls, String skuPrice) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserSkuAdd,new MapBuilder().add("skuType",skuType).add("skuName",skuName)
                    .add("skuDesc",skuDesc).add("skuPrice",skuPrice).add("pryImgUrl",image).add("imgUrls",ext_imgUrls).getMap(),callBack,CaseDetailModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the request from a ProBaseModel and posts it with a callback whose methods are all
     * empty, so the caller receives neither the result nor any failure.
     */
    public void userSkuAdd(ProBaseModel addProductModel) {
        try {
            HashMap<String, Object> para = new HashMap<>();
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the image URLs with commas. Example: ["a","b"] builds "a,b," and the trim
            // below leaves "a,b"; an empty list builds "" and nothing is trimmed. A null list
            // throws and no request is sent.
            for (String str : addProductModel.getExt_imgUrls()) {
                stringBuilder.append(str).append(",");
            }
            if (stringBuilder.toString().contains(",")) {
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            para.put("imgUrls", stringBuilder.toString());
            para.put("skuType", addProductModel.getType().getStatus());
            para.put("skuName", addProductModel.getName());
            para.put("skuSpec", addProductModel.getSkuSpec());
            para.put("skuDesc", addProductModel.getSkuDesc());
            para.put("skuPrice", addProductModel.getSkuPrice());
            para.put("pryImgUrl", addProductModel.getImage());
            para.put("serveLen", addProductModel.getServeLen());
            ConnectTool.httpRequest(HttpConfig.mallUserSkuAdd, para, new ViewNetCallBack() {
                @Override
                public void onConnectStart(Object useTag) {

                }

                @Override
                public void onData(Serializable t, int allLen, boolean hasMore, Object useTag) {

                }

                @Override
                public void onConnectEnd() {

                }

                @Override
                public void onFail(Exception e, Object useTag, String msg) {
                }
            }, BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Adds a product that also carries a specification and a supplier phone number.
     */
    public void userSkuAdd(ViewNetCallBack callBack, int skuType, String skuName, String skuDesc,
                           String image, String ext_imgUrls, String skuPrice, String skuSpec, String supplierTel) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserSkuAdd,new MapBuilder().add("skuType",skuType).add("skuName",skuName)
                    .add("skuDesc",skuDesc).add("skuPrice",skuPrice).add("pryImgUrl",image).add("imgUrls",ext_imgUrls)
                    .add("skuSpec",skuSpec).add("supplierTel",supplierTel).getMap(),callBack,CaseDetailModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the same keys as the seven-argument userSkuAdd; only the parameter order differs, with
     * skuPrice before skuDesc.
     */
    public void userSkuAddDiag(ViewNetCallBack callBack, int skuType, String skuName, String skuPrice, String skuDesc, String pryImgUrl, String imgUrls) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserSkuAdd,new MapBuilder().add("skuType",skuType).add("skuName",skuName)
                    .add("skuDesc",skuDesc).add("skuPrice",skuPrice).add("pryImgUrl",pryImgUrl).add("imgUrls",imgUrls).getMap(),callBack,CaseDetailModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Updates the product identified by userSkuId; no skuType is sent.
     */
    public void userSkuUpdate(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl, String imgUrls, String skuPrice, String userSkuId) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc", skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }
    /**
     * Same as userSkuUpdate but also sends skuType, taken as a string.
     */
    public void userSkuUpdatecc(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl, String imgUrls, String skuPrice, String userSkuId,String skuType) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc", skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).add("skuType",skuType).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }
    /**
     * Sends exactly the same keys and values as userProSkuUpdatebb, adding skuType to what
     * userProSkuUpdate sends.
     */
    public void userProSkuUpdate1(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl,
                                 String imgUrls, String skuPrice, String userSkuId, String skuSpec, String supplierTel,String skuType) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc",
                    skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).add("skuSpec", skuSpec).add("supplierTel", supplierTel).add("skuType",skuType).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Updates a product's spec and supplier phone along with its text, price and images.
     */
    public void userProSkuUpdate(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl,
                                 String imgUrls, String skuPrice, String userSkuId, String skuSpec, String supplierTel) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc",
                    skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).add("skuSpec", skuSpec).add("supplierTel", supplierTel).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }
    public void userProSkuUpdatebb(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl,
                                 String imgUrls, String skuPrice, String userSkuId, String skuSpec, String supplierTel,String skuType) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc",
                    skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).add("skuSpec", skuSpec).add("supplierTel", supplierTel).add("skuType",skuType).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void userSkuUpdate(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl,
                              String imgUrls, String skuPrice, String userSkuId, String serveLen) {
        try {
            // The same serveLen substitution as in adding a product applies here, including the
            // null case.
            serveLen=serveLen.equals("无")?"0":serveLen;
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc",
                    skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).add("serveLen",serveLen).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }
    /**
     * Same as the serveLen update but also sends skuType.
     */
    public void userSkuUpdateaa(ViewNetCallBack callBack, String skuName, String skuDesc, String pryImgUrl,
                              String imgUrls, String skuPrice, String userSkuId, String serveLen,String skuType) {
        try {
            serveLen=serveLen.equals("无")?"0":serveLen;
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuName", skuName).add("skuDesc",
                    skuDesc).add("skuPrice", skuPrice).add("pryImgUrl", pryImgUrl)
                    .add("imgUrls", imgUrls).add("userSkuId", userSkuId).add("serveLen",serveLen).add("skuType",skuType).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Changes only the price and option ids of a product identified by userSkuId.
     */
    public void sysSkuUpdate(ViewNetCallBack callBack, String skuPrice, String userSkuId, String optIds) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserProUpdate,new MapBuilder().add("skuPrice",skuPrice).add("userSkuId",userSkuId).add("optIds",optIds).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }
    /**
     * Lists the user's products filtered by checkState; the page number and size go out as "page"
     * and "rows".
     */
    public void userQuary(ViewNetCallBack callBack, int checkState,int pageNo, int pageSize) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserQuary, new MapBuilder().add("checkState",checkState).add("page",pageNo)
                    .add("rows",pageSize).getMap(), callBack, CaseDetailModel.class);
        } catch (Exception e) {

        }
    }
    public void userQuaryDetail(ViewNetCallBack callBack, String userSkuId) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallUserQuaryDetail, new MapBuilder().add("userSkuId",userSkuId).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }
    public void userProDetel(ViewNetCallBack callBack, String userSkuId) {
        try {
            // Sends the userSkuId to the detail-delete endpoint; the reply is parsed into
            // BaseModel.
            ConnectTool.httpRequest(HttpConfig.mallUserQuaryDetailDetel, new MapBuilder().add("userSkuId",userSkuId).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void systemProList(ViewNetCallBack callBack, int page, int pageSize) {
        try {
            // Pages through system products, with page size sent as "rows".
            ConnectTool.httpRequest(HttpConfig.mallSystemProListg,new MapBuilder().add("page",page).add("rows",pageSize).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }
    public void systemProDetail(ViewNetCallBack callBack, String sysSkuId) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallSystemProDetail,new MapBuilder().add("sysSkuId",sysSkuId).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void help(ViewNetCallBack callBack) {
        try {
            ConnectTool.httpRequest(HttpConfig.mallHelp,new MapBuilder().getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void systemProAdd(ViewNetCallBack callBack, String sysSkuId, String skuPrice, String optIds) {
        try {
            // Adds a system product to the user's list with the given price and option ids.
            ConnectTool.httpRequest(HttpConfig.mallSystemAdd,new MapBuilder().add("sysSkuId",sysSkuId).add("skuPrice",skuPrice).add("optIds",optIds).getMap(),callBack,BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * Needs no caller callback: the reply goes to the inner CallBack, which keeps it in
     * preferences.
     */
    public void skuTpl() {
        try {
            ConnectTool.httpRequest(HttpConfig.mallSkuTpl, new MapBuilder().getMap(), new CallBack(), BaseModel.class);
        } catch (Exception e) {

        }
    }

    /**
     * A skuType of -1 sends an empty map, so the query is not narrowed to one type.
     */
    public void skuTpl(ViewNetCallBack callBack, int skutType) {
        try {
            HashMap<String,Object> map=new HashMap<>();
            if (skutType!=-1){
                map.put("skuType",skutType);
            }
            ConnectTool.httpRequest(HttpConfig.skuTypeQuery, map, callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void planListWithNoClose(ViewNetCallBack callBack) {
        try {
            // Always asks for the first page of 10 with needNotify set to 1.
            ConnectTool.httpRequest(HttpConfig.planList, new MapBuilder().add("page",1).add("rows",10).add("needNotify",1).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }

    public void planListWithAll(ViewNetCallBack callBack,int page,int rows) {
        try {
            ConnectTool.httpRequest(HttpConfig.planList, new MapBuilder().add("page",page).add("rows",rows).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }
    }
    public void closePlan(ViewNetCallBack callBack,String orderItemId){
        try {
            // Sends needNotify as 0 along with the order item to close.
            ConnectTool.httpRequest(HttpConfig.planClose, new MapBuilder().add("orderItemId",orderItemId).add("needNotify",0).getMap(), callBack, BaseModel.class);
        } catch (Exception e) {

        }

    }
    /**
     * Stores the template reply under the preference key "mallSkuTpl", but only when the text of
     * useTag contains "rows". A reply without it leaves the earlier value in place, and a null
     * useTag throws in onData.
     */
    public class CallBack implements ViewNetCallBack {

        @Override
        public void onConnectStart(Object useTag) {

        }

        @Override
        public void onData(Serializable t, int allLen, boolean hasMore, Object useTag) {
            if (useTag.toString().contains("rows")) {
                PreferceManager.getInsance().saveValueBYkey("mallSkuTpl", useTag.toString());
            }
        }

        @Override
        public void onConnectEnd() {

        }

        @Override
        public void onFail(Exception e, Object useTag, String msg) {

        }
    }

}
