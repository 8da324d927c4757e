// Stand-in for Bukkit's scheduler: runTask runs the task on the one server main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BukkitScheduler {
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });

    public void runTask(JavaPlugin plugin, Runnable task) {
        mainThread.execute(task);
    }
}
