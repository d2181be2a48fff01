/*
 * Callback interface for adjusting an HttpURLConnection, either together with its download task
 * and URL or on its own.
 */
package com.belsanex.ganga.ui.usercenter;

import java.net.HttpURLConnection;
import java.net.URL;

public interface ConnectionConfigurator {

	void configureRequest(HttpURLConnection c, DownloadTaskDefinition task, URL url);

	void configure(HttpURLConnection c);

}
