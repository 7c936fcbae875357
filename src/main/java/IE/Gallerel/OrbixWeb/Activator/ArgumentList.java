/*
 * Holds Argument definitions and parses a command line against them. Every argument scans one
 * shared copy of the line and removes its own tokens and values, so the definitions act in
 * insertion order. Whatever remains afterwards is what the optional warning lists as unknown.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.util.Vector;

/**
 * The ArgumentList class represents a list of Arguments for a program.
 */

public class ArgumentList
{
    private Vector arguments;
    private boolean warnOfUnknownParams = false;

    public ArgumentList()
    {
	arguments = new Vector(/*initialCapacity*/5, /*incr*/1);
    }

    public void warnOfUnknownParams()
    {
	this.warnOfUnknownParams = true;
    }

    public void addArgument(Argument arg)
    {
	if(arg == null)
	    return;
	arguments.addElement(arg);
    }
    public boolean parseArguments(String[] args)
    {
	// A null array fails outright, while an empty list of definitions succeeds for any array.
	if(args == null)
	    return false;

	Argument argument = null;
	int i = 1;
	boolean goodParse = true;
	Vector cmdl = stringArrayToVector(args);

	for(int j=0; j<arguments.size(); j++)
	{
	    try
	    {
		argument = (Argument)arguments.elementAt(j);
	    }
	    catch (ArrayIndexOutOfBoundsException e1)
	    {
	    }
	    // Parsing continues after a failure, so every argument still stores its value and removes
	    // its tokens before unknown ones are reported.
	    if(!argument.parseArgument(cmdl)) // if any Arg's don't parse
		goodParse = false;		// then return false;
	}

	if(warnOfUnknownParams)
	    warnOfUnknownParams(cmdl);

	return goodParse;
    }

    private Vector stringArrayToVector(String[] args)
    {
	Vector vec = new Vector(args.length, 1);
	int i=0;

	for(i=0; i<args.length; i++)
	    vec.addElement(args[i]);

	return vec;
    }

    private void warnOfUnknownParams(Vector v)
    {
        if(v.size() > 0)
	{
	    System.out.print("Warning - the following command line params ");
	    System.out.print("are unknown and are being ignored : ");

	    for(int i=0; i<v.size(); i++)
		System.out.print((String)v.elementAt(i) + " ");

	    System.out.println("");

	}
    }

    public Argument getArgument(String argName)
    {
	if(argName == null)
	    return null;

	Argument argument = null;

	for(int j=0; j<arguments.size(); j++)
	{
	    try
	    {
		argument = (Argument)arguments.elementAt(j);
	    }
	    catch (ArrayIndexOutOfBoundsException e)
	    {
	    }

	    // Only primary tokens match here; alternate names added to an Argument are not found.
	    if(argument.token().equals(argName))
		return argument;
	}
	return null;
    }


  public void printUsage(String cmdName)
  {

    if(cmdName == null)
  	  return;

    System.out.println("Command syntax: ");
    System.out.print("\t" + cmdName);

    Argument argument = null;

    for(int j=0; j<arguments.size(); j++)
    {
      try
      {
	argument = (Argument)arguments.elementAt(j);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
      }

      // Each argument prints its own leading space, so the usage reads as one line after the
      // command name.
      if(argument != null)
  	argument.printUsage();
    }
    System.out.print("\n");

  }

}
