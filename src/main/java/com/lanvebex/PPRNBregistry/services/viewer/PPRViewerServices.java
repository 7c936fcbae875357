/*
 * Decides whether a document extension is shown natively by matching it against the 2D and 3D
 * lists in the session environment. isViewerFormatNative combines the two checks, and its
 * PortalUID form reads the extension from the object.
 */
package com.lanvebex.PPRNBregistry.services.viewer;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

import java.util.StringTokenizer;

/**
 * Tells which document formats the viewers of the portal show as they are: the extensions of the
 * 2D viewer and of the 3D viewer, listed in the session environment as "PPRViewer.2DExtensions"
 * and "PPRViewer.3DExtensions" (separated by ','; compared without case). Other formats are
 * converted before they are shown.
 */
public class PPRViewerServices
{
   public static final String EXTENSIONS_2D = "PPRViewer.2DExtensions";
   public static final String EXTENSIONS_3D = "PPRViewer.3DExtensions";

   public static boolean is2DExtension(CATSession iSession, String iExtension)
   {
      return isListed(iSession, EXTENSIONS_2D, iExtension);
   }

   public static boolean is3DExtension(CATSession iSession, String iExtension)
   {
      return isListed(iSession, EXTENSIONS_3D, iExtension);
   }

   /**
    * @return true when a viewer shows the format (extension) as it is
    */
   public static boolean isViewerFormatNative(CATSession iSession, String iExtension)
   {
      return is2DExtension(iSession, iExtension) || is3DExtension(iSession, iExtension);
   }

   /**
    * As isViewerFormatNative(CATSession, String) for the extension of the object.
    */
   public static boolean isViewerFormatNative(CATSession iSession, PortalUID iUID)
   {
      return iUID != null && isViewerFormatNative(iSession, iUID.getExtension());
   }

   private static boolean isListed(CATSession iSession, String iList, String iExtension)
   {
      // No session, environment or extension means the format is not native.
      if (iSession == null || iSession.getEnv() == null || iExtension == null)
         return false;
      String ext = iExtension.trim();
      // A leading dot is removed on both sides, so ".PNG" matches the list entry "png" and "PNG"
      // matches ".png".
      if (ext.startsWith("."))
         ext = ext.substring(1);
      String list = iSession.getEnv().getValue(iList, null);
      if (list == null)
         return false;
      StringTokenizer st = new StringTokenizer(list, ",");
      while (st.hasMoreTokens())
      {
         // Entries are trimmed so that spaces after the commas do not matter.
         String entry = st.nextToken().trim();
         if (entry.startsWith("."))
            entry = entry.substring(1);
         if (entry.equalsIgnoreCase(ext))
            return true;
      }
      return false;
   }
}
