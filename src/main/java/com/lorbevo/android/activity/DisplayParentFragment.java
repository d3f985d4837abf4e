/*
 * Wraps a framework fragment's content in a shared frame container so a loading overlay can be
 * laid over it. Subclasses build their view in onCreateViewImpl instead of onCreateView, and the
 * wrapper is what the framework receives. The dialog and the overlay take getActivity() as their
 * context, so the fragment must be attached when either is shown.
 */
package com.lorbevo.android.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbevo.android.R;
import com.lorbevo.android.dialog.LoadingDialog;
import com.lorbevo.android.view.shaploading.LoadingView;

public abstract class DisplayParentFragment extends Fragment implements ProgressSwitch {

    private FrameLayout mContainer;
    private LoadingDialog loadingDialog;

    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View dispalyView = inflater.inflate(R.layout.dispaly_parent_fragment, container, false);
        mContainer = (FrameLayout) dispalyView.findViewById(R.id.container);

        // The subclass gets mContainer as its parent and must return a non-null view. If it has
        // already attached that view, it is not added a second time, since adding it again would
        // throw.
        View v = onCreateViewImpl(inflater, mContainer, savedInstanceState);
        if (v.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(v, lp);
        }

        return dispalyView;
    }

    public abstract View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public LoadingDialog show(String text) {
        hide();
        loadingDialog = LoadingDialog.show(getActivity(), text);
        return loadingDialog;
    }

    /**
     * The dialog reference is dropped only if the dialog was still showing.
     */
    @Override
    public void hide() {
        if (mContainer != null && loadingView != null) {
            mContainer.removeView(loadingView);
            loadingView = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Clears any earlier indicator, then covers the content with an opaque white overlay. It
     * returns null if onCreateView has not run yet.
     */
    @Override
    public View showShape(String text) {
        hide();
        LoadingView loadingView = null;
        if (mContainer != null) {
            loadingView = new LoadingView(getActivity());
            loadingView.setBackgroundColor(0xFFFFFFFF);
            if (text != null) {
                loadingView.setLoadingText(text);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(loadingView, params);
            this.loadingView = loadingView;
        }
        return loadingView;
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    public FrameLayout getContainerView() {
        return mContainer;
    }
}
