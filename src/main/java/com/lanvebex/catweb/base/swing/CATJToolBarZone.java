package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.IToolBarZone;
import com.lanvebex.catweb.base.swing.plaf.MultipleToolBarUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class defines an area in which {@link MultipleToolBar} are to be docked or moved.<br>
 * It can either be used as a scrollable or as a non-scrollable area.
 */
public class CATJToolBarZone extends JPanel implements IToolBarZone {
	
	/**
	 * insets of the toolbar zone..
	 */
	protected Insets				insets = new Insets(0,0,0,0);

	/**
	 * The orientation of the toolbar zone.
	 */
	protected String orientation;
	
	/**
	 * GridBag layout.
	 */
	private GridBagLayout			gbLayout;
	
	/**
	 * This class is a scrollable view containing the toolbars !
	 */
	protected CATJToolBarScrollPanel scrollPanel;
	
	/**
	 * The container containing real toolbars inside.
	 */
	protected JComponent viewContainer;
	
	/**
	 * Creates a new tool bar zone with a given orientation: "North", "South", "East", "West"
	 * and no scrolling.
	 * @param orientation The orientation "North", "South", "East", "West"
	 */
	public CATJToolBarZone( String orientation ){
		// Delegates with scrolling off; the orientation must be one of "North", "South", "East" or
		// "West", and any value other than "North" or "South" is laid out vertically.
		this( orientation, false );
	}
	
	/**
	 * Creates a new tool bar zone with a "South" orientation, and no scrolling.
	 */
	public CATJToolBarZone() {
		this( "South", false );
	}
	
	/**
	 * Creates a new tool bar zone with a given orientation and scrolling mode.
	 * @param orientation
	 * @param scrolling
	 */
	protected CATJToolBarZone(String orientation, boolean scrolling){
		// This local layout is the one for the zone itself; the field of the same name is set
		// further down to a separate layout that belongs to the view container.
		GridBagLayout gbLayout = new GridBagLayout ();
		GridBagConstraints gbConstraints = new GridBagConstraints ();
		 // set the toolBarZone layout manager
		 setLayout (gbLayout);
		 setOpaque(false);
		 this.orientation = orientation;
		 gbConstraints.gridx = 0;
		 gbConstraints.gridy = 0;
		 // A gridwidth and gridheight of 0 are GridBagConstraints.REMAINDER, so the scroll panel
		 // is the only cell in its row and column.
		 gbConstraints.gridwidth = 0;
		 gbConstraints.gridheight = 0;
		 gbConstraints.fill = GridBagConstraints.NONE;
		 gbConstraints.weightx = 1.;
		 gbConstraints.weighty = 1.;
		 
		// create the internal panel where toolbars are added.
     	viewContainer = createViewContainer();
     	this.gbLayout = new GridBagLayout();
     	viewContainer.setLayout(this.gbLayout);
     	
     	// A null orientation throws a NullPointerException here, because equals is called on the
     	// field.
     	if ( this.orientation.equals("North") || this.orientation.equals("South" )){
	        scrollPanel = new CATJToolBarScrollPanel( SwingConstants.HORIZONTAL, scrolling);
	        gbConstraints.insets = new Insets(5,0,5,5);
	        gbConstraints.anchor = GridBagConstraints.WEST;
	        gbLayout.setConstraints (scrollPanel,gbConstraints);
	        add(scrollPanel);
     	}else{
	        scrollPanel = new CATJToolBarScrollPanel( SwingConstants.VERTICAL, scrolling);
	        gbConstraints.insets = new Insets(0,5,5,5);
	        gbConstraints.anchor = GridBagConstraints.NORTH;
	        gbLayout.setConstraints (scrollPanel,gbConstraints);
	        add(scrollPanel);
     	}
     	// The scroll panel contains the view container
     	scrollPanel.setView(viewContainer);
     	// The zone stays hidden until the first toolbar is added; addToolBar shows it again.
     	validate ();
     	// hide the toolbar at the beginning
     	setVisible(false);
	}
	
	/**
	 * Template method. The panel that aggregates toolbars.
	 *  It is overridden by CATJToolBarZone sub-classes in order to provide their specific container.
	 */
	protected JComponent createViewContainer(){
     	// Subclasses may return any JComponent, but its layout is always replaced with a
     	// GridBagLayout straight after it is created.
     	JComponent comp = new CATJPanel();
     	comp.setOpaque(false);
     	return (comp);
	}
	
