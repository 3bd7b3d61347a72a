/*
 * Empty bean with no fields or methods.
 */
package com.mivinor.lib_common.bean;

public class BleBaseBean {

}
