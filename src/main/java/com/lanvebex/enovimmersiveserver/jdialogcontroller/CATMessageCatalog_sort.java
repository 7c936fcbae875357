package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATCodePageV5Map;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Message catalog mechanism for run-time NLS support. This class loads NLS catalog according
 * with passed locale.
 * <br><b>Role:</b>
 * <ul>
 * <li> To get the externalized messages of a ".CATNls" file.</li>
 * </ul>
 * 
 */
public class CATMessageCatalog_sort
{
  
  private static String _path = null;
  private static Hashtable _catalogs = new Hashtable();
  private static LinkedHashMap EMPTY_HMAP = new LinkedHashMap();
  private static final String _rootPrefix = "resources/msgcatalog/";
  private static boolean _VirtualNLS = false;  
  private static CATTrace _trace = CATTrace.getTrace ("CATMessageCatalog");

  private String _prefix;
  private String _CP;
  
  /**
   * Constructs a Message Catalog Manager.
   * @param env the CATEnvironment object
   * @param locale the locale string
   */
  public CATMessageCatalog_sort( CATEnvironment env, String locale)
  {
    // Locking on this instance does not guard the static fields across instances, so two
    // constructors can both see _path as null.
    synchronized (this)
    {
      // Install path and Virtual NLS mode are read only once, by the first instance; later env
      // values are ignored.
      if (_path == null)
      {
        _path = env.getValue("CATInstallPath", null);
        String value = env.getValue("CATNlsTest", "0" );
        if ( value.trim().equals("1") )
          {
            _trace.println("-> Virtual NLS mode on");
            _VirtualNLS = true;
          }
      }
    }
    
    _CP = CATCodePageV5Map.getLanguageISO(CATCodePageV5Map.getLanguageIndex(locale));
    String l = CATCodePageV5Map.getLanguage( locale );
    // Uses reference comparison, so the English prefix is chosen only when getLanguage returns
    // that same interned literal.
    if ( l == "English" )
      _prefix = _rootPrefix;
    else
      _prefix = _rootPrefix + CATCodePageV5Map.getLanguage( locale ) + "/";
    // In Virtual NLS mode non-English locales read test catalogs: "ja" uses DbcsTest, all others
    // NlsTest.
    if ((CATCodePageV5Map.getLanguage( locale ) != "English") && (_VirtualNLS))
    {
      String codeLang = CATCodePageV5Map.getLanguageCode(locale);
      if ( codeLang.equals("ja") ) 
                    _prefix = "resources/msgcatalog" + "/DbcsTest/";
                else
                    _prefix = "resources/msgcatalog" + "/NlsTest/";
    }
    if (_trace.isActivated() )
    {
      _trace.println("Locale=[["+locale+"]]");
      _trace.println(_prefix);
      _trace.println(_CP);
      _trace.println("");
    }
  }

  /**
  * Activates Virtual Nls.
  */
  public void forceVirtualNls()
  {
    _VirtualNLS = true;
    if (("SJIS".equals(_CP)) || ("Cp932".equals(_CP)))
      _prefix = "resources/msgcatalog" + "/DbcsTest/";
    else
      _prefix = "resources/msgcatalog" + "/NlsTest/";

    if (_trace.isActivated() )
    {
      _trace.println("VirtualNls activated");
      _trace.println(_prefix);
      _trace.println(_CP);
      _trace.println("");
    }
  }

  /**
   * Returns the externalized messages that are in a catalog.
   * Messages missing from a non-English catalog are taken from the English one.
   * If no message can be found, an empty map is returned.
   * @param name the CATNls name
   * @return a map of externalized messages.
   * @see LinkedHashMap
   */
  public LinkedHashMap getHashMap(String name)
  {
    return getHashMap(name,true);
  }

