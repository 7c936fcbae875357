/*
 * Builds and runs a modal AWT dialog that gathers the selection criteria for a bill-of-materials
 * report and turns them into a ReportConfiguration. The constructors store the initial item
 * number, EC number and optional status, then call initComponents, initLayout and pack, in that
 * order. Three radio buttons pick one of three criteria panels, which share one grid cell and are
 * swapped by itemStateChanged. Pressing OK runs okAction, which maps the visible controls to type
 * codes and report method strings, keeps the result only if it is valid, and closes the dialog.
 * The static cbDMU, DMUF and StdPMDriverFunc fields carry state shared by all instances, read
 * later through the static DMUFirst.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

// implements reporting criteria dialog
class ReportDialog extends Dialog implements ActionListener, ItemListener {
    // shall be set to true on pressing cancel or X
    public boolean canceled;
     /**
      * Static field returned by getInstance.
      */
     private static ReportDialog instance=null;

    /**
     * Stores the initial values before initComponents runs, because the text fields are created
     * from itemNumber and ecNumber. Without a status argument, status stays null, so both status
     * choices keep their first entry.
     */
    public ReportDialog(Frame parent, String itemNumber, String ecNumber)
    {
        // The dialog is modal, so the caller's show() or setVisible(true) blocks until dispose()
        // is called by OK, Cancel or the window listener; only then are canceled and
        // getReportConfiguration() meaningful.
        super(parent, "Product Structure Browser Selection Criteria", true);
        this.itemNumber=itemNumber;
        this.ecNumber=ecNumber;
        canceled = true; // set to true on X
        addWindowListener(new ReportDialogClosure(this));
        // initComponents must run first: initLayout places the components it creates and reads the
        // StdPMDriverFunc flag it loads.
        initComponents();
        initLayout();
        pack();
        // Replaces the packed size with a fixed 420 by 490, so the layout must fit that area.
        setSize(420, 490);
    }

    /**
     * Same as the three-argument constructor, except that statusWhere preselects that display
     * value in both status choices and a different window listener class is registered.
     */
    public ReportDialog(Frame parent, String itemNumber, String ecNumber, String statusWhere)
    {
        super(parent, "Product Structure Browser Selection Criteria", true);
        this.itemNumber=itemNumber;
        this.ecNumber=ecNumber;
        this.status = statusWhere;
        canceled = true; // set to true on X
        addWindowListener(new ReportDialogClosure2(this));
        initComponents();
        initLayout();
        pack();
        setSize(420, 490);
    }
     
    public static ReportDialog getInstance()
    {
        return instance;  
     }

    /**
     * Creates every control and loads the status list and date format, without placing anything;
     * the create*Panel methods and okAction rely on these fields being non-null.
     */
    private void initComponents() {
        // 1st panel
        tfItemNumber = new TextField(itemNumber, 20);
        tfItemNumber.setBackground(Color.green);

        // 2nd panel
        CheckboxGroup cgMode = new CheckboxGroup();
        // Status starts selected, so the Status panel is the one shown first and okAction takes
        // the type 10 branch unless the user switches.
        cbStatus = new Checkbox("Status", cgMode, true);
        cbStatus.addItemListener(this);
        cbECNumber = new Checkbox("EC Number", cgMode, false);
        cbECNumber.addItemListener(this);
        cbEffectivity = new Checkbox("Effectivity", cgMode, false);
        cbEffectivity.addItemListener(this);

        cStatus = new Choice();
        // Both status choices are filled from this one list, in index order from 0 to getSize() -
        // 1. okAction later looks the selected display text up again with getInternal to get the
        // stored value.
        Varclass vc = VarclassCache.getVarclass("avpcXlat.avpsv201ChgStatus");
        for (int i = 0; i < vc.getSize(); i++) {
            cStatus.add(vc.getExternal(i));
        }
        // Choice.select(String) leaves the selection unchanged when the text is not in the list,
        // so an unknown status silently falls back to the first entry.
        if (this.status != null && !status.equals("")) {
            cStatus.select(status);
        }

        // 3rd panel
        CheckboxGroup cgDMU = new CheckboxGroup();
        cbDMU = new Checkbox("CDP/CDM", cgDMU, false);
        cbDMU.addItemListener(this);
        cbStandard = new Checkbox("STANDARD PM", cgDMU, true);
        cbStandard.addItemListener(this);
        // Static flag read once per dialog; initLayout adds the CDP/CDM panel only when it is
        // true.
        StdPMDriverFunc = LogonDialog.getStdPMDriverFunc();
        System.out.println("Hey the boolena returned is " + StdPMDriverFunc);
        System.out.println("I am in the enabling class");

        // 3rd panel
        CheckboxGroup cgEC = new CheckboxGroup();
        // In an AWT CheckboxGroup a checkbox constructed with state true becomes the group's
        // selection and deselects the previous one. Both are created true, so Honor EC number ends
        // up selected and the EC branch of okAction yields report method 5 until the user picks EC
        // Number.
        cbByEC = new Checkbox("EC Number", cgEC, true);
        cbHonorEC = new Checkbox("Honor EC number", cgEC, true);
        tfECNumber = new TextField(ecNumber, 20);

        // 4th panel
        CheckboxGroup cgDate = new CheckboxGroup();
        cbDate = new Checkbox("Date", cgDate, true);
        cbDate.addItemListener(this);
        cbPU = new Checkbox("Product Unit", cgDate, false);
        cbPU.addItemListener(this);

        // effectivity status uses the same status list
        cEffStatus = new Choice();
        // Reuses the same list so the effectivity status maps back through the same getInternal
        // lookup in okAction.
        for (int i = 0; i < vc.getSize(); i++) {
            cEffStatus.add(vc.getExternal(i));
        }
        if (this.status != null && !status.equals("")) {
            cEffStatus.select(status);
        }

        // read date format from configuration file
        try {
            // FDB and EP are static, so each new dialog reloads the properties file and replaces
            // the values left by an earlier instance.
            FDB = new FileProperties("PMDriver.properties");
            EP = FDB.getProperties();
            dateFormat = PMDriver.parseStrQuote(EP.getProperty("date_format"));
        }
        catch (IOException e) {
            // A missing file is only logged; dateFormat then stays at its initial empty string and
            // the default below applies.
            System.out.println(e);
            System.out.println(
                "properties file PMDriver.properties not found");
        }
        // Covers three cases: file not read, no date_format key, or an empty value. Any of them
        // gives MM/DD/YYYY.
        if (dateFormat == null || dateFormat.length() < 1)
            dateFormat = "MM/DD/YYYY";

        // The field starts with the format text itself, so an untouched field sends that pattern
        // as the date in okAction.
        tfDate = new TextField(dateFormat, 15);
        tfDate.setBackground(Color.green);

        tfProduct = new TextField(15);
        tfUnit = new TextField(15);

        // common Ok & Cancel
        bOK = new Button("OK");
        bOK.addActionListener(this);
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
    }

    /**
     * Places four rows in the dialog's GridBagLayout: the item number panel in row 0, the criteria
     * panel in row 1, OK/Cancel in row 2, and the CDP/CDM panel in row 3, which is added only when
     * StdPMDriverFunc is true.
     */
    private void initLayout()
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = null;

        setLayout(gridbag);

       
        Panel panel3 = new Panel();
        GridBagLayout gb3 = new GridBagLayout();
        c = new GridBagConstraints();
        panel3.setLayout(gb3);
        panel3.setBackground(Color.white);


        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        // GridBagLayout.setConstraints stores a copy, so the same constraints object can be edited
        // and reused for the next component without changing earlier ones.
        gb3.setConstraints(cbDMU, c);
        panel3.add(cbDMU);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gb3.setConstraints(cbStandard, c);
        panel3.add(cbStandard);

        // Row 3 puts the CDP/CDM choice below the OK/Cancel row, even though it is built first.
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 1.0D;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(15, 10, 20, 0);
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(panel3, c);
        // When the flag is false, the panel is never added, though its checkboxes still exist and
        // cbDMU keeps its default unselected state.
        if (StdPMDriverFunc)
            add(panel3);

        // 1st panel
        Panel p1 = createItemNumPanel();
        // Reuses c from panel3, which is safe because each field is reset before setConstraints
        // copies it.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0D;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(p1, c);
        add(p1);

        // 2nd panel
        Panel p2 = createTypePanel();
        // The only row with weighty 1.0, so extra height from the fixed 490-pixel size goes to the
        // criteria panel.
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(p2, c);
        add(p2);


        // A fresh constraints object is made here, but every field is set explicitly anyway.
        Container panel1 = new Panel();
        GridBagLayout gb1 = new GridBagLayout();
        panel1.setLayout(gb1);
        c = new GridBagConstraints();

        // Ok & Cancel panel
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gb1.setConstraints(bOK, c);
        panel1.add(bOK);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gb1.setConstraints(bCancel, c);
        panel1.add(bCancel);

        // Row 2 falls between the criteria panel in row 1 and the optional CDP/CDM panel in row 3.
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 1.0D;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 0, 10, 0);
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(panel1, c);
        add(panel1);
        

    }

    /**
     * Builds a single row with the label on the left and the green item number field on the right.
     */
    private Panel createItemNumPanel() {
        // creates 1st panel - Item number
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = null;

        Panel panel = new Panel();
        panel.setLayout(gb);

        Label ln = new Label("Item number");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 5);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gb.setConstraints(ln, c);
        panel.add(ln);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 5, 10, 10);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        gb.setConstraints(tfItemNumber, c);
        panel.add(tfItemNumber);

        return panel;
    }

    /**
     * Stacks the heading, the white row of three mode radio buttons and the three criteria panels.
     * All three criteria panels occupy the same cell, and only one is visible at a time.
     */
    private Panel createTypePanel() {
        GridBagLayout gb1 = new GridBagLayout();
        GridBagConstraints c1 = null;
        GridBagLayout gb2 = new GridBagLayout();
        GridBagConstraints c2 = null;

        Panel panel1 = new Panel();
        panel1.setLayout(gb1);

        Label lm = new Label("Type of BOM Explosion");
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0D;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.HORIZONTAL;
        gb1.setConstraints(lm, c1);
        panel1.add(lm);

        Panel panel2 = new Panel();
        panel2.setBackground(Color.white);

        panel2.setLayout(gb2);

        c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 10, 10, 5);
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbStatus, c2);
        panel2.add(cbStatus);

        c2 = new GridBagConstraints();
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 5, 10, 5);
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbECNumber, c2);
        panel2.add(cbECNumber);

        c2 = new GridBagConstraints();
        c2.gridx = 2;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 5, 10, 10);
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbEffectivity, c2);
        panel2.add(cbEffectivity);

        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 1;
        c1.weightx = 1.0D;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.HORIZONTAL;
        gb1.setConstraints(panel2, c1);
        panel1.add(panel2);

        // The EC and Effectivity panels start hidden to match the initially selected Status radio
        // button; GridBagLayout skips invisible components, so only pStatus takes up the cell.
        pStatus = createStatusPanel();
        pECNumber = createECNumberPanel();
        pEffectivity = createEffectivityPanel();
        pECNumber.setVisible(false);
        pEffectivity.setVisible(false);

        // The same constraints, gridy 2, are given to all three panels so they overlap.
        // itemStateChanged decides which one shows by toggling visibility.
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 2;
        c1.weightx = 1.0D;
        c1.weighty = 1.0D;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.BOTH;
        gb1.setConstraints(pStatus, c1);
        gb1.setConstraints(pECNumber, c1);
        gb1.setConstraints(pEffectivity, c1);
        panel1.add(pStatus);
        panel1.add(pECNumber);
        panel1.add(pEffectivity);

        return panel1;
    }

    /**
     * A single row holding the label and the status choice, with a 30-pixel right inset.
     */
    private Panel createStatusPanel() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = null;

        Panel panel = new Panel();
        panel.setLayout(gb);

        Label ls = new Label("Status");
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 10, 10, 5);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gb.setConstraints(ls, c);
        panel.add(ls);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(10, 5, 10, 30);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gb.setConstraints(cStatus, c);
        panel.add(cStatus);

        return panel;
    }

    /**
     * Row 0 holds the two EC mode radio buttons, spanning both columns; row 1 holds the label and
     * the EC number field.
     */
    private Panel createECNumberPanel() {
        GridBagLayout gb1 = new GridBagLayout();
        GridBagConstraints c1 = null;
        GridBagLayout gb2 = new GridBagLayout();
        GridBagConstraints c2 = null;

        Panel panel1 = new Panel();
        panel1.setLayout(gb1);

        Panel panel2 = new Panel();
        panel2.setBackground(Color.white);

        panel2.setLayout(gb2);

        c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 10, 10, 5);
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbByEC, c2);
        panel2.add(cbByEC);

        c2 = new GridBagConstraints();
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 5, 10, 10);
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbHonorEC, c2);
        panel2.add(cbHonorEC);

        // gridwidth 2 lets the white radio row span both the label column and the field column
        // below it.
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0D;
        c1.weighty = 0;
        c1.gridwidth = 2;
        c1.gridheight = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.HORIZONTAL;
        gb1.setConstraints(panel2, c1);
        panel1.add(panel2);

        Label ln = new Label("EC Number");
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 1;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 5);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb1.setConstraints(ln, c1);
        panel1.add(ln);

        c1 = new GridBagConstraints();
        c1.gridx = 1;
        c1.gridy = 1;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(5, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb1.setConstraints(tfECNumber, c1);
        panel1.add(tfECNumber);

        return panel1;
    }

    /**
     * Row 0 holds the Date and Product Unit radio buttons, row 1 the status choice, row 2 the date
     * field, and row 3 the product and unit subpanel. The subpanel starts hidden because Date is
     * selected first.
     */
    private Panel createEffectivityPanel() {
        GridBagLayout gb1 = new GridBagLayout();
        GridBagConstraints c1 = null;
        GridBagLayout gb2 = new GridBagLayout();
        GridBagConstraints c2 = null;
       
        Panel panel1 = new Panel();
        panel1.setLayout(gb1);

        Panel panel2 = new Panel();
        panel2.setBackground(Color.white);

        panel2.setLayout(gb2);

        c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 10, 10, 10);
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbDate, c2);
        panel2.add(cbDate);
         
        c2 = new GridBagConstraints();
        c2.gridx = 1;
        c2.gridy = 0;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.insets = new Insets(10, 10, 10, 10);
        c2.anchor = GridBagConstraints.WEST;
        c2.fill = GridBagConstraints.NONE;
        gb2.setConstraints(cbPU, c2);
        panel2.add(cbPU);
        
        
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0D;
        c1.weighty = 0;
        c1.gridwidth = 2;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.HORIZONTAL;
        
        gb1.setConstraints(panel2, c1);
        panel1.add(panel2);

        Label lst = new Label("Status");
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 1;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb1.setConstraints(lst, c1);
        panel1.add(lst);

       
       
        
        c1 = new GridBagConstraints();
        c1.gridx = 1;
        c1.gridy = 1;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb1.setConstraints(cEffStatus, c1);
        panel1.add(cEffStatus);

        Label ld = new Label("Date");
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 2;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10,10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb1.setConstraints(ld, c1);
        panel1.add(ld);

        c1 = new GridBagConstraints();
        c1.gridx = 1;
        c1.gridy = 2;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb1.setConstraints(tfDate, c1);
        panel1.add(tfDate);

        // Panel 5: Product Unit
        Panel panel5 = new Panel();
        // pProduct is the only handle itemStateChanged uses to show or hide the product and unit
        // fields.
        panel5.setVisible(false);
        pProduct = panel5;
        GridBagLayout gb5 = new GridBagLayout();
        panel5.setLayout(gb5);
        
       
        Label lp = new Label("Product");
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb5.setConstraints(lp, c1);
        panel5.add(lp);

        c1 = new GridBagConstraints();
        c1.gridx = 1;
        c1.gridy = 0;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb5.setConstraints(tfProduct, c1);
        panel5.add(tfProduct);
        
        Label ln = new Label("Unit");
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 1;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb5.setConstraints(ln, c1);
        panel5.add(ln);

        c1 = new GridBagConstraints();
        c1.gridx = 1;
        c1.gridy = 1;
        c1.weightx = 0;
        c1.weighty = 0;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.insets = new Insets(10, 10, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.NONE;
        gb5.setConstraints(tfUnit, c1);
        panel5.add(tfUnit);
        
        // Spans both columns beneath the date row; while hidden it takes no space.
        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 3;
        c1.weightx = 1.0D;
        c1.weighty = 0;
        c1.gridwidth = 2;
        c1.gridheight = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.HORIZONTAL;
       
        gb1.setConstraints(panel5, c1);
        panel1.add(panel5);
        
       
        return panel1;
    }
    /**
     * Returns null until okAction has accepted a valid configuration, so it is null after Cancel
     * or the window close button.
     */
    public ReportConfiguration getReportConfiguration(){
       return rptConfig;
    }
    /**
     * Builds a new configuration from whichever mode radio button is selected. Status gives type
     * 10 and method 1, EC Number gives type 20 and method 3 or 5, and Effectivity gives type 30
     * and method 2, plus effectivity method 6 for product and unit or 4 for date. Only a
     * configuration that isValid accepts replaces rptConfig and closes the dialog.
     */
    private void okAction() {
        ReportConfiguration config = new ReportConfiguration();
        config.setItemNumber(tfItemNumber.getText().trim());
        if (cbStatus.getState()) {
            config.setType(10);
            // Converts the display text chosen in the Choice into the stored value through the
            // same list used to fill it.
            String intStatus=VarclassCache.getVarclass("avpcXlat.avpsv201ChgStatus").getInternal(cStatus.getSelectedItem());
            config.setStatus(intStatus);
            // report method ByStatus
            config.setReportMethod("1");
        } else if (cbECNumber.getState()) {
            config.setType(20);
            config.setECNumber(tfECNumber.getText().trim());
            // With cbByEC selected the method is 3; otherwise cbHonorEC is the selection, which is
            // the initial state, giving 5.
            if (cbByEC.getState()) {
                // report method ByEC
                config.setReportMethod("3");
            } else {
                // report method honoring the EC number
                config.setReportMethod("5");
            }

        } else if (cbEffectivity.getState()) {
            // Reads the date field and the effectivity status whichever radio button is selected,
            // and adds product and unit only in Product Unit mode.
            config.setType(30);
            // report method Effectivity
            config.setReportMethod("2");
            String intStatus=VarclassCache.getVarclass("avpcXlat.avpsv201ChgStatus").getInternal(cEffStatus.getSelectedItem());
            config.setStatus(intStatus);
            config.setDate(tfDate.getText().trim());
            // Takes the EC number from the hidden EC panel's field, which is prefilled from the
            // constructor argument. The check uses the untrimmed text, so whitespace-only input
            // passes and is stored as an empty string.
            if (tfECNumber.getText() != null && ! tfECNumber.getText().equals("") ) {
                config.setECNumber(tfECNumber.getText().trim());
            }
            // Product Unit mode sends the trimmed product and unit with method 6. Date mode sets
            // both to empty strings with method 4, the same values as BY_PUE_EFF and BY_DATE_EFF.
            if (cbPU.getState())  {
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println("product set to ["+tfProduct.getText().trim()+ "]");
                    System.out.println("tfUnit set to  ["+tfUnit.getText().trim()+ "]");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                config.setProduct(tfProduct.getText().trim());
                config.setUnit(tfUnit.getText().trim());
                
                config.setEffTypeMethod("6");
            } else {
                config.setProduct("");
                config.setUnit("");
                config.setEffTypeMethod("4");
            }
        }
        // On a rejected configuration the dialog stays open, rptConfig keeps its earlier value and
        // canceled stays true, so the user can correct the fields and press OK again.
        if (!config.isValid()) {
            System.out.println("Configuration not valid !!!");
            return;
        }
        // canceled is cleared only here, after a valid configuration is stored, and dispose() ends
        // the modal wait of the caller.
        rptConfig = config;
         
        canceled = false;
        dispose();
    }

    // implements ActionListener
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // DMUF is set after okAction returns, whether or not the configuration was accepted. From
        // then on DMUFirst reports the CDP/CDM selection.
        if (source == bOK) {
            okAction();
          DMUF=true;
        } else if (source == bCancel) {
            // Cancel only closes the dialog, so canceled keeps the true value set in the
            // constructor.
            dispose();
        }
    }

    // implements ItemListener
    public void itemStateChanged(ItemEvent ie) {
        // Each branch shows one panel and hides the others, then validate() lays the container out
        // again, because a visibility change alone does not resize or move the components. Events
        // from the CDP/CDM and Standard PM checkboxes match no branch and change nothing.
        Object source = ie.getSource();
        if (source == cbStatus) {
            pStatus.setVisible(true);
            pECNumber.setVisible(false);
            pEffectivity.setVisible(false);
            validate();
            repaint();
        } else if (source == cbECNumber) {
            pStatus.setVisible(false);
            pECNumber.setVisible(true);
            pEffectivity.setVisible(false);
            validate();
            repaint();
        } else if (source == cbEffectivity) {
            pStatus.setVisible(false);
            pECNumber.setVisible(false);
            pEffectivity.setVisible(true);
            validate();
            repaint();
        } else if (source == cbDate) {
            pProduct.setVisible(false);
            validate();
            repaint();
        } else if (source == cbPU) {
            pProduct.setVisible(true);
            validate();
            repaint();
        }
    }
	
	/**
	 * Static query shared by all dialogs. It returns false until OK has been pressed in some
	 * instance, and after that it returns whether CDP/CDM is selected. cbDMU is static, so the
	 * answer reflects the most recently constructed dialog.
	 */
	public static boolean DMUFirst(){
		 System.out.println(" Giving the value of looo"+DMUF); 
	if(DMUF){ 
		System.out.println(" Giving the value of looo");
	System.out.println("We have a problem"+LogonHide);
	// cbDMU is non-null here because DMUF only becomes true from actionPerformed, which runs after
	// a constructor has created the checkbox.
	if(cbDMU.getState()) {System.out.println("IN IF Statement"); return true;}
        else {System.out.println("I am in the new method"); return false;}
	}
	else return false;
	}
	
	
	 
    /**
     * Package-private and null until a valid OK; read through getReportConfiguration.
     */
    ReportConfiguration rptConfig=null;
    //components panel 1
    private String itemNumber;
    private String ecNumber;
    private String status;
    private TextField tfItemNumber;
     //components panel 2
    private Checkbox cbStatus;
    private Checkbox cbECNumber;
    private Checkbox cbEffectivity;
    private Panel pStatus;
    private Choice cStatus;
    private Panel pMode;
	/**
	 * Static, so each new dialog overwrites it, and DMUFirst reads whichever checkbox was created
	 * last.
	 */
	public static Checkbox cbDMU;
	private static Checkbox cbStandard;
    private Panel pECNumber;
    private Checkbox cbByEC;
    private Checkbox cbHonorEC;
    private TextField tfECNumber;
    private Panel pEffectivity;
    
    private Checkbox cbDate;
    private Checkbox cbPU;
    private Choice cEffStatus;
    private Panel pProduct;
    private TextField tfDate;
    private TextField tfProduct;
    private TextField tfUnit;

    //components panel 3
    private Button bOK;
    private Button bCancel;
    /**
     * Same values that okAction passes to setEffTypeMethod for the product and unit case and the
     * date case.
     */
    private static final String BY_PUE_EFF = "6"; //by product & unit eff
    private static final String BY_DATE_EFF = "4";
    /**
     * Static holders for the properties file and its contents, overwritten by each initComponents
     * call.
     */
    static FileProperties FDB = null;
    static ExtendedProperties EP = null;
    private String dateFormat = "";
     private static boolean LogonHide;
    private static boolean StdPMDriverFunc;
	/**
	 * Stays true for the rest of the run once OK has been pressed in any dialog; nothing shown
	 * resets it.
	 */
	private static boolean DMUF= false;
    
}
