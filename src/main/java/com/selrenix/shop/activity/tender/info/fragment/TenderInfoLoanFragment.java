/*
 * Shows a loan's detail texts and its attached pictures inside a tab page, fetching the data only
 * once the tab first becomes visible. setUserVisibleHint triggers sendPost, whose success callback
 * parses the response into mBorrow and calls setValue. setValue fills four HTML text views and
 * builds two-picture pages for the inline ViewPager. Previous and next arrows step that pager with
 * wraparound. Tapping any picture calls showImg, which opens a dialog with a full-size swipeable
 * pager whose position label onPageSelected keeps current. The borrow number must be in the
 * fragment arguments before any request is made.
 */
package com.selrenix.shop.activity.tender.info.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.utils.BitmapHelper;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.viewpager.CustomDialog;
import com.selrenix.shop.view.viewpager.HackyViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>借款信息<p/>
 */
public class TenderInfoLoanFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener{

	
	//上下文
	private Context mContext;
	/**
	 * Inflated once and kept across view recreations, so the widgets found on it stay valid for
	 * the fragment's lifetime.
	 */
	private View mRootView;
	/** 借款信息 */
	private TextView mLoanInfoTv;
	/** 融资公司经营状况分析 */
	private TextView mFincStatusTv;
	/** 信用评级 */
	private TextView mRatingTv;
	/** 风控机制 */
	private TextView mRiskTv;
	
	private ViewPager mViewPager;
	
	/**
	 * Pager of the most recent enlarge dialog; each showImg call replaces it, and onPageSelected
	 * reads it.
	 */
	private HackyViewPager mHackyViewPager;
	private PhotoSwitcherAdapter mPhotoSwitcherAdapter;
	private ImageView mPreviousIv;
	private ImageView mNextIv;
	/**
	 * Page index the inline pager is set to after setValue; the arrow handlers update it before
	 * moving.
	 */
	private int mPicCurrentItem=0;
	/** 相关图片 */
	private LinearLayout mPicLy;
	/** 借款编号 */
	private String mBorrowNid; 
	
	private Borrow mBorrow;
	
	/**
	 * Picture addresses split from the borrow's comma-separated field; BorrowPicListener keeps
	 * indices into this list.
	 */
	private List<String> mPicList;
	
	/** 图片展示总布局 */
	private List<View> pageViewList=new ArrayList<View>();
	
	//是否需要加载数据
	private boolean minit=true;
	
