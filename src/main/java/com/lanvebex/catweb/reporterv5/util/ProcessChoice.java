/*
 * Listens to a selection for one attribute. On each change it rebuilds the list of line numbers
 * whose table entry for that attribute holds the selected item. getList returns that same list
 * object, which every later event clears and refills.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.reporterv5.command.ReporterV5Command;
import com.lanvebex.catweb.visu.util.List;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class ProcessChoice implements ItemListener
{

	
	private Hashtable value;
	private String attribut;
	private List linesResult;

	

	public ProcessChoice(String s,Hashtable h)
	{
		value = h;
		attribut = s;
		linesResult = new List();
	}
	
	public void itemStateChanged(ItemEvent e) 
	{
		String currentKey = null;
		String currentAttribut = null;
		String temp = null;
		String nbLine = null;
		int indexPrev;
		int indexNext;
		
		Enumeration enumer = value.keys();
		
		linesResult.removeAllElements();
		
		while (enumer.hasMoreElements())
		{
		 	 
		 currentKey = (String)enumer.nextElement();
	
		 // Keys look like attribute@line or attribute@line@more: "Color@12@x" gives attribute
		 // "Color" and line "12", and "Color@7", whose last '@' comes before indexPrev, gives "7".
		 // Every key needs an '@', since without one substring(0, -1) throws.
		 indexPrev = (currentKey.indexOf("@")) + 1;
			 
		 indexNext = (currentKey.lastIndexOf("@"));
		 if(indexNext < indexPrev)
		 {
		 	indexNext = currentKey.length();
		 }
		 currentAttribut = currentKey.substring(0,indexPrev - 1);

		 if(currentAttribut.equals(attribut)&&((String)value.get(currentKey)).equals((String)e.getItem())) 
			{	
						
				nbLine = currentKey.substring(indexPrev,indexNext);

				linesResult.addElement(Integer.valueOf(nbLine));	
			}
		}
		
		ReporterV5Command.trace.println("linesResult = "+linesResult.toString());
	}
	
	public List getList()
	{
		// Returns the lines according to the Attribut.
		return linesResult;
	}
	
}
