package mobile.mytaxapp.taxapp.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * The colour is kept for getStrokeColor and used only for the stroke; the fill stays transparent.
 */
public class RoundedDrawable extends GradientDrawable {
	
	private int color;
	
	
	public int getStrokeColor()
	{
		return color;
		
	}
	public RoundedDrawable(Context context, int color)
	{
		super();		
		this.color = color;
				
		setColor(Color.TRANSPARENT);
		setCornerRadius((int)context.getResources().getDimension(R.dimen.roundedShapeCornerRadius));
		setStroke((int)context.getResources().getDimension(R.dimen.roundedShapeStrokeWidth), color);
	}
	
}
