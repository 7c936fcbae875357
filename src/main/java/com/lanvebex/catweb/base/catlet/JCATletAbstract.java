/*
 * Provides the base behaviour of a catlet root container. The constructor installs a
 * MyRepaintManager if one is not already set, sets the colours, creates the command selector and
 * subscribes the instance to cursor and setting events on the global Hookup. addNotify triggers
 * doActivate. On the first activation doActivate registers the instance as a publisher, builds the
 * workshop from workshopFilename, merges it with the viewersWorkshop entries for display and
 * starts the command selector, and on every activation it calls the subclass hook activate.
 * doDeactivate and doCleanup reverse these steps. The isActivated and firstActivation flags, which
 * these methods share, stop a phase from running twice.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ActivationEvent;
import com.lanvebex.catweb.base.event.ActivationListener;
import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.SettingChangeEvent;
import com.lanvebex.catweb.base.event.SettingChangeListener;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.peer.LightweightPeer;
import java.beans.BeanInfo;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.RepaintManager;

/**
 * The JCATletAbstract class implements the fundamental behaviour for a
 * component root.
 */
public abstract class JCATletAbstract extends ToolbarContainer implements ICATlet, CursorListener, SettingChangeListener {

   //------------------------------------------------------------
    /**
     * Releases the subscriptions, the workshop and the views of the catlet.
     */
    public void doCleanup() {
        this.catletTrace.println( "JCATletAbstract is cleaned up" );
        // Undoes the two subscriptions made by the constructor and the publisher registration made
        // on first activation, so the global Hookup stops delivering events to this instance.
        Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.catweb.base.event.CursorListener" );
        Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.catweb.base.event.SettingChangeListener");
        Hookup.getGlobalHookup().removePublisher( this );
        // displayWorkshops starts displayedWorkshop from catletWorkshop, so the displayed workshop
        // is taken down before the catlet workshop is cleaned and dropped.
        cleanOldWorkshop();
        getCommandSelector().stop();
        // The null check covers a catlet with no workshop file, or one whose workshop creation
        // returned null, since doActivate then never stores one.
        if( this.catletWorkshop != null ) {
	        this.catletWorkshop.doCleanup();
	        this.catletWorkshop = null;
        }
		// Only the GUI of each non-null view is detached from this container; the views array
		// itself is kept.
		if( this.views != null ) {
			for(int i =0; i<this.views.length; i++) {
				if( this.views[i] != null ) {
					this.remove( this.views[i].getGUI() );
				}
			}
		}

		// The subclass hook runs last, after the base state has been released.
		this.cleanup(); // let the object implementer do his stuff
    }

    /**
     * Prints a message naming the instance when it is finalized, then defers to the superclass
     * finalizer.
     */
    public void finalize() throws Throwable {
        System.out.println( "A JCATletAbstract has been finalized: " + this );
        super.finalize();
    }
    
    
    //------------------------------------------------------------
    /**
     * Overiden in order to activate the catlet if the catlet is not activated
     */
    public void addNotify() {
        this.catletTrace.println( "JCATlet - addNotify" );
        // super.addNotify runs first so the component is attached before activation. Re-adding the
        // catlet after doDeactivate activates it again.
        super.addNotify();
        if ( !isActivated() ) {
            doActivate();
        }
    };
    
    
    //------------------------------------------------------------
    /**
     * Returns the (first) view associated to the root component.
     * The first view is typically the main view.
     * @return The first view associated to the root component.
     */
    public ViewInterface getView() {
        // Index 0 is read directly, so views must be set and non-empty before this is called.
        return this.views[0];
    }

    //------------------------------------------------------------
    private String  workshopFilename;
    /**
     * Sets the name of a workshop file.
     * <BR>The workshop file is loaded by the root component on its
     * first activation.
     * @param workshopFileName The Name of the workshop file.
     */
    public void  setWorkshopFilename( String workshopFileName ) {
        // Only has an effect before the first doActivate, which is the only place that reads it to
        // create the workshop.
        this.workshopFilename = workshopFileName;
    }
    
    /**
     * Returns the name of the workshop file.
     * @return The name of the workshop file.
     */
    public String   getWorkshopFilename() {
        return this.workshopFilename;
    }
    //------------------------------------------------------------
    /**
     * The isActivated method returns the flag of activation.
     * @return true if the root component is activated.
     */
    public boolean isActivated() {
        return this.isActivated;
    }

    //------------------------------------------------------------
    /**
     * The activate method activates the root component before
     * it is displayed.
     * <BR>It is called by the doActivate methode every time it
     * is necessary.
     * @see #doActivate
     */
    protected abstract void activate();

