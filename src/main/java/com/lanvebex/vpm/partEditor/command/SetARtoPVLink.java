/*
 * Lets the user choose which child PV the displayed AR node links to. start takes the tree's
 * display node and asks the model for all its versions. buildView then makes one radio button per
 * version, and the buttons are shown in an OK/Cancel dialog with an extra reset button.
 * RadioListener stores the picked version and enables OK only when it differs from the linked one,
 * whose position is read from partEditorModel.indexLinkedPV. OK writes the picked version through
 * updateChildPVOnAR, reset writes null, and either ends the command with an UNSELECTED event;
 * cleanup detaches listeners and disposes the dialog.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SetARtoPVLink extends defaultCommandPartEditor implements ActionListener
{

	//--------------------------------------------------------------------------------------
	// Internal Class	
	//--------------------------------------------------------------------------------------
	class RadioListener implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			JRadioButton selectedButton = (JRadioButton) e.getSource();

			// Finds the clicked button's index by identity in lstRadioButton, which runs parallel
			// to listOfChildPV, so the same index selects the version.
			int pos = -1;
			int size = lstRadioButton.size();
			for (int i = 0; (i < size) && (pos == -1); i++)
			{
				JRadioButton button = (JRadioButton) lstRadioButton.elementAt(i);
				if (button == selectedButton)
				{
					pos = i;
				}
			}

			// indexLinkedPV is one higher than the linked button's index. With indexLinkedPV 3, a
			// click on button 2 disables OK, and a click on any other button stores that version
			// and enables OK. A value of 0 matches no button, so every click enables OK.
			if ((pos >= 0) && ((partEditorModel.indexLinkedPV - 1) != pos))
			{
				newChildPV = listOfChildPV[pos];
				// myView is still null when buildView's doClick fires this listener during the
				// first start, so the check is needed.
				if (myView != null)
				{
					myView.OKButton.setEnabled(true);
				}
			}
			else
			{
				if (myView != null)
				{
					myView.OKButton.setEnabled(false);
				}
			}

		}

	}

	//--------------------------------------------------------------------------------------
	private partTreeNode currentObject = null;
	private XNode arNode = null;
	private BObjectKey[] listOfChildPV = null;
	private BObjectKey newChildPV = null;
	private String oldChildPVName = null;

	private RadioListener myListener = new RadioListener();
	private OKCancelCommandDialog myView;
	private Vector lstRadioButton;
	private JRadioButton invisibleBtn = null;

	private CATJOvalButton resetBtn = new CATJOvalButton(VpmLanguage.baseWidgetsRB.getString("Button_Reset"));

	private String strARChildPV = VpmLanguage.APPLIRB.getString("ARChildPV");

	//--------------------------------------------------------------------------------------
	public SetARtoPVLink()
	{
		super();
	}

	//--------------------------------------------------------------------------------------
	public void initialize()
	{
		// Trace:
		partEditorModel.partEditorTrace.println("SetARtoPVLink::initialize() ");
		super.initialize();
	}

	//--------------------------------------------------------------------------------------
	public void start()
	{
		// Trace
		partEditorModel.partEditorTrace.println("SetARtoPVLink::start() ");
		super.start();

		// The display node, not the tree selection, is the node whose link is edited.
		currentObject = ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getDisplayNode();

		arNode = currentObject.getXNode();

		if (currentObject != null)
		{
			listOfChildPV = partModel.getAllVersions(currentObject);
		}

		partEditorModel.partEditorTrace.println("indexLinkedPV:" + partEditorModel.indexLinkedPV);

		// Filled by buildView in listOfChildPV order; RadioListener and cleanup depend on that
		// order.
		lstRadioButton = new Vector(10);

		JPanel panel = buildView();

		if (panel != null)
		{
			myView = new OKCancelCommandDialog((Component) getMasterCATlet(), strARChildPV);
			myView.getContentPane().add("Center", panel);
			resetBtn.addActionListener(this);
			myView.addToSouthPanel(resetBtn);

			myView.linkToComponent(getMasterCATlet());
			myView.setSize(new Dimension(400, 500));
			myView.centerDialog();

			// Hack to distinguish between scripts & end-user:
			// a script gets a non-modal dialog.
			if (System.getProperty("Script") != null)
			{
				partEditorModel.partEditorTrace.println("we are in a script, set the refresh dialog to non modal");
				myView.setModal(false);
			}
			else
				myView.setModal(true);

			// Closing the dialog stops this command.
			myView.stopCommandOnClose(this);
			myView.OKButton.addActionListener(this);
			// OK stays disabled until a different version is clicked; this also overrides anything
			// set during buildView's preselect.
			myView.OKButton.setEnabled(false);
			// Reset is offered only while some version is linked, that is, while indexLinkedPV is
			// at least 1.
			if (partEditorModel.indexLinkedPV > 0)
			{
				resetBtn.setEnabled(true);
			}
			else
			{
				resetBtn.setEnabled(false);
			}
			// When modal, show blocks until the dialog is hidden, so all wiring has to be done
			// before this call.
			myView.show();
		}
	}

	//--------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// Only OK and reset register this listener.
		if (myView != null)
		{
			if (e.getSource() == myView.OKButton)
			{
				myView.setVisible(false);
				// newChildPV holds the last version picked through RadioListener, and the model
				// returns the updated AR node.
				arNode = partModel.updateChildPVOnAR(currentObject, newChildPV);
			}
			else if (e.getSource() == resetBtn)
			{
				myView.setVisible(false);
				// Passing null instead of a version is the only difference between reset and OK.
				arNode = partModel.updateChildPVOnAR(currentObject, null);
			}
			// Fires for either button and ends the command.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	//--------------------------------------------------------------------------------------
	private JPanel buildView()
	{
		partEditorModel.partEditorTrace.println("SetARtoPVLink::buildView() ");

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Needs listOfChildPV to have been filled by start; its length gives the number of
		// buttons.
		int length = listOfChildPV.length;

		ButtonGroup group = new ButtonGroup();
		partEditorModel.partEditorTrace.println("adding Radio button");
		// This hidden button joins the group but is never placed in a panel.
		JRadioButton invisibleButton = new JRadioButton();
		invisibleButton.setVisible(false);
		group.add(invisibleButton);

		JRadioButton button;
		String strName;
		JPanel panelBtn = new JPanel();
		panelBtn.setLayout(new BoxLayout(panelBtn, BoxLayout.Y_AXIS));
		for (int i = 0; i < length; i++)
		{
			// Each button is labelled with the version's object_type.
			strName = listOfChildPV[i].object_type;
			button = new JRadioButton(strName);

			lstRadioButton.addElement(button);
			button.setEnabled(true);
			// Every button carries the AR node's Name as its action command.
			button.setActionCommand(arNode.Name);
			button.addActionListener(myListener);
			group.add(button);

			partEditorModel.partEditorTrace.println("button is visible is " + button.isVisible());
			// Preselects the linked version; doClick also fires RadioListener, which leaves OK off
			// because the index matches.
			if (((partEditorModel.indexLinkedPV - 1) == i))
			{
				button.setSelected(true);
				button.doClick();
			}
			panelBtn.add(button);
		}

		// The version list scrolls inside a 250x100 area within the 400x500 dialog.
		JScrollPane allRadioButtonPanel = new JScrollPane(panelBtn);
		allRadioButtonPanel.setPreferredSize(new Dimension(250, 100));

		panel.add(allRadioButtonPanel);

		return panel;
	}

	//--------------------------------------------------------------------------------------
	public void cleanup()
	{
		// Trace
		partEditorModel.partEditorTrace.println("OpenLatest :->  cleanup", 5);

		// Trace
		partEditorModel.partEditorTrace.println("OpenLatest::cleanup()");
		super.cleanup();
		// The dialog is disposed only if one was built; resetting myView to null makes a later
		// call skip this block.
		if (myView != null)
		{
			myView.transferFocus();
			myView.OKButton.removeActionListener(this);
			resetBtn.removeActionListener(this);
			myView.unlinkToComponent(getMasterCATlet());
			myView.dispose(); // This lets go of everything up the chain.
			myView = null;

		}

		// Detaches myListener from each version button before the list is dropped.
		if (lstRadioButton != null)
		{
			int size = lstRadioButton.size();
			JRadioButton button;

			for (int i = 0; i < size; i++)
			{
				button = (JRadioButton) lstRadioButton.elementAt(i);
				button.removeActionListener(myListener);
			}
			lstRadioButton.removeAllElements();
			lstRadioButton = null;
		}
		myListener = null;
	}

	//--------------------------------------------------------------------------------------
	public void stop()
	{
		partEditorModel.partEditorTrace.println("OpenLatest::stop()", 5);
		super.stop();
	}

	//--------------------------------------------------------------------------------------
	public void suspend()
	{
		partEditorModel.partEditorTrace.println("OpenLatest::suspend()", 5);
		super.suspend();
	}

	//--------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------
	public void resume()
	{
		partEditorModel.partEditorTrace.println("OpenLatest::resume()", 5);
		super.resume();
	}
}
