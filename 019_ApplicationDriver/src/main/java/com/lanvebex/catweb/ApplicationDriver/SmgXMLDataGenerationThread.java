/*
 * Runs a command-line batch conversion on a background thread: it writes a batch XML file listing
 * the input files, launches the configured command on it, waits for the process to end, and then
 * deletes the batch file, its log file and the inputs. run calls startSynch(paths), which calls
 * generateSeebFile to build the file from the fixed static fragments plus per-run folder, log
 * path, PMI flag and file list. It then calls startSynch(seebPath) to substitute the file path
 * into the command and execute it. The constructor supplies basicPath, the command template and
 * the input paths, and run consumes them once.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;

public class SmgXMLDataGenerationThread extends Thread{

	private static Trace vpmTrace = Trace.getInstance("SMG-Generate");
	/**
	 * Input files listed in the batch file and deleted once the batch process has finished.
	 */
	private String[] paths = null;
	/**
	 * Command line whose first %1 is replaced by the batch file path; the substituted text
	 * overwrites this field.
	 */
	private String batch = null;
	/**
	 * Directory prefix joined directly to the file names, so it needs its own trailing separator.
	 */
	private String basicPath = null;
	
	public SmgXMLDataGenerationThread( String basicPath, String batch ,String[] paths)
	{
		vpmTrace.println("Constructor SmgXMLDataGenerationThread Object");
		this.batch = batch;
		this.basicPath = basicPath;
		this.paths = paths;		
	}

	public void run(){
		vpmTrace.println("SmgXMLGenerationThread Start");
		startSynch(paths);
	}
	
	private void startSynch(String []paths)
	{
		String[] seeb_seePubpath = generateSeebFile(paths);
		String seebPath = seeb_seePubpath[0];
		String xmlPath = seeb_seePubpath[1];
		
		startSynch(seebPath);
		
		// Cleanup runs after waitFor has returned or the launch has failed; File.delete returns
		// false rather than throwing when a file cannot be removed.
		File seeb = new File(seebPath);
		seeb.delete();
		File seePub = new File(xmlPath);
		seePub.delete();
		for (int j=0;j<paths.length;j++)
		{
			File xml = new File(paths[j]);
			xml.delete();
		}
	}
	
	/**
	 * Returns the batch file path at index 0 and the log file path at index 1, both placed in
	 * basicPath.
	 */
	private String[] generateSeebFile(String []paths)
	{	
		// The current thread's hash code is appended to both file names, so runs whose threads
		// hash differently write separate files.
		int threadID = Thread.currentThread().hashCode();
		
		String seeb = basicPath + "Portal" + threadID + ".seeb";
		String bp = basicPath;
		String sp = bp + "seePub" + threadID + ".xml";
		
		String seebFileContentBegin1_i = SmgXMLDataGenerationThread.seebFileContentBegin1;
		
		String seebFileContentBegin1_i_1 = seebFileContentBegin1_i + "<Batch.SaveFolder Value=\"" + bp + "\"/>";
		// quoteReplacement keeps the replacement literal; isPMI true gives 1 and false gives 0.
		String seebFileContentBegin2_i = SmgXMLDataGenerationThread.seebFileContentBegin2.replaceAll("%PMI_VALUE%",Matcher.quoteReplacement(SeemageDriverDlg.isPMI() ? "1" : "0"));
		String seebFileContentMiddle_i = seebFileContentBegin1_i_1 + seebFileContentBegin2_i;
		String seebFileContentMiddle_i_1 = seebFileContentMiddle_i + "<Batch.LogFilePath Value=\"" + sp + "\"/>";
		// The document is assembled as Begin1, SaveFolder, Begin2, LogFilePath, Begin3, then one
		// File element per path, then End.
		String seebFileContent_i = seebFileContentMiddle_i_1 + seebFileContentBegin3;
		
		for (int i=0; i < paths.length;i++)
		{
			// '&' and '<' in a path are escaped.
			seebFileContent_i = seebFileContent_i + "<File>" + paths[i].replace("&", "&amp;").replace("<", "&lt;") + "</File>";
		}
		String seebFileContent_i_1 = seebFileContent_i + SmgXMLDataGenerationThread.seebFileContentEnd;
		
		// getBytes uses the platform default charset, so any non-ASCII path characters are written
		// in that encoding.
		byte[] seebFileContent = seebFileContent_i_1.getBytes();
		// A failed write is only printed; the paths are returned anyway, and the caller still
		// launches the command and deletes the files.
		try 
		{
			File batchFile = new File(seeb);
			FileOutputStream fOut = new FileOutputStream(batchFile);
			fOut.write(seebFileContent,0,seebFileContent.length);
			fOut.close();
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
		}
	
		String[] seeb_seePub = new String[2];
		seeb_seePub[0] = seeb;
		seeb_seePub[1] = sp;
	
		return seeb_seePub;
	}
	
	private void startSynch(String seebPath)
	{
		vpmTrace.println("Synch command = " + batch);
				
		// Only the first %1 is substituted, and quoting keeps any $ or backslash in the path
		// literal.
		batch = batch.replaceFirst("%1",Matcher.quoteReplacement(seebPath));
		
		// The substituted command is split into an argument array, and each argument is printed to
		// standard output when tracing is active.
		CommandTokenizer tokenizer = new CommandTokenizer(batch);
		String []args = tokenizer.getTokens();
		
		if (vpmTrace.getActive())
			for (int j = 0; j < args.length; j++)
				System.out.println("Cmd ["+ j+ "] = "+ args[j]);

		try
		{
			Process proc = BrowserServices.get().exec(args, null);
			// waitFor blocks this thread until the process ends, which keeps the deletions in
			// startSynch(paths) after the batch run.
			proc.waitFor();

		}
		catch ( Throwable t )
		{
			t.printStackTrace();
		}
	}
	

	
	/**
	 * Opens the batch root and its Properties section; generateSeebFile appends the SaveFolder
	 * element after it.
	 */
	private static String seebFileContentBegin1 = new String("<SeemageBatch Version=\"6.3.0.1379\">" +
					  "<Properties>" +
					  "<IOFilterFeatures Value=\"0\"/>" +
					  "<IOFeaturesFilterPath Value=\"\"/>" +
					  "<Batch.IORefinement Value=\"0.5\"/>" +
					  "<Batch.SaveInSameFolder Value=\"0\"/>" +
					  "<Batch.SaveInXmlOnly Value=\"1\"/>");
	  
	  /**
	   * Property block carrying the %PMI_VALUE% placeholder, which is substituted on each run
	   * before the LogFilePath element is appended.
	   */
	  private static String seebFileContentBegin2 = new String("<Batch.OverwriteChoice Value=\"0\"/>"+
					  "<Batch.IORefinementAdapt Value=\"1\"/>"+
					  "<Batch.Healing Value=\"0\"/>"+
					  "<Batch.IOCheckOriginalFileChange Value=\"0\"/>"+
					  "<Batch.IOMergeFileInOneActor Value=\"0\"/>"+
					  "<Batch.IOMergeFileInOneFile Value=\"1\"/>"+
					  "<Batch.IORecursivity Value=\"0\"/>"+
					  "<Batch.IOImportAsBodies Value=\"1\"/>"+
					  "<Batch.IOImportMassProperties Value=\"0\"/>"+
					  "<Batch.IOImportPoints Value=\"0\"/>"+
					  "<Batch.IOImportPMIs Value=\"%PMI_VALUE%\"/>"+
					  "<Batch.IOImportCurves Value=\"0\"/>"+
					  "<Batch.IOImportFreeFaces Value=\"1\"/>"+
					  "<Batch.IOImportNoShow Value=\"0\"/>"+
					  "<Batch.IOImportNoPick Value=\"1\"/>"+
					  "<Batch.IOImportGraphicData Value=\"0\"/>"+
					  "<Batch.IOImportViews Value=\"1\"/>"+
					  "<Batch.IOReduceAccuracy Value=\"0\"/>"+
					  "<Batch.IOReduceAccuracy.Value Value=\"0.1\"/>"+
					  "<Batch.IOWriteNormals Value=\"1\"/>"+
					  "<Batch.IOWriteSmgGeomsWhenSaveSmgXml Value=\"1\"/>"+
					  "<Batch.IOWriteSmgGeomsInSmgXmlDirectory Value=\"0\"/>"+
					  "<Batch.IOCompressionBits Value=\"16\"/>"+
					  "<Batch.IORefinementType Value=\"0\"/>"+
					  "<Batch.IORelativeRefinementFunction Value=\"0\"/>"+
					  "<Batch.IOSetChordalError Value=\"1\"/>"+
					  "<Batch.IOSetNormalDeviation Value=\"0\"/>"+
					  "<Batch.IOSetEdgeLength Value=\"0\"/>"+
					  "<Batch.IOChordalErrorValue Value=\"0.2\"/>"+
					  "<Batch.IONormalDeviationValue Value=\"20\"/>"+
					  "<Batch.IOEdgeLength Value=\"20\"/>"+
					  "<Batch.IOUseFlatMethod Value=\"4\"/>"+
					  "<Batch.IOU3dQualityOutput Value=\"0\"/>"+
					  "<Batch.IOU3dScaleFactor Value=\"1\"/>"+
					  "<Batch.IOIdentifierType Value=\"1\"/>"+
					  "<Batch.IOImportMetas Value=\"1\"/>"+
					  "<Batch.IONodeFeatureName Value=\"0\"/>"+
					  "<Batch.IONodeInstanceName Value=\"1\"/>"+
					  "<Batch.IOPDFTemplate Value=\"C:\\Program Files\\Dassault Systemes\\3DVIAComposer\\6.3\\Pdf\\TemplateU3D.pdf\"/>"+
					  "<Batch.IOPDFPublishType Value=\"0\"/>"+
					  "<Batch.PerformLogging Value=\"1\"/>"+
					  "<Batch.AppendToLog Value=\"0\"/>");
	
	  /**
	   * Closes Properties, adds the Translate, Update and GenerateImage sections, and opens
	   * ListFiles, which receives the File elements.
	   */
	  private static String seebFileContentBegin3 = new String("<Batch.ShowProgress Value=\"0\"/>"+
					  "<Batch.UseTimeOut Value=\"0\"/>"+
					  "<Batch.TimeOutValue Value=\"90\"/>"+
					  "<Batch.Pid Value=\"-1\"/>"+
					  "<Batch.VerboseMode Value=\"0\"/>"+
					  "<Batch.DocTypeRequest Value=\"0\"/>"+
					  "<Batch.IONbLOD Value=\"1\"/>"+
					  "<Batch.IOCheckTesselation Value=\"0\"/>"+
					  "<Batch.IOProERemoveRevisionNumber Value=\"0\"/>"+
					  "<Batch.IOUseSmgView Value=\"0\"/>"+
					  "<Batch.IOSmgViewFile Value=\"\"/>"+
					  "<Batch.IOProfileHighRes Value=\"Default profil\"/>"+
					  "<Batch.IOProfileVecto Value=\"HLR (high)\"/>"+
					  "<Batch.HasExpirationDate Value=\"0\"/>"+
					  "<Batch.UseCurrentDate Value=\"1\"/>"+
					  "<Batch.StartDate Value=\"1254434400\"/>"+
					  "<Batch.IsRelativeDate Value=\"1\"/>"+
					  "<Batch.RelativeExpirationDays Value=\"15\"/>"+
					  "<IOFeaturesFilter/></Properties>"+
					  "<Translate><Batch.3DOutputFormat Value=\"2\"/>"+
					  "<Batch.OptionPro Value=\"0\"/></Translate>"+
					  "<Update><Batch.UpdateGeometry Value=\"0\"/><Batch.UpdateGeometry.CheckIssuedFrom Value=\"0\"/><Batch.UpdateGeometry.AllOccurences Value=\"0\"/><Batch.UpdateGeometry.ModifyExistingObjects Value=\"1\"/><Batch.UpdateGeometry.AddNewObjects Value=\"0\"/><Batch.UpdateGeometry.DeleteOldObjects Value=\"0\"/><Batch.UpdateGeometry.ComponentName Value=\"\"/></Update>"+
					  "<GenerateImage><Batch.ImageOutputFormat Value=\"0\"/><Batch.ImageAntiAliasing Value=\"0\"/><ListCameras><Camera IsOrtho=\"0\"><FrameCam><Origin X=\"0\" Y=\"0\" Z=\"0\"/><VX X=\"-0.7071068\" Y=\"0.7071068\" Z=\"0\"/><VY X=\"-0.4082483\" Y=\"-0.4082483\" Z=\"0.8164966\"/></FrameCam></Camera></ListCameras></GenerateImage>"+
					  "<ListFiles Recursive=\"1\">");
	
	 
	  /**
	   * Closes ListFiles and the root element and ends the document with a newline.
	   */
	  private static String seebFileContentEnd = new String("</ListFiles></SeemageBatch>\n");
	 
}
