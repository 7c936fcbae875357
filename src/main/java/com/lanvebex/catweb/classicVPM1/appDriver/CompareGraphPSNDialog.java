/*
 * Compares one part supply network graph with a second graph, or with a base when only one is
 * given, and shows the result as a colored tree in a non-modal AWT dialog. The constructors store
 * the graph leaves and identifiers, then build the layout and show the dialog. Pressing Compare
 * runs createView: it sends a "CompareGraph" command through the PAM service with the chosen
 * depth, parses the delimited reply into VPMCompareTreeNode objects linked by parent number, and
 * hands the root to the VPMTreeGraph. After that first run, the _done flag lets the difference
 * buttons, tree clicks and the first/second tree checkboxes copy matching leaves into the assembly
 * tree selection through vpmTreeServices. The depth choice only updates _depth, which takes effect
 * on the next Compare.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmcomparegraph.VPMCompareTreeNode;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeGraph;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeListener;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class defining the Part Supply Network comparison dialog window.
 */


class CompareGraphPSNDialog extends Dialog implements ActionListener, VPMTreeListener, ItemListener, WindowListener
{	
	/**
	 * Logger with the tag "CompareGraph", shared by all instances; decoding, selection and event
	 * handling write their progress to it.
	 */
	private static Trace trace = Trace.getInstance("CompareGraph");

	Frame _parent;

	/** Buttons */
	private ImageButton PrintPSN = null;
	private Color _backGroundColor = PortalColors.getColor("Dialog.Background");

	/** Names of the legend and buttons */
	private String b_Same = VPM1CompareTreeLanguage.getWidgetsString("b_same");
	private String b_Added = VPM1CompareTreeLanguage.getWidgetsString("b_added");
	private String b_Deleted = VPM1CompareTreeLanguage.getWidgetsString("b_deleted");
	private String b_Moved = VPM1CompareTreeLanguage.getWidgetsString("b_moved");
	private String b_Replaced = VPM1CompareTreeLanguage.getWidgetsString("b_replaced");
	private String b_Versioned = VPM1CompareTreeLanguage.getWidgetsString("b_versioned");
	private String b_Attribute  = VPM1CompareTreeLanguage.getWidgetsString("b_attribute");
	private String b_Quit = VPM1CompareTreeLanguage.getWidgetsString("b_quit");
	private String b_Compare = VPM1CompareTreeLanguage.getWidgetsString("b_compare");
	private String b_AllDiffs = VPM1CompareTreeLanguage.getWidgetsString("b_AllDiffs");
	private String b_SpecDiffs = VPM1CompareTreeLanguage.getWidgetsString("b_SpecDiffs");
	private String b_printPSN = VPM1CompareTreeLanguage.getWidgetsString("b_Print");
	/**
	 * l_allLevels is both the last entry of the depth choice and the string itemStateChanged
	 * compares against to detect "all levels", so the two must stay the same value.
	 */
	private String l_comparisonDepth = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonDepth");
	private String l_allLevels = VPM1CompareTreeLanguage.getWidgetsString("l_allLevels");
	private String l_highlightIn = VPM1CompareTreeLanguage.getWidgetsString("l_highlightIn");
	private String l_firstTree = VPM1CompareTreeLanguage.getWidgetsString("l_firstTree");
	private String l_secondTree = VPM1CompareTreeLanguage.getWidgetsString("l_secondTree");

	/** Buttons */
	CATOvalButton quitButton;
	/**
	 * compareButton and quitButton always exist; allDiffButton is created in both layouts, while
	 * specDiffButton is only created when a second graph was given and stays null otherwise.
	 */
	CATOvalButton compareButton;
	CATOvalButton allDiffButton = null;
	CATOvalButton specDiffButton = null;

	/** Checkboxes */
	private Checkbox _checkboxFirstTree;
	/**
	 * Both checkboxes exist only in two-graph mode; itemStateChanged compares the event source
	 * against them, so in single-graph mode those branches never match.
	 */
	private Checkbox _checkboxSecondTree;
	private CheckboxGroup _cbg;

	/** Panel */
	private ScrollPane _treePanel = null;

	/** Tree graph */
	private VPMTreeGraph _treeGraph = null;
	
	/** Choice */
	private Choice _listDepth = null;