	/**
	 * Label in the open dialog showing the one-based picture position over the total.
	 */
	private TextView mPositionTv;
	
	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);
		mContext=activity;
		// getArguments must be non-null and hold borrow_nid; it is read here so that sendPost can
		// use it later.
		mBorrowNid=getArguments().getString("borrow_nid");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) { 
		// Views are looked up only on the first call; later calls reuse the same root and widgets.
		if (mRootView==null) {
			mRootView=inflater.inflate(R.layout.tender_info_loan, container,false);
			mLoanInfoTv=(TextView) mRootView.findViewById(R.id.tender_loan_info_tv);
			mFincStatusTv=(TextView) mRootView.findViewById(R.id.tender_loan_finc_status_tv);
			mRatingTv=(TextView) mRootView.findViewById(R.id.tender_loan_rating_tv);
			mRiskTv=(TextView) mRootView.findViewById(R.id.tender_loan_risk_tv);
			mViewPager=(ViewPager) mRootView.findViewById(R.id.pager);
			mViewPager.setOffscreenPageLimit(1);
			mPreviousIv=(ImageView) mRootView.findViewById(R.id.loan_previous_iv);
			mNextIv=(ImageView) mRootView.findViewById(R.id.loan_next_iv);
			mPicLy=(LinearLayout) mRootView.findViewById(R.id.pic_ly);
			
			mPreviousIv.setOnClickListener(this);
			mNextIv.setOnClickListener(this);
		}
		
		// A reused root may still be attached to the container of an earlier view, and Android
		// throws when a view that has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();  
        if (parent != null) {  
            parent.removeView(mRootView);  
        }  
		return mRootView;  
    }  

	/**
	 * 赋值
	 */
	private void setValue(){
		// Does nothing until a response has been parsed into mBorrow.
		if (mBorrow!=null) {
			//借款信息
			mLoanInfoTv.setText(Html.fromHtml(mBorrow.getBorrow_contents()));
			mFincStatusTv.setText(Html.fromHtml(mBorrow.getCompany_finc_status()));
			mRatingTv.setText(Html.fromHtml(mBorrow.getCredit_rating()));
			mRiskTv.setText(Html.fromHtml(mBorrow.getRisk_control()));
			
			mPicList=StringUtils.strToList(mBorrow.getUpfiles_pic(), ",");
			//图片资源
			if (mPicList!=null&&!mPicList.isEmpty()) {
				mPicLy.setVisibility(View.VISIBLE);
				// Cleared so that a repeated call does not append new pages after the old ones.
				pageViewList.clear();
				BitmapUtils bitmapUtils=BitmapHelper.getBitmapUtilsDefault(mContext, R.drawable.transparent_bg);
				//每页放两张图片，将各页添加到list中
				int length=mPicList.size();
				View view=null;
				
				ImageView image1;
				ImageView image2;
				for (int i = 0; i < length; i++) {
					
					// Even indices start a new page and fill its first slot; odd indices fill the
					// second slot and close the page. With five pictures this gives pages [0,1],
					// [2,3] and [4], and the last page is added from the even branch because i+1
					// equals length.
					if (i%2==0) {
						view=getActivity().getLayoutInflater().inflate(R.layout.tender_info_loan_pic_row, null);
						
						image1=(ImageView) view.findViewById(R.id.tender_info_loan_pic1);
						bitmapUtils.display(image1, mPicList.get(i));
						// The listener keeps the index into mPicList, not the page index, so the
						// dialog opens on that exact picture.
						image1.setOnClickListener(new BorrowPicListener(i));
						if (i+1==length) {
							pageViewList.add(view);
						}
					}else {
						image2=(ImageView) view.findViewById(R.id.tender_info_loan_pic2);
						bitmapUtils.display(image2, mPicList.get(i));
						image2.setOnClickListener(new BorrowPicListener(i));
						pageViewList.add(view);
					}
				}
				
				//viewpager设置adapter
				mViewPager.setAdapter(new MyPagerAdapter(pageViewList));
                //默认选中
				mViewPager.setCurrentItem(mPicCurrentItem);
			}
		}
	}
	
	/**
	 * Opens the enlarge dialog at a picture index captured when the listener is created.
	 */
	private class BorrowPicListener implements View.OnClickListener{
    	
    	private int mPosition;
    	public BorrowPicListener(int position) {
    		mPosition=position;
    	}
    	
		@Override
		public void onClick(View v) {
			showImg(mPosition, mPicList);
		}
    }
	
	/**
    * 图片页的适配器<br>
    */
   public class MyPagerAdapter extends PagerAdapter{
			
	    /**
	     * Holds prebuilt page views; the adapter never inflates anything, it only attaches and
	     * detaches these same instances.
	     */
	    private List<View> pageViewList;
		private MyPagerAdapter(List<View> pageViewList) {
			this.pageViewList =pageViewList;
		}
		
		@Override
		public int getCount() {
			return pageViewList.size() ;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view serves as its own key, so an identity comparison is enough.
			return view==object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pageViewList.get(position));
		}
	
		@Override
		public  View instantiateItem(View container, int position) {
			// The stored view is added back each time the pager needs it, which works because
			// destroyItem removed it from the pager first.
			View pageView=pageViewList.get(position);
			 ((ViewPager)container).addView(pageView,0);
		     return pageView;
		}
   }
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only on the first visible moment. minit turns false only in onSuccess, so after a
		// network failure the next time the tab becomes visible the request is tried again.
		if (isVisibleToUser&&minit) {
			sendPost();
		}
	}
	
	/**
	 * 功能描述：请求borrow_info<br>
	 */
	private void sendPost(){
		progressShow();
		// The signature below reads the time and q entries from this map together with the borrow
		// number.
		Map<String, String> paramsMap = StringUtils.getParamMap("get_borrow_info",false);
		paramsMap.put("borrow_nid", String.valueOf(mBorrowNid));
		RequestParams params = ParamsUtils.getParams(paramsMap,new String[]{String.valueOf(mBorrowNid),paramsMap.get("time"),paramsMap.get("q")});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.lending.example/mobile/get_borrow_info/", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ExceptionUtil.handleException(mContext,exception,new IExceptionCallBack(){

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendPost", errInfo);
						ToastUtils.showShort(mContext,errInfo);
					}
				});
				progressCancel();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				String data;
				// A null cleaned body is treated as a failed request.
				if (result!=null) {	
					try {
						JSONObject jsonObject=new JSONObject(result);
						String code=jsonObject.optString("error_code");
						// Only error code "200" counts as success; any other code shows the
						// message that ResultCode maps it to.
						if (code.equals("200")) {
							data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if (data != null) {
								mBorrow=JSON.parseObject(data, Borrow.class);
							}else {
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
							// Runs even when data was null; in that case it shows nothing unless
							// an earlier call already set mBorrow.
							setValue();
						}else {
							ToastUtils.showShort(mContext,ResultCode.getInstance(code));
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("TenderInfoLoanFragment-sendPost", "数据解析出错： "+result);
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				progressCancel();
				// Set after any response that reaches onSuccess, including error codes, so later
				// visibility changes send no new request.
				minit=false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loan_previous_iv:
			// Stepping back from page 0 wraps to the last page: with 3 pages, 0 becomes -1 and
			// then 2.
			mPicCurrentItem=mViewPager.getCurrentItem()-1;
			if (mPicCurrentItem<0) {
				mPicCurrentItem=pageViewList.size()-1;
			}
			mViewPager.setCurrentItem(mPicCurrentItem);
			break;
		case R.id.loan_next_iv:
			mPicCurrentItem=mViewPager.getCurrentItem()+1;
			// Stepping past the last page wraps to the first: with 3 pages, 2 becomes 3, and since
			// 3+1 > 3 it becomes 0.
			if (mPicCurrentItem+1>pageViewList.size()) {
				mPicCurrentItem=0;
			}
			mViewPager.setCurrentItem(mPicCurrentItem);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 功能描述：放大图片<br>
	 * @param currentPosition 当前图片位置
	 * @param picList 图片地址列表
	 */
	public void  showImg(int currentPosition,List<String> picList){
		//自定义对话框
		final CustomDialog.Builder mDialog = new CustomDialog.Builder(mContext);
		//对话框的view
		View view = LayoutInflater.from(mContext).inflate(R.layout.photo_switcher, null);
		mDialog.setView(view);
		
		//viewpager的适配器使用
		mHackyViewPager=(HackyViewPager) view.findViewById(R.id.view_pager);
		mHackyViewPager.setOffscreenPageLimit(1);
		// The fragment itself listens, so only the pager of the latest dialog updates mPositionTv.
		mHackyViewPager.setOnPageChangeListener(this);
		
		mPositionTv=(TextView) view.findViewById(R.id.positon_tv);
		// The label is one-based, so position 0 of 5 shows 1/5; the total comes from mPicList, not
		// from picList.
		mPositionTv.setText(currentPosition+1+"/"+this.mPicList.size());
		
		ImageView close_btn = (ImageView) view.findViewById(R.id.close_btn);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		mPhotoSwitcherAdapter = new PhotoSwitcherAdapter(mContext,picList);
		mHackyViewPager.setAdapter(mPhotoSwitcherAdapter);
		mHackyViewPager.setCurrentItem(currentPosition);
		
		mDialog.show();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Reads the pager's current item instead of position; the two agree once a page has been
		// selected.
		mPositionTv.setText(mHackyViewPager.getCurrentItem()+1+"/"+mPicList.size());
	}
}
