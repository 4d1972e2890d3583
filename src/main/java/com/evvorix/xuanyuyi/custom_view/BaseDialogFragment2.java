package com.evvorix.xuanyuyi.custom_view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.m;
import androidx.fragment.app.w;

import com.blankj.utilcode.util.t;
import com.trello.rxlifecycle2.components.support.a_2;

import java.lang.reflect.Field;
import java.util.Objects;

public abstract class BaseDialogFragment2 extends a_2 {
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void C0(Bundle savedInstanceState) {
        super.C0(savedInstanceState);
    }

    @Override
    public View G0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉dialog的标题
        g2().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = g2().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER; // 居中
        window.setAttributes(params);
        // Window setup runs before createContentView because the no-title feature must be
        // requested before content is added.
        return createContentView(inflater, container);
    }

    @Override
    public void Z0() {
        super.Z0();
        // Width is 75% of t.d(), truncated (1080 gives 810); height wraps content.
        Objects.requireNonNull(g2().getWindow()).setLayout((int) (t.d() * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
        g2().getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void m2(boolean cancelable) {
        g2().setCancelable(cancelable);
        // When not cancelable, the listener returns true and so consumes every key, including
        // back.
        g2().setOnKeyListener((dialog, keyCode, event) -> {
            // 不可取消时拦截按键事件
            return !cancelable;
        });
    }

    @Override
    public void p2(m manager, String tag) {
        try {
            // 通过反射重置父类的显示状态字段
            Field mDismissedField = getClass().getSuperclass().getDeclaredField("mDismissed");
            Field mShownByMeField = getClass().getSuperclass().getDeclaredField("mShownByMe");
            mDismissedField.setAccessible(true);
            mShownByMeField.setAccessible(true);
            mDismissedField.setBoolean(this, false);
            mShownByMeField.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The fields are looked up on the direct superclass of the runtime class. If that fails,
        // the error is only printed and the fragment is still added and committed.
        w transaction = manager.l();
        transaction.e(this, tag);
        transaction.i();
    }

    public void setOutsideTouchCancelable(boolean cancelable) {
        g2().setCanceledOnTouchOutside(cancelable);
    }

    public void showDialog(m manager) {
        // The class name is the tag, so all instances of one subclass share a tag.
        p2(manager, getClass().getName());
    }
}
