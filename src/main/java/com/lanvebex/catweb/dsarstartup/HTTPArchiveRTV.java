/*
 * Fetches an index from the code base host that maps each class name to the archives containing
 * it, and serves that index to ArchiveRTV. getAllNames requests a server script with the extension
 * (.dsar or .jar) and the code base path, inflates the whole zlib reply into memory, then parses
 * it into list. getAllEntries hands out and removes each name's archive list, so a second call for
 * the same name returns null.
 */
package com.lanvebex.catweb.dsarstartup;

import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

class HTTPArchiveRTV extends ArchiveRTV
{
  private Hashtable list;
  private String extension;

  HTTPArchiveRTV(boolean desosse)
  {
    this.list = new Hashtable();

    if (desosse)
      extension = ".dsar";
    else
      extension = ".jar";
  }

  private byte[] array;
  private int    offset;

  // lit une ligne du tableau a partir de offset
  private String getLine (int firstByte) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    sb.append((char)firstByte);
    byte b;
    while ((b = array[offset++]) != (byte)'\n')
      sb.append((char)b);
    return sb.toString();
  }

  String[] getAllNames () throws IOException
  {
    String host = codeBase.getHost();
    int    port = codeBase.getPort();

    // The query is the extension followed by the code base path, so ".jar" with "/app/" gives
    // ".jar/app/"; a port of -1 means the protocol's default port.
    URL url = new URL("http", host, port,
                      "/cgi-bin/PLLindexClass.cgi?" + extension + codeBase.getFile());

    InputStream in = ProxyConfiguration.getInstance().openStream(url);
    int r;
    
    Inflater defl = new Inflater();
    
    InflaterInputStream iis = new InflaterInputStream (in, defl, 4096);

    // taille initiale du buffer de lecture du flux
    int bufsize        = 1000000;

    // desosse tout le flux pour pouvoir donner aux methodes de
    // HTTPArchiveRTV un tableau a manger (evite le probleme avec
    // les inputStream qui ne se decoupent pas comme des tableaux).
    byte[] buf = new byte[bufsize];
    int    tot = 0;  // contient la taille totale du flux desosse

    // The buffer grows once more than half full, to twice the bytes read: starting at 1000000,
    // reaching 600000 bytes makes a 1200000 array, so every read has room left.
    while ((r = iis.read(buf, tot, bufsize - tot)) > 0)
    {
      tot += r;
      if (tot * 2 > bufsize)
      {
        // on agrandit le buffer d'un coefficient proportionnel a 
        // la taille deja alloue
        bufsize = tot * 2;
        byte[] buftmp = buf;
        buf = new byte[bufsize];
        System.arraycopy(buftmp, 0, buf, 0, tot);
      }
    }

    iis.close();
    this.array = buf;
    
    Vector all = new Vector();
    offset = 0; // positionnement sur le premier caractere du tableau

    byte b;
    // Each block is a class line, then its archive lines, then an empty line; an empty line where
    // a class name is expected ends the index. For example "A\nx.dsar\ny.dsar\n\n\n" maps A to
    // [x.dsar, y.dsar].
    while((b = array[offset++]) != (byte)'\n')
    {
      String classe = getLine(b);
      all.addElement(classe);

      Vector urls = new Vector();
      while ((b = array[offset++]) != (byte)'\n')
        urls.addElement(getLine(b));
      list.put(classe, urls);
    }

    // soulage le GC
    array = null;

    String[] ret = new String[all.size()];
    all.copyInto(ret);
    return ret;
  }

  Vector getAllEntries (String classe) throws IOException
  {
    return (Vector)(this.list.remove(classe));
  }
}
