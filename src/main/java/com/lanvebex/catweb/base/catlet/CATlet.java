package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTToolbarContainer;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.peer.LightweightPeer;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Vector;

/**
 *
 * This class provides the basic functionalities for a CATlet.<P>
 * All CATlets must subclass this one.<P>
 *
 * doActivate() loads the CATlet workshop on first activation, calls
 * activate() and starts the command selector; doDeactivate() calls
 * deactivate().<BR>
 * doCleanup() unsubscribes the CATlet, stops the command selector,
 * removes the view GUIs and calls cleanup().
 *
 */

public abstract class CATlet extends AWTToolbarContainer implements ICATlet, LogonListener, CursorListener, ServerConnectionListener
{
    /**
     * CATlet Signature.
     */
    public static final Integer VERSION_2 = new Integer(221);

    /** 
     * List of views managed by the CATlet
     */
    protected ViewInterface views[];

    /** 
     * List of models managed by the CATlet
     */
    protected Model models[];

    /**
     * Guards doActivate and doDeactivate so repeated calls do nothing; doCleanup also checks it to
     * decide whether to unsubscribe the activation listener.
     */
    protected boolean isActivated;
    /**
     * True until the first doActivate finishes; the publisher registration, workshop loading and
     * command selector start happen only on that pass.
     */
    protected boolean firstActivation;

    private String serverHost = "";
    private String clientID = "";

    private Vector widgets;
    private Vector widgetsState;

    protected Workshop catletWorkshop;
    protected Vector viewersWorkshop; 

    protected WorkshopCacheManager workshopCache;

    /**
     * Object managing Commands 
     * Waiting or Running.
     */
    private CommandSelector commandSelector;

    /**
     * Workshop Filename.
     */
    private String workshopFilename;

    /** Displays workshops */
    protected boolean displayWorkshops;

    // Name of current document
    private String currentDocumentName;    

    private VetoableChangeSupport vetoableChangeSupport;
    private PropertyChangeSupport propertyChangeSupport;
    private Vector propertyChangeListeners;

    private Trace catletTrace = Trace.getInstance("CATlet");

    private CSO cso;

    /**
     * Constructs an instance of CATlet.<BR>
     */
    public CATlet() 
    {
        // Defaults to no double buffering.
        this(false);
    }

    /**
     * Constructs an instance of CATlet.<BR>
     * @param isDoubleBuffered <code>true</code> to use double buffering.
     */
    public CATlet(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        // In perfo mode the constructor is bracketed by Start and Stop exits carrying the class
        // name.
        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StartCATletConst",args);
        }
        setLayout(new GridLayout());
        setBackground(PortalColors.getBackground());
        setForeground(PortalColors.getText());

        commandSelector=new CommandSelector();

        firstActivation = true;
        isActivated = false;

        viewersWorkshop = new Vector(0);
        // Sizes the component to the fixed 200x200 preferred size.
        setSize(getPreferredSize());

        // Subscriptions made here are undone in doCleanup, which must be called to detach the
        // CATlet from Hookup and from server connection events.
        Hookup.subscribe(this, LogonListener.class.getName());
        Hookup.subscribe(this, CursorListener.class.getName());

        // These must exist before any name change: setCATletName calls fireVetoableChange, which
        // uses this support object.
        vetoableChangeSupport = new VetoableChangeSupport(this);
        propertyChangeSupport = new PropertyChangeSupport(this);

