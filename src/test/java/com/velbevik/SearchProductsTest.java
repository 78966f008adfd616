/*
 * Checks the product search screen opened for category 1. Typing into the search box sends
 * getDataSerach and fills the list from the backend's answer. A row can open its post or share it,
 * an empty result shows the server's message, and an answer for a query that has since changed is
 * thrown away. The backend returns results newest first, so row order follows published_date and
 * then post_id.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.ArticleDescription;
import com.velbevik.Activity.SearchProductsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SearchProductsTest extends AppTestBase {

    private SearchProductsActivity activity;
    private RecyclerView list;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchProductsActivity.class)
                .putExtra("category_id", "1");
        activity = Robolectric.buildActivity(SearchProductsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.productsRecyclerView);
    }

    private void search(String query) {
        // The box is looked up under the activity's content view, and each call sets the box's
        // whole text.
        type(activity.findViewById(android.R.id.content), R.id.searchBox, query);
    }

    private String title(int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void searchShowsCategoryResultsAndOpensArticle() {
        signIn("1");
        open();
        // The backend looks for the lower-cased tag in a post's title or description, so "you"
        // finds two posts in category 1.
        search("you");
        await(() -> list.getAdapter().getItemCount() > 0);

        Map<String, String> request = sent("getDataSerach").get(0);
        assertEquals("you", request.get("serach_tag"));
        assertEquals("1", request.get("category_id"));
        assertEquals("1", request.get("user_id"));
        assertFalse(request.get("vDeviceToken").isEmpty());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Keep a safe distance", title(0));
        assertEquals("Wash your hands often", title(1));

        // The image is tapped, not the row itself; row 0 is post 2.
        row(list, 0).itemView.findViewById(R.id.article_img).performClick();
        Intent opened = nextStarted(activity);
        assertEquals(ArticleDescription.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("post_id"));
    }

    @Test
    public void sharedResultSendsAddSharePostAndShowsCount() {
        signIn("1");
        open();
        search("safe");
        await(() -> list.getAdapter().getItemCount() > 0);
        View item = row(list, 0).itemView;
        item.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://images.example/image/post2.jpg", sharedImage(chooser));

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        TextView count = item.findViewById(R.id.sharecount);
        // addSharePost reads a blank or missing share_count as 0 and adds one, so (1) means post 2
        // had no shares counted before.
        await(() -> count.getText().toString().equals("(1)"));
        Map<String, String> share = sent("addSharePost").get(0);
        assertEquals("2", share.get("post_id"));
        assertEquals("1", share.get("user_id"));
        // The toast repeats the message from the backend's addSharePost answer.
        assertEquals("Post shared successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMatchShowsServerMessage() {
        open();
        search("zebra");
        TextView none = activity.findViewById(R.id.noProductsTxtView);
        await(() -> none.getVisibility() == View.VISIBLE);
        // The text is the backend's own failure message, shown in place of the list.
        assertEquals("No results found.", none.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void answerToAnOlderQueryIsDropped() {
        open();
        // The looper does not run between the two edits, so the first answer comes after the newer query.
        search("wash");
        search("");
        // The empty query sends nothing, so the one recorded request is for "wash", and its answer
        // must be dropped because the box now holds "".
        await(() -> sent("getDataSerach").size() == 1);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());

        search("wash");
        search("safe");
        await(() -> list.getAdapter().getItemCount() > 0);
        // settle lets the older "wash" answer arrive as well; the list must still show only the
        // single "safe" match.
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Keep a safe distance", title(0));
    }
}
