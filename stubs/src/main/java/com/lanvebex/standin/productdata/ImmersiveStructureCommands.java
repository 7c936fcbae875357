/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The immersive handlers' commands on the product structure, the queries and the edits:
 *
 *   CATPSExpand                  uuidList (the objects to expand), Level (1, or -1 for all), Flags
 *                                (31 with the documents, 16 without); result the expanded tree,
 *                                UTF-8 text, a row per object: its level, uuid, type, name and the
 *                                uuid of the object it is under (a document: of the object it is
 *                                linked to, DocumentLinkCommands)
 *   VDQ_PPRQLSelectCount         Param0 a query (PPRQLFilter); result how many objects it selects
 *   EWX_QuerySelectCount         XMLQuery the same; Count
 *   EWX_QueryExecute             XMLQuery the same, StartIndex, NumElements, InvertResults (the
 *                                last first); QueryResult those objects, as a query result of the
 *                                query's type (QueryResultWriter)
 *   VDQ_PPRQLInitFetchedQuery, VDQ_PPRQLExecuteFetchedQuery
 *                                Param0 a query; result a row per object selected: uuid, type, name
 *   GetObjTypeFromUUID           uuids; types a row per object: its uuid and type
 *   VPMNavGetExpandString        IncomingUUIDList; result per object the uuids of the objects it is
 *                                under, from the root, separated by /, then its own
 *   VPMNAV_GetAffObjCmd          uuids (actions); result their affected objects (labels, then per
 *                                object the one affected, its V_type and V_status)
 *   VPMNAV_ManageAffObjCmd       actUUID, affUUIDs, mode (add / remove), type: affected objects
 *                                made (Planned) or removed
 *   VPMNAV_GetAssociatedObjCmd   uuids (actions); result the objects associated with them (links
 *                                of kind Associated)
 *   VPMNAV_ManageAssociatedObjCmd  actUUID, affUUIDs, mode: those links made or removed
 *   VPMNAV_GetAssociatedProducts uuid; result the products the object is used in, as a table (see
 *                                ImmersiveCommands.table)
 *   CES_GetWhereUsed             part_number; result the objects its versions are instantiated
 *                                under (uuid, type, name)
 *   ImpactGraph                  the object (any parameter), Level, Direction (ImpactedBy: what it
 *                                depends on, else what depends on it); result the dependences
 *                                (DependenceCommands), UTF-8 text, a row each: level, connection,
 *                                kind, object uuid, type, name
 *   GetAllVersions               UUID; Result the versions built on the part's master
 *   AssyReuse                    IncomingUUIDList: the instances of the first product are
 *                                instantiated again under each other; OutGoingErrorList the errors
 *   VPMNavDelete                 IncomingUUIDList; the objects (with what is under them) removed,
 *                                result a row per object: its uuid and 1, or 0 and the reason
 *   LockCmd_BULK, UnLockCmd_BULK UUIDs (separated by ;); the objects locked (unlocked) by this
 *                                session, result a row per object: its uuid and its lock holder
 *   SynchronizeCmd               uuidList; result a row per object: uuid, name, lock holder
 *                                (empty when none), or its uuid alone when it is no longer stored
 *   SaveContext                  the product context (PRCUUID, PartUUID, ZoneUUID, CHUUID,
 *                                DomainID, ActivePage, Filter): kept as an ENOVIA_PRODUCTCONTEXT;
 *                                CtxtUUIDString its uuid
 *   OpenContext                  the context (any parameter); its values, Filter as QueryFilter
 *   UpdateObjectCommand          object (XNode): the object takes the values of its node
 *   VDPInstanceValidateAttributeChange  Param0 (XNode): the object is stored and not locked by
 *                                another session
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

