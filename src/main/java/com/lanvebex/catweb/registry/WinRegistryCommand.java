package com.lanvebex.catweb.registry;

import com.lanvebex.catweb.tools.browser.Win32Registry;

import java.util.Vector;

/* Class to handle the shell commands registered for a content type */

public class WinRegistryCommand
{
  /**
   * Returns verb and command pairs in a flat Vector (verb at even indexes, command at the next
   * index), or null when no key is found for the type.
   */
  public Vector getAllCommands(String ctype)
  {
    Win32Registry wr = Win32Registry.get();
    String keyAux = null;
    // substring(10) removes the "auto_file/" prefix added by WinRegistryFileType.
    if(ctype.startsWith("auto_file"))
      keyAux = wr.findKeyForValue(ctype.substring(10));
    else
      keyAux = wr.findKeyForValue(ctype);
    if (keyAux == null)
      return null;
    String defCmd = wr.queryValue("",keyAux);
    // the call with the empty path should never return a subkey, and allows to get the key itself
    String subKeyAux="";
    int i=0;
    Vector ret=new Vector();
    while(subKeyAux!=null)
    {
      // Enumeration stops at the first index that returns null.
      subKeyAux=wr.enumKey(i,defCmd+"\\shell");
      if(subKeyAux!=null)
      {
        String cmdAux=wr.queryValue("",defCmd+"\\shell\\"+subKeyAux+"\\command");
        if(cmdAux!=null)
        {
          // Quotes become spaces, and everything from the last '%' on is dropped, so "\"app.exe\"
          // \"%1\"" ends up as "app.exe".
          cmdAux=cmdAux.replace('\"',' ');
          cmdAux=cmdAux.trim();
          int idx=cmdAux.lastIndexOf("%");
          if(idx!=-1)cmdAux=cmdAux.substring(0,idx);
          // A verb is added only with its command, which keeps the pairs aligned.
          ret.addElement(subKeyAux);
          ret.addElement(cmdAux);
        }
      }
      i++;
    }
    return ret;
  }

  public String getCommand(String ctype,String cverb)
  {
    Vector v=getAllCommands(ctype);
    if(v!=null)
      for(int i=0;i<v.size();i+=2)
      {
        // Verbs are compared without regard to case; the first match wins.
        if(((String)v.elementAt(i)).equalsIgnoreCase(cverb))
          return (String)v.elementAt(i+1);
      }
    return null;
  }

}
