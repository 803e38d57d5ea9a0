/*
 * Routes numbered commands from the native bridge to Android services and to a social gaming
 * controller, answering through sendNativeMessage, sendData and sendStatus with the tag the
 * request carried. handleMessage switches on msgType, and for msgType 13 also on arg1, so arg1,
 * arg2 and the payload keys mean something different for each command. The gaming commands reach
 * adConfig.adProvider cast to GamingController, whose token, score and achievement state they read
 * and update across calls. The lifecycle hooks feed that controller: resume refreshes friends,
 * activity results go to its callback manager, and new intents become the pending launch intent
 * that commands 20 and 23 both read.
 */
package app.bridge

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.FacebookException
import com.facebook.HttpMethod
import com.facebook.internal.CallbackManagerImpl
import com.facebook.share.model.GameRequestContent
import com.google.android.play.core.review.ReviewException
import com.nosixfive.anative.ANative
import com.nosixfive.anative.AdConfig
import com.nosixfive.anative.NotificationReceiver
import game.social.GamingController
import game.social.RequestIdsCallback
import game.social.AchievementsCallback
import game.social.ScoresCallback
import game.social.PictureCallback
import game.social.PictureBatchCallback
import app.share.callback.ShareResultHandler
import app.share.RequestDialog
import app.share.callback.ShareCallbackHolder
import app.share.ShareResultProcessor
import sdk.GraphRequest
import app.graph.GraphCallBatch
import sdk.AccessToken
import app.review.InAppReviewManager
import app.review.ReviewServiceClient
import app.rating.ReviewRequestListener
import app.tasks.PlayTasks
import app.tasks.PlayTaskSource
import app.referrer.ReferrerClient
import app.state.AppState
import java.util.Objects
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Bridge module driven by handleMessage and the activity lifecycle callbacks; adConfig is
 * dereferenced with !! in the lifecycle hooks and most gaming commands, so a null adConfig throws
 * there.
 */
