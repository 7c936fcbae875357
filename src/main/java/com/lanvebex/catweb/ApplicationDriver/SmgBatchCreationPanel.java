/*
 * Builds a Swing panel that gathers two logins, a role and an export source, then writes a batch
 * file to a path picked in a save dialog. The export source is either the selected part or a .psn
 * file with read options. Callers must run init first, which builds the widgets and wires the
 * listeners, and then setSelection, which fills the login fields and preselects part export. Every
 * button action and every edit of the four credential fields reruns updateCreateButton, which
 * gates the Create button. The inner LoginInfo and PSNOptions classes read the widgets live, so
 * SmgBatchFile gets the values shown at the moment createBatch runs.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.ApplicationDriver.batch.LoginInfoInterface;
import com.lanvebex.catweb.ApplicationDriver.batch.PSNOptionsInterface;
import com.lanvebex.catweb.ApplicationDriver.batch.SmgBatchFile;
import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.vpm1PeopleModel;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.sun.java.swing.plaf.windows.WindowsIconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel is its own ActionListener for the two radio buttons, the browse button and the create
 * button, and actionPerformed tells them apart by source identity.
 */
public class SmgBatchCreationPanel
   extends JPanel
   implements ActionListener
{
   /**
    * Both are built in init as inner-class views over this panel's widgets, so they stay null
    * until init has run.
    */
   protected LoginInfoInterface _loginInfo;
   protected PSNOptionsInterface _psnOptions;
   /**
    * Supplied by the caller of init and handed unchanged to every SmgBatchFile that createBatch
    * builds.
    */
   protected SmgExportSettingsInterface _exportSettings;

   /**
    * Set by setExportData from the leaf's full UUID string; createBatch reads it only when the
    * part radio button is selected.
    */
   protected String _part_uuid;
   /**
    * Holds the context server host with any ":port" suffix cut off; _port is filled separately
    * from the context's port getter.
    */
   protected String _host;
   protected String _port;
   /**
    * Parent of both file dialogs; createBatch hides it once a target file has been chosen.
    */
   protected JDialog _dialog;

   /**
    * Creates every widget and lays out three titled GridBag panels: Unix login at column 0 row 0,
    * VPM login at column 0 row 1, and export parameters at column 1 spanning both rows. Fonts,
    * icons, borders and listeners are applied afterwards in init, so this must run before that
    * code touches any widget field.
    */
   protected void initComponents()
   {
      // The same image is passed as both images of the browse button.
      Image img = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
      String lab = getString("b_browse");
      _exportButtonGroup = new ButtonGroup();
      _unixLoginPanel = new JPanel();
      _unixUserLabel = new JLabel();
      _unixUserText = new JTextField();
      _unixPwdLabel = new JLabel();
      _unixPwdText = new JPasswordField();
      _vpmLoginPanel = new JPanel();
      _vpmUserLabel = new JLabel();
      _vpmUserText = new JTextField();
      _vpmPwdLabel = new JLabel();
      _vpmPwdText = new JPasswordField();
      _vpmRoleLabel = new JLabel();
      _vpmRoleCombo = new JComboBox();
      _exportParamPanel = new JPanel();
      _partExportButton = new JRadioButton();
      _partExportLabel = new JLabel();
      _psnExportButton = new JRadioButton();
      // Starts as a single space rather than empty, so the label keeps a text line's height before
      // any file is chosen; that space also makes the length check in actionPerformed see a
      // non-empty path until a file is picked.
      _psnExportLabel = new JLabel(" ");
      _psnBrowseButton = new ImageButton(img, img, lab);
      _psnReadmodeLabel = new JLabel();
      _psnReadmodeCombo = new JComboBox();
      _psnReadmode2Label = new JLabel();
      _psnReadmode2Combo = new JComboBox();
      _psnCsbFilterCheckBox = new JCheckBox();
      _psnUserFilterCheckBox = new JCheckBox();
      _psnModifCheckBox = new JCheckBox();
      _dummyLabel2 = new JLabel();
      // The false flag goes to CATOvalButton, whose meaning is defined there.
      _createButton = new OvalButton(this);

      GridBagConstraints consts;

      this.setLayout(new GridBagLayout());

      _unixLoginPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getString("t_unix")));
      _unixLoginPanel.setLayout(new GridBagLayout());

      _unixUserLabel.setText(getString("l_username"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 0;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(5, 5, 5, 2);
      _unixLoginPanel.add(_unixUserLabel, consts);

      _unixUserText.setPreferredSize(new Dimension(60, 20));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 0;
      consts.fill = GridBagConstraints.HORIZONTAL;
      // Internal padding adds 53 pixels to the user field's minimum width on top of its 60-pixel
      // preferred width.
      consts.ipadx = 53;
      consts.weightx = 0.3;
      consts.insets = new Insets(5, 0, 5, 5);
      _unixLoginPanel.add(_unixUserText, consts);

      _unixPwdLabel.setText(getString("l_password"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 1;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 2);
      _unixLoginPanel.add(_unixPwdLabel, consts);

      _unixPwdText.setPreferredSize(new Dimension(70, 20));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 1;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.weightx = 0.3;
      consts.insets = new Insets(0, 0, 5, 5);
      _unixLoginPanel.add(_unixPwdText, consts);

      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 0;
      consts.fill = GridBagConstraints.BOTH;
      this.add(_unixLoginPanel, consts);

      _vpmLoginPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getString("t_vpm")));
      _vpmLoginPanel.setLayout(new GridBagLayout());

      _vpmUserLabel.setHorizontalAlignment(SwingConstants.CENTER);
      _vpmUserLabel.setText(getString("l_username"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 0;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(5, 5, 5, 2);
      _vpmLoginPanel.add(_vpmUserLabel, consts);

      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 0;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.ipadx = 53;
      consts.weightx = 0.3;
      consts.insets = new Insets(5, 0, 5, 5);
      _vpmLoginPanel.add(_vpmUserText, consts);

      _vpmPwdLabel.setText(getString("l_password"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 1;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 2);
      _vpmLoginPanel.add(_vpmPwdLabel, consts);

      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 1;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.weightx = 0.3;
      consts.insets = new Insets(0, 0, 5, 5);
      _vpmLoginPanel.add(_vpmPwdText, consts);

      _vpmRoleLabel.setText(getString("l_role"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 2;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 2);
      _vpmLoginPanel.add(_vpmRoleLabel, consts);

      // Placeholder roles only; setUserData replaces this model with the roles read from the
      // driver's security interface.
      _vpmRoleCombo.setModel(new DefaultComboBoxModel(new String[] { "VPMDESIGNER", "VPMREVIEWER", " " }));
      _vpmRoleCombo.setPreferredSize(new Dimension(70, 22));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 2;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.ipadx = 4;
      consts.ipady = 2;
      consts.weightx = 0.3;
      consts.insets = new Insets(0, 0, 5, 5);
      _vpmLoginPanel.add(_vpmRoleCombo, consts);

      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 1;
      consts.fill = GridBagConstraints.BOTH;
      this.add(_vpmLoginPanel, consts);

      _exportParamPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getString("t_export")));
      _exportParamPanel.setLayout(new GridBagLayout());

      // Putting both radio buttons in one ButtonGroup makes part and PSN export mutually
      // exclusive, so createBatch and updateCreateButton only need to test the part button.
      _exportButtonGroup.add(_partExportButton);
      _partExportButton.setText(getString("b_part"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 0;
      consts.anchor = GridBagConstraints.WEST;
      consts.insets = new Insets(10, 5, 10, 0);
      _exportParamPanel.add(_partExportButton, consts);

      _partExportLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 0;
      // The part label spans columns 1 to 5, while the PSN label below spans only 1 to 4, leaving
      // column 5 of that row for the browse button.
      consts.gridwidth = 5;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.weightx = 0.2;
      consts.insets = new Insets(10, 0, 10, 5);
      _exportParamPanel.add(_partExportLabel, consts);

      _exportButtonGroup.add(_psnExportButton);
      _psnExportButton.setText(getString("b_psn"));
      consts = new GridBagConstraints();
      consts.gridx = 0;
      consts.gridy = 1;
      consts.anchor = GridBagConstraints.WEST;
      consts.insets = new Insets(10, 5, 5, 0);
      _exportParamPanel.add(_psnExportButton, consts);

      _psnExportLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 1;
      consts.gridwidth = 4;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.weightx = 0.2;
      consts.insets = new Insets(10, 0, 5, 5);
      _exportParamPanel.add(_psnExportLabel, consts);

      consts = new GridBagConstraints();
      consts.gridx = 5;
      consts.gridy = 1;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(10, 0, 5, 5);
      _exportParamPanel.add(_psnBrowseButton, consts);

      _psnReadmodeLabel.setText(getString("l_readmode"));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 2;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 2);
      _exportParamPanel.add(_psnReadmodeLabel, consts);

      _psnReadmodeCombo.setModel(new DefaultComboBoxModel(new String[] { "Dynamic", "Static" }));
      consts = new GridBagConstraints();
      consts.gridx = 2;
      consts.gridy = 2;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.ipadx = 4;
      consts.ipady = 2;
      consts.insets = new Insets(0, 0, 5, 0);
      _exportParamPanel.add(_psnReadmodeCombo, consts);

      _psnReadmode2Label.setText(getString("l_readmode2"));
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 3;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 2);
      _exportParamPanel.add(_psnReadmode2Label, consts);

      _psnReadmode2Combo.setModel(new DefaultComboBoxModel(new String[] { "ALL", "SELECTED" }));
      consts = new GridBagConstraints();
      consts.gridx = 2;
      consts.gridy = 3;
      consts.fill = GridBagConstraints.HORIZONTAL;
      consts.ipadx = 4;
      consts.ipady = 2;
      consts.insets = new Insets(0, 0, 5, 0);
      _exportParamPanel.add(_psnReadmode2Combo, consts);

      _psnCsbFilterCheckBox.setText(getString("l_csbfilter"));
      _psnCsbFilterCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
      consts = new GridBagConstraints();
      consts.gridx = 3;
      consts.gridy = 2;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 0);
      _exportParamPanel.add(_psnCsbFilterCheckBox, consts);

      _psnUserFilterCheckBox.setText(getString("l_usrfilter"));
      _psnUserFilterCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
      consts = new GridBagConstraints();
      consts.gridx = 3;
      consts.gridy = 3;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new Insets(0, 5, 5, 0);
      _exportParamPanel.add(_psnUserFilterCheckBox, consts);

      _psnModifCheckBox.setText(getString("l_modifs"));
      _psnModifCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
      consts = new GridBagConstraints();
      consts.gridx = 4;
      consts.gridy = 2;
      consts.anchor = GridBagConstraints.WEST;
      consts.insets = new Insets(0, 5, 5, 0);
      _exportParamPanel.add(_psnModifCheckBox, consts);

      // An empty label with weighty 0.1 takes the spare vertical space of the export panel, which
      // pushes the create button down to row 5.
      consts = new GridBagConstraints();
      consts.gridx = 2;
      consts.gridy = 4;
      consts.gridwidth = GridBagConstraints.REMAINDER;
      consts.anchor = GridBagConstraints.NORTH;
      consts.weighty = 0.1;
      _exportParamPanel.add(_dummyLabel2, consts);

      _createButton.setText(getString("b_create"));
      consts = new GridBagConstraints();
      consts.gridx = 4;
      consts.gridy = 5;
      consts.gridwidth = 2;
      consts.anchor = GridBagConstraints.EAST;
      consts.insets = new java.awt.Insets(0, 0, 5, 5);
      _exportParamPanel.add(_createButton, consts);

      // The login panels are added with the default weightx of 0, so all extra horizontal space
      // goes to this panel with weightx 0.6.
      consts = new GridBagConstraints();
      consts.gridx = 1;
      consts.gridy = 0;
      consts.gridheight = 2;
      consts.fill = GridBagConstraints.BOTH;
      consts.ipadx = 66;
      consts.ipady = 27;
      consts.anchor = GridBagConstraints.NORTHWEST;
      consts.weightx = 0.6;
      this.add(_exportParamPanel, consts);
   }

   /**
    * Styles the widgets built by initComponents, installs the shared check-box icon, stores the
    * dialog and export settings, creates the LoginInfo and PSNOptions views and registers the
    * listeners; the label font's plain variant is applied throughout.
    */
   @SuppressWarnings("unchecked")
   public void init(JDialog diag,
                    SmgExportSettingsInterface expsetinf)
   {
      // This key lives in the global UIManager table, so it affects every radio button created
      // later in the application, not only this panel. It is set before initComponents so the two
      // radio buttons built there pick it up when they install their defaults.
      javax.swing.UIManager.put("RadioButton.icon", WindowsIconFactory.getRadioButtonIcon());

      initComponents();

      // Plain variant of the look-and-feel label font, applied to the border titles, labels and
      // check boxes.
      Font f = ((Font)UIManager.get("Label.font")).deriveFont(Font.PLAIN);

      // Initialize Unix Login Panel
      ((TitledBorder) _unixLoginPanel.getBorder()).setTitleFont(f);
      _unixUserLabel.setFont(f);
      _unixPwdLabel.setFont(f);
      _unixUserText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      _unixPwdText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

      // Initialize VPM Login Panel
      ((TitledBorder) _vpmLoginPanel.getBorder()).setTitleFont(f);
      _vpmUserLabel.setFont(f);
      _vpmPwdLabel.setFont(f);
      _vpmRoleLabel.setFont(f);
      _vpmUserText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      _vpmPwdText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

      // Initialize Export Parameters Panel
      ((TitledBorder) _exportParamPanel.getBorder()).setTitleFont(f);
      _partExportButton.setFont(f);
      _partExportLabel.setFont(f);
      // JLabel is not opaque by default, so without this the background colour set next would not
      // be painted.
      _partExportLabel.setOpaque(true);
      _partExportLabel.setBackground(CheckBoxIcon.BACKGROUND);
      _psnExportButton.setFont(f);
      _psnExportLabel.setFont(f);
      _psnExportLabel.setOpaque(true);
      _psnExportLabel.setBackground(CheckBoxIcon.BACKGROUND);
      _psnReadmodeLabel.setFont(f);
      _psnReadmode2Label.setFont(f);
      _psnCsbFilterCheckBox.setFont(f);
      _psnUserFilterCheckBox.setFont(f);
      _psnModifCheckBox.setFont(f);

      // One static CheckBoxIcon instance serves all three boxes; it keeps no state and reads each
      // button's model at paint time.
      _psnCsbFilterCheckBox.setIcon(checkBoxIcon);
      _psnUserFilterCheckBox.setIcon(checkBoxIcon);
      _psnModifCheckBox.setIcon(checkBoxIcon);

      // All three PSN filters start checked, so PSNOptions reports "true" for each unless the user
      // clears them.
      _psnCsbFilterCheckBox.setSelected(true);
      _psnUserFilterCheckBox.setSelected(true);
      _psnModifCheckBox.setSelected(true);

      _dialog = diag;
      _exportSettings = expsetinf;

      _loginInfo = new LoginInfo();
      _psnOptions = new PSNOptions();

      _partExportButton.addActionListener(this);
      _psnExportButton.addActionListener(this);
      _psnBrowseButton.addActionListener(this);
      _createButton.addActionListener(this);
      // Only the four credential fields are watched; changes to the PSN path are rechecked through
      // actionPerformed, which ends with updateCreateButton after a browse.
      DocumentListener listener = new DocumentListener() {
         public void changedUpdate(DocumentEvent ev) { updateCreateButton(); }
         public void insertUpdate(DocumentEvent ev) { updateCreateButton(); }
         public void removeUpdate(DocumentEvent ev) { updateCreateButton(); }
      };
      _unixUserText.getDocument().addDocumentListener(listener);
      _unixPwdText.getDocument().addDocumentListener(listener);
      _vpmUserText.getDocument().addDocumentListener(listener);
      _vpmPwdText.getDocument().addDocumentListener(listener);
   }

   /**
    * Only the first leaf is used, and an empty array throws ArrayIndexOutOfBoundsException. Its
    * driver feeds the login fields and the leaf itself feeds the part export.
    */
   public void setSelection(PELeaf[] leaves)
   {
      setUserData(leaves[0].getFrom());
      setExportData(leaves[0]);
   }

   /**
    * Every branch falls through to updateCreateButton, so the enable state follows a new radio
    * choice, a newly browsed path or a cancelled create.
    */
   public void actionPerformed(ActionEvent evt)
   {
      Object src = evt.getSource();
      if (src == _partExportButton) {
         partExportSelected(true);
      }
      else if (src == _psnExportButton) {
         // The file browser opens on its own only when the label text has zero length; otherwise
         // the existing path is kept.
         if (_psnExportLabel.getText().length() == 0) psnBrowse();
         partExportSelected(false);
      }
      else if (src == _psnBrowseButton) {
         psnBrowse();
      }
      else if (src == _createButton) {
         createBatch();
      }
      updateCreateButton();
   }

   /**
    * With true, only the part label is enabled and every PSN control is disabled; false does the
    * reverse. The radio buttons stay enabled so the user can switch back.
    */
   protected void partExportSelected(boolean sel)
   {
      _partExportLabel.setEnabled(sel);
      _psnExportLabel.setEnabled(!sel);
      _psnBrowseButton.setEnabled(!sel);
      _psnReadmodeCombo.setEnabled(!sel);
      _psnReadmode2Combo.setEnabled(!sel);
      _psnCsbFilterCheckBox.setEnabled(!sel);
      _psnUserFilterCheckBox.setEnabled(!sel);
      _psnModifCheckBox.setEnabled(!sel);
   }

   /**
    * Cancelling the dialog leaves getFile null, so the label keeps its previous text.
    */
   protected void psnBrowse()
   {
      FileDialog dialog = new FileDialog(_dialog, getString("t_psnbrowse"), FileDialog.LOAD);
      // The pattern is given as the dialog's initial file name.
      dialog.setFile("*.psn");
      dialog.setVisible(true);
      String file = dialog.getFile();
      if (file != null) {
         // Directory and name are joined and stored as an absolute path; this label text is the
         // only place the PSN path is kept and is what createBatch passes on.
         File filename = new File(dialog.getDirectory(), file);
         _psnExportLabel.setText(filename.getAbsolutePath());
      }
   }

   /**
    * Asks for a .jnlp target, hides the owner dialog, builds an SmgBatchFile from the login view,
    * the export settings and the chosen file, then calls createFor with either the part UUID or
    * the PSN path and options. Success is silent and only a false result is reported.
    */
   protected void createBatch()
   {
      FileDialog dialog = new FileDialog(_dialog, getString("t_create"), FileDialog.SAVE);
      dialog.setFile("*.jnlp");
      dialog.setVisible(true);
      String file = dialog.getFile();
      // Returning before the dialog is hidden keeps the form on screen when the save dialog is
      // cancelled.
      if (file == null) return;

      // The form is hidden before the file is written and is not shown again, even when creation
      // fails.
      _dialog.setVisible(false);

      File filename = new File(dialog.getDirectory(), file);
      SmgBatchFile batch = new SmgBatchFile(_loginInfo, _exportSettings, filename);
      boolean res;

      // Creates Batch
      if (_partExportButton.isSelected()) {
         res = batch.createFor(_part_uuid);
      }
      else {
         // PSNOptions reads the combo boxes and check boxes now, so the options written are those
         // selected when Create is pressed.
         res = batch.createFor(_psnExportLabel.getText(), _psnOptions);
      }

      // Shows error if needed
      if (!res) {
         // The acknowledgement offers a single OK button with the batch creation error text.
         CommonSupport.sendAckMessage(1,
            VPM1SeemageDriverLanguage.getMessagesString("m_batchcreateerr"),
            new String[] { VPM1SeemageDriverLanguage.getWidgetsString("b_ok") }, null);
      }
   }

   /**
    * Reads the user name, server host and port from the CATContext singleton, the VPM login and
    * role id from the DataSettingManager in DataGlobalDirectoryServer, and the role list from the
    * driver's security interface cast to vpm1PeopleModel. Both password fields are cleared, so
    * Create stays disabled until the user types both passwords.
    */
   protected void setUserData(Driver driver)
   {
      CATContext c = CATContext.getInstance();
      String user = c.getUserName();
      String hostport = c.getServerHost();
      // For "myhost:8080" the colon is at index 6 and _host becomes "myhost"; with no colon the
      // whole string is kept. The port after the colon is dropped.
      int index = hostport.indexOf(':');
      _host = (index != -1) ? hostport.substring(0, index) : hostport;
      _port = Integer.toString(c.getOrbixHostPort());

      // Unix Login
      _unixUserText.setText(user);
      // setText on these fields fires the document listener, so the create button state is
      // recomputed as each field is filled or cleared.
      _unixPwdText.setText("");

      // VPM Login
      DataSettingManager mgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      String login = mgr.get("EnoviaVPM.User");
      _vpmUserText.setText(login);
      _vpmPwdText.setText("");

      // Get role data
      String[] roles = ((vpm1PeopleModel) driver.getSecurityIF()).getRole();
      // A new model replaces the placeholder roles set in initComponents.
      DefaultComboBoxModel model = new DefaultComboBoxModel(roles);
      _vpmRoleCombo.setModel(model);

      // Select role
      String role = mgr.get("EnoviaVPM.RoleId");
      // DefaultComboBoxModel already selects the first role when built from a non-empty array, so
      // if the stored role id matches no entry, or is null, that first role stays selected. The
      // loop has no break, so with duplicates the last match wins.
      for (int i = 0; i < roles.length; ++i) {
         if (roles[i].equals(role)) model.setSelectedItem(roles[i]);
      }
   }

   /**
    * Calling setSelected on the radio button does not fire its ActionListener, so
    * partExportSelected is called directly to sync the enabled state of the controls.
    */
   protected void setExportData(PELeaf leaf)
   {
      // Sets export data
      _part_uuid = leaf.getUuid().toFullString();
      _partExportLabel.setText(leaf.getName());
      _partExportButton.setSelected(true);
      partExportSelected(true);
   }

   /**
    * The four credential fields must be non-empty, and so must the PSN path after trimming unless
    * part export is chosen. For example, with all four fields filled, PSN selected and a label of
    * " ", the trimmed length is 0 and the button stays disabled. Password lengths are read from
    * the char arrays without building Strings.
    */
   protected void updateCreateButton()
   {
      boolean enable =
         (_unixUserText.getText().length() > 0) &&
         (_unixPwdText.getPassword().length > 0) &&
         (_vpmUserText.getText().length() > 0) &&
         (_vpmPwdText.getPassword().length > 0) &&
         (_partExportButton.isSelected() || (_psnExportLabel.getText().trim().length() > 0));
      _createButton.setEnabled(enable);
   }

   /**
    * All widget texts come from the VPM1SeemageDriverLanguage widget table, keyed by ids such as
    * "b_browse" or "t_unix".
    */
   protected String getString(String id)
   {
      return VPM1SeemageDriverLanguage.getWidgetsString(id);
   }

   // Help class
   static class OvalButton
      extends CATOvalButton
   {
      private final SmgBatchCreationPanel owner;

      public OvalButton(SmgBatchCreationPanel own)
      {
         super(false);
         owner = own;
      }
      /**
       * CATOvalButton takes its caption through setLabel; this override lets initComponents set
       * the caption with setText, as on the Swing buttons.
       */
      public void setText(String text)
      {
         setLabel(text);
      }
   }

   // Help class
   private class LoginInfo
      implements LoginInfoInterface
   {
      /**
       * Each getter reads its widget or field when called, not when init runs, so SmgBatchFile
       * sees the form as it is when createBatch runs.
       */
      public String getServerName() { return _host; }
      public String getServerPort() { return _port; }
      public String getUnixUser() { return _unixUserText.getText(); }
      public String getUnixPwd() { return new String(_unixPwdText.getPassword()); }
      public String getVpmUser() { return _vpmUserText.getText(); }
      public String getVpmPwd() { return new String(_vpmPwdText.getPassword()); }
      /**
       * Returns null when the combo has no selection, for example when the driver supplied an
       * empty role array.
       */
      public String getVpmRole() { return (String)_vpmRoleCombo.getSelectedItem(); }
   }

   // Help class
   private class PSNOptions
      implements PSNOptionsInterface
   {
      /**
       * Turns a check box state into the string "true" or "false" for the three filter getters
       * below.
       */
      public String tob(boolean b) { return (b ? "true" : "false"); }
      public String getReadMode() { return (String)_psnReadmodeCombo.getSelectedItem(); }
      public String getReadMode2() { return (String)_psnReadmode2Combo.getSelectedItem(); }
      public String getCSBFilter() { return tob(_psnCsbFilterCheckBox.isSelected()); }
      public String getUserFilter() { return tob(_psnUserFilterCheckBox.isSelected()); }
      public String getModif() { return tob(_psnModifCheckBox.isSelected()); }
   }

   // Help class
   private static class CheckBoxIcon implements Icon
   {
      /**
       * A 13-pixel square: an outer lowered 3D frame, an inner 11-pixel shadow frame, and a
       * 9-pixel interior starting at x+2, y+2.
       */
      final static int csize = 13;
      final static Color BACKGROUND = new Color(212, 208, 200);
      final static Color SHADOW = new Color(128, 128, 128);
      final static Color DARK_SHADOW = new Color(64, 64, 64);
      final static Color HILITE = new Color(255, 255, 255);

      public void paintIcon(Component c, Graphics g, int x, int y)
      {
         // The cast assumes the icon is only set on AbstractButton instances, which holds for the
         // three check boxes in init.
         ButtonModel model = ((AbstractButton)c).getModel();
         // Draw border
         g.setColor(BACKGROUND);
         g.fill3DRect(x, y, csize, csize, false);
         g.setColor(SHADOW);
         g.fill3DRect(x+1, y+1, csize-2, csize-2, false);
         // Draw background
         g.setColor(model.isPressed() && model.isArmed() || !model.isEnabled() ? BACKGROUND : HILITE);
         g.fillRect(x+2, y+2, csize-4, csize-4);
         // Draw checks if necessary
         g.setColor(model.isEnabled() ? DARK_SHADOW : SHADOW);
         if (model.isSelected()) {
            // One-pixel-high lines, between offsets 3 and 9, build the tick inside the 9-pixel
            // interior that runs from offset 2 to 10.
            g.drawLine(x+9,y+3,x+9,y+3);
            g.drawLine(x+8,y+4,x+9,y+4);
            g.drawLine(x+7,y+5,x+9,y+5);
            g.drawLine(x+6,y+6,x+8,y+6);
            g.drawLine(x+3,y+7,x+7,y+7);
            g.drawLine(x+4,y+8,x+6,y+8);
            g.drawLine(x+5,y+9,x+5,y+9);
            g.drawLine(x+3,y+5,x+3,y+5);
            g.drawLine(x+3,y+6,x+4,y+6);
         }
      }

      /**
       * Both sizes return csize, so the layout reserves a 13 by 13 area beside each check box's
       * text.
       */
      public int getIconWidth() { return csize; }
      public int getIconHeight() { return csize; }
   }
   /**
    * A single shared instance is enough because CheckBoxIcon keeps no per-button state.
    */
   static final Icon checkBoxIcon = new CheckBoxIcon();

   /**
    * Every widget field below is created in initComponents and is null until it has run.
    */
   protected JPanel _unixLoginPanel;
   protected JLabel _unixUserLabel;
   protected JTextField _unixUserText;
   protected JLabel _unixPwdLabel;
   protected JPasswordField _unixPwdText;
   protected JPanel _vpmLoginPanel;
   protected JLabel _vpmUserLabel;
   protected JTextField _vpmUserText;
   protected JLabel _vpmPwdLabel;
   protected JPasswordField _vpmPwdText;
   protected JLabel _vpmRoleLabel;
   protected JComboBox _vpmRoleCombo;
   protected JPanel _exportParamPanel;
   protected JRadioButton _partExportButton;
   protected JLabel _partExportLabel;
   protected ImageButton _psnBrowseButton;
   protected JRadioButton _psnExportButton;
   protected JLabel _psnExportLabel;
   protected JLabel _psnReadmodeLabel;
   protected JComboBox _psnReadmodeCombo;
   protected JLabel _psnReadmode2Label;
   protected JComboBox _psnReadmode2Combo;
   protected JCheckBox _psnCsbFilterCheckBox;
   protected JCheckBox _psnUserFilterCheckBox;
   protected JCheckBox _psnModifCheckBox;
   /**
    * A text-less label used in initComponents only as a vertical spacer in the export panel.
    */
   protected JLabel _dummyLabel2;
   protected OvalButton _createButton;
   protected ButtonGroup _exportButtonGroup;
}
