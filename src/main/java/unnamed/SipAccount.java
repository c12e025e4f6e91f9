/*
 * Package-private subclass of the pjsua2 LogWriter that adds nothing.
 */
package unnamed;

class SipAccount extends org.pjsip.pjsua2.LogWriter {
}
