/*
 * Builds a grid-bag frame with a menubar across the top row and four toolbar zones around a
 * central work area. The work area can be wrapped in a LightScroller. Once the work area exists,
 * add, remove and layout calls made on this container are sent to it. Installing a workshop fills
 * the zones from its toolbars by index (0 north, 1 west, 2 east, 3 south). It then installs either
 * the workshop's own menubar or, through installNewWorkbench, its active workbench's merged
 * menubar and toolbars. The clean methods destroy those representations again. The
 * displayedWorkshop and displayedWorkbench fields are the shared state, and workbench methods
 * expect a workshop to be installed first.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.catlet.CmdContainer;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.Workshop;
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

/**
 * This class allows to add toolbars (Catweb toolbars) lying in workbenches.
 * Four toolbar zones are available (North, East, West, South), placed
 * around the work area, with the menubar on top.
 */
public class AWTToolbarContainer extends Container implements ToolBarReceiver
{
    /**
     * The menubar
     */
    AWTMenuBar			menubar;

    /**
     * The 4 places for toolbars
     */
    private AWTToolBarZone 	northPanel;
    private AWTToolBarZone 	eastPanel;
    private AWTToolBarZone 	westPanel;
    private AWTToolBarZone 	southPanel;
	
    /**
     * The add, remove and layout overrides test this field: while it is null they act on this
     * container, and once it is set they act on it instead.
     */
    protected Container workarea;
    /**
     * Created only when the constructor gets scroll true; otherwise it stays null and the work
     * area sits directly in the grid.
     */
    protected LightScroller scrollarea;

    /**
     * Thickness in pixels of each edge strip used for toolbar hit testing; the zones' real sizes
     * are not consulted.
     */
    private int defaultWidthBar = 25;
	
    /**
     * The workshop currently displayed;
     */
    protected Workshop displayedWorkshop;
	
    /**
     * The workbench currently displayed;
     */
    protected Workbench displayedWorkbench;
    
    private Trace 		trace = Trace.getInstance("ToolbarContainer");


