// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.event;

// the stand-in's PluginManager keeps the handlers of every event itself
public class HandlerList {
}
