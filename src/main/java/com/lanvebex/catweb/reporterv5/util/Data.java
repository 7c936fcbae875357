/*
 * Parses administration properties from a stream and works out which keys are switched on.
 * createAdministrationProperties must run before setAdministrationProperties. That method copies
 * every key and value into a static table and returns the keys whose value is exactly "YES".
 * getNbAttributes later reads "NbElts" from that table, which each new Data instance replaces with
 * an empty one.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Data
{
	private static Hashtable administrationTable;
	private DataProperties administrationProperties;
	private String fileName;

	
	public Data()
	{
		administrationTable = new Hashtable();
	}
	
	public void createAdministrationProperties(InputStream in)
	{
		
		administrationProperties = new DataProperties(this);
		try 
		{
			administrationProperties.load(in);
			
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}
	
	
	public Vector setAdministrationProperties()
	{
		Vector v = new Vector();
		
		Enumeration enumer = administrationProperties.propertyNames();
		
		while (enumer.hasMoreElements())
		{
			
			 String key = (String)enumer.nextElement();			
			
		 	 String sheet = administrationProperties.getSheetProperties(key);
		  		
			// Insertion of the attributs and the number of element in the table
			administrationTable.put(key,sheet);
	
			String str = administrationProperties.getProperty(key);
			
			
			// Case-sensitive match: with Color=YES and Size=yes, only "Color" is returned.
			if(str.equals("YES")){v.addElement(key);}
					
		 }
		
		return v;
	}
	
	public static String getNbAttributes()
	{
		// Returns null when no "NbElts" key was loaded.
		String[] s = {(String)administrationTable.get("NbElts")};
		
		return s[0];
	}
	
	
	private static class DataProperties extends ExtendedProperties
	{
		private Data data;
		private final Data outerData;
		
		public DataProperties(Data outerData)
		{
			super();
			this.outerData = outerData;
		}
	
		public DataProperties(Data outerData, String fileName)throws IOException
		{
			super(fileName);	
			this.outerData = outerData;
		}
	
		/**
		 * Returns the raw value and prints ERROR when the key is absent.
		 */
		public String getSheetProperties(String s)
		{
			String s1 = getProperty(s);
			
			if (s1 == null)	System.out.println("ERROR");
			
			return s1;
		}
  }
}
