/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The static command RuleMgr of
 * Static_VPM1, as the client's rule manager (vpm1.rulemgr.server.RuleMgrServer) calls it: the
 * configuration dictionaries of the database, the corporate one (_dic_part_uuid "default:Corporate")
 * and one per part (_dic_part_uuid the VPM identifier of the part), each made of options,
 * categories, rules, packages, option sets and compatibility matrices.
 *   get_dictionary  the whole dictionary in _dictionary;
 *   check_op        whether the action _action may be done on the objects _objects (_check_status
 *                   1 or 0): a creation always, an import of objects of the corporate dictionary
 *                   into a part's, any other action on objects the dictionary has;
 *   do_op           does the action: creates, renames, edits, deletes the objects, makes the user
 *                   their owner, imports them from the corporate dictionary (replacing those of the
 *                   same name when _overwrite is 1), or changes the rows (option sets) of the
 *                   matrix _matrix; then sends back in _dictionary the objects of the classes it
 *                   changed;
 *   check_def       checks the definition _definition of the rule or package _object: a rule is
 *                   "if (condition) then consequence", a package a consequence, made of the
 *                   options of the dictionary (Category::Option) joined by and, or (rules only),
 *                   .not. and parentheses; _check_status 1 or 0, _check_message what is wrong.
 * A request that can't be done sets _status to the reason.
 * The objects are stored objects of the type of their class (VPM1CfgRule...), in the environment
 * "RuleMgr:<dictionary>" (Corporate, or the identifier of the part in the store), named by their
 * id, whose attributes are those of their XML elements: the client's, see XMLUtils.
 */
