// Stand-in for the Fabric loader and the game's start: applies the mod's mixins with the real Mixin library, calls the
// entrypoints that fabric.mod.json lists, then takes chat commands and world actions from the console.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class Launcher extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	private static final ClassLoader PARENT = Launcher.class.getClassLoader();
	private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
	/** Created once a JVM, as Mixin allows, and shared by every launch. */
	private static IMixinTransformer transformer;
	/** Loads the game, Fabric API, Brigadier and the mod through Mixin's transformer; a new one each launch. */
	public static ClassLoader game;

	public static void main(String[] args) throws Exception {
		JsonObject mod = new JsonParser().parse(new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
		if (transformer == null) {
			MixinBootstrap.init();
			mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			transformer = ((Launcher) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
		}
		game = new ClassLoader(PARENT) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.matches("(net\\.minecraft|net\\.melmevex|net\\.fabricmc\\.fabric|com\\.mojang)\\..*|.*\\$Game")) return super.loadClass(name, resolve);
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) return loaded;
					byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
					return defineClass(name, bytes, 0, bytes.length);
				}
			}
		};
		Class<?> start = game.loadClass(Launcher.class.getName() + "$Game");
		// Loads each class that a mixin targets, so that a mixin that does not apply fails the launch.
		transformer.audit(MixinEnvironment.getCurrentEnvironment());
		start.getMethod("run", JsonObject.class).invoke(null, mod);
	}

	private static byte[] bytes(String name) throws ClassNotFoundException {
		try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			return in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	/** The game's part, loaded by the game's class loader. */
	public static class Game {
		public static void run(JsonObject mod) throws Exception {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			for (Object main : create(entrypoints, "main")) ((ModInitializer) main).onInitialize();
			// Fabric API's data generation switch: run the generators and exit without starting the game.
			if (Boolean.getBoolean("fabric-api.datagen")) {
				for (Object generator : create(entrypoints, "fabric-datagen")) ((DataGeneratorEntrypoint) generator).onInitializeDataGenerator(new FabricDataGenerator());
				return;
			}
			for (Object client : create(entrypoints, "client")) ((ClientModInitializer) client).onInitializeClient();
			CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
			// Registry access and environment are passed as null here, whereas in the game Fabric
			// API hands real ones to each listener.
			CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
			// Single player: the integrated server and the client share one world.
			class_310 client = class_310.method_1551();
			class_746 player = client.field_1724 = new class_746();
			client.field_1687 = new class_1937();
			System.out.println("Ready: type /<command>, setblock X Y Z ID or look EX EY EZ DX DY DZ");
			BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
			// Runs one end-of-tick event after every console line, failed or blank ones included,
			// where the game ticks on a clock of twenty a second.
			for (String line; (line = console.readLine()) != null; ) {
				String[] words = line.trim().split(" +");
				try {
					// Runs the command on this side with a fresh source for each line, where the
					// game's client sends the command to the integrated server to run.
					if (line.startsWith("/")) dispatcher.execute(line.substring(1), new class_2168());
					else if (words[0].equals("setblock")) client.field_1687.setBlock(new class_2338(Integer.parseInt(words[1]),
							Integer.parseInt(words[2]), Integer.parseInt(words[3])), new class_2248(words[4]));
					else if (words[0].equals("look")) {
						player.eyePos = vector(words, 1);
						player.lookVec = vector(words, 4);
					} else if (!line.isBlank()) System.out.println("Unknown input: " + line);
				} catch (Exception e) {
					System.out.println("Error: " + e.getMessage());
				}
				ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
			}
		}

		private static List<Object> create(JsonObject entrypoints, String key) throws Exception {
			List<Object> instances = new ArrayList<>();
			for (JsonElement name : entrypoints.getAsJsonArray(key)) {
				System.out.println("Entrypoint " + key + ": " + name.getAsString());
				// Each entry must be a plain class name with a no-argument constructor; Fabric's
				// loader also takes entries as objects with an adapter and as Class::member
				// references.
				instances.add(Class.forName(name.getAsString(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance());
			}
			return instances;
		}

		private static class_243 vector(String[] words, int first) {
			return new class_243(Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
		}
	}

	// Mixin's service: the classes Mixin reads and loads are the game loader's.
	@Override
	public String getName() { return "Launcher"; }

	@Override
	public boolean isValid() { return true; }

	@Override
	public IClassProvider getClassProvider() { return this; }

	@Override
	public IClassBytecodeProvider getBytecodeProvider() { return this; }

	@Override
	public ITransformerProvider getTransformerProvider() { return null; }

	@Override
	public IClassTracker getClassTracker() { return null; }

	@Override
	public IMixinAuditTrail getAuditTrail() { return null; }

	@Override
	public Collection<String> getPlatformAgents() { return List.of(); }

	@Override
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

	@Override
	public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }

	@Override
	public URL[] getClassPath() { return new URL[0]; }

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, game); }

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, PARENT); }

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true); }

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
		ClassNode node = new ClassNode();
		// Ignores runTransformers and always returns the raw class bytes, where Mixin's bytecode
		// provider contract lets a caller ask for transformed ones.
		new ClassReader(bytes(name)).accept(node, readerFlags);
		return node;
	}

	// Mixin's global properties.
	private record Key(String name) implements IPropertyKey {
	}

	@Override
	public IPropertyKey resolveKey(String name) { return new Key(name); }

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }

	@Override
	public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) PROPERTIES.getOrDefault(key, defaultValue); }

	@Override
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		Object value = PROPERTIES.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
