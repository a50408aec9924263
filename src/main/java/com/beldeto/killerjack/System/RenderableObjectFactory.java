package com.beldeto.killerjack.System;

import com.beldeto.killerjack.Tools.Vector2;

/**
 * This class creates renderable objects.
 *
 */
public class RenderableObjectFactory {
	
	/**
	 * Factory method for creating a rectangle renderable object without texture.
	 * 
	 * @return new RenderableObject2D (rectangle without texture)
	 */
	public static RenderableObject2D newRectangle(float width, float height) {
		// Untextured quad from (0,0) to (width,height), all vertices white. Each call sets index,
		// x, y, r, g, b, a, u, v.
		RenderableObject2D rectangle = new RenderableObject2D(4);
		rectangle.setVertexAttributes(0, 0, 0, 1, 1, 1, 1, 0, 0);
		rectangle.setVertexAttributes(1, width, 0, 1, 1, 1, 1, 16, 0);
		rectangle.setVertexAttributes(2, 0, height, 1, 1, 1, 1, 0, 16);
		rectangle.setVertexAttributes(3, width, height, 1, 1, 1, 1, 16, 16);
		// Two triangles, 0-1-2 and 2-3-1, which share the diagonal from vertex 1 to vertex 2.
		rectangle.setIndexData(new short[]{0,1,2,2,3,1});
		rectangle.size.set(width, height);
		return rectangle;
	}
		
	/**
	 * Factory method for creating a rectangle renderable object with texture.
	 * 
	 * @return new RenderableObject2D (rectangle with texture)
	 */
	public static RenderableObject2D newRectangle(Texture texture, float texUpperLeftX, float texUpperLeftY,
			float texWidth, float texHeight) {
		RenderableObject2D rectangle = new RenderableObject2D(texture, 4);
		// Texture coordinates are in texels and inset by 0.1 from each edge so samples stay inside
		// the region. A 16x16 region at (32,0) maps to u 32.1 to 47.9 and v 0.1 to 15.9.
		rectangle.setVertexAttributes(0, 0, 0, 1, 1, 1, 1, 0.1f+texUpperLeftX, 0.1f+texUpperLeftY);
		rectangle.setVertexAttributes(1, 1, 0, 1, 1, 1, 1, texUpperLeftX+texWidth-0.1f, 0.1f+texUpperLeftY);
		rectangle.setVertexAttributes(2, 0, 1, 1, 1, 1, 1, 0.1f+texUpperLeftX, texUpperLeftY+texHeight-0.1f);
		rectangle.setVertexAttributes(3, 1, 1, 1, 1, 1, 1, texUpperLeftX+texWidth-0.1f, texUpperLeftY+texHeight-0.1f);
		// Positions start as a unit square and are scaled here, so the quad is texWidth by
		// texHeight units, one unit per texel.
		rectangle.scaleVertices(texWidth, texHeight);
		rectangle.setIndexData(new short[]{0,1,2,2,3,1});
		rectangle.size.set(texWidth, texHeight);
		return rectangle;
	}
	
	/**
	 * Factory method for creating a rectangle renderable object with texture.
	 * 
	 * @return new RenderableObject2D (rectangle with texture)
	 */
	public static RenderableObject2D newRectangle(Texture texture) {
		RenderableObject2D rectangle = new RenderableObject2D(texture, 4);
		// Same inset as above, but the region is the whole texture.
		rectangle.setVertexAttributes(0, 0, 0, 1, 1, 1, 1, 0.1f, 0.1f);
		rectangle.setVertexAttributes(1, 1, 0, 1, 1, 1, 1, texture.getWidth()-0.1f, 0.1f);
		rectangle.setVertexAttributes(2, 0, 1, 1, 1, 1, 1, 0.1f, texture.getHeight()-0.1f);
		rectangle.setVertexAttributes(3, 1, 1, 1, 1, 1, 1, texture.getWidth()-0.1f, texture.getHeight()-0.1f);
		rectangle.scaleVertices(texture.getWidth(), texture.getHeight());
		rectangle.setIndexData(new short[]{0,1,2,2,3,1});
		return rectangle;
	}
	
	/**
	 * Factory method for creating a circle renderable object without texture.
	 * 
	 * @return new RenderableObject2D (circle without texture)
	 */
	public static RenderableObject2D newCircle(int detailLevel, float width, float height) {
		int vertexCount = Math.max(detailLevel, 3) + 1; // Amount of sides plus center vertex
		RenderableObject2D circle = new RenderableObject2D(vertexCount);
		// Fewer than three sides cannot enclose an area, so the fan always has at least three
		// triangles.
		if(detailLevel<3) {
			detailLevel = 3;
		}
		int indexSize = detailLevel * 3;
		short[] indexData = new short[indexSize];
		// Example: detailLevel 4 gives 90 degrees between rim vertices (0, 90, 180 and 270
		// degrees) and 12 indices.
		float rotate = 360f/detailLevel;
		
		// Center vertex with texture coordinate.
		circle.setVertexAttributes(0, 0, 0, 1, 1, 1, 1, 0, 0);
		
		// Create each side of circle at rotation angle.
		for(int i=1; i<detailLevel+1; i++) {
			// Rim vertex i lies on an ellipse centred on the origin with radii width/2 and
			// height/2.
			circle.setVertexAttributes(
					i,
					(float) Math.cos(Math.toRadians((i-1) * rotate)) * (width / 2f),
					(float) Math.sin(Math.toRadians((i-1) * rotate)) * (height / 2f),
					1, 1, 1, 1, 0, 0);
		}
		
		// Set triangle order for circle.
		for(int i=0, ii=0; i<indexSize-3; i+=3, ii++) {
			indexData[i+0] = 0;
			indexData[i+1] = (short) (ii+1);
			indexData[i+2] = (short) (ii+2);
		}
		// Very last triangle.
		indexData[indexSize-3] = 0;
		// The closing triangle joins the last rim vertex back to the first, e.g. (0,4,1).
		indexData[indexSize-2] = (short) detailLevel;
		indexData[indexSize-1] = 1;
		
		circle.setIndexData(indexData);
	
		return circle;
	}
	
