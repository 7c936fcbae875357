package com.lanvebex.vpm.wpreport.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.CommitModelCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.CommitProductEditorCommand;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <b>Model holding the server calls and XML transcription for WP reports.</b>
 */
public class WPReportModel extends Model {

    /**
     * The command.
     */
    private Command m_command;

    /**
     * The Single IDL Getxnode.
     */
    private static final String SINGLE_IDL_GETXNODE = "VDPGetXNode";

    /**
     * The Single IDL CreateWPReport.
     */
    private static final String SINGLE_IDL_CREATEWPREPORT = "VDPFolderCreateWPReports";

    /**
     * The Single IDL IsQueryEmbedded.
     */
    private static final String SINGLE_IDL_ISQUERYEMBEDDED = "VDPFolderIsWPQueryEmbedded";

    /**
     * The Single IDL HasWPReports.
     */
    private static final String SINGLE_IDL_HASWPREPORTS = "VDPFolderHasWPReports";

    /**
     * The Single IDL GetWPReportTemplates.
     */
    private static final String SINGLE_IDL_GETWPREPORTTEMPLATES = "VDPFolderGetWPReportTemplates";

    /**
     * <code>ENOVTrace</code> <code>WPReportModel</code>'s
     * <code>ENOVTrace</code>.
     *
     * @see com.lanvebex.vpm.infra.ENOVTrace
     */
    ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");

    /**
     * Contructs this model.
     */
    public WPReportModel() {
        super();
        m_trace.println("WPReportModel::WPReportModel()");
    }

    /**
     * Constructs this model with the provided arguments.
     *
     * @param command
     *            <code>Command</code> associated with this model; must not be
     *            <code>null</code>.
     */
    public WPReportModel(Command command) {
        this();
        m_trace.println("WPReportModel::WPReportModel(Command)");
        // The check runs after this() so the trace line for the no-argument constructor is always
        // written first; a null command fails construction outright rather than leaving m_command
        // unset.
        if (command == null) {
            throw new InstantiationError(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.init"));
        }
        setCommand(command);
    }

    /**
     * Converts provided <code>UUID</code> to an <code>XNode</code>, server-side
     * call.
     *
     * @param uuid
     *            <code>UUID</code> of the object to look up.
     * @return <code>XNode</code> for the given <code>UUID</code>, or
     *         <code>null</code> if the server call failed.
     */
    public XNode getXNode(byte[] uuid) {
        m_trace.println("WPReportModel::getXNode(byte[])");
        XNode xNode;
        xNode = null;
        // A null UUID is rejected before any server command is built, so no waiting cursor
        // handling is needed on this path.
        if (uuid == null) {
            throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
        }
        try {
            ENOVIAppCommand command;
            command = ENOVAppCommandFactory.createCommand(SINGLE_IDL_GETXNODE);
            // The UUID travels as an octet list; the second parameter is always sent as an empty
            // string.
            command.setParameter("Param0", new CATOctetList(uuid));
            command.setParameter("Param1", "");
            // On a failed call the error dialog is shown and null is returned; callers must handle
            // a null XNode.
            if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                // The waiting cursor is hidden on every exit path: failure, success and exception.
                CommonSupport.hideWaitingCursor();
                return xNode;
            }
            xNode = command.getXNodeResult("Result");
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            // Any exception, including one from command creation, is rethrown unchecked with its
            // message placed into the localized server error text.
            CommonSupport.hideWaitingCursor();
            String message;
            message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"), e.getMessage());
            throw new RuntimeException(message);
        }
        return xNode;
    }

    /**
     * Determines whether the provided <code>XNode</code> is an embedded query.
     *
     * @param query
     *            <code>XNode</code> of the query under investigation.
     * @return <code>true</code> if the server reports the query as embedded,
     *         <code>false</code> otherwise.
     */
    public boolean IsWPQueryEmbedded(XNode query) {
        m_trace.println("WPReportModel::IsWPQueryEmbedded(XNode)");
        // A null query is answered with false without contacting the server.
        if (query != null) {
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory
                        .createCommand(SINGLE_IDL_ISQUERYEMBEDDED);
                command.setXNodeParameter("Param0", query);
                if (!command.execute()) {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
                return command.getBooleanResult("Result");
            } catch (Exception e) {
                throw new RuntimeException(MessageFormat.format(
                        VpmLanguage.VPMProductEditorRB
                                .getString("wpreport.internal.error.server"),
                        e.getMessage()));
            }
        }
        return false;
    }