	/** parameters  */
	private PELeaf _PELeafFirstGraph;
	/**
	 * Null when the single-graph constructor is used; commonConstructor tests this field to choose
	 * between the single-graph and two-graph layouts.
	 */
	private PELeaf _PELeafSecondGraph;
	/**
	 * Set at the start of createView and never reset; select and highlightInTree are gated on it
	 * because they read the maps that only decodeResult fills.
	 */
	private boolean _done = false;
	/**
	 * Either 1 or 2; decides which graph's root leaf and which link array (first or second) are
	 * used when mapping compare nodes back to assembly leaves.
	 */
	private int _activeTree = 1;
	private String _graphId1 = null;
	private String _graphId2 = null;
	/**
	 * Rebuilt by each decodeResult: node numbers as strings ordered by number, a map from father
	 * number to its list of child numbers, and a map from number to the compare node.
	 */
	private Vector _listOfNumbers;
	private Hashtable _listOfChildren;	
	private Hashtable _listOfCompareTreeNodes;
	/**
	 * Default of 5 matches the entry preselected in the depth choice; the "all levels" entry sets
	 * it to 1024.
	 */
	private int _depth = 5;	
	/**
	 * Icon location taken from the first graph's leaf in createView and passed to every compare
	 * node built by decodeResult.
	 */
	private String _iconLoc;	

	/*******************************************************************************************************************************************/	
	CompareGraphPSNDialog(Frame parent, String title, PELeaf PELeafFirstGraph, PELeaf PELeafSecondGraph, String graphId1, String graphId2)
	{
		// Non-modal dialog with an empty title; commonConstructor sets the real title.
		super(parent,"",false);
		_PELeafFirstGraph = PELeafFirstGraph;
		_PELeafSecondGraph = PELeafSecondGraph;
		_graphId1 = graphId1;
		_graphId2 = graphId2;
		// Must run after the fields above are assigned, because the layout depends on whether
		// _PELeafSecondGraph is null.
		commonConstructor(parent, title);
	}
	
	/*******************************************************************************************************************************************/	
	CompareGraphPSNDialog(Frame parent, String title, PELeaf PELeafFirstGraph, String graphId1)
	{
		// Single-graph form: _PELeafSecondGraph and _graphId2 stay null, so the layout offers only
		// the all-differences button and createView compares against "BASE".
		super(parent,"",false);
		_PELeafFirstGraph = PELeafFirstGraph;
		_graphId1 = graphId1;
		commonConstructor(parent, title);
	}

	/**
	 * Constructor metod which defines the buttons, listners, name of buttons.
	 *
	 * @param parent - Parent Frame.
	 * @param title - title of Dialog.
	 */
	
