/*
 * Names the four organ kinds and pairs each with a lowercase string, which getOTByStr uses to map
 * text back to a constant.
 */
package com.zennotec.artery.service.organ;

@SuppressWarnings("all")
public enum OrganType {
    All("all"),
    Corp("corp"),
    Dept("dept"),
    User("user");

    protected String type;

    OrganType(String type) {
        this.type = type;
    }

    public String getTypeStr() {
        return type;
    }

    /**
     * Matching is case-sensitive, so "Corp" returns null, as does any other unmatched string; a
     * null argument throws NullPointerException.
     */
    public static OrganType getOTByStr(String type) {
        if (type.equals(All.getTypeStr())) {
            return All;
        }
        if (type.equals(Corp.getTypeStr())) {
            return Corp;
        }
        if (type.equals(Dept.getTypeStr())) {
            return Dept;
        }
        if (type.equals(User.getTypeStr())) {
            return User;
        }
        return null;
    }

}
