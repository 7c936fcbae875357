/*
 * Records a browsing history as a list of serialized entries, each with a URI block and an
 * optional parameters block, and turns any entry back into a URL with a query string when it is
 * read. Entries are appended in arrival order, so the last element is the current page, and
 * lookups by offset or by substring walk back from the newest one. Only package code adds or
 * removes entries.
 */
package com.lanvebex.catweb.casta;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

public class CastaHistory {

  private Vector history = null;

  CastaHistory() {
    history = new Vector();
  }

  public String getCurrent() {
    return getURL((String)history.lastElement());
  }

  public int length() {
    return history.size();
  }

  public String getPrevious() {
    // Throws ArrayIndexOutOfBoundsException when fewer than two entries are recorded; getCurrent
    // likewise throws on an empty history.
    return getURL((String)history.elementAt(length()-2));
  }

  public String getEntry(int index) {
    return getURL((String)history.elementAt(index));
  }

  /**
   * The offset counts from the newest entry: 0 gives the current one and -1 the one before it,
   * while a positive offset runs past the end and throws.
   */
  public String getBackEntry(int offset) {
    return getURL((String)history.elementAt(length()-1 + offset));
  }

  public String getBackEntry(String context) {
    for (int i=length()-1; i>=0; i--) {
	  String myComplexURL = (String)history.elementAt(i);
	  // Only the URI part is searched, not the parameters, and the newest match wins; the result
	  // is null when nothing matches.
	  String myURL = myComplexURL.substring(myComplexURL.indexOf("<URI>") + 5, myComplexURL.indexOf("</URI>"));
	  if( myURL.indexOf(context)!=-1)
	  {
        return getURL(myComplexURL);
	  }
	}
	return null;
  }

  public String getBackEntryNotContaining(String context) {
    for (int i=length()-1; i>=0; i--) {
	  String myComplexURL = (String)history.elementAt(i);
	  String myURL = myComplexURL.substring(myComplexURL.indexOf("<URI>") + 5, myComplexURL.indexOf("</URI>"));
	  if( myURL.indexOf(context)==-1)
	  {
        return getURL(myComplexURL);
	  }
	}
	return null;
  }

  public String[] getHistoryList() {
    String[] list = new String[length()];
    for (int i=0; i<length(); i++) {
        list[i] = getEntry(i);
    }
    return list;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    for (Enumeration e=history.elements(); e.hasMoreElements();) {
        getURL((String)e.nextElement(), sb);
        sb.append("\r\n");
    }
    return sb.toString();
  }

  // Methods package access only

  void addEntry(String serialized_entry) {
    // navigation entries without an instance name are not recorded
    if(serialized_entry.indexOf("navigate")!=-1 && serialized_entry.indexOf("InstanceName")==-1)
    {
	  return;
	}
    history.addElement(serialized_entry);
  }

  void removeEntry(String serialized_entry) {
    history.removeElement(serialized_entry);
  }

  // Private

  private String getURL(String serialized_entry) {
    if (serialized_entry == null) return null;
    StringBuffer sb = new StringBuffer();
    getURL(serialized_entry, sb);
    return sb.toString();
  }

  private void getURL(String serialized_entry, StringBuffer sb) {
    if (serialized_entry == null) return;
    
    // Construct URL

    sb.append(
        serialized_entry,
        serialized_entry.indexOf("<URI>") + 5,
        serialized_entry.indexOf("</URI>")
    );

    // Construct Query String

    int index_start = serialized_entry.indexOf("<PARAMETERS>") + 12;
    int index_end = serialized_entry.indexOf("</PARAMETERS>");

    // A missing parameters block leaves the start past -1 and the end at -1, and an empty block
    // makes start equal end, so in both cases no query string is built.
    if (index_start < index_end) {
      int index = serialized_entry.indexOf("<Keyword>", index_start);
      sb.append('?');
      while ((index != -1) && (index < index_end)) {
        int name_end_index = serialized_entry.indexOf("</Keyword>", index);
        int value_start_index = name_end_index + 17;
        int value_end_index = serialized_entry.indexOf("</Value>", value_start_index);
        if (name_end_index > index) {
          sb.append(serialized_entry, index + 9, name_end_index);
          sb.append('=');
          if (value_end_index > value_start_index) {
            try {
              sb.append(
                  URLEncoder.encode(
                      serialized_entry.substring(value_start_index, value_end_index),
                      "8859_1"
                  )
              );
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }
          sb.append('&');
        }
        index = serialized_entry.indexOf("<Keyword>", value_end_index + 8);
      }
    }
    
    // Drops the trailing separator, which is the last '&' or, when no keyword was found, the lone
    // '?'. For example, URI /a/b with keyword x and value 1 2 yields /a/b?x=1+2.
    if (index_start < index_end) sb.setLength(sb.length()-1);
  }
}
