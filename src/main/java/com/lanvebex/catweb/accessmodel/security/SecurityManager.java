/*
 * Runs a driver's CheckProcess request through its PortalAccessModel. checkProcess gets the model
 * from the PortalAccessManager singleton and requires it to be connected. It then finds the
 * "SecurityManager" container in the model's document, loading it from the PASecurityProcess.xml
 * resource when absent. Next it instantiates the CheckProcess start-up request, fills in the
 * process name and optional UUID list, executes it through the model and copies the returned UUID
 * list into an array. The container is cached per instance after it is first found.
 */
package com.lanvebex.catweb.accessmodel.security;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.exception.SecurityManagerException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.io.InputStream;

public class SecurityManager
    implements SecurityManagerIF {

  private static Trace trace = Trace.getInstance("SecurityManager");

  /**
   * Driver type passed to PortalAccessManager on every call, so each call resolves the model
   * afresh.
   */
  String driverName;

  /**
   * Cached after the first lookup; it stays null if nothing was found, so the lookup repeats on
   * the next call.
   */
  CATIContainer securityContainer = null;

  public SecurityManager(String _driverName) {
    driverName = _driverName;
  }

  /**
   * Runs the CheckProcess request of the driver on the given UUID list.
   * 
   * @param process
   * @param uuidListIn
   * @return the UUID list returned by the request
   * @throws SecurityManagerException
   */
  public String[] checkProcess(String process, String[] uuidListIn) throws SecurityManagerException {
    String[] result = null;
    CATSpecRequest cmdRequest = null;
    // The cast holds for models the manager builds itself; a model registered through
    // replacePortalAccessDriver must also be a PortalAccessModel.
    PortalAccessModel pamif = (PortalAccessModel) PortalAccessManager.getPortalAccessManager().getPortalAccessModel(this.driverName);

    // Fails as FATAL before the document or container is touched.
    if (!pamif.isConnected()) {
      // not connected
      throw new SecurityManagerException(this.driverName + " isn't connected", SecurityManagerException.FATAL);
    }

    if (this.securityContainer == null) {
      this.securityContainer = getSecurityContainer();

    }

    // Get the CheckProcess command
    cmdRequest = (CATSpecRequest) ((CATSpecContainer) this.securityContainer).findStartUp("CheckProcess.SU", "CATSpecRequest");
    CATSpecRequest cmdRequestInst = null;
    // A missing CheckProcess.SU start-up is fatal.
    if (cmdRequest == null) {
      // check process command not defined
      throw new SecurityManagerException("CheckProcess command isn't defined", SecurityManagerException.FATAL);
    }

    try {
      // Works on a fresh instance of the request, not on the start-up definition itself.
      cmdRequestInst = (CATSpecRequest) cmdRequest.instanciateRequest("CheckProcess", this.securityContainer);

      // Set input parameters
      CATISpecObject input = cmdRequestInst.getInputs();

      CATISpecAttrKey akProcess = ((CATISpecAttrAccess) input).getAttrKey("_processName");
      ((CATISpecAttrAccess) input).setString(akProcess, process, 0);

      // With a null list, _uuidList is left unset and only the process name is sent.
      if (uuidListIn != null) {
        CATISpecAttrKey akUUIDList = ((CATISpecAttrAccess) input).getAttrKey("_uuidList");
        ((CATISpecAttrAccess) input).setStringList(akUUIDList, new CATStringList(uuidListIn));
      }

      CATSpecRequest cmdRequestResult = pamif.executeRequest(cmdRequestInst);
      CATResult catres = (CATResult) cmdRequestResult.getResult();
      // A nonzero error code becomes the exception's code, with the short message.
      if (catres.getError() != 0) {
        throw new SecurityManagerException(catres.getShortMessage(), catres.getError());
      }

      // Build the output
      CATISpecObject output = cmdRequestResult.getOutputs();
      CATISpecAttrKey akUUIDListOut = ((CATISpecAttrAccess) output).getAttrKey("_uuidList");
      // The list attribute is 1-based, so element i goes to result[i - 1]. An empty list gives a
      // zero-length array, not null.
      int countUUID = ((CATISpecAttrAccess) output).getListSize(akUUIDListOut);
      result = new String[countUUID];
      if (countUUID > 0) {
        for (int i = 1; i <= countUUID; i++) {
          result[i - 1] = ((CATISpecAttrAccess) output).getString(akUUIDListOut, i);
        }
      }

      // remove instance
      cmdRequestResult.remove();
    } catch (PortalAccessException e) {
      if (trace.getActive()) {
        e.printStackTrace();
      }
      // Both checked failure types become FATAL and keep only the message; the stack trace is
      // printed only while tracing is active.
      throw new SecurityManagerException(e.getMessage(), SecurityManagerException.FATAL);
    } catch (CATSpecException e) {
      if (trace.getActive())
        e.printStackTrace();
      throw new SecurityManagerException(e.getMessage(), SecurityManagerException.FATAL);
    }

    return result;
  }

  /**
   * @return the "SecurityManager" container of the driver document, loaded from PASecurityProcess.xml if missing
   */
  private CATIContainer getSecurityContainer() {

    PortalAccessModel pamif = (PortalAccessModel) PortalAccessManager.getPortalAccessManager().getPortalAccessModel(this.driverName);
    // Looks up the container by name in the model's document.
    this.securityContainer = pamif.getDocument().getApplicativeContainer("SecurityManager");
    if (this.securityContainer == null) {
      // container does not exist so load it from the resource file into the document.
      InputStream is = ResourceServices.getInstance().getResourceAsStream("PASecurityProcess.xml");

      // The XML is loaded into the same document through the named input handler. The first
      // returned container becomes the security container; if load gives null or no container
      // array, null is returned.
      DocPersistencySelector docPersSelect = (DocPersistencySelector) pamif.getDocument().load(is, "CATSpecXMLInputStreamHandler");

      if (docPersSelect != null) {
        CATIContainer[] tCont = docPersSelect.getContainer();
        if (tCont != null)
          securityContainer = tCont[0];
      }

    }
    return this.securityContainer;
  }

}
