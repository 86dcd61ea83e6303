package backend;

import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.snap.AuvSnap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * TCP GetMoreSnapsFromReq: a member's page of a chat box's snaps from snap_id back, newest first
 * (ids up to and including snap_id, at most count), as the chat's video grid reads its history.
 * snap_id 0 starts from the newest snap. Callers that are not members get an error.
 */
public class SnapHistoryHandlers {
    private final Store store;
    private final TcpServer tcp;

    public SnapHistoryHandlers(Store store, TcpServer tcp) {
        this.store = store;
        this.tcp = tcp;
    }

    public void register() {
        tcp.handle(AuvMessage.Message.Type.GETMORESNAPSFROMREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                if (conn.uid == 0) {
                    conn.replyCommon(message, HttpApi.CODE_OVERDUE_SESSION, "not authenticated");
                    return;
                }
                AuvSnap.GetMoreSnapsFromReq req =
                        message.getMessageObject().unpack(AuvSnap.GetMoreSnapsFromReq.class);
                AuvSnap.GetMoreSnapsFromRsp.Builder rsp = AuvSnap.GetMoreSnapsFromRsp.newBuilder();
                synchronized (store) {
                    Store.Chatbox c = store.chatboxes.get(req.getChatboxId());
                    if (c == null || !c.members.containsKey(conn.uid)) {
                        conn.replyCommon(message, HttpApi.CODE_BAD_PARAM, "not a member of this chat box");
                        return;
                    }
                    List<Store.Snap> page = new ArrayList<>();
                    for (Store.Snap s : store.snaps.values()) {
                        if (s.chatboxId == c.id && (req.getSnapId() == 0 || s.id <= req.getSnapId())) {
                            page.add(s);
                        }
                    }
                    Collections.sort(page, new Comparator<Store.Snap>() {
                        @Override
                        public int compare(Store.Snap a, Store.Snap b) {
                            return Long.compare(b.id, a.id);
                        }
                    });
                    int count = req.getCount() > 0 ? req.getCount() : page.size();
                    for (int i = 0; i < page.size() && i < count; i++) {
                        rsp.addSnaps(Protos.snap(store, conn.uid, page.get(i)));
                    }
                }
                conn.reply(message, AuvMessage.Message.Type.GETMORESNAPSFROMRSP, rsp.build());
            }
        });
    }
}
