// Stand-in for the app's MQTT broker: a minimal MQTT 3.1.1 broker on 127.0.0.1 (CONNECT, SUBSCRIBE, UNSUBSCRIBE, PUBLISH QoS 0/1/2 in, QoS 0/1 out, PINGREQ, DISCONNECT), kept in memory.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

public final class MqttBroker {
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** Decides from CONNECT's username and password whether a client may connect; null lets every client in. */
    private volatile BiPredicate<String, String> authenticator;

    public MqttBroker(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "mqtt-broker");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void setAuthenticator(BiPredicate<String, String> authenticator) {
        this.authenticator = authenticator;
    }

    /** Client ids of the sessions connected now. */
    public List<String> getClientIds() {
        List<String> ids = new ArrayList<>();
        for (Session s : sessions) ids.add(s.clientId);
        return ids;
    }

    /** Usernames (user ids) of the sessions connected now. */
    public List<String> getUsernames() {
        List<String> names = new ArrayList<>();
        for (Session s : sessions) if (s.username != null) names.add(s.username);
        return names;
    }

    /** Sends a message from the server itself to every subscriber whose filter matches the topic. */
    public void publish(String topic, String payload, int qos) {
        byte[] body = payload.getBytes(StandardCharsets.UTF_8);
        for (Session s : sessions) {
            Integer granted = s.match(topic);
            if (granted != null) s.sendPublish(topic, body, Math.min(qos, granted));
        }
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) s.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                Thread t = new Thread(session::run, "mqtt-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** MQTT topic filter matching: '+' takes one level, '#' the rest. */
    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) return true;
            if (i >= t.length) return false;
            if (!f[i].equals("+") && !f[i].equals(t[i])) return false;
        }
        return f.length == t.length;
    }

    private final class Session {
        final Socket socket;
        final Map<String, Integer> filters = new ConcurrentHashMap<>();
        OutputStream out;
        String clientId = "";
        String username;
        int nextPacketId = 1;

        Session(Socket socket) {
            this.socket = socket;
        }

        Integer match(String topic) {
            Integer best = null;
            for (Map.Entry<String, Integer> e : filters.entrySet()) {
                if (matches(e.getKey(), topic) && (best == null || e.getValue() > best)) best = e.getValue();
            }
            return best;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (true) {
                    int header = in.read();
                    if (header < 0) break;
                    byte[] body = new byte[readLength(in)];
                    in.readFully(body);
                    if (!handle(header, new DataInputStream(new java.io.ByteArrayInputStream(body)), body.length)) break;
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        /** Returns false when the connection is to end. */
        boolean handle(int header, DataInputStream in, int length) throws IOException {
            int type = header >> 4;
            switch (type) {
                case 1: { // CONNECT
                    readString(in); // protocol name
                    in.readByte(); // level
                    int flags = in.readUnsignedByte();
                    in.readUnsignedShort(); // keep alive
                    clientId = readString(in);
                    if ((flags & 0x04) != 0) { // will topic and message
                        readString(in);
                        readString(in);
                    }
                    String username = (flags & 0x80) != 0 ? readString(in) : null;
                    String password = (flags & 0x40) != 0 ? readString(in) : null;
                    BiPredicate<String, String> auth = authenticator;
                    if (auth != null && !auth.test(username, password)) {
                        send(new byte[]{0x20, 2, 0, 5}); // not authorized
                        return false;
                    }
                    for (Session old : sessions) {
                        if (old.clientId.equals(clientId)) old.close();
                    }
                    this.username = username;
                    sessions.add(this);
                    send(new byte[]{0x20, 2, 0, 0});
                    return true;
                }
                case 3: { // PUBLISH
                    int qos = (header >> 1) & 3;
                    String topic = readString(in);
                    int used = 2 + topic.getBytes(StandardCharsets.UTF_8).length;
                    int packetId = 0;
                    if (qos > 0) {
                        packetId = in.readUnsignedShort();
                        used += 2;
                    }
                    byte[] payload = new byte[length - used];
                    in.readFully(payload);
                    if (qos == 1) send(new byte[]{0x40, 2, (byte) (packetId >> 8), (byte) packetId});
                    if (qos == 2) send(new byte[]{0x50, 2, (byte) (packetId >> 8), (byte) packetId});
                    for (Session s : sessions) {
                        Integer granted = s.match(topic);
                        if (granted != null) s.sendPublish(topic, payload, Math.min(qos, granted));
                    }
                    return true;
                }
                case 6: { // PUBREL
                    int packetId = in.readUnsignedShort();
                    send(new byte[]{0x70, 2, (byte) (packetId >> 8), (byte) packetId});
                    return true;
                }
                case 8: { // SUBSCRIBE
                    int packetId = in.readUnsignedShort();
                    ByteArrayOutputStream codes = new ByteArrayOutputStream();
                    int read = 2;
                    while (read < length) {
                        String filter = readString(in);
                        int qos = Math.min(in.readUnsignedByte() & 3, 1);
                        read += 3 + filter.getBytes(StandardCharsets.UTF_8).length;
                        filters.put(filter, qos);
                        codes.write(qos);
                    }
                    byte[] c = codes.toByteArray();
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(0x90);
                    writeLength(ack, 2 + c.length);
                    ack.write(packetId >> 8);
                    ack.write(packetId);
                    ack.write(c, 0, c.length);
                    send(ack.toByteArray());
                    return true;
                }
                case 10: { // UNSUBSCRIBE
                    int packetId = in.readUnsignedShort();
                    int read = 2;
                    while (read < length) {
                        String filter = readString(in);
                        read += 2 + filter.getBytes(StandardCharsets.UTF_8).length;
                        filters.remove(filter);
                    }
                    send(new byte[]{(byte) 0xB0, 2, (byte) (packetId >> 8), (byte) packetId});
                    return true;
                }
                case 12: // PINGREQ
                    send(new byte[]{(byte) 0xD0, 0});
                    return true;
                case 14: // DISCONNECT
                    return false;
                default: // PUBACK, PUBREC, PUBCOMP from the client: nothing to keep
                    return true;
            }
        }

        void sendPublish(String topic, byte[] payload, int qos) {
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            p.write(0x30 | (qos << 1));
            writeLength(p, 2 + t.length + (qos > 0 ? 2 : 0) + payload.length);
            p.write(t.length >> 8);
            p.write(t.length);
            p.write(t, 0, t.length);
            if (qos > 0) {
                int id;
                synchronized (this) {
                    id = nextPacketId;
                    nextPacketId = nextPacketId % 65535 + 1;
                }
                p.write(id >> 8);
                p.write(id);
            }
            p.write(payload, 0, payload.length);
            try {
                send(p.toByteArray());
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(byte[] packet) throws IOException {
            out.write(packet);
            out.flush();
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int readLength(InputStream in) throws IOException {
        int value = 0;
        int multiplier = 1;
        int b;
        do {
            b = in.read();
            if (b < 0) throw new IOException("stream closed");
            value += (b & 127) * multiplier;
            multiplier *= 128;
        } while ((b & 128) != 0);
        return value;
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        do {
            int b = length % 128;
            length /= 128;
            out.write(length > 0 ? b | 128 : b);
        } while (length > 0);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readUnsignedShort()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
