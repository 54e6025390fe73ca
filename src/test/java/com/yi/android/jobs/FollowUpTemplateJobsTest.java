/*
 * Drives the follow-up template screens end to end under Robolectric: each test signs in, launches
 * a screen with extras, acts on its views, and checks both what the UI shows and which requests,
 * with which params, reach StubServer. A screen started by another is picked up with next(), or,
 * where a result must flow back, by handing the started intent and a result intent to
 * shadowOf(...).receiveResult, which delivers the result as if the child screen had finished.
 * Asynchronous loads are awaited through Callable conditions. Across the tests t1 behaves as a
 * read-only department template and t2 as the user's own, editable one.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.follow.VisitAuestActivity;
import com.yi.android.android.app.ac.follow.VisitModelCaseCreateOrEditActivity;
import com.yi.android.android.app.ac.follow.VisitModelCreateOrEditActivity;
import com.yi.android.android.app.ac.follow.VisitModelItemCreateActivity;
import com.yi.android.android.app.ac.follow.VisitModelListActivity;
import com.yi.android.android.app.ac.follow.VisitUtil;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitQaModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follow-up templates: picking one for a case, the follow-up menu, creating and editing a
 * template and its items, and deleting a template.
 */
public class FollowUpTemplateJobsTest extends AppTest {

