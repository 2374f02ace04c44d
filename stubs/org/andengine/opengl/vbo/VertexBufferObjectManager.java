package org.andengine.opengl.vbo;

/**
 * Stand-in for the AndEngine engine: the owner of the vertex buffers of what is drawn. Nothing is
 * drawn, so it holds nothing.
 */
public class VertexBufferObjectManager {
}
