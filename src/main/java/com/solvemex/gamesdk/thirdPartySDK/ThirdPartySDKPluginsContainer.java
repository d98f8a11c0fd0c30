/*
 * Keeps one shared list of Plugin objects and passes each lifecycle call on to every plugin, in
 * the order the plugins were added. Callers register plugins with add on the singleton, then call
 * the matching method from the screen's lifecycle.
 */
package com.solvemex.gamesdk.thirdPartySDK;

import java.util.ArrayList;
import java.util.List;

/** The third-party SDK plugins that follow the login screen's lifecycle. */
public class ThirdPartySDKPluginsContainer {
	public interface Plugin {
		void onCreate();

		void onStart();

		void onResume();

		void onPause();

		void onStop();

		void onDestroy();

		void onBackPressed();
	}

	private static final ThirdPartySDKPluginsContainer singleton = new ThirdPartySDKPluginsContainer();
	/**
	 * Plugins are never removed, and a plugin added twice receives every call twice.
	 */
	private final List<Plugin> plugins = new ArrayList<Plugin>();

	public static ThirdPartySDKPluginsContainer getSingleton() {
		return singleton;
	}

	public void add(Plugin plugin) {
		plugins.add(plugin);
	}

	public void onCreate() {
		for (Plugin plugin : plugins) plugin.onCreate();
	}

	public void onStart() {
		for (Plugin plugin : plugins) plugin.onStart();
	}

	public void onResume() {
		for (Plugin plugin : plugins) plugin.onResume();
	}

	public void onPause() {
		for (Plugin plugin : plugins) plugin.onPause();
	}

	public void onStop() {
		for (Plugin plugin : plugins) plugin.onStop();
	}

	public void onDestroy() {
		for (Plugin plugin : plugins) plugin.onDestroy();
	}

	public void onBackPressed() {
		for (Plugin plugin : plugins) plugin.onBackPressed();
	}
}
