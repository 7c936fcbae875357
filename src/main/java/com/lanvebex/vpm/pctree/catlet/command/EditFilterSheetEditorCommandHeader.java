/*
 * Enables and labels the sheet editor's menu entry for the edit-filter command. setMasterCATlet
 * registers this header on the sheet editor, and each rowSelection change then enables the entry
 * only for a single suitable row. createCtxMenuRep chooses an edit or a display label, and cleanup
 * removes the listener.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class EditFilterSheetEditorCommandHeader extends CmdHeader implements PropertyChangeListener{
	
	private VPMSheetEditorCATlet m_catlet = null;
	private StartingModel model = null;
	/**
	 * The row from the last single-row selection; it is not cleared when several rows or none are
	 * selected.
	 */
	private XNode m_xnode = null;
	
	public EditFilterSheetEditorCommandHeader() {
		super();
		// The entry is valid but stays disabled until the first row-selection event.
		setValid(true);
		setEnabled(false);
	}
	
	/**
	 * The catlet must be a VPMSheetEditorCATlet, and this registration must come before cleanup,
	 * which removes the same listener.
	 */
	public void setMasterCATlet(ICATlet dummyCATlet) {
		super.setMasterCATlet(dummyCATlet);
		m_catlet = (VPMSheetEditorCATlet) dummyCATlet;
		model = new StartingModel(m_catlet.getClientID(), m_catlet.getServerHost());
		m_catlet.getSheetEditor().addPropertyChangeListener(this);
	}


	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("rowSelection")) {
			XNode[] m_selectedRows = m_catlet.getSheetEditor().getSelectedXNodes();
			if (m_selectedRows != null && m_selectedRows.length == 1) {
				m_xnode = m_selectedRows[0];
				// By operator precedence, a configuration handler always enables the entry, while
				// a product specification does so only when it is not a carry-over.
				this.setEnabled((m_xnode.getBaseType().equals("ENOVIA_CFHANDLER") || (m_xnode.getBaseType().equals("ENOVIA_VPMProductSpecification")) && !new ConfigModel().isCarryOver(m_xnode)));
			} else {
				this.setEnabled(false);
			}
		}
	}
		
   /**
     * Builds and returns the command representation in an menu or a tool bar (see super
     * method and super representation).
     * @param dummyRep this command's parent (tool bar or menu) where the rep lives.
     * @return the command representation as CmdRep.
     */
    public CmdRep createCtxMenuRep (Container dummyRep) {
    	CmdRep returnValue = super.createCtxMenuRep(dummyRep);
    	
    	// The edit label needs every selected row to pass IsProdSpecEditable and the remembered
    	// row to be updatable. For example, two selected rows with one not editable give the
    	// display label.
    	boolean editable = true;
    	XNode[] nodes =  m_catlet.getSheetEditor().getSelectedXNodes();
    	for (int i = 0; i < nodes.length; i++) {
    		if (!PCModel.IsProdSpecEditable(nodes[i])) {
    			editable = false;
    			break;
    		}
    	}
    	if (m_xnode != null && model.isUpdatable(m_xnode) > 0 && editable) {
    		returnValue.setText(ProductClassLanguage.getWidgetsString("editFilterSheetEditor.MenuItem"));
    	} else {
    		returnValue.setText(ProductClassLanguage.getWidgetsString("displayFilterSheetEditor.MenuItem"));
    	}
    	return returnValue;
    }
    
    public void cleanup() {
    	super.cleanup();
    	// Removes the listener added in setMasterCATlet.
    	m_catlet.getSheetEditor().removePropertyChangeListener(this);
    }

}
