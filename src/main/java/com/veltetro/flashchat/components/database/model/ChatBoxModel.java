/*
 * Maps one row of the chat_box table with ORMLite and builds it from a protobuf Chatbox, from a
 * bare key, or by ORMLite's no-argument load. Members are kept in two places: the constructor
 * fills the in-memory memberList from the proto, while the lazy foreign collection members is what
 * the display-name, peer-buddy and head-url helpers read from the database. A display name falls
 * back to member names when the stored name is empty. Equality and hashing use only the id.
 */
package com.veltetro.flashchat.components.database.model;

import android.text.TextUtils;

import com.veltetro.flashchat.proto.object.AuvObject;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "chat_box")
public class ChatBoxModel extends BaseModel
{
    /**
     * Primary key in column uid; equals and hashCode compare only this value.
     */
    @DatabaseField(columnName = "uid", id = true)
    private long id;

    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "cover_url")
    private String cover_url;

    @DatabaseField(columnName = "member_count")
    private int member_count;

    /**
     * Neither list has a DatabaseField, so neither is stored: memberList is set only by the proto
     * constructor, and headUrls is a cache filled by getHeadUrls.
     */
    private ArrayList<ChatBoxBuddyModel> memberList;
    private ArrayList<String> headUrls;

    /**
     * Not eager, so each iteration reads from the database; loops that stop early call
     * closeLastIterator so the open iterator is released.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<ChatBoxBuddyModel> members;

    /**
     * The whole owner object is serialized into one column, with its id repeated in ownerUid.
     */
    @DatabaseField(columnName = "owner", dataType = DataType.SERIALIZABLE)
    private BuddyModel owner;

    @DatabaseField
    private long ownerUid;

    @DatabaseField(columnName = "qrcode_url")
    private String qrcode_url;

    @DatabaseField(columnName = "muted")
    private boolean muted;

    @DatabaseField(columnName = "update_time")
    private long update_time;

    @DatabaseField(columnName = "weight")
    public int weight = 0;

    @DatabaseField(columnName = "unread_count")
    private int unread_count;

    public ChatBoxModel() {
    }

    @DatabaseField(columnName = "additional_info")
    private String additional_info;

    /**
     * Cache for findPeerBuddy; once set it is returned without iterating members again.
     */
    private ChatBoxBuddyModel singleBuddy;

    public String key;

    /**
     * Only createWithKey sets this to 3, which is what isKeyed tests.
     */
    private int sourceType;

    /**
     * The model gets a key but no id, so its id stays 0 and every persisted column keeps its
     * default.
     */
    public static ChatBoxModel createWithKey(String key)
    {
        ChatBoxModel model = new ChatBoxModel();
        model.sourceType = 3;
        model.key = key;
        return model;
    }

    public ChatBoxModel(AuvObject.Chatbox chatbox)
    {
        this();
        this.id = chatbox.getId();
        this.type = chatbox.getType().getNumber();
        this.name = chatbox.getName();
        this.cover_url = chatbox.getCoverUrl();
        this.member_count = chatbox.getMemberCount();
        this.member_count = chatbox.getMemberCount();
        // Each proto member is wrapped with a back-reference to this model before the later fields
        // are copied; the owner is the member whose id equals chatbox.getOwner().
        List<AuvObject.User> memberList = chatbox.getMembersList();
        AuvObject.User owner = null;
        if (memberList != null) {
            this.memberList = new ArrayList<>();
            for (AuvObject.User user : memberList) {
                this.memberList.add(new ChatBoxBuddyModel(user, this));
                if (user.getId() == chatbox.getOwner()) {
                    owner = user;
                }
            }
        }

        // When no member matches the owner id, owner stays null and ownerUid stays 0.
        if (owner != null) {
            this.owner = new BuddyModel(owner);
            this.ownerUid = this.owner.getId();
        }
        this.qrcode_url = chatbox.getQrcodeUrl();
        this.muted = chatbox.getMuted();
        this.update_time = chatbox.getUpdateTime();
        this.weight = chatbox.getWeight();
        this.unread_count = chatbox.getUnreadCount();
        this.additional_info = chatbox.getAdditionalInfo();
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Comma-separated names of at most the first five members.
    private String joinMemberNames()
    {
        String names = "";
        try {
            StringBuilder builder = new StringBuilder();
            if (this.members != null) {
                int i = 0;
                for (ChatBoxBuddyModel model : this.members) {
                    // i is tested before it increments, so indices 0 to 4 pass and the sixth
                    // member breaks: at most five names.
                    if (i++ >= 5) {
                        break;
                    }
                    builder.append(model.getUserName()).append(',');
                }
                // Breaking out of the loop leaves the database iterator open, so it is closed
                // here.
                this.members.closeLastIterator();
                if (builder.length() > 0) {
                    // Strips the trailing comma, for example "Ann,Bo," becomes "Ann,Bo".
                    builder.deleteCharAt(builder.length() - 1);
                }
            }
            // Assigned only after the build succeeds, so an exception part-way through yields ""
            // rather than a partial list.
            names = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Only for type 0 with a loaded member collection: returns the first member that is not self
     * and caches it. Returns null for other types, a null collection, members that are all self,
     * or an exception.
     */
    public ChatBoxBuddyModel findPeerBuddy()
    {
        try {
            if (this.type == 0 && this.members != null) {
                if (this.singleBuddy != null) {
                    return this.singleBuddy;
                }
                for (ChatBoxBuddyModel model : this.members) {
                    if (!model.isSelf()) {
                        this.singleBuddy = model;
                        this.members.closeLastIterator();
                        return this.singleBuddy;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ChatBoxModel)){
            return false;
        }
        if (o == this || this.id == ((ChatBoxModel) o).id) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal models share a hash.
        return (new Long(this.id)).hashCode();
    }

    /**
     * Type 1 with an empty name uses up to five joined member names, e.g. "Ann,Bo". Type 0 with an
     * empty name uses the peer's user name, or keeps the name (possibly null) when there is no
     * peer. Any other type returns the name unchanged.
     */
    public String getDisplayName()
    {
        String result = this.name;
        if (this.type == 1) {
            if (TextUtils.isEmpty(this.name)) {
                result = joinMemberNames();
            }
        } else if (this.type == 0) {
            if (!TextUtils.isEmpty(this.name)) {
                result = this.name;
            } else if (findPeerBuddy() != null) {
                // The second findPeerBuddy call is answered from the singleBuddy cache set by the
                // first.
                result = findPeerBuddy().getUserName();
            }

        }
        return result;
    }

    public int getMemberCount() {
        return member_count;
    }

    public BuddyModel getOwner() {
        return owner;
    }

    public ForeignCollection<ChatBoxBuddyModel> getMembers() {
        return members;
    }

    public ArrayList<ChatBoxBuddyModel> getMemberList() {
        return memberList;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public int getUnreadCount() {
        return unread_count;
    }

    public boolean isOneToOne() {
        return type == 0;
    }

    public String getAdditionalInfo() {
        return additional_info;
    }

    public boolean isKeyed() {
        return sourceType == 3;
    }

    // The chat screen's names for the members above.

    public long getChatboxId() {
        return id;
    }

    public int getBoxType() {
        return type;
    }

    public boolean isSingleChat() {
        return isOneToOne();
    }

    public String getTitle() {
        return getDisplayName();
    }

    public String getFromTitle() {
        return additional_info;
    }

    public ChatBoxBuddyModel getChatBuddy() {
        return findPeerBuddy();
    }

    public ForeignCollection<ChatBoxBuddyModel> getBuddies() {
        return members;
    }


    // Head urls of at most the first four members, cached after the first call.
    public ArrayList<String> getHeadUrls() {
        try {
            // Built only on the first call with a loaded collection. A null collection returns
            // null, and an empty one caches an empty list.
            if (headUrls == null && this.members != null){
                headUrls = new ArrayList<>();
                int i = 0;
                for (ChatBoxBuddyModel model : this.members) {
                    // Same post-increment check as joinMemberNames, but the limit is four: indices
                    // 0 to 3 are added.
                    if (i++ >= 4) {
                        break;
                    }
                    headUrls.add(model.head_url);
                }
                this.members.closeLastIterator();
            }
            return headUrls;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and headUrls may then hold a partly filled list.
        return null;
    }
}
