package com.android.contacts.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.draberen.contacts.R;

/**
 * Asks whether to edit the suggested contact instead of creating a new one.
 */
public class EditContactDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built, so the arguments must hold contactUri.
        final Uri contactUri = getArguments().getParcelable("contactUri");
        // Choosing No only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.aggregation_suggestion_edit_dialog_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // The target fragment must be a ContactEditorFragment, or the cast fails.
                    public void onClick(DialogInterface dialog, int which) {
                        ((ContactEditorFragment) getTargetFragment())
                                .onEditOtherContactRequested(contactUri);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
