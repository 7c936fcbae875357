/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The server commands it answers, by the names and with the inputs and results the
 * client's command classes (ENOVAppCommandFactory.createCommand and its callers in the product,
 * product class, query, document and lock models) use, each working on the store:
 *
 *   objects        VDPGetXNode, VDO_GetXNodes, VDPUpdateXNode, VDPRemoveXNodes, VDPGetLongName,
 *                  VDPGetChildCountLight, VDO_CheckExistence
 *   product classes and products
 *                  VDPContextgetChild, VDPContextaddRootPC, VDPContextaddPC, VDPContextaddPRC,
 *                  VDPContextupdateXNode, VDPContextcut
 *   parts and instances
 *                  VDPInstanceAdd, VDPInstanceNewPartMaster, VDPInstanceNewVersion,
 *                  VDPInstanceExpandTreeWithDoc
 *   references and documents
 *                  VDPBOCommandNewRef, VDPBOCommandUpdate, VDPBOCommandNewVersion
 *   locks          EDD_Lock, EDD_Unlock, VDPGetLockStatus2, VDPGetValidLockTransitions,
 *                  VDPApplyLockTransition, VDO_IsUpdatable
 *   queries        VDQ_execute, VDQ_InitFetchedQuery, VDQ_ExecuteFetchedQuery, VDQ_SelectCount
 *   session        VDSSave, VDSisSaveNeeded, VDSFlushCache
 *
 * and those of the ENOVIA applications: change management ECW_ (ChangeCommands), publish /
 * subscribe VPS_ (PubSubCommands, which also publishes the changes of every command), supply
 * chain exchanges EDM_ (ExchangeCommands), impact browser VDPTPDependence (DependenceCommands),
 * document directory VDDDocDir (DocumentCommands, its document creation DocumentCreation),
 * lifecycles EDL_ (LifecycleCommands), standard parts EDD_SP_ (StandardPartCommands) and the
 * user links' where used VDQ_GetWhereUsed (WhereUsedCommands).
 *
 * Every change is written to the store at once, so a session never has anything left to save.
 * Any other command fails with a message that names it.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class ProductDataCommands
{
    static final String PRODUCT_CLASS = "ENOVIA_VPMProductClass";
    static final String PRODUCT_ROOT_CLASS = "ENOVIA_VPMProductRootClass";
    static final String VERSION_ATTRIBUTE = "V_version";

    /** The status code an incremental expand answers when it has none to give. */
    static final int NO_SOURCE_STATUS = 9000;

    private final ProductDataStore store;
    private final XNodeMapper mapper;
    /** Session to the page size of its last fetched query. */
    private final Hashtable pageSizes = new Hashtable();
    /** The commands of the ENOVIA applications, each set on the same store. */
    private final ChangeCommands changes;
    private final PubSubCommands pubsub;
    private final ExchangeCommands exchanges;
    private final DependenceCommands dependences;
    private final DocumentCommands documents;
    private final LifecycleCommands lifecycles;

    public ProductDataCommands(ProductDataStore store)
    {
        this.store = store;
        this.mapper = new XNodeMapper(store);
        this.changes = new ChangeCommands(store, mapper);
        this.pubsub = new PubSubCommands(store);
        this.exchanges = new ExchangeCommands(store);
        this.dependences = new DependenceCommands(store, mapper);
        this.documents = new DocumentCommands(store, mapper);
        this.lifecycles = new LifecycleCommands(store, mapper);
        // The changes every command makes publish the events subscribed to.
        store.setChangeListener(pubsub);
    }

    public ProductDataStore getStore()
    {
        return store;
    }

    /**
     * Runs a command call, holding the store's lock: its results, messages and return code are
     * set on it.
     */
    public void execute(CommandCall call)
    {
        synchronized (store) {
            try {
                store.lock();
            } catch (IOException e) {
                call.fail("The product data cannot be read: " + e.getMessage());
                return;
            }
            try {
                run(call);
            } finally {
                try {
                    store.unlock();
                } catch (IOException e) {
                    call.message(CommandCall.WARNING, "The lock of the product data cannot be released: " + e.getMessage());
                }
            }
        }
    }

    private void run(CommandCall call)
    {
        String name = call.getName();
        try {
            if (name.equals("VDPGetXNode"))
                getXNode(call);
            else if (name.equals("VDO_GetXNodes"))
                getXNodes(call);
            else if (name.equals("VDPUpdateXNode"))
                updateXNode(call);
            else if (name.equals("VDPRemoveXNodes"))
                removeXNodes(call);
            else if (name.equals("VDPGetLongName"))
                getLongName(call);
            else if (name.equals("VDPGetChildCountLight"))
                childCount(call);
            else if (name.equals("VDO_CheckExistence"))
                checkExistence(call);
            else if (name.equals("VDPContextgetChild"))
                getChild(call);
            else if (name.equals("VDPContextaddRootPC"))
                addUnder(call, false, PRODUCT_CLASS);
            else if (name.equals("VDPContextaddPC"))
                addUnder(call, true, PRODUCT_CLASS);
            else if (name.equals("VDPContextaddPRC"))
                addUnder(call, true, PRODUCT_ROOT_CLASS);
            else if (name.equals("VDPContextupdateXNode"))
                updateXNodes(call, "result");
            else if (name.equals("VDPContextcut"))
                cut(call);
            else if (name.equals("VDPInstanceAdd"))
                addInstance(call);
            else if (name.equals("VDPInstanceNewPartMaster"))
                newPartMaster(call);
            else if (name.equals("VDPInstanceNewVersion"))
                newVersion(call, "result");
            else if (name.equals("VDPInstanceExpandTreeWithDoc"))
                expand(call);
            else if (name.equals("VDPBOCommandNewRef"))
                newReference(call);
            else if (name.equals("VDPBOCommandUpdate"))
                updateXNodes(call, "Result");
            else if (name.equals("VDPBOCommandNewVersion"))
                newVersion(call, "Result");
            else if (name.equals("EDD_Lock"))
                lock(call, true);
            else if (name.equals("EDD_Unlock"))
                lock(call, false);
            else if (name.equals("VDPGetLockStatus2"))
                lockStatus(call);
            else if (name.equals("VDPGetValidLockTransitions"))
                lockTransitions(call);
            else if (name.equals("VDPApplyLockTransition"))
                applyLockTransition(call);
            else if (name.equals("VDO_IsUpdatable"))
                isUpdatable(call);
            else if (name.equals("VDQ_execute"))
                query(call);
            else if (name.equals("VDQ_InitFetchedQuery"))
                initFetchedQuery(call);
            else if (name.equals("VDQ_ExecuteFetchedQuery"))
                executeFetchedQuery(call);
            else if (name.equals("VDQ_SelectCount"))
                selectCount(call);
            else if (name.equals("VDSSave") || name.equals("VDSFlushCache"))
                ; // every change is already written, and nothing is cached
            else if (name.equals("VDSisSaveNeeded"))
                call.setOutput("result", false);
            else if (!changes.run(call) && !pubsub.run(call) && !exchanges.run(call) && !dependences.run(call)
                     && !new DocumentRevisionCommands(store, mapper).run(call)
                     && !new CatalogCommands(store, mapper).run(call)
                     && !new DocumentCreation(store, mapper).run(call) && !documents.run(call) && !lifecycles.run(call)
                     && !new StandardPartCommands(store, mapper).run(call)
                     && !new SearchCommands(store).run(call)
                     && !new ChangeFlowCommands(store, mapper).run(call)
                     && !new EditorCommands(store, mapper).run(call)
                     && !new UserExitCommands().run(call)
                     && !new ColumnSettingsCommands().run(call)
                     && !new DocumentLinkCommands(store, mapper).run(call)
                     && !new InstanceStateCommands(store, mapper).run(call)
                     && !new ConfigFilterCommands(store, mapper).run(call)
                     && !new ContextTreeCommands(store, mapper).run(call)
                     && !new SubstituteCommands(store, mapper).run(call)
                     && !new AlternateCommands(store, mapper).run(call)
                     && !new WhereUsedCommands(store, mapper).run(call)
                     && !new WorkItemCommands(store, mapper).run(call)
                     && !new CompareCommands(store).run(call)
                     && !new LifecycleLibraryCommands(store, mapper).run(call)
                     && !ImmersiveCommands.runAll(store, mapper, call)
                     && !new SOPEngineCommands(store).run(call))
                call.fail("The command " + name + " is not served by this product-data server.");
        } catch (IOException e) {
            call.fail("The product data could not be written: " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------
    // Objects

    /** VDPGetXNode: Param0 the uuid, Param1 the mode or type; Result the XNode. */
    private void getXNode(CommandCall call)
    {
        StoredObject object = store.get(call.getBytes("Param0"));
        if (object == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        call.setOutput("Result", new XNodeStreamerLT(mapper.toXNode(object, 0)));
    }

    /** VDO_GetXNodes: Param0 the keys; result the XNodes of the objects found. */
    private void getXNodes(CommandCall call)
    {
        BObjectKey[] keys = keys(call, "Param0");
        Vector found = new Vector();
        for (int i = 0; i < keys.length; i++) {
            StoredObject object = mapper.target(keys[i]);
            if (object == null)
                call.message(CommandCall.WARNING, "An object of type " + keys[i].object_type + " is not found in the database.");
            else
                found.addElement(mapper.toXNode(object, 0));
        }
        call.setOutput("result", new XNodeSeqStreamerLT(toXNodes(found)));
    }

    /** VDPUpdateXNode: Param0 the XNode with its new values; Result the XNode as stored. */
    private void updateXNode(CommandCall call) throws IOException
    {
        XNode xnode = xnode(call, "Param0");
        StoredObject target = update(call, xnode);
        if (target == null)
            return;
        call.setOutput("Result", new XNodeStreamerLT(mapper.toXNode(target, level(xnode))));
        call.setOutput("ResultFreezeOverride", 0);
    }

    /** Param0 the XNodes with their new values; the XNodes as stored under the given result. */
    private void updateXNodes(CommandCall call, String result) throws IOException
    {
        XNode[] xnodes = xnodes(call, "Param0");
        XNode[] updated = new XNode[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject target = update(call, xnodes[i]);
            if (target == null)
                return;
            updated[i] = mapper.toXNode(target, level(xnodes[i]));
        }
        call.setOutput(result, new XNodeSeqStreamerLT(updated));
    }

    /**
     * Sets the values of the nodes of an XNode on the objects they name and writes the store;
     * returns the object of the last node, or null after a failure.
     */
    private StoredObject update(CommandCall call, XNode xnode) throws IOException
    {
        StoredObject target = mapper.target(xnode);
        if (target == null) {
            call.fail("The object to modify is not found in the database.");
            return null;
        }
        StoredObject[] objects = new StoredObject[xnode.Nodes.length];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = store.get(xnode.Nodes[i].UUID);
            if (objects[i] == null) {
                call.fail("The object " + xnode.Nodes[i].Name + " is not found in the database.");
                return null;
            }
            if (!mayChange(call, objects[i]))
                return null;
        }
        boolean changed = false;
        for (int i = 0; i < objects.length; i++)
            changed |= mapper.apply(xnode.Nodes[i], objects[i]);
        if (changed)
            store.changed();
        return target;
    }

    /** VDPRemoveXNodes: Param0 the XNodes; result the keys of the objects removed. */
    private void removeXNodes(CommandCall call) throws IOException
    {
        XNode[] xnodes = xnodes(call, "Param0");
        Vector removed = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject target = mapper.target(xnodes[i]);
            if (target == null || !mayChange(call, target))
                continue;
            String refused = store.checkRemove(target.getUUID());
            if (refused != null) {
                call.fail(target.getName() + " cannot be deleted: " + refused + ".");
                break;
            }
            StoredObject[] gone = store.remove(target.getUUID());
            for (int k = 0; k < gone.length; k++)
                removed.addElement(mapper.toKey(gone[k]));
        }
        BObjectKey[] keys = new BObjectKey[removed.size()];
        removed.copyInto(keys);
        call.setOutput("result", new BObjectKeySeqStreamerLT(keys));
        call.setOutput("ResultFreezeOverride", 0);
    }

    /** VDPGetLongName: Param0 the key; Result the name of the object and of what it is built on. */
    private void getLongName(CommandCall call)
    {
        BObjectKey key = (BObjectKey) call.getStreamed("Param0");
        StoredObject object = mapper.target(key);
        if (object == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        StoredObject[] path = store.path(object);
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < path.length; i++) {
            if (i > 0)
                name.append('/');
            name.append(path[i].getName());
        }
        call.setOutput("Result", name.toString());
    }

    /**
     * VDPGetChildCountLight: param0_UUID the keys, param1_ExpandDepth the depth; resultcount the
     * number of objects an expand to that depth lists, gcocount none.
     */
    private void childCount(CommandCall call)
    {
        BObjectKey[] keys = keys(call, "param0_UUID");
        int depth = call.getInt("param1_ExpandDepth", 1);
        int count = 0;
        for (int i = 0; i < keys.length; i++) {
            StoredObject object = mapper.target(keys[i]);
            if (object != null)
                count += descendants(object, 1, depth < 0 ? Integer.MAX_VALUE : Math.max(depth, 1), null);
        }
        call.setOutput("resultcount", (double) count);
        call.setOutput("gcocount", 0.0);
    }

    /**
     * VDO_CheckExistence: lateType, id and version of a reference; exists 1 and its XNode when an
     * object of that type has that identifier (and version, when one is given), 0 otherwise.
     */
    private void checkExistence(CommandCall call)
    {
        String type = call.getString("lateType", "");
        String id = call.getString("id", "");
        String version = call.getString("version", "");
        Vector conditions = new Vector();
        conditions.addElement(new ProductDataStore.Condition("V_ID", "EQUAL", new String[] { id }));
        if (version.length() > 0)
            conditions.addElement(new ProductDataStore.Condition(VERSION_ATTRIBUTE, "EQUAL", new String[] { version }));
        ProductDataStore.Condition[] list = new ProductDataStore.Condition[conditions.size()];
        conditions.copyInto(list);
        StoredObject[] found = store.query(new String[] { type }, list, true);
        call.setOutput("exists", found.length > 0 ? 1 : 0);
        if (found.length > 0)
            call.setOutput("xnode", new XNodeStreamerLT(mapper.toXNode(found[0], 0)));
    }

    // ------------------------------------------------------------------
    // Product classes and products

    /**
     * VDPContextgetChild: Param0 the fathers (none for the roots); result the product classes and
     * products under them.
     */
    private void getChild(CommandCall call)
    {
        XNode[] fathers = xnodes(call, "Param0");
        Vector children = new Vector();
        if (fathers.length == 0) {
            StoredObject[] roots = store.roots(new String[] { PRODUCT_CLASS });
            for (int i = 0; i < roots.length; i++)
                children.addElement(mapper.toXNode(roots[i], 0));
        }
        for (int f = 0; f < fathers.length; f++) {
            StoredObject father = mapper.target(fathers[f]);
            if (father == null) {
                call.fail("The product class " + fathers[f].Name + " is not found in the database.");
                return;
            }
            StoredObject[] list = store.children(father.getUUID());
            for (int i = 0; i < list.length; i++)
                children.addElement(mapper.toXNode(list[i], level(fathers[f]) + 1));
        }
        call.setOutput("result", new XNodeSeqStreamerLT(toXNodes(children)));
    }

    /**
     * VDPContextaddRootPC (Param0: the new class) and VDPContextaddPC / VDPContextaddPRC (Param0:
     * the father, then the new class or product); result the XNode created.
     */
    private void addUnder(CommandCall call, boolean withFather, String defaultType) throws IOException
    {
        XNode[] input = xnodes(call, "Param0");
        if (input.length < (withFather ? 2 : 1)) {
            call.fail("The object to create is missing.");
            return;
        }
        StoredObject father = null;
        if (withFather) {
            father = mapper.target(input[0]);
            if (father == null) {
                call.fail("The product class " + input[0].Name + " is not found in the database.");
                return;
            }
        }
        XNode xnode = input[withFather ? 1 : 0];
        Node node = xnode.Nodes[xnode.Nodes.length - 1];
        if (node.Type == null || node.Type.length() == 0)
            node.Type = defaultType;
        StoredObject created = mapper.create(node, xnode.Environment, xnode.Type);
        if (!isUnique(call, created))
            return;
        if (father != null)
            created.setFather(father.getUUID());
        store.add(created);
        call.setOutput("result", new XNodeSeqStreamerLT(new XNode[] { mapper.toXNode(created, 0) }));
    }

    /** VDPContextcut: Param0 the object to delete. */
    private void cut(CommandCall call) throws IOException
    {
        StoredObject target = mapper.target(xnode(call, "Param0"));
        if (target == null) {
            call.fail("The object to delete is not found in the database.");
            return;
        }
        if (!mayChange(call, target))
            return;
        String refused = store.checkRemove(target.getUUID());
        if (refused != null) {
            call.fail(target.getName() + " cannot be deleted: " + refused + ".");
            return;
        }
        store.remove(target.getUUID());
    }

    // ------------------------------------------------------------------
    // Parts and instances

    /**
     * VDPInstanceAdd: Param0 the father, Param1 the new part (its reference nodes, new or stored,
     * then the instance), Param2 lock it, Param3 name the instance; result the instance created.
     */
    private void addInstance(CommandCall call) throws IOException
    {
        StoredObject father = mapper.target(xnode(call, "Param0"));
        XNode part = xnode(call, "Param1");
        if (father == null) {
            call.fail("The father of the new instance is not found in the database.");
            return;
        }
        if (part == null || part.Nodes == null || part.Nodes.length == 0) {
            call.fail("The part to insert is missing.");
            return;
        }
        father = mapper.expandTarget(father);
        Vector created = new Vector();
        StoredObject reference = null;
        for (int i = 0; i < part.Nodes.length - 1; i++) {
            reference = buildOn(call, part.Nodes[i], reference, part, created);
            if (reference == null)
                return;
        }
        Node node = part.Nodes[part.Nodes.length - 1];
        if (reference == null)
            reference = store.get(node.Ref);
        if (reference == null) {
            call.fail("The instance has no part to instantiate.");
            return;
        }
        StoredObject instance = mapper.create(node, part.Environment, part.Type);
        instance.setReference(reference.getUUID());
        instance.setFather(father.getUUID());
        if (instance.getName().length() == 0 && call.getBoolean("Param3", true))
            instance.setName(reference.getName() + "." + (store.children(father.getUUID()).length + 1));
        if (call.getBoolean("Param2", false))
            instance.setLockedBy(call.getSession());
        for (int i = 0; i < created.size(); i++)
            store.add((StoredObject) created.elementAt(i));
        store.add(instance);
        call.setOutput("result", new XNodeStreamerLT(mapper.toXNode(instance, level(xnode(call, "Param0")) + 1)));
        call.setOutput("result2", new XNodeSeqStreamerLT(new XNode[0]));
        call.setOutput("ResultFreezeOverride", 0);
    }

    /**
     * The object of a reference node of a new part: the stored one it names, or a new one built on
     * the previous node's object (added to created, to be stored once all of them are valid).
     */
    private StoredObject buildOn(CommandCall call, Node node, StoredObject previous, XNode xnode, Vector created)
    {
        StoredObject object = store.get(node.UUID);
        if (object != null)
            return object;
        object = mapper.create(node, xnode.Environment, xnode.Type);
        if (previous != null) {
            object.setReference(previous.getUUID());
            // A version without a name of its own is known by the name of its master.
            if (object.getName().length() == 0)
                object.setName(previous.getName());
        }
        else if (!isUnique(call, object, created))
            return null;
        created.addElement(object);
        return object;
    }

    /**
     * VDPInstanceNewPartMaster: Param0 a part (master and version, maybe with an instance) with the
     * values of the new one; result a new master and version made from it.
     */
    private void newPartMaster(CommandCall call) throws IOException
    {
        XNode xnode = xnode(call, "Param0");
        int count = referenceCount(xnode);
        if (count == 0) {
            call.fail("The part to copy is missing.");
            return;
        }
        Vector created = new Vector();
        StoredObject previous = null;
        for (int i = 0; i < count; i++) {
            Node node = xnode.Nodes[i];
            StoredObject source = store.get(node.UUID);
            StoredObject copy = (source == null) ? mapper.create(node, xnode.Environment, xnode.Type) : source.copy(store.newUUID());
            mapper.apply(node, copy);
            if (previous != null)
                copy.setReference(previous.getUUID());
            else if (!isUnique(call, copy, created))
                return;
            created.addElement(copy);
            previous = copy;
        }
        for (int i = 0; i < created.size(); i++)
            store.add((StoredObject) created.elementAt(i));
        call.setOutput("result", new XNodeStreamerLT(mapper.toXNode(previous, level(xnode))));
        call.setOutput("ResultFreezeOverride", 0);
    }

    /**
     * VDPInstanceNewVersion and VDPBOCommandNewVersion: Param0 a version (maybe with an instance)
     * with the values of the new one; a new version of the same master under the given result,
     * its version attribute counted up from the last one.
     */
    private void newVersion(CommandCall call, String result) throws IOException
    {
        XNode xnode = xnode(call, "Param0");
        int count = referenceCount(xnode);
        StoredObject version = (count == 0) ? null : store.get(xnode.Nodes[count - 1].UUID);
        if (version == null) {
            call.fail("The version to copy is not found in the database.");
            return;
        }
        StoredObject copy = version.copy(store.newUUID());
        copy.setReference(version.getReference());
        mapper.apply(xnode.Nodes[count - 1], copy);
        AttributeValue last = version.getAttribute(VERSION_ATTRIBUTE);
        if (last != null && last.equals(copy.getAttribute(VERSION_ATTRIBUTE)))
            copy.setAttribute(VERSION_ATTRIBUTE, new AttributeValue(last.getKind(), new String[] { nextVersion(last.getText()) }));
        if (copy.getReference() == null && !isUnique(call, copy))
            return;
        store.add(copy);
        call.setOutput(result, new XNodeStreamerLT(mapper.toXNode(copy, level(xnode))));
        call.setOutput("ResultFreezeOverride", 0);
    }

    /**
     * VDPInstanceExpandTreeWithDoc: Param0 the object, Param2 the depth (negative for all levels,
     * 0 or 1 for one level); result the objects under it, each at its level, less those the
     * session's configuration filter leaves out (ConfigFilterCommands), result1 their statuses,
     * result2 the source status.
     */
    private void expand(CommandCall call)
    {
        XNode root = xnode(call, "Param0");
        StoredObject object = mapper.target(root);
        if (object == null) {
            call.fail("The object to expand is not found in the database.");
            return;
        }
        int level = call.getInt("Param2", 0);
        Vector found = new Vector();
        descendants(object, level(root) + 1, level < 0 ? Integer.MAX_VALUE : level(root) + Math.max(level, 1), found);
        new ConfigFilterCommands(store, mapper).narrow(call, found);
        XNode[] xnodes = toXNodes(found);
        call.setOutput("result", new XNodeSeqStreamerLT(xnodes));
        call.setOutput("result1", new CATIntList(new int[xnodes.length]));
        call.setOutput("result2", NO_SOURCE_STATUS);
    }

    /**
     * Counts (and adds to found, when given, as XNodes at their level) the objects under an
     * object down to a level.
     */
    private int descendants(StoredObject object, int level, int lastLevel, Vector found)
    {
        StoredObject[] children = store.children(mapper.expandTarget(object).getUUID());
        int count = 0;
        for (int i = 0; i < children.length; i++) {
            // The configuration objects stored under an object are no part of its structure.
            if (VariantData.isOneOf(children[i].getType(), EditorCommands.CONFIGURATION_TYPES))
                continue;
            count++;
            if (found != null)
                found.addElement(mapper.toXNode(children[i], level));
            if (level < lastLevel)
                count += descendants(children[i], level + 1, lastLevel, found);
        }
        return count;
    }

    // ------------------------------------------------------------------
    // References and documents

    /** VDPBOCommandNewRef: Param0 the new reference (its nodes); Result the XNode created. */
    private void newReference(CommandCall call) throws IOException
    {
        XNode xnode = xnode(call, "Param0");
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0) {
            call.fail("The object to create is missing.");
            return;
        }
        Vector created = new Vector();
        StoredObject last = null;
        for (int i = 0; i < xnode.Nodes.length; i++) {
            last = buildOn(call, xnode.Nodes[i], last, xnode, created);
            if (last == null)
                return;
        }
        for (int i = 0; i < created.size(); i++)
            store.add((StoredObject) created.elementAt(i));
        call.setOutput("Result", new XNodeStreamerLT(mapper.toXNode(last, 0)));
    }

    // ------------------------------------------------------------------
    // Locks

    /** EDD_Lock / EDD_Unlock: iXNodeSeq the objects, FlagString; oXNodeSeq the objects done. */
    private void lock(CommandCall call, boolean lock) throws IOException
    {
        XNode[] xnodes = xnodes(call, "iXNodeSeq");
        Vector done = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject target = mapper.target(xnodes[i]);
            if (target == null) {
                call.message(CommandCall.WARNING, xnodes[i].Name + " is not found in the database.");
                continue;
            }
            boolean ok = lock ? store.lock(target.getUUID(), call.getSession()) : store.unlock(target.getUUID(), call.getSession());
            if (ok)
                done.addElement(mapper.toXNode(target, level(xnodes[i])));
            else
                call.message(CommandCall.WARNING, target.getName() + " is locked by another user.");
        }
        if (done.size() == 0 && xnodes.length > 0)
            call.fail(lock ? "No object could be locked." : "No object could be unlocked.");
        call.setOutput("oXNodeSeq", new XNodeSeqStreamerLT(toXNodes(done)));
    }

    /**
     * VDPGetValidLockTransitions: Param0 the object; Result the lock transitions it allows: to lock
     * it when nobody holds its lock, to unlock it when this session does, none otherwise.
     */
    private void lockTransitions(CommandCall call)
    {
        StoredObject target = mapper.target(xnode(call, "Param0"));
        if (target == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        String owner = target.getLockedBy();
        String[] transitions;
        if (owner == null)
            transitions = new String[] { "lock_bobj" };
        else if (owner.equals(call.getSession()))
            transitions = new String[] { "unlock_bobj" };
        else
            transitions = new String[0];
        call.setOutput("Result", new CATStringList(transitions));
    }

    /**
     * VDPApplyLockTransition: Param0 the object, Param1 a lock or unlock transition; Result its
     * lock status after it.
     */
    private void applyLockTransition(CommandCall call) throws IOException
    {
        StoredObject target = mapper.target(xnode(call, "Param0"));
        String transition = call.getString("Param1", "");
        if (target == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        boolean done;
        if (transition.startsWith("unlock"))
            done = store.unlock(target.getUUID(), call.getSession());
        else if (transition.startsWith("lock"))
            done = store.lock(target.getUUID(), call.getSession());
        else {
            call.fail("The lock transition " + transition + " is not known.");
            return;
        }
        if (!done)
            call.fail(target.getName() + " is locked by another user.");
        call.setOutput("Result", new BOLockStatusStreamerLT(status(call, target)));
    }

    /** VDO_IsUpdatable: Param0 the object; Result0 1 when this session may change it, else 0. */
    private void isUpdatable(CommandCall call)
    {
        StoredObject target = mapper.target(xnode(call, "Param0"));
        String owner = (target == null) ? null : target.getLockedBy();
        call.setOutput("Result0", (target != null && (owner == null || owner.equals(call.getSession()))) ? 1 : 0);
    }

    /** The lock status of an object as this session sees it. */
    private static BOLockStatus status(CommandCall call, StoredObject object)
    {
        String owner = (object == null) ? null : object.getLockedBy();
        String state;
        if (object == null)
            state = "deleted";
        else if (owner == null)
            state = "unlocked";
        else if (owner.equals(call.getSession()))
            state = "locked";
        else
            state = "other_locked";
        // The substatus flags what this session may change: all of the object while it holds its lock.
        return new BOLockStatus(state, state.equals("locked") ? "11110" : "00000", owner == null ? "" : LockOwners.userOf(owner), "");
    }

    /**
     * VDPGetLockStatus2: Param0 the keys; Result their lock status (locked by this session,
     * other_locked, unlocked, or deleted when not found) and owner.
     */
    private void lockStatus(CommandCall call)
    {
        BObjectKey[] keys = keys(call, "Param0");
        BOLockStatus[] status = new BOLockStatus[keys.length];
        for (int i = 0; i < keys.length; i++)
            status[i] = status(call, mapper.target(keys[i]));
        call.setOutput("Result", new BOLockStatusSeqStreamerLT(status));
    }

    // ------------------------------------------------------------------
    // Queries

    /**
     * VDQ_execute: Param0 the queried type, Param1 the filters, Param2 case sensitive, Param3 the
     * current page, Param4 the page asked, Param5 the results per page; result that page, result1
     * the number of objects found.
     */
    private void query(CommandCall call)
    {
        CompoundQueryObject type = (CompoundQueryObject) call.getStreamed("Param0");
        StoredObject[] found = find(call, type);
        int perPage = call.getInt("Param5", 0);
        int page = Math.max(call.getInt("Param4", 1), 1);
        int start = (perPage > 0) ? Math.min((page - 1) * perPage, found.length) : 0;
        int end = (perPage > 0) ? Math.min(start + perPage, found.length) : found.length;
        call.setOutput("result", result(type, found, start, end));
        call.setOutput("result1", found.length);
    }

    /**
     * VDQ_InitFetchedQuery: Param0 the type, Param1 the filters, Param2 case sensitive, Param3 the
     * results per page; result the first page (none when nothing is found), result1 and result2
     * the number found, result3 the first and last name of each page, result4 the position of each
     * page.
     */
    private void initFetchedQuery(CommandCall call)
    {
        CompoundQueryObject type = (CompoundQueryObject) call.getStreamed("Param0");
        StoredObject[] found = find(call, type);
        int perPage = call.getInt("Param3", 0);
        if (perPage <= 0)
            perPage = Integer.MAX_VALUE;
        pageSizes.put(call.getSession(), new Integer(perPage));
        Vector ranges = new Vector();
        Vector positions = new Vector();
        if (found.length > perPage) {
            for (int start = 0; start < found.length; start += perPage) {
                int end = Math.min(start + perPage, found.length);
                ranges.addElement(found[start].getName());
                ranges.addElement(found[end - 1].getName());
                positions.addElement(new Integer(start));
            }
        }
        else {
            // One page: blank bounds, so the client does not page.
            ranges.addElement("");
            ranges.addElement("");
            positions.addElement(new Integer(0));
        }
        String[] rangeTexts = new String[ranges.size()];
        ranges.copyInto(rangeTexts);
        int[] starts = new int[positions.size()];
        for (int i = 0; i < starts.length; i++)
            starts[i] = ((Integer) positions.elementAt(i)).intValue();
        // A query that finds nothing answers no first page: the search shows its message for
        // no result (VPMQueryModel, SearchFilterView) when the fetched query gives none.
        if (found.length > 0)
            call.setOutput("result", result(type, found, 0, Math.min(perPage, found.length)));
        call.setOutput("result1", found.length);
        call.setOutput("result2", found.length);
        call.setOutput("result3", new CATStringList(rangeTexts));
        call.setOutput("result4", new CATIntList(starts));
    }

    /**
     * VDQ_ExecuteFetchedQuery: the same query, Param3 the bounds of a page, Param4 its position;
     * result that page.
     */
    private void executeFetchedQuery(CommandCall call)
    {
        CompoundQueryObject type = (CompoundQueryObject) call.getStreamed("Param0");
        StoredObject[] found = find(call, type);
        Integer perPage = (Integer) pageSizes.get(call.getSession());
        int size = (perPage == null) ? found.length : perPage.intValue();
        int start = Math.max(0, Math.min(call.getInt("Param4", 0), found.length));
        call.setOutput("result", result(type, found, start, (int) Math.min((long) start + size, found.length)));
    }

    /** VDQ_SelectCount: Param0 the type, Param1 the filters, Param2 case sensitive; result the count. */
    private void selectCount(CommandCall call)
    {
        CompoundQueryObject type = (CompoundQueryObject) call.getStreamed("Param0");
        call.setOutput("result", (double) find(call, type).length);
    }

    /**
     * The objects of a query: those of the last type of the compound type whose path meets every
     * filter, each filter on the object of its path of the filter's type.
     */
    private StoredObject[] find(CommandCall call, CompoundQueryObject type)
    {
        String[] types = types(type);
        DescriptionFilterIDL[] filters = (DescriptionFilterIDL[]) call.getStreamed("Param1");
        boolean caseSensitive = call.getBoolean("Param2", false);
        StoredObject[] candidates = store.query(new String[] { types[types.length - 1] }, null, caseSensitive);
        Vector found = new Vector();
        for (int i = 0; i < candidates.length; i++)
            if (meets(candidates[i], filters, caseSensitive))
                found.addElement(candidates[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    private boolean meets(StoredObject object, DescriptionFilterIDL[] filters, boolean caseSensitive)
    {
        if (filters == null)
            return true;
        StoredObject[] path = store.path(object);
        for (int f = 0; f < filters.length; f++) {
            if (filters[f] == null || filters[f].description == null)
                continue;
            StoredObject filtered = object;
            for (int p = 0; p < path.length; p++)
                if (path[p].isA(filters[f].name))
                    filtered = path[p];
            for (int a = 0; a < filters[f].description.length; a++) {
                AttributeFilterIDL filter = filters[f].description[a];
                if (filter == null || filter.filterAttribute == null)
                    continue;
                String[] operands = CorbaServices.convertCorbaStringArrayToStringArray(filter.listOfOperand);
                ProductDataStore.Condition condition = new ProductDataStore.Condition(filter.filterAttribute.attributename, filter.filterOperator, operands);
                if (!ProductDataStore.matches(filtered, condition, caseSensitive))
                    return false;
            }
        }
        return true;
    }

    private QueryResultWriter result(CompoundQueryObject type, StoredObject[] found, int start, int end)
    {
        StoredObject[] page = new StoredObject[Math.max(end - start, 0)];
        System.arraycopy(found, start, page, 0, page.length);
        String[] types = types(type);
        return new QueryResultWriter(store, type == null ? "" : type.NameOfModeler, type == null ? types[0] : type.name, types, page);
    }

    /** The types of the objects of a compound type, the queried one last. */
    private static String[] types(CompoundQueryObject type)
    {
        if (type == null)
            return new String[] { "" };
        if (type.simpleObjects != null && type.simpleObjects.length > 0)
            return type.simpleObjects;
        return new String[] { type.name };
    }

    // ------------------------------------------------------------------
    // Rules

    /** An object may be changed unless another session holds its lock. */
    private boolean mayChange(CommandCall call, StoredObject object)
    {
        String owner = object.getLockedBy();
        if (owner != null && !owner.equals(call.getSession())) {
            call.fail(object.getName() + " is locked by another user.");
            return false;
        }
        return true;
    }

    private boolean isUnique(CommandCall call, StoredObject object)
    {
        return isUnique(call, object, new Vector());
    }

    /**
     * An object built on nothing (a product class, product, part master, document) needs a name
     * that no other object of its type has, in the store or among those being created.
     */
    private boolean isUnique(CommandCall call, StoredObject object, Vector created)
    {
        if (object.getName().length() == 0)
            return true;
        StoredObject[] same = store.query(new String[] { object.getType() }, null, true);
        for (int i = 0; i < same.length + created.size(); i++) {
            StoredObject other = (i < same.length) ? same[i] : (StoredObject) created.elementAt(i - same.length);
            if (other.getReference() == null && other.getType().equals(object.getType())
                && other.getName().equals(object.getName())) {
                call.fail("An object " + object.getName() + " of type " + object.getType() + " already exists.");
                return false;
            }
        }
        return true;
    }

    /** The version that follows another: numbers count up, a letter goes to the next one. */
    static String nextVersion(String version)
    {
        String text = version.trim();
        if (text.length() == 0)
            return "1";
        try {
            return Integer.toString(Integer.parseInt(text) + 1);
        } catch (NumberFormatException notANumber) {
            char last = text.charAt(text.length() - 1);
            if ((last >= 'A' && last < 'Z') || (last >= 'a' && last < 'z'))
                return text.substring(0, text.length() - 1) + (char) (last + 1);
            return text + ".1";
        }
    }

    // ------------------------------------------------------------------
    // Inputs

    private XNode xnode(CommandCall call, String name)
    {
        return (XNode) call.getStreamed(name);
    }

    private XNode[] xnodes(CommandCall call, String name)
    {
        XNode[] xnodes = (XNode[]) call.getStreamed(name);
        return (xnodes == null) ? new XNode[0] : xnodes;
    }

    private BObjectKey[] keys(CommandCall call, String name)
    {
        BObjectKey[] keys = (BObjectKey[]) call.getStreamed(name);
        return (keys == null) ? new BObjectKey[0] : keys;
    }

    /** The number of nodes of an XNode before its instance, if it ends on one. */
    private int referenceCount(XNode xnode)
    {
        if (xnode == null || xnode.Nodes == null)
            return 0;
        int count = xnode.Nodes.length;
        if (count > 1) {
            StoredObject last = store.get(xnode.Nodes[count - 1].UUID);
            if (last != null && last.getFather() != null && last.getReference() != null)
                count--;
        }
        return count;
    }

    /** The level of an XNode, that of its last node. */
    private static int level(XNode xnode)
    {
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
            return 0;
        return xnode.Nodes[xnode.Nodes.length - 1].Level;
    }

    private static XNode[] toXNodes(Vector vector)
    {
        XNode[] xnodes = new XNode[vector.size()];
        vector.copyInto(xnodes);
        return xnodes;
    }
}
