/*
 * Receives JPush broadcasts and logs each one with its extras. For custom messages and opened
 * notifications, it reads return_code from the JSON extra to choose a screen. Code 1 opens a web
 * page built from return_data and marks the message read when it has an id, code 2 opens
 * MessageActivity flagged as coming from a push, and code 3 opens CouponListActivity. Any
 * exception inside onReceive, including one from a missing extras bundle, is caught and dropped.
 */
package com.vallemex.oilproject.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.jpush.android.helper.Logger

import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.coupon.CouponListActivity
import com.vallemex.oilproject.ui.message.MessageActivity
import com.vallemex.oilproject.ui.message.WebActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义接收器
 */
class MyReceiver : BroadcastReceiver() {

    /**
     * Dispatches on the intent action string. Only MESSAGE_RECEIVED and NOTIFICATION_OPENED reach
     * processCustomMessage; every other action is only logged.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            // printBundle runs before the action is checked. bundle!! throws when the intent has
            // no extras, the outer catch swallows the exception, and no branch runs.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : ${regId!!}")

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                // The message text is logged with !! before processCustomMessage is called, so an
                // intent without a message string stops here through the catch.
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!)
                processCustomMessage(context, bundle)

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知")
                val notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notifactionId")

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                processCustomMessage(context, bundle)

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                // Read with false as the default, so a missing flag is logged as disconnected.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                Logger.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Does nothing when the extra is null or empty, is not valid JSON, or lacks return_code, and
     * ignores any return_code other than 1, 2 or 3. Example: the extra {"return_code":3} opens
     * CouponListActivity.
     */
    private fun processCustomMessage(context: Context, bundle: Bundle) {
        val extra = bundle.getString("cn.jpush.android.EXTRA")
        if (!TextUtils.isEmpty(extra)) {
            try {
                val jsonObject = JSONObject(extra!!)
                if (jsonObject.has("return_code")) {
                    val returnCode = jsonObject.getInt("return_code")
                    if (returnCode == FULI_ACTIVITY_PUSH_TYPE) {
                        gotoFuliDetial(jsonObject, context)
                    } else if (returnCode == EVENT_PUST_TYPE) {
                        val intent = Intent(context, MessageActivity::class.java)
                        // The receiver's context is not an Activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra(MessageActivity.EXTRA_IS_FROM_PUSH, true)
                        context.startActivity(intent)

                    } else if (returnCode == COUPON_TIMEOUT_TYPE) {
                        val intent = Intent(context,CouponListActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            } catch (e: JSONException) {
            }

        }

    }

    @Throws(JSONException::class)
    private fun gotoFuliDetial(extraJson: JSONObject, context: Context) {
        // Without return_data nothing opens. optString gives an empty string and optInt gives 0
        // for absent keys, so missing fields do not throw. Example: link_url "" and content "a"
        // give realUrl "a".
        if (extraJson.has("return_data")) {
            val data = extraJson.getJSONObject("return_data")
            val title = data.optString("title")
            val url = data.optString("content")
            val link = data.optString("link_url")
            val mid = data.optInt("id")
            // link_url 优先于 content
            val realUrl = if (link.isNotEmpty()) link else url
            // An id of 0, which is also what a missing id gives, skips the read-marking call. That
            // call's callback is empty.
            if (mid != 0) {
                MineModelApi().readUserMessage(mid,{
                })
            }
            WebActivity.intentToThis(context, title, realUrl)
        }
    }

    companion object {
        private val TAG = "JIGUANG-Example"


        /**
         * These return_code values select the branches in processCustomMessage.
         */
        private val FULI_ACTIVITY_PUSH_TYPE = 1
        private val EVENT_PUST_TYPE = 2
        private val COUPON_TIMEOUT_TYPE = 3

        // 打印所有的 intent extra 数据
        private fun printBundle(bundle: Bundle): String {
            // Builds one line per key. NOTIFICATION_ID and CONNECTION_CHANGE are read with typed
            // getters, and EXTRA is expanded into one line per JSON key. An empty EXTRA is logged
            // and skipped, and a malformed one logs an error instead of throwing.
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                if (key == "cn.jpush.android.NOTIFICATION_ID") {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                } else if (key == "cn.jpush.android.EXTRA") {
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data")
                        continue
                    }

                    try {
                        val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA")!!)
                        val it = json.keys()

                        while (it.hasNext()) {
                            val myKey = it.next()
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]")
                        }
                    } catch (e: JSONException) {
                        Logger.e(TAG, "Get message extra JSON error!")
                    }

                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key))
                }
            }
            return sb.toString()
        }
    }


}
