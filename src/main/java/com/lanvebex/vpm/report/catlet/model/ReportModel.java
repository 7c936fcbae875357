/*
 * Turns report requests into calls of one server-side command, "ERS_ReportSolutionCommand", whose
 * "CommandName" parameter picks the mode: report only, layout only, report plus layout, ad hoc
 * attributes, types and attributes, or where-used. reportPerformed receives a ReportEvent through
 * the global hookup and reads the view and layout placement from ReportSettings. In the
 * server/server case it calls one of the report methods, then writes the returned bytes to a temp
 * file. Print sends that file to the portal listeners as a file URL; every other action fires an
 * "openSaveFileDialog" property change. selectedData must be set with setSelectedData before an
 * event arrives, and the ad hoc object is cached in _reportAdhocObject. The static props and
 * props1 are loaded lazily for the where-used clause nodes.
 */
package com.lanvebex.vpm.report.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.report.catlet.event.AdhocDialogEvent;
import com.lanvebex.vpm.report.catlet.event.AdhocDialogEventListener;
import com.lanvebex.vpm.report.catlet.event.ReportEvent;
import com.lanvebex.vpm.report.catlet.event.ReportEventListener;
import com.lanvebex.vpm.report.catlet.event.ReportSelectEvent;
import com.lanvebex.vpm.report.catlet.event.ReportSelectEventListener;
import com.lanvebex.vpm.report.catlet.object.ReportAdhocObject;
import com.lanvebex.vpm.report.catlet.object.ReportObject;
import com.lanvebex.vpm.report.catlet.object.ReportSettings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * Class ReportModel
 */
