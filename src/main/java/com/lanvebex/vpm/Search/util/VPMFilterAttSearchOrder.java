/*
 * Flattens an array of DescriptionIDL into a list of visible attributes, one per search column,
 * ordered by each attribute's order value. The constructor first counts the visible entries and
 * sizes a set of parallel arrays to that count. It then fills the arrays in a second pass and
 * sorts them together. Every accessor indexes those arrays by view index, which is the position
 * after sorting. From a view index, the node index and attribute index lead back into the stored
 * descriptions, and getCurrentAttribute, getOrderedAttributes and getColumnNumber use them to
 * reach the original AttributeIDL.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Vector;

/**
 * Expose the attributes IDL in a suitable form for search view
 */
public class VPMFilterAttSearchOrder
{

	/**
	 * Parallel arrays indexed by view index: entry k of each one describes the same column, so any
	 * reordering must move all of them together, as swap does.
	 */
	private int[] NodeIndexFromViewIndex = null,
				  AttrIndexFromViewIndex = null,
				  TypeIndexFromViewIndex = null,
				  GlobIndexFromViewIndex = null,
				  AttributeOrder		 = null,
				  HasToBeTranslated      = null;
 
	/**
	 * Aliases is kept in view order by swap and can be edited afterwards by chgAlias.
	 */
	private String[] Aliases, ObjectNames, AttributeNames;
	/**
	 * Count of visible attributes across all nodes, which is also the length of every per-column
	 * array.
	 */
	private int TotalAttNumber;
	/**
	 * The constructor's argument, kept by reference. The node and attribute indices point into it.
	 */
	private DescriptionIDL[] attributes;
	
	private Trace myTrace = Trace.getInstance("Query_Trace");

    //---------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public VPMFilterAttSearchOrder( DescriptionIDL[] objDesc)
	{
		if(myTrace.getActive()) myTrace.println("VPMFilterAttSearchOrder( DescriptionIDL[] objDesc )");

		int i, j, len = objDesc.length, lenDesc, currentIndex = 0;
		TotalAttNumber = 0;
		attributes = objDesc;
		
		// The first pass only counts visible attributes, so the arrays can be allocated at exact
		// size. With no visible attributes, every array has length zero and the sort does nothing.
		for (i=0; i<len; i++)
		{
			lenDesc = objDesc[i].description.length;
			
			for (j=0; j<lenDesc; j++)
				if (objDesc[i].description[j].visible)
					TotalAttNumber++;
		}

		if(myTrace.getActive()) myTrace.println( "  number of attributes : " + TotalAttNumber );

		Aliases = new String[TotalAttNumber];
		ObjectNames = new String[TotalAttNumber];
		AttributeNames = new String[TotalAttNumber];
		NodeIndexFromViewIndex = new int[TotalAttNumber];
		AttrIndexFromViewIndex = new int[TotalAttNumber];
		TypeIndexFromViewIndex = new int[TotalAttNumber];
		GlobIndexFromViewIndex = new int[TotalAttNumber];
		AttributeOrder		   = new int[TotalAttNumber];
		HasToBeTranslated	   = new int[TotalAttNumber];
		
		currentIndex = 0;
		// absoluteIndex counts every attribute, visible or not, across all nodes, giving each a
		// flat position. If node 0 has three attributes with the second hidden and node 1 has two,
		// the columns get global indices 0, 2, 3 and 4.
		int absoluteIndex = 0;
		for (i=0; i<len; i++)
		{
			lenDesc = objDesc[i].description.length;
			
			for (j=0; j<lenDesc; j++)
			{
				if (objDesc[i].description[j].visible)
				{
					Aliases[currentIndex] = objDesc[i].description[j].alias;
					ObjectNames[currentIndex] = objDesc[i].object;
					AttributeNames[currentIndex] = objDesc[i].description[j].attributename;
					if(myTrace.getActive()) myTrace.println( "   attribute alias : " + Aliases[currentIndex] );

					NodeIndexFromViewIndex[currentIndex] = i;
					AttrIndexFromViewIndex[currentIndex] = j;
					GlobIndexFromViewIndex[currentIndex] = absoluteIndex;
					TypeIndexFromViewIndex[currentIndex] = objDesc[i].description[j].vpmtype;
					AttributeOrder[currentIndex]		 = objDesc[i].description[j].order;

					// Put 1 if the attribute has to be translated
					if ((objDesc[i].description[j].vpmtype >= 10) || 
						(objDesc[i].description[j].vpmtype == 5) ||
						(objDesc[i].description[j].vpmtype == 3) ||
						(objDesc[i].description[j].vpmtype == 4) ||
						(objDesc[i].description[j].vpmtype == 7) )
					{
						// The flag becomes 1 only when the type passes the test above and the
						// attribute has at least one help value or authorized value. Type 5 with
						// neither gets 0, and so does type 6 even when it has values.
						if ((objDesc[i].description[j].helpvalues.length > 0) ||
							(objDesc[i].description[j].authorizedvalues.length > 0))
							HasToBeTranslated[currentIndex]	= 1;
						else
							HasToBeTranslated[currentIndex]	= 0;
					} else
						HasToBeTranslated[currentIndex]	= 0;
					
					currentIndex++;
				}
				// This increment sits outside the visibility test, so hidden attributes still use
				// up a global index.
				absoluteIndex++;
			}
		}

		// Sorting last makes the view order follow AttributeOrder rather than the declaration
		// order used while filling.
		sortArrays();
	}

