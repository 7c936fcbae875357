/*
 * Keeps the exchange configuration in memory as keyed tables, each paired with a vector of ids in
 * creation order, and fills them from the server's records through parseConfiguration. The
 * administrator panel's handlers store its selection in the current* fields and push lists back as
 * property changes. The create and remove handlers change the tables, keep related links in step,
 * and fire UPDATE_VIEW so the panel asks for the list again. saveAll rebuilds the records through
 * formatConfiguration. Mask and mapping files travel separately through EDM_PutFile and
 * EDM_GetFile, and only the last element of their path is stored.
 */
package com.lanvebex.enovia.supplier_chain.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.command.EditXMLFileCommand;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Model of the administration of the supply chain exchanges (the decision manager): the
 * protocols, the engines of a protocol, the partner groups of a protocol with their exchange
 * types (EXPORT, IMPORT) and the engines they run, the partners with the partner groups they
 * belong to, their attribute mask and their product organisation mapping files.
 *
 * The configuration is read from the exchange server when the model is built and changed here
 * by the administration commands; saveAll sends it back. The server is reached through named
 * application commands: "EDM_GetConfiguration" (result "result": the configuration, one record
 * per string), "EDM_SaveConfiguration" (Param0: the records), "EDM_PutFile" (Param0: file name,
 * Param1: content) and "EDM_GetFile" (Param0: file name, result "result": content). A record is
 * the fields of one line separated by '|', see parseConfiguration.
 *
 * The views get the data as property changes whose value is a Hashtable from the DecMgrConstants
 * key (PROTOCOL_IDS, ENGINE_IDS...) to a String[]: SEND_DATA_TO_VIEW for the administrator
 * panel, SEND_DATA_TO_COMMAND_VIEW for the dialogs of the commands; UPDATE_VIEW tells the
 * administrator panel which list changed (DATA_UPDATED), SHOW_ERROR_MSG carries an ERROR_MSG.
 */
public class DecMgrModel extends VpmModel
{
    /**
     * One static Trace shared by every instance; it is used only to log the whatIsChanged code
     * received by setDataToServer.
     */
    private static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");

    /** Record kinds of the configuration. */
    public static final String PROTOCOL = "PROTOCOL";
    public static final String ENGINE = "ENGINE";
    public static final String GROUP = "GROUP";
    public static final String GROUP_ENGINE = "GROUPENGINE";
    public static final String PARTNER = "PARTNER";
    public static final String PARTNER_GROUP = "PARTNERGROUP";

    /**
     * Null until setCatlet is called, so saveAll skips its status bar message and cases 112 and
     * 114 of setDataToServer open no editor until then.
     */
    private SupplierChainCATlet catlet = null;
    /**
     * Registered DecMgrListener objects; adding, removing and the copy taken by fireDecMgrEvent
     * all lock on this model, so a listener list change never happens during that copy.
     */
    private Vector listenerList = new Vector();

    /** Protocol id to String[] {schema name, library name}, in creation order. */
    private Hashtable protocols = new Hashtable();
    /**
     * Hashtable keeps no order, so each table has a vector of its ids in first-insertion order;
     * every put and remove below touches both, and the lists sent to the views are read from the
     * vector.
     */
    private Vector protocolOrder = new Vector();
    /** Engine id to String[] {protocol, type, implementation name, field, max entities}. */
    private Hashtable engines = new Hashtable();
    private Vector engineOrder = new Vector();
    /** Group id to its protocol. */
    private Hashtable groups = new Hashtable();
    /**
     * A group id maps to a single protocol even when it has several exchange types: the types are
     * kept apart in groupTypes, and the group leaves groups and groupOrder only when its last type
     * is removed.
     */
    private Vector groupOrder = new Vector();
    /** String[] {group, exchange type}. */
    private Vector groupTypes = new Vector();
    /** String[] {group, exchange type, engine, kind}. */
    private Vector groupEngines = new Vector();
    /** Partner id to its product organisation mapping file ("" if none). */
    private Hashtable partners = new Hashtable();
    /**
     * Every id here is also a key of partners, whose value is never null because putPartner turns
     * null into "".
     */
    private Vector partnerOrder = new Vector();
    /** String[] {partner, group, exchange type, attribute mask file}. */
    private Vector partnerGroups = new Vector();

    /** Selection of the administrator panel. */
    private String currentProtocol = null;
    /**
     * Set by the panel handlers (getEngineIDOnProtocolMain, setDataToServer...) and read later by
     * calls that carry no selection: createEngineID and createPartnerGroupID use currentProtocol,
     * and saveFileInVault and case 7 use the partner, group and exchange type.
     */
    private String currentEngine = null;
    private String currentGroup = null;
    private String currentExchangeType = null;
    private String currentPartner = null;

    /**
     * Builds the model and reads the configuration at once, so the lists are ready before any view
     * asks for them.
     */
    public DecMgrModel(String clientID, String serverHost)
    {
        super(clientID, serverHost);
        // Field initializers run right after super returns, so every table and vector exists
        // before loadConfiguration fills them.
        loadConfiguration();
    }

    public void setCatlet(SupplierChainCATlet catlet)
    {
        this.catlet = catlet;
    }

    // ---------------------------------------------------------------------------------
    // Server
    // ---------------------------------------------------------------------------------

