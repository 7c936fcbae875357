/*
 * Builds a panel with a grid bag layout: a menu bar on top, four toolbar zones around a central
 * work area that may sit in a scroll pane, and a status bar at the bottom. Once the work area
 * exists, the add, remove and layout methods act on it, so callers fill the centre while the frame
 * pieces stay fixed. A workshop and then its active workbench are shown by having their toolbars,
 * indexed 0 to 3 for north, west, east and south, and their menu bars build representations in
 * these zones. The clean methods destroy those representations, and two fields record what is
 * installed. Status and progress calls go to the status bar.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.catlet.CmdContainer;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.swing.CATJBitmapToolBarZone;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJStatusBar;
import com.lanvebex.catweb.base.swing.CATJToolBarZone;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Grid bag cells: row 0 is the menu bar over three columns; rows 1 to 3 hold west in column 0 and
 * east in column 2, with north, work area and south stacked in column 1; row 4 is the status bar
 * over three columns.
 */
public class ToolbarContainer extends CATJPanel implements ToolBarReceiver
{
	private JMenuBar menubar;
	private CATJToolBarZone northPanel;
	private CATJToolBarZone eastPanel;
	private CATJToolBarZone westPanel;
	private CATJToolBarZone southPanel;
	/**
	 * Assigned early in the constructor; while it is null, the overridden add, remove and layout
	 * methods fall back to this panel itself.
	 */
	protected JPanel workarea;
	protected JScrollPane scrollarea;
	private CATJStatusBar statusBar;
	private int defaultWidthBar = 25;

	/**
	 * Workshop currently shown, or null; cleanOldWorkbench, setDisplayedWorkbench and
	 * fillContextualMenu dereference it without a check, so they need one installed.
	 */
	protected Workshop displayedWorkshop;
	protected Workbench displayedWorkbench;

	// Trace
	private Trace trace;

