/*
 * Checks how Login asks for runtime permissions across resumes, using two session flags to mark
 * each set as not yet asked. The first setup asks for the general set with request code 1. After
 * that answer, a resume asks for POST_NOTIFICATIONS alone with code 2. Once both sets have been
 * asked, a resume requests nothing and only shows the error dialog, since permissions are still
 * denied.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.lanterel.disdukcapil.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class PermissionTest extends AppTest {

    @Test
    public void eachSetIsAskedOnceThenOnlyChecked() {
        // Both are denied in the shadow application, so every later check on a resume still finds
        // them missing.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        // Clearing both flags puts Login in the never-asked state for the general set and for the
        // notification set.
        session.setPerformPermision(false);
        session.setPerformPermisionPostNotifications(false);

        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        Login login = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        // The camera is refused: the message shows, and the general set is not asked again.
        login.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The grant results line up by index with requestedPermissions, so the third entry,
        // DENIED, is the camera; that one refusal is enough to bring up the dialog.
        assertNotNull(dialog("Terjadi Kesalahan"));
        dialog("Terjadi Kesalahan").dismiss();

        // A pause and resume reruns Login's permission handling, and this time it asks only for
        // POST_NOTIFICATIONS, under code 2 rather than 1.
        controller.pause().resume();
        request = shadowOf(login).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        login.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial text names the refused set, here "# Notifikasi".
        assertEquals(true, dialog("Terjadi Kesalahan").getContentText().contains("# Notifikasi"));
        dialog("Terjadi Kesalahan").dismiss();

        // Both were asked: a later resume asks nothing and only shows the message.
        controller.pause().resume();
        // assertSame proves this resume made no request: the last recorded request is still the
        // code-2 object from before.
        assertSame(request, shadowOf(login).getLastRequestedPermission());
        assertNotNull(dialog("Terjadi Kesalahan"));
    }
}
