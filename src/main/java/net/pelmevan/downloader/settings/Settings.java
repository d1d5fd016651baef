/*
 * Shows and edits the app's user settings, which live in the private "MAIN_PREFS"
 * SharedPreferences. onCreate applies the stored theme and sets up the toolbar, banner ad and
 * analytics, then init loads every switch and dropdown from the preferences before attaching
 * listeners. onCheckedChanged, onItemClick and onActivityResult each write their change through
 * the one shared editor and commit it at once. Switch and dropdown changes are also sent to
 * analytics through firebaseLogEvent. Choosing a new theme stores a style resource id and offers a
 * restart, because this activity applies the theme only in onCreate.
 */
package net.pelmevan.downloader.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapDropDown;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import net.pelmevan.downloader.R;
import net.pelmevan.downloader.ui.MainActivity;

/**
 * Serves as the click listener for the tone button and as the checked-change listener for all six
 * switches, dispatching on the view id in each callback.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    Toolbar toolbar;
    Context context;
    LinearLayout ll_noti;
    LinearLayout ll_sound;
    Button noti_btn;
    Switch notifications;
    Switch sound;
    Switch wifiOnly;
    Switch vibrate;
    Switch chargingOnly;
    Switch analytics;
    BootstrapDropDown themes;
    BootstrapDropDown maxConns;
    BootstrapDropDown maxDowns;
    BootstrapDropDown minBattery;


    private AdView mAdView;



    SharedPreferences settings;
    /**
     * A single editor is reused by every handler, and each handler calls commit, which writes
     * synchronously before returning.
     */
    SharedPreferences.Editor editor;




    String currentRingtone = "";//empty means no tone picked
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Read from SEND_ANALYTICS in init, and checked by firebaseLogEvent before anything is logged.
     */
    private boolean sendAnalytics = true;
    /**
     * Holds the style resource id stored under CURRENT_THEME, or 0 when none is stored; on 0
     * setTheme is skipped and the activity keeps its declared theme.
     */
    private int currentTheme = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The preferences have to be opened before super.onCreate, because the theme is read from
        // them.
        settings = getApplicationContext().getSharedPreferences("MAIN_PREFS",MODE_PRIVATE);
        editor = settings.edit();


        currentTheme = settings.getInt("CURRENT_THEME",0);
        // setTheme has to run before super.onCreate and setContentView, so that the views are
        // inflated with the chosen style.
        if (currentTheme  != 0)
            setTheme(currentTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);





        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.admob_banner_settings);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar_settings);
        setSupportActionBar(toolbar);
        // Shows the Up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept so the Toast and the Snackbar restart callback have a Context outside onCreate.
        context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        init();

    }

    private void init()
    {
        sendAnalytics = settings.getBoolean("SEND_ANALYTICS",true);
        noti_btn = findViewById(R.id.btn_notitone);
        noti_btn.setOnClickListener(this);

        themes = findViewById(R.id.spinner_themes);
        maxConns = findViewById(R.id.spinner_maxConns);
        maxDowns = findViewById(R.id.spinner_maxDowns);
        minBattery = findViewById(R.id.spinner_minBattery);
        // Each item is a style's resource entry name, so onItemClick can map the picked text back
        // to the style id by matching strings.
        List<String> themeNames = new ArrayList<>();
        themeNames.add(getResources().getResourceEntryName(R.style.GreenLight));
        themeNames.add(getResources().getResourceEntryName(R.style.GreenDark));
        themeNames.add(getResources().getResourceEntryName(R.style.RedLight));
        themeNames.add(getResources().getResourceEntryName(R.style.RedDark));
        themeNames.add(getResources().getResourceEntryName(R.style.BlueLight));
        themeNames.add(getResources().getResourceEntryName(R.style.BlueDark));
        themes.setDropdownData(themeNames.toArray(new String[0]));
        minBattery.setEnabled(false);



        notifications = findViewById(R.id.switch_notifications);
        sound = findViewById(R.id.switch_sound);
        vibrate = findViewById(R.id.switch_vibrate);
        wifiOnly = findViewById(R.id.switch_wifionly);
        chargingOnly = findViewById(R.id.switch_chargingonly);
        analytics = findViewById(R.id.switch_send_analytics);

        // The saved values are applied before the listeners are attached below, so restoring them
        // causes no preference writes and no analytics events.
        notifications.setChecked(settings.getBoolean("SHOW_NOTI",true));
        sound.setChecked(settings.getBoolean("NOTI_SOUND",true));
        vibrate.setChecked(settings.getBoolean("NOTI_VIRATE",true));
        wifiOnly.setChecked(settings.getBoolean("WIFI_ONLY",false));
        chargingOnly.setChecked(settings.getBoolean("CHARGING_ONLY",false));
        analytics.setChecked(settings.getBoolean("SEND_ANALYTICS",true));

        notifications.setOnCheckedChangeListener(this);
        sound.setOnCheckedChangeListener(this);
        vibrate.setOnCheckedChangeListener(this);
        wifiOnly.setOnCheckedChangeListener(this);
        chargingOnly.setOnCheckedChangeListener(this);
        analytics.setOnCheckedChangeListener(this);




        ll_noti = findViewById(R.id.llnoti_settings);
        ll_sound = findViewById(R.id.llSound);

        // The tone button and the sound row are active only when both notifications and sound are
        // on; for example, notifications on with sound off leaves both disabled.
        noti_btn.setEnabled(notifications.isChecked()&&sound.isChecked());
        ll_noti.setEnabled(notifications.isChecked());
        ll_sound.setEnabled(notifications.isChecked()&&sound.isChecked());
        vibrate.setEnabled(notifications.isChecked());

        ll_noti.setAlpha(notifications.isChecked()?1f:0.25f);
        ll_sound.setAlpha(!sound.isChecked()?0.25f:1f);
        // Every dropdown sends its clicks to onItemClick and passes itself in, so one method can
        // dispatch on the dropdown's id.
        themes.setOnDropDownItemClickListener((parent, v, id) -> onItemClick(themes, parent, v, id));
        maxConns.setOnDropDownItemClickListener((parent, v, id) -> onItemClick(maxConns, parent, v, id));
        maxDowns.setOnDropDownItemClickListener((parent, v, id) -> onItemClick(maxDowns, parent, v, id));
        minBattery.setOnDropDownItemClickListener((parent, v, id) -> onItemClick(minBattery, parent, v, id));


        // When CURRENT_THEME is unset, the dropdown shows GreenDark's entry name.
        String cTheme = getResources().getResourceEntryName(settings.getInt("CURRENT_THEME",R.style.GreenDark));
        themes.setText(cTheme);
        int cConns = settings.getInt("MAX_CONNECTIONS",4);
        // The stored numbers become text (defaults 4, 4 and 40) because onItemClick compares the
        // dropdown text with the picked item's text as strings.
        maxConns.setText(""+cConns);
        int cDown = settings.getInt("MAX_ACTIVE_DOWNLOADS",4);
        maxDowns.setText(""+cDown);

        int cBatt = settings.getInt("BATTERY_LIMIT",40);
        minBattery.setText(""+cBatt);


        // A snapshot of the loaded values, logged once each time init runs.
        Bundle bundle = new Bundle();
        bundle.putString("C_Theme",themes.getText().toString());
        bundle.putString("C_Conns",maxConns.getText().toString());
        bundle.putString("C_Downs",maxDowns.getText().toString());
        bundle.putBoolean("C_NOTI",notifications.isChecked());
        bundle.putBoolean("C_SOUND",sound.isChecked());
        bundle.putBoolean("C_VIBRATE",vibrate.isChecked());
        bundle.putBoolean("C_WIFIONLY",wifiOnly.isChecked());
        bundle.putBoolean("C_CHARGING",chargingOnly.isChecked());

        firebaseLogEvent("CURRENT_SETTINGS",bundle);


    }

    /**
     * Returns true only when the event was actually logged, which needs analytics enabled and an
     * analytics instance; no caller uses the result.
     */
    private boolean firebaseLogEvent(String event, Bundle bundle)
    {
        if (sendAnalytics&&mFirebaseAnalytics!=null) {

            mFirebaseAnalytics.logEvent(event, bundle);
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean value) {
        switch (cb.getId())
        {
            // Turning notifications off dims the notification block and disables vibrate, and the
            // tone controls also need sound to be on.
            case R.id.switch_notifications:

                if (value)
                {
                    ll_noti.setAlpha(1f);
                    ll_sound.setAlpha(!sound.isChecked()?0.25f:1f);

                }
                else {
                    ll_noti.setAlpha(0.25f);
                    ll_sound.setAlpha(1f);
                }
                // With sound on, turning notifications on enables the tone button and sound row;
                // turning notifications off disables them whatever the sound switch says.
                noti_btn.setEnabled(value&&sound.isChecked());
                ll_noti.setEnabled(value);
                ll_sound.setEnabled(value&&sound.isChecked());
                vibrate.setEnabled(value);
                editor.putBoolean("SHOW_NOTI",value);
                break;
            case R.id.switch_sound:
                if (value)
                {
                    ll_sound.setAlpha(1f);
                }
                else {
                    ll_sound.setAlpha(0.25f);
                }
                noti_btn.setEnabled(value&&notifications.isChecked());
                ll_sound.setEnabled(value&&notifications.isChecked());
                editor.putBoolean("NOTI_SOUND",value);
                break;
            case R.id.switch_vibrate:
                editor.putBoolean("NOTI_VIRATE",value);
                break;
            case R.id.switch_wifionly:
                editor.putBoolean("WIFI_ONLY",value);
                break;
            case R.id.switch_chargingonly:
                editor.putBoolean("CHARGING_ONLY",value);
                break;
            case R.id.switch_send_analytics:
                editor.putBoolean("SEND_ANALYTICS",value);
                break;
        }
        // The event key is the switch's visible label text. commit runs after the switch
        // statement, so whichever put ran is written; an unmatched id still logs and commits with
        // nothing pending.
        Bundle bundle = new Bundle();
        bundle.putBoolean(cb.getText().toString(),value);
        firebaseLogEvent("SETTINGS_CHANGED",bundle);
        editor.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 5 is the request code used when onClick opens the picker; results for any other code,
        // and cancelled picks, are ignored.
        if (resultCode == RESULT_OK && requestCode == 5){ //this is your request value

            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            //ringtone will equal null if the user selected "silent"

            if (ringtone != null){
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Reads the file path column for the picked tone. If there is no cursor, no row or
                // no such column, the path stays empty.
                Cursor cursor = getContentResolver().query(ringtone, filePathColumn, null, null, null);
                String tonePath = "";
                if(cursor != null && cursor.moveToFirst()){
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex != -1)
                        tonePath = cursor.getString(columnIndex);

                }
                if (cursor != null)
                    cursor.close();
                // The resolved file path is stored, not the URI, so a tone with no readable path
                // is saved as the same empty string used for silent.
                currentRingtone = tonePath;
                Toast.makeText(context,currentRingtone, Toast.LENGTH_LONG).show();
            }
            else
                currentRingtone = "";
            // NOTI_TONE receives either that path or the empty string.
            editor.putString("NOTI_TONE",currentRingtone);
            editor.commit();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_notitone:
                // Opens the system ringtone picker limited to notification sounds; a null existing
                // URI means no tone is preselected.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri)null);
                startActivityForResult(intent, 5);
                break;
        }
    }

    /**
     * id is the position of the clicked child within parent. Each case writes only when the picked
     * text differs from the dropdown's current text, and that text is replaced only at the end, so
     * the comparison always sees the old value.
     */
    public void onItemClick(BootstrapDropDown bdd, ViewGroup parent, View v, int id) {

        switch (bdd.getId())
        {
            case R.id.spinner_themes:
                // Picking the theme already shown stores nothing and shows no restart prompt, but
                // it is still logged below.
                if (!((TextView)parent.getChildAt(id)).getText().toString().equals(bdd.getText().toString()))
                {
                    // The list was built from these same six styles, so each name in it matches
                    // one case and becomes that style's id.
                    switch (((TextView)parent.getChildAt(id)).getText().toString())
                    {
                        case "RedLight":
                            editor.putInt("CURRENT_THEME",R.style.RedLight);
                            break;
                        case "RedDark":
                            editor.putInt("CURRENT_THEME",R.style.RedDark);
                            break;
                        case "BlueLight":
                            editor.putInt("CURRENT_THEME",R.style.BlueLight);
                            break;
                        case "BlueDark":
                            editor.putInt("CURRENT_THEME",R.style.BlueDark);
                            break;
                        case "GreenLight":
                            editor.putInt("CURRENT_THEME",R.style.GreenLight);
                            break;
                        case "GreenDark":
                            editor.putInt("CURRENT_THEME",R.style.GreenDark);
                            break;

                    }
                    editor.commit();
                    // The commit above has already saved the theme, so it takes effect on the next
                    // launch even if the restart action is ignored.
                    Snackbar.make(bdd,((TextView)parent.getChildAt(id)).getText().toString()+" selected. Restart Required",Snackbar.LENGTH_LONG).setAction("Restart App", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mStartActivity = new Intent(context, MainActivity.class);
                            int mPendingIntentId = 123456;
                            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
                            // same request code, so repeated restarts schedule only one launch.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity,    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                            // The alarm fires 100 ms later, after System.exit has ended the
                            // process, so MainActivity starts in a fresh process and picks up the
                            // new theme.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                            System.exit(0);
                        }
                    }).show();
                }
                break;


            case R.id.spinner_maxConns:
                if (!((TextView)parent.getChildAt(id)).getText().toString().equals(bdd.getText().toString())) {


                    // parseInt needs the item text to be a decimal integer and throws
                    // NumberFormatException otherwise.
                    editor.putInt("MAX_CONNECTIONS",Integer.parseInt(((TextView) parent.getChildAt(id)).getText().toString()));
                    editor.commit();

                }
                break;

            case R.id.spinner_maxDowns:
                if (!((TextView)parent.getChildAt(id)).getText().toString().equals(bdd.getText().toString())) {


                    editor.putInt("MAX_ACTIVE_DOWNLOADS", Integer.parseInt(((TextView) parent.getChildAt(id)).getText().toString()));
                    editor.commit();

                }
                break;

            case R.id.spinner_minBattery:
                if (!((TextView)parent.getChildAt(id)).getText().toString().equals(bdd.getText().toString())) {


                    editor.putInt("BATTERY_LIMIT", Integer.parseInt(((TextView) parent.getChildAt(id)).getText().toString()));
                    editor.commit();

                }
                break;
        }
        Bundle bundle = new Bundle();
        // The key is the dropdown's resource entry name and the value is the picked text; it is
        // logged even when nothing changed.
        bundle.putString(getResources().getResourceEntryName(bdd.getId()),((TextView)parent.getChildAt(id)).getText().toString());
        firebaseLogEvent("SETTINGS_CHANGED",bundle);
        // Updating the shown text last keeps the comparisons above working against the previous
        // selection.
        bdd.setText(((TextView)parent.getChildAt(id)).getText().toString());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button is handled here, by closing the activity; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
