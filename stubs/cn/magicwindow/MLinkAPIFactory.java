package cn.magicwindow;

import android.content.Context;

/**
 * Stand-in for MagicWindow's MLinkAPIFactory: hands out the mLink router.
 */
public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return MLink.getInstance(context);
    }
}
