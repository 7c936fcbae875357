/*
 * Reads clash settings from the clash services proxy into static fields (clearance, its unit and a
 * command-enable flag) and serves them through getters. It also joins message vectors into log
 * text, shows them in a report dialog, and hands each submitted analysis job to an
 * AnalysisFeedBack worker. Each getClashServices call builds a new instance, and every constructor
 * asks for the settings. Only the first request reaches the proxy, because the read flag is set
 * before that call. On a failed read the constructor sets the clearance to the value parsed from
 * "1.00" and the unit to "?". The static command-enable check only turns true once some instance
 * has been built and the setting read "YES".
 */
package com.lanvebex.vpm.clashappli;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.command.AnalysisFeedBack;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashServerObj;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.clashappli.util.ClashServerInfo;
import com.lanvebex.vpm.clashappli.util.Convert;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Class that allows you to manipulate Clash analysis.
 */
public class VPMClashServices
{
	private static Trace TRACE = Trace.getInstance( "ClashTrace" );
	/**
	 * Static, so a value read by one instance is seen by every later instance; 1.0 applies if the
	 * settings never supplied one.
	 */
	private static Float _clashClearance = new Float( 1.0f );
	private static String _clashClearanceUnit = "m";
	/**
	 * Only set to true, never reset; it stays false unless a read finds ENOVIAEnableCommands equal
	 * to "YES".
	 */
	private static boolean _enableCommands = false;
	private static boolean _readSetting = false;
	/**
	 * No caching: each call builds a new instance, but the settings are only fetched on the first
	 * construction because the state is static.
	 */
	public static VPMClashServices getClashServices()
	{
		TRACE.println( "VPMClashServices.getClashServices" );
		VPMClashServices vpmClashServices = null;
		vpmClashServices = new VPMClashServices();
		return vpmClashServices;
	}
	VPMClashServices()
	{
		TRACE.println( "VPMClashServices.VPMClashServices" );
		TRACE.println( "Read the settings..." );
		try
		{
            readClashVPMSettings();
			TRACE.println( "Settings OK" );
		}
		catch( Exception e )
		{
			TRACE.println( "Error while reading settings!" );
			TRACE.println("Exception message: "+e.getMessage());
			// Replaces the clearance with Convert's parse of "1.00" using "." as separator, so a
			// partly applied read does not leave a stray value.
			_clashClearance = Convert.ConvertToNum(new String("1.00"), ".");
			TRACE.println("Using"+_clashClearance+"as clearance parameter default value.");
			TRACE.println( "The server current working unit is unknown!" );
			_clashClearanceUnit = "?";
		}
	}
	private void readClashVPMSettings() throws Exception
	{
		TRACE.println( "VPMClashServices.readClashVPMSettings BEGIN" );
		// The flag is set before the proxy call, so a failed read is never retried; later
		// instances keep whatever the first attempt left.
		if(_readSetting==true)
			return;
		_readSetting=true;
		String name = null;
		Vector settingNames = new Vector();
		Vector settingValues = new Vector();
		int retour = 0;
		TRACE.println( "Calling ClashServicesProxy readClashSettings..." );
		ClashServicesProxy clashServicesProxy = new ClashServicesProxy();
		// The proxy fills the two vectors in parallel, name at index i paired with value at index
		// i; only a return of 0 counts as success.
		retour = clashServicesProxy.readClashSettings( settingNames, settingValues );
		// Empty, null or unequal-length vectors fall through to the exception below, which the
		// constructor catches and turns into defaults.
		if ( retour == 0 &&
			 settingNames != null && settingValues != null &&
			 settingNames.size() != 0 && settingValues.size() != 0 &&
			 settingNames.size() == settingValues.size() )
		{
			TRACE.println( "Call to ReadClashSettings successful." );
			int settingsNumber = settingNames.size();
			int i = 0;
			// The loop stops one short of the end because the last value is traced as a Double; a
			// non-Double in the last slot throws ClassCastException, which the constructor handles
			// as a failed read.
			for ( i = 0;i < settingsNumber - 1;i++ )
				TRACE.println( "Settings [" + i + "] : <" + ( String )settingNames.elementAt( i ) + "> \t <" +
							   ( String )settingValues.elementAt( i ) + "> " );
            TRACE.println( "special treatment for ENOVIAClashClearance" );
			i=settingsNumber-1;
			TRACE.println( "Settings [" + i + "] : <" + ( String )settingNames.elementAt( i ) + "> \t <" +
						   ( Double )settingValues.elementAt( i ) + "> " );
			// Names are matched exactly; unknown names are ignored, and a repeated name overwrites
			// the earlier value, so the last occurrence wins.
			for ( i = 0;i < settingsNumber ;i++ )
			{
				name = (String)settingNames.elementAt( i );
				if(name.equals("ENOVIAClashClearance"))
				{
					TRACE.println("ENOVIAClashClearance retrieved.");
					// The Double is narrowed to float, so for example 0.1 is stored as the nearest
					// float, not the exact double.
					double d = ((Double)settingValues.elementAt( i )).doubleValue();
					_clashClearance=new Float(d);
					TRACE.println( "Value of ENOVIAClashClearance: "+_clashClearance+"." );
				}
				else
					if(name.equals("ENOVIAClashClearanceUnit"))
					{
						TRACE.println("ENOVIAClashClearanceUnit retrieved.");
						_clashClearanceUnit=new String((String)settingValues.elementAt( i ));
						TRACE.println( "Value of ENOVIAClashClearanceUnit: "+_clashClearanceUnit+"." );
					}
					else
						if(name.equals("ENOVIAEnableCommands"))
						{
							String temp=new String((String)settingValues.elementAt( i ));
							TRACE.println( "Value of the ENOVIAEnableCommands: >"+temp+"<." );
							// Case-sensitive: "yes" or " YES" leave commands disabled.
							if(temp.equals("YES"))
							{
								_enableCommands=true;
							}
						}
			}
		}
		else
		{
			TRACE.println( "Error in reading the ENOVIAClash settings." );
			throw new Exception( "Error in reading ENOVIAClash.VPMSettings file!" );
		}
	}
	/**
	 * Reports whatever the shared settings read produced; before any instance exists it returns
	 * false.
	 */
	public static boolean clashAnalysisCommandEnable()
	{
		TRACE.println("clashAnalysisCommandEnable.GetClashRef");
		return _enableCommands;
	}
	public Float getClashClearance()
	{
		TRACE.println("VPMClashServices.getClashClearance");
		TRACE.println("valeur de _clashClearance:"+_clashClearance);
		return _clashClearance;
	}
	public String getClashClearanceUnit()
	{
		TRACE.println("VPMClashServices.getClashClearanceUnit");
		return _clashClearanceUnit;
	}

