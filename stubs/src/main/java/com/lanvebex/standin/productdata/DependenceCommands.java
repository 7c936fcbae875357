/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The technological package dependences of the impact browser (VPMDependenceModel of
 * iirbrowser): the commands VDPTPDependence*, Param0 an object, results under "result".
 *
 * A dependence is a connection (ENOVIA_VPMTPRelation) from the object it depends on (V_source) to
 * the object that depends on it (V_target), of a kind (V_kind; Publication for a publication),
 * and synchronised with the state of its source it last took (V_synchronized, a digest of the
 * source's values): a change of the source leaves it out of synchronisation until it is
 * synchronised again. Each node answered carries its state in MML_INFORMATION: a connection
 * CONNECTION_SYNCHRO or NOT_CONNECTION_SYNCHRO, the object it leads to SYNCHRO_WITH_MOTHER_DEP
 * (SYNCHRO_WITH_MOTHER_DEP_PUB through a publication) or NOT_SYNCHRO_WITH_MOTHER_DEP.
 *
 *   VDPTPDependenceImpactsOn / ImpactedBy   Param1 1 to hide the publications, Param2 the depth,
 *                                           Param3 the kinds shown (all when not sent); result
 *                                           each connection followed by the object it leads to
 *   VDPTPDependenceGetMMLInformation        result the state of the object or connection
 *   VDPTPDependenceGetRootSynchronization   Param1 hide publications; result ALL_CHILD_SYNCHRO
 *                                           or NOT_ALL_CHILD_SYNCHRO for the dependences under it
 *   VDPTPDependenceSynchronize              Param0 a connection, synchronised
 *   VDPTPDependenceSynchronizeBranch        Param0 an object, Param1 its mother: the connections
 *                                           from the mother (or what is under it) to the object
 *                                           (or what is under it) are synchronised
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

public class DependenceCommands
{
    static final String CONNECTION = "ENOVIA_VPMTPRelation";
    static final String SOURCE = "V_source";
    static final String TARGET = "V_target";
    static final String KIND = "V_kind";
    static final String SYNCHRONIZED = "V_synchronized";
    static final String PUBLICATION = "Publication";

    static final String MML_INFORMATION = "MML_INFORMATION";
    static final String CONNECTION_SYNCHRO = "CONNECTION_SYNCHRO";
    static final String NOT_CONNECTION_SYNCHRO = "NOT_CONNECTION_SYNCHRO";
    static final String SYNCHRO = "SYNCHRO_WITH_MOTHER_DEP";
    static final String NOT_SYNCHRO = "NOT_SYNCHRO_WITH_MOTHER_DEP";
    static final String SYNCHRO_PUB = "SYNCHRO_WITH_MOTHER_DEP_PUB";
    static final String ALL_CHILD_SYNCHRO = "ALL_CHILD_SYNCHRO";
    static final String NOT_ALL_CHILD_SYNCHRO = "NOT_ALL_CHILD_SYNCHRO";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public DependenceCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a VDPTPDependence command; false when the name is none of them. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("VDPTPDependenceImpactsOn"))
            dependences(call, true);
        else if (name.equals("VDPTPDependenceImpactedBy"))
            dependences(call, false);
        else if (name.equals("VDPTPDependenceGetMMLInformation"))
            information(call);
        else if (name.equals("VDPTPDependenceGetRootSynchronization"))
            rootSynchronization(call);
        else if (name.equals("VDPTPDependenceSynchronize"))
            synchronize(call);
        else if (name.equals("VDPTPDependenceSynchronizeBranch"))
            synchronizeBranch(call);
        else
            return false;
        return true;
    }

    private StoredObject object(CommandCall call, String name)
    {
        StoredObject object = mapper.target((XNode) call.getStreamed(name));
        if (object == null)
            call.fail("The object is not found in the database.");
        return object;
    }

    // ------------------------------------------------------------------
    // States

    /** A digest of the values of an object: what a connection is synchronised with. */
    static String digest(StoredObject object)
    {
        StringBuffer text = new StringBuffer(object.getName());
        String[] names = object.getAttributeNames();
        for (int i = 0; i < names.length; i++)
            text.append('|').append(names[i]).append('=').append(object.getAttribute(names[i]).toString());
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return ProductDataStore.toHex(md.digest(text.toString().getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.toString().hashCode());
        } catch (UnsupportedEncodingException e) {
            return Integer.toHexString(text.toString().hashCode());
        }
    }

    /** Whether a connection holds the state of its source as it is now. */
    private boolean isSynchronized(StoredObject connection)
    {
        StoredObject source = store.get(VariantData.value(connection, SOURCE));
        return source != null && digest(source).equals(VariantData.value(connection, SYNCHRONIZED));
    }

    private static boolean isPublication(StoredObject connection)
    {
        return PUBLICATION.equals(VariantData.value(connection, KIND));
    }

    /** The connections from (or to) an object, of the kinds shown. */
    private StoredObject[] connections(String uuid, boolean from, boolean hidePublications, String[] kinds)
    {
        StoredObject[] all = store.query(new String[] { CONNECTION }, null, true);
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (!uuid.equals(VariantData.value(all[i], from ? SOURCE : TARGET)))
                continue;
            if (hidePublications && isPublication(all[i]))
                continue;
            if (kinds != null && kinds.length > 0 && !VariantData.isOneOf(VariantData.value(all[i], KIND), kinds))
                continue;
            found.addElement(all[i]);
        }
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    private XNode withState(XNode xnode, String state)
    {
        VariantData.add(VariantData.last(xnode), MML_INFORMATION, AttributeValue.text(state).toAny());
        return xnode;
    }

    private String connectionState(StoredObject connection)
    {
        return isSynchronized(connection) ? CONNECTION_SYNCHRO : NOT_CONNECTION_SYNCHRO;
    }

    private String objectState(StoredObject connection)
    {
        if (!isSynchronized(connection))
            return NOT_SYNCHRO;
        return isPublication(connection) ? SYNCHRO_PUB : SYNCHRO;
    }

    // ------------------------------------------------------------------
    // Commands

    /**
     * What an object impacts (the connections from it and their targets) or what impacts it (the
     * connections to it and their sources), to the depth asked, each connection before its object.
     */
    private void dependences(CommandCall call, boolean impactsOn)
    {
        StoredObject object = object(call, "Param0");
        if (object == null)
            return;
        boolean hide = call.getInt("Param1", 1) == 1;
        int depth = Math.max(call.getInt("Param2", 1), 1);
        String[] kinds = call.hasInput("Param3") ? call.getStrings("Param3") : null;
        Vector result = new Vector();
        Vector seen = new Vector();
        seen.addElement(object.getUUID());
        Vector level = new Vector();
        level.addElement(object);
        for (int d = 0; d < depth && level.size() > 0; d++) {
            Vector next = new Vector();
            for (int o = 0; o < level.size(); o++) {
                StoredObject current = (StoredObject) level.elementAt(o);
                StoredObject[] connections = connections(current.getUUID(), impactsOn, hide, kinds);
                for (int c = 0; c < connections.length; c++) {
                    StoredObject other = store.get(VariantData.value(connections[c], impactsOn ? TARGET : SOURCE));
                    if (other == null)
                        continue;
                    result.addElement(withState(mapper.toXNode(connections[c], d + 1), connectionState(connections[c])));
                    result.addElement(withState(mapper.toXNode(other, d + 1), objectState(connections[c])));
                    if (!seen.contains(other.getUUID())) {
                        seen.addElement(other.getUUID());
                        next.addElement(other);
                    }
                }
            }
            level = next;
        }
        call.setOutput("result", new XNodeSeqStreamerLT(VariantData.toArray(result)));
    }

    /**
     * The state of a connection, or of an object: synchronised with its mother when every
     * connection to it is, "" when none leads to it.
     */
    private void information(CommandCall call)
    {
        StoredObject object = object(call, "Param0");
        if (object == null)
            return;
        if (object.getType().equals(CONNECTION)) {
            call.setOutput("result", connectionState(object));
            return;
        }
        StoredObject[] connections = connections(object.getUUID(), false, false, null);
        String state = "";
        for (int i = 0; i < connections.length; i++) {
            String one = objectState(connections[i]);
            if (state.length() == 0 || one.equals(NOT_SYNCHRO) || (one.equals(SYNCHRO) && !state.equals(NOT_SYNCHRO)))
                state = one;
        }
        call.setOutput("result", state);
    }

    /** Whether every dependence the root impacts, at any depth, is synchronised. */
    private void rootSynchronization(CommandCall call)
    {
        StoredObject root = object(call, "Param0");
        if (root == null)
            return;
        boolean hide = call.getInt("Param1", 1) == 1;
        Vector seen = new Vector();
        Vector todo = new Vector();
        todo.addElement(root);
        boolean all = true;
        while (todo.size() > 0 && all) {
            StoredObject current = (StoredObject) todo.elementAt(0);
            todo.removeElementAt(0);
            if (seen.contains(current.getUUID()))
                continue;
            seen.addElement(current.getUUID());
            StoredObject[] connections = connections(current.getUUID(), true, hide, null);
            for (int i = 0; i < connections.length && all; i++) {
                all = isSynchronized(connections[i]);
                StoredObject target = store.get(VariantData.value(connections[i], TARGET));
                if (target != null)
                    todo.addElement(target);
            }
        }
        call.setOutput("result", all ? ALL_CHILD_SYNCHRO : NOT_ALL_CHILD_SYNCHRO);
    }

    /** Synchronises a connection with its source as it is now. */
    private void synchronize(CommandCall call) throws IOException
    {
        StoredObject connection = object(call, "Param0");
        if (connection == null)
            return;
        if (!connection.getType().equals(CONNECTION)) {
            call.fail(connection.getName() + " is no connection.");
            return;
        }
        if (synchronize(call, connection))
            store.changed();
    }

    private boolean synchronize(CommandCall call, StoredObject connection)
    {
        StoredObject source = store.get(VariantData.value(connection, SOURCE));
        if (source == null) {
            call.fail("The object " + connection.getName() + " depends on is not found in the database.");
            return false;
        }
        String owner = connection.getLockedBy();
        if (owner != null && !owner.equals(call.getSession())) {
            call.fail(connection.getName() + " is locked by another user.");
            return false;
        }
        String digest = digest(source);
        if (digest.equals(VariantData.value(connection, SYNCHRONIZED)))
            return false;
        connection.setAttribute(SYNCHRONIZED, AttributeValue.text(digest));
        return true;
    }

    /** Synchronises the connections from the mother (or under it) to the object (or under it). */
    private void synchronizeBranch(CommandCall call) throws IOException
    {
        StoredObject object = object(call, "Param0");
        StoredObject mother = object(call, "Param1");
        if (object == null || mother == null)
            return;
        Vector targets = new Vector();
        under(object, targets);
        Vector sources = new Vector();
        under(mother, sources);
        StoredObject[] all = store.query(new String[] { CONNECTION }, null, true);
        boolean changed = false;
        for (int i = 0; i < all.length && !call.failed(); i++)
            if (targets.contains(VariantData.value(all[i], TARGET)) && sources.contains(VariantData.value(all[i], SOURCE)))
                changed |= synchronize(call, all[i]);
        if (changed)
            store.changed();
    }

    /** The uuids of an object and of those aggregated under it (an instance: under its reference). */
    private void under(StoredObject object, Vector uuids)
    {
        if (uuids.contains(object.getUUID()))
            return;
        uuids.addElement(object.getUUID());
        StoredObject[] children = store.children(mapper.expandTarget(object).getUUID());
        for (int i = 0; i < children.length; i++)
            under(children[i], uuids);
        if (object != mapper.expandTarget(object))
            under(mapper.expandTarget(object), uuids);
    }
}
