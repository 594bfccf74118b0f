/*
 * Posts discard statistics as a UTF-8 plain-text body to the monitor service at the configured
 * base URL plus the discard path, using a new HTTP client on each call and failing with
 * IOException on any non-200 reply.
 */
package com.zennotec.artery.monitor.consumor.remote.http;

import com.zennotec.artery.monitor.MonitorConst;
import com.zennotec.artery.monitor.MonitorUtil;
import com.zennotec.artery.monitor.consumor.remote.IMonitorSender;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * 
 * 丢弃统计数据http发送程序
 */
public class DiscardSender implements IMonitorSender {

	private String url;
	
	@Override
	public void send(String content) throws IOException{
		HttpClient client = MonitorUtil.newHttpClient();
		PostMethod method  = new PostMethod(url+MonitorConst.REQUEST_DISCARDDATA);
		try {
			RequestEntity entity = new StringRequestEntity(content,"text/plain", "UTF-8");
			method.setRequestEntity(entity);
			// Any status other than 200 becomes an IOException carrying the status line, and the
			// finally block still releases the connection.
			if (client.executeMethod(method) != HttpStatus.SC_OK) {
				throw new IOException("监控服务返回错误：" + method.getStatusLine());
			}
			method.getResponseBodyAsString();
		}finally {
			method.releaseConnection();
		}
		
	}
	
	
	public void setUrl(String url) {
		this.url = url;
	}

}
