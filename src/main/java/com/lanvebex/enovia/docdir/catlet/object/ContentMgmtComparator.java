/*
 * Orders DocumentNode objects for sorting by comparing the Name of each node's XNode with
 * String.compareTo. Descending order comes from swapping the two arguments before comparing, not
 * from negating the result. setFilter copies the direction and attribute from a SortFilter, and
 * doDocumentCompare copies that attribute into sortCriteria on every call, although the comparison
 * itself always uses the name.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.cw_infra.CMDefaultComparator;
import com.lanvebex.enovia.cw_infra.SortFilter;

/**
 * Used to sort TreeNodes.
 *
 */

public class ContentMgmtComparator extends CMDefaultComparator
{

	/**
	 * Set by the two-argument constructor, then overwritten with attrName on every name
	 * comparison.
	 */
	public String	sortCriteria	= null;

	private SortFilter	filter 				= null;
	private String 		attrName 			= null;
	private String 		nodeType			= null;


	public ContentMgmtComparator()
	{
		super();
	}

	/**
	 * Constructor
	 *
	 * @param ascOrD                is the Sort Ascending or Descending
	 * @param criteria              is the Sort Criteria
	 */
	public ContentMgmtComparator(boolean ascOrD, String criteria)
	{
		super();

		super.ascending = ascOrD;

		sortCriteria = criteria;
	}

	public void setFilter(SortFilter filter1)
	{
		filter = filter1;
		// Takes the direction from the filter, so filter1 must not be null.
		setAscending(filter.isAscending());
		attrName = null;
		nodeType = null;
		attrName =(String)filter.getAttribute();

	}

	/**
	 * Compares two document nodes by name.
	 */
	protected int doDocumentCompare(DocumentNode dn1, DocumentNode dn2)
	{
		sortCriteria = attrName;

		// Example: names "b" and "a" give a positive result when ascending, so "a" sorts first.
		// Descending swaps the nodes first, so the result is negative.
		return (dn1.getXNode().Name).compareTo( dn2.getXNode().Name );
	}


	/**
	 * Compare function to be called by Sort.
	 *
	 * @param first                 is first Object to compare
	 * @param second                is second Object to compare
	 * @return 0 if first == second, Positive value if first > second,
	 * Negative value if first < second
	 */
	public  int compare(Object first, Object second)
	{
		DocumentNode	createdDate1 = null;
		DocumentNode	createdDate2 = null;


		// Swapping the operands lets doDocumentCompare always compare in ascending order while the
		// sort still comes out reversed.
		if (ascending == true)
		{
			createdDate1 = (DocumentNode) first;
			createdDate2 = (DocumentNode) second;
		}
		else
		{
			createdDate1 = (DocumentNode) second;
			createdDate2 = (DocumentNode) first;
		}

		/* Both the objects are NULL */
		if (createdDate1 == null && createdDate2 == null)
		{
			return 0;
		}

		/* First Object is NULL */
		if (createdDate1 == null)
		{
			return -1;
		}

		/* second Object is NULL */
		if (createdDate2 == null)
		{
			return 1;
		}

		return doDocumentCompare(createdDate1, createdDate2);
	}

}
