/*
 * Checks Node equality and ordering, then the flood-fill and A* searches on small grids indexed
 * map[row][column] with 0 free and 1 wall; plain JUnit, no Android runner. assertPath checks a
 * path from its first node back: each step moves one cell up, down, left or right onto a free
 * cell, the start comes last and the target is left out.
 */
package com.beldeto.killerjack.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.PriorityQueue;

public class PathfindingTest {
	/** Column 2 is a wall except its bottom cell. */
	private final int[][] wallWithGap = {
			{ 0, 0, 1, 0, 0 },
			{ 0, 0, 1, 0, 0 },
			{ 0, 0, 1, 0, 0 },
			{ 0, 0, 1, 0, 0 },
			{ 0, 0, 0, 0, 0 } };

	@Test
	public void nodesAreEqualByCellAndOrderedByFScore() {
		// a and b differ only in scores yet are equal, so equality and hashing use the cell alone;
		// c has the lowest fScore and is polled first.
		Node a = new Node(3, 4), b = new Node(3, 4), c = new Node(4, 3);
		a.fScore = 9;
		b.gScore = 2;
		c.fScore = 1;
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a, c);
		assertTrue(new HashSet<Node>(Arrays.asList(a)).contains(b));
		PriorityQueue<Node> open = new PriorityQueue<Node>(Arrays.asList(a, c));
		assertEquals(c, open.poll());
	}

	@Test
	public void floodFillPathGoesThroughTheGapToTheTarget() {
		FloodFillPathfinding pathfinding = new FloodFillPathfinding(wallWithGap, 5, 5);
		pathfinding.update(new Node(0, 0));
		ArrayList<Node> path = pathfinding.getPathToTarget(new Node(4, 0));
		// Twelve steps: (0,0) down to the gap at (2,4) is 2+4, and up to (4,0) is another 2+4.
		assertPath(wallWithGap, path, new Node(0, 0), new Node(4, 0), 12);
		assertTrue(path.contains(new Node(2, 4)));
		// Asking for the source itself gives an empty path.
		assertEquals(0, pathfinding.getPathToTarget(new Node(0, 0)).size());

		pathfinding.update(new Node(3, 0));
		path = pathfinding.getPathToTarget(new Node(4, 0));
		// With the source beside the target, the path holds only the source.
		assertEquals(Arrays.asList(new Node(3, 0)), path);
	}

	/** The path runs back from end to start, start last, one free cell a step, in the given steps. */
	private static void assertPath(int[][] map, ArrayList<Node> path, Node start, Node end, int steps) {
		assertEquals(steps, path.size());
		Node previous = end;
		for (Node node : path) {
			assertEquals(1, Math.abs(node.x - previous.x) + Math.abs(node.y - previous.y));
			assertEquals(0, map[node.y][node.x]);
			previous = node;
		}
		assertEquals(start, previous);
	}

	/**
	 * The timeout fails the test if a search never finishes.
	 */
	@Test(timeout = 10000)
	public void aStarFindsAShortestPathOnEachSearch() {
		int[][] map = {
				{ 1, 0, 0, 0, 1, 0, 1 },
				{ 0, 0, 0, 0, 0, 0, 1 },
				{ 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 1, 0, 0, 1, 1, 0 },
				{ 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 1, 0, 0, 1, 0, 0 },
				{ 0, 0, 1, 0, 0, 0, 0 } };
		AStar aStar = new AStar();
		aStar.setMapCollisionMatrix(map, 7, 7);
		// The three searches share one AStar, so each result also shows the earlier search did not
		// alter the next; each direction between the same cells takes 12 steps.
		assertPath(map, aStar.getPath(new Node(0, 6), new Node(6, 2)), new Node(0, 6), new Node(6, 2), 12);
		assertPath(map, aStar.getPath(new Node(6, 2), new Node(0, 6)), new Node(6, 2), new Node(0, 6), 12);
		assertPath(map, aStar.getPath(new Node(5, 2), new Node(1, 4)), new Node(5, 2), new Node(1, 4), 8);
	}

	@Test
	public void floodFillGivesNullWhenTheTargetIsWalledIn() {
		// Both neighbours of the source (0,0) are walls, so no path reaches (2,2) and the result
		// is null.
		int[][] map = {
				{ 0, 1, 0 },
				{ 1, 1, 0 },
				{ 0, 0, 0 } };
		FloodFillPathfinding pathfinding = new FloodFillPathfinding(map, 3, 3);
		pathfinding.update(new Node(0, 0));
		assertNull(pathfinding.getPathToTarget(new Node(2, 2)));
	}
}
