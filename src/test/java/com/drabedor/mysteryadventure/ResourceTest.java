/*
 * Checks the Resource catalogs, each of which keeps atlas and region arrays indexed by a short
 * key, filled from its info rows by loadResource and nulled again by unloadResource or
 * Resource.unload. Other checks cover loadMap, the map object checks, the Way singleton, the music
 * and sound switch, and the reused toast. The engine classes used here come from the stubs, so
 * loading an image reads its asset size, and music play state and sound plays can be observed
 * directly.
 */
package com.drabedor.mysteryadventure;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
	/**
	 * Passes only if every slot is non-null when set is true, or every slot is null when set is
	 * false; an empty array passes either way.
	 */
	private static void assertAll(final Object[] slots, final boolean set) {
		for (final Object o : slots)
			assertEquals(set, o != null);
	}

	@Test
	public void catalogCalls() throws Exception {
		final GameDriver driver = new GameDriver(1);
		final MainActivity a = driver.activity;
		final Resource r = a.resource;
		assertAll(r.map.atlas, true);
		assertAll(r.map.region, true);
		// Only the map atlases are checked after unloading; its regions are not asserted.
		r.map.unloadResource();
		assertAll(r.map.atlas, false);
		r.avatar.loadResource(a);
		r.item.loadResource(a);
		r.myMenuGame.loadResource(a);
		r.myFont.loadResource(a);
		assertAll(r.avatar.atlas, true);
		assertAll(r.item.region, true);
		assertAll(r.myMenuGame.atlas, true);
		assertNotNull(r.myFont.font);
		r.avatar.unloadResource();
		assertAll(r.avatar.atlas, false);

		// loadMap empties both lists first; no Map file is named like "x.bg-1.png".
		r.map.loadResource(a);
		// Each list is seeded with one inner vector, so finding both lists empty afterwards shows
		// that loadMap cleared them.
		final Vector<Vector> bg = new Vector<Vector>(), floor = new Vector<Vector>();
		bg.add(new Vector());
		floor.add(new Vector());
		final BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[8];
		final ITextureRegion[] region = new ITextureRegion[8];
		r.loadMap(a, r.map.info, bg, floor, atlas, region);
		assertTrue(bg.isEmpty() && floor.isEmpty());
		assertAll(atlas, true);
		// The MAP2BG region takes its width from its image: 639.
		assertEquals(639, region[Resource.Map.MAP2BG].getWidth(), 0);

		r.myMusic.play(new org.andengine.audio.music.Music(a.getMusicManager()));
		r.enemy.loadResource(a, 3);
		assertNotNull(r.enemy.atlas[Resource.Enemy.BOSS3_STAND]);
		// One call to unload nulls the atlases of every catalog listed below, the font, and the
		// current music.
		r.unload();
		for (final Object[] slots : new Object[][] { r.map.atlas, r.characterResource.atlas, r.item.atlas,
				r.control.atlas, r.menu.atlas, r.myMenuGame.atlas, r.enemy.atlas })
			assertAll(slots, false);
		assertNull(r.myFont.font);
		assertNull(r.myMusic.current);

		final TMXTiledMap map = new TMXLoader(a.getAssets(), a.getTextureManager(), TextureOptions.BILINEAR,
				a.getVertexBufferObjectManager()).loadFromAsset("map.tmx");
		// FLOOR, enemy and Goku count as present in map.tmx and boss does not; a bonus group added
		// with only a name still reads as absent.
		assertTrue(r.checkExist(map, "FLOOR", null) && r.checkExist(map, "enemy", null)
				&& r.checkExist(map, "Goku", null));
		assertFalse(r.checkExist(map, "boss", null));
		map.getTMXObjectGroups().add(new TMXObjectGroup("bonus"));
		assertFalse(r.checkExist(map, "bonus", null));

		// getInstance always returns the same Way; its first map is map.tmx, and next returns null
		// both for a name in another case and for an unknown name.
		final Resource.Way way = Resource.Way.getInstance();
		assertSame(way, Resource.Way.getInstance());
		assertEquals("map.tmx", way.getFirst());
		assertNull(way.next("MAP.TMX"));
		assertNull(way.next("nowhere.tmx"));

		final Resource.Music m = r.myMusic;
		final org.andengine.audio.music.Music one = new org.andengine.audio.music.Music(a.getMusicManager());
		final org.andengine.audio.music.Music two = new org.andengine.audio.music.Music(a.getMusicManager());
		// Starting a second music pauses the one already playing.
		m.play(one);
		m.play(two);
		assertTrue(!one.isPlaying() && two.isPlaying());
		m.setEnable(false);
		assertFalse(two.isPlaying());
		// While the switch is off, play only records the music as current, and turning the switch
		// back on starts it.
		m.play(one);
		assertSame(one, m.current);
		assertFalse(one.isPlaying());
		m.setEnable(true);
		assertTrue(one.isPlaying());
		// A one-slot array lets the anonymous Sound count its plays: a null sound is ignored, and
		// a sound played while the switch is off is not played, so only one play is counted.
		final int[] plays = new int[1];
		final Sound sound = new Sound(a.getSoundManager()) {
			@Override
			public void play() {
				plays[0]++;
			}
		};
		m.playSound(null);
		m.playSound(sound);
		m.setEnable(false);
		m.playSound(sound);
		assertEquals(1, plays[0]);

		a.showToast("first");
		// The short idle lets the posted toast appear; the second message reuses the same Toast
		// object.
		driver.idle(20);
		assertEquals("first", ShadowToast.getTextOfLatestToast());
		final android.widget.Toast toast = a.toast;
		a.showToast("second");
		driver.idle(20);
		assertEquals("second", ShadowToast.getTextOfLatestToast());
		assertSame(toast, a.toast);
	}

	@Test
	public void enemyLoadsOnlyItsLevelKeyRange() {
		final GameDriver driver = new GameDriver(1);
		final Resource.Enemy enemy = driver.activity.resource.enemy;
		enemy.loadResource(driver.activity, 2);
		for (int k = 0; k < enemy.region.length; k++) {
			// On level 2, exactly keys 6 to 17 get both a region and an atlas; every other key
			// stays null.
			final boolean in = 6 <= k && k <= 17;
			assertEquals("key " + k, in, enemy.region[k] != null);
			assertEquals("key " + k, in, enemy.atlas[k] != null);
		}
		enemy.loadResource(driver.activity, 4);
		final ITiledTextureRegion kick1 = (ITiledTextureRegion) enemy.region[Resource.Enemy.BOSS4_KICK1];
		// BOSS4_KICK1 is a 3-tile strip 112 wide.
		assertEquals(3, kick1.getTileCount());
		assertEquals(112, kick1.getWidth(), 0);
		final ITextureRegion[] regions = enemy.region.clone();
		final BitmapTextureAtlas[] atlases = enemy.atlas.clone();
		// Levels 0 and 9 load nothing, so both arrays still equal the copies taken after level 4.
		enemy.loadResource(driver.activity, 0);
		enemy.loadResource(driver.activity, 9);
		assertArrayEquals(regions, enemy.region);
		assertArrayEquals(atlases, enemy.atlas);
	}

	@Test
	public void characterLoadsEveryRowTiledByColumnsAndRows() {
		final Resource.Character c = new GameDriver(1).activity.resource.characterResource;
		for (final Vector v : c.info) {
			// Element 0 of an info row is the key, and elements 5 and 6 are the columns and rows,
			// so the tile count is their product, for example 12 tiles for SKILL2.
			final short key = (Short) v.elementAt(0);
			assertNotNull(c.atlas[key]);
			assertEquals((Integer) v.elementAt(5) * (Integer) v.elementAt(6),
					((ITiledTextureRegion) c.region[key]).getTileCount());
		}
		// Keys 16 and 20 have no row, so their regions stay null.
		assertNull(c.region[16]);
		assertNull(c.region[20]);
		final ITiledTextureRegion skill2 = (ITiledTextureRegion) c.region[Resource.Character.SKILL2];
		assertEquals(232, skill2.getWidth(), 0);
		assertEquals(126, skill2.getHeight(), 0);
		assertEquals(12, skill2.getTileCount());
	}

	@Test
	public void notiledRowsGivePlainRegionsOfTheImageSize() {
		final Resource.Control c = new GameDriver(1).activity.resource.control;
		for (final Vector v : c.info) {
			// In a Control row, element 0 is the key and elements 2 and 3 are the width and
			// height; untiled rows give plain regions of that size, for example 120 by 19 for BOX.
			final ITextureRegion region = c.region[(Short) v.elementAt(0)];
			assertFalse(region instanceof ITiledTextureRegion);
			assertEquals((Integer) v.elementAt(2), region.getWidth(), 0);
			assertEquals((Integer) v.elementAt(3), region.getHeight(), 0);
		}
		assertEquals(120, c.region[Resource.Control.BOX].getWidth(), 0);
		assertEquals(19, c.region[Resource.Control.BOX].getHeight(), 0);
	}
}
