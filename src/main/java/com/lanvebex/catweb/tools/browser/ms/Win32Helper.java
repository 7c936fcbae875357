package com.lanvebex.catweb.tools.browser.ms;

import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * this class contains miscelaneous utility functions
 */ 
public abstract class Win32Helper
{
  // -
  public static String getTempPath()
  {
    // Relies on BrowserServices.get having an instance with a usable getFile.
    BrowserServices b = BrowserServices.get();
    
    // try first C:\tmp,
    // then C:\temp
    // then the current path
    String name = "C:\\tmp\\";
    // The path ends in a backslash, so callers can append a file name directly.
    if (!b.getFile(name).isDirectory())
    {
      name = "C:\\temp\\";
      if (!b.getFile(name).isDirectory()) name = ".\\";
    }
    
    return name;
  }

  // tries to simulate envt translation 
  // such as %?%
  // return null if argument is null
  public static String translateEnv(String str)
  {
    // Expands %NAME% using getenv and turns %% into a single %; an unmatched % is copied
    // unchanged.
    if (str == null) return null;
    BrowserServices b = BrowserServices.get();
    StringBuffer sb = new StringBuffer();
    
    int from = 0;
    int len = str.length();
    while (from < len)
    {
      // search for first %
      int p = str.indexOf('%', from);
      if (p == -1) return sb.append(str.substring(from)).toString();
      
      // search for second %
      int q = str.indexOf('%', p+1);
      // A lone % with no closing % ends the scan, and the rest of the string is copied as it is.
      if (q == -1) return sb.append(str.substring(from)).toString();
      
      // here we are with 
      //    q == p+1 --> double % 
      // or q > p+1
      
      // q == p+1
      if (q == p+1)
      {
        sb.append(str.substring(from, p)).append('%');
        
        from = q+1;
      }
      else // q > p+1
      {
        // here we need to search for the env variable
        String key = str.substring(p+1, q);
        String value = b.getenv(key);
        if (value == null)
        {
          // Unknown variables are left in place with their % signs, for example "%FOO%" stays
          // "%FOO%".
          sb.append(str.substring(from, q+1));
        }
        else
        {
          sb.append(str.substring(from, p)).append(value);
        }
        
        from = q+1;
      }
    }
    
    return sb.toString();
  }
}
