/*
 * Robolectric tests of the settings screen. Each one taps a preference and checks both the value
 * stored in the app's preferences file and its effect on other screens. tap() finds a preference
 * row by its key and clicks it. throughSettings() pauses a home screen, runs the change in a fresh
 * SettingsActivity, requires that screen to finish, and resumes the same home instance, so the
 * tests see how home picks up the change on return. Night mode is a process-wide AppCompat default
 * and is reset after every test.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.settle;
import static com.dalvotra.hisnulmumin.Screens.start;
import static com.dalvotra.hisnulmumin.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.activities.AboutActivity;
import com.dalvotra.hisnulmumin.activities.MainActivity;
import com.dalvotra.hisnulmumin.activities.SearchActivity;
import com.dalvotra.hisnulmumin.activities.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/**
 * Native graphics lets settle draw real layouts, which the dialogs and lists tapped below need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same file the app keeps its settings in, so the tests read back exactly what the screens
     * wrote.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

    @After
    public void dayMode() {
        // setDefaultNightMode is static, so without this reset a test ending in night mode would
        // start the next one at night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Taps the row of the preference with this key in the settings list. */
    private static Preference tap(SettingsActivity settings, String key) {
        // The settings list is a framework PreferenceFragment, so it lives in the framework
        // fragment manager, not the support one.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        texts(list, android.R.id.title);
        // Positions come from the adapter, but the click goes to child i. That matches only while
        // the list shows from its first row; for a row not laid out the child is null.
        for (int i = 0; i < list.getCount(); i++) {
            Preference preference = (Preference) list.getItemAtPosition(i);
            if (key.equals(preference.getKey())) {
                list.performItemClick(list.getChildAt(i), i, i);
                // Settles so that whatever the click opens, a dialog or a finish, has happened
                // before the caller looks.
                settle(settings);
                return preference;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Leaves the home screen for the settings, then comes back to it once they close. */
    private MainActivity throughSettings(Consumer<SettingsActivity> change) {
        // Built with its controller, unlike start(), so that pause and resume can be driven by
        // hand around the settings screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle(home.get());
        home.pause();
        SettingsActivity settings = start(SettingsActivity.class, null);
        change.accept(settings);
        // The change must close the settings screen itself; the test fails if it is left open.
        assertTrue(settings.isFinishing());
        // The same instance is resumed and returned, so the asserts see what home applies on
        // resume.
        home.resume();
        settle(home.get());
        return home.get();
    }

    @Test
    public void choosingArabicBringsTheHomeScreenBackInArabic() {
        MainActivity home = throughSettings(settings -> {
            tap(settings, "language");
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            texts(choices, android.R.id.text1);
            // The choice at position 1 is Arabic, as the stored "ar" below confirms.
            choices.performItemClick(choices.getChildAt(1), 1, 1);
            settle(settings);
        });
        assertEquals("ar", preferences.getString("language", null));
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        // Row numbers appear in Arabic-Indic digits, and the layout runs right to left.
        assertEquals(asList("١", "٢"), texts(home.findViewById(R.id.recyclerView), R.id.dua_sno));
        assertEquals(asList("أَذْكَارُ الصَّبَاحِ[1]", "عِنْدَ الِاسْتِيقَاظِ", "عِنْدَ الْخُرُوجِ"),
                texts(home.findViewById(R.id.recyclerViewMain), R.id.dua_title));
    }

    @Test
    public void nightModeSwitchIsStoredAndTheHomeScreenComesBackAtNight() {
        MainActivity home = throughSettings(settings -> {
            Preference night = tap(settings, "dayNightMode");
            // The summary switches to the night text as soon as the switch is tapped, before the
            // screen closes.
            assertEquals(context.getString(R.string.night_mode_on_off_summary2), night.getSummary());
        });
        // The default false makes this pass only if true was really stored. The later check uses
        // default true for the same reason.
        assertTrue(preferences.getBoolean("night_mode_enabled", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Reads the night bit of the resumed home screen's own configuration, so the mode reached
        // that screen and not only the static default.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                home.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // A second round through settings turns the switch back off.
        home = throughSettings(settings -> tap(settings, "dayNightMode"));
        assertFalse(preferences.getBoolean("night_mode_enabled", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void keepScreenOnSwitchSetsTheFlagOnEveryScreen() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        Preference screenOn = tap(settings, "alwaysOn");
        // The preference key is alwaysOn but the value is stored under screenOn.
        assertTrue(preferences.getBoolean("screenOn", false));
        assertEquals(context.getString(R.string.sleep_off), screenOn.getSummary());
        // The settings screen applies the flag at once; screens started later pick it up from the
        // stored value.
        for (Activity screen : asList(settings, start(MainActivity.class, null), start(AboutActivity.class, null))) {
            assertTrue(shadowOf(screen.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
        tap(settings, "alwaysOn");
        assertEquals(context.getString(R.string.sleep_on), screenOn.getSummary());
        assertFalse(shadowOf(settings.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // SearchActivity needs a query extra to start; once the switch is off it comes up without
        // the flag.
        assertFalse(shadowOf(start(SearchActivity.class, new Intent().putExtra("query", "sunset")).getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void themeColourIsPickedFromTwelveSwatchesAndEveryScreenComesBackInIt() {
        MainActivity home = throughSettings(settings -> {
            tap(settings, "theme_select");
            DialogFragment picker = (DialogFragment) settings.getFragmentManager().findFragmentByTag("pickerDialog");
            GridView grid = picker.getView().findViewById(R.id.color_gridView);
            assertEquals(12, grid.getCount());
            // With nothing stored, swatch 0 shows the tick as the current choice.
            assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.tick).getVisibility());
            assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.tick).getVisibility());
            // Views come from the adapter rather than from the grid's children, so the check works
            // whether or not the grid is laid out; the tap chooses position 2.
            grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        });
        // The stored index 2 gives red, on home and on a settings screen started afterwards.
        assertEquals(2, preferences.getInt("color_picker", 0));
        assertEquals(ContextCompat.getColor(context, R.color.colorRed), toolbarColour(home));
        assertEquals(ContextCompat.getColor(context, R.color.colorRed), toolbarColour(start(SettingsActivity.class, null)));

        // Index 12 is one past the twelve swatches 0 to 11; the test expects such a value to give
        // blue.
        preferences.edit().putInt("color_picker", 12).commit();
        assertEquals(ContextCompat.getColor(context, R.color.colorBlue), toolbarColour(start(SearchActivity.class, new Intent().putExtra("query", "sunset"))));
    }

    private static int toolbarColour(Activity activity) {
        // Throws ClassCastException if the toolbar background is anything other than a plain
        // ColorDrawable.
        return ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getBackground()).getColor();
    }

    @Test
    public void legendShowsItsTextAndAboutOpensTheAboutScreen() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        tap(settings, "legend_help");
        DialogFragment legend = (DialogFragment) settings.getFragmentManager().findFragmentByTag("helpFragment");
        assertEquals(context.getString(R.string.daleel_legend),
                ((TextView) legend.getView().findViewById(R.id.help_text)).getText().toString());
        tap(settings, "about");
        // Only the intent is checked; Robolectric records the start of the about screen but does
        // not launch it.
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
