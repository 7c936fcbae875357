/*
 * Builds a non-modal AWT dialog where the user assembles search criteria into a six-column sheet:
 * driver, environment, object type, attribute, operator and operand. Each row is also kept as a
 * CriteriaElement in a vector that callers read after OK. The five choice lists form a cascade
 * that the build methods refill top-down, driven by itemStateChanged. Types and attributes are
 * resolved through two hashtables keyed by colon-joined identity strings. Rows persist in a
 * DataSettingManager under a fixed key prefix: saveValues writes them, and preValuate rebuilds the
 * sheet, vector and choices from them at construction and after a load. When configuration allows,
 * criteria can be saved to and loaded from text query files (addQry and sortBy on save, getQry on
 * load), and registered listeners are told once of OK or cancel and then dropped.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.base.awt.AttributeValue;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataStructureDefinition;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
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
 * The dialog is its own listener for buttons, choices, the sheet, the operand widget and the
 * window, so actionPerformed and itemStateChanged tell events apart only by comparing the event
 * source with these fields.
 */
public class FilterDialog extends Dialog implements ActionListener, ItemListener, WindowListener
{
	private static Trace trace = Trace.getInstance("selectUnder-FilterDialog");
	
    Frame parent;
    /**
     * Hidden frame used only as the owner of the load and save file dialogs; it is never shown
     * itself.
     */
    Frame queryLS = new Frame();
    private QueryServices qryServices = null;
    /**
     * Starts true and is cleared only by the OK branch, so a dialog closed by cancel or by the
     * window close box reports as aborted.
     */
    boolean		 abort = true;
    
	/**
	 * Not changed anywhere in this class; its false value is passed to the operand widget when
	 * buildExtendedpanel creates it.
	 */
	private boolean isAuthorizedAsHelp = false;

	private DataStructureDefinition dsd = null;
	private PEType[] petypes;
	/**
	 * Entries in both tables are put and never removed, so keys registered for earlier selections,
	 * stored rows or loaded queries stay resolvable later in the session.
	 */
	private Hashtable idToObjects = new Hashtable();			// PE Types keyed by (Type Alias , Env , Driver)
	private Hashtable currentObjectToAttribute = new Hashtable();	// PE Type Attributes keyed by (Attr Alias , Env)
	
	
	/**
	 * Read from configuration, then cleared unless the root leaf's driver uuid equals the fixed
	 * driver literal; it governs the load and save buttons and the last-revision checkbox.
	 */
	private boolean saveLoadRequired = false;
	private boolean MaskRequired = false;
    /**
     * This marker line is both prepended to saved query text and searched for verbatim in getQry,
     * so the two uses must keep exactly the same text.
     */
    private String lastVersionCondStr = new String("%USER;LASTREVISION;=;TRUE;;");
    /**
     * Same rule as the last-revision marker: written first in saved files when case sensitivity is
     * on, and detected by exact substring search on load.
     */
    private String CaseSensitiveCondStr = new String("%USER;CASESENSITIVE;=;TRUE;;");
	
    /**
     * Holds one CriteriaElement per sheet row, in row order; Remove deletes the same index from
     * the sheet and from this vector, so every path that adds rows must keep the two aligned.
     */
    private Vector v_query_criteria = new Vector(0);
    private Vector myListeners = new Vector();
	
    /**
     * The five cascading lists; the selected items of Object, Environment and Driver form the type
     * key, and those of Attribute and Environment form the attribute key.
     */
    Choice Driver, Environment, Object, Attribute, Operator;

	/**
	 * Sheet columns by index: 0 driver, 1 environment, 2 type alias, 3 attribute alias, 4 operator
	 * as displayed, 5 operand; every reader in this class depends on this order.
	 */
	Sheet Result2;
	CATOvalButton Add,Remove,RemoveAll,Ok,cancel,save,load;
    Checkbox last_rev;
    Label last_rev_title;
    
    GridBagLayout gridbag2;
    GridBagConstraints constraints;

	DataSettingManager dsm = null;

    /**
     * Joins the criteria of one type group in saved query files; it offers OR and AND, and its
     * selection is stored and restored through the settings manager.
     */
    protected Choice CriteriaOperator;
    
    private boolean DBTypeRequired = false; // New DB Types required
    
    private AttributeValue myAttrValue = null;	// Operand Text
    // Case sensitive checkbox
    private Checkbox myCaseSensitive = null;
    
    /**
     * Labels are fetched from the language table once per instance; str_contain and str_equal are
     * also compared against the chosen operator so it can be mapped back to the keywords Contains
     * and Equals.
     */
    String 
    	Str_ok 					= PELanguage.getWidgetsString("OK"), 	    
    	Str_cancel 				= PELanguage.getWidgetsString("CANCEL"), 
    	Str_load 				= PELanguage.getWidgetsString("Load"), 
    	Str_save 				= PELanguage.getWidgetsString("Save"),
    	Str_Search_Title 		= PELanguage.getWidgetsString("ExSelection_Title"),
    	Str_Search_Choose 		= PELanguage.getWidgetsString("ExSelection_Criteria"),
    	Str_Driver 				= PELanguage.getWidgetsString("ExSelection_Driver"),
        Str_Environment			= PELanguage.getWidgetsString("Environment"),
        Str_Object 				= PELanguage.getWidgetsString("ExSelection_Object"),
        Str_Attribute_Alias 	= PELanguage.getWidgetsString("Attribute_Alias"),
        Str_Operator 			= PELanguage.getWidgetsString("Operator"),
        Str_Operand 			= PELanguage.getWidgetsString("Operand"), 
        Str_Add 				= PELanguage.getWidgetsString("Add"),
        Str_Remove 				= PELanguage.getWidgetsString("Remove"),
        Str_Remove_All 			= PELanguage.getWidgetsString("Remove_All"),
        str_Help_1 = "Criterias on the same Type of Objects are connected by a logical AND",
        str_Help_2 = "Criterias on differents Types of Objects are connected by a logical OR",
        str_contain = PELanguage.getWidgetsString("ExSelection_Contains"),
        str_equal = PELanguage.getWidgetsString("ExSelection_Equals"),
		Str_last_rev = PELanguage.getWidgetsString("Last_revision"),
		Str_CaseSensitive = PELanguage.getWidgetsString("CaseSensitiveSelectUnder");

    /**
     * Constructor: Create the User Interface
     */
    public FilterDialog(Frame parent,PEType[] petypes,DataStructureDefinition dsd, PELeaf leaf) {
    	
        // Non-modal, with an empty title that setTitle replaces below once the language string is
        // known.
        super(parent,"",false);
        qryServices = new QueryServices();
        
        trace.println("FilterDialog::FilterDialog - leaf = "+leaf.getName());
        
        boolean caseSensitiveRequired = false;
        
        // A missing key gives false because Boolean.valueOf of null is false; if reading fails
        // part-way, the flags not yet read keep their false defaults.
        try{
        	ExtendedProperties ep = new ExtendedProperties("CDMAConfiguration.properties");
        	saveLoadRequired = Boolean.valueOf(ep.getProperty("SaveLoadSelectUnderRequired")).booleanValue();
        	MaskRequired = Boolean.valueOf(ep.getProperty("MaskRequired")).booleanValue();
        	DBTypeRequired = Boolean.valueOf(ep.getProperty("DBTypeRequired")).booleanValue();
        	caseSensitiveRequired = Boolean.valueOf(ep.getProperty("CaseSensitiveSelectUnderRequired")).booleanValue();
        } catch (Throwable e) {
          e.printStackTrace();
        }
        
		dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        
        // No mask above code level 01.05.08
        String product_code_level = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
		// Masking is switched off only when the comparator returns 2 for the stored code level
		// against the fixed threshold; any other result keeps the configured value.
		if(versionComparator.compare(product_code_level,"01.05.08") == 2){
			MaskRequired = false;
		}
        
		// Load and save stay available only when the leaf the dialog was opened on belongs to the
		// fixed driver literal that getQry also writes into loaded rows.
		if (saveLoadRequired) {
			// Check the root Type
			if (!leaf.getType().getDriverTypeUuid().equals("Classic VPM1")) {
				saveLoadRequired = false;
			}
		}
		
        setTitle(Str_Search_Title);
        this.parent = parent;
        this.petypes = petypes;
        this.dsd	 = dsd;

        // Buttons
        Ok = new CATOvalButton(Str_ok, false);
        Ok.addActionListener(this);
        cancel = new CATOvalButton(Str_cancel, false);
        cancel.addActionListener(this);
        save = new CATOvalButton(Str_save, false);
        save.addActionListener(this);      
        load = new CATOvalButton(Str_load, false);
        load.addActionListener(this);      
        
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);    
        
        setBackground(PortalColors.getDialogBackground());
        setForeground(PortalColors.getColor("Dialog.Text"));

        // Manage the mega-panel
        Insets insets = new Insets(5, 5, 5, 5);
        BorderPanel mainPanel = new BorderPanel();
        mainPanel.setInternalInsets(insets);
        mainPanel.setDALBorder(Str_Search_Choose);
        
