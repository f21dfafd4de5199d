/*
 * A modal dialog that collects a required comment plus an optional name and email and hands them
 * to the host activity. onAttach casts the activity to Communicator. onCreateView builds the view
 * and routes both buttons to onClick. onResume adds a back-key handler, because the dialog is
 * otherwise not cancelable.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvotra.hisnulmumin.R;

public class ReportDialogFragment  extends DialogFragment implements View.OnClickListener {

    EditText name, email, comments;
    String optName, optEmail, optComments;

    Communicator communicator;

    public interface  Communicator {
        /**
         * Arguments come in this order: comment text first, then name, then email.
         */
        public void dialogMessage(String message, String name, String email);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        communicator = ((Communicator) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The no-title feature has to be requested before the dialog's content is set, so it is
       // done before the view is returned.
       getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
       View view = inflater.inflate(R.layout.fragment_report_dialog, null);

       Button buttonYes = view.findViewById(R.id.buttonYes);
       Button buttonNo = view.findViewById(R.id.buttonNo);
       comments = view.findViewById(R.id.comments);
       name = view.findViewById(R.id.name);
       email = view.findViewById(R.id.email);

       buttonYes.setOnClickListener(this);
       buttonNo.setOnClickListener(this);

       // Stops touches outside the dialog and the back key from cancelling it. Back is handled
       // again in onResume.
       setCancelable(false);

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.buttonYes){

            optName = name.getText().toString();
            optEmail = email.getText().toString();
            optComments = comments.getText().toString();

         // A comment of only whitespace counts as empty: a toast is shown and the dialog stays
         // open. Name and email are passed even when blank.
         if(optComments.trim().length()==0){
             Toast.makeText(getActivity(), R.string.enter_comments, Toast.LENGTH_SHORT).show();
         }else{
             communicator.dialogMessage(optComments, optName, optEmail);
             dismiss();}

        }else if(v.getId()==R.id.buttonNo){
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The back key dismisses the dialog and is consumed by returning true. Every other key
        // falls through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dismiss();
                    return true;
                }
                else
                    return false;
            }
        });
    }
}
