package com.vellatec.platform.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellatec.platform.view.ViewUtils;

/**
 * Base fragment. mActivity and resources are set in onAttach. lazyLoadData runs each time the
 * fragment becomes visible: in onResume while not hidden, and when its host shows it again
 * (onHiddenChanged(false)) while resumed; a fragment shown before it resumes loads in onResume.
 */
public abstract class BaseInjectFragment extends Fragment {

    protected Activity mActivity;

    protected Resources resources;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        resources = context.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentView(), container, false);
        initContentView(rootView);
        return rootView;
    }

    public abstract int getContentView();

    /**
     * Injects @ViewInject fields and @OnClick methods from rootView; overrides call super first.
     */
    public void initContentView(View rootView) {
        ViewUtils.inject(this, rootView);
    }

    /**
     * Called whenever the fragment becomes visible to the user; empty here.
     */
    public void lazyLoadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            lazyLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            lazyLoadData();
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
