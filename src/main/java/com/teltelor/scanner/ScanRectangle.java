/*
 * Draws a red rectangle around the view's full canvas and a black crosshair through its centre,
 * each line kept 100 px from the edges. Each draw stores the canvas size in width and height, and
 * ScannerActivity reads those values to size its barcode crop.
 */
package com.teltelor.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

public class ScanRectangle extends View {

    Context mCtx;
    Paint paint;
    /**
     * Canvas size from the last onDraw. Both stay 0 until the view has been drawn once.
     */
    public int width;
    public int height;

    public ScanRectangle(Context context) {

        super(context);

        mCtx = context;
        init();

    }

    public ScanRectangle(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        mCtx = context;
        init();

    }

    public ScanRectangle(Context context, AttributeSet attrs) {

        super(context, attrs);
        mCtx = context;
        init();
    }
 
    private void init(){
    	paint =new Paint();
    	paint.setColor(Color.RED);
    	paint.setStyle(Style.STROKE);
    	paint.setStrokeWidth(5);
    	
    }
    protected void onDraw(Canvas canvas) {

        super.onDraw( canvas );
        width = canvas.getWidth();
        height = canvas.getHeight();
        
        // A canvas with zero width is not laid out yet, so nothing is drawn.
        if(width == 0)
        	return;
        // The colour is set again on every draw because the crosshair below leaves the paint
        // black.
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.BLACK);
        // On a 1000x800 canvas, this vertical line runs at x=500 from y=100 to y=700.
        canvas.drawLine(width / 2, 100,  width /2, height - 100, paint);
        canvas.drawLine(100, height /2, width -100, height /2 , paint);
        
       

    }


}
