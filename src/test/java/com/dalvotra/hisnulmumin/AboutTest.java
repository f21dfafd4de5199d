/*
 * Drives the about screen under Robolectric and checks what each row does: the version label, the
 * link-enabled privacy text, three dialogs, the share chooser, the two store links, and the
 * toolbar title as the app bar collapses and expands. A second test makes store links
 * unresolvable, so the screen must fall back to web addresses. A third stores Arabic as the
 * language before start, which hides the translator row. Expectations come from string resources
 * where possible, so they follow the resource text.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.settle;
import static com.dalvotra.hisnulmumin.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.activities.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clicks a row, settles, then looks up the dialog fragment by the tag it was shown under and
     * returns the text of its source_text view. If no fragment carries that tag, the lookup is
     * null and the test fails with a NullPointerException.
     */
    private static String dialogText(AboutActivity about, int row, String tag) {
        about.findViewById(row).performClick();
        settle(about);
        DialogFragment dialog = (DialogFragment) about.getFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.getView().findViewById(R.id.source_text)).getText().toString();
    }

    /**
     * Clicks a row and takes the intent it started from Robolectric's record of started
     * activities. Taking it removes it, so the next call sees only the next start; null means
     * nothing was started.
     */
    private static Intent tap(AboutActivity about, int row) {
        about.findViewById(row).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionDialogsShareAndStoreLinksAndCollapsingTitle() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.privacyPolicy)).getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(View.VISIBLE, about.findViewById(R.id.translator_layout).getVisibility());
        assertEquals(context.getString(R.string.source), dialogText(about, R.id.source, "source_fragment"));
        assertEquals(context.getString(R.string.about_author), dialogText(about, R.id.author, "author_fragment"));
        assertEquals(context.getString(R.string.intro_text), dialogText(about, R.id.intro, "intro_fragment"));

        // Sharing starts a chooser whose EXTRA_INTENT holds the actual send intent, so the subject
        // and text are read from that inner intent.
        Intent chooser = tap(about, R.id.share_app);
        assertEquals(context.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is three strings: one newline follows the first and a blank line follows the
        // second.
        assertEquals(context.getString(R.string.share_body) + "\n" + context.getString(R.string.share_body2) + "\n\n"
                + context.getString(R.string.share_body3), send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("market://details?id=com.dalvotra.hisnulmumin", tap(about, R.id.rate_app).getDataString());
        assertEquals("market://search?q=pub:Example Publisher", tap(about, R.id.other_apps).getDataString());

        CollapsingToolbarLayout bar = about.findViewById(R.id.collapsing_toolbar);
        // Expanded, the toolbar title is two spaces. Collapsing shows the about_app title, and
        // expanding brings the blank title back.
        assertEquals("  ", bar.getTitle().toString());
        ((AppBarLayout) about.findViewById(R.id.appbar)).setExpanded(false, false);
        settle(about);
        assertEquals(context.getString(R.string.about_app), bar.getTitle().toString());
        ((AppBarLayout) about.findViewById(R.id.appbar)).setExpanded(true, false);
        settle(about);
        assertEquals("  ", bar.getTitle().toString());
    }

    @Test
    public void storeLinksFallBackToTheWebWhenNoStoreAppHandlesThem() {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checks on, starting an intent that no activity resolves fails. Only the
        // registered browser accepts http views, so the market links cannot open and the screen
        // must start the http store addresses instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("http://play.google.com/store/apps/details?id=com.dalvotra.hisnulmumin",
                tap(about, R.id.rate_app).getDataString());
        assertEquals("http://play.google.com/store/search?q=pub:Example Publisher", tap(about, R.id.other_apps).getDataString());
    }

    @Test
    public void translatorsAreHiddenInArabic() {
        // commit() writes synchronously, so the language is stored before the activity starts. The
        // file and key match the ones LocaleHelper reads.
        context.getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE).edit().putString("language", "ar").commit();
        assertEquals(View.GONE, start(AboutActivity.class, null).findViewById(R.id.translator_layout).getVisibility());
    }
}
