package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;

/**
 *
 *  Implementation of the ApplicationDriver interface for the driver tree.
 */
public class DriverTreeApplication implements ApplicationDriver {
    //-------------------------------------------------------------------------
    //  Member variables section
    //-------------------------------------------------------------------------
    private static Trace     vpmTrace = Trace.getInstance("TreeServices");
    private String           myStatus = "Begin" ;
    private String           myLabel = "" ;

    // Some interfaces
    private defaultSecurityIFImpl              mySecurityIF = null ;
    private BookmarkTreeManager                myTreeMgr = null ;

    // the menus : driver menu and environment menu
    private elementPath[]                      myDriverMenu = null ;
    private elementPath[]                      myEnvMenu = null ;

    // the strings used in the menus
    private String                             Str_Start  =driverConsoleLanguage.getWidgetsString("Start") ;
    private String                             Str_Stop =driverConsoleLanguage.getWidgetsString("Stop") ;
    private String                             Str_SetAsDefault =driverConsoleLanguage.getWidgetsString("SetAsDefault") ;
    private String                             Str_Load =driverConsoleLanguage.getWidgetsString("LoadEnvironment") ;

    //-------------------------------------------------------------------------
    //  Constructors
    //-------------------------------------------------------------------------
    /**
     * Creates a DriverTreeApplication instance.
     */
    public DriverTreeApplication() {
        vpmTrace.println("\n\t DriverTreeApplication.DriverTreeApplication()");

        myTreeMgr  = BookmarkTreeManager.getInstance() ;
    }

    //-------------------------------------------------------------------------
    //  Public methods
    //-------------------------------------------------------------------------
    /**
     * Initializes the application: creates the security interface.
     *
     * @param ioLineObject Variable information object.
     */
    public void start(InformationObject ioLineObject) {
        vpmTrace.println("\n\t DriverTreeApplication.start()");

        mySecurityIF = new defaultSecurityIFImpl();
    }

    /** Returns the application name that is also used to create a label for the application.
     *  @return The application name. 
     */
    public String getName() {
        return getLabel() ;
    }

    /** label to used for the application */
    public String getLabel() { return myLabel; }
    /** sets the label */
    public void setLabel(String ilabel) {
        vpmTrace.println("DriverTreeApplication / setLabel = " + ilabel) ;
        myLabel = ilabel;
    }

    /** Retrieves the driver status (default value is Begin) */
    public String getStatus() {
        return myStatus;
    }

    /** Sets the driver status. */
    public void setStatus(String iStatus) {
        vpmTrace.println("DriverTreeApplication / setStatus = "+iStatus) ;
        myStatus = iStatus;
    }

    /**  Returns a table of strings containing the names that you use to register
     * the ApplicationDriver object for data types for which it is declared as supported.
     * @param iPEDataType An int value: 
     * <ul>
     *  <li/>0 : nothing is supported
     *  <li/>1 : "Driver" is supported
     * </ul>
     */
    public String[] getSupportedFor(int iPEDataType) {
        vpmTrace.println("DriverTreeApplication / getSupportedFor, Type = "+iPEDataType) ;
        String[] res= new String[0] ;

        switch (iPEDataType) {
            case 0:
                break ;
            case 1:
                // n is fixed at 1, so only "Driver" is returned and the "Environment" branch below
                // never runs.
                int  n=1 ;
                res = new String[n] ;
                res[0] = "Driver" ;
                if (n>1) res[1] = "Environment" ;
                break ;
            default:
                break ;
        } ;

        return res;
    }

    /** Indicates whether a service allows for multi element selection.
     *  @param iPEDataType the type of data
     * @return <c>true</c> if service allows for multiselection, <c>false</c> otherwise. 
     */
    public boolean allowsMultiSelection(int iPEDataType) {
        vpmTrace.println("DriverTreeApplication / allowsMultiSelection, type = "+iPEDataType) ;
        return false;
    }

