/*
 * Modal settings dialog that builds two tabs, fills them from the "VPM1SettingRepository" settings
 * through setData, and then shows itself, blocking until it is hidden. The first tab holds three
 * paths, three checkboxes, a process count and a Run button; the second holds a one-character
 * separator, a predefined-mapping choice and a per-environment attribute mapping. Clicks go to
 * actionPerformed: OK writes the settings, Run writes them, sets the apply flag and closes, and
 * Cancel only closes. Every value ends up in static fields, so the static getters return what the
 * last dialog loaded or saved. Each environment's mapping is kept as a list of attribute indices
 * with the newest first.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * The dialog is its own ActionListener for every button, so actionPerformed tells buttons apart by
 * source or by action command.
 */
public class SeemageDriverDlg extends JDialog implements ActionListener
{
	/**
	 * Used to log settings that cannot be read and environments or mappings that getMapAtt cannot
	 * resolve.
	 */
	private static Trace trace = Trace.getInstance("SMG-Driver");
	
	/**
	 * Action commands compared in actionPerformed. Every "+" button shares ADD and every "-"
	 * button shares REMOVE, so the row is then found by comparing the event source with add[] or
	 * remove[].
	 */
	private String ADD = "a";
	private String REMOVE = "b";
	private String OK = "g";
	private String CANCEL = "h";
	private String RUN = "i";
	
	// Titles
	private String[] titleOneTabbed = {VPM1SeemageDriverLanguage.getWidgetsString("t_exec"),VPM1SeemageDriverLanguage.getWidgetsString("t_mapp")};
	/**
	 * One label per path row. Index 0 is the sync executable, 1 the composer executable and 2 the
	 * export directory, and setData and saveData use the same order for path[].
	 */
	private String[] labTit = {VPM1SeemageDriverLanguage.getWidgetsString("l_sync"), VPM1SeemageDriverLanguage.getWidgetsString("l_comp"), VPM1SeemageDriverLanguage.getWidgetsString("l_export")};
	private String sepaAtt = VPM1SeemageDriverLanguage.getWidgetsString("l_sepa");
	private String defaultMap = VPM1SeemageDriverLanguage.getWidgetsString("l_default");
	private String c_pmi = VPM1SeemageDriverLanguage.getWidgetsString("c_pmi");
	private String c_start = VPM1SeemageDriverLanguage.getWidgetsString("c_start");
	private String c_save = VPM1SeemageDriverLanguage.getWidgetsString("c_save");
	private String s_nbpro = VPM1SeemageDriverLanguage.getWidgetsString("s_nbpro");
	private String b_run = VPM1SeemageDriverLanguage.getWidgetsString("b_run");
	private String b_ok = VPM1SeemageDriverLanguage.getWidgetsString("b_ok");
	private String b_clo = VPM1SeemageDriverLanguage.getWidgetsString("b_cancel");
	private String titleDir = VPM1SeemageDriverLanguage.getWidgetsString("l_DirDlgTitle");
	private String titleFile = VPM1SeemageDriverLanguage.getWidgetsString("l_FileDlgTitle");
	private String b_browse = VPM1SeemageDriverLanguage.getWidgetsString("b_browse");
	private Image browseImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
	private String titlePred = VPM1SeemageDriverLanguage.getWidgetsString("l_predefinedTitle");
	private String titleCust = VPM1SeemageDriverLanguage.getWidgetsString("l_custoTitle");
	
	/**
	 * Items of the predefined-mapping combo. The selected index is stored as _choicePredef, and
	 * getMapAtt gives only indices 1 and 2 a predefined attribute list.
	 */
	String[] lstChoice = {VPM1SeemageDriverLanguage.getWidgetsString("c_caenv"), VPM1SeemageDriverLanguage.getWidgetsString("c_concat1"), VPM1SeemageDriverLanguage.getWidgetsString("c_concat2"), VPM1SeemageDriverLanguage.getWidgetsString("c_node")};
		
	// Settings
	private String settingPrefix = "VPM13DVIASettings.";
	/**
	 * Each key is settingPrefix plus a fixed suffix. The per-environment mapping keys are built
	 * later from settingPrefix plus the environment name.
	 */
	private String pathSyncKey = new String(new StringBuffer().append(settingPrefix).append("path_to_sync").toString());
	private String pathCompKey = new String(new StringBuffer().append(settingPrefix).append("path_to_composer").toString());
	private String dirExportKey = new String(new StringBuffer().append(settingPrefix).append("export_directory").toString());
	private String pmiKey = new String(new StringBuffer().append(settingPrefix).append("pmi_data").toString());
	private String startKey = new String(new StringBuffer().append(settingPrefix).append("start_composer").toString());
	private String saveDBKey = new String(new StringBuffer().append(settingPrefix).append("save_to_db").toString());
	private String nbProcKey = new String(new StringBuffer().append(settingPrefix).append("number_proc").toString());
	private String pdefKey = new String(new StringBuffer().append(settingPrefix).append("predefinedChoice").toString());
	private String sepaKey = new String(new StringBuffer().append(settingPrefix).append("separator").toString());
	/**
	 * Fetched only in setData, so the read and write helpers need setData to have run first; the
	 * constructor calls it before showing the dialog.
	 */
	private SettingRepository SR = null; 

	// GUI
	private static boolean pmi = false;
	/**
	 * These flags, like the other static fields below, are shared by every instance and read
	 * through the static getters after the dialog closes.
	 */
	private static boolean start = false;
	private static boolean saveDB = false;
	
