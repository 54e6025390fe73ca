/*
 * Robolectric tests that drive the order screens against a stub server. Each test signs in,
 * launches an activity and polls until the stubbed replies have arrived. It then checks the
 * parameters the app sent, what the views show, and which activity starts next with which extras.
 * Orders the test does not answer itself (8001, 8002, the order list, the patient records) come
 * from the stub server's standing replies. Tests change the detail screen's branch by answering
 * "mall/order/get" with order(...), whose skuType picks the panel: 4 for the report form, 2 for
 * the consultation link, 5 for the case link.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ChooseCaseListActivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.DiagCreateActivity;
import com.yi.android.android.app.ac.DiagDetailActivity;
import com.yi.android.android.app.ac.RpListActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.order.OrderBaseDetailActivity;
import com.yi.android.android.app.ac.order.OrderListActivity;
import com.yi.android.android.app.ac.pro.ProProDetailActivity;
import com.yi.android.model.OrderModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders and an order's detail (chat with the buyer, the consultation report of an expert
 * service, a platform consultation, a case service), and a patient's red-packet records.
 */
public class OrderJobsTest extends AppTest {

    /** Order 8001 as the server gives it, with its item turned into the given service type. */
    private static String order(int skuType, String item) {
        // The item text is spliced inside the single ext_items element, just before its closing
        // brace, so a non-empty item must start with a comma; "" leaves the item as it is. skuType
        // is inserted as a bare JSON number. caseId is written exactly as "caseId":"" so a caller
        // can swap in a case with String.replace.
        return "{\"code\":0,\"message\":\"\",\"order\":{\"id\":\"8003\",\"ext_items\":[{\"id\":\"i8003\",\"skuId\":\"s4005\","
                + "\"skuName\":\"专家会诊服务\",\"skuType\":" + skuType + ",\"checkState\":1,\"ext_showPrice\":300.0,\"skuPrice\":300.0,"
                + "\"skuFrom\":2,\"skuQty\":1,\"patientId\":\"p20001\",\"caseId\":\"\",\"expertId\":\"10002\",\"optExpertId\":\"10002\"" + item + "}],"
                + "\"wxUserName\":\"陈红\",\"wxUserTel\":\"13900000001\",\"wxUserId\":\"20001\",\"finalMoney\":300.0,\"totalMoney\":300.0,"
                + "\"createTime\":1717913600000,\"state\":1,\"payState\":2,\"recName\":\"陈红\",\"recTel\":\"13900000001\",\"recBed\":\"\","
                + "\"recAdr\":\"示例路1号\",\"consDisease\":\"\",\"consAnalysis\":\"\",\"consAdvice\":\"\",\"moneyDesc\":\"\"}}";
    }

