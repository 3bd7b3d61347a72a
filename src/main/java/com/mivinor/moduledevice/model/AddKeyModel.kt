/*
 * Implements AddKeyContract.Model with an empty body and declares no requests.
 */
package com.mivinor.moduledevice.model

import com.mivinor.moduledevice.contract.AddKeyContract

class AddKeyModel :AddKeyContract.Model {
}
