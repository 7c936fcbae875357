/*
 * Shows a server-driven tree graph in a Swing panel. Nodes and links live in an IlvGrapher, are
 * seen through an IlvGrapherAdapter, and are arranged by an IlvTreeLayout. Every server exchange
 * is an EventLog/Event XML request sent through the GraphViewerConnection, tagged with this
 * viewer's path. Replies go through processMessage: Properties, Commands and UIRenderer children
 * configure the layout, the toolbar and the node builder, and Event children are then dispatched
 * to add roots, attach branches, filter, select or delete nodes. Node graphics come from the
 * current UIRepBuilder and are added to one manager layer, and updateGraph re-runs the layout
 * after nodes are added or replaced. init or initFromCache must run before anything else, and
 * setInCache hands the layout, transformer and path to a later initFromCache.
 */
package com.lanvebex.PPRNBGraphApplet;

import com.lanvebex.PPRNBGraphApplet.applet.GraphViewerConnection;
import com.lanvebex.PPRNBGraphApplet.applet.services.AppletServices;
import com.lanvebex.PPRNBGraphApplet.command.GraphButton;
import com.lanvebex.PPRNBGraphApplet.command.GraphToggleButton;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF;
import com.lanvebex.PPRNBGraphApplet.element.DefaultUIRepBuilder;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.PPRNBGraphApplet.element.interfaces.UIRepBuilder;
import com.lanvebex.PPRNBGraphApplet.element.selection.GraphSelectUnder;
import com.lanvebex.PPRNBGraphApplet.element.selection.GraphSelector;
import com.lanvebex.PPRNBGraphApplet.filter.GraphFilter;
import com.lanvebex.PPRNBGraphApplet.interactor.Selector;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphDataAccess;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphPropertyAccess;
import com.lanvebex.PPRNBGraphApplet.mouse.ExpansionListener;
import com.lanvebex.PPRNBGraphApplet.mouse.GraphViewerMenuEvent;
import com.lanvebex.PPRNBGraphApplet.popup.GraphMenuItem;
import com.lanvebex.PPRNBGraphApplet.popup.MyMenu;
import com.lanvebex.PPRNBGraphApplet.popup.MyPopupMenu;
import com.lanvebex.PPRNBGraphApplet.popup.MyPopupMenuManager;
import com.lanvebex.PPRNBGraphApplet.tooltip.MyToolTipManager;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATXMLNode;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolylineLinkImage;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.tree.IlvTreeLayout;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.swing.IlvToolTipManager;
import ilog.views.util.swing.IlvSwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;

