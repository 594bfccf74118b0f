/*
 * Integration tests that load monitor-context.xml, pointing local storage at a temporary folder
 * and the remote URL at the collection service in stubs/MonitorServer.java, which runs as a child
 * JVM. Records given to the receive services must appear in the day log file and in the files the
 * service writes. Discards are counted while the service is down, then sent by the discard job
 * once it is back. The context, port and process are static, are set up once before all tests, and
 * are shared by them, so the tests depend on what earlier ones left behind.
 */
package com.zennotec.artery.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.consumor.remote.DiscardJobBean;
import com.zennotec.artery.monitor.consumor.remote.IMonitorSender;
import com.zennotec.artery.monitor.producer.IQueueReceiveService;
import com.zennotec.artery.monitor.queue.cache.ICacheQueue;
import com.zennotec.artery.monitor.queue.consumor.remote.MonitorSender;
import com.zennotec.artery.monitor.queue.producter.IReceiveService;
import com.zennotec.artery.monitor.transfer.TransferService;
import com.zennotec.artery.monitor.transfer.bean.DiscardInfo;
import com.zennotec.artery.monitor.transfer.bean.DiscardStat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The shipped monitor-context.xml against the stand-in collection service (stubs/MonitorServer.java).
 * Both MonitorDisruptor classes start once per JVM, so all tests share one context.
 */
public class MonitorContextTest {

    /**
     * Class-level rule, so the folder lasts for the whole class and holds both the client's logs
     * directory and the service's server directory.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept as a string because it is passed as a process argument and put into the remote URL.
     */
    private static String port;

