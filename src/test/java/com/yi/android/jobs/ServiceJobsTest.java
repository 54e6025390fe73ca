/*
 * Robolectric tests for the doctor's own services: the online and under-review tabs, adding a
 * service from a template, on one's own or from the platform's list, the detail screen with edit
 * and off-sale, the WeChat previews, and recommending a service in a patient chat. Each test signs
 * in, launches a screen, acts on its views and waits on the stub server's recorded requests.
 * Default stub answers are replaced with server.answer for one case and restored with
 * server.clearAnswers. The helpers below find the views the tests act on: templateDialog waits for
 * the add screen's template dialog and tag picks a template in it, pickImage feeds a generated PNG
 * back through the image-picker result, list reads the current tab's list, row builds the list
 * rows, and menuItem lays out the chat's more panel to find an item by its title.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MultiImageSelectorActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.ServicePopActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.order.OrderBaseDetailActivity;
import com.yi.android.android.app.ac.pro.MallAddActivity;
import com.yi.android.android.app.ac.pro.ProAddPlatformDetailActivity;
import com.yi.android.android.app.ac.pro.ProAddPlatformListActivity;
import com.yi.android.android.app.ac.pro.ProAddProduceActivity;
import com.yi.android.android.app.ac.pro.ProDiagDetailActivity;
import com.yi.android.android.app.ac.pro.ProProDetailActivity;
import com.yi.android.android.app.ac.pro.ProRecommendDetailActivity;
import com.yi.android.android.app.ac.pro.ProServiceRecommendActivity;
import com.yi.android.android.app.ac.pro.ProTabActivity;
import com.yi.android.android.app.ac.pro.WechatWebViewActivity;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UserController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My services: the two tabs, adding one (from a template, on one's own with an uploaded image,
 * from the platform's services), its detail (edit, off sale), the previews, and recommending
 * one in a patient's chat.
 */
public class ServiceJobsTest extends AppTest {

