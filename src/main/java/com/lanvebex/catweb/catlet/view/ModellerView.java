/*
 * Wraps a ModellerPanel with mouse dispatch and a contextual popup menu that is rebuilt on every
 * popup trigger. The constructor creates the panel, registers this object as its mouse and motion
 * listener, and attaches a popup whose actions come back to actionPerformed. Mouse events are sent
 * by button mask to fireMouseBt1Event or fireMouseBt2Event. Those methods copy the listener
 * Vectors under the object's lock and then call each listener by event id. A popup trigger builds
 * a fresh popup and fires an ASK_CREATION ContextualMenuEvent to the contextual menu listeners,
 * and the menu is shown after the last listener returns. Selecting an item fires a
 * ContextualMenuEvent that carries its action command.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ToolTipSupport;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt1Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.catlet.util.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Menu;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/** Base abstract class factoring user actions for any view component attached
 * to a modeller.
 */
public abstract class ModellerView implements ViewInterface,
        MouseListener, MouseMotionListener,
        ContextualMenuListener, ActionListener {

    // Interactions list
    protected Vector mouseBt1Listeners;
    /**
     * These lists are raw Vectors. The fire methods cast each element to the interface that
     * matches its list, so an element of another type put in through the protected field would
     * throw ClassCastException when an event is dispatched.
     */
    protected Vector mouseBt2Listeners;
    protected Vector mouseMotionBt1Listeners;
    protected Vector mouseMotionBt2Listeners;
    protected Vector contextualMenuListeners;

    /**
     * The panel returned by getGUI. This view owns it: cleanup calls its cleanup and then drops
     * it.
     */
    protected com.lanvebex.catweb.catlet.view.ModellerPanel modellerGui;
    /**
     * showContextualMenu replaces this menu on every popup trigger, so a reference taken earlier
     * through getPopupMenu can point to a menu that is no longer in use.
     */
    protected PopupMenu contextualMenu;
    /**
     * Panel-relative coordinates of the last popup trigger. fireContextualMenuEvent uses them when
     * it shows the menu.
     */
    protected int menuPosx, menuPosy;
    /**
     * Reset to 0 for each popup build and incremented once per contextualMenuDisplayAsked call. It
     * is only traced, against the number of listeners.
     */
    protected int count;

    protected Font font = new Font("Dialog", Font.PLAIN, 12);
    protected Color backgroundColor = PortalColors.getBackground();
    /**
     * Created in the constructor with empty text and bound to the panel.
     */
    protected ToolTipSupport tip;

    /** Creates a new ModellerView object. */
    public ModellerView() {
        super();
        // Initialize empty Vectors
        mouseBt1Listeners = new Vector(3,2);
        mouseBt2Listeners = new Vector(3,2);
        mouseMotionBt1Listeners = new Vector(3,2);
        mouseMotionBt2Listeners = new Vector(3,2);
        contextualMenuListeners = new Vector(3,2);

        // Each view makes its own panel; all mouse input and the popup are tied to it.
        modellerGui = new ModellerPanel();

        // Register as mouse listener of the gui
        modellerGui.addMouseListener(this);
        modellerGui.addMouseMotionListener(this);

        // AWT can show a PopupMenu only after it has been added to a component. Registering this
        // object as the action listener makes clicks on top-level items reach actionPerformed.
        contextualMenu = new PopupMenu("Menu");
        modellerGui.add(contextualMenu);
        contextualMenu.addActionListener(this);

        // Set default values
        menuPosx = 0;
        menuPosy = 0;
        // The tooltip starts with empty text and is attached to the same panel.
        tip = new ToolTipSupport("", modellerGui);
    }

    /**
     * Detaches this view from the panel, removes the popup, runs the panel's cleanup, then empties
     * and drops every listener list. Afterwards the panel, tooltip, menu and lists are all null,
     * so the view cannot be used again.
     */
    public void cleanup() {

        Trace.println("ModellerView: cleanup() ");
        modellerGui.removeMouseListener(this);
        modellerGui.removeMouseMotionListener(this);
        contextualMenu.removeActionListener(this);

        if (contextualMenu != null) {
            modellerGui.remove(contextualMenu);
            this.contextualMenu =null;
        }

        modellerGui.cleanup();

        // The lists are emptied before they are dropped, so any other holder of the same Vector
        // (for example a subclass) sees them empty.
        mouseBt1Listeners.removeAllElements();
        mouseBt2Listeners.removeAllElements();
        mouseMotionBt1Listeners.removeAllElements();
        mouseMotionBt2Listeners.removeAllElements();
        contextualMenuListeners.removeAllElements();

        // Time to kill everything...
        this.modellerGui = null;
        this.tip = null;

        this.mouseBt1Listeners = null;
        this.mouseBt2Listeners = null;
        this.mouseMotionBt1Listeners = null;
        this.mouseMotionBt2Listeners = null;
        this.contextualMenuListeners = null;

    }

    /** Retrieves the modeller gui. */
    public Component getGUI() {
        return modellerGui;
    }

    public ToolTipSupport getTooltipSupport(){
        return tip;
    }

    /**
     * Dispatches a mouse event to the listeners of the pressed button.
     */
    private void dispatchMouseEvent(MouseEvent mouseEvent) {
        // The two masks are tested independently. With both buttons held, an event reaches both
        // button-1 and button-2 listeners; with no button held, as on an enter without a press,
        // nothing is fired. BUTTON2_MASK is AWT's middle-button mask.
        if((mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
                fireMouseBt1Event(mouseEvent);
        if((mouseEvent.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK)
                fireMouseBt2Event(mouseEvent);
    }

    /** Capturing the event on the mouse clicks. */
    public void mouseClicked(MouseEvent mouseEvent){
        // The popup trigger is tested on clicked, pressed and released because platforms differ on
        // which of these AWT flags as the trigger. The event is still dispatched to the button
        // listeners afterwards.
        if (mouseEvent.isPopupTrigger()) {
            showContextualMenu(mouseEvent);
        }
        dispatchMouseEvent(mouseEvent);
    }

    /** Capturing the event the mouse enters the image... */
    public void mouseEntered(MouseEvent mouseEvent){
        // Enter and exit events reach listeners only when a button mask is set on the event.
        dispatchMouseEvent(mouseEvent);
    }

    /** Capturing the event the mouse gets out of the image... */
    public void mouseExited(MouseEvent mouseEvent){
        dispatchMouseEvent(mouseEvent);
    }

    /** Capturing the event on the mouse button pressed. */
    public void mousePressed(MouseEvent mouseEvent){
        if (mouseEvent.isPopupTrigger()) {
            showContextualMenu(mouseEvent);
        }
        dispatchMouseEvent(mouseEvent);
    }

    /** Capturing the event on the mouse button released. */
    public void mouseReleased(MouseEvent mouseEvent){
        if (mouseEvent.isPopupTrigger()) {
            showContextualMenu(mouseEvent);
        }
        dispatchMouseEvent(mouseEvent);
    }

    /** Capturing the event the mouse is dragged. */
    public void mouseDragged(MouseEvent mouseEvent){
        dispatchMouseEvent(mouseEvent);
    }

    /** Capturing the event on the mouse position. */
    public void mouseMoved(MouseEvent mouseEvent){
        // No button is down during a move, so the mask test is bypassed. Every move goes to both
        // the button-1 and button-2 motion listeners.
        fireMouseBt1Event(mouseEvent);
        fireMouseBt2Event(mouseEvent);
    }

    /* Mouse button 1 events... */

    public void fireMouseBt1Event(MouseEvent mouseEvent){
        // The lists are cloned under the same lock the add and remove methods use. Listeners can
        // then register or unregister during dispatch without disturbing this loop. The new
        // Vector() values assigned here are replaced at once.
        Vector currentMouseBt1Listeners = new Vector();
        Vector currentMouseMotionBt1Listeners = new Vector();

        synchronized(this){

            currentMouseBt1Listeners = (Vector)mouseBt1Listeners.clone();
            currentMouseMotionBt1Listeners = (Vector)mouseMotionBt1Listeners.clone();

        }

        // Click, enter, exit, press and release go to the button list; move and drag go to the
        // motion list. Any other event id is ignored.
        switch(mouseEvent.getID())
        {
            case MouseEvent.MOUSE_CLICKED:
                for(int i=0; i < currentMouseBt1Listeners.size(); i++ ) ((MouseBt1Listener)currentMouseBt1Listeners.elementAt(i)).mouseBt1Clicked(mouseEvent);
                break;

            case MouseEvent.MOUSE_ENTERED:
                for(int i=0; i < currentMouseBt1Listeners.size(); i++) ((MouseBt1Listener)currentMouseBt1Listeners.elementAt(i)).mouseBt1Entered(mouseEvent);
                break;

            case MouseEvent.MOUSE_EXITED:
                for(int i=0; i < currentMouseBt1Listeners.size(); i++) ((MouseBt1Listener)currentMouseBt1Listeners.elementAt(i)).mouseBt1Exited(mouseEvent);
                break;

            case MouseEvent.MOUSE_PRESSED:
                for(int i=0; i < currentMouseBt1Listeners.size(); i++) ((MouseBt1Listener)currentMouseBt1Listeners.elementAt(i)).mouseBt1Pressed(mouseEvent);
                break;

            case MouseEvent.MOUSE_RELEASED:
                for(int i=0; i < currentMouseBt1Listeners.size(); i++) ((MouseBt1Listener)currentMouseBt1Listeners.elementAt(i)).mouseBt1Released(mouseEvent);
                break;

            case MouseEvent.MOUSE_MOVED:
                for(int i=0; i < currentMouseMotionBt1Listeners.size(); i++) ((MouseMotionBt1Listener)currentMouseMotionBt1Listeners.elementAt(i)).mouseBt1Moved(mouseEvent);
                break;

            case MouseEvent.MOUSE_DRAGGED:
                for(int i=0; i < currentMouseMotionBt1Listeners.size(); i++) ((MouseMotionBt1Listener)currentMouseMotionBt1Listeners.elementAt(i)).mouseBt1Dragged(mouseEvent);
                break;
        }
    }

    /* Mouse button 2 events... */

    public void fireMouseBt2Event(MouseEvent mouseEvent){
        // Same snapshot-then-dispatch pattern as for button 1, using the button-2 lists.
        Vector currentMouseBt2Listeners = new Vector();
        Vector currentMouseMotionBt2Listeners = new Vector();

        synchronized(this){
            currentMouseBt2Listeners = (Vector)mouseBt2Listeners.clone();
            currentMouseMotionBt2Listeners = (Vector)mouseMotionBt2Listeners.clone();
        }

        switch(mouseEvent.getID())
        {
            case MouseEvent.MOUSE_CLICKED:
                for(int i=0; i < currentMouseBt2Listeners.size(); i++ ) ((MouseBt2Listener)currentMouseBt2Listeners.elementAt(i)).mouseBt2Clicked(mouseEvent);
                break;

            case MouseEvent.MOUSE_ENTERED:
                for(int i=0; i < currentMouseBt2Listeners.size(); i++) ((MouseBt2Listener)currentMouseBt2Listeners.elementAt(i)).mouseBt2Entered(mouseEvent);
                break;

            case MouseEvent.MOUSE_EXITED:
                for(int i=0; i < currentMouseBt2Listeners.size(); i++) ((MouseBt2Listener)currentMouseBt2Listeners.elementAt(i)).mouseBt2Exited(mouseEvent);
                break;

            case MouseEvent.MOUSE_PRESSED:
                for(int i=0; i < currentMouseBt2Listeners.size(); i++) ((MouseBt2Listener)currentMouseBt2Listeners.elementAt(i)).mouseBt2Pressed(mouseEvent);
                break;

            case MouseEvent.MOUSE_RELEASED:
                for(int i=0; i < currentMouseBt2Listeners.size(); i++) ((MouseBt2Listener)currentMouseBt2Listeners.elementAt(i)).mouseBt2Released(mouseEvent);
                break;

            case MouseEvent.MOUSE_MOVED:
                for(int i=0; i < currentMouseMotionBt2Listeners.size(); i++) ((MouseMotionBt2Listener)currentMouseMotionBt2Listeners.elementAt(i)).mouseBt2Moved(mouseEvent);
                break;

            case MouseEvent.MOUSE_DRAGGED:
                for(int i=0; i < currentMouseMotionBt2Listeners.size(); i++) ((MouseMotionBt2Listener)currentMouseMotionBt2Listeners.elementAt(i)).mouseBt2Dragged(mouseEvent);
                break;
        }
    }

    /**
     * Duplicates are allowed. A listener added twice is called twice, and one remove call takes
     * out only its first occurrence.
     */
    public synchronized void addMouseBt1Listener(MouseBt1Listener c){
        mouseBt1Listeners.addElement(c);
    }
    public synchronized void addMouseBt2Listener(MouseBt2Listener c){
        mouseBt2Listeners.addElement(c);
    }
    public synchronized void removeMouseBt1Listener(MouseBt1Listener c){
        mouseBt1Listeners.removeElement(c);
    }
    public synchronized void removeMouseBt2Listener(MouseBt2Listener c){
        mouseBt2Listeners.removeElement(c);
    }

    public synchronized void addMouseMotionBt1Listener(MouseMotionBt1Listener c){
        mouseMotionBt1Listeners.addElement(c);
    }
    public synchronized void addMouseMotionBt2Listener(MouseMotionBt2Listener c){
        mouseMotionBt2Listeners.addElement(c);
    }
    public synchronized void removeMouseMotionBt1Listener(MouseMotionBt1Listener c){
        mouseMotionBt1Listeners.removeElement(c);
    }
    public synchronized void removeMouseMotionBt2Listener(MouseMotionBt2Listener c){
        mouseMotionBt2Listeners.removeElement(c);
    }

    /**
     * Calls each listener in a snapshot with the callback that matches the event type: creation,
     * display or selection. An event of any other type calls nothing. For ASK_CREATION the popup
     * is shown only after the last listener, for example at i == 2 with three listeners. So with
     * no listeners, or an empty menu, nothing is shown.
     */
    public void fireContextualMenuEvent(ContextualMenuEvent contextualMenuEvent){
        // Make a copy of the listeners before iterating to let this
        // object be MT-safe.
        Vector currentContextualMenuListeners = new Vector();
        synchronized(this){
            currentContextualMenuListeners = (Vector)contextualMenuListeners.clone();
        }

        /* Call listeners method for contextual menu generation */
        for(int i=0; i < currentContextualMenuListeners.size(); i++) {
            if(contextualMenuEvent.getType()==ContextualMenuEvent.ASK_CREATION) {
                Trace.print("fireContextualMenu to ");
                Trace.print(currentContextualMenuListeners.elementAt(i));
                Trace.println(" creation asked");
                ((ContextualMenuListener)currentContextualMenuListeners.elementAt(i)).contextualMenuCreationAsked(contextualMenuEvent);
                // The contextualMenu field is read at this moment, so items that listeners added
                // during creation are counted. show needs getGUI() to return a displayed
                // component.
                if (i == currentContextualMenuListeners.size()-1 && contextualMenu.getItemCount() >=1) {
                    contextualMenu.show(getGUI(),menuPosx,menuPosy);
                }
            }
            else if (contextualMenuEvent.getType()==ContextualMenuEvent.ASK_DISPLAY) {
                Trace.print("fireContextualMenu to ");
                Trace.print(currentContextualMenuListeners.elementAt(i));
                Trace.println(" display asked");
                ((ContextualMenuListener)currentContextualMenuListeners.elementAt(i)).contextualMenuDisplayAsked(contextualMenuEvent);
            }
            else if (contextualMenuEvent.getType()==ContextualMenuEvent.SELECTED) {
                Trace.print("fireContextualMenu to ");
                Trace.print(currentContextualMenuListeners.elementAt(i));
                Trace.println(" selected");
                ((ContextualMenuListener)currentContextualMenuListeners.elementAt(i)).contextualMenuSelected(contextualMenuEvent);
            }

        }
    }
    public synchronized void addContextualMenuListener(ContextualMenuListener c){
        contextualMenuListeners.addElement(c);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener c){
        contextualMenuListeners.removeElement(c);
    }

    /**
     * Checks the popup trigger again because it can be called with any mouse event. It records the
     * position, empties the old menu, and attaches a fresh popup with this object as listener so
     * items from the previous build do not accumulate. Then it asks the listeners to fill the
     * menu.
     */
    private void showContextualMenu(MouseEvent mouseEvent){
        Trace.println("showContextualMenu");
        modellerGui.setFont(font);
        //on verifie que cela est bien la commande du bouton droit de la souris qui a ete appelee
        if(mouseEvent.isPopupTrigger()){
            menuPosx = mouseEvent.getX();
            menuPosy = mouseEvent.getY();
            // Tell the associated listeners.
            Point pointMousePosition = new Point(mouseEvent.getX(), mouseEvent.getY());

            // The event carries this view as source and the click point, which listeners can use
            // to decide what the menu offers.
            ContextualMenuEvent contextualMenuEvent = new ContextualMenuEvent(this, pointMousePosition);
            count = 0;
            contextualMenu.removeAll();
            contextualMenu = new PopupMenu("Menu");
            modellerGui.add(contextualMenu);
            contextualMenu.addActionListener(this);
            this.fireContextualMenuEvent(contextualMenuEvent);
        }
    }

    /* callbacks for creation, display and selection of the contextual menu
      */

    public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent) {
    }

    /**
     * Called to allow modellers to give their menu names.
     */

    public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent) {

        // Appends entries to the current popup from the event. A non-null label array wins: each
        // label becomes a plain item. Otherwise a MenuBarMenu is unfolded one level deep.
        // Top-level entries that are menus become AWT submenus; top-level items become plain
        // entries.
        Trace.print("contextualMenuDisplayAsked=");
        Trace.println(contextualMenuEvent.getSource());

        if (contextualMenuEvent.getLabels() != null)
        {
            String[] MenuToInsert = contextualMenuEvent.getLabels();
            // A plain item added by label has that label as its action command, which
            // actionPerformed passes on.
            for(int i=0; i<MenuToInsert.length; i++) {
                contextualMenu.add(MenuToInsert[i]);
            }
        }
        else if (contextualMenuEvent.getMenu() != null)
        {

            MenuBarMenu menuToInsert = contextualMenuEvent.getMenu();
            if (menuToInsert != null) {

                MenuBarItem[] menuItem = menuToInsert.getItems();
                for(int i=0; i<menuItem.length; i++) {

                    // Submenus are unfolded only one level. Inside a submenu only ITEM_ID entries
                    // and SEPARATOR_ID entries are added, so a menu nested deeper, or any other
                    // id, is dropped.
                    if ((Object) menuItem[i] instanceof MenuBarMenu) {
                    
                        MenuBarMenu subMenu = (MenuBarMenu) (Object) menuItem[i];
                        MenuBarItem[] subMenuItem = subMenu.getItems();
                        Menu submenu = new Menu(subMenu.getLabel());
                        
                        // A submenu that has no items or is disabled is still added, but disabled
                        // and empty.
                        if (subMenuItem.length < 1 ||
                            subMenu.isEnabled() == false) {
                            submenu.setEnabled(false);
                        } else {                        

                            for (int j = 0; j < subMenuItem.length ; j++) {
                                // ID 1: terminal item
                                if (subMenuItem[j].getID() == MenuBarItem.ITEM_ID) {
                                    submenu.add(subMenuItem[j].getLabel());
                                    // Renames every item of the submenu after each addition. The
                                    // item just added is the last one, which is why the next line
                                    // disables getItem(getItemCount() - 1).
                                    setNameOnMenuItem(submenu);
                                    if (!(subMenuItem[j].isEnabled())) {
                                        submenu.getItem(submenu.getItemCount() - 1).setEnabled(false);   
                                    }
                                }
                                // ID 4: separator
                                if (subMenuItem[j].getID() == MenuBarItem.SEPARATOR_ID) {submenu.addSeparator();}
                            }
                        }
                        contextualMenu.add(submenu);
                        // Items inside a submenu report to the submenu's listener, so this
                        // registration is what lets actionPerformed see their selection with the
                        // submenu as source.
                        submenu.addActionListener(this);
                    }
                    else if (menuItem[i] instanceof MenuBarItem) {
                        
                        MenuBarItem subMenuItem = menuItem[i];
                        // At top level only ITEM_ID entries are added; a separator or any other id
                        // is skipped here.
                        if (subMenuItem.getID() == MenuBarItem.ITEM_ID) {
                            contextualMenu.add(subMenuItem.getLabel());
                            setNameOnMenuItem(contextualMenu);
                            if (!(subMenuItem.isEnabled())) { 
                                contextualMenu.getItem(contextualMenu.getItemCount()-1).setEnabled(false);
                                }
                            }
                    }

                }
            }

        }

        // Counts the display calls since the last popup build, so the trace can be compared with
        // the number of listeners.
        count++;
        Trace.print("count= ");
        Trace.print(count);
        Trace.print("/");
        Trace.println(contextualMenuListeners.size());
    }

    public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent) {
    }

    /**
     * A selection from the popup itself, or from one of its direct Menu children, becomes a
     * ContextualMenuEvent built from the action command (by default the item label) and fired to
     * the listeners. Sources deeper than one submenu level never reach here, because only direct
     * submenus get this listener.
     */
    public void actionPerformed(ActionEvent itemEvent) {

        if (itemEvent.getSource() == contextualMenu) {
            fireContextualMenuEvent(new
                    ContextualMenuEvent(this, itemEvent.getActionCommand()));
        }
        // Scans the top-level entries for a submenu that is the event source. It is reached
        // whether or not the popup check above matched.
        for (int i = 0; i < contextualMenu.getItemCount(); i++) {
            if ((contextualMenu.getItem(i) instanceof Menu) &&
                    (itemEvent.getSource() ==
                    (Menu) contextualMenu.getItem(i))) {
                fireContextualMenuEvent(new
                                        ContextualMenuEvent(this, itemEvent.getActionCommand()));
            }
        }

        // Names are reapplied after dispatch because listeners may have changed the menu.
        setNameOnMenuItem(contextualMenu);
    }

    /**
     * Returns the keyword corresponding to a given label of the modeller.
     */
    public static String getCommandNameFromLabel(String label, MenuBarItem[] menuItems)  {

        // Searches depth first, recursing into submenus. It returns the MIME command of the first
        // item whose label equals the given label and whose command is not null, or null if
        // nothing matches or the array is empty. For example, with [menu A holding ("Open",
        // "cmdA"), item ("Open", "cmdB")], it returns "cmdA", because the submenu comes first and
        // a match stops the loop.
        int i = 0;
        String keyWord = null;

        while (i < menuItems.length && keyWord == null) {

            if ((Object) menuItems[i] instanceof MenuBarMenu) {
                keyWord = getCommandNameFromLabel(label,
                        ((MenuBarMenu) (Object) menuItems[i]).getItems());
            }
            else {
                if (menuItems[i].getMIMECommand() != null) {
                    if(menuItems[i].getLabel().equals(label))
                        keyWord = menuItems[i].getMIMECommand();
                }
            }
            i++;
        }
        return keyWord;
    }


    /**
     * Returns whichever popup is current; a popup trigger replaces it.
     */
    public PopupMenu getPopupMenu() {
        return contextualMenu;   
    }


     /**
     * Method set a name on each menu item of the popup menu, built from
     * the class name and the item label.
     * 
     * @param parentMenu, the popupMenu where we set the name
     */
    public void setNameOnMenuItem(Menu parentMenu) {
        // The name is the runtime class name of the concrete view joined directly to the label,
        // with no separator: "com.x.MyView" and "Open" give "com.x.MyViewOpen". It recurses into
        // submenus. Separators are named too, since AWT gives them the label "-".
        int nbItem = parentMenu.getItemCount();
        for(int i=0; i<nbItem; i++) {
            if(parentMenu.getItem(i) instanceof Menu) {
                setNameOnMenuItem((Menu)parentMenu.getItem(i));
            }
            else {
                parentMenu.getItem(i).setName(this.getClass().getName() + "" + parentMenu.getItem(i).getLabel());
            }
        }
    }
}