        gridbag2 = new GridBagLayout();
        mainPanel.setLayout(gridbag2);
        constraints = new GridBagConstraints();
        // Must run before the setVisible call below and before the build chain, because it creates
        // the checkbox and the five choices they use; it also reads saveLoadRequired, which is why
        // the configuration is read first.
        Panel extendedCriteriaSelection = buildExtendedpanel();
        myCaseSensitive.setVisible(caseSensitiveRequired);
        
        // Fills the cascade once, top-down, from the first entry of each list; programmatic
        // filling fires no item events, so each level is built explicitly in dependency order.
        buildDataStructureDefinition(this.dsd);
        buildDriverDefinition(Driver.getSelectedItem());
        buildEnvironmentDefinition(Driver.getSelectedItem(), Environment.getSelectedItem());
        buildAttributeForCurrentObject(getTypeIdentKey());
        String attr_identKey = getAttrIdentKey();
        buildOperators(attr_identKey);
        buildValueForAttribute(attr_identKey);
        
        // Main panel
        buildConstraints(constraints,0,0,2,1, 100,100);
        constraints.insets = new Insets(5, 5, 1, 5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;        
        gridbag2.setConstraints(extendedCriteriaSelection, constraints);
        mainPanel.add(extendedCriteriaSelection);
        
        buildConstraints(constraints,0,1, 2,1, 100,100);
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST; 
        gridbag.setConstraints(mainPanel, constraints);
        add(mainPanel);
        
        // Buttons panel           
        Ok.setSize(cancel.getSize());
        save.setSize(cancel.getSize());
        load.setSize(cancel.getSize());       
        
        Panel sub_panel = new Panel();
        // With load and save enabled, load/save and OK/cancel form two flow groups side by side in
        // a grid bag; otherwise only OK and cancel appear in one left-aligned flow.
        if (saveLoadRequired) {
	        GridBagLayout gridbag3 = new GridBagLayout();
	        sub_panel.setLayout(gridbag3);

	        FlowLayout loadsavebuttonPanelLayout = new FlowLayout(FlowLayout.LEFT,10,10);
	        Panel loadsavebuttonPanel = new Panel();
	        loadsavebuttonPanel.setLayout(loadsavebuttonPanelLayout);
	        loadsavebuttonPanel.add(load);
	        loadsavebuttonPanel.add(save);

	        FlowLayout buttonPanelLayout = new FlowLayout(FlowLayout.RIGHT,10,10);
	        Panel buttonPanel = new Panel();
	        buttonPanel.setLayout(buttonPanelLayout);
	        buttonPanel.add(Ok);
	        buttonPanel.add(cancel);
	        
	        buildConstraints(constraints, 0, 0, 1, 1, 100, 0);
	        constraints.insets = new Insets(1, 1, 1, 25);
	        constraints.fill = GridBagConstraints.NONE;
	        constraints.anchor = GridBagConstraints.EAST;        
	        gridbag3.setConstraints(loadsavebuttonPanel, constraints);
	        sub_panel.add(loadsavebuttonPanel);

	        buildConstraints(constraints, 1, 0, 1, 1, 100, 0);
	        constraints.insets = new Insets(1, 25, 1, 1);
	        constraints.fill = GridBagConstraints.NONE;
	        constraints.anchor = GridBagConstraints.WEST; 
	        gridbag3.setConstraints(buttonPanel, constraints);
	        sub_panel.add(buttonPanel);
        } else {
	        FlowLayout buttonPanelLayout = new FlowLayout(FlowLayout.LEFT,10,10);
	        
	        sub_panel.add(Ok);
	        sub_panel.add(cancel);        
	        sub_panel.setLayout(buttonPanelLayout);
        }
        	
		buildConstraints(constraints,0,3,1,1,100,0);
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST; 
		gridbag.setConstraints(sub_panel, constraints);
        add(sub_panel);

        // Add the windows listener for maintaining dialog box
        addWindowListener(this);
		
		// Runs last so that criteria stored from a previous use refill the sheet, the vector and
		// the choices after every widget exists.
		preValuate();
    }    

    public Vector getCriterias(){
    	// Returns the live vector itself, so rows later added or removed in the dialog change what
    	// a caller already holds.
    	trace.println("FilterDialog::getCriterias");
        return v_query_criteria;
    }
    
    public boolean hasAborted()
    {
		trace.println("FilterDialog::hasAborted = "+abort);
    	return abort;
    }

    /**   
     Helper function:
    <P>Description: Fills the given gridbag constraints.
     @param gridbagconstraints 
     @param int x,y,w,h,weightx,weighty
     */
     void buildConstraints(GridBagConstraints gbc, int x, int y, int w, int h, int wx, int wy) 
     {
        // Internal padding is always reset to zero, while insets, fill and anchor are left as the
        // caller last set them.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
     }

