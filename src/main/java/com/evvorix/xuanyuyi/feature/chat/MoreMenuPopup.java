/*
 * Builds a drop-down menu of chat actions whose entries depend on consultMode and userType, and
 * shows it below an anchor view. The popup is built in the constructor, and show builds it again
 * if it was not created then. Item taps go straight to the caller's BaseQuickAdapter listener,
 * which receives the adapter and the tapped position within the action list.
 */
package com.evvorix.xuanyuyi.feature.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuPopup {

    private int userType;
    private int consultMode;
    private Context context;
    private CustomPopupWindow popup;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    /**
     * The popup is built right away. With a null context or a null listener, buildPopup yields
     * null and the field stays null.
     */
    public MoreMenuPopup(int userType, int consultMode, Context context, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.userType = userType;
        this.consultMode = consultMode;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.popup = buildPopup();
    }

    private CustomPopupWindow buildPopup() {
        if (context == null) {
            return null;
        }
        if (itemClickListener == null) {
            return null;
        }
        // Inflated with a null root because the view becomes the popup's content and is not
        // attached to a parent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_chat_menu, null);
        CustomPopupWindow popupWindow = new CustomPopupWindow.PopupBuilder(context)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true).build();
        RecyclerView rvMenu = contentView.findViewById(R.id.rv_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new MenuAdapter();
        rvMenu.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // consultMode 0 is checked first and overrides userType: it gives four entries (types 1,
        // 7, 4, 8) with icon resource 0. Otherwise userType 1 starts with type 1 and userType 2
        // starts with type 2, and both continue with types 3, 5 and 6.
        List<MenuAction> actions = null;
        if (consultMode == 0){
            actions = new ArrayList<>();
            actions.add(new MenuAction(1, "查看病历", 0));
            actions.add(new MenuAction(7, "诊疗记录", 0));
            actions.add(new MenuAction(4, "处方医嘱", 0));
            actions.add(new MenuAction(8, "发起远程会诊", 0));
        } else if (userType == 1) {
            actions = new ArrayList<>();
            actions.add(new MenuAction(1, "患者病历", R.drawable.ic_patient_blue));
            // consultMode 1 uses the first title for type 3. Any other non-zero mode uses the
            // second.
            actions.add(new MenuAction(3, this.consultMode == 1 ? "写医嘱" : "处方医嘱", R.drawable.ic_order_blue));
            actions.add(new MenuAction(5, "呼叫客服", R.drawable.ic_serve));
            actions.add(new MenuAction(6, "结算", R.drawable.ic_bill));
        } else if (userType == 2) {
            actions = new ArrayList<>();
            actions.add(new MenuAction(2, "患者交流", R.drawable.ic_sneak_green));
            actions.add(new MenuAction(3, this.consultMode == 1 ? "写医嘱" : "处方医嘱", R.drawable.ic_order_blue));
            actions.add(new MenuAction(5, "呼叫客服", R.drawable.ic_serve));
            actions.add(new MenuAction(6, "结算", R.drawable.ic_bill));

        } else {
            // Any other userType returns the popup with no entries.
            return popupWindow;
        }
        // The list order here is the order of positions the click listener receives.
        adapter.setNewData(actions);
        return popupWindow;
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * A null anchor is ignored. The popup is built here if the constructor could not build it.
     */
    public void show(View view) {
        if (view == null) {
            return;
        }
        if (popup == null) {
            popup = buildPopup();
        }
        // The y offset of -10 pulls the popup 10 pixels up toward the anchor.
        popup.showAsDropDown(view, 0, -10);
    }

    /**
     * A non-static inner class, so each instance holds a reference to its MoreMenuPopup.
     */
    public class MenuAction {
        public int type;
        public String title;
        public int iconRes;

        public MenuAction(int type, String title, int iconRes) {
            this.type = type;
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    private class MenuAdapter extends BaseQuickAdapter<MenuAction, BaseViewHolder> {

        public MenuAdapter() {
            super(R.layout.item_popup_chat_menu);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuAction item) {
            helper.setText(R.id.tv_content, item.title);
            // Entries from consultMode 0 pass icon resource 0 here.
            helper.setImageResource(R.id.iv_icon, item.iconRes);
        }
    }

}
