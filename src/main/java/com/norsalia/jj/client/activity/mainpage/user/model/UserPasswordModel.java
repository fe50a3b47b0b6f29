/*
 * Holds the reply to a password change: an update status, a server-issued key for later requests,
 * and a result code. The fields are package-private strings, so classes in this package can also
 * set them directly without the setters.
 */
package com.norsalia.jj.client.activity.mainpage.user.model;

public class UserPasswordModel {
    String updatestatus;//密码修改状态  0：成功、31：失败、11：失败、12：密码核对失败
    String secretkey;//密码修改成功后服务器端生成的验证码，用于其它接口的匹配使用
    String resultCode;//code: 1：成功、0：失败
    public String getUpdatestatus() {
        return updatestatus;
    }
    public void setUpdatestatus(String updatestatus) {
        this.updatestatus = updatestatus;
    }
    public String getSecretkey() {
        return secretkey;
    }
    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

}
