/*
 * Touch-driven turret building. A turret icon drawn 216 units right of and below the camera's
 * upper-left corner starts a drag when touched. Releasing the touch snaps the dragged turret to a
 * 32-unit grid and buys it if affordable and the cell is free. Tapping a placed turret opens a
 * menu beside it whose Sell button refunds half the price. update must run each frame before
 * render, because it moves the icon bounds and sets the selection flags that render reads.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.TurretEntity;
import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.Tools.Button;
import com.beldeto.killerjack.Tools.Rectangle;

public class TurretBuildManager
{
    Game game;

    /**
     * Touch area of the build icon, rebuilt every update so it follows the camera.
     */
    Rectangle turret1Bounds;
    /**
     * True while a new turret is being dragged from the icon.
     */
    boolean turretIsSelected;
    TurretEntity selectedTurret;

    /**
     * True while the sell and upgrade menu is shown for editingTurret.
     */
    boolean turretEditingSelected;
    TurretEntity editingTurret;
    Button sellButton;
    Button upgradeButton;

    public TurretBuildManager(Game game)
    {
        this.game = game;
        turret1Bounds = new Rectangle(0, 0, 0, 0);
        turretIsSelected = false;

        turretEditingSelected = false;
        editingTurret = null;
        sellButton = new Button(0, 0, 0, 0);
        upgradeButton = new Button(0, 0, 0, 0);
    }

    public void updateTurretBounds()
    {
        // This uses the same 216-unit offset at which render draws the icon, so touches land on
        // what is drawn.
        this.turret1Bounds.set(game.camera.getUpperLeft().x + 200 + 16, game.camera.getUpperLeft().y + 200 + 16, 32f, 32f);
    }
    
    public void placeTurret()
    {
        // If the player cannot afford the turret, nothing is charged and the dragged turret is
        // dropped.
        if(game.entityManager.playerEntity.inventory.money >= selectedTurret
                .price)
        {
            // Adding 16 before truncating rounds to the nearest cell for positive coordinates; for
            // example x = 47 gives 63 / 32 = 1.97, which truncates to 1 and snaps to 32, while x =
            // 48 snaps to 64. The cast truncates toward zero, so x = -20 gives -4 / 32, which
            // snaps to 0.
            this.selectedTurret.position.x = (int)((this.selectedTurret.position.x + 16) / 32) * 32;
            this.selectedTurret.position.y = (int)((this.selectedTurret.position.y + 16) / 32) * 32;
            // Position was written directly rather than through setPosition, so updateBounds is
            // called after snapping.
            this.selectedTurret.updateBounds();

            //Check if there's another turret there
            for(TurretEntity t : game.entityManager.turrets)
                if(t.position.x == this.selectedTurret.position.x && t.position.y == this
                        .selectedTurret.position.y)
                {
                    this.turretIsSelected = false;
                    return;
                }

            game.entityManager.addTurret(this.selectedTurret);
            // Money is deducted only after the turret has been added.
            game.entityManager.playerEntity.inventory.money -= this.selectedTurret.price;
        }

        this.turretIsSelected = false;
    }

    public void render()
    {
        if(turretIsSelected)
        {
            // The turret being dragged is drawn on the HUD layer at the touch position.
            game.getGraphicsSystem().renderObject(AssetManager.turretBody, selectedTurret.position.x, selectedTurret.position.y, Global.Layer.HUD_LAYER.ordinal());
            game.getGraphicsSystem().renderObject(AssetManager.turretHead, selectedTurret.position.x, selectedTurret.position.y, Global.Layer.HUD_LAYER.ordinal());
        }

        // The build icon is drawn every frame, whether or not anything is selected.
        game.getGraphicsSystem().renderObject(AssetManager.turretBody, game.camera.getUpperLeft().x + 200 + 16, game.camera.getUpperLeft().y + 200 + 16, Global.Layer.ENEMY_LAYER.ordinal());
        game.getGraphicsSystem().renderObject(AssetManager.turretHead, game.camera.getUpperLeft().x + 200 + 16, game.camera.getUpperLeft().y + 200 + 16, Global.Layer.ENEMY_LAYER.ordinal());

        if(turretEditingSelected)
            renderTurretEditingMenu();
    }

    public void updateTurretEditingMenu()
    {
        // Both buttons are 32x16 and sit 32 units right of and below the turret, with Upgrade
        // directly under Sell.
        sellButton.set(editingTurret.position.x + 32, editingTurret.position.y + 32, 32, 16);
        upgradeButton.set(editingTurret.position.x + 32, editingTurret.position.y + 32 + 16, 32, 16);

        sellButton.update(game.touchEvents);
        upgradeButton.update(game.touchEvents);

        if(sellButton.isClickedDown())
        {
            // Selling refunds half the price; for example a price of 100 returns 50.
            game.entityManager.playerEntity.inventory.money += editingTurret.price / 2f;
            game.entityManager.removeTurret(editingTurret);
        }

    }

    public void renderTurretEditingMenu()
    {
        // Labels are drawn at the button positions in white at scale 0.07 on the HUD layer.
        game.textRenderingManager.renderText(sellButton.getPosition().x, sellButton.getPosition().y, Global.Layer.HUD_LAYER.ordinal(), 0.07f, 1f, 1f, 1f, 1f, "Sell", TextRenderer.TextAlignment.Center);
        game.textRenderingManager.renderText(upgradeButton.getPosition().x, upgradeButton.getPosition().y, Global.Layer.HUD_LAYER.ordinal(), 0.07f, 1f, 1f, 1f, 1f, "Upgrade", TextRenderer.TextAlignment.Center);
    }
    
    public void update(float dt)
    {
        updateTurretBounds();

        // The menu buttons see this frame's touches before the loop below, so a DOWN on Sell is
        // acted on before that same DOWN closes the menu by missing every turret.
        if(turretEditingSelected)
            updateTurretEditingMenu();

        // Within one event, a DOWN on the icon starts a drag, an UP places the turret, MOVE or
        // NONE drags it, and any DOWN re-picks which turret's menu is open.
        for(TouchEvent event : game.touchEvents)
        {
            if(event.action == TouchEvent.TouchAction.DOWN && turret1Bounds.pointInside(event.worldPosition.x, event.worldPosition.y))
            {
                turretIsSelected = true;
                // A fresh turret is created for each drag and only enters the world if placeTurret
                // accepts it.
                selectedTurret = new TurretEntity(event.worldPosition.x, event.worldPosition.y);
            }

            if(turretIsSelected)
            {
                if(event.action == TouchEvent.TouchAction.UP)
                    placeTurret();

                if(event.action == TouchEvent.TouchAction.MOVE || event.action == TouchEvent.TouchAction.NONE)
                {
                    selectedTurret.position.x = event.worldPosition.x;
                    selectedTurret.position.y = event.worldPosition.y;
                }
            }

            // A DOWN anywhere closes the menu unless it lands inside a placed turret's bounds.
            // When turrets overlap, the first one in the list wins.
            if(event.action == TouchEvent.TouchAction.DOWN)
            {
                turretEditingSelected = false;

                for(TurretEntity turret : game.entityManager.turrets)
                    if(turret.bounds.pointInside(event.worldPosition.x, event.worldPosition.y))
                    {
                        turretEditingSelected = true;
                        editingTurret = turret;
                        break;
                    }
            }


        }
    }
}
