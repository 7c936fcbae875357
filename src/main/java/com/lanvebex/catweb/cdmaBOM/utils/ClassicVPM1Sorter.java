package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

/**
 * Static helpers that reorder PELeaf arrays in place with a quicksort; elements are ordered by env
 * first, then node type, then an attribute value.
 */
public class ClassicVPM1Sorter
{
  private static Trace
    actionTrace = Trace.getInstance("Action-VPM1");
  private static boolean 
    isDefaultSortRequired = true;


  //-----------------------------------------------------------------
  // static public functions
  //-----------------------------------------------------------------

  public static void sortBy(PELeaf[] leafs, boolean aPositiveOrder,String attributeName)
  {
    actionTrace.println(" ClassicVPM1Sorter sortBy : "+attributeName+" -- ascending : "+aPositiveOrder);
 
    // Sorts the whole array; an empty array gives right = -1, so nothing happens.
    ClassicVPM1Sorter.sortBy(leafs,0,leafs.length-1,aPositiveOrder,attributeName);
  }

  // Sort the consecutive objects of the given env by the attribute whose alias contains attributeName
  public static void mixSortBy(PELeaf[] leafs, boolean aPositiveOrder, String attributeName, String oEnv)
  {
    actionTrace.println(" ClassicVPM1Sorter mixSortBy : "+attributeName
                        +" -- ascending : "+aPositiveOrder);
    try
    {
      // Stays -1 if no leaf has the given env, and the lookup below then throws
      // ArrayIndexOutOfBoundsException, which the catch only reports.
      int firstIdx = -1;
      int lastIdx = leafs.length-1;
 
      for(int k=0;k<leafs.length;k++)
      {
        if(leafs[k].getUuid().getEnv().equals(oEnv))
        {
          if(firstIdx == -1)
            firstIdx = k;
        }
        else if(firstIdx != -1)
        {
          // Only the first run of consecutive leaves with this env is sorted; later leaves of the
          // same env are left in place.
          lastIdx = k-1;
          break;
        }
      }

      // get the matching attribute alias from the first object of the env
          
      PEAttribute[] attr = leafs[firstIdx].getAttributes();
      // If no alias contains attributeName, the empty alias is passed on and the comparison falls
      // back to each leaf's name.
      String attrAlias = "";
          
      for(int i=0;i<attr.length;i++)
      {
        if(attr[i].getAlias().indexOf(attributeName) != -1)
        {
          attrAlias = attr[i].getAlias();
          break;
        }
      }
      
      // Sorts only [firstIdx, lastIdx]; if the env run reaches the array end, lastIdx keeps its
      // initial value of length-1.
      ClassicVPM1Sorter.mixSortBy(leafs, firstIdx, lastIdx, aPositiveOrder, attrAlias);
    }
    catch (RuntimeException e)
    {
      System.out.println("Sorting failed : "+e.getMessage());
      e.printStackTrace();
    }
  }

  // sort objects ascending, grouped by env, by their first attribute :
  public static void mixSortBy(PELeaf[] leafs, boolean aPositiveOrder,String attributeName)
  {
    actionTrace.println(" ClassicVPM1Sorter mixSortBy : Ascending by first attribute");
 
    // Both aPositiveOrder and attributeName are ignored; the sort is always ascending, and it is
    // skipped entirely when either setting disables it.
    if(vpmSettingsServices.isPSNNoSortRequired()!= true)
      if(ClassicVPM1Sorter.isDefaultSortRequired() == true)
      {
        if(leafs != null)
          mixSortBy(leafs,0,leafs.length-1,true,"");
      }
  }

  // sort objects grouped by env :
  public static void mixSortManualBy(PELeaf[] leafs, boolean aPositiveOrder,String attributeName)
  {
    // Unlike the overload above, this ignores both settings and throws NullPointerException on a
    // null array.
    mixSortBy(leafs,0,leafs.length-1,aPositiveOrder,attributeName);
  }

