/*
 * Pages advert images from a `GuanGao` list. Each page is a centre-cropped `ImageView` filled by
 * `BitmapUtils` from the item's scroll picture URL. Tapping a page builds a login-signed URL from
 * the item's link and opens `WebViewActivity` with that URL and the item's name as its title.
 * Infinite-loop mode works as in the count adapter: the count is `Integer.MAX_VALUE`, and
 * positions wrap by the list size taken in the constructor.
 */
package com.selrenix.shop.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrenix.shop.activity.webview.WebViewActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.model.GuanGao;
import com.selrenix.shop.utils.BitmapHelper;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.view.home.ListUtils;
import com.selrenix.shop.view.home.RecyclingPagerAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.Date;
import java.util.List;

public class HomeImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<GuanGao> mGuanGaoList;
    private boolean isInfiniteLoop;
    private BitmapUtils bitmapUtils;
    private int size;

    public HomeImagePagerAdapter(Context context, List<GuanGao> mGuanGaoList) {
        this.context = context;
        this.mGuanGaoList = mGuanGaoList;
        this.size = ListUtils.getSize(mGuanGaoList);
        isInfiniteLoop = false;
        bitmapUtils = BitmapHelper.getBitmapUtils(context);
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(mGuanGaoList);
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // For example, with 4 images, position 10 maps to 10 % 4 = 2.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        final GuanGao guanGao = mGuanGaoList.get(getPosition(position));
        if (view == null) {
            holder = new ViewHolder();
            // The `ImageView` is the whole page, and its holder is stored as its own tag.
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs on every bind, so a recycled view is given the current item's image.
        bitmapUtils.display(holder.imageView, guanGao.getScroll_pic_url());
        // The listener is set again on each bind so that a recycled view opens the item it now
        // shows, not the one it was created for.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = StringUtils.clearStringSpace(guanGao.getUrl());
                // When `clearStringSpace` gives null for the link, the tap does nothing.
                if (url != null) {
                    // "0" stands in as the user id when no member is logged in.
                    String userId = "0";
                    if (MApplication.mMember != null) {
                        userId = String.valueOf(MApplication.mMember.getUser_id());
                    }
                    // Seconds since the epoch, narrowed to int; for example, 1,500,000,000,000 ms
                    // becomes 1500000000.
                    String time = String.valueOf((int) (new Date().getTime() / 1000));
                    String q = "sync_login_wap";
                    // time, userId and q are passed both singly and as an array in that order,
                    // after `wapLoginUrl` has wrapped the link.
                    url = ParamsUtils.getLoginParams(StringUtils.wapLoginUrl(url), time, userId, q, new String[] { time, userId,
                            q });
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(StrConstans.WEBVIEW_URL, url);
                    intent.putExtra(StrConstans.WEBVIEW_TITLE, guanGao.getName());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public HomeImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;

    }

}
