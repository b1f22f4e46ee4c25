package com.fs.xsgj.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customers and business-info reports, as salesperson zhangsan and manager lisi. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest
{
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
		Ui.clickRow(Ui.list(a.getWindow().getDecorView()), "王府井百货");
		Activity detail = Ui.open(KhglDetailActivity.class);
		assertEquals("赵经理", ((ApiResult) Ui.list(detail.getWindow().getDecorView()).getAdapter().getItem(0)).getDesc());
		Ui.type(detail.getWindow().getDecorView(), R.id.et_contact_address, "北京市东城区王府井大街256号");
		Ui.menu(detail, R.id.action_save);
		assertEquals("北京市东城区王府井大街256号", Ui.stored("customers", "cid", "1001").getString("address"));
		assertEquals(4, shadowOf(detail).getResultCode());
	}

	/** Jobs 3 and 4: the manager's tabs; subordinates' customers searched by staff and client; a read-only detail. */
	@Test
	public void subordinateCustomers()
	{
		Activity a = start(KhglManagerFragmentActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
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
		assertFalse(detail.findViewById(R.id.et_client_name).isEnabled());
	}

	/** Job 5: a report with its location is stored and returns 9. */
	@Test
	public void addInfoReport() throws Exception
	{
		Activity a = start(InfoAddActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		Ui.type(a.getWindow().getDecorView(), R.id.et_info_content, "新品上架");
		Ui.menu(a, R.id.action_save);
		assertEquals("北京市东城区", Ui.stored("businesses", "content", "新品上架").getString("address"));
		assertEquals(9, shadowOf(a).getResultCode());
	}

	/** Job 6: my reports; a row opens the detail. */
	@Test
	public void myInfoReports()
	{
		Activity a = start(InfoQueryActivity.class, TestServer.SALES, TestServer.SALES_PWD);
		Ui.row(Ui.list(a.getWindow().getDecorView()), "竞品在东单地区降价百分之十。").performClick();
		assertEquals("北京市东城区东单北大街", Ui.text(Ui.open(InfoDetailActivity.class), R.id.tv_address));
	}

	/** Jobs 7 and 8: the manager's report tabs; a subordinate's report is approved and returns 15. */
	@Test
	public void approveInfoReport() throws Exception
	{
		Activity a = start(InfoManagerFragmentActivity.class, TestServer.MANAGER, TestServer.MANAGER_PWD);
		Ui.clickRow(Ui.list(Ui.tab(a, 0)), "竞品在东单地区降价百分之十。");
		assertEquals(View.VISIBLE, Ui.tab(a, 1).findViewById(R.id.no_records_view).getVisibility());
		Activity detail = Ui.open(InfoManagerDetailActivity.class);
		Ui.type(detail.getWindow().getDecorView(), R.id.et_approval, "已核实");
		Ui.menu(detail, R.id.action_save);
		assertEquals("已核实", Ui.stored("businesses", "bid", "5001").getString("contentApproval"));
		assertEquals(15, shadowOf(detail).getResultCode());
	}
}
