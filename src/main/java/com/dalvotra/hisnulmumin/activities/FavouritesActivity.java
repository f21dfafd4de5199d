/*
 * Shows the user's favourites as two swipeable tabs, one for supplications and one for chapters,
 * styled by the theme and keep-screen-on settings saved in preferences. onCreate first sets the
 * locale through checkLanguageMode, then applies the theme, inflates the layout, and builds the
 * pager. The static language field is shared by the activity and its nested Adapter. The Adapter
 * uses it to reverse tab order in Arabic, so the language must be set before the pager asks for
 * pages or titles.
 */
package com.dalvotra.hisnulmumin.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.fragments.FavouritesFragChapters;
import com.dalvotra.hisnulmumin.fragments.FavouritesFragSupplications;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends AppCompatActivity {

    SharedPreferences sharedPref;
    Adapter adapter;
    /**
     * Static so that the static nested Adapter can read it. It is written by checkLanguageMode in
     * onCreate and again in onResume, and it must be non-null before the Adapter's getItem or
     * getPageTitle runs.
     */
    static String language;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever LocaleHelper.onAttach returns before onCreate
        // runs, so later getString calls resolve against that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that MainActivity reads and writes, so the theme and screen
        // settings chosen elsewhere apply here too.
        sharedPref = getApplicationContext().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);
        // Runs first so that language is set before setupViewPager and the Arabic checks below
        // read it.
        checkLanguageMode();

        // setTheme has to come before setContentView so the layout inflates with the chosen style;
        // any stored value outside 0 to 11 falls back to AppTheme.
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
        }

        setContentView(R.layout.activity_favourites);

        if (sharedPref.getBoolean("screenOn", false)) {
            //Block screen from turning off
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.favourites);
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        if (viewPager != null) {
            setupViewPager(viewPager);
            // With only two pages, a limit of one keeps the tab that is not showing alive as well.
            viewPager.setOffscreenPageLimit(1);
            // In Arabic the Adapter reverses the pages, so position 1 holds the supplications
            // fragment; both languages therefore open on supplications, which in Arabic sits in
            // the right-hand tab.
            if (language.equals("ar")) {
                viewPager.setCurrentItem(1, true);
            } else
                viewPager.setCurrentItem(0, true);
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        if (tabLayout != null) {
            // Tab labels come from the Adapter's getPageTitle, so they follow the same reversal as
            // the pages.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Both fragments are created here and added in a fixed order, supplications first and then
     * chapters; the Adapter may present them reversed.
     */
    void setupViewPager(ViewPager viewPager) {

        final FavouritesFragSupplications supplicationsFragment = new FavouritesFragSupplications();
        // One Bundle object is given to both fragments, and each reads the same language value
        // from it.
        Bundle bundle = new Bundle();
        bundle.putString("language", LocaleHelper.getLanguage(this));
        supplicationsFragment.setArguments(bundle);
        final FavouritesFragChapters chaptersFragment = new FavouritesFragChapters();
        chaptersFragment.setArguments(bundle);

        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(supplicationsFragment, getString(R.string.frag_category1));
        adapter.addFragment(chaptersFragment, getString(R.string.frag_category2));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the static language from LocaleHelper each time the screen returns, and the
        // Adapter reads it on every later lookup.
        checkLanguageMode();
    }

    void checkLanguageMode() {
        language = LocaleHelper.getLanguage(this);
        LocaleHelper.setLocale(this, language);
    }

    /**
     * Keeps fragments and their titles in two parallel lists; index i of one always matches index
     * i of the other because addFragment appends to both together.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);

        }

        /**
         * Call order sets the logical order of the tabs.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Mirrors the index for Arabic: with 2 fragments, position 0 returns index 2 - 0 - 1 =
            // 1 (chapters) and position 1 returns index 0 (supplications).
            if (language.equals("ar")) {
                return mFragments.get(mFragments.size() - position - 1);
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same mirrored index as getItem so each title stays on its own page.
            if (language.equals("ar")) {
                return mFragmentTitles.get(mFragmentTitles.size() - position - 1);
            }
            return mFragmentTitles.get(position);
        }
    }

}
