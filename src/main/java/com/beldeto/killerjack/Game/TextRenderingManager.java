/*
 * Runs the floating HUD texts as pooled MovingFont objects held in movingFonts: damage numbers,
 * critical hits, experience, level up and combo messages. Each popup method takes a font from the
 * pool, sets it up and appends it to the list. update advances every font, returns the expired
 * ones to the pool and drops them from the list; render draws the list in order. One TextRenderer
 * is shared by every popup and by the immediate renderText helpers, so any state one caller sets
 * carries over to the next.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.Font;
import com.beldeto.killerjack.System.Pool;
import com.beldeto.killerjack.System.TextRenderer;

import java.util.ArrayList;
import java.util.Random;

public class TextRenderingManager {
    private Game game;
    private Font font;
    private TextRenderer textRenderer;

    ArrayList<MovingFont> movingFonts;

    /**
     * Each field holds the single on-screen instance of its popup, so the next call can remove
     * that instance before adding a replacement.
     */
    MovingFont comboChangedFont, comboNameFont, experienceMovingFont, levelUpFont, comboFinishedFont;

    ArrayList<MovingFont> fontsToRemove;

    Random random;

    Pool<MovingFont> movingFontPool;

    public TextRenderingManager(Game game) {
        this.game = game;
        this.font = AssetManager.font;
        textRenderer = new TextRenderer(font);
        movingFonts = new ArrayList<>();
        textRenderer.setAlignment(TextRenderer.TextAlignment.Center);
        fontsToRemove = new ArrayList<>();
        textRenderer.setZ(Global.Layer.HUD_LAYER.ordinal());
        random = new Random();
        movingFontPool = new Pool<>(MovingFont.class, 100);

    }

    public void addDamageText(float spawnX, float spawnY, int value) {
        float deltaX;
        // Picks a sideways start of 20 or -20 with even odds, so successive damage numbers spread
        // to both sides. The second delta is a fixed -80, and disableGravity is not called for
        // this popup, unlike the others.
        if (random.nextFloat() > 0.5) {
            deltaX = 20;
        } else {
            deltaX = -20;
        }
        MovingFont movingFont = movingFontPool.getObject();

        movingFont.set(game, textRenderer, spawnX, spawnY, deltaX, -80, Integer.toString(value), TextRenderer.TextAlignment.Center, false);
        movingFont.setZ(Global.Layer.HUD_LAYER.ordinal());
        movingFonts.add(movingFont);

    }

    public void addExperienceText(int value) {
        // Before the first call, and once its text has expired, the field is null. The list never
        // holds null, so contains returns false and nothing is removed.
        if (movingFonts.contains(experienceMovingFont)) {
            movingFonts.remove(experienceMovingFont);
        }
        MovingFont movingFont = movingFontPool.getObject();

        // Only one XP text exists at a time. Calls with 5 and then 7 leave just "+7 XP" on screen,
        // not a sum.
        movingFont.set(game, textRenderer, -90, -100, 0, 0, "+" + Integer.toString(value) + " XP", TextRenderer.TextAlignment.Left, true);
        experienceMovingFont = movingFont;
        movingFont.disableGravity();
        movingFont.setZ(Global.Layer.HUD_LAYER.ordinal());
        movingFonts.add(movingFont);
    }

    public void addCriticalHitText(float spawnX, float spawnY) {
        MovingFont movingFont = movingFontPool.getObject();


        movingFont.set(game, textRenderer, spawnX, spawnY, 0, 0, "Critical", TextRenderer.TextAlignment.Center, false);
        // Drawn in opaque red at the hit point with zero deltas and gravity off, so it stays where
        // it spawned.
        movingFont.setColor(1, 0, 0, 1);
        movingFont.disableGravity();
        movingFont.setZ(Global.Layer.HUD_LAYER.ordinal());
        movingFonts.add(movingFont);

    }

    /**
     * Draws text immediately instead of as a popup, and returns its width as measured at the scale
     * just set. The alignment, scale, depth and colour are not restored afterwards, so later users
     * of the shared renderer inherit them.
     */
    public float renderText(float x, float y, float z, float fontScale, float r, float g, float b, float a, String text, TextRenderer.TextAlignment textAlignment) {
        textRenderer.setAlignment(textAlignment);
        textRenderer.setScale(fontScale);
        textRenderer.setZ(z);
        textRenderer.setColor(r, g, b, a);
        textRenderer.renderText(game.getGraphicsSystem(), x, y, text);
        return textRenderer.getTextWidth(text);
    }

    /**
     * Wraps words greedily using whatever scale and alignment the renderer already has. Each word
     * is tested without its trailing space, but the cursor moves by its width with the space.
     * Example: x 0, width 100, words 40 wide and a space of 10. The first word lands at 0 and the
     * second at 50, since 50 + 40 < 100. A third wraps, because 100 + 40 is not below 100. A word
     * wider than the box is still drawn on a line of its own and overflows; if the first word is
     * too wide, the first line stays empty.
     */
    public void renderTextFitToBoundsWidth(float x, float y, float width, float spacing, String text) {
        // Runs of spaces produce empty words, and each one still moves the cursor by the width of
        // one space.
        String[] words = text.split(" ");
        float currentX = x;
        float currentY = y;
        for (int i = 0; i < words.length; i++) {
            if (textRenderer.getTextWidth(words[i]) + currentX < x + width) {
                textRenderer.renderText(game.getGraphicsSystem(), currentX, currentY, words[i] + " ");
                currentX += textRenderer.getTextWidth(words[i] + " ");
            } else {
                currentX = x;
                currentY += spacing;
                // the word that did not fit starts the new line
                textRenderer.renderText(game.getGraphicsSystem(), currentX, currentY, words[i] + " ");
                currentX += textRenderer.getTextWidth(words[i] + " ");
            }
        }

    }

    public void renderLevelUpText() {
        if (movingFonts.contains(levelUpFont)) {
            movingFonts.remove(levelUpFont);
        }
        MovingFont movingFont = movingFontPool.getObject();

        // Replaces any earlier level-up text. It starts at scale 0.3 with shrinkingSpeed 5; the
        // combo texts start at 0.15 with 10 or at 0.10 with 15.
        movingFont.set(game, textRenderer, 0, -30, 0, 0, "LEVEL UP", TextRenderer.TextAlignment.Center, true);
        movingFont.disableGravity();
        levelUpFont = movingFont;
        movingFont.shrinkingSpeed = 5;
        movingFont.currentFontScale = 0.3f;
        movingFonts.add(movingFont);

    }

    public void renderComboFinished(int experienceGained, int comboLength) {
        if (movingFonts.contains(comboFinishedFont)) {
            movingFonts.remove(comboFinishedFont);
        }
        MovingFont movingFont = movingFontPool.getObject();


        // Uses the same y of -70, scale 0.15 and shrinkingSpeed 10 as the kill-count text from
        // renderComboChanged.
        movingFont.set(game, textRenderer, 0, -70, 0, 0, comboLength + " KILLED", TextRenderer.TextAlignment.Center, true);
        movingFont.shrinkingSpeed = 10;
        movingFont.disableGravity();
        movingFont.currentFontScale = 0.15f;
        movingFont.setZ(Global.Layer.HUD_LAYER.ordinal());
        comboFinishedFont = movingFont;
        movingFonts.add(movingFont);

    }

    /**
     * Shows two texts, the kill count at y -70 and a combo name at y -52, and each replaces its
     * previous instance.
     */
    public void renderComboChanged(int comboLength) {
        if (movingFonts.contains(comboChangedFont)) {
            movingFonts.remove(comboChangedFont);
        }
        if (movingFonts.contains(comboNameFont)) {
            movingFonts.remove(comboNameFont);
        }
        String comboName;

        // The thresholds step by 10 from 20 to 200 and the first match wins. For example, 57 gives
        // "Mega Kill", 200 or more gives "Unimaginable", and anything under 20, including zero or
        // negative counts, gives "Ultra Kill".
        if (comboLength >= 200) {
            comboName = "Unimaginable";
        } else if (comboLength >= 190) {
            comboName = "Fatality";
        } else if (comboLength >= 180) {
            comboName = "Remorseless";
        } else if (comboLength >= 170) {
            comboName = "Unforgiving";
        } else if (comboLength >= 160) {
            comboName = "Stupidly Deadly";
        } else if (comboLength >= 150) {
            comboName = "Eliminator";
        } else if (comboLength >= 140) {
            comboName = "Massacre";
        } else if (comboLength >= 130) {
            comboName = "Beast!";
        } else if (comboLength >= 120) {
            comboName = "Spectacular";
        } else if (comboLength >= 110) {
            comboName = "Crazy Kill";
        } else if (comboLength >= 100) {
            comboName = "Beyond Godlike";
        } else if (comboLength >= 90) {
            comboName = "Godlike";
        } else if (comboLength >= 80) {
            comboName = "Monster Kill";
        } else if (comboLength >= 70) {
            comboName = "Wicked Sick";
        } else if (comboLength >= 60) {
            comboName = "Unstoppable";
        } else if (comboLength >= 50) {
            comboName = "Mega Kill";
        } else if (comboLength >= 40) {
            comboName = "Dominating";
        } else if (comboLength >= 30) {
            comboName = "Killing Spree";
        } else if (comboLength >= 20) {
            comboName = "Rampage";
        } else {
            comboName = "Ultra Kill";
        }

        // The count text starts at scale 0.15 with shrinkingSpeed 10, the name at 0.10 with 15,
        // and both have gravity off.
        MovingFont countFont = movingFontPool.getObject();
        countFont.set(game, textRenderer, 0, -70, 0, 0, Integer.toString(comboLength) + " KILLS!", TextRenderer.TextAlignment.Center, true);


        MovingFont nameFont = movingFontPool.getObject();
        nameFont.set(game, textRenderer, 0, -52, 0, 0, comboName, TextRenderer.TextAlignment.Center, true);
        comboChangedFont = countFont;
        countFont.disableGravity();
        countFont.shrinkingSpeed = 10;
        countFont.currentFontScale = 0.15f;
        countFont.setZ(Global.Layer.HUD_LAYER.ordinal());
        movingFonts.add(countFont);

        comboNameFont = nameFont;
        nameFont.disableGravity();
        nameFont.shrinkingSpeed = 15;
        nameFont.currentFontScale = 0.10f;
        nameFont.setZ(Global.Layer.HUD_LAYER.ordinal());
        movingFonts.add(comboNameFont);
    }

    public void render() {
        int fontCount = movingFonts.size();
        for (int i = 0; i < fontCount; i++) {
            movingFonts.get(i).render();
        }


    }

    public void update(float dt) {
        // Works in two passes. Expired fonts are gathered first and removed afterwards, because
        // removing inside the indexed loop would shift later fonts and skip one. A font expires
        // once its currentFontScale is zero or below after this update.
        fontsToRemove.clear();
        int fontCount = movingFonts.size();
        MovingFont movingFont;
        for (int i = 0; i < fontCount; i++) {
            movingFont = movingFonts.get(i);

            movingFont.update(dt);
            if (movingFont.currentFontScale <= 0) {
                fontsToRemove.add(movingFont);
            }
        }
        fontCount = fontsToRemove.size();
        MovingFont movingFontToRemove;
        for (int i = 0; i < fontCount; i++) {
            movingFontToRemove = fontsToRemove.get(i);
            movingFontPool.giveBackObject(movingFontToRemove);
            // A pooled font comes back as another text, so the fields below let go of it.
            if (movingFontToRemove == comboChangedFont) comboChangedFont = null;
            if (movingFontToRemove == comboNameFont) comboNameFont = null;
            if (movingFontToRemove == experienceMovingFont) experienceMovingFont = null;
            if (movingFontToRemove == levelUpFont) levelUpFont = null;
            if (movingFontToRemove == comboFinishedFont) comboFinishedFont = null;
        }

        movingFonts.removeAll(fontsToRemove);

    }


}
