/*
 * Extends a generic cache with a lookup that lists the organs belonging to a given corp id.
 */
package com.zennotec.artery.service.organ;

import java.util.List;

public interface ICorpSubCache<K, V> extends ICache<K, V>{
    public List<IBaseOrgan> getCorpSubOrgans(String corpId);
}
