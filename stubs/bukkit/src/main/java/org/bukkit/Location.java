// Stand-in for the Bukkit API (Bukkit is served by no registry): the stand-in server has no world to place it in.
package org.bukkit;

public class Location {
}
