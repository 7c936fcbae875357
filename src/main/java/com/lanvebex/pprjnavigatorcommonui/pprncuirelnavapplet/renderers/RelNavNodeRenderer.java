/*
 * Turns one XML node description into a graph element. It reads the UID, Alias and Icon
 * attributes, picks the element class from the UID's type, then applies the child property nodes
 * in order, so later settings override earlier ones.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavapplet.renderers;

import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.PPRNBGraphApplet.element.RelNavLinkElement;
import com.lanvebex.PPRNBGraphApplet.element.RelNavNodeElement;
import com.lanvebex.PPRNBGraphApplet.element.interfaces.UIRepBuilder;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;

/**
 * RelNavNodeRenderer class builds the nodes of the RelNav graph (the UIRenderer named by RelNavGraph).
 *
 * An object's node is a <RelNavNodeElement> with its expand and secondary expand links; the node
 * of a relation (a UID of type "CollectorNode") is a <RelNavLinkElement>, with the expand link
 * only. Its tooltip is the Alias, and the node properties Color, ExpandImmediately,
 * EnableSecondaryRels and Tooltip are applied to it.
 */
public class
  RelNavNodeRenderer implements UIRepBuilder
{
  /**
   * UIRepBuilder method
   */
  public GraphElementInterface getUINode(ImageAccessInterface iAccess, CATXMLNode node)
  {
    // Missing UID or Alias become empty strings, while a missing Icon stays null so no image
    // lookup is made.
    String
      uid  = node.getAttr("UID", ""),
      name = node.getAttr("Alias", ""),
      icon = node.getAttr("Icon", null);
    PortalUID
      pUID = PortalUID.getPortalUID(uid);
    // When the UID text does not give a PortalUID the type stays null, which selects the plain
    // node element below.
    String
      type = (pUID == null? null : pUID.getType());
    Image
      image = (icon == null? null : iAccess.getImage(icon));

    RelNavNodeElement element = ("CollectorNode".equals(type)?
        new RelNavLinkElement(iAccess,uid,name,type,image) :
        new RelNavNodeElement(iAccess,uid,name,type,image));
    // Set before the properties are read so that a Tooltip property, applied later, replaces the
    // Alias.
    element.setToolTipText(name);

    Enumeration props = node.getChildren();
    while ( props.hasMoreElements() ) {
      CATXMLNode prop = (CATXMLNode)props.nextElement();
      String propName  = prop.getAttr("Name", "");
      String propValue = prop.getAttr("Value", "");
      // Color is a decimal packed RGB integer, so "16711680" (0xFF0000) gives red; a non-numeric
      // value makes parseInt throw NumberFormatException out of this method. Boolean properties
      // are enabled only by the exact text "true"; unknown names are ignored, and a repeated name
      // keeps its last value.
      if ( propName.equals("Color") )
        element.setBackground(new Color(Integer.parseInt(propValue)));
      else if ( propName.equals("ExpandImmediately") )
        element.setExpandImmediately(propValue.equals("true"));
      else if ( propName.equals("EnableSecondaryRels") )
        element.setSecondaryRelsEnabled(propValue.equals("true"));
      else if ( propName.equals("Tooltip") )
        element.setToolTipText(propValue);
    }

    return element;
  }

  /**
   * UIRepBuilder method; the RelNav nodes take no builder properties.
   */
  public void setProperty(String inName, String inValue)
  {
  }
}
