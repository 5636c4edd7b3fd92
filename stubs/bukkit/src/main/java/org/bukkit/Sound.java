// Stand-in for the Bukkit API (Bukkit is served by no registry): the sound names config.yml uses.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING,
	ENTITY_PLAYER_LEVELUP
}