  private LinkedHashMap getHashMap(String name, boolean possibleFallback)
  {
    LinkedHashMap p = null;

    synchronized (_catalogs)
    {
      // The cache key joins prefix, name and install path, so each language and install gets its
      // own entry.
      p = (LinkedHashMap)_catalogs.get(_prefix + name+"@"+_path);
      if(p != null) return p;

      File f = searchFile(name);

      if(f != null)
      {
        p = new CATNlsLinkedHashMap();
        try
        {
          FileInputStream in = new FileInputStream(f);
          ((CATNlsLinkedHashMap)p).load(in,_CP);

          in.close();
        }
        catch (IOException e)
        {
          System.out.println("Error while loading catalog ["+
                             f.getPath()+"]:");
          e.printStackTrace();
          // A catalog that fails to load is replaced by a new empty map, and it is this map
          // that gets filled with the English entries below.
          p = new LinkedHashMap();
        }

        // complete with the English messages
        if (possibleFallback )
        {
        if ( !_prefix.equals(_rootPrefix) )
        {
            // The English catalog instance is built with a null environment, so it relies on _path
            // already being set.
            CATMessageCatalog_sort cat = new CATMessageCatalog_sort((CATEnvironment)null, "en");
        
            LinkedHashMap pDef= cat.getHashMap(name);
        
            for (String s : (Set<String>) pDef.keySet())
            {
                // Only keys missing from the local catalog are taken from English; local messages
                // always win.
                if ( (String)p.get(s) == null )
                    p.put(s, (String)pDef.get(s));
            }
        }
        }
        // The merged map is cached, so the English fallback runs only once per key.
        _catalogs.put(_prefix + name+"@"+_path,p);
      }
      else
        {
            // With no localized file, the English map itself is cached under this language's key.
            p = EMPTY_HMAP;

            // no catalog for this language: use the English one
            if (possibleFallback )
            {
            if ( !_prefix.equals(_rootPrefix) )
            {
                CATMessageCatalog_sort cat = new CATMessageCatalog_sort((CATEnvironment)null, "en");
        
                p = cat.getHashMap(name);
            }
            }
            _catalogs.put(_prefix + name+"@"+_path,p);
            return(p) ;
        }
    }
    return(p);
  }

  private final File searchFile(String name)
  {
    String c;
    File res;

    c = _prefix + name + ".CATNls";

    res = CATUtilities.searchFile(_path,c);

    return(res);
  }

  /**
   * Clearing the cache makes the next lookup reload catalogs from disk.
   */
  public static void cleanCache()
  {
    synchronized (_catalogs)
    {
      _catalogs.clear();
    }/* -end-synchronized- */ 
  }

  public static class CATNlsLinkedHashMap extends LinkedHashMap
  {
    private String BLANK_CHARSET = " \t";
    private String SEPARATOR_CHARSET = "=";
    private String NEWLINE_CHARSET = "\n\r";
    private char SPECIAL_CHAR = '\\';

    // pairs of { decoded character, character following the escape character }
    private char[][] ENCODER_TAB = { { SPECIAL_CHAR, SPECIAL_CHAR },
                                     { '"' , '"' },
                                     { '\r', 'r' },
                                     { '\n', 'n' },
                                   };
    private Reader _input;
    private int curChar;
    private int lineNb = 1;
    private int colNb = 0;
    private StringBuffer _buffer = new StringBuffer();
    private StringBuffer _curLine = new StringBuffer();

    /**
     * formats and loads a file using no code page.
     * Could lead to issues if file encoding differs from current platform default encoding.
     */
    public void load (InputStream inStream) throws IOException 
    {
      load(inStream,null);
    }

    /**
     * Formats and loads a file using the specified code page (CP)
     */
    public void load (InputStream inStream,String CP) throws IOException 
    {
      if (CP == null)
      {
        // no CP provided, default to system CP
        _input = new BufferedReader( new InputStreamReader(inStream));
      }
      else
      {
        try
        {
          _input = new BufferedReader(new InputStreamReader(inStream,CP));
        }
        catch (UnsupportedEncodingException e)
        {
          // invalid CP fallback to default
          _input = new BufferedReader( new InputStreamReader(inStream));
        }
      }

      try
      {
        // Primes curChar before parsing, since every read helper works on the current character.
        nextChar();
        while (processLine());
      }
      finally
      {
        // The buffers are released after one load, so each map instance can be loaded only once.
        _input=null;
        _buffer=null;
        _curLine=null;
      }
    }

