/*
 * Splits a command line into arguments on spaces and tabs while keeping quoted text together; for
 * example, java "My App" -x yields java, My App and -x.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A string tokenizer which is aware of quoted arguments.
 */
public class DJStringTokenizer extends StringTokenizer
{
    private static final String delimiters = Constants.SPACE + Constants.TAB +
					     Constants.DOUBLEQUOTE +
					     Constants.SINGLEQUOTE;

    public DJStringTokenizer(String aString)
    {
	// Trailing spaces and tabs are removed first, so no final whitespace-only token is left, and
	// delimiters are returned as tokens so that nextToken can see the quotes.
	super(aString.replaceAll("[ \t]+\\z", ""), delimiters, true);
    }

    public String nextToken() throws NoSuchElementException
    {
	String nextToken = super.nextToken();
	if ( nextToken.equals(Constants.SPACE) || 
	     nextToken.equals(Constants.TAB) )
	    return nextToken(); // Ignore leading spaces
	if ( nextToken.equals(Constants.DOUBLEQUOTE) || 
	     nextToken.equals(Constants.SINGLEQUOTE) )
	    return quotedArg();
	return nextToken;
    }

    private String quotedArg() throws NoSuchElementException
    {
	String next = "";
	String retval = "";
	boolean foundArg = false;
	// Joins every token, spaces included, up to the next quote of either kind, so 'a" also closes
	// the argument; if there is no closing quote, NoSuchElementException is thrown.
	while (foundArg == false && hasMoreTokens())
	{
	    next = super.nextToken();
	    if ( next.equals(Constants.DOUBLEQUOTE) || 
		 next.equals(Constants.SINGLEQUOTE) )
	    {
		foundArg = true;
	    }
	    else
		retval += next;
	}
	if (foundArg == false)
	    throw new NoSuchElementException();
	return retval;
    }

}
