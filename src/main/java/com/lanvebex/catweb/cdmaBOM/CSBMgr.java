/*
 * Wraps a remote zoning and bounding-box service for product-structure leaves. It talks to either
 * a classic or an NLS variant of the remote manager, chosen once by the constructor flag. The
 * filter, query and zone methods turn a leaf's CDMAUuid into a LightNode to call that manager,
 * which is created lazily through the global factory on first use. applyFilterForRoot keeps
 * pending criteria in a table keyed by the leaf's hash code, which getZoningQueryCriteriaFor reads
 * back, while applyFilterForRootNOW and queryNodes send a box to the server at once. Results come
 * back either as remote nodes converted into PELeaf objects of type CATIA_MODEL, or as named boxes
 * moved into the part's frame by its transformation.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An instance is bound to one driver_id and one NLS choice for its whole life, and caches the
 * remote managers it creates.
 */
public class CSBMgr {


	/**
	 * Static trace channel shared by all instances; the methods log their inputs and remote
	 * results here, and failures are printed rather than returned.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
	/**
	 * Classic remote manager, null until getCSBMgr first creates it; it is used only when
	 * NLSRequired is false.
	 */
	com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr corbaCSBMgr = null;
	/**
	 * NLS remote manager, created on demand by getCSBMgrNLS and used only when NLSRequired is
	 * true.
	 */
	private CSBMgrNLS corbaCSBMgrNLS;
	/**
	 * Set only in the constructor, so every call on an instance goes through the same variant with
	 * its matching BoundingBox and node types.
	 */
	private boolean NLSRequired = false; 
	/**
	 * Only stored and returned; no computation in this class reads it.
	 */
	String Unit;
	/**
	 * Driver identifier passed to DataDriverManager.getTypeByUuid when looking up the CATIA_MODEL
	 * type for converted nodes.
	 */
	String driver_id = null;


	/**
	 * Maps String.valueOf(leaf.hashCode()) to the zoningQueryCriteria stored for that leaf. Leaves
	 * whose hash code is 0 are never stored, and two leaves with equal hash codes share one entry.
	 */
	private Hashtable zoningCriteriaForLeaves = null;

	/**
	 * Source of the remote factories; each getter calls createFactory on it the first time its
	 * manager is needed.
	 */
	private CATGlobalFactoryIDL globalFactory = null;

	/**
	 * Only records its arguments; no remote object is created until a method that needs one runs.
	 */
	public CSBMgr(CATGlobalFactoryIDL pFactory, 
			String driver_id,
			boolean p_NLSRequired) {

		this.NLSRequired = p_NLSRequired; 
		this.zoningCriteriaForLeaves = new Hashtable();
		this.driver_id = driver_id;
		
		this.globalFactory = pFactory;
		vpmTrace.println("\n\n\n\t CSBMgr / NLSRequired = " + NLSRequired +"\n\n\n");

	}


	public void setUnit(String pUnit) {
		this.Unit = pUnit;
	}

	public String getUnit() {
		if (this.Unit != null) {
			return this.Unit;
		} else {

			return "??";
		}

	}


	/**
	 * A criteria with a negative type clears the filter: the stored entry for the leaf is dropped
	 * and a zero box is sent to the server with that type and clearance. Any other criteria is
	 * only stored locally for later lookup through getZoningQueryCriteriaFor, and nothing is sent.
	 * Both paths accept only PART_LIST leaves or leaves whose type contains CONFIG_HANDLER, and
	 * return false for other types and on any exception.
	 */
	public boolean applyFilterForRoot(zoningQueryCriteria zQC)

