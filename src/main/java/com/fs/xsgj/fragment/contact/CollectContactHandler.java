/*
 * Applies CollectContactLoader's results to CollectContactFragment on the handler's thread by
 * writing the fragment's package-private fields. Message 3 carries the found rows; message 4 means
 * none matched.
 */
package com.fs.xsgj.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fs.xsgj.adapter.ContactsAdapter;
import com.fs.xsgj.model.ApiResult;

import java.util.Collections;
import java.util.List;

class CollectContactHandler extends Handler {
  final CollectContactFragment fragment;
  CollectContactHandler(CollectContactFragment fragment) { 
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    // Shows the list, then replaces contacts before building the new adapter, so onItemClick
    // positions and adapter rows share one order.
    case 3:
      fragment.loadingView.setVisibility(View.GONE);
      fragment.emptyView.setVisibility(View.GONE);
      fragment.contentLayout.setVisibility(View.VISIBLE);
    
      
      // msg.obj is the List<ApiResult> the loader sent; the cast is unchecked.
      fragment.contacts = fragment.addLetterIndex((List<ApiResult>) msg.obj);
      // Sorted in place with the fragment's comparator, after addLetterIndex has set each status.
      Collections.sort( fragment.contacts,  fragment.comparator);
      fragment.adapter =
          new ContactsAdapter(fragment.getActivity(), fragment.contacts);
      fragment.listView.setAdapter(fragment.adapter);    
     
  
           
      break;
    case 4:
     
      // Empty result: only the empty view stays visible; the old adapter is kept but hidden with
      // the list.
      fragment.contentLayout.setVisibility(View.GONE);
      fragment.loadingView.setVisibility(View.GONE);
      fragment.emptyView.setVisibility(View.VISIBLE);
      break;
    default:
      break;
    }
  }

}
