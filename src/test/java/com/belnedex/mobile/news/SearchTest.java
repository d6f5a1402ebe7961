/*
 * Robolectric tests of search. The keyboard search key on SearchActivity starts
 * SearchResultActivity with the keyword. The results list matching articles and matrices, and
 * their entries lead to an article or to a result tab. Keywords are kept as history that a later
 * SearchActivity shows and the clear button removes, and a blank keyword is refused. The search
 * helper drives the box as a keyboard would and returns the intent it started, or null.
 */
package com.belnedex.mobile.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.search.SearchActivity;
import com.belnedex.mobile.activity.search.SearchResultActivity;
import com.belnedex.mobile.base.NewNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    /** Types the keyword and presses the keyboard's search key; the screen it opens. */
    private static Intent search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.et_search);
        box.requestFocus();
        // setCurrentFocus makes the activity report the box as its focused view, as after tapping
        // into it on a device.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result is null when the search key started nothing, as for a blank keyword.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void searchKeepsHistoryAndShowsGroupedResultsLeadingToTabsAndArticles() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Intent results = search(screen, "工会");
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("工会", results.getStringExtra("keyWord"));

        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        View root = found.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "工会送温暖活动走进工地") != null);
        assertNotNull(Views.text(root, "中铁一局工会"));
        assertNotNull(Views.text(root, "中铁二局工会"));
        // A matrix whose name lacks the keyword is left out of the results.
        assertNull(Views.text(root, "女职工委员会"));

        Views.tapRow(root, "工会送温暖活动走进工地");
        Intent article = shadowOf(found).getNextStartedActivity();
        assertEquals(NewNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("9003", article.getStringExtra("id"));
        Views.tapRow(root, "查看更多资讯");
        // The more-news link moves the result pager to tab 2.
        assertEquals(2, ((ViewPager) found.findViewById(R.id.vp_xiu)).getCurrentItem());

        SearchActivity next = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View history = next.getWindow().getDecorView();
        // History outlives the activity: a new SearchActivity shows the keyword searched above.
        TestServer.waitFor(() -> Views.text(history, "工会") != null);
        search(next, "技能");
        TestServer.waitFor(() -> Views.text(history, "技能") != null);
        next.findViewById(R.id.search_clear_history).performClick();
        // The main looper is run so the clear reaches the views before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Views.text(history, "工会"));
        assertEquals(View.GONE, next.findViewById(R.id.search_clear_history).getVisibility());
    }

    @Test
    public void aWordTypedOnTheResultsPageIsSearchedOnTheAllTab() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, search(screen, "工会")).setup().get();
        View root = found.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "中铁一局工会") != null);
        EditText box = found.findViewById(R.id.et_search);
        box.setText("技能");
        // The results page searches again with its own box, and the new results replace the old
        // ones.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> Views.text(root, "职工技能大赛圆满落幕") != null);
        assertNull(Views.text(root, "中铁一局工会"));
    }

    @Test
    public void blankSearchIsRefusedAndNotKept() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A whitespace-only keyword counts as blank: nothing is started, a toast appears, and the
        // history stays empty so its clear button stays hidden.
        assertNull(search(screen, "   "));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.search_clear_history).getVisibility());
    }
}