package com.lanvebex.standin.productdata;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VPM1RuleManager
{
    /** The classes of the objects, in the order the client decodes them. */
    public static final String[] CLASSES = {
        "VPM1CfgOption", "VPM1CfgCategory", "VPM1CfgRule", "VPM1CfgPackage", "VPM1CfgOptionSet", "VPM1CfgCompatMatrix"
    };
    public static final String OPTION = "VPM1CfgOption";
    public static final String RULE = "VPM1CfgRule";
    public static final String PACKAGE = "VPM1CfgPackage";
    public static final String OPTION_SET = "VPM1CfgOptionSet";
    public static final String MATRIX = "VPM1CfgCompatMatrix";
    /** The dictionary of the database. */
    public static final String CORPORATE = "Corporate";
    /** The identifier the client gives the corporate dictionary. */
    static final String CORPORATE_ID = "default:Corporate";
    /** Separator of the names of the option sets of a matrix (theirs hold ';'). */
    static final String ROWS = "|";

    /** The kinds of actions, by the action codes of the client (VPM1CfgDicoRulesAction). */
    static final int CREATE = 0, RENAME = 1, DELETE = 2, EDIT = 3, OWNER = 4, IMPORT = 5, EDIT_ROWS = 6;

    private final ProductDataStore store;
    private final String user;
    private final String organization;
    private final DocumentBuilder builder;

    public VPM1RuleManager(ProductDataStore store, String user, String organization) throws Exception
    {
        this.store = store;
        this.user = user == null ? "" : user;
        this.organization = organization == null ? "" : organization;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        builder = factory.newDocumentBuilder();
    }

    /** The environment of the objects of a dictionary. */
    public static String environment(String dictionary)
    {
        return "RuleMgr:" + dictionary;
    }

    /** Answers a RuleMgr call. */
    public void run(VPM1Call call) throws Exception
    {
        String request = call.getString("_request");
        String dictionary = dictionaryOf(call.getString("_dic_part_uuid"));
        String status = "";
        if (dictionary == null)
            status = "No part " + call.getString("_dic_part_uuid") + " in the database";
        else if ("get_dictionary".equals(request))
            call.setString("_dictionary", encode(dictionary, CLASSES));
        else if ("check_op".equals(request))
            call.setString("_check_status", checkOperation(dictionary, action(call), elements(call.getString("_objects"))) ? "1" : "0");
        else if ("do_op".equals(request)) {
            Vector changed = new Vector();
            status = applyOperation(dictionary, call, changed);
            String[] classes = CLASSES;
            if (!changed.isEmpty()) {
                classes = new String[changed.size()];
                changed.copyInto(classes);
            }
            call.setString("_dictionary", status.length() == 0 ? encode(dictionary, classes) : "");
        }
        else if ("check_def".equals(request)) {
            Element[] objects = elements(call.getString("_object"));
            String kind = objects.length == 0 ? RULE : objects[0].getTagName();
            String message = checkDefinition(dictionary, kind, call.getString("_definition"));
            call.setString("_check_status", message == null ? "1" : "0");
            call.setString("_check_message", message == null ? "The definition is correct." : message);
        }
        else
            status = "Unknown RuleMgr request " + request;
        call.setString("_status", status);
    }

    /** The dictionary of a _dic_part_uuid: Corporate, or the part's identifier in the store. */
    String dictionaryOf(String partIdentifier)
    {
        if (partIdentifier == null || partIdentifier.length() == 0 || CORPORATE_ID.equals(partIdentifier))
            return CORPORATE;
        String identifier = VPM1Query.storeIdentifier(partIdentifier);
        return store.get(identifier) == null ? null : identifier;
    }

    /** The kind of the action of a call (CREATE...), -1 for an unknown one. */
    static int action(VPM1Call call)
    {
        int code;
        try {
            code = Integer.parseInt(call.getString("_action").trim());
        } catch (RuntimeException e) {
            return -1;
        }
        if (code >= 0 && code < 12)
            return code % 6;
        int[] matrix = { CREATE, RENAME, DELETE, EDIT, EDIT_ROWS, OWNER, IMPORT };
        return (code >= 12 && code < 19) ? matrix[code - 12] : -1;
    }

    // ------------------------------------------------------------------
    // Requests

    /** Whether an action may be done on objects (class and id each). */
    boolean checkOperation(String dictionary, int action, Element[] objects)
    {
        if (action == CREATE)
            return true;
        if (action < 0 || objects.length == 0)
            return false;
        String from = (action == IMPORT) ? CORPORATE : dictionary;
        if (action == IMPORT && dictionary.equals(CORPORATE))
            return false;
        for (int i = 0; i < objects.length; i++)
            if (find(from, objects[i].getTagName(), objects[i].getAttribute("id")) == null)
                return false;
        return true;
    }

    /** Does the action of a do_op call; the classes it changed are added to changed. */
    String applyOperation(String dictionary, VPM1Call call, Vector changed) throws IOException
    {
        int action = action(call);
        Element[] old = elements(call.getString("_objects"));
        Element[] added = elements(call.getString("_newobjs"));
        boolean overwrite = "1".equals(call.getString("_overwrite"));
        if (action == EDIT_ROWS)
            return editRows(dictionary, elements(call.getString("_matrix")), old, added, changed);
        if (action == CREATE || action == IMPORT && added.length > 0) {
            for (int i = 0; i < added.length; i++) {
                StoredObject present = find(dictionary, added[i].getTagName(), idOf(added[i]));
                if (present != null && !overwrite)
                    return added[i].getTagName().substring(7) + " " + idOf(added[i]) + " already exists";
                if (present != null)
                    store.remove(present.getUUID());
                add(dictionary, added[i], null, changed);
            }
        }
        else if (action == RENAME || action == EDIT) {
            if (old.length != added.length)
                return "The objects to change and their new values don't match";
            for (int i = 0; i < old.length; i++) {
                StoredObject present = find(dictionary, old[i].getTagName(), old[i].getAttribute("id"));
                if (present == null)
                    return "No " + old[i].getTagName().substring(7) + " " + old[i].getAttribute("id");
                StoredObject other = find(dictionary, added[i].getTagName(), idOf(added[i]));
                if (other != null && other != present)
                    return added[i].getTagName().substring(7) + " " + idOf(added[i]) + " already exists";
                store.remove(present.getUUID());
                add(dictionary, added[i], present, changed);
            }
        }
        else if (action == DELETE || action == OWNER) {
            for (int i = 0; i < old.length; i++) {
                StoredObject present = find(dictionary, old[i].getTagName(), old[i].getAttribute("id"));
                if (present == null)
                    return "No " + old[i].getTagName().substring(7) + " " + old[i].getAttribute("id");
                if (action == DELETE)
                    store.remove(present.getUUID());
                else
                    present.setAttribute("own", AttributeValue.text(user));
                changed(changed, present.getType());
            }
        }
        else if (action == IMPORT) {
            if (dictionary.equals(CORPORATE))
                return "Objects can't be imported into the corporate dictionary";
            for (int i = 0; i < old.length; i++) {
                StoredObject corporate = find(CORPORATE, old[i].getTagName(), old[i].getAttribute("id"));
                if (corporate == null)
                    return "No " + old[i].getTagName().substring(7) + " " + old[i].getAttribute("id") + " in the corporate dictionary";
                StoredObject present = find(dictionary, corporate.getType(), corporate.getName());
                if (present != null && !overwrite)
                    continue;
                if (present != null)
                    store.remove(present.getUUID());
                StoredObject copy = corporate.copy(store.newUUID());
                copy.setEnvironment(environment(dictionary));
                store.add(copy);
                changed(changed, copy.getType());
            }
        }
        else
            return "Unknown RuleMgr action " + call.getString("_action");
        store.changed();
        return "";
    }

    /** Takes the option sets old out of the matrix, and puts those added in. */
    private String editRows(String dictionary, Element[] matrices, Element[] old, Element[] added, Vector changed) throws IOException
    {
        StoredObject matrix = matrices.length == 0 ? null : find(dictionary, MATRIX, matrices[0].getAttribute("id"));
        if (matrix == null)
            return "No compatibility matrix " + (matrices.length == 0 ? "" : matrices[0].getAttribute("id"));
        Vector rows = new Vector();
        String[] names = split(text(matrix, "opt"));
        for (int i = 0; i < names.length; i++)
            rows.addElement(names[i]);
        for (int i = 0; i < old.length; i++) {
            rows.removeElement(idOf(old[i]));
            StoredObject set = find(dictionary, OPTION_SET, idOf(old[i]));
            if (set != null && !usedByOtherMatrix(dictionary, matrix, set.getName()))
                store.remove(set.getUUID());
        }
        for (int i = 0; i < added.length; i++) {
            String name = idOf(added[i]);
            if (rows.contains(name))
                continue;
            if (find(dictionary, OPTION_SET, name) == null)
                add(dictionary, added[i], null, changed);
            rows.addElement(name);
        }
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < rows.size(); i++)
            list.append(ROWS).append(rows.elementAt(i));
        matrix.setAttribute("opt", AttributeValue.text(list.toString()));
        stamp(matrix);
        changed(changed, OPTION_SET);
        changed(changed, MATRIX);
        store.changed();
        return "";
    }

    private boolean usedByOtherMatrix(String dictionary, StoredObject matrix, String set)
    {
        StoredObject[] matrices = objects(dictionary, MATRIX);
        for (int i = 0; i < matrices.length; i++) {
            if (matrices[i] == matrix)
                continue;
            String[] rows = split(text(matrices[i], "opt"));
            for (int j = 0; j < rows.length; j++)
                if (rows[j].equals(set))
                    return true;
        }
        return false;
    }

    /**
     * Stores an object sent by the client: an option set keeps its options in opt (the client
     * sends them as its id); a changed object keeps the owner and organisation of its former
     * self; the user is its updater, now its update time.
     */
    private void add(String dictionary, Element element, StoredObject former, Vector changed) throws IOException
    {
        StoredObject object = new StoredObject(store.newUUID(), element.getTagName());
        object.setEnvironment(environment(dictionary));
        object.setName(idOf(element));
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (!attribute.getNodeName().equals("id"))
                object.setAttribute(attribute.getNodeName(), AttributeValue.text(attribute.getNodeValue()));
        }
        if (element.getTagName().equals(OPTION_SET) && text(object, "opt").length() == 0)
            object.setAttribute("opt", AttributeValue.text(object.getName()));
        object.setAttribute("own", AttributeValue.text(former == null ? user : text(former, "own")));
        object.setAttribute("org", AttributeValue.text(former == null ? organization : text(former, "org")));
        if (former != null && element.getTagName().equals(MATRIX))
            object.setAttribute("opt", AttributeValue.text(text(former, "opt")));
        stamp(object);
        store.add(object);
        changed(changed, object.getType());
    }

    private void stamp(StoredObject object)
    {
        object.setAttribute("upd", AttributeValue.text(user));
        object.setAttribute("dat", AttributeValue.text(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())));
    }

    private static void changed(Vector changed, String type)
    {
        if (!changed.contains(type))
            changed.addElement(type);
    }

    // ------------------------------------------------------------------
    // Definitions

    /**
     * What is wrong with the definition of a rule or package (kind), null when it is right.
     */
    String checkDefinition(String dictionary, String kind, String definition)
    {
        Definition parser = new Definition(dictionary, definition, !kind.equals(PACKAGE));
        try {
            if (kind.equals(PACKAGE))
                parser.expression();
            else {
                parser.expect("if");
                parser.expect("(");
                parser.expression();
                parser.expect(")");
                parser.expect("then");
                parser.expression();
            }
            if (parser.token != null)
                parser.fail("end of the definition");
            return null;
        } catch (IllegalArgumentException wrong) {
            return wrong.getMessage();
        }
    }

    /** A definition read token by token: keywords, parentheses and options (Category::Option). */
    private class Definition
    {
        private final String dictionary;
        private final String text;
        private final boolean orAllowed;
        private int position = 0;
        private int start = 0;
        String token;

        Definition(String dictionary, String text, boolean orAllowed)
        {
            this.dictionary = dictionary;
            this.text = text == null ? "" : text;
            this.orAllowed = orAllowed;
            next();
        }

        void next()
        {
            while (position < text.length() && Character.isWhitespace(text.charAt(position)))
                position++;
            start = position;
            if (position >= text.length()) {
                token = null;
                return;
            }
            char c = text.charAt(position);
            if (c == '(' || c == ')')
                position++;
            else if (text.regionMatches(true, position, ".not.", 0, 5))
                position += 5;
            else
                while (position < text.length() && !Character.isWhitespace(text.charAt(position))
                       && "()".indexOf(text.charAt(position)) < 0 && !text.regionMatches(true, position, ".not.", 0, 5))
                    position++;
            token = text.substring(start, position);
        }

        void expect(String keyword)
        {
            if (token == null || !token.equalsIgnoreCase(keyword))
                fail("\"" + keyword + "\"");
            next();
        }

        /** term { and|or term } */
        void expression()
        {
            term();
            while (token != null && (token.equalsIgnoreCase("and") || orAllowed && token.equalsIgnoreCase("or"))) {
                next();
                term();
            }
        }

        /** .not. term | ( expression ) | option */
        void term()
        {
            if (token == null)
                fail("an option");
            if (token.equalsIgnoreCase(".not.")) {
                next();
                term();
            }
            else if (token.equals("(")) {
                next();
                expression();
                expect(")");
            }
            else {
                int separator = token.indexOf("::");
                if (separator <= 0 || token.equalsIgnoreCase("if") || token.equalsIgnoreCase("then")
                    || token.equalsIgnoreCase("and") || token.equalsIgnoreCase("or"))
                    fail("an option");
                StoredObject option = find(dictionary, OPTION, token.substring(separator + 2));
                if (option == null || !text(option, "cat").equals(token.substring(0, separator)))
                    throw new IllegalArgumentException("Unknown option " + token);
                next();
            }
        }

        void fail(String expected)
        {
            throw new IllegalArgumentException("Syntax error at position " + (start + 1) + ": " + expected + " expected"
                                               + (token == null ? "" : ", \"" + token + "\" found"));
        }
    }

    // ------------------------------------------------------------------
    // Objects and XML

    /** The objects of a class of a dictionary. */
    StoredObject[] objects(String dictionary, String type)
    {
        String environment = environment(dictionary);
        StoredObject[] all = store.list();
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++)
            if (all[i].isA(type) && environment.equals(all[i].getEnvironment()))
                found.addElement(all[i]);
        StoredObject[] list = new StoredObject[found.size()];
        found.copyInto(list);
        return list;
    }

    StoredObject find(String dictionary, String type, String name)
    {
        StoredObject[] list = objects(dictionary, type);
        for (int i = 0; i < list.length; i++)
            if (list[i].getName() != null && list[i].getName().equals(name))
                return list[i];
        return null;
    }

    static String text(StoredObject object, String attribute)
    {
        AttributeValue value = object.getAttribute(attribute);
        return (value == null || value.getText() == null) ? "" : value.getText();
    }

    /** The id of an element; an option set is named by its options. */
    private static String idOf(Element element)
    {
        if (element.getTagName().equals(OPTION_SET) && element.getAttribute("opt").length() > 0)
            return element.getAttribute("opt");
        return element.getAttribute("id");
    }

    /** The names of a list whose first character is its separator. */
    static String[] split(String list)
    {
        if (list.length() == 0)
            return new String[0];
        Vector names = new Vector();
        String separator = list.substring(0, 1);
        int from = 1;
        while (from <= list.length()) {
            int next = list.indexOf(separator, from);
            if (next < 0)
                next = list.length();
            names.addElement(list.substring(from, next));
            from = next + 1;
        }
        String[] array = new String[names.size()];
        names.copyInto(array);
        return array;
    }

    /** The object elements of a document sent by the client; none for "". */
    Element[] elements(String xml)
    {
        Vector found = new Vector();
        if (xml != null && xml.trim().length() > 0) {
            try {
                Document document = builder.parse(new InputSource(new StringReader(xml)));
                NodeList nodes = document.getDocumentElement().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++)
                    if (nodes.item(i) instanceof Element)
                        found.addElement(nodes.item(i));
            } catch (Exception e) {
                throw new IllegalArgumentException("Unreadable objects: " + e.getMessage());
            }
        }
        Element[] list = new Element[found.size()];
        found.copyInto(list);
        return list;
    }

    /**
     * The objects of some classes of a dictionary as the client decodes them: the root
     * VPM1CfgDictionary listing the classes in types, then an element per object.
     */
    String encode(String dictionary, String[] classes) throws IOException
    {
        Document document = builder.newDocument();
        Element root = document.createElement("VPM1CfgDictionary");
        document.appendChild(root);
        StringBuffer types = new StringBuffer();
        for (int c = 0; c < CLASSES.length; c++) {
            boolean listed = false;
            for (int i = 0; i < classes.length; i++)
                listed |= classes[i].equals(CLASSES[c]);
            if (!listed)
                continue;
            types.append(';').append(CLASSES[c]);
            StoredObject[] objects = objects(dictionary, CLASSES[c]);
            for (int i = 0; i < objects.length; i++) {
                Element element = document.createElement(CLASSES[c]);
                element.setAttribute("id", objects[i].getName());
                String[] names = objects[i].getAttributeNames();
                for (int j = 0; j < names.length; j++)
                    element.setAttribute(names[j], text(objects[i], names[j]));
                root.appendChild(element);
            }
        }
        root.setAttribute("types", types.toString());
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
}
