/*
 * Checks that a query list saved under a settings group comes back in order with all its fields,
 * and that the backup copy is kept apart from the main list.
 */
package com.lanvebex.PPRNBregistry.services.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvebex.catjsystem.CATSetting;

import java.util.Vector;

import org.junit.Test;

/**
 * The search list of the administrator, kept in the settings: what is saved is read back in the
 * same order, the backup copy apart from the list.
 */
public class PPRSettingQueryGroupTest {

	private static PPRSettingQuery query(String tag, String adapter, String widget) {
		PPRSettingQuery q = new PPRSettingQuery();
		q.setTag(tag);
		q.setAdapter(adapter);
		q.setWidget(widget);
		return q;
	}

	@Test
	public void savedListIsReadBack() throws Exception {
		CATSetting setting = new CATSetting(null, false);
		// The nanoTime suffix gives each run a fresh group, so data left by earlier runs cannot
		// fail the first null check.
		String group = "QueryListSettingsTest" + System.nanoTime();
		assertNull(PPRSettingQueryGroup.loadQueryGroup(null, setting, group, false));

		Vector queries = new Vector();
		// The tag holds an ampersand, quotes and angle brackets to show that such characters
		// survive the round trip.
		queries.addElement(query("Parts & \"docs\" <all>", "ENOVIA", "AdvancedSearch"));
		queries.addElement(query("Documents", "TeamPDM", "SimpleSearch"));
		PPRSettingQueryGroup.saveQueryGroup(null, queries, setting, group, false);

		// The list is read through a new settings object rather than the one that saved it.
		Vector read = PPRSettingQueryGroup.loadQueryGroup(null, new CATSetting(null, false), group, false).getQueries();
		assertEquals(2, read.size());
		PPRSettingQuery first = (PPRSettingQuery) read.elementAt(0);
		assertEquals("Parts & \"docs\" <all>", first.getTag());
		assertEquals("ENOVIA", first.getAdapter());
		assertEquals("AdvancedSearch", first.getWidget());
		assertEquals("Documents", ((PPRSettingQuery) read.elementAt(1)).getTag());
		assertEquals("TeamPDM", ((PPRSettingQuery) read.elementAt(1)).getAdapter());

		// With the last argument true, the backup slot is used. It starts empty and holds an empty
		// list once one is saved, while the main list of two stays untouched.
		assertNull(PPRSettingQueryGroup.loadQueryGroup(null, setting, group, true));
		PPRSettingQueryGroup.saveQueryGroup(null, new Vector(), setting, group, true);
		assertEquals(0, PPRSettingQueryGroup.loadQueryGroup(null, setting, group, true).getQueries().size());
		assertEquals(2, PPRSettingQueryGroup.loadQueryGroup(null, setting, group, false).getQueries().size());
	}
}
