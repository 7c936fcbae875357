/*
 * Modal dialog for building a list of attribute criteria. Each criterion is an attribute, an
 * operator and an operand, shown as one row of a three-column sheet and kept as an ElementOfQuery
 * in a vector at the same index. The constructor builds the widgets and fills the attribute choice
 * from the given names. It then restores the AND/OR choice and, if the stored environment matches,
 * the criteria saved earlier in the DataSettingManager. Ok writes the sheet back to those settings
 * and clears the abort flag, while Cancel or closing the window leaves it set. After the dialog is
 * hidden, callers read getCriterias, hasAborted and getAttributeOperator.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Vector;

public class ExtendedAttributeDialog extends Dialog implements ActionListener,
			ItemListener, WindowListener
{
	Frame						parent;
	/**
	 * Starts true, so any way of leaving the dialog other than Ok reports an abort.
	 */
	boolean						abort = true;
	boolean						isAuthorizedAsHelp = false;

	/**
	 * Maps each name shown in the Attribute choice to the PEAttribute built for it; refilled by
	 * buildAttributeList and read by GetSelectedAttribute.
	 */
	private Hashtable			currentObjectToAttribute = new Hashtable();
	/**
	 * Criteria in sheet-row order: element i describes row i of Result2. Add, Remove, RemoveAll
	 * and preValuate change sheet and vector together so the indices stay aligned.
	 */
	private Vector				v_query_criteria = new Vector(0);
	private String[]			inst_attributes;
	/**
	 * Last value of the AND/OR choice; refreshed on each item change and by getAttributeOperator.
	 */
	private String 				operator_name = "AND";

	/**
	 * Environment written with the saved settings; saved rows are restored only when the stored
	 * value equals this one.
	 */
	private String				env = null;

	Choice				Attribute;
	Choice				Operator;
	TextField			Values1;
	Sheet				Result2;

	Button				Add;
	Button				Remove;
	Button				RemoveAll;
	Choice				att_operator;

	Button				Ok;
	Button				cancel;

	// layout
	GridBagLayout		gridbag2;
	GridBagConstraints	constraints;

	DataSettingManager	dsm = null;

	//strings
	String Str_ok				= PELanguage.getWidgetsString ("OK");
	String Str_cancel			= PELanguage.getWidgetsString ("CANCEL");

	//strings
	String Str_Search_Title		= PELanguage.getWidgetsString ("ExSelection_Title");
	String Str_Search_Choose	= PELanguage.getWidgetsString ("ExSelection_Criteria");
	String Str_Driver			= PELanguage.getWidgetsString ("ExSelection_Driver");
	String Str_Environment		= PELanguage.getWidgetsString ("Environment");
	String Str_Object			= PELanguage.getWidgetsString ("ExSelection_Object");
	String Str_Attribute_Alias	= PELanguage.getWidgetsString ("Attribute_Alias");
	String Str_Operator			= PELanguage.getWidgetsString ("Operator");
	String Str_Operand			= PELanguage.getWidgetsString ("Operand");
	String Str_Add				= PELanguage.getWidgetsString ("Add");
	String Str_Remove			= PELanguage.getWidgetsString ("Remove");
	String Str_Remove_All		= PELanguage.getWidgetsString ("Remove_All");
	String str_Help_1			= "Criterias on the same Type of Objects are connected by a logical AND";
	String str_Help_2			= "Criterias on differents Types of Objects are connected by a logical OR";
	String str_contain			= PELanguage.getWidgetsString ("ExSelection_Contains");
	String str_equal			= PELanguage.getWidgetsString ("ExSelection_Equals");

	public ExtendedAttributeDialog (
		Frame parent, String env, String [] inst_attributes)
	{
		// Modal dialog, so showing it blocks the caller until Ok, Cancel or window close calls
		// setVisible(false).
		super (parent, "", true);
		setTitle(Str_Search_Title);

		this.parent = parent;
		this.inst_attributes = inst_attributes;

		this.env = env;
		
		Ok     = new Button(Str_ok);
		Ok.addActionListener(this);
		Ok.setForeground(Color.black);
		
		cancel = new Button(Str_cancel);
		cancel.addActionListener(this);
		cancel.setForeground(Color.black);
		
		// main layout
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		
		setBackground(PortalColors.getBackground());
		setForeground(Color.white);

		Insets insets = new Insets (5, 5, 5, 5);
		// add criteria panel
		BorderPanel p0 = new BorderPanel();
		p0.setInternalInsets (insets);
		p0.setDALBorder (Str_Search_Choose);

		// criteria panel layout
		gridbag2    = new GridBagLayout();
		
		p0.setLayout(gridbag2);
		constraints = new GridBagConstraints();
		
		// put the extended panel
		Panel pSearch = buildExtendedpanel();
		
		// Runs after buildExtendedpanel because that method creates Operator and the other input
		// widgets; these two display labels are mapped back to "Equals" and "Contains" when a
		// query is built.
		Operator.add(str_equal);
		Operator.add(str_contain);
		
		buildConstraints(constraints,0, 0, 2, 1, 100, 100);
		constraints.insets = new Insets(5, 5, 1, 5 );
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag2.setConstraints(pSearch, constraints);
		p0.add(pSearch);
		
		buildConstraints(constraints,0, 1, 2, 1, 100, 100);
		constraints.insets = new Insets(5, 5, 5, 5 );
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(p0, constraints);
		add(p0);
		
		// add ok & cancel buttons
		Panel p1 = new Panel ();
		FlowLayout layout = new FlowLayout (FlowLayout.LEFT, 10, 10);
		Ok.setSize (cancel.getSize());
		p1.add (Ok);
		p1.add (cancel);
		p1.setLayout (layout);
		buildConstraints(constraints,0, 3, 1, 1, 100,0);
		constraints.insets = new Insets(10, 10, 10, 10 );
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(p1, constraints);
		add(p1);
		
		addWindowListener(this);
		
		// Order matters: the attribute map must be filled before preValuate looks up each restored
		// alias in it to build its ElementOfQuery.
		buildAttributeList ();
		preValuate ();
	}

	/**
	 * Returns the dialog's own vector, so it reflects the criteria at the time the dialog was
	 * closed.
	 */
	public Vector getCriterias ()
	{
		return v_query_criteria;
	}

	public boolean hasAborted ()
	{
		return abort;
	}

	/**
	 * Sets grid cell, span and weights and resets internal padding; fill, anchor and insets keep
	 * their last values, so each caller sets them right after.
	 */
	void buildConstraints(GridBagConstraints gbc,
		int gx, int gy,int gw, int gh, int wx, int wy)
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


	// interface ActionListener
	public void actionPerformed (ActionEvent e)
	{
		// Enter in the value field acts as the Add button
		if (e.getSource() == Values1)
		{
			// 1001 is ActionEvent.ACTION_PERFORMED; only the source is tested below, so the
			// command text is never read for Add.
			e = new ActionEvent (Add, 1001, "toto");
		}

		if (e.getSource()==cancel)
		{
			abort = true;
			setVisible(false);
		}

		else if (e.getSource()==Ok)
		{
			abort = false;
			saveValues ();
			setVisible (false);
		}
		else if (e.getSource()==Add)
		{
			Object values = null;
			String s = Values1.getText();
			// An empty operand or no selected attribute adds nothing.
			if (s != null && s.length() != 0 && Attribute.getSelectedItem() != null)
			{
				String str = Operator.getSelectedItem ();
				String logical_operator = "";
				// Maps the displayed label to the query word, e.g. the str_equal label gives
				// "Equals"; a label matching neither leaves "".
				if (str.equals(str_contain))
					logical_operator = "Contains";
				if (str.equals(str_equal))
					logical_operator = "Equals";

				ElementOfQuery query = new ElementOfQuery(
					GetSelectedAttribute(Attribute.getSelectedItem()),
					logical_operator, s);

				v_query_criteria.addElement(query);


				// The row count taken before addRow is the new row's index, e.g. two existing rows
				// give row 2, the same index the new vector element just took.
				int nb_row = Result2.getNumRow ();
				Result2.addRow();

				CellString cs0 = new CellString (Attribute.getSelectedItem());
				Result2.setCell (0, nb_row, cs0);
				CellString cs1 = new CellString (Operator.getSelectedItem());
				Result2.setCell (1, nb_row, cs1);
				CellString cs2 = new CellString(s);
				Result2.setCell (2, nb_row, cs2);

				Result2.preferredLayout();
				Result2.refresh();
			}
		}
		else if (e.getSource()==Remove)
		{
			// get row index
			int nb_row = -1;
			// Uses the clicked row; with no click the index stays -1 and nothing is removed. The
			// bound is checked against the vector so both lists shrink at the same index.
			Point p = Result2.getClick ();
			if (p != null)
				nb_row = p.y;

			if (nb_row >= 0 && nb_row < v_query_criteria.size())
			{
				Result2.deleteRow (nb_row);
				Result2.preferredLayout();
				Result2.refresh();

				v_query_criteria.removeElementAt (nb_row);
			}
		}
		else if (e.getSource() == Result2 &&
			"Selection2".equals(e.getActionCommand()))
		{
			// get row index
			int nb_row = 0;
			Point p = Result2.getClick ();
			// The clicked row is copied into the input fields so it can be edited and added again;
			// selectCriteria rejects indices outside the sheet.
			nb_row = p.y;

			// update the sheet
			System.out.println ("Cur selection=" + nb_row);
			selectCriteria (nb_row);
		}
		else if (e.getSource()==RemoveAll)
		{
			Result2.removeAllRows();
			Result2.preferredLayout();
			Result2.refresh();

			v_query_criteria.removeAllElements ();
		}
	}

	/**
	 * Hashtable lookup by displayed name; a name not in the map gives null.
	 */
	private PEAttribute GetSelectedAttribute(String attribute_name)
	{
		return ((PEAttribute)currentObjectToAttribute.get(attribute_name));
	}

	private void selectCriteria (int nb_row)
	{
		// update the input fields from the selected row
		int nb_rows = Result2.getNumRow ();
		// Rejects a negative index, an empty sheet and any index past the last row, e.g. with 3
		// rows only 0 to 2 pass.
		if (nb_row < 0 || nb_rows <= 0 || nb_row > nb_rows - 1)
			return;

		String AttAlias = ((CellString) Result2.getCell (0, nb_row)).getText ();
		String Operator = ((CellString) Result2.getCell (1, nb_row)).getText ();
		String Operand  = ((CellString) Result2.getCell (2, nb_row)).getText ();

		System.out.println ("AttAlias = " + AttAlias);
		System.out.println ("Operator = " + Operator);
		System.out.println ("Operand  = " + Operand);

		// Selects by the stored cell texts, so the operator cell must hold one of the labels added
		// to the Operator choice for the selection to match.
		this.Attribute.select (AttAlias);
		this.Operator.select (Operator);
		this.Values1.setText (Operand);
	}

	private void buildAttributeList()
	{
		// construct combo list
		Attribute.removeAll();
		// Both are cleared together so the choice and the map hold exactly the current names.
		currentObjectToAttribute.clear();

		if (inst_attributes != null && inst_attributes.length > 0)
		{
			PEAttribute []atts = new PEAttribute [inst_attributes.length];
			for (int i = 0; i < atts.length; i++)
			{
				// Each name is passed as the first two constructor arguments, with null and 0 for
				// the rest.
				atts[i] = new PEAttribute (inst_attributes [i],
					inst_attributes [i], null,
					0);

				Attribute.add(inst_attributes [i]);
				currentObjectToAttribute.put (inst_attributes [i], atts[i]);
			}
		}
	}

	//interface ItemListener
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource () == att_operator)
		{
			// Attribute also reports item events here, but only att_operator changes are recorded.
			operator_name = att_operator.getSelectedItem ();
			System.out.println ("operator_name=" + operator_name);
		}
	}

	public String getAttributeOperator ()
	{
		// Reads the choice directly instead of trusting the cached value, then refreshes the
		// cache.
		operator_name = att_operator.getSelectedItem ();
		return operator_name;
	}

	public boolean getCancel()
	{
		return abort;
	}

	public Insets getInsets()
	{
		// Fixed margin between the dialog border and its content: 25 at top and bottom, 15 at the
		// sides.
		return new Insets (25,15,25,15);
	}

	// interface WindowListener

	public void windowOpened     (WindowEvent e)
	{
	}

	/**
	 * Closing the window is treated exactly like Cancel.
	 */
	public void windowClosing    (WindowEvent e)
	{
		abort = true;
		setVisible(false);
	}

	public void windowClosed     (WindowEvent e)
	{
	}

	public void windowIconified  (WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated  (WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	// private methods
	private Panel getCradPanel (Component c)
	{
		// Puts the component in the top cell of a two-row grid with an empty label below, so it
		// gets half the cell height.
		Panel tmp = new Panel ();
		tmp.setLayout (new GridLayout(2, 1));
		tmp.add (c);
		tmp.add (new Label (""));
		return tmp;
	}

	// criteria editing panel
	private Panel buildExtendedpanel()
	{
		Insets insets = new Insets(5, 5, 5, 5);
		Panel panel1 = new Panel();
		panel1.setLayout (new BorderLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// attribute choice
		Attribute = new Choice();
		Attribute.setForeground(Color.black);
		Attribute.addItemListener(this);


		// operator choice
		Operator = new Choice();
		Operator.setForeground(Color.black);

		//values
		Values1 = new TextField (10);
		Values1.addActionListener (this);
		Values1.setForeground (Color.black);
		Values1.setBackground (Color.white);

		// attribute, operator and value input row
		GridLayout layout = new GridLayout(1, 3);
		Panel p = new Panel ();
		p.add (getCradPanel (Attribute));
		p.add (getCradPanel (Operator));
		p.add (getCradPanel (Values1));
		p.setLayout (layout);

		// Three columns: alias, operator label, operand. selectCriteria, preValuate and saveValues
		// address them by index 0, 1 and 2. Single selection, and its events reach
		// actionPerformed.
		Result2 = new Sheet(0,0);
		Result2.setMultiSelect(false);
		Result2.unsetModeLight();
		Result2.setGridFormat(0);
		Result2.setSelectionMode(1);
		Result2.setLineTitleVisible(false);
		Result2.addActionListener(this);
		Result2.addColumn();
		Result2.getTitleColumn(0).setText(Str_Attribute_Alias);
		Result2.addColumn();
		Result2.getTitleColumn(1).setText(Str_Operator);
		Result2.addColumn();
		Result2.getTitleColumn(2).setText(Str_Operand);

		Add = new Button (Str_Add);
		Add.setForeground(Color.black);
		Add.addActionListener(this);
		Remove = new Button (Str_Remove);
		Remove.addActionListener(this);
		Remove.setForeground(Color.black);
		RemoveAll = new Button(Str_Remove_All);
		RemoveAll.addActionListener(this);
		RemoveAll.setForeground(Color.black);


		// add/remove buttons
		Panel button = new Panel ();
		FlowLayout flowlayout = new FlowLayout(FlowLayout.RIGHT, 10, 10);
		button.add(Add);
		button.add(Remove);
		button.add(RemoveAll);
		button.setLayout(flowlayout);

		// attribute operator
		Panel operator = new Panel ();
		FlowLayout l_operator = new FlowLayout (FlowLayout.RIGHT, 10, 10);
		// Offers only "AND" and "OR", the two values preValuate accepts from the settings.
		att_operator = new Choice();
		att_operator.setForeground(Color.black);
		att_operator.addItemListener(this);
		att_operator.add ("AND");
		att_operator.add ("OR");

		operator.add (new Label ("Attribute operator: "));
		operator.add (att_operator);
		operator.setLayout (l_operator);

		// button + operator
		Panel panel2 = new Panel ();
		GridBagLayout gridbag1 = new GridBagLayout();
		panel2.setLayout(gridbag1);

		buildConstraints(constraints,0, 0, 1, 1, 100,0);
		constraints.insets = new Insets(10, 10, 10, 10 );
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		gridbag1.setConstraints(operator, constraints);
		panel2.add(operator);

		buildConstraints(constraints,1, 0, 1, 1, 100,0);
		constraints.insets = new Insets(10, 10, 10, 10 );
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag1.setConstraints(button, constraints);
		panel2.add(button);

		panel1.add ("North", p);
		panel1.add ("Center", Result2);
		panel1.add ("South", panel2);

		return panel1;
	}

	// fill dialog with saved settings
	private void preValuate ()
	{
		// The settings manager is fetched once from the global directory; saveValues reuses it or
		// fetches it the same way.
		if (dsm == null)
			dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

		// Keys are this prefix plus a suffix, and row keys insert the row index, e.g. row 0's
		// alias is prefix + "0.AttAlias". saveValues builds identical keys, so both methods must
		// change together.
		String RootVariable = "EnoviaVPM.InstanceAttributeQuery.Criteria.";

		// Determine the And/Or Operator
		String operator = dsm.get (RootVariable+".AttributeOperator");

		// operator
		if (operator == null ||
			(operator.equals("AND") == false && operator.equals("OR") == false))
			return;

		// select and op
		att_operator.select (operator);

		// saved environment
		String _env = dsm.get (RootVariable+".Env");

		// if different -> discard
		if (_env == null || !_env.equals(env))
			return;

		int i = 0;

		// number of saved criteria
		String lorg = dsm.get (RootVariable+".Count");

		// A missing or empty count restores no rows; the AND/OR selection made above stays.
		if (lorg == null || lorg.length() == 0)
			return;

		int nbrow = 0;
		try
		{
			// A count that is not an integer is logged and treated as zero rows.
			nbrow = (new Integer (lorg)).intValue ();
		}
		catch (Exception e)
		{
			System.out.println ("Not able to get " +
				"EnoviaVPM.ExtendedSelection.Criteria.Count");
			e.printStackTrace ();
			nbrow = 0;
		}
		System.out.println ("nbrow=" + nbrow);

		// Rows are appended in saved order, so row i is written at index i and gets an
		// ElementOfQuery built the same way as in the Add branch.
		for (i = 0; i < nbrow; i++)
		{
			String AttAlias = dsm.get (RootVariable+i+".AttAlias");
			String Operator = dsm.get (RootVariable+i+".Operator");
			String Operand  = dsm.get (RootVariable+i+".Operand");

			String criteria = new String (AttAlias+":"+Operator+":"+Operand);
			System.out.println ("Criteria=" + criteria);

			Result2.addRow();

			CellString cs0 = new CellString (AttAlias);
			Result2.setCell (0, i, cs0);
			CellString cs1 = new CellString (Operator);
			Result2.setCell (1, i, cs1);
			CellString cs2 = new CellString (Operand);
			Result2.setCell (2, i, cs2);

			// add in criteria
			String str = Operator;
			String logical_operator = "";
			if (str.equals(str_contain))
				logical_operator = "Contains";
			if (str.equals(str_equal))
				logical_operator = "Equals";

			ElementOfQuery query = new ElementOfQuery(
				GetSelectedAttribute(AttAlias),
				logical_operator, Operand);

			v_query_criteria.addElement(query);
		}

		Result2.preferredLayout();
		Result2.refresh();

		// Loads the last restored row into the input fields, e.g. 3 rows select row 2.
		if (nbrow > 0)
		{
			selectCriteria (nbrow - 1);
		}
	}

	private void saveValues()
	{
		if (dsm == null)
			dsm = (DataSettingManager)DataGlobalDirectoryServer.
				get("DataSettingManager");

		String RootVariable = "EnoviaVPM.InstanceAttributeQuery.Criteria.";

		// update environment
		dsm.set (RootVariable+".Env", env);

		// Save the And/Or Operator
		String operator = att_operator.getSelectedItem();
		// Saved so preValuate can restore the choice; it restores nothing when this value is not
		// "AND" or "OR".
		dsm.set (RootVariable+".AttributeOperator", operator);

		// row number
		int nb_rows = Result2.getNumRow ();
		// Only Count rows are read back, so row keys above it from an earlier, longer save are
		// ignored.
		dsm.set (RootVariable+".Count", new Integer (nb_rows).toString());

		for (int nb_row = 0; nb_row < nb_rows; nb_row++)
		{
			CellString cs0 = (CellString) Result2.getCell (0, nb_row);
			CellString cs1 = (CellString) Result2.getCell (1, nb_row);
			CellString cs2 = (CellString) Result2.getCell (2, nb_row);

			String criteria = new String (cs0.getText()+":"+
				cs1.getText()+":"+cs2.getText());
			System.out.println ("Criteria=" + criteria);

			// add in criteria
			dsm.set (RootVariable+nb_row+".AttAlias",cs0.getText());
			dsm.set (RootVariable+nb_row+".Operator",cs1.getText());
			dsm.set (RootVariable+nb_row+".Operand",cs2.getText());
		}
	}
}
