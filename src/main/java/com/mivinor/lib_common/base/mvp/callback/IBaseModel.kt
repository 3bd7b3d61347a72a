/*
 * Empty marker interface for model types; it declares no members.
 */
package com.mivinor.lib_common.base.mvp.callback

interface IBaseModel
