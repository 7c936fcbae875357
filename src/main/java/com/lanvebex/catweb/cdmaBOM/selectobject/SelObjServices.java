package com.lanvebex.catweb.cdmaBOM.selectobject;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The SelObjServices class implements static methods to interact with the
 * SelectObject command
 */

public class SelObjServices {

  /**
   * Default constructor
   */
  private SelObjServices() {
    _inargs = new Hashtable();
    _outargs = new Hashtable();
    _childVec = new Vector();
  }

  /**
   * Exposing vpmSettingsServices.isSelectObjectSupported. If SelectObject is
   * not supported then null is returned and the caller is expected to know what
   * to do next.
   */
  public static PELeaf[] collectChildren(String pamName, PELeaf[] nodes,
      String[] colnames, String[] qlines) {
    // check on whether the command is supported
    if (!SELECT_OBJECT_SUPPORTED || nodes == null || qlines == null
        || nodes.length == 0 || qlines.length ==0) {
      return null;
    }
    // ok.. here we may have to do something
    if (!vpmDataServices.isActive(nodes[0].getFrom(), true)) {
      // off-loading
      return null;
    }
    // all right, execute something here
    return SOS._collectChildren(pamName, nodes, colnames, qlines);
  }

  /**
   * Method called by SOS to perform the actual implementation of the command
   */
  private PELeaf[] _collectChildren(String pamName, PELeaf[] nodes,
      String[] colnames, String[] qlines) {
    PortalAccessModel pam = vpmPAMServices.getPAM(pamName);
    if (pam == null) {
      return null;
    }
    // The graph id and, further down, the root come from the first node only.
    String graphid = vpmTreeServices.getGraphId(nodes[0]);
    String[] nodeids = new String[nodes.length];
    for (int i = 0; i < nodes.length; ++i) {
      nodeids[i] = PELeafID.idOf(nodes[i]);
    }
    PAList nodelist = new PAList(PAList.STRING, nodeids);
    PAList collist = new PAList(PAList.STRING, colnames);
    PAList qlist = new PAList(PAList.STRING, qlines);
    // The shared argument tables are reused on every call, so calls from several threads at once
    // would overwrite each other's arguments.
    _inargs.put("_graph_id", graphid);
    _inargs.put("_node_list", nodelist);
    _inargs.put("_object_types", collist);
    _inargs.put("_query_lines", qlist);
    // Output defaults are reset before each call so values from an earlier call cannot leak into
    // this result.
    _outargs.put("_child_count", "0");
    _outargs.put("_child_list", "");
    _outargs.put("_status", "");
    pam.executeCommand("SelectObject", "Static_VPM1", _inargs, _outargs);
    String status = (String) _outargs.get("_status");
    if (status.length() != 0) {
      CommonSupport.sendNonAckMessage(1,
          "Error SelectObject: " + status);
      return null;
    }
    int count = 0;
    try {
      // An unreadable count stays 0 and gives an empty result.
      count = Integer.parseInt((String) _outargs.get("_child_count"));
    } catch (NumberFormatException nfe) {
    }
    if (count == 0) {
      return EMPTY_RESULT;
    }
    // The list is put in as "" but read back as String[]; a mismatch with the count gives null,
    // not a partial result.
    String[] children = (String[]) _outargs.get("_child_list");
    if (children == null || children.length != count) {
      return null;
    }
    // now we can do serious processing
    _childVec.clear();
    _childVec.ensureCapacity(count);
    PELeaf root = vpmTreeServices.getRootNode(nodes[0]);
    for (int i = 0; i < count; ++i) {
      PELeafID leafid = PELeafID.parse(children[i]);
      if (leafid == null) {
        System.out.println("Error decoding id '" + children[i] + "'");
      } else if (leafid.coid == null) {
        // instance
        PELeaf child = vpmTreeServices.findInstLeaf(root, leafid.clink);
        if (child != null) {
          _childVec.add(child);
        }
      } else {
        vpmTreeServices.findRefLeaf(root, leafid.coid, leafid.compid, _childVec);
      }
    }
    // now we have to replay what we got
    PELeaf[] returnval = new PELeaf[_childVec.size()];
    _childVec.copyInto(returnval);
    return returnval;
  }

  /**
   * Static member storing the unique service object provided by this static
   * class
   */
  private static SelObjServices SOS = new SelObjServices();

  /**
   * Static mean to decide whether the SelectObject protocol is supported
   */
  private static final boolean SELECT_OBJECT_SUPPORTED = vpmSettingsServices
      .isSelectObjectSupported();

  /**
   * Static empty result used to avoid re-creating always a new object
   */
  private static final PELeaf[] EMPTY_RESULT = new PELeaf[0];

  /**
   * Hashtable of input arguments for the actual command
   */
  private Hashtable _inargs;

  /**
   * Hashtable of output parameters to fill with the command's results
   */
  private Hashtable _outargs;

  /**
   * Vector of value leafs to store the results
   */
  private Vector _childVec;

}
