/*
 * Declares the remote operations a client calls on a configuration server object through CORBA; a
 * reference to it comes from ConfigurationHelper.bind, read or narrow. Inputs travel as arrays,
 * byte arrays and structs. Results beyond the return value come back through Holder arguments: the
 * call fills their value field. Each of the 24 plain operations has a twin with an _NLS suffix
 * that uses the Nls variants of the same types, such as NlsString instead of String. Every
 * operation except _deref declares VPMServerException for failures the server reports.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

import org.omg.CORBA.StringHolder;

public interface Configuration
  extends org.omg.CORBA.Object
{
  /**
   * Gives back nothing directly: results arrive in three out holders, two BaseObject sequences and
   * a LongSeq. The caller supplies the holders and reads their value fields once the call returns.
   */
  void ConfigAnalysis(byte[] data, BaseObject[] objects, BaseObjectSeqHolder firstObjectsHolder, BaseObjectSeqHolder secondObjectsHolder, LongSeqHolder valuesHolder)
    throws VPMServerException;
  
  /**
   * The node results come back in one sequence holder and two single-node holders, all of the
   * NlsXNode types, even in this plain variant.
   */
  void ApplyMultiCH(byte[] data, BaseObject[] objects, NlsXNodeSeqHolder nodesHolder, NlsXNodeHolder firstNodeHolder, NlsXNodeHolder secondNodeHolder)
    throws VPMServerException;
  
  void RetrieveOperations(byte[] data, String name, ChangeSeqHolder changesHolder, BaseObjectSeqHolder objectsHolder)
    throws VPMServerException;
  
  void SetChanges(Change[] changes, byte[] data)
    throws VPMServerException;
  
  /**
   * Returns a short code and hands the resulting object back in objectHolder. EditModification
   * below has the same signature, so callers can treat the two alike.
   */
  short CreateModification(String name, XEffectivityValues[] effectivityValues, byte[] data, BaseObjectHolder objectHolder)
    throws VPMServerException;
  
  short EditModification(String name, XEffectivityValues[] effectivityValues, byte[] data, BaseObjectHolder objectHolder)
    throws VPMServerException;
  
  /**
   * Takes a pair of objects and fills a string holder and a BaseObject sequence holder. It returns
   * no value of its own.
   */
  void GetGroupMod(BaseObject firstObject, BaseObject secondObject, StringHolder stringHolder, BaseObjectSeqHolder objectsHolder)
    throws VPMServerException;
  
  void saveMods(BaseObject[] mods)
    throws VPMServerException;
  
  BaseObject getCV(BaseObject object)
    throws VPMServerException;
  
  String[] getListOfDomains()
    throws VPMServerException;
  
  String[] getAllSpecs(BaseObject object)
    throws VPMServerException;
  
  void setApplicability(DomainEffectivity[] effectivities, BaseObject[] objects, BaseObject object)
    throws VPMServerException;
  
  /**
   * The mirror of setApplicability: the effectivities arrive in effectivitiesHolder instead of
   * being passed in. The objects and object arguments keep the same positions in both calls.
   */
  void getApplicability(DomainEffectivitySeqHolder effectivitiesHolder, BaseObject[] objects, BaseObject object)
    throws VPMServerException;
  
  short editApplicabilityAllowed(BaseObject[] objects, BaseObject object)
    throws VPMServerException;
  
  MileStoneValue[] getMileStoneValues(byte[] data)
    throws VPMServerException;
  
  /**
   * The two-dimensional effectivities argument is a sequence of DomainEffectivity sequences, the
   * shape DomainEffectivitySeqSeqHelper marshals.
   */
  String GetXmlByArgs(short kind, byte[][] data, String[] strings, DomainEffectivity[][] effectivities)
    throws VPMServerException;
  
  BaseObject GetGroupModForPV(BaseObject object)
    throws VPMServerException;
  
  Modification[] GetMods(BaseObject object)
    throws VPMServerException;
  
  void UpdateGroupMod(GroupMod groupMod)
    throws VPMServerException;
  
  NormalValue GetCondition(BaseObject object)
    throws VPMServerException;
  
  BaseObject[] GetConfigHandlers(BaseObject object, String[] names)
    throws VPMServerException;
  
  void setPtApplicability(DomainEffectivity[] effectivities, NlsXNode[] nodes)
    throws VPMServerException;
  
  /**
   * Like getApplicability, it returns the effectivities through a holder, but it keys them by
   * NlsXNode array instead of BaseObjects.
   */
  void getPtApplicability(DomainEffectivitySeqHolder effectivitiesHolder, NlsXNode[] nodes)
    throws VPMServerException;
  
  /**
   * Returns raw bytes, whereas displayPtSpecApplicability_NLS returns an NlsString, so the two
   * twins differ in their result type.
   */
  byte[] displayPtSpecApplicability(NlsXNode[] nodes)
    throws VPMServerException;
  
  void ConfigAnalysis_NLS(byte[] data, NlsBaseObject[] objects, NlsBaseObjectSeqHolder firstObjectsHolder, NlsBaseObjectSeqHolder secondObjectsHolder, LongSeqHolder valuesHolder)
    throws VPMServerException;
  
  void ApplyMultiCH_NLS(byte[] data, NlsBaseObject[] objects, NlsXNodeSeqHolder nodesHolder, NlsXNodeHolder firstNodeHolder, NlsXNodeHolder secondNodeHolder)
    throws VPMServerException;
  
  /**
   * Takes an extra NlsString[] names argument that RetrieveOperations lacks, so switching between
   * the two variants changes the argument list and not only the types.
   */
  void RetrieveOperations_NLS(byte[] data, NlsString name, NlsString[] names, NlsChangeSeqHolder changesHolder, NlsBaseObjectSeqHolder objectsHolder)
    throws VPMServerException;
  
  void SetChanges_NLS(NlsChange[] changes, byte[] data)
    throws VPMServerException;
  
  short CreateModification_NLS(NlsString name, NlsXEffectivityValues[] effectivityValues, byte[] data, NlsBaseObjectHolder objectHolder)
    throws VPMServerException;
  
  short EditModification_NLS(NlsString name, NlsXEffectivityValues[] effectivityValues, byte[] data, NlsBaseObjectHolder objectHolder)
    throws VPMServerException;
  
  void GetGroupMod_NLS(NlsBaseObject firstObject, NlsBaseObject secondObject, NlsStringHolder stringHolder, NlsBaseObjectSeqHolder objectsHolder)
    throws VPMServerException;
  
  void saveMods_NLS(NlsBaseObject[] mods)
    throws VPMServerException;
  
  NlsBaseObject getCV_NLS(NlsBaseObject object)
    throws VPMServerException;
  
  NlsString[] getListOfDomains_NLS()
    throws VPMServerException;
  
  NlsString[] getAllSpecs_NLS(NlsBaseObject object)
    throws VPMServerException;
  
  void setApplicability_NLS(NlsDomainEffectivity[] effectivities, NlsBaseObject[] objects, NlsBaseObject object)
    throws VPMServerException;
  
  void getApplicability_NLS(NlsDomainEffectivitySeqHolder effectivitiesHolder, NlsBaseObject[] objects, NlsBaseObject object)
    throws VPMServerException;
  
  short editApplicabilityAllowed_NLS(NlsBaseObject[] objects, NlsBaseObject object)
    throws VPMServerException;
  
  NlsMileStoneValue[] getMileStoneValues_NLS(byte[] data)
    throws VPMServerException;
  
  /**
   * Returns an NlsString where GetXmlByArgs returns a plain String. The kind selector stays a
   * short in both.
   */
  NlsString GetXmlByArgs_NLS(short kind, byte[][] data, NlsString[] strings, NlsDomainEffectivity[][] effectivities)
    throws VPMServerException;
  
  NlsBaseObject GetGroupModForPV_NLS(NlsBaseObject object)
    throws VPMServerException;
  
  NlsModification[] GetMods_NLS(NlsBaseObject object)
    throws VPMServerException;
  
  void UpdateGroupMod_NLS(NlsGroupMod groupMod)
    throws VPMServerException;
  
  NlsNormalValue GetCondition_NLS(NlsBaseObject object)
    throws VPMServerException;
  
  NlsBaseObject[] GetConfigHandlers_NLS(NlsBaseObject object, NlsString[] names)
    throws VPMServerException;
  
  void setPtApplicability_NLS(NlsDomainEffectivity[] effectivities, NlsXNode[] nodes)
    throws VPMServerException;
  
  void getPtApplicability_NLS(NlsDomainEffectivitySeqHolder effectivitiesHolder, NlsXNode[] nodes)
    throws VPMServerException;
  
  NlsString displayPtSpecApplicability_NLS(NlsXNode[] nodes)
    throws VPMServerException;
  
  Object _deref();
}