	public ToolbarContainer()
	{  
		this(true);
	}//--- ToolbarContainer

   
	public ToolbarContainer(boolean useScrollArea)
	{
		// Trace
		trace = Trace.getInstance("ToolbarContainer");

		// Performance
		if (CommonSupport.isPerfoMode())
		{
			// The runtime class name, a subclass's name when subclassed, goes to the performance
			// exit, which gets a start call here and a stop call once construction ends.
			Object[] arr = new Object[1];
			arr[0] = getClass().getName();
			CommonSupport.
			getPerfoUserExit().
			executeExit("StartToolbarContainer",
						arr);
		}

		// Default empty area
		setBackground(PortalColors.getColor("Swing.Background"));
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();
		// super.setLayout is called because setLayout is redirected to the work area; the grid bag
		// must belong to the panel itself.
		super.setLayout(gbLayout);

		workarea = new JPanel();
		workarea.setBorder(new EmptyBorder(0,0,0,0));
		workarea.setLayout(new GridLayout());
		workarea.setBackground(PortalColors.getColor("Swing.Background"));

	   gbConstraints.gridx = 1;
	   gbConstraints.gridy = 2;
	   gbConstraints.fill = GridBagConstraints.BOTH;
	   gbConstraints.weightx = 1.0;
	   gbConstraints.weighty = 1.0;
	   gbConstraints.gridwidth  = 1;
	   gbConstraints.gridheight = 1;


	   if (useScrollArea)
	   {
		   scrollarea = new JScrollPane(){
		   /** @exclude **/
		   public Dimension getPreferredSize() {
			  // Reports the viewed component's preferred size instead of the pane's own, so the
			  // grid bag asks for room to show the content; with no view it falls back to the
			  // default.
			  if(getViewport()!=null && getViewport().getView() != null) 
				 return getViewport().getView().getPreferredSize();
			  return super.getPreferredSize();
		   }
		};
		scrollarea.setBorder(new EmptyBorder(0,0,0,0));
		scrollarea.setBackground(PortalColors.getColor("Swing.Background"));
		scrollarea.getViewport().setBackground(PortalColors.getBackground());
		scrollarea.getViewport().add(workarea);

		gbLayout.setConstraints(scrollarea, gbConstraints);
		// super.add is required here: workarea is already set, so the overridden add would nest
		// the scroll pane inside its own view.
		super.add(scrollarea);
	   }
	   else
	   {
		   gbLayout.setConstraints(workarea, gbConstraints);
		   super.add(workarea);
	   }

       menubar =  new JMenuBar() {
          /** @exclude **/
		  public Dimension getMinimumSize() {
			 // Minimum equals preferred so the grid bag, which falls back to minimum sizes when
			 // space runs short, does not squeeze the menu bar.
			 return getPreferredSize();
		  }
		  

		  public JMenu add(JMenu menu) {
			 // Inserts the menu after the existing menus but ahead of other components: with
			 // children File, Edit and a label, getMenuCount counts only the two JMenu children
			 // and gives 2, so the new menu lands at index 2, before the label.
			 super.add(menu, getMenuCount());
			 return menu;
		  }

		  public Component add(Component c) {
			 if(c instanceof JMenu)
				return add((JMenu)c);
			 else
				return super.add(c);
		  }

		  // Utils
		  public int getMenuCount() {
			 int count=0;
			 for (int i = 0 ; i < getComponentCount(); ++i)
			 {
				if (getComponent(i) instanceof JMenu)
				   count++;
			 }
			 return count;
		  }
		};

		/*
        * configure le layout manager
        */
		gbConstraints.gridx = 0;
		// One constraints object is reused for every piece, so each block sets only the fields
		// that change and inherits the rest; reordering the blocks changes what is inherited.
		gbConstraints.gridy = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx      = 1.0;
		gbConstraints.weighty      = 0.0;
		gbConstraints.gridwidth    = 3;

		gbLayout.setConstraints( menubar, gbConstraints); // 0,0,3,1
		super.add(menubar);

		// North inherits horizontal fill, weightx 1 and weighty 0 from the menu bar settings, so
		// it stretches across the centre column but keeps its preferred height.
		northPanel = new CATJBitmapToolBarZone("North");
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth =1;
		gbConstraints.gridheight =1;
		gbLayout.setConstraints( northPanel, gbConstraints);
		super.add(northPanel);

		southPanel = new CATJBitmapToolBarZone("South");
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 3;
		gbLayout.setConstraints( southPanel, gbConstraints);
		super.add(southPanel);

		westPanel = new CATJBitmapToolBarZone("West");
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.fill = GridBagConstraints.VERTICAL;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 1;
		gbConstraints.gridwidth = 1;
		// West fills vertically across rows 1 to 3, beside north, work area and south, with
		// weighty 1 and no horizontal weight; east below reuses all of this except the column.
		gbConstraints.gridheight = 3; 

		gbLayout.setConstraints( westPanel, gbConstraints);
		super.add(westPanel);

		eastPanel = new CATJBitmapToolBarZone("East");
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbLayout.setConstraints( eastPanel, gbConstraints);
		super.add(eastPanel);

		statusBar = new CATJStatusBar();
		statusBar.setBackground(PortalColors.getColor("Swing.Background"));
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 4;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.gridheight = 1;
		gbConstraints.gridwidth = 3;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbLayout.setConstraints(statusBar, gbConstraints);
		super.add(statusBar);

		if (CommonSupport.isPerfoMode())
		{
			Object[] arr = new Object[1];
			arr[0] = getClass().getName();
			CommonSupport.
			getPerfoUserExit().
			executeExit("StopToolbarContainer",
						arr);
		}

	} //--- ToolbarContainer

	public void setStatusBarVisible(boolean b)
	{
		// validate is needed because a hidden component gives up its grid bag cell and the rows
		// around it must be laid out again.
		statusBar.setVisible(b);
		validate();
	} //--- setStatusBarVisible

	public boolean isStatusBarVisible()
	{
		return statusBar.isVisible();
	} //--- isStatusBarVisible

	public void setMenubarVisible(boolean b)
	{
		menubar.setVisible(b);
		validate();
	} //--- setMenubarVisible

	public boolean isMenubarVisible()
	{
		return menubar.isVisible();
	} //--- isMenubarVisible

	/**
	 * Invoked when a service wants to add swing components in its window
	 */
	public Component add(Component c)
	{
		if(workarea != null)
		{
			// Components go into the work area, whose layout is a GridLayout unless replaced, and
			// the panel is validated so they appear at once.
			Component r = workarea.add(c);
			validate();
			return r;
		}
		else
			return super.add(c);
	} //--- add

	public Component add(String name, Component c)
	{
		if(workarea != null)
		{
			Component r = workarea.add(name, c);
			validate();
			return r;
		}
		else
			return super.add(name, c);
	} //--- add

	public Component add(Component c, int index)
	{
		if(workarea != null)
		{
			Component r = workarea.add(c, index);
			validate();
			return r;
		}
		else
			return super.add(c,index);
	} //--- add

	public void add(Component comp, Object constraints)
	{
		if(workarea != null)
		{
			workarea.add(comp, constraints);
			validate();
		}
		else
			super.add(comp,constraints);
	} //--- add

