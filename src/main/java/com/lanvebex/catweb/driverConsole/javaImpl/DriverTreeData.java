/*
 * Builds the node data for a four-level tree of driver types, drivers and their environments.
 * Drivers are read from the shared DataDriverDirectory, which also starts or stops them on
 * request. getTypes lazily creates the four PEType descriptors, and the other methods pick them by
 * array position, so it must run before QueryRoot builds the root nodes. QueryRoot supplies the
 * driver type nodes, openNode expands a type into its drivers or a running driver into its
 * environments, and startDriver and stopDriver change a driver's state and icon. The default
 * driver of each type is kept both in a local table of tree leaves and in the directory, and
 * setAsDefault and setNoDefault update the two together.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.collections.ComparatorFactory;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

/*
	DriverTreeData
	-----------------------------------------------------------------------------
	This class manage the tree data.
  PENode : contains node and leaf data
	PEType : contains type of node & leaf (with the icon file name)

	This class manage :
	+ how many type are used
		For Driver Console:
  			 - 4 type -> PROJECT, DriverType, Driver & Environment
		There is only one icon, by type
	+ The structure of information
	   For Driver Console:
	 		- hierarchical structure really simple
	 		- PROJECT contains a list of DriverType (see driver Infrastructure)
	 		- DriverType contains a list of Driver (for a type - example A)
	 		- Driver contains a list of Environment (for a driver - example B)
*/
//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
public class DriverTreeData implements MetadataIF, DataIF {

  // Attributes
  //-----------------------------------------------------------------------------
  private static Trace vpmTrace = Trace.getInstance("TreeServices");

  /**
   * Driver directory fetched once in the constructor; every query, driver start and default change
   * goes through it.
   */
  private DataDriverDirectory myDDD = null;   // driver infrumstructure

  /**
   * Filled once by getTypes; index 0 is PROJECT, 1 DriverType, 2 Driver and 3 Environment, and the
   * other methods rely on these positions.
   */
  private PEType myAllTypes[] = null;               // array of type

  /**
   * Maps a driver type name to the tree leaf currently shown with the default icon; setAsDefault
   * and setNoDefault keep it in step with the directory's own default driver.
   */
  private java.util.Hashtable myDefaultDriverByType = null;

  // images
  private static String myImgDriverType = "Resources/IS_DriverType.gif";
  /**
   * Icons for a running driver, a stopped one and the default driver of its type; driver nodes
   * switch among them as drivers start, stop or become default.
   */
  private static String myImgDriverOn = "Resources/IS_DriverOn.gif";
  private static String myImgDriverOff = "Resources/IS_DriverOff.gif";
  private static String myImgDriverDefault = "Resources/IS_DriverDefault.gif";
  private static String myImgEnvironment = "Resources/IS_Environment.gif";

//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
  //Constructors
//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
  public DriverTreeData() {
  		vpmTrace.println("\n DriverTreeData.Constructor()");
      // The directory is looked up by name in the global directory server and reused by all later
      // calls.
      myDDD = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
      myDefaultDriverByType = new java.util.Hashtable();
  }


//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------
  // Public Methods
//-------------------------------------------------	----------------------------
//-----------------------------------------------------------------------------
	public PEType[]  getTypes() {
		vpmTrace.println("\n DriverTreeData getTypes()");
		// Built on the first call only; later calls return the same array, so the repeated calls
		// from openNode and getEnvironments do not rebuild it.
		if (myAllTypes == null) {
				int iSize = 4; //some here - to put in constants
				myAllTypes = new PEType[iSize];

				// Each type lists the single type its children carry, forming the chain PROJECT to
				// DriverType to Driver to Environment.
				myAllTypes[0] = new PEType("PROJECT", true, myImgDriverType);
				String[] attrs0 = new String[1];
				attrs0[0]="DriverType";
				myAllTypes[0].setTypesofChildren(attrs0);

				myAllTypes[1] = new PEType("DriverType", true, myImgDriverType);
				String[] attrs1 = new String[1];
				attrs1[0]="Driver";
				myAllTypes[1].setTypesofChildren(attrs1);

				// Driver - Environment (Production ...)
				myAllTypes[2] = new PEType("Driver", true, myImgDriverOff);
   	 			// Drivers start with the Off icon; running ones get the On or Default icon on
   	 			// their sibling tree leaf later.
   	 			String[] attrs3 = new String[1];
				attrs3[0]="Environment";
				myAllTypes[2].setTypesofChildren(attrs3);

   				// Environment - no expanded
   				myAllTypes[3] = new PEType("Environment", false, myImgEnvironment);
   	 			// Environment is created non-expandable with an empty child type list, so it is
   	 			// the last level of the tree.
   	 			String[] attrs4 = new String[0];
   				myAllTypes[3].setTypesofChildren(attrs4);
   	}
		return myAllTypes;
	}//getTypes


