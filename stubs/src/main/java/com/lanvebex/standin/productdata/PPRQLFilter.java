/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). A query of the XML form the ENOVIA web server writes (XMLQueryDocument) and the
 * immersive client sends: FILTER (CASESENSITIVE) holding SELECT / OBJECT (DOMAIN, NAME: the type
 * of the objects asked for) and WHERE, whose FILTER_CONDITION and ATTRIBUTE_FILTER elements join
 * their children by their OPERATOR (AND, OR, NOT), down to the EXPRESSIONs: an ATTRIBUTE named
 * Type@attribute (the attribute of the object of that type in the path of the object asked for),
 * an operator OP (EQ, LIKE, LT, GT, BETWEEN) and its VALUE (and VALUE2). The objects of the store
 * it selects are found with the store's own conditions.
 */
package com.lanvebex.standin.productdata;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class PPRQLFilter
{
    private final Element filter;
    private final String type;
    private final boolean caseSensitive;

    /** Reads a query; IllegalArgumentException when it is not one. */
    PPRQLFilter(String xml)
    {
        try {
            filter = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                                           .getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("The query cannot be read: " + e.getMessage());
        }
        NodeList objects = filter.getElementsByTagName("OBJECT");
        if (objects.getLength() == 0)
            throw new IllegalArgumentException("The query selects no object.");
        type = ((Element) objects.item(0)).getAttribute("NAME");
        caseSensitive = !"FALSE".equalsIgnoreCase(filter.getAttribute("CASESENSITIVE"));
    }

    /** The type of the objects asked for. */
    String getType()
    {
        return type;
    }

    /** The objects of the store the query selects. */
    StoredObject[] select(ProductDataStore store)
    {
        StoredObject[] candidates = store.query(new String[] { type }, null, true);
        NodeList wheres = filter.getElementsByTagName("WHERE");
        Vector found = new Vector();
        for (int i = 0; i < candidates.length; i++)
            if (wheres.getLength() == 0 || all(store, (Element) wheres.item(0), "AND", candidates[i]))
                found.addElement(candidates[i]);
        return ImmersiveCommands.toArray(found);
    }

    /** Whether the children of an element, joined by an operator, hold for an object. */
    private boolean all(ProductDataStore store, Element element, String operator, StoredObject object)
    {
        boolean or = operator.equalsIgnoreCase("OR");
        boolean result = !or;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element))
                continue;
            boolean holds = holds(store, (Element) child, object);
            result = or ? result || holds : result && holds;
        }
        return operator.equalsIgnoreCase("NOT") ? !result : result;
    }

    private boolean holds(ProductDataStore store, Element element, StoredObject object)
    {
        if (!element.getTagName().equals("EXPRESSION"))
            return all(store, element, element.getAttribute("OPERATOR"), object);
        NodeList attributes = element.getElementsByTagName("ATTRIBUTE");
        String name = (attributes.getLength() == 0) ? "" : ((Element) attributes.item(0)).getAttribute("NAME");
        int at = name.indexOf('@');
        String onType = (at < 0) ? "" : name.substring(0, at);
        StoredObject[] path = store.path(object);
        StoredObject target = object;
        for (int i = 0; i < path.length; i++)
            if (path[i].isA(onType))
                target = path[i];
        String op = element.getAttribute("OP");
        String[] operands = op.equals("BETWEEN") ? new String[] { element.getAttribute("VALUE"), element.getAttribute("VALUE2") }
                                                 : new String[] { element.getAttribute("VALUE") };
        return ProductDataStore.matches(target, new ProductDataStore.Condition(name.substring(at + 1), op, operands), caseSensitive);
    }
}
