package com.lanvebex.PPRNBGraphApplet.element;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvEllipse;
import ilog.views.graphic.IlvGraphicSet;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvRectangle;
import ilog.views.graphic.IlvReliefRectangle;
import ilog.views.graphic.IlvZoomableLabel;
import ilog.views.swing.IlvToolTipManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of RelNav Applet. Extends IlvGraphicSet.
 * 
 * RelNavBaseElement class can be used to create 'special nodes' or 'links' by setting
 * node style, class, color, text title, image and links.
 * Tooltip is enabled by setting the attributes.
 * The default (min,max) node width is [100,180] and the default height
 * is [20,40]. They can be changed using the following methods:
 *
 *      setWidth(int) and setHeight(int) -or-
 *      setWidth(int,int) and setHeight(int,int)
 */
public class
  RelNavBaseElement extends IlvGraphicSet
{
  // constants for setStyle()
  final private static String[] SUPPORTED_SHAPES = {
    "Invisible", "Rectangle", "Ellipse"
  };
  /**
   * Style codes index SUPPORTED_SHAPES; any other value is built as a rectangle by buildNode().
   */
  final public static int STYLE_INVISIBLE = 0;
  final public static int STYLE_RECTANGLE = 1;
  final public static int STYLE_ELLIPSOID = 2;

  // names for internal components
  final private static String[] NODE_COMPONENTS = {
    "Shape", "Image", 
    "Link1", "Link2", 
    "Label"
  };
  /**
   * The component names are the keys under which setGraphic() stores members, so getGraphic() and
   * getObject() look them up by these exact strings.
   */
  final public static String NODE_SHAPE = NODE_COMPONENTS[0];
  final public static String NODE_IMAGE = NODE_COMPONENTS[1];
  final public static String NODE_LINK1 = NODE_COMPONENTS[2];
  final public static String NODE_LINK2 = NODE_COMPONENTS[3];
  final public static String NODE_LABEL = NODE_COMPONENTS[4];

  /**
   * Fully transparent black; buildInvisibleNode() and setColor() compare against it to detect the
   * invisible style.
   */
  public static final Color COLOR_NONE = new Color(0,0,0,0);
  public static String
    TEXT_MISSING = "...";

  public static int
    DEF_WIDTH  = 140,
    DEF_HEIGHT = 24;

  /**
   * Instance fields despite the upper-case names; setWidth()/setHeight() and the build methods
   * overwrite them per node. A NODE_WIDTH or NODE_HEIGHT of 0 means no fixed size is set.
   */
  int
    MIN_WIDTH    = 100,
    MIN_HEIGHT   = 20,
    MAX_WIDTH    = 180,
    MAX_HEIGHT   = 40,
    NODE_WIDTH   = 0,
    NODE_HEIGHT  = 0,
    ICON_WIDTH   = 16,
    ICON_HEIGHT  = 16,
    LINK_WIDTH   = 9,
    LINK_HEIGHT  = 9;
  int 
    HORZ_MARGIN = 4,           // left/right margin around text
    VERT_MARGIN = 2,           // top/bottom margin around text
    TEXT_WIDTH  = 120,
    TEXT_HEIGHT = 12,
    FONT_SIZE   = 12,
    NODE_TRANS  = 127;
  String
    TEXT_LINK1  = "+",
    TEXT_LINK2  = "^";

  String
    myType  = null,
    myName  = null;
  Vector
    myAtts  = new Vector(7);
  Hashtable
    myObjs  = new Hashtable(7),
    myRels  = new Hashtable(7);

  Image
    noIcon  = new BufferedImage(16,16,BufferedImage.TYPE_BYTE_BINARY);

  /**
   * Each drawing object contains the following items:
   * <li> member fields to store node properties</li>
   * <li> IlvGraphic shape and Image fields to handle the actual node (shape + image)</li>
   * <li> 2 Image fields to handle the links</li>
   * <li> an IlvGraphic field for the text title label</li>
   */
  private String
    _class  = "Unknown";
  private Color
    _color  = Color.darkGray;
  private int
    _style  = RelNavBaseElement.STYLE_RECTANGLE;
  private String
    _title  = null;

  private boolean  
    _built  = false;

  private IlvGraphic
    _shape  = null;
  private Image
    _image  = null;
  private IlvGraphic
    _label  = null;
  private Image
    _link1  = null;
  private Image
    _link2  = null;

  /**
   * Constructors
   */
  public RelNavBaseElement()
  {
    super();
  }
  public RelNavBaseElement(int style, String clas, String title, Color color)
  {
    this();
    // Style must be set before color, because setColor() ignores any non-transparent color on an
    // invisible node.
    setStyle(style);
    setClass(clas);
    setTitle(title);
    setColor(color);
    // buildNode() must come last, since it reads every property set above.
    buildNode();
  }

  /**
   * Node and links managing methods
   */
  public int getNodeCount()
  {
    return myObjs.size();
  }

  public int getLinkCount()
  {
    return myRels.size();
  }

  public RelNavBaseElement getNode(String sLink)
  {
    return (RelNavBaseElement)myObjs.get(sLink);
  }

  public void setNode(String sLinkType, RelNavBaseElement node)
  {
    myObjs.put(sLinkType,node);
  }

  public void addNode(String sLinkType, RelNavBaseElement node)
  {
    if ( !myObjs.containsKey(sLinkType) )
      setNode(sLinkType,node);
  }

  /**
   * Building/drawing code for all node styles
   */
  protected void buildNode()
  {
    switch (getStyle()) {
      case RelNavBaseElement.STYLE_INVISIBLE: buildInvisibleNode(); break;
      case RelNavBaseElement.STYLE_RECTANGLE: buildRectangleNode(); break;
      case RelNavBaseElement.STYLE_ELLIPSOID: buildEllipseNode(); break;
      default: buildRectangleNode(); break;
    }

    // Each attribute becomes one tooltip entry, laid out in two columns.
    if ( myAtts != null && myAtts.size() > 0 )  {
      // set attributes in tool-tip
      String[] tTip = new String[myAtts.size()];
      int cols = 2;
      for ( int i = 0; i < myAtts.size(); i++ ) {
        String val = (String)myAtts.elementAt(i);
        tTip[i]  = val;
      }
      this.setToolTipText(IlvToolTipManager.createMultiLineToolTipText(tTip,cols));
    }

    // _built is set only after drawing, so setColor() and setShape() called during the build do
    // not touch a previous shape.
    reDraw();

    _built  = true;
  }

  /**
   * buildInvisibleNode()
   *
   * Build an invisible node using the 'Rectangle' style with no color.
   */
  private void buildInvisibleNode()
  {
    // Setting COLOR_NONE here passes the invisible-style check in setColor() and makes
    // buildRectangleNode() choose a plain rectangle.
    setColor(COLOR_NONE);

    buildRectangleNode();
  }

  /**
   * buildRectangleNode()
   *
   * Note: if width or height is set (using setWidth() or setHeight()),
   * then the constraints are changed: MIN = MAX = WIDTH (or HEIGHT).
   */

  private void buildRectangleNode()
  {
    // rect has default width and height or size previously set by user
    int nodeW = (NODE_WIDTH == 0? MAX_WIDTH : NODE_WIDTH);
    // Without a fixed size the maximum is used first; the width is shrunk to the label below.
    int nodeH = (NODE_HEIGHT == 0? MAX_HEIGHT : NODE_HEIGHT);

    IlvRect shapeRect = new IlvRect(0.f,0.f,nodeW,nodeH);
    // colored nodes use a relief rectangle, invisible ones a plain rectangle
    IlvGraphic shape  = (getColor().equals(COLOR_NONE)?
        new IlvRectangle(shapeRect) :
        new IlvReliefRectangle(shapeRect,VERT_MARGIN));

    // background and foreground use the same color
    shape.setBackground(getColor());
    shape.setForeground(getColor());

    /* Layout: the icon is drawn first, then the text label right of it,
     * then the links right of the text.
     *********************************************************/
    int refX = HORZ_MARGIN;
    // The icon is centred vertically, e.g. (24-16)/2 = 4 for the default height.
    int refY = (nodeH-ICON_HEIGHT)/2;
    // Without an image no horizontal room is kept for the icon, although iconRect is still
    // computed.
    int increasedWidth = (getImage() == null? 0 : ICON_WIDTH+HORZ_MARGIN);
    int increasedHeight = (getImage() == null? 0 : ICON_HEIGHT);
    IlvRect iconRect = new IlvRect(refX,refY,
        ICON_WIDTH,ICON_HEIGHT);
    // Example with a width of 140 and an icon: 140-20-9-8 = 103 pixels for the text.
    TEXT_WIDTH  = nodeW - increasedWidth - LINK_WIDTH - 2*HORZ_MARGIN;
    TEXT_HEIGHT = nodeH - 2*VERT_MARGIN;
    int nextX = HORZ_MARGIN + increasedWidth;
    int nextY = VERT_MARGIN;
    int textW = TEXT_WIDTH;
    IlvRect textRect = new IlvRect(nextX,nextY,textW,TEXT_HEIGHT);

    setShape(shape);
    setImage(getImage(),iconRect);
    setLabel(getTitle(),textRect,null);

    // if no fixed node width then scale the shape to the label width
    if ( NODE_WIDTH == 0 ) {
      // The label is already truncated by buildLabel(), so its width is at most about textRect's
      // width.
      textW = getLabel().boundingBox().widthFloor();
      int nodeW2 = increasedWidth + textW + LINK_WIDTH + 2*HORZ_MARGIN;
      if ( nodeW2 > MIN_WIDTH )
        nodeW = nodeW2;
      else
        nodeW = MIN_WIDTH;
  
      // The shape is scaled horizontally around its own transformation; e.g. 100/180 gives a
      // factor of about 0.56 when MIN_WIDTH wins.
      float factor = ((float)nodeW)/shapeRect.width;
      System.out.println("nodeW = " + nodeW2 + ", textW = " + textW + ", rectW = " + shapeRect.width + ", factor = " + factor);
      shape.scale(factor,1.0);
    }

    /*
     * Final steps
     *********************************************************/
    // Small margin is set between text label and first link
    nextX += (textW+HORZ_MARGIN);  
    // Align links !
    nextY = (nodeH-LINK_HEIGHT)/2;
    // With two links, link1 sits at the bottom and link2 at the top, each VERT_MARGIN from the
    // edge.
    int nextY_2 = nodeH - VERT_MARGIN - LINK_HEIGHT;
    int nextY_1 = VERT_MARGIN;
    IlvRect linkRect1 = new IlvRect(nextX,nextY,LINK_WIDTH,LINK_HEIGHT);
    IlvRect linkRect2 = new IlvRect(nextX,nextY_2,LINK_WIDTH,LINK_HEIGHT);
    IlvRect linkRect3 = new IlvRect(nextX,nextY_1,LINK_WIDTH,LINK_HEIGHT);

    // A single link is centred vertically; with two, link1 moves to the bottom slot.
    if ( getLink2() == null ) {
      setLink1(getLink1(),linkRect1);
    }
    else {
      setLink1(getLink1(),linkRect2);
      setLink2(getLink2(),linkRect3);
    }
    
  }

  /**
   * buildEllipseNode -- build an ellipsoid node
   */

  private void buildEllipseNode()
  {
    // The ellipse style uses NODE_WIDTH and NODE_HEIGHT directly, so both must be set (non-zero)
    // before it is built.
    TEXT_WIDTH  = NODE_WIDTH - 2*HORZ_MARGIN - 2*LINK_WIDTH;
    TEXT_HEIGHT = NODE_HEIGHT - ICON_HEIGHT - 3*VERT_MARGIN;

    /*
     * Build shape
     *********************************************************/
    IlvRect shapeRect = new IlvRect(0.f,0.f,NODE_WIDTH,NODE_HEIGHT);
    // build shape
    IlvGraphic shape  = new IlvEllipse(shapeRect);
    // The outline has the node color with NODE_TRANS alpha (127 of 255), so it shows as a
    // half-transparent ring.
    shape.setForeground(getColor(NODE_TRANS)); // transparent aura
    shape.setBackground(getColor()); // set proper color for node
    shape.setFillOn(true);

    // icon is centered horizontally above the middle of the node
    int refX = (NODE_WIDTH - ICON_WIDTH)/2;
    // The icon's bottom edge sits VERT_MARGIN above the vertical centre.
    int refY = NODE_HEIGHT/2 - VERT_MARGIN - ICON_HEIGHT;
    IlvRect iconRect = new IlvRect(refX,refY,
        ICON_WIDTH,ICON_HEIGHT);
    int nextX = HORZ_MARGIN;
    // The text baseline lies below the centre, under the icon.
    int nextY = (NODE_HEIGHT+TEXT_HEIGHT)/2;
    IlvRect textRect = new IlvRect(nextX,nextY,TEXT_WIDTH,TEXT_HEIGHT);
    IlvPoint textCenter = new IlvPoint(NODE_WIDTH/2,nextY);

    /* The text label is drawn in a rectangle of size
     * TEXT_WIDTH x TEXT_HEIGHT starting at (nextX,nextY); its
     * center is then set to (NODE_WIDTH/2,nextY).
     */

    // the '+' link is displayed in the middle of the right side
    nextX = NODE_WIDTH - LINK_WIDTH - HORZ_MARGIN;
    nextY = (NODE_HEIGHT - LINK_HEIGHT)/2;
    IlvRect linkRect = new IlvRect(nextX,nextY,LINK_WIDTH,LINK_HEIGHT);

    setShape(shape);
    setImage(getImage(),iconRect);
    setLabel(getTitle(),textRect,textCenter);
    setLink1(getLink1(),linkRect);
  }

  /**
   * Builds the text label, shortening the text with TEXT_MISSING if it
   * is wider than the text rectangle.
   */
  protected IlvZoomableLabel buildLabel(String lText, IlvRect textRect)
  {
    // The label is anchored at the bottom-left of textRect, which is treated as the text baseline.
    IlvPoint textPoint = new IlvPoint(textRect.xFloor(),textRect.yFloor()+textRect.heightFloor());
    IlvZoomableLabel label = new IlvZoomableLabel(textPoint,lText,false);
    label.setForeground(Color.white);
    label.setAntialiasing(true);

    int txW = label.boundingBox().widthFloor();
    int txH = label.boundingBox().heightFloor();

    // lText must be non-null; setLabel() filters null out before calling here.
    int sTextLen = lText.length();
    // set appropriate text length
    if ( txW > textRect.width ) {
      // keep only the fitting part of the text
      int sTextLlen  = Math.max(2,(int)(sTextLen*(textRect.width/((float)txW))));
      System.err.println("Displaying " + sTextLlen + "/" + sTextLen + " characters in label: " + lText);
      // Truncation happens only when at least three characters would be lost.
      if ( sTextLlen < sTextLen-2 ) {
        // Longer kept lengths preserve the trimmed last 7 characters after TEXT_MISSING. This
        // needs sTextLen of at least 7, which holds because sTextLen exceeds sTextLlen+2 and
        // sTextLlen exceeds 9.
        if ( sTextLlen > 9 ) {
          String sTextEnd = lText.substring(sTextLen-7).trim();
          label.setLabel(lText.substring(0,sTextLlen-sTextEnd.length()-2)+TEXT_MISSING+sTextEnd);
        }
        else
          label.setLabel(lText.substring(0,sTextLlen-2)+TEXT_MISSING);
        // set full node name in tool-tip text
        label.setToolTipText(lText);
      }
    }

    return label;
  }

  /*
   * Add a named member to the graphic set
   */
  void setGraphic(IlvGraphic graph, String objName)
  {
    // Naming the member is what allows getObject(objName) to find it later.
    graph.setName(objName);
    this.addObject(graph,false);
  }

  /*
   * Reference to the above graphic set member
   */
  IlvGraphic getGraphic(String objName)
  {
    return getObject(objName);
  }

  /*
   * To show the CLASS name in a tooltip text (Property CLASS)
   */
  protected void setClass(String cType)
  {
    _class = cType;
  }

  protected String objClass()
  {
    return _class;
  }

  /*
   * Changing node width
   */
  public void setWidth(int nWidth)
  {
    // A fixed width collapses the min/max range to that value.
    NODE_WIDTH  = nWidth;
    MIN_WIDTH   = NODE_WIDTH;
    MAX_WIDTH   = NODE_WIDTH;
  }

  public int getWidth()
  {
    return NODE_WIDTH;
  }

  public void setWidth(int minWidth, int maxWidth)
  {
    // Zero clears the fixed width, so buildRectangleNode() scales between MIN_WIDTH and MAX_WIDTH.
    NODE_WIDTH  = 0;
    MIN_WIDTH   = minWidth;
    MAX_WIDTH   = maxWidth;
  }

  /*
   * Changing node height
   */
  public void setHeight(int nHeight)
  {
    NODE_HEIGHT  = nHeight;
    MIN_HEIGHT   = NODE_HEIGHT;
    MAX_HEIGHT   = NODE_HEIGHT;
  }

  public int getHeight()
  {
    return NODE_HEIGHT;
  }

  public void setHeight(int minHeight, int maxHeight)
  {
    NODE_HEIGHT  = 0;
    MIN_HEIGHT   = minHeight;
    MAX_HEIGHT   = maxHeight;
  }

  /**
   * setColor() -- to change the color of the shape
   */
  public void setColor(Color c)
  {
    // Invisible nodes accept only the exact COLOR_NONE instance; the test is by reference, not
    // equals().
    if ( getStyle() == RelNavBaseElement.STYLE_INVISIBLE && 
          c != COLOR_NONE )
      return;

    // After the build, the existing shape is recolored in place.
    if ( _built ) {
      System.out.println("Node color changed...");
      _shape.setForeground(c);
      _shape.setBackground(c);
    }
    _color = c;
  }

  public Color getColor()
  {
    return _color;
  }

  /**
   * Returns a new color with the node's RGB and the given alpha (0-255).
   */
  public Color getColor(int alpha)
  {
    return new Color(_color.getRed(),_color.getGreen(),
        _color.getBlue(),alpha);
  }

  protected void setStyle(int style)
  {
    _style = style;
  }

  protected int getStyle()
  {
    return _style;
  }

  protected void setTitle(String title)
  {
    _title = title;
  }

  protected String getTitle()
  {
    return _title;
  }

  protected void setShape(IlvGraphic shape)
  {
    if ( shape == null )
      return;

    // Before the build no old shape is removed, so only the first call before building should
    // happen.
    if ( _built ) {
      System.out.println("Node shape changed...");
      removeObject(_shape,false);
    }
    _shape = shape;
    setGraphic(_shape,NODE_SHAPE);
  }

  protected IlvGraphic getShape()
  {
    return _shape;
  }

  public void setImage(Image icon)
  {
    _image = icon;
  }

  public void setImage(Image icon, IlvRect iconRect)
  {
    // A null icon leaves both _image and the graphic set unchanged.
    if ( icon == null )
      return;

    setImage(icon);

    IlvIcon imgIcon = new IlvIcon(icon,iconRect);
    if ( objClass() != null )
      imgIcon.setToolTipText(objClass());
    setGraphic(imgIcon,NODE_IMAGE);
  }

  public Image getImage()
  {
    return _image;
  }

  protected void setLabel(String text, IlvRect rect, IlvPoint textCenter)
  {
    /**
     * setLabel()
     *
     * Add a text label using a <IlvZoomableLabel> shape. If no center
     * is given, its center is set to (rect.x + labelWidth/2, rect.y + rect.height/2).
     */
    if ( text == null )
      return;
    IlvZoomableLabel lab = buildLabel(text,rect);
    if ( textCenter == null )
      textCenter = new IlvPoint(rect.xFloor()+lab.boundingBox().widthFloor()/2,rect.yFloor()+rect.heightFloor()/2);

    lab.setCenter(textCenter);

    setTitle(text);
    setGraphic(lab,NODE_LABEL);
    _label = lab;
  }

  protected IlvGraphic getLabel()
  {
    return _label;
  }

  public void setLink1(Image link1)
  {
    _link1 = link1;
  }

  public void setLink1(Image icon, IlvRect rect)
  {
    if ( icon == null )
      return;

    if  ( rect == null ) {
      // Without a rect, the bounds come from the image's graphics clip.
      Rectangle iRect = icon.getGraphics().getClipBounds();
      rect = new IlvRect(iRect.x,iRect.y,iRect.width,iRect.height);
    }

    setLink1(icon);
    IlvIcon  iconGraph = new IlvIcon(icon,rect);
    iconGraph.setToolTipText(TEXT_LINK1);
    setGraphic(iconGraph,NODE_LINK1);
  } 

  public Image getLink1()
  {
    return _link1;
  }

  public void setLink2(Image link2)
  {
    _link2 = link2;
  }

  public void setLink2(Image icon, IlvRect rect)
  {
    if ( icon == null )
      return;

    if  ( rect == null ) {
      Rectangle iRect = icon.getGraphics().getClipBounds();
      rect = new IlvRect(iRect.x,iRect.y,iRect.width,iRect.height);
    }

    setLink2(icon);
    IlvIcon  iconGraph = new IlvIcon(icon,rect);
    iconGraph.setToolTipText(TEXT_LINK2);
    setGraphic(iconGraph,NODE_LINK2);
  } 

  public Image getLink2()
  {
    return _link2;
  }
}
