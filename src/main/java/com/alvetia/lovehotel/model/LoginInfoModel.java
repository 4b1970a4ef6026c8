/*
 * Holds four independent boolean flags about a login, each false until its setter is called, and
 * prints them through toString.
 */
package com.alvetia.lovehotel.model;

/**
 * Unlike the other models here, this class extends nothing, so it carries only these four flags
 * and no Data wrapper.
 */
public class LoginInfoModel {

    private boolean isFirstenter;
    private boolean isFirstenterFree;
    private boolean isFirstlogin;
    private boolean isTrue;

    public boolean isFirstenter() {
        return isFirstenter;
    }

    public void setIsFirstenter(boolean isFirstenter) {
        this.isFirstenter = isFirstenter;
    }

    public boolean isFirstenterFree() {
        return isFirstenterFree;
    }

    public void setIsFirstenterFree(boolean isFirstenterFree) {
        this.isFirstenterFree = isFirstenterFree;
    }

    public boolean isFirstlogin() {
        return isFirstlogin;
    }

    public void setIsFirstlogin(boolean isFirstlogin) {
        this.isFirstlogin = isFirstlogin;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    @Override
    public String toString() {
        // Writes the flags in declaration order, e.g. a fresh instance gives
        // LoginInfoModel{isFirstenter=false, isFirstenterFree=false, isFirstlogin=false,
        // isTrue=false}.
        return "LoginInfoModel{" +
                "isFirstenter=" + isFirstenter +
                ", isFirstenterFree=" + isFirstenterFree +
                ", isFirstlogin=" + isFirstlogin +
                ", isTrue=" + isTrue +
                '}';
    }
}
