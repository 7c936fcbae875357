package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.graphImpl.GraphActionImpl;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.GraphActionsEvent;
import com.lanvebex.catweb.project.driverIF.GraphActionsListener;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCalendarImpl;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectLink;
import com.lanvebex.catweb.project.driverIF.ProjectTask;

import java.awt.Color;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

public class GanttLaunch implements ApplicationDriver, GraphActionsListener, ProjectTaskVPM1Listener,FilesListener 
{
	private Trace ganttTrace= Trace.getInstance("GANTTLAUNCH");

    private static final String ProjectManagerlabel = "Project-Manager";
    protected static final String Str_toGantt = ProjectLanguage.getWidgetsString("Str_toGantt");
	private String stat = "Begin";
	private String label = "";
	private SecurityIF interfaceSecurity = null;

	InformationObject InfObj = null;
	Vector vecDisplayedTasks;
	Vector vecDisplayedTasksName;
	String uuidCastaBrowsered = "0"; 
	private Vector graphActionsListeners;
	private Vector portalListeners;
    private Vector vpm1ActionsListeners;
	private Vector filesListeners;
	Hashtable hashDocs;
	Hashtable hashDocDescription;
    Hashtable hashTasks; // hash of ProjectTaskVPM1Impl indexed on the uuid (allow to find the object when a GraphActionChanged event occur)
    public static boolean interpret = false;
    ProjectVPM1Impl project; 
    String urlAction="http://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=";

    String urlNavigation="&navigation=none";
    String newUrlAction="httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?_portalCommandName=EditAction&_actionId=";
    String urlRefresh="&Refresh=Refresh";
    String urlToolbar="&toolbar=false";
    
    
	/**
	 * Constructor
	 */
	public GanttLaunch()
	{
		hashDocs = new Hashtable();
		hashDocDescription = new Hashtable();
        hashTasks = new Hashtable();
		vecDisplayedTasks = new Vector();
		vecDisplayedTasksName = new Vector();
		portalListeners = new Vector();
		graphActionsListeners= new Vector();
        vpm1ActionsListeners= new Vector();
		filesListeners = new Vector(); 
		// This registers the driver as a publisher at construction. Subscriptions happen later, in
		// start and actionSelected.
		Hookup.addPublisher(this);
	}//-------[end of constructor]-----------------
	
	
//H1 *****************************************************
//H2 * methods needed for the GraphActionsEvent management
//H1 *****************************************************

	/***********************************************************
	 * fire a GraphActions event
	 * @param event the GraphActions event to fire
	 *
	 */
	public void fireGraphActionsEvent(GraphActionsEvent event)
	{
	    // The state value picks the callback: 0 selected, 1 changed, 2 opened. Any other value
	    // reaches no listener.
	    if (event == null)
			return;
        
		// opened
		if (event.getState() == 2)
		{
			for (int i = 0; i < graphActionsListeners.size(); i++)
			{
				((GraphActionsListener) graphActionsListeners.elementAt(i)).graphActionsOpened(event);
			}
		}

		// selected
		if (event.getState() == 0)
		{
			for (int i = 0; i < graphActionsListeners.size(); i++)
			{
				((GraphActionsListener) graphActionsListeners.elementAt(i)).graphActionsSelected(event);
			}
		}
		
		// changed
		if (event.getState() == 1)
		{
			for (int i = 0; i < graphActionsListeners.size(); i++)
			{
				((GraphActionsListener) graphActionsListeners.elementAt(i)).graphActionsChanged(event);
			}
		}    

	}//-------[end of fireGraphActionsEvent]-----------------
	
	/***********************************************************
	 * add an element to the GraphActionsListener 
	 *
	 *	@param graphActionsListener
	 */
	public synchronized void addGraphActionsListener(GraphActionsListener graphActionsListener) 
	{
		graphActionsListeners.addElement(graphActionsListener);
	}//-------[end of addGraphActionsListener]-----------------
	
	public synchronized void removeGraphActionsListener(GraphActionsListener graphActionsListener) 
	{
		graphActionsListeners.removeElement(graphActionsListener);
	}//-------[end of removeGraphActionsListener]-----------------


	/***********************************************************
	 * Invoked when action(s) are selected.
	 * @param ev
	 */
	public void graphActionsSelected(GraphActionsEvent ev)
	{
		// Events sent by any GanttLaunch are ignored so that our own notifications do not loop
		// back.
		if(ev.getSource() instanceof GanttLaunch)
			return;
			
	    if (ev.getState() == 0)
		{
			ganttTrace.println(" @ GRAPHACTIONS SELECTED by " + ev.getSource());
			GraphAction[] actions = ev.getListOfActions();
			if( actions.length ==0 )
				return;
                
			GraphAction action = actions[0];
		}

	}//-------[end of graphActionsSelected]-----------------

	/***********************************************************
	 * Invoked when action(s) are changed.
	 * @param ev
	 */
	public void graphActionsChanged(GraphActionsEvent ev)
	{
		// We don't care of our own events
		if(ev.getSource() instanceof GanttLaunch)
			return;
			
		if (ev.getState() == 1)
		{
			ganttTrace.println(" @ GRAPHACTIONS CHANGED by " + ev.getSource());
                        
			GraphAction[] actions = ev.getListOfActions();
			if( actions.length >0 )
			{
				GraphAction action = actions[0];
			}
		}

	}//-------[end of graphActionsChanged]-----------------
	
	/***********************************************************
	 * Invoked when action(s) are opened.
	 * @param ev
	 */
	public void graphActionsOpened(GraphActionsEvent ev)
	{
	    
		// We don't care of our own events
		if(ev.getSource() instanceof GanttLaunch)
			return; 
			
		// we only care of when an event is open
		if ( ev.getState() != 2)
			return;

		ganttTrace.println(" @ GRAPHACTIONS OPENED by " + ev.getSource());

		GraphAction[] actions = ev.getListOfActions();
        
		// if an action is selected
		if( actions.length ==0 )
			return;
        
		// we take the first action
		GraphAction action = actions[0];
        
		// when we open the first action we want to double click on it
		if (isDisplayed(action)==true){
			this.launchCastabrowser(action.getName(),true); 
		}
		
	}//-------[end of graphActionsOpened]-----------------
	
	
	
//H1 *****************************************************
//H2 * methods needed for the PortalURL event management
//H1 *****************************************************

