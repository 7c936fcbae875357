/*
 * Describes a search by paths, a type taken from the four int constants, a level, a criteria
 * string and an environment; QueryRootIF2.search consumes it.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface SearchExpression
{
	
	public static final int FILE = 0;
	public static final int DIRECTORY = 1;
	public static final int ALL = 2;
	public static final int OTHERS = 3;
	
	public abstract String[] getSearchPath();
	
	public abstract int getSearchType();
	
	public abstract int getSearchLevel();
	
	public abstract String getCriteria();
	
	public abstract String getSearchEnvironment();
	
	

}