    /**
     * Constructor.
     */
    public AWTToolbarContainer()
    {
    	// Without arguments the work area is placed unscrolled.
    	this(false);
    }
    /**
     * Constructor.
     */
    public AWTToolbarContainer(boolean scroll)
    {
        super();
        
        // Paired with the Stop exit at the end of the constructor, so the two calls bracket the
        // build of all children.
        if (CommonSupport.isPerfoMode())
        {
            Object[] instances = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StartToolbarContainer",instances);
        }
            
        setBackground(PortalColors.getBackground());
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        
        // Calls super because the overridden setLayout would send the grid bag to the work area
        // once that field is set.
        super.setLayout(gridbag);
	
	workarea = new Container() 	{

	    
	};
        // A no-argument GridLayout puts all components in one row with one column each.
        workarea.setLayout(new GridLayout ());
        workarea.setBackground(PortalColors.getBackground());

        // fill space
        c.gridx = 1;
        // The work area takes column 1, row 2. It is the only cell weighted in both directions, so
        // it absorbs all spare space.
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        if(scroll) {
        	scrollarea = new LightScroller();
            	scrollarea.setBackground(PortalColors.getBackground());
        	scrollarea.add(workarea);
        	gridbag.setConstraints(scrollarea, c);
        	// Must be super.add: workarea is already non-null here, so the overridden add would
        	// nest the scroller inside the work area.
        	super.add(scrollarea);
        }
        else
        {
        	gridbag.setConstraints(workarea, c);
        	super.add(workarea);
        }

        // 1. create the menubar

        menubar = new AWTMenuBar()
        {
            // Reporting the preferred size as the minimum stops the grid bag from squeezing the
            // menubar below it when space is short.
            public Dimension getMinimumSize()
            {
                return menubar.getPreferredSize();
            }

            // Inserts at the current menu count, so new menus follow the existing ones. Example:
            // with [menu, menu, label] the count is 2 and the new menu lands at index 2, ahead of
            // the label.
            public AWTMenu add(AWTMenu c)
            {
                super.add(c, getMenuCount());
                return c;
            }

            public Component add(Component c)
            {
                // Sends generic adds of menus through the ordered insert above; other components
                // are appended.
                if (c instanceof AWTMenu)
                {
                    return add((AWTMenu)c);
                }

                return(super.add(c));
            }

            public int getMenuCount() 
            {
            	int Compteur = 0;
            	
            	for (int i = 0; i < getComponentCount(); i++) 
		{
		    if (getComponent(i) instanceof AWTMenu) Compteur++;
		}
		return Compteur;
            }
        };
        // The menubar takes row 0 across all three columns, fills horizontally and gets no
        // vertical weight.
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridwidth = 3;
        gridbag.setConstraints(menubar, c);
        super.add(menubar);

        // 2. create all the toolbars

        northPanel = new AWTBitmapToolBarZone("North");
        // The north zone keeps the menubar's horizontal fill and weights; only its cell and span
        // change to column 1, row 1, width 1.
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(northPanel, c);
        super.add(northPanel);


        southPanel = new AWTBitmapToolBarZone("South");
        // The south zone reuses the north constraints one row below the work area.
        c.gridx = 1;
        c.gridy = 3;
        gridbag.setConstraints(southPanel, c);
        super.add(southPanel);

        westPanel = new AWTBitmapToolBarZone("West");
        c.gridx = 0;
        c.gridy = 1;
        // The side zones fill vertically, get no horizontal weight and span rows 1 to 3, so they
        // run beside the north zone, the work area and the south zone.
        c.fill = GridBagConstraints.VERTICAL;
        c.weightx = 0;
        c.weighty = 1;
        c.gridwidth = 1;
        c.gridheight = 3;
        gridbag.setConstraints(westPanel, c);
        super.add(westPanel);

        eastPanel = new AWTBitmapToolBarZone("East");
        // The east zone reuses the west constraints in column 2.
        c.gridx = 2;
        c.gridy = 1;
        gridbag.setConstraints(eastPanel, c);
        super.add(eastPanel);
        
        if (CommonSupport.isPerfoMode())
        {
            Object[] instances = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StopToolbarContainer",instances);
        }
    }

    /**
     * Overloaded add.
     */
    public Component add(Component c) {
    	// workarea is null only inside the constructor before it is created. After that, every
    	// caller's component goes into the work area and the container is revalidated.
    	if(workarea != null) {
    		workarea.add(c);
    	    	validate();
    	    	return c;
    	} else {
    		return super.add(c);
    	}
    }
    
    /**
     * Overloaded add.
     */
    public Component add(String s, Component c) {
    	if(workarea != null) {
    		workarea.add(s, c);
    	    	validate();
    	    	return c;
    	} else {
    		return super.add(s,c);
    	}
    }

    /**
     * Overloaded add.
     */
    public Component add(Component c, int i) {
    	if(workarea != null) {
    		workarea.add(c, i);
    	    	validate();
    	    	return c;
    	} else {
    		return super.add(c, i);
    	}
    }

    /**
     * Overloaded add.
     */
    public void add(Component c, Object o) {
    	if(workarea != null) {
	    	workarea.add(c, o);
	    	validate();
    	} else {
    		super.add(c, o);
    	}
    }

    /**
     * Overloaded remove.
     */
    public void remove(Component c) {
    	// No validate follows a removal here, unlike the add overloads, so layout catches up on
    	// the next validation.
    	if(workarea != null) {
    		workarea.remove(c);
    	} else {
    		super.remove(c);
    	}
    }

    /**
     * Overloaded remove.
     */
    public void remove(int i) {
    	// The index counts the work area's children, not the menubar or toolbar zones.
    	if(workarea != null) {
    		workarea.remove(i);
    	} else {
    		super.remove(i);
    	}
    }

