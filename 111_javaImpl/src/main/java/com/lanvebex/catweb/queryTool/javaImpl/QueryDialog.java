/*
 * An AWT panel for building a query on a root object type in an environment, running it through a
 * querySession and showing the returned leaves in a sortable, multi-select Sheet. The constructor
 * reads configuration flags and localized labels, then buildpanel lays out the widgets.
 * buildobjectcouldqueried must run next: it fills the type list and, for the first type, calls
 * setReport, setEnvironment and setQueryType. actionPerformed and itemStateChanged dispatch on the
 * event source. Submit turns the form into a String or an ElementOfQuery[] through setXMLQuery and
 * getQuery, then either pages through executeQueryPage or shows every answer through
 * DisplayResultPanel. Shared fields tie these paths together: rootTypes, indexTypeSelected,
 * currentEnvironment, actuel (the card shown), query2 (condition rows mirrored by Result2) and
 * ResultNode.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATComboBox;
import com.lanvebex.catweb.base.awt.CATTextArea;
import com.lanvebex.catweb.base.awt.DialogButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.collections.ComparatorFactory;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEResultSet;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.helpers.ApplicationMenuHelper;
import com.lanvebex.catweb.misc.panel.Cell;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.GiverPopup;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.queryTool.descriptor.querySession;
import com.lanvebex.portalapplications.reporting.Query;
import com.lanvebex.portalapplications.reporting.Report;
import com.lanvebex.portalapplications.reporting.ReportManager;
import com.lanvebex.portalapplications.reporting.ReportSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;



/**
 * One object is both view and controller: it registers itself as listener on nearly every widget
 * it creates, so each handler first tests which source fired. GiverPopup supplies the result
 * sheet's context menu. DisplayIF lets messages reach the answer label while this panel is
 * registered as the current display.
 */
class QueryDialog extends Panel implements ActionListener, PropertyChangeListener, ItemListener, GiverPopup, DisplayIF, MouseListener {


	/**
	 * Diagnostic channel; every trace line of this panel goes here, some with an explicit level
	 * argument.
	 */
	private static Trace queryTrace = Trace.getInstance("QuerySession");

	/**
	 * Environment interface of the selected type's driver, stored only by setEnvironment's
	 * non-type-driven branch; while null, the instanceof test in the environment handler is false.
	 */
	private EnvironmentIF myEIF;
	/**
	 * Root-capable reference types kept by buildobjectcouldqueried; the environment handler
	 * rebuilds rootTypes from them.
	 */
	private Vector myRefTypes;

	/**
	 * Read from TypeDrivenRequired: only the value "false", in any case, turns it off. It decides
	 * whether type names are put in the object combo and which of the type and environment rows
	 * comes first.
	 */
	private boolean myTypeDriven = true;

	/**
	 * True only when TypeDrivenWithAllEnvRequired is "true"; setEnvironment then lists every
	 * environment of the driver instead of the type's own list.
	 */
	private boolean myQueryWithAllEnv = false;

	/**
	 * Logon user name, read before buildpanel because the lock2 checkbox label embeds it.
	 */
	private String user = "";
	
	/**
	 * Settings source for the code-level comparisons and for the simple-query values read back by
	 * restore.
	 */
	DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer
			.get("DataSettingManager");
	/**
	 * Invisible parent frame for the FileDialogs opened by save and load.
	 */
	Frame queryLS = new Frame();

	private String texte = null;
	
	protected String loadedText = null;

	/**
	 * Attributes of the type last loaded by setType in its environment; setXMLQuery compares their
	 * aliases with the condition rows.
	 */
	protected PEAttribute[] attNew = null;

	/**
	 * Attribute family prefix: the part of the first attribute name before its first '.', or the
	 * type name when that name has no dot.
	 */
	String attName1 = null;

	/**
	 * Second attribute family: the prefix of the first attribute whose prefix differs from
	 * attName1, or attName1 itself when all share one.
	 */
	String attName2 = null;

	/**
	 * Starts from the configuration flag but is re-read before Submit and Add and then forced
	 * false when the code-level comparison returns 2 or the selected type comes from another
	 * driver. It decides whether the family operators, Run-from-file item and option checkboxes
	 * take part.
	 */
	boolean xmlQueryRequired = false;
	/**
	 * Re-read in setType and showResultNodeInSheet; when true, attribute visibility ranks order
	 * the attribute combo and the result columns.
	 */
	boolean MaskRequired = false;
	
	/**
	 * Not changed in this class, so setXMLQuery returns 4 whenever the simple-search card is
	 * shown.
	 */
	boolean queryClashRequired = true;
    /**
     * Adds the two lock checkboxes to the button row when xml mode rebuilds it.
     */
    boolean QueryLockRequired = false;
	/**
	 * Result of getCancel: set true by Cancel, and false by OK, a double click on a result or
	 * Append.
	 */
	boolean abort = true;
	/**
	 * Result of getAppend: true only after Append hid the panel with a selection, false after OK
	 * or a double click.
	 */
	boolean append_value = false;
	
	/**
	 * Handed to AttributeValueComponent; the Attribute handler switches it off for attributes that
	 * have synonym values.
	 */
	boolean isAuthorizedAsHelp = true;


	/**
	 * Flow row under the condition sheet; buildPanelAO empties and refills it for each type.
	 */
	Panel panel12;

	Label labobjectcouldbequeried;
	CATComboBox objectcouldbequeried;
	Label label_environment;
	CATComboBox choice_environment;
	CATComboBox choice_environmentGP;
	Label labTypeofQuery;
	CATComboBox TypeofQuery;
	TextField StringSearch;

	DialogButton submit;

	/**
	 * Border panel holding the part AND/OR choice (part2/part3), titled with the left family
	 * alias.
	 */
	BorderPanel panel13;

	/**
	 * Holds paste4, the operator between the two families.
	 */
	Panel panel14;

	/**
	 * Border panel holding the document AND/OR choice (doc2/doc3), titled with the right family
	 * alias.
	 */
	BorderPanel panel15;

	/**
	 * The states of lastRevision, lock1 and lock2 are copied into trailing option elements by
	 * getQuery and restored from marker lines by load.
	 */
	Checkbox lastRevision;
	Checkbox filterPSN;
	/**
	 * Checking lock2 also checks lock1, and clearing lock1 clears lock2 (see itemStateChanged), so
	 * lock2 set implies lock1 set.
	 */
	Checkbox lock1;
	Checkbox lock2;
	/**
	 * Operator for the simple search; in xml mode it is sent as "SIMPLE|" followed by the chosen
	 * item.
	 */
	CATComboBox opForSimpleQuery;
	DialogButton load;
	DialogButton save;
	
	/**
	 * Report row, visible only when EnableReporting is "true".
	 */
	BorderPanel reportPanel;
	Label labelChoiceReport;
	CATComboBox choiceReport;
	
	
	 DialogButton addReport , addQuery;
		 

	Label paste1;

	Checkbox paste2;

	Checkbox paste3;

	CATComboBox paste4;

	Label part1;

	Checkbox part2;

	Checkbox part3;

	Label doc1;

	Checkbox doc2;

	Checkbox doc3;

	/**
	 * Result sheet; getResultSelection turns its selected rows into indices into ResultNode.
	 */
	Sheet Result;

	DialogButton ok;
	DialogButton append;
	DialogButton cancel;

	Label WildCard;

	Panel extpanel;
	/**
	 * Main query form; buildGetParentResult takes it off the scrolled panel and puts panel10GP in
	 * its place.
	 */
	BorderPanel panel10;

	/**
	 * Button row; starts with Submit alone and is rebuilt in xml mode with the checkboxes, Load
	 * and Save.
	 */
	Panel panel110;

	/**
	 * Single GridBagConstraints reused for every layout step of buildpanel; buildConstraints
	 * resets position, size and weights only, so insets, fill and anchor are set again each time.
	 */
	GridBagConstraints constraints;
	GridBagLayout gridbag10, gridbag19, gridbag0;

	/**
	 * Environment chooser used only in GetParent mode; built by buildpanel but added only by
	 * buildGetParentResult.
	 */
	BorderPanel panel10GP;
	/**
	 * Every parent found in GetParent mode across all environments; updateGetParentResult filters
	 * it by the environment chosen.
	 */
	PELeaf[] GetParentANS;

	CATComboBox Attribute;

	CATComboBox Operator;

	/**
	 * Operator last chosen; the Operator handler compares it with the new one to detect a move to
	 * or from BETWEEN.
	 */
	String currentOperator;

	/**
	 * Value editor; initValues refills it from the operator, the help values and the authorized or
	 * synonym values.
	 */
	AttributeValueComponent sValue;

	DialogButton Add;

	/**
	 * Card container: "first" is the simple search, "second" the extended conditions (panel112)
	 * and "third" the loaded file text (panel113).
	 */
	Panel panel992;

	CardLayout card992;

	/**
	 * Condition sheet with alias, operator and operand columns; rows are added in step with
	 * query2, so row r and element r describe the same condition.
	 */
	Sheet Result2;

	DialogButton RemoveAll;

	DialogButton Remove;

	/**
	 * Type last passed to setType; GetSelected resolves attribute aliases against it.
	 */
	PEType SofQuery;

	String actuel2;

	/**
	 * Condition elements in Result2 order. getQuery appends trailing option elements to it, which
	 * setXMLQuery and the Remove handler strip again before reuse.
	 */
	Vector query2;

	/**
	 * Name of the card shown: "first", "second" or "third"; most handlers branch on it.
	 */
	String actuel;

	Panel panel112;

	BorderPanel panel111;

	BorderPanel panel117;
	BorderPanel panel119;

	/**
	 * Message label written by setText, which DisplayIF callers reach through print.
	 */
	Label answer = new Label();
	
	/**
	 * Types listed in objectcouldbequeried; the environment handler rebuilds both in the same
	 * sorted order so combo item k names rootTypes[k].
	 */
	PEType[] rootTypes;

	/**
	 * Leaves shown in Result; replaced by every display path.
	 */
	PELeaf[] ResultNode;

	PELeaf[] ChosenNodes;

	/**
	 * Per-column sort direction, flipped on each header click and reset to false whenever the
	 * columns are rebuilt.
	 */
	boolean[] colonne;

	ElementOfQuery[] query;

	/**
	 * Environment used for attribute lookup and for queries, passed through toSwitchEnvironment by
	 * most writers.
	 */
	String currentEnvironment;

	/**
	 * When it equals the preferred-query value compared in setQueryType, a type supporting both
	 * query kinds opens on the extended card.
	 */
	String PreferredQuery;

	/**
	 * Non-empty when a caller supplied a uuid: Submit then sends the simple search through
	 * getQuery(4), and getQuery(1) adds a "clash" element.
	 */
	String clashUuid;

	/**
	 * Status-message sink for every handler; constructed with this panel.
	 */
	DriverServicesImpl dcchosen;

	/**
	 * Query session; set through setQuerySession before a query can run, as every execution path
	 * tests it or calls it.
	 */
	querySession qS = null;

	/**
	 * The fixed labels PAST/PART/DOC and AND/OR are set without translation; AND/OR also serve as
	 * operands of the family-operator elements and as paste4 items.
	 */
	String Str_past;

	String Str_part;

	String Str_doc;

	String Str_and;

	String Str_or;

	String Str_ok;

	String Str_cancel;

	String Str_Query_Title;

	String Str_From;

	String Str_Object;

	String Str_Query_Type;

	String Str_Result_How_To;

	String Str_Search_String;

	String Str_Extended_Query;

	String Str_Define_Query;

	String Str_Wildcard;

	String Str_Submit;

	String Str_LastRevision;

	String Str_FilterPSN;

	String Str_Lock1;

	String Str_Lock2;

	String Str_Load;

	String Str_Save;

	String Str_NoValid;

	String Str_NoResult;
	
	String Str_Report ;
	String Str_Reporting ;
	String Str_ChoiceReport ;
	String Str_NoReport ;
	String Str_AddQuery ;

	String Str_Append;
	
	String Str_Type;

	String Str_Define_Condition;

	String Str_Attribute_Alias;

	String Str_Construct_Query;

	String Str_Add;

	String Str_Operator;

	String Str_Operand;

	String Str_Remove;

	String Str_Remove_All;

	String Str_Object_to_Query;

	String Str_Environment_to_Search;

	String Str_TypeofQuery;

	String Str_Selaresult;

	String Str_NoObjQuery;

	String Str_enterValue;

	String Str_NoMatchingNode;

	String Str_AnswersNotDisplayed;
	
	String Str_IdentifyAttributes;
	
	String Str_Searchempty;
	
	String Str_objectsFound;

    String Str_badExt;
    
    String Str_saveFailed ;
    
    BorderPanel display_option = null;

	CATComboBox numberPerPage = null;

	Checkbox CheckOptionAll = null;
	Checkbox CheckOptionPage = null;

	Panel numberOfPage = null;

	Panel listOfPages = null;

    /**
     * Page labels shown per block by buildCursorPanel.
     */
    int MAX_CURSOR_PAGE = 10;

	/**
	 * Lower bound for the page size parsed from numberPerPage.
	 */
	int MIN_RESULT_PAGE  = 1;
	/**
	 * Index into rootTypes of the type being queried, -1 until Submit or setType reads the combo;
	 * Save, Add and the report buttons index rootTypes with it.
	 */
	int indexTypeSelected = -1;
	/**
	 * Clickable page labels of the current pager; removeCursorPanel detaches this listener from
	 * them.
	 */
	Label[] cursorLabel = null;
	boolean displayOptions = false;

	/**
	 * First node index shown; showResultNodeInSheet writes node i into sheet row i -
	 * start_selection.
	 */
	int start_selection = 0;

	/**
	 * Criteria, type and environment of the last paged query, kept so a page change or page-size
	 * change can call executeQueryPage with nulls.
	 */
	Object store_criteria   = null;
	String store_env        = null;
	PEType store_type       = null;

	String Str_DisplayOptions;

	String Str_DisplayOptionAll;

	String Str_DisplayOptionPage;

	String Str_DisplayOptionPage10;

	String Str_DisplayOptionPage20;

	String Str_DisplayOptionPage30;

	private String Str_RunFromFile;

	private String Str_FileLoaded;

	/**
	 * Query parsed from a run-from-file .qry; DefineQueryFromFile adds _toSearch and _peType, and
	 * ExecuteQueryFromFile reads them.
	 */
	private Hashtable hQueryFromFile;

	/**
	 * Card "third": a border titled with the loaded file name and the read-only text of that file.
	 */
	private Panel panel113;

	private TextArea TxtQueryFromFile;

	
	
	boolean displayReport = false;


	/**
	 * Panel inside the Scroller that receives every section of the dialog; it is built with a
	 * reference to this panel.
	 */
	private Panel myScrolledPanel = new QueryDialogClosure(this);


