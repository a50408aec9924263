/*
 * Finds shortest four-way paths on a tile grid with A* search, using Manhattan distance both as
 * the estimate to the goal and as the one-unit cost of each step. A caller first passes the
 * collision matrix through setup or setMapCollisionMatrix, then calls getPath with two grid nodes.
 * getPath drives getNeighbours and records each node's best predecessor in cameFrom, and
 * reconstructPath follows those links back from the goal. Scores live on Node objects in a static
 * grid shared by every instance, so one search's scores stay on the nodes until a later search
 * touches them.
 */
package com.beldeto.killerjack.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.PriorityQueue;

public class AStar {

    /**
     * Built once, the first time any instance is constructed, with MapManager's size at that
     * moment; indexed [y][x], and each node holds its own coordinates.
     */
    private static Node[][] nodes;
    PriorityQueue<Node> openSet;
    HashSet<Node> closedSet;
    ArrayList<Node> totalPath;
    int mapWidth;
    int mapHeight;

    int[][] mapCollisionMatrix;
    /**
     * Reused on every getNeighbours call, so the returned array is only meaningful until the next
     * call.
     */
    Node[] neighbours;

    int neighboursCount;



    NodeHashMap<Node, Node> cameFrom;

    public AStar() {
        neighbours = new Node[4];

        for (int i=0; i<4;i++){
             neighbours[i] = new Node(0,0);
        }

        totalPath = new ArrayList<Node>(1000);

        closedSet = new HashSet<Node>(1000);

        openSet = new PriorityQueue<Node>(1000);

        cameFrom = new NodeHashMap<Node, Node>(1000);

        mapHeight = MapManager.mapHeight;
        mapWidth = MapManager.mapWidth;

        if (nodes == null) {
            nodes = new Node[mapHeight][mapWidth];

            for (int j = 0; j < mapHeight; j++) {
                for (int i = 0; i < mapWidth; i++) {
                    nodes[j][i] = new Node(i, j);
                }
            }
        }
    }

    /**
     * Must run before getPath: getNeighbours reads this matrix as [row y][column x], with 0
     * meaning passable.
     */
    public void setup(int[][] mapMatrix) {
        mapCollisionMatrix = mapMatrix;
    }

    /**
     * Returns the predecessor chain built by reconstructPath, or null when the open set empties
     * without reaching end. Only the start's scores are set here; neighbours' scores are reset
     * lazily in getNeighbours.
     */
    public ArrayList<Node> getPath(Node start, Node end) {
        closedSet.clear();
        openSet.clear();
        openSet.add(start);
        cameFrom.clear();
        start.gScore = 0;
        start.fScore = heuristicCostEstimate(start, end);

        while (openSet.size() > 0) {
            // element() peeks without removing; the head is the node the queue ranks lowest, which
            // the loop below then removes along with any duplicate entries.
            Node currentNode = openSet.element();
            if (currentNode.equals(end))
                return reconstructPath(cameFrom, currentNode);

            while (openSet.remove(currentNode));

            closedSet.add(currentNode);

            Node[] nb = getNeighbours(currentNode);

            for (int i=0; i<neighboursCount; i++) {

                if (closedSet.contains(nb[i]))
                    continue;

                // The estimate between two adjacent cells is always 1, so this adds a unit step: a
                // node at gScore 3 offers its neighbours 4.
                float tentativeGScore = currentNode.gScore + heuristicCostEstimate(currentNode, nb[i]);

                // not a better path to this neighbour
                if (tentativeGScore >= nb[i].gScore)
                    continue;

                // At this point we have lowest gscore for this openset; the queue takes the
                // neighbour again so that it is ordered by its new fScore.
                openSet.remove(nb[i]);
                cameFrom.put(nb[i], currentNode);
                nb[i].gScore = tentativeGScore;
                nb[i].fScore = nb[i].gScore + heuristicCostEstimate(nb[i], end);
                openSet.add(nb[i]);

            }
        }
        return null;
    }

    public void setMapCollisionMatrix(int[][] matrix, int matrixWidth,
                                      int matrixHeight) {
        mapCollisionMatrix = matrix;
        this.mapWidth = matrixWidth;
        this.mapHeight = matrixHeight;
    }

    /**
     * Checks up, down, left and right, in that order. Only cells whose collision value is 0 count.
     * The slots take the shared grid's nodes; just the first neighboursCount are valid after the
     * call. A node not yet reached in this search has its scores reset to 9999999, so the first
     * tentative score for it is always lower.
     */
    Node[] getNeighbours(Node node) {
        neighboursCount = 0;

        if (node.y - 1 >= 0 && mapCollisionMatrix[node.y - 1][node.x] == 0) {
            neighbours[neighboursCount] = nodes[node.y - 1][node.x];
            if (!cameFrom.containsKey(neighbours[neighboursCount])) {
                neighbours[neighboursCount].gScore = 9999999;
                neighbours[neighboursCount].fScore = 9999999;
            }
            neighboursCount++;
        }

        if (node.y + 1 < mapHeight && mapCollisionMatrix[node.y + 1][node.x] == 0) {
            neighbours[neighboursCount] = nodes[node.y + 1][node.x];
            if (!cameFrom.containsKey(neighbours[neighboursCount])) {
                neighbours[neighboursCount].gScore = 9999999;
                neighbours[neighboursCount].fScore = 9999999;
            }
            neighboursCount++;
        }

        if (node.x - 1 >= 0 && mapCollisionMatrix[node.y][node.x - 1] == 0) {
            neighbours[neighboursCount] = nodes[node.y][node.x - 1];
            if (!cameFrom.containsKey(neighbours[neighboursCount])) {
                neighbours[neighboursCount].gScore = 9999999;
                neighbours[neighboursCount].fScore = 9999999;
            }
            neighboursCount++;
        }

        if (node.x + 1 < mapWidth && mapCollisionMatrix[node.y][node.x + 1] == 0) {
            neighbours[neighboursCount] = nodes[node.y][node.x + 1];
            if (!cameFrom.containsKey(neighbours[neighboursCount])) {
                neighbours[neighboursCount].gScore = 9999999;
                neighbours[neighboursCount].fScore = 9999999;
            }
            neighboursCount++;
        }


        return neighbours;
    }

    /**
     * Example: from (1,2) to (4,0) gives 3 + 2 = 5.
     */
    private float heuristicCostEstimate(Node start, Node end) {
        float xDist = Math.abs(end.x - start.x);
        float yDist = Math.abs(end.y - start.y);

        // Manhattan distance
        float distance = xDist + yDist;
        return distance;
    }

    private Node lowestFScoreNode(HashSet<Node> openSet) {
        return Collections.min(openSet);
    }

    /**
     * Walks predecessors back from current, so the list runs from the node before current to the
     * start and leaves out current itself: with links E to A and A to S it yields [A, S]. The same
     * list object is cleared and refilled by the next call.
     */
    public ArrayList<Node> reconstructPath(
            NodeHashMap<Node, Node> cameFrom, Node current) {

        totalPath.clear();

        while (cameFrom.containsKey(current)){
            current = cameFrom.get(current);
            totalPath.add(current);
        }

        return totalPath;
    }

}
