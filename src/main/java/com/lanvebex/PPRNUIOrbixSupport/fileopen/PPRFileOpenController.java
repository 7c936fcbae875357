package com.lanvebex.PPRNUIOrbixSupport.fileopen;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRTreeNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Controlleur pour la boite de dialogue FileOpen
 */

public class PPRFileOpenController extends PPRWidgetDialog {
   
   private static final String COMPONENT_NAME   = "PPRNUIBaseTree";
   private static CATIMonitor  _trace           = CATMonitorManager.get(COMPONENT_NAME);
   // -------------
   // Controles
   // -------------
   // Fond du dialogue
   public         CATFrame     _frame;
   // Liste des environnements racine
   public         CATComboBox  _cbDirName; 
   // Boutons
   public         CATLink      _linkUp;       // Up one level
   public         CATLink      _linkDetails;  // Details on/off
   // Liste de fichiers
   public         CATTable     _tableFiles;
   public         CATTable     _tablePreview;
   // Selection du fichier
   public         CATTextField _tfFileName;
   public         CATComboBox  _cbFileType;
   public         CATCheckBox  _cbReadOnly;
   // Preview
   public         CATCheckBox  _cbPreview;

   // -------------
   // Variables
   // -------------
   /** Table Model de la liste de fichiers **/
   private PPRFileOpenKeyTableModel _tableFilesModel      = null;
   /** Index du nom de répertoire sélectionné **/
   private int                      _cbDirNameIndex       = -1;
   /** Liste des noeuds sélectionnés **/
   private Vector                   _selectedFiles        = null;
   /** Champ FileName **/
   private String                   _tfFileNameValue      = "";
   /** Liste des extensions de type pour le filtre dans l'ordre de _cbFileType **/
   private Vector                   _filterTypes          = null;
   
   // --------------------
   // Constructeurs
   // --------------------
   /**
    * Constructeur.
    */
   public PPRFileOpenController () {
      super();
   }
   
   /**
    * Constructeur à partir d'un nom de dialogue et du chemin du fichier CATDlg auquel le dialogue est associé.
    * @param   dialog     Dialogue père.
    * @param   name       Nom du composant de dialogue.
    */
   public PPRFileOpenController (CATDialog dialog, String name ) {
      super(dialog, name ,"PPRFileOpen");
      _trace.traceText("PPRFileOpen Constructed as a widget");
      // Suite à l'instancation de la boite de dialogue, les widgets associés sont disponibles...
      initFileOpen();
   }
   
   /**
    * Initialisation du FileOpen.
    */
   private void initFileOpen() {
      _trace.traceText("initFileOpen");
      // ______________________________________________________
      // 1- Table de sélection de fichiers
      // ______________________________________________________
      // Chargement d'un modèle de Table
      _tableFilesModel = new PPRFileOpenKeyTableModel(_tableFiles);
      _tableFiles.setKeyModel(_tableFilesModel);
      _cbDirNameIndex = -1;
      _tableFilesModel.setCurrentNode(null);
      _tableFilesModel.setAreDetailsOn(false);
      _tfFileNameValue = "";
      
      // ______________________________________________________
      // 2- Champ filter Types
      // ______________________________________________________
      // Remplissage par les documents possibles
      Vector filterTypeNames = new Vector();
      _filterTypes = new Vector();
      PPRFileOpenServices.getDefaultFilters(_cbFileType, filterTypeNames, _filterTypes);
      _cbFileType.setItems(filterTypeNames.elements());
      
      // ______________________________________________________
      // 3- Option Files checkboxes
      // ______________________________________________________
      _cbReadOnly.setState(true);
      _cbPreview.setState(false);
      // ______________________________________________________
      // 4- Chargement des éléments de contenu
      // ______________________________________________________
      _tableFilesModel.startFileOpen();
      // ______________________________________________________
      // 5- Remplissage des environnements de travail
      // ______________________________________________________
      PortalUID dirUID = getFileOpenLastDirectory();
      if( dirUID != null ) {
         // On essaie le dernier répertoire utilisé
         PPRTreeNodeIF newRoot = _tableFilesModel.getRootFromPortalUID(dirUID);
         // The last directory is shown both as the added list entry and as the selection; if the
         // UID no longer resolves, the list gets only the default roots and no folder is opened.
         fillRootNames(newRoot, newRoot);
         if( newRoot != null ) openFolder(newRoot);
      } else {
         // Sinon on met le remplissage par défaut
         fillRootNames(null, null);
      }
   }
   
