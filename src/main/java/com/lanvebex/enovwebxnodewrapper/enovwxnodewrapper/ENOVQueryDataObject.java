/*
 * Exposes one row of a shared query result as a read-only data object, identified by the result
 * and a row index. The constructor builds per-type name-to-position tables once, and each
 * attribute read uses them to find the row's value, wraps it in a CORBA Any and converts it to a
 * Java object by the attribute's VPM type. Writes to regular attributes always throw, while ad hoc
 * attributes live in a lazily created local table. Related objects are fetched through a new
 * ObjectModel and wrapped by the data object factory.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ObjectModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

import org.omg.CORBA.Any;

/**
 * Read-only data object backed by one row of a query result.
 * 
 */
public class ENOVQueryDataObject extends ENOVBaseDataObject
{
    private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVQueryDataObject";

    /**
     * The query result is shared, and each object reads only the row at its own index.
     */
    private QueryResultLT qResult;
    private int index;
    /**
     * attrNames[j] and attrIndexTable[j] describe the attributes of qResult.Types[j], and the
     * table maps each name to its position in the flattened value list of a row.
     */
    private String[][] attrNames;
    private Hashtable[] attrIndexTable;
    private Hashtable adhocattrs = null;

    public ENOVQueryDataObject(QueryResultLT qResult, int index,
                               String propertiesXML,
                               ENOVXNodeType type,
                               ENOVXNodeLogonToken token) {
        super (propertiesXML, type, token);
        this.qResult = qResult;
        this.index = index;
        buildTable();
    }

    byte[] getRawUUID ()
    {
        return qResult.Rows[index].UUID;
    }

    /**
     * AttributeNames is one flat list covering all types in order, and AttributeNumbers gives each
     * type's count, so i keeps counting across types. Example: counts {2,3} give positions 0–1 to
     * type 0 and 2–4 to type 1, and those positions index Rows[index].Values directly.
     */
    private void buildTable() {
        int i, j, k, count;
	
        attrIndexTable = new Hashtable[qResult.Types.length];
        attrNames = new String[qResult.Types.length][];

        i = 0;
	
        for (j=0; j<attrIndexTable.length; j++) {
            count = qResult.AttributeNumbers[j];
	    
            // A capacity of twice the count keeps the table below Hashtable's default load factor.
            attrIndexTable[j] = new Hashtable(count*2);
            attrNames[j] = new String[count];
	
            for (k=0; k<count; k++, i++) {
                attrNames[j][k] = getString(qResult.AttributeNames[i]);
                attrIndexTable[j].put(attrNames[j][k], new Integer(i));
            }
        }
    }

    /**
     * Decodes a UTF-8 name; if decoding fails, the error is logged and an empty string is returned
     * instead.
     */
    private static final String getString (byte[] buf)
    {
        String s = "";

        try
        {
            s = new String (buf, "UTF-8");
        }
        catch (Exception ex)
        {
            WSTraceMgr.printError (ex);
        }

        return s;
    }

    protected ENOVIDataObject[] getAttributeObjects(String relationshipAttributeName, String subtypeName) {
        WSTrace trace = WSTraceMgr.getTrace (TRACE_NAME);

        // sanity
        if (relationshipAttributeName == null) {
            trace.printError ("relationship attribute name is null");
            return null;
        }

        ObjectModel om = new ObjectModel (getXNodeLogonToken().getLogonSession());
        XNode[] queryResult = om.getAttributeObjects(qResult.Rows[index].UUID, relationshipAttributeName);

        // A null answer becomes an empty array, so the factory always receives an array.
        if (queryResult == null) {
            queryResult = new XNode[0];
        }

        return ENOVXNodeDataObjectFactory.create(queryResult, subtypeName, getXNodeLogonToken());
    }

    /**
     * The last entry of Types is taken as this object's own data type.
     */
    public String getInternalDataType() {
        return (qResult.Types[qResult.Types.length-1]);
    }
    
