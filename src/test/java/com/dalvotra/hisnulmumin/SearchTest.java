/*
 * Robolectric tests of search, driven as a user would. search() opens the search field from the
 * home screen's toolbar menu, types the query and submits it from the keyboard. It then takes the
 * intent that home asked to start, checks its "query" extra and starts SearchActivity with it. The
 * tests check the result list and its title count, the empty state, Arabic matching without
 * diacritics, and opening a result in DetailsActivity with the match highlighted. A last test
 * calls DataBaseHelper's queries directly on the bundled database, whose counts (two main titles,
 * six records) the other expectations rely on.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.home;
import static com.dalvotra.hisnulmumin.Screens.page;
import static com.dalvotra.hisnulmumin.Screens.start;
import static com.dalvotra.hisnulmumin.Screens.tapMenu;
import static com.dalvotra.hisnulmumin.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.activities.DetailsActivity;
import com.dalvotra.hisnulmumin.activities.MainActivity;
import com.dalvotra.hisnulmumin.activities.SearchActivity;
import com.dalvotra.hisnulmumin.databases.DataBaseHelper;
import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics lets Screens.settle draw real layouts, so list rows and text spans are measured
 * and laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    /**
     * The application context is used both for string resources and for the shared preferences the
     * app reads its language from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the search field on the home screen, types the query and submits it from the keyboard. */
    private static SearchActivity search(String query) {
        MainActivity home = home();
        // The menu item's click listener, set through MaterialSearchView.setMenuItem, makes the
        // search view visible, which the next assert checks.
        tapMenu(home, R.id.action_search);
        MaterialSearchView searchView = home.findViewById(R.id.search_view);
        assertTrue(searchView.isSearchOpen());
        // Relies on the search view's layout: child 0 is its row, and the row's child 1 is the
        // text field after the back button. Changing that order breaks this cast.
        EditText field = (EditText) ((ViewGroup) searchView.getChildAt(0)).getChildAt(1);
        field.setText(query);
        // Fires the field's editor-action listener, which passes the whole text to
        // onQueryTextSubmit; home is expected to answer by starting SearchActivity.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric records started activities instead of launching them, so the intent is
        // popped here and the screen is started by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(query, intent.getStringExtra("query"));
        return start(SearchActivity.class, intent);
    }

    private static String title(SearchActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void searchListsTitleContentsAndDaleelMatchesIgnoringCase() {
        SearchActivity activity = search("SLEEP");
        ListView list = activity.findViewById(R.id.list1);
        // The count is the number of results, not of texts: the three rows show one title, one
        // main title and two content lines between them, and texts() keeps only the visible views.
        assertEquals("Results for SLEEP: 3", title(activity));
        assertEquals(asList("Before sleeping"), texts(list, R.id.dua_title2));
        assertEquals(asList("Evening remembrance"), texts(list, R.id.dua_main_title2));
        // The query was typed as SLEEP, yet lowercase text matches, so matching ignores case.
        assertEquals(asList("I ask God for forgiveness before sleeping.", "Sample source six, said before sleeping"),
                texts(list, R.id.dua_content));
    }

    @Test
    public void searchWithoutMatchesShowsNoItemsFound() {
        SearchActivity activity = search("zzz");
        // With no match the list is hidden entirely and the no_items_found view shown in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.list1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_items_found).getVisibility());
    }

    @Test
    public void arabicSearchIgnoresDiacriticsInQueryAndText() {
        // commit() writes at once, so the language is already Arabic when home() builds the first
        // screen.
        context.getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE).edit().putString("language", "ar").commit();
        // The same text must be found whether or not the query carries diacritics.
        for (String query : new String[]{"سُبْحَانَ", "سبحان"}) {
            SearchActivity activity = search(query);
            // The count is shown in Arabic-Indic digits when the language is Arabic.
            assertEquals("Results for " + query + ": ١", title(activity));
            assertEquals(asList("سُبْحَانَ اللَّهِ فِي كُلِّ حِينٍ"), texts(activity.findViewById(R.id.list1), R.id.dua_content));
        }
    }

    @Test
    public void resultOpensItsSubTitleWithTheQueryMarkedAndDiacriticsOff() {
        SearchActivity activity = search("sleep");
        ListView list = activity.findViewById(R.id.list1);
        // Opens the second result row, position 1, the same row as the second content line checked
        // above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailsActivity details = start(DetailsActivity.class, intent);

        // The pager opens at page 1, and page() finds that page's fragment by its view_pager_pos
        // argument.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewpager_home)).getCurrentItem());
        ViewGroup page = page(details, 1);
        assertEquals(asList("Before sleeping"), texts(page, R.id.dua_title));
        // The Arabic text is expected with no diacritics and with its number in brackets in front.
        assertEquals(asList("[ ٥ ] - أستغفر الله قبل النوم"), texts(page, R.id.contents_ar));
        TextView translation = page.getChildAt(1).findViewById(R.id.contents_tran);
        BackgroundColorSpan[] marks = ((Spanned) translation.getText()).getSpans(0, translation.length(), BackgroundColorSpan.class);
        // Exactly one highlight span, and it covers only the query text sleep inside the
        // translation, not the whole word sleeping.
        assertEquals(1, marks.length);
        assertEquals("sleep", translation.getText().subSequence(
                ((Spanned) translation.getText()).getSpanStart(marks[0]), ((Spanned) translation.getText()).getSpanEnd(marks[0])).toString());
    }

    @Test
    public void dataBaseHelperQueriesReturnTheirRecords() throws Exception {
        DataBaseHelper db = new DataBaseHelper(context);
        // createDataBase must come before openDB; the queries below depend on both.
        db.createDataBase();
        db.openDB();
        List<SingleItemTitle> mainTitles = db.fetchMainTitles();
        assertEquals("Morning remembrance", mainTitles.get(0).duaMainTitleEN);
        assertEquals("أَذْكَارُ الْمَسَاءِ", mainTitles.get(1).duaMainTitleAR);
        assertEquals(2, mainTitles.size());
        Cursor cursor = db.FetchAllRecordsForRawQuery("SELECT * FROM Hisnul_Mumin ORDER BY hadith_no");
        // Six records in all; the cursor is closed by the caller.
        assertEquals(6, cursor.getCount());
        cursor.close();
        db.close();

        // Runs after close(), and the test expects it, and the calls below, to still return
        // results.
        List<SingleItemTitle> subTitles = db.fetchSubTitles("أَذْكَارُ الْمَسَاءِ");
        assertEquals("At sunset", subTitles.get(0).duaSubTitleEN);
        assertEquals("4", subTitles.get(1).duaDaleelId);
        assertEquals(2, subTitles.size());

        List<Integer> categories = new ArrayList<>();
        for (DataView found : db.searchData("sleeping")) {
            categories.add(found.getRecordType());
            assertEquals("5", found.getDuaNo());
        }
        // The three matches for sleeping come back in record-type order 3, 1, 2, and all belong to
        // record 5.
        assertEquals(asList(3, 1, 2), categories);

        ArrayList<DataView> sunset = db.fetchMatchingDaleelId("3");
        assertEquals(2, sunset.size());
        // Asked for with a Western digit, the daleel id comes back in Arabic-Indic digits, while
        // the record number stays 4 and this lookup gives record type 0.
        assertEquals("٣", sunset.get(0).getDaleelId());
        assertEquals("4", sunset.get(1).getDuaNo());
        assertEquals(0, sunset.get(1).getRecordType());
        assertFalse(sunset.get(0).getContentsEN().isEmpty());
    }
}
