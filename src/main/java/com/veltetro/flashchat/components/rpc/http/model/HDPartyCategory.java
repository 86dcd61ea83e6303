/*
 * A party category with an id, name, image address, game id and a selection flag. It can be built
 * empty or from a protocol Category object, and its equality depends on the id alone.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.proto.object.AuvObject;

public class HDPartyCategory {

    public long id;
    public String name;
    public String img_url;
    public long game_id;

    public boolean isSelected;

    public HDPartyCategory() {

    }
    /**
     * Copies the id, the icon URL and the description (as name). game_id and isSelected stay at 0
     * and false.
     */
    public HDPartyCategory(AuvObject.Category objCategory) {
        id = objCategory.getId();
        img_url= objCategory.getIconUrl();
        name = objCategory.getDesc();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        if (o instanceof HDPartyCategory) {
            HDPartyCategory other = (HDPartyCategory)o;

            return (other.id == this.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