    //---------------------------------------------------------------------------
	private void swap( int pi, int i )
	{
	    // Exchanges entries pi and i in Aliases, AttributeOrder and every index and flag array, so
	    // one column's data stays together.
	    String tmpString;

	    tmpString = Aliases[pi];
	    Aliases[pi] = Aliases[i];
	    Aliases[i] = tmpString;
	    
	    int currentValue = AttributeOrder[pi];
	    AttributeOrder[pi] = AttributeOrder[i];
	    AttributeOrder[i] = currentValue;

	    currentValue = NodeIndexFromViewIndex[pi];
	    NodeIndexFromViewIndex[pi] = NodeIndexFromViewIndex[i];
	    NodeIndexFromViewIndex[i] = currentValue;

	    currentValue = AttrIndexFromViewIndex[pi];
	    AttrIndexFromViewIndex[pi] = AttrIndexFromViewIndex[i];
	    AttrIndexFromViewIndex[i] = currentValue;

	    currentValue = TypeIndexFromViewIndex[pi];
	    TypeIndexFromViewIndex[pi] = TypeIndexFromViewIndex[i];
	    TypeIndexFromViewIndex[i] = currentValue;

	    currentValue = GlobIndexFromViewIndex[pi];
	    GlobIndexFromViewIndex[pi] = GlobIndexFromViewIndex[i];
	    GlobIndexFromViewIndex[i] = currentValue;

	    currentValue = HasToBeTranslated[pi];
	    HasToBeTranslated[pi] = HasToBeTranslated[i];
	    HasToBeTranslated[i] = currentValue;
	}

    //---------------------------------------------------------------------------
	private void sortArrays()
    {
		if(myTrace.getActive()) myTrace.println("VPMFilterAttrSearchOrder.sortArrays()");

		int i, j;
		boolean fin;

	    // Insertion sort, ascending on AttributeOrder: each entry moves left while it is strictly
	    // smaller than its neighbour, so equal orders keep their fill order. For example, orders
	    // 3,1,2 become 1,3,2 after i=1 and 1,2,3 after i=2.
	    for (i=1; i<TotalAttNumber; i++)
	    {
	    	fin = false;
	    	j = i;
	    	
	    	while (!fin)
	    	{
	    		if (AttributeOrder[j] < AttributeOrder[j-1])
	    		{
	    			swap(j,j-1);
	    			j--;
	    			// Stops at the front of the array, so j-1 never goes below zero.
	    			if (j < 1) fin = true;
	    		}
	    		else fin = true;
	    		
	    	}
	    }
    }
	
    //---------------------------------------------------------------------------
	/**
	 * Get the number of attributes available.
	 * therefore the number of columns in search tab.
	 *
	 * @return	int
	 */
	public int getAttributeNumber()
	{
		if(myTrace.getActive()) myTrace.println("VPMFilterAttSearchOrder.getAttributeNumber()");
		return TotalAttNumber;
	}

