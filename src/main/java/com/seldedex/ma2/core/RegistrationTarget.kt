package com.seldedex.ma2.core

/**
 * The key a device is registered under at the push server.
 */
sealed class RegistrationTarget(val key: String, val keyType: Int) {
    class PId(pId: String) : RegistrationTarget(pId, 1)
    class CId(cId: String) : RegistrationTarget(cId, 2)
    class ManageCode(manageCode: String) : RegistrationTarget(manageCode, 3)
}
