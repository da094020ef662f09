/*
 * Shows a nearby-shop screen with a category menu on the left, a right pane holding a
 * NearShopListFragment for the chosen category, and a shopping cart panel that slides over them.
 * setupViews starts getDataFromServer, which fills loveShopItemLists, shows the first category,
 * builds the menu and then calls getShopCar. Cart state lives in shopcar and goodsList, which
 * getShopCar, AddShopCar and ShopCarAdapter all share, and both requests redraw the count badge,
 * the total and the list in the same way. A local broadcast on ACTION whose "update" extra is true
 * reloads the cart; the receiver is registered in onCreate and removed in onDestroy.
 */
package com.solnelix.runningmall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.controller.utils.ToastUtil;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.activity.GdAddressNewActivity;
import com.solnelix.runningmall.activity.SearchActivity;
import com.solnelix.runningmall.adapter.MenuListAdapter;
import com.solnelix.runningmall.adapter.ShopCarAdapter;
import com.solnelix.runningmall.bean.NearShopItemList;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.bean.ShopCarGoods;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.solnelix.runningmall.widget.ListViewForScrollView;
import com.cynora.framework.BaseFragment;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

public class NearShopFragment extends MyBaseFragment {

	private View mView;
	/**
	 * Senders must also put the boolean extra "update" set to true, or onReceive ignores the
	 * broadcast.
	 */
	public static final String ACTION = "com.runningman.updata.shopcar";

	/** imageLoader */
	protected XZImageLoader mImageLoader;

	/** 页码 */
	public int mPageIndxe = 0;

	/**
	 * Tapping it opens or closes the cart panel, but only while goodsList has items.
	 */
	private RelativeLayout shopCarLayout;

	private BroadcastReceiver receiver;

	/**
	 * Backdrop shown behind the cart list while the panel is open; tapping it closes the panel.
	 */
	private LinearLayout contentBc;

	/**
	 * Scrolled by menu clicks so the chosen category row comes into view.
	 */
	private ScrollView leftScrollView;
	
	private LinearLayout contentLayout;

	/**
	 * The activity's fragment manager, so right-pane swaps go on the activity's back stack.
	 */
	private FragmentManager fm;

	private MenuListAdapter mLeftMenuAdapter;
	/** 当前选中项 */
	private int selectPosition = 0;

	/**
	 * Categories from the server; a menu position is an index into this list and is passed to
	 * showCurrentFragment.
	 */
	private ArrayList<NearShopItemList> loveShopItemLists;
	/**
	 * Backs ShopCarAdapter, so it is cleared and refilled in place; the adapter keeps this same
	 * list and redraws on notifyDataSetChanged.
	 */
	private ArrayList<ShopCarGoods> goodsList = new ArrayList<ShopCarGoods>();
	/** 左侧分类菜单 */
	private ListViewForScrollView scrollListView;

	/**
	 * Last parsed cart; null until the first cart response that is not "[]". An empty-cart
	 * response leaves it unchanged and only clears goodsList.
	 */
	private ShopCarBin shopcar;

	/**
	 * Created on the first cart update and reused after that.
	 */
	private ShopCarAdapter adapter;

	private ListView listview;

	/**
	 * Whether the cart panel is open; it must stay in step with the visibility of listview and
	 * contentBc.
	 */
	private boolean isViseble = false;

	private TextView tvAllprice;

