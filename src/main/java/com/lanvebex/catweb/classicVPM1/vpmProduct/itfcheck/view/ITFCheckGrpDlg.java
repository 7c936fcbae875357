/*
 * Builds interference check jobs between two groups of nodes and passes each finished job to a
 * listener. Pressing a group's button copies the tree graph's current selection as a snapshot: the
 * leaves are kept for boundary and their UUIDs for the getters. The selection is not followed
 * after that. The other getters read the fields live, so a listener called from apply reads the
 * job as it stands at that moment. The constructor shows the non-modal dialog and returns at once,
 * so the caller links the owner and listener afterwards. ITFCheckGrpCleanUp is the single way out,
 * and the closed flag makes it run only once.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmITFCheckDialog;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeGraph;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog describing interference check jobs between two groups of nodes of a PSN tree.
 * <p>
 * Each group is taken from the current selection of the tree graph (or, when the settings allow
 * it, from a PSN file). "Apply" hands the current job to the listener, "OK" asks the listener to
 * send the queued jobs and closes the dialog, "Cancel" closes it without sending.
 */
public class ITFCheckGrpDlg extends JDialog implements ActionListener
{
  private static Trace trace = Trace.getInstance("VPM1-ITFCheck");

  static final String CMD_GROUP1 = "ITFCheckGrpGroup1";
  static final String CMD_GROUP2 = "ITFCheckGrpGroup2";
  static final String CMD_FILE1 = "ITFCheckGrpFile1";
  static final String CMD_FILE2 = "ITFCheckGrpFile2";
  static final String CMD_APPLY = "ITFCheckGrpApply";
  static final String CMD_OK = "ITFCheckGrpOk";
  static final String CMD_CANCEL = "ITFCheckGrpCancel";

  /** Computation types offered for a job. */
  static final String[] COMPUTATION_TYPES = { "MIN", "MAX" };

  /**
   * Source of the group selections; when null, taking a selection gives an empty group.
   */
  private final VPM1PSNTreeGraph graph;
  /**
   * Used by boundary when neither group has a leaf.
   */
  private final PELeaf root;

  private vpmITFCheckDialog dialog = null;
  private ITFCheckGrpListener listener = null;

  /** UUIDs of the nodes of each group, and the leaves they come from. */
  private Vector selection1 = new Vector();
  private Vector selection2 = new Vector();
  private PELeaf[] leaves1 = new PELeaf[0];
  private PELeaf[] leaves2 = new PELeaf[0];

  /**
   * Read once in the constructor, so the PSN file rows are either built for the whole life of the
   * dialog or not at all, and fileName returns null whenever they are absent.
   */
  private final boolean fileInput;
  /**
   * Set by the first clean-up so that repeated close paths, such as OK followed by a window event,
   * do not dispose twice or notify the owner twice.
   */
  private boolean closed = false;

  private final JTextField jobNumberField = new JTextField("1", 5);
  private final JLabel group1Count = new JLabel();
  private final JLabel group2Count = new JLabel();
  private final JTextField psnFile1Field = new JTextField(25);
  private final JTextField psnFile2Field = new JTextField(25);
  private final JComboBox compTypeBox = new JComboBox(COMPUTATION_TYPES);
  private final JCheckBox clearanceBox = new JCheckBox(text("itfcheck_Clearance"));
  private final JTextField clearanceField = new JTextField("0.0", 8);
  private final JTextField unitFactorField = new JTextField("1.0", 8);
  private final JTextField mainFileField = new JTextField(25);
  private final JTextField inputFileField = new JTextField(25);
  private final JTextField outputFileField = new JTextField(25);
  private final JTextField resultFileField = new JTextField(25);
  private final JTextField parameterFileField = new JTextField(25);
  private final JTextField launchDateField = new JTextField(12);
  private final JCheckBox autoLaunchBox = new JCheckBox(text("itfcheck_AutoLaunch"));
  private final JCheckBox executeBatchBox = new JCheckBox(text("itfcheck_ExecuteBatch"));
  private final JButton okButton = new JButton(text("b_Ok"));

