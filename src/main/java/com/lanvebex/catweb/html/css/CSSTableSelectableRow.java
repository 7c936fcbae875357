package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;

/**
 * Table with clickable rows highlighted on mouse over
 */
public class CSSTableSelectableRow extends CSSTableSortable 
{
	private String _rowAction =" "; // a default action if an action is not specified

	/**
	 * Add a table column
	 *
	 */
	public HtmlContainer addColumn()
	{
		HtmlContainer c = super.addColumn();
		// Header cells (row 0) get no navigation handler.
		if (getNumOfRows() > 1)// only arrange mouse action if not in the header
		{
			// Uses the action from the latest addRow call, so add a row's columns right after that
			// row.
			c.addAttribute(
				"OnClick", "document.location.href=\"" + _rowAction + "\"");
		}
		return c;
	}
	
	public HtmlContainer addColumnUnclickable()
	{
		return super.addColumn();
	}

	/**
	 * Append a new row
	 *
	 * @param rowAction Row action
	 * @return New HTML row
	 */
	public HtmlContainer addRow(String rowAction)
	{
		HtmlContainer res = super.addRow();
		_rowAction = rowAction;
		// color change on mouse over
		// (we first save the row color to know what to reset it to)
		String oldClass = res.getAttribute("CLASS");
		if (oldClass==null)
			oldClass="inexistante";
		// Header rows ("header3") get no hover effect.
		if (oldClass.compareTo("header3") != 0)
		{
			res.addAttribute("onMouseOver", "this.className=\"selectRow\";");
			res.addAttribute(
				"onMouseOut",
				"this.className=\"" + oldClass + "\";");
		}
		return res;
	}

	/**
	 * Swap colors between two lines to enhentce readibility
	 *
	 */
	protected void swapColor()
	{
		for (int i = 1; i < vecContent.size(); i++)
		{
			HtmlContainer row = (HtmlContainer) vecContent.elementAt(i);
			if (i % 2 == 1)
			{
				// switch to band color
				row.addAttribute("CLASS", "band");
				// The mouse-out handler is rewritten to match the new band, because the class
				// captured in addRow no longer fits once rows have been reordered.
				row.addAttribute("onMouseOut", "this.className=\"band\";");
			}
			else
			{
				// suppress class attribute -> will force default color attribute
				row.removeAttribute("CLASS");
				row.addAttribute(
					"onMouseOut",
					"this.className=\"inexistante\";");
			}
		}
	}
}
