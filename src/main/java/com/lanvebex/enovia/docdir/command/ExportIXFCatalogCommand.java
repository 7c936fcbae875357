/*
 * Exports the catalog chapter selected in the document catlet to an XML file and passes it to an
 * external SmartBOMCreate.exe. initialize gets the catalog model from the catlet's catalog
 * controller and builds a separate DocumentModel from the client id and server host. start takes
 * the first selected node, asks for a target with a save dialog holding an "export as executable"
 * checkbox, then walks the chapter tree with the recursive convertChapter into one buffer while
 * counting objects. It writes temp.xml and info.txt into a temporary folder, launches the
 * executable on that folder and always ends by firing UNSELECTED.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ExportIXFCatalogCommand extends Command
{

    // VARIABLES //

    /** Catlet and Catalog Tree variables **/
    private DocumentCATlet docCATlet_;    
    private CatalogTreeController controller_;
    private CatalogModel catalogModel_;
    private DocumentModel docModel_;
    /**
     * Reset to zero before each export and raised once per chapter and per exported object; it
     * becomes the second line of info.txt.
     */
    private int objectCount;

    /**
     * Rebuilt unchecked by DefineMidPanel on every start; read after the dialog closes to choose
     * the file extension.
     */
    private JCheckBox exportAsExecutable;
    private JPanel midPanel;

    // Default Constructor
    public ExportIXFCatalogCommand()
    {}

    public void setMasterCATlet(ICATlet cat)
    {
        super.setMasterCATlet(cat);
    }

    public void initialize()
    {
        // initialize must run before start, which relies on the catlet, the catalog model and the
        // document model set here.
        this.docCATlet_ = (DocumentCATlet) getMasterCATlet();
        this.controller_ = docCATlet_.getCatalogController();
        catalogModel_ = controller_.getCatalogModel();
        String clientID = com.lanvebex.catweb.base.util.CommonSupport.getClientId();
        String serverHost = com.lanvebex.catweb.base.util.CommonSupport.getServerHost();
        StartingModel sm = new StartingModel(clientID, serverHost);
        // This document model is separate from the catlet's own and is passed to the copy-out of
        // each exported object.
        docModel_ = new DocumentModel(clientID, serverHost, sm.getMarkerServer(), false);
    }

    private void unselectCommand()
    {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void start()
    {
        DocumentNode[] nodes = this.docCATlet_.getCurrentNodes();
        XNode rootChapter;
        // Only the first selected node is exported; with no selection the command ends at once.
        if (nodes != null && nodes.length > 0)
        {
            rootChapter = ((VpmCorbaNode) nodes[0]).getXNode();
        }
        else
        {
            System.out.println("No nodes selected");    
            unselectCommand();
            return;
        }

        // The chapter's first Node is the one whose children are asked for.
        Node rootchapter = rootChapter.Nodes[0];
        XNode[] Children = catalogModel_.getChildren(rootchapter);
        catalogModel_.getLinkedObjectsProperties(Children);
        DefineMidPanel();
            
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(System.getProperty("user.home")));
        String[] fileExtensions = new String[2];
        fileExtensions[0] = "stbom";
        fileExtensions[1] = "exe";
        ExampleFileFilter pfilter = new ExampleFileFilter(fileExtensions, "STBom or EXE Files");
        fc.addChoosableFileFilter(pfilter);
        fc.setFileFilter(pfilter);
        fc.setAccessory(midPanel);
        Component[] fcEl = fc.getComponents();
        // If the chooser's second child panel has more than twelve components, those at indices 11
        // and 12 are removed; the array is captured first, so removing index 11 does not shift the
        // second reference.
        if (fcEl != null && fcEl.length > 1)
        {
            JPanel jp = (JPanel) fcEl[1];
            Component[] jpEl = jp.getComponents();
            if (jpEl != null && jpEl.length > 12)
            {
                jp.remove(jpEl[11]);
                jp.remove(jpEl[12]);
            }
        }
        // Preferred, maximum and minimum size are all set to 500 by 355 pixels.
        Dimension dim = new Dimension(500, 355);
        fc.setPreferredSize(dim);
        fc.setMaximumSize(dim);
        fc.setMinimumSize(dim);

        if (fc.showSaveDialog((Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI())) == JFileChooser.APPROVE_OPTION)
        {
            // Both files are named by plain concatenation onto this path, so it must already end
            // with a separator.
            String tmpLoc = SmartBOMExportUtil.getTempLocPath();
            String dataFile = "";

            String exchangeFile = fc.getSelectedFile().getAbsolutePath();
            // The checkbox state decides which extension is put on the chosen name.
            exchangeFile = SmartBOMExportUtil.addExtensionToName(exportAsExecutable.isSelected(), exchangeFile);
            
            try
            {
                // Written as UTF-8 to match the encoding declared in the XML header.
                OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(tmpLoc + "temp.xml"), "UTF-8");
                StringBuffer ixfBuffer = new StringBuffer();
                
                // XML header
                ixfBuffer.append("<?xml version='1.0' encoding='utf-8'?>\n\n");
                objectCount = 0;
                // The whole tree is built in memory before anything is written.
                convertChapter(rootChapter, ixfBuffer, tmpLoc);

                fw.write(ixfBuffer.toString(), 0, ixfBuffer.toString().length());
                fw.close();
                // info.txt holds three lines: the target path, the object count and a single
                // space.
                String arg = " ";

                // Write info.txt
                FileWriter infoFW = new FileWriter(tmpLoc + "info.txt");
                StringBuffer infoBuffer = new StringBuffer();
                infoBuffer.append(exchangeFile + "\n");
                infoBuffer.append(objectCount + "\n");
                infoBuffer.append(arg);
                infoFW.write(infoBuffer.toString(), 0, infoBuffer.toString().length());
                infoFW.close();
                try
                {
                    // exec starts the process and returns without waiting, with the temporary
                    // folder as its only argument; if it cannot be started, a warning is shown.
                    Runtime.getRuntime().exec(new String[] { "SmartBOMCreate.exe", tmpLoc });
                }
                catch (java.io.IOException iOException)
                {
                    new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"), CommonSupport
                            .getMainFrame());
                    System.out.println("SmartBOMCreate.exe doesn't exist");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Reached whether the dialog was approved or cancelled, so the command always deselects
        // itself.
        unselectCommand();
        unselectCommand();
    }

    /**
     * Writes one chapter as an XNode element and nests its exported children and subchapters
     * inside it. Each convertInXMLXNode call is followed by a closing tag appended here, and the
     * chapter's own tag is closed only after its children, so the nesting follows the tree.
     * Properties and Children are paired by index. Example: a chapter holding one document file
     * and one empty subchapter adds 1 for itself, 1 for the file and 1 in the recursive call, a
     * total of 3.
     */
    protected void convertChapter(XNode objets, StringBuffer ixfBuffer, String tmpLoc)
    {

        Node node = objets.Nodes[0];
        XNode[] Children = catalogModel_.getChildren(node);
        XNode[] Properties = catalogModel_.getLinkedObjectsProperties(Children);
        objectCount++;
        XNode[] tempNode = new XNode[1];
        tempNode[0] = objets;
        // The chapter's own properties are fetched through a one-element array.
        SmartBOMExportUtil.convertInXMLXNode(catalogModel_.getLinkedObjectsProperties(tempNode)[0], ixfBuffer);
        for (int i = 0; i < Properties.length; i++)
        {
            // Only these seven object types are exported; catalog chapters recurse, and every
            // other type is skipped.
            if (Properties[i].Type.equals("ENOVIA_VPMDocFile")
                    || Properties[i].Type.equals("ENOVIA_ENOVStdPartVersion")
                    || Properties[i].Type.equals("ENOVIA_VPMDocumentRevision")
                    || Properties[i].Type.equals("ENOVIA_VPMProductRootClass")
                    || Properties[i].Type.equals("ENOVIA_VPMProductComponent")
                    || Properties[i].Type.equals("VPMBOProductInstance")
                    || Properties[i].Type.equals("VPMBOPartInstance"))
            {
                objectCount++;
                SmartBOMExportUtil.convertInXMLXNode(SmartBOMExportUtil.GetPreferredAndCopyOut(Properties[i],
                        docModel_, tmpLoc, false), ixfBuffer);
                ixfBuffer.append("</XNode>\n");
            }
            else if (Properties[i].Type.equals("CATCatalogChapter"))
            {
                convertChapter(Children[i], ixfBuffer, tmpLoc);
            }
        }
        
        // Close xml node
        ixfBuffer.append("</XNode>\n");
    }

    // Defines the accessory panel with the export options
    public void DefineMidPanel()
    {
        // Builds the accessory panel with a single checkbox placed at grid cell (1, 1) with 3 and
        // 5 pixel insets.
        midPanel = new JPanel();
        GridBagLayout alignGB = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        midPanel.setLayout(alignGB);
        midPanel.setBorder(BorderFactory.createEtchedBorder());
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 1;
        c.gridy = 0;

        exportAsExecutable = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("ExportAsExecutable"));
        c.gridy++;
        c.insets = new Insets(3, 5, 3, 5);
        alignGB.setConstraints(exportAsExecutable, c);
        midPanel.add(exportAsExecutable);
    }

    public void stop()
    {
    }

    /**
     * Clean up allocated resources and remove listeners. This method is part of
     * the Command class implementation.
     */
    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}
