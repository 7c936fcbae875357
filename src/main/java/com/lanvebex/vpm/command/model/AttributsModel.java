/*
 * Reads an object's XNode from a cxp through the "VDPGetXNode" command. It also looks up attribute
 * descriptions by type and name, keeping them in a table that belongs to each instance. Both
 * methods can be called in any order and share only that table.
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Hashtable;

public class AttributsModel {

    /**
     * Attribute descriptions already read, keyed by "type.name".
     */
    private Hashtable attridl = new Hashtable();

    /**
     * Both constructors ignore their arguments.
     */
    public AttributsModel(String modeler, String objectType) {
    }

    public AttributsModel(int Unused, String modeler, String objectType) {
    }

    public XNode getXNode(byte[] cxp, String ObjectID) {
        XNode n = null;
        ENOVIAppCommand cmd = null;
        // The waiting cursor is hidden before return on every path. A failed execute shows its
        // messages, and any exception is printed; both give a null result.
        try {
            CommonSupport.showWaitingCursor();
            cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(cxp));
            cmd.setParameter("Param1", ObjectID);
            boolean sts = cmd.execute();
            if (!sts) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            } else {
                n = cmd.getXNodeResult("Result");
            }
        } catch (ENOVDefinitionAlreadyExistsException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return n;
    }

    /**
     * The description of the attribute of the given name of an object type, for a kind of
     * request (typeDemand: "create", "query" ...). The descriptions of the type are read from
     * the attribute filter model once; null when the type has no attribute of that name.
     */
    public AttributeIDL getAttributeIDL(String name, String type, String typeDemand) {
        // For type "Part" and name "Weight", the key is "Part.Weight".
        String key = new StringBuffer().append(type).append(".").append(name).toString();
        // A miss loads the type's full list and stores each description under its own objectindex,
        // keeping the first one per key. A type with no such name is therefore reloaded on every
        // lookup.
        if (!attridl.containsKey(key)) {
            CompoundQueryObject cxoc = new CompoundQueryObject();
            cxoc.name = type;
            cxoc.alias = type;
            cxoc.NameOfModeler = "--";
            cxoc.simpleObjects = new String[] { type };
            DescriptionIDL[] lst = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cxoc, typeDemand);
            if (lst == null) {
                return null;
            }
            for (int i = 0; i < lst.length; i++) {
                for (int j = 0; j < lst[i].description.length; j++) {
                    String ks = new StringBuffer().append(lst[i].description[j].objectindex).append(".")
                            .append(lst[i].description[j].attributename).toString();
                    if (!attridl.containsKey(ks)) {
                        attridl.put(ks, lst[i].description[j]);
                    }
                }
            }
        }
        // Null when the loaded list has no description for the key.
        return (AttributeIDL) attridl.get(key);
    }
}
