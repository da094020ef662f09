/*
 * Drives the address book through add, edit and delete for a signed-in user. After each step it
 * checks two lists: the book's own list, and the list of a delivery address picker that was built
 * first and then left alone. So each change the book saves must also reload the picker's list.
 * fill completes whichever dialog opened most recently and presses its confirm button.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static support.Screens.list;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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

	/**
	 * Fills the most recent dialog's detail, name and phone fields and presses confirm. It returns
	 * the dialog so a caller can correct one field and confirm again. An empty string leaves that
	 * field blank.
	 */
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
		// The saved location is the prefix the book puts before the typed detail, so the first row
		// later reads this street joined to the detail.
		Common.saveLocationAddress(app, "福田区福华路");
		// The picker takes a cart in its intent. An empty ShopCarBin is enough because only the
		// picker's address list is watched.
		Intent pick = new Intent(app, GdAddressNewActivity.class).putExtra("shopcar", new ShopCarBin());
		final ListView picked = (ListView) Robolectric.buildActivity(GdAddressNewActivity.class, pick).setup().get()
				.findViewById(R.id.listview);
		AddressManageActivity book = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
		final ListView list = list(book);
		// A freshly signed-in user has no addresses, so the book must settle at zero rows before
		// anything is added.
		Wait.until(() -> shows(list, 0));

		book.findViewById(R.id.rightlayout).performClick();
		// The phone is left blank so the completeness check fires; it toasts and keeps the form
		// open for the correction below.
		AlertDialog form = fill("1号", "张三", "");
		assertEquals("请编辑完整收货信息", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edt_phone)).setText("13700000009");
		form.findViewById(R.id.ok_btn).performClick();
		Wait.until(() -> shows(list, 1));
		// Once a complete entry saves, the form closes, and the new row shows the location prefix
		// followed by the typed detail.
		assertFalse(form.isShowing());
		assertEquals("福田区福华路1号", text(row(list, 0), R.id.address));
		// The picker built earlier reloads as well and shows the new address without being
		// reopened.
		Wait.until(() -> shows(picked, 1));

		// The edit control opens the same form prefilled with the row's values, as the name check
		// shows.
		row(list, 0).findViewById(R.id.image_control).performClick();
		assertEquals("张三", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).getText().toString());
		// The save is accepted with an empty detail field; the new name then reaches both lists.
		fill("", "李四", "13700000008");
		Wait.until(() -> "李四".equals(text(row(list, 0), R.id.name)));
		Wait.until(() -> "李四".equals(text(row(picked, 0), R.id.item_address_name)));

		// Deleting the only row empties both the book and the picker.
		row(list, 0).findViewById(R.id.image_delet).performClick();
		Wait.until(() -> shows(list, 0));
		Wait.until(() -> shows(picked, 0));
	}
}
