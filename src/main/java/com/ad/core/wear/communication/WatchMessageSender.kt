/*
 * Sends messages to connected wearable nodes through the Wearable API, blocking on each Task with
 * Tasks.await inside withContext(n0_2.b). Both methods swallow every exception they catch.
 */
package com.ad.core.wear.communication

import android.content.Context
import com.ad.core.utils.common.ParcelableUtils
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import fr.n0_2
import kotlinx.coroutines.withContext

class WatchMessageSender(private val appContext: Context) {

    suspend fun getConnectedWearables(): List<Node>? {
        var nodes: List<Node>? = null
        withContext(n0_2.b) {
            try {
                // Any failure leaves nodes null, so the caller gets null instead of a list.
                nodes = Tasks.await(Wearable.getNodeClient(appContext).connectedNodes)
            } catch (e: Exception) {
            }
        }
        return nodes
    }

    @JvmOverloads
    suspend fun sendMessage(path: String, nodeId: String? = null, message: WearableMessage? = null) {
        withContext(n0_2.b) {
            // Keep a set of connected node ids so each message is sent once per node
            val allNodes: MutableSet<String> = LinkedHashSet()
            val nodeListTask = Wearable.getNodeClient(appContext).connectedNodes

            // With no message, the payload is an empty byte array rather than null.
            val payload = message?.let { ParcelableUtils.marshall(it) } ?: ByteArray(0)
            try {
                for (node in Tasks.await(nodeListTask)) {
                    allNodes.add(node.id)
                }

                if (allNodes.isNotEmpty()) {
                    // A nodeId that is null or not among the connected nodes falls back to sending
                    // to every connected node.
                    if (nodeId != null && allNodes.contains(nodeId)) {
                        Tasks.await(Wearable.getMessageClient(appContext).sendMessage(nodeId, path, payload))
                    } else {
                        for (node in allNodes) {
                            // Sends run one at a time; the first failure skips the remaining nodes
                            // and is swallowed by the catch below.
                            Tasks.await(Wearable.getMessageClient(appContext).sendMessage(node, path, payload))
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
