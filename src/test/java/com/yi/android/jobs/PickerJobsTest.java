/*
 * Drives the hospital, department and title pickers through Robolectric against a stub server,
 * checking both the parameters the server records and the values each picker hands back. A picker
 * is started by the screen under test. build turns that started intent into a live activity, and
 * deliver feeds the finished child's result back to its parent through receiveResult, so build
 * must come before any tap on the picker and deliver only after it has finished. pickCity waits
 * for the province list to fill, then taps a province and a city by name with clickRowNamed. The
 * stub server's recorded requests and the latest toast are shared across steps, so some tests
 * clear the requests before the step they check.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AddHospitalActivity;
import com.yi.android.android.app.ac.ChoiceDepartMentActivity;
import com.yi.android.android.app.ac.ChoiceHospitalActivity;
import com.yi.android.android.app.ac.EditHospitalActivity;
import com.yi.android.android.app.ac.PersonInfoActivity;
import com.yi.android.android.app.ac.SingleAdressSelectedActivity;
import com.yi.android.android.app.ac.SingleSelectedActivity;
import com.yi.android.model.CityModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.model.HospitalModel;
import com.yi.android.model.UserInforModel;
import com.yi.android.utils.android.GsonTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing hospital, department and title (EditHospitalActivity) and the pickers other screens
 * call: hospital by province and city, with search and adding a missing one; department; title.
 */
public class PickerJobsTest extends AppTest {

