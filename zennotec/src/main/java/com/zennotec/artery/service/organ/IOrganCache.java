/*
 * Gives one entry point over the cached corp, dept and user tree. It offers lookups by id or login
 * id, the children of a corp or dept, and path queries. It also has writes for inserting,
 * updating, deleting and re-parenting organs, and these share names and arguments with the methods
 * of IOrganDao. reloadCache rebuilds the cached view.
 */
package com.zennotec.artery.service.organ;

import java.util.List;

public interface IOrganCache {
    public IBaseOrgan getRootOrgan();

    public ICorp getCorp(String id);

    public IDept getDept(String id);

    public IUser getUser(String id);

    public IUser getUserByLoginId(String loginId);

    public List<IBaseOrgan> getChildrenByCorpId(String corpId);

    public List<IBaseOrgan> getChildrenByDeptId(String deptId);

    public void reloadCache();

    public int getMaxOrder();

    @SuppressWarnings("rawtypes")
    public List<String> getOrganSearchPath(String uid);

    /**
     * 依照uid，获取当前用户的父级形式如：xx/xx/xx
     */
    public String getUserPathById(String uid);

    /**
     * 依照uid，获取当前corp/dept的
     * 上级corp/dept的集合
     * 和下级corp/dept的集合
     */
    @SuppressWarnings("rawtypes")
    public List<String>[] getSubOrganLists(String uid, OrganType type);

    public void setUserPwd(String uid, String pwd);

    /**
     * The OrganType argument tells the implementation which kind of organ the uid names.
     */
    public void deleteOrgan(String uid, OrganType type);

    public void insertCorp(ICorp corp);

    public void insertDept(IDept dept);

    public void insertUser(IUser user);

    void updateCorp(ICorp corp);

    public void updateDept(IDept dept);

    public void updateUser(IUser user);

    public void updateUserParentOrgan(String uid, String parentType, OrganType type);
}