	/*******************************************************************************************************************************************/	
	private void commonConstructor(Frame parent, String title)
	{
		/** Definition of the default dialog position */
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		// Half the screen in each direction, offset by a quarter so it is centered; a 1920x1080
		// screen gives a 960x540 dialog at (480, 270).
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		setSize(screenWidth/2, screenHeight/2);
		setLocation(screenWidth/4, screenHeight/4);
		setTitle(title);
		setBackground(_backGroundColor);

		/** Keep the parent frame */
		_parent = parent;

		/** Definition of the window layout */
		GridBagLayout gc = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every component; GridBagLayout copies it in
		// setConstraints, so later changes don't affect components already placed.
		c.fill = GridBagConstraints.BOTH ;

		/** Window filling */
		/** Row 0: Panel for depth of comparison */
		int iRow = 0;
		Panel depthPanel = new Panel();
		// Row 0 holds the depth selector; rows below depend on the mode chosen next.
		buildConstraints(c,0,iRow,1,1,0,0,2);
		c.anchor = GridBagConstraints.NORTH;
		setLayout(gc);
		gc.setConstraints(depthPanel,c);
		add(depthPanel);
		iRow++;

		/** Row 1: Panel for highlight and differences buttons */
		Panel highlightPanel = null;
		Panel mostlyPanel = null;
		Panel highlightPanel2 = null;
		// Single-graph mode uses one row with only the all-differences button, so the tree panel
		// lands on row 2; two-graph mode uses two rows and the tree panel lands on row 3.
		if(_PELeafSecondGraph == null)
		{
			mostlyPanel = new Panel();
			buildConstraints(c,0,iRow,1,1,0,0,2);
			// The same layout manager is set again; it is the instance already installed, so this
			// changes nothing.
			setLayout(gc);
			gc.setConstraints(mostlyPanel,c);
			add(mostlyPanel);
			iRow++;
			FlowLayout flayout = new FlowLayout();
			flayout.setAlignment(FlowLayout.LEFT);
			mostlyPanel.setLayout(flayout);

			/** Differences filter buttons */			
			allDiffButton = new CATOvalButton(b_AllDiffs,false);
			allDiffButton.addActionListener(this);
			mostlyPanel.add(allDiffButton);
		}
		else
		{
			// Row for the "highlight in" label and the first/second tree checkboxes.
			highlightPanel = new Panel();
			buildConstraints(c,0,iRow,1,1,0,0,2);
			setLayout(gc);
			gc.setConstraints(highlightPanel,c);
			add(highlightPanel);
			iRow++;
			FlowLayout flayout = new FlowLayout();
			flayout.setAlignment(FlowLayout.LEFT);
			highlightPanel.setLayout(flayout);

			/** Highlight in label and check boxes */
			highlightPanel.add(new Label(l_highlightIn));
			_cbg = new CheckboxGroup();
			// The CheckboxGroup makes the two boxes mutually exclusive; the first starts checked
			// to match the initial _activeTree of 1.
			_checkboxFirstTree = new Checkbox(l_firstTree, _cbg, true);
			highlightPanel.add(_checkboxFirstTree);
			_checkboxFirstTree.addItemListener(this);
			_checkboxSecondTree = new Checkbox(l_secondTree, _cbg, false);
			highlightPanel.add(_checkboxSecondTree);
			_checkboxSecondTree.addItemListener(this);

			/** Row 2: Panel for differences buttons */
			highlightPanel2 = new Panel();
			buildConstraints(c,0,iRow,1,1,0,0,2);
			setLayout(gc);
			gc.setConstraints(highlightPanel2,c);
			add(highlightPanel2);
			iRow++;
			FlowLayout flayout2 = new FlowLayout();
			flayout2.setAlignment(FlowLayout.LEFT);
			highlightPanel2.setLayout(flayout2);

			/** Differences filter buttons */			
			allDiffButton = new CATOvalButton(b_AllDiffs,false);
			allDiffButton.addActionListener(this);
			highlightPanel2.add(allDiffButton);
			specDiffButton = new CATOvalButton(b_SpecDiffs,false);
			specDiffButton.addActionListener(this);
			highlightPanel2.add(specDiffButton);
		}

		/** Panel for compare tree graph */
		Panel treePanel = new Panel();
		// The tree panel spans five rows and is the only row with nonzero weights, so it absorbs
		// extra space when the dialog is resized; iRow then skips five rows to place the button
		// panel below it.
		buildConstraints(c,0,iRow,1,5,3,3,2);
		c.anchor = GridBagConstraints.NORTH;
		gc.setConstraints(treePanel,c);
		add(treePanel);
		iRow =iRow + 5;

		/** Panel for compare button */
		Panel buttonPanel = new Panel();
		buildConstraints(c,0,iRow,1,1,0,0,2);
		// Set after buildConstraints, since that method leaves anchor untouched and the earlier
		// NORTH value would otherwise carry over.
		c.anchor = GridBagConstraints.SOUTH;
		gc.setConstraints(buttonPanel,c);
		add(buttonPanel);

		/** Depth of comparison */
		FlowLayout flayout = new FlowLayout();
		flayout.setAlignment(FlowLayout.LEFT);
		depthPanel.setLayout(flayout);
		depthPanel.add(new Label(l_comparisonDepth));		
		_listDepth = new Choice();
		// Fixed depths 1 to 5 plus the localized "all levels" entry; "5" is preselected to agree
		// with the default _depth.
		_listDepth.add("1");
		_listDepth.add("2");
		_listDepth.add("3");
		_listDepth.add("4");
		_listDepth.add("5");		
		_listDepth.add(l_allLevels);
		_listDepth.select("5");
		depthPanel.add(_listDepth);
		_listDepth.addItemListener(this);

		// The scroll pane shows no scrollbars and holds a single child, the tree graph.
		_treePanel = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
		_treePanel.setBackground(PortalColors.getColor("Dialog.BackGround"));
		_treePanel.setForeground(Color.black);
		// treePanel and legendPanel reuse the dialog's GridBagLayout instance; constraints are
		// recorded per component, so the three containers don't clash.
		treePanel.setLayout(gc);
		// Column 0 with weight 1 lets the scroll pane grow, while the legend in column 1 has zero
		// weight and keeps its preferred width.
		buildConstraints(c,0,0,1, 3,1,1,2);
		gc.setConstraints(_treePanel,c);
		treePanel.add(_treePanel);

		/** The tree graph */
		_treeGraph = new VPMTreeGraph();
		_treeGraph.addVPMTreeListener(this);
		_treePanel.add(_treeGraph);

		/** Legend is a table of color&label boxes */
		Panel legendPanel = new Panel();
		// The legend sits to the right of the graph with a padding of 1 on every side.
		buildConstraints(c,1,0,1, 1,0, 0,1);
		gc.setConstraints(legendPanel,c);
		treePanel.add(legendPanel);
		legendPanel.setLayout(gc);

		/** All the color&label boxes are added */
		Panel identicalPanel = CreateColorPanel(b_Same,VPMCompareTreeNode.SAME_COLOR);
		// One swatch per row, rows 0 to 6, each painted in a VPMCompareTreeNode color; select
		// treats any node whose color is not SAME_COLOR as a difference.
		buildConstraints(c,0,0,1,1,0,0,1);
		gc.setConstraints(identicalPanel,c);
		legendPanel.add(identicalPanel);

		Panel addedPanel = CreateColorPanel(b_Added,VPMCompareTreeNode.ADDED_COLOR);
		buildConstraints(c,0,1,1,1,0,0,1);
		gc.setConstraints(addedPanel,c);
		legendPanel.add(addedPanel);

		Panel deletedPanel = CreateColorPanel(b_Deleted,VPMCompareTreeNode.DELETED_COLOR);
		buildConstraints(c,0,2,1,1,0,0,1);
		gc.setConstraints(deletedPanel,c);
		legendPanel.add(deletedPanel);

		Panel movedPanel = CreateColorPanel(b_Moved,VPMCompareTreeNode.MOVED_COLOR);
		buildConstraints(c,0,3,1,1,0,0,1);
		gc.setConstraints(movedPanel,c);
		legendPanel.add(movedPanel);

		Panel replacedPanel = CreateColorPanel(b_Replaced,VPMCompareTreeNode.REPLACED_COLOR);
		buildConstraints(c,0,4,1,1,0,0,1);
		gc.setConstraints(replacedPanel,c);
		legendPanel.add(replacedPanel);

		Panel versionedPanel = CreateColorPanel(b_Versioned,VPMCompareTreeNode.VERSIONED_COLOR);
		buildConstraints(c,0,5,1,1,0,0,1);
		gc.setConstraints(versionedPanel,c);
		legendPanel.add(versionedPanel);

		Panel attributPanel = CreateColorPanel(b_Attribute,VPMCompareTreeNode.ATTRIBUTE_COLOR);
		buildConstraints(c,0,6,1,1,0,0,1);
		gc.setConstraints(attributPanel,c);
		legendPanel.add(attributPanel);
		
		/** Compare and close buttons */
		FlowLayout flayout1 = new FlowLayout();
		flayout1.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(flayout1);

		compareButton = new CATOvalButton(b_Compare,false);
		compareButton.addActionListener(this);
		buttonPanel.add(compareButton);
		quitButton = new CATOvalButton(b_Quit, false);
		quitButton.addActionListener(this);
		buttonPanel.add(quitButton);

		/** Print button */	
		Image printImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1print.gif");
		// The same image is used for both button states; the button is added to the legend panel
		// after the seven swatches.
		PrintPSN = new ImageButton(printImage, printImage, b_printPSN);
		legendPanel.add(PrintPSN);
		PrintPSN.addActionListener(this); 

		// The dialog becomes visible as the last step of construction, so both constructors return
		// a shown dialog with an empty graph until Compare is pressed.
		addWindowListener(this);			
		setVisible(true);
	}

