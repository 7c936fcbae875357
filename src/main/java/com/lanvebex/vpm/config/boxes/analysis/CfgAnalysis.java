/*
 * Runs the configuration analysis command. On start it reads the selection and root of the master
 * IConfig CATlet, fetches an analysis model for the first root's CV uid from CfgMngFilters, and
 * shows it in a CfgViewAnalysis table. OK turns the selected columns into XNodes, runs the server
 * command CfgApplyMultiCH on them, and gives the returned instance list, PRC and CV to a
 * ConfigEditor. Button and row-header listeners are wired only in initialize, which replaces the
 * view made by the constructor.
 */
package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.config.services.CfgMngFilters;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOAnalysis;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

public class CfgAnalysis extends Command implements ActionListener {

  private CfgTraces CfgAnalysisTrace =
    CfgTraces.getInstance( "CfgAnalysis" );

  static private final String _cancelButtonName = CfgNLS.getNLS("CancelButtonName");

  static private final String _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf");

  public CfgAnalysis() {

    super();
    // Replaced in initialize; the view made here receives no listeners from this command.
    _view = new CfgViewAnalysis();
    _TheCatlet = null;

  } // end of constructor

  public void initialize() {

    _view = new CfgViewAnalysis();
    // The command takes over OK and cancel from the view, so the view's own handlers no longer run
    // for these buttons.
    _view.OKButton.addActionListener(this);
    _view.cancelButton.addActionListener(this);
    _view.OKButton.removeActionListener(_view);
    _view.cancelButton.removeActionListener(_view);
    // Closing the dialog window stops this command.
    _view.stopCommandOnClose(this);
    _view.addButtonActionListener(this);

    //listen to column drag for changed action
    CfgAnalysisMouseListener ml = new CfgAnalysisMouseListener(this);
    // A drag on the row header sets mouseDragStarted, and the following release refreshes the
    // table structure.
    _view.getTable().getRowHeader().addMouseListener(ml);
    CfgAnalysisMouseMotionListener mml = new CfgAnalysisMouseMotionListener(this);
    _view.getTable().getRowHeader().addMouseMotionListener(mml);
    // With reordering off, the view column indices from getSelectedColumns match the model indices
    // passed to getColumnObject.
    _view.getTable().getTableHeader().setReorderingAllowed(false);

  } // end of initialize

  public void start()
  {

      CfgAnalysisTrace.println( "\n CfgAnalysis::start -- Welcome" );

      // The master CATlet must implement IConfig, or this cast throws ClassCastException.
      _TheCatlet = (IConfig)getMasterCATlet();

      CfgFiltrable[] fivector = null;

      fivector = _TheCatlet.GetCurrentSelection();

      Configurable[] product = _TheCatlet.GetRoot();

      // Without a root, the user is told, the command deselects itself, and no view is shown.
      if (product == null) {
                CommonSupport.sendNonAckMessage(2,
                                                _productUnderNoConf);
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
      }

      // Only the first root's CV uid is used, both for the model here and later for ApplyMultiCH.
      cvUuid = product[0].getCV_UID();

      // retrieve the SpecObject structure
      analysisModel = CfgMngFilters.getConfigAnalysis(cvUuid, fivector);

      if(analysisModel != null)
      {
        // bind the GUI and the data
        cfgAnalysisModel = new CfgModelAnalysis(analysisModel);

        // bind the GUI and the data
        _view.setModel( cfgAnalysisModel );

        // show the data
        _view.show();
       }
       else  // null model, dispose view.
       {
         CfgAnalysisTrace.println( "CfgAnalysis: analysis model null, closing dialog." );
         // A null analysis closes the dialog instead of showing an empty table.
         _view.closeDialog();
       }

      return;
  }

 public void stop() {

   // dispose the GUI (and consequently the CATlet)
   _view.dispose();

  }

  public void cleanup() {}

  public void suspend() {}

  public void resume() {}

  /**
   * Returns one XNode per selected column, in selection order; with no selection the array is
   * empty. Column objects must be CATSpecObject instances because of the dump cast.
   */
  private XNode[] getSelectedCHs(CfgModelAnalysis model)
  {
    // find out which columns are selected
    int selColumns[] = _view.getTable().getSelectedColumns();

    // how many columns are selected
    int nbColumns = selColumns.length;

    // this is the return list of XNodes
    XNode theCHs[] = new XNode[nbColumns];

    for (int indexColumn=0; indexColumn<nbColumns; indexColumn++)
    {
      CATISpecObject columnObject = (CATISpecObject)model.getColumnObject(selColumns[indexColumn]);

      CfgAnalysisTrace.println("Dumping CH # " + indexColumn);
      CfgAnalysisTrace.println("column object is of class " + columnObject.getClass().getName());
      CfgSOManager.fullDump( ((CATSpecObject)columnObject) );
      theCHs[indexColumn] = XNodeFromSpecObject( columnObject );
    }
    return theCHs;
  }

