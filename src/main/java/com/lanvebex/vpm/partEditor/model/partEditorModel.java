/*
 * Every server operation follows one shape: show the waiting cursor, create a command by name, set
 * its parameters, execute and read a named result. When execute returns false, the server messages
 * go to an error dialog; any exception is printed and swallowed; then the cursor is hidden and the
 * affected partTreeNode is updated with a property change fired through support. Failures
 * therefore show up as null, false or 1 rather than as exceptions. State shared across calls is
 * the opened-object list, the selection array, the single CreatedObjectLockState instance, the
 * lockOnCreate flag passed to creations and pastes, and the static indexLinkedPV set by
 * getAllVersions.
 */
package com.lanvebex.vpm.partEditor.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.event.PartStatusEventListener;
import com.lanvebex.vpm.partEditor.objects.CreatedObjectLockState;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.singleIDL.command.CheckUnconfiguredEdition;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreeNode;

/**
 * Model of the part editor. It holds the part references opened in the editor and the
 * selection, and sends the part editor requests (creation, assembly relations, copy / paste,
 * cut, replace, lock, transfer) to the server.
 * <p>
 * The views follow the model through property changes:
 * <ul>
 * <li>"OBJECT ADDED": a part reference was opened (new value: the partTreeNode)</li>
 * <li>"OBJECT DELETED": a node left the tree (new value: the partTreeNode)</li>
 * <li>"OBJECT UPDATED": the XNode of a node changed (new value: the partTreeNode)</li>
 * <li>"CHILD ADDED": a node was put under another (old value: the father, new value: the child)</li>
 * <li>"SELECT OBJECT", "ADD TO SELECTION", "SELECT OBJECTS": the selection changed</li>
 * <li>"REFRESH": the whole display must be redrawn</li>
 * </ul>
 * Status bar messages go to the PartStatusEventListeners, created parts to the
 * PartCreatedEventListeners.
 */
public class partEditorModel extends VpmModel
{
    /**
     * Trace of the part editor, shared by its commands and views
     */
    public static Trace partEditorTrace = Trace.getInstance("PartEditor");

    /**
     * Position (from 1) of the part version linked to the assembly relation in the list
     * given by the last getAllVersions call; 0 when the relation is linked to no version.
     */
    public static int indexLinkedPV = 0;

    /**
     * Logon of the session, null until the CATlet is logged on
     */
    protected LogonEvent logonEvent = null;

    /**
     * Part references opened in the editor (partTreeNode)
     */
    private Vector listOfObjects = new Vector();

    /**
     * Selected nodes
     */
    private partTreeNode[] selectedObjects = new partTreeNode[0];

    /**
     * Lock state of the last object created or changed
     */
    private CreatedObjectLockState createdObjectLockState = new CreatedObjectLockState(null, 0);

    /**
     * Lock the created objects for the user
     */
    private boolean lockOnCreate = true;

    /**
     * Listeners of part creations and status messages
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * clientID and serverHost go to the base model; logonEvent may be null here and supplied later
     * through setLogonEvent.
     */
    public partEditorModel(String clientID, String serverHost, LogonEvent logonEvent)
    {
        super(clientID, serverHost);
        this.logonEvent = logonEvent;
        partEditorTrace.println("partEditorModel::partEditorModel()", 5);
    }

    public void setLogonEvent(LogonEvent logonEvent)
    {
        this.logonEvent = logonEvent;
    }

    public LogonEvent getLogonEvent()
    {
        return logonEvent;
    }

    // --------------------------------------------------------------------------
    // Opened part references
    // --------------------------------------------------------------------------

    /**
     * Adds a part reference to the list of the opened objects. A reference already opened is
     * not added again; it is selected instead.
     */
    public void addObjectInList(partTreeNode node)
    {
        partEditorTrace.println("partEditorModel::addObjectInList()");
        // A null node, or one without an XNode, is ignored silently and fires no event.
        if (node == null || node.getXNode() == null)
            return;

        // Linear search by equals. If the node is already open, the open instance is selected and
        // the method returns, so no OBJECT ADDED fires and the list holds no duplicates.
        for (int i = 0; i < listOfObjects.size(); i++)
        {
            partTreeNode opened = (partTreeNode) listOfObjects.elementAt(i);
            if (opened.equals(node))
            {
                setSelectedObject(opened);
                return;
            }
        }

        // lock owner and configured view are read once, when the part is opened
        if ("ENOVIA_VPMPartVersion".equals(node.getType()))
        {
            // Two server round trips happen only for part version nodes: the lock owner is read
            // here, and the configured view next if the part is configured.
            node.setLockInfo(getLockState(node.getXNode()));
            if (isPartConfigured(node))
                node.setCV(getCVForPart(node));
        }
        listOfObjects.addElement(node);
        // The node is added before the event, so listeners calling getListOfObjects already see
        // it; with a null old value the change is always delivered.
        support.firePropertyChange("OBJECT ADDED", null, node);
    }

