package com.android.contacts.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.contacts.widget.OnActionClickListener;
import com.draberen.contacts.R;

/**
 * Asks before the groups in the arguments (groupId, label) are deleted; the listener does the
 * deletion. With endActivity set, the host activity closes afterwards.
 */
public class GroupDeletionDialog extends DialogFragment {
    /**
     * Not kept with the fragment's state. After recreation it is null, so OK only closes the
     * dialog.
     */
    private OnActionClickListener listener;

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set before the dialog is shown, or getArguments() is null here.
        String label = getArguments().getString("label");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_group_dialog_title)
                .setMessage(getActivity().getString(R.string.delete_group_dialog_message, label))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick();
                        }
                        // Skipped once the dialog is detached and has no activity to finish.
                        if (getArguments().getBoolean("endActivity") && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }).create();
    }
}