    /**
     * Reads the configuration from the server; a server that cannot give it leaves it empty and
     * shows the error.
     */
    public void loadConfiguration()
    {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_GetConfiguration");
        // On failure parseConfiguration is not reached and the tables keep what they held: empty
        // at construction, the previous configuration on a later reload.
        if (!cmd.execute()) {
            showError(DecMgrConstants.RefreshFailed);
            return;
        }
        // A null result is accepted: parseConfiguration still clears the tables and then returns
        // with nothing added.
        parseConfiguration(cmd.getStringArrayResult("result"));
    }

    /**
     * Takes the configuration of the records:
     * PROTOCOL|id|schema|library, ENGINE|id|protocol|type|implementation|field|max entities,
     * GROUP|id|protocol|exchange type, GROUPENGINE|group|exchange type|engine|kind,
     * PARTNER|id|mapping file, PARTNERGROUP|partner|group|exchange type|mask file.
     * Empty fields are kept; a record of unknown kind or with too few fields is ignored.
     */
    public void parseConfiguration(String[] records)
    {
        // Clears every table first so that a reload replaces the configuration rather than merging
        // into it.
        protocols.clear(); protocolOrder.removeAllElements();
        engines.clear(); engineOrder.removeAllElements();
        groups.clear(); groupOrder.removeAllElements();
        groupTypes.removeAllElements();
        groupEngines.removeAllElements();
        partners.clear(); partnerOrder.removeAllElements();
        partnerGroups.removeAllElements();
        if (records == null)
            return;
        for (int i = 0; i < records.length; i++) {
            // Each kind needs an exact field count. For example, "PARTNER|P1|" splits into
            // PARTNER, P1 and "" (3 fields), which gives partner P1 with mapping ""; "PARTNER|P1"
            // gives only 2 fields and is skipped without any error.
            String[] f = splitRecord(records[i]);
            // A repeated PROTOCOL, ENGINE, GROUP or PARTNER id replaces the stored data but keeps
            // its first place in the order. GROUPENGINE and PARTNERGROUP records are appended
            // without a duplicate check.
            if (f.length == 4 && PROTOCOL.equals(f[0]))
                putProtocol(f[1], f[2], f[3]);
            else if (f.length == 7 && ENGINE.equals(f[0]))
                putEngine(f[1], new String[] { f[2], f[3], f[4], f[5], f[6] });
            else if (f.length == 4 && GROUP.equals(f[0]))
                putGroup(f[1], f[2], f[3]);
            else if (f.length == 5 && GROUP_ENGINE.equals(f[0]))
                groupEngines.addElement(new String[] { f[1], f[2], f[3], f[4] });
            else if (f.length == 3 && PARTNER.equals(f[0]))
                putPartner(f[1], f[2]);
            else if (f.length == 5 && PARTNER_GROUP.equals(f[0]))
                partnerGroups.addElement(new String[] { f[1], f[2], f[3], f[4] });
        }
    }

    /**
     * @return the configuration as records, in the form parseConfiguration reads
     */
    public String[] formatConfiguration()
    {
        // Records come out grouped by kind in a fixed order: protocols, engines, groups, group
        // engines, partners, partner groups, each in its stored order.
        Vector records = new Vector();
        for (int i = 0; i < protocolOrder.size(); i++) {
            String id = (String) protocolOrder.elementAt(i);
            String[] p = (String[]) protocols.get(id);
            records.addElement(joinRecord(new String[] { PROTOCOL, id, p[0], p[1] }));
        }
        for (int i = 0; i < engineOrder.size(); i++) {
            String id = (String) engineOrder.elementAt(i);
            String[] e = (String[]) engines.get(id);
            records.addElement(joinRecord(new String[] { ENGINE, id, e[0], e[1], e[2], e[3], e[4] }));
        }
        // GROUP records are written from groupTypes, one per group and exchange type. A group with
        // EXPORT and IMPORT gives two records with the same id and protocol, which putGroup merges
        // back into one group with two types.
        for (int i = 0; i < groupTypes.size(); i++) {
            String[] gt = (String[]) groupTypes.elementAt(i);
            records.addElement(joinRecord(new String[] { GROUP, gt[0], (String) groups.get(gt[0]), gt[1] }));
        }
        for (int i = 0; i < groupEngines.size(); i++) {
            String[] ge = (String[]) groupEngines.elementAt(i);
            records.addElement(joinRecord(new String[] { GROUP_ENGINE, ge[0], ge[1], ge[2], ge[3] }));
        }
        // partners values are never null, so the PARTNER record always has three fields.
        for (int i = 0; i < partnerOrder.size(); i++) {
            String id = (String) partnerOrder.elementAt(i);
            records.addElement(joinRecord(new String[] { PARTNER, id, (String) partners.get(id) }));
        }
        for (int i = 0; i < partnerGroups.size(); i++) {
            String[] pg = (String[]) partnerGroups.elementAt(i);
            records.addElement(joinRecord(new String[] { PARTNER_GROUP, pg[0], pg[1], pg[2], pg[3] }));
        }
        String[] result = new String[records.size()];
        records.copyInto(result);
        return result;
    }

