package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.io.UnsupportedEncodingException;

public class VaultURL
{

/////////////////////////////////////////////////////////////////////////////// 
//  Length of VDM Document Identifiers elements
///////////////////////////////////////////////////////////////////////////////

    public static final int UUID_LENGTH_DEF = 1;
    public static final int RN_LENGTH_DEF = 4;
    public static final int TYPE_LENGTH_DEF = 1;
    public static final int HINT_LENGTH_DEF = 4;

    public static final int DOC_TYPE_LENGTH_DEF = 1;
    public static final int STGNAME_LENGTH_DEF = 2;
    public static final int ADDINFO_LENGTH_DEF = 4;
    public static final int TS_LENGTH_DEF = 1;

    public static final int RN_REFERENCE = 2;

///////////////////////////////////////////////////////////////////////////////
//  Lengths of ID Strings
///////////////////////////////////////////////////////////////////////////////


    public static final int VERSIONLENGTH_LENGTH = 1;
    public static final int ENVLENGTH_LENGTH = 1;
    public static final int DOCTYPELENGTH_LENGTH = 1;
    public static final int IDENTLENGTH_LENGTH = 2;
    public static final int DOCIDLENGTH_LENGTH = 2;


///////////////////////////////////////////////////////////////////////////////
//  VDM Special IDs
///////////////////////////////////////////////////////////////////////////////

    public static final String svDocId = new String("DocId");
    /**
     * getBytes() with no argument uses the platform default charset.
     */
    public static final byte[] bDocId = svDocId.getBytes();

    public static final String svDocLink = new String("DocLink");
    public static final byte[] bDocLink = svDocLink.getBytes();


    public String _Alias;
    /**
     * Text after the alias slash up to the next slash or the end of the string; input to
     * VaultServices.stringToSeq.
     */
    public String _OIdHexa;
    /**
     * Bytes produced by VaultServices.stringToSeq from _OIdHexa; null when no vault URL was
     * parsed.
     */
    public byte[] _OId;
    public byte[] _URL;

//
// VaultURL Services
// ==================
//
    public VaultURL()
    {
        // All four fields start null; fromURL has to be called to fill them.
        VaultTrace.beginMethod("VaultURL::VaultURL()");

        _Alias = null;
        _OId   = null;
        _OIdHexa = null;
        _URL   = null;

        VaultTrace.endMethod("VaultURL::VaultURL()");
    }

    public byte[] getOId()
    {
        return (_OId);
    }

    public void fromURL ( byte[] url) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultURL::fromURL(byte[])");

        ENOVIVaultError exImplementationFailed = null;

        String strVaultURLtoParse = null;


        // The raw bytes are stored and the parsed fields are reset before any parsing. A URL
        // without the marker therefore leaves null fields rather than values from an earlier call.
        _URL   = url;

        _Alias = null;
        _OId   = null;
        _OIdHexa = null;

