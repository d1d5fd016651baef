/*
 * Checks MainActivity's list. Each adapter item is a row's title and value joined by a newline,
 * and the values come from MAIN_PREFS with the startup defaults. A row tap opens Settings, and a
 * pause followed by a resume picks up changed prefs.
 */
package net.pelmevan.downloader.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.pelmevan.downloader.R;
import net.pelmevan.downloader.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void rowsShowStoredSettingsFollowChangesAndOpenSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Row 0 shows GreenDark and row 2 shows 4, both from the defaults written at startup.
        assertEquals("Theme\nGreenDark", main.list.getAdapter().getItem(0));
        assertEquals("Max active downloads\n4", main.list.getAdapter().getItem(2));

        shadowOf(main.list).performItemClick(0);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.settings.edit().putInt("MAX_CONNECTIONS", 7).commit();
        // onResume rebuilds the adapter from prefs, so the committed 7 appears in row 1 without
        // recreating the activity.
        controller.pause().resume();
        assertEquals("Max connections\n7", main.list.getAdapter().getItem(1));
    }

    @Test
    public void adapterRowShowsTitleAndSubtitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter adapter = main.list.getAdapter();
        // Row 3 is the download folder. Its view puts the title and the stored DEFAULT_PATH in
        // separate TextViews.
        View row = adapter.getView(3, null, main.list);
        String path = main.settings.getString("DEFAULT_PATH", null);

        assertEquals("Download folder", ((TextView) row.findViewById(R.id.msi_title)).getText().toString());
        assertEquals(path, ((TextView) row.findViewById(R.id.msi_sub)).getText().toString());
        assertEquals("Download folder\n" + path, adapter.getItem(3));
    }
}