	/**
	 * Runs on each Compare press and recomputes the whole comparison with the current depth and
	 * the stored graph identifiers.
	 */
	public void createView()
	{
		trace.println("createView");
		// Set before the command runs, so it stays true even when the result is empty and the
		// dialog is hidden.
		_done = true;

		/** Get the icon of the root */
		String []iconLoc = vpmTypeServices.getIconLoc(_PELeafFirstGraph);
		// Only the first entry of the returned icon array is used; when it is null, the previous
		// _iconLoc is kept.
		if(iconLoc[0] != null)
		{
			_iconLoc = iconLoc[0];
		}

		/** Run the CompareGraph command */
		Hashtable inputArgs = new Hashtable(4);
		inputArgs.put("_GraphId1",_graphId1);
		// Without a second graph identifier the first graph is compared against "BASE".
		if(_graphId2!=null) inputArgs.put("_GraphId2",_graphId2);
		else inputArgs.put("_GraphId2","BASE");
		inputArgs.put("_CompareType","Links");
		// The depth travels as a decimal string, for example "5", or "1024" for all levels.
		inputArgs.put("_NbLevels",new Integer(_depth).toString());

		Hashtable outputArgs = new Hashtable(1);
		// Pre-seeded with an empty string and read back after the call; if the command leaves it
		// empty, the dialog is hidden instead of drawn.
		outputArgs.put("_Result","");
		String strCATIA = "Static_VPM1";
		vpmPAMServices.getPAM().executeCommand("CompareGraph",strCATIA,inputArgs,outputArgs);

		/** Decode result */
		String result = (String)outputArgs.get("_Result");
		trace.println("result <"+result+">");
		// An empty result hides the dialog with setVisible(false) rather than disposing it, so the
		// object and its fields remain.
		if( result.length() > 0)
		{
			/** Decode the string result */
			VPMCompareTreeNode rootNode = decodeResult(result);
			_treeGraph.createAssembly(rootNode);
			// The graph is added to the scroll pane again after createAssembly, then reframeTree
			// fits the new tree.
			_treePanel.add(_treeGraph);
			_treeGraph.reframeTree();
		}
		else setVisible(false);
	}

