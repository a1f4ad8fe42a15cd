/*
 * Fills an internal ViewPager with one centre-cropped, Glide-loaded ImageView per URL and turns
 * pages on a timer posted to this view's own queue. startImageCycle and pushImageCycle both remove
 * the pending nextPage first, so repeated starts never run two timers. Since nextPage re-posts
 * itself, cycling continues until pushImageCycle removes it.
 */
package com.jiameng.lib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaderia.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Banner images in a pager that turns to the next one every few seconds while cycling. */
public class MyViewPagerBanners extends FrameLayout {
    private static final long CYCLE_MILLIS = 3000;
    private final ViewPager pager;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps around: with 3 pages the order is 0, 1, 2, 0; with fewer than 2 pages it
                // stays put but keeps rescheduling.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public interface PagerBannersListener {
        void onImageClick(int position, View inflate);
    }

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(List<String> imageUrls, final PagerBannersListener listener) {
        List<View> images = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(imageUrls.get(i)).into(image);
            // position is a per-iteration copy because the lambda needs a fixed value for each
            // image; the click reports that index and the ImageView.
            image.setOnClickListener(v -> listener.onImageClick(position, image));
            images.add(image);
        }
        pager.setAdapter(new ViewPagerAdapter(images));
    }

    public void startImageCycle() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, CYCLE_MILLIS);
    }

    public void pushImageCycle() {
        removeCallbacks(nextPage);
    }
}
