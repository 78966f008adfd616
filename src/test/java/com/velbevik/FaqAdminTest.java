/*
 * Covers adding, listing, editing and deleting FAQs through AddFaq, MyFaqList and EditFaqList.
 * faqList builds a fresh list and waits for an exact row count, so each test states the count
 * expected after its change: four at start, five after an add, three after a delete. choose sets
 * the language spinner and idles the main looper so the selection is handled before the next
 * click. The tests check required-field errors and the forms sent for addFaq, faqedit and
 * deleteFaq. They also check that each successful action starts Dashboard.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.AddFaq;
import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.EditFaqList;
import com.velbevik.Activity.MyFaqList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FaqAdminTest extends AppTestBase {

    /**
     * Returns only once the row count equals count exactly, so the count doubles as the check that
     * an earlier change reached the list.
     */
    private static RecyclerView faqList(int count) {
        MyFaqList list = Robolectric.buildActivity(MyFaqList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.faq_recyclerview);
        await(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    private static String title(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).itemView.findViewById(R.id.question)).getText().toString();
    }

    private static void choose(AddFaq screen, int position) {
        ((Spinner) screen.findViewById(R.id.spinner_language)).setSelection(position);
        // Spinner selection callbacks are posted to the main looper, and idling runs them so the
        // screen sees the new language before the save click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addFaqSendsItAndListShowsIt() {
        AddFaq screen = Robolectric.buildActivity(AddFaq.class).setup().get();
        type(screen.getWindow().getDecorView(), R.id.question, "Can pets catch it?");
        type(screen.getWindow().getDecorView(), R.id.answer, "Rarely.");
        // Position 1 is sent as "English". Position 0 counts as no language, as the next test
        // shows.
        choose(screen, 1);
        screen.findViewById(R.id.add_faq).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertStarted(screen, Dashboard.class);
        Map<String, String> form = sent("addFaq").get(0);
        assertEquals("Can pets catch it?", form.get("title"));
        assertEquals("Rarely.", form.get("description"));
        assertEquals("English", form.get("language"));
        assertEquals("Can pets catch it?", title(faqList(5), 4));
    }

    @Test
    public void addFaqNeedsQuestionAnswerAndLanguage() {
        AddFaq screen = Robolectric.buildActivity(AddFaq.class).setup().get();
        EditText question = screen.findViewById(R.id.question);
        EditText answer = screen.findViewById(R.id.answer);
        choose(screen, 1);
        answer.setText("Rarely.");
        // A title of only spaces counts as empty for the title check.
        question.setText("  ");
        screen.findViewById(R.id.add_faq).performClick();
        assertEquals("Title is required.", question.getError().toString());
        question.setText("Can pets catch it?");
        answer.setText("");
        screen.findViewById(R.id.add_faq).performClick();
        assertEquals("Description is required.", answer.getError().toString());
        answer.setText("Rarely.");
        // With the spinner back at position 0, the missing language is reported by a toast rather
        // than a field error.
        choose(screen, 0);
        screen.findViewById(R.id.add_faq).performClick();
        assertEquals("Language is required.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(sent("addFaq").isEmpty());
    }

    @Test
    public void listOpensEditAndSaveChangesFaq() {
        RecyclerView rows = faqList(4);
        assertEquals("Kodi zizindikiro ndi ziti?", title(rows, 2));
        row(rows, 0).itemView.findViewById(R.id.question).performClick();
        // The row passes everything the editor needs as extras: id, title, language and
        // description.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditFaqList.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("faq_id"));
        assertEquals("What are the symptoms?", open.getStringExtra("title"));
        assertEquals("English", open.getStringExtra("language"));
        assertTrue(open.getStringExtra("description").startsWith("Fever"));

        EditFaqList edit = Robolectric.buildActivity(EditFaqList.class, open).setup().get();
        EditText question = edit.findViewById(R.id.question);
        question.setText("");
        edit.findViewById(R.id.save_faq).performClick();
        assertEquals("Title is required.", question.getError().toString());
        settle();
        // An empty title is caught on the screen, so no faqedit request is sent.
        assertTrue(sent("faqedit").isEmpty());

        question.setText("Which symptoms are common?");
        edit.findViewById(R.id.save_faq).performClick();
        assertEquals("Faq is updated sucessfully.", awaitAlert());
        Map<String, String> form = sent("faqedit").get(0);
        assertEquals("1", form.get("faq_id"));
        assertEquals("English", form.get("language"));
        // The sent description keeps its HTML markup, as the bold tag in the check shows.
        assertTrue(form.get("description").contains("Fever, a dry cough and <b>tiredness</b>"));
        clickAlertOk();
        assertStarted(edit, Dashboard.class);
        assertEquals("Which symptoms are common?", title(faqList(4), 0));
    }

    @Test
    public void deleteAfterConfirmRemovesFaq() {
        // The editor is built straight from these four extras, with no list involved.
        Intent open = new Intent().putExtra("faq_id", "2").putExtra("title", "How does the virus spread?")
                .putExtra("description", "Droplets.").putExtra("language", "English");
        EditFaqList edit = Robolectric.buildActivity(EditFaqList.class, open).setup().get();
        edit.findViewById(R.id.delete_faq).performClick();
        assertEquals("Do you want to delete the Faq?", awaitAlert());
        settle();
        // The confirm dialog alone sends nothing; deleteFaq goes out only after OK.
        assertTrue(sent("deleteFaq").isEmpty());
        clickAlertOk();
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertStarted(edit, Dashboard.class);
        assertEquals("2", sent("deleteFaq").get(0).get("faq_id"));
        // After id 2 is deleted, the entry that was at index 2 moves up to index 1.
        assertEquals("Kodi zizindikiro ndi ziti?", title(faqList(3), 1));
    }
}
