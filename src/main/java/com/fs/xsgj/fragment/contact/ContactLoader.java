/*
 * Runnable that ContactListFragment.loadContacts submits to the thread pool: it searches all
 * stored contacts for keyword and reports to the fragment's handler.
 */
package com.fs.xsgj.fragment.contact;

import android.os.Message;

import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

class ContactLoader implements Runnable{
  final ContactListFragment fragment;
  private final String keyword;
  
  ContactLoader(ContactListFragment fragment,String keyword){
    this.fragment = fragment;
    this.keyword=keyword;
  }
  
  @Override
  public void run() {
    List<ApiResult> contacts = new ArrayList<ApiResult>();
    contacts = new DataQuery(fragment.getActivity()).searchContacts(keyword);
    // A non-empty result travels as obj of message 3; an empty one sends 4 with no payload.
    if (contacts.size() > 0) {
      Message msg = fragment.handler.obtainMessage(3, contacts);
      fragment.handler.sendMessage(msg);
    } else {
      fragment.handler.sendEmptyMessage(4);
    }
  }  
}
