/*
 * Checks the push path from message to notification. MyFirebaseMessagingService turns a data
 * message into notification 1, whose expanded layout shows the title and message and whose tap
 * opens ArticleDescription for the post. checkNotification posts notification 0, which opens
 * MainActivity, and sends saveMessage to the backend. The last test checks that the manifest
 * routes both Firebase actions to the app's services and that a token refresh leaves the token
 * unchanged.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.velbevik.Activity.ArticleDescription;
import com.velbevik.notification.MyFirebaseInstanceIdServices;
import com.velbevik.notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PushTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up what was posted under the given id through Robolectric's shadow of the notification
     * manager.
     */
    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static Intent opens(Notification n) {
        // The saved intent is the one the PendingIntent was built from, so its component and
        // extras are what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private void assertPush(String title, String message, String postId) {
        Notification n = posted(1);
        // The custom layout is inflated from bigContentView into a spare parent so that its
        // TextViews can be read.
        View shown = n.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(title, ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals(message, ((TextView) shown.findViewById(R.id.text)).getText().toString());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(ArticleDescription.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(postId, opens(n).getStringExtra("post_id"));
    }

    @Test
    public void messageNotificationShowsTextAndOpensPost() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("title", "New article");
        data.put("message", "Wash your hands");
        data.put("category_id", "1");
        data.put("post_id", "1");
        service.onMessageReceived(new RemoteMessage(data));
        assertPush("New article", "Wash your hands", "1");

        // The second message has no category_id, and its tap must still open the post; id 1 is
        // read again, so the new notification replaces the first under the same id.
        data.remove("category_id");
        data.put("title", "A video");
        data.put("post_id", "4");
        service.onMessageReceived(new RemoteMessage(data));
        assertPush("A video", "Wash your hands", "4");
    }

    @Test
    public void checkNotificationOpensAppAndSavesMessage() throws Exception {
        // Cut to whole seconds because the saved date has no milliseconds: a start of 10:00:00.700
        // becomes 10:00:00.000, so a message formatted at 10:00:00.900, which parses back as
        // 10:00:00.000, still passes.
        long before = System.currentTimeMillis() / 1000 * 1000;
        MyFirebaseMessagingService.checkNotification(app);
        assertEquals(MainActivity.class.getName(), opens(posted(0)).getComponent().getClassName());
        // saveMessage may not have arrived when checkNotification returns, so the test polls for
        // it.
        await(() -> !sent("saveMessage").isEmpty());
        Map<String, String> form = sent("saveMessage").get(0);
        assertEquals("Title", form.get("title"));
        assertEquals("Message", form.get("message"));
        // The date must be in yyyy-MM-dd HH:mm:ss form, or parse throws and the test fails.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(form.get("date")).getTime();
        assertTrue(at >= before && at <= System.currentTimeMillis());
    }

    @Test
    public void servicesRegisteredAndTokenRefreshKeepsToken() {
        PackageManager pm = app.getPackageManager();
        assertEquals(MyFirebaseMessagingService.class.getName(), pm.resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        assertEquals(MyFirebaseInstanceIdServices.class.getName(), pm.resolveService(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        // The token is read before the refresh and compared after it; the refresh must neither
        // clear it nor change it.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseInstanceIdServices.class).create().get().onTokenRefresh();
        assertFalse(token.isEmpty());
        assertEquals(token, FirebaseInstanceId.getInstance().getToken());
    }
}
