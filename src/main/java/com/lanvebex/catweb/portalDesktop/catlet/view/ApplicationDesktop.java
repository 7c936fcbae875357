/*
 * Hosts CATlets on a desktop. Each added CATlet is wrapped in a PanelContainer, kept in
 * containersList, given a unique name with a matching bookmark button in the bottom bar's
 * scroller, and shown in the left or right pane inherited from LightSplitPanel. Bookmark button
 * events, panel container events and the CATlets' own property and vetoable change events all come
 * back here. They become activation, closing, renaming and CATletEvent notifications for
 * registered CATletListeners. The view mode, layout and other preferences are read from and
 * written to the ApplicationSettingManager singleton, and clicking the logo fires an ItemEvent to
 * item listeners.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageCanvas;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ScrollImageButton;
import com.lanvebex.catweb.base.catlet.EmbeddableView;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.ProxyConfiguration;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.PopupContainer;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.awt.LightSplitPanel;
import com.lanvebex.catweb.portalDesktop.awt.PanelContainer;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationSettingManager;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.event.BookmarkEvent;
import com.lanvebex.catweb.portalDesktop.event.BookmarkListener;
import com.lanvebex.catweb.portalDesktop.event.CATletEvent;
import com.lanvebex.catweb.portalDesktop.event.CATletListener;
import com.lanvebex.catweb.portalDesktop.event.PanelContainerEvent;
import com.lanvebex.catweb.portalDesktop.event.PanelContainerListener;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.PopupMenu;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------------
//  ApplicationDesktop is the part of ApplicationView which manages the
//  CATlet containers.
//  ApplicationDesktop is also in charge of the Route Book Bar.
//-----------------------------------------------------------------------------
public class ApplicationDesktop extends LightSplitPanel 
    implements EmbeddableView, BookmarkListener, PropertyChangeListener, 
        PanelContainerListener, VetoableChangeListener, ItemSelectable, PopupContainer
{

    /**
     * Bottom bar holding the bitmap strip, the two scroll buttons, the bookmark scroller and the
     * logo.
     */
    private PPanel routeBookPanel;
    private PopupMenu popupMenu;
    private ImageCanvas logo; 
    /**
     * Holds one bookmark button per CATlet, labelled with the CATlet's unique name; buttons are
     * found again by that label.
     */
    private HorizontalScrollCanvas scrollerButtonPane;
    /**
     * Property dialog, built on the first createCATletProperties call and reused afterwards with a
     * new target object.
     */
    private CATletPropertyDialog sheet;
    
    /**
     * One PanelContainer per added CATlet, in order of addition; activateFirstVisibleCATlet scans
     * it from the end, so the most recently added container is tried first.
     */
    protected Vector containersList = new Vector();

    /**
     * Guarded by synchronized on this; fireCATletEvent dispatches over a copy.
     */
    protected Vector catletListeners = new Vector();

    private static Trace trace = Trace.getInstance("ApplicationDesktop");

    /**
     * Passed as the state-change value of the ItemEvent fired when the logo is clicked.
     */
    public static final int GALAXY = 200;

    //-----------------------------------------------------------------------------
    // Constructor.
    // ........................................................................
    public ApplicationDesktop() {
        // The order matters: fillRouteBookPanel creates scrollerButtonPane, which the bookmark
        // listener registration at the end needs. The saved view mode and layout are then restored
        // from the settings.
        super();
        // Background
        setBackground(PortalColors.getBackground());
        // Creates the Route Book Bar.
        routeBookPanel = new PPanel();
        add("South", routeBookPanel);
        // Must run before anything touches scrollerButtonPane or logo, since both are created
        // there.
        fillRouteBookPanel();
        // Sets initial values
        setOneView(isOneView());
        setLayoutVertical(isLayoutVertical());
        validate();
        // Registered last, once the scroller exists and the initial mode has been applied.
        scrollerButtonPane.addBookmarkListener(this);
    }

    /**
     * Builds a two-row grid. Row 0 holds the bitmap strip across all four columns. Row 1 holds the
     * left scroll button, the scroller, the right scroll button and the logo. Both scroll buttons
     * use the scroller as their mouse listener, so the scroller itself handles presses on them.
     */
    private void fillRouteBookPanel() 
    {
        BitmapPanel bargoutte; 
        
        // Scroller Button Pane (BookmarkButtons)
        scrollerButtonPane = new HorizontalScrollCanvas();
        scrollerButtonPane.setName("Route Book");
        // Left Scroll
        ScrollImageButton leftScroll = new ScrollImageButton(
            ApplicationView.desktopScrollIcons[6],
            ApplicationView.desktopScrollIcons[7], 
            ApplicationView.desktopScrollIcons[8]);
        leftScroll.addMouseListener(scrollerButtonPane);    
        leftScroll.setName("LEFT_SCROLL");
        // Right Scroll
        ScrollImageButton rightScroll = new ScrollImageButton(
            ApplicationView.desktopScrollIcons[9],
            ApplicationView.desktopScrollIcons[10], 
            ApplicationView.desktopScrollIcons[11]);
        rightScroll.addMouseListener(scrollerButtonPane);    
        rightScroll.setName("RIGHT_SCROLL");
        // Layout
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object is reused for every cell, so each field that differs must be
        // reset before each setConstraints call; GridBagLayout keeps its own copy per component.
        // The anchor set for the first cell stays in force for all later cells.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 0, 0);
        routeBookPanel.setLayout(gridbag);
        // Bargoutte --- first row
        bargoutte = new BitmapPanel(ApplicationView.desktopSkins[4]);
        bargoutte.setScale(false);
        bargoutte.setVerticalTiling(false);
        c.anchor = GridBagConstraints.SOUTH;
        // A width of 4 spans the four cells of row 1, so the strip runs the full width of the bar.
        c.gridwidth = 4;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(bargoutte, c);
        routeBookPanel.add(bargoutte);
        // Left scroller --- second row
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(leftScroll,c);
        routeBookPanel.add(leftScroll);
        // Scrolling button canvas
        c.gridx = 1;
        c.gridy = 1;
        // The scroller is the only row-1 cell with a nonzero weightx, so it takes all the extra
        // width and the buttons and logo keep their preferred sizes.
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(scrollerButtonPane,c);
        routeBookPanel.add(scrollerButtonPane);
        // Right scroller
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(rightScroll,c);
        routeBookPanel.add(rightScroll);
        // Logo
        String propertyName = null;
        Image logoImage = ApplicationView.desktopSkins[3]; 
        Hashtable properties = (Hashtable)CommonSupport.getApplicationProperties();
        propertyName = (String)properties.get("desktop.logo");
        if (propertyName != null && propertyName.length() > 0)
        {
            logoImage = ImageLoader.loadImagefromClassRoot(propertyName);
        }
        logo = new ImageCanvas(logoImage);
        // This object is the logo's mouse listener; mouseReleased turns a left click on it into an
        // ItemEvent.
        logo.addMouseListener(this);
        // Fourth column
        c.gridx = 3;
        c.gridy = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(logo,c);
        routeBookPanel.add(logo);
    }    

    //---------------------------------------------------------------------------
    // One view / Duo Views.
    // ........................................................................
    public void setOneView(boolean active) { 
        // Returns at once when the requested mode matches the inherited oneView flag, so nothing
        // is saved or rearranged. The constructor's call therefore does nothing when the stored
        // mode already matches that flag.
        if ( active ==  oneView ) return;
        // The inherited mode is updated first, then the setting is stored, then the panes are
        // rearranged for the new mode.
        super.setOneView(active);
        // Update SettingsManager when value change
        ApplicationSettingManager.getInstance().setOneView(active);
        // Change the view.
        if ( active ) {
            if ( leftPanel != null ) {
                // Switching to one view with both panes filled keeps the left container, selected,
                // and hides the right one. It stays in containersList, so its bookmark can bring
                // it back.
                if (rightPanel != null) {
                    // Only the leftPanel is visible... 
                    ((PanelContainer)leftPanel).setSelected( true );
                    // Set the rightPanel to null
                    rightPanel.setVisible(false);
                    rightPanel = null;            
                }
            }
        }
        else {
            // Switching to two views fills the empty right pane. With leftPanel set, addComponent
            // places the found container on the right, and leftPanel is then deselected so the new
            // right pane holds the selection.
            if ( leftPanel != null ) {
                // Activate an another visible CATlet 
                // in CATlets container list. 
                activateFirstVisibleCATlet(leftPanel);
                // Deactivate the CATlet in leftPanel
                ((PanelContainer)leftPanel).setSelected( false );
            }
            else
                activateFirstVisibleCATlet();
        }
        // Set the parent view mode 
        // in all PanelContainer in containers list
        for (int i=0; i < containersList.size(); i++) {
            ((PanelContainer)containersList.elementAt(i)).setParentIsOneView(active);
        }
        doLayout();
        repaint();
    }
    /**
     * Reads the stored setting rather than the inherited flag, which is what lets the constructor
     * restore the saved mode.
     */
    public boolean isOneView() { 
        return ApplicationSettingManager.getInstance().isOneView(); 
    }
    
    // Layout
    public void setLayoutVertical(boolean b) {
        super.setLayoutVertical(b);
        ApplicationSettingManager.getInstance().setLayoutVertical(b);        
    }
    public boolean isLayoutVertical() {
        return ApplicationSettingManager.getInstance().isLayoutVertical();
    }
    
    //---------------------------------------------------------------------------
    // Cur graphic user intreface
    // ........................................................................
    public java.awt.Component getGUI() {
        return this;
    }

    //---------------------------------------------------------------------------
    // Clean up
    // ........................................................................
    public void cleanup() {
        // Removes the logo listener and disposes the property dialog; the sheet reference is
        // cleared only after destroyCATletProperties has used it.
        logo.removeMouseListener(this);
        logo = null;
        destroyCATletProperties();
        sheet = null;
    }
    
    //-----------------------------------------------------------------------------
    // CATlet Activation
    // ........................................................................
    
    private void activateFirstVisibleCATlet() {
        // Activate the first non-selected PanelContainer in containers list.
        activateFirstVisibleCATlet( null );
    }

    // Activate the first visible CATlet in ContainersList.
    private void activateFirstVisibleCATlet(Component AComponentToIgnore) {
        // Scans containersList from last to first and takes the first container that is not the
        // visible one, not the one to ignore and not selected. It shows that container through
        // addComponent and marks its bookmark active. For example, with [A, B, C] and C in the
        // left pane, C is skipped and B is shown if it is not selected. An empty list clears the
        // active bookmark. If nothing qualifies, the property dialog is hidden when it exists.
        trace.println("activateFirstVisibleCATlet");
        PanelContainer container;
        PanelContainer visibleContainer;
        boolean doClose = true;
        visibleContainer = getVisibleContainer();
        if (containersList.size() <= 0) {
            trace.println(".... setActiveBookmark null");
            scrollerButtonPane.setActiveBookmark(null);
            return;
        }
        for (int i= (containersList.size()-1); i>=0; i--) {
           container = (PanelContainer)containersList.elementAt(i);
           if (container != visibleContainer && container != AComponentToIgnore && container.isSelected() == false)
           {
             addComponent(container);
             // The button is found by CATlet name, which matches its label because addChildren
             // gives both the same generated name.
             scrollerButtonPane.setActiveBookmark (scrollerButtonPane.getButton (((ICATlet)container.getContentPane()).getCATletName()));
             doClose=false;
             break;
           }
        }
        // No other CATlet could be activated
        if ( doClose ) {
            if (sheet != null)
                sheet.setVisible(false);
        }
    }
    
    // Gets the visible container on screen
    private PanelContainer getVisibleContainer() {
        // Prefers the left pane; returns null when both panes are empty.
        if ( leftPanel != null ) 
            return (PanelContainer)leftPanel;
        else 
            return (PanelContainer)rightPanel;
    }

    // Creates a PanelContainer with a specific CATlet
    private PanelContainer createContainer(ICATlet catlet) {
        // The container starts with the CATlet's incoming name; addChildren later renames it to
        // the generated unique name. Other methods reach this container as the CATlet's parent,
        // and they check that the parent is a PanelContainer.
        trace.println("createContainer for " + catlet.getCATletName());
        PanelContainer container = new PanelContainer(catlet.getCATletName());
        container.setContentPane( (Container) catlet);
        container.addPanelContainerListener(this);
        return container;
    }

    //-----------------------------------------------------------------------------
    // Methods from EmbeddableView
    // ........................................................................
    public void addChildren(ICATlet child) {
 	// The flag defaults to false; it is only passed on to the bookmark button.
 	addChildren(child, false);
    }
    
    /**
     * Wraps the CATlet, gives it a unique name, records the container, adds a bookmark button,
     * listens to the CATlet, and finally shows and selects the container.
     */
    public void addChildren(ICATlet child, boolean selected) {
	trace.println("addChildren in Desktop view " + selected);

        PanelContainer container = createContainer(child);
	container.setParentIsOneView(isOneView());
	String catletName = child.getCATletName();
	// A null name falls back to "CATlet", so the generated names become CATlet-1, CATlet-2 and so
	// on.
	if (catletName == null) catletName = "CATlet";
	int i=0;
	// find a unique name
	StringBuffer     CATletName = new StringBuffer();
	Vector labels = getButtonLabels();
	// Tries name-1, name-2 and so on until the candidate is not a substring of the joined label
	// list. With labels [Map-1, Map-2] the result is Map-3. A lone label Map-12 also contains
	// Map-1, so Map-2 is chosen. A suffix is always appended, even to the first CATlet.
	do {
	    i++;
	    CATletName.setLength(0);
	    CATletName.append(catletName).append("-").append(i);

	}
	while (labels.toString().indexOf(CATletName.toString()) != -1);
	
        // This object is not yet a vetoable listener of the child, so its own uniqueness check
        // does not run here. A veto from another listener is swallowed, and the container and
        // button below still use the generated name.
        try
	{
	    child.setCATletName (CATletName.toString());
        } catch (PropertyVetoException pve) //a VetoableChangeListener blocked the name change
        {
        }

	container.setName(CATletName.toString());
	trace.println(" .... name = " + CATletName);

        // Recorded before addComponent so the container already counts as known when it is shown.
        containersList.addElement(container);

	scrollerButtonPane.addButton(CATletName.toString(), child.getCurrentDocumentName(), selected);
        // Sets listeners to child
        child.addVetoableChangeListener(this);
        child.addPropertyChangeListener(this);
        // The new container is always shown and selected, whatever the selected flag was.
        addComponent(container);
        container.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns a snapshot of the button labels in button order; both name-uniqueness checks use it.
     */
    private Vector getButtonLabels() {
	Vector labels = new Vector();
	Vector buttons = scrollerButtonPane.getButtons();
	for (int i = 0; i < buttons.size(); i++) 
	    labels.addElement(((BookmarkButton)buttons.elementAt(i)).getLabel());
	return labels;
    }

    /**
     * Acts only when the CATlet's parent is a PanelContainer; otherwise the call does nothing.
     */
    public void removeChildren(ICATlet child) {
        trace.println("AD - removeChildren");

	trace.println(" ... name = " + child.getCATletName());
	
        if ( ((Component) child).getParent() instanceof PanelContainer ) {
            PanelContainer container = (PanelContainer)((Component) child).getParent();
            boolean isVisible;
            // Visibility is read before removal. If the container was showing, another CATlet is
            // activated afterwards to fill the freed pane.
            isVisible = container.isVisible();
            container.removeContentPane((Container) child);
            container.removePanelContainerListener(this);
            // Removes listeners from child
            child.removeVetoableChangeListener(this);
            child.removePropertyChangeListener(this);
            // The button is removed by the CATlet's current name, which renames keep equal to the
            // button label.
            scrollerButtonPane.removeButton(child.getCATletName());
            scrollerButtonPane.repaint();
            // Clears the left or right pane reference that pointed at the container and deselects
            // it.
            removeComponent(container);
            workingPanel.remove(container);
            // Taken out of the list before disposal and reactivation, so
            // activateFirstVisibleCATlet cannot pick it again.
            containersList.removeElement(container);
            container.dispose();
            if ( isVisible )
                activateFirstVisibleCATlet();
        }
    }
    
    /**
     * Places a PanelContainer into a pane. In one view it always replaces the left pane. In two
     * views it fills the left pane if empty, otherwise the right pane if empty. When both are
     * filled it replaces the pane that is not selected. For example, with A selected on the left
     * and B on the right, a new C replaces B and A is then deselected. The new container always
     * ends up visible and selected, and the argument must be a PanelContainer.
     */
    protected void addComponent(Component component) {
        // Find a way to insert the panel container 
        // in one view or two views
        trace.println("AD - addComponent");
        if ( isOneView() ) {      // OnView
            if (leftPanel != null) {
                ((PanelContainer)leftPanel).setSelected(false);
            }
            // The previous left occupant is hidden by addLeftComponent but stays in workingPanel
            // and containersList.
            addLeftComponent(component);
        }
        else {                    // Duo Views
            if ( leftPanel == null) {    // leftPanel is null
                addLeftComponent(component);
                if (rightPanel != null) 
                    ((PanelContainer)rightPanel).setSelected(false);
            }
            else {                       // leftPanel is not null
                if ( rightPanel == null ) {    // rightPanel is null, leftPanel is not null
                    addRightComponent(component);
                }
                else {                         // leftpanel & rightPanel are not null
                    if ((((PanelContainer)leftPanel).isSelected())) {
                        addRightComponent(component);
                        ((PanelContainer)leftPanel).setSelected(false);                    
                    }
                    else {
                        addLeftComponent(component);
                        ((PanelContainer)rightPanel).setSelected(false);
                    }
                }
            }
        }
        // Sets now PanelContainer is visible & active
        component.setVisible(true);
        ((PanelContainer)component).setSelected(true);
        // Refresh the screen
        validate();
    }

    /**
     * Clears whichever pane reference matches. A container in neither pane is still deselected and
     * removed from workingPanel.
     */
    protected void removeComponent(Component component) {
        trace.println("AD - removeComponent");
        if ( leftPanel == component) 
            leftPanel = null;
        else if ( rightPanel == component) 
            rightPanel = null;
        // deactivate the container
        ((PanelContainer)component).setSelected(false);
        workingPanel.remove(component);
        // Refresh the screen
        validate();
        doLayout();
    }
    
    /**
     * Hides the previous left occupant rather than removing it. The component is added to
     * workingPanel only once, so a hidden container can be shown again without being added twice.
     */
    public void addLeftComponent(Component component) {
        if (leftPanel != null)
            leftPanel.setVisible(false);
        leftPanel = component;
        if ( isAlreadyAdded(component) == false )
            workingPanel.add(leftPanel);
        validate();
    }
    
    /**
     * Mirrors addLeftComponent for the right pane.
     */
    public void addRightComponent(Component component) {
        if (rightPanel != null)
            rightPanel.setVisible(false);
        rightPanel = component;
        if ( isAlreadyAdded(component) == false )
            workingPanel.add(rightPanel);
        validate();
    }
    
    /**
     * Uses an identity comparison against workingPanel's current children.
     */
    private boolean isAlreadyAdded(Component aComponent) {
        Component comps[] = workingPanel.getComponents();
        for (int i=0; i<comps.length; i++) {
            if (comps[i] == aComponent)
                return true;
        }
        return false;
    }
    
    //-----------------------------------------------------------------------------
    // Bookmark button listener 
    // ........................................................................
    
    public void actionPerformed(BookmarkEvent evt) {
	// Finds the CATlet by the button label and then acts according to the event type.
	trace.println("ActionPerformed on a bookmark button");

        BookmarkButton bm = (BookmarkButton)evt.getSource();
        if (bm == null) return;
	
	trace.println(" ... button = " + bm.getLabel());

        ICATlet child = getCATletWithName(bm.getLabel());
        switch( evt.getType() ) {
            // Closing goes through CommonSupport.closeCATlet.
            case BookmarkEvent.CLOSE: // close
                CommonSupport.closeCATlet(child); 
                break;
            case BookmarkEvent.SELECTION: // activated
                // The button is marked active before the CATlet is shown, so the bar reflects the
                // choice even if the CATlet is already in a pane.
                scrollerButtonPane.setActiveBookmark(bm); 
		SoundTracker.getAudioClip(3).play();
                activateCATlet(child); 
                break;
            case BookmarkEvent.SEND_TO_PROJECT: // bookmark in project
	        trace.println("Bookmark catlet "+bm.getLabel()+" in project "+ evt.getLabel());
                // Here the event's label names the project, not the CATlet.
                ApplicationController.getInstance().bookmarkCATletInProject (child, evt.getLabel());
                break;
            case BookmarkEvent.RENAME: // rename
                try
                {
                    // The rename passes through vetoableChange, which rejects a label already in
                    // use. The veto is logged and reported to the user, and the old name stays on
                    // the button.
                    child.setCATletName(evt.getLabel());
                } catch (PropertyVetoException pve)
                {
                    trace.printStackTrace (pve);
                    CommonSupport.sendNonAckMessage (0, DSWebtopLanguage.getMessagesString ("CATletNameNotUnique"));
                }
                break;
        }
    }

    /*
     * Activates a CATlet.
     * To be activated, a CATlet must be visible (PPanelContainer) and the 
     * corresponding button in scroller button pane must be activated
     * 
     */
    public void activateCATlet(ICATlet child) {
        // A container already in a pane only has the selection moved onto it, and the other pane
        // is deselected. A container in neither pane is placed by addComponent, which also handles
        // the selection.
        boolean setVisible = true;
        PanelContainer otherContainer = null;
        PanelContainer container = null;

	trace.println("AD - activateCATlet");
	trace.println(" ... catlet = " + child.getCATletName());

	// A CATlet whose parent is not a PanelContainer cannot be activated and is ignored.
	if (!(((Component) child).getParent() instanceof PanelContainer)) return;
        container = (PanelContainer)((Component) child).getParent();
        if (container == null) return;

        
        // search the PanelContainer to get selected/unselected
        if ( container == (Container)leftPanel ) {
            setVisible = false;
            otherContainer = (PanelContainer)rightPanel;
        }
        else if ( container == (Container)rightPanel ) {
            setVisible = false;
            otherContainer = (PanelContainer)leftPanel;
        }
        // set visible the PanelContainer if not visible
        if (setVisible) 
            addComponent(container);
        // deactivated the otherContainer & set SELECTED to selected container.
        if (otherContainer != null)
            otherContainer.setSelected(false);
        container.setSelected(true);
    }    
    
    /**
     * The first call builds the dialog over the main frame; later calls only retarget the existing
     * dialog. Neither case shows it, so showCATletProperties must follow.
     */
    public void createCATletProperties (Object catlet) {
        if (null!=sheet) {
            sheet.setObject (catlet);
        } else {
	    sheet = new CATletPropertyDialog(CommonSupport.getMainFrame(), catlet, 575, 20);
    	}
    }

    /**
     * Hides and disposes the dialog but keeps the reference; cleanup clears it afterwards.
     */
    public void destroyCATletProperties() {
        if (null!=sheet) {
            sheet.setVisible (false);
            sheet.dispose();
      }
    }
    
    /**
     * Does nothing until createCATletProperties has built the dialog.
     */
    public void showCATletProperties() {
        if (null!=sheet) {
            sheet.setVisible(true);
        }
    }
    
    //-----------------------------------------------------------------------------
    // Listeners
    
    // From PropertyChangeListeners

    public void propertyChange(PropertyChangeEvent evt) {
	// Get notified of CurrentDocumentName change
	if ((evt.getSource() instanceof ICATlet) && (evt.getPropertyName().compareTo("CurrentDocumentName")==0)) {
	    // The button is looked up by the CATlet's current name and given the new document name.
	    scrollerButtonPane.getButton(((ICATlet)evt.getSource()).getCATletName()).setDocumentName((String)evt.getNewValue());

	    scrollerButtonPane.repaint();
	}
    }
    
    // From CATletListener
    
    // The following code allows this class to be an event source 
    // for CATlet event.

    public final synchronized void addCATletListener(CATletListener listener) { 
        catletListeners.addElement( listener );
    }
    
    public final synchronized void removeCATletListener(CATletListener listener) {
        catletListeners.removeElement( listener );
    }
    
    /**
     * The listener list is copied under the lock and dispatched outside it, so listeners may add
     * or remove themselves during delivery. Each listener gets the method matching the event type;
     * CATLET_CLOSED maps to catletClosing, and any other type is ignored. The callers here swallow
     * the declared PropertyVetoException.
     */
    public final void fireCATletEvent(CATletEvent evt) throws PropertyVetoException {
        trace.println("AD - fireCATletEvent");
        Vector targets;
        synchronized (this) {
            targets = (Vector) catletListeners.clone();
	}
        for (int i = 0; i < targets.size(); i++) {
            switch( evt.getType() ) {
                case CATletEvent.CATLET_ACTIVATED: // activated
                   trace.println(" .... CATLET_ACTIVATED - "+evt.getCATlet().getCATletName());
                   ((CATletListener)targets.elementAt(i)).catletActivated(evt);
                   break;
                case CATletEvent.CATLET_DEACTIVATED: // deactivated
                   trace.println(" .... CATLET_DEACTIVATED - "+evt.getCATlet().getCATletName());
                   ((CATletListener)targets.elementAt(i)).catletDeactivated(evt);
                   break;
                case CATletEvent.CATLET_CLOSED: // closed
                   trace.println(" .... CATLET_CLOSED - "+evt.getCATlet().getCATletName());
                   ((CATletListener)targets.elementAt(i)).catletClosing(evt);
                   break;
            }
        }
    }

    // From PanelContainerListener
    
    public void panelContainerActivated(PanelContainerEvent evt) {
        // Activate the catlet when  one of the PanelContainers is activated by the user
        // from the Mouse Listener of a PanelContainer.
        PanelContainer otherContainer = null;
        
        // Handles activation by the user on a container. The container's bookmark is made active,
        // the container in the other pane is deselected, and CATLET_ACTIVATED is fired. A
        // container that is in neither pane deselects nothing.
        trace.println("AD - panelContainerActivated");


        PanelContainer container = null;
        container = (PanelContainer)evt.getSource();

	trace.println(" ... name = " + container.getName());

        // active CATlet
        ICATlet catlet = (ICATlet) container.getContentPane();
	BookmarkButton bm = scrollerButtonPane.getButton(((ICATlet)container.getContentPane()).getCATletName());
	scrollerButtonPane.setActiveBookmark(bm);
        
        // Deactivate the other catlet
        otherContainer = null;
        if ( container == (Container)leftPanel ) {
            otherContainer = (PanelContainer)rightPanel;
        }
        else if ( container == (Container)rightPanel ) {
            otherContainer = (PanelContainer)leftPanel;
        }
        if (otherContainer != null) {
            otherContainer.setSelected(false);
        }
        try {
            fireCATletEvent(new CATletEvent(this, catlet, CATletEvent.CATLET_ACTIVATED));
        }
        catch(PropertyVetoException pve) {}
    }
    
    /**
     * Only forwards the deactivation as a CATLET_DEACTIVATED event; the panes are left as they
     * are.
     */
    public void panelContainerDeactivated(PanelContainerEvent evt) {
        trace.println("AD - panelContainerDeactivated");

        PanelContainer container = null;
        container = (PanelContainer)evt.getSource();

	trace.println(" ... name = " + container.getName());

        ICATlet catlet = (ICATlet) container.getContentPane();
        try {
            fireCATletEvent(new CATletEvent(this, catlet, CATletEvent.CATLET_DEACTIVATED));
        }
        catch(PropertyVetoException pve) {}
    }
    
    /**
     * Only notifies listeners with CATLET_CLOSED; removing the container happens through
     * removeChildren, not here.
     */
    public void panelContainerClosing(PanelContainerEvent evt) {
        trace.println("AD - panelContainerDeactivated");
        PanelContainer container = (PanelContainer)evt.getSource();
        ICATlet catlet = (ICATlet) container.getContentPane();
        try {
            fireCATletEvent(new CATletEvent(this, catlet, CATletEvent.CATLET_CLOSED));
        }
        catch(PropertyVetoException pve) {}
    }
    
    // From VetoableChangeListeners

    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
	// Ignores events from anything other than an ICATlet and any property other than CATletName.
	trace.println("AD - vetoableChange");
        // Get notified of CATletName change
        if (!(evt.getSource() instanceof ICATlet) || (evt.getPropertyName().compareTo("CATletName") != 0)) return;
	String oldName = (String)evt.getOldValue();
	String newName = (String)evt.getNewValue();
	
	trace.println("...oldName = " + oldName);
	trace.println("...newName = " + newName);

	// A CATlet without a parent container is renamed without any uniqueness check.
	PanelContainer  container = (PanelContainer)((Component) evt.getSource()).getParent();
	if (container == null) return;
	// check unicity of name
	Vector labels = getButtonLabels();
	// An exact match against any label vetoes the change, including the CATlet's own current name.
	// With labels [Map-1, Map-2], renaming Map-1 to Map-2 throws, while renaming it to Route
	// passes. This check compares whole names, unlike the substring test in addChildren.
	for (int i = 0; i < labels.size(); i++) {
	    if (newName.compareTo((String)labels.elementAt(i)) == 0) 
		throw new PropertyVetoException("This name is not unique", evt);
	}
	// set the name of the container
	container.setName(newName);
	
	scrollerButtonPane.getButton(oldName).setLabel(newName);
        scrollerButtonPane.repaint();
    }

    //-----------------------------------------------------------------------------
    // Preferences data
    
    /**
     * Devuelve <b>true</b> si el sonido está activado,
     * <b>false</b> en otro caso.
     */
    public boolean isSoundOn() {
        // Preferences are not cached here; every getter and setter below goes straight to the
        // settings singleton.
        return ApplicationSettingManager.getInstance().isSoundOn();
    }

    /**
     * Establece el estado de los sonidos.
     * @param state Estado al que se quiere cambiar.
     */
    public void setSoundState(boolean state) {
        ApplicationSettingManager.getInstance().setSoundState(state);
    }
    
    
    // Returns the catlet with catletName
    private ICATlet getCATletWithName(String catletName)
    {
	// Linear search comparing each content pane's component name with the given one; returns the
	// first match or null when none matches.
	PanelContainer container;
        for (int i = 0; i < containersList.size(); i++) 
        {
	    container = (PanelContainer)containersList.elementAt(i);
	    if (container.getContentPane().getName().compareTo(catletName) == 0)
	        return ((ICATlet)container.getContentPane());
        }
	return null;
    }
    
    // Persistance

    /**
     * Obtiene la página de inicio.
     * @return Página de inicio.
     */
    public String getHomeURL() {
        return ApplicationSettingManager.getInstance().getHomeURL();
    }
    /**
     * Establece la página de inicio.
     * @param b Página de inicio.
     */
    public void setHomeURL(String b) {
        ApplicationSettingManager.getInstance().setHomeURL(b);
    }

    /**
     * Obtiene el identificador de e-Browser.
     * @return Identificador de e-Browser.
     */
    public String getEBrowser() {
        return ApplicationSettingManager.getInstance().getEBrowser();
    }

    /**
     * Establece el identificador de e-Browser.
     * @param b Identificador de e-Browser.
     */
    public void setEBrowser(String b) {
        ApplicationSettingManager.getInstance().setEBrowser(b);
    }
    
    /**
     * Debe arrancar con la página de inicio o no.
     * @return true si debe arrancar con la página de inicio, false en otro caso.
     */
    public boolean isStartWithHome() {
        return ApplicationSettingManager.getInstance().isStartWithHome();
    }

    /**
     * Establece si se debe arrancar con la página de inicio.
     * @param b true si debe arrancar con la página de inicio, false en otro caso.
     */
    public void setStartWithHome(boolean b) {
        ApplicationSettingManager.getInstance().setStartWithHome(b);
    }
    
    public void setDefaultDistanceUnit(String b) {
        ApplicationSettingManager.getInstance().setDefaultDistanceUnit(b);
    }
    
    public String getDefaultDistanceUnit() {
        return ApplicationSettingManager.getInstance().getDefaultDistanceUnit();
    }
    
    public void setDefaultDateFormatStyle(int b) {
        ApplicationSettingManager.getInstance().setDefaultDateFormatStyle(b);
    }
    
    public int getDefaultDateFormatStyle() {
        return ApplicationSettingManager.getInstance().getDefaultDateFormatStyle();
    }

    public Hashtable getContextInfo() {
       String value;
       Hashtable info;
       // A copy is taken so that the entries added below do not change the shared context table.
       // Each value is skipped when null.
       info = (Hashtable)CATContext.getInstance().getInfoAddedInContext().clone();
       // The keys are localized widget strings, so they depend on the current language, and they
       // overwrite any entry with the same key in the copied table.
       value = CATContext.getInstance().getUserName();
       if (value != null) {info.put(DSWebtopLanguage.getWidgetsString("InfoCtx_UserName"), value);}
       value = CATContext.getInstance().getUserRole();
       if (value != null) {info.put(DSWebtopLanguage.getWidgetsString("InfoCtx_UserRole"), value);}
       value = CATContext.getInstance().getUserProject();
       if (value != null) {info.put(DSWebtopLanguage.getWidgetsString("InfoCtx_UserProject"), value);}
       value = CATContext.getInstance().getClientBuildLevel();
       if (value != null) {info.put(DSWebtopLanguage.getWidgetsString("InfoCtx_ClientLevel"), value);}
       value = CATContext.getInstance().getServerBuildLevel();
       if (value != null) {info.put(DSWebtopLanguage.getWidgetsString("InfoCtx_ServerLevel"), value);}
       value = CATContext.getInstance().getServerHost();
       if (value != null) {info.put(DSWebtopLanguage.getWidgetsString("InfoCtx_ServerAuth"), value);}
       return info;
    }

    public Hashtable getProxyConfiguration () {
           // Proxy values are held by the ProxyConfiguration singleton, not by this view.
           return ProxyConfiguration.getInstance().getProxyValues();
    }

    public void setProxyConfiguration (Hashtable proxyInfo) {
            ProxyConfiguration.getInstance().setProxyValues(proxyInfo);
     }

    // ItemSelectable realization
    private Vector itemListeners = new Vector();

    /**
     * There is never a selected object; item listeners receive only the logo event.
     */
    public Object[] getSelectedObjects() { return null; }

    public void addItemListener(ItemListener listener) { itemListeners.addElement(listener); }

    public void removeItemListener(ItemListener listener) { itemListeners.removeElement(listener); }

    // MouseEvents realization
    public void mouseReleased(MouseEvent evt)
    {
	 // Fires only when the modifiers equal exactly the left-button mask, so a release with Shift
	 // or Ctrl held does not count. The pointer must still be over the logo at release. Listeners
	 // are called over a copy of the list. The inherited handler always runs afterwards.
	 if (evt.getSource() == logo 
 	     && evt.getModifiers() ==MouseEvent.BUTTON1_MASK
	     && logo.contains(evt.getPoint()))
	 {
	 //Dispatch event only if pointer is over logo
	    trace.println("mouseReleased on Enovia logo");
	    ItemEvent galaxy = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, GALAXY);
	    Vector copy = (Vector) itemListeners.clone();
	    for (int i = 0; i < copy.size(); i++)
		    ((ItemListener)copy.elementAt(i)).itemStateChanged(galaxy);

	}
		super.mouseReleased(evt);
    }

    // PopupMenu
    public PopupMenu getPopup() { return scrollerButtonPane.getPopupMenu(); }
}
