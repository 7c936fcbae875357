/*
 * Shows the state of one clash analysis in a dialog with two tabs: a short tab with the identifier
 * and status, and a detail tab that adds the user, the start and end times and the server. The
 * constructor builds the widgets through initComponents before SetAnalysis fills them from an
 * AnalysisObject. SetAnalysis passes the status to SetStatus, which writes and colours the status
 * fields of both tabs together. The inherited cancel button is hidden and OK is relabelled, so one
 * button closes the dialog and all fields are read-only.
 */
package com.lanvebex.vpm.clashappli.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;
import com.lanvebex.vpm.clashappli.util.ClashConstant;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Description of CLASH Analysis Status Dialog.
 */

public class ClashAnalysisStatusPanel extends OKCancelCommandDialog
{

	/**
	 * Builds and fills the dialog in a fixed order: create the widgets, copy the analysis values
	 * in, then adjust the inherited buttons and redraw.
	 */
	public ClashAnalysisStatusPanel(Frame parent, AnalysisObject Analysis)
	{
        super(parent,"ClashAnalysisStatusPanel");
		// Must run before SetAnalysis, because every text field that SetAnalysis writes is created
		// here; in the other order the first setText would throw NullPointerException.
		initComponents();
		
		/* Get the info value 
		 * and fill the field 
		 */
        SetAnalysis(Analysis);

		/* Set the OK button 
		 * and the CANCEL button
		 */

		this.getContentPane().validate();
        // cancelButton and OKButton come from OKCancelCommandDialog; hiding cancel leaves a single
        // close action.
        cancelButton.setVisible(false);
        OKButton.setText(CLOSE);

		// Redraws so the changed button and the filled fields appear at once.
		this.getContentPane().repaint();
	}

	/*
	 *
	 Public Services
	 *  
     */

	/**
	 * Set the Analysis Object
	 *
	 * @param[in] the analysis object
	 * 
	 * @returns 0 if ok.   
	 */
	 
	public short SetAnalysis(AnalysisObject Analysis)
	{
		String msg;
		// 0 means the fields were filled; 1 means the analysis was null and nothing changed.
		short Result = 0;

		ClashTrace.println(" ClashAnalysisStatusPanel.SetAnalysis");


        // On null, no field is touched and TheAnalysis keeps its previous value.
        if (Analysis!=null) 
        {
            ClashTrace.println("Fill the values...");
            
            // Prefix (two spaces) is put before every value to indent the text; the identifier
            // goes into both tabs.
            analysisIdField.setText(Prefix+Analysis.GetAnalysisID());
            analysisIdFieldbis.setText(Prefix+Analysis.GetAnalysisID());
            userField.setText(Prefix+Analysis.GetUser());
            // Unlike the ending time, the starting time is not checked for null, so a null
            // starting time throws NullPointerException here.
            startTimeField.setText(Prefix+Analysis.GetStartingTime().toLocaleString());
            
            // A null ending time is shown as the NOT COMPLETED text instead of a date.
            Date Datecomplete = Analysis.GetEndingTime();
            if (Datecomplete!=null) 
               msg = Datecomplete.toLocaleString();
            else
               msg = NOCOMPLETE;
            
            endTimeField.setText(Prefix+msg);
            // Shown as marker, comma, host, colon, port; for example marker M1, host h1 and port
            // 1570 give "  M1,h1:1570".
            clashServerFiled.setText(Prefix+Analysis.GetClashServerInfos().GetServerMarkerName()+","+
                                     Analysis.GetClashServerInfos().GetHostServerName()+":"+Analysis.GetClashServerInfos().GetOrbixPort());
            
            // The status goes through SetStatus so that its colour is chosen as well as its text.
            SetStatus(Analysis.GetStatus());
            
            // Stored only after all fields were filled without an exception.
            TheAnalysis = Analysis;
        }
        else
        {
            ClashTrace.println("Error : the Analysis object is empty!");
            Result = 1;
        } 
        
		return Result;
	}

	/*
	 *
	 Private Services
	 *  
 	 */

	/**
	 * Set the status Field with appropriate color
	 *
	 * @param[in] the status to set
	 * 
	 * @returns 0 if ok.   
	 */
	
