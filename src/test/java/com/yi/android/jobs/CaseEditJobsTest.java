/*
 * Robolectric tests for the case creation form, the case edit form and the tracking record form.
 * Each test launches the activity after signIn, types into its fields, clicks a submit button and
 * checks the parameters sent to the stub server, along with what the screen does on success, on
 * failed validation and on refused or malformed answers. Image picking goes through pickImages,
 * which answers the picker's request with PNG files written by png; the tests then wait on the
 * activity's bmp list or on the grid adapter's count. Canned cases are built from JSON with
 * GsonTool, and the older CreateCaseStep2 and Step3 wizard screens are covered at the end.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AddOperationRecordActivity;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.CaseEditActivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.CreateCaseStep2Activity;
import com.yi.android.android.app.ac.CreateCaseStep3Activity;
import com.yi.android.android.app.ac.patient.CasePatientActivity;
import com.yi.android.model.CaseModel;
import com.yi.android.model.CreateCaseModel;
import com.yi.android.model.PatientModel;
import com.yi.android.utils.android.GsonTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
 * Creating a case (CreateCaseStep1ActivityNew, as IntentTool.startStep1 starts it), editing one
 * (CaseEditActivity, from the detail's edit icon) and adding a tracking record
 * (AddOperationRecordActivity, from the detail's left button).
 */
@Config(qualifiers = "h2000dp")
public class CaseEditJobsTest extends AppTest {

    /**
     * Signs in before launching, so the form's requests go out as the signed-in user.
     */
    private CreateCaseStep1ActivityNew openCreate(Intent intent) {
        signIn();
        return launch(CreateCaseStep1ActivityNew.class, intent);
    }

    /**
     * Fills the text fields the create request is checked against; no gender is chosen, so
     * requests built after it carry the form's default gender.
     */
    private static void fillForm(Activity a) {
        type(a, R.id.nameEt, "王建国");
        type(a, R.id.ageEt, "66");
        type(a, R.id.phoneEt, "13912345678");
        type(a, R.id.operationEt, "全髋关节置换术");
        type(a, R.id.diagnosisEt, "股骨头坏死");
        type(a, R.id.informationEt, "右髋疼痛两年");
    }

