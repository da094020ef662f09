package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.bean.ShopCarBin;
import com.solnelix.runningmall.global.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;
import support.Wait;

/** The address book as Mine opens it: add, edit and delete, each reloading the delivery address screen's list. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {

	private static AlertDialog fill(String detail, String name, String phone) {
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.edt_address_more)).setText(detail);
		((EditText) form.findViewById(R.id.edt_name)).setText(name);
		((EditText) form.findViewById(R.id.edt_phone)).setText(phone);
		form.findViewById(R.id.ok_btn).performClick();
		return form;
	}

	@Test
	public void addEditAndDeleteReachTheDeliveryAddressScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShopUser.signIn(app);
		Common.saveLocationAddress(app, "福田区福华路");
		Intent pick = new Intent(app, GdAddressNewActivity.class).putExtra("shopcar", new ShopCarBin());
		final ListView picked = (ListView) Robolectric.buildActivity(GdAddressNewActivity.class, pick).setup().get()
				.findViewById(R.id.listview);
		AddressManageActivity book = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
		OrderScreens.waitRows(book, 0);

		book.findViewById(R.id.rightlayout).performClick();
		AlertDialog form = fill("1号", "张三", "");
		assertEquals("请编辑完整收货信息", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edt_phone)).setText("13700000009");
		form.findViewById(R.id.ok_btn).performClick();
		OrderScreens.waitRows(book, 1);
		assertFalse(form.isShowing());
		assertEquals("福田区福华路1号", OrderScreens.text(book, 0, R.id.address));
		Wait.until(() -> picked.getAdapter() != null && picked.getAdapter().getCount() == 1);

		OrderScreens.rows(book).getView(0, null, OrderScreens.list(book)).findViewById(R.id.image_control).performClick();
		assertEquals("张三", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).getText().toString());
		fill("", "李四", "13700000008");
		Wait.until(() -> "李四".equals(OrderScreens.text(book, 0, R.id.name)));
		Wait.until(() -> "李四".equals(((TextView) picked.getAdapter().getView(0, null, picked)
				.findViewById(R.id.item_address_name)).getText().toString()));

		OrderScreens.rows(book).getView(0, null, OrderScreens.list(book)).findViewById(R.id.image_delet).performClick();
		OrderScreens.waitRows(book, 0);
		Wait.until(() -> picked.getAdapter().getCount() == 0);
	}
}
