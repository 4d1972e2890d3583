package com.evvorix.xuanyuyi.custom_view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's sheet and picker dialogs: no title, full width at the bottom of the screen,
 * height wrapping the content that the subclass supplies through createContentView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉dialog的标题; the feature must be requested before any content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The content layout draws its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(FragmentManager manager) {
        // The class name is the tag, so all instances of one subclass share a tag.
        show(manager, getClass().getName());
    }
}
