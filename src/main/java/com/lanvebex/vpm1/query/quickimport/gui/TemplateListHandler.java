/*
 * Lets a list of templates be reordered by dragging. The dragged template travels as a string from
 * writeToString, is parsed back with Template.readFromString and inserted at the drop index, and
 * the source entry is removed after the move completes. Only move actions are offered, and only
 * drops carrying string data are accepted.
 */
package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.vpm1.query.quickimport.TemplateListModel;
import com.lanvebex.vpm1.query.quickimport.template.Template;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

public class TemplateListHandler extends TransferHandler {
    public int getSourceActions(JComponent c) {
	return MOVE;
    }

    /**
     * Exports only the single selected template; with no selection, no transfer is created and no
     * drag starts.
     */
    public Transferable createTransferable(JComponent c) {
	JList list = (JList)c;
	Template t = (Template)list.getSelectedValue();
	if (t == null)
	    return null;
	String str = t.writeToString();
	return new StringSelection(str);
    }

    /**
     * Removes the entry still selected in the source list. Swing passes an action other than MOVE
     * for a failed drop, so a template that could not be imported stays in the list.
     */
    public void exportDone(JComponent c, Transferable data, int action) {
	if (action == MOVE) {
	    JList list = (JList)c;
	    int index = list.getSelectedIndex();
	    if (index != -1) {
		TemplateListModel model = (TemplateListModel)list.getModel();
		model.remove(index);
	    }
	}
    }

    /**
     * Rejects pastes and strings that do not parse as a template; returning false leaves the list
     * unchanged.
     */
    public boolean importData(TransferSupport support) {
	if (!support.isDrop())
	    return false;

	JList list = (JList)support.getComponent();
	TemplateListModel model = (TemplateListModel)list.getModel();
	JList.DropLocation dropLocation = (JList.DropLocation)support.getDropLocation();
	int index = dropLocation.getIndex();
	dropLocation.isInsert();
	Transferable data = support.getTransferable();
	String str;
	try {
	    str = (String)data.getTransferData(DataFlavor.stringFlavor);
	} catch (Exception e) {
	    return false;
	}
	Template t = Template.readFromString(str);
	if (t == null)
	    return false;
	model.add(index, t);
	return true;
    }

    public boolean canImport(TransferSupport support) {
	if (!support.isDrop())
	    return false;
	if (!support.isDataFlavorSupported(DataFlavor.stringFlavor))
	    return false;
	return true;
    }
}
