/*
 * Badge display modes that FultonBadgeManager.showTabBadge switches on; SMALL gets no branch of
 * its own.
 */
package com.seldedex.fulton.badge

enum class FultonBadgeType {
    LARGE, COUNT, SMALL
}
