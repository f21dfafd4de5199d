/*
 * A plain Preference whose bound row shows multi-line title and summary text, colored from the
 * preference_title and preference_summary resources and styled again on every bind.
 */
package com.dalvotra.hisnulmumin.preferences;

import android.content.Context;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;

public class MyCustomPreference extends Preference {

  public MyCustomPreference(Context context) {
    super(context);
  }

  public MyCustomPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onBindView(View view) {
    // Runs the framework binding first so the restyling below works on a fully bound row.
    super.onBindView(view);

    // Set title text color
    TextView titleView = view.findViewById(android.R.id.title);
    if (titleView != null) {
      // setSingleLine(false) lifts the one-line limit so long text can wrap.
      titleView.setSingleLine(false);
      titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_title));
    }
    // Set summary text color
    TextView summaryView = view.findViewById(android.R.id.summary);
    if (summaryView != null) {
      summaryView.setSingleLine(false);
      summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.preference_summary));
    }
  }

}
