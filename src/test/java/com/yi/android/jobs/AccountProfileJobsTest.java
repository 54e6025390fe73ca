/*
 * Robolectric tests that drive registration and profile completion through the real screens, with
 * the server answers coming from StubServer. Each test types into fields and clicks buttons. It
 * then waits for the requests the server recorded, checks their parameters, and finally checks the
 * started intent and the user cached by UserDao. The pickers are never shown to a user. For the
 * hospital, the test hands back a result intent it builds itself. For the department and title, it
 * builds the picker activity, taps its rows and passes the picker's own result back to the form
 * through receiveResult. Each wait is given a description and a Callable condition, so a condition
 * that never holds fails with that description.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ChoiceDepartMentActivity;
import com.yi.android.android.app.ac.ChoiceHospitalActivity;
import com.yi.android.android.app.ac.LoginActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.MyQrCodeActivity;
import com.yi.android.android.app.ac.PerfectUserInforActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.RegistActivity;
import com.yi.android.android.app.ac.SingleSelectedActivity;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.UserController;
import com.yi.android.model.DepartmentModel;
import com.yi.android.utils.android.IntentTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering (RegistActivity) and completing the profile (PerfectUserInforActivity, reached from
 * an SMS login of a new user or through the profile gate's QrCodeDescActivity).
 */
public class AccountProfileJobsTest extends AppTest {

    @Test
    public void anUnknownNumberRegistersWithCodeAndPasswordThenFillsTheProfile() {
        final LoginActivity login = launch(LoginActivity.class);
        waitForDefaultAvatars();
        // Answers the number-existence check with result 0. The login screen then treats the typed
        // number as unregistered and turns its button into the register button.
        server.answer("user?tel?is-exist", "{\"code\":0,\"message\":\"\",\"result\":0}");
        type(login, R.id.userNmaeEt, "13900000002");
        // The button text changes only after the answer to the existence check has been handled,
        // so the test waits on the text rather than clicking straight away.
        waitFor("the register button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "立即注册".equals(text(login, R.id.loginBt));
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.noLoginToastTv).getVisibility());
        click(login, R.id.loginBt);
        // The register screen is opened from the login screen and must arrive with the typed
        // number already filled in.
        final RegistActivity regist = (RegistActivity) next(login);
        assertEquals("13900000002", text(regist, R.id.step1PhoneEt));

        // The code button asks the server for a pin for the number in step one. The mobile and
        // action parameters are checked as sent.
        click(regist, R.id.verificationCode);
        StubServer.Req pin = waitForRequest("user/pin/get");
        assertEquals("13900000002", pin.params.get("mobile"));
        assertEquals("1", pin.params.get("action"));
        type(regist, R.id.step1CodeEt, "123456");
        type(regist, R.id.step1PswEt, "abc123");
        // Submitting step one sends the pin check first and the registration second. The
        // registration's PIN_TOKEN is the one the verify answer returned. For mobile 13900000002
        // the expected token is stub-pin-13900000002.
        click(regist, R.id.step1_main_bt);
        StubServer.Req verify = waitForRequest("user/pin/verify");
        assertEquals("13900000002", verify.params.get("mobile"));
        assertEquals("123456", verify.params.get("pin"));
        StubServer.Req reg = waitForRequest("expert/reg1");
        assertEquals("POST", reg.method);
        assertEquals("13900000002", reg.params.get("tel"));
        assertEquals("abc123", reg.params.get("pw"));
        assertEquals("stub-pin-13900000002", reg.params.get("PIN_TOKEN"));

        // step two: the profile
        waitFor("the profile step", new Callable<Boolean>() {
            // Step two is recognised by the name field appearing in the same RegistActivity, so
            // both steps of registration live in one activity.
            @Override
            public Boolean call() {
                return regist.findViewById(R.id.nameEt) != null;
            }
        });
        // The token from the registration answer is stored before the profile form is filled. The
        // later expert/info/update request must carry it.
        assertEquals("stub-token-10001", UserController.getInstance().getToken());
        type(regist, R.id.nameEt, "周明");
        pickHospital(regist);
        pickDepartment(regist);
        pickTitle(regist);
        // the IM profile fetch that follows fails: the cache keeps what this screen stored
        server.answer("CmdUserProfileGet", "{\"errorCode\":1,\"errorMsg\":\"网络异常\",\"data\":{}}");
        // the pickers opened above are done with
        while (shadowOf(regist).getNextStartedActivity() != null) {
        }
        // The draining loop above empties the queue of started activities, so that waitForStart
        // below returns the MainActivity intent and not a leftover picker intent.
        click(regist, R.id.step2_main_bt);
        // Every expected value comes from the picks above. pickHospital supplies hospitalId,
        // provinceCode and cityCode. The department picker's row yields hospitalDeptId 201, and
        // the first title row yields hospitalTileId 1.
        StubServer.Req info = waitForRequest("expert/info/update");
        assertEquals("POST", info.method);
        assertEquals("周明", info.params.get("name"));
        assertEquals("13900000002", info.params.get("tel"));
        assertEquals("h101", info.params.get("hospitalId"));
        assertEquals("440000", info.params.get("provinceCode"));
        assertEquals("440100", info.params.get("cityCode"));
        assertEquals("201", info.params.get("hospitalDeptId"));
        assertEquals("1", info.params.get("hospitalTileId"));
        assertEquals("http://image.example/avatar/default-1.png", info.params.get("avatar"));
        assertEquals("stub-token-10001", info.token);