    // a case without follow-up → 增加随访 → the template list → a template → the new follow-up
    @Test
    public void startsACaseFollowUpFromATemplate() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("caseId", "5003");
        final CaseDetailReceiveActivity detail = launch(CaseDetailReceiveActivity.class, intent);
        waitFor("the case detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button label is the cue that the case detail has loaded; the case is
                // expected to have no follow-up yet, so the label reads 增加随访.
                return text(detail, R.id.visitBtn).equals("增加随访");
            }
        });
        assertEquals(View.VISIBLE, detail.findViewById(R.id.visitBtn).getVisibility());
        click(detail, R.id.visitBtn);
        final VisitModelListActivity list = (VisitModelListActivity) next(detail);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.collectList);
        waitFor("the templates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are checked: the adapter count says the data arrived, and the child
                // count says the rows are laid out, which findViewHolderForAdapterPosition and
                // rowTitle need or they get a null holder.
                return rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, list.findViewById(R.id.moreLayout).getVisibility());
        // Position 1 is the own template, so clicking it below must send templateId t2.
        assertEquals("腰椎术后随访", rowTitle(rows, 1));

        // A plain tap on a row, with the list opened from a case, creates a follow-up from that
        // template instead of opening the template for editing.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        StubServer.Req req = waitForRequest("follow/up/create/by/model");
        assertEquals("t2", req.params.get("templateId"));
        assertEquals("5003", req.params.get("caseId"));
        // The request must carry the token string the signed-in session uses, so the create call
        // is made as that user.
        assertEquals("stub-token-10001", req.token);
        waitFor("the new follow-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.isFinishing();
            }
        });
        // The id 7009 is never put in by the test, so the follow-up screen can only have taken it
        // from the create call's answer, together with the caseId passed through from the list.
        Activity followUp = next(list);
        assertTrue(followUp instanceof VisitModelCaseCreateOrEditActivity);
        assertEquals("7009", followUp.getIntent().getStringExtra("id"));
        assertEquals("5003", followUp.getIntent().getStringExtra("caseId"));
    }

    // with no templates the list gives way to the empty view
    @Test
    public void noTemplatesShowTheEmptyView() {
        signIn();
        // Code 0 with an empty result array is a successful load with no templates, which is the
        // case that switches the screen to the empty layout.
        server.answer("follow/up/tpl/list", "{\"code\":0,\"message\":\"\",\"result\":[]}");
        final VisitModelListActivity list = launch(VisitModelListActivity.class, listIntent("5003"));
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        // The refresh layout holding the list is hidden rather than shown empty.
        assertEquals(View.GONE, list.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    // the menu's 空白随访 opens an empty follow-up for the case and closes the list
    @Test
    public void theMenuStartsABlankFollowUp() {
        signIn();
        VisitModelListActivity list = launch(VisitModelListActivity.class, listIntent("5003"));
        click(list, R.id.moreLayout);
        // The menu is a PopupWindow, not a dialog, so it is found through the application shadow's
        // latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.visitView).performClick();
        idle();
        // The menu is dismissed before the list finishes, so no popup is left attached to a
        // closing screen.
        assertFalse(menu.isShowing());
        assertTrue(list.isFinishing());
        Activity followUp = next(list);
        assertTrue(followUp instanceof VisitModelCaseCreateOrEditActivity);
        // getStringExtra returns null when an extra is absent, so an empty string here proves the
        // blank follow-up was started with an explicitly empty id.
        assertEquals("", followUp.getIntent().getStringExtra("id"));
        assertEquals("5003", followUp.getIntent().getStringExtra("caseId"));
        assertEquals("创建随访", text(followUp, R.id.titleText));
    }

    // the menu's 新建模板 opens the template editor; a saved template reloads the list
    @Test
    public void theMenuCreatesATemplate() {
        signIn();
        final VisitModelListActivity list = launch(VisitModelListActivity.class, listIntent("5003"));
        click(list, R.id.moreLayout);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.modelView).performClick();
        idle();
        // peek leaves the start recorded so next(list) can still open the editor; the intent is
        // kept for receiveResult later.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        // The request code must be VistList_REQ, since the list's result handling is keyed on it
        // when the editor returns.
        assertEquals(VisitUtil.VistList_REQ, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        assertFalse(menu.isShowing());
        final VisitModelCreateOrEditActivity editor = (VisitModelCreateOrEditActivity) next(list);
        assertTrue(editor.getIntent().getBooleanExtra("isTpl", false));

        // an item comes back from the item screen and is listed
        click(editor, R.id.addLayout);
        // getNextStartedActivity consumes the start; the same intent is then passed to
        // receiveResult so the editor matches the result to its request.
        Intent itemScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(VisitModelItemCreateActivity.class.getName(), itemScreen.getComponent().getClassName());
        VisitItemModel item = item("item-1", "术后两周复查");
        Intent back = new Intent();
        // The editor reads a returned item from the extra named m.
        back.putExtra("m", item);
        shadowOf(editor).receiveResult(itemScreen, Activity.RESULT_OK, back);
        ListView items = (ListView) editor.findViewById(R.id.itemLv);
        // One returned item gives one row in the item list.
        assertEquals(1, items.getAdapter().getCount());

        ((EditText) editor.findViewById(R.id.nameEv)).setText("肩袖修补术后随访");
        // Requests recorded while the editor loaded are cleared so the wait below can only match
        // the save triggered by this click.
        server.clearRequests();
        click(editor, R.id.rightIv);
        StubServer.Req save = waitForRequest("follow/up/tpl/save");
        assertEquals("肩袖修补术后随访", save.params.get("title"));
        // With a single item, tplItemIds is exactly that item's id, with no separator.
        assertEquals(item.getId(), save.params.get("tplItemIds"));
        waitFor("the editor to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        // The editor reports success so the list knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        server.clearRequests();
        // Handing the editor's result back to the list under the original intent must make the
        // list fetch the template list again.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitForRequest("follow/up/tpl/list");
    }

    // in a new template, an item edited from its row replaces that row
    @Test
    public void anItemEditedInANewTemplateReplacesItsRow() {
        signIn();
        // An empty id opens the editor for a new template, so nothing is loaded and items come
        // only from results.
        VisitModelCreateOrEditActivity editor = launch(VisitModelCreateOrEditActivity.class, templateIntent(""));
        click(editor, R.id.addLayout);
        Intent add = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("m", item("item-1", "术后两周复查")));
        ListView items = (ListView) editor.findViewById(R.id.itemLv);
        // A null view is passed, so the editor's item click handler must work from the position
        // alone.
        items.performItemClick(null, 0, 0);
        Intent edit = shadowOf(editor).getNextStartedActivity();
        // The edited item comes back with the same id and a new title, and must replace row 0
        // instead of being appended.
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("m", item("item-1", "术后三周复查")));
        // Still one row after the edit, proving the replacement kept the count at 1.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("术后三周复查", ((VisitItemModel) items.getAdapter().getItem(0)).getTitle());
    }

    // a department template opens read-only, down to its items; an own template is updated
    @Test
    public void aDepartmentTemplateIsReadOnlyAndAnOwnOneIsUpdated() {
        signIn();
        final VisitModelCreateOrEditActivity sys = launch(VisitModelCreateOrEditActivity.class, templateIntent("t1"));
        final ListView sysItems = (ListView) sys.findViewById(R.id.itemLv);
        waitFor("the department template", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows mean the department template and its items have loaded.
                return sysItems.getAdapter().getCount() == 2;
            }
        });
        // An existing template opens with the edit title even when it is read-only.
        assertEquals("编辑随访模板", text(sys, R.id.titleText));
        assertEquals("膝关节置换术后随访", text(sys, R.id.nameEv));
        // For the department template the save button is hidden and the name field disabled.
        assertEquals(View.GONE, sys.findViewById(R.id.rightIv).getVisibility());
        assertFalse(sys.findViewById(R.id.nameEv).isEnabled());
        // its items open read-only, and a long press offers no delete
        sysItems.getChildAt(0).performLongClick();
        assertNoConfirm();
        // Unlike the earlier null-view click, this passes the row view itself, then checks that
        // the item screen opens read-only as well.
        sysItems.performItemClick(sysItems.getChildAt(0), 0, 0);
        Activity item = next(sys);
        assertTrue(item instanceof VisitModelItemCreateActivity);
        assertEquals("术后两周复查", text(item, R.id.nameEv));
        assertEquals(View.GONE, item.findViewById(R.id.rightIv).getVisibility());
        assertFalse(item.findViewById(R.id.nameEv).isEnabled());

        final VisitModelCreateOrEditActivity own = launch(VisitModelCreateOrEditActivity.class, templateIntent("t2"));
        waitFor("the own template", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(own, R.id.nameEv).equals("腰椎术后随访");
            }
        });
        // For the own template t2 the save button stays visible.
        assertEquals(View.VISIBLE, own.findViewById(R.id.rightIv).getVisibility());
        ((EditText) own.findViewById(R.id.nameEv)).setText("腰椎融合术后随访");
        click(own, R.id.rightIv);
        StubServer.Req update = waitForRequest("follow/up/tpl/update");
        assertEquals("t2", update.params.get("templateId"));
        assertEquals("腰椎融合术后随访", update.params.get("title"));
        // The existing item t2-1 is sent back in tplItemIds, and an existing template goes to
        // update with its templateId, never to save.
        assertEquals("t2-1", update.params.get("tplItemIds"));
        assertTrue(requestsTo("follow/up/tpl/save").isEmpty());
    }

    // a new template item with a question written on the question screen
    @Test
    public void createsATemplateItemWithAQuestion() {
        signIn();
        Intent intent = new Intent();
        // An empty id means a new item; pId names the template it belongs to.
        intent.putExtra("id", "");
        intent.putExtra("pId", "t2");
        final VisitModelItemCreateActivity screen = launch(VisitModelItemCreateActivity.class, intent);
        assertEquals("创建随访", text(screen, R.id.titleText));
        ((EditText) screen.findViewById(R.id.nameEv)).setText("术后半年复查");
        ((EditText) screen.findViewById(R.id.timeEt)).setText("6");
        ((RadioButton) screen.findViewById(R.id.MRb)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.preDayRb)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.patientRb)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.doctorRb)).setChecked(true);

        click(screen, R.id.addItemLayout);
        // peek keeps the start recorded so next(screen) can still open the question screen.
        Intent toQuestion = shadowOf(screen).peekNextStartedActivityForResult().intent;
        // The question screen is told it serves a template, which routes its save to the template
        // question endpoint.
        assertTrue(toQuestion.getBooleanExtra("isTpl", false));
        final VisitAuestActivity question = (VisitAuestActivity) next(screen);
        ((EditText) question.findViewById(R.id.nameEv)).setText("目前能否独立行走？");
        click(question, R.id.completeBtn);
        StubServer.Req add = waitForRequest("follow/up/tpl/qa/add");
        assertEquals("目前能否独立行走？", add.params.get("question"));
        // No question type was picked on the question screen, so the type sent is text.
        assertEquals("text", add.params.get("type"));
        waitFor("the question screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.isFinishing();
            }
        });
        // The question screen's own result code and intent are relayed to the item screen, as its
        // finishing would do.
        shadowOf(screen).receiveResult(toQuestion, shadowOf(question).getResultCode(),
                shadowOf(question).getResultIntent());
        // The saved question's id comes from the result; the item save must list it in itemQaIds.
        String qaId = ((VisitQaModel) shadowOf(question).getResultIntent().getSerializableExtra("m")).getId();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.scroListView);
        // One question returned gives one row on the item screen.
        assertEquals(1, rows.getChildCount());

        click(screen, R.id.rightIv);
        StubServer.Req save = waitForRequest("follow/up/tpl/item/add");
        assertEquals("术后半年复查", save.params.get("title"));
        assertEquals("6", save.params.get("time"));
        // MRb maps to the unit string mouth, preDayRb to preDay, and the two ticked boxes join in
        // patient-then-doctor order with a comma.
        assertEquals("mouth", save.params.get("unit"));
        assertEquals("preDay", save.params.get("alertWay"));
        assertEquals("patient,doctor", save.params.get("alertObj"));
        // alertTime was never set by the test, so 10:00 is what the screen sends when the time is
        // left untouched.
        assertEquals("10:00", save.params.get("alertTime"));
        assertEquals("t2", save.params.get("templateId"));
        assertEquals(qaId, save.params.get("itemQaIds"));
        // An item under a template goes to the template item endpoint, not the follow-up one.
        assertTrue(requestsTo("follow/up/follow/item/add").isEmpty());
        waitFor("the item screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved item is returned under m, the key the template editor reads.
        VisitItemModel item = (VisitItemModel) shadowOf(screen).getResultIntent().getSerializableExtra("m");
        assertEquals("术后半年复查", item.getTitle());
    }

    // a questionnaire is required, then each field in turn; nothing is sent until all hold
    @Test
    public void anItemNeedsAQuestionnaireAndEveryField() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("id", "");
        intent.putExtra("pId", "t2");
        VisitModelItemCreateActivity screen = launch(VisitModelItemCreateActivity.class, intent);
        ((EditText) screen.findViewById(R.id.nameEv)).setText("术后半年复查");
        ((EditText) screen.findViewById(R.id.timeEt)).setText("6");
        ((RadioButton) screen.findViewById(R.id.dayRb)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.currentDayRb)).setChecked(true);
        // Here the questionnaire is missing and no alert object is ticked; the questionnaire toast
        // shows, so that check comes before the alert object check.
        click(screen, R.id.rightIv);
        assertEquals("请添加随访问卷哦", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.addItemLayout);
        // get, not peek, consumes the start so receiveResult can be paired with it.
        Intent toQuestion = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent back = new Intent();
        // The question is built straight from JSON with id q7, skipping the question screen.
        back.putExtra("m", new Gson().fromJson("{\"id\":\"q7\",\"question\":\"有无发热？\",\"type\":\"text\"}",
                VisitQaModel.class));
        shadowOf(screen).receiveResult(toQuestion, Activity.RESULT_OK, back);
        click(screen, R.id.rightIv);
        // With a questionnaire present, the missing alert object is now reported.
        assertEquals("提醒对象不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.timeEt)).setText("");
        ((CheckBox) screen.findViewById(R.id.staffRb)).setChecked(true);
        click(screen, R.id.rightIv);
        // With an alert object ticked and the time cleared, the empty time is reported.
        assertEquals("拜访时间不能为空", ShadowToast.getTextOfLatestToast());
        // A short pause gives any stray request time to arrive before asserting that none was
        // sent.
        sleep(300);
        assertTrue(requestsTo("follow/up/tpl/item/add").isEmpty());
        assertTrue(requestsTo("follow/up/follow/item/add").isEmpty());
    }

    // a question needs its text, and a VAS question its description
    @Test
    public void aQuestionNeedsItsTextAndAVasQuestionItsDescription() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("itemId", "t2-1");
        intent.putExtra("isTpl", true);
        VisitAuestActivity question = launch(VisitAuestActivity.class, intent);
        click(question, R.id.completeBtn);
        // An empty question text fails before anything else is checked.
        assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) question.findViewById(R.id.nameEv)).setText("目前疼痛程度");
        ((RadioButton) question.findViewById(R.id.vasRb)).setChecked(true);
        // Checking the VAS radio must reveal the VAS layout, which holds the description field.
        idle();
        assertEquals(View.VISIBLE, question.findViewById(R.id.vasLayout).getVisibility());
        click(question, R.id.completeBtn);
        // This toast is awaited, as the description check may not finish within the click.
        waitFor("the check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "问题描述不能为空".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused save leaves the complete button enabled so the user can retry.
        assertTrue(question.findViewById(R.id.completeBtn).isEnabled());
        assertTrue(requestsTo("follow/up/tpl/qa/add").isEmpty());

        ((EditText) question.findViewById(R.id.vasDescEt)).setText("无痛,剧痛");
        click(question, R.id.completeBtn);
        StubServer.Req add = waitForRequest("follow/up/tpl/qa/add");
        assertEquals("vas", add.params.get("type"));
        assertEquals("无痛,剧痛", add.params.get("vasDesc"));
        // The itemId extra is sent as followUpItemId, tying the question to item t2-1.
        assertEquals("t2-1", add.params.get("followUpItemId"));
    }

    // a long press deletes a question; a refused delete keeps it
    @Test
    public void deletesAQuestionOfAnItem() {
        signIn();
        VisitItemModel model = item("t2-1", "术后一月复查");
        Intent intent = new Intent();
        intent.putExtra("id", "t2-1");
        intent.putExtra("pId", "t2");
        // The model passed has an empty qaList, so the three rows must come from the question
        // query for item t2-1.
        intent.putExtra("m", model);
        VisitModelItemCreateActivity screen = launch(VisitModelItemCreateActivity.class, intent);
        final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.scroListView);
        waitFor("the questions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 3;
            }
        });
        assertEquals("t2-1", waitForRequest("follow/up/tpl/item/qa/query").params.get("itemId"));

        // Code 1 is a refused delete; its message is shown as a toast and the row must stay.
        server.answer("follow/up/tpl/qa/del", "{\"code\":1,\"message\":\"问题已被使用\"}");
        rows.getChildAt(1).performLongClick();
        clickSure("是否删除这条问答");
        // Row 1 holds q2.
        assertEquals("q2", waitForRequest("follow/up/tpl/qa/del").params.get("qaId"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "问题已被使用".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(3, rows.getChildCount());

        // Clearing the set answer returns the delete endpoint to success; clearing requests keeps
        // the next wait on new calls.
        server.clearAnswers();
        server.clearRequests();
        // Row 1 is still q2 after the refusal, so this delete removes it.
        rows.getChildAt(1).performLongClick();
        clickSure("是否删除这条问答");
        waitForRequest("follow/up/tpl/qa/del");
        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });

        // the question that moved up into that row goes as well
        server.clearRequests();
        // After q2 is gone, q3 sits at index 1; deleting again sends q3, proving the screen's
        // mapping from row to question updated.
        rows.getChildAt(1).performLongClick();
        clickSure("是否删除这条问答");
        assertEquals("q3", waitForRequest("follow/up/tpl/qa/del").params.get("qaId"));
        waitFor("the second row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 1;
            }
        });
    }

    // a long press deletes an own template; a refused delete keeps the row; a department one has no delete
    @Test
    public void deletesAnOwnTemplateOnly() {
        signIn();
        VisitModelListActivity list = launch(VisitModelListActivity.class, listIntent("5003"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.collectList);
        waitFor("the templates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        // Row 0 is the department template; a long press on it must offer no delete.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertNoConfirm();

        // A refused template delete must show the server's message and keep both rows.
        server.answer("follow/up/tpl/delete", "{\"code\":1,\"message\":\"模板正在使用\"}");
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        clickSure("是否删除这条模板");
        assertEquals("t2", waitForRequest("follow/up/tpl/delete").params.get("templateId"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "模板正在使用".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The adapter count, not just the children, stays at 2.
        assertEquals(2, rows.getAdapter().getItemCount());

        server.clearAnswers();
        server.clearRequests();
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        clickSure("是否删除这条模板");
        waitForRequest("follow/up/tpl/delete");
        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        // The department template is the one left, now at position 0.
        assertEquals("膝关节置换术后随访", rowTitle(rows, 0));
    }

    /**
     * Passes when the latest dialog is null or any other dialog type, since null is never an
     * instance of SelectDialog.
     */
    private static void assertNoConfirm() {
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectDialog);
    }

    /** The confirm dialog shows the message; the user taps its sure button. */
    private static void clickSure(String message) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(message, ((android.widget.TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        dialog.findViewById(R.id.sureBt).performClick();
        idle();
    }

    /**
     * An empty id opens a new template, any other id loads that template.
     */
    private static Intent templateIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("isTpl", true);
        return intent;
    }

    /**
     * fromCase 1 with a caseId is what makes a row tap start a follow-up for that case.
     */
    private static Intent listIntent(String caseId) {
        Intent intent = new Intent();
        intent.putExtra("id", "");
        intent.putExtra("fromCase", 1);
        intent.putExtra("caseId", caseId);
        return intent;
    }

    /**
     * The row must already be laid out, or the holder is null.
     */
    private static String rowTitle(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** An item as the item screen hands it back (the stand-in's answer to an item add). */
    private static VisitItemModel item(String id, String title) {
        // id and title are pasted into the JSON unescaped, so they must not contain quotes or
        // backslashes; every other field is fixed, with no questions.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"time\":\"2\","
                + "\"unit\":\"week\",\"alertWay\":\"preDay\",\"alertTime\":\"10:00\","
                + "\"alertObj\":[\"patient\"],\"qaList\":[]}", VisitItemModel.class);
    }
}
