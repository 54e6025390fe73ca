/*
 * Robolectric tests of the signed-in doctor's profile screen (PersonInfoActivity) running against
 * the shared stub server: each test signs in, launches a screen, and checks the text it shows, the
 * activities its rows start, the requests it sends and the toasts it raises. The stub's answer to
 * expert/cer/get decides whether name and hospital can be edited: the default answer refuses with
 * the certified toast, pplState 1 refuses with the under-review toast, and NOT_CERTIFIED lets the
 * name editor open. The stub answer must be replaced before the screen is launched, because a
 * screen keeps the state it loaded.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.AvatarActivity;
import com.yi.android.android.app.ac.ChangePswActivity;
import com.yi.android.android.app.ac.EditMobileActivity;
import com.yi.android.android.app.ac.EditNameActivity;
import com.yi.android.android.app.ac.MyQrCodeActivity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.PersonInfoActivity;
import com.yi.android.android.app.ac.UpdatePersonInfoActivity;
import com.yi.android.logic.UserController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile (PersonInfoActivity): what it shows, the edits it opens (name, long texts) and
 * logging out.
 */
public class ProfileJobsTest extends AppTest {

    /**
     * Certification answer with no images and pplState 0; it is the only answer here that lets the
     * name row start EditNameActivity.
     */
    static final String NOT_CERTIFIED = "{\"code\":0,\"message\":\"\",\"cer\":{\"cerImgs\":[],\"pplState\":0}}";

    @Test
    public void profileShowsMyDetails() {
        signIn();
        final PersonInfoActivity info = launch(PersonInfoActivity.class);
        // Waiting for the name first means the profile answer has arrived before the other fields
        // are read synchronously.
        waitForText(info, R.id.name, "李文");
        assertEquals("13800000001", text(info, R.id.phone));
        assertEquals("示例市第一人民医院", text(info, R.id.hospital));
        assertEquals("主任医师", text(info, R.id.title));
        assertEquals("骨科", text(info, R.id.department));
        assertEquals("骨科常见病、多发病的诊治", text(info, R.id.skillsTv));
        assertEquals("从事骨科临床工作十余年", text(info, R.id.experiencesTv));
        assertEquals("示例市优秀医师", text(info, R.id.honorsTv));
    }

