/*
 * Builds a small Swing form for choosing where an export is written. The first row holds a
 * directory label, a directory text field and a browse button. The second row holds a file label
 * and a file text field. Both rows sit in one GridBagLayout panel with a preferred size of 400 by
 * 100, which is added to this panel. Callers read the chosen values through getDir and getFile,
 * and they get the browse button and the directory field so they can attach their own behaviour,
 * because no listener is added here.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportMultiWIView extends JPanel {

	private JTextField tfFile;
	private JTextField tfDir;
	private JPanel topPanel;
	private JPanel bottomPanel;	
	private CATJOvalButton browse;	
	/**
	 * Decides where the default directory comes from in ExportMultiWIViewInit; it stays false when
	 * the no-argument constructor is used.
	 */
	private boolean isServerWindows =false;
	
	public ExportMultiWIView(boolean isServerWindows){
		super();
		// Must be assigned before the init call, because the init reads it once to pick the
		// default directory; changing it afterwards does not alter the field text.
		this.isServerWindows= isServerWindows;
		ExportMultiWIViewInit();
	}
	
	public ExportMultiWIView(){
		super();
		ExportMultiWIViewInit();
	}
	
	/**
	 * Every cell gets the same settings: weight 0, one cell wide and high, 10-pixel insets, west
	 * anchor and no fill, so components keep their preferred size and do not stretch when the
	 * panel is resized.
	 */
	private void ExportMultiWIViewInit()
	{
		bottomPanel = new JPanel();
				
		GridBagLayout myBottomPanelLayout = new GridBagLayout();
		
		bottomPanel.setLayout(myBottomPanelLayout);
		
		JLabel myDirEntry = new JLabel(EnoviaLanguage.WorkItemsRB.getString("Dirtag"));

		GridBagConstraints myDirEntryConstraints = new GridBagConstraints();
		myDirEntryConstraints.gridx = 0;
		myDirEntryConstraints.gridy = 0;
		myDirEntryConstraints.weightx = 0.0;
		myDirEntryConstraints.weighty = 0.0;
		myDirEntryConstraints.gridwidth = 1;
		myDirEntryConstraints.gridheight = 1;

		myDirEntryConstraints.insets = new Insets (10, 10, 10, 10);
		
		myDirEntryConstraints.anchor = GridBagConstraints.WEST;
		myDirEntryConstraints.fill = GridBagConstraints.NONE;

		myBottomPanelLayout.setConstraints(myDirEntry, myDirEntryConstraints);
		bottomPanel.add(myDirEntry);
		// On a Windows server the default directory is the server's TEMP environment value;
		// otherwise it is the servertempdir entry from WIConstants.
		String serverDir = null;
		if(isServerWindows){
			CATGetV5ServerEnv catgetserverenv = CATGetV5ServerEnv.getInstance();
			serverDir = catgetserverenv.getEnv("TEMP");
		}
		else
		serverDir = WIConstants.getString("servertempdir");
		
		tfDir = new JTextField(15);

		GridBagConstraints myManufacturerEntryConstraints = new GridBagConstraints();
		myManufacturerEntryConstraints.gridx = 1;
		myManufacturerEntryConstraints.gridy = 0;
		myManufacturerEntryConstraints.weightx = 0.0;
		myManufacturerEntryConstraints.weighty = 0.0;
		myManufacturerEntryConstraints.gridwidth = 1;
		myManufacturerEntryConstraints.gridheight = 1;

		myManufacturerEntryConstraints.insets = new Insets (10, 10, 10, 10);

		myManufacturerEntryConstraints.anchor = GridBagConstraints.WEST;
		myManufacturerEntryConstraints.fill = GridBagConstraints.NONE;
		
		myBottomPanelLayout.setConstraints(tfDir, myManufacturerEntryConstraints);

				// Prefilled with the directory chosen above; the user may edit it, and getDir
				// returns whatever text it holds at that time.
				tfDir.setText(serverDir);
		bottomPanel.add(tfDir);
		
		
		

		browse = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("browselabel"));
	

		GridBagConstraints myButtonConstraints = new GridBagConstraints();
		myButtonConstraints.gridx = 2;
		myButtonConstraints.gridy = 0;
		myButtonConstraints.weightx = 0.0;
		myButtonConstraints.weighty = 0.0;
		myButtonConstraints.gridwidth = 1;
		myButtonConstraints.gridheight = 1;

		myButtonConstraints.insets = new Insets (10, 10, 10, 10);

		myButtonConstraints.anchor = GridBagConstraints.WEST;
		myButtonConstraints.fill = GridBagConstraints.NONE;
		myBottomPanelLayout.setConstraints(browse, myButtonConstraints);
		bottomPanel.add(browse);

		JLabel layerLabel = new JLabel(EnoviaLanguage.WorkItemsRB.getString("Filetag"));
		GridBagConstraints myDXF12LabelConstraints = new GridBagConstraints();
		myDXF12LabelConstraints.gridx = 0;
		myDXF12LabelConstraints.gridy = 1;
		myDXF12LabelConstraints.weightx = 0.0;
		myDXF12LabelConstraints.weighty = 0.0;
		myDXF12LabelConstraints.gridwidth = 1;
		myDXF12LabelConstraints.gridheight = 1;

		myDXF12LabelConstraints.insets = new Insets (10, 10, 10, 10);

		myDXF12LabelConstraints.anchor = GridBagConstraints.WEST;
		myDXF12LabelConstraints.fill = GridBagConstraints.NONE;

		myBottomPanelLayout.setConstraints(layerLabel, myDXF12LabelConstraints);
		bottomPanel.add(layerLabel);

		tfFile= new JTextField(15);

		GridBagConstraints myDXF12TextFieldConstraints = new GridBagConstraints();
		myDXF12TextFieldConstraints.gridx = 1;
		myDXF12TextFieldConstraints.gridy = 1;
		myDXF12TextFieldConstraints.weightx = 0.0;
		myDXF12TextFieldConstraints.weighty = 0.0;
		myDXF12TextFieldConstraints.gridwidth = 1;
		myDXF12TextFieldConstraints.gridheight = 1;

		myDXF12TextFieldConstraints.insets = new Insets (10, 10, 10, 10);

		myDXF12TextFieldConstraints.anchor = GridBagConstraints.WEST;
		myDXF12TextFieldConstraints.fill = GridBagConstraints.NONE;

		myBottomPanelLayout.setConstraints(tfFile, myDXF12TextFieldConstraints);

		// Default file name offered to the user; once the user edits the field, getFile returns
		// the edited text instead of this value.
		tfFile.setText("Multi_Action_Export.xml");
		bottomPanel.add(tfFile);
		
		

		bottomPanel.setPreferredSize(new Dimension(400, 100));
		
		this.add(bottomPanel);		
		
		revalidate();
		repaint();
	}
	
	/**
	 * Handed out so the caller can attach the browse action; nothing is wired to the button in
	 * this class.
	 */
	public CATJOvalButton getBrowsebtn() {
		return browse;
	}
	
	public JTextField getDirTextField() {		
		return tfDir;
	}
	
	/**
	 * Returns the panel itself, so the form can be placed directly into a dialog or another
	 * container.
	 */
	public Component getGUI() {
		return this;
	}
	
	public String  getFile(){
		return tfFile.getText();
	}
	
	public String  getDir(){
		return tfDir.getText();
	}

}
