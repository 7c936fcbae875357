/*
 * Backs an editing table for one domain's effectivity: a header group titled with the translated
 * domain name sits over four leaf columns, and the rows are Object arrays in _data whose count is
 * _nbRows. Writes to column 4 expand a NormalValue into milestones plus specifications resolved
 * against the CV from setCV, then copy the result into column 4 of every row.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class CfgViewEditEffectivityModel extends AbstractTableModelTRC {

	private static final String _startValue = CfgNLS.getNLS("StartValue");
	private static final String _endValue =CfgNLS.getNLS("EndValue");
	private static final String _type =CfgNLS.getNLS("Type");
	private static final String _specificationExpression = CfgNLS.getNLS("SpecExpression");
	private static final String _effectivityForDomain =CfgNLS.getNLS("EffectivityForDomain");
	/**
	 * Starts at 1, so a new model already has one empty row; addRow and removeRow change it
	 * together with _data.
	 */
	protected int             _nbRows   = 1; 
	protected Vector          _data = null;
	
	private String _domainName = null;
	private String _nlsDomainName = null;
	/**
	 * While null, setValueAt ignores the optionalSpec entries of a NormalValue.
	 */
	private byte[] _cvUuid = null;
	
	public CfgViewEditEffectivityModel(String domainName) 
	{
		_domainName = domainName;
		_nlsDomainName = translate(_domainName);
		
		ArboMutableTreeNodeHeader arboTreeHeader = getColumnTree(); 
		ArboMutableTreeNodeHeader node1 = new ArboMutableTreeNodeHeader(_effectivityForDomain  + " " + _nlsDomainName);
		node1.add(new ArboMutableTreeNodeHeader(_type));
		node1.add(new ArboMutableTreeNodeHeader(_startValue));
		node1.add(new ArboMutableTreeNodeHeader(_endValue));
		node1.add(new ArboMutableTreeNodeHeader(_specificationExpression));		
		arboTreeHeader.add(node1);
		
		_data = new Vector(_nbRows);
	    for(int i=0; i<_nbRows; i++) {
	      _data.addElement(new Object[getColumnCount()]);
	    }
	
	}
	
	public String getDomainName()
	{
		return _domainName;
	}
	
	public String getNlsDomainName()
	{
		return _nlsDomainName;
	}
	
    public void setCV(byte[] cvUuid)
    {
    	_cvUuid = cvUuid;
    }
	
	/**
	 * True when the value has at least one milestone, or else at least one optional specification;
	 * null, or neither, gives false.
	 */
	public boolean isValidNV(NormalValue nv)
	{
		boolean badMilestone = false;
		boolean badSpecExpression = false;
		
		if (nv == null)
		{
			return false;
		}
		
		NormalValue clone = null;
		Vector milestones = CfgMngMilestones.getVector( nv);
		if ((milestones != null) && (milestones.size() > 0))
		{
			badMilestone = true;
		}
		
		if ((!badMilestone) && (nv.optionalSpec.length > 0))
		{
			badSpecExpression = true;
		}
		
		if ((!badMilestone) && (!badSpecExpression))
		{
			return false;
		}
	
		return true;
	}
    
	public void setValueAt(Object value, int r, int c) 
	{
		if ( r < 0 ) return;
		
	    // Resize table if necessary
	    if(getRowCount() == r) {
		  // addRow raises _nbRows first, so with one row and r = 1 the model grows to two rows and
		  // element 1 exists for the store.
		  addRow(new Vector());
	    }
	    
	    // Column 4 only stores a NormalValue; any other non-null object written there is dropped.
	    if ((c == 4) && (value != null) )
	    {
	    	NormalValue nv = new NormalValue();
	    	if (value instanceof NormalValue)
	    	{	    		
	    		 nv = (NormalValue) value;
	    		 Object newValues[] = null;
	    	     Vector milestones = CfgMngMilestones.getVector( nv);
	    		
	    	     if (nv.optionalSpec.length > 0)
	    	     {
	    	    	 for (int j=0;j<nv.optionalSpec.length;j++)
	    	    	 {
	    	    		if (_cvUuid != null)
	    	    		{	    	    			
	    	    			int pos = -1;
	    	    			// Specification entries have the form "domain|name"
	    	    			String specification = nv.optionalSpec[j];
	    	    			pos = specification.indexOf("|");
	    	    			// E.g. "Maintenance Effectivity|S1" gives domain "Maintenance
	    	    			// Effectivity" and name "S1".
	    	    			String domainName = specification.substring(0, pos);
	    	    			String nameOfSpec = specification.substring(pos+1);
	    	    			CfgItfSpecification spec=(CfgItfSpecification)CfgMngSpecifications.retrieve(_cvUuid,domainName,nameOfSpec);
	    	    			if (milestones == null)
	    	    			{
	    	    				milestones = new Vector();
	    	    			}
	    	    			if (spec != null)
	    	    			{
	    	    				// An end milestone named FALSE marks the specification as negated
	    	    				// before it is added.
	    	    				if (nv.EndMileStoneName.equals("FALSE"))
	    	    				{
	    	    					spec.setNot(true);
	    	    				}
	    	    				milestones.addElement(spec);	    	    				
	    	    			}
	    	    		} 
	    	    	    				    		 
	    	    	 }
	    	     }
	    	    
	    		int s = 0;
	    		if (milestones != null)
	    		{
	    			s = milestones.size(); 
	    		}
	    		
	    		int l = getRowCount();
	    		// Column 4 is shared: the result goes into every row, not only r, with one change
	    		// event per row.
	    		for(int i=0; i<getRowCount(); i++) 
	    		{
	    		  if (s > 0)
	    		  {	    			 
	    			 // If element 0 is set and element 1 is null, only element 0 is stored;
	    			 // otherwise the whole Vector, possibly empty or null, is stored.
	    			 if ( (s >1) &&  (milestones.elementAt(0) != null )&& (milestones.elementAt(1) == null))
	    			 {
	    				 ((Object[])_data.elementAt(i))[4] = milestones.elementAt(0);
	    			 }
	    			else
	    			{
	    				((Object[])_data.elementAt(i))[4] =milestones;
	    			}
	    		  }
	    		  else
	    		  {
	    			  ((Object[])_data.elementAt(i))[4] = milestones;	    			  
	    		  }
	    		  
	    	      fireTableChanged(new TableModelEvent(this, i, i, c));
	    			
	    		}
	    	  }
	    	
	      }
	    else
	      {
	    	((Object[])_data.elementAt(r))[c] = value;
	        fireTableChanged(new TableModelEvent(this, r, r, c));
		  }
		
	}
	
	public int getRowCount() 
	{
		return _nbRows;
	}

	public Object getValueAt(int r, int c) 
	{
		return ((Object[])_data.elementAt(r))[c];
	}

	public void removeRow(int r) 
	{
	    // Count, data and event change together so getRowCount and getValueAt stay consistent for
	    // listeners.
	    _nbRows--;
	    _data.removeElementAt(r);	
	    fireTableRowsDeleted(r,r);
	}

	public void addRow(Vector rowData) {
		
		_nbRows++;		
	    Object val = null;
	    // rowData is not used; row 0's column-4 value is saved first so it can be spread to the
	    // new row.
	    if (getColumnCount() == 5)
	    {
	    	val = getValueAt(0, 4);
	    }
	    _data.addElement(new Object[getColumnCount()]);	    
	    fireTableRowsInserted(_nbRows-1,_nbRows-1);
	    if (val != null)
	    {
	    	// Goes back through setValueAt, which copies a NormalValue into column 4 of all rows,
	    	// including the new one.
	    	setValueAt(val,0,4);
	    }
	    
	}

	public boolean isCellEditable(int row, int col)	
	{         
		return super.isCellEditable( row, col); 
	}
	
	
	public static String translate(String domainName)
	{
		if ("Engineering Effectivity".equals(domainName))
		{
			return CfgNLS.getNLS("EngineeringEffectivity");
		}
		else if ("Manufacturing Effectivity".equals(domainName))
		{
			return CfgNLS.getNLS("ManufacturingEffectivity");
		}
		else if ("Maintenance Effectivity".equals(domainName))
		{
			return CfgNLS.getNLS("MaintenanceEffectivity");
		}
		else if ("VALIDE".equals(domainName))
		{
			return CfgNLS.getNLS("VALIDE");
		}
		else if("ProposedDomain".equals(domainName))
		{
			return CfgNLS.getNLS("ProposedDomain");
		}
		else if("ALL".equals(domainName))
		{
			return CfgNLS.getNLS("ALL");
		}
		// Any name outside the six known keys, including null, comes back unchanged, so the header
		// shows it as is.
		return domainName;
	}
}
