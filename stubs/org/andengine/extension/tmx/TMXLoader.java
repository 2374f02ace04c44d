package org.andengine.extension.tmx;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.content.res.AssetManager;

/**
 * Stand-in for the AndEngine TMX extension: reads a TMX map's object groups from an asset, each
 * with its name and its objects' x, y, width and height (0 when left out). Tile layers and
 * tilesets are not read.
 */
public class TMXLoader {
	private final AssetManager mAssetManager;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager,
			final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mAssetManager = pAssetManager;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			final TMXTiledMap tmxTiledMap = new TMXTiledMap();
			final NodeList groups = document.getElementsByTagName("objectgroup");
			for (int i = 0; i < groups.getLength(); i++) {
				final Element group = (Element) groups.item(i);
				final TMXObjectGroup tmxObjectGroup = new TMXObjectGroup(group.getAttribute("name"));
				final NodeList objects = group.getElementsByTagName("object");
				for (int j = 0; j < objects.getLength(); j++) {
					final Element object = (Element) objects.item(j);
					// Only position and size are kept; AndEngine's loader also reads each object's
					// name, type and properties, and each group's properties.
					tmxObjectGroup.getTMXObjects().add(new TMXObject(pixels(object, "x"), pixels(object, "y"),
							pixels(object, "width"), pixels(object, "height")));
				}
				tmxTiledMap.getTMXObjectGroups().add(tmxObjectGroup);
			}
			return tmxTiledMap;
		} catch (final Exception e) {
			throw new TMXLoadException("Could not load TMX map: " + pAssetPath, e);
		}
	}

	private static int pixels(final Element pElement, final String pAttribute) {
		final String value = pElement.getAttribute(pAttribute);
		return value.isEmpty() ? 0 : (int) Float.parseFloat(value);
	}
}