	/***********************************************************
	 * add an element to the PortalURLListener 
	 *
	 *	@param portalURListener
	 */
	public void addPortalURLListener(PortalURLListener portalURListener) 
	{
		portalListeners.addElement(portalURListener);
	}//-------[end of addPortalURLListener]-----------------
	
	public void removePortalURLListener(PortalURLListener portalURLListener) 
	{
		portalListeners.removeElement(portalURLListener);
	}//-------[end of removePortalURLListener]-----------------
	
	/***********************************************************
	 * fire a PortalURL event 
	 * 
	 * @param event
	 *
	 */
	public void firePortalURLEvent(PortalURLEvent event)
	{
		Vector listeners;
		synchronized (this)
		{
			// Listeners are copied under the lock so that a listener added or removed during
			// dispatch does not disturb the loop.
			listeners = (Vector) portalListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++)
		{
			((PortalURLListener) listeners.elementAt(i)).portalURLSelected(event);
		}
		
	}//-------[end of firePortalURLEvent]-----------------
	
	
//H1 *****************************************************
//H2 * methods needed for the FilesEvent management
//H1 *****************************************************

	/***********************************************************
	 * fire a Files event
	 * 
	 * @param fileEvent
	 *
	 */
	public void fireFilesEvent(FilesEvent fileEvent)
	{
		if (fileEvent == null)
			return;
	
		// opened
		if (fileEvent.getState() == 2)
		{
			for (int i = 0; i < filesListeners.size(); i++)
			{
				((FilesListener)filesListeners.elementAt(i)).filesOpened(fileEvent);
			}
		}
		
	}// -------[end of fireFilesEvent]-----------------
	
	/***********************************************************
	 * add an element to the FilesListener
	 * 
	 * @param listener
	 *
	 */
	public synchronized void addFilesListener(FilesListener listener) 
	{
		filesListeners.addElement(listener);
	}// -------[end of addFilesListener]-----------------
	
	/***********************************************************
	 * remove an element to the FilesListener 
	 * 
	 * @param listener
	 *
	 */
	public synchronized void removeFilesListener(FilesListener listener) 
	{
		filesListeners.removeElement(listener);
	}// -------[end of removeFilesListener]-----------------
	

//H1 *****************************************************
//H2 * methods needed for the ProjectTaskVPM1Listener management
//H1 *****************************************************
  /**
 * @param event java.util.EventObject
 */
public void projectTaskVPM1Changed(java.util.EventObject event) 
{

 // we are concerned only by ProjectTaskVPM1Impl object
	ProjectTaskVPM1Impl projectTaskVPM1Impl = (ProjectTaskVPM1Impl) event.getSource();

	ganttTrace.println(" projectTaskVPM1Changed " + projectTaskVPM1Impl.getName());
	
	// if already there it means that we have to interpret the message and redisplay the gantt
	if (isDisplayed(projectTaskVPM1Impl)==true)
	{

		// A change only refreshes the browser if it is showing this task, and then re-activates
		// the "Project VPM1 Actions" CATlet.
		if (isCastaBrowsered(projectTaskVPM1Impl.getName())) 
		{
			// we consider that it is the object browsered
			// we need to reactivate the CATBrowser in order to vizualize our change
			this.launchCastabrowser(projectTaskVPM1Impl.getName(),false); 
			String[] instances = CommonSupport.getInstanceNamesforType("PROJECT_MANAGER");

			if (instances != null && instances.length > 0)
			{
				ganttTrace.println(" @ activate the CATlet " + instances[0]);
			
				for (int i = 0; i < instances.length; i++)
                {
					if (instances[i].compareTo("Project VPM1 Actions") == 0)
						CommonSupport.activateCATlet(instances[i]);
                }
            }
		}
	}
	// otherwise it means that we have a new event created
	else
	{
		// An unseen task is registered by name in hashTasks and listened to, so later URL
		// operations can find it.
		vecDisplayedTasks.addElement(projectTaskVPM1Impl);
		hashTasks.put(projectTaskVPM1Impl.getName(),projectTaskVPM1Impl);
		projectTaskVPM1Impl.addProjectTaskVPM1Listener(this);
	}
	
}//-------[end of projectTaskVPM1Changed]-----------------
	

/**H1 *****************************************************
 * manage a document is opening
 */
  /**
 * @param event filesEvent
 */
public void filesOpened(FilesEvent event) 
{
 
 if (event.getState() !=2)
	 return;
 
 ganttTrace.print(" A file was opened :");
 
 Document[] docs = event.getFiles();
	
 for(int i=0;i<docs.length;i++)
 {
	 Document thisDoc = docs[i];	  
	 
	 String thisString = thisDoc.getPathName();

	 ganttTrace.println(thisString);
    
	 // if it concern a ProjectTODO, it means that we have to analyse this URL 
	 if (thisString.indexOf(urlAction)!= -1 && interpret)
		 requestInterpretor(thisString);				  
 
 }
 
}//-------[end of filesOpened]-----------------
	
	
	public void filesSelected(FilesEvent event) 
	{
	}
	
	public void filesUnselected(FilesEvent event) 
	{
	}
 

//H1 *****************************************************
//H2 * methods of the DataDriver interface
//H1 *****************************************************

	public void start(InformationObject clientInformation)
	{
	    ganttTrace.println("------> GanttLaunch Driver Is Starting");
	    InfObj = clientInformation;
	    String clientID = (String)clientInformation.getProperty("ClientID");
	    String host = (String) clientInformation.getProperty("Host");
	    String userName=(String)clientInformation.getProperty("userName");

	    interfaceSecurity =new defaultSecurityIFImpl();
	    ganttTrace.println("------> GanttLaunch Has started");
	    
	    // File events are subscribed only after start, so filesOpened never runs before the driver
	    // has started.
	    Hookup.subscribe(this,"com.lanvebex.catweb.base.event.FilesListener");
	}//-------[end of start]-----------------
	
