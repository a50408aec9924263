/*
 * A gun shop panel: a list of guns that scrolls in a 203x99 window, with Buy and Equip buttons and
 * a stats panel that compares the selected gun with the equipped one. The constructor builds one
 * row per gun, spaced 33 units apart, and equips the first gun, marking it bought. Each frame,
 * update() moves the hit areas with the camera, then handles closing the shop, buying, equipping,
 * selecting and dragging. render() draws the rows that overlap the window, the scroll knob, the
 * buttons and the stats. scrollPositionY is the shared state: an offset of 0 or less that every
 * row uses, and both dragging paths and the knob read or write it.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.ItemEntity;
import com.beldeto.killerjack.Game.Events.ErrorEvent;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.Tools.Button;
import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.ArrayList;

public class ScrollView
{
	/**
	 * Colour intensities for the shop's text: green marks an affordable price, a met level or
	 * ownership, red marks unmet ones, and green with blue marks the equipped gun.
	 */
	float redValue = 0.9f;
	float greenValue = 0.9f;
	float blueValue = 0.9f;
	Game game;
	/**
	 * Offset of the list window's top-left corner from the camera's upper-left corner.
	 */
	private float topLeftX, topLeftY;
	/**
	 * True while a drag that began on the scrollbar track is in progress; an UP event clears it.
	 */
	private boolean touchingScroll;
	/**
	 * The list window, given by its centre (half its size past the top-left corner); rows that
	 * don't overlap it are not drawn.
	 */
	private Rectangle bounds;
	ArrayList<ScrollItem> scrollItems;
	ErrorEvent errorEvent;
	private Button buyButton;
	private Button equipButton;
	private Rectangle windowBounds;
	private Rectangle scrollBounds;
	/**
	 * Taken from the first weapon sprite's size and used to place every gun icon.
	 */
	private float gunHalfWidth;
	private float gunHalfHeight;
	/**
	 * True from a DOWN inside the track or the list until an UP event, so later events keep
	 * dragging wherever they are.
	 */
	boolean isPressed;
	/**
	 * The previous touch point, so a list drag moves by the difference between events.
	 */
	private Vector2 lastTouchPosition;
	//The current Y position of all the elements from the top
	private float scrollPositionY;
	//The minimum and maximum Y position (maximum is 0). How high we can scroll up until the lowest element reaches the bottom
	private float minScrollY;
	private float maxScrollY;
	private ScrollItem selectedItem;

	/**
	 * itemList must not be empty, because its first entry is selected; game.camera and the player
	 * entity must already exist.
	 */
	public ScrollView(Game game, float topLeftX, float topLeftY, ArrayList<GunItem> itemList)
	{
		this.game = game;
		this.topLeftX = topLeftX;
		this.topLeftY = topLeftY;
		touchingScroll = false;
		bounds = new Rectangle(topLeftX + 203.0f / 2.0f, topLeftY + 99.0f / 2.0f, 203.0f, 99.0f);
		scrollItems = new ArrayList<ScrollItem>();

		for(GunItem i : itemList)
		{
			// Starting positions at 33 units per row; the next loop replaces them with
			// camera-relative ones.
			scrollItems.add(new ScrollItem(new Vector2(topLeftX, scrollItems.size() * 33 + topLeftY), new ItemEntity(0.0f, 0.0f, i)));
		}

		errorEvent = new ErrorEvent();
		buyButton = new Button(244.0f, 151.0f, 74.0f, 34.0f);
		equipButton = new Button(244.0f, 190.0f, 74.0f, 34.0f);
		for(ScrollItem item : scrollItems)
		{
			int i = scrollItems.indexOf(item);
			// scrollPositionY is still its default 0 here, because it is only assigned further
			// down.
			item.setPosition(game.camera.getUpperLeft().x + topLeftX, game.camera.getUpperLeft().y + topLeftY + i * 33 + scrollPositionY);
		}

		windowBounds = new Rectangle(0.0f, 0.0f, 0.0f, 0.0f);
		scrollBounds = new Rectangle(0.0f, 0.0f, 0.0f, 0.0f);
		gunHalfWidth = AssetManager.weapons[0].size.x / 2.0f;
		gunHalfHeight = AssetManager.weapons[0].size.y / 2.0f;
		isPressed = false;
		lastTouchPosition = new Vector2(0.0f, 0.0f);
		//Start the items at the top of the "window"
		scrollPositionY = 0.0f;
		//Lowest number we can go until the last item reaches the very bottom of the window
		minScrollY = 99 - (scrollItems.size() * 33.0f);
		//Starting point, the top of the window
		maxScrollY = 0.0f;
		// The first gun starts selected, owned and equipped, so the stats panel always has an
		// equipped gun to compare against.
		selectedItem = scrollItems.get(0);
		selectedItem.bought = true;
		game.entityManager.playerEntity.inventory.equippedWeaponItem = selectedItem.item;
	}

	public void render()
	{
		for(ScrollItem item : scrollItems)
		{
			int i = scrollItems.indexOf(item);
			// Positions rows by their centre: the middle of the window horizontally, and 16 units
			// below the row's top (rows are 33 tall).
			item.setPosition(game.camera.getUpperLeft().x + topLeftX + 203.0f / 2.0f, game.camera.getUpperLeft().y + topLeftY + i * 33 + scrollPositionY + 16.0f);
		}

		game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getUpperLeft().y + 14.0f, Global.Layer.HUD_LAYER.ordinal() + 4, 0.085f, 1,1,1,1,"Gun Shop", TextRenderer.TextAlignment.Center);
		//The Math.abs() result is a number between 0-1 indicating where the knob should be
		game.getGraphicsSystem().renderObject(AssetManager.scrollKnob, game.camera.getUpperLeft().x + 313, game.camera.getUpperLeft().y + 50 + Math.abs(scrollPositionY / (minScrollY)) * 79, Global.Layer.HUD_LAYER.ordinal() + 4);

		for(ScrollItem item : scrollItems)
		{
			int i = scrollItems.indexOf(item);
			// Rows scrolled out of the window are skipped; the bounds used here were set by
			// update().
			if(item.bounds.intersects(bounds))
			{
				if(selectedItem != null && selectedItem == item)
				{
					// The selection border is layered at +2.5, above the normal border at +2.0 and
					// the icon and text at +2.1.
					game.getGraphicsSystem().renderObject(AssetManager.shopItemSelectedBorder, game.camera.getUpperLeft().x + topLeftX, game.camera.getUpperLeft().y + topLeftY + i * 33 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.5f);
				}
				game.getGraphicsSystem().renderObject(AssetManager.shopItemBorder, game.camera.getUpperLeft().x + topLeftX, game.camera.getUpperLeft().y + topLeftY + i * 33 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.0f);
				game.getGraphicsSystem().renderObject(item.item.renderableObject, game.camera.getUpperLeft().x + topLeftX + gunHalfWidth, game.camera.getUpperLeft().y + topLeftY + i * 33 + gunHalfHeight - 10 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f);
				game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (50), game.camera.getUpperLeft().y + topLeftY + i * 33 + 9 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, 1,1,1,1,((GunItem)item.item.item).name, TextRenderer.TextAlignment.Left);

				if(!item.bought)
				{
					// Unowned guns show their price, green if the player can afford it and red if
					// not.
					if(((GunItem)item.item.item).price <= game.entityManager.playerEntity.inventory.money)
					{
						game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (50), game.camera.getUpperLeft().y + topLeftY + i * 33 + 21 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, 0, greenValue, 0, 1,"$" + ((GunItem)item.item.item).price, TextRenderer.TextAlignment.Left);
					}
					else
					{
						game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (50), game.camera.getUpperLeft().y + topLeftY + i * 33 + 21 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, redValue, 0, 0, 1,"$" + ((GunItem)item.item.item).price, TextRenderer.TextAlignment.Left);
					}
				}
				else
				{
					// Owned guns read "Equipped" if they are the player's current weapon,
					// otherwise "Purchased".
					if(item.item == game.entityManager.playerEntity.inventory.equippedWeaponItem)
					{
						game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (50), game.camera.getUpperLeft().y + topLeftY + i * 33 + 21 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, 0, greenValue, blueValue, 1,"Equipped", TextRenderer.TextAlignment.Left);
					}
					else
					{
						game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (50), game.camera.getUpperLeft().y + topLeftY + i * 33 + 21 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, 0, greenValue, 0, 1,"Purchased", TextRenderer.TextAlignment.Left);
					}
				}

				if(((GunItem) item.item.item).levelRequired <= game.entityManager.playerEntity.stats.level)
				{
					game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (195), game.camera.getUpperLeft().y + topLeftY + i * 33 + 15 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, 0, greenValue, 0, 1,"Lvl " + ((GunItem) item.item.item).levelRequired, TextRenderer.TextAlignment.Right);
				}
				else
				{
					game.textRenderingManager.renderText(game.camera.getUpperLeft().x + topLeftX + (195), game.camera.getUpperLeft().y + topLeftY + i * 33 + 15 + scrollPositionY, Global.Layer.HUD_LAYER.ordinal() + 2.1f, 0.06f, redValue, 0, 0, 1,"Lvl " + ((GunItem) item.item.item).levelRequired, TextRenderer.TextAlignment.Right);
				}
			}
		}

		if(buyButton.isHeldDown())
		{
			// The pushed sprite is drawn only while the button is held; nothing is drawn for the
			// idle state.
			game.getGraphicsSystem().renderObject(AssetManager.shopActionButtonPushed, buyButton.getBounds().left(), buyButton.getBounds().top(), Global.Layer.HUD_LAYER.ordinal() + 4);
		}

		if(equipButton.isHeldDown())
		{
			game.getGraphicsSystem().renderObject(AssetManager.shopActionButtonPushed, equipButton.getBounds().left(), equipButton.getBounds().top(), Global.Layer.HUD_LAYER.ordinal() + 4);
		}

		// The labels are centred on the buttons: 244 + 37 and 151 + 17 are the top-left corner
		// plus half of the 74x34 size.
		game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 244 + 37, game.camera.getUpperLeft().y + 151 + 17, Global.Layer.HUD_LAYER.ordinal() + 4, 0.09f, 1,1,1,1,"Buy", TextRenderer.TextAlignment.Center);
		game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 244 + 37, game.camera.getUpperLeft().y + 190 + 17, Global.Layer.HUD_LAYER.ordinal() + 4, 0.09f, 1,1,1,1,"Equip", TextRenderer.TextAlignment.Center);

		if(selectedItem != null)
		{
			renderItemInfo(selectedItem.item);
		}
	}

	/**
	 * Compares the selected gun with the equipped one using selectedItem, so the caller passes
	 * selectedItem.item; the equipped item is cast to GunItem. An up arrow appears only when the
	 * selected value is strictly greater, so equal values show a down arrow.
	 */
	public void renderItemInfo(ItemEntity item)
	{
		if(item.item instanceof GunItem)
		{
			GunItem gunItem = (GunItem)item.item;

			String bulletDamage = "" + gunItem.hitDamage;
			// Multi-pellet guns read like "10x6"; the comparison below uses the total, so 10x6 =
			// 60 beats a 25x1 gun.
			if(gunItem.bulletsPerShot > 1) bulletDamage += "x" + gunItem.bulletsPerShot;
			GunItem equippedItem = (GunItem) game.entityManager.playerEntity.inventory.equippedWeaponItem.item;
			// renderText returns the drawn width, which puts each arrow 8 units past the end of
			// its text.
			float width = game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 107, game.camera.getUpperLeft().y + 156, Global.Layer.HUD_LAYER.ordinal() + 4, 0.05f, 1,1,1,1,"Bullet damage: " + bulletDamage, TextRenderer.TextAlignment.Left);
			int bulletsPerShot = ((GunItem) selectedItem.item.item).bulletsPerShot;
			if(((GunItem) selectedItem.item.item).hitDamage * bulletsPerShot > equippedItem.hitDamage * equippedItem.bulletsPerShot)
			{
				game.getGraphicsSystem().renderObject(AssetManager.upArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 156 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}
			else
			{
				game.getGraphicsSystem().renderObject(AssetManager.downArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 156 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}

			width = game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 107, game.camera.getUpperLeft().y + 166, Global.Layer.HUD_LAYER.ordinal() + 4, 0.05f, 1,1,1,1,"Attack speed: " + Global.formatter.format(gunItem.attackSpeed) + "/sec", TextRenderer.TextAlignment.Left);
			if(((GunItem) selectedItem.item.item).attackSpeed > equippedItem.attackSpeed)
			{
				game.getGraphicsSystem().renderObject(AssetManager.upArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 166 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}
			else
			{
				game.getGraphicsSystem().renderObject(AssetManager.downArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 166 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}

			// The chance is a fraction shown as a truncated percentage: 0.155 prints as 15%.
			width = game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 107, game.camera.getUpperLeft().y + 176, Global.Layer.HUD_LAYER.ordinal() + 4, 0.05f, 1,1,1,1,"Critical chance: " + (int)(gunItem.criticalHitChance * 100.0f) + "%", TextRenderer.TextAlignment.Left);
			if(((GunItem) selectedItem.item.item).criticalHitChance > equippedItem.criticalHitChance)
			{
				game.getGraphicsSystem().renderObject(AssetManager.upArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 176 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}
			else
			{
				game.getGraphicsSystem().renderObject(AssetManager.downArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 176 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}

			width = game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 107, game.camera.getUpperLeft().y + 186, Global.Layer.HUD_LAYER.ordinal() + 4, 0.05f, 1,1,1,1,"Accuracy: " + gunItem.accuracy + "%", TextRenderer.TextAlignment.Left);
			if(((GunItem) selectedItem.item.item).accuracy > equippedItem.accuracy)
			{
				game.getGraphicsSystem().renderObject(AssetManager.upArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 186 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}
			else
			{
				game.getGraphicsSystem().renderObject(AssetManager.downArrow, game.camera.getUpperLeft().x + 107 + width + 8, game.camera.getUpperLeft().y + 186 - 0.5f, Global.Layer.HUD_LAYER.ordinal() + 4);
			}
		}
	}

	/**
	 * Adds a drag delta, then limits the result to the range 99 - rows*33 through 0. Example with
	 * 5 rows starting at 0 and y = -100: -100 + 165 = 65 <= 99, so the offset becomes -66. With 2
	 * rows the lower limit is 33, but the upper check runs second, so the offset stays 0.
	 */
	public void moveItems(float y)
	{
		scrollPositionY += y;
		if(scrollPositionY + (scrollItems.size() * 33) <= 99)
		{
			scrollPositionY = 99 - (scrollItems.size() * 33);
		}
		if(scrollPositionY > 0.0f)
		{
			scrollPositionY = 0.0f;
		}
	}

	public void update(float deltaTime)
	{
		// Buttons and hit areas are set again every frame because the camera moves; they are
		// placed by centre (244 + 37, 151 + 17).
		buyButton.set(game.camera.getUpperLeft().x + 244 + 37, game.camera.getUpperLeft().y + 151 + 17, 74, 34);
		equipButton.set(game.camera.getUpperLeft().x + 244 + 37, game.camera.getUpperLeft().y + 190 + 17, 74, 34);
		windowBounds.set(game.camera.getCenter().x, game.camera.getCenter().y, 233, 235);
		buyButton.update(game.touchEvents);
		equipButton.update(game.touchEvents);

		// Any touch-down outside the 233x235 window centred on the camera returns to play, unless
		// the HUD inventory button was clicked this frame.
		for(int i = 0; i < game.touchEvents.size(); i++)
		{
			if(game.touchEvents.get(i).action == TouchEvent.TouchAction.DOWN)
			{
				if(!windowBounds.pointInside(game.touchEvents.get(i).worldPosition.x, game.touchEvents.get(i).worldPosition.y))
				{
					if(!game.hudManager.inventoryButton.isClickedDown())
					{
						Global.gameState = Global.GameState.PLAYING;
					}
				}
			}
		}

		if(buyButton.isClickedDown())
		{
			// Buying needs both enough money and the required level; otherwise an error event
			// fires. Pressing Buy on an owned gun that passes both checks does nothing.
			if(((GunItem)selectedItem.item.item).price <= game.entityManager.playerEntity.inventory.money && ((GunItem)selectedItem.item.item).levelRequired <= game.entityManager.playerEntity.stats.level)
			{
				if(!selectedItem.bought)
				{
					//Unlock weapon
					selectedItem.bought = true;
					//Equip bought weapon
					game.entityManager.playerEntity.inventory.equippedWeaponItem = selectedItem.item;
					// The purchase also equips the gun before the price is deducted.
					game.entityManager.playerEntity.inventory.money -= ((GunItem)selectedItem.item.item).price;
				}
			}
			else
			{
				game.eventHandler.onEvent(errorEvent);
			}
		}

		if(equipButton.isClickedDown())
		{
			// Only owned guns can be equipped; any other gun fires the error event.
			if(selectedItem.bought)
			{
				//Equip selected weapon
				game.entityManager.playerEntity.inventory.equippedWeaponItem = selectedItem.item;
			}
			else
			{
				game.eventHandler.onEvent(errorEvent);
			}
		}

		// The scrollbar track is 15x99, centred 314 units right of the camera edge and matching
		// the list window's height.
		scrollBounds.set(game.camera.getUpperLeft().x + 309 + 5, game.camera.getUpperLeft().y + 40 + 99 / 2.0f, 15, 99);
		bounds.set(game.camera.getUpperLeft().x + topLeftX + 203.0f / 2.0f, game.camera.getUpperLeft().y + topLeftY + 99.0f / 2.0f, 203.0f, 99.0f);
		// For each event, hit-testing comes first, then an UP ends any drag, then the drag is
		// applied; so a DOWN in the list applies a delta of 0.
		for(TouchEvent event : game.touchEvents)
		{
			if(scrollBounds.pointInside(event.worldPosition.x, event.worldPosition.y))
			{
				if(event.action == TouchEvent.TouchAction.DOWN)
				{
					touchingScroll = true;
					isPressed = true;
				}
			}
			else if(bounds.pointInside(event.worldPosition.x, event.worldPosition.y))
			{
				if(event.action == TouchEvent.TouchAction.DOWN)
				{
					isPressed = true;
					lastTouchPosition.set(event.worldPosition.x, event.worldPosition.y);
					for(ScrollItem item : scrollItems)
					{
						// If rows overlap, the last matching row becomes the selection.
						if(item.bounds.pointInside(event.worldPosition.x, event.worldPosition.y))
						{
							selectedItem = item;
						}
					}
				}
			}

			if(event.action == TouchEvent.TouchAction.UP)
			{
				isPressed = false;
				touchingScroll = false;
			}

			if(isPressed)
			{
				if(touchingScroll)
				{
					// The two -40 terms cancel, leaving the distance below the track's top.
					// Dividing by 99 gives a fraction from 0 to 1; at 49.5 units with 5 rows, the
					// offset becomes -66 * 0.5 = -33. This sets the offset directly and does not
					// go through moveItems.
					float posY = (event.worldPosition.y - 40.0f) - (scrollBounds.top() - 40.0f);
					posY /= 99.0f;

					if(posY >= 1.0f)
					{
						posY = 1;
					}
					else if(posY <= 0.0f)
					{
						posY = 0;
					}

					scrollPositionY = minScrollY * posY;
					lastTouchPosition.set(event.worldPosition.x, event.worldPosition.y);
				}
				else
				{
					// Moving the finger up gives a negative delta, which scrolls the rows upward.
					moveItems(event.worldPosition.y - lastTouchPosition.y);
					lastTouchPosition.set(event.worldPosition.x, event.worldPosition.y);
				}
			}
		}
	}
}