	/**
	 * The reply's first character is the field separator and its second the record separator;
	 * records start at index 2, each ends with the record separator, and each holds number, title,
	 * status, link array 1, link array 2 and father, every field ending with the field separator.
	 * With ';' and '|', ";|1;Root;s1;A;B;0;|2;Bolt;s2;;C;1;|" yields node 1 whose father is "0"
	 * and node 2 whose father is "1", and node 1 is returned.
	 */
	private VPMCompareTreeNode decodeResult(String result)
	{
		// All three collections are replaced, so nodes from an earlier comparison are dropped.
		_listOfNumbers = new Vector();
		_listOfChildren = new Hashtable();
		_listOfCompareTreeNodes = new Hashtable();

		String separator_1 = result.substring(0,1);
		String separator_2 = result.substring(1,2);
		
		int currentIndex1 = 2;
		// The loop stops when no further record separator is found, so any text after the last one
		// is ignored.
		int index1 = result.indexOf(separator_2,currentIndex1);
		
		trace.println("index1 " + index1);
		while( index1 != -1)
		{
			trace.println("currentIndex1 " + currentIndex1);
			String currentBox = result.substring(currentIndex1, index1);
			trace.println("currentBox " + currentBox);
			int currentIndex2 = 0;
			int index2 = currentBox.indexOf(separator_1, currentIndex2);
			String number = currentBox.substring(currentIndex2, index2);
			trace.println("number " + number);
			// The number field must be a decimal integer; otherwise the Integer constructor throws
			// NumberFormatException.
			int intNumber = new Integer(number).intValue();
			// Keeps the list ordered by number: arrivals 1, 3, 2 append "1", append "3" (3 > 1),
			// then insert "2" at index 1 (2 is not > 2), giving [1, 2, 3].
			if(intNumber > _listOfNumbers.size())
			{
				_listOfNumbers.addElement(number);
			}
			else
			{
				_listOfNumbers.insertElementAt(number,intNumber - 1);
			}

			currentIndex2 = index2 + 1;
			index2 = currentBox.indexOf(separator_1, currentIndex2);
			String title = currentBox.substring(currentIndex2, index2);
			trace.println("title " + title);

			currentIndex2 = index2 + 1;
			index2 = currentBox.indexOf(separator_1, currentIndex2);
			String status = currentBox.substring(currentIndex2, index2);
			trace.println("status " + status);

			currentIndex2 = index2 + 1;
			index2 = currentBox.indexOf(separator_1, currentIndex2);
			String clinkArray1 = currentBox.substring(currentIndex2, index2);
			trace.println("clinkarray1 " + clinkArray1);

			currentIndex2 = index2 + 1;
			index2 = currentBox.indexOf(separator_1, currentIndex2);
			String clinkArray2 = currentBox.substring(currentIndex2, index2);
			trace.println("clinkarray2 " + clinkArray2);

			// Every node receives the same icon location, taken from the first graph's root.
			VPMCompareTreeNode node = new VPMCompareTreeNode(title,status,clinkArray1,clinkArray2,_iconLoc);
			_listOfCompareTreeNodes.put(number,node);

			currentIndex2 = index2 + 1;
			// The father field must also be terminated by the field separator, or indexOf returns
			// -1 and substring throws.
			String father = currentBox.substring(currentIndex2, currentBox.indexOf(separator_1,currentIndex2));
			trace.println("father " + father);
			// Children are grouped under their father's number in the order their records appear.
			Vector v = (Vector)_listOfChildren.get(father);
			if(v != null)
			{
				v.addElement(number);
			}
			else
			{
				Vector vBrothers = new Vector();
				vBrothers.addElement(number);
				_listOfChildren.put(father, vBrothers);
			}

			// Moves past the record separator to the start of the next record.
			currentIndex1 = index1 + 1;
			index1 = result.indexOf(separator_2,currentIndex1);
			trace.println("index1 " + index1);
		}
		// Linking waits until every record is read, so a child may appear in the reply before its
		// father.
		linkNodes();
		// The root is the node numbered "1"; Hashtable.get yields null if no record has that
		// number.
		return (VPMCompareTreeNode)_listOfCompareTreeNodes.get("1");
	}	

