/*
 * Builds the shop's fixed gun catalogue and shows it in a scroll view over a shop background. The
 * constructor fills gunItems from getGunItems and then passes that list to a new ScrollView, so
 * the list has to exist before the view is made. Each frame the owner calls update and render.
 * update only forwards the time step to the scroll view, and render draws the background and then
 * the scroll view.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.Game.Items.GunItem.GunType;

import java.util.ArrayList;

public class ShopMenuScreenManager {

    /**
     * Supplies the graphics system and camera for render, and is also passed on to the scroll
     * view.
     */
    Game game;
    public ArrayList<GunItem> gunItems;
    ScrollView scrollView;

    public ShopMenuScreenManager(Game game) {
        this.game = game;


        // Has to run before the ScrollView is built below, because the view is given this list;
        // swapping the two lines would hand the view a null field.
        gunItems = getGunItems();

         scrollView = new ScrollView(game, 103,40, gunItems);
    }

    /**
     * Builds a new list on every call: 30 new GunItem objects, three for each level from 1 to 10,
     * in ascending level order. A second call does not return the instances already held in
     * gunItems or shown by the scroll view.
     */
    public ArrayList<GunItem> getGunItems()
    {
        // This local list shadows the field of the same name, so filling it never touches
        // gunItems; the constructor does that assignment. The first argument of each entry matches
        // the level heading above its group.
        ArrayList<GunItem> gunItems = new ArrayList<GunItem>();

        //Level 1
        gunItems.add(new GunItem(1,    "Amateur Pistol",         GunType.PISTOL1,        25,     1,      2.15f,        63,     0.03f,      false, false));
        gunItems.add(new GunItem(1,     "Shadow Blaster",     GunType.SHOTGUN,        50,     3,      3.15f,        72,     0.05f,      false, false));
        gunItems.add(new GunItem(1,    "Restless Killer",     GunType.UZI,            175,    1,      10.5f,        45,     0.04f,      false, false));

        //Level 2
        gunItems.add(new GunItem(2,"Critical Destroyer",        GunType.MACHINEGUN,     50,     1,      5,            20,     0.2f,       false, false));
        gunItems.add(new GunItem(2,   "Restless Exploder",      GunType.EXPLODER,       150,    1,      2.5f,         80,     0.05f,      true,  false));
        gunItems.add(new GunItem(2,     "Penetrator",           GunType.SNIPER,         50,     1,      2.15f,        80,     0.05f,      false, true));

        //Level 3
        gunItems.add(new GunItem(3,"Rapid Eliminator",          GunType.RIFLE1,         200,    1,      15,           20,     0.01f,      false, false));
        gunItems.add(new GunItem(3,   "Devil's Shotgun",        GunType.SHOTGUN2,       225,    6,      4.35f,        80,     0.05f,      false, false));
        gunItems.add(new GunItem(3,"Medicine Injector",         GunType.PISTOL2,        250,    1,      1.9f,         74,     0.05f,      false, false));

        //Level 4
        gunItems.add(new GunItem(4,    "Exterminator",          GunType.MACHINEGUN2,    275,    1,      7.2f,         60,     0.04f,      false, false));
        gunItems.add(new GunItem(4,    "Juicy Penetrator",      GunType.SNIPER2,        180,    1,      1.5f,         95,     0.02f,      false, true));
        gunItems.add(new GunItem(4,    "Hateful Blaster",       GunType.RIFLE2,         325,    1,      13.6f,        40,     0.04f,      false, false));

        //Level 5
        gunItems.add(new GunItem(5,    "Infantry's Handgun",    GunType.PISTOL3,        350,    1,      2.5f,         75,     0.11f,      false, false));
        // This is the second entry named Exterminator; the level 4 one has a different gun type.
        // The Unforgiver entries at levels 6 and 8 also share a name, so a display name alone
        // cannot identify an item.
        gunItems.add(new GunItem(5,    "Exterminator",          GunType.UZI,            375,    1,      16f,          45,     0.00f,      false, false));
        gunItems.add(new GunItem(5,    "Memory Deleter",        GunType.SHOTGUN,        400,    4,      4.75f,        40,     0.02f,      false, false));

        //Level 6
        gunItems.add(new GunItem(6,    "Flesh Burner",          GunType.EXPLODER,       425,    1,      2.1f,         85,     0.25f,      true,  false));
        gunItems.add(new GunItem(6,    "Troublemaker",          GunType.MACHINEGUN,     150,    1,      6.8f,         75,     0.05f,      false, true));
        gunItems.add(new GunItem(6,    "Unforgiver",            GunType.PISTOL4,        475,    1,      3.0f,         40,     0.06f,      false, false));

        //Level 7
        gunItems.add(new GunItem(7,    "Devil's Rifle",         GunType.RIFLE3,         500,    1,      6.6f,         66,     0.06f,      false, false));
        gunItems.add(new GunItem(7,    "Soul Punisher",         GunType.SNIPER,         80,     1,      1.5f,         95,     0.30f,      false, true));
        gunItems.add(new GunItem(7,    "Master Blaster",        GunType.SHOTGUN2,       550,    4,      5.5f,         80,     0.02f,      false, false));

        //Level 8
        gunItems.add(new GunItem(8,    "Death Summoner",        GunType.PISTOL5,        500,    1,      3.0f,         85,     0.10f,      false, false));
        gunItems.add(new GunItem(8,    "Devil's Uzi",           GunType.UZI,            600,    1,      18.5f,        64,     0.01f,      false, false));
        gunItems.add(new GunItem(8,    "Unforgiver",            GunType.MACHINEGUN2,    625,    1,      10.5f,        70,     0.05f,      false, false));

        //Level 9
        gunItems.add(new GunItem(9,    "Gut Exploder",          GunType.EXPLODER,       650,    1,      1.9f,         80,     0.05f,      true, true));
        gunItems.add(new GunItem(9,    "Retributor",            GunType.RIFLE1,         675,    1,      9.2f,         85,     0.04f,      false, false));
        gunItems.add(new GunItem(9,    "Howling Gun",           GunType.PISTOL1,        700,    1,      3.4f,         100,    0.05f,      false, true));

        //Level 10
        gunItems.add(new GunItem(10,   "Death Bringer",         GunType.MACHINEGUN,     725,    1,      9.5f,         70,     0.06f,      false, false));
        gunItems.add(new GunItem(10,   "Power Dispatcher",      GunType.SHOTGUN,        750,    3,      5.5f,         80,     0.06f,      false, true));
        gunItems.add(new GunItem(10,   "Ultimatum",             GunType.EXPLODER,       800,    3,      5.0f,         43,     0.04f,      true,  true));




        return gunItems;
    }
    public void render()
    {
        // The background is drawn at the camera's upper-left corner, three layers above the base
        // HUD layer, so it moves with the camera. The scroll view is drawn after it.
        game.getGraphicsSystem().renderObject(AssetManager.shopBackground, game.camera.getUpperLeft().x, game.camera.getUpperLeft().y, Global.Layer.HUD_LAYER.ordinal()+3);

        scrollView.render();

    }


    /**
     * Passes the frame time unchanged to the scroll view; the shop keeps no per-frame state of its
     * own.
     */
    public void update(float dt)
    {
            scrollView.update(dt);
    }





}
