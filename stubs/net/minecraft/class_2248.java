// Stand-in for the game: a block.
package net.minecraft;

public record class_2248(String id) {
	public static final class_2248 AIR = new class_2248("minecraft:air");

	@Override
	public String toString() {
		return "Block{" + id + "}";
	}
}
