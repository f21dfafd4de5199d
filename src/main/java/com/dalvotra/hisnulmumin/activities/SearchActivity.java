/*
 * Searches a list of DataView records, read as JSON from shared preferences, for a query passed in
 * the launching intent, and lists the matches. onCreate applies the locale, theme and
 * keep-screen-on flag, loads the list, binds the views and then calls handleIntent. handleIntent
 * fills itemList in three passes (subtitle, contents, daleel) and hands the result to setAdapter.
 * Tapping a result loads the subtitles under its main title from the database, finds the tapped
 * item's index among them, stores them as JSON under "subTitlesList" and starts DetailsActivity.
 * The locale is applied again on every onResume.
 */
package com.dalvotra.hisnulmumin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.adapters.ListAdapterSearch;
import com.dalvotra.hisnulmumin.databases.DataBaseHelper;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Search results in the order found: subtitle matches first, then contents matches, then
     * daleel matches. The same record can appear more than once.
     */
    private ArrayList<DataView> itemList = new ArrayList<>();
    /**
     * Written only by fetchAllDaleelId.
     */
    private ArrayList<DataView> individualList = new ArrayList<>();
    /**
     * Every searchable record, deserialized from "gson_dataViews". If that key is missing or
     * empty, the list stays empty and every search finds nothing.
     */
    public ArrayList<DataView> dataViewArrayList = new ArrayList<>();

    /**
     * query holds the raw extra. handleIntent normalizes its own parameter, which shadows this
     * field, so the title and the DetailsActivity extra get the text as typed. language is set by
     * checkLanguageMode and passed to the adapter.
     */
    String query, language, configDefault;
    Configuration config;
    TextView itemsNotFound;
    ListView listView;
    ListAdapterSearch adapter;
    private DataBaseHelper db;
    SharedPreferences sharedPref;
    Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context context) {
        // LocaleHelper.onAttach wraps the incoming context before the activity binds to it.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All Shared Pref
        sharedPref = getApplicationContext().getSharedPreferences(
                "sPreferencesFile", Context.MODE_PRIVATE);

        // Runs before the theme and layout are applied, so inflation happens after the locale is
        // set.
        checkLanguageMode();

        // The stored "color_picker" index picks one of twelve themes (0 to 11). Any other value
        // falls back to AppTheme, the same as 0. setTheme has to come before setContentView or the
        // inflated views keep the manifest theme.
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
        setContentView(R.layout.search_main);

        // handleIntent dereferences query, so the "query" extra is a precondition for this
        // activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            query = extras.getString("query");
        }

        // Retrieve list
        Type type = new TypeToken<ArrayList<DataView>>() {
        }.getType();
        // The anonymous TypeToken keeps the generic type ArrayList<DataView>, so Gson builds
        // DataView elements rather than generic maps.
        Gson gson = new Gson();
        String json = sharedPref.getString("gson_dataViews", "");
        // An empty string is the default when nothing was saved, so parsing is skipped.
        if (!json.equals("")) {
            dataViewArrayList = gson.fromJson(json, type);
        }
        /* End of Retrieve list */

        // ScreenOn check
        if (sharedPref.getBoolean("screenOn", false)) {
            // The flag follows the "screenOn" preference and is cleared explicitly when the
            // preference is off.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // ToolBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }


        listView = findViewById(R.id.list1);
        itemsNotFound = findViewById(R.id.no_items_found);
        db = new DataBaseHelper(this);

        // This call comes last because it reads dataViewArrayList and, through setAdapter, writes
        // to listView and itemsNotFound.
        handleIntent(query);
    }

    /**
     * Chooses the search mode from the current language. For "ar", every Unicode nonspacing mark
     * is stripped from both the query and the AR fields, then a plain substring test runs. For any
     * other language, the query and the EN fields are lower-cased, and null fields are skipped.
     * Matches are copied into itemList and setAdapter is called.
     */
    @SuppressWarnings("unchecked")
    private void handleIntent(String query) {

        // search arabic
        if (LocaleHelper.getLanguage(this).equals("ar")) {
            // \p{Mn} matches any single nonspacing mark, and replaceAll removes them all. A word
            // with a vowel mark on each letter and the same word without marks therefore reduce to
            // the same letters and match.
            Pattern pattern = Pattern.compile("\\p{Mn}");
            Matcher matcher = pattern.matcher(query);
            matcher.reset();
            query = matcher.replaceAll("");

            // SubTitle
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                String textSearch = dataViewArrayList.get(i).getSubTitleAR();
                Matcher textMatcher = pattern.matcher(textSearch);
                textMatcher.reset();
                textSearch = textMatcher.replaceAll("");
                // A subtitle match is added only when no entry in itemList already has the same
                // daleelId. This pass starts on an empty list, so the check only merges subtitle
                // matches from records that share a daleelId.
                if (textSearch.contains(query)) {
                    boolean presence = false;
                    int j;
                    for (j = 0; j < itemList.size(); j++) {
                        if (itemList.get(j).getDaleelId().equals(dataViewArrayList.get(i).getDaleelId())) {
                            presence = true;
                            break;
                        }
                    }
                    if (!presence) {
                        // The copy carries all AR, EN and IN fields. The final argument records
                        // which pass found it: 3 for subtitle, 1 for contents, 2 for daleel.
                        DataView dataView = new DataView(dataViewArrayList.get(i).getHadithNo(), dataViewArrayList.get(i).getDaleelId(), dataViewArrayList.get(i).getDuaNo(),
                                dataViewArrayList.get(i).getMainTitleAR(), dataViewArrayList.get(i).getSubTitleAR(), dataViewArrayList.get(i).getContentsAR(), dataViewArrayList.get(i).getDaleelAR(), dataViewArrayList.get(i).getFootnoteAR(),
                                dataViewArrayList.get(i).getMainTitleEN(), dataViewArrayList.get(i).getSubTitleEN(), dataViewArrayList.get(i).getContentsEN(), dataViewArrayList.get(i).getDaleelEN(), dataViewArrayList.get(i).getFootnoteEN(),
                                dataViewArrayList.get(i).getMainTitleIN(), dataViewArrayList.get(i).getSubTitleIN(), dataViewArrayList.get(i).getContentsIN(), dataViewArrayList.get(i).getDaleelIN(), dataViewArrayList.get(i).getFootnoteIN(),
                                3);
                        itemList.add(dataView);
                    }
                }
            }

            // Content
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                String textSearch = dataViewArrayList.get(i).getContentsAR();
                Matcher textMatcher = pattern.matcher(textSearch);
                textMatcher.reset();
                textSearch = textMatcher.replaceAll("");
                // The contents and daleel passes have no duplicate check. A record whose subtitle,
                // contents and daleel all contain the query adds three entries, one tagged 3, one
                // 1 and one 2.
                if (textSearch.contains(query)) {
                    DataView dataView = new DataView(dataViewArrayList.get(i).getHadithNo(), dataViewArrayList.get(i).getDaleelId(), dataViewArrayList.get(i).getDuaNo(),
                            dataViewArrayList.get(i).getMainTitleAR(), dataViewArrayList.get(i).getSubTitleAR(), dataViewArrayList.get(i).getContentsAR(), dataViewArrayList.get(i).getDaleelAR(), dataViewArrayList.get(i).getFootnoteAR(),
                            dataViewArrayList.get(i).getMainTitleEN(), dataViewArrayList.get(i).getSubTitleEN(), dataViewArrayList.get(i).getContentsEN(), dataViewArrayList.get(i).getDaleelEN(), dataViewArrayList.get(i).getFootnoteEN(),
                            dataViewArrayList.get(i).getMainTitleIN(), dataViewArrayList.get(i).getSubTitleIN(), dataViewArrayList.get(i).getContentsIN(), dataViewArrayList.get(i).getDaleelIN(), dataViewArrayList.get(i).getFootnoteIN(),
                            1);
                    itemList.add(dataView);
                }
            }

            // Daleel
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                String textSearch = dataViewArrayList.get(i).getDaleelAR();
                Matcher textMatcher = pattern.matcher(textSearch);
                textMatcher.reset();
                textSearch = textMatcher.replaceAll("");
                if (textSearch.contains(query)) {
                    DataView dataView = new DataView(dataViewArrayList.get(i).getHadithNo(), dataViewArrayList.get(i).getDaleelId(), dataViewArrayList.get(i).getDuaNo(),
                            dataViewArrayList.get(i).getMainTitleAR(), dataViewArrayList.get(i).getSubTitleAR(), dataViewArrayList.get(i).getContentsAR(), dataViewArrayList.get(i).getDaleelAR(), dataViewArrayList.get(i).getFootnoteAR(),
                            dataViewArrayList.get(i).getMainTitleEN(), dataViewArrayList.get(i).getSubTitleEN(), dataViewArrayList.get(i).getContentsEN(), dataViewArrayList.get(i).getDaleelEN(), dataViewArrayList.get(i).getFootnoteEN(),
                            dataViewArrayList.get(i).getMainTitleIN(), dataViewArrayList.get(i).getSubTitleIN(), dataViewArrayList.get(i).getContentsIN(), dataViewArrayList.get(i).getDaleelIN(), dataViewArrayList.get(i).getFootnoteIN(),
                            2);
                    itemList.add(dataView);
                }
            }
        } else {

            // search default english
            query = query.toLowerCase();

            // SubTitle
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                // The null check lets a record without an English subtitle be skipped instead of
                // throwing.
                if (dataViewArrayList.get(i).getSubTitleEN() != null && dataViewArrayList.get(i).getSubTitleEN().toLowerCase().contains(query)) {
                    boolean presence = false;
                    for (int j = 0; j < itemList.size(); j++) {
                        if (itemList.get(j).getDaleelId().equals(dataViewArrayList.get(i).getDaleelId())) {
                            presence = true;
                            break;
                        }
                    }
                    if (!presence) {
                        DataView dataView = new DataView(dataViewArrayList.get(i).getHadithNo(), dataViewArrayList.get(i).getDaleelId(), dataViewArrayList.get(i).getDuaNo(),
                                dataViewArrayList.get(i).getMainTitleAR(), dataViewArrayList.get(i).getSubTitleAR(), dataViewArrayList.get(i).getContentsAR(), dataViewArrayList.get(i).getDaleelAR(), dataViewArrayList.get(i).getFootnoteAR(),
                                dataViewArrayList.get(i).getMainTitleEN(), dataViewArrayList.get(i).getSubTitleEN(), dataViewArrayList.get(i).getContentsEN(), dataViewArrayList.get(i).getDaleelEN(), dataViewArrayList.get(i).getFootnoteEN(),
                                dataViewArrayList.get(i).getMainTitleIN(), dataViewArrayList.get(i).getSubTitleIN(), dataViewArrayList.get(i).getContentsIN(), dataViewArrayList.get(i).getDaleelIN(), dataViewArrayList.get(i).getFootnoteIN(),
                                3);
                        itemList.add(dataView);
                    }
                }
            }

            // Content
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                if (dataViewArrayList.get(i).getContentsEN() != null && dataViewArrayList.get(i).getContentsEN().toLowerCase().contains(query)) {
                    DataView dataView = new DataView(dataViewArrayList.get(i).getHadithNo(), dataViewArrayList.get(i).getDaleelId(), dataViewArrayList.get(i).getDuaNo(),
                            dataViewArrayList.get(i).getMainTitleAR(), dataViewArrayList.get(i).getSubTitleAR(), dataViewArrayList.get(i).getContentsAR(), dataViewArrayList.get(i).getDaleelAR(), dataViewArrayList.get(i).getFootnoteAR(),
                            dataViewArrayList.get(i).getMainTitleEN(), dataViewArrayList.get(i).getSubTitleEN(), dataViewArrayList.get(i).getContentsEN(), dataViewArrayList.get(i).getDaleelEN(), dataViewArrayList.get(i).getFootnoteEN(),
                            dataViewArrayList.get(i).getMainTitleIN(), dataViewArrayList.get(i).getSubTitleIN(), dataViewArrayList.get(i).getContentsIN(), dataViewArrayList.get(i).getDaleelIN(), dataViewArrayList.get(i).getFootnoteIN(),
                            1);
                    itemList.add(dataView);
                }
            }

            // Daleel
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                if (dataViewArrayList.get(i).getDaleelEN() != null && dataViewArrayList.get(i).getDaleelEN().toLowerCase().contains(query)) {
                    DataView dataView = new DataView(dataViewArrayList.get(i).getHadithNo(), dataViewArrayList.get(i).getDaleelId(), dataViewArrayList.get(i).getDuaNo(),
                            dataViewArrayList.get(i).getMainTitleAR(), dataViewArrayList.get(i).getSubTitleAR(), dataViewArrayList.get(i).getContentsAR(), dataViewArrayList.get(i).getDaleelAR(), dataViewArrayList.get(i).getFootnoteAR(),
                            dataViewArrayList.get(i).getMainTitleEN(), dataViewArrayList.get(i).getSubTitleEN(), dataViewArrayList.get(i).getContentsEN(), dataViewArrayList.get(i).getDaleelEN(), dataViewArrayList.get(i).getFootnoteEN(),
                            dataViewArrayList.get(i).getMainTitleIN(), dataViewArrayList.get(i).getSubTitleIN(), dataViewArrayList.get(i).getContentsIN(), dataViewArrayList.get(i).getDaleelIN(), dataViewArrayList.get(i).getFootnoteIN(),
                            2);
                    itemList.add(dataView);
                }
            }
        }

        // Called once per search, so the adapter is built from the finished list.
        setAdapter();
    }

    /**
     * When there are results, this builds the adapter with the cached language, wires clicks and
     * sets the title from R.string.search_results using the raw query and the result count. When
     * there are none, it hides the list and shows the no-items view, and the title is left
     * unchanged.
     */
    public void setAdapter() {
        if (itemList.size() != 0) {
            adapter = new ListAdapterSearch(itemList, this, language);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            itemsNotFound.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.search_results, query, itemList.size()));
            }
        } else {
            listView.setVisibility(View.GONE);
            itemsNotFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the stored language again each time the activity returns to the foreground and
        // updates the cached language field.
        checkLanguageMode();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<SingleItemTitle> subTitles;
        // Subtitles are fetched by the main title in the active language, so the lookup key
        // matches the language of the stored titles.
        if (LocaleHelper.getLanguage(this).equals("ar")) {
            subTitles = db.fetchSubTitles(itemList.get(position).getMainTitleAR());
        } else {
            subTitles = db.fetchSubTitles(itemList.get(position).getMainTitleEN());
        }

        // Stays 0 when no subtitle's id matches, so DetailsActivity then opens at the first
        // subtitle.
        int daleelIdPosition = 0;
        for (int i = 0; i < subTitles.size(); i++) {
            String result;
            StringBuilder number = new StringBuilder();
            String temp = String.valueOf(subTitles.get(i).duaDaleelId);

            // Convert to Arabic-Indic digits to compare with the stored id
            for (int j = 0; j < temp.length(); j++) {
                number.append((char) (temp.charAt(j) - '0' + 0x0660));
            }
            result = number.toString();

            if (result.equals(itemList.get(position).getDaleelId())) {
                daleelIdPosition = i;
                break;
            }
        }

        Intent i = new Intent(this, DetailsActivity.class);
        // DetailsActivity gets the raw query, the index found above and the source tag
        // "activity_search".
        i.putExtra("query", query);
        i.putExtra("position", daleelIdPosition);
        i.putExtra("type", "activity_search");

        // subTitlesList (Store)
        Type type = new TypeToken<ArrayList<SingleItemTitle>>() {}.getType();
        Gson gson = new Gson();
        String json = gson.toJson(subTitles, type);
        // The subtitle list goes through shared preferences, not the intent, and is written before
        // startActivity. apply() writes to disk asynchronously, but the new value is visible at
        // once to readers of this preferences file.
        sharedPref.edit().putString("subTitlesList", json).apply();

        startActivity(i);
    }

    /**
     * Empties the current individualList object, then points the field at the list
     * db.fetchMatchingDaleelId returns for mainTitle.
     */
    public void fetchAllDaleelId(String mainTitle) {
        individualList.clear();
        individualList = db.fetchMatchingDaleelId(mainTitle);
    }

    /**
     * Caches the stored language in the field that setAdapter passes to the adapter, then applies
     * it through LocaleHelper.setLocale.
     */
    void checkLanguageMode() {
        language = LocaleHelper.getLanguage(this);
        LocaleHelper.setLocale(this, language);
    }
}
