/*
 * Lets the user place, move and turn the clipping plane of a 3D view, and turns the section it
 * cuts into projections or new section-cut documents. The host calls setModel and setView, then
 * initialize, then start and stop on each selection, and cleanup at the end. setView builds the
 * two plane interactors. initialize builds the ClippingEditor dialog, which calls back into the
 * protected methods to move, turn or redefine the plane. The plane calls set when it changes, so
 * the dialog and the cached points stay in step. A contextual menu offers alignment, reframing,
 * projection and export of the current section, and export reaches FilesListeners through
 * fireFilesEvent.
 */
package com.lanvebex.catweb.section;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentManagerListener;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.section.tools.SectionLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.interactor.DefinePlane;
import com.lanvebex.catweb.visu.interactor.TranslateClippingPlane;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.PlaneInterface;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.Section;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class Clipping extends DataCommand
		implements ContextualMenuListener, WindowListener, PlaneInterface,
		DocumentManagerListener {
	/**
	 * Statics are shared by every instance: the localized labels are loaded once by the first
	 * constructor, and the license flag is checked once by the first start.
	 */
	private static Trace trace = Trace.getInstance("Sectionning");
	private MenuBarItem[] items;
	/**
	 * Holds the FilesListener objects that receive section-cut documents; fireFilesEvent walks it
	 * in the order they were added.
	 */
	private Vector filesListeners = new Vector();
	private ClippingEditor dialog = null;
	private ModellerCATlet catlet = null;
	private TranslateClippingPlane translateClipping = null;
	private DefinePlane defineClipping = null;
	private static boolean _init_static_strings = true;
	private static String clippingLabel;
	private static String clippingTitle;
	private static String rsMenu;
	private static String asMenu;
	private static String axMenu;
	private static String ayMenu;
	private static String azMenu;
	private static String rpMenu;
	private static String bEdgeLabel;
	private static String bFaceLabel;
	private static String b3PointsLabel;
	private static String bPointLabel;
	private static String bFlipLabel;
	private static String bSectionLabel;
	private static String bXFormLabel;
	private static String prjMenu;
	private static String errorMessage;
	/**
	 * Guards sectionCutIndexValue, so that instances naming documents at the same time each get
	 * their own number.
	 */
	private static Object sectionCutIndexLock = new Object();
	/**
	 * Counter appended to new section-cut document names: the first is "Section cut_0", then
	 * "Section cut_1", and so on.
	 */
	private static int sectionCutIndexValue = 0;
	private static boolean licensed = false;
	private static boolean firstInstance = true;
	private Projection projection = null;
	MenuBarItem rsItem = null;
	MenuBarItem asItem = null;
	MenuBarItem axItem = null;
	MenuBarItem ayItem = null;
	MenuBarItem azItem = null;
	MenuBarItem rpItem = null;
	MenuBarItem prjItem = null;
	MenuBarMenu prjV5Menu = null;
	/**
	 * Filled when a menu lists more than one model. Entry i is the file name of model i, so a
	 * chosen label can be mapped back to the index that Projection expects.
	 */
	private String[] modelsLabel = null;
	/**
	 * True only between start and stop; defineMode and xformMode do nothing while it is false.
	 */
	private boolean running = false;
	/**
	 * Unit in which the dialog shows translations. Offsets in INCH are changed to millimetres
	 * before they reach the interactor.
	 */
	private String translateUnit = ClippingUnitEditor.MM;
	/**
	 * pt1..pt3 and vNormal cache the plane as last shown or set. They are filled from the scene
	 * only when null, so values entered earlier come back on the next start.
	 */
	private Point3 pt1;
	private Point3 pt2;
	private Point3 pt3;
	private Vector3 vNormal;

	/**
	 * Each instance has one view slot and one model slot, later filled by setView and setModel.
	 * The labels are read only when _init_static_strings is still true, so the first instance
	 * loads them for all.
	 */
	public Clipping() {
		this.views = new ViewInterface[1];
		this.models = new Model[1];
		if (_init_static_strings) {
			_init_static_strings = false;
			clippingLabel = SectionLanguage.getMessagesString("ClippingLabel");
			clippingTitle = SectionLanguage
					.getMessagesString("ClippingTitleMenu");
			rsMenu = SectionLanguage.getMessagesString("ReframeOnSectionMenu");
			asMenu = SectionLanguage.getMessagesString("AlignToSightMenu");
			axMenu = SectionLanguage.getMessagesString("AlignToXMenu");
			ayMenu = SectionLanguage.getMessagesString("AlignToYMenu");
			azMenu = SectionLanguage.getMessagesString("AlignToZMenu");
			rpMenu = SectionLanguage.getMessagesString("ReversePlaneMenu");
			prjMenu = SectionLanguage.getMessagesString("Projection");
			errorMessage = BaseLanguage.getMessagesString("Message_24");
			bFaceLabel = SectionLanguage
					.getWidgetsString("SECTION_CUT_FaceLabel");
			b3PointsLabel = SectionLanguage
					.getWidgetsString("SECTION_CUT_3PointsLabel");
			bEdgeLabel = SectionLanguage
					.getWidgetsString("SECTION_CUT_EdgeLabel");
			bPointLabel = SectionLanguage
					.getWidgetsString("SECTION_CUT_OriginAndNormalLabel");
			bXFormLabel = SectionLanguage
					.getWidgetsString("SECTION_CUT_XFormLabel");
			bFlipLabel = " ";
			bSectionLabel = " ";
		}
		// Menu items are built from the static labels, so contextualMenuSelected can compare
		// chosen labels against the same strings.
		setStartingLabel(clippingLabel);
		this.rsItem = new MenuBarItem(MenuBarItem.ITEM_ID, rsMenu);
		this.asItem = new MenuBarItem(MenuBarItem.ITEM_ID, asMenu);
		this.axItem = new MenuBarItem(MenuBarItem.ITEM_ID, axMenu);
		this.ayItem = new MenuBarItem(MenuBarItem.ITEM_ID, ayMenu);
		this.azItem = new MenuBarItem(MenuBarItem.ITEM_ID, azMenu);
		this.rpItem = new MenuBarItem(MenuBarItem.ITEM_ID, rpMenu);
		this.prjItem = new MenuBarItem(MenuBarItem.ITEM_ID, prjMenu);
		this.prjV5Menu = new MenuBarMenu(prjMenu);

		Hookup.addPublisher(this);
	}

	/**
	 * Shows and links the dialog, loads the current plane into it and turns on the interactor for
	 * the dialog's mode. If the license check fails, it deselects itself at once and changes
	 * nothing. It also returns early when initialize made no dialog.
	 */
	public void start() {
		ClippingPlane plane;
		if (firstInstance) {
			licensed = checkLicense();
			firstInstance = false;
		}
		// Projection is made on the first start whatever the license result, because the
		// contextual menu and cleanup rely on it.
		if (this.projection == null) {
			this.projection = new Projection((CommonModel) this.models[0]);
		}
		if (!(licensed)) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
			return;
		}
		View view = ((LocalView3D) this.views[0]).getView3D();
		Scene scene = view.getScene();
		plane = scene.getClippingPlane();
		Point3 origin = plane.getOrigin();
		Vector3 vu = plane.getU();
		Vector3 vv = plane.getV();
		Vector3 vn = plane.getNormal();
		scene = view.getScene();
		float size = scene.get3DLayer().getBounds().getSize();
		// Walks up the AWT parents from the 3D view to the nearest ModellerCATlet. It may end at
		// null, in which case the dialog is shown but not linked.
		Component dialogParent = ((CommonView) this.views[0]).getView3D();
		while ((dialogParent != null)
				&& (!(dialogParent instanceof ModellerCATlet))) {
			dialogParent = dialogParent.getParent();
		}
		this.catlet = ((ModellerCATlet) dialogParent);

		if (this.dialog != null) {
			if (this.catlet != null) {
				this.dialog.linkToComponent(this.catlet);
			}
			this.dialog.setVisible(true);
		} else {
			return;
		}
		// The step is a tenth of the scene bounds size, in the dialog's unit. With a 500 mm scene
		// the step is 50 mm, or 500 / 25.4 / 10 ≈ 1.97 in inches.
		if (this.translateUnit.equals(ClippingUnitEditor.INCH)) {
			size /= 25.4F;
		}

		this.dialog.setTranslationStep(size / 10.0F);
		this.dialog.setRotationStep(10.0F);

		// pt2 and pt3 are the origin moved by U and by V. With origin (0,0,0), U (1,0,0) and V
		// (0,1,0) they are (1,0,0) and (0,1,0).
		if (this.pt1 == null) {
			this.pt1 = new Point3(origin.x, origin.y, origin.z);
		}
		if (this.pt2 == null) {
			this.pt2 = new Point3(vu.x + origin.x, vu.y + origin.y, vu.z
					+ origin.z);
		}
		if (this.pt3 == null) {
			this.pt3 = new Point3(vv.x + origin.x, vv.y + origin.y, vv.z
					+ origin.z);
		}
		this.dialog.set3Points(this.pt1.x, this.pt1.y, this.pt1.z, this.pt2.x,
				this.pt2.y, this.pt2.z, this.pt3.x, this.pt3.y, this.pt3.z);
		if (this.vNormal == null) {
			this.vNormal = new Vector3(vn.x, vn.y, vn.z);
		}
		this.dialog.setOriginAndNormal(origin.x, origin.y, origin.z,
				this.vNormal.x, this.vNormal.y, this.vNormal.z);
		int mode = this.dialog.getMode();
		// running is set before the modes are chosen, so defineMode and xformMode take effect
		// while start is still in progress.
		this.running = true;

		// A dialog mode of -1 selects the translate/rotate interactor; any other value is passed
		// to DefinePlane as its define mode.
		if (mode == -1)
			xformMode();
		else {
			defineMode(mode);
		}

		this.defineClipping.activateInteractorNode(true);

		showSection(this.dialog.isSectionEnabled());
		// Forces a repaint when clipping is not yet active in the scene, so the plane appears at
		// once.
		if (!(scene.getClipping()))
			this.defineClipping.doRepaint(true, true);
		((ModellerView) this.views[0]).addContextualMenuListener(this);
		((CommonModel) this.models[0]).getDocumentManager()
				.addDocumentManagerListener(this);
	}

	/**
	 * Hides the dialog, closing its mirror first if one is running, and turns off both
	 * interactors. It relies on setView having built them and on cleanup not yet having cleared
	 * them.
	 */
	public void stop() {
		if (this.dialog != null) {
			if (this.catlet != null) {
				this.dialog.unlinkToComponent(this.catlet);
			}
			if (this.dialog.isMirrorStarted()) {
				this.dialog.proceedCloseMirror();
			}
			this.dialog.setVisible(false);
		}

		this.defineClipping.setActive(false);
		this.defineClipping.activateInteractorNode(false);
		this.translateClipping.setActive(false);
		((ModellerView) this.views[0]).removeContextualMenuListener(this);
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel("");
		this.running = false;
	}

	/**
	 * Builds the dialog only once, and only when the view lies inside a Frame and has view code 3.
	 * The plane is told to call back this object only in that case, so set always has a dialog to
	 * update.
	 */
	public void initialize() {
		View view = ((CommonView) this.views[0]).getView3D();
		if (this.dialog == null) {
			Component diagParent = view;
			while ((diagParent != null)
					&& (!(diagParent instanceof Frame))) {
				diagParent = diagParent.getParent();
			}
			if (diagParent == null) {
				return;
			}
			CommonView catletView = (CommonView) this.views[0];
			String title = SectionLanguage
					.getWidgetsString("SECTION_CUT_ToolTip");

			if (catletView.getViewCode() == 3) {
				this.dialog = new ClippingEditor((Frame) diagParent, title,
						false, this);
				view.getScene().getClippingPlane().setInterface(this);
			}
		}
	}

	/**
	 * Releases the dialog, the projection and the listeners, and drops the interactors; start and
	 * stop can't be used afterwards. It still needs models[0] so it can leave the document
	 * manager.
	 */
	public void cleanup() {
		Hookup.removePublisher(this);
		if (this.dialog != null) {
			this.dialog.dispose();
			this.dialog = null;
		}
		if (this.projection != null) {
			this.projection.dispose();
			this.projection = null;
		}
		this.items = null;
		this.filesListeners.removeAllElements();
		this.filesListeners = null;
		this.catlet = null;
		this.translateClipping = null;
		this.defineClipping = null;
		((CommonModel) this.models[0]).getDocumentManager()
				.removeDocumentManagerListener(this);
	}

	/**
	 * Both interactors are made for the new view and start inactive; start or the mode methods
	 * later make exactly one active.
	 */
	public void setView(ViewInterface vi) {
		this.views[0] = vi;
		View view = ((CommonView) vi).getView3D();
		InputChar c = new InputChar(501, 0, 1, 1, false);

		this.defineClipping = new DefinePlane(c, view);
		c = new InputChar(501, 0, 1, 1, false);
		this.translateClipping = new TranslateClippingPlane(c, view);

		this.defineClipping.setActive(false);
		this.translateClipping.setActive(false);
	}

	public void setModel(Model m) {
		this.models[0] = m;
	}

	/**
	 * Asks the host to select this command; start runs as a result.
	 */
	public void runCommand() {
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
	}

	public Color getFillColor() {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		return plane.getFillColor();
	}

	/**
	 * Each fill and border setter repaints the view so the change shows at once; the getters only
	 * read the scene's clipping plane.
	 */
	public void setFillColor(Color c) {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();

		plane.setFillColor(c);
		view.repaint();
	}

	public boolean fillVisible() {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		return plane.isFillVisible();
	}

	public void setFillVisible(boolean b) {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		plane.setFillVisible(b);
		view.repaint();
	}

	public Color getBorderColor() {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		return plane.getBorderColor();
	}

	public void setBorderColor(Color c) {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		plane.setBorderColor(c);
		view.repaint();
	}

	public boolean borderVisible() {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		return plane.isBorderVisible();
	}

	public void setBorderVisible(boolean b) {
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		plane.setBorderVisible(b);
		view.repaint();
	}

	/**
	 * The plane stores alpha as a signed byte, so negative values are moved into 0..255: -128
	 * becomes 128. The result is Vector text giving value, minimum and maximum, such as "[128, 0,
	 * 255]".
	 */
	public String getFillAlpha() {
		int alpha = ((LocalView3D) this.views[0]).getView3D().getScene()
				.getClippingPlane().getFillAlpha();
		if (alpha < 0) {
			alpha += 256;
		}
		Vector v = new Vector(3);
		v.addElement(new Integer(alpha));
		v.addElement(new Integer(0));
		v.addElement(new Integer(255));
		return v.toString();
	}

	/**
	 * Reads the number between '[' and the first ','. "[200, 0, 255]" gives 200, stored as the
	 * byte -56, which getFillAlpha turns back into 200. A missing bracket or comma, or text that
	 * is not a number, keeps 128. Values outside 0..255 store -128, which also reads back as 128.
	 */
	public void setFillAlpha(String f) {
		Integer alpha = new Integer(128);
		int start = f.indexOf('[');
		if (start >= 0) {
			f = f.substring(start + 1);
			int stop = f.indexOf(',');
			if (stop >= 0) {
				try {
					alpha = new Integer(f.substring(0, stop).trim());
				} catch (NumberFormatException localNumberFormatException) {
				}
			}
		}
		View view = ((LocalView3D) this.views[0]).getView3D();
		ClippingPlane plane = view.getScene().getClippingPlane();
		if ((alpha.intValue() >= 0) && (alpha.intValue() <= 255))
			plane.setFillAlpha((byte) alpha.intValue());
		else {
			plane.setFillAlpha((byte) -128);
		}
		view.repaint();
	}

	public String getTranslateUnit() {
		return this.translateUnit;
	}

	public void setTranslateUnit(String t) {
		this.translateUnit = t;
		if (this.dialog != null)
			this.dialog.setLocalTranslateUnit(this.translateUnit);
	}

	/**
	 * Returns null when there is no plane, no section or no drawing. Bounds are updated first so
	 * callers see the drawing's current size.
	 */
	public Drawing getSection() {
		View view = ((LocalView3D) this.views[0]).getView3D();
		if (view.getScene().getClippingPlane() == null) {
			return null;
		}
		Section section = view.getScene().getSection();
		if (section == null) {
			return null;
		}
		Drawing drawing = section.getDrawing();
		if (drawing != null) {
			drawing.updateBounds();
		}
		return drawing;
	}

	/**
	 * Builds the menu only while clipping is on. Five items always appear: the three axis
	 * alignments, align to sight and reverse. A non-empty section adds reframe, a projection slot
	 * and the local2D file items. With one model, two file items and a connected browser there are
	 * 9 entries: reframe, the five, projection at index 6, and file items at 7 and 8.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {
		MenuBarItem[] creationItems;
		String[] methodSpecialFileItems;
		MenuBarItem[] methodContextualFileItems;
		MenuBarItem[] specialFileItems;
		int nbItems;
		int nbFileItems = 0;
		Document[] modelToProject = null;

		View view = ((LocalView3D) this.views[0]).getView3D();
		if (!(view.getScene().getClipping())) {
			return;
		}
		Section section = view.getScene().getSection();

		methodSpecialFileItems = new String[1];
		methodSpecialFileItems[0] = "local2D";
		methodContextualFileItems = MenuBarItem
				.createContextualFileItems(methodSpecialFileItems,
						getMasterCATletName());

		nbItems = 5;
		if ((section != null) && (!(section.isEmpty()))) {
			nbItems += 2;
			nbFileItems = methodContextualFileItems.length;

			modelToProject = this.projection.getModelsToProject();

			// With more than one model, projection becomes a submenu. It starts with "All models",
			// followed by one file name per model, in model order.
			if ((modelToProject != null) && (modelToProject.length > 1)) {
				int i = 0;
				String fileName;

				Vector specialFileItemsVector = new Vector(
						modelToProject.length + 1);
				this.modelsLabel = new String[modelToProject.length];
				specialFileItemsVector.addElement(new MenuBarItem(MenuBarItem.ITEM_ID,
						"All models"));

				for (i = 0; i < modelToProject.length; ++i) {
					String file2Str = modelToProject[i].getPathName();
					String separator;
					// The server OS picks the path separator. When the path has none, lastIndexOf
					// gives -1 and the whole path is used as the name.
					if ("UNIX"
							.equals(CATGetV5ServerEnv.getInstance().getEnv(
									"CATServerOS"))) {
						separator = "/";
					} else {
						separator = "\\";
					}
					fileName = file2Str.substring(
							file2Str.lastIndexOf(separator) + 1, file2Str
									.length());
					specialFileItemsVector.addElement(new MenuBarItem(MenuBarItem.ITEM_ID,
							fileName));
					this.modelsLabel[i] = fileName;
				}

				specialFileItems = new MenuBarItem[specialFileItemsVector
						.size()];

				specialFileItemsVector.copyInto(specialFileItems);

				this.prjV5Menu.setItems(specialFileItems);

				++nbItems;
			}
		}

		// File items are counted only for a non-empty section, so an empty section gives a menu of
		// exactly five items.
		creationItems = new MenuBarItem[nbItems + nbFileItems];

		int index = 0;

		if ((section != null) && (!(section.isEmpty())))
			creationItems[(index++)] = this.rsItem;
		creationItems[(index++)] = this.asItem;
		creationItems[(index++)] = this.axItem;
		creationItems[(index++)] = this.ayItem;
		creationItems[(index++)] = this.azItem;
		creationItems[(index++)] = this.rpItem;

		if ((section != null) && (!(section.isEmpty()))) {
			BrowserServices service = (BrowserServices.get());

			if (service.canConnect()) {
				if ((modelToProject != null) && (modelToProject.length == 1))
					creationItems[index] = this.prjItem;
				else if ((modelToProject != null) && (modelToProject.length > 1)) {
					((Object[]) creationItems)[index] = this.prjV5Menu;
				}
			}

			// file items always follow the reserved slots
			for (int i = 0; i < methodContextualFileItems.length; ++i)
				creationItems[(i + nbItems)] = methodContextualFileItems[i];
		}
		ContextualMenuEvent menuEvent;
		MenuBarMenu creationMenu = new MenuBarMenu("", creationItems);
		menuEvent = new ContextualMenuEvent(this, creationMenu);
		((ModellerView) this.views[0]).fireContextualMenuEvent(menuEvent);
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
	}

	/**
	 * Sends the chosen label to a handler by comparing it with the static menu strings. The order
	 * matters: any label containing a dot is taken for a projection target and never reaches the
	 * later branches.
	 */
	public void contextualMenuSelected(ContextualMenuEvent e) {
		String hoc = e.getSelectedLabel();
		if (hoc.compareTo(rsMenu) == 0) {
			View view = ((LocalView3D) this.views[0]).getView3D();
			view.reframeOnSection();
			view.fireViewpointChangedEvent(new ViewpointChangedEvent(this, view
					.getViewpoint()));
		} else if (hoc.compareTo(asMenu) == 0) {
			Viewpoint3D viewpoint = (Viewpoint3D) ((LocalView3D) this.views[0])
					.getView3D().getViewpoint();
			Direction3 sightDirection = viewpoint.getSightDirection();
			setNormal(sightDirection.x, sightDirection.y, sightDirection.z,
					true);
		} else if (hoc.compareTo(axMenu) == 0) {
			setNormal(1.0F, 0.0F, 0.0F, true);
		} else if (hoc.compareTo(ayMenu) == 0) {
			setNormal(0.0F, 1.0F, 0.0F, true);
		} else if (hoc.compareTo(azMenu) == 0) {
			setNormal(0.0F, 0.0F, 1.0F, true);
		} else if (hoc.compareTo(rpMenu) == 0)
			flip();
		else if ((hoc.compareTo(prjMenu) == 0)
				|| (hoc.lastIndexOf(".") != -1)) {
			// labels containing a dot are model file names
			if (hoc.lastIndexOf(".") != -1) {
				// The loop does not stop at the first match, so when two models share a file name
				// the last one becomes the projection index.
				for (int i = 0; i < this.modelsLabel.length; ++i) {
					if (hoc.compareTo(this.modelsLabel[i]) == 0) {
						this.projection.setIndexOfModelToProject(i);
					}
				}
			}
			View view = ((LocalView3D) this.views[0]).getView3D();
			Section section = view.getScene().getSection();
			ClippingPlane plane = view.getScene().getClippingPlane();
			// A result of 0 means the projection worked. A 3D polyline is drawn when one exists;
			// otherwise the 2D vertices are drawn in the projection's own frame.
			if (this.projection.computeProjection(plane.getOrigin(), plane
					.getU(), plane.getV()) == 0) {
				if (this.projection.getPolyline3D() != null) {
					section.drawLines3(this.projection.getPolyline3D());
				} else {
					section.drawLines2(this.projection.getVertices(),
							this.projection.getOrigin(), this.projection
									.getUProj(), this.projection.getVProj());
				}

				view.repaint();
			}
		} else if (hoc.compareTo("All models") == 0) {
			View view = ((LocalView3D) this.views[0]).getView3D();
			Section section = view.getScene().getSection();
			ClippingPlane plane = view.getScene().getClippingPlane();
			if (this.projection.computeAllProjection(plane.getOrigin(), plane
					.getU(), plane.getV()) == 0) {
				section.drawLines3(this.projection.getPolyline3D());
				view.repaint();
			}
		} else {
			// Any other label is treated as a local2D catlet, given either as an instance name or
			// as a label that creates one. The section drawing is wrapped in a new
			// SectionCutDocument and sent to the files listeners.
			Drawing someDrawing = getSection();
			if (someDrawing == null) {
				return;
			}
			Document document;
			Document[] extractedClipped;
			Model3DGroup[] clippedArray;
			String targetExtension;
			Node[] someNodes = new Node[1];
			someNodes[0] = someDrawing;

			targetExtension = null;
			if (CommonSupport.isAnInstanceOfExtension(hoc, "local2D")) {
				targetExtension = hoc;
			} else if (CommonSupport.isALabelOfExtension(hoc, "local2D")) {
				targetExtension = CommonSupport.createCATlet(hoc);
			}
			if (targetExtension == null) {
				return;
			}
			String[] openModes = new String[1];
			Document[] openedFiles = new Document[1];
			openModes[0] = "ANY";

			clippedArray = ((LocalView3D) this.views[0]).getView3D().getScene()
					.getSection().getClippedModel3DGroups();
			extractedClipped = new Document[clippedArray.length];
			DocumentManager documentManager = ((CommonModel) this.models[0])
					.getDocumentManager();
			// Each clipped group is matched to its open document by model file name, so the
			// section-cut document keeps the models it was cut from.
			for (int index = 0; index < clippedArray.length; ++index) {
				extractedClipped[index] = documentManager
						.findDocumentFromPath(clippedArray[index]
								.getModelFilename());
			}

			synchronized (sectionCutIndexLock) {
				document = new SectionCutDocument(null, "Section cut_"
						+ sectionCutIndexValue, extractedClipped, someNodes);
				++sectionCutIndexValue;
			}
			openedFiles[0] = document;
			fireFilesEvent(new FilesEvent(this, openedFiles, openModes,
					targetExtension, 2));
		}
	}

	/**
	 * Null events are ignored, and only events with state 2 reach the listeners, the state
	 * contextualMenuSelected uses.
	 */
	public void fireFilesEvent(FilesEvent event) {
		if (event == null) {
			return;
		}
		if (event.getState() == 2)
			for (int i = 0; i < this.filesListeners.size(); ++i)
				((FilesListener) this.filesListeners.elementAt(i))
						.filesOpened(event);
	}

	public synchronized void addFilesListener(FilesListener listener) {
		this.filesListeners.addElement(listener);
	}

	public synchronized void removeFilesListener(FilesListener listener) {
		this.filesListeners.removeElement(listener);
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Closing the editor window deselects the command, but only while the dialog exists and is
	 * linked to a catlet.
	 */
	public void windowClosing(WindowEvent e) {
		if ((e.getWindow() == this.dialog) && (this.catlet != null)
				&& (this.dialog != null))
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
	}

	private boolean checkLicense() {
		return true;
	}

	/**
	 * Faces 0..2 move along U, V and N; faces 3..5 move the other way; any other value does
	 * nothing. In INCH mode an offset of 2 becomes 50.8.
	 */
	protected void translate(int face, float offset) {
		if (this.translateUnit.equals(ClippingUnitEditor.INCH)) {
			offset *= 25.4F;
		}
		switch (face) {
		case 0:
			this.defineClipping.translateU(offset);
			break;
		case 1:
			this.defineClipping.translateV(offset);
			break;
		case 2:
			this.defineClipping.translateN(offset);
			break;
		case 3:
			this.defineClipping.translateU(-offset);
			break;
		case 4:
			this.defineClipping.translateV(-offset);
			break;
		case 5:
			this.defineClipping.translateN(-offset);
		}
	}

	/**
	 * Caches the three points so the next start shows them again in the dialog.
	 */
	protected void setPoints(float x1, float y1, float z1, float x2, float y2,
			float z2, float x3, float y3, float z3) {
		this.pt1 = new Point3(x1, y1, z1);
		this.pt2 = new Point3(x2, y2, z2);
		this.pt3 = new Point3(x3, y3, z3);

		this.defineClipping.set3Points(x1, y1, z1, x2, y2, z2, x3, y3, z3,
				false);
	}

	/**
	 * When coMode is true the values are also written back to the dialog; callers that get them
	 * from the dialog pass false.
	 */
	protected void setOriginAndNormal(float xo, float yo, float zo, float a,
			float b, float c, boolean coMode) {
		this.vNormal = new Vector3(a, b, c);

		this.defineClipping.setOriginAndNormal(xo, yo, zo, a, b, c, false);

		if (coMode) {
			this.dialog.setOriginAndNormal(xo, yo, zo, a, b, c);
		}
	}

	/**
	 * Only the interactor and, when coMode is true, the dialog are updated; the cached vNormal
	 * stays as it was.
	 */
	protected void setNormal(float a, float b, float c, boolean coMode) {
		this.defineClipping.setNormal(a, b, c, false);
		if (coMode)
			this.dialog.setNormal(a, b, c);
	}

	/**
	 * Each define-mode setter shows its hint in the status bar and then gives DefinePlane its mode
	 * number.
	 */
	protected void set3PointsMode() {
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel(b3PointsLabel);
		this.defineClipping.setMode(3);
	}

	protected void setPointMode() {
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel(bPointLabel);
		this.defineClipping.setMode(0);
	}

	protected void setLineMode() {
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel(bEdgeLabel);
		this.defineClipping.setMode(1);
	}

	protected void setFaceMode() {
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel(bFaceLabel);
		this.defineClipping.setMode(2);
	}

	/**
	 * Multiplying by π/180 turns degrees into radians: 10 becomes about 0.1745. Faces are mapped
	 * to axes and signs as in translate.
	 */
	protected void rotate(int face, float rad) {
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel(bXFormLabel);
		switch (face) {
		case 0:
			this.defineClipping.rotateU(rad * 0.017453292F);
			break;
		case 1:
			this.defineClipping.rotateV(rad * 0.017453292F);
			break;
		case 2:
			this.defineClipping.rotateN(rad * 0.017453292F);
			break;
		case 3:
			this.defineClipping.rotateU(-rad * 0.017453292F);
			break;
		case 4:
			this.defineClipping.rotateV(-rad * 0.017453292F);
			break;
		case 5:
			this.defineClipping.rotateN(-rad * 0.017453292F);
		}
	}

	protected void stopCommand() {
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
	}

	/**
	 * Called by the clipping plane when it changes. It rebuilds the cached points as origin,
	 * origin+U and origin+V, and pushes them and the normal into the dialog.
	 */
	public void set(Point3 p, Vector3 vu, Vector3 vv, Vector3 n, double[] eq) {
		this.pt1 = new Point3(p.x, p.y, p.z);
		this.pt2 = new Point3(vu.x + p.x, vu.y + p.y, vu.z + p.z);
		this.pt3 = new Point3(vv.x + p.x, vv.y + p.y, vv.z + p.z);
		this.dialog.set3Points(this.pt1.x, this.pt1.y, this.pt1.z, this.pt2.x,
				this.pt2.y, this.pt2.z, this.pt3.x, this.pt3.y, this.pt3.z);
		this.vNormal = new Vector3(n.x, n.y, n.z);

		this.dialog.setOriginAndNormal(p.x, p.y, p.z, n.x, n.y, n.z);
	}

	protected void flip() {
		this.defineClipping.flip();
	}

	/**
	 * Only one interactor is active at a time: define mode turns translation off before turning
	 * definition on.
	 */
	protected void defineMode() {
		if (!(this.running)) {
			return;
		}
		this.translateClipping.setActive(false);

		this.defineClipping.setActive(true);
	}

	protected void defineMode(int mode) {
		if (!(this.running)) {
			return;
		}
		this.translateClipping.setActive(false);

		this.defineClipping.setMode(mode);

		this.defineClipping.setActive(true);
	}

	protected void xformMode() {
		if (!(this.running)) {
			return;
		}
		((ModellerPanel) ((CommonView) this.views[0]).getGUI())
				.setStatusLabel(bXFormLabel);

		this.defineClipping.setActive(false);

		this.translateClipping.setActive(true);
	}

	/**
	 * Repaints only when the section-cut state really changes, which avoids a redraw when the
	 * dialog sends the same value again.
	 */
	protected void showSection(boolean visible) {
		boolean old = this.defineClipping.sectionCutEnabled();

		this.translateClipping.enableSectionCut(visible);
		this.defineClipping.enableSectionCut(visible);

		if (old != visible)
			this.defineClipping.doRepaint(true, true);
	}

	public void cancelSectionCut() {
		this.defineClipping.reset();
	}

	public CommonView getView() {
		return ((CommonView) this.views[0]);
	}

	public CommonModel getModel() {
		return ((CommonModel) this.models[0]);
	}

	public void setDocumentManager(DocumentManager manager) {
	}

	public void add(DocumentNode node) {
	}

	public void remove(DocumentNode node) {
	}

	public void select(DocumentNode node, boolean selected) {
	}

	public void hide(DocumentNode node, boolean hidden) {
	}

	/**
	 * Called by the document manager. It recomputes and repaints the section only while section
	 * cut is on and the view, scene and scene viewer all exist.
	 */
	public void refresh() {
		if (!(this.defineClipping.sectionCutEnabled())) {
			return;
		}
		View view = ((LocalView3D) this.views[0]).getView3D();

		if (view == null) {
			return;
		}
		Scene scene = view.getScene();
		SceneViewer sceneViewer = view.getSceneViewer();

		if ((scene == null) || (sceneViewer == null)) {
			return;
		}
		scene.computeSection();
		view.getSceneViewer().repaintAll();
	}
}
