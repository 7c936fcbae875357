/*
 * Exports the product structure shown in the instance tree view to a text or HTML file, optionally
 * with each item icon saved as a BMP beside it. start collects the tree's item nodes, puts the PRC
 * node first, and fills parallel arrays of nodes, names and levels, then opens PanelDialog, whose
 * constructor previews the result through generateText. The dialog's radio buttons set isText and
 * isImagesExported on the command, and its OK button reaches actionPerformed, which streams the
 * same layout to disk through saveData. initialize must run before start, and start must fill the
 * arrays before the dialog is built, because the dialog reads them at once.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A command whose whole user interaction is one dialog; the command is also the listener for that
 * dialog's OK and Cancel buttons.
 */
public class ExportToASCIICommand extends Command implements ActionListener{

  /**
   * Source of the XNodes, the effectivity strings and the list of roots; set in initialize.
   */
  ItemInstanceModel          instanceModel;

  /**
   * Tree view whose cell tree node column decides which items are exported.
   */
  instanceClassView          theView;

  /**
   * Gives the current context for the header block and tells start whether there are uncommitted
   * changes.
   */
  ProductContextModel        contextModel;

  Hashtable                  listofRoot;

  /**
   * Separator placed between name and value on the context lines; the instance rows use a local
   * ";" instead.
   */
  String                     separatorString = ";";

  /**
   * Created in each start call and returned by getGUI; null before the first start.
   */
  PanelDialog                dialog;

  Vector                     vectorOfInstanceStorage = new Vector();

  /**
   * True for semicolon-separated text, false for HTML; set from the dialog's radio buttons and
   * read by generateText and saveData.
   */
  public boolean              isText     = true;

  /**
   * When true, actionPerformed writes every icon from the image model next to the data file after
   * the data itself.
   */
  public boolean              isImagesExported = true;
  
  public boolean exportAttrs = false;

  /**
   * Trace channel used by start to log each instance taken.
   */
  public static Trace        _trace     = Trace.getInstance("ExportToASCII");

  private String [][]       asciiDatas;

  /**
   * Names of instancesNodes, same indexes; index 0 is the PRC name.
   */
  private String[]           instancesNames;

  /**
   * Level of each node in instancesNodes, same indexes; the HTML output nests its definition lists
   * by the change of level between entries.
   */
  private int[]              levels;

  /**
   * Highest value found in levels, computed in start.
   */
  private int                maxLevel;

  /**
   * PRC node at index 0, then the nodes of the filtered tree rows in tree order.
   */
  private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[]  instancesNodes;

  private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode    prcXNode;

  private AttributsCustoModel custoModel = new AttributsCustoModel();

  /**
   * Set by saveData when writing fails, since saveData itself does not throw; read and rethrown by
   * actionPerformed.
   */
  private IOException saveError;

  /**
   * Returns the export dialog, which is null until start has run.
   */
  public Component getGUI() {
    return dialog;
  }

  /**
   * Caches the item instance model, the instance class view and the product context model from the
   * master CATlet; start uses all three.
   */
  public void initialize() {

    instanceModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
    theView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
    contextModel = ((VpmApplicationCATlet) getMasterCATlet()).getProductContextModel();

  }

  public void suspend() {
  }

  public void resume() {
  }

  public void start() {
    
    // Without a PRC nothing is exported and no dialog opens.
    if(((VpmApplicationCATlet)this.getMasterCATlet()).getPRC() == null)
      return;
    
    String [] instances_effectivity = null;

    // Uncommitted changes are offered for saving and commit before reading, so the export reflects
    // the database; in scripted runs (the "Script" system property set) no question is asked and
    // nothing is saved.
    if (contextModel.isDatasChanged()) {
      if( System.getProperty("Script") == null ) {
        int response = CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB
            .getString("exportCommit.DialogItem"), VpmLanguage.VPMProductEditorRB
                .getString("exportConfirm.DialogTitle"), JOptionPane.YES_NO_OPTION);
        if (response == JOptionPane.YES_OPTION) {
          ((VpmApplicationCATlet)getMasterCATlet()).saveSession();    
          contextModel.commitDB();
        }
      }
    }

    // The waiting cursor covers the data gathering below and is hidden only after dialog.show
    // returns.
    CommonSupport.showWaitingCursor();
    asciiDatas = theView.exportAsciiDatas();

    // we must get the column holding the cell tree nodes
    Vector vector =  theView.getTree().getMappingColumn(theView.getTreeRep().getIndexOfCellTreeNode());

    // removing entries that are not cell tree nodes or that are of LevelType
    for (int i = 0; i < vector.size(); i++) {
      // When an element is removed the next one shifts into index i, so i is stepped back to test
      // that element too; for example with [A, B] and A removed, B moves to index 0 and is checked
      // on the next pass.
      Object obj = vector.elementAt(i);
      if (!(obj instanceof CellTreeNode)) {
        vector.removeElementAt(i);
        i--;
      } else {
        // Rows whose XNode type is "LevelType" are dropped, so only item rows remain.
        if (((CellTreeNode) obj).getXNode().Type.equals("LevelType")) {
          vector.removeElementAt(i);
          i--;
        }
      }
    }