    /**
     * Determines whether the provided <code>XNode</code>, representing a folder
     * from the database, has any previously saved reports.
     *
     * @param holder
     *            <code>XNode</code> containing the <code>UUID</code> of the
     *            folder under investigation.
     * @return <code>true</code> if the folder has at least one report,
     *         <code>false</code> otherwise.
     */
    public boolean hasWPReports(XNode holder) {
        m_trace.println("WPReportModel::HasWPReports(XNode)");
        if (holder != null) {
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory
                        .createCommand(SINGLE_IDL_HASWPREPORTS);
                // The folder is identified to the server by its type and UUID, not by the XNode
                // itself.
                command.setBObjectKeyParameter("Param0", new BObjectKey(
                        holder.Type, holder.getUUID()));
                if (!command.execute()) {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
                return command.getBooleanResult("Result");
            } catch (Exception e) {
                throw new RuntimeException(MessageFormat.format(
                        VpmLanguage.VPMProductEditorRB
                                .getString("wpreport.internal.error.server"),
                        e.getMessage()));
            }
        }
        return false;
    }

    /**
     * Gets the report templates available at the folder given by the
     * <code>XNode</code>.
     *
     * @param holder
     *            <code>XNode</code> containing the <code>UUID</code> of the
     *            folder being investigated.
     * @return the available templates, or <code>null</code> if no folder was
     *         given.
     */
    public XNode[] getWPReportTemplates(XNode holder) {
        m_trace.println("WPReportModel::getWPReportTemplates(XNode)");
        // A null holder gives null, not an empty array, so callers must check for null.
        if (holder != null) {
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory
                        .createCommand(SINGLE_IDL_GETWPREPORTTEMPLATES);
                command.setBObjectKeyParameter("Param0", new BObjectKey(
                        holder.Type, holder.getUUID()));
                if (!command.execute()) {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
                return command.getXNodeSeqResult("Result");
            } catch (Exception e) {
                throw new RuntimeException(MessageFormat.format(
                        VpmLanguage.VPMProductEditorRB
                                .getString("wpreport.internal.error.server"),
                        e.getMessage()));
            }
        }
        return null;
    }

