package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** After a call ends, uploads the quality events collected for it. */
class CallStatusPoller implements Runnable {
    final CallStateReceiver2 receiver;

    CallStatusPoller(CallStateReceiver2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            JSONArray array = new JSONArray();
            // takeEvents empties the queue, so each event is sent at most once, even when the
            // upload below throws.
            for (EventBundle event : LogWriter.takeEvents()) {
                // Each event becomes a one-key object holding its text, or its value as a string
                // when the text is null.
                array.put(new JSONObject().put(event.name, event.text != null ? event.text : String.valueOf(event.value)));
            }
            // Nothing is sent when no events were collected.
            if (array.length() > 0) {
                new UploadCallStatRequest(UploadCallStatRequest.buildStatContent(array.toString()), null).execute();
            }
        } catch (Exception e) {
            DebugPrinter.printException(e);
        }
    }
}
