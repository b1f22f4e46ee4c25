/*
 * Shows the locally stored favourite contacts as a letter-indexed list with a side bar and a
 * search box, and offers call, SMS, add-to-phone-book and remove actions for a tapped row. Loading
 * runs on ExecutorHolder's pool through CollectContactLoader, which posts the rows to
 * CollectContactHandler; the handler indexes, sorts and binds them on the handler's thread. Server
 * replies come back through ResponseCallback with request code 1 for the address-book download and
 * 2 for a favourite removal. Two AppPrefs flags link it to ContactListFragment: isCollectContact
 * asks this list to reload on resume, and isDelCollectContact, set here after a removal, asks the
 * other list to.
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

public class CollectContactFragment extends BaseFragment implements OnItemClickListener,ResponseCallback,ActionSheetListener {
  /**
   * Inflated once in onCreate and handed back by every onCreateView call.
   */
  private View rootView;
  private SideBar sideBar;
  private TextView dialogView;
  /**
   * Package-private, like the fields below, so CollectContactHandler and CollectLetterListener can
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
   * stay the list the adapter was built from.
   */
  List<ApiResult> contacts;  
  /**
   * Row last tapped; set in onItemClick before the action sheet opens, then read by onItemSelected
   * and by the code 2 callbacks.
   */
  private ApiResult selectedContact;
 
  
 
  /** 汉子转换成拼音的类 */
  private PinyinUtil pinyinUtil;
  /** 根据拼音来排列ListView里面的数据类 */
  EntryComparator comparator;
  
  /**
   * Created with the fragment, so it uses the Looper of the constructing thread; the loader posts
   * its results here so views change on that thread.
   */
  Handler handler = new CollectContactHandler(this);

  /**
   * 为ListView填充数据
   */
  List<ApiResult> addLetterIndex(List<ApiResult> entries) {
    // Builds a new list of copies, one per entry in the same order, each with status set to the
    // upper-cased first letter of its desc's pinyin, or "#" when that letter is not A to Z; the
    // input entries are not modified. The pinyin must be non-empty, since substring(0, 1) throws
    // on an empty string.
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
      // Only the first character is kept: pinyin "zhang" gives "Z", while pinyin starting with "1"
      // gives "1", which fails the test below and becomes "#".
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
   * Called from onCreate, so the views are wired before onActivityCreated starts the first load.
   * Clearing isCollectContact here drops a reload request made before this fragment existed,
   * because the first load follows anyway.
   */
  private void initViews(View view) {
    AppPrefs.getInstance(getActivity()).putBoolean("isCollectContact", false);
    pinyinUtil = PinyinUtil.getInstance();
    comparator = new EntryComparator();
    sideBar = (SideBar) view.findViewById(R.id.sidrbar);
    dialogView = (TextView) view.findViewById(R.id.dialog);
    sideBar.setTextView(dialogView);
    emptyView = (LinearLayout) view.findViewById(R.id.no_records_view);  
    loadingView = (LinearLayout) view.findViewById(R.id.loading_data_view);
    contentLayout = (FrameLayout) view.findViewById(R.id.flay_contact);
    searchEdit = (ClearEditText) view.findViewById(R.id.et_intput);    
    // searchWatcher is set by a field initializer at construction, so it is non-null here.
    searchEdit.addTextChangedListener(searchWatcher);

    listView = (ListView) view.findViewById(R.id.lv_listview);
    listView.setOnItemClickListener(this);
    // 设置右侧触摸监听
    sideBar.setOnLetterChangedListener(new CollectLetterListener(this));

  }
  
  private TextWatcher searchWatcher = new CollectSearchWatcher(this);

 
  /**
   * Queries the favourites matching search off the UI thread; the loader answers with handler
   * message 3 and the rows, or 4 when none match. Every reload in this class passes the empty
   * string.
   */
  void loadContacts(String search) {
    ExecutorHolder.threadPool.submit(new CollectContactLoader(this,search));
  }

  public static CollectContactFragment newInstance() {
    CollectContactFragment contactsFragment = new CollectContactFragment();
    return contactsFragment;
  }

  /**
   * Closing the sheet without a choice needs no action.
   */
  @Override
  public void onDismiss() {       
  }

  /**
   * Positions follow the label array given to ActionSheet.show in onItemClick: 0 calls the number
   * in url, 1 the short number in code, 2 texts url, 3 adds desc and url to the phone book, 4
   * removes the favourite. Cases 0 to 3 show an alert toast instead when their field is null or
   * empty.
   */
  @Override
  public void onItemSelected(int position) {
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
      // The local row is marked "0" before the server is asked; the code 2 callbacks then either
      // reload the list or restore the row.
      new DbUpdater(getActivity()).updateContactFavorite("0", selectedContact);
      com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildOperators(selectedContact.getImgId());
      HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.deleteFavoriteUrl, params, CollectContactFragment.this,2,true);      
      break;
    default:
      break;
    }

  }

  @Override
  public void onResponseFailure(int code, Object response) {
    // A failed download still shows what the local database holds, or the empty view.
    if (code == 1) {
      loadContacts("");
    } else if (code == 2) {
      // The removal was not made on the server: the local row gets back the state that data still
      // holds.
      new DbUpdater(getActivity()).updateContactFavorite(selectedContact.getData(), selectedContact);
    }
  }

  @Override
  public void onResponseSuccess(int code, JSONObject content, Object response) {
    switch (code) {
    case 1:
      // The downloaded address book is stored first and the list is then read back from the
      // database, so what is shown always comes from local rows.
      ResponseParser parser = new ResponseParser(content);
      new DbUpdater(getActivity()).saveContacts(parser);
      loadContacts("");
      break;
    case 2:
      ToastHelper.getInstance().showConfirmToast(getActivity(), "删除成功");
      // Makes ContactListFragment reload on its next onResume, then reloads this list.
      AppPrefs.getInstance(getActivity()).putBoolean("isDelCollectContact", true);
      loadContacts("");      
      break;
    default:
      break;
    }
  }

  
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This local list only picks the path and shadows the field, which the handler fills later. No
    // stored favourites, or a set isChangeAccount flag, starts the download with code 1, whose
    // success and failure both end in loadContacts; otherwise the local rows load directly.
    List<ApiResult> contacts = new DataQuery(getActivity()).searchFavoriteContacts("");
    if (contacts.size() == 0||AppPrefs.getInstance(getActivity()).getBoolean("isChangeAccount", false)) {
      com.loopj.android.http.RequestParams params = new RequestParams(getActivity()).buildUserParams();
      HttpUtils.postWithDialogCallback(getActivity(), ApiUrls.addressBookUrl, params,
          CollectContactFragment.this, 1,false);
    } else {
      loadContacts("");
    }
    
    
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    super.setHasOptionsMenu(true);
    // Inflating here rather than in onCreateView builds the view once, so each later onCreateView
    // returns the same view with its list and search text. The pager is passed only for layout
    // parameters; attach is false.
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
    // position indexes contacts, the same sorted list the adapter shows.
    selectedContact = contacts.get(position);
       
    // The label order here fixes the positions onItemSelected switches on.
    ActionSheet.show(getActivity(), new String[] {"拨打手机","拨打短号","发送短信","添加到通讯录","删除常用联系人"}, CollectContactFragment.this);
  }
  
  @Override
  public void onResume() {        
    super.onResume();
    // ContactListFragment sets this flag after a favourite change succeeds; one reload then clears
    // it, so later resumes skip the query.
    if (AppPrefs.getInstance(getActivity()).getBoolean("isCollectContact", false)) {
      loadContacts("");
      AppPrefs.getInstance(getActivity()).putBoolean("isCollectContact", false);
    }
  }

}
