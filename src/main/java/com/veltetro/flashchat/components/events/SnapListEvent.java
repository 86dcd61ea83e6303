/*
 * Groups snaps into current, pending and deleted lists and, at construction, gathers the chatbox
 * id of every snap in the non-null lists into one set. Because it is a set, a chatbox that appears
 * several times, within a list or across lists, is recorded once.
 */
package com.veltetro.flashchat.components.events;

import com.veltetro.flashchat.components.database.model.SnapModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表
 */
public class SnapListEvent {

    /**
     * 消息
     */
    public List<SnapModel> snaps;

    private List<SnapModel> pendingSnaps;

    private List<SnapModel> deletedSnaps;

    /**
     * 所有包涵的chatboxid
     */
    private Set<Long> snapIds;

    public SnapListEvent(List<SnapModel> snaps, List<SnapModel> pendingSnaps, List<SnapModel> deletedSnaps) {
        this.snaps = snaps;
        this.pendingSnaps = pendingSnaps;
        this.deletedSnaps = deletedSnaps;
        // Null lists are skipped. For example, two current snaps in chatbox 7 and one pending snap
        // in chatbox 9 give the set {7, 9}.
        snapIds = new HashSet<>();
        if (snaps != null) {
            for (SnapModel m : snaps) {
                snapIds.add(m.getChatboxId());
            }
        }

        if (pendingSnaps != null) {
            for (SnapModel m : pendingSnaps) {
                snapIds.add(m.getChatboxId());
            }
        }

        if (deletedSnaps != null) {
            for (SnapModel m : deletedSnaps) {
                snapIds.add(m.getChatboxId());
            }
        }
    }

}