	/**Get the driver type nodes matching the search.
	*
	*@param inSearch the value of the search field: a driver type name or "All"
	*@param type of search to be started.
	*@param inEnvironment value of the environement attribute send at the beginning of PageSeed processing.
	*@return the sorted driver type nodes, or null if none matches.
	*/
	public PELeaf[]  QueryRoot(Object inSearch, PEType type, String inEnvironment) {
	        // A search that is not a String leaves this value empty, so it can only match a type
	        // name by equality and never selects the All case.
	        String inSearchValue = "";
			vpmTrace.println("\n DriverTreeData.QueryRoot()");
			vpmTrace.println("Search class = " + ((inSearch != null) ? inSearch.getClass().getName():"null"));
			if (inSearch instanceof String) {
				vpmTrace.println("Search value = " + ((String)inSearch));
				inSearchValue = ((String)inSearch);
			}

			vpmTrace.println("Type Of Object = " + (type != null ? ((PELeaf)type).getName() : " null"));
			vpmTrace.println("Environment = " + inEnvironment);

			// reponse à un Drivertype precis ou à tous ("All")
			PENode rep[] = null;
			String[] tmpDT =  myDDD.getDriverTypes();
		    java.util.Vector dT = new java.util.Vector();
			for (int r=0;r< tmpDT.length;r++) {
				vpmTrace.println("tmpDT["+r+"] = " + tmpDT[r] + " / " +inSearchValue);
				// The Driver Console type itself is never offered as a root node.
				if (! tmpDT[r].equals("Driver Console")) {
					// A type is kept when its name equals the search exactly or when the search is
					// All; with types A, B and Driver Console, All yields A and B, while B yields
					// only B.
					if (tmpDT[r].equals(inSearchValue)) {
						dT.addElement(tmpDT[r]);
					} else {
						if (inSearchValue.equals("All")) {
						    dT.addElement(tmpDT[r]);
						}
					} // else search
				}// if (! tmpDT[r].equals("Driver Console")) {
			}//for (int r=0;r< tmpDT.length;r++) {
			// No matching type gives null rather than an empty array.
			if (dT.size() <= 0) return null;
			String aDriverTypes[] = new String[dT.size()];
			dT.copyInto(aDriverTypes);
		    // Names are sorted with the comparator registered for String; the String class is
		    // loaded once and cached in stringClass.
		    ArrayServices.sort(aDriverTypes, ComparatorFactory.getInstance().getComparatorForClass( stringClass == null? (stringClass = loadClass("java.lang.String")):stringClass));

		    rep = new PENode[aDriverTypes.length];
		    for (int r=0;r< rep.length;r++) {
			String[] attrs =  new String[1];
			attrs[0] = aDriverTypes[r];
			// Root nodes have no parent and use the DriverType descriptor, so getTypes must
			// already have filled myAllTypes.
			rep[r] = new PENode(null, myAllTypes[1], attrs, null);
			rep[r].setUuid(new defaultUuidImpl("default",((PELeaf)myAllTypes[1]).getName()));
			// The node name is the trimmed type name, while the attribute keeps it as given;
			// openNode later asks the directory for drivers by this name.
			rep[r].setName(aDriverTypes[r].trim());
		  } //for (int r=0;r< rep.length;r++)
      	return rep;
	}//QueryRoot


