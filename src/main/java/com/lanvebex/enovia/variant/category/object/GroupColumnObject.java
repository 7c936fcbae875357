package com.lanvebex.enovia.variant.category.object;

import java.util.Enumeration;

/**
 * GroupColumnObject.
 */
public interface GroupColumnObject 
{ 
   /**
    * Returns the subcolumns.
    */ 
   public Enumeration getSubColumns();

   /**
    * Returns the number of subcolumns contained in this group
    * column object.  
    *
    * @return            an integer representing the the number 
    *                    of sub-columns
    */
   public int getSubColumnCount(); 

   /**
    * Returns the sub-column represented by index.  
    *
    * @param             an integer
    * @return            the subcolumn object
    */
   public GroupSubColumn getSubColumn(int i); 

   /**
    * Get the position header component for the display.
    *
    * @return            an object representing the header value.
    */
   public Object getHeader();

   /**
    *
    * @param             an object
    * @return            true if the object equals this one
    */
   public boolean equals(Object obj);

   /**
    *
    * @return            an object identifying this group column
    */
   public Object getGroupColumnIdentifier();
}
