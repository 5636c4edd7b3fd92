// Stand-in for the Bukkit API (Bukkit is served by no registry).
package org.bukkit.event;

public abstract class Event {
}