class NativeCommandHandler(
    moduleId: Int,
    private val bridge: ANative,
    private val adConfig: AdConfig?
) : BaseNativeModule(moduleId, bridge, adConfig) {
    /**
     * Intent delivered by onNewIntent and not yet read; consumeLaunchIntent hands it out once and
     * then clears it.
     */
    var launchIntent: Intent? = null
    /**
     * Set once an intent has been handed out or a new one has arrived, so the activity's original
     * intent is returned at most once.
     */
    var intentConsumed = false

    /**
     * Marks the module resumed and, when a gaming controller is configured, asks it to refresh the
     * friends list with the flag false.
     */
    override fun onResume() {
        resumed = true
        (adConfig!!.adProvider as GamingController?)?.fetchFriends(false)
    }

    /**
     * Forwards each activity result to the controller's callback manager, which is how the login
     * and game request flows started in command 13 receive their results; without a controller the
     * result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val provider = adConfig!!.adProvider as GamingController?
        if (provider != null) {
            provider.callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The controller processes the intent as an app link first; intentConsumed is set so that the
     * activity's original intent is no longer offered after a newer one arrived.
     */
    override fun onNewIntent(intent: Intent?) {
        (adConfig!!.adProvider as GamingController?)?.processAppLink(intent)
        intentConsumed = true
        launchIntent = intent
    }

    /**
     * Returns the newest unread intent in this order: a stored onNewIntent intent, cleared on
     * return; else the activity's own intent, the first time only; else null. Example: at cold
     * start the first call returns activity.intent and the second null; after onNewIntent(x) the
     * next call returns x and the one after returns null.
     */
    fun consumeLaunchIntent(): Intent? {
        if (launchIntent != null) {
            // also runs after the value has been taken, so the stored intent is returned and the
            // field cleared in one step.
            return launchIntent.also { launchIntent = null }
        }
        if (intentConsumed) return null
        intentConsumed = true
        return bridge.activity.intent
    }

    /**
     * Handles one command; the tag is echoed in each reply sent here so the native side can match
     * it to its request. Commands that read the payload dereference it with !!, so they throw when
     * it is null.
     */
    override fun handleMessage(msgType: Int, tag: Int, arg1: Int, arg2: Int, payload: JSONObject?) {
        when (msgType) {
            2 -> {
                // Payload keys: t title, m message, o positive button label, c negative button
                // label.
                val title = payload!!.optString("t")
                val message = payload.optString("m")
                val positive = payload.optString("o")
                val negative = payload.optString("c")
                val builder = AlertDialog.Builder(bridge.activity)
                builder.setTitle(title)
                builder.setMessage(message)
                if (positive != null) {
                    // Each button listener carries the tag so that the click is reported back
                    // against this request.
                    builder.setPositiveButton(positive, PositiveClickListener(this, tag))
                }
                if (negative != null) {
                    builder.setNegativeButton(negative, NegativeClickListener(this, tag))
                }
                // Cancelling the dialog without a button is handled by a separate listener that
                // carries the same tag.
                builder.setOnCancelListener(CancelListener(this, tag))
                builder.show()
            }
            3 -> {
                sendNativeMessage(4, tag, 1, 1, null)
            }
            4 -> {
                // Builds a flag object in which each present key is 1: w wide layout, f gaming
                // controller configured, t large tablet, n system navigation bar shown; an absent
                // key means off.
                val dataJsonObject = JSONObject()
                try {
                    if (AppState.hasWideLayout) {
                        dataJsonObject.putOpt("w", 1)
                    }
                    if (adConfig!!.adProvider != null) {
                        dataJsonObject.putOpt("f", 1)
                    }
                    // Only a tablet whose screen layout size equals SCREENLAYOUT_SIZE_LARGE sets
                    // t; other tablet sizes leave it out.
                    if (AppState.isTablet() && AppState.deviceType == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        dataJsonObject.putOpt("t", 1)
                    }
                    // config_showNavigationBar is a framework boolean looked up by name;
                    // getIdentifier returns 0 when it is not found, which the next check treats as
                    // no navigation bar.
                    val showNavBarId = bridge.activity.resources.getIdentifier(
                        "config_showNavigationBar",
                        "bool",
                        "android"
                    )
                    if (showNavBarId != 0 && bridge.activity.resources.getBoolean(showNavBarId)) {
                        dataJsonObject.putOpt("n", 1)
                    }
                } catch (je: JSONException) {
                }
                // arg1 is 1 for portrait and 2 otherwise, arg2 is 1 for a tablet and 2 otherwise;
                // the flag object is sent even if a put failed partway.
                sendNativeMessage(
                    5, tag, if (AppState.isPortrait) 1 else 2,
                    if (AppState.isTablet()) 1 else 2, dataJsonObject
                )
            }
            5 -> {
                Toast.makeText(bridge.activity, payload!!.optString("t"), Toast.LENGTH_SHORT).show()
            }
            6 -> {
                // Stays null if the package lookup fails; putOpt skips a null value, so the reply
                // then carries an object without v.
                var version: String? = null
                try {
                    version =
                        bridge.activity.packageManager.getPackageInfo(bridge.activity.packageName, 0).versionName
                } catch (e: Exception) {

                }
                val dataJsonObject = JSONObject()
                try {
                    dataJsonObject.putOpt("v", version)
                } catch (e: Exception) {
                }
                sendData(6, tag, dataJsonObject)
            }
            8 -> {
                // The notification id defaults to 1 and is read from payload key i as a decimal
                // string; a non-numeric i throws NumberFormatException here.
                var notifId = 1
                if (payload!!.has("i")) notifId = payload.optString("i").toInt()
                // Any alarm and shown notification with the same id are cancelled first, by
                // wrapping the id in the same {i:[id]} shape that command 9 accepts.
                val oldNotif = JSONObject()
                val notifIds = JSONArray()
                notifIds.put("" + notifId)
                try {
                    oldNotif.put("i", notifIds)
                } catch (ignore: Exception) {

                }
                cancelScheduledNotifications(oldNotif)
                val params = payload.optString("p")
                val text = payload.optString("t")
                val description = payload.optString("d")
                val am = bridge.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // The broadcast intent carries what NotificationReceiver reads when the alarm
                // fires: id, p parameters, s when the payload has s, t text, d description and i
                // icon resource.
                val si = Intent(bridge.activity, NotificationReceiver::class.java)
                si.putExtra("id", notifId)
                if (params != null) {
                    si.putExtra("p", params)
                }
                if (payload.has("s")) {
                    si.putExtra("s", true)
                }
                si.putExtra("t", text)
                si.putExtra("d", description)
                val icon = adConfig!!.notificationIcon
                // An icon of 0 means none is configured, so the extra is left out.
                if (icon != 0) si.putExtra("i", icon)
                // FLAG_UPDATE_CURRENT makes a reschedule with the same id replace the stored
                // extras; FLAG_IMMUTABLE is added only from API 23, where it exists.
                var piFlags = PendingIntent.FLAG_UPDATE_CURRENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                }
                // The notification id doubles as the PendingIntent request code, which lets
                // cancelScheduledNotifications rebuild a matching PendingIntent from the id alone.
                val pi = PendingIntent.getBroadcast(bridge.activity, notifId, si, piFlags)
                // arg1 is the first delay and arg2 the repeat interval, both in seconds; RTC uses
                // wall-clock time and does not wake the device. Example: arg1 60 and arg2 86400
                // fire one minute from now and then once a day.
                am.setRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + 1000L * arg1, 1000L * arg2, pi
                )
            }
            // Payload {i:[ids]} cancels those ids; a null payload or one without i cancels
            // notification 1 only.
            9 -> cancelScheduledNotifications(payload)
            11 -> {
                val service = bridge.service
                // Payload key t selects the image type; requireNonNull makes a missing service
                // throw before the load starts.
                val type = payload!!.optInt("t")
                Objects.requireNonNull(service)
                // The player's image answers c=8 through PlayerImageListener.
                service.loadPlayerImage(type, PlayerImageListener(this, tag))
            }
            14 -> sendNativeMessage(10, tag, 1, 1, null)
            12 -> {
                val service = bridge.service
                payload!!.optString("t")
                Objects.requireNonNull(service)
            }
            // Gaming sub-commands selected by arg1; most of them first check that a
            // GamingController is configured.
            13 -> when (arg1) {
                1 -> {
                    val target = adConfig!!.adProvider as GamingController?
                    if (target == null) {
                        // Without a controller the request is answered at once with code 1 and
                        // status 2.
                        sendGamingReply(tag, 1, 2, null)
                        return
                    }
                    // Payload: l recipient ids, t title, y action type, m message, o object id, f
                    // filters, d data; a missing or empty l leaves the recipients null.
                    val lj = payload!!.optJSONArray("l")
                    var l: MutableList<String>? = null
                    if (lj != null && lj.length() > 0) {
                        l = ArrayList(lj.length())
                        for (i in 0 until lj.length()) l.add(lj.optString(i))
                    }
                    val title = payload.optString("t", null)
                    val actionType = payload.optInt("y", 0)
                    val message = payload.optString("m", null)
                    val objectId = payload.optString("o", null)
                    val filters = payload.optInt("f", 0)
                    val data = payload.optString("d", null)
                    val result = ServiceResultListener(this, tag)
                    // Without a valid token the request ends at once with an error string, through
                    // the same listener a finished dialog would use.
                    if (!target.hasValidToken()) {
                        result.sendResult(null, null, "User not logged in facebook")
                        return
                    }
                    val builder = GameRequestContent.Builder()
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setData(data)
                    if (objectId != null) builder.setObjectId(objectId)
                    builder.setRecipients(l)
                    // y values 1, 2 and 3 map to ASKFOR, SEND and TURN, and f values 1 and 2 to
                    // APP_NON_USERS and APP_USERS; any other value leaves that setting unset.
                    when (actionType) {
                        1 -> builder.setActionType(GameRequestContent.ActionType.ASKFOR)
                        2 -> builder.setActionType(GameRequestContent.ActionType.SEND)
                        3 -> builder.setActionType(GameRequestContent.ActionType.TURN)
                    }
                    when (filters) {
                        1 -> builder.setFilters(GameRequestContent.Filters.APP_NON_USERS)
                        2 -> builder.setFilters(GameRequestContent.Filters.APP_USERS)
                    }
                    val dialog = RequestDialog(target.activity)
                    val callbackManager = target.callbackManager
                    val callback = ShareResultProcessor(target, result)
                    // The result handler is stored in the manager's callbacks map by request code,
                    // which is reached through CallbackManagerImpl; any other manager type is
                    // refused with an exception.
                    if (callbackManager !is CallbackManagerImpl) {
                        throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                    }
                    // Only the first callback manager registered on the dialog is kept
                    val registeredManager = dialog.callbackManager
                    if (registeredManager == null) {
                        dialog.callbackManager = callbackManager
                    } else if (registeredManager !== callbackManager) {
                        Log.w(
                            "FacebookDialog",
                            "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx."
                        )
                    }
                    // The same ShareResultProcessor is passed twice to the holder, which is stored
                    // under the dialog's request code so onActivityResult can reach it through the
                    // controller's callback manager.
                    val processor = ShareCallbackHolder(dialog, callback, callback)
                    val requestCode = dialog.requestCode
                    val holder = ShareResultHandler(dialog, processor)
                    callbackManager.callbacks.put(requestCode, holder)
                    val content = builder.build()
                    // Mode handlers are created on first use, primary before fallback, so the
                    // primary handler gets the first chance to show the content.
                    if (dialog.modeHandlers == null) {
                        dialog.modeHandlers = arrayListOf(dialog.PrimaryModeHandler(), dialog.FallbackModeHandler())
                    }
                    // The first mode handler able to show the request creates the app call
                    var foundCall: com.facebook.internal.AppCall? = null
                    for (handler in dialog.modeHandlers!!) {
                        if (!handler.canShow(content, true)) continue
                        // A validation failure does not leave the command; it becomes an app call
                        // set up to report the error through the normal result path.
                        foundCall = try {
                            handler.createAppCall(content)
                        } catch (e: FacebookException) {
                            val errorCall = dialog.createBaseAppCall()
                            com.facebook.internal.DialogPresenter.setupAppCallForValidationError(errorCall, e)
                            errorCall
                        }
                        break
                    }
                    // When no handler can show the content, a base app call carries a validation
                    // error instead, so an app call exists for every path below.
                    val appCall = foundCall ?: dialog.createBaseAppCall().also {
                        com.facebook.internal.DialogPresenter.setupAppCallForValidationError(
                            it,
                            FacebookException("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")
                        )
                    }
                    // With an ActivityResultRegistryOwner the request is launched through a
                    // launcher registered under a key built from the request code; the launcher is
                    // put into launcherRef after registration so the result callback can reach it.
                    if (dialog.activityContext is ActivityResultRegistryOwner) {
                        val registry: ActivityResultRegistry =
                            (dialog.activityContext as ActivityResultRegistryOwner).activityResultRegistry
                        val dialogCallbackManager = dialog.callbackManager
                        val intent = appCall.requestIntent
                        if (intent != null) {
                            val appRequestCode = appCall.requestCode
                            val launcherRef = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
                            val launcher = registry.register(
                                "facebook-dialog-request-$appRequestCode",
                                com.facebook.internal.DialogResultContract(),
                                com.facebook.internal.DialogResultCallback(dialogCallbackManager, appRequestCode, launcherRef)
                            )
                            launcherRef.element = launcher
                            launcher.launch(intent, null)
                            appCall.setPending()
                        }
                        appCall.setPending()
                        return
                    }
                    // Otherwise startActivityForResult is used, and the result comes back through
                    // onActivityResult.
                    val activity = dialog.activity
                    if (activity != null) {
                        activity.startActivityForResult(appCall.requestIntent, appCall.requestCode)
                        appCall.setPending()
                    }
                }
                2 -> {
                    val target = adConfig!!.adProvider as GamingController?
                    if (target != null) {
                        // Installs this module's listener on the controller; if the profile is
                        // already loaded, the current result is pushed right away instead of
                        // waiting for the next change.
                        target.listener = ServiceCallbacks(this)
                        if (target.profileLoaded) target.sendResult()
                    }
                }
                3 -> {
                    // arg2 1 means log in, any other value log out.
                    val login = arg2 == 1
                    val target = adConfig!!.adProvider as GamingController?
                    if (target == null) return
                    if (login) {
                        // Only the presence of the keys matters: f adds the friends permission, p
                        // asks for publish permission instead of read permissions.
                        val askForFriends = payload!!.has("f")
                        val publishData = payload.has("p")
                        // Login is ignored until the controller has loaded its profile.
                        if (!target.profileLoaded) return
                        val permissions: MutableList<String> = ArrayList<String>()
                        if (publishData) {
                            permissions.add("publish_actions")
                            // Television devices use the device login manager; other devices use
                            // the regular login manager.
                            if (target.isTelevision()) com.facebook.login.DeviceLoginManager.getInstance()
                                .logInWithPublishPermissions(target.activity, permissions) else com.facebook.login.LoginManager.getInstance()
                                .logInWithPublishPermissions(
                                    target.activity,
                                    permissions
                                )
                        } else {
                            permissions.add("gaming_profile")
                            if (askForFriends) permissions.add("user_friends")
                            if (target.isTelevision()) com.facebook.login.DeviceLoginManager.getInstance()
                                .logInWithReadPermissions(target.activity, permissions) else com.facebook.login.LoginManager.getInstance()
                                .logInWithReadPermissions(
                                    target.activity,
                                    permissions
                                )
                        }
                    } else {
                        // Logout resets the cached session: score -2 marks the score as not yet
                        // fetched (see sub-command 9), pending score and achievements are dropped,
                        // and the controller then reports the logged-out state.
                        if (!target.hasValidToken()) return
                        target.accessToken = null
                        target.error = null
                        target.achievements = null
                        target.pendingAchievements = null
                        target.score = -2
                        target.pendingScore = 0
                        if (target.isTelevision()) com.facebook.login.DeviceLoginManager.getInstance()
                            .logOut() else com.facebook.login.LoginManager.getInstance().logOut()
                        target.sendResult()
                    }
                }
                4 -> {
                    // A reply is sent only when a controller exists; without one the command gets
                    // no answer.
                    if (adConfig!!.adProvider == null) return
                    sendGamingReply(tag, 4, 2, null)
                }
                7 -> {
                    // Each path in l gets an asynchronous Graph DELETE, skipped while there is no
                    // valid token; a payload without l throws.
                    val target = adConfig!!.adProvider as GamingController? ?: return
                    val paths = payload!!.optJSONArray("l")
                    for (i in 0 until paths!!.length()) {
                        val path = paths.optString(i)
                        if (!target.hasValidToken()) continue
                        GraphRequest(
                            target.accessToken,
                            path,
                            null,
                            HttpMethod.DELETE
                        ).executeAsync()
                    }
                }
                8 -> {
                    // Unlocks achievement a through three states: while a fetch is in flight,
                    // pendingAchievements collects aliases without duplicates; once achievements
                    // are loaded, only aliases not yet present are posted; with neither, a pending
                    // list holding this alias is created and the player's achievements are
                    // fetched.
                    val alias = payload!!.optString("a")
                    val target = adConfig!!.adProvider as GamingController?
                    if (target == null || alias == null) return
                    if (!target.hasValidToken()) return
                    if (target.pendingAchievements != null) {
                        if (!target.pendingAchievements!!.contains(alias)) target.pendingAchievements!!
                            .add(alias)
                    } else if (target.achievements != null) {
                        if (target.achievements!![alias] == null) target.postAchievement(alias)
                    } else {
                        target.pendingAchievements = ArrayList<String>()
                        target.pendingAchievements!!.add(alias)
                        GraphRequest.newGraphPathRequest(
                            AccessToken.getCurrentAccessToken(),
                            "me/achievements?limit=100&fields=data",
                            AchievementsCallback(target)
                        ).executeAsync()
                    }
                }
                9 -> {
                    val target = adConfig!!.adProvider as GamingController? ?: return
                    // Submits score arg2. A negative score means unknown: -2 not fetched, -1 fetch
                    // running; meanwhile the highest value is kept in pendingScore. Example: with
                    // score -2, submitting 50 sets pendingScore 50, sets score -1 and starts the
                    // fetch; submitting 80 then raises pendingScore to 80 without a second fetch.
                    // Once known, only a higher score is posted.
                    val score = target.score
                    if (score < 0) {
                        if (arg2 > target.pendingScore) target.pendingScore = arg2
                        if (score == -2) {
                            target.score = -1
                            GraphRequest.newGraphPathRequest(
                                AccessToken.getCurrentAccessToken(),
                                "me/scores?fields=application,score", ScoresCallback(target)
                            ).executeAsync()
                        }
                        return
                    }
                    if (arg2 > score) target.postScore(arg2)
                }
                11 -> {
                    val target = adConfig!!.adProvider as GamingController? ?: run {
                        sendGamingReply(tag, 11, 2, null)
                        return
                    }
                    // Looks up name and picture for each user id in l in one batched Graph call;
                    // each PictureCallback writes into the shared results object that
                    // PictureBatchCallback hands to the listener.
                    val lj = payload!!.optJSONArray("l")
                    val result = JsonResultListener(this, tag)
                    // No token, no list or an empty list answers with a null result rather than an
                    // empty object.
                    if (!target.hasValidToken() || lj == null || lj.length() == 0) {
                        result.deliverResult(null)
                        return
                    }
                    val batch = GraphCallBatch()
                    val results = JSONObject()
                    for (i in 0 until lj.length()) {
                        val uid = lj.optString(i)
                        val request = GraphRequest.newGraphPathRequest(
                            target.accessToken,
                            "$uid?fields=name,picture.width(${target.pictureSize}).height(${target.pictureSize}){cache_key,url}",
                            PictureCallback(target, results, uid)
                        )
                        batch.requests.add(request)
                    }
                    val batchResult = PictureBatchCallback(target, results, result)
                    // The batch callback is added only if the batch does not already hold an equal
                    // one.
                    if (!batch.callbacks.contains(batchResult)) batch.callbacks.add(batchResult)
                    batch.executeAsync()
                }
                12 -> {
                    val target = adConfig!!.adProvider as GamingController? ?: run {
                        sendGamingReply(tag, 12, 2, null)
                        return
                    }
                    val result = CompletionListener(this, tag)
                    // Fetches up to 100 friend ids; RequestIdsCallback gets the controller and the
                    // completion listener bound to this tag.
                    GraphRequest.newGraphPathRequest(
                        target.accessToken, "me/friends?limit=100&fields=id",
                        RequestIdsCallback(target, result)
                    ).executeAsync()
                }
            }
            // Starts the in-app review flow and sends no reply of its own. The application context
            // is preferred when there is one.
            15 -> {
                val activity = bridge.activity
                val appContext = activity.applicationContext
                val context = appContext ?: activity
                val manager = InAppReviewManager(ReviewServiceClient(context))
                val client = manager.client
                val logger = ReviewServiceClient.logger
                logger.info("requestInAppReview (%s)", client.packageName)
                val connection = client.connection
                // With no connection to the review service the task fails at once with
                // ReviewException(-1), so the listener added below runs in both cases.
                val request = if (connection == null) {
                    logger.error("Play Store app is either not installed or not the official version")
                    PlayTasks.forException(ReviewException(-1))
                } else {
                    val source = PlayTaskSource()
                    // The same PlayTaskSource is passed to the request and to execute; its task is
                    // what the completion listener is attached to.
                    connection.execute(
                        com.google.android.play.core.internal.ReviewFlowRequest(client, source, source, 1),
                        source
                    )
                    source.task
                }
                request.addOnCompleteListener(ReviewRequestListener(manager, activity, null))
            }
            16 -> {
                // Without amplitude control (no vibrator, below API 26 or no amplitude support) a
                // plain vibration of payload v milliseconds is used, skipped when v is not
                // positive.
                val vibrator = bridge.activity
                    .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (!vibrator.hasVibrator() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                    !vibrator.hasAmplitudeControl()
                ) {
                    val milliseconds = payload!!.optInt("v")
                    if (milliseconds > 0) vibrator.vibrate(milliseconds.toLong())
                    return
                }
                // Otherwise arg1 is the duration in ms and arg2 a strength in percent scaled to
                // 255. Example: arg2 50 gives round(0.5 * 255) = round(127.5) = 128.
                if (arg2 > 0 && arg1 > 0) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            arg1.toLong(), Math.round(
                                arg2 / 100.0f *
                                        255.0f
                            )
                        )
                    )
                }
            }
            17 -> {
                // Display mode data needs API 23; the reply holds physical width, height, refresh
                // rate and device identifiers with arg1 1, while older devices get status 2
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val display = bridge.activity.windowManager.defaultDisplay
                    val mode = display.mode
                    val dataObject = JSONObject()
                    try {
                        dataObject.put("w", mode.physicalWidth)
                        dataObject.put("h", mode.physicalHeight)
                        dataObject.put("r", mode.refreshRate)
                        dataObject.put("d", Build.DEVICE)
                        dataObject.put("m", Build.MANUFACTURER)
                        dataObject.put("mo", Build.MODEL)
                    } catch (ignore: Exception) {
                    }
                    sendNativeMessage(11, tag, 1, 0, dataObject)
                } else {
                    sendStatus(11, tag, 2)
                }
            }
            20 -> {
                // Replies with d set to the sprm string extra of the unread launch intent, or with
                // null data when there is none; reading it uses up the intent for command 23 as
                // well.
                var data: JSONObject? = null
                val intent = consumeLaunchIntent()
                if (intent != null) {
                    val push = intent.getStringExtra("sprm")
                    if (push != null) {
                        data = JSONObject()
                        try {
                            data.put("d", push)
                        } catch (ignored: Exception) {
                        }
                    }
                }
                sendData(12, tag, data)
            }
            21 -> {
                val activity = bridge.activity
                if (activity == null) {
                    throw IllegalArgumentException("Please provide a valid Context.")
                }
                val referrerClient = ReferrerClient(activity)
                // The reply comes later from InstallReferrerCallback, which gets this module, the
                // client and the tag.
                referrerClient.startConnection(InstallReferrerCallback(this, referrerClient, tag))
            }
            23 -> {
                // Replies with the launch intent's data URI under r, or with arg1 0 and no data
                // when there is no unread intent or no URI; it shares consumeLaunchIntent with
                // command 20, so whichever runs first takes the intent.
                val intent = consumeLaunchIntent()
                if (intent != null) {
                    val data = intent.data
                    if (data != null) {
                        try {
                            val dataObject = JSONObject()
                            dataObject.put("r", data.toString())
                            sendData(14, tag, dataObject)
                            return
                        } catch (ignore: JSONException) {
                        }
                    }
                }
                sendNativeMessage(14, tag, 0, 0, null)
            }
            24 -> {
                val name = payload!!.optString("k")
                val lines = payload.optString("v")
                sendStatus(15, tag, 2)
            }
            25 -> {
                val name = payload!!.optString("k")
                sendNativeMessage(16, tag, 2, 0, null)
            }
            22 -> {
                // arg1 1 clears all gesture exclusions; any other value excludes the bottom half
                // of the screen, as a left and a right rectangle, from system gestures. Only API
                // 29 and later do anything.
                val hideEdges = arg1 == 1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val rects: MutableList<Rect> = ArrayList()
                    if (!hideEdges) {
                        val screenWidth: Int
                        val screenHeight: Int
                        // API 30 and later read the current window bounds; older versions read the
                        // display metrics.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val bounds = bridge.activity.windowManager.currentWindowMetrics.bounds
                            screenWidth = bounds.right
                            screenHeight = bounds.bottom
                        } else {
                            val metrics = DisplayMetrics()
                            bridge.activity.windowManager.defaultDisplay.getMetrics(metrics)
                            screenWidth = metrics.widthPixels
                            screenHeight = metrics.heightPixels
                        }
                        // Example for 1080 x 2400: left rect (0, 1200, 540, 2400) and right rect
                        // (540, 1200, 1080, 2400).
                        rects.add(Rect(0, screenHeight - screenHeight / 2, screenWidth / 2, screenHeight))
                        rects.add(
                            Rect(
                                screenWidth - screenWidth / 2,
                                screenHeight - screenHeight / 2,
                                screenWidth,
                                screenHeight
                            )
                        )
                    }
                    bridge.activity.window.setSystemGestureExclusionRects(rects)
                }
            }
        }
    }

    /**
     * Cancels each id listed as a string in payload array i, both its shown notification and its
     * alarm. The alarm's PendingIntent is rebuilt with the same request code, target class and
     * flags as command 8, which makes it match the scheduled one, since extras are not compared. A
     * non-numeric entry is skipped without stopping the loop; without the array only notification
     * 1 is cancelled and no alarm.
     */
    fun cancelScheduledNotifications(payload: JSONObject?) {
        val am = bridge.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val nm = bridge.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifsJA = payload?.optJSONArray("i")
        if (notifsJA != null) for (i in 0 until notifsJA.length()) {
            try {
                val notifId = notifsJA.getString(i).toInt()
                nm.cancel(notifId)
                var piFlags = PendingIntent.FLAG_UPDATE_CURRENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    piFlags = piFlags or PendingIntent.FLAG_IMMUTABLE
                }
                am.cancel(
                    PendingIntent.getBroadcast(
                        bridge.activity, notifId,
                        Intent(bridge.activity, NotificationReceiver::class.java), piFlags
                    )
                )
            } catch (ignored: Exception) {
            }
        } else nm.cancel(1)
    }

    /**
     * All Facebook gaming replies share message type 9, with the reply code in arg1 and the status
     * in arg2.
     */
    fun sendGamingReply(
        tag: Int, code: Int, status: Int,
        data: JSONObject?
    ) {
        sendNativeMessage(9, tag, code, status, data)
    }
}
