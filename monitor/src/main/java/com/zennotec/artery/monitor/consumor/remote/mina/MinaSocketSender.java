/*
 * Sends monitor data as UTF-8 text lines over a MINA socket session. The host is taken from the
 * configured URL, and the port is fetched over HTTP from that same service. send opens the session
 * lazily and reuses it until it is closing. init must have built the connector before the first
 * connect.
 */
package com.zennotec.artery.monitor.consumor.remote.mina;

import com.zennotec.artery.monitor.MonitorConst;
import com.zennotec.artery.monitor.MonitorUtil;
import com.zennotec.artery.monitor.consumor.remote.IMonitorSender;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监控-发送类
 * 
 * 采用MINA框架发送数据
 */
public class MinaSocketSender implements IMonitorSender{

	private final static Logger logger = LoggerFactory.getLogger(MinaSocketSender.class);

	private SocketConnector connector;

	private IoSession session;

	private String url;
	
	/**
	 * Counts reconnect attempts for doSleep and cycles back to zero after reaching 60.
	 */
	private int reconnect_times = 0;
	
	// 初始化数据
	private void init() {
		connector = new NioSocketConnector();
		// 增加日志处理器(可记录发送的数据)
		connector.getFilterChain().addLast("logger", new LoggingFilter());
		// 设置编码过滤器(必须为文本格式编码过滤器)
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));
		// 消息核心处理器
		connector.setHandler(new MinaClientHandler());
	}
		
	/**
	 * Waits for the session to finish closing before the connector is disposed.
	 */
	private void destroy(){
		if(this.session != null){
			this.session.closeNow();
			this.session.getCloseFuture().awaitUninterruptibly();
		}
		this.connector.dispose();
	}
	
	@Override
	public void send(String content) throws IOException {
		// A missing or closing session triggers one connect attempt. If the session is still
		// unusable afterwards, the write is refused with IOException.
		if(session == null || this.session.isClosing()){
			connect();
		}
		if(session == null || this.session.isClosing()){
			throw new IOException("连接监控服务的socket失败!");
		}
		this.session.write(content);
	}	
	
	private void connect(){
		String host = getHostfromUrl();
		int port = getServerPort();
		// A blank host or a port of -1 means URL parsing or the port lookup failed, so no
		// connection is tried and session keeps its old value.
		if(StringUtils.isBlank(host) || port == -1){
			return ;
		}
		ConnectFuture cf = connector.connect(new InetSocketAddress(host, port));
		// 等待连接创建完成        
		cf.awaitUninterruptibly();        
		try{
			// getSession fails when the connect attempt failed; that is only logged, and session
			// keeps its previous value.
			session = cf.getSession();
			logger.info("************成功连接监控服务!--->"+host+":"+port);
		}catch (Exception e) {
			logger.error("连接监控服务的socket失败!");
		}	
	}
	
	//重连前按重连次数休眠
	private void doSleep(){
		reconnect_times++;
		if(reconnect_times == 1 ){//第一次不休眠
			return ;
		}
		if(reconnect_times == 60 ){//达到一定次数后重新开始
			reconnect_times = 0 ;
		}
		// Example: the second call sleeps 2 minutes and the third sleeps 3. On the 60th call the
		// counter resets to 0, so that call sleeps 0 ms and the next call counts as the first
		// again.
		long sleepTime = 1000 * 60 * reconnect_times  ;//每次递增1分钟
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			logger.error("监控重连，休眠线程异常",e);
		}
	}
	
	private String getHostfromUrl(){
		if(StringUtils.isBlank(url)){
			logger.error("监控服务的URL没有配置,请在config.properties文件里加入配置：monitor.store.remote.url");
		}
		try {
			URL  serverUrl = new URL(url);
			return serverUrl.getHost();
		} catch (MalformedURLException e) {
			logger.error("监控服务的URL配置不正确，请查检！", e);
			return null;
		}
	}
	
	//通过http获取接收数据的socket端口
	private int getServerPort(){
		HttpClient client = MonitorUtil.newHttpClient();
		GetMethod method = new GetMethod(url + MonitorConst.REQUEST_GETSOCKET);
		try {
			client.executeMethod(method);
			String responsePort = method.getResponseBodyAsString();
			Integer port = Integer.valueOf(responsePort);
			logger.debug("server socket is {}", port);
			return port;
		} catch (HttpException httpE){
			logger.error("无法访问监控服务,请检查-->"+url+"服务是否正常启动！" + httpE);
			return -1;
		} catch (IOException e) {
			// 如果连接网络异常,则返回值为-1
			logger.error("连接监控服务异常！请确认监控服务已经正常启动。如果不需要监控服务，请将config.properties里的monitor.enable与monitor.store.remote都设为false！"+e);
			return -1;
		} finally {
			method.releaseConnection();
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
