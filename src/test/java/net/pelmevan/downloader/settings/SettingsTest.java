/*
 * Drives the Settings activity under Robolectric and checks that each control reads from and
 * writes to MAIN_PREFS, dims the rows that depend on it, and reports analytics events. The app's
 * startup defaults are already stored before each test, so any value a test doesn't store shows
 * its default. Events are read back from log entries under the FirebaseAnalytics tag; each message
 * is the event name followed by its bundle. pick opens a dropdown's popup and taps an item by its
 * text.
 */
package net.pelmevan.downloader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapDropDown;

import net.pelmevan.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This is the prefs file that Settings and the app use, so anything committed here before
     * open() is what the activity reads.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MAIN_PREFS", 0);

    private static Settings open() {
        // setup runs create, start and resume, so onCreate's reads and its opening event have
        // already happened when this returns.
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            events.add(item.msg);
        return events;
    }

    /** Opens the dropdown's real popup and taps the item with the given text. */
    private static ViewGroup pick(BootstrapDropDown dropDown, String item) {
        dropDown.performClick();
        // The popup's content view wraps a container whose children are the item TextViews, in
        // display order.
        ViewGroup popup = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < popup.getChildCount(); i++)
            if (((TextView) popup.getChildAt(i)).getText().toString().equals(item))
                popup.getChildAt(i).performClick();
        // Runs any work the click posted to the main thread, so the caller's assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void opensWithStoredThemeValuesBannerAndEvent() {
        prefs.edit().putInt("CURRENT_THEME", R.style.BlueLight).putInt("MAX_CONNECTIONS", 6).putBoolean("WIFI_ONLY", true).commit();
        Settings s = open();

        TypedValue primary = new TypedValue();
        s.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The stored BlueLight style must already be applied when the activity inflates, which is
        // why its colorPrimary resolves here.
        assertEquals(0xFF1976D2, primary.data);
        assertNotNull(s.toolbar.getNavigationIcon());
        // An ad request was logged under the AdView tag, which shows the banner was loaded on
        // open.
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
        assertEquals("BlueLight", s.themes.getText().toString());
        assertEquals("6", s.maxConns.getText().toString());
        assertEquals("4", s.maxDowns.getText().toString());
        // Values this test doesn't store fall back to the startup defaults: 4 active downloads and
        // a battery limit of 40.
        assertEquals("40", s.minBattery.getText().toString());
        assertFalse(s.minBattery.isEnabled());
        assertTrue(s.wifiOnly.isChecked());
        assertFalse(s.chargingOnly.isChecked());
        assertFalse(s.vibrate.isChecked());
        // Opening logs exactly one event, the CURRENT_SETTINGS snapshot.
        assertEquals(1, events().size());
        assertTrue(events().get(0).startsWith("CURRENT_SETTINGS"));
    }

    @Test
    public void notificationSwitchesStoreAndDim() {
        Settings s = open();
        s.notifications.performClick();
        assertFalse(prefs.getBoolean("SHOW_NOTI", true));
        assertFalse(s.noti_btn.isEnabled());
        assertFalse(s.vibrate.isEnabled());
        assertFalse(s.ll_noti.isEnabled());
        assertEquals(0.25f, s.ll_noti.getAlpha(), 0);
        // This is index 1 because index 0 holds the CURRENT_SETTINGS event logged on open.
        assertTrue(events().get(1).contains("Notifications=false"));

        s.notifications.performClick();
        s.sound.performClick();
        assertFalse(prefs.getBoolean("NOTI_SOUND", true));
        assertFalse(s.noti_btn.isEnabled());
        // With notifications back on, turning sound off still leaves the tone button disabled, and
        // it dims the sound row.
        assertEquals(0.25f, s.ll_sound.getAlpha(), 0);

        s.vibrate.performClick();
        assertTrue(prefs.getBoolean("NOTI_VIRATE", false));
        // Events so far: 0 open, 1 notifications off, 2 notifications back on, 3 sound off, 4
        // vibrate on.
        assertTrue(events().get(4).startsWith("SETTINGS_CHANGED"));
    }

    @Test
    public void downloadAndAnalyticsSwitchesStore() {
        Settings s = open();
        s.wifiOnly.performClick();
        s.chargingOnly.performClick();
        s.analytics.performClick();
        assertTrue(prefs.getBoolean("WIFI_ONLY", false));
        assertTrue(prefs.getBoolean("CHARGING_ONLY", false));
        assertFalse(prefs.getBoolean("SEND_ANALYTICS", true));

        // Clearing the log leaves only what the second open logs. With SEND_ANALYTICS now false,
        // it logs no event.
        ShadowLog.clear();
        open();
        assertTrue(events().isEmpty());
    }

    @Test
    public void pickingAnotherThemeStoresItAndOffersRestart() {
        Settings s = open();
        ViewGroup popup = pick(s.themes, "RedDark");
        // The popup order is checked item by item; the picked RedDark sits at index 3.
        String[] names = {"GreenLight", "GreenDark", "RedLight", "RedDark", "BlueLight", "BlueDark"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) popup.getChildAt(i)).getText().toString());

        // The theme is stored as the style resource id, the same form MainActivity reads.
        assertEquals(R.style.RedDark, prefs.getInt("CURRENT_THEME", 0));
        assertEquals("RedDark", s.themes.getText().toString());
        assertEquals("RedDark selected. Restart Required", ((TextView) s.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("Restart App", ((TextView) s.findViewById(R.id.snackbar_action)).getText().toString());
    }

    @Test
    public void pickingTheShownThemeShowsNoSnackbar() {
        Settings s = open();
        // GreenDark is the startup default already shown, so choosing it changes nothing and no
        // snackbar view exists.
        pick(s.themes, "GreenDark");
        assertNull(s.findViewById(R.id.snackbar_text));
    }

    @Test
    public void countDropdownsStoreThePick() {
        Settings s = open();
        pick(s.maxConns, "8");
        pick(s.maxDowns, "2");
        assertEquals(8, prefs.getInt("MAX_CONNECTIONS", 0));
        assertEquals(2, prefs.getInt("MAX_ACTIVE_DOWNLOADS", 0));
        assertEquals("2", s.maxDowns.getText().toString());
    }

    @Test
    public void toneButtonOpensPickerAndStoresPickedPath() {
        Settings s = open();
        s.noti_btn.performClick();
        ShadowActivity.IntentForResult request = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.intent.getAction());
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, request.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        // The receiveResult calls below replay results for this same request.
        assertEquals(5, request.requestCode);

        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, "Tick.ogg");
        // The inserted MediaStore row gives the returned URI a resolvable file path. The toast
        // then shows that path as an absolute path ending in Notifications/Tick…ogg.
        row.put(MediaStore.Audio.Media.RELATIVE_PATH, "Notifications/");
        Uri tone = s.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, row);
        shadowOf(s).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("/.+/Notifications/Tick.*\\.ogg"));
        // The path shown in the toast is the same one stored under NOTI_TONE.
        assertEquals(ShadowToast.getTextOfLatestToast(), prefs.getString("NOTI_TONE", null));

        // A result with no picked URI clears the tone to empty without showing another toast, so
        // the toast count stays at 1.
        shadowOf(s).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals("", s.currentRingtone);
        assertEquals("", prefs.getString("NOTI_TONE", null));
        assertEquals(1, ShadowToast.shownToastCount());

        // "Default" comes back as a settings URI, which has no file path column.
        shadowOf(s).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, android.provider.Settings.System.DEFAULT_NOTIFICATION_URI));
        assertEquals("", s.currentRingtone);
    }

    @Test
    public void upClosesSettings() {
        Settings s = open();
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
    }
}
