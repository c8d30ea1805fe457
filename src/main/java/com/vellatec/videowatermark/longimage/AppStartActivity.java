package com.vellatec.videowatermark.longimage;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;
import com.vellatec.videowatermark.longimage.fragment.FragmentMine;
import com.vellatec.videowatermark.longimage.fragment.JointImageFragment;

/**
 * Main screen: the join tab and the profile tab, one shown at a time.
 */
public class AppStartActivity extends ABaseActivity {
    @ViewInject(R.id.tvTabJoint)
    private TextView tvTabJoint;
    @ViewInject(R.id.tvTabMine)
    private TextView tvTabMine;

    private final Fragment[] fragments = new Fragment[2];

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_app_start);
        // Logs in with the remembered account while auto login is on.
        userSystemUtils.autoLogin(mActivity, spUtils);
        // After a rotation or restore the manager has put back the tabs: reuse them and the one shown.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        int shown = 0;
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = i == 0 ? new JointImageFragment() : new FragmentMine();
                transaction.add(R.id.flContent, fragments[i], "tab" + i).hide(fragments[i]);
            } else if (!fragments[i].isHidden()) {
                shown = i;
            }
        }
        transaction.commit();
        showTab(shown);
    }

    /**
     * Showing a hidden fragment makes it load its data again.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        tvTabJoint.setSelected(index == 0);
        tvTabMine.setSelected(index == 1);
    }

    @OnClick({R.id.tvTabJoint, R.id.tvTabMine})
    private void onClick(View view) {
        showTab(view.getId() == R.id.tvTabMine ? 1 : 0);
    }

    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }
}
