/*
 * Builds a set of custom analysis nodes from the analyse properties and passes model events on to
 * them. The constructor reads the node count. For each index it then loads the class named in the
 * properties, instantiates it, and fills in its name, owner, description, type, view and command.
 * As a ModelListener it relays server binding and selection changes to every node that was
 * created, through CustomNodeServices. It also holds one selected node, which cleanup closes while
 * it drops the node array and the view.
 */
package com.lanvebex.catweb.analyse.custom;

import com.lanvebex.catweb.analyse.AnalyseCommand;
import com.lanvebex.catweb.analyse.event.ModelEvent;
import com.lanvebex.catweb.analyse.event.ModelListener;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;

public class CustomManager implements ModelListener {

                /**
                 * Static, so one Trace on the "Analyse" channel serves every manager; it only
                 * records progress and failures while nodes are built and events arrive.
                 */
                protected static Trace trace = Trace.getInstance("Analyse");


                  /**
                   * One slot per configured node, indexed from 0 while the property keys count
                   * from 1. A slot stays null if its class could not be loaded or instantiated;
                   * cleanup sets the whole array to null.
                   */
                  private CustomNode[]                  customNodeList;
                  /**
                   * Set only from outside through setCustomSelected; cleanup closes its command
                   * before dropping it.
                   */
                  private CustomNode                                 customSelected;

                  private ViewInterface  view;


                  public CustomManager(ViewInterface viewMgr, AnalyseCommand parentCommand) {

                            // On r?cup?re le nombre de Custom Node gr?ce aux properties
                            String NumberOfCustomNode = "NumberOfCustomNode";
                            NumberOfCustomNode = StringTools.getAnalyseProperty(NumberOfCustomNode);            
                            // The count property must parse as an int: this call sits outside the
                            // try block, so a non-numeric value throws NumberFormatException out
                            // of the constructor and no node is built.
                            int nbCustomNode = Integer.valueOf(NumberOfCustomNode).intValue();

                            trace.println("nombre de custom node  = " + nbCustomNode);

                            // On cr?e le Tableau temporaire qui va contenir les custom Node
                            customNodeList = new CustomNode[nbCustomNode];
   
                            // Stored before the loop because each node copies this field at the
                            // end of its setup.
                            view = viewMgr;

                            // Keys use the 1-based index i+1: for i = 0 the loop reads
                            // customnode1, nodename1, owner1, description1 and nodetype1.
                            for (int i = 0; i < customNodeList.length; i++) { 
                                // Pour chaque custom Node on va r?cup?rer les caract?ristiques
                                    try
                                    {  
                                        // r?cup?ration de la Class
                                        String customClassName = "customnode" + String.valueOf(i+1);
                                        customClassName = StringTools.getAnalyseProperty(customClassName);
                                        
                                        // The property value must be a fully qualified class name.
                                        // Class.forName, newInstance (which needs an accessible
                                        // no-argument constructor) and the cast to CustomNode can
                                        // each throw, and the catch below absorbs it.
                                        Class customClass = Class.forName(customClassName);

                                        trace.println("i custom node = " + i);
                                        trace.println("customclass = " + customClass.toString());

                                        //le custom Node est instancie ici
                                        customNodeList[i] = (CustomNode)customClass.newInstance();
                                        customNodeList[i].className = customClassName;

                                        // r?cup?ration des autres propri?t?s
                                        String propertyName = "nodename" + String.valueOf(i+1);
                                        customNodeList[i].name = StringTools.getAnalyseProperty(propertyName);
                                        propertyName = "owner" + String.valueOf(i+1);
                                        customNodeList[i].owner = StringTools.getAnalyseProperty(propertyName);
                                        propertyName = "description" + String.valueOf(i+1);
                                        customNodeList[i].description = StringTools.getAnalyseProperty(propertyName);

                                        // r?cup?ration net activation du type de noeud
                                        propertyName = "nodetype" + String.valueOf(i+1);
                                        String nodeType = StringTools.getAnalyseProperty(propertyName);
                                        // Only the exact, case-sensitive strings "model" and
                                        // "solid" are recognised; anything else maps to UNKNOWN.
                                        if (nodeType.equals("model") == true) {   

                                            customNodeList[i].nodeType = CustomNode.MODEL;
                                        } else if (nodeType.equals("solid") ==  true) {

                                            customNodeList[i].nodeType = CustomNode.SOLID;
                                                } else {
                                                        customNodeList[i].nodeType = CustomNode.UNKNOWN;
                                        }

                                        // pour les interactions avec la vue et la commande
                                        customNodeList[i].view = view;
                                        customNodeList[i].command = parentCommand;

                                    }  catch (Exception e) {
                                                        // A failure anywhere in the try leaves the slot as
                                                        // it stood: null if it came before instantiation,
                                                        // otherwise a node with only the fields set so far.
                                                        // The loop then moves on to the next index.
                                                        trace.println("--- pb instanciatrion custom node");
                                    }
                            }

                        }
                   
                    /**
                     * Releases the node array and the view so the manager no longer reaches them;
                     * after this, getCustomNodeList returns null.
                     */
                    public void cleanup() {
                   
                            if (customNodeList != null) {
                                for (int i = 0; i < customNodeList.length; i++) {
                                     customNodeList[i] = null;
                                }
                                customNodeList = null;
                            }

                            // The selected node is held apart from the array, so it can still be
                            // closed after the array is cleared; the cast requires its class to
                            // implement CustomNodeServices.
                            if (customSelected != null) {
                                 ((CustomNodeServices)customSelected).closeCommand();
                                        customSelected = null;
                            }

                            view = null;
                    }


                  
                  
                  /**
                   * Returns the internal array itself, so writes into it change which nodes later
                   * events are dispatched to.
                   */
                  public CustomNode[] getCustomNodeList() {
                       return customNodeList;
                  }


                  public CustomNode getCustomSelected() {
                        return customSelected;
                  }


                  /**
                   * Stores whatever node is given, including null or one that is not in the list.
                   */
                  public void setCustomSelected(CustomNode cn) {
                        customSelected = cn;
                  }
                  

  
        
           // Traitement ?v?nement pour le bindage d'un CustomNode
                public void actionPerformed(ModelEvent event) {
                    // Only BIND_SERVER and SEL_CHANGED are handled; every other nature falls
                    // through the switch and is ignored.
                    int nature = event.getNature();
               
                    trace.println("custom action = " + nature);
                    switch(nature) {

                            // Each created node is cast to CustomNodeServices and bound with the
                            // factory carried by the event, which the sender sets through
                            // setGlobalFactory. Null slots left by failed instantiation are
                            // skipped.
                            case ModelEvent.BIND_SERVER:
                                // On r?-initie le bindage dans chacun des CustomNode
                                for(int i=0;i<customNodeList.length;i++) {
                                    if (customNodeList[i] != null)
                               ((CustomNodeServices)customNodeList[i]).bindToServer(event.getGlobalFactory()); 
                                }

                                break;

                                // Passes the picked mnum and jele to every created node; the
                                // event's wsp value is not forwarded.
                                case ModelEvent.SEL_CHANGED:
                                        // callbacks for mouse pick(s)

                                        for (int i = 0;  i < customNodeList.length; i++) {
                                            if (customNodeList[i] != null)
                                            ((CustomNodeServices)customNodeList[i]).changeSelection(
                                                                        event.getMnum(),
                                                                        event.getJele());
                                        }
                                        break;


                   }

          } 
        
               /**
                 * Returns the view to be notified of msgs
                 */
                public ViewInterface getView() {
                        // The same view is handed to each node in the constructor; it is null
                        // after cleanup.
                        return view;
                }

}
