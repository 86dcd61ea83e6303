/*
 * Mutable holder of public title settings. flags starts at 1 and addFlags ORs bits in without
 * clearing any; for example flags 1 with addFlags(4) becomes 5.
 */
package com.veltetro.flashchat.app.base;

import android.view.View;

import java.util.ArrayList;

public class TitleConfig {

    public String title;
    public String subtitle;

    public String hint;
    public int iconRes;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;

    public ArrayList<String> tags;

    public int maxCount = -1;
    public int type = 0;

    public int mode = 0;
    public int flags = 1;


    public void addFlags(int flag) {
        this.flags |= flag;
    }

}
