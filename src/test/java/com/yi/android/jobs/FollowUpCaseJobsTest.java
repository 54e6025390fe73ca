/*
 * Robolectric tests, run on a 411x891dp screen, that sign in and then drive a case's follow-up
 * screens against a stub server. Each test launches a screen, either directly or through the case
 * detail, and acts on its views. Results from child screens are delivered by hand with
 * receiveResult. The tests then check the request the stub server recorded, along with the
 * screen's state or its finishing. Row checks compare adapter counts with laid-out children, so
 * they rely on every row fitting on the screen. Helpers at the end open a case, build the intent
 * for follow-up 7001, wait for item rows, pick a context menu entry, confirm a SelectDialog and
 * parse a question from JSON.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.follow.VisitAuestActivity;
import com.yi.android.android.app.ac.follow.VisitModeCaselItemCreateActivity;
import com.yi.android.android.app.ac.follow.VisitModeCaselItemDetailActivity;
import com.yi.android.android.app.ac.follow.VisitModelCaseCreateOrEditActivity;
import com.yi.android.android.app.ac.follow.VisitModelCaseItemCreateActivity;
import com.yi.android.android.app.ac.follow.VisitModelItemCreateActivity;
import com.yi.android.android.app.ac.follow.VistTabActvity;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitQaModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A case's follow-up: the record in the case detail, creating, editing and deleting the
 * follow-up and its items, filling in an item and answering its questions, and the screens no
 * route opens.
 */
@Config(qualifiers = "w411dp-h891dp")
public class FollowUpCaseJobsTest extends AppTest {

