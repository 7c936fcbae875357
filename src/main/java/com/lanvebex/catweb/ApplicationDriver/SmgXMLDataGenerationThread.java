/*
 * Takes arrays of file paths from a shared work queue and, for each array, writes a batch
 * description file that lists those paths together with export options. It then runs an external
 * command on that file, waits for the command to finish, and deletes the batch file, the log path
 * named inside it and every input path. The command template and the export directory are read
 * once in the constructor. Each item is fully written, run and deleted before run asks the queue
 * for the next one. The export directory is joined to file names with no separator added, so it is
 * used exactly as the settings return it.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.CommandTokenizer;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;

	public class SmgXMLDataGenerationThread extends Thread {
	
		/**
		 * One trace object is shared by every instance under the tag "SMG-Generate"; its getActive
		 * flag also decides whether the command tokens are printed.
		 */
		private static Trace							vpmTrace	= Trace.getInstance("SMG-Generate");

		/**
		 * Holds the item that run most recently took from the queue; startSynch receives it
		 * through a parameter of the same name, which hides this field inside that method.
		 */
		private String[]						paths				= null;
		private String							batch				= null;
		private String							basicPath			= null;
		/**
		 * Read in the constructor for the command and the export directory, and again for each
		 * item by generateSeebData to fill the option flags.
		 */
		private SmgExportSettingsInterface		exportSettings		= null;
		
		private SmgWorkQueue					queue				= null;

	// Constructor ------------------------------------------------------------------------------------------------------------
	
	public SmgXMLDataGenerationThread(SmgExportSettingsInterface exportSettings, SmgWorkQueue queue) {
		vpmTrace.println ("Constructor SmgXMLDataGenerationThread Object");
		this.exportSettings = exportSettings;
		// Computed once per thread; it holds the template whose first "%1" is replaced by each
		// item's batch file path.
		batch = SeemageDriver.batchPathToCommand(this.exportSettings.getPathSync());
		basicPath = this.exportSettings.getExportDir();
		this.queue = queue;
	}
	
	public void run() {
			vpmTrace.println ("SmgXMLGenerationThread Start");
		
		// The loop ends only when removeWork returns null, and each item is processed to
		// completion before the next call.
		while ((paths = queue.removeWork()) != null) {
			this.startSynch(paths);
		}
	}
	
	private void startSynch(String[] paths) {
		// res[0] is the written batch file and res[1] is the path that the batch file names as its
		// log.
		String[]	res	 = this.generateSeebFile(paths);
		String		path = res[0];
		String		pfile= res[1];
		// This call blocks until the external process exits, so the deletions below never run
		// while the process may still read these files. Failures to launch it are caught inside,
		// so the deletions still happen.
		this.startSynch (path);
		
		// File.delete reports failure by returning false, and the result is ignored here. A log
		// file that was never created therefore does not stop the input files from being deleted.
		File		fic = new File (path);
		fic.delete();
		fic = new File (pfile);
		fic.delete();
		// The input files listed in the item are deleted as well, after the process has used them.
		for (int i = 0, n = paths.length; i < n; i++) {
			fic = new File (paths[i]);
			fic.delete();
		}
	}
	
	private String[] generateSeebFile(String[] paths) {
		
		// The number comes from the running thread, so every item this thread handles gets the
		// same two names, and each pair is deleted before the next item is written. For example,
		// basicPath "C:\exp\" and a hash of 12345 give "C:\exp\Portal12345.seeb" and
		// "C:\exp\seePub12345.xml".
		int nb = Thread.currentThread().hashCode ();
		String path = basicPath + "Portal" + nb + ".seeb";
		// The export directory also serves as the output folder written into Batch.SaveFolder.
		String outdir = basicPath;
		// This name is written as Batch.LogFilePath, and startSynch deletes it after the run.
		String pfile = basicPath + "seePub" + nb + ".xml";
		
		String content = generateSeebData (exportSettings, outdir, pfile, paths);
		
		// String.getBytes with no argument uses the platform default charset, so any non-ASCII
		// characters in paths are encoded with it.
		byte[] a = content.getBytes ();
		// Any failure to open or write the file is printed and then swallowed. The paths are still
		// returned, and the command is still started with them.
		try {
			File f = new File (path);
			FileOutputStream fos = new FileOutputStream(f);
			fos.write (a, 0, a.length);
			fos.close();
		} catch (Throwable e) {
			e.printStackTrace ();
		}
		String[] res = new String[2];
		res[0] = path;
		res[1] = pfile;
		return res;
	}
	
	/**
	 * The batch field is never changed, so every item starts again from the same template.
	 */
	private void startSynch (String path) {
		vpmTrace.println ("Synch command = " + batch);
		
		int i=0;
		// Only the first "%1" is replaced, and quoteReplacement keeps any backslash or dollar sign
		// in the path from being read as a regex group reference. The result is kept in a local
		// variable, so the batch field keeps its placeholder.
		String cmd = batch.replaceFirst("%1", Matcher.quoteReplacement(path));	// needs to replace only one occurence
		// Splits the finished command line into the argument array that exec receives.
		String tab[]=new CommandTokenizer(cmd).getTokens();

		// This if has no braces and guards only the for loop below, so the token dump appears only
		// when tracing is active.
		if (vpmTrace.getActive())
		for(i=0;i<tab.length;i++) {
			System.out.println("Cmd ["+i+"] = "+tab[i]);
		}
		
		try {
		// waitFor blocks this worker until the process exits, and its exit code is not looked at.
		// Any exception from exec or waitFor is printed, and processing continues.
		BrowserServices.get().exec (tab, null).waitFor();
		} catch (Throwable e) {
			e.printStackTrace ();
			
		}
	}

	
	/**
	 * Wraps StringBuffer so that each piece of the XML can be added with or without a trailing
	 * newline, and booleans are written as digits.
	 */
	private class MyStringBuffer {
		private StringBuffer buffer;
		
		MyStringBuffer (String init) {
			// A newline is added after the initial text, so the root element sits on a line of its
			// own.
			buffer = new StringBuffer(init);
			buffer.append('\n');
		}
		
		void appendLine(String s) {
			buffer.append(s);
			buffer.append('\n');
		}
		
		void append(String s) {
			buffer.append(s);
		}
		
		void append(boolean b) {
			// Flags are written as '1' or '0', which matches the 0/1 form of the fixed Value
			// attributes in the document.
			buffer.append(b ? '1' : '0');
		}
		
		void append(int i) {
			buffer.append(i);
		}
		
		public String toString() {
			return buffer.toString();
		}
		
	}
	
	/**
	 * Builds the full batch document as text. Only the option flags, the output folder, the log
	 * path and the file list come from the arguments; every other element is fixed text.
	 */
	private String generateSeebData(SmgExportSettingsInterface parameters, String outdir, String pfile, String[] paths) {
		
		// Each enabled rights flag sets one bit. With save and BOM enabled, options is 4 | 0x100 =
		// 260; with all three enabled it is 292; with none it stays 0. The result is written into
		// Batch.OptionPro.
		int options = 0;
		
		if (parameters.isRightManagerSave())
			options |= 4;
		
		if ( parameters.isRightManagerTrees())
			options |= 0x20;
		
		if ( parameters.isRightManagerBOM())
			options |= 0x100;
		
		
	
		
		MyStringBuffer content = new MyStringBuffer ("<SeemageBatch Version='6.6.0.1466'>");
		content.appendLine ("<Properties>");
		content.appendLine ("<AgreementMode Value='1'/>");
		content.appendLine ("<IOFilterFeatures Value='0'/>");
		content.appendLine ("<IOFeaturesFilterPath Value=''/>");
		content.appendLine ("<Signature Value='0'/>");
		content.appendLine ("<SignaturePicturePath Value=''/>");
		content.appendLine ("<AgreementText Value=''/>");
		content.appendLine ("<Batch.IOImportSwConfigName Value=''/>");
		content.appendLine ("<Batch.IORefinement Value='0.5'/>");
		content.appendLine ("<Batch.SaveInSameFolder Value='0'/>");
		content.appendLine ("<Batch.SaveInXmlOnly Value='1'/>");
		// outdir is placed as given inside a single-quoted attribute, with no escaping, unlike the
		// file paths in ListFiles.
		content.append ("<Batch.SaveFolder Value='"); content.append (outdir); content.appendLine ("'/>");
		content.appendLine ("<Batch.OverwriteChoice Value='0'/>");
		content.appendLine ("<Batch.IORefinementAdapt Value='1'/>");
		content.appendLine ("<Batch.Healing Value='0'/>");
		content.appendLine ("<Batch.IOCheckOriginalFileChange Value='0'/>");
		// Boolean settings go through append(boolean), so true becomes Value='1'.
		content.append ("<Batch.IOMergeFileInOneActor Value='"); content.append (parameters.isImportMergeFile()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOMergeFileInOneFile Value='1'/>");
		content.appendLine ("<Batch.IORecursivity Value='0'/>");
		content.append ("<Batch.IOImportAsBodies Value='"); content.append (parameters.isImportAsBodies()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOImportMassProperties Value='0'/>");
		content.appendLine ("<Batch.IOImportPoints Value='0'/>");
		content.append ("<Batch.IOImportPMIs Value='"); content.append (parameters.isImportPMI()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOImportPMIsOverrideColor Value='0'/>");
		content.appendLine ("<Batch.IOImportPMIsOverriddenColor R='0' G='0' B='0'/>");
		content.appendLine ("<Batch.IOImportCurves Value='0'/>");
		content.append ("<Batch.IOImportFreeFaces Value='"); content.append (parameters.isImportFreeFaces()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOImportNoShow Value='1'/>");
		content.appendLine ("<Batch.IOImportNoPick Value='1'/>");
		content.appendLine ("<Batch.IOImportGraphicData Value='0'/>");
		content.appendLine ("<Batch.IOImportViews Value='1'/>");
		content.appendLine ("<Batch.IOReduceAccuracy Value='0'/>");
		content.appendLine ("<Batch.IOReduceAccuracy.Value Value='0.1'/>");
		content.append ("<Batch.IOWriteNormals Value='"); content.append (parameters.isRefinementWriteNormals()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOWriteSmgGeomsWhenSaveSmgXml Value='1'/>");
		content.appendLine ("<Batch.IOWriteSmgGeomsInSmgXmlDirectory Value='0'/>");
		content.appendLine ("<Batch.IOCompressionBits Value='16'/>");
		content.appendLine ("<Batch.IORefinementType Value='0'/>");
		content.appendLine ("<Batch.IORelativeRefinementFunction Value='0'/>");
		content.appendLine ("<Batch.IOSetChordalError Value='1'/>");
		content.appendLine ("<Batch.IOSetNormalDeviation Value='0'/>");
		content.appendLine ("<Batch.IOSetEdgeLength Value='0'/>");
		content.appendLine ("<Batch.IOChordalErrorValue Value='0.2'/>");
		content.appendLine ("<Batch.IONormalDeviationValue Value='20'/>"); 
		content.appendLine ("<Batch.IOEdgeLength Value='20'/>");
		content.appendLine ("<Batch.IOUseFlatMethod Value='4'/>");
		content.appendLine ("<Batch.IOU3dQualityOutput Value='0'/>");
		content.appendLine ("<Batch.IOU3dScaleFactor Value='1'/>");
		content.appendLine ("<Batch.IOIdentifierType Value='1'/>");
		content.append ("<Batch.IOImportMetas Value='"); content.append (parameters.isImportMetas()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOImportMetaDisciplines Value='CATPIP;PIP;ExtPIP;CATTUB;TUB;ExtTUB;CATELE;ELE;ExtELE'/>");
		content.appendLine ("<Batch.IOImportCoordinateSystem Value='0'/>");
		content.appendLine ("<Batch.IO3dxmlImportOnlyLeafGeometries Value='1'/>");
		content.appendLine ("<Batch.IOCV5ManageGeometryInCapture Value='1'/>");
		content.appendLine ("<Batch.IOCV4TranslateOnlyRootEntities Value='1'/>");
		content.appendLine ("<Batch.IONodeFeatureName Value='0'/>");
		content.append ("<Batch.IONodeInstanceName Value='"); content.append (parameters.isImportInstanceNames()); content.appendLine ("'/>");
		content.appendLine ("<Batch.IOPDFTemplate Value='C:\\Program Files (x86)\\Dassault Systemes\\3DVIAComposer\\6.6\\Pdf\\TemplateU3D.pdf'/>");
		content.appendLine ("<Batch.IOPDFPublishType Value='0'/>");
		content.appendLine ("<Batch.PerformLogging Value='1'/>");
		content.appendLine ("<Batch.AppendToLog Value='0'/>");
		// The log path is pfile, the same name that startSynch deletes once the process has
		// finished.
		content.append ("<Batch.LogFilePath Value='"); content.append (pfile); content.appendLine ("'/>");
		content.appendLine ("<Batch.ShowProgress Value='0'/>");
		content.appendLine ("<Batch.UseTimeOut Value='0'/>");
		content.appendLine ("<Batch.TimeOutValue Value='90'/>");
		content.appendLine ("<Batch.Pid Value='2812'/>"); 
		content.appendLine ("<Batch.VerboseMode Value='0'/>");
		content.appendLine ("<Batch.DocTypeRequest Value='0'/>");
		content.appendLine ("<Batch.IONbLOD Value='1'/>");
		content.appendLine ("<Batch.IOCheckTesselation Value='0'/>");
		content.appendLine ("<Batch.IOProERemoveRevisionNumber Value='0'/>");
		content.appendLine ("<Batch.IOUseSmgView Value='0'/>");
		content.appendLine ("<Batch.IOUseInternalSmgView Value='0'/>");
		content.appendLine ("<Batch.IOSmgViewFile Value=''/>");
		content.appendLine ("<Batch.IOProfileHighRes Value='Default Profile'/>");
		content.appendLine ("<Batch.IOProfileVecto Value='HLR (high)'/>");
		content.appendLine ("<Batch.HasExpirationDate Value='0'/>");
		content.appendLine ("<Batch.UseCurrentDate Value='1'/>");
		content.appendLine ("<Batch.StartDate Value='1318284000'/>");
		content.appendLine ("<Batch.IsRelativeDate Value='1'/>");
		content.appendLine ("<Batch.RelativeExpirationDays Value='15'/>");
		content.appendLine ("<SignatureCRC Value='0'/>");
		content.appendLine ("<IOFeaturesFilter />");
		content.appendLine ("</Properties>");
		

		content.appendLine ("<Translate>");
		content.appendLine ("  <Batch.3DOutputFormat Value='2'/>");
		// The int overload writes options in decimal, for example 292.
		content.append ("  <Batch.OptionPro Value='"); content.append (options); content.appendLine ("'/>");
		content.appendLine ("</Translate>");
		content.appendLine ("<Update>");
		content.appendLine ("  <Batch.UpdateGeometry Value='0'/>");
		content.appendLine ("  <Batch.UpdateGeometry.CheckIssuedFrom Value='0'/>");
		content.appendLine ("  <Batch.UpdateGeometry.AllOccurences Value='0'/>");
		content.appendLine ("  <Batch.UpdateGeometry.ModifyExistingObjects Value='1'/>");
		content.appendLine ("  <Batch.UpdateGeometry.AddNewObjects Value='0'/>");
		content.appendLine ("  <Batch.UpdateGeometry.DeleteOldObjects Value='0'/>");
		content.appendLine ("  <Batch.UpdateGeometry.ComponentName Value=''/>");
		content.appendLine ("</Update>");
		content.appendLine ("<Miscellaneous>");
		content.appendLine ("  <CameraSmoothThreshold Value='5000'/>");
		content.appendLine ("  <CameraSmoothTime Value='1000'/>");
		content.appendLine ("  <HighLighting Value='1'/>");
		content.append ("  <Viewport.Render.GroundGrid Value='"); content.append (parameters.isViewportGround()); content.appendLine ("'/>");
		content.appendLine ("  <Viewport.Render.GroundShadows Value='0'/>");
		content.appendLine ("  <Viewport.Render.GroundShadowsNbPass Value='8'/>");
		
		content.appendLine ("  <Ground.Auto.Size Value='1'/>");
		content.appendLine ("  <Ground.Auto.Center Value='1'/>");
		content.appendLine ("  <Ground.Auto.Height Value='1'/>");
		content.appendLine ("  <Ground.Auto.Fit Value='1'/>");
		content.appendLine ("  <Ground.Diameter Value='5'/>");
		content.appendLine ("  <Vectorize.Paper.Format Value='A4'/>");
		content.appendLine ("  <Vectorize.Paper.Width Value='210'/>");
		content.appendLine ("  <Vectorize.Paper.Height Value='297'/>");
		content.appendLine ("  <Vectorize.Paper.Landscape Value='1'/>");
		content.appendLine ("  <OutlineAngle Value='0.6'/>");
		content.appendLine ("  <OutlineColor R='0' G='0' B='32'/>");
		content.appendLine ("  <OutlineColorPerActor Value='0'/>");
		content.appendLine ("  <BkLogo Value='0'/>");
		content.appendLine ("  <BkLogoPath Value=''/>");
		content.appendLine ("  <ViewUser1 Value='Custom 1;30;30;ortho;'/>");
		content.appendLine ("  <ViewUser2 Value='Custom 2;120;30;ortho;'/>");
		content.appendLine ("  <ViewUser3 Value='Custom 3;0;0;ortho;'/>");
		content.appendLine ("  <ViewUser4 Value='Custom 4;45;0;ortho;'/>");
		content.appendLine ("  <PmiAutoFade Value='0'/>");
		content.appendLine ("  <GhostAlpha Value='8'/>");
		content.appendLine ("  <SelectionColor R='255' G='128' B='0'/>");
		content.appendLine ("  <SelectionAssyColor R='0' G='128' B='255'/>");
		content.appendLine ("  <HighLightColor R='0' G='255' B='0'/>");
		content.appendLine ("  <HighLightAssyColor R='0' G='128' B='255'/>");
		content.appendLine ("  <IOLanguage Value='ENU'/>");
		content.appendLine ("  <IOCompressionBits Value='16'/>");
		content.append ("  <IOWriteNormals Value='"); content.append (parameters.isOutputWriteNormals()); content.appendLine ("'/>");
		content.appendLine ("  <ExportOnlyVisible Value='1'/>");
		content.appendLine ("  <ExportCollaborations Value='0'/>");
		content.appendLine ("  <LaunchAction Value='0'/>");
		content.appendLine ("  <OutlineOnDemand Value='1'/>");
		content.appendLine ("  <LODProduct Value='1'/>");
		content.appendLine ("  <LODVisibleActorsOnly Value='0'/>");
		content.appendLine ("  <LODScenario Value='1'/>");
		content.appendLine ("  <LODViews Value='1'/>");
		content.appendLine ("  <LODLevelOfDetailFunction Value='0'/>");
		content.appendLine ("  <LODOneLevelOnly Value='0'/>");
		content.appendLine ("  <LODOnVisibility Value='1'/>");
		content.appendLine ("  <Unit.Length Type='0' Range='1' Precision='2' Separator='46' ShowName='0' RangeLitToSI='1'/>");
		content.appendLine ("  <Unit.Angle Type='1' Range='0' Precision='2' Separator='46' ShowName='0' RangeLitToSI='1'/>");
		content.appendLine ("  <Unit.Area Type='6' Range='2' Precision='2' Separator='46' ShowName='0' RangeLitToSI='1'/>");
		content.appendLine ("  <Unit.Volume Type='7' Range='2' Precision='2' Separator='46' ShowName='0' RangeLitToSI='1'/>");
		content.appendLine ("  <CalloutMinSize Value='0'/>");
		content.appendLine ("  <ShowCalloutExponentX1 Value='0'/>");
		content.appendLine ("  <CGMMetafileName Value=''/>");
		
		content.appendLine ("  <Viewport.Rennder.GroundTexture Value='%DS%'/>");
		content.appendLine ("  <Ground.Color R='255' G='255' B='255'/>");
		content.appendLine ("  <Viewport.Rennder.GroundAlpha Value='1'/>");
		content.appendLine ("  <Ground.FallOff Value='0.33'/>");
		content.appendLine ("  <Viewport.Render.GroundReflect Value='0'/>");
		content.appendLine ("  <Viewport.Rennder.GroundReflect.Opacity Value='0.5'/>");
		content.appendLine ("  <Ground.Grid.Show Value='1'/>");
		content.appendLine ("  <Ground.Grid.Color R='0' G='0' B='0'/>");
		content.appendLine ("  <Ground.Grid.Alpha Value='0.3'/>");
		content.appendLine ("  <Ground.Grid.SizeRatio Value='1'/>");
		content.appendLine ("  <Ground.Grid.Scale Value='1'/>");
		content.appendLine ("  <Ground.Border.Show Value='0'/>");
		content.appendLine ("  <Ground.Border.Color R='125' G='125' B='125'/>");
	
	
		content.appendLine ("  <PaperOutput.PointSize Value='2'/>");
		content.appendLine ("  <PaperOutput.LineWidth Value='0.5'/>");
		content.appendLine ("  <PaperOutput.ArrowSize Value='4'/>");
		content.appendLine ("  <PaperOutput.FontSize Value='11'/>");
		content.appendLine ("  <PaperOutput.CSSize Value='20'/>");
		content.appendLine ("  <PaperOutput.QuotationRedLineWidth Value='1'/>");
		content.appendLine ("  <Widget.BOM.Visible Value='0'/>");
		content.appendLine ("  <Widget.BOM.Position Value='1'/>");
		content.appendLine ("  <Widget.BOM.Percentage Value='25'/>");
		content.appendLine ("  <Widget.BOM.Top Value='10'/>");
		content.appendLine ("  <Widget.BOM.Left Value='10'/>");
		content.appendLine ("  <Widget.BOM.Width Value='200'/>");
		content.appendLine ("  <Widget.BOM.Height Value='100'/>");
		content.appendLine ("  <Widget.BOM.FilterOnVisibleCallouts Value='1'/>");
		content.appendLine ("  <BackCulling Value='0'/>");
		content.appendLine ("  <Vertical Value='2'/>");
		content.appendLine ("  <ViewportBkColor R='255' G='255' B='255'/>");
		content.appendLine ("  <ViewportBkGradient Value='1'/>");
		content.appendLine ("  <ViewportBkFootColor R='100' G='123' B='146'/>");
		content.appendLine ("  <ViewportBkDynamicGradient Value='1'/>");
		content.appendLine ("  <ViewportBkImage Value='0'/>");
		content.appendLine ("  <ViewportBkImagePath Value=''/>");
		content.appendLine ("  <ViewportBkImageFillMode Value='0'/>");
		content.appendLine ("  <LightingMode Value='8'/>");
		content.appendLine ("  <Fps Value='30'/>");
		content.appendLine ("  <InterFrames Value='5'/>");
		content.appendLine ("  <PrimitiveOffset Value='3'/>");	
		content.appendLine ("</Miscellaneous>");
		content.appendLine ("<GenerateImage>");
		content.appendLine ("  <Batch.ImageOutputFormat Value='0'/>");
		content.appendLine ("  <Batch.ImageAntiAliasing Value='0'/>");
		content.appendLine ("  <ListCameras>");
		content.appendLine ("    <Camera IsOrtho='0'>");
		content.appendLine ("      <FrameCam>");
		content.appendLine ("        <Origin X='0' Y='0' Z='0'/>");
		content.appendLine ("        <VX X='-0.7071068' Y='0.7071068' Z='0'/>");
		content.appendLine ("        <VY X='-0.4082483' Y='-0.4082483' Z='0.8164966'/>");
		content.appendLine ("      </FrameCam>");
		content.appendLine ("    </Camera>");
		content.appendLine ("  </ListCameras>");
		content.appendLine ("</GenerateImage>");
		// The file list is the last section; the input paths go inside it.
		content.appendLine ("<ListFiles Recursive='1'>");
		
		// One File element per input path, in queue order. An empty array produces an empty
		// ListFiles element, and each path has '&' and '<' escaped.
		for (int i = 0, n = paths.length; i < n; i++) {
			content.append ("<File>"); content.append (paths[i].replace("&", "&amp;").replace("<", "&lt;")); content.appendLine ("</File>");
		}
		
		content.appendLine ("</ListFiles>");
		content.appendLine ("</SeemageBatch>");

		// Every appendLine call ends its line with a newline, so the returned text ends with a
		// newline after the root closing tag.
		return content.toString();
	}
}
