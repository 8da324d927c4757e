// Stand-in for Bukkit's JavaPlugin: enabled and disabled by the server.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {
    public void onEnable() {
    }

    public void onDisable() {
    }
}
