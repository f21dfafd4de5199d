/*
 * Shows a title-less dialog whose one text view displays the daleel_legend string. onCreateView
 * inflates the fragment_legend layout and keeps the text view in helpText, and onActivityCreated
 * runs after it to fill in the text.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;

public class LegendFragment extends DialogFragment {

    TextView helpText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, or the
        // window throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_legend, container, false);
        helpText = view.findViewById(R.id.help_text);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        helpText.setText(R.string.daleel_legend);
    }
}
