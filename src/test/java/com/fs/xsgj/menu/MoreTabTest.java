/*
 * Drives the more tab of the sales and manager menu screens under Robolectric, checking each entry
 * against the test server's stored tables, the app preferences and the screens it starts. Each
 * test opens a menu with Menus.open and clicks a row of one of the tab's lists through Menus.more
 * and Menus.click. It then either builds the started activity from the intent Menus.next returns,
 * or watches toasts and dialogs. Tests that change server state, such as a password or the APK
 * version property, restore it in a finally block so later tests start from the seeded values. The
 * data update tests read row counts straight from the app's local SQLite tables through rows.
 */
package com.fs.xsgj.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.login.LoginActivity;
import com.fs.xsgj.activity.menu.BusinessMenuActivity;
import com.fs.xsgj.activity.menu.ManagerMenuActivity;
import com.fs.xsgj.activity.more.AboutActivity;
import com.fs.xsgj.activity.more.FeedBackActivity;
import com.fs.xsgj.activity.more.PersonInfoActivity;
import com.fs.xsgj.activity.more.UpdatePwdActivity;
import com.fs.xsgj.dao.DatabaseHelper;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.JsonResponseHandler;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.view.WordsEditText;
import com.fs.xsgj.visits.Ui;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CompanyServer;

