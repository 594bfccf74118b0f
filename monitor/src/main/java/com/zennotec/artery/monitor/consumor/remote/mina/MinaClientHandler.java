/*
 * MINA handler for the connection that sends data to the monitor service: it logs when the session
 * closes, and on any exception it logs the error and closes the session at once.
 */
package com.zennotec.artery.monitor.consumor.remote.mina;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监控-发送类的消息处理器
 * 
 * 客户端只发送数据：出现异常时关闭会话，下次发送时重新连接
 */
public class MinaClientHandler extends IoHandlerAdapter {

	private final static Logger logger = LoggerFactory.getLogger(MinaClientHandler.class);

	@Override
	public void sessionClosed(IoSession session) {
		logger.info("监控服务的socket连接已关闭：" + session.getRemoteAddress());
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		logger.error("监控服务的socket连接异常，关闭连接！", cause);
		session.closeNow();
	}
}
