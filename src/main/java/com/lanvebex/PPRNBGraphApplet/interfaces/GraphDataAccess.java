package com.lanvebex.PPRNBGraphApplet.interfaces;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;

/**
 * Interface between the PPRNBGraphViewer and the PPRRelNavBaseElement
 */
public interface GraphDataAccess {

    /**
     * Expands the given nodes; Selector calls this with a single-element array.
     */
    public void expandElements(GraphElementInterface[] nodes);
    
    /**
     * selects the given nodes
     */
    public void selectElements(GraphElementInterface[] nodes);
    
    /**
     * unselects the given nodes
     */
    public void unselectElements(GraphElementInterface[] nodes);
    
    /**
    * Unselects all nodes
    */
    public void unselectAll();
    
    /*
     * @return the list of selected GraphElement object
     */
    public GraphElementInterface[] getSelectedElements();
    
    /**
     * Removes every element from the graph.
     */
    public void removeAllElements();
}
