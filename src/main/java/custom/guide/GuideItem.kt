/*
 * Marker type shared by every row the guide list holds.
 */
package custom.guide

interface GuideItem
