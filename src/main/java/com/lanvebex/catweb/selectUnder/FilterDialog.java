/*
 * Modeless AWT dialog in which the user builds a list of query criteria (driver, environment,
 * object type, attribute, operator, operand) with cascading Choice lists and a Sheet table, then
 * hands them to registered listeners as CriteriaElement objects. A change to any Choice goes
 * through itemStateChanged into the build methods, which refill the dependent Choices and fill two
 * Hashtables keyed by colon-joined ident keys; GetSelectedType and GetSelectedAttribute read those
 * tables back. Sheet rows and v_query_criteria stay index-aligned through Add, Remove, RemoveAll,
 * preValuate and getQry. On OK the rows are stored in the DataSettingManager, and preValuate
 * restores them when the next dialog is built. An optional Save/Load pair writes and parses a text
 * query file made of '#'-headed groups.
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

public class FilterDialog
    extends Dialog
    implements ActionListener,
               ItemListener,
               WindowListener
{
    /**
     * Static so that the static swap helper can also write to it.
     */
    private static Trace trace = Trace.getInstance("selectUnder-FilterDialog");

    Frame    parent;
    /**
     * Never shown; it only serves as the owner Frame for the save and load FileDialogs.
     */
    Frame    queryLS               = new Frame();       
    private  QueryServices qryServices = null;
    /**
     * Starts true, so a dialog closed any way other than OK reports itself as aborted; only the OK
     * branch sets it to false.
     */
    boolean  abort                 = true;
    /**
     * Passed to the AttributeValue widget when it is created; nothing in this class ever sets it,
     * so it stays false.
     */
    private  boolean isAuthorizedAsHelp = false;

    private DataStructureDefinition dsd = null;
    private PEType petypes[];
    /**
     * Maps "alias:env:driver" keys to PEType objects. Entries accumulate across rebuilds and loads
     * and are never removed, so keys from earlier selections remain valid.
     */
    private Hashtable idToObjects = new Hashtable();
    /**
     * Maps "alias:env" keys to PEAttribute objects. The key has no type part, so if two types have
     * an attribute with the same alias in the same environment, the type built later replaces the
     * earlier entry.
     */
    private Hashtable currentObjectToAttribute = new Hashtable();

    /**
     * Set from the properties file and cleared again when the initial leaf's driver differs from
     * the fixed driver id; it controls the Load/Save buttons and the last-revision checkbox.
     */
    private boolean saveLoadRequired      = false;
    private boolean MaskRequired          = false;

    /**
     * Written as a header line at the top of a saved query file when last-revision is on; getQry
     * finds it by plain substring search.
     */
    private String  lastVersionCondStr    = new String("%USER;LASTREVISION;=;TRUE;;");
    /**
     * Same scheme as the last-revision header, used for the case-sensitive checkbox.
     */
    private String  CaseSensitiveCondStr  = new String("%USER;CASESENSITIVE;=;TRUE;;");
    /**
     * One CriteriaElement per Sheet row, in row order; getCriterias returns this live Vector, not
     * a copy.
     */
    private Vector  v_query_criteria      = new Vector(0);
    private Vector  myListeners           = new Vector();

    Choice		Driver;
    Choice		Environment;
    Choice		Object;
    Choice		Attribute;
    Choice		Operator;
    /**
     * Six columns, in this fixed order throughout the class: driver, environment, object alias,
     * attribute alias, operator display text, operand.
     */
    Sheet		Result2;

    CATOvalButton	Add;
    CATOvalButton	Remove, RemoveAll;
    CATOvalButton	Ok;
    CATOvalButton	cancel;
    CATOvalButton	save;
    CATOvalButton	load;
    Checkbox            last_rev;
    Label               last_rev_title;

    GridBagLayout	gridbag2;
    GridBagConstraints	constraints;
    DataSettingManager  dsm = null;
    /**
     * Holds OR or AND. The save branch writes it between criteria of a group, and
     * saveValues/preValuate persist it.
     */
    protected Choice    CriteriaOperator;
 
    /**
     * When true, operators come from the attribute itself (or default to WITH and =), and
     * Contains/Equals read from a file are mapped onto them.
     */
    private boolean DBTypeRequired = false;
 
    private AttributeValue myAttrValue = null;

    private Checkbox myCaseSensitive = null;

    String	Str_ok = PELanguage.getWidgetsString("OK");
    String	Str_cancel = PELanguage.getWidgetsString("CANCEL");
    String	Str_load = PELanguage.getWidgetsString("Load");
    String	Str_save = PELanguage.getWidgetsString("Save");

    String	Str_Search_Title = PELanguage.getWidgetsString("ExSelection_Title");
    String	Str_Search_Choose =PELanguage.getWidgetsString("ExSelection_Criteria");
    String	Str_Driver = PELanguage.getWidgetsString("ExSelection_Driver");
    String	Str_Environment = PELanguage.getWidgetsString("Environment");
    String	Str_Object = PELanguage.getWidgetsString("ExSelection_Object");
    String	Str_Attribute_Alias = PELanguage.getWidgetsString("Attribute_Alias");
    String	Str_Operator = PELanguage.getWidgetsString("Operator");
    String	Str_Operand = PELanguage.getWidgetsString("Operand");
    String	Str_Add = PELanguage.getWidgetsString("Add");
    String	Str_Remove = PELanguage.getWidgetsString("Remove");
    String	Str_Remove_All = PELanguage.getWidgetsString("Remove_All");
    String	str_Help_1 = "Criterias on the same Type of Objects are connected by a logical AND";
    String	str_Help_2 = "Criterias on differents Types of Objects are connected by a logical OR";
    String	str_contain = PELanguage.getWidgetsString("ExSelection_Contains");
    String	str_equal = PELanguage.getWidgetsString("ExSelection_Equals");
    String	Str_last_rev = PELanguage.getWidgetsString("Last_revision");
    String	Str_CaseSensitive = PELanguage.getWidgetsString("CaseSensitiveSelectUnder");

    /**
     * Order matters: flags are read first, then the widgets are created, the cascade is filled,
     * the layout is built, and finally saved criteria are restored.
     */
    public FilterDialog(Frame parent, PEType []pt, DataStructureDefinition d2, PELeaf initWindow) {
	super(parent,"",false);
        qryServices = new QueryServices();
        trace.println("FilterDialog::FilterDialog - leaf = " + initWindow.getName());

	boolean caseSensitiveRequired = false;
	try {
	    // Boolean.valueOf(null) returns false, so a missing key turns that feature off. Any
	    // failure is printed and leaves every flag false.
	    ExtendedProperties props = new ExtendedProperties("CDMAConfiguration.properties");
	    this.saveLoadRequired = Boolean.valueOf(props.getProperty("SaveLoadSelectUnderRequired")).booleanValue();
	    this.MaskRequired = Boolean.valueOf(props.getProperty("MaskRequired")).booleanValue();
	    this.DBTypeRequired = Boolean.valueOf(props.getProperty("DBTypeRequired")).booleanValue();
	    caseSensitiveRequired = Boolean.valueOf(props.getProperty("CaseSensitiveSelectUnderRequired")).booleanValue();
	} catch (Throwable e) {
	    e.printStackTrace();
	}
	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        // When the comparator returns 2 for the stored code level against this constant, attribute
        // masking is turned off whatever the properties say.
        if (versionComparator.compare(dsm.get("EnoviaVPM.VPM_CODE_LEVEL"), "01.05.08") == 2)
	{
	   MaskRequired = false;
	}	       	   	     
        // Save/load is kept only when the initial leaf's driver type id equals the fixed driver
        // literal, which getQry also writes into column 0 of every loaded row.
        if (this.saveLoadRequired==true){
           if (!initWindow.getType().getDriverTypeUuid().equals("Classic VPM1"))
               this.saveLoadRequired=false;
        }

	setTitle(Str_Search_Title);
	this.parent = parent;
	this.petypes = pt;
	this.dsd=d2;
	Ok= new CATOvalButton(Str_ok, false);
	Ok.addActionListener(this);
	cancel= new CATOvalButton(Str_cancel, false);
	cancel.addActionListener(this);
	save= new CATOvalButton(Str_save, false);
	save.addActionListener(this);
	load= new CATOvalButton(Str_load, false);
	load.addActionListener(this);

	GridBagLayout gridbag = new GridBagLayout();
	this.setLayout(gridbag);
	this.setBackground(PortalColors.getDialogBackground());
	this.setForeground(PortalColors.getColor("Dialog.Text"));
       	Insets DALInsets = new Insets(5, 5, 5, 5);

	BorderPanel BP = new BorderPanel();
	BP.setInternalInsets(DALInsets);
	BP.setDALBorder(Str_Search_Choose);

        gridbag2 = new GridBagLayout();
	BP.setLayout(gridbag2);
        constraints  = new GridBagConstraints();

	// Must run before the build calls below, because it creates the Choice fields, the Sheet and
	// myCaseSensitive that they use.
	Panel SCP = buildExtendedpanel();
	myCaseSensitive.setVisible(caseSensitiveRequired);
	// Fills the cascade from the top down; each step reads the selection the previous step just
	// produced (drivers, then environments of the first driver, then its objects, attributes,
	// operators and the value widget).
	buildDataStructureDefinition(dsd);
	buildDriverDefinition(Driver.getSelectedItem());
	buildEnvironmentDefinition(Driver.getSelectedItem(), Environment.getSelectedItem());
	String currentObject = getTypeIdentKey();
	buildAttributeForCurrentObject(currentObject);
	String strAttr = getAttrIdentKey();
	buildOperators(strAttr);
	buildValueForAttribute(strAttr); 

	    // The criteria panel sits in row 0 of the bordered panel's own GridBag; the constraints
	    // object is shared, so insets, fill and anchor are reset after each buildConstraints call.
	    buildConstraints(constraints,0,0,2,1,100,100);
            constraints.insets = new Insets(5, 5, 1, 5);  
            constraints.fill   = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag2.setConstraints(SCP, constraints);
	    BP.add(SCP);

	    // The bordered panel is row 1 of the dialog's GridBag; the button panel below goes in row
	    // 3, and nothing is placed in row 2.
	    buildConstraints(constraints,0,1,2,1,100,100);
            constraints.insets = new Insets(5, 5, 5, 5);  
            constraints.fill   = GridBagConstraints.BOTH;
	    constraints.anchor = GridBagConstraints.WEST;
	    gridbag.setConstraints(BP, constraints);
	    add(BP);

	    // Gives OK, Save and Load the same size as Cancel; a layout manager may still resize them.
	    Ok.setSize(cancel.getSize());
	    save.setSize(cancel.getSize());
	    load.setSize(cancel.getSize());

	    Panel BP2 = new Panel();
	// With save/load, Load/Save sit in a left-aligned flow panel and OK/Cancel in a right-aligned
	// one, side by side in a two-cell GridBag; otherwise only OK and Cancel are shown.
	if(saveLoadRequired )
	{
	    GridBagLayout gridbag3 = new GridBagLayout();
	    BP2.setLayout(gridbag3);

	    FlowLayout flowleft = new FlowLayout(FlowLayout.LEFT,10,10);
	    Panel loadsave = new Panel();
	    loadsave.setLayout(flowleft);
	    loadsave.add(load);
	    loadsave.add(save);

	    FlowLayout flowright = new FlowLayout(FlowLayout.RIGHT,10,10);
	    Panel okcancel = new Panel();
	    okcancel .setLayout(flowright);
	    okcancel .add(Ok);
	    okcancel .add(cancel);

	    buildConstraints(constraints,0,0,1,1,100,0);
            constraints.insets = new Insets(1,1,1,25);  
            constraints.fill   = GridBagConstraints.NONE;
	    constraints.anchor = GridBagConstraints.EAST;
	    gridbag3.setConstraints(loadsave, constraints);
	    BP2.add(loadsave);

	    buildConstraints(constraints,1,0,1,1,100,0);
            constraints.insets = new Insets(1, 25, 1,1);  
            constraints.fill   = GridBagConstraints.NONE;
	    constraints.anchor = GridBagConstraints.WEST;
	    gridbag3.setConstraints(okcancel, constraints);
	    BP2.add(okcancel);
	}
	else
	{
  	    FlowLayout flowright = new FlowLayout(FlowLayout.LEFT,10,10);
	    BP2.add(Ok);
	    BP2.add(cancel);
	    BP2.setLayout(flowright);
	}

	buildConstraints(constraints,0,3,1,1,100,0);
	constraints.insets = new Insets(10, 10, 10, 10);  
	constraints.fill   = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(BP2, constraints);
	add(BP2);

	// Routes the window close box through windowClosing, which acts as Cancel.
	addWindowListener(this);
	// Runs last because it fills the Sheet and repositions every Choice, overriding the defaults
	// chosen above.
	preValuate();
    }

    /**
     * Returns the live Vector, so later Add/Remove/Load actions on the dialog change what the
     * caller holds.
     */
    public Vector getCriterias() {
	trace.println("FilterDialog::getCriterias");
	return v_query_criteria;
    }

    public boolean hasAborted(){
	trace.println("FilterDialog::hasAborted = " + abort);
	return abort;
    }

    /**
     * Sets the grid cell, span and weights and zeroes internal padding; insets, fill and anchor
     * are left untouched, so callers set them after each call on the reused constraints object.
     */
    void buildConstraints(GridBagConstraints gbc, int gx, int gy,
			  int gw, int gh, int wx, int wy) {
	gbc.gridx = gx;			         gbc.gridy = gy;
	gbc.gridwidth  = gw;                     gbc.gridheight= gh;
	gbc.weightx    = wx;                     gbc.weighty   = wy;
	gbc.ipadx      = 0;                      gbc.ipady     = 0;
    }

    /**
     * Dispatches on the event source; only one branch runs per event.
     */
    public void actionPerformed(ActionEvent ae) {
	trace.println("FilterDialog::actionPerformed");


	// An action from the value widget is replaced by one that looks like an Add click, so
	// committing a value adds the criterion; the command text is never read.
	if (ae.getSource() == myAttrValue)
	{
	    ae = new ActionEvent(Add, ActionEvent.ACTION_PERFORMED, "toto" );
	}

	if (ae.getSource() == cancel) {

	    // Listeners get the cancel event first and are then dropped, so a hidden dialog sends no
	    // further events to them.
	    abort = true;
	    fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SelectUnderCancel"));
	    this.myListeners.removeAllElements();
	    hide();

	} else if (ae.getSource() == Ok) {

	    // Values are stored before listeners are notified, and abort becomes false so hasAborted
	    // reports success.
	    abort = false;
	    saveValues();
	    fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SelectUnder"));
	    this.myListeners.removeAllElements();
	    hide();

	} else if (ae.getSource() == save) {

	    trace.println("action performed : save");
	    // Save branch: each row becomes "env/type/rowIndex", the strings are sorted so equal
	    // env/type pairs sit together, and every group is written under a '#' header.
	    int   i, j;
	    int   fin;
	    String   env  ,typ;
	    Vector   vec   = new Vector();
	    Vector   temp =new Vector();
	    String   tempi="";
	    String   temp2="";

	    int lastrev = 0;
	    // Last-revision counts only when the checkbox is both enabled and checked.
	    if(last_rev.isEnabled())
		if(last_rev.getState())
		    	lastrev = 1;

	    fin = Result2.getNumRow();
	    // An empty table returns before any file dialog is shown.
	    if(fin==0)return;

	    // show() blocks until the user picks a file or cancels; on cancel getFile returns null and
	    // the branch returns.
	    FileDialog filed = new FileDialog(queryLS, "SAVE", FileDialog.SAVE);
	    filed.setFile("SelectUnder.qry");
	    filed.show();

	    String dirname = filed.getDirectory();
	    String filename = filed.getFile();
	    if (filename == null)
		return;
	    // The text after the last dot. With no dot, lastIndexOf gives -1, so the whole name is
	    // taken; that is not "qry", so the final check skips writing.
	    String fileextension = filed.getFile().substring(filed.getFile().lastIndexOf(".")+1,filed.getFile().length());

	    trace.println("nb = "+fin+"]");
	    // Example: environment E1, type PART at row 3 gives "E1/PART/3".
	    for (i=0; i<fin; i++) {
		trace.println("first loop i=["+i+"]");

		temp2 = ((CellString)Result2.getCell(1,i)).getText();
		temp2 = temp2 + "/";
		temp2 = temp2 + ((CellString)Result2.getCell(2,i)).getText();
		temp2 = temp2 + "/";
		temp2 = temp2 + i;
		vec.addElement(temp2);
	    }

	    // compareTo orders the row index as text, so "E1/PART/10" sorts before "E1/PART/2"; only
	    // the grouping of env and type matters to the loop below.
	    if (fin>1)
		sortBy(vec, 0, vec.size()-1);

	    // env and typ start as the first sorted entry's environment and type, so the first pass
	    // matches and writes the first header.
	    env= ((String) vec.elementAt(0)).substring(0, ((String) vec.elementAt(0)).indexOf("/"));
	    typ = ((String) vec.elementAt(0)).substring(((String) vec.elementAt(0)).indexOf("/")+1, ((String) vec.elementAt(0)).lastIndexOf("/"));

	    tempi="";
	    temp= new Vector();
	    j=0;

	    // Entries are sorted as "env/type/row"; a header line is emitted for each env/type group
	    for (i=0;i<vec.size();i++)
	    {
		trace.println("---------------------------------------");
		trace.println("second loop vec.size = ["+vec.size()+"]");
		trace.println("second loop i = ["+i+"]");
		trace.println("((String)vec.elementAt(i) = "+((String)vec.elementAt(i)));
		trace.println("env = "+env);
		trace.println("typ = "+typ);
		tempi = ((String) vec.elementAt(i)).substring(0, ((String) vec.elementAt(i)).indexOf("/"));
		trace.println("elementEnv = "+tempi);

		// When the environment or the type changes, the new value is stored and i-- makes the same
		// entry run again with j reset to 0, so its group gets a header.
		if(tempi.compareTo(env)==0)
		{
		    if (((String) vec.elementAt(i)).startsWith(env+"/"+typ+"/"))
		    {
			// The header is '#' followed by a fixed dotted prefix, the environment and the type;
			// getQry relies on this exact layout.
			temp2="#CDMA.CATCON." +env + "." + typ;
			if (j==0)
			    temp.addElement(temp2);

			// addQry turns the row index at the end of the entry into the line
			// "type;attribute;operator;value;;".
			temp2 = addQry(((String) vec.elementAt(i)).substring(((String) vec.elementAt(i)).lastIndexOf("/")+1));
			temp.addElement(temp2);

			// From the second criterion of a group on, the selected OR/AND follows each criterion
			// line. Example rows A, B, C give: header, A, B, OP, C, OP.
			j++;
			if (j>1)
			    temp.addElement(this.CriteriaOperator.getSelectedItem());
			
		    }
		    else
		    {
			typ = ((String) vec.elementAt(i)).substring(((String) vec.elementAt(i)).indexOf("/")+1, ((String) vec.elementAt(i)).lastIndexOf("/"));
			i--; j = 0;
		    }
		}
		else
		{
		    // A new environment is taken first; on the next pass the old type usually fails the
		    // startsWith test, which takes the new type and repeats the entry once more.
		    env = ((String) vec.elementAt(i)).substring(0, ((String) vec.elementAt(i)).indexOf("/"));
		    i--; j = 0;
		}
	    }

	    temp2 = "";
	    for (i=0;i<temp.size();i++)
		temp2 = temp2 + (String)(temp.elementAt(i))+"\n";

	    // The case-sensitive header is added after the last-revision one, so it ends up as the
	    // first line of the file.
	    if (lastrev == 1)
		temp2 = this.lastVersionCondStr+"\n"+temp2;

	    if (this.isCaseSensitive())
		temp2 = this.CaseSensitiveCondStr+"\n"+temp2;

	    // Nothing is written unless the chosen name ends in "qry" and some text was built.
	    if (fileextension.equals("qry") && temp2.length()>0)
		qryServices.saveQuery(dirname+filename,temp2);

	} else if (ae.getSource() == load) {

	    String path=null;
	    String temp="";

	    FileDialog filed = new FileDialog(queryLS, "LOAD", FileDialog.LOAD);
	    filed.show();
	    if (filed.getFile()!=null &&
		filed.getFile().substring(filed.getFile().lastIndexOf(".")+1,filed.getFile().length()).equals("qry")) {
		try{
		    FileInputStream fis = new FileInputStream(filed.getDirectory()+filed.getFile());
		    // aSize is never updated, so the loop runs until read returns -1; each pass replaces
		    // path with the text of the newest chunk read.
		    int aSize = fis.available();
		    while (aSize>0){
			byte[] upFile = new byte[aSize];
			int nSize = fis.read(upFile);
			if (nSize==-1)
			    break;
		        temp= new String(upFile);
		        path = temp;
		    }
		}catch (Exception e) {
		    e.printStackTrace();
		}
		getQry(path);
	    }

	} else if (ae.getSource() == Add) {
	    String myOperator = Operator.getSelectedItem();
           
	    String itemAttr = myAttrValue.getSelectedItem();

	    // Operators containing "NULL" take no operand, so the criterion is accepted with an empty
	    // value; any other operator needs a non-empty value.
	    boolean endWithNull = myOperator.indexOf("NULL")!=-1;
	    if (endWithNull || (itemAttr!=null && itemAttr.length()!=0)) {
		String itemvalue = "";
	
		if (endWithNull)
		    itemvalue="";
		else
		    itemvalue=itemAttr;

		// The type is resolved from the current object, environment and driver selection through
		// idToObjects.
		PEType p_obj = GetSelectedType(getTypeIdentKey());

		int count = 0;
	 
		// The localized Contains/Equals labels become the fixed names stored in ElementOfQuery,
		// while the Sheet keeps the displayed label.
		if (myOperator.equals(str_contain))
		    myOperator = "Contains";
		if (myOperator.equals(str_equal))
		    myOperator = "Equals";

		String strAttr = getAttrIdentKey();
		PEAttribute attr = GetSelectedAttribute(strAttr);
		ElementOfQuery eq = new ElementOfQuery(attr,myOperator,itemvalue);
            
		// Appended before the row is added, so the criterion index equals the new row index, which
		// is the old row count.
		v_query_criteria.addElement( new CriteriaElement(p_obj,eq));

		count = Result2.getNumRow();
		Result2.addRow();

		CellString cellt = new CellString(Driver.getSelectedItem());
		Result2.setCell(0,count, cellt);
		cellt = new CellString(Environment.getSelectedItem());
		Result2.setCell(1,count, cellt);
		cellt = new CellString(Object.getSelectedItem());
		Result2.setCell(2,count, cellt);
		cellt = new CellString(Attribute.getSelectedItem());
		Result2.setCell(3,count, cellt);
		cellt = new CellString(Operator.getSelectedItem());
		Result2.setCell(4,count, cellt);
		cellt = new CellString(itemvalue);
		Result2.setCell(5,count, cellt);

		Result2.preferredLayout();
		Result2.refresh();


	       	// Enables the last-revision checkbox when the added type's name equals the model type
	       	// literal or starts with DOC; Add never disables it.
	       	if(saveLoadRequired==true)
		{
		    String typeName = ((PELeaf)p_obj).getName();
		    if ((typeName.equals ("CATIA_MODEL"))||(typeName.startsWith("DOC")))
		    {
			last_rev.setEnabled(true);
			last_rev_title.setEnabled(true);
		    } 
		}
	    }

	} else if (ae.getSource() == Remove ) {
	    trace.println("\t ===> Remove");

	    // Uses the row of the last click, or row 0 when there has been none, and removes the same
	    // index from the criteria Vector to keep the two aligned.
	    int pos=0;
	    Point P = Result2.getClick();
	    if (P != null) {
		pos=P.y;
	    }

	    Result2.deleteRow(pos);
	    Result2.preferredLayout();
	    Result2.refresh();
	    v_query_criteria.removeElementAt(pos);
	    
	    // Rescans the remaining rows' object column for a qualifying type; setting i to max ends
	    // the loop at the first match.
	    if(saveLoadRequired==true)
	    {
            boolean last_rev_bol = false;
	    int max = Result2.getNumRow();

	    for (int i=0;i<max;i++)
	    {
			String str = ((CellString)Result2.getCell(2,i)).getText();
			trace.println(" \t str = "+str);
			if ((str.equals ("CATIA_MODEL"))||(str.startsWith("DOC")))
			{
			    last_rev_bol = true;
			    i = max;
			}	    
	    }
	    trace.println("\t last_rev.setEnabled = "+last_rev_bol);	    
	    last_rev.setEnabled(last_rev_bol);
	    last_rev_title.setEnabled(last_rev_bol);
	    }

	} else if (ae.getSource() == Result2 && ae.getActionCommand() != null && ae.getActionCommand().equals("Selection2")) {
	    selectCriteria(Result2.getClick().y);

	} else if (ae.getSource() == RemoveAll ) {
	    trace.println("\t ===> RemoveAll");
	    Result2.removeAllRows();
	    Result2.preferredLayout();
	    Result2.refresh();
	    v_query_criteria.removeAllElements();
	    // An empty table has no qualifying type, so the last-revision controls are disabled.
	    if(saveLoadRequired==true)
	    {
		last_rev.setEnabled(false);
		last_rev_title.setEnabled(false);
	    }
	}
    }

    /**
     * Returns null when the key was never registered by buildEnvironmentDefinition or getQry.
     */
    private PEType GetSelectedType(String label) {
	trace.println("FilterDialog::GetSelectedType");
	trace.println("input  = " + label);
	trace.println("PEType = " + (PEType)idToObjects.get(label));
	return (PEType)idToObjects.get(label);
    }

    /**
     * Returns null when no attribute was registered under the key by
     * buildAttributeForCurrentObject.
     */
    private PEAttribute GetSelectedAttribute(String label) {
	trace.println("FilterDialog::GetSelectedAttribute");
	trace.println("input       = " + label);
	trace.println("PEAttribute = " + (PEAttribute)currentObjectToAttribute.get(label));
	return (PEAttribute)currentObjectToAttribute.get(label);
    }

    /**
     * Puts row pos back into the editors. Out-of-range rows, including any position when the table
     * is empty, are ignored.
     */
    private void selectCriteria(int pos) {
	trace.println("FilterDialog::selectCriteria - pos = ["+pos+"]");

	int max = Result2.getNumRow();

	if (pos<0 || max<=0 || pos>max-1)
	    return;	

	String driverName = ((CellString)Result2.getCell(0,pos)).getText();
	String envName    = ((CellString)Result2.getCell(1,pos)).getText();
	String type       = ((CellString)Result2.getCell(2,pos)).getText();
	String attribute  = ((CellString)Result2.getCell(3,pos)).getText();
	String operator   = ((CellString)Result2.getCell(4,pos)).getText();
	String operand    = ((CellString)Result2.getCell(5,pos)).getText();

	trace.println(" ------------- selectCriteria / row = " + pos);
	trace.println("Driver   = " + driverName);
	trace.println("Env      = " + envName);
	trace.println("Type     = " + type);
	trace.println("AttAlias = " + attribute);
	trace.println("Operator = " + operator);
	trace.println("Operand  = " + operand);
	// Each select is followed by a hand-made ItemEvent because programmatic Choice.select does not
	// fire item events; each call rebuilds the next Choice so its item exists before it is
	// selected.
	Driver.select(driverName);
	itemStateChanged(new ItemEvent(Driver, ItemEvent.ITEM_STATE_CHANGED, driverName, ItemEvent.SELECTED));
	Environment.select(envName);
	itemStateChanged(new ItemEvent(Environment, ItemEvent.ITEM_STATE_CHANGED, envName, ItemEvent.SELECTED));
	Object.select(type);
	itemStateChanged(new ItemEvent(Object, ItemEvent.ITEM_STATE_CHANGED, type, ItemEvent.SELECTED));
	Attribute.select(attribute);
	itemStateChanged(new ItemEvent(Attribute, ItemEvent.ITEM_STATE_CHANGED, attribute, ItemEvent.SELECTED));
	Operator.select(operator);
	itemStateChanged(new ItemEvent(Operator, ItemEvent.ITEM_STATE_CHANGED, operator, ItemEvent.SELECTED));
	PEAttribute pattr = GetSelectedAttribute(getAttrIdentKey());
	String[] theValues = null;
			
	// Help values take precedence over authorized values; when neither is present the widget gets
	// null and the row's operand is preset.
	if ((pattr.getHelpValues()!=null)&&(pattr.getHelpValues().length!=0))
	    theValues=pattr.getHelpValues();
	else if ((pattr.getAuthorizedValues()!=null)&&(pattr.getAuthorizedValues().length!=0))
	    theValues=pattr.getAuthorizedValues();
	myAttrValue.initValues(pattr.getDBType(), Operator.getSelectedItem(), operand, theValues, null);
    }

    /**
     * Replaces the driver list with the ids from the structure definition.
     */
    private void buildDataStructureDefinition(DataStructureDefinition d2){
	trace.println("FilterDialog::buildDataStructureDefinitionOperand");
	Driver.removeAll();
	String[] drivers = d2.getDriverId();
	for (int i=0; i<drivers.length; i++) { 
	    Driver.add(drivers[i]);
	}
    }

    private void buildDriverDefinition(String driverTypeUuid){
	trace.println("FilterDialog::buildDriverDefinition");
	Environment.removeAll();
	String[] envs = dsd.getEnvsFor(driverTypeUuid);
	// Two reserved environment names are never offered.
	for (int i=0; i<envs.length; i++) {
	     if((!envs[i].equals("Static_VPM1")) && (!envs[i].equals("default")))
		Environment.add(envs[i]);
	}
    }

    /**
     * Only object names that match a PEType name are listed, and the loop stops at the first
     * match. Each listed alias is registered as "alias:env:driver" so the Object choice label maps
     * back to its type.
     */
    private void buildEnvironmentDefinition(String driverTypeUuid, String env){
	trace.println("FilterDialog::buildEnvironmentDefinition");
	Object.removeAll();

	String[] objects = dsd.getObjectsFor(driverTypeUuid,env);

	for (int i=0; i<objects.length; i++) {
	    for (int j=0; j<petypes.length; j++) {
		if (objects[i].equals(((PELeaf)petypes[j]).getName())) { 
		    String label = petypes[j].getAlias(env);
		    Object.add(label);
		    String identKey = getIdentKey(label, env, driverTypeUuid);
		    idToObjects.put(identKey, petypes[j]);
		    break;
		}
	    }
	}
    }

    /**
     * currentLabel is a type ident key. When it has more than two colon-separated parts, the
     * second is the environment, e.g. "Part:E1:D1" gives "E1"; otherwise the Environment choice is
     * used.
     */
    private void buildAttributeForCurrentObject(String currentLabel) {
	trace.println("FilterDialog::buildAttributeForCurrentObject - object = ["+currentLabel+"]");

	Attribute.removeAll();
	
	if (currentLabel!=null && currentLabel.length()!=0) {

	    PEType p_obj = GetSelectedType(currentLabel);
	    if (p_obj == null)
		return ;

	    String currtype = ((PELeaf)p_obj).getName();
	    trace.println(" currtype = "+currtype);

	    String env = Environment.getSelectedItem();
	    StringTokenizer st = new StringTokenizer(currentLabel,":");
	    if (st.countTokens()>2) {
		st.nextToken();
		env = st.nextToken();
	    }

	    trace.println(" Environment = " + env);
	   
	    PEAttribute[] attrs = p_obj.getAttributes(env);
	    String alias;
	    String identKey;
	    if (attrs!=null) {
		for (int i=0; i<attrs.length; i++) {
		    alias    = attrs[i].getAlias();
		    identKey = getIdentKey(alias, env);
		    try {       
			// With masking, visibility 0 keeps an attribute out of the list and other values give
			// its insert position; the attribute is still registered in the map below.
			if(this.MaskRequired)
			{
			   trace.println("attrs["+i+"] = "+ attrs[i].getAlias()+"("+attrs[i].getQueryVisibility()+")");
			   if(attrs[i].getQueryVisibility()!=0)
			       Attribute.insert(alias, attrs[i].getQueryVisibility());
			}
			else
			{
			   trace.println("attrs["+i+"] = "+attrs[i].getAlias());
			   Attribute.add(alias);
		   	}
			currentObjectToAttribute.put(identKey, attrs[i]);
		    }catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }

	    trace.println("return from buildAttributeForCurrentObject = "+currentObjectToAttribute.toString());
	}
    }

    private void buildOperators(String strAttr) {
	trace.println("FilterDialog::buildOperators - attribute = ["+strAttr+"]");

	// A null or empty key, or an unknown attribute, returns without touching the current operator
	// list.
	if (strAttr==null || strAttr.length()==0)
	    return ;
	  
	PEAttribute pattr = GetSelectedAttribute(strAttr);
	      
	if (pattr==null) return;
	String[] theOperators;
	theOperators = pattr.getOperators();
	this.Operator.removeAll();

	// Attribute-defined operators, falling back to WITH and =; without the flag only the localized
	// Contains/Equals pair is offered.
	if (this.DBTypeRequired)
	{
	    if (theOperators!=null && theOperators.length>0)
	    {
		for (int i=0; i<theOperators.length ;i++)
		{
		    this.Operator.add(theOperators[i]);
		}
	    }
	    else
	    {
		this.Operator.add("WITH");
		this.Operator.add("=");
	    }
	} 
	else
	{
	    this.Operator.add(str_contain);
	    this.Operator.add(str_equal);
	}
    }

    /**
     * Resets the value widget for the attribute's DB type and the current operator with no preset
     * operand, using help values first and authorized values otherwise.
     */
    private void buildValueForAttribute(String strAttr) {
	trace.println("FilterDialog::buildValueForAttribute - attribute = ["+strAttr+"]");

	if (strAttr==null || strAttr.length()==0)
	    return ;
	  
	PEAttribute pattr = GetSelectedAttribute(strAttr);
	      
	if (pattr==null) return;
	
	String[] theValues = null;
	if ((pattr.getHelpValues()!=null)&&(pattr.getHelpValues().length!=0))
	    theValues=pattr.getHelpValues();
	else if ((pattr.getAuthorizedValues()!=null)&&(pattr.getAuthorizedValues().length!=0))
	    theValues=pattr.getAuthorizedValues();
	myAttrValue.initValues(pattr.getDBType(), Operator.getSelectedItem(), null, theValues, null);
    }

    /**
     * Each selector rebuilds only what depends on it: driver → environments and below, environment
     * → objects and below, object → attributes and below, attribute → operators and value.
     */
    public void itemStateChanged(ItemEvent ie) {
	trace.println("FilterDialog::itemStateChanged");

	Object source = ie.getSource();
	if (source == Driver) {
	    buildDriverDefinition(Driver.getSelectedItem());
	    buildEnvironmentDefinition(Driver.getSelectedItem(), Environment.getSelectedItem());
	    String currentObject = getTypeIdentKey();
	    buildAttributeForCurrentObject(currentObject);
	    String strAttr = getAttrIdentKey();
	    buildOperators(strAttr);
	    buildValueForAttribute(strAttr); 
	}else if (source == Environment) {
	    trace.println("(Driver,Environment) = "+Driver.getSelectedItem()+", "+Environment.getSelectedItem());
	    buildEnvironmentDefinition(Driver.getSelectedItem(), Environment.getSelectedItem());
	    String currentObject = getTypeIdentKey();
	    buildAttributeForCurrentObject(currentObject);
	    String strAttr = getAttrIdentKey();
	    buildOperators(strAttr);
	    buildValueForAttribute(strAttr); 
	} else if (source == Object) {
	    String currentObject = getTypeIdentKey();
	    buildAttributeForCurrentObject(currentObject);
	    String strAttr = getAttrIdentKey();
	    buildOperators(strAttr);
	    buildValueForAttribute(strAttr); 
	} else if (source == Attribute) {
	    String strAttr = getAttrIdentKey();
	    buildOperators(strAttr);
	    buildValueForAttribute(strAttr); 
	} else if (source == Operator) {
	    // NULL-type operators leave the value widget as it is, because the widget is hidden below.
	    boolean endWithNull = Operator.getSelectedItem().indexOf("NULL")!=-1;
	    if (!endWithNull) {
		String strAttr = getAttrIdentKey();
		if(Operator.getSelectedItem().equals("BETWEEN"))
		{
   		    PEAttribute pattr = GetSelectedAttribute(strAttr);
		    String[] theValues = null;
		    if ((pattr.getHelpValues()!=null)&&(pattr.getHelpValues().length!=0))
			theValues=pattr.getHelpValues();
		    else if ((pattr.getAuthorizedValues()!=null)&&(pattr.getAuthorizedValues().length!=0))
			theValues=pattr.getAuthorizedValues();
		    myAttrValue.initValues(pattr.getDBType(), Operator.getSelectedItem(), null, theValues, null);
		}
		else
		{
		    buildValueForAttribute(strAttr); 
		}
    	    }

	}
	// Runs for every item event, including last-revision checkbox clicks, and hides the value
	// widget for operators of the form "IS ... NULL".
	String oper = Operator.getSelectedItem();
	boolean condition = oper.startsWith("IS ") && oper.endsWith(" NULL");
	((Component)myAttrValue).setVisible(!condition);
    }

    public boolean lastRevision() {
	// False when the checkbox was never created.
	boolean res = (last_rev == null)?false:last_rev.getState();
	trace.println("FilterDialog::lastRevision = "+res);
	return (res);
    }
    public boolean isCaseSensitive() {
	// True when the checkbox is missing; the constructor always creates it, so in practice this is
	// its state.
	boolean res = (myCaseSensitive == null)?true:myCaseSensitive.getState();
	trace.println("FilterDialog::isCaseSensitive = "+res);
	return (res);
    }
    public boolean getCancel()          {return abort; }
    /**
     * Fixed margins that AWT uses around the dialog's content.
     */
    public Insets getInsets()           {return new Insets(25, 15, 25, 15); }
    public void windowOpened(WindowEvent we) {}
    /**
     * Closing the window behaves exactly like clicking Cancel, including dropping listeners.
     */
    public void windowClosing(WindowEvent we) {
	actionPerformed(new ActionEvent(this.cancel, ActionEvent.ACTION_PERFORMED, "SelectUnderCancel"));
    }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    /**
     * North holds a 2×3 grid of selectors, Center the criteria Sheet, and South the
     * checkbox/operator panel beside the Add/Remove buttons.
     */
    private Panel buildExtendedpanel()
    {
	trace.println("FilterDialog::buildExtendedpanel");

	Color text = PortalColors.getColor("Textfield.Background");
	Color from = PortalColors.getColor("Textfield.Foreground");
       	Insets entryInsets = new Insets(5, 5, 5, 5);

	Panel pExtendedPanel = new Panel();
	pExtendedPanel.setLayout(new BorderLayout());
	GridBagConstraints gbc = new GridBagConstraints();

	Driver = new Choice();
	Driver.setForeground(from);
	Driver.setBackground(text);
	Driver.addItemListener(this);
	Environment = new Choice();
	Environment.setForeground(from);
	Environment.setBackground(text);
	Environment.addItemListener(this);
	Object = new Choice();
	Object.setForeground(from);
	Object.setBackground(text);
	Object.addItemListener(this);
	Attribute = new Choice();
	Attribute.setForeground(from);
	Attribute.setBackground(text);
	Attribute.addItemListener(this);
	Operator = new Choice();
	Operator.setForeground(from);
	Operator.setBackground(text);
	Operator.addItemListener(this);
        // Action events from the value widget are turned into Add by actionPerformed.
        myAttrValue = new AttributeValue();
	myAttrValue.setAuthorizedAsHelp(isAuthorizedAsHelp);
	myAttrValue.addActionListener(this);

	Panel p = new Panel();
	p.setLayout(new GridLayout(2,3));
	p.add(Driver);
	p.add(Environment);
	p.add(Object);
	p.add(getCradPanel(Attribute));
	p.add(getCradPanel(Operator));
	p.add(getCradPanel(myAttrValue)); 
	
	// Six columns are added in order; every getCell index in this class depends on that order.
	Result2 = new Sheet(0, 0);
        Result2.setMultiSelect(false);
        Result2.unsetModeLight();
        Result2.setGridFormat(0);
        Result2.setSelectionMode(1); 
        Result2.setLineTitleVisible(false);
        Result2.addActionListener(this);
        Result2.addColumn();
	CellString cellt = (CellString)Result2.getTitleColumn(0);	  cellt.setText(Str_Driver);
        Result2.addColumn();
	cellt = (CellString)Result2.getTitleColumn(1);	  cellt.setText(Str_Environment);
        Result2.addColumn();
	cellt = (CellString)Result2.getTitleColumn(2);	  cellt.setText(Str_Object);
        Result2.addColumn();
	cellt = (CellString)Result2.getTitleColumn(3);	  cellt.setText(Str_Attribute_Alias);
        Result2.addColumn();
	cellt = (CellString)Result2.getTitleColumn(4);	  cellt.setText(Str_Operator);
        Result2.addColumn();
	cellt = (CellString)Result2.getTitleColumn(5);	  cellt.setText(Str_Operand);

	Panel p2 = new Panel();
	p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
 
  	Add = new CATOvalButton(Str_Add, false);
	Add.addActionListener(this);

	Remove = new CATOvalButton(Str_Remove, false);
	Remove.addActionListener(this);

	RemoveAll = new CATOvalButton(Str_Remove_All, false);
	RemoveAll.addActionListener(this);

	Panel p3 = new Panel();
	FlowLayout f1 = new FlowLayout(FlowLayout.RIGHT, 10,10);
	p3.add(Add);
	p3.add(Remove);
	p3.add(RemoveAll);
	p3.setLayout(f1);

	Panel p4 = new Panel();
	GridBagLayout gridbag4 = new GridBagLayout();
	p4.setLayout(gridbag4);
	
	// The last-revision controls start disabled and are enabled only once a qualifying type is in
	// the table.
	last_rev  = new Checkbox();
	last_rev.addItemListener(this);
	last_rev_title=new Label(Str_last_rev);

	last_rev.setEnabled(false);
	last_rev_title.setEnabled(false);

	CriteriaOperator = new Choice();
        CriteriaOperator.setForeground(from);
        CriteriaOperator.setBackground(text);
	CriteriaOperator.addItem("OR");
	CriteriaOperator.addItem("AND");
	// OR is selected by default until preValuate or getQry picks another.
	CriteriaOperator.select(0);

	Panel p5 = new Panel(new FlowLayout(FlowLayout.RIGHT,10,10));
	myCaseSensitive = new Checkbox(Str_CaseSensitive,false);
	p5.add(myCaseSensitive);
	
	// The last-revision controls are visible only when save/load is enabled.
	last_rev_title.setVisible(saveLoadRequired);
	last_rev.setVisible(saveLoadRequired);
	p5.add(last_rev_title);
	p5.add(last_rev);
	p5.add(CriteriaOperator);

	buildConstraints(gbc,0,0,1,1,100,0);
 	gbc.insets = new Insets(0, 0,0, 10);  
        gbc.fill   = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gridbag4.setConstraints(p5, gbc);
	p4.add(p5);

	buildConstraints(gbc,3,0,1,1,100,0);
	gbc.insets = new Insets(0, 10, 0, 0);
	gbc.fill   = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	gridbag4.setConstraints(p3, gbc);
	p4.add(p3);

	pExtendedPanel.add("North",p);
	pExtendedPanel.add("Center",Result2);

	pExtendedPanel.add("South",p4);
	
	return(pExtendedPanel);
    }

    /**
     * Puts the component above an empty label in a 2×1 grid, so the attribute, operator and value
     * cells match the two-row selector grid.
     */
    private Panel getCradPanel(Component c) {
	Panel p1 = new Panel();
	p1.setLayout(new GridLayout(2, 1));
	p1.add(c);
	p1.add(new Label(""));
	return p1;
    }

    /**
     * Stores every row under the prefix, e.g. row 0 gives keys "...Criteria.0.Driver" to
     * "...Criteria.0.Operand", plus a row count, case-sensitivity and the OR/AND choice.
     */
    private void saveValues()  {      
	trace.println("FilterDialog::saveValues");

	if (dsm==null) 
	    dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

	String prefix = "EnoviaVPM.ExtendedSelection.Criteria.";

	int max = Result2.getNumRow();
	dsm.set(prefix + "Count", (new Integer(max)).toString());

	for (int i=0; i<max; i++) {
            CellString drv  = (CellString)Result2.getCell(0, i);
            CellString env  = (CellString)Result2.getCell(1, i);
            CellString type = (CellString)Result2.getCell(2, i);
            CellString attr = (CellString)Result2.getCell(3, i);
            CellString op   = (CellString)Result2.getCell(4, i);
            CellString val  = (CellString)Result2.getCell(5, i);

	    dsm.set(prefix+i+".Driver", drv.getText());
	    dsm.set(prefix+i+".Env", env.getText());
	    dsm.set(prefix+i+".Type", type.getText());
	    dsm.set(prefix+i+".AttAlias", attr.getText());
	    dsm.set(prefix+i+".Operator", op.getText());
	    dsm.set(prefix+i+".Operand", val.getText());
	}
	
	dsm.set(prefix + "CaseSensitive", (new Boolean(this.isCaseSensitive())).toString());
	// Last revision is stored only with save/load, and is also written to the settings repository
	// as the new default.
	if (this.saveLoadRequired)
	{
	    String lastRevisionStr = (new Boolean(last_rev.getState())).toString();
	    dsm.set(prefix + "LastRevision", lastRevisionStr);
	    saveDefautLastRevision();
	}

	// The extra dot gives a key ending "Criteria..CriteriaOperator"; preValuate reads the same
	// key, so the two match.
	dsm.set(prefix+".CriteriaOperator", CriteriaOperator.getSelectedItem());
    }

    /**
     * Rebuilds the Sheet and criteria from the keys saveValues wrote. With no stored count it
     * returns early, skipping the OR/AND and case-sensitive restore.
     */
    private void preValuate() {
	trace.println("FilterDialog::preValuate");
	
	if (dsm==null) 
	    dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	// The checkbox state comes from the stored default before any row is read.
	if(this.saveLoadRequired)
	    this.last_rev.setState(getDefaultStoredLastRevision());
	
	String prefix = "EnoviaVPM.ExtendedSelection.Criteria.";

	int nbrow = 0;
	String nbstr = dsm.get(prefix + "Count");
	if(nbstr == null || nbstr.length() == 0)
	   {
           return;
           }

	try {
	    nbrow       = (new Integer(nbstr)).intValue();
        } catch ( Exception e) { 
            System.out.println("Not able to get EnoviaVPM.ExtendedSelection.Criteria.Count");
            e.printStackTrace();
            nbrow = 0;
        }

	trace.println(" nbrow = "+nbrow);

	String   driverName, envName, type, attr, op, val;
	String   str;
	boolean lastRevisionOpt = false;
	for (int i=0; i<nbrow; i++) {
	    driverName = dsm.get(prefix+i+".Driver");
	    envName    = dsm.get(prefix+i+".Env");
	    type       = dsm.get(prefix+i+".Type");
	    attr       = dsm.get(prefix+i+".AttAlias");
	    op         = dsm.get(prefix+i+".Operator");
	    val        = dsm.get(prefix+i+".Operand");

	    if (trace.getActive()) {
		str = driverName + ":"+envName+":"+type+":"+attr+":"+op+":"+val;
		trace.println(" Criteria("+i+") = "+str);
	    }
	    Result2.addRow();
	    Result2.setCell(0, i, new CellString(driverName));
	    Result2.setCell(1, i, new CellString(envName));
	    Result2.setCell(2, i, new CellString(type));
	    Result2.setCell(3, i, new CellString(attr));
	    Result2.setCell(4, i, new CellString(op));
	    Result2.setCell(5, i, new CellString(val));

	    // The cascade is rebuilt for each stored row so that its type and attribute keys exist in
	    // both maps before the criterion is built.
	    buildDriverDefinition(driverName);
	    buildEnvironmentDefinition(driverName, envName);
	    // The stored type is the Object choice alias, so the key matches what
	    // buildEnvironmentDefinition registered.
	    String identKey = getIdentKey(type, envName, driverName);
	    buildAttributeForCurrentObject(identKey);
	    String strAttr = getIdentKey(attr, envName);
	    buildOperators(strAttr);
	    buildValueForAttribute(strAttr); 
	    PEType p_obj = GetSelectedType(identKey);
	    String tempOp = op;
	    String myOperator = tempOp;

	    if (tempOp.equals(str_contain))
		myOperator = "Contains";
	
	    if (tempOp.equals(str_equal))
		myOperator = "Equals";

	    ElementOfQuery eq = new ElementOfQuery(GetSelectedAttribute(strAttr),myOperator,val);
	    v_query_criteria.addElement( new CriteriaElement(p_obj,eq));

	    if ((type.equals ("CATIA_MODEL"))||(type.startsWith("DOC")))
		lastRevisionOpt = true;
	}

        Result2.preferredLayout();
        Result2.refresh();
	// Leaves the selectors showing the last restored row.
	if (nbrow>0) {
            selectCriteria(nbrow-1);
	}

	if (this.saveLoadRequired)
	{
	    // The stored flag is applied only when some restored row qualifies; otherwise the default
	    // set above stays and the checkbox stays disabled.
	    if (lastRevisionOpt) {
		last_rev.setEnabled(lastRevisionOpt);
		last_rev_title.setEnabled(lastRevisionOpt);

		str = dsm.get(prefix+"LastRevision");
		trace.println("\t "+prefix+"LastRevision = "+str);
		boolean strBool = ((str!=null && str.equals("true"))?true:false);
		if (strBool)
		    last_rev.setState(true);
		else
		    last_rev.setState(false);
	    }
	}
	str = dsm.get(prefix+".CriteriaOperator");
	this.CriteriaOperator.select(str);

	str = dsm.get(prefix+"CaseSensitive");
	// A missing value means case-insensitive.
	this.myCaseSensitive.setState((str!=null)?(new Boolean(str)).booleanValue():false);
    }

    /**
     * Groups row indices by environment and only traces the result, leaving all state unchanged.
     * Example envs A, B, A: temp becomes [A, A, B] and temp2 becomes [0, 2, 1].
     */
    public void trie()
    {
        trace.println("FilterDialog::trie");

        String    tempi  ="";
        int       index  = 0;
        int       fin    = 0;
        Vector    temp   = new Vector();
        Vector    temp2  = new Vector();

        fin = Result2.getNumRow();
        tempi=((CellString)Result2.getCell(1,0)).getText();
	trace.println(" _____________env = "+((CellString)Result2.getCell(1,0)).getText());
        temp.addElement(tempi);
        temp2.addElement(new Integer(0));

        for (int i=1;i<fin;i++) {
            tempi=((CellString)Result2.getCell(1,i)).getText();
	    trace.println(" ____tempi = "+tempi);
            if(!(temp.contains(tempi)))
            {
                temp.addElement(tempi);
                temp2.addElement(new Integer(i));
            }
            else
            {
                index= temp.indexOf(tempi);
                temp.insertElementAt(tempi,index);
                temp2.insertElementAt(new Integer(i),index+1);
            }
        }

        tempi=temp.toString();
        trace.println("_________"+tempi);
        tempi=temp2.toString();
        trace.println("_________"+tempi);
    }

    /**
     * In-place quicksort of Strings by compareTo over the inclusive range left..right, with the
     * middle element as pivot.
     */
    public void sortBy(Vector vec, int left, int right) {
	trace.println("FilterDialog::sortBy");

        int i = left; 
        int j = right; 
        if (right > left) { 
            String pivot = (String) vec.elementAt((left + right) / 2); 
            // Scans inward from both ends, swapping entries on the wrong side of the pivot, then
            // recurses on the two parts that remain.
            while (i <= j) { 
                while (i < right && ((String)vec.elementAt(i)).compareTo(pivot) < 0 ) 
		    i++; 
                while (j > left && ((String)vec.elementAt(j)).compareTo(pivot) > 0) 
		    j--; 

		if (i <= j) { 
                    swap(vec, i, j);
                    i++; 
                    j--; 
                } 
	    }

            if (left < j) 
		sortBy (vec, left, j); 
            if (i < right) 
		sortBy (vec, i, right);

        }
    } 

    private static void swap(Vector vec, int i, int j) {
	trace.println("FilterDialog::swap");

        Object t = vec.elementAt(i); 
        vec.setElementAt(vec.elementAt(j), i); 
        vec.setElementAt(t, j); 
    }

    /**
     * pos is the row index written at the end of each save-branch entry. It builds
     * "typeName;attributeName;operator;value;;" from that row.
     */
    public String addQry (String pos) {
	trace.println("FilterDialog::addQry ["+pos+"]");
	
	int position=new Integer(pos);
	String env="";
	String typ    = ((CellString)Result2.getCell(2, position)).getText();
	String   attr = ((CellString)  Result2.getCell(3, position)).getText();
	String   op   = ((CellString)  Result2.getCell(4, position)).getText();
	String   val  = ((CellString)  Result2.getCell(5, position)).getText();

	PELeaf pleaf = null;
	// The table alias is mapped back to a type name using getAlias() with no environment. There is
	// no break, so the last matching type wins; with no match the alias itself is written.
	for (int i=0; i< petypes.length; i++) {
	    if( petypes[i].getAlias().equals(typ))
		pleaf = (PELeaf)petypes[i];
	}
	if (pleaf != null) {
	    typ = pleaf.getName();
	    trace.println(" addQry / obj = "+typ);
	}

	trace.println("= :"+typ+";"+attr+";"+op+";"+val+";;");
	// The attribute key uses the currently selected environment, not the row's. The text before
	// the first dot is dropped, e.g. "PART.NAME" gives "NAME".
	String identkey=getIdentKey(attr, Environment.getSelectedItem());
	if (GetSelectedAttribute(identkey)!=null) {
	    String attr2 = (GetSelectedAttribute(identkey)).getName();
	    trace.println("attr2 :"+attr2);
	    attr = attr2.substring(attr2.indexOf(".")+1, attr2.length());
	    trace.println("attr3 :"+attr);
	}
	env = typ+";"+attr+";"+op+";"+val+";;";
	return(env);
    }

    /**
     * Replaces the table and criteria with the contents of a saved query text.
     */
    public void getQry (String qry) {
	trace.println("FilterDialog::getQry ["+qry+"]");

	if(qry==null || qry.length()==0)return;
	
	String temp   ="";
	String temp2  ="";
	String temp3  ="";
	String temp4  ="";
	String temp5  ="";
	
	String op1="OR";
	
	boolean lastRev = false;
	if(qry.indexOf(this.lastVersionCondStr)!=-1){
	    	lastRev = true;
    	}

	boolean caseSensitive = false;
	if(qry.indexOf(this.CaseSensitiveCondStr)!=-1){
	    	caseSensitive = true;
    	}
	    
	// When a header line is present, everything before the first '#' is removed so that the header
	// is not read as a group.
	if (lastRev || caseSensitive){
	   qry = qry.substring(Math.max(0,qry.indexOf("#")));
	}

	if (this.myCaseSensitive != null)
	    this.myCaseSensitive.setState(caseSensitive);

	// Last-revision is reset and re-enabled only by a qualifying criterion below.
	last_rev.setState(false);
	last_rev.setEnabled(false);
	last_rev_title.setEnabled(false);

	v_query_criteria.removeAllElements();
	Result2.removeAllRows();

	CellString cellt;

	StringTokenizer st, st2;
	// Each '#' block is a group: one header line, then criterion lines and OR/AND lines.
	st = new StringTokenizer(qry, "#");

	while (st.hasMoreTokens()) {
	    temp     = st.nextToken();
	    trace.println("___________temp :"+temp);

	    st2 = new StringTokenizer(temp, "\n");
	    while (st2.hasMoreTokens()) {
		temp2=st2.nextToken();
		trace.println("___________line :"+temp2);
		
		if (temp2.startsWith("CDMA")) {
		    // Skips the 12 characters of the fixed header prefix; the environment is the text up
		    // to the last dot, e.g. "<prefix>E1.PART" gives "E1".
		    temp4 = temp2.substring(12, temp2.lastIndexOf(".")); 
		} else if ((temp2.equals("OR"))||(temp2.equals("AND"))) {
		    // The last OR/AND line seen is the one selected at the end.
		    op1 = temp2;
		}else {
		    // Line format: type;attribute;operator;value;;
		    temp3 = temp2.substring(0, temp2.indexOf(";"));
		    // Example "PART;NAME;Equals;abc;;": temp3 becomes PART, temp5 becomes NAME, op becomes
		    // Equals and val becomes abc.
		    temp2 = temp2.substring(temp2.indexOf(";")+1, temp2.length());
		    temp5 = temp2.substring(0, temp2.indexOf(";"));
		    
		    String typ_alias = temp3;
		    PEType currobj = null;
		    
		    for (int i=0; i< petypes.length;i++) {
			// An exact name match wins; otherwise the first type whose name starts with it is used.
			if(((PELeaf)petypes[i]).getName().equals(temp3)) {
			    currobj = petypes[i];
			    break;
			}
			if(currobj == null && ((PELeaf)petypes[i]).getName().startsWith(temp3))
			    currobj = petypes[i];
		    }

		    if (currobj!=null) {
		        // The environment context is created if the type does not list it yet, so that the
		        // attributes below can be read.
		        checkEnvLoaded(currobj, temp4);
			typ_alias = currobj.getAlias(temp4);
			trace.println(" PEType Name = "+((PELeaf)currobj).getName()+" ("+typ_alias+" in "+temp4+")");

			PEAttribute []attx = currobj.getAttributes(temp4);

			String fullAttrName, attrName;
			for (int i=0; i<attx.length; i++) {
			    fullAttrName = attx[i].getName();
			    attrName = fullAttrName.substring(fullAttrName.indexOf(".")+1);
			    trace.println("\t  fullAttrName("+i+") = "+fullAttrName+",  attrName = "+attrName+",  attr = "+temp5);
			    
			    // The file's short attribute name is replaced by the alias shown in the table;
			    // setting i to attx.length ends the loop.
			    if(attrName.equals(temp5)) {
				temp5 = attx[i].getAlias();
				i=attx.length;
			    }
			}
		    }

		    String rest = temp2.substring(temp2.indexOf(";")+1, temp2.length());
		    String op = rest.substring(0, rest.indexOf(";"));
			
		    // With DB types the file's Contains/Equals become the WITH/= operators offered by
		    // buildOperators.
		    if (op.equals("Contains") && this.DBTypeRequired)
			op="WITH"; 
		    		    		
		    if (op.equals("Equals") && this.DBTypeRequired)
			op="=";

		    rest = rest.substring(rest.indexOf(";")+1, rest.length());
		    String val = "";
		    // When no closing semicolon is found, the rest of the line is the value.
		    if (rest.indexOf(";")!=-1)
			val = rest.substring(0, rest.indexOf(";"));
		    else
			val = rest;

		    int count = 0;
		    count = Result2.getNumRow();
		    Result2.addRow();

		    // Loaded rows always get the fixed driver literal in the driver column.
		    cellt = new CellString("Classic VPM1");
		    Result2.setCell(0,count, cellt);
		    cellt = new CellString(temp4);
		    Result2.setCell(1,count, cellt);
		    cellt = new CellString(typ_alias);
		    Result2.setCell(2,count, cellt);
		    cellt = new CellString(temp5);
		    
		    Result2.setCell(3,count, cellt);
		    cellt = new CellString(op);
		    Result2.setCell(4,count, cellt);
		    cellt = new CellString(val);
		    Result2.setCell(5,count, cellt);

		    Result2.preferredLayout();
		    Result2.refresh();

		    String identKey = getIdentKey(typ_alias, temp4, "Classic VPM1");
		    // The type is registered under the loaded key, so lookups work even though the Object
		    // choice was not rebuilt for this environment.
		    if (currobj != null)
			idToObjects.put(identKey, currobj);
		    trace.println("GetSelectedType(" +identKey+ ") = " + GetSelectedType(identKey));
		    PEType currType = GetSelectedType(identKey);
		    String currAttxKey = getIdentKey(temp5, temp4);
		    
		    // Fills currentObjectToAttribute for this type and environment, which the attribute
		    // lookup on the next line needs; it also refills the Attribute choice.
		    buildAttributeForCurrentObject(identKey);
		    ElementOfQuery eq = new ElementOfQuery(GetSelectedAttribute(currAttxKey), op, val);
		    
		    v_query_criteria.addElement( new CriteriaElement(currType, eq));

		    // Qualifying types enable the checkbox and apply the header's last-revision flag.
		    if ((temp3.startsWith("CATIA_MODEL") )||(temp3.startsWith("DOC")))
		    {	
			last_rev.setEnabled(true);
			last_rev_title.setEnabled(true);
			last_rev.setState(lastRev);
	    	    }
		}
	    }

	}


 	CriteriaOperator.select(op1);

 
    } 
    /**
     * Uses the stored setting when it is exactly "true" or "false". Otherwise it reads the default
     * from the settings repository, caches it in the setting manager and applies it; a
     * SettingException gives false.
     */
    private boolean getDefaultStoredLastRevision()
    {
	trace.println("FilterDialog::getDefaultStoredLastRevision");
	String prefix = "EnoviaVPM.ExtendedSelection.Criteria.";
	String nameRev = prefix+"LastRevision";
	
	String str = dsm.get(nameRev);
	if (str==null || (!str.equals("true") && !str.equals("false")))
	{
	    SettingRepository vpm1Repository;
	    try {
		vpm1Repository = SettingRepository.getRepository("VPM1SettingRepository");
		boolean vpm1Value = vpm1Repository.readBoolean(nameRev);
		this.last_rev.setState(vpm1Value);
		str = (new Boolean(vpm1Value)).toString();
		dsm.set(nameRev, str);
		return (vpm1Value);
	    } catch (SettingException e1) {
	  	return (false);
	    } 
	} 
      else
            return ((str!=null && str.equals("true"))?true:false);
    }
    /**
     * Stores the checkbox state in the setting manager and the repository; commit runs before
     * saveRepository, and a repository failure is only printed.
     */
    private void saveDefautLastRevision()
    {
	String prefix = "EnoviaVPM.ExtendedSelection.Criteria.";
        String nameRev = prefix+"LastRevision";
	String lastRevisionStr = (new Boolean(last_rev.getState())).toString();
	dsm.set(nameRev, lastRevisionStr);
	SettingRepository vpm1Repository;
	try {
		vpm1Repository = SettingRepository.getRepository("VPM1SettingRepository");
		vpm1Repository.writeBoolean(nameRev,last_rev.getState());
		vpm1Repository.commit();
		vpm1Repository.saveRepository();
	} catch (SettingException e1) {
	     	System.out.println(nameRev+" LOST");	      	
	}
    }

    public String getCriteriaOperator()
    {
        return this.CriteriaOperator.getSelectedItem();
    }

    /**
     * Example: object "Part", environment "E1", driver "D1" give "Part:E1:D1", the key used in
     * idToObjects.
     */
    private String getTypeIdentKey() {
	return getIdentKey(Object.getSelectedItem(), Environment.getSelectedItem(), Driver.getSelectedItem());
    }

    /**
     * Example: attribute "Name" in "E1" gives "Name:E1", the key used in currentObjectToAttribute.
     */
    private String getAttrIdentKey() {
	return getIdentKey(Attribute.getSelectedItem(), Environment.getSelectedItem());
    }

    private String getIdentKey(String attr, String env) {
	return attr+":"+env;
    }

    private String getIdentKey(String attr, String env, String driver) {
	return attr+":"+env+":"+driver;
    }

    /**
     * Creates a context for env only when the type's environment list does not already contain it.
     */
    private void checkEnvLoaded(PEType currType, String env) {
	trace.println("FilterDialog::checkEnvLoaded");
	boolean load = false;
	PEType currobj = currType;
	String[] envs = currobj.getEnvironmentListforthisType();
	for (int k=0; k < envs.length; k++) {
	    if (env.equals(envs[k])) {
		load = true;
		break;
	    }
	}

	if (!load) {
	    trace.println(" Loading Environment = "+env);
	    ((EnvironmentIF2)((PELeaf)currobj).getFrom().getEnvironmentIF()).createContext("CATCON", "All", env);
	}
    }

    /**
     * A listener that is already registered is ignored, so each is notified once per event.
     */
    public synchronized void addActionListener(ActionListener l) {
	if (myListeners.contains(l))
	    return ;
        myListeners.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        myListeners.removeElement(l);
    }

    /**
     * The list is copied under the lock and dispatched outside it, so listeners can add or remove
     * themselves during notification without affecting this pass.
     */
    private void fireActionEvent(ActionEvent event) {
	trace.println("FilterDialog::fireActionEvent");
        Vector targets;
        synchronized (this) {
            targets = (Vector)myListeners.clone();
        }
	ActionListener target = null;
        for (int i = 0; i < targets.size(); i++) {
            target = (ActionListener)targets.elementAt(i);
            target.actionPerformed(event);
        }
    }
}
