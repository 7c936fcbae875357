/*
 * An AWT dialog that shows performance counters for one server, looked up by ID: input and output
 * sizes and busy time (each as a running total and a resettable "current" figure), the launch
 * time, request counts, and a table of the top five recorded requests. Callers push data in
 * through the update methods and addRequestForServer. Each call adds to the counters and rewrites
 * the matching labels. Adding a request also re-ranks the stored list through
 * sortAndDisplayResult, by whichever of the three radio boxes is checked. A separate checkbox gets
 * a profiler-activation object from the server's CORBA global factory the first time it is used,
 * then starts or stops profiling.
 */
package com.lanvebex.catweb.base.perfo;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDL;
import com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDLHelper;
import com.lanvebex.catweb.base.util.CorbaServer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import org.omg.CORBA.SystemException;

final class ServerPerfoDialog extends Dialog implements ActionListener, ItemListener {

  /**
   * Kept so that itemStateChanged can look up the CorbaServer again when profiling is toggled.
   */
  private String serverID;

  private GridBagLayout     gbl;
  private GridBagConstraints gbc;

  private Label outTotal;
  private Label inTotal;
  private Label timeTotal;
  private Label launchTotal;
  private Label outCurrent;
  private Label inCurrent;
  private Label timeCurrent;
  private Label nbRequestTotalLabel;
  private Label nbRequestCurrentLabel;

  private Button resetCurrentButton;
  private Button resetTopButton;
  private Checkbox topIn;
  private Checkbox topOut;
  private Checkbox topTime;

  /**
   * The total counters are never zeroed; the matching current counters below are zeroed by Reset
   * Current.
   */
  private int  outTotalSize = 0;
  private int  inTotalSize  = 0;
  private long buzyTotalTime = 0;

  /**
   * Counts the requests removed from requestsList by Reset Top List; the displayed total is this
   * plus requestsList.size().
   */
  private int nbRequestTotal = 0;

  private int  outCurrentSize = 0;
  private int  inCurrentSize = 0;
  private long buzyCurrentTime = 0;

  /**
   * Incremented for each added request and zeroed by Reset Current, independently of when the list
   * is cleared.
   */
  private int nbRequestCurrent = 0;
  
  /**
   * Holds every ServerRequest added since the last Reset Top List; each ranking scans all of it.
   */
  private Vector requestsList;

  /**
   * Sizes both the row label arrays and the arrays the getTop methods return; sortAndDisplayResult
   * displays a result only when the two lengths match.
   */
  private int topNb = 5;

  /**
   * These five arrays run in parallel: index i across them is the table row for rank i + 1.
   */
  private Label[] topInterfaceNameList;
  private Label[] topOperationNameList;
  private Label[] topOutputList;
  private Label[] topInputList;
  private Label[] topTimeSpentList;

  private Checkbox _profilingBox;
  /**
   * Created on the first toggle of the profiling box and reused afterwards; it stays null if the
   * lookup fails, so the next toggle tries the lookup again.
   */
  private CATProfilerActivationIDL _profObj;
 
