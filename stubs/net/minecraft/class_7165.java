// Stand-in for the game: the neighbor update order.
package net.minecraft;

public interface class_7165 {
	class_2350[] field_37839 = {class_2350.WEST, class_2350.EAST, class_2350.DOWN, class_2350.UP, class_2350.NORTH, class_2350.SOUTH};
}
