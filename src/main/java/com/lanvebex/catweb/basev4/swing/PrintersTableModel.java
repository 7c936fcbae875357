/*
 * A Swing table model that lists printers in four columns: an icon, then name, description and
 * type. setListOfPrinters stores the printer array and rebuilds one row vector per printer, each
 * sharing the single icon loaded at construction. The table reads these rows through getRowCount,
 * getValueAt and getColumnName. A selection index into the same array is kept apart from the rows,
 * and getSelectedObjects turns it into a zero- or one-element array.
 */
package com.lanvebex.catweb.basev4.swing;

import com.lanvebex.catweb.base.catlet.model.PrinterIDL;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class PrintersTableModel extends AbstractTableModel {
    private ImageIcon imgIcon;
    private PrinterIDL[] listOfPrinters = null;
    /**
     * -1 means nothing is selected; setSelectedIndex reads listOfPrinters.length, so
     * setListOfPrinters must have run first.
     */
    public int selectedIndex = -1;
    private Integer changedIndex;
    protected Vector columnIdentifiers;
	protected Vector dataVector = new Vector();

    public PrintersTableModel() {
        columnIdentifiers = new Vector(4);
        // The first column holds the icon, so its header is empty.
        columnIdentifiers.addElement(new String(""));
        columnIdentifiers.addElement(BaseLanguage.getWidgetsString("Name_Label"));
        columnIdentifiers.addElement(BaseLanguage.getWidgetsString("Description_Label"));
        columnIdentifiers.addElement(BaseLanguage.getWidgetsString("Type_Label"));
        loadImages();
    }

    private void loadImages() {
        imgIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/printer.gif"));
    }
    
    /*
	 * Adds a row unless an equal row is already present
	 */
	public void addRow(Vector newRow) {
		// Vector.contains compares rows element by element, so a distinct row object with equal
		// values is skipped.
		if(this.dataVector.contains(newRow)) {
			return;
		}
		
		this.dataVector.addElement(newRow);
	}

    /*
	 * Replaces the rows (and the column identifiers, if given) when the new data differs
	 */
	public void setDataVector(Vector newDataVector, Vector newColumnIdentifiers) {
		if((this.dataVector.equals(newDataVector)) || (newDataVector == null)) {
			return;
		}
		this.dataVector = newDataVector;

		if(newColumnIdentifiers != null) {
			this.columnIdentifiers = newColumnIdentifiers;
		}
	}

    public void setListOfPrinters(PrinterIDL[] aListOfPrinters) { 
        this.listOfPrinters = aListOfPrinters;
        
        if(dataVector.size() > 0) {
            dataVector.removeAllElements();
        }
        
        // Row j is built from aListOfPrinters[j], which keeps row indices and selection indices
        // aligned; an empty array leaves zero rows.
        for (int j = 0; j < aListOfPrinters.length; j++) {
			Vector aElemVector = new Vector(4);
	
			aElemVector.addElement(imgIcon);
			aElemVector.addElement(aListOfPrinters[j].name);
			aElemVector.addElement(aListOfPrinters[j].description);
			aElemVector.addElement(aListOfPrinters[j].type);
			dataVector.addElement(aElemVector);	
        }
    }
    
    public void setSelectedIndex(int anIndex) {
        // With three printers only 0 to 2 are accepted; -1 or 3 leaves the previous selection
        // unchanged.
        if(anIndex > -1 && anIndex < listOfPrinters.length) {
            this.selectedIndex = anIndex;
        }
    }
    
    public int getSelectedIndex() {
        return this.selectedIndex;
    }
    
    public boolean isSelectedIndex(int anIndex) {
        if(this.selectedIndex == anIndex) {
            return true;
        }
        
        return false;
    }

    public PrinterIDL[] getListOfPrinters() {
        return this.listOfPrinters;
    }
    
    public Object[] getSelectedObjects() {
        Object selectedObjects[];
        
		if((selectedIndex) > -1) {
			selectedObjects = new Object[1];
			selectedObjects[0] = listOfPrinters[selectedIndex];
		}
		else {
			selectedObjects = new Object[0];
		}		
		
        return selectedObjects;
    }
	
	public int getRowCount() {
	   return dataVector.size();	
	}
	
	public int getColumnCount() {
        return 4;
	}
	
	public Object getValueAt(int _row, int _col) {
    	// Only upper bounds are checked; with three rows, row 5 yields null.
    	if( _row < dataVector.size() && _col < 4) {
    		return ((Vector)dataVector.elementAt(_row)).elementAt(_col);
    	} else {
    		return null;
    	}
    }
    
    public String getColumnName(int _col) {
    	if(_col < 4 ) {
    		return (String)columnIdentifiers.elementAt(_col);
    	} else {
    		return null;
    	}
    }
    
    public boolean isCellEditable(int row, int col) {
		// Every cell reports itself editable.
		return true;
	}
}
