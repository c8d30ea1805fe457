/*
 * Shows the signed-in user's profile page, or a login area when no user is signed in. The profile
 * shows nickname, use count, points, share count, level and a VIP badge. refreshSign fills the
 * views from ApplicationLL's login user. It runs on the first lazy load and on each
 * pull-to-refresh, and it ends the refresh indicator. Tapping the nickname opens an input dialog
 * that saves a new nickname through Bmob's update call. The VIP icon and due text open the payment
 * screen, the header's right text and the settings entry open settings, and the login area starts
 * login.
 */
package com.vellatec.videowatermark.longimage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.PayToVipActivity;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseFragment;
import com.vellatec.videowatermark.longimage.common.GlideUtils;
import com.vellatec.videowatermark.longimage.common.StringUtil;
import com.vellatec.videowatermark.longimage.common.SystemConst;
import com.vellatec.videowatermark.longimage.userlogin.LoginUser;
import com.vellatec.videowatermark.longimage.userlogin.USSettingActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class FragmentMine extends ABaseFragment {

	@ViewInject(R.id.tv_mine_nickname)
	private TextView tv_mine_nickname;
	@ViewInject(R.id.mine_user_vip)
	private ImageView mine_user_vip;

	@ViewInject(R.id.tvVipDue)
	private TextView tvVipDue;

	@ViewInject(R.id.mine_click_to_edit_imageview)
	private ImageView mine_click_to_edit_imageview;
	@ViewInject(R.id.mine_user_name)
	private TextView mine_user_name;
	@ViewInject(R.id.mine_user_level)
	private TextView mine_user_level;
	@ViewInject(R.id.mine_login_count)
	private TextView mine_login_count;
	@ViewInject(R.id.mine_share_count)
	private TextView mine_share_count;

	@ViewInject(R.id.mine_divider_2)
	private View mine_divider_2;
	@ViewInject(R.id.mine_integral_layout)
	private LinearLayout mine_integral_layout;
	@ViewInject(R.id.mine_integral)
	private TextView mine_integral;

	@ViewInject(R.id.mine_focus_count)
	private TextView mine_focus_count;
	@ViewInject(R.id.mine_fans_count)
	private TextView mine_fans_count;
	@ViewInject(R.id.me_ptr_layout)
	private PtrClassicFrameLayout ptrLayout;
	@ViewInject(R.id.me_scroll_view)
	private ScrollView mScrollView;

	@ViewInject(R.id.llUSLoginArea)
	private LinearLayout llUSLoginArea;


	private boolean isShowTip = false;

	@Override
	public void initContentView(View rootView) {
		super.initContentView(rootView);
		initWidget(rootView);
	}

	@Override
	public void lazyLoadData() {
		super.lazyLoadData();
		// The profile is filled when the fragment first loads its data; pull-to-refresh calls the
		// same method later.
		refreshSign();
	}

	private void initWidget(View rootView) {
		initHeaderView(rootView);
		// The header's right text becomes a settings entry; its clicks reach onClick under the
		// tvRight case.
		tvRight.setText("设置");
		tvRight.setVisibility(View.VISIBLE);
		setTitleBg(resources.getColor(R.color.theme_color));
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshSign();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull only starts a refresh when the scroll view is at its top, so scrolling
				// back up through the content is not taken as a refresh gesture.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
			}
		});

		if (SystemConst.adIsOpen) {
			mine_divider_2.setVisibility(View.GONE);
			mine_integral_layout.setVisibility(View.GONE);
		} else {
			mine_integral_layout.setVisibility(View.GONE);
			mine_divider_2.setVisibility(View.GONE);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_mine_view;
	}

	/**
	 * Rebuilds the profile area from the current login user each time it runs, so it also reflects
	 * a login or nickname change made since the last call. It ends with refreshComplete, which
	 * closes the pull header whether or not a user is signed in.
	 */
	public void refreshSign() {
		setTitle(resources.getString(R.string.mine_title));
		// The avatar is always the bundled drawable, drawn as a circle whose size is 90dp
		// converted to pixels.
		GlideUtils.LoadCircleImage(mActivity, R.drawable.girl_head, mine_click_to_edit_imageview, SizeUtils.dp2px(mActivity, 90));
		final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
		if (loginUser != null) {
			llUSLoginArea.setVisibility(View.GONE);
			// An empty nickname leaves the label showing whatever it already had.
			if (StringUtil.IsNotEmpty(loginUser.nickName) && mine_user_name != null) {
				mine_user_name.setText("" + loginUser.nickName);
			}
			if (mine_login_count != null) {
				mine_login_count.setText("" + loginUser.useCounts);
			}
			// The points value is cast to int, so any fraction is dropped: 12.9 shows as 12.
			mine_integral.setText("" + (int) loginUser.integral);
			// The share count and level labels are filled by the shared business helper rather
			// than from loginUser here.
			commonBusiness.fillUserShareCount(mine_share_count, mine_user_level);
			if (loginUser.isVip) {
				mine_user_vip.setImageResource(R.drawable.icon_vip);
			} else {
				mine_user_vip.setImageResource(R.drawable.icon_vip_no);
			}
			// The due text stays hidden for VIP and non-VIP users alike.
			tvVipDue.setVisibility(View.GONE);
		} else {
			llUSLoginArea.setVisibility(View.VISIBLE);
		}

		ptrLayout.refreshComplete();
	}

	/**
	 * Asks for a new nickname in an input dialog and saves it to the server. Input longer than 30
	 * characters is refused with a toast and nothing is sent. Empty input only redraws the label
	 * with the current name.
	 */
	private void updateName() {
		final LoginUser loginUser = ApplicationLL.instance.getLoginUser();
		LDialog.openInPutMessageDialog(resources.getString(R.string.mine_nickname_tip), new LDialog.OnInputListener() {
					@Override
					public void setDialogContent(String content) {
						if (StringUtil.IsNotEmpty(content)) {
							if (content.length() > 30) {
								AlertUtil.showLong(mActivity, resources.getString(R.string.mine_nickname_max_tip));
								return;
							}
							LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "修改中...");
							// The local user holds the new name while the server answers and gets
							// the old one back on failure; only the label waits for success.
							final String oldName = loginUser.nickName;
							loginUser.setNickName(content);
							loginUser.update(loginUser.getObjectId(), new UpdateListener() {
								@Override
								public void done(BmobException e) {
									// The progress dialog is closed before the result is checked,
									// so it is dismissed after both success and failure.
									LProgressLoadingDialog.closeDialog();
									if (e == null) {
										mine_user_name.setText("" + loginUser.nickName);
										LogUtil.e(APP_TAG, resources.getString(R.string.update_success));
										LDialog.openMessageDialog(resources.getString(R.string.update_success), mActivity);
									} else {
										loginUser.setNickName(oldName);
										LogUtil.e(APP_TAG, resources.getString(R.string.update_failed) + e.getMessage());
										AlertUtil.showLong(mActivity, resources.getString(R.string.update_failed));
									}
								}
							});
						} else {
							mine_user_name.setText("" + loginUser.nickName);
						}
					}

					@Override
					public void setDissmiss() {

					}
				}, mActivity);
	}

	/**
	 * One handler serves all the listed ids; ids without a case, such as the avatar image, fall to
	 * default and do nothing.
	 */
	@OnClick({R.id.mine_click_to_edit_imageview, R.id.llUSLoginArea, R.id.tv_mine_nickname, R.id.mine_user_vip, R.id.tvVipDue, R.id.tvSetting, R.id.tvRight})
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_mine_nickname:
				// Nickname editing is refused with an alert while SystemConst.isForBidUse is set.
				if (SystemConst.isForBidUse) {
					AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
					return;
				}
				updateName();
				break;
			case R.id.tvVipDue:
			case R.id.mine_user_vip:
				goActivity(PayToVipActivity.class);
				break;
			case R.id.llUSLoginArea:
				// Login is handed to the activity's user system helper; the profile is not
				// refreshed here.
				baseActivity.userSystemUtils.needLogin(mActivity);
				break;
			case R.id.tvRight:
			case R.id.tvSetting:
				goActivity(USSettingActivity.class);
				break;
			default:
				break;
		}
	}
}
