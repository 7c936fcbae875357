/*
 * Drives the analysis command's side window: it keeps the 3D view's selectors, an autocompleting
 * name field, the analysis tree and the graphical feature in step with an AnalyseModel. The
 * constructor builds the window, and setAnalyseModel must run before any selection or interactor
 * method, because they all dereference analyseModel. At start-up savePreviousInteractor records
 * the view's selector state and refreshPreviousInteractor puts it back. Selections from the 3D
 * view, the name field or the tree go through actionPerformed(AnaNode[], ...) to
 * analyseModel.changeSelection. The model answers through actionPerformed(ModelEvent), which
 * redraws the panel and the feature. Window closing and copies into annotations go out to
 * ViewListeners as ViewEvents.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.event.AnalyseEvent;
import com.lanvebex.catweb.analyse.event.AnalyseListener;
import com.lanvebex.catweb.analyse.event.IdentificatorOfAction;
import com.lanvebex.catweb.analyse.event.ModelEvent;
import com.lanvebex.catweb.analyse.event.ModelListener;
import com.lanvebex.catweb.analyse.event.ViewEvent;
import com.lanvebex.catweb.analyse.event.ViewListener;
import com.lanvebex.catweb.analyse.model.AnalyseModel;
import com.lanvebex.catweb.analyse.model.AnalyseModelV4;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.model.node.EntityNode;
import com.lanvebex.catweb.analyse.model.node.ModelNode;
import com.lanvebex.catweb.analyse.tools.AnalyseSelectionInteractor;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.MeasureFeature;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableAnnotation;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 *<br>* Cette classe gere le panel central et ses interactions dans le cas de la cmd Analyse.
 *<br>* cette classe est principalement une vue
 */
