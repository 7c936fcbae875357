/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The static commands of
 * Static_VPM1 that save a product structure (PSN) in a file and load it back:
 *   SavePSN       (vpmTreeServices.savePSN, the tree's Save PSN command; also the object types'
 *                 SaveInFile, the server startup of that command) the structure of the root of _UuidList, as the
 *                 lines of the file the client writes, _Result: HEADER and the mode (_Mode, STATIC
 *                 or DYNAMIC), the identifier of the root, then in the static mode the link of
 *                 each instance of the structure, depth-first;
 *   LoadFromFile  (LoadPSN, LoadInViewer, SmgGenerateBatch) the structure of the file at the path
 *                 _InterneSource on the server (where the client uploaded it): the root, and below
 *                 it the instances of the store, in the static mode only those saved; the answer,
 *                 _Load_Res, holds in _Root the root (its identifier, then name and value of each
 *                 attribute of its type, each after a separator) and in _Reste the structure as the
 *                 Expand of VPM1Commands writes it (separators, parts, instances); when the client
 *                 asks for the expand status (_expandStatusNeeded True, the clients that read it
 *                 with ExpandHandler and ExpandVpm) the instances are written as the filtered expand
 *                 of VPM1Filter writes them. A file that is not a saved structure fails with a
 *                 message that says so.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

public class VPM1PSN
{
    /** The commands and their inputs, as VPM1Commands declares the static commands. */
    static final String[] SAVE = { "SavePSN", "_GraphID", "_UuidList[]", "_Mode" };
    static final String[] LOAD = { "LoadFromFile", "_graphId", "_InterneSource", "_XMLVersion", "_expandStatusNeeded",
                                   "_assemblyNodeSupported", "_ReadMode", "_ReadMode2", "_LoadCSB", "_UserFilter", "_LoadModif" };
    /** The first line of a saved structure, followed by its mode. */
    static final String HEADER = "VPM1 PSN ";
    /** The depth below which no structure is read. */
    static final int MAX_DEPTH = 64;

    private final VPM1Commands commands;
    private final ProductDataStore store;

    public VPM1PSN(VPM1Commands commands)
    {
        this.commands = commands;
        this.store = commands.getStore();
    }

    public void run(VPM1Call call) throws CATSpecException
    {
        if (call.getCommand().equals(LOAD[0]))
            load(call);
        else
            save(call);
    }

    private void save(VPM1Call call) throws CATSpecException
    {
        String[] roots = call.getStringList("_UuidList");
        StoredObject root = roots.length == 0 ? null : store.get(VPM1Query.storeIdentifier(roots[0]));
        if (root == null) {
            call.fail(1, "Unknown node", "The server has no root " + java.util.Arrays.asList(roots) + ".");
            return;
        }
        String mode = "DYNAMIC".equals(call.getString("_Mode")) ? "DYNAMIC" : "STATIC";
        Vector lines = new Vector();
        lines.addElement(HEADER + mode);
        lines.addElement(VPM1Query.identifier(root.getEnvironment(), root.getType(), root));
        if (mode.equals("STATIC"))
            links(root, 1, lines);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        call.setStringList("_Result", result);
    }

    private void links(StoredObject part, int depth, Vector lines)
    {
        StoredObject[] instances = commands.instancesOf(part);
        for (int i = 0; depth <= MAX_DEPTH && i < instances.length; i++) {
            lines.addElement(VPM1Query.linkOf(instances[i]));
            if (instances[i].getReference() != null && store.get(instances[i].getReference()) != null)
                links(store.get(instances[i].getReference()), depth + 1, lines);
        }
    }

