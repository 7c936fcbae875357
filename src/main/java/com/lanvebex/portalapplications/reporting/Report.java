/*
 * Report represents one report instance: a presentation name, its keyword parameters, the result
 * objects, and an optional spec that can recompute those results. Each constructor takes an ident
 * from the shared counter and a time from the clock. It reads parameters from the spec or from
 * ReportingProperties. display() fetches results through update() when there are none yet, and may
 * first open a parameters panel. It then creates the configured report class, optionally applies
 * an XSL transform to its output, and writes the output to a cache file with toFile. Finally it
 * fires a portal URL event that opens that file. saveAsRml writes the spec back out, but only when
 * one exists.
 */
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xslutils.XSLTransformer;
import com.lanvebex.xmlparser.xslutils.XSLTransformerException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Date;

public class Report
{
    // Logger -----------------------------------------------------------------
    private static Trace trace = Trace.getInstance("Reporting");

    // MESSAGES ---------------------------------------------------------------
    private static String strReportIdent = "Report";
    private static String strParam = "Parameters";

    /**
     * Static, so every Report shares it, and each constructor pre-increments it. The first report
     * gets ident "Report-1", the second "Report-2", and so on.
     */
    private static int key = 0;
    /**
     * While true, the first display() call tries to open the parameters panel before generating
     * anything. The stream constructor clears it, so reports loaded from a file skip that step.
     */
    private boolean firstDisplay = true;

    // RESULTS ----------------------------------------------------------------
    private PELeaf[] objects = null;

    // SPEC -------------------------------------------------------------------
    private ReportSpec spec = null;
    /**
     * ReportManager.get and remove look reports up by this value.
     */
    private String ident = null;
    /**
     * ReportManager.add fills this in. Until then, getName returns the ident.
     */
    private String name = null;
    /**
     * Millisecond timestamp as text. It is reused as the suffix of the dataObjectStore key, as the
     * output file name, and as the Time attribute written by saveAsRml.
     */
    private String time = null;
    /**
     * Stays zero until results are taken, either by update() or by the Selection constructor.
     * While it is zero, getSpecUpdateDate returns null.
     */
    private long lastUpdate = 0;

    // PRESENTATION -----------------------------------------------------------
    private String presentation = null;


    // FILE -------------------------------------------------------------------
    private String bufLocation = null;


    // PARAMETERS -------------------------------------------------------------
    private KeywordValue[] params = null;
    /**
     * Filled by modifyUserParams on the first display.
     */
    private ReportParam[] userParams = null;

    // CONSTRUCTORS -----------------------------------------------------------
    public Report(FileInputStream i_spec)
    {
        // The spec is read from the stream, and the presentation is the report name stored in that
        // spec.
        ident = strReportIdent + "-" +  Integer.toString(++key); 
        time = String.valueOf(System.currentTimeMillis());

        spec = new ReportSpec(i_spec);

        presentation = spec.getReportName();
        firstDisplay = false;

        // Parameters saved in the spec take precedence. Only when the spec has none are the
        // configured parameters for the presentation used.
        params = spec.getParams();
        if (params == null)  params = ReportManager.getProp().getParams(presentation);

    }

    public Report(String i_Presentation, ReportSpec i_spec)
    {
        ident = strReportIdent + "-" +  Integer.toString(++key); 
        time = String.valueOf(System.currentTimeMillis());

        spec = i_spec;

        presentation = i_Presentation;

        params = ReportManager.getProp().getParams(presentation);
    }

    public Report(String i_Presentation, Selection i_Selection)
    {
        ident = strReportIdent + "-" +  Integer.toString(++key); 
        time = String.valueOf(System.currentTimeMillis());

        // A non-restorable selection leaves spec null, so update() and saveAsRml() return false.
        // display() still works because objects is set just below.
        if (i_Selection.isRestorable())
        {
            spec = new ReportSpec();
            spec.addSelection(i_Selection);
        }

        presentation = i_Presentation;

        // Results are taken directly from the selection here, so the update date is recorded now
        // rather than in update().
        lastUpdate = System.currentTimeMillis();
        objects = i_Selection.getObjects();

        params = ReportManager.getProp().getParams(presentation);
    }

    public Report(String i_Presentation, Query[] i_Queries)
    {
        ident = strReportIdent + "-" +  Integer.toString(++key); 
        time = String.valueOf(System.currentTimeMillis());

        spec = new ReportSpec();
        // The queries are only run later, when update() calls spec.getResults().
        spec.addQueries(i_Queries);

        presentation = i_Presentation;

        params = ReportManager.getProp().getParams(presentation);
    }

    //  GETTERS ---------------------------------------------------------------
    public String getIdent()
    {
        return(ident);
    }


    public void setName(String i_Name)
    {
        name = i_Name;
    }

