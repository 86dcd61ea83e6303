/*
 * Wires the ten views of a club row into its holder and later releases them. The constructor looks
 * up each id in the row view and writes the view into the matching holder field. Nine of them are
 * cast to `TextView`, `ImageView` or `FCHeadImageView`. `unbind` nulls the same ten fields so the
 * holder no longer points at the row's views.
 */
package com.veltetro.flashchat.app.party.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class ClubAdapter$ClubItemViewHolder_ViewBinding implements Unbinder {
  private ClubAdapter.ClubItemViewHolder target;

  @UiThread
  public ClubAdapter$ClubItemViewHolder_ViewBinding(ClubAdapter.ClubItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails with an exception if the id is missing from the layout or the
    // view has another type, so the row layout must contain all ten ids.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.interest_background, "field 'backImageView'", FCHeadImageView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.interest_tips_img, "field 'tipsView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.interest_club_title, "field 'titleView'", TextView.class);
    target.joinPersonView = Utils.findRequiredViewAsType(source, R.id.interest_club_count, "field 'joinPersonView'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.club_tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.club_tag2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.club_tag3, "field 'tag3'", TextView.class);
    // This is the only lookup without a type, because `buttonLayout` is a plain `View`. The same
    // id is a `TextView` in the create row's layout.
    target.buttonLayout = Utils.findRequiredView(source, R.id.create_club_button, "field 'buttonLayout'");
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.create_club_button_text, "field 'buttonText'", TextView.class);
    target.buttonIcon = Utils.findRequiredViewAsType(source, R.id.create_club_button_icon, "field 'buttonIcon'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ClubAdapter.ClubItemViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.tipsView = null;
    target.titleView = null;
    target.joinPersonView = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.buttonLayout = null;
    target.buttonText = null;
    target.buttonIcon = null;
  }
}
