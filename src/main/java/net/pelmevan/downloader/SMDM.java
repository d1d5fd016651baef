/*
 * Runs when the application process starts. It makes sure a folder named after the app exists on
 * external storage, writes default preferences on the first launch, and then configures
 * FileDownloader from those preferences. The first-launch defaults must be committed before the
 * two FileDownloader calls read MAX_ACTIVE_DOWNLOADS and DEFAULT_PATH.
 */
package net.pelmevan.downloader;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class SMDM extends Application {
    /**
     * Holds only the storage root plus a separator until onCreate appends the app name, giving
     * root/appname.
     */
    String DEFAULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();

        DEFAULT_PATH = DEFAULT_PATH + getResources().getString(R.string.app_name);
        File dir = new File(DEFAULT_PATH);
        if (!dir.exists()) {
            try {
                // mkdir creates only the last level of the path, so it fails if the parent is
                // missing; a failure is only logged and startup continues.
                if (dir.mkdir()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        settings = this.getApplicationContext().getSharedPreferences("MAIN_PREFS", MODE_PRIVATE);
        editor = settings.edit();

        // The presence of the key, not its value, marks setup as done: InitiateApp stores it as
        // false, yet later launches still skip setup.
        if (!settings.contains("FIRST_LAUNCH"))
            InitiateApp();

        // The fallback of 3 applies only if the key is absent; after InitiateApp the stored value
        // is 4.
        FileDownloader.setupOnApplicationOnCreate(this).maxNetworkThreadCount(settings.getInt("MAX_ACTIVE_DOWNLOADS", 3));
        FileDownloadUtils.setDefaultSaveRootPath(settings.getString("DEFAULT_PATH", null));
    }

    void InitiateApp(){
        String version = "";
        // Stays 1, and version stays empty, if the package lookup fails.
        int version_code = 1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            version_code = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        editor.putString("DEFAULT_PATH", DEFAULT_PATH);

        editor.putBoolean("FIRST_LAUNCH", false);
        editor.putBoolean("DISCLAIMER_SHOWN", false);
        editor.putBoolean("SEND_ANALYTICS", true);

        editor.putString("APP_VER", version);
        editor.putInt("APP_VER_CODE", version_code);
        editor.putInt("CURRENT_THEME", R.style.GreenDark);
        editor.putBoolean("THEME_DARK", true);

        editor.putInt("MAX_CONNECTIONS", 4);
        editor.putInt("MAX_ACTIVE_DOWNLOADS", 4);
        editor.putInt("BATTERY_LIMIT", 40);

        editor.putBoolean("WIFI_ONLY", false);
        editor.putBoolean("CHARGING_ONLY", false);
        
        editor.putBoolean("SHOW_NOTI", true);
        editor.putBoolean("NOTI_SOUND", true);
        editor.putBoolean("NOTI_VIRATE", false);

        editor.commit();
    }
}