	 /**
	  * Adds a specified toolbar to the zone (always added at the end of the zone).
	  * @param toolBarContainer	The <code>Container</code> to be added as a toolbar.
	  */
	public void addToolBar(Container toolBarContainer) {
		// Each toolbar is wrapped in its own BorderLayout panel, so the view container holds only
		// wrappers; removeToolBar and removeAll depend on this and cast every child to JPanel.
		if(!isVisible()){
			setVisible(true);
		}
		// update the toolbar /container layout in order to match orientation
		if ( toolBarContainer instanceof MultipleToolBar )
			updateInternalToolBarLayout((MultipleToolBar )toolBarContainer);
		
		// the current last panel becomes a middle one
		if ( viewContainer.getComponentCount() > 0 ) {
			// Only the final wrapper carries the "last" constraint. Today "middle" and "last"
			// build identical constraints, so the label only marks the position.
			gbLayout.setConstraints(viewContainer.getComponent(viewContainer.getComponentCount() -1 ), getPanelConstraint("middle"));
		}
		if ( !viewContainer.isVisible()) {
			viewContainer.setVisible(true);
		}
        // create a new panel containing the layout of the multiple toolbar 
        JPanel tBarPanel = new JPanel();
        tBarPanel.setOpaque(false);
        tBarPanel.setLayout(new BorderLayout());
        tBarPanel.add(BorderLayout.CENTER, toolBarContainer);	
        gbLayout.setConstraints(tBarPanel, getPanelConstraint( "last"));
        viewContainer.add(tBarPanel);
        // This cast is unconditional, so a Container that is not a MultipleToolBar passes the
        // instanceof check above and then fails here with a ClassCastException.
        setUIOrientation((MultipleToolBar )toolBarContainer);
       	validate ();
	}
	
		 /**
		  * Adds a specified toolbar to the zone,
		  * insertion depends on the position
		  * @param toolBarContainer	the <code>Container</code> to be added or moved as a toolbar.<br>
		  * @param position			The position where to move or insert the toolBarContainer
		  */
	public void addToolBar(Container toolBarContainer, Point position) {
		if(!isVisible()){
			setVisible(true);
		}
		// Converts the point from zone coordinates into view container coordinates, for example
		// (120, 8) with the container at (5, 5) gives (115, 3).
		Point location = new Point(position.x - viewContainer.getLocation().x, position.y - viewContainer.getLocation().y);
		// update the toolbar container layout in order to match orientation.
		updateInternalToolBarLayout((MultipleToolBar )toolBarContainer);
		if ( !viewContainer.isVisible()) {
			viewContainer.setVisible(true);
		}
		// create a new panel containing the layout of the multiple toolbar 
        JPanel    tBarPanel = new JPanel();
        tBarPanel.setOpaque(false);
        tBarPanel.setLayout(new BorderLayout());
        tBarPanel.add(BorderLayout.CENTER, toolBarContainer);
		// getComponentAt returns the wrapper under the point, or the container itself when the
		// point is over a gap between wrappers; either way the point is tested before the new
		// wrapper is added.
		Component comp = viewContainer.getComponentAt(location );
		// If the position is over a toolbar, the new one is inserted before it,
		// otherwise it is added in the last position.
		if ((comp != null) && (comp != viewContainer) && (viewContainer.getComponentCount() >= 1 )) {
			// This branch cannot run, because the enclosing condition already requires at least
			// one component.
			if ( viewContainer.getComponentCount() < 1 ) {
				viewContainer.add(tBarPanel);
			}
			// Inserting at index i puts the new wrapper before the one that was hit, so the
			// current last wrapper keeps its "last" constraint.
			for ( int i = 0; i < viewContainer.getComponentCount(); i++ ) {
				if ( viewContainer.getComponent(i) == comp ) {
					gbLayout.setConstraints(tBarPanel, getPanelConstraint( "middle"));
					viewContainer.add(tBarPanel, i);
					break;				
				}
			}
		} else {
			// the current last panel becomes a middle one
			if ( viewContainer.getComponentCount() > 0 ) {
				// When nothing was hit or the container is empty, the new wrapper is appended and
				// the previous last one is demoted to "middle".
				gbLayout.setConstraints(viewContainer.getComponent(viewContainer.getComponentCount() -1 ), getPanelConstraint("middle"));
			}
	        gbLayout.setConstraints(tBarPanel, getPanelConstraint( "last"));
	        viewContainer.add(tBarPanel);
		}
        setUIOrientation((MultipleToolBar )toolBarContainer);
		validate ();
	}
	
