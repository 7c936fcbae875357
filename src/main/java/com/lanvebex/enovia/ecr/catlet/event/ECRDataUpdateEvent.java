package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/**
 * Reports that the data of a single ECRTreeNode was updated.
 */
public class ECRDataUpdateEvent extends EventObject {

    /**
     * The ECRTreeNode whose data was updated.
     */
    private ECRTreeNode wi = null;

    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param wi the ECRTreeNode whose data was updated
     */
    public ECRDataUpdateEvent(Object source, ECRTreeNode wi){

        // Source must be non-null, as EventObject requires.
        super(source);
        this.wi = wi;
    }

    /**
     * Returns the ECRTreeNode whose data was updated.
     *
     * @return the ECRTreeNode whose data was updated
     */
    public ECRTreeNode getWi(){

        return(wi);
    }
}
