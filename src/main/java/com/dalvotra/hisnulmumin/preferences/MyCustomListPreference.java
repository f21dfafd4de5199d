/*
 * A ListPreference that, each time its row view is bound, lets the title and summary wrap across
 * lines and recolors them from the preference_title and preference_summary color resources.
 */
package com.dalvotra.hisnulmumin.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;

public class MyCustomListPreference extends ListPreference {
    public MyCustomListPreference(Context context) {
        super(context);
    }

    public MyCustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        // Called first so the framework's own binding is finished before the text views are
        // restyled.
        super.onBindView(view);

        TextView titleView = view.findViewById(android.R.id.title);
        // The null checks skip styling when the bound layout has no title or summary view.
        if (titleView != null) {
            titleView.setSingleLine(false); // Allow multi-line
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_title));
        }

        TextView summaryView = view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setSingleLine(false); // Allow multi-line
            summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_summary));
        }
    }
}
