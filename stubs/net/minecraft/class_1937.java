// Stand-in for the game: a world of blocks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
	private final Map<class_2338, class_2248> blocks = new HashMap<>();

	public void setBlock(class_2338 pos, class_2248 block) {
		class_2248 replaced = blocks.put(pos, block);
		// Always updates neighbors; the game's uses flags.
		class_7159.class_7161 neighborUpdate = new class_7159.class_7161(pos, replaced == null ? class_2248.AIR : replaced);
		while (neighborUpdate.method_41707(this)) ;
	}
}
