// Stand-in for the Bukkit server API.
package org.bukkit;

/** Where a player stands; the stand-in has no world, so it holds no coordinates. */
public class Location {
}
