/*
 * Loads a saved annotations layer into the view's scene and rebuilds the workspace, annotation and
 * feature objects its nodes stand for. restoreVisu fetches the bytes over a remote file stream or
 * HTTP, restores the layer and attaches it; parse2DLayer or parse3DLayer then walks its 2D or 3D
 * group. Workspace groups create workspaces, annotation groups below them create annotations, and
 * feature nodes create features, each node getting a new identifier built from the new ids. Fields
 * carry state through the walk: ioaTempo holds the latest workspace identifier, label the latest
 * feature label, and user and modellerPanel go to each new annotation.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.tools.Annotation;
import com.lanvebex.catweb.annot.tools.DataToolsInterface;
import com.lanvebex.catweb.annot.tools.Workspace;
import com.lanvebex.catweb.annot.tools.Workspace2D;
import com.lanvebex.catweb.annot.tools.Workspace3D;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.visu.annot.AnnotArrow2Node;
import com.lanvebex.catweb.visu.annot.AnnotEllipseNode;
import com.lanvebex.catweb.visu.annot.AnnotLine2Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotRectangleNode;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.OrthoProjectionNode;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

public class RestoreExploreTree
{
  /**
   * Set by restoreVisuRemote or restoreVisuHTTP; both parse methods read it, so it must be
   * non-null before either is called.
   */
  public AnnotationsLayer		annotLayer 		 = null;
  private Hashtable             newWorkspaces2D = null;
  private Hashtable             newWorkspaces3D = null;
  private boolean               is2D 			 = false;
  /**
   * Identifier given to the most recent workspace group; annotation and feature identifiers are
   * clones of it, so they need a workspace group above them in the walk.
   */
  private IdentifierOfAnnotation ioaTempo        = null ;
  /**
   * Written by getKeyFeature and read by the next createFeature call in parseGroup.
   */
  private String                label            = null;
  private String                user             = null;
  private ModellerPanel         modellerPanel    = null;
  private View                  view             = null;
  private Viewpoint             currentViewpoint = null;
  /**
   * Identifier of the latest Workspace2D made by createWorkspace; it is not reset between parses.
   */
  private IdentifierOfAnnotation currentWork     = null;

  public RestoreExploreTree(View browser)
  {
    view = browser;
  }

  /**
   * Walks the 2D group with no enclosing workspace, so annotations can only attach below a
   * workspace group found during the walk; vpoint is the fallback viewpoint for workspaces that
   * carry none. Returns the table passed in, or a new one if it was null and a workspace was made.
   */
  public Hashtable parse2DLayer(  Hashtable newWksp, Viewpoint vpoint  )
  {
    AnnotationCommand.trace.println("Parsing the 2D layer");
    OrthoProjectionNode annotAreaGrp = annotLayer.getAnnot2D();
    is2D = true;
    newWorkspaces2D = newWksp;
    DataToolsInterface myData = null;
    currentViewpoint = vpoint;
    parseGroup( (Group)annotAreaGrp,myData );
    // Clearing these keeps a later walk from cloning this walk's workspace identifier or reusing
    // its last label.
    ioaTempo = null;
    label = null;
    return newWorkspaces2D;
  }

  public Hashtable parse3DLayer( Hashtable newWksp )
  {
    AnnotationCommand.trace.println("Parsing the 3D layer");
    Group annotAreaGrp = annotLayer.getAnnot3D();
    // A 2D view forces is2D, so workspaces found in the 3D layer are then built as Workspace2D and
    // stored only in newWorkspaces2D.
    is2D = false;
    if( null != view && view.is2D() )
      is2D = true;
    newWorkspaces3D = newWksp;
    parseGroup(annotAreaGrp,null);
    ioaTempo = null;
    label = null;
    return newWorkspaces3D;
  }

  /**
   * ioa is not reset on each pass; each branch checks the child's kind, so a plain child never
   * acts on the identifier of an earlier sibling.
   */
  private void parseGroup(Group groupOfAnnotation, DataToolsInterface dti)
  {
    // The child count is read once and the enumeration is advanced exactly that many times.
    int nbOfChild = groupOfAnnotation.numChildren();
    Node currentChild = null ;
    Enumeration e_allChildren = groupOfAnnotation.getAllChildren();
    IdentifierOfAnnotation ioa = null ;
   
    for (int i = 0 ;
         i < nbOfChild ;
         i++)
    {
      currentChild = (Node)e_allChildren.nextElement();
      if( currentChild instanceof AnnotationGroup )
      {
         ioa = 
           ((AnnotationGroup)currentChild).getIOA() ;
         if (ioa == null )
         {
           // plain group: descend into its children
           AnnotationCommand.trace.println( "node AnnotGroup" );
           // A group without an identifier is only a container: its children are parsed with the
           // same dti, so they attach to the enclosing workspace or annotation.
           parseGroup( (Group)currentChild, dti ) ;
         }
      }
      else
        if( currentChild instanceof AnnotationInterface )
      {
        AnnotationCommand.trace.println( "ioa AnnotationInterface" );
        ioa = 
          ((AnnotationInterface)currentChild).getIOA() ;
      }
      
      // At most one branch runs per child: workspace, then annotation, then feature, chosen by the
      // identifier's kind and the node's type.
      if ( (ioa != null) && (ioa.isaWorkspace() ) &&
           (currentChild instanceof AnnotationGroup) )
      {
        AnnotationCommand.trace.println( "ioa workspace" );
        DataToolsInterface d = createWorkspace(currentChild);
        // The workspace group gets a fresh identifier from its new id, and ioaTempo keeps it for
        // every annotation and feature below until the next workspace group.
        ioaTempo = new IdentifierOfAnnotation(   d.getId(),0);
        ((AnnotationGroup) currentChild).setIOA( ioaTempo) ;
        parseGroup( (Group) currentChild, d );
      }
      else
      if ( ( ioa != null ) && ( ioa.isaAnnotation() ) &&
           ( currentChild instanceof AnnotationGroup ) )
      {
        AnnotationCommand.trace.println( "ioa Annot" );
        // dti is the enclosing workspace here; the annotation is created with the user and panel
        // stored by setGlobalValues.
        DataToolsInterface d = ((Workspace)dti).createAnnotation(user,modellerPanel);
        IdentifierOfAnnotation ioAnnot =  (IdentifierOfAnnotation)ioaTempo.clone();
        ioAnnot.setAnnotation(d.getId());
        ((AnnotationGroup) currentChild).setIOA( ioAnnot);
        if( ((AnnotationGroup)currentChild).getUrl() != null && d instanceof Annotation )
          ((Annotation) d).setURL( ((AnnotationGroup)currentChild).getUrl(), ioa );
        AnnotationCommand.trace.println( "url annot : " + ((AnnotationGroup)currentChild).getUrl() );
        parseGroup( (Group)currentChild, d );
      }
      else if( ioa != null && ioa.isaFeature() && currentChild instanceof AnnotationInterface )
      {
        AnnotationCommand.trace.println( "ioa feature" );
        String type = getKeyFeature( currentChild );
        // getKeyFeature runs first and also sets label, so the feature is created with both the
        // key and its label; dti must be the enclosing Annotation for the cast.
        long id = ((Annotation) dti).createFeature( label, type, true );
        IdentifierOfAnnotation ioAnnot =  (IdentifierOfAnnotation)ioaTempo.clone();
        ioAnnot.setNode(id);
        // The node's old identifier also gets the new node id before it is passed to setURL.
        ioa.setNode(id);
        if(dti instanceof Annotation)
        ioAnnot.setAnnotation(dti.getId());
        ((AnnotationInterface) currentChild).setIOA( ioAnnot);
        if ( ((AnnotationInterface) currentChild).getUrl() != null && dti instanceof Annotation )
          ((Annotation) dti).setURL( ((AnnotationInterface) currentChild).getUrl(), ioa );
        AnnotationCommand.trace.println( "url feature : " +((AnnotationInterface) currentChild).getUrl() );
      }
    }
  }

  /**
   * Builds a workspace for a workspace group, giving it a new id from setId and building the menus
   * of its class. After either branch the workspace is also stored in newWorkspaces2D under that
   * id, creating the table when it is null.
   */
  private Workspace createWorkspace(Node currentChild)
  {
    Workspace ws = null;
    long lid = 0;
    if(is2D)
    {
      ws = new Workspace2D();
      String equiview = ((AnnotationGroup)currentChild).getEncodedViewpoint();
      Viewpoint Viewpoint2D = null;
      // The group's own encoded viewpoint wins when it decodes to a non-null value; otherwise the
      // viewpoint given to parse2DLayer is used.
      if( equiview != null )
        Viewpoint2D = Viewpoint.decode(equiview);
      if( Viewpoint2D != null )
        ((Workspace2D)ws).setViewpoint(Viewpoint2D);
      else
        ((Workspace2D)ws).setViewpoint(currentViewpoint);
      lid = ws.setId();
      // 2D names are the default context followed by the id, so id 7 gives DEFAULT_CONTEXT
      // followed by 7; 3D workspaces take the node's name instead.
      ws.setName(StaticData.DEFAULT_CONTEXT+lid);
      Workspace2D.instantiateMenus();
      currentWork = new IdentifierOfAnnotation(lid,0,0);
    } else {
      ws = new Workspace3D();
      lid = ws.setId();
      if( newWorkspaces3D == null )
        newWorkspaces3D = new Hashtable();
      newWorkspaces3D.put(new Long(lid),ws);
      ws.setName( currentChild.getName() );
      Workspace3D.instantiateMenus();
    }
    if(newWorkspaces2D == null)
      newWorkspaces2D = new Hashtable();
    newWorkspaces2D.put(new Long(lid),ws);
    return ws;
  }

  /**
   * Maps the node's class to a feature key and sets the label field to match; the first matching
   * test wins. A leaf group uses its node name for both, and a node matching none gets the DRAWING
   * key and leaves label as it was.
   */
  private String getKeyFeature(Node currentChild)
  {
    String key = StaticData.DRAWING;
   if( (Object)currentChild instanceof AnnotArrow2Node )
   {
      key = "arrow_2D";
      label = StaticData.ARROW_2D;
    } else
   if( (Object)currentChild instanceof AnnotEllipseNode )
   {
      key = "ellipse";
      label = StaticData.ELLIPSE;
    } else
   if( (Object)currentChild instanceof AnnotLine2Node )
    {
      key = "line2";
      label = StaticData.LINE2;
    } else
   if( (Object)currentChild instanceof AnnotRectangleNode )
   {
      key = "rectangle";
      label = StaticData.RECTANGLE;
    } else
      if( (Object)currentChild instanceof AnnotText2Node )
    {
      key = "text";
      label = StaticData.TEXT2;
    } else
      if( currentChild instanceof AnnotationGroupOfLeaf )
    {
      key = currentChild.getName();
      label = key;
    } else
      if( (Object)currentChild instanceof AnnotLine3Node )
    {
      key = "line3";
      label = StaticData.LINE3;
    } else
      if( (Object)currentChild instanceof AnnotText3Node )
    {
      key = "text3";
      label = StaticData.TEXT3;
    }
      return key;
  }

  /**
   * Stores the user name and modeller panel that are later passed to each annotation created
   * during a parse.
   */
  public void setGlobalValues(String username, ModellerPanel m)
  {
    user = username;
    modellerPanel = m;
  }

  public boolean restoreVisu( String fileName )
  {
    AnnotationCommand.trace.println("*** resoteVisu -> path "+fileName);
    // Chooses the source by a plain substring test: any path containing http anywhere, such as a
    // name like myhttpnotes.dat, goes to restoreVisuHTTP; all others go to restoreVisuRemote.
    if( fileName.indexOf("http") == -1)
      return restoreVisuRemote( fileName );
    else
      return restoreVisuHTTP( fileName );
  }

  public boolean restoreVisuRemote( String fileName )
  {
    AnnotationCommand.trace.println("Restore visu from remote file "+fileName);
    RemoteFileInputStream rf = null;
    byte[] theFile = new byte[0];
    try {
      rf = new RemoteFileInputStream(fileName);
      // The buffer is sized by available() and filled with a single read; a size of zero makes the
      // method return false below.
      theFile = new byte[rf.available()];
      rf.read(theFile);
      rf.close();
    }
    catch(IOException ioe) {
      AnnotationCommand.trace.println("Tobin restoreVisuRemote -> IOException "+ioe);
      ioe.printStackTrace();
      return false;
    }
    if( theFile == null || theFile.length <= 0) {
      AnnotationCommand.trace.println("Tobin restoreVisuRemote -> problem while retrieving file = "+fileName );
      return false;
    }

    annotLayer = AnnotationsLayer.restore( theFile );

    if( annotLayer == null ) {
      AnnotationCommand.trace.println("Tobin restoreVisuRemote -> null AnnotationsLayer");
      return false;
    }
    view.getScene().setAnnotations( annotLayer );
    return true;
  }

  public boolean restoreVisuHTTP( String http_url )
  {
    AnnotationCommand.trace.println( "Restore visu from http file " + http_url );
    URL url = null;

    try {
      url = new URL( http_url );
      URLConnection conn = url.openConnection();
      InputStream inpStr = conn.getInputStream();
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      byte chunk[] = new byte[4096];
      // a single read may return only part of the content
      int count;
      // Collects chunks of up to 4096 bytes until read returns -1 at the end of the stream.
      while( ( count = inpStr.read( chunk, 0, chunk.length ) ) >= 0 ) {
        content.write( chunk, 0, count );
      }
      inpStr.close();
      byte bytes[] = content.toByteArray();
      // The result is checked for null here, as in restoreVisuRemote.
      annotLayer = AnnotationsLayer.restore( bytes );
      if( annotLayer == null ) {
        AnnotationCommand.trace.println( "restoreVisuHTTP -> null AnnotationsLayer" );
        return false;
      }
      view.getScene().setAnnotations( annotLayer );
      return true;
    } catch( Exception he ) {
      // Any exception, including a malformed URL, sends the load-error message and ends in a false
      // return.
      CommonSupport.sendNonAckMessage( 0, StaticData.ERROR_LOAD_ANNOTATIONS );
      he.printStackTrace();
    }

    return false;
  }

  /**
   * Returns the identifier of the latest 2D workspace created, or null before any has been
   * created.
   */
  public IdentifierOfAnnotation getCurrentWorkspace()
  {
    return currentWork;
  }

}
