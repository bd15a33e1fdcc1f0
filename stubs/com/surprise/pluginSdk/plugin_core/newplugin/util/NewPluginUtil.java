/*
 * Stand-in for an outside dynamic plug-in loader
 * (com.surprise.pluginSdk.plugin_core.newplugin.util.NewPluginUtil), which is not available.
 * It loads no code.
 */
package com.surprise.pluginSdk.plugin_core.newplugin.util;

import android.app.Activity;

public class NewPluginUtil {

	public static void onCreate(Activity activity) {
	}
}
