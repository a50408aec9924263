package com.beldeto.killerjack.Game;

/**
 * A map cell used by the pathfinders. Two nodes are equal when their cells are, whatever their
 * scores. Ordering is by fScore, lowest first, which is what PriorityQueue and Collections.min
 * use.
 */
public class Node implements Comparable<Node> {

	public int x;
	public int y;
	public float gScore;
	public float fScore;

	public Node(int x, int y) {
		this.x = x;
		this.y = y;
		gScore = 0;
		fScore = 0;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Node)) {
			return false;
		}
		Node other = (Node) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public int compareTo(Node o) {
		return Float.compare(fScore, o.fScore);
	}
}
