/*
 * Lists the selectable video filters, each pairing a string resource for its name with a drawable
 * for its preview; getAllFilterType hands out one cached array of the constants.
 */
package com.veltetro.flashchat.app.video.effect;

import com.veltetro.flashchat.R;

/**
 * Filter types with their name and drawable resources.
 */

public enum FilterType {
    NONE(R.string.filter_none, R.drawable.filter_nono), MUMU(R.string.filter_z_c_w_y, R.drawable.filter_z_c_w_y),
    QINGJI(R.string.filter_x_s_l, R.drawable.filter_x_s_l), LOMO(R.string.filter_lomo, R.drawable.filter_lomo),
    JIAOPIAN(R.string.filter_s_g_j, R.drawable.filter_s_g_j), MOVIE(R.string.filter_moden_times, R.drawable.filter_moden_times),
    MOON(R.string.filter_black_white, R.drawable.filter_black_white), FUGU(R.string.filter_fugu, R.drawable.filter_fu_gu),
    MAYDAY(R.string.filter_g_d_s_h, R.drawable.filter_g_d_s_g), DAWN(R.string.filter_m_g_z_c, R.drawable.filter_m_g_z_c);

    private static FilterType[] values;

    public int filterNameRes;
    public int filterDrawableId;

    /**
     * A mutable flag on a shared enum constant, so a selection set by one caller is seen by every
     * user of that filter.
     */
    public boolean isSelected = false;

    FilterType(int filterNameRes, int filterDrawableId) {
        this.filterNameRes = filterNameRes;
        this.filterDrawableId = filterDrawableId;
    }

    public static FilterType[] getAllFilterType() {
        if (values == null) {
            // Built once; later calls return this same array, so changes made to it reach all
            // callers.
            values = FilterType.values();
        }
        return values;
    }
}
