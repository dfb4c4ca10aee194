/*
 * Click listener that opens TenderInfoActivity for one item, passing the stored borrow nid string
 * as the "borrow_nid" extra.
 */
package com.selrenix.shop.iface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selrenix.shop.activity.tender.info.TenderInfoActivity;

/**
 * 
 * @Description: 项目的监听
 *
 */
public class TenderItemListener implements View.OnClickListener {

    private String mBorrowNid;
    /**
     * Should be an Activity context, since the Intent adds no new-task flag before startActivity.
     */
    private Context mContext;

    public TenderItemListener(String borrowNid, Context context) {
        this.mBorrowNid = borrowNid;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        Intent goTenderInfo = new Intent(mContext, TenderInfoActivity.class);
        goTenderInfo.putExtra("borrow_nid", mBorrowNid);
        mContext.startActivity(goTenderInfo);
    }

}
