/*
 * Editor context model for interop. It creates InteropContext objects from a data source's current
 * config context or from a serialized object array, tests whether two contexts are compatible, and
 * looks up nodes by id and type through the VDPGetXNode application command. The nested worker
 * binds the global factory helper to a marker server and host on a background thread.
 */
package com.lanvebex.vpm.product.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.EditorContext;
import com.lanvebex.vpm.editor.object.EditorContextModel;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import org.omg.CORBA.SystemException;


public class InteropModel extends EditorContextModel {

  private StartingModel toStart;

  private InteropModelWorker worker;
  private String markerServer;
  

  /**
   * Starts itself from its constructor; construct runs the bind, and a CORBA SystemException is
   * printed and reported to the user with a message.
   */
  static class InteropModelWorker extends NewSwingWorker {


      private final InteropModel interopModel;

      String serverHost;
      String markerServer;
      
      InteropModelWorker(InteropModel _interopModel, String _markerServer, String _serverHost) {
		  super("InteropModel");
		  interopModel = _interopModel;
		  markerServer=_markerServer;
		  serverHost=_serverHost;
		  startWorker();
      }
      
      public Object construct() {

	  try {
	      CATGlobalFactoryIDLHelper.bind(markerServer,serverHost);
	  }
	  catch (SystemException e) {
	      e.printStackTrace();
	      CommonSupport.sendNonAckMessage(1 , "Problem on server with Object manager");
	  }
	  
	  return null;
      }
  }


  public InteropModel(String _markerServer, String _serverHost) {

    super(_markerServer, _serverHost);


  }


  /**
   * Returns null when the command fails, after showing its messages in an error dialog, or when
   * any exception is thrown.
   */
  public XNode getXNode(byte[] _id, String _type) {
    XNode ln = null;

	try {
	  ENOVIAppCommand theCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
      theCommand.setParameter("Param0", new CATOctetList(_id));
      theCommand.setParameter("Param1", _type );
      if (theCommand.execute()) {
		ln = theCommand.getXNodeResult("Result");
      } else {
        VpmUtilities.displayVPMErrorDialog(theCommand.getMessages());
      }
	
    } catch(Exception e){
      e.printStackTrace();
    }

    return ln;
  }

  public EditorContext getCurrentContext(EnovDataSource _caller) {
    // A null caller, or a caller without a current config context, yields null.
    if (_caller != null) {
      VPMCurrentConfigContext vCurCtx = _caller.getCurrentConfigContext();
      if (vCurCtx != null) {
		return new InteropContext(vCurCtx);
      }
    } 
    return null;
  }
   

  public EditorContext getContextFromData(Object[] _data) {
	  return InteropContext.getFromObjArray(_data);
  }
   
  /**
   * Both contexts must be non-null. If the first is not an InteropContext the answer is true; if
   * only the second is not, it is false; otherwise the product root and configurable object checks
   * of InteropContext decide.
   */
  public boolean testContextCompatibility(EditorContext _context1,
					  EditorContext _context2) {
    
    boolean compatibility = false;

    if (_context1 != null && _context2 != null) {
      if (_context1 instanceof InteropContext) {
		InteropContext ec1 = (InteropContext) _context1;
		InteropContext ec2 = null;
		if (_context2 instanceof InteropContext) {
		  ec2 = (InteropContext) _context2;
		}
		if (ec2 != null) {
		  compatibility = ec2.testCompatibility(ec1);
		}
      } else {
		
		compatibility = true;
      }
    }
    
    return compatibility;
  }

}
