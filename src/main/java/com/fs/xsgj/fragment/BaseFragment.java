/*
 * Common base that the contact fragments extend; it adds nothing to SherlockFragment.
 */
package com.fs.xsgj.fragment;

import com.actionbarsherlock.app.SherlockFragment;

public class BaseFragment extends SherlockFragment {
}
