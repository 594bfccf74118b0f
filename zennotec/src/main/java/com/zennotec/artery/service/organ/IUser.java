/*
 * Combines the base organ shape with the login user info and adds a login id, an email, xmjp, and
 * the ids of the owning corp and dept.
 */
package com.zennotec.artery.service.organ;

import com.zennotec.summer.security.login.IUserInfo;

public interface IUser extends IBaseOrgan, IUserInfo {
    public String getLoginId();

    public void setLoginId(String loginId);

    /**
     * Redeclares the password and uid accessors that IUserInfo also declares, so one
     * implementation satisfies both interfaces.
     */
    public String getPassword();

    public void setPassword(String password);

    public String getEmail();

    public void setEmail(String email);

    public String getXmjp();

    public void setXmjp(String xmjp);

    public String getCorpId();

    public void setCorpId(String corpId);

    public String getDeptId();

    public void setDeptId(String deptId);

    public String getUid();

    public void setUid(String uid);
}