    /** Reports the list of commands provided by this application driver for the
     * application driver object and selected representation as argument.
     * <br>This is used when creating the contextual menu.
     * @param iPEDataType The type of data.
     * @param iSelection The list of elements on the user's selection.
     */
    public elementPath[] askFor(int iPEDataType, PELeaf[] iSelection) {
        // iSelection is dereferenced at index 0 before any check, so an empty or null selection
        // throws here; callers must pass at least one leaf, and only the first is ever used.
        vpmTrace.println("DriverTreeApplication / askFor, type = "+iPEDataType+",  selection = "
             + ((PELeaf) iSelection[0].getType()).getName()) ;

        // Menu choice depends on the name of the selected leaf's type; type 1 with any other name,
        // and every other data type, falls through to an empty menu.
        if ((iPEDataType == 1)
                && ((PELeaf) iSelection[0].getType()).getName().equals("Driver")) {
            /* prepare static driver menu if not done */
            if (myDriverMenu == null) {
                initializeDriverMenu();
            }

            // see what comamnds are applicable
            checkEnableCommands(iSelection[0]) ;

            // The same array instance is returned on every call, so the enabled flags set just
            // above are shared by all callers until the next askFor.
            return myDriverMenu ;
        } else if ((iPEDataType == 1)
                && ((PELeaf) iSelection[0].getType()).getName().equals("Environment")) {
            /* prepare static environment menu if not done */
            if (myEnvMenu == null) {
                initializeEnvironmentMenu();
            }

            // The environment menu is never passed through checkEnableCommands, so its single Load
            // entry keeps whatever enabled state it was created with.
            return myEnvMenu ;
        }

        return new elementPath[0] ;
    }

