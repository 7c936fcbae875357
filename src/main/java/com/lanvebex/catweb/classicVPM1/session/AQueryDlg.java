/*
 * Modeless Swing dialog that collects search criteria for actions, each criterion switched on by
 * its own checkbox. It saves them as a string array through ActionRcvMsg and shows the matching
 * actions in a shared AListDlg. The constructor builds a basic tab (identifier, type, who,
 * priority, open days, state) and an advanced tab (part, roles, tag, applicability date, context).
 * It also installs JTextControl documents that tick a criterion's checkbox once its field is typed
 * into. isApply fills in the selected part, runs initValues once per instance to load choices and
 * the last saved settings, then shows the dialog; OK runs writeSettings, which stores the settings
 * and opens the result list.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DateTimeComponentExt;
import com.lanvebex.catweb.base.awt.DateTimeComponentExtListener;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

 /**
  * Load a stored query containing a set of criteria.
  *  <P><B>Action name.</B>  Load and retrieve actions by criterions.
  */
public class  AQueryDlg extends JDialog
                        implements ActionListener, ItemListener, DateTimeComponentExtListener
{
   // Trace. (not translated)
   private static Trace trace = Trace.getInstance("Action-VPM1");
   
   // Initialisations done (very first time).
   private boolean _initDone = false;
   
   // Action IDs for events.
   private String APP        = "a2",
                  PASTE      = "a1",
                  OK         = "x",
                  CANCEL     = "y"
                        ;
                                   
   // Tool Tip texts.
   private String b_ok  = VPM1ActionLanguage.getWidgetsString("b_ok");
   /**
    * Close button label; that button sends the CANCEL command, which only hides the dialog.
    */
   private String b_clo = VPM1ActionLanguage.getWidgetsString("b_cancel");
   /**
    * Label of the single acknowledgement button in the warning box shown when a search finds no
    * action.
    */
   private String b_yes = VPM1ActionLanguage.getWidgetsString("b_yes");

   /**
    * Titles of the two tabs; index 1 is the advanced tab that isApply selects.
    */
   private String[] titleOneTabbed = { VPM1ActionLanguage.getWidgetsString("t_base"),
					  VPM1ActionLanguage.getWidgetsString("t_adv")
				 };
                                   
   // Labels & tool tips.
   private String l_typ = VPM1ActionLanguage.getWidgetsString("l_type"), 
                  l_pri = VPM1ActionLanguage.getWidgetsString("l_prio"), 
                  l_ope = VPM1ActionLanguage.getWidgetsString("l_open"), 
                  l_sta = VPM1ActionLanguage.getWidgetsString("l_stat"),
                  b_pno = VPM1ActionLanguage.getWidgetsString("b_pno"),
                  t_pno = VPM1ActionLanguage.getWidgetsString("t_pno");
   
   /**
    * Choices for the identifier kind: index 0 makes JTextControl accept digits only in txtId,
    * index 1 takes upper-cased text. The selected index is saved in slot 5.
    */
   private String[] c_id  = {VPM1ActionLanguage.getWidgetsString("c_prim"), 
                             VPM1ActionLanguage.getWidgetsString("c_snd")
                            };
                           
   /**
    * Four choices for the who criterion: indices 0 and 1 make the paste button look for a PERSON
    * in the clipboard, indices 2 and 3 for an ORGANIZATION. The selected index is saved in slot 0.
    */
   private String[] c_who = {VPM1ActionLanguage.getWidgetsString("c_hbp"),
                             VPM1ActionLanguage.getWidgetsString("c_cbp"),
                             VPM1ActionLanguage.getWidgetsString("c_hbo"),
                             VPM1ActionLanguage.getWidgetsString("c_cbo")
                            };

   /**
    * Two priority choices in the same order as the ranks in _iPrio, so a selected index can be
    * turned into a stored rank and back.
    */
   private String[] c_pri = {VPM1ActionLanguage.getWidgetsString("c_phi"), 
                             VPM1ActionLanguage.getWidgetsString("c_pmh")
                            };

   /**
    * Choices for the open-days criterion; the selected text itself, not its index, is saved in
    * slot 2 and restored by matching that text.
    */
   private String[] c_day = {VPM1ActionLanguage.getWidgetsString("c_d07"),
                           VPM1ActionLanguage.getWidgetsString("c_d15")
                            };
                           
   /**
    * Six checkboxes of the basic tab, one per row: 0 identifier, 1 type, 2 who, 3 priority, 4 open
    * days, 5 state.
    */
   private Checkbox[] chkBas = null;
   /**
    * Four checkboxes of the advanced tab: 0 part, 1 action tag, 2 applicability date, 3 context.
    */
   private Checkbox[] chkAdv = null;
                           
   private String l_part = VPM1ActionLanguage.getWidgetsString("l_part");
   
   private String l_as  = VPM1ActionLanguage.getWidgetsString("l_as"),
                  l_tag = VPM1ActionLanguage.getWidgetsString("l_tag"), 
                  l_app = VPM1ActionLanguage.getWidgetsString("l_app"),
                  l_ctx = VPM1ActionLanguage.getWidgetsString("l_ctx");
   
   /**
    * Labels of the three role checkboxes in chkAs; their states are saved in slots 23 to 25.
    */
   private String[] c_as = {VPM1ActionLanguage.getWidgetsString("r_prod"), 
                            VPM1ActionLanguage.getWidgetsString("r_iobj"),
                            VPM1ActionLanguage.getWidgetsString("r_oobj")
                           };
                      
   /**
    * Seven applicability modes: indices 0 to 2 use the date component, indices 3 to 6 use the free
    * text field, and only index 6 lets that field take non-numeric input.
    */
   private String[] c_app = {VPM1ActionLanguage.getWidgetsString("c_odat"), 
                             VPM1ActionLanguage.getWidgetsString("c_bdat"), 
                             VPM1ActionLanguage.getWidgetsString("c_adat"), 
                             VPM1ActionLanguage.getWidgetsString("c_oran"), 
                             VPM1ActionLanguage.getWidgetsString("c_bran"),
                             VPM1ActionLanguage.getWidgetsString("c_aran"), 
                             VPM1ActionLanguage.getWidgetsString("c_oopt")
                            };
                       
    /**
     * Holds the basic tab at index 0 and the advanced tab at index 1.
     */
    private  JTabbedPane tabbedPane = null;
   
    /**
     * cbTy and cbState start empty and are filled from the database's authorized values in
     * initValues.
     */
    private  JComboBox  cbId      = null,
                        cbTy      = null, // Dynamic : Types.
                        cbPno     = null,
                        cbPrio    = null,
                        cbOpn     = null,
                        cbState   = null  // Dynamic : States.
                        ;
                        
    /**
     * txtPrt is read-only and shows the part passed to isApply.
     */
    private JTextField  txtId   = null,
                        txtPno  = null,
                        txtPrt  = null,
                        txtTag  = null,
                        txtCtx  = null
                        ;                        
   
    /**
     * Three role checkboxes, all ticked by isApply.
     */
    private Checkbox[]   chkAs   = null;
    /**
     * Date entry for applicability modes 0 to 2; it shares a grid cell with txtApp, and
     * actionPerformed keeps only one of the two visible.
     */
    private DateTimeComponentExt  dtc = null;
    /**
     * Free text entry for applicability modes 3 to 6; hidden until such a mode is chosen.
     */
    private JTextField  txtApp   = null;

    private JComboBox   cbApp  = null;

   // Result list dialog.
   static AListDlg     _listDlg  = null;

   // Display of search OK.
   private static boolean _apply = false;

   // Current part's CBC.
   private static String _coidx  = null;
   /**
    * Created in initValues and used by writeSettings to save settings and run the query, so
    * initValues must have run before OK is pressed.
    */
   private ActionRcvMsg _action = null;
   
   // Authorized values for priorities.
   private  String[] prio = null;

   // Ranks of the priorities.
   private static int[] _iPrio  = {3,2};

  /**
   * Display of load action box : check for empty dialog.
   * @param leafs selected nodes in SB (and then in Part Tree).
   * @return True if OK.
   */
   public boolean isApply(PELeaf[] leafs) {
        // Display current part.
   	    txtPrt.setText(  leafs[0].getNodeIdentifyingString());
        
        // Get current part's CBC.
        CDMAUuid  coid = (CDMAUuid)leafs[0].getUuid();
        // The part's coid bytes are turned into a string and upper-cased; the static _coidx is
        // then written to slot 22 by writeSettings.
        _coidx =  (new byteToStringService()).seqToString(coid.getCoid());
        _coidx = _coidx.toUpperCase();

        // Select "part" box.
        chkAdv[0].setState(true);

        // Select As checkboxes.
        for (int i=0; i< 3; chkAs[i++].setState(true));
        
        // Set advanced tab.
        tabbedPane.setSelectedIndex(1);

        // Init values.
        initValues();
        
        // Display criterion's dialog.
        this.setVisible(true);
        // The dialog is modeless, so setVisible returns at once and the flag is returned without
        // waiting for the user.
        return _apply;
	} 

  /**
   * Dialog box creation.
   */     
   public AQueryDlg() 
   {
        // The false argument makes the dialog modeless, so the main frame stays usable while it is
        // open.
        super(CommonSupport.getMainFrame(), VPM1ActionLanguage.getWidgetsString("l_ActionQryDlgTitle"), false);
        
        // No validated inputs.
        _apply = false;

        // Priority ranks.
        _iPrio[0] = Integer.parseInt(VPM1ActionLanguage.getWidgetsString("c_phi.rank"));
        // The ranks come from resource strings and overwrite the static table, so all instances
        // share the ranks read by the last one built.
        _iPrio[1] = Integer.parseInt(VPM1ActionLanguage.getWidgetsString("c_pmh.rank"));

        // OK & Close buttons.
        CATOvalButton b_ok  = new CATOvalButton(this.b_ok ,  false);
        // Both buttons report to this dialog; actionPerformed tells them apart only by the OK and
        // CANCEL command strings.
        CATOvalButton b_clo = new CATOvalButton(this.b_clo,  false);

        b_ok.addActionListener(this);
        b_ok.setActionCommand(OK);
        
        b_clo.addActionListener(this);
        b_clo.setActionCommand(CANCEL);

        // Right-aligned FlowLayout for the button bar, reused later by the role panel p3.
        FlowLayout flayout = new FlowLayout();
        flayout.setAlignment(FlowLayout.RIGHT);
        
        JPanel panel1 = new JPanel();
        panel1.setLayout(flayout);
        panel1.setBorder(BorderFactory.createEtchedBorder());
        
        panel1.add(b_ok);
        panel1.add(Box.createRigidArea(new Dimension(10,0)));
        panel1.add(b_clo);
        
        // Default layout for dialog
        Container pane = this.getContentPane();
        // The content pane stacks the tab pane over the button bar with GridBagLayout.
        pane.setLayout(new GridBagLayout());

        // Initial visibility of txtApp: the text field starts hidden so the date component shows
        // for the default mode 0.
        boolean no   = false;

        // JtabbedPane component
	tabbedPane = new JTabbedPane();
	
	// Builds the panel for first tabbedpane
	final JPanel basePanel  = new JPanel(new GridBagLayout());
	final JPanel advancedPanel  = new JPanel(new GridBagLayout());
	
	tabbedPane.add(titleOneTabbed[0],basePanel );
	tabbedPane.add(titleOneTabbed[1], advancedPanel);                                 
        
        // Panel with constraints.
        JPanel p0 = new JPanel(new GridBagLayout());
        
        // One checkbox per basic row, each placed in column 0 of p0.
        chkBas = new Checkbox[6];
        for (int i=0; i<6; i++)	chkBas[i] = new Checkbox();

        // Constraints.
        GridBagConstraints c = new GridBagConstraints();
        // c is reused for every row of p0 and p2; each row resets gridx, fill and weightx so
        // values left by the previous row do not spill over.
        c.gridy  = 0;
        c.gridx  = 0; 
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.WEST;
        
        // c1 lays out the small inner panels p1 and p4 on a single row.
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridy  = 0;
        c1.gridx  = 0; 
        c1.anchor = GridBagConstraints.WEST;
                
        // Line 1.
        cbId  = new JComboBox(c_id);
        txtId = new JTextField("",40);
        
        p0.add(chkBas[0], c);
        c.gridx++;
        // Only the first row puts a spacer in column 1; later rows skip that column with gridx +=
        // 2 so their labels and combos line up in columns 2 and 3.
        p0.add(Box.createRigidArea(new Dimension(5,2)), c);
        c.gridx++;
        p0.add(cbId, c);
        c.gridx++;
        // Only the text field stretches; weightx 1 gives it the row's spare width.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        p0.add(txtId, c);

        // Line 2.
        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        
        Label label1 = new Label(this.l_typ); 
        cbTy = new JComboBox();
        p0.add(chkBas[1], c);
        c.gridx      += 2;
        p0.add(label1, c);
        c.gridx++;
        p0.add(cbTy, c);

        // Line 3.
        c.gridx      = 0;
        c.gridy++;
        
        // p1 holds the who text field and the paste button in one cell next to cbPno.
        JPanel p1 = new JPanel(new GridBagLayout());
        cbPno = new JComboBox(c_who);
        p0.add(chkBas[2], c);
        c.gridx      += 2;
        p0.add(cbPno, c);
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        p0.add(p1, c);

        // Line 3 - sub-line.
        c.gridx      = 0;
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        
        txtPno = new JTextField();
        // Paste button; its PASTE command fills txtPno from the clipboard selection.
        JButton b1 = new JButton(b_pno);
        
        c1.weightx = 1;
        c1.fill = GridBagConstraints.HORIZONTAL;
        p1.add(txtPno, c1);
        c1.gridx++;
        c1.fill = GridBagConstraints.NONE;
        c1.weightx = 0;
        p1.add(b1, c1);
        c1.gridx++;

        // Raised bevel plus 3-pixel side padding around the paste button.
        Border compoundBorder = BorderFactory.createRaisedBevelBorder();
        b1.setBackground(PortalColors.getColor("Dialog.Background"));
        b1.setBorder(new CompoundBorder(compoundBorder,
          new EmptyBorder(0,3,0,3)));
        b1.setToolTipText(this.t_pno);
        
        // Line 4.
        Label label4 = new Label(this.l_pri); 
        cbPrio = new JComboBox(c_pri);
        p0.add(chkBas[3], c);
        c.gridx      += 2;
        p0.add(label4, c);
        c.gridx++;
        p0.add(cbPrio, c);

        // Line 5.
        c.gridx      = 0;
        c.gridy++;
        
        Label label5 = new Label(this.l_ope); 
        cbOpn = new JComboBox(c_day);
        p0.add(chkBas[4], c);
        c.gridx      += 2;
        p0.add(label5, c);
        c.gridx++;
        p0.add(cbOpn, c);

        // Line 6.
        c.gridx      = 0;
        c.gridy++;
        
        Label label6 = new Label(this.l_sta); 
        cbState = new JComboBox();
        p0.add(chkBas[5], c);
        c.gridx      += 2;
        p0.add(label6, c);
        c.gridx++;
        p0.add(cbState, c);

        // Placement of Panel -------------------
        // Line 1.
        c.gridy  = 0;
        // p0 fills the width of the basic tab; the rigid area below it with weighty 1 takes the
        // spare height so the rows stay at the top.
        c.gridx  = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        basePanel.add(p0, c);
	// Line 2
	c.gridy++;
	c.weighty = 1;
	basePanel.add(Box.createRigidArea(new Dimension(2,2)), c);
        
        // Listeners.
        cbId.addItemListener(this);
        txtId.addActionListener(this);
        
        cbTy.addItemListener(this);
        cbPno.addItemListener(this);
        
        txtPno.addActionListener(this);
        b1.addActionListener(this);
        // PASTE identifies the paste button in actionPerformed.
        b1.setActionCommand(this.PASTE);

        cbPrio.addItemListener(this);
        cbOpn.addItemListener(this);
        cbState.addItemListener(this);

        
        // Panel creation for select actions.
        JPanel p2 = new JPanel(new GridBagLayout());

        // One checkbox per advanced row; the role row has none of its own.
        chkAdv = new Checkbox[4];
        for (int i=0; i< 4; i++)  chkAdv[i] = new Checkbox();
        
        // Row 1 : Part.
        c.gridy = 0;
        c.gridx = 0;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        Label label7 = new Label(this.l_part);
        txtPrt = new JTextField();
        // Read-only: the part comes only from isApply.
        txtPrt.setEditable(false);
        
        p2.add(chkAdv[0], c);
        c.gridx++;
        p2.add(Box.createRigidArea(new Dimension(5,2)), c);        
        c.gridx++;
        p2.add(label7, c);
        c.gridx++;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        p2.add(txtPrt, c);

        // Row 2 : As
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;

        // p3 holds the role label and checkboxes, anchored east in column 3 of the row under the
        // part.
        JPanel p3 = new JPanel(flayout);
        c.anchor = GridBagConstraints.EAST;
        p2.add(p3, c);

        c.gridx = 0;
        c.gridy++;
        // gridy was moved past the role row so the tag row starts below it.
        c.anchor = GridBagConstraints.WEST;
        
        Label label8 = new Label(this.l_as);
        chkAs = new Checkbox[3];
        p3.add(label8);
        for (int i=0; i<3; i++) {
          chkAs[i] = new Checkbox(c_as[i]);
          p3.add(chkAs[i]);          
        }

        // Row 3 : Action Tag
        c.gridx = 0;
        Label label9 = new Label(this.l_tag);
        txtTag = new JTextField();
        p2.add(chkAdv[1], c);
        c.gridx += 2;
        p2.add(label9, c);
        c.gridx++;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        p2.add(txtTag, c);

        // Row 4 : Applicability
        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;

        JPanel p4 = new JPanel(new GridBagLayout());
        txtApp = new JTextField();
        // The dialog is passed as listener, so the date component can call applyDate and resetDate
        // to tick or untick chkAdv[2].
        dtc = new DateTimeComponentExt(this);
        txtApp.setVisible(no);
        
        p2.add(chkAdv[2], c);
        c.gridx += 2;
        // p4 holds the mode label and combo in column 2; dtc and txtApp both go into column 3.
        p2.add(p4, c);
        c.gridx++;
        p2.add(dtc, c);
        
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        p2.add(txtApp, c);

        // Row 4 - sub-row.
        c.gridx = 0;
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
          
        Label label10 = new Label(this.l_app);
        cbApp = new JComboBox(c_app);
        
        c1.gridx = 0;
        p4.add(label10, c1);
        c1.gridx++;
        p4.add(cbApp, c1);

        cbApp.addActionListener(this);
        // APP makes actionPerformed switch between the date component and the text field.
        cbApp.setActionCommand(this.APP);

        
        // Row 5 : Contexte
        c.gridx = 0;
        Label label11 = new Label(this.l_ctx);
        txtCtx = new JTextField();
        p2.add(chkAdv[3], c);
        c.gridx += 2;
        p2.add(label11, c);
        c.gridx++;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        p2.add(txtCtx, c);
                
        // Placement of Panel -------------------------------           
        // Line 1.
        c.gridy  = 0;
        c.gridx  = 0;
        c.fill = GridBagConstraints.NONE;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        advancedPanel.add(p2, c);
	// Line 2
	c.gridy++;
	c.weighty = 1;
	advancedPanel.add(Box.createRigidArea(new Dimension(2,2)), c);
	
        // Add Tab PAnel
	c.fill = GridBagConstraints.BOTH;
	// The tab pane gets fill BOTH and weighty 1 so it takes all spare space; the button bar below
	// keeps its natural height.
	c.gridy = 0;
	c.gridx = 0;
	c.weighty = 1;
	pane.add(tabbedPane, c);
        c.weighty = 0;
        c.gridy++;
        pane.add(panel1, c);

        // Finish
        this.pack();
        
        // Install text controls.
        txtId.setDocument(new JTextControl(this, 1));
        // The documents are installed after pack. The number given to each JTextControl selects
        // its input rules: 1 txtId, 2 txtPno, 3 txtApp, 4 txtTag, 5 txtCtx.
        txtPno.setDocument(new JTextControl(this, 2));
        txtApp.setDocument(new JTextControl(this, 3));
        txtTag.setDocument(new JTextControl(this, 4));
        txtCtx.setDocument(new JTextControl(this, 5));
        
        // Position the dialog box.
        Dimension screenSize = this.getToolkit().getScreenSize();
        Rectangle bounds = this.getBounds();
        // Centres the dialog from its packed size; for example, a 400x300 dialog on a 1920x1080
        // screen is placed at (760, 390).
        this.setLocation(  (screenSize.width - bounds.width) / 2,
                           (screenSize.height - bounds.height) / 2
                        );
        // The dialog is shown as soon as it is built, before isApply fills it.
        this.setVisible(true);
    
    }
    
  /**
   * itemStateChanged() -
   * @param e - ItemEvent
   */    
    public void itemStateChanged(ItemEvent e)
    {
        // Every item listener registered by this dialog is on a combo box, so the cast holds.
        JComboBox l = (JComboBox)e.getSource();
        
        // Changing the identifier kind clears the typed value and unticks the criterion, since the
        // field's input rules change with the kind (digits only for index 0).
        if (l.equals(cbId)) {
          txtId.setText("");
          chkBas[0].setState(false);
        }
        else
        
          if (l.equals(cbTy)) {
            // Choosing a value in the other combos ticks their criterion; filling or restoring
            // these combos in initValues fires the same events.
            chkBas[1].setState(true);
          }
          else
        
            if (l.equals(cbPno)) {
              // The who value is cleared on a kind change, because the paste looks for a person or
              // an organization depending on the index.
              txtPno.setText("");
              chkBas[2].setState(false);
            }
            else
        
              if (l.equals(cbPrio)) {
                chkBas[3].setState(true);
              }
              else
        
                if (l.equals(cbOpn)) {
                  chkBas[4].setState(true);
                }
                else
        
                  if (l.equals(cbState)) {
                    chkBas[5].setState(true);
                  }
    }
    
   
  /**
   * actionPerformed() - Event handler
   * @param evt    ActionEvent
   */    
  public void actionPerformed(ActionEvent evt) 
   {
    String cmd;
    Object source = evt.getSource();
        
        // Close dialog.
        if ((cmd = evt.getActionCommand()).equals(this.CANCEL)) {
          this.setVisible(false);
        }
        else
        
          // Save data and launch listing.
          if (cmd.equals(this.OK)) {
            writeSettings();
          }
          else
          
            // Display fixed Date option
            if (cmd.equals(this.APP)) {
              // Modes 0 to 2 are date modes; for example, index 4 hides dtc and shows txtApp.
              if (((JComboBox)source).getSelectedIndex() < 3) {
                dtc.setVisible(true);
                txtApp.setVisible(false);
              }
              else {
                dtc.setVisible(false);
                txtApp.setVisible(true);
                txtApp.setText(txtApp.getText());
              }
              // Any mode change unticks the applicability criterion until a new date or value is
              // entered.
              chkAdv[2].setState(false);
            }
            else
            
              // Paste a user's or an organization's ID.
              if (cmd.equals(this.PASTE)) {
                String paste;
                // Index 0 or 1 asks for a PERSON and index 2 or 3 for an ORGANIZATION. Null means
                // the clipboard did not hold exactly one leaf of that type, and the user hears a
                // beep.
                if ((paste = getClipBoard(cbPno.getSelectedIndex() < 2)) != null) {
                txtPno.setText(paste);                  
                }
                else getToolkit().beep();
              }
    } // !actionPerformed


   
  /**
   * initValues() - Init dialog box with globlal and last query parameters.
   * It avoids loading again the entire database.
   */    
  private void initValues()
  {
    // _initDone is per instance. Types and states are loaded and the last settings read once per
    // dialog instance.
    if (_initDone) return;
    
    // Set before loading, so later calls return at once even if loading throws part way.
    _initDone = true;
    
    // Asks the "Classic VPM1" driver for the ACTION type; the first returned value is read as a
    // PEType whose attributes give the authorized values.
    PELeaf back[] = ((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager"))
                                                                 .getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null)
                                                                 .getReturnValues()
                                                                 ;
    if (back != null) {
      trace.println("back[0]:"+back[0]);
      PEType dbPEType = (PEType)back[0];
      
      if (dbPEType != null) {
        
        // Authorized states.
        String[] T = dbPEType.getAttributeByID("status").getAuthorizedValues();        
        // addItem on an empty combo selects the first item and fires itemStateChanged, which ticks
        // the checkbox; the next step clears it again.
        if (T != null && T.length > 0) {
          for (int i=0; i < T.length; cbState.addItem(T[i++]));
          chkBas[5].setState(false);
        }
         
        // Action types.
        String[] U = dbPEType.getAttributeByID("action_type").getAuthorizedValues();
        if (U != null && U.length > 0) {
          for (int i=0; i < U.length; cbTy.addItem(U[i++]));
          chkBas[1].setState(false);
        }
        // Authorized priorities are kept for the result list dialog built in writeSettings.
        this.prio = dbPEType.getAttributeByID("priority").getAuthorizedValues();
      }
    }

    // Section last settings table -------------------------------------------------
    String  T[];
    
    _action = new ActionRcvMsg();
    // Slot layout matches writeSettings. The array must hold at least 21 entries, and slots 0, 1,
    // 5 and 7 must parse as integers or parseInt throws. Combos are restored before the text
    // fields because a change of cbId or cbPno clears its field.
    if ((T  = _action.readSettings()  ) != null && T.length > 0) {

      /*  0 : who               */  int k = Integer.parseInt(T[0]);       if (k >= 0 && k < cbPno.getItemCount())   cbPno.setSelectedIndex(k);
      /*  1 : priority          */        k = Integer.parseInt(T[1]);       if ((k = (k == _iPrio[0] ? 0 : 1)) < cbPrio.getItemCount()   )   cbPrio.setSelectedIndex(k);
      /*  2 : day               */  cbOpn.setSelectedItem(T[2]);
      /*  3 : state             */  cbState.setSelectedItem(T[3]);
      /*  4 : type              */  cbTy.setSelectedItem (T[4]);
      /*  5 : prim ou snd       */ k=Integer.parseInt(T[5]);         if (k >= 0 && k < cbId.getItemCount())   cbId.setSelectedIndex(k);
      /*  6 : date index        */
      /*  7 : app's date type   */ k=Integer.parseInt(T[7]);         if (k >= 0 && k < cbApp.getItemCount())  cbApp.setSelectedIndex(k);
                                  // Slot 17 holds free text for modes 3 to 6. Otherwise it holds a
                                  // date, which goes to dtc only if it parses as yyyy-MM-dd from
                                  // its first character.
                                  if (k > 2)                                           txtApp.setText(T[17])
                                  ;                                
                                  else                                                   if (        (new SimpleDateFormat("yyyy-MM-dd")).parse(T[17], new ParsePosition(0)) != null)  
                                                                                              dtc.setDate(T[17]);
      /*  8 : de prends  date   */                                                    
      /*  9 : a prends date     */
      /* 10 : person/perpetual  */  txtPno.setText(T[10]);
      /* 15 : prim name         */  txtId.setText(T[15]);
      /* 16 : query name        */  txtTag.setText(T[16]);
      /* 18 : contxte           */  txtCtx.setText(T[18]);

      // The flags are applied last so they override the ticks fired while combos and fields were
      // restored; a string of any other length leaves those ticks as they are. Characters 0 to 8
      // map to who, priority, open days, state, type, identifier, tag, date and context; the tenth
      // is not read.
      if (T[20].length() == 10) {
        boolean b;
         /* 20 : critre coche     */
          /*   2 : who  *  */  b = T[20].charAt(0) == '1';  chkBas[2].setState(b);
          /*   3 : prio *  */  b = T[20].charAt(1) == '1';  chkBas[3].setState(b);
          /*   4 : DoD  *  */  b = T[20].charAt(2) == '1';  chkBas[4].setState(b);
          /*   5 : stat *  */  b = T[20].charAt(3) == '1';  chkBas[5].setState(b);
          /*   1 : type *  */  b = T[20].charAt(4) == '1';  chkBas[1].setState(b);
          /*   0 : idf  *  */  b = T[20].charAt(5) == '1';  chkBas[0].setState(b);
          /*   4 : qTag *  */  b = T[20].charAt(6) == '1';  chkAdv[1].setState(b);
          /*   S : date *  */  b = T[20].charAt(7) == '1';  chkAdv[2].setState(b);
          /*   T : ctx  *  */  b = T[20].charAt(8) == '1';  chkAdv[3].setState(b);
      }
    }
    else trace.println("*** PB read settings ***");
  }
    
    
   
  /**
   * writeSettings() - Write query settings in persistant segment.
   */    
  private void writeSettings()
   {
    // Priority is saved as a rank, not an index: with ranks {3,2}, index 1 is stored as "2" and
    // read back as index 1 because 2 differs from _iPrio[0]. Slots 6, 8, 9, 11 to 14 and 19 stay
    // empty strings.
    String[] T = new String[26];

    /*  0 : who               */ T[0] = Integer.toString(cbPno.getSelectedIndex());
    /*  1 : priority          */ T[1] = Integer.toString(_iPrio[ cbPrio.getSelectedIndex()]);
    /*  2 : day               */ T[2] = (String)cbOpn.getSelectedItem();
    /*  3 : state             */ T[3] = (String)cbState.getSelectedItem();
    /*  4 : type              */ T[4] = (String)cbTy.getSelectedItem();
    /*  5 : prim ou snd       */ T[5] = Integer.toString(cbId.getSelectedIndex());
    /*  6 : date index        */ T[6] = "";
    /*  7 : app's date type   */ T[7] = Integer.toString(cbApp.getSelectedIndex());
                                 // Slot 17 takes the text field for modes 3 to 6, otherwise the
                                 // date component's string form, matching how initValues reads it
                                 // back.
                                 if ( cbApp.getSelectedIndex() > 2)              T[17] = txtApp.getText();
                                                              
                                       else                                           T[17]  = dtc.toString();    
    /*  8 - 14 : unused       */ for (int i=8; i<15; T[i++] = "");
    /* 10 : person/perpetual  */ T[10] = txtPno.getText();
    /* 15 : prim name         */ T[15] = txtId.getText();
    /* 16 : query name        */ T[16] = txtTag.getText();
    /* 18 : contexte          */ T[18] = txtCtx.getText();
    /* 19 : documments ACs    */ T[19] = "";
    /* 20 : criterians        */ String flg = "";
        /*  1 : who                  */  flg = chkBas[2].getState() ? flg.concat("1") : flg.concat("0");
        /*  2 : priority             */  flg = chkBas[3].getState() ? flg.concat("1") : flg.concat("0");
        /*  3 : day of duration      */  flg = chkBas[4].getState() ? flg.concat("1") : flg.concat("0");
        /*  4 : state                */  flg = chkBas[5].getState() ? flg.concat("1") : flg.concat("0");
        /*  5 : type                 */  flg = chkBas[1].getState() ? flg.concat("1") : flg.concat("0");
        /*  6 : prim ou snd          */  flg = chkBas[0].getState() ? flg.concat("1") : flg.concat("0");
        /*  7 : action tag           */  flg = chkAdv[1].getState() ? flg.concat("1") : flg.concat("0");
        /*  8 : date fixed           */  flg = chkAdv[2].getState() ? flg.concat("1") : flg.concat("0");
        /*  9 : contexte             */  flg = chkAdv[3].getState() ? flg.concat("1") : flg.concat("0");
        /* 10 : fixed date           */  T[20] = flg.concat("0");

        // Applications.
    /* 21 : Parts                 */ T[21] = chkAdv[0].getState() ? "1" : "0";
    /* 22 : Part CBC              */ T[22] = _coidx;
    
        /* 23 : entities list         */  for (int i=0; i<3; i++) {
                                          // Slot 20 is nine criterion flags plus a fixed trailing
                                          // "0", giving the ten characters initValues checks for.
                                          // Slot 21 is the part checkbox, 22 the coid from
                                          // isApply, and 23 to 25 the roles.
                                          T[23 + i] = (chkAs[i].getState() ? "1" : "0");
                                        }

        // Query the DataBase & present the results.
    ArrayList V = _action.writeSettings(T); 
    // The ActionRcvMsg call saves the settings and returns the found actions; an empty list leaves
    // this dialog open and shows a warning.
    if (V.size() > 0) {
          // The result dialog is static and built once, with the priorities of the instance that
          // first gets results; later searches reuse it.
          if (_listDlg == null)  _listDlg = new AListDlg(this.prio);
          this.setVisible(false);
          _listDlg.setVisible(txtPrt.getText(), V);
    }
    else {
          String title   = "";
          String message = VPM1ActionLanguage.getMessagesString("AFL_I_ActionNotFound");          
          // Modeless warning with an empty title and a single acknowledgement button.
          new VPMMessageManager(CommonSupport.getMainFrame(), title, message, VPMMessageManager.WARNING, false, this.b_yes, null);
    }
  } // !writeSettings

   
   
  /**
  * getClipBoard() - Get data in clipBoard .
  * @param person Person or organization
  * @return string to paste if not null.
  */    
  private String getClipBoard(boolean person)
  {
    String  ids = null;
   DataClipboardManager  cb;
    PELeaf[]              sd;
    
    // Only a single selected leaf is accepted; none or several give null.
    if (((sd = ( cb = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager"))
                                               .getLastSelection()) != null) && sd.length == 1) {
     String type = sd[0].getType().getName();
     
     // Type names are compared exactly, so any other type also gives null.
     if (person ? type.equals("PERSON") : type.equals("ORGANIZATION"))
         ids = sd[0].getValueForAttributeAsId("id");
    }
    return ids;
  }

  
   
    /**
   * JTextControl class - this class controls JTextFields.
   */
  static class JTextControl extends PlainDocument
    {
          /**
           * Parent dialog whose combos and checkboxes are read on every insertion.
           */
          private AQueryDlg dialog;
      /**
       * Field number 1 to 5 set at install time; any other value falls to the default case and
       * inserts text unchanged without ticking anything.
       */
      private int who = 0;
      
      /**
       * JTextControl() - 
       * @param dlg - Parent dialog.
       * @param who - Identifier of the controlled field.
       */    
    public JTextControl(AQueryDlg dlg, int who)
    {
        this.dialog   = dlg;
        this.who      = who;
    }
    
    /**
     * insertString() -
     * @param offset     - Offset where to set new string.
     * @param str        - Current string.
     * @param attributes - Attributes of string.
     * @throws javax.swing.text.BadLocationException
     */
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
    {
      boolean number = false, text = false;
      Checkbox chkA = null;
      
      // Decides for the field whether input must be a number, is upper-cased or is kept as typed,
      // and which checkbox to tick if it is still off.
      switch (this.who) {
        
        // id
        case 1:
              if (dialog.cbId.getSelectedIndex() == 0) number = true;
              else                                     text   = true;
              if (! dialog.chkBas[0].getState())  chkA = dialog.chkBas[0];
        break;
        
        // person or perpetual
        case 2: text = true;
                if (! dialog.chkBas[2].getState())  chkA = dialog.chkBas[2];
        break;
        
        // Dates
        case 3: if (!dialog.chkAdv[2].getState())  chkA = dialog.chkAdv[2];                                          
                // In every applicability mode except 6 the text field takes digits only.
                if (dialog.cbApp.getSelectedIndex() != 6) number = true;
        break;
        
        // Action tag
        case 4: if (!dialog.chkAdv[1].getState())  chkA = dialog.chkAdv[1];
        break;
        
        // Contexte
        case 5: if (!dialog.chkAdv[3].getState())  chkA = dialog.chkAdv[3];
        break;        
        default:
        break;
      } // !Switch
          
      // parseInt tests only the inserted fragment, so typing "1" then "2" passes twice and a
      // pasted "-5" passes. Pasting "12a", or a value beyond int range, beeps and inserts nothing.
      if (number) {
        // Accept numbers only.
        try {
          Integer.parseInt(str);
          super.insertString(offset, str, attributes);
          // The criterion is ticked only after the insert succeeds.
          if (chkA!= null) chkA.setState(true);
        }
        catch (Exception e) {dialog.getToolkit().beep();}
      }
      else 
        if (text) {
          // Upper-cases the inserted text; for example, "ab" becomes "AB".
          super.insertString(offset, str.toUpperCase(), attributes);
          if (chkA!= null) chkA.setState(true);
        }
        else {
          // Tag and context fields, and the text field in mode 6, keep the text as typed.
          super.insertString(offset, str, attributes);
          if (chkA!= null) chkA.setState(true);
        }
      
    } // !insertString()
    
    } // !JTextControl
    

    /**
     * applyDate() - (called from the date component)
     */    
  public void applyDate()
  {
    // Application : Date.
    chkAdv[2].setState(true);
  } 
  
  
  /**
   * resetDate() - (called from the date component)
   */
  public void resetDate()
  {
    // Applications : No Date.
    chkAdv[2].setState(false);
  }   
}
