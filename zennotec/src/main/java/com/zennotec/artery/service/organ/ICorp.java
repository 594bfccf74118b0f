/*
 * Adds a parent corp id, an alias and a level to the base organ, so corps can form a tree.
 */
package com.zennotec.artery.service.organ;

public interface ICorp extends IBaseOrgan {
    public String getPcorpId();

    public void setPcorpId(String pcorpId);

    public String getAlias();

    public void setAlias(String alias);

    public int getLevel();

    public void setLevel(int level);
}
