/*
 * Fixes the generic cache to dept objects keyed by string id.
 */
package com.zennotec.artery.service.organ;

public interface IDeptCache extends ICache<String, IDept> {
}
