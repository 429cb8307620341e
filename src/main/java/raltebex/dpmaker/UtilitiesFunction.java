/*
 * Decodes an image from a resource or a file at reduced size: a bounds-only pass reads width and
 * height, then a second decode subsamples by how many times 50 pixels fit into the smaller
 * dimension.
 */
package raltebex.dpmaker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UtilitiesFunction {
	public static Bitmap getScaledBitmap(Resources r,int imgID){
		// Read the image dimensions without decoding the pixels
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
	  	BitmapFactory.decodeResource(r, imgID, bmOptions);
	  	int PHOTO_WIDTH = bmOptions.outWidth;
	  	int PHOTO_HEIGHT = bmOptions.outHeight;
	  	// Example: a 400 by 300 image gives min(6, 8) = 6; BitmapFactory rounds the sample size
	  	// down to a power of two, so 4, decoding at 100 by 75. Images smaller than 50 pixels give
	  	// 0, treated as 1.
	  	int scaleFactor = Math.min(PHOTO_HEIGHT / 50 ,PHOTO_WIDTH /50);
	  	
	  	// Must be reset, or the second decode would also return only bounds and a null bitmap.
	  	bmOptions.inJustDecodeBounds = false;
	  	bmOptions.inSampleSize = scaleFactor;
	  	
	  	
		return BitmapFactory.decodeResource(r, imgID, bmOptions);
	}
	public static Bitmap getScaledBitmap(File file){
		// Read the image dimensions without decoding the pixels
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
	  	BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
	  	int PHOTO_WIDTH = bmOptions.outWidth;
	  	int PHOTO_HEIGHT = bmOptions.outHeight;
	  	// Same rule as the resource version; if the file cannot be read, outWidth and outHeight
	  	// are -1, giving 0 and a full-size attempt.
	  	int scaleFactor = Math.min(PHOTO_HEIGHT / 50 ,PHOTO_WIDTH /50);
	  	
	  	bmOptions.inJustDecodeBounds = false;
	  	bmOptions.inSampleSize = scaleFactor;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
	}
}
