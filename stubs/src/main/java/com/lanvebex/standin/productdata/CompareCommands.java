/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The part compare of the ENOVIA applications (NewPartCompareCommandModel):
 *
 *   EDV_comparePartRefs       Param0, Param1: the uuids of two part references (products, part
 *                             versions); SmartSwap: whether the server may swap them. The
 *                             instances under each, as aligned rows: result1, result2 the keys of
 *                             the two sides (the instance name as object_type, its uuid; an empty
 *                             key where a side has none), result3, result4 their statuses,
 *                             result5 the global status; SmartSwap whether they were swapped
 *   EDV_comparePartInstances  Param0, Param1: the uuids of two instances; Param2 the levels to
 *                             compare (-1 all); SmartSwap as above. The two instances and what is
 *                             under them, depth first: result1 the global status, result2, result3
 *                             the keys, result4, result5 the levels (the instances at 1),
 *                             result6, result7 the statuses, result8, result9 the out of sync
 *                             statuses (0)
 *
 * Two instances stand for the same component when they are of the same part (master); the n-th
 * instance of a part on one side goes with the n-th on the other. A row is UNCHANGED when both
 * sides are of the same version, REPLACED when the versions differ, ADDED when only the second side
 * has it and REMOVED when only the first does. The global status is 0 when every row is
 * UNCHANGED, 1 otherwise. The parts are never swapped.
 *
 * And the product structure compare (PSCompareModel):
 *
 *   EDV_compareConfigs        Param0: the criteria, one XNode of four nodes: the root (a product or
 *                             an instance), the primary and the secondary filter (configuration
 *                             handlers, product specifications or contexts, as stored) and the
 *                             parameters (numParms: the levels, 0 or less for all); Param1 1 to
 *                             compare only the filters. result: the structure under the root as
 *                             the two filters show it, depth first, each node with its Level (the
 *                             root 0) and its compResult: UNCHANGED when both filters keep it,
 *                             DELETED when only the primary one does, ADDED when only the
 *                             secondary one does; compareFilterSuccess 1 when both filters are
 *                             found
 *   EDV_compareConfigsReport  the same criteria; result: the structure under the primary filter,
 *                             that under the secondary one, then the comparison
 *
 * A filter keeps the instances that its effectivity is in: the filter's V_effectivity is a unit
 * number, an instance's V_effectivity the range of units it is in ("from-to", "from-" for no
 * end); an instance without effectivity, or any instance for a filter without one, is kept.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class CompareCommands
{
    static final String INSTANCE = "ENOVIA_VPMItemInstance";
    static final String UNCHANGED = "UNCHANGED";
    static final String REPLACED = "REPLACED";
    static final String ADDED = "ADDED";
    static final String REMOVED = "REMOVED";

    private final ProductDataStore store;

    public CompareCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs a compare command; false when the name is none of them. */
    boolean run(CommandCall call)
    {
        String name = call.getName();
        if (name.equals("EDV_comparePartRefs"))
            compareReferences(call);
        else if (name.equals("EDV_comparePartInstances"))
            compareInstances(call);
        else if (name.equals("EDV_compareConfigs"))
            compareConfigs(call, false);
        else if (name.equals("EDV_compareConfigsReport"))
            compareConfigs(call, true);
        else
            return false;
        return true;
    }

    static final String EFFECTIVITY = "V_effectivity";
    static final String RESULT = "compResult";
    static final String DELETED = "DELETED";

    private void compareConfigs(CommandCall call, boolean report)
    {
        XNode criteria = (XNode) call.getStreamed("Param0");
        Node[] nodes = VariantData.nodes(criteria);
        if (nodes.length < 4) {
            call.fail("The comparison needs a root, two filters and its parameters.");
            return;
        }
        StoredObject root = store.get(nodes[0].UUID);
        StoredObject primary = store.get(nodes[1].UUID);
        StoredObject secondary = store.get(nodes[2].UUID);
        if (root == null || primary == null || secondary == null) {
            call.fail("The root or a filter of the comparison is not found in the database.");
            return;
        }
        String levelsText = VariantData.text(nodes[3], "numParms");
        int levels = (levelsText == null || levelsText.length() == 0) ? 0 : Integer.parseInt(levelsText.trim());
        StoredObject reference = root.getType().equals(INSTANCE) ? store.get(root.getReference()) : root;
        XNodeMapper mapper = new XNodeMapper(store);
        Vector compared = new Vector();
        compared.addElement(node(mapper, root, 0, UNCHANGED));
        Vector first = new Vector();
        first.addElement(node(mapper, root, 0, UNCHANGED));
        Vector second = new Vector();
        second.addElement(node(mapper, root, 0, UNCHANGED));
        // Param1 of the call, which asks to compare only the filters when it is 1, is never read,
        // so this stub always walks and compares the whole structure under the root.
        walk(mapper, reference, 1, levels, effectivity(primary), effectivity(secondary), compared, first, second);
        XNode result = new XNode(root.getName(), root.getType(), root.getEnvironment(), toNodes(compared));
        if (report) {
            call.setOutput("result", new XNodeSeqStreamerLT(new XNode[] {
                new XNode(primary.getName(), root.getType(), root.getEnvironment(), toNodes(first)),
                new XNode(secondary.getName(), root.getType(), root.getEnvironment(), toNodes(second)), result }));
        }
        else {
            call.setOutput("result", new XNodeStreamerLT(result));
            call.setOutput("compareFilterSuccess", 1);
        }
    }

    /** Adds the instances under a reference that either filter keeps, and those under them. */
    private void walk(XNodeMapper mapper, StoredObject reference, int level, int levels, String primary, String secondary,
                      Vector compared, Vector first, Vector second)
    {
        if (reference == null || (levels > 0 && level > levels))
            return;
        StoredObject[] children = instances(reference);
        for (int i = 0; i < children.length; i++) {
            boolean inFirst = keeps(primary, children[i]);
            boolean inSecond = keeps(secondary, children[i]);
            if (!inFirst && !inSecond)
                continue;
            compared.addElement(node(mapper, children[i], level, inFirst ? (inSecond ? UNCHANGED : DELETED) : ADDED));
            if (inFirst)
                first.addElement(node(mapper, children[i], level, UNCHANGED));
            if (inSecond)
                second.addElement(node(mapper, children[i], level, UNCHANGED));
            walk(mapper, store.get(children[i].getReference()), level + 1, levels, primary, secondary, compared, first, second);
        }
    }

    private static String effectivity(StoredObject filter)
    {
        String unit = VariantData.value(filter, EFFECTIVITY);
        return unit.trim();
    }

    /** Whether a filter of a unit (none: "") keeps an instance. */
    private static boolean keeps(String unit, StoredObject instance)
    {
        String range = VariantData.value(instance, EFFECTIVITY).trim();
        if (unit.length() == 0 || range.length() == 0)
            return true;
        int at = range.indexOf('-');
        try {
            int u = Integer.parseInt(unit);
            int from = Integer.parseInt((at < 0 ? range : range.substring(0, at)).trim());
            String end = (at < 0) ? range : range.substring(at + 1).trim();
            return u >= from && (end.length() == 0 || u <= Integer.parseInt(end));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Node node(XNodeMapper mapper, StoredObject object, int level, String result)
    {
        Node node = mapper.toNode(object, level);
        node.Level = (short) level;
        ProductAttribute[] attributes = new ProductAttribute[node.AttributeList.length + 1];
        System.arraycopy(node.AttributeList, 0, attributes, 0, node.AttributeList.length);
        attributes[attributes.length - 1] = new ProductAttribute(RESULT, AttributeValue.text(result).toAny());
        node.AttributeList = attributes;
        return node;
    }

    private static Node[] toNodes(Vector vector)
    {
        Node[] nodes = new Node[vector.size()];
        vector.copyInto(nodes);
        return nodes;
    }

    /** One row: the object of each side (null where it has none), its level and its status. */
    private static class Row
    {
        StoredObject first;
        StoredObject second;
        int level;
        String status;
    }

    private StoredObject object(CommandCall call, String input)
    {
        StoredObject object = store.get(call.getBytes(input));
        if (object == null)
            call.fail("The part to compare is not found in the database.");
        return object;
    }

    private void compareReferences(CommandCall call)
    {
        StoredObject first = object(call, "Param0");
        StoredObject second = (first == null) ? null : object(call, "Param1");
        if (second == null)
            return;
        Vector rows = new Vector();
        compareChildren(first, second, 1, 1, rows);
        call.setOutput("result1", new BObjectKeySeqStreamerLT(keys(rows, true)));
        call.setOutput("result2", new BObjectKeySeqStreamerLT(keys(rows, false)));
        call.setOutput("result3", new CATStringList(statuses(rows)));
        call.setOutput("result4", new CATStringList(statuses(rows)));
        call.setOutput("result5", globalStatus(rows));
        // SmartSwap is never read from the call and is always answered false, so this stub keeps
        // Param0 on the first side even where the real server is allowed to swap the two parts.
        call.setOutput("SmartSwap", false);
    }

    private void compareInstances(CommandCall call)
    {
        StoredObject first = object(call, "Param0");
        StoredObject second = (first == null) ? null : object(call, "Param1");
        if (second == null)
            return;
        if (!first.getType().equals(INSTANCE) || !second.getType().equals(INSTANCE)) {
            call.fail("Only two instances can be compared as instances.");
            return;
        }
        int levels = call.getInt("Param2", -1);
        Vector rows = new Vector();
        Row root = new Row();
        root.first = first;
        root.second = second;
        root.level = 1;
        root.status = status(first, second);
        rows.addElement(root);
        if (levels < 0 || levels > 1)
            compareChildren(store.get(first.getReference()), store.get(second.getReference()), 2, levels, rows);
        int[] levelList = new int[rows.size()];
        int[] sync = new int[rows.size()];
        for (int i = 0; i < levelList.length; i++)
            levelList[i] = ((Row) rows.elementAt(i)).level;
        call.setOutput("result1", globalStatus(rows));
        call.setOutput("result2", new BObjectKeySeqStreamerLT(keys(rows, true)));
        call.setOutput("result3", new BObjectKeySeqStreamerLT(keys(rows, false)));
        call.setOutput("result4", new CATIntList(levelList));
        call.setOutput("result5", new CATIntList(levelList));
        call.setOutput("result6", new CATStringList(statuses(rows)));
        call.setOutput("result7", new CATStringList(statuses(rows)));
        call.setOutput("result8", new CATIntList(sync));
        call.setOutput("result9", new CATIntList(sync));
        // As in compareReferences, the SmartSwap input is ignored and the answer is always false,
        // so the instances are never swapped here.
        call.setOutput("SmartSwap", false);
    }

    /**
     * Adds the aligned rows of the instances under two references (either may be null), at a
     * level, and those under them while the levels allow it (-1: all).
     */
    private void compareChildren(StoredObject first, StoredObject second, int level, int levels, Vector rows)
    {
        StoredObject[] firsts = instances(first);
        StoredObject[] seconds = instances(second);
        boolean[] paired = new boolean[seconds.length];
        for (int i = 0; i < firsts.length; i++) {
            Row row = new Row();
            row.first = firsts[i];
            row.level = level;
            for (int j = 0; j < seconds.length && row.second == null; j++) {
                if (!paired[j] && same(master(firsts[i]), master(seconds[j]))) {
                    paired[j] = true;
                    row.second = seconds[j];
                }
            }
            row.status = status(row.first, row.second);
            add(row, levels, rows);
        }
        for (int j = 0; j < seconds.length; j++) {
            if (paired[j])
                continue;
            Row row = new Row();
            row.second = seconds[j];
            row.level = level;
            row.status = ADDED;
            add(row, levels, rows);
        }
    }

    private void add(Row row, int levels, Vector rows)
    {
        rows.addElement(row);
        if (levels < 0 || row.level < levels)
            compareChildren(row.first == null ? null : store.get(row.first.getReference()),
                            row.second == null ? null : store.get(row.second.getReference()), row.level + 1, levels, rows);
    }

    private StoredObject[] instances(StoredObject reference)
    {
        if (reference == null)
            return new StoredObject[0];
        StoredObject[] children = store.children(reference.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < children.length; i++)
            if (children[i].getType().equals(INSTANCE))
                found.addElement(children[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    /** The part (master) an instance is of: the object its version is built on. */
    private String master(StoredObject instance)
    {
        StoredObject version = store.get(instance.getReference());
        if (version == null)
            return instance.getReference();
        return (version.getReference() == null) ? version.getUUID() : version.getReference();
    }

    private static boolean same(String a, String b)
    {
        return a != null && a.equals(b);
    }

    private static String status(StoredObject first, StoredObject second)
    {
        if (first == null)
            return ADDED;
        if (second == null)
            return REMOVED;
        return same(first.getReference(), second.getReference()) ? UNCHANGED : REPLACED;
    }

    private static BObjectKey[] keys(Vector rows, boolean first)
    {
        BObjectKey[] keys = new BObjectKey[rows.size()];
        for (int i = 0; i < keys.length; i++) {
            Row row = (Row) rows.elementAt(i);
            StoredObject object = first ? row.first : row.second;
            keys[i] = (object == null) ? new BObjectKey("", new byte[0])
                : new BObjectKey(object.getName(), ProductDataStore.fromHex(object.getUUID()));
        }
        return keys;
    }

    private static String[] statuses(Vector rows)
    {
        String[] statuses = new String[rows.size()];
        for (int i = 0; i < statuses.length; i++)
            statuses[i] = ((Row) rows.elementAt(i)).status;
        return statuses;
    }

    private static int globalStatus(Vector rows)
    {
        for (int i = 0; i < rows.size(); i++)
            if (!((Row) rows.elementAt(i)).status.equals(UNCHANGED))
                return 1;
        return 0;
    }
}