	/**
	Open a node.
	@param inNode  The node to open.
	@return     The list of leaves possibly encapsulated as PENodes, or null.
	*/
	public PELeaf[] openNode(PENode inNode) {

	    PELeaf[] rep = null;
        vpmTrace.println("\n DriverTreeData.openNode(), INode = " + inNode );
        // A null node opens to nothing and returns null.
        if (inNode == null ) return rep;

        // Ensures the type descriptors exist before they are compared by name below.
        getTypes();
        vpmTrace.println("myAllTypes[1].getName() = " + ((PELeaf)myAllTypes[1]).getName());
        vpmTrace.println("iNode.getType() = " +((PELeaf)inNode).getType()+ ", name = " +((PELeaf)((PELeaf)inNode).getType()).getName());
        // The node's type name chooses the branch: a DriverType node lists its drivers, a Driver
        // node starts if needed and lists its environments, and any other type returns null.
        if (((PELeaf)((PELeaf)inNode).getType()).getName().equals(((PELeaf)myAllTypes[1]).getName())) {
            // BEGIN GET ALL DRIVER FOR A DRIVER TYPE  ---------------------------------------------
			CDriver[] cdrivers =  myDDD.getDriverByType(((PELeaf)inNode).getName());
			rep = new PELeaf[cdrivers.length];
			int iDefault = -1;
			for (int i=0;i<cdrivers.length;i++) {
				vpmTrace.println("cdrivers["+i+"] = " + cdrivers[i].getLabel() + " is running = " + (cdrivers[i].getState() == cdrivers[i].RUNNING));
			  String[] attrs = new String[1];
			  attrs[0] = cdrivers[i].getLabel();
			  // Only running drivers become expandable PENodes; stopped ones are plain leaves with
			  // no environments to show.
			  if (cdrivers[i].getState() == cdrivers[i].RUNNING) {
				rep[i] = new PENode(inNode, myAllTypes[2], attrs, null);
			  } else {
			  	rep[i] = new PELeaf(inNode, myAllTypes[2], attrs);
			  }
			  rep[i].setUuid(new defaultUuidImpl("default",((PELeaf)myAllTypes[2]).getName()));
			  rep[i].setName(cdrivers[i].getLabel().trim());
			  // The CDriver is stored on the node so that startDriver, stopDriver, setAsDefault
			  // and the Driver branch below can recover it later.
			  rep[i].putSystemProperty("CDriver", cdrivers[i]);
			  if (cdrivers[i].getState() == cdrivers[i].RUNNING) {
			  	 // 0 correspond à la réponse du inNode node
                ONode newOS = new ONode(inNode.getsiblingTreeLeaf2(), rep[i].getName(), myImgDriverOn, 0,  null,rep[i]);
                ((PENode)rep[i]).setsiblingTreeLeaf(newOS);
                // The directory's current default among running drivers wins; until it is seen,
                // the first running driver is kept. For running drivers A then B, with B the
                // default, iDefault becomes 0 then 1; with no running driver it stays -1.
                if (cdrivers[i] == myDDD.getDefaultDriver(cdrivers[i].getType()) ) {
                	iDefault = i;
                } else {
                	if (iDefault == -1) iDefault = i; // pour avoir un first default
                }
              }
			} // fin boucle pour ajouter les driver
			// Children are attached before the default is set, so the default icon goes onto a
			// node already in the tree.
			inNode.setChildren(rep);
		    vpmTrace.println("iDefault = " + iDefault);
			if (iDefault != -1) {
					setAsDefault(rep[iDefault]);
			}
  		} else if (((PELeaf)((PELeaf)inNode).getType()).getName().equals(((PELeaf)myAllTypes[2]).getName())) {
			    vpmTrace.println("iNode Name = " + ((PELeaf)inNode).getName());
                // Driver nodes carry their CDriver as the system property set when the parent type
                // was opened.
                CDriver atCd = ((CDriver) ((PELeaf)inNode).getSystemProperty("CDriver"));
			    vpmTrace.println(" driver is running  = " + (atCd.getState() == atCd.RUNNING));
			    if (atCd.getState() == atCd.NON_RUNNING) {
					DataDriverStarter driverStarter = new DataDriverStarter(atCd, myDDD);
					// run is called directly and the state is read right after it, so the icon and
					// default change only when the start left the driver running.
					driverStarter.run();
					if (atCd.getState() == atCd.RUNNING) {
						((Leaf)inNode.getsiblingTreeLeaf2()).setIconName(myImgDriverOn);
						int onDriver = 0;
						CDriver[] lstDrivers = myDDD.getDriverByType(atCd.getType());
						 for (int r = 0 ; r< lstDrivers.length;r++) {
           					// Counts the running drivers of this type, including the one just
           					// started.
           					onDriver += (lstDrivers[r].getState() == lstDrivers[r].RUNNING)?1:0;
		      			}
           			// first running driver of its type becomes the default
           			if (onDriver == 1) {
						   setAsDefault(inNode);
           			}

					}
			    }

			    vpmTrace.println(" driver is running  = " + (atCd.getState() == atCd.RUNNING));
			    if (atCd.getState() == atCd.RUNNING) {
			    	String environments[] = getEnvironments(atCd);
			     	rep = getEnvironments(inNode, environments);
			     	// Children are replaced only when the driver reports at least one environment;
			     	// rep is returned either way.
			     	if (rep.length > 0) {
			     	 	inNode.setChildren(rep);
			     	}
			    } //if (atCd.getState() == atCd.RUNNING)

		} //if (iNode type is Driver)


		return rep;
	}//openNode





