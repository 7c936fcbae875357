package com.lanvebex.vpm.interfaces;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.ImageIcon;

/**
 *  ENOVITreeNode - INTERFACE for tree node
 *
 */
public interface ENOVITreeNode
{
    /**
     *  event : the logon received event
     *  @return Lock type string
     */
    public String getLockType(com.lanvebex.catweb.base.event.LogonEvent event);

    /**
     *  @return Node long name for tooltip
     */
    public String getLongName();

    /**
     *  @return Configuration title name
     */
    public String getConfigTitleName();

    /**
     *  @return Node ImageICon
     */
    public ImageIcon getThumbNail();

    /**
     *  reset
     */
    public void reset();
 
    /**
     *  Return corba XNode contained in tree Node
     */
    public XNode getXNode();
    
    /**
     *  Set corba XNode in tree Node
     */
    public void setXNode(XNode node);
        
    /**
     *  Return true if corba XNode is lite
     */
    public boolean isLightXNode();

    /**
     * @param isLight boolean to indicate lite XNode
     */
    public void setIsLightXNode(boolean isLight);
    
    /**
     * Set the node flag to tell if the node (and its subtree) can be pasted
     * 
     */
    public void computePastability();
    
    /**
     * Get  the node flag to know if the node (and its subtree) can be pasted
     * 
     * @return 
     */
    public boolean isPastable();
    
}