	public void remove(Component component)
	{
		// Unlike add, removal does not validate, so the caller has to revalidate to see the
		// change.
		if(workarea != null)
			workarea.remove(component);
		else
			super.remove(component);
	} //--- remove

	public void remove(int index)
	{
		if(workarea != null)
			workarea.remove(index);
		else
			super.remove(index);
	} //--- remove

	public void setLayout(LayoutManager mgr)
	{
		// Only the work area's layout is replaced; the outer grid bag holding the frame pieces
		// cannot be reached through this method or getLayout.
		if(workarea != null)
			workarea.setLayout(mgr);
		else
			super.setLayout(mgr);
	} //--- setLayout

	public LayoutManager getLayout()
	{
		if(workarea != null)
			return workarea.getLayout();
		else
			return super.getLayout();
	} //--- getLayout

	public Dimension getPreferredSize()
	{
		return super.getPreferredSize();
	} //--- getPreferredSize

	public void setBackground(Color bgr)
	{
		super.setBackground(bgr);

		// Pushes the new colour down the whole tree, including menu bar, zones and status bar;
		// when the constructor calls this, no children exist yet and only the panel is coloured.
		setAllChildrenBackground(this);
		repaint();
	} //--- setBackground

	private void setAllChildrenBackground(Container cont)
	{
		for(int i = 0; i < cont.getComponentCount(); i++)
		{
			// Each child copies its parent's colour, already set, then passes it on to its own
			// children; every Swing component is a Container, so the recursion reaches all
			// descendants.
			cont.getComponent(i).setBackground(cont.getBackground());

			if(cont.getComponent(i) instanceof Container)
				setAllChildrenBackground((Container)cont.getComponent(i));
		}
	} //--- setAllChildrenBackground

	public void setForeground(Color bgr)
	{
		super.setForeground(bgr);

		setAllChildrenForeground(this);
		repaint();
	} //--- setForeground

	private void setAllChildrenForeground(Container cont)
	{
		for(int i = 0; i < cont.getComponentCount(); i++)
		{
			cont.getComponent(i).setForeground(cont.getForeground());

			if(cont.getComponent(i) instanceof Container)
				setAllChildrenForeground((Container)cont.getComponent(i));
		}
	} //--- setAllChildrenForeground

// status bar
	/**
	 * Displays a string in the bottom left status bar
	 */
	public void displayStatusBarMessage(String message)
	{
		statusBar.setText(message);
	} //--- displayStatusBarMessage

	/**
	 * Hide a string in the bottom left status bar
	 */
	public void hideStatusBarMessage(String message)
	{
		statusBar.removeText(message);
	} //--- hideStatusBarMessage

	/**
	 * Displays a label in the bottom left status bar
	 */
	public void displayStatusBarMessage(JLabel label)
	{
		statusBar.setLabel(label);
	} //--- displayStatusBarMessage

	/**
	 * Hide a label in the bottom left status bar
	 */
	public void hideStatusBarMessage(JLabel label)
	{
		statusBar.removeLabel(label);
	} //--- hideStatusBarMessage

	/**
	 * Displays a component in the bottom right status bar
	 */
	public void displayRightStatusBarComponent(Component comp)
	{
		statusBar.addComponentAtRight(comp);
	} //--- displayRightStatusBarComponent

	/**
	 * Hide a component in the bottom right status bar
	 */
	public void hideRightStatusBarComponent(Component comp)
	{
		statusBar.removeComponentAtRight(comp);
	} //--- hideRightStatusBarComponent

	/**
	 * Initialize progress bar component in status bar.
	 */
	public void initializeProgressBar( JLabel paramLabel,
									  int procedureMin,
									  int procedureMax)
	{
		statusBar.initializeProgressBar(paramLabel, procedureMin, procedureMax);
		CommonSupport.runTheLoop();
	} //--- initializeProgressBar

	/**
	 * Setup progress bar component value.
	 */
	 public void setProgressBarValue( int pValue)
	 {
		statusBar.setProgressBarValue(pValue);
		CommonSupport.runTheLoop();
	 } //--- setProgressBarValue
   
	/**
	 *  Hides progress bar component in status bar.
	 */
	public void hideProgressBar()
	{
		statusBar.hideProgressBar();
	} //--- hideProgressBar

	public boolean isToolBarZoneAtPoint(Point location)
	{
		// The point is in this panel's own coordinates, matching the local bounds the zones are
		// computed from.
		Rectangle[] rZones = getSizeOfToolbarZones();
		return     (rZones[0].contains(location))
						||  (rZones[1].contains(location))
						||  (rZones[2].contains(location))
						||  (rZones[3].contains(location));
	} //--- isToolBarZoneAtPoint

