// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.util.thread.TaskManager: runs
// SDK work off the calling thread.
package com.anythink.core.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Runnable task) {
        executor.execute(task);
    }
}
