/*
 * Shows the stored download settings as a list and opens the Settings screen when a row is tapped.
 * onCreate applies the saved theme and creates an empty ListView. onResume reads the MAIN_PREFS
 * values on each call and rebuilds the adapter, so changes made in Settings appear on return.
 */
package net.pelmevan.downloader.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.pelmevan.downloader.R;
import net.pelmevan.downloader.adapter.SettingsAdapter;
import net.pelmevan.downloader.settings.Settings;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView list;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView for the views to pick
        // it up. A stored 0 means no theme was saved, so the declared theme stays.
        settings = getApplicationContext().getSharedPreferences("MAIN_PREFS",MODE_PRIVATE);
        int currentTheme = settings.getInt("CURRENT_THEME",0);
        if (currentTheme != 0)
            setTheme(currentTheme);
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This order must match main_settings_titles. When no theme is stored, the row shows
        // GreenDark's entry name.
        String[] values = {
                getResources().getResourceEntryName(settings.getInt("CURRENT_THEME",R.style.GreenDark)),
                ""+settings.getInt("MAX_CONNECTIONS",4),
                ""+settings.getInt("MAX_ACTIVE_DOWNLOADS",4),
                settings.getString("DEFAULT_PATH","")};
        list.setAdapter(new SettingsAdapter(this,getResources().getStringArray(R.array.main_settings_titles),values));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same Settings screen, whatever its position.
        startActivity(new Intent(this, Settings.class));
    }
}
