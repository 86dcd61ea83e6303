package backend;

import com.veltetro.flashchat.proto.sync.AuvSync;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in backend's state, all in memory: users, sessions (tokens), SMS codes, buddies,
 * buddy requests, chat boxes, snaps and parties. Every change that a user's sync must carry is
 * written to that user's change log (touch/drop), which holds one version counter per user; a
 * sync from a base key is computed from it. Callers lock on the store (synchronized methods, or
 * synchronized (store) for several steps).
 */
public class Store {
    public static final String API_KEY = "YOUR_API_KEY";
    /** What the app signs with when it sends no session (CommonParameters, skipSession). */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    /** The app's secret key before any login stored one (AppPreferences.getSecretKey). */
    public static final String DEFAULT_SECRET = "YOUR_SECRET_KEY";

    public static final int RELATION_SELF = 0x01;
    public static final int RELATION_BUDDY_ME = 0x02;
    public static final int RELATION_BUDDY_OP = 0x04;
    public static final int RELATION_BLOCKED = 0x08;
    public static final int RELATION_STAR = 0x10;

    public static class User {
        public long uid;
        public String phone;
        public String uname = "";
        public String uhead = "";
        public long headId;
        public String qrcode = "";
        public String birthday = "";
        public int sex = -1;
        /** 0 until the profile is filled in (FCUser.STATUS_NO_PROFILE), then 1. */
        public int status = 0;
        public String kcode;
        public long nut;
        public long diamond;
        public String tagJson = "";
        public boolean msgNotify = true;
        public boolean onlineNotify = true;
        public boolean discoverMe = true;
        public boolean onlineNotifyBuddy = true;
        public int partyPrivacy;
        public boolean wxBound, qqBound, wbBound;
        public boolean contactsUploaded;
        public long lastActive;
    }

    public static class Session {
        public String token;
        public String secretKey;
        public long uid;
    }

    /** One side of a buddy relation: what owner sees of buddy. */
    public static class Buddy {
        public long owner;
        public long buddy;
        public int relation;
        public String remark = "";
        public boolean notifyOnline = true;
        public boolean invisible;
        public long touchTime;
    }

    public static class BuddyRequest {
        public long id;
        public long from;
        public long to;
        public String msg = "";
        public long chatboxId;
        public long updateTime;
        public boolean hasSnap;
    }

    public static class Member {
        public long uid;
        public boolean muted;
        public boolean starred;
        public long lastReadSnapId;
    }

    public static class Chatbox {
        public long id;
        /** 0 single (1:1), 1 group: AuvObject.Chatbox.ChatboxType. */
        public int type;
        public String name = "";
        public String coverUrl = "";
        public long owner;
        public String qrcode = "";
        public String verifyCode = "";
        public long updateTime;
        public String additionalInfo = "";
        public final Map<Long, Member> members = new LinkedHashMap<>();
    }

    public static class Snap {
        public long id;
        public long chatboxId;
        public long owner;
        /** AuvObject.Snap.SnapType number: 0 video, 1 text, 2 image, 3 party. */
        public int type;
        public String text = "";
        public long imgId;
        public String imgUrl = "";
        public int imgWidth, imgHeight;
        /** A video snap's stream and its cover picture, as the uploading client left them. */
        public String playUrl = "";
        public String coverUrl = "";
        public long partyId;
        public String partyKey = "";
        public long createTime;
        public long prevSnapId;
    }

    public static class Party {
        public long id;
        public long owner;
        public String subject = "";
        public boolean locked;
        public int privacy;
        public long startTime;
        public long gameId;
        public String key = "";
        public final Set<Long> members = new LinkedHashSet<>();
        /** Rush-mic holder, 0 when nobody holds the mic. */
        public long micUid;
        /** The party's SIP voice calls (PartySipPeer): Call-ID to the calling member's uid. */
        public final Map<String, Long> voiceCalls = new LinkedHashMap<>();
    }

    /** A banner over the party lists (AuvObject.Advertisement). */
    public static class Ad {
        public long id;
        public int type;
        public String imgUrl = "";
        public String contentUrl = "";
        public long startTime;
        public long endTime;
        public int residenceTime;
    }

    /** An uploaded or generated image, served by ChatEndpoints at url. */
    public static class Image {
        public long id;
        public long owner;
        public String url = "";
        public int width, height;
        public String contentType = "";
        public byte[] data;
    }

    /** A change in one user's log: the version it was last touched at and when it was added. */
    public static class Change {
        public long version;
        public long addedVersion;
        public boolean deleted;
    }

    private static class Log {
        long version;
        final Map<AuvSync.SyncType, Map<Long, Change>> changes = new EnumMap<>(AuvSync.SyncType.class);
        final Map<AuvSync.SyncType, Long> confirmed = new EnumMap<>(AuvSync.SyncType.class);
    }

