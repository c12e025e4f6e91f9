/*
 * Fetches the index activity payload on a worker thread, passes the response to the DataProvider
 * singleton, then records when the request was made. DataProvider.requestActivityData starts it
 * and supplies the start time used by its 30-second throttle.
 */
package com.daltedex.touchlife.config;

import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.net.RequestSigner;
import com.daltedex.utils.debug.TLog;

class ActivityDataRequester implements Runnable {
    final DataProvider provider;
    final long requestTime;

    ActivityDataRequester(DataProvider provider, long requestTime) {
        this.provider = provider;
        this.requestTime = requestTime;
    }

    @Override
    public void run() {
        TouchLifeManager.getAssist().getAccessToken();

        String link = "";
        // When the debug flag is set, the URL is built from the stored host and port and signed
        // through appendToken. Otherwise buildServerUrl with server type 3 picks the production
        // host and signs the request.
        if(TouchLifeManager.getAssist().getKeyBoolean("ENABLE_DEBUG_SERVER", false)) {
            String server = TouchLifeManager.getAssist().getKeyString("TEST_SERVER", "");
            int port = TouchLifeManager.getAssist().getKeyInt("TEST_SERVER_PORT", -1);
            String url = "/native_index/index_activity";
            String link_ = String.format("http://%s:%s%s?", server, port, url);
            link = RequestSigner.appendToken(link_, false, true, false);
        }else {
            link = RequestSigner.buildServerUrl(3, "/native_index/index_activity", null, false, true, false);
        }
        if(TLog.DBG) {
            TLog.i("DataProvider", "requestForActivityData link: " + link);
        }
        String response = HttpHelper.send(link);
        DataProvider.getInstance().onActivityDataReceived(response);
        // Written only after the response has been handled, and uses the time captured when the
        // thread was launched rather than the finish time.
        TouchLifeManager.getAssist().setKey("REQUEST_ACTIVITY_DATA_LAST_TIME", requestTime);
    }
}
