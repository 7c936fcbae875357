package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.model.FilterNls;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.CountPanel;
import com.lanvebex.catweb.analyse.view.EditPanel;
import com.lanvebex.catweb.analyse.view.LayersPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATLayerFilterORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.awt.Button;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Layer filter leaf, for both V4 filters and V5 layer filters.
 */
public class FilterLeaf extends AnaNode implements ActionListener, ItemListener
{
   // DBG
   protected static Trace trace = Trace.getInstance("Analyse");

   //--------------------------------------------------------------------------
   // installation
   private String sLabelName;

   /**
    * Text of the value last set through setData; cleanup resets it to null.
    */
   private String sValue;

   private FilterNls filter;

   // information to manage the V5 case
   private boolean isV5 = false;

   /**
    * Set only by the V5 constructor, so a null value here means a V4 filter.
    */
   private CATLayerFilterORB filterV5 = null;

   /**
    * Static, so every leaf shares the default layer of the last V5 leaf that was built, and the
    * static isInVisibleLayersV5 can read it.
    */
   private static int defaultLayer = -1;

   private Panel editPanel;

   // allow to pass many models from panel
   private boolean applyFilterToAllModels = false;

   //--------------------------------------------------------------------------
   public FilterLeaf(Node father, FilterNls entity)
   {
      super(father, CorbaServices.convertCorbaStringToString(entity.name));

      isV5 = false;
      this.typeName = StringTools.WidgetString("TYPE_LAYER");
      this.filter = entity;
      sLabelName = CorbaServices.convertCorbaStringToString(filter.name);
      sValue = "0";
      setFilled(true);
   }

   // constructor for V5
   public FilterLeaf(Node father, CATLayerFilterORB entityV5, int defaultLayer)
   {
      super(father, CorbaServices.convertCorbaStringToString(entityV5.name));

      this.typeName = StringTools.WidgetString("TYPE_LAYER");
      isV5 = true;
      filterV5 = entityV5;
      // Overwrites the shared default layer for all existing leaves as well.
      FilterLeaf.defaultLayer = defaultLayer;

      // set the binary representation suitable for the class FilterNls
      int[] layerArray = new int[256];
      // Turns the V5 list of layer numbers into a 256-slot flag array, one slot per layer. For
      // example, layers {3, 7} become 1 at index 3 and 7 and 0 everywhere else. A layer number
      // outside 0..255 throws an ArrayIndexOutOfBoundsException.
      for (int i=0; i<filterV5.layers.length; i++)
         layerArray[filterV5.layers[i]] = 1;

      // From here on, the V4 and V5 code paths both read visibility from filter.layers.
      filter = new FilterNls(filterV5.name, layerArray);

      sLabelName = CorbaServices.convertCorbaStringToString(filter.name);
      sValue = "0";
      setFilled(true);
   }

   //--------------------------------------------------------------------------
   public Panel getEditPanel()
   {
      String pattern = null;
      // Check whether this is the current-layer filter, which gets a counter
      // panel instead of a layers panel.
      if (isV5)
         pattern = "LAYCUR";
      else
         pattern = StringTools.WidgetString("Current_Layer");

      // Only the filter whose name equals the current-layer pattern gets a counter panel. The
      // button and text field branches of actionPerformed cast editPanel to CountPanel, so they
      // rely on this panel having been built.
      if (CorbaServices.convertCorbaStringToString(filter.name).equals(pattern))
      {
         editPanel = new CountPanel(sLabelName, String.valueOf(getCurrentLayer()), "");
         ((CountPanel) editPanel).subscribeToEvent(this);
      }
      else
      {
         // Every other filter gets a panel that shows the full 256-slot flag array.
         editPanel = new LayersPanel(sLabelName, filter.layers);
         ((LayersPanel) editPanel).subscribeToEvent(this);
      }

      return editPanel;
   }

   //-----------------------------------------------------------------------
   public void setData(String name, String value, String type)
   {
      sLabelName = name;
      sValue = value;
   }

   //-----------------------------------------------------------------------
   public void itemStateChanged(ItemEvent e)
   {
      // The checkbox picks between this model only and all sibling models, and the filter is then
      // reapplied with the layers reset.
      if (e.getStateChange() == ItemEvent.SELECTED)
         applyFilterToAllModels = true;
      else
         applyFilterToAllModels = false;

      // in all cases, update filter
      updateFilter(true);
   }

