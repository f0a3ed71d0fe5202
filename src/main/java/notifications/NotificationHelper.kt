/*
 * Creates notification channels with prefixed ids and posts or cancels notifications. Each call
 * obtains a NotificationManagerCompat from the given Context. createChannel builds its id through
 * channelIdFor, so the ChannelId prefix check passes for any name.
 */
package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import permissions.PermissionManager

object NotificationHelper {


    /*
        channel
     */

    fun createChannel(
        name: String,
        importance: Int,
        context: Context
    ): ChannelId {
        // The same name always yields the same id, so calling createChannel again with that name
        // targets the same channel.
        val id = ChannelId (
            value = channelIdFor(name)
        )

        val channel = NotificationChannel(
            id.value,
            name,
            importance
        )

        getNotificationManager(context)
            .createNotificationChannel(channel)

        return id
    }

    fun channelIdFor(name: String): String {
        return "de.obberix.myphotos." + name
    }


    /*
        post
     */

    fun postNotification(
        notification: Notification,
        id: Int,
        context: Context
    ): Result<Unit> {
        // When PermissionManager.hasCameraPermission reports false, this returns a failed Result
        // holding an IllegalStateException and posts nothing. Otherwise notify runs and success is
        // returned.
        if (PermissionManager.hasCameraPermission(context).not()) {
            return Result.failure(
                IllegalStateException("No Permission for sending notifications")
            )
        }

        getNotificationManager(context)
            .notify(id, notification)
        return Result.success(Unit)
    }

    fun cancelNotification(
        id: Int,
        context: Context
    ) {
        getNotificationManager(context)
            .cancel(id)
    }




    fun getNotificationManager(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

}
