// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit;

/**
 * The names that the plug-in asks for on the servers it knows; the stand-in plays any of them.
 */
public enum Sound {

	NOTE_PLING, BLOCK_NOTE_PLING, BLOCK_NOTE_BLOCK_PLING, ORB_PICKUP, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_BELL, BLOCK_NOTE_BLOCK_BELL, CAT_MEOW, ENTITY_CAT_AMBIENT;

}
