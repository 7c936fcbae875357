package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNodeStatus;
import com.lanvebex.vpm.sheeteditor.model.objects.LockStatusModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Represents a model with a particular use.
 * Its uses: to display a given status for any target object.
 */
public class StatusInfoModel extends AbstractTableModel
{
	/* 
	 * Each XNode is wrapped in a Row inner class.
	 */
	
	private Vector _rows = new Vector();
	/**
	 * Two blank headers give two columns, while getInfo returns three strings. This means info[2]
	 * is only reached through the col+1 lookup in getValueAt.
	 */
	private Vector _columns = new Vector();
	
	
	
	public StatusInfoModel(XNode[] objects)
	{
		super();
		// With null input the model has no rows and no columns.
		if( objects == null ) return;
		addRows(objects);
		_columns.addElement(" ");
		_columns.addElement(" ");
	}
	
	

	/**
	* Add a row for each given object, wrapped in a Row.
	* 
	* @param objects : array of XNodes to add as Rows
	*/	
	public void addRows(XNode[] objects)
	{
		for(int i = 0; i < objects.length; i++)
		{
			Row aRow = new Row(objects[i]);
			_rows.addElement(aRow);
		}
		fireTableDataChanged();
	}



	/**
	* Wraps an XNode together with its edit status
	*	
	*/		
	private class Row
	{
		
		// the associated object wrapped.
		private XNode _associatedObject;
		
		// the associated actual status
		private String _status;		
		
		public Row( XNode objectWrapped )
		{
			_associatedObject = objectWrapped;
		}
		
		/**
		* set the called Row's associated XNode
		*/		
		public void setXNode(XNode toSet)
		{
			_associatedObject = toSet;
		}
		
		
		/**
		* set the called Row's associated actual status 
		*/
		public void setEditStatus(String s)
		{
			_status = s;
		}
		
		/*
		* @return an array containing all text to be displayed
		*/
		public String[] getInfo()
		{
			String[] info = new String[3];
			info[0] = (_status != null && _status.length() > 0) ? _status : getStatus();
			info[1] = _associatedObject.toCompletionString();
			info[2] = _associatedObject.toIdentifiedString();
			return info;
		}
		
		private String getStatus()
		{
			// Match and no-match states show as empty text; every other status shows its own text.
			if( _associatedObject.status == XNodeStatus.SMatch ||
				_associatedObject.status == XNodeStatus.SNomatch) return "";
			else return _associatedObject.status.toString();
		}

		/*
		* A Row matches the XNode of the same objects as the one it wraps
		*/
		public boolean equals(Object other)
		{
			// Compared against the wrapped XNode, not against another Row: the server's copy of an
			// object finds its row. getLocation depends on this, and a Row never equals another
			// Row.
			return _associatedObject.equals(other);
		}
	
	}
		
	
	
	/*
	* Each column has its name
	* 
	* @param the index of the column
	* @return the name, i.e the label of the column
	*/
	public String getColumnName(int column)
	{
		return (String)_columns.elementAt(column);
	}
	
	/**
	* Order: 
	* If we suppose that each XNode is necessary in the new Vector.
	* @param : @nodes, the ordered XNode array
	*/			
	public void order(XNode[] nodes)
	{
		// This does nothing unless the counts match. A node that is not found is skipped, which
		// leaves its row out of the new list.
		if( getRowCount() != nodes.length )
			return;
	
		int sizeVector = _rows.size();	
		Vector rowsOrdered = new Vector(sizeVector);
		for(int i = 0; i < nodes.length; i++)
		{
			int location = getLocation(nodes[i]);
			if( location != -1 )
			{
				Row row = (Row)_rows.elementAt(location);
				// Removing each row as it is taken means the same instance cannot be placed twice,
				// even if a node appears twice in nodes.
				_rows.removeElementAt(location);
				rowsOrdered.addElement(row);
			}
		}

		_rows = rowsOrdered;			
		fireTableDataChanged();
	}

	
	/**
	* Reset all status to be updated
	**/	
	
	public void removeAllUpdateStatus()
	{  
	    int vectsize= _rows.size();
		for(int i=0; i < vectsize; i++) {
		   ((Row)(_rows.elementAt(i))).setEditStatus("");
		}  
		
     	fireTableDataChanged();
	}

	
	/**
	* Finds the row whose wrapped XNode matches the given one.
	* 
	* @param : @toFind, the XNode to find
	* @return : the index in the Vector, or -1.
	**/		
	

	
	private int getLocation(XNode toFind)
	{
		int size = _rows.size();
		for(int i = 0; i < size; i++)
			if( ( (Row)_rows.elementAt(i) ).equals(toFind) ) return i;
		return -1;
	}


