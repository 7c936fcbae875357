package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlEntity;
import com.lanvebex.catweb.html.HtmlString;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sortable, CSS-compatible table
 */
public class CSSTableSortable extends CSSTable 
{
	private String _action = " ";  // for default table action
	private String _sortText = "Sort";
	private HtmlComponent _arrowDown = null;
	private HtmlComponent _pressedArrowDown = null;
	private HtmlComponent _pressedArrowUp = null;
	protected Vector columnTitles;
	protected Hashtable columnActions = new Hashtable();

	
	/**
	 * Constructs new instance of CSSTableSortable
	 * with the default sort icons
	 */
	public CSSTableSortable() {
		columnTitles = new Vector();
		_arrowDown = new CSSImg("Resources/I_arrowdown.gif", _sortText);
		_pressedArrowDown = new CSSImg("Resources/IF_arrowdown.gif", _sortText);
		_pressedArrowUp = new CSSImg("Resources/IF_arrowup.gif", _sortText);
	}
	
	
	/**
	 * Constructs new instance of CSSTableSortable taking
	 * following parameters
	 *
	 * @param num_row number of rows in the table
	 * @param num_col number of columns in the table
	 * @param an_action sort action
	 */
	public CSSTableSortable(int num_row, int num_col, String an_action) 
	{
		this();
		setAction(an_action);
		// Row 0 becomes the title row, so its columns get sort links and the other rows do not.
		for (int i = 0; i < num_row; i++) 
		{
			addRow();
			for (int j = 0; j < num_col; j++) 
				addColumn();
		}

	}
	
	/**
	 * Add a table column
	 *
	 */
	public HtmlContainer addColumn() 
	{
		HtmlContainer c = super.addColumn();
		// only add sort arrows if at title position (row 0)
		if (getNumOfRows() == 1) 
		{
			
			CSSTable sortTable = new CSSTable(1,2);
			sortTable.addAttribute("CELLPADDING", "0");
			sortTable.addAttribute("CELLSPACING", "0");
			// A single space placeholder becomes the HtmlString that setTitleColumn and getTitle
			// later cast and edit.
			sortTable.add(0, 0, " ");
			columnTitles.addElement(sortTable.getColumnAt(0,0));
			sortTable.getColumnAt(0,1).addAttribute("ALIGN", "RIGHT");
			sortTable.getColumnAt(0,1).addAttribute("CLASS", "header3");
			int i_num=getNumOfColumns()-1;
			HtmlContainer l = new HtmlContainer("A");
			// The link carries a zero-based column index; for example, with an action "list.jsp"
			// the third column links to "list.jsp?SortedColumn=2".
			l.addAttribute("HREF",_action + "SortedColumn=" + i_num);
			l.add(_arrowDown);
			// Keyed by column index so that sort() can swap in the arrow icon.
			columnActions.put(new Integer(i_num),l);
			sortTable.add(0,1,l);
			c.add(sortTable);
		}
		return c;
	}
	
	/**
	 * Add a table column
	 *
	 * @param doSort whether the column gets sort arrows
	 * @return the new column
	 */
	public HtmlContainer addColumn(boolean doSort) 
	{
		if(doSort)
			return addColumn();
		else{
			HtmlContainer c=super.addColumn();
			if (getNumOfRows() == 1) 
			{
				// The placeholder keeps a plain title cell addressable by getTitle and
				// setTitleColumn in the same way as a sortable one.
				c.add(" ");
				columnTitles.addElement(c);
			}
			return c;
		}
	}
	
	
	
	/**
	 * Set the sort action
	 *
	 * @param an_action new sort action attribute.
	 */
	public void setAction(String an_action) 
	{
		_action = an_action;
		// Adds the separator that the SortedColumn parameter needs: "?" if there is no query yet,
		// otherwise "&". For example, "a.jsp?x=1" becomes "a.jsp?x=1&".
		if (_action.indexOf("?") == -1) {
		 	_action = _action + "?";
		} else {
		 	_action = _action + "&"; // after the last "get" parameter
		}
	}
	
	/**
	 * Get title column
	 *
	 * @param num_col number of column
	 * @return HtmlContainer
	 */
	public HtmlContainer getTitleColumn(int num_col) 
	{
		// Throws if num_col is not below the number of title columns added so far.
		return (HtmlContainer) columnTitles.elementAt(num_col);
	}
	
	/**
	 * Get title
	 *
	 * @param num_col column number
	 * @return String
	 */
	public String getTitle(int num_col) 
	{
		return ((HtmlString) getTitleColumn(num_col).getComponentAt(0)).getString();
	}

	
	/**
	 * Set title column names
	 *
	 * @param titles column titles, in column order
	 */
	public void setTitlesColumn(String[] titles) 
	{
		for (int i = 0; i < titles.length; i++) {
			setTitleColumn(i,titles[i]);
		}
	}
	
