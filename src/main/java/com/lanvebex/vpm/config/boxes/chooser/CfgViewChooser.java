package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.xswing.ArboMutableTreeNode;
import com.lanvebex.vpm.xswing.ArboTreeModel;
import com.lanvebex.vpm.xswing.ArboTreeModelEvent;
import com.lanvebex.vpm.xswing.ArboTreeModelListener;
import com.lanvebex.vpm.xswing.ItfArboable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Panneau de choix: composant d'interface graphique repr?sentant le panneau de choix.
 *
 * Un <code>CfgViewChooser</code> se compose de 3 parties distinctes:<br>
 *   - la zone "entete" (optionnelle): affiche les filtres
 *   - la zone des choix propos?s
 *   - la zone des choix effectu?s
 */

public class CfgViewChooser 
  extends JPanel
  implements TreeSelectionListener, ActionListener, ArboTreeModelListener {

  // ============================================================
  //                       ATTRIBUTES
  // ============================================================

  
  // attribut local pour les traces:
  private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooser");

  private static final String addString        = CfgNLS.getNLS("AddAll");
  private static final String removeString     = CfgNLS.getNLS("RemoveAll");
  private static final String _messageThereAre = CfgNLS.getNLS("There_are");
  private static final String _messageContinue = CfgNLS.getNLS("Continue");
  private static final String _emptyString     = CfgNLS.getEmptyString();


  //Recuperation du SettingRepository associe au catlet
  protected SettingRepository myRepos = SettingRepository.getRepository("QuerySettings");

  // Zone d'affichage des messages
  public CfgMessage _cfgMessage = null;

  // titres des listes
  private String _availableTitle = new String("Available Objects") ;
  private String _selectedTitle  = new String("Selected Objects") ;

  // Nom des objets manipules
  private String _objects        = new String("Objects");

  // Gestion des caches
  private static Hashtable _cache = new Hashtable();
    
  // monoselect flag
  private boolean _monoSelectMode = false;
	
  // Nombre maximun de resultat
  private static final int DEFAULT_RESULT_MAX = 200;

  /** Arbre de navigation */
  private JTree _availableTree = null;
    
  // Le modele
  private ArboTreeModel _availableModel = null;
  /** ScrollPane contenant l'arbre de navigation */
  private JScrollPane _availableScrollPane = null;
  /** Le bouton ajouter tout */
  private JButton _addAll = null ;
  /** TreePath associe au root de l'arbre */
  private TreePath _availableRTP;
    
  /** Arbre contenant les objets s?lectionnes */
  private JTree _selectedTree = null;
    
  // Le modele
  private ArboTreeModel _selectedModel = null;
  /** ScrollPane contenant l'arbre contenant les objets s?lectionnes */
  private JScrollPane _selectedScrollPane = null;
  /** Le bouton retirer tout */
  private JButton _removeAll = null ;
  /** TreePath associe au root de l'arbre */
  private TreePath _selectedRTP;
	  
  /** Popup menu se d?clenchant sur un click dans l'arbre des objets propos?s:
      - d?clenche le tri par ordre ascendant
      - d?clenche le tri par ordre descendant
      - d?plie tout l'arbre
      - replie tout l'arbre
   */
  private JPopupMenu m_popup = null;

  private boolean isCollapsed = true;
	  

  /**
   * Flag d'autorisation de gestion des modifications provoquees
   * par le fetch des mods de la selected list (cas refresh)
   */
  private boolean disableSelModsHandling = false;
	
  // ============================================================
  //                     INTERFACE METHODS
  // ============================================================

  /**
   * Return the model of the selected objects
   *<br><b>Input : </b>
   * none
   *<br><b>Output : </b>
   * the ArboTreeModel of the selected tree
   */
  protected ArboTreeModel getSelectedModel() {
    return _selectedModel;
  }

  /**
   * Return the tree of the selected objects
   */
  protected JTree getSelectedTree() {
    return _selectedTree;
  }


  /**
   * Assigne le nom des objets en cours de manipulation.
   *<br><b>Input : </b>
   * String name - le nom a assigner aux objets en cours de manipulation
   *<br><b>Output : </b>
   * none
   */
  public void setObjectsName(String name) {
    this._objects = name;
  }

  /**
   * Assigne le titre de la liste des results de la query.
   *<br><b>Input : </b>
   * String title - le titre de la liste des resultat courrant
   *<br><b>Output : </b>
   * none
   */
  public void setAvailableTitle(String title) {
    this._availableTitle = title;
    this.repaint();
  }

  /**
   * Assigne le titre de la liste des objets s?lectionnes
   * par l'utilisateur
   *<br><b>Input : </b>
   * String title - le titre de la liste des objects s?lectionn?s
   *<br><b>Output : </b>
   * none
   */
  public void setSelectedTitle(String title) {
    this._selectedTitle = title;
    this.repaint();
  }

  /**
   * Assigne le mode de selection.
   *<br><b>Input : </b>
   * boolean mode = true - mono select mode, false - multi select mode
   *<br><b>Output : </b>
   * none
   */
  public void setMonoSelectMode(boolean mode) {
    this._monoSelectMode = mode;
  }

  /**
   * Assigns the results. Pour chaque r?sultat, un n?ud est affects dans l'arbre.
   *<br><b>Input : </b>
   * Vector v - liste des r?sultats a afficher
   *<br><b>Output : </b>
   * none
   */
  public void setAvailable(Vector v) {
    setAvailable(v,true);
  }

  /**
   * Assigns the results. Pour chaque r?sultat, un n?ud est affects dans l'arbre.
   *<br><b>Input : </b>
   * Vector v - liste des r?sultats a afficher
   * boolean withUser - pour afficher une fenetre demandant de poursuivre l'op?ration
   *<br><b>Output : </b>
   * none
   */
  public void setAvailable(Vector v, boolean withUser) {
      // Results are cached per runtime class in a static table, so every chooser of the same class
      // shares the last list, and preLoad reuses it later.
      cfgTraces.trace_in("setAvailable -- Welcome --");
    
    // Mise a jour du cache
    Class theClass = this.getClass();
    _cache.put(theClass,v);
    int s = v.size();

    // The repository setting "MAX_NUMBER" overrides the default limit of 200; if it cannot be
    // read, the default is kept.
    int max = DEFAULT_RESULT_MAX;
    try {
      // lecture du nombre de resultats demandes par l'utilisateur
      max = myRepos.readIntSetting("MAX_NUMBER");
    }
    catch(SettingException Exc) {      
      max = DEFAULT_RESULT_MAX;
    }
    cfgTraces.trace_in("results : "+max);

    // a stays 0 when no dialog is shown, so loading goes ahead; any other answer from the dialog
    // skips the whole load.
    int a = 0;

    if (withUser) {
      // verification de la taille des resultats
      // et demande poursuite operation si le seuil est depasse
      if (s>max) {
        String question = CfgViewChooser._messageThereAre+" "+s+" "+
          _objects+" "+CfgViewChooser._messageContinue+"?";
        a = CATJOptionPane.showConfirmDialog(this,question,"Information",
			   		     CATJOptionPane.YES_NO_OPTION);
      }
    }

    // When the load is skipped, the available tree keeps its previous contents and is not cleared.
    if (a==0) {
      if (v != null) {
        _availableModel.clear();
        int i=0;
        try {
          // The loop has no bound; it ends only when elementAt passes the last index and throws.
          while(true) {
            ItfArboable el = (ItfArboable)v.elementAt(i) ;
            // on n'affiche pas les elements deja selectionnes
            if (this._selectedModel != null  &&  !this._selectedModel.contains(el)) {
              ArboMutableTreeNode node = _availableModel.add(el);
              expand(node,_availableTree) ;
            }
            i++;
          }
        } catch(ArrayIndexOutOfBoundsException e) {
          // on s'arrete alors la dedans, cad lorsque tous les objets
          // transmis en parametre ont ete ajoutes dans l'arbre des
          // objets disponibles...
        }
      }
    }
    // A tree that was collapsed stays collapsed after a reload, even though expand opened the
    // parents of each added node.
    if (isCollapsed) {
		this.collapseTree();
	}
	  
    cfgTraces.trace_out();
	  
  }

	
  /**
   * Assigns the results. Pour chaque r?sultat, un n?ud est affects dans l'arbre.
   *<br><b>Input : </b>
   * Vector v - liste des ItfArboable s?lectionn?s
   *<br><b>Output : </b>
   * none
   */
  public void setSelected(Vector v) {
      cfgTraces.trace_in("setSelected -- Welcome --");
          // on affiche un curseur d'attente ici:
    CommonSupport.showWaitingCursor();
    
    // Both trees are emptied first. The available tree is then rebuilt by preLoad below from the
    // cached results, minus the new selection.
    if (v != null) {
      _selectedModel.clear();
      _availableModel.clear();
      cfgTraces.trace("After clear of selected and available models");
      int i=0;
      try {
        // As in setAvailable, the loop stops on the index exception once every element has been
        // added.
        while(true) {
	        cfgTraces.trace("In the while - when i is : "+i);
          ItfArboable el = (ItfArboable)v.elementAt(i) ;
          ArboMutableTreeNode node = _selectedModel.add(el);
          expand(node,_selectedTree) ;
          i++;
        }
      } catch(ArrayIndexOutOfBoundsException e) {
        // on s'arrete alors la dedans, cad lorsque tous les objets
        // transmis en parametre ont ete ajoutes dans l'arbre des
        // objets selectionnes...
      }
    } // end if
    
    cfgTraces.trace("Before calling preLoad - PSU");
    // preLoad goes through setAvailable with withUser false, so reloading the cached results never
    // shows the confirmation dialog.
    preLoad();
    
    // on cache le curseur d'attente:
    CommonSupport.hideWaitingCursor();

    cfgTraces.trace_out();
    
  }

	

  // ===========================================================
  //                     ITFARBOABLE ACCESSORS
  // ===========================================================
  /**
   * returns the elements of the selected model in a Vector
   */
  public Vector getSelected() {
    return _selectedModel.getElements();
  }

	
	
  
  // ===========================================================
  //                        METHODS
  // ===========================================================
  
  /**
   * Initialize the products chooser.<br>
   *<b>Input parameters:</b><br>
   * JPanel head=null : the panel which contains the filters
   */
  public void initView(JPanel head) {
    // creation du panel principal gere en GBL
    JPanel view = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    view.setLayout(gbl);
	    
    // import du header dans la vue en cours de construction
    if (head != null) {
      // Grid rows, top to bottom: 0 header, 1 separator, 2 titles, 3 trees, 4 buttons, 5 message,
      // 6 separator. The available side spans columns 0 and 1, and the selected side uses column
      // 2.
      gbc.weightx=1.0;
      gbc.weighty=1.0;
      gbc.gridwidth=3;
      gbc.gridheight=1;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill   = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(head,gbc);
      view.add(head);
      // ajout d'un zoneSeparator entre le header et la zone de param
      // manipulation
      CATJZoneSeparator sep = new CATJZoneSeparator();
      gbc.gridy  = 1;
      gbc.fill   = GridBagConstraints.BOTH;
      gbl.setConstraints(sep,gbc);
      view.add(sep);
	    
    }
	    
    // Titres personalises des arbres
    JLabel availableTitle = new JLabel(_availableTitle);
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.gridwidth=2;
    gbc.gridheight=1;
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.anchor=GridBagConstraints.SOUTH;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(availableTitle,gbc);
    view.add(availableTitle);
    
    JLabel selectedTitle = new JLabel(_selectedTitle);
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.gridx=2;
    gbc.gridy=2;
    gbc.anchor=GridBagConstraints.SOUTH;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(selectedTitle,gbc);
    view.add(selectedTitle);
    
    // creation des arbres et des models
    _availableModel = new ArboTreeModel();
    _availableRTP   = new TreePath(_availableModel.getRoot());
    _availableTree  = new JTree(_availableModel);
    _availableTree.setRootVisible(false);    	
    // sp?cialisation du renderer pour la gestion des
    // cellules s?lectionn?es.
    _availableTree.setCellRenderer(new MyTreeCellRenderer(this));	
    
    _availableScrollPane = new JScrollPane(_availableTree);
    _availableScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

    // on ajoute l'interface a l'arbre et au modele de l'arbre
    // afin de pouvoir d?clencher la s?lection des items.
    _availableTree.addTreeSelectionListener(this);
    _availableModel.addArboTreeModelListener(this);
    
    _availableScrollPane.setPreferredSize(new Dimension(200,300));
    // A weighty of 10 against 1 for the other rows gives the trees most of the extra vertical
    // space.
    gbc.weighty=10.0;
    gbc.gridx=0;
    gbc.gridy=3;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.NORTH;
    gbc.fill=GridBagConstraints.BOTH;
    // The 10-pixel right inset separates the two columns. It is reset right after, so later
    // components do not inherit it.
    gbc.insets=new Insets(0,0,0,10);
    gbl.setConstraints(_availableScrollPane,gbc);
    view.add(_availableScrollPane);
    gbc.insets=new Insets(0,0,0,0);
    
    // liste de selected items
    _selectedModel = new ArboTreeModel();
    _selectedRTP = new TreePath(_selectedModel.getRoot());
    _selectedTree  = new JTree(_selectedModel);
    _selectedTree.setRootVisible(false);
    _selectedScrollPane = new JScrollPane(_selectedTree);
    _selectedScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

    // on ajoute l'interface a l'arbre et au modele de l'arbre
    // afin de pouvoir d?clencher la d?-s?lection des items.
    _selectedTree.addTreeSelectionListener(this);
	    
    // On the selected tree, the popup listener falls through to showPopup, which only acts for
    // CfgViewChooserSpec.
    _selectedTree.addMouseListener(new PopupListener(this));
    _selectedModel.addArboTreeModelListener(this);
	    
    _selectedScrollPane.setPreferredSize(new Dimension(200,300));
    gbc.gridx=2;
    gbc.gridy=3;
    gbc.gridwidth=1;
    gbc.anchor=GridBagConstraints.NORTH;
    gbc.fill=GridBagConstraints.BOTH;
    gbl.setConstraints(_selectedScrollPane,gbc);
    view.add(_selectedScrollPane);
	    
    gbc.weighty=1.0;
    _addAll = new JButton(addString);
    _addAll.setEnabled(false);
    _addAll.addActionListener(this);
    gbc.gridx     = 0;
    gbc.gridy     = 4;
    gbc.gridwidth = 2;
    gbc.anchor    = GridBagConstraints.NORTH;
    gbc.fill      = GridBagConstraints.HORIZONTAL;
    gbc.insets=new Insets(0,0,0,10);
    gbl.setConstraints(_addAll,gbc);
    view.add(_addAll);
    gbc.insets=new Insets(0,0,0,0);
    _removeAll = new JButton(removeString);
    _removeAll.setEnabled(false);
    _removeAll.addActionListener(this);
    gbc.gridx     = 2;
    gbc.gridy     = 4;
    gbc.gridwidth = 1;
    gbc.anchor    = GridBagConstraints.NORTH;
    gbl.setConstraints(_removeAll,gbc);
    view.add(_removeAll);
    
    _cfgMessage = new CfgMessage();
    
    gbc.gridx     = 0;
    gbc.gridy     = 5;
    gbc.gridwidth = 3;
    gbc.anchor    = GridBagConstraints.SOUTH;
    gbc.fill      = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(_cfgMessage.getLabel(),gbc);
    view.add(_cfgMessage.getLabel());

    // ajout d'un zoneSeparator
    CATJZoneSeparator sep = new CATJZoneSeparator();
    gbc.gridy  = 6;
    gbc.fill   = GridBagConstraints.BOTH;
    gbl.setConstraints(sep,gbc);
    view.add(sep);

    // creation de la vue principale
    this.setLayout(new BorderLayout());
    this.add(view, BorderLayout.CENTER);
	    
    // createPopup also attaches the popup listener to the available tree, so it must run after the
    // tree is created.
    createPopup();

    // This fills the new available tree from any results already cached for this class.
    preLoad();
    
  }
	
  /**
   * Remove all selected elements and put them back in the available tree.<br>
   */

  public void removeAll() {

    // While fetched modifications are being applied, removing everything is ignored, just like
    // user selections in valueChanged.
    if(disableSelModsHandling) return;

    cfgTraces.trace_in("removeAll -- Welcome --");
    
    Enumeration en = _selectedModel.getLeaves(); 
	  
    while (en.hasMoreElements()) {
      ArboMutableTreeNode node = (ArboMutableTreeNode)en.nextElement();
      ItfArboable el = (ItfArboable)_selectedModel.getElement(node);
		
      // hide the not top specification
      if (el instanceof CfgSOSpecification) {
	((CfgSOSpecification)el).setNot(false);
      }
      // On l'ajoute dans l'arbre des ?-s?lectionn?s
      ArboMutableTreeNode availableNode = _availableModel.add(el);
      // on drive sur ce noeud
      expand(availableNode,_availableTree);
      _selectedModel.remove(node) ;
	}
    // Resetting the selection to the hidden root leaves no real node selected, so the next click
    // on any node fires valueChanged again.
    this._selectedTree.setSelectionPath(_selectedRTP);
    this._availableTree.setSelectionPath(_availableRTP);

    cfgTraces.trace_out();
  }
	
  /**
   * Select All elements from List.
   */
  public void selectAll() {
    
    cfgTraces.trace_in("selectAll -- Welcome --");
    
    Enumeration en = _availableModel.getLeaves(); 
    
    while (en.hasMoreElements()) {
      ArboMutableTreeNode node = (ArboMutableTreeNode)en.nextElement();
      ItfArboable el = (ItfArboable)_availableModel.getElement(node);
      // On l'ajoute dans l'arbre des selected
      ArboMutableTreeNode selectedNode = _selectedModel.add(el);
      expand(selectedNode,_selectedTree) ;
      _availableModel.remove(node) ;
	  }
    
    this._selectedTree.setSelectionPath(_selectedRTP);
    this._availableTree.setSelectionPath(_availableRTP);
    
    cfgTraces.trace_out();

  }

	
  /**
   * Listener on Model Events
   * called when event is fired (disable or enable the Select or Remove Button
   */
  public void noMoreObject(ArboTreeModelEvent ev) {
    // Add All is never enabled in mono-select mode, because only one object may be selected at a
    // time.
    if (ev.getSource().equals(_availableModel)) {
      _addAll.setEnabled(ev.isEnabled() && !_monoSelectMode);
    }
    if (ev.getSource().equals(_selectedModel)) {
      _removeAll.setEnabled(ev.isEnabled());
    }
  }
	
  /**
   * called when the user has pressed Select or Remove Button
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    
    cfgTraces.trace_in("actionPerformed -- Welcome ");

    if (e.getSource().equals(_addAll)) {
      cfgTraces.trace("addAll button pressed");
      selectAll() ;
    }
    if (e.getSource().equals(_removeAll)) {
      cfgTraces.trace("removeAll button pressed");
      removeAll();
    }
    cfgTraces.trace_out();
  }
  
  
  /**
   * called when the user has selected a product
   */
  public void valueChanged(TreeSelectionEvent e) { 
    
    // gestion des modifications suite au fetch des mods de la selected list
    if(disableSelModsHandling) return;
    
    cfgTraces.trace_in("valueChanged -- Welcome --");
    
    // The path is null when the selection is cleared, for example after being reset to the root,
    // and such events do nothing.
    TreePath tp = e.getNewLeadSelectionPath();
    if (tp==null) return;
	  cfgTraces.println("STB tp != Null");
    
    ArboMutableTreeNode node =(ArboMutableTreeNode)tp.getLastPathComponent() ;	
    if (e.getSource().equals(_availableTree ) ) {
	  cfgTraces.println("STB Available Tree");
      // getElement returns null for nodes that hold no element, such as grouping nodes, and
      // clicking one moves nothing.
      Object o = _availableModel.getElement(node);
      if (o!= null) {
        // In mono-select mode, the current selection goes back to the available tree before the
        // new object is added.
        if (_monoSelectMode) {
          // on efface l'etat courant (mono mode)
          removeAll();
        }
        ArboMutableTreeNode newNode = _selectedModel.add((ItfArboable)o);
        _availableModel.remove(node) ;
        expand(newNode,_selectedTree);
      }
    } else {
      Object o = _selectedModel.getElement(node);
      if ( o != null ) {
        // hide the not top specification
        if (o instanceof CfgSOSpecification) {
          ((CfgSOSpecification)o).setNot(false);
        }
        ArboMutableTreeNode newNode = _availableModel.add((ItfArboable)o);
        _selectedModel.remove(node);
        expand(newNode,_availableTree);
      }
    }    
    // Both selections go back to the roots, so clicking the same node again still triggers a move.
    this._selectedTree.setSelectionPath(_selectedRTP);
    this._availableTree.setSelectionPath(_availableRTP);
    this._availableTree.repaint();
        
    cfgTraces.trace_out();
  }

	
  // ===========================================================
  //                    PUBLIC METHODS
  // ===========================================================
  
  /**
   * Fonction permettant de r?cup?rer le cache des results
   *<br><b>Input : </b>
   * no input - it get the cache of the calling class
   *<br><b>Output : </b>
   * Vector v - liste des r?sultats a afficher
   */
  public Vector getAvailableVector() {
    Class theClass = this.getClass();
    return (Vector)_cache.get(theClass);
  }

    
  // ===========================================================
  //                        PRIVATES
  // ===========================================================
	
  /**
   * Transfert le contenu d'un cache sur le model c'est ? dire sur l'arbre !
   *<br><b>Input : </b>
   * no input - it get the cache of the calling class
   *<br><b>Output : </b>
   * none
   */
  private void preLoad() {
    Class theClass = this.getClass();
    Vector v = (Vector)this._cache.get(theClass);
    if (v != null) {
      setAvailable(v, false);
    } else {
      _availableModel.clear();
    }
  }

    
  /**
   * true to disable modis handling
   * @param c true to ignore selection modifications
   */
  public void disableHandlingOfFetchedMods(boolean c) {
    this.disableSelModsHandling = c;
  }
    
  
  // ===========================================================
  //                       PROTECTEDS
  // ===========================================================
  
  protected void expand(ArboMutableTreeNode node, JTree tree) {
    // The parent of the node is selected and expanded, so the new node becomes visible. The root
    // has no parent, so it is skipped.
    if (!node.isRoot()) {
      ArboMutableTreeNode father;
      father = (ArboMutableTreeNode)node.getParent();
      TreePath tp = new TreePath(father.getPath());
      tree.setSelectionPath(tp);
      tree.expandPath(tp);
    }
  }
	  
	  
  // ===========================================================
  //                        STATICS
  // ===========================================================
  
  private static class MyTreeCellRenderer extends DefaultTreeCellRenderer {
    private final CfgViewChooser chooser;

    public MyTreeCellRenderer(CfgViewChooser chooser) {
      this.chooser = chooser;
    }

    public Component getTreeCellRendererComponent(JTree tree,
						  Object value,
						  boolean isSelected, // Ne pas utiliser
						  boolean expanded,
						  boolean leaf,
						  int row,
						  boolean hasFocus) {
      // The selected state comes from the node itself, not from the tree's selection. The tree
      // selection is always reset to the root, so it cannot show which nodes are chosen.
      Component component = super.getTreeCellRendererComponent(tree,
							       value,
							       ((ArboMutableTreeNode)value).isSelected(),
							       expanded,
							       leaf,
							       row,
							       hasFocus);
      
      // etat de selection issu du noeud, positionne par le super
      if (selected)
	component.setBackground(getBackgroundSelectionColor());
      else
	component.setBackground(getBackgroundNonSelectionColor());

      return component;
    }
  }

  /**
   * Collapse all the Tree expanded
   * <br><b>input values : </b>
   * _availableTree : the TREE to collapse 
   * <br><b>return values : </b>
   * none
   */
  
  private void collapseTree() {
    TreeModel model = _availableTree.getModel();
    Object root = model.getRoot();
    TreePath treePath = new TreePath(root);
    int nbNodes = model.getChildCount(root);
    TreePath nextTreePath;
    // Only the root's direct children are collapsed; deeper paths keep their own expansion state.
    for (int i=0;i<nbNodes;i++) {
      nextTreePath = treePath.pathByAddingChild(model.getChild(root, i));
      _availableTree.collapsePath(nextTreePath);
    }
    isCollapsed = true;
    return ;
  }

  /**
   * Expand all the tree
   * <br><b>input values : </b>
   * _availableTree : the TREE to expand 
   * <br><b>return values : </b>
   * none
   */
  
  private void expandTree() {
    TreeModel model = _availableTree.getModel();
    Object root = model.getRoot();
    TreePath treePath = new TreePath(root);
    int nbNodes = model.getChildCount(root);
    TreePath nextTreePath;
    // Only the root's direct children are expanded, so deeper levels open only if they were
    // expanded before.
    for (int i=0;i<nbNodes;i++) {
      nextTreePath = treePath.pathByAddingChild(model.getChild(root, i));
      _availableTree.expandPath(nextTreePath);
    }
    isCollapsed = false;
    return ;
  }

  /**
   * Creation du menu popup
   *<br><b>Input : </b>
   * none
   *<br><b>Output : </b>
   * none
   */
  private void createPopup() {
    m_popup = new JPopupMenu();
    JMenuItem item = new JMenuItem(CfgNLS.getNLS("sort.ascending"));
    item.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent ev) {
	SortManager.sort(_availableTree,
			 (MutableTreeNode)_availableTree.getModel().getRoot(),
			 true,
			 true);
      }
    });
    m_popup.add(item);
    item = new JMenuItem(CfgNLS.getNLS("sort.descending"));
    item.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent ev) {
	SortManager.sort(_availableTree,
			 (MutableTreeNode)_availableTree.getModel().getRoot(),
			 false,
			 true);
      }
    });
    m_popup.add(item);
    item = new JMenuItem (CfgNLS.getNLS("expand.all") );
    item.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent ev) {
        expandTree();
      }
    });
    m_popup.add(item);
    item = new JMenuItem (CfgNLS.getNLS("collapse.all") );
    item.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent ev) {
            collapseTree();
      }
    });
    m_popup.add(item);
    _availableTree.addMouseListener(new PopupListener(this));
  }


  /**
   * Affichage du menu popup propre a la specification.
   *<br><b>Input : </b>
   * MouseEvent e - ?v?nement souris ayant d?clench? le popup.
   *<br><b>Output : </b>
   * none
   */
  public void showPopup(MouseEvent e) {
	if (this instanceof CfgViewChooserSpec) {
      ((CfgViewChooserSpec)this).showNotPopup( e );
	}
  }

	
    
    
  // ===========================================================
  //                         INTERFACES
  // ===========================================================
  
  static class PopupListener extends MouseAdapter {
    private final CfgViewChooser chooser;

    PopupListener(CfgViewChooser chooser) {
      this.chooser = chooser;
    }

    /**
     * The popup trigger is checked on both press and release, because which of the two events
     * carries it depends on the platform.
     */
    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
    }
    
    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
    }
    
    private void maybeShowPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
        // The sort, expand and collapse menu belongs to the available tree only; other sources are
        // handed to showPopup.
        if (e.getSource().equals(chooser._availableTree)) {
          chooser.m_popup.show(e.getComponent(),
        		  e.getX(), e.getY());
        }
        else {
          chooser.showPopup(e);
        }
      }
    }
  }
  
}