   //-----------------------------------------------------------------------
   // manage user interaction in the edit panel for this edit node
   public void actionPerformed(ActionEvent e)
   {
      Object eventsource = e.getSource();

      if (eventsource instanceof Button)
      {
         if (((Button) eventsource).getActionCommand().equals("PREVIOUS"))
         {
            // Clamped at 0 so that stepping back from layer 0 stays on layer 0.
            setCurrentLayer(Math.max(0, getCurrentLayer() - 1));
            ((CountPanel) editPanel).setTextLayer(getCurrentLayer());
         }
         else if (((Button) eventsource).getActionCommand().equals("NEXT"))
         {
            // Capped at 254 because the local scene filter treats only layers 0..254 as real
            // layers.
            setCurrentLayer(Math.min(254, getCurrentLayer() + 1));
            ((CountPanel) editPanel).setTextLayer(getCurrentLayer());
         }
         // apply the filter
         updateFilter(false);
      }
      else if (eventsource instanceof TextField)
      {
         // The typed value is clamped to 0..254. Text that is not a number makes Integer.valueOf
         // throw a NumberFormatException, and nothing here catches it.
         setCurrentLayer(Math.min(254, Math.max(0, Integer.valueOf(((TextField) eventsource).getText()).intValue())));
         ((CountPanel) editPanel).setTextLayer(getCurrentLayer());
         updateFilter(false);
      }
      else if (eventsource instanceof CATOvalButton)
      {
         // LayersPanel case
         if (((CATOvalButton) eventsource).getActionCommand().equals("APPLY"))
            applyFilterToAllModels = false;
         else if (((CATOvalButton) eventsource).getActionCommand().equals("APPLYTOALL"))
            applyFilterToAllModels = true;
         // Both the APPLY and APPLYTOALL commands, and any other oval button, reapply the filter
         // with the layers reset.
         updateFilter(true);
      }
      else
      {
         updateFilter(true);
      }
   }

   private void updateFilter(boolean resetAllLayers)
   {
      EditPanel p = (EditPanel) editPanel;
      // A view code of 1 sends filtering to the remote V5 viewer. Any other code filters the local
      // scene graph.
      boolean isV5View = (((CommonView) p.getView()).getViewCode() == 1);
      ModelNode father = (ModelNode) getFather();

      // V5 case
      if (isV5)
      {
         // Update all models in the tree
         if (applyFilterToAllModels) {
            // Walks every leaf of the grandparent, which are the sibling model nodes. Each one
            // must be a ModelNode, or the cast fails.
            Leaf[] leaf = father.getFather().getLeafList();
            for (int i=0; i<leaf.length; i++) {
               // The cast through Object forces the document node into a CatiaV5DocumentNode. A
               // document node of another type throws a ClassCastException.
               CatiaV5DocumentNode n = (CatiaV5DocumentNode) (Object) ((ModelNode)leaf[i]).getDocumentNode();
               updateLayersVisu(n, isV5View, filterV5, resetAllLayers);
            }
         }
         // update only the current
         else {
            CatiaV5DocumentNode docNode = (CatiaV5DocumentNode) (Object) father.getDocumentNode();
            updateLayersVisu(docNode, isV5View, filterV5, resetAllLayers);
         }
      }
      // V4 case
      else
      {
         // get all entities' infos: their layer
         EntityNls[] entities = father.getEntities();
         // A model with no entity list is left as it is, but the scene refresh below still runs.
         if (entities != null)
         {
            // get representations of the entities
            Model3DElement[] elements = father.getRepOfElements();

            int count = 1;

            for (int i=0; i<entities.length; i++)
            {
               // The elements array is indexed in parallel with entities, so it must be at least
               // as long as entities. Entities that have no representation are skipped.
               if (elements[i] != null)
               {
                  boolean visible = isInVisibleLayersV4(entities[i].layer);
                  elements[i].setVisible(visible);
               }
            }
         }
      }

      ((CommonView)p.getView()).getView3D().getSceneViewer().refreshAll();
   }

   //----------------------------------------------------------------------
   // for V4 only, check layer visibility
   private boolean isInVisibleLayersV4(int layer)
   {
      boolean found = false;
      // A layer number outside the flag array counts as hidden rather than throwing an exception.
      if (layer < 0 || layer >= filter.layers.length)
         return found;
      found = (filter.layers[layer] == 1);
      return found;
   }

   //--------------------------------------------------------------------------
   public void cleanup()
   {
      super.cleanup();
      sLabelName = null;
      sValue = null;
      filter = null;
      filterV5 = null;

      if (editPanel != null)
      {
         if (editPanel instanceof EditPanel)
         {
            if (editPanel instanceof LayersPanel)
               ((LayersPanel) editPanel).unsubscribeToEvent(this);
            else if (editPanel instanceof CountPanel)
               ((CountPanel) editPanel).unsubscribeToEvent(this);

            ((EditPanel) editPanel).dispose();
         }
         editPanel = null;
      }
   }

   // number of the current/last layer chosen by the user
   private int getCurrentLayer()
   {
      int layer = 0;
      // Returns the first flagged layer. When no layer is flagged, it returns
      // filter.layers.length, which is 256 for V5 filters.
      for (; layer < filter.layers.length && filter.layers[layer] != 1; layer++) ;
      return layer;
   }

