/*
 * Computes a breadth-first distance field over a grid collision map. Each open cell gets its step
 * count from a target, and units then walk downhill on that field to reach the target. update
 * fills gradientMap with an array-backed queue, using getNeighbours, which only yields cells whose
 * collision value is 0. getPathToTarget then steps from a start cell to its lowest-valued
 * neighbour until it reaches 0. update has to run with a target before paths are queried.
 */
package com.beldeto.killerjack.Game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class FloodFillPathfinding {

    int[][] mapCollisionMatrix;
    int mapWidth;
    int mapHeight;

    /**
     * neighbours is one shared array rewritten by every getNeighbours call. Only the first
     * neighboursCount entries are valid, and only until the next call.
     */
    int neighboursCount;
    Node[] neighbours;

    /**
     * FIFO queue: entries are read at nodesToCalculateFirst and appended at nodesToCalculateSize.
     * Each cell is queued at most once per update, so the queue never holds more entries than
     * there are open cells.
     */
    private Node[] nodesToCalculate;
    private int nodesToCalculateSize;
    private int nodesToCalculateFirst;
    private Node[][] nodes;
    /**
     * Marks cells that are currently in the queue. A cell is set when enqueued and cleared when
     * dequeued.
     */
    private boolean[][] neighboursAdded;
    /**
     * Remembers the last target's coordinates so update can skip recomputing when the target has
     * not changed.
     */
    private Node lastTargetNode;

    /**
     * Indexed [y][x]. Holds each cell's step distance to the target, 0 at the target itself. Walls
     * and unreachable cells keep the 999999 value that marks a cell not yet reached.
     */
    int[][] gradientMap;

    public FloodFillPathfinding(int[][] mapCollisionMatrix, int mapWidth, int mapHeight) {
        this.mapCollisionMatrix = mapCollisionMatrix;

        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        neighbours = new Node[4];
        lastTargetNode = new Node(999999, 999999);
        for(int i = 0; i < 4; i++) {
            neighbours[i] = new Node(0, 0);
        }

        nodesToCalculate = new Node[99999];
        nodesToCalculateSize = 0;
        nodesToCalculateFirst = 0;

        // nodes holds one reusable Node per cell; getNeighbours hands out these shared instances.
        nodes = new Node[mapHeight][mapWidth];
        neighboursAdded = new boolean[mapHeight][mapWidth];
        for(int i = 0; i < mapHeight; i++) {
            for(int j = 0; j < mapWidth; j++) {
                nodes[i][j] = new Node(j, i);
                neighboursAdded[i][j] = false;
            }
        }


        gradientMap = new int[mapHeight][mapWidth];
        for(int i = 0; i < mapHeight; i++) {
            for(int j = 0; j < mapWidth; j++) {
                gradientMap[i][j] = 999999;
            }
        }
    }

    /**
     * Recomputes the field only when the target differs from the last one. A changed collision
     * matrix therefore takes effect only at the next update with a different target.
     */
    public void update(Node targetNode) {
        //Only calculate grid if a new target node is given:
        if(!lastTargetNode.equals(targetNode)) {
            lastTargetNode.set(targetNode.x, targetNode.y);

            nodesToCalculateSize = 0;
            nodesToCalculateFirst = 0;
            targetNode.fScore = 0f;

            for(int i = 0; i < mapHeight; i++) {
                for(int j = 0; j < mapWidth; j++) {
                    gradientMap[i][j] = 999999;
                }
            }

            // The target gets 0 regardless of its own collision value, but its neighbours are only
            // reached if they are open.
            gradientMap[targetNode.y][targetNode.x] = 0; //Set target node score to 0.
            neighboursAdded[targetNode.y][targetNode.x] = true;
            nodesToCalculate[nodesToCalculateSize++] = targetNode; //Enqueue
            while(nodesToCalculateFirst < nodesToCalculateSize) { //While queue has elements:
                Node currentNode = nodesToCalculate[nodesToCalculateFirst++]; //Dequeue
                // Clearing the mark on dequeue is allowed because a cell's distance is already
                // set, and the distance check below keeps it from being queued again.
                neighboursAdded[currentNode.y][currentNode.x] = false;
                Node[] neighbours = getNeighbours(currentNode);
                for(int i = 0; i < neighboursCount; i++) {
                    if(gradientMap[neighbours[i].y][neighbours[i].x] == 999999) { //Not analysed yet:
                        if(!neighboursAdded[neighbours[i].y][neighbours[i].x]) {
                            nodesToCalculate[nodesToCalculateSize++] = neighbours[i];
                            neighboursAdded[neighbours[i].y][neighbours[i].x] = true;
                        }
                        // Breadth-first order means the first discovery is the shortest step
                        // count. For example, with target (0,0), cells (1,0) and (0,1) get 1, and
                        // their open neighbours get 2.
                        gradientMap[neighbours[i].y][neighbours[i].x] = gradientMap[currentNode.y][currentNode.x] + 1;
                    }
                }
            }
        }
    }

    /**
     * Returns the cells from the first step after start up to and including the target. Start
     * itself is not included. The result is an empty list when start is the target, and null when
     * start is a wall or unreachable.
     */
    public ArrayList<Node> getPathToTarget(Node start) {
        boolean findingPath = true;
        ArrayList<Node> path = new ArrayList<Node>();
        Node currentNode = new Node(start.x, start.y);
        Node lowestNode = new Node(start.x, start.y);
        int lowestNodeValue = 999999;

        while(findingPath) {
            if(gradientMap[currentNode.y][currentNode.x] == 0) { //Target reached
                return path;
            }
            if(gradientMap[currentNode.y][currentNode.x] == 999999) { //Target not reachable
                path = null;
                return path;
            }
            // lowestNodeValue carries over from the previous step, so only a strictly smaller
            // neighbour is taken. Breadth-first filling guarantees one with value minus 1. Ties go
            // to the first direction checked: up, down, right, then left.
            if(currentNode.y - 1 >= 0) {
                if(gradientMap[currentNode.y - 1][currentNode.x] < lowestNodeValue) {
                    lowestNodeValue = gradientMap[currentNode.y - 1][currentNode.x];
                    lowestNode.x = currentNode.x;
                    lowestNode.y = currentNode.y - 1;
                }
            }
            if(currentNode.y + 1 < mapHeight) {
                if(gradientMap[currentNode.y + 1][currentNode.x] < lowestNodeValue) {
                    lowestNodeValue = gradientMap[currentNode.y + 1][currentNode.x];
                    lowestNode.x = currentNode.x;
                    lowestNode.y = currentNode.y + 1;
                }
            }
            if(currentNode.x + 1 < mapWidth) {
                if(gradientMap[currentNode.y][currentNode.x + 1] < lowestNodeValue) {
                    lowestNodeValue = gradientMap[currentNode.y][currentNode.x + 1];
                    lowestNode.x = currentNode.x + 1;
                    lowestNode.y = currentNode.y;
                }
            }
            if(currentNode.x - 1 >= 0) {
                if(gradientMap[currentNode.y][currentNode.x - 1] < lowestNodeValue) {
                    lowestNodeValue = gradientMap[currentNode.y][currentNode.x - 1];
                    lowestNode.x = currentNode.x - 1;
                    lowestNode.y = currentNode.y;
                }
            }
            // Each path entry is a new Node, so the list does not share objects with lowestNode or
            // the grid.
            currentNode = new Node(lowestNode.x, lowestNode.y);
            path.add(currentNode);
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * Replaces the matrix used by getNeighbours; the gradient stays as computed until update runs
     * with a new target.
     */
    public void setMapCollisionMatrix(int[][] mapCollisionMatrix) {
        this.mapCollisionMatrix = mapCollisionMatrix;
    }

    /**
     * Builds a 5x5 map with a wall column broken only in the bottom row, floods from (0,0), and
     * logs the path from (4,4).
     */
    public static void test() {
        Log.d("", "Node");
        int[][] collisionMap =
                {{0, 0, 1, 0, 0},
                 {0, 0, 1, 0, 0},
                 {0, 0, 1, 0, 0},
                 {0, 0, 1, 0, 0},
                 {0, 0, 0, 0, 0}
                };

        FloodFillPathfinding floodFillPathfinding = new FloodFillPathfinding(collisionMap, 5, 5);
        floodFillPathfinding.update(new Node(0, 0));
        ArrayList<Node> path = floodFillPathfinding.getPathToTarget(new Node(4, 4));
        for(Node node : path) {
            Log.d("Node", "Node x: " + node.x + " node y: " + node.y);
        }
    }

    /**
     * Adds open neighbours in the order up, down, left, right, skipping cells outside the map or
     * with a non-zero collision value. It returns the shared array with neighboursCount set.
     */
    Node[] getNeighbours(Node node) {
        neighboursCount = 0;

        if(node.y - 1 >= 0) {
            if(mapCollisionMatrix[node.y - 1][node.x] == 0) {
                neighbours[neighboursCount] = nodes[node.y - 1][node.x];
                neighboursCount++;
            }
        }
        if(node.y + 1 < mapHeight) {
            if(mapCollisionMatrix[node.y + 1][node.x] == 0) {
                neighbours[neighboursCount] = nodes[node.y + 1][node.x];
                neighboursCount++;
            }
        }
        if(node.x - 1 >= 0) {
            if(mapCollisionMatrix[node.y][node.x - 1] == 0) {
                neighbours[neighboursCount] = nodes[node.y][node.x - 1];
                neighboursCount++;
            }
        }
        if(node.x + 1 < mapWidth) {
            if(mapCollisionMatrix[node.y][node.x + 1] == 0) {
                neighbours[neighboursCount] = nodes[node.y][node.x + 1];
                neighboursCount++;
            }
        }
        return neighbours;
    }
}