public class ReportModel
        extends VpmModel
        implements ReportEventListener, ReportSelectEventListener {

    /**
     * Static, so every ReportModel instance writes to the same "Report" trace channel.
     */
    protected static Trace ReportTrace = Trace.getInstance("Report");

    /**
     * Set only by setSelectedData and null until then. While it is null, reportPerformed takes no
     * report branch and getTypesAndAttributes does nothing.
     */
    private XNode[]            selectedData = null;
    /**
     * Static clause definitions, shared by all instances and loaded once from
     * "ClausesList.properties" by getWhereUsedReportStream. getClauses reads Nb_Clauses, Type_<j>
     * and Request_<j> from it.
     */
    public static ExtendedProperties props;
    /**
     * Static and loaded once, when first null, from the locale-specific where-used properties file
     * that getWhereUsedReportStream names. The locale in force at that first load decides which
     * file is read.
     */
    public static ExtendedProperties props1;

    /**
     * Built lazily by getTypesAndAttributes, which runs its command only while this is null.
     * reportSelectPerformed replaces it with the object the ad hoc dialog returns.
     */
    private ReportAdhocObject _reportAdhocObject = null;

    // tables of current listeners
    protected Vector portalListeners     = new Vector();
    /**
     * Both listener tables are plain Vectors called in insertion order. addElement does not check
     * for duplicates, so a listener added twice is called twice, and removeElement drops only its
     * first occurrence.
     */
    protected Vector adhocDialogListeners = new Vector();

    /**
     * Constructor ReportModel
     *
     * @param s
     * @param s1
     */
    public ReportModel( String s, String s1 )
    {
        // Subscribing under the ReportEventListener interface name is what makes the hookup
        // deliver ReportEvents to reportPerformed; without it this model never produces a report.
        super(s, s1);

        // Hookup : track all events fired in VPDE (like Report)
        Hookup.getGlobalHookup().subscribe(this,
                "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
        Hookup.addPublisher(this);
    }


    /**
     * Constructor ReportModel
     *
     * @param s
     * @param s1
     * @param s2
     */
    public ReportModel( String s, String s1, String s2 )
    {
        // Performs the same hookup subscription and publisher registration as the two-argument
        // constructor.
        super(s, s1);

        // Hookup : track all events fired in VPDE (like Report)
        Hookup.getGlobalHookup().subscribe(this,
                "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
        Hookup.addPublisher(this);
    }


    /**
     * Method setSelectedData
     *
     * @param selectedData
     */
    public void setSelectedData( XNode[] selectedData )
    {
        // Only the array reference is stored, so later changes the caller makes to its elements
        // are seen here. _reportAdhocObject is left as it was.
        this.selectedData = selectedData;

        // Reading length throws NullPointerException when a null array is passed.
        ReportTrace.println(" nb selected data = " + this.selectedData.length);
    }

    /**
     * @return ReportAdhocObject
     */
    public ReportAdhocObject getReportAdhocObject()
    {
        // Returns null until getTypesAndAttributes succeeds or reportSelectPerformed supplies an
        // object.
        return _reportAdhocObject;
    }

    /**
     *
     * @param parentUID byte[]
     * @param relName String
     * @return XNode
     */
    public XNode getXNode( byte[] parentUID, String relName)
    {
        // Stays null when the command fails, in which case the messages are shown in an error
        // dialog, or when any exception is thrown, in which case its stack trace is printed;
        // callers must handle null.
        XNode node = null;
        try
        {
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
           // The parent UID bytes are wrapped in a CATOctetList because the command takes
           // octet-list parameters, not raw arrays.
           command.setParameter("Param0", new CATOctetList(parentUID));
           command.setParameter("Param1", relName);

           if  (command.execute())
               node = command.getXNodeResult("Result");
           else
               VpmUtilities.displayVPMErrorDialog(command.getMessages());

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return node;
    }

    /**
     *
     * @param selectedData XNode[]
     * @param view String
     * @param layout String
     * @param converter String
     * @param converterParam String
     * @param localDir String
     * @return ReportObject
     */
    public ReportObject getReportAndlayout( XNode[] selectedData,
            String view,
            String layout, 
            String converter, 
            String converterParam, 
            String localDir )
    {
        // Runs the server in "report plus layout" mode: it extracts the data for the selection and
        // view and applies the layout and converter in one call. reportPerformed uses this result
        // for the Print preview.
        ReportTrace.println("getReportAndLayout from an object a view  and a layout");
        ReportTrace.println("               -- in  :" + view);
        ReportTrace.println("                      :" + layout);
        ReportTrace.println("                      :" + converter);
        ReportTrace.println("                      :" + converterParam);
        ReportTrace.println("                      :" + localDir);

        String commandName = "REPORT_REPORT_LAYOUT";
        // Read before the try block, so a null selection throws NullPointerException to the caller
        // instead of being caught below.
        int    nbObjects   = selectedData.length;
        ReportObject result = null;
        try
        {
           // Parameters are matched by name on the server side. NbObjects is expected to equal the
           // length of the SelectedObjects sequence.
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
           command.setParameter("CommandName",    commandName);
           command.setParameter("View",           view);
           command.setParameter("Layout",         layout);
           command.setParameter("Converter",      converter);
           command.setParameter("ConverterParam", converterParam);
           command.setParameter("LocalDir",       localDir);
           command.setParameter("NbObjects",      nbObjects);
           command.setXNodeSeqParameter("SelectedObjects", selectedData);

           // The waiting cursor is shown just before the blocking execute, and the finally block
           // hides it whether execution succeeds, fails or throws.
           CommonSupport.showWaitingCursor();
           if  (!command.execute())
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
           else
           {
               // The ReportObject built here always gets a null attribute list.
               String[] attrList = null;

               ReportTrace.println("Recuperation du stream mis en forme");
               CATOctetList reportStream = command.getByteListResult("Stream");
               int streamLength = reportStream.size();
               ReportTrace.println("taille du stream : " + streamLength);
               // toArray with a presized array copies the octets into a plain byte array for
               // ReportObject.
               byte[] modifReportStream = reportStream.toArray(new byte[streamLength]);
               String mimeType = command.getStringResult("MimeType");
               // A missing MimeType becomes "Default". computeMimeType keeps that value unchanged,
               // and reportPerformed then picks a fixed file extension for it.
               if (mimeType == null)
                   mimeType = "Default";

               result = new ReportObject(modifReportStream, mimeType, attrList);
           }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
                CommonSupport.hideWaitingCursor();
        }

        return result;
    }

    /**
     * Method getReportStream
     *
     * @param selectedData the selected data
     * @param view the selected view
     *
     * @return ReportObject
     */
    public ReportObject getReportStream( XNode[] selectedData, String view )
    {
        // Runs the server in "report only" mode, with just the view and the selection and no
        // layout or converter. reportPerformed exports the result with "xml" as the default
        // extension.
        ReportTrace.println("getReportStream from an object and a view ");
        ReportTrace.println("               -- in  :" + view );

        String commandName = "REPORT_REPORT";
        // As in getReportAndlayout, a null selection throws here, outside the try block.
        int    nbObjects   = selectedData.length;
        ReportObject result = null;
        try
        {
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
           command.setParameter("CommandName", commandName);
           command.setParameter("View",        view);
           command.setParameter("NbObjects",   nbObjects);
           command.setXNodeSeqParameter("SelectedObjects", selectedData);

           CommonSupport.showWaitingCursor();
           if  (!command.execute())
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
           else
           {

               String[] attrList = null;

               ReportTrace.println("Recuperation du stream XML");
               // The result is read from the "Stream" key, the same key as the layout modes use.
               CATOctetList reportStream = command.getByteListResult("Stream");
               int streamLength = reportStream.size();
               ReportTrace.println("taille du stream : " + streamLength);
               byte[] modifReportStream = reportStream.toArray(new byte[streamLength]);
               String mimeType = command.getStringResult("MimeType");
               if (mimeType == null)
                   mimeType = "Default";

               result = new ReportObject(modifReportStream, mimeType, attrList);
           }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
                CommonSupport.hideWaitingCursor();
        }

        return result;
    }

    /**
     *
     * @param reportStream ReportObject
     * @param layout String
     * @param converter String
     * @param converterParam String
     * @param localDir String
     * @return ReportObject
     */
    public ReportObject getlayout( ReportObject reportStream,
            String layout, 
            String converter, 
            String converterParam, 
            String localDir )
    {
        // Applies a layout to an already produced report stream in "layout only" mode, sending the
        // stream's bytes and MIME type back to the server instead of a selection.
        ReportTrace.println("getLayout from a report stream  and a layout name");
        ReportTrace.println("               -- in  :" + layout);
        ReportTrace.println("                      :" + converter);
        ReportTrace.println("                      :" + converterParam);
        ReportTrace.println("                      :" + localDir);

        String commandName  = "REPORT_LAYOUT";
        ReportObject result = null;
	// Executed outside the try, so a null reportStream throws NullPointerException to the caller.
	String inMimetype   = reportStream.getMimeType();
        byte[] inStream     = reportStream.getReportStream();
        CATOctetList cat_inStream = new CATOctetList(inStream);

        try
        {
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
           command.setParameter("CommandName",    commandName);
           // A fixed view value is sent because this mode works on the supplied stream and not on
           // a view of the selection.
           command.setParameter("View",           "NotNeeded");
           command.setParameter("Layout",         layout);
           command.setParameter("Converter",      converter);
           command.setParameter("ConverterParam", converterParam);
           command.setParameter("LocalDir",       localDir);
           command.setParameter("InMimetype",     inMimetype);
           command.setParameter("InStream",       cat_inStream);

           CommonSupport.showWaitingCursor();
           if  (!command.execute())
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
           else
           {
               String[] attrList = null;

               ReportTrace.println("Recuperation du stream apres conversion");
               // In this mode the converted bytes come back under "OutStream", not "Stream".
               CATOctetList outStream = command.getByteListResult("OutStream");
               int streamLength = outStream.size();
               ReportTrace.println("taille du stream : " + streamLength);
               byte[] modifReportStream = outStream.toArray(new byte[streamLength]);
               String mimeType = command.getStringResult("MimeType");
               if (mimeType == null)
                   mimeType = "Default";

               result = new ReportObject(modifReportStream, mimeType, attrList);
           }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
                CommonSupport.hideWaitingCursor();
        }

        return result;
    }

    /**
     *
     * @param selectedData XNode[]
     * @param objectAttributes String[][]
     * @param view String
     * @param layout String
     * @param converter String
     * @param converterParam String
     * @param localDir String
     * @return ReportObject
     */
    public ReportObject getAdhocReportAndlayout( XNode[] selectedData,
            String[][] objectAttributes, 
            String view, 
            String layout, 
            String converter, 
            String converterParam, 
            String localDir )
    {
        // Runs the "attributes plus layout" mode, where each selected object carries its own list
        // of attribute names to report.
        ReportTrace.println("ReportModel::getAdhocReportAndlayout");
        ReportTrace.println("               -- in  :" + view);
        ReportTrace.println("                      :" + layout);
        ReportTrace.println("                      :" + converter);
        ReportTrace.println("                      :" + converterParam);
        ReportTrace.println("                      :" + localDir);

        String commandName = "REPORT_ATTRIBUTES_LAYOUT";
        int    nbObjects   = selectedData.length;
        ReportObject result = null;
        try
        {
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
           command.setParameter("CommandName",    commandName);
           command.setParameter("View",           view);
           command.setParameter("Layout",         layout);
           command.setParameter("Converter",      converter);
           command.setParameter("ConverterParam", converterParam);
           command.setParameter("LocalDir",       localDir);
           command.setParameter("NbObjects",      nbObjects);
           command.setXNodeSeqParameter("SelectedObjects", selectedData);

           // Adds one parameter per object, named by index. For 3 objects these are
           // AttributeList0, AttributeList1 and AttributeList2, taken from objectAttributes rows 0
           // to 2. A shorter objectAttributes throws ArrayIndexOutOfBoundsException, which is
           // caught below, and the method returns null.
           for (int j=0 ; j<nbObjects ; j++)
               command.setStringArrayParameter("AttributeList" + j, objectAttributes[j]);

           CommonSupport.showWaitingCursor();
           if  (!command.execute())
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
           else
           {
               String[] attrList = null;

               ReportTrace.println("Recuperation du stream mis en forme");
               CATOctetList reportStream = command.getByteListResult("Stream");
               int streamLength = reportStream.size();
               ReportTrace.println("taille du stream : " + streamLength);
               byte[] modifReportStream = reportStream.toArray(new byte[streamLength]);
               String mimeType = command.getStringResult("MimeType");
               if (mimeType == null)
                   mimeType = "Default";

               result = new ReportObject(modifReportStream, mimeType, attrList);
           }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
                CommonSupport.hideWaitingCursor();
        }

        return result;
    }

    /**
     * Method getTypesAndAttributes
     *
     *
     */
    public void getTypesAndAttributes()
    {
        // Asks the server for the distinct types and the per-object attribute lists of the current
        // selection, and caches the answer in _reportAdhocObject.
        ReportTrace.println("ReportModel::getTypesAndAttributes");

        // Runs the command only when no cached object exists and a selection has been set;
        // otherwise the call does nothing.
        if ((_reportAdhocObject == null) && (selectedData != null)) {
            String   typeList[] = null;
            String[][] attributes = null;

            // Get all different types of selected data
            int       nbObjects   = selectedData.length;
            String    commandName = "GET_TYPES_ATTRIBUTES";
            try
            {
               ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
               command.setParameter("CommandName", commandName);
               command.setParameter("NbObjects",   nbObjects);
               command.setXNodeSeqParameter("SelectedObjects", selectedData);

               CommonSupport.showWaitingCursor();
               if  (!command.execute())
                   VpmUtilities.displayVPMErrorDialog(command.getMessages());
               else
               {
                   // TypeList holds the distinct types of the selection.
                   typeList = command.getStringArrayResult("TypeList");

                   attributes = new String[nbObjects][];

                   // Per-object results are read by key, for example "Obj0Attributes" and
                   // "Obj1Attributes" for two objects, giving one row per selected object.
                   for (int j=0 ; j<nbObjects ; j++)
                       attributes[j] = command.getStringArrayResult("Obj"+ j + "Attributes");
               }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            finally {
                    CommonSupport.hideWaitingCursor();
            }

            // Create adHocReportObject
            if ((typeList != null) && (attributes != null)) {
                _reportAdhocObject = new ReportAdhocObject(selectedData, typeList, attributes);
            }
        }
    }

    /**
     * Method adhocReportSelected
     *
     *
     */
    public void adhocReportSelected()
    {
        // Makes sure the types and attributes are loaded, then asks every ad hoc dialog listener
        // to open with the cached object.
        ReportTrace.println("ReportModel::adhocReportSelected");

        // Get Types and attributes, if not already done
        getTypesAndAttributes();

        if (_reportAdhocObject != null) {
            // Fire event to create the ReportAdHocComplianceDialog (according to selected data)
            fireAdhocDialogEvent(new AdhocDialogEvent(this, _reportAdhocObject));
        }
        else
        {
            // Reached when no selection is set or the types-and-attributes command failed; no
            // dialog is requested.
            ReportTrace.println("_reportAdhocObject IS NULL !!!");
        }
    }

    /**
     * Method reportPerformed
     *
     * @param event
     */
    public void reportPerformed( ReportEvent event )
    {
        // Every exception in the dispatch, including ones from short event data, is caught by the
        // catch at the end and printed.
        try
        {
            ReportTrace.println("ReportModel::reportPerformed");

            // Four entries are read: 0 and 1 go to ReportSettings, 1 is also the view name, 2 is
            // the layout name and 3 is the action ("Print", "Adhoc" or anything else). Fewer than
            // four entries throws ArrayIndexOutOfBoundsException.
            String[] args = event.getData();

            ReportTrace.println("The event contains ");
            ReportTrace.println("                   " + args[0]);
            ReportTrace.println("                   " + args[1]);
            ReportTrace.println("                   " + args[2]);
            ReportTrace.println("                   " + args[3]);


            ReportSettings reportSettings = new ReportSettings();

            // Element 1 of the returned view information is its placement, compared below with
            // "server" and "client".
            Vector viewInformation = reportSettings.getViewInformation(args[0], args[1]);
            String viewLocalization = (String)viewInformation.elementAt(1);
            ReportTrace.println(" view localization =" + (String)viewInformation.elementAt(1));

            // In the layout information, element 1 is the placement, element 2 the converter and
            // element 3 the converter parameter.
            Vector layoutInformation = reportSettings.getLayoutInformation(args[0], args[1], args[2]);
            String layoutLocalization = (String)layoutInformation.elementAt(1);
            ReportTrace.println(" layout localization =" + (String)layoutInformation.elementAt(1));
            ReportTrace.println(" layout args =" + (String)layoutInformation.elementAt(3));


            // Without a selection the event only produces trace output.
            if (selectedData != null) {

                // view ou objet et layout sont sur le serveur
                if (viewLocalization.compareTo("server") == 0) {
                    // Declarations des Arguments de thread de vue
                    String          converter = (String)layoutInformation.elementAt(2);
                    String converterParam = (String)layoutInformation.elementAt(3);
                    // A fixed directory string is passed to the server as the LocalDir parameter
                    // for every server-side report.
                    String localDir = "C:\\temp";

                    // Only the case where both the view and the layout are on the server produces
                    // a report; the other combinations write trace lines only.
                    if (layoutLocalization.compareTo("server") == 0) {

                            // Branches are tested in order: "Print" previews, "Adhoc" exports the
                            // attribute report, a "Where Used" view exports the where-used report,
                            // and anything else exports the plain report stream.
                            if ("Print".equals(args[3].trim()))
                            {
                                
                                ReportObject report = getReportAndlayout(
                                        selectedData,
                                        args[1],
                                        args[2],
                                        converter,
                                        converterParam,
                                        localDir
                                        );

                              if (report == null) {
                              ReportTrace.println("Print - result est null!!");
                              }

                              ReportTrace.println("reportPerformed - apres GetReportAndLayout");
                              String mimeType = computeMimeType(report.getMimeType());
                              ReportTrace.println("Print Mime: " + mimeType);
                              
                              // For example, a server type "text/html" becomes "html" and the file
                              // is named ReportStream.html, while a missing type gives "Default"
                              // and the file is written as html.
                              if (mimeType.equals("Default"))
                                  previewReportStream(report.getReportStream(), "html");
                              else
                                  previewReportStream(report.getReportStream(), mimeType);

                            }
                            else if ("Adhoc".equals(args[3].trim()))
                            {
                                
                                // Loads the cached types and attributes on demand before the ad
                                // hoc report is requested.
                                if (_reportAdhocObject == null)
                                    getTypesAndAttributes();

                                // The selection and attribute lists come from the cached ad hoc
                                // object, which may have been replaced by the dialog's choice, not
                                // from selectedData, and the view is fixed to "one level" instead
                                // of args[1].
                                ReportObject report = getAdhocReportAndlayout(_reportAdhocObject.getSelectedData(),
                                        _reportAdhocObject.getObjectAttributes(),
                                        "one level",
                                        args[2],
                                        converter,
                                        converterParam,
                                        localDir
                                        );

                              if (report == null) {
                                  ReportTrace.println("Adhoc - result is null!!");
                              }

                              String mimeType = computeMimeType(report.getMimeType());
                              // The ad hoc report is always exported with the "csv" extension,
                              // whatever MIME type the server returned.
                              exportReportStream(report.getReportStream(), "csv");


                            }
                            else if (args[1].equals("Where Used"))
                            {
                                
                                // The where-used check looks at the view name args[1] and is
                                // reached only when the action is neither Print nor Adhoc.
                                ReportObject report = getWhereUsedReportStream(
                                        selectedData,
                                        args[1],
                                        args[2],
                                        converter,
                                        converterParam,
                                        localDir
                                        );

                              if (report == null) {
                              ReportTrace.println("Export - result is null!!");
                              }

                              ReportTrace.println("getWhereUsedReportStream");
                              String mimeType = computeMimeType(report.getMimeType());
                              ReportTrace.println("Print Mime: " + mimeType);
                              
                              // A "Default" type exports as csv here, while the plain report
                              // branch below uses xml.
                              if (mimeType.equals("Default"))
                                  exportReportStream(report.getReportStream(), "csv");
                              else
                                  exportReportStream(report.getReportStream(), mimeType);


                            }
                            else
                            {
                                // The fallback case exports the report-only stream for the chosen
                                // view, with no layout applied.
                                ReportObject report = getReportStream(selectedData, args[1] );

                              if (report == null) {
                              ReportTrace.println("Export - result est null!!");
                              }

                              ReportTrace.println("reportPerformed - apres GetReportStream");

                              String mimeType = computeMimeType(report.getMimeType());
                              ReportTrace.println("Print Mime: " + mimeType);
                              
                              // For example, "application/pdf" from the server exports as "pdf",
                              // while a missing type exports as "xml".
                              if (mimeType.equals("Default"))
                                  exportReportStream(report.getReportStream(), "xml");
                              else
                                  exportReportStream(report.getReportStream(), mimeType);

                            }
                    }
                    else
                        if (layoutLocalization.compareTo("client") == 0) {
                            // layout sur le client
                            ReportTrace.println("View:server - Layout:client");

                        } else {
                            // Reached when the view is on the server but the layout placement is
                            // neither "server" nor "client".
                            ReportTrace.println("Invalid localization");
                        }

                            
                } else if (viewLocalization.compareTo("client") == 0) {
                        // view sur le client
                        if (layoutLocalization.compareTo("server") == 0) {
                            // Combinations with the view on the client only write trace output.
                            ReportTrace.println("View:client - Layout:server");
                        } else
                                                        // view et layout sur le client
                                                        if (layoutLocalization.compareTo("client") == 0) {
                                                            ReportTrace.println("NYI");
                                                        } else {
                                                                ReportTrace.println("Invalid localization");
                                                        }

                } else {
                        // Reached when the view placement is neither "server" nor "client".
                        ReportTrace.println("Invalid localization");
                }
            }

        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
    }


    /**
     * Method setSelectedObject
     *
     *
     * @param objectSelected
     */
    public void setSelectedObject( Object objectSelected )
    {
        // Publishes the selected object to property-change listeners under "setSelectedObject",
        // with null as the old value.
        support.firePropertyChange("setSelectedObject", null, objectSelected);
    }


    /**
     * Method previewReportStream
     *
     * @param reportStream
     * @param mimeType
     */
    protected void previewReportStream( byte[] reportStream, String mimeType )
    {
        String fileFullName = "";

        // The cursor covers the file write and the URL dispatch, both of which run synchronously
        // in listeners.
        CommonSupport.showWaitingCursor();

        // Create temp file from reportStream
        fileFullName = createReportStreamFile(reportStream, mimeType);

        ReportTrace.println("ReportModel:filePath = " + fileFullName);

        // createReportStreamFile returns null on an I/O failure, and then no URL is sent.
        if (fileFullName != null)
            sendPortalURL(fileFullName);

        // "closeDialog" is fired whether or not the file was written, so the requesting dialog
        // closes in both cases.
        support.firePropertyChange("closeDialog", null, null);

        CommonSupport.hideWaitingCursor();

    }


    /**
     * Method createReportStreamFile
     *
     * @param reportStream
     * @param mimeType
     *
     * @return String
     */
    protected String createReportStreamFile( byte[] reportStream, String mimeType )
    {
        // Writes the bytes to a temp file named from the extension and returns its full path, or
        // null if the write failed.
        String returnFile = "";

        // Build temp file name
        ReportTrace.println("createReportStreamFile - mimeType :" + mimeType);
        // The name is fixed per extension. For mimeType "pdf" every call writes <temp
        // path>ReportStream.pdf, replacing the previous report of that type.
        String tempName = "ReportStream." + mimeType;
        // The temp path is concatenated directly with the file name, with no separator added here.
        String fileFullName = OSServices.get().getTempPath() + tempName;

        // Create the binary file

        File binFile  = SecurityServices.get().newFile(fileFullName);
        OutputStream os   = null;
        try {
            // The file and stream are obtained through SecurityServices instead of being
            // constructed directly.
            os = SecurityServices.get().newFileOutputStream(binFile);
            os.write(reportStream);
            os.close();
        }
        catch (IOException e) {
        ReportTrace.println("Can't create File " + fileFullName);
            // A null return is how previewReportStream and exportReportStream learn that the write
            // failed.
            fileFullName = null;
        }

        return fileFullName;

    }


    /**
     * Method sendPortalURL
     *
     * @param fileFullName
     */
    protected void sendPortalURL( String fileFullName )
    {
        // Wraps the file path in a single PortalURL and dispatches it to the portal listeners.
        PortalURL  urls[] = new PortalURL[1];
        PortalURLEvent event  = null;

        //Create the PortalURL
        try {
            urls[0] = new PortalURL("file://" + fileFullName);
            // Index 0 refers to the only URL in the array.
            event   = new PortalURLEvent(this, urls, 0);
            if (event != null)
                this.firePortalURLEvent(event);
            else
                ReportTrace.println("ReportModel:event == null");

        } catch (MalformedURLException e) {
            ReportTrace.println("Can't publish File " + fileFullName);
        }

    }


    /**
     * Method addPortalURLListener
     *
     * @param listener
     */
    public void addPortalURLListener( PortalURLListener listener )
    {
        ReportTrace.println("ReportModel:addPortalURLListener");
        // Registered listeners receive a portalURLSelected call for each Print preview file.
        portalListeners.addElement(listener);
    }

    /**
     * Remove a listener from the listener list.
     *
     */
    public void removePortalURLListener( PortalURLListener l )
    {
        portalListeners.removeElement(l);
    }


    /**
     * Tell the listeners that things have changed.
     *
     */
    private void firePortalURLEvent( PortalURLEvent pevent )
    {
        ReportTrace.println("ReportModel:firePortalURLEvent");
        int ii;
        // size() is read again on each pass, so a listener added during dispatch is also called. A
        // listener removed during dispatch shifts the rest down, and the one that follows can be
        // skipped.
        if (portalListeners != null) {
            for (ii=0; ii<portalListeners.size(); ii++) {
                ((PortalURLListener)portalListeners.elementAt(ii)).portalURLSelected(pevent);
            }
        }
    }

    /**
     * Adds a listener to this bean.
     *
     * @param listener
     */
    public void addAdhocDialogEventListener( AdhocDialogEventListener listener )
    {
        ReportTrace.println("ReportModel::addAdhocDialogEventListener");
        // Registered listeners are asked to open the ad hoc dialog by adhocReportSelected and to
        // close it by reportSelectPerformed.
        adhocDialogListeners.addElement(listener);
    }

    /**
     * Remove a listener from the listener list.
     *
     */
    public void removeAdhocDialogEventListener( AdhocDialogEventListener listener )
    {
        ReportTrace.println("ReportModel::removeAdhocDialogEventListener");
        adhocDialogListeners.removeElement(listener);
    }

    /**
     * Tell the listeners that things have changed.
     *
     */
    private void fireAdhocDialogEvent( AdhocDialogEvent pevent )
    {
        ReportTrace.println("ReportModel::fireAdhocDialogEvent");

        int ii;
        if (adhocDialogListeners != null) {
            // Each listener receives the same event, which carries the cached ad hoc object.
            for (ii=0; ii<adhocDialogListeners.size(); ii++) {
                ((AdhocDialogEventListener)adhocDialogListeners.elementAt(ii)).adhocDialogRequested(pevent);
            }
        }
    }

    /**
     * Tell the listeners that Adhoc Dialog should be closed.
     *
     */
    private void fireAdhocDialogClose()
    {
        ReportTrace.println("ReportModel::fireAdhocDialogEvent");

        int ii;
        if (adhocDialogListeners != null) {
            // Called only from reportSelectPerformed, after the dialog's choice has been stored.
            for (ii=0; ii<adhocDialogListeners.size(); ii++) {
                ((AdhocDialogEventListener)adhocDialogListeners.elementAt(ii)).adhocDialogClose();
            }
        }
    }

    /**
     * Method exportReportStream
     *
     * @param reportStream
     * @param mimeType
     */
    protected void exportReportStream( byte[] reportStream, String mimeType )
    {
        // Unlike the preview path, export does not send a URL; it hands the file to whoever
        // listens for the save-file dialog request.
        ReportTrace.println("ReportModel::exportReportStream");
        String fileFullName = "";

        // Create temp file from reportStream
        fileFullName = createReportStreamFile(reportStream, mimeType);

        ReportTrace.println("ReportModel:filePath = " + fileFullName);
        ReportTrace.println("ReportModel:mimeType = " + mimeType);

        // Listeners read the extension from the old-value slot and the file path from the
        // new-value slot; the path is null when the write failed.
        support.firePropertyChange("openSaveFileDialog", mimeType, fileFullName);
    }

    /**
     * Method computeMimeType
     *
     * @param mimeType MIME Type of the report solution.
     *
     * @return Compute the MIME type based on MIME type of report solution
     * passed as parameter.
     */
    private String computeMimeType( String mimeType )
    {
        // Keeps the text after the last slash. "application/pdf" gives "pdf", "pdf" stays "pdf",
        // and null or "" gives "Default". A leading slash, as in "/pdf", is kept because only a
        // position above 0 is cut, and "text/" gives an empty string.
        String result = "Default";
        if (mimeType != null && !mimeType.equals("") ) 
        {
            result = mimeType;
            int start = mimeType.lastIndexOf("/");  
            if (start>0)
                result = mimeType.substring(start + 1);
        }
        return result;
    }

    /**
     * @param rse.
     */
    public void reportSelectPerformed( ReportSelectEvent rse )
    {
        ReportTrace.println("ReportModel::reportSelectPerformed");
        // Replaces the cached ad hoc object with the dialog's choice, which the next "Adhoc"
        // report uses, then closes the dialog.
        _reportAdhocObject = rse.getData();

        // Close the Adhoc dialog
        fireAdhocDialogClose();
    }
    
      private void loadExtendedProperties(String filename){

          try

          {
            // The clause file literal passed by getWhereUsedReportStream fills props; every other
            // file name fills props1.
            if(filename=="ClausesList.properties"){
                props = new ExtendedProperties(filename);

            } else {
                props1 = new ExtendedProperties(filename);
            }
          }

          catch (IOException ioe)

          {
          ReportTrace.println("Properties file : " + filename + " is not readeable or does not exist");
          ioe.printStackTrace();
          // On a read failure only the property set being loaded is replaced with an empty one.
          // Later lookups then fall back to their defaults; for the clauses list, Nb_Clauses becomes 0.
          if(filename=="ClausesList.properties") props = new ExtendedProperties();
          else props1 = new ExtendedProperties();
          }
      }
      
    /**
     * 
     * @param clause String
     * @return int
     */
      protected int getNumberClause(String clause){
          // Counts the dot-separated segments as dots plus one. For example, "a.b.c" gives 3, "a."
          // gives 2 and "" gives 1. The search resumes one past each dot found.
          int index = 0;
          int result = 1;
          while(index != -1){
              index = clause.indexOf(".",index);
              if(index != -1){
                  result++;
                  index++;
              }
              
          }
          ReportTrace.println("getNumberClause=" + result);
          return result;
      }
      
    /**
     * 
     * @param clause String
     * @return Vector
     */
      protected Vector getClause(String clause){
          // Splits on each dot, then strips one leading '+' or '-' from every segment. For
          // example, "+a.-b.c" becomes a, b and c, and "a." becomes "a" followed by an empty
          // segment. The segment count always equals getNumberClause for the same string.
          int index = 0;
          String s = clause;
          String item;
          Vector result = new Vector();
          while(index != -1){
              index = s.indexOf(".",index);
              if(index != -1){
                  index++;
                  // The segment runs up to the dot, and the rest of the string after the dot
                  // becomes the new s, searched again from 0.
                  item = s.substring(0, index-1);
                  s = s.substring(index);
                  index = 0;
                  result.addElement(item);
              } else {
                  result.addElement(s);
              }
          }
          for(int i=0 ; i<result.size() ; i++){
              item = (String)result.get(i);
              if((0==item.indexOf("+")) || (0==item.indexOf("-"))){
                  result.set(i,item.substring(1));
              }
              
          }
          // Prints only the last segment left in s, not the whole list.
          ReportTrace.println("getClause=" + s);
          return result;
      }
      
      /**
       * 
       * @param node XNode
       * @param nodeType String
       * @return XNode
       */
      protected XNode getClauses(XNode node, String nodeType){
          // get the number of clauses...
          int nbClauses = Integer.parseInt(props.getProperty("Nb_Clauses","0"));
          // props must already be loaded; getWhereUsedReportStream does this before calling. A
          // missing Nb_Clauses gives zero clauses and an empty result.
          int i;
          Vector vectClass = new Vector();
          Vector vect = new Vector(nbClauses);
          Vector timer = null;
          XNode result = new XNode();
          int index = 0;
          int z = 0;
          for(int j = 0 ; j< nbClauses;j++){
              if (nodeType != null){
                  ReportTrace.println(nodeType);
                  // Type_<j> is a comma-separated type list. When it is absent, the default is
                  // nodeType itself, so that clause matches every node type.
                  if(this.matchType(nodeType,props.getProperty("Type_"+j,nodeType))){
                      // get the name of the clauses
                      String nameClause = VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_"+j);
                      ReportTrace.println(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_"+j));
                      ReportTrace.println(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_"+j));
                      // Request_<j> is a dot-separated attribute path whose segments may start
                      // with '+' or '-'.
                      String reques = props.getProperty("Request_"+j, "NULL");
                      // The clause is skipped when the last entry of node.Nodes has the derived
                      // type tested here; node.Nodes must be non-empty for this test.
                      if(!((node.Nodes[node.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")) || (reques.equals("ENOVIA_AFLAction.ENOVIA_AFLBaseAction") && node.Nodes[node.Nodes.length-1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")))){
                      ReportTrace.println(reques);
                      int nbAttr = getNumberClause(reques);
                      int deb = 0,fin = 0;
                      int sens = 0;
                      // Only the sign of the last segment survives this loop. "a.+b" gives sens 1,
                      // while "+a.b" and "a.-b" give 0.
                      for(i=0;i<nbAttr;i++){
                          deb = fin;
                          fin = reques.indexOf(".",fin);
                          if(fin == -1) fin = reques.length();
                          sens = 0;
                          if(reques.charAt(deb)=='+'){
                              sens=1;
                              deb++;
                          } else if(reques.charAt(deb)=='-'){
                              deb++;
                          }
                          fin++;
                      }
                      Vector attrVect = getClause(reques);
                      // One Node per matching clause, with empty UUID, Ref and context lists and
                      // one attribute per request segment.
                      Node n1= new Node();
                      n1.UUID = new byte[0]; 
                      n1.Ref = new byte[0];
                      n1.ContextPropertiesList = new ProductAttribute[0];
                      n1.AttributeList = new ProductAttribute[nbAttr];
                      for(i=0;i<nbAttr;i++){
                          n1.AttributeList[i] = new ProductAttribute();
                          String ss = (String)attrVect.get(i);
                          n1.AttributeList[i].Name = new String(ss);
                          // ORB.init() with no arguments returns the singleton ORB, used here only
                          // to create an empty Any for each attribute value.
                          n1.AttributeList[i].Value = ORB.init().create_any();
                      }
                      // The node carries the full request in Name, the localized clause name in
                      // DerivedType and the last segment's sign in Level.
                      n1.Name =new String(reques);
                      n1.DerivedType = new String(nameClause);
                      n1.Level = (short) sens;
                      vectClass.addElement(n1);
                      for(i=0;i<nbAttr;i++){
                          ProductAttribute l = n1.AttributeList[i];
                          String ss = (String)attrVect.get(i);
                          ReportTrace.println(ss);
                      }
                      }
                  }
              }
          }
          // The clause nodes keep the order of j; with no match the result has an empty Nodes
          // array.
          result.Nodes = new Node[vectClass.size()];
          for(int k=0; k<vectClass.size();k++){
              result.Nodes[k] = (Node)vectClass.get(k);
          }
          return result;
      }
    /**
     * 
     * @param nodeType String
     * @param list String
     * @return boolean
     */
      private boolean matchType(String nodeType, String list){
          // Tokens are compared exactly, with case and spaces kept. For example, "A, B" does not
          // match "B" because the second token is " B". The loop stops at the first match.
          StringTokenizer stk = new StringTokenizer(list,",");
          String typeFromListe = null;
          boolean result = false;
          while(stk.hasMoreTokens() && !result){
              typeFromListe = stk.nextToken().toString();
              result = nodeType.equals(typeFromListe);
          }
          return result;
      }
      
      
      
    /**
     * 
     * @param selectedData XNode[]
     * @param view String
     * @param layout String
     * @param converter String
     * @param converterParam String
     * @param localDir String
     * @return ReportObject
     */
      public ReportObject getWhereUsedReportStream( XNode[] selectedData,
              String view, 
              String layout, 
              String converter, 
              String converterParam, 
              String localDir )
      {
          // Sends each selected object together with one extra XNode of where-used categories;
          // reportPerformed calls this for the "Where Used" view.
          ReportTrace.println("getReportStream from an object and a view ");
          ReportTrace.println("               -- in  :" + view );

          String commandName = "REPORT_REPORT_WHEREUSED";
          // A null selection throws NullPointerException here, before the try block.
          int    nbObjects   = selectedData.length;
          ReportObject result = null;
          ENOVIAppCommand command;
          XNode node = new XNode();
          // Parallel to selectedData by index. A null entry in the selection leaves its slot null.
          XNode [] extVect = new XNode[nbObjects];
          ReportTrace.println("Properties file = " + "ENOVWhereUsedNavigator_" + VpmLanguage.getLocale().getLanguage() + ".properties");
          /* Chargement de la liste des clauses */
          if(props1 == null) this.loadExtendedProperties("ENOVWhereUsedNavigator_" + VpmLanguage.getLocale().getLanguage() + ".properties");
          // Both property sets are static and loaded only while null, so they are read once and
          // then shared by every later call and instance.
          if(props == null) this.loadExtendedProperties("ClausesList.properties");
          for(int i=0;i<nbObjects;i++){
              node = selectedData[i];
              if(node!=null){
                  // Document revisions get seven fixed link-category nodes, each with DerivedType
                  // equal to its Name; every other type gets its nodes from the configured clauses
                  // via getClauses.
                  if(node.Type.equals("ENOVIA_VPMDocumentRevision")){
                      XNode ext = new XNode();
                      ext.Nodes = new Node[7];
                      for(int l = 0;l<7;l++){
                          Node n = new Node();
                          n.UUID = new byte[0];
                          n.Ref = new byte[0];
                          n.ContextPropertiesList = new ProductAttribute[0];
                          n.AttributeList = new ProductAttribute[0];
                          ext.Nodes[l] = n;
                      }
                      ext.Nodes[0].Name = new String("associatedLinks");
                      ext.Nodes[1].Name = new String("hierarchicalLinks");
                      ext.Nodes[2].Name = new String("folder");
                      ext.Nodes[3].Name = new String("ECcontrolled");
                      ext.Nodes[4].Name = new String("externalLinks");
                      ext.Nodes[5].Name = new String("actions");
                      ext.Nodes[6].Name = new String("parts");
                      ext.Nodes[0].DerivedType=ext.Nodes[0].Name;
                      ext.Nodes[1].DerivedType=ext.Nodes[1].Name;
                      ext.Nodes[2].DerivedType=ext.Nodes[2].Name;
                      ext.Nodes[3].DerivedType=ext.Nodes[3].Name;
                      ext.Nodes[4].DerivedType=ext.Nodes[4].Name;
                      ext.Nodes[5].DerivedType=ext.Nodes[5].Name;
                      ext.Nodes[6].DerivedType=ext.Nodes[6].Name;
                      extVect[i] = new XNode();
                      extVect[i] = ext;
                  }else{
                      // node.Type is used both as the clause filter and in the type test above, so
                      // it must not be null.
                      XNode extProp = getClauses(node,node.Type);
                      extVect[i] = new XNode();
                      extVect[i] = extProp;
                  }
              }
          }
          try
          {
             command = ENOVAppCommandFactory.createCommand("ERS_ReportSolutionCommand");
             command.setParameter("CommandName", commandName);
             command.setParameter("View",        view);
             command.setParameter("NbObjects",   nbObjects);
             command.setXNodeSeqParameter("SelectedObjects", selectedData);
             // The server pairs each Attributes entry with the SelectedObjects entry at the same
             // index.
             command.setXNodeSeqParameter("Attributes", extVect);
             command.setParameter("Layout",         layout);
             command.setParameter("Converter",      converter);
             command.setParameter("ConverterParam", converterParam);
             command.setParameter("LocalDir",       localDir);
             CommonSupport.showWaitingCursor();
             if  (!command.execute())
                 VpmUtilities.displayVPMErrorDialog(command.getMessages());
             else
             {
                 String[] attrList = null;
      
                 CATOctetList reportStream = command.getByteListResult("Stream");
                 int streamLength = reportStream.size();
                 ReportTrace.println("stream length : " + streamLength);
                 byte[] modifReportStream = reportStream.toArray(new byte[streamLength]);
                 String mimeType = command.getStringResult("MimeType");
                 // As in the other report modes, a missing type becomes "Default", which
                 // reportPerformed exports as csv.
                 if (mimeType == null)
                     mimeType = "Default";
      
                 result = new ReportObject(modifReportStream, mimeType, attrList);
             }
          }
          catch (Exception e) {
              e.printStackTrace();
          }
          catch (Throwable e) {
              e.printStackTrace();
          }
          finally {
                  CommonSupport.hideWaitingCursor();
          }
     
          return result;
      }
    
}
