/*
 * Publishes business-object events to registered BOListener instances. Each doDefaultAction
 * overload packs the given EnovDataSource entries into a BOEvent tagged with the editor name and a
 * command, and fireBOEvent then hands it synchronously to every listener in registration order.
 * The listener Vector is created on first registration, so firing or removing before any add does
 * nothing. Construction registers the instance as a publisher with the global Hookup.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

// ************************************************************
// Class DefaultBOEditor
// ************************************************************
// Objet   : notification to applet
// ************************************************************

public class DefaultBOEditor
{

  /**
   * Stays null until the first addBOListener call; removeBOListener and fireBOEvent both treat
   * null as an empty list.
   */
  Vector                listener   = null;
  /**
   * The default name returned by getEditorName and stamped on every event. The single-argument
   * constructor replaces it only after publisher registration has run.
   */
  String                EditorName = "D"
                                       +"e"
                                       +"f"
                                       +"a"
                                       +"u"
                                       +"l"
                                       +"t"
                                       +"B"
                                       +"O"
                                       +"E"
                                       +"d"
                                       +"i"
                                       +"t"
                                       +"o"
                                       +"r";

  public DefaultBOEditor()
  {
    Hookup.getGlobalHookup();
    Hookup.addPublisher(this);
  }

  public DefaultBOEditor( String EditorName )
  {
    // Runs the no-arg constructor first so that named editors are also registered with Hookup; the
    // name is overwritten afterwards.
    this();
    this.EditorName = EditorName;
  }

  // specific methode
  public void doDefaultAction( EnovDataSource DataSource[] ) {}

  public String getEditorName()
  {
    return this.EditorName;
  }

  // event methodes
  public void doDefaultAction( EnovDataSource DataSource[], String Command, String shell, String Name, String OptionName )
  {
    BOEvent event                 = null;

    // Builds three arrays that run parallel to DataSource. Index i holds that source's XNode, its
    // origin node and a Vector with its selected path, or an empty Vector when the path is null.
    // For example, two sources where only the second has a path give path Vectors of sizes 0 and
    // 1.
    XNode   DataXNode[]           = new XNode[DataSource.length];
    XNode   OriginXNode[]         = new XNode[DataSource.length];
    Vector  SelectedPath_Vector[] = new Vector[DataSource.length];

    for ( int SourceInd=0; SourceInd <  DataSource.length; SourceInd++ ) {
      DataXNode[SourceInd]                   = DataSource[SourceInd].getXNode();
      OriginXNode[SourceInd]                 = DataSource[SourceInd].getOrigin();
      SelectedPath_Vector[SourceInd]         = new Vector();
      if ( DataSource[SourceInd].getSelectedPath() != null )
        SelectedPath_Vector[SourceInd].addElement(DataSource[SourceInd].getSelectedPath());
    }

    // The config context comes from DataSource[0] alone, so the array needs at least one entry;
    // the contexts of later entries are ignored.
    event = new BOEvent(this, getEditorName(), Command, DataXNode, OriginXNode, DataSource[0].getCurrentConfigContext());
    event.setShell(shell);
    event.setName(Name);
    event.setOption(OptionName);
    event.setPath(SelectedPath_Vector);
    fireBOEvent(event);
  }


  // event methodes
  public void doDefaultAction( EnovDataSource DataSource[], String Command )
  {
    BOEvent event = null;

    // Only the last data source is used and earlier entries are ignored; an empty array throws
    // ArrayIndexOutOfBoundsException here.
    EnovDataSource data = DataSource[DataSource.length-1];
    Object o = null;
    // call of the EditorComm Command :
    if (data.getMultipleObject() == null)
    {
      // With no multiple object, the event carries the single XNode and its origin. The filter
      // passed is getfilter when it is non-null, otherwise getDMUFilter.
      if (data.getfilter() != null )
      {
         event = new BOEvent(this, getEditorName(), Command, data.getXNode(), data.getOrigin(), data.getCurrentConfigContext(),data.getfilter() );
      }
      else{
          event = new BOEvent(this, getEditorName(), Command, data.getXNode(), data.getOrigin(), data.getCurrentConfigContext(),data.getDMUFilter() );
      }
    }

    else{
        // When a multiple object is set, it takes the place of the XNode and the origin is passed
        // as null; the same filter preference applies.
        if (data.getfilter() != null )
        {
          event = new BOEvent(this, getEditorName(), Command, data.getMultipleObject(), null, data.getCurrentConfigContext(),data.getfilter() );
        }
        else{
          event = new BOEvent(this, getEditorName(), Command, data.getMultipleObject(), null, data.getCurrentConfigContext(),data.getDMUFilter() );
        }
    }
    fireBOEvent(event);

  }

  public void addBOListener(BOListener l) {
      // The Vector is created with capacity 1 on the first add. Duplicates are not checked, so a
      // listener added twice receives each event twice.
      if(listener==null) {
          listener = new Vector(1);
      }
      listener.addElement(l);
  }

  public void removeBOListener(BOListener l) {

      if(listener==null)
         return;

      // Vector.removeElement drops only the first matching entry, so a listener added twice stays
      // registered once.
      listener.removeElement(l);
  }

  protected void fireBOEvent(BOEvent e) {
      if(listener==null)
         return;

      // Delivery is synchronous and in registration order; an exception from one listener stops
      // delivery to the listeners after it.
      int size=listener.size();
      for(int i=0;i<size;i++) {
         BOListener l = (BOListener)listener.elementAt(i);
         l.BOInitialized(e);
      }
  }

}
