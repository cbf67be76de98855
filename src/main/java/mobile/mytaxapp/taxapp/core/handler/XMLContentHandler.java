/*
 * Builds a ContentData from a SAX parse of a content XML document. startElement creates menus,
 * menu items, files and settings and attaches each to the content as soon as its element opens.
 * characters gathers the text of name, file, value, version and description elements into one
 * shared buffer, and endElement copies that text onto whichever temporary object is still open.
 * The temp fields act as a one-level context that is cleared when its element closes, so where a
 * value lands depends on which elements are open at that moment. Call getData once parsing has
 * finished.
 */
package mobile.mytaxapp.taxapp.core.handler;

import android.text.TextUtils;

import mobile.mytaxapp.taxapp.core.model.content.ContentData;
import mobile.mytaxapp.taxapp.core.model.content.FileData;
import mobile.mytaxapp.taxapp.core.model.content.FileType;
import mobile.mytaxapp.taxapp.core.model.content.MenuActionType;
import mobile.mytaxapp.taxapp.core.model.content.MenuData;
import mobile.mytaxapp.taxapp.core.model.content.MenuItemData;
import mobile.mytaxapp.taxapp.core.model.content.SettingData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Custom XML Handler for creating an xml content
 */
public class XMLContentHandler extends DefaultHandler {
	
	
	/**
	 * Flags for which text element is open; characters buffers text only while at least one of
	 * them is set.
	 */
	Boolean inValue = false;
	Boolean inDescription = false;
	Boolean inVersion = false;
	Boolean inFile = false;
	Boolean inName = false;
	
	/**
	 * Shared text buffer, emptied when each text element opens, so it holds the text of the most
	 * recently opened one.
	 */
	StringBuffer tempValue = new StringBuffer();
	
	FileData tempFile;
	MenuData tempMenu;
	MenuItemData tempMenuItem;
	SettingData tempSetting;
	
	ContentData content;
	
	/**
	 * The flag is stored on the content so callers can tell shared data from local data.
	 */
	public XMLContentHandler(boolean isShared){
		this.content = new ContentData();
		content.setShared(isShared);
	}
	