    @Test
    public void listsMyServicesOnlineAndUnderReviewAndOpensOne() {
        signIn();
        // the my-services push (msgType 10008) opens the tabs with no extras
        ProTabActivity tabs = launch(ProTabActivity.class);
        // the first visit explains the services
        assertEquals(ServicePopActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // list resolves the fragment of the tab on show, which is the online tab at launch.
        final ListView online = list(tabs);
        // The rows arrive asynchronously, so the adapter is polled until both stub services are
        // in.
        waitFor("the online services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return online.getAdapter().getCount() == 2;
            }
        });
        // checkState 1 is the online tab's query; the under-review tab later sends 0.
        assertEquals("1", requestsTo("mall/user-sku/query").get(0).params.get("checkState"));
        View row = row(online, 0);
        assertEquals("术后康复指导（30天）", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        // The price is shown as the double's text, so 199 reads "199.0".
        assertEquals("199.0", ((TextView) row.findViewById(R.id.priceTv)).getText().toString());

        // Clicking row 1 starts the detail with the row's id, its source in skuFrom and its type
        // in skuCat.
        shadowOf(online).performItemClick(1);
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProProDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4002", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("skuFrom", 0));
        assertEquals("102", detail.getStringExtra("skuCat"));

        // Clearing first makes the under-review query the first one recorded, so waitForRequest
        // cannot match the earlier checkState 1 query.
        server.clearRequests();
        ((ViewPager) tabs.findViewById(R.id.casePager)).setCurrentItem(1);
        idle();
        assertEquals("0", waitForRequest("mall/user-sku/query").params.get("checkState"));
        final ListView review = list(tabs);
        waitFor("the service under review", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return review.getAdapter().getCount() == 1;
            }
        });

        // my shop as WeChat shows it
        click(tabs, R.id.bottomMenuLayout);
        // peek reads the queued intent without removing it, so next(tabs) can still launch that
        // preview screen.
        Intent preview = shadowOf(tabs).peekNextStartedActivity();
        assertEquals(WechatWebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://preview.example/preview?tabx=1&doctorId=10001", preview.getStringExtra("url"));
        Activity shop = next(tabs);
        WebView web = (WebView) shop.findViewById(R.id.webView);
        assertEquals("http://preview.example/preview?tabx=1&doctorId=10001", shadowOf(web).getLastLoadedUrl());
        // The web view announces a WeChat-preview user agent that ends with the doctor's id 10001.
        assertEquals("wxpreview/10001", web.getSettings().getUserAgentString());
    }

    @Test
    public void addIsRefusedAtFiveOnlineServicesOrWithAnIncompleteProfile() {
        signIn();
        // Builds five online rows with ids 401 to 405; for i = 1 the row reads
        // {"id":"401","skuName":"服务1",...}, and a comma comes before every row but the first.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"40").append(i).append("\",\"skuName\":\"服务")
                    .append(i).append("\",\"skuType\":101,\"checkState\":1,\"skuFrom\":1}");
        }
        server.answer("mall/user-sku/query", "{\"code\":0,\"message\":\"\",\"rows\":[" + rows + "]}");
        ProTabActivity full = launch(ProTabActivity.class);
        // Drops the first-visit ServicePopActivity intent so the assertNull below checks only what
        // the add button starts.
        shadowOf(full).getNextStartedActivity();
        final ListView online = list(full);
        waitFor("five services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return online.getAdapter().getCount() == 5;
            }
        });
        // At five online services the add button only shows a toast and starts no screen.
        click(full, R.id.rightIv);
        assertEquals("最多可上传5个服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());

        // four online, but the profile lacks the hospital title
        server.answer("mall/user-sku/query", "{\"code\":0,\"message\":\"\",\"rows\":[" + rows.substring(0, rows.lastIndexOf(",{")) + "]}");
        // The answer above cuts the rows at their last ",{", leaving 401 to 404; the saved user
        // then gets an empty hospital title.
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        user.setHospitalTileName("");
        UserDao.getInstance().save(user);
        ProTabActivity tabs = launch(ProTabActivity.class);
        final ListView four = list(tabs);
        waitFor("four services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return four.getAdapter().getCount() == 4;
            }
        });
        click(tabs, R.id.rightIv);
        // With fewer than five services but an incomplete profile, the add button opens the
        // QR-code description screen instead.
        assertEquals(QrCodeDescActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // complete again: the add screen opens
        user.setHospitalTileName("主任医师");
        UserDao.getInstance().save(user);
        // The same screen is clicked again without a relaunch, so the profile check reads the
        // saved user at click time.
        click(tabs, R.id.rightIv);
        assertEquals(MallAddActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addsAServiceFromATemplate() {
        signIn();
        final MallAddActivity add = launch(MallAddActivity.class);
        // Waits until the dialog shows with at least one template group laid out.
        Dialog templates = templateDialog();
        waitForRequest("mall/sku-tpl/query2");
        // the first template: 术后康复指导（30天）
        tag(templates, 0).performClick();
        idle();
        assertFalse(templates.isShowing());
        assertEquals("术后康复指导（30天）", text(add, R.id.serviceNameTv));
        assertEquals("30", text(add, R.id.monthTv));
        // the template locks its type
        assertEquals(View.GONE, add.findViewById(R.id.diagCheckoutLayout).getVisibility());
        // The template's own type box is checked and disabled, so its type cannot be changed.
        assertTrue(((CheckBox) add.findViewById(R.id.serviceCB)).isChecked());
        assertFalse(add.findViewById(R.id.serviceCB).isEnabled());

        // Only the price is typed; the name, the length and the images come from the template.
        type(add, R.id.servicepriceTv, "99");
        click(add, R.id.sumbBtn);
        StubServer.Req req = waitForRequest("mall/user-sku/add");
        assertEquals("101", req.params.get("skuType"));
        assertEquals("术后康复指导（30天）", req.params.get("skuName"));
        assertEquals("99", req.params.get("skuPrice"));
        assertEquals("30", req.params.get("serveLen"));
        // The template's images are sent as they are: the first becomes pryImgUrl and the rest go
        // in imgUrls, so no image upload is made.
        assertEquals("http://image.example/sku/4001.png", req.params.get("pryImgUrl"));
        assertEquals("http://image.example/sku/4001-2.png", req.params.get("imgUrls"));
        assertTrue(requestsTo("file/image/upload/720").isEmpty());
        // The add is answered asynchronously, and the screen closes only after the server accepts
        // it.
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsOwnServiceWithTypeLengthAndAnUploadedImage() throws Exception {
        signIn();
        final MallAddActivity add = launch(MallAddActivity.class);
        Dialog templates = templateDialog();
        // okTv closes the template dialog without a template, leaving the form empty for an own
        // service.
        templates.findViewById(R.id.okTv).performClick();
        idle();
        assertFalse(templates.isShowing());

        // 诊后服务
        ((CheckBox) add.findViewById(R.id.diagCB)).performClick();
        idle();
        // The type boxes are exclusive: checking diagCB unchecks the other two.
        assertTrue(((CheckBox) add.findViewById(R.id.diagCB)).isChecked());
        assertFalse(((CheckBox) add.findViewById(R.id.serviceCB)).isChecked());
        assertFalse(((CheckBox) add.findViewById(R.id.mallCB)).isChecked());

        click(add, R.id.monthTv);
        ListView lengths = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // Item 4 of the length dialog is six months, which fills monthTv with "6".
        shadowOf(lengths).performItemClick(4);
        idle();
        assertEquals("6", text(add, R.id.monthTv));
        type(add, R.id.serviceNameTv, "术后随访咨询");
        type(add, R.id.servicepriceTv, "0.01");
        type(add, R.id.sumaryTv, "术后半年内图文咨询。");
        pickImage(add);

        click(add, R.id.sumbBtn);
        // The picked photo is uploaded first, and the add that follows sends the uploaded address
        // as pryImgUrl.
        StubServer.Req upload = waitForRequest("file/image/upload/720");
        assertEquals("stub-token-10001", upload.token);
        StubServer.Req req = waitForRequest("mall/user-sku/add");
        // The post-diagnosis box sends type 102.
        assertEquals("102", req.params.get("skuType"));
        assertEquals("术后随访咨询", req.params.get("skuName"));
        assertEquals("0.01", req.params.get("skuPrice"));
        assertEquals("6", req.params.get("serveLen"));
        assertTrue(req.params.get("pryImgUrl").startsWith("http://image.example/upload/"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
    }

    @Test
    public void addChecksNamePriceImageAndDescription() {
        signIn();
        MallAddActivity add = launch(MallAddActivity.class);
        Dialog templates = templateDialog();
        templates.findViewById(R.id.okTv).performClick();
        idle();

        // The checks run in order: name, then price, then at least one image, each refusing with
        // its own toast before any request.
        click(add, R.id.sumbBtn);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.serviceNameTv, "术后随访咨询");
        click(add, R.id.sumbBtn);
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        // Each of these prices is refused; the toast is reset each time so a toast left from the
        // last round cannot pass, and the price is the failure message.
        for (String price : new String[]{"0", "0.009", "1000000", "abc"}) {
            type(add, R.id.servicepriceTv, price);
            ShadowToast.reset();
            click(add, R.id.sumbBtn);
            assertEquals(price, "请输入正确的价格", ShadowToast.getTextOfLatestToast());
        }
        // 999999 passes the price check, so the next refusal comes from the image check.
        type(add, R.id.servicepriceTv, "999999");
        click(add, R.id.sumbBtn);
        assertEquals("至少需要一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("mall/user-sku/add").isEmpty());
        assertTrue(requestsTo("file/image/upload/720").isEmpty());

        // a template brings its images; then the description is checked
        MallAddActivity withImages = launch(MallAddActivity.class);
        Dialog t2 = templateDialog();
        // The second template is a 102 type that brings its own images, so the check that runs
        // next is the description.
        tag(t2, 1).performClick();
        idle();
        assertTrue(((CheckBox) withImages.findViewById(R.id.diagCB)).isChecked());
        assertEquals(View.VISIBLE, withImages.findViewById(R.id.diagCheckoutLayout).getVisibility());
        assertEquals(View.GONE, withImages.findViewById(R.id.proCheckoutLayout).getVisibility());
        type(withImages, R.id.sumaryTv, "");
        click(withImages, R.id.sumbBtn);
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 501; i++) {
            longText.append('字');
        }
        type(withImages, R.id.sumaryTv, longText.toString());
        // 501 characters make the counter read (501/500) before submitting; over 500 is refused.
        assertEquals("(501/500)", text(withImages, R.id.countTv));
        click(withImages, R.id.sumbBtn);
        assertEquals("输入描述不能大于500", ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("mall/user-sku/add").isEmpty());

        // the server refuses: the message shows and the form stays
        type(withImages, R.id.sumaryTv, "一周内门诊加号一次。");
        // A server refusal with code 5 shows its message as a toast, and the form stays open.
        server.answer("mall/user-sku/add", "{\"code\":5,\"message\":\"服务名称已存在\"}");
        click(withImages, R.id.sumbBtn);
        assertEquals("102", waitForRequest("mall/user-sku/add").params.get("skuType"));
        waitForToast("服务名称已存在");
        assertFalse(withImages.isFinishing());
    }

    @Test
    public void addsAPlatformServiceWithItsExperts() {
        signIn();
        MallAddActivity add = launch(MallAddActivity.class);
        Dialog templates = templateDialog();
        // 平台优选
        templates.findViewById(R.id.passTv).performClick();
        idle();
        // Choosing the platform's services closes the add screen and opens the platform list.
        assertTrue(add.isFinishing());
        Activity platformList = next(add);
        assertTrue(platformList instanceof ProAddPlatformListActivity);
        final ListView lv = (ListView) platformList.findViewById(R.id.caseItemLv);
        waitFor("the platform services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 2;
            }
        });
        shadowOf(lv).performItemClick(0);
        final Activity detail = next(platformList);
        assertTrue(detail instanceof ProAddPlatformDetailActivity);
        waitForText(detail, R.id.serviceName, "远程会诊（平台优选）");
        // The detail is loaded by the platform id s9001 of the first list row.
        assertEquals("s9001", requestsTo("mall/sys-sku/get").get(0).params.get("sysSkuId"));
        assertEquals("平台会诊", text(detail, R.id.serviceType));

        type(detail, R.id.moneyEt, "50");
        assertEquals("350.00 起", text(detail, R.id.pationCostTv));
        ListView experts = (ListView) detail.findViewById(R.id.lv);
        // 王芳 comes checked: take her off, and none is left
        row(experts, 0).findViewById(R.id.manCheckboxLayout).performClick();
        idle();
        click(detail, R.id.sumBt);
        assertEquals("需要选择专家", ShadowToast.getTextOfLatestToast());
        // With expert 1 checked, the fee "5." is then refused as invalid input, and nothing is
        // sent.
        row(experts, 1).findViewById(R.id.manCheckboxLayout).performClick();
        idle();
        type(detail, R.id.moneyEt, "5.");
        click(detail, R.id.sumBt);
        assertEquals("输入不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("mall/user-sku/add-from-sys").isEmpty());

        type(detail, R.id.moneyEt, "50");
        click(detail, R.id.sumBt);
        StubServer.Req req = waitForRequest("mall/user-sku/add-from-sys");
        assertEquals("s9001", req.params.get("sysSkuId"));
        assertEquals("50", req.params.get("skuPrice"));
        // optIds holds only the checked option o2, since the pre-checked expert was taken off.
        assertEquals("o2", req.params.get("optIds"));
        // The saved service opens in the detail screen asynchronously, as id 4010 with skuFrom 2.
        waitFor("the new service", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent shown = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProProDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("4010", shown.getStringExtra("id"));
        assertEquals(2, shown.getIntExtra("skuFrom", 0));
    }

    @Test
    public void serviceDetailEditsAndTakesItOffSale() {
        signIn();
        // skuFrom 1, the id and the type in skuCat are what the online list passes to this screen.
        final ProProDetailActivity detail = launch(ProProDetailActivity.class, new Intent()
                .putExtra("skuFrom", 1).putExtra("id", "4001").putExtra("skuCat", "101"));
        waitForText(detail, R.id.serviceName, "术后康复指导（30天）");
        assertEquals("4001", requestsTo("mall/user-sku/get").get(0).params.get("userSkuId"));
        assertEquals("检查解读", text(detail, R.id.serviceType));
        assertEquals("199.0", text(detail, R.id.servicePrice));
        assertEquals("30", text(detail, R.id.severLenTv));
        assertEquals("编辑", text(detail, R.id.updateBt));

        click(detail, R.id.updateBt);
        // Edit opens the add screen with the loaded service under "m".
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(MallAddActivity.class.getName(), edit.getComponent().getClassName());
        assertNotNull(edit.getSerializableExtra("m"));

        click(detail, R.id.deleBt);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((TextView) sure.findViewById(R.id.messageTv)).getText().toString());
        // Code 6 refuses the off-sale: the message shows and the screen stays open.
        server.answer("mall/user-sku/set-off-sale", "{\"code\":6,\"message\":\"服务有未完成订单\"}");
        sure.findViewById(R.id.sureBt).performClick();
        assertEquals("4001", waitForRequest("mall/user-sku/set-off-sale").params.get("userSkuId"));
        waitForToast("服务有未完成订单");
        assertFalse(detail.isFinishing());

        // Back to the default stub answer, which accepts the off-sale, so the screen closes.
        server.clearAnswers();
        click(detail, R.id.deleBt);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });

        // under review: no edit, no off sale
        ProProDetailActivity review = launch(ProProDetailActivity.class, new Intent()
                .putExtra("skuFrom", 1).putExtra("id", "4003").putExtra("skuCat", "101"));
        // 4003 is under review: the edit button reads 审核中 and is disabled, and the bottom menu is
        // gone.
        waitForText(review, R.id.updateBt, "审核中");
        assertFalse(review.findViewById(R.id.updateBt).isEnabled());
        assertEquals(View.GONE, review.findViewById(R.id.bottomMenuLayout).getVisibility());
    }

    @Test
    public void editsAServiceOfItsOwnTypeAndAProductWithANewImage() throws Exception {
        signIn();
        // 骨科门诊加号 is a 102 service: the edit shows its own box only
        ProProDetailActivity detail = launch(ProProDetailActivity.class, new Intent()
                .putExtra("skuFrom", 1).putExtra("id", "4002").putExtra("skuCat", "102"));
        waitForText(detail, R.id.serviceName, "骨科门诊加号");
        click(detail, R.id.updateBt);
        final Activity edit = next(detail);
        // The add screen opened with a model titles itself as an edit.
        assertEquals("编辑服务", ((TextView) edit.findViewById(R.id.commonTitle).findViewById(R.id.titleText)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.diagCB)).isChecked());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.diagCheckoutLayout).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.proCheckoutLayout).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.serviceCheckoutLayout).getVisibility());
        type(edit, R.id.servicepriceTv, "60");
        click(edit, R.id.sumbBtn);
        // An existing service is saved with update, carrying its own id and type.
        StubServer.Req update = waitForRequest("mall/user-sku/update");
        assertEquals("4002", update.params.get("userSkuId"));
        assertEquals("102", update.params.get("skuType"));
        assertEquals("60", update.params.get("skuPrice"));
        waitForToast("修改成功");

        // a product (type 3) with a new image: uploaded, then saved
        server.clearRequests();
        server.answer("mall/user-sku/get", "{\"code\":0,\"message\":\"\",\"userSku\":{\"id\":\"4004\",\"skuName\":\"护膝\","
                + "\"skuType\":3,\"checkState\":1,\"ext_showPrice\":88.0,\"skuPrice\":88.0,\"skuDesc\":\"术后护膝。\","
                + "\"pryImgUrl\":\"http://image.example/sku/4004.png\",\"ext_imgUrls\":[],\"skuFrom\":1,\"serveLen\":0,"
                + "\"supplierTel\":\"13800000001\",\"skuSpec\":\"均码\"}}");
        ProProDetailActivity product = launch(ProProDetailActivity.class, new Intent()
                .putExtra("skuFrom", 1).putExtra("id", "4004").putExtra("skuCat", "3"));
        waitForText(product, R.id.serviceName, "护膝");
        click(product, R.id.updateBt);
        final Activity editProduct = next(product);
        // The product's spec comes into the edit form.
        assertEquals("均码", text(editProduct, R.id.specTv));
        pickImage(editProduct);
        click(editProduct, R.id.sumbBtn);
        waitForRequest("file/image/upload/720");
        StubServer.Req saved = waitForRequest("mall/user-sku/update");
        assertEquals("4004", saved.params.get("userSkuId"));
        assertEquals("3", saved.params.get("skuType"));
        assertEquals("均码", saved.params.get("skuSpec"));
        assertEquals("13800000001", saved.params.get("supplierTel"));
        // The main image stays as loaded, and the new photo's uploaded address goes into imgUrls.
        assertEquals("http://image.example/sku/4004.png", saved.params.get("pryImgUrl"));
        assertTrue(saved.params.get("imgUrls").startsWith("http://image.example/upload/"));
    }

    @Test
    public void platformServiceDetailEditsItsPriceAndExperts() {
        signIn();
        // A platform service: 50 is the doctor's fee, 200 the platform price and 250 the price
        // shown to patients, which is 200 plus 50; its one expert option o1 is checked.
        server.answer("mall/user-sku/get", "{\"code\":0,\"message\":\"\",\"userSku\":{\"id\":\"4010\",\"sysSkuId\":\"s9001\","
                + "\"skuName\":\"远程会诊（平台优选）\",\"skuType\":2,\"checkState\":1,\"ext_showPrice\":250.0,\"skuPrice\":50.0,"
                + "\"ext_sysSkuPrice\":200.0,\"skuDesc\":\"平台组织专家远程会诊。\",\"ext_imgUrls\":[],\"skuFrom\":2,\"serveLen\":0,"
                + "\"ext_opts\":[{\"expertId\":\"10002\",\"id\":\"o1\",\"price\":300.0,\"ext_expertName\":\"王芳\",\"ext_isChecked\":1}]}}");
        ProProDetailActivity detail = launch(ProProDetailActivity.class, new Intent()
                .putExtra("skuFrom", 2).putExtra("id", "4010").putExtra("skuCat", "2"));
        waitForText(detail, R.id.serviceName, "远程会诊（平台优选）");
        assertEquals("平台服务", text(detail, R.id.serviceType));
        // The platform price fills servicePrice and the show price fills pationPrice.
        assertEquals("200.0", text(detail, R.id.servicePrice));
        assertEquals("250.0", text(detail, R.id.pationPrice));
        // the service's experts are listed
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv)).getAdapter().getCount());
        click(detail, R.id.updateBt);
        final Activity edit = next(detail);
        assertTrue(edit instanceof ProAddPlatformDetailActivity);
        // In edit mode the button reads 确定 and the fee field is filled with the stored 50.0.
        assertEquals("确定", text(edit, R.id.sumBt));
        assertEquals("50.0", text(edit, R.id.moneyEt));
        type(edit, R.id.moneyEt, "80");
        click(edit, R.id.sumBt);
        StubServer.Req req = waitForRequest("mall/user-sku/update");
        assertEquals("4010", req.params.get("userSkuId"));
        assertEquals("80", req.params.get("skuPrice"));
        // The checked option o1 is sent with the new fee.
        assertEquals("o1", req.params.get("optIds"));
        waitFor("the edit to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    @Test
    public void recommendsOneOfMyServicesInAPatientsChatAfterPreviewingIt() {
        signIn();
        // The chat's recommend flow relies on the settings, which hold the preview addresses, and
        // on my own IM profile.
        fetchWhatLoginFetches();
        // the chat with the buyer of order 8001, 陈红
        final OrderBaseDetailActivity order = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8001"));
        waitForText(order, R.id.codetv, "8001");
        // Tapping the buyer opens the chat asynchronously, so the test polls until a started
        // screen is queued.
        click(order, R.id.pLayoutView);
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(order).peekNextStartedActivity() != null;
            }
        });
        ChatActivity chat = (ChatActivity) next(order);
        click(chat, R.id.btn_add);
        // menuItem lays out the more panel and finds the item by its title.
        menuItem(chat, "服务推荐").performClick();
        idle();
        Intent started = shadowOf(chat).peekNextStartedActivity();
        assertEquals(ProServiceRecommendActivity.class.getName(), started.getComponent().getClassName());
        final Activity recommend = next(chat);
        final ListView lv = (ListView) recommend.findViewById(R.id.caseItemLv);
        waitFor("my online services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 2;
            }
        });
        // Only online services can be recommended.
        assertEquals("1", requestsTo("mall/user-sku/query").get(0).params.get("checkState"));

        // preview first
        row(lv, 0).performClick();
        // Tapping a row opens the preview, whose URL comes from the settings fetched at the start.
        Activity preview = next(recommend);
        assertTrue(preview instanceof ProRecommendDetailActivity);
        WebView web = (WebView) preview.findViewById(R.id.webView);
        assertEquals("http://preview.example/sku?id=4001", shadowOf(web).getLastLoadedUrl());

        // then recommend it
        TextView select = (TextView) row(lv, 0).findViewById(R.id.selectTv);
        // The row's select button reads 推荐.
        assertEquals("推荐", select.getText().toString());
        select.performClick();
        idle();
        // The recommend screen returns RESULT_OK; Robolectric does not route the result back on
        // its own, so it is handed to the chat with the original intent.
        assertTrue(recommend.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recommend).getResultCode());
        // Clearing first means the CmdMsgSend found next is the recommendation.
        server.clearRequests();
        shadowOf(chat).receiveResult(started, Activity.RESULT_OK, shadowOf(recommend).getResultIntent());
        idle();
        StubServer.Req sent = waitForImRequest("CmdMsgSend");
        assertEquals("c2c-20001", sent.params.get("convrId"));
        // The message is user action 18 and names the service; the body is the failure message.
        assertTrue(sent.body, sent.body.contains("\"userAction\":18"));
        assertTrue(sent.body, sent.body.contains("术后康复指导（30天）"));
    }

    @Test
    public void theOlderServiceScreensOpenWhenStarted() {
        signIn();
        // skuCat is passed here as an int.
        ProAddProduceActivity produce = launch(ProAddProduceActivity.class, new Intent().putExtra("skuCat", 1));
        assertFalse(produce.isFinishing());
        ProDiagDetailActivity diag = launch(ProDiagDetailActivity.class, new Intent().putExtra("id", "4001"));
        assertFalse(diag.isFinishing());
        assertEquals("4001", waitForRequest("mall/user-sku/get").params.get("userSkuId"));
    }

    // ---- helpers

    /** What login fetches: the settings (preview addresses among them) and my own IM profile. */
    private static void fetchWhatLoginFetches() {
        // Requests my profile and the config; waitFor polls until the wxPreviewSkuDetail setting
        // is filled and user 10001 is stored locally.
        UserController.getInstance().obainInfor();
        CommonController.getInstance().config();
        waitFor("the settings and my IM profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(PreferceManager.getInsance().getValueBYkey("wxPreviewSkuDetail"))
                        && DbUserDao.getInstance().getUser("10001") != null;
            }
        });
    }

    /** The template dialog the add screen opens, once its templates have come. */
    private static Dialog templateDialog() {
        // The latest dialog must be showing and have at least one child in containerLayout.
        waitFor("the templates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.containerLayout) != null
                        && ((ViewGroup) d.findViewById(R.id.containerLayout)).getChildCount() > 0;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** A template tag of the first group. */
    private static View tag(Dialog templates, int position) {
        // The tags are read from the tagLayout of the container's second child, after idle lets
        // the dialog settle.
        ViewGroup container = (ViewGroup) templates.findViewById(R.id.containerLayout);
        ViewGroup tags = (ViewGroup) container.getChildAt(1).findViewById(R.id.tagLayout);
        idle();
        return tags.getChildAt(position);
    }

    /** The user picks one photo in the image picker. */
    private static void pickImage(Activity screen) throws Exception {
        // populateItems builds the grid's children, and the last one is the add button, which
        // opens the picker.
        final GridView grid = (GridView) screen.findViewById(R.id.gridView);
        shadowOf(grid).populateItems();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A 40 by 40 PNG written to the cache directory is returned as the picker's select_result.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        final int before = grid.getAdapter().getCount();
        // The upload happens only on submit, so the wait is just for the grid to show more items
        // than before.
        waitFor("the photo in the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > before;
            }
        });
    }

    private static View menuItem(Activity chat, String title) {
        RecyclerView panel = (RecyclerView) chat.findViewById(R.id.morePanel);
        // Measuring 480 wide and at most 800 high, then laying out, makes the RecyclerView create
        // its item views; without it the panel has no children to search.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 480, 800);
        for (int i = 0; i < panel.getChildCount(); i++) {
            TextView t = (TextView) panel.getChildAt(i).findViewById(R.id.title);
            if (title.equals(t.getText().toString())) {
                return panel.getChildAt(i);
            }
        }
        // No item with that title fails the test.
        throw new AssertionError("no menu item " + title);
    }

    /** The list of the tab on show. */
    private static ListView list(ProTabActivity tabs) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.casePager);
        // instantiateItem returns the fragment already held for the current page, so its view is
        // the list on show.
        Fragment f = (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return (ListView) f.getView().findViewById(R.id.caseItemLv);
    }

    private static View row(ListView list, int position) {
        // populateItems creates the rows; the position is then turned into a child index, for
        // example position 1 with first visible 0 and one header gives child 2.
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
    }
}
