/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The static command
 * OpenFilterGraph of Static_VPM1: the filter of the product structures, as the classic VPM1
 * client's filter (vpm1.psnfilter: PSNFilterServer, the managers of its dialog) asks for it, by
 * its _Command:
 *   GetDef2  the filter definition of the server and its texts: _DefPath and _DefStr, the file
 *            psnfilter/FilterDefinition.xml of the data folder (its root FilterDefinition, read by
 *            the client's managers); _DefNLSStr, the texts of its identifiers in the language
 *            _Language (psnfilter/FilterDefinition_<language>.properties, else
 *            psnfilter/FilterDefinition.properties); _DfsPath and _DfsStr, the defaults of the
 *            user (psnfilter/<user>.FilterDefaults.xml, empty until saved), _SaveDfs 1; _Cfgable
 *            0, _CHList empty and _VPMFilters empty (the parts have no configurations and the
 *            server no filter libraries), _ExpandStepper 0; _Status the error, empty when none;
 *   SaveDfs  writes _DfsStr as the defaults of the user, at the _DfsPath GetDef2 gave;
 *   Open     the filtered expand of a node (the part of _VpmUuid reached through the links of
 *            _Clinks, 16 hexadecimal digits each) by the settings _FilterSettings (root
 *            FilterSettings, as the client's managers write them), _level levels deep (1024 for
 *            all, 0 for a search); the answer, _Expand_Res (its _DefaultValue), is read by the
 *            client's ExpandHandler and ExpandVpm: the separators, the parts used (a record each:
 *            its number, its identifier, then name and value of each attribute of the parts),
 *            then the occurrences shown, in depth-first order (a record each: its number, the
 *            number of its part, the number of its parent occurrence, 0 for the node, its depth,
 *            the table PART_LIST, its link, its transformation, then its timestamp, 1 when it is
 *            to be selected, colour, icon and number of custom attributes); when no node of the
 *            client's tree is given (_CollapseNeeded 0), _Load_Res (its _Root) holds the node
 *            itself, as a record of the same form.
 * The settings the stand-in applies:
 *   AttributeFilter  its query items (QueryItem), combined by its operator (and, or): a
 *                    predefined query (type predefined) is the PredefQuery of the definition of
 *                    its id, whose attribute query holds the lines of a query of VPM1Query
 *                    (separated by #endl#) where %1, %2... stand for the values of the item; a
 *                    custom query (type custom) holds those lines itself (Body2). In mode in, the
 *                    occurrences whose part meets them are shown, with the path to them; in mode
 *                    out, those are left out with all below them;
 *   Operation        Expand (the level), or Search: the occurrences of the parts of its Part
 *                    elements (their id, the identifier of the part) are shown with the path to
 *                    them, and selected.
 * The stand-in's parts have no geometry nor configurations, and the server no filter libraries:
 * settings with a volume (VolumeFilter), configuration items (ConfigItem) or filters of the
 * filter groups (FilterGroupItem) fail with a message that says so.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VPM1Filter
{
    /** The command and its inputs, as VPM1Commands declares the static commands. */
    static final String COMMAND = "OpenFilterGraph";
    static final String[] INPUTS = { COMMAND, "_Command", "_Language", "_VpmUuid", "_GraphID", "_DfsPath", "_DfsStr", "_Clinks",
                                     "_FilterSettings", "_level", "_CollapseNeeded", "_XMLVersion", "_expandStatusNeeded",
                                     "_assemblyNodeSupported" };
    /** The folder of the filter files, in the data folder. */
    static final String FOLDER = "psnfilter";
    static final String DEFINITION = "FilterDefinition";
    /** The level that stands for all levels. */
    static final int ALL_LEVELS = 1024;
    /** The depth below which no structure is read. */
    static final int MAX_DEPTH = 64;
    /** Separators of the filtered expand: field, record, section (none of them special to a regular expression). */
    static final char FIELD = '\u00a4';
    static final char RECORD = '\u00b6';
    static final char SECTION = '\u00a7';

    private final VPM1Commands commands;
    private final ProductDataStore store;
    private final String user;

    public VPM1Filter(VPM1Commands commands, String user)
    {
        this.commands = commands;
        this.store = commands.getStore();
        this.user = user;
    }

    public void run(VPM1Call call) throws CATSpecException, IOException
    {
        String command = call.getString("_Command");
        if ("GetDef2".equals(command))
            definition(call);
        else if ("SaveDfs".equals(command))
            saveDefaults(call);
        else if ("Open".equals(command))
            open(call);
        else
            call.fail(1, "Unknown request", "The server has no " + COMMAND + " request " + command + ".");
    }

    private File folder()
    {
        return new File(store.getFolder(), FOLDER);
    }

    /** The defaults file of the user. */
    private File defaults()
    {
        return new File(folder(), user + ".FilterDefaults.xml");
    }

    private static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    // ------------------------------------------------------------------
    // GetDef2, SaveDfs

    private void definition(VPM1Call call) throws CATSpecException, IOException
    {
        File definition = new File(folder(), DEFINITION + ".xml");
        if (!definition.isFile()) {
            call.setString("_Status", "The server has no filter definition (" + definition.getPath() + ").");
            return;
        }
        StoredObject part = store.get(VPM1Query.storeIdentifier(String.valueOf(call.getString("_VpmUuid"))));
        if (part == null) {
            call.setString("_Status", "The server has no part " + call.getString("_VpmUuid") + ".");
            return;
        }
        File texts = new File(folder(), DEFINITION + "_" + call.getString("_Language") + ".properties");
        if (!texts.isFile())
            texts = new File(folder(), DEFINITION + ".properties");
        File defaults = defaults();
        call.setString("_DefPath", definition.getPath());
        call.setString("_DefStr", read(definition));
        call.setString("_DefNLSStr", texts.isFile() ? read(texts) : "");
        call.setString("_SaveDfs", "1");
        call.setString("_DfsPath", defaults.getPath());
        call.setString("_DfsStr", defaults.isFile() ? read(defaults) : "");
        call.setString("_Cfgable", "0");
        call.setStringList("_CHList", new String[0]);
        call.setString("_VPMFilters", "");
        call.setString("_ExpandStepper", "0");
        call.setString("_Status", "");
    }

    private void saveDefaults(VPM1Call call) throws CATSpecException, IOException
    {
        File defaults = defaults();
        if (!defaults.getPath().equals(call.getString("_DfsPath"))) {
            call.setString("_Status", "The defaults of " + user + " are kept in " + defaults.getPath() + ".");
            return;
        }
        String text = call.getString("_DfsStr");
        defaults.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(defaults);
        try {
            out.write((text == null ? "" : text).getBytes("UTF-8"));
        } finally {
            out.close();
        }
        call.setString("_Status", "");
    }

    // ------------------------------------------------------------------
    // Open

    /** What the settings ask for. */
    private class Settings
    {
        /** The queries of the attribute filter (each the lines of a VPM1Query). */
        final Vector queries = new Vector();
        boolean or = false;
        boolean out = false;
        /** The store identifiers of the parts searched, null when expanding. */
        Vector searched = null;

        /** Whether the part of an occurrence meets the queries (combined by the operator). */
        boolean meets(StoredObject part, VPM1Schema.Type type)
        {
            boolean all = true;
            boolean any = false;
            for (int i = 0; i < queries.size(); i++) {
                boolean one = type != null && new VPM1Query(store, (String[]) queries.elementAt(i)).matches(part, type);
                all = all && one;
                any = any || one;
            }
            return or ? any : all;
        }
    }

    private void open(VPM1Call call) throws CATSpecException, IOException
    {
        String identifier = call.getString("_VpmUuid");
        StoredObject node = (identifier == null) ? null : store.get(VPM1Query.storeIdentifier(identifier));
        String links = call.getString("_Clinks");
        for (int i = 0; node != null && links != null && i + 16 <= links.length(); i += 16) {
            String link = links.substring(i, i + 16).toLowerCase();
            StoredObject instance = VPM1Query.instanceOfLink(store, link);
            node = (instance == null || instance.getReference() == null) ? null : store.get(instance.getReference());
        }
        if (node == null) {
            call.fail(1, "Unknown node", "The server has no node " + identifier + " " + links + ".");
            return;
        }
        Settings settings;
        try {
            settings = settings(call.getString("_FilterSettings"));
        } catch (IllegalArgumentException e) {
            call.fail(1, "Filter not applied", e.getMessage());
            return;
        } catch (Exception e) {
            call.fail(1, "Filter not read", "The filter settings cannot be read: " + e.getMessage());
            return;
        }
        int level = 1;
        try {
            level = Integer.parseInt(call.getString("_level").trim());
        } catch (RuntimeException ignored) {
        }
        if (settings.searched == null && level <= 0)
            level = 1;
        if (settings.searched != null || level >= ALL_LEVELS)
            level = MAX_DEPTH;

        VPM1Schema schema = commands.getDictionary().getSchema();
        Vector parts = new Vector();
        parts.addElement(node);
        StringBuffer records = new StringBuffer();
        occurrences(node, 1, 0, level, settings, schema, parts, records, new int[] { 0 });
        VPM1Schema.Type type = schema.getType(node.getEnvironment(), VPM1Schema.PART_LIST);
        StringBuffer answer = new StringBuffer();
        answer.append(FIELD).append(RECORD).append(SECTION);
        for (int i = 0; i < parts.size(); i++)
            answer.append(part(i + 1, (StoredObject) parts.elementAt(i), type)).append(RECORD);
        answer.append(SECTION).append(records);
        // The node itself, when the client has no node of its tree for it.
        if ("0".equals(call.getString("_CollapseNeeded"))) {
            CATSpecObject load = call.addValue("_Load_Res");
            VPM1Call.setProperty(load, "_Root", values(node, type));
        }
        CATSpecObject result = call.addValue("_Expand_Res");
        VPM1Call.setProperty(result, "_DefaultValue", answer.toString());
    }

    /** The record of a part: its number, its identifier, then name and value of each attribute. */
    private String part(int number, StoredObject part, VPM1Schema.Type type)
    {
        return number + values(part, type);
    }

    /** The identifier of a part, then name and value of each attribute, each after a separator. */
    private String values(StoredObject part, VPM1Schema.Type type)
    {
        StringBuffer record = new StringBuffer();
        record.append(FIELD).append(VPM1Query.identifier(part.getEnvironment(), part.getType(), part));
        for (int j = 0; type != null && j < type.attributes.length; j++)
            record.append(FIELD).append(type.attributes[j].name).append(FIELD)
                  .append(clean(VPM1Query.valueOf(store, part, type.attributes[j].name)));
        return record.toString();
    }

    /**
     * Writes the records of the occurrences shown below a part (its instances, at a depth; none
     * below the level), the parts they use added to the parts; whether one of them, at any depth,
     * is wanted (searched and found, or meeting the queries in mode in).
     */
    private boolean occurrences(StoredObject part, int depth, int parentSlot, int level, Settings settings, VPM1Schema schema,
                                Vector parts, StringBuffer records, int[] count)
    {
        if (depth > MAX_DEPTH)
            return false;
        StoredObject[] instances = commands.instancesOf(part);
        boolean wantedBelow = false;
        for (int i = 0; i < instances.length; i++) {
            StoredObject child = store.get(instances[i].getReference());
            if (child == null)
                continue;
            VPM1Schema.Type type = schema.getType(child.getEnvironment(), VPM1Schema.PART_LIST);
            boolean meets = settings.queries.size() > 0 && settings.meets(child, type);
            if (settings.out && meets)
                continue;
            boolean wanted;
            if (settings.searched != null)
                wanted = settings.searched.contains(child.getUUID()) && (settings.out || settings.queries.size() == 0 || meets);
            else
                wanted = settings.out || settings.queries.size() == 0 || meets;
            int slot = ++count[0];
            int length = records.length();
            int partCount = parts.size();
            if (!parts.contains(child))
                parts.addElement(child);
            records.append(slot).append(FIELD).append(parts.indexOf(child) + 1).append(FIELD).append(parentSlot).append(FIELD)
                   .append(depth).append(FIELD).append(VPM1Schema.PART_LIST).append(FIELD).append(VPM1Query.linkOf(instances[i]))
                   .append(FIELD);
            for (int j = 0; j < VPM1Commands.IDENTITY.length; j++)
                records.append(VPM1Commands.IDENTITY[j]).append(FIELD);
            records.append('0').append(FIELD).append(settings.searched != null && wanted ? '1' : '0').append(FIELD)
                   .append(FIELD).append(FIELD).append('0').append(RECORD);
            boolean below = occurrences(child, depth + 1, slot, level, settings, schema, parts, records, count);
            if (wanted || below)
                wantedBelow = true;
            if (depth > level || !(wanted || below)) {
                // Below the level, or neither it nor anything below it is wanted: it is not shown.
                records.setLength(length);
                parts.setSize(partCount);
                count[0] = slot - 1;
            }
        }
        return wantedBelow;
    }

    /** The settings sent, read as the client's managers write them. */
    private Settings settings(String text) throws Exception
    {
        Settings settings = new Settings();
        if (text == null || text.trim().length() == 0)
            return settings;
        Element root = parse(text).getDocumentElement();
        if (root.getElementsByTagName("VolumeFilter").getLength() > 0)
            throw new IllegalArgumentException("The parts of the server have no geometry: the volume filter cannot be applied.");
        if (root.getElementsByTagName("ConfigItem").getLength() > 0)
            throw new IllegalArgumentException("The parts of the server have no configurations: the configuration filter cannot be applied.");
        if (root.getElementsByTagName("FilterGroupItem").getLength() > 0)
            throw new IllegalArgumentException("The server has no filter libraries: the filters of the filter groups cannot be applied.");

        NodeList attributeFilters = root.getElementsByTagName("AttributeFilter");
        if (attributeFilters.getLength() > 0) {
            Element filter = (Element) attributeFilters.item(0);
            settings.or = "or".equalsIgnoreCase(filter.getAttribute("operator"));
            settings.out = "out".equalsIgnoreCase(filter.getAttribute("mode"));
            NodeList items = filter.getElementsByTagName("QueryItem");
            Hashtable predefined = null;
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                String lines;
                if ("custom".equals(item.getAttribute("type"))) {
                    NodeList bodies = item.getElementsByTagName("Body2");
                    lines = bodies.getLength() == 0 ? "" : bodies.item(0).getTextContent();
                }
                else {
                    if (predefined == null)
                        predefined = predefinedQueries();
                    lines = (String) predefined.get(item.getAttribute("id"));
                    if (lines == null)
                        throw new IllegalArgumentException("The filter definition has no query " + item.getAttribute("id") + ".");
                    String[] values = item.hasAttribute("values") ? item.getAttribute("values").split(";", -1) : new String[0];
                    for (int v = values.length; v >= 1; v--)
                        lines = lines.replace("%" + v, values[v - 1]);
                }
                settings.queries.addElement(lines.split("#endl#"));
            }
        }

        NodeList searches = root.getElementsByTagName("Search");
        if (searches.getLength() > 0 && "true".equals(((Element) searches.item(0)).getAttribute("selected"))) {
            settings.searched = new Vector();
            NodeList searched = ((Element) searches.item(0)).getElementsByTagName("Part");
            for (int i = 0; i < searched.getLength(); i++)
                settings.searched.addElement(VPM1Query.storeIdentifier(((Element) searched.item(i)).getAttribute("id")));
        }
        return settings;
    }

    /** The predefined queries of the definition: id to the lines of its query attribute. */
    private Hashtable predefinedQueries() throws Exception
    {
        Hashtable queries = new Hashtable();
        File definition = new File(folder(), DEFINITION + ".xml");
        if (!definition.isFile())
            return queries;
        NodeList list = parse(read(definition)).getDocumentElement().getElementsByTagName("PredefQuery");
        for (int i = 0; i < list.getLength(); i++) {
            Element query = (Element) list.item(i);
            queries.put(query.getAttribute("id"), query.getAttribute("query"));
        }
        return queries;
    }

    private static Document parse(String text) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    /** A value without the separators of the filtered expand. */
    private static String clean(String text)
    {
        return text.replace(FIELD, ' ').replace(RECORD, ' ').replace(SECTION, ' ');
    }
}
