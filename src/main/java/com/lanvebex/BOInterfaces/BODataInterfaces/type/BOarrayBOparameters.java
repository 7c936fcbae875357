/*
 * Growable list of BOparameters values kept in a Vector, filled by the constructor, add or addAll,
 * and read back by index with a cast. Its XML description is a constant string that ignores the
 * contents.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import java.util.Vector;

public class BOarrayBOparameters  implements BOBaseType
{
   protected Vector list =null;

    public BOarrayBOparameters(BOparameters[] ta)
    {
        // A null array leaves the list unset until addAll creates it.
        if(ta!=null)
        {
            list =new Vector(ta.length);
            for(int i=0;i<ta.length;i++)
                list.addElement(ta[i]);
        }
    }

    public BOarrayBOparameters()
    {
        list =new Vector(1);
    }

   	public int size()
  	{return(list.size());}

   	public BOparameters get(int index)
	{return((BOparameters)list.elementAt(index));}

	public void add(BOparameters to )
   	{list.addElement(to); }

    public void addAll(BOparameters[] array )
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
