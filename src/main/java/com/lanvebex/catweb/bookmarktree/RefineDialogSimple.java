/*
 * A modal dialog that collects the parameters of a simple search: whether to search the sheet or
 * the product structure, which metadata types of the node's source to include, and an optional
 * text to match. The constructor reads the types from the given node's source and fills a
 * multi-select list with one row per type. It then lays out the type list and the text field in a
 * bordered panel, with the OK/Cancel row below it, using grid-bag layouts. OK, Cancel and closing
 * the window all hide the dialog and record whether the search was aborted. Once the dialog is
 * hidden, the caller reads the result through getCancel, getWhere, gettoSelect, WanttoSearchString
 * and getSearchString.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

// Dialog to enter search's parameters for a simple search
class RefineDialogSimple extends Dialog 
implements ActionListener,ItemListener,WindowListener{
    String Str_ok = PELanguage.getWidgetsString("OK");
    String Str_cancel = PELanguage.getWidgetsString("CANCEL");
    String Str_Search_Title = PELanguage.getWidgetsString("Search_Title");
    String Str_Search_Where = PELanguage.getWidgetsString("Search_Where");
    String Str_Search_Choose = PELanguage.getWidgetsString("Search_Choose");
    String Str_Sheet = PELanguage.getWidgetsString("Sheet");
    String Str_Product_Structure = PELanguage.getWidgetsString("Product_Structure");
    String Str_Containing = PELanguage.getWidgetsString("Search_Containing");
    
    Frame parent;
    /**
     * Starts true, so every way of leaving the dialog other than the OK button reads as a cancel.
     */
    boolean abort=true;
    /**
     * Row i of the Result list shows Ttdkeys[i]; gettoSelect depends on this index alignment to
     * turn selected rows back into types.
     */
    PEType[] Ttdkeys = null;

    Checkbox InSheet;
    Checkbox InTree;
    CheckboxGroup cbg;
    Checkbox containingCB;
    TextField containingTF;
    java.awt.List Result;
    Button Ok;
    Button cancel;

    private PEType[] petypes;

    private String driverName;


    RefineDialogSimple(Frame parent, PENode bas)
    {
        // The dialog is modal, so show() blocks the caller until one of the handlers below calls
        // hide().
        super(parent,"",true);
        this.setTitle(Str_Search_Title);
        this.parent=parent;
        // petypes and driverName must be set before buildResult runs further down, because it
        // iterates petypes and appends driverName to each row.
        petypes = bas.getFrom().getMetadataIF().getTypes();
        driverName = bas.getFrom().getName();
        GridBagLayout gridbag;
        GridBagConstraints constraints;

        gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        this.setBackground(CommonSupport.getMiddleColor());
        this.setForeground(java.awt.Color.white);

        Insets internalInsets = new Insets(5,5,5,5);

        //Panel for search where
        BorderPanel WherePanel = new BorderPanel();
        WherePanel.setInternalInsets(internalInsets);
        WherePanel.setDALBorder(Str_Search_Where);
        GridBagLayout gridbag2 = new GridBagLayout();
        WherePanel.setLayout(gridbag2);

        //Panel for search choose
        BorderPanel ChoosePanel = new BorderPanel();
        ChoosePanel.setInternalInsets(internalInsets);
        ChoosePanel.setDALBorder(Str_Search_Choose);
        GridBagLayout gridbag3 = new GridBagLayout();
        ChoosePanel.setLayout(gridbag3);
        
        constraints = new GridBagConstraints();
        cbg = new CheckboxGroup();
        InSheet = new Checkbox(Str_Sheet,false,cbg);
        InSheet.addItemListener(this);
        // Tree starts selected, so getWhere returns "Tree" unless the user or
        // select/setEnabledSheet changes it.
        InTree = new Checkbox(Str_Product_Structure,true,cbg);
        InTree.addItemListener(this);
        // Five visible rows, with multiple selection allowed so several types can be chosen at
        // once.
        Result = new java.awt.List(5,true);
        Result.setBackground(Color.white); Result.setForeground(Color.black);
        buildResult();

        containingCB = new Checkbox(Str_Containing);
        containingTF = new TextField(10);
        containingTF.setBackground(Color.white); containingTF.setForeground(Color.black);
        Ok = new Button(Str_ok);
        Ok.addActionListener(this);
        cancel = new Button(Str_cancel);
        cancel.addActionListener(this);
        //Constraints for InTree choice
        buildConstraints(constraints,0,0,1,1,0,0);
        constraints.insets = new Insets(2,2,2,2);
        constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.anchor=GridBagConstraints.WEST;
        gridbag2.setConstraints(InTree,constraints);

        //Constraints for InSheet choice
        buildConstraints(constraints,0,1,1,1,100,0);
        constraints.insets = new Insets(2,2,2,2);
        constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.anchor=GridBagConstraints.WEST;
        gridbag2.setConstraints(InSheet,constraints);

        //layout for search in panel
        Panel SearchIn = new Panel();
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT,10,10);
        SearchIn.add(containingCB); SearchIn.add(containingTF);
        SearchIn.setLayout(fl);

        //Adding ChooseResult to ChoosePanel
        buildConstraints(constraints,0,0,2,1,100,100);
        constraints.insets = new Insets(5,5,1,5);
        constraints.fill=GridBagConstraints.BOTH;
        constraints.anchor=GridBagConstraints.WEST;
        gridbag3.setConstraints(Result,constraints);
        ChoosePanel.add(Result);

        //Adding search in to choosePanel
        buildConstraints(constraints,0,1,2,1,100,100);
        constraints.insets = new Insets(1,5,5,5);
        constraints.fill=GridBagConstraints.BOTH;
        constraints.anchor=GridBagConstraints.WEST;
        gridbag3.setConstraints(SearchIn,constraints);
        ChoosePanel.add(SearchIn);

        //Adding ChoosePanel to dialog
        buildConstraints(constraints,0,1,2,1,100,100);
        constraints.insets = new Insets(5,5,5,5);
        constraints.fill=GridBagConstraints.BOTH;
        constraints.anchor=GridBagConstraints.WEST;
        gridbag.setConstraints(ChoosePanel,constraints);
        add(ChoosePanel);

        //layout for Ok and Cancel
        Panel OAC = new Panel();
        FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT,10,10);
        Ok.setSize(cancel.getSize());
        OAC.add(Ok); OAC.add(cancel);
        OAC.setLayout(fl2);

        //Adding Ok and cancel
        buildConstraints(constraints,0,3,1,1,100,0);
        constraints.insets = new Insets(10,10,10,10);
        constraints.fill=GridBagConstraints.NONE;
        constraints.anchor=GridBagConstraints.EAST;
        gridbag.setConstraints(OAC,constraints);
        add(OAC);
        addWindowListener(this);
    } // End of constructor

    /**
     * Fills the grid cell, span and weights of a reused GridBagConstraints, and clears internal
     * padding so that no padding carries over between components.
     */
    void buildConstraints(GridBagConstraints gbc,
                          int gx,int gy,
                          int gw,int gh,
                          int wx,int wy)
    {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx=0;
        gbc.ipady=0;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Cancel and OK differ only in the abort flag; both hide the dialog, which ends the modal
        // show() in the caller.
        if (e.getSource() == cancel)
            {
                abort=true;
                this.hide();
            }
        else if (e.getSource() == Ok)
            {
                abort=false;
                this.hide();
            }
    }

    private void buildResult()
    {
        // Builds one list row per type in array order. For a type named "Part" and a driver named
        // "D" the row reads "Part from D"; with an empty driver name it is just "Part".
        Ttdkeys= new PEType[petypes.length];
        for(int i=0; i<Ttdkeys.length; i++)
            {
                Ttdkeys[i] = petypes[i];
                String nm =Ttdkeys[i].getName();
                Object logo = null;
                if (driverName.length() != 0)
                    nm = nm + " from " + driverName;
            
                Result.add(nm);
            }
    }

    public void itemStateChanged(ItemEvent e)
    {
    }

    /**
     * Returns true unless OK was the last action, because abort starts true and only the OK branch
     * clears it.
     */
    public boolean getCancel()
    {
        return abort;
    }

    /**
     * Maps the selected radio button to "Sheet" or "Tree"; returns null if the group has no
     * selection.
     */
    public String getWhere()
    {
        Checkbox ch = cbg.getSelectedCheckbox();
        if (ch == InSheet)
            return new String("Sheet");
        else
            if (ch == InTree)
                return new String("Tree");
        else
            return null;
    }

    /**
     * When the sheet option is disabled, Tree is selected so that a disabled choice cannot remain
     * selected.
     */
    public void setEnabledSheet(boolean b)
    {
        InSheet.setEnabled(b);
        if (b==false)
            cbg.setSelectedCheckbox(InTree);
    }

    /**
     * Keys are the types of the selected rows, each mapped to "N". If no row is selected, the
     * table is empty.
     */
    public Hashtable gettoSelect()
    {
        int [] indexes = Result.getSelectedIndexes();
        Hashtable ret= new Hashtable();
        for(int i=0;i<indexes.length;i++)
            {
                ret.put(Ttdkeys[indexes[i]],"N");
            }
        return ret;
    }

    public boolean WanttoSearchString() {return containingCB.getState();}
    public String getSearchString()
    {
        return containingTF.getText();
    }

    /**
     * Fixed margins between the dialog's edges and its content, leaving room for the title bar.
     */
    public Insets getInsets()
    {
        return new Insets(25,15,25,15);
    }

    /**
     * Any string other than "Sheet" selects Tree; str must not be null, because equals is called
     * on it.
     */
    public void select(String str)
    {
        if (str.equals("Sheet"))
            cbg.setCurrent(InSheet);
        else
            cbg.setCurrent(InTree);
    }

    public void windowOpened(WindowEvent evt)
    {}

    /**
     * Closing the window counts as a cancel, the same as the Cancel button.
     */
    public void windowClosing(WindowEvent evt)
    {
        abort=true;
        this.hide();
    }

    public void windowClosed(WindowEvent evt)
    {}

    public void windowIconified(WindowEvent evt)
    {}

    public void windowDeiconified(WindowEvent evt)
    {}

    public void windowActivated(WindowEvent evt)
    {}

    public void windowDeactivated(WindowEvent evt)
    {}
} // End of RefineDialogSimple
