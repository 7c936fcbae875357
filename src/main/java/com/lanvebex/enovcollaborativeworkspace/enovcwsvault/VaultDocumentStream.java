/*
 * Lets the persistency layer read a vault document in blocks through DocumentStreamerIF. The
 * constructor only records the user and document IDs. openStream opens a vault session, binds the
 * document by its UTF-8 ID and opens it for reading, and that session and document are then shared
 * by every other method until closeStream releases them. Calls must run in order: open, then size,
 * block size and reads, then close. Before opening, size and block queries return -1 and name and
 * type return null.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsvault;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.pprnbpersistency.exception.PersistencyException;
import com.lanvebex.pprnbpersistency.interfaces.DocumentStreamerIF;

import java.io.UnsupportedEncodingException;

public class VaultDocumentStream
implements DocumentStreamerIF
{

    /**
     * Kept from construction, but openStream takes the user from its own session argument instead.
     */
    String  _userID = "";
    String  _docID = "";

    /**
     * Both are null until openStream succeeds, and the accessors below check only the document
     * field.
     */
    ENOVIVaultSession     l_ENOVIVaultSession01 = null;
    ENOVIVaultDocument     l_ENOVIVaultDocument01 = null;

    public VaultDocumentStream(com.lanvebex.catjsystem.CATSession session,
            String DID)
    {
        _userID = session.getUserID();                
        _docID = DID;

    }

    public boolean openStream(CATSession session)
        throws com.lanvebex.pprnbpersistency.exception.PersistencyException 
    {

        boolean result = true;

        try {
              String aliasName=ENOVIVaultSessionFactory.getDefaultAliasName();
              l_ENOVIVaultSession01 = 
                  ENOVIVaultSessionFactory.getVaultSession(session.getUserID(),session.getUserID(),session.getUserID(),-1,true);       
                  
              if (l_ENOVIVaultSession01 == null) {
                  throw new PersistencyException (null, "VaultDocumentStream", "Code 2000 : openStream service error");
              }
              
              // UTF-8 matches the encoding VaultPersistencyService uses when it turns vault URLs
              // into IDs and binds them on load and remove.
              byte[] docId = _docID.getBytes("UTF8");

              l_ENOVIVaultDocument01 = l_ENOVIVaultSession01.bindDocument(docId);
              
              l_ENOVIVaultDocument01.openRead();
        } catch (UnsupportedEncodingException e) {
              throw new PersistencyException (e, "VaultDocumentStream", "Code 2001 : openStream service error");
        } catch (ENOVIVaultError e) {
              throw new PersistencyException (e, "VaultDocumentStream", "openStream service error");
        }

        return result;
    }

    /**
     * The document's user session is aborted rather than committed, so a read leaves nothing
     * pending. It is ended through the vault session before that vault session itself is released.
     */
    public  boolean closeStream(CATSession session)
        throws com.lanvebex.pprnbpersistency.exception.PersistencyException
   {
        boolean result = true;
        try {        
              if (l_ENOVIVaultDocument01 != null)
              {
                  l_ENOVIVaultDocument01.close();
              }
              l_ENOVIVaultDocument01.getFatherUserSession().abort();
              l_ENOVIVaultSession01.endUserSession(l_ENOVIVaultDocument01.getFatherUserSession()); 

              if (l_ENOVIVaultSession01 != null)
              {
                  ENOVIVaultSessionFactory.endVaultSession(l_ENOVIVaultSession01);
              }

            } catch (ENOVIVaultError e) {
              throw new PersistencyException (e, "VaultDocumentStream", "Code 2020 : loadDocument service error");
            }
            return result;
   }
    
    
    
    /**
     * -1 is returned both before openStream and when the vault reports an error, so callers cannot
     * tell these cases apart.
     */
    public int getBlockSize() {

        try {
           if (l_ENOVIVaultDocument01 == null) {
                return -1;
            }
            return l_ENOVIVaultDocument01.getBlockSize();
        } catch (ENOVIVaultError e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    public int getSize() {
        try {
            if (l_ENOVIVaultDocument01 == null) {
                return -1;
            }
            return l_ENOVIVaultDocument01.getSize();
        } catch (ENOVIVaultError e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * Fills bytesBuffer from bufferOffset with bytesToRead bytes from the current read position,
     * and needs a prior successful openStream. VaultPersistencyService.uploadDocument calls it
     * with block-sized chunks, then with the remainder.
     */
    public void read(byte[] bytesBuffer, int bufferOffset, int bytesToRead)
        throws com.lanvebex.pprnbpersistency.exception.PersistencyException {

        try {
            l_ENOVIVaultDocument01.readBlock(bytesBuffer, bufferOffset, bytesToRead);
        } catch (ENOVIVaultError e) {
          throw new PersistencyException (e, "VaultDocumentStream", "Code 2030 : loadDocument service error");
        }
    }
    
    /**
     * Returns null both when no document is open and on a vault error.
     */
    public String getName(){

    	 try {
             if (l_ENOVIVaultDocument01 == null) {
                  return null;
             }
             return l_ENOVIVaultDocument01.getName();
         } catch (ENOVIVaultError e) {
             e.printStackTrace();
         }
         return null;
 
    }
    public String getType(){
    	try {
            if (l_ENOVIVaultDocument01 == null) {
                 return null;
            }
            return l_ENOVIVaultDocument01.getMimeType();
        } catch (ENOVIVaultError e) {
            e.printStackTrace();
        }
        return null;

    }

}
