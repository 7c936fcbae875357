package com.lanvebex.PPRNBGraphApplet.interfaces;

/**
 * Interface with the graph viewer
 */
public interface GraphAccess {
    /**
     * @return the GraphDataAccess
     */
    public GraphDataAccess getGraphDataAccess();

    /**
     * @return the GraphPropertyAccess
     */
    public GraphPropertyAccess getGraphPropertyAccess();
}
