/*
 * Modal settings dialog that collects paths, export options and attribute mappings for a 3D export
 * tool chain, across three tabs: paths and run options, mapping, and the batch panel. setData
 * loads each value through SettingMngt into the widgets and into static fields, and saveData
 * copies the widgets back into those statics and writes them. Every setting has a lock flag held
 * by one icon checkbox in the admin array. For a user who is not iAmAdmin, a locked value's widget
 * is disabled and saveData skips its write, while an admin sees the lock boxes and can change
 * them. Because the values are static, the SmgExportSettingsInterface getters return the last
 * loaded or saved values to any caller. isApply blocks on the modal dialog and returns true only
 * when Run saved and closed it.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.SettingMngt;
import com.lanvebex.catweb.cdmaBOM.utils.vpm3DVIAServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Checkbox;
import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * The dialog is its own listener for every button. actionPerformed tells the three browse buttons
 * apart by event source, and all other buttons by the ADD, REMOVE, OK, CANCEL and RUN command
 * strings.
 */
public class SeemageDriverDlg extends JDialog implements ActionListener, SmgExportSettingsInterface
{
    /** trace */
    private static Trace trace = Trace.getInstance("SMG-Driver");

    /* les actions ADD ajoute un environnement et Remove l'enlève*/
    private String ADD="a", REMOVE="b";

    /* ce sont les differents boutons du bas */
    private String OK="g", CANCEL="h";
    /**
     * The command strings only need to differ from each other, because actionPerformed compares
     * them with equals.
     */
    private String RUN="i";

    /**
     * Tab titles, in the order panel1, panel2 and tabbedBatch are added to the tabbed pane.
     */
    private String[] titleOneTabbed = { VPM1SeemageDriverLanguage.getWidgetsString("t_exec"),
                                      	VPM1SeemageDriverLanguage.getWidgetsString("t_mapp"),
                                      	VPM1SeemageDriverLanguage.getWidgetsString("t_batch")}; // titres des onglets
    /**
     * Texts for the three path rows, in the same order as path and browse: SYNC, COMPOSER, EXPORT.
     */
    private String[] labTit = {VPM1SeemageDriverLanguage.getWidgetsString("l_sync"),
                               VPM1SeemageDriverLanguage.getWidgetsString("l_comp"),
                               VPM1SeemageDriverLanguage.getWidgetsString("l_export")}; // champs de chemin vers les softs

    private String sepaAtt = VPM1SeemageDriverLanguage.getWidgetsString("l_sepa");
    private String defaultMap = VPM1SeemageDriverLanguage.getWidgetsString("l_default");
    private String t_geoopt = VPM1SeemageDriverLanguage.getWidgetsString("t_geoopt");

    private String c_import = VPM1SeemageDriverLanguage.getWidgetsString("c_import");
    private String c_pmi = VPM1SeemageDriverLanguage.getWidgetsString("c_pmi");
    private String c_rmtrees = VPM1SeemageDriverLanguage.getWidgetsString("c_rmtrees");
    private String c_rmsave = VPM1SeemageDriverLanguage.getWidgetsString("c_rmsave");
    private String c_rmbom = VPM1SeemageDriverLanguage.getWidgetsString("c_rmbom");
    private String c_vpgrnd = VPM1SeemageDriverLanguage.getWidgetsString("c_vpgrnd");
    private String c_owrnorm = VPM1SeemageDriverLanguage.getWidgetsString("c_owrnorm");
    private String c_rwrnorm = VPM1SeemageDriverLanguage.getWidgetsString("c_rwrnorm");
    private String c_iminst  = VPM1SeemageDriverLanguage.getWidgetsString("c_iminst");
    private String c_immerge = VPM1SeemageDriverLanguage.getWidgetsString("c_immerge");
    private String c_immetas = VPM1SeemageDriverLanguage.getWidgetsString("c_immetas");
    private String c_imasbod = VPM1SeemageDriverLanguage.getWidgetsString("c_imasbod");
    private String c_imfreef = VPM1SeemageDriverLanguage.getWidgetsString("c_imfreef");

    private String c_start = VPM1SeemageDriverLanguage.getWidgetsString("c_start");
    private String c_save = VPM1SeemageDriverLanguage.getWidgetsString("c_save");
    private String s_nbpro  = VPM1SeemageDriverLanguage.getWidgetsString("s_nbpro");

    private String b_run = VPM1SeemageDriverLanguage.getWidgetsString("b_run");
    private String b_save = VPM1SeemageDriverLanguage.getWidgetsString("b_save");
    private String b_clo = VPM1SeemageDriverLanguage.getWidgetsString("b_cancel");

    private String titleDir = VPM1SeemageDriverLanguage.getWidgetsString("l_DirDlgTitle");
    private String titleFile = VPM1SeemageDriverLanguage.getWidgetsString("l_FileDlgTitle");
    private String b_browse = VPM1SeemageDriverLanguage.getWidgetsString("b_browse");

    /**
     * One image serves as both the normal and the pressed image of every browse ImageButton.
     */
    private Image browseImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");

    private String titlePred    = VPM1SeemageDriverLanguage.getWidgetsString("l_predefinedTitle"); // titre du mapping predefini
    private String titleCust    = VPM1SeemageDriverLanguage.getWidgetsString("l_custoTitle"); // titre du mapping custo

    /**
     * Entries of the default-mapping combo. The selected position is stored as _choicePredef, and
     * getMapAtt builds a default mapping only for positions 1 and 2.
     */
    String[] lstChoice={VPM1SeemageDriverLanguage.getWidgetsString("c_caenv"),
                        VPM1SeemageDriverLanguage.getWidgetsString("c_concat1"),
                        VPM1SeemageDriverLanguage.getWidgetsString("c_concat2"),
                        VPM1SeemageDriverLanguage.getWidgetsString("c_node")};

    private Image lockImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_lockedByOther.gif");
    private Image unlockImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_checkIn.gif");

    /**
     * The unlocked icon is each lock box's normal icon and the locked icon its selected one, so a
     * selected admin box means the setting is locked.
     */
    private ImageIcon lockIcon = new ImageIcon(lockImage);
    private ImageIcon unlockIcon = new ImageIcon(unlockImage);

    /**
     * These statics hold the values the getters return and are shared by every instance; the
     * initial values last only until setData overwrites them from the stored settings.
     */
    private static boolean rightManagerTrees = true;
    private static boolean rightManagerSave  = true;
    private static boolean rightManagerBOM   = true;

    private static boolean viewportGround   = false;
    private static boolean outputWriteNormals = false;
    private static boolean refinementWriteNormals = false;

    private static boolean pmi = false;
    private static boolean importInstanceNames = false;
    private static boolean importMergeFile = true;
    private static boolean importMetas = true;
    private static boolean importAsBodies = true;
    private static boolean importFreeFaces = false;

    private static boolean start = false;
    private static boolean saveDB = false;
    
    /**
     * Full-import flag, stored under fullIKey and shown by chkImp; when no value can be read it
     * defaults to true.
     */
    private static boolean fullImp = true;

