/*
 * Holds one tag's text plus a selected flag that the adapter toggles on click and the fragment
 * reads on dismiss.
 */
package com.veltetro.flashchat.app.profile.tags;

public class TagItem {
    private int id;
    private String text;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
