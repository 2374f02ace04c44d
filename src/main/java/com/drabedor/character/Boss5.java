/*
 * Drives a boss enemy as a state machine over a set of pre-built animated sprites, of which only
 * the current mainSprite is shown. The constructor creates every sprite hidden, shows the walking
 * sprite and builds one physics body; update() then runs move, attack or jump logic each tick
 * according to state. Every state change goes through changeFollowState to swap the visible
 * sprite, and the caller then starts an animation, often with one of three listeners whose
 * callbacks deal damage or pick the next state. receiveDamage lowers health, may trigger a dodge
 * jump or a knockdown, and resizes the health bar, while receiveSignal re-arms jumping once the
 * boss stands again.
 */
package com.drabedor.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.Resource;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Boss5 extends Character {
  /**
   * Walking speed written directly into the body's x velocity in move(), negated when facing left.
   */
  public static final float ADD_VX = 7f;
  /**
   * Jump launch speed, applied as a negative y velocity, so negative y points upward in this
   * physics world.
   */
  public static final float ADD_VY = 12f;
  /**
   * Horizontal range of 65 px in which move() starts an attack and jump() turns into PUNCH2;
   * attack() gives up only beyond twice this (130 px), and it is also the vertical tolerance for
   * hits.
   */
  private static int ATTACK_VIEW = 65;
  /**
   * Eleven frame durations of 100 ms, matching frames 0 to 10 played for PUNCH1.
   */
  public static final long ANIMATE_11[] = {100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
  /**
   * Counts knockdowns; when a BEATEN or STAND_UP animation finishes with three or more,
   * moveListener plays STAND_UP and resets it to zero.
   */
  private byte countBeaten = 0;
  /**
   * Holds the outgoing sprite so changeFollowState can copy its x onto sprites that are not bound
   * to the body.
   */
  private AnimatedSprite tempSprite;
  private AnimatedSprite dieSprite;
  private AnimatedSprite hitSprite;
  private AnimatedSprite jumpSprite;
  private AnimatedSprite kick1Sprite;
  private AnimatedSprite kick2Sprite;
  private AnimatedSprite moveSprite;
  private AnimatedSprite punch1Sprite;
  private AnimatedSprite punch2Sprite;
  private AnimatedSprite standUpSprite;

  private IAnimationListener jumpListener;
  private IAnimationListener attackListener;
  private IAnimationListener moveListener;

  /* Constructors */

  public Boss5(GameScreen mGame) {
    super(mGame);
    HEALTH_MAX = 5500;
    infoHealth = HEALTH_MAX;
    infoDamage = 60;

    direction = LEFT_DIRECTION;
    dieSprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_DIE],
            myActivity.getVertexBufferObjectManager());
    hitSprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_HIT],
            myActivity.getVertexBufferObjectManager());
    jumpSprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_JUMP],
            myActivity.getVertexBufferObjectManager());
    kick1Sprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_KICK1],
            myActivity.getVertexBufferObjectManager());
    kick2Sprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_KICK2],
            myActivity.getVertexBufferObjectManager());
    moveSprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_MOVE],
            myActivity.getVertexBufferObjectManager());
    punch1Sprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_PUNCH1],
            myActivity.getVertexBufferObjectManager());
    punch2Sprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_PUNCH2],
            myActivity.getVertexBufferObjectManager());
    standUpSprite =
        new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS5_STAND_UP],
            myActivity.getVertexBufferObjectManager());

    // All sprites start hidden so that only the one assigned to mainSprite is ever drawn.
    dieSprite.setVisible(false);
    hitSprite.setVisible(false);
    jumpSprite.setVisible(false);
    kick1Sprite.setVisible(false);
    kick2Sprite.setVisible(false);
    moveSprite.setVisible(false);
    punch1Sprite.setVisible(false);
    punch2Sprite.setVisible(false);
    standUpSprite.setVisible(false);
    myScene.attachChild(dieSprite);
    myScene.attachChild(hitSprite);
    myScene.attachChild(jumpSprite);
    myScene.attachChild(kick1Sprite);
    myScene.attachChild(kick2Sprite);
    myScene.attachChild(moveSprite);
    myScene.attachChild(punch1Sprite);
    myScene.attachChild(punch2Sprite);
    myScene.attachChild(standUpSprite);

    state = State.MOVE;
    mainSprite = moveSprite;
    mainSprite.setVisible(true);
    mainSprite.animate(100, true);
    mainSprite.setScale(1.2f);

    generateListener();

    // Half-extents in physics units: scaled pixel size halved, then divided by 32 to match the
    // physics scale; a 100 px frame at 1.2 scale gives 120 / 2 / 32 = 1.875.
    float w = mainSprite.getWidthScaled() * 0.5f / 32f;
    float h = mainSprite.getHeightScaled() * 0.5f / 32f;

    // The polygon runs from -h/3 to h, so with h = 1.875 it spans -0.625 to 1.875, covering only
    // the lower two-thirds of the sprite's height.
    body =
        PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite, new Vector2[] {
            new Vector2(-w, h), new Vector2(-w, -h / 3), new Vector2(w, -h / 3), new Vector2(w, h)},
            BodyDef.BodyType.DynamicBody, GameScreen.ENEMY);
    // Fixed rotation keeps the boss upright when it is pushed or lands.
    body.setFixedRotation(true);
    body.setUserData(new UserData(SIGNALTYPE1, this));

    // Only these five sprites follow the body; kick1, kick2, punch1 and die are left unbound,
    // which is why changeFollowState places them by hand.
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch2Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standUpSprite, body));
  }

  /* Methods */

  private void changeFollowState() {
    // The old sprite's animation is stopped and hidden before the switch, and the caller must
    // start the new sprite's animation afterwards, since nothing here does.
    tempSprite = mainSprite;
    mainSprite.stopAnimation();
    mainSprite.setVisible(false);
    switch (state) {
      case MOVE:
        mainSprite = moveSprite;
        break;
      case KICK1:
        mainSprite = kick1Sprite;
        // Unbound sprites take the previous sprite's x but a fixed y chosen per attack, because no
        // physics connector moves them.
        mainSprite.setPosition(tempSprite.getX(), 180);
        break;
      case KICK2:
        mainSprite = kick2Sprite;
        mainSprite.setPosition(tempSprite.getX(), 190);
        break;
      case JUMP1:
        mainSprite = jumpSprite;
        break;
      case PUNCH1:
        mainSprite = punch1Sprite;
        mainSprite.setPosition(tempSprite.getX(), 190);
        break;
      case PUNCH2:
        mainSprite = punch2Sprite;
        break;
      case DIE:
        mainSprite = dieSprite;
        mainSprite.setPosition(tempSprite.getX(), 240);
        break;
      case BEATEN:
        mainSprite = hitSprite;
        break;
      case STAND_UP:
        mainSprite = standUpSprite;
        break;
      // States without a case, such as SKILL1, keep the current sprite, which is made visible
      // again below.
      default:
        break;
    }
    // Facing left draws the sprite flipped, so the art itself faces right.
    mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
    mainSprite.setVisible(true);
    mainSprite.setScale(1.2f);
  }

  private void generateListener() {
    jumpListener = new IAnimationListener() {

      @Override
      public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

      @Override
      public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
          int pInitialLoopCount) {}

      @Override
      public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
          int pNewFrameIndex) {}

      @Override
      public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // After the take-off frames 0 to 2 finish, frames 2 and 3 loop while airborne, until
        // jump() switches state.
        mainSprite.animate(ANIMATE_2, 2, 3, true);
      }
    };

    attackListener = new IAnimationListener() {

      @Override
      public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

      @Override
      public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
          int pInitialLoopCount) {}

      @Override
      public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
          int pNewFrameIndex) {

        // Damage is checked on every frame change and dealt only on the listed hit frames, so the
        // player may take damage on several frames of one attack.
        if (mainSprite.collidesWith(myGame.mainChar.mainSprite)) {
          // check two object have the same postion x within 80
          if (Math.abs(getCenX() - myGame.mainChar.getCenX()) <= 80) {
            // check two object have the same postion y lesser ATTACK_VIEW
            if (Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW) {
              // Hit frames differ per attack: KICK1 and PUNCH2 on frames 1 and 2, PUNCH1 on frames
              // 4, 5, 7 and 8, and KICK2 only on frame 2.
              switch (state) {
                case KICK1:
                case PUNCH2:
                  if (mainSprite.getCurrentTileIndex() == 1
                      || mainSprite.getCurrentTileIndex() == 2) {
                    myGame.mainChar.receiveDamage(infoDamage);
                  }
                  break;
                case PUNCH1:
                  if (mainSprite.getCurrentTileIndex() == 4 || mainSprite.getCurrentTileIndex() == 5
                      || mainSprite.getCurrentTileIndex() == 7
                      || mainSprite.getCurrentTileIndex() == 8) {
                    myGame.mainChar.receiveDamage(infoDamage);
                  }
                  break;
                case KICK2:
                  if (mainSprite.getCurrentTileIndex() == 2) {
                    myGame.mainChar.receiveDamage(infoDamage);
                  }
                  break;
                default:
                  break;
              }
            }
          }
        }
      }

      @Override
      public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // KICK1 always chains into KICK2, which strikes and ends back in MOVE through this
        // listener.
        if (state == State.KICK1) {
          state = State.KICK2;
          changeFollowState();
          mainSprite.animate(100, false, attackListener);
        } else {
          // PUNCH1, PUNCH2 and KICK2 finish here and fall back to looping the walk animation
          // without a listener.
          state = State.MOVE;
          changeFollowState();
          mainSprite.animate(100, true);
        }
      }
    };

    moveListener = new IAnimationListener() {

      @Override
      public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

      @Override
      public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
          int pInitialLoopCount) {}

      @Override
      public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
          int pNewFrameIndex) {

        // The extra PUNCH2 check on frame 4 uses ATTACK_VIEW horizontally instead of the 80 used in
        // attackListener.
        if (state == State.PUNCH2 && mainSprite.getCurrentTileIndex() == 4) {
          if (mainSprite.collidesWith(myGame.mainChar.mainSprite)) {
            // check two object have the same postion x lesser ATTACK_VIEW
            if (Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW) {
              // check two object have the same postion y lesser ATTACK_VIEW
              if (Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW) {
                myGame.mainChar.receiveDamage(infoDamage);
              }
            }
          }
        }
      }

      @Override
      public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // moveListener drives both BEATEN and STAND_UP, so after the third knockdown the boss
        // plays STAND_UP, and when that finishes the count is zero and it walks again.
        if (countBeaten >= 3) {
          countBeaten = 0;
          state = State.STAND_UP;
          changeFollowState();
          mainSprite.animate(100, false, moveListener);
        } else {
          state = State.MOVE;
          changeFollowState();
          mainSprite.animate(100, true);
        }

      }
    };
  }

  @Override
  public void update() {
    // sometimes jump away while the player uses a skill
    if (myGame.mainChar.isStateSkill() && isStand && rd.nextInt(90) == 7) {
      // Clearing isStand blocks further jumps until receiveSignal reports STANDABLE again.
      isStand = false;
      state = State.JUMP1;
      changeFollowState();
      mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);
      // Keeps the current horizontal speed and only adds the upward launch.
      body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
    }
    // DIE, BEATEN and STAND_UP get no per-tick work; they are advanced only by their animations'
    // listeners.
    switch (state) {
      case MOVE:
        move();
        break;
      case KICK1:
      case KICK2:
      case PUNCH1:
      case PUNCH2:
        attack();
        break;
      case JUMP1:
        jump();
        break;
      default:
        break;
    }
  }

  private void move() {
    // Within 65 px horizontally the boss attacks, choosing KICK1 or PUNCH1 with equal odds.
    if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
      if (rd.nextInt(2) == 1) {
        state = State.KICK1;
        changeFollowState();
        mainSprite.animate(100, false, attackListener);
      } else {
        state = State.PUNCH1;
        changeFollowState();
        // PUNCH1 plays frames 0 to 10 with the per-frame durations in ANIMATE_11, once, with
        // attackListener.
        mainSprite.animate(ANIMATE_11, 0, 10, false, attackListener);
      }

    } else {
      // change Direction
      if (myGame.mainChar.getCenX() <= getCenX()) {
        direction = LEFT_DIRECTION;
      } else {
        direction = RIGHT_DIRECTION;
      }

      mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);

      if (!myGame.mainChar.isAttack()) { // stand still while the player attacks
        body.setLinearVelocity((direction == LEFT_DIRECTION) ? -ADD_VX : ADD_VX, 0);
      }
      // A 1 in 70 chance per walking tick to jump, and only while standing.
      if (rd.nextInt(70) == 21 && isStand) {
        isStand = false;
        state = State.JUMP1;
        changeFollowState();
        mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);
        body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
      }
    }
  }

  private void attack() {
    // Between 65 and 130 px the running attack continues; only beyond 130 px does the boss face
    // the player and walk again.
    if (Math.abs(myGame.mainChar.getCenX() - getCenX()) > ATTACK_VIEW * 2) {
      if (myGame.mainChar.getCenX() <= getCenX()) {
        direction = LEFT_DIRECTION;
      } else {
        direction = RIGHT_DIRECTION;
      }
      state = State.MOVE;
      changeFollowState();
      // The walk resumes at 90 ms per frame here and in jump(), against 100 ms in the listeners.
      mainSprite.animate(90, true);
    }
  }

  private void jump() {
    // A player within range while the boss is airborne turns the jump into PUNCH2, facing the
    // player.
    if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
      state = State.PUNCH2;
      // change Direction
      if (myGame.mainChar.getCenX() <= getCenX()) {
        direction = LEFT_DIRECTION;
      } else {
        direction = RIGHT_DIRECTION;
      }
      changeFollowState();
      mainSprite.animate(100, false, attackListener);
    } else if (Math.abs(body.getLinearVelocity().y) < 0.3f) {
      state = State.MOVE;
      changeFollowState();
      mainSprite.animate(90, true);
    }
  }

  @Override
  public void receiveDamage(int damageAttack) {
    // Health is checked before this hit is subtracted, so a blow that takes health from 40 to -20
    // only empties the bar, and death comes on the next call.
    if (infoHealth <= 0) {
      myGame.enemy.setActive(false);
      state = State.DIE;
      changeFollowState();
      mainSprite.animate(120, false);
      myGame.mainChar.victory();
    } else {
      // A 1 in 7 chance, while standing, to dodge by jumping and take half damage: 60 becomes 30.
      if (rd.nextInt(7) == 2 && isStand) {
        isStand = false;
        infoHealth -= damageAttack / 2;
        state = State.JUMP1;
        changeFollowState();
        // The dodge drifts 3.5 toward the facing direction while rising.
        body.setLinearVelocity(direction == LEFT_DIRECTION ? -3.5f : 3.5f, -ADD_VY);
        mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);

      } else {
        // A 1 in 10 chance of a knockdown, never during KICK1 or SKILL1; the full damage and
        // pushback still apply below.
        if (rd.nextInt(10) == 4 && state != State.KICK1 && state != State.SKILL1) {
          countBeaten++;
          state = State.BEATEN;
          changeFollowState();
          mainSprite.animate(100, false, moveListener);
        }

        infoHealth -= damageAttack;
        // Pushback of 3.5 is opposite to the facing direction and keeps the current vertical
        // speed.
        body.setLinearVelocity(direction == LEFT_DIRECTION ? 3.5f : -3.5f, body.getLinearVelocity().y);
      }
    }
    // The bar is 117 px at full health; 2750 of 5500 gives roughly 58, and Math.max keeps negative
    // health at width 0.
    myGame.enemyBlood.setWidth(Math.max(infoHealth * 117 / HEALTH_MAX, 0));
  }

  @Override
  public void receiveSignal(int signal) {
    // Only STANDABLE is handled; it sets isStand, which all three jump triggers require.
    switch (signal) {
      case STANDABLE: // STAND
        isStand = true;
        break;
      default:
        break;
    }
  }
}
