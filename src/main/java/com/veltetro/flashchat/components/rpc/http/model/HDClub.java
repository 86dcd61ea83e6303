/*
 * Describes a club with its creator, members, event time and categories, and answers questions
 * about the current user's place in it. Member head images are collected lazily and cached.
 * Membership and ownership are decided by comparing user ids with FCApplication's current user id.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.FCApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HDClub {

    public static int INTEREST_TYPE = 0;
    public static int CREATE_TYPE = 1;


    public long creatorId;
    public String cover_url;
    public String creatorUname;
    public String creatorHeadImg;
    public ArrayList<HDClubMember> members;
    public long id;
    public String name;
    public long eventTime;
    public String eventTimeDesc;

    public List<String> clubCategories;

    public int type;

    private List<String> memberHeads;

    public HDClub(int type) {
        this.type = type;
    }


    /**
     * When members is null, an empty list is returned and nothing is cached. The first call with
     * members set builds and caches the list, so later changes to members are not reflected.
     */
    public List<String> getMemberHeads() {
        if (members == null) {
            return Collections.emptyList();
        }
        if (this.memberHeads == null) {
            this.memberHeads = new ArrayList<>();
            for (HDClubMember uInfo: this.members) {
                this.memberHeads.add(uInfo.headImg);
            }
        }
        return this.memberHeads;

    }
    /**
     * A linear scan that returns true as soon as any member's uid equals the current user's id.
     */
    public boolean isMeIn() {
        if (members != null) {
            for (HDClubMember member : members) {
                if (member.uid == FCApplication.getCurrentUserId()) {
                    return true;
                }
            }
        }

        return  false;
    }

    public boolean isMeOwner() {

        return (FCApplication.getCurrentUserId() == this.creatorId);
    }

}
