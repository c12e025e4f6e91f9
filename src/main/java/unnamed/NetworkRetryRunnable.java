/*
 * DelayedRunnable that calls retryNetworkReconnect() on the VoipCore when the core runs it after
 * the delay.
 */
package unnamed;

class NetworkRetryRunnable extends DelayedRunnable {
    final VoipCore voipCore2;

    NetworkRetryRunnable(VoipCore voipCore, int nextPeriod) {
        super(voipCore, nextPeriod);
        this.voipCore2 = voipCore;
    }

    @Override
    void onTimer() {
        this.voipCore2.retryNetworkReconnect();
    }


}
