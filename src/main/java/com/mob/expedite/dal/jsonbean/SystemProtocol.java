/*
 * Gson-mapped data holders for system messages: a feedback wrapper that nests the user's content,
 * email and score under one key, and a version-check result describing an update package (version,
 * size, descriptions, download URL, MD5). Fields are public and bound through @SerializedName, so
 * the JSON keys, not the Java field names, must match the payload. CheckNewVersion also implements
 * Serializable.
 */
package com.mob.expedite.dal.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统相关的Protocol类
 */
public class SystemProtocol {

	/**反馈信息*/
	public static class Feedback {
		/**
		 * The content object is read from the "feedback" key, so the expected JSON is nested as
		 * {"feedback": {...}} rather than flat.
		 */
		@SerializedName("feedback")
		public SystemProtocol.FeedbackContent feedback;
	}
	
	/** 用户反馈的具体内容*/
	public static class FeedbackContent {
		/**反馈内容*/
		@SerializedName("content")
		public String content;
		
		/**用户邮箱*/
		@SerializedName("email")
		public String email;
		
		/**用户打分*/
		@SerializedName("score")
		public String score;
	}
	
	/** 检查新版本更新*/
	public static class CheckNewVersion implements Serializable{
		
		/**
		 * Fixed serialVersionUID; changing it makes previously serialized CheckNewVersion
		 * instances fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;
		
		/** 升级包的版本号*/
		@SerializedName("version")
		public String version;
		
		/**更新包的文件大小*/
		@SerializedName("size")
		public String size;
		
		/**更新包的描述*/
		@SerializedName("updatedesc")
		public String updatedesc;
		
		/**更新文本描述*/
		@SerializedName("verdesc")
		public String verdesc;
		
		/**强制更新*/
		@Deprecated
		@SerializedName("forceupdate")
		public Boolean forceupdate;
		
		/**
		 * 最上面的标题
		 */
		@SerializedName("hometitle")
		public String hometitle;
		
		/**
		 * 功能介绍
		 */
		@SerializedName("homemessage")
		public String homemessage;
		
		/**
		 * Boxed Boolean bound to "from"; it stays null when the key is absent, so unboxing it
		 * without a null check throws.
		 */
		@SerializedName("from")
		public Boolean from;
		
		/**
		 * 评论链接
		 */
		@SerializedName("commenturl")
		public String commenturl;
		
		/**
		 * Md5值
		 */
		@SerializedName("md5")
		public String md5;

		/**
		 * 下载地址
		 */
		@SerializedName("downloadurl")
		public String downloadurl;
	}
}
