/*
 * Posts a string as a UTF-8 text/plain body to the configured url, using a new HttpClient for each
 * call and discarding any failure.
 */
package com.zennotec.artery.monitor.queue.consumor.remote;

import com.zennotec.artery.monitor.MonitorUtil;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class MonitorSender implements IMonitorSender {
	private String url;

	@Override
	public void send(final String content) {
		HttpClient client = MonitorUtil.newHttpClient();
		PostMethod method = new PostMethod(url);
		try {
			RequestEntity entity = new StringRequestEntity(content, "text/plain", "UTF-8");
			method.setRequestEntity(entity);
			client.executeMethod(method);
			// The response body is read and thrown away before the connection is released.
			method.getResponseBodyAsString();
		} catch (Exception e) {
			//do nothing
		} finally {
			// Runs on every path, so a failed send still frees the connection.
			method.releaseConnection();
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
