/*
 * Answers one native request with the app's install referrer once the install referrer connection
 * finishes setup. On success it sends the referrer string under key "r"; otherwise it sends a
 * failure status. The connection is closed afterward, so each listener serves a single requestId.
 */
package app.bridge

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import org.json.JSONObject

class InstallReferrerCallback(
    private val tracker: NativeCommandHandler,
    private val client: InstallReferrerClient,
    private val requestId: Int
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Command 13 carries the install referrer; status 1 is success, 2 is failure.
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // Reading the referrer can throw a RemoteException, so this failure still reports
                // status 2.
                try {
                    val referrerDetails = client.installReferrer
                    val response = JSONObject().apply {
                        put("r", referrerDetails.installReferrer)
                    }
                    tracker.sendNativeMessage(
                        13,
                        requestId,
                        1,
                        0,
                        response
                    )
                } catch (e: Exception) {
                    tracker.sendStatus(13, requestId, 2)
                }
            }
            // Every other response code (unavailable, unsupported, developer error, disconnected)
            // reports failure, so the request always completes.
            else -> {
                tracker.sendStatus(13, requestId, 2)
            }
        }
        // Runs after either branch, releasing the connection whether or not the referrer was read.
        client.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
