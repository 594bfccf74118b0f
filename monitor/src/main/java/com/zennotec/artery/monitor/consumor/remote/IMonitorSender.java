/*
 * Sends one serialized record string, reporting transport failure as IOException.
 */
package com.zennotec.artery.monitor.consumor.remote;

import java.io.IOException;

public interface IMonitorSender {
    
    void send(String record) throws IOException;
}