public class CATXmlGraphViewer extends JPanel implements
    GraphAccess, GraphDataAccess, GraphPropertyAccess, ActionListener {

  /**
   * Sent as the Source attribute of every event this viewer builds. init makes it from the
   * connection path, a slash and the init event's Name attribute; initFromCache reads it back from
   * the cache table.
   */
  private String _path;
  /**
   * Carries every server request and icon lookup. It is only assigned in init and initFromCache,
   * so the server-facing methods must not run before one of them.
   */
  private GraphViewerConnection _connection;

  public static final Color ENOVIA_ORANGE =
    new Color(242, 132, 17);
  public static final Color ENOVIA_BLUE =
    new Color(63, 0, 119);
  public static final Color ENOVIA_RED =
    new Color(214, 40, 40);
  public static final Color ENOVIA_BG =
    new Color(0, 0, 0, 255);

  /**
   * Dash pattern passed to setLineStyle in linkGraphNodes, only for links whose target node has a
   * ConfigHandler property.
   */
  public static final float[] LINE_DASHED = {2.0f, 4.0f, 3.0f, 4.0f, 2.0f};

  public static int GraphNodeWidth = 0;
  public static int GraphNodeHeight = 0;

  /**
   * Holds every node and link shown. init creates a new one; initFromCache takes the one reachable
   * from the cached layout through its graph model.
   */
  IlvGrapher grapher = null;
  /**
   * Tree layout attached to the adapter. setProperties tunes it, extractGraphNode and addRoot set
   * its roots, and updateGraph runs it.
   */
  IlvTreeLayout layout = null;
  IlvManagerView mgrview;
  IlvManagerView bkgview;

  /**
   * The layout sees the grapher only through this adapter, so the GraphFilter set on it in init
   * applies to every layout run.
   */
  IlvGrapherAdapter adapter = null;

  GraphViewerMenuEvent menuEvent;

  TextField msgLine = new TextField();

  boolean _graphLayout = false;

  /**
   * View interactor created in initAllGraphComponent. setInCache also removes it as a selection
   * listener of the grapher.
   */
  Selector mySelector = null;

  /**
   * Layer that receives every node and link added by this class.
   */
  int indexLayer;
  /**
   * Sent as the Level attribute of each PSNElement in OpenNode requests. Defaults to 1 and is
   * changed only through setExpandLevel.
   */
  int _expandLevel = 1;

  /**
   * Set by requestReframe and cleared by onAppletStart once the view has been refit, so several
   * requests between two starts cause one refit.
   */
  boolean reframeRequested = false;
  boolean refreshChildren = true;

  /**
   * Turns server XML elements into GraphElementInterface nodes and receives every property
   * setProperties does not handle itself. A UIRenderer element in a reply replaces it by
   * reflection.
   */
  UIRepBuilder uiBuilder = null;

  /**
   * The tooltip and popup managers are kept in fields so that setInCache can remove the very
   * instances that initAllGraphComponent registered on the view.
   */
  private MyToolTipManager tooltip;
  private MyPopupMenuManager _myPopupMenuManager = null;

  /**
   * Constructor
   */

  public CATXmlGraphViewer () {
    super();
  } // constructor

  /**
   * Rebuilds a viewer from the Hashtable that setInCache stored: the path, the tree layout (and
   * through it the adapter and grapher), and the transformer, so zoom and scroll position return
   * as they were. The server is then told with an InitFromCache event, its reply is processed, and
   * the graph is laid out again.
   */
  public void initFromCache (GraphViewerConnection viewerConnection, Object o) {
    Hashtable hash = (Hashtable) o;
    _path = (String) hash.get("path");
    layout = (IlvTreeLayout) hash.get("layout");
    adapter = layout.getGraphModel();
    grapher = adapter.getGrapher();
    // No layer is created here. Layer 1, the one init added, is reused whenever the cached grapher
    // has any layer; otherwise indexLayer stays at its default of 0.
    if ( grapher.getLayersCount() > 0 ) {
      indexLayer = 1;
    }
    IlvTransformer trf = (IlvTransformer) hash.get("transformer");
    initAllGraphComponent(viewerConnection, new IlvManagerView(grapher, trf));
    _connection = viewerConnection;

    // Send Init From Cache Event
    CATXMLNode evtLog = new CATXMLNode("EventLog");
    CATXMLNode evt = new CATXMLNode("Event");
    evtLog.addNode(evt);
    evt.setAttr("Source", _path);
    evt.setAttr("Type", "InitFromCache");
    // The reply is processed only after the builder check below. setProperties passes unknown
    // properties to uiBuilder, and events build nodes with it, so a null builder at that point
    // would fail.
    CATXMLNode response = _connection.request(evtLog);
    if ( uiBuilder == null ) {
      uiBuilder = new DefaultUIRepBuilder();
    }
    processMessage(response);
    updateGraph();
  } // initFromCache

  /**
   * Set the class attributs.
   */
  public void init (GraphViewerConnection viewerConnection,
      CATXMLNode initEvent) {
    // Builds a fresh grapher, adapter and tree layout, creates the drawing layer and the views,
    // then applies the init event exactly as processMessage applies any server reply.
    grapher = new IlvGrapher();
    layout = new IlvTreeLayout();
    adapter = new IlvGrapherAdapter(grapher);
    adapter.setFilter(new GraphFilter());
    layout.attach(adapter);
    layout.setInvisibleRootUsed(true); // forest layout: nodes w/o predecessors
    // Example: a connection path of "/book" and a Name of "Graph1" give "/book/Graph1". A missing
    // Name gives "/book/".
    _path = viewerConnection.getPath() + "/"
    + initEvent.getAttr("Name", "");
    _connection = viewerConnection;

    IlvManagerLayer layer = new IlvManagerLayer();
    // The layer is inserted at index 1, and the index it actually ends up with is read back, so
    // node and link insertion targets this layer.
    grapher.addLayer(layer, 1);
    indexLayer = layer.getIndex();

    // The background view is optional. If the resource URL is malformed or the view cannot be
    // built, the exception is swallowed and bkgview stays null, which setInCache checks before
    // removing it.
    try {
      String bgSrc = viewerConnection.getResourceURI() +
        "resources/graphic/WorkbookShading.jpg";
      URL bgURL = new URL(bgSrc);
      bkgview = new IlvManagerView(grapher, null);
      bkgview.setBackgroundPatternLocation(bgURL);
      add("Center", bkgview);
    } catch (Exception exc) {
      //nop
    }

    initAllGraphComponent(viewerConnection,
        new IlvManagerView(grapher, null));

    // create default ui builder
    if ( uiBuilder == null ) {
      uiBuilder = new DefaultUIRepBuilder();
    }

    // The init event is processed with the default builder already in place, so its Properties and
    // Commands children take effect before its events are dispatched.
    processMessage(initEvent);
  }

  /**
   * Consumes a pending reframe: the transformer is reset to identity and then fitted to the
   * content with a 10-pixel inset on each side, so the whole graph fits in the view whatever the
   * zoom was before.
   */
  public void onAppletStart () {
    if ( reframeRequested ) {
      mgrview.setTransformer(new IlvTransformer());
      mgrview.fitTransformerToContent(new Insets(10, 10, 10, 10));
      mgrview.repaint();
      reframeRequested = false;
    }
  } // onAppletStart()

  public void requestReframe () {
    reframeRequested = true;
  } // requestReframe()

  /**
   * Make sure that this IlvGraphic object is visible. Translate the
   * view if necessary, so that it becomes visible. Do not change zoom scale.
   */
  private void translateOnScreen ( IlvGraphic ilvGraphic ) {

    // The visible rectangle and the node's bounding box (computed with the view transformer) are
    // both in view pixels, so they can be compared directly.
    Rectangle rview = mgrview.visibleRect();
    IlvTransformer trans = mgrview.getTransformer();
    System.out.println("view locaton: ("
        + rview.x + ", " + rview.y + "), size: ("
        + rview.width + ", " + rview.height + ")");
    IlvRect nrect = ilvGraphic.boundingBox(trans);
    System.out.println("node locaton: ("
        + nrect.x + ", " + nrect.y + "), size: ("
        + nrect.widthFloor() + ", " + nrect.heightFloor() + ")");

    // A 10-pixel inner margin. For a view at x 0 that is 500 wide, the allowed horizontal band is
    // x0 = 10 to x1 = 490.
    final int M = 10; // 10 pixel margin
    final int x0 = rview.x + M;
    final int x1 = rview.x + rview.width - M;
    final int y0 = rview.y + M;
    final int y1 = rview.y + rview.height - M;

    final int nx0 = nrect.xFloor();
    final int nx1 = nrect.xFloor() + nrect.widthFloor();
    final int ny0 = nrect.yFloor();
    final int ny1 = nrect.yFloor() + nrect.heightFloor();

    int dx = 0;
    int dy = 0;

    // The left and top edges win. A node wider or taller than the band is shifted so its left or
    // top edge sits on the margin. Example: a node spanning 600 to 650 in a 10 to 490 band gives
    // dx = 490 - 650 = -160, and one starting at 4 gives dx = 6.
    if ( nx0 < x0 ) {
      dx = x0 - nx0;
    } else if ( nx1 > x1 && x1 > 0 ) {
      dx = x1 - nx1;
    }

    if ( ny0 < y0 ) {
      dy = y0 - ny0;
    } else if ( ny1 > y1 && y1 > 0 ) {
      dy = y1 - ny1;
    }

    System.out.println("translateOnScreen(" + dx + "," + dy + ")");

    if ( dx != 0 || dy != 0 ) {
      // Only the translation changes, never the scale. The last argument asks translate not to
      // redraw, so the panel repaint below does that.
      mgrview.translate(dx, dy, false);
      repaint();
    }
  } // translateOnScreen

  /**
   * Make sure this object is visible, with a margin around its bounding box.
   */
  private void ensureOnScreen (
      IlvGraphic ilvGraphic, boolean repaint) {

    // Unlike translateOnScreen, this delegates to ensureVisible and may change the view in
    // whatever way that call needs.
    Rectangle rview = mgrview.visibleRect();
    System.out.println("view locaton: ("
        + rview.x + ", " + rview.y + "), size: ("
        + rview.width + ", " + rview.height + ")");
    IlvRect nrect = ilvGraphic.boundingBox(mgrview.getTransformer());
    System.out.println("node locaton: ("
        + nrect.x + ", " + nrect.y + "), size: ("
        + nrect.widthFloor() + ", " + nrect.heightFloor() + ")");
    int margin = 10; // margin around the object
    // The box grows by the margin on every side. Example: a node at (50, 60) of size 100 x 40
    // becomes the rectangle (40, 50) of size 120 x 60.
    IlvRect r =
      new IlvRect(nrect.x - margin, nrect.y - margin,
          2 * margin + nrect.width, 2 * margin + nrect.height);
    System.out.println("ensureVisible(): "
        + "W=" + r.width + ", H=" + r.height + ", M=" + margin);
    mgrview.ensureVisible(r);
    // expandElements passes false on its first call and true on its second, so the view is
    // repainted once after both adjustments.
    if ( repaint ) {
      mgrview.repaint();
    }

  } // ensureOnScreen

  /**
   * Wires a manager view into the panel: tooltip and popup listeners, rendering flags, the scroll
   * wrapper, the selection interactor and the menu event handler. mgrview is set here and nowhere
   * else.
   */
  private void initAllGraphComponent (
      GraphViewerConnection viewerConnection, IlvManagerView view) {
    //
    // Tool Tip Manager
    //
    tooltip = new MyToolTipManager();
    view.addMouseListener(tooltip);
    view.addMouseMotionListener(tooltip);

    //
    // Popup Menu Manager
    //
    _myPopupMenuManager = new MyPopupMenuManager(this);
    view.addMouseListener(_myPopupMenuManager);

    mgrview = view;
    // Keeping the aspect ratio means zooming scales x and y equally, so node shapes are not
    // stretched when the view is fit or resized.
    mgrview.setKeepingAspectRatio(true);
    mgrview.setDoubleBuffering(true);
    mgrview.setAntialiasing(true);

    mgrview.setBackground(ENOVIA_BLUE);

    IlvJScrollManagerView scrollView = new IlvJScrollManagerView(mgrview);
    JScrollBar vsb = scrollView.getVerticalScrollBar();
    JScrollBar hsb = scrollView.getHorizontalScrollBar();
    // One scroll-arrow step moves 17 pixels; a page step moves 10 steps, which is 170 pixels, on
    // both scroll bars.
    int unitIncrement = 17;
    int blockIncrement = 10 * unitIncrement;
    hsb.setUnitIncrement(unitIncrement);
    hsb.setBlockIncrement(blockIncrement);
    vsb.setUnitIncrement(unitIncrement);
    vsb.setBlockIncrement(blockIncrement);

    // The panel switches to BorderLayout here, and the scrolled view takes its center. setCommands
    // later places the toolbar in the south.
    setLayout(new BorderLayout(0,0));
    add("Center",scrollView);

    mySelector = new Selector(this);
    // Nodes can be selected but not dragged, and several can be selected at once. The context-menu
    // commands and the SetChildrenBranch event work on that multiple selection.
    mySelector.setMoveAllowed(false);
    mySelector.setMultipleSelectionMode(true);
    mgrview.setInteractor(mySelector);

    // Shared ActionListener that makeMenu attaches to every GraphMenuItem it builds.
    menuEvent = new GraphViewerMenuEvent(this);
  } // initAllGraphComponent

  /**
   * The selection, tooltip and popup listeners and this viewer's views are removed so the cached
   * layout does not keep this viewer alive. The cache keeps the layout, the transformer and the
   * path, which initFromCache reads back.
   */
  public void setInCache (String pathInCache, Hashtable cache) {
    grapher.removeManagerSelectionListener(mySelector);
    mgrview.removeMouseListener(tooltip);
    mgrview.removeMouseMotionListener(tooltip);
    mgrview.removeMouseListener(_myPopupMenuManager);
    grapher.removeView(mgrview);
    if ( bkgview != null ) {
      grapher.removeView(bkgview);
    }

    Hashtable <String, Object> hash = new Hashtable(2);
    hash.put("layout", layout);
    hash.put("transformer", mgrview.getTransformer());
    hash.put("path", _path);
    cache.put(pathInCache, hash);
  } // setInCache

  public GraphDataAccess getGraphDataAccess () {
    return this;
  }

  public GraphPropertyAccess getGraphPropertyAccess () {
    return this;
  }

  /**
   * Before a view exists the call is silently ignored.
   */
  public void setInteractor (IlvManagerViewInteractor interactor) {
    if ( mgrview != null ) {
      mgrview.setInteractor(interactor);
    }
  } // setInteractor

  public void showStatusMessage ( String msg ) {
    msgLine.setText(msg);
  } // showStatusMessage

  public String getPath () {
    return _path;
  } // getPath

  /**
   * Builds one toolbar button per child of the Commands element. Each child's value attribute is
   * parsed into parameters: Icon, Toggle, Class and Alias. The toolbar is created and added on the
   * first child only, so an empty Commands element adds no toolbar.
   */
  protected void setCommands ( CATXMLNode commands) {
    Enumeration enumCmd = commands.getChildren();
    JToolBar toolBar = null;

    // let's create buttons
    while ( enumCmd != null && enumCmd.hasMoreElements() ) {
      CATXMLNode cmd = (CATXMLNode) enumCmd.nextElement();
      Hashtable cmdParams =
        AppletServices.extractParameters(cmd.getAttributeValue("value"));

      if ( toolBar == null ) {
        toolBar = new JToolBar();
        add("South", toolBar);
      }
      ImageIcon icon = _connection.getIcon((String) cmdParams.get("Icon"));

      AbstractButton button;
      String val = (String) cmdParams.get("Toggle");
      // Only the exact, case-sensitive string "true" makes a toggle button. Any other value, or
      // none, gives a plain button.
      if ( val != null && val.equals("true") ) {
        button =
          new GraphToggleButton(cmd.getTag(), icon,
              (String) cmdParams.get("Class"),
              (String) cmdParams.get("Alias"));
      } else {
        button =
          new GraphButton(cmd.getTag(), icon,
              (String) cmdParams.get("Class"),
              (String) cmdParams.get("Alias"));
      }

      button.setSize(16, 16);
      button.setBorderPainted(false);
      button.setContentAreaFilled(false);

      // Every toolbar button reports to this viewer's actionPerformed, which resolves the command
      // class named by the button's Class parameter.
      button.addActionListener(this);
      button.enable();

      toolBar.add(button);
    }
    if ( toolBar != null ) {
      toolBar.validate();
    }
  } // setCommands

  /**
   * Runs the command bound to a toolbar button. The first click instantiates the class named by
   * the button's class ID by reflection. Persistent buttons keep that instance for later clicks;
   * others create a new instance on every click. The command always receives this viewer as its
   * GraphAccess before it runs.
   */
  public void actionPerformed ( ActionEvent actEvent ) {
    GraphButtonIF button = (GraphButtonIF) (actEvent.getSource());
    CmdGraph cmd = button.getCmd();

    if ( cmd == null ) {
      try {
        cmd = (CmdGraph) Class.forName(button.getClassID()).newInstance();
        if ( button.isPersistant() ) {
          button.setCmd(cmd);
        }
      } catch (Exception excp) {
        excp.printStackTrace();
      }
    }
    cmd.setGraphAccess(this);
    cmd.actiononCmdPerformed(actEvent);
  } // actionPerformed(ActionEvent)


  /**
   * Set GraphViewer Properties.
   */
  protected void setProperties ( CATXMLNode properties) {

    Enumeration enumProperties = properties.getChildren();

    while ( enumProperties != null && enumProperties.hasMoreElements() ) {
      CATXMLNode property = (CATXMLNode) enumProperties.nextElement();
      String name = property.getTag();
      String value = property.getAttributeValue("value");
      // Children without a value attribute are skipped.
      if ( value != null ) {
        try {
          // Example: an element tagged SiblingOffset with value "15" calls
          // setSiblingOffset(15.0f). A value such as "abc" throws NumberFormatException, which is
          // printed, and the loop moves on to the next property.
          if ( name.equals("LayoutMode") ) {
            layout.setLayoutMode(Integer.parseInt(value));
          } else if ( name.equals("GlobalLinkStyle") ) {
            layout.setGlobalLinkStyle(Integer.parseInt(value));
          } else if ( name.equals("FlowDirection") ) {
            layout.setFlowDirection(Integer.parseInt(value));
          } else if ( name.equals("SiblingOffset") ) {
            layout.setSiblingOffset( new Float(value).floatValue());
          } else if ( name.equals("GlobalAlignment") ) {
            layout.setGlobalAlignment(Integer.parseInt(value));
          } else if ( name.equals("ParentChildOffset") ) {
            layout.
            setParentChildOffset(new Float(value).floatValue());
          } else if ( name.equals("BranchOffset") ) {
            layout.setBranchOffset(new Float(value).floatValue());
          } else {
            // assume it's a UI Property
            uiBuilder
            .setProperty(name, value);
          }
        } catch (Exception exc) {
          exc.printStackTrace();
        }
      } // if value != null
    } // while enum has more elements
  } // setProperties

  /**
   * Routes one Event element by its Type attribute. A missing Type reads as "null" and ends in the
   * unregistered-type message, as any unknown type does.
   */
  protected void dispatchEvent (CATXMLNode event) {
    if ( event != null ) {
      String type = event.getAttr("Type", "null");

      // SetRoot and AddNewRoot are handled the same way: the new roots are added beside the
      // existing graph. Only NewRoot deletes everything first.
      if ( type.equals("SetRoot") ) {
        addRoot(event, false);
      } else if ( type.equals("NewRoot") ) {
        addRoot(event, true);
      } else if ( type.equals("AddNewRoot") ) {
        addRoot(event, false);
      } else if ( type.equals("SetChildrenBranch") ) {
        // The selected nodes are refreshed from the server first, which drops their old subtrees.
        // The branch is then attached to the current selection, whose order must match the Father
        // elements in the event.
        refreshSelectedNodes();
        attachBranch(event, getSelectedNodes());
        updateGraph();
      } else if ( type.equals("setFilter") ) {
        new GraphSelectUnder(grapher, event.getContent()).process();
        updateGraph();
      } else if ( type.equals("setSelectedElements") ) {
        // The selector runs over the nodes the layout's graph model exposes, that is, the nodes
        // that pass the adapter's filter.
        new GraphSelector(grapher, event).process(
            layout.getGraphModel().getNodes());
        updateGraph();
      } else if ( type.equals("deleteNode") ) {
        // Every node carrying the UUID attribute's value is removed together with everything below
        // it.
        removeBranchFromGraph(event.getAttributeValue("UUID"));
      } else {
        System.err.println("Unregistered event type: " + type);
      }

    } // if event != null
  } // dispatchEvent()

  /**
   * Adds the Root elements of an event as new layout roots, optionally after deleting all objects
   * without a redraw. The root returned by extractGraphNode is the last one created, or null if
   * none was built. Only that one is scrolled into view, and only after layout, so its final
   * position is used.
   */
  public void addRoot (CATXMLNode event, boolean cleanBefore) {
    if ( cleanBefore ) {
      // cleanup the viewer
      grapher.deleteAll(false);
    }
    IlvGraphic root = extractGraphNode(event); // extract root node
    layout.setRoot(root); // set root for layout
    updateGraph(); // display root node
    if ( root != null ) {
      translateOnScreen(root); // make root node visible
    }
  } // addRoot

  /**
   * Creates a graphic for each Root child and stacks these new roots upward, above every existing
   * layout root. Each is registered with the layout as it is added, and the last one is returned.
   */
  private IlvGraphic extractGraphNode (CATXMLNode event) {

    IlvGraphic root = null;

    Enumeration roots = layout.getSpecRoots();
    // 
    // Let `minY` be the top boundary y-value of all root nodes.
    // New roots are created above `minY`, each one offset from the
    // previous by its height plus the sibling offset.
    // 
    int offset = (int) layout.getSiblingOffset();
    // minY starts at 0, so new roots never start lower than y 0 even when every existing root sits
    // below it. Example: existing root tops at 30 and -50 give minY = -50.
    int minY = 0;
    int height = 0;

    while ( roots.hasMoreElements() ) {
      root = (IlvGraphic) roots.nextElement();
      IlvRect bb = root.boundingBox();
      int y = bb.yFloor();
      if ( minY > y ) {
        minY = y;
      }
    }

    // After the loop, root holds the last root the enumeration returned, and its height sets the
    // first step. Example: height 40 and sibling offset 20 turn -50 into -110.
    if ( root != null ) {
      // root = last item
      height = root.boundingBox().heightFloor();
      minY -= (height + offset);
    }

    IlvGraphic newRoot = null;
    Enumeration children = event.getChildren();

    while ( children != null && children.hasMoreElements() ) {
      CATXMLNode node = (CATXMLNode) children.nextElement();
      // Only Root children are used; any other child is ignored.
      if ( node != null && node.tagIs("Root") ) {
        try {
          GraphElementInterface gei = uiBuilder.getUINode(_connection, node);
          if ( gei != null ) {
            newRoot = gei.getGraphRep();
            makeToolTip(newRoot, node);
            grapher.addNode(newRoot, indexLayer, false); // no repaint
            // necessary, will be done
            // in update.
            newRoot.move(0.0f, minY);
            // The step height is fixed once, from the last existing root or, if there is none,
            // from the first new root. Later roots of different heights still move by that same
            // step, which keeps the stack evenly spaced.
            if ( height == 0 ) {
              height = newRoot.boundingBox().heightFloor();
            }
            minY -= (height + offset);
            // Each new root is registered with the layout as it is created, so a Root element with
            // several siblings yields several layout roots.
            layout.setRoot(newRoot);
            // The graph model checks on links and connection points are switched off on the model
            // every time a root is added.
            layout.getGraphModel().setLinkCheckEnabled(false);
            layout.getGraphModel().setConnectionPointCheckEnabled(false);
          }
        } catch (Exception exc) {
          exc.printStackTrace();
        } // end of try/catch
      } // if node is a root
    }

    return newRoot;
  } // extractGraphNode


  /**
   * Refresh specified node
   */
  private void refreshGraphTree ( GraphElementInterface node) {

    if ( node.getExpandedStatus() == 2 ) {
      // Retrieve the current description of the node from the server.

      GraphElementInterface r = retrieveNodeProperties(node);
      if ( r == null ) {
        // if node is gone in the DB, remove its whole tree
        // from the graph.
        removeBranchFromGraph(node.getGraphRep());
      } else {
        String[] relTypes = node.getExpandedRels(2);
        int index;
        for ( index = 0; index < relTypes.length; index++ ) {
          // now get all the children of the current node for this
          // relation type
          refreshGraphTree(r, relTypes[index]);
        }
        // replace the old node by the current node. use the replace
        // method to preserve the connection of the node.
        grapher.replaceObject(node.getGraphRep(), r.getGraphRep(),
            true);
      }
    }
  } // refreshGraphTree(GraphEl..)


  private void refreshGraphTree ( GraphElementInterface treeNode,
      String relType) {
    GraphElementInterface[] children =
      retrieveNodeChildren(treeNode, relType);
    int nbChild = children.length;
    int indexChild;
    for ( indexChild = 0; indexChild < nbChild; indexChild++ ) {
      // :NYI: for the moment implementation is not needed
    }
  } // refreshGraphTree(GraphEl..,String)

  /**
   * Re-reads one node from the server. No reply removes the node and its whole subtree. Otherwise
   * every subtree hanging from the node's outgoing links is removed first, and then the node
   * graphic is replaced in place with the one received.
   */
  private void refreshGraphNode (GraphElementInterface node) {

    // retrieve node properties and replace existing node UI by the one
    // received from server
    GraphElementInterface gei = retrieveNodeProperties(node);
    if ( gei == null ) {
      // if node is gone in the DB, remove its whole tree
      // from the graph.
      removeBranchFromGraph(node.getGraphRep());
    } else {
      // If the reply held no UpdateNodeProperties event, retrieveNodeProperties returns the same
      // node, so the replacement below swaps the graphic for itself.
      IlvGraphic ilvGraphic = gei.getGraphRep();

      if ( grapher.isNode(node.getGraphRep()) ) {
        // find and remove all branches below the current node
        Vector vLinks =
          copyEnumeration(grapher.getLinksFrom(node.getGraphRep()));
        // The links are copied into a Vector before any removal, because removing the subtrees
        // changes the grapher's link set during iteration.
        for ( int i = 0; i < vLinks.size(); i++ ) {
          IlvLinkImage link = (IlvLinkImage) vLinks.elementAt(i);
          removeBranchFromGraph(link.getTo());
        }
      }
      // now, replace the node itself
      grapher.replaceObject(node.getGraphRep(), ilvGraphic, true);

    } // if gei == null
  } // refreshGraphNode(GraphEl...)

  /**
   * Send a message to retrieve the first level nodes of the given node
   * for the specified relation type, and return their UI elements.
   */
  private GraphElementInterface[]
                                 retrieveNodeChildren (GraphElementInterface treeNode, String relType) {

    // Returns the UI elements of the children the server reports. Only the first child of the
    // reply is read, and only if it is an Event of type SetChildren. Without such a reply the
    // result is an empty array, never null, and children the builder cannot represent are dropped.
    Vector children = new Vector(7);
    CATXMLNode evtLog = new CATXMLNode("EventLog");
    CATXMLNode evt = new CATXMLNode("Event");

    evtLog.addNode(evt);
    evt.setAttr("Source", _path);
    evt.setAttr("Type", "OpenNode");

    CATXMLNode psn = new CATXMLNode("PSNElement");
    psn.setAttr("UID", treeNode.getUID());
    psn.setAttr("Level", "" + _expandLevel);
    if ( relType != null ) {
      psn.setAttr("RelType", relType);
    }
    evt.addNode(psn);

    // Request
    CATXMLNode response = _connection.request(evtLog);

    // process response
    if ( response != null ) {
      CATXMLNode event = response.getFirstChild();
      if ( event != null && event.getTag().equals("Event") &&
          event.getAttr("Type", "").equals("SetChildren")) {
        for ( Enumeration enm = event.getChildren(); enm.hasMoreElements(); ) {
          CATXMLNode child = (CATXMLNode) enm.nextElement();
          GraphElementInterface gei = uiBuilder.getUINode(_connection, child);
          if ( gei != null ) {
            children.addElement(gei);
          }
        }
      }
    } // end of processing response

    GraphElementInterface[] tabResult = new GraphElementInterface[children.size()];
    children.toArray(tabResult);
    return tabResult;
  } // retrieveNodeChildren


  /**
   * Send a message to retrieve the UI-properties of the given node.
   * Returns null if there is no response, otherwise the updated node
   * (or the given node if no update was received).
   */
  private GraphElementInterface retrieveNodeProperties (GraphElementInterface node) {
    // Sends a RetrieveNodeProperties request with the node's UID as element content. The caller
    // treats a null result as the node being gone.
    CATXMLNode evtLog = new CATXMLNode("EventLog");
    CATXMLNode evt = new CATXMLNode("Event");

    evtLog.addNode(evt);
    evt.setAttr("Source", _path);
    evt.setAttr("Type", "RetrieveNodeProperties");

    CATXMLNode uid = new CATXMLNode("UID");
    uid.setContent(node.getUID());
    evt.addNode(uid);

    // Request
    CATXMLNode response = _connection.request(evtLog);

    if ( response == null ) {
      return null;
    }

    // process response
    GraphElementInterface res = node;
    // Every UpdateNodeProperties event in the reply is applied in turn, so the last one decides
    // the result. The builder may also return null here, which callers treat the same way as no
    // reply.
    for ( Enumeration enm = response.getChildren();
    enm.hasMoreElements(); ) {
      CATXMLNode ev = (CATXMLNode) enm.nextElement();
      if ( ev.getTag().equals("Event") &&
          ev.getAttributeValue("Type")
          .equals("UpdateNodeProperties")) {
        CATXMLNode uiNode = ev.getFirstChild();
        res = uiBuilder.getUINode(_connection, uiNode);
      }
    }
    return res;
  } // retrieveNodeProperties


  /**
   * Pairs the Father elements of a SetChildrenBranch event with the selected nodes by position. If
   * the number of children in the event differs from the number of selected nodes, nothing is
   * attached.
   */
  private void attachBranch (CATXMLNode branchNode, Vector oldBranch) {
    // check root node count
    if ( branchNode.countChildren() != oldBranch.size() ) {
      return;
    }
    Enumeration fathers = branchNode.getChildren();
    // for each root node
    for ( int count = 0; fathers.hasMoreElements(); count++ ) {
      // The position counter advances for every child, including those that are not Father
      // elements. A Father is used only when its UID matches the node at the same position; a
      // missing UID reads as "null" and so never matches a real node.
      CATXMLNode node = (CATXMLNode) fathers.nextElement();
      if ( node.tagIs("Father") ) {
        // retrieve node to attached to
        GraphElementInterface treeNode =
          (GraphElementInterface) oldBranch.elementAt(count);
        // if it is the same node as in the branch
        if ( treeNode.getUID().equals(node.getAttr("UID", "null")) ) {
          // attach branch tree recusively
          if ( attachChildrenRecursively(node, treeNode) ) {
            // Expanded status 2, with no relation type, is set only on fathers that received at
            // least one child.
            treeNode.setExpandedStatus(null, 2);
          }
        }
      } // if tagIs("Father")
    } // for each node
  } // attachBranch

  /**
   * Adds each buildable Child element under treeNode, links it from its father with a directed
   * link, and recurses into its own Child elements. Returns true when at least one child was added
   * at this level.
   */
  private boolean attachChildrenRecursively (CATXMLNode branchNode,
      GraphElementInterface treeNode) {

    // get ilvlGraphic node
    IlvGraphic ilvFather = treeNode.getGraphRep();

    Enumeration children = branchNode.getChildren();

    // initialize variable
    boolean childAttached = false;

    while ( children.hasMoreElements() ) {
      CATXMLNode child = (CATXMLNode) children.nextElement();
      if ( child.tagIs("Child") ) {
        GraphElementInterface newChild = uiBuilder.getUINode(_connection, child);
        IlvGraphic ilvChild = null;
        if ( newChild != null ) {
          childAttached = true;
          ilvChild = newChild.getGraphRep();
          // set tool tip
          makeToolTip(ilvChild, child);
          // add node to grapher
          grapher.addNode(ilvChild, indexLayer, false); // no repaint
          // link nodes together
          linkGraphNodes(ilvFather, ilvChild, true);
          // attach recursively
          if ( attachChildrenRecursively(child, newChild) ) {
            // Each child that itself received children gets status 2, matching what attachBranch
            // does for the top-level fathers.
            newChild.setExpandedStatus(null, 2);
          }
        } // if exist that node
      } // if tagIs(Child)
    } // while there are more children

    // return attachment result
    return childAttached;
  } // attachChildrenRecursively

  /**
   * Applies one PSNElement of an OpenNode reply to the node it was sent for, and returns the last
   * child graphic created, or null. Nothing happens when the element's UID differs from the node's
   * UID, so replies paired with the wrong node add nothing.
   */
  private IlvGraphic addChildrenInPSN (CATXMLNode event,
      GraphElementInterface treeNode, String relType) {

    // retrieve node
    IlvGraphic parent = treeNode.getGraphRep();

    // initialize return value
    IlvGraphic lastIlvChild = null;

    // If the father is not the one in the event, nothing happens.
    if ( treeNode.getUID().equals(event.getAttr("UID", "")) ) {
      // A null relation type is recorded as "primary" when the status is set, but callers such as
      // expandElements keep passing null when they read the status.
      if ( relType == null ) {
        relType = "primary";
      }
      treeNode.setExpandedStatus(relType, 2);
      Enumeration children = event.getChildren();

      // layout existant nodes if necessary
      int offset = 0;
      // The objects reached through the node's outgoing links are restacked from y 0, and offset
      // ends below the last of them. Example: two objects 30 high with a sibling offset of 10 are
      // placed at y 0 and y 40, and offset ends at 80, where the first new child goes.
      IlvGraphicEnumeration existantLinks =
        grapher.getLinksFrom(treeNode.getGraphRep());
      while ( existantLinks.hasMoreElements() ) {
        IlvGraphic ilvGraphic = existantLinks.nextElement();
        ilvGraphic.move(0.0f, offset);
        offset +=
          (int) ilvGraphic.boundingBox().height
          + (int) layout.getSiblingOffset();
      }

      while ( children.hasMoreElements() ) {
        CATXMLNode child = (CATXMLNode) children.nextElement();

        // refresh status of the relType by specified one
        // by server, to handle virtual relType
        if ( child.getTag().equals("ExpandedRelTypes") ) {
          // The server may mark further relation types as expanded on this node. All of them
          // receive status 2, not only the one requested.
          Enumeration expandedNodes = child.getChildren();
          while ( expandedNodes.hasMoreElements() ) {
            GraphElementInterface gei = treeNode;
            CATXMLNode expandedNode =
              (CATXMLNode) expandedNodes.nextElement();
            String relTypeName = expandedNode.getContent();
            gei.setExpandedStatus(relTypeName, 2);
          }
        } // if current node is ExpandedRel node
        else if ( child.getTag().equals("Child") ) {
          try {
            GraphElementInterface gei =
              uiBuilder.getUINode(_connection, child);
            if ( gei != null ) {
              lastIlvChild = gei.getGraphRep();
              // Set Tool Tip
              makeToolTip(lastIlvChild, child);
              grapher.addNode(lastIlvChild, indexLayer, false);
              // New children continue the same stack, each at the running offset. The tree layout
              // run afterwards by updateGraph decides their final place.
              lastIlvChild.move(0.0f, offset);
              offset +=
                (int) lastIlvChild.boundingBox().height
                + (int) layout.getSiblingOffset();

              // Link the node to its parent; links to collector nodes
              // are not oriented.
              linkGraphNodes(parent, lastIlvChild, !isCollectorNode(gei));
              // A child that asks to be expanded at once triggers its own OpenNode request right
              // here, inside the processing of its parent's reply.
              if ( gei.getExpandImmediately() ) {
                expandElements(gei, null);
              }
            }
          } catch (Exception exc) {
            exc.printStackTrace();
          } // end of try/catch
        } // if tagIs(Child)
      } // while there are more children
    }
    // return attachment result
    return lastIlvChild;
  } // addChildrenInPSN(CATXML...)


  /**
   * Scans every object in the grapher, not only nodes, and collects each one that implements
   * GraphElementInterface and has this UID. A UID can match several graphics, and the result is
   * empty when there is no match.
   */
  private Vector getNodesByUID (String uid) {
    Vector v = new Vector();
    IlvGraphicEnumeration objs = grapher.getObjects();
    while ( objs.hasMoreElements() ) {
      IlvGraphic gr = objs.nextElement();
      if ( gr instanceof GraphElementInterface
          && ((GraphElementInterface) gr).getUID().equals(uid) ) {
        v.addElement(gr);
      }
    }
    System.out.println("getNodesByUID(" + uid + ")\n => " + v);
    return v;
  }


  /**
   * Refresh the selected tree nodes (in the ilv graphviewer) with the
   * properties received from the server.
   */
  void refreshSelectedNodes () {
    // Each selected node is re-read from the server, which removes its subtree and replaces its
    // graphic, and then the layout runs once for all of them.
    Vector selectedNodes = getSelectedNodes();
    // Browse selected nodes
    for ( int i = 0; i < selectedNodes.size(); i++ ) {
      // Refresh node and check for deleted ones
      refreshGraphNode((GraphElementInterface) selectedNodes
          .elementAt(i));
    }
    updateGraph(); // update graphviewer
  } // refreshSelectedNodes

  /**
   * Retrieve the selected tree nodes (in the ilv graphviewer) and remove their
   * corresponding branch
   */
  void removeSelectedBranchesFromGraph () {
    Vector selectedNodes = getSelectedNodes();
    for ( int i = 0; i < selectedNodes.size(); i++ ) {
      IlvGraphic selectedNode = (IlvGraphic) selectedNodes.elementAt(i);
      // Only selected nodes with no incoming link are removed with their branches. Selected nodes
      // that have a parent are left in place.
      if ( isRootNode(selectedNode) ) {
        removeBranchFromGraph(selectedNode);
      }
    }
    // Re-paint graphviewer
    updateGraph();
  } // removeSelectedBranchesFromGraph

  /**
   * Copying gives a stable snapshot, because later removals and replacements change the grapher's
   * selection.
   */
  private Vector getSelectedNodes () {
    // Get the selected elements
    return copyEnumeration(grapher.getSelectedObjects());
  } // getSelectedNodes

  private Vector copyEnumeration (IlvGraphicEnumeration objects) {
    // Put them in a vector
    Vector v = new Vector();
    while ( objects.hasMoreElements() ) {
      v.addElement(objects.nextElement());
    }
    return v;
  } // copyEnumeration

  /**
   * Remove all the nodes from graphviewer that corresponds to UID, and
   * all their children branches up to the last leaves of the tree.
   */
  private void removeBranchFromGraph ( String uid) {
    // Each matching graphic is removed with its branch. A later match that an earlier removal
    // already deleted fails the isNode check in the overload below and is skipped.
    Vector ilvGraphics = getNodesByUID(uid);
    int nb = ilvGraphics.size();
    for ( int i = 0; i < nb; i++ ) {
      // iterate over all the nodes
      IlvGraphic ilvGraphic = (IlvGraphic) ilvGraphics.elementAt(i);
      if ( ilvGraphic != null ) {
        removeBranchFromGraph(ilvGraphic);
      }
    }
  } // removeBranchFromGraph(String)

  /**
   * remove a node and its children from the graphviewer
   */
  private void removeBranchFromGraph (IlvGraphic node) {
    // Recursion stops at any graphic that is no longer a node, so shared children and cycles end
    // instead of being visited again.
    if ( grapher.isNode(node) ) {
      // copy the outgoing links before removing the node, then remove
      // the children they lead to.
      Vector vLink = copyEnumeration(grapher.getLinksFrom(node));
      // removeNode is passed true, and the outgoing links were already copied, so the children can
      // still be reached after their links are gone.
      grapher.removeNode(node, true);
      int nb = vLink.size();
      for ( int i = 0; i < nb; i++ ) {
        removeBranchFromGraph(((IlvLinkImage) vLink.elementAt(i))
            .getTo());
      }
    }
  } // removeBranchFromGraph(IlvGraphic)


  /**
   * Uses the element's Alias (or "???") as the node name and tooltip. When the element has
   * children and HTML tooltips are available, the tooltip becomes one "Name:Value" line per child
   * instead. Example: children with Name W and Value 5, and Name H and Value 3, give the lines
   * "W:5" and "H:3".
   */
  private void makeToolTip (IlvGraphic node, CATXMLNode elem) {
    int nb = elem.countChildren();
    String name = elem.getAttr("Alias", "???");
    node.setName(name);

    if ( nb > 0 && IlvSwingUtil.isHTMLToolTipsSupported() ) {
      Enumeration enm = elem.getChildren();
      String[] tip = new String[nb];
      int i = 0;
      while ( enm.hasMoreElements() ) {
        CATXMLNode prop = (CATXMLNode) enm.nextElement();
        tip[i] =
          prop.getAttr("Name", "???") + ":"
          + prop.getAttr("Value", "???");
        i++;
      }
      // The array holds exactly countChildren entries, filled in the order the children are
      // enumerated.
      name = IlvToolTipManager.createMultiLineToolTipText(tip, 2);
    }
    node.setToolTipText(name);
  } // makeToolTip


  /**
   * Sends a Command event with the menu item's ID, using requestHTML rather than request, and
   * processes the reply like any server message, so a command can change the graph.
   */
  public void launchMenuCommand ( String id) {
    // push command to the server
    CATXMLNode evtLog = new CATXMLNode("EventLog");
    CATXMLNode evt = new CATXMLNode("Event");
    evtLog.addNode(evt);
    evt.setAttr("Source", _path);
    evt.setAttr("Type", "Command");
    evt.setAttr("ID", id);
    processMessage(_connection.requestHTML(evtLog));
  }  // launchMenuCommand.

  public void showContextualMenu (Component component,
      GraphElementInterface[] node, float px, float py) {
    // The contextual menu is requested from the server
    if ( node != null && node.length > 0 && !isCollectorNode(node[0]) ) {
      // The request carries only the viewer path, not the clicked node. The menu is offered only
      // when the first node in the array is not a collector node.
      CATXMLNode evtLog = new CATXMLNode("EventLog");
      CATXMLNode evt = new CATXMLNode("Event");
      evtLog.addNode(evt);
      evt.setAttr("Source", _path);
      evt.setAttr("Type", "GetContextualMenu");
      CATXMLNode response = _connection.request(evtLog);

      if ( response != null ) {
        CATXMLNode event = response.getFirstChild();
        if ( event != null && event.getTag().equals("Event") ) {
          String type = event.getAttr("Type", "");
          // Item labels and the reload flag come from the reply and fall back to these defaults
          // when the attributes are absent.
          String removeGraphAlias =
            event.getAttr("RemoveFromGraphAlias",
            "Remove from Graph");
          String refreshAlias =
            event.getAttr("ReloadNodeAlias", "Reload Node");
          String refreshEnabled =
            event.getAttr("ReloadNodeEnabled", "true");

          if ( type.equals("SetPopup")) {
            JPopupMenu contextualMenu = new MyPopupMenu();
            // Forces a heavyweight popup window instead of a lightweight one drawn inside the
            // window.
            contextualMenu.setLightWeightPopupEnabled(false);
            makeMenu(event.getFirstChild(), contextualMenu);
            addExtraGraphCommands(contextualMenu, node[0],
                removeGraphAlias, refreshAlias, refreshEnabled
                .equalsIgnoreCase("true"));
            contextualMenu.show(component, (int) px, (int) py);
          }
        }
      } // if response != null
    } // if node != null
  } // showContextualMenu

  /**
   * Appends two local commands to the server-built menu. Remove from Graph is offered only when
   * the clicked node has no incoming link. Reload is offered for any node that is not a collector
   * and may be disabled. Both act on the current selection, not only on the clicked node.
   */
  private void addExtraGraphCommands (JPopupMenu contextualMenu,
      GraphElementInterface node, String removeGraphAlias, String refreshAlias,
      boolean refreshEnabled) {

    Font menuFont = contextualMenu.getFont().deriveFont(Font.PLAIN);

    if ( isRootNode(node.getGraphRep()) ) {
      JMenuItem menuItem =
        new JMenuItem(removeGraphAlias, _connection
            .getIcon("icons/small/I_CMD_PNRRelNavRem.gif"));
      contextualMenu.add(menuItem);
      menuItem.setFont(menuFont);
      menuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (ActionEvent e) {
          removeSelectedBranchesFromGraph();
        }
      });
    }
    if ( !isCollectorNode(node)) {
      JMenuItem refreshMenuItem =
        new JMenuItem(refreshAlias, _connection
            .getIcon("icons/small/I_CMD_pprrefresh.gif"));
      refreshMenuItem.setEnabled(refreshEnabled);
      contextualMenu.add(refreshMenuItem);
      refreshMenuItem.setFont(menuFont);
      refreshMenuItem
      .addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (ActionEvent e) {
          refreshSelectedNodes();
        }
      });
    }
  } // addExtraGraphCommands()

  private boolean isCollectorNode (GraphElementInterface node) {
    boolean bCollNode = false;
    // A node counts as a collector when its UID, parsed by PortalUID, reports the type
    // "CollectorNode".
    if ( PortalUID.getPortalUID(node.getUID()).getType()
        .equals("CollectorNode") ) {
      bCollNode = true;
    }
    return bCollNode;
  }

  private boolean isRootNode (IlvGraphic node) {
    // A node with no incoming link counts as a root. This includes layout roots and nodes whose
    // parent links were removed.
    return (grapher.getLinksToCount(node) == 0);
  } // isRootNode


  /**
   * Asks the server for the relation types available on one node and shows them as check items. A
   * RelType element's Primary attribute sets the check, and choosing an item hands the node and
   * the element's content to an ExpansionListener.
   */
  public void showSecondaryRelMenu (Component component,
      GraphElementInterface node, int px, int py) {
    if ( node != null ) {
      CATXMLNode evtLog = new CATXMLNode("EventLog");
      CATXMLNode evt = new CATXMLNode("Event");
      evtLog.addNode(evt);
      evt.setAttr("Source", _path);
      evt.setAttr("Type", "GetSecondaryRelTypes");
      evt.setAttr("UID", node.getUID());

      CATXMLNode response = _connection.request(evtLog);
      if ( response != null ) {
        CATXMLNode event = response.getFirstChild();
        if ( event != null && event.getTag().equals("Event") &&
            event.getAttr("Type", "").equals("SetPopup") ) {
          JPopupMenu contextualMenu = new JPopupMenu();
          Font menuFont = contextualMenu.getFont().deriveFont(Font.PLAIN);
          for ( Enumeration enm = event.getChildren();
          enm.hasMoreElements(); ) {
            CATXMLNode newNode = (CATXMLNode) enm.nextElement();
            if ( newNode.getTag().equals("RelType") ) {
              String relType = newNode.getContent();
              String relName = newNode.getAttributeValue("Alias");
              JCheckBoxMenuItem mitem = new JCheckBoxMenuItem(relName);
              mitem.setRolloverEnabled(true);
              mitem.setFont(menuFont);
              mitem.setSelected(
                  newNode.getAttr("Primary","false").equalsIgnoreCase("true")
              );
              mitem.addActionListener(new ExpansionListener(this, node,
              relType));
              contextualMenu.add(mitem);
            }
          } // for all items

          contextualMenu.setLightWeightPopupEnabled(false);
          contextualMenu.show(component, px, py);
        } // if valid popup
      } // if response != null
    } // if node != null
  } // showSecondaryRelMenu(...)

  /**
   * Builds menu entries recursively from the children of commands: Separator, Item (label,
   * optional icon, ID, optional disabled flag) and Menu (a submenu filled by a recursive call).
   * Other tags are ignored, and a null element adds nothing.
   */
  protected void makeMenu (CATXMLNode commands, JComponent menu) {
    if ( commands == null ) {
      return;
    }
    Font menuFont = menu.getFont().deriveFont(Font.PLAIN);
    Enumeration enumCmd = commands.getChildren();

    // let's create a menu
    while ( enumCmd.hasMoreElements() ) {
      CATXMLNode cmd = (CATXMLNode) enumCmd.nextElement();

      // A separator is added only to popup menus and JMenus; for any other container it is
      // dropped.
      if ( cmd.tagIs("Separator") ) {
        if ( menu instanceof JPopupMenu ) {
          ((JPopupMenu) menu).addSeparator();
        } else if ( menu instanceof JMenu ) {
          ((JMenu) menu).addSeparator();
        }
      } else if ( cmd.tagIs("Item") ) {
        ImageIcon icon;
        String srcIcon = cmd.getAttr("Img", "");
        if ( !srcIcon.equals("") ) {
          icon = _connection.getIcon(srcIcon);
        } else {
          icon = null;
        }
        GraphMenuItem item =
          new GraphMenuItem(cmd.getAttr("Label", ""), icon, cmd
              .getAttr("ID", ""));
        if ( cmd.getAttr("IsDisabled", "false").equalsIgnoreCase("true") ) {
          item.setEnabled(false);
        }
        // Every item reports to the shared menuEvent listener, which receives the item's ID
        // attribute along with it.
        item.addActionListener(menuEvent);
        item.setFont(menuFont);
        menu.add(item);
      } // if Item

      else if ( cmd.tagIs("Menu") ) {
        JMenu nmenu = new MyMenu(cmd.getAttr("Label", ""));
        ImageIcon icon;
        String srcIcon = cmd.getAttr("Img", "");
        if ( !srcIcon.equals("") ) {
          icon = _connection.getIcon(srcIcon);
        } else {
          icon = null;
        }
        nmenu.setIcon(icon);
        makeMenu(cmd, nmenu);
        menu.add(nmenu);
      }
    }
  } // makeMenu

  /**
   * Set the expand level which will be used when a node is expanded.
   */
  public void setExpandLevel ( int level) {
    _expandLevel = level;
  }


  public int getExpandLevel () {
    return _expandLevel;
  }

  public void expandElements (GraphElementInterface treeNode) {
    expandElements(treeNode, null);
  } // expandElements(gei)

  public void expandElements (GraphElementInterface[] treeNode) {
    expandElements(treeNode, null);
  } // expandElements(gei[])

  public void expandElements (GraphElementInterface treeNode, String relType) {
    GraphElementInterface[] gei = new GraphElementInterface[1];
    gei[0] = treeNode;
    expandElements(gei, relType);
  } // expandElements(gei,String)

  /**
   * Batches every node with expanded status 1 into one OpenNode request. Nodes with status 3 only
   * move to status 2 without a request, and other statuses are left alone. The layout then runs,
   * and the view scrolls to show the last new child and then the first given node.
   */
  public void expandElements (
      GraphElementInterface[] treeNode, String relType) {
    IlvGraphic lastIlvChild = null;
    if ( treeNode != null && treeNode.length > 0 ) {
      // ask the server for the children of the nodes which are
      // not expanded yet
      CATXMLNode evtLog = new CATXMLNode("EventLog");
      CATXMLNode evt = new CATXMLNode("Event");
      evtLog.addNode(evt);
      evt.setAttr("Source", _path);
      evt.setAttr("Type", "OpenNode");
      boolean bHasNode = false;
      Vector sentNodes = new Vector();

      int count = treeNode.length;
      for ( int i = 0; i < count; i++ ) {
        if ( treeNode[i].getExpandedStatus(relType) == 1 ) {
          CATXMLNode psn = new CATXMLNode("PSNElement");
          psn.setAttr("UID", treeNode[i].getUID());
          psn.setAttr("Level", "" + _expandLevel);
          if ( relType != null ) {
            psn.setAttr("RelType", relType);
          }
          evt.addNode(psn);
          sentNodes.addElement(treeNode[i]);
          bHasNode = true;
        } // if not expanded
        else if ( treeNode[i].getExpandedStatus(relType) == 3 ) {
          // only set status to expanded.
          treeNode[i].setExpandedStatus(relType, 2);
        }
      }

      if ( bHasNode ) {
        // Request
        CATXMLNode response = _connection.request(evtLog);

        // process response
        if ( response != null ) {
          CATXMLNode event = response.getFirstChild();
          if ( event != null && event.getTag().equals("Event") &&
              event.getAttr("Type", "").equals("SetChildren")) {
            // Response children are paired by position with the nodes that were sent, so the i-th
            // PSN element goes to the i-th sent node; addChildrenInPSN ignores any element whose
            // UID does not match its node.
            int i = 0;
            // Response entries beyond the number of nodes sent have no partner in sentNodes.
            for ( Enumeration enm = event.getChildren();
            enm.hasMoreElements(); i++ ) {
              CATXMLNode PSNElement = (CATXMLNode) enm.nextElement();
              lastIlvChild =
                addChildrenInPSN(PSNElement,
                    (GraphElementInterface) sentNodes.elementAt(i),
                    relType);
            }
          }
        } // end of processing response
      } // if bHasNode

      // The layout runs even when no request was sent, so a status change alone also triggers a
      // layout.
      updateGraph(); // update graphviewer
      if ( lastIlvChild != null ) {
        // The first node's box is made visible last, so when both boxes cannot fit at once the
        // first node is the one left in view.
        ensureOnScreen(lastIlvChild, false); // make last child visible.
        ensureOnScreen(treeNode[0].getGraphRep(), true); // make
        // treeNode[0]
        // visible
        // also.
      }
    }
  } // expandElements(gei[],String)
  /**
   * Reports the nodes to the server as selected, one PSNElement per UID, and ignores the reply.
   * The local selection is not changed here.
   */
  public void selectElements (GraphElementInterface[] treeNodes) {
    if ( treeNodes != null && treeNodes.length > 0 ) {
      // Request
      CATXMLNode evtLog = new CATXMLNode("EventLog");
      CATXMLNode evt = new CATXMLNode("Event");
      evtLog.addNode(evt);
      evt.setAttr("Source", _path);
      evt.setAttr("Type", "SelectElements");
      int count = treeNodes.length;
      for ( int i = 0; i < count; i++ ) {
        CATXMLNode psn = new CATXMLNode("PSNElement");
        psn.setAttr("UID", treeNodes[i].getUID());
        evt.addNode(psn);
      }
      _connection.request(evtLog);
    }
  }

  public void unselectElements (GraphElementInterface[] treeNodes) {
    if ( treeNodes != null && treeNodes.length > 0 ) {
      // Request
      CATXMLNode evtLog = new CATXMLNode("EventLog");
      CATXMLNode evt = new CATXMLNode("Event");
      evtLog.addNode(evt);
      evt.setAttr("Source", _path);
      evt.setAttr("Type", "UnselectElements");
      int count = treeNodes.length;
      for ( int i = 0; i < count; i++ ) {
        CATXMLNode psn = new CATXMLNode("PSNElement");
        psn.setAttr("UID", treeNodes[i].getUID());
        evt.addNode(psn);
      }
      _connection.request(evtLog);
    }
  }

  /**
   * Like unselectElements but without a node list, and the reply is ignored as well.
   */
  public void unselectAll () {
    // Request
    CATXMLNode evtLog = new CATXMLNode("EventLog");
    CATXMLNode evt = new CATXMLNode("Event");
    evtLog.addNode(evt);
    evt.setAttr("Source", _path);
    evt.setAttr("Type", "UnselectAll");
    _connection.request(evtLog);
  }

  public GraphElementInterface[] getSelectedElements () {
    return null;
  }

  /**
   * Adds a polyline link between two nodes, directed when asked, in the drawing layer and without
   * a redraw. Links to a node with a ConfigHandler property are orange and dashed; all others are
   * solid white. Every link is 2 pixels wide.
   */
  private IlvLinkImage linkGraphNodes (IlvGraphic from, IlvGraphic to,
      boolean directed) {
    IlvPolylineLinkImage newIlvLink =
      new IlvPolylineLinkImage(from, to, directed, null);
    if ( to.getProperty("ConfigHandler") == null ) {
      newIlvLink.setForeground(Color.white);
      newIlvLink.setLineWidth(2.0f);
    } else {
      newIlvLink.setForeground(Color.orange);
      newIlvLink.setLineStyle(LINE_DASHED);
      newIlvLink.setLineWidth(2.0f);
    }
    grapher.addLink(newIlvLink, indexLayer, false);
    return newIlvLink;
  } // linkGraphNodes

  /**
   * Redraws the view first, then runs the tree layout with a second attempt if the first throws. A
   * second failure is only logged, so callers never see a layout exception.
   */
  public void updateGraph () {
    // update the graphviewer image
    mgrview.invalidateView();
    mgrview.reDrawViews();

    // Set the layout and update again

    boolean error = false;

    try {
      layout.performLayout(true, true);
    } catch (Exception exc) {
      error = true;
      System.err.println("updateGraph(): first " +
          "performLayout failed. Try again...");
    }

    if ( error ) {
      try {
        layout.performLayout(true, true);
      } catch (Exception exc) {
        System.err.println("updateGraph(): second " +
            "performLayout also failed.");
      }
    }
  } // updateGraph

  /**
   * First pass: Properties, Commands and UIRenderer children are applied at once, in document
   * order, while Event children are only collected. Second pass: the collected events are
   * dispatched. Events therefore always see the final builder and properties, even when those
   * appear after them in the message.
   */
  public void processMessage (CATXMLNode msg) {
    Vector events = null; // temporary event list
    Enumeration children = msg.getChildren();
    if ( children != null ) {
      // Create an event list
      while ( children != null && children.hasMoreElements() ) {
        CATXMLNode child = (CATXMLNode) children.nextElement();
        if ( child.getTag().equals("Event") ) {

          if ( events == null ) {
            events = new Vector(3);
          }
          events.addElement(child);
        } else if ( child.getTag().equals("Properties") ) {
          setProperties(child);
        } else if ( child.getTag().equals("Commands") ) {
          setCommands(child);
        } else if ( child.getTag().equals("UIRenderer") ) {
          // the UI Renderer
          String value = child.getAttributeValue("value");
          // The UIRenderer value names a UIRepBuilder class that is created by reflection. If that
          // fails, the error is printed and the previous builder stays in use.
          try {
            uiBuilder =
              (UIRepBuilder)
              Class.forName(value).newInstance();
          } catch (Exception exc) {
            exc.printStackTrace();
          }
        }
      } // while there is more node children

      if ( events != null ) {
        // process all event (dispatch)
        int nb = events.size();
        for ( int i = 0; i < nb; i++ ) {
          dispatchEvent((CATXMLNode) events.elementAt(i));
        }
      }
      events = null;
    } // if children != null
  } // processMessage

  public IlvGrapherAdapter getGrapherAdapter () {
    return adapter;
  }

  public IlvManagerView getManagerView () {
    return mgrview;
  } // getManagerView

  /**
   * Deletes every object and resets the transformer to identity, so zoom and scrolling return to
   * the origin.
   */
  public void removeAllElements () {
    grapher.deleteAll(true);
    mgrview.setTransformer(new IlvTransformer());
  } // removeAllElements

  /**
   * Manager view that first paints the owning viewer's background view and then itself. It makes
   * itself transparent so that background shows through, and it needs the viewer's bkgview to
   * exist.
   */
  static class MyManagerView extends IlvManagerView {

    URL bgURL;
    private final CATXmlGraphViewer viewer;

    public MyManagerView ( CATXmlGraphViewer _graphViewer, IlvManager ilvManager, IlvTransformer ilvTransformer, URL backgroundURL) {
      super(ilvManager,ilvTransformer);
      this.viewer = _graphViewer;
      bgURL = null;
      bgURL = backgroundURL;
    }

    /**
     * Transparency and the background pattern location are set again on every paint, before the
     * background view is drawn beneath this view's own content.
     */
    public void paint ( Graphics g) {
      if ( !this.isTransparent() ) {
        this.setTransparent(true);
      }
      if ( bgURL != null ) {
        this.setBackgroundPatternLocation(bgURL);
      }
      viewer.bkgview.paint(g);
      super.paint(g);
    }
  } // class MyManagerView

}
