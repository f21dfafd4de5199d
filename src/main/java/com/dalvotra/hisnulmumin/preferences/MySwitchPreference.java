/*
 * A SwitchPreference that keeps its superclass's switch behavior. On each bind it makes the title
 * and summary multi-line and colors them from the preference_title and preference_summary
 * resources.
 */
package com.dalvotra.hisnulmumin.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;

public class MySwitchPreference extends SwitchPreference {
    public MySwitchPreference(Context context) {
        super(context);
    }

    public MySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This form passes defStyle straight through, so a style attribute given by the caller reaches
     * the superclass.
     */
    public MySwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Set title text color
        TextView titleView = view.findViewById(android.R.id.title);
        // A missing title or summary view is skipped, so a layout without one still binds without
        // error.
        if (titleView != null) {
            titleView.setSingleLine(false);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_title));
        }

        // Set summary text color
        TextView summaryView = view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            summaryView.setSingleLine(false);
            // Colors are looked up on every bind through ContextCompat.getColor, which also works
            // on older API levels.
            summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_summary));
        }
    }
}
