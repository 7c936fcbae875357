/*
 * Registers one less-than constraint on an integer attribute with InMemoryFilter. It then checks
 * isIn on two leaves of the type: one whose value is 3 and one whose value is empty.
 */
package com.lanvebex.catweb.databackend.disconnected;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;

import org.junit.Test;

/**
 * The in-memory filter of the Select Under dialog on the leaves of a type.
 */
public class InMemoryFilterTest
{
    @Test
    public void aPartWhoseNumberIsNotFilledIsNotUnderALimit()
    {
        // A numeric attribute, typed as the classic VPM1 types are read (vpmTypeServices).
        PEType part = new PEType("PART_LIST", false, (String) null);
        PEAttribute quantity = new PEAttribute("PART_LIST.S_QUANTITY", "Quantity", part, PEAttribute.FORMAT_INT);
        // Both the format and the database type say integer, so the comparison is numeric rather
        // than on text.
        quantity.setDBType("INTEGER");
        part.setAttributes("E", new PEAttribute[] { quantity });
        InMemoryFilter filter = new InMemoryFilter();
        // The constraint is quantity < 5, given as an operator string and an operand string.
        filter.registerConstraints(part, new ElementOfQuery(quantity, "<", "5"));

        assertTrue(filter.isIn(new PELeaf(new defaultUuidImpl("E", "1"), new String[] { "3" }, part)));
        // 3 < 5 lets the first leaf in; the empty value is not read as 0 or any other number, so
        // that leaf is left out.
        assertFalse(filter.isIn(new PELeaf(new defaultUuidImpl("E", "2"), new String[] { "" }, part)));
    }
}
