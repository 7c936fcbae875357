/*
 * Appends one scheduled import job to the import configuration file held by BriefcaseScheduler. It
 * validates the uuid and briefcase location from the request and turns day, month, year and
 * hour:minute into seconds since the epoch. It then builds semicolon-delimited lines: an Action
 * parameter line, a FileTransfer line for each entry that has a file, four Parameter lines listing
 * each entry's Uuid, Code, File and Time, and a closing FileTransfer line for the briefcase.
 * Existing content is kept, and the new block follows it behind a "|" line. The result code is 0
 * on success and 2 on any exception.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
* <p>Description: This class allows the creation of a line in 
* the import configuration file specifying what to do to import data.</p>
*/
 
public class ScheduleImport implements RequestPerform {

   private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
   /**
    * Holds the parameters of the current perform call; as an instance field it is overwritten by
    * every call on the same instance.
    */
   private Hashtable requestArgs = null;

   public ScheduleImport() {}

   /***
   * Inout : - BriefcaseLocation
   *         - DataCount
   *         - File
   *         - Time
   *         - Uuid
   *         - Code
   *         - day, month, year, hourMinute 
   *
   *  Out  : - 0 for success , 2 for error
   ***/
   public ResultObject perform(RequestObject request) {
	requestArgs = request.getParametersAsHashtable();

	// building of the result message
	String uuid = (String)requestArgs.get("Uuid");
	String decodedUuid = URLDecoder.decode(uuid);
	Result result = new Result(decodedUuid, uuid);

	try {
		StringBuffer lineToAdd = new StringBuffer();

		// Every record field is joined with ";", so checkField rejects any value containing ";" or
		// a line break that would split a record.
		String delim = ";";

		// for temporary location on the server
		String tmpDirectory = "/tmp/";

		// Called only for its check: an invalid uuid throws here, and the method then returns code
		// 2.
		checkField(decodedUuid, delim);
		String bcLocation = checkField(URLDecoder.decode((String)requestArgs.get("BriefcaseLocation")), delim);
		bcLocation.substring(0, bcLocation.lastIndexOf(File.separator) + 1);

		// retrieval of the date to schedule the action 
		// and its conversion in a numeric value
		int day = Integer.parseInt((String)requestArgs.get("day"));
		// Passed to GregorianCalendar unchanged, which counts months from 0, so month=0 means
		// January.
		int month = Integer.parseInt((String)requestArgs.get("month"));
		int year = Integer.parseInt((String)requestArgs.get("year"));

		String dateHour = URLDecoder.decode((String) requestArgs.get("hourMinute"));
		// hourMinute must contain ':'; "09:30" gives hour 9 and minutes 30. Without ':', indexOf
		// returns -1 and substring(0, -1) throws, giving code 2.
		int ind2pt = dateHour.indexOf(':');
		int hour = Integer.parseInt(dateHour.substring(0, ind2pt));
		int minutes = Integer.parseInt(dateHour.substring(ind2pt + 1));

		GregorianCalendar aCalendar = new GregorianCalendar(year, month, day, hour, minutes);
		// Milliseconds are divided by 1000 to get whole seconds; the calendar is built in the
		// server's default time zone.
		long tmpLong = aCalendar.getTime().getTime();
		tmpLong = tmpLong / 1000;
		String scheduleTime = String.valueOf(tmpLong);
		vpmTrace.println("scheduleTime = " + scheduleTime);

		// value for the action field of the
		// parameter line
		String importStr = "Import";
		// Common prefixes: Parameter lines start with "location;Parameter;seconds;" and
		// FileTransfer lines with "location;FileTransfer;seconds;".
		String timePartialLine = bcLocation +
                               delim + 
					"Parameter" + 
                               delim + 
					scheduleTime + 
                               delim;
		String filePartialLine = bcLocation + 
					     delim + 
					     "FileTransfer" + 
                                     delim + 
					     scheduleTime + 
                                     delim;

		// retrieval of the role and organisation of the logged user
		DataSettingManager settingsManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		// The setting is expected as role[organization]; for example, "R1[O1]" gives role "R1" and
		// organization "O1". Without '[', substring(0, -1) throws, giving code 2.
		String roleAndOrg = settingsManager.get("EnoviaVPM.RoleId");
		String roleStr = roleAndOrg.substring(0, roleAndOrg.indexOf("["));
		String organizationStr = roleAndOrg.substring(roleAndOrg.indexOf("[") + 1, roleAndOrg.length() - 1);

		vpmTrace.println("role, org = " +
			      roleStr + 
                             ", " + 
			      organizationStr);

		// get a temporary file name on the server; will be
		// used to get the XML document from the client
		String tmpFile = tmpDirectory + 
				 String.valueOf(System.currentTimeMillis()) + 
				 decodedUuid + 
                         ".xml";

		// action parameters
		lineToAdd.append(timePartialLine);
		// Action line: prefix + "Action;Import;" + uuid;role;organization;tmpFile;user name, ended
		// by a newline.
		lineToAdd.append("Action" + 
		                 delim);
		lineToAdd.append(importStr + 
	                       delim);

		// domain object parameters
		lineToAdd.append(decodedUuid + 
	                       delim);

		// user's parameters
		lineToAdd.append(roleStr + 
	                       delim);
		lineToAdd.append(organizationStr + 
	                       delim);

		// temporary file parameters
		lineToAdd.append(tmpFile + 
	                       delim);

		// name of the user
		lineToAdd.append(CommonSupport.getLogonEvent().getUserName() + 
	                       "\n");

		// variable to stock the delimiter and imported IDs
		StringBuffer importedIDs = new StringBuffer(timePartialLine + 
	                                                  "Uuid");
		// These four Parameter lines each collect one column per entry during the loop and are
		// appended only after all the per-entry FileTransfer lines.
		StringBuffer importFlag = new StringBuffer(timePartialLine + 
	                                                 "Code");
		StringBuffer importedFiles = new StringBuffer(timePartialLine + 
	                                                    "File");
		StringBuffer importedTimes = new StringBuffer(timePartialLine + 
	                                                    "Time");
		// Counts the entries that received a FileTransfer line; it is written as each line's
		// counter and, at the end, as the total for the briefcase line.
		int nbDOBriefcase = 0;
		// DataCount n means the request carries entries indexed 0 to n-1, as Uuid0, Code0, File0,
		// Time0 and so on.
		int nbJobs = Integer.parseInt((String) requestArgs.get("DataCount"));
		String tmpString;
		int code;
		String uuidToImport, fileToImport, timeToImport, tmpfileName, sourceFileName;
		for (int loop = 0;loop < nbJobs;loop++) {
		    uuidToImport = checkField(URLDecoder.decode((String) requestArgs.get("Uuid" + loop)), delim);

		    importedIDs.append(delim + uuidToImport);

		    // Code is appended raw before parsing; a missing or non-numeric value makes parseInt
		    // throw, giving code 2.
		    tmpString = (String) requestArgs.get("Code" + loop);
		    importFlag.append(delim + tmpString);
		    code = (Integer.parseInt(tmpString));

		    // An entry gets a file transfer only when File<n> is present and its code is not 32.
		    // Otherwise its File and Time columns get "0", keeping every column aligned by index.
		    // For example, entry 0 with a file and entry 1 with code 32 give a File line ending in
		    // "...;/tmp/<ms><name>;0".
		    if (requestArgs.containsKey("File" + loop) && (code != 32)) {
		      sourceFileName = checkField(URLDecoder.decode((String) requestArgs.get("File" + loop)), delim);

		      // compute a filename to store the transfered file
		      fileToImport = String.valueOf(System.currentTimeMillis());

		    // Keeps only the part after the last separator of the server's platform, so the stored
		    // name is "/tmp/" + current milliseconds + base name.
		    tmpfileName = sourceFileName.substring(sourceFileName.lastIndexOf(File.separator) + 1, sourceFileName.length());

		    // create the name of the file where to find the document to import
			fileToImport = tmpDirectory + 
					 fileToImport + 
                                   tmpfileName;
			importedFiles.append(delim + fileToImport);

			// get domain object data from request
			timeToImport = checkField((String)requestArgs.get("Time" + loop), delim);
			importedTimes.append(delim + timeToImport);

			// FileTransfer line: prefix, source name, temporary name, time, counter, five zero
			// fields, then a zero status.
			lineToAdd.append(filePartialLine);

			// line with original file name and temporary file
			lineToAdd.append(sourceFileName + 
				           delim);
			lineToAdd.append(fileToImport + 
				           delim);
			// line with time
			lineToAdd.append(timeToImport + 
				           delim);
			// line with counter 
			lineToAdd.append(Integer.toString(nbDOBriefcase) + 
				           delim);
			// line with Hours
			lineToAdd.append("0" + 
				           delim);
			// line with Minutes
			lineToAdd.append("0" + 
				           delim);
			// line with Seconds
			lineToAdd.append("0" + 
				           delim);
			// line with Days
			lineToAdd.append("0" + 
				           delim);
			// line with ActionTime
			lineToAdd.append("0" + 
				           delim);
			// line with Status
			lineToAdd.append("0\n");

			nbDOBriefcase++;
	            } else {
	                importedFiles.append(delim + "0");
	                importedTimes.append(delim + "0");
	            }
	        }

	        // add the imported Ids to lineToAdd
	        importedIDs.append("\n");
	        // Fixed order in the file: Action line, the FileTransfer lines, then the Uuid, Code,
	        // File and Time Parameter lines.
	        lineToAdd.append(importedIDs.toString());
	        importFlag.append("\n");
	        lineToAdd.append(importFlag.toString());
	        importedFiles.append("\n");
	        lineToAdd.append(importedFiles.toString());
	        importedTimes.append("\n");
	        lineToAdd.append(importedTimes.toString());

	        // add the domain object parameters of the briefcase
			lineToAdd.append(filePartialLine);
			// Closing FileTransfer line for the briefcase itself: location, tmpFile, 0, the number
			// of transferred entries, then zero fields.
			lineToAdd.append(bcLocation + 
	                       delim);
			lineToAdd.append(tmpFile + 
	                       delim);

			lineToAdd.append("0" + 
	                       delim);
			lineToAdd.append(Integer.toString(nbDOBriefcase) + 
	                       delim);
			lineToAdd.append("0" + 
	                       delim);
			lineToAdd.append("0" + 
	                       delim);
			lineToAdd.append("0" + 
	                       delim);
			lineToAdd.append("0" + 
	                       delim);
			lineToAdd.append("0" + 
	                       delim);
			lineToAdd.append("0\n");

			BrowserServices services = BrowserServices.get();
			File fileToUpdate = BriefcaseScheduler.getInstance().getImportConfigFile();
			// write the resulting line in the import configuration file
			// verify if the content exists
			if (fileToUpdate != null && fileToUpdate.exists() && (fileToUpdate.length() > 0)) {
				FileInputStream in = services.newFileInputStream(fileToUpdate);
				byte[] b = new byte[in.available()];
				in.read(b);
				in.close();
				FileOutputStream out = services.newFileOutputStream(fileToUpdate);
				// The separator is added only when the file already had content; for example, old
				// content "A\n" becomes "A\n|\n" followed by the new lines.
				lineToAdd.insert(0, "|\n");
				byte[] dataToWrite = lineToAdd.toString().getBytes();
				byte[] newByte = new byte[b.length + dataToWrite.length];
				System.arraycopy(b, 0, newByte, 0, b.length);
				System.arraycopy(dataToWrite, 0, newByte, b.length, dataToWrite.length);
				out.write(newByte);
				out.close();
			} else {
				FileOutputStream out = services.newFileOutputStream(fileToUpdate);
				out.write(lineToAdd.toString().getBytes());
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a rejected field, a parse error or an I/O error, ends the call
			// with code 2.
			return result.getResultObject("Import schedule", 2, "", 1);
		}
	return result.getResultObject("Import schedule", 0, "", 1);
   }

   /**
    * Returns the value unchanged when it is null or free of the delimiter, '\n' and '\r';
    * otherwise it throws IllegalArgumentException.
    */
   private static String checkField(String value, String delim) {
	if (value != null && (value.indexOf(delim) >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)) {
		throw new IllegalArgumentException("Invalid field value");
	}
	return value;
   }
}
