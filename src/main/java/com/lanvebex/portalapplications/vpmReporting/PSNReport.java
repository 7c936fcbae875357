/*
 * Runs a server-side report for a selected part list and returns its text. perform checks the
 * selection, builds the command parameters and calls generateReport, which executes the server
 * command through the portal access model and downloads the produced file to a local temporary
 * path. perform then reads that local file into a string for the result. The two methods share
 * state through fields: generateReport fills error and localFile and may replace serverFile, so
 * perform reads localFile only after generateReport returns 0. Any failure along the way yields a
 * null result, with the reason traced.
 */
package com.lanvebex.portalapplications.vpmReporting;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

/**
 * PSNReport
 * Performs the PSN Report 
 */
public class PSNReport
implements RequestPerform
{
    private static Trace vpmTrace = Trace.getInstance("Reporting");

    /**
     * Failure reason written by generateReport before each return of 1; perform only traces it.
     */
    private String error = null;

    /**
     * True when the caller supplied its own file path; generateReport then leaves the server
     * document unmarked as temporary.
     */
    private boolean fileParam = false;

    /**
     * Server-side path of the report output: the caller's file parameter or a timestamped /tmp
     * path, later replaced by the path the command returns in _Report_Res.
     */
    private String serverFile = null;

    /**
     * Client-side temporary path chosen by generateReport and read by perform.
     */
    private String localFile = null;

    /**
     * Constructor.
     */
    public PSNReport()
    {
    }

    /**
     * perform Method  
     * @param the input object (RequestObject)
     * @return the output object (ResultObject)
     */
    public ResultObject perform(RequestObject param)
    {
        // Only the first selected leaf is examined; the selection must hold at least one element
        // or the indexing fails.
        PELeaf[] inputs = param.getSelection();

        // Selections coming from any other data source are not handled and give a null result.
        if (!inputs[0].getFrom().getName().equals("Classic VPM1"))
        {
            return null;
        }

        PELeaf inputPL = null;
        PELeaf inputInst = null;

        // The first leaf must be a PART_LIST; its father is also captured when it is a
        // CONFIG_HANDLER, with each link checked for null before getName is called.
        if(inputs[0].getType().getName().equals("PART_LIST"))
        {
            inputPL = inputs[0];
            if(inputs[0].getFather() != null)
            {
                if(inputs[0].getFather().getType() != null)
                {
                    if(inputs[0].getFather().getType().getName().equals("CONFIG_HANDLER"))
                    {
                        inputInst = inputs[0].getFather();
                    }
                }
            }
        }

        // Any other leaf type leaves inputPL null and ends with a null result.
        if((inputPL == null))
        {
            return null;
        }

        Hashtable params = param.getParametersAsHashtable();

        String level = (String)params.get("level");
        // A missing or empty level falls back to "1024".
        if(level == null || level.length() == 0)
            level = "1024";

        String savemode = (String)params.get("savemode");
        String format = (String)params.get("format");

        String file = (String)params.get("file");
        vpmTrace.println("file = "+file);
        // Without a file parameter a unique server path is built from the current time, e.g.
        // millis 12345 gives /tmp/psn_report_server12345; with one, fileParam records that the
        // path is the caller's.
        if(file == null || file.length() == 0)
        {   
            serverFile = "/tmp/psn_report_server"+String.valueOf(System.currentTimeMillis());
        }
        else
        {   
            serverFile = file;
            fileParam = true;
        }
          
        // The underscore-prefixed keys are the command parameters; savemode and format are passed
        // only when given, while uuid, graph id, level and file are always set.
        Hashtable paramTable = new Hashtable();
        
        paramTable.put("_vpmUuid", inputPL.getUuid().toFullString());
        paramTable.put("_graphId", vpmTreeServices.getGraphId(inputPL));
        paramTable.put("_level", level);
        if(savemode != null)
            paramTable.put("_savemode", savemode);
        if(format != null)
            paramTable.put("_format", format);
        paramTable.put("_file", serverFile);

        // A return of 0 also means localFile has been set and downloaded, which the read below
        // depends on.
        if (generateReport(paramTable) != 0)
        {
            vpmTrace.println("error: " + error);
            return null;
        }

        //----Open and read the temporary file--------

        BrowserServices bs;
        try
        {
            bs = BrowserServices.get();
            File handle = bs.getFile(localFile);
            FileInputStream fis = bs.newFileInputStream(handle);
            ByteArrayOutputStream bais =  new ByteArrayOutputStream();
            
            // Copies the downloaded file in 2048-byte chunks until read returns -1 at end of file;
            // the bytes become text through the platform default charset.
            byte[] data = new byte[2048];
            int count;
            while ((count = fis.read(data)) != -1)
                bais.write(data, 0, count);
    
            fis.close();    
            bais.close();
            return new ResultObject(bais.toString());
            
        }    
        catch (Exception err)
        {
            // Any I/O failure is only printed and turns into a null result.
            err.printStackTrace();
            return null;
        }    
    }

    /**
     * Returns 0 when the report was produced and copied to localFile, or 1 with error set. The
     * steps run in order: obtain the model and connect it if needed, look up the command's mask to
     * get its identifier, execute, check the error code, read the result path and download the
     * file.
     */
    private int generateReport(Hashtable param)
    {
        String commandName = "PSNReport";
        PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();

        // Obtain the pam model on which the command will be executed
        PortalAccessModel paModel = (PortalAccessModel)pam.getPortalAccessModel("Classic VPM1", "default");
        if (paModel == null)
        {
            error = "PSNReport: PortalAccessModel == null";
            return(1);
        }

        // An unconnected model is connected to the configured server host and client id; any
        // Throwable from connect counts as failure.
        if (paModel.isConnected())
            vpmTrace.println("generateReport(): paModel isConnected\n");
        else
        {
            vpmTrace.println("generateReport(): paModel is NOT Connected\n");
            try
            {
                paModel.connect(CommonSupport.getServerHost(),
                        CommonSupport.getClientId());
            }
            catch (Throwable readConnectException)
            {
                error = "PSNReport: connect exception: PortalAccessModel cannot be Connected";
                return(1);
            }
        }

        // Obtain the identifier ( returned by Local Data Store of the Data Manager
        // of the command to be executed in order to perform some treatment on the
        // selected object(s)
        try
        {
            PAResult result = paModel.getMaskOfstaticCommand(commandName);
            if (result == null)
            {
                error = commandName + " command mask not found";
                return(1);
            }

            // Obtain the identifier of the command to be invoked
            String maskForExecuteCommand = result.getIdent();
            if (maskForExecuteCommand == null)
            {
                error = commandName + " command identifier not found";
                return(1);
            }

            // The command identifier travels in the same table as the report parameters, so
            // executeCommand receives both together.
            param.put("_commandKey", maskForExecuteCommand);

            // Execute the command with the adequate parameter
            result = paModel.executeCommand(param);
            if (result == null)
            {
                error = " Null result from executed " + commandName + " command";
                return(1);
            }

            // Obtain the result of the command execution
            vpmTrace.println("generateReport: Error " + result.getError());
            vpmTrace.println("generateReport: ShortMessage " + result.getShortMessage());
            vpmTrace.println("generateReport: LongMessage " + result.getLongMessage());
            // A nonzero error code means failure, and its long message becomes the error text.
            if (result.getError() != 0)
            {
                error = result.getLongMessage();
                return(1);
            }

            // Obtain the Mask for the result of the command execution
            PAMaskIF repEbomMask = result.getMask();
            if (repEbomMask == null)
            {
                vpmTrace.println("PAResult.getMask() == null");
                error = "No object obtained from the " + commandName + " command result";
                return(1);
            }

            // Obtain the result of the command execution
            int nb = repEbomMask.getNumberOfAttributes();
            vpmTrace.println(" Att count for result Mask:" + nb);
            PAAttribute myAtt = null;
            // Scans every attribute of the result mask; each _Report_Res default value overwrites
            // serverFile, so the last match wins, and with no match the requested path is kept. An
            // exception on any attribute aborts the whole report.
            for (int i = 0; i < nb; i++)
            {
                try
                {
                    myAtt = repEbomMask.getAttribute(i);
                    vpmTrace.println(" Att name:" + myAtt.getAttributeName());
                    if (myAtt.getAttributeName().equals("_Report_Res"))
                    {
                        serverFile = myAtt.getDefaultValue();
                    }

                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                    error = "Exception while executing " + commandName + " command";
                    return(1);
                }
            }

            //------------ File retrieving using DataUpDownloader---------------------- 
            //Get the file to the client side

            FileDocumentV4[] serverFiles = new FileDocumentV4[1];
            serverFiles[0] = new FileDocumentV4(serverFile);
            // A server file generated under the timestamped name is marked temporary; a
            // caller-chosen file is not.
            if(fileParam == false)
            {
                serverFiles[0].setTemporary(true);
            } 
            String localFiles[] = new String[1];

            BrowserServices bs = BrowserServices.get();
            // The local copy gets its own timestamped name under the browser temp path.
            localFile = bs.getTempPath() + "psn_report_local" +String.valueOf(System.currentTimeMillis());
            vpmTrace.println("localFile = "+localFile);
            localFiles[0] = localFile;  

            dataUpDownloader ddl = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");

            vpmTrace.println("Calling :  ddl.download(docs, localFiles, localFiles);");
            // perform reads localFile right after this returns, so the download has to be complete
            // by this point.
            ddl.download((Document[])serverFiles, localFiles, localFiles);
        }

        catch(Throwable exception)
        {
            // Throwable is caught, so errors as well as exceptions end in a return of 1.
            exception.printStackTrace();
            error = "Exception while executing " + commandName + " command";
            return(1);
        }

        return 0;
    } 
}