	public String getName()
	{
		return new String("GanntLaunch");
	}//-------[end of getName]-----------------

	public String getLabel()
	{
		return label;
	}//-------[end of getLabel]-----------------

	public void setLabel(String label)
	{
		this.label = label;
	}//-------[end of setLabel]-----------------

	public String getStatus()
	{
		return stat;
	}//-------[end of getStatus]-----------------

	public void setStatus(String stat)
	{
		this.stat = stat;
	}//-------[end of setStatus]-----------------

	public SecurityIF getSecurityIF()
	{
		return interfaceSecurity;
	}//-------[end of getSecurityIF]-----------------

	public boolean isLicensingOK()
	{
		return true;
	}//-------[end of isLicensingOK]-----------------

	/***********************************************************
	 * iuse: 0 context, 1 menu bar, 2 tool bar
	 */
	public String[] getSupportedFor(int iuse)
	{
		// Only the menu bar (1) offers an entry, "ACTION". Every other use gets an empty array,
		// never null.
		String[] toReturn = null;

		if (iuse == 0)
		{
			toReturn = new String[0];
		}
		
		else
		if (iuse == 1)
		{
			toReturn = new String[1];
			toReturn[0] = "ACTION";	
		}
		
		else
		if (iuse == 2)
		{
			toReturn = new String[0];
		}
		else
		{
			toReturn = new String[0];
		}

		return toReturn;
	}//-------[end of getSupportedFor]-----------------

	public boolean allowsMultiSelection(int iuse)
	{
		if (iuse == 0)
		{
			return true;
		}
		
		else
		if (iuse == 1)
		{
			return true;
		}

		
		else
		if (iuse == 2)
		{
			return true;
		}

		else
			return false;
	}//-------[end of allowsMultiSelection]-----------------

	public elementPath[] askFor(int iuse,PELeaf[] pes)

	{
		elementPath[] toReturn = null;

		// Matches getSupportedFor: only the menu bar gets a path, the single leaf Str_toGantt.
		// Every other use gets null.
		if (iuse == 0)
		{
			toReturn = null;
		}
		else
		if (iuse == 1)
		{
			toReturn = new elementPath[1];
			toReturn[0] = new elementPath(Str_toGantt, elementPath.Leaf);
		}
		else
		if (iuse == 2)
		{
			toReturn = null;
		}
		else
		{
			toReturn = null;
		}

		return toReturn;
	}//-------[end of askFor]-----------------


    /**
     * @param uuid the uuid of the action to browse
     * @param withcreate create a new browser when none exists
     */
  	public void launchCastabrowser(String uuid,boolean withcreate) 
    {
		
		ganttTrace.println(" !!!!!!!!!!!!!!!!!We have launched a BROWSER!!!!!!!!!!!!!!!!");

		// keep this uuid
		uuidCastaBrowsered = uuid;
		
		// create the url
		String thisollaction = newUrlAction+uuid+urlRefresh+urlToolbar;
		PortalURL[] URLs = null;
		try 
		{
			// Nothing in the try can fail in practice, so URLs is never null below.
			URLs = new PortalURL[1];
		}
		catch(Exception e)
		{
			ganttTrace.println("** PortalURL cannot be created ");
			if(ganttTrace.getActive())
				e.printStackTrace();
		}
		// create the command
		String vpmCommand = "Browser";

		String contentType="text/html";
		String instanceName="";

		String [] alreadyExistingIds = PortalRegistry.getInstancesNameForType(contentType);

		if (alreadyExistingIds.length != 0)
		{
	
				for (int i=0; i<alreadyExistingIds.length;i++)
					ganttTrace.println("instances "+alreadyExistingIds[i]);
		
			// if there are some already existing instances, takes the first one
			// (assume there are only one)
			instanceName=alreadyExistingIds[0];
			ganttTrace.println(" instanceName "+instanceName);
			URLs[0] = createPortalURLWithInstance(thisollaction,instanceName);
		}
		else 
		{
		
			// replace the previous PortalURL by a new one containing a vpmCommand
			if (withcreate)
				URLs[0] =  createPortalURLWithType(thisollaction,vpmCommand);   
			else
				return;					
		}
		
		// send the notification
		PortalURLEvent portalEvent = new PortalURLEvent(this, URLs, 0);
		firePortalURLEvent(portalEvent);
			
	}// -------[end of launchCastabrowser]-----------------



/**H1 *****************************************************
 * Create a PortalURL object with a vpm command
 */
  /**
 * @param commandName java.Lang.String 
 */
private PortalURL createPortalURLWithType(String projectName,String commandName)
{

	// create the PortalURL object
	String projectURL = projectName;

	PortalURL portalURL = null;
	try
	{
		// "?" or "&" is chosen so that Command is appended as a valid query argument. Example:
		// "a?x=1" becomes "a?x=1&Command=Browser".
		if(projectURL.indexOf("?") == -1)
		{
			String urlAndType = projectURL + "?" + "Command" + "=" + commandName;	    
			portalURL =  new PortalURL(urlAndType);
		}
		else
		{
			String urlAndType = projectURL + "&" + "Command" + "=" + commandName;	    
			portalURL =  new PortalURL(urlAndType);
		}
	}
	catch(Exception e)
	{
		ganttTrace.println("** PortalURL cannot be created from " + projectName);
		if(ganttTrace.getActive())
			e.printStackTrace();
	}
	   
	return portalURL;
     
}//-------[end of createPortalURLWithType]-----------------


	
/**H1 *****************************************************
 * Create a PortalURL object with an instance name
 */
private PortalURL createPortalURLWithInstance(String projectName,String instance)
{

	// create the PortalURL object
	String projectURL = projectName;
	String instanceName = instance;
	PortalURL portalURL = null;
    
	try
	{
		// The same joining rule as above, with InstanceName as the argument.
		if(projectURL.indexOf("?") == -1)
		{
			String urlAndType = projectURL + "?" + "InstanceName" + "=" + instanceName;	    
			portalURL =  new PortalURL(urlAndType);
		}
		else
		{
			String urlAndType = projectURL + "&" + "InstanceName" + "=" + instanceName;	    
			portalURL =  new PortalURL(urlAndType);
		}
	}
	catch(Exception e)
	{
		ganttTrace.println("** PortalURL cannot be created from " + projectName);
		if(ganttTrace.getActive())
				e.printStackTrace();
	}
	
	return portalURL;
     
}//-------[end of createPortalURLWithInstance]-----------------
	

