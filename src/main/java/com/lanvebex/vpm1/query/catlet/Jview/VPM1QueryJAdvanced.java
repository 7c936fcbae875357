/*
 * Builds a query as an ordered stream of attribute conditions joined by AND/OR operator lines, and
 * shows that stream as a list of readable expressions. The attribute combo chooses one
 * VPM1QueryJAttributeView, whose operator and value widgets are swapped into the panel. Add,
 * modify and remove act on _queryStream, and updateExpression then rebuilds the displayed list and
 * the map from list rows to stream indices. Count and submit send COUNT or SUBMIT ActionEvents to
 * the registered action listeners, but only after checkQueryQuality passes, while paste sends a
 * VPM1QueryEvent to the query listeners. setQueryAttributes has to run before setQueryStream,
 * because stream lines are resolved through the attribute table it fills.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class VPM1QueryJAdvanced extends JPanel implements ActionListener, ItemListener 
{

	private Trace							vpmTrace				= Trace.getInstance("VPM1QueryCATlet");
	private Color							backGroundColor			= PortalColors.getColor("Dialog.Background");
	/**
	 * Chain of action listeners built with AWTEventMulticaster, left null while nobody is
	 * registered, so dispatch checks for null.
	 */
	private	ActionListener					actionListeners			= null;
	/**
	 * When null, re-layout after an attribute switch happens inside this panel; otherwise the
	 * given outer container is revalidated.
	 */
	private	Container						containerToUpdate		= null;
	private JPanel							operatorPanel			= new JPanel();
	private JPanel							valuePanel				= new JPanel();
	private JComboBox						attributeChoice			= new JComboBox();
	private	JPanel							attributePanel			= null;
	/**
	 * AWT list of rendered expression rows; row i matches stream index _indexExpression[i], not
	 * stream position i.
	 */
	private	List	 						expressionList			= null;

	private	String							b_advancedCount			= VPM1QueryLanguage.getWidgetsString("b_advancedCount");
	private	String							b_advancedCountDone		= VPM1QueryLanguage.getWidgetsString("b_advancedCountDone");
	private	String							b_advancedSubmit		= VPM1QueryLanguage.getWidgetsString("b_advancedSubmit");
	private	String							b_AND					= VPM1QueryLanguage.getWidgetsString("b_AND");
	private	String							b_OR					= VPM1QueryLanguage.getWidgetsString("b_OR");
	private	String							b_advancedAppendAttr	= VPM1QueryLanguage.getWidgetsString("b_advancedAppendAttr");
	private	String							b_advancedModifyAttr	= VPM1QueryLanguage.getWidgetsString("b_advancedModifyAttr");
	private	String							b_advancedQueryClear	= VPM1QueryLanguage.getWidgetsString("b_advancedQueryClear");
	private	String							b_advancedRemoveAttr	= VPM1QueryLanguage.getWidgetsString("b_advancedRemoveAttr");

	private CATOvalButton 					addAND					= new CATOvalButton(b_AND, false);
	private CATOvalButton 					addOR					= new CATOvalButton(b_OR, false);
	private CATOvalButton 					addAttr					= new CATOvalButton(b_advancedAppendAttr, false);
	private CATOvalButton 					modifyAttr				= new CATOvalButton(b_advancedModifyAttr, false);
	private CATOvalButton 					removeAttr				= new CATOvalButton(b_advancedRemoveAttr, false);
	private CATOvalButton 					clearQuery				= new CATOvalButton(b_advancedQueryClear, false);
	private CATOvalButton 					countButton				= new CATOvalButton(b_advancedCount, false);
	private CATOvalButton 					submitButton			= new CATOvalButton(b_advancedSubmit, false);


	/**
	 * VPM1QueryListener instances, kept free of duplicates by addVPM1QueryListener and snapshotted
	 * before each dispatch.
	 */
	private Vector queryListeners = new Vector();
	

	/**
	* button to paste a copied node
	*/
	private CATOvalButton 					pasteNodeButton			= null;

	/**
	* button to clear all fields
	*/
	private CATOvalButton 					clearDataButton			= null;
	
	private String							b_continueLoading		= VPM1QueryLanguage.getWidgetsString("b_continueLoading");
	private String							b_abortLoading			= VPM1QueryLanguage.getWidgetsString("b_abortLoading"); 

	private String							l_advancedQueryTitle	= VPM1QueryLanguage.getWidgetsString("l_advancedQueryTitle");
	private String							l_advancedRemoveOp		= VPM1QueryLanguage.getWidgetsString("l_advancedRemoveOp");
	private String							l_advancedEditOp		= VPM1QueryLanguage.getWidgetsString("l_advancedEditOp");
	private String							b_paste					= VPM1QueryLanguage.getWidgetsString("b_paste");
	private String							b_clear					= VPM1QueryLanguage.getWidgetsString("b_clear");
	private String							msg_InvalidAttribute	= VPM1QueryLanguage.getMessagesString("msg_InvalidAttribute");

	/**
	 * Action commands put on the events sent to actionListeners, so a listener can tell a count
	 * request from a submit.
	 */
	public String SUBMIT		= "submit-advanced-query";
	public String COUNT			= "count-advanced-query";

	/**
	 * One attribute view per entry of the combo, in the same order, so a combo index is also an
	 * index here.
	 */
	private	Vector					queryAttrViewList			= new Vector();
	/**
	 * Parallel vectors rebuilt by updateExpression: row text and the stream index of each row.
	 */
	private	Vector					_expression					= new Vector();
	private	Vector					_indexExpression			= new Vector();
	/**
	 * Maps "table#name" to its VPM1QueryAttribute so stream lines can be bound to known
	 * attributes.
	 */
	private	Hashtable				_queryAttributesHash		= new Hashtable();
	/**
	 * In cluster mode the clear/paste toolbar is not shown and the combo and expression lookups
	 * use _Name instead of the long name.
	 */
	private	boolean					_cluster					= false;
	
	/**
	 * View whose operator and value widgets are currently displayed; stays null until the first
	 * selectAttribute.
	 */
	private	VPM1QueryJAttributeView	currentAttribute			= null;
	
	/**
	 * The stream holds the query itself; _queryExpression is rebuilt from it on every
	 * updateExpression and is read by removeAttributeAt.
	 */
	private VPM1QueryStream			_queryStream				= new VPM1QueryStream();
	private VPM1QueryExpression		_queryExpression			= null; 


	public VPM1QueryJAdvanced ()
	{
		vpmTrace.println("VPM1QueryJAdvanced::VPM1QueryJAdvanced");
		build();
	}


	public VPM1QueryJAdvanced (boolean cluster)
	{
		vpmTrace.println("VPM1QueryJAdvanced::VPM1QueryJAdvanced (cluster)");
		_cluster = cluster;
		build();
	}


	/**
	 * Lays out four rows in queryRootPanel: toolbar (row 0), attribute combo with operator and
	 * value (row 1), edit and remove buttons (row 2), expression list (row 3). One
	 * GridBagConstraints is reused, and buildConstraints resets position and weights before each
	 * setConstraints call.
	 */
	public void build()
	{
		vpmTrace.println("VPM1QueryJAdvanced::build");

		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		this.setLayout(gridBag);

		JPanel queryRootPanel = new JPanel();
		queryRootPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),l_advancedQueryTitle));
		buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
		gbc.insets = new Insets(1, 1, 1, 1);
		gridBag.setConstraints(queryRootPanel, gbc);
		this.setLayout(gridBag);
		this.add(queryRootPanel);
		// The same GridBagLayout also serves the inner panel; GridBagLayout stores constraints per
		// component, so sharing the instance works.
		queryRootPanel.setLayout(gridBag);


		JPanel clearPastePanel = new JPanel();
		buildConstraints(gbc, 0, 0, 1, 1, 1, 0);
		gridBag.setConstraints(clearPastePanel, gbc);
		// In cluster mode the toolbar is still built and filled, but it is never added, so its
		// buttons are not shown.
		if( ! _cluster )
		queryRootPanel.add(clearPastePanel);
		clearPastePanel.setBackground(backGroundColor);
		clearPastePanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 1, 1 ) );


		//Clear button
		clearDataButton = new CATOvalButton (b_clear, false);
		clearDataButton.addActionListener(this);
		clearPastePanel.add(clearDataButton);

		//Paste button
    	pasteNodeButton = new CATOvalButton (b_paste, false);
		pasteNodeButton.addActionListener(this);
		clearPastePanel.add(pasteNodeButton);

		//count and submit
		clearPastePanel.add(clearQuery);
		clearPastePanel.add(countButton);
		clearPastePanel.add(submitButton);
		countButton.addActionListener(this);
		submitButton.addActionListener(this);

		// == attribute combo and a panel for operator and value ===================================================
		attributePanel = new JPanel ();
		buildConstraints(gbc, 0, 1, 1, 1, 0, 0);
		gridBag.setConstraints(attributePanel, gbc);
		queryRootPanel.add(attributePanel);
		attributePanel.setBackground (backGroundColor);
		attributePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

		attributeChoice.addItemListener(this);
		attributePanel.add(attributeChoice);
		attributePanel.add(operatorPanel);
		attributePanel.add(valuePanel);

		// =============dialog for actions =======================================================================
		JPanel actionPanel = new JPanel ();
		buildConstraints(gbc, 0, 2, 1, 1, 0, 0);
		gridBag.setConstraints(actionPanel, gbc);
		queryRootPanel.add(actionPanel);
		actionPanel.setBackground (backGroundColor);
		actionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

		// == edit panel =========================================================================================
		JPanel editPanel = new JPanel ();
		editPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),l_advancedEditOp));
		editPanel.setLayout(new GridLayout(1, 3, 1, 1));
		actionPanel.add(editPanel);

		editPanel.add(addAttr);
		editPanel.add(modifyAttr);
		editPanel.add(addAND);
		editPanel.add(addOR);

		addAttr.addActionListener(this);
		modifyAttr.addActionListener(this);
		addAND.addActionListener(this);
		addOR.addActionListener(this);
	    addAttr.setBackground (backGroundColor);
		modifyAttr.setBackground (backGroundColor);
		addOR.setBackground (backGroundColor);
		// disabled by default
		modifyAttr.setEnabled(false);
		addAND.setEnabled(false);
		addOR.setEnabled(false);

		// == remove panel =========================================================================================
		JPanel removePanel = new JPanel ();
		removePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),l_advancedRemoveOp));
		removePanel.setLayout(new GridLayout(1, 4, 1, 1));
		actionPanel.add(removePanel);

		removePanel.add(removeAttr);
		removePanel.add(clearQuery);
		removeAttr.addActionListener(this);
		clearQuery.addActionListener(this);
		// disabled by default
		removeAttr.setEnabled(false);
		removeAttr.setBackground (backGroundColor);
		clearQuery.setBackground (backGroundColor);

		// query expression
		expressionList = new List(10);
		buildConstraints(gbc, 0, 3, 1, 1, 0, 0);
		gridBag.setConstraints(expressionList, gbc);
		queryRootPanel.add(expressionList);
		expressionList.addItemListener(this);
	}


	/**
	 * Replaces the selectable attributes, rebuilding the views, the combo items and the
	 * "table#name" table, then shows the first attribute. On null, only the view list is emptied,
	 * and the combo and table keep their old entries.
	 */
	public void setQueryAttributes ( VPM1QueryAttribute[] queryAttributes) 
	{
		vpmTrace.println("VPM1QueryJAdvanced::setQueryAttributes");

		queryAttrViewList.removeAllElements();
		if (queryAttributes == null)
			return;

		int nbAttributes = queryAttributes.length;
		// The old entries are cleared whenever an attribute array arrives, even an empty one.
		if (attributeChoice.getItemCount() != 0)
		{
			_queryAttributesHash.clear();
			attributeChoice.removeAllItems();
		}

		String firstElement = null;
		String longName;
		String key;
		
		for (int i=0; i<nbAttributes; i++) 
		{				
			VPM1QueryJAttributeView a = new VPM1QueryJAttributeView (queryAttributes[i],false);
			queryAttrViewList.addElement(a);

			longName = queryAttributes[i].getLongName();

			// in cluster mode the short name is shown
			if( _cluster )
			{
				// In cluster mode the combo shows _Name, which queryItemSelected also selects by.
				longName = queryAttributes[i]._Name;
			}

			if (i==0)
				firstElement = longName;

			attributeChoice.addItem(longName);			

			// Same key format as checkAttributesForStream, e.g. table "T" and attribute "N" give
			// "T#N".
			key =  queryAttributes[i]._TableName + "#" + queryAttributes[i]._Name;
			_queryAttributesHash.put( key, queryAttributes[i]);
		}

		// For an empty array firstElement stays null and no attribute is shown.
		attributeChoice.setSelectedItem(firstElement);
		attributeChoice.updateUI();

		//first item
		if (nbAttributes != 0)
			selectAttribute(0);
	}
	

	/**
	 * Swaps the chosen view's widgets into the operator and value panels and makes it
	 * currentAttribute. The index must be a valid position in queryAttrViewList, which follows the
	 * combo's order.
	 */
	private void selectAttribute (int index)
	{
		vpmTrace.println("VPM1QueryJAdvanced::selectAttribute");

		VPM1QueryJAttributeView a = (VPM1QueryJAttributeView)queryAttrViewList.elementAt(index);
		if (a == null)
			return;
		// propagate the container to update
		if (containerToUpdate == null)
			a.setContainerToUpdate(this);
		else
			a.setContainerToUpdate(containerToUpdate); 

		operatorPanel.removeAll();
		valuePanel.removeAll();
		// An attribute without query operators has no operator choice to show.
		if (a.operator != null)
			operatorPanel.add(a.operator);
		valuePanel.add(a.attributeValue);
		operatorPanel.setBackground (backGroundColor);
		valuePanel.setBackground (backGroundColor);

		// Swapping widgets changes preferred sizes, so the outermost known container is
		// revalidated.
		if (containerToUpdate == null)
			attributePanel.validate();
		else
			containerToUpdate.validate();

		currentAttribute = a;
	}


	/**
	 * Returns the live stream field itself, or null when the quality check fails; that check also
	 * posts a user message.
	 */
	public VPM1QueryStream getQueryData()
	{		
		// must be valid ( not empty with quality )
		if( !checkQueryQuality() )
		return null;
	
		return _queryStream;
	}	


	/**
	 * Adopts the given stream, binds and prunes its lines against the known attributes, and
	 * refreshes the list; null input returns false and leaves the current stream in place.
	 */
	public boolean setQueryStream ( VPM1QueryStream incomingStream )
	{
		vpmTrace.println("VPM1QueryJAdvanced::setQueryStream");

		if( incomingStream != null )
		{		
			// switch current stream
			_queryStream = incomingStream;
			
			// first check queryAttribute with queryStream
			if( ! checkAttributesForStream() )
			{
				clearQuery();
				return false;
			}

			// update ui
			updateExpression();

			return true;
		}

		return false;
	}


	// be careful to check the this queryAttribue existence with comming VPM1QueryStream
	private boolean checkAttributesForStream()
	{
		vpmTrace.println("VPM1QueryJAdvanced::checkAttributesForStream");

		String key;

		//first sync the queryStream and the queryHashtable
		updateExpression();		

		VPM1QueryLine line;
		for( int i=0; i<_queryStream.getNbElement(); i++ ) 
		{
			line = _queryStream.getLine(i);
			if( !line.isOp() )
			{
				key = line.getTable() + "#" + line.getAttribute();
				line.setVPM1QueryAttribute( (VPM1QueryAttribute)_queryAttributesHash.get(key) ); 
			}
		}
		updateExpression();

		// then from the end of the stream, test each item 
		// and remove attribute
		{
			boolean removed = true;	
			// attributes for stream and expression are syned here
			int vSize = _queryStream.getNbElement();
			for( int i=_queryStream.getNbElement()-1; i>=0; i-- ) 
			{
				line = _queryStream.getLine(i);
				if( !line.isOp() )
				{
					key = line.getTable() + "#" + line.getAttribute();
					if ( (VPM1QueryAttribute)_queryAttributesHash.get(key) == null )
					{
						// remove it
						// First calculate the expression index
						int currentExpressionIndex = _indexExpression.indexOf(new Integer(i));
						removeAttributeAt(currentExpressionIndex);
						// update and sync the expression
						updateExpression();
						// One removal can drop several lines, e.g. from 5 lines, removing index 4
						// with its operator leaves 3, so i becomes 3 and the loop goes on at 2.
						if( i > _queryStream.getNbElement() )
							i = _queryStream.getNbElement();
					}
				}
			}
		}

		// finally update
		updateExpression();
		return true;
	}

	
	public void setContainerToUpdate (Container c)
	{
		containerToUpdate = c;
	}
		

	/**
	 * Handles two sources: the attribute combo and the expression list.
	 */
	public void itemStateChanged (ItemEvent event)
	{
		vpmTrace.println("VPM1QueryJAdvanced::itemStateChanged");

		if (event.getSource() == attributeChoice)
		{
			// taking into account only selected items, not de-selected one		
			if (event.getStateChange() == ItemEvent.DESELECTED)
				return;
			selectAttribute(attributeChoice.getSelectedIndex());
		}

		if (event.getSource() == expressionList)
		{
			queryItemSelected();
		}
	}
 
	
    /**
     * Loads the picked row back into the editors: it maps the row to its stream line and enables
     * modify and remove. For an attribute line it also selects the attribute, its operator and up
     * to two operands. An operator line only enables the buttons.
     */
    private void queryItemSelected()
    {
		vpmTrace.println("VPM1QueryJAdvanced::listItemSelected");
		
		// calculate index
		int currentExpressionIndex = expressionList.getSelectedIndex();
		if ( currentExpressionIndex > _indexExpression.size() || currentExpressionIndex < 0)
			return;

		// get the real streamIndex
		int currentStreamIndex = ((Integer)_indexExpression.elementAt(currentExpressionIndex)).intValue();
		if( currentStreamIndex < 0 || _queryStream.getNbElement() < currentStreamIndex )
			return;
		
		modifyAttr.setEnabled(true);
		removeAttr.setEnabled(true);

		// get the real line
		VPM1QueryLine targetLine = _queryStream.getLine( currentStreamIndex );
		if ( targetLine.isOp())
		{	
			return;
		}

		// The name used matches what attributeChoice holds: the short name in cluster mode,
		// the long name otherwise.
		String longName = _cluster ? targetLine.getVPM1QueryAttribute()._Name : targetLine.getVPM1QueryAttribute().getLongName();

		////////////////////////////////////////////////////////////////////
		// make it selected on ui
		////////////////////////////////////////////////////////////////////
		attributeChoice.setSelectedItem(longName);
		// Called directly so currentAttribute matches the line even when the combo selection did
		// not change.
		selectAttribute(attributeChoice.getSelectedIndex());

		
		// make operator selected on ui
		String op; 		
		op = targetLine.getOperator();
		if( op == null )
			return;
		currentAttribute.selectOperator(op);
		
		// make operand selected on ui 
		// if empty or null, return here
		String oper1 = targetLine.getOperand1();
		// One operand gives a single value and two give two; an oper2 without oper1 leaves the
		// values unchanged.
		String oper2 = targetLine.getOperand2();
		String[] values = null;
		if( oper1 == null && oper2 == null )
			return;
		// init
		if( oper1 != null && oper2 == null )
		{
			values = new String[1];
			values[0] = oper1;
		}
		else if( oper1 != null && oper2 != null )
		{
			values = new String[2];
			values[0] = oper1;
			values[1] = oper2;
		}
		// check
		if( values == null )
			return;

		currentAttribute.setValues( values );
    }


    /**
     * Puts the count into the button label by filling placeholder {0} of b_advancedCountDone
     * through MessageFormat; null counts as 0.
     */
    public void setCountResult ( Integer count)
	{
		vpmTrace.println("VPM1QueryJAdvanced::setCountResult");

		if ( count == null)
			count = new Integer (0);

		Object[] args = {count};
		String s = new String (MessageFormat.format(b_advancedCountDone, args));
		countButton.setLabel(s);
		countButton.invalidate();
		countButton.validate();
		refresh();
    }
    

	/**
	 * Revalidates, then hides and reshows the panel to force a repaint.
	 */
	public void refresh()
	{
		invalidate();
		validate();
		setVisible(false);
		setVisible(true);		
	}

	
	/**
	 * Puts back the plain count label, e.g. after the query changes.
	 */
	public void resetCountResult()
	{
		vpmTrace.println("VPM1QueryJAdvanced::resetCountResult");
	
		countButton.setLabel(b_advancedCount);
		countButton.invalidate();
		countButton.validate();
		invalidate();
		validate();
	}
    

	/**
	 * Same gated path as the submit button: the SUBMIT event reaches listeners only if the query
	 * passes checkQueryQuality.
	 */
	public void submitQuery()
	{
		vpmTrace.println("VPM1QueryJAdvanced::submitQuery");

		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT));
	}
		

	/**
	 * Each button is tested in its own if, except that the paste and clear-data branches are
	 * chained to the remove test and run only when the source is not removeAttr.
	 */
	public void actionPerformed (ActionEvent event)
	{
		vpmTrace.println("VPM1QueryJAdvanced::actionPerformed");

		if (event.getSource() == countButton)
		{
			vpmTrace.println("source is countButton");

			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COUNT));
		}
		if (event.getSource() == submitButton)
		{
			vpmTrace.println("source is submitButton");
			
			submitQuery();
		}
		if (event.getSource() == clearQuery)
		{
			clearQuery();
		}
		if (event.getSource() == addAND)
		{
			addOperator (VPM1QueryStreamOp.AND);
		}
		if (event.getSource() == addOR)
		{
			addOperator (VPM1QueryStreamOp.OR);
		}
		if (event.getSource() == addAttr)
		{
			addAttribute();
		}
		if (event.getSource() == modifyAttr)
		{
			modifyAttribute();
		}
		if (event.getSource() == removeAttr)
		{
			removeAttribute();
		}
		else if (event.getSource() == pasteNodeButton) 
		{
			VPM1QueryEvent e = new VPM1QueryEvent( this, VPM1QueryEvent.FILL_QUERY_FROM_NODE );
			e.setQueryType(102);
			fireVPM1QueryEvent(e);
		}
		else if (event.getSource() == clearDataButton)
		{
			ClearFields(); 
		}
	}
	

	/**
	* cf _queryStream
	*/
    private void addOperator ( String op )
    {
        vpmTrace.println("VPM1QueryJAdvanced::addOperator");

		//add op to the stream
		_queryStream.add( new VPM1QueryStreamOp(op) );
		// now update _eternal_ expression and _stream
		int opIndexForStream = _queryStream.getNbElement() - 1;
		// update the list expression for UI( as _eternal_ also )
		updateExpression();

		// Index for expression
		int indexForExpression = _indexExpression.indexOf( new Integer(opIndexForStream) ); 
		if( indexForExpression >= 0 && indexForExpression < expressionList.getItemCount() )
		expressionList.makeVisible( indexForExpression );
    }


	/**
	* cf _queryStream
	*/
    private void addAttribute()
    {
        vpmTrace.println("VPM1QueryJAdvanced::addAttribute");

        if (currentAttribute == null)
       		return;

		VPM1QueryLine queryLine = currentAttribute.getQueryLine();
		if( queryLine == null )
			return;

		// add line to the stream
		_queryStream.add(queryLine); 
		// update the list expression
		updateExpression();
		// select
		expressionList.makeVisible(expressionList.getItemCount()-1);
    }


	/**
	* cf _queryStream
	*/
    private void modifyAttribute()
    {
        vpmTrace.println("VPM1QueryJAdvanced::modifyAttribute");

		// index of the expression selected
		int currentExpressionIndex = expressionList.getSelectedIndex();
		if ( currentExpressionIndex > _indexExpression.size() || currentExpressionIndex < 0)
			return;

		// get the real streamIndex
		int currentStreamIndex = ((Integer)_indexExpression.elementAt(currentExpressionIndex)).intValue();
		if( currentStreamIndex < 0 || _queryStream.getNbElement() < currentStreamIndex )
			return;

		VPM1QueryLine oldLine = _queryStream.getLine( currentStreamIndex );
		VPM1QueryLine newLine = null;
		if( oldLine == null )
			return;

		// dispatch for operator
		if ( oldLine.isOp() )
		{
			if (oldLine.getOp().isAND())
			{
				newLine = new VPM1QueryLine(new VPM1QueryStreamOp (VPM1QueryStreamOp.OR));
				_queryStream.replaceLine( currentStreamIndex, newLine );
			}
			else
			{
				newLine = new VPM1QueryLine(new VPM1QueryStreamOp (VPM1QueryStreamOp.AND));
				_queryStream.replaceLine( currentStreamIndex, newLine );
			}
		}
		else
		{
			if( currentAttribute == null )
				return;
			newLine = currentAttribute.getQueryLine();
			if( newLine == null )
				return;
			_queryStream.replaceLine( currentStreamIndex, newLine );
		}

		// update expression and keep the select item available
		updateExpression();
		expressionList.makeVisible(currentExpressionIndex);
    }


	/**
	* cf _queryStream
	*/
	private void clearQuery()
	{
		vpmTrace.println("VPM1QueryJAdvanced::clearQuery");

		// change the stream
		_queryStream.clearCriteria();
		updateExpression();		
	}


	/**
	* Aucune logique ici (from index to attribute).
	* Tout se passe : cf _queryExpression.removeElement()
	* @return true if succeed
	*/
	private boolean removeAttributeAt( int currentExpressionIndex )
	{
		vpmTrace.println("VPM1QueryJAdvanced::removeAttributeAt");

		if( currentExpressionIndex > _indexExpression.size() || currentExpressionIndex < 0)
			return false;

		// real index
		int currentStreamIndex = ((Integer)_indexExpression.elementAt( currentExpressionIndex )).intValue();
		if( currentStreamIndex < 0 || _queryStream.getNbElement() < currentStreamIndex )
			return false;

		// remove element and index should be coupled
		Vector removedLinesIdx = new Vector();
		_queryExpression.removeElement(currentStreamIndex, removedLinesIdx );
		/////////////
		// REMOVE //
		//////////
		int count = removedLinesIdx.size(); 
		if(count > 0)
		{
			int [] indexes = new int[removedLinesIdx.size()];
			for(int i=0; i<count; i++)
			{
				indexes[i] =  ((Integer)removedLinesIdx.elementAt(i)).intValue();
			}
			_queryStream.showCondition();
			_queryStream.removeLines(indexes);
			_queryStream.showCondition();
		}
		else
		{
			return false;
		}

		return true;
	}


	/**
	* cf _queryStream
	*/
    private void removeAttribute()
    {
        vpmTrace.println("VPM1QueryJAdvanced::removeAttribute");

		// Index for expression
		int currentExpressionIndex = expressionList.getSelectedIndex();
     	removeAttributeAt( currentExpressionIndex );
     	updateExpression();
    }

    
    /**
    * Update expression of the list
    */
    private void updateExpression()
    {
		vpmTrace.println("VPM1QueryJAdvanced::updateExpression");
        
        expressionList.removeAll();

		/////////////////////////////////////////////////////////////////////////////
		// update the expression layer based on the current eternal stream
		// which should be changed by hand at least maked sure that is is ready for this
		// by "checkAttributesForStream()" or "addOp" or "addLine"
		//////////////////////////////////////////////////////////////////////////////
		_queryExpression = new VPM1QueryExpression ( _queryStream );

		vpmTrace.println("querystream = " + _queryStream.toString());
		// from stream update expression
 		Hashtable hash = _queryExpression.getExpression( _cluster );
	
		// get the right and ready to use table ( list )
		Vector vIndex = (Vector)hash.get( VPM1QueryExpression.INDEX );
		Vector vExpression = (Vector)hash.get( VPM1QueryExpression.EXPRESSION );

		// construct
		int size = vIndex.size();
		_indexExpression.removeAllElements();
		_expression.removeAllElements();
		for( int i=0; i<size; i++ ) 
		{
			_indexExpression.insertElementAt((Integer)vIndex.elementAt(i), 0);
			_expression.insertElementAt((String)vExpression.elementAt(i), 0);
		}
		// add to list
        for( int i=0; i<size; i++ ) 
        {
            expressionList.add((String)_expression.elementAt(i));
        }
		

		// reset buttons status
		boolean enable = _queryStream.canAddOp();
        addAND.setEnabled(enable); 
        addOR.setEnabled(enable);
        modifyAttr.setEnabled(false);
		removeAttr.setEnabled(false);
    }	    
	

	/**
	 * Synchronized so concurrent registration cannot lose a listener in the multicaster chain.
	 */
	public synchronized void addActionListener (ActionListener lstner)
	{
		vpmTrace.println("VPM1QueryJAdvanced::addActionListener");

		actionListeners = AWTEventMulticaster.add(actionListeners, lstner);
	}


	public synchronized void removeActionListener (ActionListener lstner)
	{
		vpmTrace.println("VPM1QueryJAdvanced::removeActionListener");

		actionListeners = AWTEventMulticaster.remove(actionListeners, lstner);
	}


	/**
	 * Both count and submit pass through here, so no listener sees an event for an empty or
	 * rejected stream.
	 */
	private void processActionEvent (ActionEvent e)
	{
		vpmTrace.println("VPM1QueryJAdvanced::processActionEvent");

		// skip empty & quality
		if (!checkQueryQuality()) 
			return;

		if (actionListeners != null)
			actionListeners.actionPerformed(e);
		return;
	}


    /**
     * Rejects an empty stream, and a stream for which canAddOp is true (the same test that enables
     * AND/OR), posting a message in each case.
     */
    public boolean checkQueryQuality()
    {
        if ( _queryStream.getNbElement() < 1 ) 
        {
			CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
			return false;
        }
        if ( _queryStream.canAddOp() ) 
        {
			CommonSupport.sendNonAckMessage(0, VPM1QueryLanguage.getMessagesString("msg_InvalidQueryCond"));
         	return false;
        }
        return true;
    }

	
    /**
     * Sets only position, span, weights and internal padding; fill and insets keep what the caller
     * set earlier, so the 1-pixel insets carry over to later rows.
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



	/**
	 * Target of the clear-data button; clears the query stream the same way as the clear-query
	 * button.
	 */
	public void ClearFields()
	{
		vpmTrace.println("VPM1QueryJAdvanced::ClearFields");

		// clear all infos
		clearQuery();
	}



	/**
	 * Listeners already present, by equals, are not added again.
	 */
	public void addVPM1QueryListener( VPM1QueryListener qLscnr )
	{
		vpmTrace.println("VPM1QueryJAdvanced::addVPM1QueryListener");

	    if ( !queryListeners.contains( qLscnr ) ) 
	    {
	      queryListeners.addElement( qLscnr );
	    }
	}
	

	/**
	 *  Removes the specified VPM1Query listener so that it no longer
	 * receives VPM1QueryEvents.
	 *
	 * @param    qL                  The listener to be removed.
	 */
	public void removeVPM1QueryListener( VPM1QueryListener qL )
	{
		vpmTrace.println("VPM1QueryJAdvanced::removeVPM1QueryListener");

	    queryListeners.removeElement( qL );
	}


	/**
	 *  Dispatches the specified event to all registered listeners.
	 *
	 * @param    qE                  The event to be dispatched.
	 */
	public void fireVPM1QueryEvent( VPM1QueryEvent qE )
	{
		vpmTrace.println("VPM1QueryJAdvanced::fireVPM1QueryEvent");

		// Iterates a copy so listeners may register or unregister during dispatch; every listener
		// receives FillQueryFromCopiedNode, with the waiting cursor shown around the loop.
		Vector targets = (Vector)queryListeners.clone();
		CommonSupport.showWaitingCursor();
		for(int i = 0; i < targets.size(); i++ )
		{
			VPM1QueryListener target = (VPM1QueryListener)targets.elementAt(i);
			target.FillQueryFromCopiedNode( qE );
		}
		CommonSupport.hideWaitingCursor();
	}


	/**
	 * Toggles only count and submit; events from them are still gated by checkQueryQuality.
	 */
	public void activateQuery(boolean b)
	{ 
		countButton.setEnabled(b);
		submitButton.setEnabled(b);
	}

}