	private CATOvalButton runButton = null;
		
	private ImageButton[] browse = null;
	
	private Checkbox chkPMI = null;
    private Checkbox chkStart = null;
    private Checkbox chkSave = null;
	/**
	 * The three path fields are not editable, so their text comes only from setData or from a
	 * browse button.
	 */
	private TextField[] path = null;
	 
	/**
	 * Model range 1..10, matching the clamp applied to the stored process count in setData.
	 */
	private JSpinner frbSpin = null;
	
	/**
	 * Uses the mask "*", which limits the separator to a single character.
	 */
	private JFormattedTextField sepTxt = null;
	private JComboBox combo = null;
	
	private JLabel[] labEnv = null;
    /**
     * These per-environment arrays are indexed by the environment's position in _envList, the same
     * index passed to EnvironmentFor3DVIA.
     */
    private JComboBox[] cb = null;
    private JTextField[] tf = null;
    private JButton [] add = null;
    private JButton [] remove = null;
    
    /**
     * Reset to false in each constructor and set to true only by the Run button, so after the
     * modal dialog returns it tells whether Run was chosen.
     */
    private static boolean _apply = false;

	public static boolean isApply()
	{
		return _apply;
	}
	
    /**
     * One list of Integer indices per environment. New entries go in at position 0, so the list is
     * newest first, while the displayed text, the saved string and getMapAtt's result are oldest
     * first. For example, adding index 0 then index 2 gives the list [2, 0] and the text
     * "<a0><a2>".
     */
    private static ArrayList[] _idxAttList = null;
    private static int _nbEnv = 0;
    private static int _choicePredef = 0;   
    private static int _nbProc = 1;
    private static String[] _envList = null;
    
	private static String pathSync = null;
	private static String pathComp = null;
	private static String dirExport = null;
	private static String sepa = null;
	
