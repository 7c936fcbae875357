/*
 * Keeps payloads as stored: all classes share one array and all resources another. Each DSData
 * finds its bytes through the offset and size set by the index.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.DataInputStream;
import java.io.IOException;

class DSInflatedArchiveLoader extends DSArchiveLoader
{
  public DSInflatedArchiveLoader()
  {
    super();
  }

  public void loadClassesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException
  {
    DSData dsd;

    byte[] cdata = new byte[totalClassesDataSize];

    // readFully throws EOFException if the stream ends before totalClassesDataSize bytes.
    dis.readFully(cdata);

    for (int i = 0; i < classes.size(); ++i)
    {
      dsd = (DSData)classes.elementAt(i);

      dsd.data = cdata;
      dsd.compressed = false;
    }
  }

  public void loadResourcesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException
  {
    DSData dsd;

    byte[] rdata = new byte[totalResourcesDataSize];

    dis.read(rdata);

    for (int i = 0; i < resources.size(); ++i)
    {
      dsd = (DSData)resources.elementAt(i);

      dsd.data = rdata;
      dsd.compressed = false;
    }
  }
}
