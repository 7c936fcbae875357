/*
 * Builds a panel that shows a range-or-date condition table, a specification table, or both,
 * according to two visibility flags, and converts between their contents and NormalValue arrays.
 * fillTable splits the incoming values into plain ranges, which the range table writes row by row,
 * and specification entries. The text of each specification entry is parsed into a
 * LazySpecification and placed in column 1 of the spec model. getNormalValues and hasNormalValues
 * read both models back. tableChanged forwards the current ranges to the spec editor whenever the
 * range model changes. The models, the tables and the editor exist only when init built them for
 * the matching flag.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModConditionTable;
import com.lanvebex.vpm.config.editor.CfgSpecEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.objects.LazySpecification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** 
 * View of normal values panel: displays the Date Ranges or Mile Ranges and the specifications
 */
public class CfgViewNormalValues extends JPanel implements CfgItfPanelNormalValues, TableModelListener {
	private static final String strSpecExpression = CfgNLS.getNLS("AddSpec");
	private static final String _specsTitle = CfgNLS.getNLS("Enterspecifications");
	private static final String aliasSpecExpression = CfgNLS.getNLS("AliasSpec");
	private CfgTraces trace = CfgTraces.getInstance("CfgViewNormalValues");
	/**
	 * Created by init only when ranges or dates are shown. It reads and writes the rows of
	 * _modelMDR as NormalValue objects.
	 */
	private CfgViewGroupModConditionTable _table = null;
	private JTableTypedRow _specTable = null;
	/**
	 * Passed to the range table, the spec editor and each parsed LazySpecification. If
	 * construction passed null, setUUID can set it once.
	 */
	private byte[] _CVuid = null;
		
	private CfgModelNormalValuesMDR		_modelMDR = null;
	/**
	 * Exists only when specs are shown. Column 0 holds the type and column 1 holds each row's
	 * specification.
	 */
	private CfgModelNormalValuesSpec	_modelSpec = null;
	
	private boolean _specsVisible;
	private boolean _rangesDatesVisible;
	private boolean _usedForFilterDefinition;
	
	/**
	 * Created only when specs are shown. It receives the session, the domain and the current date
	 * ranges from this panel.
	 */
	private CfgSpecEditor specEditor = null;
	
	/**
	 * Set to true by getNormalValues each time it finds a specification, and it stays true
	 * afterwards.
	 */
	public boolean _specAliasWithCat = false;

	public CfgViewNormalValues() {
		this(null);
	}
	
	public CfgViewNormalValues(byte[] uuid) {
		this(uuid, true, true);
	}

	/**
	 * The boolean passed here becomes usedForFilterDefinition, and both tables are shown.
	 */
	public CfgViewNormalValues(byte[] uuid, boolean _specsVisible2) {
		this(uuid, true, true, _specsVisible2);
	}

	public CfgViewNormalValues(byte[] uuid, boolean _specsVisible2,
			boolean _rangesDatesVisible2) {
		this(uuid, _specsVisible2, _rangesDatesVisible2, false); // by default, not used for setting a filter definition
	}

