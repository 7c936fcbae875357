/*
 * Offers a single tree leaf an instance-command menu and runs the entry the user picks. askFor
 * builds the menu for interest 1 in extended mode from two leaf type checks and the XML-instance
 * setting. actionSelected joins the chosen path and matches it against the same localized labels,
 * then sends the command to a portal URL, shows a value dialog, or runs a query dialog. The
 * instance service is looked up through the driver manager on first use and cached on the driver.
 * start must run first, because it sets the frame that parents both dialogs.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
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
import java.net.URLEncoder;
import java.util.Vector;

public class vpm1instanceDriver implements ApplicationDriver
{
	/**
	 * One trace channel, static, so every driver instance writes to it.
	 */
	private static Trace trace = Trace.getInstance("VPM1-Instance-Driver");

    /**
     * Status starts as "Begin" and changes only through setStatus.
     */
    private String stat = "Begin";
    private String label = "";
    /**
     * Cleared after the first lookup even when no service was found, so a null result is cached as
     * well and the lookup never runs again.
     */
    private boolean retriveInstanceManager = true;
    private VPMInstanceServiceIF instanceManager = null;
    private SecurityIF interfaceSecurity = null;
    InformationObject InfObj = null;
    Frame frame = null;
    /**
     * Labels are resolved once, when the driver is built; askFor uses them as menu text and
     * actionSelected searches the chosen path for them, so both sides see identical strings.
     */
    String Str_Instance_Define = PELanguage.getWidgetsString("Instance_Define");
    String Str_Instance_Value = PELanguage.getWidgetsString("Instance_Value");
    String Str_Instance_Query = PELanguage.getWidgetsString("Instance_Query");
    String Str_Instance_Edit = PELanguage.getWidgetsString("Instance_Edit");
    String Str_Instance_Delete = PELanguage.getWidgetsString("Instance_Delete");
    String Str_InstanceCmd = PELanguage.getWidgetsString("InstanceCmd");
    /**
     * Stands in for any instance value the service does not supply.
     */
    String Str_UNDEFINED   = PELanguage.getWidgetsString("UNDEFINED");

    public vpm1instanceDriver()
    {
        trace.println("vpm1instanceDriver");
    }
    /**
     * Keeps the information object, creates the default security object that getSecurityIF
     * returns, and stores the Frame property used as parent by the dialogs.
     */
    public void start(InformationObject obj)
    {
        trace.println("vpm1instanceDriver::start");
        trace.println("------> vpm1instanceDriver Driver Is Starting");
        this.InfObj = obj;
        String CID = (String) obj.getProperty("ClientID");
        String h = (String) obj.getProperty("Host");
        String u = (String) obj.getProperty("userName");
        this.interfaceSecurity = new defaultSecurityIFImpl();
        this.frame = (Frame) obj.getProperty("Frame");
        trace.println("------> zoningDriver Has started");
    }

    public String getName()
    {
        return new String("vpm1instanceDriver");
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String lab)
    {
        this.label = lab;
    }

    public String getStatus()
    {
        return this.stat;
    }
    public void setStatus(String sta)
    {
        this.stat = sta;
    }
    public SecurityIF getSecurityIF()
    {
        return this.interfaceSecurity;
    }

    public boolean isLicensingOK()
    {
        return true;
    }
    
    /**
     * Only interest 1 advertises a type, PART_LIST; every other interest gets an empty array.
     */
    public String []getSupportedFor(int interest)
    {
        trace.println("vpm1instanceDriver::getSupportedFor");
        if (interest == 0) {
            return new String[0];
        } else if (interest == 1) {
            String typeS[] = {"PART_LIST"};
            return typeS;
        } else if (interest == 2) {
            return new String[0];
        } else {
            return new String[0];
        }
    }

    /**
     * Returns false for every interest, which matches askFor and actionSelected accepting exactly
     * one leaf.
     */
    public boolean allowsMultiSelection(int interest)
    {
        trace.println("vpm1instanceDriver::allowsMultiSelection");
        if (interest == 0) {
            return false;
        } else if (interest == 1) {
            return false;
        } else if (interest == 2) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns a one-element array holding an InstanceCmd node whose children are leaf entries, but
     * only for interest 1 with exactly one non-null leaf in extended mode; every other case
     * returns null.
     */
    public elementPath[] askFor(int interest , PELeaf[] leafs)
    {
        trace.println("vpm1instanceDriver::askFor");
        if (interest == 0) {
            return null;
        } else if (interest == 1) {

            // The setting is read before the leaf checks, so it is fetched even when the method
            // ends up returning null.
            boolean isXML = vpmSettingsServices. isXMLInstanceRequired();

                if ( (leafs.length == 1) && (leafs[0] != null) ) {
                    DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
                    trace.println("dataSettingManager mode:" + dataSettingManager.isExtendedMode());
                    if (dataSettingManager.isExtendedMode()) {
                        Vector vector = new Vector();

                        // A leaf passing the type-24 check gets the Query entry.
                        if (vpmTreeServices.isLeafOfType(leafs[0], 24)) {
                            vector.addElement(new elementPath(Str_Instance_Query, elementPath.Leaf));
                        } // end of if
                        // A leaf passing the type-16 check always gets Value, and also Define,
                        // Edit and Delete when XML instances are required. With XML off that adds
                        // one child; with XML on it adds four, Value last.
                        if (vpmTreeServices.isLeafOfType(leafs[0], 16)) {
                            if (isXML) {
                                vector.addElement(new elementPath(Str_Instance_Define, elementPath.Leaf));
                                vector.addElement(new elementPath(Str_Instance_Edit, elementPath.Leaf));
                                vector.addElement(new elementPath(Str_Instance_Delete, elementPath.Leaf));
                            }
                            vector.addElement(new elementPath(Str_Instance_Value, elementPath.Leaf));
                        } // end of if

                        // If the leaf passes neither check, the node is still returned, with zero
                        // children.
                        elementPath tree[] = new elementPath[vector.size()];
                        vector.copyInto(tree);
                        elementPath _father = new elementPath(Str_InstanceCmd, elementPath.Node);
                        _father.setChild(tree);
                        elementPath _t[] = new elementPath[1];
                        _t[0] = _father;
                        trace.println("Returning _father with:" + _t);
                        return _t;

                    } //end of if (dataSettingManager.isExtendedMode())
                } //end of if ( (leafs.length == 1) && (leafs[0] != null) )


            return null;
        } else if (interest == 2) {
            return null;
        } else {
            return null;
        }
    }
    /**
     * Dispatches on which localized label appears in the joined path; returns false for anything
     * other than one non-null leaf, or when no label matches.
     */
    public boolean actionSelected(int interest , String[] path , PELeaf[] leafs)
    {
        trace.println("vpm1instanceDriver::actionSelected");

        if ( (leafs.length != 1) || (leafs[0] == null) ) {
            return false;
        }

        String value = "";
        // Joins the path elements with " / " between them, e.g. {"A", "B"} becomes "A / B".
        for (int i = 0 ; i < path.length ; i++)
        {
            if (value.trim() != "") {
                value += " / ";
            }
            value += path[i];
        }
        trace.println("value = " + value);

        // Checks run in a fixed order and the first label found anywhere in the joined path wins:
        // Define, then Value, Edit, Delete and Query.
        if (value.indexOf(Str_Instance_Define) != -1) {
            String graphID = new String();
            graphID = vpmTreeServices.getGraphId(leafs[0]);
            String clinkArray = vpmTreeServices.getClinkArrayAsString(leafs[0]);
            // Define and Edit both send UpdateInstance with the same clink and graph id; only
            // Define adds _defineInstance=True.
            return executeXMLInstanceCommand(leafs,"UpdateInstance","&_clink=" + clinkArray +"&_graphId=" + graphID + "&_defineInstance=True");

        } else
        if (value.indexOf(Str_Instance_Value) != -1) {
            // With XML instances required, Value goes through the portal command; otherwise it
            // reads values through the instance service and shows them locally.
            boolean isXML = vpmSettingsServices. isXMLInstanceRequired();
            if (isXML) {
                String graphID = new String();
                graphID = vpmTreeServices.getGraphId(leafs[0]);
                String clinkArray = vpmTreeServices.getClinkArrayAsString(leafs[0]);
                return executeXMLInstanceCommand(leafs,"GetInstanceValue","&_clink=" + clinkArray +"&_graphId=" + graphID);
            }
            return getInstanceValue(leafs);

        } else
        if (value.indexOf(Str_Instance_Edit) != -1) {
                String graphID = new String();
                graphID = vpmTreeServices.getGraphId(leafs[0]);
                String clinkArray = vpmTreeServices.getClinkArrayAsString(leafs[0]);
                return executeXMLInstanceCommand(leafs,"UpdateInstance","&_clink=" + clinkArray +"&_graphId=" + graphID);

        } else
        if (value.indexOf(Str_Instance_Delete) != -1) {
                String graphID = new String();
                graphID = vpmTreeServices.getGraphId(leafs[0]);
                String clinkArray = vpmTreeServices.getClinkArrayAsString(leafs[0]);
                return executeXMLInstanceCommand(leafs,"DeleteInstance","&_clink=" + clinkArray +"&_graphId=" + graphID);

        } else
        if (value.indexOf(Str_Instance_Query) != -1) {
            return queryInstance(leafs);
        } else {
            return false;
        }
    }

    /**
     * Whatever driver type is passed on the first call decides the cached service; later calls
     * with another type still get that first result.
     */
    private VPMInstanceServiceIF getInstanceManager(String driverType)
    {
        trace.println("vpm1instanceDriver::getInstanceManager");
        if (retriveInstanceManager) {
            DataDriverManager __driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
            Object temp = __driverManager.getSupportedInterface(driverType, "com.lanvebex.catweb.databackend.dataType.VPMInstanceServiceIF", null);
            trace.println(" instanceManager;" + temp);
            // instanceof is false for null, so a missing interface leaves instanceManager unset.
            if ( (temp != null) && (temp instanceof VPMInstanceServiceIF) ) {
                this.instanceManager = (VPMInstanceServiceIF) temp;
            }
            retriveInstanceManager = false;
        }
        return this.instanceManager;
    }

    /**
     * Pairs each metadata name with the value at the same index, so the result always has as many
     * entries as names. Example: three names and two values give the third entry the UNDEFINED
     * label; a null value is treated the same way. Returns an empty array when no service is
     * available.
     */
    private KeywordValue[] getInstancesFor(PELeaf leaf)
    {
        CDMAUuid rootUuid = (CDMAUuid) vpmTreeServices.getRootNode(leaf).getUuid();
        VPMInstanceServiceIF instanceManager = getInstanceManager(leaf.getType().getDriverTypeUuid());
        if (instanceManager == null) {
            trace.println("return direclty");
            return new KeywordValue[0];
        }

        // The environment comes from the root node's uuid and is trimmed before both service
        // calls.
        String cdmEnv = rootUuid.getCDMEnv().trim();
        String[] names = instanceManager.getVPMInstanceMetaDataFor(cdmEnv);
        String clinkXML = vpmTreeServices.getClinkArrayAsString(leaf);
        // The root's coid is turned into a string before it is passed to the data call.
        String[] values = instanceManager.getVPMInstanceDataFor(cdmEnv, new stringToByteServices().seqToString(rootUuid.getCoid()), clinkXML);
        KeywordValue[] kwds = new KeywordValue[names.length];

        for (int i = 0 ; i < names.length ; i++)
        {
            String v = "";
            if (i >= values.length) {
                v = Str_UNDEFINED ;
            } else if (values[i] == null) {
                v = Str_UNDEFINED ;
            } else {
                v = values[i];
            }
            kwds[i] = new KeywordValue(names[i], v);
        } //end of for
        return kwds;

	} //end of getInstancesFor

    /**
     * Lists uuids from the ancestor just below the nearest CONFIG_HANDLER or TEMP_CONFIG_HANDLER
     * down to the leaf, leaf last. Example: handler, A, B, leaf gives [A, B, leaf]; with no such
     * ancestor the walk continues up to and including the root.
     */
    public Vector getChain(PELeaf leaf)
    {
		trace.println("vpm1instanceDriver::getChain");
        String type = new String();
        Vector chain = new Vector(0);
        chain.addElement((CDMAUuid) leaf.getUuid());
        PELeaf father = leaf.getFather();
        if (father != null) {
            type = ((PELeaf) father.getType()).getName();
        }
        else {
            type = new String("");
        }
        // When father becomes null the old type is kept, but the null check alone ends the loop.
        while ( (father != null) && (!type.equals("CONFIG_HANDLER")) && (!type.equals("TEMP_CONFIG_HANDLER")) ) {
            chain.insertElementAt((CDMAUuid) father.getUuid(), 0);
            father = (PENode) father.getFather();
            if (father != null) {
                type = ((PELeaf) father.getType()).getName();
            }
        } //end of while
        return chain;
	} //end of getChain

    /**
     * Shows the keyword/value pairs of the first leaf in a 350 by 450 dialog and always returns
     * true, even when no attributes were found.
     */
    private boolean getInstanceValue(PELeaf[] leaf)
    {
        trace.println("vpm1instanceDriver::getInstanceValue");
		KeywordValue[] kwds = getInstancesFor(leaf[0]);
        // getInstancesFor returns an empty array rather than null when no service is found, so the
        // loop below runs zero times.
        int size = (kwds == null ? 0 : kwds.length);
        String[] keywords = new String[size];
        String[] values = new String[size];

        for (int i = 0 ; i < kwds.length ; i++)
        {
            keywords[i] = kwds[i].getKeyword();
            values[i] = kwds[i].getValue();
        } //end of for
        AttributeDialog dlg = new AttributeDialog(frame, Str_Instance_Value, keywords, values, null, null);
        dlg.setSize(350, 450);
        dlg.show();
        dlg.dispose();
        return true;
    }

    /**
     * Returns false only for an empty leaf array; otherwise it fires the URL and returns true. The
     * leaf is stored in dataObjectStore under "temp" plus the current milliseconds, and that key
     * goes out as _portalObject so the portal command can fetch it. The extra parameters are
     * appended unchanged and must begin with "&".
     */
    private boolean executeXMLInstanceCommand(PELeaf[] leaf,String command, String clinkXML)
    {
        trace.println("vpm1instanceDriver::executeXMLInstanceCommand");
        if ( leaf.length < 1) {
            return false;
        }
            DataDriverManager __driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
            DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            String protocol = dataSettingManager.get("protocol");
            // The leaf name is URL-encoded so it can sit in the query string as InstanceName.
            String _instanceName = URLEncoder.encode(leaf[0].getName());
            String objectkey2 = "temp"+String.valueOf(System.currentTimeMillis());
            dataObjectStore.put(objectkey2, leaf[0]);
            // The command gains a ".SU" suffix, e.g. GetInstanceValue becomes
            // _portalCommandName=GetInstanceValue.SU.
            String urlToLaunch = protocol +
                                 "casta/type." +
                                 "com.lanvebex.catweb" +
                                 ".classicVPM1" +
                                 "." +
                                 "vpmProduct" + "." +
                                 "RunCommandVpmProduct" +
                                 "?" +
                                 "_portalObject" + "=" + objectkey2 +
                                 "&ShowStatus=true" +
                                 "&toolbar=false" +
                                 "&InstanceName=" + _instanceName +
                                 "&" + "_portalCommandName" + "=" + command+ ".SU"
                                 + clinkXML;
            trace.println("Firing URL : [" + urlToLaunch + "]");
			new ApplicationPortalURLHelper().firePortalURLEvent(urlToLaunch);
            return true;
    }


    /**
     * Doubles each single quote so the operand can sit inside a quoted literal, e.g. a'b becomes
     * a''b.
     */
    private static String quoteLiteral(String operand)
    {
        StringBuffer sb = new StringBuffer(operand.length());
        for (int i = 0 ; i < operand.length() ; i++)
        {
            char c = operand.charAt(i);
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns false only when no instance service is available; cancel, an empty criteria list and
     * a finished query all return true.
     */
    private boolean queryInstance(PELeaf[] leaf)
    {
        trace.println("vpm1instanceDriver::queryInstance");
        VPMInstanceServiceIF instanceManager=  getInstanceManager(leaf[0].getType().getDriverTypeUuid());

        if (instanceManager == null) {
            trace.println("return direclty");
            return false;
        }
        // The environment here comes from the leaf's own uuid and is not trimmed, unlike in
        // getInstancesFor.
        String cdmEnv = leaf[0].getUuid().getEnv();
        String[] names = instanceManager.getVPMInstanceMetaDataFor(cdmEnv);
        ExtendedAttributeDialog queryInstanceDialog = new ExtendedAttributeDialog(frame, cdmEnv, names);

        queryInstanceDialog.setSize(500, 350);
        queryInstanceDialog.show();
        queryInstanceDialog.dispose();

        if (queryInstanceDialog.getCancel()) {
            return true;
        }
        else {
            // Builds the criteria from the dialog's rows, e.g. two rows joined by AND, the second
            // using Contains: A = 'x' AND B LIKE '%y%'.
            String criteria = "";
            String operator = queryInstanceDialog.getAttributeOperator();
            Vector criterias = queryInstanceDialog.getCriterias();

            if (criterias != null) {
                for (int i=0; i<criterias.size(); i++) {
                    ElementOfQuery elt = (ElementOfQuery)criterias.elementAt(i);
                    String attOperator = " = ";
                    String pourcentage = "";

                    if ("Contains".equals(elt.getOperator())) {
                        attOperator = " LIKE ";
                    }

                    if (i > 0) {
                        // The dialog's single operator joins every pair of rows; it goes before
                        // every row except the first.
                        criteria += (" " + operator + " ");
                    }
   
                    // The query uses the attribute alias, not its real name
                    if (attOperator.equals(" LIKE ")) { pourcentage = "%"; }
                    // String.valueOf turns a null operand into the text "null" before quoting.
                    criteria += (elt.getAttribute().getAlias() + attOperator + "'" + pourcentage + quoteLiteral(String.valueOf(elt.getOperand())) + pourcentage + "'");
                }

                trace.println("Criteria=" + criteria);

                // criteria cannot be null here; it is empty only when the dialog returned no rows,
                // and then no query is sent.
                if ( (criteria == null) || (criteria.length() == 0)) {
                    return true;
                }

                PELeaf[] _instances             = instanceManager.VPMQueryInstancesFor(leaf[0], criteria);
                int numberOfInstances            = (_instances == null ? 0 : _instances.length);
                trace.println("\nInstance query:result=" +
                numberOfInstances + "\n\n");

                BookmarkTreeManager __bookmarkTreeManager = BookmarkTreeManager.getInstance();

                // Matches become the bookmark tree selection; the count message is shown even when
                // it is zero.
                if (numberOfInstances > 0) {
                    __bookmarkTreeManager.setSelection(_instances);
                }
                __bookmarkTreeManager.displayMessage(numberOfInstances + " object(s) selected.");
                return true;
            } //end of if (criterias != null)
            else {
                return true;
            }
        }
    }

}
