/*
 * Maps one row of the snap table with ORMLite and builds it from a protobuf Snap, copying the
 * snap's fields and flattening its party into id, subject, status and a comma-joined string of up
 * to four member head urls. Fields without a DatabaseField (party, pinned, local tag and note,
 * placeholder flag, owner buddy) live only in memory. The owner buddy is looked up lazily through
 * the FCDataBaseHelper singleton and cached. A second group of accessors reads and writes the same
 * columns under the chat screen's names, and type selects the notification text.
 */
package com.veltetro.flashchat.components.database.model;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.database.FCDataBaseHelper;
import com.veltetro.flashchat.proto.object.AuvObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "snap")
public class SnapModel extends BaseModel
{
    /**
     * Primary key in column uid.
     */
    @DatabaseField(columnName = "uid", id = true)
    private long id;

    @DatabaseField(columnName = "play_url")
    private String play_url;

    @DatabaseField(columnName = "cover_url")
    private String cover_url;

    @DatabaseField(columnName = "cover_id")
    private long cover_id;

    /**
     * Any non-zero value counts as unread in hasUnread; markPlayed sets it to 0.
     */
    @DatabaseField(columnName = "unread")
    private int unread;

    @DatabaseField(columnName = "create_time")
    private long create_time;
    
    @DatabaseField(columnName = "chatbox_id")
    private long chatbox_id;

    @DatabaseField(columnName = "prev_snap_id")
    private long prev_snap_id;

    @DatabaseField(columnName = "share_url")
    private String share_url;

    @DatabaseField(columnName = "owner_uid")
    private long ownerUId;

    @DatabaseField(columnName = "is_recording")
    private boolean isRecording;

    /**
     * getNotifyText chooses its text from this value: 1, 2, 0 and 3 are handled, and anything else
     * gives "".
     */
    @DatabaseField(columnName = "type")
    public int type;

    @DatabaseField(columnName = "owner_name")
    private String owner_name;

    @DatabaseField(columnName = "owner_head")
    private String owner_head;

    @DatabaseField(columnName = "text_content")
    private String text_content;

    @DatabaseField(columnName = "img_original_url")
    private String img_original_url;

    @DatabaseField(columnName = "img_height")
    private int img_height;

    @DatabaseField(columnName = "img_width")
    private int img_width;

    @DatabaseField(columnName = "party_key")
    private String party_key;

    @DatabaseField(columnName = "party_id")
    private long party_id;

    @DatabaseField(columnName = "party_subject")
    private String party_subject;

    @DatabaseField(columnName = "party_status")
    private int party_status;

    @DatabaseField(columnName = "img_id")
    private long img_id;

    /**
     * Comma-joined head urls of at most four party members, produced by joinHeadUrls.
     */
    @DatabaseField(columnName = "party_users_head")
    private String party_users_head;

    /**
     * The proto constructor resets this to 0; setSnapSendStatus and setStatus both write it.
     */
    @DatabaseField(columnName = "snap_send_status")
    private int snap_send_status;

    /**
     * Set only by the proto constructor, so a row loaded from the database has this null while the
     * party_* columns still hold their values.
     */
    private AuvObject.Party party;

    private boolean pinned = false;

    private String localTag;
    private String localNote;

    /**
     * True only for objects made by createPlaceholder.
     */
    private boolean placeholder = false;

    /**
     * Cache for getOwnerBuddy.
     */
    private ChatBoxBuddyModel ownerBuddy;

    public SnapModel() {

    }

    public SnapModel(AuvObject.Snap snap)
    {
        this();
        Logger.log("SnapModel:"+snap);
        id = snap.getId();
        play_url = snap.getPlayUrl();
        cover_url = snap.getCoverUrl();
        cover_id = snap.getCoverId();
        unread = snap.getUnread();
        create_time = snap.getCreateTime();
        chatbox_id = snap.getChatboxId();
        this.prev_snap_id = snap.getPrevSnapId();
        this.share_url = snap.getShareUrl();
        ownerUId = snap.getOwner();
        isRecording = snap.getIsRecording();
        type = snap.getType().getNumber();

        owner_name = snap.getOwnerName();
        owner_head = snap.getOwnerHead();
        text_content = snap.getTextContent();
        img_original_url = snap.getImgOriginalUrl();
        img_height = snap.getImgHeight();
        img_width = snap.getImgWidth();
        party_key = snap.getPartyKey();

        // The party is read without a presence check, and its id, subject, status and first four
        // member heads are copied into columns.
        party = snap.getParty();
        party_id = party.getId();
        party_subject = party.getSubject();
        party_status = party.getStatus().getNumber();
        party_users_head = joinHeadUrls(party.getMemberListList());

        snap_send_status = 0;
    }