   // set the active layer
   private void setCurrentLayer(int num)
   {
      // "hack" to store the current layer in the V5 filter
      if (filterV5 != null && filterV5.layers.length > 0)
         filterV5.layers[0] = num;

      // no previous layer to clear when none is active
      int current = getCurrentLayer();
      // Clears the previous layer so that exactly one flag stays set. The result of 256 that means
      // "none active" would go out of range here.
      if (current < filter.layers.length)
         filter.layers[current] = 0;
      // num must be in the range 0..255. The callers clamp it to 0..254.
      filter.layers[num] = 1;
   }

   //---------------------------------------------------------------------------------
   // Apply the filter over the model: either through the remote 3D viewer,
   // or locally by setting as filtered the ModelElements and Groups that are
   // not in the visible layers.
   public static void updateLayersVisu(CatiaV5DocumentNode document, boolean isV5, CATLayerFilterORB layerInfos,
         boolean resetAllLayers)
   {
      if (isV5)
      {
         CATBaseUnknownORB currentDocument = document.getRemoteObject();

         // allow access to CATWebViewer3D and its functions
         CATWebViewer3DORB commonViewer = document.getModel().getViewer3DStub();

         // call may be done only if commonViewer exists
         if (commonViewer == null || layerInfos == null || currentDocument == null)
            return;

         // visible layers, followed by the default layer
         int[] all = new int[layerInfos.layers.length + 1];
         int i = 0;
         for (; i < layerInfos.layers.length; i++) {
            all[i] = layerInfos.layers[i];
         }
         // The default layer is always appended, so the remote viewer keeps objects on the default
         // layer visible. If no V5 leaf has been built yet, the value appended is -1.
         all[i] = defaultLayer;

         CATLayerFilterORB newFilter = new CATLayerFilterORB(layerInfos.name, all);
         int result = commonViewer.applyFilter(newFilter, currentDocument);

         // Any nonzero result is only logged. The local scene is not changed as a fallback.
         if (result != 0)
         {
            System.err.println("Warning : result of filtering is " + result);
         }
      }
      // Other case: filter the local scene graph
      else
      {
         // The scene node must be a Model3DGroup, or the cast fails.
         applyFilterOnNode((Model3DGroup) document.getSceneNode(), layerInfos, document, resetAllLayers);
      }
   }

   // Apply the layers visibility filter. If a group's layer number is not a
   // valid layer, then it is not filtered and its children are processed.
   // If a node's layer number does not exist in the visible layers, then it does
   // not fit the filter, and its filtered state is set as true

   private static void applyFilterOnNode(Group node, CATLayerFilterORB filter, CatiaV5DocumentNode docNode,
         boolean resetAllLayers)
   {
      // Case of a Group
      if (node instanceof Model3DGroup)
      {
         int layer = node.getLayerNumber();

         // if node's layer is not an object's layer, filter its children
         if (layer < 0 || layer >= 255)
         {
            node.setFiltered(false);
            for (int i=0; i<node.numChildren(); i++)
            {
               com.lanvebex.catweb.visu.nodes.Node child = node.getChild(i);
               if (child instanceof Group)
                  applyFilterOnNode((Group) child, filter, docNode, resetAllLayers);
            }
         }
         else
         {
            if (!isInVisibleLayersV5(layer, filter, docNode, resetAllLayers))
            {
               // Once a group is hidden, its children are not visited, because hiding the group
               // hides the whole subtree.
               node.setFiltered(true);
            }
            else
            {
               // reset hidden state of group
               node.setFiltered(false);
               // reset descendants too
               ((Model3DGroup)node).resetChildrenFiltering();
            }
         }
      }
      else if ((Object) node instanceof Model3DElement)
      {
         int layer = node.getLayerNumber();

         // if no valid layer was found, dont set filtered or not...
         if (layer >= 0 && layer < 255)
            node.setFiltered(!isInVisibleLayersV5(layer, filter, docNode, resetAllLayers));
      }
   }

   // seeks for the layer number in the visible layers of the filter.
   // if layer is compatible with filter, return true (which means not filtered)
   private static boolean isInVisibleLayersV5(int layer, CATLayerFilterORB filter, CatiaV5DocumentNode docNode, boolean resetAllLayers)
   {
      boolean found = false;

      // When resetAllLayers is true, the shared default layer counts as visible even when it is
      // not in the filter's list.
      if (resetAllLayers && layer == defaultLayer)
         found = true;
      else {
         for (int i=0; i<filter.layers.length; i++)
            if (filter.layers[i] == layer) {
               found = true;
               break;
            }
         }

      return found;
   }

} //class FilterLeaf