    /* Build the message that will be logged */
    public String buildLogMessage(Vector messages, int from)
    {
        TRACE.println( "VPMClashServices.buildLogMessage" );
        // Build the log message
        StringBuffer buffer = new StringBuffer();
        // Elements from index from to the end are joined with no separator; with 3 messages and
        // from = 1 the result is elements 1 and 2. A from at or past the size yields an empty
        // string, and a negative from throws.
        int nbLogMessage = messages.size();
        for (int i = from ; i < nbLogMessage ; i++)
        {
        	buffer.append((String)messages.elementAt(i));
        }
        String logMessage = buffer.toString();
        // Debug
        TRACE.println( "Message to log:"  );
        TRACE.println( "===============" );
        TRACE.println( logMessage );
        TRACE.println( "===============" );
        // End Debug
        TRACE.println( "VPMClashServices.buildLogMessage END" );
        return (logMessage);
    }/* End of the method buildLogMessage */
    /*
    * Display the clash analysis report.
    * @param messages
    */
    public void displayReportMessage(Vector messages)
    {
        TRACE.println( "VPMClashServices.displayReportMessage" );
        // Get the report title from the language bundle
        String panelTitle = VpmLanguage.VPMClashRB.getString( "clash.report.Title" );
        TRACE.println("Report panel title"+panelTitle);
        // Fall back to a default title
        if (panelTitle == null || panelTitle.length() == 0)
        {
            // Covers a bundle entry that resolves to null or an empty string.
            TRACE.println("Give a default value to ReportTitle");
            panelTitle = "Clash Analysis Report";
        }
        // Panel initialization & options
        DialogBox dialogBox = new DialogBox(CommonSupport.getMainFrame(), panelTitle);
        dialogBox.setName("ClashReportDialog");
        dialogBox.setButtonsCombination(3);
        // Create graphical components
        JTextArea textArea = new JTextArea(60, 40);
        textArea.setEditable(false);
        textArea.setMargin(new Insets(20, 20, 20, 20));
        JScrollPane areaScrollPane = new JScrollPane(textArea);
        areaScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        areaScrollPane.setPreferredSize(new Dimension(500, 400));
        areaScrollPane.validate();
        // Fill the JTextArea
        int nbLineToDisplay = messages.size();
        TRACE.println("Number of line to display:"+nbLineToDisplay);
        // Lines are appended without a separator, so each message must carry its own line break.
        for (int k = 0; k < nbLineToDisplay ; k++)
        {
            String messageLine = (String)messages.elementAt(k);
            textArea.append(messageLine);
        }
        // Add component to the dialog box
        dialogBox.add(areaScrollPane);
        dialogBox.setResizable(true);
        /* Displaying of the Panel */
        dialogBox.setVisible(true);
        dialogBox.pack();
        TRACE.println( "VPMClashServices.displayReportMessage END" );
    }/* End of the method displayReportMessage */