  /**
   * This method swaps two positions in the array list
   */
  private static void swap(Object[] list, int index1, int index2)
  {
      Object tempObject = list[index1];
      list[index1] = list[index2];
      list[index2] = tempObject;
  }

  /**
   * Recursive part of the quicksort algorithm
   */
  public static void sortBy(PELeaf[] leafs, int left, int right, boolean aPositiveOrder,String attributeName)
  {
    int i = left;
    int j = right;

    if ( right > left )
    {
      // Compares by String.compareTo; a leaf with no value for the attribute sorts as "".
      String pivot = getSortValue(leafs[(left + right) / 2], attributeName); // could be anything which makes pivot be in middle index position
      while (i <= j) // find two (inversed) positions where pivot should be inserted
      {
        if (aPositiveOrder == true)
        {
          // The bounds checks keep i and j inside [left, right] even if the pivot value compares
          // inconsistently.
          while ( i < right 
              && getSortValue(leafs[i], attributeName).compareTo(pivot) < 0 )
            i++;
          while ( j > left 
              && getSortValue(leafs[j], attributeName).compareTo(pivot) > 0 )
            j--;
        }
        else
        {
          while ( i < right 
              && getSortValue(leafs[i], attributeName).compareTo(pivot) > 0 )
            i++;
          while ( j > left 
              && getSortValue(leafs[j], attributeName).compareTo(pivot) < 0 )
            j--;
        }
        if (i <= j) // swap two elements and move on to next position
        {
          swap(leafs, i, j);
          i++;
          j--;
        }
      }// while
      // After partitioning, j < i; [left, j] and [i, right] are sorted separately, and the slots
      // between them already equal the pivot.
      if (left < j) // there are smaller elements, time to resort
        sortBy(leafs, left, j, aPositiveOrder,attributeName); 
      if (i < right) // there are greater elements, time to resort
        sortBy(leafs, i, right, aPositiveOrder,attributeName); 
    }// if
  }

  /**
   * Returns the value of the attribute, or an empty string when the leaf has none.
   */
  private static String getSortValue(PELeaf aLeaf, String attributeName)
  {
    String value = aLeaf.getValueForAttribute(attributeName);
    return (value == null) ? "" : value;
  }

public static void mixSortBy(PELeaf[] leafs, int left, int right, 
	      boolean aPositiveOrder,String attributeName)
	{
		  int i = left;
		  int j = right;
		  if ( right > left )
		  {
		    // Keeps a reference to the pivot leaf rather than its value, so the pivot stays the
		    // same object when it is swapped to another index.
		    PELeaf pivot = leafs[(left + right) / 2]; // could be anything which makes pivot be in middle index position
		    while (i <= j) // find two (inversed) positions where pivot should be inserted
		    {
		      if (aPositiveOrder == true)
		      {
		    	while ( i < right 
		    	        && CompareEnvAndAttribute(leafs[i], pivot, attributeName) < 0 )
		          i++;
		        while ( j > left 
		        		&& CompareEnvAndAttribute(leafs[j], pivot, attributeName) > 0 )
		          j--;
		      }
		      else
		      {
		    	while ( i < right 
		            && CompareEnvAndAttribute(leafs[i], pivot, attributeName) > 0 )
		          i++;
		        while ( j > left 
		            && CompareEnvAndAttribute(leafs[j], pivot, attributeName) < 0 )
		          j--;
		      }
		      if (i <= j) // swap two elements and move on to next position
		      {
		        // Leaves that compare equal are not swapped, but the indices still advance, so the
		        // partition loop always makes progress.
		        if (CompareEnvAndAttribute(leafs[i], leafs[j], attributeName) != 0)
		        {
		          swap(leafs, i, j);
		        }
		        i++;
		        j--;
		      }
		    }// while
		    if (left < j) // there are smaller elements, time to resort
		      mixSortBy(leafs, left, j, aPositiveOrder,attributeName); 
		    if (i < right) // there are greater elements, time to resort
		      mixSortBy(leafs, i, right, aPositiveOrder,attributeName); 
		  }// if
	}
  
