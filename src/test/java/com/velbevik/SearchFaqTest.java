/*
 * Checks the FAQ search screen. It loads the FAQs for English, narrows the list as the box
 * changes, widens it again when the box is cleared, and shows an alert when the backend cannot be
 * reached.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.SearchFaq;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class SearchFaqTest extends AppTestBase {

    @Test
    public void typingNarrowsByTitleAndEmptyBoxShowsAll() {
        SearchFaq activity = Robolectric.buildActivity(SearchFaq.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.productsRecyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("English", sent("getFaqData").get(0).get("language"));
        assertEquals(2, list.getAdapter().getItemCount());

        // "SPREAD" in capitals still matches "How does the virus spread?", so the match ignores
        // case.
        type(list.getRootView(), R.id.searchBox, "SPREAD");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("How does the virus spread?",
                ((TextView) row(list, 0).itemView.findViewById(R.id.faq_quetion)).getText().toString());
        type(list.getRootView(), R.id.searchBox, "");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void failedCallShowsError() throws Exception {
        int port;
        // Port 0 gets a free port, and the socket closes at once, leaving nothing listening there,
        // so the call is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("velbevik.api.url", "http://127.0.0.1:" + port + "/x/");
        Robolectric.buildActivity(SearchFaq.class).setup();
        assertEquals("Please try again later.", awaitAlert());
    }
}
