package org.andengine.extension.tmx;

import java.util.ArrayList;

/**
 * Stand-in for the AndEngine TMX extension: a named group of objects of a TMX map.
 */
public class TMXObjectGroup {
	private final String mName;
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

	public TMXObjectGroup(final String pName) {
		this.mName = pName;
	}

	public String getName() {
		return this.mName;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