    ENOVXNodeLogonToken getXNodeLogonToken()
    {
        return (ENOVXNodeLogonToken)getLogonToken ();
    }

    public String getObjectUUID() {
        return UuidUtils.encodeBytes(qResult.Rows[index].UUID);
    }

    public String getObjectName() {
        return getWebTypeObjectName(qResult.Rows[index].Name);
    }

    public Object getAttrValue(ENOVIAttribute attr) {
        if( attr == null ) {
            WSTraceMgr.printError("input ENOVIAttribute is null");
            return null;
        }

        // Other attribute implementations do not expose a source type, so the lookup falls back to
        // the ID-based overload.
        if ( !(attr instanceof ENOVXNodeAttribute ) ) {
            // not an XNode attribute: look the value up by the attribute ID
            return getAttrValue(attr.getID());
        }

        return getAttrValue((ENOVXNodeAttribute)attr);
    }

    private Object getAttrValue(ENOVXNodeAttribute xnodeAttr) {
        WSTrace trace = WSTraceMgr.startVerboseMethod (TRACE_NAME, "ENOVQueryDataObject::getAttrValue");

        try
        {
            if (trace.isEnabled()){
                trace.printVerbose ("xnodeAttr.getFromType() = " + xnodeAttr.getFromType());
            }

            // look for type of the attribute in the query result
            boolean found = false;
            int i;

            // The loop increments i once more after the match before it exits, so the matching
            // type sits at i-1. Example: Types {"A","B"} with source type "B" match at i=1 and
            // leave i=2.
            for (i=0; !found && i<qResult.Types.length; i++) {
                if (qResult.Types[i].equals(xnodeAttr.getFromType())) {
                    found = true;
                }
            }

            // error if we could not find type
            if (!found) {
                trace.printError ("type not found: " + xnodeAttr.getFromType());
                return null;
            }

            if (trace.isEnabled()){
                trace.printVerbose ("type index found = " + found);
            }

            // lookup atribute value by attribute name
            Integer index = (Integer)attrIndexTable[i-1].get(xnodeAttr.getName());

            // bail if not found
            if (index == null) {
                trace.printError ("attribute not found: " +
                        xnodeAttr.getFromType() + ", " +
                        xnodeAttr.getName());
                return null;
            }
            else
            {
                if (trace.isEnabled()){
                    trace.printVerbose ("attribute found at index = " + index);
                }
            }

            // lookup the attribute value in the query result based on the
            // index we got above
            Any a = ORB.init().create_any();
            // The stored position is the flattened one from buildTable, so it indexes the row's
            // Values array directly.
            qResult.putValue(a, qResult.Rows[this.index].Values[index.intValue()]);

            // convert the object to a friendly Java object
            if (trace.isEnabled()){
                trace.printVerbose ("xnodeAttr.getVpmType() = " + xnodeAttr.getVpmType());
            }

            Object value = NodeUtilities.convertAnyToObject(a, xnodeAttr.getVpmType());

            if (trace.isEnabled()){
                trace.printVerbose ("value = " + value);
                if (value != null){
                    trace.printVerbose ("value class = " + value.getClass());
                }
            }

            return (value);
        }
        finally
        {
            trace.endVerboseMethod();
        }
    }

    public boolean setAttrValue(ENOVIAttribute attr, Object value)
    {
        // Query rows are read-only, so every call throws, whatever the attribute or value.
        throw new RuntimeException("Method setAttrValue not supported on query result objects");
    }

    public XNode getXNode() {
        return qResult.getXNode(index);
    }

    public Object getAdHocAttrValue(String name, ENOVAttributeType type) {
        // The type argument is ignored, and a name that was never set yields null.
        return adhocattrs == null ? null : adhocattrs.get(name);
    }

    public void setAdHocAttrValue(String name, Object value) {
        if (adhocattrs == null)
            adhocattrs = new Hashtable();
        
        // Hashtable rejects null keys and values, so a null name or value throws
        // NullPointerException.
        adhocattrs.put(name, value);
    }
}
