/*
 * Swing panel in which the user picks a comparison root, a primary and a secondary filter, a
 * number of levels or all levels, and a filter-only option. Components are built in the
 * constructor but placed on the panel only when getGUI runs initLayout. Search buttons fill result
 * displays, and the getters read each display's first result, saving the filters and level text in
 * static fields shared by every instance. setRoot calls updateFilters and updateNumlevel to
 * restore those values and to limit the filter types to what the chosen root's type allows.
 * getParametersNode packs the level choice into a node.
 */
package com.lanvebex.enovia.pscompare.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopquery.vdk0query.components.EntitySearchButton;
import com.lanvebex.enovdesktopquery.vdk0query.components.SingleFullEntityResultDisplay;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class PSCompareDialog extends JPanel implements ViewInterface,
																								ItemListener, ActionListener
{
	protected Trace								cmdTrace;

	protected SingleFullEntityResultDisplay	compareRootField;
	protected EntitySearchButton			  	getRootButton;
	protected EntitySearchButton				primFilterButton;
	protected EntitySearchButton				secFilterButton;
	protected SingleFullEntityResultDisplay 	primFilterField;
	protected SingleFullEntityResultDisplay 	secFilterField;
	protected CATJTextField				  	  	numLevelsField;
	protected CATJCheckBox				 	  	allLevelsCheckBox;
	protected CATJCheckBox                  	filterOnlyCheckBox;

	protected GridBagLayout			  		  	layoutManager;

	protected VpmCorbaNode						root;

	/**
	 * Static, so filters picked in one dialog are written back into any later dialog by
	 * updateFilters; the filter getters and actionPerformed set them.
	 */
	private static XNode pfil = null;
	private static XNode secfil = null;
	/**
	 * Holds the last root read by getComparisonRoot; it is public and static, so other classes can
	 * see it.
	 */
	public static XNode rootfil = null;
	
	/**
	 * Holds the last level text read by getNumLevels; it is cleared when All levels is checked,
	 * and updateNumlevel restores it.
	 */
	private static String numLevelVal = null;
	/**
	 * Holds the last level count that getNumLevels parsed successfully; it is -1 until then.
	 */
	public int temp = -1;
	private VpmJTree pcoTree;

	/**
	 * Constructor for the PSCompareDialog object
	 */
	public PSCompareDialog()
	{
		cmdTrace = Trace.getInstance( "PS_Compare_Command" );

		initComponents();
	}

	public Component getGUI()
	{
		initLayout();

		return this;
	}

	/**
	 * This method initializes the various fields used by this dialog.
	 * 
	 */
	protected void initComponents()
	{
		compareRootField = new SingleFullEntityResultDisplay();
		// These are the root entity types the root search button accepts.
		String [] compareRootTypes = new String[]
		{
			"ENOVIA_VPMProductRootClass",
			"ENOVIA_V508GenericComp",
			"ENOVIA_VPMItemInstance"
		};
		getRootButton = new EntitySearchButton( compareRootTypes, compareRootField );

		primFilterField = new SingleFullEntityResultDisplay();
		String [] primFilterTypes = new String[]
		{
			"ENOVIA_VPMProductSpecification",
			"ENOVIA_CFHANDLER",
			"ENOVIA_VPMContext"
		};
		primFilterButton = new EntitySearchButton( primFilterTypes, primFilterField );
		primFilterButton.addActionListener( this);

		secFilterField = new SingleFullEntityResultDisplay();
		// The secondary search button starts with the same filter types as the primary;
		// updateFilters later narrows both together.
		secFilterButton = new EntitySearchButton( primFilterTypes, secFilterField );

		numLevelsField = new CATJTextField();

		secFilterButton.addActionListener( this );

		String allLevelsLabelStr = EnoviaLanguage.PSCompareRB.getString("AllLevels_Label");
		allLevelsCheckBox = new CATJCheckBox( allLevelsLabelStr, true );
		// All levels starts checked, so the level field starts disabled.
		numLevelsField.setEnabled( !allLevelsCheckBox.isSelected() );
		allLevelsCheckBox.addItemListener( this );

		String filterOnlyCheckBoxLabelStr = EnoviaLanguage.PSCompareRB.getString("FilterOnly_Label");
		filterOnlyCheckBox = new CATJCheckBox( filterOnlyCheckBoxLabelStr, false );
		filterOnlyCheckBox.addItemListener( this );
	}

	/**
	 * This method inits the GridBagLayout adding all components on this panel.
	 * 
	 */
	protected void initLayout()
	{
		// Labels go in column 0; fields span columns 1 and 2 with weight 1 so they take extra
		// width; buttons and check boxes go in column 3. Rows 1, 3, 4, 6 and 7 hold the root,
		// primary filter, secondary filter, levels and filter-only.
		layoutManager = new GridBagLayout();
		setLayout( layoutManager );

		addLabel( "ComparisonRoot_Label", 0, 1 );
		addHorizontalComponent( compareRootField, 1, 1, 1, 2, true );
		compareRootField.setBorder( new EtchedBorder() );
		addHorizontalComponent( getRootButton, 3, 1, 0, 1, false );

		addHorizontalComponent( primFilterButton, 3, 3, 0, 1, false );
		addHorizontalComponent( secFilterButton, 3, 4, 0, 1, false );

		addLabel( "PrimaryFilter_Label", 0, 3 );
		addHorizontalComponent( primFilterField, 1, 3, 1, 2, true );
		primFilterField.setBorder( new EtchedBorder() );

		addLabel( "SecondaryFilter_Label", 0, 4 );
		addHorizontalComponent( secFilterField, 1, 4, 1, 2, true );
		secFilterField.setBorder( new EtchedBorder() );

		addLabel( "NumLevels_Label", 0, 6 );
		addHorizontalComponent( numLevelsField, 1, 6, 1, 2, true );
		addHorizontalComponent( allLevelsCheckBox, 3, 6, 0, 1, false );

		addHorizontalComponent( filterOnlyCheckBox, 3, 7, 0, 1, false );
	}

	/**
	 * This method sets the PRC to use in this comparison.
	 * 
	 */
	public void setRoot( VpmCorbaNode root )
	{
		this.root = root;

		setRoot( root.getXNode() );
	}

	/**
	 * Shows the root, narrows the filter search types to those this root's type allows, and
	 * restores remembered filters and levels. revalidate and repaint make Swing lay out and redraw
	 * the changed content.
	 */
	public void setRoot( XNode root )
	{
		compareRootField.setResults( root );
		updateFilters(root); // make sure you set the new filters based on the new PRC

		updateNumlevel(); // restore a previously entered number of levels
		revalidate();
		repaint();
	}

	/**
	 * This method adds a label to the grid.
	 * 
	 */
	private void addLabel( String key, int x, int y )
	{
		cmdTrace.println( "Getting local version of label " + key + ".");

		// The key is looked up in the PSCompare resource bundle; the label gets no extra width and
		// is not stretched.
		String labelText = EnoviaLanguage.PSCompareRB.getString( key );

		cmdTrace.println( "Adding label " + labelText + " to panel.");

		CATJLabel label = new CATJLabel( labelText );

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = x;
		constraints.gridy = y;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.insets = new Insets( 10, 10, 10, 10 );
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;

		layoutManager.setConstraints( label, constraints );

		this.add( label );
	}

	/**
	 * This method add a component at the specified cell in the grid.
	 * 
	 */
	private void addHorizontalComponent( JComponent component, int x, int y, int weightx, int width, boolean fillHoriz )
	{
		cmdTrace.println( "Adding a horizontal component at (" + x + "," + y + ").");

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = x;
		constraints.gridy = y;
		// Callers pass weight 1 with horizontal fill for fields, and weight 0 with no fill for
		// buttons and check boxes.
		constraints.weightx = weightx;
		constraints.weighty = 0;
		constraints.gridwidth = width;
		constraints.gridheight = 1;
		constraints.insets = new Insets( 10, 10, 10, 10 );
		constraints.anchor = GridBagConstraints.WEST;

		if ( fillHoriz )
		{
			constraints.fill = GridBagConstraints.HORIZONTAL;
		}
		else
		{
			constraints.fill = GridBagConstraints.NONE;
		}

		layoutManager.setConstraints( component, constraints );

		this.add( component );
	}

	public VpmCorbaNode getPRC()
	{
	  return this.getComparisonRoot();
	}
	
	/**
	 * The primary display must hold a result, because Vector.firstElement throws
	 * NoSuchElementException on an empty vector. The result is also saved in the shared static for
	 * later dialogs.
	 */
	public VpmCorbaNode getPrimaryCHorPS()
	{
		Vector results = primFilterField.getResults();

		XNode xnode = (XNode) results.firstElement();
		pfil = xnode;

		return new VpmCorbaNode( xnode );
	}

	/**
	 * The same non-empty requirement applies here, and the result is saved to secfil.
	 */
	public VpmCorbaNode getSecondaryCHorPS()
	{
		Vector results = secFilterField.getResults();

		XNode xnode = (XNode) results.firstElement();
		secfil = xnode;		// REFERENCES THE VALUE SHOWN IN NEW COMPARE

		return new VpmCorbaNode( xnode );
	}

	/**
	 * The same non-empty requirement applies, and the root is also recorded in rootfil.
	 */
	public VpmCorbaNode getComparisonRoot()
	{
		Vector results = compareRootField.getResults();

		XNode xnode = (XNode) results.firstElement();
		rootfil = xnode;

		return new VpmCorbaNode( xnode );
	}

	/**
	 * With All levels checked, the node holds allLevels 1 and numParms 0; otherwise it holds
	 * allLevels 0 and the typed count. For example, text 5 gives 5 and unparsable text gives -1;
	 * the int is cast to short, so 70000 would become 4464.
	 */
	public VpmCorbaNode getParametersNode()
	{
	  EnovigatorNode enoviginode;

	  enoviginode = new EnovigatorNode( "PARMS NODE TYPE" );
	  if ( isAllLevels() == true )
	  {
	  	enoviginode.setShortValue("allLevels", (short) 1);
	  	enoviginode.setShortValue("numParms",  (short) 0);
	  }
	  else
	  {
	  	enoviginode.setShortValue("allLevels", (short) 0);
	  	enoviginode.setShortValue("numParms", (short) getNumLevels());
	  }

	  return enoviginode;
	}

	public boolean isAllLevels()
	{
		return allLevelsCheckBox.isSelected();
	}

	/**
	 * Returns -1 when the text is not an integer, such as empty text or "two". The text is stored
	 * in numLevelVal before parsing, so even unparsable text is remembered, and any non-null value
	 * later makes updateNumlevel uncheck All levels; temp changes only on a successful parse.
	 */
	public int getNumLevels()
	{
		int levels = -1;

		try
		{
			String levelString = numLevelsField.getText();
			numLevelVal = levelString;
			levels = Integer.parseInt( levelString );
			temp = levels;
		}
		catch ( Exception e )
		{	}

		return levels;
	}

	// react to "allLevelsCheckBox" and "filterOnlyCheckBox" changes
	public void itemStateChanged( ItemEvent ie )
	{
		Object source = ie.getSource();

		if ( source == allLevelsCheckBox )
		{
			// with all levels selected, the number of levels field is cleared and disabled
			if ( allLevelsCheckBox.isSelected() )
			{
				numLevelsField.setText( "" );

				numLevelsField.setEnabled( false );

				// update global variable numLevelVal
				numLevelVal = null;
			}
			else
			{
				numLevelsField.setEnabled( true );
			}

			numLevelsField.repaint();
		}
		else if ( source == filterOnlyCheckBox )
		{
			// Runs on both check and uncheck of filter-only. The next step flips the enabled state
			// of All levels on each change, which from the starting state (enabled, filter-only
			// unchecked) leaves it disabled exactly while filter-only is checked.
			cmdTrace.println("PSCompareDialog.itemStateChanged");

			// toggle whether the all levels check box can be used
			allLevelsCheckBox.setEnabled(!allLevelsCheckBox.isEnabled());

			if ( filterOnlyCheckBox.isSelected() )
			{
				cmdTrace.println("The filter check box was selected...");

				if ( numLevelsField.isEnabled() )
				{
					numLevelsField.setEnabled(false);
				}
			}
			else
			{
				cmdTrace.println("The filter check box was deselected...");

				// On uncheck, the level field comes back only if All levels is unchecked, for
				// example when All levels was off before filter-only was checked.
				if ( !allLevelsCheckBox.isSelected() )
				{
					numLevelsField.setEnabled(true);
				}
			}
		}
	}

	public void propertyChange( PropertyChangeEvent pce )
	{
	}

	/**
	 * This method updates the proper filter GUI according to the selected root.
	 * 
	 */
	public void updateFilters( XNode pmappNode )
	{
	  String filterNodeType[] = null;
	  // A null root or a product root allows all three filter types; an item instance, or any
	  // other type, allows only ENOVIA_CFHANDLER.
	  if ( pmappNode == null || pmappNode.Type.equals("ENOVIA_VPMProductRootClass") == true )
	  {
		filterNodeType = new String[3];
		filterNodeType[0] = "ENOVIA_VPMProductSpecification";
		filterNodeType[1] = "ENOVIA_CFHANDLER";
		filterNodeType[2] = "ENOVIA_VPMContext";
	  }
	  else if ( pmappNode.Type.equals("ENOVIA_VPMItemInstance") == true )
	  {
	  	filterNodeType = new String[1];
	   	filterNodeType[0] = "ENOVIA_CFHANDLER";
	  }
	  else
	  {
	  	filterNodeType = new String[1];
	    filterNodeType[0] = "ENOVIA_CFHANDLER";
	  }
	  
	  //check for null, reset the filter values
	  if(pfil != null)
		    primFilterField.setResults( pfil );
	  // Shared filters from earlier choices are written back into their displays; a null one
	  // leaves its display as it is.
	  if(secfil != null)
	    secFilterField.setResults( secfil );

	  if ( filterNodeType == null )
	  {
	    return;
	  }

	  // Both search buttons get the same type list, so later searches offer only the types allowed
	  // for this root.
	  primFilterButton.setEntityTypes( filterNodeType );
	  secFilterButton.setEntityTypes( filterNodeType );
	}

	/**
	 * Non-null remembered text means a count was read while All levels was off, so that state is
	 * restored; null leaves the check box and field as they are.
	 */
	public void updateNumlevel()
	{
	  //check if it is a null
	  if(numLevelVal != null)
	  {
		allLevelsCheckBox.setSelected( false );
		numLevelsField.setEnabled( true );
		numLevelsField.setText(  numLevelVal);
	  }
	}

	public boolean filterOnlyIsSelected()
	{
		cmdTrace.println("PSCompareDialog.filterOnlyIsSelected");

		cmdTrace.println("the filter check box is selected = " + filterOnlyCheckBox.isSelected());

		return filterOnlyCheckBox.isSelected();
	}

	/**
	 * After a filter search, the first result of each filter display is saved to the shared
	 * statics, and the filter types are recomputed from the current root's type.
	 */
	public void actionPerformed( ActionEvent e )
	{
	  Object source = e.getSource();
	  if ( source.equals(primFilterButton) == true || source.equals(secFilterButton) == true )
	  {
	    Vector results = primFilterField.getResults();
	    pfil = (XNode) results.firstElement();

	    results = secFilterField.getResults();
	    secfil = (XNode) results.firstElement();

	    updateFilters(this.getComparisonRoot().getXNode() );
	  }
	}
}
