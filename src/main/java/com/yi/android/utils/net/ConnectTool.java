package com.yi.android.utils.net;

import com.base.net.lisener.NetCallback;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.enums.HttpMethod;
import com.yi.android.configer.xml.HttpManager;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.model.HttpConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求入口: the config of con (HttpManager) gives the action, method and header flag; the
 * request goes to UrlRes.getUrl() + the action with each '?' as '/' (e.g. "user?login" ->
 * base + "user/login"), and its answer reaches back through BaseNetImpl, parsed into entityClass.
 */
public class ConnectTool {

    public static void httpRequest(HttpConfig con, Map<String, Object> param, ViewNetCallBack back, Class entityClass) {
        HttpConfigBean config = HttpManager.getInstance().getConifgById(con);
        if (param == null) {
            param = new HashMap<>();
        }
        BaseNetImpl netImpl = new BaseNetImpl(back, entityClass, con);
        netImpl.setParam(param);
        String url = UrlRes.getInstance().getUrl() + config.getActioin().replace('?', '/');
        Map<String, String> headers = null;
        if (config.isHeader()) {
            headers = HeaderTools.getHeaderByConfig(con, param);
        }
        HttpRequest request = new HttpRequest();
        if (HttpMethod.getMethodByType(config.getMethod()) == HttpMethod.GET) {
            request.getWithHeader(url, param, headers, 0, false, netImpl);
        } else {
            request.postWithHeader(url, param, headers, 0, false, netImpl);
        }
    }

    /**
     * Checks that url answers: a GET whose body reaches callBack.dealReslut, or dealFailer when
     * the url is malformed, unreachable or answers with an error status.
     */
    public static void testUrl(String url, NetCallback callBack) {
        new HttpRequest().get(url, null, 0, false, callBack);
    }
}
