/*
 * Application driver that adds one menu entry for selections of tree leaves and, when the entry is
 * chosen, starts an external export. askFor offers the entry only when every leaf comes from an
 * active driver named "Classic VPM1" and has both a parent and a grandparent. actionSelected opens
 * a dialog and saves the root node as a timestamped PSN file in the chosen folder. It then copies
 * an XML template with its placeholder pointing at that PSN file and builds a command from the
 * first line of a command file. It hands the command and both generated file paths to
 * V6DataGenerationThread. Failures at each step are reported through errorDlg.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPMAutomationDriver implements ApplicationDriver {
	/**
	 * Same trace channel name as V6DataGenerationThread, so driver and export output appear
	 * together.
	 */
	protected static Trace trace = Trace.getInstance("VAutomation-Driver");

	private String label = "";
	private String status = "Begin";	
	/**
	 * Used both as the offered menu entry in askFor and to recognise that entry as the last path
	 * element in actionSelected.
	 */
	private String Str_Mnu = VPMAutomationDriverLanguage.getWidgetsString("l_mnu");

	SecurityIF interfaceSecurity = null;

	public VPMAutomationDriver() {
		trace.println("VPMAutomationDriver.contructor()");
	}

	public void start(InformationObject io) {
		trace.println("------> VPMAutomationDriver Is Starting");
		interfaceSecurity = new defaultSecurityIFImpl();
		trace.println("------> VPMAutomationDriver Has started");
	}

	public String getName() {
		return new String("VPM Automation Driver");
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String s) {
		label = s;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String s) {
		status = s;
	}

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}

	public boolean isLicensingOK() {
		return true;
	}

	/**
	 * Only type 1 declares support, for "Casta.All"; every other type, known or not, gets an empty
	 * array.
	 */
	public String[] getSupportedFor(int type) {
		trace.println("getSupportedFor : " + type);
		if (type == 0)
			return new String[0];
		if (type == 1)
			return new String[] { "Casta.All" };
		if (type == 2)
			return new String[0];
		return new String[0];
	}

	public boolean allowsMultiSelection(int Order) {
		return true;
	}

	/**
	 * Holds the leaves array from the last Order 0 request, compared by reference and not by
	 * content.
	 */
	private Object lastselection = null;

	public elementPath[] askFor(int Order, PELeaf[] leaves) {
		trace.println("ASK FOR type=" + Order);
		// For askFor(0, A) followed by askFor(1, A) with the same array, the second call returns
		// null and leaves lastselection unchanged. A later call with another array and a non-zero
		// Order clears it.
		if ((Order != 0) && (lastselection == leaves)) {
			return null;
		}
		if (Order == 0) {
			lastselection = leaves;
		} else {
			lastselection = null;
		}

		// Driver checks run before depth checks. Either failing hides the menu entry by returning
		// null.
		if (!checkVPM(leaves)) {
			return null;
		}
		trace.println("checkVPM OK ...");
		
		if (!isUnderConfHandler(leaves)) {
			return null;
		}

		elementPath[] lst = new elementPath[1];
		lst[0] = new elementPath(Str_Mnu, elementPath.Leaf);
		trace.println("Adding Menu ...");

		return lst;
	}
	
	/**
	 * Stops at the first leaf without a parent or grandparent; an empty array passes.
	 */
	private boolean isUnderConfHandler( PELeaf[] allOfThem ) {
		for(int i=0; i<allOfThem.length; ++i) {
			int n = testProfondeur(allOfThem[i]);
			if(n==0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns 0 when the parent or grandparent is missing, 1 when the grandparent's type name ends
	 * with CONFIG_HANDLER, and 2 otherwise. isUnderConfHandler only separates 0 from non-zero.
	 */
	public static int testProfondeur(PELeaf aLeaf) {
		PELeaf peLf = aLeaf;
		int aResult=0;
		PELeaf aFather = peLf.getFather();
		if(aFather==null) {
			trace.println("no father");
			return 0;
		}
		PELeaf oSecond = aFather.getFather();
		if(oSecond==null) {
			trace.println("error unexpected");
			return 0;
		}
		String strType =oSecond.getType().getName();
		if(strType.endsWith("CONFIG_HANDLER")) {
			trace.println("not a real assembly");
			aResult = 1;
		}else {
			aResult = 2;
		}
		return aResult;
	}

	/**
	 * Every leaf needs a driver whose name equals "Classic VPM1" exactly (case-sensitive) and that
	 * vpmDataServices reports as active. An empty array passes.
	 */
	private boolean checkVPM(PELeaf[] leaves) {
		for (int i = 0; i < leaves.length; i++) {
			Driver oDriver =  leaves[i].getFrom();
			if (oDriver == null) {
				return false;
			}
			String driver_s = oDriver.getName();
			trace.println("driver.getName() "+driver_s);
			if (!driver_s.equals("Classic VPM1")) {
				return false;
			}
			if (!vpmDataServices.isActive(oDriver)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true for the menu entry even when the dialog is not applied or a later step fails,
	 * and false for any other path. Only selection[0] is used to find the root node.
	 */
	public boolean actionSelected(int Order, String[] path, PELeaf[] selection) {
		trace.println("actionSelected");
		final int last = path.length-1;
		if (path[last].equals(Str_Mnu)) {
			PELeaf oRootNode =  vpmTreeServices.getRootNode(selection[0]);
			final VPMAutomationDriverDlg oDlg = new VPMAutomationDriverDlg();
			if(oDlg.isApply()) {
				// One Date feeds both names, so the PSN and XML copies share the same
				// "yyyy-MM-dd-HH.mm.ss" prefix.
				SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
				Date utilDate = new Date();
				final String folder       = oDlg.getTarget();
				// The folder is joined without a separator, so the dialog's target must end in one
				// for the file to land inside it.
				final String newPsnFileXmlTemp = folder + dt.format(utilDate) + "PSN.psn";
				vpmTreeServices.savePSN(oRootNode, 1, newPsnFileXmlTemp, false);
				final String templateXml = oDlg.getPathXmlTemplate();
				File f_templateXml = new File(templateXml);

				final String newTemplateXmlTemp = folder + dt.format(utilDate) + f_templateXml.getName();

				// The thread starts only when the template held the placeholder and getCmd
				// produced a non-empty line.
				boolean isOk = writeFile(newPsnFileXmlTemp, templateXml, newTemplateXmlTemp);
				if(isOk) {
					final String v6Path = oDlg.getPathToV6();
					final String whatToExecute = getCmd(v6Path, newTemplateXmlTemp, folder);
					if (whatToExecute != null) {
						if(whatToExecute.length() > 0) {
							V6DataGenerationThread oThread = new  V6DataGenerationThread(whatToExecute, newPsnFileXmlTemp, newTemplateXmlTemp);
							oThread.start();
						} 
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Copies the template line by line, with newLine writing the platform line ending. In the
	 * first line where the placeholder appears at an index greater than 0, its first occurrence is
	 * replaced by the PSN path. A line that starts with the placeholder is copied unchanged.
	 * Returns true only if that replacement happened; the output file is written even when it
	 * returns false.
	 */
	private static boolean writeFile(String newPsnFileXmlTemp, String templateXml, String newTemplateXmlTemp) {

		BufferedReader fromfile = null;
		FileWriter writer = null;
		FileReader reader = null;
		BufferedWriter outfile = null;
		boolean toReturn = false;
		try {
			boolean isOk = false;
			reader  = new FileReader(templateXml);
			writer = new FileWriter(newTemplateXmlTemp);

			// Create streams for reading and writing.
			fromfile = new BufferedReader(reader);
			outfile = new BufferedWriter(writer);
			// Read the data from "fromfile" and copy it to "outfile".
			final String placeholder = "$Generated_PSN_FILE$";
			String data = null;
			while ((data = fromfile.readLine()) != null) {
				final String currentLine = data;
				if (!isOk && currentLine.indexOf(placeholder)>0) {
					//We find it now !!!
					//Replace the occurence of this one by the newPsnFileXmlTemp.
					isOk=true;
					Pattern regex = Pattern.compile("\\Q" + placeholder + "\\E");
		            Matcher regexMatcher = regex.matcher(currentLine);
					data = regexMatcher.replaceFirst(Matcher.quoteReplacement(newPsnFileXmlTemp));
				}
				outfile.write(data);
				outfile.newLine();
			}
			toReturn = isOk;
			if (!isOk) {
				// Fills {0} with the template path and {1} with the placeholder.
				String msg = VPMAutomationDriverLanguage.getMessagesString("msgXmlFile");
	            Pattern regex = Pattern.compile("\\Q{0}\\E");
	            Matcher regexMatcher = regex.matcher(msg);
	            msg = regexMatcher.replaceFirst(Matcher.quoteReplacement(templateXml));

	            regex = Pattern.compile("\\Q{1}\\E");
	            regexMatcher = regex.matcher(msg);
	            msg = regexMatcher.replaceFirst(Matcher.quoteReplacement(placeholder));
				errorDlg(msg);
			}
		}catch(FileNotFoundException fnf) {
			fnf.printStackTrace();
			errorDlg(fnf.getMessage());
			toReturn = false;
		}catch(IOException io) {
			io.printStackTrace();
			errorDlg(io.getMessage());
			toReturn = false;
		} finally {
			try {
				// Buffered wrappers are closed before their underlying reader and writer; closing
				// these a second time has no effect.
				if (fromfile != null) {
					fromfile.close();
				}
				if (outfile != null) {
					outfile.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				trace.println("IOException " + e.getMessage());
			}
		}
		return toReturn;
	}
	
	/**
	 * Reads only the first line of the command file. Both placeholders must appear at an index
	 * greater than 0, otherwise the result is null. Each placeholder is replaced by its value
	 * wrapped in backslash-quote pairs, so the path /t/x.xml becomes \"/t/x.xml\". Returns null on
	 * missing placeholders or an I/O exception, and an empty string for an empty line; the caller
	 * checks both.
	 */
	private static String getCmd(String command_FilePath, String newTemplateXmlTemp, String folder) {
		BufferedReader fromfile = null;
		FileReader reader = null;
		String line = null;
		try {			
			reader  = new FileReader(command_FilePath);
			fromfile = new BufferedReader(reader);
			line = fromfile.readLine();
			if (line != null) {
				if (line.length() > 0) {
					final String placeholderlocalXml = "$GENERATED_XML_FILE$";
					final String placeholderFolder = "$OUTPUT_DIRECTORY$";
					if ((line.indexOf(placeholderlocalXml) <= 0)
					|| (line.indexOf(placeholderFolder) <= 0)) {
						line = null;
					}
					if (line != null && line.length() > 0) {
		                String toPutXML = "\\\"" + newTemplateXmlTemp + "\\\"";			                
			            String toPutFolder = "\\\"" + folder + "\\\"";
			            Pattern regex = Pattern.compile("\\$GENERATED_XML_FILE\\$");
			            Matcher regexMatcher = regex.matcher(line);
			            line = regexMatcher.replaceFirst(Matcher.quoteReplacement(toPutXML));

						regex = Pattern.compile("\\$OUTPUT_DIRECTORY\\$");
						regexMatcher = regex.matcher(line);
			            line = regexMatcher.replaceFirst(Matcher.quoteReplacement(toPutFolder));
					}
				}
			}
			// Fills {0} with the command file path, and {1} and {2} with the two placeholder
			// names.
			if ((line == null) || (line.length() == 0)) {
				String msg = VPMAutomationDriverLanguage.getMessagesString("msgCmdFile");
	            Pattern regex = Pattern.compile("\\Q{0}\\E");
	            Matcher regexMatcher = regex.matcher(msg);
	            msg = regexMatcher.replaceFirst(Matcher.quoteReplacement(command_FilePath));

	            regex = Pattern.compile("\\Q{1}\\E");
	            regexMatcher = regex.matcher(msg);
	            msg = regexMatcher.replaceFirst(Matcher.quoteReplacement("$GENERATED_XML_FILE$"));

	            regex = Pattern.compile("\\Q{2}\\E");
	            regexMatcher = regex.matcher(msg);
	            msg = regexMatcher.replaceFirst(Matcher.quoteReplacement("$OUTPUT_DIRECTORY$"));

				errorDlg(msg);
			}
		}catch(FileNotFoundException fnf) {
			fnf.printStackTrace();
			errorDlg(fnf.getMessage());
		}catch(IOException io) {
			io.printStackTrace();
			errorDlg(io.getMessage());
		} finally {
			try {
				if (fromfile != null) {
					fromfile.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				trace.println("IOException " + e.getMessage());
			}
		}
		return line;
	}

	/**
	 * Shared failure report for writeFile and getCmd. It builds an ERROR-type VPMMessageManager on
	 * the main frame with localized title and OK label.
	 */
	public static void errorDlg(String msg) {
		final String title = VPMAutomationDriverLanguage.getWidgetsString("l_ErrorDlgTitle");
		final String btButtonLabel = VPMAutomationDriverLanguage.getWidgetsString("b_ok");
		VPMMessageManager dialog = new VPMMessageManager(CommonSupport.getMainFrame(), title, msg, VPMMessageManager.ERROR, false, btButtonLabel, null);
	}
}
