/*
 * Checks bookmarking and the favourites screen end to end under Robolectric. Bookmarks live as
 * booleans in the shared preferences file: a sub-title is keyed bookmark_main plus an Arabic-Indic
 * digit, and a single record is keyed bookmark plus a Latin number. The tests set these keys both
 * through the screens and by writing them directly. The favourites screen has a chapters tab and a
 * supplications tab that list what those keys select, reload after a pause and resume, mirror
 * their order in Arabic, and share records as plain text.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.details;
import static com.dalvotra.hisnulmumin.Screens.fragmentView;
import static com.dalvotra.hisnulmumin.Screens.home;
import static com.dalvotra.hisnulmumin.Screens.page;
import static com.dalvotra.hisnulmumin.Screens.settle;
import static com.dalvotra.hisnulmumin.Screens.start;
import static com.dalvotra.hisnulmumin.Screens.tapMenu;
import static com.dalvotra.hisnulmumin.Screens.tapRow;
import static com.dalvotra.hisnulmumin.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.activities.DetailsActivity;
import com.dalvotra.hisnulmumin.activities.FavouritesActivity;
import com.dalvotra.hisnulmumin.activities.MainActivity;
import com.dalvotra.hisnulmumin.fragments.FavouritesFragChapters;
import com.dalvotra.hisnulmumin.fragments.FavouritesFragSupplications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

    /**
     * The bookmark item as it sits in the toolbar menu, where its icon and checked state are read.
     */
    private static MenuItem bookmark(DetailsActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_bookmark);
    }

    /**
     * The resource id a view's drawable was created from, as recorded by Robolectric's shadow, so
     * icons can be compared by id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bookmarkedSubTitleIsListedOnceInChaptersAndOpensItsPage() {
        MainActivity home = home();
        // The home screen reports the bookmark menu item as handled.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmark)));
        DetailsActivity activity = details(home, 1);
        // Toggling on sub-title 1 stores bookmark_main١ and swaps the menu icon to the filled
        // white drawable.
        tapMenu(activity, R.id.action_bookmark);
        assertTrue(preferences.getBoolean("bookmark_main١", false));
        assertEquals(R.drawable.ic_bookmark_white_24dp, shadowOf(bookmark(activity).getIcon()).getCreatedFromResId());
        ViewPager pager = activity.findViewById(R.id.viewpager_home);
        // The checked state follows the page. Moving to page 1, which is not bookmarked, clears
        // it, and moving back to page 0 sets it again.
        pager.setCurrentItem(1);
        settle(activity);
        assertFalse(bookmark(activity).isChecked());
        pager.setCurrentItem(0);
        settle(activity);
        assertTrue(bookmark(activity).isChecked());

        FavouritesActivity favourites = start(FavouritesActivity.class, null);
        // The bookmarked sub-title appears once, paired with its main title in dua_main_title.
        RecyclerView chapters = fragmentView(favourites, FavouritesFragChapters.class).findViewById(R.id.recyclerFav);
        assertEquals(asList("On waking up"), texts(chapters, R.id.dua_title));
        assertEquals(asList("Morning remembrance"), texts(chapters, R.id.dua_main_title));
        // Tapping the row only records a start intent. The test starts DetailsActivity with it to
        // check that it opens on page 0 with the bookmark checked.
        tapRow(chapters, 0);
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        DetailsActivity reopened = start(DetailsActivity.class, intent);
        assertEquals(0, ((ViewPager) reopened.findViewById(R.id.viewpager_home)).getCurrentItem());
        assertTrue(bookmark(reopened).isChecked());

        tapMenu(reopened, R.id.action_bookmark);
        // Reading with a default of true shows the key was written as false, not removed or left
        // unset.
        assertFalse(preferences.getBoolean("bookmark_main١", true));
        assertEquals(R.drawable.ic_bookmark_border_white_24dp, shadowOf(bookmark(reopened).getIcon()).getCreatedFromResId());
    }

    @Test
    public void bookmarkedDuaIsListedInSupplicationsAndALongPressRemovesIt() {
        DetailsActivity activity = details(home(), 1);
        // Child 2 of page 0 is the card whose bookmark key proves to be bookmark2.
        ViewGroup card = (ViewGroup) page(activity, 0).getChildAt(2);
        ImageView icon = card.findViewById(R.id.bookmark);
        assertEquals(R.drawable.ic_bookmark_border_grey_600_24dp, icon(icon));
        // The card's own icon writes bookmark plus the record number and switches from the
        // outlined to the filled grey drawable.
        icon.performClick();
        assertTrue(preferences.getBoolean("bookmark2", false));
        assertEquals(R.drawable.ic_bookmark_grey_600_24dp, icon(icon));

        FavouritesActivity favourites = start(FavouritesActivity.class, null);
        ViewGroup tab = fragmentView(favourites, FavouritesFragSupplications.class);
        RecyclerView list = tab.findViewById(R.id.recyclerFav);
        assertEquals(asList("[ ٢ ] - سُبْحَانَ اللَّهِ فِي كُلِّ حِينٍ"), texts(list, R.id.contents_ar));
        assertEquals(View.GONE, tab.findViewById(R.id.no_fav).getVisibility());
        // No sub-title is bookmarked, so the chapters tab shows its no_fav view while the
        // supplications tab hides its own.
        assertEquals(View.VISIBLE, fragmentView(favourites, FavouritesFragChapters.class).findViewById(R.id.no_fav).getVisibility());

        View listed = list.getChildAt(0).findViewById(R.id.bookmark);
        // In the list, a plain click only shows the long_press hint and keeps the bookmark. The
        // long click that follows clears it, empties the list and shows no_fav.
        listed.performClick();
        assertEquals(context.getString(R.string.long_press), ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.getBoolean("bookmark2", false));
        listed.performLongClick();
        settle(favourites);
        assertFalse(preferences.getBoolean("bookmark2", true));
        assertEquals(asList(), texts(list, R.id.contents_ar));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_fav).getVisibility());
    }

    @Test
    public void bookmarksSwappedElsewhereAndANewFontSizeShowOnReturn() {
        tapRow(home().findViewById(R.id.recyclerViewMain), 1);
        // Bookmarks written straight to preferences, without any screen, are picked up when the
        // favourites activity starts.
        preferences.edit().putBoolean("bookmark_main١", true).putBoolean("bookmark1", true).commit();
        ActivityController<FavouritesActivity> controller = Robolectric.buildActivity(FavouritesActivity.class).setup();
        FavouritesActivity favourites = controller.get();
        settle(favourites);
        RecyclerView chapters = fragmentView(favourites, FavouritesFragChapters.class).findViewById(R.id.recyclerFav);
        RecyclerView duas = fragmentView(favourites, FavouritesFragSupplications.class).findViewById(R.id.recyclerFav);
        assertEquals(asList("On waking up"), texts(chapters, R.id.dua_title));
        assertEquals(asList("[ ١ ] - الْحَمْدُ لِلَّهِ عَلَى صَبَاحٍ جَدِيدٍ"), texts(duas, R.id.contents_ar));

        // Between pause and resume the bookmarks are swapped and the Arabic font size is set to
        // 30. After resume both tabs show the new records; for example, bookmark4 lists the record
        // numbered [ ٣ ]. The Arabic text then measures 30 times scaledDensity pixels.
        controller.pause();
        preferences.edit().putBoolean("bookmark_main١", false).putBoolean("bookmark_main٣", true)
                .putBoolean("bookmark1", false).putBoolean("bookmark4", true).putString("textFontSize", "30").commit();
        controller.resume();
        settle(favourites);
        assertEquals(asList("At sunset"), texts(chapters, R.id.dua_title));
        assertEquals(asList("[ ٣ ] - اللَّهُ أَكْبَرُ عِنْدَ الْمَسَاءِ"), texts(duas, R.id.contents_ar));
        TextView arabic = duas.getChildAt(0).findViewById(R.id.contents_ar);
        assertEquals(30 * arabic.getResources().getDisplayMetrics().scaledDensity, arabic.getTextSize(), 0.01);
    }

    @Test
    public void favouritesTabsAreMirroredInArabic() {
        FavouritesActivity english = start(FavouritesActivity.class, null);
        TabLayout tabs = english.findViewById(R.id.tabs);
        // In English the supplications tab comes first and the pager opens on page 0.
        assertEquals("Supplications", tabs.getTabAt(0).getText());
        assertEquals(0, ((ViewPager) english.findViewById(R.id.viewpager)).getCurrentItem());

        preferences.edit().putString("language", "ar").commit();
        FavouritesActivity arabic = start(FavouritesActivity.class, null);
        tabs = arabic.findViewById(R.id.tabs);
        // In Arabic the tab order is reversed and the pager opens on page 1, which still selects
        // Supplications.
        assertEquals("Chapters", tabs.getTabAt(0).getText());
        assertEquals("Supplications", tabs.getTabAt(1).getText());
        assertEquals(1, ((ViewPager) arabic.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void shareIconsAndShareChapterSendTheRecordsAsPlainText() {
        DetailsActivity activity = details(home(), 2);
        // The share icon on the single card of page 1 sends, in order: the title in asterisks, a
        // blank line, the Arabic text, the translation, a blank line and the source.
        page(activity, 1).getChildAt(1).findViewById(R.id.share).performClick();
        String subject = "On going out - from the Hisnul Mumin app";
        assertShared(shadowOf(activity).getNextStartedActivity(), subject,
                "*On going out*\n\nبِسْمِ اللَّهِ أَخْرُجُ\nIn the name of God I go out.\n\nSample source three");

        // Sharing the whole chapter yields the same text plus a newline after its only record.
        tapMenu(activity, R.id.share_chapter);
        assertShared(shadowOf(activity).getNextStartedActivity(), subject,
                "*On going out*\n\nبِسْمِ اللَّهِ أَخْرُجُ\nIn the name of God I go out.\n\nSample source three\n");

        preferences.edit().putBoolean("bookmark3", true).commit();
        FavouritesActivity favourites = start(FavouritesActivity.class, null);
        RecyclerView list = fragmentView(favourites, FavouritesFragSupplications.class).findViewById(R.id.recyclerFav);
        // The result is unused; the call just comes before child 0 is read, as in ReadingTest's
        // card helper.
        texts(list, R.id.contents_ar);
        list.getChildAt(0).findViewById(R.id.share).performClick();
        // Shared from favourites, the text stops after the Arabic, with no translation or source.
        assertShared(shadowOf(favourites).getNextStartedActivity(), subject, "*On going out*\n\nبِسْمِ اللَّهِ أَخْرُجُ");
    }

    /**
     * Checks that the chooser wraps an ACTION_SEND intent of type text/plain carrying the given
     * subject and text.
     */
    private static void assertShared(Intent chooser, String subject, String text) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