    //---------------------------------------------------------------------------
	/**
	 * Get the technical name of an attribute knowing its index of view 
	 *
	 * @return	String, or "" if no attribute matches the alias
	 */
	public String getAttrName( DescriptionIDL[] objDesc, int index )
	{
		// Matches by alias rather than by the stored indices, scanning the given array from the
		// start. The first attribute sharing that alias wins, and an alias that no description
		// carries yields "".
		int len = objDesc.length, lenDesc, i, j;
		String alias = Aliases[index];
		
		for (i=0;i<len;i++)
		{
			lenDesc = objDesc[i].description.length;
			for (j=0; j<lenDesc; j++)
				if (alias.equals(objDesc[i].description[j].alias)) 
					return objDesc[i].description[j].attributename;	
		}
		return "";
	}

    //---------------------------------------------------------------------------
	/**
	 * Get the vector of aliases
	 *
	 * @return	Vector
	 */
	public Vector getAttributeAliases()
	{
		if(myTrace.getActive()) myTrace.println("VPMFilterAttSearchOrder.getAttributeAliases()");

		// Returns a fresh Vector in view order, so changing it does not touch Aliases.
		Vector lVec = new Vector(TotalAttNumber);

		for (int i=0; i<TotalAttNumber; i++)
			lVec.addElement(Aliases[i]);

		return lVec;
	}

    //---------------------------------------------------------------------------
	/**
	 * Get the current attribute definition from the column index of view
	 *
	 * @param	index, the index of the column
	 * @return	int[], the complete definition
	 */
	public int[] getAttributeDefFromViewIndex(int index)
	{
		if(myTrace.getActive())
		{
			myTrace.println("VPMFilterAttSearchOrder.getAttributeDefFromViewIndex( int index )", 2);
			myTrace.println("     view index : " + index, 2);
		}
		
		// Layout of the result: node index, attribute index, vpm type, global index, translation
		// flag (0 or 1). An index outside 0 to TotalAttNumber-1 throws
		// ArrayIndexOutOfBoundsException.
		int retour[] = new int[5];
		
		retour[0] = NodeIndexFromViewIndex[index];
		retour[1] = AttrIndexFromViewIndex[index];
		retour[2] = TypeIndexFromViewIndex[index];
		retour[3] = GlobIndexFromViewIndex[index];
		retour[4] = HasToBeTranslated[index];

		return retour;
	}

    //---------------------------------------------------------------------------
	/**
	 * Get the attribute object for the current column index
	 *
	 * @param	index, the index of the column
	 * @return	AttributeIDL, the attribute
	 */
	public AttributeIDL getCurrentAttribute( int index )
	{
		// Goes through the stored indices, so the result does not depend on the current aliases.
		return attributes[ NodeIndexFromViewIndex[index] ].description[ AttrIndexFromViewIndex[index] ];
	}

    //---------------------------------------------------------------------------
	/**
	 * Get the ordered array of attributes
	 *
	 * @return AttributeIDL[]
	 */
	public AttributeIDL[] getOrderedAttributes()
	{
		AttributeIDL[] ordered = new AttributeIDL[TotalAttNumber];
		for (int index = 0; index < TotalAttNumber; index++)
			ordered[index] = attributes[ NodeIndexFromViewIndex[index] ].description[ AttrIndexFromViewIndex[index] ];
		return ordered;
	}


    //---------------------------------------------------------------------------
	/**
	 * Get the column number for an object and an attribute
	 *
	 * @return	int, or -1 if not found
	 */
	public int getColumnNumber( String object, String attrName)
	{ 
		// Compares against the stored descriptions' object and attributename and returns the first
		// matching view index.
		for (int i=0;i<TotalAttNumber;i++)
			if (object.equals( attributes[ NodeIndexFromViewIndex[i] ].object ) &&
				attrName.equals(attributes[ NodeIndexFromViewIndex[i] ].description[ AttrIndexFromViewIndex[i] ].attributename))
				return i;
		
		return -1;
	}


    //---------------------------------------------------------------------------
	/**
	 * Change an alias
	 *
	 * @param		oldAlias, old Alias of the object
	 * @param		newAlias, new Alias of the object
	 */
	public void chgAlias(String oldAlias, String newAlias) 
	{
		// Replaces every occurrence of oldAlias, but only in this object's Aliases. The
		// DescriptionIDL entries keep their alias, so getAttrName finds the new alias only if some
		// description carries it.
		for (int i=0; i<Aliases.length; i++)
		{
			if (Aliases[i].equals(oldAlias) ) 
				Aliases[i]=newAlias;
		}
	}
}
