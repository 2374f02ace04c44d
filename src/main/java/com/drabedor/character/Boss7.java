/*
 * Drives a boss enemy in a Box2D side-scrolling fight: a state field chooses which of many
 * preloaded animated sprites is shown, and update() reads the player's distance on each call to
 * walk, jump, start melee combos or fire a long-range projectile. Animation listeners move each
 * action forward when a sprite's animation ends, chaining KICK1 to KICK3, PUNCH1 to PUNCH3 and
 * BEAT1 to BEAT2, and they deal damage on set frames. changeFollowState() must run after every
 * state change, because it hides the old sprite, shows the one for the new state and flips it
 * toward direction. receiveDamage() randomly picks a reaction, lowers health and resizes the enemy
 * health bar.
 */
package com.drabedor.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.Resource;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Boss7 extends Character {

  /**
   * Horizontal walk speed in Box2D units per second; at the 32 pixels-per-unit scale used
   * throughout, 8 gives 256 px per second. Lunges, diagonal jumps and the BEAT2 step use half of
   * it.
   */
  public final static float ADD_VX = 8f;
  /**
   * Upward launch speed for jumps; it is applied as -ADD_VY because negative y moves the body up
   * here.
   */
  public final static float ADD_VY = 12f;
  /**
   * Reach in pixels between centres: within 90 px the boss starts melee, beyond 180 px (twice
   * this) it drops a combo or may fire the skill, and within 270 px while falling it strikes with
   * BEAT3.
   */
  private static int ATTACK_VIEW = 90;
  /**
   * Sixteen equal 110 ms frame durations used only for PUNCH3, which plays frames 0 to 15 once,
   * about 1.76 s in total.
   */
  public final static long[] ANIMATE_16 = {110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110,
      110, 110, 110, 110, 110};
  /**
   * Counts staggers (BEATEN) since the last stand-up; the third one makes moveListener play
   * STAND_UP and reset this to 0.
   */
  private byte countBeaten = 0;

  /**
   * Every sprite below is attached to the scene at construction and kept hidden; only the one held
   * in mainSprite is visible at a time.
   */
  private AnimatedSprite backSprite;
  private AnimatedSprite beat1Sprite;
  private AnimatedSprite beat2Sprite;
  private AnimatedSprite beat3Sprite;
  private AnimatedSprite dieSprite;
  private AnimatedSprite hitSprite;
  private AnimatedSprite jumpSprite;
  private AnimatedSprite kick1Sprite;
  private AnimatedSprite kick2Sprite;
  private AnimatedSprite kick3Sprite;
  private AnimatedSprite moveSprite;
  private AnimatedSprite punch1Sprite;
  private AnimatedSprite punch2Sprite;
  private AnimatedSprite punch3Sprite;
  private AnimatedSprite skillSprite;
  private AnimatedSprite standSprite;
  private AnimatedSprite standUpSprite;
  private AnimatedSprite effSkillSprite;
  private AnimatedSprite victorySprite;
  /**
   * Kinematic body that carries effSkillSprite as the projectile; it moves only by the velocity
   * set at launch and is switched off once it reaches the player.
   */
  private Body skillBody;//tia lazer
  /**
   * Previous mainSprite, kept by changeFollowState so sprites without a physics connector can be
   * placed from its position.
   */
  private AnimatedSprite tempSprite;

  // Listener
  private AnimatedSprite.IAnimationListener moveListener;
  /**
   * Drives melee moves: deals damage on chosen frames and, when an animation ends, picks the next
   * combo step or returns to MOVE.
   */
  private AnimatedSprite.IAnimationListener attackListener;
  private AnimatedSprite.IAnimationListener jumpListener;
  private AnimatedSprite.IAnimationListener skillListener;

  /**
   * Builds all sprites and both bodies; the boss starts inactive, in STANDING, with the looping
   * stand animation.
   */
  public Boss7(GameScreen mGame) {
    super(mGame);

    isActive = false;
    // 6500 health and 65 damage per melee hit; the projectile deals double, 130.
    HEALTH_MAX = 6500;
    infoHealth = HEALTH_MAX;
    infoDamage = 65;

    backSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_BACK],
        myActivity.getVertexBufferObjectManager());
    beat1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_BEAT1],
        myActivity.getVertexBufferObjectManager());
    beat2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_BEAT2],
        myActivity.getVertexBufferObjectManager());
    beat3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_BEAT3],
        myActivity.getVertexBufferObjectManager());
    dieSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_DIE],
        myActivity.getVertexBufferObjectManager());
    hitSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_HIT],
        myActivity.getVertexBufferObjectManager());
    jumpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_JUMP],
        myActivity.getVertexBufferObjectManager());
    kick1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_KICK1],
        myActivity.getVertexBufferObjectManager());
    kick2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_KICK2],
        myActivity.getVertexBufferObjectManager());
    kick3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_KICK3],
        myActivity.getVertexBufferObjectManager());
    moveSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_MOVE],
        myActivity.getVertexBufferObjectManager());
    punch1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_PUNCH1],
        myActivity.getVertexBufferObjectManager());
    punch2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_PUNCH2],
        myActivity.getVertexBufferObjectManager());
    punch3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_PUNCH3],
        myActivity.getVertexBufferObjectManager());
    skillSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_SKILL],
        myActivity.getVertexBufferObjectManager());
    standSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_STAND],
        myActivity.getVertexBufferObjectManager());
    standUpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_STAND_UP],
        myActivity.getVertexBufferObjectManager());
    effSkillSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_EFF_SKILL],
        myActivity.getVertexBufferObjectManager());
    // Built from the stand region, so the victory pose shows the same frames as standing.
    victorySprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS7_STAND],
        myActivity.getVertexBufferObjectManager());

    backSprite.setVisible(false);
    beat1Sprite.setVisible(false);
    beat2Sprite.setVisible(false);
    beat3Sprite.setVisible(false);
    dieSprite.setVisible(false);
    hitSprite.setVisible(false);
    jumpSprite.setVisible(false);
    kick1Sprite.setVisible(false);
    kick2Sprite.setVisible(false);
    kick3Sprite.setVisible(false);
    moveSprite.setVisible(false);
    punch1Sprite.setVisible(false);
    punch2Sprite.setVisible(false);
    punch3Sprite.setVisible(false);
    skillSprite.setVisible(false);
    standUpSprite.setVisible(false);
    standSprite.setVisible(false);
    effSkillSprite.setVisible(false);
    victorySprite.setVisible(false);

    myScene.attachChild(backSprite);
    myScene.attachChild(beat1Sprite);
    myScene.attachChild(beat2Sprite);
    myScene.attachChild(beat3Sprite);
    myScene.attachChild(dieSprite);
    myScene.attachChild(hitSprite);
    myScene.attachChild(jumpSprite);
    myScene.attachChild(kick1Sprite);
    myScene.attachChild(kick2Sprite);
    myScene.attachChild(kick3Sprite);
    myScene.attachChild(moveSprite);
    myScene.attachChild(punch1Sprite);
    myScene.attachChild(punch2Sprite);
    myScene.attachChild(punch3Sprite);
    myScene.attachChild(skillSprite);
    myScene.attachChild(standUpSprite);
    myScene.attachChild(standSprite);
    myScene.attachChild(effSkillSprite);
    myScene.attachChild(victorySprite);

    generateListener();

    state = State.STANDING;
    mainSprite = standSprite;
    mainSprite.setVisible(true);
    mainSprite.animate(100, true);

    // Half-extents in Box2D units at 32 px per unit; for example, a 128 by 96 px sprite gives w =
    // 2 and h = 1.5.
    float w = mainSprite.getWidthScaled() * 0.5f / 32f;
    float h = mainSprite.getHeightScaled() * 0.5f / 32f;

    // The polygon spans y from -h/3 to h, with negative y upward, so the collision shape covers
    // only the lower two thirds of the sprite height at full width.
    body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite,
        new Vector2[] {new Vector2(-w, h), new Vector2(-w, -h / 3),
            new Vector2(w, -h / 3), new Vector2(w, h)},
        BodyDef.BodyType.DynamicBody, GameScreen.ENEMY);

    // Fixed rotation keeps the upright shape from tipping over on contacts.
    body.setFixedRotation(true);
    body.setUserData(new UserData(SIGNALTYPE1, this));

    // Each connector makes its sprite follow the body; kick3Sprite, punch3Sprite and dieSprite get
    // none, so changeFollowState places them by hand from the previous sprite.
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(backSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat1Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat2Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat3Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick1Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick2Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch1Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch2Sprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(skillSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standUpSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite, body));
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(victorySprite, body));

    // A 10 by 10 kinematic box for the projectile, so gravity does not move it; the connector
    // below also updates rotation, and its onUpdate doubles as the hit test.
    skillBody = PhysicsFactory.createBoxBody(mPhysicsWorld, effSkillSprite.getX(),
        effSkillSprite.getY(), 10, 10, BodyDef.BodyType.KinematicBody, GameScreen.ENEMY);
    mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(effSkillSprite, skillBody, true,
        true) {

      @Override
      public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);

        if (effSkillSprite.isVisible()) {
          // The body position is turned back into pixels (times 32) and compared with the player's
          // centre: a hit needs at most 10 px horizontally and 30 px vertically.
          if (Math.abs(skillBody.getPosition().x * 32f - myGame.mainChar
              .getCenX()) <= 10
              && Math.abs(skillBody.getPosition().y * 32f
                  - myGame.mainChar.getCenY()) <= 30) {
            // Hiding the sprite first stops this test from running again on later updates, so each
            // launch deals damage at most once.
            effSkillSprite.setVisible(false);
            skillBody.setActive(false);
            skillBody.setAwake(false);
            myGame.mainChar.receiveDamage(infoDamage * 2);
          }
        }
      }

    });
    skillBody.setUserData(new UserData(SIGNALTYPE1, this));
  }

  /**
   * Swaps the visible sprite to match state: stops and hides the current one, picks the sprite for
   * the new state, flips it to face direction and shows it. Callers set state first and start the
   * animation on the new mainSprite afterwards.
   */
  private void changeFollowState() {
    tempSprite = mainSprite;
    mainSprite.stopAnimation();
    mainSprite.setVisible(false);

    switch (state) {
      case STANDING:
        mainSprite = standSprite;
        break;
      case MOVE:
        mainSprite = moveSprite;
        break;
      case KICK1:
        mainSprite = kick1Sprite;
        break;
      case KICK2:
        mainSprite = kick2Sprite;
        break;
      case BACK:
        mainSprite = backSprite;
        break;
      case BEAT1:
        mainSprite = beat1Sprite;
        break;
      case BEAT2:
        mainSprite = beat2Sprite;
        break;
      case BEAT3:
        mainSprite = beat3Sprite;
        break;
      case KICK3:
        mainSprite = kick3Sprite;
        // The KICK3 and PUNCH3 sprites follow no body, so they are placed at the previous sprite's
        // x and 50 px higher.
        mainSprite.setPosition(tempSprite.getX(), tempSprite.getY() - 50);
        break;
      case JUMP1:
      case FALL:
        mainSprite = jumpSprite;
        break;
      case SKILL1:
        mainSprite = skillSprite;
        break;
      case PUNCH1:
        mainSprite = punch1Sprite;
        break;
      case PUNCH2:
        mainSprite = punch2Sprite;
        break;
      case PUNCH3:
        mainSprite = punch3Sprite;
        mainSprite.setPosition(tempSprite.getX(), tempSprite.getY() - 50);
        break;
      case DIE:
        mainSprite = dieSprite;
        // The death sprite also has no connector; it keeps the current x and is pinned to y = 280.
        mainSprite.setPosition(tempSprite.getX(), 280);
        break;
      case VICTORY:
        mainSprite = victorySprite;
        break;
      case BEATEN:
        mainSprite = hitSprite;
        break;
      // States with no case here, such as START, leave mainSprite as it was, so that sprite is
      // simply shown again.
      case STAND_UP:
        mainSprite = standUpSprite;
      default:
        break;
    }

    // Sprites are flipped when facing left, so the art faces right when unflipped.
    mainSprite.setFlippedHorizontal((direction == LEFT_DIRECTION) ? true : false);
    mainSprite.setVisible(true);
  }

  private void generateListener() {
    moveListener = new AnimatedSprite.IAnimationListener() {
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
        // Shared by the BEATEN, BACK, START and STAND_UP animations. After the third stagger the
        // boss plays STAND_UP, and STAND_UP finishing lands here again with the counter back at 0,
        // which returns it to STANDING.
        if (countBeaten >= 3) {
          countBeaten = 0;
          state = State.STAND_UP;
          changeFollowState();
          mainSprite.animate(100, false, moveListener);
        } else {
          state = State.STANDING;
          changeFollowState();
          mainSprite.animate(110, true);
        }
      }
    };

    attackListener = new AnimatedSprite.IAnimationListener() {

      @Override
      public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
        // Only BEAT2 acts on start: a forward lunge at half walk speed, 4 units per second toward
        // direction, keeping the current vertical speed.
        switch (state) {
          case BEAT2:
            body.setLinearVelocity(
                direction == LEFT_DIRECTION ? -ADD_VX / 2 : ADD_VX / 2,
                body.getLinearVelocity().y);
          default:
            break;
        }
      }

      @Override
      public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
          int pNewFrameIndex) {
        // Applies a hit only on the listed frames of each move, so one swing deals damage once per
        // frame that matches while the sprites overlap and the centres are within ATTACK_VIEW.
        if (myGame.mainChar.mainSprite.collidesWith(mainSprite)
            && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW
            && Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW) {
          // With 110 ms frames, PUNCH3 can hit on each of frames 2 to 8, up to seven times (7 × 65
          // = 455 damage) in about 0.77 s, while the other moves hit on one to three frames.
          switch (state) {
            case KICK1:
              if (mainSprite.getCurrentTileIndex() == 4)
                myGame.mainChar.receiveDamage(infoDamage);
              break;

            case KICK2:
            case BEAT1:
            case BEAT2:
            case BEAT3:
            case PUNCH1:
              if (mainSprite.getCurrentTileIndex() == 2)
                myGame.mainChar.receiveDamage(infoDamage);
              break;

            case KICK3:
              if (mainSprite.getCurrentTileIndex() == 1 || mainSprite.getCurrentTileIndex() == 2
                  || mainSprite.getCurrentTileIndex() == 5)
                myGame.mainChar.receiveDamage(infoDamage);
              break;

            case PUNCH2:
              if (mainSprite.getCurrentTileIndex() == 3 || mainSprite.getCurrentTileIndex() == 4)
                myGame.mainChar.receiveDamage(infoDamage);
              break;

            case PUNCH3:
              if (mainSprite.getCurrentTileIndex() > 1 && mainSprite.getCurrentTileIndex() < 9)
                myGame.mainChar.receiveDamage(infoDamage);
              break;

            default:
              break;
          }
        }
      }

      @Override
      public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
          int pInitialLoopCount) {}

      @Override
      public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // Combo chain: KICK1 to KICK2 to KICK3, PUNCH1 to PUNCH2 to PUNCH3, and BEAT1 to BEAT2;
        // any other finished move, including KICK3, PUNCH3, BEAT2 and BEAT3, returns to MOVE.
        switch (state) {
          case KICK1:
            state = State.KICK2;
            break;
          case KICK2:
            state = State.KICK3;
            break;
          case BEAT1:
            state = State.BEAT2;
            break;
          case PUNCH1:
            state = State.PUNCH2;
            break;
          case PUNCH2:
            state = State.PUNCH3;
            break;

          default:
            state = State.MOVE;
            break;
        }
        changeFollowState();
        // Combo steps keep this listener so the chain continues; MOVE loops without a listener,
        // and update() takes over from there.
        if (state != State.MOVE) {
          if (state == State.PUNCH3)
            mainSprite.animate(ANIMATE_16, 0, ANIMATE_16.length - 1, false, attackListener);
          else
            mainSprite.animate(110, false, attackListener);
        } else
          mainSprite.animate(110, true);
      }
    };

    // Two-phase jump: the take-off frames 0 to 4 play once, then this listener loops frames 4 to 6
    // until jump() sees the apex.
    jumpListener = new AnimatedSprite.IAnimationListener() {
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
        // Loop the airborne frames once the take-off has played
        mainSprite.animate(ANIMATE_3, 4, 6, true);
      }
    };

    skillListener = new AnimatedSprite.IAnimationListener() {

      @Override
      public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

      @Override
      public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
          int pInitialLoopCount) {}

      @Override
      public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
          int pNewFrameIndex) {
        // The non-looping skill animation reaches frame 6 once per cast, so each cast launches one
        // projectile.
        if (mainSprite.getCurrentTileIndex() == 6) {
          skillBody.setActive(true);
          skillBody.setAwake(true);
          // Starts one effect-sprite width ahead of the boss centre on the facing side, at the
          // boss centre height; for example, centre x 400, width 64 and facing left give 336 px,
          // set as 10.5 units.
          skillBody.setTransform(
              (getCenX() + (direction == LEFT_DIRECTION ? -effSkillSprite.getWidth()
                  : effSkillSprite.getWidth()))
                  / 32f,
              getCenY() / 32f,
              0);
          // The effect art is flipped opposite to the boss sprites: it is unflipped when facing
          // left.
          effSkillSprite.setFlippedHorizontal(direction == LEFT_DIRECTION ? false : true);
          effSkillSprite.setVisible(true);
          effSkillSprite.animate(100, true);

          // Horizontal speed is the pixel gap to the player divided by 32, signed toward the
          // player on either side, so it covers the gap in one second.
          skillBody.setLinearVelocity(
              (myGame.mainChar.getCenX() - skillBody.getPosition().x * 32f) / 32f,
              0);
        }
        // Close-range part of the cast: frames 3 and 4 also strike like a melee hit when the
        // player is within reach.
        if( myGame.mainChar.mainSprite.collidesWith(mainSprite)
            && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW
            && Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW
        && (mainSprite.getCurrentTileIndex()==4||mainSprite.getCurrentTileIndex()==3)){
          myGame.mainChar.receiveDamage(infoDamage);
        }
      }

      @Override
      public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // Casts always end in STANDING, whose next update faces the player and picks a move.
        state = State.STANDING;
        changeFollowState();
        mainSprite.animate(110, true);
      }
    };
  }

  @Override
  public void update() {
    // Update mana
    updateMana();

    // Evasion: while the player uses a skill and the boss is on the ground, there is a 1 in 90
    // chance per update to jump straight up, keeping the current horizontal speed.
    if (myGame.mainChar.isStateSkill() && isStand && rd.nextInt(90) == 7) {
      isStand = false;
      state = State.JUMP1;
      changeFollowState();
      mainSprite.animate(ANIMATE_5, 0, 4, false, jumpListener);
      body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
    }
    // Long-range skill: 1 in 15 per update, from standing or moving, when the player is more than
    // 2 * ATTACK_VIEW (180 px) away and at least 200 mana is available. This runs before the state
    // switch, so the switch then acts on SKILL1, which has no case.
    if((state==State.STANDING||state==State.MOVE)&&rd.nextInt(15)==9&&Math.abs(myGame.mainChar.getCenX()-getCenX())>ATTACK_VIEW*2
        &&infoMana>=200){
      infoMana-=200;
      state=State.SKILL1;
      changeFollowState();
      mainSprite.animate(110, false,skillListener);
    }
    
    // States without a case (BEAT1 to BEAT3, BACK, BEATEN, SKILL1, STAND_UP, START, DIE, VICTORY)
    // do nothing here; they wait for an animation listener or receiveDamage to change the state,
    // or stay as they are.
    switch (state) {
      case STANDING:
        stand();
        break;
      case MOVE:
        move();
        break;
      case KICK1:
      case KICK2:
      case KICK3:
      case PUNCH1:
      case PUNCH2:
      case PUNCH3:
        attack();
        break;
      case JUMP1:
        jump();
        break;
      case FALL:
        fall();
        break;
      default:
        break;
    }
  }

  /**
   * Keeps a combo going unless the player has moved more than 180 px away; in that case the boss
   * turns toward them and switches to the walk loop, and changeFollowState stops the current
   * move's animation and its damage frames.
   */
  private void attack() {
    if (Math.abs(myGame.mainChar.getCenX() - getCenX()) > ATTACK_VIEW*2) {
      // Set flip
      if (myGame.mainChar.getCenX() <= getCenX())
        direction = LEFT_DIRECTION;
      else
        direction = RIGHT_DIRECTION;
      // Change animator
      state = State.MOVE;
      changeFollowState();
      mainSprite.animate(90, true);
    }
  }

  /**
   * The apex is taken as a vertical speed under 0.2 units per second; from then FALL loops frames
   * 5 to 7 on the same jump sprite, so changeFollowState is not needed.
   */
  private void jump() {
    if (Math.abs(body.getLinearVelocity().y) < 0.2f) {
      state = State.FALL;
      mainSprite.animate(ANIMATE_3, 5, 7, true);
    }
  }

  private void fall() {

    // && binds tighter than ||, so landing means either a STANDABLE signal (isStand) or a vertical
    // speed of exactly 0 while falling.
    if (isStand || state == State.FALL && body.getLinearVelocity().y == 0) {
      state = State.MOVE;
      changeFollowState();
      mainSprite.animate(100, true);
    } else if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW*3) {
      // Set flip
      if (myGame.mainChar.getCenX() <= getCenX())
        direction = LEFT_DIRECTION;
      else
        direction = RIGHT_DIRECTION;
      // Change animator
      state = State.BEAT3;
      // Mid-air strike when the player is within 270 px; update() does not dispatch BEAT3, so it
      // runs until attackListener returns the boss to MOVE.
      changeFollowState();
      mainSprite.animate(110, false, attackListener);
    }
  }

  /**
   * Always turns to face the player, then either starts a melee move or starts walking.
   */
  private void stand() {
    // Set flip
    if (myGame.mainChar.getCenX() <= getCenX())
      direction = LEFT_DIRECTION;
    else
      direction = RIGHT_DIRECTION;

    // Move choice within 90 px: PUNCH1 with chance 1/2, KICK1 with 1/6 (1/2 × 1/3) and BEAT1 with
    // 1/3 (1/2 × 2/3).
    if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
      if (rd.nextInt(2) == 1) {
        state = State.PUNCH1;
      } else if (rd.nextInt(3) == 2) {
        state = State.KICK1;
      } else {
        state = State.BEAT1;
      }

      changeFollowState();
      mainSprite.animate(100, false, attackListener);
    } else {
      state = State.MOVE;
      changeFollowState();
      // Walking sets the vertical speed to 0, which also cancels any fall speed on that update.
      body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
      mainSprite.animate(90, true);
    }
  }

  /**
   * Same melee choice as stand(); outside reach it turns to face the player on each update, and
   * the extra options below apply only while the player is attacking.
   */
  private void move() {
    if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
      if (rd.nextInt(2) == 1) {
        state = State.PUNCH1;
      } else if (rd.nextInt(3) == 2) {
        state = State.KICK1;
      } else {
        state = State.BEAT1;
      }

      changeFollowState();
      mainSprite.animate(100, false, attackListener);
    } else {
      // Set flip
      if (myGame.mainChar.getCenX() <= getCenX())
        direction = LEFT_DIRECTION;
      else
        direction = RIGHT_DIRECTION;
      mainSprite.setFlippedHorizontal((direction == LEFT_DIRECTION) ? true : false);
      // The boss keeps walking only while the player is not attacking; during a player attack this
      // code leaves its velocity unchanged, and it may cast or jump instead.
      if (!myGame.mainChar.isAttack()) {
        body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
      }
      // CHIEU

      else if (rd.nextInt(13) == 7
          && Math.abs(myGame.mainChar.getCenX() - getCenX()) >ATTACK_VIEW*2&&infoMana>=200) {
          infoMana-=200;
          state = State.SKILL1;
          changeFollowState();
          mainSprite.animate(110, false,skillListener);
      }else if (rd.nextInt(14) == 3) {
        isStand = false;
        state = State.JUMP1;
        changeFollowState();
        mainSprite.animate(ANIMATE_5, 0, 4, false, jumpListener);
        body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX / 2 : ADD_VX / 2,
            -ADD_VY);
      }
    }
  }

  /**
   * Randomly picks a reaction to a hit, then sets the health bar width to infoHealth × 117 /
   * HEALTH_MAX pixels, never below 0; at 3250 health the bar is about 58 px wide.
   */
  @Override
  public void receiveDamage(int damageAttack) {
    // Health is tested before this hit is applied, so death comes on the first hit received once
    // health is already at or below 0; the boss is deactivated and the player is told of the
    // victory.
    if (infoHealth <= 0) {
      myGame.enemy.setActive(false);
      state = State.DIE;
      changeFollowState();
      myGame.mainChar.victory();
    } else {
      float pushSpeed = 4f;
      // Reaction odds: BACK with 1/7 and half damage; otherwise a jump away with 1/8 (3/28
      // overall) and half damage; otherwise, if not in a kick or punch, a stagger with 1/10 and no
      // damage; else full damage.
      if (rd.nextInt(7) == 4) {
        infoHealth -= damageAttack / 2;
        state = State.BACK;
        changeFollowState();
        // direction points at the player, so the sign is inverted to push the boss away from them.
        body.setLinearVelocity(direction == LEFT_DIRECTION ? +ADD_VX : -ADD_VX, body
            .getLinearVelocity().y);
        mainSprite.animate(120, false, moveListener);
      } else if (rd.nextInt(8) == 2) {
        infoHealth -= damageAttack / 2;
        isStand = false;
        state = State.JUMP1;
        changeFollowState();
        mainSprite.animate(ANIMATE_5, 0, 4, false, jumpListener);
        body.setLinearVelocity(direction == LEFT_DIRECTION ? +ADD_VX / 2 : -ADD_VX / 2,
            -ADD_VY);
      } else if (rd.nextInt(10) == 4 && !isAttack()) {
        // Staggers cost no health; the third one since the last stand-up is followed by STAND_UP
        // through moveListener.
        countBeaten++;
        state = State.BEATEN;
        changeFollowState();
        mainSprite.animate(100, false, moveListener);
      } else {
        // Plain hit: full damage and a 4-unit push away from the player, keeping the vertical
        // speed.
        infoHealth -= damageAttack;
        body.setLinearVelocity(direction == LEFT_DIRECTION ? pushSpeed : -pushSpeed, body
            .getLinearVelocity().y);
      }
    }
    // Update healthBar
    myGame.enemyBlood.setWidth(Math.max(infoHealth * 117 / HEALTH_MAX, 0));
  }

  /**
   * True only for kick and punch steps; BEAT moves and the skill do not count, so the boss can
   * still be staggered during them.
   */
  private boolean isAttack() {
    return state == State.KICK1 || state == State.KICK2 || state == State.KICK3
        || state == State.PUNCH1 || state == State.PUNCH2 || state == State.PUNCH3;
  }

  @Override
  public void receiveSignal(int signal) {
    switch (signal) {
      // STANDABLE marks the boss as standing on something; jumps clear it again, and update() and
      // fall() read it.
      case STANDABLE:
        isStand = true;
        break;
      default:
        break;
    }

  }

  /**
   * START has no sprite case, so the current sprite is played once more with moveListener, which
   * then returns the boss to STANDING, or to STAND_UP if the third stagger has been reached.
   */
  @Override
  public void resetCharacter() {
    state = State.START;
    changeFollowState();
    mainSprite.animate(100, false, moveListener);
  }
}
