/*
 * Holds the description of one sheet column: names, an entity, a numeric type code, editing flags,
 * layout values such as width, position and group, a color, and a list of cell values built up one
 * value at a time. The type predicates compare the type code with the class constants.
 * isColumnUpdatable combines the updatable and sensible flags with a server-wide flag. Clone
 * returns a new description that shares the attribute and color objects but owns its own value
 * list.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Color;
import java.util.Vector;

public class ColumnDescription implements Cloneable
{


	protected String Name;
	protected String Alias;
	protected String Entity;
	protected int    Type;
	protected boolean IsUpdatable = false;
	protected boolean IsMandatory = false;
	private boolean isSorted = false;
	private boolean IsSensible = false;
	private AttributeIDL Attribute = null;
	private boolean isVisible = true;
    private int  width = -1;
	protected int Position = 0;
	private String attributeName="";
	private String attributeAlias="";
    private int group = -1;

    public static final int DEFAULT_MAX_LENGTH = 50;
    /**
     * These are the type codes that isDate, isList, isInteger and isFloat test for. A Type that
     * matches none of them, such as the 0 left by the third and no-argument constructors, makes
     * all four predicates false.
     */
    public static final int INTEGER_ATTRIBUTE = 4;
    public static final int FLOAT_ATTRIBUTE = 8;
    public static final int DATE_ATTRIBUTE = 1;
    public static final int LIST_ATTRIBUTE = 5;


	protected Color color;
	protected java.util.Vector row_values = new java.util.Vector();
	protected short vpmType;


	public ColumnDescription(String n, String a, String y, int type, boolean u, boolean m, boolean s, AttributeIDL attr)
	{
		Name = n;
		Alias = a;
		Entity = y;
		Type = type;
		IsUpdatable = u;
		IsMandatory = m;
		IsSensible = s;
		Attribute = attr;
	}

	public ColumnDescription(String n, String a, String y, int type, boolean u, boolean m, boolean s, AttributeIDL attr, int w, int p)
	{
		Name = n;
		Alias = a;
		Entity = y;
		Type = type;
		IsUpdatable = u;
		IsMandatory = m;
		IsSensible = s;
		Attribute = attr;
		width = w;
		Position = p;
	}

	 /**
	  * Type stays 0 and IsUpdatable, IsMandatory and IsSensible stay false, so a column built here
	  * is not updatable and matches no type predicate.
	  */
	 public ColumnDescription(String n, String a, String y, int w, int p, AttributeIDL attr,boolean v)
	{
		Name = n;
		Alias = a;
		Entity = y;
		width = w;
		Position = p;
		Attribute = attr;
		isVisible = v;
	}

	public ColumnDescription()
	{
	}

	/**
	 * Copies every field by hand into a fresh instance instead of calling Object.clone. Attribute
	 * and color are shared with the original. row_values is a shallow clone, so adding to or
	 * clearing one list leaves the other unchanged, while the values inside are the same objects
	 * in both.
	 */
	public ColumnDescription Clone()
	{
		ColumnDescription theClone = new ColumnDescription();

		theClone.Name = this.Name;
		theClone.Alias = this.Alias;
		theClone.Entity = this.Entity;
		theClone.width = this.width;
		theClone.Position = this.Position;
		theClone.Attribute = this.Attribute;
		theClone.isVisible = this.isVisible;
		theClone.attributeName = this.attributeName;
		theClone.color = this.color;
		theClone.row_values = (Vector) this.row_values.clone();
		theClone.vpmType = this.vpmType;
		theClone.Type = Type;
		theClone.IsUpdatable = IsUpdatable;
		theClone.IsMandatory = IsMandatory;
		theClone.IsSensible = IsSensible;
		theClone.isSorted = isSorted;
		theClone.attributeAlias = attributeAlias;
		theClone.group = group;
		return theClone;
	}

	public void setColor(Color c)
	{
		color = c;
	}

	public Color getColor()
	{
			return color;
	}
	/**
	 * Appends and does not replace, so each call adds one more value at the end of the list.
	 */
	public void setRowValues(Object value)
	{
		row_values.addElement(value);
	}
	public Vector getRowValues()
	{
			return row_values;
	}
	public void clearRowValues()
	{
			row_values.clear();
	}

	public void setAttribute(AttributeIDL attr)
	{
		Attribute = attr;
	}
	public void setEntity(String e)
	{
			Entity = e;
	}
	public void setVpmType(short t)
	{
			vpmType = t;
	}
	public short getVpmType()
	{
			return vpmType;
	}

	public void setName(String n)
	{
			Name = n;
	}

	public AttributeIDL getAttribute()
	{
		return Attribute;
	}

    /**
     * With the server flag on, only IsUpdatable counts; with it off, a sensible column is also
     * read-only. For example, IsUpdatable true and IsSensible true give true with the flag on and
     * false with it off.
     */
    public boolean isColumnUpdatable()
	{

	   if( ENOVServerFlags.isModifyCheckUEActivated()) {
		return IsUpdatable;
	   } else {
		return (IsUpdatable && ! IsSensible) ;
	   }
	}

	public  void setIsUpdatable(boolean is)
	{
			IsUpdatable = is;
	}
	public boolean isColumnMandatory()
 	{
		return IsMandatory;
 	}

	public String getName()
	{
			return Name;
	}
	public String getAlias()
	{
	    return Alias;
	}
	public String getEntity()
	{
	    return Entity;
	}
	public void  setAlias(String a)
	{
			Alias = a;
	}
	public int getGroup()
	{
	    return group;
	}
	public void setAttributeName(String attrname)
	{
	    attributeName= attrname;
	}
	public String getAttributeName()
	{
	    return attributeName;
	}
	public void setAttributeAlias(String attralias)
	{
	    attributeAlias= attralias;
	}
	public String getAttributeAlias()
	{
	    return attributeAlias;
	}
	public void setGroup(int g)
	{
	    group=g;
	}
	public void setSorted(boolean s)
	{
	    isSorted = s;
	}
	public boolean isSorted()
	{
	    return isSorted;
	}

	public boolean isDate() {
	 return (Type == DATE_ATTRIBUTE) ;
	}

	public boolean isList() {
	 return (Type == LIST_ATTRIBUTE) ;
	}

	public boolean isInteger() {
	 return (Type == INTEGER_ATTRIBUTE) ;
	}

	public boolean isFloat() {
	 return (Type == FLOAT_ATTRIBUTE) ;
	}

    /**
     * Compares names only, so Name must be non-null. This overloads equals(Object) rather than
     * overriding it, so it runs only where the argument's static type is ColumnDescription;
     * callers of equals(Object) still get identity.
     */
    public boolean equals(ColumnDescription c) {

    	return (Name.equals(c.Name));
	}

	public boolean isVisible()
    {
     return this.isVisible;
    }
    public void setVisible(boolean v)
    {
      isVisible = v;
    }
    public int getWidth() {
      return width;
    }
    public void setWidth(int width) {
      this.width = width;
    }
    public int getPosition() {
      return Position;
    }
    public void setPosition(int position) {
      Position = position;
    }

    public void dump() {
	}

	public int getType() {
		return Type;
	}

	public boolean getIsUpdatable() {
		return IsUpdatable;
	}

	public boolean getIsMandatory() {
		return IsMandatory;
	}

	public boolean getIsSensible() {
		return IsSensible;
	}

}