    /** Performs the selected command on the selection.
     *  @param iPEDataType the type of data
     *  @param iSelectedCommands the selected commands to apply
     *  @param iSelection the elements on which to apply
     * @return <c>true</c> if the command was performed, <c>false</c> otherwise. 
     */
    public boolean actionSelected(int iPEDataType,
                                  String[] iSelectedCommands,
                                  PELeaf[] iSelection) {
        vpmTrace.println("DriverTreeApplication / actionSelected, type = "+iPEDataType+" item = "+
                                                                iSelectedCommands[0]) ;
        boolean action = false;
        boolean stopDefaultDriver=false;
        // A missing "CDriver" property gives null here; every branch below tests selDriver before
        // using it except Load, which does not need it.
        CDriver selDriver = (CDriver) iSelection[0].getSystemProperty("CDriver") ;
        // The console is reached through the leaf type's getFrom(), so this cast fails unless the
        // type was created by a DriverTreeConsole.
        DriverTreeConsole driverConsole = (DriverTreeConsole) ((PELeaf)iSelection[0].getType()).getFrom() ;
        String Str = iSelectedCommands[0];
        // Commands are matched on the localized menu labels, so the strings compared here must be
        // the same ones used to build the menus.
        if (Str.equals(Str_Start))
        {
	        if (selDriver != null && selDriver.getState() == CDriver.NON_RUNNING) {
	            PELeaf oldDefaultLeaf = null ;
	
	            // The default is read before starting, because once started this driver could
	            // itself be reported as the default and the first-driver case could no longer be
	            // detected.
	            oldDefaultLeaf = driverConsole.getDefaultDriver(selDriver.getType()) ;
	            // State is re-read after the call since starting may fail and leave the driver
	            // NON_RUNNING; in that case no tree change is made but action is still true.
	            PELeaf[] envLeafs = driverConsole.startDriver(iSelection[0]) ;
	
	            // if driver starts then add a link with Environement if any
	            // define link between driver and environement
	            if (selDriver.getState() == CDriver.RUNNING) {
	                // Transform PELeaf to PENode
	                PENode leaf1 = TreeServices.PENodeFromPELeaf(iSelection[0]);
	                ((PELeaf) leaf1).putSystemProperty("CDriver", iSelection[0].getSystemProperty("CDriver")) ;
	                // Links to the environments are added to the new node before it replaces the
	                // old leaf, so the replacement already carries its children.
	                leaf1.getsiblingTreeLeaf2().setPointTo(leaf1) ;
	                
	                for (int i=0 ; i < envLeafs.length ; i++) {
	                    myTreeMgr.addLink(leaf1, envLeafs[i]) ;
	                }
	
	                // first replace the old leaf
	                PELeaf leaf2 = myTreeMgr.replaceLink(iSelection[0], leaf1, true, false) ;
	                leaf2.putSystemProperty("CDriver", iSelection[0].getSystemProperty("CDriver")) ;
	                ((PENode) leaf2).getsiblingTreeLeaf2().setPointTo(leaf2) ;
	
	                // With no earlier default for this driver type, the driver just started
	                // becomes the default automatically.
	                if (oldDefaultLeaf == null) {
	                    // this is the first driver and ther is no other default driver for
	                    // this instance
	                    driverConsole.setAsDefault(leaf2) ;
	                }
	                myTreeMgr.openNode((PENode)leaf2) ;
	
	                // make the new selection
	                PELeaf[] newSel = new PELeaf[1] ;
	                newSel[0] = leaf2 ;
	                myTreeMgr.setSelection(newSel);
	            } // end of driver started
	
	            action = true ;
	        } // end of test if leaf represents a stopped driver

        }
        else if (Str.equals(Str_Stop))
        {
	        // Stop assumes the selection is a PENode; a plain PELeaf selected here throws
	        // ClassCastException.
	        PENode leaf1 = (PENode) iSelection[0] ;
	        boolean isStopable = false ;
	        isStopable = selDriver != null && (selDriver.getState() == CDriver.RUNNING) ;
	        vpmTrace.println(" Stopable = "+isStopable) ;
	        if (isStopable) {
	            // Compared by reference before stopping, because after the stop the console may
	            // already report a different default for this type.
	            stopDefaultDriver = (leaf1 == driverConsole.getDefaultDriver(selDriver.getType())) ;
	            vpmTrace.println(" stopDefaultDriver = "+stopDefaultDriver) ;
	
	            // remove all children
	            PELeaf[] children = leaf1.getChildren();
	            if (children != null) {
	                for (int i=0 ; i < children.length ; i++) {
	                    // Children are unlinked before the driver is stopped and its leaf
	                    // replaced, so no environment links remain under the stopped entry.
	                    myTreeMgr.removeLink(children[i]) ;
	                }
	            }
	            // update the display for the leaf once the driver is stopped.
	            PELeaf newLeaf = driverConsole.stopDriver(leaf1);
	            PELeaf leaf2 = myTreeMgr.replaceLink(iSelection[0], newLeaf, true, false) ;
	            leaf2.putSystemProperty("CDriver",
	                                               ((PELeaf) leaf1).getSystemProperty("CDriver")) ;
	
	            if (stopDefaultDriver) {
	                // find a driver to set as default
	                PELeaf leafForNewDefault = driverConsole.getDefaultDriver(selDriver.getType()) ;
	                if (leafForNewDefault != null) {
	                    // Assumes the new default leaf always carries a CDriver property; a null
	                    // here would throw on getLabel.
	                    CDriver cdev = (CDriver) leafForNewDefault.getSystemProperty("CDriver") ;
	                    String msg = driverConsoleLanguage.getWidgetsString("AutoDefaultChange")+" "+
	                                 cdev.getLabel() ;
	                    CommonSupport.sendNonAckMessage(0, msg) ;
	
	                    // update new default driver
	                    myTreeMgr.update(leafForNewDefault) ;
	                }
	            }
	            action = true ;
	        }
        }
        else if (Str.equals(Str_SetAsDefault))
        {
            PELeaf leaf1 = iSelection[0] ;

            boolean isEnabled = false ;
            isEnabled = ((selDriver != null) &&
                                (selDriver.getState() == CDriver.RUNNING)) ;

            if (isEnabled) {
                PELeaf leaf2 = driverConsole.getDefaultDriver(selDriver.getType()) ;

                // The previous default is captured before setAsDefault so both the old and new
                // entries can be redrawn afterwards; both may be the same leaf.
                driverConsole.setAsDefault(leaf1) ;

                if (leaf2 != null) {
                    // update the old default driver
                    myTreeMgr.update(leaf2) ;
                }
                // update the newly default driver
                myTreeMgr.update(leaf1) ;
                action = true ;
            }
        }
        else if (Str.equals(Str_Load))
        {
        	PENode leaf = null;
            // Load can be invoked on a driver node or on an environment leaf; for a leaf its
            // father node is used as the driver node.
            if (iSelection[0] instanceof PENode)
            	leaf = (PENode) iSelection[0];
            else
            	leaf =  (PENode) iSelection[0].getFather();
        	
            PELeaf[] envs = driverConsole.getEnvironments(leaf) ;
            // Nothing is added and false is returned when the dialog produced no new environments.
            if (envs.length > 0) {
                for (int i=0 ; i < envs.length ; i++) {
                    myTreeMgr.addLink(leaf, envs[i]) ;
                }
                // opens the node if not yet open
                if (!myTreeMgr.isOpen(leaf))
                    myTreeMgr.openNode(leaf) ;
                action = true ;
            }
            
        }
        return action;
    }