	/**
	* Updates each XNode of the vector to the new version.
	*
	* Postcondition: The local model is coherent with an objects modifications happened previously.
	* 
	* @param @tocc, the vector of XNode to update in local		
	**/		
	
	public void updateXNodes(Vector tocc)
	{
		if( tocc == null ) return;
		int size = tocc.size();
		for(int i = 0; i < size; i++)
		{
			XNode aNode = (XNode)tocc.elementAt(i);
			int location = getLocation(aNode);
			// Only nodes already shown are replaced. Unknown nodes are ignored.
			if( location > -1 ) 
				( (Row)_rows.elementAt(location) ).setXNode(aNode);				
		}
		fireTableDataChanged();
	}
	
	
	
	
	
	/**
	* Replaces the node of its row and refreshes the row's cells.
	* 	 
	* @param @nodes, the node to be set in its row
	*		
	*/	
	public void update(XNode nodes)
	{
		if( nodes == null ) return;
		
		// An unknown node gives -1 here, and elementAt then throws ArrayIndexOutOfBoundsException.
		int row = getLocation(nodes);
		( (Row)_rows.elementAt(row) ).setXNode(nodes); 
		int nbColumns = getColumnCount();
		for(int i = 0; i < nbColumns; i++)
			fireTableCellUpdated(row, i);
	}
	

	/**
	* Updates the row of each given node.
	* 	 
	* @param @nodes, the nodes to be set in their rows
	*		
	*/	
	public void update(XNode[] nodes)
	{
		if( nodes == null || nodes.length == 0 ) return;
		for(int i = 0; i < nodes.length; i++)
			update(nodes[i]);
	}


	public void updateStatus(XNode[] nodes, String status)
	{
		if( nodes == null || nodes.length == 0 ) return;
		for(int i = 0; i < nodes.length; i++)
			updateStatus(nodes[i], status);
	}
	
	

	public void updateStatus(Vector nodesV, String status)
	{
		if( nodesV == null || nodesV.size() == 0 ) return;
		int size = nodesV.size();
		for(int i = 0; i < size; i++)
			updateStatus((XNode)nodesV.elementAt(i), status);
	}	
	
	/*
	* The actual update only sets the status of the node's row.
	* 
	* @param @nodes, the node whose status is set
	*/	
	public void updateStatus(XNode nodes, String status)
	{

		if( nodes == null ) return;
		
		// An unknown node gives -1 here, and elementAt then throws ArrayIndexOutOfBoundsException.
		int row = getLocation(nodes);
		( (Row)_rows.elementAt(row) ).setEditStatus(status);
	    int nbColumns = getColumnCount();
		for(int i = 0; i < nbColumns; i++)
			fireTableCellUpdated(row, i);
	}
	

	/*
	* Returns the number of columns
	* @return the number of columns 
	*/	
	public int getColumnCount() 
	{
		return _columns.size();
	}

	/*
	* @return the number of rows 
	*/	
	public int getRowCount() 
	{
		return _rows.size();
	}

	/*
	* @param: row and col, the references of a cell in the displayed table
	* @return: the object to be displayed in this cell
	*/	
	public Object getValueAt(int row, int col)
	{
		
		Object object_value = "";
		try
		{
			String[] info = ( (Row)_rows.elementAt(row) ).getInfo();
			// Column 0 is the status and column 1 is the completion text.
			object_value = (Object)info[col];

			if ( ENOVServerFlags.isSpeUiConsistencyActivated()) 
			{
			 // With the flag on, column 1 becomes a lock model, using the completion text as the
			 // icon and the identified text as the tooltip.
			 if(col == 1)  
			 {
                 LockStatusModel lock_model =new LockStatusModel();
				 lock_model.setLockIconStr(info[col]);
                 lock_model.setLockTooltipMsg(info[col+1]);
				 object_value =lock_model;
			 }
			}
			
		}
		catch(Exception e)
		{
			//We should never be here..
			System.out.println("EXCEPTION TRYING TO GET MISC INFO VALUE " + e.getMessage());
		}
		
		// Any failure returns an empty string instead of throwing to the table.
		return object_value;
	}



	/**
	* @return false, no cell is editable
	*/	
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}
	
}
