// Stand-in for the game: the client's player.
package net.minecraft;

public class class_746 {
	public class_243 eyePos = new class_243(0, 0, 0);
	public class_243 lookVec = new class_243(0, 0, 1);

	public class_243 method_5836(float tickDelta) {
		// Ignores tickDelta; the game interpolates between ticks.
		return eyePos;
	}

	public class_243 method_5828(float tickDelta) {
		return lookVec;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println((overlay ? "[action bar] " : "[chat] ") + message.string());
	}
}
