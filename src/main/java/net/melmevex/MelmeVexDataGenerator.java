/*
 * Fabric data-generation entrypoint whose callback adds no packs or providers to the
 * FabricDataGenerator it receives.
 */
package net.melmevex;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class MelmeVexDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {

	}
}
