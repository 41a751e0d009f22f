package com.mob.expedite.config.jsonbean;

/**
 * The bean of json description.
 */
public class ResourceConfigBean {

}