    /**      
     <P>Description: Action Events handler.
     @param Action Event e 
     */
    public void actionPerformed(ActionEvent e) {
    	trace.println("FilterDialog::actionPerformed");

        // An action on the AttributeValue acts as the Add button
        if (e.getSource() == myAttrValue) {
        	// Pressing enter in the operand widget is rewritten as an event from the Add button,
        	// so the Add branch below handles it; the command text is never read there.
        	e = new ActionEvent(Add, ActionEvent.ACTION_PERFORMED, "toto");
        }
        
    	if (e.getSource() == cancel){

    		// Listeners hear of the cancel, then all are dropped, so each registration receives at
    		// most one OK or cancel notice and must be renewed to reuse the dialog.
    		abort = true;
    		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SelectUnderCancel"));
            myListeners.removeAllElements();

    		hide();
    		
    	}
    	else if (e.getSource() == Ok){
    		// saveValues runs before listeners are notified, so the stored rows and flags are
    		// already current when they react.
    		abort = false;    		
    		saveValues();
    		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SelectUnder"));
            myListeners.removeAllElements();
    		hide();

    	}
		else if (e.getSource() == save){
			trace.println("action performed : save");
			int revision = 0;
			// The revision flag is 1 only when the checkbox is both enabled and checked; a checked
			// but disabled box contributes nothing to the saved file.
			if (last_rev.isEnabled() && last_rev.getState()) {
				revision = 1;
			} else {
				revision = 0;
			}

			// Handles case where we try to save an empty query
			Vector vec = new Vector();
			int nb = Result2.getNumRow();
			// An empty sheet returns before any file dialog opens, so no empty query file is ever
			// written.
			if (nb == 0) {
				return;
			}

			FileDialog flm = new FileDialog(queryLS,"SAVE",FileDialog.SAVE);
			flm.setFile("SelectUnder.qry");
			flm.show();

			String fileName = flm.getDirectory();
			String saveName = flm.getFile();
			// A null file name means the user dismissed the save dialog.
			if (saveName == null) {
				return;
			}
			// Extension is the text after the last dot; a name with no dot yields the whole name,
			// which fails the qry test below, so nothing is written.
			String ext = flm.getFile().substring(flm.getFile().lastIndexOf(".")+1,flm.getFile().length());

			trace.println("nb = ["+nb+"]");
				// Each row becomes a sort key environment/typeAlias/rowIndex, for example
				// ENV1/Part/3, so rows of one environment and type become adjacent after sorting.
				for (int i=0;i<nb;i++)
			{
				trace.println("first loop i=["+i+"]");
				String temp;
				temp = ((CellString)Result2.getCell(1,i)).getText();
				temp += "/"+((CellString)Result2.getCell(2,i)).getText();
				temp +="/"+i;
				vec.addElement(temp);
			}
			if (nb > 1){
				// Sorting is plain string order, so within one group index 10 sorts before index
				// 2; only group adjacency matters to the loop below.
				sortBy(vec,0,vec.size()-1);
			}
			
			String qry = "";
			// The first sorted key seeds the current environment and type for the grouping loop.
			String env=((String)vec.elementAt(0)).substring(0,((String)vec.elementAt(0)).indexOf("/"));
			String typ=((String)vec.elementAt(0)).substring(((String)vec.elementAt(0)).indexOf("/")+1,((String)vec.elementAt(0)).lastIndexOf("/"));
			Vector pr = new Vector();  
			String tempenv = "";
			int bool = 0;
			// Example: keys E/A/0, E/A/2, E/B/1 produce header #CDMA.CATCON.E.A, the line for row
			// 0, the line for row 2, the join operator, then header #CDMA.CATCON.E.B and the line
			// for row 1. Each change of type or environment resets the counter and reprocesses
			// that key.
			for(int i=0;i<vec.size();i++)
			{
				trace.println("---------------------------------------");
				trace.println("second loop vec.size = ["+vec.size()+"]");
				trace.println("second loop i = ["+i+"]");
				trace.println("((String)vec.elementAt(i) = "+((String)vec.elementAt(i)).toString());
				trace.println("env = "+env);
				trace.println("typ = "+typ);      
				tempenv=((String)vec.elementAt(i)).substring(0,((String)vec.elementAt(i)).indexOf("/"));
				trace.println("elementEnv = "+tempenv);

				if (tempenv.compareTo(env) == 0)
				{
					if (((String)vec.elementAt(i)).startsWith(env+"/"+typ+"/"))
					{
						String temp3 = "#CDMA.CATCON."+env+"."+typ;
						// The counter is 0 only at the start of a group, so each group writes its
						// header line exactly once.
						if (bool == 0)
						{
							pr.addElement(temp3);
						}
						pr.addElement(addQry(((String)vec.elementAt(i)).substring(((String)vec.elementAt(i)).lastIndexOf("/")+1)));
						
						bool+=1;
						// The join operator follows the second and each later criterion of a
						// group, so three criteria give header, c1, c2, op, c3, op.
						if (bool > 1)
						{
							pr.addElement(CriteriaOperator.getSelectedItem());
						}
					}
					else
					{
								// On a new type the current type switches, the counter resets and
								// the index steps back, so the same key is processed again as the
								// first entry of the new group.
								typ=((String)vec.elementAt(i)).substring(((String)vec.elementAt(i)).indexOf("/")+1,((String)vec.elementAt(i)).lastIndexOf("/"));
								bool=0;
								i--;

					}
				}
				else
				{
					// On a new environment only env is updated here; the step back reprocesses the
					// key, and the type check then updates the type as well.
					env=((String)vec.elementAt(i)).substring(0,((String)vec.elementAt(i)).indexOf("/"));
					bool=0;
					i--;
				}
			}
			for (int i=0;i<pr.size();i++)
			{
						qry += (String)pr.elementAt(i)+"\n";
			}
			// Add the last revision condition
			if (1 == revision) {
				qry = lastVersionCondStr+"\n" + qry;
			}
			// Add the case sensitive condition
			if (isCaseSensitive()) {
				qry = CaseSensitiveCondStr+"\n" + qry;
			}

			// Writing happens only for a qry extension and non-empty text, through QueryServices
			// with directory and file name joined.
			if ((ext.equals("qry"))  && (qry.length() > 0))   {  
				qryServices.saveQuery(fileName+saveName,qry);
			}
		}
    	
    	else if ( e.getSource() == load){
	        FileDialog flm;
	        String ext = "";
    		String query= null;   
	        
    		flm = new FileDialog(queryLS,"LOAD",FileDialog.LOAD);
    		flm.show();
    		
    		if (flm.getFile() !=  null)
    		{
    			ext = flm.getFile().substring(flm.getFile().lastIndexOf(".")+1,flm.getFile().length());
    			
    			if (ext.equals("qry"))
    			{
					try
					{
						// size is fixed at the first available() value; reading repeats until read
						// returns -1, and query keeps the text of the last buffer read, decoded
						// with the platform default charset.
						FileInputStream fis = new FileInputStream(flm.getDirectory()+ flm.getFile());
						int size = fis.available();
						while ( size > 0)
						{
							byte[] name = new byte[size];
							int n = fis.read(name);
							if (n == -1)
							break;
							query = new String(name);
						}
					}
					catch(Exception m)
					{
							m.printStackTrace();
					}

    			// Load is a round trip: getQry fills the sheet and the case-sensitive box,
    			// saveValues stores those rows, then both sheet and vector are cleared and
    			// preValuate rebuilds them, together with the choice lists, from the stored rows.
    			getQry(query);
				
				saveValues();  // Required to set Case SensitiveRequest
				Result2.removeAllRows();
				v_query_criteria.removeAllElements();
				preValuate();
			}
    		}
    	}

     	else if (e.getSource() == Add){		
     		// Test the Operand value input
     		String operand = myAttrValue.getSelectedItem();
     		String operator = Operator.getSelectedItem();
     		// An operand is required unless the operator contains NULL: IS NULL adds a row with an
     		// empty operand, while = with an empty operand adds nothing.
     		boolean isNull = operator.indexOf("NULL") != -1;
     		if (isNull || (null != operand && operand.length() !=0)) {
         		if (isNull) {
         			operand = "";	// Set the Operand to empty on IS NULL or IS NOT NULL operation
         		}

     			PEType currtype = GetSelectedType(getTypeIdentKey());
	            
	            // Localized labels map to the fixed keywords only in the ElementOfQuery; the sheet
	            // below still shows the label as displayed in the Operator list.
	            if(operator.equals(str_contain)){
	                operator="Contains";                            
	            }
	            if(operator.equals(str_equal)){
	                operator="Equals";                            
	            }
	            
	            String attrIdentKey = getAttrIdentKey();
	            ElementOfQuery eoq = new ElementOfQuery(GetSelectedAttribute(attrIdentKey),operator, operand);
	            // Appended before the sheet row at index nb, so vector index and row index stay
	            // equal.
	            v_query_criteria.addElement(new CriteriaElement(currtype,eoq));
	            
	            int nb = Result2.getNumRow();
	            
	            Result2.addRow();
	            CellString cds0 = new CellString(Driver.getSelectedItem());
	            Result2.setCell(0,nb,cds0);
	            CellString cds1 = new CellString(Environment.getSelectedItem());
	            Result2.setCell(1,nb,cds1);
	            CellString cds = new CellString(Object.getSelectedItem());
	            Result2.setCell(2,nb,cds);
	            CellString attrS = new CellString(Attribute.getSelectedItem());
	            Result2.setCell(3,nb,attrS);
	            CellString operatorS = new CellString(Operator.getSelectedItem());
	            Result2.setCell(4,nb,operatorS);
	            
	            CellString param = new CellString(operand);
	            Result2.setCell(5,nb,param);
	
	            Result2.preferredLayout();
	            Result2.refresh();
	
				if (saveLoadRequired) {
		            // Adding a row of the matching type name or of a type whose name starts with
		            // DOC enables the last-revision option; adding other rows never disables it.
		            if (currtype.getName().equals("CATIA_MODEL")  ||  currtype.getName().startsWith("DOC")) 
		            {
		                last_rev.setEnabled(true);
		                last_rev_title.setEnabled(true);
		            } 
				}	            
     		}
     	}
     	else if (e.getSource() == Remove){
     		trace.println("\t ===> Remove");
     		// Remove a line from the selection
     		int pos = 0;
     		// Deletes the clicked row, or row 0 when the sheet reports no click; the same index is
     		// removed from the criteria vector to keep both aligned.
     		Point posClick = Result2.getClick();
     		if (posClick != null) {
     			pos = posClick.y;
     		}
     		// Remove the line
     		Result2.deleteRow(pos);
     		Result2.preferredLayout();
     		Result2.refresh();
     		// Remove the value from the vector of Criterias
     		v_query_criteria.removeElementAt(pos);
			if (saveLoadRequired) {
	    		// Check if last version button needs to be disabled
	    		boolean enableRevision = false;
	    		// The option stays enabled only if some remaining row's type resolves to a
	    		// qualifying name; aliases are resolved against the currently selected
	    		// environment.
	    		int nb = Result2.getNumRow();
	    		for (int i=0; i<nb;i++) {
	    			String temp = GetTypeNameForAlias(((CellString)Result2.getCell(2,i)).getText());
					trace.println(" \t str = "+temp);
					if (null !=temp && (temp.equals("CATIA_MODEL") || temp.startsWith("DOC")) ) {
						enableRevision = true;
					    break;
					} 
				}
				trace.println("\t last_rev.setEnabled = "+enableRevision);
				last_rev.setEnabled(enableRevision);
				last_rev_title.setEnabled(enableRevision);     			
			}
     	}
     	else if (e.getSource() == Result2 && e.getActionCommand() != null && e.getActionCommand().equals("Selection2")) { // selection in the sheet
     		// A selection in the sheet loads that row back into the choices and the operand widget
     		// for editing.
     		selectCriteria(Result2.getClick().y);
     	}
     	else if (e.getSource() == RemoveAll){
     		trace.println("\t ===> RemoveAll");
     		// Remove all lines from selection
     		Result2.removeAllRows();
     		Result2.preferredLayout();
     		Result2.refresh();
     		// Remove all Criterias
     		v_query_criteria.removeAllElements();
 			if (saveLoadRequired) {
	     		// Disable the OptionVersion button
	     		last_rev.setEnabled(false);
	     		last_rev_title.setEnabled(false);            
 			}
     	}
 
    };
    
	/*
	* From the type ident key, provide the PEType selected object
	* @param aName Ident key of the object
	*/
	private PEType GetSelectedType(String aName) {
    	trace.println("FilterDialog::GetSelectedType");
    	trace.println("input  = "+aName);	
    	trace.println("PEType = "+(PEType) idToObjects.get(aName));	
		// Returns null when no type was registered under this alias:environment:driver key.
		return (PEType) idToObjects.get(aName);
	}

