/*
 * Builds the settings screen from the preferences XML and mirrors the choices into the private
 * file "sPreferencesFile". onCreate finds each preference by key, sets what it shows from the
 * stored value, and adds a listener that writes changes back through one shared editor. Changing
 * the language or night mode finishes the hosting activity, while keep-screen-on takes effect on
 * the current window at once. The about, legend and theme entries open an activity or dialog
 * fragments.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.WindowManager;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.activities.AboutActivity;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.preferences.MyCustomListPreference;
import com.dalvotra.hisnulmumin.preferences.MySwitchPreference;

import java.util.Locale;

public class SettingsFragment extends PreferenceFragment {

    SharedPreferences sPreferences;
    /**
     * One editor is reused by every listener. Each change calls apply, which writes
     * asynchronously.
     */
    private SharedPreferences.Editor editor;

    String TAG = "Sample.tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        sPreferences = getActivity().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);
        editor = sPreferences.edit();

        // The stored language defaults to the device locale's language code, for example "en". The
        // XML entry must be a MyCustomListPreference, or the cast throws.
        Preference language = findPreference("language");
        ((MyCustomListPreference)language).setValue(sPreferences.getString("language",Locale.getDefault().getLanguage()));

        language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value is stored as a string, applied through LocaleHelper, and then the
                // hosting activity is finished.
                editor.putString("language", newValue.toString());
                editor.apply();
                LocaleHelper.setLocale(getActivity(),newValue.toString());
                getActivity().finish();
                // Returning true accepts the change, so the preference also updates its own shown
                // value.
                return true;
            }
        });

        Preference dayNightModePreference = findPreference("dayNightMode");

        // Summary and switch state follow "night_mode_enabled", which is false when not set.
        if(sPreferences.getBoolean("night_mode_enabled", false)){
            dayNightModePreference.setSummary(getString(R.string.night_mode_on_off_summary2));
            ((MySwitchPreference)dayNightModePreference).setChecked(true);

        }else{
            dayNightModePreference.setSummary(getString(R.string.night_mode_on_off_summary));
            ((MySwitchPreference)dayNightModePreference).setChecked(false);
        }

        dayNightModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The switch passes a Boolean, so its string form is compared with "true".
                if(newValue.toString().equals("true")){
                editor.putBoolean("night_mode_enabled", true);
                    dayNightModePreference.setSummary(getString(R.string.night_mode_on_off_summary2));
                }else{
                    editor.putBoolean("night_mode_enabled",false);
                    dayNightModePreference.setSummary(getString(R.string.night_mode_on_off_summary));
                }

                editor.apply();
                // The activity is finished after the write is queued, so the closed screen does
                // not keep the old mode.
                getActivity().finish();
                return true;
            }
        });


        // The XML key is "alwaysOn", but the value is stored under "screenOn". The summary text
        // flips with the state.
        Preference screenAlwaysOn = findPreference("alwaysOn");
        if(sPreferences.getBoolean("screenOn", false)){
            screenAlwaysOn.setSummary(getString(R.string.sleep_off));
            ((MySwitchPreference)screenAlwaysOn).setChecked(true);

        }else{
            screenAlwaysOn.setSummary(getString(R.string.sleep_on));
            ((MySwitchPreference)screenAlwaysOn).setChecked(false);

        }

        screenAlwaysOn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                if(newValue.toString().equals("true")){
                    editor.putBoolean("screenOn", true);
                    screenAlwaysOn.setSummary(getString(R.string.sleep_off));
                    // Setting or clearing the flag affects only this activity's window, right
                    // away. The activity is not finished here.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                }else{
                    editor.putBoolean("screenOn", false);
                    screenAlwaysOn.setSummary(getString(R.string.sleep_on));
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                editor.apply();
                return true;
            }
        });


        Preference about = findPreference("about");
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent aboutIntent = new Intent(getActivity(),AboutActivity.class);
                startActivity(aboutIntent);

                return true;
            }
        });

        Preference legend = findPreference("legend_help");
        legend.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // These are framework (android.app) dialog fragments, so they are shown with
                // getFragmentManager under the given tags.
                DialogFragment dialogFragment = new LegendFragment();
                dialogFragment.show(getFragmentManager(), "helpFragment");
                return true;
            }
        });

        Preference colorPicker = findPreference("theme_select");
        colorPicker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DialogFragment dialogFragment = new ColorPickerDialogFragment();
                dialogFragment.show(getFragmentManager(), "pickerDialog");
                return true;
            }
        });

    }



}