    /**
     * Kept as a field because setData disables it while no export folder is known, and choosing a
     * folder with the third browse button enables it again.
     */
    private CATOvalButton runButton = null;

    /* cases à cocher qui indiquent si l'admin peux modifier le champs*/
    private JCheckBox[] admin = null;

    /* constantes pour savoir dans quel ordre est rangé chaque ligne*/
    private short
    SYNC=0, COMPOSER=1, EXPORT=2,
    PMI=3, START=4, SAVE=5,
    PROCESS=6, STORAGE=7, SEPARATOR=8,
    MAPPING_DEF=9,
    RMTREES = 10, RMSAVE = 11, RMBOM = 12,
    VPGRND = 13,
	OWRNORM = 14, RWRNORM = 15,
	IMINST=16, IMMERGE=17, IMMETAS=18, IMASBOD=19, IMFREEF=20,
    MAPPING_CUST=21;


    /* premier onglet avec les chemins des 3 programmes */
    private ImageButton[] browse = null;
    /**
     * Full-import option, placed in the run panel and tied to the STORAGE lock box.
     */
    private Checkbox   chkImp=null;
    private Checkbox   chkPMI=null;

    // composition
    private Checkbox chkRMTrees = null;
    private Checkbox chkRMSave = null;
    private Checkbox chkRMBOM = null;
    private Checkbox chkVpGrnd = null;
    private Checkbox chkOWrNorm = null;
    private Checkbox chkRWrNorm = null;
    private Checkbox chkImInst = null;
    private Checkbox chkImMerge = null;
    private Checkbox chkImMetas = null;
    private Checkbox chkImAsBod = null;
    private Checkbox chkImFreeF = null;

    private Checkbox chkStart=null;
    private Checkbox chkSave=null;

    /**
     * Indexed by SYNC, COMPOSER and EXPORT. The fields are read-only, so their text changes only
     * through setData or the choosers.
     */
    private TextField[] path = null;  //contiendra les 3 parametres
    /**
     * Number of simultaneous processes, bounded to 1..10 by its model.
     */
    private JSpinner frbSpin = null;
    
    private JFormattedTextField sepTxt = null;

    private JComboBox combo = null; // for default mapping choice

    /**
     * Per-environment rows: index i in labEnv, cb, tf, add, remove and _idxAttList always refers
     * to environment _envList[i].
     */
    private JLabel[] labEnv = null; // contient la liste des environnements
    private JComboBox[] cb = null;  // contient la liste des attributs possible
    private JTextField[] tf = null; // l'attribut sur lequel on fait le mapping
    private JButton[] add = null; // les 2 boutons ajouter et retirer
    private JButton[] remove = null;

    /**
     * Recomputed in each constructor, and decides both whether lock boxes are shown and whether
     * locked settings may be edited and written.
     */
    private static boolean iAmAdmin = false;
    /**
     * Reset to false by the constructor and set to true only by the Run button, before the dialog
     * hides.
     */
    private static boolean _apply = false;

    /**
     * Hands the selected leaves to the batch tab, then shows the modal dialog. setVisible(true)
     * returns only after the dialog hides, so _apply then tells whether Run was pressed (true) or
     * the dialog was closed some other way (false).
     */
    public boolean isApply(PELeaf[] idExported)
    {
        tabbedBatch.setSelection(idExported);
        setVisible(true);

        return _apply;
    }
    /* liste des attributs de mapping */
    private static ArrayList[] _idxAttList = null;

    /* le nombre d'environnements */
    private static int _nbEnv = 0;
    /**
     * Index into lstChoice, loaded by setData, saved by saveData and returned by getMapDef.
     */
    private static int _choicePredef = 0;

    /* envList est la liste des environnements */
    /* nbProc et le nombre de process simultanes a utiliser */
    private static int _nbProc = 1; /* par defaut on est a 1 */
    /**
     * Environment names from EnvironmentFor3DVIA. Their position is also the index passed to
     * getAttList and getAttAliasList.
     */
    private static String[] _envList = null;

    /**
     * These statics are updated from the widgets only in saveData, and by setData on load.
     * Browsing changes just the text fields.
     */
    private static String pathSync=null;
    private static String pathComp=null;
    private static String dirExport=null;
    private static String sepa=null;

    /**
     * Third tab; isApply passes it the leaves to export before the dialog is shown.
     */
    private SmgBatchCreationPanel tabbedBatch = null;



    /* construit le dialogue des reglages et charge les valeurs enregistrees */
    public SeemageDriverDlg()
    {
        // The owner is the main frame, and the third argument makes the dialog modal, which is
        // what lets isApply block on setVisible.
        super(CommonSupport.getMainFrame(), VPM1SeemageDriverLanguage.getWidgetsString("l_settings3DVIADlgTitle"), true);
        boolean am = vpmDataServices.isAdmin();
        SettingMngt.isSettingOK("VPM1Setting3DViaRepository", am, true);
        boolean CAT_RF_PATH = SettingMngt.isCATReferenceSettingPath();
        // Lock boxes and lock overriding need both conditions, so an administrator whose setting
        // path is not the reference one is treated like any other user.
        iAmAdmin = (CAT_RF_PATH && am);
	trace.println("SeemageDriverDlg: isCATReferenceSettingPath="+CAT_RF_PATH+", isAdmin="+am);
        Dimension screenSize;
        Rectangle abounds;

        Border raisedbevel    = BorderFactory.createRaisedBevelBorder();
        Border loweredbevel   = BorderFactory.createLoweredBevelBorder();

        // On recupere la font par defaut de la plateforme
        Font f = (Font) UIManager.get("Label.font");
        Font fs = f.deriveFont(Font.PLAIN);
        Font fb = f.deriveFont(Font.BOLD);

        // Each new dialog starts as not applied until Run is pressed.
        _apply = false;

        // on initialise la liste des environnements
        _envList = EnvironmentFor3DVIA.getEnvList();
        // A null list gives zero environments: all per-environment arrays are then empty and the
        // mapping group shows no rows.
        _nbEnv = _envList!=null?_envList.length:0;

	// One lock box per fixed setting index below MAPPING_CUST plus one per environment. With 3
	// environments the array has 24 entries, and environment i uses admin[21+i]. The boxes exist
	// even for non-admins, because setData and saveData use their selected state as the lock flag.
	admin = new JCheckBox[_nbEnv+MAPPING_CUST];
        for (int i=0; i!=admin.length; i++)
        {
            admin[i] = new JCheckBox(unlockIcon);
            admin[i].setSelectedIcon(lockIcon);
        }

        runButton        = new CATOvalButton(b_run, false);
        CATOvalButton saveRun    = new CATOvalButton(b_save, false);
        CATOvalButton quitRun    = new CATOvalButton(b_clo, false);

        runButton.addActionListener(this);
        runButton.setActionCommand(RUN);

        saveRun.addActionListener(this);
        // Save uses the OK command, which writes the settings but leaves the dialog open.
        saveRun.setActionCommand(OK);

        quitRun.addActionListener(this);
        quitRun.setActionCommand(CANCEL);

        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.RIGHT);
        JPanel panelGuide = new JPanel();
        panelGuide.setLayout(fl);
        panelGuide.setBorder(BorderFactory.createEtchedBorder());
        panelGuide.add(saveRun);
        panelGuide.add(Box.createRigidArea( new Dimension( 10, 0 ) ));
        panelGuide.add(quitRun);

