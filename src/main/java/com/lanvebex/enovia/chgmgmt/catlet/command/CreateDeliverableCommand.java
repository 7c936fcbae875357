/*
 * Starts adding deliverables to an ECO by sending events to listeners instead of opening a dialog
 * directly. initialize creates the listener list and registers the master ECOCATlet for both
 * command and dynamic prompt events. start fires an "addDeliverable" command event and then an
 * UNSELECTED command event. getListOfTypes asks for deliverable types with a "getDelivTypes"
 * prompt event and builds its list from the table the listener passes back through
 * changeMgmtDynamicPromptCallback. When OK is pressed, the search selection goes to the CATlet
 * with a fixed action type.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class CreateDeliverableCommand extends AddObjectCommand implements ChangeMgmtDynamicPromptCallbackListener
{
	private ECOTreeNode currentNode = null;

	/**
	 * Sent unchanged with every selection in okModification.
	 */
	private String theType = "ENOVIA_AFLAction";

	private Trace ECOTrace = Trace.getInstance("ECOTrace") ;

	/**
	 * Filled only by changeMgmtDynamicPromptCallback; getListOfTypes reads its keys as the type
	 * names and stays null until a callback has run.
	 */
	private Hashtable actionTypesAndAliases = null;	

	// Listeners for change management command and dynamic prompt events
	private EventListenerList listenerList = null;

	/**
	 * Must run before start or getListOfTypes, because both fire through listenerList, which is
	 * created here.
	 */
	public void initialize() {
		super.initialize();
		ECOTrace.println("********** CreateDeliverableCommand.initialize() **********",5);

        listenerList = new EventListenerList();
		ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();

		addChangeMgmtCommandEventListener(mctlet);
		addChangeMgmtDynamicPromptEventListener(mctlet);

	}	

	public void start() {
		ECOTrace.println("********** CreateDeliverableCommand.start() **********",5);


		// The command event goes to the registered listeners first; the UNSELECTED event follows
		// through the inherited fireCommandEvent.
		fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, null, "addDeliverable"));
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	/**
	 * Only the table is kept; the node argument is not stored.
	 */
	public void changeMgmtDynamicPromptCallback(Hashtable typesAndAliases, ECOTreeNode node)
	{
			actionTypesAndAliases = typesAndAliases;
	}

	/**
	 * The list is built from whatever table the callback has stored by the time
	 * fireChangeMgmtDynamicPromptEvent returns. If none is stored, null is returned; otherwise
	 * each key becomes one entry, and the array is passed to reorderlistofTypes along with the
	 * DefaultSearchActionType setting.
	 */
	public String[] getListOfTypes() 
	{
		ECOTrace.println("********** CreateDeliverableCommand.getListOfTypes() **********",5);
		String tmpTypes[] = null;

		// Send a dynamic prompt event to the ECOCATlet and get the list of existing Action types

		fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "getDelivTypes", null));
		ECOTrace.println("CreateDeliverabelCommand:  firing ChangeMgmtDynamicPromptEvent with getTypes",4);

		// If the actionTypesAndAliases table is null, then quit
		if (actionTypesAndAliases == null)
		{
			// On a missing table the message goes to standard output, not to ECOTrace, and the
			// caller receives null.
			System.out.println("ECONtbkView.fillTypeList():  ERROR--the type list is empty!!!!!!!!!!!!!!!!!");
			tmpTypes = null;
		}
		else
		{
			//Fill the type list from actionTypesAndAliases
			tmpTypes = new String[actionTypesAndAliases.size()];

			Enumeration keys = actionTypesAndAliases.keys();

			// Hashtable key order is not defined, so the entries come out in no fixed order before
			// the reordering step.
			int cntr = 0;
			while(keys.hasMoreElements())
			{
				tmpTypes[cntr]  = (String)keys.nextElement();
				ECOTrace.println( cntr + "  " + tmpTypes[cntr]);
				cntr++;
			}

		 	// ReOrder the listofTypes with the default first.
			tmpTypes = reorderlistofTypes( tmpTypes,  ChangeMgmtConstants.getString ("DefaultSearchActionType"));
		}

		return tmpTypes;
	}

	/**
	 * Takes the search control's current selection unchecked, so an empty selection is passed on
	 * as it is.
	 */
	public void okModification() {
		ECOTrace.println("********** CreateDeliverableCommand.okModification() **********",5);

		Vector selected = sd.srchCtrl.getSelection();

	// Pass the selected objects and the action type to the master CATlet.
		ECOCATlet mctlet = (ECOCATlet)getMasterCATlet();
		mctlet.returnQueryResult( selected, theType);
	}

   	public String getTitle() {
		ECOTrace.println("********** CreateDeliverableCommand.getTitle() **********",5);
		return EnoviaLanguage.ChangeManagementRB.getString( "AddDeliv") ;
   	}

   	public JPanel defineTopPanel() {return null;}

   	/**
   	 * sd is checked for null so stop can run when no dialog exists; removing the button listeners
   	 * keeps later clicks from reaching this command.
   	 */
   	public void stop() {
	   	ECOTrace.println("********** CreateDeliverableCommand.stop() **********",5);

	   	if (sd != null) {
		   	sd.setVisible(false);
		   sd.OKButton.removeActionListener(this);
		   sd.CancelButton.removeActionListener(this);
	   }
   }

	public boolean isDeletable() {
		ECOTrace.println("********** CreateDeliverableCommand.isDeletable() **********",5);
		return false;
	}

	/**
	 * The listener Class object is looked up by name once and cached in the static field, then
	 * reused as the key in listenerList.
	 */
	public synchronized void addChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l) {
		ECOTrace.println("++++++++++ CreateDeliverableCommand:  addChangeMgmtDynamicPromptEventListener() ++++++++++", 5);
		listenerList.add(dynamicPromptListenerClass == null ? (dynamicPromptListenerClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener")) : dynamicPromptListenerClass , l);
	}

	/**
	 * Uses the same lazy lookup as the dynamic prompt registration, cached in
	 * commandListenerClass.
	 */
	public synchronized void addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l) {
		ECOTrace.println("++++++++++ CreateDeliverableCommand:  addChangeMgmtCommandEventListener() ++++++++++", 5);
		listenerList.add(commandListenerClass == null ? (commandListenerClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener")) : commandListenerClass , l);        
	}
        

	/**
	 * EventListenerList stores (class, listener) pairs in one flat array, so the loop starts at
	 * length-2 and steps by 2. With two listeners the array has length 4, and i takes the values 2
	 * and 0. Only entries whose class is the command listener class are notified.
	 */
	protected void fireChangeMgmtCommandEvent( ChangeMgmtCommandEvent e) {
		ECOTrace.println("++++++++++ CreateDeliverableCommand:  fireChangeMgmtCommandEventListener() ++++++++++", 5);

		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for( int i = listeners.length-2; i >= 0; i-=2 )
		{
			if( listeners[i] == (commandListenerClass == null ? (commandListenerClass =  classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener")) : commandListenerClass ) )
			{
				((ChangeMgmtCommandEventListener)listeners[i+1]).changeMgmtCommandPerformed(e);
			}
		}
	}

        /**
         * Same walk as fireChangeMgmtCommandEvent, but matching the dynamic prompt listener class;
         * the array length and each match are also printed to standard output.
         */
        protected void fireChangeMgmtDynamicPromptEvent(ChangeMgmtDynamicPromptEvent e) {
		ECOTrace.println("++++++++++ ECONtbkView:  fireChangeMgmtDynamicPromptEvent() ++++++++++", 5);

		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		System.out.println("The length of the list is " + listeners.length);
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for( int i = listeners.length-2; i >= 0; i-=2 )
		{
			if( listeners[i] == (dynamicPromptListenerClass == null ? (dynamicPromptListenerClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener")) : dynamicPromptListenerClass))
			{
				System.out.println("It's a ChangeMgmtDynamicPromptEventListener");
				((ChangeMgmtDynamicPromptEventListener)listeners[i+1]).changeMgmtDynamicPrompt(e);
			}
		}
	}


    /**
     * Cached Class objects shared by every instance; they are filled on first use by the add and
     * fire methods.
     */
    static Class dynamicPromptListenerClass;
    static Class commandListenerClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
     * block.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