    //------------------------------------------------------------
    /**
     * The deactivate method deactivates the root component.
     * <BR>It is called by the doDeactivate method.
     * @see #doDeactivate
     */
    protected abstract void  deactivate();

    /**
     * Constant returned by getVersion and exposed by JCATletAbstractBeanInfo as the read-only
     * version property.
     */
    public static final Integer    VERSION_2   = new Integer(200000);
    /**
     * Returns the root component's version number
     * @return The root component's version number, that is of type Integer.
     */
    public final  Integer   getVersion() {
        return JCATletAbstract.VERSION_2;
    }

    //------------------------------------------------------------
    /**
     * The doActivate method does the default activation that is
     * peculiar to the Abstract object.
     * <BR>In particular, it calls the workshop loading,
     * then it calls the abstract activate method.
     * @see #activate
     */
    public void doActivate() {
        // Repeated calls while active do nothing, so the steps below don't run again until
        // doDeactivate clears the flag.
        if ( isActivated() ) {
            return;
        }
        // In perfo mode each phase of activation is bracketed by executeExit calls that name the
        // phase and pass this class name as the single argument.
        if (CommonSupport.isPerfoMode() ) { 
	        Object[] oServer = new Object[1];
	        oServer[0] = this.getClass().getName();
	        CommonSupport.getPerfoUserExit().executeExit("StartDoActivate",oServer);
		}

        this.catletTrace.println( "DoActivation is called: " + this.firstActivation );
        // Registration as publisher happens only on the first activation; doDeactivate leaves it
        // in place and only doCleanup removes it.
        if ( this.firstActivation ) {
            Hookup.getGlobalHookup().addPublisher( this );
        }

        // Views without a cursor or not waiting get the default cursor
        if( this.views != null ) {
			// A view keeps a wait cursor only if it already shows one. Views with no cursor or any
			// other cursor type get the default cursor, which undoes the crosshair set by
			// doDeactivate.
			for(int i =0; i<this.views.length; i++) {
				if( this.views[i] != null && this.views[i].getGUI().getCursor() == null) {
					this.views[i].getGUI().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				} else if ( this.views[i] != null && this.views[i].getGUI().getCursor().getType() != Cursor.WAIT_CURSOR ){
				    this.views[i].getGUI().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				}
			}
		}

        // The flag is set before the workshop is created and activate is called, so isActivated
        // already returns true during those steps.
        this.isActivated = true;
        if ( this.firstActivation ) {
            String s = this.getWorkshopFilename();
            // Without a workshop file, displayWorkshops keeps whatever value it had, so nothing is
            // displayed on first activation unless the flag was set elsewhere.
            if ( s != null ) {
		        if (CommonSupport.isPerfoMode() ) { 
			        Object[] oServer = new Object[1];
			        oServer[0] = this.getClass().getName();
			        CommonSupport.getPerfoUserExit().executeExit("StartWorkshopCreation",oServer);
				}
                this.catletWorkshop = Workshop.createCATletWorkshop( s, this );
                if ( this.catletWorkshop != null ) {
                    // Display mode 1 is applied to the whole workshop, and only when creation
                    // returned one.
                    this.catletWorkshop.setDisplayModeForAll(1);
                }

                // The flag is set even when creation returned null, so displayWorkshops still runs
                // and installs the merge of the viewers' workshops.
                this.displayWorkshops = true;
		        if (CommonSupport.isPerfoMode() ) { 
			        Object[] oServer = new Object[1];
			        oServer[0] = this.getClass().getName();
			        CommonSupport.getPerfoUserExit().executeExit("StopWorkshopCreation",oServer);
				}
            }
        }

        if (CommonSupport.isPerfoMode() ) { 
	        Object[] oServer = new Object[1];
	        oServer[0] = this.getClass().getName();
	        CommonSupport.getPerfoUserExit().executeExit("StartActivateAppli",oServer);
		}
        // The subclass hook runs after the workshop exists but before it is displayed.
        this.activate();
        if (CommonSupport.isPerfoMode() ) { 
	        Object[] oServer = new Object[1];
	        oServer[0] = this.getClass().getName();
	        CommonSupport.getPerfoUserExit().executeExit("StopActivateAppli",oServer);
		}

        if (CommonSupport.isPerfoMode() ) { 
	        Object[] oServer = new Object[1];
	        oServer[0] = this.getClass().getName();
	        CommonSupport.getPerfoUserExit().executeExit("StartWorkshopDisplay",oServer);
		}
        // On later activations the workshop is redisplayed only if something has set
        // displayWorkshops again, because displayWorkshops clears the flag.
        if ( this.displayWorkshops ) {
            this.displayWorkshops();
        }
        if (CommonSupport.isPerfoMode() ) { 
	        Object[] oServer = new Object[1];
	        oServer[0] = this.getClass().getName();
	        CommonSupport.getPerfoUserExit().executeExit("StopWorkshopDisplay",oServer);
		}
        if (this.firstActivation) {
            this.catletTrace.println( "Start command selector" );
            // The command selector is started only on the first activation; doCleanup stops it.
            getCommandSelector().start();
        }
        this.catletTrace.println( "DoActivated finished: " + this.firstActivation );

        // Cleared only at the end, so every first-activation branch above sees true during the
        // first call.
        this.firstActivation = false;
        if (CommonSupport.isPerfoMode() ) { 
	        Object[] oServer = new Object[1];
	        oServer[0] = this.getClass().getName();
	        CommonSupport.getPerfoUserExit().executeExit("StopDoActivate",oServer);
		}

        // Focus is requested on each activation; isFocusTraversable returning true lets the
        // container take it.
        this.requestFocus();
    }

