package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;

/**
 * A table with single-click and double-click row actions
 */
public class CSSTableDblClickRow extends CSSTableSortable 
{
	private String _rowDblClickAction = " "; // a default action if an action is not specified
	private String _rowClickAction = " "; // a default action if an action is not specified
	protected boolean sortable=false;
	protected String tableName="";
	
	/**
	 * Constructor for the CSSTableDblClickRow object
	 * Rows are not sortable.
	 *
	 * @param cssPage CSS-enabled HTML page attribute
	 * @param tableName Table name attribute
	 */
	public CSSTableDblClickRow(CSSPage cssPage,String tableName)
	{
		// Delegates with sorting off, so every column built by addColumn() gets no sort arrows.
		this( cssPage,false,tableName);
	}
	/**
	 * Constructor for the CSSTableDblClickRow object
	 *
	 * @param cssPage CSS-enabled HTML page attribute
	 * @param isSortable whether columns get sort arrows
	 * @param tableName Table name attribute
	 */
	public CSSTableDblClickRow(CSSPage cssPage, boolean isSortable, String tableName)
	{		
		// Set before the script is built: the field initialisers have run by now, and addColumn()
		// reads this flag to choose the sortable or plain column.
		sortable=isSortable;
		this.tableName= tableName;
		addAttribute("ID", tableName);
		HtmlContainer headPage=cssPage.getHead();
		HtmlJavaScript js=new HtmlJavaScript();
		headPage.add(js);
		// Each instance adds its own script block to the page head, so two tables on one page
		// define the same function and variable twice.
		js.add(getScript());
	}
	
	protected String getScript()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("var selectedRow;\n");
		// Puts the previously selected row back to its band class by row index parity, then
		// remembers the new row; the caller sets the highlight afterwards.
		sb.append("function deselectRow(row){\n");
		sb.append("if(selectedRow != null){\n");
		sb.append("if(selectedRow.rowIndex%2 == 0){\n");
		sb.append("selectedRow.className=\"band\";");
		sb.append("}else{\n");
		sb.append("selectedRow.className=\"inexistante\";");
		sb.append("}\n"); // rowIndex 
		sb.append("}\n");	// selectedRow != null
		sb.append("selectedRow=row;\n");
		sb.append("}\n"); // function
		return sb.toString();
	}
	/**
	 * Add a column
	 *
	 * Columns are sortable only if the table was built as sortable.
	 *
	 * @return HTML container
	 */
	public HtmlContainer addColumn()
	{
		HtmlContainer c=null;
		if(sortable)
			c = super.addColumn();
		else
			c = super.addColumn(sortable); // super not sortable
		
		// Row 0 is the title row, so header cells get no click actions.
		if (getNumOfRows() < 2) // we are in the header
			return c;

		// Action strings that start with "javascript:" are used as the handler as they are;
		// anything else is treated as a URL and wrapped in a navigation.
		if (_rowClickAction.startsWith("javascript:"))
			// javascript action
			c.addAttribute("OnClick", _rowClickAction);
		else
			// standard HTML action
			c.addAttribute("OnClick", "document.location.href=\"" + _rowClickAction + "\"");
			
		// A null double-click action leaves the cell without a double-click handler, whereas the
		// single-click action is always wrapped.
		if (_rowDblClickAction != null)
		{
		   if (_rowDblClickAction.startsWith("javascript:"))
		      // javascript action
		      c.addAttribute("Ondblclick", _rowDblClickAction);
		   else
		      // standard HTML action
		      c.addAttribute("Ondblclick", "document.location.href=\"" + _rowDblClickAction + "\"");
		}      

		return c;
	}

	public HtmlContainer addColumnUnclickable()
	{		return super.addColumn();}

	/**
	 * Append a new row
	 *
	 * @param rowClickAction Simple clic action
	 * @param rowDblClickAction Double clic action
	 * @return HTML container
	 */
	public HtmlContainer addRow(String rowClickAction,String rowDblClickAction)
	{
		HtmlContainer res = super.addRow();
		// Cells added after this call take these actions, so call addRow before adding the row's
		// columns.
		_rowClickAction = rowClickAction;
		_rowDblClickAction = rowDblClickAction;
		res.getAttribute("CLASS");
		// The row handler runs along with each cell's own OnClick, so the selection highlight
		// happens as well as the cell action.
		res.addAttribute("onclick", "deselectRow(this);this.className=\"selectRow\";");
		return res;
	}


	/**
	 * Swap colors between two lines to enhentce readability
	 */
	protected void swapColor()
	{
		for (int i = 1; i < vecContent.size(); i++)
		{
			HtmlContainer row = (HtmlContainer) vecContent.elementAt(i);
			String classe = row.getAttribute("CLASS");
			// if the row hase been selected don't touch it
			if (classe==null || classe.compareTo("selectRow")!=0)
			{
				if (i % 2 == 1)
				{
					// switch to band color
					row.addAttribute(
							"CLASS",
							"band");
				}
				else
					// suppress class attribute -> will force default color attribute
					row.removeAttribute("CLASS");
			}
		}
	}
}