    /**
     * The profile is answered as not certified, and the test then expects the hospital row to open
     * EditHospitalActivity, pick a new title, department and hospital, and submit them in one
     * update.
     */
    @Test
    public void uncertifiedDoctorChangesHospitalDepartmentAndTitle() {
        signIn();
        server.answer("expert/cer/get", ProfileJobsTest.NOT_CERTIFIED);
        final PersonInfoActivity info = launch(PersonInfoActivity.class);
        // The condition both checks and acts: each poll taps the hospital row again until a
        // started activity is queued. peek leaves that intent in place, so getNextStartedActivity
        // below can still take it.
        waitFor("the profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (shadowOf(info).peekNextStartedActivity() != null) {
                    return true;
                }
                info.findViewById(R.id.hospitalLayout).performClick();
                return false;
            }
        });
        // The editor is started from the profile screen's own intent, so its fields show the
        // server's profile: 示例市第一人民医院, 骨科, 主任医师.
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        final Activity edit = build(editIntent);
        assertTrue(edit instanceof EditHospitalActivity);
        assertEquals("示例市第一人民医院", text(edit, R.id.hospitalEt));
        assertEquals("骨科", text(edit, R.id.departmentTv));
        assertEquals("主任医师", text(edit, R.id.titleTv));
        // Opening the editor asks once for the department groups and once for the titles. The
        // department step below counts on this first dept/query, so the picker's level-2 query is
        // the second one, at index 1.
        waitFor("departments and titles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requestsTo("data/hospital/dept/query").size() == 1
                        && requestsTo("data/hospital/title/query").size() == 1;
            }
        });
        // A recorded request does not mean its answer has reached the screen, so the test waits a
        // little and drains the main looper before tapping anything that needs the loaded lists.
        sleep(200);
        idle();

        // title
        click(edit, R.id.titleTv);
        Intent titleIntent = shadowOf(edit).getNextStartedActivity();
        Activity titles = build(titleIntent);
        assertTrue(titles instanceof SingleSelectedActivity);
        ListView titleList = (ListView) titles.findViewById(R.id.listView);
        // The stub answers four titles. Row 1 is 副主任医师, and its id 2 is what the final update
        // sends as hospitalTileId.
        assertEquals(4, titleList.getAdapter().getCount());
        shadowOf(titleList).performItemClick(1);
        idle();
        // deliver asserts the picker closed and passes its result code and intent to the editor,
        // which then shows the new title.
        deliver(edit, titleIntent, titles);
        assertEquals("副主任医师", text(edit, R.id.titleTv));

        // department: the user's group (外科) comes preselected, its departments are asked for
        click(edit, R.id.departmentTv);
        Intent deptIntent = shadowOf(edit).getNextStartedActivity();
        final Activity depts = build(deptIntent);
        assertTrue(depts instanceof ChoiceDepartMentActivity);
        waitFor("the departments of the user's group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker asks for the departments of the preselected group by itself, with no
                // tap, so the second dept/query shows the group was taken from the user's data.
                return requestsTo("data/hospital/dept/query").size() == 2;
            }
        });
        // parentId 2 is the id of 外科, and level 2 asks for the departments under a group rather
        // than for the groups.
        StubServer.Req level2 = requestsTo("data/hospital/dept/query").get(1);
        assertEquals("2", level2.params.get("level"));
        assertEquals("2", level2.params.get("parentId"));
        // The right-hand list of the department picker reuses the cityList id of the two-column
        // layout.
        final ListView right = (ListView) depts.findViewById(R.id.cityList);
        waitFor("the departments of 外科", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getAdapter().getCount() == 3;
            }
        });
        // Row 0 is 骨科, the same department as before. So the text stays 骨科 and the update still
        // sends hospitalDeptId 201.
        shadowOf(right).performItemClick(0);
        idle();
        deliver(edit, deptIntent, depts);
        assertEquals("骨科", text(edit, R.id.departmentTv));

        // hospital: 广东省 → 广州市 → 示例市第二人民医院
        click(edit, R.id.hospitalEt);
        Intent hospIntent = shadowOf(edit).getNextStartedActivity();
        Activity hosps = build(hospIntent);
        pickCity(hosps, "广东省", "广州市");
        // 广东省 maps to provinceCode 440000 and 广州市 to cityCode 440100. Both go into the hospital
        // query and later into the update.
        StubServer.Req query = waitForRequest("data/hospital/query");
        assertEquals("440000", query.params.get("provinceCode"));
        assertEquals("440100", query.params.get("cityCode"));
        final ListView hospitalList = (ListView) hosps.findViewById(R.id.hospitalList);
        waitFor("the hospitals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least two rows are needed because row 1 is tapped next.
                return hospitalList.getAdapter().getCount() > 1;
            }
        });
        // Row 1 is 示例市第二人民医院 with id h102, the hospitalId checked in the update.
        shadowOf(hospitalList).performItemClick(1);
        idle();
        deliver(edit, hospIntent, hosps);
        assertEquals("示例市第二人民医院", text(edit, R.id.hospitalEt));

        // Submitting sends every current value at once, picked or not: hospital h102, the codes
        // from pickCity, department 201 and title 2.
        click(edit, R.id.step2_main_bt);
        StubServer.Req update = waitForRequest("expert/hospital/info/update");
        assertEquals("h102", update.params.get("hospitalId"));
        assertEquals("440000", update.params.get("provinceCode"));
        assertEquals("440100", update.params.get("cityCode"));
        assertEquals("201", update.params.get("hospitalDeptId"));
        assertEquals("2", update.params.get("hospitalTileId"));
        // On success the editor finishes and shows 提交成功 as a toast.
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A reply with code 1 is a refusal. Its message must appear as a toast, and the editor must
     * stay open.
     */
    @Test
    public void hospitalEditShowsTheServerRefusal() {
        signIn();
        server.answer("expert/hospital/info/update", "{\"code\":1,\"message\":\"认证中不能修改\"}");
        // The editor is given profile() directly as the "model" extra, so no picker runs and the
        // submitted values are the profile's own.
        final Activity edit = launch(EditHospitalActivity.class, new Intent().putExtra("model", profile()));
        click(edit, R.id.step2_main_bt);
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "认证中不能修改".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!edit.isFinishing());
        StubServer.Req update = requestsTo("expert/hospital/info/update").get(0);
        // nothing picked: the current values are sent back
        assertEquals("h101", update.params.get("hospitalId"));
        assertEquals("1", update.params.get("hospitalTileId"));
    }

    /**
     * For a municipality the second list holds districts. Picking 北京市 then 东城区 sends provinceCode
     * 110000, the municipality's cityCode 110100 and districtCode 110101.
     */
    @Test
    public void municipalityHospitalsAreAskedByDistrictAndSearchShowsItsResults() {
        signIn();
        Activity hosps = launch(ChoiceHospitalActivity.class);
        pickCity(hosps, "北京市", "东城区");
        StubServer.Req query = waitForRequest("data/hospital/query");
        assertEquals("110000", query.params.get("provinceCode"));
        assertEquals("110100", query.params.get("cityCode"));
        assertEquals("110101", query.params.get("districtCode"));

        // Clearing the requests makes waitForRequest below find the search query, not the list
        // query made by pickCity.
        server.clearRequests();
        EditText search = (EditText) hosps.findViewById(R.id.searchEt);
        search.setText("第二");
        // IME_ACTION_SEARCH stands for the keyboard's search key, which starts the search with the
        // text "第二".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        StubServer.Req q = waitForRequest("data/hospital/query");
        assertEquals("第二", q.params.get("q"));
        // The search keeps the district filter of the current pick, so the query carries both q
        // and districtCode 110101.
        assertEquals("110101", q.params.get("districtCode"));
        waitFor("the search results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Search results show in a PopupWindow, not in hospitalList, so the test finds
                // them through the application's latest popup.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                        && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
            }
        });
        ListView results = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Tapping a search result finishes the picker at once with a result. For a municipality
        // the result's cityCode is the district code 110101, and provinceCode stays 110000.
        shadowOf(results).performItemClick(0);
        idle();
        assertTrue(hosps.isFinishing());
        Intent result = shadowOf(hosps).getResultIntent();
        assertEquals("h101", result.getStringExtra("hospitalId"));
        assertEquals("110000", result.getStringExtra("provinceCode"));
        assertEquals("110101", result.getStringExtra("cityCode"));
    }

    /**
     * A hospital missing from the list is added from the picker. The picker then finishes with the
     * new hospital as its own result.
     */
    @Test
    public void missingHospitalIsAddedAndHandedBack() {
        signIn();
        final Activity hosps = launch(ChoiceHospitalActivity.class);
        pickCity(hosps, "广东省", "深圳市");
        click(hosps, R.id.addHospTv);
        Intent addIntent = shadowOf(hosps).getNextStartedActivity();
        final Activity add = build(addIntent);
        assertTrue(add instanceof AddHospitalActivity);
        // The add screen reuses the hospitalEt and departmentTv ids for province and city, and it
        // opens filled with the picker's current choice.
        assertEquals("广东省", text(add, R.id.hospitalEt));
        assertEquals("深圳市", text(add, R.id.departmentTv));
        ((EditText) add.findViewById(R.id.editName)).setText("示例市骨科医院");
        click(add, R.id.step2_main_bt);
        StubServer.Req req = waitForRequest("data/hosp/add");
        assertEquals("示例市骨科医院", req.params.get("name"));
        assertEquals("440000", req.params.get("provinceCode"));
        // 深圳市 maps to cityCode 440300, sent together with the typed name and provinceCode 440000.
        assertEquals("440300", req.params.get("cityCode"));
        waitFor("the new hospital", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        // After the add screen's result is delivered, the picker finishes too, so the new hospital
        // goes back to the picker's caller. Its id only has to be present, because its value comes
        // from the stub.
        deliver(hosps, addIntent, add);
        assertTrue(hosps.isFinishing());
        Intent result = shadowOf(hosps).getResultIntent();
        assertEquals("示例市骨科医院", result.getStringExtra("hospitalName"));
        assertEquals("440300", result.getStringExtra("cityCode"));
        assertNotNull(result.getStringExtra("hospitalId"));
    }

    /**
     * Checks run in a fixed order: name, then province, then city. The city picker also refuses to
     * open before a province is chosen.
     */
    @Test
    public void addHospitalNeedsNameProvinceAndCityPickedInOrder() {
        signIn();
        // the city list exists once the hospital picker has been opened
        pickCity(launch(ChoiceHospitalActivity.class), "广东省", "广州市");
        // Started with no extras, so the form opens with no province or city.
        final Activity add = launch(AddHospitalActivity.class);
        click(add, R.id.step2_main_bt);
        // With everything empty, only the name check's message shows, because the check stops at
        // the first missing field.
        assertEquals("医院名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editName)).setText("示例医院");
        click(add, R.id.step2_main_bt);
        assertEquals("省不能为空", ShadowToast.getTextOfLatestToast());
        click(add, R.id.departmentTv);
        // Tapping the city before a province starts no picker and only shows a toast.
        assertEquals("请选择医院所在的省", ShadowToast.getTextOfLatestToast());

        // province, then its cities
        click(add, R.id.hospitalEt);
        Intent pIntent = shadowOf(add).getNextStartedActivity();
        Activity provinces = build(pIntent);
        // Provinces are picked in SingleAdressSelectedActivity, found by row name rather than by
        // position.
        assertTrue(provinces instanceof SingleAdressSelectedActivity);
        clickRowNamed((ListView) provinces.findViewById(R.id.listView), "上海市");
        deliver(add, pIntent, provinces);
        assertEquals("上海市", text(add, R.id.hospitalEt));
        click(add, R.id.step2_main_bt);
        assertEquals("市不能为空", ShadowToast.getTextOfLatestToast());
        click(add, R.id.departmentTv);
        Intent cIntent = shadowOf(add).getNextStartedActivity();
        Activity cities = build(cIntent);
        ListView cityList = (ListView) cities.findViewById(R.id.listView);
        // Every city offered must belong to the chosen province. Each code starts with 31, the
        // prefix of 上海市's 310000.
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            assertTrue(((CityModel) cityList.getAdapter().getItem(i)).getCode().startsWith("31"));
        }
        clickRowNamed(cityList, "黄浦区");
        deliver(add, cIntent, cities);

        // The add is answered with a refusal, so the form must stay open with the message as a
        // toast.
        server.answer("data/hosp/add", "{\"code\":1,\"message\":\"医院已存在\"}");
        click(add, R.id.step2_main_bt);
        StubServer.Req req = waitForRequest("data/hosp/add");
        // a municipality: the district goes as districtCode, the city is the municipality's
        assertEquals("310000", req.params.get("provinceCode"));
        assertEquals("310100", req.params.get("cityCode"));
        assertEquals("310101", req.params.get("districtCode"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "医院已存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused add leaves the form open so the user can change it.
        assertTrue(!add.isFinishing());

        // another province drops the city picked in the last one
        server.clearRequests();
        click(add, R.id.hospitalEt);
        Intent p2Intent = shadowOf(add).getNextStartedActivity();
        Activity provinces2 = build(p2Intent);
        clickRowNamed((ListView) provinces2.findViewById(R.id.listView), "广东省");
        deliver(add, p2Intent, provinces2);
        // The city label goes back to its hint 请选择市, and the next submit fails on the city check.
        assertEquals("请选择市", text(add, R.id.departmentTv));
        click(add, R.id.step2_main_bt);
        assertEquals("市不能为空", ShadowToast.getTextOfLatestToast());
        // A failed check sends nothing; the requests were cleared just before this step.
        assertTrue(requestsTo("data/hosp/add").isEmpty());
    }

    /**
     * The department picker lists groups on the left and, for the tapped group, their departments
     * on the right. The finished result carries both.
     */
    @Test
    public void departmentPickerListsTheDepartmentsOfTheTappedGroup() {
        signIn();
        // the level-1 departments, as EditHospitalActivity has them from the server
        ArrayList<DepartmentModel> groups = new ArrayList<DepartmentModel>(GsonTool.jsonToArrayEntity(
                "[{\"id\":1,\"name\":\"内科\"},{\"id\":2,\"name\":\"外科\"},{\"id\":3,\"name\":\"妇产科\"}]",
                DepartmentModel.class));
        // Passing the groups in the "list" extra skips the level-1 query, so the first dept/query
        // recorded is already a level-2 one.
        final Activity depts = launch(ChoiceDepartMentActivity.class,
                new Intent().putExtra("title", "选择科室").putExtra("list", groups));
        // none selected: the first group is shown
        assertEquals("1", waitForRequest("data/hospital/dept/query").params.get("parentId"));
        // The group list reuses the provinceList id of the two-column layout.
        ListView left = (ListView) depts.findViewById(R.id.provinceList);
        final ListView right = (ListView) depts.findViewById(R.id.cityList);
        // Row 2 is 妇产科 with id 3, which must become the parentId of the second dept/query.
        shadowOf(left).performItemClick(2);
        idle();
        waitFor("the departments of 妇产科", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting on the first name, not only on the count, tells 妇产科's two departments
                // apart from the two-row list of another group.
                return right.getAdapter().getCount() == 2
                        && "产科".equals(((DepartmentModel) right.getAdapter().getItem(0)).getName());
            }
        });
        assertEquals("3", requestsTo("data/hospital/dept/query").get(1).params.get("parentId"));
        // Row 1 is 妇科. The result carries it under "text" and its group under "pPosition".
        shadowOf(right).performItemClick(1);
        idle();
        Intent result = shadowOf(depts).getResultIntent();
        assertEquals("妇科", ((DepartmentModel) result.getSerializableExtra("text")).getName());
        assertEquals("妇产科", ((DepartmentModel) result.getSerializableExtra("pPosition")).getName());
    }

    // --- helpers

    /** The profile PersonInfoActivity hands over, as expert/info gives it. */
    private static UserInforModel profile() {
        // h101 and hospitalTileId 1 are the values the refusal test expects back when nothing is
        // picked.
        return GsonTool.jsonToEntity("{\"id\":\"10001\",\"name\":\"李文\",\"hospitalId\":\"h101\","
                + "\"hospitalName\":\"示例市第一人民医院\",\"hospitalTileName\":\"主任医师\",\"hospitalTileId\":1,"
                + "\"skilledDeptName\":\"骨科\",\"skilledDeptId\":\"201\",\"ext_parentHospDeptId\":2,"
                + "\"provinceCode\":\"440000\",\"cityCode\":\"440100\"}", UserInforModel.class);
    }

    /**
     * Picks a province and a city by name in the hospital picker. The hospital list must then be
     * visible, and an AssertionError is thrown if either name is absent.
     */
    private static void pickCity(Activity hosps, String province, String city) {
        // More than 30 rows is taken as the sign that the province list has loaded; tapping by
        // name before then could miss the row.
        final ListView provinceList = (ListView) hosps.findViewById(R.id.provinceList);
        waitFor("the provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinceList.getAdapter().getCount() > 30;
            }
        });
        clickRowNamed(provinceList, province);
        clickRowNamed((ListView) hosps.findViewById(R.id.cityList), city);
        assertEquals(View.VISIBLE, hosps.findViewById(R.id.hospitalList).getVisibility());
    }

    /**
     * Taps the first row whose name matches, then drains the looper. Rows must be CityModel,
     * HospitalModel or DepartmentModel; any other type fails the DepartmentModel cast.
     */
    private static void clickRowNamed(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String n = item instanceof CityModel ? ((CityModel) item).getName()
                    : item instanceof HospitalModel ? ((HospitalModel) item).getName()
                    : ((DepartmentModel) item).getName();
            if (name.equals(n)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        // Reached only when no row has the name, so a misspelled name fails the test here.
        throw new AssertionError("no row " + name);
    }

    /**
     * Creates the activity an explicit intent names, with that same intent, and runs it through
     * setup so it is resumed and laid out. The intent must name a component, because an implicit
     * one has no class to load.
     */
    private static Activity build(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling after setup lets work posted during creation, such as list loads, finish
            // before the caller taps anything.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the child finished with back to the screen that started it. */
    private static void deliver(Activity parent, Intent started, Activity child) {
        // A picker that did not finish has no result to give, so deliver fails fast here.
        assertTrue("the picker closed", child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
