package co.welvito.common;

/**
 * Plugins we support. Used to detect, which WelviTo plugin is used during runtime
 */
public enum WelviToSdkPlugin {
	ANDROID("android"),
	ADOBE_AIR("air"),
	COCOS2DX("cocos2dx"),
	B4A("b4a"),	
	KORONA("korona"),	
	MARMALADE("marmalade"),	
	PHONEGAP("phonegap"),	
	XAMARIN("xamarin"),
	UNITY("unity"),
	CONSTRUCT2("construct2"),
	GAMEMAKER("gamemaker"),
	;

	public String getName() {
		return name;
	}

	private String name;

	/**
	 * name is the lowercase value matched against the "welvito.sdk.plugin" manifest value.
	 */
	WelviToSdkPlugin(String name) {
		this.name = name;
	}

	/**
	 * Matching ignores case, for example "Unity" gives UNITY. Null or unknown names fall back to
	 * ANDROID and never return null.
	 */
	public static WelviToSdkPlugin fromName(String pluginName) {
		if (pluginName != null) {
			for (WelviToSdkPlugin plugin : WelviToSdkPlugin.values()) {
				if (pluginName.equalsIgnoreCase(plugin.name)) {
					return plugin;
				}
			}
		}
		return ANDROID;
	}
}
