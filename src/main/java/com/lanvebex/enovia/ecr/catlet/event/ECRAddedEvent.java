/*
 * Carries the added XNodes, stored at construction and returned as stored by getXnSeq; EventObject
 * holds the event source.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class ECRAddedEvent extends EventObject {
    
    /**
     * The XNodes that were added.
     */
    private XNode[] xn = null;
    
    public ECRAddedEvent(Object source, XNode[] xNode){
        
        super(source);        
        xn = xNode;
    }

    public XNode[] getXnSeq(){
        
        return(xn);
    }
}
