/*
 * Drives the contacts screen and the photo gallery through Robolectric against TestServer. Most
 * tests log in, build an activity, and then read rows, action sheets, stored server rows and
 * started intents. The static helpers are shared by the tests here: contacts waits for a tab's
 * list to reach a row count, name reads one row's name, sheet taps a named row and returns its
 * action sheet, and search types into the filter box. The tests that use an action sheet rely on
 * fixed item positions, with item 0 dialling and item 4 toggling the favourite.
 */
package com.fs.xsgj.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.contacts.ComContactActivity;
import com.fs.xsgj.activity.gallery.GalleryActivity;
import com.fs.xsgj.activity.rwjb.ybrw.YbrwDetailActivity;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.EntryComparator;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.visits.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: the company address book, favourites and the photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest
{
	/**
	 * Finds the tab's list, then passes TestServer.waitFor a condition that holds only once the
	 * adapter exists and has exactly count rows, so a list still loading or showing a different
	 * count keeps the wait going.
	 */
	static ListView contacts(View tab, int count)
	{
		ListView list = (ListView) tab.findViewById(R.id.lv_listview);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Builds row i afresh through the adapter with no recycled view and reads its name label, so
	 * it also works for rows not laid out on screen.
	 */
	static String name(ListView list, int i)
	{
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Taps the contact row named name and returns the action sheet's labels. */
	static ListView sheet(ListView list, String name)
	{
		// Every row whose name matches is clicked, not only the first; when no row matches,
		// nothing is clicked and the lookup below reads whatever Ui.dialog returns.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (name.equals(name(list, i)))
			{
				list.performItemClick(null, i, i);
			}
		}
		return (ListView) Ui.dialog().findViewById(R.id.lv_actionsheet);
	}

	static void search(View tab, String text)
	{
		((TextView) tab.findViewById(R.id.et_intput)).setText(text);
		// Settles the server after the text changes so the filtered list has caught up before
		// callers count its rows.
		TestServer.settle();
	}

	/** Job 1: downloaded, sorted A–Z under letter headers, searched four ways, the side bar jumps, a tap dials. */
	@Test
	public void addressBookIsSortedSearchedAndDials() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(ComContactActivity.class).setup().get();
		View tab = Ui.tab(a, 0);
		// Three contacts are seeded on tab 0; sorting puts the L entry at index 0 and the Z entry
		// last at index 2, and that row carries the Z section header.
		ListView list = contacts(tab, 3);
		assertEquals("李四", name(list, 0));
		assertEquals("张三", name(list, 2));
		assertEquals("Z", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_catalog)).getText().toString());
		View bar = tab.findViewById(R.id.sidrbar);
		// The touch lands at 25.5/27 of the bar's height, the middle of slot 25 when the bar is
		// cut into 27 equal slots (a 270-pixel bar gives y = 255), and the overlay must then read
		// Z.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		assertEquals("Z", ((TextView) tab.findViewById(R.id.dialog)).getText().toString());
		// The four searches use an @-prefixed department, a number fragment, a full mobile number
		// and one name character, and each must narrow the list to a single contact.
		search(tab, "@财务");
		assertEquals("王芳", name(contacts(tab, 1), 0));
		search(tab, "601");
		assertEquals("张三", name(contacts(tab, 1), 0));
		search(tab, "13900000103");
		assertEquals("王芳", name(contacts(tab, 1), 0));
		search(tab, "李");
		// Item 0 of the action sheet dials, which is checked through the tel: URI of the next
		// started activity.
		sheet(contacts(tab, 1), "李四").performItemClick(null, 0, 0);
		assertEquals("tel:13900000100", shadowOf(a).getNextStartedActivity().getDataString());
	}

	/** A downloaded address book with a row lacking its post leaves the stored one as it was. */
	@Test
	public void aBadRowKeepsTheStoredAddressBook() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(ComContactActivity.class).setup().get();
		contacts(Ui.tab(a, 0), 3);
		// The row has id, name, phones, org and favourite but no post, so saving it is expected to
		// be rejected and to leave the three stored contacts.
		JSONObject row = new JSONObject().put("id", "104").put("name", "赵六").put("telphone", "1").put("mobile", "1").put("org", "1").put("favorite", "0");
		new DbUpdater(a).saveContacts(new ResponseParser(new JSONObject().put("b", true).put("rows", new JSONArray().put(row))));
		// The loginId is set to 999, the value the other tests here use for a refused request, so
		// the reopened screen can show its three rows only from the stored book.
		AppPrefs.getInstance(a).putSecureString("loginId", "999");
		contacts(Ui.tab(Robolectric.buildActivity(ComContactActivity.class).setup().get(), 0), 3);
	}

	/** Two entries of one letter section (two "#" or two "@") compare equal, whichever comes first. */
	@Test
	public void entriesOfOneSectionCompareEqual()
	{
		// L stands for an ordinary letter section alongside # and @; each case puts the same
		// section into both entries' status.
		for (String section : new String[] { "#", "@", "L" })
		{
			ApiResult one = new ApiResult(), other = new ApiResult();
			one.setStatus(section);
			other.setStatus(section);
			assertEquals(0, new EntryComparator().compare(one, other));
		}
	}

	/** Job 2: a favourite added on one tab shows on the other; removed there, both tabs follow. */
	@Test
	public void favouritesFollowOnBothTabs() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(ComContactActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		ListView all = contacts(Ui.tab(a, 0), 3);
		// The favourites tab starts with one seeded favourite; adding a contact from tab 0 should
		// raise it to two.
		ListView favourites = contacts(Ui.tab(a, 1), 1);
		// Item 4 of a contact's action sheet is the favourite toggle, and it reads as "add" while
		// the contact is not a favourite.
		assertEquals("添加到常用联系人", sheet(all, "王芳").getAdapter().getItem(4));
		sheet(all, "王芳").performItemClick(null, 4, 4);
		TestServer.settle();
		// The server's favorites table must now hold contact 103 under the salesperson's uid.
		assertEquals(TestServer.SALES_UID, Ui.stored("favorites", "id", "103").getString("uid"));
		pager.setCurrentItem(1);
		// On tab 1 the same item 4 removes the favourite; after that the stored row is gone, the
		// toast confirms the deletion, and the tab is back to one row.
		sheet(contacts(Ui.tab(a, 1), 2), "王芳").performItemClick(null, 4, 4);
		TestServer.settle();
		assertNull(Ui.stored("favorites", "id", "103"));
		assertEquals("删除成功", Ui.toast());
		contacts(Ui.tab(a, 1), 1);
		pager.setCurrentItem(0);
		TestServer.settle();
		// Back on tab 0 the label for the same contact has returned to "add", so the all-contacts
		// tab follows a removal made on the other tab.
		assertEquals("添加到常用联系人", sheet(all, "王芳").getAdapter().getItem(4));
	}

	/** Job 2: a favourite the server refuses stays off in the stored address book. */
	@Test
	public void refusedFavouriteStaysOff() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		Activity a = Robolectric.buildActivity(ComContactActivity.class).setup().get();
		View tab = Ui.tab(a, 0);
		ListView all = contacts(tab, 3);
		// With the loginId at 999 the add request is expected to be refused, so no favourite row
		// is stored, and after a search the contact's label still offers "add".
		AppPrefs.getInstance(a).putSecureString("loginId", "999");
		sheet(all, "王芳").performItemClick(null, 4, 4);
		TestServer.settle();
		assertNull(Ui.stored("favorites", "id", "103"));
		search(tab, "王");
		assertEquals("添加到常用联系人", sheet(contacts(tab, 1), "王芳").getAdapter().getItem(4));
	}

	/** §2c 10: when the download fails the favourites tab shows its empty view, not the spinner. */
	@Test
	public void failedDownloadShowsEmptyFavourites() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		// A bare Activity serves only as the context for AppPrefs, so the loginId is already 999
		// when the contacts screen starts its download.
		AppPrefs.getInstance(Robolectric.setupActivity(Activity.class)).putSecureString("loginId", "999");
		Activity a = Robolectric.buildActivity(ComContactActivity.class).setup().get();
		TestServer.settle();
		View tab = Ui.tab(a, 1);
		// Waits for the empty view instead of asserting at once, then checks that the loading view
		// is gone so the spinner does not stay over it.
		TestServer.waitFor(() -> tab.findViewById(R.id.no_records_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.loading_data_view).getVisibility());
	}

	/** Job 3: a tap in a photo grid opens the gallery at that photo; the arrows page through. */
	@Test
	public void galleryOpensAtTheTappedPhotoAndPages() throws Exception
	{
		TestServer.login(TestServer.SALES, TestServer.SALES_PWD);
		// startPic holds two comma-separated file names, so the grid shows two photos and position
		// 1 is the second one.
		String task = new JSONObject().put("b", true).put("startPic", "a.jpg,b.jpg").toString();
		Activity d = Robolectric.buildActivity(YbrwDetailActivity.class, new Intent().putExtra("result", task)).setup().get();
		GridView grid = (GridView) d.findViewById(R.id.photodown_add_task).findViewById(R.id.gridview);
		grid.performItemClick(null, 1, 1);
		Activity g = Ui.open(GalleryActivity.class);
		// The gallery receives full URLs, each built from ApiUrls.webUrl plus the file name.
		assertEquals(ApiUrls.webUrl + "b.jpg", g.getIntent().getStringArrayExtra("imagePaths")[1]);
		// In the gallery's root, the pager is child 0, the page indicator with one child per photo
		// is child 1, and child 2 is an arrow that pages back from 1 to 0.
		ViewGroup gallery = (ViewGroup) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		ViewPager pager = (ViewPager) gallery.getChildAt(0);
		assertEquals(2, ((ViewGroup) gallery.getChildAt(1)).getChildCount());
		assertEquals(1, pager.getCurrentItem());
		gallery.getChildAt(2).performClick();
		assertEquals(0, pager.getCurrentItem());
	}
}
