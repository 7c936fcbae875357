/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The catalogs of the document directory (CatalogModel) and the Aspect parts database
 * the catalog search and the aspect properties ask (AspectModel), on the store:
 *
 *   CATCatalogChapter      a chapter, named, aggregated under its parent chapter (none for a root
 *                          chapter)
 *   CATCatalogKeyword      a keyword of a chapter, aggregated under it: its type
 *                          (V_keyword_type) and default values (V_default_values)
 *   CATCatalogDescription  an object catalogued in a chapter, aggregated under it and built on the
 *                          object, named by it, with its keyword values (one attribute a keyword),
 *                          answered as plain strings as the standard parts helpers read them
 *
 * VDDDocDirMethod (Param0 the XNodes, Param1 the method, Param2 its NAME=VALUE parameters separated
 * by ';'; Result the XNodes answered), for the catalog methods:
 *   getRootChapters            the root chapters
 *   createChapter              NAME, under the chapter of Param0 (a root chapter without one)
 *   getChildren                the sub chapters and descriptions of the chapter
 *   getDefinition              for each chapter of Param0, its XNode holding one node a keyword
 *                              (named by it, typed by its type)
 *   addKeyword                 NAME, KEYWORD_TYPE, DEFAULT_VALUES, on the last chapter of Param0;
 *                              its definition
 *   getKeywordTypes            one node a type of keyword; getDisplayUnits: none
 *   catalogObjectByAttributes  Param0 the object, then an XNode named by the chapter whose node
 *                              holds the keyword values; the description
 *   search                     QUERY, SEARCH_MODE (KEYWORD: KEYWORD=value terms joined by AND,
 *                              alternatives joined by OR, * for any characters; TEXT: a text that a
 *                              keyword value holds), ATTRIBUTES (the keywords answered): the
 *                              descriptions of the last chapter of Param0 and of its sub chapters
 *                              that match, each one XNode of the object catalogued (named, typed
 *                              and identified by it) whose one node holds the values of the
 *                              keywords asked, in their order
 *   getCatalogWhereUsed        the chapters the object of Param0 is catalogued in
 *   getLinkedObjectsProperties the objects the descriptions of Param0 are built on
 *
 * The Aspect database is the catalogs: a class of parts is a chapter, its attributes are the
 * chapter's keywords and its parts the objects catalogued in it.
 *   EDD_Asp_QueryAspect  iDataXNode named by the class, whose node holds the attribute values
 *                        looked for (* for any characters); oXNode one node a part that has them,
 *                        with all the attributes of the class, named by the class
 *   EDD_Asp_GetCount     the same; oXNode named by the number of parts
 *   EDD_Asp_FetchMore    oXNode with no node (every part is answered at once)
 *   EDD_Asp_Disconnect   nothing to do
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CatalogCommands
{
    static final String CHAPTER = "CATCatalogChapter";
    static final String KEYWORD = "CATCatalogKeyword";
    static final String DESCRIPTION = "CATCatalogDescription";
    static final String KEYWORD_TYPE = "V_keyword_type";
    static final String DEFAULT_VALUES = "V_default_values";
    static final String[] KEYWORD_TYPES = { "String", "Integer", "Real", "Boolean" };
    static final String TEXT_MODE = "TEXT";

    private final ProductDataStore store;
    private final XNodeMapper mapper;

    public CatalogCommands(ProductDataStore store, XNodeMapper mapper)
    {
        this.store = store;
        this.mapper = mapper;
    }

    /** Runs a catalog method or an Aspect command; false for any other. */
    boolean run(CommandCall call) throws IOException
    {
        String name = call.getName();
        if (name.startsWith("EDD_Asp_"))
            return aspect(call, name.substring("EDD_Asp_".length()));
        if (!name.equals("VDDDocDirMethod"))
            return false;
        String method = call.getString("Param1", "");
        Hashtable parameters = parameters(call.getString("Param2", ""));
        XNode[] xnodes = (XNode[]) call.getStreamed("Param0");
        if (xnodes == null)
            xnodes = new XNode[0];
        XNode[] result;
        if (method.equals("getRootChapters"))
            result = toXNodes(chapters(null));
        else if (method.equals("createChapter"))
            result = createChapter(call, xnodes, (String) parameters.get("NAME"));
        else if (method.equals("getChildren"))
            result = children(call, xnodes);
        else if (method.equals("getDefinition"))
            result = definitions(call, xnodes);
        else if (method.equals("addKeyword"))
            result = addKeyword(call, xnodes, parameters);
        else if (method.equals("getKeywordTypes")) {
            result = new XNode[KEYWORD_TYPES.length];
            for (int i = 0; i < result.length; i++)
                result[i] = new XNode(KEYWORD_TYPES[i], KEYWORD, new Node[0]);
        }
        else if (method.equals("getDisplayUnits"))
            result = new XNode[0];
        else if (method.equals("catalogObjectByAttributes"))
            result = catalog(call, xnodes);
        else if (method.equals("search"))
            result = search(call, xnodes, parameters);
        else if (method.equals("getCatalogWhereUsed"))
            result = whereUsed(call, xnodes);
        else if (method.equals("getLinkedObjectsProperties"))
            result = linkedObjects(xnodes);
        else
            return false;
        if (result != null && !call.failed())
            call.setOutput("Result", new XNodeSeqStreamerLT(result));
        return true;
    }

    private static Hashtable parameters(String text)
    {
        Hashtable parameters = new Hashtable();
        StringTokenizer st = new StringTokenizer(text, ";");
        while (st.hasMoreTokens()) {
            String pair = st.nextToken();
            int at = pair.indexOf('=');
            if (at > 0)
                parameters.put(pair.substring(0, at).trim(), pair.substring(at + 1));
        }
        return parameters;
    }

    // ------------------------------------------------------------------
    // Chapters and keywords

    /** The chapters under a chapter, or the root chapters when it is null. */
    private StoredObject[] chapters(StoredObject parent)
    {
        StoredObject[] all = (parent == null) ? store.query(new String[] { CHAPTER }, null, true) : store.children(parent.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++)
            if (all[i].getType().equals(CHAPTER) && (parent != null || all[i].getFather() == null))
                found.addElement(all[i]);
        return toArray(found);
    }

    private StoredObject[] under(StoredObject chapter, String type)
    {
        StoredObject[] children = store.children(chapter.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < children.length; i++)
            if (children[i].getType().equals(type))
                found.addElement(children[i]);
        return toArray(found);
    }

    /** The chapter an XNode names (by uuid, else by name). */
    private StoredObject chapter(XNode xnode)
    {
        Node[] nodes = VariantData.nodes(xnode);
        for (int i = nodes.length - 1; i >= 0; i--) {
            StoredObject object = store.get(nodes[i].UUID);
            if (object != null && object.getType().equals(CHAPTER))
                return object;
        }
        return named(xnode.Name);
    }

    private StoredObject named(String name)
    {
        StoredObject[] chapters = store.query(new String[] { CHAPTER }, null, true);
        for (int i = 0; i < chapters.length; i++)
            if (chapters[i].getName().equals(name))
                return chapters[i];
        return null;
    }

    private StoredObject last(CommandCall call, XNode[] xnodes)
    {
        StoredObject chapter = (xnodes.length == 0) ? null : chapter(xnodes[xnodes.length - 1]);
        if (chapter == null)
            call.fail("The chapter is not found in the catalogs.");
        return chapter;
    }

    private XNode[] createChapter(CommandCall call, XNode[] xnodes, String name) throws IOException
    {
        if (name == null || name.trim().length() == 0) {
            call.fail("The chapter has no name.");
            return null;
        }
        StoredObject parent = null;
        if (xnodes.length > 0 && (parent = last(call, xnodes)) == null)
            return null;
        StoredObject[] siblings = chapters(parent);
        for (int i = 0; i < siblings.length; i++) {
            if (siblings[i].getName().equals(name)) {
                call.fail("A chapter " + name + " already exists there.");
                return null;
            }
        }
        StoredObject chapter = new StoredObject(store.newUUID(), CHAPTER);
        chapter.setName(name);
        chapter.setEnvironment("CATALOG");
        if (parent != null)
            chapter.setFather(parent.getUUID());
        store.add(chapter);
        return new XNode[] { mapper.toXNode(chapter, 0) };
    }

    private XNode[] children(CommandCall call, XNode[] xnodes)
    {
        StoredObject chapter = last(call, xnodes);
        if (chapter == null)
            return null;
        Vector found = new Vector();
        StoredObject[] list = chapters(chapter);
        for (int i = 0; i < list.length; i++)
            found.addElement(list[i]);
        list = under(chapter, DESCRIPTION);
        for (int i = 0; i < list.length; i++)
            found.addElement(list[i]);
        return toXNodes(toArray(found));
    }

    /** The XNode of a chapter holding one node a keyword. */
    private XNode definition(StoredObject chapter)
    {
        StoredObject[] keywords = under(chapter, KEYWORD);
        Node[] nodes = new Node[keywords.length];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = mapper.toNode(keywords[i], 1);
            nodes[i].Name = keywords[i].getName();
            nodes[i].Type = VariantData.value(keywords[i], KEYWORD_TYPE);
        }
        return new XNode(chapter.getName(), CHAPTER, chapter.getEnvironment(), nodes);
    }

    private XNode[] definitions(CommandCall call, XNode[] xnodes)
    {
        XNode[] result = new XNode[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject chapter = chapter(xnodes[i]);
            if (chapter == null) {
                call.fail("The chapter " + xnodes[i].Name + " is not found in the catalogs.");
                return null;
            }
            result[i] = definition(chapter);
        }
        return result;
    }

    private XNode[] addKeyword(CommandCall call, XNode[] xnodes, Hashtable parameters) throws IOException
    {
        StoredObject chapter = last(call, xnodes);
        if (chapter == null)
            return null;
        String name = (String) parameters.get("NAME");
        if (name == null || name.trim().length() == 0) {
            call.fail("The keyword has no name.");
            return null;
        }
        StoredObject[] keywords = under(chapter, KEYWORD);
        for (int i = 0; i < keywords.length; i++) {
            if (keywords[i].getName().equals(name)) {
                call.fail("The chapter " + chapter.getName() + " has a keyword " + name + " already.");
                return null;
            }
        }
        StoredObject keyword = new StoredObject(store.newUUID(), KEYWORD);
        keyword.setName(name);
        keyword.setEnvironment(chapter.getEnvironment());
        keyword.setFather(chapter.getUUID());
        String type = (String) parameters.get("KEYWORD_TYPE");
        keyword.setAttribute(KEYWORD_TYPE, AttributeValue.text(type == null || type.length() == 0 ? KEYWORD_TYPES[0] : type));
        String defaults = (String) parameters.get("DEFAULT_VALUES");
        if (defaults != null && defaults.length() > 0)
            keyword.setAttribute(DEFAULT_VALUES, AttributeValue.text(defaults));
        store.add(keyword);
        return new XNode[] { definition(chapter) };
    }

    // ------------------------------------------------------------------
    // Catalogued objects

    private XNode[] catalog(CommandCall call, XNode[] xnodes) throws IOException
    {
        if (xnodes.length < 2) {
            call.fail("The object to catalog or its chapter is missing.");
            return null;
        }
        StoredObject object = mapper.target(xnodes[0]);
        if (object == null) {
            call.fail("The object " + xnodes[0].Name + " is not found in the database.");
            return null;
        }
        StoredObject chapter = named(xnodes[1].Name);
        if (chapter == null) {
            call.fail("The chapter " + xnodes[1].Name + " is not found in the catalogs.");
            return null;
        }
        StoredObject description = new StoredObject(store.newUUID(), DESCRIPTION);
        description.setName(object.getName());
        description.setEnvironment(chapter.getEnvironment());
        description.setFather(chapter.getUUID());
        description.setReference(object.getUUID());
        StoredObject[] keywords = under(chapter, KEYWORD);
        Node[] values = VariantData.nodes(xnodes[1]);
        for (int k = 0; k < keywords.length; k++) {
            ProductAttribute value = (values.length == 0) ? null : VariantData.attribute(values[0], keywords[k].getName());
            if (value != null)
                description.setAttribute(keywords[k].getName(), AttributeValue.fromAny(value.Value));
        }
        store.add(description);
        return new XNode[] { mapper.toXNode(description, 0) };
    }

    /** The descriptions of a chapter and of the chapters under it. */
    private void descriptions(StoredObject chapter, Vector found)
    {
        StoredObject[] list = under(chapter, DESCRIPTION);
        for (int i = 0; i < list.length; i++)
            found.addElement(list[i]);
        list = chapters(chapter);
        for (int i = 0; i < list.length; i++)
            descriptions(list[i], found);
    }

    private XNode[] search(CommandCall call, XNode[] xnodes, Hashtable parameters)
    {
        StoredObject chapter = last(call, xnodes);
        if (chapter == null)
            return null;
        String query = (String) parameters.get("QUERY");
        boolean text = TEXT_MODE.equals(parameters.get("SEARCH_MODE"));
        Vector asked = new Vector();
        StringTokenizer st = new StringTokenizer((String) (parameters.get("ATTRIBUTES") == null ? "" : parameters.get("ATTRIBUTES")), ",");
        while (st.hasMoreTokens())
            asked.addElement(st.nextToken());
        Vector all = new Vector();
        descriptions(chapter, all);
        Vector found = new Vector();
        for (int i = 0; i < all.size(); i++) {
            StoredObject description = (StoredObject) all.elementAt(i);
            if (!(text ? holds(description, query) : meets(description, query)))
                continue;
            StoredObject object = store.get(description.getReference());
            if (object == null)
                continue;
            found.addElement(record(object, description, asked, object.getName()));
        }
        XNode[] result = new XNode[found.size()];
        found.copyInto(result);
        return result;
    }

    /** One XNode of the object catalogued whose one node holds the keyword values asked. */
    private XNode record(StoredObject object, StoredObject description, Vector keywords, String name)
    {
        ProductAttribute[] attributes = new ProductAttribute[keywords.size()];
        for (int k = 0; k < attributes.length; k++) {
            AttributeValue value = description.getAttribute((String) keywords.elementAt(k));
            attributes[k] = new ProductAttribute((String) keywords.elementAt(k), new AttributeValue(AttributeValue.STRING,
                new String[] { value == null ? "" : value.getText() }).toAny());
        }
        Node node = new Node(ProductDataStore.fromHex(object.getUUID()), new byte[0], name, attributes,
                             new ProductAttribute[0], object.getType(), object.getType(), (short) 0, 0, expandedType.EXPANDED);
        return new XNode(name, object.getType(), object.getEnvironment(), new Node[] { node });
    }

    /** Whether a description meets a keyword query: K=v terms joined by AND, alternatives by OR. */
    private static boolean meets(StoredObject description, String query)
    {
        if (query == null || query.trim().length() == 0)
            return true;
        String[] alternatives = split(query, " OR ");
        for (int a = 0; a < alternatives.length; a++) {
            String[] terms = split(alternatives[a], " AND ");
            boolean all = true;
            for (int t = 0; t < terms.length && all; t++) {
                int at = terms[t].indexOf('=');
                if (at <= 0)
                    return false;
                AttributeValue value = description.getAttribute(terms[t].substring(0, at).trim());
                all = ProductDataStore.like(value == null ? "" : value.getText(), terms[t].substring(at + 1).trim(), false);
            }
            if (all)
                return true;
        }
        return false;
    }

    /** Whether a keyword value of a description holds the text. */
    private static boolean holds(StoredObject description, String query)
    {
        if (query == null || query.trim().length() == 0)
            return true;
        String wanted = query.trim().toLowerCase();
        String[] names = description.getAttributeNames();
        for (int i = 0; i < names.length; i++)
            if (description.getAttribute(names[i]).getText().toLowerCase().indexOf(wanted) >= 0)
                return true;
        return false;
    }

    private static String[] split(String text, String separator)
    {
        Vector parts = new Vector();
        int from = 0;
        for (int at = text.indexOf(separator); at >= 0; at = text.indexOf(separator, from)) {
            parts.addElement(text.substring(from, at));
            from = at + separator.length();
        }
        parts.addElement(text.substring(from));
        String[] list = new String[parts.size()];
        parts.copyInto(list);
        return list;
    }

    private XNode[] whereUsed(CommandCall call, XNode[] xnodes)
    {
        StoredObject object = (xnodes.length == 0) ? null : mapper.target(xnodes[0]);
        if (object == null) {
            call.fail("The object is not found in the database.");
            return null;
        }
        StoredObject[] built = store.builtOn(object.getUUID());
        Vector found = new Vector();
        for (int i = 0; i < built.length; i++) {
            StoredObject chapter = built[i].getType().equals(DESCRIPTION) ? store.get(built[i].getFather()) : null;
            if (chapter != null && !found.contains(chapter))
                found.addElement(chapter);
        }
        return toXNodes(toArray(found));
    }

    private XNode[] linkedObjects(XNode[] xnodes)
    {
        Vector found = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            StoredObject description = mapper.target(xnodes[i]);
            StoredObject object = (description == null) ? null : store.get(description.getReference());
            if (object != null)
                found.addElement(object);
        }
        return toXNodes(toArray(found));
    }

    // ------------------------------------------------------------------
    // The Aspect database

    private boolean aspect(CommandCall call, String command)
    {
        if (command.equals("Disconnect"))
            return true;
        if (command.equals("FetchMore")) {
            call.setOutput("oXNode", new XNodeStreamerLT(new XNode("", "", new Node[0])));
            return true;
        }
        if (!command.equals("QueryAspect") && !command.equals("GetCount"))
            return false;
        XNode data = (XNode) call.getStreamed("iDataXNode");
        StoredObject chapter = (data == null) ? null : named(data.Name);
        if (chapter == null) {
            call.fail("The Aspect database has no class " + (data == null ? "" : data.Name) + ".");
            return true;
        }
        Node[] nodes = VariantData.nodes(data);
        ProductAttribute[] wanted = (nodes.length == 0 || nodes[0].AttributeList == null) ? new ProductAttribute[0] : nodes[0].AttributeList;
        StoredObject[] keywords = under(chapter, KEYWORD);
        Vector names = new Vector();
        for (int k = 0; k < keywords.length; k++)
            names.addElement(keywords[k].getName());
        Vector parts = new Vector();
        StoredObject[] descriptions = under(chapter, DESCRIPTION);
        for (int i = 0; i < descriptions.length; i++) {
            boolean all = true;
            for (int w = 0; w < wanted.length && all; w++) {
                String value = AttributeValue.fromAny(wanted[w].Value).getText();
                AttributeValue held = descriptions[i].getAttribute(wanted[w].Name);
                all = value.length() == 0 || ProductDataStore.like(held == null ? "" : held.getText(), value, false);
            }
            StoredObject object = all ? store.get(descriptions[i].getReference()) : null;
            if (object != null)
                parts.addElement(record(object, descriptions[i], names, chapter.getName()).Nodes[0]);
        }
        Node[] records = new Node[command.equals("GetCount") ? 0 : parts.size()];
        if (records.length > 0)
            parts.copyInto(records);
        String name = command.equals("GetCount") ? String.valueOf(parts.size()) : chapter.getName();
        call.setOutput("oXNode", new XNodeStreamerLT(new XNode(name, chapter.getName(), records)));
        return true;
    }

    // ------------------------------------------------------------------

    private XNode[] toXNodes(StoredObject[] objects)
    {
        XNode[] xnodes = new XNode[objects.length];
        for (int i = 0; i < xnodes.length; i++)
            xnodes[i] = mapper.toXNode(objects[i], 0);
        return xnodes;
    }

    private static StoredObject[] toArray(Vector vector)
    {
        StoredObject[] list = new StoredObject[vector.size()];
        vector.copyInto(list);
        return list;
    }
}