	@Override
	public void startElement(String uri, String tag,
		    String qName, Attributes attributes) throws SAXException {
	
		// Some parsers leave the local name empty when namespace processing is off, so the
		// qualified name is used instead.
		if (TextUtils.isEmpty(tag)) {
			tag=qName;
		}
		
		if (tag.equals("content")) {
			// A missing or non-numeric version attribute makes parseInt throw, which ends the
			// parse.
			this.content.setMasterVersion(Integer.parseInt(attributes.getValue("version")));
		}
		if (tag.equals("menu")) {
			String option = attributes.getValue("option");
			String id = attributes.getValue("id");
			tempMenu = new MenuData();
			// id takes precedence, and option is read only when id is absent, so one of the two
			// must hold a number.
			if (id != null){
				tempMenu.setId(Integer.parseInt(id));
			} else {
				tempMenu.setId(Integer.parseInt(option));
			}
			
			String title = attributes.getValue("title");
			tempMenu.setTitle(title);
			this.content.getMenus().add(tempMenu);
		}
		
		
		if (tag.equals("item")) {
			tempMenuItem = new MenuItemData();
			
			String type = attributes.getValue("type");
			String action = attributes.getValue("action");
			// Same precedence as the menu id: action wins over type, and both are mapped through
			// the MenuActionType codes.
			if (action != null){
				tempMenuItem.setAction(MenuActionType.fromType(action));
			} else {
				tempMenuItem.setAction(MenuActionType.fromType(type));
			}
			
			String submenu_id = attributes.getValue("submenu_id");
			// -1 marks an item that opens no submenu.
			tempMenuItem.setSubmenuId(( submenu_id != null ? Integer.parseInt(submenu_id) : -1 ));
			
			// The item is attached to the most recently opened menu.
			tempMenu.getMenuItems().add(tempMenuItem);
		}
		
		if (tag.equals("css") || tag.equals("image")  || tag.equals("page") || tag.equals("datafile") ){
			
			tempFile = new FileData();
			// The tag name itself selects the file type, so an image element gives IMAGE.
			tempFile.setType(FileType.fromType(tag));
			
			this.content.getFiles().add(tempFile);
		}
		
		if (tag.equals("setting")) {
			tempSetting = new SettingData();
			
			tempSetting.setName(attributes.getValue("name"));
			
			this.content.getSettings().add(tempSetting);
		}
		
		if (tag.equals("name")) {
			this.inName = true;
			this.tempValue.setLength(0);
		}
		
		if (tag.equals("file")) {
			this.inFile = true;
			this.tempValue.setLength(0);
		}
		
		if (tag.equals("value")) {
			this.inValue = true;
			this.tempValue.setLength(0);
		}
		
		if (tag.equals("version")) {
			this.inVersion = true;
			this.tempValue.setLength(0);
		}
		
		if (tag.equals("description")) {
			this.inDescription = true;
			this.tempValue.setLength(0);
		}
	}
	
	
	@Override
	public void endElement(String uri, String tag, String qName) throws SAXException {
		
		if (TextUtils.isEmpty(tag)) {
			tag=qName;
		}
		
		if (tag.equals("name")){
			this.inName = false;
			
			// Name text is stored only on an open menu item; inside a setting it is dropped.
			if (tempMenuItem != null){
				tempMenuItem.setName(tempValue.toString());
			} 
		}
		
		
		if (tag.equals("file")){
			this.inFile = false;
			// A file child goes to an open css, image, page or datafile element first, and to the
			// current menu item only when none is open.
			if (tempFile != null){
				tempFile.setFilename(tempValue.toString());
			} else {
				if (tempMenuItem != null){
					tempMenuItem.setFilename(tempValue.toString());
				} 
			}
		}
		
		if (tag.equals("value")){
			this.inValue = false;
			if (tempSetting != null){
				tempSetting.setValue(this.tempValue.toString());
			}
		}
		
		if (tag.equals("version")){
			this.inVersion = false;
			
			// Version text that does not parse leaves 0 instead of failing the parse.
			int version = 0;
			try{
				version = Integer.parseInt(this.tempValue.toString());
			} catch (NumberFormatException nfe) {
		         nfe.printStackTrace();
		    }
			
			// Targets are tried in order: menu item, then file, then setting, so a version of 3
			// inside an item sets only that item's version.
			if (tempMenuItem != null){
				tempMenuItem.setVersion(version);
			} else {
				if (tempFile != null){
					tempFile.setVersion(version);
				} else {
					if (tempSetting != null){
						tempSetting.setVersion(version);
					}
				}
			}
		}
		
		if (tag.equals("description")){
			this.inDescription = false;
			if (tempMenuItem != null){
				tempMenuItem.setDescription(tempValue.toString());
			}
		}
		
		// once an item node is finished, register its file as a separate menu file
		if (tag.equals("item")){
			
			// if a menu item has a non null filename this is a menu file so add it individually as such
			if (tempMenuItem.isFile()) {
				FileData file = new FileData();
				file.setType(FileType.MENU);
				file.setFilename(tempMenuItem.getFilename());
				file.setVersion(tempMenuItem.getVersion()); // store the version as the same as the menu item version
				this.content.getFiles().add(file);
			}
			
			// Clearing the item lets later name, file, version and description text reach other
			// targets.
			tempMenuItem = null;
		}
		
		
		if (tag.equals("css") || tag.equals("image")   || tag.equals("page") || tag.equals("datafile") ){
			// Closing a file element lets later file and version text fall through to the menu
			// item or setting.
			tempFile = null;
		}
		
		if (tag.equals("setting")){
			tempSetting = null;
		}
		
		
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
	  		throws SAXException {
		// SAX may deliver one text node in several chunks, and appending joins them.
		if (this.inName || this.inFile || this.inVersion || this.inDescription || this.inValue){
			this.tempValue.append(ch, start, length);
		}
	}
	
	public ContentData getData(){
		return this.content;
	}
}
