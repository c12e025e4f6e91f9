package com.android.contacts.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.draberen.contacts.R;

/**
 * Asks whether to join the edited contact with the suggested one's raw contacts.
 */
public class JoinContactDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built, so the arguments must hold rawContactIds.
        final long[] rawContactIds = getArguments().getLongArray("rawContactIds");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.aggregation_suggestion_join_dialog_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // The target fragment must be a ContactEditorFragment. Choosing No only closes
                    // the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        ((ContactEditorFragment) getTargetFragment()).onJoinSelected(rawContactIds);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
