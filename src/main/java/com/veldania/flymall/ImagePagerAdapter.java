/*
 * Supplies pager pages from an array of drawable resource ids. For each position the pager asks
 * for, it builds a fresh center-cropped ImageView, adds it to the container and returns it as the
 * page's key. destroyItem removes that view again, and isViewFromObject matches pages by identity.
 */
package com.veldania.flymall;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One ImageView page per drawable.
 */
final class ImagePagerAdapter extends PagerAdapter {
	private final Context context;
	/**
	 * Starts as an empty array so getCount is 0 before setImages runs; setImages stores the
	 * caller's array itself and must not be given null, because getCount reads its length.
	 */
	private Integer[] images = new Integer[0];

	ImagePagerAdapter(Context context) {
		this.context = context;
	}

	final void setImages(Integer[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// No view is reused, and the returned object is the view itself, which is why
		// isViewFromObject can compare with ==.
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.setImageResource(images[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
