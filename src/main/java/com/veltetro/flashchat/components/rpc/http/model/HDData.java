package com.veltetro.flashchat.components.rpc.http.model;

import android.os.Parcel;

/**
 * json响应类的基础类，HDData类自身也是一个有效的json响应类，
 * 可以用于检验服务器响应的两个基本元素{code, msg}。HDData的子类在其中包括了响应数据的字段。
 */

public class HDData {
    public final static int OVERDUE_SESSION = 20;
    /**
     * 操作成功
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_9000 = 9000;
    public static final int ERROR_9001 = 9001;
    public static final int ERROR_9003 = 9003;
    public static final int ERROR_9004 = 9004;
    public static final int ERROR_9005 = 9005;
    public static final int ERROR_9006 = 9006;
    public static final int ERROR_9007 = 9007;
    public static final int ERROR_9008 = 9008;
    public static final int ERROR_9009 = 9009;
    public static final int ERROR_9010 = 9010;
    public static final int ERROR_9011 = 9011;
    public static final int ERROR_9012 = 9012;
    public static final int ERROR_9013 = 9013;
    public static final int ERROR_9014 = 9014;
    public static final int ERROR_9015 = 9015;
    /**
     * The code.
     */
    protected int code;
    /**
     * The version.
     */
    protected String version;


    /**
     * The msg.
     */
    protected String msg;

    public HDData() {
    }

    protected HDData(Parcel in) {
        this.code = in.readInt();
        this.version = in.readString();
        this.msg = in.readString();
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Sets msg.
     *
     * @param msg the msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

}