    /**
     * The product's web site, under which its share and QR links live: /user?uid= and
     * /chatbox?cid=&vcode= (QrLinkTarget), /party?pid= (WebLinkHelper), with the parameters the
     * veltetro:// mLink keys read.
     */
    public String webBase = "https://www.sampleapp.example";
    /** The app's name as shares and invites show it. */
    public String appName = "FlashChat";
    /**
     * The newest app version and the oldest one still served (AuthReq's version is compared to
     * them: older than the minimum must update, older than the latest may), and what is new.
     */
    public String latestVersion = "1.0";
    public String minVersion = "1.0";
    public String latestIntro = "";

    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Every secret key handed out; the app keeps signing with its last one after a logout. */
    public final Set<String> issuedSecrets = new LinkedHashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The sticker catalogue by resource id: groups and the stickers in them (ResourceListEndpoints). */
    public final Map<Integer, ResourceListEndpoints.Sticker> stickers = new LinkedHashMap<>();
    public final Map<Long, Map<Long, Buddy>> buddies = new HashMap<>();
    public final Map<Long, BuddyRequest> buddyRequests = new LinkedHashMap<>();
    public final Map<Long, Chatbox> chatboxes = new LinkedHashMap<>();
    public final Map<Long, Snap> snaps = new LinkedHashMap<>();
    public final Map<Long, Party> parties = new LinkedHashMap<>();
    public final Map<Long, Ad> ads = new LinkedHashMap<>();
    public final Map<Long, Image> images = new LinkedHashMap<>();
    public final ScreensState screens = new ScreensState();
    /** The gift catalog (resource/giftlist), by gift id. */
    public final Map<Long, GiftEndpoints.Gift> gifts = new LinkedHashMap<>();
    /** The game running in each party, by party id. */
    public final Map<Long, GameHandlers.Game> games = new HashMap<>();
    private final Map<Long, Log> logs = new HashMap<>();

    public synchronized long newId() {
        return ++nextId;
    }

    // ---- SMS codes

    /** Makes a new 4-digit code for the phone, replacing any earlier one, and returns it. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last made for the phone and not yet used, or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the phone's current one; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- users and sessions

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User createUser(String phone) {
        User u = new User();
        u.uid = newId();
        u.phone = phone;
        u.kcode = "K" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    /** A new session for the user; the user's earlier sessions end. */
    public synchronized Session newSession(long uid) {
        endSessions(uid);
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.secretKey = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.uid = uid;
        sessions.put(s.token, s);
        issuedSecrets.add(s.secretKey);
        return s;
    }

    public synchronized void endSessions(long uid) {
        List<String> ended = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.uid == uid) {
                ended.add(s.token);
            }
        }
        for (String token : ended) {
            sessions.remove(token);
        }
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---- relations seen by one user

    /** What viewer's relation bits to other are (self, buddy either way, blocked, star). */
    public synchronized int relation(long viewer, long other) {
        if (viewer == other) {
            return RELATION_SELF;
        }
        Map<Long, Buddy> mine = buddies.get(viewer);
        Buddy b = mine != null ? mine.get(other) : null;
        return b != null ? b.relation : 0;
    }

    public synchronized Buddy buddy(long owner, long buddy) {
        Map<Long, Buddy> mine = buddies.get(owner);
        return mine != null ? mine.get(buddy) : null;
    }

    // ---- change logs for sync

    /** Records that the entity changed (or came) for the user, and returns the user's new version. */
    public synchronized long touch(long uid, AuvSync.SyncType type, long id) {
        Log log = log(uid);
        long version = ++log.version;
        Map<Long, Change> byId = log.changes.get(type);
        if (byId == null) {
            byId = new LinkedHashMap<>();
            log.changes.put(type, byId);
        }
        Change c = byId.get(id);
        if (c == null || c.deleted) {
            c = new Change();
            c.addedVersion = version;
            byId.put(id, c);
        }
        c.version = version;
        c.deleted = false;
        return version;
    }

    /** Records that the entity is gone for the user. */
    public synchronized long drop(long uid, AuvSync.SyncType type, long id) {
        Log log = log(uid);
        Map<Long, Change> byId = log.changes.get(type);
        Change c = byId != null ? byId.get(id) : null;
        if (c == null || c.deleted) {
            return log.version;
        }
        c.version = ++log.version;
        c.deleted = true;
        return c.version;
    }

    public synchronized long version(long uid) {
        return log(uid).version;
    }

    /** The changes of this type after base, in the order they were made. */
    public synchronized Map<Long, Change> changesAfter(long uid, AuvSync.SyncType type, long base) {
        Map<Long, Change> result = new LinkedHashMap<>();
        Map<Long, Change> byId = log(uid).changes.get(type);
        if (byId != null) {
            for (Map.Entry<Long, Change> e : byId.entrySet()) {
                if (e.getValue().version > base) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    public synchronized void confirm(long uid, AuvSync.SyncType type, long key) {
        log(uid).confirmed.put(type, key);
    }

    public synchronized long confirmedKey(long uid, AuvSync.SyncType type) {
        Long key = log(uid).confirmed.get(type);
        return key != null ? key : 0;
    }

    /** The sync types with changes newer than the key the user last confirmed for them. */
    public synchronized List<AuvSync.SyncType> unconfirmedTypes(long uid) {
        List<AuvSync.SyncType> types = new ArrayList<>();
        Log log = log(uid);
        for (Map.Entry<AuvSync.SyncType, Map<Long, Change>> e : log.changes.entrySet()) {
            long confirmed = confirmedKey(uid, e.getKey());
            for (Change c : e.getValue().values()) {
                if (c.version > confirmed) {
                    types.add(e.getKey());
                    break;
                }
            }
        }
        return types;
    }

    private Log log(long uid) {
        Log log = logs.get(uid);
        if (log == null) {
            log = new Log();
            logs.put(uid, log);
        }
        return log;
    }
}