        Container c = getContentPane();
        GridBagConstraints constraints = null;

        c.setLayout(new GridBagLayout());

        JTabbedPane firstTabbed = new JTabbedPane();

        JPanel panel1 = new JPanel(new GridBagLayout());
        JPanel panel2 = new JPanel(new GridBagLayout());

        tabbedBatch = new SmgBatchCreationPanel();
	tabbedBatch.init(this, this);

        firstTabbed.add(titleOneTabbed[0], panel1);
        firstTabbed.add(titleOneTabbed[1], panel2);
        firstTabbed.add(titleOneTabbed[2], tabbedBatch);

	JPanel panelINSTALL = new JPanel(new GridBagLayout());
	// This local array shadows the field labTit, and the field's strings reach it through
	// this.labTit. The labels are kept so their widths can be equalised after the first pack.
	Label[] labTit = new Label[3];
	path = new TextField[3];
	browse = new ImageButton[3];
	constraints = new GridBagConstraints();
	constraints.gridy = 0;
	// One row per program path. For an admin, the lock box and a spacer take columns 0 and 1 and
	// push the label, field and browse button two columns right. Only the path field gets fill and
	// weight, so it absorbs extra width, and the reset keeps the button at its natural size.
	for (int i=0; i!=3; i++)
	{
		labTit[i] = new Label(this.labTit[i]);
		path[i] = new TextField("", 70);
		browse[i] = new ImageButton(browseImage, browseImage, b_browse);
		constraints.gridx = 0;
		if (iAmAdmin)
		{
			panelINSTALL.add(admin[i], constraints);
			constraints.gridx++;
			panelINSTALL.add( Box.createRigidArea( new Dimension( 10, 2 ) ) , constraints);
			constraints.gridx++;
		}
		panelINSTALL.add(labTit[i], constraints);
		constraints.gridx++;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx=1.0;
		panelINSTALL.add(path[i], constraints);
		constraints.gridx++;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx=0.0;
		panelINSTALL.add(browse[i], constraints);
		path[i].setEditable(false);
		browse[i].addActionListener(this);
		constraints.gridy++;
	}
        // The background of a non-editable AWT TextField is reused on the mapping text fields, so
        // they look read-only in the same way.
        Color grayColor = path[0].getBackground();

        JPanel panelMulti = new JPanel(new GridBagLayout());
        JPanel panelRUN   = new JPanel(new GridBagLayout());
        JPanel panelGEO = new JPanel(new GridBagLayout());
        Border etchedGEO = BorderFactory.createEtchedBorder();
        TitledBorder ttlGEO = BorderFactory.createTitledBorder(etchedGEO, t_geoopt);
        ttlGEO.setTitleFont(fs);
        panelGEO.setBorder(ttlGEO);

	// cases à cocher disposées en 3 lignes de 4
	chkPMI = new Checkbox(c_pmi);
	chkRMTrees = new Checkbox(c_rmtrees);
	chkRMSave = new Checkbox(c_rmsave);
	chkRMBOM = new Checkbox(c_rmbom);
	chkVpGrnd = new Checkbox(c_vpgrnd);
	chkOWrNorm = new Checkbox(c_owrnorm);
	chkRWrNorm = new Checkbox(c_rwrnorm);
	chkImInst = new Checkbox(c_iminst);
	chkImMerge = new Checkbox(c_immerge);
	chkImMetas = new Checkbox(c_immetas);
	chkImAsBod = new Checkbox(c_imasbod);
	chkImFreeF = new Checkbox(c_imfreef);
	chkStart = new Checkbox(c_start);
	chkSave = new Checkbox(c_save);

	// Twelve options in three rows of four. Each addOption call advances gridx by two when lock
	// boxes are shown, and the explicit increments then step past the option itself.
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	addOption(panelGEO,chkRMTrees,RMTREES,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkVpGrnd,VPGRND,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkPMI,PMI,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkImInst,IMINST,constraints);
	constraints.gridx = 0;
        constraints.gridy++;

	addOption(panelGEO,chkRMSave,RMSAVE,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkOWrNorm,OWRNORM,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkImMerge,IMMERGE,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkImMetas,IMMETAS,constraints);
	constraints.gridx = 0;
        constraints.gridy++;

	addOption(panelGEO,chkRMBOM,RMBOM,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkRWrNorm,RWRNORM,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkImAsBod,IMASBOD,constraints);
	constraints.gridx++;
	addOption(panelGEO,chkImFreeF,IMFREEF,constraints);
	constraints.gridx = 0;
	constraints.gridy = 0;

	// The run panel stacks the start, save, process-count, spacer and full-import rows. Each row
	// is prefixed with its lock box and a spacer only for an admin, which is why each block resets
	// gridx to 0.
	if (iAmAdmin)
	{
	    constraints.gridx = 0;
	    panelRUN.add(admin[START],constraints);
	    constraints.gridx++;
            panelRUN.add( Box.createRigidArea( new Dimension( 10, 2 ) ) , constraints);
	    constraints.gridx++;
	}
	panelRUN.add(chkStart,constraints);
	constraints.gridy++;

	if (iAmAdmin)
	{
	    constraints.gridx = 0;
	    panelRUN.add(admin[SAVE],constraints);
	    constraints.gridx++;
            panelRUN.add( Box.createRigidArea( new Dimension( 10, 2 ) ) , constraints);
	    constraints.gridx++;
	}
	panelRUN.add(chkSave, constraints);
	constraints.gridy++;
	
	if (iAmAdmin)
	{
	    constraints.gridx = 0;
	    panelRUN.add(admin[PROCESS],constraints);
	    constraints.gridx++;
            panelRUN.add( Box.createRigidArea( new Dimension( 10, 2 ) ) , constraints);
	    constraints.gridx++;
	}
	// panelMulti receives its label and spinner further down; it sits in the column right after
	// the PROCESS lock box.
	panelRUN.add(panelMulti, constraints); // placé juste à coté de la case à cocher de admin
	constraints.gridy++;
	
	chkImp = new Checkbox(c_import);
	
	panelRUN.add( Box.createRigidArea(
				  new Dimension( 10, 10 ) ) , constraints);
	constraints.gridy++;
	if (iAmAdmin)
	{
	    constraints.gridx = 0;
	    panelRUN.add(admin[STORAGE], constraints);
	    constraints.gridx++;
            panelRUN.add( Box.createRigidArea( new Dimension( 10, 2 ) ) , constraints);
	    constraints.gridx++;
	}
	panelRUN.add(chkImp,constraints);

        Label flowrnb = new Label(s_nbpro);

    // Initial value 1, minimum 1, maximum 10, step 1. setData clamps the stored count into the
    // same range before setting it.
    SpinnerNumberModel nbProcModel = new SpinnerNumberModel(1, 1, 10, 1); // the last parameter is the incr
    frbSpin = new JSpinner(nbProcModel); 

