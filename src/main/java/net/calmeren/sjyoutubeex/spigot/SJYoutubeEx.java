/*
 * Server plugin entry point that listens on the handshake channel with HandleSubscriberCount while
 * enabled. It keeps a static reference to the running instance.
 */
package net.calmeren.sjyoutubeex.spigot;

import net.calmeren.sjyoutubeex.spigot.network.HandleSubscriberCount;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class SJYoutubeEx extends JavaPlugin {
	private static SJYoutubeEx INSTANCE;
	public static final String MOD_ID = String.join(":", "sj-youtube", "handshake");

	@Override
	public void onEnable() {
		INSTANCE = this;
		Bukkit.getServer().getMessenger().registerIncomingPluginChannel(this, MOD_ID, new HandleSubscriberCount());
	}

	@Override
	public void onDisable() {
		// Cleared on disable, so getInstance returns null whenever the plugin is not enabled.
		INSTANCE = null;
		Bukkit.getServer().getMessenger().unregisterIncomingPluginChannel(this);
	}

	public static SJYoutubeEx getInstance() { return INSTANCE; }
}
