/*
 * Builds an AWT panel where the user picks a root type and an environment, describes a query as a
 * simple search string, a list of attribute/operator/value conditions or the lines of a .qry file,
 * runs it through the querySession, and picks rows from the result sheet. The event handlers
 * dispatch on the event source. Submit turns the visible card into a plain string or an
 * ElementOfQuery array, then either extracts every result or fetches one page, and
 * showResultNodeInSheet fills Result from ResultNode. rootTypes follows the item order of
 * objectcouldbequeried, and query2 follows the rows of Result2. buildobjectcouldqueried and
 * setQuerySession must both run before any submit.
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
 *  Query panel: simple, extended and file based queries with their result sheet.
 */
class QueryDialog extends Panel implements ActionListener,
PropertyChangeListener, ItemListener, GiverPopup, DisplayIF, MouseListener {
	/**
	 * Shared trace channel for every QueryDialog; it only writes diagnostics and has no effect on
	 * what the panel does.
	 */
	private static Trace queryTrace = Trace.getInstance("QuerySession");

	/**
	 * Environment interface of the selected type's driver. It is set only by setEnvironment in
	 * non-type-driven mode, and the environment choice handler uses it to create a context for the
	 * newly chosen environment.
	 */
	private EnvironmentIF myEIF;
	/**
	 * Every root-capable type kept by buildobjectcouldqueried, in the order it was given; the
	 * environment choice handler rebuilds rootTypes and the type list from it.
	 */
	private Vector myRefTypes;
	/**
	 * Read from the TypeDrivenRequired property: true unless the value is "false" in any letter
	 * case. When true, the type list receives its items, the environment row sits below the type
	 * row, and setEnvironment lists the type's own environments.
	 */
	private boolean myTypeDriven = true;
	/**
	 * Read from TypeDrivenWithAllEnvRequired: true only for the value "true" in any letter case.
	 * Together with type-driven mode it makes setEnvironment list every driver environment, and it
	 * makes the environment choice handler create a context for the selected type's driver.
	 */
	private boolean myQueryWithAllEnv = false;

	/**
	 * Logon user name. It is read in the constructor before buildpanel runs, because buildpanel
	 * puts it in the lock-by-user checkbox label.
	 */
	private String user = "";

	/**
	 * Settings manager fetched from the global directory when the instance is created; it is read
	 * for the code level and for the stored simple-query settings used by restore.
	 */
	DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer
	.get("DataSettingManager");


	/**
	 * Frame that is never shown itself; it only serves as the owner of the load and save
	 * FileDialogs.
	 */
	Frame queryLS = new Frame();

	private String texte = null;

	protected String loadedText = null;

	/**
	 * Attributes of the type last passed to setType, in that call's environment; setXMLQuery
	 * compares their aliases and names against the condition rows.
	 */
	protected PEAttribute attNew[] = null;




	/**
	 * Prefix before the first "." of the first attribute name, or the type name when that name has
	 * no dot; set by setType and used to classify conditions.
	 */
	String attName1 = null;

	/**
	 * First attribute prefix that differs from attName1, or attName1 itself when every attribute
	 * shares it. Equal values hide the part/document operator panels and make setXMLQuery return
	 * 1.
	 */
	String attName2 = null;

	Panel panel12;

	/**
	 * xmlQueryRequired starts from the XMLQueryRequired property and is re-read on submit and Add.
	 * It is then forced false by a high code level or by a driver other than the one that allows
	 * XML queries. queryClashRequired is true from the start and makes setXMLQuery report a clash
	 * query for the search card.
	 */
	boolean xmlQueryRequired = false;
	boolean MaskRequired = false;
	boolean queryClashRequired = true;
	boolean QueryLockRequired = false;
	/**
	 * Starts true. Cancel sets it true, while ok, a double click or append set it false; getCancel
	 * returns it to the caller.
	 */
	boolean abort = true;
	/**
	 * True only after append picked rows; ok and a double click reset it. getAppend returns it.
	 */
	boolean append_value = false;
	boolean isAuthorizedAsHelp = true;




	Label labobjectcouldbequeried;

	/**
	 * Type list. Item k belongs to rootTypes[k], so selected indexes are used directly as
	 * rootTypes indexes throughout the class.
	 */
	CATComboBox objectcouldbequeried;

	Label label_environment;

	/**
	 * Environment list for normal queries; choice_environmentGP is the list shown in the
	 * get-parent view and is filled from the environments of the parents found.
	 */
	CATComboBox choice_environment;
	CATComboBox choice_environmentGP;

	Label labTypeofQuery;

	/**
	 * Query kind: index 0 is the search string and index 1 the extended query, followed by
	 * run-from-file when XML queries are on. restore and the load path select by these indexes.
	 */
	CATComboBox TypeofQuery;

	/**
	 * Pressing Enter in this field takes the same path as the submit button, because the panel
	 * listens to both.
	 */
	TextField StringSearch;

	DialogButton submit;

	BorderPanel panel13;

	Panel panel14;

	BorderPanel panel15;

	Checkbox lastRevision;

	Checkbox filterPSN;

	Checkbox lock1;

	Checkbox lock2;

	/**
	 * Operator of the simple search. It holds START WITH, WITH, = and LIKE from setOp, or WITH
	 * alone for the types listed in the type-choice handler.
	 */
	CATComboBox opForSimpleQuery;

	DialogButton load;

	DialogButton save;


	BorderPanel reportPanel;

	Label labelChoiceReport;

	CATComboBox choiceReport;

	DialogButton addReport;

	DialogButton addQuery;


	Label paste1;

	Checkbox paste2;

	Checkbox paste3;

	/**
	 * AND/OR choice between the two condition groups; getQuery sends its text as the andPaste
	 * entry.
	 */
	CATComboBox paste4;

	Label part1;

	Checkbox part2;

	Checkbox part3;

	Label doc1;

	Checkbox doc2;

	Checkbox doc3;

	/**
	 * Multi-Line sheet to display query answers.
	 */
	Sheet Result;

	DialogButton ok;

	DialogButton append;

	DialogButton cancel;

	Label WildCard;
	Panel extpanel;

	// GET PARENT

	BorderPanel panel10 = null;

	Panel panel110 = null;

	/**
	 * One GridBagConstraints object reused for most widget placements. buildConstraints resets
	 * grid, weights and padding but not insets, fill or anchor, so each caller sets those again.
	 */
	GridBagConstraints constraints = null;

	GridBagLayout gridbag10 = null;

	GridBagLayout gridbag19 = null;

	BorderPanel panel10GP = null;

	/**
	 * Every parent found by buildGetParentResult, across all environments. It is kept so that
	 * switching environment in the get-parent view filters locally instead of querying again.
	 */
	PELeaf[] GetParentANS = null;

	// DATA to Construct Query

	GridBagLayout gridbag0 = null;

	CATComboBox Attribute;

	CATComboBox Operator;

	String currentOperator = null;

	/**
	 * Value input of the extended query. Its helper and allowed values are reset whenever the
	 * attribute changes or an operator change goes to or from BETWEEN.
	 */
	AttributeValueComponent sValue;

	DialogButton Add;

	Panel panel992;

	/**
	 * Cards of panel992: "first" is the search card panel111, "second" the condition editor
	 * panel112, and "third" the run-from-file card panel113. Cards are added and removed as the
	 * query kind changes.
	 */
	CardLayout card992;

	/**
	 * Condition sheet with the columns alias, operator and operand. Row i shows element i of
	 * query2, so every edit to one of them is made to the other at the same index.
	 */
	Sheet Result2;

	DialogButton RemoveAll;

	DialogButton Remove;

	/**
	 * Type last given to setType; GetSelected looks up attributes on it.
	 */
	PEType SofQuery = null;

	String actuel2 = null;

	/**
	 * Conditions of the extended query as ElementOfQuery. getQuery appends control entries to it,
	 * and setXMLQuery and Remove strip those entries again.
	 */
	Vector query2 = null;

	/**
	 * Name of the card shown: "first", "second" or "third". It decides whether submit sends the
	 * search string or a condition array.
	 */
	String actuel = null;

	Panel panel112 = null;

	BorderPanel panel111 = null;

	BorderPanel panel117 = null;

	BorderPanel panel119 = null;

	/**
	 * Local console label, written by setText and print.
	 */
	Label answer = new Label();

	/**
	 * Array of PEType that can be used as Root object to perform a query.
	 */
	PEType[] rootTypes;

	/**
	 * Query result as array of PELeaf
	 */
	PELeaf[] ResultNode;

	/**
	 * Selected Nodes to give back to the caller.
	 */
	PELeaf[] ChosenNodes;

	/**
	 * Array of boolean to kind of graphic state of each column in the sortable
	 * sheet ( 0 => not sorted, 1=> to be sorted )
	 */
	boolean[] colonne;

	ElementOfQuery query[];

	/**
	 * Environment used by queries and attribute lookups. setEnvironment, the choice handlers and
	 * GetSelected update it.
	 */
	String currentEnvironment = null;

	/**
	 * Name of the preferred query panel given to buildobjectcouldqueried. One specific value makes
	 * setQueryType open the condition editor first; the empty string opens the search card.
	 */
	String PreferredQuery = null;

	/**
	 * Clash identifier; the empty string means no clash context. A non-empty value sends the
	 * search card through the clash query and adds a clash entry to kind-1 extended queries.
	 */
	String clashUuid = null;

	/**
	 * Console to display objects and error messages.
	 */
	DriverServicesImpl dcchosen = null;


	/**
	 * Query engine set by setQuerySession. Submit, save, get-parent and paging all call it, and
	 * without it submit runs no query.
	 */
	querySession qS = null;


	String Str_past = "PAST";
	String Str_part = "PART";
	String Str_doc = "DOC";
	String Str_and = "AND";
	String Str_or = "OR";
	String Str_ok = PELanguage.getWidgetsString("OK");
	String Str_cancel = PELanguage.getWidgetsString("CANCEL");
	String Str_Query_Title = PELanguage.getWidgetsString("Query_Title");
	String Str_From = PELanguage.getWidgetsString("from");
	String Str_Object = PELanguage.getWidgetsString("Object");
	String Str_Query_Type = PELanguage.getWidgetsString("Query_Type");
	String Str_Result_How_To = PELanguage.getWidgetsString("Result_How_To");
	String Str_Search_String = PELanguage.getWidgetsString("Search_String");
	String Str_Extended_Query = PELanguage.getWidgetsString("Extended_Query");
	String Str_Define_Query = PELanguage.getWidgetsString("Define_Query");
	String Str_Wildcard = PELanguage.getWidgetsString("Wildcard");
	String Str_Submit = PELanguage.getWidgetsString("Submit");
	String Str_LastRevision = PELanguage
	.getWidgetsString("Last_Version/Revision");
	String Str_FilterPSN = PELanguage.getWidgetsString("FilterPSN");
	String Str_Lock1 = PELanguage.getWidgetsString("LockedObject");
	String Str_Lock2 = PELanguage.getWidgetsString("ByUser");
	String Str_Load = PELanguage.getWidgetsString("Load");
	String Str_Save = PELanguage.getWidgetsString("Save");
	String Str_Report = PELanguage.getWidgetsString("Report");
	String Str_Reporting = PELanguage.getWidgetsString("Reporting");
	String Str_ChoiceReport = PELanguage.getWidgetsString("ChoiceReport");
	String Str_NoValid = PELanguage.getWidgetsString("NoValid");
	String Str_NoResult = PELanguage.getWidgetsString("NoResult");
	String Str_NoReport = PELanguage.getWidgetsString("NoReport");
	String Str_AddQuery = PELanguage.getWidgetsString("AddQuery");
	String Str_Append = PELanguage.getWidgetsString("Append");
	String Str_Type = PELanguage.getWidgetsString("Type");
	String Str_Define_Condition = PELanguage.getWidgetsString("Define_Condition");
	String Str_Attribute_Alias = PELanguage.getWidgetsString("Attribute_Alias");
	String Str_Construct_Query = PELanguage.getWidgetsString("Construct_Query");
	String Str_Add = PELanguage.getWidgetsString("Add");
	String Str_Operator = PELanguage.getWidgetsString("Operator");
	String Str_Operand = PELanguage.getWidgetsString("Operand");
	String Str_Remove = PELanguage.getWidgetsString("Remove");
	String Str_Remove_All = PELanguage.getWidgetsString("Remove_All");
	String Str_Object_to_Query = PELanguage.getWidgetsString("Object_to_Query");
	String Str_Environment_to_Search = PELanguage.getWidgetsString("Environment_to_Search");
	String Str_TypeofQuery = PELanguage.getWidgetsString("TypeofQuery");

	// strings from messageTable
	String Str_Selaresult = PELanguage.getMessagesString("Selaresult");
	String Str_NoObjQuery = PELanguage.getMessagesString("NoObjQuery");
	String Str_enterValue = PELanguage.getMessagesString("enterValue");
	String Str_NoMatchingNode = PELanguage.getMessagesString("NoMatchingNode");
	String Str_AnswersNotDisplayed = PELanguage.getMessagesString("AnswersNotDisplayed");
	String Str_IdentifyAttributes = PELanguage.getMessagesString("IdentifyAttributes");
	String Str_Searchempty = PELanguage.getMessagesString("Searchempty");
	String Str_objectsFound = PELanguage.getMessagesString("ObjectsFound");
	String Str_badExt = PELanguage.getMessagesString("BadExt");
	String Str_saveFailed = PELanguage.getMessagesString("SaveFailed");


	BorderPanel display_option = null;

	CATComboBox numberPerPage = null;

	Checkbox CheckOptionAll = null;

	Checkbox CheckOptionPage = null;

	Panel numberOfPage = null;

	Panel listOfPages = null;

	/**
	 * Number of page labels in one cursor block of buildCursorPanel.
	 */
	int MAX_CURSOR_PAGE = 10;
	/**
	 * Lower bound for the page size parsed from numberPerPage.
	 */
	int MIN_RESULT_PAGE = 1;

	/**
	 * Selected object (user defined).
	 */
	int indexTypeSelected = -1; // Refer to Object(aliased) selected in
								// Objectcouldbequeried choice

	Label[] cursorLabel = null;

	boolean displayOptions = false;

	/**
	 * First result index shown by the last showResultNodeInSheet call; sheet rows are numbered
	 * from it.
	 */
	int start_selection = 0;

	/**
	 * Last query, type and environment run through executeQueryPage. Page clicks and
	 * display-option changes pass null and reuse them.
	 */
	Object store_criteria = null;

	PEType store_type = null;

	String store_env = null;

	String Str_DisplayOptions 		= PELanguage.getWidgetsString("display_options");
	String Str_DisplayOptionAll 	= PELanguage.getWidgetsString("display_option_all");
	String Str_DisplayOptionPage 	= PELanguage.getWidgetsString("display_option_page");
	String Str_DisplayOptionPage10 	= "10";
	String Str_DisplayOptionPage20 	= "20";
	String Str_DisplayOptionPage30 	= "30";

	private String Str_RunFromFile 		= PELanguage.getWidgetsString("RunQueryFromFile");
	private String Str_FileLoaded 		= PELanguage.getWidgetsString("QueryFileLoaded");

	/**
	 * Parsed run-from-file query with the keys _env, _type and _line, plus _toSearch and _peType
	 * added by DefineQueryFromFile; ExecuteQueryFromFile reads it.
	 */
	private Hashtable hQueryFromFile 	= null;
	private Panel panel113 				= null;

	private TextArea TxtQueryFromFile 	= null;

	boolean displayReport 				= false ;

	/**
	 * Content panel placed inside the Scroller; buildGetParentResult swaps its upper panels.
	 */
	private Panel myScrolledPanel = new QueryDialogClosure(this);

	/**
	 * Constructor
	 */
	public QueryDialog() {
			// Configuration is read inside a guard, so a missing or unreadable properties file
			// leaves the field defaults: XML and locks off, type-driven on, all-environments and
			// reporting off.
			try {
				ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
				try {
					// Parse properties as booleans
					this.xmlQueryRequired = Boolean.valueOf( prop.getProperty("XMLQueryRequired") ).booleanValue();
					// Boolean.valueOf gives false for a null or non-"true" value, so an absent
					// property turns the feature off.
					this.QueryLockRequired = Boolean.valueOf( prop.getProperty("QueryLockRequired") ).booleanValue();

				} catch (Throwable t) {
					t.printStackTrace();
				}

				// Only the text "false", in any letter case, turns type-driven mode off; a missing
				// or different value keeps it on.
				String s1 = prop.getProperty("TypeDrivenRequired");
				if(s1 == null)
					myTypeDriven = true;
				else if(s1.toLowerCase().equals("false"))
					myTypeDriven = false;
				else
					myTypeDriven = true;

				String s2 = prop.getProperty("TypeDrivenWithAllEnvRequired");
				if(s2 == null)
					myQueryWithAllEnv = false;
				else if(s2.toLowerCase().equals("true"))
					myQueryWithAllEnv = true;
				else
					myQueryWithAllEnv = false;

				// The reporting panel is shown only when EnableReporting is "true" in any letter
				// case; buildpanel applies this flag.
				String enableReporting = prop.getProperty("EnableReporting");
				if( enableReporting != null && enableReporting.toLowerCase().equals("true") )
					displayReport = true ;
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// The code level is fetched once here; a compare result of 2 against the threshold
			// switches XML queries off whatever the property says.
			String codeLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
			// The user name must be read before buildpanel, which puts it in the lock2 checkbox
			// label.
			user = CommonSupport.getLogonEvent().getUserName();
			// Versions after 01.05.06 (compare returns 2) disable XML queries.
			if (versionComparator.compare(codeLevel, "01.05.06") == 2)
				xmlQueryRequired = false;

			// Query state starts empty: no operator, no preferred panel, no clash context and no
			// conditions.
			this.currentOperator = "";
			this.PreferredQuery = new String("");
			this.clashUuid = new String("");
			this.query2 = new Vector(0);
			this.query = new ElementOfQuery[0];
			this.dcchosen = new DriverServicesImpl(this);
			// Widgets are built last because buildpanel reads xmlQueryRequired, myTypeDriven,
			// displayReport and user.
			buildpanel();

	}

	/**
	 * Set the internal Query engine. Needed to manage data query.
	 * @param aQuerySession internal  Query Engine
	 */
	public void setQuerySession(querySession aQuerySession) {
		// Must be set before any submit, save, get-parent request or page change, since all of
		// those call the engine.
		qS = aQuerySession;
	}

	/**
	 * Call with the Queries tool, to get the parents of the object.
	 * @param theNode PELeaf to query
	 * @param preExistingAnswer parents already known; queried when empty
	 *
	 */
	public void	buildGetParentResult( PELeaf theNode, PELeaf[] preExistingAnswer ){
		// Switches the panel into get-parent mode: XML is turned off, the query and report areas
		// leave the content panel, and the environment-only panel10GP takes row 0.
		xmlQueryRequired = false;
		myScrolledPanel.remove(panel10);
		myScrolledPanel.remove(reportPanel);
		// construction du panneau
		GridBagConstraints constraints = new GridBagConstraints();
		buildConstraints(constraints,0,0,2,1,100,0);
		constraints.insets = new Insets(5,5,5,5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag0.setConstraints(panel10GP,constraints);
		myScrolledPanel.add(panel10GP);
		// ---- RUN QUERY
		PEType theObjectToQuery = theNode.getType();
		// The node's full identifier goes into the GETPARENT clause, and the node's own
		// environment is where parents are searched when none were passed in.
		String selectedPart = theNode.getUuid().toFullString();
		String envToSearch = theNode.getUuid().getEnv();

		// Example: an identifier X gives the clause text ((GETPARENT)(X)).
		String getParentQuery = new StringBuffer().append("((GETPARENT)(").append(selectedPart).append("))").toString();
		// Refresh the Panel .
		buildobjectcouldqueried( (new PEType[]{theNode.getType()}), null );

		// Loads the attribute lists of the node type in the environment that
		// buildobjectcouldqueried has just chosen.
		if( myTypeDriven ){
			setType(theObjectToQuery , currentEnvironment);
		}
		// Launch Query with the new Environment.
		if(this.qS!=null && preExistingAnswer.length==0){
			// The engine is asked only when no answers were passed in; preExistingAnswer itself
			// must not be null, since its length is read.
			preExistingAnswer = this.qS.ExtractData( getParentQuery, theObjectToQuery, envToSearch );
		}
		// viewedEnv lists each distinct environment once, in order of first appearance; restNodes
		// keeps only the answers of the first environment.
		Vector viewedEnv = new Vector();
		Vector restNodes = new Vector();
		GetParentANS = new PELeaf[preExistingAnswer.length];
		int chosenIndex = 0;
		String firstEnv = null;
		// parcourt de la liste pour recuperer les parents et l'environnement par defaut
		if( preExistingAnswer.length == 0 ){
			viewedEnv.addElement(envToSearch);
			firstEnv = envToSearch;
		}else{
			firstEnv =  preExistingAnswer[0].getUuid().getEnv();
		}
		// Example: answers in environments A, A, B give the choice entries A and B, show the two A
		// answers, and keep all three in GetParentANS.
		for( int i=0; i<preExistingAnswer.length; i++ ){
			String currentEnv = preExistingAnswer[i].getUuid().getEnv();
			if(!viewedEnv.contains(currentEnv)){
				viewedEnv.addElement(currentEnv);
				// Remember the index of the first environment so its entry gets selected in the
				// choice below.
				if( currentEnv.equals(firstEnv) ) chosenIndex = i;
			}
			if( currentEnv.equals(firstEnv) )
				restNodes.addElement(preExistingAnswer[i]);
			// backup results to avoid another query when popupmenu
			GetParentANS[i] = preExistingAnswer[i];
		}
		PELeaf[] firstAnswer = new PELeaf[restNodes.size()];
		restNodes.copyInto(firstAnswer);

		// enregistrement des environnements recuperes
		for( int i=0; i<viewedEnv.size(); i++ ){
			choice_environmentGP.addItem((String)viewedEnv.elementAt(i));
		}
		choice_environmentGP.select(chosenIndex);

		// The sheet shows only the first environment's parents, while the count message below
		// reports every answer.
		DisplayResultPanel( 0, firstAnswer, theObjectToQuery );
		Result.Computescroll();
		Result.preferredLayout();
		Result.refresh();
		dcchosen.setText(new StringBuffer().append(preExistingAnswer.length)
        .append(" result(s) found for ").append(theNode.getNodeIdentifyingString()).toString());
	}

	/**
	 * Show the already found parents that belong to a different environment
	 * @param environment
	 */
	private void updateGetParentResult( String environment ){
		// Picks the cached parents of the chosen environment. The column layout comes from the
		// type of the first cached answer, so GetParentANS must not be empty.
		Vector restNodes = new Vector();
		for(int i=0; i<GetParentANS.length; i++){
			if(GetParentANS[i].getUuid().getEnv().equals(environment))
				restNodes.addElement(GetParentANS[i]);
		}
		// mise a jour de l'affichage.
		PELeaf[] firstAnswer = new PELeaf[restNodes.size()];
		restNodes.copyInto(firstAnswer);
		DisplayResultPanel( 0, firstAnswer, GetParentANS[0].getType() );
		Result.Computescroll();
		Result.preferredLayout();
		Result.refresh();
	}

	/**
	 *  Method to call once the different type are known.
	 *
	 */
	public void buildobjectcouldqueried(PEType types[], String preClauseToAdd) {
		// Same as the three-argument form with a null clash identifier, which keeps any clash
		// identifier already stored.
		buildobjectcouldqueried( types, preClauseToAdd, null);
	}

	/**
	 * Build the search panel corresponding to the needs provided.
	 *	<br>This method include a analyze process on the type list to identify which one might be displayed.
	 * @param types[]	array of PEType available
	 * @param preClauseToAdd	optional name of the preferred query panel
	 * @param clashUuid option to specified if we are on a clash context or not.
	 */
	public void buildobjectcouldqueried(PEType types[] , String preClauseToAdd, String clashUuid ) {
		// A null identifier leaves the stored one untouched; only a non-null value replaces it.
		if( clashUuid != null )
			this.clashUuid = clashUuid;

		queryTrace.println("\n\n \t >> myTypeDriven = "+this.myTypeDriven+", myQueryWithAllEnv = "+this.myQueryWithAllEnv+"\n\n" );

		// types must hold at least one entry; the driver of that first entry decides whether XML
		// queries stay on for this list.
		PEType aProductRef = types[0];
		// Reset here; setEnvironment picks the real environment further down.
		currentEnvironment = "default";
		// XML queries are only possible with the Classic VPM1 driver.
		if( !(aProductRef.getFrom().getName()).equals("Classic VPM1") ){
			xmlQueryRequired = false;
		}

        // Without a preferred panel name the empty string is stored, so setQueryType opens the
        // search card.
        if( preClauseToAdd != null ){
        	PreferredQuery = preClauseToAdd;
        } else {
        	PreferredQuery = new String("");
        }
        myRefTypes = new Vector();

        // Two filters. Without XML every root-capable type is kept; with XML the two configuration
        // handler types are left out and the PEOPLE alias is shown as PERSON.
        if(!xmlQueryRequired){
         	for ( int i = 0;i<types.length ; i++ ) {
        		if( types[i].CanbeRoot() ){
        			// build the list of types.
        			myRefTypes.addElement(types[i]);
        			queryTrace.println("\t >> 1. refType["+i+"] = "+types[i].getName()+", alias = "+types[i].getAlias() );
        			// Labels go into the type list only in type-driven mode, while rootTypes
        			// receives every kept type either way.
        			if(myTypeDriven){
        				String driver = types[i].getFrom().getName();
        				String typealias = types[i].getAlias();
	        			// A driver name of one character is not shown. Otherwise the label reads
	        			// alias, the localized "from" word and the driver name, for example PART
	        			// from DRV.
	        			if(driver.length()!=1){
	           				typealias = new StringBuffer().append(typealias).append(" ").append(Str_From).append(" ").append(driver).toString();
	        			}
						objectcouldbequeried.addItem(typealias);
        			}
        		}
        	}
        } else {
        	for ( int i = 0;i<types.length ; i++ ) {
				if(types[i].CanbeRoot() && !types[i].getName().equals("CONFIG_HANDLER") && !types[i].getName().equals("TEMP_CONFIG_HANDLER")){
        			myRefTypes.addElement(types[i]);
        			queryTrace.println("\t >> 2. refType["+i+"] = "+types[i].getName()+", alias = "+types[i].getAlias() );
    				if(myTypeDriven){
    	   				String alias = types[i].getAlias();
    					if(alias.equals("PEOPLE"))
    						alias = "PERSON";
        				String driver = types[i].getFrom().getName();
    					String typealias = null;
	        			if(driver.length()!=1){
	           				typealias = new StringBuffer().append(alias).append(" ").append(Str_From).append(" ").append(driver).toString();
	        			}else{
	        				if(!types[i].getName().equals("PEOPLE"))
	        					typealias = alias;
	        			}
        				objectcouldbequeried.addItem(typealias);
    				}
   				}
        	}
        }

       	// rootTypes copies the kept types in list order, which is also the order in which
       	// objectcouldbequeried items were added.
       	this.rootTypes = new PEType[myRefTypes.size()];
		myRefTypes.copyInto(this.rootTypes);

		// With no root type, the report, environment and query-kind widgets keep their earlier
		// content.
		if(this.rootTypes.length==0){
			return;
		}
		// Everything is primed for the first kept type: its report choices, then its environments
		// through setEnvironment, then the query kinds it supports.
		setReport( this.rootTypes[0] );
		if( myTypeDriven ){
			setEnvironment( this.rootTypes[0], -1);
		}else{
			setEnvironment( this.rootTypes[0], -1);
		}
		// update supported awaited query.
		setQueryType( this.rootTypes[0] );
	 	// With XML queries the operator panel is shown and the button row is rebuilt with
	 	// revision, PSN filter, optional lock checkboxes, load, save and submit, in the same grid
	 	// cell as the single-submit row from buildpanel.
	 	if(xmlQueryRequired){
			panel119.setVisible( true );
			this.panel10.remove(panel110);
			this.panel110 = new Panel();
			FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 10, 10);
			this.panel110.add(lastRevision);

			this.panel110.add(filterPSN);

			// The two lock checkboxes appear only when QueryLockRequired is set.
			if(this.QueryLockRequired){
				this.panel110.add(lock1);
				this.panel110.add(lock2);
			}
			this.panel110.add(load);
			this.panel110.add(save);
			this.panel110.add(submit);
			this.panel110.setLayout(flowLayout);
			this.buildConstraints(constraints,1,4,1,1,0,0);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.NONE ;
			constraints.anchor = GridBagConstraints.EAST;
			gridbag10.setConstraints( this.panel110 , constraints ) ;
			this.panel10.add( this.panel110 )  ;
			panel10.validate();
		}
	}

	/**
	 * Routes text to the local console through setText.
	 */
	public void print(String text){
		setText( text );
	}
	/**
	 * Set the text into the local console.
	 * @param text text displayed.
	 */
	public void setText(String text){
		// The label is resized to its new preferred size before revalidation, so longer messages
		// are not cut off.
		this.answer.setText(text);
		this.answer.setSize(this.answer.getPreferredSize());
		this.validate();
	}

	/**
	 * Standard methods to detect if user performs an action on the visual interface.
	 */
	public void actionPerformed(ActionEvent e) {

		// Dispatches on the event source. Each branch reads the widgets it needs, and several
		// re-read XML settings from the properties file before building the query.
		if (e.getSource() == cancel){
			abort = true;
			hide();
		}

		else if ((e.getSource() == Result) || (e.getSource() == ok)) {
			// The ok button behaves like a double click on the sheet; other Result actions are
			// ignored.
			if ((e.getActionCommand().equals("DoubleClick")) || (e.getSource() == ok)) {
					abort = false;
				// getClick gives the last clicked cell as (column, row). A negative row is the
				// title row: that column is sorted and its colonne flag flipped, which is passed
				// to the next Sort of that column. A title click combined with ok does nothing.
				Point point =Result.getClick();
				if (point!=null)
				{int lin=point.y;
				if (lin<0 && e.getSource() != ok)
				{int p=point.x;
				Result.Sort(p,colonne[p]);
				colonne[p] = !colonne[p];
				}
				else {
					if (lin>=0)
						{

						// Selected sheet rows map to ResultNode entries by index. Each chosen node
						// is marked hasToBeRestored and bookmarked, and the panel stays open;
						// append is the path that hides it.
						int[] lig= getResultSelection();
						if (lig.length !=0)
						{
						ChosenNodes = new PELeaf[lig.length];
						for (int i=0;i<lig.length;i++)
							{ChosenNodes[i]=ResultNode[lig[i]];
							ChosenNodes[i].putInternalProperty("hasToBeRestored","true");
							}
						append_value = false;
						if(ChosenNodes.length == 1)
							CommonSupport.addBookmarkInProject(ChosenNodes[0]);
						else
							CommonSupport.addBookmarkInProject(ChosenNodes);
						}
						}
				}
				}
				else
					dcchosen.setText(Str_Selaresult);



			}

		}
		else if (e.getSource()==append)
		{abort = false;
		// Append keeps the chosen nodes without marking or bookmarking them, sets append_value and
		// hides the panel. With no clicked cell, the console asks for a selection.
		Point point =Result.getClick();
		if (point!=null)
		{int lin=point.y;
		if (lin>=0)
			{

			int[] lig=getResultSelection();
			if (lig.length !=0)
			{
			ChosenNodes = new PELeaf[lig.length];
			for (int i=0;i<lig.length;i++) ChosenNodes[i]=ResultNode[lig[i]];
			append_value = true;
			hide();
			}
			}
		}
		else
			dcchosen.setText(Str_Selaresult);


		}
		else if ( e.getSource() == save ) {
			// indexTypeSelected must already point at a type, as set by setType or a previous
			// submit; rootTypes cannot be read at -1.
			PEType selectedType = rootTypes[indexTypeSelected];
			FileDialog fd = new FileDialog(queryLS,"SAVE",FileDialog.SAVE);
			fd.setFile("LastQuery.qry");
			fd.show();
			String dirname = fd.getDirectory();
			String fname = fd.getFile();
			// A cancelled dialog returns null for the file name and ends the save.
			if (fname == null)
				return;
			String dot = fd.getFile() ;
			// The extension is the text after the last dot. A name without a dot yields the whole
			// name, which then fails the qry check.
			String extension = dot.substring(dot.lastIndexOf(".") + 1, fd.getFile().length() );

			ElementOfQuery[] query = null;
			// The search card without a clash context saves one element on the pseudo attribute
			// "."; its operator is SIMPLE| plus the chosen operator, for example SIMPLE|LIKE, and
			// its operand is the search text.
			if (actuel.equals("first") && clashUuid.length()==0)
			{
				query = new ElementOfQuery[1];
				query[0] = new ElementOfQuery(new PEAttribute(".", "", selectedType, 0) ,
															new StringBuffer().append("SIMPLE|").append(opForSimpleQuery.getSelectedItem()).toString() ,
															StringSearch.getText());
			} else {
				// Other cards save the condition array built the same way as for submit.
				query = getQuery( setXMLQuery() );
			}
			// One extra slot is added at the end for the SAVE statement holding the target path.
			ElementOfQuery[] tempquery = new ElementOfQuery[query.length+1];
			System.arraycopy(query,0,tempquery,0,query.length);
			query = tempquery;
			// the last slot is reserved for the save statement
			if (extension.equals("qry")&& query.length > 1) {
				// Saving needs the qry extension and at least one real element besides the
				// reserved slot. An empty condition list gives length 1 and is refused with the
				// save-failed message.
				String env = currentEnvironment;
				// The SAVE element reuses the first element's attribute and carries the directory
				// plus file name as its operand; the engine receives the whole array with the
				// current environment.
				query[query.length-1] = new ElementOfQuery( query[0].getAttribute() , "SAVE" , new StringBuffer().append(dirname).append(fname).toString() );
				qS.ExtractData( query, selectedType, env );
			} else {
				dcchosen.setText(Str_saveFailed);
			}
		}
		else if ( e.getSource() == submit || e.getSource() == StringSearch ) {
			// Submit and Enter in the search field clear the console, then either run the loaded
			// file query or build a query from the visible card.
			dcchosen.setText("");
			// The run-from-file kind skips every check below and sends the element list that load
			// prepared.
			if((TypeofQuery.getSelectedItem()).equals(Str_RunFromFile)){
				this.setWaitingCursor(true);
				ExecuteQueryFromFile();
				this.setWaitingCursor(false);
				return ;
			}

			// XML support is re-read on each submit, so a changed properties file takes effect; it
			// is then lowered by the code level or the driver.
			try {
				ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");

				String s4 = prop.getProperty("XMLQueryRequired");
				xmlQueryRequired = Boolean.valueOf(s4).booleanValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}

			String codeLevel = dsm
			.get("EnoviaVPM.VPM_CODE_LEVEL");

			if (versionComparator.compare(codeLevel, "01.05.06") == 2)
				xmlQueryRequired = false;
			boolean bi = false;
			PEType selectedType = null;

			// The type index is refreshed from the list here; -1 means no type is selected and
			// stops the submit.
			indexTypeSelected = this.objectcouldbequeried.getSelectedIndex();
			if (indexTypeSelected == -1) {
				dcchosen.setText(Str_NoObjQuery);
				return;
			}
			selectedType = rootTypes[indexTypeSelected];
			//Test if the driver selected is not classic vpm if its different xmlQuery will not be available
            if (selectedType.getFrom().getName().indexOf("Classic VPM1")==-1) {
				xmlQueryRequired = false;
			}
			Object search = null ;
			// The clash in query is displayed in the extended query panel.
			if (actuel.equals("first") && clashUuid.length()==0)
				if (xmlQueryRequired) {
					// bi records whether there is something to search: non-empty text on the
					// search card, or at least one element from getQuery.
					if(!(StringSearch.getText().length() == 0)) {
						bi = true;
					}

					// In XML mode the search text is wrapped in the same SIMPLE| element that save
					// uses; otherwise the raw string is sent.
					ElementOfQuery[] simpleSearch = new ElementOfQuery[1];
					simpleSearch[0] = new ElementOfQuery(new PEAttribute(".", "", selectedType, 0),
																	new StringBuffer().append("SIMPLE|").append(opForSimpleQuery.getSelectedItem()).toString() ,
															StringSearch.getText() );
					search = simpleSearch;

				} else {
					search = StringSearch.getText() ;

					if(((String) search).length() !=0){
						bi = true;
					}
				}
			else {

				// Extended, file and clash cases go through setXMLQuery, which cleans query2 and
				// returns the kind, and then getQuery, which builds the array for that kind.
				search = getQuery( setXMLQuery() );

				if(((ElementOfQuery[]) search).length > 0){
					bi = true;
				}
			}
				String env = currentEnvironment;

				// An empty search reports Searchempty without querying.
				if (bi) {
					this.setWaitingCursor(true);
					boolean dataIFSupported  = false;
					PELeaf[] set_result = new PELeaf[0];
					indexTypeSelected = this.objectcouldbequeried.getSelectedIndex();
					if (indexTypeSelected != -1) {
					if( qS!=null ){
						// Types that support the paged interface go through executeQueryPage at
						// page 0. Other types get all results at once from ExtractData and are
						// shown unpaged.
						dataIFSupported = qS.isQueryDataIFSupported( selectedType );
						if( dataIFSupported )
							executeQueryPage( 0, search, selectedType, env );
						else {
							// This panel is the current display only while the engine runs, so
							// engine messages reach its console; the default display is restored
							// right after.
							DataGlobalDirectoryServer.setCurrentDisplay(this);
							set_result = qS.ExtractData( search, selectedType, env );
							DataGlobalDirectoryServer.resetDefaultDisplay();
							DisplayResultPanel( 0, set_result, selectedType );
							Result.Computescroll();
							Result.preferredLayout();
							Result.refresh();
							setWaitingCursor(false);
							// An empty result set shows the no-match message; otherwise the
							// console is cleared.
							if ( (set_result.length) == 0 ){
								String Str_NoMatchingNode1 = new String (Str_NoMatchingNode);
								dcchosen.setText(Str_NoMatchingNode1);
							}
							else
								dcchosen.setText("");
						}
					}
					} else {
						dcchosen.setText(Str_NoObjQuery);
					}
				}
				else {
					this.setWaitingCursor(false);
					dcchosen.setText(Str_Searchempty);
				}

		}
		else if ( (e.getSource() == addReport) || (e.getSource() == addQuery) )
		{	PEType selectedType = rootTypes[indexTypeSelected];
			//Test if the driver selected is not classic vpm if its different xmlQuery will not be available
        if (selectedType.getFrom().getName().indexOf("Classic VPM1")==-1) {
			// For report actions the properties file is re-read only when the selected driver is
			// not the XML one; in every other case xmlQueryRequired keeps its current value.
			try {
				ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
				String s4 = prop.getProperty("XMLQueryRequired");
				xmlQueryRequired = Boolean.valueOf(s4).booleanValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			String codeLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
			if (versionComparator.compare(codeLevel, "01.05.06") == 2)
				xmlQueryRequired = false;
		}
		    // Query building follows submit, except that the search card is used even when a clash
		    // context is set.
		    boolean bi = false;
			Object search = null ;
			if (actuel.equals("first"))
				if (xmlQueryRequired) {
					if(!(StringSearch.getText().length() == 0)) {
						bi = true;
					}

					ElementOfQuery[] simpleSearch = new ElementOfQuery[1];
					simpleSearch[0] = new ElementOfQuery(new PEAttribute(".", "", selectedType, 0) ,
															new StringBuffer().append("SIMPLE|").append(opForSimpleQuery.getSelectedItem()).toString() ,
															StringSearch.getText());
					search = simpleSearch;
			    } else {
					search = StringSearch.getText();

					if(((String) search).length() !=0)
						bi = true;
				}
			else {

				search = getQuery( setXMLQuery() );


				if(((ElementOfQuery[]) search).length > 0){
					bi = true;
				}
			}

			// An empty query shows the NoValid message instead of creating a report or a
			// specification.
			if (bi) {
				indexTypeSelected = this.objectcouldbequeried.getSelectedIndex();
				if (indexTypeSelected!=-1)
				{
					queryTrace.println("search = "+search);
					queryTrace.println("currentDriver = "+selectedType.getFrom().getName());
					queryTrace.println("selType = "+selectedType);
					queryTrace.println("selType.getName() = "+selectedType.getName());
					queryTrace.println("currentEnvironment = "+currentEnvironment);
					// The Query carries the search object, the driver name, the type and the
					// current environment, so a report replays the same search.
					Query query_x = new Query(search, selectedType.getFrom().getName(), selectedType, currentEnvironment) ;
					Query[] queryLine = {query_x};
					// Add query wraps the single Query in a new ReportSpec and tells the user
					// whether the composer accepted it.
					if ( e.getSource() == addQuery ) {
						ReportSpec rp = new ReportSpec();
						rp.addQueries(queryLine);
						String[] options = {"OK"};
						if (ReportManager.getReportComposer().addSpec(rp)) {
							CommonSupport.sendAckMessage(2, "Specification added", options, null );
						} else {
							CommonSupport.sendAckMessage(2, "Unable to add specification", options, null );
						}
					}
					else {
						// The report choice holds aliases. The report name is looked up from the
						// alias, then the report is registered and displayed; a report that
						// displays nothing gives NoResult, and an empty choice gives NoReport.
						String choice = choiceReport.getSelectedItem();
						if (choice != null && choice.length() != 0) {
							String nomrep = ReportManager.getProp().getNameFromAlias(choice);
							Report rep = new Report(nomrep, queryLine);
							ReportManager.add(rep);
							if (!rep.display()) {
								System.out.println ("aucun resultat");
								String[] options = {"OK"};
								CommonSupport.sendAckMessage(0, Str_NoResult, options, null );
							}
						}
						else {
							String[] options = {"OK"};
							CommonSupport.sendAckMessage(0, Str_NoReport, options, null );
						}
					}
				}
			}
			else {
					String[] options = {"OK"};
					CommonSupport.sendAckMessage(0, Str_NoValid,
					            options, null );
			}
		}
		else if(e.getSource()==Add){
			// Adding a condition re-reads XML support, because the attribute name written below
			// depends on it.
			try {
				ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
				String s4 = prop.getProperty("XMLQueryRequired");
				xmlQueryRequired = Boolean.valueOf(s4).booleanValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			String codeLevel = dsm
			.get("EnoviaVPM.VPM_CODE_LEVEL");
			if (versionComparator.compare(codeLevel, "01.05.06") == 2)
				xmlQueryRequired = false;


			PEType selectedType = null;
			String value = null;

			// The operand is the value typed or picked in the value component; an empty value only
			// shows a prompt.
			value = sValue.getSelectedItem();
			// The type comes from indexTypeSelected, as set by setType or by the last submit.
			selectedType = rootTypes[indexTypeSelected];
				if (value == null || value.length() == 0) {
				dcchosen.setText(Str_enterValue);
			}
			else {
				// For these types, XML queries prefix the attribute name with the type name;
				// PEOPLE is written as PERSON.
				if (xmlQueryRequired && ( selectedType.getName().equals("ACTION") || selectedType.getName().equals("PERSON") || selectedType.getName().equals("PEOPLE")
						|| selectedType.getName().equals("ROLE") || selectedType.getName().equals("ORGANIZATION") )) {
				    // Example: with XML on and type PEOPLE, attribute NAME is stored as
				    // PERSON.NAME on a new pseudo attribute, while the sheet still shows the
				    // attribute alias.
				    String toto = selectedType.getName();
					if(toto.equals("PEOPLE"))
					toto = "PERSON" ;
					query2.addElement(new ElementOfQuery(new PEAttribute(toto + "."+GetSelected(Attribute.getSelectedItem()).getName(), "",
					                                     selectedType, 0), Operator.getSelectedItem(), value));
				}
				else if (selectedType.getName().equals("CLASH")) {
				    // the operand is the 1-based index of the selected value in sValue.sAVC.Values2.
					if ( (GetSelected(Attribute.getSelectedItem()).getSynonymValues().length != 0) ) {

						for(int j=0; j<sValue.sAVC.Values2.getItemCount();j++) {
							// For clash attributes with synonym values, the operand is the 1-based
							// position of the chosen value: the third entry is stored as "3".
							if(value.equals(sValue.sAVC.Values2.getItem(j))) {
							    query2.addElement(new ElementOfQuery(GetSelected(Attribute.getSelectedItem()), Operator.getSelectedItem(), new Integer(j+1).toString() ));

								break;
							}
						}
					}


					else

					query2.addElement(new ElementOfQuery(GetSelected(Attribute.getSelectedItem()), Operator.getSelectedItem(), value));

				}
				else
					query2.addElement(new ElementOfQuery(GetSelected(Attribute.getSelectedItem()), Operator.getSelectedItem(), value));

				// The new row goes at index n, the row count before adding, and its three cells
				// repeat the alias, operator and value just used.
				int n = Result2.getNumRow();


				Result2.addRow();
				CellString I = new CellString(GetSelected(Attribute.getSelectedItem()).getAlias());
				Result2.setCell(0, n, I);
				CellString F = new CellString(Operator.getSelectedItem());
				Result2.setCell(1, n, F);
				CellString U = new CellString(value);
				Result2.setCell(2, n, U);
				Result2.preferredLayout();
				Result2.refresh();
			}
		}else if(e.getSource()==Remove){
			// The row to remove is the last clicked row of the condition sheet, or row 0 when
			// nothing was clicked.
			int indexBck=0;
			Point point =Result2.getClick();
			if (point!=null)
			{
			   int lin=point.y;
			   indexBck=lin;
			 }

			   // control entries of the last submit go first, so query2 matches the sheet rows
			   for (int i = query2.size() - 1; i >= 0; i--) {
				   String op = ((ElementOfQuery) query2.elementAt(i)).getOperator();
				   if (op.equals("andPart") || op.equals("andDoc") || op.equals("andPaste") ||
						   op.equals("lastRevision") || op.equals("lock1") ||
						   op.equals("lock2") || op.equals("clash"))
					   query2.removeElementAt(i);
			   }
			   // With no click, the first row (index 0) is removed.
			   query2.removeElementAt(indexBck);
			   // The sheet row is deleted at the same index, so query2 and Result2 stay aligned.
			   Result2.deleteRow(indexBck);
			   Result2.preferredLayout();
			   Result2.refresh();
		}else if(e.getSource()==RemoveAll){

			   // The condition sheet and query2 are cleared together.
			   Result2.removeAllRows();
			   query2.removeAllElements();
			   Result2.preferredLayout();
			   Result2.refresh();
		}else if(e.getSource()==load){

			// In run-from-file mode, load reads a whole file, shows it, parses it into
			// hQueryFromFile and prepares the element list; submit is enabled only after that.
			if((TypeofQuery.getSelectedItem()).equals(Str_RunFromFile)){
				// loadFromFile returns null when the dialog is cancelled, and then nothing
				// changes.
				Hashtable hFile = loadFromFile(queryLS);
				if(hFile != null){
					String  fileName = (String) hFile.get("FileName");
					String data = (String) hFile.get("Data");
					queryTrace.println(" hFile = " + hFile.toString());


					((BorderPanel) this.panel113).setDALBorder(Str_FileLoaded+" "+fileName);
					// the first line is not displayed
					TxtQueryFromFile.setText(data.substring(data.indexOf("\n") + 1));
					TxtQueryFromFile.validate();

					// The previous parsed file is cleared before the new one replaces it.
					if(this.hQueryFromFile != null)
						this.hQueryFromFile.clear();

					this.hQueryFromFile = loadQueryFromFile(data);
					queryTrace.println(" hQueryFromFile = " + this.hQueryFromFile.toString());
					DefineQueryFromFile(this.hQueryFromFile);
					submit.setEnabled(true);
				}
				return;
			}
			else{
			// Otherwise the file is parsed back into the search card or the condition editor.
			String  propDir   = null;
				FileDialog fd = new FileDialog(queryLS,"LOAD",FileDialog.LOAD);
				fd.show();
				String dot = fd.getFile() ;
				if (dot == null)
					return;

				String extension = dot.substring(dot.lastIndexOf(".") + 1, fd.getFile().length() );

				if (extension.equals("qry"))
				{
					try{
					FileInputStream in = new FileInputStream(fd.getDirectory()
					                                         + fd.getFile());
					// available gives the size to read at open time, and each read fills a buffer
					// of that size.
					int len = in.available();
					byte b[];

					// The file is read in chunks of the size reported when it was opened; the text
					// starts with "null" because propDir starts as null.
					int read_bytes = len;
					while (read_bytes > 0)
					{
						b = new byte[len];
						// read returns -1 at end of file; the loop then stops without appending
						// that buffer.
						read_bytes = in.read(b);

						String theNewM = new StringBuffer()
            						.append(propDir)
            						.append(new String(b))
            						.toString();

						if (read_bytes != -1)
							propDir = new StringBuffer().append(theNewM).toString();
					}
					}catch(Exception e1){
						e1.printStackTrace();
					}
					// loadQuery splits the text into the keys _env, _type and _typeAlias from the
					// header, option flags, the operator list _op and the condition lines _line.
					Hashtable hArgs = loadQuery(propDir);
					queryTrace.println(" hashtable_args = " + hArgs.toString());
					String langueKey = (String) hArgs.get("_env");

					// Conditions saved in a root environment carry the type name in front of the
					// attribute path; isRoot tells the loop below to drop it.
					boolean isRoot = false ;
					if(langueKey.equals("default") || langueKey.equals("Static_VPM1"))
						isRoot  = true;

					String currentType = (String) hArgs.get("_type");

					Vector vecArgs = (Vector) hArgs.get("_op");
					Vector vctLine = (Vector) hArgs.get("_line");
					// The option checkboxes are restored from the %USER trailer flags parsed by
					// loadQuery.
					lastRevision.setState( Boolean.valueOf( (String)(hArgs.get("_lastRevision")) ).booleanValue() );
					lock1.setState( Boolean.valueOf( (String) (hArgs.get("_lock1")) ).booleanValue() );
					lock2.setState( Boolean.valueOf( (String) (hArgs.get("_lock2")) ).booleanValue() );
					String currentAlias = (String)(hArgs.get("_typeAlias"));
					boolean bm = false;
					// The type list entry equal to the saved alias is selected, and the loop stops
					// at the first match.
					for(int k=0;k<objectcouldbequeried.getItemCount();k++) {
    					if(objectcouldbequeried.getItem(k).compareTo(currentAlias)==0) {
							objectcouldbequeried.select(k);
    						bm = true;
    					}
    					if (bm) break;
					}

					// Each matching environment entry is selected in turn, so the last match stays
					// selected.
					for(int k=0;k<choice_environment.getItemCount();k++) {
						if ( (choice_environment.getItem(k)).equals(langueKey) )
						choice_environment.select(k);
					}

                    // The first condition line, with its leading field removed, decides which card
                    // is restored.
                    String tempLine = (String)vctLine.elementAt(0);

                    tempLine = tempLine.substring(tempLine.indexOf(";")+1);
					queryTrace.println(" simpleQuery = "+tempLine);

                    // A first line that does not start with "*" holds extended conditions;
                    // otherwise it is a simple search.
                    if (!tempLine.startsWith("*")) {
                    	// Index 1 selects the extended kind, and setType reloads the attributes
                    	// for the restored type.
                    	TypeofQuery.select(1);
						int i=objectcouldbequeried.getSelectedIndex();
						Attribute.removeAll();
						setType( rootTypes[i] , currentEnvironment );

						panel992.add("second",panel112);
						panel112.validate();
						validate();
						card992.show(panel992,"second");
						actuel = "second";
						// _op entries come in the order part, document, paste: the first sets the
						// part AND/OR pair, the second the document pair, and a third chooses the
						// paste entry.
						if (vecArgs.size() > 0 && ((String)vecArgs.elementAt(0)).equals("AND"))
						{
							part2.setState(true); part3.setState(false);
						}
						else
						{
							part2.setState(false); part3.setState(true);
						}
						queryTrace.println(" Part Operator = "+(part2.getState() ? "AND" : "OR"));

						if (vecArgs.size() >= 2)
						{
							if (((String)vecArgs.elementAt(1)).equals("AND"))
							{doc2.setState(true); doc3.setState(false);}
							else
							{doc2.setState(false); doc3.setState(true);}
						}
						queryTrace.println(" Document Operator = "+(doc2.getState() ? "AND" : "OR"));

						if (vecArgs.size() == 3 && ((String)(vecArgs.lastElement())).equals("AND"))
							paste4.select(0);

						if (vecArgs.size() == 3 && ((String)(vecArgs.lastElement())).equals("OR"))
							paste4.select(1);

						// Existing conditions are discarded before the file's conditions are
						// replayed.
						query2.removeAllElements();
						Result2.removeAllRows();
						Result2.preferredLayout();
						Result2.refresh();
						String tmpLine;
						String tmpLine2;
						String tmpLine3;

						ElementOfQuery query[];

						for (int p=0;p<vctLine.size();p++) {
                            String typeAlias1      = null;

							String limitString = ";";

							int position = Result2.getNumRow();

                            //remove the last ";;" characters
                            tmpLine = ((String) vctLine.elementAt(p)).substring(0, ((String) vctLine.elementAt(p)).length() -2 );
                            // clash object id lines are not displayed
							if ((tmpLine.indexOf("CLASH;$COID"))==-1) {

								Result2.addRow();

								// Worked split: for a line A;B;=;X (the trailing ";;" already
								// cut), the value is X, tmpLine2 is A;B;=, the operator is =, and
								// the attribute path A;B becomes A.B, or B in a root environment.
								CellString value = new CellString(tmpLine.substring(tmpLine.lastIndexOf(limitString) + 1, tmpLine.length()));
								int j =-1; String tempNum="";

								// Clash lines keep the stored operand in tempNum and fill column 2
								// only after the attribute is known, since that operand may be a
								// synonym index.
								if ((tmpLine.indexOf("CLASH;"))!=-1){
									j = 1; tempNum = tmpLine.substring(tmpLine.lastIndexOf( limitString ) +1 , tmpLine.length());
								} else
								Result2.setCell( 2, position, value );

								tmpLine2 = tmpLine.substring(0, tmpLine.lastIndexOf( limitString ));

								CellString order = new CellString(tmpLine2.substring(tmpLine2.lastIndexOf( limitString ) + 1, tmpLine2.length()));
								String attPath = tmpLine2.substring(0, tmpLine2.lastIndexOf( limitString ));

								Result2.setCell(1, position, order);

								PEType refType = null;

								// The type is looked up by name, with PERSON matching the PEOPLE
								// type; the last match wins.
								for (int t=0;t<rootTypes.length;t++) {
									if ((currentType.equals("PERSON"))&&(rootTypes[t].getName().equals("PEOPLE")))
										refType =rootTypes[t];
									else
									if (rootTypes[t].getName().equals(currentType))
										refType =rootTypes[t];
                				}
								// Attributes are taken in the saved environment, not in the one
								// selected in the dialog.
								PEAttribute[] attRes= refType.getAttributes(langueKey);
								int attIndex= 0;
								tmpLine3 =attPath.replace(';','.');
								// Root environments store the type name in front of the attribute
								// path; it is dropped to match the attribute name.
								if (isRoot)
									tmpLine3 = tmpLine3.substring(tmpLine3.indexOf(".")+1);
								// The attribute whose name equals the rebuilt path is used. With
								// no match, index 0 stays and the type's first attribute is used.
								for (int m=0;m<attRes.length;m++) {

									queryTrace.println("\t tmpLine3 = "+tmpLine3+" /  attNew2["+m+"] Name = "+attRes[m].getName());
									if (tmpLine3.equals(attRes[m].getName()))
									   {
										attIndex= m;
										break;
									}
								}
								// clash values may be stored as a 1-based index into the synonym values
								if (j!=-1) {
                    				String tmpSynValues[] = attRes[attIndex].getSynonymValues();
                    				queryTrace.println("synonymVal " + tmpSynValues.length);
                    				if(tmpSynValues.length==0)
		            					value = new CellString(tempNum);
                    				else
		            					value = new CellString(tmpSynValues[new Integer(tempNum).intValue()-1]);
		            				Result2.setCell(2, position, value);
								}

								// Column 0 shows the attribute alias in the saved environment.
								typeAlias1 = attRes[attIndex].getAlias();
								value = new CellString(typeAlias1);
								Result2.setCell(0, position, value);
								Result2.preferredLayout(); Result2.refresh();
								queryTrace.println(" line1 = "+tmpLine);
								queryTrace.println(" line2 = "+tmpLine2);
								queryTrace.println(" line3 = "+typeAlias1);
								queryTrace.println(" attNew2["+attIndex+"] = "+attRes[attIndex]);

								// The rebuilt condition keeps the stored operator and the raw
								// operand, even for clash lines whose sheet cell shows the
								// synonym.
								query = new ElementOfQuery[] { new ElementOfQuery(
																attRes[attIndex],
																tmpLine2.substring(tmpLine2.lastIndexOf(limitString) + 1,tmpLine2.length()),
																tmpLine.substring(tmpLine.lastIndexOf(limitString) + 1, tmpLine.length())) };

								query2.addElement(query[0]);
							}

						}


					}
					else{

						// Simple search lines start with "*;" and end with ";;": the operator is
						// the field before the last ";".
						String value = tempLine.substring(2,tempLine.length() -2 );
						// Example: *;WITH;abc;; trims to WITH;abc and then to WITH, which selects
						// that operator when the list offers it.
						value = value.substring( 0, value.lastIndexOf(";") );
						for (int k = 0 ; k<opForSimpleQuery.getItemCount() ; k++){
							String item = opForSimpleQuery.getItem(k) ;

							if(item.equals(value)){
								opForSimpleQuery.select(k);
								break;
							}
						}

						// The search text is read from the untrimmed first line: dropping the
						// trailing ";;" leaves text ending in ;abc, and the part after the last
						// ";" is abc.
						value = (String) vctLine.elementAt(0);
						value = value.substring(0, value.length() - 2);
						value = value.substring(value.lastIndexOf(";") + 1);
						this.StringSearch.setText(value);

						// The search kind is selected and the condition editor card removed, so
						// the search card is shown.
						this.TypeofQuery.select(0);
						panel992.remove(panel112);
						panel111.validate();
						validate();
						card992.show(panel992,"first");
						actuel = "first";
					}
				}else{
					// Files without the qry extension only produce the bad-extension message.
					System.out.println("********** BAD FILE EXTENSION");
					dcchosen.setText(Str_badExt);
				}
			}

		}
	}
	/**
	 *  Execute and display the result of the query on the specified page.
	 *
	 *  @param iPage	Offset
	 */
	private void executeQueryPage( int iPage, Object theQuery, PEType theObjectToQuery, String environment){
		// This panel is the current display for the whole query, so engine messages reach its
		// console.
		DataGlobalDirectoryServer.setCurrentDisplay(this);
		// Non-null arguments replace the stored query, while null arguments, as sent by page
		// clicks and display-option changes, rerun the stored one.
		if( theQuery != null) store_criteria = theQuery;
		if( theObjectToQuery != null) store_type = theObjectToQuery;
		if( environment != null) store_env = environment;
		if( store_criteria != null && store_type != null && store_env != null ){
			int total_number = 0;
			int nb_elements_max = -1;
			// The page size is read only when paging is chosen. An unparsable value keeps -1,
			// which means all results.
			if( CheckOptionAll!=null && numberOfPage!=null && !CheckOptionAll.getState() ){
				try{
					nb_elements_max = Integer.parseInt( this.numberPerPage.getSelectedItem() );
					// The page size never drops below MIN_RESULT_PAGE.
					nb_elements_max = Math.max( MIN_RESULT_PAGE, nb_elements_max );
				}catch(NumberFormatException nfe){
					// silent catch
				}
			}
			// Page window is 1-based and inclusive: page 2 at 10 per page asks for rows 21..30.
			// With "all" (nb_elements_max = -1) both bounds come out as -1 for page 0.
			QueryContextImpl qContext = new QueryContextImpl( iPage * nb_elements_max + 1, iPage * nb_elements_max + nb_elements_max );
			// The engine returns only the rows of the requested window, and those become
			// ResultNode.
			PEResultSet resFromQuery = this.qS.ExecuteQuery( this.store_criteria, this.store_type, this.store_env, qContext );
			queryTrace.println("set_result = "+(resFromQuery!=null?resFromQuery.size():0));
			if(resFromQuery!=null && resFromQuery.size()>0 ){
				// The total count is requested only when the page has rows. An empty page leaves
				// 0, and buildCursorPanel then returns an empty cursor.
				total_number = this.qS.CountResultEx( this.store_criteria, this.store_type, this.store_env );
				ResultNode = resFromQuery.getArrayOfPELeaf();
			}else{
				ResultNode = new PELeaf[0];
			}
			queryTrace.println("total_number = "+total_number+", ResultNode.length = "+ResultNode.length );
			DataGlobalDirectoryServer.resetDefaultDisplay();
			// The old cursor labels lose their listener and are removed before the cursor for this
			// page is added.
			removeCursorPanel();
			validate();
			numberOfPage.add(buildCursorPanel(iPage,total_number,nb_elements_max, this.MAX_CURSOR_PAGE) );
			// All of ResultNode is shown, since it already holds just one page; rows start at
			// sheet row 0.
			showResultNodeInSheet(0, ResultNode.length, this.store_type, this.store_env);
			Result.Computescroll();
			Result.preferredLayout();
			Result.refresh();
			numberOfPage.validate();
			validate();
		}else{
			System.out.println("store_criteria==null || store_type==null || store_env==null");

		}
	}
	/**
	 * Clean up the extended query conditions and tell which kind of query has to be built.
	 *
	 * @return 	0 -> no XML query
	 *			1 -> conditions on the first type only
	 *			2 -> conditions on the second type only
	 *			3 -> conditions on both types
	 *			4 -> clash specific query
	 */
	public int setXMLQuery() {
		int bi = 0;
		// The simple search panel with clash support always builds a clash query, whatever is in
		// the condition list.
		if (queryClashRequired && actuel.equals("first"))
			return 4;
		// size tracks the length of query2 through the removals below; after the cleanup it counts
		// conditions only.
		int size = query2.size();

        // Control entries appended by earlier getQuery calls (and/or, revision, lock, clash) are
        // removed first so they are not sent twice; i and size step back after each removal.
        for ( int i= 0;i<size;i++) {
			 if (((ElementOfQuery)query2.elementAt(i)).getOperand().equals("AND") ||
                 ((ElementOfQuery)query2.elementAt(i)).getOperand().equals("OR") ||
                 ((ElementOfQuery)query2.elementAt(i)).getOperator().equals("lastRevision") ||
                 ((ElementOfQuery)query2.elementAt(i)).getOperator().equals("lock1") ||
                 ((ElementOfQuery)query2.elementAt(i)).getOperator().equals("lock2") ||
                 ((ElementOfQuery)query2.elementAt(i)).getOperator().equals("clash")){
			    	query2.removeElementAt(i);
			    	i--; size--;
			 }
		}
		// Duplicate rows, equal in all three cells, are deleted from both the sheet and query2 at
		// the same index; j steps back so the row that moves into place is also checked.
		int size2 = Result2.getNumRow();
		if (size2>1) {


		// remove duplicated conditions
		for ( int i= 0;i<(size2-1);i++) {
			for ( int j= i+1;j<size2;j++) {
			if ((((CellString)Result2.getRow(j).elementAt(0)).getText().equals(((CellString)Result2.getRow(i).elementAt(0)).getText())) &&
	            (((CellString)Result2.getRow(j).elementAt(1)).getText().equals(((CellString)Result2.getRow(i).elementAt(1)).getText())) &&
	            (((CellString)Result2.getRow(j).elementAt(2)).getText().equals(((CellString)Result2.getRow(i).elementAt(2)).getText())) ){
			   		Result2.deleteRow(j);
					query2.removeElementAt(j);
					size--;
					Result2.preferredLayout();
					Result2.refresh();
					size2--;
					j--;
				}
			}
		}
		}



		// Example: with row R0 matching an attNew alias and row R1 not, R0 is copied to a new last
		// row and deleted, leaving R1 then R0; query2 is reordered the same way.
		int size3 =Result2.getNumRow();
		for ( int i = 0 ;i<size3 ; i++ ){
			for (int t = 0 ; t < attNew.length ; t++ ) {
				// Aliases are compared by reference, not by content. Matching rows are moved to
				// the end of both the sheet and query2 so conditions not on the first type come
				// last.
				if ((((CellString)Result2.getRow(i).elementAt(0)).getText() == attNew[t].getAlias())&&!(attNew[t].getName().startsWith(Str_part))) {
					Result2.addRow();
					CellString I = new CellString(((CellString)Result2.getRow(i).elementAt(0)).getText());
					Result2.setCell(0, size2, I);
					CellString F = new CellString(((CellString)Result2.getRow(i).elementAt(1)).getText());
					Result2.setCell(1, size2, F);
					CellString U = new CellString(((CellString)Result2.getRow(i).elementAt(2)).getText());
					Result2.setCell(2, size2, U);
					Result2.deleteRow(i);
					Result2.preferredLayout();
					Result2.refresh();
					ElementOfQuery tmp =(ElementOfQuery)query2.elementAt(i);
					query2.addElement(new ElementOfQuery(tmp.getAttribute(), tmp.getOperator(), tmp.getOperand()));
					query2.removeElementAt(i);
				}
			}

		}
		// Only in XML mode is the kind computed from attribute prefixes; otherwise 0 means plain
		// conditions.
		if ( (xmlQueryRequired) ) {

		 	for ( int i= 0;i<size;i++) {
			 	// Result: 1 when all conditions use the first type prefix, 2 when only the second
			 	// prefix is seen, 3 as soon as both appear.
			 	if ( attName1.equals(attName2))
				bi = 1;
			 	// Example: with prefixes PART and DOC and conditions PART.NAME then DOC.TITLE, the
			 	// first sets 1 and the second finds 1 already set and returns 3. Conditions on DOC
			 	// alone give 2.
			 	if (!attName1.equals(attName2)) {
			     	if ( (((ElementOfQuery)query2.elementAt(i)).getAttribute().getName().startsWith(attName1) ) ) {
				 		bi = 1;
				 	}
				}
				if (!attName1.equals(attName2)) {
			     	if ( (((ElementOfQuery)query2.elementAt(i)).getAttribute().getName().startsWith(attName2) ) ) {
					 	if (bi==1) 	{
							return 3;
						}
						bi = 2;
					}
				}
			}
			// With no conditions the loop does not run and 0 is returned, which getQuery treats as
			// plain conditions.
			return bi;
		}
		else
		return 0;
	}
	/**
	 * Null until ok, a double click or append has picked rows.
	 */
	public PELeaf[] getChosenNodes() {
		return ChosenNodes;
	}
	/**
	 * Recuperation as PELeaf element of the selected data.
	 * @return	PELeaf array of selected items
	 */
	public PELeaf[] getSelectionAsPELeaf() {
		// Maps the selected sheet rows to ResultNode entries; the popup menu for the selected
		// results uses it.
		int[] index = getResultSelection();
		PELeaf[] theResults = new PELeaf[index.length];
		for (int i=0;i<index.length;i++)
			theResults[i]=ResultNode[index[i]];
		return theResults;
	}
	/**
	 * Get the index of the selected object into the result panel
	 * @return int array of selected item indexes
	 */
	private int[] getResultSelection(){
		int[] tab_index = null;
		Vector vct_selection = Result.getSelection().getItems();
		int nbColumn = Result.getNumColumns();
		if(nbColumn!=0){
			int nbSelectLine = 0;
			// Example: 3 columns and 6 selected cells give 2 selected rows; cells 0 and 3 of the
			// selection are then looked up among the column-0 cells.
			nbSelectLine = vct_selection.size() / nbColumn;
			tab_index = new int[nbSelectLine];
			// A selected row is found by comparing the first selected cell of each row by identity
			// with column 0 of every row; the count of selected rows is the count of selected
			// cells divided by the column count.
			for( int i=0; i<Result.getNumRow(); i++ ){
				Cell cel = Result.getCell(0,i);
				for( int j=0; j<nbSelectLine; j++ ){
					if( (cel)==(Cell)vct_selection.elementAt(j*nbColumn) ){
						tab_index[j] = i;
						break;
					}
				}
			}
		}else{
			// With no columns the result keeps the selection size but all indexes stay 0.
			tab_index = new int[vct_selection.size()];
		}
		return tab_index;
	}
	/**
	 * Display PELeaf into the result panel
	 *
	 * @param ps PELeaf array to display.
	 * @param theRefType Type associated to the PELeaf in order to get attribute names
	 */
	private void DisplayResultPanel( int iPage, PELeaf[] ps, PEType theRefType ) {
		// ps becomes the stored result; iPage is used as the first index to show and the whole
		// array length as the end.
		this.ResultNode = ps;
		showResultNodeInSheet( iPage, this.ResultNode.length, theRefType );
	}
	protected void showResultNodeInSheet(int start, int max , PEType theRefType ){
		// Uses currentEnvironment when the caller has no environment of its own.
		showResultNodeInSheet( start, max , theRefType, this.currentEnvironment );
	}

	private String toSwitchEnvironment(PEType theRefType, String anEnvironment) {

		queryTrace.println(" ==> toSwitchEnvironment/ anEnvironment = "+anEnvironment);

		// Example: a PERSON type from the XML driver, asked in default with XML on, comes back as
		// the second root environment; any other environment comes back unchanged.
		String theSwitchedEnv = anEnvironment;

		queryTrace.print(" anEnvironment = "+anEnvironment, 3);

		// Only the default environment is remapped: with XML queries, these Classic VPM1 types are
		// queried in Static_VPM1.
		if(anEnvironment.equals("default") ) {
			String theDriver = theRefType.getFrom().getName();
			queryTrace.print(", xmlQueryRequired = "+xmlQueryRequired+", theDriver = "+theDriver, 3);
			if( xmlQueryRequired && theDriver.equals("Classic VPM1")) {
				String theName = theRefType.getName();
				queryTrace.println(", theName = "+theName, 3);
				if (theName.equals("PEOPLE") || theName.equals("PERSON") || theName.equals("ROLE") || theName.equals("ORGANIZATION") || theName.equals("ACTION") || theName.equals("CLASH")) {
					theSwitchedEnv = "Static_VPM1";
				}
			}
		}
		queryTrace.println(" <== toSwitchEnvironment / theSwitchedEnv = "+theSwitchedEnv);
		return theSwitchedEnv;
	}

	protected void showResultNodeInSheet(int start_selection, int max, PEType theRefType, String anEnvironment) {

		queryTrace.println(" ==> showResultNodeInSheet");
		queryTrace.println("\t start, end, type, env = "+start_selection+", "+max+", "+(theRefType.getName())+", "+anEnvironment);


		// Masking is re-read from the properties on each call and turned off above a code level,
		// as in setType.
		try {
			ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
			String s5 = prop.getProperty("MaskRequired");
			MaskRequired = Boolean.valueOf(s5).booleanValue();


		} catch (Throwable t) {
			t.printStackTrace();
		}

		String codeLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
		if (versionComparator.compare(codeLevel, "01.05.08") == 2)
			MaskRequired = false;

		// Columns and rows are rebuilt from scratch on every call.
		Result.removeAllColumns();
		Result.removeAllRows();
		int col = 0;

		String theSwitchedEnv = toSwitchEnvironment(theRefType, anEnvironment);
		boolean isMultiEnvironment = theRefType.isMultiEnvironment();

		queryTrace.println("\t MaskRequired, anEnvironment, multi= "+MaskRequired+", "+theSwitchedEnv+", "+isMultiEnvironment);

		PEAttribute[] attNew2  = null;

		if(isMultiEnvironment)
			theRefType.getAttributes(theSwitchedEnv);
		else
			theRefType.getAttributes();


		// SheetVisibility
		attNew2 = theRefType.getAttributes(theSwitchedEnv);
		queryTrace.println("\t attr = "+(attNew2!=null?attNew2.length:-1));
		int[] treeattr = null;
		// Without masking, the type supplies its own column mapping for the environment; with
		// masking, the mapping is built from each attribute's sheet visibility.
		if(!MaskRequired){
			treeattr = theRefType.getTypetoTree(theSwitchedEnv);
		}else{
			boolean allVisible = true;
			treeattr = new int[attNew2.length];
			for( int idx = 0; idx < attNew2.length; idx++)
				treeattr[idx] = -1;
			// Example: visibilities 0, 2, 1 give treeattr [2, 1, -1], so the first column shows
			// attribute 2, the second shows attribute 1, and attribute 0 is hidden.
			for( int idx = 0; idx < attNew2.length; idx++ ){
				queryTrace.println("\t SheetVisibility / attr["+idx+"] = "+attNew2[idx].getSheetVisibility());
				if( attNew2[idx].getSheetVisibility()!=0 ){
					// A nonzero sheet visibility is a 1-based column position: visibility 3 puts
					// the attribute in the third column.
					treeattr[attNew2[idx].getSheetVisibility()-1] = idx;
					allVisible = false;
				}
			}
			// When no attribute declares a position, every attribute is shown in its natural
			// order.
			if(allVisible)
				for( int idx = 0; idx < attNew2.length; idx++)
					treeattr[idx] = idx;
		}

		queryTrace.println("\t treeattr = "+(treeattr!=null?treeattr.length:-1));
		// A null tree mapping means the type has no layout in this environment; the sheet stays
		// empty.
		if(treeattr==null){
			this.setText(PELanguage.getMessagesString("NoTypeInThisEnv"));
			this.setWaitingCursor(false);
			return;
		}

		// Column col shows attribute usedattr[col]: the -1 entries of treeattr get no column.
		int[] usedattr = new int[treeattr.length];
		// Example: treeattr [-1, 2, 0] adds two columns titled with the aliases of attributes 2
		// and 0 and gives usedattr [2, 0, 0], whose last slot is not used.
		for( int idx = 0; idx < treeattr.length; idx++ )
			if(treeattr[idx]!=-1){
				Result.addColumn();
				Result.getTitleColumn(col).setText( attNew2[treeattr[idx]].getAlias() );
				usedattr[col] = treeattr[idx];
				col++;
			}
		treeattr = usedattr;

		// Every column starts unsorted after a rebuild.
		colonne = new boolean[col];
		for( int l=0; l<col; l++)
			colonne[l] = false;

		queryTrace.println("\t col = "+col);
 		if(col!=0){
			int attnull = 0;
			// The end index is clamped to the available results, so callers may pass a larger max.
			if( max > ResultNode.length ) max = ResultNode.length;
			this.start_selection = start_selection;
			// Rows run from start_selection up to max, with max excluded; max has already been
			// clamped to the result count.
			for( int l = start_selection; l<max; l++ ) {

				Result.addRow();
				String attrlist[] = ResultNode[l].getAttributeValues();
				queryTrace.println("\t Nb Attr for ResultNode["+l+"] = "+(attrlist!=null?attrlist.length:-1));
				// Rows without values are counted and reported afterwards as answers not
				// displayed, but the empty row stays in the sheet.
				if(attrlist.length==0){
					attnull++;
					continue;
				}
				for ( int k=0 ; k<col ; k++ ) {
					// A column gets an empty cell when the node has fewer values than the column
					// index or the mapped attribute index.
					if ( (k<attrlist.length) && (treeattr[k]< attrlist.length) ){
						queryTrace.println("\t "+k+" : attrlist["+(treeattr[k])+"] = "+attrlist[treeattr[k]]);
						String value = attrlist[treeattr[k]];
						// A null value is shown as an empty cell.
						CellString stringValue = (value != null) ? new CellString(value) : new CellString("");
						// Sheet rows are relative to the first displayed result, so the offset
						// start_selection is subtracted.
						Result.setCell(k, (l-this.start_selection), stringValue);
					}else{
						queryTrace.println("\t "+k+" :  Empty CellString");
						CellString cell = new CellString("");
						Result.setCell( k, (l-this.start_selection), cell );
					}
				}
			}
			queryTrace.println("\t attnull = "+attnull);
			// Example: 2 empty nodes out of 10 give the message 2/10 followed by the localized
			// not-displayed text.
			if (attnull!=0) {
				this.setWaitingCursor(false);
				String Str_AnswersNotDisplayed1 = new String (attnull+"/"+this.ResultNode.length+" "+Str_AnswersNotDisplayed);
				dcchosen.setText(Str_AnswersNotDisplayed1);
			}else{
				this.setWaitingCursor(false);
			}
		}
		else {
			// No visible column means the type's attributes could not be laid out, and the console
			// says so.
			this.setWaitingCursor(false);
			String Str_IdentifyAttributes1 = new String (Str_IdentifyAttributes);
			dcchosen.setText(Str_IdentifyAttributes1);
		}

		queryTrace.println(" <== showResultNodeInSheet");
	}

	/**
	 * Standard methods to detect item changes on a visual interface.
	 *	It includes specific developments.
	 *
	 * @param e ItemEvent specifying which UI triggers the process.
	 */
	public void itemStateChanged(ItemEvent e) {

		// Switching between all results and paging enables the page-size choice only for paging
		// and reruns the stored query from page 0 when a result already exists.
		if ((e.getSource() == CheckOptionAll) || (e.getSource() == CheckOptionPage) ) {
			if( numberPerPage!=null ){
				if(CheckOptionAll.getState()){
					this.numberPerPage.setEnabled(false);
				}else{
					this.numberPerPage.setEnabled(true);
				}
				if( this.indexTypeSelected != -1 && this.ResultNode!=null ){
					setWaitingCursor(true);
					PEType theType = this.rootTypes[ this.indexTypeSelected ];
					executeQueryPage( 0, null, null, null);
					setWaitingCursor(false);
			}
			}
		}
		else if (e.getSource() == lock1) {
			// The lock flags are kept consistent: clearing lock-by-anyone clears lock-by-user, and
			// checking lock-by-user checks lock-by-anyone, so lock-by-user implies lock-by-anyone.
			if (!lock1.getState())
				lock2.setState(false);
		}
		else if (e.getSource() == lock2) {
			if (lock2.getState()) {
				lock1.setState(true);
			}
		}
		else if (e.getSource() == TypeofQuery) {

			// Changing the query kind re-enables the common controls and replays the stored
			// settings for that index through restore before switching cards.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				save.setEnabled(true);
				submit.setEnabled(true);
				labobjectcouldbequeried.setEnabled(true);
				objectcouldbequeried.setEnabled(true);
				if (this.indexTypeSelected!=-1) setMultiPanel( this.rootTypes[indexTypeSelected] );

				String oldvalue = TypeofQuery.getSelectedItem();
				this.restore( TypeofQuery.getSelectedIndex() );
				// Search kind: the condition and file cards are removed, the search card is shown,
				// and the revision and lock checkboxes are hidden.
				if (oldvalue.compareTo(Str_Search_String)==0) {
					queryTrace.println("_________clash simple :"+clashUuid.length());
					queryTrace.println("Show first");
					panel992.remove(panel112);
					panel992.remove(panel113);
					panel992.add("first",panel111);
					panel111.validate();
					validate();
					card992.show(panel992,"first");
					actuel = "first";
					lastRevision.setVisible(false);
					lock1.setVisible(false);
					lock2.setVisible(false);

                    if (clashUuid.length()==0) {
                        filterPSN.setVisible(false);
                    } else {
                    	filterPSN.setVisible(false);
                    }
                    panel110.validate();
                    panel10.validate();
				}
				else if (oldvalue.compareTo(Str_Extended_Query)==0) {

					queryTrace.println("Show second");
					// Extended kind: attributes are reloaded for the selected type and the
					// condition card is shown; the lock and revision checkboxes appear only when
					// the code-level comparison returns 1 and there is no clash context.
					int oldindex=objectcouldbequeried.getSelectedIndex();
					Attribute.removeAll();
					if (oldindex>=0) {
						setType( rootTypes[oldindex], currentEnvironment );
						panel992.add("second",panel112);
						panel112.validate();
						validate();
						card992.show(panel992,"second");
						actuel = "second";
					}
					int codelevel = versionComparator.compare(dsm
					.get("EnoviaVPM.VPM_CODE_LEVEL"), "01.05.07");

					if (codelevel==1&&clashUuid.length()==0) {
						filterPSN.setVisible(false);
						lastRevision.setVisible(true);
						lock1.setVisible(true);
						lock2.setVisible(true);
						panel110.validate();
						panel10.validate();
					}
					else if(codelevel==1&&clashUuid.length()!=0){
						filterPSN.setVisible(false);
						lastRevision.setVisible(false);
						lock1.setVisible(false);
						lock2.setVisible(false);
					}
					// A synthetic SELECTED event for the type list reruns its handler, which
					// refreshes operators, reports and environment and clears the condition list.
					if (oldindex>=0)
					itemStateChanged(new ItemEvent(objectcouldbequeried, ItemEvent.ITEM_STATE_CHANGED, objectcouldbequeried.getSelectedItem(), 1));
				}
				else if(oldvalue.compareTo(Str_RunFromFile)==0){

					// Run-from-file kind: the file card replaces the others, the type list and
					// save are disabled, and submit is enabled only when a file text is already
					// shown.
					panel992.remove(panel111);
					panel992.remove(panel112);
					actuel =  "third";
					panel992.add(actuel, panel113);
					card992.show(panel992 , actuel);
					this.labobjectcouldbequeried.setEnabled(false);
					this.objectcouldbequeried.setEnabled(false);
					this.label_environment.setVisible(true);
					this.choice_environment.setVisible(true);
					this.lastRevision.setVisible(false);
					this.lock1.setVisible(false);
					this.lock2.setVisible(false);
					this.save.setEnabled(false);
					boolean needsEnable = true ;
					if(TxtQueryFromFile.getText() == null || (TxtQueryFromFile.getText()).length() <= 0)
						needsEnable = false ;
					submit.setEnabled(needsEnable);
					panel110.validate();
					panel10.validate();
					this.validate();
					// Choosing the run-from-file mode opens the load dialog at once.
					actionPerformed( new ActionEvent(this.load, ActionEvent.ACTION_PERFORMED, Str_RunFromFile) );
				}
			}
		}
		else if (e.getSource() == objectcouldbequeried) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// pos also indexes rootTypes, because the list and the array share their order.
				int pos = objectcouldbequeried.getSelectedIndex();
				String typeName = (objectcouldbequeried.getItem(pos));
				// For these types the simple search offers WITH only, and the revision, PSN and
				// lock checkboxes are hidden. Other types get the full operator list, and on the
				// condition card they show revision and locks.
				if( typeName.startsWith("ACTION") || typeName.startsWith("PEOPLE") || typeName.startsWith("PERSON") || typeName.startsWith("ROLE") || typeName.startsWith("ORGANIZATION") || typeName.startsWith("CLASH")) {
					opForSimpleQuery.removeAll();
					opForSimpleQuery.addItem("WITH");
					opForSimpleQuery.select(0);
					lastRevision.setVisible(false);
					filterPSN.setVisible(false);
					lock1.setVisible(false);
					lock2.setVisible(false);
				}
				else {
					if(actuel.equals("second") ){
						lastRevision.setVisible(true);
						lock1.setVisible(true);
						lock2.setVisible(true);
					}else{
						lastRevision.setVisible(false);
						lock1.setVisible(false);
						lock2.setVisible(false);
					}
					this.setOp( this.opForSimpleQuery );
				}
				this.setReport(this.rootTypes[pos] );// Refresh Report Typology
				this.setMultiPanel( this.rootTypes[pos] );
				// The type's first environment is used when it is a root one, mapped through
				// toSwitchEnvironment; otherwise the environment choice decides.
				String firstEnv = this.rootTypes[pos].getEnvironmentListforthisType()[0];
				if(firstEnv.equals("default") || firstEnv.equals("Static_VPM1") )
					currentEnvironment = toSwitchEnvironment(this.rootTypes[pos], firstEnv);
				else{
					currentEnvironment = this.choice_environment.getSelectedItem();
				}

                setType( this.rootTypes[pos], currentEnvironment );
                showDisplayOptionsPanel( this.rootTypes[pos] );

                // Changing the type drops every condition, since conditions belong to the old
                // type's attributes.
                Result2.removeAllRows();
                query2.removeAllElements();

			 // In file mode the controls stay disabled after the type change.
			 if(actuel.equals("third")){
			 	this.labobjectcouldbequeried.setEnabled(false);
			 	this.objectcouldbequeried.setEnabled(false);
				this.lastRevision.setVisible(false);
				this.lock1.setVisible(false);
				this.lock2.setVisible(false);
				this.save.setEnabled(false);
				boolean needsEnable = true ;
				if(TxtQueryFromFile.getText() == null || (TxtQueryFromFile.getText()).length() <= 0)
					needsEnable = false ;
				submit.setEnabled(needsEnable);
			 }

			}
		}
		else if (e.getSource() == Attribute) {
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				// Operators come from the chosen attribute; with none, the operator list stays
				// empty and the value input is not set up.
				PEAttribute attribute_selected = GetSelected(e.getItem().toString());
				String[] opList = attribute_selected.getOperators();

				Operator.removeAll();
				int selected = 0, nItems = 0;
				if(opList!=null) nItems = opList.length;
				for (int i=0;i< nItems;i++) {
					Operator.addItem(opList[i]);
					// The "=" operator is selected by default when offered, otherwise the first
					// one.
					if( selected==0 && opList[i].equals("=") ) selected = i;
				}
				Operator.select(selected);
				this.currentOperator = Operator.getSelectedItem();
				if( this.currentOperator!=null ){
					String[] help = attribute_selected.getHelpValues();
					String[] att  = attribute_selected.getAuthorizedValues();
					String[] synon = attribute_selected.getSynonymValues();
					// Synonym values take precedence over authorized values as the value list, and
					// authorized values then stop being treated as help.
					if(synon != null && synon.length > 0){
						this.sValue.setAuthorizedAsHelp(false);
						this.sValue.initValues( this.currentOperator, help, synon );
					}else
						this.sValue.initValues( this.currentOperator, help, att );
				}
			}
		}
		else if (e.getSource() == Operator) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String newOperator = (e.getItem()).toString();
				// Only a real change is handled, and a change to or from BETWEEN rebuilds the
				// value input with the help and authorized values.
				if( !newOperator.equals(this.currentOperator) ){
					// BETWEEN needs a different value input, so the value component is rebuilt
					// when switching to or from it.
					if( (newOperator.equals("BETWEEN")) || (this.currentOperator!=null && this.currentOperator.equals("BETWEEN")) ){
						String selectedAttribute = Attribute.getSelectedItem();
						if(selectedAttribute!=null && selectedAttribute.length()>0){
							PEAttribute attribute_selected = GetSelected(selectedAttribute);
							String[] help = attribute_selected.getHelpValues();
							String[] att  = attribute_selected.getAuthorizedValues();
							this.sValue.initValues( Operator.getSelectedItem(), help, att );
						}
					}
					this.currentOperator = newOperator;
				}
			}
		}else if(e.getSource() == choice_environment){

				if ( e.getStateChange() == ItemEvent.SELECTED ){
					// The newly picked environment becomes current at once, before contexts are
					// created and the type list is rebuilt.
					this.currentEnvironment = choice_environment.getSelectedItem();
					PEType theRefType = null;
					// In all-environment type-driven mode, a context is created for the selected
					// type's driver in the new environment; a selected index of -1 falls back to
					// type 0.
					if( myTypeDriven && myQueryWithAllEnv ){
						int theSelectedIndex = Math.max( 0, objectcouldbequeried.getSelectedIndex() );
						theRefType = this.rootTypes[ theSelectedIndex ];
						EnvironmentIF theTypeEIF = theRefType.getFrom().getEnvironmentIF() ;
						if( theTypeEIF instanceof EnvironmentIF2 ) {
				    		CommonSupport.showWaitingCursor();
				    		((EnvironmentIF2)theTypeEIF).createContext(
				    		        "CATCON",
				    		        "All",
									this.currentEnvironment );
				    		CommonSupport.hideWaitingCursor();
						}
					}
					if( this.myEIF instanceof EnvironmentIF2 ) {
						CommonSupport.showWaitingCursor();
						((EnvironmentIF2)this.myEIF).createContext(
										"CATCON",
									"All",
									this.currentEnvironment );
						CommonSupport.hideWaitingCursor();
					}
					String selectedAlias = "";
					PEType selectedType = null;
					// The current selection is remembered by alias and by type so that it can be
					// reselected after the rebuild.
					if(this.objectcouldbequeried.getSelectedIndex()!=-1){
						selectedAlias = this.objectcouldbequeried.getSelectedItem();
						selectedType = this.rootTypes[this.objectcouldbequeried.getSelectedIndex()];
					}
					this.objectcouldbequeried.removeAll();
					Hashtable newObjectcouldbequeried = new Hashtable();
					queryTrace.println("\t myRefTypes.size() = "+myRefTypes.size());
					PEType[] refTypes = new PEType[myRefTypes.size()];
					for( int i=0; i<myRefTypes.size();i++){
						refTypes[i] = (PEType)myRefTypes.elementAt(i);
						queryTrace.println("\t refTypes["+i+"] = "+refTypes[i].getName());
					}
					// All types of the first reference type's driver are fetched. Each one
					// matching a reference type by name is kept when it exists in the new
					// environment or in a root environment.
					String allTypeStatement = refTypes[0].getFrom().getName();
					PELeaf[] allTypes = ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"))
							.getAllTypeFor(allTypeStatement, null).getReturnValues();
					for ( int i = 0; i < allTypes.length; i++ ) {
						for( int j=0; j<refTypes.length; j++){
							queryTrace.println("\n\t allTypes["+i+"] = "+allTypes[i].getName()+", refTypes["+j+"] = "+refTypes[j].getName(),2 );
							boolean stopThis = false;
							if( allTypes[i].getName().equals(refTypes[j].getName()) ){
								PEType type = (PEType) (Object) allTypes[i];
								String[] typeEnvList = type.getEnvironmentListforthisType();
								for( int k=0; k<typeEnvList.length; k++){
									queryTrace.println("\t\t envs["+k+"] = "+typeEnvList[k]+" / "+this.currentEnvironment,2);
									// A type is offered when it exists in the selected environment
									// or in one of the two root environments.
									if( typeEnvList[k].equals(this.currentEnvironment) || typeEnvList[k].equals("default") || typeEnvList[k].equals("Static_VPM1") ){
										// Types are keyed by their alias in the new environment,
										// so of two types with the same alias only the last one
										// stored remains.
										newObjectcouldbequeried.put( type.getAlias(this.currentEnvironment), type );
										stopThis = true;
									}
									if( stopThis ) break;
								}
							}
							if( stopThis ) break;
						}
					}
					int nbTypes = newObjectcouldbequeried.size();
					queryTrace.println("\n ------------ \n\t nbTypes = "+nbTypes);
					// rootTypes and the list are rebuilt together in sorted alias order, so index
					// k means the same type in both.
					if( nbTypes>0 ){
						rootTypes = new PEType[nbTypes];
						String[] listAliases = new String[rootTypes.length];
						Enumeration en1 = newObjectcouldbequeried.keys();
						for( int k=0; k<listAliases.length; k++)
							listAliases[k] = (String)en1.nextElement();
						// Aliases are sorted so the type list and rootTypes stay in the same
						// order.
						ArrayServices.sort(
								 listAliases,
								 ComparatorFactory.getInstance().
								 getComparatorForClass(String.class));
						int indexToSelect = 0;
						for( int k=0; k<listAliases.length; k++){
							rootTypes[k] = (PEType)newObjectcouldbequeried.get(listAliases[k]);
							objectcouldbequeried.addItem(listAliases[k]);
							queryTrace.println("\t aliases["+k+"] = "+listAliases[k]+"  currentAlias = "+selectedAlias+",\t rootTypes = "+rootTypes[k].getName()+" currentType  = "+(selectedType!=null?selectedType.getName():"null"));
							// The earlier selection is kept by alias or by type; with no earlier
							// selection PART_LIST is preferred.
							if( listAliases[k].equals(selectedAlias) || rootTypes[k]==selectedType){
								indexToSelect = k;
							}
							if(selectedType==null){
								if((rootTypes[k].getName().equals("PART_LIST"))){
									indexToSelect = k;
								}
							}
						}
						queryTrace.println("\t Object Index to Select = "+indexToSelect);
						objectcouldbequeried.select( indexToSelect );
					}
				}

		}else if(e.getSource() == choice_environmentGP){
			if ( e.getStateChange() == ItemEvent.SELECTED ){
				String newEnv = choice_environmentGP.getSelectedItem();
				// A real change of environment refilters the cached parents without querying
				// again.
				if( !newEnv.equals(currentEnvironment) ){
					currentEnvironment = newEnv;
					updateGetParentResult( newEnv );
			}
		}
	}
	}

    /**
     * True when the last pick came from append.
     */
    public boolean getAppend() {
	return append_value;
		}

   /**
    * True unless ok, a double click or append has picked rows since creation or the last cancel.
    */
   public boolean getCancel() {
	return abort;
		}

    /**
     * Loads the attributes of gtype in localEnv into the attribute list, works out the two
     * attribute prefixes, rebuilds the operator panels and selects the first attribute with its
     * operators. With no attributes it stops right after clearing the list.
     */
    public void setType(PEType gtype ,  String localEnv) {

    	queryTrace.println(" ==> setType");
    	queryTrace.println("\t type, env = "+gtype.getName()+", "+localEnv);

        SofQuery = gtype;
        Attribute.removeAll();

        attNew = gtype.getAttributes(localEnv);
        if((attNew==null) || (attNew.length==0)) {
        	queryTrace.println(" <== setType");
        	return;
        }

        // attName1 is the prefix before the first "." in the first attribute name, else the type
        // name; attName2 becomes the first different prefix.
        if (attNew[0].getName().indexOf(".")!=-1)
        attName1 = attNew[0].getName().substring(0, attNew[0].getName().indexOf(".") );
        else
        attName1 = gtype.getName();

		try {
			ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
			String s5 = prop.getProperty("MaskRequired");
			MaskRequired = Boolean.valueOf(s5).booleanValue();


		} catch (Throwable t) {
			t.printStackTrace();
		}

		String codeLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
		if (versionComparator.compare(codeLevel, "01.05.08") == 2)
			MaskRequired = false;

		// Without masking, every alias is listed in attribute order.
		if(!MaskRequired){
		for (int i=0;i<attNew.length;i++)
                    Attribute.addItem(attNew[i].getAlias());
		}
		else{
			for (int i=0;i<attNew.length;i++){
				// A nonzero query visibility is the insert position in the attribute list; other
				// attributes appear only when they have operators.
				if(attNew[i].getQueryVisibility()!=0)
					Attribute.insert(attNew[i].getAlias(), attNew[i].getQueryVisibility());
				else if(attNew[i].getOperators()!=null && attNew[i].getOperators().length>0)
					Attribute.addItem(attNew[i].getAlias());
			}
		}

		// refType1 and refType2 title the two operator panels. Both default to the alias of the
		// first attribute's type; once a second prefix is found, refType1 becomes the first prefix
		// text and refType2 the alias of that attribute's type.
		String refType1 = attNew[0].getType().getAlias(localEnv);
		String refType2 = refType1;

		// Example: names PART.NAME, PART.REV and DOC.TITLE give attName1 PART and attName2 DOC;
		// names without a dot, or names that all start with PART, leave attName2 equal to
		// attName1.
		for(int i=0; i<attNew.length; i++){
			if( attNew[i].getName().indexOf(".")!=-1 && !(attNew[i].getName().substring(0,attNew[i].getName().indexOf(".")).equals(attName1)) ){
				attName2 = attNew[i].getName().substring(0,attNew[i].getName().indexOf(".") ) ;
				refType2 =  attNew[i].getType().getAlias(localEnv);
				refType1 =  attName1;
				break;
			}else{
				attName2 = attName1;
			}
		}

		// When the type list exists and rootTypes is not empty, the selected index is refreshed
		// and XML is turned off for other drivers before the panels are built.
		if( this.objectcouldbequeried != null ) { // le postionnement du type s'il ne vient pas de l'init
			if( this.rootTypes!=null && this.rootTypes.length!=0 ){
				this.indexTypeSelected = this.objectcouldbequeried.getSelectedIndex();
				if( !(rootTypes[indexTypeSelected].getFrom().getName()).equals("Classic VPM1") ){
					xmlQueryRequired = false;
				}
			}
		}

		if ( attName1!=null )
			buildPanelAO( attName1,refType1,attName2,refType2,localEnv,xmlQueryRequired);
		else
			buildPanelAO( null,null,null,null,localEnv,xmlQueryRequired);
		// The first list entry is selected and its attribute found by alias, then its operators
		// are loaded with = preselected when it is offered.
		Attribute.select(0);
		Operator.removeAll();

		int posinattlist = 0;

		for ( int i=0 ; i<attNew.length ; i++ ) {
			if(attNew[i].getAlias().equals(Attribute.getSelectedItem())){
				posinattlist = i;
				System.out.println("tralala setType > posinattlist = "+posinattlist);
				break ;
			}
		}

		String[] opList = attNew[posinattlist].getOperators();
		if (opList!=null) {
			int selected = 0;
			for (int i=0;i< opList.length;i++){
				Operator.addItem(opList[i]);
				if( opList[i].compareTo("=")==0 ){
					selected = i;
				}
			}
			if( opList.length>0 )
				Operator.select(selected);
		}
		queryTrace.println(" <== setType");
	}

    private void setReport( PEType gtype ){
		// Reports are looked up by the key driver.type, for example DRV.PART. The first report
		// alias is preselected, and a null lookup leaves the choice empty.
		String typePlusLanguage = gtype.getFrom().getName()+"."+gtype.getName();
		Vector selectedTypes = new Vector(1);
		selectedTypes.addElement(typePlusLanguage);
		String[] aliasOfReports = ReportManager.getProp().getReportsFromTypes(selectedTypes);
		this.choiceReport.removeAll();
		if(aliasOfReports!=null){
			for( int i=0; i<aliasOfReports.length; i++){
				this.choiceReport.addItem(aliasOfReports[i]);
			}
			choiceReport.select(0);
		}
    }
    // #### ENVIRONMENT SELECTION
    private void setEnvironment(PEType gtype, int toSelect){
    	// Three modes fill the environment choice: type-driven lists the type's own environments,
    	// type-driven with all environments lists every driver environment, and otherwise the
    	// driver environments are listed and the driver interface is kept in myEIF. Each mode ends
    	// with currentEnvironment passed through toSwitchEnvironment.
    	queryTrace.println(" ==> setEnvironment");
    	queryTrace.println("\t type, indexToSelect = "+gtype.getName()+", "+toSelect);
    	queryTrace.println("\t myTypeDriven, myQueryWithAllEnv = "+myTypeDriven+", "+myQueryWithAllEnv );

    	if( myTypeDriven ){
    		if(!myQueryWithAllEnv){
	    		// The choice lists only this type's environments; env must hold at least one
	    		// entry, since env[selected] is read.
	    		String[] env = gtype.getEnvironmentListforthisType();
				this.choice_environment.removeAll();
				for( int j=0; j<env.length; j++ ){
					queryTrace.println("\t env["+j+"] = "+env[j] );
					this.choice_environment.addItem( env[j] );
				}
				// a negative index selects the last environment
				int selected = (toSelect<0) ? Math.max(0,env.length - 1) : 0;
				choice_environment.select(selected);
				queryTrace.println("\t Selected Env : env["+selected+"] = "+env[selected] );
				currentEnvironment = env[selected];

				currentEnvironment = toSwitchEnvironment(gtype, currentEnvironment );

    		}
    		else{
    			EnvironmentIF theTypeEIF = gtype.getFrom().getEnvironmentIF() ;
    			String[] environmentList = theTypeEIF.getEnvironmentList();
    			// Example: a last list entry a:b:PROD gives PROD as the default environment.
    			int lastPos = environmentList.length-1;
    			// the default environment is the part after the last ':' of the last entry
    			String theDefaultEnv = environmentList[lastPos].substring(environmentList[lastPos].lastIndexOf(":")+1);
				String[] allAvailableEnv = environmentList;
    			if( theTypeEIF instanceof EnvironmentIF2 ) {
    				allAvailableEnv = (((EnvironmentIF2)theTypeEIF).getAllEnvironments());
    			}


				// The environment list is sorted before display, so choice indexes follow the
				// sorted order.
				ArrayServices.sort(
							allAvailableEnv,
							ComparatorFactory.getInstance().
							getComparatorForClass(String.class));


    			int toSelectEnv = -1; // si l'environnement du type n'est pas disponible
    			this.choice_environment.removeAll();
    			for( int j=0; j<allAvailableEnv.length; j++ ){
    				if(allAvailableEnv[j].equals(theDefaultEnv)){
    					toSelectEnv = j;
    				}
    				choice_environment.addItem( allAvailableEnv[j] );
    			}
    			queryTrace.println("\t toSelect, env = "+toSelectEnv+", "+theDefaultEnv);
    			// When the default environment is not among the listed ones, it is still used as
    			// the current environment, without a selection change.
    			if(toSelectEnv==-1){
     				currentEnvironment = theDefaultEnv;
     				currentEnvironment = toSwitchEnvironment(gtype, currentEnvironment );
    			} else {
					currentEnvironment = allAvailableEnv[toSelectEnv];
					currentEnvironment = toSwitchEnvironment(gtype, currentEnvironment );
				}
    			// Root environments are not selected in the choice since they are not one of its
    			// entries.
    			if( !(currentEnvironment.equals("default") || currentEnvironment.equals("Static_VPM1")) ){
    				choice_environment.select( toSelectEnv );
    			}
    		}
		}
    	else{

			// Non-type-driven mode keeps the driver interface for the environment choice handler.
			myEIF = gtype.getFrom().getEnvironmentIF() ;
			String[] environmentList = myEIF.getEnvironmentList();
			int lastPos = environmentList.length-1;
			String theDefaultEnv = environmentList[lastPos].substring(environmentList[lastPos].lastIndexOf(":")+1);
			String[] allAvailableEnv = environmentList;
			if( myEIF instanceof EnvironmentIF2 ){
				allAvailableEnv = (((EnvironmentIF2)myEIF).getAllEnvironments());
			}

			ArrayServices.sort(
						allAvailableEnv,
						ComparatorFactory.getInstance().
						getComparatorForClass(String.class));

			// Index 0 is used when the default environment is not listed.
			int currentSelectedEnv = 0;
			this.choice_environment.removeAll();
			for( int j=0; j<allAvailableEnv.length; j++ ){
				if(allAvailableEnv[j].equals(theDefaultEnv)){
					currentSelectedEnv = j;
				}
				choice_environment.addItem( allAvailableEnv[j] );
			}
			choice_environment.select( currentSelectedEnv );
			currentEnvironment = allAvailableEnv[currentSelectedEnv];
			currentEnvironment = toSwitchEnvironment(gtype, currentEnvironment );
    	}

    	queryTrace.println("\t currentEnvironment = "+currentEnvironment);
    	queryTrace.println(" <== setEnvironment");
    }

    /**
     * The environment widgets are shown only for multi-environment types, and only in type-driven
     * mode.
     */
    private void setMultiPanel(PEType type){
        boolean theEnv = false;
		theEnv = type.isMultiEnvironment();
		if(myTypeDriven){
			label_environment.setVisible(theEnv );
			choice_environment.setVisible(theEnv );
		}
        this.validate();

    }

    private void setQueryType( PEType gtype ){

        // Kinds are rebuilt for each type: code 0 adds the search kind and code 1 the extended
        // kind, in the order the type lists them.
        TypeofQuery.removeAll();
        // Only the query panels supported by the type are proposed; the search panel is the default.
        int[] supportedQueries = gtype.getSupportedQueries();
        for (int i=0;i<supportedQueries.length;i++) {
        	if(supportedQueries[i]==0)
            TypeofQuery.addItem(Str_Search_String);
        	if(supportedQueries[i]==1)
            TypeofQuery.addItem(Str_Extended_Query);
		}
		// A type with only one supported query type shows that panel directly; otherwise the
		// preferred query chooses the panel.
		if(supportedQueries.length==1 && supportedQueries[0]==0){
			// Add the search panel and hide the edition panel.
			this.panel992.remove(this.panel112);
			this.panel111.validate();
			this.validate();
			card992.show(this.panel992,"first");
			this.actuel = "first";
		}
		else if(supportedQueries.length==1 && supportedQueries[0]==1){
			// Show the extended query panel.
			this.panel992.add("second",this.panel112);
			this.panel112.validate();
			this.validate();
			card992.show(this.panel992,"second");
			this.actuel = "second";
		}
		else
		{
			// With both kinds supported, only the one preferred name tested below opens the
			// extended card; any other value opens the search card and also removes the file card.
			queryTrace.println("PreferredQuery = "+this.PreferredQuery);
			if ( this.PreferredQuery.equals("Casta.ExtendedQuery") ){
				this.panel992.add("second",this.panel112);
				this.panel112.validate();
				this.validate();
				this.card992.show(this.panel992,"second");
				this.actuel = "second";
				TypeofQuery.select(1);
			}else{

			this.panel992.remove(this.panel112);
			this.panel992.remove(panel113);
			this.panel111.validate();
			this.validate();
			card992.show(this.panel992,"first");
			this.actuel = "first";

			TypeofQuery.select(0);
			}
		}
     	// Run-from-file is appended after the supported kinds whenever XML is on, so with two
     	// kinds it sits at index 2.
     	if( this.xmlQueryRequired )
             TypeofQuery.addItem(this.Str_RunFromFile);
    }
    /**
     * Show or hide the display options
     * @param currentType
     */
    private void showDisplayOptionsPanel( PEType currentType ){
    	// Display options and the page cursor are shown for types with the paged interface or
    	// whenever XML is on; nothing happens before the engine is set.
    	if( display_option!=null && qS!=null ){
    		display_option.setVisible( qS.isQueryDataIFSupported( currentType ) || this.xmlQueryRequired );
    		numberOfPage.setVisible( qS.isQueryDataIFSupported( currentType ) || this.xmlQueryRequired );
    		validate();
    	}
    }
    /**
     * Find the attribute of the queried type with the given alias.
     * @param	sel	alias of the attribute
     * @return	PEAttribute corresponding to the selection, the first one when none matches
     */
    private PEAttribute GetSelected(String sel) {
		PEAttribute att[];
		// currentEnvironment is remapped here as a side effect, so later lookups use the switched
		// environment.
		currentEnvironment = toSwitchEnvironment( SofQuery, currentEnvironment );
			att = SofQuery.getAttributes(currentEnvironment);
		int poslist = 0;
		for (int j= 0; j<att.length; j++) {
			if (att[j].getAlias().equals(sel)) {
           		poslist = j;
           		break;
			}
		}
		// When no alias matches, the first attribute is returned.
		return att[poslist];
	}
    /**
     * Analyze the panel content in order to return the associated query.
     * <br> this method is directly linked with the dialog. The parameter is just to recall which structure has to be returned.
     * @param bi value returned by setXMLQuery
     *			( 0 = plain conditions, 1 = first type, 2 = second type, 3 = both types, 4 = clash ).
     * @return array of ElementOfQuery query queries built from the panel.
     */
    public ElementOfQuery[] getQuery(int bi) {

	    queryTrace.println("\n\n getQuery(...) / bi = "+bi);

        ElementOfQuery querydone[] = null;
        // The option checkboxes are sent as the strings true and false.
        String val1 = String.valueOf(this.lastRevision.getState());
        String val2 = String.valueOf(this.lock1.getState());
        String val3 = String.valueOf(this.lock2.getState());

        // AND/OR values use the Str_and and Str_or texts, so the receiver sees AND or OR.
        String andorPart = null;
        if( part2.getState() )
        	andorPart = Str_and;
        else
        	andorPart = Str_or;

        String andorDoc = null;
        if( doc2.getState() )
        	andorDoc = Str_and;
        else
        	andorDoc = Str_or;

        String andorPaste = this.paste4.getSelectedItem();

        if ( bi == 3 )//PART
        {
		// Room for the conditions plus six control entries: and/or for part, document and paste,
		// last revision, and the two lock flags.
		querydone = new ElementOfQuery[query2.size()+6];
        if (query2!=null&&query2.size() > 0) {
			PEAttribute tempa = ((ElementOfQuery) query2.elementAt(0)).getAttribute();
			// Control entries reuse the attribute of the first condition and are appended to
			// query2 itself, so query2 grows with each call.
			query2.addElement(new ElementOfQuery(tempa,"andPart",andorPart));
			query2.addElement(new ElementOfQuery(tempa,"andDoc",andorDoc));
			query2.addElement(new ElementOfQuery(tempa,"andPaste",andorPaste));
			query2.addElement(new ElementOfQuery(tempa,"lastRevision",val1));
			query2.addElement(new ElementOfQuery(tempa,"lock1",val2));
			query2.addElement(new ElementOfQuery(tempa,"lock2",val3));
			// Example: two conditions give eight elements: the two conditions, then andPart,
			// andDoc, andPaste, lastRevision, lock1 and lock2.
			query2.copyInto(querydone);
        }
		else
			querydone = new ElementOfQuery[0];
		}
        else if(  bi == 1 ){ //QUERY
			// One extra slot is kept for the clash identifier when a clash context is active.
			if (this.clashUuid.length()>0)
				querydone = new ElementOfQuery[query2.size()+5];
			else
				querydone = new ElementOfQuery[query2.size()+4];
			// Kind 1 sends only the part operator with the options, plus the clash identifier in a
			// clash context, so one condition gives 5 or 6 elements.
			if (query2!=null&&query2.size() > 0) {
					PEAttribute tempa = ((ElementOfQuery) query2.elementAt(0)).getAttribute();
					query2.addElement(new ElementOfQuery(tempa,"andPart",andorPart));
					query2.addElement(new ElementOfQuery(tempa,"lastRevision",val1));
					query2.addElement(new ElementOfQuery(tempa,"lock1",val2));
					query2.addElement(new ElementOfQuery(tempa,"lock2",val3));
					if (this.clashUuid.length()>0)
						query2.addElement(new ElementOfQuery(tempa,"clash",this.clashUuid));
					query2.copyInto(querydone);
            }
            else
				querydone = new ElementOfQuery[0];

        }else if ( bi == 2 )//DOCUMENT
        {
			// Kind 2 sends the document operator instead of the part operator, so one condition
			// gives 5 elements.
			querydone = new ElementOfQuery[query2.size()+4];
			if (query2!=null&&query2.size()> 0){
					PEAttribute tempa = ((ElementOfQuery) query2.elementAt(0)).getAttribute();
					query2.addElement(new ElementOfQuery(tempa,"andDoc",andorDoc));
					query2.addElement(new ElementOfQuery(tempa,"lastRevision",val1));
					query2.addElement(new ElementOfQuery(tempa,"lock1",val2));
					query2.addElement(new ElementOfQuery(tempa,"lock2",val3));
					query2.copyInto(querydone);
			}
			else
			querydone = new ElementOfQuery[0];
        }else if(  bi == 4 ){ //CLASH
			query2.removeAllElements();
			// Example: search text abc builds the operand *;*;WITH;abc;; followed by the clash
			// element carrying clashUuid.
			querydone = new ElementOfQuery[2];
			// The clash query is one simple search line with the WITH operator followed by the
			// clash identifier; query2 is emptied before and after.
			this.query2.addElement( new ElementOfQuery( new PEAttribute(".","",null,0), "querySimple", "*;*;WITH;"+StringSearch.getText()+";;"
		                                                        )
			                                          );
			this.query2.addElement(new ElementOfQuery( new PEAttribute(".","",null,0), "clash", clashUuid)  );
			query2.copyInto(querydone);
			query2.removeAllElements();
		}
		else if(  bi == 0 ){ //SEARCH SIMPLE QUERY
			// Kind 0 copies the conditions as they are, with no control entries; an empty list
			// gives an empty array.
			querydone = new ElementOfQuery[query2.size()];
			if (query2!=null&&query2.size()> 0) {
					query2.copyInto(querydone);
			}
			else
				querydone = new ElementOfQuery[0];
		}
        return querydone;
    }

    /**
     * Creates every widget once and lays out the scrolled content in rows: object area, reporting,
     * display options, results, buttons with the page cursor, and console. The get-parent panel is
     * built here but added only by buildGetParentResult.
     */
    private void buildpanel() {

        // Any exception during construction is printed, and the panel is left partly built.
        try {
            GridBagLayout gridbag = new GridBagLayout();
            this.setLayout(gridbag);
            // the main panel is encapsulated in a scroll pane
            Scroller scroller =
             new Scroller();
            GridBagConstraints scrollerConstraints = new GridBagConstraints();
            buildConstraints(scrollerConstraints,0,0,1,1,100,100);
            scrollerConstraints.fill = GridBagConstraints.BOTH;
            scrollerConstraints.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(scroller, scrollerConstraints);
            this.add(scroller);
            gridbag0 = new GridBagLayout();
            myScrolledPanel.setLayout(gridbag0);
            scroller.add(myScrolledPanel);
            Insets insets = new Insets(2,2,2,2);
        	panel10 = new BorderPanel();
        	panel10.setInternalInsets(insets);
            panel10.setDALBorder(Str_Object);
            gridbag10 = new GridBagLayout();
            panel10.setLayout(gridbag10);

            labTypeofQuery = new Label(Str_TypeofQuery);
            TypeofQuery = new CATComboBox();
            TypeofQuery.setEditable( false );
            // Graphic stuff
            TypeofQuery.setForeground( Color.black );

            TypeofQuery.addItemListener(this);
            TypeofQuery.addItem(Str_Search_String);
            TypeofQuery.addItem(Str_Extended_Query);
            // The run-from-file kind is offered at start only when the constructor found XML
            // queries enabled.
            if(this.xmlQueryRequired)
            TypeofQuery.addItem(this.Str_RunFromFile);


            StringSearch = new TextField(15);
            StringSearch.addActionListener(this);
            StringSearch.setForeground( Color.black );
            StringSearch.setBackground( Color.white );
            WildCard = new Label(Str_Wildcard);

            submit = new DialogButton(Str_Submit);
            submit.addActionListener(this);
            submit.setForeground( Color.black );

            lastRevision = new Checkbox(Str_LastRevision,false);
            lastRevision.addItemListener(this);
            filterPSN = new Checkbox(Str_FilterPSN,false);
            filterPSN.addItemListener(this);

            lock1 = new Checkbox(Str_Lock1,false);
            lock1.addItemListener(this);

            // The lock-by-user label ends with the logon user name in parentheses.
            lock2 = new Checkbox(Str_Lock2 + " (" +
                                 user + ")", false);
            lock2.addItemListener(this);

            load= new DialogButton(Str_Load);
            load.addActionListener(this);
            load.setForeground( Color.black );
            save= new DialogButton(Str_Save);
            save.addActionListener(this);

            save.setForeground(Color.black);
            // Result allows several rows to be selected; this panel handles its actions and
            // supplies its popups.
            Result= new Sheet(0,0);
            Result.setMultiSelect(true);
            Result.unsetModeLight();
            Result.setGridFormat(0);
            Result.setSelectionMode(1);
            Result.setLineTitleVisible(false);
            Result.addActionListener(this);
            Result.addPropertyChangeListener(this);
            Result.setSelViewcallback(this);

	        labobjectcouldbequeried  = new Label(Str_Object_to_Query);
  			objectcouldbequeried     = new CATComboBox();
            objectcouldbequeried.setEditable( false );
  			objectcouldbequeried.addItemListener(this);
            objectcouldbequeried.setForeground( Color.black );

            label_environment  = new Label(Str_Environment_to_Search);
  			choice_environment     = new CATComboBox();
            choice_environment.setEditable( false );
  			choice_environment.addItemListener(this);
            choice_environment.setForeground( Color.black );
            this.constraints = new GridBagConstraints();
            // Type-driven mode puts the type row above the environment row; otherwise the
            // environment row comes first.
            if(this.myTypeDriven){
	            buildConstraints(constraints,0,0,1,1,100,100);
            }else{
	            buildConstraints(constraints,0,1,1,1,100,100);
            }
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag10.setConstraints( labobjectcouldbequeried , constraints ) ;
            this.panel10.add( labobjectcouldbequeried )  ;

            if(this.myTypeDriven){
            	buildConstraints(constraints,1,0,1,1,100,100);
            }else{
	            buildConstraints(constraints,1,1,1,1,100,100);
            }
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag10.setConstraints( objectcouldbequeried , constraints ) ;
            this.panel10.add( objectcouldbequeried )  ;

            if(this.myTypeDriven){
	            buildConstraints(constraints,0,1,1,1,100,100);
			}else{
				buildConstraints(constraints,0,0,1,1,100,100);
			}
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag10.setConstraints( label_environment , constraints ) ;
            this.panel10.add( label_environment )  ;

            if(this.myTypeDriven){
	            buildConstraints(constraints,1,1,1,1,100,100);
			}else{
				buildConstraints(constraints,1,0,1,1,100,100);
			}
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag10.setConstraints( choice_environment , constraints ) ;
            this.panel10.add( choice_environment )  ;

            buildConstraints(constraints,0,2,1,1,100,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag10.setConstraints( labTypeofQuery , constraints ) ;
            this.panel10.add( labTypeofQuery )  ;

            buildConstraints(constraints,1,2,1,1,100,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag10.setConstraints( this.TypeofQuery , constraints ) ;
            this.panel10.add( this.TypeofQuery )  ;
            opForSimpleQuery = new CATComboBox();
            opForSimpleQuery.setEditable( false );
            opForSimpleQuery.addItemListener(this);
            opForSimpleQuery.setForeground( Color.black );

            // The simple operator list starts with the four standard operators.
            setOp( this.opForSimpleQuery ) ;
            Insets insets1 = new Insets(5,2,2,2);
            this.panel119 = new BorderPanel();
            this.panel119.setInternalInsets(insets1);
            this.panel119.setDALBorder("Choose Operator");
            panel119.setLayout(new BorderLayout());
            panel119.add( BorderLayout.NORTH , this.opForSimpleQuery) ;
            // The operator panel stays hidden until buildobjectcouldqueried finds XML queries on.
            this.panel119.setVisible( false );
            this.panel117 = new BorderPanel();
            this.panel117.setInternalInsets(insets1);
            this.panel117.setDALBorder( Str_Define_Condition+" "+Str_Wildcard);
            this.panel117.setLayout(new BorderLayout());
	        panel117.add( BorderLayout.NORTH , StringSearch);

            this.panel111 = new BorderPanel();
            this.panel111.setInternalInsets(insets);
            GridBagLayout wkGb = new GridBagLayout();
            panel111.setLayout( wkGb );

            buildConstraints(constraints,0,0,1,1,100,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            wkGb.setConstraints( this.panel119 , constraints ) ;
            this.panel111.add( this.panel119 )  ;

            buildConstraints(constraints,1,0,1,1,100,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            wkGb.setConstraints( this.panel117 , constraints ) ;
            this.panel111.add( this.panel117 )  ;

            this.panel992 = new Panel() ;
            this.card992 = new CardLayout();
            this.panel992.setLayout( card992 );
            this.panel992.add( "first" , this.panel111 );

            // The condition editor is built but not yet added to panel992; the search card comes
            // first.
            this.panel112  = buildExtendedpanel();
            this.actuel  =  "first";


			// The file card shows the loaded file text read-only.
			this.panel113 = new BorderPanel();
			((BorderPanel)(this.panel113)).setDALBorder(this.Str_FileLoaded);
			this.panel113.setLayout(new BorderLayout());
			this.TxtQueryFromFile = new CATTextArea();
			this.TxtQueryFromFile.setEditable(false);
			this.TxtQueryFromFile.setBackground( PortalColors.getText() );
			this.TxtQueryFromFile.setForeground( PortalColors.getDisabledText() );
			this.panel113.add(BorderLayout.CENTER, TxtQueryFromFile);

	    	 buildConstraints(constraints,0,3,2,1,100,100);
			 constraints.insets = new Insets(2,2,2,2);
			 constraints.fill = GridBagConstraints.HORIZONTAL ;
			 constraints.anchor = GridBagConstraints.WEST;
			 gridbag10.setConstraints( this.panel992 , constraints ) ;
			 this.panel10.add( this.panel992 )  ;

			// The initial button row holds only submit; XML mode rebuilds it with more buttons.
			this.panel110 = new Panel();
			FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 10, 10);
			this.panel110.add(this.submit);
			this.panel110.setLayout(flowLayout);
			buildConstraints(constraints,1,4,1,1,0,0);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.NONE ;
			constraints.anchor = GridBagConstraints.EAST;
			gridbag10.setConstraints( this.panel110 , constraints ) ;
			this.panel10.add( this.panel110 )  ;


	        buildConstraints(constraints,0,0,2,1,100,0);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.HORIZONTAL ;
			constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints( panel10 , constraints ) ;
            myScrolledPanel.add( panel10 )  ;

            // Report
	        reportPanel = new BorderPanel();
            reportPanel.setInternalInsets(insets);
            reportPanel.setDALBorder(Str_Reporting);
            GridBagLayout wkGblocal = new GridBagLayout();
            reportPanel.setLayout( wkGblocal );
            // Reporting is visible only when EnableReporting was true.
            reportPanel.setVisible( this.displayReport );

            buildConstraints(constraints,0,1,2,1,100,0);
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag0.setConstraints( reportPanel , constraints ) ;
            myScrolledPanel.add( reportPanel )  ;

            labelChoiceReport  = new Label(Str_ChoiceReport);
            buildConstraints(constraints,0,0,1,1,0,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.anchor = GridBagConstraints.WEST;
            wkGblocal.setConstraints( labelChoiceReport , constraints ) ;
            reportPanel.add( labelChoiceReport )  ;

            choiceReport = new CATComboBox();
            choiceReport.setEditable( false );
            choiceReport.addItemListener(this);
            choiceReport.setForeground( Color.black );
            buildConstraints(constraints,1,0,1,1,100,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.fill = GridBagConstraints.HORIZONTAL ;
            constraints.anchor = GridBagConstraints.WEST;
            wkGblocal.setConstraints( choiceReport , constraints ) ;
            reportPanel.add( choiceReport )  ;

            addReport= new DialogButton(Str_Report);
            addReport.addActionListener(this);
            addReport.setForeground(Color.black);
            buildConstraints(constraints,2,0,1,1,0,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.anchor = GridBagConstraints.EAST;
            wkGblocal.setConstraints( addReport , constraints ) ;
            reportPanel.add( addReport )  ;

            addQuery= new DialogButton(Str_AddQuery);
            addQuery.addActionListener(this);
            addQuery.setForeground(Color.black);
            buildConstraints(constraints,3,0,1,1,0,100);
            constraints.insets = new Insets(2,2,2,2);
            constraints.anchor = GridBagConstraints.EAST;
            wkGblocal.setConstraints( addQuery , constraints ) ;
            reportPanel.add( addQuery )  ;

			// Display options
			constraints.insets = new Insets(0,0,0,0);
			display_option = new BorderPanel();
			display_option.setInternalInsets(insets);
	        display_option.setDALBorder(Str_DisplayOptions);
	        display_option.setLayout(new BorderLayout());
	        Panel tmpPanel = new Panel();
	        GridBagLayout gbl = new GridBagLayout();
	        tmpPanel.setLayout(gbl);
	        // CheckOptionAll and CheckOptionPage exclude each other; paging starts selected with
	        // 10 results per page.
	        CheckboxGroup checkbox_option_group = new CheckboxGroup();
	        CheckOptionAll = new Checkbox(Str_DisplayOptionAll, checkbox_option_group, false);
	        CheckOptionAll.addItemListener(this);
	        buildConstraints(constraints,0,0,1,1,0,0);
           	constraints.fill = GridBagConstraints.HORIZONTAL;
		    gbl.setConstraints(CheckOptionAll , constraints ) ;
		    tmpPanel.add( CheckOptionAll ) ;
		    Panel tmpPanel2 = new Panel();
		    GridBagLayout gbl_p = new GridBagLayout();
		    tmpPanel2.setLayout(gbl_p);
	        this.CheckOptionPage = new Checkbox( "", checkbox_option_group, true);
	        this.CheckOptionPage.addItemListener(this);
		    buildConstraints(constraints,0,0,1,1,100,100);
		    constraints.fill = GridBagConstraints.HORIZONTAL;
		    constraints.anchor = GridBagConstraints.WEST;
			gbl_p.setConstraints( CheckOptionPage, constraints ) ;
	        tmpPanel2.add( CheckOptionPage );

	        this.numberPerPage = new CATComboBox();
	        this.numberPerPage.setEnabled( true );
	        this.numberPerPage.setForeground(Color.black);

	        this.numberPerPage.addItem(this.Str_DisplayOptionPage10.trim());
	        this.numberPerPage.addItem(this.Str_DisplayOptionPage20.trim());
	        this.numberPerPage.addItem(this.Str_DisplayOptionPage30.trim());
	        this.numberPerPage.select(0);
	        buildConstraints(constraints,1,0,3,1,100,100);
	        constraints.fill = GridBagConstraints.HORIZONTAL;
		    constraints.anchor = GridBagConstraints.WEST;
	        gbl_p.setConstraints( numberPerPage , constraints ) ;
	        tmpPanel2.add( numberPerPage );
		    // The separator label reads "/" followed by the localized per-page text, after the
		    // page-size choice.
		    Label theSeparator = new Label("/"+Str_DisplayOptionPage);
		    buildConstraints(constraints,4,0,1,1,100,100);
		    constraints.fill = GridBagConstraints.HORIZONTAL;
		    constraints.anchor = GridBagConstraints.WEST;
	        gbl_p.setConstraints( theSeparator , constraints ) ;
	        tmpPanel2.add( theSeparator );
	        buildConstraints(constraints,1,0,1,1,0,0);
	        constraints.fill = GridBagConstraints.HORIZONTAL;
		    gbl.setConstraints( tmpPanel2 , constraints ) ;
		    tmpPanel.add( tmpPanel2 );

		    display_option.add(tmpPanel, BorderLayout.CENTER) ;
		    // Display options start hidden, and showDisplayOptionsPanel reveals them for paged
		    // types.
		    display_option.setVisible( false );
		    buildConstraints(constraints,0,2,2,1,100,0);
			constraints.insets = new Insets(0,5,0,5);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints( display_option , constraints ) ;
	        myScrolledPanel.add( display_option );
	        // Fin Display options

			BorderPanel resultPanel = new BorderPanel();
			resultPanel.setInternalInsets(insets);
			resultPanel.setDALBorder(Str_Result_How_To);
			GridBagLayout gbl_l = new GridBagLayout();
			resultPanel.setLayout( gbl_l );

	        buildConstraints(constraints,0,0,2,1,100,100);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.BOTH ;
			constraints.anchor = GridBagConstraints.WEST;
			gbl_l.setConstraints( Result , constraints ) ;
			resultPanel.add( Result );

	        buildConstraints(constraints,0,3,2,1,100,100);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.BOTH ;
			constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints( resultPanel , constraints ) ;
	        myScrolledPanel.add( resultPanel );

			cancel = new DialogButton(Str_cancel);
			cancel.addActionListener(this);
			cancel.setForeground(Color.black);
			// The ok button carries the Add label and triggers the same pick path as a double
			// click.
			ok = new DialogButton(Str_Add);
			ok.addActionListener(this);
			ok.setForeground(Color.black);
			append = new DialogButton(Str_Append);
			append.addActionListener(this);
			append.setForeground(Color.black);

			Panel buttonPanel = new Panel();
			buttonPanel.setLayout( new BorderLayout() );
			buttonPanel.add( ok, BorderLayout.EAST );
	        this.numberOfPage = new Panel();
	        this.numberOfPage.setLayout( new BorderLayout() );
	        // An initial empty cursor is built with no results, and numberOfPage stays hidden
	        // until showDisplayOptionsPanel shows it.
	        this.numberOfPage.add(buildCursorPanel( 0, 0, 0, this.MAX_CURSOR_PAGE ), BorderLayout.CENTER );
	        this.numberOfPage.setVisible( false );
	        buttonPanel.add( this.numberOfPage, BorderLayout.WEST );

	        buildConstraints(constraints,0,4,1,1,100,0);
			constraints.insets = new Insets(3,3,3,3);
			constraints.fill = GridBagConstraints.NONE ;
			constraints.anchor = GridBagConstraints.EAST;
			gridbag0.setConstraints( buttonPanel , constraints ) ;
	        myScrolledPanel.add( buttonPanel )  ;

	        // The console label takes row 5, below the buttons.
	        buildConstraints(constraints,0,5,0,0,0,0);
			constraints.insets = new Insets(0,0,0,0);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			gridbag0.setConstraints( answer , constraints ) ;
	        myScrolledPanel.add( answer )  ;
	        // GET PARENT Panneau envronment
			panel10GP = new BorderPanel();
			panel10GP.setInternalInsets(insets);
			GridBagLayout gbl_p10 = new GridBagLayout();
			panel10GP.setLayout( gbl_p10 );
			Label labelQUGP  = new Label(Str_Environment_to_Search);
  			choice_environmentGP = new CATComboBox();
            choice_environmentGP.setEditable( false );
  			choice_environmentGP.addItemListener(this);
            choice_environmentGP.setForeground( Color.black );

			buildConstraints(constraints,0,1,1,1,100,100);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.HORIZONTAL ;
			constraints.anchor = GridBagConstraints.WEST;
			gbl_p10.setConstraints( labelQUGP , constraints ) ;
			panel10GP.add( labelQUGP )  ;
			buildConstraints(constraints,1,1,1,1,100,100);
			constraints.insets = new Insets(2,2,2,2);
			constraints.fill = GridBagConstraints.HORIZONTAL ;
			constraints.anchor = GridBagConstraints.WEST;
			gbl_p10.setConstraints( choice_environmentGP , constraints ) ;
			panel10GP.add( choice_environmentGP )  ;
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
	public void mouseReleased(MouseEvent e) {
		// Click on cursor page number title => (re)load corresponding results page
		if( e.getSource() instanceof Label ){
			// The page labels of the cursor are the labels that get this listener from
			// buildCursorPanel, so the label text is a page number.
			Label theCursorLabel = (Label)e.getSource();
			String theText = theCursorLabel.getText();
			int theResultPage = 0;
			try{
				// Labels show 1-based page numbers; the query works with 0-based pages. Text that
				// is not a number falls back to the first page.
				theResultPage = Integer.parseInt(theText)-1;
			}catch(NumberFormatException nfe){
				// silent catch
				theResultPage = 0;
			}
			// A page is fetched only after a type was selected and a result exists, and the stored
			// query is rerun for that page.
			if( this.indexTypeSelected != -1 && this.ResultNode!=null ){
				PEType theType = this.rootTypes[ this.indexTypeSelected ];
				executeQueryPage( theResultPage, null, null, null);
			}
		}
	}

	/**
	 * Build a result page cursor according the information provided.
	 *
	 * @param begin index of the current page.
	 * @param end total number of results.
	 * @param Str_Page number of results per page, -1 for all.
	 * @param nbCursorMax number of pages cursor that can be displayed
	 *
	 * @return result panel with the page labels
	 */
	protected Panel buildCursorPanel( int begin, int end, int Str_Page, int nbCursorMax ){
		queryTrace.println("^^^^^^^^^^^^ page, nbElements, nbElementsPerPages , nbCursorMax = "+begin+", "+end+", "+Str_Page+", "+nbCursorMax);
		// listOfPages is replaced on each call; removeCursorPanel uses it to detach the previous
		// cursor.
		this.listOfPages = new Panel();
		// No results or zero per page yields an empty cursor panel; the product test also keeps
		// the divisions below from dividing by zero.
		if( (end*Str_Page)==0 )
			return this.listOfPages;
		// -1 means every result on one page, so the page size becomes the total count.
		if(Str_Page == -1)
			Str_Page = end;
		// Total page count rounded up: 25 results at 10 per page gives 3 pages.
		int onv = end / Str_Page;
		// nv is the total page count shown after the slash.
		int nv  = (end % Str_Page == 0) ? onv : onv + 1 ;
		// CALCUL DU BLOCK
		int bo = (int) Math.ceil( ((begin+1)/nbCursorMax) );
		// From the second block on, the window starts two pages back so the current page keeps
		// context: bo 1 with 10 per block starts at page index 8.
		int debut = (bo!=0) ? nbCursorMax*bo-2 : 0;
		// Results from the start of the block onward: with 25 results, 10 per page and debut 0
		// this is 25, which gives 3 pages.
		int nb_games_to_show = end - Str_Page * debut;
		int nb_pages = 0;
		if( nb_games_to_show!=0 ){
			nb_pages = nb_games_to_show / Str_Page;
			nb_pages = (nb_games_to_show % Str_Page == 0) ? nb_pages : nb_pages + 1 ;
		}
		queryTrace.println("^^^^^^^^^^^^ limitSup = "+nv+"\n^^^^^^^^^^^^ nbElementsPerPages ="+Str_Page+"\n^^^^^^^^^^^^ nb_games_to_show ="+nb_games_to_show+"\n^^^^^^^^^^^^ nb_pages = "+nb_pages);
        // The found count is written to the console whenever there are results.
        if(end!= 0)

        	dcchosen.setText( end + " " + Str_objectsFound );

		int fin = 0;
		// A block wider than nbCursorMax is cut to nbCursorMax labels, plus two from the second
		// block on; a smaller block shows all remaining pages.
		if (nb_pages >= nbCursorMax){
			// From the second block on, the window is two pages wider to cover the two pages shown
			// before the block.
			fin = (bo!=0)?(debut+nbCursorMax+2):(debut+nbCursorMax);
		} else {
			fin = debut+nb_pages;
		}

		this.listOfPages = new Panel();
		GridBagLayout gbl_p = new GridBagLayout();
		GridBagConstraints gbl_c = new GridBagConstraints();
		this.listOfPages.setLayout(gbl_p);
		
		// fin is 0 when no pages remain, and a single label 0 is shown.
		if( fin==0 ){
			Label theLabelPage = new Label(""+0);
			theLabelPage.setAlignment(Label.CENTER);
			buildConstraints(gbl_c,0,0,1,1,0,0);
			gbl_p.setConstraints( theLabelPage , gbl_c ) ;
			this.listOfPages.add( theLabelPage );
			fin++;
		}else{
			// The array holds one slot fewer than the shown pages because the current page label
			// is not stored as a clickable entry.
			this.cursorLabel = new Label[fin-debut-1];
			// Example: page 0 of 25 results at 10 per page gives the labels 1, 2, 3, with 1
			// highlighted and not clickable, and cursorLabel holds labels 2 and 3.
			boolean toBeContinued = false;
			int labelindex = 0;
			int gmalIndex = 0;
			// Never show page labels past the last real page.
			fin = Math.min(fin,nv);
			for ( int i=debut ; i<fin ; i++ ) {
				Label theLabelPage = new Label( Integer.toString(i+1) );
				// The current page is shown in the selection color and is skipped when the
				// clickable labels are stored.
				if( i==begin ){
					toBeContinued = true;
					theLabelPage.setForeground( PortalColors.getColor("Selection.Background") );
				}
				theLabelPage.setAlignment(Label.CENTER);
				queryTrace.println("^^^^^^^^buildCursorPanel addPage = "+i, 2 );
				buildConstraints(gbl_c,gmalIndex++,0,1,1,0,0);
				gbl_p.setConstraints( theLabelPage , gbl_c ) ;
				this.listOfPages.add( theLabelPage );
				// the current page is not clickable
				if( !toBeContinued ){
					this.cursorLabel[labelindex] = theLabelPage;
					this.cursorLabel[labelindex].addMouseListener(this);
					labelindex++;
				}else{
					toBeContinued = false;
				}
	        }
		}
		queryTrace.println("^^^^^^^^^^^^ debut, fin, limitSup = "+debut+", "+fin+", "+nv);
		// Example: labels 1 to 3 from debut 0 put the total label in grid column 4.
		Label theLabelPage = new Label(" / "+nv);
		// The " / total" label sits one cell after the last page label.
		buildConstraints(gbl_c,fin-debut+1,0,1,1,0,0);
		theLabelPage.setAlignment(Label.LEFT);
		gbl_p.setConstraints( theLabelPage , gbl_c ) ;
		this.listOfPages.add( theLabelPage );

		return this.listOfPages;
	}
	protected void removeCursorPanel(){
		// Listeners are removed from the stored clickable labels before the cursor panel leaves
		// numberOfPage, so old labels no longer trigger page loads.
		if( this.cursorLabel!=null ){
			int nbTotalLabel = cursorLabel.length;
			for( int i=0; i<nbTotalLabel; i++){
				if( this.cursorLabel[i]!=null ){
					this.cursorLabel[i].removeMouseListener(this);
				}
			}
		}
		if(this.listOfPages!=null){
			this.numberOfPage.remove( this.listOfPages );
		}
		this.numberOfPage.validate();
	}
	// =================
	/**
	  * Creation of the Query Panel
	  */
	private void buildPanelAO(String attName, String refType1,String attName2,String refType2,String envName, boolean pX) {
		// The operator panels and the Add, Remove and Remove All buttons are recreated on each
		// setType call; actionPerformed compares event sources against the current button fields.
		panel12.removeAll();

		// The part and document radio pairs each start on AND, and the paste choice also starts on
		// AND.
		CheckboxGroup cb1= new CheckboxGroup();

		CheckboxGroup cb2= new CheckboxGroup();
		CheckboxGroup cb3= new CheckboxGroup();
		paste1= new Label(Str_past);
		paste2=new Checkbox(Str_and,cb1,true);
		paste3=new Checkbox(Str_or,cb1,false);
		paste4= new CATComboBox();
		part1= new Label(Str_part);


        part2=new Checkbox(Str_and,cb2,true);
		part3=new Checkbox(Str_or,cb2,false);

		doc1= new Label(Str_doc);
		doc2=new Checkbox(Str_and,cb3,true);
		doc3=new Checkbox(Str_or,cb3,false);

		GridBagConstraints gbc = new GridBagConstraints();

	    panel13= new BorderPanel();
	    GridBagLayout gbl_13 = new GridBagLayout();
	    this.panel13.setLayout(gbl_13);
	    // The part panel is titled refType1 and the document panel refType2, as computed by
	    // setType.
	    this.panel13.setDALBorder(refType1);

	    this.buildConstraints(gbc,0,0,1,1,50,50);
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.anchor = GridBagConstraints.WEST;
		gbl_13.setConstraints( part2 , gbc ) ;
		this.panel13.add( part2 )  ;

	    this.buildConstraints(gbc,1,0,1,1,50,50);
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.anchor = GridBagConstraints.WEST;
		gbl_13.setConstraints( part3 , gbc ) ;
		this.panel13.add( part3 )  ;

	    panel14 = new Panel();
	    GridBagLayout gbl_14 = new GridBagLayout();
	    this.panel14.setLayout(gbl_14);

	    paste4.addItem(Str_and);
        paste4.addItem(Str_or);
        paste4.select(0);

	    this.buildConstraints(gbc,0,0,2,1,100,100);
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.anchor = GridBagConstraints.WEST;
		gbl_14.setConstraints( paste4 , gbc ) ;
		this.panel14.add( paste4 )  ;

	    panel15= new BorderPanel();
	    GridBagLayout gbl_15 = new GridBagLayout();
	    this.panel15.setLayout(gbl_15);
	    this.panel15.setDALBorder(refType2);

	    this.buildConstraints(gbc,0,0,1,1,50,50);
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.anchor = GridBagConstraints.WEST;
		gbl_15.setConstraints( doc2 , gbc ) ;
		this.panel15.add( doc2 )  ;

	    this.buildConstraints(gbc,1,0,1,1,50,50);
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL ;
		gbc.anchor = GridBagConstraints.WEST;
		gbl_15.setConstraints( doc3 , gbc ) ;
		this.panel15.add( doc3 )  ;


        Add= new DialogButton(Str_Add);
		Add.setForeground(Color.black);
        Add.addActionListener(this);

        Remove=new DialogButton(Str_Remove);
        Remove.addActionListener(this);
		Remove.setForeground(Color.black);

        RemoveAll=new DialogButton(Str_Remove_All);
        RemoveAll.addActionListener(this);
		RemoveAll.setForeground(Color.black);


		// Part/document operators are shown only when the conditions span two prefixes and XML
		// queries are active.
		if(attName.equals(attName2)) {
			panel14.setVisible(false);
			panel15.setVisible(false);
		}

		// Without XML all operator panels are hidden, and only the buttons remain visible.
		if (!pX) {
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

	private Panel buildExtendedpanel() {

     	// Builds the condition editor card: one row with the attribute, operator and value inputs,
     	// the three-column condition sheet, and an empty panel12 that buildPanelAO fills.
     	Insets insets = new Insets(2,2,2,2);
		BorderPanel tempExtPanel = new BorderPanel();
		tempExtPanel.setInternalInsets(insets);
		tempExtPanel.setDALBorder(Str_Define_Condition);
		tempExtPanel.setLayout(new BorderLayout());

        Attribute = new CATComboBox();
        Attribute.setEditable( false );
        Attribute.setForeground( Color.black );
        Attribute.addItemListener(this);
        Operator = new CATComboBox();
        Operator.setEditable( false );
        Operator.setForeground( Color.black );
        Operator.addItemListener(this);

        this.sValue = new AttributeValueComponent();
        this.sValue.setAuthorizedAsHelp( isAuthorizedAsHelp );

		Panel tmpPanel = new Panel();
		GridLayout gl_sc = new GridLayout(1,3);
		tmpPanel.add(Attribute);
		tmpPanel.add(Operator);
		tmpPanel.add(sValue);
		tmpPanel.setLayout(gl_sc);

		// Result2 allows only one selected row at a time, so Remove works on a single row.
		Result2= new Sheet(0,0);
        Result2.setMultiSelect(false);
        Result2.unsetModeLight();
        Result2.setGridFormat(0);
		Result2.setSelectionMode(1);
        Result2.setLineTitleVisible(false);
        Result2.addActionListener(this);
		Result2.addColumn();
		Result2.getTitleColumn(0).setText( Str_Attribute_Alias );
		Result2.addColumn();
		Result2.getTitleColumn(1).setText( Str_Operator );
		Result2.addColumn();
		Result2.getTitleColumn(2).setText( Str_Operand );
		this.panel12  = new Panel() ;
		
 		FlowLayout gl_15 = new FlowLayout(FlowLayout.RIGHT, 10, 10);
        panel12.setLayout( gl_15 );

		tempExtPanel.add(BorderLayout.NORTH,tmpPanel);
		tempExtPanel.add(BorderLayout.CENTER,Result2);
		tempExtPanel.add(BorderLayout.SOUTH,panel12);
        return tempExtPanel;
	}

   /**
    * set constraints to avoid long line when compacting code
    */
    private void buildConstraints( GridBagConstraints aConstraints,
								   int gridx, int gridy,
								   int gridwidth, int gridheight,
								   int weightx, int weighty)
	{
		// Only grid position, span, weights and internal padding are set; insets, fill and anchor
		// keep whatever the shared object already held.
		aConstraints.gridx = gridx ;
		aConstraints.gridy = gridy  ;
		aConstraints.gridwidth = gridwidth ;
	    aConstraints.gridheight = gridheight ;
	  	aConstraints.weightx = weightx ;
		aConstraints.weighty = weighty ;
		aConstraints.ipadx = 0 ;
		aConstraints.ipady = 0 ;

	}

	/**
	 * Property changes of the result sheet are not acted on.
	 */
	public void propertyChange(PropertyChangeEvent arg0) {
	}

	/**
	 * Show or hide the waiting cursor and enable or disable the action buttons.
	 */
	public void setWaitingCursor( boolean viewWaitingCursor ){
		// While waiting, submit, load and save are disabled, so a second query cannot start from
		// these buttons.
		if(viewWaitingCursor){
			this.submit.setEnabled(false);
			this.load.setEnabled(false);
			this.save.setEnabled(false);
			CommonSupport.showWaitingCursor();
		}else{
			this.load.setEnabled(true);
			this.submit.setEnabled(true);
			// Save stays disabled while running queries from a file.
			this.save.setEnabled( !(TypeofQuery.getSelectedItem()).equals(this.Str_RunFromFile) );
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * @see com.lanvebex.catweb.misc.panel.GiverPopup#getPopup()
	 * Define the menu displayed on the selected results
	 */
	public PopupMenu getPopup() {
		// right clic sur une ligne
		ApplicationMenuHelper appmh = new ApplicationMenuHelper();
	    // Menu entries are requested for the selected results in flat form, and entries with a
	    // null label are dropped.
	    MenuItem[] applis = appmh.menusRequested(this.getSelectionAsPELeaf(),ApplicationMenuHelper.FLAT);
	    PopupMenu pop = new PopupMenu();
	    for( int i=0; i<applis.length; i++)
	    	if(applis[i].getLabel()!=null)
	    		pop.add(applis[i]);
		return pop;
	}

	/**
	 * @see com.lanvebex.catweb.misc.panel.GiverPopup#getColumnPopup()
	 * No menu on the column titles
	 */
	public PopupMenu getColumnPopup() {
		return null;
	}

	/**
	 * Replays stored query settings for the given query kind. For kind 0 the settings supply the
	 * object alias, the environment index and the search text.
	 */
	public void restore(int bi)
	{
		int sel=0;
		String beforeType = null;
		Object currType = null;
		String verif = null;
		String operator = null;
		int b = 0;
		int typestartPos = 0;
		try {
            if(bi == 0) { //SIMPLE QUERY
                queryTrace.println("______________________SimpleQuery");
                beforeType = dsm.get("EnoviaVPM.SimpleQuery.Object");
                // A missing or non-numeric environment setting throws; the exception is caught
                // below and the remaining settings are skipped.
                int envIndex = new Integer(dsm.get("EnoviaVPM.SimpleQuery.Env")).intValue();
                String simpleQueryValue = dsm.get("EnoviaVPM.SimpleQuery.Search");
                // The last type entry equal to the stored alias is selected, or entry 0 when none
                // matches.
                for(int i=0;i<this.objectcouldbequeried.getItemCount();i++) {
					if (this.objectcouldbequeried.getItem(i).equals(beforeType)) {
						sel = i;
  					}
				}
                this.objectcouldbequeried.select( sel );
                this.choice_environment.select( envIndex );
                StringSearch.setText(simpleQueryValue);
			}else
			if(bi == 1) {//XML QUERY
                queryTrace.println("______________________ExtendedQuery");
				if ((b!=0)&&(verif.length()>2)) {
					for(int i=0;i<this.objectcouldbequeried.getItemCount();i++) {
						if (this.objectcouldbequeried.getItem(i).equals(currType)) {
							sel = i;
  						}
					}
					this.objectcouldbequeried.select( sel );
					this.choice_environment.select( typestartPos );
					String res[]=new String[b];
					int i=0;
					for (int j=0;j<b;j++) {
						res[j]=verif.substring(i,verif.indexOf(";;",i));
			i = verif.indexOf(";;")+2;
					}
					Result2.removeAllRows();
					query2.removeAllElements();
					String spl = ";";
					for (int j=0;j<b;j++) {
						Result2.addRow();
						CellString F = new CellString(res[j].substring(res[j].lastIndexOf(spl) + 1, res[j].length()));
						Result2.setCell(2, j, F);
						String sres=res[j].substring(0, res[j].lastIndexOf(spl));
						CellString U = new CellString(sres.substring(sres.lastIndexOf(spl) + 1, sres.length()));
						Result2.setCell(1, j, U);
						String attPath = sres.substring(0, sres.lastIndexOf(spl));
						String typePath = attPath.substring(0, attPath.lastIndexOf(spl));
						String tmpType = typePath.substring(typePath.lastIndexOf(spl) + 1, typePath.length());
						PEType refType1=null;
                		for (int k=0;k<rootTypes.length;k++) {
                			if (rootTypes[k].getName().equals(tmpType)) {
                    			refType1=rootTypes[k];
                    		}
                		}
                		PEAttribute[] attCor=refType1.getAttributes(this.choice_environment.getSelectedItem());
						int cor =0;
						for (int k=0;k<attCor.length;k++) {
							if ((attPath.substring(attPath.lastIndexOf(";;") + 1, attPath.length()).replace(';','.')).equals(attCor[k].getName())) {
								cor=k;
							}
						}
                        String titElem = attCor[cor].getAlias();
						CellString T = new CellString(titElem);
						Result2.setCell(0, j, T);
						Result2.preferredLayout();
						Result2.refresh();
					}
					StringTokenizer line2Tok = new StringTokenizer(operator, "\u00d6");
					String[] vecArgs = new String[line2Tok.countTokens()];
					int vecArgIdx=0;
					while(line2Tok.hasMoreTokens()){
					vecArgs[vecArgIdx] = line2Tok.nextToken();
						vecArgIdx++;
					}
					if(vecArgs.length>0 && vecArgs[0].equals(Str_and)){
					part2.setState(true); part3.setState(false);
					}
					else{
					part2.setState(false); part3.setState(true);
					}

					if(vecArgs.length>=2){
						if (vecArgs[1].equals(Str_and)){
							doc2.setState(true); doc3.setState(false);
						}
						else{
							doc2.setState(false); doc3.setState(true);
						}
						if (vecArgs[2].equals(Str_and))
						paste4.select(0);

						if (vecArgs[2].equals(Str_or))
						paste4.select(1);
					}
				}
            }
		}
		catch(Exception e) {
			// Any failure here only prints a message, and the widgets keep whatever was already
			// set.
			System.out.println("Not able to get EnoviaVPM.Query");
		}
	}

	/**
	 * Fills box with the four standard operators and selects START WITH.
	 */
	public void setOp( CATComboBox box )	{
		box.removeAll();
		box.addItem("START WITH");
		box.addItem("WITH");
		box.addItem("=");
		box.addItem("LIKE");
		box.select( 0 );
	}
	/**
	 * Parses a saved query text into a table: _lastRevision, _lock1 and _lock2 from the %USER
	 * trailer lines, _env and _type (plus _typeAlias when a root type matches) from the first
	 * line, _op with the AND/OR lines, and _line with the condition lines.
	 */
	public Hashtable loadQuery(String loadedText)
	{
		queryTrace.println("----------------- loadedText :"+loadedText);

    	Hashtable hashTableQuery = new Hashtable();
		// Trailer lines starting with %USER hold the option flags; locked by user also sets locked
		// by anyone.
		String tmpLine01 = "%USER;LASTREVISION;=;TRUE;;" ;
		if (loadedText.indexOf(tmpLine01)!=-1)
			hashTableQuery.put("_lastRevision",new String("true"));
		else
			hashTableQuery.put("_lastRevision",new String("false"));


		tmpLine01 = "%USER;LOCKED;OBJECT;BY ANYONE;;" ;
		if (loadedText.indexOf(tmpLine01)!=-1)
			hashTableQuery.put("_lock1",new String("true"));
		else
			hashTableQuery.put("_lock1",new String("false"));

		tmpLine01 = "%USER;LOCKED;OBJECT;BY USER;;" ;
		if (loadedText.indexOf(tmpLine01)!=-1){
			hashTableQuery.put("_lock1",new String("true"));
			hashTableQuery.put("_lock2",new String("true"));
		}
		else
			hashTableQuery.put("_lock2",new String("false"));
		tmpLine01 = "%USER" ;
		int sub = loadedText.indexOf(tmpLine01);
		queryTrace.println("----------------- sub :"+sub);
		if (sub!=-1) {
            // Everything from the first %USER line onward is cut before the conditions are parsed.
            loadedText = loadedText.substring(0,sub);
		}
		queryTrace.println("----------------- loadedText :"+loadedText);
		int create=0;

        Vector vecArg = new Vector();

		// firstItem is the leading field of the second line, used to tell the first type's
		// conditions from the others.
		String firstItem = loadedText.substring(loadedText.indexOf("\n")+1,loadedText.indexOf(";",loadedText.indexOf("\n")));

		String lastItem = null;
		// The loop moves i to the next newline and then past it, so each pass reads one line
		// starting at i; the text must end with a newline for its last line to be found.
		for (int i=0;i<loadedText.length();i=loadedText.indexOf("\n",i),i++) {
			// A line after the header that is neither AND nor OR and does not start with firstItem
			// marks conditions on a second type, and its leading field becomes lastItem.
			if (i > 1) {
				if ((!(loadedText.substring(i,loadedText.indexOf("\n",i)).equals("AND"))) && (!(loadedText.substring(i,loadedText.indexOf("\n",i)).equals("OR"))) && (!(loadedText.substring(i,loadedText.indexOf("\n",i)).startsWith(firstItem)))) {
					create = 1;
					if (loadedText.substring(i,loadedText.indexOf("\n",i)).indexOf(";")!=-1)
					lastItem = loadedText.substring(i,loadedText.indexOf("\n",i)).substring(0,loadedText.substring(i,loadedText.indexOf("\n",i)).indexOf(";"));
				}
			}
			vecArg.addElement(loadedText.substring(i,loadedText.indexOf("\n",i)));

		}
		// The first line reads like "...env.type": the type follows the last ".", the environment
		// the one before.
		String env = ((String) vecArg.elementAt(0)).substring(0,((String)vecArg.elementAt(0)).lastIndexOf("."));
		// Example: a first line a.b.ENV.TYPE gives the type TYPE and the environment ENV.
		String refType  = ((String) vecArg.elementAt(0)).substring(((String) vecArg.elementAt(0)).lastIndexOf(".")+1);
        env = env.substring(env.lastIndexOf(".")+1);
        // A root type matching the stored type by name, or by alias in that environment, supplies
        // the type name and its alias.
        for (int p=0;p<this.rootTypes.length;p++) {
			if ((refType.equals(rootTypes[p].getName())) || (refType.equals(rootTypes[p].getAlias(env)))) {
			    refType = rootTypes[p].getName();
				hashTableQuery.put("_typeAlias", rootTypes[p].getAlias(env));
				break;
			}
		}
		hashTableQuery.put("_env",env);
 		hashTableQuery.put("_type",refType);
		Vector vecArgs = new Vector();

		int b1=0;
		int b2=0;
		if (create!=0){
			// b1 is the last AND/OR line that directly follows a first-type line, and b2 is the
			// line after two consecutive lastItem lines. Their texts, then a trailing AND/OR, form
			// _op.
			for (int l=1;l<vecArg.size();l++) {
			 	if ((((String)vecArg.elementAt(l-1)).indexOf(";")!=-1)&&(((String)vecArg.elementAt(l-1)).substring(0,((String)vecArg.elementAt(l-1)).indexOf(";")).startsWith(firstItem))&&(((((String)vecArg.elementAt(l)).equals("AND")))||(((String)vecArg.elementAt(l)).equals("OR"))))
			     	b1 = l;
			 	if ((((String)vecArg.elementAt(l)).indexOf(";")!=-1)&&(((String)vecArg.elementAt(l)).substring(0,((String)vecArg.elementAt(l)).indexOf(";")).startsWith(lastItem))&&(((String)vecArg.elementAt(l+1)).indexOf(";")!=-1)&&(((String)vecArg.elementAt(l+1)).substring(0,((String)vecArg.elementAt(l+1)).indexOf(";")).startsWith(lastItem)))
			 		b2 = l+1;
		  	}
			if(b1!=0)
				vecArgs.addElement((String)vecArg.elementAt(b1));
			if(b2!=0)
				vecArgs.addElement((String)vecArg.elementAt(b2));
		 	if (((String)vecArg.lastElement()).equals("AND") || ((String)vecArg.lastElement()).equals("OR"))
		     	vecArgs.addElement((String)vecArg.lastElement());
		}
		else {
			// With a single type, only a trailing AND/OR line goes into _op.
			if (((String)vecArg.lastElement()).equals("AND") || ((String)vecArg.lastElement()).equals("OR"))
				vecArgs.addElement((String)vecArg.lastElement());
		}
		hashTableQuery.put("_op",vecArgs);

		for (int n=0;n<vecArg.size();n++) {
			// The header line and the AND/OR lines are removed, leaving only condition lines.
			if ((n==0)|| (((String)vecArg.elementAt(n)).equals("AND") || ((String)vecArg.elementAt(n)).equals("OR")))
        		vecArg.removeElementAt(n);
		}
		if (((String)vecArg.lastElement()).equals("AND") || ((String)vecArg.lastElement()).equals("OR"))
        	vecArg.removeElement(vecArg.lastElement());

		if(queryTrace.getActive() && vecArg!=null){
			System.out.println(
			 new StringBuffer()
              .append("\n ----- loadQuery / vecArg size = ")
              .append(vecArg.size())
              .toString());
			 for( int i=0; i<vecArg.size(); i++)
        	 	System.out.println(
            	 new StringBuffer()
              	.append("\t vecArg[")
              	.append(i)
              	.append("] = ")
              	.append( vecArg.elementAt(i).toString() )
              	.toString());
        }
		hashTableQuery.put("_line",vecArg);
		return hashTableQuery;
	}

	/**
	 * Lets the user pick a file and returns its name and whole text under FileName and Data. It
	 * returns null when the dialog is cancelled, and a table without entries when the extension is
	 * not qry.
	 */
	private Hashtable loadFromFile(Frame fl){

		String extension = null;
		Hashtable hFile = null;

		String filePath2PldPbl = "";
		FileDialog fd = new FileDialog(fl, "Query Load", FileDialog.LOAD);
		fd.show();
		String fileName = fd.getFile();
		if(fileName != null && fileName.length() > 0){
			hFile = new Hashtable();
			extension = fileName!=null?fileName.substring(fileName.lastIndexOf(".")+1):"none";
			if(extension.equals("qry")){
					try {
						FileInputStream in =
								new FileInputStream(fd.getDirectory() + fd.getFile());
						// The text is gathered in chunks the size that available reported at open
						// time.
						int len = in.available();

						int read_bytes = len;
						while (read_bytes > 0) {
							byte b[] = new byte[len];
							read_bytes = in.read(b);

							String theNewM = new StringBuffer().append(filePath2PldPbl).append(new String(b)).toString();
							if (read_bytes != -1){
								filePath2PldPbl = new StringBuffer().append(theNewM).toString();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				hFile.put("FileName", fileName);
				hFile.put("Data", filePath2PldPbl);
				queryTrace.println(" loadFromFile / hArgs = " + hFile.toString());
 			} else {
				System.out.println("********** BAD FILE EXTENSION");
			}
		}
		return hFile;
	}

	private Hashtable loadQueryFromFile(String aData){

		Hashtable hQuery = new Hashtable();
		String ENVvalue = null;
		String Typevalue = null;

		// StringTokenizer skips empty lines, so _line holds only the non-empty lines, header
		// first.
		StringTokenizer lineTok = new StringTokenizer(aData,"\n");
		Vector v_line = new Vector();
		while(lineTok.hasMoreTokens())
			v_line.addElement(lineTok.nextToken());

		// The first line gives environment and type as in loadQuery: "...env.type".
		String part1 = (String) v_line.elementAt(0);
		String ENVvalueAll = part1.substring( 0, part1.lastIndexOf(".") );
		ENVvalue = ENVvalueAll.substring( ENVvalueAll.lastIndexOf(".")+1 );
		Typevalue = part1.substring( part1.lastIndexOf(".")+1 );

		hQuery.put("_env", ENVvalue );
		hQuery.put("_type", Typevalue );
		hQuery.put("_line", v_line );
		return hQuery;
	}
	/**
	 * Turns each file line into one element for the engine, and records the element list and the
	 * matched type under _toSearch and _peType.
	 */
	private void DefineQueryFromFile(Hashtable hArgs){

    	hArgs.remove("_toSearch");

		Vector v_qFile = new Vector();

		String selectedLangueKey = (String) hArgs.get("_env");
		// A stored environment other than the two root ones is replaced by the one chosen in the
		// dialog.
		if(!selectedLangueKey.equals("default") && !selectedLangueKey.equals("Static_VPM1"))
 			selectedLangueKey = this.choice_environment.getSelectedItem();

		queryTrace.println("1. Selected Env = "+selectedLangueKey+" instead "+(String) hArgs.get("_env"));

		// The type is matched by name or alias in the chosen environment, or else by its alias in
		// either root environment; with no match refType1 stays null.
		String currentType = (String) hArgs.get("_type");
		PEType refType1 = null;
	 	for (int i=0;i<this.rootTypes.length;i++) {
			if (  (currentType.equals(this.rootTypes[i].getName())) || (currentType.equals(this.rootTypes[i].getAlias(selectedLangueKey))) ) {
			queryTrace.println("type = "+currentType+",  typeName = "+this.rootTypes[i].getName()+",  typeAlias = "+this.rootTypes[i].getAlias(selectedLangueKey));
				refType1=this.rootTypes[i];
				break;
			} else
			if (  (currentType.equals(this.rootTypes[i].getAlias("default"))) || (currentType.equals(this.rootTypes[i].getAlias("Static_VPM1"))) ) {
			queryTrace.println("type = "+currentType+",  typeAlias(default) = "+this.rootTypes[i].getAlias("default")+",  typeAlias(Static_VPM1) = "+this.rootTypes[i].getAlias("Static_VPM1"));
				refType1=this.rootTypes[i];
				break;
			}
		}

		Vector v_line = (Vector) hArgs.get("_line");

		// The file needs at least two lines; the second line, minus its first field, is only
		// traced.
		String rawQuery = (String) v_line.elementAt(1);
		rawQuery = rawQuery.substring( rawQuery.indexOf(";") +1 );

		queryTrace.println (" simpleQuery = "+ rawQuery );
		// every line of the file is sent as it is
		for( int i=0; i<v_line.size(); i++ ){
			String line = (String) v_line.elementAt(i);
	    	// Each line is wrapped in its own pseudo attribute "qryLine-i" with the WithoutFormat
	    	// operator.
	    	PEAttribute attToQuery = new PEAttribute("qryLine-"+i,"",refType1, 0);
			String op = "WithoutFormat";
			String operand = line;
			queryTrace.println(" operator = "+op+", operand = "+operand);
			v_qFile.addElement( new ElementOfQuery(attToQuery, op, operand) );
		}
		hArgs.put("_toSearch",v_qFile);
		hArgs.put("_peType",refType1);
	}
	/**
	 * Runs the elements prepared by DefineQueryFromFile as a paged query from page 0. Load must
	 * have run first, since hQueryFromFile is read directly.
	 */
	private void ExecuteQueryFromFile(){

		Vector v_qTmp = (Vector) this.hQueryFromFile.get("_toSearch");
		ElementOfQuery qList[] = new ElementOfQuery[v_qTmp.size()];
		v_qTmp.copyInto(qList);

		PEType refType = (PEType) this.hQueryFromFile.get("_peType");
		// The stored environment is remapped for the type, then replaced by the environment choice
		// unless it is a root one.
		String envt = toSwitchEnvironment( refType, (String) this.hQueryFromFile.get("_env") );

		// Same rule when running: only root environments from the file are used as they are.
		if(!envt.equals("default") && !envt.equals("Static_VPM1"))
			envt = this.choice_environment.getSelectedItem();
		queryTrace.println("2. Selected Env = "+envt+" instead "+(String)this.hQueryFromFile.get("_env"));
		executeQueryPage(0, qList, refType, envt);
	}

}
