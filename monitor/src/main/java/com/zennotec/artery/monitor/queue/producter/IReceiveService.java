/*
 * Declares one method for handing a map of received data onward.
 */
package com.zennotec.artery.monitor.queue.producter;

import java.util.Map;

public interface IReceiveService {

    void receiveData(Map<String, Object> map);
}
