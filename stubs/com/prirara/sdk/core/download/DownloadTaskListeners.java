/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.download;

import com.prirara.sdk.core.app.AppInfoManager;
import com.prirara.sdk.core.data.model.AppInfo;
import com.prirara.sdk.core.params.DownloadParams;
import com.prirara.sdk.downloader.FileDownloader;
import com.prirara.sdk.util.Logger;

import java.io.File;

public class DownloadTaskListeners {

    private static final String TAG = "MagicDownload";

    /** A finished download records its app, so that its installation is recognised. */
    public static class TaskListener implements FileDownloader.Listener {

        private final DownloadParams params;

        public TaskListener(DownloadParams params) {
            this.params = params;
        }

        @Override
        public void completed(File file) {
            AppInfoManager.saveAppInfo(AppInfo.of(params));
            Logger.log(TAG, "downloaded " + params.packageName + " to " + file);
        }

        @Override
        public void error(Exception e) {
            Logger.log(TAG, "download failed " + params.url + ": " + e);
        }
    }
}
