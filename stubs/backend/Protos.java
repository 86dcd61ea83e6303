/*
 * Builds the app's protobuf messages from Store records as one viewer sees them. user adds the
 * viewer's relation, the viewer's own buddy entry (remark, flags, touch time) and the other side's
 * online-notify flag, and adds phone, nut and diamond only when the viewer is that user.
 * buddyRequest, chatbox, snap and party nest user for the people they name, and skip anyone
 * missing from store.users.
 */
package backend;

import com.veltetro.flashchat.proto.object.AuvObject;

/**
 * The store's records as the app's protobuf objects, each as one user (viewer) sees it.
 * Protobuf setters refuse null, so strings go through nz.
 */
public class Protos {

    static String nz(String s) {
        return s == null ? "" : s;
    }

    public static AuvObject.User user(Store store, long viewer, Store.User u) {
        AuvObject.User.Builder b = AuvObject.User.newBuilder()
                .setId(u.uid)
                .setName(nz(u.uname))
                .setHeadUrl(nz(u.uhead))
                .setRelation(store.relation(viewer, u.uid))
                .setQrcodeUrl(nz(u.qrcode))
                .setStatus(u.status)
                .setKCode(nz(u.kcode))
                .setSex(u.sex)
                .setBirthday(nz(u.birthday))
                .setTagJSON(nz(u.tagJson));
        if (viewer == u.uid) {
            b.setPhone(nz(u.phone)).setNut(u.nut).setDiamond(u.diamond);
        }
        Store.Buddy mine = store.buddy(viewer, u.uid);
        if (mine != null) {
            b.setDisplayName(nz(mine.remark))
                    .setMeOnlineNotifyBuddy(mine.notifyOnline)
                    .setInvisibleToBuddy(mine.invisible)
                    .setLastTouchTime(mine.touchTime);
        }
        Store.Buddy theirs = store.buddy(u.uid, viewer);
        if (theirs != null) {
            b.setBuddyOnlineNotifyMe(theirs.notifyOnline);
        }
        return b.build();
    }

    public static AuvObject.BuddyRequest buddyRequest(Store store, long viewer, Store.BuddyRequest r) {
        AuvObject.BuddyRequest.Builder b = AuvObject.BuddyRequest.newBuilder()
                .setId(r.id)
                .setChatboxId(r.chatboxId)
                .setMsg(nz(r.msg))
                .setUpdateTime(r.updateTime)
                .setHasSnap(r.hasSnap);
        Store.User from = store.users.get(r.from);
        if (from != null) {
            b.setFromUser(user(store, viewer, from));
        }
        return b.build();
    }

    public static AuvObject.Chatbox chatbox(Store store, long viewer, Store.Chatbox c) {
        AuvObject.Chatbox.Builder b = AuvObject.Chatbox.newBuilder()
                .setId(c.id)
                .setTypeValue(c.type)
                .setName(nz(c.name))
                .setCoverUrl(nz(c.coverUrl))
                .setMemberCount(c.members.size())
                .setOwner(c.owner)
                .setQrcodeUrl(nz(c.qrcode))
                .setUpdateTime(c.updateTime)
                .setAdditionalInfo(nz(c.additionalInfo));
        for (Store.Member m : c.members.values()) {
            Store.User u = store.users.get(m.uid);
            if (u != null) {
                b.addMembers(user(store, viewer, u));
            }
        }
        Store.Member me = c.members.get(viewer);
        if (me != null) {
            b.setMuted(me.muted).setWeight(me.starred ? 1 : 0).setUnreadCount(unread(store, c, me));
        }
        return b.build();
    }

    /** Others' snaps in the chat box after the member's last read one. */
    static int unread(Store store, Store.Chatbox c, Store.Member me) {
        int count = 0;
        for (Store.Snap s : store.snaps.values()) {
            if (s.chatboxId == c.id && s.owner != me.uid && s.id > me.lastReadSnapId) {
                count++;
            }
        }
        return count;
    }

    public static AuvObject.Snap snap(Store store, long viewer, Store.Snap s) {
        AuvObject.Snap.Builder b = AuvObject.Snap.newBuilder()
                .setId(s.id)
                .setChatboxId(s.chatboxId)
                .setOwner(s.owner)
                .setTypeValue(s.type)
                .setCreateTime(s.createTime)
                .setPrevSnapId(s.prevSnapId)
                .setPlayUrl(nz(s.playUrl))
                .setCoverUrl(nz(s.coverUrl))
                .setTextContent(nz(s.text))
                .setImgOriginalUrl(nz(s.imgUrl))
                .setImgWidth(s.imgWidth)
                .setImgHeight(s.imgHeight)
                .setPartyKey(nz(s.partyKey));
        Store.User owner = store.users.get(s.owner);
        if (owner != null) {
            b.setOwnerName(nz(owner.uname)).setOwnerHead(nz(owner.uhead));
        }
        Store.Chatbox c = store.chatboxes.get(s.chatboxId);
        Store.Member me = c != null ? c.members.get(viewer) : null;
        b.setUnread(me != null && s.owner != viewer && s.id > me.lastReadSnapId ? 1 : 0);
        Store.Party p = store.parties.get(s.partyId);
        if (p != null) {
            b.setParty(party(store, viewer, p));
        }
        return b.build();
    }

    public static AuvObject.Party party(Store store, long viewer, Store.Party p) {
        AuvObject.Party.Builder b = AuvObject.Party.newBuilder()
                .setId(p.id)
                .setOwnerId(p.owner)
                .setSubject(nz(p.subject))
                .setStartTime(p.startTime)
                .setPrivacy(p.privacy)
                .setIsLock(p.locked)
                .setGameId(p.gameId);
        for (long uid : p.members) {
            Store.User u = store.users.get(uid);
            if (u != null) {
                b.addMemberList(user(store, viewer, u));
            }
        }
        return b.build();
    }
}
