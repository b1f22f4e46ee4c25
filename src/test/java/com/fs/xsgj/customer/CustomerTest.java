/*
 * Runs the customer screens and the business-report screens through Robolectric against
 * TestServer, switching between a salesperson login and a manager login. The start helper logs in,
 * builds and sets up the screen, and settles the server, so each test begins after the screen's
 * first download. The tests then work the lists, search dialogs and save menus through Ui. They
 * check stored server rows, toasts and result codes.
 */
package com.fs.xsgj.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fs.xsgj.R;
import com.fs.xsgj.TestServer;
import com.fs.xsgj.activity.khgl.KhglAddActivity;
import com.fs.xsgj.activity.khgl.KhglDetailActivity;
import com.fs.xsgj.activity.khgl.KhglManagerDetailActivity;
import com.fs.xsgj.activity.khgl.KhglManagerFragmentActivity;
import com.fs.xsgj.activity.khgl.KhglQueryActivity;
import com.fs.xsgj.activity.xxsb.InfoAddActivity;
import com.fs.xsgj.activity.xxsb.InfoDetailActivity;
import com.fs.xsgj.activity.xxsb.InfoManagerDetailActivity;
import com.fs.xsgj.activity.xxsb.InfoManagerFragmentActivity;
import com.fs.xsgj.activity.xxsb.InfoQueryActivity;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.visits.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customers and business-info reports, as salesperson zhangsan and manager lisi. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest
{
	/**
	 * The login comes before the activity is built because setup starts the screen's first
	 * request, and settle runs only after that request has been sent.
	 */
	private static Activity start(Class<? extends Activity> screen, String user, String password)
	{
		TestServer.login(user, password);
		Activity a = Robolectric.buildActivity(screen).setup().get();
		TestServer.settle();
		return a;
	}

	/** Job 1: my customers, searched by name; "add" opens the add-client screen. */
	@Test
	public void myCustomers()
	{
		Activity a = start(KhglQueryActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		ListView list = Ui.list(a.getWindow().getDecorView());
		Ui.menu(a, R.id.action_search);
		// The client-name field takes part of a name; confirming the dialog must leave exactly one
		// row, the matching shop.
		Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_client_name, "东单");
		Ui.confirm();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		Ui.index(list, "东单超市");
		Ui.menu(a, R.id.action_add);
		assertEquals(KhglAddActivity.class.getName(), Ui.started().getComponent().getClassName());
	}

	/** Job 2: a row opens the customer with its contacts; an edited address is saved and returns 4. */
	@Test
	public void customerDetailEdit() throws Exception
	{
		Activity a = start(KhglQueryActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		// Ui.clickRow taps the named customer; the first entry of the detail's contact list then
		// holds the contact, read through ApiResult.getDesc.
		Ui.clickRow(Ui.list(a.getWindow().getDecorView()), "王府井百货");
		Activity detail = Ui.open(KhglDetailActivity.class);
		assertEquals("赵经理", ((ApiResult) Ui.list(detail.getWindow().getDecorView()).getAdapter().getItem(0)).getDesc());
		Ui.type(detail.getWindow().getDecorView(), R.id.et_contact_address, "北京市东城区王府井大街256号");
		Ui.menu(detail, R.id.action_save);
		// Saving writes the new address onto stored customer 1001 and sets result code 4.
		assertEquals("北京市东城区王府井大街256号", Ui.stored("customers", "cid", "1001").getString("address"));
		assertEquals(4, shadowOf(detail).getResultCode());
	}

	/** Jobs 3 and 4: the manager's tabs; subordinates' customers searched by staff and client; a read-only detail. */
	@Test
	public void subordinateCustomers()
	{
		Activity a = start(KhglManagerFragmentActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
		// Tab 1 must already hold the named shop; the search on tab 0 combines a staff name with a
		// client name to narrow the list to one row.
		Ui.index(Ui.list(Ui.tab(a, 1)), "前门商行");
		ListView list = Ui.list(Ui.tab(a, 0));
		Ui.menu(a, R.id.action_search);
		View query = Ui.dialog().getWindow().getDecorView();
		Ui.type(query, R.id.et_oper_name, "张三");
		Ui.type(query, R.id.et_client_name, "景山");
		Ui.confirm();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		Ui.row(list, "景山文具店").performClick();
		Activity detail = Ui.open(KhglManagerDetailActivity.class);
		// The manager's detail is read-only, which is checked through the disabled client-name
		// field.
		assertFalse(detail.findViewById(R.id.et_client_name).isEnabled());
	}

	/**
	 * Jobs 3 and 7: with more than a page of rows, each list asks for page 2 once however often it
	 * comes to rest at its end; after a refresh with no network the lists still scroll.
	 */
	@Test
	public void subordinateListsPage() throws Exception
	{
		// Eleven customers, plus eleven reports for each of the two users, give all three lists
		// more rows than one page.
		for (int i = 0; i < 11; i++)
		{
			TestServer.get().call("customer!addCustomer", new JSONObject().put("uid", TestServer.SALES_UID).put("name", "便利店" + i));
			TestServer.get().call("business!addBusiness", new JSONObject().put("uid", TestServer.SALES_UID).put("content", "商情" + i));
			TestServer.get().call("business!addBusiness", new JSONObject().put("uid", TestServer.MANAGER_UID).put("content", "商情" + i));
		}
		Activity customers = start(KhglManagerFragmentActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
		// Each slot is filled by Ui.pageOnce with the request that list pages through; the array
		// is walked at the end to scroll each list.
		ListView[] lists = {Ui.pageOnce(Ui.tab(customers, 0), "customer!getSubordinateCustomer"), null, null};
		Activity infos = Robolectric.buildActivity(InfoManagerFragmentActivity.class).setup().get();
		TestServer.settle();
		lists[1] = Ui.pageOnce(Ui.tab(infos, 0), "business!getSubordinateBusiness");
		lists[2] = Ui.pageOnce(Ui.tab(infos, 1), "business!getBusinessByUid");

		// Clearing the active network makes each refresh find no connection; the last refresh, on
		// the second report tab, must show the connect-first toast.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Ui.menu(customers, R.id.action_refresh);
		Ui.menu(infos, R.id.action_refresh);
		((ViewPager) infos.findViewById(R.id.pager)).setCurrentItem(1);
		Ui.menu(infos, R.id.action_refresh);
		assertEquals("请先连接网络", Ui.toast());
		for (ListView list : lists)
		{
			// Scrolling each list up 300 pixels checks that it still scrolls after the failed
			// refresh; nothing is asserted beyond the call not throwing.
			list.scrollListBy(-300);
		}
	}

	/** Job 5: a report with its location is stored and returns 9. */
	@Test
	public void addInfoReport() throws Exception
	{
		Activity a = start(InfoAddActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		Ui.type(a.getWindow().getDecorView(), R.id.et_info_content, "新品上架");
		Ui.menu(a, R.id.action_save);
		// The stored report carries the address from the location fix, and the save sets result 9.
		assertEquals("北京市东城区", Ui.stored("businesses", "content", "新品上架").getString("address"));
		assertEquals(9, shadowOf(a).getResultCode());
	}

	/** Job 6: my reports; a row opens the detail. */
	@Test
	public void myInfoReports()
	{
		Activity a = start(InfoQueryActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		Ui.row(Ui.list(a.getWindow().getDecorView()), "竞品在东单地区降价百分之十。").performClick();
		// The detail opened from a row shows that report's address.
		assertEquals("北京市东城区东单北大街", Ui.text(Ui.open(InfoDetailActivity.class), R.id.tv_address));
	}

	/** Jobs 7 and 8: the manager's report tabs; a subordinate's report is approved and returns 15. */
	@Test
	public void approveInfoReport() throws Exception
	{
		Activity a = start(InfoManagerFragmentActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
		Ui.clickRow(Ui.list(Ui.tab(a, 0)), "竞品在东单地区降价百分之十。");
		// While tab 0 is in use, tab 1, which holds the manager's own reports, shows its empty
		// view.
		assertEquals(View.VISIBLE, Ui.tab(a, 1).findViewById(R.id.no_records_view).getVisibility());
		Activity detail = Ui.open(InfoManagerDetailActivity.class);
		Ui.type(detail.getWindow().getDecorView(), R.id.et_approval, "已核实");
		Ui.menu(detail, R.id.action_save);
		// The approval text is stored as contentApproval on report 5001, and the save sets result
		// 15.
		assertEquals("已核实", Ui.stored("businesses", "bid", "5001").getString("contentApproval"));
		assertEquals(15, shadowOf(detail).getResultCode());
	}
}