    /**
     * Removes a part reference from the list of the opened objects.
     */
    public void removeObjectFromList(partTreeNode node)
    {
        // removeElement returns false for a node not in the list, and then no event is fired.
        if (listOfObjects.removeElement(node))
            support.firePropertyChange("OBJECT DELETED", null, node);
    }

    /**
     * Returns the opened part references
     */
    public partTreeNode[] getListOfObjects()
    {
        // A fresh array is returned, so callers can change it without touching the list.
        partTreeNode[] nodes = new partTreeNode[listOfObjects.size()];
        listOfObjects.copyInto(nodes);
        return nodes;
    }

    // --------------------------------------------------------------------------
    // Selection
    // --------------------------------------------------------------------------

    public void setSelectedObject(partTreeNode node)
    {
        partEditorTrace.println("partEditorModel::setSelectedObject()");
        // A null node clears the selection to an empty array, never null, and the event still
        // fires with null as its new value.
        selectedObjects = (node == null) ? new partTreeNode[0] : new partTreeNode[] { node };
        support.firePropertyChange("SELECT OBJECT", null, node);
    }

    public void addToSelectedObjects(partTreeNode node)
    {
        partEditorTrace.println("partEditorModel::addToSelectedObjects()");
        if (node == null)
            return;
        // Grows the array by one: with 2 selected, a new array of 3 is built with node last.
        // Nothing is filtered, so the caller decides whether a node may repeat.
        partTreeNode[] nodes = new partTreeNode[selectedObjects.length + 1];
        System.arraycopy(selectedObjects, 0, nodes, 0, selectedObjects.length);
        nodes[selectedObjects.length] = node;
        selectedObjects = nodes;
        support.firePropertyChange("ADD TO SELECTION", null, node);
    }

    public void setSelectedObjects(partTreeNode[] nodes)
    {
        partEditorTrace.println("partEditorModel::setSelectedObjects()");
        // The given array is stored as it is, not copied, and the event carries that same array.
        selectedObjects = (nodes == null) ? new partTreeNode[0] : nodes;
        support.firePropertyChange("SELECT OBJECTS", null, selectedObjects);
    }

    public partTreeNode[] getSelectedObjects()
    {
        // Returns the stored array itself, the one shared with the last SELECT OBJECTS event.
        return selectedObjects;
    }

    /**
     * Asks the views to redraw the tree
     */
    public void refreshDisplay()
    {
        // The model is the new value and the old value is null, so the event is never suppressed
        // as "no change".
        support.firePropertyChange("REFRESH", null, this);
    }

    // --------------------------------------------------------------------------
    // Status messages and part creation events
    // --------------------------------------------------------------------------

    public synchronized void addPartStatusEventListener(PartStatusEventListener l)
    {
        // Both listener kinds live in one EventListenerList, keyed by their class.
        listenerList.add(PartStatusEventListener.class, l);
    }

    public synchronized void removePartStatusEventListener(PartStatusEventListener l)
    {
        listenerList.remove(PartStatusEventListener.class, l);
    }

