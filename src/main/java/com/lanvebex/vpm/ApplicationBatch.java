package com.lanvebex.vpm;

import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;

import java.util.Hashtable;

/**
 * Utilitaires pour accès CDMA par VPMClassicAccessServices
 */

public abstract class ApplicationBatch 
{ 
	/**
	 * Raw command line as given to the constructor; parseArgs reads it, and _argtab is null until
	 * parseArgs runs.
	 */
	protected String []                _args;
    protected Hashtable                _argtab;
    protected VPMClassicAccessServices _services;
    protected classicVPM1Driver        _driver;
      
    /**
     * Constructor.
     * @param args command line parameters
     */
    
    public ApplicationBatch(String[] args)
    {
    	_args      = args;
		_argtab    = null;
		
		System.out.println(" ** FIN ApplicationBatch c'tor");
    }
    
    // Traitement des arguments de commande
    
    protected boolean parseArgs(String[] args)
    {
		System.out.println (" ** ApplicationBatch::parseArgs");
		
		// The table is rebuilt on every call. argExists, getArg and the other getters dereference
		// _argtab, so they must not be called before parseArgs.
		_argtab = new Hashtable();
		
		boolean error = false;
		for (int i = 0; i < args.length; i++)
		{
			// "server=host" gives two parts and "flag" gives one. "key=" also gives one, because
			// String.split drops trailing empty strings. "a=b=c" gives three and is rejected.
			String [] elem = args[i].split("=");
			
			switch (elem.length)
			{
				case 1:      // gestion option 
					_argtab.put(elem[0], "");
					break;
				case 2:      // gestion variable = valeur  (ex: server=nomserver)
					_argtab.put(elem[0], elem[1]);
					break;
				// The loop goes on after a bad argument, so every invalid one is printed before
				// false is returned.
				default:     // au dessus rien n'est autorisé
					System.out.println ("    => Invalid arg: " + args[i]);
					error = true;
				    break;
			}
		}
		
		return ! error;
    }
    
    /**
     * Dire si un arguement a été passé
     */
    
    protected boolean argExists(String arg)
    {
    	return _argtab.containsKey(arg);
    }
    
    /**
     * Récuperer le valeur d'un arguement
     */
    
    protected String getArg(String arg)
    {
    	return _argtab.containsKey(arg) ? (String) _argtab.get(arg) : "";
    }
      
    /** 
     * Changer la valeur d'un arguement
     */
    
    protected void setArg(String arg, String val)
    {
    	_argtab.put(arg, val);
    }

    /**
     *  Récuperer la valeur d'un arguement entier
     *  valeur par defaut si argument absent, 0 si valeur non numérique
     */
    
    protected int getIntArg(String arg, int defaultVal)
    {      
    	// An absent key returns defaultVal. A key that is present but empty or non-numeric returns
    	// 0, not defaultVal.
    	if (! _argtab.containsKey(arg)) return defaultVal;
    	
    	String val = getArg(arg);
    	int ival = 0;
    	try
    	{
    		ival = Integer.parseInt(val);
    	}
    	catch (NumberFormatException e)
    	{
         // do nothing
    	}
    	return ival;
    }
    
    protected boolean getBoolArg(String arg)
    {      
    	if (! _argtab.containsKey(arg)) return false;
    	
    	// A bare option such as "flag" is stored as "", so it reads as false here. Only a
    	// non-empty value, such as "flag=x", gives true.
    	return (getArg(arg).length() > 0)? true : false;
    }
    
    /**
     * Récuperer le driver et vérifier qu'il est valable
     */
    
    protected boolean start()
    {
		System.out.println (" ** ApplicationBatch::start");
			
		// Récuperer le driver //
        _driver = _services.getDriver();
		
		// Test driver valable //
	
		if (_driver == null)
		{
			return false;
		}
		
		if (! (_driver instanceof classicVPM1Driver))
		{  
			return false;
		}
	
		return true;
    }
}
