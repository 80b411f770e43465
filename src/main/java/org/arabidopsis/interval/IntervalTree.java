package org.arabidopsis.interval;

/**
 * A binary search tree of intervals ordered by their low end. Each node keeps the highest
 * high end beneath it, so that a search follows a single path down.
 */
public class IntervalTree {

    private static class Node {
        final Interval interval;
        int maxHigh;
        Node left, right;

        Node(Interval interval) {
            this.interval = interval;
            maxHigh = interval.high;
        }
    }

    private Node root;

    public void insert(Interval interval) {
        Node node = new Node(interval);
        if (root == null) {
            root = node;
            return;
        }
        Node parent = root;
        while (true) {
            parent.maxHigh = Math.max(parent.maxHigh, interval.high);
            if (interval.low < parent.interval.low) {
                if (parent.left == null) {
                    parent.left = node;
                    return;
                }
                parent = parent.left;
            } else {
                if (parent.right == null) {
                    parent.right = node;
                    return;
                }
                parent = parent.right;
            }
        }
    }

    /** An inserted interval that overlaps the given one, bounds included, or null when none does. */
    public Interval search(Interval interval) {
        Node node = root;
        while (node != null && !node.interval.overlaps(interval)) {
            if (node.left != null && node.left.maxHigh >= interval.low)
                node = node.left;
            else
                node = node.right;
        }
        return node == null ? null : node.interval;
    }
}
