/*
 * Holds string name/value pairs in a Hashtable that stays null until the first pair is added. The
 * parsing constructor and addParamters both feed pairs through addParameter, so a name that is
 * repeated keeps its last value.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class BOparameters implements BOBaseType
{

    Hashtable _parameters=null;

	public BOparameters(String parameters)
	{
        this.extractParameters(parameters);

    }


	public BOparameters()
	{
    }

    /**
     * Parses "name=value" pairs separated by '&amp;', skipping anything up to
     * and including a leading '?'.
     */
    private void extractParameters(String parameters)
	{

        int index=parameters.indexOf("?");
        if(index!=-1)
            parameters=parameters.substring(index+1);
        StringTokenizer stk=new StringTokenizer(parameters,"&");
        while(stk.hasMoreTokens())
        {
            String p=stk.nextToken();
            // Splits at the first '=', so a value may itself contain '=', and a token without '='
            // is dropped; for example "p?x=1&y=2=3&z" gives x=1 and y=2=3.
            index=p.indexOf("=");
            if(index!=-1)
                this.addParameter(p.substring(0,index),p.substring(index+1));

        }

	}

    public void addParamters(String parameters)
	{
        this.extractParameters(parameters);

    }

	public void addParameter(String parameterName,String parameterValue)
	{
       if(_parameters==null)
        _parameters=new Hashtable();
        _parameters.put(parameterName,parameterValue);
    }


	public String getParameterValue(String parameterName)
	{
        // Hashtable.get rejects a null key, and before the first add there is no table, so both
        // cases return null here.
        if((_parameters==null)||(parameterName==null))
            return(null);
       return((String)_parameters.get(parameterName));
    }

    public String[] getListOfParameters()
    {
       if(_parameters==null)
        return null;
       String[] ps= new String[_parameters.size()];
       int bc=0;
       // Names come back in Hashtable key order, not in the order they were added.
       Enumeration e=_parameters.keys();
       while(e.hasMoreElements())
       {
        System.out.println("*******BOparameters getListOfParameters bc="+bc);
        ps[bc]=(String)e.nextElement();
        bc++;
       }
       return ps;
    }

   	/**
	 *	Return an XML description of this value
	 */
	public String getXMLDescription()
	{

		return("");
	}

}
