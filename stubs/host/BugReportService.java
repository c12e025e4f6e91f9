package host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's bug-report service: takes the feedback report the app hands on, keeps
 * it, and answers with the upload-success broadcast.
 */
public class BugReportService extends BroadcastReceiver {
    public static final String ACTION_SUBMIT_REPORT = "smartisan.intent.action.BUGREPORT.SUBMIT_REPORT";
    public static final String ACTION_UPLOAD_SUCCESS = "smartisan.intent.action.BUGREPORT.REPORT_UPLOAD_SUCCESS";

    public final List<Intent> reports = new ArrayList<Intent>();

    public static BugReportService register(Context context) {
        BugReportService service = new BugReportService();
        context.registerReceiver(service, new IntentFilter(ACTION_SUBMIT_REPORT));
        return service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reports.add(intent);
        context.sendBroadcast(new Intent(ACTION_UPLOAD_SUCCESS));
    }
}