	/**
	 * get the NLS name of the Project CATlet
	 */
	private String getNLSProjectCATletLabel()
	{
	    // Falls back to the fixed label when no mpx command belongs to ProjectCATlet.
	    PortalMIMECommand[] commands = PortalRegistry.getMIMETypesForExtension("mpx").getCommandsList();

	    for (int i=0;i<commands.length;i++)
	    {
		String cmdname = commands[i].getCommandName();
		if (cmdname.equals("com.lanvebex.catweb.project.catlet.ProjectCATlet") ==true)
		{
		    return commands[i].getNLSName();
		}

	   }
		// in the case it doesn't exist return the value
		return GanttLaunch.ProjectManagerlabel;

	}	


	/**H1 *****************************************************

	 *  request the connector
	 *  called by portalAction
	 * 	
	 *	only the actions management is taken into account
	 *
	 * 	@param urllocation the url containing parameters to access the database
	 */


	public void requestInterpretor( String urllocation)
	{
	    String Uuid = null, operation=null;
	    PortalURL url;

	    try 
		{
			url = new PortalURL(urllocation);
		}
		catch(Exception e) 
		{
			ganttTrace.println("--- Invalid PortalURL ---");
			e.printStackTrace();
			return;       
		}

		// keep the uuid of the projectTask
        Uuid=url.getValueOfArgument("Uuid"); 
        ganttTrace.println(" uuid ="+Uuid);
        operation=url.getValueOfArgument("operation");
	    ganttTrace.println(" Operation = "+operation); 
    
	    if (operation ==null)
	    		return;

		ProjectTask action =null;
		// Uuid may be null when the URL has no Uuid argument. Hashtable.get then throws
		// NullPointerException.
		ProjectTaskVPM1Impl task = (ProjectTaskVPM1Impl) hashTasks.get(Uuid);
	    ganttTrace.println(" task "+task);
	    
	   // see if this action already displayed
	   if (task != null)
	   {	   
		action = task;
		// add a document
		if (operation.equals("adddoc") && GanttProperties.getVisibility("link.visible"))
		   {
		   	parseAssociatedDataMessage(task.composeGetDocumentsRequest(), task);		   }
		// remove a document 
		// we have to read again all the documents because we don't know wich one have been removed
		else if (operation.equals("removedoc") && GanttProperties.getVisibility("link.visible"))
		{
			ganttTrace.println(" removedoc ");
		    // keep the name of all the documents associated at the current action
		    Vector associatedDocumentsName = parseAssociatedDataMessage(task.composeGetDocumentsRequest());
		    if (associatedDocumentsName == null)
		    	return;

			// look for the outputs
			GraphLink [] links = task.getOutputs();
		   
			for (int i=0;i<links.length;i++)
			{
				ProjectLink thisLink= (ProjectLink) links[i];
				Document doc = thisLink.associatedDoc();
			    
				// see if we don't find this document in the list of all the documents => means that it has been removed
				if (associatedDocumentsName.contains(doc.getPathName())==false)
				{
					ganttTrace.println(" the removed doc is finded : "+ doc.getPathName());
					task.removeOutput(thisLink);
					GraphActionImpl action1 = (GraphActionImpl) thisLink.to();
					// One end of a link can be null, since links are created before both tasks are
					// known.
					if (action1!=null)
						action1.removeInput(thisLink);
					// The vector is assumed to exist because every link was registered in hashDocs
					// when it was created. A link made elsewhere would make vec null here.
					Vector vec= (Vector) hashDocs.get(doc.getPathName()); 
					vec.removeElement(thisLink);
				}
			}
            
			// look for the inputs
			GraphLink [] inputLinks = task.getInputs();
		   
			for (int i=0;i<inputLinks.length;i++)
			{
				ProjectLink thisLink= (ProjectLink) inputLinks[i];
			    Document doc = thisLink.associatedDoc();
    
			    // see if we don't find this document in the list of all the documents => means that it has been removed
			    if (associatedDocumentsName.contains(doc.getPathName())==false)
		        {
		        	ganttTrace.println(" the removed doc is finded : "+ doc.getPathName());
		        	task.removeInput(thisLink);
		        	GraphActionImpl action1 = (GraphActionImpl) thisLink.from();
					if (action1!=null)
						action1.removeOutput(thisLink);
		        	Vector vec= (Vector) hashDocs.get(doc.getPathName()); 
		        	vec.removeElement(thisLink); 
		        }
			}
		}
		// modify the attributes of an existing task (typicaly a date)
		else if (operation.equals("updateattribs"))
		{
			ganttTrace.println(" updateDates ");
			task.updateDates();
		}
		// modify the status of a PROJECT TODO
		else if (operation.equals("changestatus"))
		{
			task.updateStatus();
		}
		else if (operation.equals("transfer"))
		{
			task.updateResources();
		}
		else if (operation.equals("newchild"))
		{
		   	ProjectVPM1Impl projectvpm1Impl=null;
		   	// if the action is already a project, that means that the new object
		   	// can be added to the existing project but if the task is not already a Project
		   	// it means that a new Project is going to be created and added also in the
		   	// displayed Project
		   	ProjectVPM1Impl graph =null;
			// A task that is already a Project takes the children directly. Otherwise, a name
			// without "--" is taken as first level and gets wrapped in a new ProjectVPM1Impl.
			if (task instanceof Project)
				projectvpm1Impl=(ProjectVPM1Impl) task;
			else
			{
				graph=(ProjectVPM1Impl) task.getGraph();
			    // we have to know if the task from which we double-click is already the second level
				// in that case we have to see if it projectvpmImpl is already in the Graph
			    // for that we look if there is a "--" in its name
				if (task.getName().indexOf("--")==-1)
				{
					projectvpm1Impl =new ProjectVPM1Impl(task);
					// This registers the new wrapper as displayed before its children are added,
					// and the redraw event below uses its graph.
					projectTaskVPM1Changed( new EventObject(projectvpm1Impl));
					action=(ProjectTask)projectvpm1Impl.getGraph();
				}
				else 
				{
					// decide that from now we are going to work in the second level 
					projectvpm1Impl=graph;
					action=graph;
				}
			}
			// update the VPM1 structure of the PELeaf
			projectvpm1Impl.updatePELeaf();
			PELeaf mainPE =projectvpm1Impl.getPELeaf();
			
			// send a navigation on this PELeaf, the result is an array of PELeaf containing all the children of the PELeaf
			DataDriverManager m = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
			PELeaf[] children =  m.navigateObject(mainPE, null).getReturnValues();
		  		
			for (int i=0;i<children.length;i++)
		   	{
		   	    PELeaf thisPE = children[i];
				// look if the action already exists or not
				// if different means only that it is a new action added
				ProjectTaskVPM1Impl projectTaskVPM1Impl = (ProjectTaskVPM1Impl) hashTasks.get(thisPE.getUuid().getIdent());
				if (projectTaskVPM1Impl == null)
				{
				    ProjectTaskVPM1Impl child = new ProjectTaskVPM1Impl(projectvpm1Impl,thisPE);
					// set the same graph to the child as it parent
					projectvpm1Impl.addAction(child);
					// add the child in the display
					projectTaskVPM1Changed( new EventObject(child));
				}
		   	}
		}
	}
	// it not already displayed
	else
	{
		// look that it concerns a new PROJECT TODO 
		// indeed it is not a DOCUMENT but an ACTION
		ProjectVPM1Impl projectvpm1Impl = project;
		// An unknown task is only accepted for "new". Its PELeaf must have been stored by
		// actionSelected under urlAction plus uuid, otherwise nothing is shown.
		if (operation.equals("new"))
		{
			action =projectvpm1Impl;
			Object obj =dataObjectStore.get(urlAction+Uuid);

			if (obj !=null)
			{
			    PELeaf pe = (PELeaf)obj;
				ProjectTaskVPM1Impl child = new ProjectTaskVPM1Impl(projectvpm1Impl,pe);
				// add the child in the display
				projectvpm1Impl.addAction(child);
				hashTasks.put(Uuid,child);
				vecDisplayedTasks.addElement(child);
			 }
			else
				return;
		} 
		else
			return;
	}
		
	// fire a GraphActionChanged event
	// in order to redraw

	ganttTrace.println(" fire a GraphActionchanged event");
	
	// One changed event goes out carrying the task, or for newchild/new the containing project.
	// State 1 means changed, as in fireGraphActionsEvent.
	GraphAction[] actions = new GraphAction[1];
	actions[0] =(GraphAction) action;

	String[] supportedTypes = { "ANY" };
    
	fireGraphActionsEvent(new GraphActionsEvent(this, actions, supportedTypes, null, 1));
    	    
	}//-------[end of requestInterpretor]-----------------
	

/**H1 *****************************************************
 * 
 * Recursive method which construct the list of all actions and the list
 * of all inputs/outputs docs related to these actions
 */
  /**
 * @param graph the project to analyse
 */
private void projectRelationships(Project graph)
{
   
	// compose the vector of all actions
	GraphAction[] allActions=graph.getAllActions();
	
	// big loop: look if all the actions of the given project are new or not	
	for (int j=0;j<allActions.length;j++)
	{
		ProjectTaskVPM1Impl taskImpl =(ProjectTaskVPM1Impl)allActions[j];
		String uuid_action = taskImpl.getName();
	
		// This checks vecDisplayedTasksName, which only this method fills. actionSelected clears
		// both lists before the top call, so re-running starts fresh.
		if (isDisplayed(uuid_action)==false)
		{
		    vecDisplayedTasksName.addElement(uuid_action);
			vecDisplayedTasks.addElement(taskImpl);
			taskImpl.addProjectTaskVPM1Listener(this);
			hashTasks.put(uuid_action,taskImpl);
			
			// get the associated documents
			if (GanttProperties.getVisibility("link.visible")) // visualisation de l'association de documents
			parseAssociatedDataMessage(taskImpl.composeGetDocumentsRequest(),taskImpl);

		   	// Nested projects are walked depth-first, so their tasks are registered before the
		   	// loop moves on to the next sibling.
		   	if (allActions[j] instanceof Project)
				projectRelationships((Project)allActions[j]);
	   }
		// it the action is already displayed, we have to check its parent
	   else
	   {
	   	 ganttTrace.println(" Remove Action "+uuid_action);
	   	
	   	 // get the graph in which the current task is
	   	 ProjectVPM1Impl g =(ProjectVPM1Impl)taskImpl.getGraph();
	   	 // if it is different, it means that the child has changed of parent
	   	 // so modify in first level and change the parent of the task
		 if (g.equals(project)==false)
		 {
			ProjectTaskVPM1Impl taskImpl2 =(ProjectTaskVPM1Impl) hashTasks.get(uuid_action);
			project.removeAction(taskImpl2);
			vecDisplayedTasks.removeElement(taskImpl2);
			vecDisplayedTasks.addElement(taskImpl);
			taskImpl.addProjectTaskVPM1Listener(this);
			hashTasks.put(uuid_action,taskImpl);
			
			 // get the associated documents
			if (GanttProperties.getVisibility("link.visible")) // visualisation de l'association de documents
			parseAssociatedDataMessage(taskImpl.composeGetDocumentsRequest(),taskImpl);
			
		}
		// now it already exists in the hashTtask
		else
		{
			// The task is already registered and still at top level. It is taken out of the top
			// project's action list but stays in the display lists.
			project.removeAction(taskImpl);
		}
	}
 }
	
}// -------[end of projectRelationships]-----------------



/**H1 *****************************************************
 * Construct the list of the different document, the construction
 * of the links is done after calling this method
 */
private Vector parseAssociatedDataMessage(String associatedDocsString)
{
    	int begin = 0,end =0;
    		
    	String strDocName="<DocName>"; 
    	String strDocIo="<DocIO>"; 
    	String strDocType="<DocType>";
    	String docName=null;
    	String docIO =null;
    	String docType =null;
    	String docDescription=null;
    	int beginIO=0,beginType=0,endType=0;
    		
        // This parser mirrors the two-argument version below and returns only the document keys,
        // built with the same name/description rules. The removedoc path uses it to find links
        // whose document is gone.
        int beginStatus=  associatedDocsString.indexOf ("<Status>", 0);
    	int endStatus = associatedDocsString.indexOf("</Status>",beginStatus);
    	String status = associatedDocsString.substring((beginStatus+"<Status>".length()), endStatus);
		
		
		int beginMessage =  associatedDocsString.indexOf ("<Message>", 0);
		int endMessage = associatedDocsString.indexOf("</Message>",beginMessage);
		String message = associatedDocsString.substring((beginMessage+"<Message>".length()), endMessage); 
		    	
		// analyse off character string and fill the vector

	Vector docNameVector = new Vector();
		
	// On "KO" null is returned, so the caller's removedoc loops leave the links as they are.
	if(status.equals("KO"))
	    return null;
	else 
	{
		begin = associatedDocsString.indexOf(strDocName,0);
	
	 	// loop on the documents name
	
	   	while(begin != -1)
		{
	    		end = associatedDocsString.indexOf("</DocName>",begin);
           	
			docName = associatedDocsString.substring((begin+strDocName.length()), end);

			beginIO = associatedDocsString.indexOf(strDocIo,begin);
			endType = associatedDocsString.indexOf("</DocIO>" , beginIO);
			docIO = associatedDocsString.substring((beginIO+strDocIo.length()), endType);
				
			beginType = associatedDocsString.indexOf(strDocType,beginIO);
			endType = associatedDocsString.indexOf("</DocType>" , beginType);
			docType = associatedDocsString.substring((beginType+strDocType.length()), endType);

			// if we have a VPM, we will have also a description	
		String strDocDescription="<DocDescription>";
		int currentPos = associatedDocsString.indexOf(strDocDescription,beginType);
		endType = associatedDocsString.indexOf("</DocDescription>" , currentPos);
		docDescription = associatedDocsString.substring((currentPos+strDocDescription.length()), endType);

		// keel in mind the description of the documents
		if (docDescription.length()>0)
			docNameVector.addElement(docDescription);
		else if (docType.equals("Model"))
       			docNameVector.addElement(docName);
		else if (docType.equals("Internal_file"))
			{
			    // This reads descriptions stored by the two-argument parser. An Internal_file seen
			    // for the first time adds nothing here.
			    docDescription = (String) hashDocDescription.get(docName);
			    if (docDescription != null)
				docNameVector.addElement(docDescription);
			}
		else 
			docNameVector.addElement(docName);

		begin = associatedDocsString.indexOf(strDocName,currentPos);
	   }

       } 
  
    	// fill the vector
    	return docNameVector;
    	
 }//-------[end of parseAssociatedDataMessage]-----------------	

/**H1 *****************************************************

 * Construct the different links creating all docs opening
 * For hashfille:
       key uuid (of the Action) 
       value (vector) name of all the docs

*/


private void parseAssociatedDataMessage(String associatedDocsString,ProjectTaskVPM1Impl projectTaskVPM1Impl)
{
    	int begin = 0,end =0;
    		
    	String strDocName="<DocName>"; 
    	String strDocIo="<DocIO>"; 
    	String strDocType="<DocType>";
    	String docName=null;
    	String docIO =null;
    	String docType =null;
    	String docDescription=null;
    	int beginIO=0,beginType=0,endType=0;
	Document doc;
	
        // Assumes the reply holds <Status> and <Message>; if a tag is missing, indexOf returns -1
        // and substring throws or cuts the wrong range. A "KO" status stops before any link is
        // built.
        int beginStatus=  associatedDocsString.indexOf ("<Status>", 0);
    	int endStatus = associatedDocsString.indexOf("</Status>",beginStatus);
    	String status = associatedDocsString.substring((beginStatus+"<Status>".length()), endStatus);
		
		
		int beginMessage =  associatedDocsString.indexOf ("<Message>", 0);
		int endMessage = associatedDocsString.indexOf("</Message>",beginMessage);
		String message = associatedDocsString.substring((beginMessage+"<Message>".length()), endMessage); 
		    	
	if(status.equals("KO"))
	    return;
	else 
	{
		begin = associatedDocsString.indexOf(strDocName,0);
	
	 	// loop on the documents name
	
	   	while(begin != -1)
		{
	    		end = associatedDocsString.indexOf("</DocName>",begin);
           	
			docName = associatedDocsString.substring((begin+strDocName.length()), end);

			beginIO = associatedDocsString.indexOf(strDocIo,begin);
			endType = associatedDocsString.indexOf("</DocIO>" , beginIO);
			docIO = associatedDocsString.substring((beginIO+strDocIo.length()), endType);
				
			beginType = associatedDocsString.indexOf(strDocType,beginIO);
			endType = associatedDocsString.indexOf("</DocType>" , beginType);
			docType = associatedDocsString.substring((beginType+strDocType.length()), endType);

			// skip the documents whose links of this type are not visible
			String visibility = docType;

	    		// Only the current document is skipped; the parse goes on with the next one.
	    		if(GanttProperties.getVisibility("link."+visibility+".visible")==false) {
				begin = associatedDocsString.indexOf(strDocName,endType);
				continue;
			}
			    
		Color thisColor= GanttProperties.getColor("link."+visibility+".color");
		if (thisColor==null)
		    thisColor = GanttProperties.getColor("link.color");


		// if we have a VPM, we will have also a description	
		String strDocDescription="<DocDescription>";
		// The search starts after <DocType>, so every document entry needs a <DocDescription> tag,
		// even an empty one. The next <DocName> search also starts from here, so a missing tag
		// throws or resumes from the wrong place.
		int currentPos = associatedDocsString.indexOf(strDocDescription,beginType);
		endType = associatedDocsString.indexOf("</DocDescription>" , currentPos);
		docDescription = associatedDocsString.substring((currentPos+strDocDescription.length()), endType);

		// keel in mind the description of the documents
		if (docDescription.length()>0)
		{
		    hashDocDescription.put(docName,docDescription);
		    // A non-empty description replaces the name as the key in hashDocs. Internal_file
		    // entries later look it up by their raw name, which only works if an entry with a
		    // description was parsed before them.
		    docName=docDescription;
		}
		else if (docType.equals("Model"))
			docName= docName;
		else if (docType.equals("Internal_file"))
		{
		    // An Internal_file with no description recorded earlier yields null, so no link is
		    // made for it.
		    docName = (String) hashDocDescription.get(docName);
		}

		    
		if (docName!=null)
                {
			ganttTrace.println(" docDescription ---> " + docName);
			doc = new Document(docName);
		
			// get the vector of link that can be already associated for this doc
			Vector vecLink = (Vector)hashDocs.get(docName);

			// The first task to cite a document creates a link with only one end set. Later tasks
			// fill the empty end or add new links to the same vector.
			if (vecLink ==null)
			{
				vecLink = new Vector();
				hashDocs.put(docName,vecLink);
				ProjectLinkVPM1Impl newLink = null;
				if (docIO.equals("I"))
				{
					newLink = new ProjectLinkVPM1Impl(null,projectTaskVPM1Impl);	
					projectTaskVPM1Impl.addInputs(newLink);
				}
				else if (docIO.compareTo("O")==0)
				{
					newLink = new ProjectLinkVPM1Impl(projectTaskVPM1Impl,null);
					projectTaskVPM1Impl.addOutputs(newLink);
				}
				// A DocIO other than "I" or "O" returns from the whole method, not just this
				// document. hashDocs still holds the empty vector, so the next task that cites
				// this doc takes the other branch with nothing to connect.
				if(newLink == null)
					return;
				
				newLink.setAssociatedDoc(doc);
				newLink.setColor(thisColor);
				vecLink.addElement(newLink);
			}
			else
			{
			    // analyse each link associated to the doc
			    Vector clone= (Vector)vecLink.clone();
			    Enumeration vectorLinkEnum = clone.elements();
	
				while (vectorLinkEnum.hasMoreElements())
				{
				    ProjectLinkVPM1Impl link =(ProjectLinkVPM1Impl) vectorLinkEnum.nextElement();
				    
					// if not connected to the current taskImple => create a new link or connect it to obj
					if (docIO.equals("I"))
					{
						// if the link has no task to => connect it to the current
						if (link.to()==null)
						{
							link.setActionTo(projectTaskVPM1Impl);
							projectTaskVPM1Impl.addInputs(link);
						}
						else if (projectTaskVPM1Impl.equals(link.to())== false && !isLinked(vecLink, link.from(), projectTaskVPM1Impl))
						{
							ProjectLinkVPM1Impl newlink = new ProjectLinkVPM1Impl(link.from(),projectTaskVPM1Impl);
							newlink.setAssociatedDoc(doc);
							// This sets the colour on the existing link, and newlink keeps its
							// default colour.
							link.setColor(thisColor);
							projectTaskVPM1Impl.addInputs(newlink);
							vecLink.addElement(newlink);
						}
					}
					else
					{
						// if the link has no task from => connect it to the current
						if (link.from()==null)
						{
							link.setActionFrom(projectTaskVPM1Impl);
							projectTaskVPM1Impl.addOutputs(link);
						}
						else if (projectTaskVPM1Impl.equals(link.from()) == false && !isLinked(vecLink, projectTaskVPM1Impl, link.to()))
						{
							ProjectLinkVPM1Impl newlink = new ProjectLinkVPM1Impl(projectTaskVPM1Impl,link.to());
							newlink.setAssociatedDoc(doc);
							link.setColor(thisColor);
							projectTaskVPM1Impl.addOutputs(newlink);
							vecLink.addElement(newlink);
						}
					}
				}
			}
		}
		begin = associatedDocsString.indexOf(strDocName,currentPos);
	   }

   	} 
  
}//-------[end of parseAssociatedDataMessage]-----------------



/**H1 *****************************************************
 * 
 * Look if the action is already displayed
 * and so already taken into account
 */
public boolean isDisplayed(GraphAction action)
 {
	 return vecDisplayedTasks.contains(action);
 }//-------[end of isDisplayed]-----------------

public boolean isDisplayed(String uuid)
 {
	 return vecDisplayedTasksName.contains(uuid);
 }//-------[end of isDisplayed]-----------------

public boolean isCastaBrowsered(String uuid)
 {
	 // Throws NullPointerException if uuid is null, because compareTo dereferences its argument.
	 return (uuidCastaBrowsered.compareTo(uuid)==0);
 }//-------[end of isCastaBrowsered]-----------------

private boolean isLinked(Vector vecLink, Object from, Object to)
 {
	 for (int i=0;i<vecLink.size();i++)
	 {
		 ProjectLinkVPM1Impl l = (ProjectLinkVPM1Impl) vecLink.elementAt(i);
		 if (l.from()==from && l.to()==to)
			 return true;
	 }
	 return false;
 }//-------[end of isLinked]-----------------

