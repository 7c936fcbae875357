/*
 * Renders the cells of a VPMSheetEditor2 table. Each call maps the view row to the model row
 * through the filter model and replaces values of hidden stored attributes with a localized
 * placeholder. It then colors the cell by error, dirty and editable state, sets text and icon by
 * value type, and sets a tooltip from the column description. Custom colors are read once from a
 * properties file shared by all instances; if loading fails, coloring is skipped and the
 * superclass colors remain. The casts require the table to be a VPMSheetEditor2 whose filter model
 * is a VPMSheetFilterModel2.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.StoredAttributeIDL;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel2;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

public class VPMSheetEditorCellRenderer extends PortalDefaultTableCellRenderer
{
    /**
     * These colors stay null until loadCustomizedColors succeeds; setColors reads them only when
     * colorsLoadedOK is true.
     */
    private static Color editable_row_background_light = null;
    private static Color editable_row_background_dark  = null;
    private static Color editable_row_foreground_light = null;
    private static Color editable_row_foreground_dark  = null;
    private static Color dirty_cell_background = null;
    private static Color dirty_cell_foreground = null;
    private static Color error_cell_background = null;

    private static final String COLOR_PROPERTIES_FILE = "VPMSheetEditorCustomization.properties";

    // used to indicate whether the 1st attempt to load colors from properties file is done
    private static boolean colorsLoadAttempted= false;
    //used to indicate whether the 1st attempt to load colors from properties file was successfull
    private static boolean colorsLoadedOK= false;

    /**
     * ICON holds the bullet image for true Booleans; NO_ICON carries the no_icon image set on the
     * other value paths.
     */
    private final static ImageIcon ICON = new ImageIcon();
    private final static ImageIcon NO_ICON = new ImageIcon();

    private final static Image NO_ICON_IMG = ImageLoader.loadImagefromClassRoot("Resources/no_icon.gif");
    private final static Image BULLET1 = ImageLoader.loadImagefromClassRoot("Resources/bullets_balls_blgr_004.gif");
    private final static Image BULLET2 = ImageLoader.loadImagefromClassRoot("Resources/bullets_balls_green_006.gif");
    private final static Image BULLET3 = ImageLoader.loadImagefromClassRoot("Resources/bullets_balls_oy_007.gif");
    /**
     * Indexed by the column group modulo three, so group 4 uses BULLET2.
     */
    private final static Image BULLETS[] = {BULLET1,BULLET2,BULLET3};

    /**
     * A 2-pixel white border put on the focused cell only; other cells keep the border the
     * superclass set.
     */
    private final static LineBorder LINE_BORDER = new LineBorder(Color.white,2);


    /**
     * @see javax.swing.table.TableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	// The superclass sets the default text, colors and border first; every step below only
	// overrides them.
	super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

	if (hasFocus)
	    setBorder(LINE_BORDER);

	// The flag is static, so the first render on any instance triggers the load and later renders
	// never retry it.
	if (!colorsLoadAttempted){
	    loadCustomizedColors();
        }

	// row is the view index; sortedRow is the model index used for stored attribute lookups, while
	// setColors still uses row for stripe parity.
	int sortedRow = ((VPMSheetFilterModel2) ((VPMSheetEditor2) table).getFilterModel()).getSortedRowIndex(row);
	ColumnDescription cd = ((VPMSheetEditor2) table).getSheetModel().getColumnDescription(column);
	// The key is the attribute name directly followed by the entity, e.g. name "A" and entity "B"
	// give "AB".
	String key = cd.getAttribute().attributename + cd.getEntity();
	StoredAttributeIDL  siAttr= ((VPMSheetEditor2) table).getSheetModel().getStoredAttributeIDL(sortedRow,key);
	// A null stored attribute leaves the value unchanged; only an attribute marked invisible gets
	// the placeholder.
	if((siAttr!=null)&&(siAttr.isVisible()==false)){
	    value=VpmLanguage.VPMSheetEditorRB.getString("ValueForHiddenAttributes");
	}
	if (colorsLoadedOK){
            setColors(table, isSelected, row, column);
	}
	// setTextAndIcon compares the value with the same placeholder string, which makes hidden
	// values centered.
	setTextAndIcon(table, value, column);
	setToolTipText(table, column);

	return this;
    }

    /**
     * This looks for the sheet customization properties file and if so, it loads
     * from it and sets the default colors.
    **/
    private void loadCustomizedColors(){
	// Set before reading so that a failed load is not repeated for every cell.
	colorsLoadAttempted= true;
	try{
            // Keys are read in order; the first missing or unparsable key, or a component outside
            // 0 to 255 rejected by Color, throws and leaves colorsLoadedOK false.
            ExtendedProperties properties = new ExtendedProperties (COLOR_PROPERTIES_FILE);
            int red   = properties.getIntProperty("EditableLightRowBackgroundRed");
            int green = properties.getIntProperty("EditableLightRowBackgroundGreen");
            int blue  = properties.getIntProperty("EditableLightRowBackgroundBlue");
            editable_row_background_light = new Color(red,green,blue);
            red   = properties.getIntProperty("EditableLightRowForegroundRed");
            green = properties.getIntProperty("EditableLightRowForegroundGreen");
            blue  = properties.getIntProperty("EditableLightRowForegroundBlue");
            editable_row_foreground_light = new Color(red,green,blue);
            red   = properties.getIntProperty("EditableDarkRowBackgroundRed");
            green = properties.getIntProperty("EditableDarkRowBackgroundGreen");
            blue  = properties.getIntProperty("EditableDarkRowBackgroundBlue");
            editable_row_background_dark = new Color(red,green,blue);
            red   = properties.getIntProperty("EditableDarkRowForegroundRed");
            green = properties.getIntProperty("EditableDarkRowForegroundGreen");
            blue  = properties.getIntProperty("EditableDarkRowForegroundBlue");
            editable_row_foreground_dark = new Color(red,green,blue);
            red   = properties.getIntProperty("DirtyCellBackgroundRed");
            green = properties.getIntProperty("DirtyCellBackgroundGreen");
            blue  = properties.getIntProperty("DirtyCellBackgroundBlue");
            dirty_cell_background = new Color(red,green,blue);
            red   = properties.getIntProperty("DirtyCellForegroundRed");
            green = properties.getIntProperty("DirtyCellForegroundGreen");
            blue  = properties.getIntProperty("DirtyCellForegroundBlue");
            dirty_cell_foreground = new Color(red,green,blue);
            red   = properties.getIntProperty("errorCellBackgroundRed");
            green = properties.getIntProperty("errorCellBackgroundGreen");
            blue  = properties.getIntProperty("errorCellBackgroundBlue");
            error_cell_background = new Color(red,green,blue);
	    //all the colors are loaded.
	    colorsLoadedOK= true;
	}
	catch(Exception e){
            System.out.println("EXCEPTION LOADING CUSTOMIZED SHEET COLORS "+e.getMessage());
            e.printStackTrace();
      	}
    }

    /**
     * Precedence is error, then dirty, then editable; the error case changes only the background
     * and applies even to selected cells. Non-editable unselected cells keep the superclass
     * colors.
     */
    private void setColors(JTable table, boolean isSelected, int row, int column){
	int sortedRow=((VPMSheetFilterModel2) ((VPMSheetEditor2) table).getFilterModel()).getSortedRowIndex(row);
	if(((VPMSheetEditor2) table).getSheetModel2().isError(sortedRow,column)){
	    setBackground(error_cell_background);
	}
	else if(((VPMSheetEditor2) table).getSheetModel2().isDirty(sortedRow,column) && !isSelected) {
            setBackground(dirty_cell_background);
            setForeground(dirty_cell_foreground);
	}
	else if(!isSelected && ((VPMSheetEditor2) table).getSheetModel().isCellEditable(sortedRow,column)){
            // Parity uses the view row so stripes alternate on screen after sorting: rows 0 and 2
            // are dark, row 1 light.
            if (row % 2 == 0)
            {
                setBackground(editable_row_background_dark);
                setForeground(editable_row_foreground_dark);
            }
            else
            {
                setBackground(editable_row_background_light);
                setForeground(editable_row_foreground_light);
            }
	}
    }

    /**
     * Text for plain strings and other types comes from the superclass; this method overrides text
     * only for the placeholder, Booleans, Dates and Vectors.
     */
    private void setTextAndIcon(JTable table, Object value, int column){
	if (value instanceof String)
	{
	    setHorizontalAlignment(LEFT);
	    NO_ICON.setImage(NO_ICON_IMG);
	    setIcon(NO_ICON);
	}

	// A string equal to the placeholder passes the block above first, then gets centered here.
	if((value!=null)&&(value.toString().equals(VpmLanguage.VPMSheetEditorRB.getString("ValueForHiddenAttributes")))){
	    setHorizontalAlignment(CENTER);
	    setText(VpmLanguage.VPMSheetEditorRB.getString("ValueForHiddenAttributes"));
	}
	else if (value instanceof Boolean && value == Boolean.TRUE)
	{
	    ColumnDescription cd = ((VPMSheetEditor2) table).getSheetModel().getColumnDescription(column);
	    // A negative group is clamped to 0; group 5 gives 5 % 3 = 2 and so BULLET3.
	    int idx = cd.getGroup();
	    if (idx < 0)
		idx = 0;
	    setHorizontalAlignment(CENTER);
	    ICON.setImage(BULLETS[idx%BULLETS.length]);
	    setIcon(ICON);
	    setText("");
	}
	else if (value instanceof Boolean && value == Boolean.FALSE)
	{
	    setHorizontalAlignment(CENTER);
	    NO_ICON.setImage(NO_ICON_IMG);
	    setIcon(NO_ICON);
	    setText("");
	}
	else if(value instanceof Date)
	{
	    setHorizontalAlignment(LEFT);
	    // Uses the default locale's default date style.
	    setText(DateFormat.getDateInstance().format(value));
	    NO_ICON.setImage(NO_ICON_IMG);
	    setIcon(NO_ICON);
	}
	else if(value instanceof Vector) {
	    //MVA handling
	    if(ENOVServerFlags.isMVAinSheetEditorActivated()) {
		setHorizontalAlignment(CENTER);
		if(((Vector)value).isEmpty()) {
		    setText("");
		}
		else if (((Vector)value).get(0).toString().equals("") && ((Vector)value).size() == 1) {
		    setText("");
		}
		else if (!((Vector)value).get(0).toString().equals("") && ((Vector)value).size() == 1) {
		    String transValue=((Vector)value).get(0).toString();
		    setText(transValue);
		}
		else {
		    setText(" [ " + ((Vector)value).size()+" "+VpmLanguage.VPMSheetEditorRB.getString("ManyMVAValue") + " ]");
		}
		NO_ICON.setImage(NO_ICON_IMG);
		setIcon(NO_ICON);
	    }
	    else {

            // With MVA off, the Vector's own toString is shown, such as "[a, b]".
            setHorizontalAlignment(LEFT);
            setText(value.toString());
            NO_ICON.setImage(NO_ICON_IMG);
            setIcon(NO_ICON);

	    }
	}
	else
	{
	    // Other types keep the superclass text, left aligned with the blank icon.
	    setHorizontalAlignment(LEFT);
	    NO_ICON.setImage(NO_ICON_IMG);
	    setIcon(NO_ICON);
	}
    }

        /**
         * Mandatory wins over integer, integer over float; a null descriptor returns early and
         * leaves whatever tooltip the renderer already holds.
         */
        private void setToolTipText(JTable table, int column) {
        ColumnDescription cd = ((VPMSheetEditor2) table).getSheetModel().getColumnDescription(column);

                if (cd == null) {return;}

                if (cd.isColumnMandatory()) {
                setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.Mandatory"));
                }
                else if (cd.isInteger())
        {
            setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.Integer"));
        }
        else if (cd.isFloat())
        {
            setToolTipText(VpmLanguage.VPMSheetEditorRB.getString("Tooltip.Float"));
        }
        else
        {
            setToolTipText(null);
        }
        }
}
