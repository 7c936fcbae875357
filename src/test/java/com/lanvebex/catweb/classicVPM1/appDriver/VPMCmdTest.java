/*
 * Builds a DOC type with one representation attribute and a command restricted by a value of that
 * attribute. It then checks isVisible on two leaves of the type that differ only in that value.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;

import java.util.Hashtable;

import org.junit.Test;

/**
 * The visibility of a tree menu command on a node, from its criteria.
 */
public class VPMCmdTest
{
    @Test
    public void aCommandForOneRepresentationShowsOnlyOnDocumentsOfIt()
    {
        PEType doc = new PEType("DOC", false, (String) null);
        // The type's only attribute is the one the criteria table below names, so each leaf's
        // single value is the representation.
        doc.setAttributes("E", new PEAttribute[] { new PEAttribute("DOCUMENT.C_TYPE_REP", "Rep", doc, PEAttribute.FORMAT_STRING) });
        // As the Load PSN command is made: only on documents whose representation is "psn".
        Hashtable reps = new Hashtable();
        reps.put("DOCUMENT.C_TYPE_REP", "psn");
        // The command is limited to type DOC, and the representation table is passed as its last
        // argument.
        VPMCmd loadPSN = new VPMCmd("LoadPSNFromDoc_Str", "Create", new String[] { "DOC" }, null, null, VPMCmd.ALL, reps);

        // psn matches the table's value, so the command shows; the second leaf's model does not,
        // so it is hidden.
        assertTrue(loadPSN.isVisible(new PELeaf(new defaultUuidImpl("E", "1"), new String[] { "psn" }, doc)));
        assertFalse(loadPSN.isVisible(new PELeaf(new defaultUuidImpl("E", "2"), new String[] { "model" }, doc)));
    }
}
