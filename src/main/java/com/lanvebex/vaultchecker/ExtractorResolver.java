/*
 * Resolves external entities of the parsed XML, such as its DTD, to a local file and ignores the
 * publicId and systemId the document gives. If a directory was passed to the constructor, only
 * that directory is searched. Otherwise each directory of the CATDictionaryPath environment
 * variable is tried in order, and the first existing file with the configured name (EXTRACT.dtd by
 * default) is returned as an InputSource. Returning null lets the parser fall back to its default
 * resolution. If CATDictionaryPath is undefined and no directory was given, the process exits with
 * status 101.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.jnivault.ENVAccess;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

//
// ExtractorResolver
//
public class ExtractorResolver implements EntityResolver {

    /**
     * File name appended to each directory that is searched.
     */
    String _svDTDName = null;

    /**
     * When non-null, this single directory is the only place searched and CATDictionaryPath is not
     * used for the lookup.
     */
    String _svDTDDir = null;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public ExtractorResolver() {

        VaultTrace.println( "ExtractorResolver()" );
        _svDTDName = "EXTRACT.dtd";
        _svDTDDir = null;
    };

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public ExtractorResolver( String sDTDName, String sDTDDir ) {

        VaultTrace.println( "ExtractorResolver()" );
        _svDTDName = sDTDName;
        _svDTDDir = sDTDDir;
    };

    // ------------------------------------------------------------------
    // resolveEntity
    // ------------------------------------------------------------------
    public InputSource resolveEntity( String publicId, String systemId ) {

        String l_SystemFilePath = null;
        FileReader l_frIn = null;

        String svDictPath = null;
        // Read on every call, even when a fixed directory is set, but used only in the else
        // branch.
        svDictPath = ENVAccess.getEnv( "CATDictionaryPath" );

        // if a DTD directory was given, look only there
        if( null != _svDTDDir ) {
            String l_FileSeparator = System.getProperty( "file.separator" );

            // Build the path
            l_SystemFilePath = _svDTDDir + l_FileSeparator + _svDTDName;
            VaultTrace.println( "INFO DTD search under: " + l_SystemFilePath );

            // Check if the file exist
            try {
                // An exception raised while checking or opening the file is caught below and also
                // results in null.
                File l_f = new File( l_SystemFilePath );
                if( false == l_f.exists() ) {
                    VaultTrace.println( "DTD NOT FOUND under: " + l_SystemFilePath );
                    return null;
                }

                VaultTrace.println( "INFO DTD found under: " + l_SystemFilePath );
                // FileReader decodes the DTD with the platform default charset.
                l_frIn = new FileReader( l_SystemFilePath );
                return new InputSource( l_frIn );
            }
            catch( Exception e ) {
                VaultTrace.println( "DTD NOT FOUND under: " + l_SystemFilePath );
                VaultTrace.println( "  ERROR: Exception : <" + e.getMessage() + ">" );
                return null;
            }
        } // otherwise search the directories of CATDictionaryPath
        else {
            // Exits on every resolve call that needs the path, which stops the parse at its first
            // external entity.
            if( svDictPath == null ) {
                VaultTrace.println( "  ERROR: CATDictionaryPath not defined !!! " );
                System.err.println( "  ERROR: CATDictionaryPath not defined !!! " );
                System.exit( 101 );
            }

            VaultTrace.println( "INFO CATDictionaryPath :" + svDictPath );
            // Get the path separator
            String l_PathSeparator = System.getProperty( "path.separator" );
            String l_FileSeparator = System.getProperty( "file.separator" );

            StringTokenizer l_sTokens;

            // Browse each directory
            l_sTokens = new StringTokenizer( svDictPath, l_PathSeparator );
            String l_svToken = null;
            // For each subfolder
            while( true == l_sTokens.hasMoreTokens() ) {
                // StringTokenizer skips empty segments. With ":" as separator and "/a::/b",
                // /a/EXTRACT.dtd is tried first, then /b/EXTRACT.dtd, and the first one that
                // exists is returned.
                l_svToken = l_sTokens.nextToken();
                if( null != l_svToken ) {

                    // Build the path
                    String dtdfilename = l_svToken.concat( l_FileSeparator + _svDTDName );
                    VaultTrace.println( "INFO DTD search under: " + dtdfilename );
                    // Check if the file exist
                    try {
                        File l_f = new File( dtdfilename );
                        if( false == l_f.exists() ) {
                            VaultTrace.println( "DTD NOT FOUND under: " + dtdfilename );
                            continue;
                        }

                        VaultTrace.println( "INFO DTD found under: " + dtdfilename );
                        l_frIn = new FileReader( dtdfilename );
                        return new InputSource( l_frIn );
                    }
                    catch( Exception e ) {
                        // A file that exists but cannot be opened is logged, and the search moves
                        // on to the next directory.
                        VaultTrace.println( "DTD NOT FOUND under: " + dtdfilename );
                        VaultTrace.println( "  ERROR: Exception : <" + e.getMessage() + ">" );
                    }
                }
            }
        }

        // Reached when the fixed directory branch did not return, or when no directory in
        // CATDictionaryPath holds the file.
        return null;
    }
} // ExtractorResolver
