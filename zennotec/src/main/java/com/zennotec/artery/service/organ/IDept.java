/*
 * Adds a parent dept id, an owning corp id and an alias to the base organ, placing each dept
 * within a corp and a dept tree.
 */
package com.zennotec.artery.service.organ;

public interface IDept extends IBaseOrgan {
    public String getPdeptId();

    public void setPdeptId(String pdeptId);

    public String getCorpId();

    public void setCorpId(String corpId);

    public String getAlias();

    public void setAlias(String alias);
}
