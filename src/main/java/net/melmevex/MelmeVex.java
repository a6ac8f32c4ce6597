package net.melmevex;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MelmeVex implements ModInitializer {
	public static final String MOD_ID = "melmevex";

	// This logger is used to write text to the console and the log file.
	// It uses the mod id as the logger's name, so it's clear which mod wrote info, warnings, and errors.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Left empty; command registration is done in MelmeVexCommands.onInitialize instead.
	 */
	@Override
	public void onInitialize() {
	}


}