	 /**
	 * Removes a specified toolbar.
	 * @param toolBarContainer the <code>toolBarContainer</code> to be removed from the zone.<br>
	 */
	public void removeToolBar (Container toolBarContainer) {
		Component[] compTable = viewContainer.getComponents();
		for ( int i = 0; i < compTable.length; i++ ) {
			// Each child is assumed to be a wrapper whose first component is the toolbar; a child
			// that is not a JPanel, or a wrapper with no component, throws an exception. If the
			// toolbar is not found, nothing is removed.
			if (((JPanel )compTable[i]).getComponent(0).equals(toolBarContainer)) {
				((JPanel )compTable[i]).remove(toolBarContainer);
				viewContainer.remove(compTable[i]);
				break;
			}
		}
		// When the last toolbar is removed, the view container is hidden, and getPreferredSize
		// then reports 0x0. The zone itself stays visible.
		if ( viewContainer.getComponentCount() < 1 ) {
			viewContainer.setVisible(false);
		} else {
			// Whatever wrapper now ends the list is marked "last" again, in case the removed
			// wrapper was the previous last one.
			gbLayout.setConstraints(viewContainer.getComponent( viewContainer.getComponentCount() -1 ), getPanelConstraint( "last"));
		}
		validate ();	    
	}

	/**
	 * Removes all the toolbars.
	 */
	public void removeAll() {
		// The zone's own children, the scroll panel, are left in place; only the wrappers and the
		// toolbars inside them are removed.
		Component[] compTable = viewContainer.getComponents();
		for ( int i = 0; i < compTable.length; i++ ) {
			((JPanel )compTable[i]).removeAll();
		}
		viewContainer.removeAll();
		setVisible(false);
	}
	
	
	 /**
	 * Returns the preferred size of this zone.
	 */
	public Dimension getPreferredSize() {
		// An empty zone reports 0x0, so it takes no space in its parent while it is empty.
		if(viewContainer.getComponentCount()>0){
			return(super.getPreferredSize());
		}
		else{
			return new Dimension(0,0);
		}
	}
	
	 /**
	 * Returns the minimum size of this zone.
	 */
	public Dimension getMinimumSize() {
		// The minimum size is tied to the preferred size, so the zone is not squeezed below the
		// size of its toolbars.
		return getPreferredSize();
	}
	
	public String getOrientation () {
		return orientation;
	}
	
	/**
	 * Gets the GridBagConstraint for a toolbar panel according to the position and the orientation.
	 * 
	 * @param position
	 * @return GridBagConstraints
	 */
	protected GridBagConstraints getPanelConstraint( String position ) {
		// "North" and "South" lay the wrappers out in a single row, with the next column each time
		// and 5 pixels on the left and right. The other orientations use a single column with 5
		// pixels above and below.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		
		if ( orientation.equals("North") || orientation.equals("South")) {
			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = 0;
			constraints.weighty = 0.;
			constraints.gridwidth = 1;
	        constraints.gridheight = 1;
	        constraints.insets = new Insets(0,5,0,5);
	        constraints.weightx = 0.;
		} else {
			constraints.gridx = 0;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.weightx = 0.;
			constraints.gridwidth = 1;
	        constraints.gridheight = 1;
	        constraints.insets = new Insets(5,0,5,0);
	        constraints.weighty = 0.;
		}
		return constraints;
	}

	/**
	 * Sets the internal toolbars layout in order to match orientation
	 * 
	 * @param toolBarContainer
	 */
	protected void updateInternalToolBarLayout(MultipleToolBar toolBarContainer) {
		int axis;
		if ( orientation.equals("North") || orientation.equals("South")) {
			axis = BoxLayout.X_AXIS;
		} else {
			axis = BoxLayout.Y_AXIS;
		}
			// The same axis is applied to the toolbar and to every one of its direct children, and
			// each child must be a JComponent for the cast below to work.
			toolBarContainer.setLayout(new BoxLayout( toolBarContainer, axis ));
			for ( int i = 0; i < toolBarContainer.getComponentCount(); i++ ) {
				JComponent comp = (JComponent )toolBarContainer.getComponentAtIndex(i);
				comp.setLayout(new BoxLayout( comp, axis ));
			}
			toolBarContainer.validate();	
	}
	
	/**
	 * The MultipleToolBar orientation has to be changed because, the toobarArea orientation isn't necessary 
	 * the toolbar orientation.
	 * 
	 * @param toolBarContainer
	 */
	
	protected void setUIOrientation( MultipleToolBar toolBarContainer ) {
		// The UI delegate must be a MultipleToolBarUI, otherwise the cast throws. The UI and the
		// toolbar are both updated so that they agree on the orientation.
		MultipleToolBarUI ui = (MultipleToolBarUI)toolBarContainer.getUI();
		if ( orientation.equals("North") || orientation.equals("South")) {
			ui.setOrientation(SwingConstants.HORIZONTAL);
			toolBarContainer.setOrientation(SwingConstants.HORIZONTAL);
		} else {
			ui.setOrientation(SwingConstants.VERTICAL);
			toolBarContainer.setOrientation(SwingConstants.VERTICAL);
		}
	}	
	
}
