/*
 * Builds the attribute list shown for an object type and runs the server-side user exits on it
 * through the "VDPGenCusto" command. internalGetAttributeList asks the attribute filter model for
 * descriptions and keeps one per "objectindex.attributename". Unless the request is a plain
 * "create", it copies values from the query XNode. A class loaded by name may then adjust the list
 * before init sends it to triggerUE. The static UserExits map, shared by every instance, records
 * per key whether the exits may run again. getAttributeIDL keeps descriptions in a static table
 * keyed "type.name".
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.AttributeIDLSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ENOVIAttributsCustoModel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AttributsCustoModel implements ENOVIAttributsCustoModel {
    private String[] documentComponents;
    /**
     * Shared by all instances and filled only by getAttributeIDL, with the first description seen
     * for each "objectindex.attributename" key; nothing in this class removes entries.
     */
    private static Hashtable attridl = new Hashtable();
    /**
     * Key is ID followed directly by the type, with no separator, so "AB"+"C" and "A"+"BC" share
     * an entry. The value is a Boolean that is read before each trigger and written after each
     * successful result read; false makes later triggers for that key return an empty result
     * without calling the server.
     */
    public static Hashtable UserExits = new Hashtable();
    /**
     * When true, internalGetAttributeList copies XNode values into the list even for "create"
     * requests.
     */
    private boolean hasToOverwrite = false;
    private Trace myTrace = Trace.getInstance("IdentityCardTrace");
    private Trace perfoTrace = Trace.getInstance("Performance");
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
    /**
     * Subtracted from the current object's XNode level to give the level passed to
     * checkInternalUE.
     */
    private int parentGCOLevel = 0;

    public AttributsCustoModel() {
    }

    public AttributsCustoModel(int Unused, String modeler, String objectType) {
    }

    public AttributsCustoModel(String modeler, String objectType) {
    }

    public AttributsCustoModel(boolean mob) {
        hasToOverwrite = mob;
    }

    public void setParentGCOLevel(int pl){
        parentGCOLevel = pl;
    }

    /**
     * The argument is ignored; the value is the one last given to setParentGCOLevel, or 0.
     */
    public int getParentGCOLevel(int Unused) {
        return parentGCOLevel;
    }

    /**
     * get UEFactory to get Attributes filled before treating the standard attributes
     */
    private void checkInternalUE(String Model, String TypeDemand, int tlevel, AttributeIDL[] tmp) {
        // Class name is "com.lanvebex.vpm.UEView.ENOVUEAttr" followed by the trimmed
        // model name. Model must not be null.
        String ueClassName = new StringBuffer().append("com.lanvebex.vpm.UEView".trim()).append(".").append("ENOVUEAttr".trim()).append(Model.trim()).toString();
        myTrace.println(new StringBuffer().append("looking for class name ").append(ueClassName).toString());
        // When the factory gives null, the step is skipped and tmp is passed on unchanged.
        Object ueClass = ClassFactory.createNewInstanceForClassName(ueClassName);
        if (ueClass != null) {
            try {
                // processAttributeList receives the same array that internalGetAttributeList later
                // passes to init, so any change it makes to the elements reaches the user exit. A
                // class that exists but does not implement the interface is only traced.
                ENOVIUEAttrProcess ueAttrProcess = (ENOVIUEAttrProcess) ueClass;
                ueAttrProcess.processAttributeList(TypeDemand, tlevel, tmp);
            } catch (ClassCastException e) {
                myTrace.println(new StringBuffer().append("The class ").append(ueClassName).append(" does not implement ").append("ENOVIUEAttrProcess.").toString());
            }
        }
    }

    /**
     * travail sur les listes d'attributs
     */
    private userExit internalGetAttributeList(XNode root_xnode, String TypeDemand, String Model, byte[] cxp, String IDs, String TypeNames, CompoundQueryObject cxq, objectDescription O_submited) {
        perfo.printlnIn("AttributsCustoModel.internalGetAttributeList");
        // A null cxp becomes an empty array, so the value passed to init is never null.
        byte[] newcxp = cxp;
        if (newcxp == null) {
            newcxp = new byte[0];
        }
        // A null list from the filter makes this method, and so getAttributeList and
        // getAttributeListForRefresh, return null before any user exit runs.
        DescriptionIDL[] lst = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cxq, TypeDemand);
        if (lst == null) {
            perfo.printlnOut();
            return null;
        }
        Hashtable hval = new Hashtable(20);
        DescriptionIDL td = null;
        int i = 0;
        for (i = 0; i < lst.length; i++) {
            int j = 0;
            td = lst[i];
            for (j = 0; j < td.description.length; j++) {
                // Every description goes to O_submited.putComponent, duplicates included, while
                // hval keeps only the first one per key.
                O_submited.putComponent(td.description[j].objectindex, td.description[j]);
                String ks = new StringBuffer().append(lst[i].description[j].objectindex).append(".").append(lst[i].description[j].attributename).toString();
                // If two descriptions both have objectindex "Part" and name "Weight", only the
                // first one seen reaches tmp.
                if (!hval.containsKey(ks)) {
                    hval.put(ks, lst[i].description[j]);
                }
            }
        }
        i = 0;
        // The order of tmp follows Hashtable key enumeration, not the order returned by the
        // filter.
        AttributeIDL tmp[] = new AttributeIDL[hval.size()];
        Enumeration e = hval.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            tmp[i] = (AttributeIDL) hval.get(key);
            i++;
        }
        // Values come from the XNode for every request except "create"; for "create" they come
        // from it only when hasToOverwrite is true. TypeDemand must not be null.
        if (!TypeDemand.equals("create") || hasToOverwrite == true) {
            populateSeqAttributes(tmp, root_xnode);
        }
        // get the last node (current one) of the xnode obj if II or Part Instance
        int currentObjectLevel = 0;
        // Only these two models take their level from the last XNode node, whose Nodes array must
        // then hold at least one entry. For any other model, or a null XNode, the level stays 0.
        if (Model.equals("VPMBOProductInstance") || Model.equals("VPMBOPartInstance")) {
            if (root_xnode != null) {
                VpmUtilities.dumpXNode(root_xnode);
                currentObjectLevel = root_xnode.Nodes[root_xnode.Nodes.length - 1].Level;
                perfo.println(new StringBuffer().append("II's level: ").append(currentObjectLevel).toString());
            }
        }
        // With a last node at Level 3 and parentGCOLevel 1, the loaded class gets level 2. For
        // other models with parentGCOLevel 2, it gets -2.
        checkInternalUE(Model, TypeDemand, currentObjectLevel - parentGCOLevel, tmp);
        perfo.printlnOut();
        // The attributes are handed to the "Init" user exit under cxq.NameOfModeler. That call
        // returns null if the command cannot be set up or fails.
        return init(IDs, TypeNames, newcxp, tmp, cxq.NameOfModeler);
    }

    public userExit getAttributeListForRefresh(XNode root_xnode, String TypeDemand, String Model, byte[] cxp, String IDs, String TypeNames, CompoundQueryObject cxq) {
        // Takes the same path as getAttributeList but gives the user exit result directly; the
        // objectDescription built here is then discarded.
        return internalGetAttributeList(root_xnode, TypeDemand, Model, cxp, IDs, TypeNames, cxq, new objectDescription(cxq.simpleObjects.length));
    }

    public objectDescription getAttributeList(XNode root_xnode, String TypeDemand, String Model, byte[] cxp, String IDs, String TypeNames, CompoundQueryObject cxq) {
        perfo.printlnIn("AttributsCustoModel.getAttributeList");
        // Sized from the number of simple objects in the query.
        objectDescription O_submited = new objectDescription(cxq.simpleObjects.length);
        userExit tmp = internalGetAttributeList(root_xnode, TypeDemand, Model, cxp, IDs, TypeNames, cxq, O_submited);
        if (tmp == null) {
            return null;
        }
        AttributeIDL SA[] = tmp.getAttributes();
        if (SA == null) {
            return null;
        }
        int i = 0;
        for (i = 0; i < SA.length; i++) {
            // Each attribute returned by the user exit replaces the component registered under its
            // objectindex.
            O_submited.replaceComponent(SA[i].objectindex, SA[i]);
        }
        perfo.printlnOut();
        return O_submited;
    }

    /**
     * l'attribut a partir de l'objet et du NOM
     */
    public AttributeIDL getAttributeIDL(String name, String type, String typeDemand) {
        DescriptionIDL td = null;
        int i = 0;
        AttributeIDL tmp = null;
        // A miss loads the type's whole list and stores every description under its own
        // objectindex, so one load can add keys for other types as well. A name the type does not
        // have is never stored, so each later lookup for it loads the list again.
        if (!attridl.containsKey(new StringBuffer().append(type).append(".").append(name).toString())) {
            DescriptionIDL[] lst = getListOfAttributes(typeDemand, type);
            if (lst == null) {
                return null;
            }
            for (i = 0; i < lst.length; i++) {
                int j = 0;
                td = lst[i];
                for (j = 0; j < td.description.length; j++) {
                    String ks = new StringBuffer().append(lst[i].description[j].objectindex).append(".").append(lst[i].description[j].attributename).toString();
                    if (!attridl.containsKey(ks)) {
                        attridl.put(ks, lst[i].description[j]);
                    }
                }
            }
        }
        // Still null when the loaded list held no description for "type.name".
        if (attridl.containsKey(new StringBuffer().append(type).append(".").append(name).toString())) {
            tmp = (AttributeIDL) attridl.get(new StringBuffer().append(type).append(".").append(name).toString());
        }
        return tmp;
    }

    public String[] getDerivedCompoundObject() {
        return documentComponents;
    }

    /**
     * initialisation des la liste des attributs IDL a partir des node du query XNode
     */
    public static void populateSeqAttributes(AttributeIDL[] tmp, XNode root_xnode) {
        // If either argument is null, nothing changes.
        if ((root_xnode == null) || (tmp == null)) {
            return;
        }
        int nbTypes = root_xnode.Nodes.length;
        for (int nodeIndex = 0; nodeIndex < nbTypes; nodeIndex++) {
            int nbAttrs = root_xnode.Nodes[nodeIndex].AttributeList.length;
            for (int attrIndex = 0; attrIndex < nbAttrs; attrIndex++) {
                int nbDesc = tmp.length;
                boolean fNotFound = true;
                // The search stops at the first description whose objectindex equals the node Type
                // and whose attributename equals the attribute Name. For example, node "Part" with
                // attribute "Weight" = "12" sets that description's value to "12". Node attributes
                // with no matching description are ignored. When two nodes repeat a type and name,
                // the later node's value wins.
                for (int descIndex = 0; descIndex < nbDesc && fNotFound; descIndex++) {
                    if (root_xnode.Nodes[nodeIndex].Type.equals(tmp[descIndex].objectindex) && root_xnode.Nodes[nodeIndex].AttributeList[attrIndex].Name.equals(tmp[descIndex].attributename)) {
                        fNotFound = false;
                        tmp[descIndex].value = root_xnode.Nodes[nodeIndex].AttributeList[attrIndex].Value;
                    }
                }
            }
        }
    }

    /**
     * recuperation de la liste des attributs IDL
     */
    private DescriptionIDL[] getListOfAttributes(String typeDemand, String type) {
        CompoundQueryObject cxoc = new CompoundQueryObject();
        // Builds a one-object query in which name, alias and the only simple object are all the
        // type, with "--" as the modeler name.
        cxoc.name = type;
        cxoc.alias = type;
        cxoc.NameOfModeler = "--";
        cxoc.simpleObjects = new String[1];
        cxoc.simpleObjects[0] = type;
        DescriptionIDL td[] = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cxoc, typeDemand);
        return td;
    }

    /**
     * Trigger les UserExits des Attributs Custo, par APP Command q execute le Checker de UE
     */
    private userExit triggerUE(String TYPE, String ID, String Type, byte[] cxp, AttributeIDL[] Attributes, String Modeler) {
        perfoTrace.println(new StringBuffer().append("triggerUE ").append(TYPE).append(" - ").append(ID).append(" - ").append(Type).toString());
        boolean allowUESendUI = true;
        String userExitKey = new StringBuffer().append(ID).append(Type).toString();
        int i = 0;
        // Every attribute in the caller's array is disabled before any check, even when the call
        // then returns early.
        for (i = 0; i < Attributes.length; i++) {
            Attributes[i].enabled = false;
        }
        // Once a run for this key has stored false, the method returns an empty attribute array
        // and a null message without calling the server.
        if ((UserExits.containsKey(userExitKey)) && (!((Boolean) UserExits.get(userExitKey)).booleanValue())) {
            AttributeIDL tmp[] = new AttributeIDL[0];
            return new userExit(tmp, null);
        }
        byte[] newcxp = cxp;
        if (newcxp == null) {
            newcxp = new byte[0];
        }
        ENOVIAppCommand cmd = null;
        cmd = ENOVAppCommandFactory.createCommand("VDPGenCusto");
        try {
            cmd.setParameter("Param0", TYPE);
            cmd.setParameter("Param1", ID);
            cmd.setParameter("Param2", Type);
            cmd.setParameter("Param3", new CATOctetList(newcxp));
            // Param4 is fixed at 1 here, while the multi-object overload passes pMultipleCopy in
            // that slot.
            cmd.setParameter("Param4", 1);
            AttributeIDLSeqStreamerLT artmp = new AttributeIDLSeqStreamerLT(Attributes);
            cmd.setParameter("Param5", artmp);
            // A null modeler is sent as an empty string.
            if (Modeler == null) {
                Modeler = "";
            }
            cmd.setParameter("Param6", Modeler);
        } catch (ENOVDefinitionAlreadyExistsException ex) {
            // If the parameters cannot be set, the method returns null without showing a dialog.
            return null;
        }
        boolean sts = cmd.execute();
        // A failed execute shows the command messages and returns null, and UserExits is left
        // unchanged for this key.
        if (!sts) {
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            return null;
        }
        ENOVIMessage[] messages = cmd.getMessages();
        // Messages from a successful run are also shown in the error dialog, but processing goes
        // on.
        if ((messages != null) && (messages.length > 0)) {
            VpmUtilities.displayVPMErrorDialog(messages);
        }
        // on recupere le rang des attributs
        AttributeIDL[] tmp = null;
        String tmpMessage = null;
        try {
            tmp = (AttributeIDL[]) ((AttributeIDLSeqStreamerLT) cmd.getStreamableResult("result")).getObject();
            tmpMessage = cmd.getStringResult("result1");
            int nTransactionEnabler = cmd.getIntResult("result2");
            // A result2 of 0 stores false for the key, so later calls with the same ID and type
            // skip the command. Any other value stores true.
            if (nTransactionEnabler == 0) {
                allowUESendUI = false;
            }
            UserExits.put(userExitKey, new Boolean(allowUESendUI));
        } catch (ENOVNoSuchDefinitionException ex) {
            // If a result is not defined, the method returns null and no entry is written for the
            // key.
            return null;
        }
        return new userExit(tmp, tmpMessage);
    }

    /**
     * trigger the close UE
     */
    public userExit close(String ID, String Type, byte[] cxp, AttributeIDL[] Attributes, String Modeler) {
        // close, lastProcess, init and check share this path and differ only in the first
        // parameter: "Close", "LastProcess", "Init" or "Check".
        return triggerUE("Close", ID, Type, cxp, Attributes, Modeler);
    }

    /**
     * triger Last process UE
     */
    public userExit lastProcess(String ID, String Type, byte[] cxp, AttributeIDL[] Attributes, String Modeler) {
        return triggerUE("LastProcess", ID, Type, cxp, Attributes, Modeler);
    }

    /**
     * trigger the init UE
     */
    public userExit init(String ID, String Type, byte[] cxp, AttributeIDL[] Attributes, String Modeler) {
        return triggerUE("Init", ID, Type, cxp, Attributes, Modeler);
    }

    /**
     * trigger the check UE
     */
    public userExit check(String ID, String Type, byte[] cxp, AttributeIDL[] Attributes, String Modeler) {
        return triggerUE("Check", ID, Type, cxp, Attributes, Modeler);
    }

    /**
     * lecture d'une cxp
     */
    public XNode getXNode(byte[] cxp, String ObjectID) {
        XNode n = null;
        byte[] c = new byte[cxp.length];
        byte[] newcxp = cxp;
        ENOVIAppCommand cmd = null;
        try {
            // The waiting cursor is shown while the command runs and hidden before the method
            // returns.
            CommonSupport.showWaitingCursor();
            cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(newcxp));
            cmd.setParameter("Param1", ObjectID);
            boolean sts = cmd.execute();
            // A failed execute shows its messages and the method returns null. Exceptions are
            // printed and also give null.
            if (!sts) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            } else {
                n = cmd.getXNodeResult("Result");
            }
        } catch (ENOVDefinitionAlreadyExistsException ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return n;
    }

    public void sethasToOverwrite(boolean mustOverwrite) {
        hasToOverwrite = mustOverwrite;
    }

    public boolean gethasToOverwrite() {
        return hasToOverwrite;
    }

    public userExit check(String Model, String[] identifier, BObjectKey[] parentKey, Vector attrs, int[] allowmodificationBits, String[] rootID, int pMultipleCopy) {
        // This overload checks several objects in one call. It sends the whole type array, the
        // parent keys, the root IDs and the modification bits.
        return triggerUE("Check", Model, identifier, parentKey, attrs, allowmodificationBits, rootID, pMultipleCopy);
    }

    private userExit triggerUE(String TYPE, String ID, String[] Type, BObjectKey[] parentKey, Vector attrs, int[] allowmodificationBits, String[] rootID, int pMultipleCopy) {
        // Type must hold at least one entry, since only Type[0] is used for tracing and for the
        // key.
        perfoTrace.println(new StringBuffer().append("triggerUE ").append(TYPE).append(" - ").append(ID).append(" - ").append(Type[0]).toString());
        boolean allowUESendUI = true;
        // the user exit key only uses Type[0]
        String userExitKey = new StringBuffer().append(ID).append(Type[0]).toString();
        // build array for attributes filltering
        AttributeIDL[] Attributes = (AttributeIDL[]) attrs.toArray(new AttributeIDL[attrs.size()]);
        // all attributes are NOT enabled by default
        int i = 0;
        for (i = 0; i < Attributes.length; i++) {
            Attributes[i].enabled = false;
        }
        // check if user want to process UE for this model
        if ((UserExits.containsKey(userExitKey)) && (!((Boolean) UserExits.get(userExitKey)).booleanValue())) {
            AttributeIDL tmp[] = new AttributeIDL[0];
            return new userExit(tmp, null);
        }
        // replace missing UUIDs and root IDs with empty values
        if (parentKey != null && parentKey.length > 0) {
            for (int pRootID = 0; pRootID < parentKey.length; pRootID++) {
                if (parentKey[pRootID].UUID == null) {
                    parentKey[pRootID].UUID = new byte[0];
                }
                if (rootID[pRootID] == null) {
                    rootID[pRootID] = new String("");
                }
            }
        }
        // prepare Command to be executed
        ENOVIAppCommand cmd = null;
        cmd = ENOVAppCommandFactory.createCommand("VDPGenCusto");
        // Type, rootID and allowmodificationBits are wrapped in list types and sent as Param2,
        // Param6 and Param7.
        CATIntList intOptionsAllowmodificationBits = new CATIntList(allowmodificationBits);
        CATStringList stringOptionsRootID = new CATStringList(rootID);
        CATStringList stringOptionsType = new CATStringList(Type);
        int pCloneRep = 1;
        try {
            cmd.setParameter("Param0", TYPE);
            cmd.setParameter("Param1", ID);
            cmd.setParameter("Param2", stringOptionsType);
            // The parent keys go through setBObjectKeySeqParameter instead of setParameter.
            cmd.setBObjectKeySeqParameter("Param3", parentKey);
            cmd.setParameter("Param4", pMultipleCopy);
            AttributeIDLSeqStreamerLT artmp = new AttributeIDLSeqStreamerLT(Attributes);
            cmd.setParameter("Param5", artmp);
            cmd.setParameter("Param6", stringOptionsRootID);
            cmd.setParameter("Param7", intOptionsAllowmodificationBits);
        } catch (ENOVDefinitionAlreadyExistsException ex) {
            return null;
        }
        // execute Command
        boolean sts = cmd.execute();
        if (!sts) {
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            return null;
        }
        // get result = attributes
        AttributeIDL[] tmp = null;
        String tmpMessage = null;
        try {
            tmp = (AttributeIDL[]) ((AttributeIDLSeqStreamerLT) cmd.getStreamableResult("result")).getObject();
            tmpMessage = cmd.getStringResult("result1");
            int nTransactionEnabler = cmd.getIntResult("result2");
            if (nTransactionEnabler == 0) {
                allowUESendUI = false;
            }
            // display the messages raised by the UE
            ENOVIMessage[] messages = cmd.getMessages();
            // Here the messages are read only after a successful execute and after the results are
            // read. The length check runs only when no message came back.
            if ((messages != null) && (messages.length > 0)) {
                VpmUtilities.displayVPMErrorDialog(messages);
            } else {
                // check result;check array size greater or equals than input;attrs length=attributes to be modified count
                if (tmp != null && tmp.length >= attrs.size()) {
                    perfoTrace.println(new StringBuffer().append("Check userExit for multi copy paste sucessful -> result attributes length is ").append(tmp.length).toString());
                } else {
                    WarningMessage dlg = new WarningMessage("The \"Modify Check\" User Exit failed for one or more objects.", CommonSupport.getMainFrame());
                }
            }
            // The key is updated even when messages were shown or the length check failed.
            UserExits.put(userExitKey, new Boolean(allowUESendUI));
        } catch (ENOVNoSuchDefinitionException ex) {
            return null;
        }
        return new userExit(tmp, tmpMessage);
    }
}
