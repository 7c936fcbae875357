/*
 * Implements an AWT canvas that shows a Scene through a Viewpoint, drawing through a VRD renderer
 * and also serving picks, image grabs and printing. Viewpoint changes go through
 * smoothlySetViewpoint, which either assigns the new viewpoint at once or gives an interpolator to
 * the SceneViewer's animator. The reframe methods build new viewpoints from node bounds, and two
 * history lists hold clones of earlier viewpoints for back and forward moves. Painting runs in
 * render on the AWT thread, which either draws the scene or serves a pending image grab; grab and
 * repaintAndWait callers block on lock objects that render notifies. Input events reach the
 * InteractorManager before normal AWT dispatch.
 */
package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.math.Smoother;
import com.lanvebex.catweb.tools.progress.ProgressStatusEvent;
import com.lanvebex.catweb.tools.progress.ProgressStatusListener;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.event.PickEvent;
import com.lanvebex.catweb.visu.event.PickEventListener;
import com.lanvebex.catweb.visu.event.SelectAreaEvent;
import com.lanvebex.catweb.visu.event.SelectAreaEventListener;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.nodes.BoundedGroup2D;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf2D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.AxesNode;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.RasterImage;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.Section;
import com.lanvebex.catweb.visu.scene.Text;
import com.lanvebex.catweb.visu.scene.WireGrid3D;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawRGBImage;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;
import com.lanvebex.catweb.visu.vrd.ViewProjection;
import com.lanvebex.catweb.visu.vrd.awt.PrintingVrd;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

