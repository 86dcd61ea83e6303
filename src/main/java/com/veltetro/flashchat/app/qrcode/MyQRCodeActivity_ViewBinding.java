/*
 * Assigns MyQRCodeActivity's six bound fields from views found in the source layout. It also
 * attaches click handlers that call saveQRCodeToGallery for save_to_gallery and
 * shareMyProfileQRCode for share_qr. The two clickable views are kept in fields so unbind can
 * remove their listeners. Unbind then sets every bound field and the target to null. Each lookup
 * uses a findRequired call, so a missing or mistyped view makes construction fail.
 */
package com.veltetro.flashchat.app.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCImageView;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  private View saveToGalleryView;

  private View shareView;

  @UiThread
  public MyQRCodeActivity_ViewBinding(final MyQRCodeActivity target, View source) {
    this.target = target;

    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.kCodeDisplay = Utils.findRequiredViewAsType(source, R.id.kuaishan_code, "field 'kCodeDisplay'", TextView.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'myHead'", ImageView.class);
    target.qrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qrcode_icon, "field 'qrCodeIcon'", FCImageView.class);
    target.cardviewLayout = Utils.findRequiredViewAsType(source, R.id.cardview_layout, "field 'cardviewLayout'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.cardview_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save_to_gallery, "method 'saveQRCodeToGallery'");
    saveToGalleryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap starts one save
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQRCodeToGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qr, "method 'shareMyProfileQRCode'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMyProfileQRCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myName = null;
    target.kCodeDisplay = null;
    target.myHead = null;
    target.qrCodeIcon = null;
    target.cardviewLayout = null;
    target.mBottomLayout = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // handlers, which capture target.
    saveToGalleryView.setOnClickListener(null);
    saveToGalleryView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
