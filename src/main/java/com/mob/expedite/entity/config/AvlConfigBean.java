/*
 * Gson-mapped contents of avl.json: a version, a segment id, security and SD scan intervals, a
 * danger/risk score pair, a permission config, and a set of URLs. It meets BaseConfigBean with
 * isValid() always true and getUrl() returning "". AVLUrl.getUrl links the three config file names
 * used in this package to their URL fields.
 */
package com.mob.expedite.entity.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mob.expedite.entity.info.BaseConfigBean;

public class AvlConfigBean implements BaseConfigBean {

	/**
     * 配置文件版本
     */
    @SerializedName("version")
    public long version = 1;

	/**
	 * Defaults to "" when the "segment_id" key is absent.
	 */
	@SerializedName("segment_id")
	public String segmentId = "";

	public String getSegmentId() {
		return segmentId;
	}

	public void setSegmentId(String segmentId) {
		this.segmentId = segmentId;
	}

	/**
	 * Returns the JSON "version", or 1 when that key is missing.
	 */
	@Override
	public long getVersion() {
		return version;
	}

	/**
	 * Null unless the JSON contains a "url" object, so getAvlUrl() may return null.
	 */
	@SerializedName("url")
	public AVLUrl avlUrl;

	/**
	 * Defaults of 60 and 120 apply when the keys are missing; the unit is decided by the code that
	 * reads these values.
	 */
	@SerializedName("security_scan")
	public long securityScanInterval = 60L;

	@SerializedName("sd_scan")
	public long sdScanInterval = 120L;

	/** score for danger and risk*/
	@SerializedName("score")
	public AVLScore avlScore;

	@SerializedName("permission")
	public PermissionConfig mPermissionConfig;

	public AVLUrl getAvlUrl() {
		return avlUrl;
	}

	public void setAvlUrl(AVLUrl avlUrl) {
		this.avlUrl = avlUrl;
	}

	public long getSecurityScanInterval() {
		return securityScanInterval;
	}

	public void setSecurityScanInterval(long securityScanInterval) {
		this.securityScanInterval = securityScanInterval;
	}

	public long getSdScanInterval() {
		return sdScanInterval;
	}

	public void setSdScanInterval(long sdScanInterval) {
		this.sdScanInterval = sdScanInterval;
	}

	public AVLScore getAvlScore() {
		return avlScore;
	}

	public void setAvlScore(AVLScore avlScore) {
		this.avlScore = avlScore;
	}

	/**
	 * Lazily creates and stores an empty PermissionConfig, so this getter never returns null, even
	 * when "permission" was absent.
	 */
	public PermissionConfig getmPermissionConfig() {

		if (mPermissionConfig == null) {
			mPermissionConfig = new PermissionConfig();
		}
		return mPermissionConfig;
	}

	/**
	 * Always true, so any parsed instance counts as valid.
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getUrl() {
		return "";
	}

	/**
	 * Both scores stay 0 when their keys are absent.
	 */
	public class AVLScore{
		@SerializedName("danger")
		private int danger;

		@SerializedName("risk")
		private int risk;

		public int getDanger() {
			return danger;
		}

		public void setDanger(int danger) {
			this.danger = danger;
		}

		public int getRisk() {
			return risk;
		}

		public void setRisk(int risk) {
			this.risk = risk;
		}
	}

	/**
	 * JSON keys map to fields, some of them renamed. avl_config_file has no getter and is
	 * reachable only through getUrl.
	 */
	public class AVLUrl{
		@SerializedName("virus_update")
		private String virus_update;

		@SerializedName("virus_check")
		private String virusCheck;

		@SerializedName("white_black")
		private String whiteBlack;

		@SerializedName("virus_check_version")
		private String virus_check_version;
		
		@SerializedName("avl")
		private String config;

		@SerializedName("avl_config_file")
		private String avl_config_file;

		public String getVirusUpdate() {
			return virus_update;
		}

		public void setVirusUpdate(String virus_update) {
			this.virus_update = virus_update;
		}

		public String getVirusCheckVersion() {
			return virus_check_version;
		}

		public void setVirusCheckVersion(String virus_check_version) {
			this.virus_check_version = virus_check_version;
		}

		public String getConfig() {
			return config;
		}

		public void setConfig(String config) {
			this.config = config;
		}

		public void setWhiteBlack(String whiteBlack) {
			this.whiteBlack = whiteBlack;
		}
		
		public void setVirusCheck(String virusCheck) {
			this.virusCheck = virusCheck;
		}

		public String getWhiteBlack() {
			return whiteBlack;
		}

		public String getVirusCheck() {
			return virusCheck;
		}

		/**
		 * Matches the file name case-insensitively. Example: "AVL.JSON" returns config (the "avl"
		 * key), "white_black.json" returns whiteBlack, and "avlfile.json" returns avl_config_file.
		 * A null, empty or unknown name returns "".
		 */
		public String getUrl(String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                return "";
            } else if (fileName.equalsIgnoreCase(AvlConfig.FILE_NAME)) {
                return config;
            } else if (fileName.equalsIgnoreCase(WhiteBlackConfig.FILE_NAME)) {
                return whiteBlack;
            } else if (fileName.equalsIgnoreCase(AvlFileConfig.FILE_NAME)) {
                return avl_config_file;
            } else {
                return "";
            }
        }
	}
}