    /**
     * Sends the XML reports to the server, one per selected document, together
     * with the report ID built from the template and query definitions. This
     * is a server-side call.
     *
     * @param docs
     *            <code>XNode</code>s the user selected; these are the
     *            documents the reports are created for.
     * @param holder
     *            <code>XNode</code> of the template used for the reports.
     * @param definitions
     *            <code>XNode</code>s containing the query definitions stored
     *            in the report documents.
     * @param template
     *            <code>String</code> passed to the server as the last
     *            parameter.
     * @return This method returns <code>true</code> upon successful execution,
     *         <code>false</code> otherwise; errors are not propagated.
     */
    public boolean sendReportToServer(XNode[] docs, XNode holder,
            XNode[] definitions, String template) {
        m_trace.println("WPReportModel::sendReportToServer(XNode[], XNode, XNode[])");
        boolean result;
        result = false;
        try {
            ENOVIAppCommand command = null;
            command = ENOVAppCommandFactory
                    .createCommand(SINGLE_IDL_CREATEWPREPORT);
            // The four parameters are positional: the documents, the report ID, one XML string per
            // document, and the template string.
            command.setXNodeSeqParameter("Param0", docs);
            // The ID is built from the same holder and definitions as the XML strings, so it
            // matches the ID attribute inside each of them.
            command.setParameter("Param1", createReportID(holder, definitions));
            // The XML list has the same length and order as docs, one entry per selected document.
            command.setParameter("Param2", new CATStringList(
                    transcribeToXMLStrings(docs, holder, definitions)));
            command.setParameter("Param3", template);
            result = command.execute();
            if (!result) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
            }
            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            String message;
            message = MessageFormat.format(VpmLanguage.VPMProductEditorRB
                    .getString("wpreport.internal.error.server"), e.getMessage());
            throw new RuntimeException(message);
        } finally {
            return result;
        }
    }

    /**
     * Creates one XML string per selected document, each holding all
     * necessary information.
     * <p>
     * The resulting XML string may possibly look like:<br>
     *
     * <pre>
     *      &lt;?xml version="1.0" encoding="UTF-8"?&gt;
     *      &lt;Report ID="c+d+e"&gt;
     *          &lt;DocID &gt;
     *              &lt;Doc UUID="a" DocumentName="Document A"/&gt;
     *          &lt;/DocID&gt;
     *          &lt;TemplateID&gt;
     *              &lt;Template UUID="c" TemplateDocName="Template C"/&gt;
     *          &lt;/TemplateID&gt;
     *          &lt;QueryID&gt;
     *              &lt;Query UUID="d" QueryDocName="Query D"/&gt;
     *              &lt;Query UUID="e" QueryDocName="Query E"/&gt;
     *          &lt;/QueryID&gt;
     *      &lt;/Report&gt;
     * </pre>
     *
     * </p>
     *
     * @param docs
     *            <code>XNode</code>s the user selected; these are the
     *            documents for the resulting reports.
     * @param holder
     *            <code>XNode</code> of the template used for the reports.
     * @param templates
     *            <code>XNode</code>s containing the current query definitions.
     * @return <code>String[]</code> for each report one string - its XML look
     *         as stated above.
     * @throws IOException
     *             if writing the XML fails.
     * @see #transcribeToXMLDoc
     */
    public String[] transcribeToXMLStrings(XNode[] docs, XNode holder,
            XNode[] templates) throws IOException {
        m_trace.println("WPReportModel::transcribeToXMLStrings(XNode[], XNode, XNode[])");
        String[] result;
        // docs must not be null here; its length is read before transcribeToXMLDoc checks its
        // arguments.
        result = new String[docs.length];
        // Each document gets its own report. For three selected documents this yields three
        // strings, each with a single Doc element but the same template, queries and report ID.
        for (int i = 0; i < docs.length; i++) {
            result[i] = transcribeToXMLString(new XNode[] { docs[i] }, holder,
                    templates);
        }
        return result;
    }

    /**
     * Creates an XML document with all necessary information.
     *
     * @param docs
     *            <code>XNode</code>s the user selected; these are the
     *            documents listed in the report document.
     * @param holder
     *            <code>XNode</code> of the template used for the report.
     * @param templates
     *            <code>XNode</code>s containing the current query definitions.
     * @return <code>Document</code> holding the report.
     * @see #transcribeToXMLString
     */
    public Document transcribeToXMLDoc(XNode[] docs, XNode holder,
            XNode[] templates) {
        m_trace.println("WPReportModel::transcribeToXML(XNode[], XNode, XNode[])");
        Document doc;
        Element rootElement;
        // Only docs and holder are checked; templates must also be non-null, since the report ID
        // and the query element iterate over it.
        if (docs == null || holder == null) {
            throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB
                    .getString("wpreport.internal.error.null.args.method"));
        }
        // An empty docs array is rejected, so every report lists at least one document.
        if (docs.length == 0) {
            throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB
                    .getString("wpreport.internal.error.zero.length.args.method"));
        }
        // The root is created first because it carries the report ID; the child order DocID,
        // TemplateID, QueryID below sets the layout of the written XML.
        doc = new XMLReader().newDocument();
        rootElement = createRootElement(doc, holder, templates);
        doc.appendChild(rootElement);
        // docs
        rootElement.appendChild(createDocsElement(doc, docs));
        // template(s)
        rootElement.appendChild(createTemplateDocElement(doc, holder));
        // queries
        rootElement.appendChild(createQueryDocsElement(doc, templates));
        return doc;
    }

    /**
     * Creates an XML document with all necessary information and writes it to
     * a string.
     *
     * @param docs
     *            <code>XNode</code>s the user selected; these are the
     *            documents listed in the report document.
     * @param holder
     *            <code>XNode</code> of the template used for the report.
     * @param templates
     *            <code>XNode</code>s containing the current query definitions.
     * @return <code>String</code> the XML document transcribed to a text
     *         string.
     * @throws IOException
     *             if writing the XML fails.
     * @see #transcribeToXMLDoc
     */
    public String transcribeToXMLString(XNode[] docs, XNode holder,
            XNode[] templates) throws IOException {
        m_trace.println("WPReportModel::transcribeToXML(XNode[], XNode, XNode[])");
        String result;
        result = null;
        ByteArrayOutputStream bo;
        bo = null;
        try {
            // The document is written to memory and decoded as UTF-8, matching the encoding named
            // in the XML declaration.
            bo = new ByteArrayOutputStream();
            new XMLWriter(bo).print(transcribeToXMLDoc(docs, holder, templates));
            result = bo.toString("UTF-8");
        } finally {
            // The stream is closed even when transcription throws; an IOException from close can
            // still surface to the caller.
            if (bo != null) {
                bo.close();
            }
        }
        m_trace.println("WPReportModel::transcribeToXML returning: " + result);
        return result;
    }

    /**
     * Creates the root element and sets the report ID as its attribute.
     *
     * @param doc
     *            <code>Document</code> which the elements are created for.
     * @param holder
     *            <code>XNode</code> of the template used for the report.
     * @param templates
     *            <code>XNode</code>s containing the current query definitions.
     * @return <code>Element</code> which the sub elements are appended to.
     * @see #transcribeToXMLDoc
     */
    private Element createRootElement(Document doc, XNode holder,
            XNode[] templates) {
        m_trace.println("WPReportModel::createRootElement(Document, XNode, XNode[])");
        Element rootElement;
        // The ID attribute goes on the root element, so every report carries the combined template
        // and query reference.
        rootElement = doc.createElement(XMLConstants.ROOT_XML_TAG);
        // add the reference as an attribute:
        rootElement.setAttribute(XMLConstants.ID_ATTR_TAG, createReportID(
                holder, templates));
        return rootElement;
    }

    /**
     * Creates the reference ID for the report by concatenating the
     * <code>UUID</code>s of the template and all definitions with a '+' sign.
     *
     * @param holder
     *            <code>XNode</code> of the template used for the report.
     * @param templates
     *            <code>XNode</code>s containing the current query definitions.
     * @return <code>String</code> the reference ID for this report.
     * @see #transcribeToXMLDoc
     */
    private String createReportID(XNode holder, XNode[] templates) {
        // The holder UUID always comes first, then each definition in array order, each preceded
        // by '+'. With template "c" and queries "d" and "e" the ID is "c+d+e"; with no queries it
        // is just "c". Reordering the definitions changes the ID.
        StringBuffer id;
        id = new StringBuffer();
        id.append(UUIDServices.seqToString(holder.getUUID()));
        for (int i = 0; i < templates.length; i++) {
            id.append("+");
            String template = UUIDServices.seqToString(templates[i].getUUID());
            id.append(template);
        }
        return id.toString();
    }

    /**
     * Creates the "DocID" element, which knows the <code>UUID</code> of all
     * included documents. Each document is listed as a sub element with its
     * individual <code>UUID</code> as attribute. Additionally, a human readable
     * name is added.
     *
     * @param doc
     *            <code>Document</code> the elements are added to.
     * @param docs
     *            <code>XNode</code>s referring to the documents in the database.
     * @return <code>Element</code> holding one sub element per provided
     *         <code>XNode</code>.
     * @see #transcribeToXMLDoc
     */
    private Element createDocsElement(Document doc, XNode[] docs) {
        m_trace.println("WPReportModel::createDocsElement(Document, XNode[])");
        Element result;
        result = doc.createElement(XMLConstants.DOC_ID_XML_TAG);
        Element doc_id;
        doc_id = null;
        String value;
        value = null;
        // One Doc element is appended per entry, in array order, with the UUID in text form and
        // the node name as a readable label.
        for (int i = 0; i < docs.length; i++) {
            value = UUIDServices.seqToString(docs[i].getUUID());
            doc_id = doc.createElement(XMLConstants.DOC_XML_TAG);
            doc_id.setAttribute(XMLConstants.UUID_ATTR_TAG, value);
            doc_id.setAttribute(XMLConstants.DOC_NAME_ATTR_TAG,
                    docs[i].getName());
            result.appendChild(doc_id);
        }
        return result;
    }

    /**
     * Creates one <code>Element</code> for a variable number of query
     * definitions. For each query, a sub element is created holding its
     * <code>UUID</code> and name.
     *
     * @param doc
     *            <code>Document</code> the elements are added to.
     * @param templates
     *            <code>XNode</code>s referring to the query documents in the
     *            database.
     * @return <code>Element</code> holding one sub element per provided
     *         <code>XNode</code>.
     * @see #transcribeToXMLDoc
     */
    private Element createQueryDocsElement(Document doc, XNode[] templates) {
        m_trace.println("WPReportModel::createQueryDocsElement(Document, XNode[])");
        Element result;
        result = doc.createElement(XMLConstants.QUERY_DOC_ID_XML_TAG);
        Element query_template;
        query_template = null;
        String value;
        value = null;
        // An empty templates array yields an empty QueryID element rather than omitting it.
        for (int i = 0; i < templates.length; i++) {
            value = UUIDServices.seqToString(templates[i].getUUID());
            query_template = doc.createElement(XMLConstants.QUERY_XML_TAG);
            query_template.setAttribute(XMLConstants.UUID_ATTR_TAG, value);
            query_template.setAttribute(XMLConstants.QUERY_NAME_ATTR_TAG,
                    templates[i].getName());
            result.appendChild(query_template);
        }
        return result;
    }

    /**
     * Creates one <code>Element</code> holding the <code>UUID</code> and the
     * name of the selected template.
     *
     * @param doc
     *            <code>Document</code> the elements are added to.
     * @param holder
     *            <code>XNode</code> of the template.
     * @return <code>Element</code> describing the template.
     * @see #transcribeToXMLDoc
     */
    private Element createTemplateDocElement(Document doc, XNode holder) {
        m_trace.println("WPReportModel::createTemplateDocElement(Document, XNode)");
        Element result;
        result = doc.createElement(XMLConstants.TEMPLATE_DOC_ID_XML_TAG);
        Element template;
        template = null;
        String value;
        // Exactly one Template element is created, using the same UUID text that starts the report
        // ID.
        value = UUIDServices.seqToString(holder.getUUID());
        template = doc.createElement(XMLConstants.TEMPLATE_XML_TAG);
        template.setAttribute(XMLConstants.UUID_ATTR_TAG, value);
        template
                .setAttribute(XMLConstants.TEMPLATE_NAME_ATTR_TAG, holder
                        .getName());
        result.appendChild(template);
        return result;
    }

    /**
     * Sets the <code>Command</code> associated with this
     * <code>WPReportModel</code>.
     *
     * @param command
     *            <code>Command</code> to be executed.
     * @see #getCommand()
     */
    public final void setCommand(Command command) {
        m_trace.println("WPReportModel::setCommand(Command)");
        // A null command is rejected, so m_command stays non-null once set.
        if (command == null) {
            throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB
                    .getString("wpreport.internal.error.null.args.method"));
        }
        m_command = command;
    }

    /**
     * Gets the <code>Command</code> associated with this
     * <code>WPReportModel</code>.
     *
     * @return <code>Command</code> the <code>Command</code> associated with
     *         this model.
     * @see #setCommand(Command)
     */
    public final Command getCommand() {
        m_trace.println("WPReportModel::getCommand()");
        return m_command;
    }

    /**
     * Saves the current session.
     *
     * @see com.lanvebex.vpm.command.CommitModelCommand
     * @see com.lanvebex.vpm.product.command.CommitProductEditorCommand
     */
    public void saveSession() {
        m_trace.println("WPReportModel::saveSession()");
        Command cp;
        cp = null;
        // The commit command is chosen by the active CATlet: a product editor commit inside a
        // VpmApplicationCATlet, the generic model commit otherwise.
        if (inProductEditor()) {
            cp = new CommitProductEditorCommand();
        } else {
            cp = new CommitModelCommand();
        }
        saveSession(cp);
    }

    /**
     * Determines if we are in ProductEditor.
     * 
     * @return <code>true</code> if the active CATlet is a
     *         <code>VpmApplicationCATlet</code>, otherwise <code>false</code>.
     */
    private boolean inProductEditor() {
        m_trace.println("WPReportCommand::inProductEditor()");
        return (ApplicationController.getInstance().getActiveCATlet() instanceof VpmApplicationCATlet);
    }

    /**
     * Saves the current session by running the given commit command.
     *
     * @param command
     *            <code>Command</code> that commits the session; it is stopped
     *            and cleaned up once it gets unselected.
     */
    private void saveSession(Command command) {
        m_trace.println("WPReportModel::saveSession(Command)");
        // The listener is registered before start so the unselect event is not missed; on it the
        // command stops, cleans up and detaches from its master CATlet.
        command.addCommandListener(new CommandSelector() {
            public void commandUnselected(CommandEvent source) {
                m_trace.println("commandUnselected()");
                // state 1: the command was unselected
                if (source.getState() == CommandEvent.UNSELECTED) {
                    m_trace.println("commandUnselected()::CommandEvent.UNSELECTED");
                    command.stop();
                    command.cleanup();
                    command.setMasterCATlet(null);
                }
            }
        });
        // The commit runs under the same master CATlet as this model's command, so setCommand must
        // have been called first; after the no-argument constructor m_command is still null.
        command.setMasterCATlet(m_command.getMasterCATlet());
        // initialize must precede start.
        command.initialize();
        command.start();
    }

    /**
     * Checks whether the node's "V_type" attribute names a template type.
     */
    public boolean isValidTemplateType(XNode xnode) {
        String type;
        // Only the first child node is inspected, so xnode must have at least one child and a
        // V_type value. The test is a substring match: any type containing "Template" passes.
        type = VpmUtilities.getAttributeValue("V_type", xnode.Nodes[0]);
        return (type.indexOf("Template") != -1);
    }

    /**
     * Checks whether the "V_type" attribute of every node names a query type.
     */
    public boolean isValidQueryTypes(XNode[] xnode) {
        String type;
        // An empty array returns true. Each node needs a first child, and one type lacking "Query"
        // fails the whole set.
        for (int i = 0; i < xnode.length; i++) {
            type = VpmUtilities.getAttributeValue("V_type", xnode[i].Nodes[0]);
            if (type.indexOf("Query") == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Constants used by the rendering process.
     */
    public static class XMLConstants {

        /**
         * Contains the <code>Report</code> element name used as the base for all
         * other <code>Element</code>s.
         */
        public static final String ROOT_XML_TAG = "Report";

        /**
         * Contains the <code>DocID</code> tag, grouping the report's
         * documents.
         */
        public static final String DOC_ID_XML_TAG = "DocID";

        /**
         * Contains the <code>Doc</code> tag, describing one document.
         */
        public static final String DOC_XML_TAG = "Doc";

        /**
         * Contains the <code>UUID</code> attr tag, holding the
         * <code>UUID</code> of a document, query or template.
         */
        public static final String UUID_ATTR_TAG = "UUID";

        /**
         * Contains the <code>ID</code> attr tag, holding the report ID.
         */
        public static final String ID_ATTR_TAG = "ID";

        /**
         * Contains the <code>DocumentName</code> attr tag, holding the name of
         * a document.
         */
        public static final String DOC_NAME_ATTR_TAG = "DocumentName";

        /**
         * Contains the <code>QueryID</code> tag, grouping the query
         * definitions.
         */
        public static final String QUERY_DOC_ID_XML_TAG = "QueryID";

        /**
         * Contains the <code>Query</code> tag, describing one query
         * definition.
         */
        public static final String QUERY_XML_TAG = "Query";

        /**
         * Contains the <code>QueryDocName</code> attr tag, holding the name of
         * a query definition.
         */
        public static final String QUERY_NAME_ATTR_TAG = "QueryDocName";

        /**
         * Contains the <code>TemplateID</code> tag, grouping the template.
         */
        public static final String TEMPLATE_DOC_ID_XML_TAG = "TemplateID";

        /**
         * Contains the <code>Template</code> tag, describing the template.
         */
        public static final String TEMPLATE_XML_TAG = "Template";

        /**
         * Contains the <code>TemplateDocName</code> attr tag, holding the name
         * of the template.
         */
        public static final String TEMPLATE_NAME_ATTR_TAG = "TemplateDocName";
    }

}
