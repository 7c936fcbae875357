package IE.Gallerel.OrbixWeb.Activator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class allows representation of an Argument to a command.
 * There are three properties - 
 * token - the command line token which will cause
 *         this particular argument to be invoked;
 * value - the value of the argument - present only after successful parsing;
 * required - whether or not the argument must be specified on the command line;
 */
public class Argument
{
    /**
     * Stays null until parsed unless a default is given; parsing replaces it.
     */
    protected String argumentToken;
    protected String argumentValue;
    protected boolean required;

    /**
     * List of possible values of the argument. Empty if any value is allowed.
     */
    protected Vector possibleValues = new Vector();
    /**
     * List of alternate names for the argument.  This allows you to have
     * Unix style and NT style ('-' and '/') tokens for the same argument
     * parameter. Eg: -bootlog &  /BOOTLOG
     */
    protected Vector alternateNames = new Vector(/*initialCapacity*/1,/*incr*/1);

    /**
     * Creates and initializes the Argument with the supplied token, default
     * value and isRequired property.
     *
     * @param argToken  the command line token which will cause
     *                  this particular argument to be invoked
     * @param defaultValue string constant default value
     * @param req boolean value indicating whether or not the argument is
     *            required
     *
     */
    public Argument(String argToken,String defaultValue, boolean req)
    {
    	argumentToken = argToken;
    	required = req;
	argumentValue = defaultValue;
    }

    public Argument(String argToken, boolean req)
    {
    	argumentToken = argToken;
    	required = req;
	argumentValue= null;
    }

    public Argument(String argToken)
    {
    	argumentToken = argToken;
    	required = true;
	argumentValue=null;
    }
    /**
     * Adds possibleValue as a possible value to the possibleValues array.
     *
     * @param possibleValue a String constant.
     *
     */
    public void addPossibleValue(String possibleValue)
    {
    	possibleValues.addElement(possibleValue);
    }


    /**
     * Adds name as a possible alternate name for the argument into
     * the alternateNames vector.
     * eg:  new Argument("-bootlog")
     * could have "/BOOTLOG" as an alternate name
     *
     * @param name the string constant to add as an alternative name for
     *             the argument
     *
     * @see Argument#addPossibleValue
     *
     */
    public void addAlternateName(String name)
    {
    	alternateNames.addElement(name);
    }


    /**
     * Returns the token of the argument, eg: -h
     *
     * @return string representation of the argument token
     *
     */
    public String token()
    {
    	return argumentToken;
    }


    /**
     * Returns the value of the argument, eg: foo
     *
     * @return string representation of the argument value
     *
     */
    public String value()
    {
	return argumentValue;
    }


    /**
     * Returns boolean indicating whether or not this argument
     * is required.
     *
     * @return boolean value indicating if required
     *
     */
    public boolean isRequired()
    {
    	return required;
    }


    /**
     * Forces the argument to be specified on the command line and parsed
     * successfully, or else Argument parsing will fail.
     *
     * @see Argument#notRequired
     *
     */
    public void required()
    {
    	required = true;
    }


    /**
     * Allows the argument to be omitted from the command line without
     * Argument parsing failing.
     *
     * @see Argument#required
     *
     */
    public void notRequired()
    {
    	required = false;
    }


