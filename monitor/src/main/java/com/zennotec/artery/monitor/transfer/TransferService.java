/*
 * Keeps hourly buckets of discarded log counts in a priority queue ordered by start time.
 * addDiscardStat finds or makes the bucket that covers the discard date and adds one count to it.
 * A sender later calls pollDiscardStatInfos to take out buckets that closed at least an hour
 * before the send time, and putDiscardStatInfos to return them if sending fails.
 * getDiscardStatBefore reads the same buckets without removing them. Each method that walks or
 * changes the queue locks the queue object itself, so the lookup and insert in
 * findOrCreateStatInfo happen as one step.
 */
package com.zennotec.artery.monitor.transfer;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.MonitorConst;
import com.zennotec.artery.monitor.transfer.bean.DiscardInfo;
import com.zennotec.artery.monitor.transfer.bean.DiscardStat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * 日志中转服务
 *
 */
public class TransferService {

    /**
     * Ordered only by start time, so the head is the oldest bucket; 1000 is only the initial
     * capacity of this growable queue.
     */
    private Queue<DiscardStat> statQueue = new PriorityBlockingQueue<DiscardStat>(1000,
            new Comparator<DiscardStat>() {

        @Override
        public int compare(DiscardStat o1, DiscardStat o2) {
            if (o1.getStartTime().after(o2.getStartTime())) {
                return 1;
            }
            if (o1.getStartTime().before(o2.getStartTime())) {
                return -1;
            }
            return 0;
        }
    });

    /**
     * 查找丢弃的信息，如果没找到的话则新建一个并放入队列
     *
     * @param discardDate
     *            丢弃的时间，用于匹配起始和截止时间
     * @return
     */
    private DiscardStat findOrCreateStatInfo(Date discardDate) {
        DiscardStat statInfo = null;
        Iterator<DiscardStat> it = statQueue.iterator();
        DiscardStat si;
        while (it.hasNext()) {
            si = it.next();
            // A bucket matches when the date equals its start or lies strictly between start and
            // end, so the end is exclusive: 10:59:59 falls in 10:00–11:00, while 11:00:00 gets a
            // bucket of its own. Callers must hold the statQueue lock.
            if (si.getStartTime().equals(discardDate)
                    || (si.getStartTime().before(discardDate) && si.getEndTime().after(discardDate))) {
                statInfo = si;
                break;
            }
        }

        // 如果队列中没有该部分信息，那么生成一个
        if (statInfo == null) {
            statInfo = new DiscardStat();
            // Truncation zeroes minutes, seconds and milliseconds in the default time zone, so a
            // date of 10:37:12 gives a bucket from 10:00:00 to 11:00:00.
            Date startTime = DateUtils.truncate(discardDate, Calendar.HOUR_OF_DAY);
            statInfo.setStartTime(startTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startTime);
            cal.add(Calendar.HOUR_OF_DAY, 1);
            statInfo.setEndTime(cal.getTime());
            if (!statQueue.offer(statInfo)) {
                statQueue.remove();
                statQueue.offer(statInfo);
            }
        }
        return statInfo;
    }

    public void addDiscardStat(String discardType, String discardPeroid, String ip, String db, Date discardDate) {

        synchronized (statQueue) {
            DiscardStat statInfo = findOrCreateStatInfo(discardDate);

            // Only the first non-blank IP and database are kept; later calls with other values for
            // the same hour still add to the counts but leave these fields unchanged.
            if (StringUtils.isBlank(statInfo.getIp())) {
                statInfo.setIp(ip);
            }

            if (StringUtils.isBlank(statInfo.getDb())) {
                statInfo.setDb(db);
            }

            // The count of 1 is not used as given: addDiscardInfo resets it and adds exactly one
            // for each call.
            DiscardInfo info = new DiscardInfo(discardType, discardPeroid, 1);
            statInfo.addDiscardInfo(info);
        }

    }

    /**
     * 根据发送日期，获取需要进行日志统计对比判断的时间值
     *
     * @param d
     * @return
     */
    private Date getCompareTime(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Moves the cutoff back one hour, so a bucket is reported only once a full hour has passed
        // since it closed.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        return cal.getTime();
    }

