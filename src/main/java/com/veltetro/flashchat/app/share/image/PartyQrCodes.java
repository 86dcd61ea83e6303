/*
 * Builds a QR code bitmap for a party's share link from the stored url template, tagged with the
 * signed-in user's code and channel "qr", drawn black at a size given in dp.
 */
package com.veltetro.flashchat.app.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCUserInfo;
import com.veltetro.flashchat.app.share.resource.ResourceInfoStore;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.util.AppUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

public class PartyQrCodes {
    public static Bitmap createPartyQrCode(Context context, long pid, int size) {
        HDResourceInfo resourceInfo = ResourceInfoStore.getInstance().getResourceInfo();
        // With no stored resource info a long toast is shown and null returned, so callers must
        // handle a null bitmap.
        if (resourceInfo == null) {
            AppUtils.showToast(R.string.no_share_template_error, Toast.LENGTH_LONG);
            return null;
        }

        String partyUrl = String.format(resourceInfo.getParty_share_url(), pid);
        FCUserInfo userInfo = FCApplication.getUserInfo();
        if (userInfo != null && userInfo.getUser() != null) {
            // Without a signed-in user the url keeps no share parameters.
            partyUrl = ShareUrlBuilder.appendShareParams(partyUrl, userInfo.getUser().kcode, "qr");
        }
        return QRCodeEncoder.syncEncodeQRCode(partyUrl, cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(context, size), Color.parseColor("#000000"));
    }
}
