/*
 * Binds a list of ShopCarGoods to cart rows showing name, quantity and price, reusing rows through
 * a ViewHolder stored in the view's tag. The minus and plus views of each row report taps to the
 * ListViewItemListener with the row position. getView never changes a quantity itself; it only
 * shows what getQuantity returns on each bind. Helper methods also step a quantity held as text in
 * a TextView.
 */
package com.solnelix.runningmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.ShopCarGoods;
import com.solnelix.runningmall.listener.ListViewItemListener;

import java.util.ArrayList;

public class ShopCarAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ShopCarGoods> list;
	private ListViewItemListener listener;

	public ShopCarAdapter(Context mContext, ArrayList<ShopCarGoods> list,
			ListViewItemListener listener) {
		this.mContext = mContext;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 性能优化
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shopcar, null);
			// position is passed along, but initView does not read it; the lookups depend only on
			// the layout.
			initView(viewHolder, convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		viewHolder.goodsNumEdt.setText(String.valueOf(list.get(position).getQuantity()));
		viewHolder.goodsNameTextView.setText(list.get(position).getName());
		viewHolder.normalPriceTextView.setText("￥"+list.get(position).getPrice());

		// Both buttons send the same position, and the listener tells minus from plus by the View
		// it receives.
		viewHolder.decreassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		viewHolder.increaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	private void initView(ViewHolder vh, View view, int position) {
		vh.goodsNameTextView = (TextView) view.findViewById(R.id.item_name);
		vh.decreassButton = (LinearLayout) view.findViewById(R.id.decreass_btn);
		vh.increaseButton = (LinearLayout) view.findViewById(R.id.increass_btn);
		vh.goodsNumEdt = (TextView) view.findViewById(R.id.item_num);
		vh.normalPriceTextView = (TextView) view.findViewById(R.id.item_price);
	}

	// 商品数自增
	private void dealIncrease(Button btn, TextView goodsNum) {

		// Re-enables the button, undoing the lock that dealDecrease sets at a count of 1.
		btn.setEnabled(true);
		btn.setClickable(true);

		int num = getNum(goodsNum);
		num++;
		goodsNum.setText(String.valueOf(num));

	}

	private void dealDecrease(Button btn, TextView goodsNum) {
		int num = getNum(goodsNum);
		num--;
		goodsNum.setText(String.valueOf(num));

		// Locks the button once the count reaches exactly 1; for example, a count of 2 becomes 1
		// and the button is disabled.
		if (num == 1) {
			btn.setEnabled(false);
			btn.setClickable(false);
		}
	}

	/**
	 * Parses the trimmed text; empty or non-digit text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int getNum(TextView tv) {
		String num = tv.getText().toString().trim();
		return Integer.parseInt(num);
	}

	class ViewHolder {
		private TextView goodsNameTextView;
		private LinearLayout decreassButton;
		private LinearLayout increaseButton;
		private TextView goodsNumEdt;
		private TextView normalPriceTextView;
	}
}
