/*
 * Growable list of BOObject values kept in a Vector, filled by the constructor, add or addAll, and
 * read back by index with a cast. Its XML description is a fixed element that does not reflect the
 * contents.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;

import java.util.Vector;

public class BOarrayBOObject  implements BOBaseType
{
   protected Vector list =null;

    public BOarrayBOObject(BOObject[] ta)
    {
        // A null array leaves the list unset until addAll creates it.
        if(ta!=null)
        {
            list =new Vector(ta.length);
            for(int i=0;i<ta.length;i++)
                list.addElement(ta[i]);
        }
    }

    public BOarrayBOObject()
    {
        list =new Vector(1);
    }

   	public int size()
  	{return(list.size());}

   	public BOObject get(int index)
	{return((BOObject)list.elementAt(index));}

	public void add(BOObject to )
   	{list.addElement(to); }

    public void addAll(BOObject[] array )
    {
        if(array!=null)
        {
            // Creates the list, sized to the incoming array, when the array constructor was given
            // null.
            if(list==null)
                list =new Vector(array.length);
            for(int i=0;i<array.length;i++)
                list.addElement(array[i]);
        }
    }

   	public String getXMLDescription()
	{
		return("<BOarray Type=\"BOObject\"></BOarray>");
	}

}
