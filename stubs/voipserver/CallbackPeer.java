// Stand-in for the edge server's callback UDP peer: answers INVITE with TRYING, then sends the
// result the test gives and waits for the ACK.
package voipserver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallbackPeer {
    private final DatagramSocket socket;
    private final List<String> received = new ArrayList<String>();
    private final Thread thread;

    /** result as "result=true;reason=ok;code=200" */
    public CallbackPeer(final String result) throws Exception {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(result);
            }
        });
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The packets received, once the exchange ended (ACK or socket closed). */
    public List<String> received() throws InterruptedException {
        thread.join(20000);
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void close() {
        socket.close();
    }

    private void serve(String result) {
        try {
            byte[] buf = new byte[2048];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                synchronized (received) {
                    received.add(text);
                }
                Matcher m = Pattern.compile("call-id=([a-zA-Z0-9\\-]+)").matcher(text);
                if (!m.find()) {
                    continue;
                }
                String callId = m.group(1);
                SocketAddress from = packet.getSocketAddress();
                if (text.startsWith("INVITE")) {
                    send("TRYING;call-id=" + callId, from);
                    send(result + ";call-id=" + callId, from);
                } else if (text.startsWith("ACK")) {
                    return;
                }
            }
        } catch (Exception e) {
            // socket closed
        }
    }

    private void send(String text, SocketAddress to) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        socket.send(new DatagramPacket(data, data.length, to));
    }
}
