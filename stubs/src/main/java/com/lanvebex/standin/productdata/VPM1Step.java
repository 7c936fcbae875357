/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The static command Step of
 * Static_VPM1, as the client's STEP services (cdmaBOM.utils.vpmSTEPServices) call it; its answer is
 * the named value _STEPResult.
 *   _ExportLabels / _ImportLabels  the labels of the STEP mappings of the database, in
 *                   _LabelExportList / _LabelImportList: stored objects of type STEPMAPPING named
 *                   by their label, whose attribute direction is EXPORT or IMPORT and schema the
 *                   STEP schema of their files;
 *   _ActionsForExport, _ActionsForImport, _ActionList  the actions the server may run on an
 *                   exchange, in _ActionList: it has none;
 *   _LabelExport    exports the parts of _PartExport to the STEP file _STEPFileName, written in
 *                   the server's STEP folder (VPM1Step in the folder of the file services, the
 *                   setting CATStandInRootPath, else the user's home, from which the client
 *                   downloads it): _ReturnCode 0 and the file in _ResultStepFile, with, when
 *                   _KeepInfo is True, the report of the export in _InfoStepFile and, when
 *                   _FSMode is True, a file per part in _FullyShatteredFiles. A part is given by
 *                   ENV:COID (the part alone) or ENV:COID:CLINK:ENV:COID (a part and the instance
 *                   of another part in it). _ReturnCode 1: a part is unknown; 2: the label is
 *                   unknown; 3: the file can't be written; 4: the action is unknown.
 * The STEP files are ISO 10303-21 files of the label's schema: a product, its formation and its
 * definition per part, a next assembly usage occurrence per instance.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.standin.ProductServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1Step
{
    /** The stored objects that are STEP mappings. */
    public static final String MAPPING = "STEPMAPPING";
    /** The table of the parts and that of their instances. */
    static final String PART = "PART_LIST";
    static final String INSTANCE = "PART";

    private final ProductDataStore store;
    private final String user;

    public VPM1Step(ProductDataStore store, String user)
    {
        this.store = store;
        this.user = user == null ? "" : user;
    }

    /** The folder the exported files are written in. */
    public static File folder()
    {
        String root = ProductServerHost.setting(ProductServerHost.ROOT_PATH);
        return new File(root == null ? System.getProperty("user.home") : root, "VPM1Step");
    }

    /** Answers a Step call. */
    public void run(VPM1Call call) throws CATSpecException
    {
        CATSpecObject result = call.addValue("_STEPResult");
        if (isTrue(call.getString("_ExportLabels")))
            VPM1Call.setProperty(result, "_LabelExportList", labels("EXPORT"));
        else if (isTrue(call.getString("_ImportLabels")))
            VPM1Call.setProperty(result, "_LabelImportList", labels("IMPORT"));
        else if (isTrue(call.getString("_ActionsForExport")) || isTrue(call.getString("_ActionsForImport"))
                 || isTrue(call.getString("_ActionList")))
            VPM1Call.setProperty(result, "_ActionList", new String[0]);
        else if (call.getString("_LabelExport") != null)
            export(call, result);
        else
            call.fail(1, "Unknown request", "The server has no such STEP request.");
    }

    static boolean isTrue(String value)
    {
        return "True".equalsIgnoreCase(value);
    }

    /** The labels of the mappings of a direction. */
    String[] labels(String direction)
    {
        StoredObject[] objects = store.list();
        Vector labels = new Vector();
        for (int i = 0; i < objects.length; i++)
            if (objects[i].isA(MAPPING) && direction.equalsIgnoreCase(text(objects[i], "direction")))
                labels.addElement(objects[i].getName());
        String[] list = new String[labels.size()];
        labels.copyInto(list);
        return list;
    }

    private StoredObject mapping(String label)
    {
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++)
            if (objects[i].isA(MAPPING) && "EXPORT".equalsIgnoreCase(text(objects[i], "direction"))
                && objects[i].getName() != null && objects[i].getName().equals(label))
                return objects[i];
        return null;
    }

    /** The export of _PartExport (see the head of the file). */
    private void export(VPM1Call call, CATSpecObject result) throws CATSpecException
    {
        StoredObject mapping = mapping(call.getString("_LabelExport"));
        if (mapping == null) {
            VPM1Call.setProperty(result, "_ReturnCode", 2);
            return;
        }
        String action = call.getString("_ActionID");
        if (action != null && action.length() > 0) {
            VPM1Call.setProperty(result, "_ReturnCode", 4);
            return;
        }
        // The parts, in the order they come, and the instances between them.
        Vector parts = new Vector();
        Vector instances = new Vector();
        String[] keys = call.getStringList("_PartExport");
        for (int i = 0; i < keys.length; i++) {
            String[] fields = keys[i].split(":");
            StoredObject father = (fields.length >= 2) ? part(fields[0], fields[1]) : null;
            if (father == null) {
                VPM1Call.setProperty(result, "_ReturnCode", 1);
                return;
            }
            if (!parts.contains(father))
                parts.addElement(father);
            if (fields.length == 2)
                continue;
            StoredObject child = (fields.length == 5) ? part(fields[3], fields[4]) : null;
            StoredObject instance = (child == null) ? null : instance(father, child, fields[2]);
            if (instance == null) {
                VPM1Call.setProperty(result, "_ReturnCode", 1);
                return;
            }
            if (!parts.contains(child))
                parts.addElement(child);
            if (!instances.contains(instance))
                instances.addElement(instance);
        }

        File folder = folder();
        String name = new File(call.getString("_STEPFileName") == null ? "" : call.getString("_STEPFileName")).getName();
        if (name.length() == 0)
            name = "export.stp";
        String schema = text(mapping, "schema");
        try {
            folder.mkdirs();
            File file = new File(folder, name);
            write(file, mapping.getName(), schema, parts, instances);
            VPM1Call.setProperty(result, "_ReturnCode", 0);
            VPM1Call.setProperty(result, "_ResultStepFile", file.getPath());
            if (isTrue(call.getString("_FSMode"))) {
                String[] files = new String[parts.size()];
                for (int i = 0; i < parts.size(); i++) {
                    StoredObject part = (StoredObject) parts.elementAt(i);
                    Vector own = new Vector();
                    own.addElement(part);
                    File partFile = new File(folder, base(name) + "_" + safe(text(part, "PART_LIST.S_PART_NUMBER")) + ".stp");
                    write(partFile, mapping.getName(), schema, own, new Vector());
                    files[i] = partFile.getPath();
                }
                VPM1Call.setProperty(result, "_FullyShatteredFiles", files);
            }
            if (isTrue(call.getString("_KeepInfo"))) {
                File info = new File(folder, name + ".info");
                PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(info), "UTF-8"));
                out.println("Export " + mapping.getName() + " (" + schema + ") by " + user + " to " + name);
                for (int i = 0; i < parts.size(); i++)
                    out.println("Part " + text((StoredObject) parts.elementAt(i), "PART_LIST.S_PART_NUMBER"));
                for (int i = 0; i < instances.size(); i++)
                    out.println("Instance " + ((StoredObject) instances.elementAt(i)).getName());
                out.close();
                VPM1Call.setProperty(result, "_InfoStepFile", info.getPath());
            }
        } catch (IOException e) {
            VPM1Call.setProperty(result, "_ReturnCode", 3);
        }
    }

    /** The part of an environment whose identifier starts with the coid (16 hexadecimal digits). */
    private StoredObject part(String environment, String coid)
    {
        StoredObject[] objects = store.list();
        for (int i = 0; i < objects.length; i++)
            if (objects[i].isA(PART) && environment.trim().equals(objects[i].getEnvironment())
                && objects[i].getUUID().toLowerCase().startsWith(coid.trim().toLowerCase()))
                return objects[i];
        return null;
    }

    /** The instance of a child part in a father part that has a link. */
    private StoredObject instance(StoredObject father, StoredObject child, String link)
    {
        StoredObject[] children = store.children(father.getUUID());
        for (int i = 0; i < children.length; i++)
            if (children[i].isA(INSTANCE) && child.getUUID().equals(children[i].getReference())
                && VPM1Query.linkOf(children[i]).equalsIgnoreCase(link.trim()))
                return children[i];
        return null;
    }

    /** Writes a STEP file of parts and of the instances between them. */
    private void write(File file, String label, String schema, Vector parts, Vector instances) throws IOException
    {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1"));
        out.println("ISO-10303-21;");
        out.println("HEADER;");
        out.println("FILE_DESCRIPTION(('" + quote(label) + "'),'2;1');");
        out.println("FILE_NAME('" + quote(file.getName()) + "','" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())
                    + "',('" + quote(user) + "'),(''),'Classic VPM1 stand-in','','');");
        out.println("FILE_SCHEMA(('" + quote(schema) + "'));");
        out.println("ENDSEC;");
        out.println("DATA;");
        out.println("#1=APPLICATION_CONTEXT('configuration controlled 3D designs of mechanical parts and assemblies');");
        out.println("#2=MECHANICAL_CONTEXT('',#1,'mechanical');");
        out.println("#3=DESIGN_CONTEXT('',#1,'design');");
        int next = 4;
        Hashtable definitions = new Hashtable();
        for (int i = 0; i < parts.size(); i++) {
            StoredObject part = (StoredObject) parts.elementAt(i);
            out.println("#" + next + "=PRODUCT('" + quote(text(part, "PART_LIST.S_PART_NUMBER")) + "','"
                        + quote(text(part, "PART_LIST.S_PART_NUMBER")) + "','" + quote(text(part, "PART_LIST.S_DESCRIPTION"))
                        + "',(#2));");
            out.println("#" + (next + 1) + "=PRODUCT_DEFINITION_FORMATION('" + quote(text(part, "PART_LIST.S_REVISION")) + "','',#" + next + ");");
            out.println("#" + (next + 2) + "=PRODUCT_DEFINITION('" + quote(part.getUUID()) + "','',#" + (next + 1) + ",#3);");
            definitions.put(part.getUUID(), new Integer(next + 2));
            next += 3;
        }
        for (int i = 0; i < instances.size(); i++) {
            StoredObject instance = (StoredObject) instances.elementAt(i);
            String name = quote(instance.getName() == null ? "" : instance.getName());
            out.println("#" + next + "=NEXT_ASSEMBLY_USAGE_OCCURRENCE('" + name + "','" + name + "','',#"
                        + definitions.get(instance.getFather()) + ",#" + definitions.get(instance.getReference()) + ",$);");
            next++;
        }
        out.println("ENDSEC;");
        out.println("END-ISO-10303-21;");
        out.close();
        if (out.checkError())
            throw new IOException("The file " + file + " can't be written");
    }

    private static String text(StoredObject object, String attribute)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null || value.getText() == null) ? "" : value.getText();
    }

    /** A text as a STEP string: apostrophes doubled. */
    private static String quote(String text)
    {
        return text.replace("'", "''");
    }

    private static String base(String name)
    {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String safe(String name)
    {
        return name.replaceAll("[^A-Za-z0-9_.-]", "_");
    }
}
