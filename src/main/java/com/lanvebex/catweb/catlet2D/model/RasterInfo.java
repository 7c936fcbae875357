/*
 * Describes a raster by its format, its width and height as ints, and its pixel width and height
 * as floats. Cloning keeps the shared format constant, and equality is compared field by field.
 */
package com.lanvebex.catweb.catlet2D.model;

public final class RasterInfo implements Cloneable {
   public RasterFormat format;
   public int          width;
   public int          height;
   public float        pixelWidth;
   public float        pixelHeight;

   public RasterInfo() {
      super();
   }

   public RasterInfo(RasterFormat format, int width, int height, float pixelWidth, float pixelHeight) {
      super();
      this.format = format;
      this.width = width;
      this.height = height;
      this.pixelWidth = pixelWidth;
      this.pixelHeight = pixelHeight;
   }

   public Object clone() {
      try {
         RasterInfo _this = (RasterInfo)super.clone();
         // RasterFormat.clone returns the shared constant, so the clone points at the same format
         // instance; super.clone has already copied the primitive fields.
         if(format != null)
            _this.format = (RasterFormat)format.clone();
         return _this;
      } catch(CloneNotSupportedException ex) {
         throw new Error(ex.getMessage());
      }
   }

   public boolean equals(Object arg) {
      if(arg == null || !(arg instanceof RasterInfo))
         return false;
      RasterInfo _this = (RasterInfo)arg;
      if((format != null && !format.equals(_this.format)) || (format == null && _this.format != null))
         return false;
      if(width != _this.width)
         return false;
      if(height != _this.height)
         return false;
      // Floats are compared with !=, so NaN never equals NaN here, while 0.0f and -0.0f compare
      // equal.
      if(pixelWidth != _this.pixelWidth)
         return false;
      if(pixelHeight != _this.pixelHeight)
         return false;
      return true;
   }
}
