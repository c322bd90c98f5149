/*
 * Stand-in for the Bukkit API's plugin manager: listeners registered per event type, and events
 * handed to them in the order they registered.
 */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Event.Type> types = new ArrayList<Event.Type>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * This stub ignores the priority and plugin arguments, unlike Bukkit, which orders listeners
	 * by priority.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
		types.add(type);
		listeners.add(listener);
	}

	public void callEvent(Event event) {
		for (int i = 0; i < types.size(); i++) {
			Event.Type type = types.get(i);
			Listener l = listeners.get(i);
			if (type == Event.Type.SIGN_CHANGE && event instanceof SignChangeEvent) {
				((BlockListener) l).onSignChange((SignChangeEvent) event);
			} else if (type == Event.Type.BLOCK_BREAK && event instanceof BlockBreakEvent) {
				((BlockListener) l).onBlockBreak((BlockBreakEvent) event);
			} else if (type == Event.Type.BLOCK_DAMAGE && event instanceof BlockDamageEvent) {
				((BlockListener) l).onBlockDamage((BlockDamageEvent) event);
			} else if (type == Event.Type.PLAYER_INTERACT && event instanceof PlayerInteractEvent) {
				((PlayerListener) l).onPlayerInteract((PlayerInteractEvent) event);
			}
		}
	}
}
