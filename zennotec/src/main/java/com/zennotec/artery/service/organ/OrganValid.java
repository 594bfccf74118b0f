/*
 * Enumerates the validity choices All, Valid and Invalid.
 */
package com.zennotec.artery.service.organ;

public enum OrganValid {
    All,
    Valid,
    Invalid;
}
