/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.downloader;

import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.ad.internal.manager.executor.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file over HTTP in the background. */
public class FileDownloader {

    public interface Listener {

        void completed(File file);

        void error(Exception e);
    }

    private static final FileDownloader instance = new FileDownloader();

    public static FileDownloader getImpl() {
        return instance;
    }

    public Task create(String url) {
        return new Task(url);
    }

    public static class Task {

        private final String url;
        private File path;
        private Listener listener;

        Task(String url) {
            this.url = url;
        }

        /** The file to write, or with isDirectory the folder to write the URL's file name into. */
        public Task setPath(String path, boolean isDirectory) {
            this.path = isDirectory ? new File(path, url.substring(url.lastIndexOf('/') + 1)) : new File(path);
            return this;
        }

        public Task setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void start() {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException("http " + connection.getResponseCode() + " for " + url);
                        }
                        path.getParentFile().mkdirs();
                        in = connection.getInputStream();
                        out = new FileOutputStream(path);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        IoUtils.close(out);
                        out = null;
                        if (listener != null) {
                            listener.completed(path);
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.error(e);
                        }
                    } finally {
                        IoUtils.close(out);
                        IoUtils.close(in);
                    }
                }
            });
        }
    }
}
