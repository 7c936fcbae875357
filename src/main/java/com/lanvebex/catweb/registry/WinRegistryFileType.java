/*
 * Maps a file name's extension to a content type using Win32Registry values.
 */
package com.lanvebex.catweb.registry;

import com.lanvebex.catweb.tools.browser.Win32Registry;

import java.io.File;

/* Class to get the content type from a file extension in the registry */

public class WinRegistryFileType
{
 public WinRegistryFileType(){}

 public String getContentType(File file)
 {
  return getContentType(file.getName());
 }

 public String getContentType(String fileName)
 {
  String ctype=null;
  int idx=fileName.lastIndexOf('.');
  if(idx==-1) return null;
  Win32Registry wr = Win32Registry.get();
  // The extension keeps its dot and is lowercased, so report.TXT queries .txt.
  String ext = fileName.substring(idx).toLowerCase();
  ctype=wr.queryValue("Content Type",ext);
  if(ctype==null)
  {
   String contentAux=wr.queryValue("",ext);
   // Without a Content Type value, the key's default value gets the 10-character auto_file/ prefix
   // that WinRegistryCommand strips.
   ctype="auto_file/"+contentAux;
  }
  return ctype;
 }
}
