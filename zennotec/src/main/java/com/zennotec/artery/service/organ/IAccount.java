/*
 * Declares an account principal carrying an id, a uid, a name and a password, with getName serving
 * as the Principal name.
 */
package com.zennotec.artery.service.organ;

import java.security.Principal;

@SuppressWarnings("all")
public interface IAccount extends Principal{


    public String getId();

    public void setId(String id);

    public String getUid();

    public void setUid(String uid);
    @Override
    public String getName();

    public void setName(String name);

    public String getPassword();

    public void setPassword(String password);


}