	/**
	 * All flags are stored before init runs, because init reads _usedForFilterDefinition when it
	 * creates the spec editor.
	 */
	public CfgViewNormalValues(byte[] uuid, boolean _specsVisible2,
			boolean _rangesDatesVisible2, boolean usedForFilterDefinition) {
		super();
		
		_CVuid = uuid;
		
		_specsVisible = _specsVisible2;
		_rangesDatesVisible = _rangesDatesVisible2;
		_usedForFilterDefinition = usedForFilterDefinition; 
		
		init(_CVuid, _specsVisible, _rangesDatesVisible);
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#setUUID(byte[])
	 */
	public void setUUID(byte[] buid) {
		// Only a panel whose stored UUID is still null takes the value here and has init build its
		// tables with it. Once a UUID is set, later calls are ignored.
		if(_CVuid == null) {
			_CVuid = buid;
			init(_CVuid, _specsVisible, _rangesDatesVisible);
		}
	}
	
	public void setNewButtonEnabled(boolean isEnabled) {
		
	}

	public void setDataVector(Vector v) {
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#setDataVector(java.util.Vector, boolean)
	 */
	public void setDataVector(Vector v, boolean forEffectivities) {
		
	}

	public void setDomainExpression(String expr) {
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#setAllMileStones(com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue[])
	 */
	public void setAllMileStones(MileStoneValue[] mv) {
		
	}
	
	public void setPESession(ENOVIPESession oPEsession){
		trace.trace_in("CfgViewNormalValues: setPESession");
		if (oPEsession != null){ // sinon on conserve ce qui existait avant 
			// specEditor is non-null only when specs are shown.
			specEditor.setPESession(oPEsession);
		}
		trace.trace_out();
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#setDomain(java.lang.String)
	 */
	public void setDomain(String domain){
		trace.trace_in("CfgViewNormalValues: setDomain");
		specEditor.setDomain(domain);
		trace.trace_out();
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#getNormalValues()
	 */
	public NormalValue[] getNormalValues() {
		trace.trace_in("getNormalValues");
		// Range rows come first, in row order, with empty rows skipped; specification entries
		// follow.
		Vector nvs = new Vector();
		
		for (int i=0; i< _modelMDR.getRowCount(); i++){
			NormalValue nv = _table.getNormalValueAt(i);
			
			if (nv != null){
				if (trace.getActive()){
					trace.println("Adding NV "+CfgNVServices.dumpNormalValue(nv));
				}
				nvs.addElement(nv);
			}
		}
		
		//manages the Spec ranges
		if (_specsVisible){
			for (int i=0; i< _modelSpec.getRowCount(); i++){
				CfgItfSpecification spec = (CfgItfSpecification) _modelSpec.getValueAt(i, 1);
				
				if (spec != null){
					// The spec's text then overwrites the first optionalSpec entry of the built
					// NormalValue, so that array must have at least one element.
					NormalValue nv = CfgNVServices.buildFromCfgItfSpecification(spec);
				
				//manages the spec expression case: the spec text is always stored
					_specAliasWithCat = true;
					if (_specAliasWithCat) nv.optionalSpec[0]=spec.toString();
				
					nvs.addElement(nv);
					if (trace.getActive()){
						// The trace builds a second NormalValue, so it shows the value before the
						// spec text was written into it.
						trace.println("Adding Spec : "+CfgNVServices.dumpNormalValue(CfgNVServices.buildFromCfgItfSpecification(spec)));
					}
				}
			}
		}
		
		NormalValue[] parArray = new NormalValue[nvs.size()];
		nvs.copyInto(parArray);
		trace.println("Returning "+nvs.size()+" nvs...");
		trace.trace_out();
		return parArray;
	}

	/**
	 * To get the existence of normal values 
	 * @return true when at least one normal value or specification is set
	 */
	public boolean hasNormalValues(){
		// Returns true at the first non-empty range row, then at the first spec found in column 1.
		// Specs are counted only when the spec table is shown.
		trace.trace_in("hasNormalValues");
		
		for (int i=0; i< _modelMDR.getRowCount(); i++){
			NormalValue nv = _table.getNormalValueAt(i);
			if (nv != null){
				return true;
			}
		}
		
		if (_specsVisible){
			for (int i=0; i< _modelSpec.getRowCount(); i++){
				CfgItfSpecification spec = (CfgItfSpecification) _modelSpec.getValueAt(i, 1);
				if (spec != null){
					return true;
				}
			}
		}
		
		return false;

	}	
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#getTable()
	 */
	public JTable getTable() {return null;}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#getColumnsDisplay()
	 */
	public boolean[] getColumnsDisplay() {return null;}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#addTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void addTableModelListener(TableModelListener l){
		// Registering on both models means the listener also receives the column-spreading events
		// fired by the spec model's setValueAt.
		_modelMDR.addTableModelListener(l);
		
		if (_specsVisible){
			_modelSpec.addTableModelListener(l);
		}
	}

	
	
	
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#saveUnsaved()
	 */
	public void saveUnsaved() {
		_table.saveUnsaved();
	}

	/**
	 * Chek data validity : MR / DR / Spec
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#checkValues()
	 */
	public boolean checkValues(){
		//Returns false when an error occurs
		boolean result = true;
		
		// Pending edits are flushed first so the check sees them. The spec table is only flushed,
		// not checked, so the result comes from the range table alone.
		_table.saveUnsaved();
		result = _table.checkValues();
		
		if (_specsVisible){
			_specTable.saveUnsaved();
		}
		
		return result;
	}
	
	/**
	 * Converts an a 2-digit-hexadecimal String into a byteArray representing
	 * its value
	 * @param s
	 * @return equivalent byte[] array
	 */
	byte[] hexStringtoByteArray(String s) {
		// Reads two characters per byte. For example, "0A1B" gives {10, 27}, and "FF" gives 255,
		// whose byteValue is -1. With an odd length the last character is ignored, and a pair that
		// is not hexadecimal throws NumberFormatException.
		char[] c = s.toCharArray();
		byte[] nBytes = new byte[c.length/2];
		for (int i=0;i<nBytes.length;i++) {
			//get each byte in hex value
			String s2=""+c[i*2]+c[i*2+1];
			Integer ii = Integer.valueOf(new String(s2), 16);
			//get integer value corresponding to hexadecimal
			nBytes[i] = ii.byteValue();
		}
		return nBytes;
	}	
	
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#fillTable(com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[])
	 */
	public void fillTable(NormalValue[] nvs) {
		
		if (_specsVisible){
			_specTable.emptyTable();
		}
		trace.trace_in("fillTable");
		
		trace.println("Fillin table with "+nvs.length+" nvs");
		
		//On separe d'abord ces NV et Sepc 
		Vector v_nvs = new Vector();
		Vector v_spec = new Vector();
		
		// Each entry must have a non-null optionalSpec array, because its length decides whether
		// the entry is a specification.
		for (int i=0; i<nvs.length;i++){ 
			if (nvs[i].optionalSpec.length > 0){
				v_spec.add(nvs[i]);
			}
			else{
				v_nvs.add(nvs[i]);
			}
		}
		// The caller's array is rewritten in place with plain values first and specs after. As a
		// result, the loop index i below equals the range row of each plain value.
		int index = 0;
		for (int i=0; i< v_nvs.size();i++){ 
			nvs[index++] = (NormalValue)v_nvs.get(i);
		}
		
		for (int i=0; i< v_spec.size();i++){ 
			nvs[index++] = (NormalValue)v_spec.get(i);
		}
		
		
		Vector oldRow = null, newRow = null;
		_table.resetReadOnlyNVs();
		_table.emptyTable();
		
		boolean alreadyPrepared = false;

		//adds the Spec range
		Vector specNames = new Vector();
		
		
		for (int i=0; i<nvs.length; i++){
			if (nvs[i].optionalSpec.length > 0){
				//On accumule les specs
				specNames.addElement(nvs[i].optionalSpec[0]);
			}
			else{
				// If the model holds exactly i rows, one row is appended so that row i exists
				// before the fill. If it holds fewer, one row is appended and the value is filled
				// at the last index instead.
				if (_modelMDR.getRowCount()==i){
					//Adds an empty row if the row doesn't exist
					_modelMDR.addRow(new Vector());
				}
				else if (_modelMDR.getRowCount()<i){
					//add one empty row and fill it
					_modelMDR.addRow(new Vector());
					int row = _modelMDR.getRowCount()-1;
					_table.fillTable(nvs[i], row);
					alreadyPrepared = true;
				}
				if (!alreadyPrepared){
					_table.fillTable(nvs[i], i);
				}
				// Reset so that the next value is filled at its own index again.
				alreadyPrepared = false;
			}
		}
		
		//displays Spec if needed
		if (specNames.size() > 0){
			for (int i=0; i<specNames.size(); i++){
				String specName_CatName = (String)specNames.elementAt(i);
				LazySpecification spec;
				
				String specUUID_str = null;

				//Accepted forms:
				//   Cat|Spec or Cat|Spec?UUID
				//   Cat!Spec or Cat!Spec?UUID
				//   Spec
				//The UUID after '?' is hexadecimal
						String categoryName = null; String vout = "";
				
				int colon = specName_CatName.indexOf('|'); //Cat|Spec
				int excl = specName_CatName.indexOf('!'); //Cat!Spec
				int insert = specName_CatName.indexOf('?'); //Spec UUID

				// The '|' form is checked first, so a string containing both '|' and '!' is read
				// as the '|' form. For example, "Cat|Red?0A1B" gives category "Cat", name "Red"
				// and UUID bytes {10, 27}.
				if (-1 != colon) {
					//Cat|Spec
					categoryName = specName_CatName.substring(0, colon);
					int segmStart = colon+1, segmEnd;
					if (-1 != insert) {
						segmEnd = insert;
						vout = specName_CatName.substring(segmEnd+1);
						specUUID_str = vout;
					}
					else {
						segmEnd = specName_CatName.length();
					}
					String specName =specName_CatName.substring(segmStart, segmEnd);
					spec = new LazySpecification(categoryName, specName, _CVuid);
					if (null != specUUID_str) {
						spec.setSpecUUID(hexStringtoByteArray(specUUID_str));
					}
				}
				
				else if (-1 != excl) {
					//Cat!Spec
					categoryName = specName_CatName.substring(0, excl);
					int segmStart = excl+1, segmEnd;
					if (-1 != insert) {
						segmEnd = insert;
						vout = specName_CatName.substring(segmEnd+1);
						specUUID_str = vout;
					}
					else {
						segmEnd = specName_CatName.length();
					}
					String specName =specName_CatName.substring(segmStart, segmEnd);
					// In the '!' form the category is set after construction, whereas the '|' form
					// passes it to the constructor.
					spec = new LazySpecification(specName, _CVuid);
					spec.setCatName(categoryName);
					if (null != specUUID_str) {
						spec.setSpecUUID(hexStringtoByteArray(specUUID_str));
					}
				}
				
				else {
					//Spec
					spec = new LazySpecification(specName_CatName, _CVuid);
				}
				
				trace.println("CfgViewNormalValues >>>>>>>>>>>>>>>> "+spec);
				if (_specsVisible){
					// Row i is added only if it is missing. Because a value that is not a Vector
					// is stored in row i alone, writing a single specification does not spread
					// down column 1.
					if (_modelSpec.getRowCount()-1<i){
						//Adds an empty row if the row doesn't exist
						_modelSpec.addRow(new Vector());
					}
					_modelSpec.setValueAt(spec, i,1);
				}
			}
		}

		// Column widths are recomputed once every row has been filled.
		_table.setPrefSizeTableColumn();
		
		if (_specsVisible){
			_specTable.setPrefSizeTableColumn();
		}
		trace.trace_out();
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#fillTable(com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[], boolean)
	 */
	public String fillTable(NormalValue[] nv, boolean myDefault) {return null;} 

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#validate()
	 */
	public void validate() {
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#addNewRow()
	 */
	public void addNewRow() {
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues#customColumns(boolean[])
	 */
	public void customColumns(boolean[] flags) {
		
	}

	

	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e) {
		trace.trace_in("CfgViewNormalValues tableChanged");
		NormalValue[] nvList = null;
		// Only changes to the range model arrive here, because init registers this listener on
		// _modelMDR alone. The non-empty rows are passed to the spec editor as its date ranges.
		Vector nvs = new Vector();
		
		for (int i=0; i< _modelMDR.getRowCount(); i++){
			NormalValue nv = _table.getNormalValueAt(i);
			if (nv != null){
				nvs.addElement(nv);
			}
		}
	
		nvList = new NormalValue[nvs.size()];
		for (int i=0; i< nvs.size(); i++){
			nvList[i] = (NormalValue)nvs.elementAt(i);
		}

		if (specEditor != null){
			specEditor.setDateRange(nvList);
		}
		
		trace.trace_out();
		
	}
	
	private void init(byte[] uuid, boolean specVisible, boolean rangeDateVisible){
		JScrollPane spCond = null;

		JScrollPane pan = null;
		
		// Each block runs only for its own flag. When a table is hidden, its model, table,
		// listener or editor stays null.
		if (rangeDateVisible){
			//Add MDR Table
			_modelMDR = new CfgModelNormalValuesMDR();
			_table = new CfgViewGroupModConditionTable(_modelMDR, _CVuid);
			_modelMDR.addTableModelListener(this);
			_table.setName("CfgViewGroupModConditionTable.init");
			spCond = new JScrollPane(_table);
			spCond.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		
		if (specVisible){
			_modelSpec = new CfgModelNormalValuesSpec();
			_specTable = new JTableTypedRow(_modelSpec);
			// Pressing in the spec table calls this panel's saveUnsaved, which flushes the range
			// table's pending edit.
			_specTable.addMouseListener(new CfgViewNormalValues.SpecTableMouseListener());
			
	        PortalDefaultTableCellRenderer cr = new PortalDefaultTableCellRenderer();
	        
	        specEditor = new CfgSpecEditor(_specsTitle, uuid, _modelSpec, _usedForFilterDefinition);
			
	        Vector specVector = new Vector();
	        
	        // Registers the spec expression type with an empty value list, gives it its alias,
	        // binds it to the editor and renderer, and makes it the default type.
	        _specTable.addType(strSpecExpression, specVector, new Vector());
	        _specTable.setAliasForType(aliasSpecExpression, strSpecExpression);
	        _specTable.addForType(strSpecExpression,specEditor, cr);
	        _specTable.setDefaultType(strSpecExpression);

			pan = new JScrollPane(_specTable);
			pan.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			pan.validate();
		}
		
		//Add to The whole panel
		if (rangeDateVisible && specVisible){
			// With both tables visible, ranges go on top and specs below, with the divider 150
			// pixels from the top. With neither flag set, nothing is added to the panel.
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, spCond, pan);

			splitPane.setDividerLocation(150);
			splitPane.setOneTouchExpandable(true);
			this.add(splitPane);
		}
		else if (rangeDateVisible && !specVisible){
			this.add(spCond);
		}
		else if (!rangeDateVisible && specVisible){
			this.add(pan);
		}
	}

	public void cleanup() {
		// specEditor exists only when specs are shown.
		if (specEditor != null){
			specEditor.cleanup();
		}
	}
	
	  /**
	   * Listens to the spec table's mouse events, and only the press does any work.
	   */
	  private class SpecTableMouseListener implements MouseListener {

			public void mouseClicked (MouseEvent e) {
			}
			
			public void mousePressed(MouseEvent e) {
				//on sauvegarde la valeur non sauvee
				saveUnsaved();
			}
					
			public void mouseReleased(MouseEvent e) {
		        
		    }
		    
		    public void mouseEntered(MouseEvent e) {
		       
		    }
		    
		    public void mouseExited(MouseEvent e) {
		        
		    }
	  }
}
