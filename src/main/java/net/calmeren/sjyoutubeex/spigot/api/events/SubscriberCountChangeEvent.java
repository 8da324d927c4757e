/*
 * Bukkit event carrying a player, an id string and a count, all set once in the constructor and
 * read through getters.
 */
package net.calmeren.sjyoutubeex.spigot.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SubscriberCountChangeEvent extends Event {
    /**
     * Bukkit finds listeners through the static getHandlerList, so both accessors return this one
     * shared list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final String bjId;
    private final int count;

    public SubscriberCountChangeEvent(Player player, String bjId, int count) {
        this.player = player;
        this.bjId = bjId;
        this.count = count;
    }


    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public Player getPlayer() { return player; }
    public String getBjId() { return bjId; }
    public int getCount() { return count; }
}