    @Test
    public void profileRowsOpenTheirScreens() {
        signIn();
        final PersonInfoActivity info = launch(PersonInfoActivity.class);
        waitForText(info, R.id.name, "李文");
        click(info, R.id.avatarLayout);
        // Robolectric's getNextStartedActivity removes the intent from the queue, so each later
        // check sees only the intent started by its own tap.
        Intent avatar = shadowOf(info).getNextStartedActivity();
        assertEquals(AvatarActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals("http://image.example/avatar/10001.png", avatar.getStringExtra("url"));
        // Each opened call taps one row and takes exactly one intent, so a row that starts nothing
        // fails here with a null intent.
        assertEquals(MyQrCodeActivity.class.getName(), opened(info, R.id.ewmLayout));
        assertEquals(AuthenticationNewActivity.class.getName(), opened(info, R.id.checkLayout));
        assertEquals(EditMobileActivity.class.getName(), opened(info, R.id.mobileLayout));
        assertEquals(ChangePswActivity.class.getName(), opened(info, R.id.accountLayout));
        click(info, R.id.viewLayout);
        Intent posts = shadowOf(info).getNextStartedActivity();
        assertEquals(DiscoverListActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("10001", posts.getStringExtra("uId"));
    }

    @Test
    public void certifiedDoctorCannotChangeNameOrHospital() {
        signIn();
        final PersonInfoActivity info = launch(PersonInfoActivity.class);
        // A single tap can land before both answers arrive and then do nothing, so clickUntil
        // repeats the tap until the refusal toast appears.
        clickUntil(info, R.id.nameLayout, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已认证，无法修改".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refusal must not start any screen as well as showing the toast.
        assertNull(shadowOf(info).getNextStartedActivity());
        // Clears the latest toast so the next assertion can only pass on a toast raised by the
        // hospital tap.
        ShadowToast.reset();
        // A plain click is enough here because the answers arrived during the clickUntil above.
        click(info, R.id.hospitalLayout);
        assertEquals("已认证，无法修改", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // under review: refused as well
        server.answer("expert/cer/get", "{\"code\":0,\"message\":\"\",\"cer\":{\"cerImgs\":[],\"pplState\":1}}");
        // A new screen is needed because the first one already loaded the certified state and
        // would not ask again.
        final PersonInfoActivity info2 = launch(PersonInfoActivity.class);
        clickUntil(info2, R.id.nameLayout, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "认证中，无法修改".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(info2).getNextStartedActivity());
    }

    @Test
    public void uncertifiedDoctorChangesName() {
        signIn();
        // Set before launch so that the screen's own certification request gets the uncertified
        // answer.
        server.answer("expert/cer/get", NOT_CERTIFIED);
        final PersonInfoActivity info = launch(PersonInfoActivity.class);
        clickUntil(info, R.id.nameLayout, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in the queue, so next(info) below can still pick up the
                // editor it describes.
                return shadowOf(info).peekNextStartedActivity() != null;
            }
        });
        final Activity edit = next(info);
        assertTrue(edit instanceof EditNameActivity);
        // The editor is prefilled with the name the profile showed.
        assertEquals("李文", text(edit, R.id.editName));
        ((EditText) edit.findViewById(R.id.editName)).setText("李文华");
        click(edit, R.id.submitBtn);
        // The recorded request shows both the new name and the session token from signIn.
        StubServer.Req req = waitForRequest("user/name/update");
        assertEquals("李文华", req.params.get("name"));
        assertEquals("stub-token-10001", req.token);
        // The editor closes only after the server accepts the change, so the success toast is
        // checked after it has finished.
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameEditChecksItsInputAndShowsTheServerRefusal() {
        signIn();
        final Activity edit = launch(EditNameActivity.class, new Intent().putExtra("name", "李文"));
        EditText name = (EditText) edit.findViewById(R.id.editName);
        name.setText("");
        // An empty name is refused locally with a toast.
        click(edit, R.id.submitBtn);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // unchanged: closes without asking the server
        name.setText("李文");
        click(edit, R.id.submitBtn);
        // Submitting the unchanged name closes the editor at once.
        assertTrue(edit.isFinishing());
        // The pause gives any background request time to reach the stub, so the zero count below
        // shows that nothing was sent.
        sleep(200);
        assertEquals(0, requestsTo("user/name/update").size());

        final Activity edit2 = launch(EditNameActivity.class, new Intent().putExtra("name", "李文"));
        // A reply with code 1 makes the editor show the server's message as the toast and stay
        // open.
        server.answer("user/name/update", "{\"code\":1,\"message\":\"姓名不合法\"}");
        ((EditText) edit2.findViewById(R.id.editName)).setText("李文1");
        click(edit2, R.id.submitBtn);
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "姓名不合法".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!edit2.isFinishing());
    }

    @Test
    public void skillsTextIsSavedUnderItsKey() {
        signIn();
        final PersonInfoActivity info = launch(PersonInfoActivity.class);
        // Waiting for the text ensures the editor opened by the row receives the loaded value
        // rather than an empty one.
        waitForText(info, R.id.skillsTv, "骨科常见病、多发病的诊治");
        click(info, R.id.skillsLayout);
        final Activity update = next(info);
        assertTrue(update instanceof UpdatePersonInfoActivity);
        EditText value = (EditText) update.findViewById(R.id.valueTv);
        assertEquals("骨科常见病、多发病的诊治", value.getText().toString());
        value.setText("关节置换与运动医学");
        // btnChat is the save button of UpdatePersonInfoActivity.
        click(update, R.id.btnChat);
        StubServer.Req req = waitForRequest("user/profile/update");
        assertEquals("关节置换与运动医学", req.params.get("skills"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update.isFinishing();
            }
        });

        // the other two texts go under their own keys
        click(info, R.id.honorsLayout);
        // The honours editor is saved without changes, so the request carries the text the profile
        // already had.
        Activity honors = next(info);
        click(honors, R.id.btnChat);
        waitFor("the honours", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The skills save is request 0, so the honours save is the second one, read at
                // index 1 below.
                return requestsTo("user/profile/update").size() == 2;
            }
        });
        assertEquals("示例市优秀医师", requestsTo("user/profile/update").get(1).params.get("honors"));
    }

    @Test
    public void textOverAThousandCharactersIsNotSent() {
        signIn();
        Activity update = launch(UpdatePersonInfoActivity.class,
                new Intent().putExtra("title", "执业经历").putExtra("value", ""));
        // 1001 characters is one over the 1000 limit, so the counter reads (1001/1000) and saving
        // is refused.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            sb.append('字');
        }
        ((EditText) update.findViewById(R.id.valueTv)).setText(sb.toString());
        assertEquals("(1001/1000)", text(update, R.id.countTv));
        click(update, R.id.btnChat);
        assertEquals("输入内容不能大于1000", ShadowToast.getTextOfLatestToast());
        // Same pause as in the name test, so that the absence of any update request means
        // something.
        sleep(200);
        assertEquals(0, requestsTo("user/profile/update").size());
        assertTrue(!update.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        signIn();
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        waitForText(info, R.id.name, "李文");
        click(info, R.id.logoutBtn);
        // The login intent is read from the application's queue, not the profile activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginLocalActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP must be set on the login intent, and the profile screen itself must finish.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(info.isFinishing());
        // Either a null or an empty token counts as logged out.
        assertTrue(UserController.getInstance().getToken() == null || UserController.getInstance().getToken().isEmpty());
    }

    // --- helpers

    private static String opened(Activity activity, int id) {
        // Taps one row and returns the class the tap started; fails with a null intent if the row
        // starts nothing.
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps until the condition holds: the screen acts on taps only once both answers came. */
    private static void clickUntil(final Activity activity, final int id, final Callable<Boolean> condition) {
        // The condition is checked before tapping, so a tap that already worked is not repeated;
        // after each tap the main looper is idled so the handlers run before the check.
        waitFor("the tap to take effect", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (condition.call()) {
                    return true;
                }
                activity.findViewById(id).performClick();
                idle();
                return condition.call();
            }
        });
    }
}