    /**
     * Overloaded setLayout.
     */
    public void setLayout(LayoutManager m) {
    	// After construction the outer grid bag cannot be replaced or read through these methods;
    	// both reach the work area's layout only.
    	if(workarea != null) {
    		workarea.setLayout(m);
    	} else {
    		super.setLayout(m);
    	}
    }

    /**
     * Overloaded getLayout.
     */
    public LayoutManager getLayout() {
    	if(workarea != null) {
    		return workarea.getLayout();
    	} else {
    		return super.getLayout();
    	}
    }

    public Dimension getPreferredSize()
    {
    	return super.getPreferredSize();
    		
    }

    public void setBackground(Color c)
    {
        super.setBackground(c);
        // Pushes the new color into every descendant, including the menubar, zones and work area.
        setAllChildrenBackground(this);
        repaint();
    }


    /**
     * Depth-first: each child is colored before its own children read its background, so the whole
     * tree ends up with the root's color.
     */
    private void setAllChildrenBackground(Container x)
    {
        Color col = x.getBackground();

        for (int i = 0; i < x.getComponentCount(); i++)
        {
        	x.getComponent(i).setBackground(col);
	  	if (x.getComponent(i) instanceof Container)
		{
            setAllChildrenBackground((Container)x.getComponent(i));
		}
        }
    }

    public void setForeground(Color c)
    {
        super.setForeground(c);

        Component[] listeComposants = getComponents();

        // Only direct children get the foreground; deeper descendants keep theirs.
        for (int i = 0; i < listeComposants.length; i++)
		listeComposants[i].setForeground(c);
    }

    /**************************************************************************
     * Methode qui verifie si un point est contenu dans l'une des
     * zones reservees aux toolbars.
     * @param point Le point a tester.
     * @return Indication de la zone ?
     */
    public boolean isToolBarZoneAtPoint(Point point)
    {
        // The point is tested against getBounds, which is in the parent's coordinates, so the
        // point must be given in that space.
        Rectangle[] zonesTB = getSizeOfToolbarZones();
        
        if (zonesTB[0].contains(point) || zonesTB[1].contains(point) ||
            zonesTB[2].contains(point) || zonesTB[3].contains(point))
            return true;
        else
            return false;
    }

    /**************************************************************************
     * Methode qui retourne la zone reservee aux toolbars qui contient le point
     * passe en parametre.
     * @param point Le point a tester.
     * @return La zone contenant le point, ou null.
     */
    public IToolBarZone getToolBarZoneAtPoint(Point point)
    {
        // Strips are tested in the order north, west, east, south, matching the array indexes.
        // Example: bounds (10,20,400,300) give north (10,20,400,25), west (10,45,25,250), east
        // (385,45,25,250) and south (10,295,400,25).
        Rectangle[] zonesTB = getSizeOfToolbarZones();
        
        if (zonesTB[0].contains(point))
            return northPanel;
        
        if (zonesTB[1].contains(point))
            return westPanel;
        
        if (zonesTB[2].contains(point))
            return eastPanel;
        
        if (zonesTB[3].contains(point))
            return southPanel;
        
        return null;
    }

