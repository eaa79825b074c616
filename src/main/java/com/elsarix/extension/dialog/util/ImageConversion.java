package com.elsarix.extension.dialog.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageConversion
{
	
	
	/**
	 * Note the order the argb bytes are written in: B, G, R, A
	 * 
	 * @param argb
	 * @param yuv
	 * @param width
	 * @param height
	 */
	static public void YUV_NV21_TO_RGB(byte[] argb, byte[] yuv, int width, int height) 
	{
	    final int frameSize = width * height;
	    
	    int ci, ai, y, r, g, b,u,v;
	    for (int j = 0, yp = 0; j < height; j++) 
	    {       
	        // Each chroma row is shared by two luma rows, so row j reads chroma row j/2.
	        ci = j >> 1;
	        // NV21 stores the full Y plane first, then interleaved V,U pairs at full width per
	        // half-height row; yuv must hold at least width*height*3/2 bytes.
	        for (int i = 0, uvp = frameSize + width * ci; i < width; i++) 
	        {
	            // Clearing the low bit makes each pair of pixels share one V,U sample.
	            ai = i & ~1;
	            y  = (yuv[(j * width) + i] & 0xff);         /* Y value */
	            v  = (yuv[uvp + ai + 0] & 0xff) - 128;      /* Extract V and U from */
	            u  = (yuv[uvp + ai + 1] & 0xff) - 128;      /* the VU array */
	    
	            /* Clamp Y to the lower limit of the video range */
	            if (y < 16) 
	            	y = 16;
	    
	            r = (int)(1.164f * (y - 16) + 1.596f * v);
	            g = (int)(1.164f * (y - 16) - (0.813f * v) - (0.391f * u));
	            b = (int)(1.164f * (y - 16) + (2.018f * u));
	             
	            if (r < 0) 
	            	r = 0;
	            else
	            if (r > 255) 
	            	r = 255;
	            
	            if (g < 0) 
	            	g = 0;
	            else
	            if (g > 255) 
	            	g = 255;
	            
	            if (b < 0) 
	            	b = 0;
	            else
	            if (b > 255) 
	            	b = 255; 
	        
           	// Written as B, G, R, A, 4 bytes per pixel, so argb needs width*height*4 bytes.
           	argb[yp++] = (byte)b;
	        argb[yp++] = (byte)g;
	        argb[yp++] = (byte)r;
	        argb[yp++] = (byte)255;
	        }
	    }    
	}
	
	
	
	
	/**
	 * 
	 * @param rgb
	 * @param datajpeg
	 * @param width
	 * @param height
	 */
	static public void JPEG_TO_RGB(byte[] rgb, byte[] datajpeg, int width, int height)
	{
		/* 
		 * form a Bitmap with image data 
		 */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inDither = false;                 // Disable Dithering mode
		bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;    // Decode as ARGB_8888
		Bitmap bitmap = BitmapFactory.decodeByteArray(datajpeg, 0, datajpeg.length, bmOptions);

		int buffer[] = new int[ width *
		                        height ];
		// width and height must not exceed the decoded image size or getPixels throws; a failed
		// decode gives null here.
		bitmap.getPixels( buffer, 0, width, 0, 0, width, height );
		int n = 0;
		int c = 0;
		for ( int y = 0; y < height; ++y )
		{
			c = y * width;
			for ( int x = 0; x < width; ++x, ++c )
			{
				// Pixels from getPixels are packed 0xAARRGGBB, so taking the low byte first yields
				// B, G, R, A order, matching the YUV conversion.
				rgb[n++] = (byte) ( buffer[c] & 0x00FF );         //b
				rgb[n++] = (byte) ( (buffer[c] >> 8) & 0x00FF );  //g
				rgb[n++] = (byte) ( (buffer[c] >> 16) & 0x00FF ); //r
				rgb[n++] = (byte) ( (buffer[c] >> 24) & 0x00FF ); //a
			}
		}
		
		return;
	}

	
}
