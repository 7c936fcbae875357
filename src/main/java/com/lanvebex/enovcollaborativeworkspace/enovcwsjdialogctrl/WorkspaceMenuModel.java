package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionRepIF;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.ENOVACLUtils;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.util.Vector;

/**
 * Spécialisation de ActionMenuModel pour le contrôleur du WorkspaceWidget
 */
public class WorkspaceMenuModel extends ActionMenuModel
{

  //trace
  private static CATTrace _trace = CATTrace.getTrace("WorkspaceMenuModel");

  /**
   * constructeur
   *
   * @param dialog          dialogue chapeautant l'arbre concerné
   * @param iWorkspaceModel modèle du widget arbre pour lequel on crée le menu
   */
  public WorkspaceMenuModel(CATDialog dialog, PPRWidgetDialogIF iWorkspaceModel) {
    super(dialog, iWorkspaceModel);
  }

  /**
   * Lance une action, définie par son type et selon son mode
   *
   * @param dialog      dialogue concerné
   * @param iActionType type de l'action à activer
   * @param iMode       mode ONE ou ALL
   * @param iPPUids     tableau des PortalUID concernés
   */
  protected void activateAction(CATDialog dialog, int iActionType, int iMode, PortalUID[] iPPUids) {
    // Rights are checked on the raw input before bookmark resolution; one unreadable element
    // blocks the whole action and only the rights notification is sent.
    if (checkUserRights(dialog.getSession(), iPPUids)) {
      int nbItem = iPPUids.length;
      PortalUID[] selectedNodes = new PortalUID[nbItem];
      for (int i = 0; i < nbItem; i++) {
        selectedNodes[i] = iPPUids[i];
        // A bookmark is replaced by the document it points to, so the inherited action runs on the
        // real target rather than the alias.
        if (isBookmarkUid(iPPUids[i])) {
          selectedNodes[i] = getBookmarkOriginalUid(iPPUids[i]);
          // A null target means the bookmarked document is gone; the error box is shown but the
          // null slot is still passed on to the superclass.
          if (selectedNodes[i] == null)
            displayErrorMessage(dialog, iPPUids[i]); //cas de la destruction du document
          else {
            if (_trace.isActivated()) {
              _trace.println(" c une action sur un bookmark, on retourne la PUID d'origine:" + selectedNodes[i]);
            }
          }
        } else {
          if (_trace.isActivated()) {
            _trace.println(" c n'est pas une action sur un bookmark, on retourne PUID =" + selectedNodes[i]);
          }
        }
      }
      // The array keeps the input length and order, with nulls for deleted targets.
      super.activateAction(dialog, iActionType, iMode, selectedNodes);
    } else
      displayRightErrorMessage(dialog);
  }

  private void displayErrorMessage(CATDialog dialog, PortalUID pputid) {
    if (dialog != null) {
      CATMessageCatalog cat = dialog.getSession().getMessageCatalog();
      String title = cat.getCatalog("Workspace").getProperty("TitleDeleteFatherMessageBox", "Document deleted"); //$NON-NLS-1$ //$NON-NLS-2$ //
      String msg = cat.getCatalog("Workspace").getProperty("DetailMessageBoxDeleteFather", "The document seems to have been deleted"); //$NON-NLS-1$ //$NON-NLS-2$ //

      CATDocumentManager.getDocumentManager(dialog).MessageBox(title, msg, 0);
    }
  }