	public SeemageDriverDlg()
	{
		// Modal and owned by the main frame, so the setVisible(true) at the end of the constructor
		// blocks until the dialog is hidden.
		super(CommonSupport.getMainFrame(), VPM1SeemageDriverLanguage.getWidgetsString("l_settings3DVIADlgTitle"), true);
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        Border etch1 = BorderFactory.createRaisedBevelBorder();
        Border etch2 = BorderFactory.createLoweredBevelBorder();
		// The bold and plain fonts both derive from the look-and-feel label font.
		Font boldFnt = (Font) UIManager.get("Label.font");
		Font normFnt = boldFnt.deriveFont(Font.PLAIN);
		boldFnt = boldFnt.deriveFont(Font.BOLD);
		 
        // A null environment list gives zero environments, and then the custom mapping area stays
        // empty.
        _apply = false; 
        _envList = EnvironmentFor3DVIA.getEnvList();
        _nbEnv = _envList != null ? _envList.length : 0;
        
        // Couleurs des JComboBox
        UIManager.put("ComboBox.foreground", Color.BLACK );
        UIManager.put("ComboBox.background", Color.WHITE );
        UIManager.put("ComboBox.selectionForeground", Color.BLACK);
		UIManager.put("ComboBox.selectionBackground", Color.WHITE);
		 
		 // Buttons
		 
		 // Run
	     runButton = new CATOvalButton(b_run,false);
	     
	     // OK
	     CATOvalButton okButton = new CATOvalButton(b_ok, false);
	     
	     // Cancel
	     CATOvalButton clodButton = new CATOvalButton(b_clo, false);

	     // ActionListener
		 runButton.addActionListener(this);
	     // Run sits in the first tab. setData disables it when no valid export directory is
	     // stored, and choosing a folder enables it again.
	     runButton.setActionCommand(RUN);
	          
	     okButton.addActionListener(this);
	     okButton.setActionCommand(OK);
	     
		 clodButton.addActionListener(this);
		 clodButton.setActionCommand(CANCEL);
		 
		 // Panel for the buttons
	     FlowLayout flow = new FlowLayout();
	     flow.setAlignment(FlowLayout.RIGHT);
	     JPanel buttonsPan = new JPanel();
	     buttonsPan.setLayout(flow);
	     buttonsPan.setBorder(BorderFactory.createEtchedBorder());
	     buttonsPan.add(okButton);
	     buttonsPan.add(Box.createRigidArea(new Dimension(10,0)));
	     buttonsPan.add(clodButton);
	     
		// HMI 
	    final Container contentPaneDialog = getContentPane();
		contentPaneDialog.setLayout(new GridBagLayout());
		
		// Tabbed Pane
	    JTabbedPane TabPan = new JTabbedPane();
	     
		JPanel onePan = new JPanel(new GridBagLayout());
	    JPanel twoPan = new JPanel(new GridBagLayout());
	    
	    TabPan.add(titleOneTabbed[0],onePan);
	    TabPan.add(titleOneTabbed[1],twoPan);
		
		// Panel for tabbed 1
		JPanel onePan1 = new JPanel(new GridBagLayout());
          
	    // Three rows, each with a label, a read-only path field and a browse button.
	    Label[] lab = new Label[3];
	    path = new TextField[3];
	    browse = new ImageButton[3];

	    // A single GridBagConstraints is reused for every panel. Any field a section does not
	    // reset, such as the WEST anchor set for the checkboxes, carries over to later additions.
	    gridBagConstraints.gridy = 0;
	    for (int i=0; i<3; i++)
	    {
	    	lab[i] = new Label(labTit[i]);
	     	path[i] = new TextField("",70);   
	     	browse[i] = new ImageButton(browseImage,browseImage,b_browse);

	     	gridBagConstraints.gridx = 0;
	        onePan1.add(lab[i], gridBagConstraints);
	        gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	        gridBagConstraints.weightx = 1.0;
	        onePan1.add(path[i], gridBagConstraints);
	        gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	        gridBagConstraints.fill = GridBagConstraints.NONE;
	        gridBagConstraints.weightx = 0.0;
	        onePan1.add(browse[i], gridBagConstraints);
	        
	        path[i].setEditable(false);
	        
 	    	browse[i].addActionListener(this);	
 	    		
	    	gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    }
	    
	    // The AWT field's default background is reused later for the read-only mapping text
	    // fields.
	    Color bckcolor = path[0].getBackground();
	    JPanel panBtnOnePan1 = new JPanel(new GridBagLayout());
	    JPanel panChkBtnOnePan1 = new JPanel(new GridBagLayout());
	    chkPMI = new Checkbox(c_pmi);
	    chkStart = new Checkbox(c_start);
	    chkSave = new Checkbox(c_save);
	    
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 1;
	    panChkBtnOnePan1.add(chkPMI,gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    panChkBtnOnePan1.add(chkStart,gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    panChkBtnOnePan1.add(chkSave,gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    panChkBtnOnePan1.add(panBtnOnePan1,gridBagConstraints);
	      	    
	   	    	
	    Label nbProLab = new Label(s_nbpro);
	    frbSpin = new JSpinner(new SpinnerNumberModel(1,1,10,1));
	    ((JSpinner.DefaultEditor)frbSpin.getEditor()).getTextField().setBackground(Color.WHITE);
	    gridBagConstraints.gridy = 0;
	    panBtnOnePan1.add(nbProLab, gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    panBtnOnePan1.add(frbSpin, gridBagConstraints);

	    gridBagConstraints.gridx = 0;
	    JPanel panLabTxtOnePan1 = new JPanel(new GridBagLayout());
	    gridBagConstraints.gridy = 0;    
	    panLabTxtOnePan1.add(panChkBtnOnePan1,gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.weightx = 1.0;
	    panLabTxtOnePan1.add(Box.createRigidArea(new Dimension(10, 5)),gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    gridBagConstraints.fill = GridBagConstraints.NONE;
	    gridBagConstraints.weightx = 0.0;
	    panLabTxtOnePan1.add(runButton, gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    panLabTxtOnePan1.add(Box.createRigidArea(new Dimension(30, 5)),gridBagConstraints);

	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.weighty = 0;
	    onePan.add(onePan1, gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    onePan.add(Box.createRigidArea(new Dimension(2,10)),gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    onePan.add(panLabTxtOnePan1,gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    gridBagConstraints.weighty = 1;
	    onePan.add(Box.createRigidArea(new Dimension(2,2)),gridBagConstraints);
	    

	    // Panel for tabbed 2
	    JPanel twoPan1 = new JPanel(new GridBagLayout());
	    JLabel sepTit = new JLabel(sepaAtt);
	    sepTit.setFont(normFnt);
	    // If createFormatter cannot build the mask it returns null, and that null is passed
	    // straight to the field.
	    sepTxt = new JFormattedTextField(createFormatter("*"));
	    sepTxt.setFont(boldFnt);
	    sepTxt.setHorizontalAlignment(SwingConstants.CENTER);
	    sepTxt.setColumns(1);
	    sepTxt.setBackground(Color.WHITE);
	    sepTxt.setBorder(etch2);
	    
	    JLabel defaultTit = new JLabel(defaultMap);
	    defaultTit.setFont(normFnt);

	    // The selected index is saved as _choicePredef and drives getMapAtt's predefined lists.
	    combo = new JComboBox(lstChoice);
	    combo.setRenderer(new JComboRendererFocus(this));

	    gridBagConstraints.fill = GridBagConstraints.NONE;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 0;
	    gridBagConstraints.weighty = 0;
	    twoPan1.add(Box.createRigidArea(new Dimension(2,10)),gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    twoPan1.add(Box.createRigidArea(new Dimension(5,2)),gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    twoPan1.add(sepTit, gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    twoPan1.add(Box.createRigidArea(new Dimension(5,0)),gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    twoPan1.add(sepTxt, gridBagConstraints);
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    twoPan1.add(Box.createRigidArea(new Dimension(2,10)),gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    twoPan1.add(Box.createRigidArea(new Dimension(5,2)),gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    twoPan1.add(defaultTit, gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    twoPan1.add(Box.createRigidArea(new Dimension(5,0)),gridBagConstraints);
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    twoPan1.add(combo, gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    
	    gridBagConstraints.weightx = 1.0;
	    twoPan1.add(Box.createRigidArea(new Dimension(5,5)),gridBagConstraints);
	    
	    /* Partie custo */
	    JPanel custoPan = new JPanel(new GridBagLayout());
	    custoPan.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), titleCust, TitledBorder.RIGHT, TitledBorder.DEFAULT_POSITION, normFnt));
	    
	    // Fresh index lists are created here, so any mapping held from an earlier dialog is
	    // discarded before setData reloads it.
	    _idxAttList = new ArrayList[_nbEnv];
	    JPanel envPan = new JPanel(new GridBagLayout());
	    labEnv = new JLabel[_nbEnv];
	    cb = new JComboBox[_nbEnv];
	    tf = new JTextField[_nbEnv];
	    add = new JButton[_nbEnv];
	    remove = new JButton[_nbEnv];
	    	
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 0;
	    gridBagConstraints.weighty = 0;
	    
	    for(int i = 0;i<_nbEnv;i++)
	    {
	    	_idxAttList[i] = new ArrayList();
	    	labEnv[i] = new JLabel(new StringBuffer().append("<html><b><i>").append(_envList[i]).append("</b></i></html>").toString());
	    	// The combo shows the alias list, while saveData and getMapAtt index into
	    	// getAttList(i) with the same index, so the two lists must line up position by
	    	// position.
	    	String[] attList = EnvironmentFor3DVIA.getAttAliasList(i);
	    	// Without an alias list the combo is empty; "+" then finds no selection (index -1) and
	    	// does nothing.
	    	if(attList != null) cb[i] = new JComboBox<>(attList);
	    	else cb[i] = new JComboBox<>();
	    	cb[i].setRenderer(new JComboRendererFocus(this));
	    	tf[i] = new JTextField("",20);
	    	add[i] = new JButton("+");
	    	remove[i] = new JButton("-");
	    	   
	    	gridBagConstraints.gridx = 0;
	    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    	envPan.add(labEnv[i],gridBagConstraints);
	        gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	        gridBagConstraints.fill = GridBagConstraints.NONE;
	        envPan.add(Box.createRigidArea(new Dimension(2,5)),gridBagConstraints);
	        gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	    	envPan.add(cb[i], gridBagConstraints);
	        gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	        envPan.add(Box.createRigidArea(new Dimension(2,5)),gridBagConstraints);
	        gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
	        envPan.add(add[i], gridBagConstraints);
            gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1;
            envPan.add(tf[i], gridBagConstraints);
            gridBagConstraints.gridx = gridBagConstraints.gridx + 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.weightx = 0;
            envPan.add(remove[i], gridBagConstraints);
            
            // Label for the environment
            Border etch3 = BorderFactory.createCompoundBorder(etch1, new EmptyBorder(0,5,0,10));
            labEnv[i].setBorder(etch3);
            
		    // The mapping text can change only through "+" and "-".
		    tf[i].setEditable(false);		  		    
		    tf[i].setBorder(etch2);
		    tf[i].setBackground(bckcolor);
		    
		    add[i].setBackground(PortalColors.getColor("Dialog.Background"));
		    add[i].setBorder(new CompoundBorder(etch1, new EmptyBorder(0,3,0,3)));
            add[i].addActionListener(this);
            add[i].setActionCommand(ADD);
            
            remove[i].setBackground(PortalColors.getColor("Dialog.Background"));
            remove[i].setBorder(etch1);
            remove[i].addActionListener(this);
            remove[i].setActionCommand(REMOVE);

            gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
            envPan.add(Box.createRigidArea(new Dimension(2,5)),gridBagConstraints);
            gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    }
	    
	    gridBagConstraints.weighty = 1;
	    envPan.add(Box.createRigidArea(new Dimension(2,2)),gridBagConstraints);

	    JScrollPane attScrollPane = new JScrollPane(envPan);
	    // A tiny preferred size stops the scroll pane from asking for the height of every
	    // environment row. It takes its size from the weights and scrolls instead.
	    attScrollPane.setPreferredSize(new Dimension(10, 10));
	    
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.weighty = 1.0;
	    custoPan.add(attScrollPane, gridBagConstraints);
	    
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.weighty = 0;
	    twoPan.add(twoPan1, gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    gridBagConstraints.weighty = 1;
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    twoPan.add(custoPan, gridBagConstraints);
	    
	    // Add all in the dialog
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 1;
	    gridBagConstraints.weighty = 1;
	    contentPaneDialog.add(TabPan, gridBagConstraints);
	    gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
	    gridBagConstraints.weighty = 0;
	    contentPaneDialog.add(buttonsPan, gridBagConstraints);
		// The first pack lays out the components so the getWidth and getHeight calls below return
		// real sizes; before it they are zero.
		pack();

		// On recupere la largeur max des labels
	    int maxWidth = 0;
	    // Every path label is set to the widest label's size.
	    for(int i=0;i<3;i++)
	    {
	    	int largeur = lab[i].getWidth();
	    	if (maxWidth < largeur) maxWidth = largeur;
	    	
	    }
		Dimension dlabel = new Dimension(maxWidth,lab[0].getHeight());
		
		// Les labels en meme largeur
		for(int j=0; j<3; j++)
	    {
	    	lab[j].setVisible(false);
	    	lab[j].setMaximumSize(dlabel);
	    	lab[j].setMinimumSize(dlabel);
	    	lab[j].setPreferredSize(dlabel);
	    	lab[j].setVisible(true);
	    }
		
		// On recupere la largeur max des combos
	    maxWidth=0;
	    // Every combo gets the widest combo's width plus 10 pixels, and every "-" button gets the
	    // size of the first "+" button.
	    for(int i=0; i<_nbEnv; i++)
	    {
	    	int comboWidth = cb[i].getWidth();
	    	if (maxWidth < comboWidth) maxWidth = comboWidth;
	    }
		// Reads cb[0] and add[0] only when there are environments; otherwise the sizes stay null
		// and are not used. The sizes come from the pack() above, so this must stay after it.
		Dimension dcombo = (_nbEnv > 0) ? new Dimension(maxWidth+10,cb[0].getHeight()) : null;
		Dimension dbutt = (_nbEnv > 0) ? new Dimension(add[0].getWidth(),add[0].getHeight()) : null;
		
	    
		// Les combos en meme largeur
		for(int k=0; k<_nbEnv; k++)
	    {
	    	cb[k].setVisible(false);
	    	cb[k].setMaximumSize(dcombo);
	    	cb[k].setMinimumSize(dcombo);
	    	cb[k].setPreferredSize(dcombo);
	    	cb[k].setVisible(true);
	    	
	    	remove[k].setVisible(false);
	    	remove[k].setMaximumSize(dbutt);
	    	remove[k].setMinimumSize(dbutt);
	    	remove[k].setPreferredSize(dbutt);
	    	remove[k].setVisible(true);
	    }
		// The second pack applies the new preferred sizes.
		pack();
        
		// Values are loaded after layout and before the dialog is shown, so fields and statics
		// reflect the stored settings.
		setData();
		
		// Centre on screen
		Dimension screenSize = getToolkit().getScreenSize();
		Rectangle rect = getBounds();
		setLocation((screenSize.width - rect.width) / 2, (screenSize.height - rect.height) / 2);
		
		
		// Blocks here until Run or Cancel hides the dialog; OK saves but leaves it open.
		setVisible(true);
	}
	
	/**
	 * Builds a command line with the path in quotes, a quoted "%1" placeholder and -batch, e.g.
	 * tool.exe gives "tool.exe" "%1" -batch. Returns null when the path is unset or empty.
	 */
	public static String getPathSync()
	{
		if(pathSync != null && pathSync.length()!=0)
			return new StringBuffer().append("\"").append(pathSync).append("\" \"%1\" -batch").toString();
		else
			return null;
	}
	
	/**
	 * Has no empty check, unlike getPathSync, so it always returns the quoted path followed by a
	 * quoted "%1".
	 */
	public static String getPathComp()
	{
		return new StringBuffer().append("\"").append(pathComp).append("\" \"%1\"").toString();
	}
	
	/**
	 * These getters return the static values as last set by setData or saveData.
	 */
	public static String getExportDir()
	{
		return dirExport;
	}
	
	public static boolean isSaveDB()
	{
		return saveDB;
	}
	
	public static boolean isStartComposer()
	{
		return start;
	}
	
	public static boolean isPMI()
	{
		return pmi;
	}
		
	// Init
	public void setData()
	{
		ReadResult rr=null;
		// Looked up once per instance; the read and write helpers below all use SR.
		if(SR == null)
			SR =  SettingRepository.getRepository("VPM1SettingRepository");
		
		rr = readString(pathSyncKey);
		if(rr.read_succeded)
			pathSync = rr.string_value;
		else
			pathSync = null;
		
		// With no stored path, the default is taken from SeemageDriver's batch command. "%1" is
		// removed, the command is tokenized and the first token is kept without quotes. The
		// default is only shown here and is written to the settings by saveData.
		if (pathSync == null)
		{
			String dynamic_path = SeemageDriver.getBatchPath().replaceAll("%1","");
			CommandTokenizer tokenizer = new CommandTokenizer(dynamic_path);
	    	String tokens[] = tokenizer.getTokens();
	    	if (tokens.length > 0)
	    	{
	    		pathSync = tokens[0].replaceAll(Matcher.quoteReplacement("\""),Matcher.quoteReplacement(""));
	    		path[0].setText(pathSync);
	    	}
		}
		else
			path[0].setText(pathSync);
		
		rr = readString(pathCompKey);
		if(rr.read_succeded)
			pathComp = rr.string_value;
		else
			pathComp = null;
		
		if (pathComp == null)
		{
			String dynamic_path = SeemageDriver.getComposerPath().replaceAll("%1","");
			CommandTokenizer tokenizer = new CommandTokenizer(dynamic_path);
	    	String tokens[] = tokenizer.getTokens();
	    	if (tokens.length > 0)
	    	{
	    		pathComp = tokens[0].replaceAll(Matcher.quoteReplacement("\""),Matcher.quoteReplacement(""));
	    		path[1].setText(pathComp);
	    	}
		}
		else
			path[1].setText(pathComp);
		
		
		// A stored export directory that no longer exists is treated as unset, which leaves the
		// field empty and Run disabled.
		rr = readString(dirExportKey);
		if(rr.read_succeded)
		{
			dirExport = rr.string_value;
			File startmeP = new File(dirExport);
			if(!startmeP.exists())
				dirExport = null;
		}
		else
			dirExport = null;
		
		if(dirExport == null)
			runButton.setEnabled(false);
        else
        	path[2].setText(dirExport);
		
			
		// Each checkbox flag falls back to false when its setting cannot be read.
		rr = readBoolean(startKey);
		if(rr.read_succeded)
			start = rr.boolean_value;
		else
			start = false;
		chkStart.setState(start);
		
		rr = readBoolean(saveDBKey);
		if(rr.read_succeded)
			saveDB = rr.boolean_value;
		else
			saveDB = false;
		chkSave.setState(saveDB);
		
		rr = readBoolean(pmiKey);
		if(rr.read_succeded)
			pmi = rr.boolean_value;
		else
			pmi = false;
		chkPMI.setState(pmi);
		
	    // If the read fails, sepa keeps its static value from an earlier dialog; only a null
	    // becomes the empty string.
	    rr = readString(sepaKey);
	    if(rr.read_succeded)	
        	sepa = rr.string_value;
	    
	    if (sepa == null)
	    	sepa="";
	    
	    sepTxt.setText(sepa);
	    
	    // On a failed read, _nbProc keeps its previous static value. Either way it is clamped to
	    // the spinner's range, e.g. 15 becomes 10 and 0 becomes 1.
	    rr = readInt(nbProcKey);
	    if(rr.read_succeded)	
        	_nbProc = rr.int_value;
	    
	    if (_nbProc<1)
	    	_nbProc = 1;
	    else if (_nbProc>10)
	    	_nbProc = 10;
	    
	    frbSpin.setValue(new Integer(_nbProc));
	    
	    // The stored index is applied to the combo without a range check.
	    rr = readInt(pdefKey);
	    if(rr.read_succeded)	
        	_choicePredef = rr.int_value;
	    else
	    	_choicePredef = 0;
	
	    combo.setSelectedIndex(_choicePredef);
	    
	  
	    // Each environment's mapping is stored under settingPrefix plus the environment name, as
	    // attribute names joined by ";". Names not found in getAttList are skipped, and
	    // environments with no attributes are not read at all.
	    for(int i = 0;i<_nbEnv;i++)
	    {
	    	String envSet = new StringBuffer().append(settingPrefix).append(_envList[i]).toString();
	    	String[] attList = EnvironmentFor3DVIA.getAttList(i);
	    	int nbAtt = (attList != null) ? attList.length : 0;
	    	if(nbAtt != 0)
	    	{
		    	rr = readString(envSet);
		    	if(rr.read_succeded)	
		    	{
		    		String[] list = null;
		        	// Values of one character or fewer give no entries. For "A0;A2;" split drops
		        	// the trailing empty part and returns ["A0","A2"].
		        	if(rr.string_value.length() > 1) list = rr.string_value.split(";");
		        	int nbSetAtt = (list != null) ? list.length : 0;
		        	// On boucle et on ajoute les indices
		        	for(int j=0;j<nbSetAtt;j++)
		        	{
		        		for(int k=0;k<nbAtt;k++)
		        		{
		        			if(list[j].equals(attList[k]))
		        			{
		        				// Inserting at position 0 rebuilds the newest-first order that
		        				// saveData flattened, e.g. ["A0","A2"] with A2 at index 2 gives
		        				// [2, 0].
		        				_idxAttList[i].add(0,new Integer(k));
		        				break;
		        			}
		        		}
		        	}
		        	
		        	updateMappField(i);
		    	}
	    	}
	    }
	    
	}
	
	
	
	// A click
	public void actionPerformed(ActionEvent e)
	{
		// Stays 0 if no "+" or "-" button matches the source.
		int indExt=0;
		
		// The browse buttons are matched by source before any action command is checked.
		if(e.getSource().equals(browse[0]))
		{
			String retPath = chooseFile(path[0].getText());
			if (retPath!=null)
			{
				path[0].setText(retPath);
			}
		}
		else if(e.getSource().equals(browse[1]))
		{
			String retPath = chooseFile(path[1].getText());
			if (retPath!=null)
			{
				path[1].setText(retPath);
			}
		}
		else if(e.getSource().equals(browse[2]))
		{
			// The export directory is what Run needs, so picking a folder enables Run. The static
			// fields themselves are updated only by saveData.
			String retPath = chooseFolder(path[2].getText());
			if (retPath!=null)
			{
				path[2].setText(retPath);
				runButton.setEnabled(true);
			}
		}
		else if(e.getActionCommand().equals(ADD))
		{
			// On cherche l'indice
			for(int x=0;x<_nbEnv;x++)
			{
				if(e.getSource().equals(add[x]))
				{
					indExt = x;
					break;
				}
			}
			
			// On recupere l'index et la chaine selectionnee
			int theIndex = cb[indExt].getSelectedIndex();
			// Nothing is selected when the combo is empty.
			if (theIndex < 0) return;
			String theString = (String) cb[indExt].getSelectedItem();
			
			// On affiche
			String newTxt = new StringBuffer().append(tf[indExt].getText()).append("<").append(theString).append(">").toString();
			tf[indExt].setText(newTxt);
			
			_idxAttList[indExt].add(0,new Integer(theIndex));
		}
		else if(e.getActionCommand().equals(REMOVE))
		{
			// On cherche l'indice
			for(int x=0;x<_nbEnv;x++)
			{
				if(e.getSource().equals(remove[x]))
				{
					indExt = x;
					break;
				}
			}
						
			// On enleve l'indice
			if(!_idxAttList[indExt].isEmpty())
			{
				// Removes the newest index, which is the last name shown, e.g. "<a0><a2>" becomes
				// "<a0>". The text is then rebuilt from the list.
				_idxAttList[indExt].remove(0);
				// On retablit sans l'element 0
				updateMappField(indExt);
			}
		}
		else if(e.getActionCommand().equals(CANCEL))
		{
			// Closes without saving. The statics keep the values setData loaded, and _apply stays
			// false.
			setVisible(false);
		}
		else if(e.getActionCommand().equals(RUN))
		{
			// Saves before closing, so the static getters see the new values once the constructor
			// returns with _apply true.
			saveData();
			_apply = true;
			setVisible(false);
		}
		else if(e.getActionCommand().equals(OK))
		{
			// Saves but keeps the dialog open.
			saveData();
		}
	}
	
	/**
	 * Prepends each name while walking the newest-first list, so the text comes out oldest first.
	 * For the list [2, 0] it builds "<a2>" and then "<a0><a2>".
	 */
	private void updateMappField(int indExt)
	{
		String newTxt = "";
		for(int j=0;j<_idxAttList[indExt].size();j++)
		{
			int val = ((Integer)_idxAttList[indExt].get(j)).intValue();
			newTxt =  new StringBuffer().append("<").append((String) cb[indExt].getItemAt(val)).append(">").append(newTxt).toString();
		}
		tf[indExt].setText(newTxt);
	}
	
	/**
	 * Opens in the old directory when that path is longer than one character and exists. Returns
	 * the chosen absolute path with a trailing backslash appended, or null on cancel or when the
	 * selection does not exist.
	 */
	public String chooseFolder(String oldPath)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle(titleDir);
		if(oldPath!=null && oldPath.length()>1)
		{
			File curDir = new File(oldPath);
			if(curDir.exists())
				chooser.setCurrentDirectory(curDir);
		}
		int options = chooser.showOpenDialog(this);
		if (options == JFileChooser.APPROVE_OPTION)
		{
			File dir = chooser.getSelectedFile();
			if (dir.exists())
			{
				return new StringBuffer().append(dir.getAbsolutePath()).append("\\").toString();
			}
		}
		return null;
	}
	
	/**
	 * Preselects the current file when it exists. Returns the absolute path without any trailing
	 * separator, or null on cancel or when the file does not exist.
	 */
	public String chooseFile(String oldPath)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(titleFile);
		if(oldPath!=null && oldPath.length()>1)
		{
			File curFile = new File(oldPath);
			if(curFile.exists())
				chooser.setSelectedFile(curFile);
		}
		int options = chooser.showOpenDialog(this);
		if (options == JFileChooser.APPROVE_OPTION)
		{
			File afile = chooser.getSelectedFile();
			if (afile.exists())
			{
				return afile.getAbsolutePath();
			}
		}
		return null;		
	}
	
	/**
	 * An invalid mask is reported on standard error, and null is returned.
	 */
	protected MaskFormatter createFormatter(String s)
	{
        MaskFormatter formatter = null;
		try
	    {
	    	formatter = new MaskFormatter(s);
	    }
	    catch (ParseException exc)
	    {
	    	System.err.println(new StringBuffer().append("formatter is bad: ").append(exc.getMessage()).toString());
	    }
	    return formatter;
	}
	
	
	
	
	// Reading settings
	
	

	private class ReadResult
	{
		public boolean read_succeded = false;
		public int int_value = 0;
		public boolean boolean_value = false;
		public String string_value = null;
		
		public ReadResult(boolean i_read_succeded, boolean i_value)
		{
			read_succeded = i_read_succeded;
			boolean_value = i_value;
		}
		
		public ReadResult(boolean i_read_succeded, int i_value)
		{
			read_succeded = i_read_succeded;
			int_value = i_value;
		}
		
		public ReadResult(boolean i_read_succeded, String i_value)
		{
			read_succeded = i_read_succeded;
			string_value = i_value;
		}
	}

	/**
	 * A SettingException is logged to trace and turned into a failed result with a default value,
	 * so callers check read_succeded rather than catching.
	 */
	private ReadResult readBoolean(String key)
	{
		boolean value = false;
		try
		{
			value = SR.readBoolean(key);
			return new ReadResult(true, value);
		}
		catch(SettingException e)
		{
			trace.println(new StringBuffer().append("Cannot read the property [").append(key).append("]").toString());
		}
		return new ReadResult(false, false);
	}
	
	private ReadResult readInt(String key)
	{
		int value = 0;
		try
		{
			value = SR.readInt(key);
			return new ReadResult(true, value);
		}
		catch(SettingException e)
		{
			trace.println(new StringBuffer().append("Cannot read the property [").append(key).append("]").toString());
		}
		return new ReadResult(false, 0);
	}
	
	private ReadResult readString(String key)
	{
		String value = null;
		try
		{
			value = SR.readString(key);
			return new ReadResult(true, value);
		}
		catch(SettingException e)
		{
			trace.println(new StringBuffer().append("Cannot read the property [").append(key).append("]").toString());
		}
		return new ReadResult(false, null);
	}
	
	/**
	 * Returns false for a null key or a SettingException. With commit true it also commits and
	 * saves the repository; saveData passes false and commits through commitSettings.
	 */
	public boolean writeBoolean(String key, boolean new_value, boolean commit)
	{
		if(key == null)
		return false;
		try
		{
			SR.writeBoolean(key, new_value);
			if(commit)
			{
				SR.commit();
				SR.saveRepository();
			}
		}
		catch(SettingException e)
		{
			return false;
		}
		return true;
	}
	
	public boolean writeInt(String key, int new_value, boolean commit)
	{
		if(key == null)
		return false;
		try
		{
			SR.writeInt(key, new_value);
			if(commit)
			{
				SR.commit();
				SR.saveRepository();
			}
		}
		catch(SettingException e)
		{
			return false;
		}
		return true;
	}
	
	public boolean writeString(String key, String new_value, boolean commit)
	{
		if(key == null)
		return false;
		try
		{
			SR.writeString(key, new_value);
			if(commit)
			{
				SR.commit();
				SR.saveRepository();
			}
		}
		catch(SettingException e)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Commits the pending writes and then saves the repository; it always returns true.
	 */
	public boolean commitSettings()
	{
		SR.commit();
		SR.saveRepository();
		return true;
	}
	
	
	// Save
	public void saveData()
	{
		// The field text is taken as it stands, so an empty path is written too.
		pathSync = path[0].getText();
		pathComp = path[1].getText();
		dirExport = path[2].getText();
		
		if (pathSync != null)
			writeString(pathSyncKey, pathSync,false);
		if (pathComp != null)
			writeString(pathCompKey, pathComp,false);
		if (dirExport != null)
			writeString(dirExportKey, dirExport,false);
		
		pmi = chkPMI.getState();
		start = chkStart.getState();
		saveDB = chkSave.getState();
		
		writeBoolean(pmiKey, pmi,false);
		writeBoolean(startKey, start,false);
		writeBoolean(saveDBKey, saveDB,false);
		
		sepa = sepTxt.getText();
		if (sepa != null)
			writeString(sepaKey, sepa,false);
		
		// The spinner model keeps the value within 1..10.
		_nbProc = ((Integer)frbSpin.getValue()).intValue();
		writeInt(nbProcKey, _nbProc,false);
		
		_choicePredef = combo.getSelectedIndex();
		writeInt(pdefKey, _choicePredef,false);
		
		for(int i=0;i<_nbEnv;i++)
		{
			String envSet = new StringBuffer().append(settingPrefix).append(_envList[i]).toString(); 
			
			// An empty mapping deletes the key, so setData finds nothing for that environment next
			// time.
			if(_idxAttList[i].isEmpty())
			{
				SR.deleteSetting(envSet);
			}
			else
			{
				int nb = _idxAttList[i].size();
				String atts = "";
		    	String[] attList = EnvironmentFor3DVIA.getAttList(i);

				for(int j=0;j<nb;j++)
				{
					int val = ((Integer)_idxAttList[i].get(j)).intValue();
					// Prepends each name while walking the newest-first list, giving an
					// oldest-first string with a trailing ";", e.g. the list [2, 0] gives
					// "A0;A2;".
					atts = new StringBuffer().append(attList[val]).append(";").append(atts).toString();
				}
				writeString(envSet,atts,false);
			}
			// commitSettings runs once per environment; when there are no environments it is not
			// called here.
			commitSettings();
		}
	}
	
	public static String getMapSeparator()
	{
		return sepa;
	}
	
	public static int getMapDef()
	{
		return _choicePredef;
	}
	
	public static int getNbGenProc()
	{
		return _nbProc;
	}
	
	/**
	 * Needs the static state from a constructed dialog. It returns null when the environment is
	 * unknown, has no custom mapping and no predefined list applies, or when the predefined choice
	 * finds no names.
	 */
	public static String[] getMapAtt(String envname)
	{
		String[] retList = null;
		int ind;
		// On cherche l'environnement
		for(ind=0;ind<_nbEnv;ind++)
		{
			// Leaves ind equal to _nbEnv when no name matches.
			if(envname.equals(_envList[ind]))
				break;
		}
		// On a trouve un environnement
		if(ind != _nbEnv)
		{
	    	String[] curList = EnvironmentFor3DVIA.getAttList(ind);
	    	int nb = _idxAttList[ind].size();
	    	int ext = 0;
			// Si c'est custo
	    	if(nb > 0)
			{
	    		retList = new String[nb];
	    		
				// Reads the newest-first list backwards so the names come out oldest first, e.g.
				// [2, 0] gives curList[0], curList[2].
				for(int k=nb-1;k>=0;k--)
				{
					retList[ext] = curList[((Integer)_idxAttList[ind].get(k)).intValue()];
					ext++;
				}
			}
			// Si ce n'est pas custo
			else if (curList != null)
			{
				int length = curList.length;				
		    	ArrayList retArr = new ArrayList();
				String vm = "C_PART_VERSION";
				int k=0;

				switch(_choicePredef)
	            {
	            case 1:
	            case 2:
	            	// Avec le choix 2, C_PART_VERSION est ajoute apres les S_
	            	int minus = (_choicePredef == 2) ? length : length + 1;
					for(;k<length;k++)
					{
						if(curList[k].startsWith("S_"))
						{
							retArr.add(curList[k]);
						}
						else if(minus ==length && curList[k].equals(vm))
						{
							minus = k;
						}
					}
			    	if(minus<length) retArr.add(curList[minus]);
			    	nb = retArr.size();
			    	if(nb>0)
			    	{
			    		retList = new String[nb];
			    		for(k=0;k<nb;k++)
			    		{
			    			retList[k] = (String) retArr.get(k);
			    		}
			    	}
			    	else
			    	{
			    		trace.println(new StringBuffer().append("SeemageDriverDlg:getMapAtt *** 0 S_ on ").append(envname).append(" !!!!! ***").toString());
			    	}		
			    	break;
	            // Any other predefined choice yields no list, and the method returns null.
	            default:
	            	break;
	            }
			}
		}
		else
		{
			trace.println(new StringBuffer().append("SeemageDriverDlg:getMapAtt *** ").append(envname).append(" not found!!!!! ***").toString());
		}
		return retList;
	}
	
	//Renderer pour la combo
	private static class JComboRendererFocus extends JLabel implements ListCellRenderer
	{
		private final SeemageDriverDlg owner;
		
	    public JComboRendererFocus(SeemageDriverDlg d)
	    {
	    	owner = d;	
	    	setOpaque(true);
	    }
	    
	    public Component getListCellRendererComponent(JList list,Object value,int index, boolean isSelected,boolean cellHasFocus)
        {
	    	setText(value == null ? "" : value.toString());
	    	// Couleurs selon la selection
	    	setBackground(isSelected ? Color.black : Color.white);
	    	setForeground(isSelected ? Color.white : Color.black);
            return this;
        }
    }
}
