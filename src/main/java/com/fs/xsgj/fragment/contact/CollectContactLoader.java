/*
 * Runnable that CollectContactFragment.loadContacts submits to the thread pool: it reads the
 * favourite contacts matching keyword from the database and reports to the fragment's handler.
 */
package com.fs.xsgj.fragment.contact;

import android.os.Message;

import com.fs.xsgj.dao.DataQuery;
import com.fs.xsgj.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

class CollectContactLoader implements Runnable {
  final CollectContactFragment fragment;
  private final String keyword;

  CollectContactLoader(CollectContactFragment fragment, String keyword) {
    this.fragment = fragment;
    this.keyword = keyword;
  }

  @Override
  public void run() {
    List<ApiResult> contacts = new ArrayList<ApiResult>();
    contacts = new DataQuery(fragment.getActivity()).searchFavoriteContacts(keyword);
    // Message 3 carries the list itself as obj; an empty result sends 4 with no payload.
    if (contacts.size() > 0) {
      Message msg = fragment.handler.obtainMessage(3, contacts);
      fragment.handler.sendMessage(msg);
    } else {
      fragment.handler.sendEmptyMessage(4);
    }
  }
}
