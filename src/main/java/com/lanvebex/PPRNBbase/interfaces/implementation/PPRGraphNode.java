/*
 * Graph node with a fixed object identifier and a fixed parent-link identifier, plus a label and
 * an icon that can be set after creation.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * Node of a relational graph: the object, the link it was reached by, its label and icon.
 */
public class PPRGraphNode implements PPRGraphNodeIF
{
   private final PortalUID _uid;
   private final PortalUID _fatherLinkUID;
   /**
    * Label and icon start null and stay null until their setters are called.
    */
   private String _label;
   private String _icon;

   /**
    * @param iUID           the object of the node
    * @param iFatherLinkUID the link from the parent node, or null
    */
   public PPRGraphNode(PortalUID iUID, PortalUID iFatherLinkUID)
   {
      _uid = iUID;
      _fatherLinkUID = iFatherLinkUID;
   }

   public PortalUID getUID()            { return _uid; }
   public PortalUID getFatherLinkUID()  { return _fatherLinkUID; }
   public String getLabel()             { return _label; }
   public void setLabel(String iLabel)  { _label = iLabel; }
   public String getIcon()              { return _icon; }
   public void setIcon(String iIcon)    { _icon = iIcon; }

   public String toString()
   {
      // Falls back to the identifier's string form, or to "null" through String.valueOf when the
      // identifier is also null.
      return _label != null ? _label : String.valueOf(_uid);
   }
}
