/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The query of the ENOVIA web server's query driver (ENOVXNodeQueryWrapper2), by which
 * the searches of the LCA web client list their objects:
 *
 *   EWX_QueryExecute   XMLQuery a query of the XML form (PPRQLFilter), StartIndex and NumElements
 *                      the page asked for, InvertResults true for the objects in the reverse
 *                      order; QueryResult the page of the objects selected, in the form of
 *                      QueryResultWriter: the environment (DOMAIN) and type (NAME) of the query's
 *                      OBJECT, the types of the compound of that type (SearchCommands), the objects
 *
 * The objects are in the order the store keeps them; the count of the same query is
 * EWX_QuerySelectCount (ImmersiveStructureCommands).
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class WebQueryCommands
{
    private final ProductDataStore store;

    WebQueryCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs EWX_QueryExecute; false for another command. */
    boolean run(CommandCall call)
    {
        if (!call.getName().equals("EWX_QueryExecute"))
            return false;
        String xml = call.getString("XMLQuery", "");
        StoredObject[] found;
        Element object;
        try {
            found = new PPRQLFilter(xml).select(store);
            object = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                                     .parse(new InputSource(new StringReader(xml)))
                                                     .getElementsByTagName("OBJECT").item(0);
        } catch (Exception e) {
            call.fail(e.getMessage());
            return true;
        }
        if (call.getBoolean("InvertResults", false))
            for (int i = 0, j = found.length - 1; i < j; i++, j--) {
                StoredObject o = found[i];
                found[i] = found[j];
                found[j] = o;
            }
        int start = Math.min(Math.max(call.getInt("StartIndex", 0), 0), found.length);
        int count = Math.min(Math.max(call.getInt("NumElements", found.length), 0), found.length - start);
        StoredObject[] page = new StoredObject[count];
        System.arraycopy(found, start, page, 0, count);

        String type = object.getAttribute("NAME");
        String[] types = new String[] { type };
        CompoundQueryObject[] compounds = new SearchCommands(store).compounds();
        for (int i = 0; i < compounds.length; i++)
            if (compounds[i].name.equals(type) && compounds[i].simpleObjects != null && compounds[i].simpleObjects.length > 0)
                types = compounds[i].simpleObjects;
        call.setOutput("QueryResult", new QueryResultWriter(store, object.getAttribute("DOMAIN"), type, types, page));
        return true;
    }
}
