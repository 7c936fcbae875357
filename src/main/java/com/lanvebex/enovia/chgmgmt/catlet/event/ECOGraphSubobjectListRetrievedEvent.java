/*
 * Event that bundles a parent node, a subobject type string and the array of subobjects retrieved
 * for it; all three are stored as passed and returned by the getters.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

public class ECOGraphSubobjectListRetrievedEvent extends java.util.EventObject {
    
    private ECOTreeNode[] subobjects = null;
    private ECOTreeNode eco = null;
    private String subobjectType = null;
    
    public ECOGraphSubobjectListRetrievedEvent (Object source, ECOTreeNode eco, 
    		String subType, ECOTreeNode[] subobjs)
    {
        super(source);
        this.eco = eco;
        // The array is kept by reference, so later changes to it show through getSubobjects.
        this.subobjects = subobjs;
        this.subobjectType = subType;
    }        
    
    public ECOTreeNode[] getSubobjects()
    {
        return this.subobjects;
    }
    
    public ECOTreeNode getEco()
    {
        return this.eco;
    }    
    
    public String getSubobjectType()
    {
        return this.subobjectType;
    }    
}
