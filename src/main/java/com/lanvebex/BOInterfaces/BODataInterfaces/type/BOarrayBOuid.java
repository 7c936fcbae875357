/*
 * Growable list of BOuid values kept in a Vector, filled by the constructor, add or addAll, and
 * read back by index with a cast. Its XML description ignores the contents.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import java.util.Vector;

public class BOarrayBOuid  implements BOBaseType
{
   protected Vector list =null;

    public BOarrayBOuid(BOuid[] ta)
    {
        // A null array leaves the list unset until addAll creates it.
        if(ta!=null)
        {
            list =new Vector(ta.length);
            for(int i=0;i<ta.length;i++)
                list.addElement(ta[i]);
        }
    }

    public BOarrayBOuid()
    {
        list =new Vector(1);
    }

   	public int size()
  	{return(list.size());}

   	public BOuid get(int index)
	{return((BOuid)list.elementAt(index));}

	public void add(BOuid to )
   	{list.addElement(to); }

    public void addAll(BOuid[] array )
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
