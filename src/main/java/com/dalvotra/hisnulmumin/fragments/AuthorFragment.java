/*
 * Shows a title-less dialog whose one text view displays the about_author string. onCreateView
 * inflates the fragment_source layout and keeps the text view in source, and onActivityCreated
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

public class AuthorFragment extends DialogFragment {

    TextView source;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, or the
        // window throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View v = inflater.inflate(R.layout.fragment_source, container, false);
        source = v.findViewById(R.id.source_text);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        source.setText(R.string.about_author);
    }
}
