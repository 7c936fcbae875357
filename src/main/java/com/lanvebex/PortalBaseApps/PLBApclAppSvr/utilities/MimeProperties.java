package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.system.protocol.SandBoxServicesIF;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 *
 * Simple helper class used to get the MimeType associated to a Url
 *
 * first the mime.properties will be found by the sandbox directory
 * if not found then default values from this file will be used
 *
 * @see com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.IconProperties
 */

public class MimeProperties {

    /**
     *
     * Keep the SandBoxService to be able to look for mime.properties file
     *
     */

    static SandBoxServicesIF sandBoxServices = ServicesManager.getSandBoxServices();

    /**
     *
     * The default mime Type
     *
     */


    private static String defaultMimeType = "text/plain";

    /**
     *
     * The default mimeList
     *
     */

    private static Properties mimePropertyListDefault = new Properties();


    /**
     *
     * The current mime list
     *
     */

    private static Properties mimePropertyList;

    /**
     *
     * Put in place the default mime list
     *
     */

  static {

    // Keys are lowercase extensions without the dot. getMimeType lowercases the path first, so
    // keys with uppercase letters never match.
    mimePropertyListDefault.put("a","application/octet-stream");
    mimePropertyListDefault.put("ai","application/postscript");
    mimePropertyListDefault.put("aif","audio/x-aiff");
    mimePropertyListDefault.put("aifc","audio/x-aiff");
    mimePropertyListDefault.put("aiff","audio/x-aiff");
    mimePropertyListDefault.put("arc","application/octet-stream");
    mimePropertyListDefault.put("au","audio/basic");
    mimePropertyListDefault.put("avi","application/x-troff-msvideo");
    mimePropertyListDefault.put("bcpio","application/x-bcpio");
    mimePropertyListDefault.put("bin","application/octet-stream");  
    mimePropertyListDefault.put("c","text/plain");
    mimePropertyListDefault.put("c++","text/plain");
    mimePropertyListDefault.put("cc","text/plain");
    mimePropertyListDefault.put("css","text/css");
    mimePropertyListDefault.put("cdf","application/x-netcdf");
    mimePropertyListDefault.put("cpio","application/x-cpio");
    mimePropertyListDefault.put("dump","application/octet-stream");
    mimePropertyListDefault.put("dvi","application/x-dvi");
    mimePropertyListDefault.put("eps","application/postscript");
    mimePropertyListDefault.put("etx","text/x-setext");
    mimePropertyListDefault.put("exe","application/octet-stream");
    mimePropertyListDefault.put("gif","image/gif");
    mimePropertyListDefault.put("gtar","application/x-gtar");
    mimePropertyListDefault.put("gz","application/octet-stream");
    mimePropertyListDefault.put("h","text/plain");
    mimePropertyListDefault.put("hdf","application/x-hdf");
    mimePropertyListDefault.put("hqx","application/octet-stream");
    mimePropertyListDefault.put("htm","text/html");
    mimePropertyListDefault.put("html","text/html");
    mimePropertyListDefault.put("ief","image/ief");
    mimePropertyListDefault.put("java","text/plain");
    mimePropertyListDefault.put("jfif","image/jpeg");
    mimePropertyListDefault.put("jfif-tbnl","image/jpeg");
    mimePropertyListDefault.put("jpe","image/jpeg");
    mimePropertyListDefault.put("jpeg","image/jpeg");
    mimePropertyListDefault.put("jpg","image/jpeg");
    mimePropertyListDefault.put("latex","application/x-latex");
    mimePropertyListDefault.put("man","application/x-troff-man");
    mimePropertyListDefault.put("me","application/x-troff-me");
    mimePropertyListDefault.put("mime","message/rfc822");
    mimePropertyListDefault.put("mov","video/quicktime");
    mimePropertyListDefault.put("movie","video/x-sgi-movie");
    mimePropertyListDefault.put("mpe","video/mpeg");
    mimePropertyListDefault.put("mpeg","video/mpeg");
    mimePropertyListDefault.put("mpg","video/mpeg");
    mimePropertyListDefault.put("ms","application/x-troff-ms");
    mimePropertyListDefault.put("mv","video/x-sgi-movie");
    mimePropertyListDefault.put("nc","application/x-netcdf");
    mimePropertyListDefault.put("o","application/octet-stream");
    mimePropertyListDefault.put("oda","application/oda");
    mimePropertyListDefault.put("pbm","image/x-portable-bitmap");
    mimePropertyListDefault.put("pdf","application/pdf");
    mimePropertyListDefault.put("pgm","image/x-portable-graymap");
    mimePropertyListDefault.put("pl","text/plain");
    mimePropertyListDefault.put("pnm","image/x-portable-anymap");
    mimePropertyListDefault.put("ppm","image/x-portable-pixmap");
    mimePropertyListDefault.put("ppt","application/ppt");
    mimePropertyListDefault.put("ps","application/postscript");
    mimePropertyListDefault.put("qt","video/quicktime");
    mimePropertyListDefault.put("ras","image/x-cmu-rast");
    mimePropertyListDefault.put("rgb","image/x-rgb");
    mimePropertyListDefault.put("roff","application/x-troff");
    mimePropertyListDefault.put("rtf","application/rtf");
    mimePropertyListDefault.put("rtx","application/rtf");
    mimePropertyListDefault.put("saveme","application/octet-stream");
    mimePropertyListDefault.put("sh","application/x-shar");
    mimePropertyListDefault.put("shar","application/x-shar");
    mimePropertyListDefault.put("snd","audio/basic");
    mimePropertyListDefault.put("src","application/x-wais-source");
    mimePropertyListDefault.put("sv4cpio","application/x-sv4cpio");
    mimePropertyListDefault.put("sv4crc","application/x-sv4crc");
    mimePropertyListDefault.put("t","application/x-troff");
    mimePropertyListDefault.put("tar","application/x-tar");
    mimePropertyListDefault.put("tex","application/x-tex");
    mimePropertyListDefault.put("texi","application/x-texinfo");
    mimePropertyListDefault.put("texinfo","application/x-texinfo");
    mimePropertyListDefault.put("text","text/plain");
    mimePropertyListDefault.put("tif","image/tiff");
    mimePropertyListDefault.put("tiff","image/tiff");
    mimePropertyListDefault.put("tr","application/x-troff");
    mimePropertyListDefault.put("tsv","text/tab-separated-values");
    mimePropertyListDefault.put("txt","text/plain");
    mimePropertyListDefault.put("ustar","application/x-ustar");
    mimePropertyListDefault.put("uu","application/octet-stream");
    mimePropertyListDefault.put("wav","audio/x-wav");
    mimePropertyListDefault.put("wsrc","application/x-wais-source");
    mimePropertyListDefault.put("xbm","image/x-xbitmap");
    mimePropertyListDefault.put("xpm","image/x-xpixmap");
    mimePropertyListDefault.put("xwd","image/x-xwindowdump");
    mimePropertyListDefault.put("z","application/octet-stream");
    mimePropertyListDefault.put("zip","application/zip");
    
    // Built on top of the defaults, so a loaded mime.properties overrides only the keys it lists
    // and the rest fall through to this table.
    mimePropertyList = new Properties(mimePropertyListDefault);
  }

