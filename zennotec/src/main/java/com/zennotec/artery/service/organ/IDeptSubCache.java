/*
 * Extends a generic cache with a lookup that lists the organs belonging to a given dept id.
 */
package com.zennotec.artery.service.organ;

import java.util.List;

public interface IDeptSubCache<K, V> extends ICache<K, V> {

    public List<IBaseOrgan> getDeptSubOrgans(String deptId);

}
