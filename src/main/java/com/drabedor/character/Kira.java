/*
 * Runs a player-controlled fighter. One Box2D dynamic body carries a set of animated sprites, one
 * per move, and whichever is shown is held in mainSprite. Input arrives through static flags that
 * update() reads each frame; update() then hands off by state to stand, move, jump, fall or
 * attack. Each of these sets the body's velocity and switches moves by setting state, calling
 * changeFollowState() and then starting an animation. The listeners built in generateListener()
 * chain moves as animations end: the combo, the power-up into skill, beaten into stand-up, death
 * and victory. Health and mana live here and are mirrored into the bar widths on GameScreen.
 */
package com.drabedor.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.Resource;
import com.drabedor.mysteryadventure.MainActivity;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Kira implements ICharacterSignal {

    /**
     * Health and mana caps; the bars scale against them to 117 px, so 5000 health and 500 mana
     * both give a full 117-px bar.
     */
    public static final int HEALTH_MAX = 5000, MANA_MAX = 500;
    /**
     * Values stored in direction; LEFT_DIRECTION makes the shown sprite flip horizontally.
     */
    public static byte LEFT_DIRECTION = 0, RIGHT_DIRECTION = 1;
    /**
     * Static input flags, so every Kira instance reads the same ones. isAttack and the skill flags
     * are cleared once acted on; the movement flags are only read here.
     */
    public static boolean isLeft, isRight, isUp, isDown, isAttack, isBack, isPress, isSkill1, isSkill2;
    /**
     * Speed threshold in m/s: below 0.5 a landing or an idle jump counts as standing, above it a
     * landing counts as running.
     */
    public static final float neoChangToStand = 0.5f;
    /**
     * ADD_VX is the horizontal speed in m/s set while steering. ADD_VY is the jump speed, applied
     * as -14 because y grows downward. neoEndingJump is compared by absolute value, so a vertical
     * speed under 0.3 counts as landed. neoJumpChangToFall is the downward speed that starts a
     * fall.
     */
    public static final float ADD_VX = 8.0f, ADD_VY = 14.0f, neoEndingJump = -0.3f, neoJumpChangToFall = 0.2f;
    /**
     * LIMIT_JUMP caps the extra upward boosts within one airborne spell at 4.
     */
    public static final int LIMIT_JUMP = 4, COUNT_THROUGH_MAX = 10;

    /**
     * Per-frame durations in ms for a three-frame slice of jump1Sprite: frames 0-2 for rising, 3-5
     * for falling.
     */
    private static final long[] ANIMATE_3 = new long[]{
            100, 100, 100};
    /**
     * Eleven 90 ms durations, one for each of skill2Sprite's frames 0 to 10.
     */
    private static final long[] ANIMATE_11 = new long[]{
            90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90};

    public AnimatedSprite mainSprite, skill1Sprite, skill2Sprite, invisibleSprite, effSkillSprite;
    /**
     * infoDamage is the base hit value; moves deal it whole, halved (25) or quartered (12 by
     * integer division).
     */
    public int infoHealth, infoMana, infoDamage = 50;
    private AnimatedSprite dieSprite, runSprite, jump1Sprite, jump2Sprite, standSprite, beat1Sprite, beat2Sprite, beat3Sprite,
            kick1Sprite, kick2Sprite, kick3Sprite, hitSprite, standupSprite, punch1Sprite, punch2Sprite, victorySprite,
            powerSprite, effHit1Sprite, effHit2Sprite;
    private Scene myScene;
    private PhysicsWorld physicsWorld;
    /**
     * Read by changeFollowState to flip the incoming sprite, and by hit, skill and knockback code
     * to choose left or right offsets.
     */
    private byte direction;
    private Body body;
    private Body skillBody;
    private AnimatedSprite.IAnimationListener startListener, attackListener, dieListener, victoryListener,
            skillListener, beatenListener, powerListener, effListener;
    private MainActivity myActivity;
    private GameScreen myGame;
    /**
     * Time of the last mana tick in ms. It starts at 0, so the first updateMana call always ticks.
     */
    private long curentTime;
    private State state;
    /**
     * The sprite shown before the latest switch; changeFollowState offsets some incoming sprites
     * from its position.
     */
    AnimatedSprite tempSprite;
    private Random rd = new Random();
    /**
     * Position in the ground combo: 1 BEAT1, 2 BEAT2, 3 BEAT3, 4 PUNCH1, 5 PUNCH2. It is reset to
     * 0 when the combo ends or the fighter is knocked back.
     */
    private byte countAttack;

    /**
     * countLimitJump counts the extra boosts used since leaving the ground and is reset to 0 on
     * each fresh jump from standing or running.
     */
    private int countEndingJump = 0, countLimitJump = 0;

    public Kira(GameScreen game) {
        super();
        myGame = game;
        myActivity = myGame.myActivity;
        myScene = myGame.getScene();
        physicsWorld = myGame.mPhysicsWorld;
        direction = RIGHT_DIRECTION;
        isSkill1 = false;
        isSkill2 = false;

        // Every move sprite starts at pixel (240, 240) with its own tiled region from the shared
        // character resources. All are attached to the scene hidden, and mainSprite decides which
        // one shows.
        beat1Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.BEAT1],
                myActivity.getVertexBufferObjectManager());
        beat2Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.BEAT2],
                myActivity.getVertexBufferObjectManager());
        beat3Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.BEAT3],
                myActivity.getVertexBufferObjectManager());
        dieSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.DIE],
                myActivity.getVertexBufferObjectManager());
        hitSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.HIT],
                myActivity.getVertexBufferObjectManager());
        jump1Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.JUMP1],
                myActivity.getVertexBufferObjectManager());
        jump2Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.JUMP2],
                myActivity.getVertexBufferObjectManager());
        kick1Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.KICK1],
                myActivity.getVertexBufferObjectManager());
        kick2Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.KICK2],
                myActivity.getVertexBufferObjectManager());
        kick3Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.KICK3],
                myActivity.getVertexBufferObjectManager());
        powerSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.POWER],
                myActivity.getVertexBufferObjectManager());
        punch1Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.PUNCH1],
                myActivity.getVertexBufferObjectManager());
        punch2Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.PUNCH2],
                myActivity.getVertexBufferObjectManager());
        runSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.RUN],
                myActivity.getVertexBufferObjectManager());
        standSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.STAND],
                myActivity.getVertexBufferObjectManager());
        standupSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.STAND_UP],
                myActivity.getVertexBufferObjectManager());
        victorySprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.VICTORY],
                myActivity.getVertexBufferObjectManager());
        // invisibleSprite is the same object as standSprite, so the camera's chase entity is
        // standSprite itself.
        invisibleSprite = standSprite;

        //skill
        skill1Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.SKILL1],
                myActivity.getVertexBufferObjectManager());
        skill2Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.SKILL2],
                myActivity.getVertexBufferObjectManager());
        effHit1Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.EFF_HIT1],
                myActivity.getVertexBufferObjectManager());
        effHit2Sprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.EFF_HIT2],
                myActivity.getVertexBufferObjectManager());
        effSkillSprite = new AnimatedSprite(240, 240,
                (ITiledTextureRegion) myActivity.resource.characterResource.region[Resource.Character.EFF_SKILL],
                myActivity.getVertexBufferObjectManager());

        beat1Sprite.setVisible(false);
        beat2Sprite.setVisible(false);
        beat3Sprite.setVisible(false);
        dieSprite.setVisible(false);
        hitSprite.setVisible(false);
        jump1Sprite.setVisible(false);
        jump2Sprite.setVisible(false);
        kick1Sprite.setVisible(false);
        kick2Sprite.setVisible(false);
        kick3Sprite.setVisible(false);
        powerSprite.setVisible(false);
        punch1Sprite.setVisible(false);
        punch2Sprite.setVisible(false);
        runSprite.setVisible(false);
        standSprite.setVisible(false);
        standupSprite.setVisible(false);
        victorySprite.setVisible(false);
        skill1Sprite.setVisible(false);
        skill2Sprite.setVisible(false);
        effHit1Sprite.setVisible(false);
        effHit2Sprite.setVisible(false);
        effSkillSprite.setVisible(false);

        myScene.attachChild(beat1Sprite);
        myScene.attachChild(beat2Sprite);
        myScene.attachChild(beat3Sprite);
        myScene.attachChild(dieSprite);
        myScene.attachChild(hitSprite);
        myScene.attachChild(jump1Sprite);
        myScene.attachChild(jump2Sprite);
        myScene.attachChild(kick1Sprite);
        myScene.attachChild(kick2Sprite);
        myScene.attachChild(kick3Sprite);
        myScene.attachChild(powerSprite);
        myScene.attachChild(punch1Sprite);
        myScene.attachChild(punch2Sprite);
        myScene.attachChild(runSprite);
        myScene.attachChild(standSprite);
        myScene.attachChild(standupSprite);
        myScene.attachChild(victorySprite);
        myScene.attachChild(skill1Sprite);
        myScene.attachChild(skill2Sprite);
        myScene.attachChild(effHit1Sprite);
        myScene.attachChild(effHit2Sprite);
        myScene.attachChild(effSkillSprite);

        generateListener();
        infoHealth = HEALTH_MAX;
        infoMana = MANA_MAX;
        // Starts in STANDING with a looping 120 ms idle animation; changeFollowState is not needed
        // because nothing was shown before.
        mainSprite = standSprite;
        state = State.STANDING;
        mainSprite.setVisible(true);
        mainSprite.animate(120, true);
        myActivity.getEngine().getCamera().setChaseEntity(invisibleSprite);
        // Pixels are divided by 32 to get Box2D meters. For example, a 64-px-wide sprite gives a
        // half width of 1 m.
        final float halfWidth = mainSprite.getWidthScaled() * 0.5f / 32;
        final float halfHeight = mainSprite.getHeightScaled() * 0.5f / 32;

        // With y growing downward, these four corners span from a third of the half height above
        // the centre down to the bottom edge, so the body covers the full width and the lower
        // two-thirds of the sprite's height.
        final Vector2[] vertices = new Vector2[4];
        vertices[0] = new Vector2(-halfWidth, halfHeight);
        vertices[1] = new Vector2(-halfWidth, -halfHeight / 3);
        vertices[2] = new Vector2(halfWidth, -halfHeight / 3);
        vertices[3] = new Vector2(halfWidth, halfHeight);

        // The body is placed from runSprite's position. Fixed rotation keeps the fighter upright
        // when collisions push it.
        body = PhysicsFactory.createPolygonBody(physicsWorld, runSprite, vertices, BodyDef.BodyType.DynamicBody,
                GameScreen.MAIN_CHAR_DEF);
        // The user data tags the body with SIGNALTYPE1 and this object, so contact code elsewhere
        // can find the character from a body.
        body.setUserData(new UserData(SIGNALTYPE1, this));
        body.setFixedRotation(true);

        // This connector drives standSprite. Before each update it also puts invisibleSprite (the
        // camera's chase entity) at mainSprite's centre x and a fixed y of 30, so the camera
        // follows only horizontally, whichever sprite is shown.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite, body) {
            @Override
            public void onUpdate(final float pSecondsElapsed) {
                invisibleSprite.setPosition(getCenX() - invisibleSprite.getWidth() / 2, 30);
                MainActivity.mCamera.updateChaseEntity();
                super.onUpdate(pSecondsElapsed);
            }
        });

        // Each remaining move sprite follows the same body, so a sprite switch keeps the character
        // in place. beat1Sprite and punch2Sprite get no connector here and are positioned in
        // changeFollowState instead.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(beat2Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(beat3Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(dieSprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(jump1Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(jump2Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(kick1Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(kick2Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(kick3Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(powerSprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(punch1Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(runSprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(standupSprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(victorySprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(skill1Sprite, body));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(skill2Sprite, body));
        // sub body
        skillBody = PhysicsFactory.createBoxBody(physicsWorld, effSkillSprite.getX(),
                effSkillSprite.getY(), 10, 10, BodyDef.BodyType.KinematicBody, GameScreen.ENEMY);
        // The effect sprite follows skillBody in both position and rotation. After each sync,
        // while the projectile is visible, it checks for a hit and for leaving the camera's range.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(effSkillSprite, skillBody, true, true) {
            @Override
            public void onUpdate(final float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);
                if (effSkillSprite.isVisible()) {
                    // The check runs on every physics update in which the sprites overlap, so a
                    // projectile passing through the enemy deals 12 (50/4) repeatedly, not once.
                    if (effSkillSprite.collidesWith(myGame.enemy.getMainSprite()))
                        myGame.enemy.receiveDamage(infoDamage / 4);
                    // The body's x is multiplied by 32 to compare in pixels. Once it passes either
                    // camera bound, the projectile is hidden and its body stops simulating until a
                    // skill launches it again.
                    if (skillBody.getPosition().x * 32 > MainActivity.mCamera.getXMax()
                            || skillBody.getPosition().x * 32 < MainActivity.mCamera.getXMin()) {
                        effSkillSprite.setVisible(false);
                        skillBody.setActive(false);
                        skillBody.setAwake(false);
                    }
                }
            }
        });
        // Uses the same tag and owner as the main body.
        skillBody.setUserData(new UserData(SIGNALTYPE1, this));
    }

    /**
     * Callers set state first, then call this, then start an animation, because this stops the old
     * animation and shows the new sprite without animating it. A state with no case here, such as
     * START, leaves mainSprite as the sprite it already was; that sprite is hidden and shown
     * again.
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
                mainSprite = runSprite;
                break;
            case KICK1:
                mainSprite = kick1Sprite;
                break;
            case KICK2:
                mainSprite = kick2Sprite;
                break;
            case BEAT1:
                mainSprite = beat1Sprite;
                // beat1Sprite has no physics connector, so it is placed from the outgoing sprite:
                // 3 px left when facing left, 9 px left when facing right, and 8 px up.
                mainSprite.setPosition(tempSprite.getX() + (direction == LEFT_DIRECTION ? -3 : -9),
                        tempSprite.getY() - 8);
                break;
            case BEAT2:
                mainSprite = beat2Sprite;
                break;
            case BEAT3:
                mainSprite = beat3Sprite;
                break;
            case KICK3:
                mainSprite = kick3Sprite;
                break;
            // A fall reuses the jump sprite, and callers choose its frames 3-5 instead of 0-2.
            case JUMP1:
            case FALL:
                mainSprite = jump1Sprite;
                break;
            case JUMP2:
                mainSprite = jump2Sprite;
                break;
            // Both skills first show the shared power-up sprite; powerListener swaps in the skill
            // sprite when that animation ends.
            case SKILL1:
            case SKILL2:
                mainSprite = powerSprite;
                break;
            case PUNCH1:
                mainSprite = punch1Sprite;
                break;
            case PUNCH2:
                mainSprite = punch2Sprite;
                // punch2Sprite also lacks a connector, so it is placed 15 px below the outgoing
                // sprite.
                mainSprite.setPosition(tempSprite.getX(), tempSprite.getY() + 15);
                break;
            case DIE:
                mainSprite = dieSprite;
                break;
            case VICTORY:
                mainSprite = victorySprite;
                break;
            case BEATEN:
                mainSprite = hitSprite;
                break;
            case STAND_UP:
                mainSprite = standupSprite;
                break;
        }
        // The flip is set on every switch, so a direction changed while another sprite was shown
        // takes effect on the next switch.
        if (direction == LEFT_DIRECTION)
            mainSprite.setFlippedHorizontal(true);
        else
            mainSprite.setFlippedHorizontal(false);
        mainSprite.setVisible(true);
    }

    /**
     * Builds the animation callbacks that chain moves together. Most are created only if still
     * null, so calling this again keeps them; skillListener and effListener are rebuilt on each
     * call.
     */
    private void generateListener() {
        if (powerListener == null)
            powerListener = new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {
                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                    int pNewFrameIndex) {
                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    // Power-up finished: hide it and start the skill's own animation. SKILL1 plays
                    // at 90 ms per frame and SKILL2 uses the eleven-entry table for frames 0-10,
                    // both once and reporting to skillListener.
                    mainSprite.stopAnimation();
                    mainSprite.setVisible(false);
                    if (state == State.SKILL1) {
                        mainSprite = skill1Sprite;
                        mainSprite.animate(90, false, skillListener);
                    } else if (state == State.SKILL2) {
                        mainSprite = skill2Sprite;
                        mainSprite.animate(ANIMATE_11, 0, 10, false, skillListener);
                    }
                    mainSprite.setVisible(true);
                    mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
                    mainSprite.setVisible(true);
                }
            };

        if (startListener == null)
            startListener = new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {
                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                    int pNewFrameIndex) {
                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    // Used by stand-up and restart animations; either way the fighter returns to a
                    // looping idle.
                    state = State.STANDING;
                    changeFollowState();
                    mainSprite.animate(120, true);
                }
            };

        if (attackListener == null)
            attackListener = new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                    // Plays the slash sound as each attack animation starts, including every step
                    // of a combo.
                    myActivity.resource.myMusic.slash.play();
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {

                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                    int pNewFrameIndex) {
                    // On tile 2 the hit spark appears once: to the left of the sprite when facing
                    // left, or 25 px inside its right edge when facing right, and 15 px below the
                    // enemy's top. It stays until effListener hides it, so later frames do not
                    // respawn it.
                    if (mainSprite.getCurrentTileIndex() == 2 && !effHit1Sprite.isVisible()) {
                        effHit1Sprite.setVisible(true);
                        effHit1Sprite.setPosition(mainSprite.getX()
                                        + (direction == LEFT_DIRECTION ? -effHit1Sprite.getWidth() : mainSprite.getWidth() - 25),
                                myGame.enemy.getMainSprite().getY() + 15);
                        effHit1Sprite.animate(90, false, effListener);

                    }
                    // Damage needs both a horizontal centre gap of at most 80 px and overlapping
                    // sprites. The state decides which tiles hurt: kicks land 50 on tile 1, and
                    // the others land 25 on each of two tiles. Because this runs per frame change,
                    // a beat that connects on tiles 2 and 3 deals 50 in total.
                    if (Math.abs(getCenX() - myGame.enemy.getCenX()) <= 80
                            && myGame.enemy.getMainSprite().collidesWith(mainSprite)) {
                        switch (state) {
                            case KICK1:
                            case KICK2:
                                if (mainSprite.getCurrentTileIndex() == 1)
                                    myGame.enemy.receiveDamage(infoDamage);
                                break;
                            case BEAT1:
                            case BEAT2:
                            case BEAT3:
                                if (mainSprite.getCurrentTileIndex() == 2 || mainSprite.getCurrentTileIndex() == 3)
                                    myGame.enemy.receiveDamage(infoDamage / 2);
                                break;
                            case KICK3:
                            case PUNCH1:
                            case PUNCH2:
                                if (mainSprite.getCurrentTileIndex() == 4 || mainSprite.getCurrentTileIndex() == 3)
                                    myGame.enemy.receiveDamage(infoDamage / 2);
                                break;
                        }
                    }
                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    // If attack was pressed during the animation, the combo advances. For example,
                    // countAttack 2 becomes 3 and plays BEAT3. After PUNCH2 (5), the next press
                    // reaches 6, falls to the default and restarts at BEAT1 with count 1. A count
                    // of 0, as after KICK3 from an idle state, also becomes BEAT1.
                    if (isAttack) {
                        isAttack = false;
                        countAttack++;
                        switch (countAttack) {
                            case 2:
                                state = State.BEAT2;
                                break;
                            case 3:
                                state = State.BEAT3;
                                break;
                            case 4:
                                state = State.PUNCH1;
                                break;
                            case 5:
                                state = State.PUNCH2;
                                break;
                            default: {
                                state = State.BEAT1;
                                countAttack = 1;
                            }
                        }
                        changeFollowState();
                        mainSprite.animate(90, false, attackListener);
                    } else {
                        // KICK1 always chains into KICK2 without another press. Any other ending
                        // without a queued attack clears the combo and returns to idle.
                        if (state == State.KICK1) {
                            state = State.KICK2;
                            changeFollowState();
                            mainSprite.animate(90, false, attackListener);
                        } else {
                            countAttack = 0;
                            state = State.STANDING;
                            changeFollowState();
                            mainSprite.animate(120, true);
                        }
                    }
                }
            };

        // Created unconditionally, like effListener, so each generateListener call replaces it.
        skillListener = new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                // Mana is paid when the skill animation starts, not when it is requested. update
                // checks for at least 200 beforehand, so mana drops by 200 per skill and never
                // below 0 from that check.
                infoMana = infoMana - 200;
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                int pNewFrameIndex) {
                // Close-range skill damage applies from tile 2 onward when centres are within 50
                // px and the sprites overlap: 25 per frame change.
                if (mainSprite.getCurrentTileIndex() > 1 && Math.abs(getCenX() - myGame.enemy.getCenX()) <= 50
                        && myGame.enemy.getMainSprite().collidesWith(mainSprite)) {
                    myGame.enemy.receiveDamage(infoDamage / 2);
                }
                // SKILL2 launches the projectile on tile 7. It starts one effect width ahead of
                // the fighter's centre in the facing direction and moves at 10 m/s (320 px/s),
                // matching SKILL1's launch at the end of its animation.
                if (state == State.SKILL2 && mainSprite.getCurrentTileIndex() == 7) {
                    skillBody.setActive(true);
                    skillBody.setAwake(true);
                    skillBody.setTransform(
                            (getCenX() + (direction == LEFT_DIRECTION ? -effSkillSprite.getWidth() : effSkillSprite
                                    .getWidth())) / 32, getCenY() / 32, 0);
                    effSkillSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
                    effSkillSprite.setVisible(true);
                    effSkillSprite.animate(90, true);
                    skillBody.setLinearVelocity(direction == LEFT_DIRECTION ? -10 : 10, 0);
                }

                // On tiles 2, 4, 6 and 7, SKILL2 drives the fighter forward at ADD_VX while
                // keeping the vertical speed.
                if (state == State.SKILL2
                        && (mainSprite.getCurrentTileIndex() == 2 || mainSprite.getCurrentTileIndex() == 4
                                || mainSprite.getCurrentTileIndex() == 6 || mainSprite.getCurrentTileIndex() == 7)) {
                    body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX, body.getLinearVelocity().y);
                }
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                // reset to Stand
                if (state == State.SKILL1) {
                    skillBody.setActive(true);
                    skillBody.setAwake(true);
                    skillBody.setTransform(
                            (getCenX() + (direction == LEFT_DIRECTION ? -effSkillSprite.getWidth() : effSkillSprite
                                    .getWidth())) / 32, getCenY() / 32, 0);
                    effSkillSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
                    effSkillSprite.setVisible(true);
                    effSkillSprite.animate(90, true);
                    skillBody.setLinearVelocity(direction == LEFT_DIRECTION ? -10 : 10, 0);
                }
                // Clears both skill requests so a held request does not restart the skill, returns
                // to idle, then plays any victory that was deferred while the skill ran.
                isSkill1 = isSkill2 = false;
                state = State.STANDING;
                changeFollowState();
                mainSprite.animate(120, true);
                if (isVictory)
                    victory();
            }
        };

        if (beatenListener == null)
            beatenListener = new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                    int pNewFrameIndex) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    // nextInt(3) returns 0, 1 or 2, so one time in three the fighter plays the
                    // stand-up animation before idling; otherwise it idles at once.
                    if (rd.nextInt(3) == 2) {
                        state = State.STAND_UP;
                        changeFollowState();
                        mainSprite.animate(90, false, startListener);
                    } else {
                        state = State.STANDING;
                        changeFollowState();
                        mainSprite.animate(120, true);
                    }
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {

                }

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

                }
            };

        if (dieListener == null)
            dieListener = new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                    int pNewFrameIndex) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    // Clears pending attack and skill requests before handing off to the
                    // activity's buyLife flow.
                    resetSignal();
                    myActivity.buyLife();
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {

                }

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

                }
            };

        if (victoryListener == null)
            victoryListener = new AnimatedSprite.IAnimationListener() {

                @Override
                public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                    int pNewFrameIndex) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                    // After the victory animation, it resets the activity's info and clears input
                    // requests. A 2 s timer on victorySprite then either offers to continue, when
                    // infoLevel is below 8, or sets the menu state to 3 and leaves to the menu.
                    myActivity.resetInfo();
                    resetSignal();

                    if (myActivity.infoLevel < 8) {
                        victorySprite.registerUpdateHandler(new TimerHandler(2.0f, false,
                                new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        myActivity.askToContinue();
                                    }
                                }));
                    } else {
                        victorySprite.registerUpdateHandler(new TimerHandler(2.0f, false,
                                new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        myActivity.myMenuGame.menuState = 3;
                                        myGame.outToMenu();
                                    }
                                }));
                    }
                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                    int pInitialLoopCount) {

                }

                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

                }
            };
        // Shared by both hit sparks; whichever finishes, both are hidden, which lets the next hit
        // spawn a spark again.
        effListener = new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
                                                int pNewFrameIndex) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                effHit1Sprite.setVisible(false);
                effHit2Sprite.setVisible(false);
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
                                                int pInitialLoopCount) {

            }

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }
        };
    }

    /**
     * Called once per frame. While health is positive it checks for falling, starts a requested
     * skill, runs the handler for the current state and ticks mana. At zero or below it enters DIE
     * once, because the state check stops the death animation from restarting.
     */
    public void update() {
        if (infoHealth > 0) {
            // animate when fall
            if (state != State.FALL && state != State.KICK1 && state != State.VICTORY) {
                // In Box2D here y grows downward, so a positive y velocity means falling; it
                // counts as a fall only when it passes 0.2 and is faster than the horizontal
                // speed. KICK1 is excluded so the kick's upward boost is not cut short, VICTORY
                // so a victory won in the air plays out to its end.
                if (body.getLinearVelocity().y > neoJumpChangToFall
                        && body.getLinearVelocity().y > Math.abs(body.getLinearVelocity().x)) {
                    state = State.FALL;
                    changeFollowState();
                    mainSprite.animate(ANIMATE_3, 3, 5, false);
                }
            }
            // skill
            if (isSkill() && !isStateSkill()) {
                if (isSkill1) {
                    if (infoMana >= 200) {
                        state = State.SKILL1;
                        changeFollowState();
                        mainSprite.animate(90, false, powerListener);
                    } else
                        isSkill1 = false;
                }
                if (isSkill2) {
                    if (infoMana >= 200) {
                        state = State.SKILL2;
                        changeFollowState();
                        mainSprite.animate(90, false, powerListener);
                    } else
                        isSkill2 = false;
                }
            }
            // state update
            switch (state) {
                case STANDING:
                    stand();
                    break;
                case MOVE:
                    move();
                    break;
                case BEAT1:
                case BEAT2:
                case BEAT3:
                case PUNCH1:
                case PUNCH2:
                    attack();
                    break;
                case JUMP1:
                case JUMP2:
                    jump();
                    break;
                case FALL:
                    fall();
                    break;
                default:
                    break;
            }
            updateMana();
        } else if (state != State.DIE) {
            state = State.DIE;
            changeFollowState();
            mainSprite.animate(90, false, dieListener);
        }
    }

    /**
     * Priority from idle: attack starts the combo, then up jumps, then down kicks, then left or
     * right runs.
     */
    private void stand() {
        if (isAttack) {
            isAttack = false;
            countAttack = 1;
            state = State.BEAT1;
            changeFollowState();
            mainSprite.animate(90, false, attackListener);
        } else {
            if (isUp) {
                state = State.JUMP1;
                countEndingJump = 0;
                countLimitJump = 0;
                // Vertical speed -14 m/s sends the body upward because y grows downward. The jump
                // counters reset so four extra boosts are available in the air.
                body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
                changeFollowState();
                mainSprite.animate(ANIMATE_3, 0, 2, false);
                // handle when press 2 keys orientation and up
                if (isLeft) {
                    direction = LEFT_DIRECTION;
                    mainSprite.setFlippedHorizontal(true);
                    body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
                } else if (isRight) {
                    direction = RIGHT_DIRECTION;
                    mainSprite.setFlippedHorizontal(false);
                    body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
                }
            } else {
                if (isDown) {
                    state = State.KICK3;
                    changeFollowState();
                    mainSprite.animate(90, false, attackListener);
                } else {
                    if (isLeft) {
                        body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
                        state = State.MOVE;
                        direction = LEFT_DIRECTION;
                        changeFollowState();
                        mainSprite.animate(90, true);
                    } else {
                        if (isRight) {
                            body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
                            state = State.MOVE;
                            direction = RIGHT_DIRECTION;
                            changeFollowState();
                            mainSprite.animate(90, true);
                        }
                    }
                }
            }
        }
    }

    private void jump() {
        if (isAttack) {
            isAttack = false;
            countAttack = 1;
            state = State.BEAT1;
            changeFollowState();
            mainSprite.animate(90, false, attackListener);
        } else {
            if (isUp) {
                // Each update in which up is set adds another -14 m/s boost, up to LIMIT_JUMP (4)
                // times per airborne spell.
                if (countLimitJump < LIMIT_JUMP) {
                    countLimitJump++;
                    body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
                    countEndingJump = 0;
                }
                // handle when press 2 keys orientation and up
                if (isLeft) {
                    if (direction == RIGHT_DIRECTION) {
                        direction = LEFT_DIRECTION;
                        mainSprite.setFlippedHorizontal(true);
                    }
                    body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
                } else {
                    if (isRight) {
                        if (direction == LEFT_DIRECTION) {
                            direction = RIGHT_DIRECTION;
                            mainSprite.setFlippedHorizontal(false);
                        }
                        body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
                    }
                }
            } else {
                // Down in the air plays KICK2 straight away, skipping KICK1's boost.
                if (isDown) {
                    state = State.KICK2;
                    changeFollowState();
                    mainSprite.animate(90, false, attackListener);
                } else {
                    // Reversing direction mid-air switches to the looping JUMP2 sprite. Holding
                    // the same direction only sets the horizontal speed.
                    if (isLeft) {
                        if (direction == RIGHT_DIRECTION) {
                            direction = LEFT_DIRECTION;
                            state = State.JUMP2;
                            changeFollowState();
                            mainSprite.animate(90, true);
                        }
                        body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
                    } else {
                        if (isRight) {
                            if (direction == LEFT_DIRECTION) {
                                direction = RIGHT_DIRECTION;
                                state = State.JUMP2;
                                changeFollowState();
                                mainSprite.animate(90, true);
                            }
                            body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
                        } else if (body.getLinearVelocity().len() < neoChangToStand) {
                            state = State.STANDING;
                            changeFollowState();
                            mainSprite.animate(120, true);
                        }
                    }
                }
            }
        }
    }

    private void move() {
        if (isAttack) {
            isAttack = false;
            // nextInt(2) gives an even split between a jumping KICK1, which gets an upward boost,
            // and the first step of the ground combo.
            if (rd.nextInt(2) == 1) {
                state = State.KICK1;
                body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
            } else {
                countAttack = 1;
                state = State.BEAT1;
            }
            changeFollowState();
            mainSprite.animate(90, false, attackListener);
        } else {
            if (isUp) {
                state = State.JUMP1;
                countEndingJump = 0;
                countLimitJump = 0;
                changeFollowState();
                mainSprite.animate(ANIMATE_3, 0, 2, false);
                body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
                // handle when press 2 keys orientation and up
                if (isLeft) {
                    if (direction == RIGHT_DIRECTION) {
                        direction = LEFT_DIRECTION;
                        mainSprite.setFlippedHorizontal(true);
                    }
                    body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
                } else if (isRight) {
                    if (direction == LEFT_DIRECTION) {
                        direction = RIGHT_DIRECTION;
                        mainSprite.setFlippedHorizontal(false);
                    }
                    body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
                }
            } else {
                if (isLeft) {
                    if (direction == RIGHT_DIRECTION) {
                        direction = LEFT_DIRECTION;
                        mainSprite.setFlippedHorizontal(true);
                    }
                    body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
                } else if (isRight) {
                    if (direction == LEFT_DIRECTION) {
                        direction = RIGHT_DIRECTION;
                        mainSprite.setFlippedHorizontal(false);
                    }
                    body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
                }
                // change state
                if (!isLeft && !isLeft && !isRight) {
                    state = State.STANDING;
                    changeFollowState();
                    mainSprite.animate(120, true);
                    body.setLinearVelocity(0, body.getLinearVelocity().y);
                }
            }
        }
    }

    private void fall() {
        // jump again while falling
        if (isUp && countLimitJump < LIMIT_JUMP) {
            countLimitJump++;
            body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
            countEndingJump = 0;
            state = State.JUMP1;
            changeFollowState();
            mainSprite.animate(ANIMATE_3, 0, 2, false);
        }

        if (isLeft) {
            body.setLinearVelocity(-ADD_VX, body.getLinearVelocity().y);
        } else {
            if (isRight) {
                body.setLinearVelocity(ADD_VX, body.getLinearVelocity().y);
            }
        }
        // Landing is detected from speed alone: |vy| under 0.3 m/s. For example, vy 0.1 with vx 8
        // becomes MOVE, and vy 0.1 with vx 0.2 becomes STANDING.
        if (Math.abs(body.getLinearVelocity().y) < Math.abs(neoEndingJump)) {
            if (Math.abs(body.getLinearVelocity().x) > neoChangToStand) {
                state = State.MOVE;
                changeFollowState();
                mainSprite.animate(90, true);
            } else {
                state = State.STANDING;
                changeFollowState();
                mainSprite.animate(120, true);
            }
        }
    }

    /**
     * Only JUMP1 and FALL count; JUMP2 and the air kicks do not.
     */
    public boolean isJump() {
        return (state == State.JUMP1 || state == State.FALL);
    }

    /**
     * During combo steps the facing direction can change, but the sprite flip only follows at the
     * next changeFollowState, which is the next combo step or the return to idle.
     */
    private void attack() {
        if (isLeft) {
            direction = LEFT_DIRECTION;
        }
        if (isRight) {
            direction = RIGHT_DIRECTION;
        }
    }

    boolean isVictory;

    /**
     * A victory cannot interrupt a skill; it is flagged and run from skillListener when the skill
     * finishes, and running it clears the flag.
     */
    public void victory() {
        if (!isStateSkill()) {
            isVictory = false;
            state = State.VICTORY;
            changeFollowState();
            mainSprite.animate(90, false, victoryListener);
        } else
            isVictory = true;
    }

    /**
     * Dying here sets DIE directly, so update's own death branch does not run again. The enemy is
     * told it won and is deactivated first.
     */
    public void receiveDamage(int damageAttack) {
        infoHealth -= damageAttack;
        if (infoHealth <= 0) {
            myGame.enemy.victory();
            myGame.enemy.setActive(false);
            state = State.DIE;
            changeFollowState();
            mainSprite.animate(90, false, dieListener);
        } else {
            // get beaten
            if (rd.nextInt(3) == 2 && !isStateSkill()) {
                countAttack = 0;
                state = State.BEATEN;
                changeFollowState();
                mainSprite.animate(90, false, beatenListener);
                if (getCenX() < myGame.enemy.getCenX())
                    body.setLinearVelocity(-ADD_VX, -ADD_VY / 4);
                else
                    body.setLinearVelocity(ADD_VX, -ADD_VY / 4);
                // effect
                if (!effHit2Sprite.isVisible()) {
                    effHit2Sprite.setVisible(true);
                    // The spark is placed 30 px toward the back relative to the facing direction
                    // and centred vertically on the fighter's sprite.
                    effHit2Sprite.setPosition(mainSprite.getX() + (direction == LEFT_DIRECTION ? 30 : -30),
                            mainSprite.getY() + (mainSprite.getHeight() - effHit2Sprite.getHeight()) / 2);
                    effHit2Sprite.animate(90, false, effListener);
                }
            }
        }
        // The bar width is 117 px scaled by health with integer division, clamped at 0. For
        // example, 2500 health gives 292500/5000 = 58, and -100 gives -2, which is clamped to 0.
        myGame.gokuBlood.setWidth(java.lang.Math.max((infoHealth * 117 / HEALTH_MAX), 0));
    }

    public State getState() {
        return state;
    }

    /**
     * Takes pixels, converts them to meters by dividing by 32, and moves the body with simulation
     * switched off around the jump.
     */
    public void setPosition(float pX, float pY) {
        body.setActive(false);
        body.setAwake(false);
        body.setTransform(new Vector2(pX / 32, pY / 32), 0);
        body.setActive(true);
        body.setAwake(true);
    }

    public byte getDirection() {
        return direction;
    }

    /**
     * Centres come from the shown sprite, not the body. They are used for melee ranges, knockback
     * direction and projectile spawning.
     */
    public float getCenX() {
        return mainSprite.getX() + mainSprite.getWidth() / 2;
    }

    public float getCenY() {
        return mainSprite.getY() + mainSprite.getHeight() / 2;
    }

    @Override
    public void receiveSignal(int signal) {

    }

    @Override
    public int sendSignal(int direction) {
        return 0;
    }

    /**
     * True while a skill is requested; isStateSkill reports whether one is already playing.
     */
    public boolean isSkill() {
        return (isSkill1 || isSkill2);
    }

    public boolean isStateSkill() {
        switch (state) {
            case SKILL1:
            case SKILL2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds 1 mana at most once per 100 ms, or 2 when isRestore is 1, capped at 500. Refilling from
     * 0 takes about 50 s, or 25 s with restore. The mana bar uses the same 117-px scaling as
     * health: 300 mana gives 35100/500 = 70.
     */
    private void updateMana() {
        if (System.currentTimeMillis() - curentTime >= 100) {
            infoMana = Math.min(MANA_MAX, infoMana
                    + (MainActivity.isRestore == 1 ? 2 : 1));
            myGame.gokuMana.setWidth(java.lang.Math.max((infoMana * 117 / MANA_MAX), 0));
            curentTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears attack and skill requests only; movement flags are left as they are.
     */
    public void resetSignal() {
        isAttack = false;
        isSkill1 = false;
        isSkill2 = false;

    }

    /**
     * Refills both stats, widens both bars to 117 and reactivates the enemy. START has no case in
     * changeFollowState, so the current sprite plays once through startListener and then the
     * fighter idles.
     */
    public void resetGoku() {
        infoHealth = Kira.HEALTH_MAX;
        infoMana = Kira.MANA_MAX;
        myGame.gokuBlood.setWidth(java.lang.Math.max((infoHealth * 117 / HEALTH_MAX), 0));
        myGame.gokuMana.setWidth(java.lang.Math.max((infoMana * 117 / MANA_MAX), 0));
        myGame.enemy.setActive(true);
        state = State.START;
        changeFollowState();
        mainSprite.animate(90, false, startListener);
    }

    /**
     * Body centre in pixels (meters times 32), as opposed to getCenX, which is based on the
     * sprite.
     */
    public float getCenBodyX() {
        return body.getPosition().x * 32;
    }

    public float getCenBodyY() {
        return body.getPosition().y * 32;
    }

    /**
     * True for every melee state, kicks included. The method shares its name with the static
     * isAttack input flag but reports the running state, not a request.
     */
    public boolean isAttack() {
        switch (state) {
            case KICK1:
            case KICK2:
            case BEAT1:
            case BEAT2:
            case BEAT3:
            case KICK3:
            case PUNCH1:
            case PUNCH2:
                return true;
            default:
                return false;
        }
    }
}