/** The more tab of both roles: log out, profile, password, data update, version, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest
{
	/**
	 * Opens the sales role's menu screen and keeps only its activity, since no test here drives
	 * the controller's lifecycle further.
	 */
	private static Activity sales()
	{
		return Menus.open(BusinessMenuActivity.class, TestServer.SALES, TestServer.SALES_PWD).get();
	}

	/**
	 * Reads the dialog title through the platform's android.R.id.title view, so a test can tell
	 * which dialog Ui.dialog returned.
	 */
	private static String title()
	{
		return ((TextView) Ui.dialog().findViewById(android.R.id.title)).getText().toString();
	}

	@Test
	public void logoutAfterConfirmClearsAliasAndPasswordAndOpensLogin()
	{
		Activity menu = sales();
		// The alias is checked before logout, so the later empty alias shows that logout cleared
		// it and not that it was never set.
		assertEquals(TestServer.SALES_UID, JPushInterface.getAlias());
		Menus.click(Menus.more(menu, R.id.lv_login), 0);
		assertEquals("退出登录", title());
		// button1 is the dialog's positive button; settle lets the logout's posted work run before
		// the alias and password are read.
		Ui.dialog().findViewById(android.R.id.button1).performClick();
		TestServer.settle();
		assertEquals("", JPushInterface.getAlias());
		assertEquals("", AppPrefs.getInstance(menu).getSecureString("loginPwd", null));
		Intent login = Menus.next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent must carry isExit as true, and the menu itself must be finishing.
		assertTrue(login.getBooleanExtra("isExit", false));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void personalInfoShowsTheProfileThenSavesTheEditedFields() throws Exception
	{
		Activity menu = Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD).get();
		// Row 0 of the account list opens the profile. Robolectric only records started
		// activities, so the intent Menus.next waits for is built into a real PersonInfoActivity.
		Menus.click(Menus.more(menu, R.id.lv_account), 0);
		Activity info = Robolectric.buildActivity(PersonInfoActivity.class, Menus.next()).setup().get();
		assertEquals(TestServer.MANAGER, Ui.text(info, R.id.tv_person_account));
		assertEquals("李四", Ui.text(info, R.id.tv_person_name));
		assertEquals("100006", Ui.text(info, R.id.tv_person_zip));
		// The edit action works as a toggle: the first press makes the fields editable, and the
		// second press saves and finishes the screen.
		Ui.menu(info, R.id.action_edit);
		assertTrue(info.findViewById(R.id.et_person_mail).isShown());
		((EditText) info.findViewById(R.id.et_person_mail)).setText("li.si@example.com");
		Ui.menu(info, R.id.action_edit);
		TestServer.waitFor(info::isFinishing);
		assertEquals(info.getString(R.string.toast_text_update_person), TestServer.lastToast());
		// The stored operator row must hold the new email and still the unchanged full name, so a
		// save that dropped untouched fields would fail here.
		assertEquals("li.si@example.com", Ui.stored("operators", "uid", TestServer.MANAGER_UID).getString("email"));
		assertEquals("李四", Ui.stored("operators", "uid", TestServer.MANAGER_UID).getString("fullName"));
	}

	@Test
	public void passwordChangeChecksInOrderThenAsksForLoginAgain() throws Exception
	{
		Activity menu = sales();
		Menus.click(Menus.more(menu, R.id.lv_account), 1);
		Activity pwd = Robolectric.buildActivity(UpdatePwdActivity.class, Menus.next()).setup().get();
		// The three arrays line up by index. On pass i the save is refused with toast i because
		// field i is still empty, and then field i is filled, which proves each check runs before
		// the next one.
		int[] fields = { R.id.et_old_pwd, R.id.et_new_pwd, R.id.et_sure_pwd };
		int[] toasts = { R.string.toast_text_old_pwd, R.string.toast_text_new_pwd, R.string.toast_text_sure_pwd };
		String[] inputs = { TestServer.SALES_PWD, "abc123", "abc12" };
		for (int i = 0; i < 3; i++)
		{
			Ui.menu(pwd, R.id.action_save);
			assertEquals(pwd.getString(toasts[i]), TestServer.lastToast());
			((EditText) pwd.findViewById(fields[i])).setText(inputs[i]);
		}
		// All three fields are now filled, but the confirmation abc12 differs from the new abc123,
		// so the mismatch toast appears.
		Ui.menu(pwd, R.id.action_save);
		assertEquals(pwd.getString(R.string.toast_text_sure_pwd_error), TestServer.lastToast());
		((EditText) pwd.findViewById(R.id.et_sure_pwd)).setText("abc123");
		// The finally block puts the seed password back on the server's operator row even if an
		// assertion fails, because other tests log in as sales with SALES_PWD.
		try
		{
			Ui.menu(pwd, R.id.action_save);
			TestServer.waitFor(pwd::isFinishing);
			assertEquals("abc123", Ui.stored("operators", "uid", TestServer.SALES_UID).getString("password"));
		}
		finally
		{
			Ui.stored("operators", "uid", TestServer.SALES_UID).put("password", TestServer.SALES_PWD);
		}
		// After a successful change, the saved login password is emptied and the login screen is
		// started.
		assertEquals("", AppPrefs.getInstance(menu).getSecureString("loginPwd", null));
		assertEquals(LoginActivity.class.getName(), Menus.nextName());
	}

	/**
	 * Counts rows of a local table through the app's DatabaseHelper. SPINNER holds several option
	 * types, so only its advertType rows are counted. The table name is pasted into the SQL, so
	 * callers pass only fixed names.
	 */
	private static int rows(Context context, String table)
	{
		Cursor cursor = new DatabaseHelper(context).getReadableDatabase().rawQuery("select count(*) from " + table
				+ ("SPINNER".equals(table) ? " where TYPE='advertType'" : ""), null);
		// count(*) always yields exactly one row, so moveToFirst never finds the cursor empty.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	@Test
	public void dataUpdateFillsAddressBookCategoriesAndSubordinates()
	{
		Activity menu = Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD).get();
		// Row 2 of the account list starts the data update.
		Menus.click(Menus.more(menu, R.id.lv_account), 2);
		// The toast alone is not enough, because the tables are filled by separate replies; the
		// wait also needs the 3 contacts and 2 advert types.
		TestServer.waitFor(() -> "数据更新成功".equals(TestServer.lastToast()) && rows(menu, "ENTERPRISE_CONTACT") == 3
				&& rows(menu, "SPINNER") == 2);
		assertEquals(1, rows(menu, "SUBORDINATE_STAFF"));
	}

	/** A successful reply of one row that holds only the given fields. */
	private static JSONObject oneRow(String... keys) throws Exception
	{
		// Every given key maps to the string 1. For example, oneRow("id") gives {b:true, total:1,
		// rows:[{id:"1"}]}.
		JSONObject row = new JSONObject();
		for (String key : keys)
		{
			row.put(key, "1");
		}
		return new JSONObject().put("b", true).put("total", 1).put("rows", new JSONArray().put(row));
	}

	@Test
	public void dataUpdateWithABadRowKeepsTheTablesAndEndsOnlyWhenAllThreeAnsweredAsFailed() throws Exception
	{
		Activity menu = Menus.open(ManagerMenuActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD).get();
		Menus.click(Menus.more(menu, R.id.lv_account), 2);
		// A real update runs first, so the tables hold known counts (3 contacts, 1 subordinate, 2
		// advert types) before the updater is driven by hand.
		TestServer.waitFor(() -> "数据更新成功".equals(TestServer.lastToast()) && rows(menu, "ENTERPRISE_CONTACT") == 3);
		// Clearing the recorded toasts lets the following null check mean that this updater has
		// shown none yet.
		ShadowToast.reset();
		DbUpdater updater = new DbUpdater(menu);
		JSONObject staff = oneRow("uid", "fullName", "orgName", "posName", "mobile");
		// Replies are fed by hand: the staff reply under 3, the contacts reply under 1, and a
		// failure under 2.
		updater.onResponseSuccess(3, staff, staff);
		// After only one answer, no toast may appear yet.
		assertNull(TestServer.lastToast());
		JSONObject contacts = oneRow("id", "name", "telphone", "mobile", "org", "favorite");
		updater.onResponseSuccess(1, contacts, contacts);
		updater.onResponseFailure(2, null);
		// The failure toast shows only once the third answer, a failure, has arrived.
		assertEquals("数据更新失败", TestServer.lastToast());
		// The one-row replies must not replace the stored rows, so the counts stay at 3 and 1.
		assertEquals(3, rows(menu, "ENTERPRISE_CONTACT"));
		assertEquals(1, rows(menu, "SUBORDINATE_STAFF"));
		// Saving a spinner reply whose row holds only id likewise leaves the 2 advertType rows in
		// place.
		updater.saveSpinnerData(new ResponseParser(oneRow("id")), "advertType");
		assertEquals(2, rows(menu, "SPINNER"));
	}

	@Test
	public void anErrorPageInsteadOfJsonClosesTheDialogWithAMessage()
	{
		Activity menu = sales();
		// A progress dialog is handed to the handler, which is then called as if the server had
		// answered 500 with an HTML page.
		Dialog dialog = HttpUtils.createDialog(menu, true);
		new JsonResponseHandler(menu, dialog, new Intent()).onFailure(500, null, "<html>Internal Server Error</html>".getBytes(),
				new IOException("500"));
		// The handler must close that dialog and show the network error toast rather than fail on
		// the non-JSON body.
		TestServer.waitFor(() -> !dialog.isShowing());
		assertEquals("网络出现异常，请稍后再试", TestServer.lastToast());
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheUpdate()
	{
		Activity menu = sales();
		ListView list = Menus.more(menu, R.id.lv_version);
		// Row 0 of the version list checks for updates; with the default server version, the reply
		// says the app is the latest.
		Menus.click(list, 0);
		TestServer.waitFor(() -> "已经是最新版本".equals(TestServer.lastToast()));
		// Setting this property makes the server report a newer version. The finally block clears
		// it so other tests get the default.
		System.setProperty(CompanyServer.APK_VERSION_PROPERTY, "2");
		try
		{
			Menus.click(list, 0);
			// The isUpdate preference turns true once an update is found; settle then lets the
			// dialog show before its title is read.
			TestServer.waitFor(() -> AppPrefs.getInstance(menu).getBoolean("isUpdate", false));
			TestServer.settle();
			assertEquals("版本更新", title());
		}
		finally
		{
			System.clearProperty(CompanyServer.APK_VERSION_PROPERTY);
		}
	}

	@Test
	public void feedbackIsRequiredThenStored()
	{
		Menus.click(Menus.more(sales(), R.id.lv_version), 1);
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class, Menus.next()).setup().get();
		// The first save, with empty text, must be refused with the feedback toast.
		Ui.menu(feedback, R.id.action_save);
		assertEquals(feedback.getString(R.string.toast_text_feedback), TestServer.lastToast());
		((WordsEditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加导出功能");
		Ui.menu(feedback, R.id.action_save);
		TestServer.waitFor(feedback::isFinishing);
		// The stored proposal is looked up on the server by its content text.
		assertNotNull(Ui.stored("proposals", "content", "希望增加导出功能"));
	}

	@Test
	public void aboutLinksTheSiteAndDialsTheNumber()
	{
		Menus.click(Menus.more(sales(), R.id.lv_version), 2);
		Activity about = Robolectric.buildActivity(AboutActivity.class, Menus.next()).setup().get();
		CharSequence site = ((TextView) about.findViewById(R.id.tv_company_website)).getText();
		// The website text must carry exactly one URLSpan, which makes it a link.
		assertEquals(1, ((Spanned) site).getSpans(0, site.length(), URLSpan.class).length);
		about.findViewById(R.id.tv_telphone_num).performClick();
		// Tapping the number starts a dial intent, which Robolectric records, with this tel: URI.
		Intent dial = Menus.next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
