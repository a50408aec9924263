/*
 * Checks that GraphicsSystem draws queued renderObject calls on flush, sorted by z lowest first
 * with ties kept in call order, and leaves the queue empty. The private vertexManager is swapped
 * by reflection for a subclass that records the x of each quad's first vertex.
 */
package com.beldeto.killerjack.System;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GraphicsSystemTest {
	@Test
	public void flushDrawsByZLowestFirstKeepingCallOrderAndEmptiesTheQueue() throws Exception {
		GraphicsSystem graphics = new GraphicsSystem(420, 235);
		graphics.setShader(new Shader(new FileIOSystem(RuntimeEnvironment.getApplication()),
				"shaders/simpleVertexShader.glsl", "shaders/simpleFragmentShader.glsl"));
		final ArrayList<Float> drawnX = new ArrayList<Float>();
		// GL draws nothing observable here, so the vertices handed to the batch are recorded.
		VertexManager recorder = new VertexManager(graphics, 64, 96) {
			@Override
			public void appendVertexData(float x, float y, float r, float g, float b, float a, float u, float v) {
				// Each vertex is 8 floats, so a 4-vertex quad is 32 floats. floatCount is read
				// before the super call adds to it, so this fires on a quad's first vertex.
				if (floatCount % 32 == 0) drawnX.add(x);
				super.appendVertexData(x, y, r, g, b, a, u, v);
			}
		};
		// The recorder is swapped in after construction, so flush goes through it.
		Field field = GraphicsSystem.class.getDeclaredField("vertexManager");
		field.setAccessible(true);
		field.set(graphics, recorder);

		Texture first = new Texture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Texture second = new Texture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// x is 10 times (i + 1). Sorting by z gives 0.5 (x 40), 1 (x 20, then x 50), 3 (x 10, then
		// x 30) and 3.25 (x 60), the order expected below.
		float[] z = { 3, 1, 3, 0.5f, 1, 3.25f };
		for (int i = 0; i < z.length; i++) {
			// The textures alternate, so the order cannot come from grouping by texture.
			graphics.renderObject(RenderableObjectFactory.newRectangle(i % 2 == 0 ? first : second, 0, 0, 4, 4), 10 * (i + 1), 0, z[i]);
		}
		graphics.flush();
		assertEquals("[40.0, 20.0, 50.0, 10.0, 30.0, 60.0]", drawnX.toString());

		drawnX.clear();
		// The first flush emptied the queue, so nothing is drawn again.
		graphics.flush();
		assertEquals(0, drawnX.size());
	}
}