    static String[] splitRecord(String record)
    {
        Vector fields = new Vector();
        // Asking for the delimiters as tokens is what keeps empty fields: "A||B" yields A, |, |,
        // B, and the second | closes an empty field, giving A, "", B.
        StringTokenizer st = new StringTokenizer(record, "|", true);
        String field = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Each '|' closes the pending field and starts an empty one, so a record always has
            // one more field than it has '|' characters. An empty record gives one field "".
            if (token.equals("|")) {
                fields.addElement(field);
                field = "";
            }
            else
                field = token;
        }
        // The last field has no '|' after it and is added here; a trailing '|' therefore yields a
        // final "" field.
        fields.addElement(field);
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    static String joinRecord(String[] fields)
    {
        StringBuffer record = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0)
                record.append('|');
            // Null fields are written as "", so after a round trip through parseConfiguration a
            // null becomes an empty string. A field that contains '|' would come back as more
            // fields, so the round trip keeps the count only when no field contains one.
            record.append(fields[i] == null ? "" : fields[i]);
        }
        return record.toString();
    }

    /**
     * Sends the configuration to the server.
     */
    public void saveAll()
    {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_SaveConfiguration");
        // The whole configuration is sent at once, in the order formatConfiguration produces.
        cmd.setStringArrayParameter("Param0", formatConfiguration());
        if (!cmd.execute())
            showError(DecMgrConstants.DataSaveFail);
        else if (catlet != null)
            catlet.displayStatusBarMessage(DecMgrConstants.DataSaveSuccessful);
    }

    /**
     * Sends a file (an attribute mask edited by the user) to the exchange server, under its own
     * name, and makes it the attribute mask of the partner, group and exchange type selected.
     * @param newFileName the path of the file
     */
    public void saveFileInVault(String newFileName)
    {
        File file = new File(newFileName);
        // When the upload fails, putFile has already shown the error, and the partner group link
        // keeps its previous mask.
        if (!putFile(file))
            return;
        // Uses the selection stored earlier by setDataToServer (cases 7 and 9), so those must have
        // run first. setPartnerGroupFile changes nothing when no link matches, in which case the
        // file is on the server but is recorded nowhere.
        setPartnerGroupFile(currentPartner, currentGroup, currentExchangeType, file.getName());
    }

    private boolean putFile(File file)
    {
        byte[] content;
        try {
            InputStream in = new FileInputStream(file);
            // The buffer is sized from file.length(), read before the data is read.
            content = new byte[(int) file.length()];
            int read = 0;
            // read can return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends (n < 0).
            while (read < content.length) {
                int n = in.read(content, read, content.length - read);
                if (n < 0)
                    break;
                read += n;
            }
            in.close();
        }
        catch (IOException e) {
            showError(DecMgrConstants.DocumentNotFound + " : " + file.getPath());
            return false;
        }
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_PutFile");
        try {
            // Only the name, without its directory, is sent; the server stores the file under that
            // bare name, and the same name is what the callers record.
            cmd.setParameter("Param0", file.getName());
        } catch (ENOVDefinitionAlreadyExistsException e) {
            // Returns false without showing an error, unlike the read and execute failures.
            return false;
        }
        cmd.setByteArrayParameter("Param1", content);
        if (!cmd.execute()) {
            showError(DecMgrConstants.DataSaveFail);
            return false;
        }
        return true;
    }

    /**
     * @return a local copy of a file of the exchange server, or null when the server has none
     */
    private File getFile(String name)
    {
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDM_GetFile");
        try {
            cmd.setParameter("Param0", name);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            return null;
        }
        if (!cmd.execute()) {
            showError(DecMgrConstants.DocumentNotFound + " : " + name);
            return null;
        }
        byte[] content = cmd.getByteArrayResult("result");
        try {
            // The copy goes to a SupplierChain folder under the JVM temporary directory. mkdirs is
            // called every time, and does nothing when the folder already exists.
            File dir = new File(System.getProperty("java.io.tmpdir"), "SupplierChain");
            dir.mkdirs();
            // Only the last element of the name is kept, so a name with directories lands directly
            // in the folder, and any earlier copy of the same name is overwritten.
            File file = new File(dir, new File(name).getName());
            OutputStream out = new FileOutputStream(file);
            // A null result is written as an empty file, so the caller still gets a File.
            out.write(content == null ? new byte[0] : content);
            out.close();
            return file;
        }
        catch (IOException e) {
            showError(e.getMessage());
            return null;
        }
    }

    private void showError(String message)
    {
        Hashtable data = new Hashtable();
        data.put(DecMgrConstants.ERROR_MSG, message);
        // Errors go out on the same property channel as the data, as a one-entry Hashtable under
        // ERROR_MSG.
        support.firePropertyChange(DecMgrConstants.SHOW_ERROR_MSG, null, data);
    }

    // ---------------------------------------------------------------------------------
    // Configuration
    // ---------------------------------------------------------------------------------

    private void putProtocol(String id, String schema, String library)
    {
        // The id joins the order only the first time; a later put replaces the schema and library
        // and leaves the position unchanged.
        if (!protocols.containsKey(id))
            protocolOrder.addElement(id);
        protocols.put(id, new String[] { schema, library });
    }

    private void putEngine(String id, String[] info)
    {
        if (!engines.containsKey(id))
            engineOrder.addElement(id);
        engines.put(id, info);
    }

    private void putGroup(String id, String protocol, String exchangeType)
    {
        if (!groups.containsKey(id))
            groupOrder.addElement(id);
        // The protocol is overwritten on every call, so the protocol of the last GROUP record or
        // creation for an id wins.
        groups.put(id, protocol);
        // Adds the exchange type unless the pair is already present, so repeating a group with the
        // same type does not duplicate it.
        if (indexOf(groupTypes, new String[] { id, exchangeType }) < 0)
            groupTypes.addElement(new String[] { id, exchangeType });
    }

    private void putPartner(String id, String mappingFile)
    {
        if (!partners.containsKey(id))
            partnerOrder.addElement(id);
        // Null is stored as "" so that getMappingFile and formatConfiguration never meet a null
        // value.
        partners.put(id, mappingFile == null ? "" : mappingFile);
    }

    /**
     * @return the index of the first entry whose first fields equal the key, or -1
     */
    private static int indexOf(Vector entries, String[] key)
    {
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            boolean same = true;
            // Only the first key.length fields are compared, and a null key field matches
            // anything. For example, {null, null, "E1"} matches every group engine whose engine is
            // E1. The key must not be longer than the entries it is compared with.
            for (int j = 0; j < key.length && same; j++)
                same = (key[j] == null) || key[j].equals(entry[j]);
            if (same)
                return i;
        }
        return -1;
    }

    /**
     * Removes every entry whose first fields equal the key (null fields match anything).
     */
    private static void removeAll(Vector entries, String[] key)
    {
        int index;
        // Each removal shifts the later entries, so the scan restarts from the start until no
        // entry matches.
        while ((index = indexOf(entries, key)) >= 0)
            entries.removeElementAt(index);
    }

    /**
     * @return field (column) of the entries whose first fields equal the key, without duplicates
     */
    private static String[] select(Vector entries, String[] key, int column)
    {
        Vector result = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = (String[]) entries.elementAt(i);
            boolean same = true;
            for (int j = 0; j < key.length && same; j++)
                same = (key[j] == null) || key[j].equals(entry[j]);
            // Duplicates are dropped and the first-seen order is kept. For example, groupTypes
            // {G1, EXPORT}, {G2, IMPORT}, {G1, IMPORT} with key {G1} and column 1 give EXPORT,
            // IMPORT.
            if (same && !result.contains(entry[column]))
                result.addElement(entry[column]);
        }
        return toArray(result);
    }

    private static String[] toArray(Vector v)
    {
        String[] array = new String[v.size()];
        v.copyInto(array);
        return array;
    }

    public String[] getProtocolIDs()
    {
        return toArray(protocolOrder);
    }

    /**
     * @return the engines of the protocol, or all the engines when the protocol is null
     */
    public String[] getEngineIDs(String protocol)
    {
        Vector result = new Vector();
        for (int i = 0; i < engineOrder.size(); i++) {
            String id = (String) engineOrder.elementAt(i);
            // Field 0 of an engine's info is its protocol. An engine created with no protocol
            // selected holds "", so it is listed only for a null or "" protocol.
            if (protocol == null || protocol.equals(((String[]) engines.get(id))[0]))
                result.addElement(id);
        }
        return toArray(result);
    }

    /**
     * @return the partner groups of the protocol, or all of them when the protocol is null
     */
    public String[] getPartnerGroupIDs(String protocol)
    {
        Vector result = new Vector();
        for (int i = 0; i < groupOrder.size(); i++) {
            String id = (String) groupOrder.elementAt(i);
            // groups values are never null (putGroup receives "" when no protocol is selected), so
            // a null protocol lists every group and any other value is an exact match.
            if (protocol == null || protocol.equals(groups.get(id)))
                result.addElement(id);
        }
        return toArray(result);
    }

    public String[] getExchangeTypes(String group)
    {
        // A null group matches every group, so the result is then every exchange type in use.
        return select(groupTypes, new String[] { group }, 1);
    }

    /**
     * @return the engines that the group runs for the exchange type (any type when null)
     */
    public String[] getEngineIDsOfGroup(String group, String exchangeType)
    {
        return select(groupEngines, new String[] { group, exchangeType }, 2);
    }

    /**
     * @return the groups that run the engine
     */
    public String[] getPartnerGroupIDsOfEngine(String engine)
    {
        Vector result = new Vector();
        for (int i = 0; i < groupEngines.size(); i++) {
            String[] ge = (String[]) groupEngines.elementAt(i);
            // The engine is the third field of a group engine entry; the group id is taken once
            // even when it runs the engine for several exchange types.
            if (ge[2].equals(engine) && !result.contains(ge[0]))
                result.addElement(ge[0]);
        }
        return toArray(result);
    }

    public String[] getPartnerIDs()
    {
        return toArray(partnerOrder);
    }

    /**
     * @return the partners of the group for the exchange type (any type when null)
     */
    public String[] getPartnerIDsOfGroup(String group, String exchangeType)
    {
        Vector result = new Vector();
        for (int i = 0; i < partnerGroups.size(); i++) {
            String[] pg = (String[]) partnerGroups.elementAt(i);
            // The group is matched with equals on the stored value, so a null group matches
            // nothing and gives an empty list, unlike the null-tolerant select used elsewhere.
            if (pg[1].equals(group) && (exchangeType == null || exchangeType.equals(pg[2]))
                && !result.contains(pg[0]))
                result.addElement(pg[0]);
        }
        return toArray(result);
    }

    /**
     * @return the groups of the partner for the exchange type (any type when null)
     */
    public String[] getPartnerGroupIDsOfPartner(String partner, String exchangeType)
    {
        // The null in the middle lets any group match, so only the partner and, when given, the
        // exchange type filter the links.
        return select(partnerGroups, new String[] { partner, null, exchangeType }, 1);
    }

    /**
     * @return the attribute mask file of the partner in the group for the exchange type, or ""
     */
    public String getAttributeMaskFile(String partner, String group, String exchangeType)
    {
        // Null arguments match anything, so with no exchange type selected this returns the mask
        // of the first link of that partner and group, whatever its type.
        int index = indexOf(partnerGroups, new String[] { partner, group, exchangeType });
        return (index < 0) ? "" : ((String[]) partnerGroups.elementAt(index))[3];
    }

    /**
     * @return the product organisation mapping file of the partner, or ""
     */
    public String getMappingFile(String partner)
    {
        // A null partner is checked first because Hashtable.get throws on a null key.
        String file = (partner == null) ? null : (String) partners.get(partner);
        return (file == null) ? "" : file;
    }

    private void setPartnerGroupFile(String partner, String group, String exchangeType, String file)
    {
        int index = indexOf(partnerGroups, new String[] { partner, group, exchangeType });
        // Only the first matching link is changed. Because null fields match anything, a null
        // exchange type changes the first link of that partner and group.
        if (index >= 0)
            ((String[]) partnerGroups.elementAt(index))[3] = file;
    }

    // ---------------------------------------------------------------------------------
    // Data sent to the views
    // ---------------------------------------------------------------------------------

    private void sendToView(String key, String[] values)
    {
        Hashtable data = new Hashtable();
        data.put(key, values);
        // Each call sends one list under its key; the panel tells lists apart by that key.
        support.firePropertyChange(DecMgrConstants.SEND_DATA_TO_VIEW, null, data);
    }

    private void sendToCommandView(Hashtable data)
    {
        support.firePropertyChange(DecMgrConstants.SEND_DATA_TO_COMMAND_VIEW, null, data);
    }

    private void sendToCommandView(String key, String[] values)
    {
        Hashtable data = new Hashtable();
        data.put(key, values);
        sendToCommandView(data);
    }

    /**
     * Tells the administrator panel that a list changed; it asks the list again.
     * @param list DecMgrConstants S_PROTOCOL_IDS, S_ENGINE_IDS, S_PARTNER_GROUP_IDS or
     *        S_PARTNER_IDS
     */
    private void updateView(String list)
    {
        Hashtable data = new Hashtable();
        data.put(DecMgrConstants.DATA_UPDATED, list);
        support.firePropertyChange(DecMgrConstants.UPDATE_VIEW, null, data);
    }

    private static String get(Hashtable data, String key)
    {
        // A missing key and a null data both give null, which the callers treat as "nothing
        // selected".
        return (data == null) ? null : (String) data.get(key);
    }

    private static String[] one(String value)
    {
        // Views always get a one-element array, with null turned into "".
        return new String[] { value == null ? "" : value };
    }

    /**
     * Information on the engine: type, implementation name, field, max entities.
     */
    private Hashtable engineInfo(String engine)
    {
        Hashtable data = new Hashtable();
        // An unknown engine gives an empty Hashtable; getMoreInfoFromModel then sends nothing,
        // while case 3 of setDataToServer still fires it.
        String[] info = (String[]) engines.get(engine);
        if (info != null) {
            data.put(DecMgrConstants.S_ENGINE_TYPE, one(info[1]));
            data.put(DecMgrConstants.S_IMPLEMENTATION_NAME, one(info[2]));
            data.put(DecMgrConstants.S_FIELD, one(info[3]));
            data.put(DecMgrConstants.S_MAX_ENTITIES, one(info[4]));
        }
        return data;
    }

    // Administrator panel

    public void getProtocolIDMain(Hashtable data)
    {
        sendToView(DecMgrConstants.S_PROTOCOL_IDS, getProtocolIDs());
    }

    public void getEngineIDOnProtocolMain(Hashtable data)
    {
        // Stores the protocol before answering, so later dialog calls and creations use it as the
        // current protocol.
        currentProtocol = get(data, DecMgrConstants.S_PROTOCOL_IDS);
        sendToView(DecMgrConstants.S_ENGINE_IDS, getEngineIDs(currentProtocol));
    }

    public void getPartnerGroupOnEngineMain(Hashtable data)
    {
        sendToView(DecMgrConstants.S_PARTNER_GROUP_IDS, getPartnerGroupIDsOfEngine(get(data, DecMgrConstants.S_ENGINE_IDS)));
    }

    public void getEngineIDOnPartnerGroupMain(Hashtable data)
    {
        // A null exchange type lets select match any type, so the engines of every exchange type
        // of the group are listed.
        sendToView(DecMgrConstants.S_ENGINE_IDS, getEngineIDsOfGroup(get(data, DecMgrConstants.S_PARTNER_GROUP_IDS), null));
    }

    public void getPartnerGroupOnProtocolIDMain(Hashtable data)
    {
        currentProtocol = get(data, DecMgrConstants.S_PROTOCOL_IDS);
        sendToView(DecMgrConstants.S_PARTNER_GROUP_IDS, getPartnerGroupIDs(currentProtocol));
    }

    public void getPartnerIDMain(Hashtable data)
    {
        sendToView(DecMgrConstants.S_PARTNER_IDS, getPartnerIDs());
    }

    /**
     * Partners of the group and exchange type. The CATlet also sends here the command states it
     * gives its commands (a COMMAND entry and no group), which have no partner to send.
     */
    public void getPartnerOnPartnerGroupMain(Hashtable data)
    {
        String group = get(data, DecMgrConstants.S_PARTNER_GROUP_IDS);
        // Returns early for the command state messages, which carry no group, so the panel does
        // not get an empty partner list for them.
        if (group == null)
            return;
        // The exchange type is converted from the view's text to the model's before it is matched
        // against the stored links.
        String type = SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE));
        sendToView(DecMgrConstants.S_PARTNER_IDS, getPartnerIDsOfGroup(group, type));
    }

    /**
     * Passes the state (COMMAND entry: ENABLE, DISABLE, VISIBLE, INVISIBLE) to the commands.
     */
    public void setCommandState(Hashtable data)
    {
        // Every registered DecMgrListener gets the data as a DecMgrEvent with the code 36; nothing
        // in the model changes.
        fireDecMgrEvent(36, data);
    }

    /**
     * Takes a selection or a value of the administrator panel.
     * @param whatIsChanged 1 protocol, 3 and 8 engine, 5 partner group, 7 partner, 9 exchange type
     *        of the group, 110 attribute mask file of the partner, 112 edition of the attribute
     *        mask file, 113 mapping file of the partner, 114 edition of the mapping file
     */
    public void setDataToServer(int whatIsChanged, Hashtable data)
    {
        SupplierChainTrace.println("DecMgrModel.setDataToServer " + whatIsChanged);
        switch (whatIsChanged) {
        case 1:
            // A protocol that is unknown, or null, sends an empty schema name rather than nothing,
            // so the view field is cleared.
            currentProtocol = get(data, DecMgrConstants.S_PROTOCOL_IDS);
            String[] protocol = (String[]) protocols.get(currentProtocol);
            sendToView(DecMgrConstants.S_SCHEMA_NAME, one(protocol == null ? "" : protocol[0]));
            break;
        case 3:
        case 8:
            currentEngine = get(data, DecMgrConstants.S_ENGINE_IDS);
            // Both codes store the engine; only 3 sends its information back to the panel.
            if (whatIsChanged == 3)
                support.firePropertyChange(DecMgrConstants.SEND_DATA_TO_VIEW, null, engineInfo(currentEngine));
            break;
        case 5:
            currentGroup = get(data, DecMgrConstants.S_PARTNER_GROUP_IDS);
            // The panel gets the group's exchange types, from which a later case 9 takes the
            // current one.
            sendToView(DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE, getExchangeTypes(currentGroup));
            break;
        case 7:
            currentPartner = get(data, DecMgrConstants.S_PARTNER_IDS);
            Hashtable files = new Hashtable();
            // Reads the group and exchange type stored by cases 5 and 9; while they are null the
            // first link of the partner is used (see getAttributeMaskFile).
            files.put(DecMgrConstants.S_ATBMASK_BASE, one(getAttributeMaskFile(currentPartner, currentGroup, currentExchangeType)));
            files.put(DecMgrConstants.S_POMAPPING_BASE, one(getMappingFile(currentPartner)));
            support.firePropertyChange(DecMgrConstants.SEND_DATA_TO_VIEW, null, files);
            break;
        case 9:
            currentGroup = get(data, DecMgrConstants.S_PARTNER_GROUP_IDS);
            // Only stores the pair, with the exchange type as received from the panel; it is read
            // later by case 7 and by saveFileInVault.
            currentExchangeType = get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE);
            break;
        case 110:
            // Uploads the file named in the data and then records its bare name for the partner,
            // group and exchange type carried in the same data, not for the stored selection. A
            // failed upload leaves the link unchanged.
            File mask = new File(get(data, DecMgrConstants.S_ATBMASK));
            if (putFile(mask))
                setPartnerGroupFile(get(data, DecMgrConstants.S_PARTNER_IDS), get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
                                    SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)),
                                    mask.getName());
            break;
        case 113:
            File mapping = new File(get(data, DecMgrConstants.S_POMAPPING));
            // The mapping is recorded only for a partner that already exists, so an unknown
            // partner gets no entry even after a successful upload.
            if (putFile(mapping) && partners.containsKey(get(data, DecMgrConstants.S_PARTNER_IDS)))
                partners.put(get(data, DecMgrConstants.S_PARTNER_IDS), mapping.getName());
            break;
        case 112:
        case 114:
            // 112 reads the name under S_ATBMASK and 114 under S_POMAPPING; the same choice picks
            // the kind given to the editor.
            String name = get(data, whatIsChanged == 112 ? DecMgrConstants.S_ATBMASK : DecMgrConstants.S_POMAPPING);
            File local = getFile(name);
            // No editor opens when the download failed (getFile returned null after showing the
            // error) or when setCatlet has not been called.
            if (local != null && catlet != null) {
                EditXMLFileCommand edit = new EditXMLFileCommand(local, whatIsChanged == 112 ? "ATBMASK" : "POMAPPING", catlet);
                edit.setMasterCATlet(catlet);
                edit.initialize();
                edit.start();
            }
            break;
        default:
            break;
        }
    }

    // Dialogs of the commands

    public void getProtocolIDMainForCommand()
    {
        sendToCommandView(DecMgrConstants.S_PROTOCOL_IDS, getProtocolIDs());
    }

    public void getEngineIDMainForCommand()
    {
        sendToCommandView(DecMgrConstants.S_ENGINE_IDS, getEngineIDs(null));
    }

    public void getEngineIDOnProtocolMainForCommand()
    {
        // Uses the protocol stored by the panel, which may be null; getEngineIDs then lists every
        // engine.
        sendToCommandView(DecMgrConstants.S_ENGINE_IDS, getEngineIDs(currentProtocol));
    }

    public void getPartnerGroupIDMainForCommand()
    {
        sendToCommandView(DecMgrConstants.S_PARTNER_GROUP_IDS, getPartnerGroupIDs(null));
    }

    public void getPartnerGroupIDOnProtocolMainForCommand()
    {
        // As for the engines, a null current protocol lists every partner group.
        sendToCommandView(DecMgrConstants.S_PARTNER_GROUP_IDS, getPartnerGroupIDs(currentProtocol));
    }

    public void getPartnerIDMainForCommand()
    {
        sendToCommandView(DecMgrConstants.S_PARTNER_IDS, getPartnerIDs());
    }

    public void getEngineIDOnPartnerGroupMainForCommand(Hashtable data)
    {
        // The exchange type is converted from view to model text; with no type in the data the
        // engines of every type are sent.
        sendToCommandView(DecMgrConstants.S_ENGINE_IDS, getEngineIDsOfGroup(get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
            SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE))));
    }

    public void getPartnerIDOnPartnerGroupMainForCommand(Hashtable data)
    {
        sendToCommandView(DecMgrConstants.S_PARTNER_IDS, getPartnerIDsOfGroup(get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
            SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE))));
    }

    /**
     * What a command dialog needs on its selection: on an engine its type, implementation name,
     * field and max entities; on a protocol its schema and library; on a partner group its
     * exchange types (with an exchange type: its engines and partners); on a partner its groups.
     */
    public void getMoreInfoFromModel(int whatIsChanged, Hashtable data)
    {
        String engine = get(data, DecMgrConstants.S_ENGINE_IDS);
        String protocol = get(data, DecMgrConstants.S_PROTOCOL_IDS);
        String group = get(data, DecMgrConstants.S_PARTNER_GROUP_IDS);
        String partner = get(data, DecMgrConstants.S_PARTNER_IDS);
        String type = get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE);
        Hashtable answer = new Hashtable();
        // Only the first key present is answered, in the order engine, protocol, group, partner.
        // For example, data with both an engine and a group gets only the engine information.
        if (engine != null)
            answer = engineInfo(engine);
        else if (protocol != null) {
            String[] info = (String[]) protocols.get(protocol);
            if (info != null) {
                answer.put(DecMgrConstants.S_SCHEMA_NAME, one(info[0]));
                answer.put(DecMgrConstants.S_LIBRARY_NAME, one(info[1]));
            }
        }
        else if (group != null && type == null)
            answer.put(DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE, getExchangeTypes(group));
        else if (group != null) {
            String modelType = SupplierChainCATlet.translatTheTextFromViewToModel(type);
            answer.put(DecMgrConstants.S_ENGINE_IDS, getEngineIDsOfGroup(group, modelType));
            answer.put(DecMgrConstants.S_PARTNER_IDS, getPartnerIDsOfGroup(group, modelType));
        }
        else if (partner != null)
            answer.put(DecMgrConstants.S_PARTNER_GROUP_IDS, getPartnerGroupIDsOfPartner(partner, null));
        // Nothing is sent when the lookup found nothing, such as an unknown engine or protocol.
        if (!answer.isEmpty())
            sendToCommandView(answer);
    }

    // Changes made by the commands

    public void createProtocolID(Hashtable data)
    {
        // Creating an existing id replaces its schema and library and keeps its place in the list.
        putProtocol(get(data, DecMgrConstants.S_PROTOCOL_IDS), get(data, DecMgrConstants.S_SCHEMA_NAME),
                    get(data, DecMgrConstants.S_LIBRARY_NAME));
        updateView(DecMgrConstants.S_PROTOCOL_IDS);
    }

    /**
     * Removes the protocol with its engines and its partner groups.
     */
    public void removeProtocolID(Hashtable data)
    {
        String protocol = get(data, DecMgrConstants.S_PROTOCOL_IDS);
        // The protocol is removed first; its engines and groups still name it, so the lookups
        // below still find them.
        protocols.remove(protocol);
        protocolOrder.removeElement(protocol);
        // The ids are copied into a new array before the removal loop, so removing from
        // engineOrder does not disturb the iteration. With no protocol in the data, protocol is
        // null and both lookups return every engine and every group, so all of them are removed.
        String[] protocolEngines = getEngineIDs(protocol);
        for (int i = 0; i < protocolEngines.length; i++)
            removeEngine(protocolEngines[i]);
        String[] protocolGroups = getPartnerGroupIDs(protocol);
        for (int i = 0; i < protocolGroups.length; i++)
            removeGroup(protocolGroups[i], null);
        updateView(DecMgrConstants.S_PROTOCOL_IDS);
    }

    /**
     * The engine belongs to the protocol selected in the administrator panel.
     */
    public void createEngineID(Hashtable data)
    {
        // The protocol comes from the panel selection, not from the data, and "" when none is
        // selected. Creating an existing id replaces its information and keeps its place.
        putEngine(get(data, DecMgrConstants.S_ENGINE_IDS), new String[] {
            currentProtocol == null ? "" : currentProtocol, get(data, DecMgrConstants.S_ENGINE_TYPE),
            get(data, DecMgrConstants.S_IMPLEMENTATION_NAME), get(data, DecMgrConstants.S_FIELD),
            get(data, DecMgrConstants.S_MAX_ENTITIES) });
        updateView(DecMgrConstants.S_ENGINE_IDS);
    }

    public void removeEngineID(Hashtable data)
    {
        removeEngine(get(data, DecMgrConstants.S_ENGINE_IDS));
        updateView(DecMgrConstants.S_ENGINE_IDS);
    }

    private void removeEngine(String engine)
    {
        engines.remove(engine);
        engineOrder.removeElement(engine);
        // Also removes the engine's links with every group and exchange type, since the key
        // matches only on the third field.
        removeAll(groupEngines, new String[] { null, null, engine });
    }

    /**
     * The group belongs to the protocol selected in the administrator panel; creating an existing
     * group adds the exchange type to it.
     */
    public void createPartnerGroupID(Hashtable data)
    {
        // The exchange type is converted from view to model text before it is stored.
        putGroup(get(data, DecMgrConstants.S_PARTNER_GROUP_IDS), currentProtocol == null ? "" : currentProtocol,
                 SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)));
        updateView(DecMgrConstants.S_PARTNER_GROUP_IDS);
    }

    /**
     * Removes the exchange type from the group, and the group when it has no exchange type left.
     */
    public void removePartnerGroupID(Hashtable data)
    {
        removeGroup(get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
                    SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)));
        updateView(DecMgrConstants.S_PARTNER_GROUP_IDS);
    }

    /**
     * @param exchangeType the exchange type to remove, null for all of them
     */
    private void removeGroup(String group, String exchangeType)
    {
        // Removes in this order: the exchange type, the engine links for that type, then every
        // partner's link to the group for that type. With a null type all of them go.
        removeAll(groupTypes, new String[] { group, exchangeType });
        removeAll(groupEngines, new String[] { group, exchangeType });
        removeAll(partnerGroups, new String[] { null, group, exchangeType });
        // The group itself is dropped only once no exchange type is left. Example: G1 with EXPORT
        // and IMPORT, removing EXPORT keeps G1 with IMPORT.
        if (getExchangeTypes(group).length == 0) {
            groups.remove(group);
            groupOrder.removeElement(group);
        }
    }

    public void createPartnerID(Hashtable data)
    {
        // Starts with an empty mapping file; an existing id keeps its place and has its mapping
        // reset to "".
        putPartner(get(data, DecMgrConstants.S_PARTNER_IDS), "");
        updateView(DecMgrConstants.S_PARTNER_IDS);
    }

    public void removePartnerID(Hashtable data)
    {
        String partner = get(data, DecMgrConstants.S_PARTNER_IDS);
        partners.remove(partner);
        partnerOrder.removeElement(partner);
        // A key of one field matches the partner column only, so every link of the partner goes,
        // whatever the group or type.
        removeAll(partnerGroups, new String[] { partner });
        updateView(DecMgrConstants.S_PARTNER_IDS);
    }

    public void addEngineOnPartnerGroup(Hashtable data)
    {
        // The kind is read under the literal key "ENGINE_KIND", not under a DecMgrConstants key.
        String[] entry = new String[] { get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
            SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)),
            get(data, DecMgrConstants.S_ENGINE_IDS), get(data, "ENGINE_KIND") };
        // Duplicates are judged on group, exchange type and engine only, so adding an existing
        // link keeps its old kind.
        if (indexOf(groupEngines, new String[] { entry[0], entry[1], entry[2] }) < 0)
            groupEngines.addElement(entry);
        updateView(DecMgrConstants.S_ENGINE_IDS);
    }

    public void removeEngineOnPartnerGroup(Hashtable data)
    {
        removeAll(groupEngines, new String[] { get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
            SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)),
            get(data, DecMgrConstants.S_ENGINE_IDS) });
        updateView(DecMgrConstants.S_ENGINE_IDS);
    }

    public void addPartnerGroupOnPartner(Hashtable data)
    {
        // A new link starts with an empty attribute mask file.
        String[] entry = new String[] { get(data, DecMgrConstants.S_PARTNER_IDS), get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
            SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)), "" };
        // An existing link for the same partner, group and type is kept with its current mask, and
        // the new one is dropped.
        if (indexOf(partnerGroups, new String[] { entry[0], entry[1], entry[2] }) < 0)
            partnerGroups.addElement(entry);
        updateView(DecMgrConstants.S_PARTNER_IDS);
    }

    public void removePartnerGroupOnPartner(Hashtable data)
    {
        // A null exchange type in the data, after conversion, matches every type, removing all
        // links of the partner with that group.
        removeAll(partnerGroups, new String[] { get(data, DecMgrConstants.S_PARTNER_IDS), get(data, DecMgrConstants.S_PARTNER_GROUP_IDS),
            SupplierChainCATlet.translatTheTextFromViewToModel(get(data, DecMgrConstants.S_PARTNER_GROUP_EXCHANGE_TYPE)) });
        updateView(DecMgrConstants.S_PARTNER_IDS);
    }

    // ---------------------------------------------------------------------------------
    // Listeners: the command headers
    // ---------------------------------------------------------------------------------

    public synchronized void addDecMgrListener(DecMgrListener l)
    {
        listenerList.addElement(l);
    }

    public synchronized void removeDecMgrListener(DecMgrListener l)
    {
        listenerList.removeElement(l);
    }

    public void fireDecMgrEvent(int whatIsChanged, Hashtable data)
    {
        Vector targets;
        synchronized (this) {
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener may add or remove listeners during dispatch without affecting the current
            // round.
            targets = (Vector) listenerList.clone();
        }
        DecMgrEvent event = new DecMgrEvent(this, whatIsChanged, data);
        // One event object is shared by all listeners, which are called in registration order.
        for (int i = 0; i < targets.size(); i++)
            ((DecMgrListener) targets.elementAt(i)).decMgrDataChanged(event);
    }
}
