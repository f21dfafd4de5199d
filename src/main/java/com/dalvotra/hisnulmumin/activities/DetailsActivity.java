/*
 * Shows a swipeable pager with one SubTitlesFragment page per subtitle, plus a sliding settings
 * panel and menu actions for font size and face, bookmarking, a diacritics toggle and sharing.
 * onCreate applies the saved locale and theme, reads the type, query and start position from the
 * intent extras, and rebuilds the full entry list and the subtitle list from Gson JSON in shared
 * preferences. Every setting change writes to preferences and then calls notifyDataSetChanged;
 * because the adapter returns POSITION_NONE, every page is rebuilt. In Arabic mode, pager indices
 * are mirrored, so page p maps to subtitle size-1-p. fetchShareData finds the current page's
 * entries for the bookmark and share actions.
 */
package com.dalvotra.hisnulmumin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.fragments.SubTitlesFragment;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for both font spinners and all four size arrows, so
 * onItemSelected and onClick tell sources apart by view id.
 */
public class DetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {
    /**
     * Full entry list decoded from "gson_dataViews"; stays empty when that preference is blank or
     * no extras arrive, and fetchShareData scans it in order.
     */
    public ArrayList<DataView> dataViewArrayList = new ArrayList<>();
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    /**
     * One pager page per element: getCount returns its size, and the RTL index mirroring depends
     * on this size.
     */
    List<SingleItemTitle> subTitlesList = new ArrayList<>();
    SlidingUpPanelLayout slidingUpPanelLayout;
    String[] fontFaceNamesArray;
    TextView fontSizeAr;
    TextView fontSizeTran;
    ImageView imageDecreaseAr;
    ImageView imageIncreaseAr;
    ImageView imageDecreaseTran;
    ImageView imageIncreaseTran;
    Spinner spinnerAr;
    Spinner spinnerTran;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Start page in logical order; onCreate mirrors it before selecting the page when isRtl is
     * set.
     */
    private int positionMain;
    String type;
    String query;
    RecyclerView recyclerView;

    TextView textViewInstantiateItem;
    /**
     * Set only by checkLanguageMode, true exactly when the stored language is "ar"; it drives page
     * mirroring and hides the translation font controls.
     */
    boolean isRtl;


    String language;
    /**
     * Refilled on every fetchShareData call with the current page's entries; the bookmark
     * preference key uses the daleel id of its first element.
     */
    public ArrayList<DataView> dataViewTempList = new ArrayList<>();
    RelativeLayout fontSizeParentTran;
    LinearLayout fontParentTran;

    boolean notFirstTime = false;
    SubTitlesFragment subTitlesFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored locale before any resources or views are loaded
        // for this activity.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All settings and both serialized lists come from this single private preferences file.
        sharedPref = getApplicationContext().getSharedPreferences("sPreferencesFile",Context.MODE_PRIVATE);
        // Runs before the views are set up because isRtl decides page mirroring and whether the
        // translation controls are hidden.
        checkLanguageMode();

        // The saved colour index 0 to 11 picks a style, and any other value falls back to
        // AppTheme; setTheme must come before setContentView to take effect.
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
        setContentView(R.layout.include_list);

