package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.util.Vector;

/**
 * Partial implementation of the Catia ApplicationDriver
 * interface to build the CDP Application Driver.
 *
 */
public abstract class CdpApplicationDriver implements CdpApplicationDriverIF
{
	/**
	 * The application driver's name.
	 */
	protected static final String APP_DRIVER_NAME = CdpServices.getCDPAppDriverName();

	/**
	 * The application instrumented trace.
	 */
	protected static Trace trace = Trace.getInstance(APP_DRIVER_NAME);
 	/**
 	 * Guarded by this only while cloned in firePortalURLEvent; add and remove rely on Vector's own
 	 * locking.
 	 */
 	private Vector portalListeners;
	protected static final String CDP_DRIVER = CdpServices.getCDPDriverName(); 
	private String stat = "Begin";
	private String label = "";
	private SecurityIF interfaceSecurity = null;
	private Vector authorized_extensions = null;
	private InformationObject InfObj = null;





	 /**
  	 * Constructs an instance of the application, besides requires basic initialization of the Catia interface:
   	* Hookup.
  	 */
       public CdpApplicationDriver() {
        	// Listeners vector must exist before publishing, since the hookup may register
        	// listeners right away.
        	super();

  ///////////Hookup - Preliminary operations via the Catia interface : begining
 		portalListeners = new Vector(0);
		// Registered twice: once plainly, then with the PortalURL event set descriptor below.
		Hookup.addPublisher(this);
		try {
 			EventSetDescriptor answer;
 			// The single method name must match PortalURLListener, or the descriptor constructor
 			// throws IntrospectionException.
 			String[] listenerMethodNames = {"portalURLSelected"};
 			answer = new EventSetDescriptor(
                		getClass(),
				"PortalURL",
                		com.lanvebex.catweb.base.net.url.event.PortalURLListener.class,
                		listenerMethodNames,
                		"addPortalURLListener",
                		"removePortalURLListener");
			// The display name is built from the data driver name, e.g. "CDPDriver sender".
			answer.setDisplayName(CDP_DRIVER+" sender");
			Hookup.addPublisher(this, answer);
		}catch(IntrospectionException exc){
			// On introspection failure the driver stays published without the PortalURL event set.
			exc.printStackTrace();
		}
	///////////Hookup - Preliminary operations via the Catia interface : end
	}
	
  /**
 * Look at the type of the resource.
 *
 * @param type
 *          The type of the resource.
 * @return true if the resource type is Document, false otherwise.
*/
public static final boolean isTypeDocument(int type)
{
	// Resource type codes used here: 0 is Document, 1 is Part, 2 is Assembly-Root.
	return type ==0;
}

  /**
   * Look at the type of the resource.
   *
   * @param type
   *          The type of the resource.
   * @return true if the resource type is Part, false othwerwise.
  */
private static final boolean isType(int type)
{
	return type ==1;
}

  /**
   *  Look at the type of the resource.
   *
   * @param type
   *           The type of the resource.
   @return true if the resource type is Assembly-Root, false otherwise.
   */
public static final boolean isTypeAssemblyRoot(int type)
{
	return type ==2;
}


	/**
	 * Catia interface method. Allows this component to perform any initialization. CAUTION: Return is execution flow not
	   expected, so don't use infinite loop.
	 @parameter  info The Information Object.
	 */
	public void start(InformationObject info)
	{
	///////////mandatory start : begining
		trace.println("------> "+APP_DRIVER_NAME+" Is Starting");
		InfObj = info;

		
	///////////mandatory start : end

		String clientID = (String) info.getProperty("ClientID");
		String Host= (String) info.getProperty("Host");
		String userName=  (String) info.getProperty("userName");
		// Security object is created on each start; getSecurityIF returns null before start runs.
		interfaceSecurity = new defaultSecurityIFImpl() ;
		//authorized_extensions fill
		authorized_extensions = new Vector(0);
		String[] ext = getExtensions();
		if (ext!=null) {
			for (int i=0;i<ext.length;i++) {
				authorized_extensions.addElement(ext[i]);
			}
		}
		trace.println("------> "+APP_DRIVER_NAME+" has started");
	}//----start





	/**
	 * Catia interface method. The driver name must be unique.
	 @return The name of this driver.
	 */
	public String getName()
	{
		// Fixed name; askFor refuses to build a menu if a subclass overrides it with another
		// value.
		return APP_DRIVER_NAME;
	}

		/**
	 * Catia interface method. A label. If the application driver wants to explicitly set a label, override this
	   method, otherwise, the Portal will provide one.
	 @return A label for this application driver. Return null if the Portal must provide one.
	 */
	public String getLabel()
	{
		// Starts as an empty string, not null, so the Portal does not supply a label unless null
		// is set.
		return label;
	}

