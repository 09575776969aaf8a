// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of a plug-in loaded from its jar (or classes folder): it loads the plug-in's own
 * classes itself first, so each load of the plug-in has fresh static state; the Java and Bukkit
 * classes come from the server.
 */
public class StandInPluginClassLoader extends URLClassLoader {

	static {
		ClassLoader.registerAsParallelCapable();
	}

	public StandInPluginClassLoader(File file, ClassLoader parent) throws MalformedURLException {
		super(new URL[] {file.toURI().toURL()}, parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			// Own classes first; Bukkit's loader asks the server first, then other plug-ins.
			if (loaded == null && !isServerClass(name)) {
				try {
					loaded = findClass(name);
				} catch (ClassNotFoundException ex) {
					// not the plug-in's own: the server's
				}
			}
			if (loaded == null) {
				return super.loadClass(name, resolve);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	private static boolean isServerClass(String name) {
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("org.bukkit.") || name.startsWith("org.yaml.snakeyaml.");
	}
}
