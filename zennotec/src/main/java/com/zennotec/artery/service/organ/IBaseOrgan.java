/*
 * Declares the shape shared by the corp, dept and user types: id, name, validity, sort order,
 * update time and a free-form map of extra fields.
 */
package com.zennotec.artery.service.organ;

import java.util.Date;
import java.util.Map;

public interface IBaseOrgan {
    public String getId();

    public void setId(String id);

    public String getName();

    public void setName(String name);

    public boolean isValid();

    public void setValid(boolean valid);

    public int getOrder();

    public void setOrder(int order);

    public String getShowName();

    /**
     * Reads one entry of the extension map that getExt exposes; putExtField writes one.
     */
    public Object getExtField(String key);

    public void putExtField(String key, Object value);

    public Map<String, Object> getExt();

    public void setExt(Map<String, Object> ext);

    public Date getUpdateTime();

    public void setUpdateTime(Date time);

    /**
     * Validity also has an int form beside the boolean of isValid, and update time has a Long form
     * beside the Date; the interface does not tie the forms together.
     */
    public int getnValid();

    public void setnValid(int nValid);

    public Long getLongUpdateTime();

    public void setLongUpdateTime(Long time);
}
