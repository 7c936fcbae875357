/*
 * Renders each VPMTree row as a label whose text, colors and icon depend on the node's type and
 * lock status, then paints a background fill and a small right-pointing triangle.
 * getVPMTreeCellRendererComponent must run before paint for each cell, because it stores selected,
 * isLeaf, isExpanded, endOfBranch and doArrow in fields that paint and getArrowColor read. A node
 * both named and typed "END" is a sentinel drawn blank. It sets endOfBranch, so the following
 * paint only calls the superclass and then resets the flag. Icons are loaded once, and two of
 * their paths come from VpmUtilities.customPE.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.enovia.widgets.tree.VPMTreeCellRenderer;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The VPMTree Cell Renderer, contains rendering that is specific to the
 * Tree CELL, and let's the superclass paint the selection
 *
*/
public class IIRBrowserDefaultVPMTreeCellRenderer extends DefaultTreeCellRenderer implements VPMTreeCellRenderer
{
    protected Trace rendererTrace = Trace.getInstance("IIRBrowser Renderer");

    // Icons associated with the Tree
    // hold these in ImageIcons for speeds
    private ImageIcon	  dependency;
    private ImageIcon	  AGFolder;
    private ImageIcon     PRC;
    private ImageIcon     document;
    private ImageIcon	  Default;
    private ImageIcon     Property;
    
	// Icon specific to TechPack Object
	private ImageIcon	  TPIcon; 

    private static final Color softBlue = new Color(200,100,50);
    private static final Color softOrange = new Color(56,128,255);
    /**
     * Set only for an "END" sentinel cell and reset by the next paint, so it affects exactly one
     * paint call.
     */
    private boolean endOfBranch =false;
    
    protected boolean hasFocus;        // put here to make a parallel of
                                       // TreeView
    protected boolean isLeaf;
    /**
     * isLeaf and isExpanded decide in paint whether the arrow is drawn: only collapsed non-leaf
     * cells get it, unless doArrow is set.
     */
    protected boolean isExpanded;

    /**
     * When true, getArrowColor follows the current text color; when false, it returns arrowColor.
     */
    protected boolean syncArrowColor;
    protected Color   arrowColor;

    /**
     * When false, paint draws nothing for ordinary cells; the END sentinel path runs before this
     * check.
     */
    protected boolean doPaint = true;
    /**
     * Forces the arrow for expanded or leaf cells; getVPMTreeCellRendererComponent resets it to
     * false for every cell.
     */
    protected boolean doArrow = false;

    public IIRBrowserDefaultVPMTreeCellRenderer()
    {
	super();

	// Load all the images that are specific to the common plm elements
	loadImages();
	setHorizontalAlignment(LEFT);

	// Set the Text Colors
	syncArrowColor = true;
	setTextNonSelectionColor(softOrange);
    setTextSelectionColor(softBlue);
	// Both background colors are set to the label's current background, so selection does not
	// change the fill drawn in paint; selected cells differ only by text color and border.
	setBackgroundSelectionColor(getBackground());
		setBackgroundNonSelectionColor(getBackground());
	rendererTrace.println("***black*************************");
	setBorderSelectionColor(softBlue);
	
	// This has no visible effect while syncArrowColor is true, which the constructor has just set.
	setArrowColor( Color.black );
    }

