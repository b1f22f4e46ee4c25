package com.fs.xsgj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.fs.xsgj.activity.login.WelcomeActivity;
import com.fs.xsgj.view.WordsEditText;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): starts the company-server stand-in, then the launcher activity, and
 * prints what each screen and the dialog on it show. Steps from -Dsteps="..." (or a file named by
 * -Dsteps=@file), one a line or separated by ';'. A step acts on the dialog shown first, then on
 * the screen, and only on views a user can see:
 *   type ID TEXT    put TEXT into the field with id ID
 *   tap ID|TEXT     click the view with that id, or the first view showing TEXT, or the map marker titled TEXT
 *   row ID N        click row N (from 0) of the list or grid with that id, scrolled into view
 *   swipe [ID]      swipe the pager (with that id) on to its next page
 *   choose ID TEXT  choose the item showing TEXT in the spinner with that id
 *   date Y-M-D      set the date picker shown;  time H:M  set the time picker shown
 *   menu ID         choose the action-bar item with that id
 *   back            press the BACK key
 *   wait S          let S seconds pass on the app's clock; alarms that fall due go off
 *   open N          tap notification N
 * Like a device, it pauses and resumes the screens, runs the services the app starts or binds and
 * the alarms it sets, and answers the camera and the picture picker (HostApps); what the app asks
 * of other apps is printed. Its name does not end in Test, so the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PrintedNotifications.class)
