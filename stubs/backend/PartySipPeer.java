package backend;

import com.veltetro.flashchat.proto.message.AuvMessage;
import com.veltetro.flashchat.proto.sip.AuvSip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The party's side of the voice signalling: SIP text carried in PartySIPReq, answered in a
 * PartySIPRsp with the request's seqno. An INVITE from a member of the party (its party_id) gets
 * 200 OK whose SDP gives the party's video channel as the app reads it: "a=sessionId:" the channel
 * name and "a=channelKey:" the member's key for it, both computed from the party. The call is kept
 * in the party's voiceCalls until the member's BYE. ACK gets no answer, as in SIP. A party that
 * does not exist gets 404, a user who is not in it 403, a BYE for an unknown call 481. A request
 * that is no SIP text, or comes before auth, is refused in the envelope's code.
 */
public class PartySipPeer {
    private final Store store;
    private final TcpServer tcp;

    public PartySipPeer(BackendServer server) {
        this.store = server.getStore();
        this.tcp = server.getTcp();
    }

    public void register() {
        tcp.handle(AuvMessage.Message.Type.PARTYSIPREQ, new TcpServer.Handler() {
            @Override
            public void handle(TcpServer.Conn conn, AuvMessage.Message message) throws Exception {
                AuvSip.PartySIPReq req = message.getMessageObject().unpack(AuvSip.PartySIPReq.class);
                AuvSip.PartySIPRsp.Builder rsp = AuvSip.PartySIPRsp.newBuilder().setPartyId(req.getPartyId());
                if (conn.uid == 0) {
                    rsp.setCode(HttpApi.CODE_OVERDUE_SESSION).setMsg("not authenticated");
                } else {
                    Request sip = Request.parse(req.getSignalling());
                    if (sip == null) {
                        rsp.setCode(HttpApi.CODE_BAD_PARAM).setMsg("bad SIP message");
                    } else {
                        String answer = answer(conn.uid, req.getPartyId(), sip);
                        if (answer == null) {
                            return;
                        }
                        rsp.setSignalling(answer);
                    }
                }
                conn.reply(message, AuvMessage.Message.Type.PARTYSIPRSP, rsp.build());
            }
        });
    }

    /** The SIP response text, or null for ACK. */
    String answer(long uid, long partyId, Request sip) {
        synchronized (store) {
            Store.Party p = store.parties.get(partyId);
            String callId = sip.headers.get("Call-ID");
            if ("ACK".equals(sip.method)) {
                return null;
            } else if ("INVITE".equals(sip.method)) {
                if (p == null) {
                    return sip.response(404, "Not Found", null);
                }
                if (p.owner != uid && !p.members.contains(uid)) {
                    return sip.response(403, "Forbidden", null);
                }
                p.voiceCalls.put(callId, uid);
                String channel = sessionId(p);
                return sip.response(200, "OK", "a=channelKey:" + channelKey(p, channel, uid) + "\r\n"
                        + "a=sessionId:" + channel + "\r\n");
            } else if ("BYE".equals(sip.method)) {
                Long caller = p != null ? p.voiceCalls.get(callId) : null;
                if (caller == null || caller != uid) {
                    return sip.response(481, "Call/Transaction Does Not Exist", null);
                }
                p.voiceCalls.remove(callId);
                return sip.response(200, "OK", null);
            }
            return sip.response(405, "Method Not Allowed", null);
        }
    }

    /** The party's video channel: one per party run (id and start time). */
    static String sessionId(Store.Party p) {
        return "party" + p.id + "_" + p.startTime;
    }

    /** The member's key for the channel, signed with the party's key. */
    static String channelKey(Store.Party p, String channel, long uid) {
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{"channel", channel});
        params.add(new String[]{"uid", String.valueOf(uid)});
        return Signer.sign(params, p.key + Store.API_KEY);
    }

    /** A SIP request as text: start line, "Name: value" headers and body, CRLF-separated. */
    static class Request {
        String method;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Request parse(String text) {
            String head = text.split("\r\n\r\n", 2)[0];
            String[] lines = head.split("\r\n");
            String[] start = lines[0].split(" ");
            if (start.length != 3 || !start[2].startsWith("SIP/")) {
                return null;
            }
            Request r = new Request();
            r.method = start[0];
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    r.headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
                }
            }
            for (String name : new String[]{"Via", "Call-ID", "CSeq", "From", "To"}) {
                if (!r.headers.containsKey(name)) {
                    return null;
                }
            }
            return r;
        }

        /**
         * The response echoes Via, Call-ID, CSeq, From and To; To gets the party's tag, the same for
         * every answer in the call.
         */
        String response(int code, String reason, String sdp) {
            String to = headers.get("To");
            if (!to.contains(";tag=")) {
                to += ";tag=" + Signer.md5Hex(headers.get("Call-ID")).substring(0, 8);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SIP/2.0 ").append(code).append(' ').append(reason).append("\r\n");
            sb.append("Via: ").append(headers.get("Via")).append("\r\n");
            sb.append("Call-ID: ").append(headers.get("Call-ID")).append("\r\n");
            sb.append("CSeq: ").append(headers.get("CSeq")).append("\r\n");
            sb.append("From: ").append(headers.get("From")).append("\r\n");
            sb.append("To: ").append(to).append("\r\n");
            if (sdp != null) {
                sb.append("Content-Type: application/sdp\r\n");
            }
            sb.append("Content-Length: ").append(sdp != null ? sdp.length() : 0).append("\r\n\r\n");
            if (sdp != null) {
                sb.append(sdp);
            }
            return sb.toString();
        }
    }
}
