/*
 * Records are published one at a time into a static ring of 1024 slots shared by all instances. A
 * single event handler, run on a cached thread pool, gathers them into lists passed to every
 * enabled consumer. init must run before addProduct, because it loads the consumers and sets
 * ringBuffer.
 */
package com.zennotec.artery.monitor.disruptor;

import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.dsl.Disruptor;
import com.zennotec.artery.monitor.MonitorSpringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监控数据队列：基于disruptor队列接收监控数据，并批量分发给已启用的监控数据消息接收器
 * 
 */
public class MonitorDisruptor {

	private final static Logger logger = LoggerFactory.getLogger(MonitorDisruptor.class);
	
	// Executor that will be used to construct new threads for consumers
    private static final ExecutorService exec = Executors.newCachedThreadPool();
    // 监控数据队列
    private static final Disruptor<RecordEvent> disruptor = new Disruptor<RecordEvent>(RecordEvent.EVENT_FACTORY, 1024, MonitorDisruptor.exec);
    // Get the ring buffer from the Disruptor to be used for publishing.
    private RingBuffer<RecordEvent> ringBuffer;
	
    private List<IConsumor> consumors = new ArrayList<IConsumor>();
    
	//初始化数据
	private void init() {
		logger.debug("Artery监控数据队列初始化开始~");
		Map<String,IConsumor> beansOfType = MonitorSpringUtil.getBeansOfType(IConsumor.class);
		Iterator<Map.Entry<String,IConsumor>> itor = beansOfType.entrySet().iterator();
		while(itor.hasNext()){
			Map.Entry<String, IConsumor> entry = itor.next();
			IConsumor consumor = entry.getValue();
			if(consumor.isEnable()){
				logger.info("增加监控数据消息接收器："+entry.getKey());
				consumors.add(consumor);
			}
		}
		EventHandler<RecordEvent> handler = new EventHandler<RecordEvent>() {
        	// 批量发送
        	private List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
            @Override
            public void onEvent(RecordEvent event, long sequence, boolean endOfBatch) throws Exception {
            	datas.add(event.getData());
            	// A batch is flushed at 100 records or at the end of what the ring has ready, so
            	// 250 waiting records reach consumers as 100, 100, then 50.
            	if(datas.size() >= 100 || endOfBatch){
            		send();
            	}
            }
            
            public void send(){
            	for(IConsumor consumor : consumors) {
            		consumor.consume(datas);
            	}
            	// A new list replaces the old one instead of clearing it, so consumers that keep
            	// the passed list do not see it emptied.
            	datas = new ArrayList<Map<String,Object>>();
            }

		};
		disruptor.handleEventsWith(handler);
		ringBuffer = disruptor.start();
	}
	
	private void destroy(){
		disruptor.shutdown();
		exec.shutdown();
	}
	
	public void addProduct(Map<String,Object> product) throws Exception {
		// tryNext does not wait for space: when all 1024 slots are still unconsumed, it throws
		// InsufficientCapacityException out of addProduct.
		long seq = ringBuffer.tryNext();
		try {
			RecordEvent valueEvent = ringBuffer.get(seq);
			valueEvent.setData(product);
		}finally {
			// The claimed sequence is published even if filling the event fails, since an
			// unpublished slot would stall the handler.
			ringBuffer.publish(seq);
		}
	}

}
