package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/**
 * Holds either one added node or an array of them, depending on the constructor; the other field
 * stays null.
 */
public class ECRSubObjectAddedEvent extends EventObject {

    /**
     * The ECRTreeNode that was added.
     */
    private ECRTreeNode subobject = null;
    /**
     * Set only by the array constructor.
     */
    private ECRTreeNode[] subObjects = null;
	
    /**
     * The ECRTreeNode to which the associated object was added.
     */
    private ECRTreeNode wi = null;

    /**
     * The name of the server-side method associated with the event.
     */
    private String method = null;


    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param wi the ECRTreeNode to which the associated object was added
     * @param subobject the ECRTreeNode that was added
     * @param method the name of the server-side method associated with the event
     */
    public ECRSubObjectAddedEvent(Object source, ECRTreeNode wi, ECRTreeNode subobject, String method){

        super(source);
        this.wi = wi;
        this.subobject = subobject;
        this.method = method;
    }

    /**
     * Use getSubObjects with this constructor; getSubobject will return null.
     */
    public ECRSubObjectAddedEvent(Object source, ECRTreeNode wi, ECRTreeNode[] subObjects, String method){

	super(source);
	this.wi = wi;
	this.subObjects = subObjects;
	this.method = method;
    }
	
    /**
     * Returns the ECRTreeNodes that were added.
     *
     * @return the ECRTreeNodes that were added
     */
    public ECRTreeNode[] getSubObjects(){

        return(subObjects);
    }
    
    /**
     * Returns null when the event was built with the array constructor.
     */
    public ECRTreeNode getSubobject(){
	
        return(subobject);
    }
    
    /**
     * Returns the ECRTreeNode to which the associated object was added.
     *
     * @return the ECRTreeNode to which the associated object was added.
     */
    public ECRTreeNode getWi(){

        return(wi);
    }

    /**
     * Returns the server-side method associated with the event.
     *
     * @return the server-side method associated with the event
     */
    public String getMethodName(){

        return(method);
    }
}
