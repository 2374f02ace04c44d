package org.andengine.extension.physics.box2d;

import org.andengine.entity.shape.Shape;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Stand-in for the AndEngine Box2D extension: makes fixture definitions and Box2D bodies. A body
 * made from a shape starts at the shape's centre, 32 pixels a metre.
 */
public class PhysicsFactory {

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		return createFixtureDef(pDensity, pElasticity, pFriction, false, (short) 0x0001, (short) -1, (short) 0);
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction,
			final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		// The centre comes from the shape's own x and y plus half its unscaled size, so any
		// parent's transform is left out; AndEngine takes the shape's centre in scene coordinates.
		return createBoxBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() / 2,
				pShape.getY() + pShape.getHeight() / 2, pShape.getWidthScaled(), pShape.getHeightScaled(), pBodyType,
				pFixtureDef);
	}

	/** Makes a box body centred on pCenterX, pCenterY, all in pixels. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY,
			final float pWidth, final float pHeight, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
		final PolygonShape boxShape = new PolygonShape();
		boxShape.setAsBox(pWidth / 2 / ratio, pHeight / 2 / ratio);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, boxShape, pBodyType, pFixtureDef);
	}

	/** Makes a body at the shape's centre from vertices in metres around that centre. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape,
			final Vector2[] pVertices, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape polygonShape = new PolygonShape();
		polygonShape.set(pVertices);
		return createBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() / 2, pShape.getY() + pShape.getHeight() / 2,
				polygonShape, pBodyType, pFixtureDef);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY,
			final PolygonShape pPolygonShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT,
				pCenterY / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
		final Body body = pPhysicsWorld.getWorld().createBody(bodyDef);
		pFixtureDef.shape = pPolygonShape;
		body.createFixture(pFixtureDef);
		pFixtureDef.shape = null;
		pPolygonShape.dispose();
		return body;
	}
}
