/*
 * Builds QR code bitmaps with ZXing and can centre a scaled logo on them. Both createQrCode
 * overloads delegate to createQrCodeWithLogo. It appends the current user's id as a userid
 * parameter when UserManager has a user, encodes the text into a square bit matrix, and paints set
 * modules black and the rest opaque white. When a logo is given, the bitmap is passed to
 * overlayBitmap.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.shop.UserManager;

import java.util.Hashtable;

public class QrCodeUtils {
	
	/**
     * @param content 二维码要显示的内容
     * @param logo logo图
     */
	public static Bitmap createQrCode(String content,Bitmap logo) throws WriterException
	{
		return createQrCodeWithLogo(content,450,logo);
	}
	
	public static Bitmap createQrCode(String content,int weidth) throws WriterException
	{
		return createQrCodeWithLogo(content,weidth,null);
	}
	
    /**
     * @param content 二维码要显示的内容
     * @param size 二维码的大小
     */
    public static Bitmap createQrCodeWithLogo(String content,int size,Bitmap logo) throws WriterException {
    	if(StringUtils.isEmptyOrZero(content))
    	{
    		return null;
    	}

        UserManager um = UserManager.getInstance();
        // The parameter is appended with "&", so content must already carry a query string. With
        // no user, the content is encoded unchanged. A user whose id is empty still adds an empty
        // userid=.
        if (um != null && um.getUser() != null) {
            String params = um.getUser().userId;
            if (!StringUtils.isEmptyOrZero(params)) {
                content += "&userid=" + params;
            } else {
                content += "&userid=";
            }
        }

        BitMatrix byteMatrix;
        try {
            //添加二维码
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码格式
            // A margin of 0 drops ZXing's default quiet zone, so the modules reach the bitmap
            // edges.
            hintMap.put(EncodeHintType.MARGIN, 0);

            MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
            // The QR writer scales the matrix to at least the requested size, so the width and
            // height read below can exceed size.
            byteMatrix = qrCodeWriter
                    .encode(content, BarcodeFormat.QR_CODE, size, size, hintMap);
        } catch (IllegalArgumentException e) {
            // Invalid arguments yield null, while a WriterException, such as content too long for
            // a QR code, propagates to the caller.
            return null;
        }
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++)
        {
            // setPixels with stride width expects row-major order, so pixel (x, y) sits at y *
            // width + x.
            int offset = y * width;
            for (int x = 0; x < width; x++)
            {
                pixels[offset + x] = byteMatrix.get(x, y) ? Color.BLACK : 0xffffffff;
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if(logo!=null)
        {
        	return overlayBitmap(bitmap, logo);
        }

        return bitmap;
    }
    
	/**
	 * 叠加图片
	 */
	private static Bitmap overlayBitmap(Bitmap base,Bitmap glass )   
	{  

		Bitmap bmOverlay = null;
		
		// A null or zero-sized base yields null. A null or zero-sized logo returns the base
		// unchanged.
		if (null==base){
			return null;
		}
		
		if(null==glass){
			return base;
		}
		
		int baseW = base.getWidth();
		int baseH = base.getHeight();
		
		int glassW = glass.getWidth();
		int glassH = glass.getHeight();
		
		if( 0 == baseW || 0 == baseH){
			return null;
		}
		
		if( 0 == glassW || 0 == glassH){
			return base;
		}
	      
	    // Scales the logo to a fifth of the base width. A 450-pixel code with a 300-pixel logo
	    // gives 450 / 5 / 300 = 0.3, so the logo is drawn 90 pixels wide.
	    float ratio = baseW*1.0f/5.0f/glassW;  
	    bmOverlay = Bitmap.createBitmap(baseW, baseH, Bitmap.Config.ARGB_8888);  
	    try{  
	    	Canvas canvas = new Canvas( bmOverlay );  
	          
	        canvas.drawBitmap(base, 0, 0, null);  
	          
	        
	        // Scaling about the base centre and then drawing the logo centred in unscaled
	        // coordinates keeps the logo centred after the scale.
	        canvas.scale(ratio, ratio,baseW/2,baseH/2);  
	        
	        int left = (baseW - glassW)/2;  
	        int top = (baseH - glassH)/2;  
	        
	        canvas.drawBitmap(glass,left , top, null);  

	        canvas.save( Canvas.ALL_SAVE_FLAG );   
	          
	        canvas.restore();   
	        
	    }catch(Exception e)  
	    {  
	        e.getStackTrace();  
	        bmOverlay = null;  
	    }  
	    return bmOverlay;  
	} 
}