	{

		boolean returnValue = true;
		try {

			if ((zQC != null) && (zQC.getType() < 0)) {

				returnValue = false;
				LightNode lLightNode = null;

				PELeaf lPELeaf = zQC.getProduct();
				PEType lPEtype = lPELeaf.getType();
				String lType = lPEtype.getUuid().getIdent();

				vpmTrace.println("applyFilterForRootNOW TYPE:" + lType);

				if (lType.equals("PART_LIST") == true) {

					lLightNode = getLightNodeForPart(lPELeaf);
					returnValue = true;
				} else {
					if (lType.indexOf("CONFIG_HANDLER") != -1) {
						// For a CONFIG_HANDLER leaf the filter targets its father, so the father
						// must be a PELeaf with a CDMAUuid.
						lLightNode = getLightNodeForPart((PELeaf) lPELeaf
								.getFather());

						returnValue = true;
					}

				}

				if (returnValue == true) {
					Object oldvalue = null;
					int lMyHashcode = lPELeaf.hashCode();
					if (lMyHashcode != 0) {

						// The local entry is removed before the remote call, so if that call
						// throws, the criteria is already forgotten here and the method returns
						// false.
						oldvalue = zoningCriteriaForLeaves.remove(String
								.valueOf(lMyHashcode));

						vpmTrace.println("\nFilter is removed to key : "
								+ String.valueOf(lMyHashcode));
						if (oldvalue != null) {
							vpmTrace
									.println("applyFilterForRoot : Filter has been removed for "
											+ lPELeaf.getName());

						}
					}

					if (!this.NLSRequired) {
						BoundingBox filterOnRootNode = new BoundingBox(0, 0,
								0, 0, 0, 0);
						getCSBMgr().ApplyFilterForRoot(lLightNode,
								filterOnRootNode, zQC.getType(),
								zQC.getClearance());

					} else {

						com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox filterOnRootNode = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox(
								0, 0, 0, 0, 0, 0);
						getCSBMgrNLS().ApplyFilterForRoot(lLightNode,
								filterOnRootNode, zQC.getType(),
								zQC.getClearance());

					}

					returnValue = true;
				}

			} else {
				returnValue = false;
				Object oldvalue = null;
				String VgValue = "";
				PELeaf lPELeaf = zQC.getProduct();
				PEType lPEtype = lPELeaf.getType();
				String lType = lPEtype.getUuid().getIdent();
				vpmTrace.println("applyFilterForRoot TYPE:" + lType);
				boolean hasFilter = false;
				if (lType.equals("PART_LIST") == true) {

					hasFilter = true;
				} else {
					if (lType.indexOf("CONFIG_HANDLER") != -1) {

						hasFilter = true;
					}

				}
				// Only PART_LIST or CONFIG_HANDLER-type leaves can carry a stored filter; any
				// other type returns false before the table is touched.
				if (false == hasFilter) {
					return false;
				}

				int lMyHashcode = lPELeaf.hashCode();
				// put replaces any criteria already stored under the same hash key, so the latest
				// call wins; a hash code of 0 stores nothing and the method returns false.
				if ((lMyHashcode != 0) && (zQC != null)) {
					oldvalue = zoningCriteriaForLeaves.put(String
							.valueOf(lMyHashcode), zQC);

					vpmTrace.println("\nFilter is added to key : "
							+ String.valueOf(lMyHashcode));
					returnValue = true;

				}

			}

		} catch (Exception eApplyFilterForRoot) {
			eApplyFilterForRoot.printStackTrace();
			returnValue = false;
		}

		return returnValue;

	}

	/**
	 * The argument must be the leaf's hashCode as used in applyFilterForRoot, because the table
	 * key is its decimal string. Returns null when nothing is stored, for example after a clearing
	 * call removed the entry.
	 */
	public zoningQueryCriteria getZoningQueryCriteriaFor(int pLastPartIndex) {
		if (this.zoningCriteriaForLeaves.containsKey(String
				.valueOf(pLastPartIndex))) {
			return (zoningQueryCriteria) zoningCriteriaForLeaves.get(String
					.valueOf(pLastPartIndex));
		} else {
			return null;
		}

	}

	/**
	 * Sends the criteria's box to the server right away instead of storing it, for the same two
	 * leaf types as applyFilterForRoot. Returns true once the remote call returns, and false for
	 * other leaf types or when any step throws, including a criteria that holds neither a box nor
	 * a String.
	 */
	public boolean applyFilterForRootNOW(zoningQueryCriteria zQC)

