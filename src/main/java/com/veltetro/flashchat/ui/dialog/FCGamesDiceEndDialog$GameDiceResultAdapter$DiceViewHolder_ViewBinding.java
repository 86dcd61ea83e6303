/*
 * Wires the five views of one dice-result row into the row holder's public fields, then clears
 * them again on unbind. The constructor finds each view in source by id and casts it to the
 * field's type, failing with a message that names the field when the view is missing or has the
 * wrong type. unbind sets the same fields to null and works once per binding: a second call finds
 * target already cleared and throws.
 */
package com.veltetro.flashchat.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

public class FCGamesDiceEndDialog$GameDiceResultAdapter$DiceViewHolder_ViewBinding implements Unbinder {
  private FCGamesDiceEndDialog.GameDiceResultAdapter.DiceViewHolder target;

  @UiThread
  public FCGamesDiceEndDialog$GameDiceResultAdapter$DiceViewHolder_ViewBinding(
      FCGamesDiceEndDialog.GameDiceResultAdapter.DiceViewHolder target, View source) {
    this.target = target;

    target.rank = Utils.findRequiredViewAsType(source, R.id.dialog_game_dice_rank, "field 'rank'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.dialog_game_dice_head, "field 'head'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.dialog_game_dice_name, "field 'name'", TextView.class);
    target.dice1 = Utils.findRequiredViewAsType(source, R.id.dialog_game_dice_one, "field 'dice1'", ImageView.class);
    target.dice2 = Utils.findRequiredViewAsType(source, R.id.dialog_game_dice_two, "field 'dice2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FCGamesDiceEndDialog.GameDiceResultAdapter.DiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above instead
    // of running again on a holder whose fields are already null.
    this.target = null;

    target.rank = null;
    target.head = null;
    target.name = null;
    target.dice1 = null;
    target.dice2 = null;
  }
}
