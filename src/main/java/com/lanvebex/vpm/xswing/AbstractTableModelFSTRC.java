/*
 * Adds find and highlight state to the tree-headed table model: highlighted row and column
 * indices, a found row, a selected row, colors for find and highlight, and a row permutation. Cell
 * renderers query isRowHighlighted, isColumnHighlighted and getRowFound to color each cell. The
 * highlight vectors hold Integer indices, and a row is mapped through the permutation before it is
 * looked up.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Color;
import java.util.Vector;

public abstract class AbstractTableModelFSTRC
extends AbstractTableModelTRC
implements ItfSortable {

    

    
protected Color colorForFind = null;
    protected Color colorForHighlight = null;



protected Vector rowsHighlighted;
protected Vector columnsHighlighted;



    
protected int rowFound = 10000;
protected int rowSelected = -1;



/**
 * Maps a displayed row to a model row; null means rows are shown in model order.
 */
protected int[] mapping =  null;


    
    
    
    public void setRowsHighlighted(Vector selectedCount) {
        rowsHighlighted=selectedCount;
        
    }
    
    
    public void setColumnsHighlighted(Vector selectedCount) {
        columnsHighlighted=selectedCount;
        
    }

    public void setRowSelected(int rowNumber) {
    	rowSelected=rowNumber;
    }

    public void setRowFound(int rowNumber) {
    	rowFound=rowNumber;
    }
    
    public void setColorForFind(Color c) {
    	colorForFind=c;
    }

    public void setColorForHighlight(Color c) {
    	colorForHighlight=c;
    }
    /**
     * The array is stored as given, not copied. rowModel must already be set through setRowModel
     * and hold at least permutations.length columns, because each row header column i is renamed
     * here.
     */
    public void setRowMapping(int[] permutations, Vector keys) {
        mapping = permutations;
    fireTableRowsUpdated( 0, permutations.length - 1);
        for ( int i = 0; i < permutations.length; i++) {
            rowModel.getColumn( i).setHeaderValue( getRowName( i));
        }
    }
    
    
    
    public  Vector getRowsHighlighted() {
        return rowsHighlighted;
        
    }
    
    public  Vector getColumnsHighlighted() {
        return columnsHighlighted;
        
    }
    
    public boolean isColumnHighlighted(int col) {
    	boolean isSelected = false;
    	if (columnsHighlighted!=null) {
    		isSelected  = columnsHighlighted.contains(new Integer(col));
    	}
        return isSelected;
        
    }
    
    
    public boolean isRowHighlighted(int row) {
    	boolean isSelected = false;
    	if (rowsHighlighted!=null) {
    		// Highlighted rows are stored as mapped rows, so the view row is translated first.
    		int mappedRow=getRowMapping(row);
    		isSelected  = rowsHighlighted.contains(new Integer(mappedRow));
    	}
        return isSelected;
        
    }
    
    
    
    public int getRowSelected() {
    	return rowSelected;
    }
    
    
    public int getRowFound() {
    	return rowFound;
    }

    public Color getColorForFind() {
        // Falls back to red until a color is set; the highlight color falls back to green.
        return (colorForFind==null) ? Color.red : colorForFind;
    }

    public Color getColorForHighlight() {
        return (colorForHighlight==null) ? Color.green : colorForHighlight;
    }


    /**
     * A null mapping or an out-of-range row returns the row itself. For example, with mapping
     * {2,0,1}, row 0 gives 2 and row 5 gives 5.
     */
    public int getRowMapping(int row) {
		
    	try{
    		return mapping[row];
    	}catch(Exception e) {

    		return row;
    	}
    	
	}


	/**
	 * Linear search for the position that holds row. With {2,0,1}, the inverse of 2 is 0; a value
	 * that is absent returns itself.
	 */
	public int getInverseRowMapping(int row){
		if(mapping == null) {
			return row;	
		}
    	for (int i = 0; i < mapping.length; i++) {
			if(mapping[i] == row) {
				return i;			}
		}
    	return row;
	}

	
	
	
}
