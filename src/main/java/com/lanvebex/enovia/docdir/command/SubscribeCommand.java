/*
 * Subscribes the user to the current document through the DocumentCATlet. The constructor sets
 * aside one model slot and one view slot. initialize() fills them with the notebook sub-view and
 * the master model. start() makes this the active command, runs the subscription, and always
 * signals that the command is done.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Vector;

/**
 *
 * This class holds the code to subscribe the user to a document.
 *
 */
public class SubscribeCommand extends Command
{
	// array of currently selected nodes
	private Node[] selections;

	private Vector subModelVector = new Vector(0);

	private DocumentNode curNode_    = null;
	private Trace laTrace    = Trace.getInstance( "DOC" );
	private static final String failmsg 	= EnoviaLanguage.DocumentDirectorRB.getString("SubscribeFailed");
	/**
	 * Creates the command with one model slot and one view slot.
	 */
	public SubscribeCommand(){
		laTrace.println("set preferred iteration...");
		// Each array has one slot; initialize() fills both.
		models = new Model[1];
		views  = new ViewInterface[1];
	}
	
	/**
	 * Initialize the class with view and model.
	 */
	public void initialize(){
		Class clz;
		clz = null;
		try{
			// The view class is looked up by name. If that fails, clz stays null and null is
			// passed to getSubView.
			clz = Class.forName(
			"com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
		} catch( Exception e){
			System.out.println( "Exception while processing initialize");
			e.printStackTrace();
		}
		views[0] = ((DocumentCATlet)getMasterCATlet()).getSubView(clz);
		models[0] = getMasterCATlet().getModel();
	}
	
	public void start() 
	{
		//update the active one
		( (DocumentCATlet)this.getMasterCATlet() ).setActiveCommand( this );
		DocumentCATlet catlet = (DocumentCATlet)this.getMasterCATlet();
	
		try{
			   catlet.subscribeToDocument();
		}catch(Exception e){
				DocumentCATlet.trace.println("Exception during the Subscribe Process");
				catlet.displayStatusBarMessage(failmsg);
				e.printStackTrace();
				// This return still passes through the finally block, so UNSELECTED fires on both
				// success and failure.
				return;
		}finally{
			// fire command event
			fireCommandEvent(new CommandEvent(this, // source
			this, // externalBean
			CommandEvent.UNSELECTED      ));
		}
	}

	/**
	 * Always reports that the command cannot be deleted.
	 */
	public boolean isDeletable()
	{
		return false;
	}

	public void stop() 
	{
		DocumentCATlet.trace.println("SubsribeCommand::stop()" );
	}

	public boolean isValid() 
	{
		return true;
	}

	public void cleanup(){
	}

	public void suspend(){
	}

	public void resume(){
	}
}