    //------------------------------------------------------------
    /**
     * The doDeactivate method does the default deactivation that is
     * peculiar to Root object.
     * <BR>The doDeactivate method calls the deactivate method which is
     * the Abstract object's dedicated deactivation.
     * @see #deactivate
     */
    public final void doDeactivate() {
        // Does nothing if the catlet is not active.
        if ( !isActivated() ) {
            return;
        }
        // Fresh vectors are made on each deactivation; setEnabledComponentsTree records enabled
        // states into them when disabling and reads them back when enabling.
        this.widgets = new java.util.Vector(10,3);
        this.widgetsState = new java.util.Vector(10,3);
        if( this.views != null ) {
            for(int i =0; i<this.views.length; i++) {
                // Views not showing the wait cursor switch to a crosshair while the catlet is
                // inactive; doActivate later restores the default cursor.
                if( this.views[i] != null && this.views[i].getGUI().getCursor().getType() != Cursor.WAIT_CURSOR ) {
                    this.views[i].getGUI().setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR));
                }
            }
        }
        // The flag is cleared before deactivate, so the subclass hook already sees the catlet as
        // inactive.
        this.isActivated = false;

        this.deactivate();
    }

    //------------------------------------------------------------
    /**
     * The displayWorkshops method replaces the displayed workshop
     * with the catlet workshop, merged with the workshops of its viewers.
     */
    protected void displayWorkshops() {
        // The current displayed workshop is removed before the merged one is installed.
        this.cleanOldWorkshop();
        this.displayedWorkshop = this.catletWorkshop;
        // Viewer workshops are merged in vector order onto the running result; for example, two
        // viewers give merge(merge(catletWorkshop, v0), v1).
        for ( int i = 0; i < this.viewersWorkshop.size(); i++ ) {
            this.displayedWorkshop = WorkshopServices.mergeWorkshops( this.displayedWorkshop, (Workshop) this.viewersWorkshop.elementAt( i ) );
        }
        this.installNewWorkshop( this.displayedWorkshop );
        // Clearing the flag means doActivate won't redisplay on the next activation unless the
        // flag is set again.
        this.displayWorkshops = false;
    }

    //------------------------------------------------------------
    // Private properties
    private Vector       widgets;
    /**
     * Parallel to widgets: the Boolean at an index holds the enabled state that the component at
     * the same index in widgets had before it was disabled.
     */
    private Vector       widgetsState;
    //------------------------------------------------------------
    private final void setEnabledComponentsTree(boolean enable, Component component) {
        // Recursively iterate through this component's children, if any.

        if (component instanceof Container) {
            // Children are handled before the component itself, so the whole subtree is processed
            // depth-first.
            Container c = (Container) component;
            for (int i = 0; i < c.getComponentCount(); i++) {
                setEnabledComponentsTree( enable, c.getComponent( i ) );
            }
        }
        // When disabling, the prior state is recorded only if the vectors exist, that is after a
        // doDeactivate; the component is disabled either way.
        if( !enable ) {
            if( this.widgetsState != null ) {
                this.widgets.addElement( component);
                this.widgetsState.addElement( new Boolean(component.isEnabled()) );
            }
            component.setEnabled( false );
        } else {
            if( this.widgetsState != null ) {
                // A component with no record keeps its current state, and one recorded twice takes
                // the state from its first record.
                int i = this.widgets.indexOf( component );
                if ( i != -1 ) {
                    component.setEnabled( ((Boolean)this.widgetsState.elementAt( i )).booleanValue() );
                }
            } else {
                // Without recorded states, every component in the tree is simply enabled.
                component.setEnabled( true );
            }
        }
    }

    //------------------------------------------------------------
    public boolean  isFocusTraversable() {
        // Lets the container take keyboard focus, which doActivate requests.
        return  true;
    }


    //------------------------------------------------------------
    /**
     * Overiden in order to propagate the visibility to the child components
     */
    public void setVisible( boolean b ) {
        // Each direct child gets the same visibility and validate then lays out the container
        // again; this method does not set the visibility of deeper descendants.
        super.setVisible ( b );
        int count = this.getComponentCount();
        for ( int i = 0; i < count; i++ ) {
            this.getComponent(i).setVisible(b);
        }
        this.validate();
    }


    //------------------------------------------------------------
    final public void displayWaitingCursor( CursorEvent event ) {
        // Applies the wait cursor to the catlet, to every view that has a GUI, and to the nearest
        // heavyweight ancestor.
        this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if ( this.views != null ) {
            for( int i = 0; i < this.views.length; i++ ) {
                if ( (this.views[i] != null) && (this.views[i].getGUI() != null) ) {
                    this.views[i].getGUI().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                }
            }
        }
        Container c;
        // Climbs past lightweight containers to the first heavyweight ancestor; c ends as null if
        // there is no parent or every ancestor is lightweight.
        for ( c = this.getParent(); (c != null) && c.isLightweight(); c = c.getParent() );
        if ( c != null ) {
            c.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR) );
        }
    }

    //------------------------------------------------------------
    final public void displayNonWaitingCursor( CursorEvent event ) {
        // Mirrors displayWaitingCursor with the default cursor; unlike doActivate, it also
        // replaces a view's wait cursor.
        this.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if ( this.views != null ) {
            for( int i = 0; i < this.views.length; i++ ) {
                if ( (this.views[i] != null) && (this.views[i].getGUI() != null) ) {
                    this.views[i].getGUI().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                }
            }
        }
        Container c;
        for ( c = this.getParent(); (c != null) && c.isLightweight(); c = c.getParent() );
        if ( c != null ) {
            c.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }
    }

    //------------------------------------------------------------
    protected boolean       isActivated;
    /**
     * True from construction until the end of the first doActivate.
     */
    protected boolean       firstActivation;
    /**
     * May hold null entries, which every loop over it skips.
     */
    protected ViewInterface[]   views;
	private   Trace       catletTrace      = Trace.getInstance( "JCATlet" );

    //------------------------------------------------------------
    protected boolean       displayWorkshops;

    /**
     * Built from workshopFilename on first activation and cleared by doCleanup.
     */
    protected Workshop      catletWorkshop;
    /**
     * Workshops merged on top of catletWorkshop in displayWorkshops, in vector order.
     */
    protected Vector        viewersWorkshop;
    protected WorkshopCacheManager  workshopCache;
    private CommandSelector commandSelector;

    // Customization
    //--------------
    public CommandSelector  getCommandSelector() {
        return this.commandSelector;
    }
    //--------------
    private String  catletName;
    public final void       setCATletName( String name ) throws PropertyVetoException {
        // getName is overridden to return getCATletName, so oldname can be the bean display name
        // rather than a stored AWT name.
        String oldname = getName();
        super.setName(name);

        // Notify the vetoable change listeners
        try {
            // The new name is stored before vetoable listeners are asked. If one vetoes, the old
            // name is restored and the exception rethrown, so property change listeners hear only
            // about accepted names.
            this.fireVetoableChange( "CATletName", oldname, name );
        } catch ( PropertyVetoException e ) {
            super.setName(oldname);
            throw e;
        }
        // Notify the property change listeners
        this.firePropertyChange( "CATletName", oldname, name );
    }
    /**
     * Resolution order: the AWT name if set, otherwise the BeanDescriptor display name from
     * CATIntrospector, otherwise the literal CATlet when there is no BeanInfo or descriptor.
     */
    public final String     getCATletName() {
        // The java.awt.Component name has priority
        String name = super.getName();
        if ( name != null ) {
            return name;
        }
        // Otherwise fall back on the BeanDescriptor display name.
        BeanInfo bi = CATIntrospector.getBeanInfo(getClass());
        if ( bi == null)
            return "CATlet";
        if (bi.getBeanDescriptor() == null)
            return "CATlet";
        return bi.getBeanDescriptor().getDisplayName();
    }

    private String currentDocumentName;
    //--------------
    public String   getCurrentDocumentName() {
        return this.currentDocumentName;
    }
    public void     setCurrentDocumentName( String docName ) {
        String oldDocName = this.currentDocumentName;
        // Listeners receive both the previous and the new document name.
        this.currentDocumentName = docName;

        // Notify the property change listeners
        this.firePropertyChange( "CurrentDocumentName", oldDocName, docName );
    }
    //--------------
    public String getName() {
        // Routes every getName call, including calls made by AWT code, through the CATlet name
        // resolution.
        return getCATletName();
    }
    //--------------
    public void setName(String name) {
      // A vetoed rename is swallowed, leaving the name that setCATletName restored.
      try {
         setCATletName(name);
      } catch (java.beans.PropertyVetoException e) {
      }
    }

    //------------------------------------------------------------
    // CSO cluster
	private CSO	cso;
	//------------------------------------------------------------
	public CSO	getCSO() {
		// Created on first request and reused afterwards.
		if ( this.cso == null ) {
			this.catletTrace.println( "Instanciate CATlet cso" );
			this.cso = new CSO();
		}
		return this.cso;
	}


    //------------------------------------------------------------
    private Vector       settingListeners;
    public void addSettingChangeListener( SettingChangeListener l ){
        // The vector is created in the constructor, so listeners can be added any time after
        // construction; the same listener added twice is stored twice.
        this.settingListeners.addElement( l );
    }
    //------------------------------------------------------------
    public void removeSettingChangeListener( SettingChangeListener l ){
        // removeElement drops only the first matching entry.
        this.settingListeners.removeElement( l );
    }
    //------------------------------------------------------------
    public void fireSettingChangeEvent( SettingChangeEvent e ){
        // A copy is iterated so listeners can add or remove listeners during dispatch without
        // disturbing the loop. This instance is skipped, so it never receives its own event.
        Vector v = (Vector) this.settingListeners.clone();
        for ( int i = 0; i < v.size(); i++ ) {
            if ( v.elementAt( i ) == this ) {
                continue;
            }
            ((SettingChangeListener)v.elementAt( i )).settingChanged( e );
        }
    }
    //------------------------------------------------------------
    public void settingChanged( SettingChangeEvent e ){
    }

    //------------------------------------------------------------
    public JCATletAbstract() {
        // Delegates with inOutBuffers set to true.
        this( true );
    }
    //------------------------------------------------------------
    public JCATletAbstract( boolean inOutBuffers ) {
        super( inOutBuffers );
        RepaintManager manager = RepaintManager.currentManager( this);
        // The repaint manager is global, so it is replaced only when another manager is installed;
        // later instances find MyRepaintManager already in place.
        if (!(manager instanceof MyRepaintManager)) 
        {
            System.out.println("Add my own manager");
            MyRepaintManager rm = new MyRepaintManager();
            RepaintManager.setCurrentManager(rm);
        }
        this.setBackground( PortalColors.getColor( "Swing.Background" ) );
        this.setForeground( PortalColors.getColor( "Swing.Text" ) );
        this.setSize( this.getPreferredSize() );
        // The command selector is created here but started only on first activation.
        this.commandSelector = new CommandSelector();
        this.firstActivation = true;
        this.isActivated = false;
        this.setMenubarVisible( false );
        this.setStatusBarVisible( false );
        // Both vectors start empty so displayWorkshops and the listener methods can use them
        // without null checks.
        this.viewersWorkshop    = new Vector(0);
        this.settingListeners = new Vector(0);
        // Subscribes by interface name to cursor and setting events; doCleanup unsubscribes the
        // same two names.
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.event.SettingChangeListener");
    }

    //------------------------------------------------------------
    public void start(){
    }

    //------------------------------------------------------------
    public void stop(){
    }

    //------------------------------------------------------------
    // The following methods are to be implemented in JCATlet
    public boolean askStop() {
        // Stopping is allowed by default.
        return true ;
    }

    /**
     * Returns a "context-sensitive" help ID.
     * @return The "context-sensitive" help ID.
     */
    public int getHelpID() {
        // Returns -1 unless a subclass overrides it.
        return -1;
    }

    /*
     * To implement the ActivationListener and ActivationPublisher API
     */
    public void catletActivated(ActivationEvent   event) {
    }
    public void catletDeactivated(ActivationEvent event) {
    }
    public void addActivationListener(ActivationListener listener) {
    }
    public void removeActivationListener(ActivationListener listener) {
    }
    public void processActivationEvent(ActivationEvent    event) {
    }

    public Workshop getCATletWorkshop(){
        // Null until a workshop file has produced a workshop on first activation, and null again
        // after doCleanup.
        return this.catletWorkshop;
    }
}
