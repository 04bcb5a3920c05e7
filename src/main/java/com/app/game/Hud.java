/*
 * Draws the fight HUD each frame from the fight's state and a HudModel: an optional split-screen
 * border, nine static frame pieces, four flipping action icons, the fury meter and its glow, a row
 * of health bells per fighter, and a countdown timer. loadAnimations registers every image through
 * loadResource, and draw fetches each one again the same way, casting it to AnimationRef. The
 * timer's digit and dash sprites are built by loadSprites, which loadAnimations calls, and torn
 * down by releaseSprites. model must be assigned before draw runs.
 */
package com.app.game;

import com.raltaria.AnimationRef;
import com.raltaria.SpriteRenderer;
import com.cyvelin.facefighterlite.R;
import com.engine.Engine;
import com.engine.GlProvider;
import com.engine.Texture;
import com.engine.TextureCache;
import com.d.RectMath;
import com.d.Position;
import com.d.Rect;
import com.d.Text;

import javax.microedition.khronos.opengles.GL10;

public class Hud extends FightBehavior
{
	/**
	 * Nine frame pieces; draw uses every index once, each with its own scale and offset.
	 */
	private static Text[] staticIcons =
    {
            new Text("image:/HudStatic1"),
            new Text("image:/HudStatic2"),
            new Text("image:/HudStatic3"),
            new Text("image:/HudStatic4"),
            new Text("image:/HudStatic5"),
            new Text("image:/HudStatic6"),
            new Text("image:/HudStatic7"),
            new Text("image:/HudStatic8"),
            new Text("image:/HudStatic9")
    };
	private static int staticIconCount = staticIcons.length;
	private static Text splitScreenBorder = new Text("image:/HudSplitScreenBorder");
    /**
     * Ordered normal, orange, red; the bell loops index from the end, so the outermost bells get
     * red.
     */
    private static Text[] healthBellImages =
    {
            new Text("image:/HudHealthBell"),
            new Text("image:/HudHealthBellOrange"),
            new Text("image:/HudHealthBellRed")
    };
    private static int healthBellCount = healthBellImages.length;
	private static Text lightAttackIcon = new Text("image:/HudLightAttackIcon");
	private static Text heavyAttackIcon = new Text("image:/HudHeavyAttackIcon");
	private static Text blockIcon = new Text("image:/HudBlockIcon");
	private static Text kickIcon = new Text("image:/HudKickIcon");
    private static Text noIcon = new Text("image:/HudNoIcon");
    private static Text furyIcon = new Text("FuryHudIcon");
    private static Text judgementIcon = new Text("JudgementHudIcon");
    private static Text timerShadow = new Text("image:/HudTimerShadow");
    private static Text buttonGlow = new Text("image:/HudButtonGlow");
    private static Text furyMeterGlow = new Text("image:/HudFuryMeterGlow");
    /**
     * The left and right pairs mirror each other around x = 0.
     */
    private static Position lightAttackPos = new Position(RectMath.instance, -193.0f, -20.0f);
    private static Position heavyAttackPos = new Position(RectMath.instance, 193.0f, -20.0f);
    private static Position blockPos = new Position(RectMath.instance, -185.0f, -114.0f);
    private static Position kickPos = new Position(RectMath.instance, 185.0f, -114.0f);
    /**
     * Left bells start at x = -176 and step +10, and right bells start at 176 and step -10, so
     * both rows run toward the centre.
     */
    private static float leftBellX = -176.0f;
    private static float bellY = 132.0f;
    private static float leftBellSpacing = 10.0f;
    private static int leftBellCount = 10;
    private static float rightBellX = 176.0f;
    private static float rightBellY = 132.0f;
    private static float rightBellSpacing = -10.0f;
    private static int rightBellCount = 10;
    private static Text furyFont = new Text("font:/SevenMonkeyFury16");
    private static float timerX = 0.0f;
    private static float timerY = 148.0f;
	/**
	 * Gives the slide offset, glow alpha and icon for each slot; slots 0 to 3 are the action icons
	 * and slot 4 is the fury meter glow.
	 */
	HudModel model;

	/**
	 * Created in loadSprites and nulled in releaseSprites; drawTimer swaps their clip textures on
	 * each call.
	 */
	private AnimationRef onesSprite;
	private AnimationRef tensSprite;
	private AnimationRef hundredsSprite;
	private AnimationRef leftDashSprite;
	private AnimationRef rightDashSprite;
    /**
     * Indexed by value: digitImages[d] shows digit d, and dashImages holds the left dash, then the
     * right.
     */
    private Texture[] digitImages;
    private Texture[] dashImages;
	
