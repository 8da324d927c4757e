// Stand-in for Bukkit's Event: each event class names its HandlerList.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
