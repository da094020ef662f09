/*
 * Covers the screens shown before home: the timed welcome screen, the one-time guide, the login
 * tab, registration with its captcha and agreement checks, the agreement page, and password reset.
 * The welcome screen chooses between the guide, login and home. Helpers read the next started
 * intent and reach into the login pager's fragments by index, page 0 for login and page 1 for
 * registration. Sent.record is taken before a flow and sent.to checked after it, for the endpoint
 * that flow should call.
 */
package com.solnelix.runningmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.text;
import static support.Screens.toast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnelix.runningmall.R;
import com.solnelix.runningmall.global.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.ShopUser;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static Class<?> target(Intent i) throws Exception {
		// Loads the target class by name so it can be compared with the expected activity class.
		return Class.forName(i.getComponent().getClassName());
	}

	private static Intent welcome() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen moves on after a delay. Idling the main looper for two seconds runs
		// that step, and the screen must then have finished itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(w.isFinishing());
		return next(w);
	}

	@Test
	public void startGoesThroughTheGuideOnceThenToLoginOrHome() throws Exception {
		Intent guide = welcome();
		// The guide appears on the first start.
		assertEquals(FirstActivity.class, target(guide));
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) first.findViewById(R.id.whatsnew_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The guide has four pages, and its button is pressed on the last one.
		pager.setCurrentItem(3);
		first.findViewById(R.id.ok_btn).performClick();
		assertEquals(LoginActivity.class, target(next(first)));
		// A second start skips the guide and, with nobody logged in, goes to login.
		assertEquals(LoginActivity.class, target(welcome()));
		Common.setIsLogin(RuntimeEnvironment.getApplication(), true);
		// With the login flag set, start goes straight to the home map screen.
		assertEquals(LocationTestActivity.class, target(welcome()));
	}

	private static Fragment page(LoginActivity a, int i) {
		// Returns the adapter's fragment for position i; the tests then read and type into its
		// view.
		return ((FragmentStatePagerAdapter) a.viewpager.getAdapter()).getItem(i);
	}

	private static View view(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	@Test
	public void loginRefusesAWrongPasswordThenOpensHome() throws Exception {
		ShopUser user = ShopUser.signIn(RuntimeEnvironment.getApplication());
		// The signed-in account is kept but marked logged out, so the login tab comes up prefilled
		// with its mobile.
		Common.setIsLogin(RuntimeEnvironment.getApplication(), false);
		Sent sent = Sent.record();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Fragment f = page(login, 0);
		assertEquals(user.mobile, text(f.getView(), R.id.phone_edit));
		((TextView) view(f, R.id.password_edit)).setText("wrong");
		view(f, R.id.ok_btn).performClick();
		// A wrong password toasts and the screen stays open.
		toast("密码错误");
		((TextView) view(f, R.id.password_edit)).setText(ShopUser.PASSWORD);
		view(f, R.id.ok_btn).performClick();
		// The right password finishes the screen, starts home and sets the login flag.
		Wait.until(() -> login.isFinishing());
		assertEquals(LocationTestActivity.class, target(next(login)));
		assertTrue(Common.getIsLogin(login));
		assertTrue(sent.to("https://api.shop.example/cus/user/signin"));
	}

	private static void type(Fragment f, int id, String text) {
		((TextView) view(f, id)).setText(text);
	}

	@Test
	public void registerSendsTheCaptchaRefusesAWrongOneThenFillsTheLoginTab() throws Exception {
		// A mobile not yet registered, so signup can succeed.
		String mobile = ShopUser.newMobile();
		Sent sent = Sent.record();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This button switches the pager to registration and retitles the screen.
		login.findViewById(R.id.myck_button1).performClick();
		assertEquals(1, login.viewpager.getCurrentItem());
		assertEquals("用户注册", text(login, R.id.title));
		Fragment f = page(login, 1);
		type(f, R.id.phone_edit, mobile);
		view(f, R.id.send_btn).performClick();
		toast("验证码已发送");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After the captcha is sent the button counts down, so one idled second shows 59 seconds
		// left.
		assertEquals("59秒后重新获取", text(f.getView(), R.id.send_btn));
		type(f, R.id.password_edit, "secret1");
		type(f, R.id.yzm_edit, "000000");
		view(f, R.id.ok_btn).performClick();
		// Submitting before ticking the agreement box shows the agreement string instead of
		// sending.
		assertEquals(login.getString(R.string.agreen_yfxy), ShadowToast.getTextOfLatestToast());
		view(f, R.id.checkBox).performClick();
		view(f, R.id.ok_btn).performClick();
		toast("验证码错误");
		// The captcha the server issued for this mobile replaces the wrong one.
		type(f, R.id.yzm_edit, ShopUser.captcha(mobile));
		view(f, R.id.ok_btn).performClick();
		toast("注册成功");
		assertTrue(sent.to("https://app.shop.example/cus/user/signup"));
		// After signup the pager returns to login, with the new mobile and password filled in.
		assertEquals(0, login.viewpager.getCurrentItem());
		assertEquals(mobile, text(page(login, 0).getView(), R.id.phone_edit));
		assertEquals("secret1", text(page(login, 0).getView(), R.id.password_edit));
		// The back control finishes the screen.
		login.findViewById(R.id.leftlayout).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void theAgreementLinkOpensTheAgreementPage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The agreement link on the registration tab starts the web screen. Building that screen
		// from the same intent shows its title and loaded page.
		view(page(login, 1), R.id.regist_xy).performClick();
		Intent web = next(login);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("用户协议", text(page, R.id.title));
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("https://app.shop.example/cus/article/special?type=agreement", url);
		page.findViewById(R.id.leftlayout).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void resetPasswordRefusesAWrongCaptchaThenTakesTheNewPassword() throws Exception {
		ShopUser user = ShopUser.signIn(RuntimeEnvironment.getApplication());
		Sent sent = Sent.record();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		view(page(login, 0), R.id.login_removepass).performClick();
		// Forgot-password starts the reset screen, which comes up with the stored mobile.
		ChangePwActivity reset = Robolectric.buildActivity(ChangePwActivity.class, next(login)).setup().get();
		assertEquals(user.mobile, text(reset, R.id.phone_edit));
		reset.findViewById(R.id.send_btn).performClick();
		toast("验证码已发送");
		((TextView) reset.findViewById(R.id.password_edit)).setText("newpass9");
		((TextView) reset.findViewById(R.id.yzm_edit)).setText("000000");
		reset.findViewById(R.id.ok_btn).performClick();
		toast("验证码错误");
		((TextView) reset.findViewById(R.id.yzm_edit)).setText(ShopUser.captcha(user.mobile));
		reset.findViewById(R.id.ok_btn).performClick();
		Wait.until(() -> reset.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// A successful reset clears the remembered password.
		assertEquals("", Common.getRemenberPassWord(reset));
		assertTrue(sent.to("https://app.shop.example/cus/user/reset"));
		// A direct signin with the new password answers errno 0, so the server took the new
		// password.
		assertEquals(0, ShopUser.post("/user/signin", "mobile", user.mobile, "passwd", "newpass9").getIntValue("errno"));
	}
}
