/*
 * A title-less dialog that shows one fixed text. onCreateView inflates the layout and finds the
 * TextView, and onActivityCreated then fills it from a string resource once the view exists.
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

public class SourceFragment extends DialogFragment {

    TextView source;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_source, container,false);

        source = view.findViewById(R.id.source_text);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        source.setText(R.string.source);
    }
}
