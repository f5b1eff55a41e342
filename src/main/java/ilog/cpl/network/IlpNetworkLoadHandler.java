/*
 * Handles a request to load network content from a URL.
 */
package ilog.cpl.network;

import java.net.URL;

public interface IlpNetworkLoadHandler {

	public void handleLoad(URL url);
}
