/*
 * Builds, loads and releases the game's textures, font and sounds, grouped by screen or actor, and
 * keeps an ordered list of map file names to play through. A Resource is created with type codes
 * and creates only the matching inner groups. Each group's constructor records one description row
 * per image through insert. Its one-argument loadResource later turns those rows into loaded
 * texture atlases and regions, stored at the array index given by each row's key. Callers then
 * read regions by the key constants, and unload releases the atlases of every group that was
 * created. The texture factory's asset base path is static, shared state, so each group sets it
 * just before creating its regions.
 */
package com.drabedor.mysteryadventure;

import java.io.IOException;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

import android.graphics.Color;

/**
 * Every row built by insert has the positional layout key, tiled flag, atlas width, atlas height,
 * asset file name, columns, rows. The loaders cast each position to the boxed type of the constant
 * that filled it. A key must therefore be passed as a short (a byte in Avatar), and sizes as int
 * literals; a key passed as a plain int would box to Integer and the cast to Short would throw
 * ClassCastException.
 */
public final class Resource {
	/************************* CONSTANT **********************************/
	public static final byte TILED = 1;// tiled region
	/**
	 * TILED and NOTILED are the second value of each row. Loaders test it with equals against
	 * NOTILED, which matches because both sides box to Byte. Any other value, including TILED,
	 * takes the tiled branch and reads columns and rows from positions 5 and 6.
	 */
	public static final byte NOTILED = 0;// single region
	public static final String MAP1A = "map.tmx";
	/**
	 * Codes 0 through 9 only choose which groups the constructor creates. They are separate from
	 * the row flags above, even where the numbers coincide, such as MAP and NOTILED both being 0.
	 */
	public static final byte MAP = 0;// map
	public static final byte CHARACTER = 1;// nhan vat
	public static final byte ITEM = 2;
	public static final byte CONTROL = 3;
	public static final byte MENU = 4;
	public static final byte AVATAR = 5;
	public static final byte FONT = 6;
	public static final byte MUSIC = 7;
	public static final byte MENUGAME = 8;
	public static final byte ENEMY = 9;//enemy
	/************************* FIELD **********************************/
	//Resource class variables
	public Music myMusic;
	/**
	 * Each group field stays null unless its code was passed to the constructor, which is why
	 * unload checks every one for null before using it.
	 */
	public Character characterResource;
	public Avatar avatar;
	public Item item;
	public Control control;
	public Menu menu;
	public Font myFont;
	public MenuGame myMenuGame;
	public Enemy enemy;
	
	/************************* Method **********************************/
	public Resource(byte... type) {
		// Codes are handled in argument order, and an unknown code falls to the default and is
		// ignored. A code given twice creates its group twice, and only the later instance is
		// kept. Nothing is loaded here; each group only records its rows until its own
		// loadResource is called.
		for (byte t : type)
			switch (t) {
			case MAP:
				map = new Map();
				break;
			case ENEMY:
				enemy=new Enemy();
				break;
			case MENUGAME:
				myMenuGame=new MenuGame();
				break;
			case MUSIC:
				myMusic=new Music();
				break;
			case CHARACTER:
				characterResource = new Character();
				break;
			case AVATAR:
				this.avatar=new Avatar();
				break;
			case FONT:
				myFont=new Font();
				break;
			case ITEM:
				item = new Item();
				break;
			case CONTROL:
				control = new Control();
				break;
			case MENU:
				menu = new Menu();
				break;
			default:
				break;
			}
	}

	/**
	 * Set only by the MAP code; otherwise null, like the other group fields.
	 */
	public Map map;

	/**
	 * Calls unloadResource on each group that exists; for Music this releases everything held by
	 * the music and sound managers. The group fields are not cleared, so their rows remain and a
	 * later loadResource call can rebuild the atlases from them.
	 */
	public void unload() {
		if (map != null)
			map.unloadResource();
		if (characterResource != null)
			characterResource.unloadResource();
		if (item != null)
			item.unloadResource();
		if (control != null)
			control.unloadResource();
		if (menu != null)
			menu.unloadResource();
		if(avatar!=null)
			avatar.unloadResource();
		if (myFont!=null)
			myFont.unloadResource();
		if(myMusic!=null)
			myMusic.unloadResource();
		if(myMenuGame!=null)
			myMenuGame.unloadResource();
		if(enemy!=null)
			enemy.unloadResource();
	}
	
