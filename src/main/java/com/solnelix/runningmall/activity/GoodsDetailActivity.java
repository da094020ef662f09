/*
 * Shows one product with an image pager, recommended products and a bottom cart panel, and lets
 * the user add it to the cart or check out. setupViews reads the product id from the intent, wires
 * click handlers and registers a local broadcast receiver, then starts two requests: one loads the
 * product and one loads the cart. The cart is changed only through AddShopCar. On success it
 * broadcasts "com.runningman.updata.shopcar", and the receiver then calls getShopCar again, so the
 * panel shows what the server returns. goodsList is the one list instance handed to
 * ShopCarAdapter, so cart refreshes clear and refill it in place.
 */
package com.solnelix.runningmall.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.adapter.ShopCarAdapter;
import com.solnelix.runningmall.bean.GoodsBin;
import com.solnelix.runningmall.bean.GoodsRecommend;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.bean.ShopCarGoods;
import com.solnelix.runningmall.fragment.GoodsDetailBannerItemFragment;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.global.ScreenUtils;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends MyBaseFragmentActivity {

	private RelativeLayout pagerLayout;
	private GoodsBin goods;
	private ImageView[] indicator_imgs;// 定义指示图片数组
	private EditText goodsNum;
	private TextView goodsName;
	private TextView goodsPrice;
	private TextView tvCarNum;
	private TextView tvAllprice;
	/**
	 * Product id taken from the "goodsId" extra, or 0 when the extra is absent; sent to the detail
	 * request and to "add" cart updates.
	 */
	private int goodId;
	private ImageView imgAdd;
	private ImageView imgReduction;
	private LinearLayout otherLayout;
	private XZImageLoader mImageLoader;
	private HorizontalScrollView hScrollview;
	/**
	 * Last cart parsed from a non-empty cart response; it is not reset when a later response is
	 * "[]", so checkout also checks goodsList.
	 */
	private ShopCarBin shopcar;
	private ListView shopcarListview;
	private MineBroadcastReceiver receiver;
	/**
	 * True while the cart list and its backdrop are shown; shopcarLayout toggles it, near_bc
	 * clears it, and an empty cart response resets it.
	 */
	private boolean isViseble = false;
	private LinearLayout shopcarBc;
	/**
	 * Same instance the ShopCarAdapter is built with, so it must be changed with clear/addAll and
	 * never reassigned, or the adapter keeps showing the old list.
	 */
	private ArrayList<ShopCarGoods> goodsList = new ArrayList<ShopCarGoods>();
	private TextView tvImageNum;
	private TextView tvImageTotal;
	private ShopCarAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_new);
		AppManager.getAppManager().addActivity(this);
		
	}

	@Override
	public void setupViews() {
		goodId = getIntent().getIntExtra("goodsId", 0);
		mImageLoader = new XZImageLoader(mContext);
		setTitleContent(R.drawable.back_btn, 0, "商品详情");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.add_btn).setOnClickListener(this);
		findViewById(R.id.shopcarLayout).setOnClickListener(this);
		findViewById(R.id.goods_detail_right).setOnClickListener(this);
		goodsName = (TextView) findViewById(R.id.goods_name);
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		goodsNum = (EditText) findViewById(R.id.num);
		imgReduction = (ImageView) findViewById(R.id.reduction);
		imgAdd = (ImageView) findViewById(R.id.add);
		tvAllprice = (TextView) findViewById(R.id.all_price);
		tvCarNum = (TextView) findViewById(R.id.shopcar_num);
		pagerLayout = (RelativeLayout) findViewById(R.id.pargerLayout);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		hScrollview = (HorizontalScrollView) findViewById(R.id.hscrollview);
		shopcarBc = (LinearLayout) findViewById(R.id.near_bc);
		shopcarListview = (ListView) findViewById(R.id.shopcar_listview);
		imgAdd.setOnClickListener(this);
		imgReduction.setOnClickListener(this);
		shopcarBc.setOnClickListener(this);
		receiver = new MineBroadcastReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.runningman.updata.shopcar");
		// Registered here and unregistered in onDestroy; without it, AddShopCar's success
		// broadcast would not refresh the cart shown here.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentfilter);
		// The two requests run independently; getShopCar sends nothing when no user id is stored,
		// leaving the cart views as laid out.
		getGoodsInfo();
		getShopCar();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.ok_btn:
			// goodsList is checked as well as shopcar because an emptied cart clears goodsList but
			// leaves the previous shopcar object in place.
			if (null == shopcar || null == shopcar.getGoods() || 0 == shopcar.getGoods().size() || goodsList.size() == 0) {
				ToastUtils.showShort(mContext, "购物车为空");
			}else{
				Intent okIntent = new Intent(mContext, GdAddressNewActivity.class);
				// Passing the cart as an extra only compiles because ShopCarBin is Serializable or
				// Parcelable; the next screen receives the whole cart.
				okIntent.putExtra("shopcar", shopcar);
				startActivity(okIntent);
			}
			break;
		case R.id.reduction:
			dealDecrease();
			break;
		case R.id.add:
			addIncrease();
			break;
		case R.id.goods_detail_right:
			if (null != goods) {
				Intent webIntent = new Intent(mContext, HdWebActivity.class);
				webIntent.putExtra("title", goods.getGoods().getName());
				webIntent.putExtra("url", goods.getGoods().getDetail_url());
				startActivity(webIntent);
			}
			break;
		case R.id.add_btn:
			// Quantity comes straight from the edit text; an empty field does nothing, and
			// parseInt throws on text that is not a plain int, for example a value above
			// Integer.MAX_VALUE.
			String strnum = goodsNum.getText().toString();
			if (!TextUtils.isEmpty(strnum)) {
				int num = Integer.parseInt(strnum);
				if (num > 0) {
					// The quantity is sent exactly as typed, e.g. "3", with type "add"; the cart
					// views change only after the success broadcast comes back.
					AddShopCar(goodId, strnum, "add");
				}
			}
			break;
		case R.id.near_bc:
			// near_bc is the backdrop behind the cart list; tapping it always hides the panel,
			// whatever isViseble was.
			isViseble = false;
			Animation exitanimation = AnimationUtils.loadAnimation(mContext, R.anim.view_exit);
			shopcarListview.startAnimation(exitanimation);
			shopcarListview.setVisibility(View.GONE);
			shopcarBc.setVisibility(View.GONE);
			break;
		case R.id.shopcarLayout:
			// With no cart items the cart button does nothing, so an empty panel is never opened.
			if (null == goodsList || goodsList.size() == 0) {

			} else {
				if (!isViseble) {
					isViseble = true;
					Animation enteranimation = AnimationUtils.loadAnimation(mContext, R.anim.view_enter);
					shopcarListview.startAnimation(enteranimation);
					shopcarListview.setVisibility(View.VISIBLE);
					shopcarBc.setVisibility(View.VISIBLE);
				} else {
					isViseble = false;
					Animation exitanimation1 = AnimationUtils.loadAnimation(mContext, R.anim.view_exit);
					shopcarListview.startAnimation(exitanimation1);
					shopcarListview.setVisibility(View.GONE);
					shopcarBc.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	//获取商品信息
	private void getGoodsInfo(){
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "id", String.valueOf(goodId)));
		showProgressDialog();
		getNetDataByGet(new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The product sits under "result"; if parsing yields null, the screen keeps
					// its layout defaults.
					goods = JSONObject.parseObject(t.getString("result"), GoodsBin.class);
					if (null != goods) {
						goodsName.setText(goods.getGoods().getName());
						goodsPrice.setText("￥" + goods.getGoods().getPrice());
						// The quantity field is reset to 1 on every load, and the cursor moves to
						// the end so further typing appends.
						goodsNum.setText("1");
						goodsNum.setSelection(goodsNum.getText().length());
						final ArrayList<String> images = goods.getGoods().getAlbum();
						if (null != images && images.size() != 0) {
							pagerLayout.setVisibility(View.VISIBLE);
							showSubmit(images);
						} else {
							pagerLayout.setVisibility(View.GONE);
						}
						
						ArrayList<GoodsRecommend> recommends = goods.getRecommend();
						if (null != recommends && recommends.size() != 0) {
							hScrollview.setVisibility(View.VISIBLE);
							otherLayout.removeAllViews();
							// Thumbnail side length is the screen width minus 25dp, split four
							// ways; for example, on a 1080px screen where 25dp is 75px, (1080 -
							// 75) / 4 = 251px squares.
							int width = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext,25));
							width = width/4;
							int padding = FeatureFunction.dip2px(mContext,3);
							int margin = FeatureFunction.dip2px(mContext,5);
							for (int i = 0; i < recommends.size(); i++) {
								ImageView  imageview = new ImageView(mContext);
								LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(width,width);
								imageview.setPadding(padding, padding, padding, padding);
								imageview.setLayoutParams(imageLp);
								String url = recommends.get(i).getCover();
								mImageLoader.loadImage(mContext, imageview, url);
								// Copied into a final local so each click listener opens the
								// product it was built for, not the last loop value.
								final int id = recommends.get(i).getId();
								imageview.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, GoodsDetailActivity.class);
										intent.putExtra("goodsId", id);
										startActivity(intent);
										// The current screen is finished after the new one starts,
										// so moving between recommendations replaces this screen
										// instead of stacking more.
										AppManager.getAppManager().finishActivity(GoodsDetailActivity.this);
									}
								});
								otherLayout.addView(imageview);
							}
						} else {
							hScrollview.setVisibility(View.GONE);
						}
					}
				}
			}
		}, " http://app.shop.example/cus"+GlobalInterface.GOODSDETAIL, FeatureFunction.spellGetParams(params));
	}
	
	
	
	//增加或者修改购物车信息
	private void AddShopCar(int goodsId, String num,String type){
		String uId = Common.getUid(mContext);
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", uId));
		// Callers in this class use type "add" (product button and row plus), "reduce" and "clear"
		// (row minus); num is sent as a string.
		params.add(new ParamsKey(true, "type", type));
		params.add(new ParamsKey(true, "goods_id", String.valueOf(goodsId)));
		params.add(new ParamsKey(true, "num", num));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
		showProgressDialog();
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					// Success only broadcasts; the registered receiver turns that into a fresh
					// getShopCar call, which redraws the badge, total and list.
					Intent updateIntent = new Intent();
					updateIntent.setAction("com.runningman.updata.shopcar");
					updateIntent.putExtra("update",true);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateIntent);
				}
			}
		}, " https://app.shop.example/cus"+GlobalInterface.UPDATECART, FeatureFunction
			.spellParams(params));
		
	}
	
	/**
	 * 计算加的数量
	 */
	private void addIncrease() {
		// The plus button has no upper limit; each tap reads the field, adds one and writes it
		// back, so an empty field becomes 1.
		imgAdd.setEnabled(true);
		imgAdd.setClickable(true);
		int num = getNum(goodsNum);
		num++;
		goodsNum.setText(String.valueOf(num));
		goodsNum.setSelection(goodsNum.getText().length());
	}

	/**
	 * 计算减的数量
	 */
	private void dealDecrease() {
		int num = getNum(goodsNum);
		// Quantity never drops below 1 here: at 1, or at 0 from an empty field, the tap is
		// ignored.
		if (num > 1) {
			imgReduction.setEnabled(true);
			imgReduction.setClickable(true);
			num--;
			goodsNum.setText(String.valueOf(num));
			goodsNum.setSelection(goodsNum.getText().length());
		}
	}
	
	/**
	 * 获取当前数量
	 * 
	 * @return
	 */
	private int getNum(EditText tv) {
		// Whitespace is trimmed and an empty field counts as 0; other text is parsed as an int.
		String num = tv.getText().toString().trim();
		if (TextUtils.isEmpty(num)) {
			return 0;
		}
		return Integer.parseInt(num);
	}
	
	/**
	 * 初始化图片
	 */
	private void initPager(ArrayList<String> images) {
				ViewPager mViewpager = new ViewPager(this);

				int width = ScreenUtils.getScreenWidth(this);
				int heigth = width / 2;
				int padding = FeatureFunction.dip2px(mContext,5);
				mViewpager.setLayoutParams(new LinearLayout.LayoutParams(width,heigth));
				pagerLayout.addView(mViewpager);
				// 转载ViewPger管理类
				FragmentManager fm = getSupportFragmentManager();
				MyPagerAdapter myAdapter = new MyPagerAdapter(fm, images);
				mViewpager.setAdapter(myAdapter);

				// 滑动监听
				mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
			}
	
	@SuppressLint("ResourceAsColor")
	private void showSubmit(ArrayList<String> images) {
		// Old views are removed first, so loading the product again replaces the pager and
		// indicator instead of adding a second set.
		pagerLayout.removeAllViews();
		int width = ScreenUtils.getScreenWidth(this);
		// Pager height is half the screen width, e.g. 1080px wide gives 540px tall.
		int heigth = width / 2;
		int padding = FeatureFunction.dip2px(mContext,5);
		ViewPager vp = new ViewPager(this);
		vp.setLayoutParams(new LinearLayout.LayoutParams(width,heigth));
		pagerLayout.addView(vp);
		// The page indicator is laid over the pager, pinned bottom-right with 5dp margins, and
		// shows the current page label next to the total count.
		LinearLayout indicatorLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_goods_detail_cir, null);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.rightMargin=padding;
		lp2.bottomMargin = padding;
		tvImageNum = (TextView) indicatorLayout.findViewById(R.id.page_index);
		tvImageTotal = (TextView) indicatorLayout.findViewById(R.id.image_total_num);
		pagerLayout.addView(indicatorLayout,lp2);
		
		int size = images.size();
		tvImageTotal.setText(String.valueOf(size));
		this.indicator_imgs = new ImageView[size];
		List<View> views = new ArrayList<View>();
		// One empty vertical LinearLayout per image; MyAdapter1 fills each with its ImageView when
		// the page is instantiated.
		for (int i = 0; i < size; i++) {
			LinearLayout item = new LinearLayout(this);
			item.setOrientation(LinearLayout.VERTICAL);
			views.add(item);
		}
		MyAdapter1 myadapter = new MyAdapter1(views,images,1);
		vp.setAdapter(myadapter);
		vp.setOnPageChangeListener(new MyListener(indicator_imgs));
	}

	/**
	 * 初始化指示图片的容器
	 * 
	 * @param view
	 * @param page
	 *            分页数量
	 */
	private void initIndicator(LinearLayout view, int page, ImageView[] indicatorImgs) {
		for (int i = 0; i < page; i++) {
			ImageView imgView = new ImageView(this);
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicatorImgs[i] = imgView;
			if (i == 0) {
				indicatorImgs[i].setBackgroundResource(R.drawable.main_circle_d);
			} else {
				indicatorImgs[i].setBackgroundResource(R.drawable.main_circle_n);
			}
			view.addView(indicatorImgs[i]);
		}

	}
	
	public void getShopCar() {
		final String uid = Common.getUid(mContext);
		// Without a stored user id no request is made, so the badge, total and list stay as they
		// were.
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
			params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
			getNetDataByGet(new CallBack<JSONObject>() {
				
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
				
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					if (isSuccess) {
						String shopcartList = t.getString("result");
						// The literal "[]" marks an empty cart; any other result is parsed as a
						// ShopCarBin object. An empty cart hides the badge, shows a total of 0 and
						// closes the panel.
						if (shopcartList.equals("[]")) {
							tvCarNum.setVisibility(View.GONE);
							tvAllprice.setText("共0元");
							shopcarListview.setVisibility(View.GONE);
							if (goodsList != null && !goodsList.isEmpty()) {
								goodsList.clear();
							}
							shopcarBc.setVisibility(View.GONE);
							shopcarListview.setVisibility(View.GONE);
							isViseble = false;
						} else {
							shopcar = JSONObject.parseObject(shopcartList, ShopCarBin.class);
							if(null != shopcar){
								tvCarNum.setVisibility(View.VISIBLE);
								// The badge shows the cart's total field and the price line shows
								// its amount, e.g. amount 25.5 gives "共25.5元".
								tvCarNum.setText(String.valueOf(shopcar.getTotal()));
								tvAllprice.setText("共"+String.valueOf(shopcar.getAmount()) + "元");
								if (goodsList != null && !goodsList.isEmpty()) {
									goodsList.clear();
								}
								// Clear-then-addAll keeps the list instance the adapter already
								// holds, so notifyDataSetChanged in updateListView picks up the
								// new rows.
								goodsList.addAll(shopcar.getGoods());
								if (null != goodsList) {
								updateListView();
								} else {
									shopcarBc.setVisibility(View.GONE);
									shopcarListview.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}, " https://app.shop.example/cus"+GlobalInterface.SHOPCARLIST, FeatureFunction.spellGetParams(params));
		}
	}
	
	/**
	 * Handles the minus and plus buttons inside cart rows. Minus sends "reduce" by 1 while the row
	 * quantity is above 1 and "clear" at exactly 1 (e.g. 3 gives reduce, 1 gives clear), and
	 * nothing when it is 0 or lower. Plus always sends "add" by 1.
	 */
	public ListViewItemListener listener = new ListViewItemListener() {
		
		@Override
		public void onItemBtnLongClick(View v, int position) {
		}
		
		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.decreass_btn:
				int num = goodsList.get(position).getQuantity();
				if (num > 1) {
					AddShopCar(goodsList.get(position).getGoods_id(), "1", "reduce");
				} else if (num == 1){
					AddShopCar(goodsList.get(position).getGoods_id(), "1", "clear");
				}
				break;
			case R.id.increass_btn:
					AddShopCar(goodsList.get(position).getGoods_id(), "1", "add");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化底部购物车
	 */
	private void updateListView() {
		// The adapter is created once, on the first non-empty cart, and bound to goodsList; later
		// refreshes only notify it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ShopCarAdapter(mContext,goodsList,listener);
			shopcarListview.setAdapter(adapter);
		}
	}
	
	/**
	 * Refetches the cart only when the intent carries "update" set to true, which AddShopCar's
	 * success broadcast always sets.
	 */
	class MineBroadcastReceiver extends BroadcastReceiver {

		public MineBroadcastReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("---OK---");
			boolean isUpdata = intent.getBooleanExtra("update",
					false);
			if (isUpdata) {
				getShopCar();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and the null assignment keep unregistering to a single call, and skip it
		// if setupViews never registered a receiver.
		if (null != receiver) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Pager adapter over the prebuilt page layouts: the page count equals the number of layouts,
	 * and each page shows the image URL at the same index in valueList.
	 */
	private class MyAdapter1 extends PagerAdapter {
		private List<View> mList;
		private int type;
		private ArrayList<String> valueList ;
		public MyAdapter1(List<View> list,ArrayList<String> valueList,int type) {
			this.mList = list;
			this.type = type;
			this.valueList = valueList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed by position; the layout object stays in mList and is reused if
			// that page is instantiated again.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a plain identity check matches a
			// view to its page.
			return view == object;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout view = (LinearLayout) mList.get(position);
			ImageView image = new ImageView(mContext);
			// A new loader with loading and error placeholder images is built each time a page is
			// instantiated.
			XZImageLoader imageLoader = new XZImageLoader(mContext,R.drawable.ico_loading,R.drawable.ico_error);
			int width = ScreenUtils.getScreenWidth(mContext);
			int heigth = width / 2;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, heigth);
			imageLoader.loadImage(mContext, image, valueList.get(position));
			view.removeAllViews();
			view.addView(image, params);
			// The same layout object is reused for a position, so it is detached first; adding a
			// view that still has a parent throws IllegalStateException.
			container.removeView(mList.get(position));
			container.addView(mList.get(position));
			return mList.get(position);
		}


	}
	
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> images;

		public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<String> images) {
			super(fragmentManager);
			this.images = images;
		}

		@Override
		public Fragment getItem(int position) {
			GoodsDetailBannerItemFragment fragment = new GoodsDetailBannerItemFragment();
			fragment.setImageUrl(images.get(position));
			fragment.setPositon(position);
			return fragment;
		}

		@Override
		public int getCount() {
			return images.size();
		}

	}
	
	/**
	 * Updates the page label as the user swipes; the indicator image array it is given is only
	 * stored.
	 */
	private class MyListener implements ViewPager.OnPageChangeListener {

		private ImageView[] indicatorImgs;

		public MyListener(ImageView[] indicatorimgs) {
			this.indicatorImgs = indicatorimgs;
		}

		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so page 0 shows "1/", placed before the total count in the
			// indicator.
			tvImageNum.setText((position + 1) + "/");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
	
}
