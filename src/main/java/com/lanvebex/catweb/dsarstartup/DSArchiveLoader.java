/*
 * Reads the common header and index of a DSAR archive and leaves storing the payload bytes to
 * subclasses. load checks a four-byte signature and a version, skips an optional extra header, and
 * reads everything after it through one zlib-inflating stream. That stream holds the class count
 * and index, then the resource count and index, then the class payloads and the resource payloads.
 * Each index entry becomes a DSData with an offset into its concatenated payload block. The entry
 * goes into both the caller's table and the classes or resources vector that loadClassesData and
 * loadResourcesData later walk.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.Inflater;

public abstract class DSArchiveLoader
{
  protected int    totalClassesDataSize;
  protected int    nClasses;

  protected int    totalResourcesDataSize;
  protected int    nResources;

  protected Vector classes;
  protected Vector resources;

  public DSArchiveLoader ()
  {
    totalClassesDataSize = 0;
    nClasses = 0;
    totalResourcesDataSize = 0;
    nResources = 0;

    classes = new Vector();
    resources = new Vector();
  }

  public void load (InputStream is, Hashtable dstable,
      boolean jarnonempty) throws IOException, DSARClassLoaderException
  {
    byte c0, c1, c2, c3;
    byte major, minor;

    // At end of stream read returns -1, which casts to byte -1, so a truncated file fails the
    // signature check below.
    c0 = (byte) is.read();
    c1 = (byte) is.read();
    c2 = (byte) is.read();
    c3 = (byte) is.read();

    if (c0 != 'D' || c1 != 'S' || c2 != 'A' || c3 != 'R')
      throw new DSARClassLoaderException("Bad file type signature");

    major = (byte) is.read();
    minor = (byte) is.read();
    
    int rest =0; 
    
     // newer formats carry an extra header block, skipped here
     if (major > 1 || minor > 0){
        // The extra block's length is one unsigned byte; for example a version 1.1 header followed
        // by the byte 3 skips the next 3 bytes.
        rest = is.read();
        if (rest < 0)
          throw new DSARClassLoaderException("Bad file header");
        is.read(new byte[rest]);
     }
    
    Inflater                   defl = new Inflater();
    // Everything after the header is one zlib stream; the immediate variant fills each bulk read
    // completely unless the stream ends.
    ImmediateInflaterInputStream iis =
        new ImmediateInflaterInputStream(is, defl, 4096);
    DataInputStream      dis = new DataInputStream(iis);

    nClasses = dis.readInt();
    totalClassesDataSize = 0;

    DSData dsd;
    int nameLen;
    int dataSize;
    long crc;
    int i;

    StringBuffer name = new StringBuffer();

    for (i = 0; i < nClasses; ++i)
    {
      // Names are at most 255 bytes, each byte mapped directly to one char.
      nameLen = ((int) dis.readByte()) & 0xFF;

      name.setLength(0);
      while (nameLen > 0)
      {
        name.append((char) dis.readByte());
        --nameLen;
      }

      dataSize = dis.readInt();
      crc = dis.readLong();

      dsd = new DSData();

      dsd.name = name.toString();
      // Offsets are running totals, so entries of sizes 100 and 40 get offsets 0 and 100, and the
      // total becomes 140.
      dsd.offset = totalClassesDataSize;
      dsd.size = dataSize;
      dsd.data = null;

      totalClassesDataSize = addSize(totalClassesDataSize, dataSize);

      // Classes and resources share one table keyed by name, so a later entry with the same name
      // replaces the earlier one.
      dstable.put(dsd.name, dsd);

      classes.addElement(dsd);
    }

    nResources = dis.readInt();
    totalResourcesDataSize = 0;

    StringBuffer name1 = new StringBuffer();

    for (i = 0; i < nResources; ++i)
    {
      nameLen = ((int) dis.readByte()) & 0xFF;

      name1.setLength(0);
      while (nameLen > 0)
      {
        name1.append((char) dis.readByte());
        --nameLen;
      }

      dataSize = dis.readInt();
      crc = dis.readLong();

      dsd = new DSData();

      dsd.name = name1.toString();
      dsd.offset = totalResourcesDataSize;
      dsd.size = dataSize;
      dsd.data = null;

      totalResourcesDataSize = addSize(totalResourcesDataSize, dataSize);

      dstable.put(dsd.name, dsd);

      resources.addElement(dsd);
    }

    // Class payloads precede resource payloads in the stream, so this order must be kept; both
    // hooks depend on the totals and vectors built above.
    loadClassesData(dis);

    // blocs resources

    loadResourcesData(dis);

    dis.close();

    // Closing the stream does not end an Inflater that was passed in from outside, so its native
    // memory is released here.
    defl.end();

    System.gc();
  }

  /**
   * Rejects negative sizes and sums past Integer.MAX_VALUE: total 100 with size 40 gives 140,
   * while size -1, or total MAX_VALUE-10 with size 11, throws.
   */
  private static int addSize (int total, int size)
      throws DSARClassLoaderException
  {
    if (size < 0 || size > Integer.MAX_VALUE - total)
      throw new DSARClassLoaderException("Bad data size");
    return total + size;
  }

  /**
   * Called with the stream positioned at the first class payload; an implementation must consume
   * exactly the class payloads so the resource hook starts at the right byte.
   */
  protected abstract void loadClassesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException;

  protected abstract void loadResourcesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException;

  /**
   * Ignores fileName and hc and behaves like the three-argument load; JarInflatedArchiveLoader
   * overrides it to use them.
   */
  public void load (InputStream is, Hashtable dstable, boolean jarnonempty, 
                    String fileName, StringBuffer hc) throws IOException, DSARClassLoaderException
  {
      load(is, dstable, jarnonempty);
  }

}