	/**
	 * Shared shape of every group; unloadResource releases what the group loaded. The working
	 * loaders are the separate overloads that take only the activity (Enemy's also takes a level),
	 * and these are what callers use.
	 */
	private interface IResourcePattern {
		public void unloadResource();

		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha);
	}

	/************************* AVATAR **********************************/
	public final class Avatar implements IResourcePattern {
		/** Constant player avatar */
		public static final byte AVATAR = 0;
		/**
		 * Both arrays are indexed by row key. The single row uses key 0, so one slot is enough.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[1];
		public ITextureRegion[] region = new ITextureRegion[1];
		public Vector<Vector> info = new Vector<Vector>();

		/**
		 * Sets the Avatar/ base path first, because the factory's path is static and other groups
		 * change it. For each row it then makes an atlas of the row's size and cuts either a
		 * single region or a tiled region from the file at the atlas origin. It loads the atlas
		 * last. Keys are cast to Byte here because Avatar's key constant is a byte.
		 */
		public void loadResource(BaseGameActivity kha) {
			BitmapTextureAtlasTextureRegionFactory
					.setAssetBasePath("Avatar/");
			for (Vector v : info) {
				atlas[((Byte) v.elementAt(0)).byteValue()] = new BitmapTextureAtlas(
						kha.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);
				// For the avatar.png row, which is TILED, this branch cuts a 5 by 1 grid from a
				// 500 by 115 atlas, giving frames 100 pixels wide and 115 high.
				if (v.elementAt(1).equals(NOTILED)) {
					region[((Byte) v.elementAt(0)).byteValue()] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(
									atlas[((Byte) v.elementAt(0)).byteValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0);
				} else {
					region[((Byte) v.elementAt(0)).byteValue()] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(
									atlas[((Byte) v.elementAt(0)).byteValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5),
									(Integer) v.elementAt(6));
				}
				// Loading the atlas hands its texture to the texture manager. The region is
				// created either way, but it has no usable texture until this runs.
				atlas[((Byte) v.elementAt(0)).byteValue()].load();
			}
		}

		public Avatar() {
			// Inside Avatar the name AVATAR means this class's own constant 0. It hides the outer
			// type code 5, so the row goes to slot 0.
			insert(info, AVATAR, TILED, 500, 115, "avatar.png", 5, 1);
		}

		@Override
		public void unloadResource() {
			// Unloads each loaded atlas and nulls its slot, so calling this again does nothing.
			// The region array keeps its references.
			for(byte i=0;i<atlas.length;i++)
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
		}

		@Override
		public void loadResource(TMXTiledMap gameMap, BaseGameActivity kha) {
			
		}
	}

	/************************* CHARACTER **********************************/
	public final class Character implements IResourcePattern {
		/** Constant player key tilemap */
		public static final short SKILL4 = 21;
		public static final short HIT = 4;
		public static final short EFF_JUMP1 = 22;
		public static final short KICK1 = 7;
		public static final short KICK2 = 8;
		public static final short KICK3 = 9;
		public static final short POWER = 11;
		public static final short PUNCH1 = 12;
		public static final short PUNCH2 = 13;
		public static final short RUN = 10;
		public static final short SKILL1 = 18;
		public static final short SKILL2 = 19;
		public static final short EFF_HIT1 = 23;
		public static final short EFF_HIT2 = 24;
		public static final short EFF_SKILL = 25;
		public static final short VICTORY = 17;
		public static final short JUMP1 = 5;
		public static final short JUMP2 = 6;
		public static final short STAND = 14;
		public static final short BEAT1 = 0;// beat
		public static final short BEAT2 = 1;// beat
		public static final short BEAT3 = 2;// beat
		public static final short DIE = 3;
		public static final short STAND_UP = 15;

		/**
		 * 26 slots cover keys 0 to 25. Keys 16 and 20 have no row, so those slots stay null after
		 * loading.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[26];
		public ITextureRegion[] region = new ITextureRegion[26];
		public Vector<Vector> info = new Vector<Vector>();

		/**
		 * The range BEAT1 (0) to EFF_SKILL (25) spans every key, so this loads all 22 recorded
		 * rows.
		 */
		public void loadResource(BaseGameActivity dao) {
			load(dao, BEAT1, EFF_SKILL);
		}

		/**
		 * Walks all rows and loads only those whose key falls in the range, so a caller can build
		 * a subset. For example, from 5 to 6 builds just JUMP1 and JUMP2. It uses the MainChar/
		 * base path and the same single or tiled branching as the other loaders.
		 */
		public void load(BaseGameActivity kha, short from, short to) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("MainChar/");
			for (Vector v : info) {
				// Both bounds are inclusive, and a range with from greater than to matches no row.
				if (from <= (Short) v.elementAt(0)
						&& (Short) v.elementAt(0) <= to) {
					atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
							kha.getTextureManager(), (Integer) v.elementAt(2),
							(Integer) v.elementAt(3), TextureOptions.BILINEAR);
					if (v.elementAt(1).equals(NOTILED)) {
						region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(
										atlas[((Short) v.elementAt(0))
												.shortValue()],
										kha.getAssets(), (String) v.elementAt(4), 0, 0);
					} else {
						region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
								.createTiledFromAsset(
										atlas[((Short) v.elementAt(0))
												.shortValue()],
										kha.getAssets(), (String) v.elementAt(4), 0, 0,
										(Integer) v.elementAt(5),
										(Integer) v.elementAt(6));
					}
					atlas[((Short) v.elementAt(0)).shortValue()].load();
				}
			}
		}

		/**
		 * Row order does not matter, because each row is placed at its key's slot rather than at
		 * its position in info.
		 */
		public Character() {
			insert(info, BEAT1, TILED, 375, 102, "beat1.png", 3, 1);
			insert(info, BEAT2, TILED, 520, 112, "beat2.png", 4, 1);
			insert(info, BEAT3, TILED, 360, 102, "beat3.png", 3, 1);
			insert(info, DIE, TILED, 488, 90, "die.png", 4, 1);
			insert(info, HIT, TILED, 288, 92, "hit.png", 3, 1);
			insert(info, JUMP1, TILED, 600, 120, "jump1.png", 6, 1);
			insert(info, JUMP2, TILED, 540, 78, "jump2.png", 6, 1);
			insert(info, KICK1, TILED, 976, 136, "kick1.png", 8, 1);
			insert(info, KICK2, TILED, 488, 99, "kick2.png", 4, 1);
			insert(info, KICK3, TILED, 488, 99, "kick3.png", 4, 1);
			insert(info, POWER, TILED, 540, 96, "power.png", 6, 1);
			insert(info, PUNCH1, TILED, 650, 90, "punch1.png", 5, 1);
			insert(info, PUNCH2, TILED, 300, 76, "punch2.png", 3, 1);
			insert(info, RUN, TILED, 288, 103, "run.png", 4, 1);
			insert(info, STAND, TILED, 328, 96, "stand.png", 4, 1);
			insert(info, STAND_UP, TILED, 294, 76, "stand_up.png", 3, 1);
			insert(info, VICTORY, TILED, 240, 108, "victory.png", 4, 1);
			insert(info, SKILL1, TILED, 992, 117, "skill1.png", 8, 1);
			// SKILL2 is the only multi-row grid here. Splitting 928 by 378 into 4 columns by 3
			// rows gives frames of 232 by 126.
			insert(info, SKILL2, TILED, 928, 378, "skill2.png", 4, 3);
			insert(info, EFF_HIT1, TILED, 112, 28, "eff_hit1.png", 4, 1);
			insert(info, EFF_HIT2, TILED, 400, 50, "eff_hit2.png", 8, 1);
			insert(info, EFF_SKILL, TILED, 344, 46, "eff_skill.png", 4, 1);

		}

		public void unloadSubResource() {
			
		}

		@Override
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}
		}

		@Override
		public void loadResource(TMXTiledMap gameMap, BaseGameActivity kha) {
			
		}

	}

	// ENEMY/////////////////////////////////////////////////////////////////////////////////////////////////
	public final class Enemy implements IResourcePattern {
		/** Constant enemy key tilemap */
		public static final short BOSS1_ATTACK1 = 0;
		public static final short BOSS1_ATTACK2 = 1;
		public static final short BOSS1_DIE = 2;
		public static final short BOSS1_MOVE = 3;
		public static final short BOSS1_STAND = 4;
		public static final short BOSS1_HIT = 5;
		
		public static final short BOSS2_BEAT1 = 6;
		public static final short BOSS2_BEAT2 = 7;
		public static final short BOSS2_BEAT3 = 8;
		/**
		 * BEAT4 takes key 17, after STAND at 16, so level 2's range of 6 to 17 still covers it.
		 */
		public static final short BOSS2_BEAT4 = 17;
		public static final short BOSS2_SKILL = 9;
		public static final short BOSS2_GO = 10;
		public static final short BOSS2_DIE= 11;
		public static final short BOSS2_HIT = 12;
		public static final short BOSS2_JUMP = 13;
		public static final short BOSS2_PREPARE = 14;
		public static final short BOSS2_STAND = 16;
		public static final short BOSS2_STAND_UP = 15;
		
		public static final short BOSS3_STAND = 18;
		public static final short BOSS3_DIE = 19;
		public static final short BOSS3_HIT = 20;
		public static final short BOSS3_JUMP = 21;
		public static final short BOSS3_KICK1 = 22;
		public static final short BOSS3_KICK2 = 23;
		public static final short BOSS3_MOVE = 24;
		public static final short BOSS3_EFF= 25;
		public static final short BOSS3_PUNCH1= 26;
		public static final short BOSS3_PUNCH2= 27;
		public static final short BOSS3_SKILL= 28;
		public static final short BOSS3_STAND_UP= 29;
		/**
		 * Key 30 has no constant or row, so level 3's range of 18 to 31 simply skips that slot.
		 */
		public static final short BOSS3_VICTORY= 31;
		
		public static final short BOSS4_DIE=32;
		/**
		 * 82 lies between boss 7's last key (81) and boss 8's first (83), so neither of those
		 * level ranges picks it up, and boss 4's own range of 32 to 38 misses it too.
		 */
		public static final short BOSS4_JUMP=82;
		public static final short BOSS4_KICK1=33;
		public static final short BOSS4_KICK2=34;
		public static final short BOSS4_MOVE=35;
		public static final short BOSS4_PUNCH1=36;
		public static final short BOSS4_PUNCH2=37;
		public static final short BOSS4_STAND=38;
		
		public static final short BOSS5_DIE=39;
		public static final short BOSS5_HIT=40;
		public static final short BOSS5_JUMP=41;
		public static final short BOSS5_KICK1=42;
		public static final short BOSS5_KICK2=43;
		public static final short BOSS5_MOVE=44;
		public static final short BOSS5_PUNCH1=45;
		public static final short BOSS5_PUNCH2=46;
		public static final short BOSS5_STAND_UP=47;
		
		public static final short BOSS6_STAND = 48;
		public static final short BOSS6_BEAT1 = 49;
		public static final short BOSS6_BEAT2 = 50;
		public static final short BOSS6_BEAT3 = 51;
		public static final short BOSS6_DIE = 52;
		public static final short BOSS6_HIT = 53;
		public static final short BOSS6_JUMP = 54;
		public static final short BOSS6_KICK1 = 55;
		public static final short BOSS6_KICK2 = 56;
		public static final short BOSS6_KICK3 = 57;
		public static final short BOSS6_MOVE = 58;
		public static final short BOSS6_SKILL2 = 59;
		public static final short BOSS6_PUNCH1 = 60;
		public static final short BOSS6_PUNCH2= 61;
		public static final short BOSS6_SKILL = 62;
		public static final short BOSS6_STAND_UP = 63;
		
		public static final short BOSS7_BACK = 64;
		public static final short BOSS7_BEAT1 = 65;
		public static final short BOSS7_BEAT2 = 66;
		public static final short BOSS7_BEAT3 = 67;
		public static final short BOSS7_DIE = 68;
		public static final short BOSS7_HIT = 69;
		public static final short BOSS7_JUMP = 70;
		public static final short BOSS7_KICK1 = 71;
		public static final short BOSS7_KICK2 = 72;
		public static final short BOSS7_KICK3 = 73;
		public static final short BOSS7_MOVE = 74;
		public static final short BOSS7_PUNCH1 = 75;
		public static final short BOSS7_PUNCH2= 76;
		public static final short BOSS7_PUNCH3= 77;
		public static final short BOSS7_SKILL = 78;
		public static final short BOSS7_EFF_SKILL= 79;
		public static final short BOSS7_STAND_UP = 80;
		public static final short BOSS7_STAND = 81;
		
		public static final short BOSS8_STAND = 83;
		public static final short BOSS8_BEAT1 = 84;
		public final static short BOSS8_BEAT2 = 85;
		public final static short BOSS8_BEAT3 = 86;
		public final static short BOSS8_DIE = 87;
		public static final short BOSS8_HIT = 88;
		public static final short BOSS8_HIT2 = 89;
		public final static short BOSS8_JUMP = 90;
		public final static short BOSS8_KICK1 = 91;
		public static final short BOSS8_KICK2 = 92;
		public static final short BOSS8_KICK3 = 93;
		public final static short BOSS8_MOVE = 94;
		public static final short BOSS8_PUNCH1 = 95;
		public static final short BOSS8_PUNCH2 = 96;
		public static final short BOSS8_PUNCH3 = 97;
		public static final short BOSS8_SKILL1 = 98;
		public static final short BOSS8_SKILL2a = 99;
		/**
		 * 102 is the highest key. Level 8's range ends here, so it also takes in STAND_UP at 100
		 * and VICTORY at 101.
		 */
		public static final short BOSS8_SKILL2b = 102;
		public static final short BOSS8_STAND_UP = 100;
		public static final short BOSS8_VICTORY = 101;
		
		/**
		 * Slots run to 103 while the highest key is 102. Slots 30 and 103 have no row and stay
		 * null.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[104];
		public ITextureRegion[] region = new ITextureRegion[104];
		public Vector<Vector> info = new Vector<Vector>();

		/**
		 * Each level loads only its own boss's inclusive key range, and level 4 its jump at the
		 * free key 82 too. For example, level 8 loads keys 83 to 102, which is why the arrays hold
		 * 104 slots. A level outside 1..8 loads nothing.
		 */
		public void loadResource(BaseGameActivity dao, int level) {
			switch (level) {
			case 1:
				load(dao, BOSS1_ATTACK1, BOSS1_HIT);
				break;
			case 2:
				load(dao, BOSS2_BEAT1, BOSS2_BEAT4);
				break;
			case 3:
				load(dao, BOSS3_STAND, BOSS3_VICTORY);
				break;
			case 4:
				load(dao, BOSS4_DIE, BOSS4_STAND);
				load(dao, BOSS4_JUMP, BOSS4_JUMP);
				break;
			case 5:
				load(dao, BOSS5_DIE, BOSS5_STAND_UP);
				break;
			case 6:
				load(dao, BOSS6_STAND, BOSS6_STAND_UP);
				break;
			case 7:
				 load(dao,BOSS7_BACK, BOSS7_STAND);
				break;
			case 8:
				load(dao, BOSS8_STAND, BOSS8_SKILL2b);
				break;
			default:
				break;
			}
		}

		/**
		 * Filters rows the same way as the character loader but uses the Enemy/ base path. Each
		 * call scans the full row list, so level 4's two calls walk it twice.
		 */
		public void load(BaseGameActivity kha, short from, short to) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Enemy/");
			for (Vector v : info) {
				if (from <= (Short) v.elementAt(0)
						&& (Short) v.elementAt(0) <= to) {
					atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
							kha.getTextureManager(), (Integer) v.elementAt(2),
							(Integer) v.elementAt(3), TextureOptions.BILINEAR);
					if (v.elementAt(1).equals(NOTILED)) {
						region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
								.createFromAsset(
										atlas[((Short) v.elementAt(0))
												.shortValue()],
										kha.getAssets(), (String) v.elementAt(4), 0, 0);
					} else {
						region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
								.createTiledFromAsset(
										atlas[((Short) v.elementAt(0))
												.shortValue()],
										kha.getAssets(), (String) v.elementAt(4), 0, 0,
										(Integer) v.elementAt(5),
										(Integer) v.elementAt(6));
					}
					atlas[((Short) v.elementAt(0)).shortValue()].load();
				}
			}
		}

		/**
		 * Rows for all eight bosses are recorded up front, but only the range chosen by the level
		 * is turned into textures.
		 */
		public Enemy() {
			insert(info, BOSS1_ATTACK1, TILED, 276, 80, "boss1_attack1.png", 3,
					1);
			insert(info, BOSS1_ATTACK2, TILED, 320, 86, "boss1_attack2.png", 5,
					1);
			insert(info, BOSS1_DIE, TILED, 336, 84, "boss1_die.png", 4, 1);
			insert(info, BOSS1_MOVE, TILED, 174, 80, "boss1_move.png", 3, 1);
			insert(info, BOSS1_STAND, TILED, 138, 85, "boss1_stand.png", 3, 1);
			insert(info, BOSS1_HIT, TILED, 120, 85, "boss1_hit.png", 2, 1);
			insert(info, BOSS2_BEAT1, TILED, 220, 90, "boss2_beat1.png", 2, 1);
			insert(info, BOSS2_BEAT2, TILED, 378, 88, "boss2_beat2.png", 3, 1);
			insert(info, BOSS2_BEAT3, TILED, 320, 70, "boss2_beat3.png", 2, 1);
			insert(info, BOSS2_BEAT4, TILED, 260, 90, "boss2_beat4.png", 2, 1);
			insert(info, BOSS2_DIE, TILED, 592, 74, "boss2_die.png", 4, 1);
			insert(info, BOSS2_GO, TILED, 188, 86, "boss2_go.png", 2, 1);
			insert(info, BOSS2_HIT, TILED, 270, 86, "boss2_hit.png", 3, 1);
			insert(info, BOSS2_JUMP, TILED, 564, 110, "boss2_jump.png", 6, 1);
			insert(info, BOSS2_PREPARE, TILED, 420, 64, "boss2_prepare.png", 4, 1);
			insert(info, BOSS2_SKILL, TILED, 918, 132, "boss2_skill.png", 3, 2);
			insert(info, BOSS2_STAND, TILED, 384, 90, "boss2_stand.png", 4, 1);
			insert(info, BOSS2_STAND_UP, TILED, 160, 80, "boss2_stand_up.png", 2, 1);
			insert(info, BOSS3_STAND, TILED, 296, 96, "boss3_stand.png", 4, 1);
			insert(info, BOSS3_DIE, TILED, 816, 82, "boss3_die.png", 6, 1);
			insert(info, BOSS3_HIT, TILED, 304, 98, "boss3_hit.png", 4, 1);
			insert(info, BOSS3_JUMP, TILED, 444, 117, "boss3_jump.png", 6, 1);
			insert(info, BOSS3_KICK1, TILED, 798, 95, "boss3_kick1.png", 7, 1);
			// A vertical strip: 145 by 658 split 1 column by 7 rows gives frames of 145 by 94.
			insert(info, BOSS3_KICK2, TILED, 145, 658, "boss3_kick2.png", 1, 7);
			insert(info, BOSS3_MOVE, TILED, 468, 208, "boss3_move.png", 6, 2);
			insert(info, BOSS3_PUNCH1, TILED, 196, 104, "boss3_punch1.png", 2, 1);
			// Uses the same file and size as BOSS7_EFF_SKILL. Each key still builds its own atlas
			// from that file when its level's range is loaded.
			insert(info, BOSS3_EFF, TILED, 1360, 124, "boss7_eff_skill.png", 8, 1);
			insert(info, BOSS3_PUNCH2, TILED, 720, 96, "boss3_punch2.png", 6, 1);
			insert(info, BOSS3_SKILL, TILED, 375, 90, "boss3_skill.png", 5, 1);
			insert(info, BOSS3_STAND_UP, TILED, 528, 244, "boss3_stand_up.png", 4, 2);
			insert(info, BOSS3_VICTORY, TILED, 432, 114, "boss3_victory.png", 6, 1);
			insert(info, BOSS4_DIE, TILED, 264, 54, "boss4_die.png", 3, 1);
			insert(info, BOSS4_JUMP, TILED, 380, 114, "boss4_jump.png", 5, 1);
			insert(info, BOSS4_KICK1, TILED, 336, 118, "boss4_kick1.png", 3, 1);
			insert(info, BOSS4_KICK2, TILED, 792, 136, "boss4_kick2.png", 6, 1);
			insert(info, BOSS4_MOVE, TILED, 210, 90, "boss4_move.png", 3, 1);
			insert(info, BOSS4_PUNCH1, TILED, 780, 121, "boss4_punch1.png", 5, 1);
			insert(info, BOSS4_PUNCH2, TILED, 240, 108, "boss4_punch2.png", 3, 1);
			insert(info, BOSS4_STAND, TILED, 162, 100, "boss4_stand.png", 3, 1);
			insert(info, BOSS5_DIE, TILED, 480, 82, "boss5_die.png", 5, 1);
			insert(info, BOSS5_HIT, TILED, 122, 85, "boss5_hit.png", 2, 1);
			insert(info, BOSS5_JUMP, TILED, 360, 130, "boss5_jump.png", 6, 1);
			insert(info, BOSS5_KICK1, TILED, 600, 121, "boss5_kick1.png", 5, 1);
			insert(info, BOSS5_KICK2, TILED, 380, 100, "boss5_kick2.png", 4, 1);
			insert(info, BOSS5_MOVE, TILED, 504, 78, "boss5_run.png", 6, 1);
			insert(info, BOSS5_PUNCH1, TILED, 750, 228, "boss5_punch1.png", 6, 2);
			insert(info, BOSS5_PUNCH2, TILED, 720, 106, "boss5_punch2.png", 6, 1);
			insert(info, BOSS5_STAND_UP, TILED, 100, 65, "boss5_stand_up.png", 2, 1);
			insert(info, BOSS6_STAND, TILED, 693, 101, "boss6_stand.png", 9, 1);
			insert(info, BOSS6_BEAT1, TILED, 650, 72, "boss6_beat1.png", 5, 1);
			insert(info, BOSS6_BEAT2, TILED, 896, 104, "boss6_beat2.png", 8, 1);
			insert(info, BOSS6_BEAT3, TILED, 606, 101, "boss6_beat3.png", 6, 1);
			insert(info, BOSS6_DIE, TILED, 590, 85, "boss6_die.png", 5, 1);
			insert(info, BOSS6_HIT, TILED, 258, 100, "boss6_hit.png", 3, 1);
			insert(info, BOSS6_JUMP, TILED, 957, 122, "boss6_jump.png", 11, 1);
			insert(info, BOSS6_KICK1, TILED, 910, 100, "boss6_kick1.png", 7, 1);
			insert(info, BOSS6_KICK2, TILED, 904, 270, "boss6_kick2.png", 8, 2);
			insert(info, BOSS6_KICK3, TILED, 630, 284, "boss6_kick3.png", 7, 2);
			insert(info, BOSS6_MOVE, TILED, 920, 84, "boss6_move.png", 8, 1);
			insert(info, BOSS6_SKILL2, TILED, 720, 486, "boss6_skill2.png", 4, 3);
			insert(info, BOSS6_PUNCH1, TILED, 840, 288, "boss6_punch1.png", 7, 2);
			insert(info, BOSS6_PUNCH2, TILED, 800, 300, "boss6_punch2.png", 5, 3);
			insert(info, BOSS6_SKILL, TILED, 720, 648, "boss6_skill.png", 4, 4);
			insert(info, BOSS6_STAND_UP, TILED, 424, 94, "boss6_stand_up.png", 6, 1);
			insert(info, BOSS7_BACK, TILED, 350, 110, "boss7_back.png", 5, 1);
			insert(info, BOSS7_BEAT1, TILED, 510, 130, "boss7_beat1.png", 5, 1);
			insert(info, BOSS7_BEAT2, TILED, 380, 105, "boss7_beat2.png", 4, 1);
			insert(info, BOSS7_BEAT3, TILED, 490, 117, "boss7_beat3.png", 8, 1);
			insert(info, BOSS7_DIE, TILED, 120, 28, "boss7_die.png", 1, 1);
			insert(info, BOSS7_HIT, TILED, 325, 92, "boss7_hit.png", 5, 1);
			insert(info, BOSS7_JUMP, TILED, 480, 146, "boss7_jump.png", 8, 1);
			insert(info, BOSS7_KICK1, TILED, 840, 113, "boss7_kick1.png", 7, 1);
			insert(info, BOSS7_KICK2, TILED, 575, 109, "boss7_kick2.png", 5, 1);
			insert(info, BOSS7_KICK3, TILED, 468, 330, "boss7_kick3.png", 4, 2);
			insert(info, BOSS7_MOVE, TILED, 660, 90, "boss7_move.png", 6, 1);
			insert(info, BOSS7_PUNCH1, TILED, 791, 111, "boss7_punch1.png", 7, 1);
			insert(info, BOSS7_PUNCH2, TILED, 460, 224, "boss7_punch2.png", 4, 2);
			insert(info, BOSS7_PUNCH3, TILED, 870, 495, "boss7_punch3.png", 6, 3);
			insert(info, BOSS7_SKILL, TILED, 448, 230, "boss7_skill.png", 4, 2);
			insert(info, BOSS7_EFF_SKILL, TILED, 1360, 124, "boss7_eff_skill.png", 8, 1);
			insert(info, BOSS7_STAND_UP, TILED, 440, 95, "boss7_stand_up.png", 5, 1);
			insert(info, BOSS7_STAND, TILED, 330, 116, "boss7_stand.png", 6, 1);
			
			insert(info, BOSS8_STAND, TILED, 156, 88, "boss8_stand.png", 2, 1);
			insert(info, BOSS8_BEAT1, TILED, 336, 110, "boss8_beat1.png", 4, 1);
			insert(info, BOSS8_BEAT2, TILED, 828, 125, "boss8_beat2.png", 6, 1);
			insert(info, BOSS8_BEAT3, TILED, 512, 208, "boss8_beat3.png", 4, 2);
			insert(info, BOSS8_DIE, TILED, 416, 82, "boss8_die.png", 4, 1);
			insert(info, BOSS8_HIT, TILED, 176, 82, "boss8_hit1.png", 2, 1);
			insert(info, BOSS8_HIT2, TILED, 170, 82, "boss8_hit2.png", 2, 1);
			insert(info, BOSS8_JUMP, TILED, 468, 122, "boss8_jump.png", 6, 1);
			insert(info, BOSS8_KICK1, TILED, 630, 118, "boss8_kick1.png", 7, 1);
			insert(info, BOSS8_KICK2, TILED, 345, 90, "boss8_kick2.png", 3, 1);
			insert(info, BOSS8_KICK3, TILED, 472, 82, "boss8_kick3.png", 4, 1);
			insert(info, BOSS8_MOVE, TILED, 260, 96, "boss8_move.png", 4, 1);
			insert(info, BOSS8_PUNCH1, TILED, 240, 80, "boss8_punch1.png", 3, 1);
			insert(info, BOSS8_PUNCH2, TILED, 282, 112, "boss8_punch2.png", 3, 1);
			insert(info, BOSS8_PUNCH3, TILED, 252, 86, "boss8_punch3.png", 3, 1);
			insert(info, BOSS8_SKILL1, TILED, 912, 210, "boss8_skill1.png", 6, 2);
			insert(info, BOSS8_SKILL2a, TILED, 792, 585, "boss8_skill2a.png", 3, 3);
			insert(info, BOSS8_STAND_UP, TILED, 686, 110, "boss8_stand_up.png", 7, 1);
			insert(info, BOSS8_VICTORY, TILED, 136, 95, "boss8_victory.png", 2, 1);
			insert(info, BOSS8_SKILL2b, TILED, 792, 585, "boss8_skill2b.png", 3, 3);
		}
		
		@Override
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}
		}

		@Override
		public void loadResource(TMXTiledMap gameMap, BaseGameActivity dao) {
		
		}
	}

	// ***********************************Font(Start)*****************************************************
	public final class Font implements IResourcePattern {
		/**
		 * Fully qualified because this inner class is itself named Font. The field is null until
		 * loadResource runs and becomes null again after unloadResource.
		 */
		public org.andengine.opengl.font.Font font;
		
		/**
		 * Sets the Font/ base path, makes a 256 by 256 atlas, and builds font.ttf into it at size
		 * 16, antialiased, in white.
		 */
		public void loadResource(BaseGameActivity kha) {
			FontFactory.setAssetBasePath("Font/");
			final ITexture fontSmallTexture = new BitmapTextureAtlas(
					kha.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
			font = FontFactory.createFromAsset(kha.getFontManager(),
					fontSmallTexture, kha.getAssets(), "font.ttf", 16, true,
					Color.WHITE);
			// Loads the font's texture so text can be drawn with it. unloadResource reverses this
			// and clears the field.
			font.load();
		}

		@Override
		public void unloadResource() {
			if(font!=null)
			{
				font.unload();
				font=null;
			}					
		}
		
		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
		}

	}

	// ***********************************Font(End)*****************************************************
	
	
	// *********************************MUSIC(Start)*****************************************************
	
	
	public final class Music implements IResourcePattern {
		/**
		 * Null until loadResource succeeds, and still null if the asset fails to open.
		 */
		public Sound slash;
		/**
		 * Set only in loadResource, and read by unloadResource. The music group must therefore be
		 * loaded before it is unloaded, or that call throws NullPointerException.
		 */
		BaseGameActivity bga;

		/**
		 * The track that resume and stop act on; play replaces it.
		 */
		public org.andengine.audio.music.Music current;
		
		boolean flag=false;
		/**
		 * While false, play and playSound make no sound and resume does nothing.
		 */
		boolean enable=true;
		/**
		 * Turning sound off pauses the current track. Turning it back on restarts that track only
		 * if it is not already playing.
		 */
		public void setEnable(boolean input)
		{
			enable=input;
			if(!enable)stop();
			else resume();
		}
		/**
		 * A null sound is skipped, so a sound whose load failed stays silent instead of throwing.
		 */
		public void playSound(Sound sound)
		{
			if(sound!=null && enable)
			sound.play();
		}
		//play soound vao 1 sound dang choi dua vao current;
		public void play(org.andengine.audio.music.Music music)
		{
			// The previous track is paused rather than stopped. The new one becomes current even
			// while disabled, so enabling sound later will resume it.
			if(current!=null) current.pause();
			current=music;
			if(enable)music.play();
		}
		public void resume()
		{
			// The isPlaying check keeps a running track from being started again.
			if(current!=null && !current.isPlaying() && enable )
			current.play(); 
		}
		public void stop()
		{
			// Pausing keeps the track's position, so resume continues from where it stopped.
			if(current!=null)
			current.pause();
		}
		public void loadResource(BaseGameActivity kha) {
			this.bga=kha;
			// SoundFactory's base path is static too, so it is set before the asset is opened.
			SoundFactory.setAssetBasePath("Music/");
			try {
				
				slash = SoundFactory.createSoundFromAsset(kha.getSoundManager(),
						kha, "slash.wav");

				
			} catch (IOException e) {
				// On failure the stack trace is printed and slash stays null; loading still
				// returns normally.
				e.printStackTrace();
			}
		}
		

		@Override
		public void unloadResource() {
			// This releases every music object and sound known to the managers, not only current.
			// current is cleared afterwards so that resume has nothing to restart.
			bga.getMusicManager().releaseAll();
			bga.getSoundManager().releaseAll();
			current=null;
			
		}
		
		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
			
		}
	}

	
	// ***********************************MUSIC(End)*****************************************************
	
	
	
	// CONTROL//////////////////////////////////////////////////////////////////////////////////////////////////
	public final class Control implements IResourcePattern {
		/** Constant control key tilemap */
		public static final short MOVE = 0;
		public static final short MOVE_SMALL = 1;
		public static final short ATTACK = 2;
		public static final short SKILL1 = 3;
		public static final short SKILL2 = 4;
		
		public static final short BOX = 5;
		public static final short BLOOD = 6;
		public static final short MANA = 7;
		
		/**
		 * Nine slots for keys 0 to 7; slot 8 has no row and stays null.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[9];
		public ITextureRegion[] region = new ITextureRegion[9];
		public Vector<Vector> info = new Vector<Vector>();
		
		
		/**
		 * Same per-row atlas and region building as the other groups, under the Control/ base
		 * path.
		 */
		public void loadResource(BaseGameActivity kha) {
			BitmapTextureAtlasTextureRegionFactory
					.setAssetBasePath("Control/");
			for (Vector v : info) {
				atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
						kha.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);
				if (v.elementAt(1).equals(NOTILED)) {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0);
				} else {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5),
									(Integer) v.elementAt(6));
				}
				atlas[((Short) v.elementAt(0)).shortValue()].load();
			}
		}

		public Control() {
			// Every row is NOTILED, so the trailing zeros are never read; the single-region branch
			// ignores columns and rows.
			insert(info, MOVE, NOTILED, 128, 128, "move.png", 0, 0);
			insert(info, MOVE_SMALL, NOTILED, 64, 64, "move_small.png", 0, 0);
			insert(info, ATTACK, NOTILED, 87, 87, "attack.png", 0, 0);
			insert(info, SKILL1, NOTILED, 87, 87, "skill1.png", 0, 0);
			insert(info, SKILL2, NOTILED, 87, 87, "skill2.png", 0, 0);
			insert(info, BOX, NOTILED, 120, 19, "box.png", 0, 0);
			insert(info, BLOOD, NOTILED, 117, 10, "blood.png", 0, 0);
			insert(info, MANA, NOTILED, 117, 5, "mana.png", 0, 0);
		}

		@Override
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}			
			
		}

		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
			
		}
	}

	// MAP//////////////////////////////////////////////////////////////////////////////////////////////////
	public final class Map implements IResourcePattern {
		/** Constant map key tilemap */
		public static final short MAP1BG = 0;
		public static final short MAP2BG = 1;
		public static final short MAP3BG = 2;
		public static final short MAP4BG = 3;
		public static final short MAP5BG = 4;
		public static final short MAP6BG = 5;
		public static final short MAP7BG= 6;
		public static final short MAP8BG= 7;

		/**
		 * Eight slots, one per background key from 0 to 7.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[8];
		public ITextureRegion[] region = new ITextureRegion[8];

		public Vector<Vector> info = new Vector<Vector>();

		// List image
		public Vector<Vector> backGroundList = new Vector<Vector>();
		/**
		 * Neither list is filled by this group's own loader. Only the outer loadMap fills them
		 * when these lists are passed to it, each entry holding name, "1" and region.
		 */
		public Vector<Vector> floorList = new Vector<Vector>();

		/**
		 * Builds every background as a single region under the Map/ base path, in the same way as
		 * the other loaders.
		 */
		public void loadResource(BaseGameActivity kha) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Map/");
			for (Vector v : info) {
				atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
						kha.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);
				if (v.elementAt(1).equals(NOTILED)) {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0);
				} else {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5),
									(Integer) v.elementAt(6));
				}
				atlas[((Short) v.elementAt(0)).shortValue()].load();
			}
		}

		public Map() {
			insert(info, MAP1BG, NOTILED, 1024, 768, "map1.jpg", 0, 0);
			insert(info, MAP2BG, NOTILED, 639, 324, "map2.png", 0, 0);
			insert(info, MAP3BG, NOTILED, 607, 255, "map3.png", 0, 0);
			insert(info, MAP4BG, NOTILED, 1000, 451, "map4.jpg", 0, 0);
			insert(info, MAP5BG, NOTILED, 617, 391, "map5.png", 0, 0);
			insert(info, MAP6BG, NOTILED, 731, 407, "map6.png", 0, 0);
			insert(info, MAP7BG, NOTILED, 776, 371, "map7.png", 0, 0);
			insert(info, MAP8BG, NOTILED, 702, 351, "map8.png", 0, 0);
		}
		
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}						
		}
		
		
		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
		
		}

	}

	/**
	 * Loads every row into the arrays passed in, in the same way as the groups' loaders, and also
	 * sorts regions into background and floor lists by file name. It never sets an asset base
	 * path, so it reads from whatever path the factory was last given.
	 */
	public void loadMap(BaseGameActivity kha, Vector<Vector> info,
			Vector<Vector> backGroundList, Vector<Vector> floorList,
			BitmapTextureAtlas[] atlas, ITextureRegion[] region) {
		// Both lists are emptied first, so afterwards they hold only this call's entries.
		backGroundList.removeAllElements();
		floorList.removeAllElements();
		for (Vector v : info) {
			// The name is cut at its first hyphen, then split at literal dots. For example,
			// "hill.floor-2.png" becomes "hill.floor" and then [hill, floor], while "map1.jpg"
			// becomes [map1, jpg].
			String[] temp = ((String) v.elementAt(4)).split("-")[0].split("\\.");
			atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
					kha.getTextureManager(), (Integer) v.elementAt(2),
					(Integer) v.elementAt(3), TextureOptions.BILINEAR);
			if (v.elementAt(1).equals(NOTILED)) {
				region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(
								atlas[((Short) v.elementAt(0)).shortValue()],
								kha.getAssets(), (String) v.elementAt(4), 0, 0);
			} else {
				region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(
								atlas[((Short) v.elementAt(0)).shortValue()],
								kha.getAssets(), (String) v.elementAt(4), 0, 0,
								(Integer) v.elementAt(5), (Integer) v.elementAt(6));
			}

			atlas[((Short) v.elementAt(0)).shortValue()].load();
			// Only names with exactly one dot before any hyphen are sorted. [hill, floor] adds
			// (hill, "1", region) to floorList. [map1, jpg] matches neither word, so it is loaded
			// but not listed.
			if (temp.length == 2) {
				if (temp[1].equalsIgnoreCase("bg")) {
					addList(backGroundList, temp[0], "1",
							region[((Short) v.elementAt(0)).shortValue()]);
				} else if (temp[1].equalsIgnoreCase("floor")) {
					addList(floorList, temp[0], "1",
							region[((Short) v.elementAt(0)).shortValue()]);
				}
			}
		}
	}

	/**
	 * Each entry is a three-element Vector that readers access by position.
	 */
	private void addList(Vector<Vector> list, Object o1, Object o2, Object o3) {
		Vector v = new Vector();
		v.add(o1);
		v.add(o2);
		v.add(o3);
		list.add(v);
	}

	/**
	 * Scans the object groups in order and stops at the first one whose name matches, ignoring
	 * case, and which holds at least one object. A matching group with no objects does not count,
	 * and a map with no groups gives false.
	 */
	public boolean checkExist(TMXTiledMap gameMap, String name, String value) {
		boolean result = false;
		for (int i = 0; i < gameMap.getTMXObjectGroups().size(); i++) {
			TMXObjectGroup tog = gameMap.getTMXObjectGroups().get(i);
			if (tog.getName().equalsIgnoreCase(name)
					&& tog.getTMXObjects().size() > 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Varargs box each value by its static type, so a short key becomes Short, the flag Byte,
	 * sizes Integer and the file name String. The row keeps argument order, which is the layout
	 * the loaders read by position.
	 */
	public void insert(Vector v, Object... o) {
		Vector sub = new Vector();
		for (Object _o : o)
			sub.add(_o);
		v.add(sub);
	}

	// ***********************************MENU(Start)*****************************************************
	// MENU//////////////////////////////////////////////////////////////////////////////////////////////////
	public final class Menu implements IResourcePattern {
		/** Constant menu key tilemap */
		public static final short BACKGROUND = 0;
		public static final short CONTINUE = 1;
		public static final short NEWGAME = 2;
		public static final short CLICK = 3;
		public static final short DOWN = 4;

		/**
		 * Five slots for keys 0 to 4, but only three rows are recorded, so the CLICK and DOWN
		 * slots stay null after loading.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[5];
		public ITextureRegion[] region = new ITextureRegion[5];
		public Vector<Vector> info = new Vector<Vector>();

		public void loadResource(BaseGameActivity kha) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Menu/");
			for (Vector v : info) {
				atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
						kha.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);
				if (v.elementAt(1).equals(NOTILED)) {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0);
				} else {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5), (Integer) v.elementAt(6));
				}

				atlas[((Short) v.elementAt(0)).shortValue()].load();
			}
		}

		public Menu() {
			insert(info, BACKGROUND, NOTILED, 800, 480, "bg.png", 0, 0);
			// Buttons are TILED as 1 column by 2 rows, so 214 by 110 yields two frames of 214 by
			// 55 stacked vertically.
			insert(info, CONTINUE, TILED, 214, 110, "mn_cont.png", 1, 2);
			insert(info, NEWGAME, TILED, 122, 110, "mn_begin.png", 1, 2);
		}
		
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}						
		}

		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
			
		}
	}

	// ***********************************Menu(End)*****************************************************

	// ***********************************MENU GAME(Start)*****************************************************
	// MENU GAME//////////////////////////////////////////////////////////////////////////////////////////////////
	public final class MenuGame implements IResourcePattern {
		
		public static final short INFO_MAIN = 0;
		public static final short INFO_BUTTON = 1;
		public static final short MAIN_FRAME = 2;
		public static final short MEDIUM_FRAME = 3;
		public static final short EXIT_BUTTON = 4;
		public static final short BUTTON_BACK = 5;
		public static final short EQUIP_BUTTON= 6;
		public static final short SHOP_BUTTON= 7;
		public static final short GOLD= 8;
		public static final short EQUIP_GROUND= 9;
		public static final short STICK= 10;
		public static final short MEDICIN= 11;
		public static final short EQUIP= 12;
		public static final short NEXT_BUTTON= 13;
		public static final short JEWERY= 14;

		/**
		 * Fifteen slots, and each key from 0 to 14 has exactly one row.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[15];
		public ITextureRegion[] region = new ITextureRegion[15];
		public Vector<Vector> info = new Vector<Vector>();

		public void loadResource(BaseGameActivity kha) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("MenuGame/");
			for (Vector v : info) {
				atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
						kha.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);
				if (v.elementAt(1).equals(NOTILED)) {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0);
				} else {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5), (Integer) v.elementAt(6));
				}

				atlas[((Short) v.elementAt(0)).shortValue()].load();
			}
		}

		public MenuGame() {
			insert(info, INFO_MAIN, NOTILED, 199, 163, "main_info.png", 0, 0);
			insert(info, INFO_BUTTON, TILED, 200, 56, "info.png", 1, 2);
			insert(info, MAIN_FRAME, NOTILED, 426, 260, "mainFrame.png", 0, 0);
			insert(info, MEDIUM_FRAME, NOTILED, 111, 103, "mediumFrame.png", 0, 0);
			insert(info, EXIT_BUTTON, TILED, 200, 56, "exit.png", 1, 2);
			insert(info, BUTTON_BACK, TILED, 96, 47, "button_back.png", 2, 1);
			insert(info, EQUIP_BUTTON, TILED, 200, 56, "equip.png", 1, 2);
			insert(info, SHOP_BUTTON, TILED, 200, 56, "shop.png", 1, 2);
			insert(info, GOLD, NOTILED, 57, 49, "gold.png", 0, 0);
			insert(info, EQUIP_GROUND, NOTILED, 359, 158, "equip_ground.png", 0, 0);
			insert(info, STICK, NOTILED, 117, 2, "stick.png", 0, 0);
			insert(info, MEDICIN, TILED, 45, 46, "medicin.png", 3, 2);
			insert(info, EQUIP, TILED, 333, 222, "icon_equip.png", 5, 3);
			insert(info, NEXT_BUTTON, TILED, 144, 72, "next_button.png", 2, 1);
			// 108 by 51 split 6 by 3 gives 18 frames of 18 by 17.
			insert(info, JEWERY, TILED, 108, 51, "jewery.png", 6, 3);
		}
		
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}						
		}

		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
			
		}
	}

	// ***********************************MENU GAME(End)*****************************************************
	// ITEM//////////////////////////////////////////////////////////////////////////////////////////////////
	public final class Item implements IResourcePattern {
		/** Constant item key tilemap */
		public static final short MONEY = 0;
		public static final short TUITIEN = 1;
		public static final short LUUTRU = 2;
		public static final short DICH_CHUYEN = 3;
		public static final short BANG = 4;
		public static final short BANG_VO= 5;
		public static final short QUANTAI= 6;
		public static final short TUONG_SU_TU= 7;
		public static final short HIEUUNG_LUUTRU= 8;
		public static final short WEAPON= 9;
		public static final short EFFECT_WEAPON= 10;
		public static final short MIRROR= 11;
		public static final short BEAST= 12;
		public static final short KEY= 13;
		public static final short EFFECT_BOSS= 14;
		public static final short ARROW= 15;
		public static final short NUMBER= 16;
		/**
		 * Seventeen slots for keys 0 to 16, and every key has a row.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[17];
		public ITextureRegion[] region = new ITextureRegion[17];
		public Vector<Vector> info = new Vector<Vector>();
		/**
		 * Builds all item rows under the Item/ base path. Hyphens in names such as tui-tien.png
		 * are passed through unchanged here; only loadMap parses names.
		 */
		public void loadResource(BaseGameActivity kha) {
			BitmapTextureAtlasTextureRegionFactory
					.setAssetBasePath("Item/");
			for (Vector v : info) {
				atlas[((Short) v.elementAt(0)).shortValue()] = new BitmapTextureAtlas(
						kha.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);
				if (v.elementAt(1).equals(NOTILED)) {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0);
				} else {
					region[((Short) v.elementAt(0)).shortValue()] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(
									atlas[((Short) v.elementAt(0)).shortValue()],
									kha.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5),
									(Integer) v.elementAt(6));
				}

				atlas[((Short) v.elementAt(0)).shortValue()].load();
			}
		}

		public Item() {
			insert(info, MONEY, TILED, 126, 14, "money.png", 9, 1);
			insert(info, TUITIEN, TILED, 150, 40, "tui-tien.png", 5, 1);
			insert(info, LUUTRU, TILED, 402, 128, "luu_tru.png", 3, 1);
			insert(info, DICH_CHUYEN, TILED, 604, 88, "dichchuyen.png", 4, 1);
			insert(info, BANG, TILED, 228, 62, "tang-bang.png", 4, 1);
			insert(info, BANG_VO, TILED, 1000, 400, "tang-bang-vo.png", 5, 2);
			insert(info, QUANTAI, TILED, 594, 100, "quan-tai.png", 6, 1);
			insert(info, TUONG_SU_TU, TILED, 400, 100, "tuong-su-tu.png", 5, 1);
			insert(info, HIEUUNG_LUUTRU, TILED, 560, 88, "hieuung_luutru.png", 8, 1);
			insert(info, WEAPON, TILED, 290, 91, "weapon.png", 5, 1);
			insert(info, EFFECT_WEAPON, TILED, 310, 76, "effect_weapon.png", 5, 1);
			insert(info, MIRROR, TILED, 500, 144, "mirror.png", 5, 1);
			insert(info, BEAST, TILED, 224, 96, "beast.png", 2, 1);
			insert(info, KEY, TILED, 160, 93, "key.png", 5, 1);
			insert(info, EFFECT_BOSS, TILED, 270, 77, "effect_boss.png", 5, 1);
			// 720 by 55 in 12 columns gives frames of 60 by 55.
			insert(info, ARROW, TILED, 720, 55, "arrow.png", 12, 1);
			insert(info, NUMBER, TILED, 100, 14, "number.png", 10, 1);
		}
		
		public void unloadResource() {
			for(short i=0;i<atlas.length;i++)
			{
				if(atlas[i]!=null)
				{
					atlas[i].unload();
					atlas[i]=null;
				}
			}						
		}
		
		@Override
		public void loadResource(final TMXTiledMap gameMap, final BaseGameActivity kha) {
			
		}

	}

	/**
	 * Ordered list of map file names defining the play sequence. One shared instance starts with
	 * MAP1A as its only entry.
	 */
	public static final class Way {
		private static Way instance;
		private final Vector<String> way = new Vector<String>();
		
		/**
		 * Creates the instance on the first call and returns that same instance on every later
		 * call.
		 */
		public static Way getInstance() {
			if (instance == null)
				instance = new Way();
			return instance;
		}

		private Way() {
			add(MAP1A);
		}

		/**
		 * Returns the name after the first case-insensitive match, or null when current is the
		 * last entry or is not in the list. With the single entry "map.tmx", next("MAP.TMX") moves
		 * i to 1, which equals the size, so it returns null. A null current throws
		 * NullPointerException, since the list always has at least one entry.
		 */
		public String next(String current) {
			int i;
			for (i = 0; i < way.size(); i++)
				if (current.equalsIgnoreCase(way.elementAt(i))) {
					// i is advanced before break so it points at the successor. With no match, the
					// loop ends with i equal to the size, which also gives null.
					i++;
					break;
				}
			return (i < way.size() ? way.elementAt(i) : null);
		}
		/**
		 * The constructor always adds one entry, so element 0 exists.
		 */
		public String getFirst()
		{
			return way.elementAt(0);
		}

		/**
		 * Appends in argument order, and that order is the sequence next walks.
		 */
		private void add(String... arr) {
			for (String s : arr)
				way.add(s);
		}
	}
}
