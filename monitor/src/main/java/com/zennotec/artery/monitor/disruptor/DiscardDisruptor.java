/*
 * Holds the enabled discard-data consumers found among Spring beans and passes each list of
 * discard records to them synchronously, on the caller's thread, in list order.
 */
package com.zennotec.artery.monitor.disruptor;

import com.zennotec.artery.monitor.MonitorSpringUtil;
import com.zennotec.artery.monitor.consumor.IDiscardConsumor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscardDisruptor {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private List<IDiscardConsumor> consumors = new ArrayList<IDiscardConsumor>();

	public void init() {
		Map<String,IDiscardConsumor> beansOfType = MonitorSpringUtil.getBeansOfType(IDiscardConsumor.class);
		Iterator<Map.Entry<String, IDiscardConsumor>> itor = beansOfType.entrySet().iterator();
		// Clearing first lets init run again and reload the consumers without duplicates.
		consumors.clear();
		while(itor.hasNext()){
			Map.Entry<String, IDiscardConsumor> entry = itor.next();
			IDiscardConsumor consumor = entry.getValue();
			if(consumor.isEnable()){
				consumors.add(consumor);
			}
		}
		logger.debug("加载“丢弃统计数据”消息接收器{}个，接收器={}",consumors.size(),consumors);
	}
	
	public void addProducts(List<Map<String,Object>> products) throws Exception {
		for(IDiscardConsumor consumor : consumors){
			// Enablement is checked again for each list, so a consumer switched off after init is
			// skipped.
			if(consumor.isEnable()){
				consumor.consume(products);
				logger.debug("丢弃统计数据{}条处理完成，produces={}",products.size(),products);
			}
		}
	}

}
