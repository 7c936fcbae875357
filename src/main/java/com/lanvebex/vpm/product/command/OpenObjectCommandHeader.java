/*
 * Builds a context submenu with two items that expand the nodes returned by a subclass's
 * getSelectedNodes in the item instance model, either all at once or step by step. The submenu and
 * its items exist only after createCtxMenuRep runs. Until then, setValid and setEnableStepByStep
 * change nothing on screen. A click is matched to its item by comparing the item text with the two
 * resource strings.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Command header offering a submenu to open the selected objects
 * either completely or step by step.
 */
public abstract class OpenObjectCommandHeader extends CmdHeader
{

	private CmdSubmenuRep ctxMenuRep;
	/**
	 * These labels are also used in actionPerformed to tell which item fired. If the two resource
	 * values were equal, the first branch would always win.
	 */
	private final String string_all = 
		VpmLanguage.VPMInstanceEditorRB.getString("l_OpenAllObject");
	private final String string_stepbystep = 
		VpmLanguage.VPMInstanceEditorRB.getString("l_OpenStepByStepObject");
	private JMenuItem all;
	private JMenuItem stepbystep;

	protected abstract Node[] getSelectedNodes();

	public CmdRep createCtxMenuRep(Container toolbar) 
	{
		ctxMenuRep = new CmdSubmenuRep(VpmLanguage.VPMInstanceEditorRB.getString("command_OpenObject"));

		all = new JMenuItem(string_all);
		all.addActionListener(this);
		stepbystep  = new JMenuItem(string_stepbystep);
		stepbystep.addActionListener(this);

		((Container)(ctxMenuRep.getUI())).add(stepbystep);
			((Container)(ctxMenuRep.getUI())).add(all);

		if (toolbar != null && (ctxMenuRep.getUI() != null))
			toolbar.add(ctxMenuRep.getUI());
		// setValid may have run before the submenu existed, so the current validity is applied
		// here once it does.
		ctxMenuRep.setEnabled(isValid());
		ctxMenuRep.addActionListener(this);
		return ctxMenuRep;
	}

	public void cleanup() {
		super.cleanup();
		// A null ctxMenuRep means createCtxMenuRep never ran, so all and stepbystep are null as
		// well and must not be touched.
		if (ctxMenuRep != null)  {
			all.removeActionListener(this);
			stepbystep.removeActionListener(this);
			ctxMenuRep.removeActionListener(this);
			((Container) (ctxMenuRep.getUI())).removeAll();
		}
	}

	public void setValid(boolean ok) 
	{
		super.setValid(ok);
		if (ctxMenuRep != null) 
		{
			ctxMenuRep.setEnabled(ok);
		}
	}
	public void setEnableStepByStep(boolean ok) 
	{
		if (stepbystep != null) 
		{
			stepbystep.setEnabled(ok);
		}
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getSource() instanceof JMenuItem) 
		{
			Node[] nodes = getSelectedNodes();
			JMenuItem menuItem = (JMenuItem)actionEvent.getSource();
			// An empty selection does nothing. The all item calls the three-argument expand and
			// the step-by-step item calls the one-argument form.
			for(int i=0;i<nodes.length;i++)
			{
				XNode xnode = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().
												getXNode(nodes[i].UUID,nodes[i].Type);

				if (menuItem.getText().equals(string_all))
				{
						((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().expand(xnode,false,-1);
				}
				else if (menuItem.getText().equals(string_stepbystep))
				{
						((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().expand(xnode);
				}

			}
		} else {
			// Events that do not come from a menu item, such as those from the submenu itself, are
			// handled by the base class.
			super.actionPerformed(actionEvent);
		}
	}
}
