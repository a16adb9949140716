/*
 * Stand-in for the tractor library's TaskPool (outside code, not served): runs each Task on a
 * cached pool of daemon worker threads.
 */
package com.andbase.tractor.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskPool {
    private static TaskPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "tractor-task-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized TaskPool getInstance() {
        if (instance == null) {
            instance = new TaskPool();
        }
        return instance;
    }

    public void execute(Task task) {
        executor.execute(task);
    }
}
