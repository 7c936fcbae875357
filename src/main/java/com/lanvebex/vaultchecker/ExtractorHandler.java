/*
 * Turns a SAX parse of an extract XML document into vault-checker database calls and a result
 * report. The parser calls startElement for each element: SCOPEURL, VAULTURL, INSERTVAULT,
 * UPDATEVAULT and DELETEVAULT elements have their attributes collected into locals and passed to
 * static VaultCheckerDBDriver methods, and other element names are ignored. The report buffer gets
 * its header from VaultCheckerDB.writeBeginResult in the constructor and is handed to
 * computeDGLCAVAULT for each SCOPEURL element. writeResult must be called once, after parsing
 * ends, to add the footer and write the file. A failing driver call ends the JVM with status 101
 * or 102.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultURL;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExtractorHandler extends DefaultHandler {

    private String m_value = null;

    private Hashtable _listOfDoc = null;

    private Hashtable _listOfDocVAULTURL = null;

    /**
     * Used twice: in the constructor for the report header and in writeResult for its footer.
     */
    private VaultCheckerDB _CheckerDB = null;

    private int _nLineToCheck = 0;

    private int _nIndex = 0;

    /**
     * Report text shared by the constructor, every SCOPEURL event and writeResult.
     */
    private StringBuffer _bufferResult = null;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public ExtractorHandler( int nLineToCheck ) {

        VaultTrace.println( "ExtractorHandler()" );
        _nLineToCheck = nLineToCheck;
        _CheckerDB = new VaultCheckerDB();
        // The header has to be in the buffer before the parser delivers any element, because
        // SCOPEURL handling passes this buffer on.
        _bufferResult = _CheckerDB.writeBeginResult();
    };

    /**
     * The element kind is chosen by the local name sName, not by qName. At most one of the five
     * branches below matches a given name, and each one reads only the attributes it knows.
     */
    public void startElement( String namespaceURI, String sName, String qName, Attributes attrs ) throws SAXException {

        VaultTrace.beginMethod( "ExtractorHandler::startElement" );
        // Every value starts as null on each call, so an attribute missing from the element
        // reaches the driver as null and never as a value left over from an earlier element.
        String l_vOId = null;
        String l_vObjectName = null;
        String l_vAttributeName = null;
        String l_vURL = null;

        byte[] l_vObjectOId = null;

        String l_DocSize = null;
        String l_LastUpdateDate = null;
        String l_docTypeOId = null;
        String l_docDataDomainOId = null;

        String l_docId = null;
        String l_docVersion = null;
        String l_docOwner = null;
        String l_lockStatus = null;
        String l_lifecycleStatus = null;
        String l_iterationNumber = null;
        String l_format = null;
        String l_docName = null;

        try {

            // URL in the EXTRACT
            if( sName.equals( "SCOPEURL" ) ) {
                String l_svAliasName = null;
                // Each Attribute
                int nAttributeNumber = attrs.getLength();
                // Attributes are matched case-sensitively by qualified name, in document order,
                // and unknown names are skipped. If a name appears twice, the later value wins.
                for( int i = 0; i < nAttributeNumber; i++ ) {
                    if( attrs.getQName( i ).equals( "URL" ) ) {
                        l_vURL = attrs.getValue( i );
                        // A URL that VaultURL cannot parse is only logged. l_vObjectOId then stays
                        // null, the remaining attributes are still read, and the driver calls
                        // below still run.
                        try {
                            VaultURL l_vuURL = new VaultURL();
                            // getBytes() without a charset encodes the URL with the platform
                            // default charset.
                            l_vuURL.fromURL( l_vURL.getBytes() );
                            l_svAliasName = l_vuURL._Alias;
                            l_vObjectOId = l_vuURL._OId;
                            String l_HexaOId = l_vuURL._OIdHexa;
                            VaultTrace.println( "  INFO: l_svAliasName: <" + l_svAliasName + ">" );
                            VaultTrace.println( "  INFO: l_svAliasName: <" + l_HexaOId + ">" );
                        }
                        catch( ENOVIVaultError e ) {
                            VaultTrace.println( "ERROR: ENOVIVaultError: <" + e.getMessage() + ">" );
                            System.err.println( "ERROR: ENOVIVaultError: <" + e.getMessage() + ">" );
                        }
                    } // URL
                    else if( attrs.getQName( i ).equals( "OID" ) ) {
                        l_vOId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "TYPE" ) ) {
                        l_vObjectName = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "Attribute" ) ) {
                        l_vAttributeName = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCSIZE" ) ) {
                        l_DocSize = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "LASTUPDATEDATE" ) ) {
                        l_LastUpdateDate = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "TYPEOID" ) ) {
                        l_docTypeOId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DATADOMAINOID" ) ) {
                        l_docDataDomainOId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCID" ) ) {
                        l_docId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCVERSION" ) ) {
                        l_docVersion = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCOWNER" ) ) {
                        l_docOwner = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "LOCKSTATUS" ) ) {
                        l_lockStatus = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "LIFECYCLESTATUS" ) ) {
                        l_lifecycleStatus = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "ITERATIONNUMBER" ) ) {
                        l_iterationNumber = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "FORMAT" ) ) {
                        l_format = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "FILENAME" ) ) {
                        l_docName = attrs.getValue( i );
                    }
                }

                // Runs for every SCOPEURL element, even after a failed URL parse, and passes the
                // shared report buffer. Then, unless VaultChecker._bNoUNREFVAULT is true, the same
                // document is also stored as a link with status 1 and all of its metadata.
                VaultCheckerDBDriver.computeDGLCAVAULT( l_vObjectOId, _bufferResult, l_vOId, l_vObjectName, l_vAttributeName, l_vURL, l_DocSize, l_LastUpdateDate );

                // only if full extraction
                if( false == VaultChecker._bNoUNREFVAULT ) {
                    // Insert the document into the REFERENCED Vault
                    // with status(into DB) = 1
                    VaultCheckerDBDriver.insertVAULTLINKDATA( l_vObjectOId, l_vOId, l_vObjectName, l_docTypeOId, l_docDataDomainOId, l_vAttributeName, l_vURL, 1, l_DocSize, l_LastUpdateDate, l_docId,
                            l_docVersion, l_docOwner, l_lockStatus, l_lifecycleStatus, l_iterationNumber, l_format, l_docName );
                }
            }

            // URL in the TARGET VAULT only if full extraction
            if( false == VaultChecker._bNoUNREFVAULT && sName.equals( "VAULTURL" ) ) {
                // Reached only when VaultChecker._bNoUNREFVAULT is false. Only URL, OID, TYPE and
                // Attribute are read here, and the link is inserted with status 2 and null for
                // every type, domain, size, date and document field.
                String l_svAliasName = null;

                int nAttributeNumber = attrs.getLength();
                for( int i = 0; i < nAttributeNumber; i++ ) {
                    if( attrs.getQName( i ).equals( "URL" ) ) {
                        l_vURL = attrs.getValue( i );
                        // Same failure rule as for SCOPEURL: a bad URL is logged, the OId stays
                        // null, and the insert below still happens.
                        try {
                            VaultURL l_vuURL = new VaultURL();
                            l_vuURL.fromURL( l_vURL.getBytes() );
                            l_svAliasName = l_vuURL._Alias;
                            l_vObjectOId = l_vuURL._OId;
                            String l_HexaOId = l_vuURL._OIdHexa;
                            VaultTrace.println( "  INFO: l_svAliasName: <" + l_svAliasName + ">" );
                            VaultTrace.println( "  INFO: l_svAliasName: <" + l_HexaOId + ">" );
                        }
                        catch( ENOVIVaultError e ) {
                            VaultTrace.println( "  ERROR: ENOVIVaultError: <" + e.getMessage() + ">" );
                            System.err.println( "  ERROR: ENOVIVaultError: <" + e.getMessage() + ">" );
                        }
                    } // URL
                    else if( attrs.getQName( i ).equals( "OID" ) ) {
                        l_vOId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "TYPE" ) ) {
                        l_vObjectName = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "Attribute" ) ) {
                        l_vAttributeName = attrs.getValue( i );
                    }
                }

                // Insert the document into the UNREFERENCED Vault
                // with status(into DB) = 2
                VaultCheckerDBDriver.insertVAULTLINKDATA( l_vObjectOId, l_vOId, l_vObjectName, null, null, l_vAttributeName, l_vURL, 2, null, null, null, null, null, null, null, null, null, null );
            }

            // Get the INSERTVAULT tag
            if( sName.equals( "INSERTVAULT" ) ) {
                // The eleven document columns are passed to insertVAULTDOC as raw attribute
                // strings, with no conversion or validation in this handler.
                VaultTrace.println( "INSERTVAULT TAG" );

                String l_DocOId = null;
                String l_DocDocSize = null;
                String l_DocName = null;
                String l_DocDescription = null;
                String l_DocMIMEType = null;
                String l_DocLocation = null;
                String l_DocOriginalHost = null;
                String l_DocOriginalPath = null;
                String l_DocOriginalName = null;
                String l_DocCreationDate = null;
                String l_DocLastUpdateDate = null;

                int nAttributeNumber = attrs.getLength();
                for( int i = 0; i < nAttributeNumber; i++ ) {
                    if( attrs.getQName( i ).equals( "OID" ) ) {
                        l_DocOId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCSIZE" ) ) {
                        l_DocDocSize = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "NAME" ) ) {
                        l_DocName = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DESCRIPTION" ) ) {
                        l_DocDescription = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "MIMETYPE" ) ) {
                        l_DocMIMEType = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCLOCATION" ) ) {
                        l_DocLocation = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "ORIGINALHOST" ) ) {
                        l_DocOriginalHost = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "ORIGINALPATH" ) ) {
                        l_DocOriginalPath = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "ORIGINALNAME" ) ) {
                        l_DocOriginalName = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "CREATIONDATE" ) ) {
                        l_DocCreationDate = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "LASTUPDATEDATE" ) ) {
                        l_DocLastUpdateDate = attrs.getValue( i );
                    }
                }

                // Now insert into db
                VaultCheckerDBDriver.insertVAULTDOC( l_DocOId, l_DocDocSize, l_DocName, l_DocDescription, l_DocMIMEType, l_DocLocation, l_DocOriginalHost, l_DocOriginalPath, l_DocOriginalName, l_DocCreationDate,
                        l_DocLastUpdateDate );

            }

            // Get the UPDATEVAULT tag
            if( sName.equals( "UPDATEVAULT" ) ) {
                // Only OID, DOCLOCATION and LASTUPDATEDATE are read. Any other attribute on the
                // element is ignored, and a missing one is passed to updateVAULTDOC as null.
                VaultTrace.println( "UPDATEVAULT TAG" );

                String l_DocOId = null;
                String l_DocLocation = null;
                String l_DocLastUpdateDate = null;

                int nAttributeNumber = attrs.getLength();
                for( int i = 0; i < nAttributeNumber; i++ ) {
                    if( attrs.getQName( i ).equals( "OID" ) ) {
                        l_DocOId = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "DOCLOCATION" ) ) {
                        l_DocLocation = attrs.getValue( i );
                    }
                    else if( attrs.getQName( i ).equals( "LASTUPDATEDATE" ) ) {
                        l_DocLastUpdateDate = attrs.getValue( i );
                    }
                }

                // Now update into db
                VaultCheckerDBDriver.updateVAULTDOC( l_DocOId, l_DocLocation, l_DocLastUpdateDate );

            }

            // Get the DELETEVAULT tag
            if( sName.equals( "DELETEVAULT" ) ) {
                // Only the OID attribute matters here. If it is absent, deleteVAULTDOC receives
                // null.
                VaultTrace.println( "DELETEVAULT TAG" );

                String l_DocOId = null;

                int nAttributeNumber = attrs.getLength();
                for( int i = 0; i < nAttributeNumber; i++ ) {
                    if( attrs.getQName( i ).equals( "OID" ) ) {
                        l_DocOId = attrs.getValue( i );
                    }
                }

                // Now delete from db
                VaultCheckerDBDriver.deleteVAULTDOC( l_DocOId );

            }
        }
        catch( ENOVIVaultError _err ) {
            // An ENOVIVaultError from any driver call ends the whole process with status 101.
            // Parsing never resumes and writeResult is never reached, so no report file is
            // written.
            VaultTrace.println( "  ERROR: ENOVIVaultError exception: <" + _err.getMessage() + ">" );
            System.err.println( "  ERROR: ENOVIVaultError exception: <" + _err.getMessage() + ">" );
            System.exit( 101 );
        }
        catch( Exception _err ) {
            // Any other exception raised while handling the element, checked or unchecked, ends
            // the process with status 102.
            VaultTrace.println( "  ERROR: Exception: <" + _err.getMessage() + ">" );
            System.err.println( "  ERROR: Exception: <" + _err.getMessage() + ">" );
            System.exit( 102 );
        }
        finally {
            // Runs when the method returns normally. After the System.exit calls above the JVM
            // halts, so this line is not reached on those paths.
            VaultTrace.endMethod( "ExtractorHandler::startElement" );
        }
    } // startElement

    public void endElement( String namespaceURI, String sName, String qName ) {

    } // endElement

    public void endDocument()
    {
        VaultTrace.beginMethod( "ExtractorHandler::endDocument" );
    } // endDocument

    public void characters( char ch[], int start, int length ) {

    } // characters

    /**
     * Appends the footer from writeEndResult and writes the whole report as UTF-8 in a single
     * write. Call it only after parsing has finished so that every SCOPEURL contribution is
     * already in the buffer; a second call would append the footer again.
     */
    public void writeResult( String svOutputName ) {


        // Write end result
        _bufferResult.append( _CheckerDB.writeEndResult().toString() );

        // Flush to a file
        FileOutputStream l_fsOut;
        try {
            // Opening by name truncates an existing file, so the report replaces any earlier
            // output at that path.
            l_fsOut = new FileOutputStream( svOutputName );
            l_fsOut.write( _bufferResult.toString().getBytes( "UTF-8" ) );
            l_fsOut.close();
        }
        catch( IOException e ) {
            // A failure to open or write the file ends the process with status 101.
            System.err.println( "  ERROR: IOException: <" + e.getMessage() + ">" );
            System.exit( 101 );
        }

    }
} // ExtractorHandler