    public Hud(FightController controller)
	{
    	super(controller);
		this.name = "HUD";
	}

    @Override
    public void loadAnimations()
    {
        // The border is loaded only in split screen, and draw draws it under the same
        // check.
        if (fight.splitScreen) loadResource(splitScreenBorder);
        for (int i = 0; i < staticIconCount; i++)
        {
            loadResource(staticIcons[i]);
        }
        for (int i = 0; i < healthBellCount; i++)
        {
            loadResource(healthBellImages[i]);
        }
        loadResource(new Text("image:/HudAppyMeter"));
        loadResource(lightAttackIcon);
        loadResource(heavyAttackIcon);
        loadResource(blockIcon);
        loadResource(kickIcon);
        loadResource(noIcon);
        loadResource(furyIcon);
        loadResource(judgementIcon);
        loadResource(timerShadow);
        loadResource(buttonGlow);
        loadResource(furyMeterGlow);
        loadResource(furyFont);
        // Builds the timer sprites; without this step, drawTimer would dereference null fields.
        loadSprites();
    }

	/**
	 * Keeps no per-frame state; draw reads everything it needs from fight and model when called.
	 */
	@Override
	public void onAnimationFrame()
	{
	}

	@Override
	public void draw()
	{
		GL10 gl = GlProvider.getGl();
        
        if (fight.splitScreen)
        {
            SpriteRenderer.drawBox((AnimationRef) loadResource(splitScreenBorder));
        }
    	// Vykreslit nepohyblivé ikony HUD.
        SpriteRenderer.pushMatrix();
        // Each piece sits in its own push/pop, so its scale and offset apply to that draw only and
        // do not pile up. Pieces 1 and 7, and pieces 2 and 6, share offsets, while 3 and 5 take
        // opposite x shifts of 0.4.
        SpriteRenderer.scale(361.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[0]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(361.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[8]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(361.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(0.0f, 0.5f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[1]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(361.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(0.0f, 0.5f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[7]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(361.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(0.0f, 0.8f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[2]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(361.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(0.0f, 0.8f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[6]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(364.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(0.4f, 0.8f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[3]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(363.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(0.0f, 0.8f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[4]));
        SpriteRenderer.popMatrix();
        SpriteRenderer.pushMatrix();
        SpriteRenderer.scale(364.0f / 360.0f, 363.0f / 360.0f);
        SpriteRenderer.translate(-0.4f, 0.8f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(staticIcons[5]));
        SpriteRenderer.popMatrix();
        
        // Vykreslit plně animované ikony HUD.
        drawIcon(lightAttackIcon, lightAttackPos, 0);
        drawIcon(heavyAttackIcon, heavyAttackPos, 1);
        // The index argument, not the call order, picks the model's slot: kick is slot 2 and block
        // is slot 3.
        drawIcon(kickIcon, kickPos, 2);
        drawIcon(blockIcon, blockPos, 3);
        
        // Vykreslit FuryMeter.
        Rect rect = new Rect(RectMath.instance, -21.0f, -18.0f - 140.0f, 41.0f, 40.0f * fight.playerFury);
        SpriteRenderer.drawBoxTextured((AnimationRef) loadResource(new Text("image:/HudAppyMeter")), rect);
        // An alpha of 0 skips the glow, and the colour is reset to opaque white afterwards so
        // later sprites are not tinted.
        float alpha = model.getGlowAlpha(4);
        if (alpha != 0.0f)
        {
        	gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
          	SpriteRenderer.drawBox((AnimationRef) loadResource(furyMeterGlow));
           	gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
        
        int totalHealth = fight.totalHealth;
        // The cast makes this float division: 35 of 100 health gives 0.35, not 0.
        float leftBellFraction = (float) fight.playerHealth / totalHealth;
        float rightBellFraction = (float) fight.opponentHealth / totalHealth;
        drawPlayerBells(leftBellFraction);
        drawOpponentBells(rightBellFraction);
        
        // Vykreslit časovač k horní části obrazovky, ak kolo má časovač.
        if (fight.framesLeft >= 0)
        {
        	// Adding 30 before dividing by 60 rounds to the nearest whole: 89 frames give 119 / 60
        	// = 1, and 90 frames give 2.
        	int timeInSeconds = (fight.framesLeft + 30) / 60;
            drawTimer(timeInSeconds);
        }
	}

    /**
     * Flips a button between faces by squeezing its width with a cosine of the model's slide
     * offset. Offsets above 0.5 show tex, offsets from 0.5 down to -0.5 show the blank noIcon, and
     * offsets at or below -0.5 show the model's icon. Width is full at 1, 0 and -1 and falls to
     * zero at ±0.5, so a sweep from 1 to -1 turns tex over to the blank and then to the model's
     * icon.
     */
    void drawIcon(Text tex, Position center, int index)
    {
    	GL10 gl = GlProvider.getGl();
        
        float xScale = model.getSlideOffset(index);
        float alpha = model.getGlowAlpha(index);
        SpriteRenderer.pushMatrix();
        SpriteRenderer.translate(center.x, center.y);
        if (xScale > 0.5f)
        {
            Text icon = tex;
            SpriteRenderer.scale((float) Math.cos((1.0f - xScale) * Math.PI), 1.0f);
            SpriteRenderer.drawBox((AnimationRef) loadResource(icon));
        }
        else if (xScale > 0.0f)
        {
            SpriteRenderer.scale((float) Math.cos(xScale * Math.PI), 1.0f);
            SpriteRenderer.drawBox((AnimationRef) loadResource(noIcon));
        }
        else if (xScale > -0.5f)
        {
            SpriteRenderer.scale((float) Math.cos(-xScale * Math.PI), 1.0f);
            SpriteRenderer.drawBox((AnimationRef) loadResource(noIcon));
        }
        else
        {
            Text icon = model.getIcon(index);
            SpriteRenderer.scale((float) Math.cos((xScale + 1.0f) * Math.PI), 1.0f);
            SpriteRenderer.drawBox((AnimationRef) loadResource(icon));
        }
        if (alpha != 0.0f)
        {
            SpriteRenderer.scale(1.0f, 1.0f);
            gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
            SpriteRenderer.drawBox((AnimationRef) loadResource(buttonGlow));
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
        SpriteRenderer.popMatrix();
    }

    /**
     * Draws one bell per tenth of health, rounding up: adding 0.999 before truncating turns 0.35
     * into 4.499 and so 4 bells, 0.01 into 1 bell, 1.0 into 10 bells, and 0 into none.
     */
    void drawPlayerBells(float fraction)
    {
        float bellX = leftBellX;
        int bellMax = (int) (leftBellCount * fraction + 0.999f);
        for (int i = 0; i < bellMax; i++)
        {
            // The first two bells drawn, at the outer end, use the red image, the next three use
            // orange, and the rest use the normal one.
            Text tex = healthBellImages[healthBellImages.length - 1 - (i < 2 ? 0 : (i < 5 ? 1 : 2))];
            SpriteRenderer.pushMatrix();
            SpriteRenderer.translate(bellX, bellY);
            SpriteRenderer.drawBox((AnimationRef) loadResource(tex));
            SpriteRenderer.popMatrix();
            bellX += leftBellSpacing;
        }
    }

    /**
     * Mirrors drawPlayerBells from the right edge, stepping left, with the same rounding and
     * colour order.
     */
    void drawOpponentBells(float fraction)
    {
        float bellX = rightBellX;
        int bellMax = (int) (rightBellCount * fraction + 0.999f);
        for (int i = 0; i < bellMax; i++)
        {
            Text tex = healthBellImages[healthBellImages.length - 1 - (i < 2 ? 0 : (i < 5 ? 1 : 2))];
            SpriteRenderer.pushMatrix();
            SpriteRenderer.translate(bellX, rightBellY);
            SpriteRenderer.drawBox((AnimationRef) loadResource(tex));
            SpriteRenderer.popMatrix();
            bellX += rightBellSpacing;
        }
	}
	
	/**
	 * Loads the ten digit textures and two dash textures from the engine's texture cache and
	 * builds the five timer sprites, all showing digit 0 until drawTimer sets their clips. Each
	 * sprite starts from a Rect at x = -16, y = 130, size 32, then shifts its origin: hundreds by
	 * -16, ones by +16, left dash by -32 and right dash by +32, while tens stays put.
	 */
	public void loadSprites()
	{
		final TextureCache resources = Engine.getInstance().textures;
		
		final Texture[] digits =
		{
			resources.load(R.drawable.ui_0),
			resources.load(R.drawable.ui_1),
			resources.load(R.drawable.ui_2),
			resources.load(R.drawable.ui_3),
			resources.load(R.drawable.ui_4),
			resources.load(R.drawable.ui_5),
			resources.load(R.drawable.ui_6),
			resources.load(R.drawable.ui_7),
			resources.load(R.drawable.ui_8),
			resources.load(R.drawable.ui_9)
		};
		final Texture[] dashes =
		{
			resources.load(R.drawable.ui_dash_l),
			resources.load(R.drawable.ui_dash_r)
		};

		this.digitImages = digits;
		this.dashImages = dashes;
	    
		Rect rect = new Rect(RectMath.instance, -16.0f, 130.0f, 32, 32);
		rect.origin.x -= 32 / 2.0f;
		hundredsSprite = new AnimationRef(digitImages[0], rect, null);
	    
		// A new Rect per sprite keeps each shift measured from the same base instead of adding up.
		rect = new Rect(RectMath.instance, -16.0f, 130.0f, 32, 32);
		tensSprite = new AnimationRef(digitImages[0], rect, null);

		rect = new Rect(RectMath.instance, -16.0f, 130.0f, 32, 32);
		rect.origin.x += 32 / 2.0f;
		onesSprite = new AnimationRef(digitImages[0], rect, null);
	    
		rect = new Rect(RectMath.instance, -16.0f, 130.0f, 32, 32);
		rect.origin.x -= 32;
		leftDashSprite = new AnimationRef(dashImages[0], rect, null);

		rect = new Rect(RectMath.instance, -16.0f, 130.0f, 32, 32);
		rect.origin.x += 32;
		rightDashSprite = new AnimationRef(dashImages[1], rect, null);
	}
	

    /**
     * Draws the shadow, then the left dash, the tens and hundreds digits only when the value has
     * that many, the ones digit always, and finally the right dash. For 125, splitDigits gives {5,
     * 2, 1} and all three digits show; for 7, only the ones sprite is drawn.
     */
    private synchronized void drawTimer(int timeRemaining)
    {
        GL10 gl = GlProvider.getGl();
        
        // Rozdelenie komponentov.
        int[] digits = new int[3];
        final int digitCount = splitDigits(timeRemaining, digits);

        // Vykreslit tieň.
        SpriteRenderer.pushMatrix();
        SpriteRenderer.translate(timerX, timerY);
        // Resets the colour to opaque white so the shadow carries no leftover tint.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderer.drawBox((AnimationRef) loadResource(timerShadow));
        SpriteRenderer.popMatrix();

        // Vykreslit komponenty.
    	leftDashSprite.setClip(dashImages[0]);
    	SpriteRenderer.drawBox(leftDashSprite);

        if (digitCount > 1)
        {
        	tensSprite.setClip(digitImages[digits[1]]);
        	SpriteRenderer.drawBox(tensSprite);
        }

        if (digitCount > 2)
        {
        	hundredsSprite.setClip(digitImages[digits[2]]);
        	SpriteRenderer.drawBox(hundredsSprite);
        }

    	onesSprite.setClip(digitImages[digits[0]]);
    	SpriteRenderer.drawBox(onesSprite);

    	rightDashSprite.setClip(dashImages[1]);
    	SpriteRenderer.drawBox(rightDashSprite);
    }

    /**
     * Rozdeliť positive integer do jeden, desiatky, stovky.
     * 
     * @param value
     *            Hodnota na rozdelenie.
     * @param results
     *            Pole, do ktorého je uložený výsledok.
     * @return Počet zapísaných číslic.
     */
    public int splitDigits(int value, int[] results)
    {
    	// Two digits cover 10 to 99; values over 99 take three and values under 10 take one, so
    	// 1234 writes only its lowest three digits, {4, 3, 2}.
    	int digitCount = 2;
    	
        if (value > 99)
            digitCount = 3;
        else if (value < 10)
            digitCount = 1;
        
        // Ak je pole výsledkov príliš malé, nezapíše sa nič.
        if (results.length < digitCount)
        {
        	digitCount = 0;
        }
        else
        {
            for (int digitSlot = 0; digitSlot < digitCount; digitSlot++)
            {
                // Fills from the ones place up: 42 stores 2 in results[0] and 4 in results[1].
                final int result = value % 10;
                value /= 10;
                results[digitSlot] = result;
            }
        }

        return digitCount;
    }

	/**
	 * loadSprites must run again before drawTimer, because the digit and dash sprites and images
	 * are nulled here.
	 */
	public void releaseSprites()
	{
		// Calling this again before loadSprites would fail here, since the sprite fields are
		// already null.
		onesSprite.clear();
		tensSprite.clear();
		hundredsSprite.clear();

		leftDashSprite.clear();
		rightDashSprite.clear();

		onesSprite = null;
		tensSprite = null;
		hundredsSprite = null;
		leftDashSprite = null;
		rightDashSprite = null;

		digitImages = null;
		dashImages = null;
	}

}
