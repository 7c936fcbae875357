/*
 * Writes a batch settings file for an external publishing program, runs that program on it, and
 * then removes the settings file and the log file. The constructor prepares a command template and
 * the PMI flag. run calls startSynch, which builds the XML in generateSeebFile from four static
 * fragments plus the folder, log path, PMI flag and input file. It writes the XML into the
 * temporary folder, puts its path into the command, launches the process and waits for it before
 * deleting both files. Errors are only printed, so run returns true whatever happens.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;

public class SmgPublishGeneration {
	/**
	 * Shared trace channel for every instance; it is static but reached through this, and its
	 * active flag also decides whether startSynch(String) dumps the command tokens.
	 */
	private static Trace vpmTrace							= Trace.getInstance("SMG-Generate");
	/**
	 * Input file path, written verbatim inside the File element of the ListFiles section.
	 */
	private String path										= null;	
	/**
	 * Command template built by the constructor; startSynch(String) replaces its %1 placeholder
	 * with the batch-file path and stores the result back in this field.
	 */
	private String batch									= null;	
	/**
	 * Folder as passed in; it is turned into a canonical path only when the batch file is built.
	 */
	private String basicPath								= null;
	/**
	 * Either "1" or "0", substituted for the %PMI_VALUE% token in the Batch.IOImportPMIs setting.
	 */
	private String pmiValue									= null;
	
	public SmgPublishGeneration(String imputFilePath, 
	        String SEEPublisher, String folderTmpPath, boolean isPmi) {
		this.vpmTrace.println("Constructor SmgPublishGeneration Object");
		this.path = imputFilePath;
		// Both the executable and the placeholder are wrapped in double quotes; for example,
		// publisher C:\Tools\pub.exe gives "C:\Tools\pub.exe" "%1" -batch -verbose:no until the
		// placeholder is filled.
		this.batch = "\"" + SEEPublisher + "\" \"%1\" -batch -verbose:no";
        this.basicPath = folderTmpPath;
		// The flag is kept as text because it is pasted straight into an XML attribute value.
		this.pmiValue = (isPmi) ? "1" : "0";
	}
	
	/**
	 * Runs the generate, execute and clean-up sequence synchronously; the result is true in every
	 * case because failures are caught and printed further down.
	 */
	public boolean run() {
		this.vpmTrace.println("SmgXMLGeneration Start");		
		startSynch();
		return true;
	}		
	
	private void startSynch() {
		// Index 0 is the batch file and index 1 is the log path named inside it.
		String[] files = generateSeebFile();
		String seebFile = files[0];
		String logFile = files[1];
		// The deletions below run only after this call returns, and the call waits for the
		// external process, so the program has finished with both files before they are removed.
		startSynch(seebFile);
        (new File(seebFile)).delete();
        (new File(logFile)).delete();
	}
	
	/**
	 * Returns {batchFile, logFile}. Both names are made by joining the canonical folder path and
	 * the file name with a separator, so both files are placed inside the folder.
	 */
	private String[] generateSeebFile() {
	    // If canonicalisation throws, the stack trace is printed and pathToSave stays null, which
	    // then appears as text in both file names and in the XML.
	    String pathToSave = null;
	    try {
	        pathToSave = (new File(this.basicPath)).getCanonicalPath();
	    } catch (Throwable t) {
	        t.printStackTrace();
	    }
		// For a basicPath that resolves to /work/tmp, this gives /work/tmp/Portal.seeb and
		// /work/tmp/seePub.xml; the names are fixed, so each run reuses them.
		String seeb = pathToSave + File.separator + "Portal" + ".seeb";
		String log = pathToSave + File.separator + "seePub.xml";
		// The document is assembled in a fixed order: the first fragment, SaveFolder, the second
		// fragment, LogFilePath, the third fragment (which closes Properties and opens ListFiles),
		// the File element and the closing fragment. Moving an insertion would place a setting
		// inside the wrong element.
		String tmpContent = SmgPublishGeneration.seebFileContentBegin1;
		tmpContent += "<Batch.SaveFolder Value=\"";
		tmpContent += pathToSave;
		tmpContent += "\"/>";
		// quoteReplacement keeps any backslash or dollar sign in the value literal during
		// replaceAll.
		String tmpContent2 = 
		    SmgPublishGeneration.seebFileContentBegin2.replaceAll
		    ("%PMI_VALUE%", Matcher.quoteReplacement(this.pmiValue));
		tmpContent += tmpContent2;
		tmpContent += "<Batch.LogFilePath Value=\"";
		tmpContent += log;
		tmpContent += "\"/>";
		tmpContent += SmgPublishGeneration.seebFileContentBegin3;
		tmpContent += "<File>";
		tmpContent += this.path;
		tmpContent += "</File>";
		tmpContent += SmgPublishGeneration.seebFileContentEnd;
		this.vpmTrace.println("pathToSave <<" + pathToSave + ">>");
		this.vpmTrace.println("file       <<" + path + ">>");
		// Encoded with the platform default charset, since getBytes is called without one.
		byte[] byteArray = tmpContent.getBytes();
		try {
			File file = new File(seeb);
			// An existing file with this name is overwritten, not appended to.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(byteArray, 0, byteArray.length);
			fos.close();
		} catch (Throwable t) {
		    t.printStackTrace();
		}
		String[] result = { seeb, log };
		return result;
	}
	
	private void startSynch(String seeb) {
		this.vpmTrace.println("Synch command = " + batch);
		// Paths may contain backslashes, which replaceFirst would otherwise treat as escapes in
		// the replacement, hence quoteReplacement; only the first %1 is replaced.
		this.batch = this.batch.replaceFirst("%1", Matcher.quoteReplacement(seeb));
		// The tokens become the argument array handed to exec.
		CommandTokenizer tokens = new CommandTokenizer(this.batch);
		String cmd[] = tokens.getTokens();
		// The per-token dump goes to standard output, not to the trace, and only when the trace is
		// active.
		if (this.vpmTrace.getActive())
			for (int i = 0; i < cmd.length; i++)
				System.out.println("Cmd [" + i + "] = " + cmd[i]);
		try {
		    // waitFor blocks the calling thread until the process exits; the exit code is not
		    // examined, and any exception, including interruption, is only printed.
		    BrowserServices.get().exec(cmd, null).waitFor();
		} catch (Throwable t) {
            t.printStackTrace();
		}
	}
			
	/**
	 * Opens the root element and the Properties section; generateSeebFile appends the SaveFolder
	 * element right after it, so this fragment must end inside Properties.
	 */
	private static String seebFileContentBegin1 = new String(""
		+	"<SeemageBatch Version=\"6.5.1.1436\">"
		+	 "<Properties>"
		+ 		"<AgreementMode Value=\"1\"/>"
		+ 		"<IOFilterFeatures Value=\"0\"/>"
		+ 		"<IOFeaturesFilterPath Value=\"\"/>"
		+ 		"<Signature Value=\"0\"/>"
		+ 		"<SignaturePicturePath Value=\"\"/>"
		+ 		"<AgreementText Value=\"\"/>"
		+ 		"<Batch.IOImportSwConfigName Value=\"\"/>"
		+ 		"<Batch.IORefinement Value=\"0.5\"/>"
		+ 		"<Batch.SaveInSameFolder Value=\"0\"/>"
		+ 		"<Batch.SaveInXmlOnly Value=\"0\"/>");
	
	/**
	 * Continues Properties and holds the %PMI_VALUE% token; generateSeebFile appends LogFilePath
	 * directly after it.
	 */
	private static String seebFileContentBegin2 = new String(""
		+			"<Batch.OverwriteChoice Value=\"0\"/>"
		+ 		"<Batch.IORefinementAdapt Value=\"1\"/>"
		+ 		"<Batch.Healing Value=\"0\"/>"
		+ 		"<Batch.IOCheckOriginalFileChange Value=\"0\"/>"
		+ 		"<Batch.IOMergeFileInOneActor Value=\"0\"/>"
		+ 		"<Batch.IOMergeFileInOneFile Value=\"1\"/>"
		+ 		"<Batch.IORecursivity Value=\"0\"/>"
		+ 		"<Batch.IOImportAsBodies Value=\"1\"/>"
		+ 		"<Batch.IOImportMassProperties Value=\"0\"/>"
		+ 		"<Batch.IOImportPoints Value=\"0\"/>"
		+ 		"<Batch.IOImportPMIs Value=\"%PMI_VALUE%\"/>"
		+ 		"<Batch.IOImportPMIsOverrideColor Value=\"0\"/>"
		+ 		"<Batch.IOImportPMIsOverriddenColor R=\"0\" G=\"0\" B=\"0\"/>"
		+ 		"<Batch.IOImportCurves Value=\"0\"/>"
		+ 		"<Batch.IOImportFreeFaces Value=\"1\"/>"
		+ 		"<Batch.IOImportNoShow Value=\"1\"/>"
		+ 		"<Batch.IOImportNoPick Value=\"1\"/>"
		+ 		"<Batch.IOImportGraphicData Value=\"0\"/>"
		+ 		"<Batch.IOImportViews Value=\"1\"/>"
		+ 		"<Batch.IOReduceAccuracy Value=\"0\"/>"
		+ 		"<Batch.IOReduceAccuracy.Value Value=\"0.1\"/>"
		+ 		"<Batch.IOWriteNormals Value=\"1\"/>"
		+ 		"<Batch.IOWriteSmgGeomsWhenSaveSmgXml Value=\"1\"/>"
		+ 		"<Batch.IOWriteSmgGeomsInSmgXmlDirectory Value=\"1\"/>"
		+ 		"<Batch.IOCompressionBits Value=\"16\"/>"
		+ 		"<Batch.IORefinementType Value=\"0\"/>"
		+ 		"<Batch.IORelativeRefinementFunction Value=\"0\"/>"
		+ 		"<Batch.IOSetChordalError Value=\"1\"/>"
		+ 		"<Batch.IOSetNormalDeviation Value=\"0\"/>"
		+ 		"<Batch.IOSetEdgeLength Value=\"0\"/>"
		+ 		"<Batch.IOChordalErrorValue Value=\"0.2\"/>"
		+ 		"<Batch.IONormalDeviationValue Value=\"20\"/>"
		+ 		"<Batch.IOEdgeLength Value=\"20\"/>"
		+ 		"<Batch.IOUseFlatMethod Value=\"4\"/>"
		+ 		"<Batch.IOU3dQualityOutput Value=\"0\"/>"
		+ 		"<Batch.IOU3dScaleFactor Value=\"1\"/>"
		+ 		"<Batch.IOIdentifierType Value=\"1\"/>"
		+ 		"<Batch.IOImportMetas Value=\"1\"/>"
		+ 		"<Batch.IOImportMetaDisciplines Value=\"CATPIP;" 
		+ 			"PIP;ExtPIP;CATTUB;TUB;ExtTUB;CATELE;ELE;ExtELE\"/>"
		+ 		"<Batch.IOImportCoordinateSystem Value=\"0\"/>"
		+ 		"<Batch.IO3dxmlImportOnlyLeafGeometries Value=\"1\"/>"
		+ 		"<Batch.IOCV5ManageGeometryInCapture Value=\"1\"/>"
		+ 		"<Batch.IOCV4TranslateOnlyRootEntities Value=\"1\"/>"
		+ 		"<Batch.IONodeFeatureName Value=\"0\"/>"
		+ 		"<Batch.IONodeInstanceName Value=\"1\"/>"
		+ 		"<Batch.IOPDFPublishType Value=\"0\"/>"		
		+ 		"<Batch.PerformLogging Value=\"1\"/>"
		+ 		"<Batch.AppendToLog Value=\"0\"/>");
	
	/**
	 * Closes Properties, adds the Translate, Update, Miscellaneous and GenerateImage sections, and
	 * ends by opening a recursive ListFiles element that receives the File element.
	 */
	private static String seebFileContentBegin3 = new String(""
		+			"<Batch.ShowProgress Value=\"0\"/>"
		+ 		"<Batch.UseTimeOut Value=\"0\"/>"
		+ 		"<Batch.TimeOutValue Value=\"90\"/>"
		+ 		"<Batch.Pid Value=\"-1\"/>"
		+ 		"<Batch.VerboseMode Value=\"0\"/>"
		+ 		"<Batch.DocTypeRequest Value=\"0\"/>"
		+ 		"<Batch.IONbLOD Value=\"1\"/>"
		+ 		"<Batch.IOCheckTesselation Value=\"0\"/>"
		+ 		"<Batch.IOProERemoveRevisionNumber Value=\"0\"/>"
		+ 		"<Batch.IOUseSmgView Value=\"0\"/>"
		+ 		"<Batch.IOSmgViewFile Value=\"\"/>"
		+ 		"<Batch.IOProfileHighRes Value=\"Default profil\"/>"
		+ 		"<Batch.IOProfileVecto Value=\"HLR (high)\"/>"
		+ 		"<Batch.HasExpirationDate Value=\"0\"/>"
		+ 		"<Batch.UseCurrentDate Value=\"1\"/>"
		+ 		"<Batch.StartDate Value=\"1289775600\"/>"
		+ 		"<Batch.IsRelativeDate Value=\"1\"/>"
		+ 		"<Batch.RelativeExpirationDays Value=\"15\"/>"
		+ 		"<SignatureCRC Value=\"0\"/>"
		+ 		"<IOFeaturesFilter/>"
		+ 	"</Properties>"
		+ 	"<Translate>"
		+ 		"<Batch.3DOutputFormat Value=\"1\"/>"
		+ 		"<Batch.OptionPro Value=\"0\"/>"
		+ 	"</Translate>"
		+ 	"<Update>"
		+ 		"<Batch.UpdateGeometry Value=\"0\"/>"
		+ 		"<Batch.UpdateGeometry.CheckIssuedFrom Value=\"0\"/>"
		+ 		"<Batch.UpdateGeometry.AllOccurences Value=\"0\"/>"
		+ 		"<Batch.UpdateGeometry.ModifyExistingObjects Value=\"1\"/>"
		+ 		"<Batch.UpdateGeometry.AddNewObjects Value=\"0\"/>"
		+ 		"<Batch.UpdateGeometry.DeleteOldObjects Value=\"0\"/>"
		+		"<Batch.UpdateGeometry.ComponentName Value=\"\"/>"
		+ 	"</Update>"
		+ 	"<Miscellaneous>"
		+ 		"<CameraSmoothThreshold Value=\"5000\"/>"
		+ 		"<CameraSmoothTime Value=\"1000\"/>"
		+ 		"<HighLighting Value=\"1\"/>"
		+ 		"<Viewport.Render.GroundGrid Value=\"1\"/>"
		+ 		"<Viewport.Render.GroundShadows Value=\"0\"/>"
		+ 		"<Viewport.Render.GroundShadowsNbPass Value=\"8\"/>"
		+ 		"<Ground.Auto.Size Value=\"1\"/>"
		+ 		"<Ground.Auto.Center Value=\"1\"/>"
		+ 		"<Ground.Auto.Height Value=\"1\"/>"
		+ 		"<Ground.Auto.Fit Value=\"1\"/>"
		+ 		"<Ground.Diameter Value=\"5\"/>"
		+ 		"<Vectorize.Paper.Format Value=\"A4\"/>"
		+ 		"<Vectorize.Paper.Width Value=\"210\"/>"
		+ 		"<Vectorize.Paper.Height Value=\"297\"/>"
		+ 		"<Vectorize.Paper.Landscape Value=\"1\"/>"
		+ 		"<OutlineAngle Value=\"0.6\"/>"
		+ 		"<OutlineColor R=\"0\" G=\"0\" B=\"32\"/>"
		+ 		"<OutlineColorPerActor Value=\"0\"/>"
		+ 		"<BkLogo Value=\"0\"/>"
		+ 		"<BkLogoPath Value=\"\"/>"
		+ 		"<ViewUser1 Value=\"Custom 1;30;30;ortho;\"/>"
		+ 		"<ViewUser2 Value=\"Custom 2;"
		+ 			"120;30;ortho;\"/>"
		+ 		"<ViewUser3 Value=\"Custom 3;"
		+ 			"0;0;ortho;\"/>"
		+ 		"<ViewUser4 Value=\"Custom 4;"
		+ 			"45;0;ortho;\"/>"
		+ 		"<PmiAutoFade Value=\"0\"/>"
		+ 		"<GhostAlpha Value=\"8\"/>"
		+ 		"<SelectionColor R=\"255\" G=\"128\" B=\"0\"/>"
		+ 		"<SelectionAssyColor R=\"0\" G=\"128\" B=\"255\"/>"
		+ 		"<HighLightColor R=\"0\" G=\"255\" B=\"0\"/>"
		+ 		"<HighLightAssyColor R=\"0\" G=\"128\" B=\"255\"/>"
		+ 		"<IOLanguage Value=\"FRA\"/>"
		+ 		"<IOCompressionBits Value=\"16\"/>"
		+ 		"<IOWriteNormals Value=\"1\"/>"
		+ 		"<ExportOnlyVisible Value=\"1\"/>"
		+ 		"<ExportCollaborations Value=\"0\"/>"
		+ 		"<LaunchAction Value=\"0\"/>"
		+ 		"<OutlineOnDemand Value=\"1\"/>"
		+ 		"<LODProduct Value=\"1\"/>"
		+ 		"<LODVisibleActorsOnly Value=\"0\"/>"
		+ 		"<LODScenario Value=\"1\"/>"
		+ 		"<LODViews Value=\"1\"/>"
		+ 		"<LODLevelOfDetailFunction Value=\"0\"/>"
		+ 		"<LODOneLevelOnly Value=\"0\"/>"
		+ 		"<LODOnVisibility Value=\"1\"/>"
		+ 		"<Unit.Length Type=\"0\" Range=\"1\" Precision=\"2\" "
		+ 			"Separator=\"44\" ShowName=\"0\" RangeLitToSI=\"1\"/>"
		+ 		"<Unit.Angle Type=\"1\" Range=\"0\" Precision=\"2\" "
		+ 			"Separator=\"44\" ShowName=\"0\" RangeLitToSI=\"1\"/>"
		+ 		"<Unit.Area Type=\"6\" Range=\"2\" Precision=\"2\" "
		+ 			"Separator=\"44\" ShowName=\"0\" RangeLitToSI=\"1\"/>"
		+ 		"<Unit.Volume Type=\"7\" Range=\"2\" Precision=\"2\" "
		+ 			"Separator=\"44\" ShowName=\"0\" RangeLitToSI=\"1\"/>"
		+ 		"<CalloutMinSize Value=\"0\"/>"
		+ 		"<ShowCalloutExponentX1 Value=\"0\"/>"
		+ 		"<CGMMetafileName Value=\"\"/>"
		+ 		"<Viewport.Rennder.GroundTexture Value=\"%DS%\"/>"
		+ 		"<Ground.Color R=\"255\" G=\"255\" B=\"255\"/>"
		+ 		"<Viewport.Rennder.GroundAlpha Value=\"1\"/>"
		+ 		"<Ground.FallOff Value=\"0.33\"/>"
		+ 		"<Viewport.Render.GroundReflect Value=\"0\"/>"
		+ 		"<Viewport.Rennder.GroundReflect.Opacity Value=\"0.157\"/>"
		+ 		"<Ground.Grid.Show Value=\"1\"/>"
		+ 		"<Ground.Grid.Color R=\"0\" G=\"0\" B=\"0\"/>"
		+ 		"<Ground.Grid.Alpha Value=\"0.3\"/>"
		+ 		"<Ground.Grid.SizeRatio Value=\"1\"/>"
		+ 		"<Ground.Grid.Scale Value=\"1\"/>"
		+ 		"<Ground.Border.Show Value=\"0\"/>"
		+ 		"<Ground.Border.Color R=\"125\" G=\"125\" B=\"125\"/>"
		+ 		"<PaperOutput.PointSize Value=\"2\"/>"
		+ 		"<PaperOutput.LineWidth Value=\"0.5\"/>"
		+ 		"<PaperOutput.ArrowSize Value=\"4\"/>"
		+ 		"<PaperOutput.FontSize Value=\"11\"/>"
		+ 		"<PaperOutput.CSSize Value=\"20\"/>"
		+ 		"<PaperOutput.QuotationRedLineWidth Value=\"1\"/>"
		+ 		"<Widget.BOM.Visible Value=\"0\"/>"
		+ 		"<Widget.BOM.Position Value=\"1\"/>"
		+ 		"<Widget.BOM.Percentage Value=\"25\"/>"
		+ 		"<Widget.BOM.Top Value=\"10\"/>"
		+ 		"<Widget.BOM.Left Value=\"10\"/>"
		+ 		"<Widget.BOM.Width Value=\"200\"/>"
		+ 		"<Widget.BOM.Height Value=\"100\"/>"
		+ 		"<Widget.BOM.FilterOnVisibleCallouts Value=\"1\"/>"
		+ 		"<BackCulling Value=\"0\"/>"
		+ 		"<Vertical Value=\"2\"/>"
		+ 		"<ViewportBkColor R=\"0\" G=\"0\" B=\"0\"/>"
		+ 		"<ViewportBkGradient Value=\"1\"/>"
		+ 		"<ViewportBkFootColor R=\"255\" G=\"255\" B=\"255\"/>"
		+ 		"<ViewportBkDynamicGradient Value=\"1\"/>"
		+ 		"<ViewportBkImage Value=\"0\"/>"
		+ 		"<ViewportBkImagePath Value=\"\"/>"
		+ 		"<ViewportBkImageFillMode Value=\"0\"/>"
		+ 		"<LightingMode Value=\"1\"/>"
		+ 		"<Fps Value=\"30\"/>"
		+ 		"<InterFrames Value=\"5\"/>" 
		+ 	"</Miscellaneous>"
		+	"<GenerateImage>"
		+		"<Batch.ImageOutputFormat Value=\"0\"/>"
		+ 		"<Batch.ImageAntiAliasing Value=\"0\"/>"
		+ 		"<ListCameras>"
		+ 			"<Camera IsOrtho=\"0\">"
		+ 				"<FrameCam>"
		+ 					"<Origin X=\"0\" Y=\"0\" Z=\"0\"/>"
		+ 					"<VX X=\"-0.7071068\" Y=\"0.7071068\" Z=\"0\"/>"
		+ 					"<VY X=\"-0.4082483\" "
		+						"Y=\"-0.4082483\" Z=\"0.8164966\"/>"
		+ 				"</FrameCam>"
		+ 		    "</Camera>"
		+ 		"</ListCameras>"
		+ 	"</GenerateImage>"
		+ 	"<ListFiles Recursive=\"1\">");
				      
	/**
	 * Closes ListFiles and the root element and ends the file with a newline.
	 */
	private static String seebFileContentEnd = new String("</ListFiles>"
		+ "</SeemageBatch>\n");
}
