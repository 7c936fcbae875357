package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.text.MessageFormat;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener,
                                                           ItemInstanceModelInterface, StatusBarListener {
    private CellTree[] currentSelection = null;
    private UUIDObject key = new UUIDObject();
    private Trace IIModelTrace;
    private CellTree currentInstance = null;
    private defaultTreeRepresentation datasTree = null;
    private int _applicDate = -999;
    private static boolean s_lockInstanceOnCreate = false;
    private static boolean s_exportEff = false;
    ENOVIMessage[] ErrMsg = null;

    public int[] InstancesStates(XNode[] xnode) {
        int len = xnode.length;
        Vector v = new Vector();
        for (int i = 0; i < len; i++) {
            // Only the last node of each path is sent. It is kept if its Level is non-negative or
            // it carries a UUID, so the returned states can be fewer than the input XNodes and do
            // not line up with them by index.
            if (xnode[i].Nodes[xnode[i].Nodes.length - 1].Level >= 0 || xnode[i].Nodes[xnode[i].Nodes.length - 1].UUID.length != 0) {
                v.add(new BObjectKey(xnode[i].Type, xnode[i].Nodes[xnode[i].Nodes.length - 1].UUID));
            }
        }
        BObjectKey[] bok = new BObjectKey[v.size()];
        v.toArray(bok);
        return InstancesStates(bok);
    }

    /**
     * Returns null if the server command fails or an exception is thrown, and an empty array if
     * the command succeeds with no list.
     */
    public int[] InstancesStates(BObjectKey[] bok) {
        int[] states = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstancesStates");
            cmd.setBObjectKeySeqParameter("Param0", bok);
            // The out-of-sync flag is sent only when light refresh is on, so the meaning of the
            // returned states may depend on that setting.
            if (ENOVServerFlags.isLightRefreshActivated()) {
                cmd.setParameter("GetOutOfSyncNew", 1);
            }
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }
            CATIntList intList = cmd.getIntListResult("result");
            if (intList != null) {
                states = intList.toArray();
            }
            else {
                states = new int[0];
            }
            CommonSupport.hideWaitingCursor();
        }
        catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return (states);
    }

    public void updateXNode(Object sender, XNode xnode) {
        fireInstanceEvent(new InstanceEvent(sender, xnode, 8));
    }

    public void updateXNode(Object sender, updateAttributEvent event) {
        fireInstanceEvent(new InstanceEvent(sender, event, 9));
    }

    public void updateXNode(XNode xnode, Object sender) {
        updateXNodeOnServer(xnode, sender);
    }

    public XNode updateXNode(XNode xnode) {
        return updateXNodeOnServer(xnode, null);
    }

    /**
     * The current node is fetched before the update so it can be returned unchanged if the server
     * refuses the update.
     */
    private XNode updateXNodeOnServer(XNode xnode, Object sender) {
        XNode currentNode = getXNode(
                xnode.Nodes[xnode.Nodes.length - 1].UUID, xnode.Type);
        CommonSupport.showWaitingCursor();
        try {
            XNode xnodeResult;
            ENOVIAppCommand cmd =
              ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
            cmd.setXNodeParameter("Param0", xnode);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                Object[]arg = new Object[1];
                arg[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_update");
                String m = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(
                             "flag_failed_statusbar"), arg);
                statusBarMsg(m);
                return currentNode;
            } else {
                xnodeResult = cmd.getXNodeResult("Result");
                int freezeOverride = cmd.getIntResult("ResultFreezeOverride");
                // A freeze override still counts as success; the server messages are shown, but
                // the updated node is returned.
                if (freezeOverride == 1) {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                }
            }
            CommonSupport.hideWaitingCursor();
            // The server result keeps the caller's Levels for the common prefix of the two paths.
            // For example, with 3 input nodes and 5 result nodes, only the first 3 Levels are
            // copied. The nodes past that keep the server's values.
            int nodeCount = (xnodeResult.Nodes.length > xnode.Nodes.length) ?
                             xnode.Nodes.length : xnodeResult.Nodes.length;
            for (int i = 0; i < nodeCount; i++) {
                xnodeResult.Nodes[i].Level = xnode.Nodes[i].Level;
            }
            // The event (type 8, the same as updateXNode(sender, xnode)) is fired only when a
            // sender is given, so updateXNode(XNode) updates silently.
            if (sender != null) {
                fireInstanceEvent(new InstanceEvent(sender, xnodeResult, 8));
            }
            return xnodeResult;
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            throw new Error(ex.getMessage());
        }
    }

    private int compareNodeAttr(Node n1, Node n2) {
        int compare = 0;
        // A null node on either side counts as equal.
        if (n1 == null || n2 == null) {
            return 0;
        }
        int att1 = n1.AttributeList.length;
        int att2 = n2.AttributeList.length;
        
        // Only the common prefix of the two attribute lists is compared, so extra trailing
        // attributes on either node never make the result non-zero.
        for (int i = 0; i < att1 && i < att2; i++) {
            Any any1 = n1.AttributeList[i].Value;
            Any any2 = n2.AttributeList[i].Value;
            String[] array1 = VpmUtilities.convertSequenceToStringArray(any1);
            String[] array2 = VpmUtilities.convertSequenceToStringArray(any2);
            if (n1.AttributeList[i].Name.equals("V507_ApplicDate") && (array2[0].equals("-1")) || 
              n1.AttributeList[i].Name.equals("V_releaseDate") && (array2[0].equals("-1"))) {
                continue;
            }
            try {
                if (array1.length != array2.length) {
                    compare = 1;
                    break;
                }
                if (array1.length < 1) {
                    continue;
                }
                if (array2.length < 1) {
                    continue;
                }
                // The first differing value decides the result, and its sign comes from
                // String.compareTo. A length mismatch only gives 1, whichever side is longer.
                for (int len = 0; len < array1.length; len++) {
                    compare = array1[len].compareTo(array2[len]);
                    if (compare != 0) {
                        return compare;
                    }
                }
            }
            catch (ArrayIndexOutOfBoundsException ae) {
                break;
            }
        }
        return compare;
    }


    public void setCurrentInstance(XNode xnode) {
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");
            cmd.setXNodeParameter("Param0", xnode);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
            else {
                // The key takes the UUID of the last node, so the indexOf calls below find cells
                // by UUID in the tree-node column.
                key.setUUID(xnode.Nodes[xnode.Nodes.length - 1].UUID);
                Vector col = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                int index = -1;
                CellTree cl = null;
                // The search moves on past each match until it finds a cell with its action on.
                // Cells for the same UUID with action off are skipped.
                do {
                    index = col.indexOf(key, index + 1);
                    if (index != -1) {
                        CellTree temp = (CellTree) col.elementAt(index);
                        if (temp.isActionOn()) {
                            cl = temp;
                        }
                    }
                } while (index != -1 && cl == null);
                // If no matching cell has its action on, the server call has still succeeded, but
                // the local current instance is left unchanged.
                if (cl != null) {
                    // The old current instance is cleared and refreshed before the new one is
                    // marked, so at most one cell is flagged at a time.
                    if (currentInstance != null) {
                        currentInstance.setCurrentInstance(false);
                        refreshXNode(currentInstance.getXNode());
                    }
                    cl.setCurrentInstance(true);
                    currentInstance = cl;
                    cl.setActionOn(false);
                    refreshXNode(currentInstance.getXNode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Error(ex.getMessage());
        }
    }

    public void unsetCurrentInstance() {
        unsetCurrentInstance(true);
    }

    public void unsetCurrentInstance(boolean refresh) {
        try {
            if (currentInstance == null) {
                return;
            }
            // The same server command as setCurrentInstance is sent with the current node. The
            // local flag is cleared only if it succeeds.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");
            cmd.setXNodeParameter("Param0", currentInstance.getXNode());
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            else {
                currentInstance.setCurrentInstance(false);
                if (refresh) {
                    refreshXNode(currentInstance.getXNode());
                }
                // On failure currentInstance stays set, so a later call retries the same node.
                currentInstance = null;
            }
        } catch (Exception ex) {
            throw new Error(ex.getMessage());
        }
    }

    /**
     * Returns null on command failure or exception.
     */
    public XNode GetPrimaryInstanceXNode(byte[] uuid) {
        XNode xnode = null;
        ENOVIAppCommand cmd =
            ENOVAppCommandFactory.createCommand("GetPrimaryInstanceXNode");
        try {
            cmd.setParameter("UUID", new CATOctetList(uuid));
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            else {
                xnode = cmd.getXNodeResult("result");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xnode;
    }

    public XNode getXNode(byte[] uuid, String type) {
        return getXNode(uuid, type, true);
    }

    /**
     * Static, so it can be called without a model. With displayErrors false, a failed lookup
     * returns null silently.
     */
    public static XNode getXNode(byte[] uuid, String type, boolean displayErrors) {
        XNode xnode = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(uuid));
            cmd.setParameter("Param1", type);
            if (!cmd.execute()) {
                if (displayErrors) {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                }
                CommonSupport.hideWaitingCursor();
                return null;
            }
            xnode = cmd.getXNodeResult("Result");
            CommonSupport.hideWaitingCursor();
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return (xnode);
    }

    /**
     * The date is wrapped in a CORBA Any holding a string before being streamed to the command.
     */
    public XNode getActionXNode(String cDate) {
        XNode xnode = null;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetActionXNode");
            ORB orb = ORB.init();
            Any cDateAny = orb.create_any();
            cDateAny.insert_string(cDate);
            cmd.setParameter("Param0", new AnyStreamerLT(cDateAny));
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }
            xnode = cmd.getXNodeResult("result");
            CommonSupport.hideWaitingCursor();
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return (xnode);
    }

    public boolean getApplicDateSetting() {
        IIModelTrace.println("ItemInstanceModel::getApplicDateSetting ", 5);
        // The value -999 marks "not yet fetched". A failed call leaves it at -999, so the next
        // call asks the server again.
        if (_applicDate == -999) {
            CommonSupport.showWaitingCursor();
            try {
                IIModelTrace.println("\n #####  SERVER CALL ");
                IIModelTrace.println("ItemInstanceModel.getApplicDateSetting():" +
                                     "  server call (VDP0OrbUtil) VDOGetApplicDateSetting");
                ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetApplicDateSetting");
                if (cmd.execute()) {
                    _applicDate = cmd.getIntResult("Result");
                }
                else {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                    _applicDate = -999;
                }
                IIModelTrace.println("SERVER CALL COMPLETE\n");
                CommonSupport.hideWaitingCursor();
            }
            catch (Exception ex) {
                CommonSupport.hideWaitingCursor();
                ex.printStackTrace();
            }
        }
        // Any fetched value other than 0 means true. While the value is still unfetched (-999),
        // this also returns true.
        return (_applicDate == 0) ? false : true;
    }
    // Function to replace all references between a component list (bokList)
    // with the bo (rep = replacement)
    public boolean replaceReferenceInInstances(BObjectKey rep,
                                               BObjectKey[] bokList) {
        boolean ir = false;
        XNode[] result = replaceReferenceInInstances2(rep, bokList);
        // Counts as success whenever the server returns at least one XNode, even if one of them is
        // named "Error".
        if (result != null && result.length > 0) {
            ir = true;
        }
        return ir;
    }

    public XNode[] replaceReferenceInInstances2(BObjectKey rep,
          BObjectKey[] bokList) {
        XNode[] result = null;
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceReplaceReferenceInInstances");
            cmd.setBObjectKeyParameter("Param0", rep);
            cmd.setBObjectKeySeqParameter("Param1", bokList);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return result;
            }
            result = cmd.getXNodeSeqResult("result");
            if (result != null) {
                // An XNode named "Error" triggers the message dialog once, however many there are.
                // The full result is still returned.
                for (int f = 0; f < result.length; f++) {
                    if (result[f].Name.equals("Error")) {
                        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                        break;
                    }
                }
            }
            // The freeze-override result is checked even after the error dialog, so the messages
            // can be shown twice.
            int st = cmd.getIntResult("ResultFreezeOverride");
            if (st == 1) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        }
        catch (Exception io) {
            io.printStackTrace();
            // Exceptions become an Error, unlike the command failure above, which returns null.
            throw new Error(io.getMessage());
        }
        return result;
    }

    /**
     * Returns null on command failure or on exception.
     */
    public BObjectKey[] getInstancesFromReference(BObjectKey ref,
                                                  BObjectKey current) {
        BObjectKey[] bokList = null;
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.
                    createCommand("VDPInstanceGetInstancesFromReference");
            cmd.setBObjectKeyParameter("Param0", ref);
            cmd.setBObjectKeyParameter("Param1", current);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
            }
            bokList = cmd.getBObjectKeySeqResult("result");
        }
        catch (Exception io) {
            io.printStackTrace();
        }
        return bokList;
    }

    /**
     *Find the historial link for instance (Primary parent in occurence)
     *@return -1 in case of error, otherwise the link count from the server
     */
    public int getHistoricalLinkCount(XNode xnode) {
        int count = -1;
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceGetHistoricalLinkCount");
            cmd.setXNodeParameter("Param0", xnode);
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                CommonSupport.hideWaitingCursor();
                // The server's count is returned unchanged. Only failures are reported as -1.
                return -1;
            }
            count = cmd.getIntResult("result");
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            count = -1;
        }
        CommonSupport.hideWaitingCursor();
        return count;
    }

    /**
     * Find the historial link for instance (Primary parent in occurence)
     * @param xnode
     * @param autoLock
     * @param guids[O]  list of uuid
     * messages are only stored when the command fails
     */
    public XNode[] getHistoricalLinkList(XNode xnode, boolean autoLock, Vector guids) {
        XNode[] link = null;
        try {
            CommonSupport.showWaitingCursor();
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceGetHistoricalLinkList");
            cmd.setXNodeParameter("Param0", xnode);
            cmd.setParameter("Param1", autoLock);
            // The result is read whether or not the command succeeded, so a partial list can be
            // returned after a failure.
            boolean ok = cmd.execute();
            link = cmd.getXNodeSeqResult("result");
            if (ok) {
                if (autoLock && link != null) {
                    BObjectKey[] list = cmd.getBObjectKeySeqResult("ListOfAutoLockedObjects");
                    if (list != null) {
                        for (int i = 0; i < list.length; i++) {
                            // Each auto-locked UUID is added to the caller's vector as a String
                            // built from its raw bytes with the platform charset.
                            guids.addElement(new String(list[i].UUID));
                        }
                    }
                }
            }
            else {
                // Messages are stored, not shown. A stored value is never cleared here, so after a
                // later success getErrMsg can still return an older failure.
                setErrMsg(cmd.getMessages());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return link;
    }

    public Node getNode(byte[] uuid) {
        Node node = null;
        try {
            ENOVIAppCommand cmd =
                    ENOVAppCommandFactory.createCommand("VDPInstanceGetNode");
            cmd.setParameter("Param0", new CATOctetList(uuid));
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return null;
            }
            node = cmd.getNodeResult("result");
        }
        catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return node;
    }

    public void setErrMsg(ENOVIMessage[] errMsg) {
        ErrMsg = errMsg;
    }

    public ENOVIMessage[] getErrMsg() {
        return ErrMsg;
    }

    public void setListOfInstance(InstanceSelectedEvent evt) {
        // The selection is stored before the event is fired so listeners see the new selection
        // through getCurrentSelection.
        currentSelection = evt.getCellsSelected();
        fireInstanceSelectedEvent(evt);
    }

    /**
     * Fires the type-5 event without clearing currentSelection. Only unsetListOfInstance clears
     * it.
     */
    public void unselectSelection() {
        if (currentSelection != null) {
            fireInstanceEvent(new InstanceEvent(this, null,
                    5));
        }
    }

    public void unsetListOfInstance() {
        currentSelection = null;
        fireInstanceSelectedEvent(new InstanceSelectedEvent(this, null, null,
                2));
    }

    public final CellTree[] getCurrentSelection() {
        return currentSelection;
    }

    public String getCurrentEC() {
        CommonSupport.showWaitingCursor();
        String st = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetCurrentAction2");
            if (cmd.execute()) {
                // The action name is read from the output named "Param1".
                st = cmd.getStringResult("Param1");
            }
            else {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        }
        catch (Exception ex) {
            // On an exception the cursor is hidden here and the method returns early, so the hide
            // below is not reached a second time.
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            return null;
        }
        CommonSupport.hideWaitingCursor();
        return st;
    }

    public boolean getLockInstanceOnCreate(){
        return s_lockInstanceOnCreate;
    }

    /**
     * The flag is static, so changing it affects every model instance.
     */
    public void setLockInstanceOnCreate(boolean b){
        s_lockInstanceOnCreate = b;
    }

    public boolean getExportEffectivity(){
        return s_exportEff;
    }
    /**
     * Static, like the lock flag, so the setting is shared across all models.
     */
    public void setExportEffectivity(boolean b){
        s_exportEff = b;
    }
    public XNode getCurrentAction() {
        CommonSupport.showWaitingCursor();

        XNode eco = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetCurrentAction");
            if (cmd.execute()) {
              eco = cmd.getXNodeResult("Result");
            } else {
              VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception ex) {
          CommonSupport.hideWaitingCursor();
          ex.printStackTrace();
            return null;
        }
        CommonSupport.hideWaitingCursor();
        return eco;
    }

    public boolean setCurrentAction(XNode eco) {
        CommonSupport.showWaitingCursor();

        boolean r = true;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentAction");
            cmd.setXNodeParameter("Param0", eco);
            if (!cmd.execute()) {
                r = false;
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception ex) {
          r = false;
          CommonSupport.hideWaitingCursor();
          ex.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return r;
    }


    public String[] getTransitions(XNode eco) {
        CommonSupport.showWaitingCursor();

        String[] ret = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
            cmd.setXNodeParameter("Param0", eco);
            if (cmd.execute()) {
                CATStringList stat = cmd.getStringListResult("Result");
                if (stat != null) {
                    // A CATStringList is indexed from 1. Element i goes into ret[i-1]; for
                    // example, with 3 entries, get(1..3) fill ret[0..2].
                    ret = new String[stat.size()];
                    for(int i = 1; i <= stat.size(); i++) {
                        ret[i-1] = (String)stat.get(i);
                    }
                }
            } else {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return ret;
    }


    public XNode applyTransition(XNode eco, String transitionName, Object sender){
        return applyTransition(eco,transitionName,sender, true);
    }
    public XNode applyTransition(XNode eco, String transitionName, Object sender,boolean refresh) {
        XNode result = null;
        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
            cmd.setXNodeParameter("Param0", eco);
            cmd.setParameter("Param1", transitionName);
            // A failed transition is reported twice, first in a dialog and then as an Error. The
            // catch below rethrows it with the same message.
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                String m = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), VpmLanguage.VPMInstanceEditorRB.getString("command_status"));
                throw new Error((m));
            } else {
                result = cmd.getXNodeResult("Result");
                if (IIModelTrace.getActive()) {
                    DumpXNode("applyTransition", result);
                }
                // The refresh event is fired only when refresh is true and a sender is given.
                // Callers passing a null sender get the result without an event.
                if ((refresh) && (sender != null)) {
                  fireInstanceEvent(new InstanceEvent(sender, result, 8));
                }
            }
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            throw new Error(ex.getMessage());
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return result;
    }

}