	/*
	* From the attribute ident key, provide the PEAttribute selected attribute
	* @param attr_identKey Ident key of the Attribute
	*/
	private PEAttribute GetSelectedAttribute(String attr_identKey) {
    	trace.println("FilterDialog::GetSelectedAttribute");
    	trace.println("input       = "+attr_identKey);	
    	trace.println("PEAttribute = "+(PEAttribute) currentObjectToAttribute.get(attr_identKey));	
		// Returns null when no attribute was registered under this alias:environment key.
		return (PEAttribute) currentObjectToAttribute.get(attr_identKey);
	}

        
	private void selectCriteria(int pos)
	{
		trace.println("FilterDialog::selectCriteria - pos = ["+pos+"]");

        String aDriver;
        String aEnv;
        String aType;
        String aAttrName;
        String aOperator;
        String aOperand;
        
        int nb = Result2.getNumRow();
        // A negative position, an empty sheet or a row past the end is ignored, so a stale click
        // cannot index outside the sheet.
        if (pos < 0 || nb <= 0 || pos >nb-1) {
        	return;
        }
        // Get Criteria parameters
        aDriver    	= ((CellString)Result2.getCell(0,pos)).getText();
		aEnv 			= ((CellString)Result2.getCell(1,pos)).getText();
		aType 		= ((CellString)Result2.getCell(2,pos)).getText();
		aAttrName  	= ((CellString)Result2.getCell(3,pos)).getText();
		aOperator 	= ((CellString)Result2.getCell(4,pos)).getText();
		aOperand   	= ((CellString)Result2.getCell(5,pos)).getText();
		
		trace.println(" ------------- selectCriteria / row = "+pos);		
		trace.println("Driver   = "+aDriver);
		trace.println("Env      = "+aEnv);
		trace.println("Type     = "+aType);
		trace.println("AttAlias = "+aAttrName);
		trace.println("Operator = "+aOperator);
		trace.println("Operand  = "+aOperand);
		
		
		// Each select is followed by a synthetic ITEM_STATE_CHANGED (701), SELECTED (1) event,
		// because Choice.select does not notify listeners. Without it, dependent lists would not
		// be rebuilt before the next select.
		Driver.select(aDriver);
		itemStateChanged(new ItemEvent(this.Driver,701,aDriver,1));
		Environment.select(aEnv);
		itemStateChanged(new ItemEvent(this.Environment,701,aEnv,1));
		Object.select(aType);
		itemStateChanged(new ItemEvent(this.Object,701,aType,1));
		Attribute.select(aAttrName);
		itemStateChanged(new ItemEvent(this.Attribute,701,aAttrName,1));
		Operator.select(aOperator);
		itemStateChanged(new ItemEvent(this.Operator,701,aOperator,1));
		
		// The row's attribute must resolve under the current key, which the synthetic Attribute
		// event above has just registered through buildAttributeForCurrentObject.
		PEAttribute tmp_attr = GetSelectedAttribute (getAttrIdentKey());

		// Set the AttributeValue
		String[] helpValues = null;
		// Help values are preferred; authorized values are used only when the help list is null or
		// empty, and null is passed when both are absent.
		if (tmp_attr.getHelpValues() == null || tmp_attr.getHelpValues().length == 0) {
			if (tmp_attr.getAuthorizedValues() != null && tmp_attr.getAuthorizedValues().length != 0	) {
				helpValues = tmp_attr.getAuthorizedValues();
			}
		} else {
			helpValues = tmp_attr.getHelpValues();
		}
		// Unlike buildValueForAttribute, the row's stored operand is passed so the widget shows
		// the value being edited.
		myAttrValue.initValues(tmp_attr.getDBType(), Operator.getSelectedItem(), aOperand, helpValues, null);      
	}

	/*
	* Build the Driver Choice list
	* @param DataStructureDefinition
	*/    
	private void buildDataStructureDefinition(DataStructureDefinition dsd){
		trace.println("FilterDialog::buildDataStructureDefinitionOperand");
		// Driver ids come from the data structure definition in their given order; the first
		// becomes the initial selection.
		Driver.removeAll();
		int i=0;
		String[] driver = dsd.getDriverId();
		for (i=0;i<driver.length;i++){
			Driver.add(driver[i]);
		}		
	}

	/*
	* Build the Environment Choice list
	* @param driverticket
	*/ 
    private void buildDriverDefinition(String driverTicket){
    	trace.println("FilterDialog::buildDriverDefinition");    	
    	Environment.removeAll();
        
        String[] environments = dsd.getEnvsFor(driverTicket);
        
  		for (int i=0;i<environments.length;i++){
			// Exclude Static_VPM1 and default environment
			if (environments[i].equals("Static_VPM1") || environments[i].equals("default")) {
				continue;
			}
	    	Environment.add(environments[i]);
	    }
    }

	/*
	* Build the Object Choice list
	* @param driverTicket
	* @param environment
	*/    
    private void buildEnvironmentDefinition(String driverTicket,String environment){
    	trace.println("FilterDialog::buildEnvironmentDefinition");
    	Object.removeAll();

    	// Only object names that exactly match a PEType name are listed, shown by their alias in
    	// this environment; names with no match are skipped, and the first matching PEType wins.
    	String[] objs = dsd.getObjectsFor(driverTicket,environment);
        
        // Match each returned object name with its PEType
        for (int i=0;i<objs.length;i++){
        	for (int j=0;j<petypes.length;j++) {
        		if (objs[i].equals(petypes[j].getName())) {
        	        String alias = petypes[j].getAlias(environment);
            		Object.add(alias);
                    // Registers the type under alias:environment:driver, for example
                    // Part:ENV1:drv, the same form getTypeIdentKey builds from the three
                    // selections.
                    String tic = getIdentKey(alias, environment, driverTicket);
        			idToObjects.put(tic, petypes[j]);
        			break;
        		}
        	}
        }
    }

	/*
	* Build the Attribute Choice list
	* @param PE Object
	*/    
    private void buildAttributeForCurrentObject(String object){
    	trace.println("FilterDialog::buildAttributeForCurrentObject - object = ["+object+"]");
    	Attribute.removeAll();
    	
    	// An empty or unknown key leaves the attribute list empty, and the later build steps then
    	// return early on the empty attribute key.
    	if (null == object || object.length() == 0) {
    		return;
    	}
    	
    	PEType currType = GetSelectedType(object);
    	if (null == currType) {
    		return;
    	}
    	
		trace.println(" currtype = "+currType.getName());
		PEAttribute[] attrs;
		String attr_identkey;
		String environment =Environment.getSelectedItem();
		
		// A three-part key such as Part:ENV1:drv supplies ENV1 as the environment; a shorter key
		// falls back to the selected environment.
		StringTokenizer stk = new StringTokenizer(object, ":");
		if (stk.countTokens() > 2) {
			stk.nextToken();
			environment = stk.nextToken();
		}
		
		trace.println(" Environment = "+environment);
		
		// Build the list
		attrs=currType.getAttributes(environment);
		if (null != attrs) {
			for (int i=0;i<attrs.length;i++){
				String attr_alias = attrs[i].getAlias();
				attr_identkey = getIdentKey(attr_alias,environment);
		
				try{
					if (MaskRequired) {
						trace.println("attrs["+i+"] = "+attrs[i].getAlias()+"("+attrs[i].getQueryVisibility()+")");
						// With masking, attributes whose query visibility is 0 are hidden and the
						// others are inserted at their visibility value as index; Choice.insert
						// appends when that index is past the end.
						if(attrs[i].getQueryVisibility()!=0)
						{  
							Attribute.insert(attr_alias,attrs[i].getQueryVisibility());
						}
					} else {
						trace.println("attrs["+i+"] = "+attrs[i].getAlias());
						Attribute.add(attr_alias);
					}
					// Reached only if the add or insert above succeeded; an exception such as a
					// negative insert index is printed and leaves that attribute unregistered.
					currentObjectToAttribute.put(attr_identkey,attrs[i]);
				}
				catch (Exception except){
					except.printStackTrace();
				}
			}
		}
		trace.println("return from buildAttributeForCurrentObject = "+currentObjectToAttribute.toString());
    }

	/*
	* Build the Operation Choice list
	* @param PE Attribute
	*/    
    private void buildOperators(String attribute){
    	trace.println("FilterDialog::buildOperators - attribute = ["+attribute+"]");
    	if (null == attribute || attribute.length() == 0) {
    		return;
    	}
    	PEAttribute peattr = GetSelectedAttribute (attribute);
    	if (null == peattr) {
    		return;
    	}
	    	// Operators come from the attribute, but they are used only when new DB types are
	    	// enabled.
	    	String[] ops = peattr.getOperators();
    	Operator.removeAll();
    	
			if (DBTypeRequired) {	// Used Operator
    		if(ops!=null && ops.length >0) {
        		for (int e=0;e<ops.length;e++){
        			Operator.add(ops[e]);
        		}		
    		} else {
    			// With DB types on but no operators on the attribute, the list falls back to WITH
    			// and =.
    			Operator.add("WITH");
    			Operator.add("=");
    		}
    	} else {
    		// Without DB types every attribute gets only the two localized labels, which the Add
    		// branch maps to Contains and Equals.
    		Operator.add(str_contain);
    		Operator.add(str_equal);
    	}
    }