   /**
    * Destruction de la boite de dialogue associée au controlleur de dialogue.
    */      
   protected void listenDestroyEvent( ) {
      super.listenDestroyEvent( );
      // Vidage des liste de sélection
      if( _selectedFiles != null ) {
         _selectedFiles.removeAllElements();
         _selectedFiles = null;
      }
      // Vidage du modèle
      _tableFilesModel.clearModel();
   }
   
   /**
    * Remplissage de la liste Environments.
    */
   private void fillRootNames(PPRTreeNodeIF newRoot, PPRTreeNodeIF selectedNode) {
      // Remplissage de la liste des environnements racines
      Vector nodeNames = _tableFilesModel.getRootNames();
      // Chaine à ajouter
      if( newRoot != null ) {
         _trace.traceText("fillRootNames:newRoot "+newRoot);
         // Construction de l'entrée de la liste
         PortalUID newRootUID = newRoot.getId(); 
         String decodedID = EncodeDecodeString.decode(newRootUID.getID());
         String newRootEntry = newRoot.getLabel().trim() + " (" +  newRootUID.getAdapter() + decodedID + ")";
         // The entry is cut to its first 50 characters, so a long label or identifier never widens
         // the combo box; this also means the entry can no longer match the full label when
         // searched later.
         if( newRootEntry.length()>=50 ) nodeNames.addElement(newRootEntry.substring(0,50));
         else                            nodeNames.addElement(newRootEntry);
      }
      // Remplissage de la liste
      _cbDirName.setItems(nodeNames.elements());
      // Sélection du label
      if( selectedNode != null ) {
         // The default selection is the last entry, which is the one appended above for newRoot;
         // the loop only looks at earlier entries and moves the selection there if one equals the
         // trimmed node label.
         _cbDirNameIndex = _cbDirName.getItemCount() - 1;
         for( int i=0; i<_cbDirNameIndex; i++ ) 
            if( _cbDirName.getItem(i).equals(selectedNode.getLabel().trim()) ) {
               _cbDirNameIndex = i;
               break;
            }
         _cbDirName.setSelection(_cbDirNameIndex);
      }
   }
   
   /**
    * Label du controlleur de dialogue.
    * @return   String contenant le nom du controlleur.
    */
   public String getCtrlName() {
      return "FileOpen";
   }

   /**
    * Liste de Commandes associées au dialogue.
    * @return      null car pas d'action associée.
    */
   public ActionDescription[] getSupportedActions() {
      return null;
   }

   // --------------------
   // Evenements
   // --------------------
   /**
    * Evenements lancés à l'appui sur un bouton.  
    */
   //_____________________________________________________________
   //   Open
   //_____________________________________________________________
   public void onButtonOpen(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      _trace.traceText("PPRFileOpenController.onButtonOpen");
      // Fichiers sélectionnés dans le champ FileName
      String fileName = _tfFileName.getText().trim();
      // The field is only parsed when the user edited it; if it still holds the value written by
      // onTableFilesSelect, the nodes already in _selectedFiles are opened as they are.
      if( !fileName.equals(_tfFileNameValue) ){
         processUserInput(fileName);
      }
      // Ouverture des fichiers sélectionnés
      if( _selectedFiles != null ) {
         openFiles(_selectedFiles);
         CATDocumentManager.getDocumentManager(_tableFiles).unstack();
      }
   }
   
   /**
    * Traitement de la valeur indiquée dans le champ File Name.
    * Cette méthode est appelée lors du click sur Open.
    * @param fileName (String) Nom de fichier saisi
    */
   private void processUserInput(String fileName) {
      _trace.traceText("PPRFileOpenController.processUserInput "+fileName);
      // RAZ de la liste des fichiers sélectionnés
      _selectedFiles = null;
      if( fileName.length() != 0 ) {
         // Extraction des différents noms de fichiers s'ils sont entre guillements
         Vector fileNames = new Vector();
         // Without a double quote the whole text is one name, spaces included; with quotes every
         // token between quote characters is kept, so the blank separators between quoted names
         // also become entries and several quoted names never reach processFileName.
         if( fileName.indexOf('\"') == -1 ) {
            // Le nom n'est pas entre "" tel quel sinon
            fileNames.addElement(fileName);
         } else {
            // On recherche les "" et on extrait les noms entre guillemets
            StringTokenizer filesTok = new StringTokenizer(fileName, "\"");
            String          file     = null;
            while( filesTok.hasMoreTokens() ) fileNames.addElement(filesTok.nextToken());
         }
         // Si plusieurs, on ne fait rien
         if( fileNames.size() == 1 ) processFileName((String)(fileNames.firstElement()));
      }
   }
   
