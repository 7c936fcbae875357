/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The commands of the immersive client's web handlers (enovimmersiveserver
 * jdialogcontroller), which the web container sends through the XNode wrapper of the ENOVIA web
 * server (ENOVXNodeClientCommand, ENOVAppCommandFactory), each answered from the store by one of
 * the groups: actions, modifications and lifecycle (ImmersiveActionCommands), effectivity and
 * configuration (ImmersiveConfigCommands), documents (ImmersiveDocumentCommands), structure,
 * query and edit (ImmersiveStructureCommands), session and settings (ImmersiveSessionCommands).
 *
 * The handlers pass objects as their uuids in hexadecimal text (UuidUtils), one or several run
 * together or separated, or as keys; their answers are texts the immersive client reads, in the
 * form the handler's own reading of them shows: rows separated by character 18, columns by 17,
 * labels to translate between two characters 24 (Type.attribute) and dates, in seconds, between two
 * characters 21.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.util.Vector;

abstract class ImmersiveCommands
{
    static final char COLUMN = 17;
    static final char ROW = 18;
    static final char LABEL = 24;
    static final char DATE = 21;

    protected final ProductDataStore store;
    protected final XNodeMapper mapper;

    ImmersiveCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a command of the immersive handlers; false for a command none of the groups serves. */
    static boolean runAll(ProductDataStore store, XNodeMapper mapper, CommandCall call) throws IOException
    {
        return new ImmersiveActionCommands(store, mapper).run(call) || new ImmersiveConfigCommands(store, mapper).run(call)
               || new ImmersiveDocumentCommands(store, mapper).run(call)
               || new ImmersiveStructureCommands(store, mapper).run(call)
               || new ImmersiveSessionCommands(store, mapper).run(call);
    }

    /** Runs a command of the group; false for another. */
    abstract boolean run(CommandCall call) throws IOException;

    // ------------------------------------------------------------------
    // Objects asked for

    /** The stored object of a uuid in hexadecimal text (any case), or null. */
    StoredObject object(String uuid)
    {
        return (uuid == null) ? null : store.get(uuid.trim().toLowerCase());
    }

    /**
     * The objects an input names: uuids in text (run together, or separated by ; , or the
     * characters 17 and 18), a list of them, keys or octets. A uuid the store doesn't hold fails
     * the call with its message; null then.
     */
    StoredObject[] objects(CommandCall call, String input)
    {
        Vector ids = new Vector();
        Object value = call.getInput(input);
        Object streamed = call.getStreamed(input);
        if (streamed instanceof BObjectKey)
            ids.addElement(ProductDataStore.toHex(((BObjectKey) streamed).UUID));
        else if (streamed instanceof BObjectKey[]) {
            BObjectKey[] keys = (BObjectKey[]) streamed;
            for (int i = 0; i < keys.length; i++)
                ids.addElement(ProductDataStore.toHex(keys[i].UUID));
        }
        else if (streamed instanceof XNode[]) {
            XNode[] xnodes = (XNode[]) streamed;
            for (int i = 0; i < xnodes.length; i++)
                if (xnodes[i].Nodes != null && xnodes[i].Nodes.length > 0)
                    ids.addElement(ProductDataStore.toHex(xnodes[i].Nodes[xnodes[i].Nodes.length - 1].UUID));
        }
        else if (value instanceof CATOctetList)
            ids.addElement(ProductDataStore.toHex(call.getBytes(input)));
        else if (value instanceof String || value instanceof CATStringList) {
            String[] texts = call.getStrings(input);
            for (int i = 0; i < texts.length; i++)
                split(texts[i], ids);
        }
        StoredObject[] found = new StoredObject[ids.size()];
        for (int i = 0; i < found.length; i++) {
            found[i] = object((String) ids.elementAt(i));
            if (found[i] == null) {
                call.fail("The object " + ids.elementAt(i) + " is not found in the database.");
                return null;
            }
        }
        return found;
    }