    /**
     * Process one line of the file, return false if end-of-file
     */
    private boolean processLine() throws IOException
    {
      skipChars(BLANK_CHARSET + NEWLINE_CHARSET);
      if (curChar == -1) return false;
      
      // A key ends at a blank, "=" or newline; it is null on a line that begins with "=", and that
      // throws below.
      String key = readUntil(BLANK_CHARSET + SEPARATOR_CHARSET + NEWLINE_CHARSET);
      skipChars(BLANK_CHARSET);

      // comment line !
      if (key.startsWith("//")) 
      {
         readUntil(NEWLINE_CHARSET); 
         return true;
      }

      // need equal sign followed by a string and a ;
      if (!readChar('=',BLANK_CHARSET)) return false;
      skipChars(BLANK_CHARSET);
      String value = readString();
      if (!readChar(';',BLANK_CHARSET)) return false;
 
      put(key,value);
      return true;
    }

    /**
     *  return the next char from file, return -1 when end-of-file is reached
     */
    private int nextChar() throws IOException
    {
      curChar = _input.read();
      if (curChar == '\n')  
      {
        lineNb++;
        colNb = 0;
        // do not add this char to _curLine
      }
      else if (curChar != '\r')
      { 
        // \r is not added to _curLine
        if (colNb == 0) _curLine.setLength(0);    // restart a fresh line
        _curLine.append((char)curChar); 
        colNb++;
      }
      return curChar;
    }

    /**
     *  read one character, first skipping some tolerated chars. Returns true if it maches
     */
    private boolean readChar(char c,String toSkip) throws IOException
    {
      if (toSkip != null) skipChars(toSkip);
      if (curChar != c) return false;
      nextChar();
      return true;
    }

    /**
     *  skip ALL characters from the toSkip set 
     */
    private void skipChars(String toSkip) throws IOException
    {
      while ((curChar >= 0) && (toSkip.indexOf(curChar) >= 0))
      {
        nextChar();
      }
    }

    /**
     *  read from file all chars till the first occurence of one of the stopChars characters
     *  or end-of-file.
     *  Returns null when nothing has been read.
     */
    private String readUntil(String stopChars) throws IOException
    {
      _buffer.setLength(0);
      while (curChar >= 0 && stopChars.indexOf(curChar) < 0)
      {
        _buffer.append((char)curChar);
        nextChar();
      }
      if (_buffer.length() == 0) return null;      
      return _buffer.toString();
    }

    /**
     * read one string , including encoded characters.
     */
    private String readString() throws IOException
    {
      // Values must be double-quoted; a missing opening or closing quote raises an IOException
      // that reports line and column.
      if (!readChar('\"',BLANK_CHARSET)) 
          throw new IOException("Line " + lineNb + 
                                " Col " + colNb + 
                                ": String must be enclosed by double-quotes");
      _buffer.setLength(0);
      while (curChar != '\"')
      {
        if (curChar < 0)
          throw new IOException("Line " + lineNb + 
                                " Col " + colNb + 
                                ": String must be enclosed by double-quotes");
        int c = curChar;
        if (curChar == SPECIAL_CHAR)
        {
          nextChar();
          // After a backslash, the characters \, ", r and n decode through ENCODER_TAB; any other
          // character is kept as is without the backslash.
          c = (char)curChar;
          for (int i=0; i < ENCODER_TAB.length; i++)
          {
            if (curChar == ENCODER_TAB[i][1])
            {
              c = ENCODER_TAB[i][0];
              break;
            }
          }
        }
        _buffer.append((char)c);
        nextChar();
      }
      // Steps past the closing quote so the caller sees the next character.
      nextChar();
      return _buffer.toString();
    }
  }

}