	/**
	 * Traces each node number followed by the numbers of its children, in the order of
	 * _listOfNumbers.
	 */
	private void DumpRelations()
	{
		int nbOcc = _listOfNumbers.size();
		for(int i=0;i<nbOcc;i++)
		{
			String number = (String)_listOfNumbers.elementAt(i);
			trace.println("children of " + number);
			Vector v = (Vector)_listOfChildren.get(number);
			if(v!=null)
			{
				int nbSons = v.size();
				for( int j=0;j<nbSons;j++)
				{	
					String son = (String)v.elementAt(j);
					trace.println(son);
				}
			}
		}
	}

	/**
	 * Visits fathers in number order and attaches their children in record order; a father number
	 * that never appears as a record, such as the root's "0", is never visited, so the root gains
	 * no parent.
	 */
	private void linkNodes()
	{
		int nbOcc = _listOfNumbers.size();
		for(int i=0;i<nbOcc;i++)
		{
			String number = (String)_listOfNumbers.elementAt(i);
			VPMCompareTreeNode currentNode = (VPMCompareTreeNode)_listOfCompareTreeNodes.get(number);
			Vector v = (Vector)_listOfChildren.get(number);
			if(v!=null)
			{
				int nbSons = v.size();
				for( int j=0;j<nbSons;j++)
				{	
					String son = (String)v.elementAt(j);
					currentNode.addChild((VPMCompareTreeNode)_listOfCompareTreeNodes.get(son));
				}
			}
		}
	}

	/**
	 * buildConstraints - this is a general method used to manipulate the grid layout manager.
	 *
	 * @param gbc - GridBagConstraints
	 * @param gx - gridx property
	 * @param gy - gridy property
	 * @param gw - gridwidth property
	 * @param gh - gridheight property
	 * @param wx - weightx property
	 * @param wy - weighty property
	 * @param padding - padding property
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh,
	int wx, int wy, int padding)
	{
		// Resets position, span, weight and internal padding and sets equal insets on all sides,
		// but leaves fill and anchor as the caller last set them.
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.insets = new Insets(padding,padding,padding,padding);
	}

	/**
	 * actionPerformed(ActionEvent evt) metod defines the action on button click.
	 *
	 * @param evt - ActionEvent.
	 */

	/*******************************************************************************************************************************************/	
	public void actionPerformed(ActionEvent evt)
	{
		// Dispatches on which component fired: Quit disposes, Compare recomputes, the two filter
		// buttons select differences, and Print prints the graph.
		if(evt.getSource() == quitButton)
		{
			/** Dispose the Dialog */
			dispose();
		}
		else if(evt.getSource() == compareButton)
		{
			/** Initialize Main Frame */
			createView();
		}
		else if(evt.getSource() == allDiffButton)
		{
			trace.println(" All differences button pressed ");
			// Filtering reads _listOfNumbers, so it is ignored until a comparison has run.
			if(_done) select(false);
		} 
		else if(evt.getSource() == specDiffButton)
		{
			if(specDiffButton != null)
			{
				trace.println(" Specific differences button pressed ");
				if(_done) select(true);
			}			
		} 
		else if(evt.getSource() == PrintPSN)
		{
			// The print job is named after the first graph's leaf.
			if( _PELeafFirstGraph != null)
			{
				String printName = _PELeafFirstGraph.getName();
				_treeGraph.initPrint(printName);
			}
		}
	}

	/**
	* Differecnces filtering: selection of the modified nodes
	*/

