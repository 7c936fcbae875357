/*
 * Turns a request to schedule a briefcase export into one semicolon-separated entry in the
 * scheduler's export configuration file, then answers with a Result page linking back to the
 * action. perform checks and decodes the request parameters and computes the schedule time in
 * epoch seconds. It then builds Parameter lines (Action, Lock, Uuid, NameClt, NameSrv) and
 * FileTransfer lines that share a "location;kind;time;" prefix. The entry is appended to the
 * existing file after a "|" line, or written alone if the file is missing or empty. Any exception,
 * including a rejected field, produces the same page with a failure code.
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

public class ScheduleExport implements RequestPerform
{

    //----------------------------------------------------------------------------------------------
    // Static members
    //----------------------------------------------------------------------------------------------
	// Trace Object
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    //----------------------------------------------------------------------------------------------
    // Members
    //----------------------------------------------------------------------------------------------
    private Hashtable requestArgs = null;

    //----------------------------------------------------------------------------------------------
    // perform
    //----------------------------------------------------------------------------------------------
    public ResultObject perform ( RequestObject request )
    {
		// The parameters used are Uuid, BriefcaseLocation, day, month, year, hourMinute, LockCount
		// with Lock0 onward, and FileCount with Uuid0 and Name0 onward.
		requestArgs = request.getParametersAsHashtable();
		// Get the parameter
		String actionUuid = (String)requestArgs.get("Uuid");

		// The Result gets both the decoded uuid and the raw one, because it puts the raw,
		// still-encoded value into its URLs.
		String decodedActionUuid = URLDecoder.decode(actionUuid);

		// Fire Result Actions
		Result result = new Result(decodedActionUuid, actionUuid);

		try
		{
			StringBuffer fileContent = new StringBuffer();
			String separator = ";";
			// Server-side copies and the generated text file are all named inside this folder.
			String tempFolder = "/tmp/";

			String bcLocation = checkField(URLDecoder.decode((String) requestArgs.get("BriefcaseLocation")), separator);
			// Keeps everything up to and including the last slash or backslash, so "C:\bc\x" gives
			// "C:\bc\"; with neither character the index is -1 and the result is empty.
			String briefcaseLocationFolder = bcLocation.substring(0,Math.max(bcLocation.lastIndexOf('/'), bcLocation.lastIndexOf('\\'))+1 );

			// Integer.parseInt throws NumberFormatException on a missing or non-numeric value,
			// which the catch below turns into a failure page.
			int day = Integer.parseInt((String) requestArgs.get("day"));
			int month = Integer.parseInt((String) requestArgs.get("month"));
			int year = Integer.parseInt((String) requestArgs.get("year"));

			String decodedHourMinute = URLDecoder.decode((String) requestArgs.get("hourMinute"));
			int doublePointIndex = decodedHourMinute.indexOf(':');
			// "14:30" gives hour 14 and minute 30; without a colon the index is -1 and substring
			// throws.
			int hour = Integer.parseInt(decodedHourMinute.substring(0,doublePointIndex));
			int minute = Integer.parseInt(decodedHourMinute.substring(doublePointIndex+1));

			// GregorianCalendar months start at 0, so the month parameter must use 0 for January
			// and 2 for March.
			GregorianCalendar scheduleDate = new GregorianCalendar(year,month,day,hour,minute);

			// Milliseconds divided by 1000 gives whole epoch seconds, in the JVM default time zone
			// that the calendar used.
			String scheduleTime = String.valueOf(scheduleDate.getTime().getTime()/1000);
			vpmTrace.println("scheduleTime = " + scheduleTime);

			// Every Parameter line starts with location, the word Parameter and the time;
			// FileTransfer lines use the same layout with the word FileTransfer.
			String commonBCline = bcLocation + separator +
								   "Parameter" + separator + 
								   scheduleTime + separator;

			String commonFileTransferLine = bcLocation + separator +
										    "FileTransfer" + separator + 
											scheduleTime + separator;

			// Get the user role and organization
			DataSettingManager settings =             (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager" );
			String roleOrganization = settings.get("EnoviaVPM.RoleId");
			// A value of the form "R[O]" gives role "R" and organization "O", the organization
			// stopping one character before the end; with no "[" the substring call throws and the
			// export fails.
			String role = roleOrganization.substring(0,roleOrganization.indexOf("["));
			String organization = roleOrganization.substring(roleOrganization.indexOf("[")+1,roleOrganization.length()-1);
			vpmTrace.println("role, org = " + role + ", " + organization);

			// checkFileName here also checks the decoded uuid before it is written into the Action
			// line below.
			String thisScheduleExportTextFile = tempFolder + String.valueOf(System.currentTimeMillis()) +
												checkFileName(decodedActionUuid, separator) + ".xml";
			//****
			//---- Action
			fileContent.append(commonBCline);
			fileContent.append("Action" + separator + "Export" + separator);
			//Uuid=BNBC_A_000260954
			fileContent.append(decodedActionUuid + separator);
			//Role=CTL Creator[VPLM]
			fileContent.append(role + separator);
			//Organization=
			fileContent.append(organization + separator);
			//TextName=/tmp/1078515614648CATProd.prod.CATProduct.1-1_out.prod.xml
			fileContent.append(thisScheduleExportTextFile + separator);
			//User name=User01
			fileContent.append(CommonSupport.getLogonEvent().getUserName() + "\n");

			//****
			//---- Lock
			int nbLock = Integer.parseInt( (String) requestArgs.get("LockCount"));
			// With LockCount 0 this line ends with the word Lock and has no uuids.
			fileContent.append(commonBCline + "Lock");
			for(int i=0; i<nbLock; i++)
			{
				String thisLockUuid = checkField(URLDecoder.decode((String)requestArgs.get("Lock" + i)), separator);
				fileContent.append(separator + thisLockUuid);
			}
			fileContent.append("\n");

			//****
			//---- Uuid, NameClt, NameSrv
			StringBuffer uuidLine = new StringBuffer (commonBCline + "Uuid");
			// The Uuid, NameClt and NameSrv lines are collected separately, so they are written
			// after all the per-file FileTransfer lines.
			StringBuffer nameCltLine = new StringBuffer (commonBCline + "NameClt");
			StringBuffer nameSrvLine = new StringBuffer (commonBCline + "NameSrv");
			int nbInstance = Integer.parseInt( (String) requestArgs.get("FileCount"));
			// For file j, the NumFileMax field carries j itself, so three files give 0, 1 and 2.
			for(int j=0; j<nbInstance; j++)
			{
				String thisFileUuid = checkField(URLDecoder.decode((String)requestArgs.get("Uuid" + j)), separator);
				uuidLine.append(separator + thisFileUuid);
				String thisFileName = checkFileName(URLDecoder.decode((String)requestArgs.get("Name" + j)), separator);
				nameCltLine.append(separator + thisFileName );
				// The server copy is named with the current millisecond count prefixed to the
				// client file name, inside tempFolder.
				String tempName = new String(String.valueOf(System.currentTimeMillis()));
				String nameSrv = tempFolder + tempName + thisFileName;
				nameSrvLine.append(separator + nameSrv);

				fileContent.append(commonFileTransferLine);
				//MainDocName=/tmp/1078515957359GL Model-1_out.prod
				fileContent.append(nameSrv + separator);
				//TargetDocName=F:\bc\Export-20040304164454\GL Model-1_out.prod
				fileContent.append(briefcaseLocationFolder + thisFileName + separator);
				//NumFileMin=0
				fileContent.append("0" + separator);
				//NumFileMax
				fileContent.append(""+j + separator);
				//MainDocSize=0
				fileContent.append("0" + separator);
				//TargetSize=0
				fileContent.append("0" + separator);
				//UpdateTime=0
				fileContent.append("0" + separator);
				//NumVersion=0
				fileContent.append("0" + separator);
				//UpdateVersion=0
				fileContent.append("0" + separator);
				//Errors=0
				fileContent.append("0\n");
			}
			uuidLine.append("\n");
			fileContent.append(uuidLine.toString());
			nameCltLine.append("\n");
			fileContent.append(nameCltLine.toString());
			nameSrvLine.append("\n");
			fileContent.append(nameSrvLine.toString());

			// The closing FileTransfer line moves the generated text file itself into bcLocation,
			// with NumFileMax set to the file count.
			fileContent.append(commonFileTransferLine);
			//MainDocName=/tmp/1078515614583CATProd.prod.CATProduct.1-1_out.prod.xml
			fileContent.append(thisScheduleExportTextFile + separator);

			//TargetDocName=F:\bc\Export-20040304164454
			fileContent.append(bcLocation + separator);

			//NumFileMin=0
			fileContent.append("0" + separator);
			//NumFileMax
			fileContent.append(nbInstance + separator);
			//MainDocSize=0
			fileContent.append("0" + separator);
			//TargetSize=0
			fileContent.append("0" + separator);
			//UpdateTime=0
			fileContent.append("0" + separator);
			//NumVersion=0
			fileContent.append("0" + separator);
			//UpdateVersion=0
			fileContent.append("0" + separator);
			//Errors=0
			fileContent.append("0\n");

			BrowserServices tool = BrowserServices.get();
			BriefcaseScheduler bcs = BriefcaseScheduler.getInstance();
			// The scheduler supplies the shared export file that all scheduled entries accumulate
			// in.
			File scheduleExportFile = bcs.getExportConfigFile();

			// Only an existing, non-empty file gets the "|" line that separates entries; otherwise
			// the new entry is written alone.
			if( (scheduleExportFile != null) &&
				(scheduleExportFile.exists()) && (scheduleExportFile.length() > 0) )
			{
				FileInputStream fis = tool.newFileInputStream(scheduleExportFile);
				// The whole old content is read into memory so it can be rewritten ahead of the
				// new entry.
				byte[] byteContent = new byte[fis.available()];
				fis.read(byteContent);
				fis.close();

				FileOutputStream fos = tool.newFileOutputStream(scheduleExportFile);

				// Separates the new entry from the previous ones
				fileContent.insert(0, "|\n");

				// String.getBytes uses the platform default charset for the new entry.
				byte[] bytePastContent = fileContent.toString().getBytes();
				// Old bytes come first and new bytes follow, so the file grows in scheduling
				// order.
				byte[] contentAll = new byte[byteContent.length + bytePastContent.length];
				System.arraycopy(byteContent, 0, contentAll, 0, byteContent.length);	// adds byteContent
				System.arraycopy(bytePastContent, 0, contentAll, byteContent.length, bytePastContent.length);	// adds bytePastContent

				fos.write(contentAll);
				fos.close();
			}
			else
			{
				FileOutputStream fos = tool.newFileOutputStream(scheduleExportFile);
				byte[] content = fileContent.toString().getBytes();
				fos.write(content);
				fos.close();
			}
            // Action type 1 gives the page a back-to-action link and a close link; code 0 marks
            // the entry as a success.
            return result.getResultObject("Export schedule", 0, "", 1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
			// Any Exception, including the IllegalArgumentException from the field checks, gives
			// the same page with code 2, which Result records as a failure.
			return result.getResultObject("Export schedule", 2, "", 1);
        }
    }

    /**
     * Rejects values holding the separator, a line feed or a carriage return, so a value can
     * neither split a field nor start a new line.
     */
    private static String checkField(String value, String separator)
    {
		if (value.indexOf(separator) >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)
			throw new IllegalArgumentException("Invalid value: " + value);
		return value;
    }

    private static String checkFileName(String name, String separator)
    {
		checkField(name, separator);
		// Also rejects any path separator, ".", and "..", so an appended name cannot leave the
		// folder it is joined to.
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf(File.separatorChar) >= 0
			|| name.equals("..") || name.equals("."))
			throw new IllegalArgumentException("Invalid file name: " + name);
		return name;
    }
}
