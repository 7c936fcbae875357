package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

/**
 * This class represents a list of
 * ENOVIA object.
 */
public interface ENOVIObjectList {

    /**
     * Return reference type of an object.
     * 
     *
     * @param index An int which represents the object position
     * @return An ENOVIType which describes an object's type
     */
    
    public ENOVIType getTypeByIndex(int index);

    /**
     * Return this list size.
     * 
     *
     * @return An int which represents the size of this list.
     */
    public int getSize();

    /**
     * Return a reference object.
     * 
     *
     * @param index An int which represents the object position
     * @return An ENOVIObject 
     */
    public ENOVIObject getObjectByIndex(int index);
    
}