	/**
	 * Factory method for creating a circle renderable object with texture.
	 * 
	 * @param texture        texture used.
	 * @param texX           X position in texture of the circle's center.
	 * @param texY           Y position in texture of the circle's center.
	 * @param texWidth       width of texture to sample.
	 * @param texHeight      height of texture to sample.
	 * @param detailLevel    number of sides.
	 * @param width          width of circle.
	 * @param height         height of circle.
	 * @return new RenderableObject2D (circle with texture)
	 */
	public static RenderableObject2D newCircle(Texture texture, float texX, float texY, 
			float texWidth, float texHeight, int detailLevel, float width, float height) {
		int vertexCount = Math.max(detailLevel, 3) + 1; // Amount of sides plus center vertex
		RenderableObject2D circle = new RenderableObject2D(texture, vertexCount);
		if(detailLevel<3) {
			detailLevel = 3;
		}
		int indexSize = detailLevel * 3;
		short[] indexData = new short[indexSize];
		float rotate = 360f/detailLevel;
		
		// Center vertex with texture coordinate.
		circle.setVertexAttributes(0, 0, 0, 1, 1, 1, 1, texX, texY);
		
		// Create each side of circle at rotation angle.
		for(int i=1; i<detailLevel+1; i++) {
			// Texture coordinates use the same angle as the position, on an ellipse of radii
			// texWidth/2 and texHeight/2 around (texX, texY), so that region of the texture is
			// stretched onto the circle.
			circle.setVertexAttributes(
					i, 
					(float) Math.cos(Math.toRadians((i-1) * rotate)) * (width / 2f),
					(float) Math.sin(Math.toRadians((i-1) * rotate)) * (height / 2f),
					1, 1, 1, 1,
					(float) (Math.cos(Math.toRadians((i-1) * rotate)) * (texWidth / 2f)) + texX,
					(float) (Math.sin(Math.toRadians((i-1) * rotate)) * (texHeight / 2f)) + texY);
		}
		
		Vector2 temp = new Vector2();
		for(int i=0; i<detailLevel+1; i++) {
			circle.getVertexTextureCoords(i, temp);
		}
		
		
		// Set triangle order for circle.
		for(int i=0, ii=0; i<indexSize-3; i+=3, ii++) {
			indexData[i+0] = 0;
			indexData[i+1] = (short) (ii+1);
			indexData[i+2] = (short) (ii+2);
		}
		// Very last triangle.
		indexData[indexSize-3] = 0;
		indexData[indexSize-2] = (short) detailLevel;
		indexData[indexSize-1] = 1;
		
		circle.setIndexData(indexData);
		return circle;
	}
	
	// TODO implement loading objects.
	public static RenderableObject3D loadObject(String file) { 
		return null;
	}
	
	/**
	 * Factory method for creating a cube renderable object without texture.
	 * 
	 * @param width		width (X axis) of cube.
	 * @param height	height (Y axis) of cube.
	 * @param depth		depth (Z axis) of cube.
	 * @return new RenderableObject3D (cube).
	 */
	public static RenderableObject3D newCube(float width, float height, float depth) {
		// Eight corner vertices with no texture, shared by all faces. The 36 indices below form 12
		// triangles.
		RenderableObject3D cube = new RenderableObject3D(null, 8);
		
		// Half since vertices expand left/up & right/down from center (0,0,0)
		float hWidth = width/2;
		float hHeight = height/2;
		float hDepth = depth/2;
		
		// Set vertices and color
		cube.setVertexAttributes(0, -hWidth, hHeight, -hDepth, 1, 1, 1, 1, 0, 0);	// Top left front
		cube.setVertexAttributes(1, hWidth, hHeight, -hDepth, 1, 1, 1, 1, 0, 0);	// Top right front
		cube.setVertexAttributes(2, -hWidth, -hHeight, -hDepth, 1, 1, 1, 1, 0, 0);	// Bottom left front
		cube.setVertexAttributes(3, hWidth, -hHeight, -hDepth, 1, 1, 1, 1, 0, 0);	// Bottom right front
		cube.setVertexAttributes(4, -hWidth, hHeight, hDepth, 1, 1, 1, 1, 0, 0);	// Top left back
		cube.setVertexAttributes(5, hWidth, hHeight, hDepth, 1, 1, 1, 1, 0, 0);		// Top right back
		cube.setVertexAttributes(6, -hWidth, -hHeight, hDepth, 1, 1, 1, 1, 0, 0);	// Bottom left back
		cube.setVertexAttributes(7, hWidth, -hHeight, hDepth, 1, 1, 1, 1, 0, 0);	// Bottom right back
	
		// Set order of vertices for cube
		cube.setIndexData(new short[]{
				0,1,2, 2,3,1, 	// Front
				1,5,3, 3,7,5,	// Right side
				4,5,6, 7,6,5,	// Back
				0,2,6, 6,4,0,	// Left side
				0,1,4, 4,5,1,	// Top
				2,3,7, 7,6,2	// Bottom
		});
		
		return cube;	
	}
}
