/*
 * Drives the article admin flow under Robolectric. It opens the article list and waits for its
 * eight rows. It taps a row title to get the editor intent, builds the editor from that intent,
 * renames the post and saves. It then checks the alert, the fields sent under "postedit" and the
 * jump to Dashboard, and confirms that a freshly built list shows the new title.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.ArticleList;
import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.EditArticleList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ArticleAdminTest extends AppTestBase {

    /**
     * Builds a new list activity and waits until the adapter reports exactly eight rows, so
     * callers get a list that has finished loading.
     */
    private static ArticleList articles() {
        ArticleList list = Robolectric.buildActivity(ArticleList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.article_list);
        await(() -> rows.getAdapter().getItemCount() == 8);
        return list;
    }

    private static TextView title(ArticleList list, int position) {
        return row(list.findViewById(R.id.article_list), position).itemView.findViewById(R.id.nametxt);
    }

    @Test
    public void titleOpensEditorAndSaveRenamesPost() {
        ArticleList list = articles();
        assertEquals("Wash your hands often", title(list, 0).getText().toString());
        // Row 1 is the second post, which is why the editor intent below carries post id "2".
        title(list, 1).performClick();
        Intent open = nextStarted(list);
        assertEquals(EditArticleList.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("post_id"));

        EditArticleList edit = Robolectric.buildActivity(EditArticleList.class, open).setup().get();
        EditText name = edit.findViewById(R.id.title_edt);
        EditText text = edit.findViewById(R.id.description_edt);
        // The editor fills its fields after setup, so a non-empty title is the sign that loading
        // has finished.
        await(() -> name.getText().length() > 0);
        assertEquals("Keep a safe distance", name.getText().toString());
        assertEquals("Stay at least one metre away from other people when you are outside your home.",
                text.getText().toString());

        name.setText("Keep two metres apart");
        edit.findViewById(R.id.save_article).performClick();
        assertEquals("Article is updated sucessfully.", awaitAlert());
        Map<String, String> form = sent("postedit").get(0);
        assertEquals("2", form.get("post_id"));
        assertEquals("Keep two metres apart", form.get("title"));
        // The description is sent exactly as the field shows it, because only the title was
        // edited.
        assertEquals(text.getText().toString(), form.get("description"));
        clickAlertOk();
        assertStarted(edit, Dashboard.class);
        // A second, freshly built list must show the new name at the same row, so the save has to
        // reach the data the list loads.
        assertEquals("Keep two metres apart", title(articles(), 1).getText().toString());
    }
}
