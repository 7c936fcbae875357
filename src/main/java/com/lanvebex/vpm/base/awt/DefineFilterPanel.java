/*
 * Builds a Swing panel where a filter is defined from a value type, an operator and operands, and
 * converts between that choice and filter text. The selected type decides which operator array
 * fills the operator combo and which editor the operand combo uses: either a text field whose
 * document depends on the type, or a button that opens a calendar dialog. Add, Modify and Remove
 * edit the operand list. Every edit, list selection or operator change reruns changeButtonStatus,
 * so the buttons match the operand count the operator needs. getStringRep and getOperator render
 * text, and setFilter parses it back, gated through isOperatorValid by CUR_TYPE.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.DefineFilterUtil;
import com.lanvebex.vpm.base.util.DefineFilterUtilBase;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class DefineFilterPanel extends JPanel {
    /**
     * A class-wide Trace is fetched once at class load under the name Query_Trace.
     */
    static public Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

	/**
	 * Operator labels are read from the VPMQueryRB bundle at class load, so they are localized
	 * display strings. The combos hold these strings, and every equals test in the panel compares
	 * against the localized text, not a fixed code.
	 */
	static public final String BETWEEN = VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.BETWEEN");
	static public final String NOT_BETWEEN =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_BETWEEN");
	static public final String IN = VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.IN");
	static public final String NOT_IN =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_IN");
	static public final String LIKE =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.LIKE");
	static public final String EQUAL =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.EQUAL");
	static public final String END_WITH =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.END_WITH");
	static public final String START_WITH =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.START_WITH");
	static public final String NOT_END_WITH =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_END_WITH");
	static public final String NOT_START_WITH =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_START_WITH");
	static public final String NOT_EQUAL =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_EQUAL");
	static public final String NOT_LIKE =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_LIKE");
	static public final String LESS_THAN =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.LESS_THAN");
	static public final String LESS_OR_EQUAL =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.LESS_OR_EQUAL");
	static public final String GREATER_THAN =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.GREATER_THAN");
	static public final String GREATER_OR_EQUAL =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.GREATER_OR_EQUAL");
	static public final String ENDS =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.ENDS");
	static public final String NOT_ENDS =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT_ENDS");
	static public final String IS_NULL =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.IS_NULL");
	static public final String IS_NOT_NULL =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.IS_NOT_NULL");
	static public final String IS_FALSE =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.IS_FALSE");
	static public final String IS_TRUE =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.IS_TRUE");
	/**
	 * tmpNOT is the bare localized word. NOT adds a trailing space, and that spaced form is the
	 * key getStringRep and getOperator look up in DefineFilterUtil.NormalTable to decide whether
	 * to prefix NOT_CHAR.
	 */
	static public final String tmpNOT =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.NOT");
	static public final String NOT = tmpNOT + " ";
	/**
	 * Type labels are also the items of typeCombo; changeTypeOfFilter compares the selected item
	 * against them to pick the operator set and editor.
	 */
	static public final String STRING =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.STRING");
	static public final String INTEGER =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.INTEGER");
	static public final String FLOAT =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.FLOAT");
	static public final String DATE =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.DATE");
	static public final String BOOLEAN =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.BOOLEAN");

	/**
	 * Fixed operator codes that getOperator accepts alongside the localized labels, so callers may
	 * pass either form; for example "GT" with operand "5" renders as ">5".
	 */
	static public final String VPMNAV_NOTEQUAL="NOTEQ";
	static public final String VPMNAV_NOTLIKE="NOTLIKE";
	static public final String VPMNAV_GREATER_THAN="GT";
	static public final String VPMNAV_GREATER_OR_EQUAL = "GTEQ";
	static public final String VPMNAV_LESS_THAN = "LT";
	static public final String VPMNAV_LESS_OR_EQUAL = "LTEQ";
	static public final String VPMNAV_EQUAL = "EQ";

	/**
	 * WILD_CHAR and NOT_CHAR are static, so setWildChar and setNotChar change the rendering for
	 * every panel instance, not just the one called.
	 */
	private static String WILD_CHAR = "*";
	private static String NOT_CHAR = "<>";
	/**
	 * Localized prefixes for the bracketed list and range forms; getStringRep closes each with
	 * "]", so BETWEEN with operands 1 and 9 renders as BET_REP + "1;9]".
	 */
	public static String BET_REP =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.BET_REP");
	public static String IN_REP =  VpmLanguage.VPMQueryRB.getString(
        "DefineFilterUtilBase.IN_REP");
	/**
	 * Comparison prefixes are placed directly before the single operand, so LESS_OR_EQUAL with
	 * "10" becomes "<=10".
	 */
	private static String LESS_THAN_REP = "<";
	private static String GREATER_THAN_REP = ">";
	private static String GREATER_OR_EQUAL_REP = ">=";
	private static String LESS_OR_EQUAL_REP = "<=";

	/**
	 * UI texts are fixed per instance; strOprnMes is the warning shown by getStringRep when the
	 * operand count does not fit the operator.
	 */
	private final String strChsOptr=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.ChooseOperator");
	private final String strOprnd=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterOperand");
	private final String strAdd=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.Add");
	private final String strDel=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.Remove");
	private final String strList=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.ListOfOperands");
	private final String strMod=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.Modify");
	private final String strOprnMes=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.CheckNumberOfOperands");
	private final String strType=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.FilterType");
	private final String strSelDate=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.SelectDate");
	private final String strNoDate=VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.NoDate");

	/**
	 * Operators here need something other than exactly one operand: a range, a list, two parts, or
	 * none. addOperatorsToCombo appends exactly this array.
	 */
	static public String[] non_unary = {
		BETWEEN, IN, NOT_BETWEEN, NOT_IN, ENDS, NOT_ENDS, IS_NULL, IS_NOT_NULL};

	/**
	 * Operators that take exactly two operands, a lower and upper bound or a start and end part.
	 */
	static public String[] binary = {
		BETWEEN, ENDS, NOT_BETWEEN, NOT_ENDS};

	/**
	 * Per-type operator sets that changeTypeOfFilter loads into optrCombo, in the order shown to
	 * the user. Strings get every operator, floats six, and booleans only EQUAL.
	 */
	static public String[] str_opr = {
		LIKE, EQUAL, END_WITH, START_WITH, LESS_THAN, LESS_OR_EQUAL,
		GREATER_THAN, GREATER_OR_EQUAL, NOT_END_WITH, NOT_START_WITH,
		NOT_EQUAL, NOT_LIKE, BETWEEN, IN, ENDS, NOT_BETWEEN, NOT_IN, NOT_ENDS,
		IS_NULL, IS_NOT_NULL};

	static public String[] int_opr = {
		EQUAL, LESS_THAN, LESS_OR_EQUAL, GREATER_THAN, GREATER_OR_EQUAL,
		NOT_EQUAL, BETWEEN, IN, NOT_BETWEEN, NOT_IN, IS_NULL, IS_NOT_NULL};

	static public String[] flt_opr = {
		LESS_THAN, GREATER_THAN, BETWEEN,  NOT_BETWEEN, IS_NULL, IS_NOT_NULL};
	
	static public String[] dat_opr = {
		EQUAL, LESS_THAN, LESS_OR_EQUAL, BETWEEN, GREATER_THAN, GREATER_OR_EQUAL,
		NOT_EQUAL, IS_NULL, IS_NOT_NULL};

	static public String[] boo_opr = {EQUAL};

	static public String[] filter_type = {
		STRING, INTEGER, FLOAT, DATE, BOOLEAN};

	private JLabel optrLabel;
	private JLabel oprnLabel;
	private JLabel messLabel;
	private JLabel listLabel;
	private JLabel typeLabel;
	private JTextArea messArea;
	private JComboBox optrCombo;
	private JComboBox typeCombo;
	private JComboBox textCombo;
	private JButton addBut;
	private JButton delBut;
	private JButton modBut;
	private JList oprnList;
	private DefaultListModel oprnModel;
	private JScrollPane listScroll;
	private ComboDateEditor dateEditor;
	private ComboTextEditor textEditor;
	/**
	 * These initial documents are replaced in createComboEditors before any listener is attached,
	 * so the listeners end up on the instances created there.
	 */
	private DigitCaseDocument digitDocument = new DigitCaseDocument();
	private FloatCaseDocument floatDocument = new FloatCaseDocument();
	private StringCaseDocument stringDocument = new StringCaseDocument();

  /**
   * Type codes used by setTypeOfFilter and isOperatorValid are 4 integer, 8 float, 1 date, 3
   * boolean and 11 string.
   */
  private int CUR_TYPE = 11; // for default type is String
  /**
   * One instance of each listener is kept in a field so cleanListener can remove the same objects
   * that were registered.
   */
  private ButtonActionListener buttonActionListener = new ButtonActionListener();
  private OprnDocumentListener oprnDocumentListener = new OprnDocumentListener();
  private ComboSelectChanged comboSelectChanged = new ComboSelectChanged();
  private OprndSelectionListener oprndSelectionListener = new OprndSelectionListener();

	/**
	 * The NLS operator table is refreshed first. The components must exist before setTypeOfFilter
	 * touches typeCombo and changeTypeOfFilter touches the combos and editors. changeTypeOfFilter
	 * is called directly because selecting STRING, already the first and selected item of
	 * typeCombo, does not fire an item event.
	 */
	public DefineFilterPanel () {
        DefineFilterUtil.updateDefaultNLSOperator();

        createComboEditors();
        buildPanel();
        setTypeOfFilter(CUR_TYPE);
        changeTypeOfFilter();
	}

	/**
	 * All components share one GridBagConstraints; constraint overwrites position, span and anchor
	 * before each setConstraints call, which stores a copy. Columns 0 to 2 hold type, operator,
	 * message (row 2), operand and the buttons (row 4). Column 3 holds the operand list spanning
	 * rows 1 to 4.
	 */
	private void buildPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		Insets ins = new Insets(5, 5, 5, 5);

		gbc.insets = ins;
		setLayout(gbl);

		typeLabel = new JLabel(strType);
		constraint(gbc, 0, 0, 1, 1, GridBagConstraints.WEST);
		gbl.setConstraints(typeLabel, gbc);
		this.add(typeLabel);
		typeCombo = new JComboBox(filter_type);
        // typeCombo starts disabled; only setTypeOfFilter(-1) enables it so the user can pick the
        // type.
        typeCombo.setEnabled(false);
		// The same ComboSelectChanged instance serves both combos and tells them apart by event
		// source.
		typeCombo.addItemListener(comboSelectChanged);
        typeCombo.setPreferredSize(new Dimension(210,25));
        typeCombo.setMinimumSize(new Dimension(180,25));
		constraint(gbc, 1, 0, 2, 1, GridBagConstraints.WEST);
		gbl.setConstraints(typeCombo, gbc);
		this.add(typeCombo);

		optrLabel = new JLabel(strChsOptr);
		constraint(gbc, 0, 1, 1, 1, GridBagConstraints.WEST);
		gbl.setConstraints(optrLabel, gbc);
		this.add(optrLabel);
		optrCombo = new JComboBox();
		optrCombo.addItemListener(comboSelectChanged);
        optrCombo.setPreferredSize(new Dimension(210,25));
        optrCombo.setMinimumSize(new Dimension(180,25));
		constraint(gbc, 1, 1, 2, 1, GridBagConstraints.WEST);
		gbl.setConstraints(optrCombo, gbc);
		this.add(optrCombo);

		oprnLabel = new JLabel(strOprnd);
		constraint(gbc, 0, 3, 1, 1, GridBagConstraints.WEST);
		gbl.setConstraints(oprnLabel, gbc);
		this.add(oprnLabel);
		textCombo = new JComboBox();
		// Starts editable so typed operands go through the installed editor; setAuthorizedValues
		// switches this off to limit operands to listed values.
		textCombo.setEditable(true);
        textCombo.setPreferredSize(new Dimension(210,25));
        textCombo.setMinimumSize(new Dimension(180,25));
		constraint(gbc, 1, 3, 2, 1, GridBagConstraints.WEST);
		gbl.setConstraints(textCombo, gbc);
		this.add(textCombo);

		addBut = new JButton(strAdd);
		addBut.setEnabled(false);
		// Add uses a mouse listener rather than an action listener: addButtonlistener arms and
		// presses the model itself and calls addButtonClicked on release. All three buttons start
		// disabled until changeButtonStatus enables them.
		addBut.addMouseListener(new addButtonlistener(this));
        addBut.setPreferredSize(new Dimension(80,25));
		constraint(gbc, 0, 4, 1, 1, GridBagConstraints.WEST);
		gbl.setConstraints(addBut, gbc);
		this.add(addBut);
		modBut = new JButton(strMod);
		modBut.setEnabled(false);
		modBut.addActionListener(buttonActionListener);
        modBut.setPreferredSize(new Dimension(80,25));
		constraint(gbc, 1, 4, 1, 1, GridBagConstraints.WEST);
		gbl.setConstraints(modBut, gbc);
		this.add(modBut);
		delBut = new JButton(strDel);
		delBut.setEnabled(false);
		delBut.addActionListener(buttonActionListener);
        delBut.setPreferredSize(new Dimension(80,25));
		constraint(gbc, 2, 4, 1, 1, GridBagConstraints.CENTER);
		gbl.setConstraints(delBut, gbc);
		this.add(delBut);

		messLabel = new JLabel("");
        messLabel.setPreferredSize(new Dimension(350,25));
        messLabel.setMinimumSize(new Dimension(350,25));
		constraint(gbc, 0, 2, 3, 1, GridBagConstraints.WEST);
		gbl.setConstraints(messLabel, gbc);
		this.add(messLabel);

		listLabel = new JLabel(strList);
		constraint(gbc, 3, 0, 1, 1, GridBagConstraints.WEST);
		gbl.setConstraints(listLabel, gbc);
		this.add(listLabel);
		oprnModel = new DefaultListModel();
		oprnList = new JList(oprnModel);
		oprnList.addListSelectionListener(oprndSelectionListener);
		// With single selection, the delete handler sees at most one selected index.
		oprnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listScroll = new JScrollPane(oprnList);
		listScroll.validate();
        listScroll.setPreferredSize(new Dimension(150,150));
        listScroll.setMinimumSize(new Dimension(150,150));
		constraint(gbc, 3, 1, 1, 4, GridBagConstraints.WEST);
		gbl.setConstraints(listScroll, gbc);
		this.add(listScroll);
		validate();
	}
	/**
	 * Both operand editors are built once; changeTypeOfFilter later swaps which document
	 * textEditor shows and which editor textCombo uses. The three documents share
	 * oprnDocumentListener, so typing into whichever is active reruns changeButtonStatus.
	 */
	private void createComboEditors() {
		textEditor = new ComboTextEditor();
		textEditor.setPreferredSize(new Dimension(210,25));
		textEditor.setMinimumSize(new Dimension(180,25));
		     
		digitDocument = new DigitCaseDocument();
		floatDocument = new FloatCaseDocument();
		stringDocument = new StringCaseDocument();

        digitDocument.addDocumentListener(oprnDocumentListener);
        floatDocument.addDocumentListener(oprnDocumentListener);
        stringDocument.addDocumentListener(oprnDocumentListener);

		dateEditor = new ComboDateEditor();
		dateEditor.setPreferredSize(new Dimension(210,25));
		dateEditor.setMinimumSize(new Dimension(180,25));
	}

	// Detaches the listeners registered by this panel.
	public void cleanListener() {
		modBut.removeActionListener(buttonActionListener);
		delBut.removeActionListener(buttonActionListener);
		optrCombo.removeItemListener(comboSelectChanged);
		typeCombo.removeItemListener(comboSelectChanged);
		oprnList.removeListSelectionListener(oprndSelectionListener);
		digitDocument.removeDocumentListener(oprnDocumentListener);
		floatDocument.removeDocumentListener(oprnDocumentListener);
		stringDocument.removeDocumentListener(oprnDocumentListener);
	}

	/**
	 * Writes the static field, so the new wildcard applies to later renderings of all panels.
	 */
	private void setWildChar(String wildChar){
		WILD_CHAR = wildChar;
	}

	private void setNotChar(String notChar) {
		NOT_CHAR = notChar;
	}

	/**
	 * Returns the operand combo to free entry: the operator choice is re-enabled, editing is
	 * switched on, and any help or authorized values are cleared.
	 */
	public void unsetHAndAValues() {
		optrCombo.setEnabled(true);
		textCombo.setEditable(true);
		if (textCombo.getItemCount() > 0)
			textCombo.removeAllItems();
	}
	/**
	 * Adds suggestions while keeping free text entry. Values are appended after existing items, so
	 * calling unsetHAndAValues first replaces them.
	 */
	public void setHelpValues(String [] values) {
		textCombo.setEditable(true);
		for (int i = 0; i < values.length; i++)
			textCombo.addItem(values[i]);
	}
	/**
	 * Limits operands to the given values. The operator is forced to EQUAL and editing is switched
	 * off, so addButtonClicked reads the selected item instead of editor text. optrCombo is not
	 * editable, so for FLOAT, whose list lacks EQUAL, the operator selection stays unchanged.
	 */
	public void setAuthorizedValues(String [] values) {
		optrCombo.setSelectedItem(EQUAL);
		textCombo.setEditable(false);
		for (int i = 0; i < values.length; i++)
			textCombo.addItem(values[i]);
	}
	/**
	 * Maps a type code to a typeCombo selection and CUR_TYPE, then disables the combo. -1 instead
	 * enables it and leaves CUR_TYPE unchanged, and any unlisted code such as 0 falls to STRING
	 * and 11. A changed selection reaches changeTypeOfFilter through the item listener.
	 */
	public void setTypeOfFilter (int type) {
		if (type == -1)
			typeCombo.setEnabled(true);
		else if (type == 4) {
			CUR_TYPE = 4;
			typeCombo.setSelectedItem(INTEGER);
			typeCombo.setEnabled(false);
		} else if (type == 8) {
			CUR_TYPE = 8;
			typeCombo.setSelectedItem(FLOAT);
			typeCombo.setEnabled(false);
		} else if (type == 1) {
			CUR_TYPE = 1;
			typeCombo.setSelectedItem(DATE);
			typeCombo.setEnabled(false);
		}
		else if (type == 3) {
			CUR_TYPE = 3;
			typeCombo.setSelectedItem(BOOLEAN);
			typeCombo.setEnabled(false);
		} else{
			CUR_TYPE = 11;
			typeCombo.setSelectedItem(STRING);
			typeCombo.setEnabled(false);
		}
	}
	/**
	 * Empties the operator combo and refills it from the selected type's array. INTEGER gets the
	 * digit document, FLOAT the float document, DATE the calendar button, and the rest the string
	 * document. Adding the first item into the emptied combo selects it, so setOperator runs for
	 * it, for example LIKE for STRING. Operands already in the list are kept.
	 */
	private void changeTypeOfFilter() {
		int i;
		String str = (String)typeCombo.getSelectedItem();

		if (optrCombo.getItemCount() > 0)
		    optrCombo.removeAllItems();
		if (str.equals(INTEGER)) {
			for (i = 0; i < int_opr.length; ++i)
				optrCombo.addItem(int_opr[i]);
			textEditor.setDocument(digitDocument);
			textCombo.setEditor(textEditor);
		} else if (str.equals(FLOAT)) {
			for (i = 0; i < flt_opr.length; ++i)
				optrCombo.addItem(flt_opr[i]);
			textEditor.setDocument(floatDocument);
			textCombo.setEditor(textEditor);
		} else if (str.equals(DATE)) {
			for (i = 0;i < dat_opr.length;++i)
				optrCombo.addItem(dat_opr[i]);
			textCombo.setEditor(dateEditor);
		} else if (str.equals(BOOLEAN)) {
			for (i = 0; i < boo_opr.length; ++i)
				optrCombo.addItem(boo_opr[i]);
			textEditor.setDocument(stringDocument);
			textCombo.setEditor(textEditor);
		} else {
			for (i = 0; i < str_opr.length; ++i)
				optrCombo.addItem(str_opr[i]);
			textEditor.setDocument(stringDocument);
			textCombo.setEditor(textEditor);
		}
	}

	/**
	 * Appends the non_unary operators after whatever optrCombo already holds, without clearing it.
	 */
	private void addOperatorsToCombo() {
		for (int i = 0; i < non_unary.length; ++i)
			optrCombo.addItem(non_unary[i]);
    }
	
	/**
	 * Checks the operand count against the selected operator. None is valid for IS_NULL and
	 * IS_NOT_NULL, one for unary, two for binary (as DefineFilterUtil classifies them), and one or
	 * more for IN and NOT_IN. Any other combination returns false. IS_NULL with zero operands
	 * passes the second check, and IN with three passes only the last.
	 */
	public boolean getFilterValidStatus() {
        String strOptr = (String) optrCombo.getSelectedItem();
        int nOprn = oprnModel.getSize();
		if (nOprn < 0)
			return false;
		if (nOprn == 0 && (strOptr.equals(IS_NULL) || strOptr.equals(IS_NOT_NULL)))
			return true;
		if (nOprn == 1 && DefineFilterUtil.isOperatorUnary(strOptr))
			return true;
		if (nOprn == 2 && DefineFilterUtil.isOperatorBinary(strOptr))
			return true;
		if (nOprn >= 1 && (strOptr.equals(IN) || strOptr.equals(NOT_IN)))
			return true;
		return false;
	}

	/**
	 * Validates first; on failure it shows the warning dialog and returns "", so callers must
	 * treat an empty string as invalid. With the default wildcard, IN with a, b, c gives IN_REP +
	 * "a;b;c]", ENDS with "ab" and "yz" gives "ab*yz", and LIKE with "x" gives "*x*".
	 */
	public String getStringRep() {
		String result, strOptr;

		strOptr = (String)optrCombo.getSelectedItem();
		if (!getFilterValidStatus()) {
			CATJOvalButtonPane.showMessageDialog(this, strOprnMes, VpmLanguage.VPMInstanceEditorRB.getString("warning_title"), JOptionPane.PLAIN_MESSAGE);
			return "";
		}

		String oprns[] = new String[oprnModel.getSize()];
		for (int i = 0; i < oprnModel.getSize(); ++i)
			oprns[i] = (String)oprnModel.getElementAt(i);
            
		// Each negated operator shares the rendering of its positive form; negation is added only
		// at the end.
		if (strOptr.equals(IN) || strOptr.equals(NOT_IN)) {
			result = IN_REP + oprns[0];
			for (int i = 1; i < oprns.length; ++i){
				result += (";" + oprns[i]);
			}
			result += "]";
		} else if (strOptr.equals(BETWEEN) || strOptr.equals(NOT_BETWEEN))
			result = BET_REP + oprns[0] + ";" + oprns[1] + "]";
		else if (strOptr.equals(ENDS) || strOptr.equals(NOT_ENDS))
			result = oprns[0] + WILD_CHAR + oprns[1];
		else if (strOptr.equals(LIKE) || strOptr.equals(NOT_LIKE))
			result = WILD_CHAR + oprns[0] + WILD_CHAR;
		else if (strOptr.equals(EQUAL) || strOptr.equals(NOT_EQUAL))
			result = oprns[0];
		else if (strOptr.equals(START_WITH) || strOptr.equals(NOT_START_WITH))
			result = oprns[0] + WILD_CHAR;
		else if (strOptr.equals(END_WITH) || strOptr.equals(NOT_END_WITH))
			result = WILD_CHAR + oprns[0];
		else if (strOptr.equals(LESS_THAN))
			result = LESS_THAN_REP + oprns[0];
		else if (strOptr.equals(GREATER_THAN))
			result = GREATER_THAN_REP + oprns[0];
		else if (strOptr.equals(LESS_OR_EQUAL))
			result = LESS_OR_EQUAL_REP + oprns[0];
		else if (strOptr.equals(GREATER_OR_EQUAL))
			result = GREATER_OR_EQUAL_REP + oprns[0];
		else result = strOptr;

		// An operator without a branch, such as IS_NULL, renders as its own localized text. The
		// operator is then normalized through NormalTable, and NOT_CHAR is prefixed when that name
		// starts with the normalized NOT; in that case NOT_EQUAL with "5" becomes "<>5" by
		// default.
		if (DefineFilterUtil.NormalTable.containsKey(strOptr)) {
			strOptr = (String) DefineFilterUtil.NormalTable.get(strOptr);
		}
		if (strOptr.startsWith((String) DefineFilterUtil.NormalTable.get(NOT))) {
			result = NOT_CHAR + result;
		}
		return result;
	}

	/**
	 * Renders an operator given as a localized label or a VPMNAV code, with operands already
	 * joined. IN and BETWEEN wrap the single pre-joined string in their prefix and "]", and ENDS
	 * turns the first ";" into the wildcard, so "ab;yz" becomes "ab*yz". Unlike getStringRep it
	 * shows no dialog and reads only oprns[0].
	 */
	public String getOperator(String strOptr, String[] oprns) {
		String result;

		if (strOptr.equals(IN) || strOptr.equals(NOT_IN)) {
			result = IN_REP + oprns[0];
			result += "]";
		} else if (strOptr.equals(BETWEEN) || strOptr.equals(NOT_BETWEEN))
			result = BET_REP + oprns[0] + "]";
		else if (strOptr.equals(ENDS) || strOptr.equals(NOT_ENDS))
			result = oprns[0].replaceFirst(";", WILD_CHAR);
		else if (strOptr.equals(LIKE) || strOptr.equals(NOT_LIKE) || strOptr.equals(VPMNAV_NOTLIKE)){
			// An empty LIKE operand becomes a single wildcard instead of two adjacent ones.
			if (oprns[0].isEmpty()) {
				result = WILD_CHAR;
			} else {
				result = WILD_CHAR + oprns[0] + WILD_CHAR;
			}
		}else if (strOptr.equals(EQUAL) || strOptr.equals(NOT_EQUAL) || strOptr.equals(VPMNAV_NOTEQUAL) || strOptr.equals(VPMNAV_EQUAL))
			result = oprns[0];
		else if (strOptr.equals(START_WITH) || strOptr.equals(NOT_START_WITH))
			result = oprns[0] + WILD_CHAR;
		else if (strOptr.equals(END_WITH) || strOptr.equals(NOT_END_WITH))
			result = WILD_CHAR + oprns[0];
		else if (strOptr.equals(LESS_THAN) || strOptr.equals(VPMNAV_LESS_THAN))
			result = LESS_THAN_REP + oprns[0];
		else if (strOptr.equals(GREATER_THAN) || strOptr.equals(VPMNAV_GREATER_THAN))
			result = GREATER_THAN_REP + oprns[0];
		else if (strOptr.equals(LESS_OR_EQUAL) ||strOptr.equals(VPMNAV_LESS_OR_EQUAL))
			result = LESS_OR_EQUAL_REP + oprns[0];
		else if (strOptr.equals(GREATER_OR_EQUAL) ||strOptr.equals(VPMNAV_GREATER_OR_EQUAL))
			result = GREATER_OR_EQUAL_REP + oprns[0];
		else result = strOptr;

		// Same negation step as getStringRep; a VPMNAV code with no NormalTable entry is tested as
		// given.
		if (DefineFilterUtil.NormalTable.containsKey(strOptr)) {
			strOptr = (String) DefineFilterUtil.NormalTable.get(strOptr);
		}
		if (strOptr.startsWith((String) DefineFilterUtil.NormalTable.get(NOT))) {
			result = NOT_CHAR + result;
		}
		return result;
	}

	/**
	 * Looks the argument up in NlsTable, falling back to the argument itself, and returns silently
	 * if the result fails isOperatorValid for CUR_TYPE. Otherwise it re-enables the operand
	 * widgets and shows a hint in messLabel that matches how many operands the operator takes.
	 */
	public void setOperator(String nlsOprtr) {
        DefineFilterUtilBase.updateDefaultNLSOperator();
        String strOptr = (String) DefineFilterUtilBase.NlsTable.get(nlsOprtr);

         if(strOptr == null)
            strOptr = nlsOprtr;
            
        if (!isOperatorValid(strOptr))
			return;
		oprnLabel.setEnabled(true);
		textCombo.setEnabled(true);
		if (strOptr.equals(BETWEEN) || strOptr.equals(NOT_BETWEEN))
			messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterLowerAndUpperBounds"));
		else if (strOptr.equals(IN) || strOptr.equals(NOT_IN))
			messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterListOfOperandsOneByOne"));
		else if (strOptr.equals(ENDS) || strOptr.equals(NOT_ENDS))
			messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterTwoOperandsAsStartAndEndString"));
		else if (strOptr.equals(IS_NULL) || strOptr.equals(IS_NOT_NULL)) {
			// Null checks take no operand, so the operand label and combo are disabled.
			messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.OperandIsNotNecessary"));
			oprnLabel.setEnabled(false);
			textCombo.setEnabled(false);
		}
		else if (DefineFilterUtil.isOperatorUnary(strOptr))
			messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.EnterOneOperandForUnaryOperator"));
        else
			messLabel.setText(VpmLanguage.VPMQueryRB.getString("DefineFilterPanel.UnknowOperator"));
		// ComboSelectChanged calls this method on selection, so this line re-enters it only when
		// the selection actually changes. The nested call finds the item already selected, which
		// ends the recursion.
		optrCombo.setSelectedItem(strOptr);
	}
	/**
	 * Replaces the whole operand list and skips empty strings, so ["a", "", "b"] yields two
	 * entries.
	 */
	public void setOperands(String[] oprnds) {
		oprnModel.removeAllElements();
		for (int i = 0; i < oprnds.length; ++i) {
            if(!oprnds[i].equals("")) 
               oprnModel.addElement(oprnds[i]);
        }            
	}

	/**
	 * Dispatches on CUR_TYPE to DefineFilterUtil's test for that type; an unrecognized code
	 * returns false and rejects every operator.
	 */
	private boolean isOperatorValid(String optr) {
        if (CUR_TYPE == 11) 
           return DefineFilterUtil.isStringOperator(optr);
        if (CUR_TYPE == 4) 
           return DefineFilterUtil.isIntegerOperator(optr) ;
        if (CUR_TYPE == 8)
           return DefineFilterUtil.isFloatOperator(optr) ;
        if (CUR_TYPE == 1) 
           return DefineFilterUtil.isDateOperator(optr) ;
        if (CUR_TYPE == 3) 
           return DefineFilterUtil.isBooleanOperator(optr);
        
		return false;
	}

	/**
	 * Parses the operator from the filter text. Only if it is valid for the current type does it
	 * extract operands using the NlsTable form, then set operator, operands and button states in
	 * that order. Text with an invalid operator leaves the panel unchanged.
	 */
	public void setFilter(String attrFilter) {
        String optr = DefineFilterUtil.parseGetOperator(attrFilter);
		if (isOperatorValid(optr)) {
            String res[] = DefineFilterUtil.parseGetOperands
                              (attrFilter,(String) DefineFilterUtil.NlsTable.get(optr));
            setOperator((String) DefineFilterUtil.NlsTable.get(optr));
            setOperands(res);
            changeButtonStatus();
		}
	}

	/**
	 * Recomputes the three buttons. Modify needs a selected operand and free entry, and Remove
	 * needs a selection. Add starts off and stays off, with an early return, when the editable
	 * combo's text is empty. Otherwise the operator decides: always on for IN, on while fewer than
	 * two operands for binary, fewer than one for unary, and off for null checks. Unclassified
	 * operators keep it on.
	 */
	private void changeButtonStatus() {
		String optr = (String) optrCombo.getSelectedItem();

		if ( (oprnList.getSelectedIndex() != -1) &&
             textCombo.isEditable())
			modBut.setEnabled(true);
		else
			modBut.setEnabled(false);
		if (oprnList.getSelectedIndex() != -1)
			delBut.setEnabled(true);
		else
			delBut.setEnabled(false);
		addBut.setEnabled(false);
        
        if (textCombo.isEditable()) {
           // Reads the editor's item, not the combo's selection, because typed text stays in the
           // editor until it is added.
           String str = (String) textCombo.getEditor().getItem();
           if (str.equals("")) {
               return;
           } else {
              addBut.setEnabled(true);
           }
        } else {
           addBut.setEnabled(true);
        }
         
		if (optr.equals(IN) || optr.equals(NOT_IN)) 
			addBut.setEnabled(true);
		else if (DefineFilterUtil.isOperatorBinary(optr)) {
			if (oprnModel.getSize() < 2) 
				addBut.setEnabled(true);
			else
				addBut.setEnabled(false);
		} else if (DefineFilterUtil.isOperatorUnary(optr)) {
			if (oprnModel.getSize() < 1) 
				addBut.setEnabled(true);
			else
				addBut.setEnabled(false);
		} else if (optr.equals(IS_NULL) || optr.equals(IS_NOT_NULL))
			addBut.setEnabled(false);
	}

	/**
	 * Sets only position, span and anchor; insets and any other fields carry over from earlier
	 * calls.
	 */
	private void constraint(GridBagConstraints gbc, int gridx, int gridy,
							int gridwidth, int gridheight, int anchor) {
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.anchor = anchor;
	}
    
    /**
     * Insert and remove on the operand documents rerun changeButtonStatus, so Add follows whether
     * there is text; attribute changes are ignored.
     */
    protected class OprnDocumentListener implements DocumentListener
    {
      public void changedUpdate(DocumentEvent e)
      {
        // Do nothing
      }

      public void insertUpdate(DocumentEvent e)
      {
 
        changeButtonStatus();
      }

      public void removeUpdate(DocumentEvent e)
      {
         changeButtonStatus();
      }
    }

	/**
	 * Handles only Modify and Remove, since Add goes through addButtonlistener. After either one,
	 * the editable editor is cleared and the buttons are recomputed.
	 */
	protected class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == delBut) {
				// Subtracting i shifts each later index past the elements already removed, so
				// selections 1 and 3 remove index 1 and then index 2.
				int oprnSels[] = oprnList.getSelectedIndices();
				for (int i = 0; i < oprnSels.length; ++i)
					oprnModel.removeElementAt(oprnSels[i] - i);
			} else if (e.getSource() == modBut && oprnList.getSelectedIndex() != -1) {
              // With editing off, tmpStr stays "" and the selected operand is replaced by an empty
              // string.
              String tmpStr = "";
              if(textCombo.isEditable()) 
				tmpStr = (String)textCombo.getEditor().getItem();
    		oprnModel.setElementAt(tmpStr, oprnList.getSelectedIndex());
    		// Clearing the selection fires the selection listener, whose changeButtonStatus call
    		// disables Modify and Remove.
    		oprnList.clearSelection();
            }
            
            if (textCombo.isEditable()) 
               textCombo.getEditor().setItem("");

			changeButtonStatus();
		}
	}

	/**
	 * For typeCombo the state change is not checked, so a type switch runs changeTypeOfFilter for
	 * both the deselect and the select event. For optrCombo only SELECTED counts: the operator is
	 * applied, then operands beyond one (unary) or two (binary) are dropped from the end.
	 * Switching from IN with four operands to a binary operator keeps the first two.
	 */
	protected class ComboSelectChanged implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == typeCombo) 
				changeTypeOfFilter();
			else if (e.getSource() == optrCombo) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String optr = (String)optrCombo.getSelectedItem();
					setOperator(optr);
					if (DefineFilterUtil.isOperatorUnary(optr) && oprnModel.getSize() > 1) {
						while (oprnModel.getSize() > 1)
							oprnModel.removeElementAt(1);
						oprnList.clearSelection();
					} else if (DefineFilterUtil.isOperatorBinary(optr) && oprnModel.getSize() > 2) {
						while (oprnModel.getSize() > 2)
							oprnModel.removeElementAt(2);
						oprnList.clearSelection();
					}
					changeButtonStatus();
				}
			}
		}
	}

	/**
	 * Copies the clicked operand into the editor so Modify can change it. When the combo is not
	 * editable, or the selection was cleared and the value is null, only the buttons are updated.
	 */
	protected class OprndSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			String str = (String)oprnList.getSelectedValue();
            if (str != null){
              if (textCombo.isEditable()) 
                 textCombo.getEditor().setItem(str);
            }
			changeButtonStatus();
		}
	}

	/**
	 * Text-field editor for the operand combo; setDocument lets changeTypeOfFilter swap the input
	 * document per type on one field. addDocumentListener attaches to whichever document the field
	 * holds at that moment.
	 */
	protected class ComboTextEditor implements ComboBoxEditor {
		private JTextField editor = new JTextField();

		public ComboTextEditor() {
			// Replaces the field created at declaration with a 15-column one, which is the field
			// every method here uses.
			editor = new JTextField(15);
		}
        
		public void addDocumentListener(DocumentListener listener) {
			editor.getDocument().addDocumentListener(listener);
		}

		public void removeDocumentListener(DocumentListener listener) {
			editor.getDocument().removeDocumentListener(listener);
		}

		 public void setPreferredSize(Dimension size) {
            editor.setPreferredSize(size);
        }

       public void setMinimumSize(Dimension size) {
            editor.setMinimumSize(size);
       }

		public void addActionListener(ActionListener l) {
			editor.addActionListener(l);
		}

		public Component getEditorComponent() {
			return editor;
		}

		public Object getItem() {
			return editor.getText();
		}

		public void removeActionListener(ActionListener l) {
			editor.removeActionListener(l);
		}

		public void selectAll() {
			editor.selectAll();
		}

		/**
		 * null clears the field; any other object is shown through its toString.
		 */
		public void setItem(Object anObject) {
			if (anObject != null)
				editor.setText(anObject.toString());
			else
				editor.setText("");
		}
		
		public void setDocument(Document doc) {
			editor.setDocument(doc);
		}
	}

	/**
	 * Date operand editor. The combo shows a button whose text is the chosen date, and clicking it
	 * opens a dialog with a calendar field. OK stores and formats the date, and No date clears it;
	 * both rerun the panel's changeButtonStatus. getItem returns the button text, so each stored
	 * operand is the formatted date string.
	 */
	protected class ComboDateEditor implements ComboBoxEditor, FocusListener {
    private final boolean withDate = false;
		private Date currentDate;

    private JButton editorComponent;
    private CalendarControl dateChooser;
    
    private CATJCalendarTextField calendarChooser;
    private OKCancelCommandDialog dialog;
    private JButton noDateButton;
    
    private ButtonActionListener buttonActionListener = new ButtonActionListener();

		public ComboDateEditor() {
			editorComponent = new JButton();
			editorComponent.addActionListener(buttonActionListener);
			editorComponent.setMargin(new Insets(0,0,0,0));
			editorComponent.setHorizontalAlignment(JButton.LEFT);
      
      // The dialog is built once per editor and reused on every click.
      buildCalendarDialog();
		}

     protected void finalize() {
          editorComponent.removeActionListener(buttonActionListener);
          dialog.OKButton.removeActionListener(buttonActionListener);
          noDateButton.removeActionListener(buttonActionListener);
     }

    private void buildCalendarDialog(){
              
              // The dialog is parented to CommonSupport's main frame. The calendar starts at the
              // current time, and OK is wired to this editor's own ButtonActionListener, not the
              // panel's.
              dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), strSelDate);
              dialog.OKButton.addActionListener(buttonActionListener);
              JPanel panel = new JPanel();
              panel.setPreferredSize(new Dimension(350, 50));
              panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
              calendarChooser = new CATJCalendarTextField(Calendar.getInstance().getTime());
              calendarChooser.setDateContent(0);
              calendarChooser.setDateStyle(1);
              calendarChooser.addFocusListener(this);
              panel.add(new JLabel(" "));
              panel.add(calendarChooser);
              panel.add(new JLabel(" "));
              dialog.add("Center", panel);
              
              noDateButton = new CATJOvalButton(strNoDate);
              noDateButton.addActionListener(buttonActionListener);
              dialog.addToSouthPanel(noDateButton);
              dialog.validate();
              dialog.centerDialog();
            
    }

	public void focusGained(FocusEvent e) {
		
		
	}

	/**
	 * When the calendar field loses focus, OK is enabled only if calendarChooser.getDate() returns
	 * a non-null date.
	 */
	public void focusLost(FocusEvent e) {
		System.out.println("Inside focusLost");
		if(calendarChooser.getDate()!= null)
		{
			System.out.println("tempdate is not null");
			dialog.OKButton.setEnabled(true);
		}
		else
		{
				System.out.println("tempdate is null");
				dialog.OKButton.setEnabled(false);
		}
		
	}
		/**
		 * Returns the date last confirmed with OK, or null after No date or before any
		 * confirmation; setItem does not change it.
		 */
		public Date getDate() {
			return currentDate;
		}
		
    public void setPreferredSize(Dimension size) {
        editorComponent.setPreferredSize(size);
    }

    public void setMinimumSize(Dimension size) {
        editorComponent.setMinimumSize(size);
    }

		/** Returns the component that should be added to the tree hierarchy for
		  * this editor
		  */
		public Component getEditorComponent() {
			return editorComponent;
		}
		
		public void selectAll() {
		}
		
		/** Add an ActionListener. An action event is generated when the edited
		  * item changes
		  */
		public void addActionListener(ActionListener l) {
       editorComponent.addActionListener(l);
		}
		
		/** Remove an ActionListener.
		  */
		public void removeActionListener(ActionListener l) {
      editorComponent.removeActionListener(l);
		}
		
		/** Return the edited item */
		public Object getItem() {
			return editorComponent.getText();
		}
		
		/** Set the item that should be edited */
		public void setItem(Object anObject) {
			// A string that parses with the shared date format is set in the calendar and
			// reformatted into the button text. A string that does not parse leaves both
			// unchanged, and null clears only the button text.
			if (anObject != null) {
				SimpleDateFormat formater = VpmUtilities.getDateFormatObject();
        Date providedDate = VpmUtilities.parseDate((String)anObject, formater);
        if (providedDate != null) {
          calendarChooser.setDate(providedDate);
          editorComponent.setText(VpmUtilities.formatDate(calendarChooser.getDate(), formater));
        }
			} else {
                editorComponent.setText("");
			}
		}
    
    protected class ButtonActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
        // OK copies the calendar's date into currentDate and the button text, then updates the
        // panel's buttons so Add reacts to the new text.
        if(e.getSource() == dialog.OKButton)
        {
             currentDate = calendarChooser.getDate();
             // Update the editor component.
             editorComponent.setText(VpmUtilities.formatDate(currentDate, VpmUtilities.getDateFormatObject()));
          changeButtonStatus();
        } else if(e.getSource() == noDateButton)
        {
          // No date closes the dialog and clears both the stored date and the text, which turns
          // Add off while the operand combo is editable.
          dialog.closeDialog();
          currentDate = null;
          editorComponent.setText("");
          changeButtonStatus();
        } else if (e.getSource() == editorComponent){
          // Clicking the shown date packs and opens the dialog each time, so its size follows its
          // contents.
          dialog.pack();
          dialog.show();
        }
      }
    }

	}
	/**
	 * Static listener holding its panel explicitly. Pressing arms the Add button's model.
	 * Releasing sets it pressed, passes that state to addButtonClicked, then resets both flags so
	 * the model returns to idle.
	 */
	protected static class addButtonlistener extends MouseAdapter {
		private ButtonModel buttonModel;
		private final DefineFilterPanel panel;

		public addButtonlistener(DefineFilterPanel panel) { this.panel = panel; }

		public void mousePressed(MouseEvent e) {
			if ((buttonModel = panel.addBut.getModel()) != null)
				buttonModel.setArmed(true);
		}

		public void mouseReleased(MouseEvent e) {
			if (buttonModel != null)
				buttonModel.setPressed(true);
			panel.addButtonClicked(buttonModel.isPressed());
			buttonModel.setPressed(false);
			buttonModel.setArmed(false);
		}
	}
	/**
	 * When isPressed is true, it takes the editor text if editable, or the selected item when
	 * limited to authorized values. The value is appended even if it repeats an existing operand,
	 * then the editor is cleared and the buttons recomputed. When false, nothing happens.
	 */
	public void addButtonClicked(boolean isPressed){
		String text;
		if (isPressed) {
			if (textCombo.isEditable())
				text = (String)(textCombo.getEditor().getItem());
			else
				text = (String)(textCombo.getSelectedItem());
			oprnModel.addElement(text);
			if (textCombo.isEditable())
				textCombo.getEditor().setItem("");
			changeButtonStatus();
		}
	}
}
