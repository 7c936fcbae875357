/*
 * Builds a Swing panel for entering one common condition across configuration domains. The upper
 * grid has one check box per domain returned by the domain query, plus a final "ALL" box. The
 * scrolling lower area shows one effectivity sub-panel for each checked box. Each sub-panel pairs
 * two radio buttons with a one-cell specification table and a one-row range-or-date table, and its
 * two table models flag edits to both the sub-panel and this panel. Check-box clicks go through
 * actionPerformed, which keeps ALL and the individual domains exclusive, and then
 * updateVisibleDomains rebuilds the shown sub-panels and _currentdomainList. fillTable loads
 * values into the sub-panels, and getNormalValues reads them back as one XEffectivityValues per
 * visible domain.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.editor.CfgSpecEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.JTableMultiEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

public final class CfgViewGroupModCondition extends JPanel implements ActionListener {
	private CfgTraces cfgTraces = CfgTraces.getInstance("GroupModEditor");
	/**
	 * Set by grisen and cleared by unGrisen; the isCellEditable of both table models reads it, so
	 * one flag blocks edits in every domain sub-panel at once.
	 */
	private boolean _grisnessed	= false ;	// true while the tables are not editable
	private static final String _forDomain = CfgNLS.getNLS("forDomain");
	private static final String _unavailableEffectivityValues = CfgNLS.getNLS("unavailableEffectivityValues");
	private static final String _type = CfgNLS.getNLS("Type");
	private static final String _startConditionValue = CfgNLS.getNLS("StartConditionValue");
	private static final String _endConditionValue = CfgNLS.getNLS("EndConditionValue");
	private static final String _rangeOrDateCond = CfgNLS.getNLS("RangeOrDateCond");
	private static final String _domainTitle = CfgNLS.getNLS("CCDomainTitle");
	private static final String _specCond = CfgNLS.getNLS("CCSpecCond");
	private static final String _CommonCondTitle = CfgNLS.getNLS("ChooseCommonCondition");
	/**
	 * Parallel to _domainList and _checkBoxes: entry i edits domain _domainList[i], and the last
	 * entry is the ALL sub-panel.
	 */
	public CfgViewDomainGroupModCondition[] _domainPanelList=null;
	private int _allFlag = 0; 
	static private final String _emptyString = CfgNLS.getEmptyString();
	static private final String _visibleDomainsTitle = CfgNLS.getNLS("VisibleDomains");
	private byte[] _CVuid = null;
	/**
	 * Set by setValueAt of either table model in any sub-panel, and cleared only when
	 * valueChanged() reads it.
	 */
	private boolean _valueChanged = false;
	private JCheckBox [] _checkBoxes = null;
	/**
	 * The queried domain names in query order, with "ALL" appended, so its length is the query
	 * length plus one and "ALL" is always the last index.
	 */
	private String [] _domainList = null;
	private String [] domainList = null;
	/**
	 * Raw names of the checked domains, rebuilt by updateVisibleDomains; it holds either the
	 * single entry "ALL" or only individual domain names.
	 */
	private String [] _currentdomainList = null;
	/**
	 * Holds the effectivity panels of the checked domains, one per row of _interimLayout.
	 */
	private JPanel _interimPanel = null;
	private GridLayout _interimLayout = null;
	private GridLayout grMainPanel = null;
	private JScrollPane effScroll = null;
	/**
	 * Index of "VALIDE" in the query result if it is present, 0 if any domain exists without it,
	 * and -1 if the query returns none.
	 */
	private int defaultIndex=-1;

	public CfgViewGroupModCondition(byte[] cvUid) {
		cfgTraces.trace_in("CfgViewGroupModCondition::CfgViewGroupModCondition -- Welcome --");
		_CVuid = cvUid;
		grMainPanel = new GridLayout(2,1);
		this.setLayout(grMainPanel);

		// The raw names are kept for matching against sub-panel _domain values; only the check-box
		// labels are translated.
		domainList = com.lanvebex.vpm.config.services.CfgMngDomains.query();
		_domainList = new String[domainList.length+1];

		// Example: for a query of {"A","VALIDE","B"}, i=0 sets defaultIndex to 0, i=1 sets it to
		// 1, and i=2 leaves it at 1; without "VALIDE" it stays 0, and if "VALIDE" appears twice
		// the later one wins.
		for (int i=0; i< domainList.length ; i++) {
			_domainList[i]= domainList[i];
			if (_domainList[i].equals("VALIDE")) 
				defaultIndex = i;
			else if (defaultIndex < 0)
			    defaultIndex = 0;
		}		
		cfgTraces.trace_in("The default Index is " + defaultIndex);
		// ALL must be last, because actionPerformed, updateVisibleDomains and fillTable all
		// address it as index length-1.
		_domainList[domainList.length] = new String("ALL");

		_checkBoxes = new JCheckBox[_domainList.length];
	
		GridLayout layout = new GridLayout(_domainList.length,1);
		JPanel panel = new JPanel();
		panel.setLayout(layout);
		panel.setBorder(new TitledBorder(_visibleDomainsTitle));
		for (int i=0; i<_domainList.length; i++) {
			cfgTraces.trace("Creation du dialog commonCondition - Tomas");
			_checkBoxes[i] = new JCheckBox(translate(_domainList[i]));
			_checkBoxes[i].addActionListener(this);
			panel.add(_checkBoxes[i]);			
		}
		panel.setPreferredSize(new Dimension(400, 220 ));
    	this.add(panel);

		// The sub-panels must exist before _interimPanel is filled, since the next steps read the
		// default sub-panel's effectivity panel.
		_domainPanelList = new CfgViewDomainGroupModCondition [_domainList.length];
		createDomainEffectivityPanels();

		// Creating interim visible domain panel 
		_interimPanel = new JPanel();
		_interimLayout = new GridLayout(1,1);
		_interimPanel.setLayout(_interimLayout);
		// The default panel is placed here first; updateVisibleDomains later adds or removes
		// panels to match the check state.
		_interimPanel.add(_domainPanelList[defaultIndex]._effectivitiesPanel);
		
		// Creating scroll pane for interim panel
		effScroll = new JScrollPane(_interimPanel);
    effScroll.setPreferredSize(new Dimension(400, 220 ));

		// Checking the default domain and disabling ALL gives the same state actionPerformed
		// produces when an individual domain is checked.
		if (defaultIndex >= 0) {
			cfgTraces.trace("Creating the default index checking");
			_checkBoxes[defaultIndex].setSelected(true);
			_checkBoxes[_checkBoxes.length-1].setEnabled(false);
		}
		
		this.add(effScroll);

		// This initial pass makes _currentdomainList non-null, which getNormalValues relies on.
		updateVisibleDomains();
		
		cfgTraces.trace_out();
	}

	public void createDomainEffectivityPanels() {
		cfgTraces.trace_in("CfgViewGroupModCondition::createDomainEffectivityPanels -- Welcome --");

		for (int i=0; i<_domainList.length; i++) {
			// Each sub-panel receives this panel as owner, so its table models can set the outer
			// _valueChanged and read _grisnessed.
			_domainPanelList[i] = new CfgViewDomainGroupModCondition (this, _domainList[i]);
		}	

		cfgTraces.trace_out();
	}

 	/**
 	 * Keeps ALL exclusive with the individual domains. Clicking an individual box clears and
 	 * disables ALL while any box is checked, and re-enables ALL once none is. Clicking ALL clears
 	 * and disables every individual box when it becomes checked, and re-enables them when it is
 	 * unchecked. In every case the visible sub-panels are then rebuilt.
 	 */
 	public void actionPerformed(ActionEvent e) {
		cfgTraces.trace_in("CfgViewGroupModCondition::actionPerformed");
		boolean enableALL = false;
		if (!(e.getSource() == _checkBoxes[_checkBoxes.length-1])) {
			// The scan stops at the first checked box, so enableALL ends true if any box is
			// checked.
			for (int i=0; i< _checkBoxes.length; i++) {
				if (_checkBoxes[i].isSelected()) {
					enableALL = true; 
					break;
				}
				else
					enableALL = false;
			}
			if (enableALL) {
				_checkBoxes[_checkBoxes.length-1].setSelected(false);
				_checkBoxes[_checkBoxes.length-1].setEnabled(false);
			 } else {
				_checkBoxes[_checkBoxes.length-1].setEnabled(true);						
			}
		}
		else { 
			if (_checkBoxes[_checkBoxes.length-1].isSelected()) {
				for (int i=0; i< _checkBoxes.length-1; i++) {
				    _checkBoxes[i].setSelected(false);
					_checkBoxes[i].setEnabled(false);
				}
				
			} else {
				for (int i=0; i< _checkBoxes.length-1; i++) {
				    _checkBoxes[i].setEnabled(true);						
				}
			}			
		}
		updateVisibleDomains();
		cfgTraces.trace_out();
	}
	
  /**
   * Reading the flag also resets it, so two calls in a row after an edit return true and then
   * false; each change is reported once.
   */
  public boolean valueChanged() {
  	if (_valueChanged) {
  		_valueChanged = false;
  		return true;
  	}
  	return false;
  }
   
	/**
	 * Forwards to the range table of every sub-panel, hidden ones included.
	 */
	public void saveUnsaved() {
		for (int i=0; i<_domainList.length; i++) {
			_domainPanelList[i]._tableMDR.saveUnsaved();
		}
	}

	/**
	 * Besides the flag read by the table models, each range table is told to grey itself.
	 */
	public void grisen(){
		_grisnessed = true ;
		for (int i=0; i<_domainList.length; i++) {
			_domainPanelList[i]._tableMDR.grisen();
		}
	}

	public void unGrisen(){
		_grisnessed = false ;
		for (int i=0; i<_domainList.length; i++) {
			_domainPanelList[i]._tableMDR.unGrisen();
		}
	}

	/**
	 * True as soon as any sub-panel's range table reports a date or range, whether or not that
	 * domain is visible.
	 */
	public boolean isDateOrRangeAlreadyDefined() {

		for (int i=0; i< _domainPanelList.length; i++) {
			if (_domainPanelList[i]._tableMDR.isDateOrRangeAlreadyDefined())
				return true;
		}
		return false;
	}

	/**
	 * Reads only the ALL sub-panel, which sits at the last index of the list.
	 */
	public NormalValue getNormalValue() {
		cfgTraces.trace_in("CfgViewGroupModCondition::getNormalValue");
		NormalValue ret = null;
		
		int i = this._domainList.length -1;
		
			ret = _domainPanelList[i].getNormalValue();

		cfgTraces.trace_out();
		return ret;
	}

	/**
	 * Matches the raw domain name against each sub-panel's _domain and returns the first match's
	 * value, or null when no sub-panel matches.
	 */
	public NormalValue getNormalValue(String currentDomainName) {
		cfgTraces.trace_in("CfgViewGroupModCondition::getNormalValue-domainname");
		NormalValue ret = null;
  		for (int i=0; i<_domainPanelList.length; i++) {
  			if (_domainPanelList[i]._domain.equals(currentDomainName)) {
  				return _domainPanelList[i].getNormalValue();
  			}
  		}
		cfgTraces.trace_out();
		return ret;
	}

	/**
	 * Example: with three queried domains and only ALL checked, the result has three entries, each
	 * holding the ALL sub-panel's value under a real domain name. Otherwise the result has one
	 * entry per checked domain, holding that domain's own value. Every entry wraps its value in a
	 * 1x1 Effectivity array.
	 */
	public XEffectivityValues[] getNormalValues() {
		cfgTraces.trace_in("CfgViewGroupModCondition::getNormalValues");

		XEffectivityValues[] ret= null;
		if ((_currentdomainList.length == 1) && (_currentdomainList[0].equals("ALL"))) {
			cfgTraces.println("This is a  ALL domain common condition");
			ret = new XEffectivityValues[_domainList.length-1];
			// Read once, so all entries share the same NormalValue object.
			NormalValue tempNV = getNormalValue();
			for (int i=0; i<_domainList.length-1; i++) {
				  	cfgTraces.trace("The Domain is : " + _domainList[i]);
						ret[i] = new XEffectivityValues();
						ret[i].Effectivity = new NormalValue[1][1];
						
						if (tempNV == null)
							cfgTraces.trace("The ret is null");
	            		ret[i].Effectivity[0][0] = tempNV;
	            		ret[i].Domain = _domainList[i];	               		            	
			}
			return ret;
		} 
		else {			
				ret = new XEffectivityValues [_currentdomainList.length];
				for (int i=0; i<_currentdomainList.length; i++) {
				  	cfgTraces.trace("The Domain is : " + _currentdomainList[i]);
						NormalValue tempNV = getNormalValue(_currentdomainList[i]);
						ret[i] = new XEffectivityValues();
						ret[i].Effectivity = new NormalValue [1][1];
						if (tempNV == null)
							cfgTraces.trace("The ret is null");
	            		ret[i].Effectivity[0][0] = tempNV;
	            		ret[i].Domain = _currentdomainList[i];    		            	
				}
		}
		cfgTraces.trace_out();
		return ret;
	}

	/**
	 * Checks the range table of every sub-panel, visible or not. Failing parts are joined by
	 * newlines under the _unavailableEffectivityValues header and sent in a single message, and
	 * the result is false if any table failed.
	 */
	public boolean checkValues() {
		cfgTraces.trace_in("CfgViewGroupModCondition::checkValues -- Welcome --");

		boolean ret = true;
		String msg = _unavailableEffectivityValues;
		String errorMsg = " ";

		for (int i=0; i<_domainPanelList.length; i++) {
			cfgTraces.trace ("CfgViewGroupModCondition::checkValues - Table no. = " +i);
			String errorMsgPrefix = _forDomain + " " + _domainList[i];
			boolean tableValue = _domainPanelList[i]._tableMDR.checkValues(errorMsgPrefix);
			if( tableValue == false ) {
				ret = tableValue;
				String errorMsgPart = _domainPanelList[i]._tableMDR.getErrorMessage();
				
				// The " " sentinel is compared by reference; this works because errorMsg keeps
				// that literal until the first error part replaces it.
				if (errorMsg == " ")
				  errorMsg = errorMsgPart;
				else
					errorMsg += "\n" + errorMsgPart ;
				cfgTraces.trace ("CfgViewGroupModCondition::checkValues - errorMsg = " +errorMsg);
			}
   }
		if (errorMsg != " ") {
			msg += "\n" + errorMsg;
			ret = false;
		}
		if( ret == false ) {
			CommonSupport.sendNonAckMessage(2, msg);
		}

		cfgTraces.trace_out();
		return ret;
	}

	/**
	 * Loads a single value into the ALL sub-panel. Spec strings select the spec button and store
	 * the resolved specs; otherwise the milestone button is selected and range row 0 is filled.
	 * ALL is enabled and checked only when the loaded spec vector is non-empty, or when row 0
	 * holds a range or a date. Example: a value with no specs, ranges or dates gives mdrFlag 0, so
	 * the check boxes are left unchanged. The visible panels are not rebuilt here.
	 */
	public void fillTable(NormalValue nv) {
		cfgTraces.trace_in("CfgViewGroupModCondition::fillTable-nv");
		int flag1 = 1;
		int flag2 = 1;
		if (nv == null)
			return;
		int specFlag = 1;
		int mdrFlag = 1;
		if ((nv.optionalSpec.length)>0) {
			cfgTraces.println("There are specs");
			Vector<CfgItfSpecification> specVector = buildSpecVector(nv);
			if ((specVector != null) && (specVector.size()> 0)) {
        _domainPanelList[_domainList.length-1]._specButton.setSelected(true);
        specFlag = 1;
        _domainPanelList[_domainList.length-1]._modelSpec.setValueAt(specVector,0,0);
      } else {
      	specFlag = 0;
      }
		} else {
			cfgTraces.println("There are MDR");
      _domainPanelList[_domainList.length-1]._milestoneButton.setSelected(true);
      _domainPanelList[_domainList.length-1]._tableMDR.fillTable(nv,0);
      NormalValue normalValue = _domainPanelList[_domainList.length-1]._tableMDR.getNormalValueAt(0); 
      if (normalValue == null) {
      	mdrFlag = 0;
      } else {
      		if ((normalValue.optionalRange.length == 0) && (normalValue.optionalDate.length == 0))
      		      mdrFlag = 0;
      }		 			
		}
	  
	  if ((specFlag != 0) && (mdrFlag != 0)) {
	  	_checkBoxes[_checkBoxes.length-1].setEnabled(true);
	  	cfgTraces.println("setting all to true");
	  	// _domainList and _checkBoxes have the same length, so this index is the ALL box.
	  	_checkBoxes[_domainList.length-1].setSelected(true);
	  }
		cfgTraces.trace_out();	
	}

	/**
	 * Clears every individual box but leaves ALL untouched, then loads each entry by domain name
	 * and rebuilds the visible panels once at the end. Only Effectivity[0][0] of each entry is
	 * read.
	 */
	public void fillTable(XEffectivityValues [] Value) {
		
		cfgTraces.trace_in("CfgViewGroupModCondition::fillTable-xeff");
			
		if (Value == null)
			return;
			
		NormalValue currentnv = null;
		
		cfgTraces.println("The length of xeffValues is : " + Value.length);
		
		// reset all the domain check boxes except ALL
		for (int i=0; i<_checkBoxes.length-1; i++) {
			_checkBoxes[i].setSelected(false);
		}	
		
		for (int j=0; j<Value.length;j++) {
			 fillTable (Value[j].Effectivity[0][0], Value[j].Domain);
		}
		
		updateVisibleDomains();
		
		cfgTraces.trace_out();
	}


	/**
	 * For each sub-panel whose raw domain name matches, loads either the specs or range row 0. The
	 * domain's box is checked when something was loaded and unchecked otherwise. Unlike the
	 * single-argument version, a non-null row 0 counts as loaded even when it holds no range or
	 * date.
	 */
	public void fillTable(NormalValue nv, String domain) {
		cfgTraces.trace_in("CfgViewGroupModCondition::fillTable-nv-domain");
		cfgTraces.println("For the domain - " +domain);
		int flag1 = 1;
		int flag2 = 1;

    	for (int j=0; j<_domainPanelList.length; j++) {
    		int specFlag = 0;
    		int mdrFlag = 0;
			if (domain.equals(_domainPanelList[j]._domain)) {
				cfgTraces.println("Found the domain");
				if ((nv.optionalSpec!= null) && ((nv.optionalSpec.length)>0)) {	
						Vector<CfgItfSpecification> specVector = buildSpecVector(nv);
						// buildSpecVector always returns a Vector, possibly empty, so size() is
						// safe here.
						cfgTraces.trace("The length of the specVector for domain  is " + specVector.size());
						if ((specVector != null) && (specVector.size()> 0)) {
					    cfgTraces.println("Found a specification");
					    _domainPanelList[j]._specButton.setSelected(true);
					    specFlag = 1;
					    _domainPanelList[j]._modelSpec.setValueAt(specVector,0,0);
					 
					 } else {
					    specFlag = 0;
					 }
				}
				else {
					cfgTraces.println("Found a nv - with MDR");
		       		_domainPanelList[j]._milestoneButton.setSelected(true);
		       		_domainPanelList[j]._tableMDR.fillTable(nv,0);
		       		if ((_domainPanelList[j]._tableMDR.getNormalValueAt(0)) == null) {
						mdrFlag = 0;
					}
					else {
						mdrFlag = 1;
					}
				}

				if ((specFlag == 0) && (mdrFlag == 0)) {
					// uncheck the domain in the visible domain panel	
					_checkBoxes[j].setSelected(false);

				} else {
					// check the domain in the visible domain panel	
					_checkBoxes[j].setSelected(true);
				}				
			}		
		}
		
		cfgTraces.trace_out();
	}

	/**
	 * Edits one domain's condition. Two radio buttons in a ButtonGroup choose between the spec
	 * table and the range table, and selecting one empties the other table, so at most one kind of
	 * condition holds data.
	 */
	static class CfgViewDomainGroupModCondition implements ActionListener{
		private CfgViewGroupModConditionTable _tableMDR;
		private JTableMultiEditor _tableSpec;
		private CfgModelGrpModCondMDR _modelMDR;
		private CfgModelGrpModCondSpec _modelSpec;	
		private JRadioButton _milestoneButton;
		private JRadioButton _specButton;
		private boolean _valueChanged = false;
		private String _domain = null;
		private JPanel _effectivitiesPanel = null;

		private CfgSpecEditor specEditor = null;
       
		private GridBagLayout grPanel = null;
       	private GridBagConstraints cPanel = null;

		private java.util.Vector actionListeners;
		private final CfgViewGroupModCondition owner;

		public CfgViewDomainGroupModCondition(CfgViewGroupModCondition vpn, String domain) {
			owner = vpn;
			_tableMDR	 				= null ;
			_tableSpec	 			= null ;
			_modelMDR 					= null ;
			_modelSpec 					= null ;
			_milestoneButton	 	= null ;
			_specButton 				= null ;
			_valueChanged 			= false ;
			_domain 						= null ;
    	_effectivitiesPanel = null ;
			specEditor 					= null ;
			grPanel 						= null ;
			cPanel = null;

			vpn.cfgTraces.trace_in("CfgViewDomainGroupModCondition");

			_domain = domain;
			vpn.cfgTraces.trace("The Domain is : " + _domain);
			createDomainEffectivityPanel();
			vpn.cfgTraces.trace_out();
		}
		/**
		 * Cancelling any edit open at row 0 column 2 keeps that cell's pending text from being
		 * committed into the emptied table later.
		 */
		public void resetValue() {
			this._tableSpec.emptyTable();
			this._tableMDR.emptyTable();
			TableCellEditor editor = _tableMDR.getCellEditor(0,2);
			if (editor != null) editor.cancelCellEditing();
			this._milestoneButton.setSelected(false);
			this._specButton.setSelected(false);
			this._tableSpec.repaint();
			this._tableMDR.repaint();
			this._effectivitiesPanel.repaint();
		}

		/**
		 * Emptying the other table on each radio click keeps getNormalValue from mixing spec and
		 * range data.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			if (event.getSource() == _specButton)
				_tableMDR.emptyTable();
			if (event.getSource() == _milestoneButton)
				_tableSpec.emptyTable();
		}

		public JRadioButton specButton() {
			return _specButton;
		}
		public JRadioButton milestoneButton() {
			return _milestoneButton;
		}

		public void addActionListener(java.awt.event.ActionListener listener) {
			if (actionListeners == null)
					actionListeners = new java.util.Vector();
			actionListeners.addElement(listener);
		}

		/**
		 * The models are created first because the spec editor and both tables take them. GridBag
		 * layout: the spec radio is at row 0 and the milestone radio at row 2 of column 0. Each
		 * table starts at column 2, spans five columns and two rows, and sits beside its radio.
		 */
		public void createDomainEffectivityPanel() {

			owner.cfgTraces.trace_in("CfgViewDomainGroupModCondition::createDomEffPanel");

			_effectivitiesPanel = new JPanel();
			_modelMDR = new CfgModelGrpModCondMDR(this);
			_modelSpec = new CfgModelGrpModCondSpec(this);
			specEditor = new CfgSpecEditor(CfgViewGroupModCondition._CommonCondTitle, owner._CVuid, _modelSpec,false,true);

			_tableMDR		= new CfgViewGroupModConditionTable(_modelMDR,owner._CVuid);
			_tableMDR.setName("CfgViewGroupModConditionTable.createDomEffPanel");

			_tableSpec  = new JTableMultiEditor(_modelSpec);
			// The spec model has a single cell, so this one editor serves the whole spec table.
			_tableSpec.setEditorAt(specEditor, 0, 0);

			JScrollPane tableMDRScroll = new JScrollPane(_tableMDR);
			tableMDRScroll.setPreferredSize(new Dimension(400, 100 ));

			JScrollPane tableSpecScroll = new JScrollPane(_tableSpec);
      tableSpecScroll.setPreferredSize(new Dimension(400, 100 ));

			// radio button creation

			_milestoneButton = new JRadioButton();
			_specButton = new JRadioButton();

			ButtonGroup group = new ButtonGroup();
			group.add(_milestoneButton);
			group.add(_specButton);

			_specButton.addActionListener(this);
			_milestoneButton.addActionListener(this);
			
			_tableMDR.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			_tableSpec.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

			grPanel = new GridBagLayout();
			cPanel = new GridBagConstraints();
			String titlePanel = _domainTitle + " " + translate(_domain);			
			_effectivitiesPanel.setLayout(grPanel);
       
			EtchedBorder eb = new EtchedBorder();
			_effectivitiesPanel.setBorder(new TitledBorder(eb,titlePanel));
 
			//First Row of Panel
			cPanel.fill = GridBagConstraints.NONE;
			cPanel.anchor = GridBagConstraints.EAST;
			cPanel.weightx = 0;
			cPanel.weighty = 0;
			cPanel.gridx = 0;
			cPanel.gridy = 0;
			cPanel.gridwidth = 1;	 // 1 column wide
			cPanel.gridheight = 1;	// 1 row tall

			grPanel.setConstraints(_specButton, cPanel);	
			_effectivitiesPanel.add(_specButton);
			// The same constraints object is reused for every component, so any field not reset
			// here carries over to the next one.
			cPanel.insets = new Insets(0, 0, 0, 0);
		    cPanel.gridx = 0;
			cPanel.gridy = 2;
			cPanel.gridwidth = 1; // 1 column wide
			cPanel.gridheight = 1;	// 1 row tall
	    grPanel.setConstraints(_milestoneButton, cPanel);
			_effectivitiesPanel.add(_milestoneButton);

			// fill and weightx are set once and stay in effect for both tables, so the tables take
			// extra width while the radios keep their natural size.
			cPanel.fill = GridBagConstraints.HORIZONTAL;
			cPanel.weightx = 100;
			cPanel.insets = new Insets(0, 0, 0, 0);
			cPanel.gridx = 2;
			cPanel.gridy = 0;
			cPanel.gridwidth = 5;		// 5 columns wide
			cPanel.gridheight = 2;	// 2 rows tall
			grPanel.setConstraints(tableSpecScroll,cPanel);
	  	_effectivitiesPanel.add(tableSpecScroll);

			cPanel.insets = new Insets(0, 0, 0, 0);
			cPanel.gridx = 2;
			cPanel.gridy = 2;
			cPanel.gridwidth = 5;		// 5 columns wide
			cPanel.gridheight = 2;	// 2 rows tall
			grPanel.setConstraints(tableMDRScroll,cPanel);
	  	_effectivitiesPanel.add(tableMDRScroll);
	  		
	  	owner.cfgTraces.trace_out();
		}

		/**
		 * With the spec button selected and specs present, returns their names with empty date and
		 * range arrays. The end milestone is "FALSE" if any spec is negated, and buildSpecVector
		 * reads that back by negating every spec. Example: A plain and B negated gives milestones
		 * [A, B] and end "FALSE". Otherwise it returns range row 0, or an all-empty NormalValue
		 * when that row is null. A selected spec button with an empty vector also falls through to
		 * the range table.
		 */
		public NormalValue getNormalValue() {

			owner.cfgTraces.trace_in("CfgViewDomainGroupModCondition::getNormalValue");

			NormalValue ret = null;

			if (_specButton.isSelected()) {
				owner.cfgTraces.trace("The specButton is selected for domain " + _domain);
				Vector<CfgItfSpecification> wSpecVect = (Vector<CfgItfSpecification>) _modelSpec.getValueAt(0,0);
				
				if ((wSpecVect != null) && (wSpecVect.size() != 0)) {
					String[] wMileStones = new String [wSpecVect.size()];
					String endConditionValue ="" ;
					for (int i=0; i<wSpecVect.size(); i++) {	
						wMileStones[i] = wSpecVect.elementAt(i).getCatSpecName(0);
						if (wSpecVect.elementAt(i).getNot()) {
							// a negated specification is stored as FALSE in the end condition
							endConditionValue ="FALSE" ;
                        }
					}
					DateValue[]		wDV = new DateValue[0];
					RangeValue[] wRV = new RangeValue[0];
					return new NormalValue(wDV, wRV, wMileStones, _emptyString, endConditionValue, _emptyString);
				}
			}
				owner.cfgTraces.trace("Spec button is not selected - so getting the NV from _tableMDR");
				ret = _tableMDR.getNormalValueAt(0);			
				if (ret == null) {
					owner.cfgTraces.trace("The _tableMDR.getNormalValue - returned null");
					ret = new NormalValue(new DateValue[0],new RangeValue[0],new String[0],_emptyString,_emptyString,_emptyString);
				}
			owner.cfgTraces.trace_out();
		return ret;
		}

	  	/**
	  	 * The single cell holds the whole Vector of specifications, so the row and column counts
	  	 * stay at one and addRow does nothing. The cell is editable only when the panel is not
	  	 * greyed and the spec radio is selected.
	  	 */
	  	static class CfgModelGrpModCondSpec extends AbstractTableModelTRC {

			Vector _spec = null;
			private String _specTitle = null;
			private final CfgViewDomainGroupModCondition domainPanel;

		    public CfgModelGrpModCondSpec(CfgViewDomainGroupModCondition pn) {

                super();

		    	domainPanel = pn;

		    	_spec = null;
			  	_specTitle = CfgViewGroupModCondition._specCond;

			 	_spec = new Vector();

			 	ArboMutableTreeNodeHeader root =  getColumnTree();
				root.add(new ArboMutableTreeNodeHeader(_specTitle));

			}

			public void addRow(java.util.Vector rowVector) {
			}

			/**
			 * Replaces the spec vector with any value, ignoring row and column, so a non-Vector
			 * value throws ClassCastException. Then it notifies listeners and sets both change
			 * flags.
			 */
			public void setValueAt(Object aValue, int row, int column) {
				_spec = (Vector) aValue;
				fireTableChanged(new TableModelEvent(this, row, row, column));
				domainPanel._valueChanged = domainPanel.owner._valueChanged = true;
			}

			public int getRowCount() {
		   	return 1;
			}

			public int getColumnCount() {
				return 1;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return _spec;
			}

			public boolean isCellEditable(int row, int column) {
				if((!domainPanel.owner._grisnessed)&&
				(domainPanel._specButton.isSelected())) {
					return true;
				} else {
					return false;
				}
		    }
		}

	/**
	 * Stores _nbRows rows (one) as Object arrays sized to getColumnCount(), under a header tree
	 * grouping type, start value and end value. addRow does nothing, so the row count stays fixed.
	 */
	static class CfgModelGrpModCondMDR extends AbstractTableModelTRC {

				protected int 					_nbRows;
        protected Vector 				_data;
      	private final CfgViewDomainGroupModCondition domainPanel;

	  	public CfgModelGrpModCondMDR(CfgViewDomainGroupModCondition pn) {

	  		domainPanel = pn;

	  		_nbRows = 1;
			_data = null;

		    ArboMutableTreeNodeHeader root =  getColumnTree();
	            ArboMutableTreeNodeHeader rangeTree = new ArboMutableTreeNodeHeader(_rangeOrDateCond);
	            rangeTree.add(new ArboMutableTreeNodeHeader(_type));
	            rangeTree.add(new ArboMutableTreeNodeHeader(_startConditionValue));
	            rangeTree.add(new ArboMutableTreeNodeHeader(_endConditionValue));
	 			root.add(rangeTree);

			_data = new Vector(_nbRows);
			for (int i=0; i<_nbRows; i++) {
				_data.addElement(new Object[getColumnCount()]);
	   		}
	    }

   		/**
   		 * Writes into the row's array, so a row at or beyond _nbRows throws. Then it notifies
   		 * listeners and sets both the sub-panel and owner change flags.
   		 */
   		public void setValueAt(Object aValue, int row, int column) {
        	((Object[]) _data.elementAt(row))[column]  = aValue;
        	fireTableChanged(new TableModelEvent(this, row, row, column));
        	domainPanel._valueChanged = domainPanel.owner._valueChanged = true;
    	}

		public void addRow(java.util.Vector rowVector) {
		}

    	public int getRowCount() {
			return _nbRows;
        }

		public Object getValueAt(int rowIndex, int columnIndex) {
		    return ((Object[]) _data.elementAt(rowIndex))[columnIndex];
		}

		/**
		 * The cell is editable only when the owner panel is not greyed and this domain's milestone
		 * radio is selected.
		 */
		public boolean isCellEditable(int row, int column) {
			if((!domainPanel.owner._grisnessed)&&
				(domainPanel._milestoneButton.isSelected())) {
				return true;
			} else {
				return false;
			}
		}
	}
}

	/**
	 * Walks the boxes in order, adding the panel of each checked box to _interimPanel and removing
	 * the panel of each unchecked box. A checked ALL unchecks every earlier box, removes their
	 * panels and reduces the list to "ALL". A checked individual box while ALL is set unchecks ALL
	 * instead. Example: three domains with boxes 0 and 2 checked gives count 2, _currentdomainList
	 * {d0, d2} and a two-row layout.
	 */
	private void updateVisibleDomains() {

		cfgTraces.trace_in("CfgViewGroupModCondition::updateVisibleDomains");
		Vector visibleDomains = new Vector();
		int count = 0;
    	for (int i=0; i<_checkBoxes.length; i++) {
    		String domainName = _domainList[i];
    		cfgTraces.trace("The Domain is : " + domainName);
	   		if (_checkBoxes[i].isSelected()) {
	 			cfgTraces.trace("updateVisibleDomains - domain name is : "+domainName);

				if (domainName.equals("ALL")) {
					for (int j=0; j<i; j++) {
						_interimPanel.remove(_domainPanelList[j]._effectivitiesPanel);
						_checkBoxes[j].setSelected(false);
						visibleDomains.removeAllElements();
					}
				visibleDomains.addElement("ALL");
				_checkBoxes[i].setSelected(true);
				}
				else {
					if (_checkBoxes[_checkBoxes.length-1].isSelected()) {
						_checkBoxes[_checkBoxes.length-1].setSelected(false);
						visibleDomains.removeAllElements();
						// _checkBoxes.length-1 is also the ALL sub-panel's index, because both
						// arrays have the same length.
						_interimPanel.remove(_domainPanelList[_checkBoxes.length-1]._effectivitiesPanel);
					}			
					visibleDomains.addElement(domainName);
			   	}
			
				count++;
				// Container.add first removes the component from its current parent, so re-adding
				// a shown panel moves it to the end instead of duplicating it; after the full
				// pass, panels appear in check-box order.
				_interimPanel.add(_domainPanelList[i]._effectivitiesPanel);
				cfgTraces.trace("updateVisibleDomains - selected - Tomas");
			}
	   		else {
	   			cfgTraces.trace("updateVisibleDomains - deselected - Tomas");
				_interimPanel.remove(_domainPanelList[i]._effectivitiesPanel);
			} 
		}
    	
    	int vectorsize = visibleDomains.size();
    	_currentdomainList = new String [vectorsize];
    	for (int i=0; i< vectorsize ; i++)
			_currentdomainList[i] = (String) visibleDomains.elementAt(i); 
    	
		// One grid row per visible panel; revalidate is needed because children were added and
		// removed after layout.
		_interimLayout.setRows(count);
		this.revalidate();
		this.repaint();

		cfgTraces.trace_out();
	}

	public String[] getCurrentDomainList() {
		return _currentdomainList;
	}

	/**
	 * Each spec string is split at its first "|" into category and name, for example "Cat1|SpecA"
	 * into "Cat1" and "SpecA". A string without "|" makes indexOf return -1, and substring then
	 * throws StringIndexOutOfBoundsException. Specs that retrieve does not find are skipped. An
	 * end milestone of "FALSE" marks every retrieved spec as negated. Null input yields an empty
	 * Vector.
	 */
	private Vector buildSpecVector(NormalValue nv) {
		Vector  _spec = new Vector(0);

		if (nv == null || nv.optionalSpec == null)
			return _spec;

		if ((nv.optionalSpec.length)>0) {
			for (int i=0; i<nv.optionalSpec.length; i++) {
		    	String wfileSpec = nv.optionalSpec[i];
		    	int pos = wfileSpec.indexOf("|");
		    	String wCat = wfileSpec.substring(0,pos);
		    	String wSpecName = wfileSpec.substring(pos+1);

      cfgTraces.println(" retrieving spec "+wSpecName+" from category "+wCat);

			if ((wCat != null) && (wSpecName != null) && (wfileSpec != null)) {
		    	CfgItfSpecification wOpnSpecif = com.lanvebex.vpm.config.services.CfgMngSpecifications.retrieve(_CVuid,wCat,wSpecName);

		    	if(wOpnSpecif!=null) {
		    		if (nv.EndMileStoneName.equals("FALSE"))
		    			wOpnSpecif.setNot(true);
		    		_spec.addElement(wOpnSpecif);
		    	}
		    	cfgTraces.trace("The length of the specVector is : " + _spec.size());
			}
		 }
		}
		return _spec;
	}
		
	   /**
	    * Resets and unchecks only the sub-panels whose boxes are checked, then re-checks the
	    * default domain, disables ALL and rebuilds the view; individual boxes disabled by ALL stay
	    * disabled.
	    */
	   public void resetCommonConditionPanel() {
		cfgTraces.trace_in("CfgViewGroupModCondition::resetCommonConditionPanel");
			for (int j=0; j< _checkBoxes.length; j++) {
				if (_checkBoxes[j].isSelected()) {				
					_domainPanelList[j].resetValue();
					_checkBoxes[j].setSelected(false);
					
				}
			}
			
			if (defaultIndex >= 0) {
				cfgTraces.trace("Creating the default index checking");
				_checkBoxes[defaultIndex].setSelected(true);
				_checkBoxes[_checkBoxes.length-1].setEnabled(false);
			}
			updateVisibleDomains();
	}
	// for translation
	private static String translate(String domain) {
		// Maps the known raw domain names to NLS labels and returns any other name unchanged; it
		// only affects display, since matching uses raw names.
		if ("Engineering Effectivity".equals(domain)) 
			return com.lanvebex.vpm.config.impl.CfgNLS.getNLS("EngineeringEffectivity");
		else if ("Manufacturing Effectivity".equals(domain))
			return com.lanvebex.vpm.config.impl.CfgNLS.getNLS("ManufacturingEffectivity");
		else if ("Maintenance Effectivity".equals(domain))
			return com.lanvebex.vpm.config.impl.CfgNLS.getNLS("MaintenanceEffectivity");
		else if ("VALIDE".equals(domain))
			return com.lanvebex.vpm.config.impl.CfgNLS.getNLS("VALIDE");
		else if ("ProposedDomain".equals(domain))
			return com.lanvebex.vpm.config.impl.CfgNLS.getNLS("ProposedDomain");
		else if ("ALL".equals(domain))
			return com.lanvebex.vpm.config.impl.CfgNLS.getNLS("ALL");
		else
			return domain;
	 }
	 
	 /**
	  * Acts only when exactly six boxes are disabled. The first checked box decides the result: an
	  * individual box re-enables every individual box, and ALL re-enables ALL. When nothing is
	  * checked and a default exists, the default is checked and the individual boxes are enabled,
	  * while ALL keeps its current state.
	  */
	 protected void resetCheckBoxesEnabling() {
	 	int counter = 0; 
	 	for (int i=0; i<_checkBoxes.length; i++) {
	 		if (_checkBoxes[i].isEnabled() == false) {
	 			counter ++;
	 		}
	 	}
	 	if (counter != 6)
	 		return;
	 		
	 	counter = 0;
	 	for (int i=0; i<_checkBoxes.length; i++) {
	 		if (_checkBoxes[i].isSelected()) {
	 			// Indexes below the last are individual domains; the last index is ALL.
	 			if (i<_checkBoxes.length-1) {
			 		for (int j=0; j<_checkBoxes.length-1; j++) { 
			 			_checkBoxes[j].setEnabled(true);	
			 		}
			 		counter = 1;
	 			} else {
	 				_checkBoxes[_checkBoxes.length-1].setEnabled(true);
	 				counter = 1;
	 			}
	 		}
	 		if (counter == 1)
	 			break;
	 	}
	 	
	 	if (counter == 0) {
			 // from this point we assume that nothing is selected in the effectivity panel.
			 // So check the default checkbox.
			if (defaultIndex >= 0) {
				cfgTraces.trace("Creating the default index checking");
				if (defaultIndex >=0)
					_checkBoxes[defaultIndex].setSelected(true);
				else
					_checkBoxes[0].setSelected(true);
				for (int j=0; j<_checkBoxes.length-1; j++) { 
			 		_checkBoxes[j].setEnabled(true);	
			 	}
			}
	 	}	 					 	 		
	 }
}
