/*
 * Shows four guide images as horizontally swiped pages and leads on to the login screen. A
 * PagerSnapHelper makes each swipe settle on one whole page. Once scrolling stops, the next button
 * is shown only on the last page. Tapping it there, or tapping the enter button at any time, calls
 * enterLogin, which opens LoginActivity, records the guide as seen and finishes this screen. The
 * back key sends the task to the background instead of leaving the guide.
 */
package com.evvorix.xuanyuyi.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.util.statusbarutil.StatusBarUtils;

import java.util.Arrays;

public class GuideActivity extends BaseActivity {

    private TextView enterButton;
    private LinearLayoutManager layoutManager;
    /**
     * Array order is page order; the last element is the only page on which the next button leads
     * to login.
     */
    private Integer[] pageImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

    private class GuideAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public GuideAdapter() {
            super(R.layout.item_guide_page);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.iv_image, item);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    /**
     * Acts only when the first visible position is the last index, 3 for the four pages; on any
     * earlier page the tap does nothing.
     */
    private void onNextClick(GuideAdapter adapter, View view) {
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        if (firstIndex == adapter.getData().size() - 1) {
            enterLogin();
        }
    }

    private void enterLogin() {
        LoginActivity.start(this);
        //进入引导页就不需要显示了
        SPUtils.getInstance("public_name").put("first_enter", 1);
        finish();
    }

    private void initViews() {
        RecyclerView recyclerView = findView(R.id.recycler_view);
        enterButton = findView(R.id.tv_enter);
        TextView nextButton = findView(R.id.tv_next);
        ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
        // Half the screen height, for example 960 px on a screen 1920 px tall.
        layoutParams.height = ScreenUtils.getScreenHeight() / 2;
        nextButton.setLayoutParams(layoutParams);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        SnapHelper snapHelper = new PagerSnapHelper();
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        GuideAdapter adapter = new GuideAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(pageImages));
        enterButton.setOnClickListener(this::onEnterClick);
        nextButton.setOnClickListener(v -> onNextClick(adapter, v));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only once scrolling settles, when the snap helper has aligned a whole
                // page. Until the first settle, the button keeps the visibility given in the
                // layout.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstIndex = layoutManager.findFirstVisibleItemPosition();
                    nextButton.setVisibility(firstIndex == adapter.getData().size() - 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void onEnterClick(View view) {
        enterLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        StatusBarUtils.setTransparent(this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so back never finishes the guide and the app
            // goes to the background instead.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