	private short SetStatus(String Status)
	{
		String msg =null;
		// Red is the default, so valid statuses that are neither success nor in progress (time
		// out, failed to launch, not listed) stay red.
		Color ColorOfStatus = Color.red;
		short Result = 0;

		ClashTrace.println(" ClashAnalysisStatusPanel.SetStatus");

		// The null test must come first, because IsItValidStatus calls equals on its argument and
		// would throw on null.
		if ((Status!=null) && (ClashConstant.AnalysisStatus.IsItValidStatus(Status)))
        {
			msg = Status;
			// SUCCEEDED is green; CREATED, RUNNING and WAITING are orange.
			if (Status.equals(ClashConstant.AnalysisStatus.CLASHJOB_SUCCEEDED))
				ColorOfStatus = Color.green;
			else
            if (Status.equals(ClashConstant.AnalysisStatus.CLASHJOB_CREATED) || 
                Status.equals(ClashConstant.AnalysisStatus.CLASHJOB_RUNNING) || 
                Status.equals(ClashConstant.AnalysisStatus.CLASHJOB_WAITING))
				ColorOfStatus = Color.orange;
        }
		else
        {
			// A null or unknown status shows NOT VALUATED on red and returns 1; for example "DONE"
			// takes this path.
			msg = UNVAL;
			ColorOfStatus = Color.red;
			ClashTrace.println("Error : No status!");
            Result = 1;
        }
		
        // Both tabs get the same text and colour, so they always agree.
        statusField.setText(Prefix+msg);
        statusFieldbis.setText(Prefix+msg);
        statusField.setBackground(ColorOfStatus);
        statusFieldbis.setBackground(ColorOfStatus);
        
		return Result;
	}
	
	/**
	 * Bound in initComponents to the status field's action listener; the body is empty, so such
	 * events change nothing, and the same holds for the three handlers below.
	 */
	private void statusFieldActionPerformed(ActionEvent evt) {
	}



	private void endTimeFieldActionPerformed(ActionEvent evt) {
	}

	private void analysisIdFieldbisActionPerformed(ActionEvent evt) {
	}

	private void analysisIdFieldActionPerformed(ActionEvent evt) {
	}

	/** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        // Hides the window first, then dispose releases its window resources; closing through the
        // title bar comes here through the listener added in initComponents.
        this.setVisible(false);
        this.dispose();
    }

    // Variables declaration - do not modify
    private JTabbedPane TabPage;
    private JPanel ShortInfoPanel;
    private JLabel analysisIdLabel;
    private JTextField analysisIdField;
    private JLabel statusLabel;
    private JTextField statusField;
    private JPanel DetailInfoPanel;
    private JLabel analysisIdLabelbis;
    private JTextField analysisIdFieldbis;
    private JLabel statusLabelbis;
    private JTextField statusFieldbis;
    private JLabel userLabel;
    private JTextField userField;
    private JLabel startTimeLabel;
    private JTextField startTimeField;
    private JLabel endTimeLabel;
    private JTextField endTimeField;
    private JLabel clashServerLabel;
    private JTextField clashServerFiled;
    /**
     * Set only by a successful SetAnalysis; null until then.
     */
    private AnalysisObject TheAnalysis = null;
    /**
     * Static, so every dialog writes to the same "ClashView" trace channel.
     */
    private static Trace ClashTrace = Trace.getInstance("ClashView");
    /**
     * Two spaces put before every displayed value.
     */
    private static String Prefix = new String("  ");
    /**
     * Shown in both status fields when the status is null or unknown.
     */
    private static String UNVAL = new String("NOT VALUATED");
    /**
     * Shown as the ending time when the analysis has no ending date.
     */
    private static String NOCOMPLETE = new String("NOT COMPLETED");
    /**
     * Label given to the inherited OK button.
     */
    private static String CLOSE = new String("Close");
    // End of variables declaration

