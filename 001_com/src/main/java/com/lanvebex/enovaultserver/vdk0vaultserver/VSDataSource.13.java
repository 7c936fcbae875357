package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Data source of the vault server: it writes updated document attributes back to the VAULTDOCUMENT
 * table and passes document changes to an optional indexer. The connection pool, user session,
 * session OId, properties and indexer are held in protected fields, so subclasses can supply them.
 */
public class VSDataSource implements IVSDataSource {

    protected IVSDBCnxPool _IVSDBCnxPool = null;
    protected IVSUserSession _IVSUserSession = null;
    protected byte[] _USOId = null;
    protected ENOVIVaultProperties _ENOVIVaultProperties = null;
    protected ENOVIDocIndexation _ENOVIDocIndexation = null;

    /**
     * Rewrites one VAULTDOCUMENT row per document in updatedDocs, keyed by the document OId. The
     * SQL text varies with two things: the migration property and whether the document has a
     * location. The parameter indexes bound later must follow the same choice. Any SQLException
     * releases the DB connection and is rethrown as ENOVIVaultError.
     */
    public void prepareUPDATEDDocsDB2DL(String aliasName,VSHTable updatedDocs) throws ENOVIVaultError {
      VaultTrace.beginMethod("VSDataSource::prepareUPDATEDDocsDB2DL(VSHTable)");
      String           sqlQUERY1=null;
      PreparedStatement updtTMPDOCUMENT=null;
      byte[]            extOId      =null;
      int               nvSize       =0;
      String            svName       =null;
      String            svDescription=null;
      String            svMimeType   =null;
      String            svLocation   =null;
      String            svOriginalName=null;
      String            svOriginalPath=null;
      String            svOriginalHost=null;
      VaultTimestamp     dvCreationTimestamp    =null;
      VaultTimestamp     dvLastModTimestamp     =null;
      long               nvLastContentModif     =0L;
      VaultTimestamp     dvLastContentModifTimestamp=null;
      byte[]           bvOId=null;
      VSDocMandAttHolder mandAttHolder;
      Enumeration filesList=null;
      IVSDocument doc=null;
      Connection cnx=null;
      String    vaultDblinkGNTpolicy =null;
      String    vaultDlfmHostServerName =null;

      try {
        // An empty table returns before associated files are added or a connection is taken, so
        // nothing needs releasing.
        if (0 >= updatedDocs.size()) {
          VaultTrace.println("  INFO: HashTable empty.");
          return;
        }
        // Add associated files.
        prepareAssociatedFile(updatedDocs);

        // Retrieve the list of all entries of this hashtable
        filesList  =updatedDocs.elements();
        // Only the exact, case-sensitive string "true" selects the layout with CONTENTLMD and
        // ALIASNAME. A missing property (null) or any other value selects the shorter layout.
        vaultDblinkGNTpolicy  =_ENOVIVaultProperties.getProperty("VaultServer_V5R11DBMigration");
        // The DLFM host is checked once, before any document is read. A null host fails the whole
        // call, even when no document has a location and the host would never be used.
        vaultDlfmHostServerName  =getDLFMHostServerName();
        if (null == vaultDlfmHostServerName) {
          VaultTrace.println("  ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use!!!");
          throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE> Invalid method use",
                      ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
	}
        cnx=getDBConnection();
        if (true) {
          VaultTrace.println("  Vault Alias Name: <"+aliasName+">");
        }
        while (filesList.hasMoreElements()) {
          // Get the Document "file" object.
          doc=(IVSDocument)filesList.nextElement();
	  // Do not refresh the document for the cache while reading its attributes.
	  if ((true == _IVSUserSession.isVaultCacheServer()) &&
	      (true == _IVSUserSession.isRefreshDocForCacheEnabled())) {
            // Refresh for the cache is turned off while the mandatory attributes are read. The
            // finally block turns it back on even if getMandAtt throws, so the session is not left
            // with refresh disabled.
            _IVSUserSession.disableRefreshDocForCache();
            try {
              mandAttHolder=doc.getMandAtt(_USOId);
            } finally {
              // We always reenable the refresh for the cache!
              _IVSUserSession.enableRefreshDocForCache();
            }
	  } else {
            mandAttHolder=doc.getMandAtt(_USOId);
	  }
          
    bvOId=mandAttHolder._bvOId;
      extOId= mandAttHolder._bvEXTOId;
      nvSize=mandAttHolder._nvSize;
      svName=mandAttHolder._svName;
      svDescription=mandAttHolder._svDescription;
      svMimeType=mandAttHolder._svMimeType;
      svLocation=mandAttHolder._svLocation;
      svOriginalName=mandAttHolder._svOriginalName;
      svOriginalPath= mandAttHolder._svOriginalPath; 
      svOriginalHost=mandAttHolder._svOriginalHost;
          
      dvCreationTimestamp=mandAttHolder._dvCreationTimestamp; 
      dvLastModTimestamp=mandAttHolder._dvLastModTimestamp; 
      nvLastContentModif=mandAttHolder._nvLastContentModif; 
      // The content modification value is treated as seconds and scaled to milliseconds. For
      // example, 1000 gives 1000000 ms. This value is bound only in the layout that has
      // CONTENTLMD.
      dvLastContentModifTimestamp=new VaultTimestamp(nvLastContentModif*1000L); 
          
	  // Four SQL shapes are possible. With the property set, CONTENTLMD and ALIASNAME are added as
	  // parameters 15 and 16. With a location, a DB2DATALINK parameter is added before OID. So OID
	  // ends up at 18, 17, 16 or 15, and the binding block below must pick the same index.
	  if (null != vaultDblinkGNTpolicy && vaultDblinkGNTpolicy.equals("true")) {
	    if (null != svLocation) {
              if (true) {
                VaultTrace.println("  Document location: <"+svLocation+">");
	      }
	      // The schema name is upper-cased before it is put into the statement text.
	      sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=?";
	      sqlQUERY1=sqlQUERY1+", DB2DATALINK=dlvalue(?, 'URL') WHERE OID=?";
	    } else {
              if (true) {
                VaultTrace.println("  NO Document location.");
	      }
              sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?, CONTENTLMD=?, ALIASNAME=? WHERE OID=?";
	    }
	  } else {
	    if (null != svLocation) {
              if (true) {
                VaultTrace.println("  Document location: <"+svLocation+">");
	      }
	      sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=?";
	      sqlQUERY1=sqlQUERY1+", DB2DATALINK=dlvalue(?, 'URL') WHERE OID=?";
	    } else {
              if (true) {
                VaultTrace.println("  NO Document location.");
	      }
              sqlQUERY1 = "UPDATE "+_IVSDBCnxPool.getDBSchema().toUpperCase() + ".VAULTDOCUMENT SET "+
                              "LOCKSESSION=?, LOCKDATE=?, LOCKSTATUS=?, DOCSIZE=?, "+
                              "NAME=?, DESCRIPTION=?, MIMETYPE=?, DOCLOCATION=?, "+
			      "ORIGINALHOST=?, ORIGINALPATH=?, ORIGINALNAME=?, "+
			      "CREATIONDATE=?, LASTUPDATEDATE=?, EXTOID=? "+
			      "WHERE OID=?";
	    }
	  }

          if (true) {
            VaultTrace.println("  UPDATE statement: <"+sqlQUERY1+">");
          }
          // Close the statement of the previous document, if any.
          if (null != updtTMPDOCUMENT) {
            try {
              updtTMPDOCUMENT.close();
            } catch (SQLException e2) {}
          }
          // Create a prepared SQL statement for updates.
          try {
            // If preparing fails, the connection is released before the error is thrown. The
            // caller must not reuse the connection afterwards.
            updtTMPDOCUMENT=cnx.prepareStatement(sqlQUERY1);
          } catch (SQLException se) {
	    VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement creation failed!!!");
	    VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
            VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
            VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
            VaultTrace.println("  ERROR: Stack trace: ");
	    VaultTrace.println("  -----------------------------------------------------------");
            se.printStackTrace(VaultTrace._ps);
	    VaultTrace.println("  ===========================================================");
            releaseDBConnection();
            updtTMPDOCUMENT=null;
            throw new ENOVIVaultError(se.toString(),
                      ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          // I have to prepare the data to update!
          if (true) {
            VaultTrace.println("  Data to Update dump: ");
            VaultTrace.println("    Doc OId              : <"+
                                 VaultServices.seqToString(bvOId)+">");
            if (null != extOId) {
              VaultTrace.println("    Doc External OId length: <"+
                                             extOId.length+">");
              VaultTrace.println("    Doc External OId       : <"+
                                 VaultServices.seqToString(extOId)+">");
            } else {
              VaultTrace.println("    Doc External OId is null.");
            }
            VaultTrace.println("    Doc Size             : <"+nvSize+">");
            VaultTrace.println("    Doc Name             : <"+svName+">");
            VaultTrace.println("    Doc Description      : <"+svDescription+">");
            VaultTrace.println("    Doc MimeType         : <"+svMimeType+">");
            VaultTrace.println("    Doc Location         : <"+svLocation+">");
            VaultTrace.println("    Doc OriginalName     : <"+svOriginalName+">");
            VaultTrace.println("    Doc OriginalPath     : <"+svOriginalPath+">");
            VaultTrace.println("    Doc OriginalHost     : <"+svOriginalHost+">");
            VaultTrace.println("    Doc CreationTimestamp: <"+dvCreationTimestamp+">");
            VaultTrace.println("    Doc LastModTimestamp : <"+dvLastModTimestamp+">");
            VaultTrace.println("    Doc LastContentModif : <"+dvLastContentModifTimestamp+">");
          }
          try {
            // (LOCKSESSION=?)
            updtTMPDOCUMENT.setNull(1, java.sql.Types.BINARY);
            // (LOCKDATE=?)
            updtTMPDOCUMENT.setNull(2, java.sql.Types.TIMESTAMP);
            // (LOCKSTATUS=?)
            updtTMPDOCUMENT.setNull(3, java.sql.Types.INTEGER);
            // (DOCSIZE=?)
            updtTMPDOCUMENT.setInt(4, nvSize);
            // (NAME=?)
            if (null != svName) {
              updtTMPDOCUMENT.setString(5, svName);
            } else {
              updtTMPDOCUMENT.setNull(5,java.sql.Types.VARCHAR);
            }
            // (DESCRIPTION=?)
            if (null != svDescription) {
              updtTMPDOCUMENT.setString(6, svDescription);
            } else {
              updtTMPDOCUMENT.setNull(6,java.sql.Types.VARCHAR);
            }
            // (MIMETYPE=?)
            if (null != svMimeType) {
              updtTMPDOCUMENT.setString(7, svMimeType);
            } else {
              updtTMPDOCUMENT.setNull(7,java.sql.Types.VARCHAR);
            }
            // DOCLOCATION=?
            if (null != svLocation) {
              updtTMPDOCUMENT.setString(8, svLocation);
            } else {
              updtTMPDOCUMENT.setNull(8,java.sql.Types.VARCHAR);
            }
	    // (ORIGINALHOST=?)
            if (null != svOriginalName) {
              updtTMPDOCUMENT.setString(9, svOriginalName);
            } else {
              updtTMPDOCUMENT.setNull(9,java.sql.Types.VARCHAR);
            }
	    // (ORIGINALPATH=?)
            if (null != svOriginalPath) {
              updtTMPDOCUMENT.setString(10, svOriginalPath);
            } else {
              updtTMPDOCUMENT.setNull(10,java.sql.Types.VARCHAR);
            }
	    // (ORIGINALNAME=?)
            if (null != svOriginalHost) {
              updtTMPDOCUMENT.setString(11, svOriginalHost);
            } else {
              updtTMPDOCUMENT.setNull(11,java.sql.Types.VARCHAR);
            }
	    // (CREATIONDATE=?, LASTUPDATEDATE=?)
	    updtTMPDOCUMENT.setTimestamp(12,dvCreationTimestamp.toTimestamp());
	    updtTMPDOCUMENT.setTimestamp(13,dvLastModTimestamp.toTimestamp());
	    // (EXTOID=?)
            if (null != extOId) {
              updtTMPDOCUMENT.setBytes(14, extOId);
            } else {
              updtTMPDOCUMENT.setNull(14, java.sql.Types.BINARY);
	    }
	    // We handle the two case of GNT (with or without the CONTENTLMD)
	    if (null != vaultDblinkGNTpolicy && vaultDblinkGNTpolicy.equals("true")) {
	      // (CONTENTLMD=?, ALIASNAME=?)
	      updtTMPDOCUMENT.setTimestamp(15,dvLastContentModifTimestamp.toTimestamp());
              if (null != aliasName) {
                updtTMPDOCUMENT.setString(16,aliasName);
              } else {
                updtTMPDOCUMENT.setNull(16,java.sql.Types.VARCHAR);
              }
	      if (null != svLocation) {
                // DB2DATALINK=dlvalue(?, 'URL')
                updtTMPDOCUMENT.setString(17, "http://"+vaultDlfmHostServerName+svLocation);
                // OID=?
                updtTMPDOCUMENT.setBytes(18, bvOId);
	      } else {
	        // OID=?
                updtTMPDOCUMENT.setBytes(17, bvOId);
	      }
	    } else {
	      // Without the property, DATALINK takes 15 and OID takes 16 when there is a location.
	      // Otherwise OID takes 15.
	      if (null != svLocation) {
                // DB2DATALINK=dlvalue(?, 'URL')
                updtTMPDOCUMENT.setString(15, "http://"+vaultDlfmHostServerName+svLocation);
                // OID=?
                updtTMPDOCUMENT.setBytes(16, bvOId);
	      } else {
                // OID=?
                updtTMPDOCUMENT.setBytes(15, bvOId);
	      }
	    }
          } catch (SQLException se) {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement set parameters failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
            VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
            VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            se.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try {
              updtTMPDOCUMENT.close();
            } catch (SQLException e2) {}
            releaseDBConnection();
            updtTMPDOCUMENT=null;
            throw new ENOVIVaultError(se.toString(),
                      ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
          // Now is the time to update the data!!
          try {
            VaultTrace.println("  BEFORE UpdateUPDATEDDocs.executeUpdate");
            // The number of rows updated is not checked. An OID that matches no row passes without
            // error.
            updtTMPDOCUMENT.executeUpdate();
            VaultTrace.println("  AFTER UpdateUPDATEDDocs.executeUpdate");
          } catch (SQLException se) {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: prepareStatement executeUpdate failed!!!");
            VaultTrace.println("  -----------------------------------------------------------");
            VaultTrace.println("  ERROR: Error type : <SQLException>");
            VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
            VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
            VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
            VaultTrace.println("  ERROR: Stack trace: ");
            VaultTrace.println("  -----------------------------------------------------------");
            se.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");
            try {
              updtTMPDOCUMENT.close();
            } catch (SQLException e2) {}
            releaseDBConnection();
            updtTMPDOCUMENT=null;
            throw new ENOVIVaultError(se.toString(),
                      ENOVIVaultError.VAULT_E_TRANSPREPAREFAILED);
          }
        } // while
        // Do not forget to close the prepared statement!
        try {
          // This close depends on the loop having prepared at least one statement. The statement
          // field is cleared only after a successful close.
          updtTMPDOCUMENT.close();
          updtTMPDOCUMENT=null;
        } catch (SQLException se) {
          VaultTrace.println("  ===========================================================");
          VaultTrace.println("  ERROR: close prepared statement failed!!!");
          VaultTrace.println("  -----------------------------------------------------------");
          VaultTrace.println("  ERROR: Error type : <SQLException>");
          VaultTrace.println("  ERROR: SQLState   : <"+se.getSQLState()+">");
          VaultTrace.println("  ERROR: Message    : <"+se.getMessage()+">");
          VaultTrace.println("  ERROR: Vendor code: <"+se.getErrorCode()+">");
          VaultTrace.println("  ERROR: Stack trace: ");
          VaultTrace.println("  -----------------------------------------------------------");
          se.printStackTrace(VaultTrace._ps);
          VaultTrace.println("  ===========================================================");
          // Clean up!!
          releaseDBConnection();
          updtTMPDOCUMENT=null;
          // A failed final close is reported as VAULT_E_DBERROR, unlike the per-document failures,
          // which use VAULT_E_TRANSPREPAREFAILED.
          throw new ENOVIVaultError(se.toString(), ENOVIVaultError.VAULT_E_DBERROR);
        }
      } finally {
        VaultTrace.endMethod("VSDataSource::prepareUPDATEDDocsDB2DL(VSHTable)");
      }
    }

    /**
     * Execute the enovi Document indexation.
     *
     * @param addedDocs next Enumeration of IVSDocument added objects.
     * @param updatedDocs next Enumeration of IVSDocument updated objects.
     * @param deletedDocs next Enumeration of IVSDocument deleted objects.
     * @param docCount size hint for the list of documents to index.
     */
    public void indexDocuments(java.util.Enumeration addedDocs,
                               java.util.Enumeration updatedDocs,
                               java.util.Enumeration deletedDocs,
                               int docCount)
                               throws ENOVIVaultError {
      // When no indexer is set, this method only traces; the enumerations are not consumed.
      VaultTrace.beginMethod("VSDataSource::indexDocuments(Enumeration, Enumeration, Enumeration)");
      String          docAction;
      String          docMimetype;
      String          docPrivKey;
      ENOVaultDocData oneDoc;
      Vector          newDocs=null;
      String          docLocation;
      IVSDocument     doc;
      byte[]          docEXTOId;

      try {
        if (null != _ENOVIDocIndexation) {
          VaultTrace.beginMethod("  Interface ENOVIDocIndexation implemented.");
          // Create a new list of ENOVaultDocData objects.
          // Each Document will be associated 4 attributes:
          //   - ExternalOId
          //   - Action
          //   - Location
          //   - Mimetype
          newDocs =new Vector(3*docCount);
          // Parse each Doc type and fill the index document list!
          while (addedDocs.hasMoreElements()) {
              // Get the current added document.
              doc=(IVSDocument)addedDocs.nextElement();
              // Get the current document external OId.
              docEXTOId=doc.getEXTOId(_USOId);
              // Only documents with External OId are indexed.
              if (null != docEXTOId) {
                // The current document is an 'added' one.
                docAction="CREATED";
                // Get the current document Location.
                docLocation=doc.getLocation(_USOId);
                // Get the current document Mimetype.
                docMimetype=doc.getMimeType(_USOId);
                // Knowing the external OId as a private key.
                docPrivKey=VaultServices.seqToString(docEXTOId);
                // Add the new document to be indexed.
                // 4 documents for each entry: EXTOId, action, location and mimetype.
                // OId (private key)
                oneDoc=new ENOVaultDocData(docEXTOId, 1, docPrivKey);
                // The private key is the external OId rendered by seqToString. Documents without
                // an external OId are skipped entirely.
                newDocs.addElement((Object)oneDoc);
                // Action
                oneDoc=new ENOVaultDocData(docEXTOId, 2, docAction);
                newDocs.addElement((Object)oneDoc);
                // Location
                oneDoc=new ENOVaultDocData(docEXTOId, 3, docLocation);
                newDocs.addElement((Object)oneDoc);
                // Mimetype
                oneDoc=new ENOVaultDocData(docEXTOId, 4, docMimetype);
                newDocs.addElement((Object)oneDoc);
              }
          }
          // Parse each Doc type and fill the index document list!
          while (updatedDocs.hasMoreElements()) {
              // Get the current updated document.
              doc=(IVSDocument)updatedDocs.nextElement();
              // Get the current document external OId.
              docEXTOId=doc.getEXTOId(_USOId);
              // Only documents with External OId are indexed.
              if (null != docEXTOId) {
                // The current document is an 'updated' one.
                docAction="UPDATED";
                // Get the current document Location.
                docLocation=doc.getLocation(_USOId);
                // Get the current document Mimetype.
                docMimetype=doc.getMimeType(_USOId);
                // Knowing the external OId as a private key.
                docPrivKey=VaultServices.seqToString(docEXTOId);
                // Add the new document to be indexed.
                // 4 documents for each entry: EXTOId, action, location and mimetype.
                // OId (private key)
                oneDoc=new ENOVaultDocData(docEXTOId, 1, docPrivKey);
                // Same four-entry layout as for added documents, with the action "UPDATED".
                newDocs.addElement((Object)oneDoc);
                // Action
                oneDoc=new ENOVaultDocData(docEXTOId, 2, docAction);
                newDocs.addElement((Object)oneDoc);
                // Location
                oneDoc=new ENOVaultDocData(docEXTOId, 3, docLocation);
                newDocs.addElement((Object)oneDoc);
                // Mimetype
                oneDoc=new ENOVaultDocData(docEXTOId, 4, docMimetype);
                newDocs.addElement((Object)oneDoc);
              }
          }
          // Parse each Doc type and fill the index document list!
          while (deletedDocs.hasMoreElements()) {
              // Get the current deleted document.
              doc=(IVSDocument)deletedDocs.nextElement();
              // Get the current document external OId.
              try {
                // Deleted documents are read with the deleted exception turned off so their
                // attributes can still be fetched. The finally block turns it back on even if the
                // read throws.
                doc.disableDeletedException();
                docEXTOId=doc.getEXTOId(_USOId);
              } finally {
                doc.enableDeletedException();
              }
              // Only documents with External OId are indexed.
              if (null != docEXTOId) {
                // The current document is a 'deleted' one.
                docAction="DELETED";
                // Get the current document Location and Mimetype.
                try {
                  // Location and mimetype are read under the same guard, for the same reason as
                  // the external OId.
                  doc.disableDeletedException();
                  docLocation=doc.getLocation(_USOId);
                  docMimetype=doc.getMimeType(_USOId);
                } finally {
                  doc.enableDeletedException();
                }
                // Knowing the external OId as a private key.
                docPrivKey=VaultServices.seqToString(docEXTOId);
                // Add the new document to be indexed.
                // OId (private key)
                oneDoc=new ENOVaultDocData(docEXTOId, 1, docPrivKey);
                newDocs.addElement((Object)oneDoc);
                // Action
                oneDoc=new ENOVaultDocData(docEXTOId, 2, docAction);
                newDocs.addElement((Object)oneDoc);
                // Location
                oneDoc=new ENOVaultDocData(docEXTOId, 3, docLocation);
                newDocs.addElement((Object)oneDoc);
                // Mimetype
                oneDoc=new ENOVaultDocData(docEXTOId, 4, docMimetype);
                newDocs.addElement((Object)oneDoc);
              }
          }
          try {
              // Execute them
              VaultTrace.beginMethod("  Before ENOVIDocIndexation.index(Enum) call.");
              // Any exception from the indexer is traced and swallowed. The method then returns
              // normally, so indexing failures never fail the caller.
              _ENOVIDocIndexation.index(newDocs.elements());
              VaultTrace.beginMethod("  After ENOVIDocIndexation.index(Enum) call.");
          } catch (Exception e) {
            VaultTrace.println("  ERROR: <VAULT_E_ERROR>!");
            VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
          }
        } else {
          VaultTrace.beginMethod("  Interface ENOVIDocIndexation not implemented.");
        }
      } finally {
        VaultTrace.endMethod("VSDataSource::indexDocuments(Enumeration, Enumeration, Enumeration)");
      }
    }
}
