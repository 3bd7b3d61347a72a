/*
 * Implements AccessControlContract.Model with an empty body and adds no members.
 */
package com.mivinor.moduledevice.model

import com.mivinor.moduledevice.contract.AccessControlContract

class AccessControlModel : AccessControlContract.Model{
}