  public ServerPerfoDialog(Frame parent,String serverId) {
    super(parent);
    serverID = serverId;

    // The title uses the server's shell when CorbaServer knows the ID, and the raw ID otherwise.
    String shutitle = serverId;
    CorbaServer server = CorbaServer.get(serverId);
    if(server != null) shutitle = server.getShell();
    setTitle("Perfo for " + shutitle);
    requestsList = new Vector(100);

    gbl = new GridBagLayout();
    // One constraints object is changed and passed to setConstraints for each component;
    // GridBagLayout stores a copy, but any field set earlier (such as gridwidth) carries over to
    // later components unless it is set again.
    gbc = new GridBagConstraints();

    setLayout(gbl);

    _profilingBox = new Checkbox("Activate profiling on server", false);
    _profilingBox.addItemListener(this);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(_profilingBox,gbc);
    add(_profilingBox);

    // Row 0 holds column headers in columns 2 to 5; column 1 holds the "total" and "current" row
    // titles.
    Label l = new Label("out size");
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

    l = new Label("in size");
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

    l = new Label("time buzy");
    gbc.gridx = 4;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

    l = new Label("launch");
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

	l = new Label("total");
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

    outTotal = new Label("0");
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(outTotal,gbc);
    add(outTotal);

    inTotal = new Label("0");
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(inTotal,gbc);
    add(inTotal);

    timeTotal = new Label("0 ms");
    gbc.gridx = 4;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(timeTotal, gbc);
    add(timeTotal);

    launchTotal = new Label("0 ms");
    gbc.gridx = 5;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(launchTotal, gbc);
    add(launchTotal);

    l = new Label("current");
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

    outCurrent = new Label("0");
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(outCurrent,gbc);
    add(outCurrent);

    inCurrent = new Label("0");
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(inCurrent,gbc);
    add(inCurrent);

    timeCurrent = new Label("0 ms");
    gbc.gridx = 4;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(timeCurrent,gbc);
    add(timeCurrent);

    l = new Label("0 ms");
    gbc.gridx = 5;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(l,gbc);
    add(l);

    // Both reset buttons sit in column 6, next to the total and current rows, and both are handled
    // in actionPerformed.
    resetCurrentButton = new Button("Reset Current");
    gbc.gridx = 6;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(resetCurrentButton, gbc);
    add(resetCurrentButton);
    resetCurrentButton.addActionListener(this);


    resetTopButton = new Button("Reset Top List");
    gbc.gridx = 6;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(resetTopButton, gbc);
    add(resetTopButton);
    resetTopButton.addActionListener(this);

    l = new Label("number of request");
    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(l, gbc);
    add(l);

    l = new Label("total");
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = 1;

    gbl.setConstraints(l, gbc);
    add(l);

    nbRequestTotalLabel = new Label("0");
    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = GridBagConstraints.REMAINDER;

    gbl.setConstraints(nbRequestTotalLabel, gbc);
    add(nbRequestTotalLabel);

    l = new Label("current");
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = 1;

    gbl.setConstraints(l, gbc);
    add(l);

    nbRequestCurrentLabel = new Label("0");
    gbc.gridx = 2;
    gbc.gridy = 5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = GridBagConstraints.REMAINDER;

    gbl.setConstraints(nbRequestCurrentLabel, gbc);
    add(nbRequestCurrentLabel);

    // The panel in row 6 holds the three ranking choices; the CheckboxGroup lets only one of them
    // be checked at a time.
    Panel p = new Panel();
    gbc.gridx = 1;
    gbc.gridy = 6;
    gbc.fill = GridBagConstraints.BOTH;
	gbc.gridheight = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(p, gbc);
    add(p);

    CheckboxGroup topGroup = new CheckboxGroup();
    p.setLayout(new GridLayout(1,3));
    topOut = new Checkbox("Top OutputSize",topGroup,true);
    topOut.addItemListener(this);
    p.add(topOut);
    topIn = new Checkbox("Top Input Size",topGroup,false);
    topIn.addItemListener(this);
    p.add(topIn);
    topTime = new Checkbox("Top Time Spent",topGroup,false);
    topTime.addItemListener(this);
    p.add(topTime);
    // Output size is the ranking used until the user picks another one.
    topGroup.setSelectedCheckbox(topOut);


    // The table is added after the radio panel because it reuses gbc and is placed below it, in
    // row 7.
    constructTopPanel();

    validate();
  }
  
