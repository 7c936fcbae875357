/*
 * Client-side calls for documents held on a vault server. Most methods build a request tree with
 * VaultNode.initInput, naming the "IVSDocument" interface and an operation. They add named
 * parameter nodes of type 2, serialize the tree to a string and send it through the shared
 * VaultClientComImpl. Methods that return data parse outHeaderAndParamAndRC back into a node tree
 * and pick values out by node name; readBlock and writeBlock also move raw bytes, through the
 * reply's outBlob and the second sendBuffer argument. Most methods bracket their work with
 * VaultTrace begin/end calls and log an ENOVIVaultError to stderr before rethrowing it.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.enovaultclientjava.vaultjavacorba_c.VaultOutBuffer;

import java.sql.Timestamp;
import java.util.Enumeration;

public class VSDocumentRMI
{
  /**
   * Connection shared by every method that sends a request. It is dereferenced without a check, so
   * it must be non-null before any of those methods runs.
   */
  protected VaultClientComImpl  _VaultClientComImpl = null;

  public VSDocumentRMI( VaultClientComImpl vaultClientComImpl )
  {
    _VaultClientComImpl = vaultClientComImpl;
  }

  /**
   * Sends "getMandAttr" with no extra parameters. It expects the reply's first child to be a
   * type-1 node whose type-2 children carry the attributes by name. Children with other names are
   * ignored, and attributes absent from the reply keep their defaults: null for objects, -1 for
   * size and status. Returns null, after only tracing an error, when the first child is not type
   * 1.
   */
  public ENOVIDocMandAttHolder getMandAttr( byte[] oidContext, byte[] oid ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::getMandAttr(byte[], byte[])" );

    ENOVIDocMandAttHolder  enoviDocMandAttHolder = null;

    try
    {
      byte[]     _oID             =  null;
      byte[]     _EXTOID          =  null;
      Timestamp  _CreationDate    =  null;
      Timestamp  _LastModDate     =  null;

      String     _Name            =  null;
      String     _Description     =  null;
      String     _MimeType        =  null;
      String     _PhysicalId      =  null;
      // -1 stays in place when the reply has no "Size" child, so callers can tell a missing size
      // from a real one.
      int        _FileSize        = -1;
      String     _OriginalName    =  null;
      String     _OriginalPath    =  null;
      String     _OriginalHost    =  null;

      byte[]     _AttDocVersOId   =  null;

     // Like the size, -1 here means the reply carried no "Status" child.
     int _Status                 = -1;

     /*
      * nodes stuff
      */
      IVaultNode  node;

      /*
      * input buffer
      */
     VaultNode buffer = VaultNode.initInput( oidContext,
                                             oid,
                                             "IVSDocument",
                                             "getMandAttr" );

     /*
      * send the input buffer to the server and get outBuffer response
      */
     String bufString = buffer.toString();
     // VaultNode.NULLBYTE goes in the blob slot, as in every request here that carries no raw
     // document data.
     VaultOutBuffer outBuffer = _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );

     /*
      * build the out buffer tree
      */
     IVaultNode vaultOutTree = (IVaultNode) VaultNode.fromString( outBuffer.outHeaderAndParamAndRC );

      /*
       * get the output
       */
      node = vaultOutTree.getFirstChild();
      // Type 1 is handled as a container whose children are scanned. Any other type for the first
      // child is treated as a failed reply and leaves the result null.
      if( node.getType() == 1 )
      {
        for( Enumeration e = node.getChildNodes(); e.hasMoreElements(); )
        {
          node = (IVaultNode) e.nextElement();
          // Only type-2 children are read; children of any other type are skipped without error.
          if( node.getType() == 2 )
          {
            String name = node.getName();
            // Name matching is exact and case-sensitive. If the reply repeats a name, the later
            // child overwrites the earlier value.
            if( name.equals( "OId" ) )
            {
              _oID = node.getByteValue();
            }
            else if( name.equals( "EXTOId" ) )
            {
              _EXTOID = node.getByteValue();
            }
            else if( name.equals( "CreationTimestamp" ) )
            {
              // Timestamp.valueOf needs the JDBC escape form yyyy-mm-dd hh:mm:ss[.fffffffff] and
              // throws IllegalArgumentException otherwise. That runtime exception bypasses the
              // ENOVIVaultError handler, though the finally block still ends the trace.
              _CreationDate = Timestamp.valueOf( node.getStringValue() );
            }
            else if( name.equals( "LastModTimestamp" ) )
            {
              _LastModDate = Timestamp.valueOf( node.getStringValue() );
            }
            else if( name.equals( "Name" ) )
            {
                  _Name = node.getStringValue();
            }
            else if( name.equals( "Description" ) )
            {
                  _Description = node.getStringValue();
            }
            else if( name.equals( "MimeType" ) )
            {
              _MimeType = node.getStringValue();
            }
            else if( name.equals( "LocationPath" ) )
            {
              // The reply's "LocationPath" child is stored as the holder's physical id.
              _PhysicalId = node.getStringValue();
            }
            else if( name.equals( "Size" ) )
            {
                  _FileSize = node.getIntValue();
            }
            else if( name.equals( "OriginalName" ) )
            {
                  _OriginalName = node.getStringValue();
            }
            else if( name.equals( "OriginalPath" ) )
            {
                  _OriginalPath = node.getStringValue();
            }
            else if( name.equals( "OriginalHost" ) )
            {
              _OriginalHost = node.getStringValue();
            }
            else if( name.equals( "AttDocVersOId" ) )
            {
                  _AttDocVersOId = node.getByteValue();
            }
            else if( name.equals( "Status" ) )
            {
                  _Status = node.getIntValue();
            }
          }
        }
        
        // Built even when no child matched, in which case every object field is null and the size
        // and status are -1.
        enoviDocMandAttHolder = new ENOVIDocMandAttHolder( _oID,
                                                           _EXTOID,
                                                           _Name,
                                                           _Description,
                                                           _MimeType,
                                                           _PhysicalId,
                                                           _FileSize,
                                                           _OriginalName,
                                                           _OriginalPath,
                                                           _OriginalHost,
                                                           _CreationDate,
                                                           _LastModDate,
                                                           _AttDocVersOId,
                                                           _Status );
      }
      else
      {
        // On this path the method returns null rather than throwing, so callers must check the
        // result.
        VaultTrace.println( "ERROR: <error in getNamdAttr>!" );
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::getMandAttr failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::getMandAttr(byte[], byte[])" );
    }

    return enoviDocMandAttHolder;
  }

  /**
   * Convenience overload that always sends NoRefresh as false.
   */
  public String getAttr( byte[] oidContext, byte[] oid, String attrName ) throws ENOVIVaultError
  {
    return getAttr( oidContext, oid, attrName, false );
  }
  /**
   * The operation name is "get" plus attrName, so attrName "Description" sends "getDescription".
   * The result is the string value of the reply's first child, but only if that child is named
   * exactly attrName; otherwise null is returned with no error. The trace label omits the boolean,
   * so both overloads log under the same name.
   */
  public String getAttr( byte[] oidContext, byte[] oid, String attrName, boolean noRefresh ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::getAttr(byte[], byte[], String)" );

    String getLocalAttr = null;

    try
    {
      /*
       * node stuff
       */
      IVaultNode  node;

      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                                   oid,
                                                   "IVSDocument",
                                                   "get" + attrName );
      /*
       * Add NoRefresh Input param
       */
      node = buffer.create( (short) 2, "NoRefresh" );
      // The flag travels as a boolean parameter named "NoRefresh", alongside the operation name.
      node.setBooleanValue( noRefresh );

      /*
       * send the input buffer to the server and get outBuffer response
       */
      String bufString = buffer.toString();
      VaultOutBuffer outBuffer = _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );

      /*
       * build the out buffer tree
       */
      IVaultNode vaultOutTree = (IVaultNode) VaultNode.fromString( outBuffer.outHeaderAndParamAndRC );

      /*
       * get the output
       */
      node = vaultOutTree.getFirstChild();
      // A reply whose first child has a different name is not treated as an error; getLocalAttr
      // simply stays null.
      if( node.getName().equals( attrName ) )
      {
        getLocalAttr = node.getStringValue();
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::getAttr failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::getAttr(byte[], byte[], String)" );
    }

    return getLocalAttr;
  }

  /**
   * Sends the operation "set" plus attrName, with one string parameter named attrName that holds
   * the value. For example, attrName "Name" with value "a.txt" sends operation "setName" with
   * parameter Name="a.txt". The reply buffer is discarded, so only an ENOVIVaultError from
   * sendBuffer reports failure.
   */
  public void setAttr( byte[] oidContext, byte[] oid, String attrName, String attrValue ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::setAttr(byte[], byte[], String, String)" );

    try
    {
      /*
       * node stuff
       */
      IVaultNode  node;

      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                              oid,
                                              "IVSDocument",
                                              "set" + attrName );
      /*
       * Add attribute Name Input param
       */
      node = buffer.create( (short) 2, attrName );
      // The value is passed through unchanged; this method does not check it for null or length.
      node.setStringValue( attrValue );

      /*
       * send the input buffer to the server
       */
      String bufString = buffer.toString();
      _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::setAttr failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::setAttr(byte[], byte[], String, String)" );
    }
  }

  /**
   * Sends "lock" with an int "LockType" parameter, passing lockType through unchecked. It does no
   * tracing or logging, and the catch rethrows unchanged, so errors reach the caller exactly as
   * sendBuffer raised them.
   */
  public void lock( byte[] oidContext, byte[] oid, int lockType ) throws ENOVIVaultError
  {
    VaultNode buffer = VaultNode.initInput( oidContext,
                                            oid,
                                            "IVSDocument",
                                            "lock" );
    IVaultNode node = buffer.create( (short) 2, "LockType" );
    node.setIntValue( lockType );

    // The request is built and serialized before the try block, so any failure there propagates
    // directly.
    String bufString = buffer.toString();

    try
    {
      _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
    }
    catch( ENOVIVaultError vmie )
    {
      throw vmie;
    }
  }

  /**
   * Sends "unlock" with no parameters; the reply is ignored, and errors pass straight through
   * without logging.
   */
  public void unlock( byte[]  oidContext, byte[] oid ) throws ENOVIVaultError
  {
    VaultNode buffer = VaultNode.initInput( oidContext,
                                            oid,
                                            "IVSDocument",
                                            "unlock" );

    String bufString = buffer.toString();

   try
   {
     _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
   }
   catch( ENOVIVaultError vmie )
   {
     throw vmie;
   }
  }

  /**
   * Sends "getLockStatus" and reads the int value of the reply's first child, but only if that
   * child is named "LockStatus". Otherwise it returns 0, so 0 can mean either that status or an
   * unexpected reply.
   */
  public int getLockStatus( byte[]  oidContext, byte[] oid ) throws ENOVIVaultError
  {
   VaultNode buffer = VaultNode.initInput( oidContext,
                                           oid,
                                           "IVSDocument",
                                           "getLockStatus" );

   String bufString = buffer.toString();

   VaultOutBuffer outBuffer = null;

   try
   {
     outBuffer = _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
   }
   catch( ENOVIVaultError vmie )
   {
     throw vmie;
   }

   // Default result for a reply whose first child is not "LockStatus".
   int    lockStatus = 0;
   IVaultNode outTree = (IVaultNode) VaultNode.fromString( outBuffer.outHeaderAndParamAndRC );

   // The cast needs the first child to be the concrete VaultNode class; any other IVaultNode
   // implementation would throw ClassCastException here.
   VaultNode readNode = (VaultNode) outTree.getFirstChild();
   if( readNode.getName().equals( "LockStatus" ) )
   {
     lockStatus = readNode.getIntValue();
   }

   return lockStatus;
  }

  /**
   * Sends "openRead" with the NoRefresh flag and ignores the reply. The inner catch rethrows into
   * the outer one, which does the logging, so each failure is logged once.
   */
  public void openRead( byte[]  oidContext, byte[] oid, boolean noRefresh ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::openRead(byte[], byte[])" );

    try
    {
     /*
      * input buffer
      */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                              oid,
                                              "IVSDocument",
                                              "openRead" );

      /*
       * Add NoRefresh Input param
       */
      IVaultNode  lastContentAccessNode = buffer.create( (short) 2, "NoRefresh" );
      // The variable name aside, this node carries the NoRefresh flag, as the parameter name
      // shows.
      lastContentAccessNode.setBooleanValue( noRefresh );

      String bufString = buffer.toString();

     try
     {
       _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
     }
     catch( ENOVIVaultError vmie )
     {
       throw vmie;
     }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::openRead failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::openRead(byte[], byte[])" );
    }
  }

  /**
   * Sends "openWrite" with Size and FullDocWritePlanned always present. The server-routing
   * parameters are added only when supplied: null omits each string, and -1 omits the port. For
   * example, a call with size 1024, true, null, null, "h" and -1 sends only Size,
   * FullDocWritePlanned and VaultServer_HostName. The trace label lists only the first four
   * parameter types.
   */
  public void openWrite( byte[] oidContext, byte[] oid, int fileSize, boolean fullDocWritePlanned, String aliasName, String serverName,
		                  String hostName, int daemonPort ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::openWrite(byte[], byte[], int, boolean)" );

    try
    {
      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                                   oid,
                                                   "IVSDocument",
                                                   "openWrite" );
      /*
       * Add Size Input param
       */
      IVaultNode sizeNode = buffer.create( (short) 2, "Size" );
      // fileSize is sent as given, with no range check on the client side.
      sizeNode.setIntValue( fileSize );

      /*
       * Add FullDocWritePlanned Input param
       */
      IVaultNode  fullDocWritePlannedNode = buffer.create( (short) 2, "FullDocWritePlanned" );
      fullDocWritePlannedNode.setBooleanValue( fullDocWritePlanned );

      /*
       * Add VaultAliasName Input param only if we are given one.
       */
      if( null != aliasName )
      {
          // A non-null but empty string is still sent; only null suppresses the parameter.
          IVaultNode  vaultAlias_NameNode = buffer.create( (short) 2, "VaultAliasName" );
          vaultAlias_NameNode.setStringValue( aliasName );
      }

      /*
       * Add VaultServer_Name Input param only if we are given one.
       */
      if( null != serverName )
      {
          IVaultNode  vaultServer_NameNode = buffer.create( (short) 2, "VaultServer_Name" );
          vaultServer_NameNode.setStringValue( serverName );
      }

      /*
       * Add VaultServer_HostName Input param only if we are given one.
       */
      if( null != hostName )
      {
          IVaultNode  vaultServer_HostName_Node = buffer.create( (short) 2, "VaultServer_HostName" );
          vaultServer_HostName_Node.setStringValue( hostName );
      }

      /*
       * Add VaultServer_DaemonPort Input param only if we are given one.
       */
      if( -1 != daemonPort )
      {
          // -1 is the only value that means "not given"; any other port, even a negative one, is
          // sent.
          IVaultNode  vaultServer_DaemonPort_Node = buffer.create( (short) 2, "VaultServer_DaemonPort" );
          vaultServer_DaemonPort_Node.setIntValue( daemonPort );
      }

      // send the input buffer to the server
      //
      String bufString = buffer.toString();

      // This inner catch only rethrows; the outer catch does the logging, so a failure is logged
      // once.
      try
      {
        _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
      }
      catch( ENOVIVaultError vmie )
      {
        throw vmie;
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::openWrite failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::openWrite(byte[], byte[], int, boolean)" );
    }
  }

  /**
   * Sends "openReadWrite" with the FullDocWritePlanned flag as its only extra parameter and
   * ignores the reply. Errors are logged once by the outer catch and rethrown.
   */
  public void openReadWrite( byte[] oidContext, byte[] oid, boolean fullDocWritePlanned ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::openReadWrite(byte[], byte[], boolean)" );

    try
    {
      VaultNode buffer = VaultNode.initInput( oidContext,
                                                   oid,
                                                   "IVSDocument",
                                                   "openReadWrite" );
     /*
      * Add FullDocWritePlanned Input param
      */
      IVaultNode  fullDocWritePlannedNode = buffer.create( (short) 2, "FullDocWritePlanned" );
      fullDocWritePlannedNode.setBooleanValue( fullDocWritePlanned );

      /*
       * send the input buffer to the server
       */
      String bufString = buffer.toString();

      try
      {
        _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
      }
      catch( ENOVIVaultError vmie )
      {
        throw vmie;
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::openReadWrite failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::openReadWrite(byte[], byte[], boolean)" );
    }
  }

  /**
   * Asks for ibCount bytes at the document offset. If the returned blob fits, it is copied into ib
   * starting at ibOffset and its length is returned, which may be less than ibCount. For example,
   * with ibCount 4096 a 1000-byte blob fills ib[ibOffset..ibOffset+999] and returns 1000, while a
   * 5000-byte blob returns -1 and copies nothing. ibOffset is used only locally and never sent to
   * the server.
   */
  public int readBlock( byte[] oidContext, byte[] oid, int offset, byte ib[], int ibOffset, int ibCount, boolean noRefresh ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::readBlock(byte[], byte[], int, byte, int, int)" );

    int readBlock = 0;

    try
    {
      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                              oid,
                                              "IVSDocument",
                                              "readBlock" );
      /*
       * Add offset Input param
       */
      IVaultNode  offsetNode = buffer.create( (short) 2, "offset" );
      offsetNode.setIntValue( offset );

      /*
       * Add length Input param
       */
      IVaultNode  lengthNode = buffer.create( (short) 2, "length" );
      // The server is told the caller's capacity as "length"; the client does not re-check that
      // ibOffset + ibCount fits in ib.
      lengthNode.setIntValue( ibCount );

      /*
       * Add NoRefresh Input param
       */
      IVaultNode  lastContentAccessNode = buffer.create( (short) 2, "NoRefresh" );
      lastContentAccessNode.setBooleanValue( noRefresh );

      /*
       * send the input buffer to the server and get outBuffer response
       */
      String bufString = buffer.toString();
      VaultOutBuffer outBuffer = _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );

      /*
       * The returned blob is raw document data; -1 if it
       * does not fit in the requested count.
       */
      readBlock = outBuffer.outBlob.length;

      // A blob larger than the requested count would overflow the caller's window, so it is
      // rejected with -1 instead of being truncated.
      if( readBlock > ibCount )
      {
        readBlock = -1;
      }
      else
      {
        // Only the blob's actual length is copied. If ib lacks room from ibOffset onward,
        // System.arraycopy throws IndexOutOfBoundsException, which the ENOVIVaultError handler
        // does not catch.
        System.arraycopy( outBuffer.outBlob,   0,
                          ib,                  ibOffset,
                          outBuffer.outBlob.length   );
    
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::readBlock failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::readBlock(byte[], byte[], int, byte, int, int)" );
    }

    return( readBlock );
  }

  /**
   * Sends ob[obOffset..obOffset+obCount) as the raw blob, with "offset" and "length" parameters.
   * Unlike readBlock, no NoRefresh flag is sent. Errors are logged to the VaultTrace stream rather
   * than stderr, and a medium-full error is replaced by a localized message before rethrowing.
   */
  public void writeBlock( byte[] oidContext, byte[] oid, int offset, byte ob[], int obOffset, int obCount ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::writeBlock(byte[], byte[], int, byte, int, int)" );
    try
    {
      /*
       * the buffer is sent as a raw blob of data.
       */
      byte[] blob = null;
      // Offset 0 with a count equal to the array length means the whole array. Only then is ob
      // sent without copying, so the caller should not change it while the call is in progress.
      if( 0 == obOffset && ob.length == obCount )
      {
          blob = ob;  // the whole array is sent as is
      }
      else
      {
          // Any other slice is copied into a new array of exactly obCount bytes. For example,
          // obOffset 100 and obCount 500 send a fresh 500-byte array. A slice that runs past ob
          // throws IndexOutOfBoundsException, and a negative count throws
          // NegativeArraySizeException.
          blob = new byte[ obCount ];
          System.arraycopy( ob,       obOffset,
                            blob,     0,
                            obCount         );
      }

      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                              oid,
                                              "IVSDocument",
                                              "writeBlock" );
     /*
      * Add offset Input param
      */
      IVaultNode  offsetNode = buffer.create( (short) 2, "offset" );
      offsetNode.setIntValue( offset );

      /*
       * Add length Input param
       */
      IVaultNode  lengthNode = buffer.create( (short) 2, "length" );
      // "length" is obCount, which always equals blob.length by the branch above.
      lengthNode.setIntValue( obCount );

      /*
       * send the input buffer to the server
       */
      String bufString = buffer.toString();
      _VaultClientComImpl.sendBuffer( bufString, blob );

    }
    catch( ENOVIVaultError vmie )
    {
      VaultTrace.println( "  ===========================================================" );
      VaultTrace.println( "  ERROR: VSDocumentRMI::writeBlock failed!" );
      VaultTrace.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      VaultTrace.println( "  -----------------------------------------------------------" );
      // The stack trace goes to the trace stream held in VaultTrace._ps, matching the trace-only
      // logging above.
      vmie.printStackTrace( VaultTrace._ps );
      VaultTrace.println( "  ===========================================================" );
      
      // For the medium-full code, the message is swapped for text looked up under the key
      // "VAULT_E_MEDIUMFULL" while the same code is kept, so callers that test getCode still
      // match. The new exception's stack trace starts here, not in sendBuffer. Every other code is
      // rethrown unchanged.
      if( ENOVIVaultError.VAULT_E_MEDIUMFULL == vmie.getCode() )
      {
        String locLanguage               = VaultClientLanguage.getMessagesString( "VAULT_E_MEDIUMFULL" );
        ENOVIVaultError enoviVaultError = new ENOVIVaultError( locLanguage, ENOVIVaultError.VAULT_E_MEDIUMFULL );

        vmie = enoviVaultError;
      }
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::writeBlock(byte[], byte[], int, byte, int, int)" );
    }
  }

  public String getLocationPath( byte[] oidContext, byte[] oid ) throws ENOVIVaultError
  {
    String locationPath = "";

    VaultTrace.beginMethod( "VSDocumentRMI::getLocationPath(byte[], byte[]) NYI NYI NYI!!!" );
    VaultTrace.endMethod( "VSDocumentRMI::getLocationPath(byte[], byte[])" );

    return( locationPath );
  }
                               
  /**
   * Sends "close" with the document id, two long timestamps, NoRefresh, Size and ResetLockStatus.
   * Every parameter is sent on every call, and the reply is ignored. Errors are logged once by the
   * outer catch and rethrown.
   */
  public void close( byte[] oidContext, byte[] oid, long lastContentAccess, long lastContentModif, boolean noRefresh, int fileSize, boolean resetLockStatus ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::close(byte[], byte[], long, long, int)" );

    try
    {

      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                              oid,
                                              "IVSDocument",
                                              "close" );
      /*
       * Add OId Input param
       */
      IVaultNode  oidNode = buffer.create( (short) 2, "oid" );
      // The target oid goes into an explicit "oid" parameter as well as into initInput.
      oidNode.setByteValue( oid );

     /*
      * Add LastContentAccess Input param
      */
      IVaultNode  lastContentAccessNode = buffer.create( (short) 2, "LastContentAccess" );
      // The long is passed through as given; its unit and epoch are decided by the caller.
      lastContentAccessNode.setLongValue( lastContentAccess );

      /*
       * Add LastContentModif Input param
       */
      IVaultNode  lastContentModifNode = buffer.create( (short) 2, "LastContentModif" );
      lastContentModifNode.setLongValue( lastContentModif );

      IVaultNode  noRefreshNode = buffer.create( (short) 2, "NoRefresh" );
      noRefreshNode.setBooleanValue( noRefresh );

      /*
       * Add Size Input param
       */
      IVaultNode  sizeNode = buffer.create( (short) 2, "Size" );
      sizeNode.setIntValue( fileSize );

      /*
       * Add ResetLockStatus Input param
       */
      IVaultNode  resetLockStatusNode = buffer.create( (short) 2, "ResetLockStatus" );
      // The boolean is always sent, so false is sent explicitly rather than omitted.
      resetLockStatusNode.setBooleanValue( resetLockStatus );

      /*
       * send the input buffer to the server
       */
      String bufString = buffer.toString();

      try
      {
        _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
      }
      catch( ENOVIVaultError vmie )
      {
        throw vmie;
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::close failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::close(byte[], byte[], long, long)" );
    }
  }

  /* Package private: copies the document value of oidSourceDoc into oidDestDoc.
   */
  void copyDocValueFromDoc( byte[] oidContext, byte[] oidDestDoc, byte[] oidSourceDoc ) throws ENOVIVaultError
  {
    // The destination is passed to initInput, while the source travels in the "oid" parameter.
    // Here that parameter names the source, whereas in close it repeats the target.
    VaultTrace.beginMethod( "VSDocumentRMI::copyDocValueFromDoc(byte[], byte[], byte[])" );

    try
    {
      /*
       * input buffer
       */
      VaultNode buffer = VaultNode.initInput( oidContext,
                                              oidDestDoc,
                                              "IVSDocument",
                                              "copyDocValueFromDoc" );
      /*
       * Add oid=oidSourceDoc Input param
       */
      IVaultNode  sourceOidNode = buffer.create( (short) 2, "oid" );
      sourceOidNode.setByteValue( oidSourceDoc );

      /*
       * send the input buffer to the server
       */
      String bufString = buffer.toString();

      try
      {
        _VaultClientComImpl.sendBuffer( bufString, VaultNode.NULLBYTE );
      }
      catch( ENOVIVaultError vmie )
      {
        throw vmie;
      }
    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::copyDocValueFromDoc failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::copyDocValueFromDoc(byte[], byte[], byte[])" );
    }
  }

  /**
   * Sends "getGMTCreatLastModTimestamp" and reads the creation and last-modification values as
   * longs from the type-2 children of the reply's first child. A timestamp missing from the reply
   * stays 0. The method returns null, after only tracing an error, when the first child is not
   * type 1.
   */
  public VaultDocCreatLastModTimestampHolder getGMTCreatLastModTimestamp( byte[]  oidContext, byte[] oid ) throws ENOVIVaultError
  {
    VaultTrace.beginMethod( "VSDocumentRMI::getGMTCreatLastModTimestamp(byte[], byte[])" );

    // Slot 0 holds the creation value and slot 1 the last-modification value; both start at 0.
    long creatLastModTimeHolder[] = { 0, // CreationTimestamp
                                      0  // LastModTimestamp
                                    };
    VaultDocCreatLastModTimestampHolder vaultDocCreatLastModTimestampHolder = null;

    try
    {
      /*
       * create an instance of the input node
       */
      VaultNode buffer       = VaultNode.initInput( oidContext,
                                                    oid,
                                                    "IVSDocument",
                                                    "getGMTCreatLastModTimestamp" );
      String bufferString    = buffer.toString();
      VaultOutBuffer outBuffer = _VaultClientComImpl.sendBuffer( bufferString, VaultNode.NULLBYTE );

      /*
       * build the out buffer tree and get the output
       */
      IVaultNode vaultOutTree = (IVaultNode) VaultNode.fromString( outBuffer.outHeaderAndParamAndRC );
      IVaultNode node       = vaultOutTree.getFirstChild();

      /*
       * get the output
       */
      if( node.getType() == 1 )
      {
        for( Enumeration e = node.getChildNodes(); e.hasMoreElements(); )
        {
          IVaultNode vaultNode = (IVaultNode) e.nextElement();
          // Only type-2 children named exactly "CreationTimestamp" or "LastModTimestamp" are read.
          // If a name repeats, the later child overwrites the earlier value.
          if( vaultNode.getType() == 2 )
          {
            String name = vaultNode.getName();
            if( name.equals( "CreationTimestamp" ) )
            {
              // Unlike getMandAttr, which parses strings with Timestamp.valueOf, this reads the
              // value directly as a long.
              creatLastModTimeHolder[ 0 ] = vaultNode.getLongValue();
            }
            else if( name.equals( "LastModTimestamp" ) )
            {
              creatLastModTimeHolder[ 1 ] = vaultNode.getLongValue();
            }
          }
        }

        // Created whenever the first child is a container, even if neither timestamp was found, in
        // which case both values are 0.
        vaultDocCreatLastModTimestampHolder = new VaultDocCreatLastModTimestampHolder( creatLastModTimeHolder[ 0 ],
                                                                                       creatLastModTimeHolder[ 1 ] );
      }
      else
      {
        // On this path the method returns null rather than throwing.
        VaultTrace.println( "ERROR: <error in getGMTCreatLastModTimestamp>!" );
      }


    }
    catch( ENOVIVaultError vmie )
    {
      System.err.println( "  ===========================================================" );
      System.err.println( "  ERROR: VSDocumentRMI::getGMTCreatLastModTimestamp failed!" );
      System.err.println( "  ERROR: ENOVIVaultError exception: <" + vmie.getMessage() + ">" );
      System.err.println( "  -----------------------------------------------------------" );
      vmie.printStackTrace( System.err );
      System.err.println( "  ===========================================================" );
      throw vmie;
    }
    finally
    {
      VaultTrace.endMethod( "VSDocumentRMI::getGMTCreatLastModTimestamp(byte[], byte[])" );
    }

    return vaultDocCreatLastModTimestampHolder;
  }

}