	/**
	 * Set title column
	 *
	 * @param num_col Column number
	 * @param title Column title
	 */
	public void setTitleColumn(int num_col, String title) 
	{
		(
			(HtmlString) getTitleColumn(num_col).getComponentAt(0)).setString(title);
	}
	
	
	/**
	 * get string from container
	 *
	 * @param data HTML container block
	 * @return String
	 */
	private String getString(HtmlContainer data) 
	{
		// This is a depth-first search that returns the first string it finds. The first nested
		// container decides the result even when it holds no string, and in that case the result
		// is " ".
		Enumeration en = data.getComponents();
		// Traverse datas to find HtmlString instances
		HtmlEntity h_comp;
		while (en.hasMoreElements()) {
		 	h_comp = (HtmlEntity) en.nextElement();
		 	if (h_comp instanceof HtmlContainer) // beware recursion
		 	{
				return (getString((HtmlContainer) h_comp));
			} else {
				if (h_comp instanceof HtmlString)
					return ((HtmlString) h_comp).getString();
			}
		}
		return " ";
	}

	/**
	 * Sort table based on column number and asc parameter
	 * by default we get string from HtmlString instances
	 *
	 * @param num_col Column number
	 * @param asc true for ascending order
	 */
	public void sort(int num_col, boolean asc) 
	{
		// change the sort icons
		Enumeration k = columnActions.keys();
		while (k.hasMoreElements()) 
		{
			Integer i = ( Integer) k.nextElement();
			HtmlContainer l=(HtmlContainer) columnActions.get(i);
			if (i.intValue() == num_col) {
				if (asc) {
					l.setComponentAt(_pressedArrowUp,0);
				} else {
				  	// descendant
					l.setComponentAt(_pressedArrowDown,0);
				}
			} else {
				l.setComponentAt(_arrowDown,0);
			}
		}

		// Sorts rows 1 to the end so that the title row stays at the top; a table with no data
		// rows is left unchanged.
		quickSort(vecContent, 1, vecContent.size() - 1, asc, num_col);
		// Banding is reapplied because the rows now sit at new indices.
		swapColor();
	}

	/**
	 * Swap colors between two lines to enhentce readibility
	 *
	 */
	protected void swapColor() 
	{
		// Starts at 1 so the title row is left alone; odd rows get the band and even rows are left
		// with no class.
		for (int i = 1; i < vecContent.size(); i++) {
				HtmlContainer row = (HtmlContainer) vecContent.elementAt(i);
			if (i % 2 == 1) {
				// switch to band color
				row.addAttribute("CLASS", "band");
			}
			else {
				// suppress class attribute -> will force default color attribute
				row.removeAttribute("CLASS");
			}
		}
	}

	
	/**
	 * Fast sort using quick sort algorithm
	 *
	 * @param l rows of the table
	 * @param left first row index to sort
	 * @param right last row index to sort
	 * @param asc true for ascending order
	 * @param column column used as sort key
	 */
	private void quickSort(
		Vector l,
		int left,
		int right,
		boolean asc,
		int column) 
	{
		int l_hold = left;
		int r_hold = right;
		String pivot=null; 
		
		// pivot is element to which all other
		// elements are compared 
		if (right > left) 
		{	// middle element is pivot 
			// Keys are compared as plain strings, so numbers order by characters; for example,
			// "10" sorts before "9".
			pivot=getString(getColumnAt((left + right) / 2, column));
			while (left <= right) 
			{
				if (asc) 
				{
					// The r_hold and l_hold bounds keep the scans inside the current range.
					while ((left < r_hold)&&(getString(getColumnAt(left, column)).compareTo(pivot)< 0)) 
						left++; // pass over smaller values 
					while ((right > l_hold)&&(getString(getColumnAt(right, column)).compareTo(pivot)> 0)) 
						right--; // pass over larger values 
				}
				else 
				{
					while ((left < r_hold)&&( getString(getColumnAt(left, column)).compareTo(pivot)> 0)) 
						left++; // pass over larger values 
					
					while ((right > l_hold)&&(getString(getColumnAt(right, column)).compareTo(pivot)< 0)) 
						right--; // pass over smaller values 
				}

				if (left <= right) 
				{
					swap(l, left, right);
					left++;
					right--;
				}
			}    			
			if (l_hold < right) quickSort(l, l_hold, right, asc, column);
			if (left < r_hold) quickSort(l, left, r_hold, asc, column);
		}
	} 
	
	/**
	 * Swap data between two column elements
	 *
	 * @param list rows of the table
	 * @param x first element integer
	 * @param y second element integer 
	 */
	private void swap(Vector list, int x, int y) 
	{
		// Swaps by inserting and removing elements, so each step shifts the Vector's contents; the
		// order of steps keeps x and y pointing at the right slots.
		Object temp = list.elementAt(x);
		list.insertElementAt(list.elementAt(y), x);
		list.removeElementAt(x + 1);
		list.insertElementAt(temp, y);
		list.removeElementAt(y + 1);
	} 

}
