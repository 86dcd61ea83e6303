/*
 * User model filled from explicit values, from an HDUserInviteItem, or from an AuvObject.User
 * proto. relation is a bit set: each RELATION constant owns one bit, each is-check tests one bit,
 * and addRelation ORs bits in. obtainDisplayLable builds an instance flagged by displayType that
 * carries only displayLable, not a user. The life circle fields store a degree as a 1-based index
 * into DEGREES.
 */
package com.veltetro.flashchat.app.base.model;

import com.veltetro.commontools.CommonUtils;
import com.veltetro.flashchat.components.rpc.http.model.HDUserInviteItem;
import com.veltetro.flashchat.proto.object.AuvObject;

public class FCUser {

    /**
     * Each relation is one bit, so relations combine; 0b00000110 sets both RELATION_BUDDY_ME and
     * RELATION_BUDDY_OP.
     */
    public static final int RELATION_SELF = 0b00000001;
    public static final int RELATION_BUDDY_ME = 0b00000010;
    public static final int RELATION_BUDDY_OP = 0b00000100;
    public static final int RELATION_BLOCKED = 0b00001000;
    public static final int RELATION_STAR = 0b00010000;


    public static final Integer GENDER_MALE = 1;
    public static final Integer GENDER_FEMALE = 0;
    /**
     * 0b11 is 3, which is distinct from the male and female values.
     */
    public static final Integer GENDER_UNKNOWN = 0b11;

    public static final int STATUS_NO_PROFILE = 0;
    public static final int STATUS_NORMAL = 1;


    private long uid;
    private String uname;
    private String uhead;
    private String qrcode;
    private String birthday;
    /**
     * -1 matches no GENDER constant, so a user made with the no-argument constructor has no gender
     * value until one is set.
     */
    private int sex = -1;
    private String display_name;
    private int relation;
    private String phone;
    /**
     * Starts at STATUS_NORMAL; the invite-item constructor does not set status, so such users keep
     * this value.
     */
    private int status = STATUS_NORMAL;
    public String kcode;
    private long nut;
    private long diamond;
    private String tag_json;

    private static final int DISPLAY_TYPE_LABEL = 1;
    /**
     * 0 by default, which isDisplayLable treats as a regular user.
     */
    private int displayType;
    public String displayLable = "";
    public HDUserInviteItem inviteItem;

    /**
     * Life circle (identity) as filled on the life circle screen: identity_attribute 1 is a
     * student (college, academy, enrollment year, degree), 2 a profession, 0 not filled.
     */
    public int identity_attribute;
    public String college;
    public long college_id;
    public String academy;
    public String enrollment_year;
    public int degree;

    /**
     * Degree labels; a degree value is its 1-based position here.
     */
    public static final String[] DEGREES = {"专科", "本科", "硕士", "博士"};

    public boolean isLifeCircleFilled() {
        return identity_attribute == 1 || identity_attribute == 2;
    }

    /**
     * "" for a value outside 1..DEGREES.length.
     */
    public static String getDegreeByInt(int degree) {
        if (degree >= 1 && degree <= DEGREES.length) {
            return DEGREES[degree - 1];
        }
        return "";
    }

    /**
     * 0 for a label that is not one of DEGREES.
     */
    public static int getDegreeByStr(String degree) {
        for (int i = 0; i < DEGREES.length; i++) {
            if (DEGREES[i].equals(degree)) {
                // Inverse of getDegreeByInt; equals is called on the constant, so a null label
                // returns 0 instead of throwing.
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Placeholder entry whose user fields all stay at their defaults; only displayType and
     * displayLable are set.
     */
    public static FCUser obtainDisplayLable(String name) {
        FCUser lable = new FCUser();
        lable.displayType = DISPLAY_TYPE_LABEL;
        lable.displayLable = name;
        return lable;
    }

    public boolean isDisplayLable() {
        return displayType == DISPLAY_TYPE_LABEL;
    }


    public FCUser() {}


    public FCUser(long uid, String uname, String uhead, String qrcode, String birthday, int sex, String display_name, int relation, String phone, int status, String kcode, long nut, long diamond, String tag_json) {
        this.uid = uid;
        this.uname = uname;
        this.uhead = uhead;
        this.qrcode = qrcode;
        this.birthday = birthday;
        this.sex = sex;
        this.display_name = display_name;
        this.relation = relation;
        this.phone = phone;
        this.status = status;
        this.kcode = kcode;
        this.nut = nut;
        this.diamond = diamond;
        this.tag_json = tag_json;
    }

    public FCUser(HDUserInviteItem user) {
        this.uname = user.name;
        this.uid = user.uid;
        this.uhead = user.head_img;
        this.qrcode = "";
        this.birthday = user.birthday;
        this.sex = user.sex;
        this.display_name = "";
        // Only added == 1 maps to a relation, and only to RELATION_BUDDY_ME; any other value
        // leaves relation at 0.
        if (user.added == 1) {
            this.relation = RELATION_BUDDY_ME;
        } else {
            this.relation = 0;
        }
        this.phone = user.phone;
        this.kcode = "";

        // Kept so getRecommdType can read recommendType later.
        this.inviteItem = user;
    }

    public FCUser(AuvObject.User user) {
        this.uid = user.getId();
        this.uname = user.getName();
        this.uhead = user.getHeadUrl();
        this.qrcode = user.getQrcodeUrl();
        this.birthday = user.getBirthday();
        this.sex = user.getSex();
        this.display_name = user.getDisplayName();
        this.relation = user.getRelation();
        this.phone = user.getPhone();
        this.status = user.getStatus();
        this.kcode = user.getKCode();
        this.nut = user.getNut();
        this.diamond = user.getDiamond();
        this.tag_json = user.getTagJSON();
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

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

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public long getNut() {
        return nut;
    }

    public void setNut(long nut) {
        this.nut = nut;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public String getTag_json() {
        return tag_json;
    }

    public void setTag_json(String tag_json) {
        this.tag_json = tag_json;
    }

    public String getAge() {
        // The birthday string goes to CommonUtils.calculateAge, and the result is returned as
        // text.
        return CommonUtils.calculateAge(birthday) + "";
    }

    public boolean isSelf() {
        // Each check masks one bit: with relation 0b00010001, isSelf and isMyStar return true and
        // the others return false.
        return (relation & RELATION_SELF) == RELATION_SELF;
    }

    public boolean isMyStar() {
        return (relation & RELATION_STAR) == RELATION_STAR;
    }

    public boolean isBuddyOfMe() {
        return (relation & RELATION_BUDDY_ME) == RELATION_BUDDY_ME;
    }

    public boolean isBuddyOp() {
        return (relation & RELATION_BUDDY_OP) == RELATION_BUDDY_OP;
    }

    public boolean isBuddyBlocked() {
        return (relation & RELATION_BLOCKED) == RELATION_BLOCKED;
    }

    public void addRelation(int r) {
        // OR only adds bits; only setRelation can clear them.
        this.relation |= r;
    }


    public int getRecommdType() {
        // 0 for users not built from an invite item.
        return inviteItem != null ? inviteItem.recommendType : 0;
    }
}
