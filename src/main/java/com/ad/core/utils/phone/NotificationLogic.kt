/*
 * Posts Android notifications on one channel whose id is fixed per instance, creating and deleting
 * that channel on Android O and later. On those versions the channel must exist for posts to
 * appear, so initializeLogic runs before showNotification and cleanupLogic removes the channel
 * again. showNotification either builds and posts at once or, given an icon URL, downloads the
 * bitmap on the IO dispatcher and posts from the main dispatcher. Every notification is built by
 * constructNotification, which draws its id from a counter shared by all posts of this instance.
 * If the download throws, the exception handler posts the same content without an icon.
 */
package com.ad.core.utils.phone

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ad.core.AdSDK
import java.io.InputStream
import java.net.URL
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NotificationLogic(private val channelId: String, notificationStartId: Int) {
    /**
     * Holds the last id handed out; constructNotification pre-increments it, so a start of 100
     * gives the first notification id 101.
     */
    private var notificationCounter = notificationStartId
    private var notificationChannel: NotificationChannel? = null
    /**
     * Shares the backing field with the private one, so setting it from outside decides whether
     * initializeLogic creates and cleanupLogic deletes a channel.
     */
    internal var channel: NotificationChannel?
        get() = notificationChannel
        set(value) {
            notificationChannel = value
        }

    fun cleanupLogic() {
        val context: Context? = AdSDK.applicationContext
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only a held channel is deleted; without a context or below O nothing happens and the
            // field keeps its value.
            if (notificationChannel != null) {
                val notificationManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)
                notificationManager?.deleteNotificationChannel(channelId)
                notificationChannel = null
            }
        }
    }

    fun initializeLogic(disableSound: Boolean) {
        val applicationContext: Context? = AdSDK.applicationContext
        if (applicationContext != null) {
            val applicationName = AdSDK.applicationName
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creation is skipped while a channel is held, so a different disableSound takes
                // effect only after cleanupLogic has cleared it.
                if (notificationChannel == null) {
                    NotificationChannel(
                        channelId,
                        applicationName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        description = ""
                        if (disableSound)
                            // The sound has to be set inside this block before
                            // createNotificationChannel below, since a created channel keeps its
                            // sound settings.
                            setSound(null, null)
                        val notificationManager =
                            ContextCompat.getSystemService(applicationContext, NotificationManager::class.java)
                        notificationManager?.createNotificationChannel(this)
                        notificationChannel = this
                    }
                }
            }
        }
    }

    fun showNotification(
        title: String,
        text: String,
        iconUrlString: String?,
        autoCancel: Boolean?,
        pendingIntent: PendingIntent?
    ) {
        // Without an application context nothing is shown; a null or blank URL posts on the
        // calling thread.
        AdSDK.applicationContext?.let { context ->
            if (iconUrlString.isNullOrBlank()) {
                val pair: Pair<Int, Notification> =
                    constructNotification(
                        context,
                        title,
                        text,
                        null,
                        autoCancel,
                        pendingIntent,
                        null
                    )
                NotificationManagerCompat.from(context).notify(pair.first, pair.second)
            } else {
                // The icon is downloaded off the main thread; on failure the notification is shown without it
                val exceptionHandler = ExceptionHandler(context, title, text, autoCancel, pendingIntent)
                // The scope holds only the handler, so the outer launch runs on
                // Dispatchers.Default; a throw while opening or reading the URL propagates up to
                // this handler.
                val coroutineScope = CoroutineScope(exceptionHandler)
                coroutineScope.launch {
                    launch(Dispatchers.Main) {
                        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
                            val inputStream: InputStream = URL(iconUrlString).openConnection().getInputStream()
                            // BitmapFactory returns null for data it cannot decode, in which case
                            // the notification is posted without a large icon rather than failing.
                            inputStream.use { BitmapFactory.decodeStream(it) }
                        }
                        displayNotification(
                            context,
                            title,
                            text,
                            bitmap,
                            autoCancel,
                            pendingIntent
                        )
                    }
                }
            }
        }
    }

    private fun displayNotification(
        context: Context,
        title: String,
        text: String,
        bitmap: Bitmap?,
        autoCancel: Boolean?,
        pendingIntent: PendingIntent?
    ) {
        val pair: Pair<Int, Notification> =
            constructNotification(
                context,
                title,
                text,
                bitmap,
                autoCancel,
                pendingIntent,
                null
            )
        NotificationManagerCompat.from(context).notify(pair.first, pair.second)
    }

    fun constructNotification(
        context: Context,
        title: String,
        text: String,
        bitmap: Bitmap?,
        autoCancel: Boolean?,
        pendingIntent: PendingIntent?,
        actions: List<Triple<Int, String, PendingIntent>>?
    ): Pair<Int, Notification> {
        // Only an empty title falls back to the application name; a title of a single space is
        // kept as is.
        val titleString = if (title.isEmpty()) {
            AdSDK.applicationName
        } else {
            title
        }
        val builder = NotificationCompat.Builder(context, channelId).run {
            setContentTitle(titleString)
            setContentText(text)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Any exception while reading the app icon is swallowed, leaving the small icon unset.
            try {
                val appInfo = context.applicationInfo
                setSmallIcon(appInfo.icon)
            } catch (e: Exception) {
            }
            // Null optional arguments leave the builder defaults untouched instead of forcing
            // false or clearing a value.
            autoCancel?.let { autoCancelBool ->
                setAutoCancel(autoCancelBool)
            }
            bitmap?.also { bitmapNotNull ->
                setLargeIcon(bitmapNotNull)
            }
            pendingIntent?.let { pi ->
                setContentIntent(pi)
            }
            // Each triple is icon resource, title and intent, in addAction's argument order.
            actions?.forEach { actionInfo ->
                addAction(actionInfo.first, actionInfo.second, actionInfo.third)
            }
            this
        }
        // The named arguments are evaluated in order, so the counter advances before build() and a
        // throwing build still uses up an id.
        return Pair(
            first = ++notificationCounter,
            second = builder.build()
        )
    }

    /**
     * Captures the content of one notification so a failed download can still post it; being
     * inner, it calls displayNotification on the owning instance.
     */
    private inner class ExceptionHandler(
        private val context: Context,
        private val title: String,
        private val text: String,
        private val autoCancel: Boolean?,
        private val pendingIntent: PendingIntent?
    ) : AbstractCoroutineContextElement(key = CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(handlerContext: CoroutineContext, exception: Throwable) {
            // The exception is ignored; posting goes through a new Main scope because the handler
            // may run on a background thread.
            CoroutineScope(Dispatchers.Main).launch {
                displayNotification(
                    context = context,
                    title = title,
                    text = text,
                    bitmap = null,
                    autoCancel = autoCancel,
                    pendingIntent = pendingIntent
                )
            }
        }
    }
}
