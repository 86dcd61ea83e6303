/*
 * Bundles three buddy lists, regular, blocked and recent, into one event; the constructor stores
 * the caller's list references as given, with no null check or copy.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.components.database.model.BuddyModel;

import java.util.List;

public class BuddyListEvent {

    private List<BuddyModel> buddies;
    private List<BuddyModel> blockedBuddies;

    private List<BuddyModel> recentBuddies;
    
    public BuddyListEvent(List<BuddyModel> buddies, List<BuddyModel> blockedBuddies, List<BuddyModel> recentBuddies) {
        this.buddies = buddies;
        this.blockedBuddies = blockedBuddies;
        this.recentBuddies = recentBuddies;
    }

}
