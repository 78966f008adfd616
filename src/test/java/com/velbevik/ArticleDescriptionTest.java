/*
 * Checks the post detail screen. open builds it from an intent carrying post_id and waits until
 * the title is filled. text reads any TextView from the most recently opened screen. The tests
 * cover the like and share counters, which reload after their server calls, and a like while
 * signed out, which goes to Login instead.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velbevik.Activity.ArticleDescription;
import com.velbevik.Activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ArticleDescriptionTest extends AppTestBase {

    /**
     * Reassigned by every open, so text always reads from the screen opened last.
     */
    private ArticleDescription screen;

    private void open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDescription.class).putExtra("post_id", postId);
        screen = Robolectric.buildActivity(ArticleDescription.class, intent).setup().get();
        await(() -> !text(R.id.article_title).isEmpty());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPostAndLikeReloadsCount() {
        signIn("1");
        open("1");
        assertEquals("Wash your hands often", text(R.id.article_title));
        assertEquals("Public 01 March 2021 09:00:00", text(R.id.dateandtime));
        assertEquals("Health Desk", text(R.id.name));
        assertEquals("Like(3)", text(R.id.txtlike));
        assertEquals("Share(2)", text(R.id.txtshare));

        screen.findViewById(R.id.like).performClick();
        // The count moves from 3 to 4 only after the detail is fetched again, which is why
        // getPostDetail is sent twice: once on open and once after the like.
        await(() -> text(R.id.txtlike).equals("Like(4)"));
        assertEquals("1", sent("addFavourite").get(0).get("user_id"));
        assertEquals(2, sent("getPostDetail").size());
    }

    @Test
    public void shareChooserResultReloadsCount() {
        signIn("1");
        open("1");
        screen.findViewById(R.id.share_link).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts the chooser with request code 1, and the result below is delivered
        // back through that same intent.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("https://images.example/image/post1.jpg", sharedImage(chooser.intent));
        // The chooser answers RESULT_CANCELED even when an app took the share.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        await(() -> text(R.id.txtshare).equals("Share(3)"));
        assertEquals("1", sent("addSharePost").get(0).get("post_id"));
    }

    @Test
    public void likeSignedOutOpensLoginAndALikedPostStays() {
        open("4");
        screen.findViewById(R.id.like).performClick();
        assertStarted(screen, Login.class);
        settle();
        // While signed out, the tap only starts Login and sends no like.
        assertTrue(sent("addFavourite").isEmpty());

        signIn("1");
        screen.findViewById(R.id.like).performClick();
        // User 1 has already liked post 4, so the tap shows a toast, leaves Like(5) as it was and
        // triggers no reload, keeping getPostDetail at one call.
        await(() -> "You already liked this post.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Like(5)", text(R.id.txtlike));
        settle();
        assertEquals(1, sent("getPostDetail").size());
    }
}
