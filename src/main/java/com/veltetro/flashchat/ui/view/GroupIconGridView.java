/*
 * Shows up to four head images as a group avatar. It reuses four image views from one inflated
 * layout and rearranges them with scale, pivot and translation rather than by changing layout.
 * setImages picks an arrangement from the list size. Each arrangement first calls resetIcons to
 * undo the previous call's transforms, then hides unused views, transforms the rest and starts the
 * image loads. Scales are measured against size4Icon, and pivots are placed within a size4Icon
 * square.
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

public class GroupIconGridView extends android.widget.FrameLayout {

    FCHeadImageView icon1View, icon2View, icon3View, icon4View;
    private int size4Icon, size3Icon, size2Icon;
    private int gridSize;
    /**
     * Set only in initViews, equal to gridSize; setOneImage scales icon1 by it.
     */
    private int currentSize;

    public GroupIconGridView(Context context) {
        super(context);
        initViews(context);
    }

    public GroupIconGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupIconGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.gridSize = (int) getResources().getDimension(R.dimen.group_icons_grid_size);
        this.size4Icon = (int) getResources().getDimension(R.dimen.group_icons_4icon_size);
        this.size3Icon = (int) getResources().getDimension(R.dimen.group_icons_3icon_size);
        this.size2Icon = (int) getResources().getDimension(R.dimen.group_icons_2icon_size);
        currentSize = gridSize;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and added below with match-parent params, so the grid fills
        // this frame.
        View childView = layoutInflater.inflate(R.layout.group_icon_grid, null);

        LayoutParams childLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        icon1View = (FCHeadImageView) childView.findViewById(R.id.icon1);
        icon2View = (FCHeadImageView) childView.findViewById(R.id.icon2);
        icon3View = (FCHeadImageView) childView.findViewById(R.id.icon3);
        icon4View = (FCHeadImageView) childView.findViewById(R.id.icon4);

        addView(childView, childLayoutParams);
    }

    /**
     * icon1 alone is scaled by currentSize/size4Icon about its center and shifted by half the size
     * difference on both axes. Example: gridSize 96 and size4Icon 46 give a scale of about 2.09
     * and a shift of 25 in x and y.
     */
    public void setOneImage(String path) {
        resetIcons();
        icon2View.setVisibility(GONE);
        icon3View.setVisibility(GONE);
        icon4View.setVisibility(GONE);
        float topScale = currentSize * 1.0f / size4Icon;
        setIconScale(icon1View, topScale);
        icon1View.setTranslationX((gridSize - size4Icon) / 2);
        icon1View.setTranslationY((gridSize - size4Icon) / 2);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(),  path, icon1View);
    }

    /**
     * icon1 shrinks toward the top-left of its own square and icon4 toward its bottom-right, both
     * by size2Icon/size4Icon.
     */
    public void setTwoImages(String path1, String path2) {
        resetIcons();
        icon2View.setVisibility(GONE);
        icon3View.setVisibility(GONE);

        float topScale = size2Icon * 1.0f / size4Icon;

        setIconPivot(icon1View, 0, 0);
        setIconScale(icon1View, topScale);

        setIconPivot(icon4View, size4Icon, size4Icon);
        setIconScale(icon4View, topScale);

        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path1, icon1View);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path2, icon4View);
    }

    /**
     * All three shrink by size3Icon/size4Icon: icon1 toward its top-left and then shifted right by
     * half of gridSize minus size4Icon, icon3 toward its bottom-left, and icon4 toward its
     * bottom-right.
     */
    public void setThreeImages(String path1, String path2, String path3) {
        resetIcons();
        icon2View.setVisibility(GONE);

        float topScale = size3Icon * 1.0f / size4Icon;
        setIconPivot(icon1View, 0, 0);
        setIconScale(icon1View, topScale);
        icon1View.setTranslationX((gridSize - size4Icon) / 2);

        setIconPivot(icon3View, 0, size4Icon);
        setIconScale(icon3View, topScale);

        setIconPivot(icon4View, size4Icon, size4Icon);
        setIconScale(icon4View, topScale);

        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(),path1, icon1View);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path2, icon3View);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path3, icon4View);
    }

    /**
     * All four icons keep the identity transforms that resetIcons just applied.
     */
    public void setFourImages(String path1, String path2, String path3, String path4) {
        resetIcons();
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path1, icon1View);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path2, icon2View);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path3, icon3View);
        ImageLoaderUtils.loadHeadImage(FCApplication.getPictureService(), path4, icon4View);
    }

    /**
     * A null or empty list changes nothing, so the previous images stay; entries past the fourth
     * are ignored.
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
     * Needed before every arrangement because each one leaves different icons hidden, scaled or
     * moved. This restores all four to visible, unscaled and unmoved, with the pivot at the center
     * of a size4Icon square.
     */
    private void resetIcons() {
        prepareIcon(icon1View, size4Icon / 2, size4Icon / 2);
        prepareIcon(icon2View, size4Icon / 2, size4Icon / 2);
        prepareIcon(icon3View, size4Icon / 2, size4Icon / 2);
        prepareIcon(icon4View, size4Icon / 2, size4Icon / 2);
    }

    private void prepareIcon(ImageView imageView, float pivotX, float pivotY) {
        imageView.setVisibility(VISIBLE);
        setIconPivot(imageView, pivotX, pivotY);
        setIconScale(imageView, 1);
        imageView.setTranslationX(0);
        imageView.setTranslationY(0);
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