  /** Number of jobs applied since the dialog was opened. */
  private int appliedJobs = 0;

  public ITFCheckGrpDlg(Frame father, VPM1PSNTreeGraph treeGraph, PELeaf rootLeaf)
  {
    super(father, false);
    graph = treeGraph;
    root = rootLeaf;
    fileInput = vpmSettingsServices.isITFCheckByGroupFileInput();

    setTitle(text("itfcheck_Title"));
    // Closing the window does not hide it on its own; the event goes to the listener added next,
    // so closing can go through the same path as the buttons.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new ITFCheckGrpDlgClosure(this));

    JPanel main = new JPanel(new GridBagLayout());
    int row = 0;

    JPanel jobPanel = titled("itfcheck_Job");
    addRow(jobPanel, 0, text("itfcheck_JobNumber"), jobNumberField);
    addRow(jobPanel, 1, text("itfcheck_CompType"), compTypeBox);
    addRow(main, row++, null, jobPanel);

    addRow(main, row++, null, groupPanel("itfcheck_Group1", group1Count, psnFile1Field, CMD_GROUP1, CMD_FILE1));
    addRow(main, row++, null, groupPanel("itfcheck_Group2", group2Count, psnFile2Field, CMD_GROUP2, CMD_FILE2));

    JPanel clearancePanel = titled("itfcheck_ClearanceOptions");
    addRow(clearancePanel, 0, null, clearanceBox);
    addRow(clearancePanel, 1, text("itfcheck_ClearanceValue"), clearanceField);
    addRow(clearancePanel, 2, text("itfcheck_UnitFactor"), unitFactorField);
    clearanceBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateClearance();
      }
    });
    addRow(main, row++, null, clearancePanel);

    JPanel filePanel = titled("itfcheck_Files");
    addRow(filePanel, 0, text("itfcheck_MainFile"), mainFileField);
    addRow(filePanel, 1, text("itfcheck_InputFile"), inputFileField);
    addRow(filePanel, 2, text("itfcheck_OutputFile"), outputFileField);
    addRow(filePanel, 3, text("itfcheck_ResultFile"), resultFileField);
    addRow(main, row++, null, filePanel);

    JPanel sendPanel = titled("itfcheck_Send");
    addRow(sendPanel, 0, text("itfcheck_ParameterFile"), parameterFileField);
    addRow(sendPanel, 1, text("itfcheck_LaunchDate"), launchDateField);
    addRow(sendPanel, 2, null, autoLaunchBox);
    addRow(sendPanel, 3, null, executeBatchBox);
    addRow(main, row++, null, sendPanel);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(button(text("b_Apply"), CMD_APPLY));
    okButton.setActionCommand(CMD_OK);
    okButton.addActionListener(this);
    buttons.add(okButton);
    buttons.add(button(text("b_Cancel"), CMD_CANCEL));

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(main, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);

    // Sets the initial state shown: both counts read 0 nodes, and the clearance fields are
    // disabled because the box starts unchecked.
    updateCounts();
    updateClearance();
    pack();
    setLocationRelativeTo(father);
    setVisible(true);
  }

  // ------------------------------------------------------------------------------------------
  // Links with the caller
  // ------------------------------------------------------------------------------------------

  /** The object told when the dialog closes. */
  public void setDialog(vpmITFCheckDialog owner)
  {
    dialog = owner;
  }

  /** The object receiving the apply and OK requests. */
  public void addListener(ITFCheckGrpListener itfListener)
  {
    listener = itfListener;
  }

  /** Closes the dialog and tells the owner, without sending anything. */
  public void ITFCheckGrpCleanUp()
  {
    // Returns at once after the first call, so the owner's ITFCheckDialogClosing runs at most
    // once.
    if (closed)
      return;
    closed = true;
    setVisible(false);
    dispose();
    if (dialog != null)
      dialog.ITFCheckDialogClosing();
  }

  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    trace.println("ITFCheckGrpDlg::actionPerformed " + cmd);
    if (CMD_GROUP1.equals(cmd)) {
      // The selection is copied now; a later change in the tree does not alter the group until the
      // button is pressed again.
      leaves1 = currentSelection();
      selection1 = uuids(leaves1);
      updateCounts();
    } else if (CMD_GROUP2.equals(cmd)) {
      leaves2 = currentSelection();
      selection2 = uuids(leaves2);
      updateCounts();
    } else if (CMD_FILE1.equals(cmd)) {
      chooseFile(psnFile1Field);
    } else if (CMD_FILE2.equals(cmd)) {
      chooseFile(psnFile2Field);
    } else if (CMD_APPLY.equals(cmd)) {
      apply();
    } else if (CMD_OK.equals(cmd)) {
      // A job still described in the dialog and never applied is applied first.
      if (appliedJobs == 0 && isJobComplete())
        apply();
      // The listener is asked to send only when at least one job went through apply. Otherwise OK
      // just closes, as Cancel does.
      if (listener != null && appliedJobs > 0)
        listener.ITFCheckDialogOk();
      // The dialog closes after OK even when nothing was sent.
      ITFCheckGrpCleanUp();
    } else if (CMD_CANCEL.equals(cmd)) {
      ITFCheckGrpCleanUp();
    }
  }

  // ------------------------------------------------------------------------------------------
  // Values of the current job
  // ------------------------------------------------------------------------------------------

  public String getJobNumber()      { return jobNumberField.getText().trim(); }
  public String getPSNFile1()       { return fileName(psnFile1Field); }
  public String getPSNFile2()       { return fileName(psnFile2Field); }
  public Vector getSelection1()     { return selection1; }
  public Vector getSelection2()     { return selection2; }
  public String getMainFile()       { return mainFileField.getText().trim(); }
  public String getInputFile()      { return inputFileField.getText().trim(); }
  public String getOutputFile()     { return outputFileField.getText().trim(); }
  public String getResultFile()     { return resultFileField.getText().trim(); }
  public String getCompType()       { return (String) compTypeBox.getSelectedItem(); }
  public boolean getClearanceState(){ return clearanceBox.isSelected(); }
  public double getClearance()      { return number(clearanceField, 0.0); }
  public double getUnitFactor()     { return number(unitFactorField, 1.0); }

  // Values used when the jobs are sent
  public String getParameterFile()  { return parameterFileField.getText().trim(); }
  public String getLaunchDate()     { return launchDateField.getText().trim(); }
  public boolean getAutoLaunch()    { return autoLaunchBox.isSelected(); }
  public boolean getExecuteBatch()  { return executeBatchBox.isSelected(); }

  // ------------------------------------------------------------------------------------------
  // Internals
  // ------------------------------------------------------------------------------------------

  /** A job needs a number and, for each group, either a PSN file or selected nodes. */
  boolean isJobComplete()
  {
    // For example, with file input off, job number "1", three nodes in group 1 and none in group
    // 2, the result is false, because fileName gives null for group 2 and selection2 is empty.
    return getJobNumber().length() > 0
        && (getPSNFile1() != null || selection1.size() > 0)
        && (getPSNFile2() != null || selection2.size() > 0);
  }

  private void apply()
  {
    // An incomplete job shows a message and is not counted.
    if (!isJobComplete()) {
      CommonSupport.sendNonAckMessage(1, VPM1TreeLanguage.getMessagesString("itfcheck_IncompleteJob"));
      return;
    }
    // Without a listener the job is neither passed on nor counted, so appliedJobs counts only jobs
    // actually handed over.
    if (listener != null) {
      listener.ITFCheckDialogApply(boundary());
      appliedJobs++;
    }
  }

  /** The graph the first group belongs to, as known by the server. */
  private String boundary()
  {
    // The first leaf of group 1 is used first, then group 2, then the root leaf. A job built only
    // from PSN files therefore takes the root's graph.
    if (leaves1.length > 0)
      return vpmTreeServices.getGraphId(leaves1[0]);
    if (leaves2.length > 0)
      return vpmTreeServices.getGraphId(leaves2[0]);
    return vpmTreeServices.getGraphId(root);
  }

  private PELeaf[] currentSelection()
  {
    // A null graph and a null selection both turn into an empty array, so the later code always
    // gets an array.
    PELeaf[] leaves = graph == null ? null : graph.getSelectionAsPELeaf();
    return leaves == null ? new PELeaf[0] : leaves;
  }

  private static Vector uuids(PELeaf[] leaves)
  {
    // Each leaf is turned into its UUID string, in the order given by the service.
    String[] list = vpmTreeServices.getUuidListForSelection(leaves);
    Vector v = new Vector(list.length);
    for (int i = 0; i < list.length; i++)
      v.add(list[i]);
    return v;
  }

  private void updateCounts()
  {
    group1Count.setText(selection1.size() + " " + text("itfcheck_Nodes"));
    group2Count.setText(selection2.size() + " " + text("itfcheck_Nodes"));
  }

  private void updateClearance()
  {
    clearanceField.setEnabled(clearanceBox.isSelected());
    unitFactorField.setEnabled(clearanceBox.isSelected());
  }

  /** The PSN file of a group, or null when file input is off or the field is empty. */
  private String fileName(JTextField field)
  {
    if (!fileInput)
      return null;
    String name = field.getText().trim();
    return name.length() == 0 ? null : name;
  }

  /**
   * Parses trimmed text and falls back to the default on bad input: " 2.5 " gives 2.5, "abc" or an
   * empty field gives the default (0.0 for clearance, 1.0 for the unit factor).
   */
  static double number(JTextField field, double defaultValue)
  {
    try {
      return Double.parseDouble(field.getText().trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  private void chooseFile(JTextField field)
  {
    // The chooser starts from the field's current text, and the field is changed only when the
    // user approves a file.
    JFileChooser chooser = new JFileChooser(field.getText());
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      field.setText(chooser.getSelectedFile().getAbsolutePath());
  }

  private JPanel groupPanel(String titleKey, JLabel count, JTextField file, String selectCmd, String fileCmd)
  {
    JPanel panel = titled(titleKey);
    JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
    line.add(button(text("itfcheck_TakeSelection"), selectCmd));
    line.add(count);
    addRow(panel, 0, null, line);
    // The file row and its browse button exist only when file input is on, so CMD_FILE1 and
    // CMD_FILE2 are otherwise never fired.
    if (fileInput) {
      JPanel fileLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
      fileLine.add(file);
      fileLine.add(button("...", fileCmd));
      addRow(panel, 1, text("itfcheck_PSNFile"), fileLine);
    }
    return panel;
  }

  private JButton button(String label, String cmd)
  {
    JButton b = new JButton(label);
    b.setActionCommand(cmd);
    b.addActionListener(this);
    return b;
  }

  private static JPanel titled(String key)
  {
    JPanel p = new JPanel(new GridBagLayout());
    p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text(key)));
    return p;
  }

  /**
   * Lays a component on one grid row: with a label, the label sits in column 0 and the component
   * in column 1; with a null label, the component starts in column 0 and spans both columns.
   */
  private static void addRow(JPanel panel, int row, String label, JComponent comp)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.WEST;
    c.gridy = row;
    if (label != null) {
      c.gridx = 0;
      panel.add(new JLabel(label), c);
    }
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    if (label == null) {
      // Overrides the column 1 set above, so an unlabelled component fills the whole row.
      c.gridx = 0;
      c.gridwidth = 2;
    }
    panel.add(comp, c);
  }

  /**
   * All visible strings go through the widget language table, keyed by name.
   */
  private static String text(String key)
  {
    return VPM1TreeLanguage.getWidgetsString(key);
  }
}