	public IToolBarZone getToolBarZoneAtPoint(Point location)
	{
		Rectangle[] rZones = getSizeOfToolbarZones();
		if (rZones[0].contains(location)) return northPanel;
		else if (rZones[1].contains(location)) return westPanel;
		else if (rZones[2].contains(location)) return eastPanel;
		else if (rZones[3].contains(location)) return southPanel;
		else return null;

	} //--- getToolBarZoneAtPoint

	private Rectangle[] getSizeOfToolbarZones()
	{
		// Rectangles for north, west, east and south in that order, from the fixed strip width
		// rather than real zone sizes: a 400 by 300 panel with a 20-pixel menu bar and an 18-pixel
		// status bar gives north (0,20,400,25), west (0,45,25,212), east (375,45,25,212), south
		// (0,257,400,25).
		Rectangle[] rZones = new Rectangle[4];
		Rectangle bounds = SwingUtilities.getLocalBounds(this);
		Rectangle menubarBounds = menubar.getBounds();
		Rectangle statusBarBounds = statusBar.getBounds();

		rZones[0] = new Rectangle(bounds.x,
								  bounds.y+menubarBounds.height,
								  bounds.width,
								  defaultWidthBar);
		rZones[1] = new Rectangle(bounds.x,
								  bounds.y+menubarBounds.height+defaultWidthBar,
								  defaultWidthBar,
								  bounds.height - statusBarBounds.height
								  -2*defaultWidthBar - menubarBounds.height);
		rZones[2] = new Rectangle(bounds.width - defaultWidthBar,
								  bounds.y+menubarBounds.height+defaultWidthBar,
								  defaultWidthBar,
								  bounds.height - statusBarBounds.height
								  -2*defaultWidthBar - menubarBounds.height);
		rZones[3] = new Rectangle(bounds.x,
								  bounds.height - statusBarBounds.height
								  -defaultWidthBar,
								  bounds.width,
								  defaultWidthBar);

		return rZones;
	} //--- getSizeOfToolbarZone

	protected void cleanOldWorkshop()
	{
		// cleanOldWorkbench runs first, while displayedWorkshop is still set, because it reads the
		// workshop's merged menu bar.
		if (displayedWorkshop!=null)
		{
			cleanOldWorkbench();


			if (displayedWorkshop.getToolbar(0)!=null)
				displayedWorkshop.getToolbar(0).destroyToolbarRep();

			if (displayedWorkshop.getToolbar(1)!=null)
				displayedWorkshop.getToolbar(1).destroyToolbarRep();

			if (displayedWorkshop.getToolbar(2)!=null)
				displayedWorkshop.getToolbar(2).destroyToolbarRep();

			if (displayedWorkshop.getToolbar(3)!=null)
				displayedWorkshop.getToolbar(3).destroyToolbarRep();
		}

		displayedWorkshop = null;
		northPanel.removeAll();
		westPanel.removeAll();
		eastPanel.removeAll();
		southPanel.removeAll();

	} //--- cleanOldWorkshop

	protected void cleanOldWorkbench()
	{
		// Requires displayedWorkshop to be non-null; the merged menu bar is destroyed even when no
		// workbench is shown.
		if (displayedWorkshop.getMergedMenubar()!=null)
		{
			displayedWorkshop.getMergedMenubar().destroyMenuRep();
		}
		if (displayedWorkbench!=null)
		{
			if (displayedWorkbench.getToolbar(0)!=null)
				displayedWorkbench.getToolbar(0).destroyToolbarRep();

			if (displayedWorkbench.getToolbar(1)!=null)
				displayedWorkbench.getToolbar(1).destroyToolbarRep();

			if (displayedWorkbench.getToolbar(2)!=null)
				displayedWorkbench.getToolbar(2).destroyToolbarRep();

			if (displayedWorkbench.getToolbar(3)!=null)
				displayedWorkbench.getToolbar(3).destroyToolbarRep();

			displayedWorkbench = null;
		}
	} //--- cleanOldWorkbench

