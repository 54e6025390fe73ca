/*
 * Routes an incoming link URI to an in-app screen and then closes itself; all the work happens in
 * initEvent. The URI host picks the route. The dp host reads a JSON payload from the first path
 * segment and opens an order or consultation detail. Other hosts become an intent action limited
 * to this app's package, with extras copied from the same payload. A parsing failure ends in
 * finish, and a target that can't be started falls back to the main screen.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.net.Uri;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.net.URLDecoder;
import java.util.List;

public class DeepLinkActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_deeplink;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // getData may return null; the dereference below then throws into the outer catch, which
        // just finishes.
        Uri uri = getIntent().getData();
        try {
            uri.getScheme();
            String host = uri.getHost();
            List<String> params = uri.getPathSegments();

            Intent intent = null;
            // This route needs at least two path segments, and fewer throw into the outer catch;
            // it finishes without opening another screen.
            if (host.equals("group.join.apply")) {
                URLDecoder.decode(params.get(0), "utf-8");
                String rdUserId = params.get(1);
                finish();
                return;
            } else if (host.equals("dp")) {
                //如果是通用超链接
                String jsonObj = URLDecoder.decode(params.get(0), "utf-8");
                // msgType 20001 reads orderId from the params value and opens the order detail;
                // any other msgType reads consReqId from it and opens the consultation detail.
                int msgType = JsonTool.getInt(jsonObj, "msgType");
                String msgParam = JsonTool.getString(jsonObj, "params");
                if (msgType == 20001) {
                    String orderId = JsonTool.getString(msgParam, "orderId");
                    IntentTool.orderDetail(this, orderId);
                    finish();
                } else {
                    String consId = JsonTool.getString(msgParam, "consReqId");
                    IntentTool.diagDetail(this, consId);
                    finish();
                }
                return;

            } else {
                // The host string doubles as the intent action, and setPackage keeps resolution
                // inside this app.
                intent = new Intent(host);
                intent.setPackage(getPackageName());
            }
            // Each host-specific block reads its own keys from the decoded first segment and puts
            // them in as extras; a missing segment or bad JSON is swallowed here, so the activity
            // still starts, only without extras.
            try {
                //默认附加一个参数
                String jsonStr = URLDecoder.decode(params.get(0), "utf-8");
                if (host.equals("com.yuanying.yiyi.caseInfo")) {
                    //病历链接
                    intent.putExtra("caseId", JsonTool.getString(jsonStr, "caseId"));
                }

                if (host.equals("com.yuanying.yiyi.prefereddetail")) {
                    //优惠详情
                    intent.putExtra("id", JsonTool.getString(jsonStr, "prefId"));

                }


                if (host.equals("com.yuanying.yiyi.orderdetail")) {
                    //医生服务订单详情
                    intent.putExtra("id", JsonTool.getString(jsonStr, "orderId"));

                }

                if (host.equals("com.yuanying.yiyi.chat")) {
                    //chat详情
                    intent.putExtra("identify", JsonTool.getString(jsonStr, "toId"));

                }


                // This host and the patient account flow host both store id as a string and
                // billType as an int under the same extra names.
                if (host.equals("com.yuanying.yiyi.recorddetail")) {
                    //账户详情
                    String id = JsonTool.getString(jsonStr, "id");
                    int billType = JsonTool.getInt(jsonStr, "billType");
                    intent.putExtra("id", id);
                    intent.putExtra("billType", billType);
                }

                if (host.equals("com.yuanying.yiyi.addfriendprofile")) {
                    //用户信息
                    String userId = JsonTool.getString(jsonStr, "userId");
                    intent.putExtra("identify", userId);
                }

                if (host.equals("com.yuanying.yiyi.infomation")) {
                    //网页
                    String url = JsonTool.getString(jsonStr, "loadObj");
                    intent.putExtra("url", url);
                }

                if (host.equals("com.yuanying.yiyi.qr")) {
                    //二维码页面
                    String modeDesc = JsonTool.getString(jsonStr, "title");
                    String qrCode = JsonTool.getString(jsonStr, "value");
                    intent.putExtra("title", modeDesc);
                    intent.putExtra("value", qrCode);

                }
                if (host.equals("com.yuanying.yiyi.agreement")) {
                    //协议
                    String title = JsonTool.getString(jsonStr, "title");
                    int type = JsonTool.getInt(jsonStr, "type");
                    intent.putExtra("title", title);
                    intent.putExtra("type", type);
                }
                //就诊人明细
                if (host.equals("com.yuanying.yiyi.patientAccFlow")) {
                    int billType = JsonTool.getInt(jsonStr, "billType");
                    String id = JsonTool.getString(jsonStr, "id");

                    intent.putExtra("billType", billType);
                    intent.putExtra("id", id);
                }

                if (host.equals("com.yuanying.yiyi.infomation")) {
                    //网页
                    String url = JsonTool.getString(jsonStr, "loadObj");
                    intent.putExtra("url", url);
                }

            } catch (Exception e) {

            }
            // startActivity throws when nothing in the package handles the action, and then the
            // main screen opens instead.
            try {
                startActivity(intent);
            } catch (Exception e) {
                //找不到跳首页
                IntentTool.startMain(this);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }


    @Override
    public String obtainTitle() {
        return "超级链接";
    }
}
