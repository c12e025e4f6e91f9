package com.android.contacts.dialpad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Tells that the typed number may not be called.
 */
public class ProhibitedCallDialog extends DialogFragment {
    public static ProhibitedCallDialog newInstance(int titleRes) {
        ProhibitedCallDialog dialog = new ProhibitedCallDialog();
        Bundle args = new Bundle();
        // The title is kept in the arguments, so the dialog can be rebuilt after recreation.
        args.putInt("title", titleRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt("title"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
