/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The supply chain exchange server (the EDM_ commands of DecMgrModel and
 * ExScriptMgrModel) on the store:
 *
 *   EDM_RECORD   one record of the exchange configuration, in the client's form: PROTOCOL|id|
 *                schema|library, ENGINE|id|protocol|type|implementation|field|max entities,
 *                GROUP|id|protocol|exchange type, GROUPENGINE|group|exchange type|engine|kind,
 *                PARTNER|id|mapping file, PARTNERGROUP|partner|group|exchange type|mask file;
 *   EDM_FILE     a file of the exchange server (attribute masks, mapping files, exchange files,
 *                scripts and reports), its name and bytes.
 *
 *   EDM_GetConfiguration   result: the records
 *   EDM_SaveConfiguration  Param0: the records, which replace those kept
 *   EDM_PutFile            Param0: the file name, Param1: its bytes
 *   EDM_GetFile            Param0: the file name; result: its bytes
 *   EDM_FileExists         Param0: the file name; result: whether the server has it
 *   EDM_SaveScript         Param0: the script, KEY|value entries; kept in its SCRIPT_FILE and
 *                          run when its LAUNCH_MODE is YES_LAUNCH: an EXPORT writes the object
 *                          OBJECT_ID (of OBJECT_TYPE) with the objects aggregated under it and
 *                          those they are built on into the exchange file EXCHANGE_FILE, in the
 *                          form of the store's own file, for a partner PARTNER_IDS of the partner
 *                          group PARTNER_GROUP_IDS; an IMPORT reads such a file and adds the
 *                          objects the store lacks (and writes the values of those it has). A
 *                          report goes to the file REPORT_ID when the script names one.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public class ExchangeCommands
{
    static final String RECORD = "EDM_RECORD";
    static final String FILE = "EDM_FILE";
    static final String TEXT = "V_record";
    static final String CONTENT = "V_content";

    /** Record kinds and their number of fields, the kind included. */
    static final String[] KINDS = { "PROTOCOL", "ENGINE", "GROUP", "GROUPENGINE", "PARTNER", "PARTNERGROUP" };
    static final int[] FIELDS = { 4, 7, 4, 5, 3, 5 };

    /** Script keys (DecMgrConstants). */
    static final String LAUNCH_MODE = "LAUNCH_MODE";
    static final String LAUNCH = "YES_LAUNCH";
    static final String EXCHANGE_TYPE = "EXCHANGE_TYPE";
    static final String EXPORT = "EXPORT";
    static final String IMPORT = "IMPORT";
    static final String EXCHANGE_FILE = "EXCHANGE_FILE";
    static final String OBJECT_ID = "OBJECT_ID";
    static final String OBJECT_TYPE = "OBJECT_TYPE";
    static final String GROUP = "PARTNER_GROUP_IDS";
    static final String PARTNER = "PARTNER_IDS";
    static final String SCRIPT_FILE = "SCRIPT_FILE";
    static final String REPORT_ID = "REPORT_ID";

    private final ProductDataStore store;

    public ExchangeCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs an EDM_ command; false when the name is none of them. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.equals("EDM_GetConfiguration"))
            call.setOutput("result", new CATStringList(records()));
        else if (name.equals("EDM_SaveConfiguration"))
            saveConfiguration(call);
        else if (name.equals("EDM_PutFile"))
            putFile(call.getString("Param0", ""), call.getBytes("Param1"), call);
        else if (name.equals("EDM_GetFile")) {
            StoredObject file = file(call.getString("Param0", ""));
            if (file == null)
                call.fail("The exchange server has no file " + call.getString("Param0", "") + ".");
            else
                call.setOutput("result", new CATOctetList(content(file)));
        }
        else if (name.equals("EDM_FileExists"))
            call.setOutput("result", file(call.getString("Param0", "")) != null);
        else if (name.equals("EDM_SaveScript"))
            saveScript(call);
        else
            return false;
        return true;
    }

    // ------------------------------------------------------------------
    // Configuration

    private String[] records()
    {
        StoredObject[] records = store.query(new String[] { RECORD }, null, true);
        String[] texts = new String[records.length];
        for (int i = 0; i < texts.length; i++)
            texts[i] = VariantData.value(records[i], TEXT);
        return texts;
    }

    /** The fields of a record, the empty ones kept. */
    static String[] fields(String record)
    {
        Vector fields = new Vector();
        int start = 0;
        for (int at = record.indexOf('|'); at >= 0; at = record.indexOf('|', start)) {
            fields.addElement(record.substring(start, at));
            start = at + 1;
        }
        fields.addElement(record.substring(start));
        String[] list = new String[fields.size()];
        fields.copyInto(list);
        return list;
    }

    /** EDM_SaveConfiguration: Param0 the records, each of a known kind with its fields. */
    private void saveConfiguration(CommandCall call) throws IOException
    {
        String[] records = call.getStrings("Param0");
        for (int i = 0; i < records.length; i++) {
            String[] fields = fields(records[i]);
            int kind = -1;
            for (int k = 0; k < KINDS.length; k++)
                if (KINDS[k].equals(fields[0]))
                    kind = k;
            if (kind < 0 || fields.length != FIELDS[kind] || fields[1].length() == 0) {
                call.fail("The exchange configuration record " + records[i] + " is not valid.");
                return;
            }
        }
        StoredObject[] old = store.query(new String[] { RECORD }, null, true);
        for (int i = 0; i < old.length; i++)
            store.remove(old[i].getUUID());
        for (int i = 0; i < records.length; i++) {
            StoredObject record = new StoredObject(store.newUUID(), RECORD);
            record.setName(fields(records[i])[0]);
            record.setAttribute(TEXT, AttributeValue.text(records[i]));
            store.add(record);
        }
    }

    /** Whether the configuration has a record of the kind with the fields given (null for any). */
    private boolean hasRecord(String[] wanted)
    {
        String[] records = records();
        for (int i = 0; i < records.length; i++) {
            String[] fields = fields(records[i]);
            boolean all = fields.length >= wanted.length;
            for (int f = 0; f < wanted.length && all; f++)
                all = wanted[f] == null || wanted[f].equals(fields[f]);
            if (all)
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Files

    /** The file of a name (its last part: the server keeps files by name). */
    private StoredObject file(String name)
    {
        String base = baseName(name);
        StoredObject[] files = store.query(new String[] { FILE }, null, true);
        for (int i = 0; i < files.length; i++)
            if (files[i].getName().equals(base))
                return files[i];
        return null;
    }

    static String baseName(String name)
    {
        String base = (name == null) ? "" : name.trim();
        int at = Math.max(base.lastIndexOf('/'), base.lastIndexOf('\\'));
        return base.substring(at + 1);
    }

    private static byte[] content(StoredObject file)
    {
        return ProductDataStore.fromHex(VariantData.value(file, CONTENT));
    }

    /** Writes a file of the exchange server (a new one, or over the one of that name). */
    private void putFile(String name, byte[] content, CommandCall call) throws IOException
    {
        if (baseName(name).length() == 0) {
            call.fail("The file has no name.");
            return;
        }
        StoredObject file = file(name);
        boolean created = (file == null);
        if (created) {
            file = new StoredObject(store.newUUID(), FILE);
            file.setName(baseName(name));
        }
        file.setAttribute(CONTENT, new AttributeValue(AttributeValue.OCTETS,
                                                      new String[] { ProductDataStore.toHex(content == null ? new byte[0] : content) }));
        if (created)
            store.add(file);
        else
            store.changed();
    }

    private static byte[] bytes(String text)
    {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new Error(e.getMessage());
        }
    }

    private static String text(byte[] bytes)
    {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new Error(e.getMessage());
        }
    }

    // ------------------------------------------------------------------
    // Scripts

    /** EDM_SaveScript: Param0 the KEY|value entries; kept, and run when launched now. */
    private void saveScript(CommandCall call) throws IOException
    {
        String[] entries = call.getStrings("Param0");
        Hashtable script = new Hashtable();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < entries.length; i++) {
            int at = entries[i].indexOf('|');
            if (at <= 0) {
                call.fail("The script entry " + entries[i] + " is not valid.");
                return;
            }
            script.put(entries[i].substring(0, at), entries[i].substring(at + 1));
            text.append(entries[i]).append('\n');
        }
        String scriptFile = (String) script.get(SCRIPT_FILE);
        if (scriptFile != null && scriptFile.length() > 0)
            putFile(scriptFile, bytes(text.toString()), call);
        if (call.failed() || !LAUNCH.equals(script.get(LAUNCH_MODE)))
            return;
        String kind = (String) script.get(EXCHANGE_TYPE);
        String group = (String) script.get(GROUP);
        String partner = (String) script.get(PARTNER);
        String exchangeFile = (String) script.get(EXCHANGE_FILE);
        if (exchangeFile == null || baseName(exchangeFile).length() == 0) {
            call.fail("The script names no exchange file.");
            return;
        }
        if (group == null || !hasRecord(new String[] { "GROUP", group, null, kind })) {
            call.fail("The partner group " + group + " makes no " + kind + " exchange.");
            return;
        }
        if (partner == null || !hasRecord(new String[] { "PARTNERGROUP", partner, group, kind })) {
            call.fail("The partner " + partner + " is not in the partner group " + group + " for " + kind + ".");
            return;
        }
        String report;
        if (EXPORT.equals(kind))
            report = export(call, script, exchangeFile);
        else if (IMPORT.equals(kind))
            report = importFile(call, exchangeFile);
        else {
            call.fail("The exchange type " + kind + " is not known.");
            return;
        }
        if (report == null)
            return;
        call.message(CommandCall.INFORMATION, report);
        String reportFile = (String) script.get(REPORT_ID);
        if (reportFile != null && reportFile.length() > 0)
            putFile(reportFile, bytes(report + "\n"), call);
    }

    /** Writes the object of the script and what belongs to it into the exchange file. */
    private String export(CommandCall call, Hashtable script, String exchangeFile) throws IOException
    {
        String id = (String) script.get(OBJECT_ID);
        String type = (String) script.get(OBJECT_TYPE);
        StoredObject object = null;
        StoredObject[] candidates = store.query((type == null || type.length() == 0) ? null : new String[] { type }, null, true);
        for (int i = 0; i < candidates.length && object == null; i++)
            if (candidates[i].getName().equals(id) || candidates[i].getUUID().equals(id))
                object = candidates[i];
        if (object == null) {
            call.fail("The object " + id + " to export is not found in the database.");
            return null;
        }
        Vector exported = new Vector();
        collect(object, exported);
        StoredObject[] list = new StoredObject[exported.size()];
        exported.copyInto(list);
        putFile(exchangeFile, bytes(ProductDataStore.format(list)), call);
        return "EXPORT of " + object.getName() + ": " + list.length + " object(s) written to " + baseName(exchangeFile)
               + " for " + script.get(PARTNER) + ".";
    }

    /** An object, what it is built on, and what is aggregated under it, each once, built-on first. */
    private void collect(StoredObject object, Vector exported)
    {
        if (object == null || exported.contains(object))
            return;
        collect(store.get(object.getReference()), exported);
        if (!exported.contains(object))
            exported.addElement(object);
        StoredObject[] children = store.children(object.getUUID());
        for (int i = 0; i < children.length; i++)
            collect(children[i], exported);
    }

    /** Adds the objects of an exchange file the store lacks and writes the values of those it has. */
    private String importFile(CommandCall call, String exchangeFile) throws IOException
    {
        StoredObject file = file(exchangeFile);
        if (file == null) {
            call.fail("The exchange server has no file " + exchangeFile + ".");
            return null;
        }
        StoredObject[] list;
        try {
            list = ProductDataStore.parse(text(content(file)), baseName(exchangeFile));
        } catch (IOException e) {
            call.fail("The exchange file " + exchangeFile + " cannot be read: " + e.getMessage());
            return null;
        }
        int added = 0;
        int updated = 0;
        for (int i = 0; i < list.length; i++) {
            StoredObject old = store.get(list[i].getUUID());
            if (old == null) {
                list[i].setLockedBy(null);
                store.add(list[i]);
                added++;
                continue;
            }
            String[] names = list[i].getAttributeNames();
            boolean changed = false;
            for (int a = 0; a < names.length; a++) {
                if (!list[i].getAttribute(names[a]).equals(old.getAttribute(names[a]))) {
                    old.setAttribute(names[a], list[i].getAttribute(names[a]));
                    changed = true;
                }
            }
            if (changed) {
                updated++;
                store.changed();
            }
        }
        return "IMPORT of " + baseName(exchangeFile) + ": " + added + " object(s) added, " + updated + " updated.";
    }
}