	protected void installNewWorkshop(Workshop workshop)
	{
		if (workshop == null) return;

		displayedWorkshop = workshop;

		// Toolbar index 0 goes to north, 1 to west, 2 to east, 3 to south; a null toolbar leaves
		// its zone as it is, and nothing shown before is torn down here.
		if (displayedWorkshop.getToolbar(0)!=null)
			displayedWorkshop.getToolbar(0).createToolbarRep(northPanel);

		if (displayedWorkshop.getToolbar(1)!=null)
			displayedWorkshop.getToolbar(1).createToolbarRep(westPanel);

		if (displayedWorkshop.getToolbar(2)!=null)
			displayedWorkshop.getToolbar(2).createToolbarRep(eastPanel);

		if (displayedWorkshop.getToolbar(3)!=null)
			displayedWorkshop.getToolbar(3).createToolbarRep(southPanel);

		Workbench wb = displayedWorkshop.getActiveWorkbench();
		// Without an active workbench the workshop's own menu bar is built; otherwise
		// installNewWorkbench builds the merged one.
		if (wb==null)
		{
			CmdContainer mb = displayedWorkshop.getMenubar();
			if (mb!=null) mb.createMenuRep(menubar);
		}
		else
			installNewWorkbench(wb);
		validate();
	} //--- installNewWorkshop

	protected void installNewWorkbench(Workbench bench)
	{
		if (bench == null) return;
		displayedWorkbench = bench;

		// The workbench is made active on the workshop before the merged menu bar is fetched.
		displayedWorkshop.setActiveWorkbench(displayedWorkbench);
		CmdContainer mb = displayedWorkshop.getMergedMenubar();
		if (mb!=null) mb.createMenuRep(menubar);
		// Workbench toolbars are built into the same zones as the workshop's, so both sets share
		// each strip.
		if (displayedWorkbench.getToolbar(0)!=null)
			displayedWorkbench.getToolbar(0).createToolbarRep(northPanel);

		if (displayedWorkbench.getToolbar(1)!=null)
			displayedWorkbench.getToolbar(1).createToolbarRep(westPanel);

		if (displayedWorkbench.getToolbar(2)!=null)
			displayedWorkbench.getToolbar(2).createToolbarRep(eastPanel);

		if (displayedWorkbench.getToolbar(3)!=null)
			displayedWorkbench.getToolbar(3).createToolbarRep(southPanel);
		validate();
	} //--- installNewWorkbench

	public void setDisplayedWorkbench(String workbenchName)
	{
		if ((displayedWorkbench!=null)
		&&  (displayedWorkbench.getName().equals(workbenchName))) return;
		// Walks the workshop's workbenches from its first child along the next links until one has
		// the requested name; an unknown name returns with nothing changed.
		Workbench aWorkbenchToDisplay = (Workbench)displayedWorkshop.getChild();
		String aWorkbenchToDisplayName = (aWorkbenchToDisplay != null) ? aWorkbenchToDisplay.getName() : null;

		while (  (aWorkbenchToDisplay != null)
			  && (!aWorkbenchToDisplayName.equals(workbenchName)))
		{
			aWorkbenchToDisplay = (Workbench)aWorkbenchToDisplay.getNext();
			if (aWorkbenchToDisplay != null)
				aWorkbenchToDisplayName = aWorkbenchToDisplay.getName();
		}

		if (aWorkbenchToDisplay == null)
		{
			return;
		}
		// Old workbench pieces are destroyed before the new ones are built, leaving the workshop's
		// toolbars in place.
		cleanOldWorkbench();
		installNewWorkbench(aWorkbenchToDisplay);
		repaint();
	} //--- setDisplayedWorkbench

	public JPopupMenu fillContextualMenu(JPopupMenu contextualMenu)
	{
		return fillContextualMenu(contextualMenu,null);
	} //--- fillContextualMenu

	public JPopupMenu fillContextualMenu(JPopupMenu contextualMenu, String tag)
	{
		CmdContainer aCmdHolder = displayedWorkshop.getMergedCtxMenu();

		// With a tag, sibling containers are walked until a name compares equal; a null tag uses
		// the first merged contextual menu.
		if (tag!=null)
			while((aCmdHolder != null) && (aCmdHolder.getName().compareTo(tag) != 0))
			{
				aCmdHolder = (CmdContainer)aCmdHolder.getNext();
			}

		// If nothing matches or the match has no children, the same menu comes back unchanged.
		if(  (aCmdHolder == null)
		|| (aCmdHolder.getChild() == null))
		{
			return contextualMenu;
		} else
			aCmdHolder.getChild().createCtxMenuRep(contextualMenu);

		return contextualMenu;
	} //--- fillContextualMenu

	public Workshop getDisplayedWorkshop()
	{
		return displayedWorkshop;
	} //--- getDisplayedWorkshop

	public JMenuBar getMenubar()
	{
		return menubar;
	} //--- getMenubar

} //--- ToolbarContainer
