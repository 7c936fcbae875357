package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5SheetDocument;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Local2DModel;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * Task running on a separate thread. Downloads a CGM Sheet from
 * a streamer.
 */
public class CatiaV5SheetDownloaderThread extends CatiaV5DownloaderThread
{

    /** The sheet document to be downloaded. */
    private CatiaV5SheetDocument sheetDocument = null;

    /** The local model, used for client-server communications. */
    private CatiaV5Local2DModel  local2DModel  = null;

    /**
     * The localized error text is loaded once, by the first instance, and shared by all later
     * downloads.
     */
    private static boolean       initStaticStrings        = true;
    private static String        downloadErrorMessage     = null;
    private static Trace         trace                   = Trace.getInstance("2D Viewer"); //$NON-NLS-1$
    private StringBuffer         stats                   = null;

    /**
     * Constructor for a download task.
     *
     * @param local2DModel
     *            the Local2DModel associated with the streamer object.
     * @param sheetDocument
     *            the sheet document to be downloaded.
     * @param source
     *            the source of the stream
     * @param destination
     *            the destination of the stream
     */
    public CatiaV5SheetDownloaderThread (CatiaV5Local2DModel local2DModel,
				      CatiaV5SheetDocument sheetDocument,
				      String source,
				      String destination)
    {
	super (local2DModel);
	this.local2DModel  = local2DModel;
	this.sheetDocument = sheetDocument;

	setDestination (destination);
	setSource (source);

	if (initStaticStrings) { // Initialize strings.
	    downloadErrorMessage =
		ToolsLanguage.getMessagesString("DownloadErrorMessage"); //$NON-NLS-1$
	    initStaticStrings = false;
	}
	stats = new StringBuffer();
    }

   

    /**
     * Downloads the sheet object from the streamer.
     *
     * @return true if operation was successful, otherwise false.
     */

    protected boolean processDownload()          {
		boolean result=false;

		try
		{
		    // Statistics are only gathered when the 2D Viewer trace is active, so timing costs
		    // nothing otherwise.
		    if (trace.getActive())
		    {
			stats.append("Statistics for sheet : "); //$NON-NLS-1$
			stats.append(sheetDocument.getPathName());
			stats.append("\n"); //$NON-NLS-1$
			stats.append("Connection time : "); //$NON-NLS-1$
		    }
		    
		    trace.println("processDownload");          //$NON-NLS-1$
		    long start = System.currentTimeMillis();

		    if (checkConnection ())
		    {
				if (trace.getActive())
				    stats.append((System.currentTimeMillis() -  start) / 1000.0f + "s\n"); //$NON-NLS-1$
		
				trace.println("processDownload loadsourceonserver...");          //$NON-NLS-1$
				
				if (trace.getActive())
					start = System.currentTimeMillis();
		
				// The parent drawing is opened on the server before streaming; if it cannot be
				// opened the result stays false without an error message.
				if (local2DModel.openDocument((CatiaV5DrawingDocument)sheetDocument.getParentDocument()))
				{
				    trace.println("process download stream");          //$NON-NLS-1$
				    result = stream();
				} 

				if (trace.getActive()){
					stats.append("\nCGM streaming time : "); //$NON-NLS-1$
					stats.append((System.currentTimeMillis() -  start) / 1000.0f + "s\n"); //$NON-NLS-1$
				}
		    }
		    if (trace.getActive()){
				CommonSupport.sendNonAckMessage(0, stats.toString());
			}
		    return (result);
		}
		catch (SystemException e){
			// On a CORBA failure the sheet's node is hidden and marked remote instead of reporting
			// an error; the method then returns false.
			DocumentNode root = model.getCATletModel().getDocumentManager().getRootNode();
			if (null != root)
			{
				DocumentNode m = root.findDocumentEx(sheetDocument);
				if (null != m)
				{
					m.hide();
					m.setRemote();
				}
			}
		}
		return false;
    }

    public void endDownload()
    {
	super.endDownload();
	// The parent drawing opened in processDownload is closed here, and cleanup afterwards makes
	// the task unusable for a second run.
	local2DModel.closeDocument((CatiaV5DrawingDocument)sheetDocument.getParentDocument());
	cleanup();
    }

    private void cleanup()
    {
	local2DModel = null;
	sheetDocument = null;
	stats = null;
    }

    /**
     * Streams the CGM data from sheet object.
     *
     * @return true if operation was successful, otherwise false.
     */
    protected boolean stream ()
    {
	CATStreamerNlsIDL streamObject = null;
	long start = System.currentTimeMillis();
	try
	    {

		streamObject = local2DModel.getStreamer(sheetDocument);
		DocumentNode root = model.getCATletModel().getDocumentManager().getRootNode();
		// The streamer's file name becomes the sheet node's cache path; this throws if the sheet
		// has no node under the root.
		root.findDocumentEx(sheetDocument).setCache(CorbaServices.convertCorbaStringToString(streamObject.getFileName()));		
		// We set the same cache path to the parent document for the master sheet
		CatiaV5DrawingDocument defaultSheet = (CatiaV5DrawingDocument)sheetDocument.getParentDocument();
		// Only the master sheet also sets the drawing's own cache path, so opening the drawing
		// reuses that sheet's stream.
		if (sheetDocument.getSheetIndex() == defaultSheet.getMasterSheetIndex())
			root.findDocumentEx(sheetDocument.getParentDocument()).setCache(CorbaServices.convertCorbaStringToString(streamObject.getFileName()));
		
	    }
	catch (Exception e)
	    {
		e.printStackTrace();
		Object[] params = {sourceName, serverName};
		outputStream.error(MessageFormat.format(downloadErrorMessage, params));
		return false;
	    }

	if (trace.getActive()){
		stats.append("Time to get the streamer : "); //$NON-NLS-1$
		stats.append((System.currentTimeMillis() - start) / 1000.0f + "s\n"); //$NON-NLS-1$
	}
	
	start = System.currentTimeMillis();
	try
	    {
		long        totalLength = streamObject.getTotalLength();
		long        nbOfPackets = streamObject.getNumberOfPackets();
		long sizeOfPackets		= streamObject.getSizeOfPackets();

		setInterruptionEnabled(true);

		// The progress total is one byte above the real length, so progress cannot reach
		// completion from the packet bytes alone.
		outputStream.setTotalAmountOfBytesAndReset(totalLength + 1);

		for (int i = 0; i < nbOfPackets; i++)
		{
			byte[] data = null;
			// Fetching and writing each packet share the application lock, so server calls do not
			// interleave with other users of that lock.
			synchronized (CatiaV5Local2DModel.applicationLock)
			{
				data = streamObject.getNextPacket();
				try
				{
					outputStream.write(data, 0, data.length);
				}
				catch (IOException ioe1)
				{
					ioe1.printStackTrace();
					// A write failure aborts without the error message that other failures send.
					return false;
				}
			}
			
		}
	    }
	catch (Exception  e)
	    {
		e.printStackTrace();
		Object[] params = {sourceName, serverName};
		outputStream.error(MessageFormat.format(downloadErrorMessage, params));
		return false;
	    }

	if (trace.getActive()){
		stats.append("Time for the real stream : "); //$NON-NLS-1$
		stats.append((System.currentTimeMillis() - start) / 1000.0f + "s\n"); //$NON-NLS-1$
	}
	
	return true;
    }
}
