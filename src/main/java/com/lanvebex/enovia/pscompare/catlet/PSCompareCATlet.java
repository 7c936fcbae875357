/*
 * Hosts the product structure comparison UI inside a CATlet, and passes events between its single
 * PSCompareView, the Hookup event bus and its own EnovCATletEvent listeners. The constructor
 * builds the view and subscribes to PSCompare events. The first matching event that carries an
 * EnovigatorNode is re-sent as NEW_ROOT, after which the CATlet unsubscribes. View events become
 * NEW_SELECTION events or status bar changes, and a portal URL pointing at a supported node type
 * starts an OpenPSCompareCommand. Listeners are kept in a lazily created EventListenerList, keyed
 * by a Class object that is loaded on first use.
 */
package com.lanvebex.enovia.pscompare.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.ObjectModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareView;
import com.lanvebex.enovia.pscompare.command.OpenPSCompareCommand;
import com.lanvebex.enovia.pscompare.command.event.PSCompareEvent;
import com.lanvebex.enovia.pscompare.command.event.PSCompareListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/** PSCompareCATlet creates the UI of the PSComparison tool.
 */
public class PSCompareCATlet extends JCATlet
		implements PSCompareListener, EnovViewEventListener, ContextualMenuListener, PortalURLHandler {
	/**
	 * Trace channel names; of these, only CATLET_TRACE is used in this class.
	 */
	public static final String CATLET_TRACE = "PS_Compare_CATlet";

	public static final String MODEL_TRACE = "PS_Compare_Model";

	public static final String VIEW_TRACE = "PS_Compare_View";

	public static final String COMMAND_TRACE = "PS_Compare_Command";

	/**
	 * Topic name passed to Hookup.subscribe and Hookup.unsubscribe; it equals the fully qualified
	 * name of the PSCompareListener interface.
	 */
	private static final String PSCOMP_LISTENER = "com.lanvebex.enovia.pscompare.command.event.PSCompareListener";
	
	private boolean isStartedFromAContext = false;

	/** catlet trace. */
	protected Trace catletTrace = Trace.getInstance(CATLET_TRACE);

	/** criteria. */
	protected XNode criteria = null;

	/**
	 * Stays 0 until setComparisonType is called; this class only stores the value and hands it
	 * back.
	 */
	private int comparisonType=0;
	
	/**
	 * Null until the first addEnovCATletEventListener call; while null, remove and fire return
	 * without doing anything.
	 */
	protected EventListenerList listenerList;
    
	/** Constructor.
	 * 
	 */
	public PSCompareCATlet() {
		super();
		catletTrace.println("Creating PSCompareCATlet", 3);
		try {
		    setWorkshopFilename(new ExtendedProperties("CustomCommon.properties").getProperty("PSCompareCATlet_Workshop"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
		    setCATletName(EnoviaLanguage.PSCompareRB.getString("PSCompareCATlet_Title")); 
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}


		// getTreeView and cleanup both cast views[0] to PSCompareView, so this slot must keep
		// holding that view.
		views = new ViewInterface[1];
		views[0] = new PSCompareView(this);
		add(views[0].getGUI());

		setStatusBarVisible(true);
	
		// Size the entire PS CATlet to preferred size
		setSize(getPreferredSize());
		// Subscribing is the last step, so a PSCompare event can only arrive once the view and
		// name are in place.
		Hookup.subscribe(this, PSCOMP_LISTENER);	
	}

	/**
	 * @return the TreeView inside the PS Compare Search UI
	 */
	public PSCompareTreeView getTreeView() {
		// Throws ClassCastException if the view's search view is not a PSCompareTreeView.
		return (PSCompareTreeView) ((PSCompareView) views[0]).getSearchView();
	}

	/**
	 * @param criteria criteria object
	 */
	public void setCriteria(XNode criteria) {
		this.criteria = new XNode();
		this.criteria = criteria;
	}

	/**
	 * @return the filter criteria object
	 */
	public XNode getCriteria() {
		return criteria;
	}

	/** Activation.
	 */
	public void activate() {
	}

	/** Deactivation.
	 */
	public void deactivate() {
	}

	/** Current object cleanup for memory cleanup purpose.
	 */
	public void cleanup() {
		// PSCompareActionPerformed may already have unsubscribed, so this call can be the second
		// one for the same topic.
		Hookup.unsubscribe(this, PSCOMP_LISTENER);
		((PSCompareView) views[0]).cleanup();
	}
	
	/**
	 * @param event an event sent by PSCompareView
	 */
	public void handleEnovViewEvent(final EnovViewEvent event) {
		Object oldValue = event.getOldValue();
		Object newValue = event.getNewValue();
		switch (event.getType()) {
			case 203:
			case 204:
				// For types 203 and 204 the new value must be an EnovigatorNode, and it is
				// forwarded only if the tree view reports it as selected. Type 205 is forwarded
				// without that check.
				if (getTreeView().isSelected((EnovigatorNode) newValue)) {
					fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue, newValue);
				}
				break;
			case 205:
				fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue, newValue);
				break;
			case 206:
				// Types 206 and 207 expect a String message as the new value and do not notify
				// listeners.
				displayStatusBarMessage((String)newValue);
				break;
			case 207:
			  	hideStatusBarMessage((String)newValue);
				break;
		}
	}
	
	/** Initializes the CATlet root when the event is addressed to this CATlet.
	 */
	public void PSCompareActionPerformed(final PSCompareEvent event) {
		catletTrace.println("PSCompareCATlet::PSCompareActionPerformed", 3);
		String instanceName = event.getInstanceName();
		String myName = getCATletName();

		// The CATlet name comes from the title set in the constructor, so only an event addressed
		// to that title is handled.
		if (myName.equals(instanceName)) {
			catletTrace.println("- initializing catlet data", 3);
			
			if (!(event.getData() instanceof EnovigatorNode)) {
				catletTrace.println("ERROR! - invalid data object:", 0);
				catletTrace.println(String.valueOf(event.getData()), 0);
				// Bad data returns before unsubscribing, so the CATlet keeps receiving later
				// events.
				return;
			}
			
			EnovigatorNode node = (EnovigatorNode) event.getData();
		    this.fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, node); 
		    // Unsubscribing after setting the root means later PSCompare events cannot replace it.
		    Hookup.unsubscribe(this, PSCOMP_LISTENER);
	    }
		else	      {	catletTrace.println("- event data not for me (" + myName + ")", 4);
	    }
	}
	
	public void addEnovCATletEventListener(EnovCATletEventListener l)
	{
		if (listenerList == null)
			listenerList = new EventListenerList();

		// The key class is resolved once and cached in the static enovCATletEventListenerClass;
		// later calls reuse it.
		listenerList.add(enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser" +
                                                                                                                                      ".catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass, l);
	}

	public void removeEnovCATletEventListener(EnovCATletEventListener l)
	{
		if (listenerList == null)
			return;
		else
			listenerList.remove(enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser" +
                                                                                                                                      ".catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass, l);
	}

	protected void fireEnovCATletEvent(EnovCATletEvent evt)
	{
		if (listenerList == null)
			return;
		Object listeners[] = listenerList.getListenerList();
		// EventListenerList stores pairs of key class and listener, so the loop steps by 2 from
		// the end and calls the most recently added listener first. With A added before B the
		// array is [cls, A, cls, B]: i=2 calls B, then i=0 calls A.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == (enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser" +
	        ".catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass))
				((EnovCATletEventListener) listeners[i + 1]).handleEnovCATletEvent(evt);

	}

	protected void fireEnovCATletEvent(int id, Object oldValue, Object newValue)
	{
		fireEnovCATletEvent(new EnovCATletEvent(this, id, oldValue, newValue));
	}
	
	/**
	 * Method of PortalURLHandler Interface
	 */
	public void handlePortalURL(PortalURL[] urls) {
		catletTrace.println("PSCompareCATlet::handlePortalURL()");
		
		// A null or empty array is ignored; when there are several URLs, only the first is used.
		if (urls == null || urls.length < 1)
			return;			
		
		// Manage only one url
		    PortalURL url = urls[0];			
			byte[] uuid = EnoviaURL.getUUID(url);
			try {
				// A null lookup result ends the method with no message shown.
				NlsXNode nlsNode = ObjectModel.getXNodeByUUID(uuid);
				if (nlsNode != null){
					XNode node = new XNode(nlsNode);
					if (node == null) {
						throw new ENOVGeneralException(1, "wObjectNotFound "
								+ url.getDataOrigin());
					}
					
					if (catletTrace.getActive()) {
						AppliUtilities.print(node, "PSCompareCATlet::handlePortalURL()::xnode", "");
					}
					
					// Any other node type is ignored without a message.
					if (node.Type.equals("ENOVIA_VPMProductClass")
						|| node.Type.equals("ENOVIA_VPMProductRootClass")
						|| node.Type.equals("ENOVIA_V508GenericComp")
						|| node.Type.equals("VPMBOProductInstance")
						|| node.Type.equals("VPMBOPartInstance")) {
						catletTrace.println("Opening comparison with root "+node.Name+" of type "+node.Type);
						// invokes PSCompare from standalone
						OpenPSCompareCommand cmd = new OpenPSCompareCommand(this);
						// initialize runs before startFromCATlet, and the command is given this
						// CATlet as its owner.
						cmd.initialize();
						catletTrace.println("Command initialized, creating dialog.");
						cmd.startFromCATlet(node);						
					}	
				}				
			} catch (ENOVGeneralException e) {
				// Lookup failures are shown to the user as a message instead of being rethrown.
				CommonSupport.sendNonAckMessage(0, e.getMessage());
			}		
	}

	/**
	 * Method of ContextualMenuListener Interface
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		// Without a popup menu nothing is filled; without a menu name the default fill is used,
		// otherwise the fill for that named menu.
		if (event.getPopupMenu() != null) {
			if (event.getCtxMenuName() == null) {
				fillContextualMenu((JPopupMenu) event.getPopupMenu());
			} else {
				fillContextualMenu((JPopupMenu) event.getPopupMenu(), event.getCtxMenuName());
			}
		}
	}

	/**
	 * Method of ContextualMenuListener Interface
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}
	
	/**
	 * Method of ContextualMenuListener Interface
	 */
	public void contextualMenuSelected(ContextualMenuEvent event) {
	}

	/** Returns the filename of the CATlet's workshop description.
	 * @return filename a workshop filename
	 */
	public String getWorkshopFilename() {
		// A non-null value from the base class takes priority over the built-in default name.
		String configured = super.getWorkshopFilename();
		if (configured != null) {
			return configured;
		}
		// Otherwise a new String on every call, so callers must compare with equals, not ==.
		return new String("PSCompare.workshop");
	}
	
	/** 
	 * Sets the comparison type to perform
	 * @param aComparisonType comparison type
	 */
	public void setComparisonType(int aComparisonType) {
		catletTrace.println("PSCompareCATlet.setComparisonType()");
		catletTrace.println("incoming type = "+aComparisonType);
		this.comparisonType=aComparisonType;
	}

	/** 
	 * Gets the comparison type for the comparison
	 * @return comparisonType type of comparison to perform
	 */
	public int getComparisonType() {
		catletTrace.println("PSCompareCATlet.getComparisonType()");
		return comparisonType;
	}
	
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classNotFoundException)
        {
            // Rethrown as an Error, so callers need no checked exception handling; the listener
            // class is expected to be on the classpath.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * Cache for the listener key class; it stays null until the first add, remove or fire call
     * loads it.
     */
    static Class enovCATletEventListenerClass;
}
