/*
 * Collects spec creation, removal and update events into three logs and hands them to registered
 * CATIMacroSpecEventListener objects in one batch. specCreated, specRemoved and attributeUpdated
 * go through logTransition, which finds the spec's current state and asks the transition table for
 * the next one. changeState then moves the spec between logs. dispatch turns the logs into arrays
 * and passes the same arrays to every listener. The updated log stores each spec followed by its
 * key list, a layout that addKeys, removeKeys and buildUpdatedSpecArray all rely on.
 */
package com.lanvebex.FeatureModeler.CATEventModule.CATEventLog;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATInvalidTransitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;

public class CATSpecEventLog implements CATIEventLog {
  /**
   * State codes double as indexes into _StateMachine and as slots of _SpecLog; _NOT_LOGGED_ has no
   * log of its own.
   */
  private final byte _CREATED_ = 0;
  private final byte _REMOVED_ = 1;
  private final byte _UPDATED_ = 2;
  private final byte _NOT_LOGGED_ = 3;
  private final byte _ERROR_ = 4;

  // Row: requested transition, column: current state, cell: resulting state.
  private final byte[][] _StateMachine = { { _ERROR_, _ERROR_, 
			                             _ERROR_, _CREATED_ },
				    { _NOT_LOGGED_, _ERROR_, 
				      _REMOVED_, _REMOVED_ },
				    { _CREATED_, _ERROR_, 
				      _UPDATED_, _UPDATED_ } };


  public byte computeState(byte fromState, byte toState) 
    throws CATInvalidTransitionException {
    // toState must be 0 to 2 and fromState 0 to 3; otherwise the array access throws instead of
    // the checked exception.
    byte tmpState = _StateMachine[toState][fromState];

    if(tmpState == _ERROR_) 
      throw new CATInvalidTransitionException(fromState, toState);

    return tmpState;
  }

  private CATObjectList[] _SpecLog = new CATObjectList[3];

  private void init() {
    _SpecLog = new CATObjectList[3];
    _SpecLog[_CREATED_] = new CATObjectList();
    _SpecLog[_REMOVED_] = new CATObjectList();
    _SpecLog[_UPDATED_] = new CATObjectList();
  }

  private void reset() {
    init();
  }

  private byte findCurrentState(CATISpecObject spec) {
    // The code treats an indexOf result of 0 as absent and reads the lists by position starting
    // from 1.
    if(_SpecLog[_CREATED_].indexOf(spec) != 0) return _CREATED_;
    if(_SpecLog[_UPDATED_].indexOf(spec) != 0) return _UPDATED_;
    if(_SpecLog[_REMOVED_].indexOf(spec) != 0) return _REMOVED_;

    return _NOT_LOGGED_;
  }

  // The updated log holds pairs: the spec followed by the list of its updated keys.
  private void addKeys(CATISpecObject spec, CATISpecAttrKey[] keys) {
    // A null key array logs nothing, so a first update with null keys leaves the spec unlogged.
    if(keys == null) return;

    CATObjectList tmpList = null;
    int offset = _SpecLog[_UPDATED_].indexOf(spec);

    if (offset == 0) {
      tmpList = new CATObjectList();
      _SpecLog[_UPDATED_].set(0, spec);
      _SpecLog[_UPDATED_].set(0, tmpList);

      for(CATISpecAttrKey key : keys) tmpList.set(0, key);
    } else {
      // The key list sits right after its spec; only keys not already in it are added.
      tmpList = (CATObjectList) _SpecLog[_UPDATED_].get(offset+1);
      int count = keys.length;

      for(int i=0;i<count;i++) 
	if (tmpList.indexOf(keys[i]) == 0) tmpList.set(0, keys[i]);
    }
  }

  private void removeKeys(CATISpecObject spec) {
    int offset = _SpecLog[_UPDATED_].indexOf(spec);

    if(offset != 0) {
      // The first remove drops the spec, and the second drops its key list, which has moved into
      // the same position.
      _SpecLog[_UPDATED_].remove(offset);
      _SpecLog[_UPDATED_].remove(offset);
    }
  }

  private CATISpecObject[] buildCreatedSpecArray() {
    CATISpecObject[] outArray = new CATISpecObject[_SpecLog[_CREATED_].size()];
    _SpecLog[_CREATED_].toArray(outArray);
    return outArray;
  }

