package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.CastaSession;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.Language;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Tools class for servlets.
 * 
 */

public class RequestHelpers {

  //VPM Log
  private static Trace vpmTrace = Trace.getInstance("Casta.Browser");

  /**
   * * Contructor to get the trace ... just in case
   */
  public RequestHelpers() {
    vpmTrace.println("Constructor RequestHelpers Object");
  }

  /**
   * * Compute Protocol
   * 
   * @return the protocol http:// or https:// or httpdriver://
   */
  public String getProtocol() {
    return ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
  }
  
  /**
   * Redirect the current client to the url.
   * 
   * @param url new URL
   * @return the ResultObject.
   */
  public ResultObject redirectTo(RequestObject request, String url) {
    String style = request.getHeader("Style-Agent");
    if (style != null && style.compareTo("JDialog") == 0) {
      // Use java redirection
      CATCastaController catCastaController = (CATCastaController) request.getSession().getDataSession().getObject("JDialog.CATCastaController");
      return catCastaController.redirectTo(url);
    }
    // Use standard web redirection
    CSSRedirectPage page = new CSSRedirectPage("Wait...", url);
    return new ResultObject(null, page.toString());
  }

  /**
   * Close the current client.
   * 
   * @return the Result Object.
   */
  public ResultObject close(RequestObject request) {
    String style = request.getHeader("Style-Agent");
    if (style != null && style.compareTo("JDialog") == 0) {
      // Use java close
      CATCastaController catCastaController = (CATCastaController) request.getSession().getDataSession().getObject("JDialog.CATCastaController");
      return catCastaController.close();
    }
    // Use standard web close
    String url = getProtocol() + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
    CSSRedirectPage page = new CSSRedirectPage("wait...", url);
    return new ResultObject(page.toString());
  }
  
