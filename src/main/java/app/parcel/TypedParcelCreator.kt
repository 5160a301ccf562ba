/*
 * Rebuilds objects of one of fifteen parcelable types from a Parcel, with the fixed kind picking
 * the type. Kinds 0 to 13 each map to one type, and any other value maps to BadgeState.State.
 * createFromParcel and newArray follow the same mapping, so one instance acts as a complete
 * creator for a single type.
 */
package app.parcel

import android.media.MediaDescription
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.os.ResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl
import com.google.android.material.badge.BadgeState

// One creator shared by several parcelable types; kind picks the type.
class TypedParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(p: Parcel): Any {
        return when (kind) {
            0 -> ParcelImpl(p)
            1 -> MediaBrowserCompat.MediaItem(p)
            // A framework MediaDescription is read first and then converted to the compat type.
            2 -> MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(p))
            3 -> MediaMetadataCompat(p)
            // A rating is read as an int followed by a float, so the writer must put the fields in
            // that order.
            4 -> RatingCompat(p.readInt(), p.readFloat())
            5 -> MediaSessionCompat.QueueItem(p)
            6 -> MediaSessionCompat.ResultReceiverWrapper(p)
            // The token wraps a nested parcelable, read with a null class loader, which makes
            // Parcel use its default loader.
            7 -> MediaSessionCompat.Token(p.readParcelable<Parcelable>(null))
            8 -> ParcelableVolumeInfo(p)
            9 -> PlaybackStateCompat(p)
            10 -> PlaybackStateCompat.CustomAction(p)
            11 -> ResultReceiver(p)
            12 -> ActivityResult(p)
            13 -> IntentSenderRequest(p)
            else -> BadgeState.State(p)
        }
    }

    /**
     * Each kind creates a null-filled array whose runtime element type is that kind's class; the
     * unchecked cast only widens the static type to Array<Any?>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            0 -> arrayOfNulls<ParcelImpl>(size)
            1 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            2 -> arrayOfNulls<MediaDescriptionCompat>(size)
            3 -> arrayOfNulls<MediaMetadataCompat>(size)
            4 -> arrayOfNulls<RatingCompat>(size)
            5 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
            6 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
            7 -> arrayOfNulls<MediaSessionCompat.Token>(size)
            8 -> arrayOfNulls<ParcelableVolumeInfo>(size)
            9 -> arrayOfNulls<PlaybackStateCompat>(size)
            10 -> arrayOfNulls<PlaybackStateCompat.CustomAction>(size)
            11 -> arrayOfNulls<ResultReceiver>(size)
            12 -> arrayOfNulls<ActivityResult>(size)
            13 -> arrayOfNulls<IntentSenderRequest>(size)
            else -> arrayOfNulls<com.google.android.material.badge.BadgeState.State>(size)
        } as Array<Any?>
    }
}
