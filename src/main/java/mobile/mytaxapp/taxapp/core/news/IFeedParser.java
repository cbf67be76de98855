/*
 * Declares a contract for turning a feed into a list of RssMessage items.
 */
package mobile.mytaxapp.taxapp.core.news;

import java.util.List;

public interface IFeedParser {

	List<RssMessage> parse();
}
