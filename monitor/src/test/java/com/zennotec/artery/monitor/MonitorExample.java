/*
 * Starts the monitor client from monitor-context.xml and puts each non-blank line of standard
 * input, parsed as JSON into a map, onto the receive queue. At end of input the main thread joins
 * itself and so waits forever.
 */
package com.zennotec.artery.monitor;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.producer.IQueueReceiveService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：启动监控客户端，从标准输入逐行读取监控数据（每行一个JSON对象）放入队列，
 * 之后如同Web应用一样继续运行，直到Ctrl-C
 */
public class MonitorExample {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("monitor-context.xml");
        // The hook closes the context when the JVM shuts down.
        context.registerShutdownHook();
        IQueueReceiveService receiveService = context.getBean(IQueueReceiveService.class);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                // A line that parses to something other than a JSON object fails this cast and
                // ends main with a ClassCastException.
                receiveService.putDataToQueue((Map<String, Object>) JSON.parse(line));
            }
        }
        Thread.currentThread().join();
    }
}
