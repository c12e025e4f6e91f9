package com.android.contacts.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.contacts.util.AccountFilter;
import com.android.contacts.util.AccountListAdapter;

/**
 * Lists the accounts that pass the filter and reports the chosen one to the target fragment, which
 * must be an AccountSelectionListener.
 */
public class AccountPickerDialog extends DialogFragment {
    private static final String KEY_TITLE_RES_ID = "title_res_id";
    private static final String KEY_LIST_FILTER = "list_filter";
    private static final String KEY_EXTRA_ARGS = "extra_args";

    /**
     * The arguments go in a Bundle so they survive the dialog being recreated. A target that is
     * not an AccountSelectionListener gets no callbacks.
     */
    public static void show(FragmentManager fragmentManager, Fragment targetFragment, int titleResourceId,
            AccountFilter filter, Bundle extraArgs) {
        final Bundle args = new Bundle();
        args.putInt(KEY_TITLE_RES_ID, titleResourceId);
        args.putSerializable(KEY_LIST_FILTER, filter);
        // Null extras become an empty Bundle, so onAccountSelected gets a non-null Bundle.
        args.putBundle(KEY_EXTRA_ARGS, extraArgs == null ? Bundle.EMPTY : extraArgs);
        final AccountPickerDialog dialog = new AccountPickerDialog();
        dialog.setArguments(args);
        dialog.setTargetFragment(targetFragment, 0);
        dialog.show(fragmentManager, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final AccountListAdapter adapter = new AccountListAdapter(getActivity(),
                (AccountFilter) args.getSerializable(KEY_LIST_FILTER));
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE_RES_ID))
                .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, so the listener reacts with the picker
                        // already closed.
                        dialog.dismiss();
                        final AccountSelectionListener listener = getListener();
                        if (listener != null) {
                            listener.onAccountSelected(adapter.getAccount(which), args.getBundle(KEY_EXTRA_ARGS));
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        final AccountSelectionListener listener = getListener();
        if (listener != null) {
            listener.onAccountSelectionCanceled();
        }
    }

    private AccountSelectionListener getListener() {
        final Fragment target = getTargetFragment();
        // Both a target of another type and no target give null, and the callbacks are then
        // skipped.
        return target instanceof AccountSelectionListener ? (AccountSelectionListener) target : null;
    }
}