    public void firePartStatus(PartStatusEvent event)
    {
        Object[] listeners = listenerList.getListenerList();
        // The list holds class-listener pairs, so the walk steps by 2 from the end. With two
        // listeners the array length is 4, so i takes 2 then 0 and the last registered listener is
        // told first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // The class check skips PartCreatedEventListeners held in the same list.
            if (listeners[i] == PartStatusEventListener.class)
                ((PartStatusEventListener) listeners[i + 1]).partStatus(event);
        }
    }

    /**
     * Empties the status bar
     */
    public void clearStatusMessage()
    {
        // Sends an empty text with the second constructor argument set to true.
        firePartStatus(new PartStatusEvent(this, "", true));
    }

    public synchronized void addPartCreatedEventListener(PartCreatedEventListener l)
    {
        listenerList.add(PartCreatedEventListener.class, l);
    }

    public synchronized void removePartCreatedEventListener(PartCreatedEventListener l)
    {
        listenerList.remove(PartCreatedEventListener.class, l);
    }

    public void firePartCreated(PartCreatedEvent event)
    {
        Object[] listeners = listenerList.getListenerList();
        // Same backward pair walk as firePartStatus, filtered on the creation listener class.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == PartCreatedEventListener.class)
                ((PartCreatedEventListener) listeners[i + 1]).partCreated(event);
        }
    }

    private void statusMessage(String key)
    {
        // The key is looked up in the part editor resource bundle; ResourceBundle.getString throws
        // MissingResourceException for an unknown key, and nothing here catches it.
        firePartStatus(new PartStatusEvent(this, VpmLanguage.VPMPartEditorRB.getString(key)));
    }

    // --------------------------------------------------------------------------
    // Server objects
    // --------------------------------------------------------------------------

    /**
     * Reads an object from the server by its UUID; null when it does not exist (any more).
     */
    public XNode getXNode(byte[] uuid, String type)
    {
        XNode xnode = null;
        // The cursor is shown outside the try, and the catch takes every Exception, so the hide
        // below runs after any such failure.
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(uuid));
            cmd.setParameter("Param1", type);
            // Unlike the other reads, a refused request only writes a trace and shows no dialog;
            // callers just get null.
            if (cmd.execute())
                xnode = cmd.getXNodeResult("Result");
            else
                partEditorTrace.println("partEditorModel::getXNode(): no object");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return xnode;
    }

    /**
     * Returns the last version of a part master, or null.
     */
    public XNode getLastVersion(Node partMaster)
    {
        partEditorTrace.println("partEditorModel::getLastVersion()");
        XNode lastVersion = null;
        // A null master returns before the cursor is shown, so there is nothing to hide.
        if (partMaster == null)
            return null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPartGetLastVersion");
            cmd.setNodeParameter("Param0", partMaster);
            if (cmd.execute())
                lastVersion = cmd.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return lastVersion;
    }

    /**
     * Returns the versions of the child part of an assembly relation; indexLinkedPV is set to
     * the position (from 1) of the version the relation is linked to, 0 when none.
     * The names of the versions are given in the object_type of the keys.
     */
    public BObjectKey[] getAllVersions(partTreeNode assemblyRelation)
    {
        partEditorTrace.println("partEditorModel::getAllVersions()");
        BObjectKey[] versions = new BObjectKey[0];
        // Reset before the guard, so any failed or empty call leaves 0 rather than the value of an
        // earlier call.
        indexLinkedPV = 0;
        if (assemblyRelation == null || assemblyRelation.getXNode() == null)
            return versions;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPartGetAllVersions");
            cmd.setXNodeParameter("Param0", assemblyRelation.getXNode());
            if (cmd.execute())
            {
                // A null result keeps the empty array, so callers can always use versions.length.
                BObjectKey[] result = cmd.getBObjectKeySeqResult("Result");
                if (result != null)
                    versions = result;
                // For versions A, B, C with the relation linked to B, the server answers 2; with
                // no link, 0.
                indexLinkedPV = cmd.getIntResult("LinkedIndex");
            }
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return versions;
    }

    /**
     * Links the assembly relation to the given version of its child part, or unlinks it when
     * the version is null. The node gets the updated relation, which is returned (null on
     * failure).
     */
    public XNode updateChildPVOnAR(partTreeNode assemblyRelation, BObjectKey childVersion)
    {
        partEditorTrace.println("partEditorModel::updateChildPVOnAR()");
        XNode result = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPartSetARChildVersion");
            cmd.setXNodeParameter("Param0", assemblyRelation.getXNode());
            // With a null version Param1 is left unset rather than set to null.
            if (childVersion != null)
                cmd.setBObjectKeyParameter("Param1", childVersion);
            if (cmd.execute())
                result = cmd.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        if (result != null)
        {
            // The node's XNode is replaced only on success; on failure it keeps the previous
            // object and no event fires.
            assemblyRelation.setUserObject(result);
            support.firePropertyChange("OBJECT UPDATED", null, assemblyRelation);
        }
        return result;
    }

    /**
     * Reads the assembly relations of the part shown by the node: a part version, or the child
     * part of an assembly relation. The nodes made keep the lock owner given in the objects.
     */
    public partTreeNode[] expand(partTreeNode node)
    {
        partEditorTrace.println("partEditorModel::expand()");
        XNode[] relations = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPartGetAssemblyRelations");
            // A null node makes this throw inside the try; it is caught and an empty array comes
            // back.
            cmd.setXNodeParameter("Param0", node.getXNode());
            if (cmd.execute())
                relations = cmd.getXNodeSeqResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        // Callers always get an array, empty on failure, never null.
        if (relations == null)
            return new partTreeNode[0];

        partTreeNode[] children = new partTreeNode[relations.length];
        for (int i = 0; i < relations.length; i++)
        {
            // The new nodes are returned unattached; this method does not add them under node.
            children[i] = new partTreeNode(relations[i]);
            BOLockStatus status = BOLockStatusUtility.getLockStatus(relations[i]);
            // The lock owner comes from the status carried in each relation, with no extra server
            // call; a missing status or "unlocked" gives an empty owner.
            if (status == null || status.status == null || status.status.equals("unlocked"))
                children[i].setLockInfo("");
            else
                children[i].setLockInfo(status.owner);
        }
        return children;
    }

    /**
     * Asks the server which of the objects hold one of the criteria values on the attribute.
     */
    public BObjectKey[] findInstances(BObjectKey[] objects, String[] criteria, String objectType,
                                      String attributeName, short attributeType, boolean caseSensitive,
                                      String environment)
    {
        partEditorTrace.println("partEditorModel::findInstances()");
        BObjectKey[] result = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPartFind");
            cmd.setBObjectKeySeqParameter("Param0", objects);
            cmd.setParameter("Param1", new CATStringList(criteria));
            cmd.setParameter("Param2", attributeName);
            // The short attribute type is widened to int for the command.
            cmd.setParameter("Param3", (int) attributeType);
            cmd.setParameter("Param4", caseSensitive);
            // A null environment is sent as an empty string.
            cmd.setParameter("Param5", environment == null ? "" : environment);
            cmd.setParameter("TypeOfObjectToFind", objectType);
            // On failure this returns null, unlike getAllVersions, which returns an empty array.
            if (cmd.execute())
                result = cmd.getBObjectKeySeqResult("result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return result;
    }

    // --------------------------------------------------------------------------
    // Configuration
    // --------------------------------------------------------------------------

    /**
     * A part is configured when the V512_IsConfigured attribute of its first node is true.
     */
    public boolean isPartConfigured(partTreeNode node)
    {
        // Every missing level (node, XNode, node array, empty array) counts as not configured.
        if (node == null || node.getXNode() == null || node.getXNode().Nodes == null
            || node.getXNode().Nodes.length == 0)
            return false;
        // Only the first node's attributes are read; later nodes are never checked.
        ProductAttribute[] attributes = node.getXNode().Nodes[0].AttributeList;
        if (attributes == null)
            return false;
        for (int i = 0; i < attributes.length; i++)
        {
            if (attributes[i] != null && "V512_IsConfigured".equals(attributes[i].Name))
                return Boolean.valueOf(VpmUtilities.convertAnyToString(attributes[i].Value)).booleanValue();
        }
        return false;
    }

    /**
     * Returns the configured view of a configured part, null when it has none.
     */
    public XNode getCVForPart(partTreeNode node)
    {
        partEditorTrace.println("partEditorModel::getCVForPart()");
        XNode cv = null;
        if (node == null || node.getXNode() == null)
            return null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPPartGetConfiguredView");
            cmd.setXNodeParameter("Param0", node.getXNode());
            if (cmd.execute())
                cv = cmd.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return cv;
    }

    /**
     * Positions (from 1) of the given nodes that are not configured and are cut by deletion.
     */
    public CATIntList getUnconfiguredCutIndices(partTreeNode[] nodes)
    {
        // getKey uses the last node of each XNode. A null array or a node without nodes throws
        // here, as there is no try.
        BObjectKey[] keys = new BObjectKey[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            keys[i] = getKey(nodes[i].getXNode());
        return CheckUnconfiguredEdition.getUnconfiguredCutIndices(keys);
    }

    // --------------------------------------------------------------------------
    // Lock
    // --------------------------------------------------------------------------

    /**
     * Reads the lock status of the object from the server and returns its lock owner, an empty
     * string when it is not locked, null when the status cannot be read.
     */
    public String getLockState(XNode xnode)
    {
        partEditorTrace.println("partEditorModel::getLockState()", 5);
        // Checked before getKey, which indexes Nodes without any checks of its own.
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
            return null;
        BOLockStatus status = null;
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
            cmd.setBObjectKeySeqParameter("Param0", new BObjectKey[] { getKey(xnode) });
            // The extra parameter is sent only while the server flag for light refresh is on.
            if (ENOVServerFlags.isLightRefreshActivated())
                cmd.setParameter("GetLockInfoNew", 1);
            if (cmd.execute())
            {
                // Only one key was sent, so only the first status is used.
                BOLockStatus[] result = (BOLockStatus[]) ((BOLockStatusSeqStreamerLT) cmd.getStreamableResult("Result")).getObject();
                if (result != null && result.length > 0)
                    status = result[0];
            }
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // null means the status could not be read, which callers can tell apart from "" for not
        // locked.
        if (status == null)
            return null;

        // The object is updated with the status before it is interpreted, so later readers of the
        // XNode see the fresh lock.
        BOLockStatusUtility.updateLockStatus(xnode, status);
        // Status "unlocked" gives ""; a locked object with a null owner also gives "", otherwise
        // the owner is returned.
        if (status.status == null || status.status.equals("unlocked"))
            return "";
        return (status.owner == null) ? "" : status.owner;
    }

    /**
     * Keeps and returns the lock state of a created or changed object: -1 when unknown, 0 not
     * locked, 1 locked by the user, 2 locked by another user.
     */
    public CreatedObjectLockState getCreatedObjectLockState(BOLockStatus lockStatus)
    {
        // -1 stays for a null status or a null status string.
        int state = -1;
        String owner = null;
        if (lockStatus != null && lockStatus.status != null)
        {
            owner = lockStatus.owner;
            if (lockStatus.status.equals("unlocked"))
                state = 0;
            else
            {
                String user = ENOVTypesManager.getCurrentUser();
                // With no known current user, a locked object stays -1, since ownership cannot be
                // decided.
                if (user != null && user.length() > 0)
                    state = (owner != null && owner.equalsIgnoreCase(user)) ? 1 : 2;
            }
        }
        // The same instance is updated and returned each time, so earlier callers holding it see
        // the new values too.
        createdObjectLockState.setParameter(owner, state);
        return createdObjectLockState;
    }

    public CreatedObjectLockState getCreatedObjectLockState()
    {
        return createdObjectLockState;
    }

    public void setLockOnCreate(boolean lockOnCreate)
    {
        this.lockOnCreate = lockOnCreate;
    }

    public boolean getLockOnCreate()
    {
        return lockOnCreate;
    }

    /**
     * Applies the smart lock operations to the objects and sets their new lock owner on the
     * nodes. Returns the message for the user, null when the server refused the request.
     */
    public String applySmartLockTransition(partTreeNode[] nodes, BObjectKey[] objects, int[] operations)
    {
        partEditorTrace.println("partEditorModel::applySmartLockTransition()");
        // Starts as success; a partial failure replaces the message, and an exception turns it
        // into null.
        String message = SmartLockUtil.SMART_LOCK_SUCCESS_MSG;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPSmartLock");
            cmd.setBObjectKeySeqParameter("param0_SelectedObjects", objects);
            cmd.setParameter("param1_SmartLockOperations", new CATIntList(operations));
            // An empty visible documents list is always sent.
            cmd.setBObjectKeySeqParameter("param2_ListOfVisibleDocs", new BObjectKey[0]);
            if (!cmd.execute())
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                // Hidden here because this early return skips the hide at the end.
                CommonSupport.hideWaitingCursor();
                return null;
            }
            BOLockStatus[] status = (BOLockStatus[]) ((BOLockStatusSeqStreamerLT) cmd.getStreamableResult("Result")).getObject();
            ENOVIMessage[] messages = cmd.getMessages();
            // Messages after a successful execute mean some objects failed. The dialog is shown,
            // but the statuses returned are still applied below.
            if (messages != null && messages.length > 0)
            {
                VpmUtilities.displayVPMErrorDialog(messages);
                message = SmartLockUtil.SMART_LOCK_PARTIALLY_FAIL_MSG;
            }
            // the server answers one status per object, in the order of the request
            for (int i = 0; status != null && i < status.length && i < nodes.length; i++)
            {
                // The loop stops at the shorter of the two arrays, so 5 statuses for 3 nodes
                // update only 3. Null or "deleted" entries leave their node untouched.
                if (status[i] == null || "deleted".equals(status[i].status))
                    continue;
                BOLockStatusUtility.updateLockStatus(nodes[i].getXNode(), status[i]);
                // "unlocked" becomes an empty owner; any other status keeps the owner given by the
                // server.
                nodes[i].setLockInfo("unlocked".equals(status[i].status) ? "" : status[i].owner);
                support.firePropertyChange("OBJECT UPDATED", null, nodes[i]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An exception, even after some nodes were updated, is reported to the caller as null.
            message = null;
        }
        CommonSupport.hideWaitingCursor();
        return message;
    }

    // --------------------------------------------------------------------------
    // Creation
    // --------------------------------------------------------------------------

    /**
     * Creates the part described by the node (a part master and its version filled in the
     * creation form) and tells the PartCreatedEventListeners. Returns false when the server
     * refused it.
     */
    public boolean createPart(partTreeNode node)
    {
        partEditorTrace.println("partEditorModel::createPart()");
        // Guarded before the cursor is shown, so no hide is needed on this path.
        if (node == null || node.getXNode() == null)
            return false;
        XNode created = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRef");
            cmd.setXNodeParameter("Param0", node.getXNode());
            if (cmd.execute())
                created = cmd.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        if (created == null)
        {
            statusMessage("CreatePartFailed");
            return false;
        }
        // The node takes the XNode returned by the server in place of the form content it was sent
        // with.
        node.setUserObject(created);
        // Listeners get the created object before the success message is shown.
        firePartCreated(new PartCreatedEvent(this, created));
        statusMessage("CreatePartSuccess");
        return true;
    }

    /**
     * Creates the assembly relation under the father part version. On success the relation
     * node gets the XNode made by the server and is put under the father.
     */
    public boolean createAssemblyRelation(partTreeNode father, partTreeNode relation, boolean select)
    {
        partEditorTrace.println("partEditorModel::createAssemblyRelation()");
        XNode created = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
            cmd.setXNodeParameter("Param0", father.getXNode());
            cmd.setXNodeParameter("Param1", relation.getXNode());
            // lockOnCreate decides whether the server locks the new relation for the user.
            cmd.setParameter("Param2", lockOnCreate);
            // A null relation name is sent as an empty string.
            cmd.setParameter("Param3", relation.getXNode().Name == null ? "" : relation.getXNode().Name);
            if (cmd.execute())
                created = cmd.getXNodeResult("result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        if (created == null)
            return false;

        relation.setUserObject(created);
        // The owner is read from the server only when the relation was created locked; otherwise
        // no call is made and the node shows no owner.
        relation.setLockInfo(lockOnCreate ? getLockState(created) : "");
        // The father is the old value, so listeners know where to insert the relation.
        support.firePropertyChange("CHILD ADDED", father, relation);
        if (select)
            setSelectedObject(relation);
        return true;
    }

    /**
     * Records the creation of the part in the given action, as an associated output object.
     * Returns false when the action refused it.
     */
    public boolean capturePartCreation(XNode action, XNode part)
    {
        partEditorTrace.println("partEditorModel::capturePartCreation()");
        // The part needs at least one node; the action's nodes are not checked, and a failure
        // there is caught as an exception below.
        if (action == null || part == null || part.Nodes == null || part.Nodes.length == 0)
            return false;
        boolean captured = false;
        CommonSupport.showWaitingCursor();
        try
        {
            // The last node of the part is used as its version.
            Node version = part.Nodes[part.Nodes.length - 1];
            // A copy of the version node with both type strings replaced; the UUID is used for
            // both of the first two fields, and the remaining fields are carried over.
            Node affected = new Node(version.UUID, version.UUID, version.Name, version.AttributeList,
                                     version.ContextPropertiesList, "ENOVIA_AFLAffected_Object",
                                     "ENOVIA_Output_Associated_Object", version.Level,
                                     version.ChildrenCount, version.ExpandedStatus);
            // One entry pairing the action's first node with the affected node, under empty names.
            XNode[] entries = new XNode[] { new XNode("", "", new Node[] { action.Nodes[0], affected }) };
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
            cmd.setXNodeSeqParameter("Param0", entries);
            // Any integer result other than 3 counts as captured: 0 gives true, 3 gives false.
            if (cmd.execute())
                captured = (cmd.getIntResult("result") != 3);
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return captured;
    }

    // --------------------------------------------------------------------------
    // Update
    // --------------------------------------------------------------------------

    /**
     * Asks the server whether the attribute changes of the object are allowed.
     */
    public boolean validateAttributeChange(XNode xnode)
    {
        partEditorTrace.println("partEditorModel::validateAttributeChange()");
        if (xnode == null)
            return false;
        boolean valid = false;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
            cmd.setXNodeParameter("Param0", xnode);
            // The outcome of execute is the answer, and no result is read.
            valid = cmd.execute();
            if (!valid)
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return valid;
    }

    /**
     * Writes the modified attributes of the object; the node gets the object read back from
     * the server. With refresh, the views are told of the change.
     */
    public boolean updatePart(XNode modified, partTreeNode node, boolean refresh)
    {
        partEditorTrace.println("partEditorModel::updatePart()");
        // Only a null object is rejected; a null node is allowed.
        if (modified == null)
            return false;
        XNode updated = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
            cmd.setXNodeParameter("Param0", modified);
            if (cmd.execute())
                updated = cmd.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        if (updated == null)
        {
            statusMessage("UpdateFailed");
            return false;
        }
        // With no node, the server is still updated and success reported, but no tree node
        // changes.
        if (node != null)
        {
            node.setUserObject(updated);
            // Without refresh the node is updated silently, and the views redraw only when the
            // caller asks them.
            if (refresh)
                support.firePropertyChange("OBJECT UPDATED", null, node);
        }
        statusMessage("UpdateSuccess");
        return true;
    }

    // --------------------------------------------------------------------------
    // Copy, paste, cut, replace
    // --------------------------------------------------------------------------

    /**
     * Copies the objects in the server clipboard. Returns 0 when done, 1 on failure.
     */
    public int copySeq(XNode[] objects)
    {
        partEditorTrace.println("partEditorModel::copySeq()");
        // Stays 1 unless execute succeeds, so an exception also reports failure.
        int rc = 1;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCopySeq");
            cmd.setXNodeSeqParameter("Param0", objects);
            if (cmd.execute())
                rc = 0;
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        // The status message reflects rc, so both outcomes reach the status bar.
        statusMessage(rc == 0 ? "CopySuccess" : "CopyFailed");
        return rc;
    }

    /**
     * Asks the server whether the clipboard can be pasted under the object in the given mode.
     */
    public boolean isPastable(XNode xnode, int pasteMode)
    {
        if (xnode == null)
            return true;
        boolean pastable = false;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPIsPastable");
            cmd.setXNodeParameter("Param0", xnode);
            cmd.setParameter("Param1", pasteMode);
            if (cmd.execute())
                pastable = cmd.getBooleanResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return pastable;
    }

    /**
     * Pastes the server clipboard under the father, number times in the paste mode. The
     * assembly relations made are put under the father when updateView is set.
     */
    public XNode[] pasteSeq(partTreeNode father, int pasteMode, int number, boolean updateView)
    {
        partEditorTrace.println("partEditorModel::pasteSeq()");
        XNode[] results = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd;
            // A number of 0 or 1 takes the single paste command; 2 or more uses the multiple paste
            // with the count passed on.
            if (number <= 1)
            {
                cmd = ENOVAppCommandFactory.createCommand("VDPPaste");
                // A null father throws inside the try, ends with a null result and reports
                // PasteFailed.
                cmd.setXNodeParameter("Param0", father.getXNode());
                cmd.setParameter("Param1", pasteMode);
                cmd.setParameter("Param2", true);
                cmd.setParameter("Param3", 0);
                cmd.setParameter("Param4", lockOnCreate);
            }
            else
            {
                cmd = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
                cmd.setXNodeParameter("Param0", father.getXNode());
                cmd.setParameter("Param1", pasteMode);
                cmd.setParameter("Param2", number);
                cmd.setParameter("Param3", lockOnCreate);
            }
            if (cmd.execute())
                results = cmd.getXNodeSeqResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();

        // Only null counts as failure; an empty result array still reports PasteSuccess.
        if (results == null)
        {
            statusMessage("PasteFailed");
            return null;
        }
        // With updateView set, each created relation becomes a new node attached under the father
        // through CHILD ADDED.
        if (updateView)
        {
            for (int i = 0; i < results.length; i++)
            {
                partTreeNode child = new partTreeNode(results[i]);
                // One lock status read per pasted object when they were created locked, so 10
                // copies cost 10 extra server calls.
                child.setLockInfo(lockOnCreate ? getLockState(results[i]) : "");
                support.firePropertyChange("CHILD ADDED", father, child);
            }
        }
        statusMessage("PasteSuccess");
        return results;
    }

    /**
     * Cuts the assembly relations from their father part versions; the relations cut leave
     * the tree.
     */
    public boolean cutARs(partTreeNode[] relations)
    {
        partEditorTrace.println("partEditorModel::cutARs()");
        if (relations == null || relations.length == 0)
            return false;
        // Parallel arrays: index i holds a relation and its father's XNode.
        XNode[] objects = new XNode[relations.length];
        XNode[] fathers = new XNode[relations.length];
        for (int i = 0; i < relations.length; i++)
        {
            objects[i] = relations[i].getXNode();
            TreeNode parent = relations[i].getParent();
            // A parent that is not a partTreeNode, or no parent at all, leaves a null father
            // entry.
            fathers[i] = (parent instanceof partTreeNode) ? ((partTreeNode) parent).getXNode() : null;
        }
        boolean ok = false;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCut");
            cmd.setXNodeSeqParameter("Param0", fathers);
            cmd.setXNodeSeqParameter("Param1", objects);
            // The last parameter is always sent as false.
            cmd.setParameter("Param2", false);
            ok = cmd.execute();
            if (!ok)
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An exception counts as failure even if the server already applied part of the cut.
            ok = false;
        }
        CommonSupport.hideWaitingCursor();
        if (ok)
        {
            // Deletion events fire only after the whole request succeeded, one per relation.
            for (int i = 0; i < relations.length; i++)
                support.firePropertyChange("OBJECT DELETED", null, relations[i]);
            statusMessage("CutSuccess");
        }
        else
            statusMessage("CutFailed");
        return ok;
    }

    /**
     * Replaces the part referenced by the assembly relation with the given part. The relation
     * node gets the relation read back from the server. Returns false when it was refused.
     */
    public boolean replaceAR(partTreeNode relation, partTreeNode newPart)
    {
        partEditorTrace.println("partEditorModel::replaceAR()");
        // Guarded before the cursor is shown; the relation's XNode itself is not checked here.
        if (relation == null || newPart == null || newPart.getXNode() == null)
            return false;
        XNode result = null;
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceReplace");
            cmd.setXNodeParameter("Param0", relation.getXNode());
            cmd.setXNodeParameter("Param1", newPart.getXNode());
            // The third parameter is always 0.
            cmd.setParameter("Param2", 0);
            if (cmd.execute())
                result = cmd.getXNodeResult("result");
            else
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        if (result == null)
        {
            statusMessage("ReplaceFailed");
            return false;
        }
        relation.setUserObject(result);
        // The node's expanded children belong to the part that was replaced, so they are removed
        // before the update event.
        relation.removeAllChildren();
        support.firePropertyChange("OBJECT UPDATED", null, relation);
        statusMessage("ReplaceSuccess");
        return true;
    }

    // --------------------------------------------------------------------------
    // Transfer
    // --------------------------------------------------------------------------

    /**
     * Transfers the ownership of the objects to the new owner. The nodes transferred get their
     * objects read back. Returns the error messages of the objects not transferred (pairs of
     * object name and message), null when all were.
     */
    public String[][] transfer(partTreeNode[] nodes, Owner newOwner, String comment, boolean sendMail,
                               String[] extraOptions)
    {
        partEditorTrace.println("partEditorModel::transfer()");
        // Array positions match nodes, so the read-back objects below line up with the nodes they
        // came from.
        XNode[] objects = new XNode[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            objects[i] = nodes[i].getXNode();
        CommonSupport.showWaitingCursor();
        BObjectKey[] failed = TransferModel.transfer(objects, newOwner, comment, sendMail, extraOptions);
        CommonSupport.hideWaitingCursor();
        // TransferModel.transfer reads the objects back in place
        for (int i = 0; i < nodes.length; i++)
        {
            // Null entries are skipped: those nodes keep their old XNode and fire no event.
            if (objects[i] != null)
            {
                nodes[i].setUserObject(objects[i]);
                support.firePropertyChange("OBJECT UPDATED", null, nodes[i]);
            }
        }
        return TransferModel.getErrorMessages(failed);
    }

    // --------------------------------------------------------------------------

    /**
     * Key of an object on the server: its type and the UUID of its last node
     */
    private static BObjectKey getKey(XNode xnode)
    {
        // Uses the type and the UUID of the last node: an XNode with nodes [master, version] is
        // keyed by the version's UUID. An empty node array throws ArrayIndexOutOfBoundsException.
        return new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID);
    }
}
