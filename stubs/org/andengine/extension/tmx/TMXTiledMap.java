package org.andengine.extension.tmx;

import java.util.ArrayList;

/**
 * Stand-in for the AndEngine TMX extension: a TMX map, of which only the object groups are kept;
 * the game asks for no tiles.
 */
public class TMXTiledMap {
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}
}
