package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenritro.voip.VoipDebugConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import voipserver.CallbackPeer;

@RunWith(RobolectricTestRunner.class)
public class CallbackInviterTest {
    @Before
    public void setUp() {
        // no edge list from an earlier engine run
        CodecManager.setCodecs(null);
    }

    @After
    public void tearDown() {
        // Restore the edge server and callback port that inviteGetsPeerResult changes, because
        // inviteWithoutEdgeFails expects no edge server to be set.
        VoipDebugConfig.setEdgeServer(null);
        VoipDebugConfig.setCallbackPort(5069);
    }

    @Test
    public void inviteGetsPeerResult() throws Exception {
        // The peer refuses the call, and the listener must get this as result 3 with code 486 and
        // the reason text.
        CallbackPeer peer = new CallbackPeer("result=false;reason=busy now;code=486");
        VoipDebugConfig.setEdgeServer("127.0.0.1");
        VoipDebugConfig.setCallbackPort(peer.port());
        final List<String> results = new ArrayList<>();
        boolean sent = new CallbackInviter().invite("+8613800138000", "ua", new CallResultListener() {
            @Override
            public void onResult(int result, int code, String reason, String addition) {
                results.add(result + " " + code + " " + reason);
            }
        }, "+8613900139000", "env");
        List<String> packets = peer.received();
        peer.close();
        assertTrue(sent);
        assertEquals("[3 486 busy now]", results.toString());
        // The INVITE carries a 32-hex-digit auth value with an expiry, then a call id, then ua and
        // env.
        assertTrue(packets.get(0), packets.get(0).matches(
                "INVITE;from=\\+8613800138000;to=\\+8613900139000;auth=\"auth=[0-9a-f]{32};expired=\".+\"\";call-id=.+;ua=ua;env=env"));
        assertTrue(packets.get(packets.size() - 1).startsWith("ACK;call-id="));
    }

    @Test
    public void inviteWithoutEdgeFails() {
        final List<String> results = new ArrayList<>();
        boolean sent = new CallbackInviter().invite("+8613800138000", "ua",
                (result, code, reason, addition) -> results.add(result + " " + code + " " + reason), "+8613900139000", "env");
        assertEquals(false, sent);
        // The failure is reported through the listener before invite returns false.
        assertEquals("[3 700 connect to turn server timeout]", results.toString());
    }
}