	/**
	 * Returns the driver's own environment list, or a single default entry when it has no
	 * environment interface; with no CDriver or no driver object the result is an empty array.
	 */
	public String[] getEnvironments(CDriver atCd) {
			Driver ad = null;
			EnvironmentIF aEnvif = null;

            String[] environments = new String[0];
			if (atCd != null) ad = atCd.getDriver();
			if (ad != null) {
				aEnvif = ad.getEnvironmentIF();
				if (aEnvif != null){
			     	environments = aEnvif.getEnvironmentList();
				} else {
					environments = new String[1];
					environments[0] = "default";
				}
			}
		return environments;
	}


	public PELeaf[] getEnvironments(PELeaf inParent, String[] environments) {
			PELeaf []rep = new PELeaf[0];
            // Null or empty input gives an empty array, not null.
            if ((environments == null) || (environments.length <= 0)) return rep;

            getTypes();
            rep = new PELeaf[environments.length];
            for (int e=0; e<environments.length;e++) {
			  String[] attrs = new String[1];
			  attrs[0] = environments[e];
			  rep[e] = new PELeaf(inParent, myAllTypes[3], attrs);
			  rep[e].setUuid(new defaultUuidImpl("default",((PELeaf)myAllTypes[3]).getName()));
			  // The display name keeps the text after the last colon, so an entry dev:Test shows
			  // as Test; with no colon lastIndexOf gives -1 and the whole trimmed entry is kept.
			  rep[e].setName(environments[e].trim().substring(environments[e].lastIndexOf(":") + 1));
		    } //for
		return rep;
	}





	/**
	 * Starts a stopped driver and returns its environment leaves under inNode, or null when the
	 * driver is still not running; unlike openNode it neither attaches the children nor changes
	 * the default driver.
	 */
	public PELeaf[] startDriver(PELeaf inNode) {
			vpmTrace.println("\n DriverTreeData / startDriver : " + inNode);
			PELeaf[] rep = null;
			// Expects the CDriver property that openNode sets on driver nodes.
			CDriver atCd = ((CDriver) inNode.getSystemProperty("CDriver"));
			vpmTrace.println(" driver is running  = " + (atCd.getState() == atCd.RUNNING));
			if (atCd.getState() == atCd.NON_RUNNING) {
					DataDriverStarter driverStarter = new DataDriverStarter(atCd, myDDD);
					driverStarter.run();
					if (atCd.getState() == atCd.RUNNING) {
                    		setIcon(inNode, myImgDriverOn);
					}
			}
			vpmTrace.println(" driver is running  = " + (atCd.getState() == atCd.RUNNING));
			if (atCd.getState() == atCd.RUNNING) {
			    	String environments[] = getEnvironments(atCd);
			     	rep = getEnvironments(inNode, environments);
			    }
		return rep;
	}//startDriver

