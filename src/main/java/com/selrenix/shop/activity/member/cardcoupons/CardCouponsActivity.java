/*
 * Shows the card-coupon hub screen. It reads two counts from the launching Intent and shows them
 * as badges. Taps on the hongbao, jiaxi and duihuan rows open their own activities, and the left
 * button closes the screen. onCreate sets the layout, then init looks up the views, and only then
 * does initContent fill them and attach listeners; reversing those calls would touch null fields.
 */
package com.selrenix.shop.activity.member.cardcoupons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.member.cardcoupons.duihuan.CardDuihuanActivity;
import com.selrenix.shop.activity.member.cardcoupons.hongbao.CardHongbaoActivity;
import com.selrenix.shop.activity.member.cardcoupons.jiaxi.CardJiaxiActivity;

/**
 * @ClassName: CardCouponsActivity
 * @Description: 卡券 activity
 */
public class CardCouponsActivity extends BaseActivity implements View.OnClickListener {

    private Button mLeftBtn;
    private TextView mTitleTv;
    
    private TextView mHongbaoTv;
    private TextView mJiaxiTv;
    
    private LinearLayout mhongbaoLy;
    private LinearLayout mjiaxiLy;
    private LinearLayout mduihuanLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_coupons);
        init();
        initContent();
    }

    private void init() {
        mLeftBtn = (Button) findViewById(R.id.left);
        mTitleTv = (TextView)findViewById(android.R.id.title);
        
        mhongbaoLy = (LinearLayout) findViewById(R.id.hongbao_list_ly);
        mjiaxiLy = (LinearLayout) findViewById(R.id.jiaxi_list_ly);
        // The jiaxi row is forced visible here, whatever visibility the layout gives it.
        mjiaxiLy.setVisibility(View.VISIBLE);
        mduihuanLy = (LinearLayout) findViewById(R.id.duihuan_list_ly);
        
        mHongbaoTv = (TextView) findViewById(R.id.honbao_num_tv);
        mJiaxiTv = (TextView) findViewById(R.id.jiaxi_num_tv);
    }

    private void initContent() {
        mTitleTv.setText(R.string.card_coupons_title);
        Intent intent = getIntent();
        // A missing extra defaults to 0, and a badge is shown only when its count is above zero.
        // With member_hongbao_num 3 the badge reads "3"; with 0 or no extra it keeps its layout
        // visibility.
        int hongbaoNum = intent.getIntExtra("member_hongbao_num", 0);
        if(hongbaoNum > 0){
            mHongbaoTv.setText(String.valueOf(hongbaoNum));
            mHongbaoTv.setVisibility(View.VISIBLE);
        }
        int jiaxiNum = intent.getIntExtra("member_jiaxi_num", 0);
        if(jiaxiNum > 0){
            mJiaxiTv.setText(String.valueOf(jiaxiNum));
            mJiaxiTv.setVisibility(View.VISIBLE);
        }
        // The activity itself handles all four clicks, so every routing decision lives in onClick.
        mLeftBtn.setOnClickListener(this);
        mhongbaoLy.setOnClickListener(this);
        mjiaxiLy.setOnClickListener(this);
        mduihuanLy.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        Intent intent ;
        // Views are told apart by id; an id not listed here falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.hongbao_list_ly:  // 红包
                intent = new Intent(CardCouponsActivity.this, CardHongbaoActivity.class);
                startActivity(intent);
                break;   
            case R.id.jiaxi_list_ly:  // 加息券
                intent = new Intent(CardCouponsActivity.this, CardJiaxiActivity.class);
                startActivity(intent);
                break;    
            case R.id.duihuan_list_ly:  // 兑换券
                intent = new Intent(CardCouponsActivity.this, CardDuihuanActivity.class);
                startActivity(intent);
                break;     
            // The left button finishes this screen and returns to whatever launched it.
            case R.id.left:
                this.finish();
                break;
        }
    }

}