    ((JSpinner.DefaultEditor) frbSpin.getEditor()).getTextField().setBackground(Color.WHITE);

	// Label and spinner side by side. This reuses the shared constraints, whose gridx is whatever
	// the run panel left, since only relative columns matter inside panelMulti.
	constraints.gridy = 0;
        panelMulti.add(flowrnb,constraints);
        constraints.gridx++;
        panelMulti.add(frbSpin,constraints);

	constraints.gridx = 0;
        JPanel panelOption = new JPanel(new GridBagLayout()); // panel.add(admin,panel.add() + panelMulti)

	constraints.gridy =0;
        // REMAINDER lets the geometry group span the whole first row, above the run options and
        // the Run button.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panelOption.add(panelGEO, constraints);

        constraints.gridy++;
        constraints.weightx =0.0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        panelOption.add(panelRUN,constraints);

	// This stretching spacer takes the spare width and pushes runButton to the right, with a fixed
	// 30-pixel gap after it.
	constraints.gridx++;
	constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        panelOption.add(Box.createRigidArea(new Dimension( 10, 5 ) ),constraints);

	constraints.gridx++;
	constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        panelOption.add(runButton,constraints);
	constraints.gridx++;
	panelOption.add(Box.createRigidArea(new Dimension( 30, 5 ) ),constraints);

        // Paths, a gap, then the options. The last spacer alone has weighty 1, so it takes any
        // spare height and keeps the content at the top of the tab.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.weightx = 1.0; constraints.weighty = 0.0;
        panel1.add(panelINSTALL, constraints);
        constraints.gridy++;
        panel1.add(Box.createRigidArea( new Dimension( 2, 10 ) ), constraints);
        constraints.gridy++;
        panel1.add( panelOption,constraints);
        constraints.gridy++;
        constraints.weighty = 1.0;
        panel1.add(Box.createRigidArea( new Dimension( 2, 2 ) ), constraints);

        JPanel panelAttr = new JPanel(new GridBagLayout());

        JLabel  labSepa  = new JLabel(sepaAtt);
        labSepa.setFont(fs);
        // The mask "*" accepts exactly one character of any kind, so the separator is a single
        // character. createFormatter returns null if the mask cannot be parsed.
        sepTxt  = new JFormattedTextField(createFormatter("*"));
        sepTxt.setFont(fb);
        sepTxt.setHorizontalAlignment(SwingConstants.CENTER);
        sepTxt.setColumns(1);
        sepTxt.setBackground(Color.WHITE);
        sepTxt.setBorder(loweredbevel);

        JLabel  labMap  = new JLabel(defaultMap);
        labMap.setFont(fs);
        combo = new JComboBox(lstChoice);

        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.weightx = 0.0; constraints.weighty = 0.0;
        panelAttr.add(Box.createRigidArea(new Dimension(2, 10)), constraints);
        constraints.gridy++;
        panelAttr.add(Box.createRigidArea(new Dimension(5, 2)), constraints);
        constraints.gridx++;
        if (iAmAdmin)
        {
            panelAttr.add(admin[SEPARATOR], constraints);
            constraints.gridx++;

            panelAttr.add( Box.createRigidArea( new Dimension( 10, 2 ) ), constraints);
            constraints.gridx++;
        }
        panelAttr.add(labSepa, constraints);
        constraints.gridx++;
        panelAttr.add(Box.createRigidArea(new Dimension(5, 0)), constraints);
        constraints.gridx++;
        panelAttr.add(sepTxt, constraints);
	constraints.gridx = 0;
        constraints.gridy++;
        panelAttr.add(Box.createRigidArea(new Dimension(2, 10)), constraints);
        constraints.gridy++;
        panelAttr.add(Box.createRigidArea(new Dimension(5, 2)), constraints);
        constraints.gridx++;
        if (iAmAdmin)
        {
            panelAttr.add(admin[MAPPING_DEF], constraints);
            constraints.gridx++;
            panelAttr.add( Box.createRigidArea( new Dimension( 10, 2 ) ), constraints);
            constraints.gridx++;
        }
        panelAttr.add(labMap, constraints);
        constraints.gridx++;
        panelAttr.add(Box.createRigidArea(new Dimension(5, 0)), constraints);
        constraints.gridx++;
        panelAttr.add(combo, constraints);
        constraints.gridx++;
        constraints.gridy++;
        constraints.weightx = 1.0;
        panelAttr.add(Box.createRigidArea(new Dimension(5, 5)), constraints);

