/*
 * Shows menu items in two four-column grids inflated from one layout. setNewData puts the first
 * eight items in the top grid and the rest in the bottom grid. It hides the bottom grid when
 * nothing is left for it, and hides the whole view when the list is null or empty. Both adapters
 * share one click listener.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.mine.MineInfoMenuBean;
import com.evvorix.xuanyuyi.feature.mine.adapter.MineInfoMenuAdapter;

import java.util.List;

public class MinePersonInfoMenuLayout extends LinearLayout {
    private MineInfoMenuAdapter topAdapter;
    private MineInfoMenuAdapter bottomAdapter;
    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;

    public MinePersonInfoMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinePersonInfoMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_mine_menu, this, true);
        initViews(context);
    }

    private void initViews(Context context) {
        topRecyclerView = findViewById(R.id.top_recycler_view);
        bottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        // One decoration instance is shared by both lists, so both get the same gaps.
        GapItemDecoration decoration = new GapItemDecoration();
        topRecyclerView.addItemDecoration(decoration);
        bottomRecyclerView.addItemDecoration(decoration);

        topRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        topAdapter = new MineInfoMenuAdapter();
        topRecyclerView.setAdapter(topAdapter);
        bottomAdapter = new MineInfoMenuAdapter();
        bottomRecyclerView.setAdapter(bottomAdapter);
    }

    private List<MineInfoMenuBean> datas;

    public List<MineInfoMenuBean> getDatas() {
        return datas;
    }

    public void setNewData(List<MineInfoMenuBean> datas) {
        // Hidden first, so a short list that follows a longer one does not leave an old bottom
        // grid showing.
        bottomRecyclerView.setVisibility(GONE);
        if (datas != null && datas.size() != 0) {
            // Set only for non-empty input; a null or empty call hides the view but getDatas still
            // returns the previous list.
            this.datas = datas;
            setVisibility(VISIBLE);
            if (datas.size() <= 8) {
                topAdapter.setNewData(datas);
            } else {
                bottomRecyclerView.setVisibility(VISIBLE);
                // With 11 items, the top grid gets indices 0 to 7 and the bottom grid gets 8 to
                // 10; subList returns views backed by the caller's list.
                topAdapter.setNewData(datas.subList(0, 8));
                bottomAdapter.setNewData(datas.subList(8, datas.size()));
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // Positions are reported per adapter, so a tap on the first bottom item arrives as
        // position 0, which is item 8 of datas.
        topAdapter.setOnItemClickListener(listener);
        bottomAdapter.setOnItemClickListener(listener);
    }

}
