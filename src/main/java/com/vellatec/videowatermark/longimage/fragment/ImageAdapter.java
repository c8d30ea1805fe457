/*
 * Binds MaterialBean items to grid cells, each with an image, a timestamp and a selection mark,
 * and keeps selection state on the beans themselves. Taps on a cell's image or mark send the
 * item's path to the owning JointImageFragment. The fragment toggles the matching beans and asks
 * for a redraw. selectAll, clearSelectList and getSelectList read or reset the same flags.
 */
package com.vellatec.videowatermark.longimage.fragment;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;
import com.vellatec.videowatermark.longimage.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerViewAdapterBase<MaterialBean> {

    /**
     * Defaults to true. When false the selection mark is hidden, but taps on the image still reach
     * the fragment.
     */
    private boolean isManageMode = true;
    private JointImageFragment fragemnt;

    /**
     * The fragment's context is used for inflating and for Glide, so the fragment must be attached
     * when the adapter is built.
     */
    public ImageAdapter(JointImageFragment fragemnt) {
        super(fragemnt.getContext());
        this.fragemnt = fragemnt;
    }

    public void setManageMode(boolean isManageMode) {
        this.isManageMode = isManageMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(getLayoutInflater().inflate(R.layout.layout_list_item_common_image, parent, false));
    }

    public void selectAll(){
        for (int i=0;i<mList.size();i++){
            mList.get(i).isSelected = true;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Unselects every item and redraws the whole list.
     */
    public void clearSelectList(){
        for (int i=0;i<mList.size();i++){
            mList.get(i).isSelected = false;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Collects the selected items in list order, not in the order they were tapped; returns an
     * empty list when nothing is selected.
     */
    public ArrayList<MaterialBean> getSelectList(){
        ArrayList<MaterialBean> list = new ArrayList<>();
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).isSelected){
                list.add(mList.get(i));
            }
        }
        return list;
    }

    /**
     * Sizes a cell so that rowCount cells plus paddingWidth dp fill the screen width, with height
     * equal to width divided by hwBit. With a 1080px screen at density 3 (10dp = 30px) and 3 per
     * row, the width is (1080 - 30) / 3 = 350 and the height is 350 / 0.75 = 466 after truncation.
     */
    public void daynamicCalImageWH(View pView,int paddingWidth, int rowCount,double hwBit) {
        Resources mResources = this.mContext.getResources();
        int mScreenWidth = mResources.getDisplayMetrics().widthPixels;
        int spaceSize = SizeUtils.dp2px(mContext, paddingWidth);
        int mItemWidth = (mScreenWidth - spaceSize) / rowCount;
        double thisItemHeight = mItemWidth / hwBit;
        ViewGroup.LayoutParams lp = pView.getLayoutParams();
        lp.width = mItemWidth;
        lp.height = (int) thisItemHeight;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContentViewHolder) {
            final MaterialBean item = getItem(position);
            ContentViewHolder cvh = (ContentViewHolder) viewHolder;
            // Every bind sizes the image to a third of the width, with its height 4/3 of its
            // width.
            daynamicCalImageWH(cvh.ivDesignItemImage,10,3,0.75);
            // A local file is loaded through a file URI only when there is no visit_url; otherwise
            // the visit_url is loaded.
            if (TextUtils.isEmpty(item.visit_url) && !TextUtils.isEmpty(item.path)) {
                String localPath = "file://" + item.path;
                Glide.with(mContext).load(localPath).into(cvh.ivDesignItemImage);
            } else {
                Glide.with(mContext).load(item.visit_url).into(cvh.ivDesignItemImage);
            }
            cvh.ivDesignItemImage.setOnClickListener(new DetailListener(item));
            // item.time must be in milliseconds; the loader converts MediaStore seconds before
            // building beans.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String c_time = simpleDateFormat.format(item.time);
            cvh.tvDesignItemName.setText(c_time);
            cvh.tvDesignItemName.setVisibility(View.VISIBLE);

            if (isManageMode) {
                cvh.ivDesignItemSelect.setVisibility(View.VISIBLE);
                // The icon is set on every bind because recycled holders still carry the previous
                // item's icon.
                if (item.isSelected) {
                    cvh.ivDesignItemSelect.setImageResource(R.drawable.ic_checked);
                } else {
                    cvh.ivDesignItemSelect.setImageResource(R.drawable.ic_check);
                }
                cvh.ivDesignItemSelect.setOnClickListener(new DetailListener(item));
                cvh.ivDesignItemImage.setOnClickListener(new DetailListener(item));
            } else {
                cvh.ivDesignItemSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the bean's path rather than its position, so the fragment toggles every bean that
     * shares that path.
     */
    class DetailListener implements View.OnClickListener {
        MaterialBean bean;

        public DetailListener(MaterialBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            fragemnt.clickOneImage(bean.path);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.ivDesignItemImage)
        public ImageView ivDesignItemImage;

        @ViewInject(R.id.tvDesignItemDate)
        public TextView tvDesignItemDate;

        @ViewInject(R.id.tvDesignItemName)
        public TextView tvDesignItemName;

        @ViewInject(R.id.ivDesignItemSelect)
        public ImageView ivDesignItemSelect;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
