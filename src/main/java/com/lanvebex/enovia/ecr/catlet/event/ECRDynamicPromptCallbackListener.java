package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventListener;

/**
 * Called after the dynamic prompt callback, with its node.
 */
public interface ECRDynamicPromptCallbackListener extends EventListener{

    /**
     * Implemented by listener wants to be notified that the dynamic prompt callback has
     * taken place.
     *
     * @param object the ECRTreeNode associated with the callback
     */
    public void wiDynamicPromptCallback(ECRTreeNode object);
}
