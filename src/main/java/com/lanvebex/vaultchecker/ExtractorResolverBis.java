/*
 * Resolves every external entity of the parsed XML to the first CORRECTOR.dtd found among the
 * directories of the CATDictionaryPath environment variable, ignoring the ids the document
 * supplies. Directories are tried in list order and the first existing, openable file wins. Null
 * is returned when none matches, which lets the parser resolve the entity itself. There is no
 * directory override, and an undefined CATDictionaryPath ends the process with status 101.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.jnivault.ENVAccess;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ExtractorResolverBis implements EntityResolver {
    
    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public ExtractorResolverBis() {

        VaultTrace.println("ExtractorResolverBis()");
    };

    // ------------------------------------------------------------------
    // resolveEntity
    // ------------------------------------------------------------------
    public InputSource resolveEntity(String publicId, String systemId) {
        
        FileReader l_frIn = null;

        String svDictPath = null;
        svDictPath = ENVAccess.getEnv( "CATDictionaryPath" );

        // Checked on every resolve call; exiting here stops the whole program, not just this
        // entity.
        if( svDictPath == null ) {
            VaultTrace.println( "  ERROR: CATDictionaryPath not defined !!! " );
            System.err.println( "  ERROR: CATDictionaryPath not defined !!! " );
            System.exit( 101 );
        }

        VaultTrace.println( "INFO CATDictionaryPath :" + svDictPath );
        // Get the path separator
        String l_PathSeparator = System.getProperty( "path.separator" );
        String l_FileSeparator = System.getProperty( "file.separator" );

        String l_svToken = null;
        StringTokenizer l_sTokens;

        // Browse each directory
        l_sTokens = new StringTokenizer( svDictPath, l_PathSeparator );
        // For each subfolder
        String l_svPostFileName="CORRECTOR.dtd";
        while( true == l_sTokens.hasMoreTokens() ) {
            // Order is significant: an earlier directory shadows a CORRECTOR.dtd in any later one.
            // Empty segments between separators are skipped by StringTokenizer.
            l_svToken = l_sTokens.nextToken();
            if( null != l_svToken ) {

                // Build the path
                String dtdfilename = l_svToken.concat( l_FileSeparator + l_svPostFileName );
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
                    // An open failure is only logged, and the loop continues with the next
                    // directory.
                    VaultTrace.println( "DTD NOT FOUND under: " + dtdfilename );
                    VaultTrace.println( "  ERROR: Exception : <" + e.getMessage() + ">" );
                }
            }
        }

        // No listed directory held a readable CORRECTOR.dtd.
        return null;
    }
} // ExtractorResolverBis
