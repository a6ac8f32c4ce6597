// Stand-in for Brigadier: a literal node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	public LiteralArgumentBuilder(String literal) {
		super(literal);
	}

	@Override
	public boolean parse(StringReader reader, Map<String, Object> arguments) {
		return reader.readUnquotedString().equals(name);
	}
}