    XNode prc = ((VpmApplicationCATlet) this.getMasterCATlet()).getPRC().getXNode();
    // One key per remaining row, built from the UUID of the last entry in that row's Nodes array.
    BObjectKey [] xnodes = new BObjectKey[vector.size()];
    XNode cur = null;
    for(int i = 0; i < vector.size(); i++){     
        cur = ((CellTreeNode)vector.elementAt(i)).getXNode();
        xnodes[i] = new BObjectKey("", cur.Nodes[cur.Nodes.length-1].UUID);
    }
    XNode [] instances = this.instanceModel.getXNodes(xnodes);
    // The fetched nodes are shifted up by one so index 0 always holds the PRC; with 5 tree rows
    // the array has 6 entries.
    this.instancesNodes = new XNode[instances.length + 1];
    this.instancesNodes[0] = prc;
    System.arraycopy(instances, 0, this.instancesNodes, 1, instances.length);

    if ( this.instanceModel.getExportEffectivity() ) {
      // The effectivity array is built from instancesNodes, so its entries line up with the same
      // indexes used in the loop below.
      instances_effectivity = instanceModel.getExportEffectivity(this.instancesNodes);      
    }

    _trace.println("  -> recuperation des instances dans un vecteur de taille :" + vector.size());

    instancesNames = new String[instancesNodes.length];

    listofRoot = instanceModel.getListOfRoot();

    levels = new int[instancesNodes.length];
    maxLevel = 0;
    // Fills names and levels for every node, adds an EFFECTIVITY attribute when the node has a
    // non-empty effectivity string, and applies the export customization, all before the dialog
    // generates its preview.
    for (int i = 0; i < instancesNodes.length; i++) {
      instancesNames[i] = instancesNodes[i].getName(); 
      _trace.println("   -> instance : " + instancesNames[i] + "  prise");

      if ( instances_effectivity != null ) {
	if ( instances_effectivity[i].length() > 0 ) {
	  // send effectivity to xnode out
	  VpmUtilities.createNewAttribute("EFFECTIVITY",
					  "ENOVIA_VPMItemInstance",
					  instancesNodes[i],
					  instances_effectivity[i]);
	}
      }
      CustoExportUtil.customizeXNode(instancesNodes[i]);
      levels[i] = instancesNodes[i].getLevel();
      maxLevel = Math.max(maxLevel, levels[i]);
    }

    // The constructor of PanelDialog already calls generateText, so this has to come after the
    // arrays above are complete.
    dialog = new PanelDialog(this, (Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()), this);
    dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    dialog.addWindowListener(new ExportToASCIICommandClosure(this));

    // In scripted runs the dialog is made non-modal so show returns at once and the script can go
    // on driving it.
    if( System.getProperty("Script") != null )
      dialog.setModal(false);

