package com.evvorix.xuanyuyi.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evvorix.xuanyuyi.R;

/**
 * Shown after a permission was denied: explains what is needed and leads to the app's settings
 * page, where the user can grant it.
 */
public class PermissionDialogHelper {

    /**
     * The first listener belongs to "去设置", the second to "取消". The dialog can only be left
     * through one of the two buttons.
     */
    public static void showPermissionDialog(Context context, String message,
                                            DialogInterface.OnClickListener settingsListener,
                                            DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.util_permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.util_permission_settings, settingsListener)
                .setNegativeButton(R.string.util_cancel, cancelListener)
                .setCancelable(false)
                .show();
    }

    public static void openAppSettings(Context context) {
        Intent intent = settingsIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the settings page for a result, so the activity can ask again on return
     * (onActivityResult with requestCode).
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity), requestCode);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