    /**************************************************************************
     * Methode qui retourne un tableau de quatre rectangles representant
     * les zones reservees aux toolbars.
     * @return Tableau de quatre rectangles.
     */
    private Rectangle[] getSizeOfToolbarZones() 
    {	
    	// If the height is below twice the strip width, the side strips get a negative height and
    	// contain no point.
    	Rectangle[] zonesTB = new Rectangle[4];
    	Rectangle bounds    = this.getBounds(); 
    	
    	// Zone Nord
    	zonesTB[0] = new Rectangle(bounds.x, 
                                   bounds.y,
                                   bounds.width, 
                                   defaultWidthBar);
    	// Zone Ouest
    	zonesTB[1] = new Rectangle(bounds.x, 
                               bounds.y + defaultWidthBar,
    		                   defaultWidthBar, 
                               bounds.height - 2 * defaultWidthBar);
        // Zone Est
        zonesTB[2] = new Rectangle(bounds.x + bounds.width - defaultWidthBar, 
                                bounds.y + defaultWidthBar,
        		                defaultWidthBar, 
                                bounds.height - 2 * defaultWidthBar);
        // Zone Sud
        zonesTB[3] = new Rectangle(bounds.x, 
                                   bounds.y + bounds.height - defaultWidthBar,
        		                   bounds.width, 
                                   defaultWidthBar);
    	
    	return(zonesTB);
    }
    /**
     * Remove workshop from tab
     */
    protected void cleanOldWorkshop() 
    {
	
	// toolbar indexes: 0 north, 1 west, 2 east, 3 south
	if (displayedWorkshop != null) 
	{
		// Must run while displayedWorkshop is still set, because cleanOldWorkbench reads its
		// merged menubar.
		cleanOldWorkbench();
        
        if (displayedWorkshop.getToolbar(0) != null) 
			displayedWorkshop.getToolbar(0).destroyToolbarRep();
         
        if (displayedWorkshop.getToolbar(1) != null) 
			displayedWorkshop.getToolbar(1).destroyToolbarRep();
    

        if (displayedWorkshop.getToolbar(2) != null) 
			displayedWorkshop.getToolbar(2).destroyToolbarRep();
        
        if (displayedWorkshop.getToolbar(3) != null) 
			displayedWorkshop.getToolbar(3).destroyToolbarRep();
	}
        
	displayedWorkshop = null;
        // Clearing the zones removes anything the destroyed toolbar representations left behind.
        northPanel.removeAll();
        westPanel.removeAll();
        eastPanel.removeAll();
        southPanel.removeAll();
        validate();
    }    
     /**
     * Remove workbench from tab
     */
    protected void cleanOldWorkbench() 
    {
    	// Assumes displayedWorkshop is non-null; cleanOldWorkshop only calls this under that
    	// condition.
    	if (displayedWorkshop.getMergedMenubar() != null)
	    	
			displayedWorkshop.getMergedMenubar().destroyMenuRep();

		if (displayedWorkbench != null)
			{ 
			
				if (displayedWorkbench.getToolbar(0) != null) 
					displayedWorkbench.getToolbar(0).destroyToolbarRep();

				if (displayedWorkbench.getToolbar(1) != null) 
					displayedWorkbench.getToolbar(1).destroyToolbarRep();		

				if (displayedWorkbench.getToolbar(2) != null) 
					displayedWorkbench.getToolbar(2).destroyToolbarRep();

				if (displayedWorkbench.getToolbar(3) != null) 
						displayedWorkbench.getToolbar(3).destroyToolbarRep();
			}
		displayedWorkbench = null;
        validate();
    }
     /**
     * switch  workshop 
     */
    protected void installNewWorkshop(Workshop workshop)
    { 		
		// A null workshop leaves the current display and fields unchanged.
		if (workshop == null) 
			return;
		displayedWorkshop = workshop;
	
		if (displayedWorkshop.getToolbar(0) != null) 
			displayedWorkshop.getToolbar(0).createToolbarRep(northPanel);
         
        if (displayedWorkshop.getToolbar(1) != null) 
			displayedWorkshop.getToolbar(1).createToolbarRep(westPanel);
    

        if (displayedWorkshop.getToolbar(2) != null) 
			displayedWorkshop.getToolbar(2).createToolbarRep(eastPanel);
        
        if (displayedWorkshop.getToolbar(3) != null) 
			displayedWorkshop.getToolbar(3).createToolbarRep(southPanel);		

        // utilisation de la workbench active
	Workbench wb = displayedWorkshop.getActiveWorkbench();
        // With no active workbench the workshop's own menubar is shown; otherwise
        // installNewWorkbench shows the merged one.
        if (wb == null) 
        {
        	if (displayedWorkshop.getMenubar()!=null)
            	displayedWorkshop.getMenubar().createMenuRep(menubar);
        }
        else
        {
        	installNewWorkbench(wb);
        }
        validate();	
     }
     /**
     * switch  workbench 
     */
    protected void installNewWorkbench(Workbench workbench)
    {
		if (workbench == null) 
			return;
		
		displayedWorkbench = workbench;
		// The workshop is told the active workbench before its merged menubar is fetched below.
		displayedWorkshop.setActiveWorkbench(displayedWorkbench);
		
		CmdContainer m = displayedWorkshop.getMergedMenubar();
		if (m != null)
			m.createMenuRep(menubar);
		
		if (displayedWorkbench.getToolbar(0) != null) 
			displayedWorkbench.getToolbar(0).createToolbarRep(northPanel);
        
        if (displayedWorkbench.getToolbar(1) != null) 
			displayedWorkbench.getToolbar(1).createToolbarRep(westPanel);
        

	if (displayedWorkbench.getToolbar(2) != null) 
			displayedWorkbench.getToolbar(2).createToolbarRep(eastPanel);

	if (displayedWorkbench.getToolbar(3) != null) 
			displayedWorkbench.getToolbar(3).createToolbarRep(southPanel);		
	
		validate();	

     }
    public void setDisplayedWorkbench(String target)
    {
    	// Requires a displayed workshop; returns early if the target is already
    	// shown.
    	if( displayedWorkbench != null && displayedWorkbench.getName().equals(target) ) 
        	return;
        
    	// Walks the workshop's children through getChild then getNext, casting each to Workbench
    	// and matching by name.
    	Workbench wbToDisplay = (Workbench)displayedWorkshop.getChild();
    	
    	while(wbToDisplay != null && !wbToDisplay.getName().equals(target))
      	{
    				wbToDisplay = (Workbench)wbToDisplay.getNext();
        }
    
    	// An unknown name leaves the current workbench and its toolbars in place.
    	if(wbToDisplay == null) return;
    	
        // Destroys the old workbench's menus and toolbars before the new ones are created, so the
        // two sets never share the zones.
        cleanOldWorkbench();
	
	displayedWorkbench = wbToDisplay;
	displayedWorkshop.setActiveWorkbench(displayedWorkbench);
	
        // make new workbench active
        installNewWorkbench(displayedWorkbench);
        
        repaint();

    }
    
