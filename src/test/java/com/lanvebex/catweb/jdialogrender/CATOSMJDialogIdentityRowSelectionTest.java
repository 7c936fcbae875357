package com.lanvebex.catweb.jdialogrender;

import static org.junit.Assert.assertEquals;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;

import org.junit.Test;

/**
 * The selection row of the dialog identity card.
 */
public class CATOSMJDialogIdentityRowSelectionTest {

	@Test
	public void writableSelectionWhoseValuesAreAnObjectListIsDrawn() {
		PAAttribute owner = new PAAttribute();
		owner.setAttributeName("V_Owner");
		owner.setValue("alice");
		owner.addParameter("_WriteEnabled", Boolean.TRUE);
		owner.addParameter("_AuthorizedValues", new PAList(PAList.EasyObject, new Object[] { "alice", "bob" }));
		CATOSMJDialogIdentityRowSelection row = new CATOSMJDialogIdentityRowSelection();
		row.setAttribute(owner);
		// The object list gives no text items: the combo is drawn empty.
		assertEquals(0, ((CATComboBox) row.getInter()).getItemCount());
	}
}