  /**
   * Orders by env, then by VPM node type when the type objects differ, then by the trimmed
   * attribute text. Example: "  12" and "12" compare equal.
   */
  private static int CompareEnvAndAttribute(PELeaf aLeaf, PELeaf aRef, String attributeName)
  {
	// compare env :
	int ret = aLeaf.getUuid().getEnv().compareTo(aRef.getUuid().getEnv());
	if (ret != 0)
	{
	  return ret;
	}

	// compare object's type if different
	if (aLeaf.getType() != aRef.getType())
	{
	  int iLeafType = vpmTypeServices.GetVpmNodeType(aLeaf);
	  int iRefType = vpmTypeServices.GetVpmNodeType(aRef);

	  if (iLeafType != iRefType)
	  {
	    // The type codes are compared by subtraction, so a negative result means aLeaf's type code
	    // is lower.
	    return iLeafType - iRefType;
	  }
	}
	
	// compare the given attribute, or the first attribute of the node by default
	String num1 = null;
	String num2 = null;
	
    // The global flag decides which value is compared: the first attribute of the type tree when
    // it is set, otherwise the named attribute.
    if (!ClassicVPM1Sorter.isDefaultSortRequired())
    {
      num1 = aLeaf.getValueForAttribute(attributeName);
      num2 = aRef.getValueForAttribute(attributeName);
    }
    else
    {
      num1 = ClassicVPM1Sorter.GetFirstAttribute(aLeaf);
      num2 = ClassicVPM1Sorter.GetFirstAttribute(aRef);
    }

    // Missing values fall back to the leaf name and then to "", so the trim below never sees null.
    if (num1 == null)
    {
    	num1 = aLeaf.getName();
      if (num1==null) num1 = "";
    }
    if (num2 == null)
    {
    	num2 = aRef.getName();
      if (num2==null) num2 = "";
    }
	  
	String cpy1 = num1.trim();
	String cpy2 = num2.trim();

    // Plain lexicographic order, so "10" sorts before "9".
    return cpy1.compareTo(cpy2);
  }

  /**
   * Gets the Node's first attribute( Used for the sort function)
   *
   */

  private static String GetFirstAttribute(PELeaf aNode)
  {
    // The first index of the type tree for this env selects the value; null is returned if that
    // index is out of range or the path is empty.
    int[] attributePath = aNode.getType().getTypetoTree(aNode.getUuid().getEnv());
    String[] attributeValues = aNode.getAttributeValues();

    if (attributePath.length > 0 && attributePath[0] < attributeValues.length)
      return attributeValues[attributePath[0]];

    return null;
  }

  public static boolean isDefaultSortRequired()
  {
    return isDefaultSortRequired;
  }

  public static void setDefaultSortRequired(boolean aValue)
  {
    isDefaultSortRequired = aValue;
  }

  /**
   * Sorts each node's children in place, then descends depth-first; leaves that are not PENode end
   * the recursion.
   */
  public static void SortRecursive(PELeaf anElem, boolean aPositiveOrder, String attributeName)
  {
    if(!(anElem instanceof PENode))
      return;
    PENode node = (PENode) anElem;
    PELeaf[] leaves = node.getChildren();
    if (leaves == null)
		  return;
	
    if (leaves.length > 1)
    {
      ClassicVPM1Sorter.mixSortBy(leaves,aPositiveOrder,attributeName);
      // Writes the same array instance back after sorting.
      node.setChildren(leaves);
    }

    for (int i=0; i<leaves.length; i++)
    {
      ClassicVPM1Sorter.SortRecursive(leaves[i], aPositiveOrder, attributeName);
    }

  }

}
