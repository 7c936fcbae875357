package com.lanvebex.PPRNBGraphApplet.element;

import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;
import com.lanvebex.PPRNBGraphApplet.element.selection.GraphSelection;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvZoomableLabel;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * RelNavNodeElement class extends <RelNavBaseElement> to handle specific RelNav nodes.
 *
 * Node properties
 *   <li>UID: identifier of the node
 *   <li>expandedStatus: holds the expanded status of the node per relation
 *   <li>anyExpanded: holds the last primary expanded status set on this node
 */

public class
  RelNavNodeElement extends RelNavBaseElement implements GraphElementInterface
{
  String
    _uid       = null; 
  boolean
    selected   = false;
  /**
   * Static fields shared by all nodes; the first constructed node's iAccess loads the icons, and
   * later iAccess arguments are ignored for this.
   */
  static ImageAccessInterface
    ImageAccess= null;
  static Image
    ImageOpen1 = null,
    ImageOpen2 = null,
    ImageClose = null;
  boolean
    _expandImmediately   = false;
  boolean
    _secRelsEnabled      = true;
  Hashtable
    expandedStatus       = new Hashtable(); // set to empty
  /**
   * 1 is the status reported for relations never set.
   */
  int
    anyExpanded          = 1;
  /**
   * Constructors
   */
  public RelNavNodeElement(ImageAccessInterface iAccess, String gUID, String name, String gClass, Image image)
  {
    super();

    this._uid = gUID;
    if ( ImageAccess == null ) {
      ImageAccess  = iAccess;
      ImageOpen1   = iAccess.getImage("icons/expandNodeButton");
      ImageOpen2   = iAccess.getImage("icons/secondaryExpandButton");
      ImageClose   = iAccess.getImage("icons/collapseNodeButton");
    }

    // Subclasses override layoutNode() to change properties before the shared build.
    layoutNode(image,name,gClass);
    buildNode();
  }

  /**
   * layoutNode()
   *
   * Sets the node properties before the node is built.
   */
  protected void layoutNode(Image image, String name, String gClass)
  {
    setClass("RelNavNode");
    setStyle(RelNavNodeElement.STYLE_RECTANGLE);
    setWidth((NODE_WIDTH == 0? DEF_WIDTH : NODE_WIDTH));
    setHeight((NODE_HEIGHT == 0? DEF_HEIGHT : NODE_HEIGHT));
    setTitle(name);
    setImage(image);
    setLink1(ImageOpen1);
    setLink2(ImageOpen2);
  }

  /**
   * Whether secondary relations are enabled
   */
  protected boolean allowsSecondaryExpand()
  {
    return _secRelsEnabled;
  }

  /**
   * boundingBox() -- override base method to return the shape bounding box
   */
  public IlvRect boundingBox(IlvTransformer trans)
  {
    IlvGraphic graphic = getShape();
    // fall back to the whole set if no shape is built
    if ( graphic == null )
      return super.boundingBox(trans);

    return graphic.boundingBox(trans);
  }

  /**
   * getSelectZone() -- the zone for selecting an expandable node 
   */
  public IlvGraphic getSelectZone()
  {
    return getShape();
  }

  /**
   * GraphElementInterface method
   */
  public IlvGraphic getGraphRep()
  {
    return this;
  }

  /**
   * setBackground() -- calls RelNavBaseElement.setColor()
   */
  public void setBackground(Color color)
  {
    if ( color != null )
      setColor(color);
  }

  /**
   * setExpandedStatus() -- stores the status for a relation and updates the link icon
   *
   * A null relation means "primary". Status 2 shows the collapse icon, status 3
   * resets all relations with status 2 and shows the expand icon.
   */
  public void setExpandedStatus(String rel, int status)
  {
    Integer
      sInt = new Integer(status);
    if ( rel == null )
      rel = "primary";

    expandedStatus.put(rel,sInt);
    // This assumes link1 was built; otherwise linkTop is null and the calls below fail.
    IlvIcon linkTop = (IlvIcon)getGraphic(NODE_LINK1);

    if ( status == 2 ) {
      anyExpanded  = 2;
      linkTop.setImage(ImageClose);
    }
    else if ( status == 3 ) {
      // Status 3 replaces every status-2 entry, including the entry just stored.
      anyExpanded  = 3;

      Enumeration rels = expandedStatus.keys();
      while ( rels.hasMoreElements() ) {
        Object myKey = rels.nextElement();
        Integer val = (Integer)expandedStatus.get(myKey);
        if ( val.intValue() == 2 )
          expandedStatus.put(myKey,sInt);
      }

      linkTop.setImage(ImageOpen1);
    }

    linkTop.reDraw();
  }

  public IlvSelection makeSelection()
  {
    System.out.println("makeSelection");
    return new GraphSelection(this);
  }

  public int getExpandedStatus()
  {
    return anyExpanded;
  }

  public int getExpandedStatus(String rel)
  {
    if ( rel == null )
      return getExpandedStatus();

    Integer
      sInt = (Integer)expandedStatus.get(rel);
    if ( sInt == null )
      return 1;

    return sInt.intValue();
  }
  
  public boolean getSelectedStatus()
  {
    return selected;
  }

  public void setSelectedStatus(boolean status)
  {
    selected = status;
  }

  /**
   * clickOnExpandZone() -- check if click occurs in the expand zone
   */
  public boolean clickOnExpandZone(IlvPoint myPoint, IlvPoint myPoint2,IlvTransformer trans)
  {
    return isOnZone(myPoint,myPoint2,trans,RelNavBaseElement.NODE_LINK1);
  }

  /**
   * Enabling or disabling secondary relations
   */
  public void setSecondaryRelsEnabled(boolean enable)
  {
    _secRelsEnabled = enable;
  }

  public boolean clickOnSecExpandZone(IlvPoint myPoint, IlvPoint myPoint2,IlvTransformer trans)
  {
    if ( !_secRelsEnabled )
      return false;
      
    return isOnZone(myPoint,myPoint2,trans,RelNavBaseElement.NODE_LINK2);
  }

  public boolean clickOnLabelZone(IlvPoint myPoint, IlvPoint myPoint2,IlvTransformer trans)
  {
    IlvZoomableLabel labZone = (IlvZoomableLabel)getObject(RelNavBaseElement.NODE_LABEL);

    return labZone.contains(myPoint,myPoint2,trans);
  }

  /**
   * isOnZone() -- check if click occurs in zone
   *
   * The zone is enlarged around the click point before testing.
   */
  public boolean isOnZone(IlvPoint myPoint, IlvPoint myPoint2,IlvTransformer trans,String myZone)
  {
    if ( !_secRelsEnabled && myZone.equals(RelNavNodeElement.NODE_LINK2) )
      return false;
      
    IlvGraphic zone = getObject(myZone);

    IlvTransformer iT = new IlvTransformer(trans);
    // The scale is centred at the click point, stretching the hit area by 2 horizontally and 1.5
    // vertically.
    iT.scale((double)myPoint.x,(double)myPoint.y,2.,1.5);
    if ( zone != null )
      return zone.contains(myPoint,myPoint2,iT);
    else
      return false;
  }

  public String
  getUID()
  {
    return _uid;
  }

  public boolean getExpandImmediately()
  {
    return _expandImmediately;
  }

  public void setExpandImmediately(boolean flag)
  {
    _expandImmediately = flag;
  }

  /**
   * getExpandedRels() -- return a list of relations with the given status
   */
  public String[]
  getExpandedRels(int expandKind)
  {
    // Relation order follows Hashtable enumeration and is not guaranteed.
    Vector vRels = new Vector(3);
    Enumeration rels = expandedStatus.keys();
    while ( rels.hasMoreElements() ) {
      String relname = (String)rels.nextElement();
      Integer expRel = (Integer)expandedStatus.get(relname);
      if ( expRel.intValue() == expandKind )
        vRels.addElement(relname);
    }
    String[] sRels = new String[vRels.size()];
    vRels.copyInto(sRels);

    return sRels;
  }
}
