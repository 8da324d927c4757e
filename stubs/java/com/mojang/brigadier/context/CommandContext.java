// Stand-in for Brigadier's CommandContext, handed to a running command.
package com.mojang.brigadier.context;

/**
 * Empty in this stub, unlike Brigadier's, which gives the source and arguments.
 */
public class CommandContext<S> {
}