public class View extends VRDCanvas implements ProgressStatusListener,
		ComponentListener, MouseMotionListener {
	/**
	 * Side codes for reframeOn; any value outside 1..6 takes the switch's default branch and
	 * behaves like REFRAME_ON_DIRECTION.
	 */
	public static final int REFRAME_ON_DIRECTION = 0;

	public static final int REFRAME_ON_X_PLUS = 1;

	public static final int REFRAME_ON_X_MINUS = 2;

	public static final int REFRAME_ON_Y_PLUS = 3;

	public static final int REFRAME_ON_Y_MINUS = 4;

	public static final int REFRAME_ON_Z_PLUS = 5;

	public static final int REFRAME_ON_Z_MINUS = 6;

	private static final boolean DEBUG_SHOW_TIME = false;

	private int debug_show_time_index = 0;

	/**
	 * Releases every owned helper and nulls its field, then calls super.dispose() last. The
	 * hasBeenDisposed flag is set first so a render that arrives during or after teardown returns
	 * at once instead of touching the nulled fields.
	 */
	public void dispose() {
		hasBeenDisposed = true;
		Trace.println("View: dispose()");
		removeMouseMotionListener(this);
		if (this.pvrd != null) {
			this.pvrd.dispose();
			this.pvrd = null;
		}
		this.sceneViewer = null;
		if (this.remoteView != null) {
			this.remoteView.dispose();
			this.remoteView = null;
		}
		if (this.viewpoint != null) {
			this.viewpoint.dispose();
			this.viewpoint = null;
		}
		if (this.prevViewpointsHistory != null) {
			// The history lists hold clones of viewpoints, so each entry is disposed before the
			// list itself.
			for (int i = 0; i < this.prevViewpointsHistory.size(); i++)
				((Viewpoint) this.prevViewpointsHistory.elementAt(i))
						.dispose();
			this.prevViewpointsHistory.dispose();
			this.prevViewpointsHistory = null;
		}
		if (this.nextViewpointsHistory != null) {
			for (int i = 0; i < this.nextViewpointsHistory.size(); i++)
				((Viewpoint) this.nextViewpointsHistory.elementAt(i))
						.dispose();
			this.nextViewpointsHistory.dispose();
			this.nextViewpointsHistory = null;
		}
		if (this.axesNode != null) {
			this.axesNode.dispose();
			this.axesNode = null;
		}
		if (this.interactorsNode != null) {
			this.interactorsNode.dispose();
			this.interactorsNode = null;
		}
		if (this.timeSmoother != null) {
			this.timeSmoother.dispose();
			this.timeSmoother = null;
		}
		if (this.interactorManager != null) {
			this.interactorManager.dispose();
			this.interactorManager = null;
		}
		if (this.viewpointChangedEventListeners != null) {
			this.viewpointChangedEventListeners.dispose();
			this.viewpointChangedEventListeners = null;
		}
		if (this.selectAreaEventListeners != null) {
			this.selectAreaEventListeners.dispose();
			this.selectAreaEventListeners = null;
		}
		if (this.pickEventListeners != null) {
			this.pickEventListeners.dispose();
			this.pickEventListeners = null;
		}
		this.curViewpointInterpolator = null;
		if (this.spin != null) {
			this.spin.dispose();
			this.spin = null;
		}
		this.refreshingLock = null;
		this.repaintLock = null;
		if (this.viewProjection != null) {
			this.viewProjection.dispose();
			this.viewProjection = null;
		}
		if (this.bannerImage != null) {
			this.bannerImage.dispose();
			this.bannerImage = null;
		}
		if (this.bannerText != null) {
			this.bannerText.dispose();
			this.bannerText = null;
		}
		// Unlike the fields above, the decoration groups are disposed without a null check, so
		// this block expects them to still be set.
		this.decorations3D.dispose();
		this.decorations3D = null;
		this.decorations2D.dispose();
		this.decorations2D = null;
		super.dispose();
	}

	public final void enableBanner(boolean flag) {
		this.enableBanner = flag;
	}

	/**
	 * Only the first usable call creates the banner: once bannerText is set, later calls are
	 * ignored. A null string or a size of zero or less creates nothing, and a null colour falls
	 * back to black. Font style 1 is Font.BOLD, and the size argument becomes the font's point
	 * size.
	 */
	public final void setBannerText(String s, Color color, int i) {
		if (this.bannerText == null) {
			if ((s != null) && (i > 0)) {
				if (color == null)
					color = Color.black;
				Font font = new Font("Helvetica", 1, i);
				this.bannerText = new Text(s, 0.0F, 0.0F, 0.0F, color, font);
			}
		}
	}

	/**
	 * Like setBannerText, only the first non-null image is kept; later images are ignored. When
	 * both are set, the image takes precedence in _render.
	 */
	public final void setBannerImage(Image image) {
		if (this.bannerImage == null) {
			if (image != null) {
				this.bannerImage = new RasterImage(image, 0.0F, 0.0F, 0.0F,
						false);
			}
		}
	}

	public final RemoteView getRemoteView() {
		return this.remoteView;
	}

	public final SceneViewer getSceneViewer() {
		return this.sceneViewer;
	}

	/**
	 * Delegates to the SceneViewer given at construction; a View built with the no-argument
	 * constructor has none.
	 */
	public final Scene getScene() {
		Scene scene = null;
		return this.sceneViewer.getScene();
	}

	public final boolean hasRemoteModels() {
		return getScene().hasRemoteModels();
	}

	public final boolean hasOnlyRemoteModels() {
		return getScene().hasOnlyRemoteModels();
	}

	/**
	 * Both is2D and is3D return false while no viewpoint is set, so a caller can't treat !is3D()
	 * as meaning 2D.
	 */
	public boolean is2D() {
		return this.viewpoint == null ? false
				: (this.viewpoint instanceof Viewpoint2D);
	}

	public boolean is3D() {
		return this.viewpoint == null ? false
				: (this.viewpoint instanceof Viewpoint3D);
	}

	/**
	 * Kills both animations and clears their fields without firing a ViewpointChangedEvent, unlike
	 * stopSpin.
	 */
	public void stopViewpointAnimation() {
		if(this.curViewpointInterpolator != null) {
			curViewpointInterpolator.killAnimation();
			curViewpointInterpolator = null;
		}
		
		if(this.spin != null) {
			this.spin.killAnimation();
			this.spin = null;
		}
	}

	public final Viewpoint getViewpoint() {
		return this.viewpoint;
	}

	public final boolean noPrevViewpoint() {
		return this.prevViewpointsHistory.size() == 0;
	}

	public final boolean noNextViewpoint() {
		return this.nextViewpointsHistory.size() == 0;
	}

	/**
	 * Undo step. Example: with prev = [A, B] and current C, a clone of C goes onto next, B is
	 * popped from prev, and the view animates to B, leaving prev = [A] and next = [C].
	 */
	public final void backwardViewpoint() {
		if (this.prevViewpointsHistory.size() == 0) {
			Trace.println("backwardViewpoint() called with no back vps");
			return;
		}
		if (this.viewpoint != null)
			this.nextViewpointsHistory.appendElement(this.viewpoint.clone());
		Viewpoint viewpoint = (Viewpoint) this.prevViewpointsHistory
				.removeAndReturnLastElement();
		stopSpin();
		smoothlySetViewpoint(viewpoint);
	}

	/**
	 * Redo step, the mirror of backwardViewpoint: the current viewpoint's clone goes onto prev and
	 * the last entry of next is popped and animated to.
	 */
	public final void forwardViewpoint() {
		if (this.nextViewpointsHistory.size() == 0) {
			Trace.println("forwardViewpoint() called with no forward vps");
			return;
		}
		if (this.viewpoint != null)
			this.prevViewpointsHistory.appendElement(this.viewpoint.clone());
		Viewpoint viewpoint = (Viewpoint) this.nextViewpointsHistory
				.removeAndReturnLastElement();
		stopSpin();
		smoothlySetViewpoint(viewpoint);
	}

	/**
	 * Pushes a clone of the current viewpoint and clears the forward list, so a new change drops
	 * any redo entries, as undo stacks do.
	 */
	public final void saveViewpoint() {
		if (this.viewpoint == null)
			return;
		this.prevViewpointsHistory.appendElement(this.viewpoint.clone());
		this.nextViewpointsHistory.setSize(0);
	}

	/**
	 * Plain assignment with no repaint, no history entry and no listener event; callers such as
	 * the reframe methods call refresh themselves.
	 */
	public final void setViewpoint(Viewpoint viewpoint) {  
		this.viewpoint = viewpoint;
	}

	/**
	 * Order matters: a null target is ignored, the first viewpoint is taken without animation, an
	 * equal target does nothing, and any running interpolator is killed before one of three paths
	 * runs. With remote models the viewpoint jumps with no repaint; without animation support it
	 * jumps and repaints; otherwise an interpolator of the matching 2D or 3D kind is queued on the
	 * animator.
	 */
	public final void smoothlySetViewpoint(Viewpoint viewpoint) {
		if (viewpoint == null) {
			return;
		}

		if (this.viewpoint == null) {
			this.viewpoint = viewpoint;
			return;
		}

		if (this.viewpoint.equals(viewpoint)) {
			return;
		}

		if (this.curViewpointInterpolator != null) {
			this.curViewpointInterpolator.killAnimation();
			this.curViewpointInterpolator = null;
		}

		if (hasRemoteModels()) {
			this.viewpoint = viewpoint;
			return;
		}

		if (!getSceneViewer().getAnimationsSupport()) {
			this.viewpoint = viewpoint;
			repaint();
			return;
		}

		// An interpolator is built only when the current and target viewpoints are the same kind;
		// a 2D-to-3D or 3D-to-2D change leaves it null and falls through to the direct assignment
		// below.
		if (viewpoint instanceof Viewpoint3D && this.viewpoint instanceof Viewpoint3D) {
			stopSpin();
			Viewpoint3D startVpt = (Viewpoint3D) this.viewpoint, finalVpt = (Viewpoint3D) viewpoint;
			this.curViewpointInterpolator = new Viewpoint3DInterpolator(this, startVpt, finalVpt);
		}

		if (viewpoint instanceof Viewpoint2D && this.viewpoint instanceof Viewpoint2D) {
			stopSpin();
			Viewpoint2D startVpt = (Viewpoint2D) this.viewpoint, finalVpt = (Viewpoint2D) viewpoint;
			this.curViewpointInterpolator = new Viewpoint2DInterpolator(this, startVpt, finalVpt);
		}

		if (this.curViewpointInterpolator == null) {
			this.viewpoint = viewpoint;
			return;
		} else {
			this.sceneViewer.getAnimator().addAnimation(this.curViewpointInterpolator);
		}
	}

	public void reframe() {
		reframeOn(View.REFRAME_ON_DIRECTION);
	}

	/**
	 * Picks the 3D layer only for a Viewpoint3D; any other case, including no viewpoint, uses the
	 * 2D layer, and reframeOn(Node, int) then returns early when the viewpoint is null.
	 */
	public void reframeOn(int side) {
		Scene scene = getScene();
		if (this.viewpoint instanceof Viewpoint3D)
			reframeOn((Node) scene.get3DLayer(), side);
		else
			reframeOn((Node) scene.get2DLayer(), side);
	}

	public void reframe(Node node) {
		reframeOn(node, View.REFRAME_ON_DIRECTION);
	}

	public void reframe(Node[] nodeSet) {
		reframeOn(nodeSet, View.REFRAME_ON_DIRECTION);
	}

	/**
	 * Fits the viewpoint to one node's bounds: a bounding sphere for 3D viewpoints and a 2D
	 * bounding box otherwise. The new viewpoint is derived from a copy of the current one, or from
	 * the interpolator's target while an animation runs, and is either applied at once with remote
	 * models or animated.
	 */
	public void reframeOn(Node node, int side) {
		if (this.viewpoint == null) {
			return;
		}

		stopSpin();

		Scene scene = getScene();
		if (this.viewpoint instanceof Viewpoint3D) {
			BoundingSphere bs = null;
			if (node != null) {
				// The group's sphere is cloned before being moved into world coordinates by the
				// global transform, so the transform is applied to the clone and not to the
				// returned sphere.
				if (node instanceof BoundedGroup3D) {
					BoundedGroup3D bg = (BoundedGroup3D) node;
					bg.updateBounds();
					bs = (BoundingSphere) bg.getBoundingSphere().clone();
					bs.transform(bg.getGlobalXForm());
				}
				if (node instanceof BoundedLeaf3D) {
					BoundedLeaf3D bl = (BoundedLeaf3D) node;
					bs = bl.getBoundingSphere();
					bs.transform(bl.getGlobalXForm());
				}
				// A non-null node that is neither a BoundedGroup3D nor a BoundedLeaf3D ends here;
				// a null node skips these checks and passes a null sphere to the reframe call
				// below.
				if (bs == null) {
					Trace.println("View.reframe(): bs == null !");
					return;
				}
				if (!bs.isValid()) {
					return;
				}
			}

			Viewpoint3D curViewpt = (Viewpoint3D) this.viewpoint;
			// While an animation is still running, the new framing is computed from its target
			// rather than from the mid-flight viewpoint, so repeated reframes don't start from a
			// half-moved position.
			if (this.curViewpointInterpolator != null && !this.curViewpointInterpolator.isFinished()) {
				curViewpt = (Viewpoint3D) this.curViewpointInterpolator.getFinalViewpoint();
			}
			Viewpoint3D newViewpt = new Viewpoint3D(curViewpt);
			// Aspect ratio as width over height, for example 800 by 600 pixels gives 1.333.
			float aspectRatio = (float) getSize().width / (float) getSize().height;
			switch (side) {
			default:
			case View.REFRAME_ON_DIRECTION:
				newViewpt.reframe(bs, aspectRatio);
				break;
			case View.REFRAME_ON_X_PLUS:
				newViewpt.reframeOnX(bs, 1, aspectRatio);
				break;
			case View.REFRAME_ON_X_MINUS:
				newViewpt.reframeOnX(bs, -1, aspectRatio);
				break;
			case View.REFRAME_ON_Y_PLUS:
				newViewpt.reframeOnY(bs, 1, aspectRatio);
				break;
			case View.REFRAME_ON_Y_MINUS:
				newViewpt.reframeOnY(bs, -1, aspectRatio);
				break;
			case View.REFRAME_ON_Z_PLUS:
				newViewpt.reframeOnZ(bs, 1, aspectRatio);
				break;
			case View.REFRAME_ON_Z_MINUS:
				newViewpt.reframeOnZ(bs, -1, aspectRatio);
				break;
			}

			// Nothing is animated or refreshed when the framing would not change.
			if (newViewpt.equals(curViewpt)) {
				return;
			}

			// With remote models, the angle is set to 15 on the new viewpoint, which is applied at
			// once, and the scene viewer is refreshed instead of animating.
			if (hasRemoteModels()) {
				newViewpt.setAngle(15F);
				setViewpoint(newViewpt);
				refresh();
			} else {
				smoothlySetViewpoint(newViewpt);
			}
		} else {
			BoundingBox2D bb = null;
			// In the 2D branch a null node matches neither type, so bb stays null and the method
			// logs and returns.
			if (node instanceof BoundedGroup2D) {
				BoundedGroup2D bg = (BoundedGroup2D) node;
				bg.updateBounds();
				bb = bg.getBoundingBox();
			}
			if (node instanceof BoundedLeaf2D) {
				bb = ((BoundedLeaf2D) node).getBoundingBox();
			}
			if (bb == null) {
				System.err.println("View.reframeOn(): bb == null !");
				return;
			}

			if (!bb.isValid()) {
				return;
			}

			Viewpoint2D curViewpt = (Viewpoint2D) this.viewpoint;
			if (this.curViewpointInterpolator != null
					&& !this.curViewpointInterpolator.isFinished()) {
				curViewpt = (Viewpoint2D) this.curViewpointInterpolator
						.getFinalViewpoint();
			}
			Dimension viewSize = getSize();
			int viewWidth = viewSize.width;
			int viewHeight = viewSize.height;
			// The 1 by 1 fallback applies only when both sides are zero or negative; for example 0
			// by 300 is passed on unchanged.
			if (viewWidth <= 0 && viewHeight <= 0) {
				viewWidth = 1;
				viewHeight = 1;
			}
			Viewpoint2D newViewpt = new Viewpoint2D(curViewpt);
			newViewpt.reframe(bb, viewWidth, viewHeight);
			if (newViewpt.equals(curViewpt)) {
				return;
			}

			if (hasRemoteModels()) {
				setViewpoint(newViewpt);
				refresh();
			} else {
				smoothlySetViewpoint(newViewpt);
			}
		}
	}

	/**
	 * Same as reframeOn(Node, int) but fits the union of the bounds of all non-null nodes. Nodes
	 * of other types are skipped, and an empty array or one with no bounded nodes ends at the null
	 * check.
	 */
	public void reframeOn(Node nodeSet[], int side) {
		if (this.viewpoint == null) {
			return;
		}

		stopSpin();
		Scene scene = getScene();
		if (this.viewpoint instanceof Viewpoint3D) {
			BoundingSphere bs = null;
			for (int i = 0; i < nodeSet.length; i++) {
				BoundingSphere bs_i = null;
				if (nodeSet[i] != null) {
					if (nodeSet[i] instanceof BoundedGroup3D) {
						BoundedGroup3D bg = (BoundedGroup3D) nodeSet[i];
						bg.updateBounds();
						bs_i = (BoundingSphere) bg.getBoundingSphere().clone();
						bs_i.transform(bg.getGlobalXForm());
					}
					if (nodeSet[i] instanceof BoundedLeaf3D) {
						BoundedLeaf3D bl = (BoundedLeaf3D) nodeSet[i];
						bs_i = bl.getBoundingSphere();
						bs_i.transform(bl.getGlobalXForm());
					}
					if(bs_i != null) {
						if(bs == null) {
							// Clones are merged so that bs.add grows a private union sphere rather
							// than a node's own sphere.
							bs = (BoundingSphere)bs_i.clone();
						} else {
							bs.add((BoundingSphere)bs_i.clone());
						}
					}
				}
			}
			
			if(bs == null) {
				Trace.println("View.reframe(): bs == null !");
				return;
			}
			if (!bs.isValid()) {
				return;
			}

			Viewpoint3D curViewpt = (Viewpoint3D) this.viewpoint;
			if (this.curViewpointInterpolator != null
					&& !this.curViewpointInterpolator.isFinished()) {
				curViewpt = (Viewpoint3D) this.curViewpointInterpolator.getFinalViewpoint();
			}
			Viewpoint3D newViewpt = new Viewpoint3D(curViewpt);
			float aspectRatio = (float) getSize().width / (float) getSize().height;
			
			switch (side) {
				default:
				case View.REFRAME_ON_DIRECTION:
					newViewpt.reframe(bs, aspectRatio);
					break;
				case View.REFRAME_ON_X_PLUS:
					newViewpt.reframeOnX(bs, 1, aspectRatio);
					break;
				case View.REFRAME_ON_X_MINUS:
					newViewpt.reframeOnX(bs, -1, aspectRatio);
					break;
				case View.REFRAME_ON_Y_PLUS:
					newViewpt.reframeOnY(bs, 1, aspectRatio);
					break;
				case View.REFRAME_ON_Y_MINUS:
					newViewpt.reframeOnY(bs, -1, aspectRatio);
					break;
				case View.REFRAME_ON_Z_PLUS:
					newViewpt.reframeOnZ(bs, 1, aspectRatio);
					break;
				case View.REFRAME_ON_Z_MINUS:
					newViewpt.reframeOnZ(bs, -1, aspectRatio);
					break;
			}
			if (newViewpt.equals(curViewpt)) {
				return;
			}
			if (hasRemoteModels()) {
				newViewpt.setAngle(15f);
				setViewpoint(newViewpt);
				refresh();
			} else {
				smoothlySetViewpoint(newViewpt);
			}
		} else {
			BoundingBox2D bb = null;
			for (int i = 0; i < nodeSet.length; i++) {
				BoundingBox2D bb_i = null;
				if (nodeSet[i] != null) {
					if (nodeSet[i] instanceof BoundedGroup2D) {
						BoundedGroup2D bg = (BoundedGroup2D) nodeSet[i];
						bg.updateBounds();
						bb_i = bg.getBoundingBox();
					}
					if (nodeSet[i] instanceof BoundedLeaf2D) {
						bb_i = ((BoundedLeaf2D) nodeSet[i]).getBoundingBox();
					}
					if(bb_i != null) {
						// The first box found starts the union and every later box is added into
						// it.
						if(bb == null) {
							bb = bb_i;
						} else {
							bb.add(bb_i);
						}
					}
				}
			}
			
			if (bb == null) {
				System.err.println("View.reframeOn(): bb == null !");
				return;
			}

			if (!bb.isValid()) {
				return;
			}

			Viewpoint2D curViewpt = (Viewpoint2D) this.viewpoint;
			if (	this.curViewpointInterpolator != null	&& !this.curViewpointInterpolator.isFinished()) {
				curViewpt = (Viewpoint2D) this.curViewpointInterpolator.getFinalViewpoint();
			}
			Dimension viewSize = getSize();
			int viewWidth = viewSize.width;
			int viewHeight = viewSize.height;
			if (viewWidth <= 0 && viewHeight <= 0) {
				viewWidth = 1;
				viewHeight = 1;
			}
			Viewpoint2D newViewpt = new Viewpoint2D(curViewpt);
			newViewpt.reframe(bb, viewWidth, viewHeight);
			if (newViewpt.equals(curViewpt)) {
				return;
			}
			if (hasRemoteModels()) {
				setViewpoint(newViewpt);
				refresh();
			} else {
				smoothlySetViewpoint(newViewpt);
			}
		}
	}

	/**
	 * Ignored with remote models or when the same spin is passed again. Otherwise the old spin is
	 * killed, the new one, if any, is registered with the animator, and listeners are told the
	 * viewpoint changed.
	 */
	public void setSpin(Spin spin) {
		if (hasRemoteModels())
			return;

		if (spin == this.spin)
			return;

		if (this.spin != null) {
			this.spin.killAnimation();
		}

		this.spin = spin;
		if (this.spin != null)
			this.sceneViewer.getAnimator()
					.addAnimation(this.spin);

		fireViewpointChangedEvent(new ViewpointChangedEvent(this, viewpoint));
	}

	/**
	 * When a spin is running, listeners get one event here and another inside setSpin(null), so
	 * stopping a running spin fires two events.
	 */
	public void stopSpin() {
		if (this.spin != null) {
			fireViewpointChangedEvent(new ViewpointChangedEvent(this, viewpoint));
		}
		setSpin(null);
	}

	public boolean spinStopped() {
		return this.spin == null;
	}

	public void setSpin() {
		setSpin(new Spin(this));
	}

	public void setSpin(float velocity) {
		setSpin(new Spin(this, velocity));
	}

	public final void enableAxes(boolean flag) {
		this.enableAxes = flag;
	}

	public final boolean axesNodeEnabled() {
		return this.enableAxes;
	}

	public final AxesNode getAxesNode() {
		return this.axesNode;
	}

	public BoundedGroup3D get3DDecorations() {
		return decorations3D;
	}

	public BoundedGroup2D get2DDecorations() {
		return decorations2D;
	}

	public final Group getInteractorsNode() {
		return this.interactorsNode;
	}

	/**
	 * Renders the whole canvas into the shared vrd at the component's current size, with the
	 * origin at 0,0.
	 */
	private void _render() {
		Dimension d = getSize();
		int dw = d.width;
		int dh = d.height;
		
		_render(vrd, dw, dh, 0, 0);
	}

	/**
	 * Fixed draw order: remote images first, then the scene, 3D and 2D decorations, the banner,
	 * the axes and the interactors last, so each layer paints over the ones before it. Adaptive
	 * near and far planes are fitted to the scene extents before the projection is built from the
	 * viewport size.
	 */
	private void _render(VRD vrd, int dw, int dh, int dx, int dy) {  
		vrd.setViewport(dx, dy, dw, dh);
		if (this.viewpoint instanceof Viewpoint3D) {
			Viewpoint3D vp3d = (Viewpoint3D) this.viewpoint;
			if (vp3d.getAdaptivePlanes())
				vp3d.adaptPlanesToBounds(getScene().getSceneExtents(), dw, dh);
		}

		vrd.setProjection(this.viewpoint.getProjectionMatrix(dw, dh));
		vrd.setViewpoint(this.viewpoint);
		
		vrd.enableDepthTest(false);
		vrd.enableLighting(false); 

		this.remoteView.draw(vrd, this.renderingHint);

		getScene().render(vrd, this.renderingHint);
		
		this.decorations3D.draw(vrd, this.renderingHint);
		this.decorations2D.draw(vrd, this.renderingHint);
		
		if (enableBanner) {
			Dimension vsize = vrd.getCanvasSize();
			// mp keeps the viewpoint projection so it can be restored after the banner switches to
			// an ortho or identity projection; the axes and interactors drawn afterwards need it
			// back.
			Matrix4 mp = new Matrix4(vrd.getProjectionMatrix());

			if (this.bannerImage != null) {
				vrd.setProjection(vrd.getOrthoProjectionMatrix());
				this.bannerImage.setPosition(-vsize.width / 2,
						-vsize.height / 2, 0f);
				this.bannerImage.draw(vrd, 0);

				vrd.setProjection(mp);
			} else if (this.bannerText != null) {
				vrd.setProjection(Matrix4.getIdentity());
				this.bannerText.setPosition(-.95f, -.95f, 0F);
				this.bannerText.draw(vrd, 0);
			}

			vrd.setProjection(mp);
		}

		if (enableAxes) {
			axesNode.draw(vrd, renderingHint);
		}

		interactorsNode.draw(vrd, renderingHint);  
	}

	private void _renderAnnotationsOnly() {
		Dimension d = getSize();
		int dw = d.width;
		int dh = d.height;
		_renderAnnotationsOnly(vrd, dw, dh, 0, 0);
	}

	/**
	 * Draws only the scene annotations, using the viewpoint's projection for the given viewport;
	 * the 3D layer, decorations, banner and axes are skipped.
	 */
	private void _renderAnnotationsOnly(VRD vrd, int dw, int dh, int dx, int dy) {
		vrd.setViewport(dx, dy, dw, dh);
		vrd.setProjection(viewpoint.getProjectionMatrix(dw, dh));
		getScene().getAnnotations().draw(vrd, renderingHint);
	}

	/**
	 * Monitor for the image-grab handshake between grabRenderedImage or grabRenderedAnnotations,
	 * which wait on it, and _grabRendered, which notifies it from the paint thread.
	 */
	private Object grab_image_lock = new Object();

	/**
	 * Set by a grab request and cleared by render before servicing it, so only one paint does the
	 * grab.
	 */
	private boolean grab_image = false;

	/**
	 * Result of the last grab; _grabRendered sets it false on entry and true only after a
	 * successful readback.
	 */
	private boolean grab_image_status = true;

	private RawRGBImage grabbed_image = null;

	private boolean grab_annot_only = false;

	/**
	 * render does nothing until this is set true, so the view can't paint before its owner
	 * finishes setting it up.
	 */
	private boolean fullyInitialized;

	public void setHaveBeenFullyInitialized(boolean value) {
		fullyInitialized = value;
	}

	/**
	 * Painting entry point. It returns at once after dispose, before full initialization, or off
	 * the AWT thread, so painting happens only on the AWT thread. A pending grab replaces the
	 * normal paint. Otherwise the viewProjection gets the current viewport and projection first,
	 * so windowToWorld and worldToWindow match the frame being drawn.
	 */
	public synchronized void render(Graphics g) {
		if (hasBeenDisposed) {
			return;
		}

		if (!fullyInitialized) {
			return;
		}

		if (!BrowserServices.get().isAWTThread(Thread.currentThread())) {
			return;
		}

		if (this.grab_image) {
			this.grab_image = false;
			_grabRendered(g, this.grab_annot_only);
		} else {
			if (this.viewpoint == null) {
				Trace.println("Warning: SceneViewer.render(): no viewpoint defined");
				return;
			}
			Dimension d = getSize(); 

			this.viewProjection._setViewport(0, 0, d.width, d.height);
			this.viewProjection.setProjectionMatrix(this.viewpoint
					.getProjectionMatrix(d.width, d.height));

			// endPaint is called even when beginPaint fails, so the VRD's paint state is closed on
			// this path as on the others.
			if (!this.vrd.beginPaint(g)) {
				this.vrd.endPaint();
				Trace.println("render: beginPaint() failed");
				synchronized (this.repaintLock) {
					this.repaintLock.notifyAll();
				}
				return;
			}

			try {
				_render();
			} catch (Throwable e) {
				e.printStackTrace();
				this.vrd.endPaint();
				synchronized (this.repaintLock) {
					this.repaintLock.notifyAll();
				}
				return;
			}

			this.vrd.endPaint();
			// A full repaint wipes the XOR crosshair, so the flag is cleared; otherwise the next
			// mouseMoved would redraw the old lines instead of erasing them.
			this.has_old_pointing_lines2D = false;

			// Wakes repaintAndWait callers after a normal render; the failure paths above wake
			// them too, while a grab-only paint leaves them waiting.
			synchronized (this.repaintLock) {
				this.repaintLock.notifyAll();
			}

		}
	}

	/**
	 * Renders into a print context by swapping in a PrintingVrd with the given clip and a
	 * Viewpoint2D copy of the current viewpoint, drawing at the caller's viewport, then restoring
	 * both fields in finally. The cast expects the current viewpoint to be 2D.
	 */
	public synchronized void printAWT(Graphics g, VRDCanvas canvas, int dw,
			int dh, int dx, int dy, int clipX, int clipY, int clipWidth,
			int clipHeight) {
		PrintingVrd printingVRD = new PrintingVrd(canvas);
		printingVRD.setClip(clipX, clipY, clipWidth, clipHeight);

		VRD bckupVrd = this.vrd;
		this.vrd = printingVRD;
		Viewpoint bckupViewpoint = this.viewpoint;
		try {
		this.viewpoint = new Viewpoint2D((Viewpoint2D) this.viewpoint);

		if (this.viewpoint == null) {
			Trace.println("Warning: SceneViewer.render(): no viewpoint defined");
			return;
		}

		if (!this.vrd.beginPaint(g)) {
			this.vrd.endPaint();
			Trace.println("render: beginPaint() failed");
			return;
		}

		try {
			_render(this.vrd, dw, dh, dx, dy);
		} catch (Throwable e) {
			e.printStackTrace();
			this.vrd.endPaint();
			return;
		}

		this.vrd.endPaint();
		this.has_old_pointing_lines2D = false;

		} finally {
			// Restored on every exit, including the early returns above.
			this.vrd = bckupVrd;
			this.viewpoint = bckupViewpoint;
		}
	}

	/**
	 * Same as the clipped printAWT above but sets no clip on the PrintingVrd.
	 */
	public synchronized void printAWT(Graphics g, VRDCanvas canvas, int dw,
			int dh, int dx, int dy) {
		Trace.println("View.printAWT()");

		PrintingVrd printingVRD = new PrintingVrd(canvas);

		VRD backupVrd = this.vrd;
		this.vrd = printingVRD;
		Viewpoint backupViewpoint = this.viewpoint;
		try {
		this.viewpoint = new Viewpoint2D((Viewpoint2D) this.viewpoint);

		if (this.viewpoint == null) {
			Trace.println("Warning: SceneViewer.render(): no viewpoint defined");
			return;
		}

		if (!this.vrd.beginPaint(g)) {
			this.vrd.endPaint();
			Trace.println("render: beginPaint() failed");
			return;
		}

		try {
			_render(this.vrd, dw, dh, dx, dy);
		} catch (Throwable e) {
			e.printStackTrace();
			this.vrd.endPaint();
			return;
		}

		this.vrd.endPaint();
		this.has_old_pointing_lines2D = false;

		} finally {
			this.vrd = backupVrd;
			this.viewpoint = backupViewpoint;
		}
	}

	public final long getRenderingTimeMillis() {
		return this.time_for_render;
	}

	/**
	 * Blocking grab of a full frame into image. The request fields are set under grab_image_lock,
	 * a repaint is queued, and wait releases the lock so that _grabRendered, running from render
	 * on the AWT thread, can take it, fill the image and notify. The caller must not be the AWT
	 * thread, since render only paints there and this call blocks until it has.
	 */
	public boolean grabRenderedImage(RawRGBImage image) {
		getScene();

		Trace.print("View.getRenderedImage(): ");
		Trace.println(Thread.currentThread());

		synchronized (this.grab_image_lock) {
			this.grabbed_image = image;
			this.grab_image = true;
			this.grab_annot_only = false;
			this.grab_image_status = true;

			Trace.println("View.getRenderedImage(): WAIT for rendering");
			repaint();
			try {
				this.grab_image_lock.wait();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			boolean status = this.grab_image_status;

			Trace.print("View.getRenderedImage(): OK: ");
			Trace.println(status);
			Trace.print("View.getRenderedImage(): Image is ");
			if (this.grabbed_image != null) {
				Trace.print(this.grabbed_image.getWidth());
				Trace.print("x");
				Trace.println(this.grabbed_image.getHeight());
			} else {
				Trace.println("NULL");
			}
			// Request fields are reset before returning so a later ordinary paint won't try to
			// grab.
			this.grabbed_image = null;
			this.grab_image = false;
			return status;
		}
	}

	/**
	 * Like grabRenderedImage but only annotations are drawn. When there are no annotations the
	 * image is resized to 0 by 0 and true is returned without any repaint or wait.
	 */
	public boolean grabRenderedAnnotations(RawRGBImage image) {
		if(!getScene().getAnnotations().hasSomethingToDraw()) {
			image.resize(0, 0);
			return true;
		}

		Trace.print("View.getRenderedAnnotations(): ");
		Trace.println(Thread.currentThread());

		synchronized (this.grab_image_lock) {
			this.grabbed_image = image;
			this.grab_image = true;
			this.grab_annot_only = true;
			this.grab_image_status = true;

			Trace.println("View.getRenderedAnnotations(): WAIT for rendering");
			repaint();
			try {
				this.grab_image_lock.wait();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			boolean status = this.grab_image_status;

			Trace.print("View.getRenderedAnnotations(): OK: ");
			Trace.println(status);
			Trace.print("View.getRenderedAnnotations(): Image is ");
			if (this.grabbed_image != null) {
				Trace.print(this.grabbed_image.getWidth());
				Trace.print("x");
				Trace.println(this.grabbed_image.getHeight());
			} else {
				Trace.println("NULL");
			}
			this.grabbed_image = null;
			this.grab_image = false;
			this.grab_annot_only = false;
			return status;
		}
	}

	/**
	 * Runs from render while grab_image_lock is free because the requester is in wait. Every exit
	 * path notifies the waiter, and only the full success path sets the status to true. The
	 * background is cleared first, with a smooth clear only when the scene's faded background flag
	 * is on and the view is 3D, and painting always ends with endPaintNoSwap.
	 */
	private synchronized boolean _grabRendered(Graphics g, boolean annot_only) {
		Trace.println("View._grabRendered()");

		synchronized (this.grab_image_lock) {
			this.grab_image_status = false;
			if (this.viewpoint == null) {
				Trace.println("Warning: SceneViewer._grabRendered(): no viewpoint defined");
				this.grab_image_lock.notify();
				return false;
			}

			Trace.println("_grabRendered: beginPaint()");

			if (!this.vrd.beginPaint(g)) {
				Trace.println("_grabRendered: error in beginPaint()");
				this.vrd.endPaintNoSwap();
				this.grab_image_lock.notify();
				return false;
			}

			try {
				if (getScene().getFadedBackgroundFlag() && is3D()) {
					vrd.smoothClear(getScene().getBackgroundColor());
				} else {
					vrd.clear(getScene().getBackgroundColor());
				}
				Trace.println("_grabRendered: _render()");
				if (annot_only)
					_renderAnnotationsOnly();
				else
					_render();
			} catch (Exception e) {
				Trace.println("_grabRendered: error in _render()");
				e.printStackTrace();
				this.vrd.endPaintNoSwap();
				this.grab_image_lock.notify();
				return false;
			}

			try {
				Trace.println("_grabRendered: readBackImage()");
				// Reads the rendered buffer into the caller's image before endPaintNoSwap, while
				// the paint is still open.
				this.vrd.readBackBuffer(this.grabbed_image);
				Trace.print("_grabRendered: Retrieved image is ");
				Trace.print(this.grabbed_image.getWidth());
				Trace.print("x");
				Trace.print(this.grabbed_image.getHeight());
				Trace.println("");
			} catch (Exception e) {
				Trace.println("_grabRendered: error in _readBackBuffer()");
				e.printStackTrace();
				this.vrd.endPaintNoSwap();
				this.grab_image_lock.notify();
				return false;
			}

			Trace.println("_grabRendered: endPaint()");
			this.vrd.endPaintNoSwap();
			this.grab_image_status = true;
			this.grab_image_lock.notify();
			return true;
		}
	}

	/**
	 * Picks with every aperture flag and a tolerance of 3 pixels on each side.
	 */
	public PickPathList pick(int x, int y) {
		return pick(x, y, View.PICK_ALL, 3);
	}

	public PickPathList pick(int x, int y, int apertureFlags) {
		return pick(x, y, apertureFlags, 3);
	}

	/**
	 * Picks everything under a square of 2*s pixels around (x, y). For example s = 3 at (100, 50)
	 * sets the pick window to x 97, y 47, size 6 by 6. Remote models are picked first when 3D
	 * objects are requested and their results are appended after the local ones. A selected axis
	 * handle ends the pick before the scene is drawn. Needs a non-null viewpoint.
	 */
	public PickPathList pick(int x, int y, int apertureFlags, int s) {
		PickPathList selection = null; 
		
		if (hasRemoteModels() && (apertureFlags & View.PICK_OBJECTS_3D) != 0) {
			selection = this.remoteView.pick(x, y);
		}

		// The PickingVRD is created on first use and reused by later picks.
		if (pvrd == null) {
			pvrd = new PickingVRD(this);
		}
		this.pvrd.setViewpoint(this.viewpoint);
		Dimension d = getSize();
		int dw = d.width;
		int dh = d.height;

		Graphics g = getGraphics();
		pvrd.beginPaint(g);

		pvrd.setViewport(0, 0, dw, dh);
		pvrd.setProjection(this.viewpoint.getProjectionMatrix(dw, dh));

		pvrd.setPicking(x - s, y - s, 2 * s, 2 * s, this.viewpoint);

		// bit 2: picking pass, bit 0x200: draw 3D text as quads
		this.renderingHint = this.renderingHint | 2;
		if (getScene().text3DEnabled())
			this.renderingHint = this.renderingHint | 0x200;

		long t1 = System.currentTimeMillis();

		
		if ((apertureFlags & View.PICK_AXIS) != 0) {

			if (this.enableAxes) {
				// The axes are drawn first so that a hit on an axis handle takes priority over
				// anything in the scene behind it.
				this.axesNode.draw(pvrd, this.renderingHint);
				if (this.axesNode.getSelectedHandle() != -1) {

					long t4 = System.currentTimeMillis();

					// The picking bit must be cleared on every return path, because renderingHint
					// is shared with normal painting.
					this.renderingHint = this.renderingHint
							& ~2;

					pvrd.endPaint();
					g.dispose();

					PickPathList ppl = pvrd.getPickPathList();
					if (ppl == null) {
						return selection;
					}
					final int nb = selection!=null?selection.size():0;
					if(nb>0) {
						for(int i=0;i<nb;i++) {
							ppl.addElement(selection.elementAt(i));
						}
					}
					return ppl;
				}
			}
		}

		Scene scene = getScene();
		if (scene != null) {
			// Each layer is drawn into the picking renderer only when its flag is set; PICK_ALL
			// (-1) has every bit set and so draws all of them.
			if ((apertureFlags & View.PICK_OBJECTS_2D) != 0) {
				BoundedGroup2D g2d = scene.get2DLayer();
				g2d.updateBounds();
				g2d.draw(pvrd, this.renderingHint);
			}

			if ((apertureFlags & View.PICK_LIGHTS) != 0)
				scene.getLighting().draw(pvrd, this.renderingHint);

			if ((apertureFlags & View.PICK_OBJECTS_3D) != 0) {
				BoundedGroup3D g3d = scene.get3DLayer();
				g3d.updateBounds();
				g3d.draw(pvrd, this.renderingHint);
			}

			if ((apertureFlags & View.PICK_ANNOTATIONS) != 0)
				scene.getAnnotations().draw(pvrd, this.renderingHint);
		}

		if ((apertureFlags & View.PICK_DECORATIONS_3D) != 0) {
			this.decorations3D.updateBounds();
			this.decorations3D.draw(pvrd, this.renderingHint);
		}

		long t4 = System.currentTimeMillis();

		this.renderingHint = this.renderingHint & ~2;

		pvrd.endPaint();
		g.dispose();

		PickPathList ppl = pvrd.getPickPathList();
		if(ppl == null) {
			return selection;
		}
		
		final int nb = selection!=null?selection.size():0;
		
		if(nb>0) {
			for(int i=0;i<nb;i++) {
				ppl.addElement(selection.elementAt(i));
			}
		}
		return ppl;
	}

	/**
	 * Picks annotations inside an arbitrary rectangle (x, y, w, h) rather than a square around a
	 * point; remote models and other layers are not consulted.
	 */
	public PickPathList pickAnnotation(int x, int y, int w, int h) {
		if (pvrd == null)
			pvrd = new PickingVRD(this);

		Dimension d = getSize();
		int dw = d.width;
		int dh = d.height;

		Graphics g = getGraphics();
		pvrd.beginPaint(g);

		pvrd.setViewport(0, 0, dw, dh);
		pvrd.setProjection(this.viewpoint.getProjectionMatrix(dw, dh));
		pvrd.setPicking(x, y, w, h, this.viewpoint);
		this.renderingHint = this.renderingHint | 2;

		Scene scene = getScene();
		if (scene != null) {
			scene.getAnnotations().draw(pvrd, this.renderingHint);
		} else {
			Trace.println("Warning: SceneViewer.pick(): no scene");
		}
		this.renderingHint = this.renderingHint & ~2;
		pvrd.endPaint();
		g.dispose();
		return pvrd.getPickPathList();
	}

	/**
	 * Returns the first record after sorting, or null when nothing was hit.
	 */
	public PickRecord pickNode(int x, int y, int apertureFlags) {
		PickPathList ppl = pick(x, y, apertureFlags);
		if (ppl.size() == 0)
			return null;
		ppl.sort();
		return ppl.elementAt(0);
	}

	public PickRecord pick3DNode(int x, int y) {
		return pickNode(x, y, View.PICK_OBJECTS_3D);
	}

	/**
	 * Replaces the whole rendering hint, which then stays in effect for later paints. Without LOD
	 * support, bit 8 is cleared and bit 4 set; for example hint 29 becomes 21.
	 */
	public void repaint(int hint) {
		this.renderingHint = hint;
		if (!this.sceneViewer.getLODSupport()) {
			this.renderingHint &= ~8;
			this.renderingHint |= 4;
		}
		repaint();
	}

	public void repaint() {
		super.repaint();
	}

	public void refresh(int hint) {
		this.renderingHint = hint;
		if (!this.sceneViewer.getLODSupport()) { 
			this.renderingHint &= ~8;
			this.renderingHint |= 4;
		}
		refresh();
	}

	/**
	 * Fits adaptive planes to the scene first, lets the scene viewer refresh this view, then
	 * repaints unless every model is remote.
	 */
	public void refresh() {
		if (this.viewpoint instanceof Viewpoint3D) {
			Viewpoint3D vp3d = (Viewpoint3D) this.viewpoint;
			if (vp3d.getAdaptivePlanes()) {
				Dimension d = getSize();
				int dw = d.width;
				int dh = d.height;
				vp3d.adaptPlanesToBounds(getScene().getSceneExtents(), dw, dh); 
			}
		}

		this.sceneViewer.refresh(this);

		if (!hasOnlyRemoteModels())
			repaint();
	}

	/**
	 * Same steps as refresh(), but the local repaint depends on the flag rather than on the kind
	 * of models.
	 */
	public void refresh(boolean sync_repaint) { 
		if (this.viewpoint instanceof Viewpoint3D) {
			Viewpoint3D vp3d = (Viewpoint3D) this.viewpoint;
			if (vp3d.getAdaptivePlanes()) {
				Dimension d = getSize();
				int dw = d.width;
				int dh = d.height;
				vp3d.adaptPlanesToBounds(getScene().getSceneExtents(), dw, dh);
			}
		}

		this.sceneViewer.refresh(this);
		if (sync_repaint) {
			repaint();
		}
	}

	/**
	 * Holding repaintLock across the repaint request means render can't reach its notifyAll until
	 * wait has released the lock, so the wake-up can't be missed.
	 */
	public void repaintAndWait(int hint) {
		synchronized (this.repaintLock) {
			repaint(hint);
			try {
				this.repaintLock.wait();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blocks until other code calls notify or notifyAll on the public refreshingLock; holding the
	 * lock across sceneViewer.refresh means a notify issued during that refresh only takes effect
	 * after wait has released the lock.
	 */
	public void refreshAndWait() {

		if (this.viewpoint instanceof Viewpoint3D) {
			Viewpoint3D vp3d = (Viewpoint3D) this.viewpoint;
			if (vp3d.getAdaptivePlanes()) {
				Dimension d = getSize();
				int dw = d.width;
				int dh = d.height;
				vp3d.adaptPlanesToBounds(getScene().getSceneExtents(),dw, dh);
			}
		}
		synchronized (this.refreshingLock) {
			this.sceneViewer.refresh(this);
			try {
				this.refreshingLock.wait();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Conversions go through viewProjection, whose viewport and projection are updated in render
	 * and componentResized, so they match the last painted frame.
	 */
	public void windowToWorld(float[] p0, float[] p1) {
		this.viewProjection.windowToWorld(p0, p1);
	}

	public void windowToWorld(float x, float y, Point3 p0, Point3 p1) {
		this.viewProjection.windowToWorld(x, y, p0, p1);
	}

	public void worldToWindow(float[] p0, float[] p1) {
		this.viewProjection.worldToWindow(p0, p1);
	}

	/**
	 * The window depth in x2[2] is dropped; only the 2D window position is returned.
	 */
	public Point2 worldToWindow(float x, float y, float z) {
		float[]x1 = new float[3], x2 = new float[3];
		x1[0] = x;
		x1[1] = y;
		x1[2] = z;
		worldToWindow(x1, x2);
		return new Point2(x2[0], x2[1]);
	}

	public Point2 worldToWindow(Point2 pt) {
		return worldToWindow(pt.x, pt.y, 0);
	}

	/**
	 * Maps a pixel to ortho coordinates with y in [-1, 1] and x in [-w/h, w/h]. For an 800 by 600
	 * view, (400, 300) gives (0, 0) and (800, 0) gives (1.333, -1); y is not flipped, so pixel row
	 * 0 maps to -1.
	 */
	public Point2 pixelsToOrthoProjection(float x, float y) {
		Dimension d = getSize();
		float oh = 1.0f, ow = 1.0f / ((float) d.height / (float) (d.width));

		return new Point2(
				ow * (2 * x / d.width - 1),
				oh * (2 * y / d.height - 1));
	}

	public final void startInteractor(Interactor interactor,
			AWTEvent event) {
		this.interactorManager.startInteractor(interactor, event);
	}

	public final void stopInteractor(Interactor interactor) {
		this.interactorManager.stopInteractor(interactor);
	}

	public final void addToInteractorList(Interactor interactor) {
		this.interactorManager.addToInteractorList(interactor);
	}

	public final void removeFromInteractorList(Interactor interactor) {
		this.interactorManager.removeFromInteractorList(interactor);
	}

	public final Interactor getFromInteractorList(Class iKind) {
		return this.interactorManager.getFromInteractorList(iKind);
	}

	public final void clearInteractorList() {
		this.interactorManager.clearInteractorList();
	}

	public final void freezeInteractors() {
		this.interactorManager.freeze();
	}

	public final void unfreezeInteractors() {
		this.interactorManager.unfreeze();
	}

	public final List getInteractorList() {
		return this.interactorManager.getInteractorList();
	}

	/**
	 * Clears the current list first, then adds the Vector's elements in enumeration order; every
	 * element must be an Interactor or the cast fails.
	 */
	public final void setInteractorList(Vector interactorList) {
		clearInteractorList();

		Enumeration iter = interactorList.elements();
		while (iter.hasMoreElements()) {
			addToInteractorList((Interactor) iter.nextElement());
		}
	}

	/**
	 * The interactor manager sees each event first; when it reports the event as handled, normal
	 * AWT dispatch to listeners is skipped. Exceptions are printed so a failing interactor doesn't
	 * break the AWT event thread.
	 */
	public void processEvent(AWTEvent e) {
		try {
			boolean done = false;
			if (this.interactorManager != null) {
				done = this.interactorManager.interactorInputEventNotify(e);
			}
			if (!done) {
				super.processEvent(e);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private long last_progress_event_time = 0;

	public void bufferedRepaint() {
		bufferedRepaint(false);
	}

	/**
	 * Throttles repaints: a call is dropped if less than four times the last rendering time has
	 * passed since the last accepted call. For example, with a 50 ms render, calls within 200 ms
	 * are dropped, and a dropped call schedules nothing later.
	 */
	public void bufferedRepaint(boolean refresh3DFirst) {
		long time = System.currentTimeMillis();
		if (time - this.last_progress_event_time < 4 * getRenderingTimeMillis()) {
			return;
		}
		this.last_progress_event_time = time;

		if (refresh3DFirst) {
			reframe();
		}
		forceRepaint();
	}

	/**
	 * Refits the wire grid to the current 3D layer bounds before repainting, so the grid follows
	 * geometry that has been added.
	 */
	public void forceRepaint() {
		Scene scene = getScene();
		WireGrid3D wireGrid = scene.getWireGrid3D(); 

		if (wireGrid != null) {
			BoundedGroup3D b3g = scene.get3DLayer();
			b3g.updateBounds();
			wireGrid.place(b3g.getBoundingBox());
		}
		repaint();
	}

	public void addViewpointChangedEventListener(ViewpointChangedEventListener l) {
		this.viewpointChangedEventListeners.addElement(l);
	}

	public void removeViewpointChangedEventListener(
			ViewpointChangedEventListener l) {
		this.viewpointChangedEventListeners.removeElement(l);
	}

	/**
	 * Listeners are called in index order on the caller's thread while the list's monitor is held.
	 */
	public void fireViewpointChangedEvent(ViewpointChangedEvent e) {
		synchronized (this.viewpointChangedEventListeners) {
			for (int i = 0; i < this.viewpointChangedEventListeners.size(); i++)
				((ViewpointChangedEventListener) this.viewpointChangedEventListeners
						.elementAt(i)).viewpointChanged(e); 
		}
	}

	public void addSelectAreaEventListener(SelectAreaEventListener l) {
		this.selectAreaEventListeners.addElement(l);
	}

	public void removeSelectAreaEventListener(SelectAreaEventListener l) {
		this.selectAreaEventListeners.removeElement(l);
	}

	public void fireSelectAreaEvent(SelectAreaEvent e) {
		synchronized (this.selectAreaEventListeners) {
			for (int i = 0; i < this.selectAreaEventListeners.size(); i++)
				((SelectAreaEventListener) this.selectAreaEventListeners
						.elementAt(i)).selectedArea(e); 
		}
	}

	public void addPickEventListener(PickEventListener l) {
		this.pickEventListeners.addElement(l);
	}

	public void removePickEventListener(PickEventListener l) {
		this.pickEventListeners.removeElement(l);
	}

	public void firePickEvent(PickEvent e) {
		synchronized (this.pickEventListeners) {
			for (int i = 0; i < this.pickEventListeners.size(); i++)
				((PickEventListener) this.pickEventListeners.elementAt(i))
						.processPickEvent(e);
		}
	}

	/**
	 * Maps progress action codes to view updates. With animation support: 0 is a throttled
	 * repaint, 4 a throttled repaint that reframes first, 1 a forced repaint, 2 a blocking refresh
	 * and 3 a reframe. Without it, only code 6 is acted on, by reframing and repainting.
	 */
	public void processProgressStatusEvent(ProgressStatusEvent event) {
		if (this.sceneViewer.getAnimationsSupport()) {
			if (event.getProgressAction() == 0) {
				bufferedRepaint();
			} else if (event.getProgressAction() == 4) {
				bufferedRepaint(true);
			} else if (event.getProgressAction() == 1) {
				forceRepaint();
			} else if (event.getProgressAction() == 2) {
				refreshAndWait();
			} else if (event.getProgressAction() == 3) {
				reframe();
			}
		} else {
			if (event.getProgressAction() == 6) {
				reframe();
				repaint();
			}
		}
	}

	/**
	 * Animates a 3D viewpoint to face the clipping plane's section head-on, centred on the
	 * section's 2D bounds or, without usable bounds, on the plane's four corners. Returns without
	 * change for non-3D viewpoints, when clipping is off, when there is no plane, or when an
	 * existing section yields no bounds.
	 */
	public void reframeOnSection() {
		stopSpin();
		Viewpoint viewpt = getViewpoint();
		if (!(viewpt instanceof Viewpoint3D)) {
			return;
		}
		Viewpoint3D vp = (Viewpoint3D) viewpt;
		Scene scene = getScene();
		if (!scene.getClipping()) {
			return;
		}
		ClippingPlane clippingPlane = scene.getClippingPlane();
		if (clippingPlane == null) {
			return;
		}
		Section section = scene.getSection();
		BoundingBox2D section_bb;
		if (section == null) {
			section_bb = new BoundingBox2D();
		} else {
			section_bb = section.computeBoundingBox2D();
			if(section_bb == null) {
				return;
			}
		}

		Point3 origin = clippingPlane.getOrigin();
		Vector3 normal = clippingPlane.getNormal();
		Vector3 U = clippingPlane.getU();
		Vector3 V = clippingPlane.getV();
		float section_w = 0.0f;
		float section_h = 0.0f;
		Point3 center = new Point3();
		if (section_bb.isValid()) {
			// The section box is in plane coordinates, so its centre is mapped to world space as
			// origin + cx*U + cy*V.
			center.x = origin.x + section_bb.getCenter().x * U.x + section_bb.getCenter().y * V.x;
			center.y = origin.y + section_bb.getCenter().x * U.y + section_bb.getCenter().y * V.y;
			center.z = origin.z + section_bb.getCenter().x * U.z + section_bb.getCenter().y * V.z;
			section_w = section_bb.getMax().x - section_bb.getMin().x;
			section_h = section_bb.getMax().y - section_bb.getMin().y;
		} else {
			Point3 p00 = clippingPlane.getP00();
			Point3 p10 = clippingPlane.getP10();
			Point3 p11 = clippingPlane.getP11();
			Point3 p01 = clippingPlane.getP01();
			center.x = (p00.x + p10.x + p11.x + p01.x) / 4.0f;
			center.y = (p00.y + p10.y + p11.y + p01.y) / 4.0f;
			center.z = (p00.z + p10.z + p11.z + p01.z) / 4.0f;
			Vector3 U2 = new Vector3(p00, p10);
			section_w = U2.norm();
			Vector3 V2 = new Vector3(p00, p01);
			section_h = V2.norm();
		}
		final float section_diag = section_w > section_h ? section_w : section_h;
		Viewpoint3D newVp = new Viewpoint3D(vp);
		// Eye distance scales with the larger section side. For example, sides 10 and 4 with a
		// tangent of 0.5 give d = 10 / 0.5 / 1.6 = 12.5.
		float d = section_diag / vp.getTanAngleD() / 1.6f;
		Point3 eyePosition = new Point3(center.x + normal.x * d, center.y
				+ normal.y * d, center.z + normal.z * d);

		Direction3 sightDirection = new Direction3(-normal.x, -normal.y, -normal.z);
		Direction3 rightDirection = new Direction3();
		Direction3 upDirection = new Direction3(); 
		// When the normal lies along the z axis, the cross product with z below would be zero, so
		// fixed axes are used instead: right is +x, and up is +y or -y depending on the normal's
		// sign.
		if (Math.abs(normal.x) < 1e-6 && Math.abs(normal.y) < 1e-6) {
			if (normal.z > 0) {
				rightDirection.x = 1.0f;
				rightDirection.y = 0.0f;
				rightDirection.z = 0.0f;
				upDirection.x = 0.0f;
				upDirection.y = 1.0f;
				upDirection.z = 0.0f;
			} else {
				rightDirection.x = 1.0f;
				rightDirection.y = 0.0f;
				rightDirection.z = 0.0f;
				upDirection.x = 0.0f;
				upDirection.y = -1.0f;
				upDirection.z = 0.0f;
			}
		} else {
			// Right is z cross sight and up is sight cross right, each normalized, which keeps the
			// world z axis pointing up on screen.
			Vector3 zdir = Vector3.cross(new Vector3(0.0f, 0.0f, 1.0f), sightDirection);
			rightDirection = new Direction3(zdir);
			rightDirection.normalize();
			Vector3 u = Vector3.cross(sightDirection, rightDirection);
			upDirection = new Direction3(u);
			upDirection.normalize();
		}
		newVp.setSightDirection(sightDirection);
		newVp.setEyePosition(eyePosition);
		newVp.setRightDirection(rightDirection);
		newVp.setUpDirection(upDirection);
		// The rotation point is set at the section centre, distance d along the sight line, so
		// later rotations pivot around the section.
		newVp.setRotationPointDistance(d);
		newVp.orthogonalize();
		
		smoothlySetViewpoint(newVp);
	}

	/**
	 * The instance initializer runs before this body and sets interactorManager to null, so this
	 * assignment is what leaves a working manager. enableEvents makes AWT deliver these event
	 * kinds to processEvent even when no listener is registered.
	 */
	public View() {
		this.interactorManager = new InteractorManager();
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK
				| AWTEvent.CONTAINER_EVENT_MASK | AWTEvent.KEY_EVENT_MASK
				| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
				| AWTEvent.WINDOW_EVENT_MASK);
		addMouseMotionListener(this);
	}

	/**
	 * The view registers itself as a component listener so that resizes update the projection and
	 * the remote image size.
	 */
	public View(SceneViewer sv) {
		this();
		this.sceneViewer = sv;
		super.addComponentListener(this);
	}

	/**
	 * Keeps the remote image size and the projection viewport equal to the new component size
	 * before refreshing.
	 */
	public void componentResized(ComponentEvent e) { 
		Dimension d = this.getSize();
		if(this.remoteView != null) {
			this.remoteView.setImageSize(d.width, d.height);
		}
		this.viewProjection.setViewport(0, 0, d.width, d.height);
		refresh();     
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Disabling erases any crosshair currently shown; the erase step runs before the flag change
	 * could matter because erasePointingLines2D only checks the flag it has just been given.
	 */
	public void enablePointingLines2D(boolean enable) {
		this.pointingLines2DEnabled = enable;
		if (!enable) {
			erasePointingLines2D();
		}
	}

	public void mouseDragged(MouseEvent ev) {
	}

	/**
	 * Draws a full-width and full-height crosshair at the mouse in XOR mode, so drawing the
	 * previous lines again erases them. Moves with any modifier held are ignored. The position is
	 * stored for the next erase.
	 */
	public void mouseMoved(MouseEvent ev) {
		if (!this.pointingLines2DEnabled) {
			return;
		}
		if (ev.getModifiers() != 0) {
			return;
		}
		int x = ev.getX();
		int y = ev.getY();
		Graphics g = getGraphics();
		Dimension d = getSize();
		g.setXORMode(Color.white);
		if (this.has_old_pointing_lines2D) {
			g.drawLine(0, this.old_pointing_lines2D_y, d.width - 1,
					this.old_pointing_lines2D_y);
			g.drawLine(this.old_pointing_lines2D_x, 0,
					this.old_pointing_lines2D_x, d.height - 1);
		}
		this.old_pointing_lines2D_x = x;
		this.old_pointing_lines2D_y = y;
		this.has_old_pointing_lines2D = true;
		g.drawLine(0, y, d.width - 1, y);
		g.drawLine(x, 0, x, d.height - 1);
		g.dispose();
	}

	/**
	 * Erases by XOR-redrawing the stored lines, and clears the flag so they aren't redrawn by a
	 * second erase.
	 */
	public void erasePointingLines2D() {
		if (this.pointingLines2DEnabled && this.has_old_pointing_lines2D) {
			Graphics g = getGraphics();
			Dimension d = getSize();
			g.setXORMode(Color.white);
			g.drawLine(0, this.old_pointing_lines2D_y, d.width - 1,
					this.old_pointing_lines2D_y);
			g.drawLine(this.old_pointing_lines2D_x, 0,
					this.old_pointing_lines2D_x, d.height - 1);
			g.dispose();
			this.has_old_pointing_lines2D = false;
		}
	}
	
	public String getVRDName(){
		VRD usedVRD = this.vrd;
		return usedVRD.getName();
	}
	
	public boolean isViewpointInterpolationFinished() {
		if(this.curViewpointInterpolator ==  null) 
			return true;
		
		return this.curViewpointInterpolator.isFinished();
	}
	/**
	 * Holds the viewport and projection used by windowToWorld and worldToWindow.
	 */
	protected ViewProjection viewProjection = new ViewProjection();

	protected boolean pointingLines2DEnabled = false;

	/**
	 * True while XOR crosshair lines are on screen at the stored x and y.
	 */
	private boolean has_old_pointing_lines2D = false;

	private int old_pointing_lines2D_x = 0;

	private int old_pointing_lines2D_y = 0;

	private PickingVRD pvrd = null;

	/**
	 * Same value as the tolerance the shorter pick overloads pass.
	 */
	public static final int defaultPickTolerance = 3;

	/**
	 * Bit flags OR-ed together into the aperture argument of pick; each bit enables one layer.
	 */
	public static final int PICK_OBJECTS_2D = 1;

	public static final int PICK_LIGHTS = 2;

	public static final int PICK_OBJECTS_3D = 4;

	public static final int PICK_ANNOTATIONS = 8;

	public static final int PICK_AXIS = 16;

	public static final int PICK_DECORATIONS_3D = 32;

	/**
	 * All bits set, so every layer test in pick passes.
	 */
	public static final int PICK_ALL = -1;

	/**
	 * Extra 3D and 2D nodes owned by the view, drawn after the scene and pickable with
	 * PICK_DECORATIONS_3D in the 3D case.
	 */
	protected BoundedGroup3D decorations3D = new BoundedGroup3D();

	protected BoundedGroup2D decorations2D = new BoundedGroup2D();

	protected boolean enableBanner = false;

	protected Text bannerText = null;

	protected RasterImage bannerImage = null;

	protected boolean adaptivePlane = true;
	
	
	protected boolean hasBeenDisposed = false;


	public SceneViewer sceneViewer = null;

	public RemoteView remoteView = null;
	
	/**
	 * Current viewpoint; null until the first set, and many methods return early or skip work
	 * while it is null.
	 */
	public Viewpoint viewpoint;

	/**
	 * Back and forward stacks of viewpoint clones; the last element is the most recent entry.
	 */
	public List prevViewpointsHistory;

	public List nextViewpointsHistory;

	public boolean enableAxes;

	public AxesNode axesNode;

	public Group interactorsNode;

	/**
	 * Bit set passed to every draw call; pick temporarily ORs in bit 2 and clears it again before
	 * returning.
	 */
	private int renderingHint;

	private Smoother timeSmoother;

	private long time_for_render;

	public InteractorManager interactorManager;

	private List viewpointChangedEventListeners;

	private List pickEventListeners;

	private List selectAreaEventListeners;

	/**
	 * Running viewpoint animation, or null; the reframe methods read its target while it is
	 * unfinished.
	 */
	private ViewpointInterpolator curViewpointInterpolator;

	private Spin spin;

	/**
	 * Monitors that refreshAndWait and repaintAndWait block on; render notifies repaintLock.
	 */
	public Object refreshingLock;

	public Object repaintLock;

	private boolean reframeNeeded;

	{
		// Runs before either constructor body, so the RemoteView is created with this view before
		// sceneViewer is assigned. Setting interactorManager to null here is overridden by View().
		this.remoteView = new RemoteView(this);

		this.viewpoint = null;

		this.prevViewpointsHistory = new List();
		this.nextViewpointsHistory = new List();

		this.enableAxes = true;
		this.axesNode = new AxesNode();

		this.interactorsNode = new Group();

		// Default hint 21 is bits 16, 4 and 1, which is already in the form that repaint(int)
		// produces without LOD support.
		this.renderingHint = 21;

		// The render time starts at 1 ms, which makes the bufferedRepaint throttle window 4 ms at
		// first.
		this.timeSmoother = new Smoother(16);
		this.time_for_render = 1;

		this.interactorManager = null;

		this.viewpointChangedEventListeners = new List();
		this.pickEventListeners = new List();
		this.selectAreaEventListeners = new List();

		this.curViewpointInterpolator = null;
		this.spin = null;

		this.refreshingLock = new Object();

		this.repaintLock = new Object();

		this.reframeNeeded = false;
	}

}
