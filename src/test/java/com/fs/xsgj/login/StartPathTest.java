/*
 * Drives the app's start path under Robolectric: launching the welcome screen, the first-run guide
 * pager, the login form's checks and clear icon, and logins that send each role to its own menu.
 * Each test reads where the app went from the next started-activity intent. launch() runs the main
 * looper two seconds ahead before it waits for that intent. State kept between launches in one
 * test, such as AppPrefs flags and a stored login, decides whether a launch reaches the guide, the
 * login screen or a menu.
 */
package com.fs.xsgj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.login.GuideActivity;
import com.fs.xsgj.activity.login.LoginActivity;
import com.fs.xsgj.activity.login.WelcomeActivity;
import com.fs.xsgj.activity.menu.BusinessMenuActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.util.AppPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch, guide, login and the role choice, against the company-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest
{
	@Before
	public void setUp()
	{
		// The returned instance is unused; get() is called before every test only for what it sets
		// up.
		TestServer.get();
	}

	private static Intent launch()
	{
		Robolectric.setupActivity(WelcomeActivity.class);
		// Runs main-looper tasks posted up to two seconds ahead, so delayed work from
		// WelcomeActivity gets its turn before polling starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The peek leaves the intent queued for the get on the next line, which removes it, so a
		// later launch() in the same test reads its own intent.
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String started(Intent intent)
	{
		// A null intent throws NullPointerException here, so a launch that started nothing fails
		// at this point.
		return intent.getComponent().getClassName();
	}

	@Test
	public void launchOpensGuideOnFirstRunThenLoginScreen()
	{
		// In a fresh app the first launch reaches the guide and the second, in the same test,
		// reaches login, so the first run leaves state behind.
		assertEquals(GuideActivity.class.getName(), started(launch()));
		assertEquals(LoginActivity.class.getName(), started(launch()));
	}

	@Test
	public void storedLoginLogsInByItselfAtLaunch()
	{
		// Clearing the first-run flag skips the guide, and the login beforehand leaves a stored
		// login, so the launch goes straight to the sales menu.
		AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isFirstLogin", false);
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		assertEquals(BusinessMenuActivity.class.getName(), started(launch()));
	}

	@Test
	public void guideShowsThreePagesAndTheLastOpensLogin()
	{
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		// The pager is not looked up by id here; it is found by walking the view tree from the
		// decor view.
		ViewPager pager = findPager(guide.getWindow().getDecorView());
		assertEquals(3, pager.getAdapter().getCount());
		View button = guide.findViewById(R.id.btn_experience);
		// The experience button stays hidden until the last of the three pages is shown.
		assertFalse(button.isShown());
		// Steps to index 2, the last page for a count of 3, and the idle below lets the
		// page-change callbacks run before visibility is checked.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(button.isShown());
		button.performClick();
		assertEquals(LoginActivity.class.getName(), started(shadowOf(guide).getNextStartedActivity()));
	}

	private static ViewPager findPager(View view)
	{
		// Depth-first search that checks the view itself before its children and returns the first
		// ViewPager in child order, or null when the subtree has none.
		if (view instanceof ViewPager)
		{
			return (ViewPager) view;
		}
		if (view instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				ViewPager found = findPager(group.getChildAt(i));
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void emptyFieldsAreReportedInOrderAndNothingIsSent()
	{
		// Call count taken before the screen opens; it is compared at the end to show no request
		// went out.
		int calls = TestServer.get().calls().size();
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		// Each click with a field still empty should toast about the first empty field, in the
		// order company code, user name, password; each toast is read right after its click,
		// before the next field is filled.
		String codeToast = TestServer.lastToast();
		((EditText) login.findViewById(R.id.et_comcode)).setText("1001");
		login.findViewById(R.id.btn_login).performClick();
		String userToast = TestServer.lastToast();
		((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
		login.findViewById(R.id.btn_login).performClick();
		String pwdToast = TestServer.lastToast();
		assertEquals(login.getString(R.string.toast_text_login_comcode), codeToast);
		assertEquals(login.getString(R.string.toast_text_login_username), userToast);
		assertEquals(login.getString(R.string.toast_text_login_pwd), pwdToast);
		// Pending work is let run before counting, so a request still in flight would show up in
		// the comparison.
		TestServer.settle();
		assertEquals(calls, TestServer.get().calls().size());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void typedFieldShowsAClearIconThatEmptiesIt()
	{
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		EditText user = (EditText) login.findViewById(R.id.et_username);
		user.requestFocus();
		user.setText(TestServer.SALES);
		assertNotNull(user.getCompoundDrawables()[2]);
		// An ACTION_UP one pixel inside the right padding edge lands on the trailing drawable
		// (index 2 of start, top, end, bottom), which the field treats as a tap on its clear icon.
		user.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, user.getWidth() - user.getPaddingRight() - 1, 1, 0));
		assertEquals("", user.getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage()
	{
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_comcode)).setText(TestServer.COMPANY);
		((EditText) login.findViewById(R.id.et_username)).setText(TestServer.SALES);
		((EditText) login.findViewById(R.id.et_pwd)).setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The failure text comes from the server's reply, so the test waits for that exact toast
		// rather than comparing against a string resource.
		TestServer.waitFor(() -> "用户名或密码错误".equals(TestServer.lastToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void salespersonLandsOnBusinessMenuWithFourTabs()
	{
		// login returns the intent for the menu the app started after signing in.
		Intent menu = TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		assertEquals(BusinessMenuActivity.class.getName(), started(menu));
		// The account and the user id are stored as secure strings under these keys.
		assertEquals(TestServer.SALES, AppPrefs.getInstance(RuntimeEnvironment.getApplication()).getSecureString("loginAccount", ""));
		assertEquals(TestServer.SALES_UID, AppPrefs.getInstance(RuntimeEnvironment.getApplication()).getSecureString("loginId", ""));
		assertTabs(Robolectric.buildActivity(BusinessMenuActivity.class, menu).setup().get());
	}

	@Test
	public void managerLandsOnManagerMenuWithFourTabs()
	{
		Intent menu = TestServer.login(TestServer.MANAGER, TestServer.MANAGER_PWD);
		assertEquals(ManagerMenuActivity.class.getName(), started(menu));
		assertTabs(Robolectric.buildActivity(ManagerMenuActivity.class, menu).setup().get());
	}

	private static void assertTabs(Activity menu)
	{
		// The tab buttons are checked only after frame_content has a child, which happens once the
		// menu has put in its first tab's content.
		TestServer.waitFor(() -> ((android.view.ViewGroup) menu.findViewById(R.id.frame_content)).getChildCount() > 0);
		for (int id : new int[] { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 })
		{
			assertTrue(((RadioButton) menu.findViewById(id)).isShown());
		}
	}
}