    /** Returns the security manager component. */
    public SecurityIF getSecurityIF() {
        vpmTrace.println("\n\t DriverTreeApplication.getSecurityIF()");
        return mySecurityIF;
    }

    /** licensing test : returns <c>true</c> */
    public boolean isLicensingOK() { return true; }
//-----------------------------------------------------------------------------
// Protected Methods
//-----------------------------------------------------------------------------
    /** determine the activation state of the default commands provided in the
     *  menu. The type of the leaf should be valid.
     */
    protected void checkEnableCommands(PELeaf aLeaf) {
        // if we have a valid leaf
        if ((aLeaf != null) && "Driver".equals(((PELeaf) aLeaf.getType()).getName())) {
            if (myDriverMenu == null) {
                initializeDriverMenu();
            }

            boolean isRunning = false ;

            // Diagnostics go to standard output rather than the trace used elsewhere.
            System.out.println("aLeaf.getSystemProperty(CDriver) is null = " + (aLeaf.getSystemProperty("CDriver") == null)) ;

            if (aLeaf.getSystemProperty("CDriver") != null) {
                isRunning = ((CDriver)aLeaf.getSystemProperty("CDriver")).getState() ==
                        CDriver.RUNNING ;
            }
            System.out.println("isRunning = "+isRunning) ;
            // Indices follow initializeDriverMenu order: Start is enabled only when stopped, and
            // Stop, SetAsDefault and Load only when running.
            myDriverMenu[0].setEnabled(!isRunning) ;
            myDriverMenu[1].setEnabled(isRunning) ;
            myDriverMenu[2].setEnabled(isRunning) ;
            myDriverMenu[3].setEnabled(isRunning) ;

            // A leaf without a CDriver property counts as not running, which would enable Start,
            // so Start is disabled again here.
            if (aLeaf.getSystemProperty("CDriver") == null) {
                // Driver can't be started
                myDriverMenu[0].setEnabled(false) ;
            }
        }
    }

  //-------------------------------------------------------------------------
    //  Private methods
    //-------------------------------------------------------------------------
    // at creation create the different commands available for the driver
    private void initializeDriverMenu()
    {
        /* Menu structure :
         *    Start
         *    Stop
         *    Set as Default
         *    Load
         */
        myDriverMenu = new elementPath[4] ;
        // The order of these entries is relied on by index in checkEnableCommands; reordering them
        // changes which command gets enabled.
        myDriverMenu[0] = new elementPath(Str_Start, elementPath.Leaf) ;
        myDriverMenu[1] = new elementPath(Str_Stop, elementPath.Leaf) ;
        myDriverMenu[2] = new elementPath(Str_SetAsDefault, elementPath.Leaf) ;
        myDriverMenu[3] = new elementPath(Str_Load, elementPath.Leaf) ;
    }

    // create the different commands available for an environement
    private void initializeEnvironmentMenu()
    {
        /* Menu structure :
         *    Load
         */
        myEnvMenu = new elementPath[1] ;
        myEnvMenu[0] = new elementPath(Str_Load, elementPath.Leaf) ;
    }
}
