/*
 * Builds the ordered list of base URLs that named resources are fetched from: the HTTP codebase
 * plus file: URLs for readable local directories, taken from a string split on the path separator.
 * A "+" token in that string fixes where the HTTP base sits among the directories, and compact
 * drops duplicates but keeps the first one. openStream and getResource try the bases in order and
 * stop at the first that opens. create builds the single shared instance that get returns, and
 * addRTVs later puts more directories in front.
 */
package com.lanvebex.catweb.dsarstartup;

import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CodeBases
{
//-----------------------------------------------------------------------------
  private CodeBases(URL httpCodeBase,String version)
  {
  // A one-element array serves as an out-parameter from getURLs; -1 means no "+" token was seen.
  int[] foolIndex = new int[1];
  foolIndex[0] = -1;
  URL[] fileCodeBases = getURLs(version, foolIndex);
  if(foolIndex[0] != -1)
    {
    //+ in the V_JAVA_RTV
    codeBases = new URL[fileCodeBases.length + 1];
    // Example: with "A", "+", "B" and both directories readable, the file bases are [A, B] and the
    // index is 1, giving [A, http, B].
    System.arraycopy(fileCodeBases,0,codeBases,0,foolIndex[0]);
    codeBases[foolIndex[0]] = httpCodeBase;
    System.arraycopy(fileCodeBases,foolIndex[0],codeBases,foolIndex[0] + 1,fileCodeBases.length - foolIndex[0]);
    }
  else 
     //+ not present in the V_JAVA_RTV
    {
    int fileCodeBasesLength = fileCodeBases.length;
    codeBases = new URL[fileCodeBasesLength + 1];
    // With no "+" token, the HTTP base is tried first.
    codeBases[0] = httpCodeBase;
    System.arraycopy(fileCodeBases,0,codeBases,1,fileCodeBasesLength);
    }
  compact();
  }
 
//-----------------------------------------------------------------------------
  URL[] getCodeBases()
  { return codeBases; }

//-----------------------------------------------------------------------------
  private void compact()
  {
  // Remove redundant codebases
  Hashtable table = new Hashtable();
  int dest = 0;
  for (int i = 0 ; i < codeBases.length ; i++)
    {
    URL url = codeBases[i];
    // put returns null only for a URL not seen before, so each first occurrence is kept in its
    // original order.
    if (table.put(url,url) == null)
      {
      codeBases[dest++] = url;
      }
    }
  URL newCodeBases[] = codeBases;
  codeBases = new URL[dest];
  System.arraycopy(newCodeBases,0,codeBases,0,dest);
  }
  
//-----------------------------------------------------------------------------
  private URL[] getURLs(String version, int[] foolIndex)
  {
  if (version == null)
    return new URL[0];
  
  StringTokenizer stcp = new StringTokenizer(
                             version, 
                             File.pathSeparator);
  int nbCodeBases = stcp.countTokens();
  URL[] lCodeBases = new URL[nbCodeBases];
  int j = 0;
  boolean filePathHasAuthority = false;
  // UNC handling below is turned on only when JavaVersion returns 1 for the 1.3.0 comparison.
  if(1 == JavaVersion.IsGreaterOrEqualThan(1,3,0))
  {
	  filePathHasAuthority = true;
  }
  else //Java 1.2 or lower
  {
	  filePathHasAuthority = false;
  }
  
  for (int i=0;i < nbCodeBases;i++)
    {
    String codeBase = stcp.nextToken();
    // The index stored is j, the count of directories accepted so far, so skipped directories do
    // not shift the HTTP base. If "+" appears more than once, the last one sets the index.
    if ("+".equals(codeBase))
      {
      // Do not remove this line:
      // Actually we code this "dummy" codebase entry to precisely define the order of codebase.
      filesEnabled = true;
      if (foolIndex != null)
        foolIndex[0] = j;
      continue;
      }
    File dir = new File(codeBase);
    // Unreadable directories are skipped silently, and the array is trimmed to the accepted count
    // at the end.
    if (BrowserStuff.isProtectedReadableDir(dir) == false)
    {      
      continue;
    }
    
    String lowerFilePath = dir.getAbsolutePath();
    if((filePathHasAuthority == true) && (lowerFilePath.length() > 2) && (lowerFilePath.charAt(0) == '\\') && (lowerFilePath.charAt(1) == '\\'))
    {
    	//This is a file path with authority
    	lowerFilePath = "//"+lowerFilePath;
    }
    lowerFilePath = "file:"+lowerFilePath+File.separatorChar;
    DSARTrace.println("File codebase["+j+"]="+lowerFilePath);
    try 
    { 
      // A malformed URL is logged, and that directory is left out.
      URL url = new URL(lowerFilePath);
      lCodeBases[j++]= url;
    }
    catch(MalformedURLException murle) 
    { 
      DSARTrace.printStackTrace(murle);
      continue;
    }
    }
  URL[] newLCodeBases = new URL[j];
  System.arraycopy(lCodeBases,0,newLCodeBases,0,j);
  return newLCodeBases;
  }
 
//-----------------------------------------------------------------------------
  void addRTVs(String version)
  {
  // The new bases go in front of the existing ones, and compact keeps the earlier copy, so a base
  // added again moves forward. Files become enabled even if nothing was added.
  URL[] addCodeBases = getURLs(version, null);
  URL[] localCodeBases = codeBases;
  codeBases = new URL[addCodeBases.length + localCodeBases.length];
  System.arraycopy(addCodeBases,0,codeBases,0,addCodeBases.length);
  System.arraycopy(localCodeBases,0,codeBases,addCodeBases.length,localCodeBases.length);
  filesEnabled = true;
  compact();
  }
  
//-----------------------------------------------------------------------------
  public static CodeBases get()
  { return instance; }
  
//-----------------------------------------------------------------------------
  public InputStream openStream(String name) throws IOException
  {
  IOException savedException = null;
  for (int i=0;i<codeBases.length;i++)
    {
    URL httpBase = codeBases[i];
    if(httpBase == null)
	  continue;
    URL url      = null;
    try {
      url = new URL(httpBase,name);
      // Once files are enabled, every base, the HTTP one included, is opened through BrowserStuff;
      // otherwise ProxyConfiguration opens it.
      if (filesEnabled == true)
        {
        //Get instance of BrowserStuff
        BrowserStuff browserStuff = BrowserStuff.get();
        if(browserStuff == null)
          continue;
        InputStream inputstream = browserStuff.getInputStream(url);
		System.out.println("Loading from: ["+url+']');
        return inputstream;
        }
      return ProxyConfiguration.getInstance().openStream(url);
      }
    catch (IOException e) {
      // Only the last failure is kept and rethrown if no base works.
      savedException = e;
      }
    }
  // An empty list, or one whose bases are all null, ends in the generic not-found exception.
  throw savedException!=null?savedException:new IOException("File "+name+"in CodeBases not found");
  }

//-----------------------------------------------------------------------------
  static CodeBases create(URL httpBase,String version)
  {
  // Each call replaces the shared instance that get returns.
  instance = new CodeBases(httpBase,version);
  return instance;
  }

//-----------------------------------------------------------------------------
  URL getResource(String name)
  {
  BrowserStuff browserStuff = BrowserStuff.get();
  for (int i=0;i<codeBases.length;i++)
    {
    try {
      URL url = codeBases[i];
      url = new URL(url,name);
      // Existence is tested by opening and closing a stream; the first base that opens wins, and
      // null means none did.
      InputStream stream = browserStuff.getInputStream(url);
      stream.close();
      return url;
      }
    catch (IOException e) {}
    }
  return null;
  }
  
//-----------------------------------------------------------------------------
   private URL codeBases[];
   private boolean filesEnabled = false;
   private static CodeBases instance = null;
}