  private void constructTopPanel(){

    Panel p = new Panel();
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.fill = GridBagConstraints.BOTH;
	// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the table panel takes every
	// remaining row at the bottom.
	gbc.gridheight = 0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(p, gbc);
    add(p);

    GridBagLayout innerGbl = new GridBagLayout();
    // The inner table has its own layout and constraints, so its cell settings do not leak into
    // the outer gbc.
    GridBagConstraints innerGbc = new GridBagConstraints();

    p.setLayout(innerGbl);

    Label l0 = new Label("Interface");
    innerGbc.gridx = 0;
    innerGbc.gridy = 0;
    innerGbc.gridwidth = 1;
    innerGbc.gridheight = 1;
    innerGbc.anchor = GridBagConstraints.WEST;
    innerGbc.fill = GridBagConstraints.BOTH;
    innerGbl.setConstraints(l0,innerGbc);
    p.add(l0);

    Label l = new Label("Operation");
    innerGbc.gridx = 1;
    innerGbc.gridy = 0;
    innerGbl.setConstraints(l,innerGbc);
    p.add(l);

    l = new Label("out size");
    innerGbc.gridx = 2;
    innerGbc.gridy = 0;
    innerGbl.setConstraints(l,innerGbc);
    p.add(l);

    l = new Label("in size");
    innerGbc.gridx = 3;
    innerGbc.gridy = 0;
    innerGbl.setConstraints(l,innerGbc);
    p.add(l);

    l = new Label("time buzy");
    innerGbc.gridx = 4;
    innerGbc.gridy = 0;
    innerGbl.setConstraints(l,innerGbc);
    p.add(l);

    topInterfaceNameList = new Label[topNb];
    topOperationNameList = new Label[topNb];
    topOutputList = new Label[topNb];
    topInputList = new Label[topNb];
    topTimeSpentList = new Label[topNb];

    // Row 0 holds the headers, so rank i goes in row i + 1; the "---" and "0" placeholders stay
    // until the first ranking is displayed.
    for(int i=0;i<topNb;i++){
	  topInterfaceNameList[i] = new Label("---");
	  innerGbc.gridx = 0;
	  innerGbc.gridy = 1 + i;
	  innerGbl.setConstraints(topInterfaceNameList[i],innerGbc);
	  p.add(topInterfaceNameList[i]);

	  topOperationNameList[i] = new Label("---");
	  innerGbc.gridx = 1;
	  innerGbc.gridy = 1 + i;
	  innerGbl.setConstraints(topOperationNameList[i],innerGbc);
	  p.add(topOperationNameList[i]);

	  topOutputList[i] = new Label("0");
	  innerGbc.gridx = 2;
	  innerGbc.gridy = 1 + i;
	  innerGbl.setConstraints(topOutputList[i],innerGbc);
	  p.add(topOutputList[i]);

	  topInputList[i] = new Label("0");
	  innerGbc.gridx = 3;
	  innerGbc.gridy = 1 + i;
	  innerGbl.setConstraints(topInputList[i],innerGbc);
	  p.add(topInputList[i]);

	  topTimeSpentList[i] = new Label("0");
	  innerGbc.gridx = 4;
	  innerGbc.gridy = 1+i;
	  innerGbl.setConstraints(topTimeSpentList[i],innerGbc);
	  p.add(topTimeSpentList[i]);
      }

  }

  /**
   * Reset Current zeroes the current size, time and request counters but leaves the totals alone.
   * Reset Top List clears the stored requests while keeping the displayed total the same: for
   * example, 4 earlier plus 3 in the list gives nbRequestTotal 7 and an empty list, so the total
   * still shows 7.
   */
  public void actionPerformed( ActionEvent e ) {
    if (e.getSource() == resetCurrentButton){
	  inCurrentSize = 0;
	  outCurrentSize = 0;
	  buzyCurrentTime = 0;
	  inCurrent.setText("0");
	  inCurrent.invalidate();
	  inCurrent.validate();
	  outCurrent.setText("0");
	  outCurrent.invalidate();
	  outCurrent.validate();
	  timeCurrent.setText("0");
	  timeCurrent.invalidate();
	  timeCurrent.validate();
      nbRequestCurrent = 0;
      updateNbRequest();

    }
    else if (e.getSource() == resetTopButton){
      // This must run before the clear; adding the size afterwards would add zero.
      nbRequestTotal += requestsList.size();
	  requestsList.removeAllElements();
	  // Re-ranking an empty list fills every row with the seeded default requests from the getTop
	  // method.
	  sortAndDisplayResult();
      updateNbRequest();
    }
  }

