// Stand-in for the game: the six-way neighbor update.
package net.minecraft;

public class class_7159 {
	static class class_7161 {
		private final class_2338 field_37834;
		private final class_2248 field_37835;
		private int field_37837;

		class_7161(class_2338 pos, class_2248 sourceBlock) {
			field_37834 = pos;
			field_37835 = sourceBlock;
		}

		/** Updates the neighbor at field_37837 and moves on; true while neighbors remain. Blocks here have no behaviour to run on an update. */
		public boolean method_41707(class_1937 world) {
			return ++field_37837 < class_7165.field_37839.length;
		}
	}
}
