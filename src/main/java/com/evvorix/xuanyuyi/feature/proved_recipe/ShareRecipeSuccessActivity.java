/*
 * Confirms that a recipe was shared or saved and offers three ways to go on. start passes two
 * flags, and onCreate reads them to show or hide the continue button and to pick the tip text.
 * onViewClicked handles the three buttons: it opens the chosen screen and finishes this one, so
 * going back does not return here.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;

public class ShareRecipeSuccessActivity extends BaseActivity
{

    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    @BindView(R.id.tv_back_home)
    TextView tvBackHome;
    @BindView(R.id.tv_back_recipe)
    TextView tvBackRecipe;
    @BindView(R.id.tv_continue_add)
    TextView tvContinueAdd;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private boolean isContinue;
    private boolean isDraft;

    public static void start(Context context, boolean isDraft, boolean isContinue)
    {
        Intent intent = new Intent(context, ShareRecipeSuccessActivity.class);
        intent.putExtra("isContinue", isContinue);
        intent.putExtra("isDraft", isDraft);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_recipe_success);
        Intent intent = getIntent();
        // Both flags default to false, so a launch without extras hides the continue button and
        // shows the sharing message.
        isContinue = intent.getBooleanExtra("isContinue", false);
        isDraft = intent.getBooleanExtra("isDraft", false);
        // Binding must come before the views below are touched, because the view fields stay null
        // until then.
        ButterKnife.bind(this);
        if (isContinue)
        {
            tvContinueAdd.setVisibility(View.VISIBLE);
        }
        else
        {
            tvContinueAdd.setVisibility(View.GONE);
        }

        // isDraft changes only the tip text; the buttons do not depend on it.
        if (isDraft)
        {
            tvTips.setText("保存成功");
        }
        else
        {
            tvTips.setText("您的验方已经分享，请耐心等待审核！");
        }
        titleBarView.setOnLeftBtnClickListener(this::finish);
    }

    /**
     * Each case finishes after launching, which takes this confirmation screen off the back stack.
     */
    @OnClick({R.id.tv_continue_add, R.id.tv_back_home, R.id.tv_back_recipe})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_continue_add:
                PersonalRecipeEditActivity.launch(context, "");
                finish();
                break;
            case R.id.tv_back_home:
                MainFrameActivity.launch(context);
                finish();
                break;
            case R.id.tv_back_recipe:
                ProvedRecipeActivity.start(context);
                finish();
                break;
            // Only the three bound ids reach this method, so default does nothing.
            default:
                break;
        }
    }
}
