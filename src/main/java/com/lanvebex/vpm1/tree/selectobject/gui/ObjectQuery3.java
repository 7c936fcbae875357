/*
 * Drives a three-tab query editor in which each tab (simple, intermediate, advanced) is backed by
 * its own query handler, wrapped in a HandlerPane together with its panel and tab-title resource
 * key. init stores the driver, environment, object type and table and re-initialises every
 * handler; after that, switching tabs only initialises a handler whose inited flag is false. The
 * selected tab's handler supplies the query stream, commitQuery copies it into the other handlers,
 * and setVPM1QueryStream offers an incoming stream to every handler and selects the simplest tab
 * that accepts it. Handler indices double as tab indices, so the two orders must stay aligned.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.gui.form.Query3PaneForm;
import com.lanvebex.vpm1.tree.selectobject.gui.handler.AdvQueryHandler;
import com.lanvebex.vpm1.tree.selectobject.gui.handler.InterQueryHandler;
import com.lanvebex.vpm1.tree.selectobject.gui.handler.QueryHandler;
import com.lanvebex.vpm1.tree.selectobject.gui.handler.SimpleQueryHandler;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObjectQuery3 
extends Query3PaneForm
implements ChangeListener
{
  /**
   * Context captured by init and replayed to a handler when its tab is selected;
   * setVPM1QueryStream does not update these fields.
   */
  private String _driverID;
  private String _env;
  private String _objType;
  private String _objTable;

  /**
   * Indexed by SIMPLE, INTERMEDIATE and ADVANCED; getSelectedQueryNumber maps a tab back to an
   * index by comparing panel identity.
   */
  private HandlerPane[] _handlers;

  // Begin Query Syntax Specific Code

  private static final int FIRST_HANDLER  = 0; // index of the first handler
  /**
   * Sizes _handlers and bounds the loops in init, commitQuery and setVPM1QueryStream, so it must
   * equal the number of index constants below.
   */
  private static final int HANDLER_COUNT  = 3; // total number of handlers

  // these values should represent the pane indices in the query3Pane
  private static final int SIMPLE         = 0;
  private static final int INTERMEDIATE   = 1;
  private static final int ADVANCED       = 2;

  // End Query Syntax Specific Code

  // Begin Handler Specific Code

  public ObjectQuery3() {
    // Begin Query Syntax Specific Code

    fileQueryPanel.setVisible(false);  // disabled for now

    // End Query Syntax Specific Code

    _handlers = new HandlerPane[HANDLER_COUNT];

    _handlers[SIMPLE]       = new HandlerPane( new SimpleQueryHandler      ( simpleOperCombo,
                                                                             simpleValueText), 
                                               simplePane, 
                                               "t_simplePane"
                                               );

    _handlers[INTERMEDIATE] = new HandlerPane( new InterQueryHandler       ( jScrollPane1 ),
                                               intermediatePane, 
                                               "t_intermediatePane"
                                               );

    _handlers[ADVANCED]     = new HandlerPane( new AdvQueryHandler         ( attrValuesPanel,
                                                                             attrNameCombo,
                                                                             attrOperCombo,
                                                                             attrValue1Combo,
                                                                             attrValue2Combo,
                                                                             attrValue1Text,
                                                                             attrValue2Text,
                                                                             attrAddButton,
                                                                             attrUpdateButton,
                                                                             attrAndButton,
                                                                             attrOrButton,
                                                                             removeSelectedButton,
                                                                             removeAllButton,
                                                                             advQueryList),
                                               advancedPane, 
                                               "t_advancedPane"
                                               );

    // Must run after _handlers is filled, since localize looks up each handler's panel to set its
    // tab title.
    localize();

    // Registered last so that a tab change cannot reach stateChanged before every handler exists.
    this.query3Pane.addChangeListener(this);
  }

  public void init(String driverID, String env, String objType, String objTable)
  {
    _driverID = driverID;
    _env      = env;
    _objType  = objType;
    _objTable = objTable;

    // Clearing inited first makes HandlerPane.init call the handler even if it was initialised for
    // an earlier context, so every handler picks up the new driver, environment, object type and
    // table.
    for (int idx=FIRST_HANDLER; idx<=HANDLER_COUNT-1; idx++) {
      _handlers[idx].inited = false;  // this forces re-initialization
      _handlers[idx].init(_driverID, _env, _objType, _objTable);
    }
  }

  /**
   * Initialises the newly selected handler lazily; because HandlerPane.init does nothing once
   * inited is true, returning to a tab keeps that handler's current state.
   */
  public void stateChanged(ChangeEvent evt)
  {
    // should only be working with query3Pane changes
    if (evt.getSource() != this.query3Pane) {
      return;
    }

    int selIdx = getSelectedQueryNumber();

    // -1 means that nothing is selected or that the selected component is none of the handler
    // panels.
    if (selIdx != -1) {
      _handlers[selIdx].init(_driverID, _env, _objType, _objTable);
    }
  }

  private void localize()
  {
    for (int idx=0; idx<_handlers.length; idx++) {

      // indexOfComponent returns -1 for a panel that is not in the tabbed pane, and no title is
      // set then.
      int tabIdx = this.query3Pane.indexOfComponent( _handlers[idx].pane );

      if (tabIdx != -1) {
        this.query3Pane.setTitleAt(tabIdx, SelObjLang.getWgtString( _handlers[idx].resource ));
      }
    }

    // Begin Query Syntax Specific Code

    ((TitledBorder)this.fileQueryPanel.getBorder()).setTitle(SelObjLang.getWgtString("t_queryFile"        ));
    this.fileAddButton.setText                      (SelObjLang.getWgtString("b_fileAddButton"    ));
    ((TitledBorder)this.attrQueryPanel.getBorder()).setTitle(SelObjLang.getWgtString("t_queryAttribute"     ));
    ((TitledBorder)this.jPanel3.getBorder()).setTitle(SelObjLang.getWgtString("t_edit"              ));
    this.attrAddButton.setText                      (SelObjLang.getWgtString("b_attrAddButton"    ));
    this.attrUpdateButton.setText                   (SelObjLang.getWgtString("b_attrUpdateButton" ));
    this.attrAndButton.setText                      (SelObjLang.getWgtString("b_attrAndButton"    ));
    this.attrOrButton.setText                       (SelObjLang.getWgtString("b_attrOrButton"     ));
    ((TitledBorder)this.jPanel4.getBorder()).setTitle(SelObjLang.getWgtString("t_remove"            ));
    this.removeSelectedButton.setText               (SelObjLang.getWgtString("b_removeSelectedButton"));
    this.removeAllButton.setText                    (SelObjLang.getWgtString("b_removeAllButton"  ));
    ((TitledBorder)this.jScrollPane4.getBorder()).setTitle(SelObjLang.getWgtString("t_resultQueryPane"     ));

    // End Query Syntax Specific Code
  }

  public Component getView()
  {
    return this.query3Pane;
  }

  // End Handler Specific Code

  private int getSelectedQueryNumber()
  {
    // getSelectedComponent gives null when no tab is selected; null matches no pane, so the method
    // returns -1.
    JPanel selComp = (JPanel)this.query3Pane.getSelectedComponent();

    for (int idx=0; idx<_handlers.length; idx++) {
      if (_handlers[idx].pane == selComp) {
        return idx;
      }
    }
    return -1;
  }

  public VPM1QueryStream getVPM1QueryStream(boolean translate)
  {
    int selIdx = getSelectedQueryNumber();
    // Returns null when no handler tab is selected; translate is passed unchanged to the handler.
    return  (selIdx != -1) ?
             _handlers[selIdx].getVPM1QueryStream(translate) : null;
  }

  public void commitQuery()
  {
    // copy qstream of selected tab to others

    int selIdx = getSelectedQueryNumber();
    if (selIdx == -1) { return; }

    // get the current selection
    VPM1QueryStream qstream = _handlers[selIdx].getVPM1QueryStream(false);

    // and set it to all the unselected handlers
    for (int idx=FIRST_HANDLER; idx<=HANDLER_COUNT-1; idx++) {
      if (idx != selIdx) {
        _handlers[idx].setVPM1QueryStream(qstream);  // discard returned value
        }
      }
  }

  public void setVPM1QueryStream(String driverID, VPM1QueryStream qstream)
  {
    // Environment and object type come from the stream, but the object table is the value stored
    // by init.
    String env     = qstream.getEnvironment();

    // Begin Query Syntax Specific Code

    String objType = qstream.getObject();     

    // End Query Syntax Specific Code

    // find a handler that parses this query

    int  selIdx = -1;  // start with none is selected

      // start at the bottom of the list
      // so that the simplest handler that parses the query is selected

    for (int idx=HANDLER_COUNT-1; idx>=FIRST_HANDLER; idx--) {
      // Each handler is forced to re-initialise for the stream's context before parsing. Walking
      // from ADVANCED (2) down to SIMPLE (0) and overwriting selIdx on every success leaves the
      // lowest accepting index: if simple rejects the stream and both others accept it, selIdx
      // ends at 1.
      _handlers[idx].inited = false;
      _handlers[idx].init(driverID, env, objType, _objTable);

      if (_handlers[idx].setVPM1QueryStream(qstream)) {
        selIdx = idx;
      }
    }

    if (selIdx!=-1) {
      // Uses the handler index as the tab index; the stateChanged call this triggers finds the
      // handler already inited and does not re-initialise it.
      this.query3Pane.setSelectedIndex(selIdx);
    }
  }

  // Inner Classes

  private class HandlerPane
    {
      public JPanel pane;
      /**
       * Resource key of the tab title, resolved through SelObjLang in localize.
       */
      public final String resource;
      public QueryHandler handler;
      /**
       * Guards handler.init so it runs once per context; callers reset it to false to force
       * another run.
       */
      public boolean inited;

      public HandlerPane(QueryHandler handler, JPanel view, String resource)
      {
        this.pane     = view;
        this.handler  = handler;
        this.resource = resource;
        this.inited   = false;
      }

      void init(String driverID, String env, String objType, String objTable) {
        if (!this.inited) {
          this.handler.init(driverID, env, objType, objTable);
          this.inited = true;
        }
      }
      VPM1QueryStream getVPM1QueryStream(boolean translate) {
        return this.handler.getVPM1QueryStream(translate);
      }
      boolean setVPM1QueryStream(VPM1QueryStream qstream) {
        return this.handler.setVPM1QueryStream(qstream);
      }
    }

}
