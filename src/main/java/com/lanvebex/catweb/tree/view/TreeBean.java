package com.lanvebex.catweb.tree.view;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.ScrollerBar;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.PopupContainer;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;

/** <b>Should be used as a bean (for javac compilation).</b> <p>
  * Tree bean Widget : Displays a tree and manage the Tree selection.
  * <p>
  * Use a {@link com.lanvebex.catweb.base.util.TreeCellArray TreeCellArray} to describe a Tree. Use this class to
  * set the Tree (@see #setTree).
  *  @see                  com.lanvebex.catweb.base.util.TreeCellArray
  *  @see                  com.lanvebex.catweb.base.util.TreeCell
  *  @see                  com.lanvebex.catweb.base.awt.TreeCanvasBean
  */
public class TreeBean 
	extends Container 
	implements ActionListener, ItemSelectable, LeafListener, ContextualMenuListener, PopupContainer
{
	/** Set to true if Tests are ongoing */
	private boolean isODTModeSet=false;
	
	public static int counterTreeCanvas=0;
	
  /** Vector of {@link LeafListener}  */	
	private Vector leafListeners;
	
  /** Vector of {@link ContextualMenuListener}  */		  
	private Vector   contextualMenuListeners;

	/** Multiselection indicator. Default true. */
	private boolean isMultiSel;
	/** {@link TreeCanvasBean} who draws the Tree. */
	private TreeCanvasBean                toile;
	/** Where the Tree is drawn. */
	private Scroller              workArea;


	// Boutons 
	private RoundImageButton viewButton;
	private RoundImageButton resetButton;

	private String BUTTON_VIEW;
	private String BUTTON_RESET;


	/** Tree to be displayed. */
	private TreeCellArray  tree;
	
	/** Open icon */
	private transient Image openImage;
	
	/** Open icon when focus */
	private transient Image openImageFocus;
	
	/** Reset icon */
	private transient Image resetImage;
	
	/** Reset icon when focus */
	private transient Image resetImageFocus;
	
	/** Default layout */
	private GridBagLayout gblayout;
	/** Tools Bar */
	private ToolsBarPanel toolsPanel;
	
	/** Helper to add a gridbagconstraint */
	private GridBagConstraints gbc;

	/**
	 * Creates a TreeBean object with a toolbar by default.
	 */
	public TreeBean(){
		this(true);
	}
	
	/**
	 * Creates a TreeBean object
	 * @param toolsbarVisible a boolean to information if the toolsbar is wished or not.
	 */
	public TreeBean( boolean toolsbarVisible){		
		// init enviromnent for ODTMode
	    // Is ODTMode set : -DOdtParam=true
	    String odtParam = System.getProperty("OdtParam");
		// Test mode is on only when the system property OdtParam equals "true" in any case; an
		// absent property or any other value leaves it off, which skips naming the canvas further
		// down.
		if (odtParam != null && odtParam.equalsIgnoreCase("true"))		
			isODTModeSet = true;			
		else  isODTModeSet = false;		
			
		BUTTON_VIEW= BaseLanguage.getWidgetsString("Button_View");
		BUTTON_RESET= BaseLanguage.getWidgetsString("Button_Reset");

		
	  leafListeners                 = new Vector(0);  
	  contextualMenuListeners    = new Vector(0);
	  gblayout                   = new GridBagLayout();
		// Create the layout		
    setLayout(                gblayout);
		
		// Load icons
    openImage       = ImageLoader.loadImagefromClassRoot( "Resources/I_Open.gif");
		openImageFocus  = ImageLoader.loadImagefromClassRoot( "Resources/IF_Open.gif");
		resetImage      = ImageLoader.loadImagefromClassRoot( "Resources/I_Deselect.gif");
		resetImageFocus = ImageLoader.loadImagefromClassRoot( "Resources/IF_Deselect.gif");
		
		// Blocks until the four icons are loaded, so the buttons below are built with images that
		// already have their final size.
		ImageLoader.waitForImages(new Image[] {openImage, openImageFocus, resetImage, resetImageFocus});
		
		// Create Buttons  
    viewButton  = new RoundImageButton(openImage, openImageFocus, BUTTON_VIEW);
    resetButton = new RoundImageButton(resetImage, resetImageFocus, BUTTON_RESET);	

		toolsPanel = new ToolsBarPanel();
		toolsPanel.setVisibleDefaultToolBar(toolsbarVisible);
		// Add Buttons to ToolsBar
		toolsPanel.add(viewButton);		
		toolsPanel.add(resetButton);		
			
		// ToolsBar layout
    gbc             = new GridBagConstraints();
		// Row 0 spans both columns and only stretches horizontally, so the toolbar keeps its
		// preferred height while the scroller below takes all extra vertical space.
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.gridwidth   = 2;
		gbc.weightx     = 1;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
    gbc.anchor      = GridBagConstraints.NORTH;
    gblayout.setConstraints(toolsPanel, gbc);	
		// Add ToolsBar to TreeBean
		add(toolsPanel);

		// Create the Widget sensitive area
		workArea = new Scroller();
    gbc.fill        = GridBagConstraints.BOTH;
		gbc.gridx       = 0;
		// Row 1 is left free for the root text field or label added later by addRootTextField and
		// addRootTextLabel; the scroller sits in row 2 and is the only component with a vertical
		// weight.
		gbc.gridy       = 2;
		gbc.gridwidth   = 2;
		gbc.weightx     = 1;
		gbc.weighty     = 1;
		gblayout.setConstraints(workArea, gbc);
		add(workArea);

		// Create the Widget
    toile   = new TreeCanvasBean();
    // init treeBean ODT Test
    if (isODTModeSet==true){
     // The static counter gives each canvas made in test mode a distinct name such as
     // Treecanvasbean0, Treecanvasbean1, and so on. It is shared by all instances and is not
     // synchronized.
     toile.setName("Treecanvasbean"+counterTreeCanvas); 
     counterTreeCanvas ++;     
    }
		validate();

		// Add listeners
		viewButton.addActionListener(this);
		resetButton.addActionListener(this);
		
		toile.addLeafListener(this);
		toile.addContextualMenuListener(this);
			
		// Init
		isMultiSel          = true;
	}

  /** Clean up the object for garbage collection */
	public void cleanup(){
		// Remove Buttons to ToolsBar
		toolsPanel.remove(viewButton);		
		toolsPanel.remove(resetButton);		
			
		// Remove ToolsBar
		remove(toolsPanel);
						
		// The canvas is only inside the scroller once setTree has run at least once; the order
		// here detaches children before their containers and listeners before the parts are
		// cleaned up. After this call the bean cannot be used, because later calls would
		// dereference the nulled fields.
		workArea.remove(toile);
		remove(workArea);
		
		toile.removeLeafListener(this);
		toile.removeContextualMenuListener(this);

		viewButton.removeActionListener(this);
		resetButton.removeActionListener(this);
			
		toile.cleanup();
		toolsPanel.cleanup();
		
		// Free
		toile   = null;
		workArea = null;
		toolsPanel = null;
	}

	/** Sets the default toolbar visible.
	*/
	public void setToolsbarVisible(boolean visible) {
		toolsPanel.setVisible(visible);
	}

	/**
	* Paints the control
	* @param g The specified Graphics. This parameter is a standard JDK parameter.
	*/		
	public void paint(Graphics g){
		super.paint(g);
	}

	/**
	* Paints the contents of the container without clearing the background.
	* @param g The specified Graphics. This parameter is a standard JDK parameter.
	*/	
	public void update(Graphics g)
	{
			paint(g);
	}
	
	/**
	* Sets the background color of this component.
	* @param color The new color to be set for this component. This parameter is a standard JDK parameter.
	*/	
	public void setBackground(Color color){
	  super.setBackground(color);
		toile.setBackground(color);
		// The toolbar is given its own current background back, so only the bean and the canvas
		// take the new color.
		toolsPanel.setBackground(toolsPanel.getBackground());
		repaint();
	}
	
	/**
	* Return the multiselection indicator.
	* @return A boolean true if the treeBean is in multiselection mode. This parameter is a standard JDK parameter.
	*/	
	public boolean isMultiSel() {
		return isMultiSel;
	}
	
	/**
	 * Sets the multiselection indicator.
	 * 
	 * @param isMultiSel The new multiselection indicator. This parameter is a standard JDK parameter.
	 */
	public void setMultiSel(boolean isMultiSel) {
		// The view and reset buttons are shown or hidden only when the flag really flips, so
		// calling this twice with the same value changes nothing.
		if (this.isMultiSel && !isMultiSel) {
			// Hide buttons
			viewButton.setVisible(false);
			resetButton.setVisible(false);
		}
		else if (!this.isMultiSel && isMultiSel) {
			// Show buttons
			viewButton.setVisible(true);
			resetButton.setVisible(true);
		}
		this.isMultiSel = isMultiSel;
	}
	
  /** 
    * Sets the Tree to be displayed.<p>
    * @param t The Tree to be displayed. This object must
    * correspond to the specification described in {@link TreeCellArray TreeCellArray}.
    */	
	public void setTree(TreeCellArray t){
	  setTree(t, true);	
	}
	
	/** 
	 * Sets the Tree to be displayed.<p>
	 * @param t The Tree to be displayed. This object must
	 * correspond to the specification described in {@link TreeCellArray TreeCellArray}.
	 * @param configuration A boolean which if <code>true</code> means that the 
	 * layout will be reviewed.
	 */
	public void setTree(TreeCellArray t, boolean configuration) {
		// A null tree field marks the first call. The canvas is added to the scroller only then,
		// so later calls just replace the cells. Passing a null t throws here, because getArray is
		// called on the new tree.
		boolean firstTime = (tree == null);
		this.tree = t;
		toile.setTree(tree.getArray(), configuration);
					
		// Si c'est la premiere fois : on cree tout et on l'ajoute
		if (firstTime) { 			
			Toolkit.getDefaultToolkit().sync();
			toile.setVisible(true);
			workArea.add(toile);
		}
	}
	
	 /**
	  * Initializes text fonts used by the tree.
	  * @param smallFont The small font
	  * @param largeFont The large font.  This parameter is a standard JDK parameter.
	  */	
	public void setTextFonts(Font smallFont, Font largeFont) {
		int scrollPositionProportion[] = getProportionalScrollPosition();
		toile.setTextFonts(smallFont,largeFont);	
		if (tree!=null) {
			rewindTree();
			// The scroll position is kept as a ratio and not in pixels, because changing the fonts
			// changes the size of every row and so the length of the scroll range.
			setProportionalScrollPosition(scrollPositionProportion);
		}
	}
		
	private int[] getProportionalScrollPosition()
	{
	  int[] p = {0 , 0};
		ScrollerBar hScrollBar = workArea.getHorizontalScrollbar();
		Dimension viewSize = workArea.getSize();
		if(hScrollBar.isVisible() &&  hScrollBar.getValue()>0)
		{
			// This stores the integer ratio of the view size to the scroll value, for example 400
			// / 100 = 4; 0 means the bar was hidden or at its start. Integer division loses
			// precision, and the ratio is 0 whenever the value is larger than the view size.
			p[0] = viewSize.width/hScrollBar.getValue();
		}
		ScrollerBar vScrollBar = workArea.getVerticalScrollbar();
		if(vScrollBar.isVisible() &&  vScrollBar.getValue()>0)
		{
			p[1] = viewSize.height/vScrollBar.getValue();
		}
		
		return p;
	}
	
	private void setProportionalScrollPosition(int[] p)
	{
	  int left = 0;
	  int top = 0;
		ScrollerBar hScrollBar = workArea.getHorizontalScrollbar();
		Dimension viewSize = workArea.getSize();
		if(hScrollBar.isVisible())
		{
			// This is the inverse of getProportionalScrollPosition: for example a view width of
			// 400 and a ratio of 4 give a left offset of 100. A ratio of 0 leaves the position at
			// 0, so the division by zero is never reached.
			if(p[0]>0) left = viewSize.width/p[0];
		}
		ScrollerBar vScrollBar = workArea.getVerticalScrollbar();
		if(vScrollBar.isVisible())
		{
			if(p[1]>0) top = viewSize.height/p[1];
		}
		
		workArea.setScrollPosition(left, top);
	}	
	

		
	/**
	 * Rewind the tree to initial position. 
	 */
	public void rewindTree()
	{
	  // Re-adding the canvas to the scroller is what resets the view to its start; nothing is done
	  // while no tree has been set.
	  if (tree!=null)
		  workArea.add(toile);
	}
	
  /**
    * Opens the items from "begin" to "end".
    * @param begin  The beginning item.
    * @param end    The end item.
    */
	public void openTreeCell(int begin, int end) {
		toile.openTreeCell(begin, end);
	}

  /**
   * Closes the item specified by <tt>index</tt>.
   * If this item has child items open, they are closed also.
   * @param index The specified item to close.
   */
	public void closeTreeCell(int index){	
    toile.closeTreeCell(index);
	}
	

  /** 
   * Return the Tree.<p>
   * The Semantic Level is not jeopardised : returned object is a copy of the initial Tree.
   * @return A copy of the Tree.
   */
	public TreeCellArray getTree() {		
		// A new TreeCellArray is built around the canvas cells, so replacing the returned array
		// does not change the tree that is displayed.
		return new TreeCellArray(toile.getTree());		
	}

  /** Return the Canvas which draws the Tree. 
    *  @return The Canvas which draws the Tree. */	
	public TreeCanvasBean getToile() {
		return toile;
	}
	
  /** Return the Scroller.
    * @return The Scroller. */	

	public Scroller getScroller() {
		return workArea;
	}
	
	/**
	 * Add a TextField to the RootTextFieldPanel
	 * @param textField the textField
	 */
	public void addRootTextField(TextFieldBean textField) {    
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx      = 0;
		gbc.gridy      = 1;
		gbc.weightx    = 1.0;
		gbc.weighty    = 0;  
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gblayout.setConstraints(textField, gbc);
		add(textField); 
		validate();
	}
	
		
	/**
	 * Add a Label to the RootTextFieldPanel
	 * @param textLabel the textLabel
	 */
	public void addRootTextLabel(java.awt.Label textLabel) {    
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx      = 0;
		gbc.gridy      = 1;
		gbc.weightx    = 1.0;
		gbc.weighty    = 0;  
		gbc.fill       = GridBagConstraints.HORIZONTAL;
    gblayout.setConstraints(textLabel, gbc);
		add(textLabel); 
		validate();
	}
	
	/**
	 * Add a TextField to the RootTextFieldPanel
	 * @param textField the textField
	 * @param label the label
	 */
	public void addRootTextField(TextFieldBean textField, String label) {    
		Label l = new Label(label);
		l.setAlignment(Label.RIGHT);
		gbc.gridx          = 0;
		gbc.gridy          = 1;
		gbc.gridwidth      = 1;
		gbc.weightx        = 0.0;
		gbc.weighty        = 0.0;
		gbc.fill           = GridBagConstraints.NONE;
		gbc.anchor         = GridBagConstraints.EAST;
		
		gblayout.setConstraints(l, gbc);
		add(l);
		
		gbc.gridx          = 1;
		gbc.gridy          = 1;
		gbc.weightx        = 1.0;
		gbc.weighty        = 0.0;
		gbc.gridwidth      = 1;
		gbc.fill           = GridBagConstraints.HORIZONTAL;

		gblayout.setConstraints(textField, gbc);
		add(textField); 
		validate();
	}
  
  /**
   * Remove a TextField to the RootTextFieldPanel
   * @param textFieldBean the textFieldBean
   */
	public void removeRootTextField(TextFieldBean textFieldBean) {    
		remove(textFieldBean);
	} 

  /**
   * Remove a Label from the RootTextFieldPanel
   * @param textLabel the textLabel
   */
	public void removeRootTextLabel(java.awt.Label textLabel) {    
		remove(textLabel);
	} 

  /** 
    * Return a converted Leaf besides the X,Y position according to leaf focused, if there is a leaf on this position.
    * @param x The X position on the TreeBean.
    * @param y The Y position on the TreeBean.
    * @return The Leaf if there is a leaf on the X,Y position. If not returns <code>null</code>.
    */
  public Leaf getLeafOnXY(int x, int y){
		
		TreeCell item = toile.getTreeCellOnXY(x, y);
		
		if (item != null) {
			// The cast assumes that every cell's origin object is a Leaf; any other origin object
			// throws ClassCastException here.
			return (Leaf) item.getOriginObject();
		}
		else {
			return null;
		}	
}

  /**
    * Method called when a leaf state is changed.
    * Scrolls the Tree if necessary.
    * Used to implement {@link LeafListener LeafListener} 
    * @param e The Leaf State changed event.
	* @exception NullPointerException If event is null.
	*/
	public void leafStateChanged(LeafEvent e){
		//Routage d'abord.
		fireLeafEvent(e);
		
		// 2: open state toggled
		if (e.getStateChange() == 2) {
			// Only open-state changes (type 2) cause scrolling; all other types are only
			// forwarded.
			TreeCell item = (TreeCell) e.getItem();
			
			// Positionne correctement si besoin
			TreeCell tree[] = toile.getTree();
			if (item.isOpen()) {
				// On se recale en bas
				Rectangle rect = toile.getBoundsOfItem(tree.length-1);
				Point scrollPosition = workArea.getScrollPosition();
				Dimension viewportSize = workArea.getViewportSize();
				
				int top = scrollPosition.y;
				if(rect.y+rect.height < top + viewportSize.height) {
					top = Math.max(Math.min(top, rect.y+rect.height - viewportSize.height), 0);
				}
				if (scrollPosition.y != top) {
					workArea.setScrollPosition(scrollPosition.x, top);
				}
			} else if (item.hasChild()) {
				// On se recale en haut au besoin
				// Find the object even if several trees
				int index = -1;
				Object obj = item.getOriginObject();
				// The cell is matched by identity of its origin object, not by the TreeCell
				// instance, so it is still found when the canvas holds cells that differ from the
				// one in the event.
				for (int i=0; i<tree.length; i++) {
					if (tree[i].getOriginObject() == obj) {
						index = i;
						break;
					}
				}
				
				if (index != -1) {
					if (index < tree.length-1) {
						// Scrolling happens only when the next row is a direct child, that is
						// exactly one level deeper.
						if (tree[index+1].getLevel() == item.getLevel() + 1) {
							// Find the last open child
							int end = -1;
							// The end is the last row of the first run of rows one level deeper. A
							// grandchild row ends the run early, so end can stop before the full
							// subtree.
							for (int i=index+1; i<tree.length; i++) {
								if (tree[i].getLevel() != item.getLevel() + 1) {
									end = i-1;
									break;
								}
							}
							// If no shallower or deeper row follows, the children run to the end
							// of the array.
							if (end == -1) {
								// The first is the last of the list
								end = tree.length-1;
							}
							
							// On se positionne
							Rectangle bottomLeafBounds = toile.getBoundsOfItem(index);
							Rectangle rect = toile.getBoundsOfItem(end);
							Point scrollPosition = workArea.getScrollPosition();
							Dimension viewportSize = workArea.getViewportSize();
							
							int top = scrollPosition.y;
							if(rect.y+rect.height > top + viewportSize.height) {
								// When the last child would fall below the viewport, the view
								// scrolls just enough to show it. It never scrolls past the parent
								// row, so the parent stays visible, and it is clamped at 0.
								top = Math.max(Math.min(
									bottomLeafBounds.y, 
									rect.y+rect.height - viewportSize.height), 0);
							}
							if (scrollPosition.y != top) {
								workArea.setScrollPosition(scrollPosition.x, top);
							}
						}
					}
				}
			}
			
		}
	}

  //-----------------------------------------------
  //Management of {@link ItemListener ItemListener} 
  //-----------------------------------------------
	public void addItemListener(ItemListener il) { 
		// Item listeners are not handled
	}
	
	public void removeItemListener(ItemListener il) {
		// Item listeners are not handled
	}

  //--------------------------------------------
  //Management of {@link LeafListener LeafListener} 
  //--------------------------------------------
  
  /** 
    * Fires a Leaf Event and notify the {@link LeafListener LeafListener}.
    * @param e The Leaf Event.
  	* @exception NullPointerException If event is null.
    */
	public void fireLeafEvent(LeafEvent e) {
	  // The listener list is copied under the lock and called outside it. Listeners can then add
	  // or remove themselves during dispatch without changing the list being iterated, and no
	  // listener runs while holding the lock.
	  Vector listeners = new Vector();
	  synchronized (this) {
		  listeners = (Vector) leafListeners.clone();
		}
	  for (int i = 0; i < listeners.size(); i++) {
	    ((LeafListener) listeners.elementAt(i)).leafStateChanged(e);
	  }
	}
	
	/** 
	  * Add a {@link LeafListener LeafListener} to the vector.
	  * @param l The LeafListener.
	  */
	public synchronized void addLeafListener(LeafListener l) {
	  leafListeners.addElement(l);
	}
	/** 
	 * Remove a {@link LeafListener LeafListener} from the vector.
	 * @param l The LeafListener to remove.
	 */
	public synchronized void removeLeafListener(LeafListener l) {
	  leafListeners.removeElement(l);
	}
	
  /** 
    * Return the selected Objects.
    * @return The selected Objects.
    * @see com.lanvebex.catweb.base.awt.TreeCanvasBean#getSelectedObjects
    */
	public Object[] getSelectedObjects() {
		return toile.getSelectedObjects();
	}
	
  //--------------------------------------------------
  //Management of {@link ActionListener ActionListener}
  //-------------------------------------------------- 
  
	/**
	 * Notifies the widget that an action as occurred (button pressed)
	 * Handles the action perform event.
	 * Used to implement {@link ActionListener ActionListener} 
 	 * @exception NullPointerException If event is null.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == viewButton) {
			// la vue de la selection		
			fireLeafEvent(new LeafEvent(this, null, 3));
		}
		else if (e.getSource() == resetButton) {
			// le balayage de la selection
			toile.sweep();
		}
	}
	
	/** 
	  * Draws a rectangle around the specified item.
	  * @param index specified item.
	  */
	public void frameItem(int index) {
		toile.frameItem(index);
	}
  
	/** 
	  * Undraws the rectangle which surrounding the specified item.
	  * @param index specified item.
	  */
	public void unframeItem(int index) {
		toile.unframeItem(index);
	}

	/** 
	 * Fires the {@link ContextualMenuEvent ContextualMenuEvent} to the
	 * {@link ContextualMenuListener ContextualMenuListener} listeners.<p>
	 * @param e The contextual menu event.
 	* @exception NullPointerException If event is null.
	*/
	public void fireContextualMenuEvent(ContextualMenuEvent e) {
	  // The same copy-then-dispatch pattern as fireLeafEvent is used here. Event types other than
	  // 0, 1 and 2 reach no listener.
	  Vector listeners = new Vector();
	  synchronized (this) {
		  listeners = (Vector) contextualMenuListeners.clone();
		}
	  for (int i = 0; i < listeners.size(); i++) {
	    // 0: creation asked, 1: display asked, 2: selected
	    if (e.getType() == ContextualMenuEvent.ASK_CREATION)
	      ((ContextualMenuListener)listeners.elementAt(i)).contextualMenuCreationAsked(e);
	    else if (e.getType() == ContextualMenuEvent.ASK_DISPLAY)
	      ((ContextualMenuListener)listeners.elementAt(i)).contextualMenuDisplayAsked(e);
	    else if (e.getType() == ContextualMenuEvent.SELECTED)
	      ((ContextualMenuListener)listeners.elementAt(i)).contextualMenuSelected(e);
	  }
	}
	
  
	/**
	 * Add a {@link ContextualMenuListener ContextualMenuListener} to the vector
	 * @param l The ContextualMenuListener.
	 * */
	public synchronized void addContextualMenuListener(ContextualMenuListener l) {
	  contextualMenuListeners.addElement(l);
	}
	
	/**
	 * Remove a {@link ContextualMenuListener ContextualMenuListener} from the vector
	 * @param l The ContextualMenuListener to remove.
	 * */ 
	public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
	  contextualMenuListeners.removeElement(l);
	}

	/**
	* Interface to implement (used by the {@link ContextualMenuListener ContextualMenuListener}). 
	* In this case, it fires the {@link ContextualMenuEvent ContextualMenuEvent} 
	* listeners (this method is used when popup creation ask).<p>
	* @param e The contextual menu event.
	*/
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {
		if (e.getSource() == toile) {
			// Only creation requests that come from this bean's own canvas are passed on,
			// re-sourced to this bean. Events from other sources are dropped, which also keeps an
			// event from looping back.
			fireContextualMenuEvent(new ContextualMenuEvent((Object) this, e.getContextualObject()));
		}
	}
  
	/**
  * Interface to implement (used by the {@link ContextualMenuListener ContextualMenuListener}). 
  * In this case, it forwards the event to the tree canvas
  * (this method is used when popup display ask).<p>
  * @param e The contextual menu event.
  */
	public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
	  toile.contextualMenuDisplayAsked(e);
	}
  
  /**
   * Interface to implement (used by the {@link ContextualMenuListener ContextualMenuListener}). 
   * In this case, it fires the {@link ContextualMenuEvent ContextualMenuEvent} listeners (this 
   * method is used when popup selection ask).<p>
   * @param e The contextual menu event.
   */
	public void contextualMenuSelected(ContextualMenuEvent e) {	  
		if (e.getSource() == toile) {
			// The labels are copied onto the new event, because the constructor only carries over
			// the selected label.
			ContextualMenuEvent ce = new ContextualMenuEvent(this, e.getSelectedLabel());
			ce.setLabels(e.getLabels());
		fireContextualMenuEvent(ce);
		}
	}
  
  /**
   * Sets the widget visible/invisible.
   * @param b The information if the widget is visible or not.
   */
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Visibility is passed on to the scroller explicitly, together with the container.
		this.workArea.setVisible(b);		
	}
	
	/**
   * Returns the popupmenu of the tree.
   * @return The popupmenu of the tree.
   */
	public PopupMenu getPopup(){
		return toile.getPopupMenu();
	}
}
