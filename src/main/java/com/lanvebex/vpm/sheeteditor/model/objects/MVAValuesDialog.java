/*
 * Shows a multi-value attribute's values for the selected sheet rows in a non-modal dialog built
 * around an MVAValuesTable. It offers normal or aligned display, text wrapping, Refresh and Close.
 * The constructor builds the table and gives it a popup with two copy items that share one
 * CopyActionListener. It then lays out the attribute label, the scrolling table and the controls,
 * links the dialog to the active sheet editor CATlet and shows it. Every control event goes to
 * actionPerformed, which remembers the aligned choice so that Refresh reloads in the same mode.
 * Closing by button or by window tells the sheet editor that the dialog is gone.
 */
package com.lanvebex.vpm.sheeteditor.model.objects;

import com.lanvebex.catweb.base.swing.CATJDialogNew;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class MVAValuesDialog extends CATJDialogNew implements ActionListener
{
  protected static Trace trace = Trace.getInstance("SheetEditor");
  
  /**
   * Every action below works through this table, including reaching the sheet editor.
   */
  private MVAValuesTable compareTable = null;
  
  private String[] columnNames = null;
  
  /**
   * Mirrors the selected radio button so that Refresh can reapply alignment.
   */
  private boolean showAlignedValues = false;
  
  protected JRadioButton showAligned = new JRadioButton(VpmLanguage.VPMSheetEditorRB.getString("RadioButton.PanelName"));
  
  private CATJOvalButton buttonClose = new CATJOvalButton(VpmLanguage.VPMSheetEditorRB.getString("Button.close"));
  
  private CATJOvalButton buttonRefresh = new CATJOvalButton(VpmLanguage.VPMSheetEditorRB.getString("Button.refresh"));
  
  private JLabel label = new JLabel(VpmLanguage.VPMSheetEditorRB.getString("RadioButton.PanelName"));
  
  private JRadioButton aligned = new JRadioButton(VpmLanguage.VPMSheetEditorRB.getString("RadioButton.aligned"));
  
  private JRadioButton normal = new JRadioButton(VpmLanguage.VPMSheetEditorRB.getString("RadioButton.normal"));
  
  private ButtonGroup buttonGroup = new ButtonGroup();
  
  /**
   * Its state is copied into the table's setWrapingEnabled flag on each click.
   */
  private JCheckBox wrapText = new JCheckBox();
  
  private  JLabel         attributeName               = new JLabel();
  
  /**
   * The label text doubles as the action command that CopyActionListener compares against.
   */
  private JMenuItem               copyCmd               = new JMenuItem( VpmLanguage.VPMSheetEditorRB.getString("Contextual.Copy"));
  
  private JMenuItem               copyWithHeaderCmd     = new JMenuItem( VpmLanguage.VPMSheetEditorRB.getString("Contextual.CopyWithHeader") );

  private CATJPopupMenu           commandPopupMenu      = new CATJPopupMenu();

  public MVAValuesDialog(Frame parent, ColumnDescription columnDescription, int[] selectedRows)
  {
    super(parent, VpmLanguage.VPMSheetEditorRB.getString("DialogName.MVAValues"));
    
    trace.println("MVAValuesDialog constructor");
    // The waiting cursor stays on for the whole build and is hidden just before the dialog is
    // shown.
    CommonSupport.showWaitingCursor();
    
    compareTable = new MVAValuesTable(columnDescription, selectedRows);

    commandPopupMenu.add(copyCmd);
    commandPopupMenu.add(copyWithHeaderCmd);
    commandPopupMenu.setSize(100, 100);

    // Define Simple Copy Mechanism
    compareTable.setComponentPopupMenu(commandPopupMenu);
    // One listener instance serves both items and tells them apart by their action command.
    ActionListener copyMenuListener = new CopyActionListener(compareTable, columnDescription);
    copyCmd.addActionListener(copyMenuListener);
    copyWithHeaderCmd.addActionListener(copyMenuListener);
    
    compareTable.setBorder(BorderFactory.createLineBorder(Color.black, 1));

    JScrollPane sP = new JScrollPane();
    sP.getViewport().setView(compareTable);
    
    setLayout(new BorderLayout());

    // The header shows the column alias after the localized "Attribute" prefix.
    attributeName.setText(VpmLanguage.VPMSheetEditorRB.getString("Text.Attribute") + " " + columnDescription.getAlias());
    attributeName.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JPanel topPanel = new JPanel(new BorderLayout());
    topPanel.add(attributeName, BorderLayout.WEST);
    add(topPanel, BorderLayout.NORTH);
    add(sP, BorderLayout.CENTER);

    buttonClose.addActionListener(this);
    // actionPerformed tells sources apart by object identity, not by these names.
    buttonClose.setName("Close");

    buttonRefresh.addActionListener(this);
    buttonRefresh.setName("Refresh");

    JPanel panel = new JPanel(); 
    
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JPanel valuesButtonPanel = new JPanel();
    valuesButtonPanel.setLayout(new BoxLayout(valuesButtonPanel, BoxLayout.X_AXIS));
    aligned.addActionListener(this);
    aligned.setName("Aligned");
    normal.addActionListener(this);
    normal.setName("Normal");
    
    // This local group makes the two radio buttons exclusive. Selecting normal at the start
    // matches showAlignedValues being false.
    ButtonGroup group = new ButtonGroup(); 
    group.add(aligned);
    group.add(normal);
    normal.setSelected(true);
    group.setSelected(normal.getModel(), true);

    valuesButtonPanel.add(label);
    valuesButtonPanel.add(normal);
    valuesButtonPanel.add(aligned);

    JPanel wrapPanel = new JPanel();
    wrapPanel.setLayout(new BoxLayout(wrapPanel, BoxLayout.X_AXIS));
    wrapText.addActionListener(this);
    wrapText.setName("WrapText");
    wrapPanel.add(new JLabel(VpmLanguage.VPMSheetEditorRB.getString("Checkbox.Wrap")));
    wrapPanel.add(wrapText);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(buttonClose);
    buttonPanel.add(buttonRefresh);
    
    panel.add(valuesButtonPanel);
    panel.add(wrapPanel);
    panel.add(buttonPanel);

    // "South" is the string value of BorderLayout.SOUTH.
    add("South", panel);
    
    // Registers the dialog as its own window listener, so the windowClosing override below runs.
    addWindowListener(this);
    
    pack();
    // Using the packed size as the minimum keeps the user from shrinking the dialog below its
    // laid-out controls.
    setMinimumSize(getSize());
    // Non-modal, so the sheet editor stays usable while the dialog is open.
    setModal(false);
    
    // The cast throws ClassCastException unless the active CATlet is a VPMSheetEditorCATlet.
    VPMSheetEditorCATlet sheetEditorCATlet = ((VPMSheetEditorCATlet)ApplicationController.getInstance().getActiveCATlet());

    linkToComponent(sheetEditorCATlet);

    CommonSupport.hideWaitingCursor();

    // For a non-modal dialog this returns at once, so the constructor finishes with the dialog on
    // screen.
    show();
  }
  
  public void windowClosing(WindowEvent windowEvent)
  {
    // The sheet editor's flag is cleared before the base class handles the close.
    compareTable.getSheetEditor().setMVAValuesDialogPresent(false);
    super.windowClosing(windowEvent);
  }

  public void actionPerformed(ActionEvent e)
  {
    trace.println("MVAValuesDialog : actionPerformed()");

    CommonSupport.showWaitingCursor();
    
    // This is a separate if rather than part of the chain below. A JCheckBox is not a
    // JRadioButton, so none of the later branches match it.
    if(e.getSource() instanceof JCheckBox)
    {
      if(wrapText.isSelected())
      {
        compareTable.setWrapingEnabled = true;
      }
      else
      {
        compareTable.setWrapingEnabled = false;
      }
      compareTable.refreshView();
    }

    if(e.getSource() == buttonClose)
    {
      try
      {
        compareTable.getSheetEditor().setMVAValuesDialogPresent(false);
        // Exceptions from closing are printed and not rethrown. The shared refresh at the end of
        // the method still runs.
        closeDialog();
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
    else if (e.getSource() == buttonRefresh)
    {
      try
      {
        // Both modes reload the data with true. Aligned mode then applies alignment again, and
        // afterwards the table reports whether any values changed.
        if(showAlignedValues)
        {
          compareTable.initializeMVAValuesTable(true);
          compareTable.alignedValues();
        }
        else
        {
          compareTable.initializeMVAValuesTable(true);
        }
        compareTable.showMessageIfValuesChanged();
        
        validate();
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
    else if (e.getSource() instanceof JRadioButton)
    {
      if((JRadioButton)e.getSource() == normal)
      {
        showAlignedValues = false;
        // Normal mode reloads the table with false, which replaces the aligned layout.
        compareTable.initializeMVAValuesTable(false);
        
      }
      else if((JRadioButton)e.getSource() == aligned)
      {
        showAlignedValues = true;
        // Aligned mode rearranges the values already loaded, without reloading them.
        compareTable.alignedValues();
      }
    }

    CommonSupport.hideWaitingCursor();
    // Runs after every event, so a wrap toggle refreshes the table twice.
    compareTable.refreshView();
    validate();
    repaint();
  }
  
  public MVAValuesTable getCompareTable()
  {
    trace.println("MVAValuesDialog : getCompareTable()");
    return compareTable;
  }
  
  public JPopupMenu getContextualMenuForODT()
  {
    // Returns the same popup menu that is attached to the table.
    return commandPopupMenu;
  }
}
