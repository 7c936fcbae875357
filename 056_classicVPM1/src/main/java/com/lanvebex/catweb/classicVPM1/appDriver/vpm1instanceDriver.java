/*
 * Adds an instance command menu to part-list nodes of the bookmark tree and carries out the
 * command the user picks. The framework calls start first. It then calls getSupportedFor, which
 * says level 1 targets PART_LIST, then askFor to get the menu tree, and last actionSelected with
 * the label path the user chose. Define, edit and delete commands, both plain and V5, hand the
 * selected leaf to a portal page by firing a URL. The local value dialog and the queries get
 * attribute names and values either from a VPMInstanceServiceIF found through the driver manager
 * or, in new instance mode, through PortalAccessModel commands, and any leaves a query finds
 * become the bookmark tree selection.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.VPMInstanceServiceIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.stringToByteServices;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

// This class handle the vpm1instance features & also provides APIs for other objects to deal with
// instances.
public class vpm1instanceDriver implements ApplicationDriver {
    /**
     * Shared by every driver object; all trace output from this class is tagged with the driver's
     * name.
     */
    private static Trace trace = Trace.getInstance("VPM1-Instance-Driver");
    /**
     * Starts as "Begin" and changes only through setStatus; nothing in this class updates it on
     * its own.
     */
    private String stat = "Begin";
    private String label = "";
    /**
     * True until getInstanceManager has run once. It then turns false whether or not a service was
     * found, so the lookup happens at most once per driver object.
     */
    private boolean retriveInstanceManager = true ;
    /**
     * Holds the cached result of that single lookup; stays null if the driver manager offered no
     * VPMInstanceServiceIF.
     */
    private VPMInstanceServiceIF instanceManager = null ;
    /**
     * Created in start, so getSecurityIF returns null if it is called before start.
     */
    private SecurityIF interfaceSecurity = null;

    InformationObject InfObj = null;

    /**
     * Parent window for the attribute and query dialogs. It is read from the "Frame" property in
     * start, so a dialog opened before start gets a null parent.
     */
    Frame frame = null;

    /**
     * Constructor.
     */
    public vpm1instanceDriver() {
        trace.println("vpm1instanceDriver");
    }

    /**
     * start.
     * @param iObject the information to start the driver.
     */
    public void start(InformationObject iObject) {
        trace.println("vpm1instanceDriver::start");
        this.trace.println("------> vpm1instanceDriver Driver Is Starting");
        // The whole information object is kept; only the frame is read out of it for later use.
        this.InfObj = iObject;
        String cid = (String) (String) iObject.getProperty("ClientID");
        String host = (String) (String) iObject.getProperty("Host");
        String userName = (String) (String) iObject.getProperty("userName");

        // Each call to start replaces the security object with a new default implementation.
        this.interfaceSecurity = new defaultSecurityIFImpl();

        this.frame = (Frame) (Frame) iObject.getProperty("Frame");
        this.trace.println("------> zoningDriver Has started");
    }

    /**
     * getName.
     * @return the name of the driver.
     */
    public String getName() {
        // Builds a fresh string on every call, so callers must compare it with equals.
        return new String("vpm1instanceDriver");
    }

    /**
     * getLabel.
     * @return the label of the driver.
     */
    public String getLabel() {
        return label;
    }

    /**
     * setLabel.
     * @param label the label of the driver.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * getStatus.
     * @return the status of the driver.
     */
    public String getStatus() {
        return stat;
    }

    /**
     * setStatus.
     * @param stat the status of the driver.
     */
    public void setStatus(String stat) {
        this.stat = stat;
    }

    /**
     * getSecurityIF.
     * @return the security interface instance.
     */
    public SecurityIF getSecurityIF() {
        return this.interfaceSecurity;
    }

    /**
     * isLicensingOK.
     * @return true if the Licences are ok.
     */
    public boolean isLicensingOK() {
        // No licence check is made; the driver always reports licensing as valid.
        return true;
    }

    /**
     * getSupportedFor.
     * @param level is the level of the request.
     * @return the string array supported for the level.
     */
    public String[] getSupportedFor(int level) {
        trace.println("vpm1instanceDriver::getSupportedFor");
        // Only level 1 names a type, so the framework offers askFor and actionSelected on
        // PART_LIST nodes. Levels 0, 2 and any other level get an empty array.
        if (level == 0) {
            return new String[0];
        } else if (level == 1) {
            String[] typeName = new String[1];
            typeName[0] = "PART_LIST";
            return typeName;
        } else if (level == 2) {
            return new String[0];
        }
        return new String[0];
    }

    /**
     * allowsMultiSelection.
     * @param level is the level of the request.
     * @return true if the framework can request action on multi selected objects.
     */
    public boolean allowsMultiSelection(int level) {
        trace.println("vpm1instanceDriver::allowsMultiSelection");
        // Multi-selection is refused at every level. This matches actionSelected, which acts only
        // when exactly one leaf is in scope.
        if (level == 0) {
            return false;
        } else if (level == 1) {
            return false;
        } else if (level == 2) {
            return false;
        }
        return false;
    }

    /**
     * askFor.
     * @param level is the level of the request = f(getSupportedFor(int)).
     * @param scope the sub-tree scope to ask for. The nodes have been asked with the getSupportedFor
     *            method.
     * @return the complete scope tree to register in the bookmark tree and potentially the
     *         framework (embedded).
     */
    public elementPath[] askFor(int level, PELeaf[] scope) {
        trace.println("vpm1instanceDriver::askFor");
        // Only level 1 can yield a menu. Every other level, and level 1 when the conditions below
        // fail, returns null, so nothing is registered.
        if (level == 0) {
            return null;
        } else if (level == 1) {
            // Read once before the checks; it decides whether the older define, edit and delete
            // entries appear for type 16 leaves.
            boolean isXMLInstanceRequired = vpmSettingsServices.isXMLInstanceRequired();
            // The menu is built only for a single non-null leaf; an empty scope or several leaves
            // give null.
            if ((scope.length == 1) && (scope[0] != null)) {
                DataSettingManager dataSettingManager = (DataSettingManager) (DataSettingManager) DataGlobalDirectoryServer
                    .get("DataSettingManager");
                trace.println("dataSettingManager mode:" + dataSettingManager.isExtendedMode());
                // Outside extended mode no instance commands are offered at all.
                if (dataSettingManager.isExtendedMode()) {
                    Vector commands = new Vector();
                    // The type codes 24 and 16 are tested one after the other. A leaf that matches
                    // both gets both groups, in the order written here.
                    if (vpmTreeServices.isLeafOfType(scope[0], 24)) { // To support Instance Query
                        commands
                            .addElement(new elementPath(Str_Instance_Query, elementPath.Leaf));
                    }

                    if (vpmTreeServices.isLeafOfType(scope[0], 16)) {
                        if(isXMLInstanceRequired) { // To Vote for old Instance action
                            commands.addElement(new elementPath(Str_Instance_Define, elementPath.Leaf));
                            commands.addElement(new elementPath(Str_Instance_Edit,elementPath.Leaf));
                            commands.addElement(new elementPath(Str_Instance_Delete,elementPath.Leaf));
                        }
                        // Instance_Value is offered for every type 16 leaf whatever the XML
                        // setting; actionSelected then picks either the portal page or the local
                        // dialog.
                        commands.addElement(new elementPath(Str_Instance_Value, elementPath.Leaf));
                    }

                    // The V5 query appears only when the V5 setting is on, and a separator sets it
                    // apart from the entries added before it.
                    if (vpmTreeServices.isLeafOfType(scope[0], 24) &&
                            vpmSettingsServices.isV5InstanceSupported()) { // To support Instance Query
                        commands.addElement(new elementPath(elementPath.SEPARATOR));
                        commands.addElement(new elementPath(Str_InstanceV5_Query, elementPath.Leaf));
                    }
                    if (vpmTreeServices.isLeafOfType(scope[0], 16) &&
                            vpmSettingsServices.isV5InstanceSupported()) { // To support V5 Instance Action
                        commands.addElement(new elementPath(Str_InstanceV5_Define, elementPath.Leaf));
                        commands.addElement(new elementPath(Str_InstanceV5_Edit, elementPath.Leaf));
                        commands.addElement(new elementPath(Str_InstanceV5_Delete, elementPath.Leaf));
                    }
                    // Example: a type 16 leaf with the XML setting off and V5 unsupported yields
                    // one child, Instance_Value. A leaf of neither type yields the node with no
                    // children.
                    elementPath[] subcommands = new elementPath[commands.size()];
                    commands.copyInto(subcommands);
                    // All commands hang under one node labelled Str_InstanceCmd. actionSelected
                    // relies on this and expects paths of the form "InstanceCmd / command".
                    elementPath _father = new elementPath(Str_InstanceCmd, elementPath.Node); // Instance
                                                                                            // Command
                    _father.setChild(subcommands);

                    elementPath[] result = new elementPath[1];
                    result[0] = _father;

                    this.trace.println("Returning _father with:" + result);
                    return result;
                }
            }
            return null;
        } else if (level == 2) {
            return null;
        }
        return null;
    }

    /**
     * actionSelected.
     * @param level is the level of the request = f(getSupportedFor(int)).
     * @param path the sub-tree notifying user has selected. The nodes have been asked with the
     *            getSupportedFor method.
     * @return the result of the execution.
     */
    public boolean actionSelected(int level, String[] path, PELeaf[] scope) {
        trace.println("vpm1instanceDriver::actionSelected");
        if ((scope.length == 1) && (scope[0] != null)) {
            String value = "";
            // Joins the selected labels with " / ", adding the separator only before the second
            // and later parts. Example: path {"Instance", "Edit"} becomes "Instance / Edit".
            for (int i = 0; i < path.length; i++) {
                if (value.trim() != "") {
                    value += " / ";
                }
                value += path[i];
            }
            trace.println("value = " + value);

            // Each branch compares the path with the same label fields askFor used, so both sides
            // stay in step when a translated label changes. A path that matches no branch falls
            // through to false.
            if (value.equals(Str_InstanceCmd + " / " + Str_Instance_Define)) {
                String CoId = new String();
                String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                // Define differs from Edit only by the extra _defineInstance flag; both open the
                // UpdateInstance page. Parameters start with "&" because executeXMLInstanceCommand
                // appends them straight after its own query string.
                String Parameter = "&_clink=" + oidsList + "&_graphId=" + GraphId +
                                    "&_defineInstance=True";
                return executeXMLInstanceCommand(scope, "UpdateInstance", Parameter);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_Instance_Value)) {
                // With the XML setting on, the portal page shows the values. Otherwise they come
                // from getInstancesFor and appear in a local dialog.
                if(vpmSettingsServices.isXMLInstanceRequired()) {
                    String CoId = new String();
                    String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                    String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                    String Parameter = "&_clink=" + oidsList + "&_graphId=" + GraphId ;
                    return executeXMLInstanceCommand(scope, "GetInstanceValue", Parameter);
                } else {
                    return getInstanceValue(scope);
                }
            } else if (value.equals(Str_InstanceCmd + " / " + Str_Instance_Edit)) {
                String CoId = new String();
                String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                String Parameter = "&_clink=" + oidsList + "&_graphId=" + GraphId ;
                return executeXMLInstanceCommand(scope, "UpdateInstance", Parameter);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_Instance_Delete)) {
                String CoId = new String();
                String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                String Parameter = "&_clink=" + oidsList + "&_graphId=" + GraphId ;
                return executeXMLInstanceCommand(scope, "DeleteInstance", Parameter);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_Instance_Query)) {
                // Both query entries use the same dialog-driven query; the flag picks the V5
                // wrapping and the V5 server operation.
                return queryInstance(scope, false);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_InstanceV5_Define)) {
                String CoId = new String();
                String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                // V5 commands also send the leaf's full uuid string as _vpmuuid and name the
                // operation. Define, edit and delete all use the V5Instance page.
                String UniqId = scope[0].getUuid().toFullString();
                String Parameter = "&_clink=" + oidsList + "&_vpmuuid=" + UniqId + "&_graphId=" +
                                    GraphId + "&_operation=define";
                return executeXMLInstanceCommand(scope, "V5Instance", Parameter);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_InstanceV5_Edit)) {
                String CoId = new String();
                String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                String UniqId = scope[0].getUuid().toFullString();
                String Parameter = "&_clink=" + oidsList + "&_vpmuuid=" + UniqId + "&_graphId=" +
                                    GraphId + "&_operation=edit";
                return executeXMLInstanceCommand(scope, "V5Instance", Parameter);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_InstanceV5_Delete)) {
                String CoId = new String();
                String GraphId = (String) vpmTreeServices.getGraphId(scope[0]);
                String oidsList = (String) vpmTreeServices.getClinkArrayAsString(scope[0]);
                String UniqId = scope[0].getUuid().toFullString();
                String Parameter = "&_clink=" + oidsList + "&_vpmuuid=" + UniqId + "&_graphId=" +
                                    GraphId + "&_operation=delete";
                return executeXMLInstanceCommand(scope, "V5Instance", Parameter);
            } else if (value.equals(Str_InstanceCmd + " / " + Str_InstanceV5_Query)) {
                return queryInstance(scope, true);
            }

        } // END OF APPLICABLE NODE CASE
        // Returns false when the scope is not exactly one non-null leaf, or when the path names no
        // known command.
        return false;
    }

    /***********************************************************************************
     * Solving Instances business methods
     ***********************************************************************************/

    /**
     * getInstanceManager.
     * @param vpm1UUID device uuid to provide the instance service.
     */
    private VPMInstanceServiceIF getInstanceManager(String vpm1UUID) {
        this.trace.println("vpm1instanceDriver::getInstanceManager");
        // The uuid argument is used only on the first call. Later calls return the cached result
        // for whichever uuid came first.
        if (this.retriveInstanceManager) {
            DataDriverManager driverManager = (DataDriverManager) (DataDriverManager) DataGlobalDirectoryServer
                .get("DataDriverManager");

            // Asks the driver manager for an object that implements the instance service
            // interface, named by its full class name.
            Object rawService = driverManager.getSupportedInterface(vpm1UUID,
                                        "com.lanvebex.catweb.databackend.dataType.VPMInstanceServiceIF",
                                        null);
            trace.println(" instanceManager;" + rawService);
            // Anything that is not a VPMInstanceServiceIF is ignored, which leaves the cache null.
            if ((rawService != null) && (rawService instanceof VPMInstanceServiceIF)) {
                this.instanceManager = (VPMInstanceServiceIF) rawService;
            }
            this.retriveInstanceManager = false;
        }
        return this.instanceManager;
    }

    /**
     * getInstancesFor.
     * @param scope scope to ask instance for.
     * @return the instance of the scope.
     */
    private KeywordValue[] getInstancesFor(PELeaf scope) {
        // The environment and coid come from the root node's uuid, not from the leaf passed in.
        CDMAUuid CDMAUuid = (CDMAUuid) vpmTreeServices.getRootNode(scope).getUuid();
        VPMInstanceServiceIF instanceManager = null ;
        // New mode reaches the server through PortalAccessModel and needs no instance manager. Old
        // mode needs one and returns an empty array without it.
        boolean newMode = vpmSettingsServices.isNewInstanceSupported();
        if(!newMode) {
            // FROM PRIVATE METHOD GET INSTANCE MANAGER
            instanceManager = getInstanceManager(scope.getType().getDriverTypeUuid());
            // Stop here if no instance Manager avalaible.
            if (instanceManager == null) {
                trace.println("return direclty");
                return new KeywordValue[0];
            }
        }

        // RETRIEVE METADATA
        String CDMEnv = CDMAUuid.getCDMEnv().trim();
        String[] Metadata = null ;
        KeywordValue[] KeywordValueArray;
        // Attribute names come from the server command in new mode and from the instance manager
        // otherwise; the values below follow the same choice.
        if(newMode) {
            Metadata = getListOfInstanceAttribute(CDMEnv);
        } else {
            Metadata = instanceManager.getVPMInstanceMetaDataFor(CDMEnv);
        }
        // RETRIEVE META DATA VALUE FOR A COID AND A CLINK
        String clinkList = (String) vpmTreeServices.getClinkArrayAsString(scope);
        stringToByteServices toolServer = new stringToByteServices();
        String coid = (String) toolServer.seqToString(CDMAUuid.getCoid());
        String[] MetadataValue = null ;
        if(newMode) {
            MetadataValue = getVPMInstanceDataFor(CDMEnv,coid,clinkList);
        } else {
            MetadataValue = instanceManager.getVPMInstanceDataFor(CDMEnv, coid, clinkList);
        }
        // The result holds one pair per attribute name, and values are matched to names by
        // position.
        KeywordValueArray = new KeywordValue[Metadata.length];

        for (int i = 0; i < Metadata.length; i++) {
            String nullSign = "";
            // Missing or null values become Str_UNDEFINED. Example: 3 names and 2 values give a
            // third pair whose value is Str_UNDEFINED.
            if (i >= MetadataValue.length || MetadataValue[i] == null) {
                nullSign = Str_UNDEFINED;
            } else {
                nullSign = MetadataValue[i];
            }
            KeywordValueArray[i] = new KeywordValue(Metadata[i], nullSign);
        }

        return KeywordValueArray;
    }

    /**
     * getChain.
     * @param leaf .
     * @return the chain.
     */
    public Vector getChain(PELeaf leaf) {
        trace.println("vpm1instanceDriver::getChain");
        // Starts with the leaf's own uuid. Ancestors are inserted at index 0, so the vector reads
        // from the top ancestor down to the leaf.
        Vector chainuuid = new Vector(0);
        chainuuid.addElement((CDMAUuid) (CDMAUuid) leaf.getUuid());

        PELeaf father = (PELeaf) leaf.getFather();
        String typeName = (father != null) ? father.getType().getName()
            : new String("");

        // Climbs until there is no father or the father is a CONFIG_HANDLER or TEMP_CONFIG_HANDLER
        // node, which is left out. Example: leaf L under part P under a CONFIG_HANDLER gives [uuid
        // of P, uuid of L].
        while ((father != null) && (!typeName.equals("CONFIG_HANDLER"))
                && (!typeName.equals("TEMP_CONFIG_HANDLER"))) {
            chainuuid.insertElementAt((CDMAUuid) (CDMAUuid) father.getUuid(), 0);

            father = (PENode) (PENode) father.getFather();
            // When father becomes null the previous type name is kept; the null test ends the loop
            // anyway.
            typeName = (father != null) ? father.getType().getName() : typeName;
        }
        return chainuuid;
    }

    /**
     * find right instance interface and ask instance action for first selected node.
     * @param scope scope to ask instance for.
     */

    private boolean getInstanceValue(PELeaf[] scope) {
        trace.println("vpm1instanceDriver::getInstanceValue"); 
        // Only the first leaf is shown; actionSelected reaches here only when the scope holds
        // exactly one leaf.
        KeywordValue[] MetadataValuePairs = getInstancesFor(scope[0]);
        int MetadataValuePairSize = 0;
        if (MetadataValuePairs != null) {
            MetadataValuePairSize = MetadataValuePairs.length;
        }
        // Keywords and values are split into two parallel arrays with matching indices, which is
        // the form the dialog takes.
        String[] MetadataValueKeyword = new String[MetadataValuePairSize];
        String[] MetadataValueValue = new String[MetadataValuePairSize];
        for (int i = 0; i < MetadataValuePairs.length; i++) {
            MetadataValueKeyword[i] = MetadataValuePairs[i].getKeyword();
            MetadataValueValue[i] = MetadataValuePairs[i].getValue();
        }
        // The dialog is titled with the Instance_Value label and gets null for its last two
        // arguments.
        AttributeDialog attr = new AttributeDialog(frame, Str_Instance_Value,
                MetadataValueKeyword, MetadataValueValue, null, null);
        attr.setSize(350, 450);
        attr.setVisible(true);
        attr.dispose();
        // Returns true whenever the dialog has been shown and disposed.
        return true;
    }

    /**
     * executeXMLInstanceCommand.
     */
    private boolean executeXMLInstanceCommand(PELeaf[] scope, String command, String parameters) {
        this.trace.println("vpm1instanceDriver::executeXMLInstanceCommand");
        // An empty scope returns false; otherwise only scope[0] is sent.
        if (scope.length < 1) {
            return false;
        }

        DataDriverManager dataDriverManager = (DataDriverManager) (DataDriverManager) DataGlobalDirectoryServer
            .get("DataDriverManager");

        DataSettingManager dataSettingManager = (DataSettingManager) (DataSettingManager) DataGlobalDirectoryServer
            .get("DataSettingManager");
        // The "protocol" setting starts the URL, followed by "casta/" and the page type name.
        String castaString = dataSettingManager.get("protocol");
        // The leaf name is encoded before it goes into the URL's InstanceName parameter.
        String InstanceName = vpmStringServices.encode(scope[0].getName());
        // The leaf is passed to the portal page by key. It is stored under "temp" plus the current
        // time in milliseconds, and that key travels in _portalObject.
        String portalobject = "temp" + String.valueOf(System.currentTimeMillis());

        dataObjectStore.put(portalobject, scope[0]);

        String parameter1 = (String) (String) parameters;

        // Example: command "DeleteInstance" ends the URL with
        // "&_portalCommandName=DeleteInstance.SU&_clink=...&_graphId=...".
        String URLStr = castaString + "casta/" + "type.com.lanvebex.catweb"
            + ".classicVPM1.vpmProduct.RunCommandVpmProduct"
            + "?_portalObject=" + portalobject + "&ShowStatus=true" + "&toolbar=false"
            + "&InstanceName=" + InstanceName + "&_portalCommandName=" + command + ".SU"
            + parameter1;
        trace.println("Firing URL : [" + URLStr + "]");
        ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
        // The URL is fired as an event, and the method returns true without waiting for any result
        // from the page.
        applicationPortalURLHelper.firePortalURLEvent(URLStr);

        return true;
    }

    /**
     * vpm1queryInstance.
     * @param scope scope to query instance on.
     */
    private boolean queryInstance(PELeaf[] scope, boolean useV5Instance) {
        trace.println("vpm1instanceDriver::queryInstance");
        VPMInstanceServiceIF instanceServer = null;
        boolean newMode = vpmSettingsServices.isNewInstanceSupported();
        // Old mode needs the instance manager; without one the query stops and returns false.
        if(!newMode) { // Support All mode just for old mode
            instanceServer = getInstanceManager(scope[0].getType().getDriverTypeUuid());
            // Stop here if no instance Manager avalaible.
            if (instanceServer == null) {
                trace.println("return direclty");
                return false;
            }
        }

        String[] Metadata = null;
        // Unlike getInstancesFor, the environment here comes from the selected leaf's own uuid.
        String CDMEnv = scope[0].getUuid().getEnv();
        if(newMode) {
            Metadata = getListOfInstanceAttribute(CDMEnv);
        } else {
            Metadata = instanceServer.getVPMInstanceMetaDataFor(CDMEnv);
        }

        for (int i = 0; i < Metadata.length; i++) {
            trace.println("  ==> " + i + "=[" + Metadata[i] + "]");
        }
        // The dialog offers the attribute names for building criteria. Its choices are read after
        // setVisible returns and the dialog is disposed.
        ExtendedAttributeDialog attrDialog = new ExtendedAttributeDialog(frame, CDMEnv, Metadata);
        attrDialog.setSize(500, 350);
        attrDialog.setVisible(true);
        attrDialog.dispose();

        // Cancel counts as handled: no query is sent and the selection is not changed.
        if (attrDialog.getCancel()) {
            return true;
        }

        String Criteria = "";
        // A single operator joins all criteria, placed between each pair of them.
        String Operator = attrDialog.getAttributeOperator();

        Vector elements = attrDialog.getCriterias();
        if (elements != null) {
            if(useV5Instance) {
                Criteria += "(";
            }
            for (int i = 0; i < elements.size(); i++) {
                ElementOfQuery element = (ElementOfQuery) (ElementOfQuery) elements.elementAt(i);
                String compop = " = ";
                // "Contains" becomes LIKE with % on both sides of the operand; any other operator
                // becomes equality.
                if ("Contains".equals(element.getOperator())) {
                    compop = " LIKE ";
                }
                if (i > 0) {
                    Criteria += (" " + Operator + " ");
                }
                // Example: attribute A with Contains "ab" and B with equals "x'y", operator AND,
                // in V5 mode give "(A LIKE '%ab%' AND B = 'x''y') AND NB_LINK = '1'".
                String d = "";
                if (compop.equals(" LIKE ")) {
                    d = "%";
                }
                // quotes in the user operand are doubled so they stay inside the literal
                Criteria += element.getAttribute().getAlias() + compop + "'" + d +
                            String.valueOf(element.getOperand()).replace("'", "''") + d + "'";
            }
            // V5 queries wrap the criteria in parentheses and then add the NB_LINK condition, so
            // it applies to the whole group.
            if(useV5Instance) {
                Criteria += ") AND NB_LINK = '1'" ;
            }
            trace.println("Criteria=" + Criteria);

            // Only a non-V5 query with no criteria reaches this point empty; it ends here without
            // contacting the server.
            if ((Criteria == null) || (Criteria.length() == 0)) {
                return true;
            }

            PELeaf[] leaves = null;
            // New mode picks the server operation from the V5 flag. Old mode hands the criteria to
            // the instance manager whatever the flag is.
            if(newMode) {
                if(useV5Instance) {
                    leaves = queryOnV5Instance(scope[0],Criteria);
                } else {
                    leaves = queryOnInstance(scope[0],Criteria);
                }
            } else {
                leaves = instanceServer.VPMQueryInstancesFor(scope[0], Criteria);
            }
            // A null result counts as zero leaves. The selection is replaced only when something
            // was found, but the count message is shown either way.
            int sLeaves = (leaves == null) ? 0 : leaves.length;
            trace.println("\nInstance query:result=" + sLeaves + "\n\n");
            BookmarkTreeManager bookmarkManager = BookmarkTreeManager.getInstance();
            if (sLeaves > 0) {
                bookmarkManager.setSelection(leaves);
            }
            bookmarkManager.displayMessage(sLeaves + " object(s) selected.");
        }
        return true;
    }

    /**
     * Sends the criteria with operation queryV5 to the V5Instance command, then maps the clinks
     * returned in _clinkList to instance leaves under the root node. Returns null when the command
     * gives no result or reports an error.
     */
    private PELeaf[] queryOnV5Instance(PELeaf current, String criteria) {
        PELeaf[] leaves = null ;
        CDMAUuid CDMAUuid = (CDMAUuid) vpmTreeServices.getRootNode(current).getUuid();
        stringToByteServices toolServer = new stringToByteServices();

        // The server reads the graph id, trimmed environment, coid, criteria and operation from
        // this table.
        Hashtable inParams = new Hashtable(3);
        inParams.put("_graphId", vpmTreeServices.getGraphId(current));
        inParams.put("_env", CDMAUuid.getCDMEnv().trim());
        inParams.put("_coid",toolServer.seqToString(CDMAUuid.getCoid()));
        inParams.put("_criteria", criteria);
        inParams.put("_operation", "queryV5");

        PortalAccessModel pam = (PortalAccessModel) vpmPAMServices.getPAM();
        // The output table is seeded with a placeholder array under _clinkList, and the command's
        // answer is read back from that same key.
        Hashtable outParams = new Hashtable(1) ;
        String[] foundArray = new String[1];
        outParams.put("_clinkList", foundArray);

        PAResult pares = pam.executeCommand("V5Instance", "Static_VPM1",inParams,outParams);
        if ((pares != null) && (pares.getError() == 0)) {
            trace.println("vpm1instanceDriver::queryOnV5Instance");
            foundArray = (String[]) outParams.get("_clinkList");

           Vector _instarray = new Vector();
           // One call collects all matching leaves from the tree into the vector.
           vpmTreeServices.findInstLeaves(vpmTreeServices.getRootNode(current),foundArray,_instarray);

           // Builds the array of leaves of Instance from the vector;
           int size = _instarray.size();
           // Copies the vector into an array of exactly its size.
           leaves = new PELeaf[size];
           for (int i = 0; i < size; i++) {
               leaves[i] = (PELeaf)_instarray.get(i);
           }
           trace.println("     "+size + " sent from server");
        }
        return leaves;
    }

    /**
     * Sends the same request as queryOnV5Instance but with operation query. Each returned clink is
     * looked up on its own and clinks with no leaf in the tree are skipped, so the result can be
     * shorter than the server's list.
     */
    private PELeaf[] queryOnInstance(PELeaf current, String criteria) {
        PELeaf[] leaves = null;
        CDMAUuid CDMAUuid = (CDMAUuid) vpmTreeServices.getRootNode(current).getUuid();
        stringToByteServices toolServer = new stringToByteServices();

        Hashtable inParams = new Hashtable(3);
        inParams.put("_graphId", vpmTreeServices.getGraphId(current));
        inParams.put("_env", CDMAUuid.getCDMEnv().trim());
        inParams.put("_coid", toolServer.seqToString(CDMAUuid.getCoid()));
        inParams.put("_criteria", criteria);
        inParams.put("_operation", "query");

        PortalAccessModel pam = (PortalAccessModel) vpmPAMServices.getPAM();
        Hashtable outParams = new Hashtable(1);
        String[] foundArray = new String[1];
        outParams.put("_clinkList", foundArray);

        PAResult pares = pam.executeCommand("V5Instance", "Static_VPM1",
                                                inParams, outParams);
        if ((pares != null) && (pares.getError() == 0)) {
            trace.println("vpm1instanceDriver::queryOnInstance");
            foundArray = (String[]) outParams.get("_clinkList");

            Vector _instarray = new Vector();
            PELeaf root = vpmTreeServices.getRootNode(current);
            PELeaf instLeaf;
            // Each clink is searched from the root node, so leaves outside the current root are
            // never returned.
            for (int i = 0; i < foundArray.length; i++) {
                instLeaf = vpmTreeServices.findInstLeaf(root, foundArray[i]);

                if (instLeaf != null) {
                    _instarray.add(instLeaf);
                }
            }

           int size = _instarray.size();
           leaves = new PELeaf[size];
           for (int i = 0; i < size; i++) {
               leaves[i] = (PELeaf)_instarray.get(i);
           }
           trace.println("     "+size + " sent from server");
        }
        return leaves;
    }

    /***********************************************************************************
     * VPM Query Com SU
     ***********************************************************************************/

    private String[] getListOfInstanceAttribute(String CDMEnv) { // ON SERVER AND OLD SU_1 COM VPM1
        String[] attList = null ;
        Hashtable inParams = new Hashtable(2);
        inParams.put("_env", CDMEnv);
        inParams.put("_operation", "getattr");

        PortalAccessModel pam = (PortalAccessModel) vpmPAMServices.getPAM();
        Hashtable outParams = new Hashtable(1) ;
        String[] xmlQueryResultArray = new String[1];
        outParams.put("_attList", xmlQueryResultArray);

        PAResult xmlQueryResult = pam.executeCommand("V5Instance", "Static_VPM1",inParams,outParams);
         if ((xmlQueryResult != null) && (xmlQueryResult.getError() == 0)) {
            xmlQueryResultArray = (String[]) outParams.get("_attList");
            attList = xmlQueryResultArray;
        }
        return attList ;
    }

    /**
     * Asks with operation getval for the values that belong to the given coid and clink list, the
     * list being sent as _oid. Returns null on failure, otherwise the _valList array, matched by
     * position to the names from getattr.
     */
    private String[] getVPMInstanceDataFor(String CDMEnv, String coid, String oid) {
        String[] valList = null ;
        Hashtable inParams = new Hashtable(4);
        inParams.put("_env", CDMEnv);
        inParams.put("_coid", coid);
        inParams.put("_oid", oid);
        inParams.put("_operation", "getval");

        PortalAccessModel pam = (PortalAccessModel) vpmPAMServices.getPAM();
        Hashtable outParams = new Hashtable(1) ;
        String[] xmlQueryResultArray = new String[1];
        outParams.put("_valList", xmlQueryResultArray);

        PAResult xmlQueryResult = pam.executeCommand("V5Instance", "Static_VPM1",inParams,outParams);
         if ((xmlQueryResult != null) && (xmlQueryResult.getError() == 0)) {
            xmlQueryResultArray = (String[]) outParams.get("_valList");
            valList = xmlQueryResultArray;
        }
        return valList ;
    }

    /**
     * These labels are looked up when each driver object is built. askFor uses them as menu text,
     * and actionSelected matches the chosen path against the same values.
     */
    String Str_Instance_Define = PELanguage
            .getWidgetsString("Instance_Define");
    String Str_Instance_Value = PELanguage
            .getWidgetsString("Instance_Value");
    String Str_Instance_Query = PELanguage
            .getWidgetsString("Instance_Query");
    String Str_Instance_Edit = PELanguage
            .getWidgetsString("Instance_Edit");
    String Str_Instance_Delete = PELanguage
            .getWidgetsString("Instance_Delete");

    String Str_InstanceV5_Define = PELanguage
            .getWidgetsString("InstanceV5_Define");
    String Str_InstanceV5_Query = PELanguage
            .getWidgetsString("InstanceV5_Query");
    String Str_InstanceV5_Edit = PELanguage
            .getWidgetsString("InstanceV5_Edit");
    String Str_InstanceV5_Delete = PELanguage
            .getWidgetsString("InstanceV5_Delete");

    /**
     * Label of the single parent node under which askFor places every instance command.
     */
    String Str_InstanceCmd = PELanguage
            .getWidgetsString("InstanceCmd");

    /**
     * Shown in place of any attribute value the source did not return.
     */
    String Str_UNDEFINED = PELanguage
            .getWidgetsString("UNDEFINED");

}
