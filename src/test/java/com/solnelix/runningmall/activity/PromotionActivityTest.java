/*
 * Checks the invitation screen for a signed-in user. Once the invite code and QR image have
 * loaded, the invitation text must contain the code, and the copy, save, SMS and WeChat buttons
 * each act on it. Saving goes through MediaStore, whose file-based image decoding the shadow below
 * routes to Robolectric's stream-based form. The WeChat share is completed by building the
 * WXEntryActivity that the screen starts.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.toast;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import support.ShopUser;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PromotionActivityTest.FileImageDecoder.class)
public class PromotionActivityTest {

	/** Robolectric's ImageDecoder lacks SDK 35's file form, which MediaStore.insertImage takes: read the file as a stream. */
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
				ImageDecoder.Source source) throws IOException {
			// The descriptor is wrapped in a stream and handed to the stream form with a 4096-byte
			// buffer; length is not used.
			return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
		}
	}

	@Test
	public void showsTheInvitationThenCopiesSavesAndSharesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShopUser.signIn(app);
		PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class,
				new Intent(app, PromotionActivity.class)).setup().get();
		TextView code = activity.findViewById(R.id.tv_code);
		TextView content = activity.findViewById(R.id.tv_content);
		ImageView qrcode = activity.findViewById(R.id.image_ewm);
		// The code and the QR image load asynchronously, so both are waited for before the text is
		// compared.
		Wait.until(() -> code.length() > 0 && qrcode.getDrawable() != null);
		assertTrue(content.getText().toString().contains(code.getText()));

		activity.findViewById(R.id.tv_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.ok_btn).performClick();
		toast("保存成功");
		// Saving must write a non-empty PNG under external storage and make exactly one insert
		// through the content resolver.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "RunningMan/qrcode.png").length() > 0);
		assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());

		activity.findViewById(R.id.image_sms).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body is the invitation text followed directly by the invite page address, with
		// no separator between them.
		assertEquals(content.getText() + "http://app.shop.example/cus/article/special?type=invite",
				sms.getStringExtra("sms_body"));

		activity.findViewById(R.id.image_wx).performClick();
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Only create is run; that alone is enough for the entry screen to show the share result
		// as a toast.
		Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
