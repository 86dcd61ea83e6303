/*
 * Shows a swipeable gallery of images whose URLs arrive in the launching intent, starting at the
 * clicked one. onCreate reads the "images" list and "clickedIndex", inflates the layout and finds
 * the pager and the two counter labels. It then builds one ImageViewFragment per URL and hands
 * that fixed list to the inner pager adapter. A page-change listener keeps currentIndex and the
 * current-page label in step with the pager and pauses the page left behind.
 */
package com.veltetro.flashchat.app.chatbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veltetro.flashchat.R;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TextView currentIndexText, totalText;

    private ArrayList<String> imageUrls;
    private int currentIndex;
    private List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("images")) {
                imageUrls = extras.getStringArrayList("images");
            }
            if (extras.containsKey("clickedIndex")) {
                currentIndex = extras.getInt("clickedIndex");
            }

        }
        setContentView(R.layout.activity_images_view);
        findViews();
        setupViewPager();
    }


    private void setupViewPager() {

        // The total label shows "/" plus the count, so with 5 images and the third shown the two
        // labels read "3" and "/5".
        totalText.setText("/" + imageUrls.size());
        fragments = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageViewFragment fragment = new ImageViewFragment();
            fragment.setImageUrl(imageUrls.get(i));
            fragments.add(fragment);
        }
        // The limit equals the image count, so the pager keeps every page alive instead of
        // recreating pages on swipes.
        viewPager.setOffscreenPageLimit(imageUrls.size());
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // currentIndex still holds the previous page here, so that page is paused before
                // the index moves to the new position.
                fragments.get(currentIndex).onPause();
                currentIndex = position;
                currentIndexText.setText(position + 1 + "");
                if (fragments.get(position).isAdded()) {
                    fragments.get(position).onResume();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // Selecting page 0 while it is already current fires no onPageSelected, so the label is
        // set directly rather than left to the listener.
        viewPager.setCurrentItem(currentIndex);
        currentIndexText.setText(currentIndex + 1 + "");
    }

    protected void findViews() {
        viewPager = (ViewPager) this.findViewById(R.id.images_vp);
        currentIndexText = (TextView) this.findViewById(R.id.imageView_current_tv);
        totalText = (TextView) this.findViewById(R.id.imageView_total_tv);
    }

    @Override
    protected void onDestroy() {

        if (fragments.size() > 0) {
            // Calls onDestroy on every page fragment the activity created before its own teardown
            // runs.
            for (Fragment f : fragments) {
                f.onDestroy();
            }
        }
        super.onDestroy();
    }

    class ImagePagerAdapter extends FragmentPagerAdapter {
        protected FragmentManager fragmentManager;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment; FragmentPagerAdapter asks for it only when the
            // manager holds no fragment for that position yet.
            return fragments.get(position);
        }




        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
