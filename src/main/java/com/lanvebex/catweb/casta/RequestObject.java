/*
 * Bundles one request's type, URI, serialized parameters, output and user, plus headers, an XML
 * input, a session and a history that package code attaches later. Parameters stay in their
 * serialized keyword/value form and are parsed into a new Hashtable on every call that needs them.
 * The selection helpers use that parsed table to find stored PELeaf objects.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.session.DataSession;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>RequestObject</code> CastaRequestObject.
 * <br> 
 *  This class define the request object which is send to dispatcher and then will be
 *   distributed to services.
 * 
 * 
 */
public class RequestObject {

	//***********************************************************************
	//       Attribut
	//***********************************************************************

  String type = "";
  String uri = "";
  String parameters = "";
  String output = "";
  String user = "";
  private Hashtable headers = null;
  private CastaHistory castaHistory = null;
  private CastaSession cs_session = null;
  private String xmlInput = null;

    
    //***********************************************************************
    //       Methodes
    //***********************************************************************

  public RequestObject(String type ,String uri, String parameters, String output, String user) {
    this.type = type;
    this.uri = uri;
    this.parameters = parameters;
	this.output = output;
    this.user = user;

    // Headers always start empty, so getHeader returns null until setHeaderField is called.
    headers = new Hashtable();
  }

      //**********************************************************************
      public String toString()
      {
        String tmp = "";

        tmp += "[RequestObject ID] type:" + type + "\n";
        tmp += "[RequestObject ID] uri:" + uri + "\n";
        tmp += "[RequestObject ID] parameters:" + parameters + "\n";
        tmp += "[RequestObject ID] output:" + output + "\n";
        // The user, headers and attached objects are left out of this dump.
        tmp += "[RequestObject ID] hashcode:" + hashCode()+"\n";

        return tmp;
      }

	  //**********************************************************************

  public String getType() {
    return type;
  }

  public String getUri() {
    return uri;
  }

  public String getParameters() {
    return parameters;
  }

  void setParameters(String parameters) {
    this.parameters = parameters;
  }

  String getInput() {
    return xmlInput;
  }

  void setInput(String input) {
    this.xmlInput = input;
  }

  public void setSession(CastaSession session) {
    cs_session = session;
  }

  public CastaSession getSession() {
    return cs_session;
  }

  public DataSession getDataSession() {
    // Returns null when no session has been attached with setSession; otherwise returns the
    // session's own DataSession, which is fetched once.
    if(cs_session==null)
    {
      return null;
    }
    return cs_session.getDataSession();
  }

  public Hashtable getParametersAsHashtable()
  {
    return construct_parameter(parameters);
  }

  private Hashtable construct_parameter(String serialized_form)
  {
    Hashtable param = new Hashtable();
    String key = null;
    String value = null;
    int min = 0;
    int max = 0;
    int i = 0;
    // Walks keyword/value pairs from left to right. The key lies between the keyword tags, and the
    // value starts a fixed 17 characters after the closing keyword tag and ends at the next
    // closing value tag. Empty keys are skipped and a repeated key keeps its last value; a keyword
    // without its closing tags makes substring throw StringIndexOutOfBoundsException.
    min = serialized_form.indexOf("<Keyword>", 0);
    while (min != -1)
    {
        max = serialized_form.indexOf("</Keyword>", min);
        key = serialized_form.substring(min + 9, max);
        min = max + 17;
        max = serialized_form.indexOf("</Value>", min);
        value = serialized_form.substring(min, max);
        if( key.length()>0)
        {
          if( value==null) value="";
          param.put( key, value);
        }
        min = serialized_form.indexOf("<Keyword>", min);
    }
    return param;
  }
	//**********************************************************************
  public String getOutput() {
	return output;
  }

	//**********************************************************************
   public String getUser() {
	 return user;
   }
   
   public void setUser(String user) {
    this.user = user;
   }

	//**********************************************************************
  void setURL(URL url) {
    if(url==null)	{
      return;
    }
    // Only whether url is null matters here: a non-null url adds one fixed header entry.
    setHeaderField("EnovAgent", "ENOVIA_3dcom/V5R7");
  }

  void setHeaderField(String aName, String aValue) {
    headers.put(aName, aValue);
  }

  public String getHeader(String aName) {
    return (String) headers.get(aName);
  }

  public Enumeration getHeaderNames() {
    return headers.keys();
  }

  /**
   * For uri /x/com.a.B/p/q and type com.a.B the result is /p/q, and a fixed fallback marker is
   * tried when the type is absent. An empty type matches at index 0, so the result then starts at
   * the URI's first slash. The result is null when nothing matches or no slash follows.
   */
  public String getPathInfo()
  {
   /* the path info is the part of the uri following the type, starting at the next / */


   int tindex = uri.indexOf(type);
   if( tindex==-1)
   {
    tindex = uri.indexOf("com.enovia.Vpm1");
   }
   if(  tindex!=-1)
   {
    String value = uri.substring(tindex);
    System.out.println("getPathInfo pathInfo "+value);
    int tindex2  = value.indexOf("/");
    if( tindex2!=-1)
    {
     return value.substring(tindex2);
    }
   }
   return null;
  }

  void setUri(String uri)
  {
    this.uri = uri;
  }
  
  void setType(String type)
  {
   this.type = type;
  }

  public CastaHistory getHistory() {
    return castaHistory;
  }

  public CastaHistory getHistory(String aInstanceName) {
    // Unlike getHistory(), which returns the history attached by setHistory, this looks the name
    // up in the shared CastaHistoryManager table.
    return CastaHistoryManager.getInstance().get(aInstanceName);
  }

  void setHistory(CastaHistory history) {
    this.castaHistory = history;
  }


    public PELeaf[] getDataSelection()
    {
        PELeaf[] result = null;
        Hashtable params = getParametersAsHashtable();
        try
        {
              // Get current selection
              String curenv = (String)params.get("uuid.env");

              String uuid = (String)params.get("Uuid");
              String type = (String)params.get("type");
              String driver = (String)params.get("driver");

              String theURN = null;
              // The registered castaUrlManager turns the environment, Uuid, type and driver
              // parameters into a URN, and that URN keys the dataObjectStore lookup.
              theURN =((castaUrlManager)CastaDirectoryServer.get("castaUrlManager")).getURNfromRawUuid(curenv, uuid,type, driver);

              Object aObj = dataObjectStore.get(theURN);
              // A stored array is returned as is and a single PELeaf is wrapped in a one-element
              // array; anything else, or any exception, ends in an empty array, so the result is
              // never null.
              if( aObj instanceof PELeaf[])
              {
                result = (PELeaf[])aObj;
              }
              else
              if( aObj instanceof PELeaf)
              {
                result = new PELeaf[1];
                result[0]= (PELeaf)aObj;
              }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            // ignore as is
        }
        if( result==null)
        {
            result = new PELeaf[0];
        }
        return result;
    }

    public PELeaf[] getSelection()
    {
        PELeaf[] result = null;
        Hashtable params = getParametersAsHashtable();
        try
        {
            Object aObj = dataObjectStore.get((String)params.get("Casta.Selection"));
            // Only an array is accepted here, so a single stored PELeaf yields an empty array,
            // unlike in getDataSelection.
            if( aObj instanceof PELeaf[])
            {
                result = (PELeaf[])aObj;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // ignore as is
        }
        if( result==null)
        {
          result = new PELeaf[0];
        }
        return result;

    }

}

// End of file for RequestObject.java
