package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Search-based command that adds a deliverable, always as theType nodes. It gets the action types
 * to offer from the master catlet through a dynamic prompt round trip.
 */
public class CreateDeliverableCommand extends AddObjectCommand implements ECRDynamicPromptCallbackTypesListener 
{

    /***********
     * Member variables
     ***********/
    
    private ECRTreeNode currentNode     = null;     // the current node

    /**
     * Type name handed to the catlet with every selection accepted in okModification.
     */
    private String theType              = "ENOVIA_AFLAction";       //the type of node added
    private Trace ECRTrace              = Trace.getInstance("ECRTrace");
    /**
     * Set only by wiDynamicPromptCallbackTypes, and only with a non-empty table; its keys become
     * the type list.
     */
    private Hashtable actionTypesAndAliases = null;
    /**
     * Created in initialize, so the add and fire methods below expect initialize to have run
     * first.
     */
    private EventListenerList listenerList = null;

    /*******************
     * methods
     *******************/

    /**
     * The initialization method
     */

    public void initialize()
    {

        // The superclass is set up before this class registers its own listeners.
        super.initialize();

        ECRTrace.println( "********** CreateDeliverableCommand.initialize() **********", 5 );

        // A fresh list on each initialize drops any listeners left from an earlier run.
        listenerList = new EventListenerList();
        // get the Master CATlet
        ECRCATlet catlet = ( ECRCATlet ) getMasterCATlet();

        // disable the notification list
        ECRNtbkSubModel model = (ECRNtbkSubModel )catlet.getSubModel( "com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel" );
        // Turns off the notebook model's update flag while the add dialog is in use.
        model.setUpdateFlag( false );
	// The master catlet hears both the command events and the dynamic prompt requests, so it both
	// receives the type request and answers it.
	addECRCommandEventListener( catlet );
	addECRDynamicPromptEventListener( catlet );
    }

    /**
     * The start method. Notifies the catlet that a deliverable
     * is being added and starts the UI.
     */

    public void start()
    {
        ECRTrace.println( "********** CreateDeliverableCommand.start() **********", 5 );

        // The catlet is told about "addDeliverable" before the generic command event starts the
        // search UI.
        fireECRCommandEvent( new ECRCommandEvent( this, null, null, "addDeliverable" ) );
        fireCommandEvent( new CommandEvent( this, this , CommandEvent.UNSELECTED));
        
    }

    /**
     * Callback from the catlet with the action types. An empty table is only traced, so the table
     * from the last call stays in use and can still be null.
     */
    public void wiDynamicPromptCallbackTypes( ECRTreeNode selectedNode, Hashtable actionTypesAndNames )
    {
        ECRTrace.println( "++++++++++  CreateDeliverableCommand:  wiDynamicPromptCallbackTypes() ++++++++++", 5 );
        if(actionTypesAndNames.isEmpty())
        {
        	ECRTrace.println( "++++++++++  CreateDeliverableCommand:  " + "WARNING!!! table got from catlet is empty check catlet and model!!!!! ++++++++++", 5 );
        }
        else
        {
        	System.out.println("Filling the Action Types Table");
        	this.actionTypesAndAliases = actionTypesAndNames;
        }
    }
    
    /**
     * Returns the action type names, reordered by the DefaultSearchActionType setting, or null if
     * the catlet never supplied a non-empty table.
     */
    public String[] getListOfTypes( )
    {
        ECRTrace.println( "********** CreateDeliverableCommand.getListOfTypes() **********", 5 );
        
        // Stays null when no types are known, and the caller then receives null.
        String[] listOfActionTypes = null;
	// Create the dynamic prompt event, no selected object because action types are a admin type and there are no objects of this type
        fireECRDynamicPromptEvent( new ECRDynamicPromptEvent( this, "getActionTypes", "" ) );
	ECRTrace.println( "CreateDeliverabelCommand:  firing ECRDynamicPromptEvent with getTypes", 4 );
	
	// This relies on the listener answering inside the fire call above, so the table must be
	// filled before this check.
	if( actionTypesAndAliases == null )
        {
           System.out.println("ECONtbkView.fillTypeList():  ERROR--the type list is empty!!!!!!!!!!!!!!!!!");
        }
        else
        {
           // The array size equals the key count, so the enumeration fills every slot exactly
           // once. Hashtable key order is not fixed, which is why the list is reordered
           // afterwards.
           int listSize = actionTypesAndAliases.size();
           ECRTrace.println("The number of action types is " + listSize);
           String[] listOfTypes = new String[listSize];
           Enumeration keys = actionTypesAndAliases.keys();
	   int i=0;
           while( keys.hasMoreElements() )
           {
           	listOfTypes[i]  = (String) keys.nextElement();
	        ECRTrace.println( i + "  " + listOfTypes[i] );
		i++;
            }
	    // Reorder the list using the DefaultSearchActionType
            listOfActionTypes = reorderlistofTypes( listOfTypes, ECRConstants.getString("DefaultSearchActionType") );
        }
        return listOfActionTypes;
    }
    
