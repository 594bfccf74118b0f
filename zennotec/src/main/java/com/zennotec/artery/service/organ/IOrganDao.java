/*
 * Declares the persistence side of the organ model. It loads all corps, depts and users, finds a
 * user by login id, checks and sets passwords, and inserts, updates, deletes or re-parents organs.
 * Methods that take a list act on many ids in one call, and the valid-flag updates apply the given
 * flag to each listed id.
 */
package com.zennotec.artery.service.organ;

import java.util.List;

public interface IOrganDao {

    /**
     * Returns a String rather than a boolean; what that string holds is left to the
     * implementation.
     */
    public String checkUserPwd(String loginId, String pwd);

    public void setUserPwd(String uid, String pwd);

    public void makeXMJP(boolean all);

    public void deleteCorpList(List<String> corpIds);

    public void deleteDeptList(List<String> deptIds);

    public void deleteUserList(List<String> userIds);

    public void deleteUserRight(List<String> userIds);

    public void updateCorpListValid(List<String> corpIds, boolean flag);

    public void updateDeptListValid(List<String> deptIds, boolean flag);

    public void updateUserListValid(List<String> userIds, boolean flag);

    public void updateUserRoles(String userId, List<String> roleIds, List<String> specRoleIds);

    public void updateUserRights(String teamId, List<String> hasRightIds, List<String> notRightIds);


    public void deleteOrgan(String uid, OrganType type);

    public void insertCorp(ICorp corp);

    public void insertDept(IDept dept);

    public void insertUser(IUser user);

    public void updateCorp(ICorp corp);

    public void updateDept(IDept dept);

    public void updateUser(IUser user);

    public void updateUserParentOrgan(String uid, String parentType, OrganType type);

    public List<ICorp> getAllCorps();

    public List<IDept> getAllDepts();

    public List<IUser> getAllUsers();

    public IUser getUserByLoginId(String loginId);
}