class ImmersiveStructureCommands extends ImmersiveCommands
{
    ImmersiveStructureCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("CATPSExpand"))
            expand(call);
        else if (name.equals("VDQ_PPRQLSelectCount") || name.equals("EWX_QuerySelectCount")) {
            StoredObject[] found = select(call, name.startsWith("VDQ") ? "Param0" : "XMLQuery");
            if (found != null)
                call.setOutput(name.startsWith("VDQ") ? "result" : "Count", found.length);
        }
        else if (name.equals("EWX_QueryExecute"))
            queryExecute(call);
        else if (name.equals("VDQ_PPRQLInitFetchedQuery") || name.equals("VDQ_PPRQLExecuteFetchedQuery")) {
            StoredObject[] found = select(call, "Param0");
            if (found != null)
                call.setOutput("result", rows(found));
        }
        else if (name.equals("GetObjTypeFromUUID")) {
            StoredObject[] objects = objects(call, "uuids");
            if (objects != null) {
                StringBuffer types = new StringBuffer();
                for (int i = 0; i < objects.length; i++)
                    types.append(uuid(objects[i])).append(COLUMN).append(objects[i].getType()).append(ROW);
                call.setOutput("types", types.toString());
            }
        }
        else if (name.equals("VPMNavGetExpandString"))
            expandStrings(call);
        else if (name.equals("VPMNAV_GetAffObjCmd")) {
            StoredObject[] actions = objects(call, "uuids");
            if (actions != null)
                call.setOutput("result", affected(new ImmersiveDocumentCommands(store, mapper).under(actions, ChangeCommands.AFFECTED)));
        }
        else if (name.equals("VPMNAV_ManageAffObjCmd"))
            new ImmersiveDocumentCommands(store, mapper).manage(call, ChangeCommands.AFFECTED, call.getString("type", "Modified"));
        else if (name.equals("VPMNAV_GetAssociatedObjCmd")) {
            StoredObject[] actions = objects(call, "uuids");
            Vector associated = new Vector();
            for (int i = 0; actions != null && i < actions.length; i++) {
                StoredObject[] targets = VariantData.targets(store, VariantData.links(store, actions[i].getUUID(), null, new String[] { ASSOCIATED }));
                for (int k = 0; k < targets.length; k++)
                    associated.addElement(targets[k]);
            }
            if (actions != null)
                call.setOutput("result", labelled(ChangeCommands.ACTION, new String[] { "V_ID" }, toArray(associated)));
        }
        else if (name.equals("VPMNAV_ManageAssociatedObjCmd"))
            associate(call);
        else if (name.equals("VPMNAV_GetAssociatedProducts")) {
            StoredObject object = one(call, "uuid");
            if (object != null)
                call.setOutput("result", table(ProductDataCommands.PRODUCT_ROOT_CLASS, new String[] { "V_ID", "V_description" },
                                               products(object)));
        }
        else if (name.equals("CES_GetWhereUsed"))
            whereUsed(call);
        else if (name.equals("ImpactGraph"))
            impactGraph(call);
        else if (name.equals("GetAllVersions")) {
            StoredObject part = one(call, "UUID");
            if (part != null) {
                StoredObject[] path = store.path(mapper.expandTarget(part));
                StoredObject[] versions = ofTypes(store.builtOn(path[0].getUUID()), new String[] { SearchCommands.PART_VERSION });
                call.setOutput("Result", new XNodeSeqStreamerLT(mapper.toXNodes(versions, 0)));
            }
        }
        else if (name.equals("AssyReuse"))
            reuse(call);
        else if (name.equals("VPMNavDelete"))
            delete(call);
        else if (name.equals("LockCmd_BULK") || name.equals("UnLockCmd_BULK"))
            lock(call, name.startsWith("Lock"));
        else if (name.equals("SynchronizeCmd"))
            synchronize(call);
        else if (name.equals("SaveContext"))
            saveContext(call);
        else if (name.equals("OpenContext"))
            openContext(call);
        else if (name.equals("UpdateObjectCommand") || name.equals("VDPInstanceValidateAttributeChange"))
            update(call, name.equals("UpdateObjectCommand"));
        else
            return false;
        return true;
    }

    static final String ASSOCIATED = "Associated";
    static final String CONTEXT = "ENOVIA_PRODUCTCONTEXT";
    static final String[] CONTEXT_VALUES = { "Filter", "PRCUUID", "PartUUID", "ZoneUUID", "CHUUID", "DomainID", "ActivePage" };

    /** The affected objects' rows: labels, then the object affected, its V_type and V_status. */
    private String affected(StoredObject[] entries)
    {
        StringBuffer text = new StringBuffer();
        text.append(LABEL).append("ID").append(LABEL).append(COLUMN).append(LABEL).append(ChangeCommands.AFFECTED).append(".V_type")
            .append(LABEL).append(COLUMN).append(LABEL).append(ChangeCommands.AFFECTED).append('.').append(ChangeCommands.STATUS).append(LABEL);
        for (int i = 0; i < entries.length; i++)
            text.append(ROW).append(entries[i].getReference() == null ? "" : entries[i].getReference().toUpperCase()).append(COLUMN)
                .append(value(entries[i], ChangeCommands.AFFECTED_TYPE)).append(COLUMN).append(value(entries[i], ChangeCommands.STATUS));
        return text.toString();
    }

    private void associate(CommandCall call) throws IOException
    {
        StoredObject action = one(call, "actUUID");
        StoredObject[] objects = call.failed() ? null : objects(call, "affUUIDs");
        boolean remove = call.getString("mode", "").toLowerCase().startsWith("r");
        for (int i = 0; objects != null && i < objects.length; i++)
            if (remove)
                VariantData.unlink(store, action.getUUID(), objects[i].getUUID(), new String[] { ASSOCIATED });
            else
                VariantData.link(store, action.getUUID(), objects[i].getUUID(), ASSOCIATED);
    }

    /** The objects an object is aggregated under, from the root, and the object. */
    private Vector branch(StoredObject object)
    {
        Vector branch = new Vector();
        for (StoredObject current = object; current != null && !branch.contains(current); current = store.get(current.getFather()))
            branch.insertElementAt(current, 0);
        return branch;
    }

    private void expandStrings(CommandCall call)
    {
        StoredObject[] objects = objects(call, "IncomingUUIDList");
        if (objects == null)
            return;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            Vector branch = branch(objects[i]);
            for (int k = 0; k < branch.size(); k++)
                text.append(k == 0 ? "" : "/").append(uuid((StoredObject) branch.elementAt(k)));
            text.append(ROW);
        }
        call.setOutput("result", text.toString());
    }

    /** The products an object is used in: the roots of the trees its instances are in. */
    private StoredObject[] products(StoredObject object)
    {
        Vector found = new Vector();
        Vector todo = new Vector();
        todo.addElement(mapper.expandTarget(object));
        for (int i = 0; i < todo.size(); i++) {
            StoredObject current = (StoredObject) todo.elementAt(i);
            if (VariantData.isOneOf(current.getType(), VariantData.PRODUCTS) && !found.contains(current))
                found.addElement(current);
            StoredObject[] users = store.builtOn(current.getUUID());
            for (int k = 0; k < users.length; k++) {
                StoredObject father = store.get(users[k].getFather());
                if (father != null && !todo.contains(father))
                    todo.addElement(father);
                if (users[k].getFather() == null && !todo.contains(users[k]))
                    todo.addElement(users[k]);
            }
        }
        return toArray(found);
    }

    private void whereUsed(CommandCall call)
    {
        StoredObject[] parts = store.query(new String[] { SearchCommands.PART_MASTER }, new ProductDataStore.Condition[] {
            new ProductDataStore.Condition("V_ID", "EQUAL", new String[] { call.getString("part_number", "") }) }, true);
        if (parts.length == 0) {
            call.fail("The part " + call.getString("part_number", "") + " is not found in the database.");
            return;
        }
        Vector users = new Vector();
        StoredObject[] versions = store.builtOn(parts[0].getUUID());
        for (int i = 0; i < versions.length; i++) {
            StoredObject[] instances = store.builtOn(versions[i].getUUID());
            for (int k = 0; k < instances.length; k++) {
                StoredObject father = store.get(instances[k].getFather());
                if (father != null && !users.contains(father))
                    users.addElement(father);
            }
        }
        call.setOutput("result", rows(toArray(users)));
    }

    private void impactGraph(CommandCall call) throws UnsupportedEncodingException
    {
        StoredObject object = null;
        for (java.util.Enumeration e = call.inputNames(); e.hasMoreElements() && object == null;) {
            Object value = call.getInput((String) e.nextElement());
            if (value instanceof String)
                object = object((String) value);
        }
        if (object == null) {
            call.fail("No object of the database is given.");
            return;
        }
        boolean impactedBy = call.getString("Direction", "ImpactedBy").equals("ImpactedBy");
        StringBuffer text = new StringBuffer();
        impacts(object, 1, call.getInt("Level", 1), impactedBy, new Vector(), text);
        call.setOutput("result", new CATOctetList(text.toString().getBytes("UTF-8")));
    }

    private void impacts(StoredObject object, int level, int levels, boolean impactedBy, Vector seen, StringBuffer text)
    {
        seen.addElement(object);
        StoredObject[] connections = store.query(new String[] { DependenceCommands.CONNECTION }, new ProductDataStore.Condition[] {
            new ProductDataStore.Condition(impactedBy ? DependenceCommands.TARGET : DependenceCommands.SOURCE, "EQUAL",
                                           new String[] { object.getUUID() }) }, false);
        for (int i = 0; i < connections.length; i++) {
            StoredObject other = store.get(value(connections[i], impactedBy ? DependenceCommands.SOURCE : DependenceCommands.TARGET));
            if (other == null)
                continue;
            text.append(level).append(COLUMN).append(uuid(connections[i])).append(COLUMN).append(value(connections[i], DependenceCommands.KIND))
                .append(COLUMN).append(uuid(other)).append(COLUMN).append(other.getType()).append(COLUMN).append(other.getName()).append(ROW);
            if ((levels < 0 || level < levels) && !seen.contains(other))
                impacts(other, level + 1, levels, impactedBy, seen, text);
        }
    }

    private void reuse(CommandCall call) throws IOException
    {
        StoredObject[] products = objects(call, "IncomingUUIDList");
        if (products == null)
            return;
        Vector errors = new Vector();
        if (products.length < 2)
            errors.addElement("An assembly and a product to reuse it in are needed.");
        else {
            StoredObject source = mapper.expandTarget(products[0]);
            StoredObject[] instances = store.children(source.getUUID());
            for (int p = 1; p < products.length; p++) {
                StoredObject target = mapper.expandTarget(products[p]);
                for (int i = 0; i < instances.length; i++) {
                    if (instances[i].getReference() == null || !instances[i].getType().equals(CompareCommands.INSTANCE))
                        continue;
                    StoredObject copy = instances[i].copy(store.newUUID());
                    copy.setReference(instances[i].getReference());
                    copy.setFather(target.getUUID());
                    store.add(copy);
                }
                if (instances.length == 0)
                    errors.addElement(source.getName() + " has no instance to reuse.");
            }
        }
        String[] list = new String[errors.size()];
        errors.copyInto(list);
        call.setOutput("OutGoingErrorList", new CATStringList(list));
    }

    private void delete(CommandCall call) throws IOException
    {
        StoredObject[] objects = objects(call, "IncomingUUIDList");
        if (objects == null)
            return;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            String owner = objects[i].getLockedBy();
            String reason = (owner != null && !owner.equals(call.getSession())) ? objects[i].getName() + " is locked by another user."
                            : store.checkRemove(objects[i].getUUID());
            if (reason == null)
                store.remove(objects[i].getUUID());
            text.append(uuid(objects[i])).append(COLUMN).append(reason == null ? "1" : "0" + COLUMN + reason).append(ROW);
        }
        call.setOutput("result", text.toString());
    }

    private void lock(CommandCall call, boolean lock) throws IOException
    {
        StoredObject[] objects = objects(call, "UUIDs");
        if (objects == null)
            return;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < objects.length; i++) {
            boolean done = lock ? store.lock(objects[i].getUUID(), call.getSession()) : store.unlock(objects[i].getUUID(), call.getSession());
            if (!done)
                call.message(CommandCall.WARNING, objects[i].getName() + " is locked by another user.");
            String owner = objects[i].getLockedBy();
            text.append(uuid(objects[i])).append(COLUMN).append(owner == null ? "" : LockOwners.userOf(owner)).append(ROW);
        }
        call.setOutput("result", text.toString());
    }

    private void synchronize(CommandCall call)
    {
        String[] texts = call.getStrings("uuidList");
        StringBuffer text = new StringBuffer();
        for (int t = 0; t < texts.length; t++) {
            String[] ids = texts[t].split("[;\u0011]+");
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].trim().length() == 0)
                    continue;
                StoredObject object = object(ids[i]);
                text.append(ids[i].trim().toUpperCase());
                if (object != null)
                    text.append(COLUMN).append(object.getName()).append(COLUMN)
                        .append(object.getLockedBy() == null ? "" : LockOwners.userOf(object.getLockedBy()));
                text.append(ROW);
            }
        }
        call.setOutput("result", text.toString());
    }

    private void saveContext(CommandCall call) throws IOException
    {
        StoredObject context = new StoredObject(store.newUUID(), CONTEXT);
        context.setName(call.getString("Name", "Context-" + (store.query(new String[] { CONTEXT }, null, true).length + 1)));
        for (int i = 0; i < CONTEXT_VALUES.length; i++)
            context.setAttribute(CONTEXT_VALUES[i], AttributeValue.text(call.getString(CONTEXT_VALUES[i], "")));
        store.add(context);
        call.setOutput("CtxtUUIDString", uuid(context));
    }

    private void openContext(CommandCall call)
    {
        StoredObject context = null;
        for (java.util.Enumeration e = call.inputNames(); e.hasMoreElements() && context == null;) {
            Object value = call.getInput((String) e.nextElement());
            StoredObject found = (value instanceof String) ? object((String) value) : null;
            if (found != null && found.getType().equals(CONTEXT))
                context = found;
        }
        if (context == null) {
            call.fail("No product context of the database is given.");
            return;
        }
        call.setOutput("QueryFilter", value(context, "Filter"));
        for (int i = 1; i < CONTEXT_VALUES.length; i++)
            call.setOutput(CONTEXT_VALUES[i], value(context, CONTEXT_VALUES[i]));
    }

    private void update(CommandCall call, boolean apply) throws IOException
    {
        XNode xnode = (XNode) call.getStreamed(apply ? "object" : "Param0");
        StoredObject object = mapper.target(xnode);
        if (object == null) {
            call.fail("The object is not found in the database.");
            return;
        }
        String owner = object.getLockedBy();
        if (owner != null && !owner.equals(call.getSession())) {
            call.fail(object.getName() + " is locked by another user.");
            return;
        }
        if (apply) {
            mapper.apply(xnode.Nodes[xnode.Nodes.length - 1], object);
            store.changed();
            call.setOutput("object", new XNodeStreamerLT(mapper.toXNode(object, 0)));
        }
    }

    /** The objects a query selects; null, the call failed, when it is not one. */
    private StoredObject[] select(CommandCall call, String input)
    {
        try {
            return new PPRQLFilter(call.getString(input, "")).select(store);
        } catch (IllegalArgumentException e) {
            call.fail(e.getMessage());
            return null;
        }
    }

    private void queryExecute(CommandCall call)
    {
        StoredObject[] found = select(call, "XMLQuery");
        if (found == null)
            return;
        if (call.getBoolean("InvertResults", false))
            for (int i = 0; i < found.length / 2; i++) {
                StoredObject last = found[found.length - 1 - i];
                found[found.length - 1 - i] = found[i];
                found[i] = last;
            }
        int start = Math.min(Math.max(call.getInt("StartIndex", 0), 0), found.length);
        StoredObject[] page = new StoredObject[Math.min(Math.max(call.getInt("NumElements", found.length), 0), found.length - start)];
        System.arraycopy(found, start, page, 0, page.length);
        String type = new PPRQLFilter(call.getString("XMLQuery", "")).getType();
        CompoundQueryObject[] compounds = new SearchCommands(store).compounds();
        for (int i = 0; i < compounds.length; i++)
            if (compounds[i].name.equals(type)) {
                call.setOutput("QueryResult", new QueryResultWriter(store, compounds[i].NameOfModeler, type, compounds[i].simpleObjects, page));
                return;
            }
        call.setOutput("QueryResult", new QueryResultWriter(store, "", type, null, page));
    }

    /** A row per object: uuid, type, name. */
    static String rows(StoredObject[] objects)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < objects.length; i++)
            text.append(uuid(objects[i])).append(COLUMN).append(objects[i].getType()).append(COLUMN).append(objects[i].getName()).append(ROW);
        return text.toString();
    }

    private void expand(CommandCall call) throws UnsupportedEncodingException
    {
        StoredObject[] roots = objects(call, "uuidList");
        if (roots == null)
            return;
        int levels = call.getInt("Level", 1);
        boolean documents = call.getString("Flags", "31").equals("31");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < roots.length; i++)
            expand(roots[i], null, 0, levels, documents, text);
        call.setOutput("result", new CATOctetList(text.toString().getBytes("UTF-8")));
    }

    private void expand(StoredObject object, StoredObject father, int level, int levels, boolean documents, StringBuffer text)
    {
        text.append(level).append(COLUMN).append(uuid(object)).append(COLUMN).append(object.getType()).append(COLUMN)
            .append(object.getName()).append(COLUMN).append(father == null ? "" : uuid(father)).append(ROW);
        StoredObject target = mapper.expandTarget(object);
        if (documents) {
            StoredObject[] linked = VariantData.targets(store, VariantData.links(store, target.getUUID(), null,
                                                                                 new String[] { DocumentLinkCommands.KIND }));
            for (int i = 0; i < linked.length; i++)
                text.append(level + 1).append(COLUMN).append(uuid(linked[i])).append(COLUMN).append(linked[i].getType())
                    .append(COLUMN).append(linked[i].getName()).append(COLUMN).append(uuid(object)).append(ROW);
        }
        if (levels >= 0 && level >= levels)
            return;
        StoredObject[] children = store.children(target.getUUID());
        for (int i = 0; i < children.length; i++)
            if (children[i].getReference() != null && children[i].getType().equals(CompareCommands.INSTANCE))
                expand(children[i], object, level + 1, levels, documents, text);
    }
}
