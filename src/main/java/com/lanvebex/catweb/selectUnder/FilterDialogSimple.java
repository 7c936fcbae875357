/*
 * A non-modal AWT dialog that lets the user pick data types from the source behind a leaf, with
 * optional "containing" text, case sensitivity and, for one driver, a last-revision flag and
 * query-file load and save. The constructor fills the type list through buildResult, then
 * preValuate restores the previous choices from the DataSettingManager. OK stores the current
 * choices through saveValues, sends "SelectUnder" to every registered ActionListener, clears the
 * listeners and hides the dialog; Cancel or closing the window sends "SelectUnderCancel" the same
 * way. Callers then read the outcome through getCancel, getWhere, gettoSelect, WanttoSearchString
 * and getSearchString. The Ttdkeys array stays parallel to the rows of the Result list, and most
 * lookups rely on that.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extract 'Sub-Tree' criteria from user selection under 2 modes :<br>
 *    Sheet  : extract features in the sheet select in treeView<br>
 *    Tree   : extract features in Product Structure Sub-Tree.<br>
 * Allows the user manage queries under forms requiring matching criteria<br>
 * Provide the ability to load and save a query file.<br>
 */

class FilterDialogSimple extends Dialog implements ActionListener,
        ItemListener, WindowListener {
    private static Trace trace = Trace.getInstance("selectUnder-FilterDialogSimple");
    Frame parent;
    Frame queryLS = new Frame(); //Frame which is used to call FileDialog
    private QueryServices qryServices = null;
    /**
     * Starts true and becomes false only on OK, so a dialog closed any other way reports a cancel
     * through getCancel.
     */
    boolean abort = true;
    /**
     * Filled by buildResult in the same order as the Result rows, so a list index is also an index
     * into this array.
     */
    PEType[] Ttdkeys = null;
    /**
     * Fetched lazily from DataGlobalDirectoryServer by saveValues or preValuate before any
     * settings are read or written.
     */
    DataSettingManager dsm = null;
    Checkbox InSheet; // Feature to be in the sheet flag
    Checkbox InTree; // Feature to be in the Product Structure flag
    CheckboxGroup cbg;
    Checkbox containingCB;
    TextField containingTF;
    List Result;
    CATOvalButton Ok;
    CATOvalButton cancel;
    CATOvalButton save;
    CATOvalButton load;
    Checkbox last_rev;
    Label last_rev_title;
    private Checkbox myCaseSensitive = null;

	// Ressources
    String Str_ok = PELanguage.getWidgetsString("OK");
    String Str_cancel = PELanguage.getWidgetsString("CANCEL");
    String Str_Load = PELanguage.getWidgetsString("Load");
    String Str_Save = PELanguage.getWidgetsString("Save");
    String Str_Search_Title = PELanguage.getWidgetsString("Search_Title");
    String Str_Search_Where = PELanguage.getWidgetsString("Search_Where");
    String Str_Search_Choose = PELanguage.getWidgetsString("Search_Choose");
    String Str_Sheet = PELanguage.getWidgetsString("Sheet");
    String Str_Product_Structure = PELanguage
            .getWidgetsString("Product_Structure");
    String Str_Containing = PELanguage.getWidgetsString("Search_Containing");
    String Str_badExt = PELanguage.getMessagesString("BadExt");
    String Str_saveFailed = PELanguage.getMessagesString("SaveFailed");
    String Str_FromDriver = PELanguage.getMessagesString("FromDriver");
    String Str_last_rev = PELanguage.getWidgetsString("Last_revision");
    String Str_CaseSensitive = PELanguage
            .getWidgetsString("CaseSensitiveSelectUnder");
    
    
    
    private String driverName;
    private String env;
    /**
     * When false, last_rev and last_rev_title are never created, so every use of them is guarded
     * by this flag.
     */
    private boolean saveLoadRequired = false;
    /**
     * Marker lines written at the top of a saved query and searched for on load, to carry the
     * last-revision and case-sensitive options.
     */
    private String lastVersionCondStr = new String(
            "%USER;LASTREVISION;=;TRUE;;");
    private String CaseSensitiveCondStr = new String(
		"%USER;CASESENSITIVE;=;TRUE;;");
    /**
     * The listeners are one-shot: actionPerformed empties this vector after sending the OK or
     * Cancel event.
     */
    private Vector myListeners = new Vector();

	// ************************************************
	// CONSTRUCTOR
	// ************************************************
	FilterDialogSimple(Frame parent, PELeaf leaf)
	{
        // The false argument makes the dialog non-modal, so results are delivered through
        // fireActionEvent rather than by blocking the caller.
        super(parent,"",false);
        qryServices = new com.lanvebex.catweb.databackend.resourcemanager.QueryServices();

        trace.println("FilterDialogSimple::FilterDialogSimple - leaf = " + leaf.getName());

        
        // Read Boolean to know if Show Save/Load Button has to be visible or not.
        // This information is available in a property file
        boolean caseSensitiveRequired = false;
		// If the properties file can't be read, both flags stay false; Save/Load is then also
		// forced off unless the leaf type's driver UUID matches the literal tested below.
		try
        {
            ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
            saveLoadRequired =
                (Boolean.valueOf(prop.getProperty("SaveLoadSelectUnderRequired"))).booleanValue();
            caseSensitiveRequired =
                (Boolean.valueOf(prop.getProperty("CaseSensitiveSelectUnderRequired"))).booleanValue();
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
        }

		// Note that Save/Load are only valid for Classic VPM1
        if (saveLoadRequired &&
            (! leaf.getType().getDriverTypeUuid().equals("Classic VPM1")))
            saveLoadRequired = false;
        
        

        // Set Dialog
        setTitle(Str_Search_Title);
        this.parent = parent;

        // Get File driver name and Env
        driverName = leaf.getFrom().getName();
        // driverName is appended to each list label and also decides whether the Load/Save buttons
        // are added; env is passed to qryFormat when saving.
        env = leaf.getUuid().getEnv();

        // Create Layout manager
        GridBagLayout gb = new GridBagLayout();
        setLayout(gb);

        setBackground(PortalColors.getDialogBackground());
        setForeground(PortalColors.getColor("Dialog.Text"));

        // Define insets used by some panel.
        Insets PanelInsets = new Insets(5, 5, 5, 5);
        GridBagConstraints gc;

        // Permet de creer la premiere partie, contenant les boutons.
        BorderPanel BPanelUp = new BorderPanel();
        BPanelUp.setInternalInsets(PanelInsets);
        BPanelUp.setDALBorder(Str_Search_Where);
        GridBagLayout gridbag = new GridBagLayout();
        BPanelUp.setLayout(gridbag);
        BorderPanel BPanel = new BorderPanel();
        BPanel.setInternalInsets(PanelInsets);
        BPanel.setDALBorder(Str_Search_Choose);
        GridBagLayout gridbag2 = new GridBagLayout();
        BPanel.setLayout(gridbag2);

        gc = new GridBagConstraints();

        // Create CheckBox and List of choices...
        cbg = new CheckboxGroup();

		InSheet = new Checkbox(Str_Sheet, false, cbg);
        InSheet.addItemListener(this);
        InTree = new Checkbox(Str_Product_Structure, true, cbg);
        InTree.addItemListener(this);
        Color listbg = PortalColors.getColor("Textfield.Background");
        Color listfg = PortalColors.getColor("Textfield.Foreground");
        // A five-row list that allows multiple selections; its item events drive the last-revision
        // enabling in itemStateChanged.
        Result = new List(5, true);
        Result.setBackground(listbg);
        Result.setForeground(listfg);
        Result.addItemListener(this);
        // Must run before preValuate, which selects rows by matching their labels.
        buildResult(leaf);

		containingCB = new Checkbox(Str_Containing);
        containingCB.addItemListener(this);
        containingTF = new TextField(10);
        containingTF.setBackground(listbg);
        containingTF.setForeground(listfg);
        // Stays disabled until containingCB is checked, in itemStateChanged or by a load or
        // restore.
        containingTF.setEnabled(false);

		// Creates buttons...
        load = new CATOvalButton(Str_Load, false);
        load.addActionListener(this);
		save = new CATOvalButton(Str_Save, false);
        save.addActionListener(this);
        Ok = new CATOvalButton(Str_ok, false);
        Ok.addActionListener(this);
        cancel = new CATOvalButton(Str_cancel, false);
        cancel.addActionListener(this);

		// *********************************
        // Construction radio buttons layout
        // *********************************
        buildConstraints(gc, 0, 0, 1, 1, 0, 0);
        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(InTree, gc);

		buildConstraints(gc, 0, 1, 1, 1, 100, 0);
        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(InSheet, gc);

		Panel containingPanel = new Panel();
        FlowLayout fl3 = new FlowLayout(FlowLayout.LEFT, 10, 10);
        containingPanel.add(containingCB);
        containingPanel.add(containingTF);
        containingPanel.setLayout(fl3);
        
        myCaseSensitive = new Checkbox(Str_CaseSensitive, false);
        // The checkbox is always created, even when hidden, so isCaseSensitive reads its state and
        // preValuate can set it without a null check.
        myCaseSensitive.setVisible(caseSensitiveRequired);
        containingPanel.add(myCaseSensitive);

		// Create Last Revision CheckBox if needed
		Panel lastRevisionPanel = null;
        // The last-revision controls start disabled and are enabled only when a selected type name
        // has one of the two prefixes tested in itemStateChanged.
        if (saveLoadRequired)
        {
	        last_rev = new Checkbox();
	        last_rev.addItemListener(this);
	        last_rev_title = new Label(Str_last_rev);
	        last_rev.setEnabled(false);
	        last_rev_title.setEnabled(false);
	
			lastRevisionPanel = new Panel();
	        FlowLayout FlowLeft2 = new FlowLayout(FlowLayout.LEFT, 10,
	                10);
	        lastRevisionPanel.add(last_rev);
	        lastRevisionPanel.add(last_rev_title);
	        lastRevisionPanel.setLayout(FlowLeft2);
        }

        buildConstraints(gc, 0, 0, 2, 1, 100, 100);
        gc.insets = new Insets(5, 5, 1, 5);
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gridbag2.setConstraints(Result, gc);
        BPanel.add(Result);

        buildConstraints(gc, 0, 1, 2, 1, 1, 1);
        gc.insets = new Insets(1, 5, 1, 5);
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gridbag2.setConstraints(containingPanel, gc);
        BPanel.add(containingPanel);
        
        if (lastRevisionPanel != null)
        {
    	    buildConstraints(gc, 0, 2, 2, 1, 1, 1);
    	    gc.insets = new Insets(1, 5, 1, 5);
    	    gc.fill = GridBagConstraints.BOTH;
    	    gc.anchor = GridBagConstraints.WEST;
    	    gridbag2.setConstraints(lastRevisionPanel, gc);
    	    BPanel.add(lastRevisionPanel);
        }

        // mise en place dans le dialog des panneaux...

		buildConstraints(gc, 0, 1, 2, 1, 100, 100);
        gc.insets = new Insets(5, 5, 5, 5);
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(BPanel, gc);
        add(BPanel);

		Panel buttonPanel = new Panel();
        FlowLayout buttonLayout = new FlowLayout(FlowLayout.LEFT, 5, 10);
        // Gives the other buttons the same size as Cancel.
        Ok.setSize(cancel.getSize());
        load.setSize(cancel.getSize());
        save.setSize(cancel.getSize());
        // Load and Save are added only when both the driver name matches and the property allowed
        // them, so the load and save branches of actionPerformed can't fire otherwise.
        if (driverName.equals("Classic VPM1") && saveLoadRequired)
        {
            buttonPanel.add(load);
            buttonPanel.add(save);
        }
        buttonPanel.add(Ok);
        buttonPanel.add(cancel);
        buttonPanel.setLayout(buttonLayout);
        
        buildConstraints(gc, 0, 3, 1, 1, 100, 0);
        gc.insets = new Insets(10, 0, 10, 0);
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;
        gb.setConstraints(buttonPanel, gc);
        add(buttonPanel);
        addWindowListener(this);
        // Runs last, because it selects list rows and sets checkboxes that must already exist.
        preValuate();
    }

    //*****************************************************************
    //                         METHODS
    //*****************************************************************

    /**
     * Sets grid position, size and weights of the given constraints.
     */
    void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh,
            int wx, int wy) {
        // Fills every field the layouts here use, because a single GridBagConstraints object is
        // reused for each component.
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        // Internal padding is reset each time so a value set for an earlier component doesn't
        // carry over.
        gbc.ipadx = 0;
        gbc.ipady = 0;
    }


    public boolean lastRevision()
    {
        // Returns false when the checkbox was never created because Save/Load is off.
        return last_rev == null ? false : last_rev.getState();
    }
    
    public boolean isCaseSensitive()
    {
        // Gives true only when the checkbox is absent; since the constructor always creates it,
        // the result is its current state, even while hidden.
        return ((myCaseSensitive == null) ? true : myCaseSensitive.getState());
    }

     /**
      *
      * @param event java.awt.event.ActionEvent
      */
     public void actionPerformed(ActionEvent event) {
         trace.println("FilterDialogSimple::actionPerformed");
         // OK and Cancel both notify the listeners before clearing them and hiding the dialog, so
         // each registered listener hears at most one outcome per showing.
         if (event.getSource() == cancel) {
             abort = true;
             fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                     "SelectUnderCancel"));
             myListeners.removeAllElements();
             hide();
         } else if (event.getSource() == Ok) {
             // abort is cleared and the choices are stored before listeners run, so a listener
             // sees getCancel false and up-to-date settings.
             abort = false;
             saveValues();
             fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                     "SelectUnder"));
             myListeners.removeAllElements();
             hide();
         } else if (event.getSource() == load) { // LOAD BUTTON

			String fSelect = null;
           	// queryLS is a hidden frame that only serves as the owner of the file dialog.
           	FileDialog loadDialog = new FileDialog(queryLS,"LOAD", FileDialog.LOAD);
            loadDialog.show();
            if (loadDialog.getFile() == null)
                return;

            // Extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
            // whole file name is used, which then fails the "qry" test.
            String extension = loadDialog.getFile().substring(loadDialog.getFile().lastIndexOf(".")+1, loadDialog.getFile().length());

            if (extension.equals("qry")) {
				// Clears the current selection so that only the types named in the file end up
				// selected.
				for (int i=0; i<Result.getItemCount(); i++)
					if (Result.isIndexSelected(i))
						Result.deselect(i);

                try {
                 	FileInputStream fin = new FileInputStream(loadDialog.getDirectory() + loadDialog.getFile());
                    byte[] b;
                    int l = fin.available();
                   	// l is set once from available(); the first pass reads up to l bytes, the next
                   	// pass gets -1 at end of stream and breaks, so fSelect holds the bytes of the
                   	// last successful read.
                   	while (l > 0) {
                   		b = new byte[l];
                   		if (fin.read(b) != -1)
                   			fSelect = new String(b);
                   		else
                   			break;
                   	}
               } catch (Exception e) {
                   e.printStackTrace();
               }

			   //  Get Containing query text
               String queryText = fSelect.substring(0,fSelect.lastIndexOf(";")-1);
               // queryText drops the last semicolon and the character before it; for a file ending
               // in ";WITH;bolt;;" that leaves "...;WITH;bolt", and the text after its last
               // semicolon gives "bolt" here.
               String queryCond = queryText.substring(queryText.lastIndexOf(";")+1);

               // An empty condition or a lone "%", which save writes when no containing text is
               // given, both leave the containing filter off.
               if (queryCond.length() > 0 && !queryCond.equals("%")) {
               	containingCB.setState(true);
               	containingTF.setEnabled(true);
                	containingTF.setText(queryCond);
               } else {
               	containingCB.setState(false);
                  	containingTF.setEnabled(false);
               }

               // decoupage lignes
               StringTokenizer lines = new StringTokenizer(fSelect,"#");
               // The last-revision controls are reset first and enabled again only if a line of
               // the file names a matching type.
               last_rev.setEnabled(false);
               last_rev_title.setEnabled(false);
               last_rev.setState(false); // Default is not selected

				// Pour chaque ligne du fichier
               while (lines.hasMoreTokens()) {
                   String s = lines.nextToken();
                   // Each '#'-separated token is trimmed the same way as queryText, dropping its
                   // last semicolon and the character before it.
                   s = s.substring(0,s.lastIndexOf(";")-1);
                   // The type name runs from just after the first newline to the first semicolon;
                   // in the token "\nPART;*;WITH;%" that gives "PART", and with no newline indexOf
                   // returns -1, so it starts at offset 0.
                   String s2 = (s.substring(s.indexOf("\n")+1, s.indexOf(";")));

				   // La case a cocher LastRevision n'est active que si les types CATIA_MODEL et DOC
				   // sont selectionnes.
                   if (s2.startsWith("CATIA_MODEL") || s2.startsWith("DOC")) {
                   	last_rev.setEnabled(true);
                   	last_rev_title.setEnabled(true);
                   	// Teste si la condition LastRevision est presente dans la requete
                   	if (fSelect.indexOf(lastVersionCondStr) != -1)
                   		last_rev.setState(true);
                   }

                   int j = -1;
                   // Picks the first entry whose name starts with s2, so a shorter name in the
                   // file can match a longer type name listed earlier.
                   for (int i=0; i<Ttdkeys.length; i++)
                   	if (((PELeaf) Ttdkeys[i]).getName().startsWith(s2)) {
                   	j = i;
                   	break;
                   }

					if (j!=-1)
                   	Result.select(j);
               }

				// Activate Case Sensitive at load time depending on presence
				// of the CaseSensitiveCondStr in the query file
                
                if (myCaseSensitive != null)
                {
                    // Case sensitivity is restored only when the marker appears in the query text
                    // and the containing checkbox is enabled.
                    myCaseSensitive.setState(queryText.indexOf(CaseSensitiveCondStr) != -1 &&
                        containingCB.isEnabled());
                    myCaseSensitive.setEnabled(containingCB.isEnabled());
                }

            }
            else
				trace.println("********** BAD FILE EXTENSION");
        } else if (event.getSource() == save) { // SAVE BUTTON
            ElementOfQuery[] eq = null;
            int last_revCond = 0;

			// last_revCond is 1 only when the checkbox is both enabled and checked, so a checked
			// but disabled box is not saved.
			if (last_rev.isEnabled() && last_rev.getState())
				last_revCond = 1;

			FileDialog saveDialog = new FileDialog(queryLS,"SAVE", FileDialog.SAVE);
           	// Proposes a default file name with the extension the load branch expects.
           	saveDialog.setFile("SelectUnder.qry");
			saveDialog.show();
			if (saveDialog.getFile() == null)
				return;

			String qryDir = saveDialog.getDirectory();
			String qryFile = saveDialog.getFile();
           	String extension = saveDialog.getFile().substring(saveDialog.getFile().lastIndexOf(".")+1, saveDialog.getFile().length());

			// "%" is written when no containing text is given, which the load branch reads back as
			// "no filter".
			String queryContainingCond = "%";

			if (containingCB.getState() && containingTF.getText().length() > 0)
                    queryContainingCond = containingTF.getText();

            String qryTxt = "";
            String[] selectedValues = Result.getSelectedItems();

           for (int j=0; j<selectedValues.length; j++) {
               PEType selType = null;
               // Labels have the form alias + " " + Str_FromDriver + " " + driver; with alias
               // "Part" and Str_FromDriver "from", "Part from D" gives index 5, then 4, and
               // substring(0,4) yields "Part".
               int v = selectedValues[j].indexOf(Str_FromDriver);
               v--; // Remove " " before
               selectedValues[j] = selectedValues[j].substring(0,v);

				// Resolves the stripped label back to its PEType by alias; the first type with
				// that alias wins.
				for (int i=0; i<Ttdkeys.length; i++)
                   	if (Ttdkeys[i].getAlias().equals(selectedValues[j])) {
					   	selType = Ttdkeys[i];
				       	break;
                    }

               // A new single-element array is built for each selected type, and each one is
               // formatted and appended on its own. For type name PART and condition "%", the
               // criterion string is "PART;*;WITH;%;;".
               eq = new ElementOfQuery [ 1 ];
               eq[0] = new ElementOfQuery (
                    new PEAttribute ( ".", "", selType, 0 ), "querySimple",
                        ((PELeaf)selType).getName() + ";*;WITH;" + queryContainingCond + ";;");

               // Each line returned by qryFormat is ended with a newline and added to the text of
               // the whole query.
               if (extension.equals("qry") && eq.length > 0) {
			       String[] lines = qryServices.qryFormat(eq, env, "VPM" +
			           selType.getAlias(), null,null,null,null,null,null,null);
                   String qry = "";
                   for (int l=0;l<lines.length;l++)
                       qry = qry + lines[l] + "\n";
                   qryTxt += qry;
               }
            }

			// Marker lines are put in front of the query text, so when both apply the
			// case-sensitive marker comes first.
			if (last_revCond == 1)
               	qryTxt = lastVersionCondStr+"\n"+qryTxt;

            if (isCaseSensitive())
               	qryTxt = CaseSensitiveCondStr+"\n"+qryTxt;
          
		   // eq is non-null only when at least one type was selected, so an empty selection or a
		   // name without the "qry" extension writes nothing.
		   if (extension.equals("qry") && eq != null && eq.length > 0)
            	qryServices.saveQuery(qryDir+qryFile,qryTxt);
       }
    }

    /**
     * Fills the list with the types of the leaf's data source, except CLASH.
     */
    private void buildResult(PELeaf fr) {
        trace.println("FilterDialogSimple::buildResult");
        // Types come from the metadata of the leaf's source, not from the leaf itself.
        PEType[] types = fr.getFrom().getMetadataIF().getTypes();

        //Copy PEType array into a vector because
        //not all the types should be added to
        //the result.

        java.util.Vector typesTotal = new java.util.Vector();

        // Every type named exactly "CLASH" is left out, so the list and Ttdkeys hold only the
        // remaining types.
        for (int i = 0; i < types.length; i++)
            if (!((PELeaf) types[i]).getName().equals("CLASH"))
                typesTotal.addElement(types[i]);

        Ttdkeys = new PEType[typesTotal.size()];
        typesTotal.copyInto(Ttdkeys);

        for (int i = 0; i < Ttdkeys.length; i++) {
            String textToShow = Ttdkeys[i].getAlias();
            // The driver suffix is added only for a non-empty driver name; the stripping code in
            // actionPerformed and itemStateChanged looks for this suffix.
            if (driverName.length() != 0)
                textToShow = textToShow + " " + Str_FromDriver + " "
                        + driverName;
            Result.add(textToShow);
        }
    }

     /**
      * Method to enabled 'containing' field.<P>     
      * @param event Item event.
      */

     public void itemStateChanged(ItemEvent event) {
         trace.println("FilterDialogSimple::itemStateChanged");
         // Checking the box enables the text field, and unchecking disables it; the text itself is
         // kept.
         if (event.getSource() == containingCB)
			if (containingCB.getState()) // Enabled containing TF
                   containingTF.setEnabled(true);
             else
                   containingTF.setEnabled(false);

		// Activate or not Last Revision check box
        if (event.getSource() == Result && saveLoadRequired)
        {
			// Runs only when Save/Load is on, because only then do the last-revision controls
			// exist.
			boolean lastRevEnable = false;
            String[] selectedTypes = Result.getSelectedItems();

			// Check whether one the selected types is a CATIA_MODEL or DOC.
	        for (int j=0; j<selectedTypes.length && ! lastRevEnable; j++)
            {
                // Strips the driver suffix the same way the save branch does, to get back the
                // alias.
                int stringIndex = selectedTypes[j].indexOf(Str_FromDriver);
                stringIndex--; // Remove " " before
                selectedTypes[j] =
                    selectedTypes[j].substring(0, stringIndex);

                int typeIndex;
				for (typeIndex = 0; typeIndex < Ttdkeys.length; typeIndex++)
                {
	                if (Ttdkeys[typeIndex].getAlias().equals(
                        selectedTypes[j]))
                    {
						String typeName =
                            ((PELeaf) Ttdkeys[typeIndex]).getName();
                       	// A type name starting with either prefix is enough; the loop condition
                       	// stops scanning once one is found.
                       	if (typeName.startsWith("CATIA_MODEL") ||
                            typeName.startsWith("DOC"))
                            lastRevEnable = true;
                    }
                }
            }

			// Only the enabled state changes here; the checkbox keeps its checked state while
			// disabled.
			if (lastRevEnable)
            {
	            last_rev.setEnabled(true);
                last_rev_title.setEnabled(true);
            }
            else
            {
	            last_rev.setEnabled(false);
                last_rev_title.setEnabled(false);
            }
        }
    }

	public boolean getCancel()
	{
		return abort;
	}

	public String getWhere()
	{
		trace.println("FilterDialogSimple::getWhere");

		// Returns "Sheet" or "Tree" depending on which radio button is on, or null if the group
		// has no selection.
		Checkbox rt = cbg.getSelectedCheckbox();
		if (rt == InSheet)
			return new String("Sheet");
		else
			if (rt == InTree)
				return new String("Tree");

		return null;
	}

    public void setEnabledSheet(boolean enable)
    {
        trace.println("FilterDialogSimple::setEnabledSheet [" + enable + "]");
        InSheet.setEnabled(enable);
        // Disabling the sheet option also moves the selection to the tree option, so getWhere
        // never returns a disabled choice.
        if (! enable)
            cbg.setSelectedCheckbox(InTree);
    }
    
	private void saveValues()
	{
		trace.println("FilterDialogSimple::saveValues");
		// Both this method and preValuate fetch the manager on first use, so either may be the
		// first to run.
		if (dsm == null)
			dsm = (DataSettingManager)
		        DataGlobalDirectoryServer.get("DataSettingManager");

		String[] items = Result.getItems();
		int[] itemsSelected = Result.getSelectedIndexes();

		String[] selected = new String[itemsSelected.length];
		for(int i = 0; i < itemsSelected.length; i++)
			selected[i] = items[itemsSelected[i]];

		boolean containing = containingCB.getState();
		String criteria = containingTF.getText();

		// Save only last simple selection
		dsm.set("EnoviaVPM.SimpleSelection.Containing", (new Boolean(containing)).toString());
		// The stored values are plain strings: "true" or "false" for flags and the decimal count
		// of types.
		dsm.set("EnoviaVPM.SimpleSelection.Criteria", criteria);
        dsm.set("EnoviaVPM.SimpleSelection.CaseSensitive", (new Boolean(isCaseSensitive()).toString()));
		// With two rows selected, count is "2" and the labels go under Type.0 and Type.1; keys
		// from an earlier, larger count are left in place but are never read, because preValuate
		// reads only up to count.
		dsm.set("EnoviaVPM.SimpleSelection.Type.count",
				(new Integer(selected.length)).toString());
        // The last-revision default is stored only when its checkbox exists.
        if (saveLoadRequired)
            saveDefautLastRevision();
		// The full row labels, including the driver suffix, are stored so that preValuate can
		// match them against the list items exactly.
		if (selected.length <= 0) return;
		for (int k=0; k < selected.length; k++)
			dsm.set("EnoviaVPM.SimpleSelection.Type." + k, selected[k]);
	}
    
	private void preValuate()
	{
		trace.println("FilterDialogSimple::preValuate");
		if (dsm == null)
			dsm = (DataSettingManager)
				DataGlobalDirectoryServer.get("DataSettingManager");

		boolean containing = false;
		String criteria = null;
		String count = null;

		int nbElem = 0;
		String value = null;

		Vector elements = null;
		String[] selected = null;

        boolean need_LastRevision = false;

        // Sets the checkbox from the stored default before any early return below, so it is
        // restored even when no simple selection was saved.
        if (saveLoadRequired)
            last_rev.setState(getDefaultStoredLastRevision());

		value = dsm.get("EnoviaVPM.SimpleSelection.Containing");
		// Without a stored containing flag nothing more is restored, including case sensitivity
		// and the types.
		if (value == null || value.length() == 0)
			return;
		try{
			containing = (new Boolean(value)).booleanValue();
		}catch(Exception e){
			System.out.println("Not able to get EnoviaVPM.SimpleSelection.Containing");
			e.printStackTrace();
		}

		criteria = dsm.get("EnoviaVPM.SimpleSelection.Criteria");
        value = dsm.get("EnoviaVPM.SimpleSelection.CaseSensitive");
        // A missing value leaves case sensitivity off.
        myCaseSensitive.setState(value == null? false: (new Boolean(value)).booleanValue());

		count = dsm.get("EnoviaVPM.SimpleSelection.Type.count");
		if (count == null)
			return;
		try{
			nbElem = (new Integer(count)).intValue();
		}catch(Exception e){
			System.out.println("Not able to get EnoviaVPM.SimpleSelection.Type.count");
			e.printStackTrace();
		}
		// A missing, unparsable or zero count stops here, leaving the list unselected.
		if (nbElem <= 0)
			return;

		elements = new Vector();
		for(int i = 0; i < nbElem; i++){
			value = dsm.get("EnoviaVPM.SimpleSelection.Type." + i);
			if (value != null)
				elements.addElement(value);

			// This checks the stored labels, which begin with the type alias, for the two prefixes
			// that itemStateChanged checks on type names.
			if (value != null &&
                (value.startsWith("CATIA_MODEL") ||
                    value.startsWith("DOC")))
				need_LastRevision = true;
		}

		selected = new String[elements.size()];
		elements.copyInto(selected);

		// Select items in list
		String[] items = Result.getItems();
		int nbFound = 0;
		// Each list row equal to a stored label is selected, and nbFound counts the matches.
		for(int i = 0; i < items.length; i++)
			for(int j = 0; j < selected.length; j++)
				if (items[i].equals(selected[j])) {
					Result.select(i);
					nbFound++;
				}

		if (saveLoadRequired)
        {
			// La case a cocher LastRevision n'est active que si les types CATIA_MODEL et DOC
			// sont selectionnes.
	        if (need_LastRevision)
	        {
	            // Enable the LastRevision Check box
	            last_rev.setEnabled(true);
	            last_rev_title.setEnabled(true);
	            
	
	           	String valueLastRevision =
	                dsm.get("EnoviaVPM.SimpleSelection.LastRevision");
	           	// Load current parameters
	           	if (valueLastRevision != null &&
	                valueLastRevision.equals("true"))
	           		last_rev.setState(true);
	           	else
	           		last_rev.setState(false);
	        }
        }
		// The containing flag and text are applied only when at least one stored type still
		// matched a row, so a stale selection doesn't switch the filter on alone.
		if (nbFound == 0)
			return;

		containingCB.setState(containing);
		containingTF.setEnabled(containing);
		// An empty or missing stored text leaves the field as it is.
		if (criteria != null && criteria.length() > 0)
			containingTF.setText(criteria);
	}

	public java.util.Hashtable gettoSelect()
	{
		trace.println("FilterDialogSimple::gettoSelect");
		// Indexes map straight into Ttdkeys because buildResult filled both in the same order.
		int[] index = Result.getSelectedIndexes();
		java.util.Hashtable typestoSearch = new java.util.Hashtable();

		// Each selected type becomes a key with the value "N"; an empty selection gives an empty
		// table.
		for(int i = 0; i < index.length; i++)
			typestoSearch.put(Ttdkeys[index[i]], "N");

		return typestoSearch;
	}

    /*****************************************************************************
    * Is the string in the interface necessary
    *****************************************************************************/
    public boolean WanttoSearchString()
    {
        return containingCB.getState();
    }
    
    /*****************************************************************************
    * Return the string searched in the interface
    *****************************************************************************/
    public String getSearchString()
    {
        return containingTF.getText();
    }
    
	public java.awt.Insets getInsets()
	{
		// Fixed margins override the insets the dialog would otherwise report.
		return new Insets(25,15,25,15);
	}

	public void select(String opt)
	{
		// Any value other than "Sheet", including an unknown one, selects the tree option.
		if (opt.equals("Sheet"))
			cbg.setCurrent(InSheet);
		else
			cbg.setCurrent(InTree);
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		// Closing the window takes the Cancel path, so listeners get "SelectUnderCancel" and the
		// dialog hides.
		actionPerformed(new ActionEvent(cancel, ActionEvent.ACTION_PERFORMED, "SelectUnderCancel"));
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	private boolean retrieveLastSimpleSelection()
	{
		return true;
	}

	private void storeLastSimpleSelection(boolean containing,
										  String criteria,
										  String[] selected)
	{
	}

	private boolean getDefaultStoredLastRevision()
	{
		trace.println("FilterDialogSimple::getDefaultStoredLastRevision");
		// The DataSettingManager value wins when it is exactly "true" or "false"; any other value
		// falls through to the setting repository.
		String storedValue =
            dsm.get("EnoviaVPM.SimpleSelection.LastRevision");
		if (storedValue != null && (storedValue.equals("true") ||
            storedValue.equals("false")))
		{
			if (storedValue.equals("true"))
				return true;
			else
				return false;
		}
		// User Data to get
		try{
			SettingRepository system =
			    SettingRepository.getRepository("VPM1SettingRepository");
			// The repository value is also stored back in the DataSettingManager, so later calls
			// take the first branch.
			boolean istrue =
                system.readBoolean("EnoviaVPM.SimpleSelection.LastRevision");
			last_rev.setState(istrue);

			// Store this parameter in dataSettingManager
			storedValue = (new Boolean(istrue)).toString();
			dsm.set("EnoviaVPM.SimpleSelection.LastRevision",storedValue);

			return istrue;
		}catch(com.lanvebex.catweb.base.settings.SettingException e){
			// Gives false when the repository can't supply the setting.
			return false;
		}
	}

	private void saveDefautLastRevision()
	{
		trace.println("FilterDialogSimple::saveDefautLastRevision");
		// Store this parameter in dataSettingManager
		String newValue = (new Boolean(last_rev.getState())).toString();
		// The DataSettingManager is updated first, so the current session keeps the value even if
		// the repository write below fails.
		dsm.set("EnoviaVPM.SimpleSelection.LastRevision", newValue);

		// Store in User Data if not possible it is not an issue !
		try{
			SettingRepository system = SettingRepository.getRepository("VPM1SettingRepository");

			system.writeBoolean("EnoviaVPM.SimpleSelection.LastRevision", last_rev.getState());

			// Commits the change and then saves the repository; a SettingException only logs that
			// the value was lost.
			system.commit();
			system.saveRepository();
		}catch(com.lanvebex.catweb.base.settings.SettingException e){
			System.out.println("EnoviaVPM.SimpleSelection.LastRevision LOST");
		}
	}

	public synchronized void addActionListener(ActionListener l)
	{
		// The same listener is not added twice, so it gets each event once.
		if (!myListeners.contains(l))
			myListeners.addElement(l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		myListeners.removeElement(l);
	}

	private void fireActionEvent(ActionEvent j)

	{
		trace.println("FilterDialogSimple::fireActionEvent");
		Vector listeners = null;
		synchronized(this)
		{
			// Listeners run on a copy taken under the lock, so a listener may add or remove
			// listeners during dispatch without changing this loop.
			listeners = (Vector) myListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.elementAt(i)).actionPerformed(j);
	}
}
