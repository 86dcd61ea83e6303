/*
 * Connects the scan activity to its layout by finding the scanner view and the my-QR-code button
 * in the source view. The scanner is assigned to the activity's field, and the button is wired to
 * startMyQRCodeActivity through a debouncing click listener. unbind clears these references and
 * the listener, and it may be called only once.
 */
package com.veltetro.flashchat.app.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.veltetro.flashchat.R;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
  private QRCodeScanActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View myQrcodeView;

  @UiThread
  public QRCodeScanActivity_ViewBinding(final QRCodeScanActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw, using the quoted description, when the id is absent from the
    // source view.
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    view = Utils.findRequiredView(source, R.id.my_qrcode, "method 'startMyQRCodeActivity'");
    myQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMyQRCodeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeScanActivity target = this.target;
    // target is nulled below, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;

    myQrcodeView.setOnClickListener(null);
    myQrcodeView = null;
  }
}
