/*
 * An event carrying one attribute's name and value, a context flag and an object-type code. All
 * four are fixed in the constructor and only read afterwards. toString prints the context, name
 * and value but leaves out the type code.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventObject;

public class AttributEvent extends EventObject {

    private boolean attributContext = false;
    private String attributName;
    private String attributValue;

    /**
     * Integer type code passed through unchanged; whoever fires the event decides its meaning.
     */
    private int typeObject;

    public AttributEvent (Object source, boolean iContext, String attName, String attValue, int iTypeObject) {
        super (source);
        this.attributContext = iContext;
        this.attributName =  attName ;
        this.attributValue = attValue;
        this.typeObject = iTypeObject;
    }

    public boolean isAttributContext(){
        return attributContext;
    }

    public String getName(){
        return attributName;
    }

    public String getValue(){
        return attributValue;
    }

    public int getTypeObject(){
        return this.typeObject;
    }

    public String toString () {
        return "Context=" + isAttributContext() + " Name=" + attributName + " value=" + getValue();
    }

}
