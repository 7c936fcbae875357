/*
 * Wraps one tree element and keeps an index of its children so the same child is reused rather
 * than created twice. On first use, buildChildren moves the node's child array into an ArrayList
 * and a Hashtable keyed by a BigInteger made from each child's CLink or component id bytes.
 * addChild looks a child up by that key, and on a miss creates it, links it and registers it.
 * getChild does the same lookup but never registers what it creates. build() must be called after
 * the changes, because it writes the list back to the node.
 */
package com.lanvebex.expand;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;

public class LocalNode
{
 /**
  * Must be a PENode whenever a child method runs, since buildChildren casts it and would throw
  * ClassCastException otherwise.
  */
 protected PELeaf      _Node     = null;
 /**
  * Null means the node's children have not been pulled in yet, so buildChildren acts only while
  * this is null.
  */
 protected ArrayList   _Children = null;
 protected Hashtable   _HCLinks  = null;

 public PELeaf getNode()
  {
   return _Node;
  }

 public void setNode(PELeaf pNode)
  {
   _Node = pNode;
  }

 /**
  * A duplicate key returns the child already stored and creates nothing. For example, two calls
  * with the same uuid and status 1 return the same object, and only the first appends to the list.
  * pchildren is used only when a PENode is created.
  */
 public PELeaf addChild(CDMAUuid puuid, int pstatus, PELeaf ptemplate, PELeaf[] pchildren)
  {
   buildChildren();
   PELeaf rc = null;

   // status 1 keys the child by its CLink, any other status by its component id
   BigInteger biClink = null;
   if (1 == pstatus)
    biClink = new BigInteger(puuid.getCLink());
   else
    biClink = new BigInteger(puuid.getCompid());

   // The table stays null when the node had no children, so a miss is assumed here rather than
   // calling get on null.
   rc = (_HCLinks!=null)?(PELeaf)_HCLinks.get(biClink):null;
   if (rc == null)
    {
     // status 3 creates a leaf, any other status a node
     if (3 == pstatus)
      rc = new PELeaf(puuid, ptemplate.getType());
     else
      rc = new PENode(puuid, ptemplate.getType(), pchildren);
     // The child is appended to the list, not to the node's array, so the node sees it only after
     // build().
     _Children.add(rc);
     rc.setFather(_Node);
     if (_HCLinks == null) _HCLinks = new Hashtable();
     _HCLinks.put(biClink, rc);
    }
   return rc;
  }

 /**
  * A miss builds a detached object with no father that goes into neither the list nor the table.
  * Repeated calls for an unknown key therefore return a different object each time.
  */
 public PELeaf getChild(CDMAUuid puuid, int pstatus, PELeaf ptemplate, PELeaf[] pchildren)
  {
   buildChildren();
   PELeaf rc = null;
   BigInteger biClink = null;
   byte[] bclink = puuid.getCLink();

   // an all-zero CLink falls back to the component id as key
   if (bclink[0] == 0 && bclink[1] == 0 && bclink[2] == 0 && bclink[3] == 0 &&
       bclink[4] == 0 && bclink[5] == 0 && bclink[6] == 0 && bclink[7] == 0) biClink = new BigInteger(puuid.getCompid());
   else biClink = new BigInteger(puuid.getCLink());
   rc = (_HCLinks!=null)?(PELeaf)_HCLinks.get(biClink):null;
   if (rc == null)
    {
     if (3 == pstatus)
      rc = new PELeaf(puuid, ptemplate.getType());
     else
      rc = new PENode(puuid, ptemplate.getType(), pchildren);
    }
   return rc;
  }

 private void buildChildren()
  {
   if (null == _Children)
    {
     PELeaf[] pl = ((PENode)_Node).getChildren();

     _Children = new ArrayList();
     if (pl != null && pl.length > 0)
      {
       // Created only when there is at least one non-null-array child, which is why lookups must
       // guard against a null table.
       if (_HCLinks == null) _HCLinks = new Hashtable();

       for (int i = 0; i < pl.length; i++)
        {
         PELeaf node = pl[i];
         if(null == node) continue;

         CDMAUuid uuid = (CDMAUuid) node.getUuid();
         byte[] bclink = uuid.getCLink();
         BigInteger biClink = null;

         if (bclink[0] == 0 && bclink[1] == 0 && bclink[2] == 0 && bclink[3] == 0 &&
             bclink[4] == 0 && bclink[5] == 0 && bclink[6] == 0 && bclink[7] == 0) biClink = new BigInteger(uuid.getCompid());
         else biClink = new BigInteger(uuid.getCLink());

         // Two children with the same key both stay in the list, but the table keeps only the
         // later one.
         _HCLinks.put(biClink, node);
         _Children.add(node);
        }
       ((PENode)_Node).setChildren(null);
      }
    }
  }

 /**
  * If the children were never pulled and the expand status is 1, the node's children are cleared.
  * Otherwise the collected list is handed back. Elements that are not a PENode are left untouched.
  */
 public void build()
  {
   if(_Node instanceof PENode)
    {
     if(_Children == null)
      {
       if(vpmTreeServices.getExpandStatus((PENode)_Node) == 1)
        ((PENode)_Node).setChildren(null);
      }
     else ((PENode)_Node).setChildrenArrayList(_Children);
    }
  }
}