  /**
   * Adds the value to both the total and current counters, then rewrites both labels; int sums
   * wrap around if they pass Integer.MAX_VALUE.
   */
  public void updateInSize(int inValue){
    inTotalSize += inValue;
    inCurrentSize += inValue;
    inTotal.setText(String.valueOf(inTotalSize));
    inCurrent.setText(String.valueOf(inCurrentSize));
    inTotal.invalidate();
    inTotal.validate();
    inCurrent.invalidate();
    inCurrent.validate();
  }

  public void updateOutSize(int outValue){
    outTotalSize += outValue;
    outCurrentSize += outValue;
    outTotal.setText(String.valueOf(outTotalSize));
    outCurrent.setText(String.valueOf(outCurrentSize));
    outTotal.invalidate();
    outTotal.validate();
    outCurrent.invalidate();
    outCurrent.validate();
  }

  /**
   * Busy time builds up in milliseconds: for example, calls with 120 and then 30 show "150 ms" in
   * both labels, if no reset happens in between.
   */
  public void updateServerTime(long buzyTime){
   buzyTotalTime += buzyTime;
   buzyCurrentTime += buzyTime;
   timeTotal.setText(String.valueOf(buzyTotalTime) + " ms");
   timeCurrent.setText(String.valueOf(buzyCurrentTime) + " ms");
   timeTotal.invalidate();
   timeTotal.validate();
   timeCurrent.invalidate();
   timeCurrent.validate();
  }

  /**
   * Unlike the other updates, this replaces the displayed launch time rather than adding to it.
   */
  public void updateServerLaunchTime(long launchTime){
   launchTotal.setText(String.valueOf(launchTime) + " ms");
   launchTotal.invalidate();
   launchTotal.validate();
  }


  /**
   * Stores the request, counts it as current, re-ranks the whole list and refreshes both request
   * counts, so each call costs about list size times topNb comparisons.
   */
  public void addRequestForServer(ServerRequest sreq){
    requestsList.addElement(sreq);
	nbRequestCurrent++;
    sortAndDisplayResult();
    updateNbRequest();

  }

  /**
   * Insertion ranking into a fixed array seeded with default ServerRequest objects. For each
   * request it finds the first slot whose value is less than or equal to the request's, shifts the
   * later slots down by one, and drops the last. Because the test is >=, a tie places the later
   * request first. For example, times 5, 9 and 7 give 9, 7, 5 at the front. Slots never filled
   * keep their default objects.
   */
  public ServerRequest[] getTopInTotalTime(){
    ServerRequest res[] = new ServerRequest[topNb];
    for(int i=0;i<topNb;i++) res[i] = new ServerRequest();
    for(int i=0;i<requestsList.size();i++){
      ServerRequest sr = (ServerRequest)requestsList.elementAt(i);
      for(int k=0;k<topNb;k++){
        if(sr.requestTotalTime >= res[k].requestTotalTime){
          for(int j=topNb-1;j>k;j--){
            res[j] = res[j-1];
          }
          res[k] = sr;
          break;
        }
      }
    }
    return res;
  }

  /**
   * Uses the same insertion ranking as getTopInTotalTime, keyed on outSize.
   */
  public ServerRequest[] getTopInOutputSize(){
    ServerRequest res[] = new ServerRequest[topNb];
    for(int i=0;i<topNb;i++) res[i] = new ServerRequest();
    for(int i=0;i<requestsList.size();i++){
      ServerRequest sr = (ServerRequest)requestsList.elementAt(i);
      for(int k=0;k<topNb;k++){
        if(sr.outSize >= res[k].outSize){
          for(int j=topNb-1;j>k;j--){
            res[j] = res[j-1];
          }
          res[k] = sr;
          break;
        }
      }
    }
    return res;
  }

