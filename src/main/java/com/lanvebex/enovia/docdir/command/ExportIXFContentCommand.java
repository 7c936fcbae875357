/*
 * Builds a Smart BOM export from the nodes selected in the document directory. The selection is
 * read in initialize(), so initialize() must run before start(). start() adds the executable
 * checkbox to a save dialog. After approval, it writes the selected nodes as XML, extracts their
 * document files into a temp folder and writes an info file. It then launches SmartBOMCreate.exe
 * on that folder. The command always ends by firing an UNSELECTED event, even when the dialog is
 * cancelled.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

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

/**
 * Description: Command to create an executable form of a Smart BOM Header object
 * It displays a dialog to choose the name of the file
 * (There is a user option for this one : "Export executable" if the user checks
 * this one, the created file will be a .exe )
 * @see DocDirUtil
 */
public class ExportIXFContentCommand extends Command {

	/**
	 * Default constructor
	 */
	public ExportIXFContentCommand() {
		
		// One slot, filled with the master CATlet's model in initialize().
		models = new Model[1];
	}
	
	/**
	 * The Master DocumentCATlet for this CATlet.
	 */
	private DocumentCATlet catlet ;
	
	private DocumentNode[] vaultItem = null;
	
	/**
	 * The number of selected Object in the DocDir
	 */ 
	private int noSelectedRows = 0;
	
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize()
	{
			// Everything set here is later read by start(): the model slot, the CATlet, the XNode
			// array and docModel_.
			models[0]= getMasterCATlet().getModel();
			catlet = (DocumentCATlet) getMasterCATlet();

			selectedNodes = catlet.getCurrentNodes();
			// Holds one XNode per selected node in the same order, so seq[i] belongs to
			// selectedNodes[i].
			seq = new XNode[selectedNodes.length];
			for(int i=0; i<selectedNodes.length;i++)
			{
				seq[i] = selectedNodes[i].getXNode();
			}
			// The export loop and info.txt use this count; an empty selection gives 0 and writes
			// only the placeholder XML.
			noSelectedRows = seq.length;
			vaultItem = new DocumentNode[noSelectedRows];
		

		String s1 = CommonSupport.getClientId();
		String s2 = CommonSupport.getServerHost();

		StartingModel startingmodel = new StartingModel(s1, s2);
		// Used in start() to extract document files, with the client id and server host read just
		// above.
		docModel_ = new DocumentModel(s1, s2, startingmodel.getMarkerServer(),false);
	}
	
	/**
	 * Start the command (the one which is kind of a function that display the dialog 
	 * and treat the event )
	 */
	public void start() 
	{
		// Must run before the next lines: the accessory panel and the exportAsExecutable checkbox
		// read after the dialog closes are created here.
		DefineMidPanel();
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(System.getProperty("user.home")));
		// Add a custom file filter and make it the selected one.
		ExampleFileFilter filter = new ExampleFileFilter(new String[]{"stbom","exe"}, "STBom or EXE Files");
		fc.addChoosableFileFilter(filter);
			
		fc.setFileFilter(filter);
		fc.setAccessory(midPanel);
		Dimension d = new Dimension(500,355);
		
		// Remove two components from the chooser's inner panel
		Component[] compos = fc.getComponents();
		// Removes the children at indexes 11 and 12 of the chooser's second component, but only
		// when that panel has more than 12 children; with fewer, the dialog is left unchanged.
		if(compos != null && compos.length > 1)
		{
		    JPanel p = (JPanel)compos[1];
		    Component[] compos2 = p.getComponents();
		    if(compos2 != null && compos2.length > 12)
		    {
		        p.remove(compos2[11]);
		        p.remove(compos2[12]);
		    }
		}
		// The same 500x355 size is set as preferred, maximum and minimum, which fixes the dialog
		// at that size.
		fc.setPreferredSize(d);
		fc.setMaximumSize(d);
		fc.setMinimumSize(d);


