package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
* Defines a viewer, an object to render geometry.
*/
public interface CATWebViewer3DORB extends CATBaseUnknownORB
{

	/**
	* Sets the size for the Viewer's backing store.
	* @param  iHeight  in iHeight
	*                  backing store height
	* @param  iWidth  <dt><b>in</b></tt>
	*                  backing store width
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>Success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>Failure</dd>
	*         </dl>
	*/
	int setSize(int iWidth, int iHeight);

	/**
	* Retrieves the current contents of the backing store.
	* @param  oCompression <dt><b>in</b></tt>
	*                  compression ratio
	* @return byte[] 
	*         <dl>
	*           <dt><code>byte[width*height]</code></dt>
	*           <dd>pixel map</dd>
	*           <dt><code>null</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	byte[] getCompressedImage(float[] oCompression);

	/**
	* Adds a Flow filter used by the pick functions
	* @param  iFilters  in iFilters
	*                  Flow Filter path
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int setFilter(NlsString[] iFilters);

	/**
	* Pick an element from the window coordinates x and y, refer to the image buffer displayed by CGM.
	* 
	* The pick implementation depends on the current pick filter.With the Viewer, the only one supported is
	* the Filter pick environment. You can initialize this filter with the SetFilter method.
	* 
	* When using setFilter method, all valid elements are used as a filter except the clipping plane and sensitive graph.
	* 
	* @param  oX <dt><b>in</b></tt>
	* @param  oY <dt><b>in</b></tt>
	*                  <ul>
	*                    <li>Coordinate referenced to the view's upper-left corner, with positive X horizontally rightward and positive Y vertically downward.</li> 
	*                    <li>Origin from Upper-left corner.</li> 
	*                  </ul> 
	* @param  oCoords <dt><b>out</b></tt>
	*                  computed 3D point of intersection
	* @param  oPath <dt><b>out</b></tt>
	*                  picked path
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int pick(int oX, int oY, float[] oCoords, CATWebPickPathORBHolder oPath);

	/**
	* Sets the background color.
	* @param  r <dt><b>in</b></tt>
	*                  red
	* @param  g <dt><b>in</b></tt>
	*                  green
	* @param  b <dt><b>in</b></tt>
	*                  blue
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int setBackgroundColor(float r, float g, float b);

	/**
	* Gets View Mode activation state
	* 
	* Get state for one of predefined View Modes,
	* which can be applied to the whole viewer.
	* 
	* @param  oView <dt><b>in</b></tt>
	*                  View Mode
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*           <dt><code>oState</code></dt>
	*           <dd>View Mode state <code>true</code>=activated, <code>false</code>=deactivated</dd>
	*         </dl>
	*/
	int getViewMode(int oView, BooleanHolder oState);

	/**
	* Sets View Mode activation state
	* 
	* Set state for one of predefined View Modes,
	* which can be applied to the whole viewer.
	* 
	* @param  oView <dt><b>in</b></tt>
	*                  View Mode
	* @param  oState <dt><b>in</b></tt>
	*                  View Mode state
	*                  <code>true</code> to activate View Mode
	*                  <code>false</code> to deactivate View Mode 
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int setViewMode(int oView, boolean oState);

	/**
	* Set visibility attribute of element
	* 
	* @param  oPath <dt><b>in</b></tt>
	*                  Pick path of element
	* @param  oVisibility <dt><b>in</b></tt>
	*                  Requested visibility set <code>true</code>=show, <code>false</code>=hide
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int setElementVisibility(CATWebRemotePickPathORB oPath, boolean oVisibility);

	/**
	* Set color attribute of element
	* 
	* @param  oPath <dt><b>in</b></tt>
	*                  Pick path of element
	* @param  oRed <dt><b>in</b></tt>
	*                  Red value of color
	* @param  oGreen <dt><b>in</b></tt>
	*                  Green value of color
	* @param  oBlue <dt><b>in</b></tt>
	*                  Blue value of color 
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int setElementColor(CATWebRemotePickPathORB oPath, int oRed, int oGreen, int oBlue);

	/**
	* Get color attribute of element
	* 
	* @param  oPath <dt><b>in</b></tt>
	*                  Pick path of element
	* @param  oRed <dt><b>out</b></tt>
	*                  Red value of color
	* @param  oGreen <dt><b>out</b></tt>
	*                  Green value of color
	* @param  oBlue <dt><b>out</b></tt>
	*                  Blue value of color 
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int getElementColor(CATWebRemotePickPathORB oPath, IntHolder oRed, IntHolder oGreen, IntHolder oBlue);

	/**
	* Get the bounding sphere of element
	* 
	* @param  oPath <dt><b>in</b></tt>
	*                  Pick path of element
	* @return float[] of bounding sphere positions and radius
	*/
	float[] getElementBoundingSphere(CATWebRemotePickPathORB oPath);

	/**
	* Swaps the ManagerFactory visible FlowViewSpace by the specified visible ManagerFactory FlowViewSpace.
	* @param  oVisibleFlowViewSpace  <dt><b>in</b></tt>
	*                  visible ManagerFactory FlowViewSpace 
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int swapVisibleSpace(CATBaseUnknownORB oVisibleFlowViewSpace);

	/**
	* Apply last Filter
	* @param  iLayerFilter iLayerFilter
	*                  Layer filter to apply
	* @param  iFromObject <dt><b>in</b></tt>
	*                  Nearest parent ancestor or itself supporting CATIModelEvents         
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int applyFilter(CATLayerFilterORB iLayerFilter, CATBaseUnknownORB iFromObject);

	/**
	* Convert an CATIAPathElement object to a CATWebPickPath object.
	* @param  oModelePathElement <dt><b>in</b></tt>
	*                  Initial object 
	* @param  oPath <dt><b>out</b></tt>
	*                  output Pick Path  
	* @return int 
	*         <dl>
	*           <dt><code>S_OK</code></dt>
	*           <dd>success</dd>
	*           <dt><code>E_FAIL</code></dt>
	*           <dd>failed</dd>
	*         </dl>
	*/
	int getPickPathfromElementPath(CATIAPathElementORB oModelePathElement, CATWebRemotePickPathORBHolder oPath);

	/**
	 * Retrieves the pointed object.
	 * 
	 * To be used only by the CORBA2 <-> JAVA binding.
	 * 
	 * @return the native implementation of the pointed object
	 */
	public java.lang.Object _deref();
}
