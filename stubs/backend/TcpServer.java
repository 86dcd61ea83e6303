package backend;

import com.google.protobuf.Any;
import com.google.protobuf.Message;
import com.veltetro.flashchat.proto.common.AuvCommon;
import com.veltetro.flashchat.proto.message.AuvMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The TCP half: frames of a 4-byte big-endian length and a serialized AuvMessage.Message, whose
 * payload is a google.protobuf.Any. A request's reply carries the request's seqno. Pushes carry
 * seqnos of the server's own (from 0x40000000 up, clear of the app's counter), and the app's
 * CommonACK for a push names that seqno and the push's type; acked pushes are remembered.
 */
public class TcpServer {
    public static final int PUSH_SEQNO_BASE = 0x40000000;

    public interface Handler {
        void handle(Conn conn, AuvMessage.Message message) throws Exception;
    }

    /** One client connection; uid is 0 until an AuthReq succeeds. */
    public class Conn {
        private final Socket socket;
        private final DataOutputStream out;
        public volatile long uid;
        public volatile String guestId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void send(AuvMessage.Message message) throws IOException {
            byte[] body = message.toByteArray();
            synchronized (out) {
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            }
        }

        /** Answers the request with the same seqno. */
        public void reply(AuvMessage.Message request, AuvMessage.Message.Type type, Message payload) throws IOException {
            send(envelope(type, payload, request.getSeqno()));
        }

        public void replyCommon(AuvMessage.Message request, int code, String msg) throws IOException {
            reply(request, AuvMessage.Message.Type.COMMONRSP,
                    AuvCommon.CommonRsp.newBuilder().setCode(code).setMsg(msg).build());
        }

        /** Sends a push with a new server seqno and returns it. */
        public int push(AuvMessage.Message.Type type, Message payload) throws IOException {
            int seqno = pushSeqno.incrementAndGet();
            send(envelope(type, payload, seqno));
            return seqno;
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Map<AuvMessage.Message.Type, Handler> handlers = new EnumMap<>(AuvMessage.Message.Type.class);
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final AtomicInteger pushSeqno = new AtomicInteger(PUSH_SEQNO_BASE);
    private final Set<String> acks = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;

    public TcpServer() {
        handle(AuvMessage.Message.Type.HEARTBEAT, new Handler() {
            @Override
            public void handle(Conn conn, AuvMessage.Message message) throws IOException {
                conn.send(AuvMessage.Message.newBuilder()
                        .setMessageType(AuvMessage.Message.Type.HEARTBEAT).setSeqno(message.getSeqno()).build());
            }
        });
        handle(AuvMessage.Message.Type.COMMONACK, new Handler() {
            @Override
            public void handle(Conn conn, AuvMessage.Message message) throws Exception {
                AuvCommon.CommonACK ack = message.getMessageObject().unpack(AuvCommon.CommonACK.class);
                acks.add(ackKey(message.getSeqno(), ack.getOriginalMsgType()));
            }
        });
    }

    public void handle(AuvMessage.Message.Type type, Handler handler) {
        handlers.put(type, handler);
    }

    public static AuvMessage.Message envelope(AuvMessage.Message.Type type, Message payload, int seqno) {
        return AuvMessage.Message.newBuilder().setMessageType(type)
                .setMessageObject(Any.pack(payload)).setSeqno(seqno).build();
    }

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread("backend-tcp-accept") {
            @Override
            public void run() {
                acceptLoop();
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
        conns.clear();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The open connections authenticated as the user. */
    public List<Conn> connsOf(long uid) {
        List<Conn> result = new ArrayList<>();
        for (Conn c : conns) {
            if (c.uid == uid && uid != 0) {
                result.add(c);
            }
        }
        return result;
    }

    /** Pushes to every connection of the user; returns the seqnos used. */
    public List<Integer> pushTo(long uid, AuvMessage.Message.Type type, Message payload) {
        List<Integer> seqnos = new ArrayList<>();
        for (Conn c : connsOf(uid)) {
            try {
                seqnos.add(c.push(type, payload));
            } catch (IOException e) {
                c.close();
            }
        }
        return seqnos;
    }

    /** True once the app acked the push sent with this seqno and type. */
    public boolean isAcked(int seqno, AuvMessage.Message.Type type) {
        return acks.contains(ackKey(seqno, type));
    }

    private static String ackKey(int seqno, AuvMessage.Message.Type type) {
        return seqno + "/" + type.getNumber();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                final Conn conn = new Conn(socket);
                conns.add(conn);
                Thread reader = new Thread("backend-tcp-conn") {
                    @Override
                    public void run() {
                        readLoop(conn);
                    }
                };
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    private void readLoop(Conn conn) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(conn.socket.getInputStream()));
            while (true) {
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                AuvMessage.Message message = AuvMessage.Message.parseFrom(body);
                Handler handler = handlers.get(message.getMessageType());
                if (handler == null) {
                    System.err.println("backend: no handler for " + message.getMessageType());
                    continue;
                }
                try {
                    handler.handle(conn, message);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            conns.remove(conn);
            conn.close();
        }
    }
}
