/*
 * Renders header cells of a VPMSheetEditor table. A hidden column is collapsed to zero width and
 * returned without text or icon. A visible column gets its stored preferred width, its header
 * text, a sort icon chosen from sort position and direction, a tooltip from its alias when it is a
 * list, and a left-edge SideBorder.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class VPMSheetEditorHeaderRenderer extends DefaultTableCellRenderer
{
    /**
     * Indexed by sort position minus one, so only positions 1 to 5 have icons.
     */
    private static final String DOWN_ICONS[] = {"one_down.gif","two_down.gif","three_down.gif","four_down.gif","five_down.gif"};
    private static final String UP_ICONS[] = {"one_up.gif","two_up.gif","three_up.gif","four_up.gif","five_up.gif"};

    private final static Image NO_ICON_IMG = ImageLoader.loadImagefromClassRoot("Resources/no_icon.gif");
    private final static ImageIcon ICON = new ImageIcon();

    private final static SideBorder SIDE_BORDER = new SideBorder();

    /**
     * Constructor.
     */
    public VPMSheetEditorHeaderRenderer(){
        super();
    }

    /**
     * @see javax.swing.table.TableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){

        ColumnDescription cd = ((VPMSheetEditor)table).getSheetModel().getColumnDescription(column);
        TableColumn vtc = table.getColumnModel().getColumn(column);
        // The early return skips the text, icon, tooltip and border steps, so nothing is set on
        // this renderer for a hidden column.
        if (!cd.isVisible()){
            vtc.setMaxWidth(0);
            vtc.setMinWidth(0);
            vtc.setWidth(0);
            return this;
        }

        // A width of -1 means no stored width, and the table keeps its current preferred width.
        if (cd.getWidth() != -1){
            vtc.setPreferredWidth(cd.getWidth());
        }
        int sortPos = ((VPMSheetEditor)table).getColumnSortPosition(column);

        // Position 0 means the column is unsorted; it shows the blank icon.
        if (sortPos == 0){
            setText((String)value);
            ICON.setImage(NO_ICON_IMG);
            setIcon(ICON);
        }
        else{
            setText((String)value);
            boolean isAsc = ((VPMSheetEditor)table).getColumnSortIsAscending(column);
            String curICON = null;
            // E.g. position 2 ascending picks two_up.gif; a position that is negative or above 5
            // leaves curICON null, so the renderer keeps the icon from its last call.
            if(isAsc && sortPos>0 && sortPos<6)
                curICON= UP_ICONS[sortPos-1];
            else
            if(sortPos>0 && sortPos<6)
                curICON= DOWN_ICONS[sortPos-1];

            if (curICON != null){
                // The image is loaded from the class root on every call and waited for, so it is
                // complete before it is set.
                Image img= ImageLoader.loadImagefromClassRoot("Resources/" + curICON);
                ImageLoader.waitForImage(img);
                ICON.setImage(img);
                setIcon(ICON);
            }
        }
        setToolTipText(table, column);
        setBorder(SIDE_BORDER);
        // Places the header text to the left of the sort icon.
        setHorizontalTextPosition(LEFT);
        return this;
    }

//Define tooltip header text from the attribute alias,
// only for attributes that are lists
    private void setToolTipText(JTable table, int column) {
	ColumnDescription cd = ((VPMSheetEditor)table).
	    getSheetModel().getColumnDescription(column);

	// A null descriptor or a non-list column clears the tooltip, as does a null or empty alias.
	if ((cd != null) && (cd.isList() == true)) {
	    String abstr = cd.getAttributeAlias();
	    if ((abstr != null) && (abstr.length() > 0))
		setToolTipText(abstr);
	    else
		setToolTipText(null);

	} else {
	    setToolTipText(null);
	}
    }

}
