/*
 * Drives the personal-centre screen, and the screens it opens, against the shop server as a
 * signed-in user. Each test signs in, builds MineActivity and taps its views, then checks what
 * Robolectric records as started, toasted or stored. Network traffic is checked through Sent,
 * which must be installed before the screen is built so that its first requests are caught. The
 * tests cover logout, an expired login, profile edits with an avatar upload, settings, feedback
 * and the message list.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.open;
import static support.Screens.row;
import static support.Screens.shows;
import static support.Screens.text;
import static support.Screens.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import support.ShopUser;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
	/**
	 * Set before each test by signIn; the mobile and token it carries are compared with what the
	 * screens show and send.
	 */
	private ShopUser user;
	/**
	 * A field rather than a local, so the lambdas passed to Wait.until can read it.
	 */
	private MineActivity mine;

	@Before
	public void signIn() throws Exception {
		user = ShopUser.signIn(RuntimeEnvironment.getApplication());
	}

	private MineActivity mine() {
		// setup() runs the lifecycle through resume, so the screen has already sent its loading
		// requests when this returns.
		mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		return mine;
	}

	@Test
	public void personalCentreShowsTheUserAndHotlineOpensItsScreensAndLogsOut() throws Exception {
		// Installed before mine() builds the screen, so the user-centre request sent on open is
		// recorded.
		Sent sent = Sent.record();
		mine();
		assertEquals(user.mobile, text(mine, R.id.phone));
		// The display name is the fixed prefix followed by the mobile from index 7 on; for an
		// 11-character mobile that is its last four characters.
		assertEquals("用户" + user.mobile.substring(7), text(mine, R.id.name));
		// The hotline arrives with the user-centre response, so the test waits for it instead of
		// reading it at once.
		Wait.until(() -> text(mine, R.id.callphone).equals("400-800-1234"));
		assertTrue(sent.to("https://app.shop.example/cus/user/center"));
		// ids and screens are parallel arrays of the same length: clicking ids[i] must start
		// screens[i], and getNextStartedActivity consumes each intent so that the next check sees
		// only the next click.
		int[] ids = { R.id.orderLayout, R.id.addressLayout, R.id.myyhqLayout, R.id.mymessageLayout, R.id.yqhyLayout,
				R.id.settingLayout, R.id.changeLayout, R.id.changpwLayout };
		Class<?>[] screens = { MyOrderActivity.class, AddressManageActivity.class, MyYhqActivity.class,
				MyMessageActivity.class, PromotionActivity.class, SettingActivity.class, MyDetailActivity.class,
				ChangePwActivity.class };
		for (int i = 0; i < ids.length; i++) {
			mine.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
		// The hotline row dials directly with ACTION_CALL, using the number shown above as a tel:
		// URI.
		mine.findViewById(R.id.callLayout).performClick();
		Intent call = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
		// Logging out clears the login flag and the remembered password but keeps the remembered
		// mobile for the login screen.
		mine.findViewById(R.id.ok_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mine.isFinishing());
		assertFalse(Common.getIsLogin(mine));
		assertEquals("", Common.getRemenberPassWord(mine));
		assertEquals(user.mobile, Common.getRemenberUser(mine));
		// The unbind request can be sent after the screen has started finishing, so the test waits
		// for it rather than asserting it at once.
		Wait.until(() -> sent.to("https://app.shop.example/cus/user/unbind"));
	}

	@Test
	public void anExpiredLoginSendsTheUserBackToLogin() throws Exception {
		// Requesting a captcha and resetting the password on the server leaves the signed-in token
		// stale, which the screens must treat as an expired login.
		ShopUser.post("/captcha/send", "mobile", user.mobile);
		ShopUser.post("/user/reset", "mobile", user.mobile, "passwd", "other123", "captcha", ShopUser.captcha(user.mobile));
		// Opened before mine, so the test can check that the expiry also finishes this already
		// open screen, not only the one that got the response.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		mine();
		Wait.until(() -> mine.isFinishing());
		assertTrue(setting.isFinishing());
		assertEquals("登陆过期，请重新登陆！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Common.getIsLogin(mine));
		assertEquals("", Common.getRemenberPassWord(mine));
	}

	@Test
	public void profileSavesNameGenderAndHeadAndThePersonalCentreShowsThem() throws Exception {
		// open taps changeLayout on the personal centre and builds the profile screen that tap
		// starts; mine stays alive, so its name can be checked later.
		MyDetailActivity detail = open(mine(), R.id.changeLayout, MyDetailActivity.class);
		assertEquals(user.mobile, text(detail, R.id.phone));
		detail.findViewById(R.id.nameLayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("小明");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new name must show on the personal centre, so the profile edit reaches the screen
		// that opened it.
		Wait.until(() -> text(mine, R.id.name).equals("小明"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.sexLayout).performClick();
		// Item 1 of the gender list is stored as gender 2, as the last assertion checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Wait.until(() -> text(detail, R.id.sex).equals("女"));
		detail.findViewById(R.id.headLayout).performClick();
		// Item 1 of the head dialog starts a picker for a result; the cancelled result that
		// follows must change nothing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// With invalid image data disallowed, decoding the text bytes registered below fails and
		// the screen shows its read-failure toast.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Uri notImage = Uri.parse("content://media/external/file/8");
		shadowOf(detail.getContentResolver()).registerInputStream(notImage, new ByteArrayInputStream("text".getBytes()));
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(notImage));
		assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(detail.getContentResolver()).registerInputStream(photo,
				detail.getResources().openRawResource(R.drawable.ico_head));
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// The avatar upload finishes asynchronously; the saved login result then holds a server
		// path and still keeps the name and gender saved earlier.
		Wait.until(() -> Common.getLoginResult(detail).getAvatar().contains("/img/avatar"));
		assertEquals("小明", Common.getLoginResult(detail).getName());
		assertEquals(2, Common.getLoginResult(detail).getGender());
	}

	@Test
	public void settingsCheckTheVersionClearTheCacheAndOpenTheirPages() throws Exception {
		SettingActivity setting = open(mine(), R.id.settingLayout, SettingActivity.class);
		setting.findViewById(R.id.gxLayout).performClick();
		toast("当前已是最新版本");
		File cached = new File(setting.getCacheDir(), "img.jpg");
		// A 2048-byte file in the cache directory gives the clean action something to delete, so
		// the size label must drop to 0 B.
		Files.write(cached.toPath(), new byte[2048]);
		setting.findViewById(R.id.cleanLayout).performClick();
		assertFalse(cached.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertEquals("0 B", text(setting, R.id.tv_size));
		setting.findViewById(R.id.gywmLayout).performClick();
		Intent about = shadowOf(setting).getNextStartedActivity();
		// The about page is opened with a title and a relative server path as extras.
		assertEquals("关于我们", about.getStringExtra("title"));
		assertEquals("/article/special?type=about", about.getStringExtra("url"));
		setting.findViewById(R.id.pfLayout).performClick();
		assertEquals("用户协议", shadowOf(setting).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void feedbackRefusesABadMobileThenSends() throws Exception {
		SettingActivity setting = open(mine(), R.id.settingLayout, SettingActivity.class);
		FeedbackActivity feedback = open(setting, R.id.yjfkLayout, FeedbackActivity.class);
		((TextView) feedback.findViewById(R.id.feedback_edittext_content)).setText("送货很快");
		((TextView) feedback.findViewById(R.id.feedback_edittext_phone)).setText("12345");
		// A five-digit mobile is refused and the screen stays open; with the user's own mobile the
		// feedback is sent and the screen finishes.
		feedback.findViewById(R.id.ok_btn).performClick();
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) feedback.findViewById(R.id.feedback_edittext_phone)).setText(user.mobile);
		feedback.findViewById(R.id.ok_btn).performClick();
		Wait.until(() -> feedback.isFinishing());
		assertEquals("提交意见成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesListTheUsersMessages() throws Exception {
		List<String> sent = new ArrayList<String>();
		// The expected messages come straight from the server, in order; at least two are required
		// so that the row-by-row comparison also checks their order.
		for (Object m : ShopUser.post("/message/list", "token", user.token).getJSONArray("result")) {
			sent.add(((JSONObject) m).getString("message"));
		}
		assertTrue(sent.size() > 1);
		MyMessageActivity messages = open(mine(), R.id.mymessageLayout, MyMessageActivity.class);
		ListView list = (ListView) messages.findViewById(android.R.id.list);
		// Waits until the list shows as many rows as the server returned.
		Wait.until(() -> shows(list, sent.size()));
		for (int i = 0; i < sent.size(); i++) {
			assertEquals(sent.get(i), text(row(list, i), R.id.message));
		}
	}
}