    /**
     * Accepts the selection for addition.
     */

    public void okModification()
    {
        // The current search selection goes to the catlet, which is tagged with theType as the
        // node type to create.
        ECRTrace.println( "********** CreateDeliverableCommand.okModification() **********", 5 );

        // Get the selected node from the search dialog
        Vector selectedNodes = sd.srchCtrl.getSelection();
        // and pass it to the catlet
	((ECRCATlet)getMasterCATlet()).returnQueryResult( selectedNodes, theType );
    }

    /**
     * Returns the title for the title bar of the
     * Search Dialog box.
     */

    public String getTitle()
    {
        ECRTrace.println( "********** CreateDeliverableCommand.getTitle() **********", 5 );

        return EnoviaLanguage.ECRRB.getString( "AddDeliv" );
    }

    /**
     * Returns null for a top panel.
     *
     * @return The top panel.
     */

    public JPanel defineTopPanel()
    {
        // Null means the search dialog shows no extra top panel.
        return null;
    }

    /**
     * The stop method. Hides the Search Dialog
     * and removes its listeners.
     */

    public void stop()
    {
        ECRTrace.println( "********** CreateDeliverableCommand.stop() **********", 5 );
        // The dialog may never have been built, so it is hidden and unhooked only when it exists.
        if( sd != null )
        {
            sd.setVisible( false );
            sd.OKButton.removeActionListener( this );
            sd.CancelButton.removeActionListener( this );
        }
    }

    /**
     * Returns false to indicate that the command
     * is not deletable.
     *
     * @return Always false.
     */

    public boolean isDeletable()
    {
        ECRTrace.println( "********** CreateDeliverableCommand.isDeletable() **********", 5 );
        return false;
    }
    
   /**
    * Stores the listener under the dynamic prompt listener class key, so only the dynamic prompt
    * fire loop delivers to it.
    */
   public synchronized void addECRDynamicPromptEventListener( ECRDynamicPromptEventListener listener )
   {
        ECRTrace.println( "++++++++++ CreateDeliverableCommand:  addECRDynamicPromptEventListener() ++++++++++", 5 );
      	// The Class key is resolved once by name and then cached in the static field.
      	listenerList.add( class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener, listener );
   }
   
    public synchronized void addECRCommandEventListener(ECRCommandEventListener listener)
    {
        ECRTrace.println( "++++++++++ CreateDeliverableCommand:  addECRCommandEventListener() ++++++++++", 5 );
	// Stores the listener under the command listener class key, the one fireECRCommandEvent
	// matches on.
	listenerList.add( class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener, listener );
    }
    // This notifies the registered command event listeners
    protected void fireECRCommandEvent(ECRCommandEvent e)
    {
        ECRTrace.println( "++++++++++ CreateDeliverableCommand:  fireECRCommandEventListener() ++++++++++", 5 );
	// EventListenerList returns pairs of (class, listener). The loop runs from the end, so
	// listeners are called in reverse order of registration.
	Object[] listeners = listenerList.getListenerList();
        // Each listener occupies two elements - the first is the listener class
	// and the second is the listener itself
        for (int i = listeners.length-2; i>=0; i-=2) 
        {
		// Class objects are compared by identity, so only listeners added under exactly this key
		// are called.
		if (listeners[i] == (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener)) 
			((ECRCommandEventListener)listeners[i+1]).wiCommandPerformed(e);
        }
    }
    // This notifies the registered dynamic prompt listeners
    protected void fireECRDynamicPromptEvent(ECRDynamicPromptEvent e)
    {
        ECRTrace.println( "++++++++++ ECONtbkView:  fireECRDynamicPromptEvent() ++++++++++", 5 );
	// Uses the same pair layout and reverse order as fireECRCommandEvent, filtered on the dynamic
	// prompt listener key.
	Object[] listeners = listenerList.getListenerList();
        System.out.println("The length of the list is " + listeners.length);
	// Each listener occupies two elements - the first is the listener class
	// and the second is the listener itself
        for (int i = listeners.length-2; i>=0; i-=2) 
        {
		
		if (listeners[i] == (class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener)) 
		{	
			System.out.println("It's a ECRDynamicPromptEventListener");
                	((ECRDynamicPromptEventListener)listeners[i+1]).wiDynamicPrompt(e);
		}
        }
    }

	/**
	 * Resolves a class by name. A missing class becomes a NoClassDefFoundError, so callers need
	 * not handle checked exceptions.
	 */
	static Class class$(String x0)
	{
		try
		{
			return Class.forName(x0);
		}
		catch(ClassNotFoundException x1)
		{
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}
	/**
	 * Lazily filled Class cache used as the listener key. It stays null until first use.
	 */
	static Class class$com$lanvebex$enovia$ecr$catlet$event$ECRDynamicPromptEventListener;
	static Class class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener;

}

/*
    DESCRIPTION OF LOGIC:
 
      create object command uses the generic
      AddObjectCommand and a custom search dialog
 */