   /**
    * Traitement du mask défini dans Files name
    * @param  fileName (String) Nom de fichier ou répertoire à ouvrir
    */
   private void processFileName(String fileName) {
      boolean processed = false;
      // 1o- Si correspond à un nom de répertoire à partir d'un environnement déjà visité
      if( fileName.indexOf('/')==0 ) {
         // Nom relatif à la racine fournie ('/')
         PPRTreeNodeIF newNode = _tableFilesModel.getNodeFromAbsolutePath(fileName);
         if( newNode != null ) {
            openFolder(newNode);
            processed = true;
         }
      }
      if( !processed ) {
         // 2o- Nom relatif au répertoire courant
         PPRTreeNodeIF newNode = _tableFilesModel.getNodeFromRelativePath(fileName);
         if( newNode != null ) {
            openFolder(newNode);
            processed = true;
         }
      }
      // 3o- Si ce n'est pas le cas et que le mask contient '*', on applique le filtre
      if( !processed && fileName.indexOf("*")!=-1 ) {
         _tableFilesModel.setFilter(fileName);
         _tableFilesModel.filterFiles();
         _tableFilesModel.refreshContent();
      }
   }
   
   //_____________________________________________________________
   //   Cancel
   //_____________________________________________________________
   public void onButtonCancel(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      // Device for DXRenderer
      StringBuffer cData= new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      cData.append("<ActionCancel/>\n");
      CATXMLRenderer.sendMessage(_frame, "CATPPRNavOpenJCmd", cData.toString().getBytes());
      CATDocumentManager.getDocumentManager(iDialog).unstack();
   }
   
   //_____________________________________________________________
   //   Liste des enviroonnements
   //_____________________________________________________________
   public void onDirNameChanged(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      // The combo fires on every change notification; comparing with the index kept in
      // fillRootNames avoids reopening the root that is already shown after a programmatic
      // setSelection.
      if( _cbDirNameIndex != _cbDirName.getSelectionIndex() ) openRootFromLabel(_cbDirName.getSelection());
   }
   
   //_____________________________________________________________
   //   Bouton Up one level
   //_____________________________________________________________
   public void onFolderUp(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      PPRTreeNodeIF currentNode = _tableFilesModel.getCurrentNode();
      if( currentNode != null ) {
         // Contrôle si on ne remonte pas dessous le répertoire racine de l'utilisateur
         if( isLastDirectory(currentNode) )
            System.err.println(" UP on Last Directory ? ");
         else
            openFolder(currentNode.getParent());
      }
   }
   
   //_____________________________________________________________
   //   Bouton Details
   //_____________________________________________________________
   /**
    * Bouton toggle pour passer de la vue simple à la vue détaillée.
    */
   public void onDetails(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      _trace.traceText("PPRFileOpenController.onDetails");
      boolean areDetailsOn = _tableFilesModel.areDetailsOn();
      // Changement de l'image
      String imageName = "";
      // The image shows the mode the button will switch to, so it is chosen from the state before
      // the toggle below.
      if( areDetailsOn ) imageName = _linkDetails.getNLS("Image", "");
      else               imageName = _linkDetails.getNLS("ImageDetails", "");
      _linkDetails.setImage(imageName);
      // Interrogation du modèle
      _tableFilesModel.setAreDetailsOn(!areDetailsOn);
      _tableFilesModel.refreshContent();
   }
   
   //_____________________________________________________________
   //   Liste des types (filtres)
   //_____________________________________________________________
   public void onFilterTypeChanged(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      _trace.traceText("PPRFileOpenController.onFilterTypeChanged:"+_cbFileType.getSelection());
      // Récupération du filtre
      int selectionIndex = _cbFileType.getSelectionIndex();
      // _filterTypes is filled in the same order as the items of _cbFileType in initFileOpen, so
      // the selection index picks the matching extension list.
      String filterExts = (String) _filterTypes.elementAt(selectionIndex);
      _trace.traceText("PPRFileOpenController.filterExts="+filterExts);
      String[] fileTypes = PPRFileOpenServices.getFileTypes(filterExts);
      // Interrogation du modèle
      _tableFilesModel.setFileTypes(fileTypes);
      _tableFilesModel.filterFiles();
      _tableFilesModel.refreshContent();
   }
   
