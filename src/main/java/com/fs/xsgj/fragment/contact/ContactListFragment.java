/*
 * Shows the whole locally stored address book as a letter-indexed list with a side bar and search
 * box, and lets a tapped row be called, texted, added to the phone book, or moved into or out of
 * the favourites. Rows load on ExecutorHolder's pool through ContactLoader and are indexed, sorted
 * and bound by ContactListHandler. Request code 1 is the address-book download and 2 a favourite
 * change. A successful change sets isCollectContact for CollectContactFragment, and onResume
 * reloads this list when that fragment has set isDelCollectContact.
 */
package com.fs.xsgj.fragment.contact;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.xsgj.R;
import com.fs.xsgj.adapter.ContactsAdapter;
import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.dao.DbUpdater;
import com.fs.xsgj.fragment.BaseFragment;
import com.fs.xsgj.http.ApiUrls;
import com.fs.xsgj.http.ExecutorHolder;
import com.fs.xsgj.http.HttpUtils;
import com.fs.xsgj.http.RequestParams;
import com.fs.xsgj.http.ResponseCallback;
import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.util.AppPrefs;
import com.fs.xsgj.util.AppUtils;
import com.fs.xsgj.util.EntryComparator;
import com.fs.xsgj.util.PinyinUtil;
import com.fs.xsgj.util.ResponseParser;
import com.fs.xsgj.util.ToastHelper;
import com.fs.xsgj.view.ActionSheet;
import com.fs.xsgj.view.ClearEditText;
import com.fs.xsgj.view.ActionSheetListener;
import com.fs.xsgj.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactListFragment extends BaseFragment implements OnItemClickListener,ResponseCallback,ActionSheetListener{
  /**
   * Inflated once in onCreate and returned by every onCreateView call.
   */
  private View rootView;
  private SideBar sideBar;
  private TextView dialogView;
  /**
   * Package-private, like the fields below, so ContactListHandler and LetterChangedListener can
   * switch views and read the adapter.
   */
  ListView listView;
  LinearLayout loadingView;
  LinearLayout emptyView;
  FrameLayout contentLayout;
  private ClearEditText searchEdit;
  ContactsAdapter adapter; 
  /**
   * Rows as indexed and sorted by the handler; onItemClick reads it by list position, so it must
   * match the adapter's list.
   */
  List<ApiResult> contacts;
  /**
   * Row last tapped; set in onItemClick and read by onItemSelected and the code 2 callbacks.
   */
  private ApiResult selectedContact;
 
  
 
  /** 汉子转换成拼音的类 */
  private PinyinUtil pinyinUtil;
  /** 根据拼音来排列ListView里面的数据类 */
  EntryComparator comparator;

  /**
   * Bound to the Looper of the thread that constructs the fragment; ContactLoader posts its
   * results here so views change on that thread.
   */
  Handler handler = new ContactListHandler(this);
  /**
   * 为ListView填充数据
   */
  List<ApiResult> addLetterIndex(List<ApiResult> entries) {
    // Builds a new list of copies in input order, each with status set to the upper-cased first
    // letter of its desc's pinyin, or "#" when that letter is not A to Z; the input entries are
    // left as they are. An empty pinyin would make substring(0, 1) throw.
    List<ApiResult> mSortList = new ArrayList<ApiResult>();

    for (int i = 0; i < entries.size(); i++) {
      ApiResult sortModel = new ApiResult();
      sortModel.setDesc(entries.get(i).getDesc());
      sortModel.setUrl(entries.get(i).getUrl());
      sortModel.setCode(entries.get(i).getCode());
      sortModel.setMessage(entries.get(i).getMessage());
      sortModel.setImgId(entries.get(i).getImgId());
      sortModel.setData(entries.get(i).getData());
      // 汉字转换成拼音
      String pinyin = pinyinUtil.getPinyin(entries.get(i).getDesc());
      // For example pinyin "wang" gives "W"; a first character such as "1" fails the A to Z test
      // and the row gets "#".
      String sortString = pinyin.substring(0, 1).toUpperCase();

      // 正则表达式，判断首字母是否是英文字母
      if (sortString.matches("[A-Z]")) {
        sortModel.setStatus(sortString.toUpperCase());
      } else {
        sortModel.setStatus("#");
      }

      mSortList.add(sortModel);
    }
    return mSortList;

  }

  /**
   * Called from onCreate, so the views exist before onActivityCreated starts the first load;
   * unlike the favourites fragment it leaves the AppPrefs flags untouched.
   */
  private void initViews(View view) {
    pinyinUtil = PinyinUtil.getInstance();
    comparator = new EntryComparator();
    sideBar = (SideBar) view.findViewById(R.id.sidrbar);
    dialogView = (TextView) view.findViewById(R.id.dialog);
    sideBar.setTextView(dialogView);
    emptyView = (LinearLayout) view.findViewById(R.id.no_records_view);
    loadingView = (LinearLayout) view.findViewById(R.id.loading_data_view);
    contentLayout = (FrameLayout) view.findViewById(R.id.flay_contact);
    searchEdit = (ClearEditText) view.findViewById(R.id.et_intput);
    // searchWatcher is assigned by a field initializer at construction, so it is already non-null
    // here.
    searchEdit.addTextChangedListener(searchWatcher);

    listView = (ListView) view.findViewById(R.id.lv_listview);
    listView.setOnItemClickListener(this);
    // 设置右侧触摸监听
    sideBar.setOnLetterChangedListener(new LetterChangedListener(this));

  }
  
  private TextWatcher searchWatcher = new ContactSearchWatcher(this);


  /**
   * Runs the database search on the pool; ContactLoader answers with handler message 3 and the
   * rows, or 4 when nothing matches.
   */
  void loadContacts(String keyword) {
    ExecutorHolder.threadPool.submit(new ContactLoader(this,keyword));
  }

  public static ContactListFragment newInstance() {
    ContactListFragment contactsFragment = new ContactListFragment();
    return contactsFragment;
  }

  /**
   * Dismissing the sheet without a choice needs no action.
   */
  @Override
  public void onDismiss() {       
  }

  @Override
  public void onItemSelected(int position) {
    // Positions follow the labels shown in onItemClick: 0 calls url, 1 calls the short number in
    // code, 2 texts url, 3 adds desc and url to the phone book, 4 toggles the favourite. Cases 0
    // to 3 show an alert toast instead when their field is null or empty.
    switch (position) {
    case 0:
      if(!TextUtils.isEmpty(selectedContact.getUrl())){
        AppUtils.callPhone(getActivity(), selectedContact.getUrl());
      }else{
        ToastHelper.getInstance().showAlertToast(getActivity(), R.string.toast_text_no_call_phone);
      }
      
      break;
    case 1:
      if(!TextUtils.isEmpty(selectedContact.getCode())){
        AppUtils.callPhone(getActivity(), selectedContact.getCode());
      }else{
        ToastHelper.getInstance().showAlertToast(getActivity(), R.string.toast_text_no_call_phone);
      }
      break;
    case 2:
      if(!TextUtils.isEmpty(selectedContact.getUrl())){
        AppUtils.sendSms(getActivity(), selectedContact.getUrl());      
      }else{
        ToastHelper.getInstance().showAlertToast(getActivity(), R.string.toast_text_no_sms);
      }
      
      break;
    case 3:
      if(!TextUtils.isEmpty(selectedContact.getUrl())){
        AppUtils.addToContacts(getActivity(), selectedContact.getDesc(), selectedContact.getUrl());
      }else{
        ToastHelper.getInstance().showAlertToast(getActivity(), R.string.toast_text_no_tocontact);
      }      
      break;
    case 4:
      // "0" in data means not yet a favourite. The local row changes before the request and is put
      // back if code 2 fails; the list reloads only after code 2 succeeds.
      if ("0".equals(selectedContact.getData())) {
        // Add path: the row is marked "1" before addFavoriteUrl is posted.
        new DbUpdater(getActivity()).updateContactFavorite("1", selectedContact);
        com.loopj.android.http.RequestParams params = new RequestParams(getActivity())
            .buildOperators(selectedContact.getImgId());
        HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.addFavoriteUrl, params,
            ContactListFragment.this, 2, true);
        }
      
     
      else {
        // Remove path, taken for any data other than "0", null included.
        new DbUpdater(getActivity()).updateContactFavorite("0", selectedContact);
        com.loopj.android.http.RequestParams params = new RequestParams(getActivity())
            .buildOperators(selectedContact.getImgId());
        HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.deleteFavoriteUrl, params,
            ContactListFragment.this, 2, true);
      }

      break;


    default:
      break;
    }

  }

  @Override
  public void onResponseFailure(int code, Object response) {
    switch (code) {
    // Failed download: the list is still built from whatever the database holds, or shows the
    // empty view.
    case 1:
      loadContacts("");
      break;
    case 2:
      // The favourite change was not made on the server: the local row gets back the state that
      // data still holds.
      new DbUpdater(getActivity()).updateContactFavorite(selectedContact.getData(), selectedContact);
      break;
    default:
      break;
    }

  }

  @Override
  public void onResponseSuccess(int code, JSONObject content, Object response) {
    switch (code) {
    case 1:
      // The downloaded address book is saved before the reload, so the list is always read from
      // local rows.
      ResponseParser parser = new ResponseParser(content);
      new DbUpdater(getActivity()).saveContacts(parser);
      loadContacts("");
      break;
    case 2:
      // The toast shows the desc text the server returned.
      ToastHelper.getInstance().showConfirmToast(getActivity(),
          new ResponseParser(content).getDesc());
      // Asks CollectContactFragment to reload on its next onResume, since its favourites changed.
      AppPrefs.getInstance(getActivity()).putBoolean("isCollectContact", true);
      loadContacts("");
      break;
    default:
      break;
    }
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {        
    super.onActivityCreated(savedInstanceState);

    // This local list only chooses the path and shadows the field. An empty database or a set
    // isChangeAccount flag starts the code 1 download, which ends in loadContacts on success or
    // failure; otherwise the stored rows load directly.
    List<ApiResult> contacts = new DataQuery(getActivity()).searchContacts("");
    if (contacts.size() == 0 || AppPrefs.getInstance(getActivity()).getBoolean("isChangeAccount", false)) {
      com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildUserParams();
      HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.addressBookUrl, params,
          ContactListFragment.this, 1, false);
    } else {
      loadContacts("");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setHasOptionsMenu(true);
    // Inflated here once so each onCreateView hands back the same view with its list and search
    // text; the pager gives only layout parameters, with attach false.
    rootView =
        getActivity().getLayoutInflater().inflate(R.layout.activity_sidebar,
            (ViewGroup) getActivity().findViewById(R.id.pager), false);

    initViews(rootView);


  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A view can have only one parent; leaving the old one lets rootView be returned again
    // without an exception.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // position indexes contacts, the sorted list the adapter shows.
    selectedContact = contacts.get(position);
    // Data "0" offers add as the fifth item, anything else remove; both are position 4, which
    // onItemSelected resolves with the same test.
    if ("0".equals(selectedContact.getData())) {
      ActionSheet.show(getActivity(), new String[] {"拨打手机","拨打短号","发送短信","添加到通讯录","添加到常用联系人"}, ContactListFragment.this);
    } else {
      ActionSheet.show(getActivity(), new String[] {"拨打手机","拨打短号","发送短信","添加到通讯录","删除常用联系人"}, ContactListFragment.this);
    }
  }

  @Override
  public void onResume() {        
    super.onResume();
    // CollectContactFragment sets this flag after removing a favourite; one reload then clears it.
    if (AppPrefs.getInstance(getActivity()).getBoolean("isDelCollectContact", false)) {
      loadContacts("");
      AppPrefs.getInstance(getActivity()).putBoolean("isDelCollectContact", false);
    }
  }



}