  /**
   * Check if the Embeedded Browser is used
   * 
   * @return true if the Embeedded Browser is used. Else false.
   */
  public boolean isEmbeddedBrowser(RequestObject request) {
    String protocol = getProtocol();
    if (protocol.indexOf("http://") == -1 && protocol.indexOf("https://") == -1) {
      // HttpDriver mode can be used only in EBrowser
      return true;
    };
    
    //EnovAgent header can be added to client of embedded browser
    String enovAgent = request.getHeader("EnovAgent");
	if (enovAgent != null) {
	  vpmTrace.println(" RequestHelpers : enovAgent : " + enovAgent);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Change hashtable to String with the "key=value" form.
   * 
   * @param table name/valus
   * @return a string
   */
  public String getHashtableAsURLParameters(Hashtable table) {
    String params = "";
    boolean firstParam = true;
    String tmpKey = null;
    String tmpKey2 = "_portalCurrentURL";
    String tmpKey3 = "_url";
    Enumeration keys;

    for (keys = table.keys(); keys.hasMoreElements();) {
      String key = (String)keys.nextElement();
      String value = null;
      try {
      // A non-String value throws here and its key is skipped; the encoded variant has no such
      // guard.
      value = (String)table.get(key);
      } catch (ClassCastException err) {
      vpmTrace.println(" KEY IGNORED DUE TO BAD TYPE : " + key);
      continue;
      }
      //Ignore _url and _portalCurrentURL
      if ((key.compareTo(tmpKey2) == 0) || (key.compareTo(tmpKey3) == 0)) {
        // Only the last of _url and _portalCurrentURL seen by the enumeration is remembered, so
        // when both are present one of them is dropped.
        tmpKey = key;
        continue;
      }
      if (firstParam) {
        firstParam = false;
        params += "?";
      } else {
        params += "&";
      }
      params += key + "=" + value;
    }

    // Manage the _url parameter
    if (tmpKey != null) {
      String url = (String)table.get(tmpKey);
      // The remembered URL is appended after every other parameter; it always begins with "&", so
      // a table holding only _url gives "&_url=..." with no "?".
      params += "&" + tmpKey + "=" + url;
    }
    
    return params;
  }

  /**
   * Change hashtable to String with the "key=value" form and encode values.
   * 
   * @param table key/values
   * @return a string
   */
  protected String getHashtableAsEncodedURLParameters(Hashtable table) {
    String params = "";
    boolean firstParam = true;
    String tmpKey = null;
    String tmpKey2 = "_portalCurrentURL";
    String tmpKey3 = "_url";
    Enumeration keys;

    for (keys = table.keys(); keys.hasMoreElements();) {
      String key = (String)keys.nextElement();
      String value = (String)table.get(key);

      if ((key.compareTo(tmpKey2) == 0) || (key.compareTo(tmpKey3) == 0)) {
        tmpKey = key;
        continue;
      }
      if (firstParam) {
        firstParam = false;
        params += "?";
      } else {
        params += "&";
      }
      // Values are encoded with the platform default charset; a null value would throw.
      params += key + "=" + URLEncoder.encode(value);
    }

    // Manage the _url parameter
    if (tmpKey != null) {
      String url = (String)table.get(tmpKey);
      params += "&" + tmpKey + "=" + URLEncoder.encode(url);
    }

    return params;
  }

  /**
   * Convert parameters to Hasthable.
   * 
   * @param list of parameters
   * @return the hashtable.
   */
  protected Hashtable getParametersAsHashtable(String params) {
    if (params.startsWith("<?xml version")) {
        return getXMLParametersAsHashtable(params);
    }
    Hashtable parametersTable = new Hashtable();
    int startIndexKeyword = 0;
    int endIndexKeyword = 0;
    startIndexKeyword = params.indexOf("<Keyword>", startIndexKeyword);
    while (startIndexKeyword != -1) {
      endIndexKeyword = params.indexOf("</Keyword>", startIndexKeyword);
      // Skips the 9 characters of "<Keyword>"; assumes every keyword has a closing tag, otherwise
      // indexOf gives -1 and substring throws.
      String keyword = params.substring(startIndexKeyword + 9, endIndexKeyword);
      // 17 is the length of "</Keyword><Value>", so the value is read only when the value tag
      // directly follows the keyword tag with nothing in between.
      int startIndexValue = endIndexKeyword + 17;
      int endIndexValue = params.indexOf("</Value>", startIndexValue);
      String value = params.substring(startIndexValue, endIndexValue);

      // Manage empty parameters
      if (keyword.length() > 0) {
        if (keyword.indexOf("_portalButton") != -1) {  // perform => modify keyword
          parametersTable.put("_portalButton", value);
          if (keyword.length() > 14) {
            // 14 is the length of "_portalButton" plus one separator character, so
            // "_portalButton1+2+5+_menu" yields "1+2+5+_menu".
            keyword = keyword.substring(keyword.indexOf("_portalButton") + 14);
            // The "+" char may be replaced by the space char during the java encoding processus
            value = new String(keyword.replace('+', ' '));
            // Image submit buttons send the keyword with a ".x" or ".y" click-coordinate suffix;
            // it is stripped so both coordinates map to the same command.
            if (value.endsWith(".x") || value.endsWith(".y")) {
              value = value.substring(0, value.length() - 2);
            }
          // Text after "@" is stored as the button parameter
            int index = value.indexOf("@");
            // Index 0 is excluded, so a value that begins with "@" keeps the "@" and sets no
            // _buttonParam.
            if (index > 0) {
              String buttonParam = value.substring(index + 1);
              value = value.substring(0, index);
              parametersTable.put("_buttonParam", buttonParam);
            }
            
            // ex: _portalButton1+2+5+_menu     <Value>512</Value>
            keyword = "_commandKey";
            vpmTrace.println(" RequestHelpers value : " + value);
          }
        }

        if (value == null) {
          value = "";
        }

        // Both key and value get '+' turned into spaces; for a button this also affects the stored
        // _commandKey value, which must match the form used by getIdentFromCommandKey.
        parametersTable.put(keyword.replace('+', ' '), value.replace('+', ' '));
      }

      // The next search starts after the current value start, so entries are read strictly in
      // order and a keyword tag inside a value is never taken as a new entry.
      startIndexKeyword = params.indexOf("<Keyword>", startIndexValue);
    }

    return parametersTable;
  }

  // Dialog path prefixes of widget sources
  static public String CATJDIALOG_PREFIX = "_RootManager_DialogVPM1test_";
  static public String CATJDIALOG_PREFIX2 = "_RootManager_DialogVPM1test2_";
  static public String CATJDIALOG_XMLPREFIX = "/RootManager/DialogVPM1test/";
  static public String CATJDIALOG_XMLPREFIX2 = "/RootManager/DialogVPM1test2/";

  /**
   * Convert parameters to Hasthable in the XML XEvent Flux format.
   * Source parameter can contain partial or full path to the widget ID.
   * When it contains a dialog prefix path, only the last path segment is kept as the keyword.
   * @param params String to convert
   * @return the hashtable.
   */
  protected Hashtable getXMLParametersAsHashtable(String params) {
    Hashtable parametersTable = new Hashtable();
    int startIndexKeyword = 0;
    int endIndexKeyword = 0;
    startIndexKeyword = params.indexOf("<EventLog>", startIndexKeyword);
    if (startIndexKeyword == -1) {
      return parametersTable;
    }

    int startIndexEvent = 0;
    startIndexEvent = params.indexOf("<Event ", startIndexKeyword);
    while (startIndexEvent != -1) {
      endIndexKeyword = params.indexOf("/>", startIndexEvent);
      // 7 is the length of "<Event " and the event is assumed to end at the first "/>" after it; a
      // missing "/>" makes substring throw.
      String event = params.substring(startIndexEvent + 7, endIndexKeyword);
      String keyword = null;
      String value = null;
      // Attributes are expected one per line; a line holding Source=" sets the keyword, and any
      // other attribute line overwrites the value, so the last such line wins.
      StringTokenizer strTok = new StringTokenizer(event, "\n", false);

      while (strTok.hasMoreTokens()) {
        String strId = strTok.nextToken();
        if (strId.indexOf("Source=\"") != -1) {
          keyword = strId;
          keyword = keyword.substring(keyword.indexOf("Source=\"") + 8);
        }
        else if (strId.indexOf("=\"") != -1) {
          value = strId;
          value = value.substring(value.indexOf("=\"") + 2);
        }
      }

      if (value == null) { // empty value
        value = "";
      }

      // Manage empty parameters
      if (keyword.length() > 0) {
        String prefixPath = null;
        if (keyword.indexOf(CATJDIALOG_XMLPREFIX) != -1) {
          prefixPath = CATJDIALOG_XMLPREFIX;
        } 
        else if (keyword.indexOf(CATJDIALOG_XMLPREFIX2) != -1) {
          prefixPath = CATJDIALOG_XMLPREFIX2;
        }
        if (prefixPath != null)
        {
          // For JDialog widget paths only the last segment is kept, e.g.
          // "/RootManager/DialogVPM1test/OK" becomes "OK".
          keyword = keyword.substring(keyword.lastIndexOf("/") + 1);
        } 

        
        // Quotes are replaced by spaces and trimmed, removing the closing quote of the attribute.
        String str = keyword.replace('"', ' ').trim();
        String val = value.replace('"', ' ').trim();
        
        // Decoding happens before the _portalButton check, so '+' has already become a space by
        // the time the button suffix is read.
        keyword =  URLDecoder.decode(str);;
        value = URLDecoder.decode(val);
        if (keyword.indexOf("_portalButton") != -1) {  // perform => modify keyword
          parametersTable.put("_portalButton", value);
          if (keyword.length() > 14) {
            String tmpString = keyword.substring(keyword.indexOf("_portalButton") + 14);
            tmpString = new String(tmpString.replace('+', ' '));
            value = tmpString;
            // Text after "@" is stored as the button parameter
            int index = value.indexOf("@");
            if (index > 0) {
              String buttonParam = value.substring(index + 1);
              value = value.substring(0, index);
              parametersTable.put("_buttonParam", buttonParam);
            } // end if (index > 0) {

            // ex: _portalButton1+2+5+_menu     <Value>512</Value>
            keyword = "_commandKey";
            vpmTrace.println(" RequestHelpers value : " + value);
          }
        }
        vpmTrace.println(" RequestHelpers keyword : " + keyword);
        parametersTable.put(keyword, value);
      }
      
      startIndexEvent = params.indexOf("<Event ", endIndexKeyword);
    }
    
    return parametersTable;
  }

  /**
   * Convert parameters to Hasthable.
   * 
   * @param list of parameters
   * @return the hashtable.
   */
  protected Hashtable getDecodedParametersAsHashtable(String params) {
    Hashtable parametersTable = new Hashtable();
    int startIndexKeyword = 0;
    int endIndexKeyword = 0;
    startIndexKeyword = params.indexOf("<Keyword>", startIndexKeyword);
    while (startIndexKeyword != -1) {
      endIndexKeyword = params.indexOf("</Keyword>", startIndexKeyword);
      String keyword = params.substring(startIndexKeyword + 9, endIndexKeyword);
      int startIndexValue = endIndexKeyword + 17;
      int endIndexValue = params.indexOf("</Value>", startIndexValue);
      String value = params.substring(startIndexValue, endIndexValue);

      // Manage empty parameters
      if (keyword.length() > 0) {
        if (keyword.indexOf("_portalButton") != -1) {
        // perform => modify keyword
          parametersTable.put("_portalButton", value);
          if (keyword.length() > 14) {
            // Unlike getParametersAsHashtable, the '+' characters are not replaced here;
            // URLDecoder.decode at the end turns them into spaces.
            value = keyword.substring(keyword.indexOf("_portalButton") + 14);
            // Remove .x and .y
            if (value.endsWith(".x") || value.endsWith(".y")) {
              value = value.substring(0, value.length() - 2);
            }
            // ex: _portalButton1+2+5+_menu     <Value>512</Value>
            keyword = "_commandKey";
            // Text after "@" is stored as the button parameter
            int index = value.indexOf("@");
            if (index > 0) {
              String buttonParam = value.substring(index + 1);
              value = value.substring(0, index);
              // _buttonParam is stored decoded like the other entries.
              buttonParam = URLDecoder.decode(buttonParam);
              parametersTable.put("_buttonParam", buttonParam);
            }
            vpmTrace.println(" RequestHelpers value : " + value);
          }
        }
        if (value == null) { // empty value
          value = "";
        }
        // Keys and values are decoded only at the end, after the _portalButton rewrite.
        parametersTable.put(URLDecoder.decode(keyword), URLDecoder.decode(value));
      }
      startIndexKeyword = params.indexOf("<Keyword>", startIndexValue);
    }
    return parametersTable;
  }

  /**
   * Create params without the given parameter
   * 
   * @param params the parameters to modify
   * @param given the parameter to remove
   * @return the parameters whithout the "given" parameter
   */
  protected String removeGivenParameter(String params, String given) {

    String newParams = "";
    vpmTrace.println(" RequestHelpers parameters:" + params);
    int startIndexKeyword = 0;
    int endIndexKeyword = 0;
    startIndexKeyword = params.indexOf("<Keyword>", startIndexKeyword);
    while (startIndexKeyword != -1) {
      endIndexKeyword = params.indexOf("</Keyword>", startIndexKeyword);
      String keyword = params.substring(startIndexKeyword + 9, endIndexKeyword);
      int startIndexValue = endIndexKeyword + 17;
      int endIndexValue = params.indexOf("</Value>", startIndexValue);
      String value = params.substring(startIndexValue, endIndexValue);
      // Manage empty parameters
      if (keyword.length() > 0) {
        if (value == null) { // empty value
          value = "";
        }
        // Matching ignores case, and every entry with that keyword is dropped, not only the first;
        // entries with empty keywords are dropped too.
        if (!keyword.equalsIgnoreCase(given)) {
          newParams = newParams + "<Keyword>" + keyword + "</Keyword>"
          + "<Value>" + value + "</Value>";
        }
      }
      startIndexKeyword = params.indexOf("<Keyword>", startIndexValue);
    }

    return newParams;
  }
  
  // Constants used to manage dates conversion
  static public String PREFIX_DATE = "PORTALDATE_";
  static public String PREFIX_TIME = "PORTALTIME_";
  
  /**
   * Convert portal date and time to VPM1 date
   * @param table hashtable
   */
  protected void convertDates(Hashtable table)
  {
    convertDates(table, DateFormat.LONG);
  }
  
  /**
   * Convert portal date and time to VPM1 date
   * @param table : hashtable
   * @param dfType: DateFormat type
   */
  protected void convertDates(Hashtable table, int dfType)
  {
    vpmTrace.println("--> RequestHelpers convertDates()");
    if (table == null) {
      vpmTrace.println("<-- RequestHelpers convertDates()");
      return;
    }
    long l;
    // The loop iterates a copy because it removes and adds keys in the table.
    Hashtable cloneTable = (Hashtable)table.clone();
    Enumeration keys;

    for (keys = cloneTable.keys(); keys.hasMoreElements();) {
      String key = (String)keys.nextElement();
      if (!key.startsWith(PREFIX_DATE) && !key.startsWith(PREFIX_TIME))
      {
        continue;
      }
           
      String value = (String)table.get(key);
      vpmTrace.println(" RequestHelpers convertDates() : vVal = " + value);
      String decodedValue = URLDecoder.decode(value);
      vpmTrace.println(" RequestHelpers convertDates() : vVal decode = " + decodedValue);
      // Key must be longer than 12, so the prefix (11 characters) is followed by at least two
      // characters.
      if (decodedValue == null || key.length() <= 12) 
      {
        continue;
      }
      // 11 is the length of both PORTALDATE_ and PORTALTIME_, e.g. "PORTALDATE_start" becomes
      // "start".
      String newKey = key.substring(11);
      vpmTrace.println(" RequestHelpers convertDates() : vNewKey = " + newKey);
      // Compares references, not contents; the length check above already ensures newKey is not
      // empty.
      if (newKey == null || newKey == "") 
      {
        continue;
      }
      // The prefixed key is removed before parsing, so on a parse error only the unprefixed key
      // with the raw decoded text is left.
      table.remove(key);  
      
      Date date = null;
      Locale locale = Language.getLocale();
      try 
      {
    	  if (key.startsWith(PREFIX_DATE)) 
          {
        	  // Dates use the given style (LONG by default) with the current language locale;
        	  // times always use MEDIUM.
        	  date = DateFormat.getDateInstance(dfType, locale).parse(decodedValue);
          }
    	  else
    	  {
		      date = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).parse(decodedValue);		      
		      //convert to server time
		      int stoffset = RequestHelpers.getServerTimeOffset();
		      if (stoffset != 0)
		      {
		    	  // The offset is in seconds, hence the factor 1000; e.g. 3600 shifts the parsed
		    	  // time by one hour.
		    	  date.setTime(date.getTime()+ stoffset*1000);
		      }
		      }
      }
      catch (ParseException e)
      {
    	  vpmTrace.println(" #Request Helpers# Parse Error for " + decodedValue);
          table.put(newKey, decodedValue);
    	  if (vpmTrace.getActive())
    	  {
    	      e.printStackTrace();
    	  }
      }
      
      if (date != null)
      {
	      // Stored as whole seconds since the epoch; times before the epoch are clamped to 0.
	      l = date.getTime()/1000;
	      if (l<0) l=0;
	      String newValue = String.valueOf(l); 
	      vpmTrace.println(" RequestHelpers convertDates() : vNewVal = " + newValue);
	      if ((newValue != null))
	        table.put(newKey, newValue); 
      }
    }
    vpmTrace.println("<-- RequestHelpers convertDates()");
  }

  /**
   * Decode the given hashtabel
   * 
   * @param table hashtable to decode
   */
  protected void hashtableDecode(Hashtable table) {
    vpmTrace.println("--> RequestHelpers hashtable " + table);
    String key;
    Object value;

    if (table != null) {
      Hashtable cloneTable = (Hashtable)table.clone();
      // The table is cleared and refilled from a copy because decoding can change the keys.
      table.clear();

      for (Enumeration keys = cloneTable.keys(); keys.hasMoreElements();) {
        key = (String) keys.nextElement();
        vpmTrace.println("key =" + key);

        value = cloneTable.get(key);
        // Only String values are decoded; other values are put back under their undecoded key.
        if (value instanceof String)
        { 
          String svalue = (String)value;
          key = URLDecoder.decode(key);
          value = URLDecoder.decode(svalue);
        }
        table.put(key, value);;
      }
    }
    vpmTrace.println("<-- RequestHelpers hashtable decoded" + table);
  }

  /**
   * Merge the hasthabel and the values present in the sesssion.
   * 
   * @param table hashtable
   * @param session Casta session
   * @return the table who merge as parameters.
   */
  protected Hashtable mergeParameters(Hashtable table, CastaSession session) {
    String paramName;
    for (Enumeration paramEnum = session.values(); paramEnum.hasMoreElements();) {
      paramName = (String)paramEnum.nextElement();
      // Each session value is removed as it is merged, so it is passed on only once.
      table.put(paramName, session.removeValue(paramName));
    }
    return table;
  }

  /**
   * Get the Ident from the Command Key
   * 
   * @param commandKey command key string get from the GUI
   * @return the Ident of the selected item
   */
  protected String getIdentFromCommandKey(String commandKey) {
    // The ident is the text after the last space; with no space the whole key is returned, and a
    // null key throws.
    return commandKey.substring(commandKey.lastIndexOf(' ') + 1);
  }

  /**
   * Replace a selected PELeaf by the new Leaf
   * 
   * @param oldLeaf The old PELeaf instance
   * @param newLeaf The new PELeaf instance
   * @return the new PELeaf instance
   */
  protected PELeaf replaceLeaf(PELeaf oldLeaf, PELeaf newLeaf) {
    PELeaf ret = null;

    if (oldLeaf != null && newLeaf != null) {
      // Synchronize with the BookmarkTree to replace the current object by the new object
      ret = BookmarkTreeManager.getInstance().replaceLink(oldLeaf, newLeaf);
    }

    return ret;

  }

  /**
   * add new PELeaf to the TreeView
   * 
   * @param father The father PELeaf instance
   * @param newLeaf The new added PELeaf instance
   */
  protected void addChildLeaf(PELeaf father, PELeaf newLeaf) {
    if (father != null && newLeaf != null) {
      BookmarkTreeManager.getInstance().addLink(father, newLeaf);
    }
  }

  /**
   * remove child PELeaf from the TreeView
   * 
   * @param childToRemove The PELeaf to remove
   */
  protected void removeChildLeaf(PELeaf childToRemove) {
    if (childToRemove != null) {
      BookmarkTreeManager.getInstance().removeLink(childToRemove);
    }
  }

  /**
   * Close the give PENode
   *
   * @param closedNode : PENode to close
   * @param force flag passed to the bookmark tree closeNode
   */
  protected void closeNode(PENode closedNode, boolean force) {
    if (closedNode != null) {
        BookmarkTreeManager.getInstance().closeNode(closedNode,force);
    }
  }

  /**
   * Get the oldLeaf father UnivesalUuid.
   * 
   * @param leaf PELeaf to compute
   * @return the UUID or null if the oldLeaf haven't any father
   */
  protected String getFatherUuid(PELeaf leaf) {
    String fatherUuid = null;
    if (leaf != null) {
      PELeaf father = leaf.getFather();
      if (father != null) {
        fatherUuid = father.getUuid().toFullString();
      }
    }
    return fatherUuid;
  }

  /**
   * Return a PAList instance (array of string) calculated with the hashtable (clink value). This valueses are remove from the hashtable.
   * 
   * @param table hashtable list of parameter to read
   * @return null else an PAList
   */
  protected PAList getClinkList(Hashtable table) {
    Vector cLinkVector = new Vector();
    String clinkN;
    int i = 1;
    boolean test = true;
    while (test) {
      // Reads _clink1, _clink2, ... and stops at the first gap, so _clink3 is ignored when _clink2
      // is missing; the entries read are removed from the table.
      clinkN = (String)table.remove("_clink" + i);
      vpmTrace.println(" RequestHelper Perform : getClink :" + clinkN);
      if (clinkN != null) {
        cLinkVector.addElement(clinkN);
      } else {
        test = false;
      }
      i++;
    }
    if (cLinkVector.size() > 0) {
      String[] methodArgs = new String[cLinkVector.size()];
      cLinkVector.copyInto(methodArgs);
      return new PAList(PAList.STRING, methodArgs);
    } else {
      return null;
    }
  }

  static private int serverTimeOffset = 0;
  static private boolean stoInitialized = false;
  
  static public int getServerTimeOffset(){
	  // Read once; a missing or non-numeric setting leaves the offset at 0 for the rest of the
	  // run. The flag is not synchronized.
	  if (!stoInitialized)
	  {
		  stoInitialized = true;
		  
		  try
		  {
			  DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
			  serverTimeOffset = Integer.parseInt(settingManager.get("EnoviaVPM.ServerTimeOffset"));
		  }
		  catch (Exception e)
		  {
			  //no offset
		      serverTimeOffset = 0;
		  }
	  }
	  
	  return serverTimeOffset;
  }
  
  protected boolean IsConfirmationPageRemovable(PAResult paResult) {
    vpmTrace.println("RequestHelpers.ClosePageIfLastPage(PAResult paResult)");
    if (paResult != null && paResult.getError() == 0) {
        PAMaskIF mask = paResult.getMask();
        if (mask != null) {

          // A mask with no commands falls through and the page is removed.
          PACommandIF[] commands = mask.getCommands().getCommands();
          for (int i = 0; commands != null && i < commands.length; i++) {
            String ident = getIdentFromCommandKey((String)commands[i].getHiddenAttributes().get("_commandKey"));          
            // The page is kept as soon as one command has an ident other than -1 or -9.
            if (!ident.equals("-1") && !ident.equals("-9")) {
              return false;
            }
          }
        }

        // Confirmation page have to be removed
        BookmarkTreeManager.getInstance().displayMessage(paResult.getShortMessage() + " : " + paResult.getLongMessage());
        return true;
      } 
 
    return false;
    
  }
  
  protected ResultObject launchStartPage(StartPage sp, String url, RequestObject request, Hashtable paramsHashtable)
  {
    vpmTrace.println(" ===> launchStartPage()");
    ResultObject ro = null;

    // In plain http mode the driver is started through a redirect that carries the current history
    // URL as _url; with no URL to start, null is returned.
    if (!getProtocol().startsWith("httpdriver")) {
      String url_to_start;
      DataDriverManagerForServlet dataDriverManagerForServlet = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
      url_to_start = dataDriverManagerForServlet.checkDriverStarted("Classic VPM1");
      vpmTrace.println("url_to_start:" + url_to_start);
      if (url_to_start != null) {
        String showMessage = (String)paramsHashtable.get("ShowStatus");
        String urlKeyWord = "&_url=";
        if (showMessage != null && showMessage.toLowerCase().compareTo("true") == 0) {
          urlKeyWord = "&ShowStatus=true&_url=";
        }
        url_to_start += urlKeyWord;
        url_to_start += request.getHistory().getCurrent();
        vpmTrace.println("url_to_start:" + url_to_start);
        vpmTrace.println("******************************************************");
        return redirectTo(request, url_to_start);
      }
    }
    else {      
      // Show the StartPage
      StartPage startPage = sp;
      // ShowStatus is removed here so that it is not passed on again in the next document URI.
      String showMessage = (String)paramsHashtable.remove("ShowStatus");

      if (showMessage != null && showMessage.toLowerCase().compareTo("true") == 0) {
        startPage.change(0, (url != null) ? url : "Loading...");
        // Also on this path the result stays null, and the caller has to handle that.
        startPage.setAutoMode(90, 2500);
        vpmTrace.println("\t RuntimeMode() = " + startPage.getRuntimeMode() + " / EBROWSERMODE = " + 0);
        if (startPage.getRuntimeMode() == 0) {
          String instanceName = (String)paramsHashtable.get("InstanceName");
          vpmTrace.println("\t Start Page is launched in " + instanceName);
          startPage.downloadHTMLPage();
          String fileURL = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=" + URLEncoder.encode(instanceName);
          ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
          applicationPortalURLHelper.firePortalURLEvent(fileURL);

          vpmTrace.println("\t the Thread is " + Thread.currentThread().getName());

          // The wait is skipped on the AWT thread, where sleeping would block the browser from
          // ever showing the page.
          if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
            String contentOfBrowser = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
            String startPageTitle = startPage.getTitle();
            vpmTrace.println("\t startPageTitle = " + startPageTitle + ", contentOfBrowser = " + contentOfBrowser);
            int nmbLoop = 15;
            int index = 0;

            // Wait until the browser shows the start page
            while (index < nmbLoop && (contentOfBrowser == null || startPageTitle.compareTo(contentOfBrowser) != 0)) {
              try {
                Thread.sleep(200);
                contentOfBrowser = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
                index++;
              }
              catch (InterruptedException e) {}
            }

          }
          vpmTrace.println("\t Perform : GO = " + CommonSupport.getCurrentDocumentNameOfCATlet(instanceName));
        }
        else {
          // The remaining parameters are rebuilt as a query string so the start page can load the
          // next document.
          String nextUri = request.getUri() + getHashtableAsURLParameters(paramsHashtable);
          vpmTrace.println("\t StartPage PES Mode URI = " + nextUri);
          startPage.setNextDocument(nextUri);
          CommonSupport.hideWaitingCursor();
          ro = new ResultObject(startPage.getHTMLPage());
        }
      }
    }
    vpmTrace.println(" <=== launchStartPage()");
    return ro;
  }
}
