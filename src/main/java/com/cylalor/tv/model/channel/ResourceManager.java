package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.utils.LocalManager;

/**
 * The play mode ("0" HD first, "1" standard) and picture ratio ("0" full screen, "1" original),
 * kept across starts through LocalManager.
 */
public class ResourceManager {

	private static ResourceManager instance = new ResourceManager();

	private ResourceManager() {
	}

	public static ResourceManager GetInstance() {
		return instance;
	}

	public String getResourceState() {
		// "0" when nothing has been saved yet, so the first start plays HD first at full screen.
		return LocalManager.GetInstance().getLocal("resource_state", "0");
	}

	/**
	 * Any string is stored; play treats every value other than "0" as standard.
	 */
	public void saveResourceState(String state) {
		LocalManager.GetInstance().saveLocal("resource_state", state);
	}

	public String getResourceScale() {
		return LocalManager.GetInstance().getLocal("resource_scale", "0");
	}

	/**
	 * changeAspectRatio treats every value other than "1" as full screen.
	 */
	public void saveResourceScale(String scale) {
		LocalManager.GetInstance().saveLocal("resource_scale", scale);
	}
}
