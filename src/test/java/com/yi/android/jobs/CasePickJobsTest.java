/*
 * Robolectric tests for screens that pick a case, a favourite or a patient and return it to the
 * screen that started them. Each test checks the chooser's shadow: that it is finishing, its
 * result code, and the serializable extra in its result intent, keyed "case" for
 * ChoiceCaseActivity and "m" elsewhere. Where a chooser starts another screen for a result,
 * Robolectric does not run it, so the test builds that screen from the recorded intent with
 * buildActivity. For the patient profile the test then hands the result back with receiveResult.
 * For a case created while choosing, it only polls until the chooser finishes.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ChoiceCaseActivity;
import com.yi.android.android.app.ac.ChooseCaseListActivity;
import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.patient.CasePatientActivity;
import com.yi.android.android.app.ac.patient.PationProfileActivity;
import com.yi.android.model.CaseModel;
import com.yi.android.model.PatientModel;
import com.yi.android.model.ShareConModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking: a case into a chat (ChoiceCaseActivity, request 500 of ChatActivity), a case into a
 * consultation (ChooseCaseListActivity with "diag", from DiagCreateActivity), a favourite into a
 * chat (CollectCaseActivity with "fromIm") and a patient for a case (CasePatientActivity,
 * PationProfileActivity).
 */
@Config(qualifiers = "h2000dp")
public class CasePickJobsTest extends AppTest {

    @Test
    public void aCaseChosenForAChatGoesBackToIt() {
        signIn();
        final ChoiceCaseActivity choose = launch(ChoiceCaseActivity.class);
        // The chat chooser lists the user's own cases, caseFrom 0.
        assertEquals("0", waitForRequest("case/query").params.get("caseFrom"));
        waitForText(choose, "陈红");
        // A click on the whole row picks the case; its result extra is keyed "case".
        rowOf(findText(choose.getWindow().getDecorView(), "陈红")).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("5003", ((CaseModel) shadowOf(choose).getResultIntent().getSerializableExtra("case")).getId());
    }

