/*
 * Hosts the Where Used tree as a CATlet with one WhereUsedModel and one WhereUsedView. Both are
 * built in the constructor and wired so that the view reports tree selection to the model and
 * context-menu requests to this CATlet. Callers first ask isEnabled, which passes only when the
 * ENOVIA_WhereUsedEnabled parameter reads true and a source node is given, and then hand the node
 * to setObject, which makes it the view's origin. Cleanup detaches the listeners before releasing
 * the view.
 */
package com.lanvebex.vpm.whereUsedTree.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
* Manages "Where Used" mode
*/
public class WhereUsedCATlet
    extends     JCATlet    
	implements	ContextualMenuListener,
				VPMIdentityCardInterface
{
	private		EventListenerList listenerList	= new EventListenerList();
	protected	LogonEvent myLogonEvent;
		
	static public boolean canEnabled(XNode source, VPMCurrentConfigContext p_configContext) 
	{
		String propname = "ENOVIA_WhereUsedEnabled";
		String propvalue = CommonSupport.getParameter(propname);
		boolean result = false;				
		if (propvalue != null)
		{				
			// The flag is compared without regard to case, so "TRUE" or "True" enable the mode; a
			// missing parameter disables it.
			result = ((propvalue.toLowerCase()).equals("true"));
		}

		if (!result)
		{
			return false;
		}
		
		// La source ne doit pas etre null
		if (null == source)
		{
			return false;
		}
				
		// The configuration context is not consulted; only the flag and the source decide.
		return true;
	}

	public WhereUsedCATlet()  {
		super(false);
		models = new Model[1] ;
		views  = new ViewInterface[1] ;
		setWorkshopFilename("VPMWhereUsedEditor.workshop") ;
		
		StartingModel starting = new StartingModel(getClientID(),getServerHost());
		// The model is created only when StartingModel reports a connection, and it receives the
		// marker server that StartingModel holds.
		if (starting.isConnected())
			this.models[0] = new WhereUsedModel(getClientID(),getServerHost(),starting.getMarkerServer());

		this.views[0]  = new WhereUsedView((WhereUsedModel)this.models[0]) ;
		// Must run after the view exists, since it reads views[0] and the model to register this
		// CATlet for menus and the model for tree selection.
		subscribeView() ;
		this.add(views[0].getGUI()) ;
		
		setMenubarVisible(false);		
		setStatusBarVisible(false);

		validate();
	}
	
	public void  setServerParameters(String  user , String  marker) {}
	
	/**
	* Identity card Interface - Check if CATlet is able to process data
	*/
	public boolean isEnabled(XNode source, VPMCurrentConfigContext p_configContext) 
	{
		return canEnabled(source, p_configContext);	
	}

	/**
	* Identity card Interface - Set object and open it
	*/
	public void setObject(XNode xnode, VPMCurrentConfigContext p_configContext) 
	{		
		getWhereUsedView().setOrigin(xnode);
	}
	
	public void activate() 
	{
		
	}

	public void deactivate() 
	{		
	}
	
	public WhereUsedModel getWhereUsedModel() {
		return (WhereUsedModel)this.models[0] ;
	}

	public WhereUsedView getWhereUsedView() {
		return (WhereUsedView)this.views[0] ;
	}

	private void disposeView() {
		((WhereUsedView)this.views[0]).cleanView() ;
		// After this call views is null, so getWhereUsedView and the subscribe and unsubscribe
		// helpers can no longer be used.
		this.views = null ;
	}
	
	private void subscribeView() {
		((WhereUsedView)this.views[0]).addContextualMenuListener(this) ;
		((WhereUsedView)this.views[0]).addTreeSelectionListener(getWhereUsedModel()) ;
	}
	
	private void unsubscribeView() {
		((WhereUsedView)this.views[0]).removeContextualMenuListener(this) ;
		((WhereUsedView)this.views[0]).removeTreeSelectionListener(getWhereUsedModel()) ;
	}
	
	// ###########################
	// ContextualMenuListener part
	// ###########################
	public void contextualMenuCreationAsked(ContextualMenuEvent CME) {
	  	// A null popup gets no entries; otherwise the named overload is used when the event
	  	// carries a menu name, and the unnamed one when it does not.
	  	if (CME.getPopupMenu()!=null) {
	      	if (CME.getCtxMenuName()==null) {
		        fillContextualMenu((JPopupMenu) CME.getPopupMenu()) ;
	    	}
	    	else {
		        fillContextualMenu((JPopupMenu) CME.getPopupMenu(), CME.getCtxMenuName()) ;
		    }
	    }
	}
	public void contextualMenuDisplayAsked(ContextualMenuEvent CME){}
	public void contextualMenuSelected(ContextualMenuEvent CME){}
	
	// ####################
	// Interface commandes
	// ####################
	/** is the document dirty ? 		Not Important	*/
	public boolean isDirty() { return false;}
	public void save()   
	{ 
		int rep = CATJOptionPane.showConfirmDialog(this,VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg"));
		if(rep==0)
		{
		}
		// Runs whatever the dialog answer was, so save always ends by closing the CATlet.
		CommonSupport.closeCATlet(this,false) ;
	}
	
	/** Cleanup function		Release resources	*/
	public void cleanup() 
	{ 			
		// Unsubscribing must come first, because disposeView clears views and the unsubscribe step
		// still reads views[0].
		unsubscribeView() ;
		disposeView() ;
	}
	
	public void logonPerformed(LogonEvent logonEvent)
	{
		// Kept so that getLogonEvent can return the most recent logon event.
		myLogonEvent = logonEvent;
		super.logonPerformed(logonEvent);
	}
	
	public LogonEvent getLogonEvent() {
		return myLogonEvent ;	
	}

     
	public void setFont(Font font) {
		 recursivlySetFont(this, font) ;
	}
	
	
	/**
	 * Walks the component tree depth-first, setting the font on each child before descending into
	 * it. The top container's own font is not set here, and setFont does not call the superclass.
	 */
	private void recursivlySetFont(Container container, Font font) {
  		Component[] comps = container.getComponents() ;
		for (int i = 0 ; i < comps.length ; ++i) {
		    comps[i].setFont(font) ;
			
		    if (comps[i] instanceof Container)
		    	recursivlySetFont((Container)comps[i],font) ;
		}
	}
}
