package unnamed;

import org.pjsip.pjsua2.ab;

class SipAccount extends ab {
}
