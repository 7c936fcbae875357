/*
 * Holds one row of a query result as read from a stream, with its values kept either as binary
 * blobs or as strings. The two-argument constructor must be used in string mode, because nbAttr is
 * what tells readObject how many strings to read.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;

/**
 *  Represents one row of a query result
 *
 * The object has no meaning outside queryresultlt
 *
 */

public final class QueryRow
{
  public String DerivedType;
  public String Name;
  public byte[] UUID;
  public byte[][] Values;
        public String [] StringValues;
  /**
   * In string mode this is the number of values on the stream, since the stream has no count of
   * its own for them.
   */
  private int nbAttr =0;                // Number of attributes. Needs
                                        // to be set beforehand in case
                                        // values are strings.
  private boolean UsesStrings = false;  // Indicates wether values
                                        // are strings. Based on this
                                        // values are either read or built
                                        // with a proper size.


  /**
   *  Default Constructor
   */
  public QueryRow ()
  {
  }


  /**
   *  Constructor
   */
  public QueryRow (int NbAtt,boolean bUsesStrings)
  {
    // QueryResultLT passes the total number of attribute names, so each row reads one string per
    // attribute across all types.
    nbAttr=NbAtt;
    UsesStrings=bUsesStrings;
  }


  /**
   *  reads a query row from a stream
   */
  public void readObject (CATInputStream is)
  {
        // A null stream leaves the row unchanged.
        if (is != null)
        {
                int i;

                // Order on the stream: derived type, name, UUID, then the values. This must match
                // exactly what the writer put out.
                DerivedType=is.readString().intern();           // Entering common strings
                Name = is.readString();
                UUID = is.readBinary();

                if ( !UsesStrings )
                {
                        // In binary mode the row reads its own value count and then that many
                        // blobs.
                        int nbvalues = is.readInt();
                        Values = new byte[nbvalues][];

                        for (i=0;i<nbvalues;i++)
                        {
                                Values[i]=is.readBinary();
                        }
                }
                else
                {
                        // In string mode exactly nbAttr strings are read, and with the default
                        // constructor nbAttr is 0, so none are read.
                        StringValues = new String[nbAttr];
                        for (i=0; i<nbAttr; i++)
                        {
                                StringValues[i]=is.readString();
                        }
                }
        }
  }
}