    // the case detail lists the follow-up's done visits with their first question
    @Test
    public void theCaseDetailShowsTheFollowUpRecord() {
        signIn();
        final CaseDetailReceiveActivity detail = openCase("5001");
        final ListView records = (ListView) detail.findViewById(R.id.visitListView);
        waitFor("the follow-up record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter count and the child count must be 2. The rows are read below
                // with getChildAt, which only sees rows that have been laid out.
                return records.getAdapter().getCount() == 2 && records.getChildCount() == 2;
            }
        });
        // The detail asks for the case's follow-up by templateId 7001, the same follow-up the
        // editing tests open.
        assertEquals("7001", waitForRequest("follow/up/follow/get").params.get("templateId"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.visitLayout).getVisibility());
        // A case that already has a follow-up shows the edit label on its follow-up button.
        assertEquals("编辑随访", text(detail, R.id.visitBtn));
        View row = records.getChildAt(0);
        assertEquals("术后两周复查", ((TextView) row.findViewById(R.id.typeTv)).getText().toString());
        assertEquals("2024-06-24", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // Each record row nests its own list of questions; in the stub record, the first visit has
        // one.
        ListView questions = (ListView) row.findViewById(R.id.contentLv);
        assertEquals(1, questions.getAdapter().getCount());
        assertEquals("伤口是否愈合良好？", ((VisitQaModel) questions.getAdapter().getItem(0)).getQuestion());
    }

    // 编辑随访 opens the case's follow-up; a changed title is saved as an update
    @Test
    public void editsTheCaseFollowUp() {
        signIn();
        final CaseDetailReceiveActivity detail = openCase("5001");
        // The button only shows the edit label once the case has loaded, so the click waits for
        // it.
        waitFor("the case", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.visitBtn).equals("编辑随访");
            }
        });
        click(detail, R.id.visitBtn);
        // next returns the screen the click started, which here is the follow-up editor opened on
        // the case's follow-up.
        final VisitModelCaseCreateOrEditActivity followUp = (VisitModelCaseCreateOrEditActivity) next(detail);
        final ListView items = waitForItems(followUp, 2);
        assertEquals("编辑随访", text(followUp, R.id.titleText));
        assertEquals("膝关节置换术后随访", text(followUp, R.id.nameEv));
        assertEquals("2024-06-10", text(followUp, R.id.startTimeTv));
        assertEquals("第1次随访", ((TextView) items.getChildAt(0).findViewById(R.id.indexTv)).getText().toString());
        assertEquals("提醒对象：患者,医生",
                ((TextView) items.getChildAt(0).findViewById(R.id.contentAlertObj)).getText().toString());

        ((EditText) followUp.findViewById(R.id.nameEv)).setText("膝关节置换术后一年随访");
        // rightIv is the save action. For an existing follow-up it sends follow/update with
        // followId and keeps the start date as st.
        click(followUp, R.id.rightIv);
        StubServer.Req update = waitForRequest("follow/up/follow/update");
        assertEquals("7001", update.params.get("followId"));
        assertEquals("膝关节置换术后一年随访", update.params.get("title"));
        assertEquals("2024-06-10", update.params.get("st"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return followUp.isFinishing();
            }
        });
        // An edit must not also create a new follow-up through follow/save.
        assertTrue(requestsTo("follow/up/follow/save").isEmpty());
    }

    // a blank follow-up gets a start date and a case item, then is saved for the case
    @Test
    public void createsABlankFollowUpWithAnItem() {
        signIn();
        Intent intent = new Intent();
        // An empty id puts the editor in create mode, which hides the delete button.
        intent.putExtra("id", "");
        intent.putExtra("caseId", "5003");
        final VisitModelCaseCreateOrEditActivity followUp = launch(VisitModelCaseCreateOrEditActivity.class, intent);
        assertEquals(View.GONE, followUp.findViewById(R.id.deleBt).getVisibility());
        ((EditText) followUp.findViewById(R.id.nameEv)).setText("髋关节置换术后随访");
        // Saving without a start date is stopped by a toast, before any request is sent.
        click(followUp, R.id.rightIv);
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());

        click(followUp, R.id.startTimeTv);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field shows 2099-03-05.
        picker.updateDate(2099, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2099-03-05", text(followUp, R.id.startTimeTv));

        // a case item from the item screen
        click(followUp, R.id.addLayout);
        // peek leaves the started intent in place so that next() can still open the item screen.
        // The intent is kept so the item screen's result can be returned to the editor later.
        Intent toItem = shadowOf(followUp).peekNextStartedActivityForResult().intent;
        // The case flag makes the item screen create a case item rather than a template item; this
        // is checked below by which endpoint it calls.
        assertTrue(toItem.getBooleanExtra("case", false));
        final VisitModelItemCreateActivity itemScreen = (VisitModelItemCreateActivity) next(followUp);
        ((EditText) itemScreen.findViewById(R.id.nameEv)).setText("术后一周换药");
        ((EditText) itemScreen.findViewById(R.id.timeEt)).setText("1");
        ((RadioButton) itemScreen.findViewById(R.id.weekRb)).setChecked(true);
        ((RadioButton) itemScreen.findViewById(R.id.currentDayRb)).setChecked(true);
        ((CheckBox) itemScreen.findViewById(R.id.staffRb)).setChecked(true);
        click(itemScreen, R.id.timeTv);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // the picker opens on the current hour; the user sets the minutes
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // The expected text is built from the current hour, zero-padded below ten, plus 05. For
        // example, hour 9 gives 09:05 and hour 14 gives 14:05.
        String alertTime = (hour < 10 ? "0" + hour : "" + hour) + ":05";
        clock.updateTime(hour, 5);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(alertTime, text(itemScreen, R.id.timeTv));
        click(itemScreen, R.id.addItemLayout);
        // isTpl false on the question screen's intent marks the question as belonging to a case.
        Intent toQuestion = shadowOf(itemScreen).getNextStartedActivityForResult().intent;
        assertFalse(toQuestion.getBooleanExtra("isTpl", true));
        Intent question = new Intent();
        question.putExtra("m", qa("{\"id\":\"q8\",\"question\":\"伤口有无渗液？\",\"type\":\"text\"}"));
        // The chosen question comes back as a VisitQaModel under the m extra.
        shadowOf(itemScreen).receiveResult(toQuestion, Activity.RESULT_OK, question);
        click(itemScreen, R.id.rightIv);
        // The add request carries the screen's choices as codes: week as the unit, currentDay as
        // the alert way, staff as the alert object, plus the chosen time and the single question
        // id.
        StubServer.Req add = waitForRequest("follow/up/follow/item/add");
        assertEquals("0", add.params.get("isTpl"));
        assertEquals("术后一周换药", add.params.get("title"));
        assertEquals("week", add.params.get("unit"));
        assertEquals("currentDay", add.params.get("alertWay"));
        assertEquals("staff", add.params.get("alertObj"));
        assertEquals(alertTime, add.params.get("alertTime"));
        assertEquals("q8", add.params.get("itemQaIds"));
        // A case item must not go to the template item endpoint.
        assertTrue(requestsTo("follow/up/tpl/item/add").isEmpty());
        waitFor("the item screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return itemScreen.isFinishing();
            }
        });
        // A finished child's result is not routed back under Robolectric, so the item screen's
        // result code and intent are handed to the editor by hand.
        shadowOf(followUp).receiveResult(toItem, shadowOf(itemScreen).getResultCode(),
                shadowOf(itemScreen).getResultIntent());
        ListView items = (ListView) followUp.findViewById(R.id.itemLv);
        assertEquals(1, items.getAdapter().getCount());
        // The new item's id, taken from the editor's list, is what the follow-up save must send in
        // itemIds.
        String itemId = ((VisitItemModel) items.getAdapter().getItem(0)).getId();

        click(followUp, R.id.rightIv);
        StubServer.Req save = waitForRequest("follow/up/follow/save");
        assertEquals("髋关节置换术后随访", save.params.get("title"));
        assertEquals("2099-03-05", save.params.get("st"));
        assertEquals("5003", save.params.get("caseId"));
        assertEquals(itemId, save.params.get("itemIds"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return followUp.isFinishing();
            }
        });
    }

    // an item's context menu deletes it (the row goes once the server agrees) or edits it
    @Test
    public void deletesAndEditsAFollowUpItem() {
        signIn();
        VisitModelCaseCreateOrEditActivity followUp = launch(VisitModelCaseCreateOrEditActivity.class, followUpIntent());
        final ListView items = waitForItems(followUp, 2);

        // Row 1, item 7102, is removed through its context menu and then the confirm dialog.
        chooseFromContextMenu(items, 1, "删除");
        clickSure("是否删除这条子模板");
        assertEquals("7102", waitForRequest("follow/up/follow/item/delete").params.get("itemId"));
        // The row goes only once the delete request has been answered, so the test waits on the
        // adapter count.
        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items.getAdapter().getCount() == 1;
            }
        });
        assertEquals("7101", ((VisitItemModel) items.getAdapter().getItem(0)).getId());

        // The remaining row, 7101, is edited, and its screen must be prefilled from the item: week
        // unit, doctor checked, staff unchecked.
        chooseFromContextMenu(items, 0, "编辑模板");
        Intent toItem = shadowOf(followUp).peekNextStartedActivityForResult().intent;
        final VisitModelItemCreateActivity itemScreen = (VisitModelItemCreateActivity) next(followUp);
        assertEquals("编辑随访", text(itemScreen, R.id.titleText));
        assertEquals("术后两周复查", text(itemScreen, R.id.nameEv));
        assertTrue(((RadioButton) itemScreen.findViewById(R.id.weekRb)).isChecked());
        assertTrue(((CheckBox) itemScreen.findViewById(R.id.doctorRb)).isChecked());
        assertFalse(((CheckBox) itemScreen.findViewById(R.id.staffRb)).isChecked());
        final LinearLayout questions = (LinearLayout) itemScreen.findViewById(R.id.scroListView);
        // The item's questions are fetched by a separate qa/query request for the item, so the
        // wait is on the three question views.
        waitFor("the item's questions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return questions.getChildCount() == 3;
            }
        });
        assertEquals("7101", requestsTo("follow/up/follow/item/qa/query").get(0).params.get("itemId"));
        ((EditText) itemScreen.findViewById(R.id.timeEt)).setText("3");
        click(itemScreen, R.id.rightIv);
        StubServer.Req update = waitForRequest("follow/up/follow/item/update");
        assertEquals("7101", update.params.get("itemId"));
        assertEquals("3", update.params.get("time"));
        // Questions that were not touched are still sent, joined by commas in their listed order.
        assertEquals("q1,q2,q3", update.params.get("itemQaIds"));
        waitFor("the item screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return itemScreen.isFinishing();
            }
        });
        // Clearing the recorded requests ensures the follow/get checked next is the reload caused
        // by the returned result, not the one made at launch.
        server.clearRequests();
        shadowOf(followUp).receiveResult(toItem, shadowOf(itemScreen).getResultCode(),
                shadowOf(itemScreen).getResultIntent());
        assertEquals("7001", waitForRequest("follow/up/follow/get").params.get("templateId"));
    }

    // 删除 removes the whole follow-up of the case
    @Test
    public void deletesTheWholeFollowUp() {
        signIn();
        final VisitModelCaseCreateOrEditActivity followUp = launch(VisitModelCaseCreateOrEditActivity.class, followUpIntent());
        // With an id, the editor is in edit mode, which shows the delete button.
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.deleBt).getVisibility());
        click(followUp, R.id.deleBt);
        clickSure("确认删除？");
        // The whole follow-up is deleted by the case id, not by the follow-up id.
        assertEquals("5001", waitForRequest("follow/up/follow/delete").params.get("caseId"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return followUp.isFinishing();
            }
        });
    }

    // a record's 修改 opens the visit; a question is answered; the visit is saved
    @Test
    public void fillsInAVisitAndAnswersAQuestion() {
        signIn();
        final CaseDetailReceiveActivity detail = openCase("5001");
        final ListView records = (ListView) detail.findViewById(R.id.visitListView);
        waitFor("the follow-up record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.getChildCount() == 2;
            }
        });
        // Each record row has its own update button; row 0 is visit 7101.
        records.getChildAt(0).findViewById(R.id.updateBt).performClick();
        idle();
        final VisitModeCaselItemCreateActivity visit = (VisitModeCaselItemCreateActivity) next(detail);
        assertEquals("7101", visit.getIntent().getStringExtra("id"));
        assertEquals("编辑随访", text(visit, R.id.titleText));
        assertEquals("术后两周复查", text(visit, R.id.nameEv));
        assertEquals("2024-06-24", text(visit, R.id.startTimeTv));
        assertTrue(((CheckBox) visit.findViewById(R.id.showPatientRb)).isChecked());
        LinearLayout questions = (LinearLayout) visit.findViewById(R.id.scroListView);
        assertEquals(3, questions.getChildCount());

        // a VAS question is not opened from a case; the text question opens for an answer
        questions.getChildAt(1).performClick();
        idle();
        // Nothing was started for the VAS question, so peek returns null.
        assertNull(shadowOf(visit).peekNextStartedActivity());
        questions.getChildAt(2).performClick();
        idle();
        // The started intent is kept so the answer screen's result can be returned to the visit.
        Intent toQuestion = shadowOf(visit).peekNextStartedActivityForResult().intent;
        final VisitAuestActivity answer = (VisitAuestActivity) next(visit);
        // Opened from a case, the question text is fixed and only the answer can be typed.
        assertFalse(answer.findViewById(R.id.nameEv).isEnabled());
        assertTrue(answer.findViewById(R.id.answerEt).isEnabled());
        assertEquals("请描述康复训练情况", text(answer, R.id.nameEv));
        ((EditText) answer.findViewById(R.id.answerEt)).setText("每天步行训练两次");
        click(answer, R.id.completeBtn);
        StubServer.Req sent = waitForRequest("follow/up/follow/qa/answer");
        assertEquals("q3", sent.params.get("qaId"));
        assertEquals("每天步行训练两次", sent.params.get("answer"));
        // The answer is tied to the visit item through followUpItemId, and it goes to qa/answer
        // rather than qa/update.
        assertEquals("7101", sent.params.get("followUpItemId"));
        assertTrue(requestsTo("follow/up/follow/qa/update").isEmpty());
        waitFor("the answer screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.isFinishing();
            }
        });
        shadowOf(visit).receiveResult(toQuestion, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // The returned answer updates the question's view in place, so the count stays at three.
        assertEquals(3, questions.getChildCount());
        TextView answered = (TextView) questions.getChildAt(2).findViewById(R.id.itemContentEt);
        assertEquals("每天步行训练两次", answered.getText().toString());

        ((CheckBox) visit.findViewById(R.id.showPatientRb)).setChecked(false);
        // With show-to-patient cleared, the save sends patientCanSee 0, along with the visit's
        // date as et and its follow-up as templateId.
        click(visit, R.id.rightIv);
        StubServer.Req save = waitForRequest("follow/up/follow/item/update");
        assertEquals("7101", save.params.get("itemId"));
        assertEquals("7001", save.params.get("templateId"));
        assertEquals("2024-06-24", save.params.get("et"));
        assertEquals("0", save.params.get("patientCanSee"));
        waitFor("the visit to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visit.isFinishing();
            }
        });
        // The visit finishes with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(visit).getResultCode());
    }

    // saving a visit sends the ids of its listed questions
    @Test
    public void savingAVisitSendsItsQuestions() {
        signIn();
        // The visit model is built from JSON with one question in qaList and passed in the m
        // extra; pId carries the follow-up id 7001.
        VisitItemModel m = new Gson().fromJson("{\"id\":\"7101\",\"title\":\"术后两周复查\",\"et\":\"2024-06-24\","
                + "\"qaList\":[{\"id\":\"q1\",\"question\":\"伤口是否愈合\",\"type\":\"text\"}]}", VisitItemModel.class);
        Intent intent = new Intent().putExtra("id", "7101").putExtra("pId", "7001").putExtra("m", m).putExtra("isTpl", false);
        VisitModeCaselItemCreateActivity visit = launch(VisitModeCaselItemCreateActivity.class, intent);
        click(visit, R.id.rightIv);
        // The single question in qaList is what itemQaIds lists on save, even though no question
        // was opened.
        assertEquals("q1", waitForRequest("follow/up/follow/item/update").params.get("itemQaIds"));
    }

    // a refused answer keeps the answer screen open with its button on again
    @Test
    public void aRefusedAnswerKeepsTheScreenOpen() {
        signIn();
        // The stub refuses the answer with code 1 and a message, which the screen must toast.
        server.answer("follow/up/follow/qa/answer", "{\"code\":1,\"message\":\"随访已结束\"}");
        Intent intent = new Intent();
        intent.putExtra("itemId", "7101");
        intent.putExtra("m", qa("{\"id\":\"q3\",\"question\":\"请描述康复训练情况\",\"type\":\"text\",\"editable\":true}"));
        intent.putExtra("isTpl", false);
        final VisitAuestActivity answer = launch(VisitAuestActivity.class, intent);
        ((EditText) answer.findViewById(R.id.answerEt)).setText("已能独立行走");
        click(answer, R.id.completeBtn);
        waitForRequest("follow/up/follow/qa/answer");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "随访已结束".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refusal neither closes the screen nor leaves the button disabled, so the answer can be
        // sent again.
        assertFalse(answer.isFinishing());
        assertTrue(answer.findViewById(R.id.completeBtn).isEnabled());
    }

    // a picture whose upload fails closes the progress and turns the button back on
    @Test
    public void aFailedPictureUploadLetsTheAnswerBeSentAgain() throws Exception {
        signIn();
        // A body that is not JSON makes the picture upload fail.
        server.answer("file/image/upload/720", "not json");
        final VisitAuestActivity answer = launch(VisitAuestActivity.class, new Intent().putExtra("itemId", "7101").putExtra("isTpl", false)
                .putExtra("m", qa("{\"id\":\"q4\",\"question\":\"请上传伤口照片\",\"type\":\"textAndPicture\",\"editable\":true}")));
        final GridView grid = (GridView) answer.findViewById(R.id.imageView);
        // Tile 0 is the add tile, which starts the picker for a result.
        grid.getChildAt(0).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(answer).getNextStartedActivityForResult();
        // A real 40x30 PNG in the cache dir gives the screen a file it can compress and upload.
        File photo = new File(answer.getCacheDir(), "wound.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        shadowOf(answer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor("the compressed picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two tiles means the compressed picture plus the add tile.
                return grid.getAdapter().getCount() == 2;
            }
        });
        click(answer, R.id.completeBtn);
        waitForRequest("file/image/upload/720");
        waitForToast("上传失败");
        assertTrue(answer.findViewById(R.id.completeBtn).isEnabled());
        // The progress dialog shown during the upload must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No answer is sent when its picture could not be uploaded.
        assertTrue(requestsTo("follow/up/follow/qa/answer").isEmpty());
    }

    // The other versions are declared and open when started
    @Test
    public void theOtherVersionsOpen() {
        signIn();
        VistTabActvity tabs = launch(VistTabActvity.class);
        // The tab screen builds two tabs.
        assertEquals(2, ((TabLayout) tabs.findViewById(R.id.visitTabLayout)).getTabCount());

        Intent intent = new Intent();
        intent.putExtra("id", "7101");
        final VisitModeCaselItemDetailActivity detail = launch(VisitModeCaselItemDetailActivity.class, intent);
        waitFor("the visit detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.nameEv).equals("术后两周复查");
            }
        });
        // The detail screen loads its visit by itemId, taken from the intent's id extra.
        assertEquals("7101", waitForRequest("follow/up/follow/item/get").params.get("itemId"));
        assertEquals("随访详情", text(detail, R.id.titleText));

        Intent create = new Intent();
        // An empty id with parent t2 opens the case item screen in create mode, which its title
        // shows.
        create.putExtra("id", "");
        create.putExtra("pId", "t2");
        VisitModelCaseItemCreateActivity item = launch(VisitModelCaseItemCreateActivity.class, create);
        assertEquals("创建随访子模板", text(item, R.id.titleText));
    }

    /**
     * Opens the case detail for the given case, passed as the caseId extra.
     */
    private CaseDetailReceiveActivity openCase(String caseId) {
        Intent intent = new Intent();
        intent.putExtra("caseId", caseId);
        return launch(CaseDetailReceiveActivity.class, intent);
    }

    /** As the case detail opens follow-up 7001 of case 5001. */
    private static Intent followUpIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", "7001");
        intent.putExtra("caseId", "5001");
        return intent;
    }

    /**
     * Waits until the editor's item list has exactly count rows, both in its adapter and laid out.
     * It returns the list so rows can then be read with getChildAt.
     */
    private static ListView waitForItems(Activity activity, final int count) {
        final ListView items = (ListView) activity.findViewById(R.id.itemLv);
        waitFor(count + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items.getAdapter().getCount() == count && items.getChildCount() == count;
            }
        });
        return items;
    }

    /** A long press on the row opens its context menu; the user picks the entry. */
    private static void chooseFromContextMenu(ListView list, int position, String entry) {
        // The long press must open the menu as an AlertDialog, whose list holds the entries.
        list.getChildAt(position).performLongClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof AlertDialog);
        ListView entries = ((AlertDialog) menu).getListView();
        // Each adapter item is compared by String.valueOf. The first match is clicked with its
        // index as both position and id, then idle lets the screen react before returning.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                idle();
                return;
            }
        }
        // If no entry matches, the test fails with the entry's name.
        throw new AssertionError("no menu entry " + entry);
    }

    /**
     * Confirms the latest dialog. It must be a showing SelectDialog whose message matches exactly
     * before its sure button is pressed; idle runs pending work both before the check and after
     * the click.
     */
    private static void clickSure(String message) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectDialog);
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        dialog.findViewById(R.id.sureBt).performClick();
        idle();
    }

    /**
     * Builds a question model from JSON, for passing in the m extra.
     */
    private static VisitQaModel qa(String json) {
        return new Gson().fromJson(json, VisitQaModel.class);
    }
}
