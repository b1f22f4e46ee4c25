/*
 * Connects a search box to CollectContactFragment: after every edit it passes the box's whole
 * current text to loadContacts, while the before and during change callbacks do nothing.
 */
package com.fs.xsgj.fragment.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the favourites for the search text after each change.
 */
class CollectSearchWatcher implements TextWatcher {
  final CollectContactFragment fragment;
  CollectSearchWatcher(CollectContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs on every change, including when the text is cleared, so an empty search is passed on as
    // "".
    fragment.loadContacts(s.toString());
  }
}
