// Stand-in for Brigadier: the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = root;
		while (reader.canRead()) {
			if (node != root) reader.skip();
			int start = reader.getCursor();
			ArgumentBuilder<S, ?> parent = node;
			CommandSyntaxException error = null;
			// Takes the first child that parses and never returns to its siblings later, whereas
			// Brigadier parses every matching branch and keeps the best.
			for (ArgumentBuilder<S, ?> child : parent.children.values()) {
				try {
					if (child.parse(reader, arguments)) {
						node = child;
						break;
					}
				} catch (CommandSyntaxException e) {
					error = e;
				}
				reader.setCursor(start);
			}
			if (node == parent) throw error != null ? error : new CommandSyntaxException("Unknown command at position " + start + ": " + input);
		}
		if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, arguments));
	}
}