        // Without extras, type and query stay null and both lists stay empty, so the pager gets
        // zero pages.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type = b.getString("type");
            // A query is kept only when opened from search, and it is passed to every page through
            // the fragment arguments.
            if (type.equals("activity_search")) {
                query = b.getString("query");
            } else {
                query = null;
            }
            positionMain = b.getInt("position");
            Type tokenTypeList = new TypeToken<ArrayList<DataView>>() {
            }.getType();
            Gson gson = new Gson();
            String json = sharedPref.getString("gson_dataViews", "");
            // An empty string means nothing was saved, so the list keeps its empty default instead
            // of being parsed.
            if (!json.equals("")) {
                dataViewArrayList = gson.fromJson(json, tokenTypeList);
            }
            Type tokenTypeHomeHeadings = new TypeToken<ArrayList<SingleItemTitle>>() {
            }.getType();
            String jsonHeadings = sharedPref.getString("subTitlesList", "");
            if (!jsonHeadings.equals("")) {
                subTitlesList = gson.fromJson(jsonHeadings, tokenTypeHomeHeadings);
            }
        }

        if (savedInstanceState != null) {
            notFirstTime = true;
        }
        // Applies the keep-screen-on preference each time the activity is created; the default is
        // off.
        boolean keepScreenOn = sharedPref.getBoolean("screenOn", false);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        //Slide
        fontSizeAr = findViewById(R.id.font_size_value_ar);
        fontSizeTran = findViewById(R.id.font_size_value_tran);
        // Sizes are stored as strings with default "20", and onClick parses them back to int.
        fontSizeAr.setText(sharedPref.getString("textFontSize", "20"));
        fontSizeTran.setText(sharedPref.getString("textFontSizeTran", "20"));
        imageDecreaseAr = findViewById(R.id.image_decrease_ar);
        imageIncreaseAr = findViewById(R.id.image_increase_ar);
        imageDecreaseTran = findViewById(R.id.image_decrease_tran);
        imageIncreaseTran = findViewById(R.id.image_increase_tran);
        fontSizeParentTran = findViewById(R.id.font_size_en_parent);
        fontParentTran = findViewById(R.id.font_en_parent);
        // In Arabic mode only the Arabic font size and face controls stay visible.
        if (isRtl) {
            fontSizeParentTran.setVisibility(View.GONE);
            fontParentTran.setVisibility(View.GONE);
        }
        imageDecreaseAr.setOnClickListener(this);
        imageIncreaseAr.setOnClickListener(this);
        imageDecreaseTran.setOnClickListener(this);
        imageIncreaseTran.setOnClickListener(this);

        // Masks uiMode down to its night bits: white arrows for night mode and for an undefined
        // state, black arrows only when night mode is explicitly off.
        int nightModeFlags =
                getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            default:
                imageIncreaseAr.setImageResource(R.drawable.ic_expand_less_white_24dp);
                imageDecreaseAr.setImageResource(R.drawable.ic_expand_more_white_24dp);
                imageIncreaseTran.setImageResource(R.drawable.ic_expand_less_white_24dp);
                imageDecreaseTran.setImageResource(R.drawable.ic_expand_more_white_24dp);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                imageIncreaseAr.setImageResource(R.drawable.ic_expand_less_black_24dp);
                imageDecreaseAr.setImageResource(R.drawable.ic_expand_more_black_24dp);
                imageIncreaseTran.setImageResource(R.drawable.ic_expand_less_black_24dp);
                imageDecreaseTran.setImageResource(R.drawable.ic_expand_more_black_24dp);
                break;
        }

        spinnerAr = findViewById(R.id.spinner_font_name_ar);
        spinnerTran = findViewById(R.id.spinner_font_name_en);
        // Both spinners show the font_face list, but the stored value is the entry at the same
        // index in fonts_type, so the two arrays are paired by position.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.font_face, R.layout.spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAr.setAdapter(spinnerAdapter);
        spinnerTran.setAdapter(spinnerAdapter);

        String fontName = sharedPref.getString("textFontFace", "Device Default");
        fontFaceNamesArray = getResources().getStringArray(R.array.fonts_type);
        // Restores the saved face by finding its index in fonts_type; if nothing matches, the
        // spinner keeps its first item.
        for (int i = 0; i < fontFaceNamesArray.length; i++) {
            if (fontFaceNamesArray[i].equals(fontName)) {
                spinnerAr.setSelection(i);
                break;
            }
        }
        String fontNameTran = sharedPref.getString("textFontFaceTran", "Device Default");
        for (int j = 0; j < fontFaceNamesArray.length; j++) {
            if (fontFaceNamesArray[j].equals(fontNameTran)) {
                spinnerTran.setSelection(j);
                break;
            }
        }

        // Listeners are attached only after the saved selections have been applied.
        spinnerAr.setOnItemSelectedListener(this);
        spinnerTran.setOnItemSelectedListener(this);

        slidingUpPanelLayout = findViewById(R.id.sliding_panel);
        // The settings panel starts hidden and is opened by the settings menu item.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        // Tapping the faded area outside the panel hides it again.
        slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        viewPager = findViewById(R.id.viewpager_home);
        if (viewPager != null) {
            setupViewPager(viewPager);
            // Mirrors the start page for RTL; for example, 5 subtitles with positionMain 1 gives
            // abs(1-4)=3, the same mapping getItem reverses.
            if (isRtl) {
                viewPager.setCurrentItem(Math.abs(positionMain - (subTitlesList.size() - 1)), true);
            } else {
                viewPager.setCurrentItem(positionMain);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides the panel when it shows in any visible state, and only leaves the
        // activity when the panel is already hidden.
        if (slidingUpPanelLayout != null && (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the locale and refreshes isRtl whenever the activity returns to the
        // foreground.
        checkLanguageMode();
    }

    /**
     * Changing pages invalidates the options menu, so onPrepareOptionsMenu re-reads the bookmark
     * state for the newly shown subtitle.
     */
    void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds each page from its index only; the pages get their data through argument keys, not
     * through object references.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created per request, and the field keeps only the latest one
            // created, which need not be the page on screen.
            subTitlesFragment = new SubTitlesFragment();
            Bundle bundle = new Bundle();
            if (isRtl) {
                // Converts a pager index to a subtitle index in RTL; with 5 subtitles, pager index
                // 0 gives subtitle 4.
                bundle.putInt("view_pager_pos", Math.abs(position - (subTitlesList.size() - 1)));
            } else {
                bundle.putInt("view_pager_pos", position);
            }
            bundle.putString("type", type);
            bundle.putString("query", query);
            subTitlesFragment.setArguments(bundle);
            return subTitlesFragment;
        }

        @Override
        public int getCount() {
            return subTitlesList.size();
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which
         * is how font and diacritics changes reach pages already shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == spinnerAr.getId()) {
            sharedPref.edit().putString("textFontFace", fontFaceNamesArray[position]).apply();
            viewPagerAdapter.notifyDataSetChanged();
        } else if (parent.getId() == spinnerTran.getId()) {
            sharedPref.edit().putString("textFontFaceTran", fontFaceNamesArray[position]).apply();
            viewPagerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == imageDecreaseAr.getId()) {
            int decreasedSize = (Integer.parseInt(sharedPref.getString("textFontSize", "20")) - 1);
            if (decreasedSize >= getResources().getInteger(R.integer.min_font_size)) {
                sharedPref.edit().putString("textFontSize", String.valueOf(decreasedSize)).apply();
                fontSizeAr.setText(String.valueOf(decreasedSize));
                viewPagerAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == imageIncreaseAr.getId()) {
            int increasedSize = (Integer.parseInt(sharedPref.getString("textFontSize", "20")) + 1);
            if (increasedSize <= getResources().getInteger(R.integer.max_font_size)) {
                sharedPref.edit().putString("textFontSize", String.valueOf(increasedSize)).apply();
                fontSizeAr.setText(String.valueOf(increasedSize));
                viewPagerAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == imageDecreaseTran.getId()) {
            int decreasedSizeTran = (Integer.parseInt(sharedPref.getString("textFontSizeTran", "20")) - 1);
            if (decreasedSizeTran >= getResources().getInteger(R.integer.min_font_size)) {
                sharedPref.edit().putString("textFontSizeTran", String.valueOf(decreasedSizeTran)).apply();
                fontSizeTran.setText(String.valueOf(decreasedSizeTran));
                viewPagerAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == imageIncreaseTran.getId()) {
            int increasedSizeTran = (Integer.parseInt(sharedPref.getString("textFontSizeTran", "20")) + 1);
            if (increasedSizeTran <= getResources().getInteger(R.integer.max_font_size)) {
                sharedPref.edit().putString("textFontSizeTran", String.valueOf(increasedSizeTran)).apply();
                fontSizeTran.setText(String.valueOf(increasedSizeTran));
                viewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        fetchShareData();
        if (dataViewTempList.size() > 0) {
            MenuItem item = menu.findItem(R.id.action_bookmark);
            item.setChecked(sharedPref.getBoolean("bookmark_main" + dataViewTempList.get(0).getDaleelId(), false));
            if (item.isChecked()) {
                item.setIcon(R.drawable.ic_bookmark_white_24dp);
            } else {
                item.setIcon(R.drawable.ic_bookmark_border_white_24dp);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_bookmark) {
            // Flips the menu item's checked state and stores the new value under the same
            // per-daleel key that onPrepareOptionsMenu reads.
            fetchShareData();
            if (dataViewTempList.size() > 0) {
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
        } else if (item.getItemId() == R.id.action_diacritics) {
            // Diacritics default to shown (true); each tap inverts the flag and rebuilds every
            // page.
            boolean b = sharedPref.getBoolean("diacritics_check", true);
            if (b) {
                sharedPref.edit().putBoolean("diacritics_check", false).apply();
            } else {
                sharedPref.edit().putBoolean("diacritics_check", true).apply();
            }
            viewPagerAdapter.notifyDataSetChanged();
        } else if (item.getItemId() == R.id.settings) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (item.getItemId() == R.id.share_chapter) {
            // The share title is the current page's subtitle in the active language, or the main
            // title when the subtitle is null, and it is wrapped in star_for_bold markers.
            fetchShareData();
            StringBuilder sb = new StringBuilder();
            String title;
            if (LocaleHelper.getLanguage(this).equals("ar")) {
                if (dataViewTempList.get(0).getSubTitleAR() != null) {
                    title = dataViewTempList.get(0).getSubTitleAR().trim();
                } else {
                    title = dataViewTempList.get(0).getMainTitleAR().trim();
                }
            } else {
                if (dataViewTempList.get(0).getSubTitleEN() != null) {
                    title = dataViewTempList.get(0).getSubTitleEN().trim();
                } else {
                    title = dataViewTempList.get(0).getMainTitleEN().trim();
                }
            }
            sb.append(getString(R.string.star_for_bold) + title + getString(R.string.star_for_bold));
            // Each entry is preceded by two line breaks; Arabic mode adds its Arabic contents and
            // daleel.
            for (int j = 0; j < dataViewTempList.size(); j++) {
                sb.append(getString(R.string.two_line_breaks));
                if (LocaleHelper.getLanguage(this).equals("ar")) {
                    sb.append(dataViewTempList.get(j).getContentsAR());
                    sb.append(getString(R.string.two_line_breaks));
                    sb.append(dataViewTempList.get(j).getDaleelAR());
                    sb.append(getString(R.string.one_line_break));
                } else {
                    // In other languages, an entry with non-blank English contents adds the Arabic
                    // text, the English text and the English daleel; otherwise only the trimmed
                    // Arabic contents are added.
                    if (dataViewTempList.get(j).getContentsEN() != null && !dataViewTempList.get(j).getContentsEN().trim().isEmpty()) {
                        sb.append(dataViewTempList.get(j).getContentsAR().trim());
                        sb.append(getString(R.string.one_line_break));
                        sb.append(dataViewTempList.get(j).getContentsEN().trim());
                        sb.append(getString(R.string.two_line_breaks));
                        sb.append(dataViewTempList.get(j).getDaleelEN().trim());
                        sb.append(getString(R.string.one_line_break));
                    } else {
                        sb.append(dataViewTempList.get(j).getContentsAR().trim());
                    }
                }
            }
            String message = sb.toString();
            shareIntent(title, message);
        }
        return true;
    }

    // Collects the consecutive entries that belong to the subtitle of the current page.
    private void fetchShareData() {
        // Stops at the first non-matching entry after a match, so only the first contiguous run is
        // collected; for example, subtitles A, A, B, A on page A give the first two entries.
        int singleSet = 0;
        dataViewTempList.clear();
        boolean matchFound = false;
        for (int i = 0; singleSet == 0 && i < dataViewArrayList.size(); i++) {
            if (LocaleHelper.getLanguage(this).equals("ar")) {
                // Arabic mode mirrors the pager index the same way getItem does, so both resolve
                // to the same subtitle.
                int pos = Math.abs(viewPager.getCurrentItem() - (subTitlesList.size() - 1));
                if (dataViewArrayList.get(i).getSubTitleAR().equals(subTitlesList.get(pos).duaSubTitleAR)) {
                    dataViewTempList.add(dataViewArrayList.get(i));
                    matchFound = true;
                } else {
                    if (matchFound) {
                        singleSet = 1;
                    }
                }
            } else {
                if (dataViewArrayList.get(i).getSubTitleEN().equals(subTitlesList.get(viewPager.getCurrentItem()).duaSubTitleEN)) {
                    dataViewTempList.add(dataViewArrayList.get(i));
                    matchFound = true;
                } else {
                    if (matchFound) {
                        singleSet = 1;
                    }
                }
            }
        }
    }

    /**
     * Opens a chooser for plain text; the subject is the title, a space and the from_app string,
     * and the body is the built message.
     */
    private void shareIntent(String title, String message) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title + getString(R.string.one_space) + getString(R.string.from_app));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Reads the stored language, sets isRtl from it and applies it as the locale; both onCreate
     * and onResume call this method.
     */
    void checkLanguageMode() {
        String langKey = LocaleHelper.getLanguage(this);
        isRtl = langKey.equals("ar");
        LocaleHelper.setLocale(this, langKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
