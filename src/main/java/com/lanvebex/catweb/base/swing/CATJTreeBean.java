package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The <code>CATJTreeBean</code> class implements scrollable area
 * to display a tree of objects. The objects in the tree are
 * drawn and the connections are drawn between parents and childs. It is the main function
 * of this Bean class. "Display View" button is used to select one part in the tree and re-sketch your choice
 * of part in the main view window. "Reset View" button is used to clear up the current view
 * and show original status.
 */
public class CATJTreeBean extends JPanel
                        implements ActionListener,
								 ItemSelectable,
								 LeafListener,
								 ContextualMenuListener
{
	//
	// members
	//
	public Vector			selectedList;

	/* Vector containing listeners currently registered with the Bean */
	private Vector	leafListeners;
	/**
	 * Both listener vectors are modified only while the bean's monitor is held, and the fire
	 * methods copy them under that same lock.
	 */
	private Vector	contextualMenuListeners;

	/**
	* Indicates if the Bean is multi-selection
	*/
	private boolean isMultiSel;
	
	/*
	* Main View (drawing the objects of the tree)
	*/
	private CATJTreeCanvasBean toile;
	private JScrollPane workArea;
	private JPanel centerPanel;
	/**
	* "Display View" and "Reset View" buttons
	*/
	private CATJRoundImageButton viewButton, resetButton;
	private String BUTTON_VIEW = BaseLanguage.getWidgetsString("Button_View");
	private String BUTTON_RESET = BaseLanguage.getWidgetsString("Button_Reset"); 


	private TreeCellArray tree;

	private static final transient Image openImage = ImageLoader.loadImagefromClassRoot("Resources/I_Open.gif");
	private static final transient Image resetImage = ImageLoader.loadImagefromClassRoot("Resources/I_Deselect.gif");

	private GridBagLayout gblayout;
	private GridBagConstraints gbconstraint;

	private CATJToolsBarPanel toolsPanel;

	/**
	 * Creates a tree bean showing the default toolbar.
	 */

	public CATJTreeBean()
	{	
		this( true );
	}

	/**
	 * Creates a tree bean.
	 * @param showDefaultToolBar indicates if the help and propertie toolbar is displayed or not.
	 */

	public CATJTreeBean(boolean showDefaultToolBar)
	{
		// The bean starts in multi-selection mode, and the view and reset buttons are visible.
		super ();
	    selectedList = new Vector(0);
	    leafListeners=new Vector(0);
		contextualMenuListeners=new Vector(0);		
		
		setLayout(new BorderLayout());
	
		// Blocks until both images are loaded, so the buttons are built from images that are fully
		// loaded.
		ImageLoader.waitForImage(openImage);
		ImageLoader.waitForImage(resetImage);

		// Display View Button & Reset View Button
		viewButton = new CATJRoundImageButton(openImage,BUTTON_VIEW);		

        resetButton = new CATJRoundImageButton(resetImage, BUTTON_RESET);		


        toolsPanel = new CATJToolsBarPanel();
        
        toolsPanel.setVisibleDefaultToolBar(showDefaultToolBar);
        
        // CATJToolsBarPanel.add inserts at index 0, so the reset button ends up before the view
        // button on screen.
        toolsPanel.add(viewButton);
		toolsPanel.add(resetButton);
        add("North",toolsPanel);
		
		// panel which will receive a scrolling view and a top panel.
		centerPanel = new JPanel();
		add("Center", centerPanel);
	
		gblayout = new GridBagLayout();
		gbconstraint = new GridBagConstraints();
		centerPanel.setLayout(gblayout);
		
		// JScroll pane which will receive the canvas.
		workArea = new JScrollPane();
		workArea.getHorizontalScrollBar().setUnitIncrement(20);
		workArea.getVerticalScrollBar().setUnitIncrement(20);
		gbconstraint.fill = GridBagConstraints.BOTH;
		gbconstraint.gridx = 0;
		// Row 1 is the scroll area; row 0 is left for the combo box that addRootTextField adds.
		gbconstraint.gridy = 1;
		gbconstraint.weightx = 1.0;
		gbconstraint.weighty = 1.0;
		gblayout.setConstraints(workArea, gbconstraint);
		centerPanel.add(workArea);
		toile=new CATJTreeCanvasBean();
		workArea.getViewport().add(toile);
		viewButton.addActionListener(this);
		resetButton.addActionListener(this);
		toile.addLeafListener(this);	
		toile.addContextualMenuListener(this);
		isMultiSel = true;

	}

	public void setToolsbarVisible(boolean visible){
		toolsPanel.setVisible(visible);
	}

	/**
	 * update the content of the Bean.
	 */


    public void update (Graphics g) {
        // Paints without clearing the background first.
        paint(g);
	}

    
    /**
     * set background color
     * @param color the background color
     */
    
    public void setBackground( Color color )
    {
        super.setBackground(color);
        repaint();
        // The null checks are needed because the JPanel constructor can call setBackground before
        // these fields are assigned.
        if(toile!=null){
	        toile.setBackground( color);
        }
        
    	if (toolsPanel != null) {
    		// This assigns the toolbar its own current colour, so the toolbar keeps its light grey
    		// background.
    		toolsPanel.setBackground(toolsPanel.getBackground());
    	}
    }


	/**
	 * Returns if the Bean is multi-selection
	 * @return the tree multisel propertie 
	 */
	public boolean isMultiSel() {
	    return isMultiSel;
	}

    /**
     * Allows to change the multiselection propertie
     * @param newMultiSel boolean (true is multi selection)
     */

	public void setMultiSel(boolean newMultiSel) {
	    // The buttons are toggled only when the mode actually changes, so setting the same value
	    // twice has no effect.
	    if( isMultiSel && (!newMultiSel) )
	    {
		viewButton.setVisible(false);
		resetButton.setVisible(false);
	    }
	    else if( (!isMultiSel) && newMultiSel )
	    {
		viewButton.setVisible(true);
		resetButton.setVisible(true);
	    }
	    isMultiSel = newMultiSel;
	}

	/**
	 * Allow to update the tree
	 * @param tree : the tree
	 */

    public void setTree(TreeCellArray tree) {
        this.tree = tree;
        // A null tree throws a NullPointerException here. Only the array is passed to the canvas.
        toile.setTree(tree.getArray());
        invalidate();
        validate();
    }

	/**
	 * Get the CATJTreeBean tree 
	 */    
    public TreeCellArray getTree() {
        // Builds a new wrapper from the canvas array each time, rather than returning the object
        // passed to setTree.
        return new TreeCellArray(toile.getTree());
    }
    
	/**
	 * Add the JComboBox containing the Root list.
	 */
	public void addRootTextField(JComboBox rootTextField)
	{
		// top row, filled horizontally
		gbconstraint.gridx = 0;
		// This reuses the shared constraints object that the scroll area was given, so every field
		// used here is set again explicitly.
		gbconstraint.gridy = 0;
		gbconstraint.weightx = 1.0;
		gbconstraint.weighty = 0.0;
		gbconstraint.fill = GridBagConstraints.HORIZONTAL;
		gblayout.setConstraints(rootTextField, gbconstraint);
		centerPanel.add(rootTextField);
		validate();
	}

    
	/**
	 * minimum size of the bean. Return the preferred size
	 * @return the minimum size for the bean
	 */
	
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    
	/**
	 * Preferred size of the bean.
	 * @return the preferred size for the bean
	 */
	public Dimension getPreferredSize() 
    {
		// The size is fixed at 200x300 no matter what the content is, and getMinimumSize returns
		// the same value.
		return new Dimension(200, 300);
	}


	/**
	 * Forwards a leaf event of the canvas to the listeners.
	 */
	public void leafStateChanged(LeafEvent e)
	{
		fireLeafEvent(e);
	}


	/**
	 * Report the firing of an leaf event to all listeners.
	 * @param event the event to fire.
	 */
	public void fireLeafEvent(LeafEvent event)
	{
		java.util.Vector listeners=new java.util.Vector();

		synchronized (this)
		{		
			// Listeners are called on a copy, so a listener can add or remove listeners during
			// dispatch without affecting this loop.
			listeners = (java.util.Vector) leafListeners.clone();
		}

		for (int i = 0; i< listeners.size (); i++)
			((LeafListener) listeners.elementAt (i)).leafStateChanged(event);
	}

    /**
     * Item listeners are not supported; this method does nothing.
     * @param l the item listener 
     */
	public void addItemListener(ItemListener l){}

	
 	/**
 	 * Item listeners are not supported; this method does nothing.
 	 * @param l the item listener 
 	 */
 	public void removeItemListener(ItemListener l){}
 	
 	/**
     * Registers the <code>listener</code> specified
     * @param listener The leaf listener being registered 
     */
	public synchronized void addLeafListener(LeafListener listener)
	{
		leafListeners.addElement(listener);
	}
	   	
 	/**
     * Unregisters the <code>listener</code> specified
     * @param listener The leaf listener being deleted
     */
	public synchronized void removeLeafListener(LeafListener listener)
	{
		leafListeners.removeElement (listener);
	}	

    /**
     * Returns an array containing the  objects selected or an empty array 
     * if no object is currently selected.
     * @return the selected objects
     */
	public Object[] getSelectedObjects()
	{
		// This also overwrites the public selectedList field with the canvas's current selection.
		// Every element must be a TreeCell, otherwise copyInto throws ArrayStoreException.
		selectedList=toile.getSelectedList();
		TreeCell[] objects= new TreeCell[selectedList.size()];
		selectedList.copyInto(objects);
		return objects;
	}
	
	public void actionPerformed(ActionEvent evt)
	{	
		if(evt.getSource() == viewButton)
		{
			// The view button fires a LeafEvent with type 3 and a null leaf to all registered leaf
			// listeners.
			fireLeafEvent(new LeafEvent(this,null,3));
		}
		else
		{
			if(evt.getSource()== resetButton)
			{
				toile.sweep();
			}
		}
	}
	
		
	/**
    * Frames a leaf number. according to the <code>leafNumber</code> specified
    */
	public void frameItem (int leafNumber)
	 {
		toile.frameItem(leafNumber);
     }

    /**
    * Unframes a leaf number. according to the <code>leafNumber</code> specified
    */
    public void unframeItem (int leafNumber)
    {
        toile.unframeItem(leafNumber);
    }

	/**
	* Report the firing of a contextual menu event to all listeners.
	* @param event the event to fire.
	*/
	public void fireContextualMenuEvent(ContextualMenuEvent event)
	{
		java.util.Vector listeners=new java.util.Vector();

			synchronized (this)
			{		
				// Listeners are copied under the lock and called outside it. Type 0 calls
				// contextualMenuCreationAsked, type 1 calls contextualMenuDisplayAsked, type 2
				// calls contextualMenuSelected, and any other type is ignored.
				listeners = (java.util.Vector) contextualMenuListeners.clone();
			}

			for (int i = 0; i< listeners.size (); i++)
			{
				if(event.getType() == ContextualMenuEvent.ASK_CREATION)
					((ContextualMenuListener) listeners.elementAt (i)).contextualMenuCreationAsked(event);
				else
					if(event.getType() == ContextualMenuEvent.ASK_DISPLAY)
						((ContextualMenuListener) listeners.elementAt (i)).contextualMenuDisplayAsked(event);
					else
						if(event.getType() == ContextualMenuEvent.SELECTED)
							((ContextualMenuListener) listeners.elementAt (i)).contextualMenuSelected(event);
			}

	}
	/**
	* Registers the <code>listener</code> specified to the Contextual Menu
	*/
	
	public synchronized void addContextualMenuListener(ContextualMenuListener listener)
	{
		contextualMenuListeners.addElement(listener);
	}

	/**
	* Unregisters the <code>listener</code> specified to the Contextual Menu
	*/
	
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
	{
		contextualMenuListeners.removeElement (listener);
	}
	
	/**
	* Event thrown in order to create the Contextual Menu
	*/
	
	public void contextualMenuCreationAsked (ContextualMenuEvent e)
	{	
		// Only requests coming from this bean's own canvas are forwarded, with this bean set as
		// the new source.
		if (e.getSource()==toile)
			fireContextualMenuEvent(new ContextualMenuEvent((Object) this,e.getContextualObject()));
	}
	
	/**
	* Forwards the request to display the Contextual Menu to the canvas
	*/
	
	public void contextualMenuDisplayAsked (ContextualMenuEvent e)
	{
		toile.contextualMenuDisplayAsked(e);
	}
	
	/**
	* Event thrown when a contextual menu item of the Contextual Menu is selected
	*/
	
	public void contextualMenuSelected (ContextualMenuEvent e)
	{
        if ( e.getSource() == toile )
			fireContextualMenuEvent(new ContextualMenuEvent(this,e.getSelectedLabel()));
	}

	/**
     * <b>Role :</b> Allows the current component to be shown or not on the Web page
     * @param visible true so that the component be shown
     * false so that it be hidden
	 */
	public void setVisible(boolean visible){
		// The scroll pane and the canvas are shown or hidden together with the bean. This is
		// called during JPanel construction, before workArea exists.
		super.setVisible(visible);
		workArea.setVisible(visible);
		toile.setVisible(visible);
	}

	public void scrollToTop() {
		// Scrolls the vertical bar to 0, the top of the tree.
		workArea.getVerticalScrollBar().setValue(0);
	}	
}