	{

		boolean returnValue = true;
		try {

			Object oldvalue = null;
			String VgValue = "";

			returnValue = false;
			LightNode lLightNode = null;

			PELeaf lPELeaf = zQC.getProduct();
			PEType lPEtype = lPELeaf.getType();
			String lType = lPEtype.getUuid().getIdent();

			vpmTrace.println("applyFilterForRootNOW TYPE:" + lType);

			if (lType.equals("PART_LIST") == true) {

				lLightNode = getLightNodeForPart(lPELeaf);
				returnValue = true;
			} else {
				if (lType.indexOf("CONFIG_HANDLER") != -1) {
					lLightNode = getLightNodeForPart((PELeaf) lPELeaf
							.getFather());

					returnValue = true;
				} else {
					return false;
				}

			}

			java.lang.Object criteria = zQC.getCriteria();
			// A String criteria is replaced by the cached box from zQC, so both forms reach the
			// server as coordinates; anything else must already be a databackend BoundingBox, or
			// the cast below throws and the method returns false.
			if (criteria instanceof String) {
				criteria = (java.lang.Object) zQC.getCacheBB();

			}
			com.lanvebex.catweb.databackend.dataType.BoundingBox lBB = (com.lanvebex.catweb.databackend.dataType.BoundingBox) criteria;

			vpmTrace.println("min : " + lBB.getXmin() + ", " + lBB.getYmin()
					+ ", " + lBB.getZmin());

			vpmTrace.println("max :  " + lBB.getXmax() + ", " + lBB.getYmax()
					+ ", " + lBB.getZmax());

			vpmTrace.println("zQC.getType() : " + zQC.getType());
			vpmTrace.println("zQC.getClearance() : " + zQC.getClearance());

			if (false == this.NLSRequired) {
				// The remote box takes min and max for each axis in turn: xmin, xmax, ymin, ymax,
				// zmin, zmax.
				BoundingBox filterOnRootNode = new BoundingBox(lBB.getXmin(),
						lBB.getXmax(), lBB.getYmin(), lBB.getYmax(),
						lBB.getZmin(), lBB.getZmax());
				getCSBMgr().ApplyFilterForRoot(lLightNode, filterOnRootNode,
						zQC.getType(), zQC.getClearance());
			} else {

				com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox filterOnRootNode = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox(
						lBB.getXmin(), lBB.getXmax(), lBB.getYmin(),
						lBB.getYmax(), lBB.getZmin(), lBB.getZmax());
				getCSBMgrNLS().ApplyFilterForRoot(lLightNode,
						filterOnRootNode, zQC.getType(),
						zQC.getClearance());
			}

		} catch (Exception eApplyFilterForRoot) {
			eApplyFilterForRoot.printStackTrace();
			returnValue = false;
		}

		return returnValue;

	}

	/**
	 * Asks the server for the models found under the leaf's node within the criteria's box, using
	 * its type and clearance, and converts them to PELeaf. Never returns null: unsupported leaf
	 * types and any failure yield an empty array.
	 */
	public PELeaf[] queryNodes(zoningQueryCriteria zQC) {

		PELeaf[] backValues = null;

		try {
			LightNode lLightNode = null;
			PELeaf lPELeaf = zQC.getProduct();
			PEType lPEtype = lPELeaf.getType();
			String lType = lPEtype.getUuid().getIdent();
			vpmTrace.println("TYPE:" + lType);

			if (lType.equals("PART_LIST") == true) {

				lLightNode = getLightNodeForPart(lPELeaf);

			} else if (!lType.equals("CONFIG_HANDLER")) {

				return new PELeaf[0];

			} else {

				lLightNode = getLightNodeForPart((PELeaf) lPELeaf
						.getFather());

			}

			// The criteria is cast directly with no String fallback, so a String criteria throws
			// here and the method returns an empty array.
			com.lanvebex.catweb.databackend.dataType.BoundingBox lBB = (com.lanvebex.catweb.databackend.dataType.BoundingBox) zQC
					.getCriteria();
			vpmTrace.println("min : " + lBB.getXmin() + ", " + lBB.getYmin()
					+ ", " + lBB.getZmin());

			vpmTrace.println("max :  " + lBB.getXmax() + ", " + lBB.getYmax()
					+ ", " + lBB.getZmax());

			vpmTrace.println("zQC.getType() : " + zQC.getType());
			vpmTrace.println("zQC.getClearance() : " + zQC.getClearance());

			Object oldvalue = null;
			String VgValue = "";

			if (this.NLSRequired == false) {
				BoundingBox filterOnRootNode = new BoundingBox(lBB.getXmin(),
						lBB.getXmax(), lBB.getYmin(), lBB.getYmax(),
						lBB.getZmin(), lBB.getZmax());

				Node[] allBackValues = getCSBMgr()
						.GetModelsForExpand(lLightNode, VgValue,
								filterOnRootNode, zQC.getType(),
								zQC.getClearance());

				backValues = fromNodetoPELeaf(allBackValues);

			} else {

				com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox filterOnRootNode = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox(
						lBB.getXmin(), lBB.getXmax(), lBB.getYmin(),
						lBB.getYmax(), lBB.getZmin(), lBB.getZmax());
				// The NLS manager takes an NlsString, so VgValue is wrapped from its bytes in the
				// platform default charset.
				NlsString localNlsString = new NlsString (VgValue.getBytes());
				NLSNode[] allBackValues = getCSBMgrNLS()
						.GetModelsForExpand(lLightNode, localNlsString, 
								filterOnRootNode, zQC.getType(),
								zQC.getClearance());
				backValues = fromNLSNodetoPELeaf(allBackValues);
			}

			vpmTrace.println("backValues.length:" + backValues.length);

		} catch (Exception ee) {
			ee.printStackTrace();
			backValues = new PELeaf[0];
		}

		return backValues;

	}

