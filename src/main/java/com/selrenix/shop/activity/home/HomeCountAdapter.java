/*
 * Pages a list of `Statistics` entries, one page per entry. Each page shows the name and value
 * joined in a single `TextView`, with the value part coloured. In infinite-loop mode the count
 * becomes `Integer.MAX_VALUE`, and pager positions wrap onto the list by modulo. Views are reused
 * through a `ViewHolder` kept as the view's tag.
 */
package com.selrenix.shop.activity.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.Statistics;
import com.selrenix.shop.view.home.ListUtils;
import com.selrenix.shop.view.home.RecyclingPagerAdapter;

import java.util.List;

public class HomeCountAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<Statistics> mStatisticList;
    private boolean isInfiniteLoop;
    /**
     * List size taken once in the constructor and used only for the modulo in `getPosition`;
     * `getCount` reads the list size afresh.
     */
    private int size;

    public HomeCountAdapter(Context context, List<Statistics> mStatisticList) {
        this.mContext = context;
        this.mStatisticList = mStatisticList;
        this.size = ListUtils.getSize(mStatisticList);
        isInfiniteLoop = false;
        
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(mStatisticList);
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // With size 3, position 7 maps to 7 % 3 = 1.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
    	final Statistics statistics  = mStatisticList.get(getPosition(position));
    	ViewHolder holder;
    	// A new view is inflated only when none is recycled; otherwise the holder stored in its
    	// tag is reused.
    	if(view == null){
    		holder = new ViewHolder();
    		view = LayoutInflater.from(mContext).inflate(
    				R.layout.tong_ji_adapter_item, container, false);
    		holder.nameTv = (TextView)view.findViewById(R.id.tong_ji_item_tv_name);
    		holder.valueTv = (TextView)view.findViewById(R.id.tong_ji_item_tv_value);
    		view.setTag(holder);
    	}else{
    		holder = (ViewHolder) view.getTag();
    	}
    	// Text is set only when both name and value are non-empty, else a recycled page is cleared.
    	// The span covers just the value: a 2-character name followed by "100" gives 2 to 5.
    	if(!TextUtils.isEmpty(statistics.getValue()) && !TextUtils.isEmpty(statistics.getName())){
    		String value = statistics.getName() + (statistics.getValue());
    		// `nameTv` is looked up but never written; name and value both go into `valueTv`.
    		holder.valueTv.setText(getSpannableString(value, statistics.getName().length(), value.length(), mContext.getResources().getColor(R.color.c6)));
    	}else{
    		holder.valueTv.setText("");
    	}
        return view;
    }
    
    /**
	 * 为字符串的某段文字设置前景色
	 * @param str
	 *            传入的字符串
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @param color
	 *            文字颜色
	 * @return SpannableString
	 */
	protected SpannableString getSpannableString(String str, int start, int end, int color) {
		SpannableString styledText = new SpannableString(str);
		// Only a negative int gets the span. An opaque ARGB colour such as 0xFF333333 has its top
		// bit set, so it is negative, while any colour with alpha below 0x80 is left unstyled.
		if (color < 0) {
			styledText.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return styledText;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public HomeCountAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder  {
    	private TextView nameTv;
        private TextView valueTv;
    }

}
