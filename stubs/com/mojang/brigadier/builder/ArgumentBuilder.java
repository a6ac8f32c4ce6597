// Stand-in for Brigadier: a command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	public final String name;
	public final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
	public Command<S> command;

	protected ArgumentBuilder(String name) {
		this.name = name;
	}

	/** A child named like one already here is merged into it, keeping the commands and children of both. */
	@SuppressWarnings("unchecked")
	public T then(ArgumentBuilder<S, ?> child) {
		ArgumentBuilder<S, ?> existing = children.putIfAbsent(child.name, child);
		if (existing != null) {
			if (child.command != null) existing.command = child.command;
			child.children.values().forEach(existing::then);
		}
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T executes(Command<S> command) {
		this.command = command;
		return (T) this;
	}

	/** Reads this node's part of the input into arguments; false when the input names another node. */
	public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
