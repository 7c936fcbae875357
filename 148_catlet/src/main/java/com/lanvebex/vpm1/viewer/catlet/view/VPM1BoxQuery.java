/*
 * Shows a non-modal AWT dialog where a box is set by six numeric spinners, either typed in or
 * copied from a list of predefined zones. A caller fills the list with setPredefinedZone,
 * registers one listener for Apply and Preview through addActionListener, shows the dialog with
 * getGUI and reads the six bounds back with getBoxDefinition. stateChanged keeps each minimum no
 * greater than its maximum as values change. selectPredefinedZone goes through the same spinners,
 * so loaded zones are kept in order too. Close and the window's close box only hide the dialog, so
 * it can be shown again with its state intact.
 */
package com.lanvebex.vpm1.viewer.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VPM1BoxQuery implements WindowListener,ActionListener,ItemListener, ChangeListener {
	private Trace			vpmTrace			= Trace.getInstance("VPM1QueryCATlet");
	private Color			backGroundColor	= PortalColors.getColor("Dialog.Background");
	private Dialog			mainDlg			= null;
	private Panel			InnerPanel		= null;

	//	Window title
	private String		s_window_title		= VPM1ViewerLanguage.getWidgetsString("s_window_title");
	
	//	predefined zones list
	private String 	s_predefined_zones	= VPM1ViewerLanguage.getWidgetsString("s_predefined_zones");

	//	box definition	
	private String 	s_zone_definition		= VPM1ViewerLanguage.getWidgetsString("s_zone_definition");
	private String		s_xmax				= VPM1ViewerLanguage.getWidgetsString("s_xmax");
	private String		s_ymax				= VPM1ViewerLanguage.getWidgetsString("s_ymax");
	private String		s_zmax				= VPM1ViewerLanguage.getWidgetsString("s_zmax");
	private String		s_xmin				= VPM1ViewerLanguage.getWidgetsString("s_xmin");
	private String		s_ymin				= VPM1ViewerLanguage.getWidgetsString("s_ymin");
	private String		s_zmin				= VPM1ViewerLanguage.getWidgetsString("s_zmin");
	private JSpinner   sp_xmax				= null;
	private JSpinner   sp_ymax				= null;
	private JSpinner   sp_zmax				= null;
	private JSpinner   sp_xmin				= null;
	private JSpinner   sp_ymin				= null;
	private JSpinner   sp_zmin				= null;
	private String		b_apply				= VPM1ViewerLanguage.getWidgetsString("b_apply");
	private String		b_preview			= VPM1ViewerLanguage.getWidgetsString("b_preview");
	private String		b_close				= VPM1ViewerLanguage.getWidgetsString("b_close");
	/**
	 * Public so a listener added through addActionListener can tell Apply from Preview by
	 * comparing the event source.
	 */
	public CATOvalButton	applyButton			= new CATOvalButton(b_apply,false);
	public CATOvalButton	previewButton		= new CATOvalButton(b_preview,false);
	private CATOvalButton	closeButton			= new CATOvalButton(b_close,false);
	
	/**
	 * Row i shows the name of element i of preDefZoneVect; selectPredefinedZone relies on that
	 * match.
	 */
	private List preDefZoneList = null;
	private Vector preDefZoneVect = null;
	
	public VPM1BoxQuery(Frame base){
		vpmTrace.println("VPM1BoxQuery::VPM1BoxQuery");

		mainDlg = new Dialog(base,s_window_title,false);
		mainDlg.setResizable(false);
		mainDlg.setLayout(new BorderLayout());
		
		InnerPanel = new Panel();
		mainDlg.add(InnerPanel,BorderLayout.CENTER);
		
		InnerPanel.setBackground (backGroundColor);
		InnerPanel.setLayout(new BorderLayout());
		
		BorderPanel predefPanel = new BorderPanel(2);
		InnerPanel.add(predefPanel, BorderLayout.NORTH);

		predefPanel.setDALBorder(s_predefined_zones);
		predefPanel.setBackground (backGroundColor);
		predefPanel.setLayout(new BorderLayout());
		preDefZoneList = new List(10,false);
		preDefZoneList.addItemListener(this);
		predefPanel.add(preDefZoneList,BorderLayout.CENTER);
		
		BorderPanel definitionPanel = new BorderPanel(2);
		definitionPanel.setDALBorder(s_zone_definition);
		definitionPanel.setBackground (backGroundColor);
		// Two rows of six: the twelve adds below put the maximum labels and spinners in the first
		// row and the minimums in the second.
		definitionPanel.setLayout(new GridLayout(2,6));
		
		InnerPanel.setBackground (backGroundColor);
		InnerPanel.add(definitionPanel,BorderLayout.CENTER);
		
		Label xmnl = new Label (s_xmin);
		Label ymnl = new Label (s_ymin);
		Label zmnl = new Label (s_zmin);
		Label xmxl = new Label (s_xmax);
		Label ymxl = new Label (s_ymax);
		Label zmxl = new Label (s_zmax);

		sp_xmin = createSpinner();
		sp_ymin = createSpinner();
		sp_zmin = createSpinner();
		sp_xmax = createSpinner();
		sp_ymax = createSpinner();
		sp_zmax = createSpinner();

		sp_xmin.addChangeListener(this);
		sp_ymin.addChangeListener(this);
		sp_zmin.addChangeListener(this);
		sp_xmax.addChangeListener(this);
		sp_ymax.addChangeListener(this);
		sp_zmax.addChangeListener(this);

		definitionPanel.add (xmxl);
		definitionPanel.add (sp_xmax);
		definitionPanel.add (ymxl);
		definitionPanel.add (sp_ymax);
		definitionPanel.add (zmxl);
		definitionPanel.add (sp_zmax);
		definitionPanel.add (xmnl);
		definitionPanel.add (sp_xmin);
		definitionPanel.add (ymnl);
		definitionPanel.add (sp_ymin);
		definitionPanel.add (zmnl);
		definitionPanel.add (sp_zmin);

		
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new	FlowLayout());
		
		buttonPanel.add(applyButton,		0);
		buttonPanel.add(previewButton,	1);
		buttonPanel.add(closeButton,		2);

		InnerPanel.add(buttonPanel,BorderLayout.SOUTH);

		// Only Close is handled here; Apply and Preview reach whatever listener addActionListener
		// registers.
		closeButton.addActionListener(this);

		mainDlg.addWindowListener(this);

		// After packing to the preferred size, the dialog is widened by 100 pixels.
		mainDlg.pack ();
		mainDlg.validate ();
		mainDlg.pack ();
		Dimension d= mainDlg.getSize();
		d.width = d.width + 100;
		mainDlg.setSize(d);
		mainDlg.validate ();
	}

	public void getGUI(){
		vpmTrace.println("VPM1BoxQuery::VPM1BoxQuery");
		mainDlg.setVisible(true);
	}
	
	/**
	 * Collects pattern+1, pattern+2 and so on until getWidgetsString returns its key unchanged,
	 * which the loop takes as a missing entry. With pattern "help_" and no "help_3", the result
	 * holds the texts of help_1 and help_2. A missing first key gives an empty Vector.
	 */
	public Vector readHelpLines(String pattern) {
		vpmTrace.println("VPM1BoxQuery::readHelpLines");
		int index=1;
		String key_i=null;
		String value_i=null;
		Vector result_ = new Vector ();
		key_i=pattern+String.valueOf(index);
		value_i=VPM1ViewerLanguage.getWidgetsString(key_i);
		
		while(!value_i.equals(key_i)){
			System.out.println ("***************************");
			System.out.println(key_i);
			System.out.println(value_i);
			result_.addElement (value_i);
			index++;
			key_i=pattern+String.valueOf(index);
			value_i=VPM1ViewerLanguage.getWidgetsString(key_i);
		}
		return result_;
	}
	
	/**
	 * Fills gbc with a cell position and span, weights, zero internal padding and the same inset
	 * on all four sides.
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy,int insets) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx= 0;
		gbc.ipady= 0;
		gbc.insets = new Insets (insets,insets,insets,insets);
	}
	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * Hides rather than disposes, so getGUI can show the same dialog again.
	 */
	public void windowClosing(WindowEvent arg0) {
		vpmTrace.println("VPM1BoxQuery::windowsClosing");
		mainDlg.setVisible(false);
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}

	private JSpinner createSpinner () {
		JSpinner tmp = new JSpinner();
		// The model has no minimum or maximum, so the bounds are unlimited. The Double start value
		// makes stepping use double arithmetic, which the Double casts in stateChanged depend on.
		SpinnerNumberModel model = new SpinnerNumberModel();
		model.setValue(new Double(0));
		tmp.setModel(model);
		return tmp;
	}
	public void addActionListener (ActionListener actionlistener) {
		previewButton.addActionListener(actionlistener);
		applyButton.addActionListener(actionlistener);
	}
	public void actionPerformed(ActionEvent arg0) {
		if ( arg0.getSource()==closeButton) {
			mainDlg.setVisible(false);
		}
	}

	public void itemStateChanged(ItemEvent arg0) {
		// Deselection events are ignored, and an index of -1 means nothing is selected.
		if (arg0.getStateChange() == ItemEvent.SELECTED) {
			int index = preDefZoneList.getSelectedIndex();
			if (index >= 0) {
				selectPredefinedZone (index);
			}
		}
	}
	public void setPredefinedZone (Vector zones) {
		preDefZoneVect = zones;
		// Null empties the list; otherwise each zone's name is appended to what the list already
		// holds.
		if (preDefZoneVect == null) {
			preDefZoneList.removeAll();
			return;
		}
		Vector ivect = null;
		// Each element must be a Vector whose first element is the display name, as
		// getPredefinedZones builds it.
		for (int i=0;i<preDefZoneVect.size () ;i++) {
			ivect = (Vector)preDefZoneVect.elementAt(i);
			preDefZoneList.add ((String)ivect.elementAt(0));
		}
		
	}
	private void selectPredefinedZone(int index) {
		if (preDefZoneVect == null) return;
		Vector zone = (Vector)preDefZoneVect.elementAt(index);
		// Elements 1 to 6 map to xmin, xmax, ymin, ymax, zmin and zmax. Each setValue that changes
		// a value fires stateChanged, so the order matters. Starting from 0 and 0, a zone with
		// xmin 10 and xmax 5 first lifts xmax to 10; setting xmax to 5 then pulls xmin down,
		// leaving both at 5.
		if (zone != null && zone.size ()==7) {
			sp_xmin.setValue (zone.elementAt (1));
			sp_xmax.setValue (zone.elementAt (2));
			sp_ymin.setValue (zone.elementAt (3));
			sp_ymax.setValue (zone.elementAt (4));
			sp_zmin.setValue (zone.elementAt (5));
			sp_zmax.setValue (zone.elementAt (6));
		}
		
	}
	/**
	 * Same order as elements 1 to 6 of a predefined zone: xmin, xmax, ymin, ymax, zmin, zmax, each
	 * a spinner value.
	 */
	public Vector getBoxDefinition () {
		Vector vect = new Vector();
		vect.addElement (sp_xmin.getValue ());
		vect.addElement (sp_xmax.getValue ());
		vect.addElement (sp_ymin.getValue ());
		vect.addElement (sp_ymax.getValue ());
		vect.addElement (sp_zmin.getValue ());
		vect.addElement (sp_zmax.getValue ());
		return vect;
	}
	/**
	 *	Keep Xmin <= Xmax - Ymin <= Ymax - Zmin <= Zmax 
	 */
	public void stateChanged(ChangeEvent ce) {
		Object source = ce.getSource ();
		Object min ;
		Object max ;
		// The spinner just changed wins and the other one moves to match: with xmin 0 and xmax 10,
		// setting xmax to -3 sets xmin to -3. That setValue fires stateChanged again, but min then
		// equals max, compareTo gives 0 and nothing more changes.
		if (source == sp_xmin ||  source == sp_xmax) {
			min = sp_xmin.getValue();
			max = sp_xmax.getValue();
			if (((Double)min).compareTo ((Double)max) >0){
				if (source == sp_xmax ) sp_xmin.setValue (max);
				else sp_xmax.setValue (min);
			}
		}
		if (source == sp_ymin ||  source == sp_ymax) {
			min = sp_ymin.getValue();
			max = sp_ymax.getValue();
			if (((Double)min).compareTo ((Double)max) >0) {
				if (source == sp_ymax ) sp_ymin.setValue (max);
				else sp_ymax.setValue (min);
			}
		}
		if (source == sp_zmin ||  source == sp_zmax) {
			min = sp_zmin.getValue();
			max = sp_zmax.getValue();
			if (((Double)min).compareTo ((Double)max) >0) {
				if (source == sp_zmax ) sp_zmin.setValue (max);
				else sp_zmax.setValue (min);
			}
		}
	}
	
}
