/*
 * Shows a circular group avatar of up to four head images, using four image views from one
 * inflated layout sized from the circle_size_l dimension. setImages picks an arrangement from the
 * list size. Every arrangement first resets all icons to visible and unscaled, then hides the
 * views it does not use and doubles one or two of them about a chosen pivot, so a single view
 * covers half or all of the area. Each image is requested at the pixel size its view ends up
 * covering, iconSize or halfSize per side.
 */
package com.veltetro.flashchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.util.ImageLoaderUtils;

import java.util.ArrayList;

public class GroupIconsCircleViewL extends android.widget.FrameLayout {

    FCHeadImageView icon1View, icon2View, icon3View, icon4View;
    /**
     * iconSize is the dimension as int, and halfSize is its integer half, rounding down for odd
     * values; for example, 101 gives 50.
     */
    private int iconSize, halfSize;

    public GroupIconsCircleViewL(Context context) {
        super(context);
        initViews(context);
    }

    public GroupIconsCircleViewL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupIconsCircleViewL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.iconSize = (int) getResources().getDimension(R.dimen.group_icons_circle_size_l);
        this.halfSize = iconSize / 2;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, then attached with match-parent params so it fills this
        // frame.
        View childView = layoutInflater.inflate(R.layout.group_icon_circle_grid_l, null);

        LayoutParams childLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        icon1View = (FCHeadImageView) childView.findViewById(R.id.icon1);
        icon2View = (FCHeadImageView) childView.findViewById(R.id.icon2);
        icon3View = (FCHeadImageView) childView.findViewById(R.id.icon3);
        icon4View = (FCHeadImageView) childView.findViewById(R.id.icon4);
        addView(childView, childLayoutParams);
    }

    /**
     * Doubled from a top-left pivot, icon1 covers twice its laid-out width and height, so it is
     * loaded at iconSize square.
     */
    public void setOneImage(String path) {
        // Clears any scale left by an earlier arrangement before icon1 is doubled.
        resetIcons();
        icon2View.setVisibility(GONE);
        icon3View.setVisibility(GONE);
        icon4View.setVisibility(GONE);

        setIconPivot(icon1View, 0, 0);
        setIconScale(icon1View, 2.0f);

        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path, icon1View, iconSize, iconSize );
    }

    /**
     * icon1 doubles about its left-edge midpoint and icon3 about its top-left corner, each
     * covering a full-width band of half height, hence the iconSize by halfSize loads.
     */
    public void setTwoImages(String path1, String path2) {
        resetIcons();
        icon2View.setVisibility(GONE);
        icon4View.setVisibility(GONE);

        setIconPivot(icon1View, 0, halfSize);
        setIconScale(icon1View, 2.0f);

        setIconPivot(icon3View, 0, 0);
        setIconScale(icon3View, 2.0f);

        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path1, icon1View, iconSize, halfSize);
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path2, icon3View, iconSize, halfSize);
    }

    /**
     * Only icon1 is doubled, as in the two-image arrangement; icon3 and icon4 stay at laid-out
     * size and load halfSize squares.
     */
    public void setThreeImages(String path1, String path2, String path3) {
        resetIcons();
        icon2View.setVisibility(GONE);

        setIconPivot(icon1View, 0, halfSize);
        setIconScale(icon1View, 2.0f);
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path1, icon1View, iconSize, halfSize);

        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path2, icon3View, halfSize, halfSize);
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path3, icon4View, halfSize, halfSize);
    }

    /**
     * No transforms beyond the reset; each of the four views loads a halfSize square.
     */
    public void setFourImages(String path1, String path2, String path3, String path4) {
        resetIcons();
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path1, icon1View, halfSize, halfSize);
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path2, icon2View, halfSize, halfSize);
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path3, icon3View, halfSize, halfSize);
        ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), path4, icon4View, halfSize, halfSize);
    }

    /**
     * A null or empty list is ignored and the current images remain; a list longer than four uses
     * only the first four entries.
     */
    public void setImages(ArrayList<String> imgs) {
        if (imgs == null || imgs.isEmpty()) {
            return;
        }

        if (imgs.size() == 1) {
            setOneImage(imgs.get(0));
        } else if (imgs.size() == 2) {
            setTwoImages(imgs.get(0), imgs.get(1));
        } else if (imgs.size() == 3) {
            setThreeImages(imgs.get(0), imgs.get(1), imgs.get(2));
        } else if (imgs.size() >= 4) {
            setFourImages(imgs.get(0), imgs.get(1), imgs.get(2), imgs.get(3));
        }
    }

    /**
     * prepareIcon sets only visibility and scale, leaving each icon's pivot from the last
     * arrangement; at scale 1 the pivot shifts nothing.
     */
    private void resetIcons() {
        prepareIcon(icon1View, halfSize, halfSize);
        prepareIcon(icon2View, halfSize, halfSize);
        prepareIcon(icon3View, halfSize, halfSize);
        prepareIcon(icon4View, halfSize, halfSize);
    }

    private void prepareIcon(ImageView imageView, float pivotX, float pivotY) {
        imageView.setVisibility(VISIBLE);
        setIconScale(imageView, 1);
    }

    private void setIconScale(ImageView imageView, float scale) {
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    private void setIconPivot(ImageView imageView, float pivotX, float pivotY) {
        imageView.setPivotX(pivotX);
        imageView.setPivotY(pivotY);
    }

}
