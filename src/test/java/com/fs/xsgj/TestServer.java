package com.fs.xsgj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fs.xsgj.activity.login.LoginActivity;
import com.fs.xsgj.dao.DatabaseHelper;
import com.fs.xsgj.http.ExecutorHolder;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.util.AppPrefs;

import java.security.Permission;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.CompanyServer;

/**
 * Shared by the tests and the start command: starts the company-server stand-in once per JVM and
 * points the app's addresses at it (they are read when ApiUrls is first loaded), then offers the
 * waits that async-http needs under Robolectric's paused main looper, and a login through the
 * login screen. Logins are those of stubs/data/company.json.
 */
public final class TestServer
{
	public static final String COMPANY = "1001";
	public static final String SALES = "zhangsan", SALES_PWD = "123456", SALES_UID = "101";
	public static final String MANAGER = "lisi", MANAGER_PWD = "654321", MANAGER_UID = "100";

	private static CompanyServer server;
	private static Object application;

	/**
	 * Starts the server once; at the start of each test (a new application) it puts the server's
	 * data back as seeded and drops the app's process-wide singletons, which would otherwise keep
	 * the previous test's preferences, database and unanswered requests.
	 */
	public static synchronized CompanyServer get()
	{
		if (application != RuntimeEnvironment.getApplication())
		{
			application = RuntimeEnvironment.getApplication();
			if (server != null)
			{
				server.reset();
			}
			try
			{
				java.lang.reflect.Field prefs = AppPrefs.class.getDeclaredField("instance");
				prefs.setAccessible(true);
				prefs.set(null, null);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
			DatabaseHelper.release();
			ReflectionHelpers.<Set<?>>getStaticField(HttpUtils.class, "running").clear();
		}
		if (server == null)
		{
			server = CompanyServer.start(0);
			String base = server.baseUrl();
			System.setProperty("xsgj.baseUrl", base + "mobilehttps/");
			System.setProperty("xsgj.webUrl", base);
			System.setProperty("xsgj.soapUrl", base.substring(0, base.length() - 1));
		}
		return server;
	}

	/**
	 * Runs what the main looper holds until the condition holds, for up to ten seconds. It collects
	 * garbage as it waits, so that a reply whose handler nothing holds is lost here too.
	 */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			System.gc();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				List<String> calls = server.calls();
				throw new AssertionError("timed out waiting; last calls: " + calls.subList(Math.max(0, calls.size() - 8), calls.size()));
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the work under way finish: idles until no HTTP request or pooled task of the app is
	 * running and nothing new arrives for a moment, for up to ten seconds.
	 */
	public static void settle()
	{
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorHolder.threadPool;
		Set<?> requests = ReflectionHelpers.getStaticField(HttpUtils.class, "running");
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 15 && System.currentTimeMillis() < end;)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
			quiet = requests.isEmpty() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the app's System.exit into a SecurityException("exit"), until setSecurityManager(null). */
	public static void trapExit()
	{
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit");
			}
		});
	}

	/** Logs in through the login screen; returns the intent of the menu screen it opens. */
	public static Intent login(String user, String password)
	{
		get();
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_comcode)).setText(COMPANY);
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text of the last toast shown (the app's toasts are custom views), or null. */
	public static String lastToast()
	{
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
		{
			return null;
		}
		View view = toast.getView();
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(R.id.tv_content)).getText().toString();
	}
}
