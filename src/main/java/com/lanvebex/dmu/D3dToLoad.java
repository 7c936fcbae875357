/*
 * Turns the res.nb and res.<i>.id, path, name, ts and matrice request parameters into an array of
 * D3dToLoad, one per index from 0 to nb-1. parseURL URL-decodes each parameter through getFromURL
 * and stores the raw strings. It then calls prepareForDMU, which copies ts into _DMUts and parses
 * the bracketed matrice text into the _DMUmatrice float array that the loader passes on.
 */
package com.lanvebex.dmu;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;

import java.util.Hashtable;
import java.util.Vector;

/** 
 * Describes a document to load into DMU: its id, path, name, timestamp
 * and placement matrix, read from the URL parameters.
 * The matrix is given as a string "[m0 m1 ... mn]" and is parsed
 * into a float array for DMU.
 */
public class D3dToLoad {

/**
 * Raw decoded parameter values; each is null when its parameter is absent from the request.
 */
public String id 	= null 	; 
public String path 	= null 	; 
public String name 	= null 	; 
public String ts 	= null 	; 
public String matrice 	= null 	; 

/**
 * Filled by prepareForDMU; _DMUmatrice stays null when the matrice text lacks a bracket or holds a
 * token that is not a number.
 */
public String _DMUts 				= null 	; 
public float _DMUmatrice []			= null; 



public D3dToLoad()
{
}



/**
 * Example: "[1 0  0 2]" is cut to "1 0  0 2". The loop takes "1", "0" and "0", and the text left
 * after the last space, "2", gives the fourth value, so _DMUmatrice becomes {1.0, 0.0, 0.0, 2.0}.
 */
private void prepareForDMU ()
{
	_DMUts = ts;
	
	System.out.println ("parsing matrice:");
	String _matrice=matrice;

	if ( _matrice.indexOf("[") < 0)
	{
		System.out.println ("invalid matrice formatage: "+ _matrice +", missing [");
		return;
	}

	_matrice=_matrice.substring(_matrice.indexOf("[")+1, _matrice.length());
	if ( _matrice.indexOf("]") < 0)
	{
		System.out.println ("invalid matrice formatage: "+ _matrice +", missing ]");
		return;
	}

	_matrice=_matrice.substring(0, _matrice.indexOf("]")).trim();

	Vector matric_elems = new Vector();

	while (_matrice.indexOf(" ") >=0)
	{
		String elem = _matrice.substring(0, _matrice.indexOf(" "));
		// Trimming the rest drops repeated spaces, so several blanks between two numbers do not
		// produce an empty token.
		_matrice= _matrice.substring(_matrice.indexOf(" "), _matrice.length()).trim();
		try 
		{
			double val = new Double(elem).doubleValue();
			matric_elems.addElement(new Double(val));
		} catch (Exception e)
		{
			System.out.println ("invalid matrice formatage: "+ elem);
			e.printStackTrace();
			return;
		}
	}

	String elem = _matrice;
	try 
	{
		double val = new Double(elem).doubleValue();
		matric_elems.addElement(new Double(val));
	} catch (Exception e)
	{
		System.out.println ("invalid matrice formatage: "+ elem);
		e.printStackTrace();
		return;
	}

	System.out.println ("parsed matrice: "+ matric_elems.size()+" elems");

	// Values are parsed as double and narrowed to float only here.
	_DMUmatrice = new float [matric_elems.size()];
	for (int i=0; i<_DMUmatrice.length; i++)
	{
		_DMUmatrice[i] = (float) ((Double )matric_elems.elementAt(i)).doubleValue();
	}
}


/**
 * Returns the decoded value, or null with a console message when the key is absent; callers store
 * that null as it is.
 */
static private String getFromURL (Hashtable req, String n )
{
	String val =(String)req.get(n);
	if (val != null)
	{
		return URLDecoder.decode(val);
	}else
	{
		System.out.println ("missing parameter: "+n+" in URL");
		return null;	
	}	

}



/** parse URL to create the array
*/
static	public D3dToLoad[] parseURL (Hashtable req)
{
	// Without res.nb a single element, index 0, is read; a non-numeric value makes parseInt throw
	// NumberFormatException.
	int nb = 1;
	if (req.get("res.nb") != null)
	{
		String strnb = getFromURL (req, "res.nb");
		System.out.println ("parse int: "+ strnb);
		nb = Integer.parseInt(strnb);
	}

	System.out.println ("parseURL: nb = "+ nb );

	// each element needs its own res.<i>.* parameters, so nb cannot exceed the parameter count
	if (nb < 0 || nb > req.size())
	{
		throw new IllegalArgumentException ("invalid number of elements: "+ nb);
	}

	D3dToLoad res[] = new D3dToLoad[nb];

	for (int i=0; i< nb; i++)
	{
		D3dToLoad elem = new D3dToLoad();

		elem.id = getFromURL (req, "res."+i+".id"); 
		System.out.println ("parseURL: "+ i + " / "+ elem.id );
		
		elem.path = getFromURL (req, "res."+i+".path"); 
		System.out.println ("parseURL: "+ i + " / "+ elem.path );
		
		elem.name = getFromURL (req, "res."+i+".name"); 
		elem.ts = getFromURL (req, "res."+i+".ts"); 
		
		elem.matrice = getFromURL (req, "res."+i+".matrice"); 

		elem.prepareForDMU ();

		System.out.print ("parseURL: "+ i + " / " + elem._DMUmatrice.length +" => ");
		for (int j=0; j<elem._DMUmatrice.length; j++)
		{
			System.out.print (elem._DMUmatrice[j]+"  ");
		}
		System.out.println ();

		res[i]=elem;
	}

	return res;
}




}
