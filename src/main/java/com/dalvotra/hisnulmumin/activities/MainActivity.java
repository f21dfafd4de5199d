/*
 * Serves as the app's main screen. It loads every record from the Hisnul_Mumin table into memory,
 * and a navigation drawer picks a main title whose sub-titles then fill a RecyclerView.
 * readDatabase must run before the drawer is set up and the list is filled, because both read
 * mainTitlesList. When a sub-title is tapped or a search is submitted, the full record list is
 * written as JSON to shared preferences before DetailsActivity or SearchActivity starts. A
 * floating action menu opens the Favourites, Settings and About screens. Preferences for theme,
 * night mode, language and keep-screen-on are applied here. onResume recreates the activity
 * whenever the theme, night mode or language differs from what it was built with.
 */
package com.dalvotra.hisnulmumin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.adapters.SubTitlesAdapter;
import com.dalvotra.hisnulmumin.databases.DataBaseHelper;
import com.dalvotra.hisnulmumin.fragments.NavigationDrawerFragment;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the drawer's selections through Communicator, the FAB clicks through
 * OnClickListener, and sub-title taps from SubTitlesAdapter.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.Communicator,
        View.OnClickListener, SubTitlesAdapter.ClickListener {

    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    NavigationDrawerFragment drawerFragment;
    private String language;
    Toolbar toolbar;
    TextView title;

    FloatingActionMenu actionMenu;
    DrawerLayout mDrawerLayout;

    MaterialSearchView materialSearchView;
    MenuItem searchItem;
    private boolean searchCollapsed = true;

    /**
     * Holds every row of Hisnul_Mumin in hadith_no order; fetchMainTitles appends to it, and the
     * whole list is serialized whenever another screen is opened for a sub-title or a search.
     */
    public final ArrayList<DataView> dataViewArrayList = new ArrayList<>();
    public final ArrayList<DataView> dataViewTempList = new ArrayList<>();
    /**
     * Replaced by the database result in fetchMainTitles; drawer positions and positionMain are
     * indexes into it.
     */
    List<SingleItemTitle> mainTitlesList = new ArrayList<>();
    /**
     * Sub-titles of the main title on screen; replaced on each setSubTitlesAdapterData call and
     * serialized when one of them is tapped.
     */
    List<SingleItemTitle> subTitlesList = new ArrayList<>();
    /**
     * Index of the selected main title; saved under "index" for state restore and under
     * "last_main_title_position" in onPause.
     */
    int positionMain;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    DataBaseHelper db;
    String fontSizePrevious, fontFacePrevious;
    boolean inflateFirstTime;
    /**
     * True from onCreate until the first onResume, which uses it to skip the menu refresh and the
     * FAB show on the initial start.
     */
    private boolean adapterSetFirstTime;
    /**
     * Theme index the activity was built with; onResume compares it with the stored value to
     * decide whether to recreate.
     */
    int colorCode;
    String configDefault;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before any other setup, so failures later in onCreate are
        // reported as well.
        Fabric.with(this, new Crashlytics());
        sharedPref = getApplicationContext().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);
        // Sets language early because the drawer setup and the sub-title adapter below both
        // receive it.
        checkLanguageMode();

        fontSizePrevious = sharedPref.getString("textFontSize", "20");
        fontFacePrevious = sharedPref.getString("textFontFace", "Device Default");
        //Once, reset the saved font face if it is not one of the known fonts
        if (sharedPref.getBoolean("checkOnceFontFaceValid", true)) {
            // Runs only while the flag is true; the flag is cleared whether or not a reset
            // happened. For example, a stored face missing from R.array.fonts_type is replaced by
            // "Device Default" once and never checked again.
            boolean isValid = false;
            String[] fonts = getResources().getStringArray(R.array.fonts_type);
            for (String font : fonts) {
                if (font.equals(fontFacePrevious)) {
                    isValid = true;
                    break;
                }
            }
            if (!isValid) {
                sharedPref.edit().putString("textFontFace", "Device Default").apply();
            }
            sharedPref.edit().putBoolean("checkOnceFontFaceValid", false).apply();
        }

        // Kept so onResume can detect a theme change made in Settings.
        colorCode = sharedPref.getInt("color_picker", 0);

        // setTheme must precede setContentView; any value outside 0 to 11 falls back to AppTheme.
        switch (colorCode) {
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

        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        //initialize database and load contents
        db = new DataBaseHelper(this);
        // Must run before drawerFragment.setUp and setSubTitlesAdapterData, which both read
        // mainTitlesList filled here.
        readDatabase();

        // The title shown at start is also the one onPause stores until the drawer changes it.
        positionMain = sharedPref.getInt("last_main_title_position", 0);
        // A saved instance state takes precedence over the stored preference for the selected
        // index.
        if (savedInstanceState != null) {
            positionMain = savedInstanceState.getInt("index");
        }
        inflateFirstTime = true;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionMenu = findViewById(R.id.fab);
        final FloatingActionButton fabFav = findViewById(R.id.fab_favourites);
        final FloatingActionButton fabSettings = findViewById(R.id.fab_settings);
        final FloatingActionButton fabAbout = findViewById(R.id.fab_about);

        actionMenu.setClosedOnTouchOutside(true);
        fabFav.setOnClickListener(this);
        fabSettings.setOnClickListener(this);
        fabAbout.setOnClickListener(this);

        materialSearchView = findViewById(R.id.search_view);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The drawer receives the title list, FAB menu, language and search view so it can build
        // its entries and call selectedItemFromDrawer.
        drawerFragment.setUp(mDrawerLayout, toolbar, mainTitlesList, actionMenu, language, materialSearchView);

        title = findViewById(R.id.title);

        recyclerView = findViewById(R.id.recyclerViewMain);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // One-pixel threshold: scrolling down by more than 1 hides the FAB menu and
                // scrolling up by more than 1 shows it, while a dy of -1 to 1 changes nothing.
                int actionScroll = 1;
                if (dy > actionScroll) {
                    actionMenu.hideMenu(true);
                }
                if (dy < -actionScroll) {
                    actionMenu.showMenu(true);
                }
            }
        });
        // Makes the first onResume after creation skip the menu invalidation and the FAB show.
        adapterSetFirstTime = true;
        setSubTitlesAdapterData(sharedPref.getInt("last_main_title_position", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();

        //recreate activity if night mode is applicable
        if (sharedPref.getBoolean("night_mode_enabled", false)) {
            // The night-mode setting is applied globally through AppCompatDelegate and needs a
            // recreate to restyle this screen; nothing happens when it already matches.
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                recreate();
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                recreate();
            }
        }

        // A theme can only be applied in onCreate, so a changed colour choice forces a recreate.
        if (sharedPref.getInt("color_picker", 0) != colorCode) {
            recreate();
        }

        if (sharedPref.getBoolean("screenOn", false)) {
            //Block screen from turning off
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // On later resumes the menu is rebuilt and the FAB menu shown, unless the search view is
        // still open, since search hides the FAB.
        if (!adapterSetFirstTime) {
            invalidateOptionsMenu();
            if (!materialSearchView.isSearchOpen()) {
                actionMenu.showMenu(true);
            }
        } else {
            adapterSetFirstTime = false;
        }
        // Compares the current locale with the one the activity was built with and rebuilds when
        // they differ, before refreshing language.
        if (!LocaleHelper.getLanguage(MainActivity.this).equals(language)) {
            recreate();
        }
        checkLanguageMode();

    }

    void checkLanguageMode() {
        language = LocaleHelper.getLanguage(this);
        LocaleHelper.setLocale(this, language);
    }

    //System back-button consumed and used for FAB menu close
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is routed to onBackPressed; repeats from a held key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the FAB menu first, then the search view, then the
        // drawer, and only then the default behaviour.
        if (actionMenu.isOpened()) {
            actionMenu.close(true);
        } else if (materialSearchView.isSearchOpen()) {
            materialSearchView.closeSearch();
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void selectedItemFromDrawer(int position) {

        if (!searchCollapsed) {
            searchItem.collapseActionView();
            searchCollapsed = true;
        }

        positionMain = position;

        //Set Sub_Titles for each Main_Title
        setSubTitlesAdapterData(positionMain);

        //Close the drawer using a Handler.
        //The reason for this is to set a delay for the close action
        Handler handler = new Handler();

        handler.removeCallbacksAndMessages(null);
        // The drawer closes 70 ms after the list has been rebuilt instead of immediately.
        int delayVal = 70;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }, delayVal);

    }

    /**
     * Builds a fresh adapter and layout manager on each call; position must be a valid index into
     * mainTitlesList, or List.get throws.
     */
    private void setSubTitlesAdapterData(int position) {
        SingleItemTitle singleItemTitle = mainTitlesList.get(position);
        String mainTitle;

        // Only "en" uses the English title; any other language uses the Arabic title, both as the
        // database lookup key and as the label passed to the adapter. For example, language "ar"
        // selects duaMainTitleAR.
        if (LocaleHelper.getLanguage(this).equals("en")) {
            mainTitle = singleItemTitle.duaMainTitleEN;
        } else {
            mainTitle = singleItemTitle.duaMainTitleAR;
        }

        subTitlesList = db.fetchSubTitles(mainTitle);

        // Passes this activity's language field, which can differ from the LocaleHelper value read
        // just above until the next checkLanguageMode call.
        SubTitlesAdapter subTitlesAdapter = new SubTitlesAdapter(this, subTitlesList, language, mainTitle);

        subTitlesAdapter.setClickListener(this);
        recyclerView.setAdapter(subTitlesAdapter);
        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back under the same key in onCreate when the activity is restored.
        savedInstanceState.putInt("index", positionMain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Binds the inflated search item to the material search view so the action item opens it.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        materialSearchView.setMenuItem(searchItem);
        // Any language other than English gets a forward-arrow back icon, which suits
        // right-to-left layouts.
        if (!language.equals("en")) {
            materialSearchView.setBackIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_arrow_forward_grey_600_24dp, null));
        }

        materialSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(final String query) {
                callSearchActivity(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing; only a submitted query starts a search.
                return true;
            }
        });

        materialSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // The FAB menu is hidden while the search view is open and shown again when it
                // closes, matching the check in onResume.
                if (actionMenu.isShown()) {
                    actionMenu.hideMenu(true);
                }
            }

            @Override
            public void onSearchViewClosed() {
                if (!actionMenu.isShown()) {
                    actionMenu.showMenu(true);
                }
            }
        });

        return true;
    }

    public void callSearchActivity(final String newText) {
        // SearchActivity searches the full record list, so it is handed on as on a sub-title tap.
        Type ogListType = new TypeToken<ArrayList<DataView>>() {
        }.getType();
        // Written with the same key and format as in subTitlesAdapterItemClicked, before
        // SearchActivity is started together with the query and language extras.
        sharedPref.edit().putString("gson_dataViews", new Gson().toJson(dataViewArrayList, ogListType)).apply();
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        intent.putExtra("query", newText);
        intent.putExtra("language", language);
        startActivity(intent);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!searchCollapsed)
            searchItem.collapseActionView();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.action_bookmark && dataViewTempList.size() > 0) {
            // Flips the checked state and icon, and stores the result under "bookmark_main"
            // followed by the first temp entry's Daleel ID; every menu item returns true whether
            // or not it was handled.
            editor = sharedPref.edit();
            item.setChecked(!item.isChecked());
            if (item.isChecked()) {
                item.setIcon(R.drawable.ic_bookmark_white_24dp);
                editor.putBoolean("bookmark_main" + dataViewTempList.get(0).getDaleelId(), true);
                editor.apply();
            } else {
                item.setIcon(R.drawable.ic_bookmark_border_white_24dp);
                editor.putBoolean("bookmark_main" + dataViewTempList.get(0).getDaleelId(), false);
                editor.apply();
            }
        }
        return true;
    }

    //Read DataBase file
    public void readDatabase() {
        try {
            //Delete the database once on Android Pie and above so it gets recreated
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && sharedPref.getBoolean("first_time_for_pie", true)) {
                deleteDatabase(DataBaseHelper.DB_NAME);
                sharedPref.edit().putBoolean("first_time_for_pie", false).apply();
            }
            db.createDataBase();
            db.openDB();
            this.fetchMainTitles();
        } catch (Exception except) {
            throw new Error("Unable to create database");
        }
    }

    /**
     * Loads the main titles, then turns every row of Hisnul_Mumin into a DataView appended to
     * dataViewArrayList, and closes the database at the end. The list is never cleared here, so
     * each call adds another full copy of the rows.
     */
    public void fetchMainTitles() {
        mainTitlesList = db.fetchMainTitles();

        // The null check below covers a missing cursor; with no rows, moveToFirst leaves the
        // cursor after the last row and the loop body never runs.
        Cursor cursor = db.FetchAllRecordsForRawQuery("SELECT * FROM Hisnul_Mumin ORDER BY hadith_no");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int Hadith_No = cursor.getInt(cursor.getColumnIndex("Hadith_No"));
                int Daleel_ID = cursor.getInt(cursor.getColumnIndex("Daleel_ID"));
                String Dua_No = cursor.getString(cursor.getColumnIndex("Dua_No"));
                String Main_Title_AR = cursor.getString(cursor.getColumnIndex("Main_Title_AR"));
                String Sub_Title_AR = cursor.getString(cursor.getColumnIndex("Sub_Title_AR"));
                String Contents_AR = cursor.getString(cursor.getColumnIndex("Contents_AR"));
                String Daleel_AR = cursor.getString(cursor.getColumnIndex("Daleel_AR"));
                String Footnote_AR = cursor.getString(cursor.getColumnIndex("Footnote_AR"));
                String Main_Title_EN = cursor.getString(cursor.getColumnIndex("Main_Title_EN"));
                String Sub_Title_EN = cursor.getString(cursor.getColumnIndex("Sub_Title_EN"));
                String Contents_EN = cursor.getString(cursor.getColumnIndex("Contents_EN"));
                String Daleel_EN = cursor.getString(cursor.getColumnIndex("Daleel_EN"));
                String Footnote_EN = cursor.getString(cursor.getColumnIndex("Footnote_EN"));
                String Main_Title_IN = cursor.getString(cursor.getColumnIndex("Main_Title_IN"));
                String Sub_Title_IN = cursor.getString(cursor.getColumnIndex("Sub_Title_IN"));
                String Contents_IN = cursor.getString(cursor.getColumnIndex("Contents_IN"));
                String Daleel_IN = cursor.getString(cursor.getColumnIndex("Daleel_IN"));
                String Footnote_IN = cursor.getString(cursor.getColumnIndex("Footnote_IN"));

                //Convert the Daleel ID digits to Arabic-Indic numerals
                String Daleel_IDEngString = String.valueOf(Daleel_ID);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < Daleel_IDEngString.length(); i++) {
                    // Each ASCII digit is shifted onto the code range starting at 1632. For
                    // example, ID 25 gives '2' - '0' + 1632 = 1634 and '5' - '0' + 1632 = 1637.
                    builder.append((char) (Daleel_IDEngString.charAt(i) - '0' + 1632));
                }
                String Daleel_IDArabicString = builder.toString();
                DataView data;
                // The DataView gets the converted digit string rather than the integer ID, and its
                // last argument is always 0 here.
                data = new DataView(Hadith_No, Daleel_IDArabicString, Dua_No, Main_Title_AR, Sub_Title_AR, Contents_AR, Daleel_AR, Footnote_AR,
                        Main_Title_EN, Sub_Title_EN, Contents_EN, Daleel_EN, Footnote_EN, Main_Title_IN, Sub_Title_IN, Contents_IN, Daleel_IN,
                        Footnote_IN, 0);
                dataViewArrayList.add(data);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        db.close();
    }


    @Override
    public void onClick(View v) {
        // Each FAB button opens its own screen; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.fab_favourites:
                Intent intent1 = new Intent(this, FavouritesActivity.class);
                startActivity(intent1);
                break;
            case R.id.fab_settings:
                Intent intent2 = new Intent(this, SettingsActivity.class);
                startActivity(intent2);
                break;
            case R.id.fab_about:
                Intent intent3 = new Intent(this, AboutActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND whose subject is the given type, a space string and the
     * from_app text, and shows the system chooser titled "Share via".
     */
    public void shareIntent(String type, String aBodyText) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, type + getString(R.string.one_space) + getString(R.string.from_app));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, aBodyText);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void subTitlesAdapterItemClicked(View view, int position) {
        Intent i = new Intent(MainActivity.this, DetailsActivity.class);
        i.putExtra("type", " ");
        // The adapter position is shifted down by one before it is passed on, so a tap at position
        // 3 sends 2.
        i.putExtra("position", position - 1);
        //saving updated complete dataViewArrayList into shared pref
        Type ogListType = new TypeToken<ArrayList<DataView>>() {
        }.getType();
        // Both the full record list and the current sub-title list are stored in preferences as
        // JSON, under "gson_dataViews" and "subTitlesList", before DetailsActivity starts.
        String ogListJsonString = new Gson().toJson(dataViewArrayList, ogListType);
        sharedPref.edit().putString("gson_dataViews", ogListJsonString).apply();
        //saving current subTitle's dataViews into shared pref
        Type listType = new TypeToken<ArrayList<SingleItemTitle>>() {
        }.getType();
        String dataViewJsonString = new Gson().toJson(subTitlesList, listType);
        sharedPref.edit().putString("subTitlesList", dataViewJsonString).apply();
        startActivity(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current main-title index so the next onCreate can open on it.
        sharedPref.edit().putInt("last_main_title_position", positionMain).apply();
    }
}
