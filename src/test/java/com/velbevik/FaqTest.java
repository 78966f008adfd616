/*
 * Opens Dashboard in English, taps the FAQ strip entry at row 5, and waits for the Faq fragment
 * and its list. It checks that getFaqData carries the stored userCode as the language, that two
 * FAQs appear, and that tapping a row's description view expands it. It then rebinds the same
 * holder to row 0 to show that the expanded state does not carry over.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.Dashboard;
import com.velbevik.Fragment.Faq;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FaqTest extends AppTestBase {

    @Test
    public void stripEntryShowsStoredLanguageFaqsAndRowExpands() {
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "userCode", "english");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView strip = dashboard.findViewById(R.id.cat_list);
        await(() -> strip.getAdapter().getItemCount() > 0);
        View entry = row(strip, 5).itemView;
        assertEquals("FAQ", ((TextView) entry.findViewById(R.id.nametxt)).getText().toString());
        entry.findViewById(R.id.cat_name).performClick();
        await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Faq);
        Fragment faq = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = faq.getView().findViewById(R.id.faq_recyclerview);
        await(() -> list.getAdapter().getItemCount() > 0);

        // The request carries the userCode value, lower case as stored, not a display name.
        assertEquals("english", sent("getFaqData").get(0).get("language"));
        assertEquals(2, list.getAdapter().getItemCount());
        View item = row(list, 1).itemView;
        assertEquals("How does the virus spread?", ((TextView) item.findViewById(R.id.faq_quetion)).getText().toString());
        // Expanding swaps the two views: the details become visible and the collapsed description
        // view is hidden.
        item.findViewById(R.id.description_view).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.display_details).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.description_view).getVisibility());
        assertEquals("How does the virus spread?", ((TextView) item.findViewById(R.id.faq_que)).getText().toString());
        // Recycled for another row, the holder shows that row collapsed.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(item), 0);
        assertEquals(View.GONE, item.findViewById(R.id.display_details).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.description_view).getVisibility());
    }
}
