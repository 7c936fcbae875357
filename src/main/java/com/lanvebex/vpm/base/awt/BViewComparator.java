package com.lanvebex.vpm.base.awt;

/**
 * typeSort is the sort direction: 1 gives ascending keys, -1 gives descending.
 */
public class BViewComparator
{
	int typeSort;

	public BViewComparator (int ts)
	{
	super();
	typeSort=ts;
	}

	// Orders by level, then by short key in the sort direction; ties are never reported as equal.
	public int compare(Object a, Object b )
	{
	int ret;
	CellTree	cell1=(CellTree)a;
	CellTree	cell2=(CellTree)b;
        
	if  (cell1.getLevel()>cell2.getLevel())	return(1);
	else if (cell1.getLevel()<cell2.getLevel())	return(-1);
	ret=cell1.getShortKey().compareTo(cell2.getShortKey())*typeSort;
	if (ret!=0) return (ret);
	// Equal keys return 1 rather than 0, so a sorted set keeps cells that share a key.
	return(1);
	}

	public boolean equals(Object obj)
	{
	// Never equal to any object, itself included.
	return(false);
	}
}
