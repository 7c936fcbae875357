/*
 * Panel that runs one check in or check out of a document revision against the server model. start
 * reads the revision's V_IsCheckedIn flag, asks the server for the preferred iteration and builds
 * the matching view. start must return true before OK is pressed, because only start creates the
 * views and information objects that actionPerformed uses. On OK, a check in goes through the
 * model's client check-in, while a check out first copies the vault file to the chosen local path
 * and then calls the server. Every button press ends with stopCommand.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.command.view.CheckOutView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JPanel;

/**
 * Check-in / check-out panel of the selected document: a revision that is checked in is checked
 * out, one that is checked out is checked in. The panel tells its listeners through property
 * changes: "getMessage" (a status message), "getCheckedInOutXNode" (the documents the server
 * returned), "refresh ALL_NODES_FLAG=FALSE", and "stopCommand" when it is done.
 */
public class DocumentCheckInOutPanel extends JPanel implements ActionListener
{
  /**
   * Model shared with the check-in view; every server call and the client check-in go through it.
   */
  private DocumentModel model;
  private CheckInView checkInView = null;
  private CheckOutView checkOutView = null;
  private CheckInInformation checkInInfo = null;
  private CheckOutInformation checkOutInfo = null;
  /**
   * Chosen once in start; it selects both the view to read and the operation run on OK.
   */
  private boolean operationChkIn = false;
  private CATJOvalButton okButton = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdOK"));
  private CATJOvalButton cancelButton = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdCancel"));

  /** True when the panel is opened from the context menu of the product editor's documents. */
  public boolean fromPECtx_menu = false;

  /** Panel on a document model of the current session (outside the document directory). */
  public DocumentCheckInOutPanel()
  {
    this(new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), null, false));
  }

  public DocumentCheckInOutPanel(DocumentModel model)
  {
    this.model = model;
    setLayout(new BorderLayout());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    add(buttons, BorderLayout.SOUTH);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
  }

  /**
   * Prepares the check in or the check out of the document.
   * @param document the document aggregate (master, revision); null when no single document is
   *        selected.
   * @return false when there is nothing to check in or out; the panel is then not shown.
   */
  public boolean start(XNode document)
  {
    // Needs at least a master and a revision, since the revision is read from Nodes[1].
    if (document == null || document.Nodes.length < 2) {
      firePropertyChange("getMessage", null, EnoviaLanguage.DocumentDirectorRB.getString("selectTOCTag"));
      return false;
    }
    XNode[] preferred = model.makeServerCall(new XNode[] { document }, "getPreferred",
                                             "ENOVIA_VPMDocumentIteration", false);
    // Without a preferred iteration there is nothing to act on; false is returned without any
    // message.
    if (preferred == null || preferred.length == 0 || preferred[0].Nodes.length == 0)
      return false;

    DocumentNode revision = new DocumentNode(document, document.Nodes[1], "", "");
    // Example: V_IsCheckedIn "TRUE" gives false, so a check out; any other value, a missing one
    // included, gives a check in.
    operationChkIn = !"TRUE".equals(revision.getStringValue("V_IsCheckedIn"));
    // Resolved once here and stored in whichever information object is built; an unknown host
    // gives an empty name.
    String host = getLocalHost();
    try {
      if (operationChkIn) {
        checkInInfo = new CheckInInformation(preferred[0]);
        checkInInfo.setHost(host);
        checkInView = new CheckInView(model);
        checkInView.setInformation(checkInInfo);
        add(checkInView, BorderLayout.CENTER);
      }
      else {
        // A check out needs a second server call, and its answer, not the preferred iteration,
        // fills the check-out information.
        XNode[] out = model.makeServerCall(preferred, "preCheckOut", "preCheckOut", true);
        if (out == null || out.length == 0)
          return false;
        checkOutInfo = new CheckOutInformation(out[0]);
        checkOutInfo.setHost(host);
        // Defaults are the original directory and file name, with a vault copy unless the file is
        // user controlled; the view may change them before OK.
        checkOutInfo.setDirectory(checkOutInfo.getOriginalDirectory());
        checkOutInfo.setFilename(checkOutInfo.getOriginalFilename());
        checkOutInfo.setRetrieveFromVault(!checkOutInfo.isUserControlled());
        checkOutView = new CheckOutView();
        checkOutView.setInformation(checkOutInfo);
        add(checkOutView, BorderLayout.CENTER);
      }
    }
    catch (DocumentModelServerException e) {
      // The server's message reaches the listeners, and the panel is not shown.
      firePropertyChange("getMessage", null, e.getMessage());
      return false;
    }
    return true;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == okButton) {
      // A null result means the operation failed, so no documents and no refresh are sent.
      XNode[] result = operationChkIn ? checkIn() : checkOut();
      if (result != null) {
        firePropertyChange("getCheckedInOutXNode", null, result);
        firePropertyChange("refresh ALL_NODES_FLAG=FALSE", null, null);
      }
    }
    // Fired on OK and on Cancel alike, whether or not the operation worked, so the caller always
    // closes the command.
    firePropertyChange("stopCommand", null, null);
  }

  private XNode[] checkIn()
  {
    CheckInInformation info = checkInView.getInformation();
    if (!model.doClientCheckIn(false, info))
      return null;
    return new XNode[] { info.getXNode2() };
  }

  /**
   * Copies the file of the vault to the chosen place, then tells the server the document is
   * checked out.
   */
  private XNode[] checkOut()
  {
    CheckOutInformation info = checkOutView.getInformation();
    // Starts as SUCCESS so that a check out with no vault copy keeps it; only a vault failure
    // turns it to FAIL.
    info.setResult(RevisionInformation.SUCCESS);
    if (info.retrieveFromVault()) {
      try {
        ENOVIVaultDocument vaultDoc = VpmModel.getVaultSession().bindDocument(
          model.getOctetSeqValue(info.getFileNode().getNode(), "V_VaultDoc"));
        if (vaultDoc == null) {
          info.setResult(RevisionInformation.FAIL);
          return null;
        }
        // The target path joins the directory and file name held by the information, which the
        // view may have edited.
        File localFile = new File(info.getDirectory(), info.getFilename());
        vaultDoc.openRead();
        vaultDoc.copyToLocalFile(localFile.getAbsolutePath(), false);
        vaultDoc.close();
      }
      catch (ENOVIVaultError ve) {
        info.setResult(RevisionInformation.FAIL);
        firePropertyChange("getMessage", null, ve.getMessage());
        return null;
      }
    }
    // Reached after a vault copy, or when no copy is needed; the nodes the server returns become
    // the result sent to listeners.
    return model.makeServerCall(new XNode[] { info.getXNode() }, "checkOut", "gen_iteration=FALSE", true);
  }

  private static String getLocalHost()
  {
    try {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException e) {
      return "";
    }
  }
}
