/*
 * Fixes the generic cache to user objects keyed by string id.
 */
package com.zennotec.artery.service.organ;

public interface IUserCache extends ICache<String,IUser> {
}