    /** The one object an input names; the call fails when it names none. */
    StoredObject one(CommandCall call, String input)
    {
        StoredObject[] found = objects(call, input);
        if (found != null && found.length == 0)
            call.fail("No object is given in " + input + ".");
        return (found == null || found.length == 0) ? null : found[0];
    }

    /** Adds the uuids of a text: separated, or run together 32 characters each. */
    private static void split(String text, Vector ids)
    {
        String[] parts = text.split("[;, \u0011\u0012&]+");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() > 32 && part.length() % 32 == 0)
                for (int k = 0; k < part.length(); k += 32)
                    ids.addElement(part.substring(k, k + 32));
            else if (part.length() > 0)
                ids.addElement(part);
        }
    }

    static String uuid(StoredObject object)
    {
        return object.getUUID().toUpperCase();
    }

    static String value(StoredObject object, String name)
    {
        return VariantData.value(object, name);
    }

    /** The objects of one of the types among a list. */
    static StoredObject[] ofTypes(StoredObject[] objects, String[] types)
    {
        Vector found = new Vector();
        for (int i = 0; i < objects.length; i++)
            if (VariantData.isOneOf(objects[i].getType(), types))
                found.addElement(objects[i]);
        return toArray(found);
    }

    static StoredObject[] toArray(Vector vector)
    {
        StoredObject[] array = new StoredObject[vector.size()];
        vector.copyInto(array);
        return array;
    }

    /**
     * The objects an object stands for: itself, the objects it is built on (an instance's version
     * and master) and, for a master or a version, those built on it.
     */
    Vector related(StoredObject object)
    {
        Vector related = new Vector();
        StoredObject[] path = store.path(object);
        for (int i = 0; i < path.length; i++)
            related.addElement(path[i].getUUID());
        if (object.getFather() == null) {
            StoredObject[] versions = store.builtOn(object.getUUID());
            for (int i = 0; i < versions.length; i++)
                if (versions[i].getFather() == null)
                    related.addElement(versions[i].getUUID());
        }
        return related;
    }

    // ------------------------------------------------------------------
    // Answers

    /**
     * A table as GetActionsService reads it: the number of rows, the titles (the uuid column, then
     * Type.attribute), the kind of each column (0 text), then a row per object: its uuid and the
     * values of the attributes.
     */
    static String table(String type, String[] attributes, StoredObject[] rows)
    {
        StringBuffer text = new StringBuffer();
        text.append(rows.length).append(ROW).append("ID");
        for (int i = 0; i < attributes.length; i++)
            text.append(COLUMN).append(type).append('.').append(attributes[i]);
        text.append(ROW).append('0');
        for (int i = 0; i < attributes.length; i++)
            text.append(COLUMN).append('0');
        text.append(ROW);
        for (int r = 0; r < rows.length; r++) {
            text.append(uuid(rows[r]));
            for (int i = 0; i < attributes.length; i++)
                text.append(COLUMN).append(value(rows[r], attributes[i]));
            text.append(ROW);
        }
        return text.toString();
    }

    /**
     * A list as the handlers that translate labels read it: a row of labels (Type.attribute, each
     * between two characters 24), then a row per object, its uuid and the attributes' values.
     */
    static String labelled(String type, String[] attributes, StoredObject[] rows)
    {
        StringBuffer text = new StringBuffer();
        text.append(LABEL).append("ID").append(LABEL);
        for (int i = 0; i < attributes.length; i++)
            text.append(COLUMN).append(LABEL).append(type).append('.').append(attributes[i]).append(LABEL);
        for (int r = 0; r < rows.length; r++) {
            text.append(ROW).append(uuid(rows[r]));
            for (int i = 0; i < attributes.length; i++)
                text.append(COLUMN).append(value(rows[r], attributes[i]));
        }
        return text.toString();
    }
}