    @Test
    public void noCaseToChooseShowsTheEmptyView() {
        signIn();
        server.answer("case/query", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        final ChoiceCaseActivity choose = launch(ChoiceCaseActivity.class);
        waitForRequest("case/query");
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return choose.findViewById(R.id.nullDataLayout).getVisibility() == View.VISIBLE;
            }
        });
        // The empty state here uses nullDataLayout, and the swiperefresh container is hidden.
        assertEquals(View.GONE, choose.findViewById(R.id.swiperefresh).getVisibility());
    }

    @Test
    public void aCaseChosenForAConsultationGoesBack() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("diag", true);
        final ChooseCaseListActivity choose = launch(ChooseCaseListActivity.class, intent);
        waitForRequest("case/query");
        // With diag set, the bottom menu for making a new case is visible.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.bottomMenuLayout).getVisibility());
        waitForText(choose, "张伟");
        rowOf(findText(choose.getWindow().getDecorView(), "张伟")).findViewById(R.id.item_left).performClick();
        assertTrue(choose.isFinishing());
        assertEquals("5001", ((CaseModel) shadowOf(choose).getResultIntent().getSerializableExtra("m")).getId());
    }

    @Test
    public void aNewCaseMadeWhileChoosingGoesBackToTheConsultation() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("diag", true);
        final ChooseCaseListActivity choose = launch(ChooseCaseListActivity.class, intent);
        // The bottom menu starts the first create step for a result and passes diag on.
        click(choose, R.id.bottomMenuLayout);
        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(CreateCaseStep1ActivityNew.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("diag", false));
        // Built by hand from the recorded intent; idle lets its setup work finish before fields
        // are typed.
        final CreateCaseStep1ActivityNew create = Robolectric.buildActivity(CreateCaseStep1ActivityNew.class,
                started.intent).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.nameEt)).setText("赵敏");
        ((EditText) create.findViewById(R.id.ageEt)).setText("52");
        ((EditText) create.findViewById(R.id.operationEt)).setText("肩袖修补术");
        // nextBtn sends case/create with the typed fields.
        click(create, R.id.nextBtn);
        assertEquals("赵敏", waitForRequest("case/create").params.get("patientName"));
        // The test does not pass any result back, so polling waits until the chooser finishes on
        // its own.
        waitFor("the chooser to take the new case", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return choose.isFinishing();
            }
        });
        assertTrue(create.isFinishing());
        CaseModel made = (CaseModel) shadowOf(choose).getResultIntent().getSerializableExtra("m");
        // The id comes from the create reply, and the patient name is the typed one.
        assertEquals("5009", made.getId());
        assertEquals("赵敏", made.getPatientName());
    }

    @Test
    public void aFavouriteChosenForAChatGoesBackToIt() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("fromIm", true);
        // fromIm makes a row click return the favourite instead of opening it.
        final CollectCaseActivity fav = launch(CollectCaseActivity.class, intent);
        waitForText(fav, "张伟 膝关节置换术");
        rowOf(findText(fav.getWindow().getDecorView(), "张伟 膝关节置换术")).performClick();
        assertTrue(fav.isFinishing());
        assertEquals("5001", ((CaseModel) shadowOf(fav).getResultIntent().getSerializableExtra("m")).getId());

        // A second launch is needed because the first chooser has finished; an article favourite
        // returns a ShareConModel whose value is its link.
        final CollectCaseActivity fav2 = launch(CollectCaseActivity.class, intent);
        waitForText(fav2, "脑卒中后的康复训练要点");
        rowOf(findText(fav2.getWindow().getDecorView(), "脑卒中后的康复训练要点")).performClick();
        ShareConModel link = (ShareConModel) shadowOf(fav2).getResultIntent().getSerializableExtra("m");
        assertEquals("http://article.example/stroke-rehab", link.getValue());
    }

    @Test
    public void aPatientIsChosenFromTheGroupedList() {
        signIn();
        final CasePatientActivity pick = launch(CasePatientActivity.class);
        // Patients are grouped under followers; selectTv returns the patient id and the follower
        // id as wxId, here p20001 and 20001.
        waitForRequest("expert/patient/query");
        waitForText(pick, "陈红 女 58岁");
        rowOf(findText(pick.getWindow().getDecorView(), "陈红 女 58岁")).findViewById(R.id.selectTv).performClick();
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("p20001", ((PatientModel) result.getSerializableExtra("m")).getId());
        assertEquals("20001", result.getStringExtra("wxId"));
    }

    @Test
    public void aSearchedPatientsProfileChoosesThem() {
        signIn();
        final CasePatientActivity pick = launch(CasePatientActivity.class);
        waitForRequest("expert/patient/query");
        server.clearRequests();
        // A search reply with one follower holding one patient record.
        server.answer("expert/patient/query", "{\"code\":0,\"message\":\"\",\"wxUsers\":[{\"id\":\"20002\",\"name\":\"刘洋\","
                + "\"patients\":[{\"id\":\"p20002\",\"name\":\"刘洋\",\"gender\":1,\"age\":45,\"tel\":\"13900000002\","
                + "\"disease\":\"腰椎管狭窄\",\"addr\":\"示例市\"}]}]}");
        ((EditText) pick.findViewById(R.id.searchTv)).setText("刘");
        assertEquals("刘", waitForRequest("expert/patient/query").params.get("q"));
        // Search results show in lv rather than the grouped list.
        assertEquals(View.VISIBLE, pick.findViewById(R.id.lv).getVisibility());
        waitForText(pick, "病史：腰椎管狭窄");
        // A search row opens the profile for a result, passing the follower id as wxId.
        rowOf(findText(pick.getWindow().getDecorView(), "病史：腰椎管狭窄")).performClick();
        ShadowActivity.IntentForResult started = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(PationProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("20002", started.intent.getStringExtra("wxId"));

        PationProfileActivity profile = Robolectric.buildActivity(PationProfileActivity.class, started.intent).setup().get();
        idle();
        // The profile shows the patient record: gender 1 and age 45 render as the asserted
        // gender-and-age text.
        assertEquals("刘洋", text(profile, R.id.name));
        assertEquals("男 45岁", text(profile, R.id.serviceAge));
        assertEquals("13900000002", text(profile, R.id.serviceTel));
        assertEquals("示例市", text(profile, R.id.adressTv));
        click(profile, R.id.btnChat);
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Delivers the profile's result as onActivityResult would; the picker then finishes with
        // that patient and wxId.
        shadowOf(pick).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertTrue(pick.isFinishing());
        assertEquals("p20002", ((PatientModel) shadowOf(pick).getResultIntent().getSerializableExtra("m")).getId());
        assertEquals("20002", shadowOf(pick).getResultIntent().getStringExtra("wxId"));
    }

    @Test
    public void aFollowerWithoutPatientRecordOffersAChat() {
        signIn();
        // A follower with a remark and no patient records; the remark is shown in parentheses.
        server.answer("expert/patient/query", "{\"code\":0,\"message\":\"\",\"wxUsers\":[{\"id\":\"20002\",\"name\":\"刘洋\","
                + "\"remark\":\"术后随访\",\"patients\":[]}]}");
        final CasePatientActivity pick = launch(CasePatientActivity.class);
        waitForText(pick, "(术后随访)");
        // the group is closed while it holds no patient; the user opens it
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) pick.findViewById(R.id.expandableListView);
        groups.expandGroup(0);
        idle();
        // The child at index 1 is the first view under the header at index 0.
        View chat = groups.getChildAt(1).findViewById(R.id.chatIv);
        assertNotNull(chat);
        chat.performClick();
        // A manual loop is used because several commands post to api/v1/cmd and only the one whose
        // cmd is CmdConvrCreate counts; it idles the looper and sleeps 50 ms a round, for up to 15
        // seconds.
        StubServer.Req create = null;
        long end = System.currentTimeMillis() + 15000;
        while (create == null && System.currentTimeMillis() < end) {
            for (StubServer.Req r : requestsTo("api/v1/cmd")) {
                if ("CmdConvrCreate".equals(r.params.get("cmd"))) {
                    create = r;
                }
            }
            idle();
            sleep(50);
        }
        assertNotNull(create);
        assertEquals("20002", create.params.get("toUserId"));
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chat starts only after the conversation is created, so the test polls for a
                // started activity.
                return shadowOf(pick).peekNextStartedActivity() != null;
            }
        });
        Intent chatIntent = shadowOf(pick).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The conversation identifier is c2c followed by the follower id.
        assertEquals("c2c-20002", chatIntent.getStringExtra("identify"));
    }

    // ---------------------------------------------------------------------------------------
}