   //_____________________________________________________________
   //   Table des fichiers
   //_____________________________________________________________
   /**
    * Sélection
    */
   public void onTableFilesSelect(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      _trace.traceText("PPRFileOpenController.onTableFilesSelect");
      Vector selectedFiles = _tableFilesModel.getSelectedTreeNodes();
      // Il faut filtrer les fichiers sélectionnés
      Vector fileNodes   = new Vector();
      PPRTreeNodeIF node = null;
      for( int i=0; i<selectedFiles.size(); i++ ) {
         node = (PPRTreeNodeIF) selectedFiles.elementAt(i);
         // Folders are left out so only files can be opened; if nothing but folders is selected
         // the earlier _selectedFiles and field value are kept.
         if( node != null && !_tableFilesModel.isFolder(node) ) fileNodes.addElement(node);
      }
      // On reporte dans _selectedFiles et dans le champ File Name
      int nbNodes = fileNodes.size();
      switch( nbNodes ) {
         // Rien à récupérer... mais faut-il annuler la sélection
         case 0: break;
         // Un seul fichier sélectionné
         case 1: _selectedFiles = fileNodes;
                 _tfFileNameValue = ((PPRTreeNodeIF)_selectedFiles.firstElement()).getLabel().trim();
                 _tfFileName.setText(_tfFileNameValue);
                 break;
         default:
                 _selectedFiles = fileNodes;
                 StringBuffer fileValue = new StringBuffer("");
                 for( int i=0; i<fileNodes.size(); i++ ) {
                    if( i > 0 ) fileValue.append(" ");
                    // Several files are written as quoted names separated by a space, the format
                    // processUserInput splits on quotes.
                    fileValue.append("\"" + ((PPRTreeNodeIF)_selectedFiles.elementAt(i)).getLabel().trim() + "\"");
                 }
                 _tfFileNameValue = fileValue.toString();
                 _tfFileName.setText(_tfFileNameValue);
                 break;
      }
   }
   /**
    * Action
    */
   public void onTableFilesAction(CATDialog iDialog, CATNotification iNotification, Object iUserData) {
      _trace.traceText("PPRFileOpenController.onTableFilesAction:");
      PPRTreeNodeIF selectedNode = _tableFilesModel.getSelectedTreeNode();
      if( selectedNode != null ) openFolder(selectedNode);
   }
   
   //_____________________________________________________________
   //   onAfterInitAdaptersOK , onAfterInitAdaptersKO() Ok
   //_____________________________________________________________
   /**
    * Callback invoquée automatiquement suite au retour de connexion d'tun adapter.
    * @param portalUIDs (PortalUID []) UIDs des environnements racine
    */
   public void onAfterInitAdaptersOK(PortalUID [] portalUIDs) {
      // Affichage du contenu de l'environnement
      openCurrentFolder();
   }

   /**
    * Callback invoquée automatiquement suite à une erreur de connexion.
    * @param portalUIDs (PortalUID []) UIDs des environnements racine
    */
   public void onAfterInitAdaptersKO(PortalUID [] portalUIDs, CATPPRCtrlError errorToCopy) {
      // Affichage d'une boite d'erreur si besoin est
      if( errorToCopy != null ) {
         // The first root UID's adapter is passed as parameter 1 of the message, only when at
         // least one UID was given.
         CATPPRWidgetError error = new CATPPRWidgetError(errorToCopy, COMPONENT_NAME, "check_error");
         if( portalUIDs != null && portalUIDs.length>0  ) error.setParameter(1, portalUIDs[0].getAdapter());
         CATDocumentManager.getDocumentManager(_tableFiles).errorBox(error, "PPRNUIBaseTree", 2);
      }
      // Fermeture de la session en cours car pas de contenu disponible
      processCloseNotification(_tableFiles.getSession());
   }

   //__________________________________________________
   // Ouverture d'un répertoire
   //__________________________________________________
   /**
    * Ouverture d'une racine à partir de son label (racine déjà en mémoire).
    * Corresond à un choix dans la liste déroulante _cbDirName.
    * @param label     (String) Label de l'environnement recherché
    */
   private void openRootFromLabel(String label)  {
      PPRTreeNodeIF newRoot = _tableFilesModel.getRootFromName(label);
      _trace.traceText("openRootFromLabel"+newRoot);
      if( newRoot != null ) openFolder(newRoot);
   }
   
