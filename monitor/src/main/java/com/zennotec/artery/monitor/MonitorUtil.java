/*
 * Static helpers for the monitor client: date formatting through commons-lang, an HttpClient with
 * fixed timeouts for calls to the monitor service, and an MD5 hex fingerprint of SQL text.
 */
package com.zennotec.artery.monitor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 采集性能监控数据客户端工具方法
 */
public class MonitorUtil
{
    /**
     * 按格式输出日期，如 yyyyMMdd
     */
    public static String formatDate(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }

    /**
     * 访问监控服务的HttpClient：连接和读取各10秒超时，释放时关闭连接
     */
    public static HttpClient newHttpClient() {
        HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
        client.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
        client.getHttpConnectionManager().getParams().setSoTimeout(10000);
        return client;
    }

    /**
     * sql语句的md5值（32位十六进制）
     */
    public static String getSQLMd5(String sql) {
        try {
            // Hashing the UTF-8 bytes means the same SQL gives the same digest whatever the
            // platform's default charset is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sql.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a non-negative number, and %032x left-pads with zeros,
            // so a digest whose first byte is 0x00 still yields 32 digits, not 30.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
