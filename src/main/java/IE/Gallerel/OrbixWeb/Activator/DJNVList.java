/*
 * Named-value list helpers for activator requests. The instance add methods wrap a Java value in
 * an Any as an IN argument, and the typed getters read it back by position. Static counterparts
 * read or overwrite entries of any NVList. A Java int maps to the CORBA long type and a Java long
 * to long long, so a value must be read with the getter that matches how it was added.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.CORBA.stringSeqHelper;

import org.omg.CORBA.NamedValue;

public class DJNVList extends NVList
{

    public DJNVList(int value)
    {
	super(value);
    }

    /**
     * Replaces the string-sequence value at index in place. An index outside the list raises
     * Bounds, which is caught, so the list is left unchanged and the caller gets no signal.
     */
    public static void setValue(int index, String data[], NVList nvl)
    {
	NamedValue nvitem = null;
	try
    	{
	    nvitem = nvl.item(index);
	    stringSeqHelper.insert((Any) nvitem.value(), data);
    	}
	catch (org.omg.CORBA.Bounds edb) {}

	return;
    }

    public static void setValue(int index, String data, NVList nvl)
    {
	NamedValue nvitem = null;
	try
    	{
	    nvitem = nvl.item(index);
	    ((Any) nvitem.value()).insert_string(data);
    	}
	catch (org.omg.CORBA.Bounds edb) {}

	return;
    }

    /**
     * Stored as a CORBA long long, to be read back with getLong or getLongFromNVList.
     */
    public void add(String name, long data)
    {
	Any d_any = new Any();
	d_any.insert_longlong(data);
	add_value(name, d_any, org.omg.CORBA.ARG_IN.value);
    }

    /**
     * Stored as a 32-bit CORBA long, to be read back with getInt or getIntFromNVList.
     */
    public void add(String name, int data)
    {
	Any d_any = new Any();
	d_any.insert_long(data);
	add_value(name, d_any, org.omg.CORBA.ARG_IN.value);
    }

    public void add(String name, String data)
    {
	Any d_any = new Any();
	d_any.insert_string(data);
	add_value(name, d_any, org.omg.CORBA.ARG_IN.value);
    }

    public void add(String name, String []data)
    {
	Any d_any = new Any();
	stringSeqHelper.insert(d_any, data);
	add_value(name, d_any, org.omg.CORBA.ARG_IN.value);
    }

    public String getString(int index) throws org.omg.CORBA.Bounds
    {
	return item(index).value().extract_string();
    }

    public String [] getStringArray(int index) throws org.omg.CORBA.Bounds
    {
	NamedValue nvitem = null;
	nvitem = item(index);
	return stringSeqHelper.extract((Any) nvitem.value());
    }

    public int getInt(int index) throws org.omg.CORBA.Bounds
    {
	return item(index).value().extract_long();
    }

    public long getLong(int index) throws org.omg.CORBA.Bounds
    {
	return item(index).value().extract_longlong();
    }

    public static final String getStringFromNVList(int index, NVList nvl)
	throws org.omg.CORBA.Bounds
    {
	NamedValue nvitem = null;
	nvitem = nvl.item(index);
	return nvitem.value().extract_string();
    }

    public static final String [] getStringArrayFromNVList(int index,
							   NVList nvl)
	throws org.omg.CORBA.Bounds
    {
	NamedValue nvitem = null;
	nvitem = nvl.item(index);
	return stringSeqHelper.extract((Any) nvitem.value());
    }

    public static final int getIntFromNVList(int index, NVList nvl)
	throws org.omg.CORBA.Bounds
    {
	NamedValue nvitem = null;
	nvitem = nvl.item(index);
	return nvitem.value().extract_long();
    }

    public static final long getLongFromNVList(int index, NVList nvl)
	throws org.omg.CORBA.Bounds
    {
	NamedValue nvitem = null;
	nvitem = nvl.item(index);
	return nvitem.value().extract_longlong();
    }

    /**
     * Returns the name the entry was added under, i.e. the name passed to add, not its value.
     */
    public static String getNameAt(int n, NVList nvl)
	throws org.omg.CORBA.Bounds
    {
	NamedValue nvitem = null;
	nvitem = nvl.item(n);
	return nvitem.name();
    }

} // DJNVList
