/*
 * Looks up the MenuData for a menu option, reloading both the local and the shared content files
 * on every call. Local menus are searched first and shared menus only when no local match exists,
 * so a local menu overrides a shared one with the same id.
 */
package mobile.mytaxapp.taxapp.core.menu;

import android.content.Context;
import android.widget.Toast;

import mobile.mytaxapp.taxapp.core.ContentLoader;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.model.content.ContentData;
import mobile.mytaxapp.taxapp.core.model.content.MenuData;

public class Menu {
	
	private Context context;
	
	public Menu(Context c) {
		context = c;
	
	} 
	
	// constant variables for multiple menu options
	public final static int MENU_NEWS = 1;
	public final static int MENU_TAX_TIPS = 2;
	public final static int MENU_TAX_TABLES = 3;
	public final static int MENU_TAX_CALENDAR = 4;
	public final static int MENU_CUSTOM = 5;
	
	public MenuData GetMenu(int option){
		
		ContentLoader loader= new ContentLoader(context);
		ContentData c = loader.getLocalData(context.getResources().getString(R.string.versionfile), false);
		ContentData c_shared = loader.getLocalData(context.getResources().getString(R.string.sharedfile), true);
		// If either file fails to load, a toast is shown and null is returned, even when the other
		// file could have supplied the menu.
		if (c == null || c_shared == null) {
			Toast.makeText(context, "An error has occured with the local resource files.", Toast.LENGTH_SHORT).show();
			return null;
		}
		// get local menu version first
		for (MenuData m : c.getMenus()){
			if ( m.getId() ==  option) {
				return m;
			}
		}
		
		// if we cant find it locally... check the shared menu
		for (MenuData m : c_shared.getMenus()){
			if ( m.getId() ==  option) {
				return m;
			}
		}
	
		
		// Null is also returned when neither file contains the id.
		return null;
	}

}