    private void load(VPM1Call call) throws CATSpecException
    {
        String path = call.getString("_InterneSource");
        List lines;
        try {
            lines = Files.readAllLines(new File(String.valueOf(path)).toPath(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            call.fail(1, "File not read", "The file " + path + " cannot be read.");
            return;
        }
        if (lines.size() < 2 || !((String) lines.get(0)).startsWith(HEADER)) {
            call.fail(1, "Not a saved structure", "The file " + path + " is not a product structure saved by the server.");
            return;
        }
        StoredObject root = store.get(VPM1Query.storeIdentifier((String) lines.get(1)));
        if (root == null) {
            call.fail(1, "Unknown node", "The server has no root " + lines.get(1) + ".");
            return;
        }
        // The static mode shows the instances saved, the dynamic one those of the store.
        List saved = ((String) lines.get(0)).endsWith("DYNAMIC") ? null : lines.subList(2, lines.size());
        boolean status = "True".equals(call.getString("_expandStatusNeeded"));
        VPM1Schema schema = commands.getDictionary().getSchema();
        Vector parts = new Vector();
        StringBuffer records = new StringBuffer();
        instances(root, 1, 0, saved, status, parts, records, new int[] { 0 });
        StringBuffer answer = new StringBuffer();
        answer.append(VPM1Filter.FIELD).append(VPM1Filter.RECORD).append(VPM1Filter.SECTION);
        for (int i = 0; i < parts.size(); i++)
            answer.append(i + 1).append(values((StoredObject) parts.elementAt(i), schema)).append(VPM1Filter.RECORD);
        answer.append(VPM1Filter.SECTION).append(records);
        CATSpecObject result = call.addValue("_Load_Res");
        VPM1Call.setProperty(result, "_Root", values(root, schema));
        VPM1Call.setProperty(result, "_Reste", answer.toString());
    }

    /** The identifier of a part, then name and value of each attribute of its type, each after a separator. */
    private String values(StoredObject part, VPM1Schema schema)
    {
        char field = VPM1Filter.FIELD;
        VPM1Schema.Type type = schema.getType(part.getEnvironment(), part.getType());
        StringBuffer record = new StringBuffer();
        record.append(field).append(VPM1Query.identifier(part.getEnvironment(), part.getType(), part)).append(field);
        for (int j = 0; type != null && j < type.attributes.length; j++)
            record.append(type.attributes[j].name).append(field)
                  .append(VPM1Query.valueOf(store, part, type.attributes[j].name).replace(field, ' ')
                          .replace(VPM1Filter.RECORD, ' ').replace(VPM1Filter.SECTION, ' ')).append(field);
        return record.toString();
    }

    /**
     * Writes the records of the instances below a part (those saved, when the list is given), the
     * parts they use added to the parts: the level, the number of its part, the number of its
     * parent instance (0 for the root), 0, the table of its part, its link, its transformation,
     * then its timestamp, selection, colour, icon and number of custom attributes; with the expand
     * status its number first and its level fourth.
     */
    private void instances(StoredObject part, int depth, int parentSlot, List saved, boolean status, Vector parts,
                           StringBuffer records, int[] count)
    {
        char field = VPM1Filter.FIELD;
        StoredObject[] instances = commands.instancesOf(part);
        for (int i = 0; depth <= MAX_DEPTH && i < instances.length; i++) {
            StoredObject child = store.get(instances[i].getReference());
            if (child == null || (saved != null && !saved.contains(VPM1Query.linkOf(instances[i]))))
                continue;
            if (!parts.contains(child))
                parts.addElement(child);
            int slot = ++count[0];
            records.append(status ? slot : depth).append(field).append(parts.indexOf(child) + 1).append(field).append(parentSlot)
                   .append(field).append(status ? depth : 0).append(field).append(child.getType()).append(field)
                   .append(VPM1Query.linkOf(instances[i])).append(field);
            for (int j = 0; j < VPM1Commands.IDENTITY.length; j++)
                records.append(VPM1Commands.IDENTITY[j]).append(field);
            records.append('0').append(field).append('0').append(field).append(status ? "" : "-1").append(field).append(field)
                   .append('0').append(field).append(VPM1Filter.RECORD);
            instances(child, depth + 1, slot, saved, status, parts, records, count);
        }
    }
}