		// The dialog's parent is the window that contains this CATlet's view.
		int returnVal = fc.showSaveDialog((Frame)SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()));
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{

			String loc = SmartBOMExportUtil.getTempLocPath();
			String fileName = fc.getSelectedFile().getAbsolutePath();
			String exeFile = "";
			
			// Read after the dialog closes, so it reflects the user's last choice in the accessory
			// panel.
			boolean isExec = exportAsExecutable.isSelected();
			
			// The checkbox choice is passed along with the chosen path, so the helper can adjust
			// the name for executable or non-executable output.
			fileName = SmartBOMExportUtil.addExtensionToName(isExec, fileName);
		
			try 
			{
				// File names are appended directly to loc with no separator added.
				OutputStreamWriter temp = new OutputStreamWriter(new FileOutputStream(loc + "temp.xml"), "UTF-8");
				
				StringBuffer buffer_ = new StringBuffer(); 
				// Starts a placeholder XNode of type CATCatalogChapter, holding a Node with UUID 1
				// and a V_name attribute; the selected nodes are written after it, inside this
				// outer element.
				buffer_.append("<?xml version='1.0' encoding='utf-8'?>\n\n");
			// Fake Node
				buffer_.append("<XNode Name=");
				buffer_.append('"');
				buffer_.append("Temp Object for Content");
				buffer_.append('"');		
				buffer_.append(" Type=");
				buffer_.append('"');
				buffer_.append("CATCatalogChapter");
				buffer_.append('"');
				buffer_.append(">\n");
			
				buffer_.append("<Node Name=");
				buffer_.append('"');
				buffer_.append("Temp Object for Content");
				buffer_.append('"');		
				buffer_.append(" Type=");
				buffer_.append('"');
				buffer_.append("CATCatalogChapter");
				buffer_.append('"');
				buffer_.append(" UUID=");
				buffer_.append('"');
				buffer_.append("1");
				buffer_.append('"');
				buffer_.append(">\n");

				buffer_.append("<attribut Alias=");
				buffer_.append('"');
				buffer_.append("V_name");
				buffer_.append('"');		
				buffer_.append(" Value=");
				buffer_.append('"');
				buffer_.append("Required for Content Management");
				buffer_.append('"');
				buffer_.append(" Type=");
				buffer_.append('"');
				buffer_.append("ENOVIA");
				buffer_.append('"');		
				buffer_.append("/>\n");
			
				buffer_.append("</Node>\n");
				// Each selected node is serialized into the buffer and followed by a closing XNode
				// tag.
				for(int i = 0; i < noSelectedRows; i++)
				{
					XNode node = seq[i];
					SmartBOMExportUtil.convertInXMLXNode(seq[i],buffer_);
					buffer_.append("</XNode>\n");
					
					XNode temporaryNode = seq[i];
					// Only ENOVIA_VPMDocFile nodes have content to extract; the target name is the
					// V_last_ci_name attribute of child node 4.
					if(temporaryNode.Type.equals("ENOVIA_VPMDocFile"))
					{
						DocumentNode docNode = DocDirUtil.getDocumentNode(temporaryNode,"ENOVIA_VPMDocFile");
						File aFile = new File(loc + DocDirUtil.getAttributeValue(temporaryNode.Nodes[4],"V_last_ci_name"));
						// Extraction is skipped if the file already exists in the temp folder, or
						// if the name resolves outside it (for example, a name containing "../").
						if(!aFile.exists() && isInsideFolder(loc, aFile))
							docModel_.extractFile(docNode,loc + DocDirUtil.getAttributeValue(temporaryNode.Nodes[4],"V_last_ci_name"));
					}
				}
				// Closes the outer element opened as the placeholder.
				buffer_.append("</XNode>");
				temp.write(buffer_.toString(),0,buffer_.toString().length());	   			
				temp.close();
				
				String docExport = " ";				
				// info.txt has three lines: the target file name, the number of selected nodes,
				// and a single space.
				temp = new FileWriter(loc + "info.txt");				
				buffer_ = new StringBuffer(); 
				buffer_.append(fileName + "\n");
				buffer_.append(noSelectedRows + "\n");
				buffer_.append(docExport);
				temp.write(buffer_.toString(),0,buffer_.toString().length());
				
				temp.close();
				
				try
				{
					Runtime r =  Runtime.getRuntime();
					// The external tool is started with the temp folder as its only argument, and
					// this method does not wait for it to finish.
					r.exec(new String[] { "SmartBOMCreate.exe", loc });
				}
					
				catch(IOException ex)
				{
					// Only a failure to start the tool reaches this handler; errors while writing
					// the temp files go to the outer catch and only print a stack trace.
					new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"), CommonSupport.getMainFrame());
					System.out.println("SmartBOMCreate.exe doesn't exist");
				}
			}
			catch(IOException ex) 
			{
				ex.printStackTrace();
			}	
		}
		// Runs whether the dialog was approved or cancelled.
		CommandEvent commandevent = new CommandEvent(this, this, CommandEvent.UNSELECTED);
        fireCommandEvent(commandevent);
	}
	

	private static boolean isInsideFolder(String folder, File file) throws IOException
	{
		// Canonical paths resolve ".." and links before comparing. The trailing separator stops
		// "/tmp/loc" from matching "/tmp/locX/a".
		String base = new File(folder).getCanonicalPath();
		if(!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}
		
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
		
	}
	
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {}

	private DocumentModel docModel_;
	private XNode[] seq;
	private DocumentNode[] selectedNodes;
	private JCheckBox exportAsExecutable;
	private JPanel midPanel;
	
	/**
	 * Creates a new panel and checkbox on each call, replacing the previous ones that start()
	 * reads.
	 */
	public void DefineMidPanel()
	{
				
		midPanel = new JPanel();					
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
	
		midPanel.setLayout(gridbag);

		midPanel.setBorder(BorderFactory.createEtchedBorder());


		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.weighty = 0;
     	c.anchor = GridBagConstraints.NORTHWEST;
     	
		c.gridx = 1;
		c.gridy = 0;

		exportAsExecutable = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("ExportAsExecutable"));
		
		// gridy goes from 0 to 1, so the checkbox sits in row 1, column 1.
		c.gridy = c.gridy + 1;		
		c.insets = new Insets(3, 5, 3, 5);
		gridbag.setConstraints(exportAsExecutable, c);
		midPanel.add(exportAsExecutable);
	}		
}
