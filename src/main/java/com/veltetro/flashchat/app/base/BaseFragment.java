/*
 * Base class for the app's fragments. It inflates the layout a subclass names through getLayoutId
 * and binds its view fields with ButterKnife. It keeps one loading dialog, created on first use
 * and dismissed in onDestroy. Each visibility hint is stored in userVisible, but the
 * onUserVisibilityChanged hook runs only while the fragment is added and its activity exists and
 * is not finishing.
 */
package com.veltetro.flashchat.app.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.ui.AppResources;
import com.veltetro.flashchat.ui.dialog.LoadingDialogHelper;

public abstract class BaseFragment extends Fragment {
	protected final Handler handler = new Handler();

	/**
	 * Shared by every subclass and built when the class is first loaded, so
	 * FCApplication.getInstance() must already return the application at that point.
	 */
	protected static final AppResources resources = new AppResources(FCApplication.getInstance().getResources());
	protected View rootView;
	protected LoadingDialogHelper loadingDialog = null;

	protected boolean userVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView =  inflater.inflate(getLayoutId(), container, false);
		// Binding runs after inflation so the annotated fields point into this fragment's
		// rootView.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so a loading dialog still showing does not stay up after the fragment is
		// gone.
		dismissLoadingDialog();
	}

	protected abstract int getLayoutId();

	protected void showLoading(){
		showLoadingDialog(getString(R.string.app_net_loading));
	}

	/**
	 * One dialog is reused: the first call creates it from getActivity(), so the fragment must be
	 * attached then, and later calls only replace the message and show it again.
	 */
	protected void showLoadingDialog(String message){
		if(null == loadingDialog){
			loadingDialog = new LoadingDialogHelper(getActivity());
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onLoadingCancelled();
				}
			});
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/**
	 * Hook run when the user cancels the loading dialog; empty by default.
	 */
	protected void onLoadingCancelled() {

	}

	protected void dismissLoadingDialog(){
		if(null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	protected boolean isActivityFinishing(){
		// A detached fragment (null activity) counts as finishing, so callers skip UI work in that
		// case too.
		return getActivity() != null ? getActivity().isFinishing() : true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		// Stored before the check, so userVisible is current even when the hook is skipped, for
		// example when the hint arrives before the fragment is added.
		userVisible = isVisibleToUser;
		if(!isActivityFinishing() && isAdded()){
			onUserVisibilityChanged(isVisibleToUser);
		}
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	protected void onUserVisibilityChanged(boolean visible){

	}


	public FragmentActivity getBaseActivity() {
		FragmentActivity activity = super.getActivity();
		if (activity instanceof FragmentActivity) {
			activity = (ChasingBaseActivity) activity;
		}
		return activity;
	}
}
