/*
 * Checks that a second setURL call with no argument array replaces everything the first call set.
 * The old address, the old query's parameters and its {0} placeholder are gone, leaving only the
 * new address and its mode parameter.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

/**
 * The command URL of a custom menu item, as the item details dialog sets it: the address without
 * its query, and the query's parameters.
 */
public class VPM1CustomMenuTreeNodeTest
{
    @Test
    public void aURLWithOnlyLiteralValuesReplacesTheAddressAndParametersOfTheOldOne()
    {
        VPM1CustomMenuTreeNode node = new VPM1CustomMenuTreeNode("Report", "1");
        node.setURL("http://host/old?part={0}&mode=full", new String[] { "PRT" });

        node.setURL("http://host/new?mode=light", null);

        assertEquals("http://host/new", node.getTrimmedURL());
        Hashtable params = node.getParamsAsHashtable();
        // A size of 1 shows that part, from the old query, was removed and not just left alongside
        // the new parameter.
        assertEquals(1, params.size());
        assertEquals("light", params.get("mode"));
    }
}