	/*******************************************************************************************************************************************/
	private void select(boolean specif)
	{
		/** Select the nodes */
		_treeGraph.reinitSel();
		// Collects every node whose color is not SAME_COLOR; all-differences then selects each of
		// these that has at least one link, while specific differences selects only those with a
		// link in the active tree.
		Vector nodes = new Vector();
		int nbOcc = _listOfNumbers.size();

		/** Analyze the list of the modified nodes */
		for(int i=0;i<nbOcc;i++)
		{
			String number = (String)_listOfNumbers.elementAt(i);
			VPMCompareTreeNode currentNode = (VPMCompareTreeNode)_listOfCompareTreeNodes.get(number);
			if(currentNode.getColorNode()!=VPMCompareTreeNode.SAME_COLOR) nodes.add(currentNode);
		}

		int nbNodes = nodes.size();
		// With no differences it returns here, after the graph selection was cleared but before
		// any repaint or assembly tree selection.
		if(nbNodes == 0) return;

		Vector selectedLeaves = new Vector();
		PELeaf PELeafRoot = null;
		// Leaf lookups are made under the root of whichever graph the checkboxes mark as active.
		if(_activeTree == 1)
		{
			PELeafRoot = vpmTreeServices.getRootNode(_PELeafFirstGraph);
		}
		else if(_activeTree == 2)
		{
			PELeafRoot = vpmTreeServices.getRootNode(_PELeafSecondGraph);
		}
		trace.println(" nb nodes = " + nbNodes);
		trace.println(" active tree = " + _activeTree);
		trace.println(" active root = " + PELeafRoot);

		for(int i=0;i<nbNodes;i++)
		{
			VPMCompareTreeNode currentNode = (VPMCompareTreeNode)nodes.get(i);
			PELeaf PELeafCurrentNode1 = null;
			PELeaf PELeafCurrentNode2 = null;
			String strClinkArray1 = currentNode.getCLinkArray1();
			String strClinkArray2 = currentNode.getCLinkArray2();
			trace.println(" => link array 1 : " + strClinkArray1);
			trace.println(" => link array 2 : " + strClinkArray2);
			// Nodes with both link arrays null or empty can't be mapped to any leaf, so neither
			// filter selects them.
			if((strClinkArray1 == null || strClinkArray1.length() == 0) && (strClinkArray2 == null || strClinkArray2.length() == 0)) continue;

			/** Look up the PDM node */
			if(!specif) _treeGraph.addSelection(currentNode);
			// A node with link array 1 "X" and an empty link array 2, with tree 2 active, is
			// selected in the graph by all-differences but yields no leaf, and is skipped entirely
			// by specific differences.
			if(_activeTree == 1 && strClinkArray1 != null && strClinkArray1.length() != 0)
			{
				trace.println(" find node in gr1 ");
				PELeaf ref = vpmTreeServices.findInstLeaf(PELeafRoot, strClinkArray1);
				if( ref != null ) selectedLeaves.add(ref);
				if(specif==true) _treeGraph.addSelection(currentNode);
			}
			if(_activeTree == 2 && strClinkArray2 != null && strClinkArray2.length() != 0)
			{
				trace.println(" find node in gr2 ");
				PELeaf ref = vpmTreeServices.findInstLeaf(PELeafRoot, strClinkArray2);
				if( ref != null )selectedLeaves.add(ref);
				if(specif==true) _treeGraph.addSelection(currentNode);
			}
		}
		
		/** Redraw the tree */
		_treeGraph.repaint();

		/** Select the corresponding nodes in the assembly tree */
		if(selectedLeaves.size()!=0)
		{
			// vpmTreeServices.selectNodes takes an array, so the collected leaves are copied into
			// one.
			PELeaf []tabLeaf = new PELeaf[selectedLeaves.size()];
			for(int i=0;i<selectedLeaves.size();i++) tabLeaf[i] = (PELeaf)selectedLeaves.get(i);
			vpmTreeServices.selectNodes(tabLeaf);
		}
	}

	/**
	 * Only clicks on compare nodes after a comparison trigger syncing of the graph's current
	 * selection to the assembly tree.
	 */
	public void nodeClicked(VPMTreeEvent vpmtreeevent)
	{
		trace.println("nodeClicked");
		if(vpmtreeevent.getClickedObject() instanceof VPMCompareTreeNode)
		{
			if(_done) highlightInTree();
		}
	}

