package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeExtIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.Color;
import java.util.Vector;

/**
 * This is a PPRGraphNode wrapped around a PELeaf
 */
public class PPRLegacyGraphNode extends PPRGraphNode implements PPRGraphNodeExtIF, PPRPELeafNodeIF
{
    protected PELeaf   leaf;
    /**
     * Property names and values are parallel lists: index i of one always pairs with index i of
     * the other, since setProperty is the only writer and adds to both together.
     */
    private Vector     propertyNames  = new Vector();
    private Vector     propertyValues = new Vector();

    /**
     * constructor
     * @param uid the id of the object
     * @param parent the id of the parent
     * @param pLeaf the wrapped leaf
     */
    public PPRLegacyGraphNode(PortalUID uid, PortalUID parent, PELeaf pLeaf)
    {
        super ( uid, parent );
        leaf = pLeaf;
        // Runs setProperty from the constructor, so every new node starts with a "Color" property
        // at index 0.
        setColor ( Color.lightGray );
    }
    
    /**
     * Get underlying PELeaf
     * @return underlying PELeaf
     */
    public PELeaf getPELeaf()
    {
        return leaf;
    }
    
    public void setPELeaf( PELeaf pELeaf)
    {
        leaf = pELeaf;
    }
    
    /**
     * Set color in the tree
     * @param color the color to set
     */
    public void setColor(Color color)
    {
        // Stored as the decimal string of the packed RGB int; a null color throws here.
        setProperty("Color", ""+color.getRGB());
    }
    
    /**
     * Set tooltip
     * @param text the text to set
     */
    public void setTooltipText(String text)
    {
        setProperty("Tooltip", text);
    }
    
    public int    getPropertiesSize()
    {
        return propertyNames.size();
    }
    
    public String getPropertyName(int index)
    {
        return (String) propertyNames.elementAt(index);
    }
    
    public String getPropertyValue(int index)
    {
        return (String) propertyValues.elementAt(index);
    }
    
    public void   setProperty(String key, String value)
    {
        // Keys are unique: an existing key is overwritten in place, so its position and pairing
        // stay unchanged.
        int index = getPropertyIndex(key);
        if(index==-1)
        {
            propertyNames.addElement(key);
            propertyValues.addElement(value);
        }
        else
        {
            propertyValues.setElementAt(value, index);
        }
    }
    
    public String getPropertyValue(String key)
    {
        // An unknown key gives index -1, for which null is returned.
        int index = getPropertyIndex(key);
        return index==-1 ? null : getPropertyValue(index);
    }
    
    public int getPropertyIndex(String key)
    {
        // Matching uses equals, so a null key finds a null name if one was stored.
        return propertyNames.indexOf(key);
    }
}
