/*
 * Fixes the generic cache to corp objects keyed by string id.
 */
package com.zennotec.artery.service.organ;

public interface ICorpCache extends ICache<String, ICorp> {

}