        Intent main = waitForStart(regist);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The "regist" extra marks that MainActivity was reached straight from registration.
        assertTrue(main.getBooleanExtra("regist", false));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Finishing registration closes the login screen as well as the register screen, so back
        // does not return to either.
        assertTrue(regist.isFinishing());
        assertTrue(login.isFinishing());
        // the new user's cached profile passes the profile check
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        assertEquals("周明", user.getName());
        assertEquals("示例市第一人民医院", user.getHospitalName());
        assertEquals("主任医师", user.getHospitalTileName());
        assertEquals("骨科", user.getSkilledDeptName());
        // checkUserPerfect passes only once name, hospital, title and department are cached, as
        // the fields asserted above show.
        assertTrue(IntentTool.checkUserPerfect(regist));
    }

    @Test
    public void registrationRefusesATakenNumberAShortPasswordAndAWrongCode() {
        // RegistActivity is opened directly, so typing the number is what sends user/tel/is-exist.
        RegistActivity regist = launch(RegistActivity.class);
        // the stand-in knows every number: it is taken
        type(regist, R.id.step1PhoneEt, "13800000001");
        assertEquals("13800000001", waitForRequest("user/tel/is-exist").params.get("tel"));
        // The request being sent does not mean its answer has been handled. Clicking before the
        // answer is logged would test the screen before it knows the number is taken.
        waitForNumberCheck();
        click(regist, R.id.verificationCode);
        assertEquals("该手机号已经注册，请直接登录", ShadowToast.getTextOfLatestToast());
        // For a taken number the screen shows a toast and asks for no pin.
        assertEquals(0, requestsTo("user/pin/get").size());

        type(regist, R.id.step1CodeEt, "123456");
        // A five-character password is rejected on the device, before any pin check goes out. The
        // six-character "abc123" used next gets past this rule.
        type(regist, R.id.step1PswEt, "12345");
        click(regist, R.id.step1_main_bt);
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("user/pin/verify").size());

        // A pin check answered with code 1 shows the server's message as the toast. Registration
        // is then never sent, the screen stays on step one and no token is stored.
        server.answer("user?pin?verify", "{\"code\":1,\"message\":\"验证码错误\"}");
        type(regist, R.id.step1PswEt, "abc123");
        click(regist, R.id.step1_main_bt);
        waitForToast("验证码错误");
        assertEquals(0, requestsTo("expert/reg1").size());
        assertTrue(regist.findViewById(R.id.step1PhoneEt) != null);
        assertEquals("", UserController.getInstance().getToken());
    }

    @Test
    public void aNewSmsUserCompletesTheProfileAndReachesTheMainScreen() {
        // A code login answer with isReg "1" and an empty name. The tel the app caches equals the
        // typed mobile, as the assertion on bare.getTel() shows, so {{mobile}} is filled in from
        // the request.
        server.answer("user?login/yzm", "{\"code\":0,\"message\":\"\",\"token\":\"stub-token-10077\",\"isReg\":\"1\","
                + "\"userProfile\":{\"id\":\"10077\",\"name\":\"\",\"tel\":\"{{mobile}}\"}}");
        LoginLocalActivity login = launch(LoginLocalActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        waitForDefaultAvatars();
        type(login, R.id.mobileEt, "13900000077");
        type(login, R.id.codeEt, "123456");
        click(login, R.id.loginBt);
        // For a new user the login goes to the profile form with "reg" set to true, not to the
        // main screen.
        Intent started = waitForStart(login);
        assertEquals(PerfectUserInforActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("reg", false));
        CachUserModel bare = UserDao.getInstance().getCurrentUser();
        assertEquals("10077", bare.getId());
        assertEquals("13900000077", bare.getTel());
        // The bare cached user has only an id and a tel, so the profile check fails.
        assertFalse(IntentTool.checkUserPerfect(login));
        shadowOf(login).getNextStartedActivity();

        // The form is built from the exact intent the login started, so it sees reg=true and shows
        // the skip link.
        PerfectUserInforActivity perfect = Robolectric.buildActivity(PerfectUserInforActivity.class, started).setup().get();
        idle();
        // a new user may skip this step
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.passTv).getVisibility());
        type(perfect, R.id.nameEt, "吴静");
        pickHospital(perfect);
        pickDepartment(perfect);
        pickTitle(perfect);
        // the IM server then holds the completed profile
        server.answer("CmdUserProfileGet", "{\"userId\":\"10077\",\"isMyFriend\":0,\"fsGroup\":\"\",\"fsRemark\":\"\","
                + "\"isOnline\":1,\"profiles\":{\"nick\":\"吴静\",\"faceUrl\":\"http://image.example/avatar/default-1.png\","
                + "\"tel\":\"13900000077\",\"ext_role\":\"doctor\",\"ext_hospName\":\"示例市第一人民医院\","
                + "\"ext_hospDeptName\":\"骨科\",\"ext_hospTitle\":\"主任医师\"}}");
        // the pickers opened above are done with
        while (shadowOf(perfect).getNextStartedActivity() != null) {
        }
        // Saving sends the picked values and then opens the next screen. The IM answer set just
        // above is what the app reads back after saving.
        click(perfect, R.id.step2_main_bt);
        StubServer.Req info = waitForRequest("expert/info/update");
        assertEquals("吴静", info.params.get("name"));
        assertEquals("13900000077", info.params.get("tel"));
        assertEquals("201", info.params.get("hospitalDeptId"));
        assertEquals("1", info.params.get("hospitalTileId"));
        assertEquals("h101", info.params.get("hospitalId"));
        assertEquals("http://image.example/avatar/default-1.png", info.params.get("avatar"));
        assertEquals("stub-token-10077", info.token);
        // the main screen was never visited by this user: it opens next
        assertEquals(MainActivity.class.getName(), waitForStart(perfect).getComponent().getClassName());
        assertTrue(perfect.isFinishing());
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        assertEquals("吴静", user.getName());
        assertEquals("骨科", user.getSkilledDeptName());
        assertEquals("主任医师", user.getHospitalTileName());
        // After the save, the typed mobile is remembered under lastUserName.
        assertEquals("13900000077", PreferceManager.getInsance().getValueBYkey("lastUserName"));
        assertTrue(IntentTool.checkUserPerfect(perfect));
    }

    @Test
    public void anIncompleteProfileIsSentThroughTheGateToCompleteIt() {
        // The signed-in user from signIn is made incomplete by formFromTheGate, so the form
        // arrives through the gate and not from a registration.
        signIn();
        Activity perfect = formFromTheGate();
        // not a new registration: no skip link
        assertEquals(View.GONE, perfect.findViewById(R.id.passTv).getVisibility());
        type(perfect, R.id.nameEt, "李文");
        pickHospital(perfect);
        // Validation runs in field order. With the hospital picked but no department, the
        // department toast appears. After the department is picked, the title toast appears.
        // Neither click sends expert/info/update.
        click(perfect, R.id.step2_main_bt);
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        pickDepartment(perfect);
        click(perfect, R.id.step2_main_bt);
        assertEquals("请选择职称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("expert/info/update").size());
    }

    @Test
    public void aReturningUserGoesBackFromTheGatesFormAndSavingReturnsToTheQrCode() {
        signIn();
        // Launching MainActivity first marks the main screen as visited. So after the save the
        // form opens MyQrCodeActivity instead of MainActivity, unlike the new SMS user above.
        launch(MainActivity.class);
        Activity perfect = formFromTheGate();
        // When the form is reached through the gate, the back button is shown.
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.backImage).getVisibility());
        type(perfect, R.id.nameEt, "李文");
        pickHospital(perfect);
        pickDepartment(perfect);
        pickTitle(perfect);
        while (shadowOf(perfect).getNextStartedActivity() != null) {
        }
        click(perfect, R.id.step2_main_bt);
        waitForRequest("expert/info/update");
        assertEquals(MyQrCodeActivity.class.getName(), waitForStart(perfect).getComponent().getClassName());
    }

    /**
     * The signed-in user's profile lacks the department: the gate (QrCodeDescActivity) stops them,
     * and its button opens the form.
     */
    private static Activity formFromTheGate() {
        // Blanking the department and saving it through UserDao makes the cached profile fail
        // checkUserPerfect.
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        user.setSkilledDeptName("");
        UserDao.getInstance().save(user);
        // A bare host activity is enough, because checkUserPerfect starts the gate from the
        // context it is given.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(IntentTool.checkUserPerfect(host));
        Intent gate = shadowOf(host).getNextStartedActivity();
        assertEquals(QrCodeDescActivity.class.getName(), gate.getComponent().getClassName());
        Activity desc = Robolectric.buildActivity(QrCodeDescActivity.class, gate).setup().get();
        // The gate's button must both finish the gate and start the form. next(desc) returns the
        // form it started.
        click(desc, R.id.okBtn);
        assertTrue(desc.isFinishing());
        Activity perfect = next(desc);
        assertTrue(perfect instanceof PerfectUserInforActivity);
        return perfect;
    }

    /** The login screen stores the default avatars from the config answer (config/query). */
    private static void waitForDefaultAvatars() {
        waitFor("the config answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once a non-empty dftAvatar1 preference has been stored from the
                // config answer.
                return PreferceManager.getInsance().getValueBYkey("dftAvatar1").length() > 0;
            }
        });
    }

    /** The hospital picker answers as ChoiceHospitalActivity does when a hospital is tapped. */
    private static void pickHospital(Activity screen) {
        click(screen, R.id.hospitalEt);
        // The picker is never built. The request's intent is taken from the queue, and a result
        // carrying the extras the picker would return is fed back under the same request.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChoiceHospitalActivity.class.getName(), opened.getComponent().getClassName());
        Intent chosen = new Intent();
        chosen.putExtra("provinceCode", "440000");
        chosen.putExtra("cityCode", "440100");
        chosen.putExtra("hospitalId", "h101");
        chosen.putExtra("hospitalName", "示例市第一人民医院");
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, chosen);
        idle();
        assertEquals("示例市第一人民医院", text(screen, R.id.hospitalEt));
    }

    /** In the department picker the user taps 外科, then 骨科. */
    private static void pickDepartment(Activity screen) {
        Intent opened = openPicker(screen, R.id.departmentTv);
        assertEquals(ChoiceDepartMentActivity.class.getName(), opened.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ChoiceDepartMentActivity.class, opened).setup().get();
        ListView left = (ListView) picker.findViewById(R.id.provinceList);
        ListView right = (ListView) picker.findViewById(R.id.cityList);
        // Before any tap, the right list shows the rows of the first left group, with 心内科 first.
        // Tapping left row 1 loads that group's rows into the right list, and row 0 there, 骨科, is
        // the department picked.
        waitForRow(right, "心内科");
        left.performItemClick(null, 1, 1);
        waitForRow(right, "骨科");
        right.performItemClick(null, 0, 0);
        // The picker sets its own result and finishes. That result is handed back to the form,
        // which shows the chosen name in departmentTv.
        returnResult(screen, opened, picker);
        assertEquals("骨科", text(screen, R.id.departmentTv));
    }

    /** In the title list the user taps the first row, 主任医师. */
    private static void pickTitle(Activity screen) {
        Intent opened = openPicker(screen, R.id.titleTv);
        assertEquals(SingleSelectedActivity.class.getName(), opened.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SingleSelectedActivity.class, opened).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        waitForRow(list, "主任医师");
        // Row 0 of the title list is the title picked. The form's request then carries
        // hospitalTileId 1.
        list.performItemClick(null, 0, 0);
        returnResult(screen, opened, picker);
        assertEquals("主任医师", text(screen, R.id.titleTv));
    }

    /**
     * Taps the field that opens a picker until the list it hands over has arrived from the server
     * (the screen asks for the lists when it opens).
     */
    private static Intent openPicker(final Activity screen, final int id) {
        // A one-element array lets the anonymous Callable hand the last opened intent back out,
        // since the local itself must stay final.
        final Intent[] opened = new Intent[1];
        waitFor("the picker's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each check clicks again and reads the newest request. Until the form has its
                // lists from the server, the "list" extra is null or empty, so the click is simply
                // repeated. Each click also queues one started activity, which the draining loops
                // in the tests throw away.
                click(screen, id);
                opened[0] = shadowOf(screen).getNextStartedActivityForResult().intent;
                List<?> list = (List<?>) opened[0].getSerializableExtra("list");
                return list != null && !list.isEmpty();
            }
        });
        return opened[0];
    }

    private static void waitForRow(final ListView list, final String first) {
        waitFor("the row " + first, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rows of both pickers are read as DepartmentModel. The wait ends only when
                // row 0 carries the expected name, so a list still loading or showing another
                // group keeps the wait going.
                return list.getAdapter().getCount() > 0
                        && first.equals(((DepartmentModel) list.getAdapter().getItem(0)).getName());
            }
        });
    }

    private static void returnResult(Activity screen, Intent opened, Activity picker) {
        // idle lets the picker finish and set its result before both are read.
        idle();
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The screen logs the answer to its number check when it has handled it. */
    private static void waitForNumberCheck() {
        waitFor("the answer to the number check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // (?s) lets the dot span line breaks. A log message such as true
                    // {"code":0,"result":1} matches: it starts with true or false, then a space,
                    // and later holds "result".
                    if (item.msg != null && item.msg.matches("(?s)(true|false) .*\"result\".*")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
