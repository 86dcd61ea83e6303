/*
 * Opens a raw TCP connection to the test server as a second member with a new session of its own,
 * without the app. The constructor signs the session fields with the session's secret key, sends
 * an AUTHREQ and blocks until the server lists a connection for the user. After that, send writes
 * framed requests and close drops the socket.
 */
package com.veltetro.flashchat.app.party;

import com.google.protobuf.Message;
import com.veltetro.flashchat.AppLink;
import com.veltetro.flashchat.proto.auth.AuvAuth;
import com.veltetro.flashchat.proto.message.AuvMessage;

import backend.BackendServer;
import backend.Signer;
import backend.Store;
import backend.TcpServer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

/** Test support: a member without the app, sending requests on its own TCP link to the server stand-in. */
final class GuestLink {
    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Incremented before each send, so the AUTHREQ carries 1 and later requests 2, 3 and so on.
     */
    private int seqno;

    GuestLink(BackendServer server, Store.User user) throws IOException {
        Store.Session session = server.getStore().newSession(user.uid);
        socket = new Socket(server.getHost(), server.getTcpPort());
        out = new DataOutputStream(socket.getOutputStream());
        // The signed list is fixed: the session token, empty values for the device fields and "0"
        // for p_ver.
        String sig = Signer.sign(Arrays.asList(new String[]{"session", session.token}, new String[]{"version", ""},
                new String[]{"device_id", ""}, new String[]{"model", ""}, new String[]{"os", ""},
                new String[]{"timestamp", ""}, new String[]{"p_ver", "0"}), session.secretKey);
        send(AuvMessage.Message.Type.AUTHREQ, AuvAuth.AuthReq.newBuilder().setSession(session.token).setSig(sig).build());
        // Blocks until the server has accepted the link for this uid, so requests sent afterward
        // travel on an authenticated connection.
        AppLink.await(() -> !server.getTcp().connsOf(user.uid).isEmpty());
    }

    void send(AuvMessage.Message.Type type, Message request) throws IOException {
        // Each frame is a 4-byte big-endian length followed by the envelope bytes; a 30-byte body
        // goes out as 00 00 00 1E and then the 30 bytes.
        byte[] body = TcpServer.envelope(type, request, ++seqno).toByteArray();
        out.writeInt(body.length);
        out.write(body);
        // Flushed so the whole frame leaves at once and the server can read it without waiting for
        // more data.
        out.flush();
    }

    void close() throws IOException {
        socket.close();
    }
}