	/**
	 * The order matters: flags and labels are read first because buildpanel, called last, uses
	 * them for the Run-from-file item, the row order and the lock label. A failure while reading
	 * configuration is printed and leaves the defaults in force.
	 */
	public QueryDialog()
	{

		try {
			ExtendedProperties extendedProperties = new ExtendedProperties(
					"CDMAConfiguration.properties");
			// Inner try so that a failure reading the first two flags still lets the type-driven
			// and reporting flags be read.
			try {
				
				xmlQueryRequired = Boolean.valueOf(
						extendedProperties.getProperty("XMLQueryRequired"))
						.booleanValue();
				
				QueryLockRequired = Boolean.valueOf(
						extendedProperties.getProperty("QueryLockRequired"))
						.booleanValue();
				
			} catch (Throwable t) {
				t.printStackTrace();
			}
			String tmp = extendedProperties.getProperty("TypeDrivenRequired");
			// Absent, or any value other than "false", keeps type-driven mode on.
			if (tmp == null) {
				myTypeDriven = true;
			} else {
				if (tmp.toLowerCase().equals("false")) {
					myTypeDriven = false;
				} else {
					myTypeDriven = true;
				}
			}

			String tmp2 = extendedProperties.getProperty(
					"TypeDrivenWithAllEnvRequired");
			if (tmp2 == null) {
				myQueryWithAllEnv = false;
			} else {
				if (tmp2.toLowerCase().equals("true")) {
					myQueryWithAllEnv = true;
				} else {
					myQueryWithAllEnv = false;
				}
			}
			
            String tmp3 = extendedProperties.getProperty("EnableReporting");
            // Only "true", in any case, enables reporting; an absent key leaves it off.
            if(tmp3 != null){
			if (tmp3.toLowerCase().equals("true")) {
				displayReport = true;
			}}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		String currentVPMLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
		
		user = CommonSupport.getLogonEvent().getUserName();

		// When versionComparator returns 2 for the configured level against 01.05.06, xml mode is
		// off whatever the file says; Submit and Add repeat this test.
		if (versionComparator.compare(currentVPMLevel, "01.05.06") == 2) {
			xmlQueryRequired = false;
		}

		Str_past = "PAST";

		Str_part = "PART";

		Str_doc = "DOC";

		Str_and = "AND";

		Str_or = "OR";

		Str_ok = PELanguage.getWidgetsString("OK");

		Str_cancel = PELanguage.getWidgetsString("CANCEL");

		Str_Query_Title = PELanguage.getWidgetsString("Query_Title");

		Str_From = PELanguage.getWidgetsString("from");

		Str_Object = PELanguage.getWidgetsString("Object");

		Str_Query_Type = PELanguage.getWidgetsString("Query_Type");

		Str_Result_How_To = PELanguage.getWidgetsString("Result_How_To");

		Str_Search_String = PELanguage.getWidgetsString("Search_String");

		Str_Extended_Query = PELanguage.getWidgetsString("Extended_Query");

		Str_Define_Query = PELanguage.getWidgetsString("Define_Query");

		Str_Wildcard = PELanguage.getWidgetsString("Wildcard");

		Str_Submit = PELanguage.getWidgetsString("Submit");

		Str_LastRevision = PELanguage.getWidgetsString("Last_Version/Revision");

		Str_FilterPSN = PELanguage.getWidgetsString("FilterPSN");

		Str_Lock1 = PELanguage.getWidgetsString("LockedObject");

		Str_Lock2 = PELanguage.getWidgetsString("ByUser");

		Str_Load = PELanguage.getWidgetsString("Load");

		Str_Save = PELanguage.getWidgetsString("Save");
		
		Str_Report = PELanguage.getWidgetsString("Report");
		Str_Reporting = PELanguage.getWidgetsString("Reporting");
		Str_ChoiceReport = PELanguage.getWidgetsString("ChoiceReport");
		Str_NoValid = PELanguage.getWidgetsString("NoValid");
		Str_NoResult = PELanguage.getWidgetsString("NoResult");
		Str_NoReport = PELanguage.getWidgetsString("NoReport");
		Str_AddQuery = PELanguage.getWidgetsString("AddQuery");

		Str_Append = PELanguage.getWidgetsString("Append");
		
		Str_Type = PELanguage.getWidgetsString("Type");

		Str_Define_Condition = PELanguage.getWidgetsString("Define_Condition");

		Str_Attribute_Alias = PELanguage.getWidgetsString("Attribute_Alias");

		Str_Construct_Query = PELanguage.getWidgetsString("Construct_Query");

		Str_Add = PELanguage.getWidgetsString("Add");

		Str_Operator = PELanguage.getWidgetsString("Operator");

		Str_Operand = PELanguage.getWidgetsString("Operand");

		Str_Remove = PELanguage.getWidgetsString("Remove");

		Str_Remove_All = PELanguage.getWidgetsString("Remove_All");

		Str_Object_to_Query = PELanguage.getWidgetsString("Object_to_Query");

		Str_Environment_to_Search = PELanguage.getWidgetsString(
				"Environment_to_Search");

		Str_TypeofQuery = PELanguage.getWidgetsString("TypeofQuery");

		Str_Selaresult = PELanguage.getMessagesString("Selaresult");

		Str_NoObjQuery = PELanguage.getMessagesString("NoObjQuery");

		Str_enterValue = PELanguage.getMessagesString("enterValue");

		Str_NoMatchingNode = PELanguage.getMessagesString("NoMatchingNode");

		Str_AnswersNotDisplayed = PELanguage.getMessagesString(
				"AnswersNotDisplayed");

		Str_IdentifyAttributes = PELanguage.getMessagesString(
				"IdentifyAttributes");

		Str_Searchempty = PELanguage.getMessagesString("Searchempty");
		
		Str_objectsFound = PELanguage.getMessagesString("ObjectsFound");

		Str_badExt = PELanguage.getMessagesString("BadExt");
		
		Str_saveFailed = PELanguage.getMessagesString("SaveFailed");

		Str_DisplayOptions = PELanguage.getWidgetsString("display_options");

		Str_DisplayOptionAll = PELanguage.getWidgetsString("display_option_all");

		Str_DisplayOptionPage = PELanguage.getWidgetsString("display_option_page");

		Str_DisplayOptionPage10 = "10";

		Str_DisplayOptionPage20 = "20";

		Str_DisplayOptionPage30 = "30";

		Str_RunFromFile = PELanguage.getWidgetsString("RunQueryFromFile");

		Str_FileLoaded = PELanguage.getWidgetsString("QueryFileLoaded");

		// Non-null starting values let setQueryType's equals and getQuery's length checks run
		// before buildobjectcouldqueried sets them.
		currentOperator = "";
		PreferredQuery = new String("");

		clashUuid = new String("");

		query2 = new Vector(0);
		query = new ElementOfQuery[0];

		dcchosen = new DriverServicesImpl(this);

		buildpanel();
	}


	public void setQuerySession(querySession qs)
	{
		qS = qs;
	}

	/**
	 * Switches the panel to parent-listing mode: the form and report rows give way to an
	 * environment chooser, the parents are grouped by environment, and only those in one
	 * environment are shown. Example: parents in A, B, A make the chooser [A, B] with A selected
	 * and the sheet showing the first and third parent.
	 */
	public void buildGetParentResult(PELeaf refNode, PELeaf[] aList)
	{
		// Parent mode uses the non-xml type list path in buildobjectcouldqueried.
		xmlQueryRequired = false;
		
		myScrolledPanel.remove(panel10);
		myScrolledPanel.remove(reportPanel);

		GridBagConstraints c = new GridBagConstraints();


		buildConstraints(c, 0, 0, 2, 1, 100, 0);
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;

		gridbag0.setConstraints(panel10GP, c);
		myScrolledPanel.add(panel10GP);

		PEType selType = refNode.getType();
		String nodeUuid = refNode.getUuid().toFullString();
		String nodeEnv = refNode.getUuid().getEnv();

		// Criteria string sent to the session when the caller passed no parents, e.g.
		// "((GETPARENT)(" + the node's full uuid + "))".
		String xmlQuery = new StringBuffer().append("((GETPARENT)(").append(
				nodeUuid).append("))").toString();
		
		// Lists only the node's own type, so rootTypes[0] is that type, and lets setEnvironment
		// pick currentEnvironment before setType loads its attributes.
		buildobjectcouldqueried(new PEType[] { refNode.getType() }, null);
		if (myTypeDriven)
			setType(selType, currentEnvironment);
		
		// The session is asked only when the caller supplied an empty list.
		if (qS != null && aList.length == 0)
			aList = qS.ExtractData(xmlQuery, selType, nodeEnv);		
		
		Vector envsToSearch = new Vector();
		Vector partsInTheGoodEnvs = new Vector();
		
		GetParentANS = new PELeaf[aList.length];
		int selected = 0;		
		// With no parents the node's own environment is the single chooser entry; otherwise the
		// first parent's environment becomes the one displayed.
		if (aList.length == 0) {
			envsToSearch.addElement(nodeEnv);			
		} else {
			nodeEnv = aList[0].getUuid().getEnv();
		}
		
		// Each environment is listed once in first-seen order; the sheet gets only parents from
		// nodeEnv, while GetParentANS keeps every parent for later filtering.
		for(int i = 0; i< aList.length;i++) {
			String currentEnv = aList[i].getUuid().getEnv();
			if (!envsToSearch.contains(currentEnv)) {
				envsToSearch.addElement(currentEnv);
				if (currentEnv.equals(nodeEnv))
					selected = i;
			}
			if (currentEnv.equals(nodeEnv))
				partsInTheGoodEnvs.addElement(aList[i]);
			GetParentANS[i] = aList[i];
		}
		
		PELeaf[] aList2 = new PELeaf[partsInTheGoodEnvs.size()];
		partsInTheGoodEnvs.copyInto(aList2);
		
		
		for (int i = 0; i < envsToSearch.size(); i++) {
			choice_environmentGP.addItem((String) envsToSearch.elementAt(i));
		}
		choice_environmentGP.select(selected);
		DisplayResultPanel(0, aList2, selType);		
		
        Result.Computescroll(); 
        Result.preferredLayout();        
		Result.refresh();
		
		// The count covers parents in every environment, not only the ones displayed.
		dcchosen.setText(new StringBuffer().append(aList.length).append(" result(s) found for ").append(refNode.getNodeIdentifyingString()).toString());
	}

	/**
	 * Shows the stored parents of one environment; the sheet type is taken from GetParentANS[0],
	 * so at least one parent must have been stored.
	 */
	private void updateGetParentResult(String anEnv) {		
		Vector toDisplay = new Vector();
		for(int i = 0; i < GetParentANS.length;i++) {
			if (GetParentANS[i].getUuid().getEnv().equals(anEnv)) {
				toDisplay.addElement(GetParentANS[i]);
			}
		}
		PELeaf[] parentsToDisplay = new PELeaf[toDisplay.size()];
		toDisplay.copyInto(parentsToDisplay);
		
		DisplayResultPanel(0, parentsToDisplay, GetParentANS[0].getType());		
		Result.Computescroll();
		Result.preferredLayout();
		Result.refresh();
	}

	/**
	 * Same as the three-argument form with no uuid, which keeps the current clashUuid.
	 */
	public void buildobjectcouldqueried(PEType[] refTypes, String preferredQuery)
	{
		buildobjectcouldqueried(refTypes, preferredQuery, null);
	}

	/**
	 * Fills the object combo with the root-capable types and initializes report, environment and
	 * query kind from the first one. A null uuid leaves the earlier clashUuid in place.
	 * refTypes[0] must exist, and its driver decides whether xml mode survives.
	 */
	public void buildobjectcouldqueried(PEType[] refTypes,
			String preferredQuery, String uuid)
	{	

		if (uuid != null)
			clashUuid = uuid;
		queryTrace.println("\n\n \t >> myTypeDriven = " + myTypeDriven
				+ ", myQueryWithAllEnv = " + myQueryWithAllEnv + "\n\n");

		PELeaf refType = (PELeaf) refTypes[0];


		// Reset so setEnvironment and setQueryType start from the generic environment name.
		currentEnvironment = "default";


		if (!refType.getFrom().getName().equals("Classic VPM1")) {
			xmlQueryRequired = false;
		}

		if (preferredQuery != null) {
			PreferredQuery = preferredQuery;
		} else {
			PreferredQuery = new String("");
		}


		myRefTypes = new Vector();
		// Without xml mode every root-capable type is listed; with it, the two
		// configuration-handler types are skipped and the alias PEOPLE is shown as PERSON.
		if (!xmlQueryRequired) {
			for (int index = 0; index < refTypes.length; index++) {
				if (refTypes[index].CanbeRoot()) {
					myRefTypes.addElement(refTypes[index]);

					queryTrace.println("\t >> 1. refType[" + index + "] = "
							+ ((PELeaf) refTypes[index]).getName()
							+ ", alias = " + refTypes[index].getAlias());
					if (myTypeDriven) {
						String currentDriver = ((PELeaf) refTypes[index])
								.getFrom().getName();
						String newItem = refTypes[index].getAlias();
						// Driver names of one character are not appended; alias PART from driver
						// D2 gives "PART", the localized word for from, then "D2".
						if (currentDriver.length() != 1) {
							newItem = newItem + " "
									+ Str_From
									+ " "
									+ currentDriver;
						}

						// Items are added in myRefTypes order, so combo item k names rootTypes[k]
						// whenever type-driven mode fills the combo.
						objectcouldbequeried.addItem(newItem);
					}
				}
			}
		} else {
			for (int index = 0; index < refTypes.length; index++) {
				if (refTypes[index].CanbeRoot()) {

					if (((PELeaf) refTypes[index]).getName().equals(
							"CONFIG_HANDLER")
							||
							((PELeaf) refTypes[index]).getName().equals(
									"TEMP_CONFIG_HANDLER")) {
						continue;
					}

					myRefTypes.addElement(refTypes[index]);

					queryTrace.println("\t >> 2. refType[" + index + "] = "
							+ ((PELeaf) refTypes[index]).getName()
							+ ", alias = " + refTypes[index].getAlias());
					if (myTypeDriven) {
						String intTypeAlias = refTypes[index].getAlias();
						if (intTypeAlias.equals("PEOPLE")) {
							intTypeAlias = "PERSON";
						}

						String currentDriver = ((PELeaf) refTypes[index])
								.getFrom().getName();
						String newItem = null;
						if (currentDriver.length() != 1) {
							newItem = intTypeAlias + " "
									+ Str_From
									+ " "
									+ currentDriver;
						} else {
							if (!((PELeaf) refTypes[index]).getName().equals(
									"PEOPLE")) {
								newItem = intTypeAlias;
							}
						}

						objectcouldbequeried.addItem(newItem);
					}
				}
			}
		}
		// rootTypes mirrors myRefTypes; when it is empty nothing else is set up and the combos
		// keep their previous content.
		rootTypes = new PEType[myRefTypes.size()];
		myRefTypes.copyInto(rootTypes);

		if (rootTypes.length == 0) {
			return;
		}

		setReport(rootTypes[0]);
		
		// An index below zero makes type-driven per-type mode select the last environment of the
		// type.
		if (myTypeDriven) {
			setEnvironment(rootTypes[0], -1);
		} else {
			setEnvironment(rootTypes[0], -1);
		}
		setQueryType(rootTypes[0]);

		// In xml mode the button row is rebuilt with the option checkboxes, the lock boxes if
		// enabled, Load, Save and Submit, and placed in the cell of the old row.
		if (xmlQueryRequired) {

			panel119.setVisible(true);
			panel10.remove(panel110);

			panel110 = new Panel();
			FlowLayout f2 = new FlowLayout(FlowLayout.RIGHT, 10, 10);

			panel110.add(lastRevision);
			panel110.add(filterPSN);

            if (QueryLockRequired) {
                panel110.add(lock1);
                panel110.add(lock2);
            }

			panel110.add(load);
			panel110.add(save);
			panel110.add(submit);
			panel110.setLayout(f2);
			buildConstraints(this.constraints, 1, 4, 1, 1, 0, 0);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.NONE;
			this.constraints.anchor = GridBagConstraints.EAST;
			gridbag10.setConstraints(panel110, this.constraints);
			panel10.add(panel110);
			panel10.validate();
		}
	}

	public void print(String s)
	{
		setText(s);
	}

	/**
	 * Resizing the label to its preferred size before validating keeps a longer message from being
	 * clipped.
	 */
	public void setText(String s)
	{
		answer.setText(s);
		answer.setSize(answer.getPreferredSize());
		validate();
	}

	/**
	 * Dispatches on the source of the event: Cancel, result selection (OK or double click),
	 * Append, Save, Submit or Enter in the search field, the two report buttons, the condition
	 * buttons Add, Remove and Remove All, and Load.
	 */
	public void actionPerformed(ActionEvent evt) {
		boolean force = false;
		// Cancel marks the dialog as aborted and hides it; callers read getCancel afterwards.
		if (evt.getSource() == cancel) {
			abort = true;
			hide();
		} else if ((evt.getSource() == Result) || (evt.getSource() == ok)) {

			// The result sheet fires with the command "DoubleClick"; the OK button counts as a
			// click too.
			boolean clicked = evt.getActionCommand().equals("DoubleClick") ||
					evt.getSource() == ok;
			if (clicked) {
				abort = false;
				Point thePoint = Result.getClick();
				// No clicked cell yet: ask for a selection instead of reading rows.
				if (thePoint == null) {
					dcchosen.setText(Str_Selaresult);
					return;
				}
				int theRow = thePoint.y;
				// A title click from OK (negative row) does nothing; only a double click on a
				// title sorts.
				if ((theRow < 0) && (evt.getSource() != ok)) {
					// click on a column title sorts the result sheet
					int columnClicked = thePoint.x;
					Result.Sort(columnClicked, colonne[columnClicked]);
					colonne[columnClicked] = !colonne[columnClicked];
				} else if (theRow >= 0) {
					// Selected rows become ChosenNodes, each tagged with the hasToBeRestored
					// property, and are bookmarked into the project; the dialog stays open.
					int[] indices = getResultSelection();

					if (indices.length != 0) {
						ChosenNodes = new PELeaf[indices.length];

						for (int i = 0; i < indices.length; i++) {
							ChosenNodes[i] = ResultNode[indices[i]];
							ChosenNodes[i].putInternalProperty(
									"hasToBeRestored",
									"true");

						}
						append_value = false;
						// One node goes to the single-node bookmark call, several to the array
						// form.
						if (ChosenNodes.length == 1) {
							CommonSupport.addBookmarkInProject (ChosenNodes[0]);
						} else {
							CommonSupport.addBookmarkInProject (ChosenNodes);
						}
						return;
					}
				}
			}
		}
		else if (evt.getSource() == append) {
			// Append collects the selected rows into ChosenNodes, sets append_value and hides the
			// panel; a missing click or a title row returns without change.
			abort = false;

			Point thePoint = Result.getClick();
			if (thePoint == null) {
				dcchosen.setText(Str_Selaresult);
				return;
			}

			int theRow = thePoint.y;
			if (theRow < 0) {
				return;
			}
			int[] indices = getResultSelection();

			if (indices.length != 0) {
				ChosenNodes = new PELeaf[indices.length];

				for (int i = 0; i < indices.length; i++) {
					ChosenNodes[i] = ResultNode[indices[i]];
				}

				append_value = true;
				hide();
				return;
			} else {
				return;
			}
		}
		else if (evt.getSource() == save) {
			// Save needs indexTypeSelected from an earlier Submit or setType. The file is not
			// written here: the criteria plus a trailing SAVE element carrying the full path are
			// handed to the session's ExtractData.
			ElementOfQuery[] searchSave;

			PEType selType = rootTypes[indexTypeSelected];

			FileDialog fd = new FileDialog(queryLS, "SAVE", FileDialog.SAVE);
			fd.setFile("LastQuery.qry");
			fd.show();
			String directory = fd.getDirectory();
			String fileName = fd.getFile();
			if (fileName == null) {
				return;
			}
			// Extension is the text after the last '.': "my.query.qry" gives "qry"; a name without
			// a dot yields the whole name, so it fails the check.
			String extfile = fileName.substring(
					fileName.lastIndexOf(".") + 1,
					fileName.length());

			// The simple card without a clash uuid saves one SIMPLE element; any other case saves
			// the output of getQuery(setXMLQuery()).
			if ((actuel.equals("first")) && clashUuid.length() == 0) {
				searchSave = new ElementOfQuery[1];
				searchSave[0] =
						new ElementOfQuery(
						new PEAttribute(".", "", selType, 0),
						"SIMPLE|" + opForSimpleQuery.getSelectedItem(),
						StringSearch.getText());
			} else {
				searchSave = getQuery(setXMLQuery());
			}

			// One more slot than the criteria for the SAVE element.
			ElementOfQuery[] searchSave2 = new ElementOfQuery[searchSave.length + 1];
			System.arraycopy(searchSave, 0, searchSave2, 0, searchSave.length);

			// Only a .qry name with at least one criterion is sent; otherwise the save-failed
			// message is shown.
			if (extfile.equals("qry") && searchSave.length > 0) {

				searchSave2[searchSave.length] =
						new ElementOfQuery(
						searchSave[0].getAttribute(),
						"SAVE",
						directory + fileName);
				PEType type = selType;
				ElementOfQuery[] cQuery = searchSave2;
				qS.ExtractData(cQuery, type, currentEnvironment);
				return;
			} else {
				dcchosen.setText(Str_saveFailed);
				return;
			}
		}

		else if ((evt.getSource() == submit) ||
				(evt.getSource() == StringSearch)) {
			// Submit or Enter in the search field runs the query; the run-from-file mode bypasses
			// the form and executes the parsed file instead.
			dcchosen.setText("");
			if (TypeofQuery.getSelectedItem().equals(Str_RunFromFile)) {
				setWaitingCursor(true);
				ExecuteQueryFromFile();
				setWaitingCursor(false);
				return;
			}

			try {
				// The flag is re-read on every run because setType or buildobjectcouldqueried may
				// have cleared it for another type.
				xmlQueryRequired = Boolean
						.valueOf(
						new ExtendedProperties(
						"CDMAConfiguration.properties")
						.getProperty("XMLQueryRequired"))
						.booleanValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}

			if (versionComparator.compare(
					dsm.get("EnoviaVPM.VPM_CODE_LEVEL"),
					"01.05.06") == 2) {
				xmlQueryRequired = false;
			}

			PEType selType;
			Object search;

			ElementOfQuery[] theXMLQuery;
			// The selected combo index must name a root type before anything is built.
			indexTypeSelected = objectcouldbequeried.getSelectedIndex();
			if (indexTypeSelected == -1) {
				dcchosen.setText(Str_NoObjQuery);
				return;
			}
			selType = rootTypes[indexTypeSelected];

			// A type whose driver name does not contain the tested driver name never uses xml
			// criteria.
			if (((PELeaf) selType).getFrom().getName().indexOf(
					("Classic VPM1")) == -1) {
				xmlQueryRequired = false;
			}

			// The simple card without a clash uuid sends either one SIMPLE element (xml mode) or
			// the raw text; any other case goes through setXMLQuery and getQuery. force stays
			// false when there is nothing to search.
			if (actuel.equals("first") && (clashUuid.length() == 0)) {
				if (xmlQueryRequired) {

					if (StringSearch.getText().length() != 0) {
						force = true;
					}
					ElementOfQuery[] searchTemp = new ElementOfQuery[1];
					searchTemp[0] =
							new ElementOfQuery(
							new PEAttribute(".", "", selType, 0),
							"SIMPLE|" + opForSimpleQuery.getSelectedItem(),
							StringSearch.getText());
					search = searchTemp;
				} else {
					String searchText = StringSearch.getText();
					search = searchText;

					if (searchText.length() != 0) {
						force = true;
					}
				}
			}
            else {
                    theXMLQuery = getQuery(setXMLQuery());
                    search = theXMLQuery;

				if (theXMLQuery.length > 0) {
					force = true;
				}

			}

			String nameOfEnv = currentEnvironment;
			if (force) {

				setWaitingCursor(true);

				int indice = objectcouldbequeried.getSelectedIndex();

				indexTypeSelected = objectcouldbequeried.getSelectedIndex();
				if (indexTypeSelected != -1) {

					PELeaf[] aList = new PELeaf[0];
					// Sessions supporting the paged query interface go through executeQueryPage;
					// others return every answer at once through ExtractData.
					if (qS != null) {
						if (qS.isQueryDataIFSupported(selType)) {
							executeQueryPage(0, search, selType, nameOfEnv);
						} else {
							// While ExtractData runs, this panel is the current display so session
							// messages reach the answer label; the default display is restored
							// right after.
							DataGlobalDirectoryServer.setCurrentDisplay(this);
							aList = qS.ExtractData(search, selType, nameOfEnv);
							DataGlobalDirectoryServer.resetDefaultDisplay();

							DisplayResultPanel(0, aList, selType);
							Result.Computescroll();
							Result.preferredLayout();
							Result.refresh();

							setWaitingCursor(false);
							// An empty answer shows the no-matching-node message; otherwise the
							// status line is cleared.
							if (aList.length == 0) {
								String issue = new String(Str_NoMatchingNode);
								dcchosen.setText(issue);
							} else {
								dcchosen.setText (""); 
							}
						}
					}
				} else {
					dcchosen.setText(Str_NoObjQuery);
					return;
				}
			} else {
				// Nothing to search: release the cursor and show the search-empty message.
				setWaitingCursor(false);
				dcchosen.setText(Str_Searchempty);
				return;
			}
		} else if (evt.getSource() == addReport || evt.getSource() == addQuery) {
            PEType selType = rootTypes[indexTypeSelected];
        	// Here the flag and level check are re-applied only when the type's driver name does
        	// not contain the tested driver name.
        	if (((PELeaf) selType).getFrom().getName().indexOf(("Classic VPM1")) == -1){		
	            try {
					xmlQueryRequired = Boolean
									.valueOf(
									new ExtendedProperties(
									"CDMAConfiguration.properties")
									.getProperty("XMLQueryRequired"))
									.booleanValue();
				} catch (Throwable t) {
					t.printStackTrace();
				}

				if (versionComparator.compare(
						dsm.get("EnoviaVPM.VPM_CODE_LEVEL"),
						"01.05.06") == 2) {
					xmlQueryRequired = false;
				} 
        	}
        	
            Object search;
            boolean propertiesOK = false;
            
            if (actuel.equals("first")) {
            	if (xmlQueryRequired) {
            		if (StringSearch.getText().length() != 0) {
            			propertiesOK = true;
            		}

                    ElementOfQuery[] searchTemp = new ElementOfQuery[1];
                    searchTemp[0] = new ElementOfQuery(
                            new PEAttribute(".", "", selType, 0),
                            "SIMPLE|"
                                    + opForSimpleQuery.getSelectedItem(),
                            StringSearch.getText());
                    search = searchTemp;
                } else {
                    String searchText = StringSearch.getText();
                    search = searchText;
                    if (searchText.length() != 0) {
                    	propertiesOK = true;
                    }
                } 
            } else {

                ElementOfQuery[] theXMLQuery = getQuery(setXMLQuery());
                search = theXMLQuery;

                if (theXMLQuery.length > 0) {
                	propertiesOK = true;
                } 
            }

            if (propertiesOK) {
                indexTypeSelected = objectcouldbequeried.getSelectedIndex();
                if (indexTypeSelected != -1) {
                	
      				queryTrace.println("search = " + search);
        			queryTrace.println("currentDriver = " + ((PELeaf) selType).getFrom().getName());
        			queryTrace.println("selType = " + selType);
        			queryTrace.println("selType.getName() = " + ((PELeaf) selType).getName());
        			queryTrace.println("currentEnvironment = " + currentEnvironment);
                	String currentDriver = ((PELeaf) selType).getFrom().getName();
                	                	

                	Query querySE = new Query(search,currentDriver,selType, currentEnvironment);
                	Query[] query = new Query[1];
                	query[0] = querySE;

                	// Add Query stores the query as a new ReportSpec in the report composer and
                	// acknowledges success or failure.
                	if(evt.getSource() == addQuery){
                		ReportSpec rs = new ReportSpec();
                		 rs.addQueries(query); 	
                		 String[] btnTable = { "OK" };

                		 if (ReportManager.getReportComposer().addSpec(rs))
                			 CommonSupport.sendAckMessage(2, "Specification added", btnTable, null);
                		 else
                			 CommonSupport.sendAckMessage(2, "Unable to add specification", btnTable, null);
                	} else {
          		
                	// Report runs the report chosen by alias; a display returning false shows the
                	// no-result message, and an empty choice shows the no-report message.
                	String selectedAlias = choiceReport.getSelectedItem();
                	if(selectedAlias != null && selectedAlias.length() != 0){
                	String reportName = ReportManager.getProp().getNameFromAlias(selectedAlias);
      		
                	Report report = new  Report(reportName, query);
		
                	ReportManager.add(report);
                		if (!report.display()) {
                			System.out.println("aucun resultat");
                        	 String[] btnTable = { "OK" };
         	                CommonSupport.sendAckMessage(0, Str_NoResult, btnTable, null);
                		}
                    
                	}else{
                		 String[] btnTable = { "OK" };
    	                CommonSupport.sendAckMessage(0, Str_NoReport, btnTable, null);               		
                	}}
                }
            } else {
            	// No usable criteria for either button: show the not-valid message.
            	String[] btnTable = { "OK" };
                CommonSupport.sendAckMessage(0, Str_NoValid, btnTable, null);
            }
		}
		
		else if (evt.getSource() == Add) {

			try {
				xmlQueryRequired = Boolean
						.valueOf(
						new ExtendedProperties(
						"CDMAConfiguration.properties")
						.getProperty("XMLQueryRequired"))
						.booleanValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}

			if (versionComparator.compare(
					dsm.get("EnoviaVPM.VPM_CODE_LEVEL"),
					"01.05.06") == 2) {
				xmlQueryRequired = false;
			}

			PEType selType = null;
			String valueAdd = null;
			valueAdd = sValue.getSelectedItem();
			selType = rootTypes[indexTypeSelected];

			// A null or empty value is refused before anything is added.
			if ((valueAdd == null) || (valueAdd.length() == 0)) {
				dcchosen.setText(Str_enterValue);
				return;
			}

			
			
			// In xml mode the person-like types store the attribute under "TYPE.name" (PEOPLE
			// written as PERSON), e.g. "PERSON.NAME".
			if ((xmlQueryRequired) && (((((PELeaf) selType).getName().equals(
					"ACTION")) ||
					(((PELeaf) selType).getName().equals("PERSON"))) ||
					((((PELeaf) selType).getName().equals("PEOPLE"))) ||
					(((PELeaf) selType).getName().equals("ROLE")) ||
					(((PELeaf) selType).getName().equals("ORGANIZATION")))) {
				String type = ((PELeaf) selType).getName();
				if (type.equals("PEOPLE")) {
					type = "PERSON";
				}
				query2.addElement(new ElementOfQuery(
						(new PEAttribute(
						type + "." + GetSelected(Attribute.getSelectedItem()).
						getName(),
						"",
						selType,
						0)),
						Operator.getSelectedItem(),
						valueAdd));
			} else {
				if (((PELeaf) selType).getName().equals("CLASH")) {
					if (GetSelected(Attribute.getSelectedItem()).
							getSynonymValues().length != 0) {
						// clash attributes with synonyms are stored by their 1-based index
						for (int i = 0; i <
								sValue.sAVC.Values2.getItemCount(); i++) {
							if (valueAdd.equals(
									sValue.sAVC.Values2.getItem(
									i))) {
								query2.addElement(new ElementOfQuery(
										GetSelected(Attribute.
										getSelectedItem()),
										Operator.getSelectedItem(),
										new Integer(i + 1).toString()));
								break;
							}
						}
					} else {
						query2.addElement(new ElementOfQuery(
								GetSelected(Attribute.getSelectedItem()),
								Operator.getSelectedItem(),
								valueAdd));

					}
				} else {
					query2.addElement(new ElementOfQuery(
							GetSelected(Attribute.getSelectedItem()),
							Operator.getSelectedItem(),
							valueAdd));
				}
			}
			// The new row goes after the last one, at the same index as the element just appended
			// to query2.
			int row = Result2.getNumRow();
			Result2.addRow();

			CellString ss = new CellString(GetSelected(Attribute.getSelectedItem()).
					getAlias());
			Result2.setCell(0, row, ss);

			ss = new CellString(Operator.getSelectedItem());
			Result2.setCell(1, row, ss);

			ss = new CellString(valueAdd);
			Result2.setCell(2, row, ss);
			Result2.preferredLayout();
			Result2.refresh();
		} else if (evt.getSource() == Remove) {
			// Removes the condition at the last clicked row, or row 0 when nothing was clicked.
			int ligne = 0;
			Point bip = Result2.getClick();
			if (bip != null) {
				ligne = bip.y; 
			}
			// Trailing option elements left by getQuery are stripped first so the row index
			// addresses the same condition in query2 as in Result2.
			for (int nb = query2.size() - 1; nb >= 0; nb--) {
				String op = ((ElementOfQuery) query2.elementAt(nb)).getOperator();
				if (op.equals("andPart") || op.equals("andDoc") || op.equals("andPaste") ||
						op.equals("lastRevision") || op.equals("lock1") ||
						op.equals("lock2") || op.equals("clash")) {
					query2.removeElementAt(nb);
				}
			}
			query2.removeElementAt(ligne);
			Result2.deleteRow(ligne);
			Result2.preferredLayout(); 
			Result2.refresh();
		} else if (evt.getSource() == RemoveAll) {
			Result2.removeAllRows();
			query2.removeAllElements();
			Result2.preferredLayout();
			Result2.refresh();
		} else if (evt.getSource() == load) {
			// In run-from-file mode Load reads any .qry, shows its text after the first line,
			// parses it into hQueryFromFile and enables Submit.
			if (TypeofQuery.getSelectedItem().equals(Str_RunFromFile)) {
				Hashtable hFile = loadFromFile(queryLS);
				if (hFile != null) {
					
					String fileName = (String) hFile.get("FileName");
					String data = (String) hFile.get("Data");

					queryTrace.println(" hFile = " + hFile.toString());

					((BorderPanel) panel113).setDALBorder(Str_FileLoaded + " "
							+ fileName);
					TxtQueryFromFile.setText(data.substring(data.indexOf("\n") +
							1));
					TxtQueryFromFile.validate();

					if (hQueryFromFile != null) {
						hQueryFromFile.clear();
					}
					hQueryFromFile = loadQueryFromFile(data);
					queryTrace.println(" hQueryFromFile = "
							+ hQueryFromFile.toString());

					DefineQueryFromFile(hQueryFromFile);
					submit.setEnabled(true);
				}
				return;
			}

			// Otherwise Load restores a saved form: it reads the .qry file, parses it with
			// loadQuery and refills type, environment, checkboxes and either the simple or the
			// extended card.
			String midLoaded = null;
			String myFileName = null;
			FileDialog fd = new FileDialog(queryLS, "LOAD", FileDialog.LOAD);
			fd.show();
			String filename = fd.getFile();
			if (filename == null) {
				return;
			}

			String extfile = filename.substring(
					filename.lastIndexOf(".") +
					1,
					filename.length());

			if (extfile.equals("qry")) {
				try {

					FileInputStream dis1 =
							new FileInputStream(
							fd.getDirectory() + fd.getFile());

					// Reads in chunks sized by the first available() count until a read returns -1
					// or 0, appending each buffer as text.
					int sumEltPanelToWrite = dis1.available();
					int size = sumEltPanelToWrite;
					while (size > 0) {
						byte[] buffer = new byte[sumEltPanelToWrite];
						size = dis1.read(buffer);

						if (size != -1) {
							myFileName = new String(buffer);
							midLoaded += myFileName;
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A non-.qry name shows the bad-extension message and stops.
				System.out.println("********** BAD FILE EXTENSION");
				dcchosen.setText(Str_badExt);
				midLoaded = "none";
				return;
			}
			Hashtable hashtable_args = loadQuery(midLoaded);

			queryTrace.println(" hashtable_args = "
					+ hashtable_args.toString());
			// For the generic and the static environment names isOk is true, and the attribute
			// paths read below have their leading segment dropped before matching.
			String currentEnv = (String) hashtable_args.get("_env");

			boolean isOk = false;
			if ((!currentEnv.equals("default")) &&
					(!currentEnv.equals("Static_VPM1"))) {
				isOk = false;
			} else {
				isOk = true;
			}

			String savedType = (String) hashtable_args.get("_type");
			Vector lineOp = (Vector) hashtable_args.get("_op");
			Vector s = (Vector) hashtable_args.get("_line");

			// Checkbox states come from the "true"/"false" strings loadQuery derived from marker
			// lines.
			lastRevision.setState(Boolean.valueOf((String) hashtable_args.get("_lastRevision")).booleanValue());
			lock1.setState(Boolean.valueOf((String) hashtable_args.get("_lock1")).booleanValue());
			lock2.setState(Boolean.valueOf((String) hashtable_args.get("_lock2")).booleanValue());

			String savedTypeAlias = (String) hashtable_args.get("_typeAlias");
			boolean selIndex = false;
			
			// Selects the first object item equal to the saved alias.
			for (int k = 0; k < objectcouldbequeried.getItemCount(); k++)
			{
				if (objectcouldbequeried.getItem(k).compareTo(savedTypeAlias) == 0)
				{
					objectcouldbequeried.select(k);
					selIndex = true;
				}
				if (selIndex)
					break;
			}
			
		
			for (int k = 0; k < choice_environment.getItemCount(); k++)
			{
				if (choice_environment.getItem(k).equals(currentEnv)) 
				{
					choice_environment.select(k);
				}								
			}

            // The part of the first condition line after its first ';' starting with "*" marks a
            // saved simple search; anything else restores the extended card.
            String simpleQuery = (String) s.elementAt(0);
			simpleQuery =
					simpleQuery.substring(simpleQuery.indexOf(";") + 1);

			queryTrace.println(" simpleQuery = " + simpleQuery);

			if (!simpleQuery.startsWith("*")) {
				// Extended restore: select the second query kind, reload the type's attributes and
				// show the "second" card.
				TypeofQuery.select(1);
				
				int indexType = objectcouldbequeried.getSelectedIndex();
				Attribute.removeAll();
				 
				setType(rootTypes[indexType], currentEnvironment);

				panel992.add("second", panel112);
				panel112.validate();
				validate();
				card992.show(panel992, "second");
				actuel = "second";

				// _op entries map in order to the part, document and (when three are present)
				// family operators; a missing first entry selects OR for the part.
				if ((lineOp.size() > 0) && ((String) lineOp.elementAt(0)).equals("AND")) {
					part2.setState(true);
					part3.setState(false);
				} else {
					part2.setState(false);
					part3.setState(true);
				}

				queryTrace.println(" Part Operator = " + (part2.getState()
						?
						"AND" :
						"OR"));

				if (lineOp.size() >= 2) {
					if (((String) lineOp.elementAt(1)).equals("AND")) {
						doc2.setState(true);
						doc3.setState(false);
					} else {
						doc2.setState(false);
						doc3.setState(true);
					}
				}

				queryTrace.println(" Document Operator = " + (doc2.getState()
						?
						"AND" :
						"OR"));

				if ((lineOp.size() == 3) && (((String) lineOp.
						lastElement()))
						.equals("AND")) {
					paste4.select(0);
				}

				if ((lineOp.size() == 3) && (((String) lineOp.
						lastElement()))
						.equals("OR")) {
					paste4.select(1);
				}

				query2.removeAllElements();
				Result2.removeAllRows();
				Result2.preferredLayout();
				Result2.refresh();
				ElementOfQuery q = null;

				// Each stored line loses its last two characters, then splits from the right on
				// ';'. Example: "A;B;=;X;;" gives operand "X", operator "=" and path "A.B",
				// matched as "B" when isOk holds.
				for (int i = 0; i < s.size(); i++) {
					String test = ";";
					int theRowIndex = Result2.getNumRow();
					String thePreLoadedLine =
							((String) s.elementAt(i)).substring(
							0,
							((String) s.elementAt(i)).length() -
							2);

					// Lines carrying the clash identifier are skipped, so they add neither a row
					// nor an element.
					if (!(thePreLoadedLine.indexOf("CLASH;$COID") != -1)) {

						Result2.addRow();
						CellString ss = new CellString(thePreLoadedLine.
								substring(thePreLoadedLine.
								lastIndexOf(test) +
								1,
								thePreLoadedLine.
								length()));

						String theValueAdd = "";
						boolean clash = false;


						// For clash lines the operand cell is filled later, from the synonym list
						// when the attribute has one.
						if (thePreLoadedLine.indexOf("CLASH;") != -1) {
							clash = true;
							theValueAdd =
									thePreLoadedLine.substring(
									thePreLoadedLine.lastIndexOf(
									test) +
									1,
									thePreLoadedLine.
									length());
						} else {
							Result2.setCell(2, theRowIndex, ss);
						}



						String setQueryFin =
								thePreLoadedLine.substring(
								0,
								thePreLoadedLine.
								lastIndexOf(test));
						ss = new CellString(setQueryFin.substring(
								setQueryFin.lastIndexOf(
								test) +
								1,
								setQueryFin.length()));
						String setQueryFin2 =
								setQueryFin.substring(
								0,
								setQueryFin.lastIndexOf(test));
						Result2.setCell(1, theRowIndex, ss);

						PEType selType2 = null;
						PEAttribute[] attNew2;
						// A saved PERSON type matches the root type named PEOPLE; the last match
						// in rootTypes wins.
						for (int k = 0; k < rootTypes.length; k++) {

							if (savedType.equals("PERSON") &&
									((PELeaf) rootTypes[k]).getName().equals("PEOPLE")) {
								selType2 = rootTypes[k];
							} else if (((PELeaf) rootTypes[k]).getName().equals(
									savedType)) {
								selType2 = rootTypes[k];
							}
						}

						attNew2 = selType2.getAttributes(currentEnv);

						int selectIndexAtt = 0;
						String setQueryFin4 = setQueryFin2.replace(';', '.');
                        String tmpLine = null;

						// static environments prefix attribute names with the environment
						if (isOk) {
							tmpLine = setQueryFin4.substring(setQueryFin4.indexOf(".") + 1);
						} else {
							tmpLine = setQueryFin4;
						}

						// The attribute is matched by name; with no match the first attribute is
						// used.
						for (int h = 0; h < attNew2.length; h++) {
							queryTrace.println("\t tmpLine3 = " + tmpLine
									+ " /  attNew2[" + h +
									"] Name = " +
									attNew2[h].getName());
							if (tmpLine.equals(attNew2[h].getName())) {
								selectIndexAtt = h;
								break;
							}

						}

						String synonymValTab[] = null;
						if (clash) {
							synonymValTab = attNew2[selectIndexAtt].
									getSynonymValues();
							queryTrace.println("synonymVal " +
									synonymValTab.length);
							if (synonymValTab.length ==
									0) {
								ss = new CellString(
										theValueAdd
										);
							} else {
								// The stored clash operand is a 1-based index: "2" shows the
								// second synonym.
								ss = new CellString(synonymValTab[
										new Integer(
										theValueAdd).intValue() -
										1]);
							}

							Result2.setCell(2, theRowIndex, ss);
						}

						String setQueryFinAlias = attNew2[selectIndexAtt].getAlias(); 
						
						ss = new CellString(setQueryFinAlias);
						Result2.setCell(0, theRowIndex, ss);
						Result2.preferredLayout();
						Result2.refresh();
						
						queryTrace.println(" line1 = " + thePreLoadedLine);
						queryTrace.println(" line2 = " + setQueryFin);
						queryTrace.println(" line3 = " + setQueryFinAlias);
						queryTrace.println(" attNew2[" + selectIndexAtt + "] = " +
								attNew2[selectIndexAtt]);

						// The element keeps the raw stored operand, so clash conditions stay
						// indices in query2.
						q = new ElementOfQuery(
								attNew2[selectIndexAtt],
								setQueryFin.substring(
								setQueryFin.lastIndexOf(test) +
								1,
								setQueryFin.length()),
								thePreLoadedLine.substring(
								thePreLoadedLine.lastIndexOf(test) +
								1,
								thePreLoadedLine.length()));
						query2.addElement(q);

					}
				}
				return;
			}
			else {
				// Simple restore. Example: a first line "X;*;WITH;abc;;" gives the operator "WITH"
				// and the search text "abc", then shows the "first" card.
				String simpleQuery2 = (String) s.elementAt(0);
				simpleQuery2 =
						simpleQuery2.substring(
						0,
						simpleQuery2.length() -
						2);
				String sub1 = simpleQuery.substring(2, simpleQuery.length() - 2);
				String sub3 = sub1.substring(0, sub1.lastIndexOf(";"));

				for (int n = 0; n < opForSimpleQuery.getItemCount(); n++) {
					if ((opForSimpleQuery.getItem(n)).equals(sub3)) {
						(opForSimpleQuery).select(n);
						break;
					}
				}

				String subStr = "";
				subStr = simpleQuery2.substring(simpleQuery2.lastIndexOf(";") +
						1);
				StringSearch.setText(subStr);
				TypeofQuery.select(0);
				panel992.remove(panel112);
				panel111.validate();
				validate();
				card992.show(panel992, "first");
				actuel = "first";

			}
			return;
		}
	}


	/**
	 * Runs one page of a paged query and rebuilds the pager and sheet. Non-null arguments replace
	 * the stored criteria, type and environment, so null arguments replay the last query at
	 * another page; if any of the three was never stored, nothing runs.
	 */
	private void executeQueryPage(int page, Object criteria, PEType type,
			String env) 
	{
		
		DataGlobalDirectoryServer.setCurrentDisplay(this);

		if (criteria != null) {
			store_criteria = criteria;
		}
		if (type != null) {
			store_type = type;
		}
		if (env != null) {
			store_env = env;
		}

		if ( store_criteria == null ||
				store_type == null ||
				store_env == null) {
			System.out.println("store_criteria==null || store_type==null || store_env==null");
			return;
		}

		PEResultSet set_result = null;
		int nb_elt_per_page = -1;
		int total_number = 0;

		// The page size stays -1 unless the per-page option is chosen and the pager exists; an
		// unparsable size keeps -1.
		if (CheckOptionAll != null && 
				numberOfPage != null && 
				!CheckOptionAll.getState())
		{
			try {
				nb_elt_per_page =
						Integer.parseInt(numberPerPage.getSelectedItem());
				nb_elt_per_page = Math.max(MIN_RESULT_PAGE, nb_elt_per_page);
			} catch (NumberFormatException e) {}
		}

		// The context gets the 1-based first and last index of the page: page 2 with 10 per page
		// asks for 21 to 30.
		QueryContextImpl qcd =
				new QueryContextImpl(
				page *
				nb_elt_per_page +
				1,
				page *
				nb_elt_per_page +
				nb_elt_per_page);
		set_result = qS.ExecuteQuery(store_criteria, store_type, store_env, qcd);
		queryTrace.println("set_result = " + ((set_result != null)
				?
						set_result.size() :
							0));
		// The total is counted only when the page returned something; otherwise it stays 0 and
		// ResultNode becomes empty.
		if (set_result != null && set_result.size() > 0) {
			total_number =
					qS.CountResultEx(
					store_criteria,
					store_type,
					store_env);
			ResultNode = set_result.getArrayOfPELeaf();
		} else {
			ResultNode = new PELeaf[0];
		}
		queryTrace.println("total_number = " + total_number
				+ ", ResultNode.length = " + ResultNode.length);
		DataGlobalDirectoryServer.resetDefaultDisplay();

		
		// The old pager must be removed before buildCursorPanel replaces listOfPages, or the old
		// panel could no longer be found to remove.
		removeCursorPanel();
		validate();
		numberOfPage.add(
				buildCursorPanel(
						page,
						total_number,
						nb_elt_per_page,
						MAX_CURSOR_PAGE));
		showResultNodeInSheet(0, ResultNode.length, store_type, store_env);
		Result.Computescroll();
		Result.preferredLayout();
		Result.refresh();
		numberOfPage.validate();
		validate();
	}

	/**
	 * Prepares query2 for getQuery and returns its mode: 4 for the simple card, 0 without xml
	 * mode, otherwise 1, 2 or 3 depending on which attribute families the conditions use.
	 */
	public int setXMLQuery()
	{

		int bi = 0;

		if (queryClashRequired && actuel.equals("first")) {
			return 4;
		}

		int sizeOfVector = query2.size();

		// Drops the option elements a previous getQuery appended, recognized by an AND/OR operand
		// or an option operator; nb steps back after each removal so the shifted element is
		// checked.
		for (int nb = 0; nb < sizeOfVector; nb++) {
			if (((ElementOfQuery) query2.elementAt(nb)).getOperand().equals("AND") ||
					((ElementOfQuery) query2.elementAt(nb)).getOperand().equals("OR") || 
					((ElementOfQuery) query2.elementAt(nb)).getOperator().equals("lastRevision") || 
					((ElementOfQuery) query2.elementAt(nb)).getOperator().equals("lock1") ||
					((ElementOfQuery) query2.elementAt(nb)).getOperator().equals("lock2") ||
					((ElementOfQuery) query2.elementAt(nb)).getOperator().equals("clash")) {
				query2.removeElementAt(nb);
				sizeOfVector--;
				nb--;
			}
		}
		int numberOfrow = Result2.getNumRow();

		// Duplicate rows (same alias, operator and operand) are deleted from Result2 and query2
		// together; j steps back so the row shifted into place is compared too. Rows A, B, A lose
		// the third.
		if (numberOfrow > 1) {
			for (int i = 0; i < (numberOfrow - 1); i++) {
				for (int j = i + 1; j < (numberOfrow); j++) {

					if

							(((CellString) Result2.getRow(j).elementAt(0)).getText().equals(
							((CellString) Result2.getRow(i).elementAt(0)).getText()) &&

							(((CellString) Result2.getRow(j).elementAt(1)).getText().equals(
							((CellString) Result2.getRow(i).elementAt(1)).getText())) &&

							(((CellString) Result2.getRow(j).elementAt(2)).getText().equals(
							((CellString) Result2.getRow(i).elementAt(2)).getText()))) {

						Result2.deleteRow(j);
						query2.removeElementAt(j);
						sizeOfVector--;
						Result2.preferredLayout();
						Result2.refresh();
						numberOfrow--;
						j--;
					}
				}
			}
		}

		// Rows whose alias text is the same String object as a non-PART attribute's alias are
		// moved to the end of both Result2 and query2.
		for (int nb = 0; nb < numberOfrow; nb++) {
			for (int nd = 0; nd < attNew.length; nd++) {
				if ((((CellString) Result2.getRow(nb).elementAt(0)).getText() == attNew[nd].
						getAlias()) && (!attNew[nd].getName().startsWith("PART"))) {
					Result2.addRow();
					CellString ss = new CellString(((CellString) Result2.getRow(nb).elementAt(0)).getText());
					Result2.setCell(0, numberOfrow, ss);
					ss = new CellString(((CellString) Result2.getRow(nb).elementAt(1)).getText());
					Result2.setCell(1, numberOfrow, ss);
					ss = new CellString(((CellString) Result2.getRow(nb).elementAt(2)).getText());
					Result2.setCell(2, numberOfrow, ss);

					Result2.deleteRow(nb);
					Result2.preferredLayout();
					Result2.refresh();

					ElementOfQuery q =
							new ElementOfQuery(
							((ElementOfQuery) query2.elementAt(nb)).getAttribute(),
							((ElementOfQuery) query2.elementAt(nb)).getOperator(),
							((ElementOfQuery) query2.elementAt(nb)).getOperand());
					query2.addElement(q);
					query2.removeElementAt(nb);
				}
			}
		}

		// Family test: an element starting with attName1 gives 1, one starting with attName2 gives
		// 2, and an attName2 element after an attName1 one returns 3. With PART and DOC, PART.REF
		// then DOC.NAME returns 3; DOC.NAME alone returns 2.
		if (xmlQueryRequired == true) {
			for (int nb = 0; nb < sizeOfVector; nb++) {

				if (attName1.equals(attName2)) {
					bi = 1;
				}

				if ((!attName1.equals(attName2)) && (((ElementOfQuery) query2.elementAt(nb)).getAttribute().
						getName().startsWith(attName1))) {
					bi = 1;
				}

				if ((!attName1.equals(attName2)) && (((ElementOfQuery) query2.elementAt(nb)).getAttribute().
						getName().startsWith(attName2))) {
					if (bi == 1) {
						return 3;
					}
					bi = 2;
				}
			}
			return bi;
		} else {
			return 0;
		}
	}

	public PELeaf[] getChosenNodes() {
		return ChosenNodes;
	}

	/**
	 * Used by getPopup: maps the sheet's selected rows to their leaves.
	 */
	public PELeaf[] getSelectionAsPELeaf ()
	{
		int[] indices = getResultSelection();
		PELeaf[] listNodes = new PELeaf[indices.length];
		for (int i = 0; i < indices.length; i++) {
			listNodes[i] = ResultNode[indices[i]];
		}
		return listNodes;
	}

	/**
	 * Turns the sheet's selected cells into row indices, taking the selection as whole rows of
	 * nbColumn cells whose first cell sits at j*nbColumn. Example: 3 columns and 6 selected cells
	 * give 2 rows, found by comparing cells 0 and 3 with each row's column-0 cell.
	 */
	private int[] getResultSelection ()
	{
		Vector selectedCellList = Result.getSelection().getItems();
		int nbColumn = Result.getNumColumns();
		int[] indices;
		if (nbColumn != 0)
		{
			indices = new int[selectedCellList.size() / nbColumn];
			for (int i = 0; i < Result.getNumRow(); i++)
			{
				Cell current_cell = Result.getCell(0, i);
				for (int j = 0; j < indices.length; j++)
				{
					if (current_cell == (Cell) selectedCellList.elementAt(j * nbColumn))
					{
						indices[j] = i;
						break;
					}
				}
			}
		}
		else
		{
			// With no columns, the array has one zero per selected cell.
			indices = new int[selectedCellList.size()];
		}

		return indices;
	}

	/**
	 * Replaces ResultNode and shows all of it from the given start.
	 */
	private void DisplayResultPanel(int start, PELeaf[] aList, PEType type)
	{
		ResultNode = aList;
		showResultNodeInSheet(start, ResultNode.length, type);
	}

	protected void showResultNodeInSheet (int start, int end, PEType type) {
		showResultNodeInSheet(start, end, type, currentEnvironment);
	}

    /**
     * Maps the generic environment name to the static environment name for the people, role,
     * organization, action and clash types, but only in xml mode and for the tested driver; every
     * other case returns the name unchanged.
     */
    private String toSwitchEnvironment(PEType type, String anEnvironment)
	{
		queryTrace.println(" ==> toSwitchEnvironment/ anEnvironment = "
				+ anEnvironment);
		String theSwitchedEnv = anEnvironment;
		queryTrace.print(" anEnvironment = " + anEnvironment, 3);
		if (anEnvironment.equals("default")) {
			String theDriver = ((PELeaf) type).getFrom().getName();

			queryTrace.print(", xmlQueryRequired = " + xmlQueryRequired
					+ ", theDriver = "
					+ theDriver, 3);
			if (xmlQueryRequired == true) {
				if (theDriver.equals("Classic VPM1")) {

					String theName = ((PELeaf) type).getName();

					queryTrace.println(", theName = " + theName, 3);

					if (theName.equals("PEOPLE") || theName.equals("PERSON") ||
							theName.equals("ROLE") ||
							theName.equals("ORGANIZATION") ||
							theName.equals("ACTION") ||
							theName.equals("CLASH")) {
						theSwitchedEnv = "Static_VPM1";
					}
				}
			}
		}
		queryTrace.println(" <== toSwitchEnvironment / theSwitchedEnv = "
				+ theSwitchedEnv);

		return theSwitchedEnv;
	}
    
    
	/**
	 * Rebuilds Result with one column per displayed attribute and one row per node from start to
	 * end, clamped to ResultNode.length. Nodes with no attribute values get an empty row and are
	 * counted in the status message.
	 */
	protected void showResultNodeInSheet(int start, int end, PEType type, String anEnvironment) {
		queryTrace.println(" ==> showResultNodeInSheet");
		queryTrace.println("\t start, end, type, env = " + start + ", " + end +
				", " + ((PELeaf) type).getName() + ", " + anEnvironment);
		
		try {
			MaskRequired = Boolean.valueOf(
					new ExtendedProperties(
					"CDMAConfiguration.properties")
					.getProperty("MaskRequired")).booleanValue();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		String currentVPMLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");

		// As in setType, a comparison result of 2 against 01.05.08 turns masking off.
		if (versionComparator.compare(currentVPMLevel, "01.05.08") == 2) {
			MaskRequired = false;
		}

		Result.removeAllColumns();
		Result.removeAllRows();
		int sizeAlias = 0;
		String currentEnv = toSwitchEnvironment(type, anEnvironment);

		boolean multiEnv = type.isMultiEnvironment();

			queryTrace.println("\t MaskRequired, anEnvironment, multi= "
				+ MaskRequired
				+ ", "
				+ currentEnv
				+ ", "
				+ multiEnv);

		PEAttribute[] attr = null;
		if (multiEnv) {
			type.getAttributes(currentEnv);
		} else {
			type.getAttributes();
		}
		attr = type.getAttributes(currentEnv);

		queryTrace.println("\t attr = " + ((attr != null)
				?
						attr.length : -1));

		int[] treeattr = null;

		// Mask mode puts the attribute with visibility rank v in column v-1. Example: ranks 2, 0,
		// 1 for three attributes give [2, 0, -1]; when no rank is set, every attribute is shown in
		// its own order.
		if (MaskRequired) {
			boolean juststarting = true;
			treeattr = new int[attr.length];
			for (int i = 0; i < attr.length; i++) {
				treeattr[i] = -1;
			}

			for (int i = 0; i < attr.length; i++) {
				queryTrace.println("\t SheetVisibility / attr[" + i + "] = "
						+ attr[i].getSheetVisibility());

				if (attr[i].getSheetVisibility() != 0) {
					treeattr[attr[i].getSheetVisibility() -
							1] =
									i;
					juststarting = false;
				}
			}

			if (juststarting) {
				for (int i = 0; i < attr.length; i++) {
					treeattr[i] = i;
				}
			}

		} else {
			// Without masking, the type supplies the column-to-attribute mapping for the
			// environment.
			treeattr = type.getTypetoTree(currentEnv);
		}

		queryTrace.println("\t treeattr = " + ((treeattr != null)
				?
						treeattr.length : -1));

		// No mapping means the type does not exist in this environment; the message is shown and
		// the method stops.
		if (treeattr == null) {
			setText(PELanguage.getMessagesString("NoTypeInThisEnv"));
			setWaitingCursor(false);
			return;
		}

		for (int i = 0; i < treeattr.length; i++) {
			if (treeattr[i] != -1) {
				Result.addColumn();
				((CellString) Result.getTitleColumn(i)).setText(attr[treeattr[i]].getAlias());
				sizeAlias++;
			}
		}
		int col = sizeAlias;
		colonne = new boolean[col];
		for (int i = 0; i < col; i++) {
			colonne[i] = false;
		}

		queryTrace.println("\t col = " + col);

		if (col != 0) {
			int attnull = 0;
			if (end > ResultNode.length) {
				end = ResultNode.length;
			}
			start_selection = start;
			for (int i = start; i < end; i++) {
				Result.addRow();
				String attrlist[] = ResultNode[i].getAttributeValues();

				queryTrace.println("\t Nb Attr for ResultNode[" + i + "] = "
						+ ((attrlist != null)
						?
						attrlist.length :
							-1));

				if (attrlist.length != 0) {
					for (int j = 0; j < col; j++) {
						// An index past the node's value array yields an empty cell instead of a
						// lookup.
						if (!((j < attrlist.length) &&
								(treeattr[j] < attrlist.length))) {
							queryTrace.println("\t " + j + " :  "
									+ "Empty CellString");
							CellString ss = new CellString("");
							Result.setCell(j, i-start_selection, ss); 
						} else {
							queryTrace.println("\t " + j + " : attrlist["
									+ treeattr[j] +
									"] = "
									+ attrlist[treeattr[j]]);

							String theAtt = attrlist[treeattr[j]];
							CellString ss;
							if (theAtt != null) {
								ss = new CellString(theAtt);
							} else {
								ss = new CellString("");
							}

							Result.setCell(j, i-start_selection, ss);
						}
					}
				} else {
					attnull++;
				}
			}

			queryTrace.println("\t attnull = " + attnull);

			// Example: 2 value-less nodes among 15 produce "2/15" followed by the
			// answers-not-displayed text.
			if (attnull != 0) {
                setWaitingCursor(false);
                String msg = new String( attnull
						+"/"
						+ResultNode.length
						+ " "
						+ Str_AnswersNotDisplayed);
				dcchosen.setText(msg);
			} else {
				setWaitingCursor(false);
			}
		}
		else {
			// No column at all: ask the user to identify attributes.
			setWaitingCursor(false);
			String msg = new String(Str_IdentifyAttributes);
			dcchosen.setText(msg);
		}
		queryTrace.println(" <== showResultNodeInSheet");
	}

	public boolean getAppend() {
		return append_value;
	}

	public boolean getCancel() {
		return abort;
	}

	/**
	 * Loads the type's attributes for the environment into the Attribute combo, derives the two
	 * attribute families, rebuilds the family operator widgets and preselects the first attribute
	 * with its "=" operator. An empty attribute list leaves the combo empty and skips the rest.
	 */
	public void setType(PEType selectedType, String currentEnv)
	{
		queryTrace.println(" ==> setType");
		queryTrace.println("\t type, env = "
				+ ((PELeaf) selectedType)
				.getName()
				+ ", "
				+ currentEnv);

		SofQuery = selectedType;
		Attribute.removeAll();
		attNew = selectedType.getAttributes(currentEnv);
		if ((attNew == null) || (attNew.length == 0)) {
			queryTrace.println(" <== setType");
			return;
		}

		attName1 = attNew[0].getName();

		// Example: "PART.REF" gives the family "PART".
		int ind = attName1.indexOf(".");
		if (ind != -1) {
			attName1 = attName1.substring(0, ind);
		} else {
			attName1 = ((PELeaf) selectedType).getName();
		}


		try {
			MaskRequired = Boolean.valueOf(
					new ExtendedProperties(
					"CDMAConfiguration.properties")
					.getProperty("MaskRequired")).booleanValue();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		String currentVPMLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");

		if (versionComparator.compare(currentVPMLevel, "01.05.08") == 2) {
			MaskRequired = false;
		}

		// In mask mode an attribute with a query rank is inserted at that position; unranked ones
		// are listed only when they have at least one operator.
		if (!MaskRequired) {
			for (int i = 0; i < attNew.length; i++) {
				Attribute.addItem(attNew[i].getAlias());
			}
		} else {

			for (int i = 0; i < attNew.length; i++) {
				if (attNew[i].getQueryVisibility() != 0) {
					Attribute.insert(
							attNew[i].getAlias(),
							attNew[i].getQueryVisibility());
				} else {
					if (attNew[i].getOperators() != null) {
						if (attNew[i].getOperators().length > 0) {
							Attribute.addItem(attNew[i].getAlias());
						}
					}
				}
			}
		}

		String theAlias = (attNew[0].getType()).getAlias(currentEnv);
		String rightValue = theAlias;

		// Example: PART.REF, PART.NAME, DOC.ID give attName2 "DOC", the left border "PART" and the
		// right border the alias of DOC.ID's type. With one family both names match and the left
		// border shows the first attribute's type alias.
		for (int key = 0; key < attNew.length; key++) {
			int at2 = (attNew[key].getName()).indexOf(".");
			if ((at2 != -1) &&
					(!((attNew[key].getName()).substring(
					0,
					(attNew[key].getName()).indexOf("."))).equals(attName1))) {
				attName2 = (attNew[key].getName()).substring(
						0,
						(attNew[key].getName()).indexOf("."));
				theAlias = (attNew[key].getType()).getAlias(currentEnv);
				rightValue = attName1;
				break;
			} else {
				attName2 = attName1;
			}
		}

		// Refreshes indexTypeSelected from the combo, and turns xml mode off for a type from any
		// other driver.
		if ((objectcouldbequeried != null) &&
				(rootTypes != null) &&
				(rootTypes.length != 0)) {
			indexTypeSelected = objectcouldbequeried.getSelectedIndex();

			if (!((PELeaf) rootTypes[indexTypeSelected]).getFrom().getName().equals("Classic VPM1")) {
				xmlQueryRequired = false;
			}
		}
												
		if (attName1 != null) {
			buildPanelAO(attName1, rightValue, attName2, theAlias,
					currentEnv,
					xmlQueryRequired);
		} else {
			buildPanelAO(null, null, null, null, currentEnv, xmlQueryRequired);
		}

		Attribute.select(0);
		Operator.removeAll();
		int selectIndexType = 0;

		// The combo order may differ from attNew under masking, so the selected alias is looked up
		// again to get its operators.
		for (int ii = 0; ii < attNew.length; ii++) {
			if ((attNew[ii].getAlias()).equals(Attribute.getSelectedItem())) {
				selectIndexType = ii;
				System.out.println("tralala setType > posinattlist = "
						+ selectIndexType);
				break;
			}
		}

		PEAttribute tempsel = attNew[selectIndexType];
		String[] thevec = tempsel.getOperators();
			if (thevec != null) {
			int theIndexOper = 0;
				// "=" is preselected when present, the last one if listed twice; otherwise the
				// first operator.
				for (int ind3 = 0; ind3 < thevec.length; ind3++) {
					Operator.addItem(thevec[ind3]);
					if (thevec[ind3].compareTo("=") == 0) {
					theIndexOper = ind3;
					}
				}

				if (thevec.length > 0) {
					Operator.select(theIndexOper);
				}
			}
		queryTrace.println(" <== setType");
}

	/**
	 * Lists the reports registered for the key "driver.typeName", e.g. "D2.PART", and selects the
	 * first one.
	 */
	private void setReport( PEType type ){
		String aliasType = ((PELeaf) type).getFrom().getName()+ "." +((PELeaf) type).getName();
		Vector temp = new Vector(1);
		temp.addElement(aliasType);
		String[] queryNames = ReportManager.getProp().getReportsFromTypes(temp);
		choiceReport.removeAll();
		if (queryNames != null) {
			for (int k = 0; k < queryNames.length; k++) {
				choiceReport.addItem(queryNames[k]);				
			}

			choiceReport.select(0);
		}
	}
	
	/**
	 * Fills choice_environment and sets currentEnvironment. Type-driven mode uses either the
	 * type's own list or the driver's full sorted list; otherwise the driver's sorted list is used
	 * and myEIF is stored.
	 */
	private void setEnvironment(PEType type, int indexToSelect)
			{
		queryTrace.println(" ==> setEnvironment");
		queryTrace.println("\t type, indexToSelect = "
				+ ((PELeaf) type).getName()
				+ ", "
				+ indexToSelect);
		queryTrace.println("\t myTypeDriven, myQueryWithAllEnv = "
				+ myTypeDriven
				+ ", "
				+ myQueryWithAllEnv);

		if (myTypeDriven) {
			if (!myQueryWithAllEnv) {

				String[] environmentsTouse = type.getEnvironmentListforthisType();

				choice_environment.removeAll();
				for (int i = 0; i < environmentsTouse.length; i++) {
					queryTrace.println("\t env["
							+ i
							+ "] = "
							+ environmentsTouse[i]);
					choice_environment.addItem(environmentsTouse[i]);
				}

				// A negative index selects the last environment, a non-negative one the first:
				// three environments and -1 select index 2.
				int theIndexOfEnvToSelect = (indexToSelect < 0)
						?
								Math.max(0, environmentsTouse.length - 1)
								:
									0;

				choice_environment.select(theIndexOfEnvToSelect);
				queryTrace.println("\t Selected Env : env["
						+ theIndexOfEnvToSelect
						+ "] = "
						+ environmentsTouse[theIndexOfEnvToSelect]);
				
                            currentEnvironment =
                                    toSwitchEnvironment(
									type,
									environmentsTouse[theIndexOfEnvToSelect]); 

			} else {

				EnvironmentIF eif = ((PELeaf) type).getFrom().getEnvironmentIF();
				String[] envs = eif.getEnvironmentList();
				// The default environment is the text after the last ':' of the last listed entry:
				// "a:b:ENV2" gives "ENV2".
				String defaultEnv =
						(((envs[envs.length - 1]).substring(
						(envs[envs.length - 1]).lastIndexOf(":") +
						1)));

				String[] listOfEnvs = envs;

				// An EnvironmentIF2 supplies the full environment list; others give only
				// getEnvironmentList.
				if (eif instanceof EnvironmentIF2) {
					listOfEnvs = ((EnvironmentIF2) eif).getAllEnvironments();
				}

				ArrayServices.sort(
						listOfEnvs,
						ComparatorFactory.
						getInstance().
						getComparatorForClass(String.class));

				int index = -1;

				choice_environment.removeAll();
				for (int i = 0; i < listOfEnvs.length; i++) {
					index = (listOfEnvs[i].equals(defaultEnv))
							?
									i :
										index;
					choice_environment.addItem(listOfEnvs[i]);
				}

				queryTrace.println("\t toSelect, env = "
						+ index
						+ ", "
						+ defaultEnv);

				// When the default is absent from the sorted list, it is still used as
				// currentEnvironment; the combo selection is changed only for other names than the
				// generic and static ones.
				if (index == -1) {
					currentEnvironment =
							toSwitchEnvironment(type, defaultEnv);
				} else {
					currentEnvironment =
							toSwitchEnvironment(type, listOfEnvs[index]);
				}

				if ((!currentEnvironment.equals("default")) &&
						(!currentEnvironment.equals("Static_VPM1"))) {
					choice_environment.select(index);
				}
			}

		}
		else {
			myEIF = ((PELeaf) type).getFrom().getEnvironmentIF();
			String[] envs = myEIF.getEnvironmentList();
			String defaultEnv =
					(((envs[envs.length - 1]).substring((envs[envs.length -
					1])
					.lastIndexOf(":") +
							1)));

			String[] listOfEnvs = envs;

			if (myEIF instanceof EnvironmentIF2) {
				listOfEnvs = ((EnvironmentIF2) myEIF).getAllEnvironments();
			}

			ArrayServices.sort(
					listOfEnvs,
					ComparatorFactory.
					getInstance().
					getComparatorForClass(String.class));
			// Here index stays 0 when the default is absent, so the first sorted environment is
			// selected and used.
			int index = 0;
			choice_environment.removeAll();
			for (int i = 0; i < listOfEnvs.length; i++) {
				index = (listOfEnvs[i].equals(defaultEnv))
						?
								i :
									index;
				choice_environment.addItem(listOfEnvs[i]);
			}
			choice_environment.select(index);

			currentEnvironment = toSwitchEnvironment(
					type,
					listOfEnvs[index]);

		}
		queryTrace.println("\t currentEnvironment = " + currentEnvironment);
		queryTrace.println(" <== setEnvironment");
		return;
	}

	/**
	 * In type-driven mode the environment row is shown only for multi-environment types.
	 */
	private void setMultiPanel(PEType type)
	{
		boolean multienv = true;

		multienv = type.isMultiEnvironment();

		if (myTypeDriven) {

			label_environment.setVisible(multienv);
			choice_environment.setVisible(multienv);
		}

		validate();
	}

	/**
	 * Lists the query kinds the type supports (0 simple, 1 extended) and shows the matching card.
	 * A type supporting both opens the extended card only when PreferredQuery asks for it.
	 */
	private void setQueryType(PEType type)
	{
		TypeofQuery.removeAll();
		int[] types = type.getSupportedQueries();
		for (int k = 0; k < types.length; k++) {
			if (types[k] == 0) {
				TypeofQuery.addItem(Str_Search_String);
			}
			if (types[k] == 1) {
				TypeofQuery.addItem(Str_Extended_Query);
			}
		}
		if ((types.length == 1) && (types[0] == 0)) {

			panel992.remove(panel112);
			panel111.validate();
			validate();
			card992.show(panel992, "first");
			actuel = "first";
		} else {
			if ((types.length == 1) && (types[0] == 1)) {
				int indexTypeToSelect = objectcouldbequeried.getSelectedIndex();

				panel992.add("second", panel112);
				panel112.validate();
				validate();
				card992.show(panel992, "second");
				actuel = "second";
			} 
			else {
				queryTrace.println("PreferredQuery = "
						+ PreferredQuery);
				if (PreferredQuery.equals("Casta.ExtendedQuery")) {
					int indexTypeToSelect = objectcouldbequeried.getSelectedIndex();
						
					panel992.add("second", panel112);
					panel112.validate();
					validate();
					card992.show(panel992, "second");
					actuel = "second";
					TypeofQuery.select(1);
				} else {
					panel992.remove(panel112);
					panel992.remove(panel113);
					panel111.validate();
					validate();
					card992.show(panel992, "first");
					actuel = "first";
					TypeofQuery.select(0);
				}
			}
		}
		// Run-from-file is appended after the supported kinds in xml mode.
		if (xmlQueryRequired == true) {
			TypeofQuery.addItem(Str_RunFromFile);
		}
	}

	/**
	 * The display options and the pager are shown only when the session offers the paged query
	 * interface for the type or xml mode is on.
	 */
	private void showDisplayOptionsPanel(PEType type)
	{

		if (display_option != null && qS != null) {
			display_option.setVisible(qS.isQueryDataIFSupported(type) || xmlQueryRequired);
			numberOfPage.setVisible(qS.isQueryDataIFSupported(type) || xmlQueryRequired);
			validate();
		}
	}

	/**
	 * Returns the attribute of SofQuery whose alias matches, or the first attribute when none
	 * does; as a side step it normalizes currentEnvironment.
	 */
	private PEAttribute GetSelected(String selAtt) {
		currentEnvironment = toSwitchEnvironment(SofQuery, currentEnvironment);

		PEAttribute[] attrList = SofQuery.getAttributes(currentEnvironment);

		int currentAttribute = 0;
		for (int i = 0; i < attrList.length; i++) {
			String currentAlias = attrList[i].getAlias();
			if (currentAlias.equals(selAtt)) {
				currentAttribute = i;
				break;
			}
		}
		return attrList[currentAttribute];
	}

	/**
	 * Copies query2 into an array for the session, first appending the option elements the mode bi
	 * needs, each carrying the first condition's attribute. The appended elements stay in query2
	 * until setXMLQuery or Remove strips them. Modes 0 to 3 return an empty array when there are
	 * no conditions; other values return null.
	 */
	public ElementOfQuery[] getQuery(int bi)
	{
		queryTrace.println("\n\n getQuery(...) / bi = " + bi);

	    ElementOfQuery[] query = null;

		String theLastRevision = String.valueOf(lastRevision.getState());
		String theLock1 = String.valueOf(lock1.getState());
		String theLock2 = String.valueOf(lock2.getState());
		String lOp = part2.getState()
				?
						Str_and : Str_or;
		String rOp = doc2.getState()
				?
						Str_and : Str_or;
		String myOp = paste4.getSelectedItem();

		if (bi == 3) {
			// Mode 3 adds six elements: part, document and family operators, then last revision,
			// lock1 and lock2.
			query = new ElementOfQuery[query2.size() + 6];
			if (query2 != null && query2.size() > 0) {
				PEAttribute theAtt = ((ElementOfQuery) query2.elementAt(0)).
						getAttribute();
				query2.addElement(
						new ElementOfQuery(theAtt, "andPart", lOp));
				query2.addElement(
						new ElementOfQuery(theAtt, "andDoc", rOp));
				query2.addElement(
						new ElementOfQuery(theAtt, "andPaste", myOp));
				query2.addElement(new ElementOfQuery(
						theAtt,
						"lastRevision",
						theLastRevision));
				query2.addElement(new ElementOfQuery(
						theAtt,
						"lock1",
						theLock1));
				query2.addElement(new ElementOfQuery(theAtt,
						"lock2",
						theLock2));

				query2.copyInto(query);
			} else {
				query = new ElementOfQuery[0];
			}
		} else if (bi == 1) {
			// Mode 1 adds the part operator and the three option states, plus the clash uuid when
			// one is set: four or five extra slots.
			if (clashUuid.length() > 0) {
				query = new ElementOfQuery[query2.size() + 5];
			} else {
				query = new ElementOfQuery[query2.size() + 4];

			}

			if (query2 != null && query2.size() > 0) {
				PEAttribute theAtt = ((ElementOfQuery) query2.elementAt(0)).
						getAttribute();
				query2.addElement(new ElementOfQuery(theAtt,
						"andPart",
						lOp));
				query2.addElement(new ElementOfQuery(theAtt,
						"lastRevision",
						theLastRevision));
				query2.addElement(new ElementOfQuery(theAtt,
						"lock1",
						theLock1));
				query2.addElement(new ElementOfQuery(theAtt,
						"lock2",
						theLock2));
				if (clashUuid.length() > 0) {
					query2.addElement(new ElementOfQuery(
							theAtt,
							"clash",
							clashUuid));
				}
				query2.copyInto(query);
			} else {
				query = new ElementOfQuery[0];
			}
		} else if (bi == 2) {
			// Mode 2 adds the document operator and the three option states.
			query = new ElementOfQuery[query2.size() + 4];
			if (query2 != null && query2.size() > 0 ) { 
				PEAttribute theAtt = ((ElementOfQuery) query2.elementAt(0)).
						getAttribute();
				query2.addElement(
						new ElementOfQuery(theAtt, "andDoc", rOp));
				query2.addElement(new ElementOfQuery(
						theAtt,
						"lastRevision",
						theLastRevision));
				query2.addElement(new ElementOfQuery(
						theAtt,
						"lock1",
						theLock1));
				query2.addElement(new ElementOfQuery(theAtt,
						"lock2",
						theLock2));
				query2.copyInto(query);
			} else {
				query = new ElementOfQuery[0];
			}
		} else if (bi == 4) {

			// Mode 4 replaces the conditions with a simple search and the clash uuid: text "abc"
			// gives "*;*;WITH;abc;;". query2 is emptied again after the copy.
			query2.removeAllElements();

			query = new ElementOfQuery[2];
			query2.addElement(new ElementOfQuery(new PEAttribute(
					".",
					"",
					null,
					0),
					"querySimple",
					"*;*;WITH;"
					+ StringSearch.getText()
					+ ";;"));

			query2.addElement(
					new ElementOfQuery((new PEAttribute(".","",null,0)),
							"clash",
							clashUuid));

			query2.copyInto(query);
			query2.removeAllElements();

		} 
		else if (bi == 0) {
			query = new ElementOfQuery[query2.size()];
			if (query2 != null && query2.size() > 0) {
				PEAttribute theAtt = ((ElementOfQuery) query2.elementAt(0)).
						getAttribute();
				query2.copyInto(query);
			} else {
				query = new ElementOfQuery[0];
			}

		}

		return query;
	}


	/**
	 * Builds every widget and the scrolled layout: rows 0 to 5 hold the query form, report row,
	 * display options, result sheet, buttons with pager, and the message label. Exceptions are
	 * printed and leave the panel partly built.
	 */
	private void buildpanel() {
		try {

			GridBagLayout gridbag = new GridBagLayout();
			setLayout(gridbag);

			Scroller listScroller = new Scroller();
			GridBagConstraints C = new GridBagConstraints();

			buildConstraints(C, 0, 0, 1, 1, 100, 100);
			C.fill = GridBagConstraints.BOTH;
			C.anchor = GridBagConstraints.WEST;
			gridbag.setConstraints(listScroller, C);
			add(listScroller);

			gridbag0 = new GridBagLayout();
			myScrolledPanel.setLayout(gridbag0); 
			listScroller.add(myScrolledPanel);

			Insets dalInsets = new Insets(2, 2, 2, 2);

			panel10 = new BorderPanel();
			panel10.setInternalInsets(dalInsets);

			panel10.setDALBorder(Str_Object);
			gridbag10 = new GridBagLayout();
			panel10.setLayout(gridbag10);


			labTypeofQuery = new Label(Str_TypeofQuery);

			TypeofQuery = new CATComboBox();
			TypeofQuery.setEditable(false);
			TypeofQuery.setForeground(Color.black);
			TypeofQuery.addItemListener(this);

			String item = Str_Search_String;
			TypeofQuery.addItem(item);
			item = Str_Extended_Query;
			TypeofQuery.addItem(item);
			// The Run-from-file item is present at start only when xml mode is on at construction.
			if (xmlQueryRequired == true) {
				item = Str_RunFromFile;
				TypeofQuery.addItem(item);
			} 
					
			StringSearch = new TextField(15);
			StringSearch.addActionListener(this);
			StringSearch.setForeground(Color.black);
			StringSearch.setBackground(Color.white);
			WildCard = new Label(Str_Wildcard);

			submit = new DialogButton(Str_Submit);
			submit.addActionListener(this);
			submit.setForeground(Color.black);

			lastRevision = new Checkbox(Str_LastRevision, false);
			lastRevision.addItemListener(this);

			filterPSN = new Checkbox(Str_FilterPSN, false);
			filterPSN.addItemListener(this);

			lock1 = new Checkbox(Str_Lock1, false);
			lock1.addItemListener(this);

			String labelLock =
					new StringBuffer().append(Str_Lock2).append(" (").append(
					user).append(")").toString();

			lock2 = new Checkbox(labelLock, false);
			lock2.addItemListener(this);
			load = new DialogButton(Str_Load);
			load.addActionListener(this);
			load.setForeground(Color.black);
			save = new DialogButton(Str_Save);
			save.addActionListener(this);
			save.setForeground(Color.black);

			Result = new Sheet(0, 0);
			Result.setMultiSelect(true);

			Result.unsetModeLight();
			Result.setGridFormat(0);
			Result.setSelectionMode(1);
			Result.setLineTitleVisible(false);
			Result.addActionListener(this);
			Result.addPropertyChangeListener(this);

			Result.setSelViewcallback(this);


			labobjectcouldbequeried = new Label(Str_Object_to_Query);
			objectcouldbequeried = new CATComboBox();
			objectcouldbequeried.setEditable(false);
			objectcouldbequeried.addItemListener(this);
			objectcouldbequeried.setForeground(Color.black);

			label_environment = new Label(Str_Environment_to_Search);
			choice_environment = new CATComboBox();
			choice_environment.setEditable(false);
			choice_environment.addItemListener(this);

			choice_environment.setForeground(Color.black);

			this.constraints = new GridBagConstraints();
			// Type-driven mode puts the type row first and the environment row second; the other
			// mode swaps them.
			if (myTypeDriven) {
				buildConstraints(this.constraints, 0, 0, 1, 1, 100, 100);
			} else {
				buildConstraints(this.constraints, 0, 1, 1, 1, 100, 100);
			}
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(labobjectcouldbequeried, this.constraints);
			panel10.add(labobjectcouldbequeried);

			if (myTypeDriven) {
				buildConstraints(this.constraints, 1, 0, 1, 1, 100, 100);
			} else {
				buildConstraints(this.constraints, 1, 1, 1, 1, 100, 100);
			}
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(objectcouldbequeried, this.constraints);
			panel10.add(objectcouldbequeried);

			if (myTypeDriven) {
				buildConstraints(this.constraints, 0, 1, 1, 1, 100, 100);
			} else {
				buildConstraints(this.constraints, 0, 0, 1, 1, 100, 100);
			}
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(label_environment, this.constraints);
			panel10.add(label_environment);

			if (myTypeDriven) {
				buildConstraints(this.constraints, 1, 1, 1, 1, 100, 100);
			} else {
				buildConstraints(this.constraints, 1, 0, 1, 1, 100, 100);
			}
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(choice_environment, this.constraints);
			panel10.add(choice_environment);

			buildConstraints(this.constraints, 0, 2, 1, 1, 100, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(labTypeofQuery, this.constraints);
			panel10.add(labTypeofQuery);

			buildConstraints(this.constraints, 1, 2, 1, 1, 100, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(TypeofQuery, this.constraints);
			panel10.add(TypeofQuery);

			opForSimpleQuery = new CATComboBox();
			opForSimpleQuery.setEditable(false);
			opForSimpleQuery.addItemListener(this);
			opForSimpleQuery.setForeground(Color.black);
			setOp(opForSimpleQuery);

			Insets dalInsets33 = new Insets(5, 2, 2, 2);

			// The operator row for simple searches stays hidden until buildobjectcouldqueried
			// finds xml mode.
			panel119 = new BorderPanel();
			panel119.setInternalInsets(dalInsets33);

			panel119.setDALBorder("Choose Operator");
			panel119.setLayout(new BorderLayout());
			panel119.add(BorderLayout.NORTH, opForSimpleQuery);
			panel119.setVisible(false);

			panel117 = new BorderPanel();
			panel117.setInternalInsets(dalInsets33);
			panel117.setDALBorder(Str_Define_Condition+" "+Str_Wildcard);
			panel117.setLayout(new BorderLayout());
			panel117.add(BorderLayout.NORTH, StringSearch);

			panel111 = new BorderPanel();

			panel111.setInternalInsets(dalInsets);

			GridBagLayout gridbag111 = new GridBagLayout();
			panel111.setLayout(gridbag111);

			buildConstraints(this.constraints,
					0,
					0,
					1,
					1,
					100,
					100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag111.setConstraints(panel119, this.constraints);
			panel111.add(panel119);

			buildConstraints(
					this.constraints,
					1,
					0,
					1,
					1,
					100,
					100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag111.setConstraints(panel117, this.constraints);
			panel111.add(panel117);

			panel992 = new Panel();
			card992 = new CardLayout();
			panel992.setLayout(card992);
			panel992.add("first", panel111);


			// The extended card is built but added to panel992 only when the extended kind is
			// chosen.
			panel112 = buildExtendedpanel();
			actuel = "first";

			panel113 = new BorderPanel();

			((BorderPanel) panel113).setDALBorder(Str_FileLoaded);
			panel113.setLayout(new BorderLayout());
			TxtQueryFromFile = new CATTextArea();
			TxtQueryFromFile.setEditable(false);
			TxtQueryFromFile.setBackground(PortalColors.getText());
			TxtQueryFromFile.setForeground(PortalColors.getDisabledText());
			panel113.add("Center", TxtQueryFromFile);

			buildConstraints(this.constraints, 0, 3, 2, 1, 100, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag10.setConstraints(panel992, this.constraints);
			panel10.add(panel992);

			// The initial button row holds only Submit; xml mode replaces it.
			panel110 = new Panel();
			FlowLayout f2 = new FlowLayout(FlowLayout.RIGHT, 10, 10);
			panel110.add(submit);
			panel110.setLayout(f2);
			buildConstraints(this.constraints, 1, 4, 1, 1, 0, 0);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.NONE;
			this.constraints.anchor = GridBagConstraints.EAST;
			gridbag10.setConstraints(panel110, this.constraints);
			panel10.add(panel110);

			buildConstraints(this.constraints, 0, 0, 2, 1, 100, 0);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints(panel10, this.constraints);
			myScrolledPanel.add(panel10);

			reportPanel = new BorderPanel();
			reportPanel.setInternalInsets(dalInsets);
			reportPanel.setDALBorder(Str_Reporting);
			
			GridBagLayout gridbagReport = new GridBagLayout();
			reportPanel.setLayout(gridbagReport);
			
			reportPanel.setVisible(displayReport);
			
			buildConstraints(this.constraints, 0, 1, 2, 1, 100, 0);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints(reportPanel, this.constraints);
			myScrolledPanel.add(reportPanel);
			
			labelChoiceReport = new Label(Str_ChoiceReport);
			buildConstraints(this.constraints, 0, 0, 1, 1, 0, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbagReport.setConstraints(labelChoiceReport, this.constraints);
			reportPanel.add(labelChoiceReport);
			choiceReport = new CATComboBox();
			choiceReport.setEditable(false);
			choiceReport.addItemListener(this); 
			choiceReport.setForeground(Color.black);

			buildConstraints(
					this.constraints,
					1, 0, 1, 1, 100, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbagReport.setConstraints(choiceReport, this.constraints);
			reportPanel.add(choiceReport);	
		
			 addReport = new DialogButton(Str_Report);
			 addReport.addActionListener( this ) ;
			 addReport.setForeground(Color.black);
		 
			  buildConstraints(
					this.constraints,
					2,
					0,
					1,
					1,
					0,
					100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.anchor = GridBagConstraints.EAST;
			gridbagReport.setConstraints(addReport, this.constraints);
			reportPanel.add(addReport);			

			 addQuery = new DialogButton(Str_AddQuery);
			 addQuery.addActionListener( this ) ;
			 addQuery.setForeground(Color.black);
			 
			  buildConstraints(
					this.constraints,
					3,
					0,
					1,
					1,
					0,
					100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.anchor = GridBagConstraints.EAST;
			gridbagReport.setConstraints(addQuery, this.constraints);
			reportPanel.add(addQuery);				 
			
			this.constraints.insets = new Insets(0, 0, 0, 0);

			display_option = new BorderPanel();
			display_option.setInternalInsets(dalInsets);
			display_option.setDALBorder(Str_DisplayOptions);
			display_option.setLayout(new BorderLayout());
			Container temp_display_panel = new Panel();

			GridBagLayout gbl_temp_display_panel = new GridBagLayout();
			temp_display_panel.setLayout(gbl_temp_display_panel);
			// The group makes "all" and "per page" exclusive, with per page selected first.
			CheckboxGroup DisplayOpt = new CheckboxGroup();

			CheckOptionAll = new Checkbox(Str_DisplayOptionAll, DisplayOpt, false);
			CheckOptionAll.addItemListener(this);

			buildConstraints(
					this.constraints,
					0,
					0,
					1,
					1,
					0,
					0);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			gbl_temp_display_panel.setConstraints(CheckOptionAll, this.constraints);
			temp_display_panel.add(CheckOptionAll);

			Container temp_display_panel2 = new Panel();

			GridBagLayout gbl_temp_display_panel2 = new GridBagLayout();
			temp_display_panel2.setLayout(gbl_temp_display_panel2);
			CheckOptionPage = new Checkbox("", DisplayOpt, true);
			CheckOptionPage.addItemListener(this);
			buildConstraints(
					this.constraints,
					0,
					0,
					1,
					1,
					100,
					100);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gbl_temp_display_panel2.setConstraints(CheckOptionPage, this.constraints);
			temp_display_panel2.add(CheckOptionPage);

			numberPerPage = new CATComboBox();
			numberPerPage.setEnabled(true);
			numberPerPage.setForeground(Color.black);


			numberPerPage.addItem(Str_DisplayOptionPage10.trim());
			numberPerPage.addItem(Str_DisplayOptionPage20.trim());
			numberPerPage.addItem(Str_DisplayOptionPage30.trim());

			numberPerPage.select(0);

			buildConstraints(
					this.constraints,
					1,
					0,
					3,
					1,
					100,
					100);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gbl_temp_display_panel2.setConstraints(numberPerPage, this.constraints);

			temp_display_panel2.add(numberPerPage);
			Label lastPart = new Label("/" + Str_DisplayOptionPage);

			buildConstraints(
					this.constraints,
					4, 0, 1, 1, 100, 100);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;

			gbl_temp_display_panel2.setConstraints(lastPart, this.constraints);
			temp_display_panel2.add(lastPart);

			buildConstraints(
					this.constraints,
					1,
					0,
					1,
					1,
					0,
					0);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			gbl_temp_display_panel.setConstraints(temp_display_panel2, this.constraints);
			temp_display_panel.add(temp_display_panel2);

			display_option.add(temp_display_panel, BorderLayout.CENTER);
			display_option.setVisible(false);

			buildConstraints(
					this.constraints,
					0, 2, 2, 1, 100, 0);
			this.constraints.insets = new Insets(0, 5, 0, 5);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints(display_option, this.constraints);
			myScrolledPanel.add(display_option);

			BorderPanel panel5 = new BorderPanel();
			panel5.setInternalInsets(dalInsets);
			panel5.setDALBorder(Str_Result_How_To);
			GridBagLayout gridbag5 = new GridBagLayout();
			panel5.setLayout(gridbag5);

			buildConstraints(this.constraints,
					0,
					0,
					2,
					1,
					100,
					100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.BOTH;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag5.setConstraints(Result, this.constraints);
			panel5.add(Result);

			buildConstraints(
					this.constraints,
					0, 3, 2, 1, 100, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.BOTH;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints(panel5, this.constraints);
			myScrolledPanel.add(panel5);
			cancel = new DialogButton(Str_cancel);
			cancel.addActionListener(this);
			cancel.setForeground(Color.black);
			// The confirming button uses the Add label.
			ok = new DialogButton(Str_Add);
			ok.addActionListener(this);
			ok.setForeground(Color.black);
			append = new DialogButton(Str_Append);
			append.addActionListener(this);
			append.setForeground(Color.black);
			
			Container temp_button_panel = new Panel();
			temp_button_panel.setLayout(new BorderLayout());

			temp_button_panel.add(ok, BorderLayout.EAST);
			numberOfPage = new Panel();
			numberOfPage.setLayout(new BorderLayout());

			// With zero totals the initial pager is an empty panel; it stays hidden until
			// showDisplayOptionsPanel shows it.
			numberOfPage.add(buildCursorPanel(0, 0, 0, MAX_CURSOR_PAGE), BorderLayout.CENTER);

			numberOfPage.setVisible(false);
			temp_button_panel.add(numberOfPage, BorderLayout.WEST);


			buildConstraints(
					this.constraints,
					0, 4, 1, 1, 100, 0);
			this.constraints.insets = new Insets(3, 3, 3, 3);
			this.constraints.fill = GridBagConstraints.NONE;
			this.constraints.anchor = GridBagConstraints.EAST;
			gridbag0.setConstraints(temp_button_panel, this.constraints);
			myScrolledPanel.add(temp_button_panel);


			// A width and height of 0 are GridBagConstraints.RELATIVE.
			buildConstraints(
					this.constraints,
					0, 5, 0, 0, 0, 0);
			this.constraints.insets = new Insets(0, 0, 0, 0);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			
			gridbag0.setConstraints(answer,
					this.constraints);
			myScrolledPanel.add(answer);

			// Parent-mode environment chooser, added to the scrolled panel only by
			// buildGetParentResult.
			panel10GP = new BorderPanel();
			panel10GP.setInternalInsets(dalInsets);
			GridBagLayout gridbag1900 = new GridBagLayout();
			panel10GP.setLayout(gridbag1900);
			Label labobjectcouldbequeried2 = 
					new Label(Str_Environment_to_Search);

			choice_environmentGP = new CATComboBox();
			choice_environmentGP.setEditable(false);
			choice_environmentGP.addItemListener(this);
			choice_environmentGP.setForeground(Color.black);
			buildConstraints(this.constraints,
					0, 1, 1, 1, 100, 100);
			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag1900.setConstraints(labobjectcouldbequeried2,
					this.constraints);
			panel10GP.add(labobjectcouldbequeried2);
			buildConstraints(this.constraints,
					1, 1, 1, 1, 100, 100);

			this.constraints.insets = new Insets(2, 2, 2, 2);
			this.constraints.fill = GridBagConstraints.HORIZONTAL;
			this.constraints.anchor = GridBagConstraints.WEST;
			gridbag1900.setConstraints(choice_environmentGP,
					this.constraints);
			panel10GP.add(choice_environmentGP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Page labels carry 1-based numbers: releasing on "3" replays the stored query at page 2. A
	 * label that is not a number gives page 0, and nothing runs before a query has produced
	 * ResultNode.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() instanceof Label) {
			String sindex = ((Label) (e.getSource())).getText();

			int index = 0;
			try {
				index = Integer.parseInt(sindex) - 1;
			} catch (NumberFormatException nfe) {}

			if (indexTypeSelected != -1 && (ResultNode != null)) {
				PEType selType = rootTypes[indexTypeSelected];
				executeQueryPage(index, null, null, null);
			}
		}
	}


	
	/**
	 * Builds a row of page labels with the current page highlighted and the others clickable,
	 * followed by " / total pages". Example: page 0, 25 items, 10 per page gives labels 1, 2, 3,
	 * with 2 and 3 clickable, and " / 3". It also writes the found count to the status line.
	 */
	protected Panel buildCursorPanel(int page, int numberTotal, int sizePage, int nbCursorAtLeast) {
		queryTrace.println("^^^^^^^^^^^^ page, nbElements, nbElementsPerPages , nbCursorMax = "+ page + ", " + numberTotal+ ", "+ sizePage + ", "+ nbCursorAtLeast);
		listOfPages = new Panel();
		// No items or a zero page size give an empty panel; a size of -1 (all) becomes one page
		// holding every item.
		if (numberTotal * sizePage == 0)
			return listOfPages;
		if (sizePage == -1)
			sizePage = numberTotal;
		
				
		int limitSup = numberTotal / sizePage;
		limitSup = (numberTotal % sizePage == 0) ? limitSup : limitSup + 1;
		// The division is integer before Math.ceil, so cursorBlock is (page+1)/nbCursorAtLeast
		// rounded down.
		int cursorBlock = (int) Math.ceil((page + 1) / nbCursorAtLeast);
		// Example: page 12, 300 items, 10 per page: cursorBlock 1, start 8, and labels 9 to 20
		// with 13 highlighted, of 30 pages.
		int start = (cursorBlock != 0) ? (nbCursorAtLeast * cursorBlock) - 2  : 0;
		int end = numberTotal - sizePage * (start);
		int nb_pages = 0;
		if (end != 0)
		{
			nb_pages = end / sizePage;
			nb_pages = (end % sizePage == 0) ? nb_pages : nb_pages + 1;
		}
		queryTrace.println("^^^^^^^^^^^^ limitSup = "+ limitSup + "\n^^^^^^^^^^^^ nbElementsPerPages ="+ sizePage+ "\n^^^^^^^^^^^^ nb_games_to_show =" + end + "\n^^^^^^^^^^^^ nb_pages = " + nb_pages);

		if (numberTotal != 0) {
			dcchosen.setText(numberTotal + " "+ Str_objectsFound	);
		}

		int i;
		// A full block shows nbCursorAtLeast labels (two more after the first block); a shorter
		// tail shows only the pages left. The end is capped at the page count.
		if (nb_pages >= nbCursorAtLeast)
			i = (cursorBlock != 0) ? start + nbCursorAtLeast + 2 : start + nbCursorAtLeast;
		else
			i = start + nb_pages;
		listOfPages = new Panel();
		GridBagLayout gridbagCursor = new GridBagLayout();
		GridBagConstraints labPagegbcA = new GridBagConstraints();
		listOfPages.setLayout(gridbagCursor);

		if (i != 0) {
			// One slot less than the labels, since the current page gets no listener.
			cursorLabel = new Label[i - start - 1];

			int counter_cursor = 0;
			int indicetab = 0;
			boolean add = false;

			i = Math.min(i, limitSup);
			for (int j = start; j < i; j++)
			{
				Label labPage = new Label(Integer.toString(j + 1));

				// the current page is highlighted and not clickable
				if (j == (page)) {
					add = true;
					labPage.setForeground(PortalColors.getColor("Selection.Background"));
				}

				labPage.setAlignment(Label.CENTER);
				queryTrace.println("^^^^^^^^buildCursorPanel addPage = " + j, 2);
				buildConstraints(
						labPagegbcA,
						counter_cursor++,
						0,
						1,
						1,
						0,
						0);
				gridbagCursor.setConstraints(labPage, labPagegbcA);
				listOfPages.add(labPage);

				if (!add)
				{
					cursorLabel[indicetab] = labPage;
					cursorLabel[indicetab].addMouseListener(this);
					indicetab++;
				}
				else {
					add = false;
				}
			}
		} else {
			// No page to show: a single "0" label.
			Label labPage = new Label("0");
			labPage.setAlignment(Label.CENTER);
			buildConstraints(labPagegbcA, 0, 0, 1, 1, 0, 0);
			gridbagCursor.setConstraints(labPage, labPagegbcA);
			listOfPages.add(labPage);
			i++;
		}

		queryTrace.println("^^^^^^^^^^^^ debut, fin, limitSup = "+ start + ", " + i + ", " + limitSup);

		Label labPage = new Label(" / " + limitSup);
		buildConstraints(labPagegbcA, i - start + 1, 0, 1, 1, 0, 0);
		labPage.setAlignment(Label.LEFT);
		gridbagCursor.setConstraints(labPage, labPagegbcA);
		listOfPages.add(labPage);
		return listOfPages;
	}




	/**
	 * Detaches this listener from the old page labels and removes the old pager panel, then
	 * revalidates.
	 */
	protected void removeCursorPanel (){
		if (cursorLabel != null){
			int cursorLabelSize = cursorLabel.length;
			for (int i=0; i<cursorLabelSize; i++){
				if (cursorLabel[i] != null)
					cursorLabel[i].removeMouseListener(this);
			}
		}

		if (listOfPages != null)
			numberOfPage.remove(listOfPages);

		numberOfPage.validate();
	}


	/**
	 * Recreates the family operator widgets and the Add, Remove and Remove All buttons for the
	 * current type, with new groups so AND starts selected. Replacing them drops the old buttons
	 * along with their listeners.
	 */
	private void buildPanelAO(String leftName, String leftAlias, String rightName, String rightAlias,
			String currentEnv, boolean xmlQuery)
	{
		panel12.removeAll();
		CheckboxGroup pasteGroup = new CheckboxGroup();
		CheckboxGroup partGroup = new CheckboxGroup();
		CheckboxGroup docGroup = new CheckboxGroup();
		paste1 = new Label(Str_past);
		paste2 = new Checkbox(Str_and, pasteGroup, true);
		paste3 = new Checkbox(Str_or, pasteGroup, false);
		paste4 = new CATComboBox();
		part1 = new Label(Str_part);
		part2 = new Checkbox(Str_and, partGroup, true);
		part3 = new Checkbox(Str_or, partGroup, false);
		doc1 = new Label(Str_doc);
		doc2 = new Checkbox(Str_and, docGroup, true);
		doc3 = new Checkbox(Str_or, docGroup, false);

		GridBagConstraints c = new GridBagConstraints();

		panel13 = new BorderPanel();
		GridBagLayout gridbag13 = new GridBagLayout();
		panel13.setLayout(gridbag13);
		panel13.setDALBorder(leftAlias);
		buildConstraints(c, 0, 0, 1, 1, 50, 50);
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		gridbag13.setConstraints(part2, c);
		panel13.add(part2);
		buildConstraints(c, 1, 0, 1, 1, 50, 50);
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		gridbag13.setConstraints(part3, c);
		panel13.add(part3);

		panel14 = new Panel();
		GridBagLayout gridbag14 = new GridBagLayout();
		panel14.setLayout(gridbag14);
		paste4.addItem(Str_and);
		paste4.addItem(Str_or);
		paste4.select(0);
		buildConstraints(c, 0, 0, 2, 1, 100, 100);
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		gridbag14.setConstraints(paste4, c);
		panel14.add(paste4);

		panel15 = new BorderPanel();
		GridBagLayout gridbag15 = new GridBagLayout();
		panel15.setLayout(gridbag15);
		panel15.setDALBorder(rightAlias);
		buildConstraints(c, 0, 0, 1, 1, 50, 50);
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		gridbag15.setConstraints(doc2, c);
		panel15.add(doc2);
		buildConstraints(c, 1, 0, 1, 1, 50, 50);
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		gridbag15.setConstraints(doc3, c);
		panel15.add(doc3);

		Add = new DialogButton(Str_Add);
		Add.setForeground(Color.black);
		Add.addActionListener(this);
		Remove = new DialogButton(Str_Remove);
		Remove.addActionListener(this);
		Remove.setForeground(Color.black);
		RemoveAll = new DialogButton(Str_Remove_All);
		RemoveAll.addActionListener(this);
		RemoveAll.setForeground(Color.black);

		// a single object family needs no operator between families
		if (leftName.equals(rightName)) {
			panel14.setVisible(false);
			panel15.setVisible(false);
		}
		// Without xml mode none of the family operator boxes is shown.
		if (!xmlQuery) {
			panel13.setVisible(false);
			panel14.setVisible(false);
			panel15.setVisible(false);
		}

		panel12.add(panel13);
		panel12.add(panel14);
		panel12.add(panel15);
		panel12.add(Add);
		panel12.add(Remove);
		panel12.add(RemoveAll);
	}

	/**
	 * Builds the extended card: an attribute, operator and value row, the single-select
	 * three-column condition sheet, and panel12 below it.
	 */
	private Panel buildExtendedpanel()
	{
		Insets dalInsets = new Insets(2, 2, 2, 2);
		BorderPanel panel = new BorderPanel();
		panel.setInternalInsets(dalInsets);
		panel.setDALBorder(Str_Define_Condition);
		panel.setLayout(new BorderLayout());
		new GridBagConstraints();

		Attribute = new CATComboBox();
		Attribute.setEditable(false);
		Attribute.setForeground(Color.black);
		Attribute.addItemListener(this);

		Operator = new CATComboBox();
		Operator.setEditable(false);
		Operator.setForeground(Color.black);
		Operator.addItemListener(this);

		sValue = new AttributeValueComponent();
		sValue.setAuthorizedAsHelp(isAuthorizedAsHelp);

		Container conditionPanel = new Panel();
		GridLayout conditionLayout = new GridLayout(1, 3);
		conditionPanel.add(Attribute);
		conditionPanel.add(Operator);
		conditionPanel.add(sValue);
		conditionPanel.setLayout(conditionLayout);

		Result2 = new Sheet(0, 0);
		Result2.setMultiSelect(false);
		Result2.unsetModeLight();
		Result2.setGridFormat(0);
		Result2.setSelectionMode(1);
		Result2.setLineTitleVisible(false);
		Result2.addActionListener(this);
		Result2.addColumn();
		((CellString) Result2.getTitleColumn(0)).setText(Str_Attribute_Alias);
		Result2.addColumn();
		((CellString) Result2.getTitleColumn(1)).setText(Str_Operator);
		Result2.addColumn();
		((CellString) Result2.getTitleColumn(2)).setText(Str_Operand);

		panel12 = new Panel();
		FlowLayout f12 = new FlowLayout(FlowLayout.RIGHT, 10, 10);
		panel12.setLayout(f12);

		panel.add("North", conditionPanel);
		panel.add("Center", Result2);
		panel.add("South", panel12);
		return panel;
	}

	/**
	 * Sets position, span and weights and zeroes the padding; insets, fill and anchor keep their
	 * last values, so callers set them afterwards.
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
	{
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Disables Submit, Load and Save while a query runs; on release Save stays disabled in
	 * run-from-file mode.
	 */
	public void setWaitingCursor(boolean waiting)
	{
		if (waiting) {
			submit.setEnabled(false);
			load.setEnabled(false);
			save.setEnabled(false);
			CommonSupport.showWaitingCursor();
		} else {
			load.setEnabled(true);
			submit.setEnabled(true);
			save.setEnabled(!TypeofQuery.getSelectedItem().equals(Str_RunFromFile));
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Context menu for the result sheet: the flat application menus for the selected leaves,
	 * skipping items without a label.
	 */
	public PopupMenu getPopup()
	{
		MenuItem[] items = new ApplicationMenuHelper().menusRequested(
				getSelectionAsPELeaf(),
				ApplicationMenuHelper.FLAT);
		PopupMenu popup = new PopupMenu();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getLabel() != null) {
				popup.add(items[i]);
			}
		}
		return popup;
	}

	/**
	 * Result columns have no context menu.
	 */
	public PopupMenu getColumnPopup()
	{
		return null;
	}


	/**
	 * Dispatches item events from the display options, lock boxes, query kind, object type,
	 * attribute, operator and both environment choosers; a state change of 1 is
	 * ItemEvent.SELECTED.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if ((e.getSource() == CheckOptionAll) ||
				(e.getSource() == CheckOptionPage)) {

			// Switching between all and per-page enables the size combo and, after a query,
			// replays page 0 with the stored criteria.
			if (numberPerPage != null) {
				if (CheckOptionAll.getState() == true) {
					numberPerPage.setEnabled(false);
				} else {
					numberPerPage.setEnabled(true);
				}

				if(indexTypeSelected!=-1&&ResultNode!=null){
					setWaitingCursor(true);
					PEType selType = rootTypes[indexTypeSelected];
					executeQueryPage(0, null, null, null);
					setWaitingCursor(false);
				}
			}
		} else if (e.getSource() == lock1) {
          if(!lock1.getState()){lock2.setState(false);}
	    }
		else if (e.getSource() == lock2) {
        if(lock2.getState()){lock1.setState(true);}
	    }
		else if (e.getSource() == TypeofQuery) {
			if (e.getStateChange() == 1) {
				save.setEnabled(true);
				submit.setEnabled(true);
				labobjectcouldbequeried.setEnabled(true);
				objectcouldbequeried.setEnabled(true);

				if (indexTypeSelected != -1) {
					PEType selType = rootTypes[indexTypeSelected]; 
					setMultiPanel(selType);}

				String TypeQ =  TypeofQuery.getSelectedItem();
				int currentItem = TypeofQuery.getSelectedIndex();
				// restore fills the simple search from stored settings when the simple kind is
				// chosen.
				restore(currentItem);

				if (TypeQ.compareTo(Str_Search_String) == 0)
				{
					queryTrace.println ("_________clash simple :"+clashUuid.length());

					
					queryTrace.println("Show first");
					// The simple card hides the option checkboxes.
					panel992.remove(panel112);
					panel992.remove(panel113);
					panel992.add("first",panel111);
					
					panel111.validate();
					validate();
					card992.show(panel992, "first");
					actuel = "first";

					lastRevision.setVisible(false);
					lock1.setVisible(false);
					lock2.setVisible(false);
					if (clashUuid.length()==0){
						filterPSN.setVisible(false);
					}
					else
					{
						filterPSN.setVisible(false);
					}
					panel110.validate();
					panel10.validate();

				} else if (TypeQ.compareTo(Str_Extended_Query) == 0) {
					queryTrace.println ("Show second");

					// The extended card reloads the attributes of the selected type before it is
					// shown.
					int indexToSelect = objectcouldbequeried.getSelectedIndex();

					Attribute.removeAll();
					if (indexToSelect >= 0) {
						setType(rootTypes[indexToSelect], currentEnvironment);

						panel992.add("second", panel112);
						panel112.validate();
						validate();
						card992.show(panel992, "second");
						actuel = "second";
					}

					int significantVPMLevel = 0;

					String currentVPMLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
						// The option checkboxes appear only when the comparison against 01.05.07
						// returns 1 and no clash uuid is set; with a clash uuid they are hidden.
						int result2 = versionComparator.compare(currentVPMLevel, "01.05.07");
						significantVPMLevel = (result2 == 1)
								?
										1
							: 0;

					if (significantVPMLevel == 1 && clashUuid.length()==0) {

						filterPSN.setVisible(false);
						lastRevision.setVisible(true);
						lock1.setVisible(true);
						lock2.setVisible(true);
						panel110.validate();
						panel10.validate();
					} else if (significantVPMLevel == 1 && clashUuid.length()!=0) {
						filterPSN.setVisible(false);
						lastRevision.setVisible(false);
						lock1.setVisible(false);
						lock2.setVisible(false);
					} 
					if (indexToSelect >= 0){	
					
					// A synthetic selection event reruns the object-type handler so operators,
					// reports and environment follow the type.
					itemStateChanged(new ItemEvent(objectcouldbequeried, 
							ItemEvent.ITEM_STATE_CHANGED, objectcouldbequeried.getSelectedItem(),
							ItemEvent.SELECTED));
					
					}
						
				}
				else if (TypeQ.compareTo(Str_RunFromFile) == 0) {
					// Run-from-file shows the file card, locks the type choice and opens the load
					// dialog at once through a synthetic Load action.
					panel992.remove(panel111);
					panel992.remove(panel112);
					actuel = "third";
					panel992.add(actuel, panel113);
					card992.show(panel992, actuel);
					labobjectcouldbequeried.setEnabled(false);
					objectcouldbequeried.setEnabled(false);
					label_environment.setVisible(true);
					choice_environment.setVisible(true);

					lastRevision.setVisible(false);
					lock1.setVisible(false);
					lock2.setVisible(false);
					save.setEnabled(false);
					submit.setEnabled( TxtQueryFromFile.getText() != null && 
							TxtQueryFromFile.getText().length() > 0);
					panel110.validate(); 
					panel10.validate();
					validate();

					actionPerformed(new ActionEvent(load, ActionEvent.ACTION_PERFORMED, Str_RunFromFile));
					return;
				}
			}
		}
		else if (e.getSource() == objectcouldbequeried) {
			if (e.getStateChange() == 1){

				// Person-like aliases offer only WITH for the simple search and hide all option
				// checkboxes; other types show them only on the extended card.
				int indexToSelect = objectcouldbequeried.getSelectedIndex();
				String aliasType = objectcouldbequeried.getItem(indexToSelect);

			    if (aliasType.startsWith("ACTION") ||
				    		aliasType.startsWith("PEOPLE") ||
				    		aliasType.startsWith("PERSON") ||
				    		aliasType.startsWith("ROLE") ||
				    		aliasType.startsWith("ORGANIZATION") ||
				    		aliasType.startsWith("CLASH")) {
				    	opForSimpleQuery.removeAll();
				    	String item = "WITH";
				    	opForSimpleQuery.addItem(item);
				        opForSimpleQuery.select(0);
				        
				        lastRevision.setVisible(false);
				        filterPSN.setVisible(false);
				        lock1.setVisible(false);
				        lock2.setVisible(false);
				        
				    } else {
				    	lastRevision.setVisible(actuel.equals("second"));
				        lock1.setVisible(actuel.equals("second"));
				        lock2.setVisible(actuel.equals("second"));
				        setOp(opForSimpleQuery);
				    }

				      setReport(rootTypes[indexToSelect]);
				      
				setMultiPanel(rootTypes[indexToSelect]);
				String[] listOfEnvs = rootTypes[indexToSelect].getEnvironmentListforthisType();
				
				// When the type's first environment is the generic or static name, that name
				// (normalized) is used; otherwise the combo selection is kept.
				if ((listOfEnvs[0].equals("default")) ||
						(listOfEnvs[0].equals("Static_VPM1")) ) {
					currentEnvironment =
							toSwitchEnvironment(
							rootTypes[indexToSelect],
							listOfEnvs[0]);
				} else {
					currentEnvironment =
							choice_environment.getSelectedItem();
				}
				
				// Changing type clears every condition, since they were built from the old type's
				// attributes.
				setType(rootTypes[indexToSelect], currentEnvironment);
				showDisplayOptionsPanel(rootTypes[indexToSelect]);
				Result2.removeAllRows();
				query2.removeAllElements();

				// In run-from-file mode the type choice stays disabled and Submit depends on
				// loaded text.
				if (actuel.equals("third")) {
					labobjectcouldbequeried.setEnabled(false);
					objectcouldbequeried.setEnabled(false);

					lastRevision.setVisible(false);
					lock1.setVisible(false);
					lock2.setVisible(false);
					save.setEnabled(false);
					submit.setEnabled( TxtQueryFromFile.getText() != null && 
							TxtQueryFromFile.getText().length() > 0);
				}

			}
		}
		else if (e.getSource() == Attribute) {
			if (e.getStateChange() == 1) {
				// Refills the operators of the chosen attribute with "=" preselected, the first
				// "=" when listed twice, and resets the value editor; synonym values replace the
				// authorized values when present.
				PEAttribute attr = GetSelected(e.getItem().toString());
				String[] opa = attr.getOperators();
				Operator.removeAll();
				int selectIndexAtt = 0;
				int nbOpera = 0;
				if (opa != null)
					nbOpera = opa.length;
				for (int i = 0; i < nbOpera; i++) {
					Operator.addItem(opa[i]); 
					if (selectIndexAtt == 0 && opa[i].equals("=")) {
						selectIndexAtt = i;
					}
				}
				Operator.select(selectIndexAtt);

				currentOperator = Operator.getSelectedItem();

				if (currentOperator != null) {
					String[] numeric = attr.getHelpValues();
					String[] predefVal = attr.getAuthorizedValues();
					String[] predefValSyn = attr.getSynonymValues();
					if (predefValSyn != null && predefValSyn.length > 0) {
						sValue.setAuthorizedAsHelp(false);
						sValue.initValues(
								currentOperator,
								numeric,
								predefValSyn);
					} else {
						sValue.initValues(
								currentOperator,
								numeric,
								predefVal);
					}
				}

			}
		}
		else if (e.getSource() == Operator) {
			if (e.getStateChange() == 1) {
				String opaOp = e.getItem().toString();
				if (!opaOp.equals(currentOperator)) {
					// The value editor is reset only when moving to or from BETWEEN.
					if (opaOp.equals("BETWEEN") || (currentOperator != null && currentOperator.equals("BETWEEN"))) {
						String attributeName = Attribute.getSelectedItem();
						if (attributeName != null && attributeName.length() > 0) {
							PEAttribute attribute = GetSelected(attributeName);
							String[] numeric = attribute.getHelpValues();
							String[] predefVal = attribute.getAuthorizedValues();
							sValue.initValues(Operator.getSelectedItem(), numeric, predefVal);
						}
					}

					currentOperator = opaOp;
				}
			}
		}
		else if (e.getSource() == choice_environment) {
			if (e.getStateChange() == 1) {

				// Creating the context with the fixed arguments on an EnvironmentIF2 happens
				// before the type list is rebuilt for the new environment.
				currentEnvironment = choice_environment.getSelectedItem();

				if (myTypeDriven &&myQueryWithAllEnv ) {
					int typeIndex = Math.max(0, objectcouldbequeried.getSelectedIndex());
				
					EnvironmentIF eif = ((PELeaf) rootTypes[typeIndex]).getFrom().getEnvironmentIF();
					if (eif instanceof EnvironmentIF2) {
						String dd = "All";
						CommonSupport.showWaitingCursor();
						((EnvironmentIF2) eif).createContext("CATCON", dd,currentEnvironment);
						CommonSupport.hideWaitingCursor(); 				
					}					
				}
				if (myEIF instanceof EnvironmentIF2) {
					String dd = "All";
					CommonSupport.showWaitingCursor();
					((EnvironmentIF2) myEIF).createContext("CATCON", dd,currentEnvironment);
					CommonSupport.hideWaitingCursor(); 				
				}
												
				String loadedRoot = "";
				PELeaf typeLoaded = null;

				if (objectcouldbequeried.getSelectedIndex() != -1) {
					loadedRoot = objectcouldbequeried.getSelectedItem();
					typeLoaded =
							(PELeaf) rootTypes[objectcouldbequeried.getSelectedIndex()];
				}
			

				// Rebuilds the type list for the new environment from the driver's types whose
				// names match a reference type.
				objectcouldbequeried.removeAll();

				Hashtable h = new Hashtable();

				queryTrace.println("\t myRefTypes.size() = "
						+ myRefTypes.size());

				PEType[] refTypes = new PEType[myRefTypes.size()];
				for (int i = 0; i < myRefTypes.size(); i++) {
					refTypes[i] = (PEType) myRefTypes.elementAt(i);
					queryTrace.println("\t refTypes["
							+ i
							+ "] = "
							+ ((PELeaf) refTypes[i]).getName());
				}
				
				String currentDriverName = ((PELeaf) refTypes[0]).getFrom().getName();
				
				PELeaf allTypes[] = ((DataDriverManager)
						DataGlobalDirectoryServer.get("DataDriverManager")).getAllTypeFor(currentDriverName,null).getReturnValues();

				// keep the reference types available in the selected environment
				for (int i = 0; i < allTypes.length; i++) {
					for (int k = 0; k < refTypes.length; k++) {
						queryTrace.println(
								"\n\t allTypes["
								+ i
								+ "] = "
								+ allTypes[i].getName()
								+ ", refTypes["
								+ k
								+ "] = "
								+ ((PELeaf) refTypes[k]).getName(),
								2);
						boolean isGood = false;

						if (allTypes[i].getName().equals(
								((PELeaf) refTypes[k]).getName())) {

							String[] envs = 
									((PEType)allTypes[i]).getEnvironmentListforthisType();	 												
							for (int indexE = 0; indexE < envs.length; indexE++) {
								queryTrace.println("\t\t envs["
										+ indexE
										+ "] = "
										+ envs[indexE]
												+ " / "
												+ currentEnvironment,2);
								if (envs[indexE].equals(currentEnvironment) ||
										envs[indexE].equals("default") ||
										envs[indexE].equals("Static_VPM1")) {

									// Types are keyed by their alias in this environment, so two
									// types with the same alias keep only the later one.
									h.put(((PEType)allTypes[i]).getAlias(currentEnvironment),(PEType) allTypes[i]);
									isGood = true; 
								}
								if (isGood) {
									break;
								}
							}
						}

						if (isGood) {
							break;
						}
					}
				}

				int nbTypes = h.size();

				queryTrace.println("\n ------------ \n\t nbTypes = "
						+ nbTypes);
				
				// With no matching type the combo is left empty and the method stops.
				if (nbTypes <= 0) {
					return;
				}
				rootTypes = new PEType[nbTypes];

				String[] aliases = new String[nbTypes];
				Enumeration aEnum = h.keys();
				for (int i = 0; i < aliases.length; i++) {
					aliases[i] = (String) aEnum.nextElement();
				}
				// Sorted aliases fill rootTypes and the combo in the same order, keeping index k
				// aligned.
				ArrayServices.sort(
						aliases,
						ComparatorFactory.
						getInstance().
						getComparatorForClass(String.class));
				int indexToSelect = 0;
				for (int i = 0; i < aliases.length; i++) {
					rootTypes[i] = (PEType) h.get(aliases[i]);
					objectcouldbequeried.addItem(aliases[i]);
					queryTrace.println(
							"\t aliases["
							+ i
							+ "] = "
							+ aliases[i]
									+ "  currentAlias = "
									+ loadedRoot
									+ ",\t rootTypes = "
									+ ((PELeaf) rootTypes[i]).getName()
									+ " currentType  = "
									+ ((typeLoaded != null)
									?
											typeLoaded.getName() : "null"));
					// The previously selected alias or type is reselected; with no previous
					// selection, a type named PART_LIST is preferred, else the first item.
					if (aliases[i].equals(loadedRoot) ||
							rootTypes[i] == typeLoaded){
						indexToSelect = i;
					}

					if (typeLoaded == null &&
							((PELeaf) rootTypes[i]).getName().
							equals(
							"PART_LIST")) {
						indexToSelect = i;
					}
				}

				queryTrace.println("\t Object Index to Select = "+ indexToSelect);
				objectcouldbequeried.select(indexToSelect);
			}
		}
		else if (e.getSource() == choice_environmentGP) {
			// In parent mode, choosing another environment refilters the stored parents.
			if (e.getStateChange() == 1) {
				String whichEnv = choice_environmentGP.getSelectedItem();
				if (!whichEnv.equals(currentEnvironment)) {
					currentEnvironment = whichEnv;
					updateGetParentResult(whichEnv);
				}
			}
		}
	}

	/**
	 * For index 0, selects the stored simple-query type (last matching item), the environment by
	 * stored index and the stored search text. A missing or unparsable index is caught and only
	 * printed.
	 */
	public void restore(int index) {
		String sobject = null;
		Object value1 = null;
		String test1 = null;
		int nAttributes = 0;
		int indice2Sel = 0;
		int toSelect = 0;

		String message = null;
		try {
			if (index == 0) {
				queryTrace.println("______________________SimpleQuery");

				
				String aType = dsm.get("EnoviaVPM.SimpleQuery.Object");
				int anEnv = new Integer(dsm.get("EnoviaVPM.SimpleQuery.Env")).intValue();
				String aSearchItem = dsm.get("EnoviaVPM.SimpleQuery.Search");
				
				for (int i = 0; i < objectcouldbequeried.getItemCount(); i++) {
					if (objectcouldbequeried.getItem(i).equals(aType)) {
						toSelect = i;
					}
				}
				objectcouldbequeried.select(toSelect);
				choice_environment.select(anEnv);
				StringSearch.setText(aSearchItem);
				
			} else if (index == 1) {
				queryTrace.println("______________________ExtendedQuery");
				if ((nAttributes != 0) && (sobject.length()>2)) {
					int index1 = 0;
					int index2 = 0;
					for (int i = 0; i < objectcouldbequeried.getItemCount(); i++) {
						if (objectcouldbequeried.getItem(i).equals(value1)) {
							toSelect = i;
						}
					}
					objectcouldbequeried.select(toSelect);
					choice_environment.select(indice2Sel); 
					String[] operation = new String[nAttributes];
					for (int i = 0; i < nAttributes; i++) {
						index1 = index2;
						index2 = sobject.indexOf(";;", index1);
						operation[i] = (sobject.substring(index1, index2));
						index2 = sobject.indexOf(";;") + 2;
					}

					Result2.removeAllRows();
					query2.removeAllElements();

					String test = ";";

					for (int i = 0; i < nAttributes; i++) {
						Result2.addRow();

						CellString ss = new CellString(operation[i].substring(
								operation[i].lastIndexOf(test) +
								1,
								operation[i].length()));
						Result2.setCell(2, i, ss);

						String setQueryFin2 =
								operation[i].substring(
								0,
								operation[i].lastIndexOf(test));
						ss = new CellString(setQueryFin2.substring(
								setQueryFin2.lastIndexOf(
								test) +
								1,
								setQueryFin2.length()));

						Result2.setCell(1, i, ss);

						String setQueryFin3 =
								setQueryFin2.substring(
								0,
								setQueryFin2.lastIndexOf(test));
						String setQueryFin5 =
								setQueryFin3.substring(
								0,
								setQueryFin3.lastIndexOf(test));
						String lastElement =
								setQueryFin5.substring(
								setQueryFin5.lastIndexOf(test) +
								1,
								setQueryFin5.length());

						PEType selType2 = null;
						PEAttribute[] attNew = null;
						for (int k = 0; k < rootTypes.length; k++) {
							if (((PELeaf) rootTypes[k]).getName().equals(
									lastElement)) {
								selType2 = rootTypes[k];
							}
						}

						attNew = selType2.getAttributes(
								choice_environment.getSelectedItem());

						int selectIndexAtt = 0;

						String setQueryFin4 =
								setQueryFin3.substring(
								setQueryFin3.lastIndexOf(";;") +
								1,
								setQueryFin3.length());
						setQueryFin4 = setQueryFin4.replace(';', '.');

						for (int j = 0; j < attNew.length; j++) {
							if (setQueryFin4.equals(attNew[j].getName())) {
								selectIndexAtt = j;
							}
						}

						String setQueryFinAlias =
								attNew[selectIndexAtt].getAlias();

						ss = new CellString(setQueryFinAlias);

						Result2.setCell(0, i, ss);

						Result2.preferredLayout();
						Result2.refresh();
					}



					StringTokenizer theTokens = new StringTokenizer(test1, "\u00d6");

					int arraySize = theTokens.countTokens();
					String tokenList[] = new String[arraySize];
					int currentCounter = 0;
					while (theTokens.hasMoreTokens()) {
						tokenList[currentCounter] = theTokens.nextToken();
						currentCounter++;
					}

					if ((tokenList.length > 0) && tokenList[0].equals(Str_and)) {
						part2.setState(true);
						part3.setState(false);
					} else {
						part2.setState(false);
						part3.setState(true);
					}
					if (tokenList.length >= 2) {

						if (tokenList[1].equals(Str_and)) {
							doc2.setState(true);
							doc3.setState(false);
						} else {
							doc2.setState(false);
							doc3.setState(true);
						}

						if (tokenList[2].equals(Str_and)) {
							paste4.select(0);
						}
						if (tokenList[2].equals(Str_or)) {
							paste4.select(1);
						}
					}
				}
			}
		} catch (Exception ee) {
			message = "Not able to get EnoviaVPM.Query";

			System.out.println(message);
		}
	}

	/**
	 * Resets the simple-search operators to START WITH, WITH, = and LIKE, selecting START WITH.
	 */
	public void setOp(CATComboBox combo) {
		combo.removeAll();
		
		String item = "START WITH";
		combo.addItem(item);
		item = "WITH";
		combo.addItem(item);
		item = "=";
		combo.addItem(item);
		item = "LIKE";
		combo.addItem(item);
		combo.select(0);
	}

	/**
	 * Parses saved .qry text into a table: _lastRevision, _lock1, _lock2 from marker lines, _env
	 * and _type from the first line, _typeAlias, _op with the operator lines, and _line with the
	 * condition lines. Each line must end with '\n', as the scan jumps from newline to newline.
	 */
	public Hashtable loadQuery(String loadedText) {
		queryTrace.println("----------------- loadedText :"+ loadedText);

		Hashtable hashtable_args = new Hashtable();
		String str = "_lastRevision";
		int ind = -1;

		if (loadedText.indexOf("%USER;LASTREVISION;=;TRUE;;") != -1) {
			hashtable_args.put(str, "true");
		} else {
			hashtable_args.put(str, "false");
		}
		String str1 = "_lock1";

		if (loadedText.indexOf("%USER;LOCKED;OBJECT;BY ANYONE;;") != -1) {
			hashtable_args.put(str1, "true");
		} else {
			hashtable_args.put(str1, "false");
		}

		String str2 = "_lock2";
		// The by-user lock marker sets both lock entries, keeping lock2 tied to lock1.
		if (loadedText.indexOf("%USER;LOCKED;OBJECT;BY USER;;") != -1) {
			hashtable_args.put(str1, "true");
			hashtable_args.put(str2, "true");
		} else {
			hashtable_args.put(str2, "false");
		}

		ind = loadedText.indexOf("%USER");
		queryTrace.println("----------------- sub :"+ ind);

		// Everything from the first marker on is cut before the lines are read.
		if (ind != -1) {
			loadedText = loadedText.substring(0, ind);
		}
		queryTrace.println("----------------- loadedText :"+ loadedText);
		String test = "\n";
		Vector vecArg = new Vector();
		boolean isType = false;
		String lastValuePCB = null;
		// objectToQuery is the first field of the second line; condition lines of the main object
		// start with it.
		String objectToQuery =
				loadedText.substring(
				loadedText.indexOf(test) +
						1,
						loadedText.indexOf(";", loadedText.indexOf(test)));


		for (int i = 0; i < loadedText.length(); i++) {
			test = "\n";
			// A line other than the first that is not AND/OR and does not start with objectToQuery
			// marks a second family; its first field becomes lastValuePCB.
			if ((i > 1) &&
					!loadedText.substring(i, loadedText.indexOf(test, i)).equals(
							"AND") &&
							!loadedText.substring(i, loadedText.indexOf(test, i)).equals(
									"OR") &&
									!loadedText.substring(i, loadedText.indexOf(test, i)).
									startsWith(
											objectToQuery)) {

				isType = true;
				if (loadedText.substring(i, loadedText.indexOf(test, i)).
						indexOf(";") != -1) {
					lastValuePCB =
							loadedText.substring(i, loadedText.indexOf(test, i)).
							substring(
									0,
									loadedText.substring(
											i,
											loadedText.indexOf(test, i)).indexOf(";"));
				}
			}

			vecArg.addElement(loadedText.substring(i, loadedText.indexOf(test, i)));

			i = loadedText.indexOf(test, i);
		}
		// Example: first line "X.default.PART" gives type "PART" and environment "default"; a
		// matching alias is replaced by the type name.
		String wordOne =
				((String) vecArg.elementAt(0)).substring(
				0,
				((String) vecArg.elementAt(0)).lastIndexOf("."));
		String wordTwo =
				((String) vecArg.elementAt(0)).substring(((String) vecArg.
						elementAt(0))
						.lastIndexOf(".") +
						1);
		String wordThird =
				wordOne.substring(wordOne.lastIndexOf(".") + 1);

		for (int i = 0; i < rootTypes.length; i++) {
			String tempo = ((PELeaf) rootTypes[i]).getName();
			if (wordTwo.equals(tempo) ||
					wordTwo.equals(rootTypes[i].getAlias(wordThird))) {
				wordTwo = tempo;
				hashtable_args.put(
						"_typeAlias",
						rootTypes[i].getAlias(wordThird));
				break;
			}
		}

		hashtable_args.put("_env", wordThird);
		hashtable_args.put("_type", wordTwo);

		Vector vecOp1 = new Vector();
		int ElementOfQueryTest1 = 0;
		int ElementOfQueryTest2 = 0;

		// With a second family, _op receives the AND/OR that follows a main-object line, the one
		// two lines past a pair of second-family lines, and a trailing AND/OR.
		if (isType) {
			for (int i = 1; i < vecArg.size(); i++) {

				if ((((String) vecArg.elementAt(i - 1)).indexOf(";") != -1) &&
						((String) vecArg.elementAt(i - 1)).substring(
								0,
								((String) vecArg.elementAt(i - 1)).indexOf(";")).startsWith(
										objectToQuery) &&
										((((String) vecArg.elementAt(i)).equals("AND")) ||
												(((String) vecArg.elementAt(i)).equals("OR")))) {
					ElementOfQueryTest1 = i;
				}

				if ((((String) vecArg.elementAt(i)).indexOf(";") != -1) &&
						((String) vecArg.elementAt(i)).substring(
								0,
								((String) vecArg.elementAt(i)).indexOf(";")).startsWith(
										lastValuePCB) &&
										(((String) vecArg.elementAt(i + 1)).indexOf(";") != -1) &&
										((String) vecArg.elementAt(i + 1)).substring(
												0,
												((String) vecArg.elementAt(i + 1)).indexOf(";")).startsWith(lastValuePCB)) {
					ElementOfQueryTest2 = i + 2;
				}
			}
			if (ElementOfQueryTest1 != 0) {
				vecOp1.addElement((String) vecArg.elementAt(ElementOfQueryTest1));
			}
			if (ElementOfQueryTest2 != 0) {
				vecOp1.addElement((String) vecArg.elementAt(ElementOfQueryTest2));
			}
			if (((String) vecArg.lastElement()).equals("AND") ||
					((String) vecArg.lastElement()).equals("OR")) {
				vecOp1.addElement((String) vecArg.lastElement());
			}
		} else {
			if (((String) vecArg.lastElement()).equals("AND") ||
					((String) vecArg.lastElement()).equals("OR")) {
				vecOp1.addElement((String) vecArg.lastElement());
			}
		}

		hashtable_args.put("_op", vecOp1);

		// The header line and the AND/OR lines are removed, leaving only condition lines in _line.
		for (int i = 0; i < vecArg.size(); i++) {

			if ((i == 0) ||
					((String) vecArg.elementAt(i)).equals("AND") ||
					((String) vecArg.elementAt(i)).equals("OR")) {
				vecArg.removeElementAt(i);
			}
		}


		if (((String) vecArg.lastElement()).equals("AND") ||
				((String) vecArg.lastElement()).equals("OR")) {
			vecArg.removeElement(vecArg.lastElement());
		}

		if (queryTrace.getActive() && (vecArg != null)) {
			System.out.println("\n ----- loadQuery / vecArg size = "+ vecArg.size());
			for (int i = 0; i < vecArg.size(); i++) {
				System.out.println("\t vecArg["+i+"] = "+vecArg.elementAt(i).toString());
			}
		}

		hashtable_args.put("_line", vecArg);
		return hashtable_args;
	}

	/**
	 * Asks for a file and returns null when none is chosen. A .qry file gives a table with
	 * FileName and Data; any other extension returns an empty table.
	 */
	private Hashtable loadFromFile(Frame aFrame)
	{
		Hashtable hashtable_args = null;
		FileDialog fd = new FileDialog(
				aFrame,
				"Query Load",
				FileDialog.LOAD);

		fd.show();
		String fileName = fd.getFile();
		if ((fileName == null) || (fileName.length() <= 0)) {
			return hashtable_args;
		}

		hashtable_args = new Hashtable();
		String midLoaded = "";
		String myFileName = null;
		String extfile =
				((fileName != null)
				?
						fileName.substring(
								fileName.lastIndexOf(".") + 1) : "none");

		if (extfile.equals("qry")) {
			try {
				FileInputStream dis1 =
						new FileInputStream(
						fd.getDirectory() + fd.getFile());

				int sumEltPanelToWrite = dis1.available();
				int size = sumEltPanelToWrite;
				while (size > 0) {
					byte[] buffer = new byte[sumEltPanelToWrite];
					size = dis1.read(buffer);

					if (size != -1) {
						myFileName = new String(buffer);
						midLoaded += myFileName;
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			hashtable_args.put("FileName", fileName);
			hashtable_args.put("Data", midLoaded);

			queryTrace.println(
				" loadFromFile / hArgs = " + hashtable_args.toString());
		} else {
			System.out.println("********** BAD FILE EXTENSION");
		}

		return hashtable_args;
	}

	/**
	 * Splits the text into non-empty lines; the first, e.g. "X.ENV.TYPE", gives _env "ENV" and
	 * _type "TYPE", and every line, the first included, is kept in _line.
	 */
	private Hashtable loadQueryFromFile(String content)
	{
		Hashtable hashtable_args = new Hashtable();

		StringTokenizer theTokens =
				new StringTokenizer(content, "\n");
		Vector vecLines = new Vector();
		while (theTokens.hasMoreTokens()) {
			vecLines.addElement(theTokens.nextToken());
		}
		String lineQuery = (String) vecLines.elementAt(0);
		String lineQModif = lineQuery.substring(0, lineQuery.lastIndexOf("."));
		hashtable_args.put("_env", lineQModif.substring(lineQModif.lastIndexOf(".") + 1));
		hashtable_args.put("_type", lineQuery.substring(lineQuery.lastIndexOf(".") + 1));
		hashtable_args.put("_line", vecLines);
		return hashtable_args;
	}
	/**
	 * Turns the parsed file into _toSearch and _peType. Each line, the header included, becomes
	 * one ElementOfQuery with a "qryLine-i" attribute, operator WithoutFormat and the raw line as
	 * operand. The file needs at least two lines.
	 */
	private void DefineQueryFromFile (Hashtable queryHashtable) {
		queryHashtable.remove("_toSearch");
		Vector tmp = new Vector();

		String tmpEnv = (String) queryHashtable.get("_env");

		String lineEnvForSelection;

		// Other than the generic and static names, the file's environment is replaced by the
		// current combo choice for alias lookup.
		if ((!tmpEnv.equals("default")) && (!tmpEnv.equals("Static_VPM1"))) {
			lineEnvForSelection = choice_environment.getSelectedItem();
		} else {
			lineEnvForSelection = tmpEnv;
		}

		queryTrace.println("1. Selected Env = "+ lineEnvForSelection+" instead "+ tmpEnv);

		String tmpType = (String) queryHashtable.get("_type");
		PEType pT = null;
		// The type is found by name or alias in that environment, or by its alias in the generic
		// or static environment; the first match wins.
		for (int i = 0; i < rootTypes.length; i++) {
			String tempo = ((PELeaf) rootTypes[i]).getName();
			if (tmpType.equals(tempo) ||
					tmpType.equals(rootTypes[i].getAlias(lineEnvForSelection))) {
				queryTrace.println("type = "+ tmpType+",  typeName = "+tempo+",  typeAlias = "+ rootTypes[i].getAlias(lineEnvForSelection));
				pT = rootTypes[i];
				break;
			}
			if (tmpType.equals(rootTypes[i].getAlias("default")) ||
					tmpType.equals(rootTypes[i].getAlias("Static_VPM1")))  {
				queryTrace.println("type = "+ tmpType+",  typeAlias(default) = "+ rootTypes[i].getAlias("default")+",  typeAlias(Static_VPM1) = "+rootTypes[i].getAlias("Static_VPM1"));
				pT = rootTypes[i];
				break;
			}
		}

		Vector vectorLine = (Vector) queryHashtable.get("_line");
		
		String sub1 = (String) vectorLine.elementAt(1);
		String simpleQuery = sub1.substring(sub1.indexOf(";") + 1);

		queryTrace.println(" simpleQuery = "+ simpleQuery);

		for (int i = 0; i < vectorLine.size(); i++) {
			String value = (String) vectorLine.elementAt(i);
			PEAttribute att =
					new PEAttribute(
					"qryLine-"
					+ i,
					"",
					pT,0);
			String myOperator = "WithoutFormat";
			String myOperand = value;

			queryTrace.println(" operator = "+ myOperator+", operand = "+ myOperand);
			tmp.addElement(new ElementOfQuery(att, myOperator, myOperand));
		}

		queryHashtable.put("_toSearch",tmp);
		queryHashtable.put("_peType", pT);
	}

	/**
	 * Runs the loaded file as page 0 through executeQueryPage; Load must have filled
	 * hQueryFromFile first. Environments other than the generic and static names are replaced by
	 * the combo choice.
	 */
	private void ExecuteQueryFromFile ()
	{
		PEType type = null;
		ElementOfQuery[] search = null;
		String currentEnv = null;

		Vector vector = (Vector) hQueryFromFile.get("_toSearch");
		search = new ElementOfQuery[vector.size()];
		vector.copyInto(search);

		type = (PEType) hQueryFromFile.get("_peType");
		currentEnv = toSwitchEnvironment(type, (String) hQueryFromFile.get("_env"));

		if ((!currentEnv.equals("default")) && (!currentEnv.equals("Static_VPM1"))) {
			currentEnv = choice_environment.getSelectedItem();
		}

		queryTrace.println("2. Selected Env = "+ currentEnv+" instead " + hQueryFromFile.get("_env"));

		executeQueryPage(0, search, type, currentEnv);
	}

}
