/*
 * Tests the category strip on Dashboard. start stores userCode before building the activity, so
 * the language of the strip follows that stored value. strip waits for rows and joins each row's
 * name with a trailing '|'. The tests check that the first load fetches the categories once and
 * caches them under category_list, and that a cached id-5 category is hidden. They also check that
 * tapping strip entries swaps the container fragment and changes the search screen and category_id
 * used by the search button.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.SearchFaq;
import com.velbevik.Activity.SearchProductsActivity;
import com.velbevik.Fragment.NewsAndArticle;
import com.velbevik.Fragment.Videos;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

public class DashboardTest extends AppTestBase {

    private static Dashboard start(String userCode) {
        // Written before the activity is built, because the language is read while the activity
        // starts.
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "userCode", userCode);
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    private static String strip(Dashboard dashboard) {
        RecyclerView strip = dashboard.findViewById(R.id.cat_list);
        await(() -> strip.getAdapter().getItemCount() > 0);
        StringBuilder names = new StringBuilder();
        // Each name is followed by '|', so rows "A", "B" and "C" give "A|B|C|".
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            names.append(((TextView) row(strip, i).itemView.findViewById(R.id.nametxt)).getText()).append('|');
        }
        return names.toString();
    }

    private static Fragment shown(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void stripShowsCategoriesAndCachesThem() {
        Dashboard dashboard = start("english");
        // The expected string keeps the trailing space in "News & Articles ", matching the
        // category name as stored.
        assertEquals("About us|News & Articles |Videos|What is Coronavirus?|Safety Tips|FAQ|Contact us|", strip(dashboard));
        assertTrue(shown(dashboard) instanceof NewsAndArticle);
        assertTrue(SharedPref.ReadSharePrefrence(dashboard, "category_list").contains("Contact us"));
        // A second start reads the cache and shows the names in the stored language.
        assertEquals("zambiri zaife|Nkhani ndi Zolemba|Mavidiyo|Kodi Coronavirus ndi chiyani?|Malangizo a Chitetezo|Mafunso|Lumikizanani nafe|",
                strip(start("chichewa")));
        settle();
        // Only one getAllCateogry call across both starts, which shows the second start read the
        // cache.
        assertEquals(1, sent("getAllCateogry").size());
    }

    @Test
    public void cachedResourceCategoryStaysHidden() {
        ArrayList<HashMap<String, String>> cached = new ArrayList<>();
        // Two cached rows are built: id "1" gets the news name and id "5" is "Resource".
        for (String id : new String[]{"1", "5"}) {
            HashMap<String, String> category = new HashMap<>();
            category.put("category_id", id);
            category.put("category_name", id.equals("1") ? "News & Articles " : "Resource");
            cached.add(category);
        }
        SharedPref.WriteSharePrefrenceList(RuntimeEnvironment.getApplication(), "category_list", cached);
        RecyclerView strip = start("english").findViewById(R.id.cat_list);
        // Row 1 is the id-5 "Resource" entry, and its main view is GONE.
        assertEquals(View.GONE, row(strip, 1).itemView.findViewById(R.id.main_view).getVisibility());
    }

    @Test
    public void stripTapSwapsFragmentAndScopesSearch() {
        Dashboard dashboard = start("english");
        RecyclerView strip = dashboard.findViewById(R.id.cat_list);
        await(() -> strip.getAdapter().getItemCount() > 0);
        // Before any tap, search is scoped to category "1", the news fragment shown at start.
        dashboard.findViewById(R.id.lyt_serach).performClick();
        Intent search = nextStarted(dashboard);
        assertEquals(SearchProductsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("category_id"));

        // Row 2 is "Videos", and the following search carries category_id "2".
        row(strip, 2).itemView.findViewById(R.id.cat_name).performClick();
        await(() -> shown(dashboard) instanceof Videos);
        dashboard.findViewById(R.id.lyt_serach).performClick();
        assertEquals("2", nextStarted(dashboard).getStringExtra("category_id"));

        // Row 5 is FAQ, whose search opens SearchFaq with category "6" instead of
        // SearchProductsActivity.
        row(strip, 5).itemView.findViewById(R.id.cat_name).performClick();
        dashboard.findViewById(R.id.lyt_serach).performClick();
        search = nextStarted(dashboard);
        assertEquals(SearchFaq.class.getName(), search.getComponent().getClassName());
        assertEquals("6", search.getStringExtra("category_id"));
    }
}
