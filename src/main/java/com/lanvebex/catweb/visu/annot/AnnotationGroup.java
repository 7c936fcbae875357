package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 * This class allows to construct a graphic tree with some nodes belonging to an Annotation.
 * 
 */
public class AnnotationGroup extends Group
{

/** <code>IdentifierOfAnnotation</code> used by this node.*/
protected IdentifierOfAnnotation ioa  = null;

/** The url associated to this annotation.*/
protected String url = null;

/**
 * An opaque string; it is only stored and serialized here, never parsed.
 */
private String EncodedViewpoint = null;

/** The version of this type of annotation node.*/
static final short currentVersion = 3;

/**
 * Sets the encoded view point string.
 *
 * @param v
 *        <code>String</code>.
 */
public void setEncodedViewpoint(String v)
{
   EncodedViewpoint = v;
}

/**
 * Gets the encoded view point string.
 *
 * @return <code>String</code>.
 */
public String getEncodedViewpoint()
{
   return EncodedViewpoint;
}

/** Cleans the object for garbage collection process. Don't call any method on the object after calling this one. */
@Override
public void dispose()
{
   // Cleans ioa field
   if (ioa != null)
   {
      // This node's identifier is disposed here, and group-of-leaf children may hold this same
      // identifier object.
      ioa.dispose();
      ioa = null;
   }

   // Cleans other fields in super class...
   super.dispose();
}

/**
 * Returns the type of the node.
 *
 * @return the type of the node.
 *
 */
@Override
public int getNodeType()
{
   return 501;
}

/** This method can translate the given 2D point. Does nothing by default. */
public void translateAnnotation(float dx, float dy)
{   
}

/**
 * Sets the <code>IdentifierOfAnnotation</code>.
 *
 * @param iden
 *         <code>IdentifierOfAnnotation</code>.
 */
public void setIOA(IdentifierOfAnnotation iden)
{
   ioa = iden;
}

/**
 * Sets the ioa with given arguments.
 *
 * @param l1 see
 *          {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
 * @param l2 see
 *          {@link IdentifierOfAnnotation#IdentifierOfAnnotation(long,long) IdentifierOfAnnotation(long,long)}.
 */
public void setIOAValues(long l1, long l2)
{
   ioa = new IdentifierOfAnnotation(l1, l2);
}

/**
 * Returns the <code>IdentifierOfAnnotation</code> used by this node.
 *
 * @return <code>IdentifierOfAnnotation</code>.
 */
public IdentifierOfAnnotation getIOA()
{
   return ioa;
}

/**
 * Sets the url associated to this annotation.
 *
 * @param u
 *        the <code>String</code> of the url
 */
public void setUrl(String u)
{
   // A null argument leaves the current url, so it cannot be cleared through this setter.
   if (u != null) url = u;
}

/**
 * Returns the url associated to this annotation.
 *
 * @return the url.
 */
public String getUrl()
{
   return url;
}

/**
 * Writes to the specified <code>DataOutputStream</code> this class information along with its parents.
 * 
 * @param dos
 *           the <code>DataOutputStream</code>.
 * @exception IOException
 *               if an I/O error occurs.
 */
@Override
public void write(DataOutputStream dos) throws IOException
{
   super.write(dos);

   // Version 3 layout: each optional field is a presence boolean followed by its value, in the
   // order ioa, viewpoint, url.
   dos.writeShort(currentVersion);

   // Save ioa
   dos.writeBoolean(ioa != null);
   if (ioa != null) ioa.write(dos);

   // Save view point
   dos.writeBoolean(EncodedViewpoint != null);
   if (EncodedViewpoint != null)
      dos.writeUTF(EncodedViewpoint);

   // Save url
   dos.writeBoolean(url != null);
   if (url != null)
      dos.writeUTF(url);

}

/**
 * Reads from the specified <code>DataInputStream</code> this class information along with its parents.
 * 
 * @param dis
 *           the <code>DataInputStream</code>.
 * @exception IOException
 *               if an I/O error occurs.
 */
@Override
public void read(DataInputStream dis) throws IOException, UnsupportedFormatException
{
   super.read(dis);

   short version = dis.readShort();


   // Version 1 has only ioa, and version 2 adds the viewpoint; fields missing from older streams
   // keep their current values.
   if (version == 1)
   {
      if (dis.readBoolean())
         ioa = IdentifierOfAnnotation.readNew(dis);
      else
         ioa = null;
   }
   else if (version == 2)
   {
      if (dis.readBoolean())
         ioa = IdentifierOfAnnotation.readNew(dis);
      else
         ioa = null;
      // writeUTF/readUTF limit each string to 65535 encoded bytes.
      if (dis.readBoolean()) EncodedViewpoint = dis.readUTF();
   }
   else if (version == 3)
   {
      if (dis.readBoolean())
         ioa = IdentifierOfAnnotation.readNew(dis);
      else
         ioa = null;
      
      if (dis.readBoolean()) EncodedViewpoint = dis.readUTF();
   
      if(dis.readBoolean())
      {
         url = dis.readUTF();
      }
   }
   else
      throw new UnsupportedFormatException(this.getClass());

}

}
