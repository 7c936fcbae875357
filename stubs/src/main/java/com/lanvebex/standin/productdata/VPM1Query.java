/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The queries of the server on
 * its store, as the classic VPM1 client writes them (vpmQueryServices, VPM1QueryStream): a
 * context line #CDMA.<database>.<environment>.<object name>, then conditions TABLE;ATTR;OP;V1;V2;
 * combined in postfix order by the lines AND and OR (a condition alone is kept as is), where ATTR
 * is a column of the type, * for any of its attributes (the simple query: *;*;OP;V1;;) or $COID /
 * $COMPID (the halves of the object's identifier, given as X'<hex>'), and OP one of =, <>, <, >, <=, >=, LIKE (* or % for any text, ? or _ for one
 * character), START WITH, WITH (contains), BETWEEN, IS NULL, IS NOT NULL.
 * The results go back as the client's query lines (QueryServices.parseXml): a column separator and
 * a row separator, the titles, then the rows, each cell and row closed by its separator; the last
 * cell of a row is the object's VPM identifier (database, environment and table, padded to 8, 8
 * and 18 characters, then the 32 hexadecimal digits of its identifier in the store).
 * The objects of a table are the stored objects of that type; the columns of another table (those
 * of the part an instance is made from) are read on the object it is built on.
 */
package com.lanvebex.standin.productdata;

import java.util.Stack;
import java.util.Vector;

public class VPM1Query
{
    public static final String DATABASE = "CATCON";
    public static final char COLUMN = '|';
    public static final char ROW = '^';

    private final ProductDataStore store;
    private String environment = null;
    private String objectName = null;
    private final Vector conditions = new Vector();

    /** A query read from the lines of its stream. */
    public VPM1Query(ProductDataStore store, String[] lines)
    {
        this.store = store;
        for (int i = 0; lines != null && i < lines.length; i++) {
            String line = lines[i] == null ? "" : lines[i].trim();
            if (line.length() == 0)
                continue;
            if (line.startsWith("#")) {
                String[] parts = line.substring(1).split("\\.");
                if (parts.length >= 4) {
                    environment = parts[2];
                    objectName = parts[3];
                }
            }
            else if (line.equals("AND") || line.equals("OR") || line.equals("AND;") || line.equals("OR;"))
                conditions.addElement(line.endsWith(";") ? line.substring(0, line.length() - 1) : line);
            else if (line.indexOf(';') >= 0)
                conditions.addElement(line.split(";", -1));
        }
    }

    public String getEnvironment()
    {
        return environment;
    }

    public String getObjectName()
    {
        return objectName;
    }

    /** The objects of a type that meet the conditions, in the order of the store. */
    public StoredObject[] run(VPM1Schema.Type type)
    {
        StoredObject[] objects = store.list();
        Vector found = new Vector();
        for (int i = 0; i < objects.length; i++)
            if (isOf(objects[i], type) && matches(objects[i], type))
                found.addElement(objects[i]);
        StoredObject[] result = new StoredObject[found.size()];
        found.copyInto(result);
        return result;
    }

    /** Whether a stored object is of a type: its type is the table or the object name of the type. */
    public static boolean isOf(StoredObject object, VPM1Schema.Type type)
    {
        return object.isA(type.table) || object.isA(type.objectName);
    }

    /** Whether an object of a type meets the conditions (all of them when they are not combined). */
    public boolean matches(StoredObject object, VPM1Schema.Type type)
    {
        Stack stack = new Stack();
        for (int i = 0; i < conditions.size(); i++) {
            Object item = conditions.elementAt(i);
            if (item instanceof String) {
                if (stack.size() < 2)
                    continue;
                boolean right = ((Boolean) stack.pop()).booleanValue();
                boolean left = ((Boolean) stack.pop()).booleanValue();
                stack.push(Boolean.valueOf(item.equals("AND") ? left && right : left || right));
            }
            else
                stack.push(Boolean.valueOf(meets(object, type, (String[]) item)));
        }
        boolean all = true;
        while (!stack.isEmpty())
            all = all && ((Boolean) stack.pop()).booleanValue();
        return all;
    }

    private boolean meets(StoredObject object, VPM1Schema.Type type, String[] condition)
    {
        if (condition.length < 3)
            return true;
        String table = condition[0].trim();
        String column = condition[1].trim();
        if (column.equals("*")) {
            for (int i = 0; i < type.attributes.length; i++) {
                String[] one = condition.clone();
                one[0] = type.attributes[i].getTable();
                one[1] = type.attributes[i].getColumn();
                if (meets(object, type, one))
                    return true;
            }
            return false;
        }
        String operator = condition[2].trim().toUpperCase();
        String first = condition.length > 3 ? unquote(condition[3]) : "";
        String second = condition.length > 4 ? unquote(condition[4]) : "";
        String value;
        if (column.equals("$COID"))
            value = "X'" + object.getUUID().substring(0, 16) + "'";
        else if (column.equals("$COMPID"))
            value = "X'" + object.getUUID().substring(16) + "'";
        else
            value = valueOf(store, object, table + "." + column);
        if (operator.equals("IS NULL"))
            return value.length() == 0;
        if (operator.equals("IS NOT NULL"))
            return value.length() > 0;
        if (operator.equals("=") || operator.equals("EQUAL"))
            return value.equalsIgnoreCase(first);
        if (operator.equals("<>") || operator.equals("!="))
            return !value.equalsIgnoreCase(first);
        if (operator.equals("LIKE"))
            return like(value.toUpperCase(), 0, first.toUpperCase(), 0);
        if (operator.equals("START WITH"))
            return value.toUpperCase().startsWith(first.toUpperCase());
        if (operator.equals("WITH"))
            return value.toUpperCase().indexOf(first.toUpperCase()) >= 0;
        if (operator.equals("<"))
            return compare(value, first) < 0;
        if (operator.equals(">"))
            return compare(value, first) > 0;
        if (operator.equals("<="))
            return compare(value, first) <= 0;
        if (operator.equals(">="))
            return compare(value, first) >= 0;
        if (operator.equals("BETWEEN"))
            return compare(value, first) >= 0 && compare(value, second) <= 0;
        return false;
    }

