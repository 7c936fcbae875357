/*
 * Graph node that carries a PELeaf plus a child list, a selection flag and named string
 * properties, the last kept in two parallel vectors that setProperty keeps aligned so each name's
 * value sits at the same index.
 */
package com.lanvebex.PPRJCommandVPM.command;

import com.lanvebex.PPRJNUIVPMRelNav.relnav.impl.PPRPELeafNodeIF;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeContainerIF;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeExtIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.Color;
import java.util.Vector;

public class PPRGraphNodeContainer extends PPRGraphNode implements PPRGraphNodeContainerIF , PPRGraphNodeExtIF , PPRPELeafNodeIF
{
  /**
   * getChildren hands out this vector itself, so anything added through the returned reference
   * also becomes a child of this node.
   */
  private Vector vChildren = new Vector();
  
  /**
   * Index i of propertyNames names the value at index i of propertyValues; names are unique
   * because setProperty looks them up first.
   */
  private java.util.Vector propertyNames = new java.util.Vector();
  private java.util.Vector propertyValues = new java.util.Vector();
  private PELeaf AppObject = null;
  
  private boolean isSelected = false ;
  
  public PPRGraphNodeContainer(PortalUID iUID, PELeaf iAppObj){ super( iUID , null);AppObject = iAppObj;}
  
  //
  //  PPRGraphNodeContainerIF methods
  //

  public Vector getChildren(){return vChildren;}

  public boolean isSelected(){return isSelected ;}

  //
  // User methods
  //

  public void add(PPRGraphNodeContainerIF iChild){vChildren.addElement(iChild);}

  public void setSelected(boolean iSelected){ isSelected = iSelected ;}
  /**
   * Stores the packed ARGB int as decimal text, e.g. Color.RED gives 0xFFFF0000, stored as
   * "-65536".
   */
  public void setColor(Color iColor){setProperty("Color", iColor.getRGB()+"");}
  public void setTooltipText(String iText){setProperty("Tooltip", iText);}
  public void setProperty(String iName, String iValue)
  {
    int ind = getPropertyIndex(iName);

    // An unknown name is appended to both vectors; a known one only has its value replaced in
    // place.
    if(ind==-1)
    {
      propertyNames.addElement(iName);
      propertyValues.addElement(iValue);
    }
    else
    {
      propertyValues.setElementAt(iValue, ind);
    }
  }
  /**
   * An unknown name gives index -1, for which null is returned.
   */
  public String getPropertyValue(String iName)
  {
    int ind = getPropertyIndex(iName);
    return ind==-1 ? null : getPropertyValue(ind);
  }
  public int getPropertyIndex(String iName)
  {
    return propertyNames.indexOf(iName);
  }

  public int getPropertiesSize()
  {
    return propertyNames.size();
  }

  /**
   * An index outside 0 to getPropertiesSize()-1 makes Vector.elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public String getPropertyName(int iInd)
  {
    return (String)propertyNames.elementAt(iInd);
  }

  public String getPropertyValue(int iInd)
  {
    return (String)propertyValues.elementAt(iInd);
  }
  
  /**
   * Custom methods
   */
  public boolean hasChildren()
  {
    // Reports children even when vChildren is empty.
    return true;
  }

  public PortalUID  getFatherLinkUID()
  {
     return  super.getFatherLinkUID();
  }
  public String getIcon()          
  {
      return super.getIcon();
  }
  public String getLabel()
  {
      return super.getLabel();
  }
  public PortalUID getUID()
  {
      return super.getUID();
  }

/**
 * 
 * The getPELeaf function returns a PELeaf to the caller 
 * 
 */
public PELeaf getPELeaf()
{
    return AppObject;
}
}
