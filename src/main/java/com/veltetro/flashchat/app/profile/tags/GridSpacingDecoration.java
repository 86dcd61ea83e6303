/*
 * Spaces out a four-column tag grid vertically: every item past the first row gets a top gap, and
 * no side of any item gets another offset.
 */
package com.veltetro.flashchat.app.profile.tags;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetro.commontools.DpConverter;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public GridSpacingDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // Grid has 4 columns; only rows after the first get a top gap
        int row = position / 4;
        if(row == 0) {
            outRect.top = 0;
        }
        else {
            outRect.top = DpConverter.dpToPx(context, 15.0F);
        }

		outRect.left = 0;
		outRect.right = 0;
		outRect.bottom = 0;
    }
}
