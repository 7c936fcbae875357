/*
 * Wraps the access-mode string given to the attribute definition calls; the text is kept as given,
 * unchecked.
 */
package com.lanvebex.pprgenericws;

/**
 * Access mode for which attribute definitions are asked: LIST, READ, QUERY, EZQUERY ...
 */
public class ModeClause
{
	private String _clause;

	public ModeClause()
	{
	}

	public ModeClause(String iClause)
	{
		_clause = iClause;
	}

	public String getClause()
	{
		return _clause;
	}

	public void setClause(String iClause)
	{
		_clause = iClause;
	}
}