    /**
     * Every column keeps its default (id 0); only the in-memory placeholder flag distinguishes the
     * object.
     */
    public static SnapModel createPlaceholder()
    {
        SnapModel model = new SnapModel();
        model.placeholder = true;
        return model;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlayUrl() {
        return play_url;
    }

    public String getCoverUrl() {
        return cover_url;
    }

    public boolean hasUnread() {
        return unread != 0;
    }

    public long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(long create_time) {
        this.create_time = create_time;
    }

    public long getChatboxId() {
        return chatbox_id;
    }

    public void setChatboxId(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getOwnerUid() {
        return ownerUId;
    }

    public void setOwnerUid(long ownerUid)
    {
        ownerUId = ownerUid;
    }

    public void setRecording(boolean isRecording)
    {
        this.isRecording = isRecording;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public String getLocalTag() {
        return localTag;
    }

    public void setLocalTag(String localTag) {
        this.localTag = localTag;
    }

    public String getLocalNote() {
        return localNote;
    }

    public void setLocalNote(String localNote) {
        this.localNote = localNote;
    }

    /**
     * A null lookup result is not cached, so each call repeats the database query until a buddy is
     * found.
     */
    public ChatBoxBuddyModel getOwnerBuddy()
    {
        if (ownerBuddy == null) {
            ownerBuddy = FCDataBaseHelper.getInstance().findChatBoxBuddyByBuddyId(ownerUId);
        }
        return ownerBuddy;
    }

    public String getOwnerDisplayName()
    {
        // The second getOwnerBuddy call is served from the cache filled by the first.
        if (getOwnerBuddy() != null) {
            return getOwnerBuddy().getUserName();
        }
        // Returns an empty string, not null, when no buddy is found.
        return "";
    }

    public String getOwnerHead() {
        return owner_head;
    }

    public void setOwnerHead(String owner_head) {
        this.owner_head = owner_head;
    }

    public String getOwnerName() {
        return owner_name;
    }

    public String getTextContent() {
        return text_content;
    }

    public void setTextContent(String text_content) {
        this.text_content = text_content;
    }

    public String getImgOriginalUrl() {
        return img_original_url;
    }

    public void setImgOriginalUrl(String img_original_url) {
        this.img_original_url = img_original_url;
    }

    public long getImgId() {
        return img_id;
    }

    public void setImgId(long img_id) {
        this.img_id = img_id;
    }

    public String getPartyKey() {
        return party_key;
    }

    public String getPartyUsersHead() {
        return party_users_head;
    }

    public long getPartyId() {
        return party_id;
    }

    public void setPartyId(long party_id) {
        this.party_id = party_id;
    }

    public int getSnapSendStatus() {
        return snap_send_status;
    }

    public void setSnapSendStatus(int snap_send_status) {
        this.snap_send_status = snap_send_status;
    }

    // The chat screen's names for the columns above.

    public long getSnapId() {
        return id;
    }

    public void setSnapId(long snapId) {
        this.id = snapId;
    }

    public void setChatBoxId(long chatBoxId) {
        this.chatbox_id = chatBoxId;
    }

    public long getSenderId() {
        return ownerUId;
    }

    public long getSenderUid() {
        return ownerUId;
    }

    public void setSenderId(long senderId) {
        this.ownerUId = senderId;
    }

    public String getHeadUrl() {
        return owner_head;
    }

    public void setHeadUrl(String headUrl) {
        this.owner_head = headUrl;
    }

    public long getTime() {
        return create_time;
    }

    public String getText() {
        return text_content;
    }

    public String getContent() {
        return text_content;
    }

    public void setText(String text) {
        this.text_content = text;
    }

    public long getImageId() {
        return img_id;
    }

    public void setImageId(long imageId) {
        this.img_id = imageId;
    }

    /**
     * An image snap being sent keeps its local file path where a received one keeps its url, so
     * getImageUrl() gives whichever is there.
     */
    public String getTempPath() {
        return img_original_url;
    }

    public void setTempPath(String tempPath) {
        this.img_original_url = tempPath;
    }

    public String getImageUrl() {
        return img_original_url;
    }

    public String getVideoUrl() {
        return play_url;
    }

    public String getPartyHeads() {
        return party_users_head;
    }

    public int getSendStatus() {
        return snap_send_status;
    }

    public void setStatus(int status) {
        this.snap_send_status = status;
    }

    /**
     * Changes only this object, after which hasUnread returns false; storing the change is left to
     * the caller.
     */
    public void markPlayed() {
        this.unread = 0;
    }

    // Comma-separated head urls of at most the first four users.
    private String joinHeadUrls(List<AuvObject.User> userList)
    {
        StringBuilder result = new StringBuilder();
        if (userList != null) {
            int i = 0;
            for (AuvObject.User user : userList) {
                // Post-increment lets indices 0 to 3 through, so users a to e give "a,b,c,d". A
                // null list gives "".
                if (i++ >= 4) {
                    break;
                }
                result.append(user.getHeadUrl()).append(',');
            }
            // Removes the trailing comma left by the loop.
            if (result.length() > 0) {
                result.deleteCharAt(result.length() -1);
            }
        }

        return result.toString();
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise it copies the first
     * four entries as they are, nulls included, e.g. five urls give four.
     */
    public ArrayList<String> copyFirstFour(String[] list) {
        ArrayList<String> result = null;
        if (list != null && list.length != 0 && result == null) {
            result = new ArrayList<>();
            int i = 0;
            for (String url : list) {
                if (i++ >= 4) {
                    break;
                }
                result.add(url);
            }
        }
        return result;
    }

    public String getNotifyText() {
        // Type 1 returns the snap's own text; types 2, 0 and 3 return the application's
        // snap_notify_img, snap_notify_video and snap_notify_party strings respectively.
        if (type == 1) {
            return text_content;
        } else if (type == 2) {
            return FCApplication.getInstance().getString(R.string.snap_notify_img);
        } else if (type == 0) {
            return FCApplication.getInstance().getString(R.string.snap_notify_video);
        } else if (type == 3) {
            return FCApplication.getInstance().getString(R.string.snap_notify_party);
        }
        return "";
    }
}
