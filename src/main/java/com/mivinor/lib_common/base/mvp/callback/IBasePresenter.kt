/*
 * Empty marker interface for presenter types; it declares no members.
 */
package com.mivinor.lib_common.base.mvp.callback

interface IBasePresenter
