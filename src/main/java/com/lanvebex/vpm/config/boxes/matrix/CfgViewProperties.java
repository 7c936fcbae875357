/*
 * Wraps an identity card panel in a dialog that starts on the given root node and is re-pointed at
 * the item behind a selected matrix row. updateIdCard swaps the card to that item's node while
 * keeping the view the user had open.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOFilterableItem;

import java.awt.Component;

import javax.swing.table.TableColumnModel;

public class CfgViewProperties extends OKCancelCommandDialog

{
    private static final String frameIDCard = CfgNLS.getNLS("IdentityCard");
	
	/**
	 * Created once per dialog when the instance is built, before the constructor body adds its UI.
	 */
	private IdentityCardMain2 idCard = CfgFactoryPanel.createIdentityCard();

	public CfgViewProperties(XNode root)
	{
		super((Component)null, frameIDCard);
		
		setSize(600, 400);
		
		getContentPane().add(idCard.getUI());
		
        idCard.InitializeIdentityCard(root, root.Type, "CATVpmVDAModify", VpmConstants.getTypeObjectCall( root.Type ));

		idCard.setCurrentView(3);

		pack();
	}
	
	public void updateIdCard(int row, TableColumnModel m)
	{
    // Row 0 and negative rows leave the card unchanged.
    if  (row > 0 )
    {
		getContentPane().remove(idCard.getUI());

		// The row header column at this index must carry a CfgSOFilterableItem as its header
		// value; its UUID is used to look up the node.
		CfgSOFilterableItem temp_selected = (CfgSOFilterableItem)m.getColumn(row).getHeaderValue();

		// Saved so that reinitializing the card does not reset the user's current view.
		int currentIdcView = idCard.getCurrentView();

		XNode node = idCard.getXNode(temp_selected.getUuid(), CfgNLS.getEmptyString());

        idCard.InitializeIdentityCard(node, node.Type, "CATVpmVDAModify", VpmConstants.getTypeObjectCall( node.Type ));
       
		// Keep the view that was displayed before
        idCard.setCurrentView(currentIdcView);

		getContentPane().add(idCard.getUI());
		pack();
		// Pack and show resize and raise the dialog for the new item.
		show();
    }	
		
	}
	
}