public class StartApp
{
	/** Prints each notification as the app posts or updates it. */
	@Implements(NotificationManager.class)
	public static class PrintedNotifications extends ShadowNotificationManager
	{
		@Implementation
		@Override
		protected void notify(String tag, int id, Notification n)
		{
			super.notify(tag, id, n);
			System.out.println("  notification " + id + ": " + (shadowOf(n).getContentTitle() != null
					? shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText()
					: text(n.contentView.apply(RuntimeEnvironment.getApplication(), null))));
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Screen> stack = new ArrayDeque<>();
	private final Map<String, Service> services = new HashMap<>();
	private final Map<ShadowAlarmManager.ScheduledAlarm, Long> alarmsDue = new IdentityHashMap<>();
	private long waited;
	private int startId;

	@Test
	public void run() throws Exception
	{
		System.setProperty("robolectric.bindRealServices", "true");
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		TestServer.trapExit();
		TestServer.get();
		HostApps.install();
		stack.push(new Screen(Robolectric.buildActivity(WelcomeActivity.class).setup(), new Intent()));
		show();
		String steps = System.getProperty("steps", "");
		if (steps.startsWith("@"))
		{
			steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))), "UTF-8");
		}
		try
		{
			step("wait 3");
			for (String line : steps.split("[;\n]"))
			{
				if (!line.trim().isEmpty())
				{
					step(line.trim());
				}
			}
		}
		catch (SecurityException exit)
		{
			System.out.println("[the app has exited]");
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}

	/** A screen the app opened, with the intent that opened it. */
	private record Screen(ActivityController<? extends Activity> controller, Intent intent)
	{
	}

	private Activity current()
	{
		return stack.peek().controller().get();
	}

	private void step(String line) throws Exception
	{
		System.out.println("> " + line);
		String[] w = line.split("\\s+", 3);
		Activity a = current();
		switch (w[0])
		{
		case "type":
			View field = find(w[1]);
			((EditText) (field instanceof EditText ? field : find(field, v -> v instanceof EditText))).setText(w[2]);
			break;
		case "tap":
			View target = shown(w[1]);
			if (target != null)
			{
				click(target);
			}
			else if (!tapMarker(w[1]))
			{
				find(w[1]);
			}
			break;
		case "row":
			AdapterView<?> list = (AdapterView<?>) find(w[1]);
			int n = Integer.parseInt(w[2]);
			if (list instanceof AbsListView && (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()))
			{
				list.setSelection(n);
				list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
			}
			click(list.getChildAt(n - list.getFirstVisiblePosition()));
			break;
		case "swipe":
			ViewPager pager = (ViewPager) (w.length > 1 ? find(w[1]) : find(v -> v instanceof ViewPager));
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;
		case "choose":
			Spinner spinner = (Spinner) find(w[1]);
			int item = spinner.getCount() - 1;
			while (item >= 0 && !w[2].equals(text(spinner.getAdapter().getView(item, null, spinner))))
			{
				item--;
			}
			if (item < 0)
			{
				throw new IllegalArgumentException("no item " + w[2] + " in " + w[1]);
			}
			spinner.setSelection(item, false);
			break;
		case "date":
			String[] ymd = w[1].split("-");
			((DatePicker) find(v -> v instanceof DatePicker)).updateDate(Integer.parseInt(ymd[0]),
					Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			break;
		case "time":
			String[] hm = w[1].split(":");
			TimePicker picker = (TimePicker) find(v -> v instanceof TimePicker);
			picker.setHour(Integer.parseInt(hm[0]));
			picker.setMinute(Integer.parseInt(hm[1]));
			break;
		case "menu":
			int id = a.getResources().getIdentifier(w[1], "id", a.getPackageName());
			a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(a).findItem(id));
			break;
		case "back":
			View window = dialog() != null ? dialog().getWindow().getDecorView() : a.getWindow().getDecorView();
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			for (long seconds = Long.parseLong(w[1]); seconds > 0; seconds--)
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				waited += 1000;
				if (alarms())
				{
					follow();
				}
			}
			break;
		case "open":
			Notification notice = null;
			for (StatusBarNotification s : notificationManager().getActiveNotifications())
			{
				notice = s.getId() == Integer.parseInt(w[1]) ? s.getNotification() : notice;
			}
			if (notice == null)
			{
				throw new IllegalArgumentException("no notification " + w[1]);
			}
			if ((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0)
			{
				notificationManager().cancel(Integer.parseInt(w[1]));
			}
			notice.contentIntent.send();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		alarms();
		follow();
		show();
	}

	/** The screen's options menu, as the action bar builds it. */
	private static RoboMenu menu(Activity a)
	{
		RoboMenu menu = new RoboMenu(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Clicks the view, or the row or the nearest view holding it that takes clicks, as a finger would. */
	private static void click(View v)
	{
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null)
		{
			if (at.hasOnClickListeners() || at instanceof android.widget.CompoundButton)
			{
				at.performClick();
				return;
			}
			if (at.getParent() instanceof AdapterView)
			{
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		v.performClick();
	}

	private NotificationManager notificationManager()
	{
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sends the alarms that are due by the app's clock; true if any went off. */
	private boolean alarms() throws Exception
	{
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		boolean any = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms())
		{
			long now = alarm.type <= AlarmManager.RTC ? System.currentTimeMillis() + waited : SystemClock.elapsedRealtime();
			long due = alarmsDue.getOrDefault(alarm, alarm.triggerAtTime);
			if (due <= now)
			{
				if (alarm.interval > 0)
				{
					alarmsDue.put(alarm, due + ((now - due) / alarm.interval + 1) * alarm.interval);
				}
				else
				{
					manager.cancel(alarm.operation);
				}
				alarm.operation.send();
				any = true;
			}
		}
		return any;
	}

	/**
	 * Runs the services the app started, and ends those it stopped or that stopped themselves. A
	 * service that the app also binds is one instance: the one its binding created.
	 */
	private void services()
	{
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;)
		{
			Service service = services.get(start.getComponent().getClassName());
			if (service == null)
			{
				service = bound(start.getComponent());
				service = service != null ? service : Robolectric.buildService(type(start, Service.class), start).create().get();
				services.put(start.getComponent().getClassName(), service);
			}
			service.onStartCommand(start, 0, ++startId);
		}
		for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null;)
		{
			end(services.remove(stop.getComponent().getClassName()));
		}
		for (Iterator<Service> it = services.values().iterator(); it.hasNext();)
		{
			Service service = it.next();
			if (shadowOf(service).isStoppedBySelf())
			{
				it.remove();
				end(service);
			}
		}
	}

	/** Destroys a stopped service, unless a binding holds it: that ends with the last unbind. */
	private void end(Service service)
	{
		if (service != null && bound(new ComponentName(app, service.getClass())) != service)
		{
			service.onDestroy();
		}
	}

	/** The service instance that Robolectric's real binding (robolectric.bindRealServices) holds, or null. */
	private static Service bound(ComponentName component)
	{
		Object bindings = ReflectionHelpers.getField(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "realBoundServices");
		Object record = ReflectionHelpers.<Map<?, ?>>getField(bindings, "records").get(component);
		return record == null ? null : ReflectionHelpers.getField(record, "service");
	}

	/**
	 * Runs what the app started: services, then screens, pausing the one underneath; another app's
	 * intent is answered by its stand-in or printed. Closes the screens that finished, resuming the
	 * one underneath with the result.
	 */
	private void follow() throws Exception
	{
		while (true)
		{
			TestServer.settle();
			services();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
			{
				Class<? extends Activity> type = type(next, Activity.class);
				if (type != null)
				{
					ActivityController<? extends Activity> under = stack.peek().controller();
					under.pause();
					stack.push(new Screen(Robolectric.buildActivity(type, next).setup(), next));
					under.stop();
					continue;
				}
				Intent answer = HostApps.answer(next);
				if (answer != null)
				{
					System.out.println("  [" + next.getAction() + " answered " + (answer.getData() != null ? answer.getData() : "OK") + "]");
					shadowOf(current()).receiveResult(next, Activity.RESULT_OK, answer);
				}
				else
				{
					System.out.println("  intent for another app: " + next.getAction() + " " + next.getDataString()
							+ (next.getType() != null ? " " + next.getType() : "") + extras(next.getExtras()));
				}
				continue;
			}
			Screen top = stack.pop();
			for (Iterator<Screen> it = stack.iterator(); it.hasNext();)
			{
				ActivityController<? extends Activity> under = it.next().controller();
				if (under.get().isFinishing())
				{
					under.destroy();
					it.remove();
				}
			}
			if (top.controller().get().isFinishing() && !stack.isEmpty())
			{
				ShadowActivity done = shadowOf(top.controller().get());
				top.controller().pause();
				stack.peek().controller().restart();
				try
				{
					shadowOf(current()).receiveResult(top.intent(), done.getResultCode(), done.getResultIntent());
				}
				catch (RuntimeException notForResult)
				{
					// started without asking for a result
				}
				stack.peek().controller().resume();
				top.controller().stop().destroy();
				continue;
			}
			stack.push(top);
			if (top.controller().get().isFinishing())
			{
				System.out.println("[the app has closed]");
			}
			return;
		}
	}

	private static String extras(Bundle extras)
	{
		StringBuilder sb = new StringBuilder();
		for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet()))
		{
			sb.append(sb.length() == 0 ? " {" : ", ").append(key).append('=').append(extras.get(key));
		}
		return sb.length() == 0 ? "" : sb.append('}').toString();
	}

	/** The app's class that the intent names, or null for another app's intent. */
	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> type(Intent intent, Class<T> kind)
	{
		try
		{
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			return kind.isAssignableFrom(type) ? (Class<? extends T>) type : null;
		}
		catch (ClassNotFoundException | NullPointerException e)
		{
			return null;
		}
	}

	/** The dialog shown over the current screen, or null. */
	private Dialog dialog()
	{
		Dialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			Context owner = d.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity))
			{
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			shown = d.isShowing() && owner == current() ? d : shown;
		}
		return shown;
	}

	/** The first view a user can see that the test holds: in the dialog shown, else on the screen. */
	private View find(Predicate<View> test)
	{
		View v = dialog() == null ? null : find(dialog().getWindow().getDecorView(), test);
		return v != null ? v : find(current().getWindow().getDecorView(), test);
	}

	/** The view shown with the id or the text key, or null. */
	private View shown(String key)
	{
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		return find(view -> id != 0 && view.getId() == id
				|| view instanceof TextView && key.equals(((TextView) view).getText().toString()));
	}

	private View find(String key)
	{
		View v = shown(key);
		if (v == null)
		{
			throw new IllegalArgumentException("no view " + key + " shown on " + current().getClass().getSimpleName());
		}
		return v;
	}

	/** Taps the map marker titled title, if the map shown has one. */
	private boolean tapMarker(String title)
	{
		MapView map = (MapView) find(v -> v instanceof MapView);
		for (Object overlay : map == null ? java.util.List.of() : map.getOverlays())
		{
			for (int i = 0; overlay instanceof ItemizedOverlay && i < ((ItemizedOverlay) overlay).size(); i++)
			{
				if (title.equals(((ItemizedOverlay) overlay).getItem(i).getTitle()))
				{
					ReflectionHelpers.callInstanceMethod(overlay, "onTap", ReflectionHelpers.ClassParameter.from(int.class, i));
					return true;
				}
			}
		}
		return false;
	}

	private static View find(View v, Predicate<View> test)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (test.test(v))
		{
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = offPage(v, ((ViewGroup) v).getChildAt(i)) ? null : find(((ViewGroup) v).getChildAt(i), test);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Whether the view is a page of the pager that is not the one on screen. */
	private static boolean offPage(View pager, View page)
	{
		return pager instanceof ViewPager && pager.getWidth() > 0
				&& Math.round(page.getLeft() / (float) pager.getWidth()) != ((ViewPager) pager).getCurrentItem();
	}

	private void show()
	{
		Activity a = current();
		System.out.println("== " + a.getClass().getSimpleName() + " [" + a.getTitle() + "]");
		print(a.getWindow().getDecorView(), a, "  ");
		RoboMenu menu = menu(a);
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
		{
			items.append(menu.getItem(i).isVisible() ? "  " + idName(a, menu.getItem(i).getItemId()) + " " + menu.getItem(i).getTitle() : "");
		}
		if (items.length() > 0)
		{
			System.out.println("  menu:" + items);
		}
		if (dialog() != null)
		{
			System.out.println("  -- dialog");
			print(dialog().getWindow().getDecorView(), a, "    ");
		}
		for (android.widget.Toast t : shadowOf(app).getShownToasts())
		{
			System.out.println("  toast: " + (t.getView() != null ? text(t.getView()) : ReflectionHelpers.getField(shadowOf(t), "text")));
		}
		shadowOf(app).getShownToasts().clear();
	}

	private static String text(View v)
	{
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
		{
			sb.append(((TextView) v).getText());
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return sb.toString().trim();
	}

	private static void print(View v, Activity a, String indent)
	{
		if (v == null || v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		String name = v.getId() > 0 ? idName(a, v.getId()) : null;
		for (View at = v; v instanceof EditText && at.getParent() instanceof View; at = (View) at.getParent())
		{
			// the text box of a WordsEditText goes by the WordsEditText's id, which `type` takes
			name = at instanceof WordsEditText && at.getId() > 0 ? idName(a, at.getId()) : name;
		}
		if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText || v.isClickable() && name != null))
		{
			System.out.println(indent + (name != null ? name + ": " : "") + ((TextView) v).getText()
					+ (v instanceof EditText ? "  (field)" : v.isClickable() ? "  (button)" : ""));
		}
		else if (v instanceof DatePicker)
		{
			DatePicker d = (DatePicker) v;
			System.out.println(indent + "date: " + d.getYear() + "-" + (d.getMonth() + 1) + "-" + d.getDayOfMonth() + "  (picker)");
			return;
		}
		else if (v instanceof TimePicker)
		{
			System.out.println(indent + "time: " + ((TimePicker) v).getHour() + ":" + ((TimePicker) v).getMinute() + "  (picker)");
			return;
		}
		else if (v instanceof Spinner && name != null)
		{
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < ((Spinner) v).getCount(); i++)
			{
				items.append(i > 0 ? " / " : "").append(text(((Spinner) v).getAdapter().getView(i, null, (Spinner) v)));
			}
			System.out.println(indent + name + ": " + text(((Spinner) v).getSelectedView()) + "  (spinner: " + items + ")");
			return;
		}
		else if (v instanceof AdapterView && name != null)
		{
			System.out.println(indent + name + ": " + ((AdapterView<?>) v).getCount() + " rows");
		}
		else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null)
		{
			System.out.println(indent + (name != null ? name + ": " : "") + "page " + (((ViewPager) v).getCurrentItem() + 1)
					+ " of " + ((ViewPager) v).getAdapter().getCount());
		}
		else if (v instanceof MapView)
		{
			for (Object overlay : ((MapView) v).getOverlays())
			{
				for (int i = 0; overlay instanceof ItemizedOverlay && i < ((ItemizedOverlay) overlay).size(); i++)
				{
					System.out.println(indent + "map marker: " + ((ItemizedOverlay) overlay).getItem(i).getTitle());
				}
			}
		}
		if (v instanceof ViewGroup)
		{
			String inner = v instanceof AdapterView ? indent + "  | " : indent;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				if (!offPage(v, ((ViewGroup) v).getChildAt(i)))
				{
					print(((ViewGroup) v).getChildAt(i), a, inner);
				}
			}
		}
	}

	private static String idName(Activity a, int id)
	{
		try
		{
			String pkg = a.getResources().getResourcePackageName(id);
			return "com.fs.xsgj".equals(pkg) ? a.getResources().getResourceEntryName(id) : null;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