	/*
	* Set the value on the AttributeValue
	* @param PE Attribute
	*/    
    private void buildValueForAttribute(String attribute){
    	trace.println("FilterDialog::buildValueForAttribute - attribute = ["+attribute+"]");
    	if (null == attribute || attribute.length() == 0) {
    		return;
    	}
    	PEAttribute peattr = GetSelectedAttribute (attribute);
    	if (null == peattr) {
    		return;
    	}
		String[] helpValues = null;
		if (peattr.getHelpValues() == null || peattr.getHelpValues().length == 0) {
			if (peattr.getAuthorizedValues() != null && peattr.getAuthorizedValues().length != 0	) {
				helpValues = peattr.getAuthorizedValues();
			}
		} else {
			helpValues = peattr.getHelpValues();
		}
		// Passes the operator currently selected, so it must run after buildOperators has refilled
		// that list; no preset operand is given, which clears what was typed.
		myAttrValue.initValues(peattr.getDBType(), Operator.getSelectedItem(), null, helpValues, null);
    }


    public void itemStateChanged(ItemEvent e)
    {
    	// Each branch rebuilds the cascade from the changed level downward; events from other
    	// sources, such as the last-revision checkbox, skip to the final visibility step.
    	trace.println("FilterDialog::itemStateChanged");
    	
    	Object source = e.getSource();
    	if (source == Driver){
    		buildDriverDefinition(Driver.getSelectedItem());
    		buildEnvironmentDefinition(Driver.getSelectedItem(), Environment.getSelectedItem());
    		buildAttributeForCurrentObject(getTypeIdentKey());
    		String attr_identKey = getAttrIdentKey();
    		buildOperators(attr_identKey);
    		buildValueForAttribute(attr_identKey);
    	}else if (source == Environment){
    		trace.println("(Driver,Environment) = "+Driver.getSelectedItem()+", "+Environment.getSelectedItem());
    		buildEnvironmentDefinition(Driver.getSelectedItem(),Environment.getSelectedItem());
    		buildAttributeForCurrentObject(getTypeIdentKey());
    		String attr_identKey = getAttrIdentKey();
    		buildOperators(attr_identKey);
    		buildValueForAttribute(attr_identKey);
    	}else if (source == Object){
    		buildAttributeForCurrentObject(getTypeIdentKey());
    		String attr_identKey = getAttrIdentKey();
    		buildOperators(attr_identKey);
    		buildValueForAttribute(attr_identKey);
    	}
    	else if (source == Attribute){
    		String attr_identKey = getAttrIdentKey();
    		buildOperators(attr_identKey);
    		buildValueForAttribute(attr_identKey);
    	}
    	else if (source == Operator){
    		String operator = Operator.getSelectedItem();
    		// Any operator containing NULL skips the reset, keeping the current operand widget
    		// content.
    		boolean isNull = operator.indexOf("NULL") != -1; // No Value required
    		
    		// Reset the operand value (with its help values)
    		if (!isNull) { // No Value required
	        	String attr_identKey = getAttrIdentKey();
	        	// For BETWEEN, the widget is reinitialised with the attribute's help or authorized
	        	// values and no preset operand, like other operators.
	        	if (Operator.getSelectedItem().equals("BETWEEN")) {
	        		PEAttribute tmp_attr = GetSelectedAttribute (attr_identKey);
	        		String[] helpValues = null;
	        		if (tmp_attr.getHelpValues() == null || tmp_attr.getHelpValues().length == 0) {
	        			if (tmp_attr.getAuthorizedValues() != null && tmp_attr.getAuthorizedValues().length != 0	) {
	        				helpValues = tmp_attr.getAuthorizedValues();
	        			}
	        		} else {
	        			helpValues = tmp_attr.getHelpValues();
	        		}
	        		myAttrValue.initValues(tmp_attr.getDBType(), Operator.getSelectedItem(), null, helpValues, null);      
	        	} else {
	        		buildValueForAttribute(attr_identKey);
	        	}
    		}
    	}
        
		// Hide the operand for IS NULL / IS NOT NULL
		String operator = Operator.getSelectedItem();
		// Hides the operand only for text of the form IS ... NULL, so both IS NULL and IS NOT NULL
		// hide it.
		boolean isNull = operator.startsWith("IS ") && operator.endsWith(" NULL");
     	myAttrValue.setVisible(!isNull);
    }
    
	public boolean lastRevision() {
		// False while the checkbox does not exist; otherwise its checked state, whether it is
		// enabled or not.
		boolean answer = false;
		if (null == last_rev) {
			answer = false;
		} else {
			answer = last_rev.getState();
		}
    	trace.println("FilterDialog::lastRevision = "+answer);
		return answer;
	}
	public boolean isCaseSensitive() {
		// Reports true only while the checkbox is absent; once built it starts unchecked, and
		// preValuate defaults it to false when nothing is stored.
		boolean answer = true;
		if (null == myCaseSensitive) {
			answer = true;
		} else {
			answer = myCaseSensitive.getState();
		}
	   	trace.println("FilterDialog::isCaseSensitive = "+answer);
		return answer;
	}
	public boolean getCancel() {
		// Same flag as hasAborted, without the trace output.
		return abort;
	}
	
	public Insets getInsets() {
		// Fixed margins of 25 above and below and 15 at the sides are reserved around the dialog
		// content.
		return new Insets(25, 15, 25, 15);
	}
    
	// Windows listener for maintaining the dialog box
    public void windowOpened(WindowEvent w) {
    }
    public void windowClosing(WindowEvent w) {
		// Closing the window runs the cancel branch, so listeners are notified and dropped exactly
		// as for the cancel button.
		actionPerformed(new ActionEvent(this.cancel,ActionEvent.ACTION_PERFORMED,"SelectUnderCancel"));
    }
    public void windowClosed(WindowEvent w) {
    }
    public void windowIconified(WindowEvent w) {
    }
    public void windowDeiconified(WindowEvent w) {
    }
    public void windowActivated(WindowEvent w) {
    }
    public void windowDeactivated(WindowEvent w) {
    }