	/**
	 * Method dedicated to 'Ctx' menus
	 */
    public AWTPopupMenu fillContextualMenu(AWTPopupMenu awtPopupMenu) 
    {
    	// Passing a null name uses the first entry of the merged contextual menu list.
    	return fillContextualMenu(awtPopupMenu, null);
    }
    
    /**
	 * Method dedicated to 'Ctx' menus
	 */
    public AWTPopupMenu fillContextualMenu(AWTPopupMenu awtPopupMenu, 
                String pWorkbenchName) 
    {
        // Looks for corresponding menu
        CmdContainer ctxCurrent = getDisplayedWorkshop().getMergedCtxMenu();

        // set target ctxMenu
        if( pWorkbenchName != null )
            while( ctxCurrent!=null  &&
                   ctxCurrent.getName().compareTo(pWorkbenchName)!=0 )
                ctxCurrent = (CmdContainer)ctxCurrent.getNext();

        // Emulates a menu tree
        if (ctxCurrent != null &&
            ctxCurrent.getChild() != null)
        {
            // The popup is filled only when a matching entry with a child exists; in every case
            // the same popup object is returned.
            ctxCurrent.getChild().createCtxMenuRep(awtPopupMenu);
            return awtPopupMenu;
        }

        return awtPopupMenu;
    }

    /**************************************************************************
     * Methode pour recuperer le workshop affiche.
     * @return Le workshop affiche.
     */
    public Workshop getDisplayedWorkshop()
    {
        return displayedWorkshop;
    }
}
