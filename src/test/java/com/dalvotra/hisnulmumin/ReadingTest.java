/*
 * Walks through reading under Robolectric. It covers the home screen with its drawer, floating
 * menu and search, and the order in which back closes them. It also checks that a drawer choice is
 * kept across restarts, the details pager of a chapter's sub-titles with its cards, and the Arabic
 * layout. Further tests cover the sliding reading panel with its font size, font and diacritics
 * controls, and card reuse in the details adapter. Several tests write the preferences file before
 * starting a screen.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.details;
import static com.dalvotra.hisnulmumin.Screens.home;
import static com.dalvotra.hisnulmumin.Screens.page;
import static com.dalvotra.hisnulmumin.Screens.settle;
import static com.dalvotra.hisnulmumin.Screens.tapRow;
import static com.dalvotra.hisnulmumin.Screens.tapMenu;
import static com.dalvotra.hisnulmumin.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.activities.AboutActivity;
import com.dalvotra.hisnulmumin.activities.DetailsActivity;
import com.dalvotra.hisnulmumin.activities.FavouritesActivity;
import com.dalvotra.hisnulmumin.activities.MainActivity;
import com.dalvotra.hisnulmumin.activities.SettingsActivity;
import com.dalvotra.hisnulmumin.adapters.RecyclerAdapterDetails;
import com.dalvotra.hisnulmumin.models.DataView;
import com.github.clans.fab.FloatingActionMenu;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

    @Test
    public void homeShowsHeaderFootnoteAndFabAndBackClosesOneLayerAPress() {
        MainActivity activity = home();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Home opens with the drawer already showing, and the main list holds the chapter's
        // footnote row.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView list = activity.findViewById(R.id.recyclerViewMain);
        assertEquals(asList("[1] A sample footnote for the morning chapter."), texts(list, R.id.foot_note));

        // Each floating menu item starts its own screen, and the started intents are taken in the
        // order of the clicks.
        activity.findViewById(R.id.fab_favourites).performClick();
        assertEquals(FavouritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fab_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fab_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FloatingActionMenu fab = activity.findViewById(R.id.fab);
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        // Back closes one layer per press, in this order: the open floating menu, then the search
        // view, then the drawer. The fourth press finishes the activity.
        fab.open(false);
        activity.onBackPressed();
        assertFalse(fab.isOpened());
        tapMenu(activity, R.id.action_search);
        assertTrue(search.isSearchOpen());
        activity.onBackPressed();
        assertFalse(search.isSearchOpen());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerChoiceShowsItsSubTitlesAndIsReopenedOnNextStart() {
        // The controller is kept so the activity can be destroyed. A fresh home afterwards still
        // shows the evening chapter, so the drawer choice outlives the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        settle(activity);
        // Row 1 of the drawer list is the second main title. Choosing it closes the drawer and
        // lists that chapter's sub-titles.
        tapRow(activity.findViewById(R.id.recyclerView), 1);
        settle(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(asList("Evening remembrance", "At sunset", "Before sleeping"),
                texts(activity.findViewById(R.id.recyclerViewMain), R.id.dua_title));
        controller.pause().stop().destroy();

        assertEquals(asList("Evening remembrance", "At sunset", "Before sleeping"),
                texts(home().findViewById(R.id.recyclerViewMain), R.id.dua_title));
    }

    @Test
    public void subTitleOpensItsPageWithCardsAndSwipingMovesToTheOthers() {
        DetailsActivity activity = details(home(), 2);
        ViewPager pager = activity.findViewById(R.id.viewpager_home);
        // Opening sub-title 2 gives a pager of two pages, one per sub-title of the morning
        // chapter, positioned on page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup list = page(activity, 1);
        // Page 1 holds a single card, and its texts carry no number prefix.
        assertEquals(asList("On going out"), texts(list, R.id.dua_title));
        assertEquals(asList("بِسْمِ اللَّهِ أَخْرُجُ"), texts(list, R.id.contents_ar));
        assertEquals(asList("In the name of God I go out."), texts(list, R.id.contents_tran));

        pager.setCurrentItem(0);
        settle(activity);
        list = page(activity, 0);
        assertEquals(asList("On waking up"), texts(list, R.id.dua_title));
        // Page 0 has two records. Each Arabic text is prefixed with [ n ] - in Arabic-Indic
        // digits, and each translation with the same number in Latin digits. The chapter's
        // footnote row also appears on this page.
        assertEquals(asList("[ ١ ] - الْحَمْدُ لِلَّهِ عَلَى صَبَاحٍ جَدِيدٍ", "[ ٢ ] - سُبْحَانَ اللَّهِ فِي كُلِّ حِينٍ"),
                texts(list, R.id.contents_ar));
        assertEquals(asList("[ 1 ] - Praise be to God for a new morning.", "[ 2 ] - Glory be to God at every moment."),
                texts(list, R.id.contents_tran));
        assertEquals(asList("Sample source one, told by Zaid ibn Amr", "Sample source two"), texts(list, R.id.daleel));
        assertEquals(asList("[1] A sample footnote for the morning chapter."), texts(list, R.id.foot_note));
    }

    @Test
    public void arabicNumbersTitlesInArabicDigitsAndMirrorsThePagerWithoutTranslation() {
        preferences.edit().putString("language", "ar").commit();
        MainActivity home = home();
        // With Arabic stored, the drawer numbers use Arabic-Indic digits and the titles come in
        // Arabic.
        assertEquals(asList("١", "٢"), texts(home.findViewById(R.id.recyclerView), R.id.dua_sno));
        assertEquals(asList("أَذْكَارُ الصَّبَاحِ[1]", "عِنْدَ الِاسْتِيقَاظِ", "عِنْدَ الْخُرُوجِ"),
                texts(home.findViewById(R.id.recyclerViewMain), R.id.dua_title));

        DetailsActivity activity = details(home, 1);
        // The sub-title that English shows at pager index 0 sits at index 1 here, since the pager
        // is mirrored.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager_home)).getCurrentItem());
        ViewGroup list = page(activity, 0);
        assertEquals(asList("عِنْدَ الِاسْتِيقَاظِ"), texts(list, R.id.dua_title));
        // No translation rows are shown, and the sources are given in their Arabic form.
        assertEquals(asList(), texts(list, R.id.contents_tran));
        assertEquals(asList("مِثَالٌ: الْمَصْدَرُ الْأَوَّلُ", "مِثَالٌ: الْمَصْدَرُ الثَّانِي"), texts(list, R.id.daleel));
    }

    @Test
    public void readingPanelChangesSizesAndFontsAndDiacriticsWithinBounds() {
        // The Arabic size starts at 39. Two increases end at 40, not 41, so 40 is the top of the
        // Arabic range. One decrease of the translation size stores 19.
        preferences.edit().putString("textFontSize", "39").commit();
        DetailsActivity activity = details(home(), 1);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_panel);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());
        tapMenu(activity, R.id.settings);
        settle(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());

        activity.findViewById(R.id.image_increase_ar).performClick();
        activity.findViewById(R.id.image_increase_ar).performClick();
        activity.findViewById(R.id.image_decrease_tran).performClick();
        settle(activity);
        // The new size is shown in the panel, stored as a string and applied to the cards, which
        // measure 40 times scaledDensity pixels.
        assertEquals("40", ((TextView) activity.findViewById(R.id.font_size_value_ar)).getText().toString());
        assertEquals("40", preferences.getString("textFontSize", null));
        assertEquals("19", preferences.getString("textFontSizeTran", null));
        TextView arabic = card(activity, R.id.contents_ar);
        assertEquals(40 * arabic.getResources().getDisplayMetrics().scaledDensity, arabic.getTextSize(), 0.01);

        ((Spinner) activity.findViewById(R.id.spinner_font_name_ar)).setSelection(1);
        settle(activity);
        assertEquals("Amiri-Regular", preferences.getString("textFontFace", null));

        // The diacritics action strips the vowel marks from the card text, and a second press
        // restores them. The [ ١ ] - prefix is kept either way.
        tapMenu(activity, R.id.action_diacritics);
        settle(activity);
        assertEquals("[ ١ ] - الحمد لله على صباح جديد", card(activity, R.id.contents_ar).getText().toString());
        tapMenu(activity, R.id.action_diacritics);
        settle(activity);
        assertEquals("[ ١ ] - الْحَمْدُ لِلَّهِ عَلَى صَبَاحٍ جَدِيدٍ", card(activity, R.id.contents_ar).getText().toString());

        // Back first hides the expanded panel; only the next press finishes the activity.
        activity.onBackPressed();
        settle(activity);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Binds the first record, which lacks the Text and Source values of the second, then binds the
     * second record into the same holder. Translation and source are hidden for the first record
     * and must show again, with the divider, for the second. This way a reused card does not keep
     * the hidden state.
     */
    @Test
    public void recycledEnglishCardShowsTheTranslationAndDaleelOfItsNewRecord() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ArrayList<DataView> records = new ArrayList<>(asList(
                new DataView(1, "١", "0", "", "", "نص", " ", "", "", "", "", "", "", "", "", "", "", "", 0),
                new DataView(2, "٢", "0", "", "", "نص", "دليل", "", "", "", "Text", "Source", "", "", "", "", "", "", 0)));
        RecyclerAdapterDetails adapter = new RecyclerAdapterDetails(context, records, null, "fav", "en", null, null, "20", "20", true);
        // A plain FrameLayout serves as parent for view type 0, and this one holder is bound
        // twice.
        RecyclerView.ViewHolder card = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(card, 0);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.contents_tran).getVisibility());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.daleel).getVisibility());
        adapter.bindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.contents_tran).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.daleel).getVisibility());
        assertEquals("Source", ((TextView) card.itemView.findViewById(R.id.daleel)).getText().toString());
    }

    /**
     * Returns the view with the given id from child 1 of page 0, the first record card. texts is
     * called first and its result dropped.
     */
    private static TextView card(DetailsActivity activity, int id) {
        ViewGroup list = page(activity, 0);
        texts(list, id);
        return list.getChildAt(1).findViewById(id);
    }
}
