/*
 * Keeps a per-session list of raw request entries, each holding a <URI> and a <PARAMETERS> block
 * of <Keyword>/<Value> pairs, and turns them back into URL strings when read. addEntry and
 * removeEntry change the Vector. Every public getter passes a raw entry through getURL, which
 * appends the parameters as an encoded query string.
 */
package com.lanvebex.catweb.casta;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

/**
  *
  * Object representing a history.
  * Each entry of a history is like <br>      
  * '''<TYPE>fr.lanvebex.enovia.EnoviaDrivers.enoviaCategory </TYPE><br>
  * '''<URI>http://host:port/the_category</URI><br>
  * '''	<PARAMETERS><Keyword>History</Keyword><Value>0</Value>.. </PARAMETERS>
  */

public class CastaHistory {

	/**
	 * Raw entry strings, oldest at index 0 and newest last.
	 */
	private Vector history = null;
	
	CastaHistory(){
		history = new Vector();
	}
	
	/**
	 * Vector.lastElement throws NoSuchElementException when no entry has been added.
	 */
	public String getCurrent(){
		return getURL((String)history.lastElement());
	}
	
	public int length(){
		return history.size();
	}
	
	public String getPrevious(){
		// Needs at least two entries; with one, index -1 throws.
		return getURL((String)history.elementAt(length()-2));
	}	
	
	public String getEntry(int entry){
		return getURL((String)history.elementAt(entry));
	}
	
	public String getBackEntry(int entry){
		// The offset counts back from the newest entry: 0 gives the current one and -1 the
		// previous one. With 5 entries, -2 reads index 2.
		return getURL((String)history.elementAt(length()-1+entry));
	}
	
	public String getBackEntry(String uri){
		// Scans from newest to oldest and returns the first entry whose URI contains uri as a
		// substring, or null if none does.
		for (int entry=length()-1; entry>=0; entry--){
			String aux = (String)history.elementAt(entry);		
			String auxURL = aux.substring(aux.indexOf("<URI>")+5,aux.indexOf("</URI>"));
			if (auxURL.indexOf(uri) != -1){
				return getURL(aux);
			}
		}
		
		return null;
	}
	
	public String getBackEntryNotContaining(String uri){
		for (int entry=length()-1; entry>=0; entry--){
			String aux = (String)history.elementAt(entry);		
			String auxURL = aux.substring(aux.indexOf("<URI>")+5,aux.indexOf("</URI>"));
			if (auxURL.indexOf(uri) == -1){
				return getURL(aux);				
			}
		}
		
		return null;
	}	
	
	public String[] getHistoryList(){
		String [] his = new String [length()] ;

		for (int i=0;i<length();i++)
			his[i] = getEntry(i);
		
		return his;
	}	

	public String toString(){
		
		String historyStr="";
		Enumeration historyEnum = history.elements();
		while (historyEnum.hasMoreElements()){
			historyStr=historyStr+getURL((String)historyEnum.nextElement())+"\r\n";
		}
		
		return historyStr;
	}	
	
	
	void addEntry(String entry){
       // Entries containing "navigate" are dropped silently unless they also contain
       // "InstanceName".
       if ((entry.indexOf("navigate") != -1) && (entry.indexOf("InstanceName") ==-1))
			return;
			 
		history.addElement(entry);		
	}	
	
	void removeEntry(String entry){
		// Removes only the first entry equal to the argument.
		history.removeElement(entry);		
	}	
	
	private String getURL (String entry){
		if (entry == null)
			return null;

		// The +5 and +12 skip the lengths of "<URI>" and "<PARAMETERS>". With no PARAMETERS block,
		// i is 11 and j is -1, so no query is added.
		String url = entry.substring(entry.indexOf("<URI>")+5,entry.indexOf("</URI>"));
		int i = entry.indexOf("<PARAMETERS>")+12;
		int j = entry.indexOf("</PARAMETERS>");
		String query = "";
		boolean first = true;
		if (i<j){
			String parameters = entry.substring(i,j);
			int keyIndex;
			int valueIndex = 0;

			// "<Keyword>a</Keyword><Value>x y</Value><Keyword>b</Keyword><Value>1</Value>" becomes
			// "?a=x+y&b=1". An empty keyword is skipped without consuming the "?".
			while ((keyIndex = parameters.indexOf("<Keyword>",valueIndex))!= -1){

				int keyEnd = parameters.indexOf("</Keyword>",keyIndex);
				String keyword = parameters.substring(keyIndex+9,keyEnd);

				// skip "</Keyword><Value>"
				valueIndex = keyEnd+17;
				String value = parameters.substring(valueIndex,parameters.indexOf("</Value>",valueIndex));

				if (keyword.length()>0){

					if (first){
						query = query+"?";
						first = false;
					}
					else
						query = query+"&";

					if (value == null)
						value = "";

					query = query+keyword+"="+encodeForURL(value);
				}
			}
		}

		return url+query;
	}
	
	private String encodeForURL( String mapurl ){

        String urlString = null;

        try {

            // If the charset is unsupported, a warning is printed and null is returned.
            urlString = URLEncoder.encode(mapurl,"8859_1");

        }
        catch (UnsupportedEncodingException ex) {

            System.out.println("--------------- WARNING --------------------");
            System.out.println("vpmStringServices.encode Error returning null");
            ex.printStackTrace();
        }

        return urlString;

    }	

}