    /**
     * Load all the common specific images
     */
    private void loadImages()
    {
        // preExtendedProperties is the same object as VpmUtilities.customPE, which is used for the
        // document icon below.
        ExtendedProperties preExtendedProperties = VpmUtilities.customPE;
        Image img;
	// Any image that fails to load leaves its icon null, and setIcon(null) then shows the cell
	// without an icon.
	img = ImageLoader.loadImagefromClassRoot("Resources/dependencyGraph16.gif");
	if(img != null){
	    dependency = new ImageIcon(img);
	}

	img = ImageLoader.loadImagefromClassRoot("Resources/AGFolder.gif");
    	if(img != null){
    	    AGFolder = new ImageIcon(img);
    	}

		img = ImageLoader.loadImagefromClassRoot("Resources/PRC.gif");
    	if(img != null){
    	    PRC = new ImageIcon(img);
    	}

	img = ImageLoader.loadImagefromClassRoot("Resources/e_folder.gif");
    	if(img != null){
    	    Default = new ImageIcon(img);
    	}

	// The document and TechPack icon paths are read from the "Document_Default" and
	// "TechPack_Default" properties rather than from fixed resource names.
	img = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Document_Default"));
    	if(img != null){
    	    document = new ImageIcon(img);
    	}

	img = ImageLoader.loadImagefromClassRoot("Resources/pModify.gif");
    	if(img != null){
    	    Property = new ImageIcon(img);
    	}

	// TechPack Icon
	img = ImageLoader.loadImagefromClassRoot(preExtendedProperties.getProperty("TechPack_Default"));
    	if(img != null){
    	    this.TPIcon = new ImageIcon(img);
    	}
    }

    public void setSyncArrowColor(boolean sync)
    {
	syncArrowColor = sync;
    }

    public void setArrowColor(Color c)
    {
	arrowColor = c;
    }

    /**
     * For example, with syncArrowColor true and a selected cell, the arrow takes the text
     * selection color; after setSyncArrowColor(false), it is the color last passed to
     * setArrowColor, black by default.
     */
    public Color getArrowColor()
    {
	if (syncArrowColor)
	{
	    if (selected)
	    {
		return getTextSelectionColor();
	    }
	    return getTextNonSelectionColor();
	}
	return arrowColor;

    }

