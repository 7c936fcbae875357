/*
 * Carries a NavRep model notification whose integer type tells listeners what happened. Only the
 * root-node kind also carries a tree: the one NavRepModel.createTree builds after expanding a
 * product node.
 */
package com.lanvebex.vpm.NavRep.catlet.event;

import com.lanvebex.vpm.NavRep.catlet.model.NavRepTreeNode;

import java.util.EventObject;

/**
 * Class NavRepEvent: event object to be sent on NavRep model
 */
public class NavRepEvent extends EventObject {
	
	private NavRepTreeNode _rootNode = null;
	private int type = 0;

	public static final int ROOT_NODE = 1;
	public static final int DELETE_NODE = 2;
	public static final int SELECT_NODE = 3;
	
    public NavRepEvent(Object source, NavRepTreeNode root, int eventType) 
    {
    	super(source);
    	// The type is set only for the three known codes. Code 1 keeps the root, codes 2 and 3
    	// leave it null, and any other code leaves the type at 0 and the root null.
    	switch(eventType) 
    	{
    		case 1:
    			this._rootNode = root;
    			setType(NavRepEvent.ROOT_NODE);
    			break;
    		case 2:
    			setType(NavRepEvent.DELETE_NODE);
    			break;
    		case 3:
    			setType(NavRepEvent.SELECT_NODE);
    			break;
    	}
    }
    
    public NavRepTreeNode getRootNode() {
    	return this._rootNode;
    }
    
    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }
    /**
     * @param type The type to set.
     */
    public void setType(int type) {
        this.type = type;
    }
}
