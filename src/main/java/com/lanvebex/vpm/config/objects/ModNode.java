/*
 * Wraps a modification with its name and domain effectivity values and moves modifications through
 * the application clipboard. copyMod puts a clone on the clipboard. getModifToPaste reads back
 * either that modification or an XNode of type ENOVIA_EFF_MOD, takes its effectivity, and asks
 * CfgMngModifications to create a new modification with the given name and model id, marked
 * PASTED. The hidden flag is either fixed to false by one constructor or read lazily from the
 * node's EFF_TYPE attribute and cached. The parent and ECO-parent flags are plain values set by
 * callers.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.base.awt.datatransfer.ModFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ModNode implements ClipboardOwner {
	private CfgTraces cfgTraces = CfgTraces.getInstance("GroupModEditor");

	public DomainEffectivityValues[] _dev;

	
	public String _modName;

	
	public Modification _modification;

	/**
	 * Meaningful only once _isHiddenFlagLoaded is true; isHidden() fills it on its first
	 * successful read.
	 */
	private boolean _isHidden = false;

	private boolean _isHiddenFlagLoaded = false;

	private boolean _hasParent = false;

	private boolean _isParentECO = false;

	/**
	 * Leaves the modification and effectivity null, so isHidden() on this node returns false.
	 * isClipboardEmpty uses such a node as the clipboard requestor.
	 */
	public ModNode() {
		_modName = "temp";
	}

	/**
	 * Creates a ModNode that is never hidden.
	 * 
	 * @param de -
	 *                Domain effectivity values of the Modification
	 * @param modName -
	 *                name of the modification
	 * @param modification -
	 *                the Modification
	 */
	public ModNode(DomainEffectivityValues[] de, String modName,
			Modification modification) {
		_dev = de;
		_modName = modName;
		_modification = modification;
		_isHidden = false;
		_isHiddenFlagLoaded = true;
		cfgTraces.trace_in("End of ModNode constructor");
	}

	/**
	 * Creates a ModNode whose hidden flag is read from the modification.
	 * 
	 * @param modification -
	 *                the Modification
	 * @param de -
	 *                Domain effectivity values of the Modification
	 * @param modName -
	 *                name of the modification
	 */
	public ModNode(Modification modification, DomainEffectivityValues[] de,
			String modName) {
		_dev = de;
		_modName = modName;
		_modification = modification;
		// The loaded flag is still false here, so this runs the EFF_TYPE lookup immediately.
		_isHidden = isHidden();
		cfgTraces.trace_in("End of ModNode constructor");
	}

	public String toString() {
		return _modName;
	}

	public boolean isHidden() {
		cfgTraces.trace_in("Entering ModNode::isModHidden()");
		// A missing modification, mod or uid returns false without marking the flag loaded, so the
		// check is repeated on every call.
		if (!_isHiddenFlagLoaded)
		{
			// read the EFF_TYPE value of the modification's node
			if (_modification == null || _modification.mod == null)
				return false;
			if (_modification.mod.uid == null)
				return false;
			// Fetches the node by uid and reads EFF_TYPE from its first entry. Only the value "H"
			// marks the modification hidden.
			XNode tempXNode = AppliUtilities.getXNodeFromUUID(_modification.mod.uid);
			String tempValue = AppliUtilities.getValueAsString(tempXNode.Nodes[0], "EFF_TYPE");
			cfgTraces.trace_in("CND: the value of EFF TYPE is: "+tempValue);
			cfgTraces.trace_in("Exiting ModNode::isModHidden()");
			if (tempValue!=null && tempValue != "" && tempValue.equals("H"))
				_isHidden = true;
			else
				_isHidden = false;
			
			_isHiddenFlagLoaded = true;
		}
	
		return _isHidden;
	}

	/**
	 * Nothing needs releasing when the clipboard is taken over.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable t) {
	}

	public void copyMod(Modification mod) {
		cfgTraces.trace_in("Entering ModNode::copyMod()");
		// The clipboard receives a clone rather than mod itself. The owner is null, so this node
		// gets no lostOwnership callback.
		ModFlavor m = new ModFlavor((Modification) mod.clone());
		VPMClipboard.clipboard.setContents(m, null);
		cfgTraces.trace_in("Exiting ModNode::copyMod()");

	}

	/**
	 * Creates a new modification from the clipboard content.
	 * 
	 * @param text
	 * @param idModel
	 * @param cfgModel
	 * @return the created modification, or null
	 */
	public Modification getModifToPaste(String text, byte[] idModel,
			CfgModel cfgModel) {
		cfgTraces.trace_in("Entering ModNode::getModifToPaste()");
		Modification new_modification = null;
		XEffectivityValues[] dv = null;
		String xmlTree = "";

		Transferable content = VPMClipboard.clipboard.getContents(this);
		// A null name is replaced by an empty string before the modification is created.
		if (null == text)
			text = "";
		try {
			if (content != null) {
				// The modification flavor is checked first, and from it both the effectivity and
				// the xmlTree are kept. The XNode path keeps only the effectivity and leaves
				// xmlTree empty.
				if (content.isDataFlavorSupported(VPMDatasFlavor.modFlavor)) {
					Modification mod = (Modification) content
							.getTransferData(VPMDatasFlavor.modFlavor);
					if (mod != null) {
						dv = mod.effectivity;
						xmlTree = mod.xmlTree;
					} else {
						return null;
					}
				} else if (content
						.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))// modification copied as an XNode
				{
					XNodeFlavor modNode = (XNodeFlavor) content
							.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (modNode != null) {
						XNode xnode = modNode.toXNode();
						if (xnode != null && xnode.Nodes != null
								&& xnode.Nodes.length > 0) {
							// Only ENOVIA_EFF_MOD XNodes are accepted. The last entry of Nodes
							// identifies the modification whose effectivity is fetched, e.g. with
							// three nodes Nodes[2] is used.
							if (xnode.Type.equals("ENOVIA_EFF_MOD")) {
								int i = xnode.Nodes.length;
								dv = cfgModel
										.getEffectivity(new BaseObject(
												xnode.Nodes[i - 1].Name,
												xnode.Type, new String(
														"No info"),
												xnode.Nodes[i - 1].UUID));
							} else {
								return null;
							}
						} else {
							return null;
						}
					} else {
						return null;
					}
				}
				// Content in neither flavor reaches this point with null effectivity, so a
				// modification is still created, just without effectivity values.
				NlsXEffectivityValues[] nlsdv = null;
				if (dv != null)
					nlsdv = CfgNLSConversionServices.convert(dv);
				NlsBaseObject new_mod_nls = CfgMngModifications
						.createModification(text, nlsdv, idModel);

				// If either conversion returns null, the result stays null.
				if (null != new_mod_nls) {
					BaseObject new_mod = CfgNLSConversionServices
							.convert(new_mod_nls);

					if (null != new_mod) {
						new_modification = new Modification();
						new_modification.mod = new_mod;
						new_modification.mod.info = "PASTED";
						new_modification.xmlTree = xmlTree;
						new_modification.effectivity = dv;
					}
				}
			}// fin test si contenu du presse papier != null
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cfgTraces.trace_in("Exiting ModNode::getModifToPaste()");
		return new_modification;
	}

	/**
	 * Returns true unless the clipboard holds a modification or XNode flavor; any other content
	 * counts as empty.
	 */
	public static boolean isClipboardEmpty() {
		boolean _result = true;
		ModNode tmp = new ModNode();
		Transferable content2 = VPMClipboard.clipboard.getContents(tmp);
		if (content2 != null) {
			if (content2.isDataFlavorSupported(VPMDatasFlavor.modFlavor))
				return false;
			else {
				if (content2.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
					return false;
			}
		}
		return _result;
	}

	public void setHasParent(boolean hasParent) {
		_hasParent = hasParent;
	}

	public void setIsParentECO(boolean isParentECO) {
		_isParentECO = isParentECO;
	}

	public boolean hasParent() {
		return _hasParent;
	}

	public boolean isParentECO() {
		return _isParentECO;
	}
}
