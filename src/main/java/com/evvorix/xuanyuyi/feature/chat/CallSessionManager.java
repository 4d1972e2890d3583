package com.evvorix.xuanyuyi.feature.chat;

import android.app.Activity;

import com.evvorix.xuanyuyi.common.event.CallStateEvent;
import com.evvorix.xuanyuyi.data.bean.CustomScene;

import org.greenrobot.eventbus.EventBus;

public class CallSessionManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static volatile CallSessionManager instance = new CallSessionManager();
    private Class<? extends Activity> activityClass;
    private boolean flag;
    private CustomScene scene;

    private CallSessionManager() {}

    public static CallSessionManager getInstance() {

        if (instance == null) {//Single Checked
            synchronized (CallSessionManager.class) {

                instance = new CallSessionManager();

            }
        }
        return instance;
    }

    public CustomScene getScene() {
        return scene;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setScene(CustomScene scene) {
        this.scene = scene;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
        // Clearing the activity class also posts CallStateEvent(1) through EventBus.
        if (activityClass == null) {
            EventBus.getDefault().post(new CallStateEvent(1));
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * True while flag is set; MainFrameActivity then hands incoming scenes to handleScene instead
     * of looking them up.
     */
    public boolean isBusy() {
        return flag;
    }

    /**
     * Keeps the scene that arrived while busy.
     */
    public void handleScene(CustomScene scene) {
        setScene(scene);
    }

    /**
     * The running call screen's class, or null when no call is going on.
     */
    public Class<? extends Activity> getCurrentSession() {
        return activityClass;
    }

    public void setCurrentSession(Class<? extends Activity> activityClass) {
        setActivityClass(activityClass);
    }

}
