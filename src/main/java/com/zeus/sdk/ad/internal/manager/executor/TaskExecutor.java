/*
 * Runs ad SDK background work through one static instance. Tasks execute one at a time, in
 * submission order, on a single thread.
 */
package com.zeus.sdk.ad.internal.manager.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 广告SDK的后台任务
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * With one thread, a task submitted later always runs after every earlier task has finished;
     * DownloadReceiverTest.settle relies on this ordering.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zeus-ad-task");
            // A daemon thread, so queued or running ad tasks never keep the JVM alive on their
            // own.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
