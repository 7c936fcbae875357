package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Light source definition.
 * The types supported are 
 *           - Parrallel : the light vector direction is unchanged
 *           - Spot : conical light source where : 
 *             origin is the center of the cone base's, 
 *             direction is  orthogonal to the cone base, 
 *             cutOffAngle the angle defining the cone opening.
 */
public class LightSource 
{
        /**
         * Position
         */
  public Point3     origin;
        /**
         * light direction or spot vector
         */
  public Direction3 direction;
	
  /**
   * Multiplier applied to this source.
   */
  public float factor;	//light source factor
  public Color3     ambient;
  public Color3     diffuse;
  public Color3     specular;

        /**
         * (used for SPOT only) (PI,0]
         */
  public float cutOffAngle;
  final static public int LS_INFINITE     = 0;
  final static public int LS_SPOT         = 1;
  public int type;
  final static public int Local           = 0;
  final static public int Global          = 1;
  public int mode;
  public boolean enabled;
	
  /**
   * Creates a default light source.
   */
  public LightSource()
    { type = LS_INFINITE;
      mode = Local;
      origin = new Point3(0.0f,0.0f,1.0f);
      direction = new Direction3(0.0f,0.0f,-1.0f);
      factor = 1.0f;
      ambient = new Color3(0.2f,0.2f,0.2f,1.0f);
      diffuse = new Color3(0.8f,0.8f,0.8f,1.0f);
      specular = new Color3(1.0f,1.0f,1.0f,1.0f);
      cutOffAngle =  (float) Math.PI;
      enabled = true;
    }

  /**
   * Creates a light source initialized with the <i>source</i> state.
   * @param source the source to be cloned.
   */
  public LightSource(LightSource source)
    { set(source); }
  
  /**
   * Releases used resources.
   */
  public void dispose()
    { origin = null;
      direction = null;
      ambient = null;
      diffuse = null;
      specular = null;
    }                
        

  /**
   * Initializes the light source from <i>source</i>.
   * @param s the light source used to initialize. 
   */
  public void set(LightSource s)
    { type = s.type;
      mode = s.mode;
      origin = (Point3) s.origin.clone();
      direction = (Direction3) s.direction.clone();
      factor = s.factor;
      ambient = (Color3) s.ambient.clone();
      diffuse = (Color3) s.diffuse.clone();
      specular = (Color3) s.specular.clone();
      cutOffAngle = s.cutOffAngle;
      enabled = s.enabled;
    }

  /**
   * @return a clone of the current light source.
   */
  public Object clone()
    { return new LightSource(this); }

        /**
         * Format version major number.
         */
  static final short currentVersion = 1;

  /**
   * Writes the current light source to <i>os</i>.
   * @param os the stream to execute the writing operation.
   * @exception IOException process failed. 
   */
  public void write(DataOutputStream os) 
    throws IOException
    {	os.writeShort(currentVersion);
      origin.write(os);
      direction.write(os);
      ambient.write(os);
      diffuse.write(os);
      specular.write(os);
      // factor comes before cutOffAngle, and read uses the same order.
      os.writeFloat( factor);
      os.writeFloat( cutOffAngle);
      os.writeInt( type);
      os.writeInt( mode);
      os.writeBoolean( enabled);
    }
	
  /**
   * Reads the current light source from <i>is</i>.
   * @param is the stream to execute the reading operation.
   * @exception IOException process failed. 
   * @exception UnsupportedFormatException process failed. 
   */
  public void read(DataInputStream is)
    throws IOException, UnsupportedFormatException
    { if (is.readShort() == currentVersion)
	{ origin.read(is);
	  direction.read(is);
	  ambient.read(is);
	  diffuse.read(is);
	  specular.read(is);
	  factor = is.readFloat();
	  cutOffAngle = is.readFloat();
	  type = is.readInt();
	  mode = is.readInt();
	  enabled = is.readBoolean();
	}
      else throw new UnsupportedFormatException( getClass());
    }
}
