/*
 * Reads each class payload uncompressed from the archive stream and recompresses it separately
 * with a fast Deflater. Classes therefore stay in memory as individual zlib arrays that
 * DSClassLoaderHelper inflates on demand, while resources stay uncompressed in one shared block.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.Deflater;

class DSDeflatedArchiveLoader extends DSArchiveLoader
{
  public DSDeflatedArchiveLoader()
  {
    super();
  }

  public void loadClassesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException
  {
    DSData dsd;
    byte[] buf = new byte[1024];
    byte[] tmp = new byte[1024];
    Deflater defl = new Deflater(Deflater.BEST_SPEED, false);
    
    int totalSize = 0;

    for (int i = 0; i < classes.size(); ++i)
    {
      dsd = (DSData)classes.elementAt(i);

      // Both work buffers grow to the largest class seen and never shrink.
      if (dsd.size > buf.length)
      {
        buf = new byte[dsd.size];
        tmp = new byte[dsd.size];
      }

      dis.readFully(buf, 0, dsd.size);

      defl.reset();
      defl.setInput(buf, 0, dsd.size);
      defl.finish();
      // Output that does not fit makes the loop double tmp and resume after the bytes already
      // written; for example 1500 compressed bytes fill 1024, then deflation continues into a 2048
      // array at index 1024.
      defl.deflate(tmp, 0, tmp.length);
      while (!defl.finished())
      {
        byte[] bigger = new byte[tmp.length * 2];
        System.arraycopy(tmp, 0, bigger, 0, defl.getTotalOut());
        tmp = bigger;
        defl.deflate(tmp, defl.getTotalOut(), tmp.length - defl.getTotalOut());
      }

      int outSize = defl.getTotalOut();

      dsd.data = new byte[outSize];

      System.arraycopy(tmp, 0, dsd.data, 0, outSize);

      dsd.compressed = true;

      totalSize += outSize;
    }
  }

  public void loadResourcesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException
  {
    DSData dsd;

    // One block holds all resources, and each DSData finds its slice through the offset recorded
    // in the index.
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
