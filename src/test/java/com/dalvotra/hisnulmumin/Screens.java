package com.dalvotra.hisnulmumin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.activities.DetailsActivity;
import com.dalvotra.hisnulmumin.activities.MainActivity;
import com.dalvotra.hisnulmumin.fragments.SubTitlesFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: start screens as a user reaches them, let them settle, and read what they show. */
final class Screens {

    private Screens() {
    }

    static MainActivity home() {
        return start(MainActivity.class, null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Taps the row of the home list, then starts the screen it asked for. */
    static DetailsActivity details(MainActivity home, int row) {
        tapRow(home.findViewById(R.id.recyclerViewMain), row);
        return start(DetailsActivity.class, shadowOf(home).getNextStartedActivity());
    }

    static void tapRow(RecyclerView list, int row) {
        texts(list, R.id.dua_title);
        list.getChildAt(row).performClick();
    }

    /** The view of the page that shows sub-title number index. */
    static ViewGroup page(DetailsActivity activity, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubTitlesFragment && fragment.getArguments().getInt("view_pager_pos") == index) {
                return fragment.getView().findViewById(R.id.recycler_sub_titles);
            }
        }
        throw new AssertionError("no page for sub-title " + index);
    }

    /** The view of the activity's fragment of this class. */
    static ViewGroup fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ViewGroup) fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs the main looper for two seconds, drawing the screen as it goes so animations end. */
    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen.draw(new Canvas(bitmap));
        }
    }

    /** Taps the item of the activity's toolbar menu, as a user would. */
    static void tapMenu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** The texts of the visible views with this id in the list's laid-out rows, in row order. */
    static List<String> texts(ViewGroup list, int id) {
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
