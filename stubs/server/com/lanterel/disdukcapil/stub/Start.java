/*
 * Stand-in for the phone: starts the app as a user does, under Robolectric, against the stub
 * home.php on a loopback port (-Dport, any free one by default). It opens the manifest's launcher
 * activity, allows the permissions it asks for, and prints what each screen shows. With -Dkk and
 * -Dktp it also types them in, taps Masuk and follows the screens that open, and prints the
 * dialogs that the last one shows.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dkk=... -Dktp=...]
 */
package com.lanterel.disdukcapil.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanterel.disdukcapil.R;
import com.squareup.picasso.PicassoProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app's launcher activity under Robolectric against a local HomePhp server, whose URL
 * is put in the "server" system property before anything starts. buka builds and sets up each
 * activity, grants every permission it last asked for and replays onRequestPermissionsResult,
 * idles the main looper for about a second, then prints the action bar title, the visible views
 * through cetak, and shown SweetAlertDialogs other than progress ones. With kk and ktp set, it
 * fills both fields, clicks login and follows up to three started activities, each one found by
 * tunggu polling the looper for up to ten seconds; when none starts, it prints the dialogs
 * instead. The server is stopped in finally, even when a step throws.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HomePhp server = new HomePhp(Integer.getInteger("port", 0));
        System.setProperty("server", server.url());
        System.out.println("home.php stand-in at " + server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Activity activity = buka(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);

            String kk = System.getProperty("kk");
            String ktp = System.getProperty("ktp");
            if (kk != null && ktp != null) {
                ((EditText) activity.findViewById(R.id.kk)).setText(kk);
                ((EditText) activity.findViewById(R.id.ktp)).setText(ktp);
                System.out.println("> tap Masuk");
                activity.findViewById(R.id.login).performClick();
                // Follows each screen the last one opens.
                for (int i = 0; i < 3; i++) {
                    Intent next = tunggu(activity);
                    if (next == null) {
                        // No new screen: the last one may show a dialog, such as a refusal.
                        dialog();
                        break;
                    }
                    activity = buka(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Activity buka(Class<? extends Activity> kelas, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(kelas, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("> allow " + Arrays.toString(request.requestedPermissions));
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        tunggu(null);
        System.out.println("== " + kelas.getSimpleName() + " ==");
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        cetak(activity.getWindow().getDecorView());
        dialog();
        return activity;
    }

    /** Prints the dialogs that show, but not progress. */
    private static void dialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && dialog.isShowing() && ((SweetAlertDialog) dialog).getAlertType() != SweetAlertDialog.PROGRESS_TYPE) {
                System.out.println("dialog: " + ((SweetAlertDialog) dialog).getTitleText() + ": " + ((SweetAlertDialog) dialog).getContentText());
            }
        }
    }

    /**
     * Lets replies come in: a second to fill a screen, or up to ten for the given activity to start
     * another, whose intent it returns.
     */
    private static Intent tunggu(Activity activity) throws InterruptedException {
        for (int i = 0; i < (activity == null ? 50 : 500); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = activity == null ? null : shadowOf(activity).getNextStartedActivity();
            // The permission request is recorded as a started activity too: only screens count.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void cetak(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean tombol = view.isClickable();
            System.out.println((tombol ? "(" : "") + ((TextView) view).getText() + (tombol ? ")" : ""));
        } else if (view.getContentDescription() != null && view.isClickable()) {
            System.out.println("(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cetak(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
