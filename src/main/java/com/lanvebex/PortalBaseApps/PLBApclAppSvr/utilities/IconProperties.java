package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.system.protocol.SandBoxServicesIF;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 *
 * Simple helper class used to get the Icon associated to a Url
 *
 * the icon.properties will be found from the sandbox directory
 * if it can not be found then the default values will be used
 *
 * @see com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.MimeProperties
 */

public class IconProperties {

    /**
     *
     * Keep the SandBoxService to be able to look
     * for icon.properties
     *
     */

    static SandBoxServicesIF sandBoxServices = ServicesManager.getSandBoxServices();


    /**
     *
     * The default icon
     */

    private static String defaultIconString = "unknown.gif";

    /**
     *
     * The default icon list
     */

    private static Properties iconPropertyListDefault = new Properties();

    /**
     *
     * The current icon List
     */

    private static Properties iconPropertyList;

    /**
     *
     * Put in place the default icon list
     */

  static {
      iconPropertyListDefault.put("txt","text.gif");
      iconPropertyListDefault.put("jpg","picture.gif");
      iconPropertyListDefault.put("jpeg","picture.gif");
      iconPropertyListDefault.put("gif","picture.gif");
      iconPropertyListDefault.put("htm","web.gif");
      iconPropertyListDefault.put("html","web.gif");
      iconPropertyListDefault.put("qt","movie.gif");
      iconPropertyListDefault.put("mov","movie.gif");
      iconPropertyListDefault.put("mpg","movie.gif");
      iconPropertyListDefault.put("mpeg","movie.gif");
      iconPropertyListDefault.put("au","sound.gif");
      iconPropertyListDefault.put("snd","sound.gif");
      iconPropertyListDefault.put("wav","sound.gif");
      iconPropertyListDefault.put("ps","document.gif");
      iconPropertyListDefault.put("pdf","document.gif");
      iconPropertyListDefault.put("ppt","document.gif");
      iconPropertyListDefault.put("class","duke.gif");
      iconPropertyListDefault.put("exe","gear.gif");

    // The loaded list is backed by the defaults. Entries from the file override a key or add new
    // ones, and getProperty falls back to the defaults for the rest.
    iconPropertyList = new Properties(iconPropertyListDefault);
  }


    /**
     *
     * Read the icon.properties file on the sandbox directory
     *
     */

    public static void init() {

      String iconFileName = "icon.properties";

      try {

        // Any failure, including a null sandbox service, is swallowed and the defaults are kept.
        // The stream is never closed. Calling init again adds to or overwrites the earlier load.
        File txtFile = sandBoxServices.getFile(iconFileName);
        FileInputStream txtFileInputStream = sandBoxServices.newFileInputStream(txtFile);
        iconPropertyList.load(txtFileInputStream);

      }
      /**
       *
       * ignore all exception. if icon.properties is not found then keep
       * with the default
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

      String iconName = path;

      int i = path.lastIndexOf("/");

      // The result keeps the leading '/'; for example "/a/b.gif" gives "/b.gif". A trailing '/' or
      // no '/' returns the whole path.
      if ((i >= 0 ) && (i < (path.length() - 1))) {
        iconName = path.substring(i);
		}
      return iconName;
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
      // No dot, or a dot at the end, gives "". For example "a.tar.gz" gives "gz", and
      // "/dir.x/file" gives "" because only the part after the last '/' is searched.
      if ((i >= 0 ) && (i < (name.length() - 1))) {
        extName = name.substring(i+1);
		}
      return extName;
    }

    /**
     *
     * Get the String Representation of an Icon associated to a Url
     *
     * The searched extension will be converted to lowercase. 
     *
     * @param pathName String the Url
     * @return String the icon file name
     *
     */

    public static String getIcon(String pathName) {

        // Lowercasing the whole path makes "A.GIF" match the lowercase "gif" key. Keys loaded from
        // the file must be lowercase to ever match.
        String p = pathName.toLowerCase();
        return iconPropertyList.getProperty(getExtension(p),defaultIconString);
    }


    /**
     *
     * For test purpose only
     *
     * args is going to be a list of Urls. This function dumps the following information for each Url
     * - Name
     * - Extension
     * - Icon
     *
     */

  public static void main(String[] args) {


    init();

    for (int i = 0; i < args.length ; i++) {


      System.out.print((new StringBuffer().append(getName(args[i]))).append(":").toString());
      System.out.print((new StringBuffer().append(getExtension(args[i]))).append(":").toString());
      System.out.println((new StringBuffer().append(getIcon(args[i]))).toString());
    }
  }
}
