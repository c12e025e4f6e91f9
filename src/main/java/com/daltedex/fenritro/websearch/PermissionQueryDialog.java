package com.daltedex.fenritro.websearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.fenritro.utils.NetworkAccessUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.utils.IntentUtil;
import com.daltedex.utils.ResUtil;

/**
 * Asks the user to let the SDK use the network (ENABLE_NETWORK_ACCESS). On consent it opens what
 * was waiting for it: the retry URL in a web page, the held intent, or the retry class (started with
 * this intent's extras, at once when access is allowed or asking is off). The result is RESULT_OK
 * on consent, RESULT_CANCELED otherwise.
 */
public class PermissionQueryDialog extends Activity {

    public static final String EXTRA_RETRY_URL = "com.daltedex.fenritro.websearch.query_retryurl";
    public static final String EXTRA_INTENT = "com.daltedex.fenritro.websearch.query_intent";
    public static final String EXTRA_RETRY_CLASSNAME = "com.daltedex.fenritro.yellowpage.retry_classname";
    public static final int REQUEST_CODE_NETQUERY = 15;

    public static void startDialogNetQueryForResult(Activity activity) {
        // Always shows the dialog, even when access is already allowed. The choice comes back to
        // the caller under REQUEST_CODE_NETQUERY.
        activity.startActivityForResult(new Intent(activity, PermissionQueryDialog.class), REQUEST_CODE_NETQUERY);
    }

    /**
     * Asks for network access when it is not allowed yet and asking is on; otherwise does nothing.
     */
    public static void startDialogNetQuery(Context context) {
        // Returns at once when access is already allowed or ENABLE_PERMISSION_QUERY is off.
        if (NetworkAccessUtil.enableNetworkAccessSwitch() || !PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY")) {
            return;
        }
        Intent query = new Intent(context, PermissionQueryDialog.class);
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed.
        if (!(context instanceof Activity)) {
            query.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(query);
    }

    public static void startNetQuery(Activity activity, String retryUrl) {
        // Always asks; the retry URL opens in a web page only after consent.
        Intent intent = new Intent(activity, PermissionQueryDialog.class);
        intent.putExtra(EXTRA_RETRY_URL, retryUrl);
        activity.startActivity(intent);
    }

    /**
     * Starts the intent at once when network access is allowed or asking is off; otherwise asks
     * first.
     */
    public static void startIntentWithNetQuery(Context context, Intent intent) {
        if (NetworkAccessUtil.enableNetworkAccessSwitch() || !PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY")) {
            IntentUtil.startIntent(context, intent);
            return;
        }
        Intent query = new Intent(context, PermissionQueryDialog.class);
        // The held intent travels as a parcelable extra and is started by allow().
        query.putExtra(EXTRA_INTENT, intent);
        if (!(context instanceof Activity)) {
            query.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retry class and nothing to ask, the class starts at once and the activity
        // finishes without calling setResult.
        if (getIntent().hasExtra(EXTRA_RETRY_CLASSNAME)
                && (NetworkAccessUtil.enableNetworkAccessSwitch() || !PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY"))) {
            startRetryClass();
            finish();
            return;
        }
        // Cancelling the dialog, for example with back, ends the same way as the cancel button.
        // Only ok gives RESULT_OK.
        new AlertDialog.Builder(this)
                .setMessage(ResUtil.getStringId(this, "daltedex_permission_query_message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        allow();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    void allow() {
        // Consent is stored before anything starts, so whatever opens next already sees access
        // allowed.
        PrefUtil.setKey("ENABLE_NETWORK_ACCESS", true);
        String retryUrl = getIntent().getStringExtra(EXTRA_RETRY_URL);
        Intent waiting = getIntent().getParcelableExtra(EXTRA_INTENT);
        // Only the first present of retry URL, held intent and retry class is opened.
        if (retryUrl != null) {
            Intent page = new Intent(this, CTWebSearchPageActivity.class);
            page.putExtra(CTWebSearchPageActivity.EXTRA_URL, retryUrl);
            IntentUtil.startIntent(this, page);
        } else if (waiting != null) {
            IntentUtil.startIntent(this, waiting);
        } else if (getIntent().hasExtra(EXTRA_RETRY_CLASSNAME)) {
            startRetryClass();
        }
        setResult(RESULT_OK);
        finish();
    }

    private void startRetryClass() {
        // Copies this intent with its extras and points it at the retry class, resolved in this
        // app's package.
        IntentUtil.startIntent(this, new Intent(getIntent()).setClassName(this, getIntent().getStringExtra(EXTRA_RETRY_CLASSNAME)));
    }
}
