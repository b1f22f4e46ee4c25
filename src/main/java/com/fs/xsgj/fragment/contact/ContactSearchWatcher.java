/*
 * Connects a search box to ContactListFragment: each finished edit sends the full current text to
 * loadContacts, and the other two TextWatcher callbacks are left empty.
 */
package com.fs.xsgj.fragment.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the address book for the search text after each change.
 */
class ContactSearchWatcher implements TextWatcher {
  final ContactListFragment fragment;
  ContactSearchWatcher(ContactListFragment fragment) {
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
    // Fires after each keystroke, deletion or paste; clearing the box passes an empty string.
    fragment.loadContacts(s.toString());
  }
}