        ServerConnectionServices.getInstance();
        ServerConnectionServices.addServerConnectionListener(this);
        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StopCATletConst",args);
        }
    }

    public boolean askStop() { return true; }

    public CSO getCSO() 
    { 
        // Created lazily on first request, then the same instance is returned each time.
        if (cso == null) {
            catletTrace.println("Instanciate CATlet cso");
            cso = new CSO();
        }
        return cso;
    }

    /**
     * Final teardown: cleanup() is called last, after views are removed and the command selector
     * is stopped. The veto support is then nulled, so later name changes throw
     * NullPointerException.
     */
    public final void doCleanup() 
    {
        catletTrace.println("CATlet is cleaned up");
        Hookup.unsubscribe(this, LogonListener.class.getName());
        Hookup.unsubscribe(this, CursorListener.class.getName());
        // The activation listener is unsubscribed only when the CATlet is currently active.
        if (isActivated) 
        {
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.ActivationListener");
        }
        Hookup.removePublisher(this);
        ServerConnectionServices.getInstance();
        ServerConnectionServices.removeServerConnectionListener(this);
        cleanOldWorkshop();
        // Tell the CommandSelector to stop
        getCommandSelector().stop();


        // Released and nulled so a later cleanup does not clean the workshop twice.
        if (catletWorkshop != null) 
        {
            catletWorkshop.doCleanup();
            catletWorkshop = null;
        }

        // Remove the view GUIs
        if (views != null) 
        {
            for (int i=0; i < views.length; i++) 
            {
                if (views[i] != null) 
                {
                    remove(views[i].getGUI());
                }
            }
        }
        cleanup(); 

        vetoableChangeSupport = null;
        propertyChangeSupport = null;
    } 

    public void finalize() throws Throwable 
    { 
        catletTrace.println("A CATlet has been finalized: " + this);
        super.finalize();
    }

    public void addNotify() 
    {
        catletTrace.println("CATlet - addNotify");
        super.addNotify();

        // If running under ODT, activate the CATlet
        String INI_ADL_IN = BrowserServices.get().getenv("ADL_ODT_IN");
        // Under ODT, being added to a container activates the CATlet; the isActivated check keeps
        // an already active CATlet from being reactivated.
        if ( (INI_ADL_IN != null) && (INI_ADL_IN.length()>0) ) 
        {
            if (!isActivated())
            {
                doActivate();
            }
        }
    }

    /**
     * Paints without clearing the background first.
     */
    public void update(Graphics g) 
    {
        paint(g);
    }

    public Dimension getPreferredSize() 
    { 
        return new Dimension(200, 200); 
    }

    public boolean isActivated() 
    { 
        return isActivated; 
    }

    /**
     * Order matters: the active flag is set before activate(), workshops are displayed after the
     * subclass has run, and the command selector starts only after the first display.
     */
    public final void doActivate() 
    {
        // Repeated activation does nothing, so activate() is never run twice in a row without a
        // deactivation between.
        if (isActivated()) { 
            return; 
        }
        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StartDoActivate",args);
        }
        catletTrace.println("DoActivation is called on : " + getName());
        CATContext.getInstance().setActiveCATlet(this.getClass().getName());

        // The CATlet registers as a publisher only once, even across later reactivations.
        if (firstActivation) 
        {
            Hookup.addPublisher(this);
        }
        isActivated = true;

        if (firstActivation) 
        {
            String filename=getWorkshopFilename();
            if(CommonSupport.isPerfoMode())
            {
                Object args[] = {this.getClass().getName()};
                CommonSupport.getPerfoUserExit().executeExit("StartWorkshopCreation",args);
            }
            // With no workshop filename, no workshop is created or displayed.
            if(filename!=null)
            {
                catletWorkshop = Workshop.createCATletWorkshop(filename,this);
                if(catletWorkshop!=null)
                {
                    // Display mode 0 is applied to every element of the newly created workshop.
                    catletWorkshop.setDisplayModeForAll(0);
                }
                displayWorkshops = true;
            }
            if(CommonSupport.isPerfoMode())
            {
                Object args[] = {this.getClass().getName()};
                CommonSupport.getPerfoUserExit().executeExit("StopWorkshopCreation",args);
            }
        }

        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StartActivateAppli",args);
        }
        activate(); // Calls the application's activate method

        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StopActivateAppli",args);
            CommonSupport.getPerfoUserExit().executeExit("StartWorkshopDisplay",args);
        }
        // The flag is set only when the workshop is first loaded, and displayWorkshops() clears
        // it, so the workshop is installed once.
        if (displayWorkshops) 
        {
            displayWorkshops();
        }

        if (catletWorkshop != null) 
        {
            catletWorkshop.checkCmdHeadersValidity();
        }
        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StopWorkshopDisplay",args);
        }
        if (firstActivation) 
        {
            catletTrace.println("Start command selector");
            //Starts the command selector
            getCommandSelector().start();
        }
        if(CommonSupport.isPerfoMode())
        {
            Object args[] = {this.getClass().getName()};
            CommonSupport.getPerfoUserExit().executeExit("StopDoActivate",args);
        }

        // The CATlet gets the focus when it is activated
        requestFocus();

        catletTrace.println("DoActivated finished: " + firstActivation);
        // Cleared only at the end, so every first-activation step above sees true.
        firstActivation = false;
    }

    public final void doDeactivate() 
    {
        if (!isActivated()) { 
            return; 
        }
        catletTrace.println("doDeactivation is called on : " + getName());
        // The flag is cleared before deactivate(), so the subclass already sees the CATlet as
        // inactive.
        isActivated = false;
        deactivate();
        //Warn derived class that deactivation occured
    }

    protected abstract void activate();

    protected abstract void deactivate();

    public final Integer getVersion() 
    { 
        return VERSION_2; 
    }

    /**
     * Set the server host.
     */
    public void setServerHost(String serverHost) 
    {
        this.serverHost = serverHost;
    }

    /**
     * Get the server host.
     */
    public String getServerHost() 
    {
        return serverHost;
    }

    /**
     * Set the clientID.
     */
    public void setClientID(String clientID) 
    {
        this.clientID = clientID;
    }

    /**
     * Get the clientID.
     */
    public String getClientID() 
    {
        return clientID;
    }

    /**
     * Set CATlet Name. The name is a constrained and bound property:
     * if the change is vetoed, the old name is restored and the
     * PropertyVetoException is thrown.<P>
     */
    public final void setCATletName(String catletNewName) throws PropertyVetoException 
    {
        // getName goes through getCATletName and can return a BeanInfo display name or "CATlet"
        // when no name is stored.
        String catletOldName = getName();
        // The name is changed before the veto check so listeners see it applied; a veto restores
        // the old value below.
        super.setName (catletNewName);
        try 
        {
            // Can throw an exception so it is embebbed in a try/catch
            fireVetoableChange("CATletName", catletOldName, catletNewName);
        } 
        catch(PropertyVetoException e) 
        {
            super.setName(catletOldName);
            throw e;
        }
        // It worked  so tell the world about it.
        firePropertyChange("CATletName", catletOldName, catletNewName);
    }

    /**
     * Return the catletName of the object, based
     *        on how the catlet should be displayed to the user.
     * @return    The catletName of the objects.
     * @see       setCATletName
     */
    public final String getCATletName() 
    {
        // Falls back to the bean display name, then to "CATlet", so this never returns null while
        // introspection returns a name.
        String out = super.getName();
        if (out != null) 
        {
            return out;
        }

        else 
        {
            BeanInfo info = CATIntrospector.getBeanInfo(getClass());
            if (info == null) 
            {
                return "CATlet";
            }
            else 
            {
                if (info.getBeanDescriptor() == null) 
                {
                    return "CATlet";
                }
                else 
                {
                    return info.getBeanDescriptor().getDisplayName();
                }
            }
        }
    }

    public String getCurrentDocumentName()
    {
        return currentDocumentName;
    }

    public void setCurrentDocumentName(String currentDocumentName)
    {
        String old = this.currentDocumentName;
        this.currentDocumentName = currentDocumentName;
        // Fires only if listeners exist and the value actually changed.
        firePropertyChange("CurrentDocumentName", old, currentDocumentName);
    }


    /**
     * Methods for Component
     */
    public String getName() 
    { 
        return (getCATletName());
    }

    /**
     * A vetoed rename is dropped silently because Component.setName cannot throw
     * PropertyVetoException.
     */
    public void setName(String catletNewName) 
    { 
        try 
        {
            setCATletName(catletNewName);
        } 
        catch(PropertyVetoException e) 
        {
            // vetoed: the name is left unchanged
        }
    }



    public void setVisible(boolean b) 
    { 
        super.setVisible(b); 
        // Visibility is also pushed to every direct child, so hiding the CATlet hides each view
        // component as well.
        for(int i = 0; i < getComponentCount(); i++) 
        {
            getComponent(i).setVisible(b);
        }
        validate();
    }


    public boolean isFocusTraversable() 
    { 
        return (true); 
    }

    /** 
     * Notification that Logon was performed.
     */
    public void logonPerformed(LogonEvent evt) 
    {
        clientID   = evt.getClientID();
        serverHost = evt.getServerHost();
    }

    public void displayWaitingCursor(CursorEvent evt) 
    {
        // With no views set, the cursor is not changed at all, not even on the CATlet itself.
        if (views == null) { return; }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        for (int i=0; i<views.length; i++) 
        {
            if ((views[i] != null) && (views[i].getGUI() != null)) 
            {
                views[i].getGUI().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }

        Container parent = this.getParent();
        // Lightweight ancestors are skipped, so the cursor is set on the nearest heavyweight
        // container, where it is actually shown.
        while(parent != null && 
                parent.isLightweight())
        { 
            parent = parent.getParent();
        }
        if (parent != null) 
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void displayNonWaitingCursor(CursorEvent evt) 
    {
        if (views == null) { return; }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        for (int i=0; i<views.length; i++) 
        {
            if ((views[i] != null) && (views[i].getGUI() != null)) 
            {
                views[i].getGUI().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        Container parent = getParent();
        while(parent != null && 
                parent.isLightweight())
        { 
            parent = parent.getParent();
        }
        if (parent != null) 
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Old workshop content is cleared before the new one is installed, so only one workshop is
     * shown at a time.
     */
    protected void displayWorkshops() {
        cleanOldWorkshop();
        displayedWorkshop = catletWorkshop;
        installNewWorkshop(displayedWorkshop);

        displayWorkshops = false;
    }

    protected void fireVetoableChange(String catletName, Object old, Object out) throws PropertyVetoException 
    {
        vetoableChangeSupport.fireVetoableChange(catletName,old,out);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener l) 
    {
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener l) 
    {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    /** 
     * Report a bound property update to any registered listeners.
     * No event is fired if old and newValue are equal and non-null. 
     *       
     * @param catletName The programmatic name of the property that was changed.
     * @param old The old value of the property.
     * @param out The new value of the property.
     */
    protected void firePropertyChange(String catletName, Object old, Object out) 
    {
        // Custom listener list: no event fires when no listener has been added, or when old is
        // non-null and equal to the new value.
        if (propertyChangeListeners == null) 
        {
            return;
        }
        if (old != null && old.equals(out)) 
        { 
            return; 
        }
        Vector targets;
        if (propertyChangeListeners.size() < 1) 
        {
            return;
        }
        PropertyChangeEvent evt = new PropertyChangeEvent(this, catletName, old, out);
        // Make a reference to the current targets.  
        // This is synchronized so we won't catch it in the middle 
        // of somebody adding or removing a PropertyChangeListener.  
        synchronized(this) 
        {        
            // Listeners are notified from a copy, so listeners added or removed during
            // notification take effect only on the next event.
            targets = (Vector) propertyChangeListeners.clone();    
        }          
        for (int i = 0; i < targets.size(); i++) 
        {      
            PropertyChangeListener target = (PropertyChangeListener) targets.elementAt(i);
            target.propertyChange(evt);
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) 
    {            
        if (propertyChangeListeners == null) 
        {                
            propertyChangeListeners = new Vector();            
        }            
        propertyChangeListeners.addElement(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) 
    {        
        // Creates an empty list so a removal before any addition does not throw.
        if (propertyChangeListeners == null) 
        {            
            propertyChangeListeners = new Vector();        
        }
        propertyChangeListeners.removeElement(l);    
    }

    /** Gets model
     **/
    public Model getModel() 
    { 
        return null; 
    }

    /** Gets view
     **/
    public ViewInterface getView() 
    { 
        return null; 
    }

    /**
     * Return the commandSelector of the CATlet.
     */
    public CommandSelector getCommandSelector() 
    { 
        return commandSelector; 
    }


    /**
     * Displays a message in the status bar. By default nothing is done.
     */
    public void displayStatusBarMessage(String message) 
    { 
    }
    
    public void hideStatusBarMessage(String message) 
    { 
    }  
    
    /**
     * Sets the workshop filename loaded on first activation.
     */
    public void setWorkshopFilename(String filename) 
    {
        workshopFilename = filename;
    }

    /**
     * Returns the workshop filename.
     *
     */
    public String getWorkshopFilename() 
    {
        return workshopFilename;
    }
    
    /** 
     * Called when the server crashed.
     */
    public void serverCrashed(ServerConnectionEvent evt) 
    {
    }
    
    /**
     * Called when the server timed out.
     */
    public void serverTimeout(ServerConnectionEvent evt) 
    {
    }

    /**
     * Returns the CATlet specific workshop.
     */
    public Workshop getCATletWorkshop()
    {
        return catletWorkshop;
    } 
}