    private void initComponents() {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        // Every widget is created before any layout, so the field references are set before
        // SetAnalysis uses them.
        TabPage = new JTabbedPane();
        ShortInfoPanel = new JPanel();
        analysisIdLabel = new JLabel();
        analysisIdField = new JTextField();
        statusLabel = new JLabel();
        statusField = new JTextField();
        DetailInfoPanel = new JPanel();
        analysisIdLabelbis = new JLabel();
        analysisIdFieldbis = new JTextField();
        statusLabelbis = new JLabel();
        statusFieldbis = new JTextField();
        userLabel = new JLabel();
        userField = new JTextField();
        startTimeLabel = new JLabel();
        startTimeField = new JTextField();
        endTimeLabel = new JLabel();
        endTimeField = new JTextField();
        clashServerLabel = new JLabel();
        clashServerFiled = new JTextField();


        // Routes the window close box to closeDialog, which hides and disposes the dialog.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        // Tab headers sit below the content.
        TabPage.setTabPlacement(JTabbedPane.BOTTOM);
        TabPage.setOpaque(true);
        TabPage.setRequestFocusEnabled(false);
        // Both panels use a two-column GridBagLayout: labels in column 0, values in column 1.
        ShortInfoPanel.setLayout(new GridBagLayout());


        analysisIdLabel.setText("Analysis Identifier : ");
        analysisIdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // A fresh constraints object is used for each widget, so settings from one widget do not
        // carry over to the next.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Labels weigh 1.0 and fields 3.0, so extra width is shared 1:3; for example, 400 extra
        // pixels give 100 to the labels and 300 to the fields.
        gridBagConstraints.weightx = 1.0;
        ShortInfoPanel.add(analysisIdLabel, gridBagConstraints);


        analysisIdField.setToolTipText("null");
        analysisIdField.setEditable(false);
        // Style 1 is Font.BOLD, so the identifier appears in 12-point bold Dialog.
        analysisIdField.setFont(new Font("Dialog", 1, 12));
        analysisIdField.setHorizontalAlignment(SwingConstants.LEFT);
        analysisIdField.setBorder(new EtchedBorder());
        // The insets give a 10-pixel margin on the left only.
        analysisIdField.setMargin(new Insets(0, 10, 0, 0));
        analysisIdField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                analysisIdFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 3.0;
        ShortInfoPanel.add(analysisIdField, gridBagConstraints);


        statusLabel.setText("Status : ");
        statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // No weightx here; the column's share of width comes from the row 0 label.
        ShortInfoPanel.add(statusLabel, gridBagConstraints);


        statusField.setToolTipText("null");
        statusField.setEditable(false);
        // A raised bevel marks the status field, whose background SetStatus colours.
        statusField.setBorder(new BevelBorder(BevelBorder.RAISED));
        statusField.setMargin(new Insets(0, 10, 0, 0));
        statusField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                statusFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 3.0;
        ShortInfoPanel.add(statusField, gridBagConstraints);


        // Added first, so JTabbedPane selects this tab when the dialog opens.
        TabPage.addTab("Short", ShortInfoPanel);

        DetailInfoPanel.setLayout(new GridBagLayout());


        analysisIdLabelbis.setText("Analysis Identifier : ");
        analysisIdLabelbis.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        DetailInfoPanel.add(analysisIdLabelbis, gridBagConstraints);


        analysisIdFieldbis.setEditable(false);
        analysisIdFieldbis.setFont(new Font("Dialog", 1, 12));
        analysisIdFieldbis.setHorizontalAlignment(SwingConstants.LEFT);
        analysisIdFieldbis.setBorder(new EtchedBorder());
        analysisIdFieldbis.setMargin(new Insets(0, 10, 0, 0));
        analysisIdFieldbis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                analysisIdFieldbisActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Detail fields fill horizontally only, while the short tab's fields fill both ways.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        DetailInfoPanel.add(analysisIdFieldbis, gridBagConstraints);


        statusLabelbis.setText("Status : ");
        statusLabelbis.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        DetailInfoPanel.add(statusLabelbis, gridBagConstraints);


        // This status copy has no action listener, unlike the short tab's status field.
        statusFieldbis.setToolTipText("");
        statusFieldbis.setEditable(false);
        statusFieldbis.setBorder(new BevelBorder(BevelBorder.RAISED));
        statusFieldbis.setMargin(new Insets(0, 10, 0, 0));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 3.0;
        DetailInfoPanel.add(statusFieldbis, gridBagConstraints);


        userLabel.setText("User : ");
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        DetailInfoPanel.add(userLabel, gridBagConstraints);


        userField.setEditable(false);
        userField.setHorizontalAlignment(SwingConstants.LEFT);
        userField.setBorder(new EtchedBorder());
        userField.setMargin(new Insets(0, 10, 0, 0));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        DetailInfoPanel.add(userField, gridBagConstraints);


        startTimeLabel.setText("Starting Time : ");
        startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        DetailInfoPanel.add(startTimeLabel, gridBagConstraints);


        startTimeField.setEditable(false);
        startTimeField.setHorizontalAlignment(SwingConstants.LEFT);
        startTimeField.setBorder(new EtchedBorder());
        startTimeField.setMargin(new Insets(0, 10, 0, 0));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        DetailInfoPanel.add(startTimeField, gridBagConstraints);


        endTimeLabel.setText("Ending Time : ");
        endTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        DetailInfoPanel.add(endTimeLabel, gridBagConstraints);


        endTimeField.setEditable(false);
        endTimeField.setHorizontalAlignment(SwingConstants.LEFT);
        endTimeField.setBorder(new EtchedBorder());
        endTimeField.setMargin(new Insets(0, 10, 0, 0));
        endTimeField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                endTimeFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        DetailInfoPanel.add(endTimeField, gridBagConstraints);


        clashServerLabel.setText("Clash Server : ");
        clashServerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        DetailInfoPanel.add(clashServerLabel, gridBagConstraints);


        clashServerFiled.setEditable(false);
        clashServerFiled.setHorizontalAlignment(SwingConstants.LEFT);
        clashServerFiled.setBorder(new EtchedBorder());
        clashServerFiled.setMargin(new Insets(0, 10, 0, 0));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 3.0;
        DetailInfoPanel.add(clashServerFiled, gridBagConstraints);


        // Second tab, reached by the user by clicking its header.
        TabPage.addTab("Detail...", DetailInfoPanel);


        // The tabbed pane is placed in the center region of the content pane, beside the inherited
        // buttons.
        getContentPane().add(TabPage, java.awt.BorderLayout.CENTER);

    	
       // Sizes the window to the widgets' preferred sizes before SetAnalysis has put any text into
       // the fields.
       pack();
    }//GEN-END:initComponents
}