	/**
	 * A label setter.
	 @param label The label of this application driver.
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Catia interface method.
	 * <p>
	 * Returns the status of the component. Possible values are:
 	* <ul>
 	* <li>"Begin" - component has not started the startup sequence.
 	* <li>"Assign" - component has not started the assignment sequence.
 	* <li>"Active" - component successfully instantiated and ready to go.
 	* <li>If the component fails to start properly, its status should be an error code.
 	* </ul>
 	 * @return The status of this application driver.
 */
	public String getStatus()
	{
		// Starts as "Begin"; nothing here advances it, so subclasses set it through setStatus.
		return stat;
	}

	/**
	 * Status setter.
	 * <p>
	 * Defines the status. This is allowed because some applicationDriver need to give custom status indication.
	 * Predefined status are:
 	* <ul>
 	* <li>"Begin" - component has not started the startup sequence.
 	* <li>"Assign" - component has not started the assignment sequence.
 	* <li>"Active" - component successfully instantiated and ready to go.
 	* </ul>
 	 * @param stat The status of this application driver.
 */
	public void setStatus(String stat)
	{
		this.stat = stat;
	}

	/**
	 * Catia interface method.
	 *
	 @return The security of this application driver.
	 */
	public SecurityIF getSecurityIF()
	{
		return interfaceSecurity;
	}




	/**
	 * Catia interface method. Called by the core to know if this component (e.g. drivers) is valid (for instance,
	 * licensing has not expired).
 	* @return The licensing status of this driver.
	 */
	public boolean isLicensingOK()
	{
		return true; //no check performed
	}





	/**
	 * Catia interface method.
	 @return The list of all the extensions supported by this application Driver.
	 * Kind of Resource Type:
	 * <ul>
	 * <li>Document_Extension
	 * <li>Part
	 * <li>Assembly_Root
	 * <li>...
		*/
	public String[]getSupportedFor( int type)
	{
		if ( isTypeDocument(type)) {
			String[] NCSADocumentsItemCollections = new String[1];
			// Documents offer a single fixed collection; unknown types get an empty array rather
			// than null.
			NCSADocumentsItemCollections[0] ="Casta.All";
			return NCSADocumentsItemCollections;
		}
		else if ( isType(type)) {
			return getTypes();
		}
		else if ( isTypeAssemblyRoot(type)) {
			return getTypesAsRoot();
		}
		else
			return new String[0];
	}




	/**
	 * Catia interface method.
	 * <ul>
	 * <li>Document_Extension => FALSE (Single selection only)
	 * <li>Part => FALSE (Single selection only)
	 * <li>Assembly_Root => FALSE (Single selection only)
	 * <li>...
	 @return False. Single selection only.
	 @parameter type
	 *          The kind of icon chosen by the user.
	*/
	public boolean allowsMultiSelection(int type)
	{
        	// Every branch returns false; each type is kept separate so one can allow
        	// multi-selection alone.
        	if ( isTypeDocument(type)) {
            		return false;
        	}
        	else if ( isType(type)) {
            		return false;
        	}
		else if ( isTypeAssemblyRoot(type)) {
            		return false;
		}
		else
			return false;
	}




  // End of obligatory methods
	/**
 	 Catia interface method. Requests to instantiate a particular type of icon for this driver.
 	 *
 	 @parameter type
 	 *          The kind of icon chosen by the user.
 	 * @parameter tabPE
 	 *          list of the one or more selected leaf.
 	 @return An array of nodes.
 	 */
	public elementPath[] askFor(int type,PELeaf[] tabPE)
	{
	 	trace.println(APP_DRIVER_NAME+"askFor 1");
 	 //check
 	if (!getName().equals(APP_DRIVER_NAME))	{
 		System.out.println("CDP Application Driver NAME getName() must not be changed !!");
 		return null;
 	}
	 //////// pertinence - begin
	  	PELeaf tabel = tabPE[0];
	    	// Leaves not produced by the CDP data driver get no menu.
	    	if (!checkCDPDriver(tabel)) return null; //no icon
  	 //////// pertinence - end
  		   	if (isTypeDocument(type))  {
					trace.println(APP_DRIVER_NAME+" type=Document_Extension");
					// For documents the leaf extension must also be in the list filled at start;
					// askFor before start throws NullPointerException.
					if (!checkAuthExtension(tabel)) return null; //no icon
  		   	}
  	 return askFor(type,tabel);
	 }

