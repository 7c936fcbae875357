package com.lanvebex.enovia.variant.base.object;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration without elements, used by the <i>elements()</i> and <i>keys()</i> methods if there is no elements.
 */
public final class EmptyEnumeration implements Enumeration
   {
   /**
    * Always false, so nextElement is never reached by a well-behaved caller.
    */
   public boolean hasMoreElements()
      {
      return  false;
      }

   public Object nextElement()
      {
      throw new NoSuchElementException("no more elements");
      }
   }
