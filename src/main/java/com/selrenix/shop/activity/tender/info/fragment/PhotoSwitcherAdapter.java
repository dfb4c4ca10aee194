/*
 * Shows each picture address in mPicList full-size in its own ImageView, loaded through
 * BitmapUtils with a transparent placeholder drawable. Each page's view is created on demand,
 * added to the container and used as its own key. So isViewFromObject compares identity, and
 * destroyItem removes that same view.
 */
package com.selrenix.shop.activity.tender.info.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrenix.shop.R;
import com.selrenix.shop.utils.BitmapHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 放大查看图片的适配器：每页一张按地址加载的图片
 */
public class PhotoSwitcherAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mPicList;
	private BitmapUtils mBitmapUtils;

	public PhotoSwitcherAdapter(Context context, List<String> picList) {
		this.mContext = context;
		this.mPicList = picList;
		mBitmapUtils = BitmapHelper.getBitmapUtilsDefault(context, R.drawable.transparent_bg);
	}

	@Override
	public int getCount() {
		// One page per address; the list passed to the constructor is kept as given, not copied.
		return mPicList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mBitmapUtils.display(imageView, mPicList.get(position));
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
