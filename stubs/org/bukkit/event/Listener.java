/*
 * Stand-in for the Bukkit API's listener: what a plugin registers for events.
 */
package org.bukkit.event;

public interface Listener {
}
