/*
 * Holds the "risk" permission list from the config JSON; it starts as an empty list when the key
 * is absent.
 */
package com.mob.expedite.entity.config;

import com.google.gson.annotations.SerializedName;
import com.mob.expedite.entity.info.VirusEntity;

import java.util.ArrayList;
import java.util.List;

public class PermissionConfig {

	@SerializedName("risk")
	public List<VirusEntity.PermissionItem> mRiskPermisions = new ArrayList<VirusEntity.PermissionItem>();
}
