/*
 * Party model copied from an AuvObject.Party proto. Most accessors work from memberList: they join
 * the first three names, collect the first four head URLs, find the owner by owenerId, find a
 * member by id, and check whether the current user is a member. Most of them treat a null
 * memberList as empty. The head URL list is built on its first call and then reused.
 */
package com.veltetro.flashchat.app.base.model;

import android.text.TextUtils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.database.model.BuddyModel;
import com.veltetro.flashchat.proto.object.AuvObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FCParty {

    public long id;

    public long owenerId;

    public List<BuddyModel> memberList;

    public int privacy;

    public String distance;

    private String subjects;

    public long startTime;

    public long gameId;

    public boolean isFull;

    public boolean isLock;

    public AuvObject.Party.PartyStatus status;

    public FCParty() {
    }

    public FCParty(AuvObject.Party proto) {
        id = proto.getId();
        owenerId = proto.getOwnerId();
        // Members are converted once here, so later accessors read BuddyModel objects rather than
        // the proto.
        memberList = ProtoConverter.toBuddyModels(proto.getMemberListList());
        subjects = proto.getSubject();
        distance = proto.getDistance();
        status = proto.getStatus();
        startTime = proto.getStartTime();
        privacy = proto.getPrivacy();
        isLock = proto.getIsLock();
        isFull = proto.getIsFull();
        gameId = proto.getGameId();
    }

    public String getPartyMembersName() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (memberList != null) {

            Iterator<BuddyModel> iterator = memberList.iterator();
            // The post-increment tests count as 0, 1 and 2, so at most three names are taken;
            // members A, B, C, D give "A,B,C".
            while (count ++ < 3 && iterator.hasNext()) {
                sb.append(iterator.next().getUserName());
                sb.append(',');
            }
            if (sb.length() > 0) {
                // Removes the trailing comma; with no members the builder is empty and nothing is
                // removed.
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        return sb.toString();
    }


    public int getMemberCountInt() {
        if (memberList != null) {
            return memberList.size();
        } else {
            return 0;
        }
    }

    public String getMemberCount() {
        return (getMemberCountInt() + "");
    }

    /**
     * Cached after the first getMemberListHeadUrls call, so later changes to memberList are not
     * reflected in it.
     */
    private ArrayList<String> memberHeadUrls;
    public ArrayList<String> getMemberListHeadUrls() {
        if (memberHeadUrls == null) {
            memberHeadUrls = new ArrayList<>();
            Iterator<BuddyModel> iterator = (memberList != null ? memberList : new ArrayList<BuddyModel>()).iterator();
            int count = 0;
            // At most four URLs, by the same post-increment count as getPartyMembersName.
            while (count++ < 4 && iterator.hasNext()) {
                BuddyModel buddyModel = iterator.next();
                memberHeadUrls.add(buddyModel.head_url);
            }
        }
        return memberHeadUrls;
    }

    public boolean isInCurrParty() {
        if (memberList != null) {
            for (BuddyModel buddyModel : memberList) {
                if (FCApplication.getCurrentUserId() == buddyModel.id) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<Integer> getKcodeIdList() {
        ArrayList<Integer> kcodeIds = new ArrayList<>();
        for (BuddyModel buddyModel : memberList) {
            kcodeIds.add(buddyModel.getKcodeId());
        }
        return kcodeIds;
    }

    public String getPartyOwnerName() {
        BuddyModel buddyModel = getPartyOwnerInfor();
        if (buddyModel != null) {
            return buddyModel.getUserName();
        } else {
            return null;
        }
    }

    /**
     * Returns the first member whose id equals owenerId, or null if the owner is not in
     * memberList.
     */
    public BuddyModel getPartyOwnerInfor() {
        if (memberList != null) {
            for (BuddyModel buddyModel : memberList) {
                if (owenerId == buddyModel.id) {
                    return buddyModel;
                }
            }
        }
        return null;
    }

    public BuddyModel getPartyMemberInfor(long uid) {
        if (memberList != null) {
            for (BuddyModel buddyModel : memberList) {
                if (uid == buddyModel.id) {
                    return buddyModel;
                }
            }
        }
        return null;
    }

    public boolean isMine() {
        return owenerId == FCApplication.getCurrentUserId();
    }

    public String getSubjects() {
        // A null or empty subject falls back to a default string resource.
        if (!TextUtils.isEmpty(subjects)) {
            return subjects;
        } else {
            return FCApplication.getInstance().getString(R.string.auvchating);
        }
    }

    public String getOriginSubjects() {
        // Stores "" in place of null, and getSubjects still returns the default for it because the
        // value is empty.
        if (subjects == null) {
            subjects = "";
        }
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public int getPartyGameIconRes() {
        // Game ids 1 and 2 each map to an icon; any other id gives 0, meaning no icon.
        if (gameId == 1) {
            return R.drawable.ic_daweiwang_small;
        } else if (gameId == 2) {
            return R.drawable.ic_shaizi_small;
        } else {
            return 0;
        }
    }
}
