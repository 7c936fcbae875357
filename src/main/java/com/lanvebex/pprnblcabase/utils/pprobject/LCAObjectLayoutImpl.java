/*
 * Renders an object's properties into a frame, adding a lock status area when the object can show
 * lock information. The data object is found from the model's portal identifier; for the
 * "AttributesFrame" the frame is split into an attribute part and a lock part, and the rest of the
 * rendering targets the attribute part. Custom exits looked up by web type and the "Properties"
 * context then wrap the rendering: beforeInit runs first, an optional type exit replaces the type
 * definition, a view exit or the type-driven AttributesView draws the attributes, and afterInit
 * runs last. With neither a view nor a type exit the standard PPR layout is used.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectLayoutIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttrDefScreen;
import com.lanvebex.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAccessType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.pprnblcabase.factory.ENOVCustomFactory;
import com.lanvebex.pprnblcabase.interfaces.ENOVICustomExit;
import com.lanvebex.pprnblcabase.interfaces.ENOVICustomView;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRAttributesDefinitionImpl;
import com.lanvebex.pprnblcabase.view.AttributesView;

import java.util.Enumeration;

public class LCAObjectLayoutImpl implements PPRObjectLayoutIF {

	static Class lockRenderingIFClass;
	static Class lockStatusIFClass;

	public void renderAttrsInFrame(CATSession session, PPRObjectModelIF model, PPRAttributesDefinitionIF definition, CATFrame frame) {
		String webtype = model.getPortalUID().getType();
		ENOVIDataObject dataobj = LCAJPortalUtils.getPortalUIDObject(session, model.getPortalUID());

		// The lock status is displayed when the object supports a lock
		// rendering or lock status interface
		ENOVIType enovitype = getENOVIType(dataobj, definition);
		// Lock information is only considered for the frame named "AttributesFrame".
		if (frame.getName().equals("AttributesFrame")) {
			ENOVIDataObject target = dataobj;
			// A container wrapper is unwrapped so lock interfaces are asked of the underlying
			// object rather than the wrapper.
			if (dataobj instanceof ENOVIDataObjectContainer) {
				target = ((ENOVIDataObjectContainer) dataobj).getInternalDataObject();
			}
			LCAObjectLockRenderingIF lockrenderer = target == null ? null : (LCAObjectLockRenderingIF) target.getInterface(lockRenderingIFClass == null ? (lockRenderingIFClass = loadClass("com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockRenderingIF")) : lockRenderingIFClass);
			if (lockrenderer == null && target != null) {
				// Objects that only declare the lock status interface get the shared default
				// renderer, which draws their status through that interface.
				if (target.getWebType().supportsInterface((lockStatusIFClass == null ? (lockStatusIFClass = loadClass("com.lanvebex.pprnblcabase.utils.pprobject.LCAObjectLockStatusIF")) : lockStatusIFClass).getName())) {
					lockrenderer = LCAObjectLockRenderingImpl.CreateLCAObjectLockRenderingIF();
				}
			}
			if (lockrenderer != null) {
				// Create layout to support lock information
				CATFrame attrframe = new CATFrame(frame, "AttributesFrame");
				frame.setConstraints(attrframe, new GC(0, 0, 1, 1, 0, 1));
				frame.setRowResizable(0, 1);
				CATFrame lockframe = new CATFrame(frame, "LockStatus");
				frame.setConstraints(lockframe, new GC(0, 1, 1, 1, 0, 1));
				lockrenderer.renderObjectLockStatus(lockframe, target);
				// From here on all rendering goes into the inner attributes frame, leaving the
				// lock frame untouched.
				frame = attrframe;
			}
		}
		ENOVICustomExit exit = ENOVCustomFactory.getCustomUserExit(webtype, null, "Properties", session);
		if (exit != null) {
			exit.beforeInit(dataobj, enovitype, frame);
		}

		// Presentation customization through a "user exit" interface
		boolean usertypedef = ENOVCustomFactory.getCustomTypeUserExit(webtype, "Properties", null, session) != null;
		if (usertypedef) {
			// Get the definition from the custom "type" interface
			enovitype = ENOVCustomFactory.getTypeDefinition(enovitype, null, "Properties", session);
		}
		ENOVICustomView view = ENOVCustomFactory.getCustomViewExit(webtype, null, "Properties", session);	
		// The standard layout is used only when neither a view exit nor a type exit exists.
		if (view == null && !usertypedef) {
			// Standard PPR implementation
			PPRAttrLayoutUtils.defaultRenderAttrsInFrame(session, model, definition, frame);
		} else {
			// ENOVIAW-based implementation using either a "view" or a "type" or both
			AttributesView renderer = new AttributesView(enovitype, dataobj);
			if (view != null) {
				view.renderInFrame(frame, renderer);
			} else {
				renderer.renderInFrame(frame);
			}
		}
		if (exit != null) {
			exit.afterInit(dataobj, dataobj.getType(), frame);
		}
	}

	/**
	 * Picks the type used for rendering: a search definition supplies its own type, a screen
	 * definition gets the object's type with focal data attributes hidden, and any other
	 * definition uses the object's own type.
	 */
	public static ENOVIType getENOVIType(ENOVIDataObject dobject, PPRAttributesDefinitionIF definition) {
		ENOVIType enovitype = null;
		if (definition instanceof PPRAttributesDefinitionImpl){
			// Get the definition from the ENOVIAW type specified by the definition
			enovitype = ((PPRAttributesDefinitionImpl) definition).getENOVIType();
		} else if (definition instanceof PPRAttrDefScreen) {
			//                                                 //
			// The definition is for a partial set attributes. // 
			//                                                 //
			// A filter layer on the object type restricts the //
			// object attributes featured by the view.         // 
			//                                                 //
			enovitype = createFilteredType(dobject.getLogonToken(), dobject.getObjectType());
		} else {
			enovitype = dobject.getType();
		}
		return enovitype;
	}

	/**
	 * Starts from the read-mask type and hides each attribute that also appears in the
	 * focal-data-mask type; for example, if the focal data type holds attributes A and B, the
	 * result shows every read attribute except A and B.
	 */
	public static ENOVIType createFilteredType(ENOVILogonToken token, String typeid) {
		// Hides the focal data attributes of the type
		ENOVITypeModel typemodel = ENOVTypeFactory.getTypeEngine(token);
		ENOVIType basetype = typemodel.getType(typeid, ENOVTypeMask.READ_MASK);
		ENOVIType filter   = typemodel.getType(typeid, ENOVTypeMask.FOCAL_DATA_MASK);
		ENOVAccessType accesstype = new ENOVAccessType(basetype);
		Enumeration en = filter.getAttributes();
		while (en.hasMoreElements()) {
			ENOVIAttribute attr = (ENOVIAttribute) en.nextElement();
			accesstype.setVisible(attr.getID(), false);
		}
		return accesstype;
	}

	/**
	 * A missing class becomes an unchecked NoClassDefFoundError.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
