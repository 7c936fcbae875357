package com.lanvebex.enovia.pubsub.catlet;

import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/*
 *
 * Java source file for the class VPMPubSubCATlet
 */ 

public class VPMPubSubCATlet extends EnovJCATlet  implements  ActionListener,PersistentCATlet,ContextualMenuListener
{
	private String loginUser;
	private Vector Listeners = new Vector();
	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
	
	/** Maximize the CATlet only once **/
	private boolean maximized_once = false;
    private EventListenerList listenerList;

    /**
		Constructor

	**/
	public VPMPubSubCATlet () 
	{
		// call parent constructor first. 
		super(false);
        
        // Traces go through the "PubSubTrace" instance, so they appear only where that trace is
        // enabled.
        pubSubTrace.println("*****************Inside My PubSub Catlet");        
		// create the model and the view 
        models = new Model[1];
        views  = new ViewInterface[1];
        
		// loginUser was set by the logon replayed in super() if the user is already logged on;
		// otherwise it is null here and logonPerformed passes the user later.
		models[0] = new VPMPubSubModel(getClientID(), getServerHost()); 
		((VPMPubSubModel)(models[0])).setUserId(loginUser);
		views [0] = new VPMPubSubView  (this); 
		this.setLayout(new BorderLayout());

		// layout GUI 
		this.add(BorderLayout.CENTER, views[0].getGUI());		
		this.setName(EnoviaLanguage.VPMPubSubRB.getString("pubsub.MainTitle"));

		// add listeners
		((VPMPubSubView)(views[0])).addActionListener(this);
		
		// add view as an observer of the model
		( models[0]).addPropertyChangeListener (views[0]); 

		// Lets cause the model to fire property change events to caused the view to be refreshed
		( (VPMPubSubModel)( models[0])).define(); 
		( (VPMPubSubView)( views[0])).validateComponents();
        setStatusBarVisible(true);

        // listenerList is only created at the end of the constructor, so PubSub listeners cannot
        // be added or fired before construction completes.
        listenerList = new EventListenerList();
	}
	

	/**
	 * Maximizes the CATlet only on the first call, guarded by maximized_once, so later calls only
	 * run super.addNotify().
	 */
	public void addNotify_old()
	{
		super.addNotify();
		// Maximize only on the first call
		if (!maximized_once)
		{
			CommonSupport.maximizeCATlet(this);
			maximized_once = true;
		}
	}

	/**
	 cleanup routine for this catlet
	**/
	public void cleanup()
	{
		// remove the actionListener
		((VPMPubSubView)(views[0])).removeActionListener(this);

		// remove the model and view
		( models[0]).removePropertyChangeListener(views[0]);  
		((VPMPubSubView)(views[0])).cleanup();		
		// Removing the view's GUI last, after its listeners are detached and it is cleaned up,
		// leaves no model event pointing at a detached component.
		this.remove(views[0].getGUI());
	}
	
	/**
	 if the anything has been modified in this catlet, this method 
	 will be called in order to prompt whether or not to save it.

	 **/
	public boolean isDirty()
	{
		// The view's exit status decides whether the framework prompts to save, so this method is
		// only as accurate as the view's tracking of pending edits.
		return ((VPMPubSubView)(views[0])).getExitStatus();
	}

	/**
	saves the contents to the server. 
	**/
	public void save()
	{
		// ask user whether or not to save pending updates
        String dialogTitle = EnoviaLanguage.VPMPubSubRB.getString("save.DialogTitle");
        // YES commits and closes, NO closes without committing, and CANCEL or closing the dialog
        // leaves the CATlet open with its edits intact.
        int answer         = CATJOptionPane.showConfirmDialog(this, EnoviaLanguage.VPMPubSubRB.getString("save.InfoMessage"),
                                                              dialogTitle,JOptionPane.YES_NO_CANCEL_OPTION, 
                                                              JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.YES_OPTION)
		{
			// Changes are committed before the close, so the status message and the close only
			// follow a commit call that returned.
			commitAllChanges();				        	
			displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("saveOK.InfoMessage"));            		
			CommonSupport.closeCATlet(this,false);						
		}
		else
		{ 
			if (answer == JOptionPane.NO_OPTION)	    	
				CommonSupport.closeCATlet(this,false);			    
		}
	}


	public void activate() {
	}

	public void deactivate() {
	}

	/**
	 Returns the preferred size of this CATlet. This is not mandatory, but
	 usefull when the CATlet is displayed in a window.
	 */
	public Dimension getPreferredSize() {
		// Fixed preferred size of 710 by 500 pixels, used when the CATlet is shown in a window.
		return new Dimension(710,500);
	}
	  
	/**
		Dispatches the action commands of the view to the model.
	**/
    public void actionPerformed(ActionEvent e)
	{ 
		// Commands are matched by exact string, so a view command that is not in this chain is
		// silently ignored; a null command would throw here.
		if (e.getActionCommand().equals("Refresh"))
			 ((VPMPubSubModel)(models[0])).refreshData();
		else if (e.getActionCommand().equals("CommitPub"))
			((VPMPubSubModel)(models[0])).commitPub(((VPMPubSubView)(views[0])).getPubToDoList());
		else if (e.getActionCommand().equals("CommitSubInst"))
			((VPMPubSubModel)(models[0])).commitSub(((VPMPubSubView)(views[0])).getSubToDoList());
		else if (e.getActionCommand().equals("CommitSubType"))
			((VPMPubSubModel)(models[0])).commitObjSub(((VPMPubSubView)(views[0])).getObjSubToDoList());
		else if (e.getActionCommand().equals("CommitProfile"))
			((VPMPubSubModel)(models[0])).commitProfile();
		else if (e.getActionCommand().equals("QuerySubInst"))
			((VPMPubSubModel)(models[0])).performSubQuery(((VPMPubSubView)(views[0])).getSubFilters());
		else if (e.getActionCommand().equals("QuerySubType"))
			((VPMPubSubModel)(models[0])).performObjSubQuery(((VPMPubSubView)(views[0])).getObjSubFilters());
		else if (e.getActionCommand().equals("QueryProfile"))
			((VPMPubSubModel)(models[0])).performProfileQuery(((VPMPubSubView)(views[0])).getProfileFilters());
		else if (e.getActionCommand().equals("QuerySubscriber"))
			((VPMPubSubModel)(models[0])).performSubscriberQuery(((VPMPubSubView)(views[0])).getSubscriberFilters());
		else if (e.getActionCommand().equals("QueryPub"))
			((VPMPubSubModel)(models[0])).performPubQuery(((VPMPubSubView)(views[0])).getPubFilters());
	}


	//---------------------------------------------------------------------------------
	// Enovia Class interface methods
	//---------------------------------------------------------------------------------
	
	public void logonPerformed(LogonEvent aLogonEvent) {
    	super.logonPerformed(aLogonEvent);
    	
    	// The user is read after super.logonPerformed so the types manager already reflects the
    	// new logon.
    	loginUser = ENOVTypesManager.getCurrentUser();
    	if (models != null)
    		((VPMPubSubModel)(models[0])).setUserId(loginUser);
	}
	//---------------------------------------------------------------------------------
	// Custom Class Methods
	//---------------------------------------------------------------------------------
	private void commitAllChanges()
	{
        ((VPMPubSubView)(views[0])).commitChanges();		
	}

