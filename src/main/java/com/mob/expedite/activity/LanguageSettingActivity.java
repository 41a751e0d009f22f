package com.mob.expedite.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbevik.applock.activity.ThemableActivity;
import com.mob.expedite.R;

import app.scan.LanguageAdapter;
import app.scan.LocaleUtils;
import app.scan.SettingsPrefs;

/**
 * Language choice: row 0 is the automatic (system) language, stored as "AUTO"; every other row
 * stores its language name. LocaleUtils applies the stored choice at the next start of the app.
 */
public class LanguageSettingActivity extends ThemableActivity implements AdapterView.OnItemClickListener {
    private LanguageAdapter adapter;
    private String[] languages;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_language);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // One slot more than LANGUAGE_NAMES for the automatic row, so row n > 0 holds
        // LANGUAGE_NAMES[n - 1].
        languages = new String[LocaleUtils.LANGUAGE_NAMES.length + 1];
        languages[0] = getString(R.string.language_default);
        System.arraycopy(LocaleUtils.LANGUAGE_NAMES, 0, languages, 1, LocaleUtils.LANGUAGE_NAMES.length);
        adapter = new LanguageAdapter(this, languages);
        ListView listView = (ListView) findViewById(R.id.language_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 stores "AUTO" rather than its translated label, so the stored value does not
        // change with the current language.
        SettingsPrefs.getInstance().setAppLanguage(this, position == 0 ? "AUTO" : languages[position]);
        // Redraws the rows; the screen stays open after a choice.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
