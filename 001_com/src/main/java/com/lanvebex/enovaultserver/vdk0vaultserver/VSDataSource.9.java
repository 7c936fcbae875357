package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class enables to interact with ... FileSystem, DataBase, etc ...
 */
public class VSDataSource implements IVSDataSource {

  /*------------------------------------------------------------------------------------------------------------------*/
  /*          Static members */
  /*------------------------------------------------------------------------------------------------------------------*/
  public static final byte[] _DummyBuffer = new byte[1048576];
  /**
   * Counts big-block warnings across all instances; see the limit in readBlock.
   */
  public static int _readBlockWarningCount = 0;


  /** Configuration properties */
  protected ENOVIVaultProperties _ENOVIVaultProperties = null;

  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: readBlock                                                                                                  */
  /*                                                                                                                  */
  /* DESCRIPTION: To read a block of data from the document file.                                                     */
  /*------------------------------------------------------------------------------------------------------------------*/
  public synchronized byte[] readBlock(byte[] assocDataID, int offset, int length, IVSDocument vdsDocument, String storageLocation) throws ENOVIVaultError {
    // The method is synchronized on this instance, so concurrent readBlock calls on one data
    // source are serialized even though each uses its own thread buffer.
    VaultTrace.beginMethod("VSDataSource::readBlock(byte[], int, int, IVSDocument, String)");

    RandomAccessFile dataFile = null;
    long dataLength = 0;
    int nbBytes = 0, lengthToRead = length;
    byte[] returnedData = null;

    try {
      VaultTrace.println("  INFO: Document location: <" + storageLocation + ">");

      // warning for big blocks (more than 8MB)
      if (lengthToRead > 8388608) {
        // Only the first 30 oversized requests are reported, so the log is not flooded; the
        // counter is static and shared by all instances without its own locking.
        if (_readBlockWarningCount < 30) {
          /* Display warning */
          System.out.println("WARNING: big readblock size: " + lengthToRead);
          _readBlockWarningCount++;
        }
      }

      // A null location means the document has no stored data yet, reported as a distinct error
      // code.
      if (storageLocation == null) {
        String msg = "  ERROR: <VAULT_E_VAULTDOCUMENT_NOTVALUATED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: ENOVIVaultError: <VAULT_E_VAULTDOCUMENT_NOTVALUATED>";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_VAULTDOCUMENT_NOTVALUATED>!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_VAULTDOCUMENT_NOTVALUATED);

      } else {
        File assoc = new File(storageLocation);
        // Open file
        try {
          dataFile = new RandomAccessFile(assoc, "r");
        } catch (IOException ioe) {
          String msg = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_OPENEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
        }

        // read
        try {
          dataLength = dataFile.length();
        } catch (IOException ioe) {
          String msg = "  ERROR: <VAULT_E_READFILEFAILED>: unable to get file length!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_READFILEFAILED>: <" + ioe.getMessage() + ">: unable to get file length!!!";
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_READFILEFAILED);
        }
        VaultTrace.println("  INFO: File length   : " + dataLength);
        VaultTrace.println("        Offset        : " + offset);
        VaultTrace.println("        Length to read: " + lengthToRead);

        // An offset at or past the end of the file yields an empty array rather than an error.
        if (offset >= dataLength) {
          nbBytes = 0;
          // Data buffer size is 0 in this case:
          // Do not do any operation on the DocumentElement->DataBuffer!
          returnedData = new byte[nbBytes];
          VaultTrace.println("  WARNING: Offset greater thant file length! ==> Data buffer size: " + nbBytes);
        } else {
          // Adjust length to file size
          if ((offset + lengthToRead) >= dataLength) {
            // Trims the read to the end of the file, e.g. dataLength 100, offset 90, length 20
            // gives 10 bytes; the int cast assumes the file length fits in an int.
            lengthToRead = (int) dataLength - offset;
          }

          // A negative offset or length can leave lengthToRead at zero or below; the result is
          // then an empty array and no file access follows.
          if (lengthToRead > 0) {
            nbBytes = lengthToRead;
          } else {
            // Data buffer size is 0 in this case:
            // Do not do any operation on the DocumentElement->DataBuffer!
            nbBytes = 0;
            returnedData = new byte[nbBytes];
            VaultTrace.println("  INFO: Data buffer size: " + nbBytes);
          }
        }

        // Callers receive the thread's own _DataBuffer, not a copy, so the returned array is
        // overwritten by the next readBlock on the same thread; the current thread must be a
        // VSDispatcher or the cast throws ClassCastException.
        if (nbBytes > 0) {
          // allocate data array
          if (null == ((VSDispatcher) Thread.currentThread())._DataBuffer) {
            VaultTrace.println("  INFO: New data buffer allocation.");
            VaultTrace.println("        Data buffer size: <" + nbBytes + ">.");

            ((VSDispatcher) Thread.currentThread())._DataBuffer = new byte[nbBytes];
            returnedData = ((VSDispatcher) Thread.currentThread())._DataBuffer;
          } else {
            if (nbBytes == ((VSDispatcher) Thread.currentThread())._DataBuffer.length) {
              VaultTrace.println("  INFO: Data buffer size OK. No re-allocation needed.");
              VaultTrace.println("        Data buffer size: <" + nbBytes + ">.");

              returnedData = ((VSDispatcher) Thread.currentThread())._DataBuffer;
            } else {
              VaultTrace.println("  INFO: Bad Data buffer size. Re-allocation needed.");
              VaultTrace.println("        Previous size       : <" + ((VSDispatcher) Thread.currentThread())._DataBuffer.length + ">.");
              VaultTrace.println("        New data buffer size: <" + nbBytes + ">.");
              // The buffer owned by the current VSDispatcher thread is replaced only when more
              // file data lies beyond the requested length, i.e. for full-size blocks; a shorter
              // tail block gets a fresh array so the thread keeps its full-size buffer for the
              // next request.
              if (dataLength - offset > length) {
                ((VSDispatcher) Thread.currentThread())._DataBuffer = null;
                ((VSDispatcher) Thread.currentThread())._DataBuffer = new byte[nbBytes];
                returnedData = ((VSDispatcher) Thread.currentThread())._DataBuffer;
              } else {
                returnedData = new byte[nbBytes];
              }
            }
          }

          // Seek
          try {
            dataFile.seek(offset);
          } catch (IOException ioe) {
            String msg = "  ERROR: <VAULT_E_SEEKFILEFAILED>!";
            VaultTrace.println(msg);
            msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
            VaultTrace.println(msg);
            msg = "ERROR: <VAULT_E_SEEKFILEFAILED>: <" + ioe.getMessage() + ">!!!";
            throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_SEEKFILEFAILED);
          }

          // Read
          try {
            // A single read call is made and its count is ignored, so the array is assumed to be
            // filled completely in one read.
            dataFile.read(returnedData);
          } catch (IOException ioe) {
            String msg = "  ERROR: <VAULT_E_READFILEFAILED>!";
            VaultTrace.println(msg);
            msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
            VaultTrace.println(msg);
            msg = "ERROR: <VAULT_E_READFILEFAILED>: <" + ioe.getMessage() + ">!!!";
            throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_READFILEFAILED);
          }
        }
      }
    } finally {
      // Closing happens on every path; a close failure thrown here replaces any exception already
      // in flight from the try block.
      try {
        if (null != dataFile) {
          dataFile.close();
          dataFile = null;
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      } finally {
        // The trace end marker is written even when closing fails, keeping begin and end trace
        // calls paired.
        VaultTrace.endMethod("VSDataSource::readBlock(byte[], int, int, IVSDocument, String)");
      }
    }
    return (returnedData);
  }


  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: writeblock                                                                                                 */
  /*                                                                                                                  */
  /* DESCRIPTION: Write a data buffer into the temporary storage file at the given offset.                            */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void writeBlock(byte[] iAssocDataID, byte[] iDataBuffer, int iOffset, IVSDocument iDocument, String iTmpStorageLocation) throws ENOVIVaultError {
    // Writes the whole buffer at iOffset, extending the file if needed; every failure after the
    // file is opened deletes the temporary file, so a partial upload is not left behind.
    VaultTrace.beginMethod("VSDataSource::writeBlock(byte[], byte[], int, int, IVSDocument, String)");

    // declare all variables:
    String location = null;
    RandomAccessFile dataFile = null;
    try {

      /* locate file */
      location = iTmpStorageLocation;
      VaultTrace.println("  INFO: TmpStorageLocation: <" + location + ">");
      if (null == location) {
        String msg = "ERROR: TmpStorageLocation is null: <VAULT_E_ERROR>";
        VaultTrace.println(msg);
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_ERROR);
      }

      // Create file object
      File assoc;
      try {
        assoc = new File(location);
      } catch (Exception e) {
        String msg  = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: Exception: new File KO:<" + e.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: new File KO: <VAULT_E_OPENEFILEFAILED>: <" + e.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
      }

      // Open file
      try {
        if (null == dataFile) {
          dataFile = new RandomAccessFile(assoc, "rw");
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_OPENEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        // The file may have been created or may already hold earlier blocks; it is deleted either
        // way before the error is raised.
        if (null != assoc) {
          assoc.delete();
          assoc = null;
        }
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
      }

      // Seek
      try {
        dataFile.seek(iOffset);
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_SEEKFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_SEEKFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        // The file must be closed before delete, since an open handle can block deletion on some
        // platforms.
        if (null != dataFile) {
          try {
            dataFile.close();
            dataFile = null;
          } catch (IOException ioe2) {
            msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
            VaultTrace.println(msg);
            msg = "  ERROR: IOException: <" + ioe2.getMessage() + ">";
            VaultTrace.println(msg);
            msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe2.getMessage() + ">!!!";
            throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
          }
        }
        if (null != assoc) {
          assoc.delete();
          assoc = null;
        }
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_SEEKFILEFAILED);
      }

      /* write */
      try {
        dataFile.write(iDataBuffer);
      } catch (IOException ioe) {
        String msg = "";
        // write failed: free disk space is given in KB
        long freeSpace = FILEServices.getFreeDiskSpace(location) * 1024L;

        // Free space is reported in kilobytes, so it is scaled to bytes, e.g. 4 KB gives 4096; if
        // that is less than the buffer, the failure is reported as a full medium instead of a
        // generic write error.
        if (freeSpace < iDataBuffer.length) {
          msg = "  ERROR: <VAULT_E_WRITEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException Localized Workspace: <" + ioe.getLocalizedMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_MEDIUMFULL>: There is not enough space in the file system!!!";
          // If closing fails here, the close error is thrown and the temporary file is not
          // deleted.
          if (null != dataFile) {
            try {
              dataFile.close();
              dataFile = null;
            } catch (IOException ioe2) {
              msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
              VaultTrace.println(msg);
              msg = "  ERROR: IOException: <" + ioe2.getMessage() + ">";
              VaultTrace.println(msg);
              msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe2.getMessage() + ">!!!";
              throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
            }
          }
          if (null != assoc) {
            assoc.delete();
            assoc = null;
          }
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_MEDIUMFULL);

        } else {
          msg = "  ERROR: <VAULT_E_WRITEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException Localized Workspace: <" + ioe.getLocalizedMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_WRITEFILEFAILED>: <" + ioe.getLocalizedMessage() + ">!!!";
          if (null != dataFile) {
            try {
              dataFile.close();
              dataFile = null;
            } catch (IOException ioe2) {
              msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
              VaultTrace.println(msg);
              msg = "  ERROR: IOException: <" + ioe2.getMessage() + ">";
              VaultTrace.println(msg);
              msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe2.getMessage() + ">!!!";
              throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
            }
          }
          if (null != assoc) {
            assoc.delete();
            assoc = null;
          }
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_WRITEFILEFAILED);
        }
      }
    } finally {
      // On normal completion the file is closed here; dataFile is already null on the error paths
      // that closed it, so it is not closed twice.
      try {
        if (null != dataFile) {
          dataFile.close();
          dataFile = null;
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      } finally {
        location = null;
        dataFile = null;
        VaultTrace.endMethod("VSDataSource::writeBlock(byte[], byte[], int, int, IVSDocument, String)");
      }
    }
  }

  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: close                                                                                                      */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void close(byte[] assocDataID, IVSDocument obj, String fileReference, long iAccessTime, long iModificationTime, int length) throws ENOVIVaultError {
    // Opens the file for writing at position zero and writes length zero bytes from its start,
    // then flushes to disk; existing content in that range is overwritten with zeros.
    VaultTrace.beginMethod("VSDataSource::close(byte[], IVSDocument, String, long, long)");

    RandomAccessFile dataFile = null;

    try {
      if (null != fileReference) {
        // Display to file name to be read
        VaultTrace.println("  Document location: <" + fileReference + ">");

        File assoc = new File(fileReference);

        // Open file
        try {
          dataFile = new RandomAccessFile(assoc, "rw");

          // pad the file with 'length' zero bytes
          if (length >= 0) {
            int alreadyWrote = 0;
            while (alreadyWrote < length) {
              // Writes in chunks of the shared 1 MB zero buffer, e.g. length 2,500,000 gives two
              // full chunks of 1,048,576 and a last chunk of 402,848.
              if ((length - alreadyWrote) >= _DummyBuffer.length) {

                dataFile.write(_DummyBuffer, 0, _DummyBuffer.length);

                alreadyWrote += _DummyBuffer.length;
              } else {
                dataFile.write(_DummyBuffer, 0, (length - alreadyWrote));
                alreadyWrote = length;
              }
            }
          }

          //force bufferized data to go to disk
          dataFile.getFD().sync();

        } catch (IOException ioe) {
          // Any write or sync failure is reported as an open failure; the file is closed but,
          // unlike writeBlock, not deleted.
          String msg = "  ERROR: <VAULT_E_OPENEFILEFAILED>!";
          VaultTrace.println(msg);
          msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
          VaultTrace.println(msg);
          msg = "ERROR: <VAULT_E_OPENEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
          if (null != assoc) {
            assoc = null;
          }
          if (null != dataFile) {
            try {
              dataFile.close();
              dataFile = null;
            } catch (IOException ioe2) {
              VaultTrace.println("  ERROR: <VAULT_E_CLOSEFILEFAILED>!");
              VaultTrace.println("  ERROR: IOException: <" + ioe2.getMessage() + ">");
            }
            // Cleared so the finally block neither closes again nor applies timestamps after a
            // failure.
            dataFile = null;
          }
          throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
        }

      } else {
        VaultTrace.println("  No file associated with this document.");
      }

    } finally {
      try {
        if (null != dataFile) {
          dataFile.close();
          dataFile = null;

          // Timestamps are applied only after a successful close, since closing after writing
          // would otherwise update the modification time again; a non-positive modification time
          // leaves the file's times unchanged.
          if ((null != fileReference) && (0 < iModificationTime)) {
            FILEServices.utime(fileReference, iAccessTime, iModificationTime);
          }
        }
      } catch (IOException ioe) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + ioe.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      }catch (Exception e) {
        String msg = "  ERROR: <VAULT_E_CLOSEFILEFAILED>!";
        VaultTrace.println(msg);
        msg = "  ERROR: Exception: <" + e.getMessage() + ">";
        VaultTrace.println(msg);
        msg = "ERROR: <VAULT_E_CLOSEFILEFAILED>: <" + e.getMessage() + ">!!!";
        throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
      }finally {
        dataFile = null;
        VaultTrace.endMethod("VSDataSource::close(byte[], IVSDocument, String, long, long)");
      }
    }
  }



  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: copyAssociatedData                                                                                         */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void copyAssociatedData(String sourceFileReference, String targetFileReference, IVSDocument sourceVSDDocument, IVSDocument targetVSDDocument) throws ENOVIVaultError {
    // Any IOException from copyFile is converted to VAULT_E_IOERROR; ENOVIVaultError from copyFile
    // passes through unchanged.
    VaultTrace.beginMethod("VSDataSource::copyAssociatedData(String, String, IVSDocument, IVSDocument)");

    try {
      /* Copy binary data file */
      copyFile(sourceFileReference, targetFileReference);

    } catch (IOException ioe) {
      String msg = "  ERROR: <VAULT_E_IOERROR>!";
      VaultTrace.println(msg);
      msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
      VaultTrace.println(msg);
      msg = "ERROR: <VAULT_E_IOERROR>: <" + ioe.getMessage() + ">!!!";
      throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_IOERROR);
    } finally {
      VaultTrace.endMethod("VSDataSource::copyAssociatedData(String, String, IVSDocument, IVSDocument)");
    }
  }

  /*------------------------------------------------------------------------------------------------------------------*/
  /* NAME: copyFile                                                                                                   */
  /*                                                                                                                  */
  /* DESCRIPTION: Copy a file into another one (allocate target location)                                             */
  /*------------------------------------------------------------------------------------------------------------------*/
  public void copyFile(String fileReferenceSource, String fileReferenceTarget) throws ENOVIVaultError, IOException {
    // Copies the source into the target, creating or truncating the target; identical paths are a
    // no-op so a file is never truncated onto itself.
    VaultTrace.beginMethod("VSDataSource::copyFile(String, String)");

    int bytesRead = 0;
    String usedDataBufferSizeProperty = null;
    File targetFile = null;
    FileInputStream fis = null;
    FileOutputStream fos = null;
    byte[] buf = null;

    try {
      // Display the file names
      VaultTrace.println("  Source file: <" + fileReferenceSource + ">");
      VaultTrace.println("  Target file: <" + fileReferenceTarget + ">");

      if ((null != fileReferenceSource) && (null != fileReferenceTarget)) {
        if (fileReferenceSource.equals(fileReferenceTarget)) {
          VaultTrace.println("  INFO: Source location equals target location.");
        } else {
          // Get configure DataBufferSize property
          usedDataBufferSizeProperty = _ENOVIVaultProperties.getProperty("VaultServer_DataBufferSize");
          // The chunk size comes from VaultServer_DataBufferSize; a missing or non-numeric value
          // throws NumberFormatException, which the IOException handler below does not catch.
          buf = new byte[Integer.parseInt(usedDataBufferSizeProperty)];
          // Open input stream to read the source data file
          fis = new FileInputStream(fileReferenceSource);

          // Open output stream to write the target data file
          fos = new FileOutputStream(fileReferenceTarget);

          while (true) {
            // read returns -1 only at end of stream; any other count, including a short one, is
            // written as is.
            bytesRead = fis.read(buf);
            if (-1 == bytesRead) {
              break;
            }

            // write bytes
            fos.write(buf, 0, bytesRead);
          }
        }// if
      } else {
        VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE>!!!");
        // Both paths are required; a null either way is a caller error, distinct from an I/O
        // failure.
        throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>!!!", ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      } // if - else - valid source and target files

    } catch (IOException ioe) {
      String msg = "  ERROR: <VAULT_E_IOERROR>!";
      VaultTrace.println(msg);
      msg = "  ERROR: IOException: <" + ioe.getMessage() + ">";
      VaultTrace.println(msg);
      msg = "ERROR: <VAULT_E_IOERROR>: <" + ioe.getMessage() + ">!!!";
      // A failed copy deletes the target so no partial copy remains; this also runs when opening
      // the source fails, removing a target that may have existed before.
      targetFile = new File(fileReferenceTarget);
      if (null != targetFile) {
        targetFile.delete();
        targetFile = null;
      }
      throw new ENOVIVaultError(msg, ENOVIVaultError.VAULT_E_IOERROR);
    } finally {
      // Streams are closed even on failure; an IOException from close here is thrown directly
      // rather than wrapped, and a failing fis.close skips fos.close.
      if (null != fis) {
        fis.close();
      }
      if (null != fos) {
        fos.close();
      }
      VaultTrace.endMethod("VSDataSource::copyFile(String, String)");
    }
  }
}
