/*
 * Base for fragments that keep a single root view across view recreation and reach their host
 * activity as type T. onAttach stores the context, resources and host, and onCreateView calls
 * createView only while rootView is null. Before returning the cached view, onCreateView detaches
 * it from any old parent. A subclass forces a rebuild by clearing rootView.
 */
package com.galrania.zhongxin.tab;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<T> extends Fragment {

	public Context context = null;
	
	public Resources resources=null;

	public T host = null;

	protected View rootView = null;
 
	public abstract View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
	
	public void clearData() {
		 
	}
	
	 
	@Override
	public void onAttach(Activity activity) {

		context = activity;
		resources=getResources();
		try {
			// An unchecked cast to an erased type, so it never throws here; a host of the wrong
			// type surfaces as a ClassCastException where host is used as T.
			host = (T) activity;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = createView(inflater, container, savedInstanceState);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// A view can have only one parent, so the cached view must be removed before the
			// framework attaches it again.
			parent.removeView(rootView);
		}
		return rootView;
	}
}