  /**
   * Uses the same insertion ranking as getTopInTotalTime, keyed on inSize.
   */
  public ServerRequest[] getTopInInputSize(){
    ServerRequest res[] = new ServerRequest[topNb];
    for(int i=0;i<topNb;i++) res[i] = new ServerRequest();
    for(int i=0;i<requestsList.size();i++){
      ServerRequest sr = (ServerRequest)requestsList.elementAt(i);
      for(int k=0;k<topNb;k++){
        if(sr.inSize >= res[k].inSize){
          for(int j=topNb-1;j>k;j--){
            res[j] = res[j-1];
          }
          res[k] = sr;
          break;
        }
      }
    }
    return res;
  }

  public void itemStateChanged(ItemEvent e) 
  {
    // The profiling box fetches the profiler object only when none is held. After that, its
    // checked state decides whether startProfiling or stopProfiling is called.
    if (e.getSource() == _profilingBox) {
		boolean isDo = _profilingBox.getState();
	  if(_profObj == null){
		CorbaServer cServer = CorbaServer.get(serverID);
		if(cServer == null) return;  // error
		// The factory is found by its interface name on the server; it is then asked to create the
		// named profiler implementation.
		CATGlobalFactoryIDL factory = (CATGlobalFactoryIDL)cServer.resolveCorbaObject("com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		if(factory == null) return;  // error
		try {
		  org.omg.CORBA.Object obj = factory.createFactory("CATProfilerActivationIDLImplementation","CATCSBProfAct");
		  // _non_existent asks the remote side whether the object still exists, before the
		  // reference is narrowed.
		  if( obj == null || obj._non_existent()) return;  //error
		  _profObj = CATProfilerActivationIDLHelper.narrow(obj);
		} catch(SystemException _ex) {
		  _ex.printStackTrace();
		}
		if(_profObj == null) return;  // error
	  }
	  try{
		if(isDo) _profObj.startProfiling();
		else _profObj.stopProfiling();   
	  } catch(SystemException _ex) {
		_ex.printStackTrace();
	  }
	} else	if (e.getStateChange() == ItemEvent.SELECTED){
      sortAndDisplayResult();
    }
  }
	
  /**
   * Picks the ranking from whichever radio box is checked, testing input, then output, then time,
   * and writes every table row. If none is checked, resultList stays null and the table is left as
   * it is.
   */
  private void sortAndDisplayResult(){
    ServerRequest [] resultList = null;

    if(topIn.getState()){
      resultList = getTopInInputSize();
    } else if(topOut.getState()){
      resultList = getTopInOutputSize();
    } else if(topTime.getState()){
      resultList = getTopInTotalTime();
    }

    // The length check keeps the index within the label arrays, which were sized by topNb when the
    // table was built.
    if(resultList != null && resultList.length == topNb){
      for(int i=0;i<topNb;i++){
        topInterfaceNameList[i].setText(resultList[i].interfaceName);
        topInterfaceNameList[i].invalidate();
        topOperationNameList[i].setText(resultList[i].operation);
        topOperationNameList[i].invalidate();
        topOutputList[i].setText(String.valueOf(resultList[i].outSize));
        topOutputList[i].invalidate();
        topInputList[i].setText(String.valueOf(resultList[i].inSize));
        topInputList[i].invalidate();
        topTimeSpentList[i].setText(String.valueOf(resultList[i].requestTotalTime) + " ms");
        topTimeSpentList[i].invalidate();
      }
      invalidate();
      validate();
    }
  }
  
  private void updateNbRequest(){
    // The displayed total covers the requests still stored plus those cleared earlier: for
    // example, 7 cleared and 2 stored shows 9.
    int totalNb = requestsList.size() + nbRequestTotal;
    nbRequestTotalLabel.setText(String.valueOf(totalNb));
    nbRequestCurrentLabel.setText(String.valueOf(nbRequestCurrent));
    nbRequestTotalLabel.invalidate();
    nbRequestCurrentLabel.validate();
    nbRequestTotalLabel.invalidate();
    nbRequestCurrentLabel.validate();
  }


}
