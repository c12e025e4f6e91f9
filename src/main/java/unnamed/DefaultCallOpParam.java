package unnamed;

/**
 * Call operation parameter built from a status code.
 */
class DefaultCallOpParam extends org.pjsip.pjsua2.OnTimerParam {
    public DefaultCallOpParam(int statuscode) {
        // The second argument is always false.
        super(statuscode, false);
    }
}
