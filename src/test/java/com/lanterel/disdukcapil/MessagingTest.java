/*
 * Drives MyFirebaseMessagingService directly under Robolectric, with no activity, and reads its
 * effects through Session and the shadow NotificationManager. A refreshed token is checked through
 * a separate Session, so it must be kept where other Session instances can read it. A message is
 * posted only when it carries a message_body. The first message, with a title alone, leaves the
 * list empty, and the second, with both fields, gives the single notification at index 0, whose
 * content intent opens Home.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.lanterel.disdukcapil.firebase_messaging.MyFirebaseMessagingService;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    @Test
    public void aNewTokenIsStoredAndAMessageOpensHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-baru");
        // A new Session over the same application sees the token, so onNewToken stores it outside
        // the service instance.
        assertEquals("token-baru", new Session(RuntimeEnvironment.getApplication()).getFirebaseToken());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage.Builder("pengirim").addData("message_title", "Permohonan").build());
        // A title without message_body posts nothing; had it posted, index 0 below would point at
        // the wrong notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage.Builder("pengirim")
                .addData("message_title", "Permohonan").addData("message_body", "KTP Anda sudah jadi").build());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Permohonan", shadowOf(notification).getContentTitle().toString());
        assertEquals("KTP Anda sudah jadi", shadowOf(notification).getContentText().toString());
        assertEquals(Home.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
