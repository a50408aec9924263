/*
 * Shows a chest's contents in a 3-by-2 grid menu and moves chosen items into the player's
 * inventory. While the menu is closed, update watches for a DOWN touch on a chest near the camera.
 * That chest is stored in openedChest and chestMenuOpened is set. While the flag is set, update
 * hands each frame to updateChestMenu, and render draws the nearby chests and then the menu. The
 * menu buttons are repositioned from the camera's upper-left corner each frame before they read
 * touches, so their world-space bounds follow the view.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.ChestEntity;
import com.beldeto.killerjack.Game.Entities.ItemEntity;
import com.beldeto.killerjack.Game.Events.ErrorEvent;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.Tools.Button;

import java.util.ArrayList;

public class ChestController extends Controller {
    /**
     * Chest whose menu is shown. It is assigned in update just before chestMenuOpened is set, and
     * every menu method reads it without a null check.
     */
    ChestEntity openedChest;

    /**
     * Grid size in cells. Cell index i maps to column i % itemGridWidth and row i / itemGridWidth,
     * so index 4 is column 1, row 1.
     */
    int itemGridWidth = 3;
    int itemGridHeight = 2;
    /**
     * Cell size in screen units. A further 2-unit gap is added per column and per row between
     * neighbouring cells.
     */
    int itemButtonWidth = 66;
    int itemButtonHeight = 32;
    boolean chestMenuOpened = false;
    /**
     * Highlighted cell, from 0 to 5. It can point past the last item when the chest holds fewer
     * than six, so readers compare it to items.size() first.
     */
    int selectedItemID = 0;
    /**
     * Reused every frame to collect picked-up items, which are removed only after the loop over
     * openedChest.items ends. Removing inside a for-each would throw
     * ConcurrentModificationException.
     */
    ArrayList<ItemEntity> itemsToRemove;

    /**
     * One event instance, sent for every frame in which a pickup fails.
     */
    ErrorEvent errorEvent;

    Button itemButtons[];
    Button takeAllButton;
    Button takeButton;
    Button chestScreenButton;

    public ChestController(Game game) {
        super(game);

        itemsToRemove = new ArrayList<>();
        errorEvent = new ErrorEvent();

        // These first positions ignore the camera. updateChestMenu overwrites them through
        // updateButtonPositions before any button reads touches.
        int id = 0;
        itemButtons = new Button[itemGridWidth * itemGridHeight];
        for (int y = 0; y < itemGridHeight; y++) {
            for (int x = 0; x < itemGridWidth; x++) {
                itemButtons[id++] = new Button(
                        109 + x * itemButtonWidth + itemButtonWidth / 2.0f + x * 2,
                        58 + y * itemButtonWidth + itemButtonWidth / 2.0f + y * 2,
                        itemButtonWidth,
                        itemButtonHeight
                );
            }
        }

        // Zero-size placeholders until updateButtonPositions gives them camera-relative bounds.
        takeAllButton = new Button(0, 0, 0, 0);
        takeButton = new Button(0, 0, 0, 0);
        chestScreenButton = new Button(0, 0, 0, 0);
    }

    /**
     * Each cell gets the panel offset plus half the cell size plus the gaps. For column 1, row 0
     * that is x = 109 + 66 + 33 + 2 = 210 and y = 58 + 0 + 16 + 0 = 74, both added to the camera
     * corner.
     */
    public void updateButtonPositions() {
        int id = 0;
        for (int y = 0; y < itemGridHeight; y++) {
            for (int x = 0; x < itemGridWidth; x++) {
                itemButtons[id++].set(
                        game.camera.getUpperLeft().x + 109 + x * itemButtonWidth + itemButtonWidth / 2.0f + x * 2,
                        game.camera.getUpperLeft().y + 58 + y * itemButtonHeight + itemButtonHeight / 2.0f + y * 2,
                        itemButtonWidth,
                        itemButtonHeight
                );
            }
        }

        // The two action buttons are 62x34, placed 31 and 17 units in from the corners where
        // renderChestMenu draws their pushed sprites. chestScreenButton spans the 221x195 panel
        // from (99,18), and a DOWN touch outside it closes the menu.
        takeAllButton.set(game.camera.getUpperLeft().x + 250 + 31, game.camera.getUpperLeft().y + 134 + 17, 62, 34);
        takeButton.set(game.camera.getUpperLeft().x + 250 + 31, game.camera.getUpperLeft().y + 171 + 17, 62, 34);
        chestScreenButton.set(game.camera.getUpperLeft().x + 99 + 110.5f, game.camera.getUpperLeft().y + 18 + 97.5f, 221, 195);
    }

    public void renderChestMenu() {
        game.getGraphicsSystem().renderObject(AssetManager.chestScreenObject, game.camera.getUpperLeft().x + 0, game.camera.getUpperLeft().y + 0, Global.Layer.HUD_LAYER.ordinal() + 0.1f);

        // Converts the selected index to grid coordinates. The outline uses the cell's corner
        // offset, without the half-size term that the item sprites add.
        int selectedX = selectedItemID % itemGridWidth;
        int selectedY = selectedItemID / itemGridWidth;
        game.getGraphicsSystem().renderObject(
                AssetManager.inventoryItemOutlineRenderable,
                109 + game.camera.getUpperLeft().x + selectedX * itemButtonWidth + selectedX * 2,
                58 + game.camera.getUpperLeft().y + selectedY * itemButtonHeight + selectedY * 2,
                Global.Layer.HUD_LAYER.ordinal() + 0.2f);

        // The pushed sprite appears only while the button is held, but the label is drawn either
        // way.
        if (takeAllButton.isHeldDown()) {
            game.getGraphicsSystem().renderObject(AssetManager.inventoryActionButtonPushedRenderable, game.camera.getUpperLeft().x + 250, game.camera.getUpperLeft().y + 134, Global.Layer.HUD_LAYER.ordinal() + 0.3f);
        }
        game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 250 + 31, game.camera.getUpperLeft().y + 130 + 3 + 17, Global.Layer.HUD_LAYER.ordinal() + 0.3f, 0.07f, 1, 1, 1, 1, "Take all", TextRenderer.TextAlignment.Center);
        if (takeButton.isHeldDown()) {
            game.getGraphicsSystem().renderObject(AssetManager.inventoryActionButtonPushedRenderable, game.camera.getUpperLeft().x + 250, game.camera.getUpperLeft().y + 171, Global.Layer.HUD_LAYER.ordinal() + 0.3f);
        }
        game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 250 + 31, game.camera.getUpperLeft().y + 167 + 3 + 17, Global.Layer.HUD_LAYER.ordinal() + 0.3f, 0.07f, 1, 1, 1, 1, "Take", TextRenderer.TextAlignment.Center);

        // Items fill cells in list order, so item i sits in the same cell as itemButtons[i], and
        // selectedItemID indexes both.
        for (int i = 0; i < openedChest.items.size(); i++) {
            ItemEntity item = openedChest.items.get(i);
            int cellX = i % itemGridWidth;
            int cellY = i / itemGridWidth;
            game.getGraphicsSystem().renderObject(
                    item.renderableObject,
                    game.camera.getUpperLeft().x + 109 + cellX * itemButtonWidth + itemButtonWidth / 2.0f + cellX * 2,
                    game.camera.getUpperLeft().y + 58 + cellY * itemButtonHeight + itemButtonHeight / 2.0f + cellY * 2,
                    Global.Layer.HUD_LAYER.ordinal() + 0.3f
            );
        }

        // Item info is drawn only when the selected cell actually holds an item.
        if (selectedItemID < openedChest.items.size()) {
            renderItemInfo(openedChest.items.get(selectedItemID));
        }
    }

    /**
     * Chests near the camera are drawn from their bounds' upper-left corner, as the map tiles are,
     * and the chest menu over them while it is open.
     */
    @Override
    public void render() {
        StaticEntityArray nearChests = game.entityManager.chests.getNearEntities(game.camera.getBounds());
        for (int i = 0; i < nearChests.size(); i++) {
            ChestEntity chest = (ChestEntity) nearChests.get(i);
            game.getGraphicsSystem().renderObject(chest.renderableAnimation.getFrame(), chest.bounds.left(), chest.bounds.top(), chest.layer.ordinal());
        }

        if (chestMenuOpened) {
            renderChestMenu();
        }
    }

    /**
     * While the menu is open it runs and the opened chest plays its opening once. Otherwise a
     * DOWN touch on a chest opens that chest's menu with the first cell selected.
     */
    @Override
    public void update(float dt) {
        // While the menu is open, touches go only to the menu, and no other chest can be opened.
        if (chestMenuOpened) {
            updateChestMenu();
            openedChest.renderableAnimation.update(dt);
            return;
        }

        StaticEntityArray nearChests = game.entityManager.chests.getNearEntities(game.camera.getBounds());
        // Every touch is tested against every nearby chest. If several DOWN touches or chests
        // match, the last match in loop order becomes openedChest.
        for (TouchEvent event : game.touchEvents) {
            for (int i = 0; i < nearChests.size(); i++) {
                ChestEntity chest = (ChestEntity) nearChests.get(i);
                if (event.action == TouchEvent.TouchAction.DOWN && chest.bounds.pointInside(event.worldPosition.x, event.worldPosition.y)) {
                    openedChest = chest;
                    selectedItemID = 0;
                    chestMenuOpened = true;
                }
            }
        }
    }

    public void renderItemInfo(ItemEntity item) {
        // Only GunItem stats are shown, so any other item kind gets no info text.
        if (item.item instanceof GunItem) {
            GunItem gun = (GunItem)item.item;

            // With hitDamage 12 and bulletsPerShot 3 this reads "12x3". A single bullet shows just
            // "12".
            String hitDamage = "" + gun.hitDamage;
            if (gun.bulletsPerShot > 1) {
                hitDamage =  hitDamage + "x" + gun.bulletsPerShot;
            }

            // Damage, Atkspeed, Crit Chance, level req.
            game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 113, game.camera.getUpperLeft().y + 141, Global.Layer.WINDOW_LAYER.ordinal() + 0.5f, 0.055f, 1, 1, 1, 1, "Bullet damage: " + hitDamage, TextRenderer.TextAlignment.Left);
            // The stat rows sit 10 units apart below the first one.
            game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 113, game.camera.getUpperLeft().y + 141 + 10, Global.Layer.WINDOW_LAYER.ordinal() + 0.5f, 0.055f, 1, 1, 1, 1, "Attack speed: " + Global.formatter.format(gun.attackSpeed), TextRenderer.TextAlignment.Left);
            game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 113, game.camera.getUpperLeft().y + 141 + 20, Global.Layer.WINDOW_LAYER.ordinal() + 0.5f, 0.055f, 1, 1, 1, 1, "Critical hit chance: " + Global.formatter.format(gun.criticalHitChance), TextRenderer.TextAlignment.Left);
            game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 113, game.camera.getUpperLeft().y + 141 + 30, Global.Layer.WINDOW_LAYER.ordinal() + 0.5f, 0.055f, 1, 1, 1, 1, "Level required: " + gun.levelRequired, TextRenderer.TextAlignment.Left);
        }
    }

    /**
     * Runs every frame while the menu is open: reposition the buttons, close on an outside touch,
     * update the selection, then handle Take all or Take. The rest of the method still runs in the
     * frame the menu closes.
     */
    public void updateChestMenu() {
        updateButtonPositions();

        ArrayList<TouchEvent> touchEvents = game.touchEvents;
        for (TouchEvent event : touchEvents) {
            if (event.action == TouchEvent.TouchAction.DOWN) {
                // Any DOWN touch outside the panel clears the flag. A touch inside the panel
                // leaves the menu open.
                if (!chestScreenButton.getBounds().pointInside(event.worldPosition.x, event.worldPosition.y)) {
                    chestMenuOpened = false;
                }
            }
        }

        // Clicking a cell selects it even when it is empty. Take then does nothing, because of the
        // size check below.
        for (int i = 0; i < itemGridWidth * itemGridHeight; i++) {
            itemButtons[i].update(touchEvents);

            if (itemButtons[i].isClickedDown()) {
                selectedItemID = i;
            }
        }

        takeAllButton.update(touchEvents);
        takeButton.update(touchEvents);

        // Cleared first so that only this frame's pickups are removed from the chest.
        itemsToRemove.clear();
        boolean error = false;
        // Take all tries every item. Items that fail stay in the chest, and all failures together
        // raise a single error event. A Take in the same frame is left out, so nothing is taken
        // twice.
        if (takeAllButton.isClickedDown()) {
            for (ItemEntity item : openedChest.items) {
                // A false result leaves the item in the chest and marks the frame as failed.
                boolean pickedUp = game.entityManager.playerEntity.pickUpItem(item);

                if (pickedUp) {
                    itemsToRemove.add(item);
                } else {
                    error = true;
                }
            }
        } else if (takeButton.isClickedDown()) {
            if (selectedItemID < openedChest.items.size()) {
                ItemEntity item = openedChest.items.get(selectedItemID);
                boolean pickedUp = game.entityManager.playerEntity.pickUpItem(item);

                if (pickedUp) {
                    itemsToRemove.add(item);
                } else {
                    error = true;
                }
            }
        }

        if (error) {
            game.eventHandler.onEvent(errorEvent);
        }

        // Every picked-up item leaves the list in one step, after iteration has ended.
        openedChest.items.removeAll(itemsToRemove);
    }
}
