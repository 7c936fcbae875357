/*
 * Holds one attribute's alias, name, type and required, read-write and visible flags, plus
 * per-family table data. FamilyTable maps a family key to a myTable holding an object, an index
 * and a table name. lstFamily keeps the family names in the order they were first put, without
 * duplicates.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AttributProperty 
{
	public String alias;
	public String name;
	public int type;
	public boolean required;
	public boolean readwrite;	
	public boolean visible;
	private Hashtable FamilyTable;
	private Vector lstFamily;
	
	 public AttributProperty(int typ, boolean req, boolean visib, boolean rdwrite)
	 {
		FamilyTable = new Hashtable(3);
		lstFamily = new Vector(2);
		type = typ;
		required = req;
		visible = visib;
		readwrite = rdwrite;
	 }
	public void putFamily(String fam, Object obj, int index, String tableName)
	{
		// Putting an existing family replaces its table entry, but its position in lstFamily stays
		// the same.
		FamilyTable.put(fam, new myTable(obj, index, tableName));
		if(!lstFamily.contains(fam))
		{
			lstFamily.addElement(fam);
		}
	}
	public Object getTable(Object fam)
	{
		Object obj = null;
		if(FamilyTable.get(fam) != null)
			obj = ((myTable)FamilyTable.get(fam)).getObject();
		return obj;
	}
	public String getTableName(Object fam)
	{
		String tab =null;
		if(FamilyTable.get(fam) != null)
			tab = ((myTable)FamilyTable.get(fam)).getTable();
		return tab;
	}
	public int getIndex(Object fam)
	{
		// Unknown families return -1; the two getters above return null for them.
		int index = -1;
		if(FamilyTable.get(fam) != null)
			index = ((myTable)FamilyTable.get(fam)).getIndex();
		return index;
	}
	public final Vector getFamilyTables()
	{
		// Returns the internal vector itself, so changes made by a caller alter this object's
		// family order.
		return lstFamily;
	}
	public int getFamilyTableSize()
	{
		return FamilyTable.size();
	}
	
	public Enumeration getkeys()
	{
		return FamilyTable.keys();
	}
				
}