	/**
	 * Stops the driver behind inNode and returns a plain leaf copying its parent, type,
	 * attributes, uuid, name and CDriver, for use in place of the expandable node; returns null if
	 * the node has no CDriver.
	 */
	public PELeaf stopDriver(PELeaf inNode) {
			PELeaf rep = null;
			vpmTrace.println("\n DriverTreeData / stopDriver : " + inNode );
			CDriver atCd = ((CDriver) inNode.getSystemProperty("CDriver"));
            if (atCd == null) return rep;
			Driver ad = atCd.getDriver();
            // Only Driver2 instances are told to stop; for other drivers the state change below is
            // all that happens.
            if (ad instanceof Driver2) {
                ((Driver2)ad).stop();
            }
            // The state is cleared before the sibling scan, so this driver is not counted as
            // running.
            atCd.setState(CDriver.NON_RUNNING);
            atCd.setDriver(null);
			int iRunning = -1;
			PELeaf[] tmpRessources = ((PENode)inNode.getFather()).getChildren();
			CDriver atCdTmp = null;
			// Looks through all drivers under the same parent; when several are running, the last
			// one found is kept.
			for (int i=0;i<tmpRessources.length;i++) {
				atCdTmp = ((CDriver)tmpRessources[i].getSystemProperty("CDriver"));
				if (atCdTmp != null) {
				  if (atCdTmp.getState() == atCdTmp.RUNNING) {
			  			iRunning = i;
			  		}
			  	}
			}//for
		    // new leaf replacing the stopped driver node
		    rep = new PELeaf(inNode.getFather(), inNode.getType(), inNode.getAttributeValues());
		    rep.setUuid(inNode.getUuid());
		    rep.setName(inNode.getName().trim());
		    rep.putSystemProperty("CDriver", inNode.getSystemProperty("CDriver"));

		    vpmTrace.println("\n DriverTreeData / stop, iRunning = " + iRunning);
			// With no running sibling the type loses its default; otherwise that running sibling
			// takes over as default.
			if (iRunning == -1) {
					setNoDefault(inNode);
			} else {
					setAsDefault(tmpRessources[iRunning]);
			}
		    return rep;
	}



/** Set the leaf as default
 * @param inNode
 */
public void setAsDefault(PELeaf inNode) {

    vpmTrace.println("\n DriverTreeData / setAsDefault : " + inNode);
    CDriver newCd = null;
    // A null node, or one without a CDriver, leaves the default unchanged.
    if (inNode == null ) return;

    vpmTrace.println(" DriverTreeData / leaf = " + inNode.getName());
    newCd = ((CDriver) inNode.getSystemProperty("CDriver"));
    if (newCd == null ) return;

    //-- old default
    // Old default put back in On status
    String type = newCd.getType();
    // The previous default leaf for this type, if any, goes back to the On icon, but only while
    // the directory's current default driver is running.
    PELeaf oldCd = getDefaultDriver(type);
    if (oldCd != null) {
        vpmTrace.println(" DriverTreeData / old Default Driver = " + myDDD.getDefaultDriver(type).getLabel()
             +", is running(<=>2) = " +myDDD.getDefaultDriver(type).getState());
         if (myDDD.getDefaultDriver(type).getState() == CDriver.RUNNING) {
            setIcon(oldCd, myImgDriverOn);
        }
    }

    //--new default
    vpmTrace.println(" DriverTreeData / new Default Driver = " + newCd.getLabel());
    // The new icon is set after the old one is reset, so reselecting the current default leaves it
    // with the default icon.
    setIcon(inNode, myImgDriverDefault);

    // Both the local leaf table and the directory record the new default.
    myDefaultDriverByType.put(type, inNode);
    myDDD.setDefaultDriver(type, newCd);

} // setAsDefault


/**
 * Expandable nodes keep their icon on the sibling returned by getsiblingTreeLeaf2, cast to Leaf;
 * plain leaves use getsiblingTreeLeaf.
 */
private void setIcon(PELeaf inNode, String name) {
    if (inNode instanceof PENode)
        ((Leaf)((PENode)inNode).getsiblingTreeLeaf2()).setIconName(name);
    else
        inNode.getsiblingTreeLeaf().setIconName(name);
}


private void setNoDefault(PELeaf inNode) {
    vpmTrace.println("\n DriverTreeData / setNoDefault : " + inNode);
    if (inNode != null ) {
        CDriver atCd = ((CDriver) inNode.getSystemProperty("CDriver"));
        // The node must carry a CDriver, whose type name selects both the table entry removed and
        // the directory default cleared.
        String type = atCd.getType();
        myDefaultDriverByType.remove(type);
        myDDD.setDefaultDriver(type, null);
    }
} // setNoDefault

public PELeaf getDefaultDriver(String type) {
    // Null when no default has been recorded for the type or when setNoDefault has cleared it.
    PELeaf rep = (PELeaf)myDefaultDriverByType.get(type);
    vpmTrace.println("\n DriverTreeData / theDefault " + type + " driver = " + rep);
    return rep;
}


/**
 * Cached String class used for the comparator lookup in QueryRoot; loadClass fills it on first
 * use.
 */
static Class stringClass;
static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        // A missing class is rethrown as NoClassDefFoundError, an unchecked error that callers do
        // not have to catch.
        throw new NoClassDefFoundError(e.getMessage());
    }
}
}