	/**
	 * Catia interface method. Called when the user clicked on one item of the menu.
	 * Only Document_Extension and Assembly_Root types are handled; the first selected leaf is used.
	 * @parameter  type
	 *          The kind of icon chosen by the user.
	 * @parameter  menuString
	 *          An array of menu trace as table Cells array.
	 * @parameter  tabPE
	 *          list of the one or more selected leaf.
	 * @return false if the type is not handled, otherwise the result of the action.
	 */
	public boolean actionSelected(int type,String[] menuString,PELeaf[] tabPE)
	{
		// Read before the type check, so an empty tabPE throws even for unhandled types.
		PELeaf tabel = tabPE[0];
		if (!isTypeDocument(type) && !isTypeAssemblyRoot(type)) return false;
		return actionSelected(type,menuString,tabel);
	}


 //////////////// functional methods

	/**
 	* Behaviour called within askFor method.
 	 * @parameter  type
 	 *          The kind of icon chosen by the user.
 	 * @parameter  tabPE
 	 *          the leaf corresponding at the cell just selected by the user.

 	 */
	abstract public CdpAppDriverMenu[] askFor(int type,PELeaf tabPE);
	/**
	* This method will be call when the user clicked on one item of the menu show earlier.
	 * @parameter  type
	 *          The kind of icon chosen by the user.
	 * @parameter  menuString
	 *          An array of menu trace as table Cells array.
	 * @parameter  tabPE
	  *         the leaf corresponding at the cell just selected by the user.

	*/
 	 abstract public boolean actionSelected(int type,String[] menuString,PELeaf tabPE);

/**
 	 Retrieves the list of all supported Document_Extension types.
 	 * @return The array of the document extension managed by the driver.
 	 */
 	abstract public String[] getExtensions();  

/**
 	 Retrieves the list of all supported types, except for the root Assembly.
 	 * @return The array of the types managed by the driver.
 	 */
 	abstract public String[] getTypes(); 

/**
 	 Retrieves the list of types supported by the driver for root Assembly.
 	 * @return The array of the type managed by the driver.
 	 */
 	abstract public String[] getTypesAsRoot();


	///////// auxiliary methods
	/**
	 * Check the authorized_extensions array.
	 @parameter tab_PE Tree node
	 @return True if we can perform southbound, false otherwise.
	*/
private boolean checkAuthExtension(PELeaf tab_PE) {
	// Wrapping the single leaf in an array keeps the loop shape for several leaves.
	PELeaf[] tab = new PELeaf[1];
	tab[0] = tab_PE;
	for (int i=0;i<tab.length;i++) {
 			String ext = tab[i].getExtension();
			trace.println(APP_DRIVER_NAME+" checkAuthExtension "+ext);
			// A leaf without an extension is never authorized.
			if (ext==null) return false;
			if (!authorized_extensions.contains(ext)) return false;
	}
	trace.println(APP_DRIVER_NAME+" checkAuthExtension OK");
	return true;
}
	/**
	 * Checks that the schema originator is the CDP Driver.
	
	 @parameter tab_PE Tree node.
	 @return True if we can perform southbound, false otherwise.
	 */
private boolean checkCDPDriver(PELeaf tab_PE) {
	PELeaf tab[] = new PELeaf[1];
	tab[0] = tab_PE;

	for (int i=0;i<tab.length;i++) {
		
		// A leaf without an originating driver is rejected rather than assumed to be CDP.
		Driver dr = tab[i].getFrom();
		if (dr==null) return false;
 		String nameOwl = dr.getName();
		trace.println(APP_DRIVER_NAME+" check "+CDP_DRIVER+"/"+nameOwl);
 		// Exact, case-sensitive match against the CDP data driver name.
 		if (nameOwl.equals( CDP_DRIVER) ) {
			trace.println(APP_DRIVER_NAME+" check OK");
			return true;
		}
	}
	trace.println(APP_DRIVER_NAME+" check KO");
	return false;
}










/*
Event publisher base part ============================ BEGIN
*/
    public void addPortalURLListener(PortalURLListener listener) {
	portalListeners.addElement(listener);
    }


    public void removePortalURLListener(PortalURLListener listener) {
	portalListeners.removeElement(listener);
    }


    public void firePortalURLEvent(PortalURLEvent evt) {
        Vector targets = null;
	synchronized (this) {
	// Listeners are notified from a snapshot, so a listener may add or remove listeners during
	// dispatch without disturbing the loop.
	targets = (Vector)this.portalListeners.clone();
	}
       	for(int i = 0; i < targets.size(); i++) {
            PortalURLListener target = (PortalURLListener) targets.elementAt(i);
	    target.portalURLSelected(evt);
       	}
    }
/*
Event publisher base part ============================ END
*/



}
