/*
 * Holds public colour and coefficient fields for a material. The constructor fills them with
 * neutral defaults, and dispose drops the colour objects.
 */
package com.lanvebex.catweb.visu.util;

/**
 * Material definition, as sent to the renderers by drawMaterial.
 * When <i>is_defined</i> is false only the specular part is used and the
 * current color stands for ambient and diffuse.
 */
public class Material
{
  /**
   * True when ambient and diffuse are given by this material.
   */
  public boolean is_defined;
  public Color3  ambient;
  public float   ambientCoef;
  public Color3  diffuse;
  public float   diffuseCoef;
  public Color3  specular;
  public float   specularCoef;
  /**
   * Shininess, [0,128].
   */
  public float   specularExponent;
  /**
   * 0 is opaque, 1 fully transparent.
   */
  public float   transparencyCoef;

  /**
   * Creates a default material: undefined (current color), no specular highlight.
   */
  public Material()
    { is_defined = false;
      // Defaults are a grey ambient of 0.2 and a grey diffuse of 0.8, both at full weight, and a
      // white specular with coefficient 0, so no highlight shows until specularCoef is raised.
      ambient = new Color3(0.2f,0.2f,0.2f,1.0f);
      ambientCoef = 1.0f;
      diffuse = new Color3(0.8f,0.8f,0.8f,1.0f);
      diffuseCoef = 1.0f;
      specular = new Color3(1.0f,1.0f,1.0f,1.0f);
      specularCoef = 0.0f;
      specularExponent = 0.0f;
      transparencyCoef = 0.0f;
    }

  /**
   * Releases used resources.
   */
  public void dispose()
    { ambient = null;
      // After dispose the three colour fields are null, so reading a disposed material's colours
      // throws NullPointerException.
      diffuse = null;
      specular = null;
    }
}
