package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A frame holding one full-size RecyclerView; the caller sets its layout manager through
 * getRefreshableView.
 */
public class PtrRecyclerView extends FrameLayout {

    /**
     * Pull modes. This view has no pull-to-refresh or load-more, so DISABLED is the only one.
     */
    public enum Mode {
        DISABLED
    }

    private final RecyclerView recyclerView;

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }
}
