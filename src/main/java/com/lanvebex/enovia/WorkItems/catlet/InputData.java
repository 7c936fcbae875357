package com.lanvebex.enovia.WorkItems.catlet;

/**
 * Graph Provider interface for the graph view
 */
public interface InputData {

    /**
     * Index runs from 0 to getNumNodes() - 1.
     */
    WIGraphNode getNode(int num);

    int getNumNodes();

}
