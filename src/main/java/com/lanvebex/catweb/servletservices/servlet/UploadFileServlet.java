/*
 * Uploads a local file named by the request to a server-side location, then redirects the client
 * to a URL that carries the resulting path as a parameter. The perform method reads the redirect
 * URL, either directly or from the shared object store, and decodes the source and target paths.
 * Sources whose path starts with "CATDLN:" are first downloaded to a local temp copy through the
 * same uploader. The target is kept under the configured temp directory, the upload runs, and
 * temporary or requested source files are removed. Finally the query string is re-encoded and the
 * target path is appended under the name given by AttrToValuate.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.Hashtable;

public class UploadFileServlet extends RequestHelpers implements com.lanvebex.catweb.casta.RequestPerform
{



    /**
     * Single trace channel shared by all instances; every step of perform logs through it.
     */
    private static Trace trace = null;

        static
    {
            trace = Trace.getInstance("Casta.Browser");
    }

  /**
   * Uploads the local source file and redirects to the given URL,
   * with the uploaded file location appended as the AttrToValuate parameter.
   * @param request
   * @returns
   */

    public ResultObject perform(RequestObject request)
    {

        trace.println("\n\n\n\n\n");
        trace.println("----------------------------------------------------------------------");
        trace.println(" UploadFileServlet Perform");
        trace.println("----------------------------------------------------------------------");
        Hashtable  parameters       = request.getParametersAsHashtable();
        trace.println("\n\n PARAMETERS = "+parameters);
        trace.println("----------------------------------------------------------------------");
        trace.println("\n\n");

        String encodedURL = null;
        // "redirect" wins over "redirectKey"; the key form looks the already-encoded URL up in the
        // shared data object store instead of carrying it in the request.
        if ( parameters.containsKey("redirect") )
        {
                encodedURL = (String)parameters.get("redirect");
                trace.println("redirect key found");
                trace.println("Encoded URL = "+encodedURL);
        }
        else
        if ( parameters.containsKey("redirectKey") )
        {
                String storeKey = (String)parameters.get("redirectKey");
                trace.println("redirectKey key found");
                trace.println("redirectStoreKey = "+storeKey);
                encodedURL = (String)dataObjectStore.get(storeKey);
                trace.println("Encoded URL = "+encodedURL);
        }

        trace.println("UploadFileServlet : redirect "+encodedURL);

        String redirectURL = URLDecoder.decode(encodedURL);
        trace.println("UploadFileServlet : redirect Decoded "+redirectURL);

        /* get the file to move */
        String sourceFile = (String)parameters.get("_localSource");
        trace.println("source File To Upload:"+sourceFile);
        sourceFile = URLDecoder.decode(sourceFile);
        trace.println("source decoded:"+sourceFile);
        sourceFile.trim();

        /* get the destinatin url */
        String destination = (String)parameters.get("_remoteTarget");
        trace.println(" destination :"+destination);
        if (destination != null)
                destination = URLDecoder.decode(destination);

        // Only the exact string "true" enables deleting the source after upload; any other value
        // or absence keeps it.
        String removeSourceFile_str = (String)parameters.get("_removeFile");
        boolean removeSourceFile=false;
        if (removeSourceFile_str != null)
        {
                trace.println(" remove file :"+removeSourceFile_str);
                removeSourceFile = removeSourceFile_str.equals("true");
        }
        /* default param in order to move the file */
        dataUpDownloader dm = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
                Document[] targetDocs = null;
                String[]   targetFiles = new String[1];
        boolean specialCase_DassaultSystemes = false;
        String tmpFileName = (String)parameters.get("_remoteFile");
                // When a remote file name is given and the source has the "CATDLN:" prefix, the
                // document is first downloaded to a local temp file, which then becomes the
                // source. Example: _remoteFile "part.model" at millis 12345 gives
                // tempPath+"12345.model"; a name without a dot gives the ".tmp" extension.
                if ((tmpFileName != null)&&(tmpFileName.length()>0)&&(sourceFile.startsWith("CATDLN:")))
                {
                        specialCase_DassaultSystemes = true;
                        BrowserServices browserServices = BrowserServices.getBrowserServices();
                        long currentTime = System.currentTimeMillis();
                        //Rajout de la gestion de l'extension du fichier source
                        String extension=".tmp";
                        int posExt = tmpFileName.lastIndexOf(".");
                        if(posExt != -1)
                                extension=tmpFileName.substring(posExt);
                        String localTarget =browserServices.getTempPath()+currentTime+extension;
                        trace.println("localTarget = "+localTarget);

                        Document[] targetDocs_special   = new Document[1];
                        targetDocs_special[0] = new FileDocumentV4(sourceFile);

                        String[] targetFiles_special = new String[1];
                        targetFiles_special[0]=localTarget;

                        String[] cookies = new String[1];
                        cookies[0] = targetFiles_special[0];
                        dm.download(targetDocs_special,cookies,targetFiles_special);

                        // From here on the downloaded local copy is what gets uploaded and, later,
                        // removed.
                        sourceFile=targetFiles_special[0];

                        //continue the process
                }
        DataSettingManager dsmg = (DataSettingManager) DataGlobalDirectoryServer.get( "DataSettingManager" );
        String property_data_tmp_dir = dsmg.get("EnoviaVPM.TEMP_DIR");

                // A missing or empty temp-directory setting falls back to "/tmp/", and every
                // relative target is built by plain string concatenation onto it.
                if (property_data_tmp_dir==null || property_data_tmp_dir.length()==0)
                        property_data_tmp_dir = "/tmp/";

                targetFiles[0]       = sourceFile;

                targetDocs   = new Document[1];

                int idx = targetFiles[0].lastIndexOf(".");

                String targetFile ="";
        // With an empty source no target document is built, so targetFile stays "". Otherwise the
        // default name is the temp dir plus current millis plus the source extension: source
        // "C:/in/a.txt" at millis 12345 gives "/tmp/12345.txt". An explicit destination replaces
        // this, absolute if it starts with "/", else relative to the temp dir.
        if (sourceFile.length()>0)
        {
            targetFile = property_data_tmp_dir+String.valueOf(System.currentTimeMillis());
            if (destination !=null)
                    {
                targetFile=destination.startsWith("/") ? destination : property_data_tmp_dir+destination;
                    }
                    else
                    if(idx != -1)
                    {
                            //Garder l'extension du fichier source et la mettre sur
                            //la destination
                            String extension=targetFiles[0].substring(idx+1,targetFiles[0].length());
                            targetFile+="."+extension;
                    }
            targetDocs[0] = new FileDocumentV4(targetFile);
        }

        String[] uploadCookies = new String[1];
        // The upload cookie carries the local source path for the single file being uploaded.
        uploadCookies[0] = targetFiles[0];

        try
        {
                // A given destination must normalize to a path inside the temp dir. Example:
                // "a/b.txt" becomes "/tmp/a/b.txt" and passes, while "../x" normalizes to "/x" and
                // is rejected before any upload.
                if (destination != null && !Paths.get(targetFile).normalize().startsWith(Paths.get(property_data_tmp_dir).normalize()))
                        throw new SecurityException(destination+" is outside "+property_data_tmp_dir);
                dm.upload(targetFiles,targetDocs,uploadCookies);
        }
        catch(Throwable e)
        {
                trace.printStackTrace(e);
                // Any failure, including the rejection above, blanks targetFile, so the redirect
                // still happens but carries an empty location.
                targetFile="";
        }

        // really remove temporary file created during special processing
                if (specialCase_DassaultSystemes)
                        removeTempFiles (targetFiles[0]);

         if (removeSourceFile)
         try
         {
            // The && short-circuits, so delete is attempted only when the canonical source path
            // lies under the browser temp path; a file elsewhere is reported as a failed removal.
            boolean isSucceded = new File(sourceFile).getCanonicalFile().toPath().startsWith(new File(BrowserServices.getBrowserServices().getTempPath()).getCanonicalPath()) && new File(sourceFile).delete();
            if (isSucceded)
                trace.println("remove file Ok");
            else
                trace.println(sourceFile+" >> remove file Ko !!!");
         }
         catch (Exception e)
         {
                trace.println(e.getMessage());
         }

        // Each query value is URL-encoded again while names and separators are kept. The loop
        // leaves oldIndex on the '&', so later attributes keep their leading '&' inside attrName.
        // Example: "page?a=x/y&b=2" becomes "page?a=x%2Fy&b=2&". An attribute without '=' has an
        // empty name and is encoded whole.
        int idx_param = redirectURL.indexOf("?");
        StringBuffer newString = null;
        if (idx_param != -1)
        {
                String argument = redirectURL.substring(idx_param+1,redirectURL.length());

                //The slash / in the url must be convert
                String currentAttr = "";
                int oldIndex = 0;
                int index = argument.indexOf("&",oldIndex);

                while (index != -1)
                {

                String attr = argument.substring(oldIndex,index);
                int equalAttr = attr.indexOf("=",0);
                String attrName = attr.substring(0,equalAttr+1);
                String attrValue = attr.substring(equalAttr+1,attr.length());
                currentAttr += attrName;
                currentAttr += URLEncoder.encode(attrValue);

                oldIndex = index;
                index = argument.indexOf("&",oldIndex+1);
                }

                //pour le dernier parmeter
                String attr = argument.substring(oldIndex,argument.length());
                int equalAttr = attr.indexOf("=",0);
                String attrName = attr.substring(0,equalAttr+1);
                String attrValue = attr.substring(equalAttr+1,attr.length());
                currentAttr += attrName;
                currentAttr += URLEncoder.encode(attrValue);

                newString = new StringBuffer(redirectURL.substring(0,idx_param+1)+currentAttr+"&");

        }
        else
        {
                // Without a query string the location parameter becomes the first one.
                newString = new StringBuffer(redirectURL+"?");
        }

                // A missing AttrToValuate is appended by StringBuffer as the text "null".
                String nameRemoteLocation=(String)parameters.get("AttrToValuate");

                StringBuffer urlbuf = new StringBuffer();
                urlbuf.append(newString);
                urlbuf.append(nameRemoteLocation);
                urlbuf.append("=");
                urlbuf.append(URLEncoder.encode(targetFile));

                String url = urlbuf.toString();
                trace.println(" UploadFileServlet : redirect "+url);

                // The redirect response is built by the inherited helper from the assembled URL.
                return redirectTo(request,url);
    }



    /**
     * Deletes one temporary file through the browser services. Null or empty names are ignored,
     * and failures are only logged, with stack traces printed just when tracing is active.
     */
    private void removeTempFiles( String fileName)
    {
        if(fileName!=null && fileName.length()>0) {
            try{
                BrowserServices browserServices = BrowserServices.getBrowserServices();

                String realFilePathName = fileName;

                try{
                    trace.println("\t removing "+realFilePathName+" ...");
                    browserServices.getFile(realFilePathName).delete();
                    trace.println(realFilePathName+" successfully removed.");
                } catch (SecurityException e) {
                    trace.println(" SecurityException while trying to remove : "+realFilePathName);
                    if (trace.getActive()) {
                            e.printStackTrace();
                    }
                }
            } catch(Exception e) {
                trace.println("Exception while trying to remove temporary files ...");
                if (trace.getActive()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