    public String getName()
    {
        if (name == null)  return(ident);
        return(name);
    }

    public ReportSpec getSpec()
    {
        return(spec);
    }

    public  String getSpecUpdateDate()
    {
        String date = null;
        trace.println("lastUpdate = "+lastUpdate);
        // Uses the default Date.toString format in the local time zone.
        if (lastUpdate > 0)  date = (new Date(lastUpdate)).toString();
        return(date);
    }

    public String getPresentation()
    {
        return(presentation);
    }

    public String getBufferLocation()
    {
        return(bufLocation);
    }

    public ReportParam[] getUserParams()
    {
        return(userParams);
    }

    // METHODS ----------------------------------------------------------------
    public boolean isRestorable()
    {
        if (spec == null)  return(false);
        else  return(true);
    }

    public boolean update()
    {
        if (isRestorable())
        {

            // On a null or empty result the method returns false, and lastUpdate and time keep
            // their old values.
            objects = null;
            objects = spec.getResults();

            if (objects == null || objects.length == 0) return(false);

            lastUpdate = System.currentTimeMillis();
            // A fresh time gives the next display its own selection key and output file name.
            time = String.valueOf(lastUpdate);
        }
        else  return(false);

        return(true);
    }

    public boolean display()
    {
        if (objects == null)
        {
            // With no results and no way to fetch them, nothing is displayed.
            if (!update())
            {
                return(false);
            }
        }

        // Runs once per report. If the panel was opened, display returns true without generating
        // output, and a later call generates the report because the flag is then false.
        if (firstDisplay)
        {
            firstDisplay = false;
            if (modifyUserParams())  return(true);
        }

        ReportingProperties prop = ReportManager.getProp();
        String urlParams = null;

        try
        {
            //
            //Generation of the Report Data
            //
            String reportClassName = prop.getClassName(presentation);
            String xsl = prop.getXsl(presentation);

            // When only an XSL is configured, the XML sample report class is used. If neither a
            // class nor an XSL is configured, Class.forName fails and the catch below returns
            // false.
            if(reportClassName==null && xsl!=null)reportClassName = "com.lanvebex.portalapplications.reporting.sampleReport.report_XML";

            // The configured class needs a public no-argument constructor.
            Object reportObject = (Class.forName(reportClassName)).newInstance();
            String result = null;
            // If the class implements neither RequestPerform nor ReportPerform, result stays null
            // and bufLocation keeps whatever it held before.
            if(reportObject instanceof RequestPerform)
            {
                RequestPerform report = (RequestPerform)reportObject;
                String selectionName = "selection"+time;
                // Only a key reaches the report, not the objects themselves. With time "12345" the
                // objects are stored under "selection12345", and that key is passed as the value
                // of Casta.Selection.
                dataObjectStore.put(selectionName, objects);

                String selectionParam = "<Parameter><Keyword>Casta.Selection</Keyword><Value>"+selectionName+"</Value></Parameter>";

                String paramParams = "";
                if (params != null)
                {

                    for (int i=0; i<params.length; i++)
                    {
                        // Each configured keyword and value becomes one Parameter element,
                        // appended after the selection parameter.
                        paramParams+="<Parameter><Keyword>" + params[i].getKeyword() + "</Keyword><Value>" + params[i].getValue() + "</Value></Parameter>";
                    }
                }
                // Only the third RequestObject argument carries data; the other four are empty
                // strings.
                result = report.perform(new RequestObject("","",selectionParam+paramParams,"","")).getHTMLSteam();
            }
            else if (reportObject instanceof ReportPerform) 
            {
                ReportPerform report = (ReportPerform) reportObject;
                // A ReportPerform receives the presentation, the results and the parameters
                // directly.
                ReportResult res =  report.perform(new ReportInputs(presentation, objects, params) );

                result = res.getReport();

            }

            if(result!=null)
            {
                //
                // Handle The Report Data 
                //
                String reportResponseFormat = prop.getRFormat(presentation);
                trace.println("ResponseFormat = "+reportResponseFormat);

                if(xsl!=null)
                {

                    try
                    {
                        XSLTransformer xslt = XSLTransformer.getInstance();

                        BufferedInputStream xslInput =  ResourceServices.getInstance().getResourceAsBufferedStream(xsl);
                        trace.println("xslInput = "+xslInput);

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                        // The result is passed to the transformer as UTF-8 bytes.
                        xslt.transform(new ByteArrayInputStream(result.getBytes("UTF-8")), xslInput, byteArrayOutputStream);

                        // Only the transformed bytes are written to the cache file; the
                        // untransformed result is not kept.
                        bufLocation = toFile(byteArrayOutputStream.toByteArray(), time, reportResponseFormat);
                    }
                    catch (XSLTransformerException e)
                    {
                        // A transform failure clears bufLocation so no earlier file is shown.
                        e.printStackTrace();
                        bufLocation = null;
                    }
                }
                else
                {
                    // Without XSL, the raw result is written using the platform default charset.
                    bufLocation = toFile(result.getBytes(), time, reportResponseFormat);
                }
                trace.println("bufLocation = "+bufLocation);
            }
        }

        catch (Exception e)
        {
            // Any other failure, including failure to create the class, ends display with false
            // and leaves bufLocation unchanged.
            e.printStackTrace();
            return(false);
        }


        //
        // Display The Report
        //
        if (bufLocation != null)
        {
            // URLEncoder.encode(String) uses the platform default encoding. The report name
            // travels as the InstanceName query parameter.
            urlParams = bufLocation+"?InstanceName=" + URLEncoder.encode(name);
        }
        trace.println("urlParams = "+urlParams);

        // There is nothing to show when no file was produced.
        if (urlParams == null)  return(false);

        String url = "file:///" + urlParams;

        try
        {
            PortalURL[] portalURLs = new PortalURL[1];
            portalURLs[0] = new PortalURL(url);
            // The event carries a single URL, and the index 0 points at it.
            PortalURLEvent portalUrlEvent = new PortalURLEvent(this, portalURLs, 0);

            ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
            helper.firePortalURLEvent(portalUrlEvent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return(false);
        }

        return(true);
    }

    // Opens the parameters panel when the report declares user parameters
    private boolean modifyUserParams()
    {
        ReportingProperties prop = ReportManager.getProp();
        // Starts from the configured user parameters. A configured BeforePerform class may replace
        // them, based on the current results and parameters.
        userParams = prop.getUserParams(presentation);
        try
        {
            String clName = prop.getBeforePerformClass(presentation);
            if (clName != null)  userParams = ((BeforePerform) (Class.forName(clName)).newInstance()).prePerform(new ReportInputs(presentation, objects, params), userParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return(false);
        }
        // A null list means no panel is opened, and display goes on to generate the report.
        if (userParams == null)  return(false);

        try
        {

            DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
            String protocol = dataSettingManager.get("protocol");

            // The panel address is built from the "protocol" data setting. The report ident is
            // passed along so the panel can refer back to this report.
            String protocolurl = protocol + "/casta/type.com.lanvebex.portalapplications.reporting.ParametersPanel";
            String urlParams = protocolurl+ "?toolbar=false";
            urlParams=urlParams+"&InstanceName=" + URLEncoder.encode(name + " " + strParam);
            urlParams=urlParams+"&ReportIdent=" + URLEncoder.encode(ident);

            ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
            helper.firePortalURLEvent(urlParams);
        }
        catch (Exception e)
        {

            e.printStackTrace();
            return(false);
        }

        // True tells display that the panel was opened instead of the report.
        return(true);
    }

    public void addParams(KeywordValue[] i_Params)
    {
        // Both arrays must be non-null. New entries go after the existing ones: with 2 existing
        // and 3 new, the result has 5 entries, and the new ones sit at indexes 2 to 4.
        KeywordValue[] tmpParams = new KeywordValue[i_Params.length + params.length];
        int i = 0;
        for (i=0; i<params.length; i++)  tmpParams[i] = params[i];
        for (int j=0; j<i_Params.length; j++)  tmpParams[i++] = i_Params[j];

        params = tmpParams;
    }

    public static String toFile(byte[] buffer, String time, String reportResponseFormat)
    {
        String path = null;
        try
        {
            // If getPath throws, null is returned. If the write itself fails, the computed path is
            // still returned.
            path = Report.getPath( time , reportResponseFormat );
            //Create the file
            BrowserServices fileSystem = BrowserServices.get();
            FileOutputStream                fos              = fileSystem.newFileOutputStream(fileSystem.getFile(path));

            fos.write(buffer);
            fos.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return(path);

    }

    private static String getPath(String time, String format)
    {
        String separator = System.getProperty("file.separator");
        String path = "";
        dataCaching cache = (dataCaching)(DataGlobalDirectoryServer.get("DataCaching"));

        // The format subdirectory is registered in the cache before the path into it is built.
        cache.createCacheEntry(format,"");
        //add the main cache directory to the path
        path += cache.getRootCacheDirectory();
        path += separator;
        path += format;
        path += separator;
        // With "/" as separator, format "html" and time "12345", the path is the cache root
        // followed by "/html/12345.html".
        path += time + "." + format; 

        return(path);
    }

    public boolean saveAsRml(FileOutputStream out)
    {
        if (isRestorable())
        {
            // The stream is written but not closed here, so the caller keeps ownership of it.
            spec.build(time, presentation, params);
            spec.setAtt("ReportIdent", "Time", time);
            spec.setAtt("ReportIdent", "Name", presentation);
            spec.print(out);
            return(true);
        }
        else return(false);
    }
}
