/*
 * Buffers monitor records in a 1024-slot Disruptor ring and hands them in batches to the cache and
 * to every enabled IConsumor. Producers call addProduct, which drops a record rather than block
 * when the ring is full. A single handler collects records and flushes at 100 or at the end of
 * each available batch, updating the cache before the consumers. init must run before addProduct
 * because it sets ringBuffer. The Disruptor and its executor are static and shared by all
 * instances.
 */
package com.zennotec.artery.monitor.queue.disruptor;

import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.InsufficientCapacityException;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.dsl.Disruptor;
import com.zennotec.artery.monitor.MonitorSpringUtil;
import com.zennotec.artery.monitor.disruptor.RecordEvent;
import com.zennotec.artery.monitor.queue.cache.ICacheQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监控数据队列 使用Disruptor实现，能够更多的保存监控数据
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class MonitorDisruptor {
	private static final Logger logger = LoggerFactory.getLogger(MonitorDisruptor.class);

	private ICacheQueue cacheQueue;

	// Executor that will be used to construct new threads for consumers
	private static final ExecutorService exec = Executors.newCachedThreadPool();

	// The factory for the event
	// The size of the ring buffer, must be power of
	// 2
	// Construct the Disruptor
	private static final Disruptor<RecordEvent> disruptor = new Disruptor<RecordEvent>(RecordEvent.EVENT_FACTORY, 1024,
			exec);

	private RingBuffer<RecordEvent> ringBuffer;

	private List<IConsumor> consumors = new ArrayList<IConsumor>();

	/**
	 * 初始化
	 */
	private void init() {
		
		logger.debug("Artery监控数据队列初始化开始~");
		
		// Consumers are chosen once, by their isEnable value at this moment; later changes are not
		// picked up.
		Map<String,IConsumor>  beansOfType= MonitorSpringUtil.getBeansOfType(IConsumor.class);
		
		Iterator<Map.Entry<String, IConsumor>> itor = beansOfType.entrySet().iterator();
		
		while(itor.hasNext()){
			
			Map.Entry<String, IConsumor> entry = itor.next();
			
			IConsumor consumor = entry.getValue();
			
			if(consumor.isEnable()){
				
				logger.info("增加监控数据消息接收器：" + entry.getKey());
				
				consumors.add(consumor);
			}
		}
		
		// 显示当前缓存的信息
		cacheQueue = (ICacheQueue) MonitorSpringUtil.getBean("cacheQueue");

		final EventHandler<RecordEvent> handler = new EventHandler<RecordEvent>() {
			// 数据要进行批量处理的数量
			private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

			@Override
			public void onEvent(RecordEvent event, long sequence, boolean endOfBatch) throws Exception {

				datas.add(event.getData());

				// 如果消息数量达到100， 或者消息接收器要结束，则推送
				if (datas.size() >= 100 || endOfBatch) {
					// endOfBatch marks the last event currently available, so a lone record is
					// flushed at once rather than waiting for 100.
					send();
				}

			}

			public void send() {
				cacheQueue.updateCacheQueue(datas);
				for (IConsumor consumor : consumors) {
					consumor.consume(datas);
				}
				// A new list is used instead of clear(), so the list just passed to the consumers
				// is not emptied under them.
				datas = new ArrayList<Map<String, Object>>();
			}
		};

		// Connect the handler
		disruptor.handleEventsWith(handler);

		ringBuffer = disruptor.start();
	}

	private void destroy() {
		disruptor.shutdown();
		exec.shutdown();
	}

	public void addProduct(Map<String, Object> product) {

		// Grab the next sequence
		try {
			// tryNext fails at once when all 1024 slots are taken, instead of waiting.
			long seq = ringBuffer.tryNext();
			try {
				RecordEvent valueEvent = ringBuffer.get(seq);
				valueEvent.setData(product);
			} finally {
				// Publishing in finally keeps a claimed slot from stalling the ring if setting the
				// data throws.
				ringBuffer.publish(seq);
			}
		} catch (InsufficientCapacityException e) {
			logger.debug("监控队列数据已满，数据舍弃:" + product);
		}

	}
}
