/*
 * Keeps the logged-in merchant's account and shop details, saves them through SpUtil under the key
 * constants, and rebuilds a User from those stored values. Writes go through writeToConfigFile and
 * reads through getUserConfig, while setIsLogin changes only the stored login flag. The class is
 * also Parcelable, and writeToParcel and the Parcel constructor keep one field order.
 */
package com.lanravex.bossapp_shop.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanravex.bossapp_shop.http.GsonAdapter;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.SpUtil;

public class User implements Parcelable {


    public static final String IS_LOGIN = "isLogin";
    public static final String MOBILE = "mobile";
    public static final String SHOP_ID = "shop_id";
    public static final String NAME = "name";
    public static final String PIC_URL = "pic_url";
    /**
     * parent_id (int, optional): 父节点ID(0:代表没有子节点/1:有父节点/2:代表有子节点（连锁总店） ,
     */
    public static final String PARENT_ID = "parent_id";
    /**
     * dpay_support (int, optional): 端云支付是否开通(0:关闭，默认 / 1:开启) ,
     */
    public static final String DPAY_SUPPORT = "dpay_support";

    public static final String DPREPAY_SUPPORT = "dprepay_support";
    public static String PWD = "pwd";
    public static String ADDRESS = "address";

    public User(String mobile, String shop_id, String name, String pic_url, boolean isLogin, int parent_id, int dpay_support, String password, String dprepay_support, String address) {
        this.mobile = mobile;
        this.shop_id = shop_id;
        this.name = name;
        this.pic_url = pic_url;
        this.isLogin = isLogin;
        this.parent_id = parent_id;
        this.dpay_support = dpay_support;
        this.pwd = password;
        this.dprepay_support = dprepay_support;
        this.address = address;
    }

    public User() {
    }

    public String mobile;
    public String shop_id;
    public String name;
    public String pic_url;
    public boolean isLogin;
    public int parent_id;
    public int dpay_support;
    public String pwd;
    public String password_simple;
    public String dprepay_support;//微信支付（0:平台微信 / 1: 商家微信支付）,
    public String address;


    /**
     * Marks this user as logged in before saving, so the stored flag is true after this call even
     * if isLogin was false.
     */
    public void writeToConfigFile() {
        this.isLogin = true;
        writeToConfigFile(this);
    }

    /**
     * Writes ten values, one per key constant. password_simple is not stored, so a User from
     * getUserConfig always has it null.
     */
    public static void writeToConfigFile(User user) {
        LogUtil.d("writeToConfigFile " + user.toLogString());
        SpUtil.putString(MOBILE, user.mobile);
        SpUtil.putString(SHOP_ID, user.shop_id);
        SpUtil.putString(NAME, user.name);
        SpUtil.putString(PIC_URL, user.pic_url);
        SpUtil.putBoolean(IS_LOGIN, user.isLogin);
        SpUtil.putInt(PARENT_ID, user.parent_id);
        SpUtil.putInt(DPAY_SUPPORT, user.dpay_support);
        SpUtil.putString(PWD, user.pwd);
        SpUtil.putString(DPREPAY_SUPPORT, user.dprepay_support);
        SpUtil.putString(ADDRESS, user.address);
    }

    /**
     * Updates only the login flag; the other stored fields stay as they were, so a later
     * getUserConfig still returns them.
     */
    public static void setIsLogin(boolean isLogin) {
        SpUtil.putBoolean(IS_LOGIN, isLogin);
    }

    /**
     * Missing keys fall back to defaults: empty strings, isLogin false, parent_id -1 and
     * dpay_support 2. On a device where nothing has been written yet, the result is a logged-out
     * user with parent_id -1, which is none of the 0, 1 and 2 values described for PARENT_ID.
     */
    public static User getUserConfig() {
        String mobile = SpUtil.getString(MOBILE, "");
        String shopId = SpUtil.getString(SHOP_ID, "");
        String name = SpUtil.getString(NAME, "");
        String picUrl = SpUtil.getString(PIC_URL, "");
        boolean isLogin = SpUtil.getBoolean(IS_LOGIN, false);
        int parentId = SpUtil.getInt(PARENT_ID, -1);
        int dpaySupport = SpUtil.getInt(DPAY_SUPPORT, 2);
        String pwd = SpUtil.getString(PWD, "");
        String dprepaySupport = SpUtil.getString(DPREPAY_SUPPORT, "");
        String address = SpUtil.getString(ADDRESS, "");
        return new User(mobile, shopId, name, picUrl, isLogin, parentId, dpaySupport, pwd, dprepaySupport, address);
    }

    // 日志用的描述，不含密码
    private String toLogString() {
        // Also omits password_simple; writeToConfigFile and toString both log this text.
        return "User{" +
                "mobile='" + mobile + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", name='" + name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", isLogin=" + isLogin +
                ", parent_id=" + parent_id +
                ", dpay_support=" + dpay_support +
                ", dprepay_support='" + dprepay_support + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // Logs the description without the password as a side effect, then returns the Gson JSON
        // of the object, so every toString call writes a log line.
        LogUtil.d(toLogString());
        return GsonAdapter.buildGson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.shop_id);
        dest.writeString(this.name);
        dest.writeString(this.pic_url);
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.parent_id);
        dest.writeInt(this.dpay_support);
        dest.writeString(this.pwd);
        dest.writeString(this.password_simple);
        dest.writeString(this.dprepay_support);
        dest.writeString(this.address);
    }

    protected User(Parcel in) {
        this.mobile = in.readString();
        this.shop_id = in.readString();
        this.name = in.readString();
        this.pic_url = in.readString();
        this.isLogin = in.readByte() != 0;
        this.parent_id = in.readInt();
        this.dpay_support = in.readInt();
        this.pwd = in.readString();
        this.password_simple = in.readString();
        this.dprepay_support = in.readString();
        this.address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds users from a Parcel through the protected constructor; Android requires this static
     * field on Parcelable types.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
