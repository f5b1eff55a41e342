package ilog.tgo.servlet;

import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.IntVector;
import ilog.util.IlGraphicPrim;

import java.awt.Image;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WapImageConverter {

  // Take a file.jpeg or .gif or whatever that java.awt understands and
  // create file.wbmp

  private static int luminosityThreshold            = 10;
  private static IntVector blackRankedColors = new IntVector();
  private static IntVector whiteRankedColors = new IntVector();
  private static final int UNSET_LUMINOSITY  = -10;
  
  public static void main(String[] args) {
    if (args.length == 0) { 
      System.out.println("Usage: java ilog.tgo.servlet.WapImageConverter image.jpg");
      System.exit(0);
    }
    String filename = args[0];
    // Get the image using the java.awt
    Image img = IltrImage.NewImage(filename);

    try{
      // Get a handle on the output stream
      FileOutputStream fos = new FileOutputStream(filename.substring(0, filename.lastIndexOf('.'))+".wbmp");
      WapImageConverter.Convert(img, fos);
      fos.close();
    } catch (Exception e){
      e.printStackTrace();
    }
    System.exit(0);
  }
  

  /**
   * Set the threshold by which the luminosity for two pixels is considered equivalent if one is set to White and the other to Black.
   * the luminosity is a value between 0 and 255.
   */
  public static void SetLuminosityDifferenceThreshold(int lum){
    luminosityThreshold = lum;
  } 
  
  /**
   * Add a color to the black ranked color list.
   * A colors in the list will automatically be set to black in the image.
   */
  public static void AddBlackRankedColor(int color){
    if (! blackRankedColors.contains(color)){
      blackRankedColors.addElement(color);
    }
  } 
  
  /**
   * Remove a color from the black ranked color list.
   */
  public static void RemoveBlackRankedColor(int color){
    blackRankedColors.removeElement(color);
  } 
  
  /**
   * Resets the list to be empty.
   */
  public static void ResetBlackRankedColorList(){
    blackRankedColors.removeAllElements();
  } 
  
  
    /**
   * Add a color to the white ranked color list.
   */
  public static void AddWhiteRankedColor(int color){
    if (! whiteRankedColors.contains(color)){
      whiteRankedColors.addElement(color);
    }
  } 

   /**
   * Remove a color from the white ranked color list.
   */
  public static void RemoveWhiteRankedColor(int color){
    whiteRankedColors.removeElement(color);
  } 
  
  /**
   * Resets the list to be empty.
   */
  public static void ResetWhiteRankedColorList(){
    whiteRankedColors.removeAllElements();
  } 
  
  
  
  public static void Convert(Image img, OutputStream os){
    try{
      int width = IlGraphicPrim.GetSize(img).width;
      int height = IlGraphicPrim.GetSize(img).height;
    
      os.write(new byte[]{(byte)0, (byte)0});
      os.write(encodeMultiByteInt(width));
      os.write(encodeMultiByteInt(height));

      int widthCorrect = width;
    
      int fractionCheck = width % 8;
      if (fractionCheck != 0){
        widthCorrect -= fractionCheck;
        widthCorrect += 8;
      }
    
      byte[] colors = new byte[widthCorrect/8];

      int[] prim_ints = (IlGraphicPrim.GrabImage(img, width, height));

      for (int y=0; y< height; y++){
        for (int x=0; x<colors.length ; x++){
          colors[x] = packByte(prim_ints, x*8, y, width, height);
        }
        os.write(colors);
      
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
  }
  

  private static byte packByte(int[] rgb, int x, int y, int width, int height){
    int res = 0;
    int bitCount = 8;
    if (x + 8 > width){ 
      //Padding with zeros
      bitCount = width - x;
    }
    for (int i=0; i<bitCount; i++){
      res |= (pixelBit(rgb[y * width + x + i] & 0x00FFFFFF, averageNeighbourLuminosity(rgb, x+i, y, width, height)) << 7-i);
    }

    return (byte) (res & 0xFF);
  }
  
  
  private static int pixelBit(int pix, int avrgLum){
    int lum = ((pix & 0x00FF0000) >> 16) + ((pix & 0x0000FF00) >> 8) + ((pix & 0x000000FF));
    //  1 = white
    //  0 = black
    lum = lum / 3;
    if (blackRankedColors.contains(pix)){
      return 0;
    }

    if (whiteRankedColors.contains(pix)){
      return 1;
    }

    if (avrgLum == UNSET_LUMINOSITY){
      return 1;
    }

    if (Math.abs(lum - avrgLum) > luminosityThreshold) {
      return 0;
    }

    return 1;
  }
  
  
  private static int averageNeighbourLuminosity(int[] pixels, int x, int y, int width, int height){
    int neighbours = 0;
    int average = 0;
    
    if (x >= 1){
      int pix = pixels[(x-1) + (width * y)] & 0x00FFFFFF;
      if (blackRankedColors.contains(pix)){
        return UNSET_LUMINOSITY;
      }
      average += luminosity(pix);
      neighbours++;
    }
  
    
    if (x < width -1){
      try{
        int pix = pixels[(x+1) + (width  * y)] & 0x00FFFFFF;
        if (blackRankedColors.contains(pix)){
          return UNSET_LUMINOSITY;
        }
        average += luminosity(pix);
        neighbours++;
      }
      catch (Exception e){
        e.printStackTrace();
      }
    }
    
    if (y >= 1){
      int pix = pixels[x + (y-1) * width] & 0x00FFFFFF;
      if (blackRankedColors.contains(pix)){
        return UNSET_LUMINOSITY;
      }
      average += luminosity(pix);
      neighbours++;
    }
    

    if (y < height-1){
      try {
        int pix = pixels[x + (y+1) * width] & 0x00FFFFFF;
        if (blackRankedColors.contains(pix)){
          return UNSET_LUMINOSITY;
        }
        average += luminosity(pix);
        neighbours++;
      }
      catch (Exception e){}
    }
    average = average / neighbours;
    return average;
  }
  
  
  private static int luminosity(int pix){
    int y = ((pix & 0x00FF0000) >> 16) + ((pix & 0x0000FF00) >> 8) + ((pix & 0x000000FF));
    return y / 3;
  }
  
  
  private static byte[] encodeMultiByteInt(int i){
    int byteCount = 1;
    int div = 128;
    while (i >= div){
      byteCount++;
      div  *= 128;
    }

    byte[] res = new byte[byteCount];
    for (int y = res.length -1 ; y>0 ; y--){
      res[res.length-1-y] = (byte)((128 + ((i >> (y*7)) & 0x7F)) & 0xFF);
    }

    res[res.length-1] = (byte) (i & 127);
    return res;
  }
}