	private Panel buildExtendedpanel() {
		// Builds all criteria widgets, the sheet and the option row, and registers this dialog as
		// their listener; the constructor relies on every field assigned here being non-null
		// afterwards.
		trace.println("FilterDialog::buildExtendedpanel");
        Color textfieldbg_color = PortalColors.getColor("Textfield.Background");
        Color textfieldfg_color = PortalColors.getColor("Textfield.Foreground");
		
        Insets insets = new Insets(5, 5, 5, 5);
                       
        Panel mainPanel = new Panel();
        BorderLayout mainLayout = new BorderLayout();
        mainPanel.setLayout ( mainLayout );
                
        GridBagConstraints constraints = new GridBagConstraints();        
                       
        Driver = new Choice();
        Driver.setForeground(textfieldfg_color);
        Driver.setBackground(textfieldbg_color);
        Driver.addItemListener(this);
        
        Environment = new Choice();
        Environment.setForeground(textfieldfg_color);
        Environment.setBackground(textfieldbg_color);
        Environment.addItemListener(this);
        
        Object = new Choice();
        Object.setForeground(textfieldfg_color);
        Object.setBackground(textfieldbg_color);
        Object.addItemListener(this);
        
        Attribute = new Choice();
        Attribute.setForeground(textfieldfg_color);
        Attribute.setBackground(textfieldbg_color);
        Attribute.addItemListener(this);

        Operator = new Choice();
        Operator.setForeground(textfieldfg_color);
        Operator.setBackground(textfieldbg_color);
        Operator.addItemListener(this);

		// Operand input
		myAttrValue = new AttributeValue();
		myAttrValue.setAuthorizedAsHelp(isAuthorizedAsHelp);
        myAttrValue.addActionListener(this);

        Panel mainPanel2 = new Panel();
        // Two rows of three cells: driver, environment and type above; attribute, operator and
        // operand below, each wrapped with a blank label beneath.
        mainPanel2.setLayout(new GridLayout(2,3));
        mainPanel2.add(Driver);
        mainPanel2.add(Environment);
        mainPanel2.add(Object);
        mainPanel2.add(getCradPanel(Attribute));
        mainPanel2.add(getCradPanel(Operator));
        mainPanel2.add(getCradPanel(myAttrValue));

        Result2 = new Sheet(0,0);
        Result2.setMultiSelect(false);
        Result2.unsetModeLight();
        Result2.setGridFormat(0);
        Result2.setSelectionMode(1);
        Result2.setLineTitleVisible(false);
        Result2.addActionListener(this);
        // Columns are created in the fixed order 0 to 5 that all cell reads in this class index
        // by.
        Result2.addColumn();
        Result2.getTitleColumn(0).setText(Str_Driver);
        Result2.addColumn();
        Result2.getTitleColumn(1).setText(Str_Environment);
        Result2.addColumn();
        Result2.getTitleColumn(2).setText(Str_Object);
        Result2.addColumn();
        Result2.getTitleColumn(3).setText(Str_Attribute_Alias);
        Result2.addColumn();
        Result2.getTitleColumn(4).setText(Str_Operator);                
        Result2.addColumn();
        Result2.getTitleColumn(5).setText(Str_Operand);
        
		Panel mainPanel3 = new Panel();
        FlowLayout layout3 = new FlowLayout(FlowLayout.RIGHT);
        mainPanel3.setLayout(layout3);

        Add = new CATOvalButton(Str_Add, false);
		Add.addActionListener(this);
		Remove = new CATOvalButton(Str_Remove, false);
		Remove.addActionListener(this);        
		RemoveAll = new CATOvalButton(Str_Remove_All, false);
		RemoveAll.addActionListener(this);       
        
        Panel buttonPanel = new Panel();
        FlowLayout buttonPanelLayout = new FlowLayout(FlowLayout.RIGHT,10,10);
        buttonPanel.add(Add);
        buttonPanel.add(Remove);
        buttonPanel.add(RemoveAll);
        buttonPanel.setLayout(buttonPanelLayout);
        
        Panel loadSavebuttonPanel = new Panel();
        GridBagLayout gridbag3 = new GridBagLayout();
        loadSavebuttonPanel.setLayout(gridbag3);
		last_rev = new Checkbox();
		last_rev.addItemListener(this);
		last_rev_title = new Label(Str_last_rev);
        // Starts disabled; only rows of a qualifying type, a loaded query or stored settings
        // enable it.
        last_rev.setEnabled(false);
        last_rev_title.setEnabled(false);
        
        
        CriteriaOperator = new Choice();
        CriteriaOperator.setForeground(textfieldfg_color);
        CriteriaOperator.setBackground(textfieldbg_color);
        // OR is listed first and selected until preValuate or getQry selects a stored or loaded
        // value.
        CriteriaOperator.addItem("OR");
        CriteriaOperator.addItem("AND");
        CriteriaOperator.select(0);
        Panel optionSetPanel = new Panel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    
        // Add the Case Sensitive checkbox
        myCaseSensitive = new Checkbox(Str_CaseSensitive, false);
        optionSetPanel.add(myCaseSensitive);

        // Visibility depends on saveLoadRequired, so the constructor must read the configuration
        // before building this panel.
        last_rev_title.setVisible(saveLoadRequired);
        last_rev.setVisible(saveLoadRequired);
        optionSetPanel.add(last_rev_title);
        optionSetPanel.add(last_rev);
        optionSetPanel.add(CriteriaOperator);

        buildConstraints(constraints, 0, 0, 1, 1, 100, 0);
        constraints.insets = new Insets(0, 0, 0, 10);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;        
        gridbag3.setConstraints(optionSetPanel, constraints);
        loadSavebuttonPanel.add(optionSetPanel);
        
        // Grid position 3 places the Add and Remove buttons to the right of the option set in the
        // same row.
        buildConstraints(constraints, 3, 0, 1, 1, 100, 0);
        constraints.insets = new Insets(0, 10, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;        
        gridbag3.setConstraints(buttonPanel, constraints);
        loadSavebuttonPanel.add(buttonPanel);
        
        mainPanel.add("North",mainPanel2);
        mainPanel.add("Center",Result2);
        mainPanel.add("South",loadSavebuttonPanel);
		return mainPanel;
    }
	private Panel getCradPanel(Component comp) {		// Component above an empty label
		// A two-row grid puts the component above an empty label, so it matches the height of the
		// two-row neighbours.
		Panel p = new Panel();
		p.setLayout(new GridLayout(2,1));
        p.add(comp);
        Label tmp = new Label("");
        p.add(tmp);
        return p;
	}
	
	/** 
	 * Save the current parameters in EnoviaVPM
	 */
	private void saveValues() {
		// Writes Count, then per row the keys prefix plus row plus .Driver, .Env and so on, for
		// example prefix0.Type; keys of higher rows from an earlier, longer save are not removed,
		// but preValuate reads only Count rows.
		trace.println("FilterDialog::saveValues");
		if (null == dsm) {
			dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		}
		String key, header = "EnoviaVPM.ExtendedSelection.Criteria.";
		int nbRow = Result2.getNumRow();
		
		// insert the number of row
		dsm.set(header+"Count",(new Integer(nbRow)).toString());
		for (int row=0; row<nbRow; row++) {
			String aDriver		= ((CellString)Result2.getCell(0,row)).getText();
			String aEnv			= ((CellString)Result2.getCell(1,row)).getText();
			String aType		= ((CellString)Result2.getCell(2,row)).getText();
			String aAttrName	= ((CellString)Result2.getCell(3,row)).getText();
			String aOperator	= ((CellString)Result2.getCell(4,row)).getText();
			String aOperand		= ((CellString)Result2.getCell(5,row)).getText();

			dsm.set(header+row+".Driver",aDriver);
			dsm.set(header+row+".Env",aEnv);
			dsm.set(header+row+".Type",aType);
			dsm.set(header+row+".AttAlias",aAttrName);
			dsm.set(header+row+".Operator",aOperator);

			dsm.set(header+row+".Operand",aOperand);
		}		
		/// Add the case sensitive flag
		key = header+"CaseSensitive";
		// Case sensitivity is stored on every save, whether or not the checkbox is visible.
		String val = (new Boolean(isCaseSensitive())).toString();
		dsm.set(key,val);
		
		
		// The last-revision flag is stored here and, through saveDefautLastRevision, also in the
		// global setting repository.
		if (saveLoadRequired) {
			// Add of the last version case
		    key = header+"LastRevision";
		    val = (new Boolean(last_rev.getState())).toString();
			dsm.set(key,val);

			saveDefautLastRevision();
		}
		
		// The key contains a doubled dot because the prefix already ends in one; preValuate builds
		// it the same way, so both must change together.
		dsm.set(header+".CriteriaOperator",CriteriaOperator.getSelectedItem());
	}

	/**
	 * Pre-calculate values from the previous one 
	 */
	private void preValuate() {
		trace.println("FilterDialog::preValuate");
		
		if (null == dsm) {
			dsm = (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");
		}

		// Set default Last Revision
		if (saveLoadRequired) {
			// Sets the checkbox from the stored or repository default before any rows are read, so
			// it has a value even when no rows qualify.
			boolean lastRev = getDefaultStoredLastRevision();
			last_rev.setState(lastRev);
		}
		
		String key, header = "EnoviaVPM.ExtendedSelection.Criteria.";
		String nbRow = dsm.get(header+"Count");
		
		// Without a stored count there is nothing to restore; the criteria operator and
		// case-sensitive box then keep their built defaults.
		if (null == nbRow || nbRow.length() == 0) {
			return;
		}
		
		int nb = 0;
		try {
			// A count that does not parse is treated as zero rows.
			nb = new Integer(nbRow);
		} catch (Exception e) {
			System.out.println("Not able to get EnoviaVPM.ExtendedSelection.Criteria.Count");
			e.printStackTrace();
			nb = 0;
		}
		trace.println(" nbrow = "+nb);		
		int useLastRev = 0;
		for (int row=0; row<nb; row++) {
		
			String aDriver		= dsm.get(header+row+".Driver");
			String aEnv			= dsm.get(header+row+".Env");
			String aType		= dsm.get(header+row+".Type");
			String aAttrName	= dsm.get(header+row+".AttAlias");
			String aOperator	= dsm.get(header+row+".Operator");
			String aOperand		= dsm.get(header+row+".Operand");
		
			if (trace.getActive()) {
				String val = aDriver+":"+aEnv+":"+aType+":"+aAttrName+":"+aOperator+":"+aOperand;
				trace.println(" Criteria("+row+") = "+val);
			}
			
			Result2.addRow();
	        Result2.setCell(0,row, new CellString(aDriver));
	        Result2.setCell(1,row, new CellString(aEnv));
	        Result2.setCell(2,row, new CellString(aType));
	        Result2.setCell(3,row, new CellString(aAttrName));
	        Result2.setCell(4,row, new CellString(aOperator));
	        Result2.setCell(5,row, new CellString(aOperand));
	    
			// Rebuilding per row registers the row's type and attribute keys in both tables so the
			// lookups below resolve; afterwards the lists hold the contents for the last row.
			buildDriverDefinition(aDriver);
	    	buildEnvironmentDefinition(aDriver, aEnv);
	    	String tic = getIdentKey(aType, aEnv, aDriver);
			buildAttributeForCurrentObject(tic);
			String attr_tic = getIdentKey(aAttrName, aEnv);
	    	buildOperators(attr_tic);
	    	buildValueForAttribute(attr_tic);

	    	PEType currtype = GetSelectedType(tic);
            String operator = aOperator;
            String operator2 = operator;
            // The vector gets the keywords Contains and Equals while the sheet keeps the localized
            // label, matching what the Add branch does.
            if(operator.equals(str_contain)){
                operator2="Contains";                            
            }
            if(operator.equals(str_equal)){
                operator2="Equals";                            
            }
            
            ElementOfQuery eoq = new ElementOfQuery(GetSelectedAttribute(attr_tic),operator2, aOperand);
            v_query_criteria.addElement(new CriteriaElement(currtype,eoq));
	        
            // Manage last revision flag
            String typename = GetTypeNameForAlias(aType);
            // Remembers whether any restored row has the qualifying type name or a DOC-prefixed
            // name; the check uses the currently selected environment's aliases.
            if (null != typename && (typename.equals("CATIA_MODEL") || typename.startsWith("DOC")) ) 
           	{
           		useLastRev = 1; 
            } 
		}
		Result2.preferredLayout();
		Result2.refresh();

		// Select the last line in the criteria
		if (nb > 0) {
			// Selecting the last row puts its values back into the choices and the operand widget.
			selectCriteria(nb-1);
		}
		
		// Enable the last revision
		if (saveLoadRequired && 1==useLastRev) {
			last_rev.setEnabled(true);
			last_rev_title.setEnabled(true);
			key = header+"LastRevision";
			String val = dsm.get(key);
			trace.println("\t "+key+" = "+val);
			if (null != val && val.equals("true")) {
				last_rev.setState(true);
			} else {
				last_rev.setState(false);
			}
		}
		
		// Initialize the operator
		key = header+".CriteriaOperator";
		String operand = dsm.get(key);
		CriteriaOperator.select(operand);
		
		// Setup the case sensitive
		key = header+"CaseSensitive";
		operand = dsm.get(key);
		// A missing value gives false; otherwise the stored text is parsed, and anything but true,
		// ignoring case, gives false.
		boolean defaultCaseSensitive = (operand != null) ? (new Boolean(operand)).booleanValue() : false;
		myCaseSensitive.setState(defaultCaseSensitive);
		
	}
	
	/** 
	 * Group the row indexes by environment (traced only)
	 *  
	 */
	
	public void trie(){
		// Groups row indexes by environment and only traces the result. Example: environments A,
		// B, A give names A, A, B and indexes 0, 2, 1, because a repeated name is inserted before
		// its first occurrence and its index right after that position.
		trace.println("FilterDialog::trie");
		Vector vect = new Vector();
		Vector pos = new Vector();
		int nb;
		String tempi;
		nb = Result2.getNumRow();

		//0 Driver
	  	//1 Environment
	  	//2 Objet
	  	//3 Attributes
	  	//4 Operator
	  	//5 param

		vect.addElement(((CellString)Result2.getCell(1,0)).getText());
		trace.println(" _____________env = "+((CellString)Result2.getCell(1,0)).getText());
		pos.addElement(new Integer(0));
		for (int i=1;i<nb;i++)
		{
		   tempi = ((CellString)Result2.getCell(1,i)).getText();
		   trace.println(" ____tempi = "+tempi);
		  if (!vect.contains(tempi))
		  {
				 vect.addElement(tempi);
				 pos.addElement(new Integer(i));
		  }
		  else
		  {
				 vect.insertElementAt(tempi,vect.indexOf(tempi));
				 pos.insertElementAt(new Integer(i),(vect.indexOf(tempi)+1));
		  }
		}
	 trace.println("_________"+vect.toString());
	 trace.println("_________"+pos.toString());
	}   

	/** 
	 * Fct qui trie
	 * @param vect vecteur contenant les string
	 * @param i index min
	 * @param j index max
	 */

	public void sortBy(Vector vect, int i, int j)
	{
		// Recursive quicksort over elements i to j by String.compareTo with the middle element as
		// pivot; for example B, A, C becomes A, B, C, and ranges with j not greater than i are
		// left as they are.
		trace.println("FilterDialog::sortBy");	
		int left = i;
		int right = j;
		if (j > i)
		{
			String partition = ((String)vect.elementAt((j+i)/2));
			// Both cursors stop at elements on the wrong side of the pivot, which are swapped; the
			// loop ends once the cursors cross, then each side is sorted recursively.
			while (left <= right)
	  {
				while((left < j) && (((String) vect.elementAt(left)).compareTo(partition) < 0))
		  {
					   left = left + 1;
		  }

		  while((right > i) && (((String) vect.elementAt(right)).compareTo(partition) > 0))
		  {
			   right = right -1;
		  }

			  if (left <= right)
		  {
			   swap(vect,left,right);
			   left = left +1;
			   right = right - 1;
		  }
	  }
	   if (i<right){
		   sortBy(vect,i,right);
	   }
	   if (left<j){
		   sortBy(vect,left,j);
	  }
	 }
	}

	private static void swap(Vector vect,int i,int j)
	{
	  // Exchanges two elements in place; sortBy relies on the vector being modified directly.
	  trace.println("FilterDialog::swap");
	  Object tmp=null;
	  tmp = vect.elementAt(i);
	  vect.setElementAt(vect.elementAt(j),i);
	  vect.setElementAt(tmp,j);
	}

	public String addQry(String pos)
	{
		trace.println("FilterDialog::addQry ["+pos+"]");
		 
		// The argument is a row index taken from the sort key, for example 3 from ENV1/Part/3.
		int ligne = new Integer(pos);
		String attr = "";
		String attr2 = "";
		String attr3 = "";
			  
		String obj  = ((CellString)Result2.getCell(2,ligne)).getText();
		String attr_name =  ((CellString)Result2.getCell(3,ligne)).getText();
		String operator = ((CellString)Result2.getCell(4,ligne)).getText();
		String attr_value = ((CellString)Result2.getCell(5,ligne)).getText();

		PEType tempType = null;
		// Matches on the alias returned by getAlias without an environment; no break, so the last
		// matching type in the array wins, and if none matches the alias is written as is.
		for (int i=0; i<petypes.length; i++){
			if ( petypes[i].getAlias().equals(obj)) {
				tempType = petypes[i];
			}
		}
		if (tempType != null) {
			obj = tempType.getName();
			trace.println(" addQry / obj = "+obj);
		}
		trace.println("= :"+obj+";"+attr_name+";"+operator+";"+attr_value+";"+ ";");
		// The attribute is resolved with the environment selected in the choice, not the row's own
		// environment column.
		String attr_identKey = getIdentKey(attr_name, Environment.getSelectedItem());
		if (GetSelectedAttribute (attr_identKey) != null){
			
			attr2 = GetSelectedAttribute (attr_identKey).getName();
			// Strip the type prefix of the attribute name (Type.Attribute)
			trace.println("attr2 :"+attr2);
			// Drops the text up to the first dot, so Part.Weight becomes Weight, and a name with
			// no dot stays whole because indexOf returns -1.
			attr3 = attr2.substring(attr2.indexOf(".")+1,attr2.length());
			trace.println("attr3 :"+attr3);
			attr_name = attr3;
		}
		// Result line has the form TypeName;Attribute;Operator;Operand;; for example
		// Part;Weight;=;10;; which getQry parses back field by field.
		return obj+";"+attr_name+";"+operator+";"+attr_value+";;";
 	}

  
 
	public void getQry(String qry)
	{
		trace.println("FilterDialog::getQry ["+qry+"]");
		// Null or empty text, such as when the file could not be read, returns before the sheet or
		// flags are touched.
		if (null == qry || qry.length() == 0) {
			return;
		}
		
		// Test case sensitive criteria
		boolean caseSensitive = (qry.indexOf(CaseSensitiveCondStr) != -1);
		boolean last_version_found = (qry.indexOf(lastVersionCondStr) != -1);
		if (caseSensitive || last_version_found) {
			// When either marker is present, everything before the first # is dropped; Math.max
			// keeps the whole text if no # exists.
			qry = qry.substring(Math.max(0, qry.indexOf("#")));
		}
		
		
		// Set case sensitive request
		if (null != myCaseSensitive) {
			myCaseSensitive.setState(caseSensitive);
		}

		// Unset the last_revision
		last_rev.setState(false);
		last_rev.setEnabled(false);
		last_rev_title.setEnabled(false);
		
		
        v_query_criteria.removeAllElements();
        Result2.removeAllRows();
        
		String env = "";
		String obj = "";
		String tempenv = "";
		String tempobj = "";
		// Splitting on # gives one chunk per group, each beginning with its header line without
		// the #.
		StringTokenizer st = new StringTokenizer(qry,"#");
		String attr_value = "";
		String operator = "OR";
		while (st.hasMoreTokens())
		{
			String temp = st.nextToken();
			trace.println("___________temp :"+temp);
			StringTokenizer st2 = new StringTokenizer(temp,"\n");
			
			while (st2.hasMoreTokens())
			{
				String line = st2.nextToken();
				trace.println("___________line :"+line);
				if (line.startsWith("CDMA"))
				{
						// A header such as CDMA.CATCON.ENV1.Part skips the 12-character prefix and
						// ends at the last dot, giving ENV1.
						env = line.substring(12,line.lastIndexOf("."));                    
				}
				else if ((line.equals("OR")) || (line.equals("AND")))
				{
					operator = line;
				}
				else 
				{
					// For Part;Weight;=;10;; the type is Part, the attribute name Weight, the
					// operator = and the operand 10.
					String obj2 = line.substring(0,line.indexOf(";"));
					tempobj = obj2;
					String attr = line.substring(line.indexOf(";")+1,line.length());
					String attrName = attr.substring(0,attr.indexOf(";"));
					String typeAlias = obj2;
					PEType tempType = null;
					// An exact type name match wins and stops the search; otherwise the first type
					// whose name starts with the query's type name is kept.
					for (int i=0; i<petypes.length; i++)
					{
						// An exact name match wins; otherwise the first PEType whose name starts
						// with the query's type name is used.
						if ( petypes[i].getName().equals(obj2)) {
							tempType = petypes[i];
							break;
						}
						if ( tempType == null && petypes[i].getName().startsWith(obj2)) {
							tempType = petypes[i];
						}
					}
					if (tempType != null) {
						// Ensures the environment's context exists for the type before its alias
						// and attributes are read for that environment.
						checkEnvLoaded(tempType, env);
						typeAlias = tempType.getAlias(env);
						trace.println(" PEType Name = "+tempType.getName()+" ("+typeAlias+" in "+env+")");
						PEAttribute[] att = tempType.getAttributes(env);
						// Attribute names are compared without their type prefix; on a match the
						// alias replaces the name, otherwise the raw name from the file is kept.
						for (int i=0; i<att.length; i++)
						{
							String fullAttrName = att[i].getName();
							String tempAttrName = fullAttrName.substring(fullAttrName.indexOf(".")+1);
							trace.println("\t  fullAttrName("+i+") = "+fullAttrName
									+",  attrName = "+tempAttrName+",  attr = "+attrName);
							// Compare the attribute name without its type prefix
							if ( tempAttrName.equals(attrName)) {
								attrName = att[i].getAlias();
								break;
							}
						}
					}
					
					String tempattr22 = attr.substring(attr.indexOf(";")+1,attr.length());
					String tempattr222 = tempattr22.substring(0,tempattr22.indexOf(";"));
					String attr22 = tempattr222;
					// Change Contains/Equals by WITH/=
					if (attr22.equals("Contains") && DBTypeRequired) {  
						attr22 = "WITH";
					} else if (attr22.equals("Equals") && DBTypeRequired) {
						attr22 = "=";
					}
					
					     
					String tempattr3 = tempattr22.substring(tempattr22.indexOf(";")+1,tempattr22.length());
					String attr3 = tempattr3;
					// The operand ends at the next semicolon; with no further semicolon the rest
					// of the line is used.
					if (tempattr3.indexOf(";") != -1)
					{
							attr3 = tempattr3.substring(0,tempattr3.indexOf(";"));
					}

					int  sz = Result2.getNumRow() ; 
					Result2.addRow();
					// Loaded rows always get the fixed driver literal, the one that
					// saveLoadRequired depends on in the constructor.
					CellString cds0 = new CellString("Classic VPM1");
					Result2.setCell(0,sz,cds0);
					CellString cds1 = new CellString(env);
					Result2.setCell(1,sz,cds1);
					CellString cds = new CellString(typeAlias);
					Result2.setCell(2,sz,cds);
					CellString at = new CellString(attrName);
					Result2.setCell(3,sz,at);
					CellString av = new CellString(attr22);
					Result2.setCell(4,sz,av);
					CellString param = new CellString(attr3);
					Result2.setCell(5,sz,param);
					Result2.preferredLayout();
					Result2.refresh();
					String tic = getIdentKey(typeAlias, env, "Classic VPM1");
					trace.println("GetSelectedType("+tic+") = "+GetSelectedType(tic));
					PEType currtype = GetSelectedType(tic);
					String attr_identKey = getIdentKey(attrName, env);
					
					// Registers the type's attributes under alias:environment keys so the lookup
					// in the next statement can resolve the attribute.
					buildAttributeForCurrentObject(tic);
					
					ElementOfQuery eoq = new ElementOfQuery(GetSelectedAttribute(attr_identKey),attr22,attr3);
					v_query_criteria.addElement(new CriteriaElement(currtype,eoq));
					
					// Check if last revision available on this sheet
					if ((tempobj.startsWith("CATIA_MODEL"))  ||  (tempobj.startsWith("DOC"))) 
	  				{
	  					last_rev.setEnabled(true);
						last_rev_title.setEnabled(true);
						last_rev.setState(last_version_found);
	  				}
				}
				
		
			}
		} /* end while has more token*/
		// Selects the last OR or AND line seen in the file, or OR when none appeared.
		CriteriaOperator.select(operator);
	}
	
	// Read the stored default for the last revision flag
	private boolean getDefaultStoredLastRevision() {	
    	// Precedence: a stored user value of exactly true or false; otherwise the global setting
    	// repository, whose value is copied into the settings manager and the checkbox; false if
    	// the repository read fails.
    	trace.println("FilterDialog::getDefaultStoredLastRevision");
		String header = "EnoviaVPM.ExtendedSelection.Criteria.";
		String key = header+"LastRevision";
		String lastRev = dsm.get(key);
		// Check user settings first
		if (null != lastRev && (lastRev.equals("true") || lastRev.equals("false")))  {
			if (lastRev.equals("true")) {
				return true;
			}
			return false;
		} else {
			// Get the value from Global setup repository
			try {
				SettingRepository repos = SettingRepository.getRepository("VPM1SettingRepository");
				boolean tmpLastRev = repos.readBoolean(key);
				last_rev.setState(tmpLastRev);	// Set the current UI
				lastRev = (new Boolean(tmpLastRev)).toString();
				dsm.set(key,lastRev);	// Save the last revision in our DataSettingManager
				return tmpLastRev;			
			} catch (SettingException e) {
				// Use false by default
				return false;
			}
		}
	}
	
	private void saveDefautLastRevision() { 	
		// Writes the checkbox state to the settings manager first, so it survives even if the
		// repository write fails.
		String header = "EnoviaVPM.ExtendedSelection.Criteria.";
		String key = header+"LastRevision";
		String lastRev = (new Boolean(last_rev.getState())).toString();
		 // Save the last revision in our DataSettingManager
		 dsm.set(key, lastRev); 
		// Save the current value in Global Setup repository
		 try { 
			 // The repository write is committed and then saved; a SettingException only prints a
			 // message and leaves the settings manager value in place.
			 SettingRepository repos = SettingRepository.getRepository("VPM1SettingRepository");
			 repos.writeBoolean(key, last_rev.getState()); 
			 // Set the current user values int Global Setup Repository 
			 repos.commit();   
			 // Save as the stored value 
			 repos.saveRepository();   
		} catch (SettingException e) { 
			System.out.println("EnoviaVPM.ExtendedSelection.Criteria.LastRevision LOST");
		} 
	}
	
	public String getCriteriaOperator() {
		// Returns the join operator currently selected for saved queries.
		return CriteriaOperator.getSelectedItem();
	}
	
	private String getTypeIdentKey() {
		// Key order is alias, environment, driver, the same order buildEnvironmentDefinition uses
		// when registering types.
		return getIdentKey(Object.getSelectedItem(), Environment.getSelectedItem(), Driver.getSelectedItem());
	}
	private String getAttrIdentKey() {
		// Key order is alias then environment, the same order buildAttributeForCurrentObject uses
		// when registering attributes.
		return getIdentKey(Attribute.getSelectedItem(), Environment.getSelectedItem());
	}
	private String getIdentKey(String key1, String key2) {
		return key1+":"+key2;
	}
	private String getIdentKey(String key1, String key2, String key3) {
		// Joins with colons, for example Part:ENV1:drv; buildAttributeForCurrentObject reads the
		// second part back as the environment.
		return key1+":"+key2+":"+key3;
	}
	private void checkEnvLoaded(PEType currtype, String env) {
		trace.println("FilterDialog::checkEnvLoaded");
		boolean bool = false; 
		String envs [] = currtype.getEnvironmentListforthisType();      
		// Searches the type's known environments; a context is created only when the requested one
		// is missing.
		for (int i=0;i<envs.length;i++)
		{
			if (env.equals(envs[i]))
			{
				bool = true;
				break;
			}
		}
		if (!bool){
			trace.println(" Loading Environment = "+env); 	 		
			((EnvironmentIF2) currtype.getFrom().getEnvironmentIF()).createContext("CATCON","All",env);
		}
	}
	
    // Listener Mechanism
    public synchronized void addActionListener(ActionListener listener) {
        // Duplicate registrations are ignored, so a listener is called at most once per event.
        if(!myListeners.contains(listener)) {
            myListeners.addElement(listener);
        }
    }

    public synchronized void removeActionListener( ActionListener listener ) {
        myListeners.removeElement(listener);
    }

    private void fireActionEvent(ActionEvent event){
    	trace.println("FilterDialog::fireActionEvent");
        Vector listeners = null;
        synchronized(this) {
            // Dispatch runs over a copy taken under the lock, so listeners can add or remove
            // themselves while being notified.
            listeners = (Vector)myListeners.clone();         
        }
        for(int i = 0; i < listeners.size(); i++) {
            ((ActionListener)listeners.elementAt(i)).actionPerformed(event);
        }        
    }
	
	
	// Get the PEType name from its translated alias
	private String GetTypeNameForAlias(String str) {
		// Matches the alias in the currently selected environment, ignoring case, and returns the
		// first matching type name, or null when none matches.
		for(int i=0;i<petypes.length;i++){
			PEType t = petypes[i];
			String tmpAlias = t.getAlias(Environment.getSelectedItem());
			if ( tmpAlias.equalsIgnoreCase(str)) {
				return t.getName();
			}
        }
        return null;
	}

}
