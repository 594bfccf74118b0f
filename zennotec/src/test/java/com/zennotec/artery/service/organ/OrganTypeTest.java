/*
 * Checks that getOTByStr returns each lowercase name's OrganType constant by identity, and returns
 * null for a name in another case, such as Corp.
 */
package com.zennotec.artery.service.organ;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OrganTypeTest {

    @Test
    public void getOTByStrFindsEachKnownTypeAndNullForAnUnknownOne() {
        assertSame(OrganType.All, OrganType.getOTByStr("all"));
        assertSame(OrganType.Corp, OrganType.getOTByStr("corp"));
        assertSame(OrganType.Dept, OrganType.getOTByStr("dept"));
        assertSame(OrganType.User, OrganType.getOTByStr("user"));
        assertNull(OrganType.getOTByStr("Corp"));
    }
}
