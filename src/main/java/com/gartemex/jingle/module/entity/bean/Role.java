/*
 * Adds nothing to CommonBean; UserBean stores a Role as a serialized column.
 */
package com.gartemex.jingle.module.entity.bean;

public class Role extends CommonBean {

}
