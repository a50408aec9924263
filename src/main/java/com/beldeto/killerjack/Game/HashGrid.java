/*
 * Spatial hash that splits the world into fixed squares, each holding a list of the entities whose
 * bounds overlap it, so an entity spanning several squares is stored in each of them. Callers
 * empty the grid with update() or clear(), add entities, then call getNearEntities() for collision
 * candidates. The query fills one reused StaticEntityArray, so its contents hold only until the
 * next call and may contain the same entity more than once.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.System.Pool;
import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.ArrayList;

public class HashGrid {
	private ArrayList<ArrayList<ArrayList<Entity>>> gridEntities;
	private int gridSizeX;
	private int gridSizeY;
	private float squareWidth;
	private float squareHeight;
	private ArrayList<Vector2> currentIds;
	private Pool<Vector2> idPool;
	private Rectangle[][] gridBounds;
	private StaticEntityArray nearEntities;
	
	public HashGrid(float worldWidth, float worldHeight, float squareWidth, float squareHeight) {
		// Rounding up covers a partial last square; a width of 1000 with 64-wide squares gives
		// 15.625, so 16 columns.
		this.gridSizeX = (int)Math.ceil(worldWidth / squareWidth);
		this.gridSizeY = (int)Math.ceil(worldHeight/ squareHeight);
		this.squareWidth = squareWidth;
		this.squareHeight = squareHeight;
		this.idPool = new Pool<Vector2>(Vector2.class, 100);
		this.gridEntities = new ArrayList<ArrayList<ArrayList<Entity>>>();
	
		for(int x=0;x<gridSizeX;x++) {
			gridEntities.add(new ArrayList<ArrayList<Entity>>());
			for(int y =0;y<gridSizeY;y++) {
				gridEntities.get(x).add(new ArrayList<Entity>());
			}
		}
		
		currentIds = new ArrayList<Vector2>();
		gridBounds = new Rectangle[gridSizeX][gridSizeY];
		
		nearEntities = new StaticEntityArray(5000);
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				// Rectangles are built from their centre, so square (1,0) with 64×64 squares is
				// centred at (96, 32).
				gridBounds[x][y] = new Rectangle(x*squareWidth + squareWidth/2.0f,
											    y*squareHeight + squareHeight/2.0f,
											    squareWidth, squareHeight);
			}
		}
	}
	
	public ArrayList<Entity> getAllEntities()  {
		ArrayList<Entity> allEntities = new ArrayList<Entity>();
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				allEntities.addAll(gridEntities.get(x).get(y));
			}
		}
		
		return allEntities;
	}
	
	public StaticEntityArray getNearEntities(Rectangle bounds) {
		nearEntities.clear();
		
		// Truncation picks the square holding the bounds' position; (100, 40) with 64-unit squares
		// gives (1, 0).
		int x = (int)(bounds.position.x/squareWidth);
		int y = (int)(bounds.position.y/squareHeight);
		
		if(x<gridSizeX && y<gridSizeY) {
			nearEntities.addAll(gridEntities.get(x).get(y));
			
			// Bounds lie fully inside one square, so no neighbours need checking
	  	    if(bounds.top() > gridBounds[x][y].top() &&
	  	       bounds.bottom() < gridBounds[x][y].bottom() &&
	  	       bounds.left() > gridBounds[x][y].left() &&
	  	       bounds.right() < gridBounds[x][y].right()) {
	  	    	return nearEntities;
	  	    }
		}
		
		
		// Only the eight immediate neighbours are tested, so bounds no larger than one square are
		// fully covered.
		if(x+1<gridSizeX) {
			if(bounds.intersects(gridBounds[x+1][y])) 
				nearEntities.addAll(gridEntities.get(x+1).get(y));
		}
		
		if(y+1<gridSizeY) {
			if(bounds.intersects(gridBounds[x][y+1])) 
				nearEntities.addAll(gridEntities.get(x).get(y+1));
		}

		if(x+1<gridSizeX && y + 1<gridSizeY) {
			if(bounds.intersects(gridBounds[x+1][y+1])) 
				nearEntities.addAll(gridEntities.get(x+1).get(y+1));
		}

		if(x-1>=0) {
			if(bounds.intersects(gridBounds[x-1][y]))
				nearEntities.addAll(gridEntities.get(x-1).get(y));
		}
		
		if(y-1>=0) {
			if(bounds.intersects(gridBounds[x][y-1])) 
				nearEntities.addAll(gridEntities.get(x).get(y-1));
		}

		if(x-1>=0 && y-1>=0) {
			if(bounds.intersects(gridBounds[x-1][y-1])) 
				nearEntities.addAll(gridEntities.get(x-1).get(y-1));
		}
		
		if(x+1<gridSizeX && y-1>=0) {
			if(bounds.intersects(gridBounds[x+1][y-1])) 
				nearEntities.addAll(gridEntities.get(x+1).get(y-1));
		}
		
		if(x-1>=0 && y+1<gridSizeY) {
			if(bounds.intersects(gridBounds[x-1][y+1])) 
				nearEntities.addAll(gridEntities.get(x-1).get(y+1));
		}
		
		return nearEntities;
	}
	
	/**
	 * Appends each source element to the target, in index order.
	 */
	public void addAll(ArrayList<Entity> target, ArrayList<Entity> source) {
		int size = source.size();
		for(int i=0;i<size;i++)
			target.add(source.get(i));
	}
	
	/**
	 * Returns the previous ids to the pool, then records the x and y index of every square the
	 * bounds intersect.
	 */
	private void setTouchedSquaresIds(Rectangle bounds) {
		for(int i=0;i<currentIds.size();i++) {
			Vector2 id = currentIds.get(i);
			idPool.giveBackObject(id);
		}
		
		currentIds.clear();
		Vector2 id;
		
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				if(gridBounds[x][y].intersects(bounds)) {
					id = idPool.getObject();
					id.x = x;
					id.y = y;
					currentIds.add(id);
				}
			}
		}
	}
	
	public void add(Entity obj) {
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				// Every square is tested, so each add costs gridSizeX×gridSizeY intersection
				// checks.
				if(gridBounds[x][y].intersects(obj.bounds)) {
					gridEntities.get(x).get(y).add(obj);
				}
			}
		}
	}
	
	public void addOld(Entity obj) {
		// Places the entity in only the single square holding its position, computed by
		// truncation.
		int gridX = (int)(obj.position.x/squareWidth);
		int gridY = (int)(obj.position.y/squareHeight);
		gridEntities.get(gridX).get(gridY).add(obj);
	}
	
	public void update() {
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				// Only empties every square, the same as clear().
				gridEntities.get(x).get(y).clear();
			}
		}
		
	}
	
	public void remove(Entity obj) {
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				// ArrayList.remove drops one occurrence from each square's list.
				gridEntities.get(x).get(y).remove(obj);
			}
		}
	}
	
	public void removeAll(ArrayList<Entity> entities) {
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				gridEntities.get(x).get(y).removeAll(entities);
			}
		}
	}
	
	public int getCount() {
		int count = 0;
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				// An entity stored in two squares is counted twice.
				count += gridEntities.get(x).get(y).size();
			}
		}
		
		return count;
	}
	
	public void clear() {
		for(int x=0;x<gridSizeX;x++) {
			for(int y=0;y<gridSizeY;y++) {
				gridEntities.get(x).get(y).clear();
			}
		}
	}
}
