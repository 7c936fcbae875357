package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;

import java.util.Vector;

/**
 * This class process the right user selection in VPM1, and launch the query catlet.<br>
 * 
 */
public class VPM1Command_QueryClash extends VPM1CommandItem {
	
	//*****************************************************************************
	// variable declaration
	//*****************************************************************************
	/**
	 * Trace object associated with this class.<br>
	 */
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
	
	/**
	 * This Vector contains the registered FilesListener objects.<br>
	 */
	private Vector filesListeners;
	
	//*****************************************************************************
	// constructor declaration
	//*****************************************************************************
	/**
	 * Constructor by default.<br>
	 */
	
	public VPM1Command_QueryClash ()
	{
		// Both constructors create the listener list and register this object as a publisher.
		super("VPM1Command_QueryClash");
		trace.println ("VPM1Command_QueryClash");
		initParameters();	
		
		// Must be created before any listener is added, since addFilesListener and
		// removeFilesListener use the field without a null check.
		filesListeners = new Vector();
		
		Hookup.addPublisher (this);
	}
	/**
	 * Constructor with a name.<br>
	 * Name is needed for menu items if needed.
	 * @param name String item name used optionaly for context menu.
	 */
	public VPM1Command_QueryClash (String name)
	{
		// Like the default constructor, this path creates filesListeners and registers this
		// object as a publisher.
		super(name);
		trace.println ("VPM1Command_QueryClash");
		initParameters();	
		
		filesListeners = new Vector();
		
		Hookup.addPublisher (this);
	}
	/**
	 * This method fill some instances parameters of the command.<br>
	 * Objects types, multiple selections, object depth and requested data are checked here.<br>
	 */
	private void initParameters ()
	{
		trace.println ("VPM1Command_QueryClash::initParameters");
				
		//this object will be present into the context menu
		setObjectTypes(4);

		// Query Clash asks for depth 3, one less than the Replace Where Used commands, which ask
		// for 4.
		setObjectDepth(3);

		//multi selection is disabled !
		setMultiSelection(0);

		//requested server data level.
		setServerLevel("[01.05.10;INFINITY]");

		//server startup 
		setServerStartup("ExecuteQuery");
	}
	/**
	 * IsDisplayableFor method test if the command must be displayed or not in the context menu.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @return boolean true if the command must be displayed
	 */
	public boolean IsDisplayableFor(PELeaf[] leafs)
	{
		trace.println ("VPM1Command_QueryClash::IsDisplayableFor");

		//Is the service activated and object is valid.
		return super.IsDisplayableFor(leafs) && vpmSettingsServices.isQueryClashRequired();
	}
	/**
	 * Run method is called to perform The Query Clash Action.<br>
	 * @param	leafs Array of PELeaf the objects clicked
	 * @param	params Array of parameters
	 */
	public void Run(PELeaf[] leafs, String[] params)
	{
		trace.println ("VPM1Command_QueryClash::run");
		// Every clicked leaf is processed in turn, and each one resolves to its root, so two
		// leaves under the same root launch the same query twice.
		for( int i = 0; i < leafs.length; ++i)
		{
			queryClash(leafs[i]);
		}
	}
	/**
	 * AmISelected method does the processing process associated with the command when selected.<br>
	 * @param	params Array of parameters
	 * @return	boolean true if command is selected, false if command is unselected
	 */
	public boolean AmISelected(String[] params)
	{
		trace.println ("VPM1Command_QueryClash::AmISelected");
		return super.AmISelected(params);
	}
	/**
	 *  method to query clash from VPMNAV
	 *  @param	leaf the object to query.<br>
	 *  
	 */
	private void queryClash(PELeaf leaf)
	{
		// Each call stores the root leaf, builds the query URL, creates a CATlet, then publishes a
		// FilesEvent with state 2 so listeners treat it as a file open.
		trace.println ("VPM1Command_QueryClash::queryClash");
		
		String url;
		String catlet_type;
		
		String specification;
		String port;

		//first get the root.
		PELeaf rootLeaf = vpmTreeServices.getRootNode(leaf);
		
		//push the uuid of the PELeaf item into global data space.
		//this method is used by the caller side to pass parameter
		//to the current CATLet.

		String index = rootLeaf.getUuid().toFullString().toUpperCase().substring(34,50);
		
		//OK store it !
		dataObjectStore.put(index,rootLeaf);

		//resolve the root type.
		rootLeaf.getType().getName();

		// The server is fixed to the local host here, whereas the Replace Where Used and Refresh
		// commands read the protocol from DataSettingManager.
		String serverName = "http://"+"localhost/";
		
		//get the root protocol.
		String protocol = rootLeaf.getFrom().getName();

		//get the specification to load according to the protocol of object
		//applicative model
		if (protocol.equals("CDMA Driver"))
		{
			// Every branch uses the same CATlet type; only the specification depends on the
			// protocol of the root.
			catlet_type = "JAVAQUERYTOOL";						

			specification = "Query_CDMA";
		}
		else if (protocol.equals("Classic VPM1"))
		{
			catlet_type = "JAVAQUERYTOOL";	
			
			specification = "Query_Vpm1";
		}
			else
			{
				catlet_type = "JAVAQUERYTOOL";
				// For any other protocol the URL carries the literal text "Specification=null".
				specification = null;
			}
		
		//suffix the url with specific param to inform
		//the catlet about...current VPM1 document !
		port = "&_queryclash="+rootLeaf.getUuid().toFullString();
		
		//store the URL
		url = serverName+"casta/type.com.casta.generic.Query/?CATLET_TYPE="+catlet_type+"&Specification="+specification+"&_portalObject="+port;

		// A single document holding the query URL is sent with the event.
		Document[] docs = new Document[1]; 
		docs[0] = new URLDocument(url);
		
		String[] sendMsg = new String[1];
		sendMsg[0] = "ANY";

		//set close cursor
		CommonSupport.showWaitingCursor();		
		
		// Stays null if CATlet creation throws, and the event is still fired with a null CATlet
		// name.
		String catletName = null;
		
		try
		{
		
			// Any Throwable is caught and only printed, so the waiting cursor below is always
			// hidden.
			catletName = CommonSupport.createCATlet(catlet_type);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		// Hidden before firing the event; fireFilesEvent shows and hides its own waiting cursor.
		CommonSupport.hideWaitingCursor();
		
		//fire event with the docs, the messages and the catlet name
		fireFilesEvent(new FilesEvent(this, docs, sendMsg, catletName, 2));
	}
	/**
	 * Calls all FileListener implementors when a file is opened.<br>
	 * 
	 * @param  event FilesEvent event object.
	 */
	public void fireFilesEvent(FilesEvent event)
	{
		// Only state 2 is delivered to listeners, and always as filesOpened; any other state shows
		// and hides the cursor without notifying anyone.
		Vector targets;
		CommonSupport.showWaitingCursor();
		//event treatment in case of file open
		if (event.getState() == 2) {
			// The list is copied under the same lock used by add and remove, so listeners can add
			// or remove themselves during notification without disturbing the loop.
			synchronized (this) {
				if (filesListeners != null) 
				{
					targets = (Vector)filesListeners.clone();
				} else 
				{
					targets = new Vector();
				}
			}

			// Listeners are called outside the lock, in registration order; an exception from one
			// stops the rest and leaves the waiting cursor shown.
			for (int i = 0; i < targets.size(); i++) {
				FilesListener l = (FilesListener) targets.elementAt(i);
				l.filesOpened(event);
			}
		}
		CommonSupport.hideWaitingCursor();
	}
	/**
	 * Adds a FilesListener.<br>
	 * 
	 * @param l FilesListener object.
	 */
	public synchronized void addFilesListener(FilesListener l) {
		// Vector allows duplicates, so a listener added twice is notified twice.
		filesListeners.addElement(l);
	}

	/**
	 * Removes a FileListener.<br>
	 * 
	 * @param l FilesListener object.
	 */
	public synchronized void removeFilesListener(FilesListener l) {
		// Removes only the first matching entry.
		filesListeners.removeElement(l);
	}
}
