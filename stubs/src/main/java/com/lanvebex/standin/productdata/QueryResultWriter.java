/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The answer of a query, written in the form the client's QueryResultLT reads: the
 * environment and type of the query, the types of the queried objects with the names of their
 * attributes, then one row per object found (its derived type, name and uuid, and the value of
 * each attribute as bytes: the UTF-8 text of a single value, or a list as QueryResultLT.putValue
 * reads it back).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class QueryResultWriter implements ENOVIStreamable
{
    private final ProductDataStore store;
    private final String environment;
    private final String type;
    private final String[] types;
    private final StoredObject[] found;
    /** For each type, the attribute names of the objects of that type. */
    private final Vector[] attributeNames;

    /**
     * @param environment the environment of the query
     * @param type the queried (compound) type
     * @param types the types of the objects of each row, first the farthest one they are built on
     * @param found the objects found, the last of each row's types
     */
    public QueryResultWriter(ProductDataStore store, String environment, String type, String[] types, StoredObject[] found)
    {
        this.store = store;
        this.environment = (environment == null) ? "" : environment;
        this.type = (type == null) ? "" : type;
        this.types = (types == null || types.length == 0) ? new String[] { this.type } : types;
        this.found = found;
        attributeNames = new Vector[this.types.length];
        for (int u = 0; u < this.types.length; u++) {
            attributeNames[u] = new Vector();
            for (int r = 0; r < found.length; r++) {
                StoredObject object = objectOfType(found[r], u);
                String[] names = (object == null) ? new String[0] : object.getAttributeNames();
                for (int a = 0; a < names.length; a++)
                    if (!attributeNames[u].contains(names[a]))
                        attributeNames[u].addElement(names[a]);
            }
        }
    }

    public int size()
    {
        return found.length;
    }

    public void writeObject(CATOutputStream out)
    {
        out.writeString(environment);
        out.writeString(type);
        // The values are sent as bytes, which the rows' objects (ENOVQueryResultObject) read.
        out.writeString("octets");
        out.writeInt(types.length);
        for (int u = 0; u < types.length; u++)
            out.writeString(types[u]);
        out.writeInt(types.length);
        int count = 0;
        for (int u = 0; u < types.length; u++) {
            out.writeInt(attributeNames[u].size());
            count += attributeNames[u].size();
        }
        out.writeInt(count);
        for (int u = 0; u < types.length; u++)
            for (int a = 0; a < attributeNames[u].size(); a++)
                out.writeBinary(utf8((String) attributeNames[u].elementAt(a)));
        out.writeInt(found.length);
        for (int r = 0; r < found.length; r++) {
            out.writeString(found[r].getDerivedType());
            out.writeString(found[r].getName());
            out.writeBinary(ProductDataStore.fromHex(found[r].getUUID()));
            out.writeInt(count);
            for (int u = 0; u < types.length; u++) {
                StoredObject object = objectOfType(found[r], u);
                for (int a = 0; a < attributeNames[u].size(); a++) {
                    AttributeValue value = (object == null) ? null : object.getAttribute((String) attributeNames[u].elementAt(a));
                    out.writeBinary(bytes(value));
                }
            }
        }
    }

    /** The server side only writes its answers. */
    public Object readObject(CATInputStream in)
    {
        throw new UnsupportedOperationException("query results are only written by the server");
    }

    public String getType()
    {
        return "QueryResultLT";
    }

    public Object getObject()
    {
        return found;
    }

    /**
     * The object of a row that stands for the type at index u: the one of its path of that type,
     * or the row's object itself for its last type.
     */
    private StoredObject objectOfType(StoredObject row, int u)
    {
        StoredObject[] path = store.path(row);
        for (int i = path.length - 1; i >= 0; i--)
            if (path[i].isA(types[u]))
                return path[i];
        return (u == types.length - 1) ? row : null;
    }

    /**
     * The bytes of a value: the UTF-8 text of a single value; for a list, four bytes 1, the count
     * on two bytes, then each text followed by a comma.
     */
    static byte[] bytes(AttributeValue value)
    {
        if (value == null)
            return new byte[0];
        if (!value.isList())
            return utf8(value.getText());
        String[] texts = value.getTexts();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        out.write(1);
        out.write(1);
        out.write(1);
        out.write(texts.length / 256);
        out.write(texts.length % 256);
        for (int i = 0; i < texts.length; i++) {
            byte[] text = utf8(texts[i]);
            out.write(text, 0, text.length);
            out.write(',');
        }
        return out.toByteArray();
    }

    private static byte[] utf8(String text)
    {
        try {
            return text.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new Error(e.getMessage());
        }
    }
}
