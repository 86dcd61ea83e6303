/*
 * Holds one USER row as plain fields that the getters and setters read and write, with no checks
 * on any value. The 26-argument constructor takes the row's values, and the no-argument one leaves
 * every field at its Java default and backs obtainDisplayAdd. Only getAge derives anything,
 * passing the stored birthday string to CommonUtils.calculateAge each time it is called.
 */
package com.ralnovo.greendao.model;

import com.ralnovo.greendao.DaoSession;
import com.veltetro.commontools.CommonUtils;

/**
 * A user row of USER (UserDao). Party screens also list members as BuddyUser, with one extra
 * "add" tile made by obtainDisplayAdd().
 */
public class BuddyUser {

    /**
     * Row key. BuddyRequest.from_user_id holds this value, and getFrom_user loads the user by it.
     */
    private long id;
    private String name;
    /**
     * Stored separately from name; nothing here keeps the two in step.
     */
    private String name_index;
    private String display_name;
    private String head_url;
    private String birthday;
    /**
     * Stored as raw ints, like relation, status, identity, degree and identity_status; this class
     * gives none of them a meaning or a range check.
     */
    private int sex;
    private String phone;
    private int relation;
    private String qrcode_url;
    private int status;
    private String k_code;
    /**
     * last_touch_desc and last_touch_time are separate fields, and setting one leaves the other
     * unchanged.
     */
    private String last_touch_desc;
    private long last_touch_time;
    /**
     * These three flags, like every boolean here, are false on an instance built without
     * arguments.
     */
    private boolean me_online_notify_buddy;
    private boolean buddy_online_notify_me;
    private boolean invisible_to_buddy;
    private int identity;
    private String life_circle;
    private String college;
    private String academy;
    /**
     * Kept as a string, unlike the numeric fields, so no numeric check applies to it.
     */
    private String enrollment_year;
    private int degree;
    private String signature;
    private String profession;
    private int identity_status;

    /** Not a column: marks the "add" tile shown after a party's members. */
    private transient boolean displayAdd;

    /** Set by the DAO when the entity is loaded or inserted through it. */
    private transient DaoSession daoSession;

    /** Fields in the DAO's column order, as its readEntity passes them. */
    public BuddyUser(long id, String name, String name_index, String display_name, String head_url, String birthday, int sex, String phone, int relation, String qrcode_url, int status, String k_code, String last_touch_desc, long last_touch_time, boolean me_online_notify_buddy, boolean buddy_online_notify_me, boolean invisible_to_buddy, int identity, String life_circle, String college, String academy, String enrollment_year, int degree, String signature, String profession, int identity_status) {
        // Arguments are positional: swapping two of one type, such as name and name_index or
        // college and academy, compiles and silently swaps the stored values.
        this.id = id;
        this.name = name;
        this.name_index = name_index;
        this.display_name = display_name;
        this.head_url = head_url;
        this.birthday = birthday;
        this.sex = sex;
        this.phone = phone;
        this.relation = relation;
        this.qrcode_url = qrcode_url;
        this.status = status;
        this.k_code = k_code;
        this.last_touch_desc = last_touch_desc;
        this.last_touch_time = last_touch_time;
        this.me_online_notify_buddy = me_online_notify_buddy;
        this.buddy_online_notify_me = buddy_online_notify_me;
        this.invisible_to_buddy = invisible_to_buddy;
        this.identity = identity;
        this.life_circle = life_circle;
        this.college = college;
        this.academy = academy;
        this.enrollment_year = enrollment_year;
        this.degree = degree;
        this.signature = signature;
        this.profession = profession;
        this.identity_status = identity_status;
    }

    public long getId() {
        return id;
    }

    /**
     * The id is the key greenDAO uses to update or delete this row, so changing it points those
     * calls at another row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_index() {
        return name_index;
    }

    public void setName_index(String name_index) {
        this.name_index = name_index;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    /**
     * A free-form string that getAge reads unchanged.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Only the stored int changes; nothing else in this class depends on relation.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getK_code() {
        return k_code;
    }

    public void setK_code(String k_code) {
        this.k_code = k_code;
    }

    public String getLast_touch_desc() {
        return last_touch_desc;
    }

    public void setLast_touch_desc(String last_touch_desc) {
        this.last_touch_desc = last_touch_desc;
    }

    public long getLast_touch_time() {
        return last_touch_time;
    }

    public void setLast_touch_time(long last_touch_time) {
        this.last_touch_time = last_touch_time;
    }

    public boolean getMe_online_notify_buddy() {
        return me_online_notify_buddy;
    }

    public void setMe_online_notify_buddy(boolean me_online_notify_buddy) {
        this.me_online_notify_buddy = me_online_notify_buddy;
    }

    public boolean getBuddy_online_notify_me() {
        return buddy_online_notify_me;
    }

    public void setBuddy_online_notify_me(boolean buddy_online_notify_me) {
        this.buddy_online_notify_me = buddy_online_notify_me;
    }

    public boolean getInvisible_to_buddy() {
        return invisible_to_buddy;
    }

    public void setInvisible_to_buddy(boolean invisible_to_buddy) {
        this.invisible_to_buddy = invisible_to_buddy;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getLife_circle() {
        return life_circle;
    }

    public void setLife_circle(String life_circle) {
        this.life_circle = life_circle;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public String getEnrollment_year() {
        return enrollment_year;
    }

    public void setEnrollment_year(String enrollment_year) {
        this.enrollment_year = enrollment_year;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getIdentity_status() {
        return identity_status;
    }

    public void setIdentity_status(int identity_status) {
        this.identity_status = identity_status;
    }

    /**
     * Called when greenDAO attaches the entity; storing the session is all it does.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Leaves strings null, numbers 0 and booleans false, so the instance has id 0, no birthday and
     * no session.
     */
    public BuddyUser() {
    }

    /**
     * Returns a new object on each call, carrying nothing but the flag. Every other field reads as
     * its default, so list code should test isDisplayAdd before showing a name or head image.
     */
    public static BuddyUser obtainDisplayAdd() {
        BuddyUser user = new BuddyUser();
        user.displayAdd = true;
        return user;
    }

    /**
     * True only for objects from obtainDisplayAdd, because the row constructor never sets the flag
     * and no setter for it exists.
     */
    public boolean isDisplayAdd() {
        return displayAdd;
    }

    /**
     * Years since the birthday string, computed on each call.
     */
    public int getAge() {
        // On add tiles and other no-argument instances birthday is null, so calculateAge receives
        // null there.
        return CommonUtils.calculateAge(birthday);
    }
}
