package mobile.mytaxapp.taxapp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class SchemeBuilder {

	private SharedPreferences settings; //stored preferences
		
	private Context context; //context of app
	
	
	public SchemeBuilder(Context context)
	{
		this.context = context;
		// Colours are read from keys formed as "scheme_" plus the slot name, e.g.
		// "scheme_button1".
		settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		
	}

	//default scheme
	public Scheme getDefaultScheme()
	{
		return new Scheme(context.getResources().getColor(R.color.scheme));
	}
	
	//Get scheme
	public Scheme get(String schemeSlot)
	{
		try
		{
			//check if scheme has been set. if not the default is returned 
			String setting=settings.getString("scheme_" + schemeSlot, "");
	
			// Any stored value that parseColor cannot read ends in the catch and yields the
			// default scheme.
			return new Scheme(Color.parseColor(setting));
					
		}
		catch(Exception e)
		{
			//exception thrown. returned default
			return getDefaultScheme();
			
		}
		
	}
	
}