    /**
     * Reassigned by startServer, because the discard test kills the process and starts a new one.
     */
    private static Process server;

    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 lets the OS choose a free port; the socket is closed again so the child
        // process can bind that port.
        ServerSocket free = new ServerSocket(0);
        port = String.valueOf(free.getLocalPort());
        free.close();
        // Local logs go under tmp/logs, which dayFile reads back, and the remote URL carries the
        // port the service will bind.
        System.setProperty("monitor.store.local.path", new File(tmp.getRoot(), "logs").getPath());
        System.setProperty("monitor.store.remote.url", "http://localhost:" + port);
        // Chooses the bean named httpSender for remote sending, which writes records into the
        // service's writeData.log.
        System.setProperty("monitor.store.remote.sender", "httpSender");
        // no schedule: the tests run the discard job themselves
        System.setProperty("monitor.task.interval", "0");
        // Started before the context, so the service is already listening when the client first
        // sends.
        startServer();
        context = new ClassPathXmlApplicationContext("monitor-context.xml");
    }

    @AfterClass
    public static void stop() {
        context.close();
        server.destroy();
    }

    private static void startServer() throws Exception {
        // Runs the service source file with the same JDK's java launcher; the relative path
        // assumes the monitor module is the working directory. Errors go to this test's stderr,
        // while stdout is read until the ready line so that nothing is sent before the service
        // listens.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/MonitorServer.java", port,
                new File(tmp.getRoot(), "server").getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // the stand-in prints one line once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
    }

    /**
     * Returns the file's UTF-8 text, or an empty string if it does not exist yet, so await
     * conditions can poll before anything is written.
     */
    private static String read(String path) throws Exception {
        File file = new File(tmp.getRoot(), path);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Builds logs/year/month/day/yyyyMMdd-0.log with month and day unpadded, for example month 3
     * and day 7 give logs/<year>/3/7/. Calendar.MONTH starts at zero, hence the +1. Only file
     * number 0 is read.
     */
    private static String dayFile() throws Exception {
        Calendar cal = Calendar.getInstance();
        return read("logs/" + cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/"
                + cal.get(Calendar.DAY_OF_MONTH) + "/" + MonitorUtil.formatDate(new Date(), "yyyyMMdd") + "-0.log");
    }

    /**
     * Checks the condition every 50 ms and fails with "timed out" after 10 seconds; an exception
     * thrown by the condition ends the test immediately.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Record shape the receive services take: collection, database and server IP at the top, and
     * the payload under recordData, whose _id the tests look for in the written files.
     */
    private static Map<String, Object> record(String collection, String id) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("_id", id);
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("collection", collection);
        record.put("database", "artery-web");
        record.put("serverIP", "127.0.0.1");
        record.put("recordData", data);
        return record;
    }

    /**
     * Sums one type's count for one period across all stats; for example, two stats that each hold
     * ajax/send 1 give 2. A stat that lacks the type or the period adds nothing.
     */
    private static int count(List<DiscardStat> stats, String type, String period) {
        int count = 0;
        for (DiscardStat stat : stats) {
            DiscardInfo info = stat.getInfoMap().get(type);
            if (info != null && info.getSubInfos().containsKey(period)) {
                count += info.getSubInfos().get(period).getCount();
            }
        }
        return count;
    }

    /**
     * One record must reach both the local day file and the service's writeData.log, which shows
     * both outputs receive it.
     */
    @Test
    public void recordsReachTheDayFileAndTheService() throws Exception {
        context.getBean(IQueueReceiveService.class).putDataToQueue(record("form", "form-1"));
        await(() -> dayFile().contains("form-1") && read("server/writeData.log").contains("form-1"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void discardsAreCountedAndTheJobSendsTheCounts() throws Exception {
        final TransferService transferService = context.getBean(TransferService.class);
        // A stat ends at the next full hour, at most one hour ahead, so a limit two hours away
        // covers the current hour's stat.
        final Date later = new Date(System.currentTimeMillis() + 2 * 3600 * 1000);
        IQueueReceiveService receiveService = context.getBean(IQueueReceiveService.class);
        // Waiting for the process to exit makes sure the next send fails, so the record is counted
        // as a send-period discard.
        server.destroy();
        server.waitFor();
        receiveService.putDataToQueue(record("ajax", "down-1"));
        // The failed send is handled off this thread, so the test waits until exactly one ajax
        // send discard is counted.
        await(() -> count(transferService.getDiscardStatBefore(later), "ajax", MonitorConst.PERIOD_SEND) == 1);
        // Adds a filter-period discard directly, so the job has counts for two periods to send.
        receiveService.addDiscardData(record("ajax", "filtered-1"), MonitorConst.PERIOD_FILTER, new Date());
        // The service is restarted before the job runs, so the job's send of the counts can
        // succeed.
        startServer();

        // Run by hand because interval 0 leaves the job unscheduled. Afterwards no stat may
        // remain, and the body the service stored is parsed back into DiscardStat objects.
        context.getBean(DiscardJobBean.class).run();
        assertTrue(transferService.getDiscardStatBefore(later).isEmpty());
        List<DiscardStat> sent = new ArrayList<DiscardStat>();
        // Expects the file to hold the single JSON array from one request by the job.
        for (Object map : (List<Object>) JSON.parse(read("server/discardData.log"))) {
            DiscardStat stat = new DiscardStat();
            stat.fromMap((Map<String, Object>) map);
            sent.add(stat);
        }
        assertEquals(1, count(sent, "ajax", MonitorConst.PERIOD_SEND));
        assertEquals(1, count(sent, "ajax", MonitorConst.PERIOD_FILTER));
    }

    @Test
    public void minaSenderSendsTheRecordAsALineOnTheServiceSocket() throws Exception {
        // Fetched by bean name; the service logs each text line received on its socket port, so
        // the expected text ends with the newline that completes a line.
        context.getBean("minaSocketSender", IMonitorSender.class).send("[ { \"_id\" : \"mina-1\"}]");
        await(() -> read("server/socket.log").contains("[ { \"_id\" : \"mina-1\"}]\n"));
    }

    @Test
    public void queuePipelineCachesTheRecordAndHandsItToItsConsumers() throws Exception {
        // This path takes an operate field, unlike putDataToQueue; with insert, the record is
        // cached under its collection and _id before it reaches both output files.
        Map<String, Object> record = record("form", "queue-1");
        record.put("operate", "insert");
        context.getBean(IReceiveService.class).receiveData(record);
        final ICacheQueue cacheQueue = (ICacheQueue) context.getBean("cacheQueue");
        await(() -> cacheQueue.getCacheQueue().containsKey("form") && cacheQueue.getCacheQueue().get("form").containsKey("queue-1"));
        await(() -> dayFile().contains("queue-1") && read("server/writeData.log").contains("queue-1"));
    }

    /**
     * The 30-second limit turns a hang into a failure. The port is bound but never accepted or
     * answered, so send must give up on its own and return normally.
     */
    @Test(timeout = 30000)
    public void queueSenderGivesUpOnAServiceThatNeverAnswers() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            // Built by hand outside the context, with only the URL set.
            MonitorSender sender = new MonitorSender();
            sender.setUrl("http://localhost:" + silent.getLocalPort() + "/monitor/writeData");
            sender.send("[]");
        }
    }
}