        JPanel panelGroupCust = new JPanel(new GridBagLayout());
        panelGroupCust.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), titleCust, TitledBorder.RIGHT, TitledBorder.DEFAULT_POSITION, fs));

        // Allocated fresh for each dialog; setData fills _idxAttList from the stored mappings and
        // the ADD and REMOVE actions edit it.
        _idxAttList = new ArrayList[_nbEnv];
        JPanel panelCust = new JPanel(new GridBagLayout());
        labEnv = new JLabel[_nbEnv];
        cb     = new JComboBox[_nbEnv];
        tf     = new JTextField[_nbEnv];
        add    = new JButton[_nbEnv];
        remove = new JButton[_nbEnv];

        constraints.gridx = 0; constraints.gridy = 0;
        constraints.weightx = 0.0; constraints.weighty = 0.0;
        for(int i=0;i<_nbEnv;i++)
        {
            
            _idxAttList[i] = new ArrayList();
            // HTML markup renders the environment name in bold italics.
            labEnv[i]=new JLabel("<html><b><i>"+_envList[i]+"</b></i></html>");
            String[] attList = EnvironmentFor3DVIA.getAttAliasList(i);
	    // When there is no alias list the combo is empty. Pressing "+" then does nothing.
	    if (attList!=null) cb[i] = new JComboBox(attList);
	    else cb[i] = new JComboBox();
            tf[i]    = new JTextField("",20);
            add[i]   = new JButton("+");
            remove[i]=new JButton("-");

            constraints.gridx = 0;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            if (iAmAdmin)
            {
                // Environment i's lock box lives at MAPPING_CUST+i, after all the fixed setting
                // indexes.
                panelCust.add(admin[MAPPING_CUST+i], constraints);
                constraints.gridx++;
                panelCust.add( Box.createRigidArea( new Dimension( 10, 2 ) ), constraints);
                constraints.gridx++;
            }

            panelCust.add(labEnv[i], constraints);
            constraints.gridx ++;
            constraints.fill = GridBagConstraints.NONE;
            panelCust.add(Box.createRigidArea( new Dimension( 2, 5 ) ), constraints);
            constraints.gridx ++;
            panelCust.add(cb[i], constraints);
            constraints.gridx ++;
            panelCust.add(Box.createRigidArea( new Dimension( 2, 5 ) ), constraints);
            constraints.gridx ++;
            panelCust.add(add[i], constraints);
            // Only the mapping text field stretches, so the combo and the buttons keep their sizes
            // when the dialog widens.
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridx ++;
            constraints.weightx = 1.0;
            panelCust.add(tf[i], constraints);
            constraints.gridx ++;
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0.0;
            panelCust.add(remove[i], constraints);

            labEnv[i].setBorder(new CompoundBorder(raisedbevel, new EmptyBorder( 0, 5, 0, 10 ) ));
            // Read-only: the text is changed only by the plus button and by updateMappField.
            tf[i].setEditable(false);
            tf[i].setBorder(loweredbevel);
            tf[i].setBackground(grayColor);

            add[i].setBackground(PortalColors.getColor("Dialog.Background"));
            add[i].setBorder(new CompoundBorder(raisedbevel, new EmptyBorder( 0, 3, 0, 3 ) ));
            add[i].addActionListener(this);
            // All plus buttons share the ADD command, and actionPerformed finds the row by
            // comparing the event source with each add[i]. The minus buttons work the same way
            // with REMOVE.
            add[i].setActionCommand(ADD);

            remove[i].setBackground(PortalColors.getColor("Dialog.Background"));
            remove[i].setBorder(raisedbevel);
            remove[i].addActionListener(this);
            remove[i].setActionCommand(REMOVE);

            constraints.gridy++;
            panelCust.add(Box.createRigidArea( new Dimension( 2, 5 ) ), constraints);
            constraints.gridy++;
        }
	constraints.weighty = 1.0;
        panelCust.add(Box.createRigidArea( new Dimension( 2, 2 ) ), constraints);

        JScrollPane sp = new JScrollPane(panelCust);
        // A tiny preferred size keeps pack from sizing the dialog for every environment row. The
        // BOTH fill and the weights below then let the scroll pane grow with the dialog.
        sp.setPreferredSize(new Dimension(10, 10));

        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.weightx = 1.0; constraints.weighty = 1.0;
        panelGroupCust.add(sp, constraints);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.weightx = 1.0; constraints.weighty = 0.0;
        panel2.add(panelAttr, constraints);
        constraints.gridy++;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        panel2.add(panelGroupCust, constraints);

        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0; constraints.gridy = 0;
        constraints.weighty = 1.0;
        // The tabs take all vertical stretch and the button bar keeps its natural height.
        c.add( firstTabbed, constraints);
        constraints.gridy++;
        constraints.weighty = 0.0;
        c.add(panelGuide, constraints);

        ///////////////////// taille et position
        pack();

        // Widths are known only after the first pack, so all three path labels are forced to the
        // widest one, which aligns their text fields. For example, widths 80, 120 and 95 all
        // become 120.
        int maxWidth=0, wT=0;

        for(int i=0;i<3;i++)
        {
            wT=labTit[i].getWidth();
            if (maxWidth<wT) maxWidth = wT;
        }
        Dimension newd = new Dimension(maxWidth, labTit[0].getHeight());
        for(int i=0;i<3;i++)
        {
            labTit[i].setVisible(false);
            labTit[i].setMaximumSize(newd);
            labTit[i].setMinimumSize(newd);
            labTit[i].setPreferredSize(newd);
            labTit[i].setVisible(true);
        }

        if (_nbEnv>0)
        {
            maxWidth=0;
            for (int i=0;i<_nbEnv;i++)
            {
                wT=cb[i].getWidth();
                if (maxWidth<wT) maxWidth = wT;
            }
            // Combos get the widest combo width plus 10 pixels, and every minus button takes the
            // size of add[0], so plus and minus match.
            newd = new Dimension(maxWidth+10, cb[0].getHeight());

            Dimension butd = new Dimension(add[0].getWidth(),add[0].getHeight());
            for (int i=0; i<_nbEnv; i++)
            {
                cb[i].setVisible(false);
                cb[i].setMaximumSize(newd);
                cb[i].setMinimumSize(newd);
                cb[i].setPreferredSize(newd);
                cb[i].setVisible(true);
                remove[i].setVisible(false);
                remove[i].setMaximumSize(butd);
                remove[i].setMinimumSize(butd);
                remove[i].setPreferredSize(butd);
                remove[i].setVisible(true);
            }
        }

        // A second pack is needed so the forced sizes take effect in the dialog's final size.
        pack();

        // setData needs every widget built above: path, browse, admin, runButton, the checkboxes,
        // the spinner, the combo and the per-environment arrays.
        setData(); // on initialise les donnees ici

        // The window is centred using the final packed size. For example, a 1920-pixel screen and
        // an 800-pixel dialog give x = 560.
        screenSize = getToolkit().getScreenSize();
        abounds    = getBounds();
                                                    // Center the window    

        setLocation((screenSize.width-abounds.width )/2,
                    (screenSize.height-abounds.height)/2);
    }

    /**
     * Sets only the static value that getExportDir returns; the path field and the stored setting
     * are unchanged until saveData runs.
     */
    public void setExportDir(String dir)
    {
        dirExport=dir;
    }
    public String getPathSync()
    {
        return pathSync;
    }
    public String getPathComp()
    {
        return pathComp;
    }
    public String getExportDir()
    {
        return dirExport;
    }
    public boolean isSaveDB()
    {
        return saveDB;
    }
    /**
     * Changes only the static flag; chkStart and the stored setting keep their values.
     */
    public void setStartComposer(boolean truc)
    {
        start = truc;
    }
    public boolean isStartComposer()
    {
        return start;
    }
    public boolean isImportPMI()
    {
        return pmi;
    }
    public boolean isRightManagerTrees()
    {
        return rightManagerTrees;
    }
    public boolean isRightManagerSave()
    {
        return rightManagerSave;
    }
    public boolean isRightManagerBOM()
    {
        return rightManagerBOM;
    }
    public boolean isViewportGround()
    {
        return viewportGround;
    }
    public boolean isOutputWriteNormals()
    {
        return outputWriteNormals;
    }
    public boolean isRefinementWriteNormals()
    {
        return refinementWriteNormals;
    }
    public boolean isImportMergeFile()
    {
        return importMergeFile;
    }
    public boolean isImportAsBodies()
    {
        return importAsBodies;
    }
    public boolean isImportFreeFaces()
    {
        return importFreeFaces;
    }
    public boolean isImportMetas()
    {
        return importMetas;
    }
    public boolean isImportInstanceNames()
    {
        return importInstanceNames;
    }
    /**
     * Constant: this driver always reports progress as shown.
     */
    public boolean isShowProgress()
    {
        return true;
    }
    public String getDriverID()
    {
        return vpmPAMServices.CLASSIC_VPM1;
    }
    /**
     * Reads one boolean, falling back to false when the read fails, and sets the checkbox to it.
     * It copies the stored lock flag onto the matching lock box and disables a locked option for a
     * non-admin. It returns the value so setData can store it in the matching static.
     */
    private boolean initBoolOption(String key, Checkbox opt, int admin_idx)
    {
	SettingMngt s = SettingMngt.readBoolean(key);
	boolean b = s.read_succeded ? s.boolean_value : false;
	opt.setState(b);
	admin[admin_idx].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    opt.setEnabled(false);
	return b;
    }
    /**
     * Always returns the checkbox state, so the static reflects the widget even when the write is
     * skipped. The write happens only for an admin or an unlocked option, and it stores the lock
     * box state as the new lock flag.
     */
    private boolean saveBoolOption(String key,Checkbox opt, int admin_idx)
    {
	boolean b = opt.getState();
	if (iAmAdmin || !admin[admin_idx].isSelected())
	    SettingMngt.writeBoolean(key,b,false,admin[admin_idx].isSelected());
	return b;
    }
    /**
     * Mutates the caller's shared constraints: for an admin, gridx ends two columns further on,
     * where the option itself is placed.
     */
    private void addOption(JPanel aPanel,Checkbox opt,int admin_idx,GridBagConstraints aConstraints)
    {
	if (iAmAdmin)
	{
	    aPanel.add(admin[admin_idx], aConstraints);
	    aConstraints.gridx++;
	    aPanel.add( Box.createRigidArea( new Dimension( 10, 2 ) ), aConstraints );
	    aConstraints.gridx++;
	}
	aPanel.add(opt, aConstraints);
    }
    /**
     * Loads every stored setting into its widget, its static field and its lock box. The
     * constructor calls it once, after the per-environment lists have been created empty.
     */
    public void setData()
    {
	pathSync = null;
	SettingMngt s = SettingMngt.readString(pathSyncKey);
	// A stored path is kept only if it was read, is non-empty and still exists on disk; otherwise
	// it is dropped.
	if(s.read_succeded && !isEmpty(s.string_value) && new File(s.string_value).exists())
	    pathSync = s.string_value;
	// The built-in default is used only when the user may change the value. A locked, missing path
	// stays null for a non-admin and the field shows nothing.
	if (isEmpty(pathSync) && (!s.is_locked || iAmAdmin) )
	    pathSync = vpm3DVIAServices.getBatchPath();

	path[SYNC].setText(pathSync);
	admin[SYNC].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    browse[SYNC].setEnabled(false);

	pathComp = null;
	s = SettingMngt.readString(pathCompKey);
	if(s.read_succeded && !isEmpty(s.string_value) && new File(s.string_value).exists())
	    pathComp = s.string_value;
	if (isEmpty(pathComp) && (!s.is_locked || iAmAdmin) )
	    pathComp = SeemageDriver.getComposerPath();

	path[COMPOSER].setText(pathComp);
	admin[COMPOSER].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    browse[COMPOSER].setEnabled(false);

	// The export folder has no default, so while it is null the Run button below stays disabled
	// until a folder is chosen.
	dirExport = null;
	s = SettingMngt.readString(dirExportKey);
	if(s.read_succeded && !isEmpty(s.string_value) && new File(s.string_value).exists())
	    dirExport = s.string_value;
	path[EXPORT].setText(dirExport);
	admin[EXPORT].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    browse[EXPORT].setEnabled(false);

	if (dirExport == null)
	    runButton.setEnabled(false);

	pmi				= initBoolOption(pmiKey, chkPMI, PMI);
	rightManagerTrees		= initBoolOption(rmTreesKey, chkRMTrees, RMTREES);
	rightManagerSave		= initBoolOption(rmSaveKey, chkRMSave, RMSAVE);
	rightManagerBOM			= initBoolOption(rmBOMKey, chkRMBOM, RMBOM);
	viewportGround			= initBoolOption(viewportGroundKey, chkVpGrnd, VPGRND);
	outputWriteNormals		= initBoolOption(outWrNormalsKey, chkOWrNorm, OWRNORM);
	refinementWriteNormals	= initBoolOption(refWrNormalsKey, chkRWrNorm, RWRNORM);
	importInstanceNames		= initBoolOption(impInstNamesKey, chkImInst, IMINST);
	importMergeFile			= initBoolOption(impMergeFileKey, chkImMerge, IMMERGE);
	importMetas				= initBoolOption(impMetasKey, chkImMetas, IMMETAS);
	importAsBodies			= initBoolOption(impAsBodiesKey, chkImAsBod, IMASBOD);
	importFreeFaces			= initBoolOption(impFreeFacesKey, chkImFreeF, IMFREEF);

	start = initBoolOption(startKey, chkStart, START);

	saveDB = initBoolOption(saveDBKey, chkSave, SAVE);

	s = SettingMngt.readInt(nbProcKey);
	// Out-of-range stored values are clamped to the spinner's range, for example 0 becomes 1 and
	// 15 becomes 10. A failed read keeps the current static value.
	if (s.read_succeded) _nbProc = s.int_value;
	if (_nbProc<1) _nbProc=1;
	else if (_nbProc>10) _nbProc=10;

	frbSpin.setValue(new Integer(_nbProc));

	admin[PROCESS].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    frbSpin.setEnabled(false);

	s = SettingMngt.readBoolean(fullIKey); // import complet
	// Unlike the options read through initBoolOption, a failed read here defaults to true.
	fullImp = s.read_succeded ? s.boolean_value : true;
	chkImp.setState(fullImp);

	admin[STORAGE].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    chkImp.setEnabled(false);

	s = SettingMngt.readString(sepaKey);
	if (s.read_succeded) sepa=s.string_value;
	// A missing separator becomes an empty string, so getMapSeparator never returns null after
	// loading.
	if (sepa == null) sepa="";

	sepTxt.setText(sepa);
	admin[SEPARATOR].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    sepTxt.setEditable(false);

	s = SettingMngt.readInt(pdefKey); // stockage du type de mapping
	// The stored integer is used directly as the combo position; it is 0 when nothing can be read.
	_choicePredef = s.read_succeded ? s.int_value : 0;
	combo.setSelectedIndex(_choicePredef);

	admin[MAPPING_DEF].setSelected(s.is_locked);
	if (!iAmAdmin && s.is_locked)
	    combo.setEnabled(false);

	// ei walks the environments while ai walks their lock boxes, starting at MAPPING_CUST.
	for (int ei=0,ai=MAPPING_CUST; ei!=_nbEnv; ei++,ai++)
	{
	    String m_param = "VPM13DVIASettings."+_envList[ei];
	    String att_list[] = EnvironmentFor3DVIA.getAttList(ei);
	    int att_list_sz = att_list!=null?att_list.length:0;
	    // An environment without an attribute list skips its stored mapping and lock flag, so its
	    // list stays empty and its buttons stay enabled.
	    if (att_list_sz!=0)
	    {
		String att_val[] = null;
		s = SettingMngt.readString(m_param);
		admin[ai].setSelected(s.is_locked);
		if (!iAmAdmin && s.is_locked)
		{
		    add[ei].setEnabled(false);
		    remove[ei].setEnabled(false);
		}
		if (s.read_succeded && !isEmpty(s.string_value))
		    att_val=s.string_value.split(";");
		int att_sz=att_val!=null?att_val.length:0;
		// Each stored name is matched against the attribute list, and its index is inserted at the
		// head. Names not in the list are ignored. For example, "a;b;c;" yields the list [c, b,
		// a], newest first, as ADD would have built it.
		for (int a=0; a!=att_sz; a++)
		    for(int b=0; b!=att_list_sz; b++)
			if (att_val[a].equals(att_list[b]))
			{
			    _idxAttList[ei].add(0,new Integer(b));
			    break;
			}
		updateMappField(ei);
	    }
	}
    }

    /**
     * Browse buttons are matched by event source before the command checks. The ADD and REMOVE
     * branches rely on the source being one of the add or remove buttons.
     */
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource().equals(browse[0]))
        {
            // These locals shadow the static path fields, so browsing changes only the text field;
            // the statics follow in saveData.
            String pathSync = chooseFile(path[0].getText());
            if (pathSync != null) path[0].setText(pathSync);
        }
        else if(event.getSource().equals(browse[1]))
        {
            String pathComp = chooseFile(path[1].getText());
            if (pathComp != null) path[1].setText(pathComp);
        }
        else if(event.getSource().equals(browse[2]))
        {
            String dirExport = chooseFolder(path[2].getText());
            if (dirExport != null)
            {
                path[2].setText(dirExport);
		// A chosen export folder is what makes Run usable, mirroring the disabling in setData.
		runButton.setEnabled(true);
            }
        }
        else if(event.getActionCommand().equals(ADD))
        {
            // Finds the row whose plus button fired.
            int i=0;
            while(i<_nbEnv && !(event.getSource().equals(add[i]))) i++;

            int j=cb[i].getSelectedIndex();
            // An empty combo has no selection (index -1), so the click is ignored.
            if (j<0) return;
            String att=(String)cb[i].getSelectedItem();
            // The name is appended to the end of the text while its index goes to the head of the
            // list. updateMappField relies on this reverse order to rebuild the same text.
            String s=tf[i].getText()+"<"+att+">";
            tf[i].setText(s);
            _idxAttList[i].add(0,new Integer(j)); // on insere chaque nouvel index en tete de liste (pour avoir le bon ordre)
        }
        else if(event.getActionCommand().equals(REMOVE))
        {
            int i=0;
            while(i<_nbEnv && !(event.getSource().equals(remove[i]))) i++;
            // Removing the head drops the most recently added attribute, which is the last one
            // shown: "<a><b><c>" becomes "<a><b>".
            if (!_idxAttList[i].isEmpty())
            {
                _idxAttList[i].remove(0);
                updateMappField(i);
            }
        }
        else if(event.getActionCommand().equals(CANCEL))
        {   setVisible(false); }
        else if(event.getActionCommand().equals(RUN))
        {
            // Saves first, then marks the dialog as applied; hiding it lets the blocked setVisible
            // call in isApply return true.
            saveData();
            _apply = true;
            setVisible(false);
        }
        else if(event.getActionCommand().equals(OK))
            saveData();
    }

    /**
     * Rebuilds the text by prepending each entry from head to tail, which restores display order.
     * The list [c, b, a] gives "<c>", then "<b><c>", then "<a><b><c>".
     */
    private void updateMappField(int i)
    {
        String tmp="";
        int m;
        for (int k=0; k<_idxAttList[i].size(); k++)
        {
            m=((Integer)_idxAttList[i].get(k)).intValue();
            // The index picks an item of this row's combo, the alias list, while saveData,
            // getAllMapCusto and getMapAtt use the same index into getAttList.
            String attName = (String)cb[i].getItemAt(m);
            tmp="<"+attName+">"+tmp;
        }
        tf[i].setText(tmp);
    }

    /**
     * Environments with no chosen attribute are left out, and the result is empty if none have
     * any. Environment E1 with list [c, b, a] contributes "/E1:a;b;c;".
     */
    public String getAllMapCusto()  // renvoie le mapping custo de tous les environnements
    {                               // forme : /<env>:att;att;/<env>:...

        int i, j, k;
        String re = "";

        for (i=0; i<_nbEnv; i++)
        {
            k=_idxAttList[i].size();
            String[] attList=EnvironmentFor3DVIA.getAttList(i);
            String atts = "";

            for (j=0; j<k; j++)
            {
                int l = ((Integer)_idxAttList[i].get(j)).intValue();
                atts=attList[l]+";"+atts;
            }

            if (atts.length()>0) re+="/"+_envList[i]+":"+atts;
        }

        return re;
    }

    /**
     * Returns the folder's absolute path with a trailing separator, for example "/data/out"
     * becomes "/data/out/". It returns null on cancel or if the folder does not exist.
     */
    public String chooseFolder(String path)  // Choisir l'emplacement export
    {
        String res=null;
        JFileChooser choix=new JFileChooser();
        choix.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        choix.setAcceptAllFileFilterUsed(false);
        choix.setDialogTitle(titleDir);

        // The chooser starts in the current folder only when it still exists; shorter or missing
        // values leave the chooser's own default.
        if ((path!=null)&&(path.length()>1))
        {
            File f=new File(path);

            if (f.exists()) choix.setCurrentDirectory(f);
        }

        int returnVal = choix.showOpenDialog(this);

        if (returnVal==JFileChooser.APPROVE_OPTION)
        {
            File f = choix.getSelectedFile();

            if (f.exists()) res = f.getAbsolutePath() + File.separator;
        }

        return res;
    }

    /**
     * Unlike chooseFolder, this keeps the accept-all filter and preselects the current file, so
     * the chooser opens in that file's folder. It returns the absolute path, or null on cancel or
     * a missing file.
     */
    public String chooseFile(String path)
    {
        String res=null;
        JFileChooser choix=new JFileChooser();
        choix.setFileSelectionMode(JFileChooser.FILES_ONLY);
        choix.setDialogTitle(titleFile);

        if ((path!=null)&&(path.length()>1))
        {
            File f=new File(path);

            if (f.exists()) choix.setSelectedFile(f);
        }

        int returnVal = choix.showOpenDialog(this);

        if (returnVal==JFileChooser.APPROVE_OPTION)
        {
            File f = choix.getSelectedFile();

            if (f.exists()) res=f.getAbsolutePath();
        }

        return res;
    }
    ////////////////////////////////////////////////
    // formatteur pour le champ separateur
    protected MaskFormatter createFormatter(String s)
    {                                                       // Custom format the inputs
        // On a bad mask the error is printed and null is returned; the JFormattedTextField then
        // gets a null formatter.
        MaskFormatter formatter = null;
        try { formatter = new MaskFormatter(s); }
        catch (ParseException exc)
        {
            System.err.println("formatter is bad: " + exc.getMessage());
        }
        return formatter;
    }

    /**
     * Copies every widget into its static field, then writes each setting the user may change and
     * commits them all once at the end.
     */
    public void saveData()
    {
        pathSync=path[0].getText();
        pathComp=path[1].getText();
        dirExport=path[2].getText();

        start=chkStart.getState();
        saveDB=chkSave.getState();
        fullImp=chkImp.getState();

	_nbProc = ((Integer)frbSpin.getValue()).intValue();

        sepa=sepTxt.getText();
        _choicePredef=combo.getSelectedIndex();

        // Null paths and separator become empty strings, so every write below gets a string.
        if (pathSync==null) pathSync="";
        if (pathComp==null) pathComp="";
        if (dirExport==null) dirExport="";
        if (sepa==null) sepa="";

        // If the repository check fails, the statics already hold the new widget values but
        // nothing is written or committed.
        if (!SettingMngt.isSettingOK("VPM1Setting3DViaRepository", vpmDataServices.isAdmin(), false))
        {
            return;
        }

	// Each value is written only by an admin or when unlocked. The lock flag written is the
	// current lock box state, so an admin's locking and unlocking are persisted with the value.
	if (iAmAdmin || !admin[SYNC].isSelected())
	    SettingMngt.writeString(pathSyncKey,pathSync,false,admin[SYNC].isSelected());
	if (iAmAdmin || !admin[COMPOSER].isSelected())
	    SettingMngt.writeString(pathCompKey,pathComp,false,admin[COMPOSER].isSelected());
	if (iAmAdmin || !admin[EXPORT].isSelected())
	    SettingMngt.writeString(dirExportKey,dirExport,false,admin[EXPORT].isSelected());

	pmi = saveBoolOption(pmiKey, chkPMI, PMI);
	rightManagerTrees		= saveBoolOption(rmTreesKey, chkRMTrees, RMTREES);
	rightManagerSave		= saveBoolOption(rmSaveKey, chkRMSave, RMSAVE);
	rightManagerBOM			= saveBoolOption(rmBOMKey, chkRMBOM, RMBOM);
	viewportGround			= saveBoolOption(viewportGroundKey, chkVpGrnd, VPGRND);
	outputWriteNormals		= saveBoolOption(outWrNormalsKey, chkOWrNorm, OWRNORM);
	refinementWriteNormals	= saveBoolOption(refWrNormalsKey, chkRWrNorm, RWRNORM);
	importInstanceNames		= saveBoolOption(impInstNamesKey, chkImInst, IMINST);
	importMergeFile			= saveBoolOption(impMergeFileKey, chkImMerge, IMMERGE);
	importMetas				= saveBoolOption(impMetasKey, chkImMetas, IMMETAS);
	importAsBodies			= saveBoolOption(impAsBodiesKey, chkImAsBod, IMASBOD);
	importFreeFaces			= saveBoolOption(impFreeFacesKey, chkImFreeF, IMFREEF);

	if (iAmAdmin || !admin[START].isSelected())
	    SettingMngt.writeBoolean(startKey,start,false,admin[START].isSelected());
	if (iAmAdmin || !admin[SAVE].isSelected())
	    SettingMngt.writeBoolean(saveDBKey,saveDB,false,admin[SAVE].isSelected());
	if (iAmAdmin || !admin[STORAGE].isSelected())
	    SettingMngt.writeBoolean(fullIKey,fullImp,false,admin[STORAGE].isSelected());
	if (iAmAdmin || !admin[SEPARATOR].isSelected())
	    SettingMngt.writeString(sepaKey,sepa,false,admin[SEPARATOR].isSelected());
	if (iAmAdmin || !admin[PROCESS].isSelected())
	    SettingMngt.writeInt(nbProcKey,_nbProc,false,admin[PROCESS].isSelected());
	if (iAmAdmin || !admin[MAPPING_DEF].isSelected())
	    SettingMngt.writeInt(pdefKey,_choicePredef,false,admin[MAPPING_DEF].isSelected());
	// Rebuilds the stored string by prepending names from head to tail. The list [c, b, a] gives
	// "c;", then "b;c;", then "a;b;c;", the same form setData splits.
	for (int ei=0,ai=MAPPING_CUST; ei!=_nbEnv; ei++,ai++)
	{
	    String m_param = "VPM13DVIASettings."+_envList[ei];
	    int att_sz=_idxAttList[ei].size();
	    String val="";
	    if (att_sz!=0)
	    {
		String att_list[] = EnvironmentFor3DVIA.getAttList(ei);
		for (int a=0; a!=att_sz; a++)
		{
		    int idx = ((Integer)_idxAttList[ei].get(a)).intValue();
		    val=att_list[idx]+";"+val;
		}
	    }
	    // An environment with no chosen attribute writes an empty string, which clears its stored
	    // mapping.
	    if (iAmAdmin || !admin[ai].isSelected())
		SettingMngt.writeString(m_param,val,false,admin[ai].isSelected());
	}
	// A single commit after all writes, so a return above leaves nothing partly committed by this
	// method.
	SettingMngt.commitSettings();

    }
    public String getMapSeparator()
    {   return sepa;    }

    public int getMapDef()
    {   return _choicePredef;   }

    public int getNbGenProc()
    {   return _nbProc; }

    /**
     * Returns the custom mapping of env in display order, or otherwise the default mapping for
     * combo position pred. It returns null when env is unknown, when there is no default for that
     * position, or when nothing matches.
     */
    public String[] getMapAtt(String env, int pred)
    {
        int j = 0;
        String attList[];
        while (j<_nbEnv && !(env.equals(_envList[j])))
            j++;
        String[] re = null;

        if (j!=_nbEnv)
        {
            attList=EnvironmentFor3DVIA.getAttList(j);
            int lenbis=_idxAttList[j].size(); // attributs choisis dans le mapping custo
            // A custom mapping takes precedence over pred, whatever the combo says.
            if (lenbis>0)
            {
                re = new String[lenbis];
                int k = lenbis-1;
                for(int i=0; i<lenbis; i++)
                {
                    // Fills the array from the end because the list is newest first. [c, b, a]
                    // becomes {a, b, c}.
                    re[k--]=attList[((Integer)_idxAttList[j].get(i)).intValue()];
                }
            }
            else if (attList!=null)
            {
                int lenbig=attList.length;
                ArrayList alatt = new ArrayList();
		int idx;
                // Only positions 1 and 2 build a default mapping; any other value of pred leaves
                // re null.
                switch (pred)
                {
                case 1:
                case 2:
				    // For position 2, idx starts at lenbig and takes the index of the first
				    // C_PART_VERSION. For position 1 it starts at lenbig+1, so that test never
				    // matches and no version attribute is added.
				    idx = (pred==2)?lenbig:lenbig+1;
				    for (int k=0; k!=lenbig; k++)
				    {
					if (attList[k].startsWith("S_"))
					    alatt.add(attList[k]);
					else if (idx==lenbig && attList[k].equals("C_PART_VERSION"))
					    idx=k;
				    }
				    // The version attribute is appended after the S_ attributes. For example,
				    // [S_A, C_PART_VERSION, S_B] gives {S_A, S_B, C_PART_VERSION} for position 2
				    // and {S_A, S_B} for position 1.
				    if (idx<lenbig) alatt.add(attList[idx]);
				    int sz = alatt.size();
				    if(sz>0)
				    {
					re = new String[sz];
					for(int i=0;i<sz;i++) re[i]=(String)(alatt.get(i));
				    }
				    else
					trace.println("SeemageDriverDlg:getMapAtt *** 0 S_ on "+env+" !!!!! ***");
				    break;
                }
            }
        }
        else
            trace.println("SeemageDriverDlg:getMapAtt *** "+env+" not found!!!!! ***");

        return re;
    }

    /**
     * Treats null and zero-length strings alike as empty.
     */
    private boolean isEmpty(String s)
    {
	if (s!=null && s.length()>0) return false;
	return true;
    }
}
