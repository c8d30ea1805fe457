/*
 * Feedback form whose submit button checks the message and contact text, then saves a FeedBackInfo
 * record with the signed-in user's object id. The button stays disabled until the save callback
 * returns. Success clears both fields, and failure keeps them so the user can resend.
 */
package com.vellatec.videowatermark.longimage.userlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.videowatermark.longimage.ApplicationLL;
import com.vellatec.videowatermark.longimage.R;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;
import com.vellatec.videowatermark.longimage.common.StringUtil;
import com.vellatec.videowatermark.longimage.entity.FeedBackInfo;

/**
 * 意见反馈
 */
public class USFeedBackActivity extends ABaseActivity {
    /**
     * These views are looked up in addViewIntoContent rather than injected by annotation.
     */
    private EditText feedback_input;
    private EditText feedback_contact;
    private Button feedback_submit;

    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.us_activity_feed_back);
        initHeaderView();
        enableBack();

        setTitle(resources.getString(R.string.feedback_title));

        feedback_input = findViewById(R.id.feedback_input);
        feedback_contact = findViewById(R.id.feedback_contact);
        feedback_submit = findViewById(R.id.feedback_submit);
        feedback_submit.setOnClickListener(onClickListner);

    }

    View.OnClickListener onClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedback_submit:
                    final String content = feedback_input.getText().toString();
                    String contact = feedback_contact.getText().toString();

                    // The message needs at least 3 characters: "ab" is rejected with a toast, and
                    // "abc" passes.
                    if (!StringUtil.IsNotEmpty(content) || content.length() <= 2) {
                        AlertUtil.showLong(mActivity, "意见内容字数太少!");
                        return;
                    }

                    // The contact needs at least 8 characters, so e.g. a 7-digit number fails, and
                    // this case shows a dialog instead of a toast.
                    if (!StringUtil.IsNotEmpty(contact) || contact.length() <= 7) {
                        AlertUtil.showDialogAlert(mActivity, "请留下你的联系方式哦，方便客服及时处理和通知您(QQ，微信号都可以)!");
                        return;
                    }

                    // The button is disabled while the save is pending so repeated taps cannot
                    // submit the same feedback twice, and both callback branches enable it again.
                    feedback_submit.setEnabled(false);
                    FeedBackInfo feedBackInfo = new FeedBackInfo();
                    if (ApplicationLL.instance.getLoginUser() != null) {
                        // The field named imei receives the user's object id, or an empty string
                        // when nobody is signed in.
                        feedBackInfo.imei = ApplicationLL.instance.getLoginUser().getObjectId();
                    } else {
                        feedBackInfo.imei = "";
                    }

                    feedBackInfo.content = content;
                    feedBackInfo.contact = contact + "";

                    feedBackInfo.save(new SaveListener() {
                        @Override
                        public void done(Object o, BmobException e) {
                            if (e == null) {
                                AlertUtil.showLong(mActivity, resources.getString(R.string.feedback_tip) + "");
                                feedback_input.setText("");
                                feedback_contact.setText("");
                                feedback_submit.setEnabled(true);
                            } else {
                                AlertUtil.showLong(mActivity, resources.getString(R.string.failed_to_submit) + "");
                                feedback_submit.setEnabled(true);
                            }
                        }
                    });

                    break;
            }
        }
    };
}