	private TextView tvShopNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext, 0);
		// getActivity() is non-null here because onCreate runs after the fragment is attached.
		fm = getActivity().getSupportFragmentManager();
		// NearShopListFragment和商品详情加入购物车后发ACTION，重新获取购物车
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The default of false means an intent without the extra triggers no reload.
				if (intent.getBooleanExtra("update", false)) {
					getShopCar();
				}
			}
		};
		// Registered for the fragment's whole life, not just while its view exists; it is paired
		// with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reuses the one view inflated the first time; it is removed from its old parent first,
		// because a view already attached to a parent cannot be added to another.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_near, container, false);
			
		}
		return mView;

	}

	@Override
	public void onResume() {

		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
	
		mView.findViewById(R.id.ok_btn).setOnClickListener(this);
		mView.findViewById(R.id.searchLayout).setOnClickListener(this);
		leftScrollView = (ScrollView) mView.findViewById(R.id.left_scrollView);
		scrollListView = (ListViewForScrollView) mView.findViewById(R.id.left_menu);
		scrollListView.setCacheColorHint(0);
		scrollListView.setDivider(null);
		listview = (ListView)mView.findViewById(R.id.shopcar_listview);
		contentBc =(LinearLayout) mView.findViewById(R.id.near_bc);
	    shopCarLayout = (RelativeLayout) mView.findViewById(R.id.shopcarLayout);
		contentLayout = (LinearLayout) mView.findViewById(R.id.near_contentLayout);
	     shopCarLayout.setOnClickListener(this);
	     contentBc.setOnClickListener(this);
		// Created only once, so later setups keep the same list object.
		if (loveShopItemLists == null) {
			loveShopItemLists = new ArrayList<NearShopItemList>();
		}
		tvAllprice = (TextView) mView.findViewById(R.id.all_price);
		tvShopNum = (TextView) mView.findViewById(R.id.shopcar_num);
		// Each setup reloads the categories, and after them the cart.
		getDataFromServer();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn://结算
			// Checkout needs a parsed cart with goods and a non-empty goodsList; the goodsList
			// test catches a cart that was emptied while shopcar still holds old goods.
			if (shopcar!=null) {
				if (shopcar.getGoods()!=null&&shopcar.getGoods().size()!=0&&goodsList.size()!=0) {
					Intent okIntent = new Intent(mContext, GdAddressNewActivity.class);
					// The ShopCarBin goes into the intent extras, so it must be Serializable or
					// Parcelable.
					okIntent.putExtra("shopcar", shopcar);
					startActivity(okIntent);
				}else {
					ToastUtils.showShort(mContext, "购物车为空");
				}
			}else {
				ToastUtils.showShort(mContext, "购物车为空");
			}
			break;
		case R.id.near_bc://购物车动画
			// Reset so that the next cart tap opens the panel again.
			isViseble = false;
			Animation exitanimation = AnimationUtils.loadAnimation(mContext,
					R.anim.view_exit);
			listview.startAnimation(exitanimation);
			listview.setVisibility(View.GONE);
			contentBc.setVisibility(View.GONE);
			break;
		case R.id.shopcarLayout://购物车打开关闭
			// With an empty cart the tap does nothing.
			if (goodsList != null && goodsList.size() != 0) {
				if (!isViseble) {
					isViseble = true;
					Animation enteranimation = AnimationUtils.loadAnimation(mContext,
							R.anim.view_enter);
					listview.startAnimation(enteranimation);
					listview.setVisibility(View.VISIBLE);
					contentBc.setVisibility(View.VISIBLE);
				} else {
					isViseble=false;
					Animation exitanimation2 = AnimationUtils.loadAnimation(mContext,
							R.anim.view_exit);
					listview.startAnimation(exitanimation2);
					listview.setVisibility(View.GONE);
					contentBc.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.searchLayout://搜索
			startActivity(new Intent(mContext, SearchActivity.class));
			break;
		default:
			break;
		}
	}
	/** 联网获取数据 */
	private void getDataFromServer() {
		// Token plus the current latitude and longitude, joined into a query string by
		// spellGetParams.
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common
				.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common
				.getCurrentLng(mContext))));
			showProgressDialog();
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					ToastUtil.showToast(mContext,"获取数据失败！！");

				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						// "result" holds a JSON array of categories.
						List<NearShopItemList> shopItem = JSONObject.parseArray(
								t.getString("result"), NearShopItemList.class);
						// Cleared before adding so that repeated loads do not duplicate the
						// categories.
						if (loveShopItemLists != null
								&& loveShopItemLists.size() > 0) {
							loveShopItemLists.clear();
						}
						// The first category is shown only when there is one, since
						// showCurrentFragment reads the item at that position.
						if (shopItem != null && shopItem.size() > 0) {
							loveShopItemLists.addAll(shopItem);
							showCurrentFragment(0);
						}
						// The menu is rebuilt even for an empty list, and the cart loads only
						// after the categories succeed.
						initLeftMenu();
						getShopCar();
					}
				}
			},
					" https://app.mall.example/cus" + GlobalInterface.CATEGORYLIST,
					FeatureFunction.spellGetParams(params));
	}

	/**
	 * 初始化左菜单
	 */
	private void initLeftMenu() {
		// A new adapter is made on each load.
		mLeftMenuAdapter = new MenuListAdapter(mContext, loveShopItemLists,
				0, new ListViewItemListener() {

					@Override
					public void onItemBtnClick(View v, int position) {
						showCurrentFragment(position);
						selectPosition = position;
						// The scroll target is the clicked row's height times its position, which
						// assumes rows of equal height; for example, 60px rows and position 3
						// scroll to y = 180.
						leftScrollView.smoothScrollTo(0,
								v.getHeight() * position);
		
					}

					@Override
					public void onItemBtnLongClick(View v, int position) {

					}
				});
		scrollListView.setAdapter(mLeftMenuAdapter);
	}

	private Fragment showFragment(Fragment fragment) {
		// Replaces whatever is in right_menu_fragment with the given fragment.
		FragmentTransaction transaction = fm.beginTransaction();
		if (fragment == null)
			fragment = Fragment.instantiate(mContext, null);

		transaction.replace(R.id.right_menu_fragment, fragment);
		// Only BaseFragment instances are put on the back stack.
		if (fragment instanceof BaseFragment)
			transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the swap run even after state is saved;
		// executePendingTransactions applies it at once, so the fragment is attached when this
		// returns.
		transaction.commitAllowingStateLoss();
		fm.executePendingTransactions();
		return fragment;
	}

	/**
	 * Passes the category id to a new NearShopListFragment as the "Id" argument; position must be
	 * a valid index into loveShopItemLists.
	 */
	private void showCurrentFragment(int position) {
		Bundle bundle = new Bundle();
		if (loveShopItemLists != null) {
			bundle.putInt("Id", loveShopItemLists.get(position).getId());
			NearShopListFragment mainFragment = new NearShopListFragment();
			mainFragment.setArguments(bundle);
			showFragment(mainFragment);

		}
	}
	/** 获取购物车列表 */
	public void getShopCar() {
		String uid = Common.getUid(mContext);
		// Without a uid no request is sent and the cart views keep their current state.
		if (TextUtils.isEmpty(uid)) {
			return;
		}

		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", uid));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common
				.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common
				.getCurrentLng(mContext))));
		getNetDataByGet(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					// The literal "[]" means an empty cart: the badge is hidden, the total shows
					// zero, goodsList is emptied and the panel is hidden.
					if (t.getString("result").equals("[]")) {
						tvShopNum.setVisibility(View.GONE);
						tvAllprice.setText("共0元");
						listview.setVisibility(View.GONE);
						if (goodsList != null&& !goodsList.isEmpty()) {
							goodsList.clear();
						}
						contentBc.setVisibility(View.GONE);
						listview.setVisibility(View.GONE);
					} else {
						// Otherwise "result" is parsed as a single cart object.
						shopcar = JSONObject.parseObject(
								t.getString("result"), ShopCarBin.class);
						if (shopcar != null) {
							tvShopNum.setVisibility(View.VISIBLE);
							// The badge shows the total count, and the label shows the amount.
							tvShopNum.setText(String.valueOf(shopcar.getTotal()));
							tvAllprice.setText("共"+shopcar.getAmount()+"元");
							if (goodsList != null&& !goodsList.isEmpty()) {
								goodsList.clear();
							}
							goodsList.addAll(shopcar.getGoods());
							if (goodsList!=null) {
								updateListView();
							}else {
								contentBc.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}, " https://app.mall.example/cus" + GlobalInterface.SHOPCARLIST,
				FeatureFunction.spellGetParams(params));
	}
	/**
	 * Changes one item's quantity with type "add", "reduce" or "clear" and num "1". Unlike the
	 * other requests it is sent through getNetData with spellParams, and its reply is handled
	 * exactly like the cart-list reply.
	 */
	private void AddShopCar(int goodsId,String type) {
		String uId = Common.getUid(mContext);
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", uId));
		params.add(new ParamsKey(true, "type", type));
		params.add(new ParamsKey(true, "goods_id", String.valueOf(goodsId)));
		params.add(new ParamsKey(true, "num", "1"));
		params.add(new ParamsKey(true, "latitude", String.valueOf(Common
				.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", String.valueOf(Common
				.getCurrentLng(mContext))));
		showProgressDialog();
		getNetData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();

			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					if (t.getString("result").equals("[]")) {
						tvShopNum.setVisibility(View.GONE);
						tvAllprice.setText("共0元");
						listview.setVisibility(View.GONE);
						if (goodsList != null&& !goodsList.isEmpty()) {
							goodsList.clear();
						}
						contentBc.setVisibility(View.GONE);
						listview.setVisibility(View.GONE);
					} else {
						shopcar = JSONObject.parseObject(
								t.getString("result"), ShopCarBin.class);
						if (shopcar != null) {
							tvShopNum.setVisibility(View.VISIBLE);
							tvShopNum.setText(String.valueOf(shopcar.getTotal()));
							tvAllprice.setText("共"+shopcar.getAmount()+"元");
							if (goodsList != null&& !goodsList.isEmpty()) {
								goodsList.clear();
							}
							goodsList.addAll(shopcar.getGoods());
							if (goodsList!=null) {
								updateListView();
							}else {
								contentBc.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
							}
						}
					}
				}

			}
		}, " https://app.mall.example/cus" + GlobalInterface.UPDATECART,
				FeatureFunction.spellParams(params));
	}
	/** 更新购物车的listview */
	private void updateListView() {
		// Only the first call makes the adapter; later calls just notify it, because it already
		// holds goodsList.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ShopCarAdapter(mContext, goodsList, listener);
			listview.setAdapter(adapter);
		}
	}
	/**
	 * For the decrease button, a quantity above 1 sends "reduce" and a quantity of exactly 1 sends
	 * "clear"; for example, 2 becomes reduce and 1 becomes clear. Any other quantity sends
	 * nothing.
	 */
	public ListViewItemListener listener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int postion) {
		}

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.decreass_btn:
				int num = goodsList.get(position).getQuantity();
				if (num > 1) {
					AddShopCar(goodsList.get(position).getGoods_id(), "reduce");
				} else if (num == 1) {
					AddShopCar(goodsList.get(position).getGoods_id(), "clear");
				}
				break;
			case R.id.increass_btn:
				AddShopCar(goodsList.get(position).getGoods_id(), "add");
				break;
			}

		}
	};
}
