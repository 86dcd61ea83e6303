/*
 * Binds a filter row's image, mask and name views to the holder's fields by resource id, and
 * clears them again on unbind. The constructor runs on the UI thread against the inflated row, and
 * unbind may be called once.
 */
package com.veltetro.flashchat.app.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;

public class FilterImageAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private FilterImageAdapter.CountryCodeViewHolder target;

  @UiThread
  public FilterImageAdapter$CountryCodeViewHolder_ViewBinding(FilterImageAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row or the view has the wrong
    // type; the quoted text names the field in that error.
    target.filterImage = Utils.findRequiredViewAsType(source, R.id.filter_image, "field 'filterImage'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", ImageView.class);
    target.filterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterImageAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterImage = null;
    target.mask = null;
    target.filterName = null;
  }
}