    // For a modal dialog show blocks until the dialog is hidden, so in interactive use the cursor
    // is restored only after the dialog closes.
    dialog.show();
    CommonSupport.hideWaitingCursor();
  }

  // Not interresting for a command utility
  public void stop() {
  }

  /**
   * Releases the dialog's window resources when the command is discarded.
   */
  public void cleanup() {
    if (dialog != null)
      dialog.dispose();
  }

  /**
   * Handles only the OK and Cancel buttons; the format, image and browse controls are handled
   * inside PanelDialog.
   */
  public void actionPerformed(ActionEvent e) {

    if (e.getSource().equals(dialog.OkButton)) {
      // Initialised before the try so the failure message can name the file even when opening it
      // fails.
      String fileName = "";
      try {
        fileName = dialog.fileNameTextField.getText();
        FileWriter file = new FileWriter(fileName);
        BufferedWriter writer = new BufferedWriter(file);
        // saveData catches its own IOException and leaves it in saveError, so the writer is closed
        // first and the error is then rethrown to reach the catch below.
        saveData(writer);
        writer.close();
        file.close();
        if (saveError != null) throw saveError;

        // retrieve the icons of item
        if(isImagesExported){

          ImageIcon[] icons = ((ImageViewModel)((VpmApplicationCATlet)getMasterCATlet()).getSubModel(ImageViewModel.class)).getImages();

          // Each icon is saved in the data file's folder under the icon description's file name
          // with its extension replaced by ".bmp"; for example data file "/out/a.txt" and icon
          // description "img/part.gif" give "/out/part.bmp".
          File dataFile = new File(dialog.fileNameTextField.getText());
          String iconPath;
          for(int i = 0; i < icons.length; i++){
            iconPath = dataFile.getParent();
            // A bare file name has no parent, so the current directory is used.
            if(iconPath == null) iconPath = ".";
            iconPath = iconPath.concat(File.separator + (new File(icons[i].getDescription()).getName()));
            int index = iconPath.lastIndexOf('.');
            if(index != -1){
              iconPath = iconPath.substring(0,index);
            }
            iconPath = iconPath.concat(".bmp");
            // The icon is painted onto a new RGB image because the BMP writer is given a plain RGB
            // raster without alpha.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(icons[i].getIconWidth(),icons[i].getIconHeight(),java.awt.image.BufferedImage.TYPE_INT_RGB);
            image.getGraphics().drawImage(icons[i].getImage(),0,0,null);
            javax.imageio.ImageIO.write(image,"bmp",new File(iconPath));
            image.flush();
            image = null;
            iconPath = null;
          }
        }

        // The success message is built from the path in the text field, which is the same path the
        // data was written to.
        String [] args = { dialog.fileNameTextField.getText() };
        String message = java.text.MessageFormat.format(VpmLanguage.VPMProductEditorRB
            .getString("fileWriteSuccess.DialogItem"), args);

        CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), message, VpmLanguage.VPMProductEditorRB
            .getString("fileWriteSuccess.DialogTitle"), JOptionPane.DEFAULT_OPTION);
        dialog.setVisible(false);

      } catch (IOException ioe) {
        // An IOException from the data file or any icon lands here; the method returns without
        // firing the end event, so the dialog stays open for another try, though a data file that
        // was already written stays on disk.
        String[] args = { fileName };
        String message = java.text.MessageFormat.format(VpmLanguage.VPMProductEditorRB
            .getString("fileWriteFailed.DialogItem"), args);

        CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), message, VpmLanguage.VPMProductEditorRB
            .getString("fileWriteFailed.DialogTitle"), JOptionPane.DEFAULT_OPTION);
        return;
      }

      // report command end
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    } else if (e.getSource().equals(dialog.CancelButton)) {

      // Cancel hides the dialog and ends the command the same way a successful export does.
      dialog.setVisible(false);
      // report command end
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  /**
   * Builds the whole preview as one string with the same layout saveData writes: the context
   * block, two blank lines, then one entry per Node of each instance, either as a
   * semicolon-separated line or as HTML definition list items.
   */
  protected String generateText() {

    StringBuffer stringBuffer = new StringBuffer();

    String sep = ";";

    // The context node is fetched only when the model returns a non-empty byte array; otherwise
    // the context block is left out.
    byte[] contextBytes = contextModel.getCurrentContextXNode();
    XNode ctx = null;
    if(contextBytes != null && contextBytes.length > 0)
      ctx = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().getXNode(contextBytes,
          "ENOVIA_VPMContext");

    if (ctx != null) {
      String[] args = { ctx.Name };            
      stringBuffer.append(MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("currentContextIs.InfoMessage"), args));
      stringBuffer.append("\n");

      // For every Node of the context, each attribute and each context property with a non-empty
      // value gives one "name;value" line; empty values are skipped.
      for (int ctxj = 0; ctxj < ctx.Nodes.length; ctxj++) {
        StringBuffer nameBuffer = null;
        StringBuffer valueBuffer = null;

        Node ctxPr = ctx.Nodes[ctxj];

        int size = ctxPr.AttributeList.length;
        for (int i = 0; i < size; i++) {		  
          String value = VpmUtilities.convertAnyToString(ctxPr.AttributeList[i].Value);
          if (value.length() > 0) {
            stringBuffer.append(ctxPr.AttributeList[i].Name);
            stringBuffer.append(separatorString);
            stringBuffer.append(value);
            stringBuffer.append("\n");
          }
        }

        size = ctxPr.ContextPropertiesList.length;
        for (int i = 0; i < size; i++) {
          String value = VpmUtilities.convertAnyToString(ctxPr.ContextPropertiesList[i].Value);
          if (value.length() > 0) {
            // The name is taken from the context property itself.
            stringBuffer.append(ctxPr.ContextPropertiesList[i].Name);
            stringBuffer.append(separatorString);
            stringBuffer.append(value);
            stringBuffer.append("\n");
          }
        }
      }
    }

    stringBuffer.append("\n");
    stringBuffer.append("\n");

    // instancesNodes always holds at least the PRC, so this branch is taken only if the arrays are
    // filled some other way.
    if (instancesNames.length < 1) {
      stringBuffer.append("Nothing in tree view");
      stringBuffer.append("Expand the product to export");
    }

    int oldLevel = 0;
    if (instancesNames.length != 0)
      oldLevel = levels[0];

    // Above 2000 entries the user is asked to confirm; a return of 0 (OK) limits the preview to
    // the first 2000 entries, while any other answer leaves out all instance entries and the
    // closing HTML tags.
    int user_choice = 0;
    int limit = instancesNames.length;
    if(instancesNames.length > 2000 )
    {
      user_choice = CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("msgTxtExport"),
          "Information", JOptionPane.OK_CANCEL_OPTION);
      limit=2000;
    }

    if(user_choice==0)
    {
      // i counts from 1, so every array access below uses i - 1.
      for (int i = 1; i <= limit; i++) {
	Node dir  = null;
        // An instance XNode can carry several Nodes, and each one gets its own entry headed by the
        // same instance name.
        for(int j = 0; j < instancesNodes[i-1].Nodes.length; j++){
          dir  = instancesNodes[i-1].Nodes[j];
        Node nod = dir;

        int size = dir.AttributeList.length;

        ProductAttribute[] av = nod.AttributeList;
        if (isText) {

          stringBuffer.append(instancesNames[i - 1]);
          stringBuffer.append(sep);
          stringBuffer.append("node name=" + dir.Name);
          stringBuffer.append(sep);
          stringBuffer.append("node type=" + dir.Type);
          stringBuffer.append(sep);
          stringBuffer.append("node uuid=" + UUIDObject.seqToString(dir.UUID));
          stringBuffer.append(sep);

          for (int k = 0; k < size; k++) {
            stringBuffer.append(av[k].Name);
            stringBuffer.append(" = ");
            // List values are joined with "~": ["A", "B", "C"] becomes "A~B~C" and an empty list
            // gives an empty value; other values are converted to one string.
            if(VpmUtilities.isList(av[k].Value)){
                String[] multiValues = VpmUtilities.convertSequenceToStringArray(av[k].Value);

                String str = "";
                if(multiValues.length > 0) {
                    for(int ii = 0;ii < multiValues.length - 1; ii++){
                        str += multiValues[ii] + "~";
                    }
                    str += multiValues[multiValues.length - 1];
                }
                
                stringBuffer.append(str);
            } else {
                stringBuffer.append(VpmUtilities.convertAnyToString(av[k].Value));
            }
            // Every attribute, including the last, is followed by the separator, so each text line
            // ends with ";".
            stringBuffer.append(sep);
          }
          stringBuffer.append("\n");

        } else { // HTML

          // The HTML header is added while handling the first instance, whose name is the PRC
          // name.
          if (i == 1) {
            stringBuffer.append("<html>");
            stringBuffer.append("<title>ENOVIA generated Product Structure</title>");
            stringBuffer.append("<h1> Product structure report for " + instancesNames[i - 1] + "</h1>");
          }

          // Nesting follows the level change: for levels 0, 1, 2, 1 the entries add "<dl>",
          // "<dl>", "<dl>", then one "</dl>" for the single level dropped plus "</dl><dl>" to
          // start a sibling list; an entry at the same level as the previous one adds only
          // "</dl><dl>".
          if (levels[i - 1] <= oldLevel) {
            if (i == 1) {
              stringBuffer.append("<dl>");
            } else {

              for (int k = 0; k < oldLevel - levels[i - 1]; k++)
                stringBuffer.append("</dl>");
              stringBuffer.append("</dl><dl>");

            }
          } else {
            stringBuffer.append("<dl>");
          }

          stringBuffer.append("<dt>" + instancesNames[i - 1] + "</dt>");

          stringBuffer.append("<dd>");			    
          stringBuffer.append("<br>");

          stringBuffer.append("node name=" + dir.Name);
          stringBuffer.append("<br>");

          stringBuffer.append("node type=" + dir.Type);
          stringBuffer.append("<br>");

          stringBuffer.append("node uuid=" + UUIDObject.seqToString(dir.UUID));
          stringBuffer.append("<br>");

          for (int k = 0; k < size; k++) {	
            stringBuffer.append(av[k].Name);
            stringBuffer.append(" = ");
            if(VpmUtilities.isList(av[k].Value)){
                String[] multiValues = VpmUtilities.convertSequenceToStringArray(av[k].Value);

                String str = "";
                if(multiValues.length > 0) {
                    for(int ii = 0;ii < multiValues.length - 1; ii++){
                        str += multiValues[ii] + "~";
                    }
                    str += multiValues[multiValues.length - 1];
                }
                
                stringBuffer.append(str);
            } else {
		stringBuffer.append(VpmUtilities.convertAnyToString(av[k].Value));
            }
            stringBuffer.append("<br>");
          }
        }
	// Updated per Node, so the next Node of the same instance is compared against this same level.
	oldLevel = levels[i - 1];
      }
    }
        // Closes the outer list and the document once, after all entries.
        if (isText == false) {
        stringBuffer.append("</dl>");
        stringBuffer.append("</html>");
      }
    }

    return  new String(stringBuffer);

  }

  /**
   * This writes straight to the writer, one line at a time, so large exports are not held in
   * memory; an IOException is printed and kept in saveError for actionPerformed.
   */
  protected void saveData(BufferedWriter writer) {

    // Cleared first so an error from an earlier export is not reported for this one.
    saveError = null;
    StringBuffer stringBuffer = new StringBuffer();

    String sep = ";";

    XNode ctx = null;
    byte[] contextBytes = contextModel.getCurrentContextXNode();
    if(contextBytes != null && contextBytes.length > 0)
      ctx = ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().getXNode(contextBytes,
          "ENOVIA_VPMContext");

    try {
      if (ctx != null) {
        String[] args = { ctx.Name };            
        stringBuffer.append(MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("currentContextIs.InfoMessage"), args));
        // Each line is written as soon as it is built and the buffer is emptied, so the buffer
        // never holds more than one line.
        writer.write(stringBuffer.toString(), 0, stringBuffer.length());
        writer.newLine();
        stringBuffer.setLength(0);

        for (int ctxj = 0; ctxj < ctx.Nodes.length; ctxj++) {
          StringBuffer nameBuffer = null;
          StringBuffer valueBuffer = null;

          Node ctxPr = ctx.Nodes[ctxj];

          int size = ctxPr.AttributeList.length;
          for (int i = 0; i < size; i++) {
            String value = VpmUtilities.convertAnyToString(ctxPr.AttributeList[i].Value);
            if (value.length() > 0) {
              stringBuffer.append(ctxPr.AttributeList[i].Name);
              stringBuffer.append(separatorString);
              stringBuffer.append(value);
              writer.write(stringBuffer.toString(), 0, stringBuffer.length());
              writer.newLine();
              stringBuffer.setLength(0);
            }
          }

          size = ctxPr.ContextPropertiesList.length;
          for (int i = 0; i < size; i++) {
            String value = VpmUtilities.convertAnyToString(ctxPr.ContextPropertiesList[i].Value);
            if (value.length() > 0) {
              stringBuffer.append(ctxPr.ContextPropertiesList[i].Name);
              stringBuffer.append(separatorString);
              stringBuffer.append(value);
              writer.write(stringBuffer.toString(), 0, stringBuffer.length());
              writer.newLine();		
              stringBuffer.setLength(0);
            }
          }
        }
      }

      // Two blank lines separate the context block from the instance rows and are written even
      // when there is no context.
      writer.newLine();
      writer.newLine();

      // These messages go into the buffer, and only HTML mode writes them, together with the
      // closing tags after the instance loop.
      if (instancesNames.length < 1) {
        stringBuffer.append("Nothing in tree view");
        stringBuffer.append("Expand the product to export");
      }

      int oldLevel = 0;
      if (instancesNames.length != 0)
        oldLevel = levels[0];


      // linecount counts instances, not written lines, and nbflush counts the forced flushes.
      int linecount=0,nbflush=0;
      // Unlike generateText, the file export has no 2000-entry limit and writes every instance.
      for (int i = 1; i <= instancesNames.length; i++) {
	// The writer is flushed after every 2000 instances; for 4500 instances that happens at
	// instances 2001 and 4001, so nbflush ends at 2.
	if(linecount==2000)
	{
	  writer.flush();
	  linecount=0;
	  nbflush++;
	}
	Node dir  = null;
        for(int j = 0; j < instancesNodes[i-1].Nodes.length; j++){
          dir  = instancesNodes[i-1].Nodes[j];	
        Node nod = dir;


        int size = dir.AttributeList.length;

        ProductAttribute[] av = nod.AttributeList;
        if (isText) {

          stringBuffer.append(instancesNames[i - 1]);
          stringBuffer.append(sep);
          stringBuffer.append("node name=" + dir.Name);
          stringBuffer.append(sep);
          stringBuffer.append("node type=" + dir.Type);
          stringBuffer.append(sep);
          stringBuffer.append("node uuid=" + UUIDObject.seqToString(dir.UUID));
          stringBuffer.append(sep);

          for (int k = 0; k < size; k++) {
            stringBuffer.append(av[k].Name);
            stringBuffer.append(" = ");
            if(VpmUtilities.isList(av[k].Value)){
                String[] multiValues = VpmUtilities.convertSequenceToStringArray(av[k].Value);

                String str = "";
                if(multiValues.length > 0) {
                    for(int ii = 0;ii < multiValues.length - 1; ii++){
                        str += multiValues[ii] + "~";
                    }
                    str += multiValues[multiValues.length - 1];
                }
                
                stringBuffer.append(str);
            } else{
                stringBuffer.append(VpmUtilities.convertAnyToString(av[k].Value));
            }
            stringBuffer.append(sep);
          }
          // One output line per Node: the instance name, the node name, type and UUID, then every
          // attribute as "name = value", each followed by ";".
          writer.write(stringBuffer.toString(), 0, stringBuffer.length());
          writer.newLine();
          stringBuffer.setLength(0);
        } else { // HTML

          if (i == 1) {
            stringBuffer.append("<html>");
            stringBuffer.append("<title>ENOVIA generated Product Structure</title>");
            stringBuffer.append("<h1> Product structure report for " + instancesNames[i - 1] + "</h1>");
          }

          // Same level-driven nesting as in generateText, so file and preview use the same list
          // structure.
          if (levels[i - 1] <= oldLevel) {
            if (i == 1) {
              stringBuffer.append("<dl>");
            } else {

              for (int k = 0; k < oldLevel - levels[i - 1]; k++)
                stringBuffer.append("</dl>");
              stringBuffer.append("</dl><dl>");

            }
          } else {
            stringBuffer.append("<dl>");
          }

          stringBuffer.append("<dt>" + instancesNames[i - 1] + "</dt>");

          stringBuffer.append("<dd>");			    
          stringBuffer.append("<br>");				
          // The list tags, entry title and "<dd><br>" go out as one line, then node name, type,
          // UUID and each attribute follow as separate lines.
          writer.write(stringBuffer.toString(), 0, stringBuffer.length());
          writer.newLine();
          stringBuffer.setLength(0);

          stringBuffer.append("node name=" + dir.Name);
          stringBuffer.append("<br>");				
          writer.write(stringBuffer.toString(), 0, stringBuffer.length());
          writer.newLine();
          stringBuffer.setLength(0);

          stringBuffer.append("node type=" + dir.Type);
          stringBuffer.append("<br>");				
          writer.write(stringBuffer.toString(), 0, stringBuffer.length());
          writer.newLine();
          stringBuffer.setLength(0);

          stringBuffer.append("node uuid=" + UUIDObject.seqToString(dir.UUID));
          stringBuffer.append("<br>");				
          writer.write(stringBuffer.toString(), 0, stringBuffer.length());
          writer.newLine();
          stringBuffer.setLength(0);

          for (int k = 0; k < size; k++) {	
            stringBuffer.append(av[k].Name);
            stringBuffer.append(" = ");
            if(VpmUtilities.isList(av[k].Value)){
                String[] multiValues = VpmUtilities.convertSequenceToStringArray(av[k].Value);

                String str = "";
                if(multiValues.length > 0) {
                    for(int ii = 0;ii < multiValues.length - 1; ii++){
                        str += multiValues[ii] + "~";
                    }
                    str += multiValues[multiValues.length - 1];
                }
                
                stringBuffer.append(str);
            } else {
		stringBuffer.append(VpmUtilities.convertAnyToString(av[k].Value));
            }
            stringBuffer.append("<br>");
            writer.write(stringBuffer.toString(), 0, stringBuffer.length());
            writer.newLine();
            stringBuffer.setLength(0);
          }
        }
	// Kept per Node, exactly as in generateText, so the nesting written matches the preview.
	oldLevel = levels[i - 1];
      }
	linecount++;
    }
	// This closing block follows the instance loop, so in HTML mode "</dl></html>" is written
	// once at the end.
	if (isText == false) {
	 stringBuffer.append("</dl>");
	 stringBuffer.append("</html>");
	 writer.write(stringBuffer.toString(), 0, stringBuffer.length());
	 writer.newLine();
	 stringBuffer.setLength(0);
	}
    // Reports on standard output how many periodic flushes the export needed.
    System.out.println("Buffer was flushed "+nbflush+" times");
  } catch (IOException e) {
    // Writing stops at the first failure; what was already written stays in the file, and
    // actionPerformed shows the failure message.
    System.out.println("IOException thrown!!!!");
    saveError = e;
  }
  }

  /**
   * Modal export dialog showing a read-only preview, the text or HTML and image options, a file
   * name field with a browse button, and OK and Cancel; it changes the command's flags directly
   * and regenerates the preview when the format changes.
   */
  static class PanelDialog extends JDialog implements ActionListener {

    public javax.swing.JTextArea  textPreview;

    public javax.swing.JButton   OkButton;

    public javax.swing.JButton   CancelButton;

    public javax.swing.JButton   browseButton;

    public javax.swing.JTextField fileNameTextField;

    // use radiobutton !!!!!
    private javax.swing.JRadioButton textCheckBox;

    private javax.swing.JRadioButton htmlCheckBox;

    private javax.swing.JRadioButton exportImgCheckBox;

    private javax.swing.JRadioButton dontExportImgCheckBox;

    /**
     * Last file chosen or set through browse; the export itself reads the path from
     * fileNameTextField.
     */
    public java.io.File       retFile;

    JFileChooser               chooser;

    Frame                      parentFrame;

    /**
     * Text file filter for "txt" and "asc"; also used to read the extension of the chosen file
     * whatever the format.
     */
    ExampleFileFilter          filter;

    /**
     * HTML filter, swapped in place of the text filter while HTML is chosen.
     */
    ExampleFileFilter          filterHtml;

    private final ExportToASCIICommand command;

    /**
     * The command supplies the preview text and the flags to update, while actionListener receives
     * only the OK and Cancel events.
     */
    public PanelDialog(ExportToASCIICommand command, Frame parent, ActionListener actionListener) {

      // The third argument makes the dialog modal; start turns that off for scripted runs.
      super(parent, VpmLanguage.VPMProductEditorRB.getString("export2ascii_cmd.MenuItem"), true);
      this.command = command;
      OkButton = new javax.swing.JButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
      CancelButton = new javax.swing.JButton(BaseLanguage.getWidgetsString("Button_Cancel"));
      browseButton = new javax.swing.JButton(VpmLanguage.VPMProductEditorRB
          .getString("browseFile.DialogButton"));
      textCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB
          .getString("formated_text.DialogButton"), true);
      htmlCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB
          .getString("html_text.DialogButton"), false);
      exportImgCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB
          .getString("export_images.DialogButton"), true);
      dontExportImgCheckBox = new javax.swing.JRadioButton(VpmLanguage.VPMProductEditorRB
          .getString("dont_export_images.DialogButton"), false);

      filter = new ExampleFileFilter(new String[] { "txt", "asc" }, VpmLanguage.VPMProductEditorRB
          .getString("fileDesc.DialogItem"));
      filterHtml = new ExampleFileFilter(new String[] { "html" }, VpmLanguage.VPMProductEditorRB
          .getString("fileDescHtml.DialogItem"));

      parentFrame = parent;
      this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);   

      // WARNING !!! modify file Chooser panel...
      chooser = new JFileChooser(VpmLanguage.VPMProductEditorRB.getString("fileChooserTitle.WindowTitle"));

      // The chooser's children are changed only when its second child panel has more than 12
      // components; the two removed children are taken from the array read before removal, so
      // removing the first does not shift which component is removed second.
      java.awt.Component[] comps = chooser.getComponents();
      if (comps != null && comps.length > 1) {
        JPanel mypanel = (JPanel) comps[1];
        Component[] panelcomps = mypanel.getComponents();
        if(panelcomps != null && panelcomps.length > 12){
          mypanel.remove(panelcomps[11]);
          mypanel.remove(panelcomps[12]);
        }
      }

      // The text filter is selected first, matching the text radio button that starts selected.
      chooser.addChoosableFileFilter(filter);
      chooser.setFileFilter(filter);

      this.setSize(new Dimension(200, 200));

      JPanel myPan = new JPanel();
      myPan.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
      myPan.setLayout(new javax.swing.BoxLayout(myPan, javax.swing.BoxLayout.Y_AXIS));

      textPreview = new javax.swing.JTextArea();
      textPreview.setTabSize(2);

      // The preview is generated here, so the command's arrays and isText must be set before the
      // dialog is constructed.
      textPreview.setText(command.generateText());
      textPreview.setOpaque(false);
      textPreview.setEditable(false);

      JScrollPane myPane = new JScrollPane(textPreview);

      JPanel myStarPan = new JPanel();
      myStarPan.setPreferredSize(new Dimension(400, 400));
      myStarPan.setLayout(new java.awt.GridLayout(1, 1));
      myStarPan.add(myPane);
      myStarPan.setBorder(javax.swing.BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB
          .getString("preview.DialogItem")));

      myPan.add(myStarPan);
      myPan.add(javax.swing.Box.createVerticalStrut(4));

      JPanel panOpt = new JPanel();
      panOpt.setBorder(javax.swing.BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB
          .getString("option.DialogItem")));
      panOpt.setLayout(new javax.swing.BoxLayout(panOpt, javax.swing.BoxLayout.Y_AXIS));
      JPanel panRadio = null;

      panRadio = new JPanel();
      panRadio.setLayout(new javax.swing.BoxLayout(panRadio, javax.swing.BoxLayout.X_AXIS));

      panRadio.add(textCheckBox);
      panRadio.add(javax.swing.Box.createGlue());
      panRadio.add(htmlCheckBox);
      // Each ButtonGroup keeps exactly one choice selected, so the format pair and the image pair
      // each act as a two-way switch.
      ButtonGroup bg = new ButtonGroup();
      bg.add(textCheckBox);
      bg.add(htmlCheckBox);

      // The format and image radio buttons and the browse button report to this dialog, not to the
      // command.
      textCheckBox.addActionListener(this);
      htmlCheckBox.addActionListener(this);

      panOpt.add(panRadio);

      panRadio = new JPanel();
      panRadio.setLayout(new javax.swing.BoxLayout(panRadio, javax.swing.BoxLayout.X_AXIS));

      panRadio.add(exportImgCheckBox);
      panRadio.add(javax.swing.Box.createGlue());
      panRadio.add(dontExportImgCheckBox);

      bg = new ButtonGroup();
      bg.add(exportImgCheckBox);
      bg.add(dontExportImgCheckBox);

      exportImgCheckBox.addActionListener(this);
      dontExportImgCheckBox.addActionListener(this);

      panOpt.add(panRadio);
      myPan.add(panOpt);
      myPan.add(javax.swing.Box.createVerticalStrut(4));

      JPanel myFileNamePan = new JPanel();
      myFileNamePan.setLayout(new FlowLayout(FlowLayout.LEFT));

      fileNameTextField = new javax.swing.JTextField(30);
      fileNameTextField.setName("FileName");
      myFileNamePan.add(fileNameTextField);

      myFileNamePan.add(browseButton);
      browseButton.addActionListener(this);

      JPanel myBrowsePanel = new JPanel();
      myBrowsePanel.add(myFileNamePan);

      myBrowsePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(VpmLanguage.VPMProductEditorRB
          .getString("chooseFile.DialogItem")));
      myPan.add(myBrowsePanel);
      myPan.add(javax.swing.Box.createVerticalStrut(4));

      JPanel myOkCancelPan = new JPanel();
      myOkCancelPan.setLayout(new FlowLayout(FlowLayout.CENTER));

      OkButton.setName("btn_ok");
      CancelButton.setName("btn_cancel");
      myOkCancelPan.add(OkButton);
      myOkCancelPan.add(CancelButton);

      // OK and Cancel report to the listener given by the caller, which performs the export.
      OkButton.addActionListener(actionListener);
      CancelButton.addActionListener(actionListener);

      myPan.add(myOkCancelPan);

      this.getContentPane().setLayout(new java.awt.GridLayout(1, 1));
      this.getContentPane().add(myPan);

      this.validate();
      // pack sizes the dialog from its contents, replacing the size set earlier, so the centring
      // below uses the packed size.
      this.pack();

      // Centres the dialog on the parent; for a parent at (100, 50) sized 800x600 and a dialog of
      // 420x500, the dialog goes to (290, 100).
      Point loc = parentFrame.getLocationOnScreen();
      Dimension size = parentFrame.getSize();
      this.setLocation(loc.x + size.width / 2 - this.getSize().width / 2, loc.y + size.height / 2
          - this.getSize().height / 2);

    }

    /**
     * Updates the command flags from the radio buttons and fills the file name field from the
     * browse button; OK and Cancel never reach this method.
     */
    public void actionPerformed(ActionEvent e) {

      // preview must be modified with checkBox...
      if (e.getSource().equals(exportImgCheckBox)) {
        command.isImagesExported = true;
      } else if (e.getSource().equals(dontExportImgCheckBox)) {
        command.isImagesExported = false;
      } else if (e.getSource().equals(textCheckBox)) {
        // The preview is rebuilt and the filters swapped only when the format really changes, so
        // clicking the selected button again does nothing.
        if (command.isText == false) {
          command.isText = true;
          textPreview.setText(command.generateText());
          chooser.removeChoosableFileFilter(filterHtml);
          chooser.addChoosableFileFilter(filter);
          chooser.setFileFilter(filter);
        }
      } else if (e.getSource().equals(htmlCheckBox)) {
        if (command.isText == true) {
          command.isText = false;
          textPreview.setText(command.generateText());
          chooser.removeChoosableFileFilter(filter);
          chooser.addChoosableFileFilter(filterHtml);
          chooser.setFileFilter(filterHtml);

        }
      } else if (e.getSource().equals(browseButton)) {

        // In scripted runs no chooser is shown and the path comes from the "DOCPath" system
        // property.
        if (System.getProperty("Script") != null) {

          String absolutePath = System.getProperty("DOCPath");
          System.out.println("File path " + absolutePath);
          retFile = new File(absolutePath);

          String [] args = {absolutePath};

          // An existing file must be writable and its replacement confirmed; otherwise the field
          // is left as it was.
          if (retFile.exists()) {

            if( !retFile.canWrite() ) {
              String msg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), args);
              CATJOptionPane.showMessageDialog(command.getMasterCATlet().getView().getGUI(), msg);
              return;
            }

            String message = java.text.MessageFormat.format(VpmLanguage.VPMProductEditorRB
                .getString("replaceFile.DialogItem"), args);
            if (CATJOptionPane.showConfirmDialog(command.getMasterCATlet()
                  .getView().getGUI(), message, VpmLanguage.VPMProductEditorRB
                .getString("confirmTitle.DialogTitle"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
              return;
            }
          }

          fileNameTextField.setText(absolutePath);
        } else {

          int returnVal = chooser.showSaveDialog(this);
          if (returnVal == JFileChooser.APPROVE_OPTION) {
            retFile = chooser.getSelectedFile();

            // Makes the path end with the extension of the chosen format: in text mode "report"
            // becomes "report.txt", "report.txt" stays as it is, and "report.html" becomes
            // "report.html.txt"; a name that is only ".txt" keeps that name but the whole path is
            // lowercased.
            String extension = filter.getExtension(retFile);
            String extToAdd = "txt";
            if (command.isText == false)
              extToAdd = "html";

            String absolutePath;
            if (null != extension && extension.equals(extToAdd)) {
              String firstname = retFile.getAbsolutePath();
              // Keeps everything up to and including the last dot, then adds back the extension
              // that matched.
              firstname = firstname.substring(0, firstname.lastIndexOf('.') + 1);
              absolutePath = firstname + extension.toString();
            } else if( retFile.getName().toLowerCase().equals("."+extToAdd)) {
              absolutePath =	retFile.getAbsolutePath().toLowerCase();
            } else {
              absolutePath =	retFile.getAbsolutePath() + "." + extToAdd;
            }
            retFile = new File(absolutePath);

            String [] args = {absolutePath};

            // Same writable and replace checks as the scripted branch, applied to the adjusted
            // path.
            if (retFile.exists()) {

              if( !retFile.canWrite() ) {
                String msg = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem"), args);
                CATJOptionPane.showMessageDialog(command.getMasterCATlet().getView().getGUI(), msg);
                return;
              }

              String message = java.text.MessageFormat.format(VpmLanguage.VPMProductEditorRB
                  .getString("replaceFile.DialogItem"), args);
              if (CATJOptionPane.showConfirmDialog(command.getMasterCATlet()
                    .getView().getGUI(), message, VpmLanguage.VPMProductEditorRB
                  .getString("confirmTitle.DialogTitle"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
              }
            }

            String path = retFile.getParent()+File.separator+".";
            // Only the text field is updated; the file is written later, when OK is pressed.
            fileNameTextField.setText(absolutePath);

          }

        }
      }
    }
  }

  // manage the ascii formated text...
  protected class InstanceStorage {
    public String PRCName = "";

    public String PRCOName = "";

    /**
     * Collection of instances kept with this root.
     */
    Vector instanceVector = new Vector();

    public InstanceStorage(Node prc) {
      if (prc.Type.equals("ENOVIA_V508GenericComp")) {
        PRCOName = prc.Name;
      }
      if (prc.Type.equals("ENOVIA_VPMProductRootClass")) {
        PRCName = prc.Name;
      }
    }
  }
}
