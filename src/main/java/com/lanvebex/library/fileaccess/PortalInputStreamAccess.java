/*
 * Resolves a uid string to an input stream, preferring a file under the cache's persistant folder
 * and otherwise falling back to a named resource from ResourceServices. An IOException from either
 * path is rethrown as a BOIOException that carries only the message.
 */
package com.lanvebex.library.fileaccess;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.corefoundation.BODataInterfaces.BOIOException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOInputStreamRenderer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PortalInputStreamAccess implements BOInputStreamRenderer {

  public InputStream getInputStream(BOuid uid) throws BOIOException{
    return getFile (uid.getAsString());
  }

  private InputStream getFile(String goal) throws  BOIOException {
    File f = null;

    try {
      BrowserServices bServices;
      bServices = BrowserServices.get();
      // When no DataCaching entry is registered, f stays null and the lookup goes straight to
      // resources.
      dataCaching cacheManager = (dataCaching)DataGlobalDirectoryServer.get("DataCaching");
      if (cacheManager!=null) {
        cacheManager.createCacheEntry ("persistant", "");
        String fileRoot = cacheManager.getRootCacheDirectory()+System.getProperty("file.separator");
        fileRoot = fileRoot+"persistant"+System.getProperty("file.separator");
        f = bServices.getFile(fileRoot+goal);
        // Canonical paths are compared, so a goal such as ../other that lands outside the
        // persistant folder is dropped and served from resources instead.
        if ((f != null) && !isInsideFolder(new File(fileRoot), f)) {
          f = null;
        }
      }

      if ((f!= null)&&(f.exists())) {
        return bServices.newFileInputStream(f);
      }
      else {
        ResourceServices resourceServer  = ResourceServices.getInstance();
        return resourceServer.getResourceAsBufferedStream(goal);
      }
    }
    catch( IOException ioException )
    {
      throw new BOIOException( ioException.getMessage() );
    }
  }

  private static boolean isInsideFolder(File folder, File file) throws IOException {
    String folderPath = folder.getCanonicalPath();
    // The trailing separator keeps a sibling folder such as persistant2 from passing the prefix
    // test against persistant.
    if (!folderPath.endsWith(File.separator)) {
      folderPath = folderPath + File.separator;
    }
    return file.getCanonicalPath().startsWith(folderPath);
  }
}
