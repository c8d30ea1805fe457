/*
 * Base fragment that, in onCreate, casts its host to ABaseActivity and its application to
 * ApplicationLL, builds a database helper, page-jump and business helpers, measures the content
 * area below the status bar and opens the same JSON cache as the activity base. It also binds a
 * shared header bar: initHeaderView must run on an inflated view holding the header ids before the
 * header setters, which otherwise do nothing because their views are still null.
 */
package com.vellatec.videowatermark.longimage.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatec.platform.common.BaseInjectFragment;
import com.vellatec.platform.database.ORMOpearationDao;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.LruJsonCache;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.common.CommonBusiness;
import com.vellatec.videowatermark.longimage.common.IConstant;
import com.vellatec.videowatermark.longimage.common.PageJumpUtils;

public abstract class ABaseFragment extends BaseInjectFragment implements
        IConstant {

    protected ApplicationLL application = null;

    protected ORMOpearationDao ormOpearationDao = null;

    protected int statusHeight=0;

    protected int contentHeight =0;

    protected int contentWidth =0;

    public ABaseActivity baseActivity;

    protected LruJsonCache lruJsonCache;


    public CommonBusiness commonBusiness;

    public PageJumpUtils pageJumpUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs in onCreate, before any view exists, so the header fields are still null at
        // this point.
        initApplication();
    }


    protected void initApplication() {
        // The application must be ApplicationLL, or this cast throws ClassCastException.
        application = (ApplicationLL) mActivity.getApplication();
        // The host activity must extend ABaseActivity, or this cast throws ClassCastException.
        baseActivity=(ABaseActivity)mActivity;
        ormOpearationDao = new ORMOpearationDao(mActivity);
        pageJumpUtils = new PageJumpUtils(mActivity);
        commonBusiness = new CommonBusiness(mActivity);
        statusHeight=SizeUtils.getBarHeight(mActivity);
        // Same sum as the activity base: full display height minus the status bar height.
        contentHeight = resources.getDisplayMetrics().heightPixels - statusHeight;
        contentWidth = resources.getDisplayMetrics().widthPixels;
        lruJsonCache = LruJsonCache.get(mActivity,"water_mark_cache_data");
        LogUtil.e("BaseFragment", "statusHeight" + statusHeight + "  contentHeight" + contentHeight + "   contentWidth" + contentWidth);
    }

    /******************************
     * 导航头
     **********************************/
    protected RelativeLayout rlHeadLayout;
    protected ImageView ivLeft;
    protected  ImageView ivRight;
    protected  TextView tvTitle;
    protected TextView tvRight;

    /**
     * A layout missing any of these ids leaves that field null, and the matching setter then does
     * nothing.
     */
    public void initHeaderView(View view) {
        rlHeadLayout = view.findViewById(R.id.rl_head_layout);
        ivLeft = view.findViewById(R.id.ivLeft);
        ivRight= view.findViewById(R.id.ivRight);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvRight  = view.findViewById(R.id.tvRight);
    }

    /**
     * Shows the left icon and makes a tap finish the host activity.
     */
    public void enableBack() {
        if (null != ivLeft) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABaseFragment.this.mActivity.finish();
                }
            });
        }
    }

    /**
     * Takes a colour value, not a resource id, since it is passed straight to setBackgroundColor.
     */
    public void setTitleBg(int resource) {
        if (null != rlHeadLayout) {
            rlHeadLayout.setBackgroundColor(resource);
        }
    }

    public void setTitle(CharSequence charSequence) {
        if (null != tvTitle) {
            tvTitle.setText(charSequence);
        }
    }

    /**
     * Also makes the right text visible, so it appears only once given text.
     */
    public void setRightTitle(CharSequence charSequence) {
        if (null != tvRight) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(charSequence);
        }
    }
}
