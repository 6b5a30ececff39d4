/*
 * Drives the course screens through HomeTabs routers and asserts what their lists show. List data
 * comes from the class rule's API server. The router rule re-initialises ARouter before each test
 * so it uses that test's Application. openCourseList sets a single "Index" tab and navigates to
 * "Course" with a recommendId and title, then builds the SelectCourseActivity that was started.
 * Replies arrive off the main thread, so list checks go through Screens.assertShows, which waits
 * for the rows and fails only on timeout.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_assemble.ui.AssembleListActivity;
import com.nj.baijiayun.module_common.util.ListLoader;
import com.nj.baijiayun.module_common.widget.tabs.DoubleListView;
import com.nj.baijiayun.module_course.api.CourseApiService;
import com.nj.baijiayun.module_course.ui.CourseSearchActivity;
import com.nj.baijiayun.module_course.ui.LearnCalendarActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.fragment.GroupTabFragment;
import com.nj.baijiayun.module_main.fragment.StudyCalendarTabFragment;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_main.ui.SelectCourseActivity;
import com.nj.baijiayun.module_public.config.ConfigManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();
    @Rule
    public final TestRule router = Screens.routerRule();

    /**
     * With "Course" not among the tabs, navigate starts the course page even though its tab flag
     * is true; Screens.started asserts the page's class and builds it from the started intent.
     */
    private static SelectCourseActivity openCourseList(int recommendId) {
        Screens.setTabs("Index");
        HomeTabs.navigate("Course", recommendId, true, "Summer picks");
        return Screens.started(SelectCourseActivity.class);
    }

    @Test
    public void theCourseListShowsTheRecommendationAndItsSearchIconSearches() throws InterruptedException {
        SelectCourseActivity page = openCourseList(12);
        assertEquals("Course list", page.getToolBar().getTitle().toString());
        // With a recommendId the app bar is hidden and the list holds only the recommended
        // courses: two rows here, against five when recommendId 0 is used in the next test.
        assertEquals(View.GONE, page.findViewById(R.id.main_course_app_bar).getVisibility());
        Screens.assertShows(page.findViewById(R.id.common_list), "Spoken English Basics", "Postgraduate Maths");
        Toolbar toolbar = page.getToolBar();
        // The search icon is the toolbar's last child; clicking it starts CourseSearchActivity,
        // which Screens.started then builds.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        CourseSearchActivity search = Screens.started(CourseSearchActivity.class);
        EditText query = search.findViewById(R.id.course_search_query);
        query.setText("english");
        // Sending IME_ACTION_SEARCH runs the search for the typed text; the lowercase "english"
        // still matches titles containing "English".
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.assertShows(search.findViewById(R.id.common_list), "Spoken English Basics", "Business English Writing");
    }

    @Test
    public void pickingACategoryFiltersTheList() throws InterruptedException {
        SelectCourseActivity page = openCourseList(0);
        RecyclerView list = page.findViewById(R.id.common_list);
        String[] all = {"Spoken English Basics", "Business English Writing", "Japanese for Beginners",
                "Postgraduate Maths", "Civil Service Essay Writing"};
        Screens.assertShows(list, all);
        ViewGroup filterBar = page.findViewById(R.id.main_filter_bar);
        TextView filterTitle = filterBar.findViewById(R.id.tv);
        // The mask over the list shows only while the filter is open; a tap on it closes the filter.
        View mask = ((ViewGroup) page.findViewById(R.id.main_course_content)).getChildAt(1);
        assertEquals(View.GONE, mask.getVisibility());
        // Opening the filter colours its title with colorSelect; tapping the mask closes the
        // filter and brings back colorUnSelect.
        filterBar.getChildAt(0).performClick();
        assertEquals(page.getColor(R.color.colorSelect), filterTitle.getCurrentTextColor());
        mask.performClick();
        assertEquals(page.getColor(R.color.colorUnSelect), filterTitle.getCurrentTextColor());
        filterBar.getChildAt(0).performClick();
        RecyclerView groups = page.findViewById(R.id.rv_left);
        RecyclerView children = page.findViewById(R.id.rv_right);
        // The list ends with a blank row that pads the column.
        Screens.assertShows(groups, "All", "Languages", "Exams", "");
        // Row 1 of the group column is "Languages"; picking it fills the right column with that
        // group's children.
        groups.getChildAt(1).performClick();
        Screens.assertShows(children, "English", "Japanese");
        // Row 1 of the children is "Japanese"; picking it narrows the course list to one title and
        // puts the child's name in the filter bar.
        children.getChildAt(1).performClick();
        Screens.assertShows(list, "Japanese for Beginners");
        assertEquals("Japanese", filterTitle.getText().toString());
        // "All" has no children: it is picked itself and lifts the filter.
        filterBar.getChildAt(0).performClick();
        groups.getChildAt(0).performClick();
        Screens.assertShows(list, all);
        assertEquals("All", filterTitle.getText().toString());
    }

    @Test
    public void reloadedCategoriesShowTheFirstGroupsChildrenOnly() throws InterruptedException {
        SelectCourseActivity page = openCourseList(0);
        ((ViewGroup) page.findViewById(R.id.main_filter_bar)).getChildAt(0).performClick();
        RecyclerView groups = page.findViewById(R.id.rv_left);
        RecyclerView children = page.findViewById(R.id.rv_right);
        Screens.assertShows(groups, "All", "Languages", "Exams", "");
        groups.getChildAt(1).performClick();
        Screens.assertShows(children, "English", "Japanese");
        // The same categories are fetched again and passed to setData on the DoubleListView that
        // holds both columns, which is the parent of the group list; this resets the selection to
        // group 0.
        ListLoader.load(HttpManager.getInstance().getClient().createService(CourseApiService.class).getCategories(),
                ((DoubleListView) groups.getParent())::setData);
        // "All", selected again, has no children.
        Screens.assertShows(children);
        // The group column is rebuilt with the same rows, including the padding row.
        Screens.assertShows(groups, "All", "Languages", "Exams", "");
    }

    @Test
    public void theStudyCalendarListsTheSignedInUsersLessonsByDate() throws InterruptedException {
        Screens.setTabs("Index");
        HomeTabs.openRoute("StudyCalendar");
        Screens.started(LearnCalendarActivity.class);
        // Before sign-in the calendar screen still opens but shows the "not signed in" toast
        // instead of lessons.
        Screens.awaitToast("not signed in");
        Screens.signIn("13800000001", "secret1");
        // Sign-in stores a token through ConfigManager; waiting for it makes sure the second open
        // runs with the user signed in.
        ApiServerRule.idleUntil(() -> !ConfigManager.getToken().isEmpty());
        HomeTabs.openRoute("StudyCalendar");
        LearnCalendarActivity page = Screens.started(LearnCalendarActivity.class);
        // Lessons come ordered by date and time, and each row joins date, time, course and lesson
        // title.
        Screens.assertShows(page.findViewById(R.id.common_list),
                "2026-08-03 09:00 · Spoken English Basics: At the airport",
                "2026-08-03 20:00 · Spoken English Basics: Greetings",
                "2026-08-05 19:00 · Postgraduate Maths: Limits");
    }

    @Test
    public void theGroupBuyListShowsTheGroupBuyCourses() throws InterruptedException {
        Screens.setTabs("Index");
        // "Group" is not a tab here, so openRoute starts its AssembleListActivity page.
        HomeTabs.openRoute("Group");
        AssembleListActivity page = Screens.started(AssembleListActivity.class);
        assertEquals("Group buys", page.getToolBar().getTitle().toString());
        Screens.assertShows(page.findViewById(R.id.common_list),
                "Business English Writing · 3 people · ¥99.00", "Postgraduate Maths · 2 people · ¥199.00");
    }

    @Test
    public void nativeTabsAreBuiltForTheRoutersThatNameThem() {
        // setTabs returns the parsed beans. createFragments builds one fragment for each tab in
        // tab order, using the native fragment class mapped to each router, and passes the tab
        // title as the "title" argument.
        List<Fragment> tabs = HomeTabs.createFragments(Screens.setTabs("StudyCalendar", "Group"));
        assertTrue(tabs.get(0) instanceof StudyCalendarTabFragment);
        assertTrue(tabs.get(1) instanceof GroupTabFragment);
        assertEquals("Group", tabs.get(1).requireArguments().getString("title"));
    }
}
