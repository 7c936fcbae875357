package com.lanvebex.catweb.ClipboardDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

/** 
 *  The ClipboardDriver class is an application driver that puts
 *  the selected leaves into the clipboard. 
 */
public class ClipboardDriver implements ApplicationDriver {

    /** trace output  */
    private static Trace         trace      = Trace.getInstance("ClipboardDriver");
    /** driver status  */
    private String               stat       = "Begin";
    /** driver label name */
    private String               label      = "";

    // driver specific 
    /** Instance of the interface Security (management of the secutity and the AcessRights for the object) */
    private SecurityIF           interfaceSecurity    = null;
    /** Instance of the information objet that handled all kind of information*/
    InformationObject            InfObj               = null;

    /** internationalised moniker for the "select to Clipboard" */
    String                       Str_to_Clipboard     = PELanguage
                                                               .getWidgetsString("to_Clipboard");

    /**
     * Creates an instance of ClipboardDriver.<BR>
     */
    public ClipboardDriver() {
    }
     /** Starts the driver<br>
     * @param infobj Contains information about the user,client and the message<br>
     */
    public void start(InformationObject infobj)
    {
        trace.println("------> ClipboardDriver Driver Is Starting");

        // The information object is kept so later calls can reach the user, client and message
        // data.
        InfObj = infobj;        // save this information object
        // Retrieve the client, host and user properties
        String clientId = (String)infobj.getProperty("ClientID");
        String host   =  (String)infobj.getProperty("Host");
        String userName =(String)infobj.getProperty("userName");
        
        // Create the security interface
        interfaceSecurity = new defaultSecurityIFImpl();

        trace.println("------> ClipboardDriver Has started");
    }

    /**
     * Get the driver name 
     * @return name of the driver
     */
    public String getName() {
        // The name is fixed and does not depend on the label set through setLabel.
        return new String("ClipboardDriver");
    }

    /** Return the driver label                 */
    public String getLabel() {
        return label;
    }
    /**
     * Set the driver label
     * @param l the driver label
     */    
    public void setLabel(String l) {
        label = l;
    }

    /** Return the driver status, state of  execution */
    public String getStatus() {
        return stat;
    }

    /**
     * Set the driver status<br>
     * @param evt the driver status<br>
     */
    public void setStatus(String evt) {

        stat = evt;

    }

    /**
     * Return the security interface
     */
    public SecurityIF getSecurityIF() {
        return interfaceSecurity;
    }

    /**
     * Licensing is always accepted
     */
    public boolean isLicensingOK() {
        // No licence check is made; the driver is always usable.
        return true;
    }

    /**
     * Fix the different element on which this driver applies  
     * @param context the context code (0, 1 or 2)<br>
     * @return the moniker for each of the applications in on the current context <br>    
     */
    public String[] getSupportedFor(int context) {
        // Only context 1 offers the action, for the "Casta.All" moniker; every other context,
        // including unknown codes, gets an empty array.
        if (context == 0)
            return new String[0];
        if (context == 1)
            return new String[] { "Casta.All" };
        if (context == 2)
            return new String[0];
       return new String[0];
    }
    /**
     * Define whether context can support multi-selection<br>
     * Only context 1 allows multi-selection<br>
     * @param context the context for which we want to know whether multi-selection is allowed<br>
     * @return true if multi-selection is allowed on that context <br>
     */
    public boolean allowsMultiSelection(int context) {
        // Contexts other than 0, 1 and 2 keep the default of false.
        boolean isMultiSelected = false;
        if (context == 0)
            isMultiSelected = false;
        else if (context == 1)
            isMultiSelected = true;
        else if (context == 2)
            isMultiSelected = false;

        trace.println("\n\n\n\n ClipboardDriver / allowsMultiSelection , Type = " + context + ",  multi sel = " + isMultiSelected);
        return isMultiSelected;
    }
    /**
     * Give for a given context the menu path of the clipboard action<br>
     * The path is only given when every selected leaf is authorized in the clipboard<br>
     * @param context the context of the request<br>
     * @param leaf the leaves on which the action applies (selection) <br> 
     * @return the menu path of the action, or null<br>
     */
    public elementPath[] askFor(int context, PELeaf[] leaf) {
        // Only context 1 can yield a menu path; every other context returns null so no entry is
        // shown.
        if (context == 0) {
            return null;
        } else if (context == 1) {
            // Logging leaf[0] assumes the selection holds at least one leaf; an empty or null
            // array fails here before any check.
            trace.println("selection.length:" + leaf.length);
            trace.println("selection[0]:" + leaf[0]);
            boolean autortizedToPack = true;
            // The clipboard manager is looked up once per call from the global directory and
            // reused for every leaf in the selection.
            DataClipboardManager clipboardMngr = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
            for (int i=0; i<leaf.length; i++) {
                
                // The loop stops at the first leaf the clipboard refuses, so one unauthorized leaf
                // hides the action for the whole selection.
                autortizedToPack = autortizedToPack && clipboardMngr.isAuthorizedInClipboard(leaf[i]);
                if (!autortizedToPack)
                   break;   
            }
            if (autortizedToPack) {
                // The entry label comes from the internationalised moniker, so its text follows
                // the loaded language resources.
                elementPath _father = new elementPath(Str_to_Clipboard,
                                                      elementPath.Leaf);
                // The menu path is a separator followed by the clipboard entry, so the action
                // appears below a divider.
                elementPath[] t = new elementPath[2];
                t[0] = new elementPath(elementPath.SEPARATOR);
                t[1] = _father;
                trace.println("Returning _father with:" + t);
                return t;
            } else {
                return null;
            }
        } else if (context == 2) {
            return null;
        } else {
            return null;
        }
    }
    /**
     * Puts the selected leaves into the clipboard <br>
     * @param context the context on which the action apply <br>
     * @param idcon the action identifiers <br>
     * @param leaf the leaves on which this action apply <br>
     * @return true if the leaves were put into the clipboard <br>
     **/
    public boolean actionSelected(int context, String idcon[], PELeaf[] leaf) {
        boolean processed = false;
        // A null selection returns false without touching the clipboard; an empty array is still
        // passed to the manager.
        if (leaf==null)
           return processed;
        DataClipboardManager clipMgr = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");  
        // All leaves go to the clipboard in one call, and success is reported as soon as that call
        // returns.
        clipMgr.put(leaf);
        processed = true;
        return processed;
    }
}