public class AnalyseView implements ActionListener,
				    ItemListener,
                                    TextListener,
                                    SelectionListener, 
                                    WindowListener,
                                    ModelListener,
                                    AnalyseListener {

    // Trace
    private static Trace trace = Trace.getInstance("Analyse");

    // Vue 3D dans laquelle se deroule la commande
    private ViewInterface view = null;

    // Panel central 
    private AnalysePanel analysePanel = null;
    // Feature graphique
    private GraphicalAnalyse graphicalAnalyse = null;
    //Panel d'edition pour avoir la surprise geree par analyse
    private ModellerPanel modellerPanel = null;
    // Bar du resultBackbouton
    private HorizontalBar barView = null;
    //Type de selection en cours
    private String currentNature = "";
    
    private int[] selElemTab=null;
  
    // Etat initial des selecteur de l'interactor
    private int previousSelectionMode;
    /**
     * Both modes are written by savePreviousInteractor and read back by refreshPreviousInteractor,
     * so that pair must be called in that order.
     */
    private int previousMultiSelectionMode;

    //Liste des observeurs de view
    private Vector listeners = new Vector();

    //Donnees du modele
    private AnalyseModel analyseModel = null;

    //Ancien texte du panel central
    String oldText = "";

    // Interacteurs de selection specifiques aux serveurs v5
    private AnalyseSelectionInteractor interactorForV5Selection = null;
    /**
     * The V5 interactors are created lazily by setInteractorForV5Analyse and reused across nature
     * changes. They are disposed and set back to null only by refreshPreviousInteractor or
     * dispose.
     */
    private AnalyseSelectionInteractor interactorForV5MultiSelection = null;

    /** 
     * Constructeur
     *
     * @param workBench Vue dans laquelle se deroule la commande
     * @param _color Couleur du resultat
     * @param settings Propriete generales de la commande
     */
    public AnalyseView(ViewInterface workBench, Color _color,
                        Settings settings) {

        /***************************************************************
        * Le layout inconvenable de la facade est que les composants ont *
        * un layout different (Central , buttons dans une mm region,...),*
        * il est donc pas possible d'integrer les bar et le centralPanel *
        * dans un mm container, on utilise donc une fenetre                 *
        ***************************************************************/ 
       
        view = workBench;
        // Unused local; only container is needed to find the owning Frame.
        CommonView bidon = null;
        Container container;

        // On remonte de le parent pour trouver une Frame 
        //Rq on peut pas faire plus simple sans entrainer des mods
        //car la vue 3D est niches dans une arborescence
        //variable(cad catiaModeler plugin ou full applet)
        //l'arborescence des composants differe donc entre
        //catiamodeler et full applet
        //on peut pas faire reference au mm composant a un instant donne
        //de ce fait il faut faire une boucle
        container = view.getGUI().getParent();
    
        // The 3D view sits at a different depth in the component tree depending on how it is
        // embedded, so the loop climbs parent by parent until it reaches the first Frame, which
        // becomes the owner of the AnalysePanel window.
        while(!(container instanceof Frame)) {
           container = container.getParent();
        }

        // Creates the feature, panel and bar, then registers this object as listener for bar
        // actions, window events, widget events and tree selections; dispose undoes each of these
        // registrations.
        if (null == analysePanel) {
            this.graphicalAnalyse =
                           new GraphicalAnalyse(this.view);
            this.graphicalAnalyse.setFeatureColor(_color);

            // The view's GUI is expected to be a ModellerPanel; it is kept only to write status
            // and error messages.
            this.modellerPanel = (ModellerPanel) ((CommonView)this.view).getGUI();
            analysePanel = new AnalysePanel((Frame)container,
                                        this.view,
                                        settings);
            // The bar is cast to HorizontalBar so this object can subscribe to its AnalyseEvents
            // ("Analyse", "Back", "CopyInAnnot", "Help").
            this.barView = (HorizontalBar) analysePanel.getBarOfCommands();
            
            this.barView.addAnalyseListener(this);
            analysePanel.addWindowListener(this);
            analysePanel.subscribeToWidgetEvent(this);
            analysePanel.getTreeCatlet().addSelectionListener(this);
        }

        analysePanel.setVisible(true);
    }

    /*
    * La fonction ci-dessous a ete creee pour permettre a l'applet de sa redimensionner et de ne pas etre
    * ecrase par le panel de navigation: l'applet a une inclusion multiple, elle contient une fenetre
    * interne qui contient une fenetre commande qui contient le AnalyseCatlet qui contient la scene 3D
    *
    */
    public void linkPanelWithCATletView(){

        // Climbs from the 3D view's parent to the first enclosing CATlet and registers the panel
        // as its ComponentListener, so resizes of the CATlet reach the panel. dispose walks the
        // same path to unregister it.
        Component component  = (Component) ((CommonView)view).getView3D().getParent();

        while(!( component instanceof CATlet)) {
          component = component.getParent();
       }

       component.addComponentListener(analysePanel);

    }
   
    /**
     * Positionner le model donnee de l'arbre
     *
     * @param _model Modele des donnees 
     */
    public void setAnalyseModel(AnalyseModel _model) {

       // Hands the panel's tree model to the analysis model, so later model events refer to the
       // same tree the panel shows.
       this.analyseModel = _model;
       this.analyseModel.setAnaTreeModel(analysePanel.getAnaTreeModel());
    }

    /** 
     * Rendre le panel central de la commande visible ou non
     *
     * @param _bool Rendre le panel central de la commande visible ou non
     */
    public void setVisible(boolean _bool) {

       analysePanel.setVisible(_bool);
    }

    /**
     * Cette methode modifie les selecteurs d'objets de la vue afin que cette commande 
     * puisse fonctionner dans le mode souhaite
     *
     */
    public void setInteractorAnalyse() {

       //comportement different suivant le type du serveur (v4/v5)
       if(analyseModel instanceof AnalyseModelV4) {
            // The server kind is chosen by the model's runtime class: an AnalyseModelV4 drives the
            // view's own Select interactors, while any other model gets dedicated
            // AnalyseSelectionInteractors.
            setInteractorForV4Analyse();
       }
       else {
           setInteractorForV5Analyse();
       }
    }

    /**
     * Renvoit l'objet correspondant a la feature graphique
     *
     * @return feature de la commande
     */
    public GraphicalAnalyse getGraphicalAnalyse() {

       return this.graphicalAnalyse;
    }

    /**
     * Renvoit le panneau central de la commande
     *
     * @return Panneau central de la commande
     */
    public AnalysePanel getAnalysePanel() {

       return this.analysePanel;
    }

    /**
     * Sauvegarder l'interacteur qui etait precedemment actif. Afin de le remettre en etat en fin de commande
     *
     */
    public void savePreviousInteractor() {

       // true returns the single-selection interactor and false the multi-selection one; the same
       // convention is used throughout this class.
       Select interactorSelect = ((CommonView)view).getSelectInteractor(true);
       Select interactorMultiSelect = ((CommonView)view).getSelectInteractor(false);

       //abonnement en avance
       //On s'active des le debut de la commande afin de
       //mettre la selection a jour dans le sensDoc,sensModel
       interactorSelect.setActive(true);
       // The single selector is switched on at once so selections made before a nature is chosen
       // still reach processSelectionEvent; the multi selector stays off until
       // setInteractorAnalyse decides.
       interactorMultiSelect.setActive(false);

       // The modes are read after the activation changes, but activation does not touch them, so
       // these are the modes that were in force before the command.
       previousSelectionMode = interactorSelect.getSelectionMode();
       previousMultiSelectionMode = interactorMultiSelect.getSelectionMode();
 
       trace.println("commande analyse s'abonne a l'initialize au evt de selection");
       ((CommonView) this.view).getView3D().getScene().getSelectionBag().addSelectionListener(this);
    }

    /**
     * Garder uniquement les composants graphiques representant des documents references
     *
     */
    public void restoreScene() {

	 // Puts every accessible document's scene node back to its original transform. For a model
	 // whose class is RemoteModel3D (compared by class name) the scene is left as it is.
	 DocumentManager documentManager = (analyseModel.getCModel()).getDocumentManager();
	 
	 // The class is compared by name string, so a subclass of RemoteModel3D does not match and its
	 // documents are restored.
	 if (!analyseModel.getCModel().getClass().getName().equals("com.lanvebex.catweb.remote.model.RemoteModel3D")) {
	     Vector refDocumentVector = documentManager.getListOfAccessibleDocuments();
	     for (int i = 0; i< refDocumentVector.size(); i++) {
		 ((DocumentNode) refDocumentVector.elementAt(i)).getSceneNode().restoreOrigXForm();
	     }
	 } 
    }

    /**
     * Remettre la vue dans l'etat ou elle se trouvait precedemment a la commande
     *
     */
    public void refreshPreviousInteractor() {

       
       // Each V5 interactor is unhooked in order: its filter is reset, it is deactivated, stopped,
       // removed from the view's list and then disposed. The field is set to null so a later
       // setInteractorForV5Analyse builds a fresh one.
       if(null != this.interactorForV5Selection) {
            this.interactorForV5Selection.resetFilter();
            interactorForV5Selection.setActive(false);
            ((CommonView)this.view).getView3D().stopInteractor(this.interactorForV5Selection);
            ((CommonView)this.view).getView3D().removeFromInteractorList(this.interactorForV5Selection);
            interactorForV5Selection.dispose();
            interactorForV5Selection=null;
       } 

       if(null != this.interactorForV5MultiSelection) {
            this.interactorForV5MultiSelection.resetFilter();
            interactorForV5MultiSelection.setActive(false);
            ((CommonView)this.view).getView3D().stopInteractor(this.interactorForV5MultiSelection);
            ((CommonView)this.view).getView3D().removeFromInteractorList(this.interactorForV5MultiSelection);
            interactorForV5MultiSelection.dispose();
            interactorForV5MultiSelection=null;
       } 

       // Both original selectors get their saved modes back and are left active whatever their
       // state was before the command.
       Select interactorSelect = ((CommonView)view).getSelectInteractor(true);
       interactorSelect.setSelectionMode(previousSelectionMode);
       interactorSelect.setActive(true);
       Select interactorMultiSelect = ((CommonView)view).getSelectInteractor(false);
       interactorMultiSelect.setSelectionMode(previousMultiSelectionMode);
       interactorMultiSelect.setActive(true); 

  	
       // Unsubscribing before clearing matters: clear would otherwise send removal events to
       // processSelectionEvent while the command is shutting down.
       SelectionBag selectionBag = ((CommonView)view).getView3D().getScene().getSelectionBag();
       
       // Paranoiak comme fonctions...
       selectionBag.removeSelectionListener(this);
       selectionBag.clear();

    }

    /**
     * Changer le panel central afin d'avoir celui du type particulier selectionne
     *
     */
    public void initAnalyseBar() {
      
       //le bouton courant change
       analysePanel.getHorizontalBar().setCurrentBouton();

       //initialisation du 1er le type de selection
       AnalyseEvent evt = new AnalyseEvent(this,
                                            new IdentificatorOfAction("",
                                            "Analyse",StringTools.ANA_MODEL));
       // The filter is refreshed with the current nature first. The synthetic "Analyse" event with
       // nature ANA_MODEL is then dispatched to actionPerformed(AnalyseEvent), since its static
       // type selects that overload. That handler sets currentNature, refilters again and installs
       // the interactors.
       comboTypeChanged();
       actionPerformed(evt);
    }

    /**
     * Securiser la combo-box de saisie des noms
     *
     * @param _evt 
     */
    public void textValueChanged(TextEvent _evt) {

       // Autocompletes the name field. For example, if the user types "Bo" and the tree's nearest
       // name is "Body1", the field becomes "Body1" with characters 2 to 5 selected, so the next
       // keystroke overwrites only the suggested part.
       TextField  field = (TextField) _evt.getSource();
       String str = field.getText(); 

       // The completion is stored in oldText. When the setText below raises a new TextEvent
       // carrying that same text, it is skipped, which stops the completion from re-entering
       // itself.
       if(!str.equals(oldText)) {
           
          String retStr = this.analysePanel.getAnaTreeModel().getnearTexteNode(str);
         
          // A null answer means no tree node matches; the field is then left as typed and oldText
          // is not updated.
          if(retStr != null) {

             oldText = retStr;
             field.setText(retStr);
            
             field.setSelectionStart(str.length());
             field.setSelectionEnd(retStr.length());
          }
       }
    }


    /**
     * Suite au clic sur un item de la liste deroulante, changer le type de
     * l'informaion en association dans la liste des noms
     * 
     * @param _evt
     */

    public void itemStateChanged(ItemEvent _evt){
       // A type change in the combo only refilters the tree; the current selection and the
       // interactors stay as they are.
       this.comboTypeChanged();
    }


    /**
     * Utiliser le contenu de la combo-box pour lancer l'action adequate
     * @param _evt
     */
    public void actionPerformed(ActionEvent _evt) {

       // On Enter the field is completed like in textValueChanged. A node is analysed only when
       // the typed text already equals a full name: typing "Body1" exactly triggers the analysis,
       // while "Bo" only completes.
       CommonSupport.showWaitingCursor();

       TextField  field = (TextField) _evt.getSource();
       String str = field.getText();
       
       String retStr = this.analysePanel.getAnaTreeModel().getnearTexteNode(str);

       if(retStr != null) {

          //on affiche la chaine qui est la plus proche
          field.setText(retStr);
          
          // on selectionne uniquement la partie non tapee
          field.setSelectionStart(str.length());
          field.setSelectionEnd(retStr.length());

          if(retStr.equals(str)) {
              // Passing null selectables marks the request as coming from the tree/name side, so
              // actionPerformed(AnaNode[], ...) mirrors it in the tree selection.
              this.actionPerformed(this.analysePanel.getAnaTreeModel().getNodeByName(str),null);
          }
       }
       
       CommonSupport.hideWaitingCursor();
    }


    /**
     * Reprendre les elements selectionnes dans la vue, les transformer de facon a les inserer 
     * dans l'arborescence de la commande.
     * 
     * @param _selectables Liste des elements selectionnes
     * @param eventType type de l'evenement de selection(ajout ou retrait d'un element de la liste de selection)
     */
    public void processSelectionEvent(Selectable[] _selectables, int eventType ) {

        // eventType 1 is an addition to the selection bag and 2 a removal; other values do nothing
        // except toggle the waiting cursor.
        CommonSupport.showWaitingCursor();

        Selectable[] selectables = null;
        AnaNode[] nodes =null;
        

        // 1 : ajout a la selection
        if(eventType == 1) {
           
            // On verifie que le sac de selection contient des elements
            SelectionBag selection = ((CommonView)
                    this.view).getView3D().getScene().getSelectionBag();
            
           // For an addition the _selectables argument is ignored: the whole bag is re-read, so
           // earlier selections are analysed again together with the new one.
           int nbOfSel = selection.getSize();
   

           trace.println("******** Selection bag size = " + nbOfSel);

           //  Si le sac ne comporte aucune selection, on arrete la methode
           if (nbOfSel<1) {
                    // The cursor must be hidden here, because this early return skips the
                    // hideWaitingCursor at the end.
                    CommonSupport.hideWaitingCursor();
                    return;
           }

           //recuperation du chemin dans l'arbre fonction du element selection
           selectables = new Selectable[nbOfSel];

           // On parcourt la liste des elements selectionnes du sac
           int cmpt = 0; 

           Enumeration listSelectables = selection.getSelectables();
           
           while (listSelectables.hasMoreElements()) {
               // The array is sized from getSize, so it relies on the enumeration yielding exactly
               // that many elements.
               selectables[cmpt++] = ((Selectable)listSelectables.nextElement());
           }
          
            // Only the first bag element decides the route. A measure annotation re-opens its own
            // tree node, and control then still continues to the model lookup below.
            if(selectables[0] instanceof SelectableAnnotation) {
                
                AnnotationInterface annot = ((SelectableAnnotation) selectables[0]).getAnnotationInterface();
                annot.setHighlighted(false); //defaut
                if(annot instanceof MeasureFeature)
                    this.actionPerformed(((MeasureFeature)annot).getTreeNode() , null);
            }

            // Au cas ou on a selectionne un element dune scene 3D non parse, il faut reparser
            ModelNode node;
            // node is assigned only when the first element is a SelectableModel3DElement, because
            // && short-circuits. For such an element whose model node is not yet filled, the
            // request goes through the single-node path with selectables attached, so the model
            // can parse it first.
            if(selectables[0] instanceof SelectableModel3DElement
                    && !(node = this.analyseModel.getParentModelNode((SelectableModel3DElement)selectables[0])).isFilled()) {
                trace.println("model non parse");
                this.actionPerformed(node, selectables);
            }
            else {

                trace.println("on peut trouver le node associe a la selection");
                AnaNode[] parentNodes=null;
                
                //pour fluor, on recherche les elements dans CATIA
                if(this.analyseModel.isServerV5())
                     parentNodes = this.analyseModel.getModelNodeFromSelectable(selectables);
                else // car l'arbre peut etre filtre, on ne le parcourt pas
                     parentNodes = this.analyseModel.getNodeFromSelectable(selectables);

                //on peut trouver le node associe a la selection
                if(parentNodes != null) {
                        // Nodes found directly are sent without selectables, so the tree
                        // highlights them as if picked there.
                        actionPerformed(parentNodes, null, false, false);
                }
                else  {
                        // Fallback when no tree node matches: each selectable is paired, index by
                        // index, with its parent model node, and the selectables are kept so the
                        // model can resolve them.
                        AnaNode[] modelNodes = new AnaNode[selectables.length]; 
                        for( int i=0; i<selectables.length; i++) {
                            modelNodes[i] = this.analyseModel.getParentModelNode(selectables[i]);
                        }
                        actionPerformed(modelNodes, selectables, false, false);
                }
            }
        } else 
            // 2 : retrait de la selection
            if (eventType == 2) {
                // For a removal the passed selectables are used. Their leaves are deselected if
                // found, and the property panel and the graphics are reset in every case.
                nodes = this.analyseModel.getNodeFromSelectable(_selectables);
                if (null != nodes) {
                    analysePanel.getTreeCatlet().unselectLeaf(nodes);
                }
                resetTree();
            }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * Envoyer au modele la demande de recherche dans l'arboresence de la feuille correspondant a
     * _node ou selectables.
     * 
     * @param _node feuille associe a l'objet selectionne ou a selectables
     * @param _selectables Liste des objets selectiones 
     */
    public void actionPerformed(AnaNode _node, Selectable[] _selectables) {

        CommonSupport.showWaitingCursor();
        // Wraps a single node in a one-element array; a null _node is passed through as a null
        // entry.
        AnaNode[ ] nodes= new AnaNode[1];
        nodes[0] = _node;
        actionPerformed(nodes,_selectables, false, false);
        
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Envoyer au modele la demande de recherche dans l'arboresence de la feuilles correspondant a
     * _nodes ou selectables.
     * 
     * @param _nodes tableau de feuilles associee a l'objet selectionne ou a selectables
     * @param _selectables Liste des objets selectiones 
     * @param _select vider le sac de selection avant la recherche
     * @param _first indicateur transmis au modele
     */
    public void actionPerformed(AnaNode[] _nodes, Selectable[] _selectables, boolean _select, boolean _first) {

        // Every caller shown passes false for both flags, so the bag is not cleared here in those
        // paths.
        CommonSupport.showWaitingCursor();

        if(_select){
            //on vide le sac de selection
            ((CommonView) this.view).getView3D().getScene().getSelectionBag().clear();
        }

        //mise a jour des noeuds associee a la feature
        //le noeud en cours de lecture change
        analyseModel.changeSelection(_nodes, _selectables, this.currentNature, _first);

        // Null selectables means the request came from the tree or the name field, so the tree
        // selection is set to match. Requests from the 3D view leave the tree as it is.
        if(null == _selectables) {
           //la selection s'est faite depuis l'arbre donc il faut represente (surligne le noeud choisi)
           this.analysePanel.setTreeSelection(_nodes);
        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     *  Mettre a jour l'NanaTree view, la feature graphique et la propriete de la feature  suivant le type de changement effectue dans le modele.
     *
     * @param _event event qui indique le type de changement
     */

    public void actionPerformed(ModelEvent _event) {

           CommonSupport.showWaitingCursor();

           // Visu nodes are the nodes to draw; the result node drives the property and edit
           // panels.
           AnaNode[ ] vnode = _event.getVisuNodes();
           AnaNode rootFeatureNode = _event.getResultNode();

           // The panel is updated before the old graphics are removed and the new ones added, so
           // the name field and edit panel match the nodes about to be drawn.
           postProcessPanelView(rootFeatureNode);

           //enlever le model precedemment affiche (si besoin) de la features
           this.graphicalAnalyse.removeNodes();

           //afficher nv model,
           if(null != vnode) {
             for(int n=0; n<vnode.length; n++) {
                if(vnode[n] != null) {
                   // Null entries are skipped, so a partly resolved selection still draws the
                   // nodes that were found.
                   graphicalAnalyse.setCurrentFeatures(vnode[n]); 
                }
             }
             //on met a jour la selection que si la selection s'est faite depuis l'arbre
             if(_event.isSelectFromTree()) {
                 // Highlighting into the 3D view happens only for tree-originated requests,
                 // because a selection made in the 3D view is already shown there.
                 highlightNode(vnode);
             }
           }
             
           // The result is added to the transparent feature only when the model marks the event as
           // updated and a result node exists.
           if(_event.isUpdated() && null != rootFeatureNode) {
               // on rajoute le resultat a la feature trasnparente
               graphicalAnalyse.addTransparentFeatures(rootFeatureNode);
           }

           // Nature 0 only shows the selection help and keeps the panel. Natures 2, 4, 5, 6 and 7
           // show an error keyed per case and then reset the panel. Every other nature, including
           // 1 and 3, resets silently.
           switch(_event.getNature()) {
             case 0:
             {                
               setSelectionHelpMessage();
               break;
             }
             case 2: 
             {  
               modellerPanel.setStatusErrorLabel(StringTools.MessageString("Analyse_Sel_Model_Error"));
               resetTree();
               break;
             }
             case 4:
             {
               modellerPanel.setStatusErrorLabel(StringTools.MessageString("Analyse_Sel_Solid_Error"));
               resetTree();
               break;
             }
             case 5:
             {
               modellerPanel.setStatusErrorLabel(StringTools.MessageString("Analyse_Sel_SkinFace_Error"));
               resetTree();
               break; 
             }
             case 6:
             {
               modellerPanel.setStatusErrorLabel(StringTools.MessageString("Analyse_Sel_ExtractEdge_Error"));
               resetTree();
               break; 
             }
             case 7:
             {
               modellerPanel.setStatusErrorLabel(StringTools.MessageString("Analyse_Sel_Rep_error"));
               resetTree();
               break; 
             }
             default:
             { 
               // The default case is the last label, so reaching it without a break is harmless.
               resetTree();
             }

            }

            CommonSupport.hideWaitingCursor();
     }

     /**
      * Suivant le type d'action signale par l'evenememnt, faire ouvrir un nuveau panneau,
      * utiliser la feature pour re-positionnner ou ouvrir une nouvelle page html
      * 
      * @param _evt evenement
      */
     public void actionPerformed(AnalyseEvent _evt) {

	 CommonSupport.showWaitingCursor();
        
        // Actions are matched by exact string, and an unknown action does nothing beyond toggling
        // the waiting cursor.
        if (_evt.getAction().equals("Analyse")) {

            ((CommonView) this.view).getView3D().getScene().getSelectionBag().clear();
            // The bag, the tree selection, the name field, the edit panel and the graphics are all
            // cleared, so nothing from the previous nature stays shown.
            analysePanel.setTreeSelection( null);
            //le noeud en cours de lecture change

            currentNature = _evt.getNature();
            // currentNature must be set before setInteractorAnalyse and setSelectionHelpMessage,
            // because both read it to choose selectors and messages.
            analysePanel.setTypeList(currentNature);
            analysePanel.clearNodeName();
            comboTypeChanged();

            // The root's property panel is rebuilt for the new nature; the root is read after
            // comboTypeChanged has refiltered the tree.
            AnaNode root = (AnaNode) analysePanel.getAnaTreeModel().getRootNode();
            //enlever panel d'edition courant
            analysePanel.removeEditPanel();
            //nv info associee
            analysePanel.getAnaTreePropertyModel().setRootProperty(root, currentNature);
            //enlever les action associees a l'action en cour
            analysePanel.getAnaTreeModel().unselectAll();

            graphicalAnalyse.removeNodes();

   
            //dialogue principal de la macro
            analysePanel.showSubPanel();

            // Selectors are switched only after the panel is reset, so any selection event raised
            // by the switch finds a clean tree.
            this.setInteractorAnalyse();
            this.setSelectionHelpMessage();

        }
        else {
            // "Back" toggles the sub panel open or closed without touching the selection.
            if   (_evt.getAction().equals("Back")) {

                //ouverture/fermeture du panel principal de l'addin
                if(analysePanel.isOpen()) 
                    analysePanel.hideSubPanel();
                else
                    analysePanel.showSubPanel();

            }
            else
                if  (_evt.getAction().equals("CopyInAnnot")) {
                   
                    // For edge analysis the edit panel's changes are not pushed into the feature
                    // before duplication; every other nature pushes them first.
                    if (!currentNature.equals(StringTools.ANA_EDGE)) {
                      //suite a la modif du panel d'edition, propager les modifs a la feature
                      analysePanel.modifyFeatureProperty();
                    }

                    // After duplication, getTDC decides whether there is anything to send. When it
                    // is non-null, the live graphics are removed and listeners receive ViewEvent
                    // type 1 carrying the TDC.
                    graphicalAnalyse.duplicateToRegister();

                    if(graphicalAnalyse.getTDC()!=null) {
                      graphicalAnalyse.removeNodes();
                      // 1 : ajout d'une annotation
                      ViewEvent ev = new ViewEvent(this,1);
                      ev.setTDC(graphicalAnalyse.getTDC());
                      this.fireEvent(ev);
                   }
                }
                else 
                    if  (_evt.getAction().equals("Help")) {
   
                        // fonction d'aide (hyperlien URL)
                        String help = StringTools.getAnalyseProperty("Analyse_Help");

                        // A help property that is null or only blanks produces a status error
                        // instead of opening a URL.
                        if (null != help && (!help.trim().equals(""))) {
                          CommonSupport.showURL(help);
                        }
                        else {
                           // The help value is appended to the error message as it is.
                           modellerPanel.setStatusErrorLabel(StringTools.MessageString("Error_URL") + help);
                        }
                     }
         }

         CommonSupport.hideWaitingCursor();

    }

    /**
     * Mise a jour de tous les arbres (liste des elements et nodes)
     */
    public void resetAllTrees() {

       // Resets the property panel, name field and graphics through resetTree, then also clears
       // every selected leaf in the tree.
       this.resetTree();
       analysePanel.getTreeCatlet().unselectAll();
    }


    /**
     * Ajouter l'observeur d'evenement View
     *
     * @param _listener Observeur d'evenement View
     */

    public synchronized void addViewListener(ViewListener _listener) {
        // Listeners are held in a Vector; fireEvent iterates over a clone, so they can add or
        // remove themselves while an event is being dispatched.
        listeners.addElement(_listener);
    }

    /**
     * Retirer l'observeur d'evenement View
     *
     * @param _listener Observeur d'evenement View
     */

    public synchronized void removeViewListener(ViewListener _listener) {
        listeners.removeElement(_listener);
    }        

    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement de fenetre
     */

    public void windowActivated(WindowEvent _evt) { }
    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement de fenetre
     */
    public void windowClosed(WindowEvent _evt) { }
    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement de fenetre
     */
    public void windowClosing(WindowEvent _evt) {
 
        // 0 : fermeture de la fenetre
        ViewEvent evt = new ViewEvent(this, 0);
        // Closing the window only informs listeners with ViewEvent type 0; whether the command
        // ends is up to them.
        this.fireEvent(evt);
    }
    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement de fenetre
     */
    public void windowDeactivated(WindowEvent _evt) { }
    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement
     */
    public void windowDeiconified(WindowEvent _evt) { }
    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement
     */
    public void windowIconified(WindowEvent _evt) { }
    /**
     * Methode de gestion de la fenetre
     *
     * @param _evt evenement
     */
    public void windowOpened(WindowEvent _evt) { }

    /**
     * Liberer les objets appartenant a la vue.
     *
     */
    public void dispose() {

         // The CATlet is found from view before view is set to null below, so this lookup must
         // come first. It mirrors linkPanelWithCATletView.
         Component component  =(Component) ((CommonView)view).getView3D().getParent();

          while(!( component instanceof CATlet)) {
               component = component.getParent();
          }
          
         component.removeComponentListener(this.analysePanel);


        // The graphics are torn down before the panel: nodes are removed and the transparent
        // feature is unlinked, then the feature is disposed.
        if (graphicalAnalyse != null)  {
            graphicalAnalyse.removeNodes();
            graphicalAnalyse.linkTransparentFeature(false);
            graphicalAnalyse.dispose();
            graphicalAnalyse = null;
        }
        // setVisible goes through analysePanel, so it must run before analysePanel is set to null
        // further down.
        setVisible(false);
        view = null;
        if (barView != null) {
            barView.removeAnalyseListener(this);
            barView = null;
        }
        // Every listener registered in the constructor is removed before the panel is disposed.
        if (analysePanel != null) {
            analysePanel.removeWindowListener(this);
            analysePanel.unsubscribeToWidgetEvent(this);
            analysePanel.getTreeCatlet().removeSelectionListener(this);
            analysePanel.dispose();
            analysePanel = null;
        }
        modellerPanel = null;
        currentNature = null;
        selElemTab=null;

        // Clearing the listeners drops every ViewListener, so no ViewEvent reaches them after
        // disposal.
        if (listeners != null) {
            listeners.removeAllElements();
            listeners = null;
        }

        analyseModel = null;

        oldText = null;
       
        // Interactors still present here are only disposed; unhooking them from the 3D view is
        // done in refreshPreviousInteractor, which nulls them.
        if(null != interactorForV5Selection) {
            interactorForV5Selection.dispose();
            interactorForV5Selection=null;
        }

        if(null != interactorForV5MultiSelection) {
            interactorForV5MultiSelection.dispose();
            interactorForV5MultiSelection=null;
        }


            
    }

    //////// Methodes privees ////////

    // Mettre a jour le panneau d'edition de la PROPERTY de FEATURE.
    private void resetTree() {

       // Shared reset after errors and removals: the edit panel is dropped, the root property is
       // shown for currentNature, the name field is emptied and the graphics are removed. The tree
       // selection is left untouched.
       AnaNode root = (AnaNode) this.analysePanel.getAnaTreeModel().getRootNode();
       //enlever le panel d'edition courant
       analysePanel.removeEditPanel();
       //info non traitee
       analysePanel.getAnaTreePropertyModel().setRootProperty(root, this.currentNature);
       //format tjr nom + choix: entity
       analysePanel.setNameField("");
       analysePanel.clearNodeName();

       graphicalAnalyse.removeNodes();
    }

    // Modifie les selecteurs afin de permettre a l'utilisateur de selectionner des
    // elements dans la vue lorsque la commande a ete lancee sur un seveur v4 (cgr, nffserver, ...)
    private void setInteractorForV4Analyse() {
       //la vue peut avoir plusisseurs selcteur ou path qui peuvent etre actif
       //On doit chercher le select d'origine qui peut etre l'un des 3 disponible dans la vue

       Select interactorSelect = ((CommonView)view).getSelectInteractor(true);
       // Solid, surface and edge natures use multi-selection; the model nature and any other
       // value, including the initial empty string, use single selection.
       Select interactorMultiSelect = ((CommonView)view).getSelectInteractor(false);

       boolean multiSelection = false;

       if(this.currentNature.equals(StringTools.ANA_SOLID)) {
            multiSelection = true;
       }
       else {
           if(this.currentNature.equals(StringTools.ANA_SURFACE)) {
                multiSelection = true;
           }
           else  {
              if(this.currentNature.equals(StringTools.ANA_EDGE)) {
                   multiSelection = true;
              }
           }
       }

       // Desactivation de l'interacteur de multi-selection si le type de selection ne
       // le necessite pas
       interactorMultiSelect.setActive(multiSelection);

       //modif de l'arbre de saisie des saisies:dans le cas solid,surface,edge non aimant
       //modif du choix du selecteur
       analysePanel.getAnaTreePropertyView().setMultiSelectionMode(false);
       // The property tree is always single-select; only the main tree follows multiSelection.
       analysePanel.getAnaTreeView().setMultiSelectionMode(multiSelection);

       // The model maps the nature to a selection flag, and both selectors are given that same
       // flag.
       int selectionMode = analyseModel.getFlagForSelection(this.currentNature);

       interactorSelect.setSelectionMode(selectionMode);
       interactorMultiSelect.setSelectionMode(selectionMode);
    }

    // Modifie les selecteurs afin de permettre a l'utilisateur de selectionner des
    // elements dans la vue lorsque la commande a ete lancee sur un seveur v5 (fluor, vpmserver, ...)
    private void setInteractorForV5Analyse() {

       // For V5 the view's own single selector gets mode 2048 and its multi selector is switched
       // off. Picking is then done by the two AnalyseSelectionInteractors created below.
       Select interactorSelect = ((CommonView)view).getSelectInteractor(true);
       Select interactorMultiSelect = ((CommonView)view).getSelectInteractor(false);


       // mode de selection v5
       interactorSelect.setSelectionMode(2048);

       // The view's single selector stays active; only the multi selector is turned off here.
       interactorMultiSelect.setActive(false);

       // The boolean argument gives the interactor's kind, false for single and true for multi,
       // matching getSelectInteractor's convention.
       if(null == interactorForV5Selection)
            interactorForV5Selection = new AnalyseSelectionInteractor((CommonView) view, analyseModel.getCModel(), false, this);

       if(null == interactorForV5MultiSelection)
            interactorForV5MultiSelection = new AnalyseSelectionInteractor((CommonView) view, analyseModel.getCModel(), true, this);


       // The same nature rule as the V4 path decides multi-selection.
       boolean multiSelection = false;

       if(this.currentNature.equals(StringTools.ANA_SOLID)) {
            multiSelection = true;
       }
       else {
           if(this.currentNature.equals(StringTools.ANA_SURFACE)) {
                multiSelection = true;
           }
           else  {
              if(this.currentNature.equals(StringTools.ANA_EDGE)) {
                   multiSelection = true;
              }
           }
       }

       //modif de l'arbre de saisie des saisies:dans le cas solid,surface,edge non aimant
       //modif du choix du selecteur

       analysePanel.getAnaTreePropertyView().setMultiSelectionMode(false);
       // As in the V4 path, only the main tree follows multiSelection.
       analysePanel.getAnaTreeView().setMultiSelectionMode(multiSelection);


       // Each nature sets a visu interface name on both interactors. Any nature other than model,
       // solid, surface or edge falls back to the same name as solid.
       if(this.currentNature.equals(StringTools.ANA_MODEL)){

           interactorForV5Selection.setVisuInterfaceName("CATIAProductORBInt");
           if(null != interactorForV5MultiSelection)
               interactorForV5MultiSelection.setVisuInterfaceName("CATIAProductORBInt");
       }
       else {
           if(this.currentNature.equals(StringTools.ANA_SOLID)){
               interactorForV5Selection.setVisuInterfaceName("CATIMeasurableVolume");
                if(null != interactorForV5MultiSelection)
                    interactorForV5MultiSelection.setVisuInterfaceName("CATIMeasurableVolume");

           }
           else  {
               if(this.currentNature.equals(StringTools.ANA_SURFACE)) {
                  interactorForV5Selection.setVisuInterfaceName("CATIMeasurableSurface");
                  if(null != interactorForV5MultiSelection)
                       interactorForV5MultiSelection.setVisuInterfaceName("CATIMeasurableSurface");
               }
               else  {
                  if(this.currentNature.equals(StringTools.ANA_EDGE)) {
                      interactorForV5Selection.setVisuInterfaceName("CATIMeasurableCurve");
                       if(null != interactorForV5MultiSelection)
                          interactorForV5MultiSelection.setVisuInterfaceName("CATIMeasurableCurve");
                  }
                  else {
                      interactorForV5Selection.setVisuInterfaceName("CATIMeasurableVolume");
                      if(null != interactorForV5MultiSelection)
                          interactorForV5MultiSelection.setVisuInterfaceName("CATIMeasurableVolume");

                  }
               }
           }
       }



       // The single interactor is always activated, and the multi one only for multi-selection
       // natures. Nothing in this method deactivates a multi interactor left active by an earlier
       // nature.
       interactorForV5Selection.setActive(true);
       if(multiSelection)
          interactorForV5MultiSelection.setActive(true);

    }

    // Declencher l'evenement decrit par _viewEvent
    private void fireEvent(ViewEvent _viewEvent) {

        // Iterating over a clone means a listener that adds or removes listeners during dispatch
        // cannot break the loop; listeners added this way are not called for the current event.
        Vector targets = (Vector) listeners.clone();
        for (int i = 0; i < targets.size(); i++) {
            ((ViewListener) targets.elementAt(i)).actionPerformed(_viewEvent);
        }
    }

    // Suite au clic sur un item de la liste deroulante, changer le type de 
    // l'informaion en assocaion dans la liste des noms
    private void comboTypeChanged() {

       
       // The selected type array is read once and used as the filter for whichever branch applies.
       int[] tab = analysePanel.getSelectedTypeTab();

      
       // The model nature filters the model nodes by the selected types and calls showEntityNodes
       // with NO_ELEM and false. Layers show the filter leaves. Every other nature, including the
       // empty string, filters the entity nodes by the types.
       if(this.currentNature.equals(StringTools.ANA_MODEL)) {
         //cas du tt les documents model !
         this.analysePanel.getAnaTreeModel().showModelNodes(tab);
         //on enleve le filtre pour ne pas coller avec le filtre ds docs
         this.analysePanel.getAnaTreeModel().showEntityNodes(AnalyseModel.NO_ELEM,false);
       }
       else
           if(this.currentNature.equals(StringTools.ANA_LAYERS)){
               (this.analysePanel.getAnaTreeModel()).showFilterLeaf();
           }
           else {
              this.analysePanel.getAnaTreeModel().showEntityNodes(tab,true);
           }
    }

    // Mettre a jour la panneau central
    private void postProcessPanelView (AnaNode rootFeatureNode) {

       // A null result node leaves the panel unchanged. A property node only swaps the edit panel
       // and keeps the current root property and name field.
       if (null != rootFeatureNode) {
         if (!rootFeatureNode.isProperty()) {
            //info associee
            analysePanel.getAnaTreePropertyModel().setRootProperty(rootFeatureNode, this.currentNature);
            //propager l'info a l'arbre des noms
            analysePanel.setNameField(rootFeatureNode.getValue());
         }
         //panel d'edition suivant le type de la node
         analysePanel.setEditPanel(rootFeatureNode);
         //modif format texte
         this.comboTypeChanged();
       }
    }

    // Surligner dans la vue 3D les elements associes aux noeuds
    private void highlightNode(AnaNode[] nodes) {
        // Null nodes and unlisted types are skipped. The selection array is rebuilt for each node
        // because the bag receives it on every pass.
        for(int i = 0; i < nodes.length; i++){
               Model3DGroup group3D = null;
               Model3DElement element3d = null;
               Selectable[] sel = new Selectable[1];
               if(nodes[i] != null) {
                   // Document and model nodes (types 1, 2, 3, 8) are highlighted as a whole scene
                   // group, which is found through the document manager from the document's path
                   // name. Entity nodes (type 100) are highlighted as their single 3D element.
                   switch(nodes[i].getType()) {
                       // noeuds de document / modele
                       case 1:
                       case 2:
                       case 3:
                       case 8:
                           {                       
                             Document doc = ((ModelNode)nodes[i]).getDocument();
                             group3D = (Model3DGroup) (analyseModel.getCModel()).getDocumentManager().findDocumentNode(doc.getPathName()).getSceneNode();
                             sel[0] = new SelectableModel3DGroup(group3D);
                             ((CommonView) view).getView3D().getScene().getSelectionBag().add( sel );
                             ((CommonView)this.view).getView3D().refresh(true);
                          // The view is refreshed after each node, so a request for several nodes
                          // causes several redraws.
                          break;
                         }
                        // noeud d'entite
                        case 100:
                          {
                             element3d = ((EntityNode) nodes[i]).getElement3D();
                             sel[0] = new SelectableModel3DElement(element3d);
                             ((CommonView) view).getView3D().getScene().getSelectionBag().add( sel, false );
                             ((CommonView)this.view).getView3D().refresh(true);
                          break;
                       }
                        default:
                          break;
                    }
               }
           }
    }

    // Lors de la creation des features, la vue peut reellement uniquement afficher le type
    // de message fonction des items selectionnes et du mode de selection courant 
    private void setSelectionHelpMessage()  {

       // Solid, surface, model and edge natures each have their own message key. Any other nature,
       // such as layers, clears the status label instead.
       String key = null;
       if(currentNature.equals(StringTools.ANA_MODEL)) {
           key = "Analyse_Help_Model";
       } 
       else
          if(currentNature.equals(StringTools.ANA_SOLID)) {
               key = "Analyse_Help_Solid";
          } 
          else
              if(currentNature.equals(StringTools.ANA_SURFACE)) {
                   key = "Analyse_Help_SkinFace";
              } 
              else
                 if(currentNature.equals(StringTools.ANA_EDGE)) {
                     key = "Analyse_Help_Geom" ;
                 } 

       if(null != key)
           modellerPanel.setStatusLabel(StringTools.MessageString(key));
       else 
           modellerPanel.setStatusLabel("");
    }
}
