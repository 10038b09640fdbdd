/*
 * Wraps one Baidu LocationClient made from the context given to build, with two optional callbacks
 * gathered by the Builder. The listener is registered in init, so it is in place before
 * startLocation can start the client. Each report stops the client before anything is dispatched,
 * so a later fix needs another startLocation call.
 */
package com.baidusdk

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient

/**
 * One location fix per startLocation(). A failed fix goes to the error callback and then to the
 * result callback as null.
 */
class LocationUtils private constructor(context: Context,
                                        private val result: GetBDLocationResult?,
                                        private val error: LocationError?) {

    private val client = LocationClient(context)

    init {
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.stop()
                // Only GPS and network fix types count as success; any other locType, or a null
                // location, takes the error branch.
                if (location != null && (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation)) {
                    result?.bDLocation(location)
                } else {
                    error?.onError()
                    // The result callback still runs, with null, so a caller that set only the
                    // result callback learns of the failure too.
                    result?.bDLocation(null)
                }
            }
        })
    }

    fun startLocation() {
        client.start()
    }

    interface GetBDLocationResult {
        fun bDLocation(location: BDLocation?)
    }

    interface LocationError {
        fun onError()
    }

    class Builder {
        private var result: GetBDLocationResult? = null
        private var error: LocationError? = null

        fun bDLocationResult(result: GetBDLocationResult) = apply { this.result = result }

        fun error(error: LocationError) = apply { this.error = error }

        /**
         * Callbacks left unset stay null, and the listener's safe calls then skip them.
         */
        fun build(context: Context) = LocationUtils(context, result, error)
    }

    companion object {
        fun builder() = Builder()
    }
}
