/*
 * Renders table header cells in one of two modes chosen by the constructor. With a background
 * color, the default label rendering is used and only recoloured. Without one, the column settings
 * supply the header text as an attribute alias and a width, and a column marked not visible is
 * shrunk to zero. In that second mode every header paint also writes widths into the table's
 * column model.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.vpm.Search.util.VPMSearchPanelColumnSettings;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class VPMFilterTableHeaderRenderer extends DefaultTableCellRenderer{


    // Color of the Header
    private Color  backgroundcolor = null;
    /**
     * Holds the component from the last coloured render; DefaultTableCellRenderer returns the
     * renderer itself here.
     */
    private Component cell=null;
    private VPMSearchPanelColumnSettings oColumnSettings = new VPMSearchPanelColumnSettings();
    
    public  VPMFilterTableHeaderRenderer(VPMSearchPanelColumnSettings oColumnSettings) {
        // Settings mode: backgroundcolor stays null, so every header goes through the
        // alias-and-width branch.
        super();
        this.oColumnSettings=oColumnSettings;
    }

    public  VPMFilterTableHeaderRenderer(Color backgroudcolor) {
        // A null color still selects settings mode, using the default settings object created at
        // the field.
        super();
        this.backgroundcolor = backgroudcolor;     }


    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column) 
    {
 
         
        // With a background color, the default rendering is used with that color;
        // otherwise the header shows the attribute alias and applies the column width
          if ( backgroundcolor != null){
                cell = super.getTableCellRendererComponent(
                                                            table, 
                                                            value, 
                                                            isSelected, 
                                                            hasFocus, 
                                                            row, 
                                                            column);

                cell.setBackground(backgroundcolor); 
                return cell; 
            }
            else{ 
        
                TableColumn col = table.getColumnModel().getColumn(column);
                int width = 0;
                String colName="";
                String headerColName="";
                // The header text is the alias found for the header value's string form; the value
                // must be non-null.
                headerColName = oColumnSettings.getAttributeAlias(value.toString());

                Object colDesc = null;
                colDesc = oColumnSettings.getColumnDescription(value);
// Is it a column we know about?
                if (colDesc != null) {
                    // A known column takes its width from the description. An unknown one keeps
                    // its current width, which setPreferredWidth then reapplies.
                    width = ((ColumnDescription)colDesc).getWidth();
                } else { // if unknown set as default
                    width = col.getWidth();
                }

                if (colDesc != null && ! ((ColumnDescription)colDesc).isVisible()) {
                    // The minimum width is also set to 0 because TableColumn.setWidth clamps to
                    // the minimum width, so the column could not otherwise collapse.
                    col.setPreferredWidth(0);
                    col.setMinWidth     ( 0 );
                    col.setWidth        ( 0 );
                } else {
                    col.setPreferredWidth(width);
                }
              // Returns the renderer itself as a label, with the alias as its text.
              setText(headerColName);
              return this;
            }
      }
}
