/*
 * Interface supplying a TrackList, a wrapper around a list of TrackEntry items.
 */
package media

import tracks.TrackEntry

interface TrackProvider {
    fun getTracks(): TrackList
}

class TrackList(@JvmField val items: List<TrackEntry>)
