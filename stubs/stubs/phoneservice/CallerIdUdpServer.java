// Stand-in for the caller-id UDP servers of the SDK, bound on 127.0.0.1 with a free port. It reads
// the Callerid Request (protobuf wire format: Request.req = Callerid_Request{auth_token = 1,
// phones = 11}) and answers a ReturnData{req_type = 1, redata = CallerIDInfoReturn_OEM{data = 1,
// complete = 4}} from the number table the test gives. Requests without an accepted token get an
// answer with no data.
package stubs.phoneservice;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class CallerIdUdpServer {
    public static class Entry {
        final String name;
        final String classify;
        final int markCount;

        public Entry(String name, String classify, int markCount) {
            this.name = name;
            this.classify = classify;
            this.markCount = markCount;
        }
    }

    private final DatagramSocket socket;
    private final Map<String, Entry> numbers = new ConcurrentHashMap<>();
    private final Predicate<String> tokenCheck;
    private final AtomicInteger requests = new AtomicInteger();
    private final Thread thread;

    public CallerIdUdpServer(Predicate<String> tokenCheck) throws SocketException {
        this.tokenCheck = tokenCheck;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "callerid-udp");
        thread.setDaemon(true);
        thread.start();
    }

    public void put(String phone, String name, String classify, int markCount) {
        numbers.put(phone, new Entry(name, classify, markCount));
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                requests.incrementAndGet();
                byte[] reply = answer(CodedInputStream.newInstance(packet.getData(), 0, packet.getLength()));
                socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private byte[] answer(CodedInputStream request) throws IOException {
        ByteString req = ByteString.EMPTY;
        for (int tag; (tag = request.readTag()) != 0; ) {
            if (tag == ((2 << 3) | 2)) {
                req = request.readBytes();
            } else {
                request.skipField(tag);
            }
        }
        String token = null;
        List<String> phones = new ArrayList<>();
        CodedInputStream in = req.newCodedInput();
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (tag == ((1 << 3) | 2)) {
                token = in.readString();
            } else if (tag == ((11 << 3) | 2)) {
                phones.add(in.readString());
            } else {
                in.skipField(tag);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream reply = CodedOutputStream.newInstance(out);
        reply.writeEnum(1, 1);
        if (tokenCheck.test(token)) {
            reply.writeBytes(2, ByteString.copyFrom(oemReturn(phones)));
        }
        reply.flush();
        return out.toByteArray();
    }

    private byte[] oemReturn(List<String> phones) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream ret = CodedOutputStream.newInstance(out);
        for (String phone : phones) {
            Entry entry = numbers.get(phone);
            if (entry == null) {
                continue;
            }
            ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
            CodedOutputStream data = CodedOutputStream.newInstance(dataOut);
            data.writeString(1, phone);
            if (entry.classify != null) {
                data.writeString(2, entry.classify);
            }
            if (entry.name != null) {
                data.writeString(3, entry.name);
            }
            data.writeInt32(4, entry.markCount);
            data.writeInt32(13, 1);
            data.flush();
            ret.writeBytes(1, ByteString.copyFrom(dataOut.toByteArray()));
        }
        ret.writeBool(4, true);
        ret.flush();
        return out.toByteArray();
    }
}