    @Test
    public void createACaseAndOpenIt() {
        final CreateCaseStep1ActivityNew create = openCreate(new Intent());
        fillForm(create);
        type(create, R.id.diagnosisEt1, "请协助阅片");
        click(create, R.id.nextBtn);
        StubServer.Req req = waitForRequest("case/create");
        assertEquals("王建国", req.params.get("patientName"));
        // Gender is "1" although fillForm never sets it, so this is the value the form starts
        // with.
        assertEquals("1", req.params.get("patientGender"));
        assertEquals("66", req.params.get("patientAge"));
        assertEquals("13912345678", req.params.get("patientTel"));
        assertEquals("全髋关节置换术", req.params.get("surgeryName"));
        assertEquals("股骨头坏死", req.params.get("clinicalDiagnosis"));
        assertEquals("右髋疼痛两年", req.params.get("clinicalInfo"));
        // the MDT needs field keeps its own text
        assertEquals("请协助阅片", req.params.get("mdtNeedsDesc"));
        // With the DICOM checkbox left unchecked, hasDicom is "0"; with no picked images,
        // caseImages is absent rather than empty.
        assertEquals("1", req.params.get("needDicomDiagnosis"));
        assertEquals("0", req.params.get("hasDicom"));
        assertNull(req.params.get("caseImages"));
        // The detail starts only after the create answer arrives, so the test polls with peek
        // before taking the intent; 5009 is the id in the stub's answer, and the form finishes
        // itself.
        waitFor("the new case", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(create).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(create).getNextStartedActivity();
        assertEquals(CaseDetailReceiveActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5009", detail.getStringExtra("caseId"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void aCaseWithDicomShowsItsUploadCodeBeforeOpening() {
        final CreateCaseStep1ActivityNew create = openCreate(new Intent());
        fillForm(create);
        ((CheckBox) create.findViewById(R.id.hasDicomCheckbox)).setChecked(true);
        click(create, R.id.nextBtn);
        assertEquals("1", waitForRequest("case/create").params.get("hasDicom"));
        waitFor("the DICOM code dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog must also contain belowTv, so a different dialog shown earlier does
                // not end the wait.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.belowTv) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("dicom识别码:D5009", ((TextView) dialog.findViewById(R.id.belowTv)).getText().toString());
        // Nothing has been started while the dialog shows; after dismiss and idle the detail opens
        // with the new id.
        assertNull(shadowOf(create).peekNextStartedActivity());
        dialog.dismiss();
        idle();
        assertEquals("5009", shadowOf(create).getNextStartedActivity().getStringExtra("caseId"));
    }

    @Test
    public void aCaseThatFailsToSaveFromTheTitleCanBeSavedAgain() {
        final CreateCaseStep1ActivityNew create = openCreate(new Intent());
        fillForm(create);
        // A non-JSON answer to a save from the title button must leave the form open; the wait
        // ends when rightBtn is enabled again after the failed answer.
        server.answer("case/create", "not json");
        click(create, R.id.rightBtn);
        waitForRequest("case/create");
        waitFor("the save button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.findViewById(R.id.rightBtn).isEnabled();
            }
        });
        assertFalse(create.isFinishing());
    }

    @Test
    public void pickedImagesAreUploadedAndSentWithTheCase() throws Exception {
        final CreateCaseStep1ActivityNew create = openCreate(new Intent());
        // With an empty grid, position 0 is the add cell; two images are picked and the test waits
        // until bmp holds both.
        pickImages(create, new Runnable() {
            @Override
            public void run() {
                ((GridView) create.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
            }
        }, png("a"), png("b"));
        waitFor("the compressed images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.bmp.size() == 2;
            }
        });
        // the add cell again, for one more
        pickImages(create, new Runnable() {
            @Override
            public void run() {
                ((GridView) create.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
            }
        }, png("c"));
        waitFor("the third image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.bmp.size() >= 3;
            }
        });
        fillForm(create);
        click(create, R.id.nextBtn);
        final StubServer.Req created = waitForRequest("case/create");
        assertEquals(3, create.bmp.size());
        // Each image is uploaded on its own before the create request, and the returned URLs are
        // joined with commas into caseImages.
        assertEquals(3, requestsTo("case/image/upload").size());
        String[] images = created.params.get("caseImages").split(",");
        assertEquals(3, images.length);
        assertTrue(images[0], images[0].startsWith("http://image.example/upload/"));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        CreateCaseStep1ActivityNew create = openCreate(new Intent());
        // Validation runs in a fixed order and stops at the first problem: name, age, age range
        // (130 fails), phone format (12345 fails), then operation name.
        click(create, R.id.nextBtn);
        assertEquals("请输入患者名字", ShadowToast.getTextOfLatestToast());
        type(create, R.id.nameEt, "王建国");
        click(create, R.id.nextBtn);
        assertEquals("请输入患者年龄", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ageEt, "130");
        click(create, R.id.nextBtn);
        assertEquals("请输入患者正确年龄", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ageEt, "66");
        type(create, R.id.phoneEt, "12345");
        click(create, R.id.nextBtn);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // An empty phone passes the phone check, so the next complaint is the missing operation
        // name.
        type(create, R.id.phoneEt, "");
        click(create, R.id.nextBtn);
        assertEquals("请输入手术会诊名称", ShadowToast.getTextOfLatestToast());
        idle();
        // No create request went out for any failed check, and nextBtn stays enabled.
        assertTrue(requestsTo("case/create").isEmpty());
        assertTrue(create.findViewById(R.id.nextBtn).isEnabled());
    }

    @Test
    public void aRefusedCaseShowsWhyAndCanBeSentAgain() {
        // The answer is set before opening; a code 500 reply has its message shown as the toast
        // text.
        server.answer("case/create", "{\"code\":500,\"message\":\"患者信息不完整\"}");
        final CreateCaseStep1ActivityNew create = openCreate(new Intent());
        fillForm(create);
        click(create, R.id.nextBtn);
        waitForRequest("case/create");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "患者信息不完整".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The form neither finishes nor starts the detail, and nextBtn is enabled for a retry.
        assertFalse(create.isFinishing());
        assertTrue(create.findViewById(R.id.nextBtn).isEnabled());
        assertNull(shadowOf(create).peekNextStartedActivity());
    }

    @Test
    public void aPickedPatientFillsTheFormAndIsLinkedToTheCase() {
        final CreateCaseStep1ActivityNew create = openCreate(new Intent());
        click(create, R.id.pationSelectLayout);
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(CasePatientActivity.class.getName(), pick.getComponent().getClassName());
        // The picker returns the patient under "m" and the WeChat user id under "wxId"; the form
        // copies the name, age and phone into its fields.
        PatientModel patient = GsonTool.jsonToEntity("{\"id\":\"p20002\",\"name\":\"刘洋\",\"gender\":1,\"age\":45,"
                + "\"tel\":\"13900000002\"}", PatientModel.class);
        Intent result = new Intent();
        result.putExtra("m", patient);
        result.putExtra("wxId", "20002");
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("刘洋", text(create, R.id.nameEt));
        assertEquals("45", text(create, R.id.ageEt));
        assertEquals("13900000002", text(create, R.id.phoneEt));
        // Only the operation name is typed, since the picked patient fills the other required
        // fields; the request then links patientId and wxUserId to the case.
        type(create, R.id.operationEt, "腰椎融合术");
        click(create, R.id.nextBtn);
        StubServer.Req req = waitForRequest("case/create");
        assertEquals("p20002", req.params.get("patientId"));
        assertEquals("20002", req.params.get("wxUserId"));
        assertEquals("刘洋", req.params.get("patientName"));
    }

    @Test
    public void aPatientIdFromTheProfileLoadsThatPatient() {
        signIn();
        Intent intent = new Intent();
        // A pId extra makes the form load that patient from the server and hide the patient picker
        // row.
        intent.putExtra("pId", "p20002");
        final CreateCaseStep1ActivityNew create = launch(CreateCaseStep1ActivityNew.class, intent);
        assertEquals("p20002", waitForRequest("expert/patient/get").params.get("patientId"));
        waitFor("the patient", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "刘洋".equals(text(create, R.id.nameEt));
            }
        });
        assertEquals(android.view.View.GONE, create.findViewById(R.id.pationSelectLayout).getVisibility());
    }

    @Test
    public void reEditingACaseKeepsItsImages() {
        signIn();
        CaseModel old = GsonTool.jsonToEntity("{\"id\":\"5001\",\"caseFrom\":1,\"patientName\":\"张伟\",\"patientGender\":1,"
                + "\"patientAge\":62,\"surgeryName\":\"膝关节置换术\",\"clinicalDiagnosis\":\"左膝骨关节炎\","
                + "\"mdtNeedsDesc\":\"\",\"images\":[\"http://image.example/case/5001-1.jpg\","
                + "\"http://image.example/case/5001-2.jpg\"]}", CaseModel.class);
        Intent intent = new Intent();
        // Starting the create form with a caseModel extra re-edits that case: the request carries
        // caseId and sends the existing image URLs comma-joined in their order, with no uploads.
        intent.putExtra("caseModel", old);
        CreateCaseStep1ActivityNew create = launch(CreateCaseStep1ActivityNew.class, intent);
        assertEquals("张伟", text(create, R.id.nameEt));
        click(create, R.id.nextBtn);
        StubServer.Req req = waitForRequest("case/create");
        assertEquals("5001", req.params.get("caseId"));
        assertEquals("http://image.example/case/5001-1.jpg,http://image.example/case/5001-2.jpg",
                req.params.get("caseImages"));
        // the clinical diagnosis is not copied into the MDT needs
        assertNull(req.params.get("mdtNeedsDesc"));
    }

    @Test
    public void editACaseSendsTheChangesAndCloses() {
        signIn();
        CaseModel old = caseFromDetail();
        Intent intent = new Intent();
        intent.putExtra("caseModel", old);
        final CaseEditActivity edit = launch(CaseEditActivity.class, intent);
        assertEquals("张伟", text(edit, R.id.nameEt));
        assertEquals("膝关节置换术", text(edit, R.id.operationEt));
        type(edit, R.id.operationEt, "膝关节翻修术");
        click(edit, R.id.nextBtn);
        // The edit screen sends case/update with the changed surgery name plus the unchanged age
        // and images, then finishes once the answer arrives.
        StubServer.Req req = waitForRequest("case/update");
        assertEquals("5001", req.params.get("caseId"));
        assertEquals("膝关节翻修术", req.params.get("surgeryName"));
        assertEquals("62", req.params.get("patientAge"));
        assertEquals("http://image.example/case/5001-1.jpg,http://image.example/case/5001-2.jpg",
                req.params.get("caseImages"));
        waitFor("the edit screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    @Test
    public void aRefusedEditStaysOpenWithTheReason() {
        server.answer("case/update", "{\"code\":500,\"message\":\"病历已锁定\"}");
        signIn();
        Intent intent = new Intent();
        intent.putExtra("caseModel", caseFromDetail());
        final CaseEditActivity edit = launch(CaseEditActivity.class, intent);
        click(edit, R.id.rightBtn);
        waitForRequest("case/update");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "病历已锁定".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On a refused update the screen stays open and both its bottom and title save buttons are
        // enabled again.
        assertFalse(edit.isFinishing());
        assertTrue(edit.findViewById(R.id.nextBtn).isEnabled());
        assertTrue(edit.findViewById(R.id.rightBtn).isEnabled());
    }

    @Test
    public void aRefusedImageUploadCanBeSentAgain() throws Exception {
        signIn();
        // caseFromDetail already holds two images, so position 2 in the grid is the add cell; bmp
        // counts only the newly picked image.
        final CaseEditActivity edit = launch(CaseEditActivity.class, new Intent().putExtra("caseModel", caseFromDetail()));
        pickImages(edit, new Runnable() {
            @Override
            public void run() {
                ((GridView) edit.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
            }
        }, png("e"));
        waitFor("the compressed image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.bmp.size() == 1;
            }
        });
        // A code 1 upload answer makes the save fail with a toast while leaving nextBtn enabled.
        server.answer("case/image/upload", "{\"code\":1,\"message\":\"\"}");
        click(edit, R.id.nextBtn);
        waitForToast("上传失败");
        assertTrue(edit.findViewById(R.id.nextBtn).isEnabled());

        // With the canned answers cleared, the retry uploads again; the two existing URLs stay
        // first, and the new upload URL comes third.
        server.clearAnswers();
        click(edit, R.id.nextBtn);
        String[] images = waitForRequest("case/update").params.get("caseImages").split(",");
        assertEquals(3, images.length);
        assertTrue(images[2], images[2].startsWith("http://image.example/upload/"));
    }

    @Test
    public void anEditWithAnImpossibleAgeIsNotSent() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("caseModel", caseFromDetail());
        CaseEditActivity edit = launch(CaseEditActivity.class, intent);
        // 121 fails the age check on the edit screen too, so no update request is sent.
        type(edit, R.id.ageEt, "121");
        click(edit, R.id.nextBtn);
        assertEquals("请输入患者正确年龄", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(requestsTo("case/update").isEmpty());
    }

    @Test
    public void addATrackingRecordWithAnImage() throws Exception {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("isTrace", true);
        intent.putExtra("caseId", "5001");
        final AddOperationRecordActivity add = launch(AddOperationRecordActivity.class, intent);
        // Committing with neither text nor image only shows the toast.
        commit(add);
        assertEquals("请输入跟踪记录或添加图片", ShadowToast.getTextOfLatestToast());

        type(add, R.id.operationSummary, "术后一月，行走自如");
        pickImages(add, new Runnable() {
            @Override
            public void run() {
                ((GridView) add.findViewById(R.id.gridView)).getChildAt(0).performClick();
            }
        }, png("r"));
        waitFor("the picked image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also ends if the upload has already started, since the grid count may
                // change once it does.
                return requestsTo("file/image/upload/720").size() > 0 || imageCount(add) == 1;
            }
        });
        commit(add);
        waitForRequest("file/image/upload/720");
        StubServer.Req log = waitForRequest("case/log/add");
        assertEquals("5001", log.params.get("caseId"));
        assertEquals("术后一月，行走自如", log.params.get("description"));
        assertTrue(log.params.get("images"), log.params.get("images").startsWith("http://image.example/upload/"));
        // logTime and type are whatever the two menu labels show, so the test compares them with
        // the screen, not with fixed values.
        assertEquals(text(add, R.id.RightMenuTv), log.params.get("logTime"));
        assertEquals(text(add, R.id.leftMenuTv), log.params.get("type"));
        waitFor("添加成功", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "添加成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing();
            }
        });
    }

    @Test
    public void aRefusedRecordStaysWithTheReason() {
        server.answer("case/log/add", "{\"code\":500,\"message\":\"记录时间有误\"}");
        signIn();
        Intent intent = new Intent();
        intent.putExtra("isTrace", true);
        intent.putExtra("caseId", "5001");
        final AddOperationRecordActivity add = launch(AddOperationRecordActivity.class, intent);
        type(add, R.id.operationSummary, "复查");
        commit(add);
        // A text-only record sends no images parameter; after the refusal the screen stays open
        // with commitBtn enabled.
        assertNull(waitForRequest("case/log/add").params.get("images"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "记录时间有误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.commitBtn).isEnabled());
    }

    @Test
    public void theOlderWizardScreensOpen() {
        signIn();
        Intent intent = new Intent();
        // Both older steps open with an empty CreateCaseModel without finishing themselves.
        intent.putExtra("model", new CreateCaseModel());
        Activity step2 = launch(CreateCaseStep2Activity.class, intent);
        assertFalse(step2.isFinishing());
        Intent intent3 = new Intent();
        intent3.putExtra("model", new CreateCaseModel());
        Activity step3 = launch(CreateCaseStep3Activity.class, intent3);
        assertFalse(step3.isFinishing());
    }

    @Test
    public void theOlderWizardHandsThePatientOnToItsLastStep() throws Exception {
        signIn();
        Activity step2 = launch(CreateCaseStep2Activity.class, new Intent().putExtra("model", new CreateCaseModel()));
        type(step2, R.id.nameEt, "王建国");
        type(step2, R.id.ageEt, "66");
        type(step2, R.id.operationEt, "全髋关节置换术");
        // Step 2 hands its model, now with the typed patient name, to step 3 under "model"; the
        // same intent then launches step 3.
        click(step2, R.id.nextBtn);
        Intent step3 = shadowOf(step2).getNextStartedActivity();
        assertEquals(CreateCaseStep3Activity.class.getName(), step3.getComponent().getClassName());
        assertEquals("王建国", ((CreateCaseModel) step3.getSerializableExtra("model")).getPatientName());

        // a refused upload on the last step leaves its save button on
        final CreateCaseStep3Activity last = launch(CreateCaseStep3Activity.class, step3);
        pickImages(last, new Runnable() {
            @Override
            public void run() {
                ((GridView) last.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
            }
        }, png("s"));
        // A refused upload on step 3 leaves saveBtn enabled.
        server.answer("case/image/upload", "{\"code\":1,\"message\":\"\"}");
        click(last, R.id.saveBtn);
        waitForToast("上传失败");
        assertTrue(last.findViewById(R.id.saveBtn).isEnabled());
    }

    // ---------------------------------------------------------------------------------------

    /** A tap on the commit button, past the button's guard against double taps (two seconds). */
    private static void commit(Activity add) {
        // 2100 ms is 100 ms past the guard, so two commits in one test both register.
        sleep(2100);
        click(add, R.id.commitBtn);
    }

    /** Case 5001 as the detail screen hands it to the edit screen. */
    private static CaseModel caseFromDetail() {
        // Case 5001 with the fields the edit tests assert on: age 62, a phone, and two image URLs.
        return GsonTool.jsonToEntity("{\"id\":\"5001\",\"caseFrom\":1,\"patientName\":\"张伟\",\"patientGender\":1,"
                + "\"patientAge\":62,\"patientTel\":\"13700000001\",\"surgeryName\":\"膝关节置换术\","
                + "\"clinicalDiagnosis\":\"左膝骨关节炎\",\"clinicalInfo\":\"左膝疼痛三年\",\"mdtNeedsDesc\":\"\","
                + "\"images\":[\"http://image.example/case/5001-1.jpg\",\"http://image.example/case/5001-2.jpg\"]}",
                CaseModel.class);
    }

    /**
     * The adapter lists the images followed by one add cell, so one is subtracted: one picked
     * image gives a count of 2, which returns 1.
     */
    private static int imageCount(AddOperationRecordActivity add) {
        GridView grid = (GridView) add.findViewById(R.id.gridView);
        return grid.getAdapter().getCount() - 1;
    }

    /**
     * Opens the image picker as the user does and hands back what the user picked there; as the
     * picker does, it hands back the list it was given as ticked too.
     */
    private static void pickImages(Activity activity, Runnable open, String... paths) {
        // The open action must start the picker with startActivityForResult; idle lets that happen
        // before it is read, and if no picker was started, reading requestCode fails.
        open.run();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(902, picker.requestCode);
        Intent result = new Intent();
        ArrayList<String> list = new ArrayList<String>();
        // The returned list starts with any default_list the picker was given, so earlier picks
        // are kept and the new paths are appended after them.
        if (picker.intent.getStringArrayListExtra("default_list") != null) {
            list.addAll(picker.intent.getStringArrayListExtra("default_list"));
        }
        for (String p : paths) {
            list.add(p);
        }
        result.putStringArrayListExtra("select_result", list);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Idles after delivering the result so the activity's handling of the picked paths can run
        // before the caller's waits.
        idle();
    }

    private static String png(String name) throws Exception {
        // Writes a 40 by 30 PNG named after name into the app's cache dir and returns its absolute
        // path; reusing a name overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }
}
