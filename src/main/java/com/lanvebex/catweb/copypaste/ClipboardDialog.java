/*
 * Builds and shows a dialog with three bordered groups of checkboxes and a row of Copy, Save and
 * Cancel buttons, and forwards button presses and window closing to a ClipboardCommand. Each
 * checkbox is backed by a Check object loaded by reflection from the class named "Check" plus its
 * name in this package. These objects are kept in the shared checks array in the flattened order
 * of checkNames, where getCheck finds them by name. Copy and Save pass the command whether the
 * "All" box is ticked.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// Dialog box

class ClipboardDialog extends CATletDialog implements ActionListener, WindowListener {
  private static final Trace trace = Trace.getInstance("PLAcopyPaste");
  private CATOvalButton copyButton, cancelButton, saveButton;
  private ClipboardCommand command;
  private GridBagLayout gblDialog;
  private static final String panelNames[] =
    {"Selection", "Clipboard", "SaveAs"};
  private static final String checkNames[][] =
    {{"All", "AsSelected"}, {"AsRGB"}, {"AsTIFF", "AsJPEG"}};
  /**
   * Parallel to panelNames: the SaveAs group is enabled only when the browser can connect, while
   * the other two groups are enabled regardless.
   */
  private static final boolean availableInNomadMode [] = {true, true, false};
  /**
   * Flattened in group order, so All is 0, AsSelected 1, AsRGB 2, AsTIFF 3 and AsJPEG 4; five
   * slots in all.
   */
  private Check checks[];

  ClipboardDialog(Frame parent, String title, ClipboardCommand command) {
    super(parent, title);

    this.command = command;

    // createPanelChecks adds every group panel through this field, so it must be set before the
    // loop that calls it.
    gblDialog = new GridBagLayout();
    GridBagConstraints gbcDialog = new GridBagConstraints();
    setLayout(gblDialog);

    int nbChecks = 0;
    for (int i = 0; i < panelNames.length; i++) {
      nbChecks += checkNames[i].length;
    }
    checks = new Check[nbChecks];
    // Offset of each group in checks: Selection starts at 0, Clipboard at 2 and SaveAs at 3.
    int firstIndex = 0;
    for (int i = 0; i < panelNames.length; i++) {
      String checkTab[] = checkNames[i];
      createPanelChecks(panelNames[i], checkTab, firstIndex, availableInNomadMode[i]);
      firstIndex += checkTab.length;
    }

    GridLayout gl = new GridLayout();
    gl.setVgap(5);
    gl.setHgap(5);
    gl.setColumns(4);
    Panel controlPanel = new Panel();
    controlPanel.setLayout(gl);
    controlPanel.add(new Panel()); // Offset from checkbox
    copyButton = newButton("Copy");
    // Copy is only possible when the browser reports a Windows OS type.
    copyButton.setEnabled(canCopy());
    controlPanel.add(copyButton);
    saveButton = newButton("Save");
    if (!canConnect()) {
        saveButton.setEnabled(false);
    }
    controlPanel.add(saveButton);
    cancelButton = newButton("Cancel");
    controlPanel.add(cancelButton);

    gblDialog.setConstraints(controlPanel, gbcDialog);
    add(controlPanel);

    addWindowListener(this);

    // After this point createPanelChecks can no longer be called, because it uses gblDialog.
    gblDialog = null;
    pack();
    setLocation(200, 100);
    show();
  }

  private CATOvalButton newButton(String key) {
    CATOvalButton button = new CATOvalButton(
      ClipboardLanguage.getWidgetsString("B_" + key), false);
    button.addActionListener(this);
    return button;
  }

  private Checkbox[] createPanelChecks(
    String title,
    String checkTab[],
    int firstIndex,
    boolean availableInNomadMode)
    {

    Checkbox checkboxes[] = new Checkbox[checkTab.length];
    Insets bottom = new Insets(5, 5, 5, 5);
    BorderPanel borderPanel = new BorderPanel(3);
    borderPanel.setDALBorder(ClipboardLanguage.getWidgetsString(title));
    GridBagLayout gblPanel = new GridBagLayout();
    borderPanel.setLayout(gblPanel);
    GridBagConstraints gbcPanel = new GridBagConstraints();
    gbcPanel.insets = bottom;
    gbcPanel.anchor = GridBagConstraints.NORTHWEST;
    gbcPanel.fill = GridBagConstraints.BOTH;
    gbcPanel.weightx = 1.0;
    gbcPanel.gridwidth = GridBagConstraints.REMAINDER;
    // A group counts as usable if it needs no connection or the browser can connect; each checkbox
    // is also disabled if its own Check reports it is not enabled.
    boolean nomadMode = availableInNomadMode || canConnect();
    for (int i = 0; i < checkTab.length; i++) {
      String checkName = checkTab[i];
      try {
        // A class that fails to load, instantiate or cast is only traced: its slot in checks stays
        // null and no checkbox is added for it.
        Class classLoader = Class.forName(
          "com.lanvebex.catweb.copypaste.Check"+checkName);
        Check check = (Check) classLoader.newInstance();
        checks[firstIndex+i] = check;
        Checkbox checkbox = new Checkbox(
          ClipboardLanguage.getWidgetsString("CB_" + checkName),
          check.getDefaultState());
        // Update Check object
        check.setClipboardDialog(this);
        check.setName(checkName);
        check.setCheckbox(checkbox);
        checkboxes[i] = checkbox;
        checkbox.setEnabled(check.isEnabled() && nomadMode);
        gblPanel.setConstraints(checkbox, gbcPanel);
        borderPanel.add(checkbox);
      } catch (Exception e) {
        trace.printStackTrace(e);
      }
    }
    // Adding the panel to the dialog
    GridBagConstraints gbcDialog = new GridBagConstraints();
    gbcDialog.insets = bottom;
    gbcDialog.gridwidth = GridBagConstraints.REMAINDER;
    gbcDialog.fill = GridBagConstraints.BOTH;
    gbcDialog.anchor = GridBagConstraints.NORTHWEST;
    gblDialog.setConstraints(borderPanel, gbcDialog);
    add(borderPanel);
    return checkboxes;

  }


  private boolean canCopy() {
    return (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS);
  }

  private boolean canConnect() {
    return BrowserServices.get().canConnect();
  }

  /**
   * Hides the dialog first, then removes its components, disposes every Check, detaches the
   * listeners and drops references before the superclass dispose.
   */
  public void dispose() {
    setVisible(false);
    // force the layout to be forgotten
    setLayout(null);
    removeAll();

    if (checks != null) {
      for (int i=0; i < checks.length; i++) {
        checks[i].dispose();
        checks[i] = null;
      }
      checks = null;
    }

    copyButton.removeActionListener(this);
    saveButton.removeActionListener(this);
    cancelButton.removeActionListener(this);
    removeWindowListener(this);
    cancelButton = null;
    copyButton = null;
    saveButton = null;
    command = null;

    super.dispose();
  }

  /**
   * This relies on the "All" check having loaded as a CheckAll. It reads that check's checkbox
   * field directly.
   */
  private boolean hasAllSelected() {
    CheckAll checkAll = (CheckAll) getCheck("All");
    return checkAll.checkbox.getState();
  }

  /**
   * Linear search for an exact name match. A missing name is traced and returns null.
   */
  Check getCheck(String name) {
    for (int i = 0; i < checks.length; i++) {
      Check check = checks[i];
      if (name.compareTo(check.getName()) == 0) {
        return check;
      }
    }
    trace.println("Check " + name + " not found.");
    return null;
  }

  /**
   * Each button is tested separately. Because the sources are distinct objects, at most one branch
   * runs.
   */
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    if (o == cancelButton)  command.unselectCommand();
    if (o == copyButton)    command.copy(hasAllSelected());
    if (o == saveButton)    command.save(hasAllSelected());
  }


  public void windowOpened(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
  /**
   * Closing the window has the same effect as Cancel.
   */
  public void windowClosing(WindowEvent e) {
    command.unselectCommand();
  }
}