 /**H1 *****************************************************
	 * 
	 * Take into account the actions that are selected by the user. 
	 * Analyze the PELeaf representing these actions . It fills 
	 * the different collection that recensed the actions and the 
	 * documents and their relations.
	 *
	 * @param       iuse how this action is performed
	 * @param       types the part types
	 * @param       pel the selected partFolders, components, documents
	 * @return      true or false
	 *   
	 * We construct the structure corresponding to the actions selected
	 * For each selected action, the navigateObject method gives its children.
	 *   
	 */

	public boolean actionSelected(int iuse, String types[], PELeaf[] pel )
	{

		if (pel.length == 0)
			return false;
	  
		// The dates start deliberately reversed (begin 2100, end 1900) so the first dated action
		// sets both bounds. If no action has an end date, they stay reversed.
		CATDate beginForBrowser = new CATDate(2100,0,1);
		CATDate endForBrowser = new CATDate(1900,0,1);
		int yearFirst,monthFirst,dayFirst;
		
		// allows the opened files to be interpreted
		interpret=true;
		vecDisplayedTasks.removeAllElements();
		vecDisplayedTasksName.removeAllElements();
		
		// initialize to be notified when changes in the openblended graph
		Hookup.subscribe(this,"com.lanvebex.catweb.project.driverIF.GraphActionsListener");
		
		// it is the TOP project
    		project =new ProjectVPM1Impl("VPM1 Actions");
		
		// initialization
		ProjectTaskVPM1Impl action = null;
	    
		ganttTrace.println(" ACTIONS ARE SELECTED");
		
		DataDriverManager m = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

		for (int j=0;j<pel.length;j++)
		{
			// navigation from the selected PELeaf
			PELeaf[] pels =  m.navigateObject(pel[j], null).getReturnValues();
            
			// keep the PELeaf in order to find it when the GraphActionChanged event will occurs
			dataObjectStore.put(urlAction+pel[j].getUuid().getIdent(),pel[j]);
            
			if (pels.length == 0)
			{
				action =  new ProjectTaskVPM1Impl(pel[j]);
			}
			else
			{
				action =  new ProjectVPM1Impl(pel[j],pels);
			}
	       String endDateString= pel[j].getValueForAttributeAsId("end_date");
	       // Actions whose end_date is "." are navigated and stored but not added to the project,
	       // so they do not affect the date range.
	       if (endDateString.compareTo(".")!=0)
	       	{
		   project.addAction(action);
                    CATDate startSelect =((ProjectTask)action).startDate();
                    CATDate endSelect = ((ProjectTask)action).endDate();
                    if (startSelect.before(beginForBrowser))
                            // keep the first date for and the last date for the Browser
                            beginForBrowser =startSelect;
                    if (endSelect.after(endForBrowser))
                            endForBrowser = endSelect;
		}
	       
	   }

		   
	   yearFirst = beginForBrowser.getYear();
	   monthFirst = beginForBrowser.getMonth();
	   dayFirst = beginForBrowser.getDay();
	   // get the new startdate of the current calendar
           CATDate beginReferential= new CATDate(yearFirst,monthFirst,dayFirst,0,1,0);
	   
           ganttTrace.println("");
	   ganttTrace.println(" the Project begins :"+beginReferential.getFormatText(CATDate.hh_mm_ssformat));

           ganttTrace.println(" Today is :"+(new CATDate()).getFormatText(CATDate.hh_mm_ssformat));

	   //construct a calender which takes into account all dates
	   ProjectCalendarImpl cal = new ProjectCalendarImpl(beginReferential,endForBrowser);
	   project.setReferential(cal);
	   project.setProjectStartDate(beginReferential);
	   project.setProjectEndDate(endForBrowser);

	   Vector vecResourceNames = new Vector ();

	   // for all the action selected in the tree
	   GraphAction[] actions = project.getAllActions();
	   
	   // This returns false when every selection lacked an end date. interpret is still left true
	   // and the GraphActions subscription stays active.
	   if (actions.length == 0)
		return false;
	
	   for (int i1=0;i1<actions.length;i1++)
		{
	    	    // update the addActions      
	    		ProjectTaskVPM1Impl actionImpl = (ProjectTaskVPM1Impl) actions[i1];
			actionImpl.setGraph(project);
	    	    // Indexes are computed only after the referential is set, because indexForDate
	    	    // depends on the project calendar.
	    	    actionImpl.setIndex(actionImpl.indexForDate(actionImpl.startDate()));
		    	actionImpl.setEndIndex(actionImpl.indexForDate(actionImpl.endDate()));
           
		    	// get the resourceName
		    	String resourceName = ((ProjectTask)actions[i1]).resources();
           
		    	if (vecResourceNames.contains(resourceName) == false)
		    	vecResourceNames.addElement(resourceName);
           
		}
		// hashDocs must be cleared before projectRelationships rebuilds the links. Otherwise links
		// from a previous selection would be reused. hashDocDescription is kept.
		hashDocs.clear();
		// construct the project
		projectRelationships(project);
	  
		
		// set the resources
		String resourceNames = "";
		
		// concat all resource names and add them to the project
		for(int p=0; p< vecResourceNames.size();p++)
		{
			String resourceName = (String) vecResourceNames.elementAt(p);
	
			// Example: resources A, B, A give "A,B", because duplicates were filtered above.
			if( p > 0)
				resourceNames = resourceNames.concat("," + resourceName);
			else
				resourceNames = resourceName;
		}
		project.setResources(resourceNames);

		// have to get the name of the instance  or the type('PROJECT_MANAGER')
		actions = new GraphAction[1];
		actions[0] = project;
		
		String[] supportedTypes = { "ANY" };
		
		// fire a GraphActionOpen event with a given instanceName
		// and the project to send to the CATlet
		String[] instanceNames = CommonSupport.getInstanceNamesforType("PROJECT_MANAGER");
		
		// An existing PROJECT_MANAGER instance receives an opened event (state 2) directly.
		// Otherwise a thread creates the CATlet, so this method returns before the chart exists.
		if (instanceNames != null && instanceNames.length > 0)
		{
			String instanceName = instanceNames[0];
			ganttTrace.println(" instanceName of the Project Manager "+instanceName);
			
			fireGraphActionsEvent(new GraphActionsEvent(this, actions, supportedTypes, instanceName, 2));
			CommonSupport.activateCATlet(instanceName);
			return true;
		}
		
		// Get the NLS string for the name of the Project Manager
		String ProjectManagerName = getNLSProjectCATletLabel();
		
		//
		// We need to create a new ProjectCATlet with reference to this project
		//
		GanttCATletCreatorThread ot = new GanttCATletCreatorThread(ProjectManagerName, this,actions,supportedTypes);
		ot.start();
		ganttTrace.println(" We have launched the Gantt chart");
       	
		return true;
		
    }//-------[end of actionSelected]-----------------

}//-------[end of GanttLaunch]-----------------
