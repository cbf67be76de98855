/*
 * A selectable contact entry with a title, a description, an index and a check state; it sorts by
 * title and shows the title as its text.
 */
package mobile.mytaxapp.taxapp.core.contacts;

public class ContactOption implements Comparable<ContactOption>{

	String title;
	String desc;
	Boolean allowSort;
	private Boolean checkstate;
	int index;
	public ContactOption(String t, String d, int i){
		title = t;
		desc = d;
		index = i;
	}
	
	 /**
	  * The title is what a list adapter or similar caller shows for this option.
	  */
	 @Override
	    public String toString() {
	     return title;
	    }

	/**
	 * Titles are compared only when allowSort is true; otherwise every pair compares as equal, so
	 * a stable sort keeps the original order.
	 */
	@Override
	public int compareTo(ContactOption o) {

	int result = 0;
	if(allowSort){
		result = this.title.compareTo(o.title);
	}
	return result;
	}

	public Boolean getCheckstate() {
		return checkstate;
	}

	public void setCheckstate(Boolean checkstate) {
		this.checkstate = checkstate;
	}

	
	
}