    /** Whether a text matches a pattern from the given positions on. */
    static boolean like(String text, int t, String pattern, int p)
    {
        while (p < pattern.length()) {
            char c = pattern.charAt(p);
            if (c == '*' || c == '%') {
                for (int k = t; k <= text.length(); k++)
                    if (like(text, k, pattern, p + 1))
                        return true;
                return false;
            }
            if (t >= text.length() || (c != '?' && c != '_' && text.charAt(t) != c))
                return false;
            t++;
            p++;
        }
        return t == text.length();
    }

    private static String unquote(String text)
    {
        text = text.trim();
        if (text.length() >= 2 && text.startsWith("'") && text.endsWith("'"))
            return text.substring(1, text.length() - 1);
        return text;
    }

    private static int compare(String a, String b)
    {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException notNumbers) {
            return a.compareToIgnoreCase(b);
        }
    }

    // ------------------------------------------------------------------
    // Values and results

    /**
     * The value of an attribute TABLE.COLUMN of an object: its own, else the one of the object it
     * is built on (the part of an instance); empty when neither has it. A list value gives its
     * texts joined by commas.
     */
    public static String valueOf(ProductDataStore store, StoredObject object, String name)
    {
        for (int depth = 0; object != null && depth < 4; depth++) {
            AttributeValue value = object.getAttribute(name);
            if (value != null) {
                String[] texts = value.getTexts();
                StringBuffer text = new StringBuffer();
                for (int i = 0; i < texts.length; i++)
                    text.append(i == 0 ? "" : ",").append(texts[i]);
                return text.toString();
            }
            object = (object.getReference() == null) ? null : store.get(object.getReference());
        }
        return "";
    }

    /** The VPM identifier of an object of an environment and table. */
    public static String identifier(String environment, String table, StoredObject object)
    {
        return pad(DATABASE, 8) + pad(environment, 8) + pad(table, 18) + object.getUUID();
    }

    /**
     * The store identifier of a VPM identifier: its 32 hexadecimal digits after the database,
     * environment and table (positions 34 to 66), in lower case; the whole text when shorter.
     */
    public static String storeIdentifier(String identifier)
    {
        if (identifier.length() < 66)
            return identifier.trim().toLowerCase();
        return identifier.substring(34, 66).toLowerCase();
    }

    /**
     * The link of an occurrence: the 16 hexadecimal digits after a VPM identifier of 82
     * characters (the part, then the instance it is used by), in lower case; null for a shorter
     * identifier.
     */
    public static String link(String identifier)
    {
        if (identifier == null || identifier.length() < 82)
            return null;
        return identifier.substring(66, 82).toLowerCase();
    }

    /** The link of an instance: the first half of its store identifier. */
    public static String linkOf(StoredObject instance)
    {
        return instance.getUUID().substring(0, 16);
    }

    /** The instance of the store whose link is given, or null. */
    public static StoredObject instanceOfLink(ProductDataStore store, String link)
    {
        StoredObject[] objects = store.list();
        for (int i = 0; link != null && i < objects.length; i++)
            if (objects[i].getUUID().startsWith(link))
                return objects[i];
        return null;
    }

    private static String pad(String text, int size)
    {
        StringBuffer padded = new StringBuffer(text.length() > size ? text.substring(0, size) : text);
        while (padded.length() < size)
            padded.append(' ');
        return padded.toString();
    }

    /**
     * The query lines of objects: the titles (then one more title when given, the title of the
     * sheet), then for each object the values of the attributes and its VPM identifier.
     */
    public static String lines(ProductDataStore store, String environment, VPM1Schema.Type type, StoredObject[] objects,
                               String[] titles, String sheetTitle)
    {
        StringBuffer text = new StringBuffer();
        text.append(COLUMN).append(ROW);
        for (int i = 0; i < titles.length; i++)
            text.append(clean(titles[i])).append(COLUMN);
        if (sheetTitle != null)
            text.append(clean(sheetTitle)).append(COLUMN);
        text.append(ROW);
        for (int i = 0; i < objects.length; i++) {
            for (int j = 0; j < type.attributes.length; j++)
                text.append(clean(valueOf(store, objects[i], type.attributes[j].name))).append(COLUMN);
            text.append(identifier(environment, type.table, objects[i])).append(COLUMN);
            text.append(ROW);
        }
        return text.toString();
    }

    /**
     * The query lines of objects of a static type: the titles, then for each object the values of
     * the attributes of its type only.
     */
    public static String rows(ProductDataStore store, VPM1Schema.Type type, StoredObject[] objects, String[] titles)
    {
        StringBuffer text = new StringBuffer();
        text.append(COLUMN).append(ROW);
        for (int i = 0; i < titles.length; i++)
            text.append(clean(titles[i])).append(COLUMN);
        text.append(ROW);
        for (int i = 0; i < objects.length; i++) {
            for (int j = 0; j < type.attributes.length; j++)
                text.append(clean(valueOf(store, objects[i], type.attributes[j].name))).append(COLUMN);
            text.append(ROW);
        }
        return text.toString();
    }

    /** A cell without the separators. */
    private static String clean(String text)
    {
        return text == null ? "" : text.replace(COLUMN, ' ').replace(ROW, ' ');
    }
}
