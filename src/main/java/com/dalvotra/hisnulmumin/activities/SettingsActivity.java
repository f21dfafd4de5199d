/*
 * Hosts the settings screen. onCreate applies the stored locale, colour theme and keep-screen-on
 * flag from "sPreferencesFile". It then sets up the toolbar with up navigation and the settings
 * title, and places a SettingsFragment in fragment_container. onResume applies the locale again.
 */
package com.dalvotra.hisnulmumin.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.fragments.SettingsFragment;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;

public class SettingsActivity extends AppCompatActivity {

    SharedPreferences sharedPref;
    String TAG = "Sample.tag";

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper.onAttach wraps the base context before the activity binds to it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All Shared Pref
        sharedPref = getApplicationContext().getSharedPreferences(
                "sPreferencesFile", Context.MODE_PRIVATE);

        // Runs before setTheme and setContentView, so the locale is set before inflation.
        checkLanguageMode();

        // Uses the same "color_picker" mapping as the search screen: indexes 0 to 11 pick a theme
        // and anything else falls back to AppTheme. It has to precede setContentView.
        switch (sharedPref.getInt("color_picker", 0)) {
            case 0:
                setTheme(R.style.AppTheme);
                break;
            case 1:
                setTheme(R.style.ThemeLightGreen);
                break;
            case 2:
                setTheme(R.style.ThemeRed);
                break;
            case 3:
                setTheme(R.style.ThemePink);
                break;
            case 4:
                setTheme(R.style.ThemeGreen);
                break;
            case 5:
                setTheme(R.style.ThemeTeal);
                break;
            case 6:
                setTheme(R.style.ThemeGrey);
                break;
            case 7:
                setTheme(R.style.ThemeIndigo);
                break;
            case 8:
                setTheme(R.style.ThemeDeepPurple);
                break;
            case 9:
                setTheme(R.style.ThemeLightBlue);
                break;
            case 10:
                setTheme(R.style.ThemeBrown);
                break;
            case 11:
                setTheme(R.style.ThemeBlueGrey);
                break;
            default:
                setTheme(R.style.AppTheme);
                break;
        }
        setContentView(R.layout.settings);

        // ScreenOn check
        if (sharedPref.getBoolean("screenOn", false)) {
            // Follows the "screenOn" preference and clears the flag when it is off.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.action_settings);
        }
        // replace rather than add keeps a single SettingsFragment in the container, even when
        // onCreate runs again after recreation with a restored fragment.
        getFragmentManager().
                beginTransaction().
                replace(R.id.fragment_container, new SettingsFragment()).
                commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLanguageMode();
    }

    void checkLanguageMode() {
        // Applies the stored language without caching it, since nothing in this activity reads it
        // afterwards.
        LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
    }
}
