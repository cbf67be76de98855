package mobile.mytaxapp.taxapp.core;

/**
 * Holds one resolved colour int used as an element's background.
 */
public class Scheme {
	public int backcolor;
	
	//Setup the colour scheme. This is the background colour
	public Scheme(int backColour)
	{
		backcolor = backColour;
		
	}
	
}
