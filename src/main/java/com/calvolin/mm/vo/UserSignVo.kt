/*
 * Mutable holder for a user's level, energy and sign-in day totals, all zero by default.
 */
package com.calvolin.mm.vo

class UserSignVo : BaseVo() {
    var userLevel = 0
    var userEnergy = 0
    var signTotalEnergy = 0
    var signDay = 0
    var signTotalDay = 0
}