   /**
    * A root disables Up and only selects its label in the list; a folder below a root enables Up
    * and adds its own label plus its UID to the list. The current node is saved in the session
    * each time.
    */
   private void setCurrentNode(PPRTreeNodeIF node, boolean isRoot) {
      _trace.traceText("setCurrentNode"+node);
      _tableFilesModel.setCurrentNode(node);
      // Mise à jour des boutons et des champs
      if( isRoot ) {
         _linkUp.setEnable(false);
         fillRootNames(null, node);
      } else {
         _linkUp.setEnable(true);
         fillRootNames(node, node);
      }
      // Sauvegarde du répertoire courant
      setFileOpenLastDirectory();
   }
   
   private void openFolder(PPRTreeNodeIF node) {
      _trace.traceText("openFolder"+node.getId());
      // Ouverture de la racine d'un nouvel adapter : initialisation asynchrone de l'adapter
      if( _tableFilesModel.isRootOfNewAdapter(node) ) {
         // Changement du currentNode et update des boutons
         setCurrentNode(node, true);
         // Stockage du portalUID pour code opération asynchrone
         PortalUID[] portalUIDs = {node.getId()};
         // Initialisation des adapters, retour par les callbacks onAfterInitAdaptersOK / KO
         AdapterServices adapterServices = new AdapterServices();
         // The callbacks are found by these method names, so renaming onAfterInitAdaptersOK or
         // onAfterInitAdaptersKO breaks the asynchronous return.
         adapterServices.checkAndInitAdapters(this, portalUIDs, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
      } else {
         if( _tableFilesModel.isFolder(node) ) {
            // Changement du currentNode et update des boutons
            setCurrentNode(node, false);
            // Réaffichage du répertoire
            openCurrentFolder();
         } else {
            // Ouverture du fichier
            Vector selectedFiles = new Vector();
            // A node that is not a folder is opened as a file right away and the dialog is closed,
            // as on the Open button.
            selectedFiles.addElement(node);
            openFiles(selectedFiles);
            CATDocumentManager.getDocumentManager(_tableFiles).unstack();
         }
      }
   }
   
   private void openCurrentFolder() {
      PPRTreeNodeIF currentRoot = _tableFilesModel.getCurrentNode();
      boolean isLastDirectory   = isLastDirectory(currentRoot);
      // RAZ s'il le faut de l'attribut First line de la table
      if( _tableFiles.getFirstLine() != 0 ) _tableFiles.setFirstLine(0);
      // Réaffichage du répertoire
      _tableFilesModel.openCurrentFolder();
      // Si c'est la dernier répertoire, on ouvre le premier répertoire enfant
      if( isLastDirectory ) {
         Enumeration children = currentRoot.getChildren();
         while( children.hasMoreElements() ) {
            PPRTreeNodeIF child = (PPRTreeNodeIF)children.nextElement();
            if( _tableFilesModel.isFolder(child) ) {
               openFolder(child);
               break;
            }
         }
      }
      // On cale l'affichage dans la table
      if( _tableFiles.getFirstLine() != 0 ) _tableFiles.setFirstLine(0);
      // Actualisation du contenu de la table
      _tableFilesModel.refreshContent();
   }
   
   // ===============================================
   // Ouverture de fichier(s)
   // ===============================================
   
   private void openFiles(Vector selectedFiles) {
      // Construction de la chaine de chemins d'accès
      String catServlet = _frame.getSession().getEnv().getValue("CATServletRootURI", "/");
      // Retrieving the server name...
      String httpServerValue = (String) _frame.getSession().getProperty("HTTP.Server");
      // Building the file names delivered by the delegate
   
      // <?xml version="1.0" encoding="UTF-8"?>
      // <ServerFiles>
      //   <ServerFile Name="name" Url="url"/>
      //    ....
      // </ServerFiles>
      // Device for DXRenderer
      StringBuffer cData= new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      cData.append("<ServerFiles>\n");
      // Remplissage et envoi des données
      String fileName, docURL;
      PPRTreeNodeIF selectedNode = null;
      for( int n = 0 ; n < selectedFiles.size() ; n++ ) {
         // Noeud du fichier sélectionné
         selectedNode = (PPRTreeNodeIF) selectedFiles.elementAt(n);
         // The download URL is server name, servlet root URI (default "/") and the node UID; if
         // the session has no HTTP.Server property the string "null" starts the URL.
         docURL = httpServerValue + catServlet + "pprwsdownload?PortalUID=" + selectedNode.getId().toString();
         // Label and URL are escaped because both go into double-quoted XML attributes; the URL
         // query holds characters such as '&' that would otherwise break the message.
         cData.append("<ServerFile Name=\"" + escapeXmlAttribute(selectedNode.getLabel().trim()) + "\" Url=\"" + escapeXmlAttribute(docURL) + "\" />\n");
      }
      cData.append("</ServerFiles>\n");
      if( _trace.isTracing(1)) _trace.traceText("PPRFileOpenController.openFiles url = " + cData.toString());
      // Device for DXRenderer
      CATXMLRenderer.sendMessage( _frame ,"CATPPRNavOpenJCmd", cData.toString().getBytes(StandardCharsets.UTF_8) );
   }
   
   /**
    * Echappement des caractères spéciaux XML d'une valeur d'attribut.
    * @param value (String) Valeur à échapper
    * @return (String) Valeur échappée
    */
   private static String escapeXmlAttribute(String value) {
      // Only the five XML special characters are replaced, e.g. a&"b gives a&amp;&quot;b; every
      // other character is copied unchanged.
      if( value == null ) return null;
      StringBuffer escaped = new StringBuffer(value.length());
      for( int i=0; i<value.length(); i++ ) {
         char c = value.charAt(i);
         switch( c ) {
            case '&':  escaped.append("&amp;");  break;
            case '<':  escaped.append("&lt;");   break;
            case '>':  escaped.append("&gt;");   break;
            case '"':  escaped.append("&quot;"); break;
            case '\'': escaped.append("&apos;"); break;
            default:   escaped.append(c);
         }
      }
      return escaped.toString();
   }
   
   /**
    * Retourne le dernier folder utilisé par cet utilisateur.
    * @return (PortalUID) Folder
    */
   private PortalUID getFileOpenLastDirectory() {
      String valProperty = (String) _tableFiles.getSession().getProperty("PPRFileOpenDir");
      _trace.traceText("getFileOpenLastDirectory "+valProperty);
      // Without a saved directory the dialog falls back to the default root list.
      if( valProperty == null ) return null;
      else                      return PortalUIDServices.convertToUID(valProperty);
   }
   
   /**
    * Indique si le noeud correspond à la racine de l'utilisateur.
    * @param   node
    * @return (boolean) true ssi node correspond à la racne de l'utilisateur
    */
   private boolean isLastDirectory(PPRTreeNodeIF node) {
      boolean isLastDir = false;
      // Récupération des attributs du PortalUID du node
      if( node != null ) {
         PortalUID portalUID = node.getId();
         Hashtable params  = portalUID.extractParameters();
         String userRoot   = (params==null)?null:(String) params.get("UserRoot");
         if( userRoot!=null  ) isLastDir = true;
      }
      return isLastDir;
   }
      
   /**
    * Sauvegarde du dernier répertoire utilisé par cet utilisateur.
    */
   private void setFileOpenLastDirectory() {
      PPRTreeNodeIF currentNode = _tableFilesModel.getCurrentNode(); 
      if( currentNode != null ) {
         // Construction d'un portalUID racine
         PortalUID newPortalUID   = null;
         String    portalUIDValue = null;
         PortalUID portalUID = currentNode.getId(); 
         // The saved UID keeps adapter, environment and ID but is rebuilt with TREEROOT and
         // UserRoot=true, so on reopening the folder is a root and Up is disabled at it.
         newPortalUID = PortalUID.getPortalUID(portalUID.getAdapter(), portalUID.getEnvironment(), portalUID.getID(), "TREEROOT");
         // Cas particulier d'un noeud User (TREEROOT)
         Hashtable params  = portalUID.extractParameters();
         String nickname   = (params==null)?null:(String) params.get("Nickname");
         // An existing Nickname is carried over; otherwise the node ID becomes the nickname.
         if( nickname == null ) newPortalUID.addParameter("Nickname", portalUID.getID());
         else                   newPortalUID.addParameter("Nickname", nickname);
         newPortalUID.addParameter("UserRoot", "true");
         
         portalUIDValue = newPortalUID.toString();
         _tableFiles.getSession().setProperty("PPRFileOpenDir", portalUIDValue);
      }
   }
   
}