  public void actionPerformed(ActionEvent event) {

    if( _view.OKButton.equals(event.getSource()) )
    {
      XNode[] Instances = null;
      XNode PRC = null;
      XNode CV = null;

      CfgAnalysisTrace.println("CfgAnalysis: Calling ApplyMultiCH on the server to perform union.");
      // pass the selected CHs array into ApplyMultiCH command.
      XNode theCHs[] = getSelectedCHs(cfgAnalysisModel);
      // Elements are read by position: 0 is the instance list, 1 the PRC, 2 the CV, each possibly
      // null.
      Vector configFromMultiCH = ApplyMultiCH( cvUuid, theCHs);
      Instances =  (XNode[])configFromMultiCH.elementAt(0);
      if ( Instances == null ) CfgAnalysisTrace.println("Instance list has come back empty.");
      PRC =  (XNode)configFromMultiCH.elementAt(1);
      if ( PRC == null ) CfgAnalysisTrace.println("PRC has come back empty.");
      CV = (XNode)configFromMultiCH.elementAt(2);
      if (CV == null ) CfgAnalysisTrace.println("CV has come back empty.");

      ConfigEditor anonEditor = new ConfigEditor(Instances, PRC, CV);
      // A false result leaves the dialog open so another set of columns can be tried.
      if (anonEditor.doDefaultAction()) {
              fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
              CfgAnalysisTrace.println( "CfgAnalysis: editor selected, closing dialog." );
              _view.closeDialog();
      } else
              CfgAnalysisTrace.println("Closed or cancelled out of editor selection.");

    }
    else if( _view.cancelButton.equals(event.getSource()) )
    {
      CfgAnalysisTrace.println( "CfgAnalysis: cancel button pressed, closing dialog." );
      // Cancel only closes the dialog; no command event is fired here.
      _view.closeDialog();
    }

    return;

  }

  /**
   * Always returns a three-element Vector in the order instance list, PRC, CV. When execution
   * fails, an error dialog is shown and the results are still read, so elements may be null.
   */
  public static Vector ApplyMultiCH(byte[] cvUuid,  XNode[] theCHs)
  {

      CommonSupport.showWaitingCursor();

      Vector outData = new Vector( 3 );

		  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("CfgApplyMultiCH");
		  try
      {
        // A duplicate parameter definition is only printed, and execution goes on.
        cmd.setParameter("in_cvUuid", new CATOctetList(cvUuid));
		  } catch (ENOVDefinitionAlreadyExistsException e)
      {e.printStackTrace();
		  }

                 cmd.setXNodeSeqParameter("in_listOfCH",theCHs);


      try
      {
        if (!cmd.execute())
        {
	          // A false result from execute is turned into an exception so it shares the error
	          // dialog path below.
	          throw new ENOVGeneralException(cmd.getMessages());
        }
      } catch (ENOVGeneralException e)
      {

          VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
      } finally
      {
        // The wait cursor is hidden whether or not the command succeeded.
        CommonSupport.hideWaitingCursor();
      }


      XNode out_IIList[] = cmd.getXNodeSeqResult("out_IIList");
      if(out_IIList == null) {System.out.println("out_IIList==null");}
      outData.addElement(out_IIList);

                 XNode out_PRC = cmd.getXNodeResult("out_PRC");
                 if(out_PRC==null){System.out.println("PRC==null");}
                  outData.addElement(out_PRC);

                 out_PRC = cmd.getXNodeResult("out_PRC");
                 XNode out_CV = cmd.getXNodeResult("out_CV");
                                  if(out_CV==null){System.out.println("CV==null");}
                                   outData.addElement(out_CV);


      return(outData);
  }

  /**
   * Returns null for a null object; otherwise builds one Node from the object's name and its
   * "type" and "uid" attributes, and wraps it in an XNode holding just that node.
   */
  private XNode XNodeFromSpecObject( CATISpecObject so )
  {
    if( null == so )
    {
      CfgAnalysisTrace.println( "<< XNodeFromSpecObject argument null." );
      return null;
    }

    CfgAnalysisTrace.println("<< XNodeFromSpecObject << START >>");
    Node node                = AppliUtilities.createNode();
    node.Name                = so.getName();
    node.Type                = CfgSOManager.getStringValue    ( so, so_tofrom_bo_type );
    node.UUID                = CfgSOManager.getByteArrayValue ( so, so_tofrom_bo_uid  );

    CfgAnalysisTrace.println("<< Get String name   : "+node.Name);
    CfgAnalysisTrace.println("<< Get String type   : "+node.Type);
    CfgAnalysisTrace.println("<< Get ByteArray uid : "+node.UUID);

    Node[] nodes             = new Node[1];
    nodes[0]                 = node;

    XNode xnt                = new XNode(node.Name, node.Type, nodes);

    CfgAnalysisTrace.println("<< XNodeFromSpecObject << EXIT >>");

    return xnt;
  }

        /**
         * A release refreshes the table structure only if a drag happened since the previous
         * release; the flag is cleared on every release, even without a view.
         */
        private static class CfgAnalysisMouseListener extends MouseAdapter{
  	   	private final CfgAnalysis outer;

  	   	private CfgAnalysisMouseListener (CfgAnalysis t)
  	   	{
  	   		outer = t;
  	   	}

  	   	public void mouseReleased(MouseEvent e)
  	   	{

  		   	if(outer._view != null)
  		   	{

      			if(outer.mouseDragStarted)
      			{
  			   		    outer._view.fireTableStructureChanged();
      			}
      		}

      		outer.mouseDragStarted = false;

      		return;
  	   	}
  	}

  	private static class CfgAnalysisMouseMotionListener extends MouseMotionAdapter{
  	   	private final CfgAnalysis outer;

  	   	private CfgAnalysisMouseMotionListener (CfgAnalysis t)
  	   	{
  	   		outer = t;
  	   	}

  	   	public void mouseDragged(MouseEvent e)
  	   	{
  	   		outer.mouseDragStarted = true;
  	   		return;
  	   	}
  	}

  /**
   * Shared by the two row-header listeners: set by drags, read and cleared by releases.
   */
  private boolean mouseDragStarted = false;

  protected CfgViewAnalysis _view;

  private IConfig _TheCatlet;

  /**
   * Set in start and reused by the OK handler.
   */
  private byte[] cvUuid;

  private CfgSOAnalysis analysisModel;

  private CfgModelAnalysis cfgAnalysisModel;


  private static String so_tofrom_bo_type = "type";
  private static String so_tofrom_bo_uid  = "uid";

} // end of class definition
