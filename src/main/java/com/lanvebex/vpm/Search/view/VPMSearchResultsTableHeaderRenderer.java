/*
 * Renders result-table header cells in one of two modes chosen by the constructor. With a
 * background color, the default label rendering is used and only recoloured. Otherwise the column
 * settings give the header text as an attribute alias and set each column's width, collapsing
 * columns marked not visible to zero. Because widths are written while the header is painted, each
 * repaint re-applies the settings to the column model.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.vpm.Search.util.VPMSearchPanelColumnSettings;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class VPMSearchResultsTableHeaderRenderer extends DefaultTableCellRenderer{ 

    // Color of the Header
    private Color  backgroundcolor = null; 
    /**
     * Keeps the component from the last coloured render, which DefaultTableCellRenderer returns as
     * the renderer itself.
     */
    private Component cell=null; 
    private VPMSearchPanelColumnSettings oColumnSettings = new 
    VPMSearchPanelColumnSettings(); 
     

    public  VPMSearchResultsTableHeaderRenderer(VPMSearchPanelColumnSettings oColumnSettings) { 
        // Settings mode: with no color, each header goes through the alias-and-width branch.
        super();
        this.oColumnSettings=oColumnSettings;
      }
      

    public  VPMSearchResultsTableHeaderRenderer(Color backgroudcolor) { 

        // Passing null here falls back to settings mode with the default settings object.
        super();
        this.backgroundcolor = backgroudcolor;
      }
 
    public Component getTableCellRendererComponent(JTable table, 
						   Object value, 
						   boolean isSelected, 
                                                   boolean hasFocus, 
						   int row, 
						   int column) {
        
        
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
                int width = 0; 

                String headerColName="";

                String colName="";

                TableColumn col = table.getColumnModel().getColumn(column);

                // The alias is looked up from the header value's string form, so the value must be
                // non-null.
                headerColName = oColumnSettings.getAttributeAlias(value.toString());

                Object colDesc = null;
                colDesc = oColumnSettings.getColumnDescription(value);

// Is it a column we know about? 
                if (colDesc != null) { 
                    // For example, a described column with width 120 gets preferred width 120; an
                    // undescribed column has its current width written back unchanged.
                    width = ((ColumnDescription)colDesc).getWidth(); 
                } else { // if unknown set as default 
                    width = col.getWidth(); 
                } 

                if (colDesc != null && !((ColumnDescription)colDesc).isVisible()) { 
                    // The minimum width drops to 0 first because TableColumn.setWidth will not go
                    // below the minimum width.
                    col.setPreferredWidth(0);
                    col.setMinWidth     ( 0 );
                    col.setWidth        ( 0 );
                } else { 
                    col.setPreferredWidth(width);
                } 
              // The renderer itself is returned, carrying the alias as its text.
              setText(headerColName);
              return this;
            }
    }
}