    /**
     * Start analysis feedbacks
     *
     * @param analysisJobs
     */
    public void startAnalysisFeedbacks(ClashJobObjSeqHolder analysisJobs)
    {
        TRACE.println("VPMClashServices.startAnalysisFeedbacks START");
        // Only a null holder is caught here; the job array inside it is used directly below.
        if (null == analysisJobs)
        {
            TRACE.println("ERROR: The analysis job list is empty...");
        }
        else
        {
            // Create a swing worker AnalysisFeedBack
            // that will advise the user when the analysis has finished
            /* Read the desired Feed back delay in ms */
            long timeOfTheStartCheck = 30000;
            // Delays are in milliseconds, as AnalysisFeedBack passes them to Thread.sleep: first
            // check after 30 s, then every 20 s, until AnalysisFeedBack's try limit of 100 ends
            // the watch.
            long timeBetweenCheck    = 20000;
            int numberOfTheAnalysis = analysisJobs.value.length;
            TRACE.println("The number of job to watch is "+numberOfTheAnalysis);
            /* For each of the analysis jobs
             * create an AnalysisFeedBack
             */
            for (int i = 0 ; i < numberOfTheAnalysis ; i++)
            {
                TRACE.println("Job : "+(i+1)+"/"+numberOfTheAnalysis);
                ClashServerObj clashServerObj = analysisJobs.value[i].clashServer;
                // A job without server information gets no worker and is skipped.
                if (null == clashServerObj)
                {
                    TRACE.println("Cannot read the clash server information");
                }
                else
                {
                    String clashServerMarker = CorbaServices.convertCorbaStringToString(clashServerObj.serverMarker);
                    String clashServerHostname = CorbaServices.convertCorbaStringToString(clashServerObj.hostName);
                    int    clashServerPort = clashServerObj.orbixPort;
                    // The port is narrowed to short, so ports above 32767 wrap; 40000 becomes
                    // -25536.
                    ClashServerInfo clashServerInfo = new ClashServerInfo(clashServerMarker, clashServerHostname, (short)clashServerPort);

                    /* Convert the analysis information in structure that are readables */
                    String analysisId = CorbaServices.convertCorbaStringToString(analysisJobs.value[i].jobId);
                    String analysisUser = CorbaServices.convertCorbaStringToString(analysisJobs.value[i].user);
                    TRACE.println("");
                    TRACE.println("====================================");
                    TRACE.println(" Analysis Watcher Info :");
                    TRACE.println("====================================");
                    TRACE.println(" 1 ) Clash server :");
                    TRACE.println("     "+clashServerMarker+", "+clashServerHostname+":"+clashServerPort);
                    TRACE.println(" 2 ) Job Analysisis :");
                    TRACE.println("     ID: '"+analysisId+"'");
                    TRACE.println("     User: '"+analysisUser+"'");
                    TRACE.println("====================================");
                    TRACE.println("");
                    /* Initialise the analysis */
					TRACE.println(" Before to start the swing buffer...");
                    // A null start date makes AnalysisObject use its creation time as the starting
                    // time.
                    AnalysisObject analysisToWatch = new AnalysisObject(analysisId, analysisUser, clashServerInfo, null);
                    /* Create the feed back worker */
                    new AnalysisFeedBack(analysisToWatch, timeOfTheStartCheck, timeBetweenCheck);
					TRACE.println(" After to start the swing buffer...");
                }/* End of the cluster server is not null */
                // End of the For loop
            }
        }/* The analysis object is not null */
    }/* End of method startAnalysisFeedbacks */

}
