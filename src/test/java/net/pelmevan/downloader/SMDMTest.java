/*
 * Checks that the application's startup creates the Downloader folder, writes default settings
 * into MAIN_PREFS, and sets up the download library from them. It also checks that a later startup
 * keeps values that are already stored.
 */
package net.pelmevan.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;

import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SMDMTest {

    @Test
    public void startStoresDefaultsOnceAndSetsUpDownloader() {
        SMDM app = (SMDM) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("MAIN_PREFS", 0);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Downloader";

        assertTrue(new File(path).isDirectory());
        assertEquals(path, prefs.getString("DEFAULT_PATH", null));
        assertEquals(R.style.GreenDark, prefs.getInt("CURRENT_THEME", 0));
        assertEquals(4, prefs.getInt("MAX_CONNECTIONS", 0));
        assertEquals(40, prefs.getInt("BATTERY_LIMIT", 0));
        assertEquals("1.0", prefs.getString("APP_VER", null));
        assertTrue(prefs.getBoolean("SHOW_NOTI", false));
        assertEquals(path, FileDownloadUtils.getDefaultSaveRootPath());
        // With defaults written, both the library's save root and its thread count follow the
        // stored settings.
        assertEquals(4, CustomComponentHolder.getImpl().getMaxNetworkThreadCount());

        prefs.edit().putInt("MAX_CONNECTIONS", 8).putInt("MAX_ACTIVE_DOWNLOADS", 2).commit();
        // A fresh SMDM attached to the same base context reruns startup against the edited prefs.
        // The anonymous subclass is what allows it to call the protected attachBaseContext.
        new SMDM() {{ attachBaseContext(app.getBaseContext()); }}.onCreate();

        // The stored 8 survives, so the defaults do not overwrite existing values. The thread
        // count now follows MAX_ACTIVE_DOWNLOADS (2), not MAX_CONNECTIONS (8).
        assertEquals(8, prefs.getInt("MAX_CONNECTIONS", 0));
        assertEquals(2, CustomComponentHolder.getImpl().getMaxNetworkThreadCount());
    }
}