// Implementation Custom Methods

	public synchronized void addActionListener(ActionListener l)
    {
        Listeners.addElement(l);
    }

	public synchronized void removeActionListener(ActionListener l)
    {
        Listeners.removeElement(l);
    }

  // fire this Action to all listeners
   public void fireAction( String command )
   {
	Vector lcopy;

        synchronized( this ) {
            	// Listeners are notified from a copy taken under the lock, so a listener may add
            	// or remove listeners during dispatch without disturbing this loop.
            	lcopy = (Vector)Listeners.clone();
        }

        // The event id is always 0, and listeners tell events apart only by the command string.
        ActionEvent e = new ActionEvent( this, 0, command );

        for (int i = 0; i < lcopy.size(); ++i){
            ActionListener l = (ActionListener)lcopy.elementAt(i);
            l.actionPerformed(e);	
        }
    }	
    
	public XNode[] getSelectedPublishedObjects()
	{
		pubSubTrace.println("Entering VPMPubSubCATlet::getSelectedXNodes");
		int[] pubSelectedRows;
		// Selected row indices come from the view and are resolved to XNodes by the model, so both
		// must agree on row order.
		pubSelectedRows = ((VPMPubSubView)(views[0])).getPubSelectedRows();
		return ((VPMPubSubModel)(models[0])).getXNodes(pubSelectedRows);
		
	}
	
	public void contextualMenuCreationAsked(ContextualMenuEvent evt)
	{
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuCreationAsked ++++++++++");
		JPopupMenu menu = (JPopupMenu)evt.getPopupMenu();
		// With no popup menu there is nothing to fill, so the call is a no-op.
		if ( menu == null )
			return;
		String ctxMenuName = evt.getCtxMenuName();
	
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.evt.getCtxMenuName() "+ctxMenuName+" ++++++++++");
	
		// A null menu name fills the default menu, and a named one fills that specific menu.
		if ( ctxMenuName == null )
		{
			this.fillContextualMenu(menu);
		}
		else
		{
			this.fillContextualMenu(menu,ctxMenuName);
		}
	
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuCreationAsked end ++++++++++");
	}
	
	public void contextualMenuDisplayAsked(ContextualMenuEvent evt)
	{
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuDisplayAsked ++++++++++");
	}
	
	public void contextualMenuSelected(ContextualMenuEvent evt)
	{
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuSelected ++++++++++");
	}
	
		/**
	* Adds a {@link PubSubEventListener} to the <code> PubSub </code> .
	* @param aListener PubSub Event listener.
	*/
	
	public void addPubSubEventListener(PubSubEventListener aListener) 
	{
		listenerList.add(com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener.class, aListener);
	}
	
	/**
	* Removes a PubSub catlet listener
	* @param aListener PubSub listener.
	*/ 
	public void removePubSubEventListener(PubSubEventListener aListener) 
	{
		listenerList.remove(com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener.class, aListener);
	}
	
	
	/**
	* Fires the state change for a PubSub list.
	* @param aPubSubEvent the event to fire.
	         */                                                   
	public void firePubSubStateChanged(PubSubEvent aPubSubEvent) 
	{
	    Object[] listeners = listenerList.getListenerList();
	    // Process the listeners last to first, notifying
	    // those that are interested in this event
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener.class) {
	            ((PubSubEventListener) listeners[i + 1]).pubSubStateChanged(aPubSubEvent);
	        }
	    }
	}

}
