/*
 * Scrolls the favourites list to the first row of the side-bar letter touched, using the adapter's
 * section lookup on the first character; -1 leaves the list where it is.
 */
package com.fs.xsgj.fragment.contact;

import com.fs.xsgj.view.StringResultCallback;

class CollectLetterListener implements StringResultCallback {
  final CollectContactFragment fragment;
  CollectLetterListener(CollectContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String s) {
    int position = fragment.adapter.getPositionForSection(s.charAt(0));
    if (position != -1) {
      fragment.listView.setSelection(position);
    }
  }
}
