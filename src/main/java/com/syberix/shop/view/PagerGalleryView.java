/*
 * Image carousel. start builds one FIT_XY page and one dot per url, gives the pages to a
 * PagerAdapter, and keeps the dots in step with the current page. It also posts a Runnable on a
 * Handler that moves to the next page every interval milliseconds, wrapping back to the first. A
 * tap on any page reports the current index to MyOnItemClickListener. Calling start again clears
 * the old dots and cancels the earlier timer before posting a new one.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：每个url一页，ovalLayout里每页一个圆点，定时翻到下一页
 */
public class PagerGalleryView extends ViewPager {
	private MyOnItemClickListener myOnItemClickListener;
	private Handler handler = new Handler();
	private Runnable next;

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	public PagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	/**
	 * defaultImages are shown while a picture loads; focusedId and normalId are the dot
	 * backgrounds of the current page and of the others.
	 */
	public void start(Context context, String[] urls, int[] defaultImages, final int interval,
			final LinearLayout ovalLayout, final int focusedId, final int normalId) {
		final List<ImageView> pages = new ArrayList<ImageView>();
		ovalLayout.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Placeholders cycle when there are fewer of them than urls: with three urls and two
			// defaults, the pages use defaults 0, 1, 0.
			Picasso.with(context).load(urls[i]).placeholder(defaultImages[i % defaultImages.length]).into(image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setMyOnItemClickListener must be called before any page is tapped, since the
					// listener is used without a check.
					myOnItemClickListener.onItemClick(getCurrentItem());
				}
			});
			pages.add(image);
			ImageView dot = new ImageView(context);
			// The first dot starts focused because the pager opens on page 0.
			dot.setBackgroundResource(i == 0 ? focusedId : normalId);
			ovalLayout.addView(dot);
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The pages are built once in start and only attached here, so a page that comes
				// back is the same view with its picture already set.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < ovalLayout.getChildCount(); i++) {
					// Every dot is reset, so only the selected page's dot shows focusedId.
					ovalLayout.getChildAt(i).setBackgroundResource(i == position ? focusedId : normalId);
				}
			}
		});
		// Cancels the step posted by an earlier start, so repeated calls leave only one timer
		// advancing the pager.
		handler.removeCallbacks(next);
		next = new Runnable() {
			@Override
			public void run() {
				// With four pages the index moves 0, 1, 2, 3 and then wraps back to 0.
				setCurrentItem((getCurrentItem() + 1) % pages.size());
				// The Runnable reposts itself, so the timer keeps running until a later start
				// removes it.
				handler.postDelayed(this, interval);
			}
		};
		handler.postDelayed(next, interval);
	}
}
