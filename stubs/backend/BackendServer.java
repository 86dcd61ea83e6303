package backend;

import com.google.protobuf.Message;
import com.veltetro.flashchat.proto.message.AuvMessage;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the app's backend: one small server on loopback that keeps its state in memory
 * (Store) and computes every answer from it. HTTP (HttpApi) serves the ApiEndpoints paths as
 * signed JSON under /v1/; TCP (TcpServer) carries AuvMessage envelopes with Any payloads.
 *
 * Start it, then point the app at it before the app makes its first call:
 * <pre>
 *   BackendServer server = BackendServer.start(0);            // 0: any free port
 *   System.setProperty("flashchat.api.base", server.getBaseUrl());
 *   ...
 *   server.getSmsCode("+8613800000000");                      // the code a login needs
 *   server.stop();
 * </pre>
 * The TCP address reaches the app through resource/url_info. Later areas add their routes and
 * handlers in classes like AccountEndpoints and SessionHandlers, registered in start.
 */
public class BackendServer {
    private static final String HOST = "127.0.0.1";

    private final Store store = new Store();
    private final HttpApi http = new HttpApi(store);
    private final TcpServer tcp = new TcpServer();
    private final SessionHandlers sessions = new SessionHandlers(store, tcp);
    private final PartyHandlers parties = new PartyHandlers(store, tcp);
    private final GameHandlers games = new GameHandlers(store, tcp);
    private final ChatHandlers chat = new ChatHandlers(store, tcp, sessions);
    private final ChatEndpoints chatEndpoints = new ChatEndpoints(this);

    /** HTTP on the given port (0 = any free one) and TCP on a free port, both on loopback. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        new AccountEndpoints(server).register(server.http);
        new PartySipPeer(server).register();
        new ResourceListEndpoints(server.store).register(server.http);
        new ScreensEndpoints(server).register(server.http);
        server.sessions.register();
        new ScreensHandlers(server.store, server.tcp, server.sessions).register();
        server.parties.register();
        server.chat.register();
        server.chatEndpoints.register(server.http);
        new GiftEndpoints(server).register(server.http);
        new GiftHandlers(server.store, server.tcp).register();
        server.games.register();
        server.tcp.start(0);
        server.http.start(port);
        return server;
    }

    public void stop() {
        http.stop();
        tcp.stop();
        games.stop();
    }

    /** The party requests; join is what a party call (SIP INVITE) ends in. */
    public PartyHandlers getParties() {
        return parties;
    }

    /** The chat box and snap requests; reports and group events are kept there. */
    public ChatHandlers getChat() {
        return chat;
    }

    /** The chat HTTP routes; they make and serve the images (QR codes among them). */
    ChatEndpoints getChatEndpoints() {
        return chatEndpoints;
    }

    public Store getStore() {
        return store;
    }

    public HttpApi getHttp() {
        return http;
    }

    public TcpServer getTcp() {
        return tcp;
    }

    public SessionHandlers getSessions() {
        return sessions;
    }

    public String getHost() {
        return HOST;
    }

    public int getHttpPort() {
        return http.getPort();
    }

    public int getTcpPort() {
        return tcp.getPort();
    }

    /** The value for the "flashchat.api.base" property: http://127.0.0.1:port/v1 */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + getHttpPort() + "/v1";
    }

    /** The SMS code last made for the phone by account/captcha and not yet used, or null. */
    public String getSmsCode(String phone) {
        return store.getSmsCode(phone);
    }

    /** Pushes to the user's open connections; returns the seqnos (see TcpServer.isAcked). */
    public List<Integer> push(long uid, AuvMessage.Message.Type type, Message payload) {
        return tcp.pushTo(uid, type, payload);
    }
}