    /**
     *
     * Read the mime.properties file from the sandbox directory
     *
     */

  public static void init() {
    String mimeFileName = "mime.properties";
      
      try {

          // Every failure, including a missing file or a null sandbox service, is ignored and the
          // defaults are kept. The stream is not closed, and another call loads again on top of
          // the earlier values.
          File txtFile = sandBoxServices.getFile(mimeFileName);
          FileInputStream txtFileInputStream = sandBoxServices.newFileInputStream(txtFile);
          mimePropertyList.load(txtFileInputStream);
      }
      /**
       *
       * ignore the exception as it means that we did not find the mime.properties
       *
       */

      catch(Exception e) {
      }
  }

    /**
     *
     * Get the name of a Url.
     * This simply gets the string starting at the last '/'.
     *
     * @param path String the Url
     * @return String the name
     *
     */


  public static String getName(String path) {

    String mimeName = path;

    int i = path.lastIndexOf("/");

    // The returned name keeps its leading '/'. A path ending in '/' or with no '/' is returned
    // whole.
    if ((i >= 0 ) && (i < (path.length() - 1))) {
      mimeName = path.substring(i);
    }
    return mimeName;
  }

    /**
     *
     * Get the extension of a Url.
     * This simply gets the string that follows the last '.'.
     *
     * @param path String the Url
     * @return String the extension
     *
     */

  public static String getExtension(String path) {
    String name = getName(path);
    
    String extName = "";

    int i = name.lastIndexOf(".");

    // Only the part after the last '/' is searched, e.g. "/v1.2/readme" gives "" and "a.tar.gz"
    // gives "gz". A dot at the end also gives "".
    if ((i >= 0 ) && (i < (name.length() - 1))) {
      extName = name.substring(i+1);
    }
    return extName;
  }

    /**
     *
     * Get the String Representation of an MimeType associated to a Url
     *
     * The searched extension will be converted to lowercase.
     * if not found then the property 'text/plain' is returned
     *
     * @param pathName String the Url
     * @return String the mime type
     *
     */




  public static String getMimeType(String pathName) {

      String p = pathName.toLowerCase();
      // An empty or unknown extension falls back to text/plain, e.g. "README" gives text/plain.
      return  mimePropertyList.getProperty(getExtension(p),defaultMimeType);
  }

    /**
     *
     * For test purpose only
     *
     * args is going to be a list of Urls. This function dumps the following information for each Url
     * - Name
     * - Extension
     * - Mime
     *
     */


  public static void main(String[] args) {


    init();

    for (int i = 0; i < args.length ; i++) {


      System.out.print((new StringBuffer().append(getName(args[i]))).append(":").toString());
      System.out.print((new StringBuffer().append(getExtension(args[i]))).append(":").toString());
      System.out.println((new StringBuffer().append(getMimeType(args[i]))).toString());
    }
  }
}
