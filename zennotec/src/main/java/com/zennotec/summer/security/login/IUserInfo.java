/*
 * Declares a deprecated user principal that has a long primary key alongside string id, uid, name
 * and password accessors; IUser extends it.
 */
package com.zennotec.summer.security.login;

import java.security.Principal;

@Deprecated
public interface IUserInfo extends Principal{


    public long getPK();

    public void setPK(long pK);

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