	// Bounding Box & Name association

	public Hashtable getPredefinedZoneFor(PELeaf pPartValue) {

		// Builds a table from a label to a box in the part's reference frame. There is one entry
		// per predefined zone, keyed "<zone> from :<part name>", plus "Part Bounding Box from
		// :<part name>" for the whole node. Each zone and the node box have their own try, so a
		// failing zone is only skipped. A failure before the loops, such as a uuid that is not a
		// CDMAUuid, returns an empty table.
		Hashtable predefinedZoneFor = new Hashtable();

		try {

			byte[] partUuid = ((CDMAUuid) pPartValue
					.getUuid()).getPrivateUuid();
			LightNode currentLightNode = new LightNode(partUuid);

			if (this.NLSRequired == false) {

				String[] lPredefZone = fromStringSeqToString(getCSBMgr()
						.GetPredefinedZones(currentLightNode));

				for (int i = 0; i < lPredefZone.length; i++) {

					try {
						// Zone boxes are transformed without the isBBValid check that the node box
						// gets below.
						BoundingBox bb = getCSBMgr().GetBoundingBoxForZone(
								currentLightNode, lPredefZone[i]);

						if (bb != null) {
							com.lanvebex.catweb.databackend.dataType.BoundingBox lMyBB = null;

							// If the transformation fails, for example with a matrix shorter than
							// 12 values, the untransformed box is stored instead of dropping the
							// zone.
							try {
								// Multiplying by the pose
								double[] bbInRefFrame = multiply(bb,
										pPartValue.getTransformation());

								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bbInRefFrame[0], bbInRefFrame[1],
										bbInRefFrame[2], bbInRefFrame[3],
										bbInRefFrame[4], bbInRefFrame[5]);

							} catch (Exception eeddd) {
								eeddd.printStackTrace();
								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bb.xmin, bb.xmax, bb.ymin, bb.ymax,
										bb.zmin, bb.zmax);
							}

							// Zones with the same name overwrite each other in the table; a null
							// box from the server adds no entry.
							predefinedZoneFor.put(lPredefZone[i]
									+ " from :" + pPartValue.getName(), lMyBB);
						}
					} catch (Exception eed) {
						eed.printStackTrace();
					}
				}

				try {

					BoundingBox bb = getCSBMgr().GetBoundingBoxForNode(
							currentLightNode);

					if (bb != null) {
						com.lanvebex.catweb.databackend.dataType.BoundingBox lMyBB = null;

						// A box with min above max on any axis is stored as an all-zero box rather
						// than transformed.
						if (isBBValid(bb) == true) {
							try {
								// Multiplying by the pose
								double[] bbInRefFrame = multiply(bb,
										pPartValue.getTransformation());

								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bbInRefFrame[0], bbInRefFrame[1],
										bbInRefFrame[2], bbInRefFrame[3],
										bbInRefFrame[4], bbInRefFrame[5]);

							} catch (Exception eeddd) {
								eeddd.printStackTrace();

								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bb.xmin, bb.xmax, bb.ymin, bb.ymax,
										bb.zmin, bb.zmax);
							}

						} else {

							lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
									0, 0, 0, 0, 0, 0);
						}

