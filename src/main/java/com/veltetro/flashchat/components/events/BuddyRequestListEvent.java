/*
 * Carries three lists of buddy requests (incoming, accepted and rejected) in public fields, stored
 * as passed in.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.components.database.model.BuddyRequestModel;

import java.util.List;

public class BuddyRequestListEvent {

    /**
     * MessageCenter reads only this list, skipping a null or empty one, and shows a banner for
     * each request whose sender is not yet a buddy.
     */
    public List<BuddyRequestModel> friendRequests;

    public List<BuddyRequestModel> acceptedRequests;

    public List<BuddyRequestModel> rejectedRequests;

    public BuddyRequestListEvent(List<BuddyRequestModel> friendRequests, List<BuddyRequestModel> acceptedRequests,
            List<BuddyRequestModel> rejectedRequests) {
        this.friendRequests = friendRequests;
        this.acceptedRequests = acceptedRequests;
        this.rejectedRequests = rejectedRequests;
    }
}
