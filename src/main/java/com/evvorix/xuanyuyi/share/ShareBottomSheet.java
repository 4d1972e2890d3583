/*
 * Shows a bottom sheet of share targets. onCreateDialog copies the share data from the fragment
 * arguments into fields. createContentView inflates the layout and binds its views and clicks
 * through ShareBottomSheet_ViewBinding. onClick feeds the fields into a new ShareMessageBuilder
 * with the session or the timeline scene. The builder kept in shareHelper is released in
 * onDestroy, so its bitmaps live as long as the sheet.
 */
package com.evvorix.xuanyuyi.share;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.BaseDialogFragment;
import com.evvorix.xuanyuyi.util.AppInfoUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share sheet. The two WeChat entries build and send a message, the QQ entries send nothing, and
 * every click ends with dismiss().
 */
public class ShareBottomSheet extends BaseDialogFragment {
    private String shareLink;
    private String shareImage;
    private String shareTitle;
    private String shareDescription;
    private String shareUiTitle;
    private IWXAPI wxApi;
    /**
     * Passed to setMediaType: the argument default 0 is ShareMessageBuilder.TYPE_WEBPAGE and 1 is
     * TYPE_IMAGE.
     */
    public int shareType;
    /**
     * When true, clicks set the app's default icon as the builder's default thumbnail. The builder
     * then compresses that icon for the message thumbnail in place of any bitmap loaded from
     * shareImage.
     */
    private boolean thumbIsLaunch;

    @BindView(R.id.tv_share_qqzone)
    TextView tvShareQqzone;
    @BindView(R.id.tv_share_wxf)
    TextView tvShareWxf;
    @BindView(R.id.tv_share_wx)
    TextView tvShareWx;
    @BindView(R.id.tv_share_qq)
    TextView tvShareQq;
    @BindView(R.id.tvShareCancle)
    TextView tvShareCancle;
    private ShareMessageBuilder shareHelper;

    @Override
    public void onDestroy() {
        // shareHelper stays null until a WeChat entry is clicked; its bitmaps are recycled before
        // super.onDestroy runs.
        if (shareHelper != null){
            shareHelper.release();
        }
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view= inflater.inflate(R.layout.sheet_share,container,false);
        TextView tvShareTitle = view.findViewById(R.id.tvShareTitle);
        // shareUiTitle is assigned only in onCreateDialog. If it is null or empty, the layout's own text
        // stays.
        if (shareUiTitle != null && shareUiTitle.length() >0){
            tvShareTitle.setText(shareUiTitle);
        }
        String share_id = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(getContext(), share_id, false);
        wxApi.registerApp(share_id);
        // bind fills the @BindView fields and attaches the click listeners that route every bound
        // view to onClick.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // getArguments() must be non-null, so the sheet has to be created with an arguments
        // Bundle. The keys sharelink, image, title, description and shareUITitle are read as
        // Strings that may be null; shareType defaults to 0 and thumbIsLaunch to false.
        shareLink = getArguments().getString("sharelink");
        shareImage = getArguments().getString("image");
        shareTitle = getArguments().getString("title");
        shareDescription = getArguments().getString("description");
        shareUiTitle = getArguments().getString("shareUITitle");
        shareType = getArguments().getInt("shareType",0);
        thumbIsLaunch = getArguments().getBoolean("thumbIsLaunch",false);

        return dialog;
    }

    @OnClick({R.id.tv_share_qqzone, R.id.tv_share_wxf, R.id.tv_share_wx, R.id.tv_share_qq,R.id.tvShareCancle})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_share_wx:
                // Each click builds a new builder and replaces shareHelper, so onDestroy releases only
                // the most recent one.
                shareHelper = new ShareMessageBuilder(getContext());
                // decodeResource gives a new bitmap on each click, and release() on this builder
                // later recycles it.
                if (thumbIsLaunch) {
                    shareHelper.setDefaultThumbnail(
                            BitmapFactory.decodeResource(getResources(), AppInfoUtils.getDefaultIconResId()));
                }
                // share() throws IllegalStateException for type 0 with an empty link, or for type
                // 1 with a null shareImage. The exception leaves onClick, so dismiss() is not
                // reached in that case.
                shareHelper.setImageUrl(shareImage)
                        .setTitle(shareTitle)
                        .setDescription(shareDescription)
                        .setLink(shareLink)
                        .setMediaType(shareType)
                        .setScene(ShareMessageBuilder.WXSceneSession)
                        .share();
                break;
            case R.id.tv_share_wxf:
                // Same build as the tv_share_wx case, except for the timeline scene.
                shareHelper = new ShareMessageBuilder(getContext());
                if (thumbIsLaunch) {
                    shareHelper.setDefaultThumbnail(
                            BitmapFactory.decodeResource(getResources(), AppInfoUtils.getDefaultIconResId()));
                }
                shareHelper.setImageUrl(shareImage)
                        .setTitle(shareTitle)
                        .setDescription(shareDescription)
                        .setLink(shareLink)
                        .setMediaType(shareType)
                        .setScene(ShareMessageBuilder.WXSceneTimeline)
                        .share();
                break;
            // The QQ entries reach dismiss() with nothing shared.
            case R.id.tv_share_qqzone:
                break;
            case R.id.tv_share_qq:
                break;
        }
        // Every case reaches this call, including the cancel view, which has no case of its own.
        dismiss();
    }

}
