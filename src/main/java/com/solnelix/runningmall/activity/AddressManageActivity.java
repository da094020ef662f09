/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets them add, edit or delete
 * entries. Each load fills mList in place for the adapter. The title bar's right button and a row
 * tap open the same dialog form, and a successful save or delete both broadcasts the change and
 * reloads the list.
 */
package com.solnelix.runningmall.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.adapter.AddressAdapter;
import com.solnelix.runningmall.bean.AddressInfo;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.helper.AppManager;
import com.solnelix.runningmall.helper.ToastUtils;
import com.solnelix.runningmall.listener.ListViewItemListener;
import com.solnelix.runningmall.net.FeatureFunction;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.ParamsKey;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class AddressManageActivity extends IndexActivity {

	private PullToRefreshListView listview;
	/**
	 * Shared with the adapter: each load clears and refills this same list and then notifies, so
	 * the reference must not be replaced.
	 */
	private List<AddressInfo> mList = new ArrayList<AddressInfo>();
	private AddressAdapter addressAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresses);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void setupViews() {
		setRightTextTitleContent(R.drawable.back_btn, "新增", "收货地址");
		setTitleBg(R.color.login_title_color);
		setTitleTextColor(getResources().getColor(R.color.application_black));
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling down from the top triggers a reload; there is no load-more at the bottom.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getAddressList();
			}
		});
		addressAdapter = new AddressAdapter(mContext, listener, mList);
		listview.setAdapter(addressAdapter);
		// The first load runs after the adapter is attached, so its result has a view to show in.
		getAddressList();
	}

	/**
	 * 获取收货地址列表
	 */
	private void getAddressList() {
		String uid = Common.getUid(mContext);
		// Without a stored uid, no request is sent at all.
		if (!TextUtils.isEmpty(uid)) {
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			// The uid is sent under the name token.
			params.add(new ParamsKey(true, "token", uid));
			params.add(new ParamsKey(true, "latitude", String.valueOf(Common.getCurrentLat(mContext))));
			params.add(new ParamsKey(true, "longitude", String.valueOf(Common.getCurrentLng(mContext))));
			showProgressDialog();
			// Both callbacks close the progress dialog and end the refresh, so the pull indicator
			// stops on failure as well as on success.
			getNetDataByGet(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					listview.onRefreshComplete();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					listview.onRefreshComplete();
					// On failure the old entries stay on screen.
					if (isSuccess) {
						// A missing "result" makes parseArray return null, and the list is then
						// cleared and left empty.
						List<AddressInfo> tempList = JSONArray.parseArray(t.getString("result"), AddressInfo.class);
						mList.clear();
						if (tempList != null) {
							mList.addAll(tempList);
						}
						addressAdapter.notifyDataSetChanged();
					}
				}
			}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.ADDRESSLISTS, FeatureFunction.spellGetParams(params));
		}
	}

	private ListViewItemListener listener = new ListViewItemListener() {
		@Override
		public void onItemBtnLongClick(View v, int position) {
		}

		@Override
		public void onItemBtnClick(View v, int position) {
			// position indexes mList. The delete icon removes that row's address, and any other
			// clickable view in the row opens it for editing.
			switch (v.getId()) {
			case R.id.image_delet:
				deleteAddress(mList.get(position));
				break;
			default://编辑
				showAddressForm(mList.get(position));
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The right title button opens the form with no address, so saving creates a new one.
		case R.id.rightlayout://新增
			showAddressForm(null);
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	/**
	 * 新增或编辑地址的表单，address为空时新增（使用当前定位）
	 */
	private void showAddressForm(final AddressInfo address) {
		View form = getLayoutInflater().inflate(R.layout.activity_new_address_gd, null);
		final TextView tvAddress = (TextView) form.findViewById(R.id.edt_address);
		final EditText edtAddress = (EditText) form.findViewById(R.id.edt_address_more);
		final EditText edtName = (EditText) form.findViewById(R.id.edt_name);
		final EditText edtPhone = (EditText) form.findViewById(R.id.edt_phone);
		// A new address starts from the current location text. Editing fills in the name, the
		// phone and the old address text but leaves the detail field empty.
		if (address == null) {
			tvAddress.setText(Common.getCurrentAddress(mContext));
		} else {
			tvAddress.setText(address.getAddress());
			edtName.setText(address.getName());
			edtPhone.setText(address.getMobile());
		}
		// The confirm button belongs to the form, not the dialog, so the dialog stays open when
		// the checks fail and closes only after a successful save.
		final AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(address == null ? "新增地址" : "编辑地址").setView(form).show();
		form.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label text is used untrimmed, with the detail appended. Example: the old
				// address 人民路1号 plus the detail 3楼 is saved as 人民路1号3楼.
				String text = tvAddress.getText().toString() + edtAddress.getText().toString().trim();
				String name = edtName.getText().toString().trim();
				String phone = edtPhone.getText().toString().trim();
				if (TextUtils.isEmpty(text) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
					ToastUtils.showShort(mContext, "请编辑完整收货信息");
				} else {
					saveAddress(address, text, name, phone, dialog);
				}
			}
		});
	}

	/**
	 * 保存地址：/address/add 或 /address/edit
	 */
	private void saveAddress(AddressInfo address, String text, String name, String phone, final AlertDialog dialog) {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		// Only an edit sends the id; without it, the request goes to the add endpoint chosen
		// below.
		if (address != null) {
			params.add(new ParamsKey(true, "id", String.valueOf(address.getId())));
		}
		params.add(new ParamsKey(true, "name", name));
		params.add(new ParamsKey(true, "mobile", phone));
		params.add(new ParamsKey(true, "address", text));
		// An edit keeps the address's stored coordinates even when its text changes, while a new
		// address takes the current location.
		params.add(new ParamsKey(true, "latitude", address != null ? address.getLatitude() : String.valueOf(Common.getCurrentLat(mContext))));
		params.add(new ParamsKey(true, "longitude", address != null ? address.getLongitude() : String.valueOf(Common.getCurrentLng(mContext))));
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
					// A failure leaves the dialog open with the typed values, so the user can try
					// again.
					dialog.dismiss();
					addressChanged();
				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + (address == null ? GlobalInterface.ADDADDRESS : GlobalInterface.EDITADDRESS),
				FeatureFunction.spellParams(params));
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(AddressInfo address) {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "token", Common.getUid(mContext)));
		// There is no confirmation step: the request goes out as soon as the row's delete icon is
		// tapped.
		params.add(new ParamsKey(true, "id", String.valueOf(address.getId())));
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
					addressChanged();
				}
			}
		}, GlobalInterface.LOGISTIC_SERVER + GlobalInterface.DELETADDRESS, FeatureFunction.spellParams(params));
	}

	/**
	 * 地址有变动：通知选择地址界面刷新，并重新获取列表
	 */
	private void addressChanged() {
		// Broadcasts first, under GdAddressNewActivity's action with the extra "updata" set to
		// true, then reloads this list from the server.
		Intent intent = new Intent(GdAddressNewActivity.ADDRESSUPDATEACTION);
		intent.putExtra("updata", true);
		sendBroadcast(intent);
		getAddressList();
	}
}
