/*
 * Starts the app the way the launcher does and checks the first screen. The drawer list shows the
 * main titles with serial numbers, and the main list shows the first main title followed by its
 * sub-titles.
 */
package com.dalvotra.hisnulmumin;

import static com.dalvotra.hisnulmumin.Screens.settle;
import static com.dalvotra.hisnulmumin.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalvotra.hisnulmumin.activities.MainActivity;
import com.dalvotra.hisnulmumin.locale.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithMainTitlesInDrawerAndFirstTitlesSubTitles() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MainApplication);
        // The launch intent comes from the manifest, so this check proves MainActivity is the
        // launcher entry.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle(activity);

        assertEquals(asList("1", "2"), texts(activity.findViewById(R.id.recyclerView), R.id.dua_sno));
        assertEquals(asList("Morning remembrance", "Evening remembrance"),
                texts(activity.findViewById(R.id.recyclerView), R.id.dua_title));
        RecyclerView home = activity.findViewById(R.id.recyclerViewMain);
        // The header row carries the footnote marker [1] after the main title, ahead of that
        // chapter's two sub-titles.
        assertEquals(asList("Morning remembrance[1]", "On waking up", "On going out"), texts(home, R.id.dua_title));
    }
}