    /**
     * 获取已经过期的信息统计，并从队列中清除
     *
     * @param sendDate
     * @return
     */
    public List<DiscardStat> pollDiscardStatInfos(Date sendDate) {
        Date compareTime = getCompareTime(sendDate);
        List<DiscardStat> result = new ArrayList<DiscardStat>();
        // The unlocked emptiness check is only a shortcut; the peek loop under the lock handles a
        // queue that empties in the meantime.
        if (!statQueue.isEmpty()) {
            synchronized (statQueue) {
                DiscardStat statInfo = statQueue.peek();
                while (statInfo != null) {
                    // With sendDate 12:20 the cutoff is 11:20: the 10:00–11:00 bucket (end 11:00)
                    // is removed, and the 11:00–12:00 bucket (end 12:00) stops the loop. Stopping
                    // at the first kept bucket works because each bucket is one hour long and the
                    // queue is ordered by start, so later buckets end later.
                    if (statInfo.getEndTime().equals(compareTime) || statInfo.getEndTime().before(compareTime)) {
                        result.add(statQueue.poll());
                    } else {
                        break;
                    }
                    statInfo = statQueue.peek();
                }
            }
        }
        return result;
    }

    /**
     * 发送失败，将数据重新放回队列当中
     *
     * @param statInfos
     */
    public void putDiscardStatInfos(List<DiscardStat> statInfos) {
        // Returned buckets are ordered again by start time, so they come out first on the next
        // poll.
        synchronized (statQueue) {
            for (DiscardStat statInfo : statInfos) {
                statQueue.offer(statInfo);
            }
        }
    }

    /**
     * 获取指定时间之前的丢弃统计信息
     *
     * @param date
     * @return
     */
    public List<DiscardStat> getDiscardStatBefore(Date date) {
        Date compareTime = getCompareTime(date);
        List<DiscardStat> result = new ArrayList<DiscardStat>();
        if (!statQueue.isEmpty()) {
            synchronized (statQueue) {
                Iterator<DiscardStat> it = statQueue.iterator();
                DiscardStat statInfo;
                // Unlike pollDiscardStatInfos, this scans the whole queue in iterator order, which
                // is not sorted, and leaves every bucket in place.
                while (it.hasNext()) {
                    statInfo = it.next();
                    if (statInfo.getEndTime().equals(compareTime) || statInfo.getEndTime().before(compareTime)) {
                        result.add(statInfo);
                    }
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        // Demo: records four discards from two hours back, which land in one bucket, then sends
        // that bucket through toMap, the driver's JSON serializer and fromMap, and prints both
        // forms.
        TransferService transferService = new TransferService();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.HOUR_OF_DAY, -2);
        transferService.addDiscardStat(MonitorConst.TYPE_FORM, MonitorConst.PERIOD_CLIENT_INPUT, "172.16.160.4", "artery-web", cal.getTime());
        transferService.addDiscardStat(MonitorConst.TYPE_FORM, MonitorConst.PERIOD_FILTER, "172.16.160.4", "artery-web", cal.getTime());
        transferService.addDiscardStat(MonitorConst.TYPE_AJAX, MonitorConst.PERIOD_FILTER, "172.16.160.4", "artery-web", cal.getTime());
        transferService.addDiscardStat(MonitorConst.TYPE_AJAX, MonitorConst.PERIOD_SEND, "172.16.160.4", "artery-web", cal.getTime());
        List<DiscardStat> dataList = transferService.getDiscardStatBefore(new Date());
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        Map<String, Object> product;
        for (DiscardStat statInfo : dataList) {
            product = statInfo.toMap();
            products.add(product);
            DiscardStat info = new DiscardStat();
            info.fromMap(product);
        }
        String record = JSON.serialize(products);
        System.out.println("json=" + record);
        List<Map<String, Object>> parseData = (List<Map<String, Object>>) JSON.parse(record);
        List<DiscardStat> dataParseList = new ArrayList<DiscardStat>();
        DiscardStat data;
        for (Map<String, Object> d : parseData) {
            data = new DiscardStat();
            data.fromMap(d);
            dataParseList.add(data);
        }
        System.out.println("dataParseList=" + dataParseList);
    }
}