						predefinedZoneFor.put("Part Bounding Box from :"
								+ pPartValue.getName(), lMyBB);
					}
				} catch (Exception eed) {
					eed.printStackTrace();
				}

			} else {

				NlsString[] lPredefZone = getCSBMgrNLS().GetPredefinedZones(
						currentLightNode);

				// The converted strings serve only as table keys; the remote zone lookup below
				// still receives the original NlsString values.
				String[] lMyPredefz = vpmStringServices
						.fromNlsStringToString(lPredefZone);

				for (int i = 0; i < lMyPredefz.length; i++) {

					try {

						com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox bb = getCSBMgrNLS()
								.GetBoundingBoxForZone(currentLightNode, lPredefZone[i]);

						if (bb != null) {
							com.lanvebex.catweb.databackend.dataType.BoundingBox lMyBB = null;

							try {
								// Multiplying by the pose
								double[] bbInRefFrame = multiply(bb,
										pPartValue.getTransformation());

								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bbInRefFrame[0], bbInRefFrame[1],
										bbInRefFrame[2], bbInRefFrame[3],
										bbInRefFrame[4], bbInRefFrame[5]);

							} catch (Exception eeddd) {
								eeddd.printStackTrace();
								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bb.xmin, bb.xmax, bb.ymin, bb.ymax,
										bb.zmin, bb.zmax);
							}

							predefinedZoneFor.put(lMyPredefz[i]
									+ " from :" + pPartValue.getName(), lMyBB);
						}
					} catch (Exception eed) {
						eed.printStackTrace();
					}
				}

				try {

					com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox bb = getCSBMgrNLS()
							.GetBoundingBoxForNode(currentLightNode);

					if (bb != null) {
						com.lanvebex.catweb.databackend.dataType.BoundingBox lMyBB = null;

						if (isBBValid(bb) == true) {
							try {
								// Multiplying by the pose
								double[] bbInRefFrame = multiply(bb,
										pPartValue.getTransformation());

								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bbInRefFrame[0], bbInRefFrame[1],
										bbInRefFrame[2], bbInRefFrame[3],
										bbInRefFrame[4], bbInRefFrame[5]);

							} catch (Exception eeddd) {
								eeddd.printStackTrace();

								lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
										bb.xmin, bb.xmax, bb.ymin, bb.ymax,
										bb.zmin, bb.zmax);
							}

						} else {

							lMyBB = new com.lanvebex.catweb.databackend.dataType.BoundingBox(
									0, 0, 0, 0, 0, 0);
						}

						predefinedZoneFor.put("Part Bounding Box from :"
								+ pPartValue.getName(), lMyBB);
					}
				} catch (Exception eed) {
					eed.printStackTrace();
				}
			}

		} catch (Exception eff) {
			eff.printStackTrace();
		}

		return predefinedZoneFor;
	}

	// Private

	private LightNode getLightNodeForPart(PELeaf pPartValue) {
		// Builds the remote node handle from the leaf's private uuid bytes. Returns null and
		// prints the stack trace when the uuid is not a CDMAUuid or cannot be read, and callers
		// pass that null on to the remote call.
		LightNode currentLightNode = null;
		try {

			byte[] partUuid = ((CDMAUuid) pPartValue.getUuid())
					.getPrivateUuid();
			currentLightNode = new LightNode(partUuid);

		} catch (Exception eR) {
			eR.printStackTrace();
		}

		return currentLightNode;
	}

	/**
	 * A box counts as valid when each axis has min at most max. A flat box with min equal to max
	 * therefore passes, while xmin 1, xmax 0 does not.
	 */
	private static boolean isBBValid(BoundingBox pBB) {
		boolean returnValue = false;
		if ((pBB.xmin <= pBB.xmax) && (pBB.ymin <= pBB.ymax)
				&& (pBB.zmin <= pBB.zmax)) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Returns the axis-aligned box that encloses the eight corners of pBB after each corner is
	 * moved by pMatrice, laid out as xmin, xmax, ymin, ymax, zmin, zmax. Example: box x 0..1, y
	 * 0..2, z 0..3 with a quarter turn about z (m0..m8 = 0,1,0, -1,0,0, 0,0,1) and translation
	 * 10,20,30 gives x 8..10, y 20..21, z 30..33.
	 */
	private double[] multiply(BoundingBox pBB, double[] pMatrice) {
		double[] bb = null;
		double[][] BoxMinMax = new double[2][3];
		BoxMinMax[0][0] = pBB.xmin;
		BoxMinMax[0][1] = pBB.ymin;
		BoxMinMax[0][2] = pBB.zmin;
		BoxMinMax[1][0] = pBB.xmax;
		BoxMinMax[1][1] = pBB.ymax;
		BoxMinMax[1][2] = pBB.zmax;
		double[] BoxCornersValue = new double[24];
		int lTempI = 0;
		Vector resultVect = null;
		// The three nested indices pick min or max on each axis and so visit all eight corners;
		// each transformed corner fills three slots, storing 24 values as x, y, z triples.
		for (int iA = 0; iA < 2; iA++) {

			for (int iB = 0; iB < 2; iB++) {

				for (int iC = 0; iC < 2; iC++) {
					resultVect = CSfmat6(BoxMinMax[iA][0], BoxMinMax[iB][1],
							BoxMinMax[iC][2], pMatrice);
					BoxCornersValue[lTempI] = ((Double) (resultVect
							.elementAt(0))).doubleValue();
					BoxCornersValue[lTempI + 1] = ((Double) (resultVect
							.elementAt(1))).doubleValue();
					BoxCornersValue[lTempI + 2] = ((Double) (resultVect
							.elementAt(2))).doubleValue();
					lTempI += 3;
				}
			}
		}

		// Building MinMax Vector Table
		double[] MiniBoxValue = new double[3];
		double[] MaxiBoxValue = new double[3];

		// For axis i the corners' values sit at i, i+3, ..., i+21. Min and max start from the
		// first corner, so a value below the current min can never also exceed the max, which is
		// why the else branch is enough.
		for (int i = 0; i < 3; i++) {
			MiniBoxValue[i] = BoxCornersValue[i];
			MaxiBoxValue[i] = BoxCornersValue[i];
			for (int j = i + 3; j < 24; j += 3) {
				if (MiniBoxValue[i] > BoxCornersValue[j]) {
					MiniBoxValue[i] = BoxCornersValue[j];

				} else {
					if (MaxiBoxValue[i] < BoxCornersValue[j]) {
						MaxiBoxValue[i] = BoxCornersValue[j];

					}
				}
			}
		}
		bb = new double[6];

		bb[0] = MiniBoxValue[0];
		bb[1] = MaxiBoxValue[0];

		bb[2] = MiniBoxValue[1];
		bb[3] = MaxiBoxValue[1];

		bb[4] = MiniBoxValue[2];
		bb[5] = MaxiBoxValue[2];

		return bb;

	}

	/**
	 * Same test for the NLS box type, whose fields have the same names but belong to a different
	 * class.
	 */
	private static boolean isBBValid(
			com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox pBB) {
		boolean returnValue = false;
		if ((pBB.xmin <= pBB.xmax) && (pBB.ymin <= pBB.ymax)
				&& (pBB.zmin <= pBB.zmax)) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Same corner transform as the classic overload, repeated because the NLS BoundingBox is a
	 * separate type.
	 */
	private double[] multiply(
			com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox pBB,
			double[] pMatrice) {
		double[] bb = null;
		double[][] BoxMinMax = new double[2][3];
		BoxMinMax[0][0] = pBB.xmin;
		BoxMinMax[0][1] = pBB.ymin;
		BoxMinMax[0][2] = pBB.zmin;
		BoxMinMax[1][0] = pBB.xmax;
		BoxMinMax[1][1] = pBB.ymax;
		BoxMinMax[1][2] = pBB.zmax;
		double[] BoxCornersValue = new double[24];
		int lTempI = 0;
		Vector resultVect = null;
		for (int iA = 0; iA < 2; iA++) {

			for (int iB = 0; iB < 2; iB++) {

				for (int iC = 0; iC < 2; iC++) {
					resultVect = CSfmat6(BoxMinMax[iA][0], BoxMinMax[iB][1],
							BoxMinMax[iC][2], pMatrice);
					BoxCornersValue[lTempI] = ((Double) (resultVect
							.elementAt(0))).doubleValue();
					BoxCornersValue[lTempI + 1] = ((Double) (resultVect
							.elementAt(1))).doubleValue();
					BoxCornersValue[lTempI + 2] = ((Double) (resultVect
							.elementAt(2))).doubleValue();
					lTempI += 3;
				}
			}
		}

		// Building MinMax Vector Table
		double[] MiniBoxValue = new double[3];
		double[] MaxiBoxValue = new double[3];

		for (int i = 0; i < 3; i++) {
			MiniBoxValue[i] = BoxCornersValue[i];
			MaxiBoxValue[i] = BoxCornersValue[i];
			for (int j = i + 3; j < 24; j += 3) {
				if (MiniBoxValue[i] > BoxCornersValue[j]) {
					MiniBoxValue[i] = BoxCornersValue[j];

				} else {
					if (MaxiBoxValue[i] < BoxCornersValue[j]) {
						MaxiBoxValue[i] = BoxCornersValue[j];

					}
				}
			}
		}
		bb = new double[6];

		bb[0] = MiniBoxValue[0];
		bb[1] = MaxiBoxValue[0];

		bb[2] = MiniBoxValue[1];
		bb[3] = MaxiBoxValue[1];

		bb[4] = MiniBoxValue[2];
		bb[5] = MaxiBoxValue[2];

		return bb;

	}

	// Transforms a point by a 12-value matrix (3x3 rotation followed by the translation)
	private Vector CSfmat6(double x, double y, double z, double[] matrice) {
		// Indices 0-2, 3-5 and 6-8 are the images of the x, y and z axes and 9-11 the translation,
		// so the point (1, 0, 0) maps to (m0+m9, m1+m10, m2+m11). A matrix shorter than 12 values
		// throws ArrayIndexOutOfBoundsException.
		Vector vect = new Vector(3);
		double _x = matrice[9] + (x * matrice[0]) + (y * matrice[3])
				+ (z * matrice[6]);
		vect.addElement(new Double(_x));
		double _y = matrice[10] + (x * matrice[1]) + (y * matrice[4])
				+ (z * matrice[7]);
		vect.addElement(new Double(_y));
		double _z = matrice[11] + (x * matrice[2]) + (y * matrice[5])
				+ (z * matrice[8]);
		vect.addElement(new Double(_z));
		return vect;
	}

	/**
	 * Copies the array element by element into a new array of the same length; the strings
	 * themselves are shared, and a null array throws.
	 */
	private String[] fromStringSeqToString(String[] pStringSeq) {

		String[] lReturnValue = new String[pStringSeq.length];

		for (int i = 0; i < pStringSeq.length; i++) {

			lReturnValue[i] = pStringSeq[i];

		}

		return lReturnValue;
	}

	// Value Object transformation
	private PELeaf[] fromNLSNodetoPELeaf(NLSNode[] pNodeCORBA) {

		// Rebuilds each NLS node as a classic Node, converting its type and attribute strings and
		// passing uuid and matrix unchanged, so both variants share one conversion path.
		Node[] tempNode = new Node[pNodeCORBA.length];
		for (int ii = 0; ii < pNodeCORBA.length; ii++) {
			tempNode[ii] = new Node(CorbaServices
					.convertCorbaStringToString(pNodeCORBA[ii].nodetype),
					pNodeCORBA[ii].uuid, pNodeCORBA[ii].matrix, CorbaServices.convertCorbaStringArrayToStringArray(pNodeCORBA[ii].attributelist));

		}

		return this.fromNodetoPELeaf(tempNode);
	}

	private PELeaf[] fromNodetoPELeaf(Node[] pNodeCORBA) {

		// Looks up the CATIA_MODEL type once for this driver_id through the DataDriverManager
		// registered in the global directory, takes the first returned value as the type, and
		// gives that same PEType to every converted leaf.
		DataDriverManager lDriverMgr = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		String lTypeId = "CATIA_MODEL";

		defaultUuidImpl lUUid = new defaultUuidImpl("default", lTypeId);

		returnValue rtt = lDriverMgr.getTypeByUuid(driver_id, lUUid, null);
		vpmTrace.println("r1.getReturnValues():" + rtt.getReturnValues());
		vpmTrace.println("r1.getErrorCode():" + rtt.getErrorCode());
		vpmTrace.println("r1.getStatus():" + rtt.getStatus());
		PEType lcatiaType = null;
		PELeaf[] back = rtt.getReturnValues();
		if (back != null) {
			vpmTrace.println("back[0]:" + back[0]);
			lcatiaType = (PEType) (back[0]);
		}

		PELeaf[] allPELeaf = new PELeaf[pNodeCORBA.length];
		for (int i = 0; i < pNodeCORBA.length; i++) {

			allPELeaf[i] = fromNodetoPELeaf(pNodeCORBA[i], lcatiaType);

		}

		return allPELeaf;

	}

	/**
	 * Builds a leaf of the given type whose attributes copy the node's attribute list, or an empty
	 * list when that is null. Its document is rebuilt as a VPMDocument carrying the node's first
	 * 12 matrix values and the database fields of the document derived from the node. Both
	 * document and leaf get the extension model; the node matrix needs at least 12 values or
	 * arraycopy throws.
	 */
	private PELeaf fromNodetoPELeaf(Node pNodeCORBA, PEType pcatiaType) {

		PELeaf value = null;

		int lens = 0;
		if (pNodeCORBA.attributelist != null) {
			lens = pNodeCORBA.attributelist.length;
		}
		String[] valueAtt = new String[lens];
		for (int iA = 0; iA < lens; iA++) {

			valueAtt[iA] = pNodeCORBA.attributelist[iA];
		}

		PELeaf tempPePartValue = new PELeaf(value, pcatiaType, valueAtt);

		tempPePartValue.setUuid(vpmDataServices.getUuidfromNode(pNodeCORBA));
		tempPePartValue.setDocument(vpmDataServices
				.getDocumentfromNode(pNodeCORBA));
		double[] myConvertMat = new double[12];

		System.arraycopy(pNodeCORBA.matrix, 0, myConvertMat, 0, 12);

		// The document that vpmDataServices derives from the node must be a VPMDocument, or this
		// cast throws.
		VPMDocument oldDoc = (VPMDocument) tempPePartValue.getDocument();

		VPMDocument newDoc = new VPMDocument(oldDoc.getDbname(), myConvertMat,
				oldDoc.getCoid(), oldDoc.getCompid(), oldDoc.getCaenv(),
				oldDoc.getCatab());

		newDoc.setExtension("model");
		tempPePartValue.setDocument(newDoc);

		tempPePartValue.setExtension("model");

		tempPePartValue.setFrom(pcatiaType.getFrom());

		return tempPePartValue;

	}

	/**
	 * Creates the classic manager on the first call and returns the cached one afterwards. The
	 * factory is obtained by name from the global factory and narrowed to the classic factory type
	 * before create is called.
	 */
	private com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr getCSBMgr() {
		if (this.corbaCSBMgr == null) {

			CATFactoryIDL lGfct = this.globalFactory
					.createFactory(
							"Classicvpm1_CSBFactoryImplementation",
							"VD00CSB");

			vpmTrace.println("Factory created");
			vpmTrace.println(lGfct.toString());

			Classicvpm1_CSBFactory factory = Classicvpm1_CSBFactoryHelper
					.narrow(lGfct);
			vpmTrace.println("Factory casted");
			vpmTrace.println(factory.toString());

			this.corbaCSBMgr = factory.create();

		}

		return this.corbaCSBMgr;

	}

	/**
	 * Same lazy creation as getCSBMgr, but for the NLS factory. The two managers are created and
	 * cached independently, and only the one matching NLSRequired is ever requested.
	 */
	private CSBMgrNLS getCSBMgrNLS() {
		if (this.corbaCSBMgrNLS == null) {

			CATFactoryIDL lGfct = this.globalFactory
					.createFactory(
							"Classicvpm1_CSBFactoryNLSImplementation",
							"VD00CSB");

			vpmTrace.println("Factory created");
			vpmTrace.println(lGfct.toString());

			Classicvpm1_CSBFactoryNLS factory = Classicvpm1_CSBFactoryNLSHelper
					.narrow(lGfct);
			vpmTrace.println("Factory casted");
			vpmTrace.println(factory.toString());

			this.corbaCSBMgrNLS = factory.create();

		}

		return this.corbaCSBMgrNLS;

	}
}
