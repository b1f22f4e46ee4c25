/*
 * Scrolls the address-book list when the side bar reports a letter, using only its first
 * character; a lookup of -1 leaves the list where it is.
 */
package com.fs.xsgj.fragment.contact;

import com.fs.xsgj.view.StringResultCallback;

class LetterChangedListener implements StringResultCallback {
  final ContactListFragment fragment;
  LetterChangedListener(ContactListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String s) {
    // 该字母首次出现的位置
    int position = fragment.adapter.getPositionForSection(s.charAt(0));
    if (position != -1) {
      fragment.listView.setSelection(position);
    }
  }
}