  private void displayRightErrorMessage(CATDialog dialog) {
    if (dialog != null) {
      // The notification carries a single empty string; listeners get a one-element vector rather
      // than an empty one.
      Vector ve = new Vector();
      ve.addElement("");//$NON-NLS-1$
      // This uses the inherited session field, not the dialog's session, to find the hookup.
      CATHookup.getHookup(_session).sendNotification(new ENOVWorkspaceNotification(ve));
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////
  // Gestion des aliases
  // //////////////////////////////////////////////////////////////////////////////////
  private boolean isBookmarkUid(PortalUID npputid) {
    boolean isBookmark = false;
    // Only Workspace-adapter UIDs whose ID begins with "Bookmark" count; a null UID or null ID is
    // never a bookmark.
    if (npputid != null && "Workspace".equals(npputid.getAdapter())) { //$NON-NLS-1$
      String id = npputid.getID();
      isBookmark = (id != null && id.startsWith("Bookmark")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return isBookmark;
  }

  // retourne la PUID d'origine le noeud est un bookmark
  // sinon null si ce n'est pas un bookmark ou si le document a ete detruit
  private PortalUID getBookmarkOriginalUid(PortalUID iBookmarkUid) {
    PortalUID ppuid = null;
    // The bookmark UID is first reduced to its real UID; the document path is then read from the
    // first entry of the stored container.
    PortalUID pputid = PortalUIDTreeUtils.extractRealPUID(iBookmarkUid);
    if (pputid != null) {
      ENOVContainer pprDocumentContainer = PPRAccessFactory.getAccess().getAllFromDocument(pputid.toString());
      if (pprDocumentContainer != null) {
        // Assumes the container has at least one element whenever it is non-null.
        ENOVMap pprMapBookmark = (ENOVMap) pprDocumentContainer.elementAt(0);
        if (pprMapBookmark != null && !pprMapBookmark.isEmpty()) {
          String pprdocumetPath = PPRAccessFactory.getAccess().getArgs(pprMapBookmark, "Document_Path"); //$NON-NLS-1$
          // Returns null if the real UID cannot be extracted, the container is null, or the first
          // map is empty.
          ppuid = PortalUIDServices.convertToUID(pprdocumetPath);
        } else {
          ppuid = null;
        }
      }
    }
    return ppuid;
  }

  private boolean isWorkspaceAction(String iActionName) {
    return "WorkspaceTree".equals(iActionName); //$NON-NLS-1$
  }

  /**
   * Check user rights on each element of the PUIDs list
   * @param iSession
   * @param iPPUids List of PUID
   * @return If user can Read all, returns true
   */
  private boolean checkUserRights(CATSession iSession, PortalUID[] iPPUids) {
    boolean returnValue = true;
    if (iPPUids != null) {
      // Stops at the first element the user cannot read; null entries are skipped and a null or
      // empty array yields true.
      for (int i = 0; (returnValue && (i < iPPUids.length)); i++) {
        if (iPPUids[i] != null)
          returnValue = ENOVACLUtils.canUserReadWorkspaceElement(iSession, PortalUIDTreeUtils.extractRealPUID(iPPUids[i]));
      }
    }
    return returnValue;
  }

  protected ActionCtrlIF[] getActionController(CATDialog dialog, String iActionName, ActionRepIF iActionRep, PortalUID[] iPPUids) {

    ActionCtrlIF[] ctrlIFTab = null;
    if (checkUserRights(dialog.getSession(), iPPUids)) {
      PortalUID[] selectedNodes = null;
      if (iPPUids != null) {
        selectedNodes = new PortalUID[iPPUids.length];
        // Actions named "WorkspaceTree" keep bookmark UIDs as they are, so tree operations act on
        // the bookmark node itself.
        boolean isWorkspaceAction = isWorkspaceAction(iActionName);
        for (int i = 0; i < iPPUids.length; i++) {
          selectedNodes[i] = iPPUids[i];
          if (!isWorkspaceAction && isBookmarkUid(iPPUids[i])) {
            selectedNodes[i] = getBookmarkOriginalUid(iPPUids[i]);
            if (selectedNodes[i] == null) {
              // le document a été détruit
              displayErrorMessage(dialog, iPPUids[i]);
            }
          }
        }
      }
      // A null input array reaches the superclass as null; on a rights failure this method returns
      // null.
      ctrlIFTab = super.getActionController(dialog, iActionName, iActionRep, selectedNodes);
    } else
      displayRightErrorMessage(dialog);
    return ctrlIFTab;
  }
}