	/***********************************************************************************************************************************/
	private void highlightInTree()
	{
		/** Highlight in the tree the checked tree */
		PELeaf PELeafRoot = null;
		// Both the root leaf and the "PSNRep" system property, cast to VPMTreeNode, come from the
		// active graph's leaf; the property's label is the reference for nodes with an empty link.
		VPMTreeNode nodeRoot = null;
		if(_activeTree == 1)
		{
			PELeafRoot = vpmTreeServices.getRootNode(_PELeafFirstGraph);
			nodeRoot = (VPMTreeNode) _PELeafFirstGraph.getSystemProperty("PSNRep");
		}
		else if(_activeTree == 2)
		{
			PELeafRoot = vpmTreeServices.getRootNode(_PELeafSecondGraph);
			nodeRoot = (VPMTreeNode) _PELeafSecondGraph.getSystemProperty("PSNRep");
		}
		// Compared against each selected compare node's label when its link array is empty.
		String labelRootNode = nodeRoot.getLabel();

		/** Select the nodes in the checked tree */
		ArrayList selectedCompareNodes = _treeGraph.getSelection();

		// The selection maintained by the tree graph, including the result of a click or a filter
		// button, drives which leaves get selected.
		int selectedNbNodes = selectedCompareNodes.size();
		Vector selectedLeaves = new Vector();
		for(int i=0;i<selectedNbNodes;i++)
		{
			VPMCompareTreeNode currentCompareNode = (VPMCompareTreeNode)selectedCompareNodes.get(i);
			String strClinkArray = null;
			if(_activeTree == 1) strClinkArray = currentCompareNode.getCLinkArray1();
			else if(_activeTree == 2) strClinkArray = currentCompareNode.getCLinkArray2();
			trace.println("strClinkArray="+strClinkArray);

			// The lookup runs before the emptiness test, so with an empty link only a node whose
			// label equals the root's label contributes its leaf.
			PELeaf PELeafCurrentNode = vpmTreeServices.findInstLeaf(PELeafRoot, strClinkArray);

			/* In the case of a node in the base which does not exist in the link graph, the link is not filled in and the label must be considered */
			if(strClinkArray.length() == 0)
			{
				if(currentCompareNode.getLabel().compareTo(labelRootNode) == 0)
				{				
					if( PELeafCurrentNode != null ) selectedLeaves.add(PELeafCurrentNode);
				}
			}
			else
			{
				if( PELeafCurrentNode != null ) selectedLeaves.add(PELeafCurrentNode);
			}
		}

		/** Select the corresponding nodes in the assembly tree */
		if(selectedLeaves.size() != 0)
		{
			// Selects the gathered leaves in the assembly tree in one call; nothing is selected
			// when none were found.
			PELeaf []tabLeaf = new PELeaf[selectedLeaves.size()];
			for(int i=0;i<selectedLeaves.size();i++) tabLeaf[i] = (PELeaf)selectedLeaves.get(i);
			vpmTreeServices.selectNodes(tabLeaf);
		}
	}
	
	/**
	 * Required by VPMTreeListener; preview requests have no effect in this dialog.
	 */
	public void PreviewPathRequested(VPMTreeEvent vpmtreeevent)
	{
	}
	
	/**
	 * Checkbox changes switch the active tree and re-apply the current graph selection to it; a
	 * depth change only stores the new value for the next Compare.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		trace.println("itemStateChanged");
		if(evt.getSource() == _checkboxFirstTree)
		{
			trace.println("active=first");
			_activeTree = 1;
			if(_done) highlightInTree();
		}
		else if(evt.getSource() == _checkboxSecondTree)
		{
			trace.println("active=second");
			_activeTree = 2;
			if(_done) highlightInTree();
		}
		else if(evt.getSource() == _listDepth)
		{
			String strDepth = _listDepth.getSelectedItem();
			trace.println("strDepth "+strDepth);
			// "All levels" becomes a depth of 1024, sent as "_NbLevels" on the next comparison.
			if(strDepth.compareTo(l_allLevels) == 0) _depth = 1024;
			else
			{
				// The remaining entries are "1" to "5", so they always parse as integers.
				_depth = new Integer(strDepth).intValue();
				trace.println("_depth "+ _depth);
			}
		}
	}

	/**
	 * Method for Creating a color bos. which includes the
	 * legend for nodes/links of Compare Graph.
	 */

	/***********************************************************************************************************************************/
	private Panel CreateColorPanel(String strLabel,Color color)
	{
		// The panel background carries the category color while the centered label stays black for
		// contrast.
		Panel panel = new Panel();
		Label label = new Label(strLabel, Label.CENTER);
		label.setForeground(Color.BLACK);
		panel.add(label);
		panel.setBackground(color);
		return panel;
	}
	
	/**
	 * Window Listener methods required for handing the closing of the window.
	 */
	public void windowOpened(WindowEvent e) 
	{		
	}
	
	/***********************************************************************************************************************************/
	public void windowClosing(WindowEvent e)
	{
		// Closing the window only hides the dialog, while the Quit button disposes it.
		setVisible(false);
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
}
