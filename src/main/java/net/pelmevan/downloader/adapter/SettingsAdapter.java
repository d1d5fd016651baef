/*
 * Array adapter that shows parallel title and subtitle arrays as two-line settings rows.
 */
package net.pelmevan.downloader.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.pelmevan.downloader.R;

public class SettingsAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] titles;
    private final String[] subTitles;

    /**
     * The item count comes from titles, so subTitles must be at least as long, or getView throws.
     */
    public SettingsAdapter(Activity context, String[] titles, String[] subTitles) {
        super(context, R.layout.main_settings_item, titles);
        this.context = context;
        this.titles = titles;
        this.subTitles = subTitles;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the recycled view argument is ignored.
        View rowView = context.getLayoutInflater().inflate(R.layout.main_settings_item, null, true);
        TextView txtTitle = rowView.findViewById(R.id.msi_title);
        TextView txtSubTitle = rowView.findViewById(R.id.msi_sub);

        txtTitle.setText(titles[position]);
        txtSubTitle.setText(subTitles[position]);

        return rowView;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Joins both strings with a newline; for example, Theme and Dark give Theme, a newline,
        // then Dark.
        return titles[position] + "\n" + subTitles[position];
    }
}
