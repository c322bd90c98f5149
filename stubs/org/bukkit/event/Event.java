/*
 * Stand-in for the Bukkit API's event, with the event types and priorities a listener registers for.
 */
package org.bukkit.event;

public class Event {
	public enum Type {
		SIGN_CHANGE, BLOCK_BREAK, BLOCK_DAMAGE, PLAYER_INTERACT
	}

	public enum Priority {
		Normal
	}

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