    @Test
    public void browsesMyOrdersAndOpensOne() {
        signIn();
        // the order push (msgType 10006) opens the list with no extras
        final OrderListActivity list = launch(OrderListActivity.class);
        final ListView lv = (ListView) list.findViewById(R.id.caseItemLv);
        // The adapter is null until the first reply is bound, so it is checked before counting;
        // the wait ends only when exactly two orders are shown.
        waitFor("the orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() == 2;
            }
        });
        // The first page request asks for page 1 with 10 rows.
        StubServer.Req req = requestsTo("mall/order/doctor-query").get(0);
        assertEquals("1", req.params.get("page"));
        assertEquals("10", req.params.get("rows"));
        // Creates the row views so getChildAt returns real rows; a ListView under Robolectric has
        // no children until it is laid out.
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(0);
        assertEquals("陈红", ((TextView) row.findViewById(R.id.serviceName)).getText().toString());
        assertEquals("术后康复指导（30天）", ((TextView) row.findViewById(R.id.pInforTv)).getText().toString());
        assertEquals("199.0", ((TextView) row.findViewById(R.id.valueTv)).getText().toString());

        // Clicking position 1 opens the second order, and its id 8002 travels as the "id" extra.
        shadowOf(lv).performItemClick(1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderBaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8002", detail.getStringExtra("id"));
    }

    @Test
    public void orderDetailShowsTheOrderOpensItsServiceAndChatsWithTheBuyer() {
        signIn();
        final OrderBaseDetailActivity detail = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8001"));
        // The order code is the last field the test waits on; the other fields are asserted at
        // once after it.
        waitForText(detail, R.id.codetv, "8001");
        assertEquals("8001", requestsTo("mall/order/get").get(0).params.get("orderId"));
        assertEquals("陈红", text(detail, R.id.nametv));
        assertEquals("199.0", text(detail, R.id.moneytv));
        assertEquals("*1", text(detail, R.id.countTv));
        assertEquals("示例省示例市示例区示例路1号", text(detail, R.id.pAdrtv));

        // The product row opens the service's detail with its sku id, skuFrom and skuCat taken
        // from the order item.
        click(detail, R.id.pLayout);
        Intent service = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProProDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("s4001", service.getStringExtra("id"));
        assertEquals(1, service.getIntExtra("skuFrom", 0));
        assertEquals("101", service.getStringExtra("skuCat"));

        click(detail, R.id.pLayoutView);
        // The chat button first creates an IM conversation with the buyer 20001; the chat screen
        // starts only after that reply.
        StubServer.Req conv = waitForImRequest("CmdConvrCreate");
        assertEquals("20001", conv.params.get("toUserId"));
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek does not consume the intent, so the following getNextStartedActivity still
                // returns it.
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation id is "c2c-" followed by the buyer's user id.
        assertEquals("c2c-20001", chat.getStringExtra("identify"));
    }

    @Test
    public void writesTheReportOfAnExpertServiceOrder() {
        signIn();
        // skuType 4 shows the report form in place of the report display.
        server.answer("mall/order/get", order(4, ""));
        OrderBaseDetailActivity detail = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8003"));
        waitForText(detail, R.id.codetv, "8003");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.inputReportLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.showDiagLayout).getVisibility());

        // An empty disease name is rejected with a toast before any request is sent.
        click(detail, R.id.sumbBtn);
        assertEquals("疾病名称不能为空", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.consDiseaseEv, "腰椎间盘突出症");
        type(detail, R.id.consAnalysisEv, "L4/5 椎间盘突出，压迫神经根。");
        type(detail, R.id.consAdviceEv, "先保守治疗，三个月后复查。");

        // A refused submission (code 3) shows the server's message and leaves the form open for
        // another try.
        server.answer("mall/order/cons", "{\"code\":3,\"message\":\"订单已关闭\"}");
        click(detail, R.id.sumbBtn);
        StubServer.Req req = waitForRequest("mall/order/cons");
        assertEquals("8003", req.params.get("orderId"));
        assertEquals("腰椎间盘突出症", req.params.get("consDisease"));
        assertEquals("L4/5 椎间盘突出，压迫神经根。", req.params.get("consAnalysis"));
        assertEquals("先保守治疗，三个月后复查。", req.params.get("consAdvice"));
        waitForToast("订单已关闭");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.inputReportLayout).getVisibility());

        server.answer("mall/order/cons", "{\"code\":0,\"message\":\"\"}");
        // Clears the earlier request so the wait below matches only the second submission.
        server.clearRequests();
        click(detail, R.id.sumbBtn);
        waitForRequest("mall/order/cons");
        // On success the form is swapped for the report display, which shows the text just
        // entered.
        waitForText(detail, R.id.consDiseaseTv, "腰椎间盘突出症");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.showDiagLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.inputReportLayout).getVisibility());
        assertEquals("先保守治疗，三个月后复查。", text(detail, R.id.consAdviceTv));
    }

    @Test
    public void platformConsultationOrderCreatesItsConsultationFromTheOrder() {
        signIn();
        // skuType 2 shows the link that creates a consultation from the order.
        server.answer("mall/order/get", order(2, ""));
        final OrderBaseDetailActivity detail = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8003"));
        waitForText(detail, R.id.codetv, "8003");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jumpDiagLayout).getVisibility());
        click(detail, R.id.jumpView);
        // peek leaves the intent queued, so next(detail) below can open the started activity.
        Intent started = shadowOf(detail).peekNextStartedActivity();
        assertEquals(DiagCreateActivity.class.getName(), started.getComponent().getClassName());
        // The whole order travels as a Serializable extra, and its first mall item is i8003.
        assertEquals("i8003", ((OrderModel) started.getSerializableExtra("OrderModel")).getMalls().get(0).getId());

        final DiagCreateActivity create = (DiagCreateActivity) next(detail);
        // the order fixes the expert and the price
        assertEquals("300.0", text(create, R.id.allValueTv));
        // The expert's name arrives after its own request, so the test waits for it.
        waitForText(create, R.id.exNameTv, "王芳");
        click(create, R.id.sumbBtn);
        // Submitting without a chosen case is refused with a toast.
        assertEquals("会诊需要提交病历信息", ShadowToast.getTextOfLatestToast());

        click(create, R.id.caseEmptyView);
        Intent pick = shadowOf(create).peekNextStartedActivity();
        assertEquals(ChooseCaseListActivity.class.getName(), pick.getComponent().getClassName());
        final Activity cases = next(create);
        final ListView list = (ListView) cases.findViewById(R.id.caseItemLv);
        waitFor("the cases", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item is needed because the list's empty header also counts as an
                // adapter item.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        shadowOf(list).populateItems();
        // the first row after the list's empty header is case 5001
        list.getChildAt(1).findViewById(R.id.item_left).performClick();
        // Runs the work posted by the row click, which sets the chooser's result.
        idle();
        // Robolectric does not route a result from one activity to another, so the chooser's
        // result code and intent are handed to the creator by hand.
        shadowOf(create).receiveResult(pick, shadowOf(cases).getResultCode(), shadowOf(cases).getResultIntent());
        idle();

        click(create, R.id.sumbBtn);
        // A consultation made from an order goes to cons/add-from-order with the order item and
        // the chosen case, never to cons/add.
        StubServer.Req req = waitForRequest("cons/add-from-order");
        assertEquals("i8003", req.params.get("orderItemId"));
        assertEquals("5001", req.params.get("caseId"));
        assertTrue(requestsTo("cons/add").isEmpty());
        waitFor("the consultation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(create).peekNextStartedActivity() != null;
            }
        });
        assertEquals(DiagDetailActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        // once made, the order shows the consultation and opens it
        server.answer("mall/order/get", order(2, ",\"ext_consReq\":{\"id\":\"6009\",\"reqState\":0,\"fromName\":\"李文\","
                + "\"toName\":\"王芳\",\"patientName\":\"张伟\",\"ext_patientAge\":62,\"ext_patientGender\":1}"));
        // With ext_consReq present, the order hides the create link and shows the consultation's
        // parties and the patient's age with the suffix 岁.
        OrderBaseDetailActivity made = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8003"));
        waitForText(made, R.id.toName, "王芳");
        assertEquals(View.GONE, made.findViewById(R.id.jumpDiagLayout).getVisibility());
        assertEquals("62岁", text(made, R.id.serviceAge));
        click(made, R.id.showDiagLayout);
        // The consultation row opens its detail with the consultation id 6009.
        Intent open = shadowOf(made).getNextStartedActivity();
        assertEquals(DiagDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6009", open.getStringExtra("id"));
    }

    @Test
    public void caseServiceOrderCreatesTheBuyersCaseOrShowsIt() {
        signIn();
        // Order 8002 from the standing replies has no case, so the button reads 创建病历 and opens
        // case creation for the patient p20002.
        OrderBaseDetailActivity detail = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8002"));
        waitForText(detail, R.id.btText, "创建病历");
        assertEquals("8002", text(detail, R.id.codetv));
        click(detail, R.id.jumpView);
        Intent step1 = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateCaseStep1ActivityNew.class.getName(), step1.getComponent().getClassName());
        assertEquals("p20002", step1.getStringExtra("pId"));

        // skuType 5 with caseId 5003 turns the button into 查看病历, which passes the case id on.
        server.answer("mall/order/get", order(5, "").replace("\"caseId\":\"\"", "\"caseId\":\"5003\""));
        OrderBaseDetailActivity withCase = launch(OrderBaseDetailActivity.class, new Intent().putExtra("id", "8002"));
        waitForText(withCase, R.id.btText, "查看病历");
        click(withCase, R.id.jumpView);
        Intent caseDetail = shadowOf(withCase).getNextStartedActivity();
        assertEquals("5003", caseDetail.getStringExtra("caseId"));
    }

    @Test
    public void listsAPatientsRedPacketAndPaymentRecords() {
        signIn();
        // from the patient's profile in a chat
        RpListActivity rp = launch(RpListActivity.class, new Intent().putExtra("id", "20001"));
        final ListView lv = (ListView) rp.findViewById(R.id.caseItemLv);
        waitFor("the records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly the two standing records.
                return lv.getAdapter().getCount() == 2;
            }
        });
        // The activity's "id" extra is sent as patientId.
        assertEquals("20001", requestsTo("acc/patient/flow").get(0).params.get("patientId"));
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(0);
        assertEquals("患者红包", ((TextView) row.findViewById(R.id.summaryTv)).getText().toString());
        // Incoming amounts are shown with a plus sign and two decimals.
        assertEquals("+10.00", ((TextView) row.findViewById(R.id.valueTv)).getText().toString());
        assertEquals(View.GONE, rp.findViewById(R.id.emptyLayout).getVisibility());

        // a patient with no records
        server.answer("acc/patient/flow", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        // An empty "rows" array shows the empty layout in place of the list.
        RpListActivity none = launch(RpListActivity.class, new Intent().putExtra("id", "20002"));
        waitForVisible(none, R.id.emptyLayout);
    }

    // ---- helpers

    private static void waitForVisible(final Activity activity, final int id) {
        // Polls until the view becomes VISIBLE; the view must exist in the activity, or the check
        // throws.
        waitFor("a view to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }
}
