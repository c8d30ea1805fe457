package com.vellatec.platform.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellatec.platform.R;
import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.view.ViewUtils;

/**
 * Base activity. onCreate sets mActivity and resources first, registers with AppManager, then
 * runs initApplicationData and addViewIntoContent in that order.
 */
public abstract class BaseTitleActivity extends AppCompatActivity {

    protected Activity mActivity;

    protected Resources resources;

    /******************************
     * 导航头, null when the layout has no header
     **********************************/
    protected RelativeLayout rlHeadLayout;
    protected ImageView ivLeft;
    protected ImageView ivRight;
    protected TextView tvTitle;
    protected TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        resources = getResources();
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initApplicationData();
        addViewIntoContent();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs before addViewIntoContent; empty here.
     */
    public void initApplicationData() {
    }

    /**
     * Builds the screen, usually starting with addView.
     */
    public abstract void addViewIntoContent();

    /**
     * Sets the layout as content and injects this activity's @ViewInject fields and @OnClick
     * methods from it.
     */
    public void addView(int layoutId) {
        setContentView(layoutId);
        ViewUtils.inject(this, getWindow().getDecorView());
    }

    /**
     * Finds the views of layout_common_head; call after addView.
     */
    public void initHeaderView() {
        rlHeadLayout = (RelativeLayout) findViewById(R.id.rl_head_layout);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
    }

    /**
     * Shows the back arrow, which finishes this activity.
     */
    public void enableBack() {
        if (null != ivLeft) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The value is a color int, not a resource id.
     */
    public void setTitleBg(int color) {
        if (null != rlHeadLayout) {
            rlHeadLayout.setBackgroundColor(color);
        }
    }

    public void setTitle(String title) {
        if (null != tvTitle) {
            tvTitle.setText(title);
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
