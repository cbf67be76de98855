/*
 * Plain holder pairing a title with a body string; both start null, and neither is checked or
 * converted here.
 */
package mobile.mytaxapp.taxapp.core.model;

/**
 * A page's title and its body as simplified HTML, for a mail.
 */
public class EmailData {
	private String title;
	private String body;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
}
