/*
 * Holds the result of one pick: the element and primitive indices, the depth z, hit points and
 * normal, alpha and beta, a transform, a material and a list of entries. The constructor calls
 * clear, so a new record starts in the reset state. clone copies a record, and dispose releases
 * the objects it holds.
 */
package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

/**
 * Pick record
 */

public class PickRecord {
 public List list = new List();
 
 public boolean  remotePick   ;
 public int      element_type ;
 public int      element_index;
 public int      primitive_index;
 public float    z;
 public Point3   hit_point;
 public Point3   local_hit_point;
 public Vector3  hit_normal;
 public float    alpha;
 public float    beta;
 public float    pickSupport[] = null;
 
 public Matrix4 objectToWorld = null;
 public Material material;
 
 public PickRecord() {
  clear();
 }

 public void dispose() {
  if (list!=null) { list.dispose(); list=null; }
  hit_point=null;
  local_hit_point=null;
  hit_normal=null;
  if (objectToWorld!=null) { objectToWorld.dispose(); objectToWorld=null; }
  if (material!=null) { material.dispose(); material=null; }
 }

 /**
  * Points and normal get their own clones and the matrix a new Matrix4 built from the old one,
  * while material and pickSupport are shared with the source, so disposing the copy also disposes
  * the source's material.
  */
 public Object clone() {
  PickRecord n = new PickRecord();
  n.list            = (List)list.clone();
  n.remotePick      = remotePick      ;
  n.element_type    = element_type    ;
  n.element_index   = element_index   ;
  n.primitive_index = primitive_index ;
  n.z               = z               ;
  n.local_hit_point = local_hit_point==null?null:(Point3) local_hit_point.clone();
  n.hit_point       = hit_point==null?null:(Point3) hit_point.clone();
  n.hit_normal      = hit_normal==null?null:(Vector3)hit_normal.clone();
  n.alpha           = alpha           ;
  n.beta            = beta            ;
  n.objectToWorld   = new Matrix4(objectToWorld);
  n.material        = material        ;
  n.pickSupport     = pickSupport     ;
  return n;
 }

 public void clear() {
  list.removeAllElements();
  remotePick=false;
  element_type=0;
  // -1 marks that no element or primitive index has been set.
  element_index=-1;
  primitive_index=-1;
  alpha=0;
  beta=0;
  // Starting at 1e20 means a record with no hit sorts after any real depth in PickPathList.sort,
  // which orders by ascending z.
  z=1.e20f;
  hit_point=null;
  local_hit_point=null;
  hit_normal=null;
  alpha=0;
  beta=0;
  // A fresh Matrix4 is allocated instead of resetting the old one, so a matrix already handed out
  // elsewhere is not altered.
  objectToWorld = new Matrix4();
  material=null;
  pickSupport=null;
 }

 public String toString() {
  String s="";
  // Each entry is wrapped in parentheses and followed by a space; an empty list yields an empty
  // string.
  for (int i=0;i<list.size();i++) s+="("+list.elementAt(i)+") ";
  return s;
 }
}
