/*
 * Robolectric tests of the case detail screen: each test signs in, launches
 * CaseDetailReceiveActivity with a caseId extra through open, and then checks the requests sent to
 * the stub server, the text the screen fills in and the intents started when its buttons are
 * clicked. Case ids 5001, 5002 and 5003 get different canned answers, so the same screen shows up
 * as the user's own case, as a received case and as a case without follow-up. Share tests reach
 * into the ShareBottomWindowManager that getInstance returns for the activity to get the sheet's
 * window, and they read its caseShareModel field by reflection.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AddOperationRecordActivity;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.CaseEditActivity;
import com.yi.android.android.app.ac.SelectFriendActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.view.window.ShareBottomWindowManager;
import com.yi.android.model.CaseModel;
import com.yi.android.model.LetterFsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Viewing a case (CaseDetailReceiveActivity), as the case lists, favourites and chats start it
 * (IntentTool.startCaseDetail: extra "caseId").
 */
@Config(qualifiers = "h2000dp")
public class CaseDetailJobsTest extends AppTest {

    /**
     * Opens the detail for caseId and returns only once serviceName holds text, which the tests
     * take as the point where the case/get answer has been applied; each caller's later assertions
     * on loaded fields depend on this wait.
     */
    private CaseDetailReceiveActivity open(String caseId) {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("caseId", caseId);
        final CaseDetailReceiveActivity detail = launch(CaseDetailReceiveActivity.class, intent);
        waitFor("the case to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.serviceName).length() > 0;
            }
        });
        return detail;
    }

    @Test
    public void myCaseShowsItsDetailsImagesRecordsAndFollowUp() {
        final CaseDetailReceiveActivity detail = open("5001");
        // The case and its tracking log are fetched by two separate requests, and each is keyed by
        // the same caseId.
        assertEquals("5001", waitForRequest("case/get").params.get("caseId"));
        assertEquals("5001", waitForRequest("case/log/query").params.get("caseId"));
        assertEquals("张伟", text(detail, R.id.serviceName));
        assertEquals("男", text(detail, R.id.serviceSex));
        assertEquals("62", text(detail, R.id.serviceAge));
        assertEquals("膝关节置换术", text(detail, R.id.operationName));
        assertEquals("左膝骨关节炎", text(detail, R.id.diseaseName));
        assertEquals("已收藏", text(detail, R.id.collectTv));
        // The two adapter entries match the two images in case 5001's canned answer, the same
        // count that the edit intent carries further down.
        assertEquals(2, ((GridView) detail.findViewById(R.id.imagGrid)).getAdapter().getCount());
        // my own case: add a tracking record, edit, follow-up
        assertEquals("添加跟踪记录", text(detail, R.id.leftBtn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.editCaseIv).getVisibility());
        assertEquals("编辑随访", text(detail, R.id.visitBtn));
        // This follow-up fetch is keyed by templateId 7001 from case 5001's answer; case 5003
        // below has none, and there the button offers to add one instead.
        assertEquals("7001", waitForRequest("follow/up/follow/get").params.get("templateId"));
        // Records come from their own request, so the section is polled until it is visible and
        // holds the stubbed record text.
        waitFor("the tracking records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.traceRecordLayout).getVisibility() == View.VISIBLE
                        && findText(detail.findViewById(R.id.traceListView), "术后第一天，患者生命体征平稳。") != null;
            }
        });

        click(detail, R.id.leftBtn);
        // getNextStartedActivity removes the intent it returns, so the edit click's intent is the
        // next one read below.
        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddOperationRecordActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getBooleanExtra("isTrace", false));
        assertEquals("5001", record.getStringExtra("caseId"));

        click(detail, R.id.editCaseIv);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CaseEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the whole case as a Serializable extra, not just its id; the
        // image count shows that the images travel with it.
        CaseModel model = (CaseModel) edit.getSerializableExtra("caseModel");
        assertEquals("5001", model.getId());
        assertEquals(2, model.getImages().size());
    }

    @Test
    public void favouriteTurnsOffAndOnAgain() {
        final CaseDetailReceiveActivity detail = open("5001");
        // collectLayout toggles: from the favourited state it sends a delete and the label
        // changes, and a second click sends an add and changes it back; the waits allow the label
        // to change after each request returns.
        click(detail, R.id.collectLayout);
        assertEquals("5001", waitForRequest("case/favorite/delete").params.get("caseId"));
        waitFor("收藏", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "收藏".equals(text(detail, R.id.collectTv));
            }
        });
        click(detail, R.id.collectLayout);
        assertEquals("5001", waitForRequest("case/favorite/add").params.get("caseId"));
        waitFor("已收藏", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已收藏".equals(text(detail, R.id.collectTv));
            }
        });
    }

    @Test
    public void aReceivedCaseCallsAndChatsWithItsDoctor() {
        final CaseDetailReceiveActivity detail = open("5002");
        // For a received case the left button shares instead of adding a record, and the edit icon
        // is gone, the reverse of case 5001.
        assertEquals("分 享", text(detail, R.id.leftBtn));
        assertEquals(View.GONE, detail.findViewById(R.id.editCaseIv).getVisibility());
        assertEquals("王芳", text(detail, R.id.doctorName));

        click(detail, R.id.callBt);
        // The dial intent is looked for among the application's started activities, not detail's,
        // and its tel: number comes from the case answer.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000002"), dial.getData());

        click(detail, R.id.chatBt);
        // Chat first creates a conversation with the doctor's user id on the IM stub; ChatActivity
        // starts after that answer, so peekNextStartedActivity, which leaves the intent in place,
        // is polled before getNextStartedActivity takes it.
        assertEquals("10002", waitForImRequest("CmdConvrCreate").params.get("toUserId"));
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2c-10002", chat.getStringExtra("identify"));
    }

    @Test
    public void sharingToWeChatSendsTheCaseLinkFromTheServer() throws Exception {
        // The WeChat recorder is installed before the screen opens, so every send the sheet makes
        // lands in sent.
        final List<BaseReq> sent = recordWeChat();
        final CaseDetailReceiveActivity detail = open("5002");
        assertEquals("5002", waitForRequest("share/case/desc/get").params.get("caseId"));
        click(detail, R.id.leftBtn);
        // the sheet asks the server for the case's share text again as it opens
        waitForShareAnswer(detail);
        final View sheet = ShareBottomWindowManager.getInstance(detail).getWindow().getContentView();
        assertTrue(ShareBottomWindowManager.getInstance(detail).getWindow().isShowing());
        // After idle exactly one request has been captured; its session scene, page URL and title
        // come from the share/case/desc/get answer.
        sheet.findViewById(R.id.shareWechat).performClick();
        idle();
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://share.example/case?id=5002", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("病历分享", req.message.title);

        // The second share reuses the same sheet view captured above; only the scene differs,
        // timeline for the moments entry, and sent now holds two requests.
        click(detail, R.id.leftBtn);
        waitForShareAnswer(detail);
        sheet.findViewById(R.id.shareWechatMemont).performClick();
        idle();
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
    }

    @Test
    public void sharingToDiscoverOpensThePostScreenWithTheLink() {
        final CaseDetailReceiveActivity detail = open("5002");
        waitForRequest("share/case/desc/get");
        click(detail, R.id.leftBtn);
        // the sheet asks the server for the case's share text again as it opens
        waitForShareAnswer(detail);
        // The discover entry starts a post screen whose intent carries type "link", the share URL
        // and a fixed content text.
        ShareBottomWindowManager.getInstance(detail).getWindow().getContentView()
                .findViewById(R.id.shareewmMemont).performClick();
        Intent post = shadowOf(detail).getNextStartedActivity();
        assertEquals("link", post.getStringExtra("type"));
        assertEquals("http://share.example/case?id=5002", post.getStringExtra("link"));
        assertEquals("来自同行的病历分享", post.getStringExtra("content"));
    }

    @Test
    public void sendingTheCaseToAFriendSendsACaseMessage() {
        final CaseDetailReceiveActivity detail = open("5002");
        // The IM profile is stored before any share step starts.
        storeMyImProfile();
        click(detail, R.id.leftBtn);
        ShareBottomWindowManager.getInstance(detail).getWindow().getContentView()
                .findViewById(R.id.IMtV).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectFriendActivity.class.getName(), pick.getComponent().getClassName());

        // The picked friend returns as a LetterFsModel under extra "m" with only userId set; the
        // screen then creates a conversation with 10003 and sends to c2c-10003 a message whose
        // body holds "custom", "17" and the case id.
        LetterFsModel friend = new LetterFsModel();
        friend.setUserId("10003");
        Intent result = new Intent();
        result.putExtra("m", friend);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("10003", waitForImRequest("CmdConvrCreate").params.get("toUserId"));
        StubServer.Req send = waitForImRequest("CmdMsgSend");
        assertEquals("c2c-10003", send.params.get("convrId"));
        assertTrue(send.body, send.body.contains("custom") && send.body.contains("17"));
        assertTrue(send.body, send.body.contains("5002"));
    }

    @Test
    public void aCaseWithoutFollowUpCreatesOneFromAChosenTemplate() {
        final CaseDetailReceiveActivity detail = open("5003");
        // Case 5003 has no follow-up, so visitBtn offers to add one and opens a template list
        // carrying caseId.
        assertEquals("增加随访", text(detail, R.id.visitBtn));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.visitBtn).getVisibility());
        click(detail, R.id.visitBtn);
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals("5003", list.getStringExtra("caseId"));

        Intent chosen = new Intent();
        chosen.putExtra("id", "t1");
        // The chosen template comes back under "id"; the create request pairs it with the case,
        // and the editor opens with id 7009 from the stub's answer.
        shadowOf(detail).receiveResult(list, Activity.RESULT_OK, chosen);
        StubServer.Req create = waitForRequest("follow/up/create/by/model");
        assertEquals("t1", create.params.get("templateId"));
        assertEquals("5003", create.params.get("caseId"));
        waitFor("the follow-up editor", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals("7009", editor.getStringExtra("id"));
        assertEquals("5003", editor.getStringExtra("caseId"));
    }

    @Test
    public void aDicomTileOpensItsViewerPage() {
        // Replaces the stubbed case/get answer before opening, with a case that has hasDicom 1,
        // one dicom entry and no images, so dicomGrid is shown and dicomCode shows D5001 in
        // parentheses.
        server.answer("case/get", "{\"code\":0,\"caseInfo\":{\"id\":\"5001\",\"caseFrom\":1,\"patientName\":\"张伟\","
                + "\"patientGender\":1,\"patientAge\":62,\"doctorName\":\"李文\",\"doctorId\":\"10001\",\"hasDicom\":1,"
                + "\"dicomCode\":\"D5001\",\"images\":[]},\"caseImages\":[],\"dicoms\":[{\"id\":\"dcm1\"}],"
                + "\"resultImages\":[],\"followUpEditable\":0,\"followUpId\":\"\"}");
        final CaseDetailReceiveActivity detail = open("5001");
        assertEquals("(识别码：D5001)", text(detail, R.id.dicomCode));
        GridView dicoms = (GridView) detail.findViewById(R.id.dicomGrid);
        assertEquals(View.VISIBLE, dicoms.getVisibility());
        // Position 0 is the only dicom tile; the click asks for its viewer URL by dicomId, and the
        // viewer opens with that URL under "url".
        dicoms.performItemClick(null, 0, 0);
        StubServer.Req req = waitForRequest("case/dicom/url/get");
        assertEquals("dcm1", req.params.get("dicomId"));
        waitFor("the viewer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        assertEquals("http://dicom.example/view?id=dcm1", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void shareBeforeTheCaseLoadedOnlyAsksToWait() {
        signIn();
        // The non-JSON answer means the case never loads, so the share button only shows a toast,
        // matched here word for word, punctuation included.
        server.answer("case/get", "not json");
        Intent intent = new Intent();
        intent.putExtra("caseId", "5001");
        CaseDetailReceiveActivity detail = launch(CaseDetailReceiveActivity.class, intent);
        waitForRequest("case/get");
        idle();
        click(detail, R.id.rightBtn);
        assertEquals("数据未加载完，成请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------

    /** Waits until the share sheet holds the server's share text for the case. */
    private static void waitForShareAnswer(final Activity detail) {
        // Non-null caseShareModel on the manager for detail is taken as the share answer having
        // arrived; if the field is renamed, getDeclaredField throws NoSuchFieldException out of
        // call.
        waitFor("the share text", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Field f = ShareBottomWindowManager.class.getDeclaredField("caseShareModel");
                f.setAccessible(true);
                return f.get(ShareBottomWindowManager.getInstance(detail)) != null;
            }
        });
    }
}
