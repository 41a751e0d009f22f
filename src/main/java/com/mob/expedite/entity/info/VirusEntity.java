/*
 * Groups nested data holders that Gson maps to JSON: per-app scores and verdicts, a generic
 * request envelope, a scan result list, blacklist and risk entries, permission texts, and a
 * four-value security enum. None of them has behaviour, so the annotated keys are the whole
 * contract.
 */
package com.mob.expedite.entity.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VirusEntity {
    public static class CloudAppInfo implements Serializable {
        @SerializedName("md5")
        public String md5;
        /**
         * Defaults to 0, so a reply without score reads as 0, which the scale below places in the
         * warning band rather than at -1.
         */
        @SerializedName("score")
        public Integer score = 0; // -1：不显示综合分值(采用默认界面)，0-75：显示为警告，76-100: 显示为危险，101: 显示为安全。
        @SerializedName("category")
        public String category;// 应用等级
        @SerializedName("security_level")
        public String security_level;// 安全度等级
        @SerializedName("apptype")
        public Integer apptype;// 应用类型
        @SerializedName("virus_name")
        public String virusName;
        @SerializedName("app_id")
        public String appId; // 政务APP ID
        @SerializedName("summary")
        public String summary; // 描述 其中的summary
        @SerializedName("paymentrisk")
        public String paymentrisk; // 支付风险
    }

    /**
     * Wraps any payload T under data; prd_id and app_id start at 7 and 50 and are sent with those
     * values unless changed, while device_id stays null until set, and a default Gson omits null
     * fields.
     */
    public static class RequestBodyWrapper<T> {
        @SerializedName("device_id")
        public String device_id;
        @SerializedName("data")
        public T data;
        @SerializedName("prd_id")
        public int prd_id = 7;
        @SerializedName("app_id")
        public int app_id = 50;
    }

    public static class ResourceVerion {
        @SerializedName("version")
        public Integer version = 0;
    }

    public static class VirusAppInfo implements Serializable {
        @SerializedName("score")
        public Integer score; // 应用综合评分
        @SerializedName("category")
        public String category;// 恶意应用分类
        @SerializedName("md5")
        public String md5;// 安装包md5
        @SerializedName("virus_name")
        public String virusName;//恶意软件命名
        /**
         * Unlike CloudAppInfo, apptype is a String here, so the same JSON key takes a different
         * Java type in each class.
         */
        @SerializedName("apptype")
        public String apptype;//应用对应的市场类型

    }

    public static class ScanVirusResult {
        /**
         * A reply without result leaves the list null, not empty.
         */
        @SerializedName("result")
        public List<VirusAppInfo> result;
    }

    /**
     * Like BlackDbEntity below, it has no annotations, so Gson uses the field names as keys,
     * including the upper-case MD5.
     */
    public static class AppScanInfo {
        public String packageName;
        public String MD5;
        public String size;
    }

    public static class BlackDbEntity {
        public String pkg;
        public String sign;
        public String vname;
    }

    public static class RiskAppInfo {
        @SerializedName("pkg")
        public String packageName;
        @SerializedName("content")
        public String content;
    }

    public static class PermissionDesc {
        @SerializedName("lang")
        public String lang;
        @SerializedName("content")
        public String content;
    }

    public static class PermissionItem {
        @SerializedName("title")
        public String title; //权限名字
        @SerializedName("name")
        public String name; // 权限 申请 字符串
        @SerializedName("level")
        public int level = 0;//应用权限等级：1-展示普通弹框；2-展示手机处于锁屏状态、内存卡访问等弹框；3-展示发送短信、拨打电话等弹框。
        @SerializedName("desc")
        public List<PermissionDesc> mPermissionDesces; //文案描述TIPS

    }

    // 安全等级
    public enum SecurityLevel {
        /**
         * Constants run from safest to most dangerous, so ordinal() and compareTo grow in that
         * order.
         */
        SAFETY, // 安全
        OPTIMIZABLE, // 建议优化
        RISK, // 风险
        DANGER;// 危险
    }


}
