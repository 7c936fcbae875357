/*
 * Searches the product structure under one or more starting nodes for nodes whose name holds a
 * typed string, and selects the hits in the tree. The constructor builds and shows a non-modal AWT
 * dialog. The Locate button or Enter in the text field then runs actionPerformed, which calls the
 * tree service once per starting node with the filters from the check boxes. It merges the results
 * without duplicates, shows their count and passes them to the tree selection.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

  //Description: This java file contains the class LocateByStringDlg. This is the
  //			 Dialog from which user locates, under the selected nodes of a
  //			 product structure, the nodes whose name holds a string.
public class LocateByStringDlg extends Dialog implements ActionListener
{
	/**
	 * Starting nodes of every search, kept from construction; when null, a search does nothing.
	 */
	private  PELeaf[]				leaves			 = null;
	private  Color					backGroundColor  = PortalColors.getColor("Dialog.Background");
	private	 Label					lblString		 = new Label(VPM1TreeLanguage.getWidgetsString("l_locateString"));
	private  TextField				txtString		 = new TextField(25);
	private  Checkbox				chkCase			 = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_locateCase"), false);
	private  Checkbox				chkPart			 = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_locatePart"), true);
	private  Checkbox				chkModel		 = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_locateModel"), true);
	private  Checkbox				chkDocument		 = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_locateDocument"), true);
	private  Checkbox				chkFeature		 = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_locateFeature"), true);
	private  Label					lblResult		 = new Label("");
	private  CATOvalButton 			btnLocate        = new CATOvalButton(VPM1TreeLanguage.getWidgetsString("b_locate"), false);
    private  CATOvalButton 			btnClose         = new CATOvalButton(VPM1TreeLanguage.getWidgetsString("b_close"), false);

	/**
	 * Opens the dialog to locate nodes under one node.
	 */
	public LocateByStringDlg(Frame f, PELeaf leaf)
	{
		// A single node is wrapped in a one-element array, so both constructors share the same
		// search loop.
		this(f, new PELeaf[] { leaf });
	}

	/**
	 * Opens the dialog to locate nodes under the given nodes; the dialog is
	 * not modal, so the tree can be looked at while it is open.
	 */
	public LocateByStringDlg(Frame f, PELeaf[] leaves)
	{
		super(f, VPM1TreeLanguage.getWidgetsString("t_locateByString"), false);
		this.leaves = leaves;

		btnLocate.addActionListener(this);
		btnClose.addActionListener(this);
		// Enter in the text field also reaches actionPerformed, and since only btnClose is singled
		// out there, it runs a search just like the Locate button.
		txtString.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { dispose(); }
		});
		// The layout is built and packed before setLocationRelativeTo, because centering on the
		// frame uses the packed size.
		DisplayGUI();
		setLocationRelativeTo(f);
		this.setVisible(true);
	}

	private void DisplayGUI()
	{
		setLayout(new BorderLayout());
		setBackground(backGroundColor);

		Panel pnlString = new Panel(new FlowLayout(FlowLayout.LEFT));
		pnlString.setBackground(backGroundColor);
		pnlString.add(lblString);
		pnlString.add(txtString);
		add(pnlString, BorderLayout.NORTH);

		// Six rows hold the five check boxes and the result label, one per row.
		Panel pnlOptions = new Panel(new GridLayout(6, 1));
		pnlOptions.setBackground(backGroundColor);
		pnlOptions.add(chkCase);
		pnlOptions.add(chkPart);
		pnlOptions.add(chkModel);
		pnlOptions.add(chkDocument);
		pnlOptions.add(chkFeature);
		pnlOptions.add(lblResult);
		add(pnlOptions, BorderLayout.CENTER);

		Panel pnlButtons = new Panel(new FlowLayout());
		pnlButtons.setBackground(backGroundColor);
		pnlButtons.add(btnLocate);
		pnlButtons.add(btnClose);
		add(pnlButtons, BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Locate: the nodes found under the given nodes are selected in the tree.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnClose)
		{
			dispose();
			return;
		}
		String str = txtString.getText();
		// An empty string returns without touching lblResult, so the count from the previous
		// search stays on screen.
		if (str == null || str.length() == 0 || leaves == null)
			return;

		// Hits from all starting nodes are merged here; contains drops a node found twice, for
		// example one lying under two selected nodes when one contains the other, so it is counted
		// and selected once.
		Vector found = new Vector();
		for (int i = 0; i < leaves.length; i++)
		{
			Vector fromLeaf = new Vector();
			vpmTreeServices.locateNodesByString(leaves[i], fromLeaf, str, chkCase.getState(),
				chkPart.getState(), chkDocument.getState(), chkModel.getState(), chkFeature.getState());
			for (int j = 0; j < fromLeaf.size(); j++)
				if (!found.contains(fromLeaf.elementAt(j)))
					found.addElement(fromLeaf.elementAt(j));
		}
		// The count is written before the zero check, so a search with no hits shows 0 as well as
		// the message.
		lblResult.setText(String.valueOf(found.size()));
		if (found.size() == 0)
		{
			CommonSupport.sendNonAckMessage(1, VPM1TreeLanguage.getMessagesString("m_locateNotFound"));
			return;
		}
		// The merged Vector is copied into a typed array in the order the nodes were first found.
		PELeaf[] nodes = new PELeaf[found.size()];
		found.copyInto(nodes);
		vpmTreeServices.selectNodes(nodes);
	}
}
