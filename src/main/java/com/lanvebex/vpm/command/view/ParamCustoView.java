/*
 * Collects the current values of the described attributes into AttributeIDL objects and sends them
 * to the customisation model when the view closes. buildListOfAttributeBis walks each component's
 * DescribeTable from describe, copies each editor's value into its attribute and removes
 * duplicates by object index and attribute name. closeAttributs passes the result to
 * custoModel.close and feeds the returned userExit back into the view.
 */
package com.lanvebex.vpm.command.view;

import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;

public class ParamCustoView extends AttributCustoView {
    
    public ParamCustoView(String catClientId, XNode originator, AttributsCustoModel custoModel, String uuidObj, String methodCall, String onTypeCall) {
        super(catClientId, originator, custoModel, uuidObj, uuidObj, methodCall, onTypeCall);
    }

    /**
     * Returns true when the model gives back no userExit, or one whose isError is set; otherwise
     * it returns false.
     */
    public boolean closeAttributs() {
        boolean maxNotGo = false;
        AttributeIDL[] attributChanged = buildListOfAttributeBis(null);
        userExit uexit = custoModel.close(methodCall, onTypeCall, uuidObj, attributChanged, "-");
        if (uexit != null) {
            updateAttributCustoView(uexit);
            maxNotGo = uexit.isError();
        }
        else
            maxNotGo = true;
        return maxNotGo;
    }

    /**
     * When empt matches an attribute by both objectindex and attributename, that editor's value
     * goes into empt's own AttributeIDL instead. empt is placed first in the result even if
     * nothing matched. All other attributes follow in Hashtable key order, not component order.
     */
    private final AttributeIDL[] buildListOfAttributeBis(AttributInterface empt) {
        Enumeration enumComp = describe.getComponentsKeys();
        Hashtable tempAttrib = new Hashtable(20);
        while (enumComp.hasMoreElements()) {
            String comp = (String) enumComp.nextElement();
            DescribeTable listAttribute = describe.getListOfAttributs(comp);
            int allAttribSize = listAttribute.size();
            for (int indAttrib = 0; indAttrib < allAttribSize; indAttrib++ ) {
                describeAttribut describeattrib = listAttribute.elementAt(indAttrib);
                boolean toBind = true;
                if (empt != null && describeattrib.getAttribut().objectindex.equals(empt.getDescribe().objectindex) && describeattrib.getAttribut().attributename.equals(empt.getDescribe().attributename)) {
                    toBind = false;
                }
                if (toBind) {
                    describeattrib.getAttribut().value = describeattrib.getRep().getAnyValue();
                    // The key is objectindex, a dot and attributename, for example 3.name. When
                    // two components list the same key, only the first one met is kept, although
                    // both get their values refreshed.
                    String hashAtrKey = new StringBuffer().append(describeattrib.getAttribut().objectindex).append(".").append(describeattrib.getAttribut().attributename).toString();
                    if (!tempAttrib.containsKey(hashAtrKey)) {
                        tempAttrib.put(hashAtrKey, describeattrib.getAttribut());
                    }
                }
                else {
                    empt.getDescribe().value = describeattrib.getRep().getAnyValue();
                }
            }
        }
        int baseIndex = 0;
        if (empt	!= null)
            baseIndex	= 1;
        AttributeIDL att[] = new AttributeIDL[tempAttrib.size() + baseIndex];
        Enumeration enumAtt = tempAttrib.keys();
        int indAtt = 0;
        if (empt != null) {
            att[0]	= empt.getDescribe();
            indAtt++;
        }
        while (enumAtt.hasMoreElements()) {
            att[indAtt] = (AttributeIDL) tempAttrib.get(enumAtt.nextElement());
            indAtt++;
        }
        return att;
    }

}