        try
        {
             try
             {
                 // The JVM is required to support UTF-8, and "UTF8" is an accepted name for it, so
                 // the catch below should not be reached in practice.
                 strVaultURLtoParse = new String(url, 0, url.length, "UTF8");    // decoding URL in UTF-8
                 VaultTrace.println("  INFO: Vault document URL: <" + strVaultURLtoParse + ">");
             }
             catch (UnsupportedEncodingException e)
             {
                 System.err.println("  ===========================================================");
                 System.err.println("  ERROR: VaultURL.fromURL failed!");
                 System.err.println("  ERROR: UnsupportedEncodingException: <" + e.getMessage() + ">");
                 System.err.println("  -----------------------------------------------------------");
                 e.printStackTrace(System.err);
                 System.err.println("  ===========================================================");
           
                 // The checked encoding exception is wrapped in ENOVIVaultError with
                 // VAULT_E_ERROR, so callers handle one exception type. The finally block still
                 // traces the method end.
                 exImplementationFailed = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
                 throw exImplementationFailed;
             }

             // vault://<AliasName>/<OId>


             int posVaultURLBegin = strVaultURLtoParse.indexOf("vault://");
             if ( posVaultURLBegin >= 0)
             {
                 String strVaultURLHeader = new String("vault://");

                 VaultTrace.println("  New Vault URL.");

                 // Skips the 8-character marker so the alias starts right after it.
                 posVaultURLBegin += strVaultURLHeader.length();

                 int posVaultURLSlash = strVaultURLtoParse.indexOf("/", posVaultURLBegin);

                 // If no slash follows the alias, indexOf returns -1 and substring throws
                 // StringIndexOutOfBoundsException, which leaves this method unwrapped.
                 _Alias = new String(strVaultURLtoParse.substring(posVaultURLBegin, posVaultURLSlash));

                 posVaultURLBegin  = posVaultURLSlash;
                 posVaultURLSlash  = strVaultURLtoParse.indexOf("/", posVaultURLBegin + 1);  // URL after Slash !

                 if (posVaultURLSlash >= 0)   // final URL: vault://<AliasName>/<OId>/Hints   ; or vault://<AliasName>/<OId>/
                 { 
                     _OIdHexa = new String(strVaultURLtoParse.substring(posVaultURLBegin + 1, posVaultURLSlash));
                 }
                 else  // final URL: vault://<AliasName>/<OId>
                 {
                     // With no further slash the OId runs to the end of the string. A URL ending
                     // right after the alias slash yields an empty OId string.
                     _OIdHexa = new String(strVaultURLtoParse.substring(posVaultURLBegin + 1));
                 }

                 // Any exception from VaultServices.stringToSeq propagates after the finally block
                 // runs; _Alias and _OIdHexa are already set by then.
                 _OId = VaultServices.stringToSeq( _OIdHexa );

                 VaultTrace.println("  Vault Alias Name  : <" + _Alias + ">");
                 VaultTrace.println("  Vault Document OId: <" + _OIdHexa + ">");
             }

        }  // try
        finally
        {
           VaultTrace.endMethod("VaultURL::fromURL(byte[])");
        }
    }  // fromURL(byte[])


    public static void fromURL (
                            byte[] url,
                            String Alias,
                            byte[] OId,
                            String OIdHexa) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultURL::fromURL()");

        ENOVIVaultError exImplementationFailed = null;
        String strVaultURLtoParse = null;

        Alias   = null;
        OIdHexa = null;
        OId     = null;

        try
        {
             try
             {
                 strVaultURLtoParse = new String(url, 0, url.length, "UTF8");    // decoding URL in UTF-8
                 VaultTrace.println("  INFO: Vault document URL: <" + strVaultURLtoParse + ">");
             }
             catch (UnsupportedEncodingException e)
             {
                 System.err.println("  ===========================================================");
                 System.err.println("  ERROR: VaultURL.fromURL failed!");
                 System.err.println("  ERROR: UnsupportedEncodingException: <" + e.getMessage() + ">");
                 System.err.println("  -----------------------------------------------------------");
                 e.printStackTrace(System.err);
                 System.err.println("  ===========================================================");
           
                 exImplementationFailed = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
                 throw exImplementationFailed;
             }

             // vault://<AliasName>/<OId>

             int posVaultURLBegin = strVaultURLtoParse.indexOf("vault://");
             // Unlike the instance version, a missing marker is an error here. The exception is
             // logged with its stack trace on System.err and then thrown.
             if ( posVaultURLBegin < 0)
             {
                 exImplementationFailed = new ENOVIVaultError("ERROR: Unsupported URL!!!", ENOVIVaultError.VAULT_E_ERROR);

                 System.err.println("  ===========================================================");
                 System.err.println("  ERROR: VaultURL.fromURL failed!");
                 System.err.println("  ERROR: <" + exImplementationFailed.getMessage() + ">");
                 System.err.println("  -----------------------------------------------------------");
                 exImplementationFailed.printStackTrace(System.err);
                 System.err.println("  ===========================================================");
           
                 throw exImplementationFailed;
             }

             String strVaultURLHeader = new String("vault://");

             posVaultURLBegin += strVaultURLHeader.length();

             int posVaultURLSlash = strVaultURLtoParse.indexOf("/", posVaultURLBegin);

             Alias  = new String(strVaultURLtoParse.substring(posVaultURLBegin, posVaultURLSlash));

             posVaultURLBegin  = posVaultURLSlash;
             // Same slash search as in the instance method: the OId ends at the next slash, or at
             // the end of the string when there is none.
             posVaultURLSlash  = strVaultURLtoParse.indexOf("/", posVaultURLBegin + 1);  // URL after Slash !

             if (posVaultURLSlash >= 0)   // final URL: vault://<AliasName>/<OId>/Hints   ; or vault://<AliasName>/<OId>/
             { 
                 OIdHexa = new String(strVaultURLtoParse.substring(posVaultURLBegin + 1, posVaultURLSlash));
             }
             else  // final URL: vault://<AliasName>/<OId>
             {
                 OIdHexa = new String(strVaultURLtoParse.substring(posVaultURLBegin + 1));
             }

             OId = VaultServices.stringToSeq( OIdHexa );

             VaultTrace.println("  Vault Alias Name  : <" + Alias + ">");
             VaultTrace.println("  Vault Document OId: <" + OIdHexa + ">");
        }  // try
        finally
        {

           VaultTrace.endMethod("VaultURL::fromURL()");
        }
    }  // static fromURL


    public static byte[] toURL(
                            String Alias,
                            byte[] OId) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultURL::toURL(String, byte)");

        String strVaultURLResult  = null;
        byte[] byteVaultURLResult = null;

        String strOIdHexa = null;

        try
        {
             strOIdHexa = VaultServices.seqToString( OId );

             VaultTrace.println("  Vault Alias Name  : <" + Alias + ">");
             VaultTrace.println("  Vault Document OId: <" + strOIdHexa + ">");

             // vault://<AliasName>/<OId>
             strVaultURLResult = new String("vault://");
             // String.concat throws NullPointerException for a null Alias, so a null alias fails
             // here rather than producing the text "null".
             strVaultURLResult = strVaultURLResult.concat(Alias);
             strVaultURLResult = strVaultURLResult.concat("/");
             strVaultURLResult = strVaultURLResult.concat(strOIdHexa);

             VaultTrace.println("  INFO: Vault document URL: <" + strVaultURLResult + ">");
             try
             {
                 byteVaultURLResult = strVaultURLResult.getBytes("UTF8");    // encoding URL in UTF-8
             }
             catch (UnsupportedEncodingException e)
             {
                 System.err.println("  ===========================================================");
                 System.err.println("  ERROR: VaultURL.toURL failed!");
                 System.err.println("  ERROR: UnsupportedEncodingException: <" + e.getMessage() + ">");
                 System.err.println("  -----------------------------------------------------------");
                 e.printStackTrace(System.err);
                 System.err.println("  ===========================================================");

                 ENOVIVaultError exImplementationFailed = new ENOVIVaultError(e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);

                 throw exImplementationFailed;
             }
        }  // try
        finally
        {
           VaultTrace.endMethod("VaultURL::toURL(String, byte)");
        }

        // The return sits after the finally block, so the end of the method is traced before the
        // bytes are handed back. When an exception is thrown, nothing is returned.
        return byteVaultURLResult;
    }  // toURL

}