    /**
     * Configure this renderer for the given tree node
     * @param tree     The Tree being drawn
     * @param clone    the node being drawn
     * @param selected A flag to indicate if it's selected
     * @param hasFocus A flag to indicate focus
     * @return         Component to be drawn
     */
    public Component getVPMTreeCellRendererComponent(VPMTree tree, Object clone, boolean selected, boolean expanded,
                                                        boolean leaf, boolean hasFocus)
    {
	 rendererTrace.println("In getVPMTreeCellRendererComponent");

		// Reset here so a value left from a previously rendered cell does not carry over.
		doArrow =false;
	EnovigatorNode node = (EnovigatorNode) clone;
	node.getXNode();

	String name = node.getName();
	String type = node.getType();
    String derivedType = ((EnovigatorNode)clone).getNode().DerivedType;
    // An empty string replaces a null derived type so that compareTo can be called on it below.
    if (derivedType == null){
        derivedType = new String();
    }
	// This is a last empty node
	if ("END".equals(name) && "END".equals(type) ){
	    rendererTrace.println("LAST EMPTY NODE - NO NEED TO DISPLAY");
	    this.setText("");
	    this.setIcon(null);
	    // The sentinel returns early with no icon, empty text and isLeaf set, so paint takes the
	    // endOfBranch path.
	    endOfBranch=true;
		isLeaf = true;

		this.hasFocus =false;
		return this;
	}
	this.setIconTextGap(2);

	// now get the text able to get using treemodel
	String stringValue = tree.convertValueToText(clone);
	rendererTrace.println("printing stringValue ***** " + stringValue);

	// Set whether this tree is disabled
	setEnabled(tree.isEnabled());
	// Focused?
	 this.hasFocus = hasFocus;

	this.isLeaf = leaf;
	this.isExpanded = expanded;

	// Forcing isLeaf to true here only removes the arrow drawn by paint; the leaf argument passed
	// by the tree is not altered.
	if (!isLeaf && (node.getChildCount() == 1) && IIRBrowserModel.isConnection(node) ) { // CONNECTION
		// A connection whose only child is the END node is shown as a leaf,
		// so no expander is displayed for it
		if ((node.getChildAt(0)) instanceof EnovigatorNode) {
			EnovigatorNode eNode = (EnovigatorNode) node.getChildAt(0);
			XNode xNode = eNode.getXNode();
			if ((xNode != null) && "END".equals(xNode.Type) && "END".equals(xNode.Name)) {
				isLeaf = true;
			}
		}
	}


	rendererTrace.println("****************************");
	rendererTrace.println(((EnovigatorNode) clone).getNode().Name);
	rendererTrace.println(((EnovigatorNode) clone).getNode().Type);

	String theType = node.getNode().Type;

	// A TP relation is shown with no text unless its derived type is "ENOVIA_VPMTechRelation"; its
	// icon is still set by the type checks below.
	if ((((EnovigatorNode) clone).getNode().Type.compareTo("ENOVIA_VPMTPRelation") == 0)
		&& (derivedType.compareTo("ENOVIA_VPMTechRelation") != 0)) {
	    setText("");
	    rendererTrace.println("VPMTPRelation");
	} else {
	    setText(stringValue);
	}

	// Foreground and background are set for this cell here; paint then refills the background
	// using the selection flag stored at the end.
	if (selected) {
	    setBackground(getBackgroundSelectionColor());
		setForeground(getTextSelectionColor());
	} else {
	    setBackground(getBackgroundNonSelectionColor());
		setForeground(getTextNonSelectionColor());
	} // else

	// A one-element array, because getLockIcon takes an array of lock statuses; index 0 is the
	// only entry filled.
	BOLockStatus[] boLStatus = new BOLockStatus[1];
	XNode x =  node.getXNode();
	Object owner = null;
	if (type.compareTo("ENOVIA_VPMItemInstance") == 0) {
		rendererTrace.println("The type is VPM_ItemInstance");
	    // This overwrites Type on the node's own XNode before the lock status is fetched, so the
	    // XNode keeps "VPMBOPartInstance" afterwards.
	    x.Type = "VPMBOPartInstance";
	    boLStatus[0] = BOLockStatusUtility.getLockStatus(x);

	    // An "unlocked" status shows the type icon; any other status shows the icon that
	    // IIRBrowserLockUtilities derives from the status and the current logon event.
	    if (boLStatus[0].status.equals("unlocked"))
	    {
		this.setIcon(AGFolder);

	    } else
	    {
		Icon icon = IIRBrowserLockUtilities.getLockIcon(boLStatus,
			CommonSupport.getLogonEvent());
		this.setIcon(icon);
	    }

	} else if (type.compareTo("ENOVIA_VPMDocumentRevision") == 0) {
	    x.Type = "ENOVIA_VPMDocumentRevision";

	    boLStatus[0] = BOLockStatusUtility.getLockStatus(x);

	    if (boLStatus[0].status.equals("unlocked"))
	    {
		this.setIcon(document);

	    } else
	    {
		Icon icon = IIRBrowserLockUtilities.getLockIcon(boLStatus,
			CommonSupport.getLogonEvent());
		this.setIcon(icon);
	    }

	} else if ((type.compareTo("ENOVIA_VPMTPRelation") == 0)
		|| (type.compareTo("CONNECTION") == 0)) {

	    // Connections and TP relations share the dependency-graph icon.
	    this.setIcon(dependency);

	} else if (type.compareTo("ENOVIA_VPMProductRootClass") == 0) {

	    this.setIcon(PRC);

	} else if (type.compareTo("ENOVIA_VPMTPStringProperty") == 0) {
	    this.setIcon(Property);

	} else if (type.compareTo("ENOVIA_VPMTechRelation") == 0) {
	    this.setIcon(Property);
	} 
	else if (type.compareTo("ENOVIA_V514TechPackVersion") == 0) {
		this.setIcon(TPIcon);
	    } 
	else {

	    // Every type not matched above gets the default folder icon.
	    this.setIcon(Default);
	}

	// Stores the argument in the superclass's selected field, which paint and getArrowColor read
	// later.
	this.selected = selected;
	return this;
    }



