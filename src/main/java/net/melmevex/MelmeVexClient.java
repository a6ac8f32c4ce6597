/*
 * Fabric client entrypoint whose static fields capture class_310.method_1551() and the
 * MelmeVexManager singleton when the class loads, before the empty init hook runs.
 */
package net.melmevex;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.melmevex.util.MelmeVexManager;

public class MelmeVexClient implements ClientModInitializer {
	static class_310 client = class_310.method_1551();
	static MelmeVexManager manager = MelmeVexManager.getInstance();

	@Override
	public void onInitializeClient() {
	}
}