  private CATISpecObject[] buildRemovedSpecArray() {
    CATISpecObject[] outArray = new CATISpecObject[_SpecLog[_REMOVED_].size()];
    _SpecLog[_REMOVED_].toArray(outArray);
    return outArray;
  }

  private Object[] buildUpdatedSpecArray() {
    int size = _SpecLog[_UPDATED_].size();
    int offset = size/2;
    Object[] outArray = new Object[size];

    // The extra i++ in the body steps two entries per pass; e.g. two updated specs give size 4 and
    // output [specA, keysA, specB, keysB].
    for(int i=1;i<=size;i++) {
      outArray[i-1] = (CATISpecObject) _SpecLog[_UPDATED_].get(i);
      i++;
      CATObjectList tmpList = (CATObjectList) _SpecLog[_UPDATED_].get(i);
      outArray[i-1] = (CATISpecAttrKey[]) tmpList.toArray( new CATISpecAttrKey[	tmpList.size() ]);
    }
    
    return outArray;
  }

  private void changeState(CATISpecObject spec, byte currentState, byte nextState, CATISpecAttrKey[] keys) {
    if((currentState == nextState) && (currentState == _UPDATED_)) {
      addKeys(spec, keys);
      return;
    }

    if(currentState == _NOT_LOGGED_) {
      // An updated spec is logged as a pair: the spec followed by its key list.
      if(nextState == _UPDATED_) addKeys(spec, keys);
      else _SpecLog[nextState].set(0, spec);
    }
    else {
      // Leaving _UPDATED_ is handled by removeKeys, which also clears any update pair. E.g. an
      // update to a created spec removes it from the created log and adds it back.
      if(currentState != _UPDATED_) _SpecLog[currentState].remove(spec);
      removeKeys(spec);
      if(nextState != _NOT_LOGGED_) {
	if(nextState == _UPDATED_) 
	  addKeys(spec, keys);
	else _SpecLog[nextState].set(0, spec);
      }
    }
  }

  private void logTransition(CATISpecObject spec, byte toState, CATISpecAttrKey[] keys) {
    byte curState = findCurrentState(spec);
    byte nextState;

    try {
      nextState = computeState(curState, toState);
    } catch (CATInvalidTransitionException e) {
      System.err.println("Skipping " + spec);
      return;
    }

    changeState(spec, curState, nextState, keys);
    
    return;
  }

  public void specCreated(CATISpecObject spec) {
    logTransition(spec, _CREATED_, null);
  }

  public void specRemoved(CATISpecObject spec) {
    logTransition(spec, _REMOVED_, null);
  }

  public void attributeUpdated(CATISpecObject spec, CATISpecAttrKey[] keys) {
    logTransition(spec, _UPDATED_, keys);
  }

  /**
   * Each listener gets the created, updated, then removed arrays; the logs are read but not
   * cleared here.
   */
  public void dispatch() {
    CATISpecObject[] outCreatedSpecs = buildCreatedSpecArray();
    CATISpecObject[] outRemovedSpecs = buildRemovedSpecArray();
    Object[] inUpdatedSpecs = buildUpdatedSpecArray();

    int size = _Listeners.size();
    CATIMacroSpecEventListener listener;

    for(int i=1;i<=size;i++) {
      listener = (CATIMacroSpecEventListener) _Listeners.get(i);
      listener.specCreated(outCreatedSpecs);
      listener.attributeUpdated(inUpdatedSpecs);
      listener.specRemoved(outRemovedSpecs);
    }
  }

  /**
   * Registered listeners; dispatch reads them by position starting from 1.
   */
  private CATObjectList _Listeners;

  public CATSpecEventLog() {
    _Listeners = new CATObjectList();
    init();
  }

  public void addMacroSpecEventListener(CATIMacroSpecEventListener l) {
    _Listeners.set(0, l);
  }

  /**
   * A new array is allocated on each call, filled from the listener list.
   */
  public CATIMacroSpecEventListener[] getMacroSpecEventListener() {
    CATIMacroSpecEventListener[] tmpArray = new CATIMacroSpecEventListener[_Listeners.size()];
    _Listeners.toArray(tmpArray);
    return tmpArray;
  }

  public void removeMacroSpecEventListener(CATIMacroSpecEventListener l) {
    _Listeners.remove(l);
  }

}
