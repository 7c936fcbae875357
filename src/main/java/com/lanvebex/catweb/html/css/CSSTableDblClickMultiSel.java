package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;

/**
 * This class represents a table component supporting row
 * selection in mode multi-select.<br>
 * A simple click selects a row; with Ctrl the row is added to the selection,
 * with Shift the range from the last selected row is selected.<br>
 * <br>
 * A double click on of this line will call a javascript user function.
 * The identifier of the table and the identifier of the row is argument.
 */
public class CSSTableDblClickMultiSel extends CSSTableDblClickRow {
	/**
	 * The constructor : default javascript.
	 * @param page the current page
	 * @param name The name of the table.
	 */
	public CSSTableDblClickMultiSel( CSSPage page, String name ) {
		this( page, false, name );
	}

	/**
	 * The constructor : using the user javascript.
	 * @param page the current page
	 * @param isTableWithTitleColumn Boolean passed to the super class.
	 * @param name The name of the table.
	 */
	public CSSTableDblClickMultiSel( CSSPage page,
						boolean      isTableWithTitleColumn,
						String       name ) {
		super( page, isTableWithTitleColumn, name );
  }

	/**
	 * Build the javascript handling the row selection of this table.
	 * @return The javascript code.
	 */
	protected String getScript()
	{
		StringBuffer sb = new StringBuffer();

    //----
    //---- Script produced to deselect any line which was selected
    //----

    sb.append( new StringBuffer().append("function deselect").append(tableName).append("Rows(){\n").toString());
    sb.append( new StringBuffer().append("var nb=document.all('").append(tableName).append("').rows.length;\n").toString());
    sb.append( "for(var i=0;i<nb;i++){\n");
    sb.append( new StringBuffer().append("var e=document.all('").append(tableName).append("').rows(i);\n").toString());
    sb.append( "if(e.className == 'selectRow'){\n");
		// Odd rows go back to "band", matching CSSTable.addRow(). Even rows get a class name that
		// clears the styling.
		sb.append( "if(i%2 == 1){\n");
    sb.append( "e.className=\"band\";");
		sb.append( "}else{\n");
    sb.append( "e.className=\"inexistante\";}\n");
    sb.append( "}\n");
    sb.append( "}\n");
    sb.append( "}\n");

    //----
    //---- Script produced to select a new line or any group
    //----

    // The name of the last selected row in the table 
    sb.append( new StringBuffer().append("var lastselected").append(tableName).append("Row;\n").toString());

    // Function select&lt;row&gt; called when a click arises

    sb.append( new StringBuffer().append("function select").append(tableName).append("Row(row){\n").toString());
    sb.append( "if (window.event.ctrlKey){\n");
    // Ctrl adds the row to the selection without clearing the others, and it moves the anchor.
    sb.append( "row.className=\"selectRow\";\n");
		sb.append( new StringBuffer().append("lastselected").append(tableName).append("Row=row;\n").toString());
    sb.append( "document.selection.empty();\n");
    sb.append( "}\n");
    sb.append( "else if (window.event.shiftKey){\n");
		sb.append( new StringBuffer().append("deselect").append(tableName).append("Rows();\n").toString());
		// Shift selects the range between the anchor and the clicked row, in either direction. The
		// anchor is not moved, and Shift before any first click fails because the anchor is
		// undefined.
		sb.append( new StringBuffer().append("var debut=lastselected").append(tableName).append("Row.rowIndex;\n").toString());
    sb.append( "var end=row.rowIndex;\n");
    sb.append( "if(end < debut){;\n");
    sb.append( "var c=debut; debut=end; end=c;\n");
    sb.append( "};\n");
    sb.append( "for(var i=debut;i<=end;i++){\n");
    sb.append( new StringBuffer().append("document.all('").append(tableName).append("').rows(i).className='selectRow';\n").toString());
    sb.append( "}\n");
    sb.append( "document.selection.empty();\n");

		sb.append( "}\n");
		sb.append( "else{\n");

		sb.append( new StringBuffer().append("deselect").append(tableName).append("Rows();\n").toString());
    sb.append( "row.className=\"selectRow\";");
		sb.append( new StringBuffer().append("lastselected").append(tableName).append("Row=row;\n").toString());
    sb.append( "}\n");
		sb.append( "}\n");

    return sb.toString();
	}

	/**
	 * This method invokes the super method but in addition
	 * add the function select&lt;NameTble&gt;Row(THIS) onClick event
	 */
	public HtmlContainer addRow( String title, String status ){

		HtmlContainer row = super.addRow(title,status);
		// Each row carries its own handler, which passes the clicked row to the table's select
		// function.
		row.addAttribute("onclick", new StringBuffer().append("select").append(tableName).append("Row(this)").toString());
		return row;
	}
}
