// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads, enables and disables plug-ins, and dispatches events to their listeners.
 */
public class StandInPluginManager implements PluginManager {

	/** The handler lists of an event class and of its superclasses, most specific first. */
	private static final ClassValue<List<HandlerList>> HANDLER_LISTS = new ClassValue<>() {
		@Override
		protected List<HandlerList> computeValue(Class<?> type) {
			List<HandlerList> lists = new ArrayList<>();
			for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
				HandlerList list = declaredHandlerList(c);
				if (list != null && !lists.contains(list)) {
					lists.add(list);
				}
			}
			return lists;
		}
	};

	private final StandInServer server;
	private final List<Plugin> plugins = new ArrayList<>();
	/** The class loaders the manager made itself, closed when their plug-in is disabled. */
	private final Map<Plugin, StandInPluginClassLoader> ownLoaders = new IdentityHashMap<>();

	public StandInPluginManager(StandInServer server) {
		this.server = server;
	}

	/**
	 * Loads a plug-in: reads its plugin.yml, creates its main class and calls onLoad(). A disabled
	 * plug-in of the same name is replaced.
	 *
	 * @param file   the plug-in's jar or classes folder
	 * @param loader the class loader for its classes, or null for a class loader of its own (which
	 *               loads the plug-in's classes itself first: fresh static state)
	 * @throws IllegalArgumentException when the plug-in cannot be loaded
	 */
	public Plugin loadPlugin(File file, ClassLoader loader) {
		PluginDescriptionFile description;
		try {
			description = new PluginDescriptionFile(new ByteArrayInputStream(readPluginYml(file)));
		} catch (Exception ex) {
			throw new IllegalArgumentException("Cannot read plugin.yml of " + file, ex);
		}
		Plugin old = getPlugin(description.getName());
		if (old != null) {
			if (old.isEnabled()) {
				throw new IllegalStateException("Plug-in " + description.getName() + " is already enabled");
			}
			plugins.remove(old);
		}
		StandInPluginClassLoader ownLoader = null;
		JavaPlugin plugin;
		try {
			if (loader == null) {
				ownLoader = new StandInPluginClassLoader(file, StandInServer.class.getClassLoader());
				loader = ownLoader;
			}
			Class<?> main = Class.forName(description.getMain(), true, loader);
			plugin = main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError ex) {
			closeLoader(ownLoader);
			throw new IllegalArgumentException("Cannot create the main class " + description.getMain() + " of " + file, ex);
		}
		plugin.init(server, description, new File(new File(server.getServerFolder(), "plugins"), description.getName()), file, loader);
		if (ownLoader != null) {
			ownLoaders.put(plugin, ownLoader);
		}
		plugins.add(plugin);
		plugin.getLogger().info("Loading " + description.getFullName());
		try {
			plugin.onLoad();
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, ex.getMessage() + " initializing " + description.getFullName() + " (Is it up to date?)", ex);
		}
		return plugin;
	}

	private static byte[] readPluginYml(File file) throws IOException {
		if (file.isDirectory()) {
			return Files.readAllBytes(new File(file, "plugin.yml").toPath());
		}
		try (JarFile jar = new JarFile(file)) {
			JarEntry entry = jar.getJarEntry("plugin.yml");
			if (entry == null) {
				throw new IOException("No plugin.yml in " + file);
			}
			try (InputStream in = jar.getInputStream(entry)) {
				return in.readAllBytes();
			}
		}
	}

	private void closeLoader(StandInPluginClassLoader loader) {
		if (loader != null) {
			try {
				loader.close();
			} catch (IOException ex) {
				server.getLogger().log(Level.WARNING, "Cannot close the class loader of a plug-in", ex);
			}
		}
	}

	@Override
	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * Registers the plug-in's commands, calls onEnable() (an exception is logged), then fires a
	 * PluginEnableEvent.
	 */
	@Override
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
		server.registerCommands(plugin);
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
		callEvent(new PluginEnableEvent(plugin));
	}

	/**
	 * Fires a PluginDisableEvent, calls onDisable() (an exception is logged), then drops the
	 * plug-in's tasks, listeners and commands.
	 */
	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
		callEvent(new PluginDisableEvent(plugin));
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable ex) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
		}
		server.getScheduler().cancelTasks(plugin);
		HandlerList.unregisterAll(plugin);
		server.unregisterCommands(plugin);
		closeLoader(ownLoaders.remove(plugin));
	}

	/**
	 * Disables every plug-in, the last loaded first.
	 */
	public void disablePlugins() {
		for (int i = plugins.size() - 1; i >= 0; i--) {
			disablePlugin(plugins.get(i));
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) {
			throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
		}
		Set<Method> found = new LinkedHashSet<>();
		Collections.addAll(found, listener.getClass().getMethods());
		Collections.addAll(found, listener.getClass().getDeclaredMethods());
		List<Method> methods = new ArrayList<>(found);
		// Sorting fixes the registration order, and so the call order within one priority; Bukkit
		// gathers these methods into a HashSet and gives no set order.
		methods.sort(Comparator.comparing(Method::getName).thenComparing(Method::toGenericString));
		for (Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.isBridge() || method.isSynthetic()) {
				continue;
			}
			if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
				continue;
			}
			Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
			method.setAccessible(true);
			EventExecutor executor = (target, event) -> {
				if (!eventClass.isInstance(event)) {
					return;
				}
				try {
					method.invoke(target, event);
				} catch (InvocationTargetException ex) {
					throw new EventException(ex.getCause());
				} catch (Throwable ex) {
					throw new EventException(ex);
				}
			};
			registrationList(eventClass).register(new RegisteredListener(listener, executor, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	/**
	 * The handler list of the event class, or of its nearest superclass that has one.
	 */
	private static HandlerList registrationList(Class<?> eventClass) {
		for (Class<?> c = eventClass; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
			HandlerList list = declaredHandlerList(c);
			if (list != null) {
				return list;
			}
		}
		throw new IllegalPluginAccessException("Unable to find handler list for event " + eventClass.getName() + ". Static getHandlerList method required!");
	}

	/**
	 * What the class's own static getHandlerList() returns, or null when it declares none.
	 */
	private static HandlerList declaredHandlerList(Class<?> c) {
		try {
			Method method = c.getDeclaredMethod("getHandlerList");
			if (!Modifier.isStatic(method.getModifiers())) {
				return null;
			}
			method.setAccessible(true);
			return (HandlerList) method.invoke(null);
		} catch (NoSuchMethodException ex) {
			return null;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot get the handler list of " + c.getName(), ex);
		}
	}

	@Override
	public void callEvent(Event event) {
		// No thread check here, so both kinds of event run on the caller's thread; Bukkit's own
		// callEvent throws IllegalStateException for an asynchronous event fired on the server
		// thread, or a synchronous one fired off it.
		List<RegisteredListener> listeners = new ArrayList<>();
		// Unlike Bukkit, which calls only the listeners of event.getHandlers(), this also calls
		// those on each superclass's own handler list, merged into one list sorted by priority.
		List<HandlerList> lists = new ArrayList<>(HANDLER_LISTS.get(event.getClass()));
		if (!lists.contains(event.getHandlers())) {
			lists.add(event.getHandlers());
		}
		for (HandlerList list : lists) {
			Collections.addAll(listeners, list.getRegisteredListeners());
		}
		listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
		for (RegisteredListener registration : listeners) {
			if (!registration.getPlugin().isEnabled()) {
				continue;
			}
			try {
				registration.callEvent(event);
			} catch (Throwable ex) {
				Throwable cause = ex instanceof EventException && ex.getCause() != null ? ex.getCause() : ex;
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), cause);
			}
		}
	}
}
