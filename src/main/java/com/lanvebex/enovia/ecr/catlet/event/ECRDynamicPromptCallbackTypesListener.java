package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventListener;
import java.util.Hashtable;

/**
 * The table of types is passed through without a declared element type.
 */
public interface ECRDynamicPromptCallbackTypesListener extends EventListener{

    /**
     * Implemented by listener wants to be notified that the dynamic prompt callback has
     * taken place.
     *
     * @param object the ECRTreeNode associated with the callback
     */
    public void wiDynamicPromptCallbackTypes(ECRTreeNode object, Hashtable wiTypes);
}
