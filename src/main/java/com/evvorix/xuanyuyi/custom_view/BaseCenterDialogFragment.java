/*
 * Base for dialogs shown in the centre of the screen; subclasses supply only createContentView.
 * onCreateView removes the title and sets centre gravity. onStart sizes the window and clears its
 * background. show sets DialogFragment's private dismissed and shown flags by reflection, then
 * adds the fragment in a transaction that allows state loss. setCancelable and
 * setOutsideTouchCancelable act on the live Dialog. setCancelable skips that step when no dialog
 * exists yet.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.lang.reflect.Field;
import java.util.Objects;

public abstract class BaseCenterDialogFragment extends RxDialogFragment {
    /**
     * Called at the end of onCreateView after the window is set up; the returned view becomes the
     * dialog content.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER; // 居中
        window.setAttributes(params);
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 75% of the screen width, truncated (1080 gives 810); height wraps content.
        Objects.requireNonNull(getDialog().getWindow()).setLayout((int) (ScreenUtils.getScreenWidth() * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null background removes the default window frame, so only the content view's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (getDialog() == null) {
            return;
        }
        getDialog().setCancelable(cancelable);
        // The key listener returns true, consuming the key, when not cancelable, so back and every
        // other key are swallowed. When cancelable it returns false and keys pass through.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // 不可取消时拦截按键事件
            return !cancelable;
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 通过反射重置父类的显示状态字段
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mDismissedField.setAccessible(true);
            mShownByMeField.setAccessible(true);
            mDismissedField.setBoolean(this, false);
            mShownByMeField.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The fields are looked up on DialogFragment. If that fails,
        // the error is only printed and the fragment is still added and committed.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss lets show run after state has been saved without throwing, though
        // the add may then not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    public void setOutsideTouchCancelable(boolean cancelable) {
        getDialog().setCanceledOnTouchOutside(cancelable);
    }

    public void showDialog(FragmentManager manager) {
        // The class name is the tag, so each subclass gets its own tag.
        show(manager, getClass().getName());
    }
}