    // Get the preferred size for this component
    public Dimension getCellDimension()
    {
	return getPreferredSize();

    }

    // Check if this is the last empty node
    public boolean isLastNodeEmpty(VPMTree tree, Object clone)
    {
	// A null node, or any node not both named and typed "END", reports false.
	boolean empty = false;
	EnovigatorNode node = (EnovigatorNode) clone;
	if (node != null)
	{
	    node.getXNode();
	    String name = node.getName();
	    String type = node.getType();
	    if ("END".equals(name) && "END".equals(type))
	    {
		empty = true;
	    }
	}
	return empty;
    }

    public void paint(Graphics g)
    {
		 rendererTrace.println("In the rederer's paint");
		// For the sentinel only the superclass paints, and the flag is cleared so the next cell
		// paints normally.
		if (endOfBranch) {
			super.paint(g);
			endOfBranch=false;
			return;
		}
	if ( !doPaint ) return;
	Color bColor;
	if (selected)
	{
	    bColor = getBackgroundSelectionColor();
	} else
	{
	    bColor = getBackgroundNonSelectionColor();
	}
	// Falls back to the component background when the chosen color is null.
	if (bColor == null)
		{
	    bColor = getBackground();
	}

	int field = -1;

	Icon currentI = getIcon();

	int fieldsOffset = 0;
	fieldsOffset = getLabelStart();

	g.setColor(bColor);

	// The fill starts at getLabelStart, which always returns 0, and spans the width minus one
	// pixel; super.paint then draws the icon and text over it.
	g.fillRect(fieldsOffset, 0, getWidth() - 1 - fieldsOffset, getHeight());

	super.paint(g);

	// The arrow is drawn last so it sits on top of the text.
	if (!isExpanded && !isLeaf) {
	    drawArrow(g);
	} else if (doArrow){
		drawArrow(g);
	}
    }

  private void drawArrow(Graphics g)
    {
	// For example, in a 100x18 cell the tip is at (97,9) and the base corners are at (92,4) and
	// (92,14), giving a filled triangle 5 pixels wide and 10 tall that points right.
	Polygon arrow = new Polygon();

	Dimension size = getSize();

	Point top = new Point(size.width - 3, size.height / 2);
	Point left = new Point(top.x - 5, top.y - 5);
	Point right = new Point(top.x - 5, top.y + 5);

	arrow.addPoint(top.x, top.y);
	arrow.addPoint(left.x, left.y);
	arrow.addPoint(right.x, right.y);

	g.setColor(getArrowColor());

	g.fillPolygon(arrow);
    }

    /**
     * Same triangle as drawArrow, but outlined with drawPolygon instead of filled.
     */
    private void drawEmptyArrow(Graphics g)
    {
		    rendererTrace.println("**drawEmpty**************************");
	Polygon arrow = new Polygon();

	Dimension size = getSize();

	Point top = new Point(size.width - 3, size.height / 2);
	Point left = new Point(top.x - 5, top.y - 5);
	Point right = new Point(top.x - 5, top.y + 5);

	arrow.addPoint(top.x, top.y);
	arrow.addPoint(left.x, left.y);
	arrow.addPoint(right.x, right.y);

	g.setColor(getArrowColor());

	g.drawPolygon(arrow);
    }

   private int getLabelStart()
    {
	return 0;
    }
    
    public Dimension getPreferredSize() {
    	 // For example, a superclass size of 80x16 becomes 85x16; the extra 5 pixels match the
    	 // width of the triangle drawn at the right edge.
    	 Dimension retDimension = super.getPreferredSize();
	
         if (retDimension != null) {
             retDimension = new Dimension(retDimension.width + 5,
                                          retDimension.height);
         }
	    	
         return retDimension;        
	}
    
}
