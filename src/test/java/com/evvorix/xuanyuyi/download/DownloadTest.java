/*
 * Drives the in-app upgrade end to end. The backend offers version 3.0.0, the home screen shows
 * the upgrade dialog, and tapping upgrade replaces it with the download dialog under the same tag.
 * A real bound service then enqueues the APK with DownloadManager. The test moves the download's
 * byte counts and status by hand and signals each change through the downloads content URI and the
 * completion broadcast. It then checks the progress bar and that the dialog closes. SizedDownloads
 * rebuilds every query result so the app can read the byte counts the way it reads them on a
 * device.
 */
package com.evvorix.xuanyuyi.download;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;

import backend.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.SizedDownloads.class)
public class DownloadTest extends AppTestBase {

    /** Robolectric's DownloadManager, whose cursor also reads the byte counts with getInt as the real one does. */
    @Implements(DownloadManager.class)
    public static class SizedDownloads extends ShadowDownloadManager {
        /**
         * Copies the status, bytes so far and total size of each matching request, row by row,
         * into a new cursor that holds only these three columns.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor found = super.query(query);
            MatrixCursor sized = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            while (found.moveToNext()) {
                // Byte counts are stored as Long values. MatrixCursor answers getInt on a stored
                // Number through intValue, so reading these columns as int works for the small
                // sizes used here.
                sized.addRow(new Object[]{found.getInt(found.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                        found.getLong(found.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                        found.getLong(found.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))});
            }
            return sized;
        }
    }

    /**
     * Clears the switch after the test, so later tests in the same process get Robolectric's
     * default service binding again.
     */
    @After
    public void plainBinding() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void upgradeDownloadsTheNewVersionShowingItsProgress() {
        // Android creates the bound DownLoadService and hands it the dialog's intent.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        // Storage and package-install permissions are granted up front, so the upgrade path finds
        // them already held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // State 1 with a version name and an address is the offer that the home screen turns into
        // the upgrade dialog under the tag dialog.
        backend.answer("doctor/infrastructure/detection-of-upgrade", "{\"code\":10001,\"data\":{\"state\":\"1\",\"codeName\":\"3.0.0\","
                + "\"explain\":[\"修复问题\"],\"address\":\"http://127.0.0.1/xuanyuyi-3.0.0.apk\"}}");
        MainFrameActivity home = start(MainFrameActivity.class);
        // The upgrade check answers asynchronously, so the test waits until the fragment under the
        // tag is the upgrade dialog.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof UpgradeDialogFragment);
        home.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.tv_upgrade_now).performClick();
        // The download dialog takes over the same tag; its view must exist before the seek bar
        // inside it can be found.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DownloadDialogFragment
                && home.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        Fragment progress = home.getSupportFragmentManager().findFragmentByTag("dialog");
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The service enqueues asynchronously; exactly one request is expected, and index 0 is
        // that download.
        waitFor(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1/xuanyuyi-3.0.0.apk", request.getUri().toString());
        // The title is the app name followed by a fixed suffix, and the file is saved as
        // xuanyuyi.apk whatever the offered version.
        assertEquals(app.getString(R.string.app_name) + "下载新版本", request.getTitle().toString());
        assertEquals("xuanyuyi.apk", request.getDestination().getLastPathSegment());

        // Reports 40 of 100 bytes. notifyChange on the downloads URI prompts the progress observer
        // to query again; the SizedDownloads cursor returns 40 and 100, and the bar is expected at
        // 40.
        request.setBytesSoFar(40);
        request.setTotalSize(100);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        SeekBar bar = progress.getView().findViewById(R.id.seekBar);
        waitFor(() -> bar.getProgress() == 40);

        // Marking the download successful and broadcasting completion makes the dialog remove
        // itself; the bar is then expected at the full 100.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitFor(() -> !progress.isAdded());
        assertEquals(100, bar.getProgress());
    }
}
