/*
 * Wraps a Vector of BOBasketElement entries: either constructor fills it, add appends, and size
 * and getBasketElement read it back by position; getXMLDescription returns a fixed string that
 * never lists the elements.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;

import java.util.Vector;

/**
 * An array of basket elements, as a process step returns it for the basket.
 */
public class BOarrayBasketElement  implements BOBaseType
{
   protected Vector list =null;

    public BOarrayBasketElement(BOBasketElement[] ta)
    {
        // A null array gives an empty list with capacity 1; otherwise the capacity equals the
        // array length and the elements keep their order, null entries included.
        list =new Vector((ta!=null) ? ta.length : 1);
        if(ta!=null)
        {
            for(int i=0;i<ta.length;i++)
                list.addElement(ta[i]);
        }
    }

    public BOarrayBasketElement()
    {
        list =new Vector(1);
    }

   	public int size()
  	{return(list.size());}

   	public BOBasketElement getBasketElement(int index)
	{return((BOBasketElement)list.elementAt(index));}

    /**
     * Adds a basket element; anything else is refused with a ClassCastException.
     */
	public void add(Object to )
   	{list.addElement((BOBasketElement)to); }

   	public String getXMLDescription()
	{
		return("<BOarray Type=\"BOBasketElement\"></BOarray>");
	}

}
