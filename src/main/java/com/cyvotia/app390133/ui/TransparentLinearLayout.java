/*
 * LinearLayout that reads an integer alpha from the first attribute of ResourceIds.resourceIds,
 * defaulting to 255 (opaque), and applies it to its background before drawing children.
 */
package com.cyvotia.app390133.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app390133.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {
	
	private int alpha = 255;

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);          
	    TypedArray attributes = context.obtainStyledAttributes(attrs,
	       ResourceIds.resourceIds);
	    
	    alpha = attributes.getInteger(
	                0,
	                255);
	    
	    attributes.recycle();
	}
     
	@Override
	protected void dispatchDraw(Canvas canvas) {   
	    // mutate gives this view its own drawable state, so the alpha does not leak to other views
	    // sharing the same background resource.
	    getBackground().mutate().setAlpha(alpha);    
	    super.dispatchDraw(canvas);
	}
}
