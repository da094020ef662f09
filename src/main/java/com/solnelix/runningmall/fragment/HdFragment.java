/*
 * Fetches slider images, ads and products for the current user, location and search keyword, then
 * shows the slider and its dot row as a list header, the ads in the main list and the products in
 * a separate panel that a tap or a downward swipe hides. Pull-down refresh repeats the fetch. The
 * first response builds the header and starts a background loop that advances the slider through
 * viewHandler every second until onDestroy. The current slide index lives in the AtomicInteger
 * what, written both by that loop and by the page-change listener.
 */
package com.solnelix.runningmall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.GoodsDetailActivity;
import com.solnelix.runningmall.activity.HdWebActivity;
import com.solnelix.runningmall.adapter.HdAdapter;
import com.solnelix.runningmall.adapter.HdGoodsAdapter;
import com.solnelix.runningmall.adapter.ViewPagerAdapter;
import com.solnelix.runningmall.bean.HdAdsBin;
import com.solnelix.runningmall.bean.HdBin;
import com.solnelix.runningmall.bean.HdProductBin;
import com.solnelix.runningmall.bean.HdSliderBin;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.MyViewPager;
import com.solnelix.runningmall.widget.ViewPagerControl;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HdFragment extends MyListFragment  implements MyViewPager.onSimpleClickListener{
	private View mView;
	private HdAdapter mAdapter;
	private RelativeLayout headView;
	private MyViewPager myViewpager;
	private RelativeLayout  goodsLayout;

	
	/**
	 * Selected slide, set by onPageSelected and read by showCircle to pick the highlighted dot.
	 */
	public int mPageIndxe = 0;
	private int viewPagerCurrentIndex = 0;//控制第一次viewPager的切换
	private volatile boolean isDestroyed = false;// 轮播线程在onDestroy后结束
	protected XZImageLoader mImageLoader;
	/**
	 * Taken from the "key" argument; a non-empty keyword turns an empty product result into a
	 * not-found toast.
	 */
	private String keyword = "";// 当搜索是传递搜索的值
    /**
     * Next slide for the auto-advance loop; written on the main thread when the user swipes and on
     * the loop's thread when it advances, hence atomic.
     */
    private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Product list inside goodsLayout, separate from mListView, which holds the ads.
	 */
	private ListView listview ;
	
	/**
	 * Lists from the latest response; the click handlers index them by position.
	 */
	ArrayList<HdAdsBin> adsList;
	ArrayList<HdProductBin> productList;
	ArrayList<HdSliderBin> sliderList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; later calls detach it from its old parent first,
		// since a view that has a parent cannot be added to another.
		if (mView != null) {
			ViewGroup parents = (ViewGroup) mView.getParent();
			if (parents != null) {
				parents.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_hd, container, false);
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the slider loop at its next check; the flag is volatile so that thread sees the
		// write.
		isDestroyed = true;
	}
	
	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		mContainerView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// Needs fragment arguments; the "key" value becomes the search keyword sent with each
		// fetch.
		keyword = getArguments().getString("key");
		// Inflated without a parent; it joins mListView as a header only when the first response
		// arrives.
		headView = (RelativeLayout) mContext.getLayoutInflater().inflate(R.layout.fragment_headview, null);
		
		listview = (ListView) mView.findViewById(R.id.goods_listview);
		goodsLayout = (RelativeLayout) mView.findViewById(R.id.hd_goods_layout);
		goodsLayout.setOnClickListener(this);
		
		listview.setOnTouchListener(new View.OnTouchListener() {
			  private float mPosX;  
			  private float mCurrentPosX;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records the vertical position where the finger went down.
					mPosX = event.getY();
					
					break;

				case MotionEvent.ACTION_UP:
					mCurrentPosX = event.getY();
					// A finger that ends more than 200 pixels lower than it started, for example
					// down at 300 and up at 520, hides the product panel with the view_exit
					// animation.
					if (mCurrentPosX - mPosX > 200) {
						TranslateAnimation mHiddenAction = new TranslateAnimation(
						        Animation.RELATIVE_TO_SELF, 0.0f,
						        Animation.RELATIVE_TO_SELF, 0.0f,
						        Animation.RELATIVE_TO_SELF, 0.0f,
						        Animation.RELATIVE_TO_SELF, 1.0f); 
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_exit);
						 mHiddenAction.setDuration(500);  
						 goodsLayout.startAnimation(animation);
						 goodsLayout.setVisibility(View.GONE);
					}
					break;

				}
				// Returning true marks every event as consumed by this listener.
				return true;
			}
		});
		getDataFromServer();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hd_goods_layout:
			// Tapping the panel itself hides it the same way a downward swipe does.
			Animation animation  = AnimationUtils.loadAnimation(mContext, R.anim.view_exit);
			goodsLayout.startAnimation(animation);
			goodsLayout.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * 获取服务器上数据
	 */
	private void getDataFromServer() {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		// Sends token, current latitude and longitude, and the UTF-8 URL-encoded keyword; if that
		// encoding were unsupported, the keyword would be left out.
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		params.add(new ParamsKey(true, "latitude", String
				.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String
				.valueOf(Common.getCurrentLng(mContext))));
		try {
			params.add(new ParamsKey(true, "keyword", URLEncoder.encode(
					keyword, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("__keyword:" + keyword);
		// The dialog is hidden on both the error and the completion paths.
		showProgressDialog();
		getListDataByGet(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// Only the "result" member is parsed; a failed request or a null parse leaves
					// the screen as it was.
					HdBin hdbin = JSONObject.parseObject(t.getString("result"), HdBin.class);
					if(hdbin!=null){
						updateListView(hdbin);
					}
				}
			}
		}, " https://app.store.example/cus"+GlobalInterface.ADACTIVITY, FeatureFunction
				.spellGetParams(params));
	}
	
	
	/**
	 * 更新数据
	 */
	private void updateListView(HdBin hdbin){
		sliderList = hdbin.getSlider();
    	adsList = hdbin.getAds();
    	productList = hdbin.getProduct();
    	// The header is set up on the first load; a reload hands the new lists to the slider and
    	// the ads list.
    	if(mAdapter!=null){
    		myViewpager.setAdapter(new ViewPagerAdapter(mContext, sliderList));
    	}else{
    		mListView.addHeaderView(headView);
    		initHeadView(headView);
    	}
    	// A fresh ads adapter is bound on every load, and from the first load on its non-null
    	// value marks the header as built.
    	mAdapter = new HdAdapter(mContext,listener,adsList);
    	mListView.setAdapter(mAdapter);
    
    	// A non-empty product list shows the panel again even if it was hidden after an earlier
    	// load.
    	if(productList!=null&&productList.size()>0){
    		goodsLayout.setVisibility(View.VISIBLE);
    		HdGoodsAdapter goodsAdapter =  new HdGoodsAdapter(mContext,listener,productList);
    		listview.setAdapter(goodsAdapter);
    	}else{
    		goodsLayout.setVisibility(View.GONE);
    		if(!TextUtils.isEmpty(keyword)){
    			ToastUtils.showShort(mContext, "未搜索到相关商品");
    		}
    	}
	}
	
	
	/**
	 * 头图
	 */
	private void initHeadView(RelativeLayout mHeadView){
		LinearLayout mLayoutCircle = (LinearLayout) mHeadView.findViewById(R.id.circlelayout);
		myViewpager  = (MyViewPager) mHeadView.findViewById(R.id.fragment_view_pager);
		// The dots are built once here; onPageSelected redraws them for each selected page.
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(mContext, sliderList);
		myViewpager.setAdapter(pagerAdapter);
		myViewpager.setCurrentItem(viewPagerCurrentIndex);
		showCircle(sliderList.size(),mLayoutCircle);
		myViewpager.setOnSimpleClickListener(this);
		myViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Syncing mPageIndxe and what makes the dot row and the auto-advance loop carry on
				// from the page the user swiped to.
				mPageIndxe = position;
				myViewpager.setCurrentItem(mPageIndxe);
				what.getAndSet(position);
				showCircle(sliderList.size(), mLayoutCircle);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// ViewPagerControl is set up on the same pager and slides before the loop starts polling
		// its isContinue.
		ViewPagerControl viewPagerControl = new ViewPagerControl(myViewpager,sliderList);
		viewPagerControl.initViewPager();
		// Loop that runs until the fragment is destroyed: it advances the slide once a second, and
		// waits while a finger is on the slider.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(!isDestroyed) {
					if(viewPagerControl.isContinue()) {
						// The loop never touches the pager itself; it sends the index as the
						// message code so viewHandler changes the page on the main thread.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					} else {
						SystemClock.sleep(100);
					}
				}
			}
		}).start();
	}
	
	/**
	 * 显示圆点
	 */
	private void showCircle(int size,LinearLayout view){
		// The row is rebuilt each time with one dot per slide: for 3 slides and index 1, the
		// middle dot uses main_circle_d and the other two main_circle_n.
		view.removeAllViews();
		ImageView img = null;
		for (int i=0;i<size;i++){
			img = new ImageView(mContext);
			if(mPageIndxe==i){
				img.setImageResource(R.drawable.main_circle_d);
			}else{
				img.setImageResource(R.drawable.main_circle_n);
			}
			// The 10 pixels of right padding space the dots apart.
			img.setPadding(0, 0, 10, 0);
			view.addView(img);
		}
	}
	
	
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Pull-down refetches everything; pull-up has nothing to load, so it only ends the
		// refresh.
		if (mode == PULL_DOWN) {
			getDataFromServer();
		}
		if (mode == PULL_UP) {
			mContainerView.onRefreshComplete();
		}
	}
	
	/**
	 * Created on the main thread, so page changes asked for by the slider loop run there; msg.what
	 * is the slide index.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(final Message msg) {
			myViewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 广告与商品条目点击
	 */
	private ListViewItemListener listener = new ListViewItemListener() {
		
		@Override
		public void onItemBtnLongClick(View v, int position) {
			
		}
		
		@Override
		public void onItemBtnClick(View v, int position) {
			// position indexes adsList for ad rows, and productList for product rows and their add
			// button.
			switch (v.getId()) {
			case R.id.item_contentLayout:
				Intent intent = new Intent(mContext,HdWebActivity.class);
				intent.putExtra("title", adsList.get(position).getTitle());
				intent.putExtra("url",adsList.get(position).getUrl());
				startActivity(intent);
				break;
			case R.id.item_hd_goodsLayout:
				Intent intent2 = new Intent(mContext,GoodsDetailActivity.class);
				intent2.putExtra("goodsId",productList.get(position).getId());
				startActivity(intent2);
				break;
			case R.id.hd_goods_add:
				//添加购物车
				AddShopCar(productList.get(position).getId());
				break;
			}
		}
	};
	
	/**
	 * 轮播下标前进一位，到末尾后回到第一张，然后等待一秒
	 */
	private void whatOption() {
		// With 3 slides the index goes 0, 1, 2, then 3 exceeds 2 and resets to 0.
		what.incrementAndGet();
		if (what.get() > sliderList.size() -1 ) {
			what.set(0);
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}
	
	@Override
	public void setOnSimpleClickListenr(int position) {
		
	}
}
