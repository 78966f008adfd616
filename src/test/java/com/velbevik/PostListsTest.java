/*
 * Drives the Dashboard's post lists against the backend. Each test stores a language under
 * userCode, opens Dashboard with a category name and pos the way Navigation does, and waits for
 * the list's rows. It then checks row text, opening a post, sharing a post, or the reload on
 * resume. A share goes from the share button to the chooser to the chooser's result; the test then
 * waits for the row's count to rise and checks the addSharePost form the backend recorded.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.ArticleDescription;
import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.Login;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PostListsTest extends AppTestBase {

    /**
     * Set by open and read by shareRow and assertReloadDropsRows, so open must run first in every
     * test that uses them.
     */
    private Dashboard dashboard;

    /** Opens Dashboard on the category (as Navigation does) and waits for the list's rows. */
    private RecyclerView open(String userCode, String categoryName, String pos, int listId) {
        // The stored userCode is the language the list asks for; the Chichewa test checks that it
        // arrives as the language field.
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "userCode", userCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class)
                .putExtra("category_name", categoryName).putExtra("pos", pos);
        dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        // The view can be missing until the category's screen is shown, so it is looked up again
        // on each poll before its rows are counted.
        await(() -> dashboard.findViewById(listId) != null
                && ((RecyclerView) dashboard.findViewById(listId)).getAdapter().getItemCount() > 0);
        return dashboard.findViewById(listId);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** Shares the row; the chooser answers RESULT_CANCELED even when an app took the share. */
    private String shareRow(RecyclerView list, int position) {
        row(list, position).itemView.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(dashboard);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The tests expect the count to rise after this RESULT_CANCELED answer, so a share is
        // counted on any chooser result, not only on RESULT_OK.
        shadowOf(dashboard).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        return sharedImage(chooser);
    }

    /** A reload on resume empties the shown list at once, before its answer comes. */
    private void assertReloadDropsRows(RecyclerView list) {
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "flag_referesh", "1");
        // onResume is called directly on the fragment in the container, with flag_referesh at "1"
        // so that it reloads.
        dashboard.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        assertNull(row(list, 0));
    }

    @Test
    public void newsListsPostsOpensOneAndCountsAShare() {
        signIn("1");
        RecyclerView list = open("english", "News & Articles ", "1", R.id.news_and_article_list);
        // The backend sorts a category's posts newest first (published_date, then post_id, both
        // reversed), which decides which post lands in row 0 and which in row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Keep a safe distance", text(list, 0, R.id.txt_title));
        assertEquals("Public 05 March 2021 10:30:00", text(list, 0, R.id.dateandtime));
        assertEquals("(2)", text(list, 1, R.id.sharecount));

        // Row 1 holds post 1, so tapping it must open ArticleDescription with post_id "1".
        row(list, 1).itemView.performClick();
        Intent opened = nextStarted(dashboard);
        assertEquals(ArticleDescription.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("post_id"));

        assertEquals("https://images.example/image/post1.jpg", shareRow(list, 1));
        // addSharePost adds one to the stored share_count and sends the new value back, so the row
        // goes from (2) to (3).
        await(() -> text(list, 1, R.id.sharecount).equals("(3)"));
        assertEquals("1", sent("addSharePost").get(0).get("post_id"));
        assertEquals("1", sent("addSharePost").get(0).get("user_id"));
    }

    @Test
    public void videosInChichewaAndShareSignedOutOpensLogin() {
        RecyclerView list = open("chichewa", "Videos", "2", R.id.videos_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Za katemera", text(list, 0, R.id.txt_title));
        // The language field comes from the userCode written by open, lower case as stored.
        assertEquals("chichewa", sent("getPostCategoryWise").get(0).get("language"));

        // There is no signIn here, so tapping share starts Login instead of a chooser.
        row(list, 0).itemView.findViewById(R.id.share).performClick();
        assertStarted(dashboard, Login.class);
    }

    @Test
    public void videosCountAShareAndReloadDropsRows() {
        signIn("1");
        RecyclerView list = open("english", "Videos", "2", R.id.videos_list);
        assertEquals("https://images.example/video/clip2.mp4", shareRow(list, 0));
        await(() -> text(list, 0, R.id.sharecount).equals("(2)"));
        assertEquals("5", sent("addSharePost").get(0).get("post_id"));
        assertReloadDropsRows(list);
    }

    @Test
    public void resourcesCountAShareAndReloadDropsRows() {
        signIn("1");
        RecyclerView list = open("english", "Resource", "5", R.id.resources_list);
        // pos "5" reaches the backend as category_id "5".
        assertEquals("5", sent("getPostCategoryWise").get(0).get("category_id"));
        // The starting count is read first because the test only needs the count to change, not to
        // reach a set number.
        String before = text(list, 0, R.id.sharecount);
        assertEquals("https://images.example/image/post8.jpg", shareRow(list, 0));
        await(() -> !text(list, 0, R.id.sharecount).equals(before));
        assertEquals("8", sent("addSharePost").get(0).get("post_id"));
        assertReloadDropsRows(list);
    }
}