    /**
     * Attempt to parse this argument from the vector arguments .
     * If the argument is present with a value, store the value of the
     * argument; otherwise the argument value keeps its default.
     * Each occurrence of the argument token, and the value following it,
     * is removed from the arguments Vector.
     *
     * If parsing fails because the value is not specifed on the
     * command line it is treated as a failure.
     * If parsing fails because the argument is invalid it is treated
     * as a failure.
     * If parsing fails because the argument is not required
     * and is not specified on the command line it is NOT treated
     * as a failure.
     *
     * @see Argument#required
     *
     * @param arguments - ArgList to be parsed for the current argument
     *
     * @return true if the argument was parsed successfully or if not
     *         specified (and not required), else false
     *
     */
    public boolean parseArgument(Vector arguments)
    {
	String arg;
	String val;
	boolean parse = true;
	boolean valueSpecified = false;

	// Removal shifts the later elements down, so after a match the element now at index i is
	// skipped; of two tokens placed side by side, only the first is read.
	for(int i=0; i < arguments.size(); i++)
	{
	    arg = (String) arguments.elementAt(i);
	    if(isArgument(arg))
	    {
		// A trailing token with nothing after it takes no value, so a required argument then
		// fails.
		if((i+1)<arguments.size()) // check if a value spec'd
		{
		    // The token after the argument is always taken as the value, even when it is another
		    // argument token.
		    argumentValue = (String) arguments.elementAt(i+1);
		    arguments.removeElementAt(i+1); // if present erase it
		    valueSpecified = true;
		}
		arguments.removeElementAt(i); // now rm the actual argument
	    }
	}
	// The value is checked even when the argument is absent, unless it is null (no default given).
	if (argumentValue != null && !isAllowedValue(argumentValue))
	    parse=false;
	else if (required && (valueSpecified == false))
	    parse=false;
	return parse;
    }


    /**
     * Determines if the supplied string is a token that will cause
     * this Argument to be invoked.
     *
     * @param s String token to check as a valid argument
     *
     * @return true if the supplied token is the internal argumentToken, or
     *              one of the alternatives for the token.
     *
     */
    protected boolean isArgument(String s)
    {

	// Exact and case-sensitive, so "/bootlog" does not match "/BOOTLOG".
	if (s.equals(argumentToken))
	    return true;
	else if (alternateNames.size() > 0)
	    return isArgumentFromAlternatives(s);
	else
	    return false;
    }
    /**
     * Determines if the supplied string is a token that will cause
     * this Argument to be invoked in the alternate names case.
     *
     * @param s String token to check as a valid argument
     *
     * @return true if the supplied token is one of the
     *              alternatives for the token.
     *
     */
    private boolean isArgumentFromAlternatives(String s)
    {
	String name = null;
	for(int i=0; i<alternateNames.size(); i++)
	{
	    name = (String) alternateNames.elementAt(i);
	    if(name.equals(s))
		return true;
	}
	return false;
    }
    /**
     * Determines if the supplied string is an allowed value for
     * this Argument.
     *
     * @param s String token to check as a valid value
     *
     * @return true if the supplied token is one of the possible valid values
     *         else returns true if there were no possible values set.
     *
     */
    private boolean isAllowedValue(String s)
    {
	boolean valid = false;
	String possibility;

	// With no possible values set, any value is allowed, null included.
	if (possibleValues.size() == 0)
	    valid = true;
	else
	{
	    Enumeration e = possibleValues.elements();
	    while (e.hasMoreElements())
	    {
		possibility = (String)e.nextElement();
		if (possibility.equals(s))
		    valid = true;
	    }
	}
	return valid;
    }


    /**
     * Prints the usage statement for the argument to StdOut.
     *
     */
    public void printUsage()
    {
	System.out.print(" ");

	// Prints, for example, " [-policy|/POLICY shared|unshared]" when optional.
	if(required != true) // surround non-req args in []
	{
	    System.out.print("[");
	}
	if(possibleValues.size() != 0)
	{
	    printPossibleValues();
	}
	else
	{
	    printArgumentNames();
	    System.out.print(" value");
	}
	if(required != true)
	    System.out.print("]");
    }
    /**
     * Private method to print the possible values of the argument...
     *
     */
    private void printPossibleValues()
    {
    	String possibility;
    	printArgumentNames();
    	System.out.print(" ");
    	Enumeration v = possibleValues.elements();
    	while(v.hasMoreElements())
    	{
    	    possibility =(String)v.nextElement();
    	    System.out.print(possibility);
    	    if(v.hasMoreElements())
    		System.out.print("|");
    	}
    }
    /**
     * Prints the argument names for the Argument.
     *
     */
    protected void printArgumentNames()
    {
	System.out.print(argumentToken);		// print out usage syntax,
	if(alternateNames.size() > 0)
	{
	    for (int i = 0; i < alternateNames.size(); i++)
	    {
		System.out.print("|" + alternateNames.elementAt(i));
	    }
	}
    }
}
