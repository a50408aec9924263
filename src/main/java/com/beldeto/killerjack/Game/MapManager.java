/*
 * Builds a level from asset files and serves the result each frame. loadMap reads four text lists
 * of tile ids, then decodes a binary grid of 16-bit ids layer by layer. Each cell becomes a
 * TileEntity, an enemy or a chest, and loading fills the entity manager's hash grids and the
 * collisionMap that FloodFillPathfinding is built from. update needs loadMap and setLevelEndZone
 * to have run first: it moves the pathfinder to the player's tile and handles the player reaching
 * the end zone. render and the getNear queries read the grids that loadMap filled.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.ChestEntity;
import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.TileEntity;
import com.beldeto.killerjack.System.RenderableObject2D;
import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Scanner;

public class MapManager {
    /**
     * Map size in tiles; with 32-pixel tiles the map spans 96 * 32 = 3072 pixels each way, and the
     * binary map must hold this many cells per layer.
     */
    public static int mapWidth = 96;
    public static int mapHeight = 96;
    /**
     * Indexed [row][col]; 1 marks a cell blocked by a collidable tile or a chest, 0 a free cell.
     */
    public int[][] collisionMap;
    public FloodFillPathfinding floodFillPathfinding;

    public Rectangle levelEndZone;
    public Vector2 levelExitWalkTo; //where the player should walk after a level is complete

    int layers;
    int tileWidth = 32;
    int tileHeight = 32;
    Game game;

    public MapManager(Game game){
        this.game = game;
    }

    public void setLevelEndZone(Rectangle r){
        levelEndZone = r;
    }

    /**
     * Each tile list .data file is a whitespace-separated list of tile ids; the map file itself is
     * binary. The pathfinder is built even after an IOException, from collisionMap as it stands at
     * that point.
     */
    public void loadMap(String filename){
        try {
            //load the collidable tiles and put them in an ArrayList
            Scanner collidablesScanner = new Scanner(game.getAssets().open("Maps/collidable_tiles.data"));
            ArrayList<Integer> collidables = new ArrayList<Integer>();
            while(collidablesScanner.hasNext()){
                collidables.add(collidablesScanner.nextInt());
            }
            collidablesScanner.close();

            //load the renderedAbovePlayer tiles and put them in an ArrayList
            Scanner renderedAbovePlayerScanner = new Scanner(game.getAssets().open("Maps/rendered_above_player_tiles.data"));
            ArrayList<Integer> renderedAbovePlayer = new ArrayList<Integer>();
            while(renderedAbovePlayerScanner.hasNext()){
                renderedAbovePlayer.add(renderedAbovePlayerScanner.nextInt());
            }
            renderedAbovePlayerScanner.close();

            //load the ground_tiles and put them in an ArrayList
            Scanner groundTilesScanner = new Scanner(game.getAssets().open("Maps/ground_tiles.data"));
            ArrayList<Integer> groundTiles = new ArrayList<Integer>();
            while(groundTilesScanner.hasNext()){
                groundTiles.add(groundTilesScanner.nextInt());
            }
            groundTilesScanner.close();

            //load the bullet_collidable_tiles and put them in an ArrayList
            Scanner bulletCollidableTilesScanner = new Scanner(game.getAssets().open("Maps/bullet_collidable_tiles.data"));
            ArrayList<Integer> bulletCollidableTiles = new ArrayList<Integer>();
            while(bulletCollidableTilesScanner.hasNext()){
                bulletCollidableTiles.add(bulletCollidableTilesScanner.nextInt());
            }
            bulletCollidableTilesScanner.close();


            InputStream map = game.getAssets().open(filename);

            byte[] buffer = new byte[2];

            //skip the 4 junk bytes, read as 2 byte shorts
            map.read(buffer);
            map.read(buffer);

            //read in the number of layers
            map.read(buffer);
            // The layer count is the third 16-bit value, read in the device's native byte order
            // like the tile ids; it sets the size of mapData below.
            layers = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder()).getShort();


            // Both grids are recreated on every load and cover the full 3072 by 3072 pixel map.
            game.entityManager.mapHashGrid = new HashGrid(mapWidth * tileWidth, mapHeight * tileHeight, 512, 512);
            game.entityManager.collidableMapHashGrid = new HashGrid(mapWidth * tileWidth, mapHeight * tileHeight, 512, 512);

            collisionMap = new int[mapHeight][mapWidth];

            //set the mapCollisionData 2d array initially to 0
            for(int row = 0; row < mapHeight; row++){
                for(int col = 0; col < mapWidth; col++){
                    collisionMap[row][col] = 0;
                }
            }

            // Two bytes per cell, so for example 3 layers need 96 * 96 * 3 * 2 = 55296 bytes;
            // readFully throws EOFException, an IOException, if the file is shorter, which ends
            // loading through the catch below.
            byte[] mapData = new byte[mapWidth * mapHeight * layers * 2];
            new DataInputStream(map).readFully(mapData);
            map.close();

            ByteBuffer mapDataBuffer = ByteBuffer.wrap(mapData).order(ByteOrder.nativeOrder());

            int dataIndex = 0;


            // Cells are stored layer by layer and each layer row by row, so a cell's value sits at
            // index layer * 9216 + row * 96 + col; dataIndex just counts through that order.
            for (int layer = 0; layer < layers; layer++) {

                for (int row = 0; row < mapHeight; row++) {
                    for (int col = 0; col < mapWidth; col++) {
                        // getShort takes an absolute byte offset, hence dataIndex * 2; ids are
                        // signed, so -1 marks an empty cell.
                        int id = mapDataBuffer.getShort(dataIndex * 2);
                        dataIndex++;

                        if (id == -1) {
                            continue;
                        }

                        // Id 525 places a random enemy at the cell's pixel position in place of a
                        // tile, on whichever layer it appears.
                        if (id == 525) {
                            game.entityManager.addRandomEnemy(tileWidth*col, tileHeight*row);
                            continue;
                        }

                        // Ids 608 to 615 become chests numbered 0 to 7 (611 gives chest 3); they
                        // block the cell in collisionMap but get no TileEntity.
                        if(id >= 608 && id <= 615){
                            //chests
                            int chestId = id - 608;
                            ChestEntity chest = new ChestEntity(tileWidth * col, tileHeight * row, chestId);
                            game.entityManager.chests.add(chest);

                            //set the collidable value in the collision map
                            collisionMap[row][col] = 1;

                            continue;
                        }

                        TileEntity tile;
                        // Tiles in the rendered-above-player list take layer 4 in place of their
                        // own layer index.
                        if(renderedAbovePlayer.contains(id)){
                            tile = new TileEntity(tileWidth * col, tileHeight * row, 4,  id);
                        }
                        else{
                            tile = new TileEntity(tileWidth * col, tileHeight * row, layer, id);
                        }

                        //set the collidable
                        if(collidables.contains(id)){
                            // A collidable tile joins the collidable grid and blocks its cell; the
                            // ground check below can still clear tile.collidable, but it leaves
                            // both of those in place.
                            tile.collidable = true;
                            game.entityManager.collidableMapHashGrid.add(tile);

                            //set the collidable value in the collision map
                            collisionMap[row][col] = 1;
                        }

                        // Ground tiles lose collidability and move to GROUND_LAYER, overriding the
                        // layer chosen above.
                        if(groundTiles.contains(id)){
                            tile.collidable = false;
                            tile.layer = Global.Layer.GROUND_LAYER;
                        }

                        //these tiles are always drawn on tile layer 3
                        if(id == 338 || id == 339 || id == 399 || id == 522){
                            // This check runs after the ground check, so these four ids end on
                            // TILE_LAYER_3 even when they are also ground tiles.
                            tile.layer = Global.Layer.TILE_LAYER_3;
                        }

                        if(bulletCollidableTiles.contains(id)){
                            // Bullet blocking is tracked apart from player collision, so a tile
                            // can stop bullets without being in the collidable list.
                            game.entityManager.bulletCollisionTilesHashGrid.add(tile);
                        }

                        // Every tile that gets this far, collidable or not, goes into the render
                        // grid and the full tile list.
                        game.entityManager.mapHashGrid.add(tile);
                        game.entityManager.allTiles.add(tile);
                    }
                }

            }


        } catch (IOException e) {
            e.printStackTrace();
        }




        floodFillPathfinding = new FloodFillPathfinding(collisionMap, mapWidth,mapHeight);

    }

    public StaticEntityArray getNearTiles(Entity entity){
        // Returns tiles near the entity's bounds from the grid of all tiles, including
        // non-collidable ones.
        return game.entityManager.mapHashGrid.getNearEntities(entity.bounds);
    }

    public StaticEntityArray getNearCollidableTiles(Entity entity){
        // Same query on the grid that holds only tiles from the collidable list.
        return game.entityManager.collidableMapHashGrid.getNearEntities(entity.bounds);
    }

    public void update(){
        // The player's pixel position divided by 32 and truncated gives the tile, column first:
        // (100, 70) becomes Node(3, 2).
        floodFillPathfinding.update(new Node((int)(game.entityManager.playerEntity.position.x/tileWidth), (int)(game.entityManager.playerEntity.position.y/tileHeight)));

        //check to see if the player is exiting the level
        if(levelEndZone.pointInside(game.entityManager.playerEntity.position.x, game.entityManager.playerEntity.position.y)){
            // This block runs on every update in which the player is inside the zone while the
            // state is still PLAYING.
            if(Global.gameState == Global.GameState.PLAYING) {
                //reset the levels fade in
                game.levelMenuManager.reset();

                //unlock the next level
                if(game.levelMenuManager.currentLevelId < 7) {
                    game.levelMenuManager.levelUnlocked[game.levelMenuManager.currentLevelId + 1] = true;
                }

                //automatically save the players progress
                game.saveLoadManager.save();

                //set the level to exit
                Global.playerExitingLevel = true;
            }
        }
    }

    public void render(){
        //render the map tiles
        StaticEntityArray tiles = game.entityManager.mapHashGrid.getNearEntities(game.camera.getBounds());

        int size = tiles.size();
        for(int i = 0; i < size; i++){
            Entity tileEntity = tiles.get(i);
            int id = ((TileEntity)tileEntity).id;

            // Ids -1 and 999 are kept as tiles but never drawn.
            if(id == -1 || id == 999){
                continue;
            }
            // The hash grid returns tiles from whole cells near the camera, so each tile's bounds
            // are tested against the camera again before drawing.
            if(tileEntity.bounds.intersects(game.camera.getBounds())) {
                RenderableObject2D tile = AssetManager.terrainRenderableObjects[0][id];
                // The tile's layer ordinal becomes the draw depth, so the layer choices made in
                // loadMap decide what draws over what.
                game.getGraphicsSystem().renderObject(tile, tileEntity.bounds.left(), tileEntity.bounds.top(), tileEntity.layer.ordinal(),
                        1,1,1,1,1,1);
            }
        }

    }


}
