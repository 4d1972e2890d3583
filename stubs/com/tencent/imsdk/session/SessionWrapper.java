// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): SessionWrapper.isMainProcess, true when the current process
// is the app's main process (its name equals the package name).
package com.tencent.imsdk.session;

import android.app.Application;
import android.content.Context;

public class SessionWrapper {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
