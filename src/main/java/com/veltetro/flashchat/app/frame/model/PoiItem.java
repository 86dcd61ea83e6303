/*
 * Plain data holder for one list row: either a school copied from an HDSchool or a row that only
 * shows a label. The type field tells these apart using the three TYPE_ constants. Callers set
 * isSelected and address themselves.
 */
package com.veltetro.flashchat.app.frame.model;

import com.veltetro.flashchat.components.rpc.http.model.HDSchool;

public class PoiItem {
    public String name;
    public String address;
    public long id;
    public int userCount;
    public boolean isSelected = false;
    public int type;

    public static final int TYPE_COLLEGE = 0;
    public static final int TYPE_GRADUTED = 1;
    public static final int TYPE_DISPLAY_LABLE = 2;

    public PoiItem() {
    }

    /**
     * Builds a text-only row. The name is the label and the type is TYPE_DISPLAY_LABLE, while id
     * and userCount stay at their zero defaults.
     */
    public static PoiItem obtanLablePoiItem(String label) {
        PoiItem item = new PoiItem();
        item.name = label;
        item.type = TYPE_DISPLAY_LABLE;
        return item;
    }

    /**
     * Copies the name, user count and id from the school and marks the row TYPE_COLLEGE. A null
     * school throws NullPointerException.
     */
    public PoiItem(HDSchool school) {
        this.name = school.name;
        this.userCount = school.user_count;
        this.id = school.id;
        this.type = TYPE_COLLEGE;
    }

    /**
     * Does the same copy as above, but the caller picks the type, for example TYPE_GRADUTED.
     */
    public PoiItem(HDSchool school, int type) {
        this.name = school.name;
        this.userCount = school.user_count;
        this.id = school.id;
        this.type = type;
    }
}
